package com.prinonex.xkria.energy.plots.mod;
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.energy.plots.renderer.DepthStretchingRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;

import ncsa.hdf.object.h5.H5File;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Stacked and depth-stretch plot builders for log plots, plus a helper that
 * maps a datum code to its label and a domain-axis label updater.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

    private Color[] colors;
    /**
     * Static, so the 0..9 cycle is shared by every instance and carries over from one call to the
     * next. The colors array indexed by it must hold at least ten entries.
     */
    private static int colorIndex = 0;
    private final JLabel lbl;

    /**
     * Method to create a Stacked plot of logs
     *
     * @param hdffile
     * @param plot
     * @param SeriesListWithId
     * @param wellID
     */
    public void CreateStackedPlot(H5File hdffile, final XYPlot plot, HashMap<String, DataSeries> SeriesListWithId, String wellID, String wellboreID, int gapInterval) {
        if (SeriesListWithId != null && SeriesListWithId.size() > 0) {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            // Change events are held back while datasets, renderers and axes are replaced.
            // Listeners then see one update when notification is switched back on.
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            // HashMap iteration order is unspecified. Dataset indices, and which series owns an
            // axis that other series share, may therefore differ between calls with the same map.
            for (Object entity : SeriesListWithId.entrySet()) {
                if (entity instanceof Map.Entry) {
                    @SuppressWarnings("rawtypes")
                    Map.Entry mapEntity = (Map.Entry) entity;

                    XYSeriesCollection dataset = new XYSeriesCollection();
                    DataSeries dataSeries = (DataSeries) mapEntity.getValue();
                    // The collection holds a single series, so series index 0 is the only one the
                    // renderer paints or reports a unit for.
                    dataset.addSeries(dataSeries);

                    final DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(hdffile, dataset, wellID, wellboreID);
                    splinerenderer.updateSurvey(hdffile);
                    // The series keyed "ddr.events.Mud_Weight" keeps whatever gap interval the
                    // renderer already has. Every other series gets gapInterval.
                    if (!"ddr.events.Mud_Weight".equals(mapEntity.getKey().toString())) {
                        splinerenderer.setGapInterval(gapInterval);
                    }
                    splinerenderer.setDrawSeriesLineAsPath(true);
                    if (PB_LogColorReader.useUnitCategoryColor()) {
                        Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
                        splinerenderer.setSeriesPaint(0, colorForSeries);
                    }
                    plot.setDataset(i, dataset);
                    plot.setRenderer(i, splinerenderer);

                    String currentUnitSymbol;
                    xIndex = 0;
                    // The axis unit comes from the renderer's current unit, which is also the key
                    // for axis sharing below.
                    currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
                    isUnitPresent = false;
                    // This is a trimmed, case-insensitive match against units already given a
                    // visible axis. At most one entry can match, since a unit is added only when
                    // it is absent. xIndex is the unit's position in unitsList, and it is passed
                    // straight to mapDatasetToDomainAxis as an axis index.
                    for (int j = 0; j < unitsList.size(); j++) {
                        if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                            isUnitPresent = true;
                            xIndex = j;
                        }
                    }
                    String logName = "";

                    // A null key throws inside the try and leaves logName empty. Only a key whose
                    // string form is "null" falls back to the legend item at index i. That lookup
                    // needs the legend to already hold at least i + 1 items.
                    try {
                        logName = dataSeries.getKey().toString().trim();
                    } catch (Exception e) {
                    }
                    if (logName == null || logName.equals("null")) {
                        LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                        if (leagent.getLabel() != null) {
                            logName = leagent.getLabel().trim();
                        }
                    }
                    // The axis title is the log name plus its unit. For example, log "GR" in API
                    // gives "GR (API)".
                    final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                    if (dataSeries != null && dataSeries.getXunits() != null) {
                        String[] range = DataScaleReader.getRangeForPlot(dataSeries.getXunits().getCategory(), splinerenderer.getCurrentSeriesUnit(0));
                        // The lower bound must be non-blank, but the upper bound is only
                        // null-checked. Blank or non-numeric text in either throws
                        // NumberFormatException out of the method.
                        if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                            domainAxis.setRange(Double.valueOf(range[0]).doubleValue(), Double.valueOf(range[1]).doubleValue());
                        }
                    }
                    domainAxis.setInverted(instance.isDomainAxisInverted());

                    plot.setDomainAxis(i, domainAxis);

                    plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                    // The first series with a given unit keeps its own axis i. A later series with
                    // that unit still gets an axis at i, labelled with its own name. Its data is
                    // mapped to axis xIndex, and its own ticks are painted in a fresh JLabel's
                    // default background colour.
                    if (isUnitPresent == false) {
                        unitsList.add((currentUnitSymbol));
                        plot.mapDatasetToDomainAxis(i, i);
                    } else {
                        domainAxis.setTickLabelPaint(lbl.getBackground());
                        domainAxis.setTickMarkPaint(lbl.getBackground());
                        plot.mapDatasetToDomainAxis(i, xIndex);
                    }

                    // The depth axis is built once, on the first series, with the measured-depth
                    // unit appended. For example, unit m gives "Measured Depth (m)". Its inversion
                    // follows the display settings here, while the list-based builders always
                    // invert it.
                    if (i == 0) {
                        String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                        ylabel += " (" + measuredDepthUnit + ")";
                        NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                        chartDepthAxis.setInverted(instance.isRangeAxisInverted());
                        plot.setRangeAxis(chartDepthAxis);
                    }
                    i++;
                    // The background colour comes from the display settings, while the list-based
                    // builders always use black.
                    plot.setBackgroundPaint(instance.getPlotBGColorForDisplay());
                }
            }
            plot.setNotify(true);
        }
    }

    /**
     * Codes 0 to 3 map to RT, MSL, GL and SS. Any other value, including a negative one, falls
     * back to "RT".
     */
    public static String getDatumLabel(int datum) {
        String datumString = "RT";
        if (datum == 0) {
            datumString = "RT";
        } else if (datum == 1) {
            datumString = "MSL";
        } else if (datum == 2) {
            datumString = "GL";
        } else if (datum == 3) {
            datumString = "SS";
        }

        return datumString;
    }

    /**
     * Relabels each domain axis i from the first series key of dataset i, for renderers that
     * implement PressureUpdatable. Such a renderer must also be an MDTVDGapRenderer, and the
     * dataset an XYSeriesCollection. Otherwise the cast throws, the catch swallows it, and that
     * axis keeps its old label.
     */
    public void updateDomainAxisForLabel(ChartPanel cp) {
        XYPlot xyPlot = cp.getChart().getXYPlot();
        int domainAxisCount = xyPlot.getDomainAxisCount();
        for (int i = 0; i < domainAxisCount; i++) {
            try {
                XYItemRenderer renderer = xyPlot.getRenderer(i);
                if (renderer instanceof PressureUpdatable) {
                    PressureUpdatable pressRender = (PressureUpdatable) renderer;
                    MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
                    // Axes beyond the dataset count have no dataset to name them and are left
                    // unchanged.
                    if (i < cp.getChart().getXYPlot().getDatasetCount()) {
                        if (i < domainAxisCount) {
                            ValueAxis domainAxis = cp.getChart().getXYPlot().getDomainAxis(i);
                            @SuppressWarnings("unchecked")
                            XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot()
                                    .getDataset(i);
                            if (dataset.getSeriesCount() > 0 && dataset.getSeries(0) != null && dataset.getSeries(0).getKey() != null && domainAxis != null) {
                                String xLabel = dataset.getSeries(0).getKey().toString();
                                // rendering type 1 = EMW, 2 = gradient, 0 = plain pressure
                                if (pressRender.getRenderingType() == 1) {
                                    // For example, key "P" with datum 1 and unit psi gives "P
                                    // EMW_MSL (psi)".
                                    xLabel += " EMW_" + getDatumLabel(dGapRenderer.getDatum()) + " (" + dGapRenderer.getCurrentSeriesUnit(0) + ")";
                                } else if (pressRender.getRenderingType() == 2) {
                                    xLabel += " Gradient_" + getDatumLabel(dGapRenderer.getDatum()) + " (" + dGapRenderer.getCurrentSeriesUnit(0) + ")";

                                } else if (pressRender.getRenderingType() == 0) {
                                    xLabel += " (" + dGapRenderer.getCurrentSeriesUnit(0) + ")";
                                }
                                // With a rendering type outside 0 to 2, the label becomes the bare
                                // series key with no unit.
                                domainAxis.setLabel(xLabel);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Method to create a Stacked plot of logs
     *
     * @param plot
     * @param SeriesList
     * @param colorList
     */
    public void CreateStackedPlot(XYPlot plot, java.util.List<DataSeries> SeriesList, ArrayList<Color> colorList, String wellID, String wellboreID, int gapInterval) {
        if (SeriesList != null && SeriesList.size() > 0) {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";

            for (DataSeries dataSeries : SeriesList) {
                XYSeriesCollection dataset = new XYSeriesCollection();
                DynamicUnitAndWellMDTVDRenderer splinerenderer = null;
                // When reference data is enabled, the registry's reference series is plotted
                // instead. The axis name still comes from the dataSeries in SeriesList.
                if (PB_DataSeriesRegistry.useReferenceData()) {
                    dataset.addSeries(PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries));
                    splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(dataset, wellID, wellboreID);
                } else {
                    dataset.addSeries(dataSeries);
                    splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                }

                splinerenderer.setGapInterval(gapInterval);
                plot.setDataset(i, dataset);
                plot.setRenderer(i, splinerenderer);

                String currentUnitSymbol;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }

                // The colour is taken from colorList by position, so colorList needs at least as
                // many entries as SeriesList. colorIndex still advances, though it selects nothing
                // here.
                splinerenderer.setSeriesPaint(0, colorList.get(i));
                colorIndex++;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }
                xIndex = 0;
                currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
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
                    LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null) {
                        logName = leagent.getLabel().trim();
                    }
                }
                // The domain axis is never inverted in the list-based builders, unlike the
                // map-based one, which follows the display settings.
                final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);
                plot.setDomainAxis(i, domainAxis);

                plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                if (isUnitPresent == false) {
                    unitsList.add((currentUnitSymbol));
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xIndex);
                }

                if (i == 0) {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    ylabel += " (" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);
                }
                i++;
                plot.setBackgroundPaint(Color.BLACK);
            }
            plot.setNotify(true);
        }
    }

    public void CreateStackedPlot(XYPlot plot, List<DataSeries> SeriesList, String wellID, String wellboreID, int gapInterval) {
        if (SeriesList != null && SeriesList.size() > 0) {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";

            for (DataSeries dataSeries : SeriesList) {
                XYSeriesCollection dataset = new XYSeriesCollection();
                DynamicUnitAndWellMDTVDRenderer splinerenderer = null;
                if (PB_DataSeriesRegistry.useReferenceData()) {
                    dataset.addSeries(PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries));
                    splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(dataset, wellID, wellboreID);
                } else {
                    dataset.addSeries(dataSeries);
                    splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                }

                splinerenderer.setGapInterval(gapInterval);
                plot.setDataset(i, dataset);
                plot.setRenderer(i, splinerenderer);

                String currentUnitSymbol;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }

                // The unit-category colour, when enabled, replaces the cycling colour, but
                // colorIndex still advances below.
                if (PB_LogColorReader.useUnitCategoryColor()) {
                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
                    splinerenderer.setSeriesPaint(0, colorForSeries);
                } else {
                    // Successive series take the next of ten cycling colours. For example, a
                    // series drawn with index 9 wraps the index to 0 for the next one.
                    splinerenderer.setSeriesPaint(0, colors[colorIndex]);
                }
                colorIndex++;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }
                xIndex = 0;
                currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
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
                    LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null) {
                        logName = leagent.getLabel().trim();
                    }
                }
                final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);
                plot.setDomainAxis(i, domainAxis);

                plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                if (isUnitPresent == false) {
                    unitsList.add((currentUnitSymbol));
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xIndex);
                }

                if (i == 0) {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    ylabel += " (" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);
                }
                i++;
                plot.setBackgroundPaint(Color.BLACK);
            }
            plot.setNotify(true);
        }
    }

    /**
     * Method to create a depth-stretch plot of logs
     *
     * @param plot
     * @param SeriesList
     */
    public void CreateDepthStretchPlot(XYPlot plot, List<DataSeries> SeriesList, String wellId, String wellboreID, int gapInterval) {
        if (SeriesList != null && SeriesList.size() > 0) {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";

            for (DataSeries dataSeries : SeriesList) {
                XYSeriesCollection dataset = new XYSeriesCollection();
                dataset.addSeries(dataSeries);
                // This path always plots the series passed in, ignoring the reference-data setting
                // used by the stacked builders.
                DepthStretchingRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getDepthStretchRenderer(dataset, wellId, wellboreID);
                splinerenderer.setGapInterval(gapInterval);
                plot.setDataset(i, dataset);
                plot.setRenderer(i, splinerenderer);

                String currentUnitSymbol;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }

                if (PB_LogColorReader.useUnitCategoryColor()) {
                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
                    splinerenderer.setSeriesPaint(0, colorForSeries);
                } else {
                    splinerenderer.setSeriesPaint(0, colors[colorIndex]);
                }
                colorIndex++;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }
                xIndex = 0;
                currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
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
                    LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null) {
                        logName = leagent.getLabel().trim();
                    }
                }
                final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);

                plot.setDomainAxis(i, domainAxis);

                plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                if (isUnitPresent == false) {
                    unitsList.add((currentUnitSymbol));
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xIndex);
                }

                if (i == 0) {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    // There is no space before the unit here, so unit m gives "Measured Depth(m)".
                    ylabel += "(" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);
                }
                i++;
                plot.setBackgroundPaint(Color.BLACK);
            }
            plot.setNotify(true);
        }
    }

    /**
     * Method to create a Stacked plot of logs
     *
     * @param plot
     * @param SeriesList
     */
    public void CreateStackedPlot(XYPlot plot, List<DataSeries> SeriesList, String wellID, String wellboreID, int gapInterval, List<Color> labelColors) {
        if (SeriesList != null && SeriesList.size() > 0) {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            // maxRange starts at 1.0. The depth axis therefore spans at least 0..1 even when every
            // series' maximum Y is below 1.
            double maxRange = 1.0;
            String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
            for (DataSeries dataSeries : SeriesList) {

                XYSeriesCollection dataset = new XYSeriesCollection();
                dataset.addSeries(dataSeries);
                // The maximum depth is converted into the measured-depth unit before comparison.
                // For example, 3000 ft becomes 914.4 when that unit is m. A series without Y units
                // contributes its raw value.
                double maxYValue = dataSeries.getMaxYValue();
                UOM yunits = dataSeries.getYunits();
                if (yunits != null) {
                    maxYValue = yunits.convert( maxYValue, yunits.getCurrentUnitSymbol(), measuredDepthUnit );
                }
                maxRange = Math.max( maxRange, maxYValue );

                DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                splinerenderer.setGapInterval(gapInterval);
                // labelColors needs at least as many entries as SeriesList. The same colour paints
                // both the series line and its axis label.
                splinerenderer.setSeriesPaint(0, labelColors.get(i));
                plot.setDataset(i, dataset);
                plot.setRenderer(i, splinerenderer);

                String currentUnitSymbol;
                xIndex = 0;
                currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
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
                    LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null) {
                        logName = leagent.getLabel().trim();
                    }
                }
                final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);

                plot.setDomainAxis(i, domainAxis);
                domainAxis.setLabelPaint(labelColors.get(i));

                plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                if (isUnitPresent == false) {
                    unitsList.add((currentUnitSymbol));
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xIndex);
                }

                i++;
            }
            // No range axis is created in this builder, so the plot must already have one. It is
            // set to 0..maxRange only after every series has been read.
            ValueAxis yAxis = plot.getRangeAxis();
            yAxis.setRange( 0, maxRange );
            plot.setNotify(true);
        }
    }
}
