package com.prinonex.xkria.energy.plots.mod;

/**
 * Legend Interface to display or hide legends, implemented by any JComponent that 
 * supports rendering of legends.
 *
 */
public interface ILegendable {
   
    /**
     * Gets whether to show the legend.
     *
     * @return boolean indicating whether legend to be shown or not
     */
    public boolean isShowLegend();

    /**
     * Sets whether to show the legend.
     *
     * @param showLegend boolean to show legend.
     */
    public void setShowLegend(boolean showLegend);
    
}
