/*
 * Holds one shared instance that reads the equation texts and the operator and keyword lists from
 * the resource bundle when first requested. It evaluates an equation by pairing a fixed list of
 * variable names with the caller's numbers and handing both, as text, to the solver. Each public
 * compute method picks its equation and name list and forwards to _calculate, which turns a blank
 * solver answer into NaN. Default parameters are not cached: each getter reads and parses its
 * bundle entry again.
 */
package com.prinonex.xkria.fracpressure.calculation;

import com.prinonex.evaluator.logic1.util.InstanceMethods;

import java.util.ResourceBundle;

/**
 * Fracture pressure equations (Hubbert-Willis, Eaton, Daines, Matthews-Kelly, Cesaroni) and their
 * default parameters, read from FracPressureEquations.properties and evaluated by the solver.
 * Pressures and stresses are in Pa.
 */
public class FracPressureEquations {

    /**
     * Created on the first getInstance call and kept for the rest of the run.
     */
    private static FracPressureEquations singleton;

    /**
     * Loaded when the instance is built; if the bundle is missing, getBundle throws
     * MissingResourceException, so getInstance fails.
     */
    private final ResourceBundle _resourceBundle
            = ResourceBundle.getBundle("com/prinonex/xkria/fracpressure/resources/FracPressureEquations");
    /**
     * Split on commas without trimming the pieces, so each item reaches the solver exactly as
     * written between the commas.
     */
    private final String[] _operators;
    private final String[] _keywords;

    /**
     * Each equation text is read once and trimmed of surrounding whitespace; a missing key makes
     * the constructor throw MissingResourceException.
     */
    private final String EQN_HW, EQN_EATON, EQN_DAINES, EQN_MATHEWS_KELLY, EQN_MATHEWS_KELLY_KI;
    private final String EQN_EF_NO_INVASION, EQN_EF_DEEP_INVASION, EQN_PLASTIC_FORMATION;

    /** The order must match the values arrays built in the compute methods. */
    private static final String[] VAR_HW = {"P", "S", "K"};
    /**
     * Shared by getEaton, getEfNoInvasion and getEfDeepInvasion, which all pass pore pressure,
     * overburden and a Poisson's ratio in that order.
     */
    private static final String[] VAR_POISSON = {"P", "S", "\u03bc"};
    private static final String[] VAR_DAINES = {"P", "S", "\u03bc", "\u03c3T"};
    private static final String[] VAR_MATHEWS_KELLY = {"P", "S", "KI"};
    private static final String[] VAR_MATHEWS_KELLY_KI = {"P", "S", "H"};
    private static final String[] VAR_PLASTIC = {"P", "S"};

    private FracPressureEquations() {
        _operators = _resourceBundle.getString("operators").split(",");
        _keywords = _resourceBundle.getString("keywords").split(",");
        EQN_HW = _resourceBundle.getString("HW").trim();
        EQN_EATON = _resourceBundle.getString("EATON").trim();
        EQN_DAINES = _resourceBundle.getString("DAINES").trim();
        EQN_MATHEWS_KELLY = _resourceBundle.getString("MATHEWS_KELLY").trim();
        EQN_MATHEWS_KELLY_KI = _resourceBundle.getString("MATHEWS_KELLY_KI").trim();
        EQN_EF_NO_INVASION = _resourceBundle.getString("EF_NO_INVASION").trim();
        EQN_EF_DEEP_INVASION = _resourceBundle.getString("EF_DEEP_INVASION").trim();
        EQN_PLASTIC_FORMATION = _resourceBundle.getString("PLASTIC_FORMATION").trim();
    }

    /**
     * The first call builds the instance and loads every equation; later calls return that same
     * object.
     */
    public static FracPressureEquations getInstance() {
        if (singleton == null) {
            singleton = new FracPressureEquations();
        }
        return singleton;
    }

    public String getHwEquation() {
        return EQN_HW;
    }

    public String getEatonEquation() {
        return EQN_EATON;
    }

    public String getDainesEquation() {
        return EQN_DAINES;
    }

    public String getMAthewsKellyEquation() {
        return EQN_MATHEWS_KELLY;
    }

    public String getMAthewsKellyKIEquation() {
        return EQN_MATHEWS_KELLY_KI;
    }

    public String getEqnEfNoInvasion() {
        return EQN_EF_NO_INVASION;
    }

    public String getEqnEfDeepInvasion() {
        return EQN_EF_DEEP_INVASION;
    }

    public String getEqnPlasticFormation() {
        return EQN_PLASTIC_FORMATION;
    }

    /**
     * Reads and parses the entry on every call; text that is not a number throws
     * NumberFormatException.
     */
    public double getHwStressRatio_default() {
        return _getDouble("hw.stress.ratio.default");
    }

    public double getEatonPoissonRatio_default() {
        return _getDouble("eaton.poisson.ratio.default");
    }

    public double getDainesPoissonRatio_default() {
        return _getDouble("daines.poisson.ratio.default");
    }

    public double getCesaroniPoissonRatio_default() {
        return _getDouble("cesaroni.poisson.ratio.default");
    }

    /** Tectonic stress of Daines, in {@link #getTectonicStress_defaultUnit()} (a density unit). */
    public double getTectonicStress_default() {
        return _getDouble("tectonic.stress.default");
    }

    /**
     * The value and its unit are separate bundle entries, so callers must pair this symbol with
     * getTectonicStress_default themselves.
     */
    public String getTectonicStress_defaultUnit() {
        return _resourceBundle.getString("tectonic.stress.default.unit").trim();
    }

    /** Horizontal matrix stress of Matthews-Kelly, in {@link #getHorizontalMatrixStress_defaultUnit()}. */
    public double getHorizontalMatrixStress_default() {
        return _getDouble("horizontal.matrix.stress.default");
    }

    public String getHorizontalMatrixStress_defaultUnit() {
        return _resourceBundle.getString("horizontal.matrix.stress.default.unit").trim();
    }

    /**
     * pp, ob and stressRatio bind to P, S and K by position.
     */
    public double getHubbertWillis(double pp, double ob, double stressRatio) {
        return _calculate(EQN_HW, VAR_HW, pp, ob, stressRatio);
    }

    public double getEaton(double pp, double ob, double poissonRatio) {
        return _calculate(EQN_EATON, VAR_POISSON, pp, ob, poissonRatio);
    }

    public double getDaines(double pp, double ob, double poissonRatio, double tectonicStress) {
        return _calculate(EQN_DAINES, VAR_DAINES, pp, ob, poissonRatio, tectonicStress);
    }

    public double getMathewsKelly(double pp, double ob, double ki) {
        return _calculate(EQN_MATHEWS_KELLY, VAR_MATHEWS_KELLY, pp, ob, ki);
    }

    /** Matrix stress coefficient KI from the horizontal matrix stress H (Pa). */
    public double getMathewsKellyKI(double pp, double ob, double matrixStressH) {
        return _calculate(EQN_MATHEWS_KELLY_KI, VAR_MATHEWS_KELLY_KI, pp, ob, matrixStressH);
    }

    public double getEfNoInvasion(double pp, double ob, double poissonRatio) {
        return _calculate(EQN_EF_NO_INVASION, VAR_POISSON, pp, ob, poissonRatio);
    }

    public double getEfDeepInvasion(double pp, double ob, double poissonRatio) {
        return _calculate(EQN_EF_DEEP_INVASION, VAR_POISSON, pp, ob, poissonRatio);
    }

    public double getPlasticFormation(double pp, double ob) {
        return _calculate(EQN_PLASTIC_FORMATION, VAR_PLASTIC, pp, ob);
    }

    private double _getDouble(String key) {
        return Double.parseDouble(_resourceBundle.getString(key).trim());
    }

    /**
     * Each number becomes text through Double.toString and is passed at the same index as its
     * name; every public caller supplies exactly as many numbers as its name array holds. Example:
     * getEaton(3.0E7, 5.0E7, 0.25) sends the values "3.0E7", "5.0E7" and "0.25", since
     * Double.toString writes magnitudes of 10^7 and above in exponent form. A NaN argument is sent
     * as "NaN".
     */
    private double _calculate(String equation, String[] variables, double... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = Double.toString(args[i]);
        }
        String result = InstanceMethods.getInstance().solve(equation, variables, values, _operators, _keywords);
        // A null or blank answer from the solver becomes NaN instead of a parse error.
        if (result == null || result.trim().isEmpty()) {
            return Double.NaN;
        }
        // An answer that is not a number throws NumberFormatException to the caller.
        return Double.parseDouble(result);
    }
}
