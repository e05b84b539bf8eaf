/*
 * Draws formation intervals as horizontal bands across a depth track. For interval datasets,
 * drawItem passes each interval's top and bottom through getDisplayDepth (optional TVD mapping,
 * datum shift, unit conversion). It fills the band with the paint chosen by _fillPaint, cuts out
 * the borehole width found by PerforationsRenderer.getRadiusAt, and draws the top edge in a colour
 * that contrasts with the background. Item 0 of each draw recomputes the air gap, water depth and
 * metre-to-unit ratio, and getDisplayDepth reads these for every later item, so a draw must start
 * from item 0. The well-context setters only store values for later draws.
 */
package com.prinonex.plot;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPath;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.Well_Information;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

/**
 * Renderer of the formation intervals of a wellbore (y-interval items: top and bottom depth in the
 * current depth unit). Each interval is drawn across the track, in MD or TVD, shifted to the
 * datum, filled with its rock-type texture or formation colour when lithology fill is on and
 * outlined with its top line. Holds the well context (ids, location, air gap and water depth in
 * metres, datum, well path) that the formation renderers share.
 */
public class FormationRenderer extends XYLineAndShapeRenderer {

    /**
     * Fallback fill colours, chosen through rgbColors modulo six when an interval has neither a
     * texture nor a formation colour.
     */
    private static final Color[] PALETTE = {new Color(255, 255, 128), new Color(128, 200, 255), new Color(200, 160, 120),
        new Color(160, 255, 160), new Color(255, 170, 200), new Color(200, 200, 200)};
    /**
     * Reused for each interval's band, so drawItem creates no rectangle per item; _fillPaint also
     * reads its top-left corner as the texture anchor.
     */
    protected Rectangle2D _rectCache1 = new Rectangle2D.Double();
    /**
     * Texture anchor: one image-sized tile placed at the band's top-left corner.
     */
    protected Rectangle2D _rect2DCache = new Rectangle2D.Double();
    protected String currentYUnit = "m";
    protected String depthUnitString = "m";
    /**
     * Factor from metres to the current depth unit. It is set at item 0 of each draw and used by
     * getDisplayDepth to scale the metre-based air gap and water depth.
     */
    protected double datamRatio = 1.0;
    protected int datum = 0;
    protected int rendererMode = WellAttributes.MD_MODE;
    protected Color[] formationColors;
    protected boolean formationLineRenderer = false;
    protected boolean isOnWellDesign = false;
    protected UOM lengthUnit = UOMRegistry.createUOM("length");
    protected double[] mdvalues;
    /**
     * Per-draw copies of the metre air gap and water depth, converted to measured depth along the
     * well path in MD mode.
     */
    protected double tmpAirGap = 0.0;
    protected double tmpWaterDepth = 0.0;
    protected String wellID;
    protected String wellboreID;
    protected String wellLocation = WellAttributes.OFFSHORE;
    protected WeakReference<Well_Information> wellinfoReference;
    protected WeakReference<WellPath> wellpathReference;
    protected WellPathEncapsulator wpe;
    private double airGap = 0.0;
    private double waterdepth = 0.0;
    private boolean lithologyFill = false;
    private boolean blackTheame = false;
    private boolean calculatedLithlogyPresent = false;
    private boolean useFillColorFormations = false;
    private boolean waterDepthAdded = false;
    private int[] rgbColors;
    private BufferedImage[] lithImage;
    private XYSeries casingSeries;

    public FormationRenderer() {
        // The base renderer gets neither lines nor shapes, so drawItem does all the drawing for
        // interval items.
        super(false, false);
    }

    /**
     * Takes the depth unit of the "Measured Depth" category; subclasses also reload the well path
     * and datum data of their wellbore.
     */
    public void updateSurvey() {
        UnitCategory category = UOMRegistry.getUnitCategoryForName("Measured Depth");
        if (category != null) {
            setCurrentYUnit(category.getUnitString());
        }
    }

    /**
     * Depth of an interval edge as drawn: TVD in TVD mode, datum shifted, in the depth axis unit.
     */
    protected double getDisplayDepth(double depth) {
        // TVD mapping uses the encapsulator first; the weak well-path reference with mdvalues is
        // used only when wpe is null and the path is still reachable.
        if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
            depth = wpe.getTVD(depth);
        } else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null && wellpathReference.get() != null) {
            depth = wellpathReference.get().getTVD(depth, mdvalues);
        }
        // Offshore, datum 1 removes the air gap and datum 3 removes air gap plus water depth;
        // onshore, datum 2 removes the air gap; any other code leaves the depth unchanged.
        // Example: offshore, datum 3, air gap 25 m, water 100 m, unit ft (ratio about 3.2808):
        // 1000 ft becomes 1000 - 125 × 3.2808 ≈ 589.9 ft.
        if (WellAttributes.OFFSHORE.equalsIgnoreCase(wellLocation)) {
            if (datum == 1) {
                depth -= tmpAirGap * datamRatio;
            } else if (datum == 3) {
                depth -= (tmpAirGap + tmpWaterDepth) * datamRatio;
            }
        } else if (datum == 2) {
            depth -= tmpAirGap * datamRatio;
        }
        // The depth is converted only when the current unit differs from the Measured Depth
        // category's unit, so it ends up in the axis unit; if the category is missing, the value
        // stays as it is.
        UnitCategory category = UOMRegistry.getUnitCategoryForName("Measured Depth");
        if (currentYUnit != null && category != null && category.getUnitString() != null && !currentYUnit.equals(category.getUnitString())) {
            depth = lengthUnit.convert(depth, currentYUnit, category.getUnitString());
        }
        return depth;
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        // Non-interval data goes to the base renderer, which was built with lines and shapes off.
        if (!(dataset instanceof IntervalXYDataset)) {
            super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
            return;
        }
        // All drawing happens in the first pass; later passes draw nothing.
        if (pass != 0) {
            return;
        }
        IntervalXYDataset intervals = (IntervalXYDataset) dataset;
        // Item 0 refreshes the shared per-draw values, and the later items of the same draw reuse
        // them.
        if (item == 0) {
            tmpAirGap = airGap;
            tmpWaterDepth = waterdepth;
            if (rendererMode == WellAttributes.MD_MODE && wpe != null) {
                // Water depth becomes the measured length between the air-gap depth and the seabed
                // depth along the path; it must be computed before tmpAirGap is overwritten on the
                // next line.
                tmpWaterDepth = wpe.getMD(tmpAirGap + tmpWaterDepth) - wpe.getMD(tmpAirGap);
                tmpAirGap = wpe.getMD(tmpAirGap);
            }
            // A null unit keeps the ratio at 1, so depths are treated as metres.
            datamRatio = currentYUnit == null ? 1.0 : lengthUnit.convert(1.0, "m", currentYUnit);
        }
        double yyTop = rangeAxis.valueToJava2D(getDisplayDepth(intervals.getStartYValue(series, item)), dataArea, plot.getRangeAxisEdge());
        double yyBottom = rangeAxis.valueToJava2D(getDisplayDepth(intervals.getEndYValue(series, item)), dataArea, plot.getRangeAxisEdge());
        double xxLeft = Math.min(dataArea.getMinX(), dataArea.getMaxX());
        double width = dataArea.getWidth();
        // When calculated lithology shares the well design track, formations fill only the left
        // half.
        if (isOnWellDesign && calculatedLithlogyPresent) {
            width = width / 2;
        }
        // Min and abs keep the height positive whether or not the range axis is inverted.
        _rectCache1.setRect(xxLeft, Math.min(yyTop, yyBottom), width, Math.abs(yyBottom - yyTop));
        // When water depth has been added, item 0 is the water column: it is filled whole and gets
        // no top line.
        boolean water = waterDepthAdded && item == 0;
        if (lithologyFill) {
            Paint paint = _fillPaint(item);
            if (paint != null) {
                g2.setPaint(paint);
                Shape fill = _rectCache1;
                // Borehole radius at the interval's stored top depth, before TVD or datum
                // conversion; NaN when no string reaches that depth, which leaves the band whole.
                double hole = PerforationsRenderer.getRadiusAt(casingSeries, intervals.getStartYValue(series, item));
                if (!water && !Double.isNaN(hole)) {
                    Area rock = new Area(_rectCache1);
                    // The cut-out spans domain values -hole to +hole over the band's full height,
                    // so rock remains only outside the hole on each side.
                    double x0 = domainAxis.valueToJava2D(-hole, dataArea, plot.getDomainAxisEdge());
                    double x1 = domainAxis.valueToJava2D(hole, dataArea, plot.getDomainAxisEdge());
                    rock.subtract(new Area(new Rectangle2D.Double(Math.min(x0, x1), _rectCache1.getY(), Math.abs(x1 - x0), _rectCache1.getHeight())));
                    fill = rock;
                }
                g2.fill(fill);
            }
        }
        if (!water) {
            // With the black theme the contrast test uses a black background, which gives white
            // lines.
            g2.setPaint(getAppositeColor(blackTheame ? Color.BLACK : (Color) plot.getBackgroundPaint()));
            g2.setStroke(new BasicStroke(1f));
            // Only the top edge is outlined, across the full band width.
            g2.draw(new Line2D.Double(xxLeft, yyTop, xxLeft + width, yyTop));
        }
    }

    private Paint _fillPaint(int item) {
        // A texture is used unless formation colours are preferred and this interval has one; a
        // missing or short image array falls through to colours.
        if (lithImage != null && item < lithImage.length && lithImage[item] != null && !(useFillColorFormations && _color(item) != null)) {
            BufferedImage image = lithImage[item];
            // Placing one image-sized tile at the band's top-left corner makes the pattern start
            // at each interval's top.
            _rect2DCache.setRect(_rectCache1.getX(), _rectCache1.getY(), image.getWidth(), image.getHeight());
            return new TexturePaint(image, _rect2DCache);
        }
        Color color = _color(item);
        // Palette fallback: an rgbColors value of -7 gives abs 7, and 7 mod 6 = 1, the light blue
        // entry. A null result means the band is not filled.
        if (color == null && rgbColors != null && item < rgbColors.length) {
            color = PALETTE[Math.abs(rgbColors[item]) % PALETTE.length];
        }
        return color;
    }

    private Color _color(int item) {
        // Null when the array is missing or the item is past its end.
        return (formationColors != null && item < formationColors.length) ? formationColors[item] : null;
    }

    /**
     * @return white on a dark background, black on a light one
     */
    public Color getAppositeColor(Color background) {
        if (background == null) {
            return Color.BLACK;
        }
        // Weighted luminance on a 0-255 scale: a grey of 200 gives 200 and black lines; pure black
        // gives 0 and white lines. A null background gives black.
        double luminance = 0.299 * background.getRed() + 0.587 * background.getGreen() + 0.114 * background.getBlue();
        return luminance < 128 ? Color.WHITE : Color.BLACK;
    }

    /**
     * Drops the cached textures.
     */
    public void clearCache() {
        // Once the textures are dropped, _fillPaint uses formation or palette colours until
        // setLithImage is called again.
        lithImage = null;
    }

    public double getAirGap() {
        return airGap;
    }

    /**
     * @param airGap air gap in metres
     */
    public void setAirGap(double airGap) {
        this.airGap = airGap;
    }

    public double getAirGapMeters() {
        return airGap;
    }

    public double getWaterdepth() {
        return waterdepth;
    }

    /**
     * @param waterdepth water depth in metres
     */
    public void setWaterdepth(double waterdepth) {
        this.waterdepth = waterdepth;
    }

    public double getWaterdepthMeters() {
        return waterdepth;
    }

    public String getCurrentYUnit() {
        return currentYUnit;
    }

    public void setCurrentYUnit(String currentYUnit) {
        this.currentYUnit = currentYUnit;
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

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public String getWellLocation() {
        return wellLocation;
    }

    public void setWellLocation(String wellLocation) {
        this.wellLocation = wellLocation;
    }

    public WellPathEncapsulator getWpe() {
        return wpe;
    }

    public void setWpe(WellPathEncapsulator wpe) {
        this.wpe = wpe;
    }

    public void setFormationColors(Color[] formationColors) {
        this.formationColors = formationColors;
    }

    /**
     * @param rgbColors palette index per interval, used when an interval has no colour or texture
     */
    public void setRgbColors(int[] rgbColors) {
        this.rgbColors = rgbColors;
    }

    /**
     * @param lithImage texture per interval (rock type images, water)
     */
    public void setLithImage(BufferedImage[] lithImage) {
        this.lithImage = lithImage;
    }

    public void setLithologyFill(boolean lithologyFill) {
        this.lithologyFill = lithologyFill;
    }

    public void setIsOnWellDesign(boolean isOnWellDesign) {
        this.isOnWellDesign = isOnWellDesign;
    }

    /**
     * @param blackTheame outlines are drawn for a black background
     */
    public void setBlackTheame(boolean blackTheame) {
        this.blackTheame = blackTheame;
    }

    /**
     * @param present calculated lithology shares the well design track (formations take half)
     */
    public void setCalculatedLithlogyPresent(boolean present) {
        this.calculatedLithlogyPresent = present;
    }

    /**
     * @param useFillColorFormations formation colours take precedence over rock-type textures
     */
    public void setUseFillColorFormations(boolean useFillColorFormations) {
        this.useFillColorFormations = useFillColorFormations;
    }

    /**
     * @param casingSeries the hole (or casing) strings; formations are filled outside them
     */
    public void setCasingSeries(XYSeries casingSeries) {
        this.casingSeries = casingSeries;
    }

    /**
     * @param waterDepthAdded the first interval is the water column
     */
    public void setWaterDepthAdded(boolean waterDepthAdded) {
        this.waterDepthAdded = waterDepthAdded;
    }
}
