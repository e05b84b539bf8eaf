package com.prinonex.evaluator.logic1.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.ToDoubleFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Shared evaluator of equation texts (see {@link EquationSolver} for the syntax).
 */
public class InstanceMethods {

    private static InstanceMethods singleton;

    /** Compiled equations by text, variables, operators and keywords; empty when the text is invalid. */
    private final Map<String, Optional<ToDoubleFunction<double[]>>> _compiled = new HashMap<>();

    public static synchronized InstanceMethods getInstance() {
        if (singleton == null) {
            singleton = new InstanceMethods();
        }
        return singleton;
    }

    private InstanceMethods() {
    }

    /**
     * Evaluates the equation with each variable bound to the value at the same index. Values are
     * number texts ("1.0E7", "NaN", "Infinity"); a missing or unreadable value counts as NaN, so NaN
     * in gives "NaN" out.
     *
     * @return the result as text (Double.toString), or null when the equation is not valid
     */
    public synchronized String solve(String equation, String[] variables, String[] values, String[] operators, String[] keywords) {
        String key = equation + '\u0000' + Arrays.toString(variables) + '\u0000' + Arrays.toString(operators)
                + '\u0000' + Arrays.toString(keywords);
        Optional<ToDoubleFunction<double[]>> expr = _compiled.get(key);
        if (expr == null) {
            try {
                expr = Optional.of(new EquationSolver().compile(equation, variables, operators, keywords));
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(InstanceMethods.class.getName()).log(Level.WARNING, ex.getMessage());
                expr = Optional.empty();
            }
            _compiled.put(key, expr);
        }
        if (!expr.isPresent()) {
            return null;
        }
        int n = variables == null ? 0 : variables.length;
        double[] v = new double[n];
        for (int i = 0; i < n; i++) {
            v[i] = _parse(values != null && i < values.length ? values[i] : null);
        }
        return Double.toString(expr.get().applyAsDouble(v));
    }

    private static double _parse(String value) {
        if (value == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }
}
