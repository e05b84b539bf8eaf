/*
 * Models a curved plot segment as a parabola y = A*x^2 + B*x + C through a start point, a mid
 * point and an end point. The start and end live in the inherited interval fields and the mid
 * point lives here. Each method that takes unit symbols first rescales all three points into the
 * requested units, records those symbols on the UOMs and refits A, B and C, so points and
 * coefficients agree afterwards. getDataSeries samples the curve by stepping y evenly and solving
 * for x. contains tests a point against the fit, and move shifts the points and refits.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;

public class RendererCurveSegment extends IntervalSegment {

    /**
     * Number of sampling steps. It is static, so one value is shared by every segment, and
     * getDataSeries replaces it on each call, including any value given to setAccuracy.
     */
    static double accuracy = 1000;
    /**
     * The middle control point is held here, while the start and end use the superclass X1/Y1 and
     * X2/Y2.
     */
    private double midX;
    private double midY;
    private boolean isVisible = true;
    private UOM xunit;
    private UOM yunit;
    /**
     * When true, move shifts the segment only horizontally.
     */
    private boolean firstPointFixed = false;

    public UOM getXunit() {
        return xunit;
    }

    public void setXunit(UOM xunit) {
        this.xunit = xunit;
    }

    public UOM getYunit() {
        return yunit;
    }

    public void setYunit(UOM yunit) {
        this.yunit = yunit;
    }

    public static double getAccuracy() {
        return accuracy;
    }

    public static void setAccuracy(double accuracy) {
        RendererCurveSegment.accuracy = accuracy;
    }

    public double getMidX() {
        return midX;
    }

    public void setMidX(double midX) {
        this.midX = midX;
    }

    public double getMidY() {
        return midY;
    }

    public void setMidY(double midY) {
        this.midY = midY;
    }

    public boolean isFirstPointFixed() {
        return firstPointFixed;
    }

    public void setFirstPointFixed(boolean firstPointFixed) {
        this.firstPointFixed = firstPointFixed;
    }

    /**
     * Existing points are converted and refitted before the new start is stored, so A, B and C
     * still describe the old start until calculate runs again.
     */
    public void setP1(double x1, double y1, String currentXunits, String currentYunits) {
        this._convertCurveSegmentToCurrentUnit(currentYunits, yunit, currentXunits, xunit);
        super.setX1(x1);
        super.setY1(y1);
    }

    /**
     * Sets the mid point after conversion; like setP1 it does not refit afterwards.
     */
    public void setP2(double x2, double y2, String currentXunits, String currentYunits) {
        this._convertCurveSegmentToCurrentUnit(currentYunits, yunit, currentXunits, xunit);
        this.midX = x2;
        this.midY = y2;
    }

    /**
     * The third point becomes the inherited end point X2/Y2.
     */
    public void setP3(double x3, double y3, String currentXunits, String currentYunits) {
        this._convertCurveSegmentToCurrentUnit(currentYunits, yunit, currentXunits, xunit);
        super.setX2(x3);
        super.setY2(y3);
    }

    public boolean isIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * Parabola coefficients; they are valid only after calculate has run on the current points.
     */
    protected double A;
    protected double B;
    protected double C;

    public RendererCurveSegment() {
    }

    /**
     * The second pair is the mid point and the third is the end. No units are set here, so
     * setXunit and setYunit must be called before any method that is passed a non-null unit
     * symbol, and before contains in every case.
     */
    public RendererCurveSegment(double x1, double y1, double x2, double y2, double x3, double y3) {
        this.midX = x2;
        this.midY = y2;
        super.setX1(x1);
        super.setY1(y1);
        super.setX2(x3);
        super.setY2(y3);
        calculate();
    }

    public void setSegmentValues(double x1, double y1, double x2, double y2, double x3, double y3) {
        this.midX = x2;
        this.midY = y2;
        super.setX1(x1);
        super.setY1(y1);
        super.setX2(x3);
        super.setY2(y3);
        calculate();

    }

    // Fits y = A*x^2 + B*x + C through the start, mid and end points.
    public void calculate() {

        // Subtracting the start equation from the mid and end equations removes C, leaving two
        // linear equations in A and B. For (0,0), (1,1), (2,4), A1 = -2*1 + 1*4 = 2, A = (1*-2 +
        // 4*1)/2 = 1, B = (1 - 1)/1 = 0 and C = 0.
        double xDiff = super.getX1() - super.getX2();
        double midXSquareDiff = midX * midX - super.getX1() * super.getX1();
        double midXDiff = midX - super.getX1();
        double x2SquareDiff = super.getX2() * super.getX2() - super.getX1() * super.getX1();
        double midYDiff = midY - super.getY1();
        double yDiff = super.getY2() - super.getY1();

        // A1 equals (midX-x1)(x2-x1)(x2-midX), so any two equal x values make it zero and the
        // coefficients become infinite or NaN.
        double A1 = xDiff * midXSquareDiff + midXDiff * x2SquareDiff;

        A = (midYDiff * xDiff + yDiff * midXDiff) / A1;
        B = (midYDiff - A * midXSquareDiff) / midXDiff;
        C = super.getY1() - A * super.getX1() * super.getX1() - B * super.getX1();
    }

    double getY(double X) {
        double localy;

        localy = A * X * X + B * X + C;

        return localy;
    }

    /**
     * Inverts the fit. When A is 0 it solves the linear form. Otherwise the root is picked by
     * direction: the minus root if the segment falls or is level, the plus root if it rises. For
     * A=1, B=C=0, Y=4 on a rising segment, x = (0+4)/2 = 2. A determinant of zero or less returns
     * NaN.
     */
    double getX(double Y) {
        double localx;
        if (A == 0) {
            return (Y - C) / B;
        } else {
            double determinant = B * B - 4 * A * (C - Y);

            if (determinant > 0) {
                if (super.getY1() >= super.getY2()) {
                    localx = (-B - Math.sqrt(determinant)) / (2 * A);
                } else {
                    localx = (-B + Math.sqrt(determinant)) / (2 * A);
                }
            } else {
                localx = Double.NaN;
            }
            return localx;
        }
    }

    public DataSeries getDataSeries(int key, String currentXunits, String currentYunits) {
        this._convertCurveSegmentToCurrentUnit(currentYunits, yunit, currentXunits, xunit);
        DataSeries dataSeries = new DataSeries(key, false, true);
        double ydiff = super.getY2() - super.getY1();
        // Overwrites the static accuracy shared by every segment, giving samples at most 1.9 y
        // units apart: ydiff 19 gives accuracy 10, yinc 1.9 and points at i = 0 to 10.
        accuracy = Math.max(1, Math.ceil(Math.abs(ydiff / 1.9)));
        double yinc = ydiff / accuracy;
        // Compares the slopes from the mid point to each end. For (0,0), (1,1), (2,2) both slopes
        // are 1, so the difference of 0 selects the straight-line branch.
        double slopeDiff = ((super.getY1() - midY) / (super.getX1() - midX)) - ((super.getY2() - midY) / (super.getX2() - midX));
        if (Math.abs(slopeDiff) < .001) {
            // Nearly straight: interpolate linearly between the end points
            double xdiff = super.getX2() - super.getX1();
            double xinc = xdiff / accuracy;
            for (int i = 0; i <= accuracy; i++) {
                double currentY = super.getY1() + yinc * i;
                double currentX = super.getX1() + xinc * i;
                dataSeries.add(currentX, currentY);
            }
        } else {
            // x comes from getX, so any sampled y where the determinant is not positive is added
            // with a NaN x.
            for (int i = 0; i <= accuracy; i++) {
                double currentY = super.getY1() + yinc * i;
                dataSeries.add(getX(currentY), currentY);
            }
        }
        dataSeries.setXunits(xunit);
        dataSeries.setYunits(yunit);
        return dataSeries;
    }

    /**
     * Returns only the three control points, not the sampled curve.
     */
    public DataSeries getCurveInCurrentUnits(int key, String currentXunits, String currentYunits) {

        this._convertCurveSegmentToCurrentUnit(currentYunits, yunit, currentXunits, xunit);
        DataSeries dataSeries = new DataSeries(key, true, true);
        dataSeries.add(super.getX1(), super.getY1());
        dataSeries.add(midX, midY);
        dataSeries.add(super.getX2(), super.getY2());

        dataSeries.setXunits(xunit);
        dataSeries.setYunits(yunit);
        return dataSeries;

    }

    /**
     * Refills the caller's series in place instead of allocating a new one. Notify stays off
     * across the clear and the three adds.
     */
    public DataSeries makeCurveInCurrentUnits(int key, DataSeries dataSeries, String currentXunits, String currentYunits) {

        this._convertCurveSegmentToCurrentUnit(currentYunits, yunit, currentXunits, xunit);
        dataSeries.setNotify(false);
        dataSeries.clear();
        dataSeries.add(super.getX1(), super.getY1());
        dataSeries.add(midX, midY);
        dataSeries.add(super.getX2(), super.getY2());
        dataSeries.setXunits(xunit);
        dataSeries.setYunits(yunit);
        dataSeries.setNotify(true);
        return dataSeries;

    }

    public boolean contains(double x, double y, double prosimityX, double proximityY, String currentXunits, String currentYunits) {
        this._convertCurveSegmentToCurrentUnit(currentYunits, yunit, currentXunits, xunit);
        x = this.xunit.convert(x, currentXunits, xunit.getCurrentUnitSymbol());
        y = this.yunit.convert(y, currentYunits, yunit.getCurrentUnitSymbol());
        // Strict comparisons exclude points on the end coordinates, and they reject every point
        // when the segment is level in x or y.
        if (((x < super.getX1() && x > super.getX2())
                || (x < super.getX2() && x > super.getX1()))
                && ((y < super.getY1() && y > super.getY2())
                || (y < super.getY2() && y > super.getY1()))) {
            double x1 = getX(y);
            double y1 = getY(x);
            // If getX returns NaN, the comparison is false and the point is not contained.
            return (Math.abs(x1 - x) < prosimityX && Math.abs(y1 - y) < proximityY);
        }
        return false;
    }

    /**
     * Scaling is purely multiplicative: the ratio is the value of 1 old unit in the new unit, so a
     * ratio of 100 turns x1 = 2 into 200. A null symbol leaves its axis at ratio 1.
     */
    private void _convertCurveSegmentToCurrentUnit(String currentYunits, UOM yUOM, String currentXunits, UOM xUOM) {
        double yRatio = 1, xRatio = 1;

        if (currentYunits != null) {

            String yUnitSymbol = yUOM.getCurrentUnitSymbol();
            yRatio = yUOM.convert(1, yUnitSymbol, currentYunits);

        }

        if (currentXunits != null) {
            String xUnitSymbol = xUOM.getCurrentUnitSymbol();
            xRatio = xUOM.convert(1, xUnitSymbol, currentXunits);
        }

        super.setX1(super.getX1() * xRatio);
        midX = midX * xRatio;
        super.setX2(super.getX2() * xRatio);
        super.setY1(super.getY1() * yRatio);
        midY = midY * yRatio;
        super.setY2(super.getY2() * yRatio);
        // The symbol is recorded only after scaling, so the next call measures its ratio from the
        // new unit.
        if (currentXunits != null) {
            xunit.setCurrentUnitSymbol(currentXunits);
        }
        if (currentYunits != null) {
            yunit.setCurrentUnitSymbol(currentYunits);
        }
        this.calculate();
    }

    /**
     * x always shifts. y shifts only while the first point is not fixed, and a refit follows
     * either way.
     */
    public void move(double x, double y) {
        if (!firstPointFixed) {
            super.setY1(super.getY1() + y);
            super.setY2(super.getY2() + y);
            midY += y;
        }
        super.setX1(super.getX1() + x);
        super.setX2(super.getX2() + x);
        midX += x;

        this.calculate();
    }
}
