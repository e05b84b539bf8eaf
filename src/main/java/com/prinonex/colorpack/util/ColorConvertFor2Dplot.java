package com.prinonex.colorpack.util;

import java.awt.Color;

/**
 * Colour scales of the colour-filled (2-D) curves. Scale 0 is a rainbow (blue, cyan, green,
 * yellow, red) over 0..100; scale 1 a grey ramp over 0..100.
 */
public class ColorConvertFor2Dplot {

    private static final double[] LOW = {0.0, 0.0};
    private static final double[] TOP = {100.0, 100.0};
    private static final Color[][] STOPS = {
        {Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED},
        {Color.BLACK, Color.WHITE}};

    private ColorConvertFor2Dplot() {
    }

    public static double getLowScale(int scale) {
        return LOW[scale];
    }

    public static double getTopScale(int scale) {
        return TOP[scale];
    }

    /**
     * @return the RGBA components (0..1) of the value's colour on the scale (values outside the
     * scale take its end colours); null for NaN or an unknown scale
     */
    public static float[] getColorRGBA(double value, int scale) {
        if (Double.isNaN(value) || scale < 0 || scale >= STOPS.length) {
            return null;
        }
        Color[] stops = STOPS[scale];
        double t = (value - LOW[scale]) / (TOP[scale] - LOW[scale]);
        t = Math.max(0.0, Math.min(1.0, t)) * (stops.length - 1);
        int i = Math.min((int) t, stops.length - 2);
        float f = (float) (t - i);
        float[] a = stops[i].getRGBComponents(null);
        float[] b = stops[i + 1].getRGBComponents(null);
        float[] rgba = new float[4];
        for (int k = 0; k < 4; k++) {
            rgba[k] = a[k] + (b[k] - a[k]) * f;
        }
        return rgba;
    }
}
