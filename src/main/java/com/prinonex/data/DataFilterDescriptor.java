package com.prinonex.data;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One criterion of a track data filter: a value range in a unit (depth or a log's unit category),
 * or the selected items (formation names, lithology codes) of a named filter.
 */
@XmlRootElement
public class DataFilterDescriptor {

    private String name;
    private String unitCategory;
    private String unitString;
    private boolean enabled;
    private double minValue = Double.NaN;
    private double maxValue = Double.NaN;
    private ArrayList<String> selectedItems = new ArrayList<String>();

    public DataFilterDescriptor() {
    }

    public DataFilterDescriptor(String name, String unitCategory, String unitString) {
        this.name = name;
        this.unitCategory = unitCategory;
        this.unitString = unitString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitCategory() {
        return unitCategory;
    }

    public void setUnitCategory(String unitCategory) {
        this.unitCategory = unitCategory;
    }

    /**
     * @return the unit symbol of the min and max values
     */
    public String getUnitString() {
        return unitString;
    }

    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
