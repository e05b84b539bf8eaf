/*
 * Each item of an interval dataset is drawn as a single segment from its start x to its end x at
 * the item's display y. In a horizontal plot that segment runs vertically. Any other dataset gets
 * the parent's ordinary line. Both line-drawing entry points end in drawPrimaryLine, so path mode
 * and per-item mode give the same segments.
 */
package com.prinonex.xkria.energy.plots.renderer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Draws time-period values (e.g. the depth of a drilling report activity over its time span): each
 * item as a line from the start to the end of its period at its depth, with the series shape at
 * the item's time.
 */
public class DynamicUnitIntervalRenderer extends DynamicUnitAndWellMDTVDRenderer {

    public DynamicUnitIntervalRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
        setIsIntervalRenderer(true);
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // Path drawing is sent to the per-item segment, so each interval stays a separate line
        // instead of going through the parent's path drawing.
        drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    @Override
    protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // Only an IntervalXYDataset carries start and end x values; any other dataset keeps the
        // parent's line.
        if (!(dataset instanceof IntervalXYDataset)) {
            super.drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
            return;
        }
        IntervalXYDataset intervals = (IntervalXYDataset) dataset;
        double y = getDisplayY(dataset, series, item);
        double start = intervals.getStartXValue(series, item);
        double end = intervals.getEndXValue(series, item);
        // If any of the three values is NaN, the item draws no segment at all.
        if (Double.isNaN(y) || Double.isNaN(start) || Double.isNaN(end)) {
            return;
        }
        RectangleEdge xEdge = plot.getDomainAxisEdge();
        double x0 = domainAxis.valueToJava2D(start, dataArea, xEdge);
        double x1 = domainAxis.valueToJava2D(end, dataArea, xEdge);
        double yy = rangeAxis.valueToJava2D(y, dataArea, plot.getRangeAxisEdge());
        // A horizontal plot puts the domain axis on the vertical edge, so the two screen
        // coordinates swap. For example, start 10 and end 20 at depth 1500 becomes a vertical
        // segment in the depth's screen column.
        if (plot.getOrientation() == PlotOrientation.HORIZONTAL) {
            state.workingLine.setLine(yy, x0, yy, x1);
        } else {
            state.workingLine.setLine(x0, yy, x1, yy);
        }
        // A segment wholly outside the data area is skipped; otherwise drawFirstPassShape strokes
        // it with the series paint and stroke.
        if (state.workingLine.intersects(dataArea)) {
            drawFirstPassShape(g2, pass, series, item, state.workingLine);
        }
    }
}
