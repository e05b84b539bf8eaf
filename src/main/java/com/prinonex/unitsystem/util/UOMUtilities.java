package com.prinonex.unitsystem.util;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

/**
 * Singleton helper for one-off conversions by unit class.
 */
public class UOMUtilities {

    private static UOMUtilities instance;
    private final UOM lengthUnit = UOMRegistry.createUOM("length");

    private UOMUtilities() {
    }

    public static synchronized UOMUtilities getInstance() {
        if (instance == null) {
            instance = new UOMUtilities();
        }
        return instance;
    }

    /** Converts a length, e.g. convertLength(10, "ft", "m") = 3.048. */
    public double convertLength(double value, String fromSymbol, String toSymbol) {
        return lengthUnit.convert(value, fromSymbol, toSymbol);
    }

    /** Converts a value between two symbols of a unit class (or category). */
    public double convertValue(double value, String fromSymbol, String toSymbol, String unitClass) {
        return UOMRegistry.createUOM(unitClass).convert(value, fromSymbol, toSymbol);
    }
}
