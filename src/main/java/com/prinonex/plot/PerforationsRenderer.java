/*
 * Draws perforation intervals on a well design as short horizontal shot marks. drawItem finds the
 * string wall at each interval's mid-depth with getRadiusAt, trying casing first, then tubing,
 * then the item's own x. Each mark is lengthened across any wider open hole taken from the
 * hole-size series. FormationRenderer also calls getRadiusAt to cut the borehole out of formation
 * fills.
 */
package com.prinonex.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

/**
 * Renderer of perforation intervals on the well design (y-interval items: top and bottom depth):
 * red shot marks on both sides across each interval, from the casing (or tubing) wall through
 * the open hole into the formation.
 */
public class PerforationsRenderer extends XYLineAndShapeRenderer {

    /**
     * Vertical gap, in pixels, between successive shot marks.
     */
    private static final double SHOT_SPACING = 4.0;
    private XYSeries casingSeries;
    private XYSeries tubingSeries;
    private XYSeries holeSizeSeries;

    public PerforationsRenderer() {
        super(false, false);
        // Sets red as the base paint without sending a change event.
        setBasePaint(Color.RED, false);
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        // Only interval data is drawn, and only in the first pass; anything else leaves no marks.
        if (pass != 0 || !(dataset instanceof IntervalXYDataset)) {
            return;
        }
        IntervalXYDataset intervals = (IntervalXYDataset) dataset;
        // Strings are looked up at the interval's mid-depth: a top of 2000 and a bottom of 2010
        // give 2005.
        double depth = (intervals.getStartYValue(series, item) + intervals.getEndYValue(series, item)) / 2;
        // Wall radius comes from casing first, then tubing, then the item's own |x| when neither
        // series reaches the depth.
        double x = getRadiusAt(casingSeries, depth);
        if (Double.isNaN(x)) {
            x = getRadiusAt(tubingSeries, depth);
        }
        if (Double.isNaN(x)) {
            x = Math.abs(intervals.getXValue(series, item));
        }
        // Open-hole radius at the same depth; NaN adds no extra length.
        double hole = getRadiusAt(holeSizeSeries, depth);
        double yyTop = rangeAxis.valueToJava2D(intervals.getStartYValue(series, item), dataArea, plot.getRangeAxisEdge());
        double yyBottom = rangeAxis.valueToJava2D(intervals.getEndYValue(series, item), dataArea, plot.getRangeAxisEdge());
        double right = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
        double left = domainAxis.valueToJava2D(-x, dataArea, plot.getDomainAxisEdge());
        // Base mark length in pixels: a 120-pixel data area gives 10, and a 60-pixel one gives the
        // minimum of 6.
        double length = Math.max(6, dataArea.getWidth() / 12);
        // A hole wider than the wall adds the pixel distance from wall to hole edge, so the mark
        // crosses the open hole into the formation.
        if (!Double.isNaN(hole) && hole > x) {
            length += Math.abs(domainAxis.valueToJava2D(hole, dataArea, plot.getDomainAxisEdge()) - right);
        }
        g2.setPaint(getItemPaint(series, item));
        g2.setStroke(new BasicStroke(1.5f));
        // One pair of marks every SHOT_SPACING pixels from the top pixel to the bottom pixel, each
        // pointing outward from its side of the wall.
        for (double y = Math.min(yyTop, yyBottom); y <= Math.max(yyTop, yyBottom); y += SHOT_SPACING) {
            g2.draw(new Line2D.Double(Math.max(left, right), y, Math.max(left, right) + length, y));
            g2.draw(new Line2D.Double(Math.min(left, right), y, Math.min(left, right) - length, y));
        }
    }

    /**
     * @return the radius (|x|) of the innermost string of the series that reaches the depth
     * (its end at or below it); NaN without one
     */
    static double getRadiusAt(XYSeries strings, double depth) {
        double radius = Double.NaN;
        // A null series gives NaN, as does a series with no string at or below the depth. Example:
        // strings of radius 0.5 to 3000 and 0.3 to 2000; depth 2500 gives 0.5, depth 1500 gives
        // 0.3.
        for (int i = 0; strings != null && i < strings.getItemCount(); i++) {
            double r = Math.abs(strings.getX(i).doubleValue());
            if (strings.getY(i).doubleValue() >= depth && (Double.isNaN(radius) || r < radius)) {
                radius = r;
            }
        }
        return radius;
    }

    public void setCasingSeries(XYSeries casingSeries) {
        this.casingSeries = casingSeries;
    }

    public void setTubingSeries(XYSeries tubingSeries) {
        this.tubingSeries = tubingSeries;
    }

    public void setHoleSizeSeries(XYSeries holeSizeSeries) {
        this.holeSizeSeries = holeSizeSeries;
    }
}
