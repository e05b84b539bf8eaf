package com.prinonex.xkria.curvedata.compositor.util;

import com.prinonex.xkria.energy.plots.renderer.RendererCurveSegment;

/**
 * An editable curve through three points, y = A*x^2 + B*x + C, fitted by RendererCurveSegment.
 * Adds the editing state of the curve compositor: public coefficients, free moving and the
 * slope check.
 */
public class CurveSegment extends RendererCurveSegment {

    private boolean moveFreely;

    public CurveSegment() {
    }

    public CurveSegment(double x1, double y1, double x2, double y2, double x3, double y3) {
        super(x1, y1, x2, y2, x3, y3);
    }

    public double getA() {
        return A;
    }

    public void setA(double A) {
        this.A = A;
    }

    public double getB() {
        return B;
    }

    public void setB(double B) {
        this.B = B;
    }

    public double getC() {
        return C;
    }

    public void setC(double C) {
        this.C = C;
    }

    public boolean isMoveFreely() {
        return moveFreely;
    }

    public void setMoveFreely(boolean moveFreely) {
        this.moveFreely = moveFreely;
    }

    /**
     * A moved point is accepted when the curve may move freely, when the slopes at both ends have
     * the same sign, or when at least one end is not nearly flat in x (|dy/dx| under 2000).
     */
    public boolean isValidSlope() {
        if (moveFreely) {
            return true;
        }
        double slope1 = 2d * A * getX1() + B;
        double slope2 = 2d * A * getX2() + B;
        if (Math.abs(Math.abs(slope1) - Math.abs(slope2)) == Math.abs(slope1 - slope2)) {
            return true;
        }
        return Math.abs(slope1) < 2000d || Math.abs(slope2) < 2000d;
    }

    /**
     * Rebuilds the three x values from their y values through the current coefficients, e.g.
     * after A, B, C or the end depths were edited. A y with no x on the curve gives NaN.
     */
    public void reInitializeX() {
        setX1(_getX(getY1()));
        setMidX(_getX(getMidY()));
        setX2(_getX(getY2()));
    }

    /**
     * Inverse of the parabola on the branch the curve runs along from start to end.
     */
    private double _getX(double y) {
        if (A == 0) {
            return (y - C) / B;
        }
        double determinant = B * B - 4 * A * (C - y);
        if (determinant < 0) {
            return Double.NaN;
        }
        if (getY1() >= getY2()) {
            return (-B - Math.sqrt(determinant)) / (2 * A);
        }
        return (-B + Math.sqrt(determinant)) / (2 * A);
    }
}
