/*
 * Overlays well-log data series onto a JFreeChart XYPlot held by a chart panel, giving each series
 * its own dataset index, renderer and top-or-left domain axis. Pressure-type series get a
 * pore-pressure renderer, and all other series get a unit-aware renderer. overlaySeries moves any
 * formation and lithology layers out of the way, adds the overlays, puts those layers back after
 * them, then widens and shares the depth range, applies filters, refreshes annotations and relays
 * out the neighbouring track panels found through the Swing hierarchy. overlayTimeSeriesLog places
 * event logs on a date axis, with shape, stroke and colour chosen by log id. Nothing is kept in
 * fields: all state lives in the panels, their plots and the singleton managers and registries
 * called here.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.dataorg.SeismicDataSeries;
import com.prinonex.dataorg.TimePeriodValuesExt;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.SeismicCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitIntervalRenderer;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;
import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ComponentListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.SeriesRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.DateRange;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Static helpers only; every call works on the chart panel or plot it is given, plus the shared
 * singletons.
 */
public class OverlayEventHandler {

    /**
     * Each non-empty series in seriesList is added at the first free dataset index of the chart's
     * XYPlot, with a renderer and domain axis chosen from its unit type and category. The series
     * is registered with the panel by log id, and the depth range and neighbouring tracks are
     * synchronised. activeWellboreID selects the datum used in pressure-gradient and EMW axis
     * labels.
     */
    public static void overlaySeries(final ChartPanel chartPanel, ArrayList<DataSeries> seriesList, String activWellID, String activeWellboreID) {

        // Empty defaults make the project-view test below false for any panel that is not a
        // CompareResultChartPanel.
        String chartpanel_wellid = "";
        String chartpanel_wellboreid = "";
        if (chartPanel instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;
            chartpanel_wellid = cp.getWellUid();
            chartpanel_wellboreid = cp.getWellBore();
        }

        // In project view, a panel whose datum is non-zero accepts only logs whose well location
        // code matches it. The codes are 1 for Offshore, 2 for Onshore and 0 for anything else.
        // For example, a panel with datum 2 and a first series from an offshore well gives
        // serieslocation 1, which is not 2, so the method shows the "Offshore logs restricted"
        // dialog and returns.
        if (chartpanel_wellid.equalsIgnoreCase("project_view") && chartpanel_wellboreid.equalsIgnoreCase("project_view")) {
            // Only the first entry's well decides the location, so in project view the list must
            // hold at least one element.
            Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(seriesList.get(0).getWellID());

            String location = ext_Info.getLocation();
            int serieslocation = 0;
            if ("Offshore".equalsIgnoreCase(location)) {
                serieslocation = 1;
            } else if ("Onshore".equalsIgnoreCase(location)) {
                serieslocation = 2;
            }
            if (chartPanel instanceof CompareResultChartPanel) {
                CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;
                if ((cp.getDatum() != 0)) {
                    if (serieslocation != cp.getDatum()) {
                        if (cp.getDatum() == 2) {
                            JOptionPane.showMessageDialog(chartPanel, "Offshore logs restricted this plot", "warning", JOptionPane.ERROR_MESSAGE);
                        } else if (cp.getDatum() == 1) {
                            JOptionPane.showMessageDialog(chartPanel, "Onshore logs restricted this plot", "warning", JOptionPane.ERROR_MESSAGE);
                        }
                        // The return comes before the plot is touched, so a rejected overlay
                        // leaves the chart exactly as it was.
                        return;
                    }

                }
            }
        }

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        // This datum is read only for the pressure-gradient and EMW axis labels further down.
        int datum = activeProject.getWellBoreDatum(activeWellboreID);
        String projectName = activeProject.getProject_Properties().getProjectName();
        // Declared outside the loop. After the loop it holds the series of the last entry that
        // reached the lookup below, and putAnnotation uses that value.
        XYSeries series = null;
        XYPlot mainPlot = chartPanel.getChart().getXYPlot();
        int rendererCount = mainPlot.getRendererCount();
        XYItemRenderer formationRenderer = null;
        XYDataset formationDataset = null;
        XYItemRenderer lithRenderer = null;
        XYDataset lithDataset = null;
        // Formation and lithology layers are detached by nulling their slots. New overlays can
        // then fill those indices, and the layers are re-attached after the last overlay once the
        // loop ends. If either kind appears more than once, only the last one found is kept for
        // re-attachment.
        for (int i = 0; i < rendererCount; i++) {
            XYItemRenderer renderer = mainPlot.getRenderer(i);
            if (renderer instanceof ReferenceFormationRenderer) {
                formationRenderer = renderer;
                formationDataset = mainPlot.getDataset(i);
                mainPlot.setRenderer(i, null);
                mainPlot.setDataset(i, null);
            }
            if (renderer instanceof LithologyRenderer2) {
                lithRenderer = renderer;
                lithDataset = mainPlot.getDataset(i);
                mainPlot.setRenderer(i, null);
                mainPlot.setDataset(i, null);
            }
        }

        // Each entry is handled independently. Skipped entries add nothing and do not stop the
        // remaining ones.
        for (int i = 0; i < seriesList.size(); i++) {

            DataSeries objLog = seriesList.get(i);

            // Null or empty series are ignored.
            if (objLog == null || (objLog).isEmpty()) {
                continue;
            }
            String logId = objLog.getLogID();

            // A series without a log id is skipped unless it is seismic. Seismic series may have a
            // null id, which is then stored as the input ID.
            if (logId == null && (!(objLog instanceof SeismicDataSeries))) {
                continue;
            }

            // Checking for reference data
            DataSeries seriesFromObjLog = null;
            String wellUid = null;
            String wellboreID = null;
            // In reference-data mode outside seismic panels, the cached series for (logId, well,
            // wellbore) is used as the registry returns it. On a cache miss it is read from the
            // project's HDF file, added to the cache, and replaced by the registry's
            // ReferenceDataSeries wrapper. Seismic panels and non-reference mode use the given
            // series directly.
            if (PB_DataSeriesRegistry.useReferenceData() && (!(chartPanel instanceof SeismicCompareResultChartPanel))) {
                wellUid = objLog.getWellID();
                wellboreID = objLog.getWellboreID();
                series = PB_DataSeriesRegistry.getInstance().getDataSeries(logId, wellUid, wellboreID);
                if (series == null) {

                    series = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, wellUid, wellboreID, logId);
                    if (series != null) {
                        PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache((DataSeries) series, logId, wellUid, wellboreID);
                        ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries((DataSeries) series);
                        series = referenceDataSeries;
                    }
                }
            } else {
                series = objLog;
            }

            // Stays false for ordinary series. The pressure branch sets it to true, and it is
            // stored per log id in the compare panel's gradient-status map.
            boolean gradientStatus = false;
            UOM xunits = ((DataSeries) series).getXunits();
            String yLabel = "";
            // Both labels use the same measured-depth unit. The global rendering mode only decides
            // whether the depth axis reads Measured Depth or TVD.
            String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
            if (instance.getRenderingMode() == WellAttributes.MD_MODE) {
                yLabel = "Measured Depth (" + measuredDepthUnit + ")";
            } else {
                yLabel = "TVD (" + measuredDepthUnit + ")";
            }

            // xyPlot is the same plot as mainPlot. The unit looked up next is the display unit of
            // an existing overlay with the same unit category, so a new series of that category
            // joins it in the same unit.
            XYPlot xyPlot = chartPanel.getChart().getXYPlot();
            // to get the renderer unit of that category
            String xunit = _getRendererUnit(xyPlot, (DataSeries) series);
            /**
             * getting dataset at which position in xyplot
             */
            int datasetCount = 0;

            // Only one of these two renderers is created per entry: dataGapsRenderer for ordinary
            // series, ppGapsRenderer for pressure-type series.
            DynamicUnitAndWellMDTVDRenderer dataGapsRenderer = null;
            DynamicPorePressureRenderer ppGapsRenderer = null;
            XYDataSeriesCollection collection = null;

            // Diagnostic output to standard out, once per overlaid series.
            System.out.println("Zoom in Factor : " + chartPanel.getZoomInFactor());
            // The depth range is widened for this series first and then copied to every
            // neighbouring chart, so all tracks stay on the same depth scale.
            updateRangeAxis(xyPlot, (DataSeries) series);
            updateNeighbouringPanel(chartPanel);

            NumberAxis axis = null;
            // The seismic case replaces this collection with its own thresholded dataset.
            collection = new XYDataSeriesCollection();

            boolean pressureType = false;
            // Series whose unit type is "pressure", or whose category is "ucs", go to the
            // pore-pressure renderer branch below.
            if (xunits.getType().equalsIgnoreCase("pressure") || xunits.getCategory().equalsIgnoreCase("ucs")) {
                pressureType = true;
            }

            // The colour is always computed, but it is applied only when unit-category colouring
            // is on or the log name contains "Composite".
            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries((DataSeries) series, xyPlot);

            Object domainAxisObj;

            // Ordinary-unit branch: the renderer comes from the seismic, reference or plain
            // provider method, depending on the panel and the data mode.
            if (!pressureType) { // normal unit system
                if (chartPanel instanceof SeismicCompareResultChartPanel) {
                    SeismicCompareResultChartPanel seismicChartPanel = (SeismicCompareResultChartPanel) chartPanel;
                    // The same cutoff feeds both the dataset's threshold segment and the renderer,
                    // so the two agree.
                    double cutoff = seismicChartPanel.getCutoff();
                    collection = getSeismicDataset((DataSeries) series, cutoff);
                    dataGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getSeismicRenderer(collection, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID());
                    // Gain, cutoff and colour are applied, and the renderer is registered with the
                    // panel, only when the provider returns a SeismicRenderer.
                    if (dataGapsRenderer instanceof SeismicRenderer) {
                        SeismicRenderer renderer = (SeismicRenderer) dataGapsRenderer;
                        renderer.setAmplitudeGain(seismicChartPanel.getAmplitudeGain());
                        renderer.setCutoff(cutoff);
                        renderer.setSeismicColor(seismicChartPanel.getColor().getRGB());
                        seismicChartPanel.setSeismicRenderer(renderer);
                    }
                } else {
                    collection.addDataSeries((DataSeries) series);
                    if (PB_DataSeriesRegistry.useReferenceData()) {
                        // This line is reached only when the reference branch above ran, because
                        // non-seismic panels in reference mode always take it. wellUid and
                        // wellboreID are therefore set here.
                        dataGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(collection, wellUid, wellboreID); // like unit with mdtvd rendering
                    } else {
                        dataGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID()); // like unit with mdtvd rendering
                    }

                }
                // Adopting the unit of an existing overlay means two series of the same category
                // show in one unit. With no match the renderer keeps its own unit.
                if (xunit != null) {
                    dataGapsRenderer.setCurrentSeriesUnit(0, xunit);
                }
                String xLabel = "";
                if (xunits != null) {
                    // The label has the form "key (unit)", with the unit read back from the
                    // renderer after any adoption above.
                    xLabel = ((DataSeries) series).getKey().toString().trim() + " (" + dataGapsRenderer.getCurrentSeriesUnit(0) + ")";
                } else {
                    xLabel = ((DataSeries) series).getKey().toString().trim();
                }

                // A linear axis is the default. Sonic, resistivity and Shear Slowness switch to a
                // logarithmic axis, and sonic and Shear Slowness are also inverted.
                domainAxisObj = new NumberAxisExt(xLabel);

                if ( xunits.getCategory().equalsIgnoreCase("sonic") || xunits.getCategory().equalsIgnoreCase("resistivity") || xunits.getCategory().equalsIgnoreCase("Shear Slowness")) {
                    domainAxisObj = new LogarithmicAxisExt(xLabel);
                    if (xunits.getCategory().equalsIgnoreCase("sonic") || xunits.getCategory().equalsIgnoreCase("Shear Slowness")) {
                        ((NumberAxis) domainAxisObj).setInverted(true);
                    }

                }


                ((NumberAxis) domainAxisObj).setAutoRangeStickyZero(false);
                // For density this forces g/cm3, and the axis label is then rebuilt with that
                // unit. The scale range lookup below reads the unit set here.
                setDefaultUnits(dataGapsRenderer, xunits.getCategory());
                ((NumberAxis) domainAxisObj).setLabel(((DataSeries) series).getKey().toString().trim() + " (" + dataGapsRenderer.getCurrentSeriesUnit(0) + ")");
                // A configured scale is applied only when both bounds are non-blank and parse as
                // numbers. Otherwise the axis keeps auto-ranging. For example, a result of {"0.2",
                // "2000"} gives setRange(0.2, 2000), while {"", "2000"} is ignored.
                String range[] = DataScaleReader.getRangeForPlot(xunits.getCategory(), dataGapsRenderer.getCurrentSeriesUnit(0));
                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                    try {
                        ((NumberAxis) domainAxisObj).setRange(Double.valueOf(range[0]).doubleValue(), Double.valueOf(range[1]).doubleValue());
                    } catch (NumberFormatException e) {
                    }
                }
                // The pressure branch sets the same path drawing and gap interval, so both kinds
                // of overlay draw alike.
                dataGapsRenderer.setDrawSeriesLineAsPath(true);
                dataGapsRenderer.setGapInterval(50d);

                // Composite logs always get the computed colour, whether or not unit-category
                // colouring is on.
                if (PB_LogColorReader.useUnitCategoryColor()) {
                    dataGapsRenderer.setSeriesPaint(0, colorForSeries);
                }
                String logName = ((DataSeries) series).getKey().toString();
                if (logName.contains("Composite")) {
                    dataGapsRenderer.setSeriesPaint(0, colorForSeries);
                }

                // Takes the first empty dataset slot, which may be a slot freed from the formation
                // or lithology layer. For example, with datasets at 0 and 1 and slot 2 nulled, the
                // new overlay goes to index 2. The dataset and renderer share that index.
                while (xyPlot.getDataset(datasetCount) != null) {
                    datasetCount++;
                }
                xyPlot.setDataset(datasetCount, collection);
                xyPlot.setRenderer(datasetCount, dataGapsRenderer);


            } else {

                // A new pressure overlay takes the rendering type of the first existing
                // pore-pressure renderer, or 0 if there is none, so every pressure track on the
                // plot uses one mode.
                int gradientType = _getPressureRenderType(xyPlot);
                collection.addDataSeries((DataSeries) series);
                // Recomputed here with the same plot and series, so it returns the same unit as
                // the lookup before the branch.
                xunit = _getRendererUnit(xyPlot, (DataSeries) series);
                if (PB_DataSeriesRegistry.useReferenceData()) {
                    ppGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRefPorePressureRenderer(collection, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID(), gradientType);
                } else {
                    ppGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(collection, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID(), gradientType);
                }
                ppGapsRenderer.setRenderingType(gradientType);
                if (xunit != null) {
                    ppGapsRenderer.setCurrentSeriesUnit(0, xunit);
                }

                // This renames the series key itself, so every holder of this series sees
                // "Overburden" from now on.
                if (((DataSeries) series).getKey() != null && ((DataSeries) series).getKey().equals("overburden.density")) {
                    ((DataSeries) series).setKey("Overburden");
                }
                // Centroid_Buoyancy is drawn as one continuous line, with no gap breaks.
                if (((DataSeries) series).getKey() != null && (((DataSeries) series).getKey().toString().equalsIgnoreCase("Centroid_Buoyancy"))) {
                    ppGapsRenderer.setIgnoreGaps(true);
                }

                // The datum label becomes part of the axis label only in EMW and gradient modes.
                String datumStr = XKria_PlotUtilities.getDatumLabel(datum);
                String category = null;
                String xLabel;
                // The rendering type chooses both the label and the category used for the scale
                // lookup. Type 1 gives "key EMW_datum (unit)" with category "emw". Type 2 gives
                // "key Gradient_datum (unit)" with category "Pressure Gradient". Any other type
                // keeps the series' own category and a plain "key (unit)" label.
                if (gradientType == 1) { // EMW
                    category = "emw";
                    xLabel = ((DataSeries) series).getKey().toString().trim() + " EMW_" + datumStr + " (" + ppGapsRenderer.getCurrentSeriesUnit(0) + ")";
                } else if (gradientType == 2) { // pressure gradient
                    category = "Pressure Gradient";
                    xLabel = ((DataSeries) series).getKey().toString().trim() + " Gradient_" + datumStr + " (" + ppGapsRenderer.getCurrentSeriesUnit(0) + ")";

                } else {
                    category = ((DataSeries) series).getXunits().getCategory();
                    xLabel = ((DataSeries) series).getKey().toString().trim() + " (" + ppGapsRenderer.getCurrentSeriesUnit(0) + ")";
                }


                // The logarithmic and inverted axis rules match those of the ordinary branch.
                domainAxisObj = new NumberAxisExt(xLabel);
                if (xunits.getCategory().equalsIgnoreCase("sonic") || xunits.getCategory().equalsIgnoreCase("resistivity") || xunits.getCategory().equalsIgnoreCase("Shear Slowness")) {
                    domainAxisObj = new LogarithmicAxisExt(xLabel);
                    if (xunits.getCategory().equalsIgnoreCase("sonic") || xunits.getCategory().equalsIgnoreCase("Shear Slowness")) {
                        ((NumberAxis) domainAxisObj).setInverted(true);
                    }


                }

                ((NumberAxis) domainAxisObj).setLabel(xLabel);
                // This runs after xLabel has been built, so for density it changes the unit used
                // by the range lookup and the renderer but not the text already in the label.
                setDefaultUnits(ppGapsRenderer, xunits.getCategory());

                // In EMW or gradient mode the scale comes from that mode's category rather than
                // from the series' own unit category.
                String range[] = DataScaleReader.getRangeForPlot(category, ppGapsRenderer.getCurrentSeriesUnit(0));
                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                    try {
                        ((NumberAxis) domainAxisObj).setRange(Double.valueOf(range[0]).doubleValue(), Double.valueOf(range[1]).doubleValue());
                    } catch (NumberFormatException e) {
                    }
                }
                ppGapsRenderer.setDrawSeriesLineAsPath(true);
                ppGapsRenderer.setGapInterval(50d);

                if (PB_LogColorReader.useUnitCategoryColor()) {
                    ppGapsRenderer.setSeriesPaint(0, colorForSeries);
                }

                String logName = ((DataSeries) series).getKey().toString();
                if (logName.contains("Composite")) {
                    ppGapsRenderer.setSeriesPaint(0, colorForSeries);
                }
                while (xyPlot.getDataset(datasetCount) != null) {
                    datasetCount++;
                }
                xyPlot.setDataset(datasetCount, collection);
                xyPlot.setRenderer(datasetCount, ppGapsRenderer);
                // Marks this log as pressure-rendered in the panel's gradient-status map.
                gradientStatus = true;
            }

            /**
             * setting domain axis of the dataset
             */
            xyPlot.setDomainAxis(datasetCount, (ValueAxis) domainAxisObj);
            // Mapping dataset i to domain axis i gives every overlay its own horizontal scale,
            // stacked at the top or left of the plot.
            xyPlot.mapDatasetToDomainAxis(datasetCount, datasetCount);
            xyPlot.setDomainAxisLocation(datasetCount, AxisLocation.TOP_OR_LEFT);
            // Domain zoom is turned off because each overlay has its own domain axis.
            chartPanel.setDomainZoomable(false);

            // Reset on every iteration, so the depth axis label reflects the global rendering mode
            // when the loop ends.
            xyPlot.getRangeAxis().setLabel(yLabel);


            // The panel records the log by input id and properties. Its HDF log path is stored
            // under "wellboreID_logId", so log "GR" in wellbore "WB1" is stored under "WB1_GR".
            if (chartPanel instanceof CompareResultChartPanel) {
                CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;
                cp.putInputID(logId);
                cp.putLogProperties(projectName, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID(), logId, null, "ObjLog", null, 0);
                cp.getGradientStatusMap().put(logId, gradientStatus);
                String logPath = PB_Log_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getLogPath(activeProject.getProject_Properties().getProjectName(), ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID(), ((DataSeries) series).getKey().toString());
                cp.putLogPath(((DataSeries) series).getWellboreID() + "_" + logId, logPath);
                // Re-applies the panel's current datum after the new log has been registered.
                cp.setDatum(cp.getDatum());

                // In project view the panel's datum mode is set from the first series' well
                // location, using the same codes as above: 1 for Offshore, 2 for Onshore, 0
                // otherwise.
                if (chartpanel_wellid.equalsIgnoreCase("project_view") && chartpanel_wellboreid.equalsIgnoreCase("project_view")) {
                    Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(seriesList.get(0).getWellID());
                    String first_series_welldatum = ext_Info.getLocation();
                    int first_logdatum = 0;
                    if ("Offshore".equalsIgnoreCase(first_series_welldatum)) {
                        first_logdatum = 1;
                    } else if ("onshore".equalsIgnoreCase(first_series_welldatum)) {
                        first_logdatum = 2;
                    }
                    cp.updateDatumMode(first_logdatum);
                }
            } else if (chartPanel instanceof GenericChartPanel) {
                GenericChartPanel cp = (GenericChartPanel) chartPanel;
                cp.putInputID(logId);
                cp.putLogProperties(projectName, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID(), logId, null, "ObjLog", null, 0);
                String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
                String logPath = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogPath(projectName, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID(), ((DataSeries) series).getKey().toString());
                cp.putLogPath(((DataSeries) series).getWellboreID() + "_" + logId, logPath);
                cp.setDatum(cp.getDatum());


            }

        }

        /**
         * finding out the last renderer in main plot
         */
        rendererCount = mainPlot.getRendererCount();
        // Walks back past trailing null renderers to the slot after the last live one. For
        // example, renderers [A, B, null, null] give a count of 4, which drops to 2, so the
        // formation layer goes to index 2.
        while (rendererCount > 0) {
            XYItemRenderer lastRenderer = mainPlot.getRenderer(rendererCount - 1);
            if (lastRenderer != null) {
                break;
            } else {
                rendererCount--;
            }
        }
        if (formationRenderer != null) {
            mainPlot.setRenderer(rendererCount, formationRenderer);
            mainPlot.setDataset(rendererCount, (XYDataset) formationDataset);

        }
        // Recounted after the formation layer is placed, so lithology lands after it and both sit
        // behind every overlay index.
        rendererCount = mainPlot.getRendererCount();
        while (rendererCount > 0) {
            XYItemRenderer lastRenderer = mainPlot.getRenderer(rendererCount - 1);
            if (lastRenderer != null) {
                break;
            } else {
                rendererCount--;
            }
        }
        if (lithRenderer != null) {
            mainPlot.setRenderer(rendererCount, lithRenderer);
            mainPlot.setDataset(rendererCount, (XYDataset) lithDataset);

        }

        /**
         * applying filters on series
         */
        applyDefaultFilter(chartPanel);
        // Filters are applied once after all overlays exist. Stacked axes and the panel layout are
        // then adjusted.
        adjustNiebouringPanels(chartPanel);
        // On a plug-depth panel, every core-image annotation is cleared before any is re-added, so
        // the rebuilt set has no stale entries.
        if (chartPanel instanceof PlugDepthCompareResultChartPanel) {
            PlugDepthCompareResultChartPanel plugDepthCompareResultChartPanel = (PlugDepthCompareResultChartPanel) chartPanel;
            XYSeriesCollection dataSet = plugDepthCompareResultChartPanel.getCoreImageDataSet();
            if (dataSet != null) {
                for (int i = 0; i < dataSet.getSeriesCount(); i++) {
                    plugDepthCompareResultChartPanel.getAnnotationRenderer().clearAnnotation(dataSet.getSeries(i), mainPlot);
                }
                for (int j = 0; j < dataSet.getSeriesCount(); j++) {
                    plugDepthCompareResultChartPanel.getAnnotationRenderer().updateAnnotation(dataSet.getSeries(j), mainPlot);
                }
            }
        } else if (chartPanel instanceof CompareResultChartPanel && series != null) {
            // Compare panels annotate neighbouring plug-depth panels with the last overlaid
            // series. series is null when no entry was processed, and then nothing is annotated.
            putAnnotation(chartPanel, series);
        }
        // The popup menu must be a PrinonexChartPanelPopupMenu. Domain axes are turned into
        // annotations according to its annotation menu item.
        PrinonexChartPanelPopupMenu popup = (PrinonexChartPanelPopupMenu) chartPanel.getPopupMenu();
        // Whether domain axes show as annotations follows the user's current menu choice.
        boolean showLogend = popup.isShowAnnotationMenuItemSelected();
        popup.convertDomainAxisToAnnotations(showLogend);
        // The chart is redrawn once after all changes, and notification is switched back on in
        // case it had been disabled during the overlay.
        chartPanel.getChart().fireChartChanged();
        chartPanel.getChart().setNotify(true);

    }

    /**
     * Builds a new seismic series with the same key and units, copying every point. It then adds
     * one threshold segment spanning the copy's minimum to maximum Y at the given cutoff. The
     * input series is left unchanged.
     */
    protected static XYDataSeriesCollection getSeismicDataset(DataSeries seriesFromObjLog, double cutoff) {
        XYDataSeriesCollection collection = new XYDataSeriesCollection();
        SeismicDataSeries series = new SeismicDataSeries(seriesFromObjLog.getKey(), 0d, false, true);
        series.setXunits(seriesFromObjLog.getXunits());
        series.setYunits(seriesFromObjLog.getYunits());
        for (int i = 0; i < seriesFromObjLog.getItemCount(); i++) {
            series.add(seriesFromObjLog.getX(i), seriesFromObjLog.getY(i));
        }
        series.addThresholdSegment(series.getMinY(), series.getMaxY(), cutoff);
        collection.addDataSeries(series);
        return collection;
    }

    /**
     * For each neighbouring Resizable that wraps a plug-depth panel with core-image data, its
     * annotations are cleared and one overlay annotation for the given series is drawn on that
     * panel's plot.
     */
    private static void putAnnotation(ChartPanel chartPanel, XYSeries series) {
        // plug depth panels themselves are skipped
        if (!(chartPanel instanceof PlugDepthCompareResultChartPanel) && chartPanel instanceof CompareResultChartPanel) {
            PlugDepthCompareResultChartPanel plugDepthCompareResultChartPanel = null;
            Container parent = chartPanel.getParent();
            for (Component component : _getTotalComponents(parent)) {
                if (component instanceof Resizable) {
                    Resizable resizable = (Resizable) component;
                    JComponent comp = resizable.getComp();
                    if (comp instanceof PlugDepthCompareResultChartPanel) {
                        plugDepthCompareResultChartPanel = (PlugDepthCompareResultChartPanel) comp;
                        XYSeriesCollection dataSet = plugDepthCompareResultChartPanel.getCoreImageDataSet();
                        if (dataSet != null) {
                            XYPlot mainPlot = plugDepthCompareResultChartPanel.getChart().getXYPlot();
                            for (int i = 0; i < dataSet.getSeriesCount(); i++) {
                                plugDepthCompareResultChartPanel.getAnnotationRenderer().clearAnnotation(dataSet.getSeries(i), mainPlot);
                            }
                            plugDepthCompareResultChartPanel.getAnnotationRenderer().updateAnnotationForLogOverlay(series, mainPlot);
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects the panel to sit in a JScrollPane with a row header, found by going up from the
     * panel's parent. The row header's children always come first, followed by the viewport
     * panel's children. This holds whichever side parent1 is on. Returns null if the ancestor is
     * not a JScrollPane or the other side is not a JPanel.
     */
    private static Component[] _getTotalComponents(Container parent) {
        Container parent1 = parent.getParent();
        Container parent2 = ((JPanel) parent1).getParent().getParent();
        Component[] components = null;
        if (parent2 instanceof JScrollPane) {
            JScrollPane sp = (JScrollPane) parent2;
            // When parent1 is the row header's content, the other side is the viewport. Otherwise
            // parent1 is taken to be the viewport side, and the row header supplies the first
            // part.
            if (sp.getRowHeader().getComponent(0) == parent1) {
                Component component = sp.getViewport().getComponent(0);
                if (component instanceof JPanel) {
                    Component[] panelComponents = ((JPanel) component).getComponents();
                    Component[] parentComponents = parent1.getComponents();
                    components = _getComponents(parentComponents, panelComponents);
                }
            } else {
                Component component = sp.getRowHeader().getComponent(0);
                if (component instanceof JPanel) {
                    Component[] panelComponents = ((JPanel) component).getComponents();
                    Component[] parentComponents = parent1.getComponents();
                    components = _getComponents(panelComponents, parentComponents);
                }
            }
        }
        return components;
    }

    /**
     * Concatenates the two arrays in order. For example, lengths 2 and 3 give a 5-slot array with
     * the first array's items at 0–1 and the second's at 2–4.
     */
    private static Component[] _getComponents(Component[] wellDesignContainerComponents, Component[] components2) {
        Component[] components = new Component[wellDesignContainerComponents.length + components2.length];
        int i = 0;
        for (Component firstComponent : wellDesignContainerComponents) {
            components[i] = firstComponent;
            i = i + 1;
        }
        for (Component secondComponent : components2) {
            components[i] = secondComponent;
            i = i + 1;
        }
        return components;
    }

    /**
     * Widens the plot's depth range to cover the series' Y values and never narrows it. The range
     * is changed only when its lower bound is 0 or below. For example, an axis [0, 1000] and
     * series Y 200–1500 give [0, 1500], while an axis starting at 100 is left alone.
     */
    public static void updateRangeAxis(XYPlot xyPlot, DataSeries dataSeries) {
        ValueAxis rangeAxis = xyPlot.getRangeAxis();
        if (rangeAxis == null) {
            return;
        }
        Range axisRange = rangeAxis.getRange();
        if (axisRange == null) {
            return;
        }
        if (axisRange.getLowerBound() > 0) {
            return;
        }
        double min = axisRange.getLowerBound();
        if (dataSeries.getMinYValue() < min) {
            min = dataSeries.getMinYValue();
        }
        double max = axisRange.getUpperBound();
        if (dataSeries.getMaxYValue() > max) {
            max = dataSeries.getMaxYValue();
        }
        rangeAxis.setRange(min, max);
    }

    /**
     * Copies this chart's depth range onto every ChartPanel wrapped in a Resizable among the
     * scroll pane's row-header and viewport components. Panels not wrapped in a Resizable are not
     * updated.
     */
    public static void updateNeighbouringPanel(ChartPanel chartPanel) {
        Container parent = chartPanel.getParent();
        Range range = chartPanel.getChart().getXYPlot().getRangeAxis().getRange();
        for (Component component : _getTotalComponents(parent)) {
            if (component instanceof Resizable) {
                Resizable resizable = (Resizable) component;
                JComponent comp = resizable.getComp();
                if (comp instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp;
                    cp.getChart().getXYPlot().getRangeAxis().setRange(range);
                }
            }
        }
    }

    /**
     * Panels without their own filter setup get the manager's default encapsulator. Panels that do
     * not implement DynamicChartPanelInterface are left unfiltered.
     */
    public static void applyDefaultFilter(ChartPanel chartPanel) {
        if (chartPanel instanceof DynamicChartPanelInterface) {
            DynamicChartPanelInterface cp = (DynamicChartPanelInterface) chartPanel;
            DataFilterEncapsulator dataFilterEncapsulator = cp.getDataFilterEncapsulator();
            if (dataFilterEncapsulator == null) {
                dataFilterEncapsulator = AbstractDataFilter_Manager.getInstance().getDefaltEncapslator();
            }
            AbstractDataFilter_Manager.getInstance().applyFilterToTrack(chartPanel, dataFilterEncapsulator);
        }
    }

    /**
     * The stacked-axis adjustment and chart refresh happen immediately. The axis-label colours and
     * the data browser's log checkboxes are updated later on the event thread. A grandparent
     * JPanel is then relaid out by adding and removing a placeholder.
     */
    public static void adjustNiebouringPanels(final ChartPanel chartPanel) {
        Xkria_Log_Plot_Manager.getInstance().handledStackedAxisForSameType(chartPanel, false);
        chartPanel.getChart().fireChartChanged();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(chartPanel);
                TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if (topComp instanceof DataBrowserUpdatable) {
                    DataBrowserUpdatable dataBrowser = (DataBrowserUpdatable) topComp;
                    dataBrowser.updateLogCheckBox();
                }
            }
        });

        Container parent1 = chartPanel.getParent();
        // A panel not yet in a container gets the chart update and the deferred refresh, but no
        // relayout.
        if (parent1 == null) {
            return;
        }
        Container parent = parent1.getParent();
        if (parent instanceof JPanel) {
            JPanel p = (JPanel) parent;
            // A copy of the listeners is kept so that they can be registered again after the
            // placeholder has been added.
            ComponentListener[] componentListeners = p.getComponentListeners().clone();
            ComponentListener[] currentListeners = p.getComponentListeners();
            for (int i = currentListeners.length - 1; i >= 0; i--) {
                ComponentListener componentListener = currentListeners[i];
                p.removeComponentListener(componentListener);
            }

            // add and remove a placeholder to force a relayout without firing the listeners
            JPanel placeholder = new JPanel();
            p.add(placeholder);
            for (int i = componentListeners.length - 1; i >= 0; i--) {
                ComponentListener componentListener = componentListeners[i];
                p.addComponentListener(componentListener);
            }
            p.remove(placeholder);

        }
    }

    /**
     * Same sequence as the single-argument version. applyDefault additionally applies the global
     * default display settings, but only when the panel has a parent.
     */
    public static void adjustNiebouringPanels(final ChartPanel chartPanel, boolean applyDefault) {
        Xkria_Log_Plot_Manager.getInstance().handledStackedAxisForSameType(chartPanel, false);
        chartPanel.getChart().fireChartChanged();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(chartPanel);
                TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if (topComp instanceof DataBrowserUpdatable) {
                    DataBrowserUpdatable dataBrowser = (DataBrowserUpdatable) topComp;
                    dataBrowser.updateLogCheckBox();
                }
            }
        });

        Container parent1 = chartPanel.getParent();
        if (parent1 == null) {
            return;
        }

        if (applyDefault) {
            GenericChartDisplaySetting.getInstance().applyDefaultSetting(chartPanel);
        }
        Container parent = parent1.getParent();
        if (parent instanceof JPanel) {
            JPanel p = (JPanel) parent;
            ComponentListener[] componentListeners = p.getComponentListeners().clone();
            ComponentListener[] currentListeners = p.getComponentListeners();
            for (int i = currentListeners.length - 1; i >= 0; i--) {
                ComponentListener componentListener = currentListeners[i];
                p.removeComponentListener(componentListener);
            }

            // add and remove a placeholder to force a relayout without firing the listeners
            JPanel placeholder = new JPanel();
            p.add(placeholder);
            for (int i = componentListeners.length - 1; i >= 0; i--) {
                ComponentListener componentListener = componentListeners[i];
                p.addComponentListener(componentListener);
            }
            p.remove(placeholder);

        }
    }

    /**
     * Returns the rendering type of the first pore-pressure renderer on the plot, or 0 when there
     * is none.
     */
    private static int _getPressureRenderType(XYPlot xyPlot) {
        int gradientType = 0;
        for (int i = 0; i < xyPlot.getRendererCount(); i++) {
            if (xyPlot.getRenderer(i) instanceof DynamicPorePressureRenderer) {
                gradientType = ((DynamicPorePressureRenderer) xyPlot.getRenderer(i)).getRenderingType();
                break;
            }
        }
        return gradientType;
    }

    /**
     * Looks for datasets whose first series has the same unit category as the given series. The
     * loop does not stop at a match, so the last matching DynamicUnitAndWellMDTVDRenderer decides
     * the unit. Returns null when no renderer qualifies.
     */
    private static String _getRendererUnit(XYPlot xyPlot, DataSeries seriesFromObjLog) {
        String xunit = null;
        for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
            if (xyPlot.getDataset(i) instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) xyPlot.getDataset(i);
                if (collection.getSeries(0) != null && collection.getSeries(0) instanceof DataSeries) {
                    DataSeries dataSeries = (DataSeries) collection.getSeries(0);
                    if (dataSeries.getXunits() != null && seriesFromObjLog.getXunits()!= null &&  seriesFromObjLog.getXunits().getCategory().equalsIgnoreCase(dataSeries.getXunits().getCategory())) {
                        if (xyPlot.getRenderer(i) instanceof DynamicUnitAndWellMDTVDRenderer) {
                            xunit = ((DynamicUnitAndWellMDTVDRenderer) xyPlot.getRenderer(i)).getCurrentSeriesUnit(0);
                        }
                    }
                }
            }
        }
        return xunit;
    }

    /**
     * Tags the time series with its log, well and wellbore ids, then adds it at the first free
     * dataset index with an interval renderer styled by log id. It gets its own date domain axis
     * at the top or left.
     */
    public static void overlayTimeSeriesLog(TimePeriodValuesExt timeSeries, String logId, String welluid, String wellbore, XYPlot mainPlot) {
        timeSeries.setLogID(logId);
        timeSeries.setWellID(welluid);
        timeSeries.setWellboreID(wellbore);
        TimePeriodValuesCollection timeDataset = new TimePeriodValuesCollection();
        timeDataset.addSeries(timeSeries);
        BasicStroke stroke;

        Color seriesColor = getSeriesColor(logId);
        DynamicUnitIntervalRenderer intervalRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getIntervalRenderer(timeDataset, welluid, wellbore, true);
        intervalRenderer.setDrawSeriesLineAsPath(false);
        intervalRenderer.setSeriesPaint(0, seriesColor);
        stroke = getStroke(logId);
        intervalRenderer.setSeriesStroke(0, stroke);
        intervalRenderer.setSeriesShape(0, getSeriesShapeForLogUID(logId));

        int datasetCount = 0;

        while (mainPlot.getDataset(datasetCount) != null) {
            datasetCount++;
        }
        // This sets forward series order for the whole plot, not only for the new dataset.
        mainPlot.setSeriesRenderingOrder(SeriesRenderingOrder.FORWARD);
        intervalRenderer.setBaseToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance());
        mainPlot.setDataset(datasetCount, timeDataset);
        mainPlot.setRenderer(datasetCount, intervalRenderer);

        // The override returns the ticks of DateAxis unchanged, so the axis behaves as a plain
        // DateAxis.
        DateAxis domainAxis = new DateAxis() {
            @Override
            protected List refreshTicksHorizontal(final Graphics2D g2, final Rectangle2D dataArea, final RectangleEdge edge) {
                List ticks = super.refreshTicksHorizontal(g2, dataArea, edge);
                return ticks;
            }
        };

        domainAxis.setLabel(timeSeries.getKey().toString());
        // Tick labels show day, abbreviated month, four-digit year, then hours and minutes.
        domainAxis.setDateFormatOverride(new SimpleDateFormat("dd-MMM-yyyy HH:mm"));

        domainAxis.setTickMarkOutsideLength(4.0f);
        domainAxis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
        mainPlot.setDomainAxis(datasetCount, domainAxis);
        mainPlot.mapDatasetToDomainAxis(datasetCount, datasetCount);
        mainPlot.setDomainAxisLocation(datasetCount, AxisLocation.TOP_OR_LEFT);

        // Either date may be null. The axis range below fills in any missing bound.
        Date minDate = timeSeries.getMinDate();
        Date maxDate = timeSeries.getMaxDate();

        // The axis range becomes the union of the series' span and the axis's current date range.
        // A later minimum is pulled back to the axis's lower date, and an earlier maximum is
        // pushed out to its upper date.
        if (mainPlot.getDomainAxis(datasetCount) != null && mainPlot.getDomainAxis(datasetCount).getRange() instanceof DateRange) {
            DateRange dateRange = (DateRange) mainPlot.getDomainAxis(datasetCount).getRange();
            if (dateRange != null && dateRange.getLowerDate() != null && dateRange.getUpperDate() != null) {
                if (minDate == null) {
                    minDate = dateRange.getLowerDate();
                }
                if (maxDate == null) {
                    maxDate = dateRange.getUpperDate();
                }
                if (minDate.compareTo(dateRange.getLowerDate()) == 1) {
                    minDate = dateRange.getLowerDate();
                }
                if (maxDate.compareTo(dateRange.getUpperDate()) == -1) {
                    maxDate = dateRange.getUpperDate();
                }
            }
        }
        // The range is set only when both bounds are known, so a series with no dates and no
        // usable axis range keeps the axis's auto range.
        if (minDate != null && maxDate != null && mainPlot.getDomainAxis(datasetCount) != null) {
            mainPlot.getDomainAxis(datasetCount).setRange(new DateRange(minDate, maxDate));

        }



    }

    /**
     * Each known event log id maps to a marker shape centred on the data point. Partial_Losses,
     * Tight_Hole, Stuck_Pipe and any unknown id all get the same up-triangle, so only the
     * remaining ids are told apart by shape.
     */
    public static Shape getSeriesShapeForLogUID(String ddrLogUID) {
        Shape shape;

        if (ddrLogUID.equals("ddr.events.Partial_Losses")) {
            shape = ShapeUtilities.createUpTriangle(2.0f);     //build-in
        } else if (ddrLogUID.equals("ddr.events.Total_Losses")) {
            // A 6-unit circle centred on the point, larger than the 4-unit circle used for
            // Reaming.
            shape = new Ellipse2D.Double(-3d, -3d, 6d, 6d);     //using awt.geom class

        } else if (ddrLogUID.equals("ddr.events.Tight_Hole")) {
            shape = ShapeUtilities.createUpTriangle(2.0f);
        } else if (ddrLogUID.equals("ddr.events.Packoff")) {
            shape = ShapeUtilities.createRegularCross(1.0f, 0.4f);
        } else if (ddrLogUID.equals("ddr.events.Cuttings")) {
            shape = new Rectangle2D.Double(-2d, -2d, 4d, 4d);
        } else if (ddrLogUID.equals("ddr.events.Reaming")) {
            shape = new Ellipse2D.Double(-2d, -2d, 4d, 4d);
        } else if (ddrLogUID.equals("ddr.events.Stuck_Pipe")) {
            shape = ShapeUtilities.createUpTriangle(2.0f);
        } else if (ddrLogUID.equals("ddr.events.Gas")) {
            shape = ShapeUtilities.createDiamond(2.0f);
        } else {
            shape = ShapeUtilities.createUpTriangle(2.0f);     //build-in

        }
        return shape;
    }

    /**
     * Total_Losses is drawn with a 1-unit line dashed 5 on and 5 off. Every other id gets a solid
     * 2-unit line.
     */
    public static BasicStroke getStroke(String tableName) {
        BasicStroke dashed = null;


        if (tableName.equals("ddr.events.Total_Losses")) {
            dashed = new BasicStroke(
                    1.0f,
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER,
                    10.0f, new float[]{5.0f}, 0.0f);
        } else {
            dashed = new BasicStroke(2.0f);
        }


        return dashed;
    }

    /**
     * Event colours use an alpha of 90 out of 255 so that overlapping markers show through.
     * Total_Losses is opaque black, and an unlisted id falls back to opaque green.
     */
    public static java.awt.Color getSeriesColor(String tableName) {
        java.awt.Color color;
        if (tableName.equals("ddr.events.Partial_Losses")) {
            color = new java.awt.Color(153, 76, 0, 90);
        } else if (tableName.equals("ddr.events.Total_Losses")) {
            color = java.awt.Color.BLACK;
        } else if (tableName.equals("ddr.events.Tight_Hole")) {
            color = new java.awt.Color(127, 0, 255, 90);
        } else if (tableName.equals("ddr.events.Packoff")) {
            color = new java.awt.Color(178, 102, 255, 90);
        } else if (tableName.equals("ddr.events.Cuttings")) {
            color = new java.awt.Color(102, 255, 255, 90);
        } else if (tableName.equals("ddr.events.Reaming")) {
            color = new java.awt.Color(128, 255, 0, 90);
        } else if (tableName.equals("ddr.events.Stuck_Pipe")) {
            color = new java.awt.Color(255, 50, 20, 90);
        } else if (tableName.equals("ddr.events.Gas")) {
            color = new java.awt.Color(255, 200, 0, 90);
        } else if (tableName.equals("ddr.events.Tight_Hole")) {
            color = java.awt.Color.BLACK;
        } else {
            color = java.awt.Color.GREEN;
        }

        return color;
    }

    /**
     * Only the density category is forced, to g/cm3. Every other category keeps the renderer's
     * current unit.
     */
    private static void setDefaultUnits(DynamicUnitAndWellMDTVDRenderer renderer, String category) {
        if (category.equalsIgnoreCase("density")) {
            renderer.setCurrentSeriesUnit(0, "g/cm3");
        }
    }
    
}
