package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * Adds log series to an XYPlot. Each series gets its own dataset and renderer index, and series
 * sharing a unit share one visible domain axis.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

    private Color[] colors;
    /**
     * Shared position in the 10-colour cycle, advanced once per added series outside the caliper
     * method.
     */
    private static int colorIndex = 0;

    private final JLabel lbl;

    /**
     * Does nothing unless the series and both its units are non-null. Any dataset and renderer
     * already at index are replaced.
     */
    public void addCaliperInWellDesign(int index,
                                       XYPlot plot, DataSeries dataSeries,
                                       String wellID, String wellboreID, int gapInterval) {
        if (dataSeries != null && dataSeries.getXunits() != null && dataSeries.getYunits() != null) {
            XYSeriesCollection dataset = new XYSeriesCollection();
            dataset.addSeries(dataSeries);

            DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
            splinerenderer.setGapInterval(gapInterval);
            splinerenderer.setDrawSeriesLineAsPath(true);
            splinerenderer.setDivideXValBy2(true);
            plot.setDataset(index, dataset);
            plot.setRenderer(index, splinerenderer);
            if (PB_LogColorReader.useUnitCategoryColor()) {
                Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries);
                splinerenderer.setSeriesPaint(0, colorForSeries);
            } else {
                splinerenderer.setSeriesPaint(0, Color.RED);
            }
            String logName = "";
            try {
                logName = dataSeries.getKey().toString().trim();
            } catch (Exception e) {
            }

            String currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
            // Axis for the well schematic: hides tick labels, ignores label changes and keeps the range symmetric around zero
            NumberAxisExt domainAxis = new NumberAxisExt("Well Schematic") {
                @Override
                public java.util.List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
                    java.util.List refreshTicks = super.refreshTicks(g2, state, dataArea, edge);
                    java.util.List list = new ArrayList();
                    for (Object object : refreshTicks) {
                        if (object instanceof NumberTick) {
                            NumberTick tick = (NumberTick) object;
                            double value = tick.getValue();
                            // Only NumberTick entries are kept, each replaced by an empty,
                            // NaN-valued minor tick.
                            list.add(new NumberTick(TickType.MINOR, Double.NaN, "", TextAnchor.TOP_CENTER, TextAnchor.CENTER, 0.0));
                        }
                    }
                    return list;
                }

                @Override
                public void setLabel(String label) {
                }

                @Override
                public void setRange(Range range) {
                    double upperBound = range.getUpperBound();
                    if (upperBound > 0) {
                        super.setRange(new Range(upperBound * -1, upperBound));
                    }
                }

                @Override
                public void setRange(double lower, double upper) {
                    super.setRange(upper * -1, upper);
                }

            };
            plot.setDomainAxis(index, domainAxis);
            plot.setDomainAxisLocation(index, AxisLocation.TOP_OR_LEFT);
            plot.mapDatasetToDomainAxis(index, index);
            // This turns off domain zooming for the whole plot, not just this axis.
            plot.setDomainZoomable(false);
        }
    }

    /**
     * This method adds a new series
     *
     * @param plot
     * @param dataSeries
     * @param wellID
     * @param wellboreID
     * @param datasetLocation
     * @param gapInterval
     * @param currentXunit
     */
    public void addNewSeriesInExistingPlot(XYPlot plot,
                                           DataSeries dataSeries,
                                           String wellID, String wellboreID, int datasetLocation, int gapInterval, String currentXunit) {

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        JLabel lbl = new JLabel();
        XYSeriesCollection dataset = new XYSeriesCollection();
        XYDataset compositCollection = null;
        XYItemRenderer compositrenderer = null;
        int rendererCount = plot.getRendererCount();
        List<String> unitsList = new ArrayList<String>();
        // Collect the distinct unit symbols of every other renderer. Renderers of other types and
        // null units are skipped. The duplicate check here is exact, while the match below trims
        // and ignores case.
        for (int i = 0; i < rendererCount; i++) {
            if (i != datasetLocation) {
                XYItemRenderer renderer = plot.getRenderer(i);
                if (renderer instanceof DynamicUnitAndWellMDTVDRenderer) {
                    DynamicUnitAndWellMDTVDRenderer drenderer = (DynamicUnitAndWellMDTVDRenderer) renderer;
                    String currentSeriesUnit = drenderer.getCurrentSeriesUnit(0);
                    if (currentSeriesUnit != null && !unitsList.contains(currentSeriesUnit)) {
                        unitsList.add(currentSeriesUnit);
                    }
                }
            }
        }

        int xIndex = 0;
        dataset.addSeries(dataSeries);
        DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
        splinerenderer.updateSurvey();
        splinerenderer.setGapInterval(gapInterval);
        splinerenderer.setDrawSeriesLineAsPath(true);
        plot.setDataset(datasetLocation, dataset);
        plot.setRenderer(datasetLocation, splinerenderer);

        // colorIndex is static, so the cycle is shared by every instance. It always stays in 0..9,
        // so colors needs at least 10 entries.
        if (colorIndex > 9) {
            colorIndex = 0;
        }
        if (PB_LogColorReader.useUnitCategoryColor()) {
            // This overload passes the plot to the colour lookup, unlike the other overload.
            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
            splinerenderer.setSeriesPaint(0, colorForSeries);
        } else {
            splinerenderer.setSeriesPaint(0, colors[colorIndex]);
        }
        colorIndex = (colorIndex + 1);
        if (colorIndex > 9) {
            colorIndex = 0;
        }

        xIndex = 0;
        String currentUnitSymbol;
        if (currentXunit == null) {
            currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
        } else {
            currentUnitSymbol = currentXunit;
        }
        boolean isUnitPresent = false;
        // No break is used, so the last matching unit wins. xIndex is a position in unitsList but
        // is used as a domain axis index, which relies on each distinct unit's axis sitting at the
        // index of its order of first appearance.
        for (int j = 0; j < unitsList.size(); j++) {
            if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                isUnitPresent = true;
                xIndex = j;
            }
        }
        // A null key makes toString throw, and the exception is swallowed, leaving logName empty,
        // never null. The legend fallback therefore runs only when the key's text is "null".
        String logName = "";
        try {
            logName = dataSeries.getKey().toString().trim();
        } catch (Exception e) {
        }
        if (logName == null || logName.equals("null")) {
            // The legend must hold an item at this dataset index, or get throws.
            LegendItem leagent = plot.getLegendItems().get(datasetLocation);
            if (leagent.getLabel() != null) {
                logName = leagent.getLabel().trim();
            }

        }
        NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
        
         if (dataSeries != null && dataSeries.getXunits() != null) {
                String unitCategory = dataSeries.getXunits().getCategory();
                String symbol = splinerenderer.getCurrentSeriesUnit(0);
                String[] range = DataScaleReader.getRangeForPlot(unitCategory, symbol);
                // Only the first entry is checked for blank. A non-numeric entry makes
                // Double.valueOf throw NumberFormatException out of this method.
                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                    domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                }
            }
        domainAxis.setInverted(instance.isDomainAxisInverted());
        int axisLocation = 0;
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis domainAxis1 = plot.getDomainAxis(i);
            if (domainAxis1 == null) {
                axisLocation = i;
                break;
            }
            // Axes labelled "Unknown" (any case) or containing "DUMMY" (any case) are
            // placeholders, and their slot is reused.
            if (domainAxis1.getLabel().trim().equalsIgnoreCase("Unknown")) {
                axisLocation = i;
                break;
            } else if (domainAxis1.getLabel().trim().toUpperCase().contains("DUMMY")) {
                axisLocation = i;
                break;
            }
        }
        // Unlike the overload without a location, this search starts at 0, so with no reusable
        // slot the new axis replaces axis 0. With 3 ordinary axes and datasetLocation 5 the result
        // is 0, not 3.
        axisLocation = Math.min(axisLocation, datasetLocation);
        plot.setDomainAxis(axisLocation, domainAxis);
        plot.setDomainAxisLocation(axisLocation, AxisLocation.TOP_OR_LEFT);
        // A new unit gets its own axis. A repeated unit maps the dataset to the axis of that unit
        // instead. The axis built here is still installed at axisLocation, with its ticks painted
        // in the label background colour so they blend in.
        if (!isUnitPresent) {
            unitsList.add(currentUnitSymbol);
            plot.mapDatasetToDomainAxis(datasetLocation, axisLocation);
        } else {

            if (datasetLocation != xIndex) {
                domainAxis.setTickLabelPaint(lbl.getBackground());
                domainAxis.setTickMarkPaint(lbl.getBackground());
            }
            plot.mapDatasetToDomainAxis(datasetLocation, xIndex);
        }
        if (compositCollection != null) {

            int index = plot.getRendererCount();
            index = index >= datasetLocation + 1 ? index : datasetLocation + 1;
            plot.setDataset(index, compositCollection);
            plot.setRenderer(index, compositrenderer);

        }
    }

    /**
     * This method adds a new series
     *
     * @param plot
     * @param dataSeries
     * @param wellID
     * @param wellboreID
     * @param gapInterval
     * @param currentXunit
     */
    public void addNewSeriesInExistingPlot(XYPlot plot,
                                           DataSeries dataSeries,
                                           String wellID, String wellboreID, int gapInterval, String currentXunit) {

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        JLabel lbl = new JLabel();
        XYSeriesCollection dataset = new XYSeriesCollection();
        int datasetLocation = 0;
        XYDataset compositCollection = null;
        XYItemRenderer compositrenderer = null;
        // Find the first free dataset slot: stop at a null or empty dataset, or at the first
        // dataset whose first series key contains "Composite". The loop condition guarantees that
        // series 0 exists.
        while (plot.getDataset(datasetLocation) != null && plot.getDataset(datasetLocation).getSeriesCount() != 0) {
            if (plot.getDataset(datasetLocation).getSeriesKey(0).toString().contains("Composite")) {
                // If the slot before the composite holds a series keyed "0", reuse that slot and
                // leave the composite where it is. For example, datasets [A, "0", Composite] give
                // datasetLocation 1. Otherwise the composite is captured, and the new series takes
                // its slot.
                if (datasetLocation != 0 && plot.getDataset(datasetLocation - 1).getSeriesKey(0).toString().trim().equals("0")) {
                    datasetLocation--;
                } else {
                    compositCollection = plot.getDataset(datasetLocation);
                    compositrenderer = plot.getRenderer(datasetLocation);
                }
                break;
            }
            datasetLocation++;
        }
        int rendererCount = plot.getRendererCount();
        List<String> unitsList = new ArrayList<String>();
        for (int i = 0; i < rendererCount; i++) {
            if (i != datasetLocation) {
                XYItemRenderer renderer = plot.getRenderer(i);
                if (renderer instanceof DynamicUnitAndWellMDTVDRenderer) {
                    DynamicUnitAndWellMDTVDRenderer drenderer = (DynamicUnitAndWellMDTVDRenderer) renderer;
                    String currentSeriesUnit = drenderer.getCurrentSeriesUnit(0);
                    if (currentSeriesUnit != null && !unitsList.contains(currentSeriesUnit)) {
                        unitsList.add(currentSeriesUnit);
                    }
                }
            }
        }

        int xIndex = 0;
        dataset.addSeries(dataSeries);
        DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
        splinerenderer.setGapInterval(gapInterval);
        splinerenderer.setDrawSeriesLineAsPath(true);
        plot.setDataset(datasetLocation, dataset);
        plot.setRenderer(datasetLocation, splinerenderer);

        if (colorIndex > 9) {
            colorIndex = 0;
        }
        if (PB_LogColorReader.useUnitCategoryColor()) {
            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries);
            splinerenderer.setSeriesPaint(0, colorForSeries);
        } else {
            splinerenderer.setSeriesPaint(0, colors[colorIndex]);
        }
        colorIndex = (colorIndex + 1);
        if (colorIndex > 9) {
            colorIndex = 0;
        }

        xIndex = 0;
        String currentUnitSymbol;
        if (currentXunit != null) {
            currentUnitSymbol = currentXunit;
            // Pushing the given unit into the renderer makes the range lookup below use it too.
            // The other overload only uses it for the label.
            splinerenderer.setCurrentSeriesUnit(0, currentXunit);
        } else {
            currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
        }
        boolean isUnitPresent = false;
        for (int j = 0; j < unitsList.size(); j++) {
            if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                isUnitPresent = true;
                xIndex = j;
            }
        }
        String logName = "";
        try {
            logName = dataSeries.getKey().toString().trim();
        } catch (Exception e) {
        }

        if (logName == null || logName.equals("null")) {
            LegendItem leagent = plot.getLegendItems().get(datasetLocation);
            if (leagent.getLabel() != null) {
                logName = leagent.getLabel().trim();
            }

        }
        NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
        if (dataSeries != null && dataSeries.getXunits() != null) {
                String unitCategory = dataSeries.getXunits().getCategory();
                String symbol = splinerenderer.getCurrentSeriesUnit(0);
                String[] range = DataScaleReader.getRangeForPlot(unitCategory, symbol);
                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                    domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                }
            }
        domainAxis.setInverted(instance.isDomainAxisInverted());
        // Starting at the axis count means the axis is appended when no slot is null or a
        // placeholder. The min below still caps it at datasetLocation.
        int axisLocation = plot.getDomainAxisCount();
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis domainAxis1 = plot.getDomainAxis(i);
            if (domainAxis1 == null) {
                axisLocation = i;
                break;
            }
            if (domainAxis1.getLabel().trim().equalsIgnoreCase("Unknown")) {
                axisLocation = i;
                break;
            } else if (domainAxis1.getLabel().trim().toUpperCase().contains("DUMMY")) {
                axisLocation = i;
                break;
            }

        }
        axisLocation = Math.min(axisLocation, datasetLocation);
        plot.setDomainAxis(axisLocation, domainAxis);
        plot.setDomainAxisLocation(axisLocation, AxisLocation.TOP_OR_LEFT);
        if (!isUnitPresent) {
            unitsList.add(currentUnitSymbol);
            plot.mapDatasetToDomainAxis(datasetLocation, axisLocation);
        } else {

            if (datasetLocation != xIndex) {
                domainAxis.setTickLabelPaint(lbl.getBackground());
                domainAxis.setTickMarkPaint(lbl.getBackground());
            }
            plot.mapDatasetToDomainAxis(datasetLocation, xIndex);
        }
        if (compositCollection != null) {

            // Re-add the captured composite after every existing renderer, at index
            // datasetLocation + 1 or higher. For example, 3 renderers and datasetLocation 4 give
            // index 5.
            int index = plot.getRendererCount();
            index = index >= datasetLocation + 1 ? index : datasetLocation + 1;
            plot.setDataset(index, compositCollection);
            plot.setRenderer(index, compositrenderer);

        }
    }

    /**
     * Does nothing for a null or empty map. Dataset, renderer and axis indices follow HashMap
     * iteration order, not insertion order.
     */
    public void CreateStackedPlot(XYPlot plot, HashMap<String, DataSeries> SeriesListWithId, String wellID, String wellboreID, int gapInterval) {


        if (SeriesListWithId != null && SeriesListWithId.size() > 0) {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

            XYSeriesCollection dataset = null;
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            // Suppresses change events while the datasets are rebuilt. Re-enabling notification
            // below triggers one refresh.
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            for (Object entity : SeriesListWithId.entrySet()) {
                if (entity instanceof Map.Entry) {
                    Map.Entry mapEntity = (Map.Entry) entity;
                    dataset = new XYSeriesCollection();

                    DataSeries dataSeries = (DataSeries) mapEntity.getValue();
                    dataset.addSeries(dataSeries);
                    DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                    splinerenderer.updateSurvey();
                    splinerenderer.setGapInterval(gapInterval);
                    splinerenderer.setDrawSeriesLineAsPath(true);
                    plot.setDataset(i, dataset);
                    plot.setRenderer(i, splinerenderer);
                    xIndex = 0;
                    String currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
                    isUnitPresent = false;
                    for (int j = 0; j < unitsList.size(); j++) {
                        if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                            isUnitPresent = true;
                            xIndex = j;
                        }
                    }
                    String logName = "";
                    try {
                        logName = dataSeries.getKey().toString().trim();
                    } catch (Exception e) {
                    }

                    if (logName == null || logName.equals("null")) {
                        LegendItem leagent = plot.getLegendItems().get(i);
                        if (leagent.getLabel() != null) {
                            logName = leagent.getLabel().trim();
                        }
                    }
                    NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                    domainAxis.setInverted(instance.isDomainAxisInverted());
                    plot.setDomainAxis(i, domainAxis);
                    plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                    if (!isUnitPresent) {
                        unitsList.add(currentUnitSymbol);
                        plot.mapDatasetToDomainAxis(i, i);
                    } else {
                        // No index check is needed here: a repeated unit was first seen at an
                        // earlier series, so xIndex is always below i.
                        domainAxis.setTickLabelPaint(lbl.getBackground());
                        domainAxis.setTickMarkPaint(lbl.getBackground());
                        plot.mapDatasetToDomainAxis(i, xIndex);
                    }

                    // The depth axis is built once, from the first series. If the utility returns
                    // m, the label reads "Measured Depth(m)".
                    if (i == 0) {
                        String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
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
