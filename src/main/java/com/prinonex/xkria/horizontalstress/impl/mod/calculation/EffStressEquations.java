package com.prinonex.xkria.horizontalstress.impl.mod.calculation;

import com.prinonex.evaluator.logic1.util.EquationSolver;
import com.prinonex.evaluator.logic1.util.InstanceMethods;

import java.util.ResourceBundle;

/**
 * Class providing methods to calculate min and max effective horizontal stress
 * from effective stress ratios like eaton's and breckel's.
 *
 */
public class EffStressEquations {

    /**
     * static singleton instance of the class
     */
    private static EffStressEquations singleton;
    /**
     * resource bundle containing data for EffStressEquations in
     * stressEquations.properties, like keywords modeling and default equations.
     */
    private final ResourceBundle _resourceBundle =
            ResourceBundle.getBundle("com/prinonex/xkria/horizontalstress/impl/mod/resources/stressEquations");
    /**
     * list of operators used by the equation
     */
    private final String[] _operators;
    /**
     * list of keywords used by the equation
     */
    private final String[] _keywords;
    /**
     * default effective stress ratio for min horizontal stress
     */
    private String _defaultEffShmin;
    /**
     * default effective stress ratio for max horizontal stress
     */
    private String _defaultEffShmax;
    private String _defaultShmaxAzimuth;
    private String _defaultShmaxInclination;
    private String _defaultShminInclination;
    private String _defaultBiotCoefficient;

    /**
     * default equation for min horizontal stress
     */
    private final String EQUATION_SHMIN;
    /**
     * default equation for max horizontal stress
     */
    private final String EQUATION_SHMAX;
    /**
     * variable names used while calculating horizontal stress
     */
    private final String[] VARIABLE_SH_MIN;
    private final String[] VARIABLE_SH_MAX;

    /**
     * since this class is a singleton, private constructor; any other class
     * cannot create an instance
     */
    private EffStressEquations() {
        // Every key read here must exist in the bundle, or getString throws
        // MissingResourceException and getInstance fails.
        String str;
        str = _resourceBundle.getString("operators");
        // Entries are split on commas without trimming, so a space after a comma stays part of the
        // next entry.
        _operators = str.split(",");

        str = _resourceBundle.getString("keywords");
        _keywords = str.split(",");

        // Only the equations are trimmed; the other bundle values are stored exactly as read.
        EQUATION_SHMIN = _resourceBundle.getString("shmin").trim();
        EQUATION_SHMAX = _resourceBundle.getString("shmax").trim();

        // The order must match the values arrays built in getShmin and getShmax: effective ratio,
        // then overburden (SV), then pore pressure (PP).
        VARIABLE_SH_MIN = new String[]{
            "effshmin", "SV", "PP"};

        VARIABLE_SH_MAX = new String[]{
            "effshmax", "SV", "PP"};

        // Defaults are kept as strings and parsed on every get, so a non-numeric value only fails
        // when its getter is called.
        _defaultEffShmin = _resourceBundle.getString("effshmin_default");
        _defaultEffShmax = _resourceBundle.getString("effshmax_default");

        _defaultShmaxAzimuth = _resourceBundle.getString("shmax.azimuth.default");
        _defaultShmaxInclination = _resourceBundle.getString("shmax.inclination.default");
        _defaultShminInclination = _resourceBundle.getString("shmin.inclination.default");
        _defaultBiotCoefficient = _resourceBundle.getString("biot.coefficient.default");
    }

    /**
     * returns singleton instance of this class
     *
     * @return instance of class
     */
    public static EffStressEquations getInstance() {
        // Created on the first call, and every later call returns the same instance. Default
        // ratios set through the setters are therefore seen by all callers.
        if (singleton == null) {
            singleton = new EffStressEquations();
        }
        return singleton;
    }

    public double getDefaultShmaxAzimuth() {
        return Double.parseDouble(_defaultShmaxAzimuth);
    }

    public double getDefaultShmaxInclination() {
        return Double.parseDouble(_defaultShmaxInclination);
    }

    public double getDefaultShminInclination() {
        return Double.parseDouble(_defaultShminInclination);
    }

    public double getDefaultBiotCoefficient() {
        return Double.parseDouble(_defaultBiotCoefficient);
    }

    /**
     * returns the default equation for shmin horizontal stress
     *
     * @return equation
     */
    public String getShminEquation() {
        return EQUATION_SHMIN;
    }

    /**
     * returns the default equation for shmax horizontal stress
     *
     * @return equation
     */
    public String getShmaxEquation() {
        return EQUATION_SHMAX;
    }

    /**
     * Get the value of _defaultEffShmin
     *
     * @return the value of _defaultEffShmin
     */
    public double getDefaultEffShmin() {
        return Double.parseDouble(_defaultEffShmin);
    }

    /**
     * Set the value of _defaultEffShmin
     *
     * @param _defaultEffShmin new value of _defaultEffShmin
     */
    public void setDefaultEffShmin(String _defaultEffShmin) {
        // Any string is accepted here. It is parsed only in getDefaultEffShmin, so a non-numeric
        // value throws NumberFormatException there.
        this._defaultEffShmin = _defaultEffShmin;
    }

    /**
     * Get the value of _defaultEffShmax
     *
     * @return the value of _defaultEffShmax
     */
    public double getDefaultEffShmax() {
        return Double.parseDouble(_defaultEffShmax);
    }

    /**
     * Set the value of _defaultEffShmax
     *
     * @param _defaultEffShmax new value of _defaultEffShmax
     */
    public void setDefaultEffShmax(String _defaultEffShmax) {
        this._defaultEffShmax = _defaultEffShmax;
    }

    /**
     * Calculates the final horizontal stress based on the passed equation,
     * variables and their respective values.
     *
     * @param equation string representing the equation that is to be solved
     * like "SV-((1-n)(1-1.93PP)/(1-1.93PPO))*(SVO-PPO)"
     * @param varialbes string array containing different components of the
     * equation to be solved like "SVO", "PP" etc.
     * @param values string array containing the values of variables passed
     * through varialbes parameter
     * @return result of the equation
     */
    private double calculate(String equation, String[] varialbes, String[] values) {
        // A null or blank solver result becomes NaN. Any other text that is not a number makes
        // Double.parseDouble throw.
        String result = InstanceMethods.getInstance().solve(equation, varialbes, values, _operators, _keywords);
        if (result == null || result.trim().isEmpty()) {
            return Double.NaN;
        } else {
            double res = Double.parseDouble(result);
            return res;
        }
    }

    /**
     * Calculates minimum horizontal stress from overburden stress, pore
     * pressure and effective stress (eaton's or brecklw's)
     *
     * @param overburden actual overburden stress. should be in correct unit.
     * @param porePressure pore pressure in correct unit.should be in correct
     * unit.
     * @param effstress effective stress value calculated from eaton's or
     * breckel's or any equation.
     * @return minimum horizontal stress
     */
    public double getShmin(double overburden, double porePressure, double effstress) {
        // Uses the bundle default equation; the overload that takes an equation lets settings
        // supply their own.
        String[] values = new String[]{
            Double.toString(effstress), Double.toString(overburden), Double.toString(porePressure)};
        double result = calculate(EQUATION_SHMIN, VARIABLE_SH_MIN, values);
        return result;
    }

    /**
     * Calculates minimum horizontal stress from overburden stress, pore
     * pressure and effective stress (eaton's or brecklw's)
     *
     * @param equation
     * @param overburden actual overburden stress. should be in correct unit.
     * @param porePressure pore pressure in correct unit.should be in correct
     * unit.
     * @param effstress effective stress value calculated from eaton's or
     * breckel's or any equation.
     * @return minimum horizontal stress
     */
    public double getShmin(String equation, double overburden, double porePressure, double effstress) {
        String[] values = new String[]{
            Double.toString(effstress), Double.toString(overburden), Double.toString(porePressure)};
        double result = calculate(equation, VARIABLE_SH_MIN, values);
        return result;
    }

    /**
     * Calculates max horizontal stress from overburden stress, pore pressure
     * and effective stress (eaton's or brecklw's)
     *
     * @param overburden actual overburden stress. should be in correct unit.
     * @param porePressure pore pressure in correct unit.should be in correct
     * unit.
     * @param effstress effective stress value calculated from eaton's or
     * breckel's or any equation.
     * @return maximum horizontal stress
     */
    public double getShmax(double overburden, double porePressure, double effstress) {
        String[] values = new String[]{
            Double.toString(effstress), Double.toString(overburden), Double.toString(porePressure)};
        double result = calculate(EQUATION_SHMAX, VARIABLE_SH_MAX, values);
        return result;
    }

    /**
     * Calculates max horizontal stress from overburden stress, pore pressure
     * and effective stress (eaton's or brecklw's)
     *
     * @param equation
     * @param overburden actual overburden stress. should be in correct unit.
     * @param porePressure pore pressure in correct unit.should be in correct
     * unit.
     * @param effstress effective stress value calculated from eaton's or
     * breckel's or any equation.
     * @return maximum horizontal stress
     */
    public double getShmax(String equation, double overburden, double porePressure, double effstress) {
        String[] values = new String[]{
            Double.toString(effstress), Double.toString(overburden), Double.toString(porePressure)};
        double result = calculate(equation, VARIABLE_SH_MAX, values);
        return result;
    }

    /**
     * Validates the passed shmin equation (user-entered)
     *
     * @param eqn the user entered equation
     * @return true if valid equation, else false
     */
    public boolean validateShminEquation(String eqn) {
        EquationSolver solver = new EquationSolver();
        // Validation uses the same variable names, operators and keywords as calculate.
        boolean returnValidate = solver.returnValidate(eqn, VARIABLE_SH_MIN, this._operators, this._keywords);
        return returnValidate;
    }

    /**
     * Validates the passed shmax equation (user-entered)
     *
     * @param eqn the user entered equation
     * @return true if valid equation, else false
     */
    public boolean validateShmaxEquation(String eqn) {
        EquationSolver solver = new EquationSolver();
        boolean returnValidate = solver.returnValidate(eqn, VARIABLE_SH_MAX, this._operators, this._keywords);
        return returnValidate;
    }

}
