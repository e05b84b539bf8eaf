package com.prinonex.xkria.data.encapsulators;

/**
 * Plain bean with only primitive fields, so an unset A, B or vml reads as 0.0, not NaN.
 */
public class BowersEquationDescriptor {

    private double A;
    private double B;
    private double vml;
    private String equationForm;
    private String equationName;
    /**
     * calculate and filterStatus both default to false until set.
     */
    private boolean calculate;
    private boolean filterStatus;

    /**
     * @return the filterStatus
     */
    public boolean isFilterStatus() {
        return filterStatus;
    }

    /**
     * @param filterStatus the filterStatus to set
     */
    public void setFilterStatus(boolean filterStatus) {
        this.filterStatus = filterStatus;
    }

    /**
     * @return the calculate
     */
    public boolean isCalculate() {
        return calculate;
    }

    /**
     * @param calculate the calculate to set
     */
    public void setCalculate(boolean calculate) {
        this.calculate = calculate;
    }

    /**
     * @return the A
     */
    public double getA() {
        return A;
    }

    /**
     * @param A the A to set
     */
    public void setA(double A) {
        this.A = A;
    }

    /**
     * @return the B
     */
    public double getB() {
        return B;
    }

    /**
     * @param B the B to set
     */
    public void setB(double B) {
        this.B = B;
    }

    /**
     * @return the vml
     */
    public double getVml() {
        return vml;
    }

    /**
     * @param vml the vml to set
     */
    public void setVml(double vml) {
        this.vml = vml;
    }

    /**
     * @return the equationForm
     */
    public String getEquationForm() {
        return equationForm;
    }

    /**
     * @param equationForm the equationForm to set
     */
    public void setEquationForm(String equationForm) {
        this.equationForm = equationForm;
    }

    /**
     * @return the equationName
     */
    public String getEquationName() {
        return equationName;
    }

    /**
     * @param equationName the equationName to set
     */
    public void setEquationName(String equationName) {
        this.equationName = equationName;
    }
}
