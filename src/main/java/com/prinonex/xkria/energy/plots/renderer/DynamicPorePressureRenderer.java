package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.emw.calculation.EMWEquations;

import org.jfree.data.xy.XYDataset;

/**
 * Draws pressure logs as pressure (rendering type 0), as equivalent mud weight (1: kg/m3 at the
 * datum, shown in the series' display unit) or as pressure gradient (2: Pa/m, shown in the
 * gradient unit). Pressure points are joined across depth gaps when drawn as scatter or in mixed
 * mode.
 */
public class DynamicPorePressureRenderer extends DynamicUnitAndWellMDTVDRenderer implements PressureUpdatable {

    /** 0 pressure, 1 equivalent mud weight, 2 pressure gradient. */
    protected int renderingType = 0;
    protected UOM gradientUOM = UOMRegistry.createUOM("Pressure Gradient");
    /** Points and lines of one series drawn together; the line then never breaks at gaps. */
    protected boolean mixedRenderingMode = false;
    private double _pressPascalRatio = 1.0;
    private double _outRatio = 1.0;

    public DynamicPorePressureRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    @Override
    public int getRenderingType() {
        return renderingType;
    }

    @Override
    public void setRenderingType(int renderingType) {
        this.renderingType = renderingType;
        setRatioInitialized(false);
    }

    @Override
    public double getEMWKgm3FromPressure(double pressPascal, double depthMDMeters, double airgapMeters, int datum) {
        return EMWEquations.getInstance().getEMWForDatum(pressPascal, depthMDMeters, airgapMeters, datum, getWpe());
    }

    @Override
    public double getEMWKgm3FromPressure(double pressPascal, double md_meter) {
        return EMWEquations.getInstance().getEMWForDatum(pressPascal, md_meter, getAirGap(), getDatum(), getWpe());
    }

    @Override
    public double getPressGradientPa_m(double pressPascal, double md_meter) {
        return EMWEquations.getInstance().getPressureGradient(pressPascal, md_meter, getAirGap(), getDatum(), getWpe());
    }

    /**
     * For EMW and gradient, the factors from the series' pressure unit to Pa and from kg/m3 or
     * Pa/m to the display unit, and the x filter of the "emw" or "pressure_gradient" category.
     */
    @Override
    protected void seriesPrepared(XYDataset dataset, int series, UOM xUOM, UOM yUOM) {
        if (renderingType != 1 && renderingType != 2) {
            return;
        }
        _pressPascalRatio = 1.0;
        if (xUOM != null && xUOM.getCurrentUnitSymbol() != null) {
            _pressPascalRatio = xUOM.convert(1.0, xUOM.getCurrentUnitSymbol(), "Pa");
        }
        String unit = getCurrentSeriesUnit(series);
        _outRatio = 1.0;
        if (unit != null) {
            _outRatio = renderingType == 1 ? UOMUtilities.getInstance().convertValue(1.0, "kg/m3", unit, "density") : gradientUOM.convert(1.0, "Pa/m", unit);
        }
        xFilterEnabled = false;
        if (dataFilteEncapsulator != null) {
            DataFilterDescriptor xDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory(renderingType == 1 ? "emw" : "pressure_gradient");
            if (xDescriptor != null && xDescriptor.isEnabled()) {
                UOM outUOM = renderingType == 1 ? UOMRegistry.createUOM("emw") : gradientUOM;
                minXValue = outUOM.convert(xDescriptor.getMinValue(), xDescriptor.getUnitString(), unit);
                maxXValue = outUOM.convert(xDescriptor.getMaxValue(), xDescriptor.getUnitString(), unit);
                xFilterEnabled = true;
            }
        }
    }

    /**
     * Pressure as drawn: in rendering types 1 and 2 the EMW or gradient at the item's measured
     * depth, with the well's air gap and datum.
     */
    @Override
    protected double getDisplayX(XYDataset dataset, int series, int item) {
        if (renderingType != 1 && renderingType != 2) {
            return super.getDisplayX(dataset, series, item);
        }
        prepareSeries(dataset, series);
        double pressure = dataset.getXValue(series, item);
        if (ImportProcessNullHandler.getInstance(getWellboreID()).isNullValue(pressure)) {
            return Double.NaN;
        }
        double pressPascal = pressure * _pressPascalRatio;
        double mdMeter = dataset.getYValue(series, item) * meterRatio;
        double value = renderingType == 1 ? getEMWKgm3FromPressure(pressPascal, mdMeter) : getPressGradientPa_m(pressPascal, mdMeter);
        value = value * _outRatio;
        if (xFilterEnabled && (value < minXValue || value > maxXValue)) {
            return Double.NaN;
        }
        return value;
    }

    @Override
    protected boolean isDepthGap(double y0, double y1) {
        if (scatterPlot || mixedRenderingMode) {
            return false;
        }
        return super.isDepthGap(y0, y1);
    }
}
