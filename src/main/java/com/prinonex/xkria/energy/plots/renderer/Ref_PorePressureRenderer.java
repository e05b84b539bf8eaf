/*
 * Draws a chart series that stands for another data series. When the dataset holds a
 * ReferenceDataSeries, drawItem fetches the DataSeries it points to and passes every point of that
 * series to the parent renderer; any other series goes to the parent unchanged. drawItem1 is a
 * second path that does all its work on item 0 of pass 0. It reads unit ratios, the datum offsets
 * and the filter settings, then walks the original series itself. For each point it converts the
 * value to EMW, gradient or pressure, shifts the depth to the datum, drops points that fail the
 * value, depth, formation or lithology filters, and builds the series path, which _drawPath draws
 * at the last index. Both paths share originalSeries and the parent's ratio and filter fields, and
 * the drawItem1 loop carries lastItemIndex and isLineDisplayed from point to point.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.io.util.PB_FormationsCache;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.PB_LithologySegmentCache;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.emw.calculation.EMWEquations;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * Reuses the parent's unit ratios, filter flags and drawFirstPassShape, and fulfils
 * PressureUpdatable through the EMW and gradient methods at the end, which all delegate to
 * EMWEquations.
 */
public class Ref_PorePressureRenderer extends DynamicPorePressureRenderer implements PressureUpdatable {

    /**
     * Factor from metres to the current Y unit, set in drawItem1 and applied to the air gap and
     * water depth before they are subtracted from a depth; it stays 1.0 when no current Y unit is
     * known.
     */
    private double datamRatio = 1.0;
    /**
     * Working copy of getAirGap() taken once per drawItem1 run; in MD mode it is replaced by its
     * MD equivalent.
     */
    private double tmpAirGap = 0;
    /**
     * Working copy of getWaterdepth(), turned into an MD interval in MD mode before tmpAirGap is
     * overwritten.
     */
    private double tmpWaterDepth = 0;
    /**
     * Tells _drawPath whether any segment was drawn since its last call; if not, _drawPath
     * switches shapes on so lone points stay visible, and then it resets this flag.
     */
    private boolean isLineDisplayed = false;
    /**
     * Index of the last point that passed every filter and datum check; with filters on, it serves
     * as the previous point for the gap test, and it resets to -1 at item 0.
     */
    private int lastItemIndex = -1;

    public Ref_PorePressureRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    /**
     * Series the reference points to; drawItem reassigns it on every call for a
     * ReferenceDataSeries, and drawItem1 reassigns it only on item 0 of pass 0.
     */
    private DataSeries originalSeries;

    /**
     * For a ReferenceDataSeries, each call draws every point of the original series, whatever item
     * index JFreeChart passes in; other series are drawn item by item as usual.
     */
    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        if (dataset instanceof XYSeriesCollection) {
            XYSeriesCollection collection = (XYSeriesCollection) dataset;
            XYSeries series1 = collection.getSeries(series);

            if (series1 instanceof ReferenceDataSeries) {
                // The reference can yield null, for example once the original data is gone; a
                // message is then printed and nothing is drawn for this call.
                originalSeries = (DataSeries) ((ReferenceDataSeries) series1).getReferenceForOriginalData().get();

                if (originalSeries == null) {
                    System.out.println("Original series not present: REF_Renderer... :" + series1.getKey());
                    return;
                }

                // Wrapping the original in a one-series collection lets the parent address it as
                // series 0 with item indexes 0 to count-1.
                XYSeriesCollection myCollection = new XYSeriesCollection(originalSeries);
                // Resets the renderer state for this series with first item 0 and last item
                // count-1 before any point is drawn; for an empty original the last index is -1
                // and the loop below does not run.
                state.startSeriesPass(myCollection, 0, 0, originalSeries.getItemCount() - 1, pass, pass);

                for (int i = 0; i < originalSeries.getItemCount(); i++) {
                    super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, myCollection, 0, i, crosshairState, pass);
                }
            } else {
                super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
            }
        } else {
            super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
        }
    }

    /**
     * Reset to 0 at the first point of drawItem1 and printed in _drawPath's debug output.
     */
    private int pointIndex = 0;
    /**
     * Integer pixel position of the last point added to the path in smooth rendering, stored after
     * each smooth-mode join.
     */
    private int lastXPixel = Integer.MIN_VALUE;
    private int lastYPixel = Integer.MIN_VALUE;

    /**
     * Builds the whole path for a reference series in one call, when item 0 of pass 0 arrives;
     * later items of the same series return without drawing, so the path is never drawn twice.
     */
    public void drawItem1(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        boolean isDisplay = true;
        if (dataset instanceof XYSeriesCollection) {
            XYSeriesCollection collection = (XYSeriesCollection) dataset;
            XYSeries series1 = collection.getSeries(series);

            if (series1 instanceof ReferenceDataSeries) {
                if (item == 0 && pass == 0) {
                    originalSeries = (DataSeries) ((ReferenceDataSeries) series1).getReferenceForOriginalData().get();

                    if (originalSeries == null) {
                        System.out.println("Original series not present: REF_Renderer... :" + series1.getKey());
                        return;
                    }

                    // Axis edges and units are read once, before the loop, because every point of
                    // the series uses them.
                    RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
                    RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
                    UOM xUOM = originalSeries.getXunits();
                    UOM yUOM = originalSeries.getYunits();

                    String currentSeriesUnit = getCurrentSeriesUnit(series);
                    String currentYUnit = getCurrentYUnit();
                    String pressSeriesUnit = xUOM.getCurrentUnitSymbol();
                    String pressDepthUnit = yUOM.getCurrentUnitSymbol();

                    // Pascals per one series X unit and metres per one depth unit, so that
                    // EMWEquations gets SI input; with a depth unit of ft, pressMeterRatio is
                    // 0.3048 and a depth of 1000 ft reaches the equation as 304.8 m.
                    double pressPascalRatio = xUOM.convert(1, pressSeriesUnit, "Pa");
                    double pressMeterRatio = yUOM.convert(1, pressDepthUnit, "m");

                    // xRatio maps the computed value to the displayed unit: for type 1 the
                    // equation gives kg/m3 and converts as density, for type 2 it gives Pa/m, and
                    // otherwise the raw pressure is converted from the series unit; with no
                    // current unit the inherited xRatio is kept.
                    if (currentSeriesUnit != null) {
                        if (renderingType == 1) {
                            xRatio = UOMUtilities.getInstance().convertValue(1, "kg/m3", currentSeriesUnit, "density");
                        } else if (renderingType == 2) {
                            xRatio = gradientUOM.convert(1, "Pa/m", currentSeriesUnit);
                        } else {
                            xRatio = xUOM.convert(1, pressSeriesUnit, currentSeriesUnit);
                        }
                    }

                    // yRatio rescales the series' own depth unit, while datamRatio rescales
                    // metres, which is the unit the air gap and water depth are treated as.
                    if (currentYUnit != null) {
                        yRatio = yUOM.convert(1, pressDepthUnit, currentYUnit);
                        datamRatio = yUOM.convert(1, "m", currentYUnit);
                    }

                    // Pore-pressure keys turn on scatterPlot, which later exempts every non-NaN
                    // point from the gap test; only the first comparison ignores case, and the
                    // others must match exactly after trimming.
                    if (originalSeries.getKey().toString().trim().toUpperCase().equals("PP")
                            || originalSeries.getKey().toString().trim().equals("interpretedPP")
                            || originalSeries.getKey().toString().trim().equals("interpretedPP EMW_RT")
                            || originalSeries.getKey().toString().trim().equals("interpretedPP EMW_MSL")
                            || originalSeries.getKey().toString().trim().equals("interpretedPP EMW_GL")) {
                        scatterPlot = true;
                    } else if (originalSeries.getKey().toString().trim().equals("SonicPressure")
                            || originalSeries.getKey().toString().trim().equals("ResPressure")
                            || originalSeries.getKey().toString().trim().equals("DensityPressure")
                            || originalSeries.getKey().toString().trim().equals("SonicPP")
                            || originalSeries.getKey().toString().trim().equals("DensityPP")
                            || originalSeries.getKey().toString().trim().equals("ResPP")) {
                        // Setting the flag before the loop keeps _drawPath from forcing shapes on
                        // at the end of these series even if no segment gets joined.
                        isLineDisplayed = true;
                    }

                    tmpAirGap = getAirGap();
                    tmpWaterDepth = getWaterdepth();

                    // In MD mode, the water depth becomes the MD distance between the air gap
                    // depth and the air gap plus water depth; with an air gap of 25 and a water
                    // depth of 100, it becomes MD(125) - MD(25), and the air gap becomes MD(25).
                    // The water depth must be computed first because it reads the unconverted air
                    // gap.
                    if (getRendererMode() == WellAttributes.MD_MODE) {
                        if (getWpe() != null) {
                            tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
                            tmpAirGap = getWpe().getMD(tmpAirGap);
                        }
                    }

                    //Special handling for Litholog Segment Boundary...
                    double lithologyGapInterval = 0.6;

                    // Filter settings are read only when a filter container exists; the depth,
                    // formation and lithology filters also need a depth unit, and the value filter
                    // needs an X unit.
                    if (dataFilteEncapsulator != null) {
                        if (yUOM != null) {
                            DataFilterDescriptor depthDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory("Measured Depth");
                            if (depthDescriptor != null && depthDescriptor.isEnabled()) {
                                // The depth limits are converted from the descriptor's unit into
                                // the current Y unit, so they compare directly with y1 after
                                // rescaling, the TVD step and the datum shift.
                                minYValue = depthDescriptor.getMinValue();
                                minYValue = yUOM.convert(minYValue, depthDescriptor.getUnitString(), getCurrentYUnit());
                                maxYValue = depthDescriptor.getMaxValue();
                                maxYValue = yUOM.convert(maxYValue, depthDescriptor.getUnitString(), getCurrentYUnit());
                                yFilterEnabled = true;
                            }

                            formationsDescriptor = dataFilteEncapsulator.getDescriptorForName("Formations");
                            if (formationsDescriptor != null && formationsDescriptor.isEnabled()) {
                                formationFilterEnabled = true;
                            }

                            lithologyDescriptor = dataFilteEncapsulator.getDescriptorForName("Lithology");
                            if (lithologyDescriptor != null && lithologyDescriptor.isEnabled()) {
                                lithologyFilterEnabled = true;

                                // The new lithology path loads a lithology series for this well
                                // and wellbore once per run, together with its depth array and the
                                // ratio from metres to its depth unit, so the per-point lookup
                                // needs no further loading.
                                if (isNewLithImpl) {
                                    String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();

                                    lithologySeries = PB_LithologyHandler.getInstance(getWellID(), getWellboreID()).getLithologySeries(projectName, getWellID(), getWellboreID());

                                    if (lithologySeries != null) {
                                        lithYArray = lithologySeries.getYArray();
                                        lithDepthRatio = lithologySeries.getYunits().convert(1.0, "m", lithologySeries.getYunits().getCurrentUnitSymbol());
                                        lithologyGapInterval = lithologySeries.getYunits().convert(0.6, "m", lithologySeries.getYunits().getCurrentUnitSymbol());
                                    }
                                }
                            }
                        }

                        if (xUOM != null) {
                            // The filter category follows renderingType, so the descriptor chosen
                            // has the same meaning as the values plotted.
                            String unitCategory = null;
                            if (renderingType == 1) {
                                unitCategory = "emw";
                            } else if (renderingType == 2) {
                                unitCategory = "pressure_gradient";
                            } else {
                                unitCategory = "pressure";
                            }

                            DataFilterDescriptor xDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory(unitCategory);
                            if (xDescriptor != null && xDescriptor.isEnabled()) {
                                minXValue = xDescriptor.getMinValue();
                                maxXValue = xDescriptor.getMaxValue();
                                // The value limits are converted into the current series unit in
                                // the same way xRatio was chosen, so they compare with x1 after
                                // its conversion.
                                if (renderingType == 1) {
                                    minXValue = UOMUtilities.getInstance().convertValue(minXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series), "density");
                                    maxXValue = UOMUtilities.getInstance().convertValue(maxXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series), "density");
                                } else if (renderingType == 2) {
                                    minXValue = gradientUOM.convert(minXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                                    maxXValue = gradientUOM.convert(maxXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                                } else {
                                    minXValue = xUOM.convert(minXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                                    maxXValue = xUOM.convert(maxXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                                }
                                xFilterEnabled = true;
                            }
                        }
                    }

                    // The loop walks the original series directly and reassigns item, so later
                    // checks such as item == size - 1 refer to the original series index.
                    int size = originalSeries.getItemCount();
                    double y1;
                    double x1;
                    double y2 = Double.NaN;
                    double transX1;
                    double transY1;
                    double y1_meter;
                    for (int i = 0; i < size; i++) {
                        item = i;
                        if (item == 0) {
                            pointIndex = 0;
                            lastItemIndex = -1;
                        }

                        // Marks the line visible again for each new point.
                        islineVisible = true;

                        x1 = originalSeries.getX(i).doubleValue();
                        y1 = originalSeries.getY(i).doubleValue();

                        // Import null markers in X become NaN; if the value is still NaN after the
                        // conversions below, the point is marked invalid and the path breaks
                        // there.
                        ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(getWellboreID());
                        if (instance.isNullValue(x1)) {
                            x1 = Double.NaN;         //to check gaps ...
                        }

                        // The equations take pressure in Pa and depth in m, together with the
                        // working air gap, the datum and getWpe(); they return kg/m3 for type 1 or
                        // Pa/m for type 2, which xRatio then converts.
                        if (renderingType == 1) {
                            x1 = EMWEquations.getInstance().getEMWForDatum(x1 * pressPascalRatio, y1 * pressMeterRatio, tmpAirGap, getDatum(), getWpe());
                        } else if (renderingType == 2) {
                            x1 = EMWEquations.getInstance().getPressureGradient(x1 * pressPascalRatio, y1 * pressMeterRatio, tmpAirGap, getDatum(), getWpe());
                        }

                        if (isDataSeries) {
                            x1 = x1 * xRatio;
                        }

                        // The parent's state is expected to be an XYLineAndShapeRenderer.State,
                        // which holds the seriesPath being built and the flag saying whether the
                        // last point was good.
                        XYLineAndShapeRenderer.State s = (XYLineAndShapeRenderer.State) state;

                        //Filter Data  ...
                        if (xFilterEnabled && (x1 < minXValue || x1 > maxXValue)) {
                            if (item == size - 1) {
                                isLineDisplayed = true;
                                _drawPath(item, series, g2, pass, s, dataset);
                            }

                            continue;
                        }

                        // The depth in metres must be taken before yRatio and the datum shift
                        // change y1, because the formation and lithology lookups work in metres.
                        y1_meter = y1 * meterRatio;
                        y1 = y1 * yRatio;

                        if (getRendererMode() == WellAttributes.TVD_MODE) {
                            if (getWpe() != null) {
                                double tvd = getWpe().getTVD(y1);
                                y1 = tvd;
                            }
                        }

                        //series should be OMIT for Datum value ...
                        if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                            if (getDatum() == 1) {
                                y1 = y1 - tmpAirGap * datamRatio;
                            } else if (getDatum() == 3) {
                                y1 = y1 - (tmpAirGap + tmpWaterDepth) * datamRatio;
                            }
                        } else {
                            if (getDatum() == 2) {      //For onshore datum G.L. ...
                                y1 = y1 - tmpAirGap * datamRatio;
                            }
                        }

                        // Points that lie above the datum after the shift have a negative depth
                        // and are never plotted.
                        if (y1 < 0) {
                            if (item == size - 1) {
                                isLineDisplayed = true;
                                _drawPath(item, series, g2, pass, s, dataset);
                            }
                            continue;
                        }

                        //Filter Data  ...
                        if (yFilterEnabled && (y1 < minYValue || y1 > maxYValue)) {
                            if (item == size - 1) {
                                isLineDisplayed = true;
                                _drawPath(item, series, g2, pass, s, dataset);
                            }

                            continue;
                        }

                        //Filter Data for formation selection ...
                        if (formationFilterEnabled) {
                            boolean formationChanged = false;
                            if (currentFormation == null) {
                                currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(y1_meter);
                                formationChanged = true;
                            } else {
                                double topMD_meter = currentFormation.getMdTopSample().getDoubleValue();
                                double thikness_meter = currentFormation.getThicknessBed().getDoubleValue();
                                double bottom = topMD_meter + thikness_meter;

                                if (y1_meter < topMD_meter || y1_meter > bottom) {
                                    currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(y1_meter);
                                    formationChanged = true;
                                }
                            }

                            // With no formation at this depth the point is rejected; when the
                            // formation is unchanged, the previous selection result carries over.
                            if (currentFormation == null) {
                                formaitonSelected = false;
                            } else if (formationChanged) {
                                String name = currentFormation.getName();
                                ArrayList<String> selectedItems = formationsDescriptor.getSelectedItems();

                                if (selectedItems != null && selectedItems.contains(name)) {
                                    formaitonSelected = true;
                                } else {
                                    formaitonSelected = false;
                                }
                            }

                            if (!formaitonSelected) {
                                if (item == size - 1) {
                                    isLineDisplayed = true;
                                    _drawPath(item, series, g2, pass, s, dataset);
                                }
                                continue;
                            }
                        } else if (lithologyFilterEnabled) {
                            //Filter Data for lithology selection ...
                            if (!isNewLithImpl) {
                                // The old lithology path caches the segment that contains the
                                // depth and looks up a new one only when the depth leaves its
                                // range; the segment's code is matched against the selection as a
                                // string.
                                boolean lithSegmentChanged = false;
                                if (currentLithSegment == null) {
                                    currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(y1_meter);
                                    lithSegmentChanged = true;
                                } else {
                                    double starty_meter = currentLithSegment.getY1();
                                    double endy_meter = currentLithSegment.getY2();

                                    if (y1_meter < starty_meter || y1_meter > endy_meter) {
                                        currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(y1_meter);
                                        lithSegmentChanged = true;
                                    }
                                }

                                if (currentLithSegment == null) {
                                    lithologySelected = false;
                                } else if (lithSegmentChanged) {
                                    int lithCode = currentLithSegment.getLithCode();
                                    ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();

                                    if (selectedItems != null && selectedItems.contains(String.valueOf(lithCode))) {
                                        lithologySelected = true;
                                    } else {
                                        lithologySelected = false;
                                    }
                                }
                            } else if (lithologySeries != null && lithYArray != null) {
                                // The new path converts the depth into the lithology series' unit
                                // and reads the code without interpolation, within the gap
                                // tolerance; a NaN result leaves the point unselected, and a code
                                // of 3.0 is matched as "3".
                                double lithdepth = y1_meter * lithDepthRatio;

                                double lithCode = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithologySeries, lithYArray, lithdepth, lithologyGapInterval);

                                lithologySelected = false;
                                if (!Double.isNaN(lithCode)) {
                                    ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();

                                    if (selectedItems != null && selectedItems.contains(String.valueOf((int) lithCode))) {
                                        lithologySelected = true;
                                    } else {
                                        lithologySelected = false;
                                    }
                                }
                            }

                            if (!lithologySelected) {
                                if (item == size - 1) {
                                    isLineDisplayed = true;
                                    _drawPath(item, series, g2, pass, s, dataset);
                                }
                                continue;
                            }
                        }

                        // Turns data values into Java2D coordinates for the current data area; a
                        // NaN value gives a NaN coordinate here.
                        transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
                        transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);

                        s.getLastItemIndex();
                        y2 = Double.NaN;
                        // k is the index of the previous drawn point. With any filter or selection
                        // flag on, it is the last point that got this far (lastItemIndex), not
                        // item - 1. When there is no previous point (k < 0), y2 stays NaN.
                        int k = item - 1;
                        if (xFilterEnabled || yFilterEnabled || formaitonSelected || lithologySelected) {
                            k = lastItemIndex;
                        }

                        if (k >= 0) {
                            // The previous depth goes through the same scaling, TVD and datum
                            // steps as y1, so the gap test below compares like with like.
                            y2 = originalSeries.getY(k).doubleValue();
                            y2 = y2 * yRatio;

                            if (getRendererMode() == WellAttributes.TVD_MODE) {
                                if (getWpe() != null) {
                                    double tvd = getWpe().getTVD(y2);
                                    y2 = tvd;
                                }
                            }

                            //series should be OMIT for Datum value ...
                            if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                                if (getDatum() == 1) {
                                    y2 = y2 - tmpAirGap * datamRatio;
                                } else if (getDatum() == 3) {
                                    y2 = y2 - (tmpAirGap + tmpWaterDepth) * datamRatio;
                                }
                            } else {
                                if (getDatum() == 2) {      //For onshore datum G.L. ...
                                    y2 = y2 - tmpAirGap * datamRatio;
                                }
                            }

                            // If the previous point lies above the datum, the current point is
                            // skipped and lastItemIndex is not updated.
                            if (y2 < 0) {
                                continue;
                            }
                        }

                        lastItemIndex = item;

                        // NaN values always break the line. Otherwise, ignoreGaps keeps line plots
                        // joined, and a depth jump larger than getGapInterval() starts a new
                        // segment unless scatterPlot or mixedRenderingMode is set. With an
                        // interval of 10 and depths of 100 then 115, the jump is 15 and the path
                        // moves instead of joining. When y2 is NaN the comparison is false, so the
                        // point counts as valid.
                        boolean isValid = true;
                        if (Double.isNaN(x1) || Double.isNaN(y1)) {
                            isValid = false;
                        } else {
                            if (ignoreGaps && !scatterPlot && !mixedRenderingMode) {
                                isValid = true;
                            } else if (Math.abs(y1 - y2) > getGapInterval() && !scatterPlot && !mixedRenderingMode) {
                                isValid = false;
                            } else {
                                isValid = true;
                            }
                        }

                        if (!(Double.isNaN(transX1) || Double.isNaN(transY1))) {
                            float xPixel = (float) transX1;
                            float yPixel = (float) transY1;
                            PlotOrientation orientation = plot.getOrientation();
                            // For a horizontal plot the data axes swap screen directions, so the
                            // pixel coordinates are exchanged.
                            if (orientation == PlotOrientation.HORIZONTAL) {
                                xPixel = (float) transY1;
                                yPixel = (float) transX1;
                            }

                            // Without smooth rendering, each valid point joins the previous good
                            // one, and any other point starts a new subpath.
                            if (!isSmoothRendering()) {
                                if (s.isLastPointGood() && isValid) {

                                    s.seriesPath.lineTo(xPixel, yPixel);
                                    isLineDisplayed = true;
                                } else {
                                    s.seriesPath.moveTo(xPixel, yPixel);
                                }
                            } else if (s.isLastPointGood() && isValid && isDisplay && (xFilterEnabled || yFilterEnabled || (item != 0 && (item % 2 == 0)))) {
                                boolean samePointPixel = false;

                                if (isSmoothRendering() && !xFilterEnabled && !yFilterEnabled) {
                                    samePointPixel = isSamePointPixel((int) xPixel, (int) yPixel);
                                }

                                if (!samePointPixel) {
                                    s.seriesPath.lineTo(xPixel, yPixel);
                                    isLineDisplayed = true;
                                }

                                lastXPixel = (int) xPixel;
                                lastYPixel = (int) yPixel;
                            } else if (s.isLastPointGood() && isValid && isDisplay && (item == 0 || (item % 2 != 0)) && (mixedRenderingMode || ignoreGaps)) {
                                boolean samePointPixel = false;
                                if (isSmoothRendering()) {
                                    samePointPixel = isSamePointPixel((int) xPixel, (int) yPixel);
                                }

                                if (!samePointPixel) {
                                    s.seriesPath.lineTo(xPixel, yPixel);
                                    isLineDisplayed = true;
                                }
                                lastXPixel = (int) xPixel;
                                lastYPixel = (int) yPixel;
                            } else if (!s.isLastPointGood() || !isValid) {
                                s.seriesPath.moveTo(xPixel, yPixel);
                            }

                            // Only a valid point marks the last point good; an invalid point with
                            // finite pixels has already started a new subpath through moveTo
                            // above.
                            if (isValid) {
                                s.setLastPointGood(true);
                            }
                        } else {
                            s.setLastPointGood(false);
                        }

                        // Reaching the last index draws the accumulated path once for the whole
                        // series.
                        if (item == size - 1) {
                            _drawPath(item, series, g2, pass, s, dataset);
                        }
                    }

                }
            } else {
                super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
            }
        } else {
            super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
        }
    }

    /**
     * If nothing was joined since the last call and more than two items were seen, shapes are
     * switched on for the series with notify held false during the change; the flag is then reset
     * and the path is drawn by the parent.
     */
    private void _drawPath(int item, int series, Graphics2D g2, int pass, XYLineAndShapeRenderer.State s, XYDataset dataset) {
        if (!isLineDisplayed && item > 1) {
            notify = false;
            setSeriesShapesVisible(series, true);
            notify = true;

        }
        isLineDisplayed = false;

        drawFirstPassShape(g2, pass, series, item, s.seriesPath);
        if (isDebugFlag()) {
            System.out.println("DEBUG:: Total Same Pixel Points are : " + pointIndex + " Out of " + item + "  In " + dataset.getSeriesKey(series).toString());
        }
    }

    /**
     * Uses the caller's air gap and datum, unlike the two-argument form, which takes them from
     * this renderer.
     */
    @Override
    public double getEMWKgm3FromPressure(double pressPascal, double depthMDMeters, double airgapMeters, int datum) {
        return EMWEquations.getInstance().getEMWForDatum(pressPascal, depthMDMeters, airgapMeters, datum, getWpe());
    }

    @Override
    public double getEMWKgm3FromPressure(double pressPascal, double md_meter) {

        return EMWEquations.getInstance().getEMWForDatum(pressPascal, md_meter, getAirGap(), getDatum(), getWpe());
    }

    @Override
    public double getPressGradientPa_m(double pressPascal, double md_meter) {
        return EMWEquations.getInstance().getPressureGradient(pressPascal, md_meter, getAirGap(), getDatum(), getWpe());
    }

    /**
     * @return the renderingType
     */
    @Override
    public int getRenderingType() {
        return renderingType;
    }

    /**
     * @param renderingType the renderingType to set
     */
    @Override
    public void setRenderingType(int renderingType) {
        this.renderingType = renderingType;
    }

}
