package com.prinonex.interfaces;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import java.util.List;

/**
 * A log track chart panel: its log range, the logs it shows and its data filter.
 */
public interface DynamicChartPanelInterface {

    public void setLogRanges(double minRange, double maxRange);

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
