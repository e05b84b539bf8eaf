/*
 * Draws one series as bars against an inverted range axis labelled "Depth(ft)", with the domain
 * axis along the top, so larger depths appear lower like a depth track. The chart starts on an
 * empty placeholder series, and setSeries replaces the whole dataset with a new collection that
 * holds only the given series.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class PB_Histogram_Panel2 extends JPanel {
    
    /**
     * Only ever assigned an XYSeriesCollection, which the cast in setSeries depends on.
     */
    private IntervalXYDataset dataset;
    private XYSeries series;
    JFreeChart chart;
    
    public PB_Histogram_Panel2() {
        initComponents();
        _init();
    }
    
    private void _init() {
        dataset = this.createDataset();
        chart = createChart(dataset);
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(500, 270));
        add(chartPanel);
    }
    
    private JFreeChart createChart(IntervalXYDataset dataset) {
        JFreeChart chart = ChartFactory.createXYBarChart(
                null,
                null,
                false,
                "Depth(ft)",
                dataset,
                PlotOrientation.VERTICAL,
                true,
                true,
                false
        );
        // The renderer createXYBarChart installs; shadows are turned off here and again in
        // setSeries.
        XYBarRenderer renderer = (XYBarRenderer) chart.getXYPlot().getRenderer();
        renderer.setShadowVisible(false);
        // With vertical orientation the range axis runs up the side, so inverting it puts small
        // values at the top.
        chart.getXYPlot().getRangeAxis().setInverted(true);
        // TOP_OR_LEFT puts the domain axis across the top in this vertical orientation.
        chart.getXYPlot().setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        chart.getXYPlot().setBackgroundPaint(Color.white);
        
        return chart;
        
    }
    
    public void setSeries(XYSeries series) {
        // Detaches the previous series from the old collection without erasing the caller's data.
        ((XYSeriesCollection) dataset).removeAllSeries();
        this.series = series;
        dataset = new XYSeriesCollection(series);
        chart.getXYPlot().setDataset(dataset);
        
        XYBarRenderer r = (XYBarRenderer) chart.getXYPlot().getRenderer();
        r.setShadowVisible(false);
        // StandardXYBarPainter fills each bar with a plain flat colour instead of a gradient.
        r.setBarPainter(new StandardXYBarPainter());
        
        chart.fireChartChanged();
        
    }
    
    private IntervalXYDataset createDataset() {
        // Starts with an empty series, so the first setSeries has a collection to detach.
        series = new XYSeries("Particle Size Data");
        dataset = new XYSeriesCollection(series);
        return dataset;
        
    }
    
    private void initComponents() {
        this.setLayout(new BorderLayout());
    }
    
}
