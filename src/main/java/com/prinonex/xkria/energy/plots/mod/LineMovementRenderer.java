/*
 * Renders each series as one path: stored x and y are converted to the display units, depth goes
 * to TVD in TVD mode, and air gap or water depth is taken off for the datum. The ratios and
 * offsets are recomputed at the first item of each series in the path pass and for every item in
 * the secondary pass. _displayY, the Displayed view and the subclass getters all read them. For
 * dragging, the caller sets moving, currentIndex and movePoint, and that item is then drawn at
 * movePoint. Entities keep naming the caller's dataset.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.plot.DisplayedXYDataset;
import com.prinonex.unitsystem.UOM;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Line renderer whose points can be dragged: each item is drawn in the display units, in MD or
 * TVD and shifted to the datum; while moving, the point at the current index follows the mouse
 * point. The ratios and datum offsets of the series last drawn are kept for subclasses.
 */
public class LineMovementRenderer extends DynamicUnitXYLineAndShapeRenderer {

    /**
     * -1 matches no item, so nothing follows the mouse until an index is set.
     */
    private int currentIndex = -1;
    private boolean moving = false;
    private Point2D.Double movePoint;
    /**
     * Factor from the stored x unit to the display unit; it stays 1 when either unit is unknown.
     */
    private double xRatio = 1.0;
    private double yRatio = 1.0;
    /** Metres to the display depth unit. */
    private double datamRatio = 1.0;
    /** Air gap and water depth (m), taken along the well path in MD mode. */
    private double tmpAirGap = 0.0;
    private double tmpWaterDepth = 0.0;

    public LineMovementRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    /**
     * @param movePoint mouse position in chart drawing coordinates
     */
    public void setMovePoint(Point2D.Double movePoint) {
        this.movePoint = movePoint;
    }

    public double getxRatio() {
        return xRatio;
    }

    public double getyRatio() {
        return yRatio;
    }

    public double getDatamRatio() {
        return datamRatio;
    }

    public double getTmpAirGap() {
        return tmpAirGap;
    }

    public double getTmpWaterDepth() {
        return tmpWaterDepth;
    }

    /**
     * Resetting to 1 first means a series without DataSeries units is drawn unconverted, not with
     * the previous series' factors. Example: y stored in ft and displayed in m gives yRatio 0.3048
     * and datamRatio 1.
     */
    private void _initRatios(XYDataset dataset, int series) {
        xRatio = 1.0;
        yRatio = 1.0;
        datamRatio = 1.0;
        if (dataset instanceof XYSeriesCollection) {
            XYSeries s = ((XYSeriesCollection) dataset).getSeries(series);
            if (s instanceof DataSeries) {
                UOM xUOM = ((DataSeries) s).getXunits();
                UOM yUOM = ((DataSeries) s).getYunits();
                if (xUOM != null && getCurrentSeriesUnit(series) != null) {
                    xRatio = xUOM.convert(1.0, xUOM.getCurrentUnitSymbol(), getCurrentSeriesUnit(series));
                }
                if (yUOM != null && getCurrentYUnit() != null) {
                    yRatio = yUOM.convert(1.0, yUOM.getCurrentUnitSymbol(), getCurrentYUnit());
                    // Measured from "m" because the air gap and water depth are always held in
                    // metres.
                    datamRatio = yUOM.convert(1.0, "m", getCurrentYUnit());
                }
            }
        }
        tmpAirGap = getAirGapMeters();
        tmpWaterDepth = getWaterdepthMeters();
        // Example: if MD(25 m) is 25 and MD(125 m) is 130, water depth becomes 105 and air gap 25.
        // Water depth must be computed first, while tmpAirGap still holds the TVD value.
        if (getRendererMode() == WellAttributes.MD_MODE && getWpe() != null) {
            tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth, "m", "m") - getWpe().getMD(tmpAirGap, "m", "m");
            tmpAirGap = getWpe().getMD(tmpAirGap, "m", "m");
        }
    }

    private double _displayY(XYDataset dataset, int series, int item) {
        double y = dataset.getYValue(series, item) * yRatio;
        // Converted to the display unit first; the TVD lookup then works within that unit.
        if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
            y = getWpe().getTVD(y, getCurrentYUnit(), getCurrentYUnit());
        }
        // Offshore datum 1 takes off the air gap and datum 3 the air gap plus water depth; onshore
        // datum 2 takes off the air gap; any other datum leaves y as it is. Example: offshore,
        // datum 3, 25 m and 100 m, shown in ft: 1000 - 125 × 3.2808 ≈ 589.9 ft.
        if (WellAttributes.OFFSHORE.equalsIgnoreCase(getWellLocation())) {
            if (getDatum() == 1) {
                y -= tmpAirGap * datamRatio;
            } else if (getDatum() == 3) {
                y -= (tmpAirGap + tmpWaterDepth) * datamRatio;
            }
        } else if (getDatum() == 2) {
            y -= tmpAirGap * datamRatio;
        }
        return y;
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        State s = (State) state;
        // Ratios are computed once per series and reused for its other items.
        if (item == s.getFirstItemIndex()) {
            _initRatios(dataset, series);
        }
        double transX1 = domainAxis.valueToJava2D(dataset.getXValue(series, item) * xRatio, dataArea, plot.getDomainAxisEdge());
        double transY1 = rangeAxis.valueToJava2D(_displayY(dataset, series, item), dataArea, plot.getRangeAxisEdge());
        float x = (float) transX1;
        float y = (float) transY1;
        // In horizontal orientation the screen coordinates are swapped.
        if (plot.getOrientation() == PlotOrientation.HORIZONTAL) {
            x = (float) transY1;
            y = (float) transX1;
        }
        // movePoint is already in screen coordinates, so it replaces the point after any swap.
        if (moving && item == currentIndex && movePoint != null) {
            x = (float) movePoint.getX();
            y = (float) movePoint.getY();
        }
        // A NaN coordinate breaks the path, and the next valid point starts with moveTo, which
        // leaves a gap.
        if (!Float.isNaN(x) && !Float.isNaN(y)) {
            if (s.isLastPointGood()) {
                s.seriesPath.lineTo(x, y);
            } else {
                s.seriesPath.moveTo(x, y);
            }
            s.setLastPointGood(true);
        } else {
            s.setLastPointGood(false);
        }
        // The accumulated path is drawn once, at the series' last item.
        if (item == s.getLastItemIndex()) {
            drawFirstPassShape(g2, pass, series, item, s.seriesPath);
        }
    }

    @Override
    protected void drawSecondaryPass(Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, CrosshairState crosshairState, EntityCollection entities) {
        // Recomputed for each item, since this pass does not go through the first-item check
        // above.
        _initRatios(dataset, series);
        // Shapes get the same converted, datum-shifted coordinates as the path.
        super.drawSecondaryPass(g2, plot, new Displayed(dataset), pass, series, item, domainAxis, dataArea, rangeAxis, crosshairState, entities);
    }

    @Override
    protected void addEntity(EntityCollection entities, Shape area, XYDataset dataset, int series, int item, double entityX, double entityY) {
        // Unwraps the view so tooltips and clicks refer to the stored data.
        XYDataset source = dataset instanceof Displayed ? ((Displayed) dataset).getSource() : dataset;
        super.addEntity(entities, area, source, series, item, entityX, entityY);
    }

    /** The dataset as drawn: display units, MD or TVD, datum shifted. */
    private final class Displayed extends DisplayedXYDataset {

        Displayed(XYDataset source) {
            super(source);
        }

        /**
         * Reads the outer ratios, so these values match only the series last prepared by
         * _initRatios.
         */
        @Override
        public double getXValue(int series, int item) {
            return source.getXValue(series, item) * xRatio;
        }

        @Override
        public double getYValue(int series, int item) {
            return _displayY(source, series, item);
        }
    }
}
