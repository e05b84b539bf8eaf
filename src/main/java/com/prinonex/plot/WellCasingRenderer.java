package com.prinonex.plot;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPath;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.Well_Information;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

/**
 * Renderer of the well design's strings: each item is one side (x = +/- radius) of a casing,
 * tubing or hole section ending at its depth (y). Casings are drawn as lines from their top (the
 * top series) to the shoe, with a shoe mark; tubing and the open hole are filled. Depths follow
 * MD/TVD mode and the datum; air gap and water depth are in the display depth unit.
 */
public class WellCasingRenderer extends XYLineAndShapeRenderer {

    protected Rectangle2D _rectCache = new Rectangle2D.Double();
    protected Rectangle2D _linerRectCache = new Rectangle2D.Double();
    protected boolean drawHalfPartOnly = false;
    protected boolean drawWithOutSepatateDomainAxis = false;
    protected boolean fillColor = false;
    protected boolean holeRenderer = false;
    protected boolean showOneHalf = false;
    protected boolean showShoe = true;
    protected boolean tubingExist = false;
    protected Paint gradientgray = new GradientPaint(0, 0, Color.DARK_GRAY, 6, 0, Color.LIGHT_GRAY, true);
    protected Paint gradientRed = new GradientPaint(0, 0, new Color(120, 0, 0), 6, 0, new Color(255, 120, 120), true);
    protected Paint gradientBlue = new GradientPaint(0, 0, new Color(0, 40, 140), 6, 0, new Color(120, 170, 255), true);
    protected String producerType = "Oil";
    protected Color plotBackgroundColor = Color.BLACK;
    protected double[] mdvalues;
    protected int rendererMode = WellAttributes.MD_MODE;
    protected XYSeries topSeries;
    protected WeakReference<Well_Information> wellinfoReference;
    protected WeakReference<WellPath> wellpathReference;
    protected WellPathEncapsulator wpe;
    protected double xmin;
    private double airGap = 0.0;
    private double waterdepth = 0.0;
    private int datum = 0;
    private String wellLocation = WellAttributes.OFFSHORE;
    private String wellboreID;
    private boolean drawCasingInfo = false;
    private String casingUnit = "";

    public WellCasingRenderer() {
        super(true, false);
    }

    /**
     * Takes the "Casing Size" unit for the casing labels; subclasses also reload the well path and
     * datum data of their wellbore.
     */
    public void updateSurvey() {
        UnitCategory category = UOMRegistry.getUnitCategoryForName("Casing Size");
        setCasingUnit(category == null ? "" : category.getUnitString());
    }

    /**
     * Depth as drawn: TVD in TVD mode, shifted to the datum.
     */
    protected double getDisplayDepth(double depth) {
        if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
            depth = wpe.getTVD(depth);
        } else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null && wellpathReference.get() != null) {
            depth = wellpathReference.get().getTVD(depth, mdvalues);
        }
        if (WellAttributes.OFFSHORE.equalsIgnoreCase(wellLocation)) {
            if (datum == 1) {
                depth -= airGap;
            } else if (datum == 3) {
                depth -= airGap + waterdepth;
            }
        } else if (datum == 2) {
            depth -= airGap;
        }
        if (wellinfoReference != null && wellinfoReference.get() != null) {
            depth -= wellinfoReference.get().getDatumShift();
        }
        return depth;
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        if (pass != 0) {
            return;
        }
        double x = dataset.getXValue(series, item);
        double originalX = x;
        if (drawWithOutSepatateDomainAxis) {
            x = (domainAxis.getUpperBound() - domainAxis.getLowerBound()) / 10 / (item + 1);
        }
        boolean flip = x < 0;
        if ((flip && showOneHalf) || !domainAxis.getRange().contains(x)) {
            return;
        }
        xmin = getSeriesMinValue(dataset, series);
        double top = 0;
        if (holeRenderer) {
            top = item >= 2 ? dataset.getYValue(series, item - 2) : 0;
        } else if (topSeries != null && item < topSeries.getItemCount()) {
            top = topSeries.getY(item).doubleValue();
        }
        double bottom = dataset.getYValue(series, item);
        double yyTop = rangeAxis.valueToJava2D(getDisplayDepth(top), dataArea, plot.getRangeAxisEdge());
        double yyBottom = rangeAxis.valueToJava2D(getDisplayDepth(bottom), dataArea, plot.getRangeAxisEdge());
        double xx = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
        double xxMirror = domainAxis.valueToJava2D(-x, dataArea, plot.getDomainAxisEdge());
        if (fillColor && !flip && !drawHalfPartOnly) {
            g2.setPaint(holeRenderer ? new Color(192, 192, 192, 90) : _producerPaint());
            fillCasingImage(g2, Math.min(xx, xxMirror), Math.min(yyTop, yyBottom), Math.max(xx, xxMirror), Math.max(yyTop, yyBottom));
        }
        Line2D line = new Line2D.Double(xx, yyTop, xx, yyBottom);
        g2.setPaint(getItemPaint(series, item));
        g2.setStroke(getItemStroke(series, item));
        if (showShoe) {
            drawShoe(xx, yyBottom, flip, g2, line, originalX, bottom);
        } else {
            g2.draw(line);
        }
        g2.setStroke(DEFAULT_STROKE);
    }

    /**
     * Fills the string's box (pixels) with the current paint; subclasses may draw a texture.
     */
    protected void fillCasingImage(Graphics2D g2, double xminPixel, double yminPixel, double xmaxPixel, double ymaxPixel) {
        _rectCache.setRect(xminPixel, yminPixel, xmaxPixel - xminPixel, ymaxPixel - yminPixel);
        g2.fill(_rectCache);
    }

    private Paint _producerPaint() {
        if ("Gas".equalsIgnoreCase(producerType)) {
            return gradientRed;
        } else if ("water".equalsIgnoreCase(producerType) || "water.producer".equalsIgnoreCase(producerType)) {
            return gradientBlue;
        }
        return gradientgray;
    }

    /**
     * Draws the casing line and its shoe (a small triangle pointing outwards) at pixel (x, y);
     * with casing info on, the casing size is written beside the right-hand shoe.
     */
    protected void drawShoe(double x, double y, boolean flip, Graphics2D g2, Line2D line, double originalX, double originalDepth) {
        g2.draw(line);
        double dir = flip ? -1 : 1;
        GeneralPath shoe = new GeneralPath();
        shoe.moveTo((float) x, (float) y);
        shoe.lineTo((float) (x + dir * 6), (float) y);
        shoe.lineTo((float) x, (float) (y - 8));
        shoe.closePath();
        g2.fill(shoe);
        if (drawCasingInfo && !flip) {
            g2.drawString(String.format("%.3f %s", Math.abs(originalX) * 2, casingUnit), (float) (x + 8), (float) y);
        }
    }

    /**
     * @return a flat ellipse of the given pixel width hanging from (x, y), the string's bottom
     */
    public GeneralPath getEllipse2(double x, double width, double y) {
        return new GeneralPath(new Ellipse2D.Double(x, y - 5, width, 7));
    }

    /**
     * @return the smallest x of the series (the left side of the widest string)
     */
    protected double getSeriesMinValue(XYDataset d, int series) {
        double min = Double.NaN;
        for (int i = 0; i < d.getItemCount(series); i++) {
            double x = d.getXValue(series, i);
            if (Double.isNaN(min) || x < min) {
                min = x;
            }
        }
        return min;
    }

    /**
     * @return white on a dark background, black on a light one
     */
    public Color getAppositeColor(Color background) {
        if (background == null) {
            return Color.WHITE;
        }
        double luminance = 0.299 * background.getRed() + 0.587 * background.getGreen() + 0.114 * background.getBlue();
        return luminance < 128 ? Color.WHITE : Color.BLACK;
    }

    /**
     * Drops the top series (the casing tops are loaded again with the strings).
     */
    public void clearCache() {
        topSeries = null;
    }

    public void setBlackBackgroundTheame(boolean black) {
        plotBackgroundColor = black ? Color.BLACK : Color.WHITE;
    }

    public void setPlotBackgroundColor(Color color) {
        plotBackgroundColor = color;
    }

    public void setTopSeries(XYSeries topSeries) {
        this.topSeries = topSeries;
    }

    public void setFillColor(boolean fillColor) {
        this.fillColor = fillColor;
    }

    public void setHoleRenderer(boolean holeRenderer) {
        this.holeRenderer = holeRenderer;
    }

    public void setShowShoe(boolean showShoe) {
        this.showShoe = showShoe;
    }

    public void setTubingExist(boolean tubingExist) {
        this.tubingExist = tubingExist;
    }

    public boolean isDrawCasingInfo() {
        return drawCasingInfo;
    }

    public void setDrawCasingInfo(boolean drawCasingInfo) {
        this.drawCasingInfo = drawCasingInfo;
    }

    public void setCasingUnit(String casingUnit) {
        this.casingUnit = casingUnit;
    }

    public double getAirGap() {
        return airGap;
    }

    /**
     * @param airGap air gap in the display depth unit
     */
    public void setAirGap(double airGap) {
        this.airGap = airGap;
    }

    public double getWaterdepth() {
        return waterdepth;
    }

    /**
     * @param waterdepth water depth in the display depth unit
     */
    public void setWaterdepth(double waterdepth) {
        this.waterdepth = waterdepth;
    }

    public int getDatum() {
        return datum;
    }

    public void setDatum(int datum) {
        this.datum = datum;
    }

    /**
     * @return WellAttributes.MD_MODE or WellAttributes.TVD_MODE
     */
    public int getRendererMode() {
        return rendererMode;
    }

    public void setRendererMode(int rendererMode) {
        this.rendererMode = rendererMode;
    }

    public String getWellLocation() {
        return wellLocation;
    }

    public void setWellLocation(String wellLocation) {
        this.wellLocation = wellLocation;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public WellPathEncapsulator getWpe() {
        return wpe;
    }

    public void setWpe(WellPathEncapsulator wpe) {
        this.wpe = wpe;
    }
}
