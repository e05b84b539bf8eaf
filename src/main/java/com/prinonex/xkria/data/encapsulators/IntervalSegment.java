package com.prinonex.xkria.data.encapsulators;

import com.prinonex.unitsystem.UOM;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * One depth interval: a straight piece from (X1, Y1) to (X2, Y2), with X the value and Y the
 * depth, in the given units. The points start as NaN, meaning "not set". JAXB binds the getter
 * and setter pairs; subclasses are written with their xsi:type.
 */
@XmlSeeAlso({LineSegment.class, LithologySegment.class, TectonicAreaSegment.class})
public class IntervalSegment {

    private double x1 = Double.NaN;
    private double x2 = Double.NaN;
    private double y1 = Double.NaN;
    private double y2 = Double.NaN;
    private UOM xUnits;
    private UOM yUnits;

    public IntervalSegment() {
    }

    public double getX1() {
        return x1;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    public double getX2() {
        return x2;
    }

    public void setX2(double x2) {
        this.x2 = x2;
    }

    public double getY1() {
        return y1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
    }

    public double getY2() {
        return y2;
    }

    public void setY2(double y2) {
        this.y2 = y2;
    }

    /**
     * log10 of X1; NaN for a value that is not positive.
     */
    public double getLogX1() {
        return Math.log10(x1);
    }

    public double getLogX2() {
        return Math.log10(x2);
    }

    public UOM getXUnits() {
        return xUnits;
    }

    public void setXUnits(UOM xUnits) {
        this.xUnits = xUnits;
    }

    public UOM getYUnits() {
        return yUnits;
    }

    public void setYUnits(UOM yUnits) {
        this.yUnits = yUnits;
    }
}
