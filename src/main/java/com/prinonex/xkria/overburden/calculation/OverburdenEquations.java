/*
 * Loads an overburden equation, plus operator and keyword lists split on commas, from a resource
 * bundle, then evaluates that equation for a depth and density. getInstance lazily creates one
 * shared instance, and getOverburdenPressure passes both numbers as text to a shared solver and
 * parses its text result.
 */
package com.prinonex.xkria.overburden.calculation;

import com.prinonex.evaluator.logic1.util.InstanceMethods;

import java.util.ResourceBundle;

public class OverburdenEquations {

    private static final String OVERBURDEN_PRESSURE_COMPOSITE_DENSITY = "OVERBURDEN_PRESSURE_COMPOSITE_DENSITY";
    private static OverburdenEquations singleton;

    private final String[] _keywords;
    private final String[] _operators;
    private static String EQN_OVERBURDEN;
    /**
     * Order must match the values array in getOverburdenPressure: depth binds the first value,
     * density the second.
     */
    private static final String[] VAR_OVERBURDEN = {"depth", "density"};

    public OverburdenEquations() {
        ResourceBundle _porePressureBundle = ResourceBundle.getBundle("com/prinonex/xkria/overburden/resources/OverburdenEquations");

        String operatorsText = _porePressureBundle.getString("operators");
        _operators = operatorsText.split(",");
        String keywordsText = _porePressureBundle.getString("keywords");
        _keywords = keywordsText.split(",");
        // This field is static but set in the constructor, so each new instance reloads it for all
        // instances.
        EQN_OVERBURDEN = _porePressureBundle.getString(OVERBURDEN_PRESSURE_COMPOSITE_DENSITY);
    }

    public static OverburdenEquations getInstance() {
        if ( singleton == null ) {
            singleton = new OverburdenEquations();
        }
        return singleton;
    }

    public double getOverburdenPressure(double depth, double density) {
        String[] values = {Double.toString(depth), Double.toString(density)};
        String result = InstanceMethods.getInstance().solve(EQN_OVERBURDEN, VAR_OVERBURDEN, values, _operators, _keywords);
        // A null or blank result gives NaN; other non-numeric text still throws
        // NumberFormatException below.
        if ( (result == null) || result.trim().isEmpty()) return Double.NaN;

        return Double.parseDouble(result);
    }
}
