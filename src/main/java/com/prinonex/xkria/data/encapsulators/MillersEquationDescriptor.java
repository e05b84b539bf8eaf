/*
 * Holds the settings for one Miller equation: the form and name text, the numeric vm, lamda and
 * vml values, and the calculate and filter flags. Every setter stores its value as given except
 * setEquationForm, which rewrites the form text before storing it.
 */
package com.prinonex.xkria.data.encapsulators;

public class MillersEquationDescriptor{
    private String equationForm;
    private String equationName;
    private double vm;
    private boolean calculate;
    private double lamda;
    private double vml;
    private boolean filterStatus;
    
    public double getVml() {
        return vml;
    }

    public void setVml(double vml) {
        this.vml = vml;
    }
  
    public double getLamda() {
        return lamda;
    }

    public boolean isFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(boolean filterStatus) {
        this.filterStatus = filterStatus;
    }
    

    public void setLamda(double lamda) {
        this.lamda = lamda;
    }

    public boolean isCalculate() {
        return calculate;
    }

    public void setCalculate(boolean calculate) {
        this.calculate = calculate;
    }

    public double getVm() {
        return vm;
    }

    public void setVm(double vm) {
        this.vm = vm;
    }

    public String getEquationForm() {
        return equationForm;
    }

    /**
     * Replaces every "?" with the word "Lamda" before storing, so "a*?+b" becomes "a*Lamda+b". The
     * backslashes are needed because "?" is a regex quantifier. The contains test only skips
     * replaceAll when there is nothing to replace. A null argument throws NullPointerException at
     * contains.
     */
    public void setEquationForm(String equationForm) {
        if(equationForm.contains("?")){
            equationForm = equationForm.replaceAll("\\?", "Lamda");
        } 
        this.equationForm = equationForm;
    }
    
    public String getEquationName() {
        return equationName;
    }

    public void setEquationName(String equationName) {
        this.equationName = equationName;
    }
    
}
