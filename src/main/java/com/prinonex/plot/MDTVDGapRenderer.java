package com.prinonex.plot;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.util.UOMUtilities;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDataGapsRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Log line renderer of a wellbore's track: draws each series in its display x unit and the depth
 * in the display depth unit, in MD or TVD (through the well path), shifted to the chosen datum,
 * and breaks the line across depth gaps. Datum codes: 0 RT, 1 MSL, 2 GL, 3 seabed; offshore MSL
 * subtracts the air gap, seabed the air gap plus the water depth, onshore GL the air gap.
 * Air gap and water depth are held in metres.
 */
public class MDTVDGapRenderer extends XYDataGapsRenderer {

    private double airGap = 0.0;
    private double waterdepth = 0.0;
    private String wellLocation = WellAttributes.OFFSHORE;
    private HashMap<Integer, String> unitMap = new HashMap<Integer, String>();
    private WellPathEncapsulator wpe;
    private String wellID;
    private String wellboreID;
    private String wellName;
    private String wellboreName;
    private String currentYUnit = "m";
    private int rendererMode = WellAttributes.MD_MODE;
    private int datum = 0;
    private boolean ignoreGaps = false;
    private transient DisplayDataset _view;

    public MDTVDGapRenderer() {
        this(true, false);
    }

    public MDTVDGapRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    /**
     * Takes the depth unit from the "Measured Depth" unit category; subclasses also reload the
     * well path, air gap, water depth and datum of their wellbore.
     */
    public void updateSurvey() {
        UnitCategory category = UOMRegistry.getUnitCategoryForName("Measured Depth");
        if (category != null) {
            setCurrentYUnit(category.getUnitString());
        }
    }

    /**
     * Depth subtracted for the datum, in the display depth unit. In MD mode the air gap and water
     * depth are taken along the well path.
     */
    public double getDatumShift() {
        double gap = airGap;
        double water = waterdepth;
        if (rendererMode == WellAttributes.MD_MODE && wpe != null) {
            water = _md(gap + water) - _md(gap);
            gap = _md(gap);
        }
        double ratio = (currentYUnit == null) ? 1.0 : UOMUtilities.getInstance().convertLength(1.0, "m", currentYUnit);
        if (WellAttributes.OFFSHORE.equalsIgnoreCase(wellLocation)) {
            if (datum == 1) {
                return gap * ratio;
            } else if (datum == 3) {
                return (gap + water) * ratio;
            }
        } else if (datum == 2) {
            return gap * ratio;
        }
        return 0.0;
    }

    /** MD (m) of a TVD (m) along the well path; a depth the path cannot map stays as it is. */
    private double _md(double tvdMeter) {
        double md = wpe.getMD(tvdMeter, "m", "m");
        return Double.isNaN(md) ? tvdMeter : md;
    }

    /**
     * The x value of an item in the series' display unit.
     */
    protected double getDisplayX(XYDataset dataset, int series, int item) {
        double x = dataset.getXValue(series, item);
        DataSeries ds = _dataSeries(dataset, series);
        String unit = getCurrentSeriesUnit(series);
        if (ds != null && unit != null) {
            x = _convert(ds.getXunits(), x, unit);
        }
        return x;
    }

    /**
     * The depth of an item as drawn: in the display depth unit, TVD in TVD mode, datum shifted.
     */
    protected double getDisplayY(XYDataset dataset, int series, int item, double datumShift) {
        double y = dataset.getYValue(series, item);
        DataSeries ds = _dataSeries(dataset, series);
        if (ds != null && currentYUnit != null) {
            y = _convert(ds.getYunits(), y, currentYUnit);
        }
        if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
            y = wpe.getTVD(y);
        }
        return y - datumShift;
    }

    private double _convert(UOM uom, double value, String toSymbol) {
        if (uom == null || uom.getCurrentUnitSymbol() == null || uom.getCurrentUnitSymbol().equals(toSymbol) || Double.isNaN(value)) {
            return value;
        }
        return uom.convert(value, uom.getCurrentUnitSymbol(), toSymbol);
    }

    private DataSeries _dataSeries(XYDataset dataset, int series) {
        if (dataset instanceof XYSeriesCollection) {
            XYSeries s = ((XYSeriesCollection) dataset).getSeries(series);
            if (s instanceof DataSeries) {
                return (DataSeries) s;
            }
        }
        return null;
    }

    private DisplayDataset _viewOf(XYDataset dataset, boolean refresh) {
        if (_view == null || _view.source != dataset || refresh) {
            _view = new DisplayDataset(dataset, getDatumShift());
        }
        return _view;
    }

    @Override
    public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data,
            PlotRenderingInfo info) {
        XYItemRendererState state = super.initialise(g2, dataArea, plot, data, info);
        // Converted values may lie inside the axes where the stored ones do not, so every item is
        // passed to drawItem.
        state.setProcessVisibleItemsOnly(false);
        _viewOf(data, true);
        return state;
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, _viewOf(dataset, false), series,
                item, crosshairState, pass);
    }

    @Override
    public Range findDomainBounds(XYDataset dataset) {
        return dataset == null ? null : super.findDomainBounds(_viewOf(dataset, true));
    }

    @Override
    public Range findRangeBounds(XYDataset dataset) {
        return dataset == null ? null : super.findRangeBounds(_viewOf(dataset, true));
    }

    /**
     * Depth steps are read in the display unit: a gap interval below 40 counts as metres and is
     * tripled for a non-metre depth unit; with ignoreGaps the line never breaks.
     */
    @Override
    protected double getGapLimit() {
        if (ignoreGaps) {
            return Double.MAX_VALUE;
        }
        double interval = getGapInterval();
        if (currentYUnit != null && !currentYUnit.equals("m") && interval < 40) {
            interval = interval * 3;
        }
        return interval;
    }

    /**
     * The source dataset as drawn: display units, TVD and datum applied.
     */
    private final class DisplayDataset extends DisplayedXYDataset {

        private final double shift;

        DisplayDataset(XYDataset source, double shift) {
            super(source);
            this.shift = shift;
        }

        @Override
        public double getXValue(int series, int item) {
            return getDisplayX(source, series, item);
        }

        @Override
        public double getYValue(int series, int item) {
            return getDisplayY(source, series, item, shift);
        }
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

    public double getWaterdepth() {
        return waterdepth;
    }

    /**
     * @param waterdepth water depth in metres
     */
    public void setWaterdepth(double waterdepth) {
        this.waterdepth = waterdepth;
    }

    public String getWellLocation() {
        return wellLocation;
    }

    public void setWellLocation(String wellLocation) {
        this.wellLocation = wellLocation;
    }

    public void setCurrentSeriesUnit(int series, String unit) {
        unitMap.put(series, unit);
    }

    public String getCurrentSeriesUnit(int series) {
        return unitMap.get(series);
    }

    public String getCurrentYUnit() {
        return currentYUnit;
    }

    public void setCurrentYUnit(String currentYUnit) {
        this.currentYUnit = currentYUnit;
    }

    public WellPathEncapsulator getWpe() {
        return wpe;
    }

    public void setWpe(WellPathEncapsulator wpe) {
        this.wpe = wpe;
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

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getWellboreName() {
        return wellboreName;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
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

    public int getDatum() {
        return datum;
    }

    public void setDatum(int datum) {
        this.datum = datum;
    }

    public boolean isIgnoreGaps() {
        return ignoreGaps;
    }

    public void setIgnoreGaps(boolean ignoreGaps) {
        this.ignoreGaps = ignoreGaps;
    }
}
