/*
 * A well design panel whose caliper update chooses the domain axis. It uses the caliper's own
 * range when caliper data exceeds maxOd, a schematic axis scaled from maxOd when it does not, and
 * 0 to 1 when maxOd is 0. The schematic axis draws no tick labels and ignores label changes, and
 * the casing renderer is built without fill.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.WellCompletionRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public class DeviatedWellDesignPanel extends WellDesignPanelExt {

    public DeviatedWellDesignPanel(IXkria_Log_Master_Panel log_Master_Panel, boolean showWellDesign) {

        super(log_Master_Panel, showWellDesign);
    }

    @Override
    protected void _updateCaliperUnit()
    {
        // Does nothing until wellboreID is set. Renderer units are refreshed first, then the
        // caliper bounds are converted from the series' current unit into the renderer's unit for
        // series 0, so the axis range and label use the displayed unit.
        if (wellboreID != null)
        {
            // refresh the renderer units
            DynamicUnitAndWellMDTVDRenderer caliperRenderer = (DynamicUnitAndWellMDTVDRenderer)wellCP.getChart().getXYPlot().getRenderer();
            XYSeriesCollection collection = (XYSeriesCollection)wellCP.getChart().getXYPlot().getDataset();

            Dynamic_Unit_Renderer_Provider.getInstance().updateRenderUnit(caliperRenderer, collection, wellID, wellboreID);

            String xunit = caliperRenderer.getCurrentSeriesUnit(0);
            caliperSeries.initBounds();
            double min = caliperSeries.getMinXValue();
            double max = caliperSeries.getMaxXValue();
            min = caliperSeries.getXunits().convert(min,caliperSeries.getXunits().getCurrentUnitSymbol(), xunit);
            max = caliperSeries.getXunits().convert(max,caliperSeries.getXunits().getCurrentUnitSymbol(), xunit);

            // When the plot holds the schematic axis, its setLabel override keeps "Well
            // Schematic".
            wellCP.getChart().getXYPlot().getDomainAxis().setLabel("Caliper" + " (" + xunit + ")");

            // The caliper range is used only when its maximum exceeds maxOd and the series has
            // points. Otherwise, with maxOd 10 the schematic axis runs from -10 to 80.
            if (maxOd < max && caliperSeries.getItemCount() > 0)
            {
                wellCP.getChart().getXYPlot().getDomainAxis().setRange(min, max);
            }
            else if (maxOd != 0)
            {
                // switch to the schematic axis
                domainAxis.setRange(-maxOd, maxOd * 8);
                wellCP.getChart().getXYPlot().setDomainAxis(domainAxis);
            }
            else
            {
                wellCP.getChart().getXYPlot().getDomainAxis().setRange(0, 1);
            }

            _updateAnnotation();
        }

    }

    /**
     * Single schematic axis held by this panel and installed on the plot by _updateCaliperUnit.
     */
    protected NumberAxisExt domainAxis = new NumberAxisExt("Well Schematic") {

        // replaces every tick with an empty one so no tick labels are drawn
        @Override
        public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {

            List refreshTicks = super.refreshTicks(g2, state, dataArea, edge);

            List list = new ArrayList();

            for (Object object : refreshTicks) {

                if (object instanceof NumberTick) {

                    NumberTick tick = (NumberTick)object;

                    double value = tick.getValue();

                    // Each NumberTick becomes a minor tick with an empty label and a NaN value;
                    // entries that are not NumberTick are dropped.
                    list.add(new NumberTick(TickType.MINOR, Double.NaN,"", TextAnchor.TOP_CENTER, TextAnchor.CENTER, 0.0));
                }
            }

            return list;
        }

        @Override
        public void setLabel(String label) {

            // the label is kept unchanged
        }
    };

    /**
     * Builds the casing renderer with the false flag, with fill turned off and with the rendering
     * mode taken from the given display settings.
     */
    @Override
    protected void createWellCompletionRenderer(GenericChartDisplaySetting instance) {

        casingRenderer = new WellCompletionRenderer(false);
        casingRenderer.setFillColor(false);
        casingRenderer.setRendererMode(instance.getRenderingMode());
    }


}
