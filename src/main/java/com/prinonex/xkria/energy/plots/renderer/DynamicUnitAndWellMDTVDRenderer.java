/*
 * Turns each item of a well log series into a drawn point: x is scaled to the series' display
 * unit, depth is converted to the track unit, optionally made TVD and shifted by the datum, and
 * NaN marks a point that must not be drawn. prepareSeries sets up per-series state shared by every
 * draw method: ratios, datum shift, null handler, forced scatter or no-gap flags and the filter
 * bounds. Because that state is reused until series or dataset change, initialise and the unit and
 * filter setters clear ratioInitialized so the next item rebuilds it. drawItem sends line passes
 * to path or segment drawing and item passes to shapes, labels and entities, each reading
 * positions through getDisplayX and getDisplayY. Path mode carries running state from the first
 * item of the pass and paints the collected path at the last item.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.TimePeriodValuesExt;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.PB_FormationsCache;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.PB_LithologySegmentCache;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.data.encapsulators.LithologyModuleSettings;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.energy.plots.util.CoreDepthUtil;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;
import org.witsml.schemas.x1Series.ObjFormationMarker;

/**
 * Log renderer of a wellbore's track and base of the fill, colour, lithology and pressure
 * renderers. Each item is drawn with x in its series' display unit and the depth in the display
 * depth unit, as TVD through the well path in TVD mode, shifted to the datum (0 RT, 1 MSL, 2 GL,
 * 3 seabed), filtered by the track's data filter (depth, x range, formations, lithology); the line
 * breaks across depth gaps. The ratios and filter state of the series being drawn are kept in
 * protected fields that the subclasses read and set.
 */
public class DynamicUnitAndWellMDTVDRenderer extends Well_MDTVDGapRenderer implements DynamicUnitRendererInterface {

    /**
     * Series depth unit to display depth unit, set by prepareSeries; a series in ft on a track in
     * m gives 0.3048.
     */
    protected double yRatio = 1.0;
    /**
     * Series x unit to the series' display unit; stays 1 when either unit is unknown.
     */
    protected double xRatio = 1.0;
    /** Series depth unit to metres, for the formation and lithology lookups. */
    protected double meterRatio = 1.0;
    /**
     * Series sampling in the display depth unit; NaN for a point cloud or a series without
     * sampling.
     */
    protected double calculatedSampling = Double.NaN;
    /** Metres to the depth unit of the lithology series. */
    protected double lithDepthRatio = 1.0;
    /** Largest distance to a lithology sample still taken as its code, in lithology units. */
    protected double lithologyGapInterval = 0.6;
    /**
     * Bounds of the x and depth filters in display units; read only while the matching filter flag
     * is set.
     */
    protected double minXValue;
    protected double maxXValue;
    protected double minYValue;
    protected double maxYValue;
    /**
     * When true, every point gets a shape; prepareSeries may switch it on for one series only.
     */
    protected boolean scatterPlot = false;
    protected boolean ignoreGaps = false;
    /** False for time datasets, whose x values are not unit-scaled. */
    protected boolean isDataSeries = true;
    /**
     * Set true by path drawing; only written here.
     */
    protected boolean islineVisible = false;
    /** Set once a segment of the current path was drawn; see _drawPath. */
    protected boolean isLineDisplayed = false;
    /**
     * True when the series reports its own sampling and is not a point cloud.
     */
    protected boolean useDataSeriseSampling = false;
    /**
     * Cleared and set again by _loadFilters for each series, so a descriptor that is gone or
     * disabled stops filtering.
     */
    protected boolean xFilterEnabled = false;
    protected boolean yFilterEnabled = false;
    protected boolean formationFilterEnabled = false;
    protected boolean lithologyFilterEnabled = false;
    /**
     * Selection result for currentFormation and currentLithSegment, reused while the depth stays
     * inside the same formation or segment.
     */
    protected boolean formaitonSelected = false;
    protected boolean lithologySelected = false;
    /** Lithology filter reads the lithology log instead of the lithology segments. */
    protected boolean isNewLithImpl = Boolean.parseBoolean(System.getProperty("lithology.new.impl", "false"));
    protected boolean isDB = false;
    /** Shapes are switched on for a series whose points never joined into a line. */
    protected boolean autoEnableShape = true;
    /** While false, change events are not sent (set around internal setting changes). */
    protected boolean notify = true;
    /** Points skipped because they fell on the pixel of the point before. */
    protected int pointIndex = 0;
    /**
     * Track filter; null turns off depth, x, formation and lithology filtering.
     */
    protected DataFilterEncapsulator dataFilteEncapsulator;
    protected DataFilterDescriptor formationsDescriptor;
    protected DataFilterDescriptor lithologyDescriptor;
    /**
     * Last formation and lithology segment found, cached so neighbouring depths skip a lookup;
     * cleared when the filter changes.
     */
    protected ObjFormationMarker currentFormation;
    protected LithologySegment currentLithSegment;
    /**
     * Lithology log and its y values, loaded only for the new lithology filter.
     */
    protected DataSeries lithologySeries;
    protected double[] lithYArray;

    /**
     * Read once from a system property; enables the same-pixel count printout.
     */
    private static final boolean DEBUG = Boolean.getBoolean("xkria.renderer.debug");
    /**
     * Series index to UID; a second call for the same series replaces the UID.
     */
    private final HashMap<Integer, String> seriesUIDs = new HashMap<Integer, String>();
    /**
     * False forces prepareSeries to rebuild even for the same series and dataset.
     */
    private boolean ratioInitialized = false;
    private boolean isIntervalRenderer = false;
    private boolean isDDRPlot = false;
    private boolean divideXValBy2 = false;
    private boolean skipNegativeDepth = true;
    private boolean smoothRendering = true;
    /**
     * Screen pixel of the last point kept in path mode; MIN_VALUE so the first comparison never
     * matches.
     */
    private int lastXPixel = Integer.MIN_VALUE;
    private int lastYPixel = Integer.MIN_VALUE;
    /** Series and dataset the ratios were set up for. */
    private int _ratioSeries = -1;
    /**
     * Dataset compared by identity in prepareSeries.
     */
    private XYDataset _ratioDataset;
    /**
     * Datum shift taken once per series and subtracted from every depth.
     */
    private double _datumShift = 0.0;
    /**
     * Mud weight series, drawn as steps and never broken at gaps.
     */
    private boolean _stepSeries = false;
    /**
     * Mud weight and EMW series; isDepthGap never breaks their line.
     */
    private boolean _noGapSeries = false;
    /**
     * Series depths are core depths and get the core shift first.
     */
    private boolean _coreDepth = false;
    private UOM _yUOM;
    /**
     * Per-wellbore null handler that tells raw null markers in x.
     */
    private ImportProcessNullHandler _nullHandler;
    /**
     * Depth and screen x of the last kept point in path mode, used for gap tests and step corners.
     */
    private double _lastY = Double.NaN;
    private double _lastTransX = Double.NaN;
    /** Flags switched on by prepareSeries for the current series only. */
    private boolean _forcedScatter = false;
    private boolean _forcedIgnoreGaps = false;

    public DynamicUnitAndWellMDTVDRenderer() {
        super();
    }

    public DynamicUnitAndWellMDTVDRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    /**
     * A later call for the same series replaces the earlier UID.
     */
    public void setSeriesUID(int series, String uid) {
        seriesUIDs.put(series, uid);
    }

    @Override
    public double getAirGapMeters() {
        return getAirGap();
    }

    @Override
    public double getWaterdepthMeters() {
        return getWaterdepth();
    }

    @Override
    public boolean isIgnoreGaps() {
        return ignoreGaps;
    }

    /**
     * Clearing the forced flag keeps the caller's choice: prepareSeries no longer resets
     * ignoreGaps when the next series is prepared.
     */
    @Override
    public void setIgnoreGaps(boolean ignoreGaps) {
        this.ignoreGaps = ignoreGaps;
        _forcedIgnoreGaps = false;
        super.setIgnoreGaps(ignoreGaps);
    }

    public void setIsDB(boolean isDB) {
        this.isDB = isDB;
    }

    /**
     * Draws x halved, e.g. a caliper's diameter as the radius on the well design track.
     */
    public void setDivideXValBy2(boolean divideXValBy2) {
        this.divideXValBy2 = divideXValBy2;
    }

    public boolean isSkipNegativeDepth() {
        return skipNegativeDepth;
    }

    /**
     * @param skipNegativeDepth drop points lying above the datum
     */
    public void setSkipNegativeDepth(boolean skipNegativeDepth) {
        this.skipNegativeDepth = skipNegativeDepth;
    }

    /**
     * @param smoothRendering skip points that fall on the pixel of the point drawn before
     */
    public void setSmoothRenderingMode(boolean smoothRendering) {
        this.smoothRendering = smoothRendering;
    }

    public boolean isSmoothRendering() {
        return smoothRendering;
    }

    /**
     * True when the pixel is the one of the point drawn before (counted in pointIndex); otherwise
     * the pixel is remembered for the next point.
     */
    public boolean isSamePointPixel(int xPixel, int yPixel) {
        // Exact match of both pixels only; a point one pixel away is still drawn and becomes the
        // new reference.
        if (xPixel == lastXPixel && yPixel == lastYPixel) {
            pointIndex++;
            return true;
        }
        lastXPixel = xPixel;
        lastYPixel = yPixel;
        return false;
    }

    public boolean isDebugFlag() {
        return DEBUG;
    }

    public boolean isDrawOutlines() {
        return getDrawOutlines();
    }

    public boolean isUseFillPaint() {
        return getUseFillPaint();
    }

    public boolean isScatterPlot() {
        return scatterPlot;
    }

    /**
     * Clearing the forced flag keeps the caller's choice past the next prepareSeries.
     */
    public void setScatterPlot(boolean scatterPlot) {
        this.scatterPlot = scatterPlot;
        _forcedScatter = false;
    }

    public double getxRatio() {
        return xRatio;
    }

    public void setxRatio(double xRatio) {
        this.xRatio = xRatio;
    }

    public double getyRatio() {
        return yRatio;
    }

    public void setyRatio(double yRatio) {
        this.yRatio = yRatio;
    }

    public boolean isRatioInitialized() {
        return ratioInitialized;
    }

    public void setRatioInitialized(boolean ratioInitialized) {
        this.ratioInitialized = ratioInitialized;
    }

    public boolean isIsIntervalRenderer() {
        return isIntervalRenderer;
    }

    public void setIsIntervalRenderer(boolean isIntervalRenderer) {
        this.isIntervalRenderer = isIntervalRenderer;
    }

    public boolean isIsDDRPlot() {
        return isDDRPlot;
    }

    public void setIsDDRPlot(boolean isDDRPlot) {
        this.isDDRPlot = isDDRPlot;
    }

    /**
     * Called by the data filter manager with the track's filter; the next paint applies it.
     */
    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        // Dropping the cached formation and segment makes the next lookup run against the new
        // selection; clearing ratioInitialized makes the next item reload the filter.
        this.dataFilteEncapsulator = dataFilterEncapsulator;
        currentFormation = null;
        currentLithSegment = null;
        ratioInitialized = false;
        fireChangeEvent();
    }

    @Override
    public void setCurrentYUnit(String currentYUnit) {
        // The depth ratio and depth filter bounds depend on this unit, so the series is prepared
        // again.
        super.setCurrentYUnit(currentYUnit);
        ratioInitialized = false;
    }

    @Override
    public void setCurrentSeriesUnit(int series, String unit) {
        // xRatio and the x filter bounds depend on this unit.
        super.setCurrentSeriesUnit(series, unit);
        ratioInitialized = false;
    }

    @Override
    protected void fireChangeEvent() {
        if (notify) {
            super.fireChangeEvent();
        }
    }

    @Override
    public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data, PlotRenderingInfo info) {
        // Each paint starts from fresh ratios and filters and counts skipped pixels anew.
        XYItemRendererState state = super.initialise(g2, dataArea, plot, data, info);
        ratioInitialized = false;
        pointIndex = 0;
        return state;
    }

    /**
     * Sets up ratios, datum shift and filters for a series unless already done for it.
     */
    protected void prepareSeries(XYDataset dataset, int series) {
        // Called for every item, so this check keeps the work to once per series and dataset.
        if (ratioInitialized && _ratioSeries == series && _ratioDataset == dataset) {
            return;
        }
        _ratioSeries = series;
        _ratioDataset = dataset;
        ratioInitialized = true;
        String currentYUnit = getCurrentYUnit();
        String currentSeriesUnit = getCurrentSeriesUnit(series);
        UOM xUOM = null;
        _yUOM = null;
        // The series key picks the pore pressure and bit size handling below.
        String key = String.valueOf(dataset.getSeriesKey(series)).trim();
        _coreDepth = false;
        isDataSeries = true;
        useDataSeriseSampling = false;
        calculatedSampling = Double.NaN;
        // Units, core depth and sampling are read only from a DataSeries; other series keep ratios
        // of 1.
        if (dataset instanceof XYSeriesCollection) {
            XYSeries s = ((XYSeriesCollection) dataset).getSeries(series);
            if (s instanceof DataSeries) {
                DataSeries ds = (DataSeries) s;
                xUOM = ds.getXunits();
                _yUOM = ds.getYunits();
                _coreDepth = ds.isCoreDepth();
                useDataSeriseSampling = !ds.isPointCloud() && !Double.isNaN(ds.getCalculatedSampling());
                if (useDataSeriseSampling) {
                    calculatedSampling = ds.getCalculatedSampling();
                }
            }
        } else if (dataset instanceof TimePeriodValuesCollection) {
            Object s = ((TimePeriodValuesCollection) dataset).getSeries(series);
            if (s instanceof TimePeriodValuesExt) {
                _yUOM = ((TimePeriodValuesExt) s).getYunits();
            }
            isDataSeries = false;
        }
        // Reset to 1 so a series without units draws its raw values.
        yRatio = 1.0;
        meterRatio = 1.0;
        xRatio = 1.0;
        if (_yUOM != null && _yUOM.getCurrentUnitSymbol() != null) {
            String yUnitSymbol = _yUOM.getCurrentUnitSymbol();
            // A series in ft gives 0.3048, so 1000 ft looks up formations at 304.8 m.
            meterRatio = _yUOM.convert(1.0, yUnitSymbol, "m");
            if (currentYUnit != null) {
                // Only with a known track unit; the sampling is converted with the same ratio.
                yRatio = _yUOM.convert(1.0, yUnitSymbol, currentYUnit);
                calculatedSampling = _yUOM.convert(calculatedSampling, yUnitSymbol, currentYUnit);
            }
        }
        // Needs the series x unit, its current symbol and the display unit; otherwise x stays
        // unscaled.
        if (xUOM != null && xUOM.getCurrentUnitSymbol() != null && currentSeriesUnit != null) {
            xRatio = xUOM.convert(1.0, xUOM.getCurrentUnitSymbol(), currentSeriesUnit);
        }
        String category = xUOM == null ? null : xUOM.getCategory();
        // Category text from the x unit decides step drawing and gap breaking.
        _stepSeries = "Mud Weight".equalsIgnoreCase(category);
        _noGapSeries = _stepSeries || "Emw".equalsIgnoreCase(category);
        // Pore pressure points are drawn as points; bit size is a step log without gaps
        if (_forcedScatter) {
            scatterPlot = false;
            _forcedScatter = false;
        }
        if (_forcedIgnoreGaps) {
            ignoreGaps = false;
            _forcedIgnoreGaps = false;
        }
        // "PP" matches in any case, the other two keys only exactly; a flag already set by the
        // caller is left as is and not marked forced.
        if (key.equalsIgnoreCase("PP") || key.equals("interpretedPP") || key.equals("bitSize")) {
            if (!scatterPlot) {
                scatterPlot = true;
                _forcedScatter = true;
            }
            if (key.equals("bitSize") && !ignoreGaps) {
                ignoreGaps = true;
                _forcedIgnoreGaps = true;
            }
        }
        // Datum shift and null handler are fixed for the series here, after the ratios.
        _datumShift = getDatumShift();
        _nullHandler = ImportProcessNullHandler.getInstance(getWellboreID());
        _loadFilters(xUOM, series);
        // Called last so subclasses see ratios and filters already in place.
        seriesPrepared(dataset, series, xUOM, _yUOM);
    }

    /**
     * Called once the ratios and filters of a series are set up; subclasses add their own.
     */
    protected void seriesPrepared(XYDataset dataset, int series, UOM xUOM, UOM yUOM) {
    }

    private void _loadFilters(UOM xUOM, int series) {
        xFilterEnabled = false;
        yFilterEnabled = false;
        formationFilterEnabled = false;
        lithologyFilterEnabled = false;
        if (dataFilteEncapsulator == null) {
            return;
        }
        UOMUtilities uom = UOMUtilities.getInstance();
        // Bounds come in the descriptor's unit and are converted to the track depth unit, since
        // they are compared with the depth after TVD and datum shift.
        DataFilterDescriptor depthDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory("Measured Depth");
        if (depthDescriptor != null && depthDescriptor.isEnabled()) {
            minYValue = uom.convertLength(depthDescriptor.getMinValue(), depthDescriptor.getUnitString(), getCurrentYUnit());
            maxYValue = uom.convertLength(depthDescriptor.getMaxValue(), depthDescriptor.getUnitString(), getCurrentYUnit());
            yFilterEnabled = true;
        }
        // Formations and lithology descriptors are found by name, depth and x by unit category.
        formationsDescriptor = dataFilteEncapsulator.getDescriptorForName("Formations");
        formationFilterEnabled = formationsDescriptor != null && formationsDescriptor.isEnabled();
        lithologyDescriptor = dataFilteEncapsulator.getDescriptorForName("Lithology");
        lithologyFilterEnabled = lithologyDescriptor != null && lithologyDescriptor.isEnabled();
        // Only the new lithology filter needs the lithology log.
        if (lithologyFilterEnabled && isNewLithImpl) {
            _loadLithologySeries();
        }
        // The x filter is chosen by the series x unit category and converted to the display unit,
        // matching x after scaling in getDisplayX.
        if (xUOM != null && xUOM.getCategory() != null) {
            DataFilterDescriptor xDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory(xUOM.getCategory());
            if (xDescriptor != null && xDescriptor.isEnabled()) {
                minXValue = xUOM.convert(xDescriptor.getMinValue(), xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                maxXValue = xUOM.convert(xDescriptor.getMaxValue(), xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                xFilterEnabled = true;
            }
        }
    }

    /**
     * With no active project nothing is loaded.
     */
    private void _loadLithologySeries() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_LithologyHandler handler = PB_LithologyHandler.getInstance(getWellID(), getWellboreID());
        lithologySeries = handler.getLithologySeries(projectName, getWellID(), getWellboreID());
        if (lithologySeries != null && lithologySeries.getYunits() != null) {
            UOM lithUnits = lithologySeries.getYunits();
            lithYArray = lithologySeries.getYArray();
            // Factor from metres to the lithology log unit; for ft it is about 3.2808.
            lithDepthRatio = lithUnits.convert(1.0, "m", lithUnits.getCurrentUnitSymbol());
            // 0.6 m is used when the lithology settings are missing.
            double gapMeter = 0.6;
            LithologyModuleSettings settings = handler.getLithModuleSettings();
            if (settings != null) {
                gapMeter = settings.getLithologySamplingRateMeter();
            }
            // The tolerance in the log's unit; 0.6 m becomes about 1.97 ft.
            lithologyGapInterval = lithUnits.convert(gapMeter, "m", lithUnits.getCurrentUnitSymbol());
        }
    }

    /**
     * The x value of an item as drawn: in the series' display unit (halved when set), NaN for a
     * null value or one outside the x filter.
     */
    @Override
    protected double getDisplayX(XYDataset dataset, int series, int item) {
        // Prepared first so the ratios and filters belong to this series.
        prepareSeries(dataset, series);
        double x = dataset.getXValue(series, item);
        // Null test on the raw value, before scaling changes it.
        if (_nullHandler.isNullValue(x)) {
            return Double.NaN;
        }
        if (isDataSeries) {
            // Example: 1000 psi shown in bar, xRatio about 0.0689, gives about 68.9.
            x = x * xRatio;
        }
        if (divideXValBy2) {
            // Halving comes after scaling and before the filter, so the filter sees the halved
            // value.
            x = x / 2.0;
        }
        if (xFilterEnabled && (x < minXValue || x > maxXValue)) {
            return Double.NaN;
        }
        return x;
    }

    /**
     * The depth of an item as drawn: core shift, display depth unit, TVD in TVD mode, minus the
     * datum shift; NaN for a point above the datum (when skipped) or outside the depth, formation
     * or lithology filter.
     */
    @Override
    protected double getDisplayY(XYDataset dataset, int series, int item, double datumShift) {
        // Prepared first so ratios, core flag and filters match this series.
        prepareSeries(dataset, series);
        double y = dataset.getYValue(series, item);
        if (_coreDepth && _yUOM != null) {
            // Core shift works on the raw depth in the series unit, keyed by well and wellbore ID.
            y = CoreDepthUtil.getInstance().getCoreShift(getWellID() + "_" + getWellboreID(), y, _yUOM);
        }
        // Metre depth taken before TVD and datum, so formation and lithology lookups use measured
        // depth.
        double yMeter = y * meterRatio;
        y = y * yRatio;
        if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
            // Only with a well path; the depth stays in the track unit, turned from MD into TVD.
            y = getWpe().getTVD(y, getCurrentYUnit(), getCurrentYUnit());
        }
        // Example: 1000 m with a datum shift of 25 m is drawn at 975 m; with skipNegativeDepth a
        // point at 20 m would become -5 and be dropped.
        y = y - datumShift;
        if ((y < 0 && skipNegativeDepth) || _isFilteredOut(y, yMeter)) {
            return Double.NaN;
        }
        return y;
    }

    /**
     * Depth of an item as drawn, with this renderer's datum.
     */
    protected double getDisplayY(XYDataset dataset, int series, int item) {
        // Uses the datum shift stored by prepareSeries for this series.
        prepareSeries(dataset, series);
        return getDisplayY(dataset, series, item, _datumShift);
    }

    private boolean _isFilteredOut(double y, double yMeter) {
        // Depth test first, then formation, then lithology; the first that fails rejects the
        // point.
        if (yFilterEnabled && (y < minYValue || y > maxYValue)) {
            return true;
        }
        if (formationFilterEnabled) {
            boolean changed = false;
            // The cached formation is reused while the metre depth stays within its top and top
            // plus bed thickness.
            if (currentFormation == null || yMeter < currentFormation.getMdTopSample().getDoubleValue()
                    || yMeter > currentFormation.getMdTopSample().getDoubleValue() + currentFormation.getThicknessBed().getDoubleValue()) {
                currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(yMeter);
                changed = true;
            }
            // A depth without a formation is never selected.
            if (currentFormation == null) {
                formaitonSelected = false;
            } else if (changed) {
                ArrayList<String> selectedItems = formationsDescriptor.getSelectedItems();
                formaitonSelected = selectedItems != null && selectedItems.contains(currentFormation.getName());
            }
            if (!formaitonSelected) {
                return true;
            }
        }
        if (lithologyFilterEnabled) {
            ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();
            // Old mode: lithology segments cached by their top and bottom metre depth, like
            // formations.
            if (!isNewLithImpl) {
                boolean changed = false;
                if (currentLithSegment == null || yMeter < currentLithSegment.getY1() || yMeter > currentLithSegment.getY2()) {
                    currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(yMeter);
                    changed = true;
                }
                if (currentLithSegment == null) {
                    lithologySelected = false;
                } else if (changed) {
                    // Segment codes are matched as text against the selected item names.
                    lithologySelected = selectedItems != null && selectedItems.contains(String.valueOf(currentLithSegment.getLithCode()));
                }
            } else {
                // New mode: each point looks up the log without interpolation at its depth in log
                // units, within lithologyGapInterval; NaN means no sample near enough.
                lithologySelected = false;
                if (lithologySeries != null && lithYArray != null) {
                    double lithCode = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithologySeries, lithYArray, yMeter * lithDepthRatio, lithologyGapInterval);
                    // The code is cut to an int before matching, so 3.0 matches "3".
                    lithologySelected = !Double.isNaN(lithCode) && selectedItems != null && selectedItems.contains(String.valueOf((int) lithCode));
                }
            }
            // The result of the lithology filter is final when it is enabled.
            return !lithologySelected;
        }
        return false;
    }

    /**
     * True when the line must break between two drawn depths: the step is larger than the gap
     * interval (tripled for a depth unit other than m when below 40), unless gaps are ignored or
     * the series is a mud weight or EMW log.
     */
    protected boolean isDepthGap(double y0, double y1) {
        // A NaN first depth means no earlier point, so nothing can be a gap.
        if (ignoreGaps || _noGapSeries || Double.isNaN(y0)) {
            return false;
        }
        double interval = getGapInterval();
        // Example: gap interval 10 on a ft track becomes 30, so a 25 ft step stays joined; an
        // interval of 40 or more is not tripled.
        if (getCurrentYUnit() != null && !getCurrentYUnit().equals("m") && interval < 40) {
            interval = interval * 3;
        }
        return Math.abs(y1 - y0) > interval;
    }

    @Override
    protected double getGapLimit() {
        // MAX_VALUE so no distance counts as a gap for the inherited logic.
        return ignoreGaps ? Double.MAX_VALUE : super.getGapLimit();
    }

    /**
     * Points of scatter series (pore pressure) are always drawn as shapes.
     */
    @Override
    public boolean getItemShapeVisible(int series, int item) {
        return scatterPlot || super.getItemShapeVisible(series, item);
    }

    /**
     * Draws the stored dataset itself (subclasses read its series); the line and shape passes
     * convert each item.
     */
    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        // Hidden items are skipped in every pass.
        if (!getItemVisible(series, item)) {
            return;
        }
        if (isLinePass(pass)) {
            if (getItemLineVisible(series, item)) {
                // Path mode joins the series into one path drawn at the last item; segment mode
                // draws each item's line at once.
                if (getDrawSeriesLineAsPath()) {
                    drawPrimaryLineAsPath(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
                } else {
                    drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
                }
            }
        } else if (isItemPass(pass)) {
            // Entities are collected only when rendering info with an owner is present.
            EntityCollection entities = null;
            if (info != null && info.getOwner() != null) {
                entities = info.getOwner().getEntityCollection();
            }
            drawSecondaryPass(g2, plot, dataset, pass, series, item, domainAxis, dataArea, rangeAxis, crosshairState, entities);
        }
    }

    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // The state comes from initialise and carries the series path and the last-point flag.
        State s = (State) state;
        // Running state is reset at the first item so nothing carries over from the previous
        // series.
        if (item == s.getFirstItemIndex()) {
            _lastY = Double.NaN;
            _lastTransX = Double.NaN;
            lastXPixel = Integer.MIN_VALUE;
            lastYPixel = Integer.MIN_VALUE;
            isLineDisplayed = false;
        }
        islineVisible = true;
        double x1 = getDisplayX(dataset, series, item);
        double y1 = getDisplayY(dataset, series, item, _datumShift);
        // A point filtered to NaN is not added; the check below marks it as a break.
        double transX1 = domainAxis.valueToJava2D(x1, dataArea, plot.getDomainAxisEdge());
        double transY1 = rangeAxis.valueToJava2D(y1, dataArea, plot.getRangeAxisEdge());
        if (!Double.isNaN(transX1) && !Double.isNaN(transY1)) {
            PlotOrientation orientation = plot.getOrientation();
            // Joined only when the point before was good and the depth step is not a gap; _lastY
            // holds the depth of the last good point.
            if (s.isLastPointGood() && !isDepthGap(_lastY, y1)) {
                // A point on the same pixel adds nothing, but still counts as good and updates
                // _lastY.
                if (!(smoothRendering && isSamePointPixel((int) transX1, (int) transY1))) {
                    // Step series first go to the new depth at the old x: 1.2 at 1000 m then 1.3
                    // at 1100 m draws (1.2, 1100) then (1.3, 1100).
                    if (_stepSeries) {
                        _pathTo(s.seriesPath, true, _lastTransX, transY1, orientation);
                    }
                    _pathTo(s.seriesPath, true, transX1, transY1, orientation);
                    isLineDisplayed = true;
                    _lastTransX = transX1;
                }
            } else {
                // Starts a new subpath; its pixel is stored so a following point on the same pixel
                // is skipped.
                _pathTo(s.seriesPath, false, transX1, transY1, orientation);
                lastXPixel = (int) transX1;
                lastYPixel = (int) transY1;
                _lastTransX = transX1;
            }
            s.setLastPointGood(true);
            _lastY = y1;
        } else {
            // A bad point makes the next good point start a new subpath.
            s.setLastPointGood(false);
        }
        // The whole path is painted once, at the last item of the pass.
        if (item == s.getLastItemIndex()) {
            _drawPath(item, series, g2, pass, s, dataset);
        }
    }

    /**
     * Coordinates are cast to float for the path; a horizontal plot swaps them because the domain
     * axis is then vertical.
     */
    private static void _pathTo(GeneralPath path, boolean line, double transX, double transY, PlotOrientation orientation) {
        float x = (float) transX;
        float y = (float) transY;
        if (orientation == PlotOrientation.HORIZONTAL) {
            x = (float) transY;
            y = (float) transX;
        }
        if (line) {
            path.lineTo(x, y);
        } else {
            path.moveTo(x, y);
        }
    }

    /**
     * Draws the series path. When no segment was drawn (every point cut off by gaps or filters)
     * shapes are switched on for the series so its points stay visible.
     */
    private void _drawPath(int item, int series, Graphics2D g2, int pass, State s, XYDataset dataset) {
        // Shapes go on only when no segment was drawn, the last item index is above 1, auto-enable
        // is on and shapes are not already set on for the series.
        if (!isLineDisplayed && item > 1 && autoEnableShape && !Boolean.TRUE.equals(getSeriesShapesVisible(series))) {
            // Notify is turned off so this setting change raises no change event while drawing.
            notify = false;
            setSeriesShapesVisible(series, true);
            notify = true;
        }
        // Reset for the next series before the path is painted.
        isLineDisplayed = false;
        drawFirstPassShape(g2, pass, series, item, s.seriesPath);
        if (isDebugFlag()) {
            System.out.println("DEBUG:: Total Same Pixel Points are : " + pointIndex + " Out of " + item + "  In " + dataset.getSeriesKey(series));
        }
    }

    @Override
    protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        // Item 0 has no point before it; its line is drawn with item 1.
        if (item == 0) {
            return;
        }
        // Both ends are converted again, so the previous item goes through the same filters.
        double x1 = getDisplayX(dataset, series, item);
        double y1 = getDisplayY(dataset, series, item, _datumShift);
        double x0 = getDisplayX(dataset, series, item - 1);
        double y0 = getDisplayY(dataset, series, item - 1, _datumShift);
        // A NaN end or a depth gap leaves this item without a line.
        if (Double.isNaN(x0) || Double.isNaN(y0) || Double.isNaN(x1) || Double.isNaN(y1) || isDepthGap(y0, y1)) {
            return;
        }
        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
        double transX0 = domainAxis.valueToJava2D(x0, dataArea, xAxisLocation);
        double transY0 = rangeAxis.valueToJava2D(y0, dataArea, yAxisLocation);
        double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
        double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);
        boolean horizontal = plot.getOrientation() == PlotOrientation.HORIZONTAL;
        // Step series draw a vertical at the old x from the old depth to the new, then a
        // horizontal at the new depth.
        if (_stepSeries) {
            _setLine(state, horizontal, transX0, transY0, transX0, transY1);
            // Lines outside the data area are not drawn.
            if (state.workingLine.intersects(dataArea)) {
                drawFirstPassShape(g2, pass, series, item, state.workingLine);
            }
            transY0 = transY1;
        }
        _setLine(state, horizontal, transX0, transY0, transX1, transY1);
        if (state.workingLine.intersects(dataArea)) {
            drawFirstPassShape(g2, pass, series, item, state.workingLine);
        }
    }

    /**
     * A horizontal plot swaps x and y, as in _pathTo.
     */
    private static void _setLine(XYItemRendererState state, boolean horizontal, double x0, double y0, double x1, double y1) {
        if (horizontal) {
            state.workingLine.setLine(y0, x0, y1, x1);
        } else {
            state.workingLine.setLine(x0, y0, x1, y1);
        }
    }

    /**
     * Shapes, item labels, crosshair and entities at the converted position of the item.
     */
    @Override
    protected void drawSecondaryPass(Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, CrosshairState crosshairState, EntityCollection entities) {
        // A point filtered to NaN gets no shape, label, crosshair or entity.
        double x1 = getDisplayX(dataset, series, item);
        double y1 = getDisplayY(dataset, series, item, _datumShift);
        if (Double.isNaN(y1) || Double.isNaN(x1)) {
            return;
        }
        PlotOrientation orientation = plot.getOrientation();
        double transX1 = domainAxis.valueToJava2D(x1, dataArea, plot.getDomainAxisEdge());
        double transY1 = rangeAxis.valueToJava2D(y1, dataArea, plot.getRangeAxisEdge());
        double xx = transX1;
        double yy = transY1;
        // In a horizontal plot the domain runs vertically, so the screen coordinates swap.
        if (orientation == PlotOrientation.HORIZONTAL) {
            xx = transY1;
            yy = transX1;
        }
        Shape entityArea = null;
        if (getItemShapeVisible(series, item)) {
            // The item shape is centred on the point; it also becomes the entity area.
            Shape shape = ShapeUtilities.createTranslatedShape(getItemShape(series, item), xx, yy);
            entityArea = shape;
            if (shape.intersects(dataArea)) {
                if (getItemShapeFilled(series, item)) {
                    // Fill paint is used only when enabled, otherwise the series paint.
                    g2.setPaint(getUseFillPaint() ? getItemFillPaint(series, item) : getItemPaint(series, item));
                    g2.fill(shape);
                }
                if (getDrawOutlines()) {
                    g2.setPaint(getUseOutlinePaint() ? getItemOutlinePaint(series, item) : getItemPaint(series, item));
                    g2.setStroke(getItemOutlineStroke(series, item));
                    g2.draw(shape);
                }
            }
        }
        if (isItemLabelVisible(series, item)) {
            // A negative depth is passed on as the negative flag for label placement.
            drawItemLabel(g2, orientation, dataset, series, item, xx, yy, (y1 < 0.0));
        }
        // The crosshair gets the converted values and screen position, the same ones used for
        // drawing.
        updateCrosshairValues(crosshairState, x1, y1, plot.getDomainAxisIndex(domainAxis), plot.getRangeAxisIndex(rangeAxis), transX1, transY1, orientation);
        // Entities only for points inside the data area; with no visible shape the area stays null
        // and addEntity builds its own hotspot around the point.
        if (entities != null && isPointInRect(dataArea, xx, yy)) {
            addEntity(entities, entityArea, dataset, series, item, xx, yy);
        }
    }
}
