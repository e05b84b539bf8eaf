package com.prinonex.unitsystem;

import java.io.Serializable;

/**
 * One unit category (e.g. "Measured Depth", "density") of a unit class, with the unit currently
 * chosen for display.
 */
public class UnitCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String unitClass;
    private String unitString;

    public UnitCategory(String name, String unitClass, String unitString) {
        this.name = name;
        this.unitClass = unitClass;
        this.unitString = unitString;
    }

    public String getName() {
        return name;
    }

    public String getUnitClass() {
        return unitClass;
    }

    /** Current display unit symbol of this category. */
    public String getUnitString() {
        return unitString;
    }

    /** Chooses the display unit (the project's unit settings call this). */
    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }

    /** A new UOM of this category, in the current display unit. */
    public UOM getUom() {
        return new UOM(unitClass, name, unitClass, unitString);
    }
}
