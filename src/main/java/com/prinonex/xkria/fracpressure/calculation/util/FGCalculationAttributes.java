/*
 * Holds the settings that JAXB reads and writes field by field: six flags choose which fracture
 * gradient methods run, and the doubles, unit strings and method names carry their parameters. A
 * new object has every flag false, every number NaN and every string null. JAXB builds objects
 * through the implicit no-argument constructor, so any element absent from the XML keeps that
 * starting value.
 */
package com.prinonex.xkria.fracpressure.calculation.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Per-well fracture gradient settings: which methods are calculated and their parameters. Numbers
 * start as NaN, meaning "unset"; the calculation then uses the FracPressureEquations defaults.
 * Daines tectonic stress and Matthews-Kelly matrix stress are in density (equivalent mud weight) units.
 */
@XmlRootElement(name = "fgCalculationAttributes")
@XmlAccessorType(XmlAccessType.FIELD)
public class FGCalculationAttributes {

    /**
     * With field access, XML element names follow the field names, such as hwStatus and
     * cesarniStatus, not accessor names such as isHWStatus; renaming a field changes the XML and
     * stops stored settings from reading back into it.
     */
    private boolean hwStatus;
    private boolean eatonStatus;
    private boolean dainesStatus;
    private boolean mathewsStatus;
    private boolean cesarniStatus;
    private boolean shminStatus;
    /**
     * An unset number must be tested with Double.isNaN, because comparing anything with == to NaN
     * is always false.
     */
    private double hwStressRatio = Double.NaN;
    private double eatonPoissonRatio = Double.NaN;
    private double dainesPoissonRatio = Double.NaN;
    /**
     * Its unit symbol is kept in dainesStressUnit, and the number has no meaning without it.
     */
    private double dainesStress = Double.NaN;
    private String dainesStressUnit;
    /**
     * KI and the matrix stress H are both stored here; FracPressureEquations.getMathewsKellyKI
     * derives a KI from an H given in Pa, so an H in mathewsMatrixStressHUnit needs converting
     * first.
     */
    private double mathewsKI = Double.NaN;
    private double mathewsMatrixStressH = Double.NaN;
    private String mathewsMatrixStressHUnit;
    private double cesaroniPoissonRatio = Double.NaN;
    /**
     * Free text with no check here; like the other strings, it is left out of the XML while null.
     */
    private String cesaroniSelectedMethod;
    private String defaultMethod;

    public boolean isHWStatus() {
        return hwStatus;
    }

    public void setHWStatus(boolean hwStatus) {
        this.hwStatus = hwStatus;
    }

    public boolean isEatonStatus() {
        return eatonStatus;
    }

    public void setEatonStatus(boolean eatonStatus) {
        this.eatonStatus = eatonStatus;
    }

    public boolean isDainesStatus() {
        return dainesStatus;
    }

    public void setDainesStatus(boolean dainesStatus) {
        this.dainesStatus = dainesStatus;
    }

    public boolean isMathewsStatus() {
        return mathewsStatus;
    }

    public void setMathewsStatus(boolean mathewsStatus) {
        this.mathewsStatus = mathewsStatus;
    }

    public boolean isCesarniStatus() {
        return cesarniStatus;
    }

    public void setCesarniStatus(boolean cesarniStatus) {
        this.cesarniStatus = cesarniStatus;
    }

    public boolean isShminStatus() {
        return shminStatus;
    }

    public void setShminStatus(boolean shminStatus) {
        this.shminStatus = shminStatus;
    }

    public double getHwStressRatio() {
        return hwStressRatio;
    }

    /**
     * There is no range check, and setting NaN again marks the ratio as unset.
     */
    public void setHwStressRatio(double hwStressRatio) {
        this.hwStressRatio = hwStressRatio;
    }

    public double getEatonPoissonRatio() {
        return eatonPoissonRatio;
    }

    public void setEatonPoissonRatio(double eatonPoissonRatio) {
        this.eatonPoissonRatio = eatonPoissonRatio;
    }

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

    public String getDainesStressUnit() {
        return dainesStressUnit;
    }

    public void setDainesStressUnit(String dainesStressUnit) {
        this.dainesStressUnit = dainesStressUnit;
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

    /**
     * Stored as given; the unit sits in its own field, and nothing here converts it.
     */
    public void setMathewsMatrixStressH(double mathewsMatrixStressH) {
        this.mathewsMatrixStressH = mathewsMatrixStressH;
    }

    public String getMathewsMatrixStressHUnit() {
        return mathewsMatrixStressHUnit;
    }

    public void setMathewsMatrixStressHUnit(String mathewsMatrixStressHUnit) {
        this.mathewsMatrixStressHUnit = mathewsMatrixStressHUnit;
    }

    public double getCesaroniPoissonRatio() {
        return cesaroniPoissonRatio;
    }

    public void setCesaroniPoissonRatio(double cesaroniPoissonRatio) {
        this.cesaroniPoissonRatio = cesaroniPoissonRatio;
    }

    public String getCesaroniSelectedMethod() {
        return cesaroniSelectedMethod;
    }

    public void setCesaroniSelectedMethod(String cesaroniSelectedMethod) {
        this.cesaroniSelectedMethod = cesaroniSelectedMethod;
    }

    public String getDefaultMethod() {
        return defaultMethod;
    }

    public void setDefaultMethod(String defaultMethod) {
        this.defaultMethod = defaultMethod;
    }
}
