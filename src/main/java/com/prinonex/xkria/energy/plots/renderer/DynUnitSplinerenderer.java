package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.plot.DisplayedXYDataset;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Spline renderer for curves held in the display units (the caller re-projects them on a unit
 * change), drawn shifted to the datum of its wellbore. The well data (path, air gap, water depth,
 * location, datum) are loaded as for the log renderers.
 */
public class DynUnitSplinerenderer extends XYSplineRenderer implements DynamicUnitRendererInterface {

    private final Well_MDTVDGapRenderer well = new Well_MDTVDGapRenderer();

    public DynUnitSplinerenderer(int precision) {
        super(precision);
    }

    @Override
    public String getCurrentSeriesUnit(int series) {
        return well.getCurrentSeriesUnit(series);
    }

    @Override
    public void setCurrentSeriesUnit(int series, String unit) {
        well.setCurrentSeriesUnit(series, unit);
    }

    @Override
    public void setCurrentYUnit(String currentDepthUnit) {
        well.setCurrentYUnit(currentDepthUnit);
    }

    public void setWellID(String wellID) {
        well.setWellID(wellID);
    }

    public void setWellboreID(String wellboreID) {
        well.setWellboreID(wellboreID);
    }

    @Override
    public int getDatum() {
        return well.getDatum();
    }

    @Override
    public void setDatum(int datum) {
        well.setDatum(datum);
    }

    @Override
    public int getRendererMode() {
        return well.getRendererMode();
    }

    @Override
    public void setRendererMode(int rendererMode) {
        well.setRendererMode(rendererMode);
    }

    @Override
    public String getWellLocation() {
        return well.getWellLocation();
    }

    /**
     * Reloads the well path, air gap, water depth, location and datum of the wellbore; the depth
     * unit set by the caller is kept.
     */
    @Override
    public void updateSurvey() {
        String unit = well.getCurrentYUnit();
        well.updateSurvey();
        well.setCurrentYUnit(unit);
    }

    public void updateSurvey(H5File hdffile) {
        String unit = well.getCurrentYUnit();
        well.updateSurvey(hdffile);
        well.setCurrentYUnit(unit);
    }

    /** Air gap in m. */
    public double getAirGap() {
        return well.getAirGap();
    }

    /** Water depth in m. */
    public double getWaterdepth() {
        return well.getWaterdepth();
    }

    @Override
    public double getAirGapMeters() {
        return well.getAirGap();
    }

    @Override
    public double getWaterdepthMeters() {
        return well.getWaterdepth();
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        double shift = well.getDatumShift();
        XYDataset drawn = shift == 0.0 ? dataset : new DatumShifted(dataset, shift);
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, drawn, series, item, crosshairState, pass);
    }

    /**
     * Entities name the caller's dataset, not the shifted view.
     */
    @Override
    protected void addEntity(EntityCollection entities, Shape area, XYDataset dataset, int series, int item, double entityX, double entityY) {
        XYDataset source = dataset instanceof DatumShifted ? ((DatumShifted) dataset).getSource() : dataset;
        super.addEntity(entities, area, source, series, item, entityX, entityY);
    }

    /** The curves with their depths shifted to the datum. */
    private static final class DatumShifted extends DisplayedXYDataset {

        private final double shift;

        DatumShifted(XYDataset source, double shift) {
            super(source);
            this.shift = shift;
        }

        @Override
        public double getXValue(int series, int item) {
            return source.getXValue(series, item);
        }

        @Override
        public double getYValue(int series, int item) {
            return source.getYValue(series, item) - shift;
        }
    }
}
