/*
 * Shades the window between paired lower-bound and upper-bound series on a depth plot, drawn on
 * top of the normal lines of the plot's dataset at index 3. When series 0 of that dataset reaches
 * its second item, the renderer rebuilds two combined series from the whole dataset. The upper
 * series takes the first half of the dataset's series and the lower series takes the rest. Each
 * lower-bound pair is checked against the upper bound interpolated at its mid depth and filled as
 * a translucent green or red rectangle. Values go through unit ratios, an optional TVD conversion
 * and a datum shift before they are mapped to screen space.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.xkria.calculation.dataorg.util.InterpolationUtil;
import com.prinonex.xkria.energy.plots.mod.LineMovementRenderer;
import com.prinonex.xkria.energy.plots.util.DataSeriesComparator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

public class MudWindowSegmentRenderer extends LineMovementRenderer {

    /**
     * Key given to the combined lower series; _sortAndCreateSeriesAccordingTostartDepth compares a
     * series key with it, ignoring case, to decide which half of the dataset to collect.
     */
    private String LOWERBOUNDSERIES = "LowerBoundSeries";
    private String UPPERBOUNDSERIES = "UpperBoundSeries";

    /**
     * Orders the casing series within each half before their items are appended, so the combined
     * series follow this order rather than dataset order.
     */
    private DataSeriesComparator dsComp = new DataSeriesComparator();

    private BasicStroke _thickStroke = new BasicStroke(2.0F);

    private Color lightGreen = new Color(173, 255, 47, 75); // for Mask over/under line left and right
    private Color lightRed = new Color(255, 0, 0, 100);

    private Color AREAUPPERTOLOWERCOLOR = lightRed; // when upperbound line will be at left.
    private Color AREALOWERTOUPPERCOLOR = lightGreen; // when lowerbound at left side
    private Color PURPLE = new Color(160, 32, 240);
    private Color LOWERBOUNDSEGMENTCOLOR = Color.green;
    private Color UPPERBOUNDSEGMENTCOLOR = PURPLE;

    // number of casings; half of the series in the bounds dataset
    private int noOfCasing;
    private String UPPERBOUND = "upperbound";
    /**
     * A series whose trimmed log ID equals this, ignoring case, is painted with
     * LOWERBOUNDSEGMENTCOLOR; every other series gets UPPERBOUNDSEGMENTCOLOR.
     */
    private String LOWERBOUND = "lowerbound";

    public MudWindowSegmentRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    /**
     * The parent draws the line first and the shading is painted afterwards, so the fill lies over
     * the segment already drawn for this item.
     */
    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset,
            int pass, int series, int item, ValueAxis domainAxis,
            ValueAxis rangeAxis, Rectangle2D dataArea) {
        super.drawPrimaryLineAsPath(state, g2, plot, dataset, pass, series, item,
                domainAxis, rangeAxis, dataArea);
        _createShapeForFillingSeries(state, g2, plot, dataset, pass, series,
                item, domainAxis, rangeAxis, dataArea);
    }

    private void _createShapeForFillingSeries(XYItemRendererState state,
            Graphics2D g2, XYPlot plot, XYDataset dataset, int pass,
            int series, int item, ValueAxis domainAxis,
            ValueAxis rangeAxis, Rectangle2D dataArea) {

        //plot.getDataset(3) : holds the lowerbound and upperbound series.
        if (plot.getDataset(3) == dataset) {
            XYDataset boundsDataset = plot.getDataset(3);
            // Runs once per draw of series 0, when its second item is reached, so a series 0 with
            // fewer than two items never triggers shading. The count is recomputed here on every
            // such draw by integer division: six series give 3, five give 2.
            if (0 == series && item == 1) {
                noOfCasing = boundsDataset.getSeriesCount() / 2;
                // The callee assigns only its own copy of this parameter, so coll stays null in
                // this method.
                XYSeriesCollection coll = null;

                //creating two empty DataSeries to store LowerBound and UpperBound points.
                DataSeries lowerBoundSeries = new DataSeries(LOWERBOUNDSERIES,
                        false, true);
                DataSeries upperBoundSeries = new DataSeries(UPPERBOUNDSERIES,
                        false, true);
                // holds all the data from casing Series
                _createLowerAndUpperboundSeries(boundsDataset, series, coll,
                        upperBoundSeries, lowerBoundSeries);

                // draw the segment for uppper and lower bound
                _createShapeForFillingcolor2(state, g2, plot, dataset, pass,
                        series, item, domainAxis, rangeAxis, dataArea,
                        upperBoundSeries, lowerBoundSeries);
            }
        }

    }

    /**
     * Fills the lower series before the upper one. For an empty dataset, or one that is not an
     * XYSeriesCollection, both series stay empty and the fill loop draws nothing.
     */
    public void _createLowerAndUpperboundSeries(XYDataset boundsDataset,
            int series, XYSeriesCollection coll, DataSeries upperBoundSeries,
            DataSeries lowerBoundSeries) {
        if (boundsDataset.getSeriesCount() != 0) {
            if (boundsDataset instanceof XYSeriesCollection) {
                coll = (XYSeriesCollection) boundsDataset;
            }
            if (coll != null) {
                _sortAndCreateSeriesAccordingTostartDepth(coll,
                        lowerBoundSeries);
                _sortAndCreateSeriesAccordingTostartDepth(coll,
                        upperBoundSeries);
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        return super.getCurrentIndex();
    }

    @Override
    public void setMoving(boolean moving) {
        super.setMoving(moving);
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        super.setCurrentIndex(currentIndex);
    }

    @Override
    public void setMovePoint(Point2D.Double movePoint) {
        super.setMovePoint(movePoint);
    }

    /**
     * The value lasts only until the next draw of series 0, item 1, over the bounds dataset, which
     * recomputes it.
     */
    public void setNoOfCasing(int _noOfCasings) {
        noOfCasing = _noOfCasings;
    }

    @Deprecated
    private void _createShapeForFillingcolor(XYItemRendererState state,
            Graphics2D g2, XYPlot plot, XYDataset dataset, int pass,
            int series, int item, ValueAxis domainAxis,
            ValueAxis rangeAxis, Rectangle2D dataArea,
            DataSeries upperBoundSeries, DataSeries lowerBoundSeries) {

        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

        // polygon built from the lower and upper bound points
        Polygon gp = new Polygon();

        int trans1 = 0;
        int trans2 = 0;
        for (int i = 0; i < lowerBoundSeries.getItemCount(); i++) {

            double x = getXinCurrentUnit(lowerBoundSeries.getDataItem(i).getX()
                    .doubleValue());
            double transx = domainAxis.valueToJava2D(x, dataArea, xAxisLocation);

            double y = getYinCurrentUnitAndMode(lowerBoundSeries.getDataItem(i).getY()
                    .doubleValue());
            double transy = rangeAxis.valueToJava2D(y, dataArea, yAxisLocation);

            if (i == 0) {
                trans1 = (int) transx;
                trans2 = (int) transy;
                gp.addPoint((int) transx, (int) transy);
            } else {
                gp.addPoint((int) transx, (int) transy);
            }
        }
        if (upperBoundSeries.getItemCount() > 0) {
            for (int i = 0; i < upperBoundSeries.getItemCount(); i++) {
                double x = getXinCurrentUnit(upperBoundSeries.getDataItem(i).getX()
                        .doubleValue());
                double transx = domainAxis.valueToJava2D(x, dataArea, xAxisLocation);

                double y = getYinCurrentUnitAndMode((upperBoundSeries.getDataItem(i).getY())
                        .doubleValue());
                double transy = rangeAxis.valueToJava2D(y, dataArea, yAxisLocation);

                gp.addPoint((int) transx, (int) transy);
            }
        }
    }

    /**
     * The upper series is wrapped once for interpolation, and the loop then reads the lower series
     * two items at a time; item i + 1 must exist for every even i.
     */
    private void _createShapeForFillingcolor2(XYItemRendererState state,
            Graphics2D g2, XYPlot plot, XYDataset dataset, int pass,
            int series, int item, ValueAxis domainAxis,
            ValueAxis rangeAxis, Rectangle2D dataArea,
            DataSeries upperBoundSeries, DataSeries lowerBoundSeries) {

        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

        //draw shaped and filled it
        InterpolationUtil interpolationUtil = InterpolationUtil.getInstance(upperBoundSeries);

        int trans1 = 0;
        int trans2 = 0;

        // lower bound points come in pairs: start and end depth of a segment
        for (int i = 0; i < lowerBoundSeries.getItemCount(); i += 2) {

            double xStart = getXinCurrentUnit(lowerBoundSeries.getDataItem(i).getX()
                    .doubleValue());
            double transStartX1 = domainAxis.valueToJava2D(xStart, dataArea, xAxisLocation);

            double yStart = getYinCurrentUnitAndMode(lowerBoundSeries.getDataItem(i).getY()
                    .doubleValue());
            double transStarty1 = rangeAxis.valueToJava2D(yStart, dataArea, yAxisLocation);

            // Only the y value of the pair's second item is used, so the first item's x sets the
            // lower-bound edge of the rectangle.
            double yStart2 = getYinCurrentUnitAndMode(lowerBoundSeries.getDataItem(i + 1).getY()
                    .doubleValue());
            double transStarty2 = rangeAxis.valueToJava2D(yStart2, dataArea, yAxisLocation);

            // upper bound value interpolated at the middle depth of the segment
            double xEnd = getXinCurrentUnit(interpolationUtil.getDataForMD((lowerBoundSeries.getDataItem(i).getY().doubleValue()+lowerBoundSeries.getDataItem(i+1).getY().doubleValue())/2.0));

            // The midpoint comes from the raw y values, before the yRatio, TVD and datum
            // conversion, while xEnd gets the xRatio afterwards. For example, raw depths 1000 and
            // 1200 look up the upper bound at 1100.
            double transStartX2 = domainAxis.valueToJava2D(xEnd, dataArea, xAxisLocation);

            Rectangle2D gp;

            // The test compares converted data values, not pixels. If xStart is smaller, the
            // rectangle runs green from xStart to xEnd; otherwise it runs red from xEnd to xStart,
            // and equal values give a zero-width red rectangle.
            if (xStart < xEnd) {
                gp = new Rectangle2D.Double(transStartX1, transStarty1, transStartX2 - transStartX1, transStarty2 - transStarty1);
                g2.setPaint(AREALOWERTOUPPERCOLOR);
            } else {
                gp = new Rectangle2D.Double(transStartX2, transStarty1, transStartX1 - transStartX2, transStarty2 - transStarty1);
                g2.setPaint(AREAUPPERTOLOWERCOLOR);
            }
            g2.fill(gp);
        }


    }

    /**
     * Scales a raw x value by the parent's current x ratio; no offset is applied.
     */
    private double getXinCurrentUnit(double _xValue) {
        return _xValue * getxRatio();
    }

    private double getYinCurrentUnitAndMode(double _yvalue) {
        double multiplied_value = _yvalue * getyRatio();

        if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
            double tvd = getWpe().getTVD(multiplied_value);
            multiplied_value = tvd;
        }
        // A NaN, whether from the input or from the TVD lookup, is returned without the datum
        // shift.
        if (Double.isNaN(multiplied_value)) {
            return multiplied_value;
        } else {
            // Offshore wells shift by the air gap for datum 1 and by air gap plus water depth for
            // datum 3; other wells shift by the air gap only for datum 2. Other datum values leave
            // the value unshifted. Example: offshore, datum 3, air gap 25, water depth 100, ratio
            // 1 turns 1500 into 1375.
            if (WellAttributes.OFFSHORE.equalsIgnoreCase(getWellLocation())) {
                if (getDatum() == 1) {
                    multiplied_value -= getTmpAirGap() * getDatamRatio();
                } else if (getDatum() == 3) {
                    multiplied_value -= (getTmpAirGap() + getTmpWaterDepth()) * getDatamRatio();
                }
            } else if (getDatum() == 2) {
                multiplied_value -= getTmpAirGap() * getDatamRatio();
            }

            return multiplied_value;
        }
    }

    /**
     * Called twice per draw, once for each combined series, and both calls repaint every dataset
     * series. Passing false as the last setSeriesPaint argument keeps this from firing a renderer
     * change event while drawing.
     */
    private void _sortAndCreateSeriesAccordingTostartDepth(
            XYSeriesCollection coll, DataSeries lowerOrUpperBoundSeries) {

        ArrayList<DataSeries> list = new ArrayList<DataSeries>();

        // The combined series' key picks the half. With five series and noOfCasing 2, the lower
        // series takes indices 2, 3 and 4, and the else branch gives the upper series indices 0
        // and 1.
        if (lowerOrUpperBoundSeries.getKey().toString().equalsIgnoreCase(
                LOWERBOUNDSERIES)) {

            for (int i = 0; i < coll.getSeriesCount(); i++) {
                // The cast requires every series in the collection to be a DataSeries with a
                // non-null log ID, because the trim below is called on it.
                DataSeries casing = (DataSeries) coll.getSeries(i);
                if (casing.getLogID().trim().equalsIgnoreCase(LOWERBOUND)) {
                    setSeriesPaint(i, LOWERBOUNDSEGMENTCOLOR, false);
                } else {
                    setSeriesPaint(i, UPPERBOUNDSEGMENTCOLOR, false);
                }

                if (i > (noOfCasing - 1)) {
                    list.add(casing);
                }
            }

            // sort the casings with the comparator
            Collections.sort(list, dsComp);

            // Items are appended casing by casing in sorted order. The fill loop reads them in
            // pairs, so pairs stay inside one casing only while each casing adds an even number of
            // items.
            for (int i = 0; i < list.size(); i++) {
                DataSeries casing = list.get(i);
                for (int j = 0; j < casing.getItemCount(); j++) {
                    lowerOrUpperBoundSeries.add(casing.getDataItem(j));
                }
            }

        } else {

            for (int i = 0; i < coll.getSeriesCount(); i++) {
                DataSeries casing = (DataSeries) coll.getSeries(i);
                if (casing.getLogID().trim().equalsIgnoreCase(LOWERBOUND)) {
                    setSeriesPaint(i, LOWERBOUNDSEGMENTCOLOR, false);
                } else {
                    setSeriesPaint(i, UPPERBOUNDSEGMENTCOLOR, false);
                }

                if (i <= (noOfCasing - 1)) {
                    list.add(casing);
                }
            }

            // sort the casings with the comparator
            Collections.sort(list, dsComp);

            // This series is the one the interpolator reads, so the order built here is the order
            // that lookup sees.
            for (int i = 0; i < list.size(); i++) {
                DataSeries casing = list.get(i);
                for (int j = 0; j < casing.getItemCount(); j++) {
                    lowerOrUpperBoundSeries.add(casing.getDataItem(j), false);
                }
            }

        }

    }
}
