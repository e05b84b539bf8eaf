package com.prinonex.petrabytes.dataorg;

import java.io.Serializable;

/**
 * One point of a PB_XYDataSeries: x is the value, y the depth.
 */
public class PB_XYDataPoint implements Serializable {

    private static final long serialVersionUID = 1L;
    private final double x;
    private final double y;

    public PB_XYDataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
