/*
 * Holds one depletion entry: a name, a method type string, a formation name, a start and end MD in
 * meters, a data filter, and delta, absolute and percentage pressure values. A flag, which starts
 * true, marks whether delta pressure is selected. Numeric fields start as NaN so that unset values
 * can be told apart from zero. No field is checked against another here, so any choice between the
 * pressure values is left to callers.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.data.DataFilterEncapsulator;

public class DepletionDescriptor {
    private String name;
    private String methodType;
    private String formationName;
    /**
     * Nothing here requires the start to be below the end; both stay NaN until set.
     */
    private double startMDMeter = Double.NaN;
    private double endMDMeter = Double.NaN;
    /**
     * The filter stays null until set, so callers must handle null.
     */
    private DataFilterEncapsulator dataFilterEncapsulator;
    /**
     * The three pressure values are independent fields, and setting one does not update the
     * others.
     */
    private double deltaPressurePsi = Double.NaN;
    private double absolutePressurePsi = Double.NaN;
    private double pressurePercentage = Double.NaN;
    /**
     * This starts true, so a new descriptor reports delta pressure as selected until it is set
     * false.
     */
    private boolean deltaPressureSelected = true;

    public DepletionDescriptor() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public String getFormationName() {
        return formationName;
    }

    public void setFormationName(String formationName) {
        this.formationName = formationName;
    }

    public double getStartMDMeter() {
        return startMDMeter;
    }

    public void setStartMDMeter(double startMDMeter) {
        this.startMDMeter = startMDMeter;
    }

    public double getEndMDMeter() {
        return endMDMeter;
    }

    public void setEndMDMeter(double endMDMeter) {
        this.endMDMeter = endMDMeter;
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }

    public double getDeltaPressurePsi() {
        return deltaPressurePsi;
    }

    public void setDeltaPressurePsi(double deltaPressurePsi) {
        this.deltaPressurePsi = deltaPressurePsi;
    }

    public double getAbsolutePressurePsi() {
        return absolutePressurePsi;
    }

    public void setAbsolutePressurePsi(double absolutePressurePsi) {
        this.absolutePressurePsi = absolutePressurePsi;
    }

    public double getPressurePercentage() {
        return pressurePercentage;
    }

    public void setPressurePercentage(double pressurePercentage) {
        this.pressurePercentage = pressurePercentage;
    }

    public boolean isDeltaPressureSelected() {
        return deltaPressureSelected;
    }

    public void setDeltaPressureSelected(boolean deltaPressureSelected) {
        this.deltaPressureSelected = deltaPressureSelected;
    }

    
   

   

    
}
