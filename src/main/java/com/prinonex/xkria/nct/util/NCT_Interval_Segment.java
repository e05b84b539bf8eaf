package com.prinonex.xkria.nct.util;

import com.prinonex.xkria.data.encapsulators.IntervalSegment;

/**
 * One normal compaction trend line with the pore-pressure method and settings used below it. NaN
 * settings mean "use the default" (water density in kg/m3); an empty method means the default
 * method of the log type.
 */
public class NCT_Interval_Segment extends IntervalSegment {

    private String NCTCalcMethod = "";
    private boolean nonShales = true;
    private double waterDensity = Double.NaN;
    private double sonicExp = Double.NaN;
    private double nonSonicExp = Double.NaN;
    private double ratioCorrFactor = Double.NaN;

    public NCT_Interval_Segment() {
    }

    public String getNCTCalcMethod() {
        return NCTCalcMethod;
    }

    public void setNCTCalcMethod(String NCTCalcMethod) {
        this.NCTCalcMethod = NCTCalcMethod;
    }

    public boolean isNonShales() {
        return nonShales;
    }

    public void setNonShales(boolean nonShales) {
        this.nonShales = nonShales;
    }

    public double getWaterDensity() {
        return waterDensity;
    }

    public void setWaterDensity(double waterDensity) {
        this.waterDensity = waterDensity;
    }

    public double getSonicExp() {
        return sonicExp;
    }

    public void setSonicExp(double sonicExp) {
        this.sonicExp = sonicExp;
    }

    public double getNonSonicExp() {
        return nonSonicExp;
    }

    public void setNonSonicExp(double nonSonicExp) {
        this.nonSonicExp = nonSonicExp;
    }

    public double getRatioCorrFactor() {
        return ratioCorrFactor;
    }

    public void setRatioCorrFactor(double ratioCorrFactor) {
        this.ratioCorrFactor = ratioCorrFactor;
    }
}
