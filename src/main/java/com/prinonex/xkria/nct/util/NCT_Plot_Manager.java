/*
 * Builds depth-indexed log chart panels for the active well and wellbore of the active PetraBytes
 * project. Both createChartPanel overloads follow the same path: read the units of the first
 * series to form axis labels, build either a stacked plot with one logarithmic axis per series or
 * a single linear-axis plot, paint the renderers, then wrap the chart in an NCTInputChartPanel
 * tagged with the well uid and wellbore. The H5File overload differs by handing the HDF file to
 * the renderer provider and survey updates, and by its renderer gap interval.
 * getChartPanelForSeriesList fills in a default depth axis and a palette colour, then always
 * requests the stacked form.
 */
package com.prinonex.xkria.nct.util;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 *
 * The manager class for plots used in Xkria Application
 */
public class NCT_Plot_Manager extends Xkria_Log_Plot_Manager
{

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NCT_Plot_Manager singleton;
    /**
     * Static method for obtaining single instance of the manager
     */
    public static synchronized NCT_Plot_Manager getInstance()
    {
        // The method is synchronized, so concurrent first callers cannot each create and return a
        // different instance.
        if (singleton == null)
        {
            singleton = new NCT_Plot_Manager();
        }
        return singleton;
    }

    /**
     * Builds a chart panel for seriesList against chartDepthAxis, whose label is overwritten with
     * the measured-depth unit. When isStacked, each series gets its own dataset, renderer and log
     * x-axis, and color is replaced for the density, resistivity and sonic types. Otherwise all
     * series share one linear axis and one renderer, and the x-range comes from a configured unit
     * scale or the data. In that branch showRangeAxis takes effect and seriesList must not be
     * null.
     */
    public NCTInputChartPanel createChartPanel(NCT_Module_Manager _moduleMangerRef, List<DataSeries> seriesList, NumberAxis chartDepthAxis, boolean showRangeAxis, Color color, String type, boolean isStacked,SegmentEncapsulator encapsulator)
    {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // The active project must have an active well; its uid selects the wellbore and is later
        // stored on the panel.
        String uid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(uid);
        XKria_Unit_Conversion_Utility instance = XKria_Unit_Conversion_Utility.getInstance();
        String measuredDepthUnit = instance.getMeasuredDepthUnit();
        NCT_Interval_Segment segment = null;
        UOM xunits = null;
        UOM yunits = null;
        DataSeries series = null;
        String ylabel = "Measured Depth";
        String xLabel = "";
        // Fallback x-range used when there is no first series; with data, it is replaced by the
        // min and max x-values of the first series.
        Range r = new Range(0.0, 10000.0d);
        ylabel += " (" + measuredDepthUnit + ")";
        // Only the first series decides the units, so all series in the list are labelled as if
        // they shared its x-units.
        if (seriesList != null && seriesList.size() > 0)
        {
            series = seriesList.get(0);
            if (series != null)
            {
                xunits = series.getXunits();

                String currentXUnitSymbol = instance.getCurrentXUnitSymbol(xunits);
                xLabel = " (" + currentXUnitSymbol + ")";

            }
        }
        chartDepthAxis.setLabel(ylabel);

        String label = "Unknown";
        if (series != null)
        {
            r = new Range(series.getMinXValue(), series.getMaxXValue());
        }
        XYPlot plot;
        if (isStacked)
        {
            // Placeholder axis, dataset and renderer occupy index 0 until the loop below replaces
            // them with the first series; for a null or empty list they stay, and the range axis
            // remains this unlabelled placeholder.
            LogarithmicAxisExt dummyXAxis = new LogarithmicAxisExt(label);
            dummyXAxis.setAutoRange(true);
            dummyXAxis.setAutoRangeIncludesZero(true);
            dummyXAxis.setAllowNegativesFlag(true);
            plot = new XYPlot();
            plot.setDomainAxis(dummyXAxis);

            NumberAxisExt dummyYAxis = new NumberAxisExt("Measured Depth");
            plot.setRangeAxis(dummyYAxis);
            XYSeriesCollection dummyDataset = new XYSeriesCollection(new XYSeries(0));
            DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dummyDataset, uid, activeWellbore);
            xylinerenderer.setGapInterval(100.0);
            xylinerenderer.updateSurvey();
            plot.setRenderer(xylinerenderer);
            plot.setDataset(dummyDataset);
            plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            if (seriesList != null)
            {
                for (int i = 0; i < seriesList.size(); i++)
                {
                    // A null entry still gets an empty dataset and renderer, which keeps the
                    // dataset, renderer and axis indices aligned with list positions.
                    XYSeriesCollection dataset = new XYSeriesCollection();
                    if (seriesList.get(i) != null)
                    {
                        dataset.addSeries(seriesList.get(i));
                    }

                    DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, uid, activeWellbore);
                    splinerenderer.setGapInterval(2.0);

                    // type must be non-null here; for any other type the caller's color is kept.
                    // Because color itself is reassigned, the repaint loop after the chart is
                    // built uses the overridden colour.
                    if (type.equalsIgnoreCase("density"))
                    {
                        color = Color.ORANGE;
                    }
                    else if (type.equalsIgnoreCase("resistivity"))
                    {
                        color = Color.BLUE;
                    }
                    else if (type.equalsIgnoreCase("sonic"))
                    {
                        color = Color.red;
                    }
                    splinerenderer.setBasePaint(color);
                    splinerenderer.setSeriesPaint(0, color);
                    // Index 0 goes through the single-argument setters so that it replaces the
                    // placeholder dataset and renderer instead of adding beside them.
                    if (i == 0)
                    {
                        plot.setDataset(dataset);
                        plot.setRenderer(splinerenderer);
                    }
                    else
                    {
                        plot.setDataset(i, dataset);
                        plot.setRenderer(i, splinerenderer);
                    }
                    LogarithmicAxisExt rateAxis = new LogarithmicAxisExt(label);
                    rateAxis.setAutoRange(true);
                    rateAxis.setAutoRangeIncludesZero(true);
                    rateAxis.autoAdjustRange();
                    rateAxis.setAllowNegativesFlag(true);
                    // The axis label comes from the legend item at index i plus the unit suffix,
                    // for example a series label followed by the unit symbol in parentheses. If
                    // there is no item at that index, the label stays Unknown.
                    if (i < plot.getLegendItems().getItemCount())
                    {
                        LegendItem leagent = plot.getLegendItems().get(i);
                        rateAxis.setLabel(leagent.getLabel() + xLabel);
                    }
                    // Sonic axes are reversed so that values increase toward the left; all other
                    // types run left to right.
                    if (type.equalsIgnoreCase("sonic"))
                    {
                        rateAxis.setInverted(true);
                    }
                    else
                    {
                        rateAxis.setInverted(false);
                    }
                    plot.setDomainAxis(i, rateAxis);
                    plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                    // Every series shares the one range axis at index 0, so the caller's depth
                    // axis is installed once.
                    if (i == 0)
                    {
                        plot.setRangeAxis(chartDepthAxis);
                    }

                }
                // Binds dataset i to log axis i, so each curve is scaled on its own axis instead
                // of on axis 0.
                for (int i = 0; i < seriesList.size(); i++)
                {
                    plot.mapDatasetToDomainAxis(i, i);
                }
            }

            plot.setBackgroundPaint(Color.BLACK);
        }
        else
        {
            // In this branch the chart title and x-axis label become the current unit symbol of
            // the first series.
            if (xunits != null && series != null)
            {
                label = xunits.getCurrentUnitSymbol();
            }
            NumberAxisExt xaxis = new NumberAxisExt(label);
            xaxis.setRange(r);
            xaxis.setDefaultAutoRange(r);
            XYLineAndShapeRenderer xylinerenderer = new XYLineAndShapeRenderer(true, false);
            xylinerenderer.setBasePaint(color);
            XYSeriesCollection collection = new XYSeriesCollection();
            // DataSeries entries are added directly to an XYSeriesCollection, so one renderer
            // draws them all. Only series 0 gets an explicit paint here.
            for (DataSeries s : seriesList)
            {
                collection.addSeries(s);
            }
            xylinerenderer.setSeriesPaint(0, color);
            plot = new XYPlot(collection, xaxis, chartDepthAxis, xylinerenderer);
            if (!showRangeAxis)
            {
                plot.getRangeAxis().setVisible(false);
            }
            plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            plot.setBackgroundPaint(Color.BLACK);
        }

        // A bold font of size 0 is passed for the title, and the legend is switched off, so only
        // the axes carry labels.
        JFreeChart chart = new JFreeChart(label, new Font(null, Font.BOLD, 0), plot, false);
        chart.removeLegend();

        {
            int colotIndex = 0;
            // Paints series 0 of every renderer with the current color. In the stacked case each
            // renderer holds one series, so all curves end up in the same colour. colotIndex wraps
            // after 9 but does not feed into the paint.
            for (int i = 0; i < chart.getXYPlot().getRendererCount(); i++)
            {
                if (colotIndex > 9)
                {
                    colotIndex = 1;
                }
                chart.getXYPlot().getRenderer(i).setSeriesPaint(0, color);
                colotIndex++;
            }

        }

        NCTInputChartPanel cp = new NCTInputChartPanel(_moduleMangerRef, chart, type,encapsulator);
        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
        cp.setMode(displaySetting.getRenderingMode());
        chartDepthAxis.getRange();

        // Stacked charts keep their auto-ranged log axes; only the single-axis chart gets a fixed
        // x-range and has zooming disabled.
        if (!isStacked)
        {
            String[] rangeForPlot = null;
            if (xunits != null)
            {
                // Looks up a configured two-value scale by unit category and current symbol. When
                // both entries are present they are parsed as doubles, and text that is not
                // numeric throws NumberFormatException.
                rangeForPlot = com.prinonex.common.utils.DataScaleReader.getRangeForPlot(xunits.getCategory(), xunits.getCurrentUnitSymbol());
            }
            double min;
            double max;
            if (rangeForPlot != null && rangeForPlot.length == 2 && rangeForPlot[0] != null && rangeForPlot[1] != null)
            {
                min = Double.valueOf(rangeForPlot[0]);
                max = Double.valueOf(rangeForPlot[1]);
            }
            else
            {
                // Without a configured scale the data bounds are used; for example, a first series
                // spanning 2.1 to 3.4 gives an axis from 2.1 to 3.4.
                min = r.getLowerBound();
                max = r.getUpperBound();
            }

            ValueAxis domainAxis = plot.getDomainAxis();
            // The data range is applied first, then the bounds are overwritten with min and max.
            // The later setDefaultAutoRange(r) replaces the one built from min and max, so
            // resetting the axis returns it to the data range.
            domainAxis.setRange(r,false,true);
            domainAxis.setLowerBound(min);
            domainAxis.setUpperBound(max);
            domainAxis.setDefaultAutoRange(new Range(min, max));
            cp.setDomainZoomable(false);
            domainAxis.setDefaultAutoRange(r);
            domainAxis.setLowerMargin(ValueAxis.DEFAULT_LOWER_MARGIN);
            cp.setRangeZoomable(false);
        }
        cp.setWellUid(uid);
        cp.setWellBore(activeWellbore);
        return cp;
    }
    /**
     * Same construction as the overload without a file, except that every renderer is obtained
     * from the provider with hdffile, and surveys are refreshed from that file. Here the
     * per-series renderers are also refreshed, and their gap interval differs.
     */
    public NCTInputChartPanel createChartPanel(H5File hdffile, NCT_Module_Manager _moduleMangerRef, List<DataSeries> seriesList, NumberAxis chartDepthAxis, boolean showRangeAxis, Color color, String type, boolean isStacked,SegmentEncapsulator encapsulator)
    {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String uid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(uid);
        XKria_Unit_Conversion_Utility instance = XKria_Unit_Conversion_Utility.getInstance();
        String measuredDepthUnit = instance.getMeasuredDepthUnit();
        NCT_Interval_Segment segment = null;
        UOM xunits = null;
        UOM yunits = null;
        DataSeries series = null;
        String ylabel = "Measured Depth";
        String xLabel = "";
        // Fallback x-range used when the list is empty or its first entry is null.
        Range r = new Range(0.0, 10000.0d);
        ylabel += " (" + measuredDepthUnit + ")";
        // Axis units and labels come only from the first series.
        if (seriesList != null && seriesList.size() > 0)
        {
            series = seriesList.get(0);
            if (series != null)
            {
                xunits = series.getXunits();

                String currentXUnitSymbol = instance.getCurrentXUnitSymbol(xunits);
                xLabel = " (" + currentXUnitSymbol + ")";

            }
        }
        chartDepthAxis.setLabel(ylabel);

        String label = "Unknown";
        if (series != null)
        {
            r = new Range(series.getMinXValue(), series.getMaxXValue());
        }
        XYPlot plot;
        if (isStacked)
        {
            LogarithmicAxisExt dummyXAxis = new LogarithmicAxisExt(label);
            dummyXAxis.setAutoRange(true);
            dummyXAxis.setAutoRangeIncludesZero(true);
            dummyXAxis.setAllowNegativesFlag(true);
            plot = new XYPlot();
            plot.setDomainAxis(dummyXAxis);

            NumberAxisExt dummyYAxis = new NumberAxisExt("Measured Depth");
            plot.setRangeAxis(dummyYAxis);
            XYSeriesCollection dummyDataset = new XYSeriesCollection(new XYSeries(0));
            // The placeholder renderer at index 0 is replaced when the first series is processed.
            DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(hdffile,dummyDataset, uid, activeWellbore);
            xylinerenderer.setGapInterval(100.0);
            xylinerenderer.updateSurvey(hdffile);
            plot.setRenderer(xylinerenderer);
            plot.setDataset(dummyDataset);
            plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            if (seriesList != null)
            {
                for (int i = 0; i < seriesList.size(); i++)
                {
                    XYSeriesCollection dataset = new XYSeriesCollection();
                    // Null entries still occupy their index through an empty dataset and renderer,
                    // so dataset i always maps to axis i below.
                    if (seriesList.get(i) != null)
                    {
                        dataset.addSeries(seriesList.get(i));
                    }

                    DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(hdffile,dataset, uid, activeWellbore);
                    splinerenderer.setGapInterval(10.0);
                    // Each per-series renderer refreshes its survey from the file as well, unlike
                    // the overload without a file, where only the placeholder renderer does.
                    splinerenderer.updateSurvey(hdffile);

                    // The per-type colour overrides the caller's color and persists into the
                    // repaint loop after the chart is built; type must be non-null here.
                    if (type.equalsIgnoreCase("density"))
                    {
                        color = Color.ORANGE;
                    }
                    else if (type.equalsIgnoreCase("resistivity"))
                    {
                        color = Color.BLUE;
                    }
                    else if (type.equalsIgnoreCase("sonic"))
                    {
                        color = Color.red;
                    }
                    splinerenderer.setBasePaint(color);
                    splinerenderer.setSeriesPaint(0, color);
                    // Index 0 replaces the placeholder, while later indices add new dataset and
                    // renderer slots.
                    if (i == 0)
                    {
                        plot.setDataset(dataset);
                        plot.setRenderer(splinerenderer);
                    }
                    else
                    {
                        plot.setDataset(i, dataset);
                        plot.setRenderer(i, splinerenderer);
                    }
                    LogarithmicAxisExt rateAxis = new LogarithmicAxisExt(label);
                    rateAxis.setAutoRange(true);
                    rateAxis.setAutoRangeIncludesZero(true);
                    rateAxis.autoAdjustRange();
                    rateAxis.setAllowNegativesFlag(true);
                    // The axis takes the legend label of item i plus the unit suffix only when
                    // such an item exists, and otherwise keeps the label Unknown.
                    if (i < plot.getLegendItems().getItemCount())
                    {
                        LegendItem leagent = plot.getLegendItems().get(i);
                        rateAxis.setLabel(leagent.getLabel() + xLabel);
                    }
                    if (type.equalsIgnoreCase("sonic"))
                    {
                        rateAxis.setInverted(true);
                    }
                    else
                    {
                        rateAxis.setInverted(false);
                    }
                    plot.setDomainAxis(i, rateAxis);
                    plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                    // Replaces the placeholder range axis with the caller's depth axis, which is
                    // shared by all datasets.
                    if (i == 0)
                    {
                        plot.setRangeAxis(chartDepthAxis);
                    }

                }
                // Ties each dataset to its own logarithmic domain axis created in the loop above.
                for (int i = 0; i < seriesList.size(); i++)
                {
                    plot.mapDatasetToDomainAxis(i, i);
                }
            }

            plot.setBackgroundPaint(Color.BLACK);
        }
        else
        {
            // The chart title and axis label switch from Unknown to the first series' unit symbol.
            if (xunits != null && series != null)
            {
                label = xunits.getCurrentUnitSymbol();
            }
            NumberAxisExt xaxis = new NumberAxisExt(label);
            xaxis.setRange(r);
            xaxis.setDefaultAutoRange(r);
            XYLineAndShapeRenderer xylinerenderer = new XYLineAndShapeRenderer(true, false);
            xylinerenderer.setBasePaint(color);
            XYSeriesCollection collection = new XYSeriesCollection();
            // Throws NullPointerException if seriesList is null, because this branch iterates the
            // list without a null check.
            for (DataSeries s : seriesList)
            {
                collection.addSeries(s);
            }
            xylinerenderer.setSeriesPaint(0, color);
            plot = new XYPlot(collection, xaxis, chartDepthAxis, xylinerenderer);
            if (!showRangeAxis)
            {
                plot.getRangeAxis().setVisible(false);
            }
            plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            plot.setBackgroundPaint(Color.BLACK);
        }

        JFreeChart chart = new JFreeChart(label, new Font(null, Font.BOLD, 0), plot, false);
        chart.removeLegend();

        {
            int colotIndex = 0;
            // All renderers get the same series-0 paint, namely the last colour chosen above.
            for (int i = 0; i < chart.getXYPlot().getRendererCount(); i++)
            {
                if (colotIndex > 9)
                {
                    colotIndex = 1;
                }
                chart.getXYPlot().getRenderer(i).setSeriesPaint(0, color);
                colotIndex++;
            }

        }

        NCTInputChartPanel cp = new NCTInputChartPanel(_moduleMangerRef, chart, type,encapsulator);
        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
        cp.setMode(displaySetting.getRenderingMode());
        chartDepthAxis.getRange();

        // Only the unstacked chart gets a fixed x-range and has zoom disabled in both directions.
        if (!isStacked)
        {
            String[] rangeForPlot = null;
            if (xunits != null)
            {
                rangeForPlot = com.prinonex.common.utils.DataScaleReader.getRangeForPlot(xunits.getCategory(), xunits.getCurrentUnitSymbol());
            }
            double min;
            double max;
            // The configured scale is used only when it has exactly two non-null entries;
            // otherwise the data bounds apply.
            if (rangeForPlot != null && rangeForPlot.length == 2 && rangeForPlot[0] != null && rangeForPlot[1] != null)
            {
                min = Double.valueOf(rangeForPlot[0]);
                max = Double.valueOf(rangeForPlot[1]);
            }
            else
            {
                min = r.getLowerBound();
                max = r.getUpperBound();
            }

            ValueAxis domainAxis = plot.getDomainAxis();
            // The final bounds are min and max, but the default auto-range ends as r because of
            // the second setDefaultAutoRange call.
            domainAxis.setRange(r,false,true);
            domainAxis.setLowerBound(min);
            domainAxis.setUpperBound(max);
            domainAxis.setDefaultAutoRange(new Range(min, max));
            cp.setDomainZoomable(false);
            domainAxis.setDefaultAutoRange(r);
            domainAxis.setLowerMargin(ValueAxis.DEFAULT_LOWER_MARGIN);
            cp.setRangeZoomable(false);
        }
        cp.setWellUid(uid);
        cp.setWellBore(activeWellbore);
        return cp;
    }

    /**
     * Convenience entry that always builds a stacked chart, so showRangeAxis has no effect on the
     * result. For density, resistivity and sonic types, the palette colour is replaced by the
     * fixed type colour.
     */
    public NCTInputChartPanel getChartPanelForSeriesList(NCT_Module_Manager _moduleMangerRef, List<DataSeries> seriesList, NumberAxis chartDepthAxis, boolean showRangeAxis, int colorIndex, String type,SegmentEncapsulator encapsulator)
    {
        // With no axis supplied, depth is drawn on a new axis that is inverted so that depth
        // increases downward.
        if (chartDepthAxis == null)
        {
            chartDepthAxis = new NumberAxisExt("Measured Depth");
            chartDepthAxis.setInverted(true);
        }
        // Indices of 9 or more reset to 0 rather than wrapping by remainder; for example, 12
        // becomes 0, not 3. Negative indices are not adjusted.
        if (colorIndex >= 9)
        {
            colorIndex = 0;
        }

        NCTInputChartPanel cp = createChartPanel(_moduleMangerRef, seriesList, chartDepthAxis, showRangeAxis, getColors()[colorIndex], type, true,encapsulator);
        return cp;
    }
}
