/*
 * Describes one calculation parameter: its name, unit symbol and unit category, plus where its
 * value comes from. The value comes either from a log named by well, wellbore and log IDs, or from
 * a constant held in value, and sourceType records which of the two applies. A new item starts
 * with sourceType "Log" and value NaN whichever constructor is used. clone gives a field-by-field
 * copy.
 */
package com.prinonex.xkria.data.encapsulators;

public class ParameterItem implements Cloneable {

    private String parameter;
    private String parameterUnitSymbol;
    private String parameterUnitCategory;
    private String wellID;
    private String wellIboreID;
    private String logID;
    /**
     * NaN means no constant has been set; test it with Double.isNaN, because NaN == NaN is false.
     */
    private double value = Double.NaN;
    /**
     * Set by field initializer before any constructor body runs, so every constructor leaves it
     * "Log".
     */
    private String sourceType = SOURCE_TYPE_LOG;
    public static final String SOURCE_TYPE_CONSTANT = "Constant";
    public static final String SOURCE_TYPE_LOG = "Log";

    public String getParameter() {
        return parameter;
    }

    public ParameterItem() {
    }

    /**
     * Leaves wellID, wellIboreID and logID null, with value NaN and sourceType "Log".
     */
    public ParameterItem(String parameter, String parameterUnitSymbol,
            String parameterUnitCategory) {
        this.parameter = parameter;
        this.parameterUnitSymbol = parameterUnitSymbol;
        this.parameterUnitCategory = parameterUnitCategory;
    }

    /**
     * Fills the log location; sourceType still starts as "Log" and value as NaN.
     */
    public ParameterItem(String parameter, String parameterUnitSymbol,
            String parameterUnitCategory, String wellID, String wellIboreID, String logID) {
        this.parameter = parameter;
        this.parameterUnitSymbol = parameterUnitSymbol;
        this.parameterUnitCategory = parameterUnitCategory;
        this.wellID = wellID;
        this.wellIboreID = wellIboreID;
        this.logID = logID;
    }

    public void setParameter(String parameterName) {
        this.parameter = parameterName;
    }

    public String getParameterUnitSymbol() {
        return parameterUnitSymbol;
    }

    public void setParameterUnitSymbol(String parameterUnitSymbol) {
        this.parameterUnitSymbol = parameterUnitSymbol;
    }

    public String getParameterUnitCategory() {
        return parameterUnitCategory;
    }

    public void setParameterUnitCategory(String quantityName) {
        this.parameterUnitCategory = quantityName;
    }

    /**
     * @return the wellID
     */
    public String getWellID() {
        return wellID;
    }

    /**
     * @param wellID the wellID to set
     */
    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    /**
     * @return the wellIboreID
     */
    public String getWellIboreID() {
        return wellIboreID;
    }

    /**
     * @param wellIboreID the wellIboreID to set
     */
    public void setWellIboreID(String wellIboreID) {
        this.wellIboreID = wellIboreID;
    }

    /**
     * @return the logID
     */
    public String getLogID() {
        return logID;
    }

    /**
     * @param logID the logID to set
     */
    public void setLogID(String logID) {
        this.logID = logID;

    }

    /**
     * @return the value
     */
    public double getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * @return the sourceType
     */
    public String getSourceType() {
        return sourceType;
    }

    /**
     * @param sourceType the sourceType to set
     */
    public void setSourceType(String sourceType) {
        // Any string is accepted; nothing checks it against SOURCE_TYPE_CONSTANT or
        // SOURCE_TYPE_LOG.
        this.sourceType = sourceType;
    }

    /**
     * Object.clone copies each field; the fields are Strings, a double and no mutable objects, so
     * the copy changes independently of the original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
