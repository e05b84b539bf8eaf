/*
 * Fits the parabola y = A*x^2 + B*x + C through three points and evaluates it at any x. The
 * constructor and each setter recompute the coefficients, so getY always uses the current points.
 */
package com.prinonex.xkria.energy.plots.mod;

import java.awt.Point;

public class CurveSegment
{

    private Point p1;
    private Point p2;
    private Point p3;

    private double A;
    private double B;
    private double C;

    public void setP1(Point p1) {
        this.p1 = p1;

        _calculate();

    }

    public void setP2(Point p2) {
        this.p2 = p2;

        _calculate();
    }

    public void setP3(Point p3) {
        this.p3 = p3;

        _calculate();
    }

    public CurveSegment(Point p1, Point p2, Point p3) {

        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;

        _calculate();
    }

    // fits the parabola y = A*x^2 + B*x + C through the three points
    private void _calculate() {

        // For (0,0), (1,1) and (2,4) this gives A = 2/2 = 1, B = 0 and C = 0, so y = x squared.
        // The three x values must differ, or the divisions produce infinities or NaN.
        double X1 = p1.getX();
        double X2 = p2.getX();
        double X3 = p3.getX();

        double Y1 = p1.getY();
        double Y2 = p2.getY();
        double Y3 = p3.getY();

        A = ((Y2 - Y1) * (X1 - X3) + (Y3 - Y1) * (X2 - X1)) /
                       ((X1 - X3) * (X2*X2 - X1*X1) + (X2 - X1) * (X3*X3 - X1*X1));

        B = ((Y2 - Y1) - A * (X2*X2 - X1*X1)) / (X2 - X1);

        C = Y1 - A*X1*X1 - B*X1;

    }

    public double getY(double X) {

        return A*X*X + B*X + C;
    }
}
