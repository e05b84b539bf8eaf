package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.SeismicDataSeries;
import com.prinonex.xkria.energy.plots.ui.panels.ISeismicSettingable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * Seismic trace of a track (amplitude against depth) drawn as a variable-area wiggle: the
 * amplitude is multiplied by the gain, and the part of the trace beyond the cutoff is filled in the
 * seismic colour between the cutoff line and the trace.
 */
public class SeismicRenderer extends DynamicUnitAndWellMDTVDRenderer implements ISeismicSettingable {

    private double amplitudeGain = 1.0;
    private double cutoff = 0.0;
    private int seismicColor = Color.BLACK.getRGB();
    /** Previous point of the trace being drawn (display values), NaN at the start. */
    private double _prevX = Double.NaN;
    private double _prevY = Double.NaN;

    public SeismicRenderer() {
        super(true, false);
    }

    public SeismicRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    @Override
    public void setAmplitudeGain(double amplitudeGain) {
        this.amplitudeGain = amplitudeGain;
        fireChangeEvent();
    }

    @Override
    public double getAmplitudeGain() {
        return amplitudeGain;
    }

    @Override
    public void setCutoff(double cutoff) {
        this.cutoff = cutoff;
        fireChangeEvent();
    }

    @Override
    public double getCutoff() {
        return cutoff;
    }

    @Override
    public void setSeismicColor(int seismicColor) {
        this.seismicColor = seismicColor;
        fireChangeEvent();
    }

    @Override
    public int getSeismicColor() {
        return seismicColor;
    }

    /**
     * Forgets the trace point kept between items, so the next paint starts a new fill.
     */
    public void reset() {
        _prevX = Double.NaN;
        _prevY = Double.NaN;
    }

    @Override
    protected double getDisplayX(XYDataset dataset, int series, int item) {
        return super.getDisplayX(dataset, series, item) * amplitudeGain;
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        _fill(g2, plot, dataset, series, item, domainAxis, rangeAxis, dataArea);
        super.drawPrimaryLineAsPath(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    @Override
    protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        _fill(g2, plot, dataset, series, item, domainAxis, rangeAxis, dataArea);
        super.drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    /**
     * Fills the part of the segment from the previous point to this one that lies beyond the
     * cutoff (the series' own cutoff for a seismic series).
     */
    private void _fill(Graphics2D g2, XYPlot plot, XYDataset dataset, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        if (item == 0) {
            reset();
        }
        double x1 = getDisplayX(dataset, series, item);
        double y1 = getDisplayY(dataset, series, item);
        double x0 = _prevX;
        double y0 = _prevY;
        _prevX = x1;
        _prevY = y1;
        if (Double.isNaN(x0) || Double.isNaN(y0) || Double.isNaN(x1) || Double.isNaN(y1) || isDepthGap(y0, y1)) {
            return;
        }
        double c = cutoff;
        if (dataset instanceof XYSeriesCollection && ((XYSeriesCollection) dataset).getSeries(series) instanceof SeismicDataSeries) {
            c = ((SeismicDataSeries) ((XYSeriesCollection) dataset).getSeries(series)).getCutoff();
        }
        if (x0 <= c && x1 <= c) {
            return;
        }
        // where the trace crosses the cutoff, the fill starts or ends
        double yc0 = y0;
        double yc1 = y1;
        if (x0 < c) {
            yc0 = y0 + (c - x0) * (y1 - y0) / (x1 - x0);
            x0 = c;
        } else if (x1 < c) {
            yc1 = y0 + (c - x0) * (y1 - y0) / (x1 - x0);
            x1 = c;
        }
        RectangleEdge xEdge = plot.getDomainAxisEdge();
        RectangleEdge yEdge = plot.getRangeAxisEdge();
        double[][] points = {{c, yc0}, {x0, yc0}, {x1, yc1}, {c, yc1}};
        GeneralPath area = new GeneralPath();
        for (int i = 0; i < points.length; i++) {
            float px = (float) domainAxis.valueToJava2D(points[i][0], dataArea, xEdge);
            float py = (float) rangeAxis.valueToJava2D(points[i][1], dataArea, yEdge);
            if (plot.getOrientation() == PlotOrientation.HORIZONTAL) {
                float t = px;
                px = py;
                py = t;
            }
            if (i == 0) {
                area.moveTo(px, py);
            } else {
                area.lineTo(px, py);
            }
        }
        area.closePath();
        g2.setPaint(new Color(seismicColor, true));
        g2.fill(area);
    }
}
