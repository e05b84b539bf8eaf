/*
 * Puts one frac gradient series into the given chart's plot, drawn as lines without point shapes,
 * with frac gradient on the horizontal axis and depth on an inverted vertical axis, so depth grows
 * downward. update() pushes the shared rendering mode into every depth-mode renderer of the plot
 * and reloads its well survey. clearData() empties the series and its units and drops the event
 * listeners registered for this panel.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.views.utils.Views_Utility;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Track of the fracture gradient result of a pore pressure output, depth increasing downward.
 */
public class FracGradientResultPanel extends ChartPanel implements ComponentUpdatable {

    private final DataSeries fracGradientSeries = new DataSeries("Frac Gradient", false, true);
    private final XYSeriesCollection dataset = new XYSeriesCollection(fracGradientSeries);

    public FracGradientResultPanel(JFreeChart chart) {
        super(chart);
        // Replaces the primary dataset of the chart passed in, so any data it carried at that
        // index is no longer drawn.
        getChart().getXYPlot().setDataset(dataset);
        getChart().getXYPlot().setRenderer(new XYLineAndShapeRenderer(true, false));
        getChart().getXYPlot().setDomainAxis(new NumberAxisExt("Frac Gradient"));
        getChart().getXYPlot().setRangeAxis(new NumberAxisExt());
        // Inverted so larger depth values plot lower on the track.
        getChart().getXYPlot().getRangeAxis().setInverted(true);
    }

    /**
     * Renderers that draw in the well's depth mode take the current mode and well data.
     */
    @Override
    public void update() {
        int mode = GenericChartDisplaySetting.getInstance().getRenderingMode();
        // Every renderer index is checked; renderers of other types are left as they are.
        for (int i = 0; i < getChart().getXYPlot().getRendererCount(); i++) {
            if (getChart().getXYPlot().getRenderer(i) instanceof DynamicUnitAndWellMDTVDRenderer) {
                DynamicUnitAndWellMDTVDRenderer renderer = (DynamicUnitAndWellMDTVDRenderer) getChart().getXYPlot().getRenderer(i);
                renderer.setRendererMode(mode);
                renderer.updateSurvey();
            }
        }
    }

    public void clearData() {
        // The series is emptied in place, so the dataset built at construction keeps showing it
        // when it is refilled.
        fracGradientSeries.clear();
        fracGradientSeries.clearUnits();
        Views_Utility.getInstance().clearEventListeners(this);
    }
}
