/*
 * Builds an annotation depth track. getXYPlot makes a black plot with an inverted measured-depth
 * axis and an Annotation_renderer. getChartPanel wraps that plot in an
 * AnnotationCompareResultChartPanel and keeps it for getPanel. The add and perform methods only
 * hand off to AddDepthTrack_Action.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.Annotation_renderer;

import java.awt.Color;
import java.awt.Font;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

public class AddAnnotation_Action extends AddDepthTrack_Action {
    XYPlot plot;
    /**
     * Holds the last panel made by getChartPanel; it is null until that method runs.
     */
    AnnotationCompareResultChartPanel panel;

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        super.addTrackToMasterPanel(masterPanel, range, activeWellbore);
    }

    @Override
    protected AnnotationCompareResultChartPanel getChartPanel(Range range) {
        XYPlot plot = getXYPlot(range);
        // An empty title in a zero-size font, with no legend, leaves the whole panel to the plot.
        JFreeChart chart = new JFreeChart("", new java.awt.Font(null, Font.BOLD, 0), plot, false);
        panel = new AnnotationCompareResultChartPanel(chart, false, true);
        // Tick labels drawn in the panel's own background colour, with tick marks hidden, leave
        // the domain axis with no visible labels.
        plot.getDomainAxis().setTickLabelPaint(panel.getBackground());
        plot.getDomainAxis().setTickMarksVisible(false);
        return panel;
    }

    @Override
    public void performAction() {
        super.performAction();
    }

    @Override
    protected XYPlot getXYPlot(Range range) {
        XYPlot plot = new XYPlot();
        NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth");
        if (range != null) {
            numberAxis.setRange(range);
        }
        // Inverting the axis makes depth grow downward. A null range leaves the axis at its
        // default range.
        numberAxis.setInverted(true);
        plot.setRangeAxis(numberAxis);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.BLACK);
        NumberAxisExt numberAxisExt = new NumberAxisExt("Plug Depth");
        plot.setDomainAxis(numberAxisExt);
        Annotation_renderer annotation_renderer = new Annotation_renderer();
        plot.setRenderer(annotation_renderer);
        return plot;
    }

    public AnnotationCompareResultChartPanel getPanel() {
        return panel;
    }
}
