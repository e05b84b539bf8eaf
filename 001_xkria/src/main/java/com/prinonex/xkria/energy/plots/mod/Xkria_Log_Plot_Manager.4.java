package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Xkria_Log_Plot_Manager extends Log_Plot_Manager
{

    private Color[] colors;
    private static int colorIndex = 0;
    private final JLabel lbl;
    
    public void CreateStackedPressurePlot(XYPlot plot,
            List<DataSeries> pressList,
            String wellID
            , String wellboreID
            , int gapInterval
            , List<Color> labelColors
            , int renderingType)
    {

        // Each series gets its own dataset, renderer and domain axis, all at index i, so
        // labelColors must hold at least as many entries as pressList.
        if (pressList != null && pressList.size() > 0)
        {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            final JLabel lbl = new JLabel();
            // Change events stay off while datasets, renderers and axes are added, so the plot
            // redraws once when notification is turned back on below.
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            for (DataSeries pressSeries : pressList)
            {
                XYSeriesCollection pressDataset = new XYSeriesCollection();
                pressDataset.addSeries(pressSeries);
                DynamicPorePressureRenderer ppRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(pressDataset, wellID, wellboreID, renderingType);
                ppRenderer.setRenderingType(renderingType);
                String key = pressSeries.getKey().toString();
                // These keys are point measurements. They are drawn as markers with no connecting
                // line and no gap interval.
                if (key.equalsIgnoreCase("RFT_Pressure") || key.equalsIgnoreCase("LeakOffTest_Pressure")||
                        key.equalsIgnoreCase("LostCirculation_Pressure") || key.equalsIgnoreCase("Shmax_Pressure")
                        || key.equalsIgnoreCase("SHmax Measurment") || key.equalsIgnoreCase("UCS_Measurement"))
                {

                    ppRenderer.setSmoothRenderingMode(false);
                    ppRenderer.setSeriesLinesVisible(0, false);
                    ppRenderer.setSeriesShapesVisible(0, true);
                    // A 6x6 circle offset by -3 on each side, so it is centred on the data point.
                    ppRenderer.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
                    ppRenderer.setSeriesPaint(0, labelColors.get(i));
                    ppRenderer.setSeriesFillPaint(0, labelColors.get(i));
                    ppRenderer.setUseFillPaint(true);
                } else{
                    ppRenderer.setGapInterval(gapInterval);
                    ppRenderer.setSeriesPaint(0, labelColors.get(i));
                }

                plot.setDataset(i, pressDataset);
                plot.setRenderer(i, ppRenderer);

                xIndex = 0;
                String currentUnitSymbol = ppRenderer.getCurrentSeriesUnit(0);
                isUnitPresent = false;
                for (int j = 0; j < unitsList.size(); j++)
                {
                    // If the unit appears more than once, the last match wins. Matching ignores
                    // case and surrounding whitespace.
                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim()))
                    {
                        isUnitPresent = true;
                        xIndex = j;
                    }
                }

                String logName = "";
                try
                {
                    
                    logName = pressSeries.getKey().toString().trim();                
                } catch (Exception ex)
                {
                }
                // The key may convert to the text "null". In that case the legend label at the
                // same index is used, which requires the plot to already have a legend item at i.
                if (logName == null || logName.equals("null"))
                {
                    LegendItem leagent = plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null)
                    {
                        logName = leagent.getLabel().trim();
                    }
                }
                NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");

                XYSeries series= pressDataset.getSeries(0);
                if (series != null && series instanceof DataSeries)
                {
                    UOM xunits = ((DataSeries) series).getXunits();
                    if (xunits != null)
                    {
                      String category = xunits.getCategory();
                      // Rendering type 1 always replaces the unit category with "emw". The range
                      // then comes from DataScaleReader, and both of its entries must parse as
                      // doubles or NumberFormatException is thrown.
                      if (ppRenderer != null && ppRenderer.getRenderingType() == 1) {
                            category = "emw";
                            String[] range = DataScaleReader.getRangeForPlot(category, currentUnitSymbol);
                            domainAxis.setRange(new Range(Double.parseDouble(range[0]), Double.parseDouble(range[1])));
                      }
                    }
                }
                domainAxis.setInverted(false);
                plot.setDomainAxis(i, domainAxis);
                domainAxis.setLabelPaint(labelColors.get(i));
                plot.setDomainAxisLocation(i, org.jfree.chart.axis.AxisLocation.TOP_OR_LEFT);
                // A new unit keeps its own visible axis. A repeated unit maps its dataset onto the
                // earlier axis at position xIndex in unitsList. The new axis stays in place, but
                // its ticks are painted in the label background colour so only its title shows.
                if (!isUnitPresent)
                {
                    unitsList.add(currentUnitSymbol);
                    plot.mapDatasetToDomainAxis(i, i);
                } else
                {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());

                    plot.mapDatasetToDomainAxis(i, xIndex);

                }
                // The depth axis is built only once, from the first series. It is inverted so that
                // depth grows downward, giving a label such as "Measured Depth (unit)".
                if (i == 0)
                {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    ylabel = ylabel + " (" + measuredDepthUnit + ")";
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

    public void createQRAPlot(XYPlot plot, List<DataSeries> SeriesList, String wellID, String wellboreID, int gapInterval, String type, String minX, String maxX)
    {

        if (SeriesList != null && SeriesList.size() > 0)
        {

            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            final JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            for (DataSeries dataSeries : SeriesList)
            {

                XYSeriesCollection dataset = new XYSeriesCollection();
                dataset.addSeries(dataSeries);

                DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                xylinerenderer.setGapInterval(gapInterval);

                plot.setDataset(i, dataset);
                plot.setRenderer(i, xylinerenderer);
                // colorIndex is static, so the colour cycle carries on across calls and instances.
                // It wraps once it goes above 10, so colors needs at least 11 entries. The check
                // runs before use as well as after the increment.
                if (colorIndex > 10)
                {
                    colorIndex = 0;
                }
                if (PB_LogColorReader.useUnitCategoryColor())
                {
                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
                    xylinerenderer.setSeriesPaint(0, colorForSeries);
                } else
                {
                    xylinerenderer.setSeriesPaint(0, colors[colorIndex]);
                }

                colorIndex++;
                if (colorIndex > 10)
                {
                    colorIndex = 0;
                }
                xIndex = 0;
                String currentUnitSymbol = xylinerenderer.getCurrentSeriesUnit(0);
                isUnitPresent = false;
                for (int j = 0; j < unitsList.size(); j++)
                {
                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim()))
                    {
                        isUnitPresent = true;
                        xIndex = j;
                    }
                }
                String logName = "";
                try
                {
                    logName = dataSeries.getKey().toString().trim();
                } catch (Exception ex)
                {
                }
                if (logName == null || logName.equals("null"))
                {
                    LegendItem leagent = plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null)
                    {
                        logName = leagent.getLabel().trim();
                    }
                }

                NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);

                // If either bound is given, both are parsed. Both must then be numeric strings, or
                // parseDouble throws.
                if (minX != null || maxX != null)
                {
                    Range range = new Range(Double.parseDouble(minX), Double.parseDouble(maxX));
                    domainAxis.setRange(range);
                    // Storing the range as the default auto range keeps it when the user restores
                    // auto-ranging.
                    domainAxis.setDefaultAutoRange(range);
                }

                plot.setDomainAxis(i, domainAxis);
                plot.setDomainAxisLocation(i, org.jfree.chart.axis.AxisLocation.TOP_OR_LEFT);
                if (!isUnitPresent)
                {
                    unitsList.add(currentUnitSymbol);
                    plot.mapDatasetToDomainAxis(i, i);
                } else
                {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());

                    plot.mapDatasetToDomainAxis(i, xIndex);

                }

                if (i == 0)
                {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    // Unlike the other plots, there is no space before the unit here, giving
                    // "Measured Depth(unit)".
                    ylabel = ylabel + "(" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);

                }
                i++;
                String isQRA = System.getProperty("QRA View B");

                // When the "QRA View B" property is "true", only the PROV_MW_L and PROV_MW_H types
                // get a black background, and type must then be non-null. Otherwise the background
                // is always black.
                if ("true".equalsIgnoreCase(isQRA))
                {

                    if (type.equalsIgnoreCase("PROV_MW_L") || type.equalsIgnoreCase("PROV_MW_H"))
                    {

                        plot.setBackgroundPaint(Color.BLACK);
                    }
                } else
                {
                    plot.setBackgroundPaint(Color.BLACK);
                }
            }

            plot.setNotify(true);
        }

    }

    /**
     * Returns each distinct non-null unit in renderer order. Renderers that are not
     * MDTVDGapRenderer are skipped. Duplicates here are exact matches, so units that differ only
     * in case or whitespace each appear.
     */
    private List<String> _getUnitListFromPlot(XYPlot plot)
    {
        List<String> unitsList = new ArrayList<String>();
        for (int i = 0; i < plot.getRendererCount(); i++)
        {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer)
            {
                MDTVDGapRenderer render = (MDTVDGapRenderer) plot.getRenderer(i);
                String currentSeriesUnit = render.getCurrentSeriesUnit(0);
                if (currentSeriesUnit != null)
                {
                    if (!unitsList.contains(currentSeriesUnit))
                    {
                        unitsList.add(currentSeriesUnit);
                    }
                }
            }

        }
        return unitsList;
    }

    public void addOverlayedLogToExistingPlot(ChartPanel cp,
            LinkedHashMap<String, DataSeries> inputSeriesMap,
            String wellID,
            String wellboreID)
    {
        final PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // With no active project, nothing is added.
        if (project == null)
        {
            return;
        }
        String projectName = project.getProject_Properties().getProjectName();

        if (inputSeriesMap == null || inputSeriesMap.size() <= 0 || cp == null
                || cp.getChart() == null || cp.getChart().getXYPlot() == null)
        {
            return;
        }
        XYPlot plot = cp.getChart().getXYPlot();
        List<String> unitsList = _getUnitListFromPlot(plot);

        int xIndex = 0;
        boolean isUnitPresent = false;

        final JLabel lbl = new JLabel();
        // The caller's notify state is saved and restored at the end, rather than forced back to
        // true.
        boolean notify = plot.isNotify();
        plot.setNotify(false);
        String ylabel = "Measured Depth";
        List<String> inputIDs = null;
        if (cp instanceof CompareResultChartPanel)
        {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            inputIDs = cp1.getInputIDs();
        } else if (cp instanceof GenericChartPanel)
        {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            inputIDs = cp1.getInputIDs();
        }

        for (Map.Entry<String, DataSeries> entrySet : inputSeriesMap.entrySet())
        {

            String logID = entrySet.getKey();
            DataSeries dataSeries = entrySet.getValue();

            // Logs the panel already reports in its input IDs are skipped, so calling this twice
            // does not overlay the same log twice.
            if (inputIDs != null && inputIDs.contains(logID))
            {
                continue;
            }
            XYSeriesCollection pressDataset = new XYSeriesCollection();
            pressDataset.addSeries(dataSeries);

            DynamicUnitAndWellMDTVDRenderer xyRenderer = null;
            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
            colorIndex++;
            // Here the index wraps after going above 9, so only entries 0 to 9 of colors are used.
            if (colorIndex > 9)
            {
                colorIndex = 0;
            }
            // getXunits() must be non-null. Every type other than "pressure" and "ucs" gets the
            // general renderer.
            if (!dataSeries.getXunits().getType().equalsIgnoreCase("pressure") && !dataSeries.getXunits().getType().equalsIgnoreCase("ucs"))
            {
                xyRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(pressDataset, wellID, wellboreID);
                xyRenderer.setGapInterval(50.0);
                // The second call overrides the first, so the gap interval in effect is 100.0.
                xyRenderer.setGapInterval(100.0);

            } else
            {
                xyRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(pressDataset, wellID, wellboreID, 1);
                String key = dataSeries.getKey().toString();
                // This list does not include "SHmax Measurment", unlike the stacked pressure plot.
                if (key.equalsIgnoreCase("RFT_Pressure") || key.equalsIgnoreCase("LeakOffTest_Pressure")
                        || key.equalsIgnoreCase("LostCirculation_Pressure") || key.equalsIgnoreCase("Shmax_Pressure")
                        || key.equalsIgnoreCase("UCS_Measurement"))
                {
                    xyRenderer.setSmoothRenderingMode(false);
                    xyRenderer.setSeriesLinesVisible(0, false);
                    xyRenderer.setSeriesShapesVisible(0, true);
                    xyRenderer.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
                    if (PB_LogColorReader.useUnitCategoryColor())
                    {
                        xyRenderer.setSeriesFillPaint(0, colorForSeries);
                    } else
                    {
                        xyRenderer.setSeriesFillPaint(0, colors[colorIndex]);
                    }
                    xyRenderer.setUseFillPaint(true);
                } else
                {
                    xyRenderer.setGapInterval(100.0);
                    xyRenderer.setSeriesPaint(0, colorForSeries);
                }
            }
            // This runs after both branches, so it overrides any series paint set above.
            if (PB_LogColorReader.useUnitCategoryColor())
            {
                xyRenderer.setSeriesPaint(0, colorForSeries);
            } else
            {
                xyRenderer.setSeriesPaint(0, colors[colorIndex]);
            }
            // reuse the first empty dataset slot, otherwise append
            int datasetIndex = plot.getDatasetCount();
            for (int i = 0; i < plot.getDatasetCount(); i++)
            {
                XYDataset dataset = plot.getDataset(i);
                if (dataset == null)
                {
                    datasetIndex = i;
                    break;
                }
            }
            // The renderer, domain axis, axis location and mapping all use datasetIndex, so every
            // entry for one log shares a single slot.
            plot.setDataset(datasetIndex, pressDataset);
            plot.setRenderer(datasetIndex, xyRenderer);

            xIndex = 0;
            String currentSeriesUnit = xyRenderer.getCurrentSeriesUnit(0);

            isUnitPresent = false;
            for (int j = 0; j < unitsList.size(); j++)
            {
                if (currentSeriesUnit.trim().equalsIgnoreCase(unitsList.get(j).trim()))
                {
                    isUnitPresent = true;
                    xIndex = j;
                }
            }

            String logName = "";
            try
            {
                // In this method the axis title uses the x-unit category rather than the series
                // key.
                logName = dataSeries.getXunits().getCategory().trim();
            } catch (Exception ex)
            {
            }
            if (logName == null || logName.equals("null"))
            {
                LegendItem leagent = plot.getLegendItems().get(datasetIndex);// here the index of dataset should be correct to get legend.
                if (leagent.getLabel() != null)
                {
                    logName = leagent.getLabel().trim();
                }
            }
            NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentSeriesUnit + ")");
            domainAxis.setInverted(false);
            plot.setDomainAxis(datasetIndex, domainAxis);
             domainAxis.setLabelPaint(Color.RED);
            plot.setDomainAxisLocation(datasetIndex, org.jfree.chart.axis.AxisLocation.TOP_OR_LEFT);
            if (!isUnitPresent)
            {
                unitsList.add(currentSeriesUnit);
                plot.mapDatasetToDomainAxis(datasetIndex, datasetIndex);
            } else
            {
                domainAxis.setTickLabelPaint(lbl.getBackground());
                domainAxis.setTickMarkPaint(lbl.getBackground());

                plot.mapDatasetToDomainAxis(datasetIndex, xIndex);

            }

            // A depth axis is set only when the log lands in slot 0, meaning an empty plot or a
            // freed first slot.
            if (datasetIndex == 0)
            {
                String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                ylabel = ylabel + " (" + measuredDepthUnit + ")";
                NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                chartDepthAxis.setInverted(true);
                plot.setRangeAxis(chartDepthAxis);

            }
            plot.setBackgroundPaint(Color.BLACK);
            // The log ID is added to the list returned by the panel, so later entries in this loop
            // with the same ID are skipped.
            if (inputIDs != null)
            {
                inputIDs.add(logID);
            }

            if (cp instanceof CompareResultChartPanel)
            {
                CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                cp1.putLogProperties(projectName, wellID, wellboreID, logID, true);
            } else if (cp instanceof GenericChartPanel)
            {
                GenericChartPanel cp1 = (GenericChartPanel) cp;
                cp1.putLogProperties(projectName, wellID, wellboreID, logID, true);
            }

        }
        // Notification is restored once, after all entries are added.
        plot.setNotify(notify);

    }

    /**
     * Axis i is assumed to pair with renderer i. Any exception, such as a missing renderer or a
     * null label, skips only that axis.
     */
    public void updateAccessLabelColor(ChartPanel cp)
    {
        XYPlot plot = cp.getChart().getXYPlot();

        int domainAxisCount = plot.getDomainAxisCount();
        for (int i = 0; i < domainAxisCount; i++)
        {
            try
            {
                // Axes whose label contains "DUMMY" keep their label paint unless the label also
                // contains "unknown".
                if (!plot.getDomainAxis(i).getLabel().trim().toUpperCase().contains("DUMMY"))
                {
                    Paint seriesPaint = plot.getRenderer(i).getSeriesPaint(0);

                    if (seriesPaint != null)
                    {
                        plot.getDomainAxis(i).setLabelPaint(seriesPaint);
                        plot.getDomainAxis(i).setAxisLinePaint(Color.black);
                    } else if (plot.getDomainAxis(i).getLabel().trim().toLowerCase().contains("unknown"))
                    {
                        // "unknown" axes with no series paint get the panel background colour,
                        // which hides the label.
                        plot.getDomainAxis(i).setLabelPaint(cp.getBackground());
                    }
                } else if (plot.getDomainAxis(i).getLabel().trim().toLowerCase().contains("unknown"))
                {
                    plot.getDomainAxis(i).setLabelPaint(cp.getBackground());
                }

            } catch (Exception e)
            {
            }
        }

    }

    public void CreateNormalPlot(XYPlot plot, HashMap<String, DataSeries> SeriesListWithId, String wellID, String wellboreID, int gapInterval)
    {
        
        
        XYSeriesCollection collection= new XYSeriesCollection();
        
        // HashMap iteration order is unspecified, so series order in the collection can vary.
        // Every value must be an XYSeries or the cast throws.
        for (Object entity:SeriesListWithId.entrySet()){
            if (entity instanceof Map.Entry){
                Map.Entry mapEntity=(Map.Entry)entity;            
                collection.addSeries((XYSeries) mapEntity.getValue());
            }
        }
        
        
         DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, wellID, wellboreID);
         
            xylinerenderer.updateSurvey(); 
            xylinerenderer.setGapInterval(gapInterval);
            xylinerenderer.setDrawSeriesLineAsPath(true); 
    }



}
