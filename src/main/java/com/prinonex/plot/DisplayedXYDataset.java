package com.prinonex.plot;

import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * A dataset as a renderer draws it: the series and items of its source, with the values mapped by
 * the subclass (display units, TVD, datum).
 */
public abstract class DisplayedXYDataset extends AbstractXYDataset {

    protected final XYDataset source;

    protected DisplayedXYDataset(XYDataset source) {
        this.source = source;
    }

    public XYDataset getSource() {
        return source;
    }

    @Override
    public int getSeriesCount() {
        return source.getSeriesCount();
    }

    @Override
    public Comparable getSeriesKey(int series) {
        return source.getSeriesKey(series);
    }

    @Override
    public int getItemCount(int series) {
        return source.getItemCount(series);
    }

    @Override
    public abstract double getXValue(int series, int item);

    @Override
    public abstract double getYValue(int series, int item);

    @Override
    public Number getX(int series, int item) {
        return getXValue(series, item);
    }

    @Override
    public Number getY(int series, int item) {
        return getYValue(series, item);
    }
}
