/*
 * Builds and tunes the JFreeChart plots used for added tracks, through one lazily created
 * instance. CreateStackedPlot gives each data series its own dataset, MDTVDGapRenderer and top
 * domain axis on one XYPlot, with a shared measured-depth range axis. Callers then run
 * updateDomainRange to set each domain axis from the data scale range for its unit, and
 * updateAccessLabelColor to paint each axis label in its series color. Both of those methods pair
 * dataset, renderer and domain axis by the same index, which CreateStackedPlot sets up. Series
 * colors come from a fixed palette through a static index shared by all plots.
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class AddTrack_Plot_Manager {

    private static AddTrack_Plot_Manager singleton;
    /**
     * Static and shared across every plot built, so colors continue from one chart to the next
     * instead of restarting per chart.
     */
    private static int colorIndex = 0;
    /**
     * Palette filled once by the constructor and read through colorIndex.
     */
    private Color[] colors;

    /**
     * Creates the single instance on first call, which also fills the palette.
     */
    public static AddTrack_Plot_Manager getInstance() {
        if (singleton == null) {
            singleton = new AddTrack_Plot_Manager();
        }
        return singleton;
    }

    private void initColors() {
        colors = new Color[12];
        colors[0] = Color.RED;
        colors[1] = Color.BLUE;
        colors[2] = Color.MAGENTA;
        colors[3] = Color.ORANGE;
        colors[4] = Color.PINK;
        colors[5] = Color.YELLOW;
        colors[6] = Color.GREEN;
        colors[7] = Color.MAGENTA.darker();
        colors[8] = Color.LIGHT_GRAY;
        colors[9] = Color.YELLOW.darker();
        colors[10] = Color.BLUE.brighter();
        colors[11] = Color.CYAN;
    }

    private AddTrack_Plot_Manager() {
        initColors();
    }

    /**
     * For each domain axis whose label does not contain DUMMY in any letter case, copies the
     * series 0 paint of the same-index renderer onto the axis label. Any exception, such as from a
     * null label or a missing renderer, is swallowed, and that axis keeps its label paint.
     */
    public void updateAccessLabelColor(ChartPanel cp) {
        XYPlot plot = cp.getChart().getXYPlot();
        int domainAxisCount = plot.getDomainAxisCount();

        for (int i = 0; i < domainAxisCount; i++) {
            try {
                if (!plot.getDomainAxis(i).getLabel().toString().trim().toUpperCase().contains("DUMMY")) {
                    Paint seriesPaint = plot.getRenderer(i).getSeriesPaint(0);
                    if (seriesPaint != null) {
                        plot.getDomainAxis(i).setLabelPaint(seriesPaint);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets each domain axis i from the data scale range for the unit of the first series in
     * dataset i. With an MDTVDGapRenderer the unit is that renderer's series 0 unit; otherwise it
     * is the x UOM's current symbol. The category always comes from the x UOM. Datasets that are
     * not XYSeriesCollections, are empty, or whose first series is not a DataSeries are skipped.
     */
    public void updateDomainRange(ChartPanel cp) {
        if (cp.getChart().getPlot() instanceof org.jfree.chart.plot.XYPlot) {
            int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
            for (int i = 0; i < datasetCount; i++) {
                XYDataset dataset = cp.getChart().getXYPlot().getDataset(i);
                ValueAxis domainAxis = cp.getChart().getXYPlot().getDomainAxis(i);
                if (domainAxis != null && dataset != null && dataset instanceof XYSeriesCollection) {
                    XYSeriesCollection collection = (XYSeriesCollection) dataset;
                    if (collection.getSeriesCount() > 0) {
                        XYSeries series = collection.getSeries(0);
                        if (series != null && series instanceof DataSeries) {
                            DataSeries ds = (DataSeries) series;
                            UOM xunits = ds.getXunits();
                            if (xunits != null) {
                                XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer(i);
                                if (renderer instanceof MDTVDGapRenderer) {
                                    MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
                                    String currentSeriesUnit = dGapRenderer.getCurrentSeriesUnit(0);
                                    if (currentSeriesUnit != null && !currentSeriesUnit.trim().equals("")) {
                                        String[] range = DataScaleReader.getRangeForPlot(xunits.getCategory(), currentSeriesUnit);
                                        // The reader returns the bounds as strings, lower then
                                        // upper. For example, {"0", "150"} sets the axis to 0
                                        // through 150, while a blank or non-numeric bound leaves
                                        // the axis range unchanged.
                                        if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                                            try {
                                                domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                    }
                                } else {
                                    String currentSeriesUnit = xunits.getCurrentUnitSymbol();
                                    if (currentSeriesUnit != null && !currentSeriesUnit.trim().equals("")) {
                                        String[] range = DataScaleReader.getRangeForPlot(xunits.getCategory(), currentSeriesUnit);
                                        if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                                            try {
                                                domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                            } catch (NumberFormatException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one dataset, renderer and domain axis per map entry, at consecutive indices from 0, and
     * sets one range axis labeled with the measured-depth unit. Entries are handled in HashMap
     * iteration order, not in the order the series were selected. A null or empty map leaves the
     * plot untouched.
     */
    public void CreateStackedPlot(XYPlot plot, HashMap<String, DataSeries> SeriesListWithId, int gapInterval) {

        if (SeriesListWithId != null && SeriesListWithId.size() > 0) {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            List<String> unitsList = new ArrayList<String>();

            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            // Change events are suspended while datasets, renderers and axes are set, then
            // re-enabled once at the end.
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            for (Object entity : SeriesListWithId.entrySet()) {

                if (entity instanceof Map.Entry) {

                    Map.Entry mapEntity = (Map.Entry) entity;

                    XYSeriesCollection dataset = new XYSeriesCollection();

                    DataSeries dataSeries = (DataSeries) mapEntity.getValue();
                    dataset.addSeries(dataSeries);

                    MDTVDGapRenderer splinerenderer = new MDTVDGapRenderer(true, false);

                    GenericChartDisplaySetting chartDisplaySetting = GenericChartDisplaySetting.getInstance();
                    
                    // The x UOM's category is looked up first as a unit category name, then as a
                    // unit class; the unit string found becomes the renderer's series unit.
                    UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(dataSeries.getXunits().getCategory());
                    if (unitCategoryForName == null) {
                        unitCategoryForName = UOMRegistry.getUnitCategoryForClass(dataSeries.getXunits().getCategory());
                    }
                    splinerenderer.setCurrentSeriesUnit(0,unitCategoryForName.getUnitString());
                    String depthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
                    splinerenderer.setCurrentYUnit(depthUnit);

                    splinerenderer.setDrawSeriesLineAsPath(true);

                    splinerenderer.setRendererMode(chartDisplaySetting.getRenderingMode());

                    splinerenderer.setGapInterval(gapInterval);

                    splinerenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
                    // The index is advanced before use and wraps from 9 back to 0, so the very
                    // first series drawn gets colors[1].
                    colorIndex++;
                    if (colorIndex > 9) {
                        colorIndex = 0;
                    }
                    splinerenderer.setSeriesPaint(0, colors[colorIndex]);

                    // Dataset and renderer share index i, which updateDomainRange and
                    // updateAccessLabelColor rely on.
                    plot.setDataset(i, dataset);
                    plot.setRenderer(i, splinerenderer);
                    xIndex = 0;

                    String currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);

                    // Series sharing a unit with an earlier one reuse that earlier domain axis
                    isUnitPresent = false;
                    for (int j = 0; j < unitsList.size(); j++) {
                        if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                            isUnitPresent = true;
                            xIndex = j;
                            break;
                        }
                    }

                    String logName = "";
                    try {
                        logName = dataSeries.getKey().toString().trim();
                    } catch (Exception e) {
                    }
                    // getKey is turned into a string; if it reads "null", the label of legend item
                    // i is used instead.
                    if (logName == null || logName.equals("null")) {
                        LegendItem leagent = plot.getLegendItems().get(i);
                        if (leagent.getLabel() != null) {
                            logName = leagent.getLabel().trim();
                        }
                    }

                    // The axis label is the log name followed by its unit in parentheses.
                    NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                    domainAxis.setInverted(instance.isDomainAxisInverted());

                    plot.setDomainAxis(i, domainAxis);
                    plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);

                    unitsList.add(currentUnitSymbol);
                    // Example: with units API, ohm.m and API in that order, the third dataset maps
                    // to axis 0. Its own axis 2 is still added, with tick labels and marks painted
                    // in the label background color, so only one scale shows for that unit.
                    if (!isUnitPresent) {
                        plot.mapDatasetToDomainAxis(i, i);
                    } else {
                        domainAxis.setTickLabelPaint(lbl.getBackground());
                        domainAxis.setTickMarkPaint(lbl.getBackground());
                        plot.mapDatasetToDomainAxis(i, xIndex);

                    }

                    // Only the first entry creates the depth axis, so the unit is appended once,
                    // giving for example Measured Depth(ft) when the unit string is ft.
                    if (i == 0) {
                        String measuredDepthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
                        ylabel = ylabel + "(" + measuredDepthUnit + ")";
                        NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                        chartDepthAxis.setInverted(instance.isRangeAxisInverted());
                        plot.setRangeAxis(chartDepthAxis);

                    }

                    i++;
                    plot.setBackgroundPaint(instance.getPlotBGColorForDisplay());
                }
            }
            plot.setNotify(true);
        }

    }
}
