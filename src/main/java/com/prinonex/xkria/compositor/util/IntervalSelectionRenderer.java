package com.prinonex.xkria.compositor.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Line renderer that highlights the depth interval chosen for merging: the items of series key
 * whose depth (y) lies between the interval start and end are drawn in the highlight colour with a
 * wider line. key -1 highlights nothing.
 */
public class IntervalSelectionRenderer extends XYLineAndShapeRenderer {

    private static final Paint HIGHLIGHT_PAINT = Color.YELLOW;
    private static final Stroke HIGHLIGHT_STROKE = new BasicStroke(3.0f);
    private int key = -1;
    private double intervalStart = Double.NaN;
    private double intervalEnd = Double.NaN;

    public IntervalSelectionRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setIntervalStart(double intervalStart) {
        this.intervalStart = intervalStart;
    }

    public void setIntervalEnd(double intervalEnd) {
        this.intervalEnd = intervalEnd;
    }

    @Override
    public Paint getItemPaint(int series, int item) {
        return _isSelected(series, item) ? HIGHLIGHT_PAINT : super.getItemPaint(series, item);
    }

    @Override
    public Stroke getItemStroke(int series, int item) {
        return _isSelected(series, item) ? HIGHLIGHT_STROKE : super.getItemStroke(series, item);
    }

    private boolean _isSelected(int series, int item) {
        if (series != key || getPlot() == null) {
            return false;
        }
        XYDataset data = getPlot().getDataset(getPlot().getIndexOf(this));
        if (data == null || item >= data.getItemCount(series)
                || Double.isNaN(intervalStart) || Double.isNaN(intervalEnd)) {
            return false;
        }
        double y = data.getYValue(series, item);
        return y >= Math.min(intervalStart, intervalEnd) && y <= Math.max(intervalStart, intervalEnd);
    }
}
