/*
 * Collection of DataSeries for XY charts; addDataSeries only hands each series to the inherited
 * addSeries, with no checks of its own.
 */
package com.prinonex.dataorg;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * XYSeriesCollection of DataSeries.
 */
public class XYDataSeriesCollection extends XYSeriesCollection {

    private static final long serialVersionUID = 1L;

    public XYDataSeriesCollection() {
        super();
    }

    public void addDataSeries(DataSeries series) {
        addSeries(series);
    }
}
