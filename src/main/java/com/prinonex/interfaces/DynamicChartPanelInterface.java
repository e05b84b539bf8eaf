package com.prinonex.interfaces;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import java.util.List;

/**
 * A log track chart panel: its log range, the logs it shows and its data filter.
 */
public interface DynamicChartPanelInterface {

    /**
     * Sets the log range (the whole depth extent of the logs); a panel's own override stores it
     * and calls this one, which makes it the default range of its chart's depth axis.
     */
    public default void setLogRanges(double minRange, double maxRange) {
        if (this instanceof org.jfree.chart.ChartPanel) {
            com.prinonex.common.ui.panels.ResizableChartPanel.applyLogRanges(((org.jfree.chart.ChartPanel) this).getChart(), minRange, maxRange);
        }
    }

    public double getMinLogRange();

    public double getMaxLogRange();

    public List<PB_LogDiscriptor> getLogProperties();

    public List<String> getInputIDs();

    public DataFilterEncapsulator getDataFilterEncapsulator();

    /**
     * Releases datasets and listeners when the panel leaves the cache.
     */
    public void clearData();
}
