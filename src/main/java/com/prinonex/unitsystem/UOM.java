package com.prinonex.unitsystem;

import java.io.Serializable;

/**
 * A unit of measure: a unit class (length, pressure, ...), a category ("Measured Depth", "Sonic",
 * ...), a quantity type ("pressure", "slowness", ...) and the symbol the values are currently in.
 */
public class UOM implements Serializable {

    private static final long serialVersionUID = 1L;

    private String unitClass;
    private String category;
    private String type;
    private String currentUnitSymbol;

    public UOM() {
    }

    UOM(String unitClass, String category, String type, String currentUnitSymbol) {
        this.unitClass = unitClass;
        this.category = category;
        this.type = type;
        this.currentUnitSymbol = currentUnitSymbol;
    }

    /**
     * Converts a value from one unit symbol to another within this unit's class. Symbols outside
     * the class are looked up in the class that holds both (a UOM made with no class relies on this).
     */
    public double convert(double value, String fromSymbol, String toSymbol) {
        return UOMRegistry.convert(unitClass, value, fromSymbol, toSymbol);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCurrentUnitSymbol() {
        return currentUnitSymbol;
    }

    public void setCurrentUnitSymbol(String currentUnitSymbol) {
        this.currentUnitSymbol = currentUnitSymbol;
    }

    /** SI (base) symbol of the unit class, e.g. "m" or "Pa". */
    public String getSIUnitSymbol() {
        return UOMRegistry.getSIUnitSymbol(unitClass);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Unit class, e.g. "length", "pressure". */
    public String getUnitClass() {
        return unitClass;
    }

    public void setUnitClass(String unitClass) {
        this.unitClass = unitClass;
    }

    /** A new UOM with the same class, category and type, in the given symbol. */
    public UOM copy(String symbol) {
        return new UOM(unitClass, category, type, symbol);
    }

    @Override
    public String toString() {
        return currentUnitSymbol;
    }
}
