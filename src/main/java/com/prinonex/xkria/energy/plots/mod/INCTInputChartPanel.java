package com.prinonex.xkria.energy.plots.mod;

/**
 * Common interface for NCTInputChartPanel
 *
 */
public interface INCTInputChartPanel {

    /**
     * to refresh the panel
     */
    public void refresh();

}
