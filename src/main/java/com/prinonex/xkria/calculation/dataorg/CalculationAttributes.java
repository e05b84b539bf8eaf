/*
 * Holds calculation settings as a plain data bean: three shared label strings for method choices,
 * three text-valued attributes and five numeric ones. Each getter and setter just reads or writes
 * its own field, with no validation, conversion or link to any other field, so callers decide what
 * to set and when.
 */
package com.prinonex.xkria.calculation.dataorg;

import java.util.ResourceBundle;

public class CalculationAttributes {
    /**
     * The three labels are static, so one value is shared by every instance and by any code that
     * reads them.
     */
    public static String PP_RATIO = "Ratio Method";
    public static String PP_EATON = "Eaton Method";
    public static String PP_DEPTH_EQUIVALENT = "Depth Equivalent Method";
    /**
     * The text attributes are stored as given, unparsed, and stay null until their setters run.
     */
    private String _poissonRatio;
    private String _SigmaT;
    private String _waterDensity;
    private ResourceBundle _resourceBundle;

    public double getDainesPoissonRatio() {
        return dainesPoissonRatio;
    }

    public void setDainesPoissonRatio(double dainesPoissonRatio) {
        this.dainesPoissonRatio = dainesPoissonRatio;
    }

    public double getDainesStress() {
        return dainesStress;
    }

    public void setDainesStress(double dainesStress) {
        this.dainesStress = dainesStress;
    }

    public double getEatonPoissonRatio() {
        return eatonPoissonRatio;
    }

    public void setEatonPoissonRatio(double eatonPoissonRatio) {
        this.eatonPoissonRatio = eatonPoissonRatio;
    }

    public double getMathewsKI() {
        return mathewsKI;
    }

    public void setMathewsKI(double mathewsKI) {
        this.mathewsKI = mathewsKI;
    }

    public double getMathewsMatrixStressH() {
        return mathewsMatrixStressH;
    }

    public void setMathewsMatrixStressH(double mathewsMatrixStressH) {
        this.mathewsMatrixStressH = mathewsMatrixStressH;
    }
    /**
     * The numeric attributes start at 0.0, so a getter called before its setter returns zero
     * rather than failing.
     */
    private double dainesPoissonRatio;
    private double dainesStress;
    private double eatonPoissonRatio;
    private double mathewsKI;
    private double mathewsMatrixStressH;

   
    
    public String getPoissonRatio(){
        return _poissonRatio;
    }
    
    public void setPoissonRatio(final String poissonRatio){
        _poissonRatio = poissonRatio;
    }
    
    public String getSigmaT(){
        return _SigmaT;
    }
    
    public void setSigmaT(final String sigmaT){
        _SigmaT = sigmaT;
    }
    
    public String getWaterDensity(){
        return _waterDensity;
    }
    
    public void setWaterDensity(final String waterDensity){
        _waterDensity = waterDensity;
    }
}
