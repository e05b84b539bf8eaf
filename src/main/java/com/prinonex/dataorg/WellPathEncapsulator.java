package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.io.Serializable;
import java.util.List;

/**
 * Survey of one wellbore with the depth unit of its stations. getTVD/getMD without units work in
 * that unit; the other overloads convert from and to the units asked. getMD gives NaN for a TVD
 * below a path that ends horizontal.
 */
public class WellPathEncapsulator implements Serializable, IDepthConvertor {

    private static final long serialVersionUID = 1L;
    private static UOM lengthUnit;
    private final WellPath wellPath = new WellPath();
    private String depthUnit;

    public WellPathEncapsulator() {
    }

    public void setSurveyPoints(List<WellSurveyPoint> points) {
        wellPath.setSurveyPoints(points);
    }

    public List<WellSurveyPoint> getSurveyPoints() {
        return wellPath.getSurveyPoints();
    }

    @Override
    public String getDepthUnit() {
        return depthUnit;
    }

    public void setDepthUnit(String unit) {
        this.depthUnit = unit;
    }

    public double getTVD(double md) {
        return wellPath.getTVD(md);
    }

    @Override
    public double getTVD(double md, String mdUnit, String tvdUnit) {
        String unit = depthUnit != null ? depthUnit : mdUnit;
        double tvd = wellPath.getTVD(_convert(md, mdUnit, unit));
        return _convert(tvd, unit, tvdUnit);
    }

    public double getMD(double tvd) {
        return wellPath.getMD(tvd);
    }

    @Override
    public double getMD(double tvd, String tvdUnit, String mdUnit) {
        String unit = depthUnit != null ? depthUnit : tvdUnit;
        double md = wellPath.getMD(_convert(tvd, tvdUnit, unit));
        return _convert(md, unit, mdUnit);
    }

    /** TVD of the last survey station (depth unit). */
    public double getLastTVD() {
        return wellPath.getLastTVD();
    }

    /** TVD where the well becomes horizontal (depth unit), NaN if it never does. */
    public double getHorizontalTVDStart() {
        return wellPath.getHorizontalTVDStart();
    }

    private static double _convert(double value, String from, String to) {
        if (from == null || to == null || from.equals(to) || Double.isNaN(value)) {
            return value;
        }
        if (lengthUnit == null) {
            lengthUnit = UOMRegistry.createUOM("length");
        }
        return lengthUnit.convert(value, from, to);
    }
}
