package org.jfree.chart.renderer.xy;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * Line renderer for depth logs (x = value, y = depth) that leaves a gap where two neighbouring
 * samples lie more than the gap interval apart in depth, instead of joining them.
 */
public class XYDataGapsRenderer extends XYLineAndShapeRenderer {

    private double gapInterval = Double.MAX_VALUE;

    public XYDataGapsRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    public double getGapInterval() {
        return gapInterval;
    }

    /**
     * @param gapInterval the largest depth step still drawn as a continuous line
     */
    public void setGapInterval(double gapInterval) {
        this.gapInterval = gapInterval;
        fireChangeEvent();
    }

    /**
     * The depth step above which the line breaks; subclasses may scale it to their depth unit.
     */
    protected double getGapLimit() {
        return gapInterval;
    }

    /**
     * True when the item starts a new piece of line: its depth is more than the gap limit away
     * from the previous item's depth.
     */
    protected boolean isGap(XYDataset dataset, int series, int item) {
        if (item == 0) {
            return false;
        }
        double y0 = dataset.getYValue(series, item - 1);
        double y1 = dataset.getYValue(series, item);
        return Math.abs(y1 - y0) > getGapLimit();
    }

    @Override
    protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset,
            int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        if (!isGap(dataset, series, item)) {
            super.drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
        }
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset,
            int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        if (isGap(dataset, series, item) && state instanceof State) {
            ((State) state).setLastPointGood(false);
        }
        super.drawPrimaryLineAsPath(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }
}
