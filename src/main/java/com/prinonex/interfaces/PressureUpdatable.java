package com.prinonex.interfaces;

/**
 * A pressure renderer showing pressure, equivalent mud weight or gradient.
 */
public interface PressureUpdatable {

    /**
     * @return 0 pressure, 1 equivalent mud weight, 2 gradient
     */
    public int getRenderingType();

    public void setRenderingType(int renderingType);

    public double getEMWKgm3FromPressure(double pressPascal, double depthMDMeters, double airgapMeters, int datum);

    public double getEMWKgm3FromPressure(double pressPascal, double md_meter);

    public double getPressGradientPa_m(double pressPascal, double md_meter);
}
