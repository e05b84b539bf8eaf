/*
 * Wraps a caller-supplied JFreeChart plot in a chart titled "Test Chart" with a legend, shows it
 * through a ChartPanel added to this panel, and exposes that ChartPanel.
 */
package com.prinonex.xkria.generic.ui.panels;

import java.awt.Font;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;

public class GenericChartDisplayPanel extends GenericDataDisplayPanel {

    private ChartPanel chartPanel;
    private Plot plot;

    public GenericChartDisplayPanel(final Plot plot) {
        this.plot = plot;
        init();
    }

    private void init() {
        JFreeChart chart = new JFreeChart("Test Chart", new Font(null, Font.BOLD, 0), plot, true);
        chartPanel = new ChartPanel(chart);
        // This panel keeps JPanel's default FlowLayout, which sizes children to their preferred
        // size, so this 250 by 250 size lasts only until the next layout pass.
        chartPanel.setSize(250, 250);
        add(chartPanel);
        this.validate();
        this.repaint();
        System.out.println("Generic Chart Display Panel");

    }

    public ChartPanel getChartPanel() {
        return chartPanel;
    }

}
