/*
 * Evaluates internal-friction equations read from resource bundles. The constructor loads the
 * operator and keyword lists and five equation strings, each paired with the variable names it
 * expects. Both friction methods feed a velocity into calculate, which hands the equation, names,
 * values, operators and keywords to the shared solver and parses the text it returns. Intermediate
 * and final results are stored in instance fields that each call overwrites.
 */
package com.prinonex.xkria.rockproperties.calculation;

import com.prinonex.evaluator.logic1.util.InstanceMethods;
import com.prinonex.xkria.data.encapsulators.ParameterItem;
import com.prinonex.xkria.data.encapsulators.ScientificEquation;

import java.util.ResourceBundle;

public class InternalFrictionCalculations 
{
     /**
     * The resource ResourceBundle for operators and keywords
     */
    private final ResourceBundle rb;
    private String[] _operators;
    private String[] _keywords;
    /**
     * Scratch values for the last calculation; each call replaces them, so they hold only the most
     * recent run.
     */
    private double res;
    private String resultStr;
    private String[] values1;
    private String[] values2;
    private double temp;
    private double result;
    private double sin_phi;
    private double angle_phi;
    private double friction_rad;
    
    private ResourceBundle rocktypeEquationsBundle = ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/resources/RocktypeEquations");
    
    private String EQN_CHANGZOBACK_ANGLE;
    private String EQN_CHANGZOBACK;
    private String EQN_LALVP_ANGLE;
    private String EQN_LALVP_FRICTION;
    private String EQN_LALVP_SIN_PHI;
    
   //Internal Friction
    private String[] VAR_CHANGZOBACK_ANGLE;
    private String[] VAR_CHANGZOBACK;  
    private String[] VAR_LALVP_ANGLE;
    private String[] VAR_LALVP_FRICTION;
    private String[] VAR_LALVP_SIN_PHI;

    
    
    
    public InternalFrictionCalculations() 
    {
        // Both entries are comma-separated lists; split does not trim, so spaces around commas
        // stay in the tokens.
        rb = ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/resources/Keywords_Operators");
        String str = rb.getString("operators");
        _operators = str.split(",");
        String str1 = rb.getString("keywords");
        _keywords = str1.split(",");
        
        // The keys include the Φ character and must match the properties file exactly, or
        // getString throws.
        EQN_CHANGZOBACK_ANGLE=rocktypeEquationsBundle.getString("ChangZoback_Φ");
        EQN_CHANGZOBACK=rocktypeEquationsBundle.getString("ChangZoback_InternalFriction");
        
         EQN_LALVP_ANGLE=rocktypeEquationsBundle.getString("LalVp_Φ");
         EQN_LALVP_FRICTION=rocktypeEquationsBundle.getString("LalVpFriction");
         EQN_LALVP_SIN_PHI=rocktypeEquationsBundle.getString("LalVp_sinΦ");
        
        // Each variable array pairs index by index with the value array passed to calculate; all
        // five hold one name.
        VAR_CHANGZOBACK_ANGLE = new String[]
            {
            "Vp"
            };
        
        VAR_CHANGZOBACK = new String[]
            {
            "Φ"
            };
        
         VAR_LALVP_ANGLE = new String[]
            {
            "Vp"
            };
        
        VAR_LALVP_FRICTION = new String[]
            {
            "Φ"
            };
        
        VAR_LALVP_SIN_PHI = new String[]
            {
            "Vp"
            };
    }

    public String getEQN_LALVP_ANGLE() {
        return EQN_LALVP_ANGLE;
    }

    public String getEQN_LALVP_FRICTION() {
        return EQN_LALVP_FRICTION;
    }
    
    public String[] getOperators() {
        return _operators;
    }

    /**
     * Replaces the operator list that every later calculate call passes to the solver.
     */
    public void setOperators(String[] _operators) {
        this._operators = _operators;
    }

    public String[] getKeywords() {
        return _keywords;
    }

    public void setKeywords(String[] _keywords) {
        this._keywords = _keywords;
    }
    

    public String getEQN_CHANGZOBACK_ANGLE() {
        return EQN_CHANGZOBACK_ANGLE;
    }

    public String getEQN_CHANGZOBACK() {
        return EQN_CHANGZOBACK;
    }
    
    
    
    /**
     * A null or blank solver result becomes NaN. Text that is not a number makes parseDouble throw
     * NumberFormatException, which is not caught here.
     */
    public double calculate(String equation, String[] varialbes, String[] values)
    {
        resultStr = InstanceMethods.getInstance().solve(equation,varialbes,values,_operators,_keywords);           
            if (resultStr == null || resultStr.trim().isEmpty())
                return Double.NaN;
            res = Double.parseDouble(resultStr);
            return res; 
    }
    
    
    /**
     * Chains two equations: Vp gives the angle Φ, and that angle is passed as text to the friction
     * equation. A NaN angle is passed on as the string "NaN".
     */
    public double getInternalFrictionChang_ZobackMethod(double sonicVelocity)
    {
        values1=new String[]
        {
            Double.toString(sonicVelocity)
        };
        temp=calculate(EQN_CHANGZOBACK_ANGLE,VAR_CHANGZOBACK_ANGLE,values1);
        values2=new String[]
        {
            Double.toString(temp)
        };
        result=calculate(EQN_CHANGZOBACK,VAR_CHANGZOBACK,values2);
        return result;
    }
     
    /**
     * Only the sin Φ equation is evaluated; the result is tan Φ. Math.asin returns NaN for any
     * argument outside -1 to 1, and the NaN carries through tan.
     */
    public double getFriction_LalVp(double sonicVelocity)
    {
        values1=new String[]
        {
            Double.toString(sonicVelocity)
        };
        sin_phi=calculate(EQN_LALVP_SIN_PHI,VAR_LALVP_SIN_PHI,values1);
        // asin returns radians and tan takes radians, so no degree conversion is needed. For
        // example, sin Φ = 0.5 gives 0.5236 rad, and tan of that is 0.5774.
        angle_phi=Math.asin(sin_phi);
        friction_rad=Math.tan(angle_phi);
        result=friction_rad;
        return result;
    }
    
    /**
     * Builds a new equation object on each call, with one input Vp in ft/s and a unitless Friction
     * output.
     */
    public ScientificEquation getDefaultFrictionEquation()
    {
        ScientificEquation se=new ScientificEquation();
        ParameterItem[] inputItems = new ParameterItem[1];
        inputItems[0]=new ParameterItem();
        
        inputItems[0].setParameter("Vp");
        inputItems[0].setParameterUnitCategory("velocity");
        inputItems[0].setParameterUnitSymbol("ft/s");
        
        
        se.setEquationForm("18.532*(Vp^0.5148)");
        se.setInputItem(inputItems);
        se.setOutputItem(new ParameterItem("Friction", "unitless", "unitless"));
        
        return se;
    }
    
    
}
