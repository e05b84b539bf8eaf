/*
 * Plots value distributions as relative-frequency histograms: setSeries bins the x values of a
 * series into binSize bins and adds them as a new series to the single PB_HistogramDataset behind
 * the chart, so repeated calls overlay histograms rather than replace them. It also writes the
 * colour as a string onto the data series and copies its log, well and wellbore ids onto the
 * dataset.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.dataorg.DataSeries;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYSeries;

public class PB_HistogramPanel extends JPanel {
    
    PB_HistogramDataset dataset = new PB_HistogramDataset();
    JFreeChart chart;
    /**
     * Bin count used by setSeries; changing it affects only series added later.
     */
    private int binSize = 100;
    private Color color;
    
    public PB_HistogramPanel() {
        initComponents();
        _init();
    }
    
    public PB_HistogramDataset getDataset() {
        return dataset;
    }
    
    public Color getColor() {
        return color;
    }
    
    public int getBinSize() {
        return binSize;
        
    }
    
    public void setBinSize(int binSize) {
        this.binSize = binSize;
        
    }
    
    private void _init() {
        // Replaces the field's initial dataset before the chart is built, so the chart and the
        // field share the one instance setSeries keeps adding to.
        dataset = this.createDataset();
        chart = createChart(dataset);
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(500, 270));
        // Under the BorderLayout set in initComponents, an add without a constraint places the
        // chart in the centre.
        add(chartPanel);
    }

    private JFreeChart createChart(IntervalXYDataset dataset) {
        JFreeChart chart = ChartFactory.createHistogram(
                null,
                null,
                null,
                dataset,
                PlotOrientation.VERTICAL,
                true,
                true,
                false
        );
        return chart;
        
    }
    
    public void setSeries(XYSeries series, Color c) {
        this.color = c;
        double[] xValue = new double[series.getItemCount()];
        for (int i = 0; i < series.getItemCount(); i++) {
            Number x = series.getX(i);
            xValue[i] = x.doubleValue();
        }
        dataset.setType(HistogramType.RELATIVE_FREQUENCY);
        // The series must be a DataSeries, or this cast throws ClassCastException; the label
        // appends the unit symbol, e.g. key "GR" with symbol "API" gives "GR (API)".
        DataSeries series1 = (DataSeries) series;
        String xtype = series1.getXunits().getCategory();
        String label = series.getKey() + " (" + series1.getXunits().getCurrentUnitSymbol() + ")";
        dataset.addSeries(label, xValue, getBinSize());
        if (series instanceof DataSeries) {
            DataSeries dataSeries = (DataSeries) series;
            // The colour is kept as its signed ARGB integer in decimal, so opaque red becomes
            // "-65536".
            String color = String.valueOf(this.color.getRGB());
            dataSeries.setColor(color);
            dataSeries.setKey(series.getKey());
            dataset.setLogID(dataSeries.getLogID());
            dataset.setWellID(dataSeries.getWellID());
            dataset.setWellboreID(dataSeries.getWellboreID());
            dataset.setColor(color);
        }
        chart.getXYPlot().setDataset(dataset);
        // The colour is painted on the series just added, so each call colours its own series.
        chart.getXYPlot().getRenderer(0).setSeriesPaint(dataset.getSeriesCount() - 1, this.color);
        chart.fireChartChanged();
    }
    
    private PB_HistogramDataset createDataset() {
        dataset = new PB_HistogramDataset();
        return dataset;
        
    }
    
    private void initComponents() {
        this.setLayout(new BorderLayout());
    }
    
}
