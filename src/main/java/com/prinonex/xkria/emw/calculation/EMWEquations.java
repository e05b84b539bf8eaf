/*
 * Provides the single shared calculator for pressure, EMW and pressure gradient. Its closed-form
 * methods multiply or divide by 9.80665, standard gravity in m/s², and by TVD in metres. Methods
 * that take an MD first turn it into TVD through the well path, or by plain unit conversion when
 * there is none, and for datum 1 or 2 they subtract the air gap before calculating. The
 * constructor also loads equation text and operator and keyword lists from a resource bundle. The
 * private calculate method passes these lists to InstanceMethods.solve.
 */
package com.prinonex.xkria.emw.calculation;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.evaluator.logic1.util.InstanceMethods;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.util.ResourceBundle;

public class EMWEquations {

    
    private static EMWEquations singleton;

    
    private final String[] _keywords;
    private final String[] _operators;
    /**
     * Field initializers run before the constructor body, so the bundle is loaded by the time the
     * constructor reads it; a missing bundle or key throws MissingResourceException.
     */
    private final ResourceBundle _equationBundle = ResourceBundle.getBundle("com/prinonex/xkria/emw/resources/emw_equations");
    private static final String OPERATORS = "operators";
    private static final String KEYWORDS = "keywords";

    private final String EQN_EMW;
    private final String EQN_GRADIENT;
    private final String EQN_PRESSURE;
    
    private final String[] VAR_EMWRT;
    private final String[] VAR_GRADIENT_RT;
    private final String[] VAR_PASCAL_TO_EMW;
    
    
    private double result;
    private String resultStr;

    private static final UOM lengthUnit = UOMRegistry.createUOM("length");
    
    /**
     * The instance is created on the first call and reused afterwards, so the bundle is read only
     * once.
     */
    public static EMWEquations getInstance(){
        if(singleton == null){
            singleton = new EMWEquations();
        }
        return singleton;
    }

    private EMWEquations(){
        String operatorsStr = _equationBundle.getString(OPERATORS);
        // Both lists come from comma-separated bundle entries and are passed to the solver with
        // every equation.
        _operators = operatorsStr.split(",");
        String keywordsStr = _equationBundle.getString(KEYWORDS);
        _keywords = keywordsStr.split(",");

        EQN_EMW = _equationBundle.getString("EMW_RT");
        EQN_PRESSURE = _equationBundle.getString("PRESSURE_FROM_EMW");
        EQN_GRADIENT = _equationBundle.getString("GRADIENT_RT");

        //Initialize Variables
        VAR_PASCAL_TO_EMW = new String[]{"emw","depth"};
        VAR_EMWRT = new String[]{"pressure","depth"};
        VAR_GRADIENT_RT = new String[]{"pressure","depth"};
    }

    
    public double getEMWKgm3(double pressure_pascal, double tvdMeter){
        // TVD is tested first, so zero pressure at zero depth yields NaN. Example: 9,806,650 Pa at
        // 1000 m gives 9,806,650 / 9806.65 = 1000 kg/m3.
        if(tvdMeter == 0){
            return Double.NaN;
        }else if(pressure_pascal == 0){
            return 0;
        }else {
            return pressure_pascal / (9.80665 * tvdMeter );
        }
    }

    /**
     * 
     * @param press_pascal
     * @param tvdMeter
     * @param _airgapMeter - this is the airgap in mts.
     * @param datum
     * @return 
     */
    public double getEMWForDatum(double press_pascal, double tvdMeter, double _airgapMeter, int datum){
        //Consider the Datum Element.
        double emw;
        // The air gap is removed before the zero check, so a TVD equal to the air gap yields NaN.
        // Example: 1025 m TVD with a 25 m air gap and datum 2 leaves 1000 m.
        if(1 == datum || datum == 2){
            tvdMeter -= _airgapMeter; //Subtract airgap for datums 1 and 2
        }
        if(tvdMeter == 0){
            emw = Double.NaN;
        }else if(press_pascal == 0){
            emw = 0;
        }else {
            emw =  press_pascal / (9.80665 * tvdMeter );
        }
        return emw;
    }

    public double getEMWForDatum(double pressPascal, double depthMDMeter, double _arigapMeter, int datum, WellPathEncapsulator wpe){
        // The MD must already be in metres, because both unit symbols are fixed to metres.
        double tvdMeter = getTVD(wpe, depthMDMeter, "m", "m");
        return getEMWForDatum(pressPascal, tvdMeter, _arigapMeter, datum);
    }

    public double getPressureFromEMW(double emwKgm3, double tvdMeters){
        // Inverse of getEMWKgm3 without datum handling; a zero TVD gives 0 Pa.
        return emwKgm3 * 9.80665 * tvdMeters;
    }

    public double getPressPascalFromEMW(double emwKgm3InCurrentDatum,
            double depthMDMeter, double _arigapMeter, int current_datum,
            WellPathEncapsulator wpe){
        double tvdMeter = getTVD(wpe, depthMDMeter, "m", "m");
        if(1 == current_datum || current_datum == 2){
            tvdMeter -= _arigapMeter; //Subtract airgap
        }
        return emwKgm3InCurrentDatum * 9.80665 * tvdMeter;
    }

    /**
     * Returns the computed Pressure Gradient.
     * @param pressPascal in Pascal.
     * @param depthMDMeter
     * @param _arigapMeter
     * @param datum
     * @param wpe
     * @return 
     */
    public double getPressureGradient(double pressPascal, double depthMDMeter, double _arigapMeter, int datum, WellPathEncapsulator wpe){
        // Example: 9,806,650 Pa at 1000 m TVD gives a gradient of 9806.65 Pa/m.
        double tvdMeter = getTVD(wpe, depthMDMeter, "m", "m");
        //Consider the Datum Element.
        if(1 == datum || datum == 2){
            tvdMeter -= _arigapMeter; //Subtract airgap
        }
        if(tvdMeter == 0){
            return Double.NaN;
        }else if(pressPascal == 0){
            return 0;
        }else {
            return pressPascal / tvdMeter;
        }
    }

    public double getPressPascalFromPressGradient(double gradientPa_m,
            double depthMDMeter, double _arigapMeter, int current_datum,
            WellPathEncapsulator wpe){
        double tvdMeter = getTVD(wpe, depthMDMeter, "m", "m");
        if(1 == current_datum || current_datum == 2){
            tvdMeter -= _arigapMeter; //Subtract airgap
        }
        // Inverse of getPressureGradient, using the same datum rule.
        return tvdMeter * gradientPa_m;
    }

    //Generic Calculation for all the type of variables.
    private double calculate(String equation, String[] varialbes, String[] values){
        try {
            // If solve throws, each variable and value pair is printed to standard error, which
            // requires values to be at least as long as varialbes.
            resultStr = InstanceMethods.getInstance().solve(equation, varialbes, values, _operators, _keywords);
        } catch (Exception ex) {
            for(int i = 0; i < varialbes.length; i++){
                System.err.println(varialbes[i] + "    " + values[i]);
            }
        }

        // A null or blank result becomes NaN, and any other non-numeric text makes parseDouble
        // throw NumberFormatException.
        if(resultStr == null || resultStr.trim().isEmpty()){
            return Double.NaN;
        }

        result = Double.parseDouble(resultStr);
        return result;
    }

    
    /**
     * Returns the TVD for the given MD; without a well path only the unit is converted.
     * @param wellpathencapsulator
     * @param md
     * @param mdUnitSymbol
     * @param tvdUnitSymbol
     * @return 
     */
    private double getTVD(WellPathEncapsulator wellpathencapsulator, double md, String mdUnitSymbol, String tvdUnitSymbol){
        if(wellpathencapsulator != null)
            return wellpathencapsulator.getTVD(md, mdUnitSymbol, tvdUnitSymbol);
        return lengthUnit.convert(md, mdUnitSymbol, tvdUnitSymbol);
    }
}
