/*
 * Orders data series ascending by the Y value of each series' first item, using Double.compare.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.dataorg.DataSeries;

import java.util.Comparator;

public class DataSeriesComparator implements Comparator<DataSeries> {

    @Override
    public int compare(DataSeries o1, DataSeries o2) {
        return Double.compare(o1.getDataItem(0).getYValue(), o2.getDataItem(0).getYValue());
    }
}
