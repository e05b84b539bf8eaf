/*
 * Splits a series into separate segments by overriding the parent's two line hooks. In path mode,
 * each even item restarts the path, and in per-segment mode a line is drawn only at odd items.
 */
package com.prinonex.xkria.energy.plots.renderer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

/**
 * Draws a series as intervals: items 0-1, 2-3, ... are the start and end of one interval each,
 * joined by a line whatever their depth step; consecutive intervals are not joined.
 */
public class DynamicIntervalRenderer extends DynamicUnitAndWellMDTVDRenderer {

    public DynamicIntervalRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
        setIsIntervalRenderer(true);
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // Marking the last point bad makes the parent start a new subpath here, so item 2 is not
        // joined to item 1.
        if (item % 2 == 0) {
            ((State) state).setLastPointGood(false);
        }
        super.drawPrimaryLineAsPath(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    @Override
    protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // Only odd items close a pair; with 5 items, item 4 has no partner and gets no line.
        if (item % 2 == 1) {
            super.drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
        }
    }

    @Override
    protected boolean isDepthGap(double y0, double y1) {
        return false;
    }
}
