package com.prinonex.xkria.rockproperties.calculation;

import com.prinonex.evaluator.logic1.util.InstanceMethods;

import java.util.ResourceBundle;

public class UCSEquations
{
     /**
     * Local string array of operators
     */
    private final String[] _operators;
    /**
     * singleton instance of this class 
     */
    private static UCSEquations singleton = null;
    
    /**
     * Local string array of defined keywords
     */
    private final String[] _keywords;
    
    /**
     * The resource ResourceBundle to access UCS_equations.properties
     */
    private final ResourceBundle _ucsBundle = ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/resources/UCS_equations");
    private String[]  _values;
    /**
     * Equation to calculate m in UCS calculations from the rock properties.
     */
    private final String EQN_M;
    /**
     * The variables used in the above equation
     */
    private final String[] VAR_M;


    private ResourceBundle _densityPorosityBundle;
    private ResourceBundle _frictionBundle;
    private ResourceBundle _sonicPorosityBundle;
    private ResourceBundle _resistivityBundle;
    private ResourceBundle _vpToVsBundle;
    private ResourceBundle _youngsBundle;
    private ResourceBundle _poissonBundle;
    private ResourceBundle _pseudoBundle;
    
    private UCSEquations()
    {
        // Operators, keywords and equations all come from the same bundle. A missing key throws
        // MissingResourceException from the constructor.
        String str = _ucsBundle.getString("operators");
        _operators = str.split(",");

        String str1 = _ucsBundle.getString("keywords");
        _keywords = str1.split(",");
        
        EQN_M=_ucsBundle.getString("M").trim();
        // The order RHOB, DTCO must match the order of values built in getM.
        VAR_M=new String[]{"RHOB","DTCO"};
    }
    
     /**
     * @return an instance of this class
     */
    public static UCSEquations getInstance()
    {
        // Created on the first call; every later call returns that same object.
        if (singleton == null)
            singleton = new UCSEquations();
        return singleton;
    }
    

    public String[] getOperators() {
        return _operators;
    }

    public String[] getKeywords() {
        return _keywords;
    }

     
     /**
     * This method gives the equations from the properties for the given rock type.
     * @param rockName The rock type whose equation is needed.
     */
    public String[] getUCSEquations(String rockName)
    {
        String[] result=null;
        //convert the first letter of rockName uppercase to match with the equations.
        rockName = Character.toUpperCase(rockName.charAt(0)) + rockName.substring(1);
        String str = null;
        try 
        {
            // A missing key is swallowed, and the method then returns null.
            str = _ucsBundle.getString(rockName);
        } 
        catch (Exception e) 
        {
        }
        /**
         * Check if the equation is null or not
         */
        if (str != null) {
            result = str.split(",");
        }
        return result;
    }
    
    
     /**
     * Gives the possible list of equations available for a given rocktype
     * from the given resource bundle
     *
     * @param bundle the resource bundle holding the equations
     * @param rockName rock type name
     * @return equations, or null if none are defined
     */
    public  String[] getPossibleMethods(ResourceBundle bundle,String rockName)
    {
        char[] rockname_letters = rockName.toCharArray();

        /**
         * convert the first letter to upper case
         */
        if (rockname_letters.length >= 1) {
            rockname_letters[0] = Character.toUpperCase(rockname_letters[0]);
        }

        /**
         * equations only defined for upper case rock types also get equation
         * even if first letter is lower case.
         */
        rockName = String.valueOf(rockname_letters);
        String str = null;

        try {
            // A missing key is swallowed and null is returned, never an empty array.
            str = bundle.getString(rockName);
        } catch (Exception e) {
        }

        String[] equations = null;
        if (str != null) {

            equations = str.split(",");
        }
        return equations;
    }
    
    public String getEquationsForTypes(String equationName) {
        // "User Defined" in any letter case returns an empty string. Any other name missing from
        // the bundle throws MissingResourceException.
        if (equationName.equalsIgnoreCase("User Defined")) {
            return "";
        }
        String str = _ucsBundle.getString(equationName);
        return str;
    }
    
    
     public double calculate(String equation, String[] varialbes, String[] values)
    {
        String resultStr;
        try {
            resultStr = InstanceMethods.getInstance().solve(equation, varialbes, values, _operators, _keywords);
            // Blank results, infinite values and any exception all collapse to NaN, so callers
            // need to check only for NaN.
            if (resultStr == null || resultStr.trim().isEmpty()) {
                return Double.NaN;
            }

            double res = Double.parseDouble(resultStr);

            if (Double.isInfinite(res)) {
                return Double.NaN;
            }
            return res;
        } catch (Exception ex) {
            return Double.NaN;
        }


    }

    //Input RHOB (g/cc)
    //Input : DTCO (uS/ft)

    public double getM(double rhoc_gcc, double dtco_usft)
    {
        _values=new String[]
        {
          Double.toString(rhoc_gcc),
          Double.toString(dtco_usft)
        };
        return calculate(EQN_M,VAR_M,_values);
    }
    
    public ResourceBundle getUcsBundle() 
    {
        return _ucsBundle;
    }
    
    
    public ResourceBundle getDensityPorosityBundle() 
    {
        return _densityPorosityBundle;
    }

    public ResourceBundle getFrictionBundle() 
    {
        return _frictionBundle;
    }

    public ResourceBundle getSonicPorosityBundle() 
    {
        return _sonicPorosityBundle;
    }

    public ResourceBundle getResistivityBundle() 
    {
        return _resistivityBundle;
    }

    public ResourceBundle getVpToVsBundle() 
    {
        return _vpToVsBundle;
    }

    public ResourceBundle getYoungsBundle() 
    {
        return _youngsBundle;
    }

    public ResourceBundle getPoissonBundle() 
    {
        return _poissonBundle;
    }

    public ResourceBundle getPseudoBundle() 
    {
        return _pseudoBundle;
    }
    
}
