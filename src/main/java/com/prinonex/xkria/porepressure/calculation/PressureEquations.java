/*
 * Loads pore-pressure equation texts, numeric defaults, and operator and keyword lists from three
 * resource bundles when an instance is built. Each public compute or get method turns its double
 * arguments into strings, in the same order as a fixed array of variable names. It then passes
 * them through the private calculate, which hands the equation, names, values, operators and
 * keywords to InstanceMethods.solve and parses the returned text as a double. A failed solve, or a
 * null or blank solver result, comes back as NaN. The shared instance comes from getInstance, and
 * every calculate call overwrites the result and resultStr fields on that instance.
 */
package com.prinonex.xkria.porepressure.calculation;

import com.prinonex.evaluator.logic1.util.InstanceMethods;

import java.util.ResourceBundle;

public class PressureEquations 
{
	/**
	 * Bundles load during field initialization, before the constructor body runs, so a missing
	 * bundle or key fails construction with MissingResourceException.
	 */
	private final ResourceBundle _keywordsBundle
	                                 = ResourceBundle.getBundle("com/prinonex/xkria/porepressure/resources/Keywords_Operators");
	
	/**
	 * Both arrays come from a plain comma split with no trimming, so any spaces around commas in
	 * the resource value stay inside the entries.
	 */
	private final String[] _keywords;
	private final String[] _operators;
		
	private final ResourceBundle _porePressureBundle
	                             = ResourceBundle.getBundle("com/prinonex/xkria/porepressure/resources/PorePressureEquations");
	
	private final ResourceBundle _observedPressureBundle
	                             = ResourceBundle.getBundle("com/prinonex/xkria/porepressure/resources/ObservedPorePressureEquations");
	
	
	
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static PressureEquations singleton;
	
	
	//Keys of the string resources
	private static final String OPERATORS = "operators";
	private static final String KEYWORDS = "keywords";
	private static final String NORMAL_PRESSURE = "normal_pressure";
	private static final String GRAD_RT = "grad_RT";
	private static final String GRAD_MSL_GL = "grad_MSL_GL";
	private static final String PP_RATIO_NONSONIC_DATA = "ObservedPorePressureNonSonicData";
	private static final String PP_RATIO_SONIC_DATA = "ObservedPorePressureSonicData";
	private static final String PP_EATON_NONSONIC_DATA = "ObservedPorePressureEatonMethodNonSonic";
	private static final String PP_EATON_SONIC_DATA = "ObservedPorePressureEatonMethodSonic";
	private static final String PP_EQUIVALENT_DEPTH_METHOD = "PorePressureAtB";
	
	private static final String PP_BOWERS_METHOD = "BOWERS_METHOD";
	private static final String PP_MILLERS_METHOD =  "MILLERS_METHOD";

	/**
	 * The two ratio equations are trimmed on load; the Eaton, normal, equivalent-depth, Bowers and
	 * Millers texts are used exactly as stored.
	 */
	private final String EQN_PP_RATIO_SONIC_DATA, EQN_PP_RATIO_NONSONIC_DATA, EQN_EATON_NONSONIC_DATA, EQN_EATON_SONIC_DATA, 
		                 EQN_NORMAL_PRESSURE,
		                 EQN_PP_EQUIVALENT_DEPTH;
	
	private final String EQN_PP_BOWERS_METHOD, EQN_PP_MILLERS_METHOD;
	
	/**
	 * Position i in each name array pairs with position i in the values array its method builds,
	 * so reordering either side silently swaps inputs.
	 */
	private final String[] VAR_PP_RATIO_NONSONIC_DATA, VAR_PP_RATIO_SONIC_DATA, VAR_PP_EATON_NONSONIC_DATA, VAR_PP_EATON_SONIC_DATA, 
		                   VAR_NORMAL_PRESSURE,
	                       VAR_PP_EQUIVALENT_DEPTH;
	
	private final String[] VAR_PP_BOWERS_METHOD, VAR_PP_MILLERS_METHOD;
	
	/**
	 * Kept as raw strings and parsed on every getter call, so a malformed default throws
	 * NumberFormatException at the getter rather than at construction.
	 */
	private final String sonicExponentDefault;
	private final String nonSonicExponentDefault;
	private final String correctionFactorDefault;
	private final String vmlDefault_fts;
	private final String vmDefault_fts;
	private final String bowers_ADefault;
	private final String bowers_BDefault;
	private final String millers_lamdaDefault;
	
	
	/**
	 * Shared scratch state that every calculate call overwrites.
	 */
	private double  result;
	private String resultStr;
	
	/**
	 * Written only by check.
	 */
	private double pressure;
	
	
	public PressureEquations()
	{
		String str = _keywordsBundle.getString(OPERATORS);
		_operators = str.split(",");
		
		String str1 = _keywordsBundle.getString(KEYWORDS);
		_keywords = str1.split(",");
		
		
		
		EQN_PP_RATIO_NONSONIC_DATA = _observedPressureBundle.getString(PP_RATIO_NONSONIC_DATA).trim();
		EQN_PP_RATIO_SONIC_DATA = _observedPressureBundle.getString(PP_RATIO_SONIC_DATA).trim();
		EQN_EATON_NONSONIC_DATA = _observedPressureBundle.getString(PP_EATON_NONSONIC_DATA);
		EQN_EATON_SONIC_DATA = _observedPressureBundle.getString(PP_EATON_SONIC_DATA);
		EQN_NORMAL_PRESSURE = _porePressureBundle.getString(NORMAL_PRESSURE);
		EQN_PP_EQUIVALENT_DEPTH = _observedPressureBundle.getString(PP_EQUIVALENT_DEPTH_METHOD);
		
		EQN_PP_BOWERS_METHOD = _observedPressureBundle.getString(PP_BOWERS_METHOD);
		EQN_PP_MILLERS_METHOD = _observedPressureBundle.getString(PP_MILLERS_METHOD);
		
		VAR_PP_RATIO_NONSONIC_DATA = new String[] {"P", "NCTValue", "ObValue", "C"};
		VAR_PP_RATIO_SONIC_DATA = new String[] {"P", "NCTValue", "ObValue", "C"};
		VAR_PP_EATON_NONSONIC_DATA = new String[] {"P", "S", "NormalValue", "ObValue", "exponent"};
		VAR_PP_EATON_SONIC_DATA = new String[] {"P", "S", "NormalValue", "ObValue", "exponent"};
		VAR_NORMAL_PRESSURE = new String[] {"depth", "density"};
		VAR_PP_EQUIVALENT_DEPTH = new String[] {"P", "SA", "SB"};
		
		VAR_PP_BOWERS_METHOD = new String[] {"Sv", "Vp", "Vml", "A", "B"};		
		// The last name is the Greek small lambda written as a Unicode escape, and it has to match
		// the symbol used in the Millers equation text.
		VAR_PP_MILLERS_METHOD = new String[] {"Sv", "Vp", "Vm", "Vml", "\u03BB"};		
		
		
		sonicExponentDefault =  _observedPressureBundle.getString("sonicExponent");
		nonSonicExponentDefault = _observedPressureBundle.getString("nonSonicExponent"); 
		correctionFactorDefault = _observedPressureBundle.getString("correctionFactor");
		
		
		bowers_ADefault = _observedPressureBundle.getString("BOWERS_A");
		bowers_BDefault = _observedPressureBundle.getString("BOWERS_B"); 		
		vmlDefault_fts = _observedPressureBundle.getString("VML"); 		
		vmDefault_fts = _observedPressureBundle.getString("VM");
		

		millers_lamdaDefault = _observedPressureBundle.getString("MILLERS_LAMDA");
	}
	
	public String getEQN_PP_BOWERS_METHOD()
	{
		return EQN_PP_BOWERS_METHOD;
	}
	
	public String getEQN_PP_MILLERS_METHOD()
	{
		return EQN_PP_MILLERS_METHOD;
	}
	
	public double getVmlDefault_fts()
	{
		return Double.parseDouble(vmlDefault_fts);
	}
	
	public double getVmDefault_fts()
	{
		return Double.parseDouble(vmDefault_fts);
	}
	
	public double getBowers_ADefault()
	{
		// Double.valueOf returns a Double that is auto-unboxed, which gives the same value as
		// parseDouble.
		return Double.valueOf(bowers_ADefault);
	}
	
	public double getBowers_BDefault()
	{
		return Double.valueOf(bowers_BDefault);
	}
	
	public double getMillers_lamdaDefault()
	{
		return Double.valueOf(millers_lamdaDefault);
	}
	

	public double getSonicExponentDefault()
	{
		return Double.parseDouble(sonicExponentDefault);
	}
	
	public double getNonSonicExponentDefault()
	{
		return Double.parseDouble(nonSonicExponentDefault);
	}
	
	public double getCorrectionFactorDefault()
	{
		return Double.parseDouble(correctionFactorDefault);
	}
	
	
	
	/**
	 * Returns the array itself, not a copy, so edits by a caller change what every later solve
	 * receives.
	 */
	public String[] getKeywords()
	{
		return _keywords;
	}
	
	
	public String[] getOperators()
	{
		return _operators;
	}

	
	public static PressureEquations getInstance()
	{
		if(singleton == null)
		{
			singleton = new PressureEquations();
		}
		
		return singleton;
	}
	
	/**
	 * The solver is called with the shared operator and keyword lists. For example,
	 * getNormalPressure(1000.0, 1.05) arrives here with names {"depth","density"} and values
	 * {"1000.0","1.05"}.
	 */
	private double calculate(String equation, String[] varialbes, String[] values)
	{
		try
		{
			resultStr = InstanceMethods.getInstance().solve(equation, varialbes, values, _operators, _keywords);
		}
		catch(Exception ex)
		{
			resultStr = null;
			// On failure each name is printed beside its value to stderr; the loop runs over the
			// names, so values must be at least as long as the names array.
			for(int i=0; i<varialbes.length; i++)
			{
				System.err.println(varialbes[i] + "    " + values[i]);
			}
		}
	    
        // A null or whitespace-only answer becomes NaN, so callers must test with Double.isNaN
        // rather than compare against zero.
        if ( (resultStr == null)||(resultStr.trim().isEmpty()) )
        {
        	return Double.NaN;
        }
	    
	    // Surrounding whitespace is accepted, but non-numeric solver text throws
	    // NumberFormatException, which is not caught here.
	    result = Double.parseDouble(resultStr);	

        return result;
	}

	
	public double getNormalPressure(double depth, double density)
	{
    	// Double.toString switches to exponent notation for very small or large magnitudes; for
    	// example, 0.0001 becomes "1.0E-4", and the solver receives it in that form.
    	String[] values = {
    			           Double.toString(depth),
    			           Double.toString(density),
    			                           };

        return calculate(EQN_NORMAL_PRESSURE, VAR_NORMAL_PRESSURE, values);

	}
	
    /**
     * Reads the bundle on every call instead of using the cached field; the text matches
     * EQN_NORMAL_PRESSURE except that neither is trimmed.
     */
    public String getnormalPressureEqn() 
    {
        return this._porePressureBundle.getString(PressureEquations.NORMAL_PRESSURE);
    }

    /**
     * Builds a fresh array on each call, with the same names and order as VAR_NORMAL_PRESSURE.
     */
    public String[] getnormalPressureVariables() {
        return new String[] { "depth", "density" };
    }

    
    
    /**
     * Binds NormalPorePressure to P, NCT_Value to NCTValue, ObservedValue to ObValue and
     * CorrectionFactor to C; getCorrectionFactorDefault supplies a default C.
     */
    public double getObservedPorePressureNonSonicData(
    		          double NormalPorePressure, 
    		          double NCT_Value, 
    		          double ObservedValue, 
    		          double CorrectionFactor
                                                      )
    {
    	String[] values = { 
    			            Double.toString(NormalPorePressure),
    			            Double.toString(NCT_Value),
    			            Double.toString(ObservedValue),
    			            Double.toString(CorrectionFactor)
    			          };

        return calculate(EQN_PP_RATIO_NONSONIC_DATA, VAR_PP_RATIO_NONSONIC_DATA, values);

    }
    
    /**
     * Same bindings as the non-sonic ratio method, evaluated against the sonic ratio equation.
     */
    public double getObservedPorePressureSonicData(
    		          double NormalPorePressure,
    		          double NCT_Value,
    		          double ObservedValue,
    		          double CorrectionFactor
                                                   )
    {
    	String[] values = {
    			            Double.toString(NormalPorePressure),
    			            Double.toString(NCT_Value),
    			            Double.toString(ObservedValue),
    			            Double.toString(CorrectionFactor)
    			          };

        return calculate(EQN_PP_RATIO_SONIC_DATA, VAR_PP_RATIO_SONIC_DATA, values);

    }    
    
    /**
     * Binds NormalPorePressure to P, OverBurdenPressure to S, then NormalValue, ObservedValue and
     * exponent; getNonSonicExponentDefault supplies a default exponent.
     */
    public double getObservedPorePressureEatonMethodNonSonic(
    		                       double NormalPorePressure,
    		                       double OverBurdenPressure,
    		                       double NormalValue,
    		                       double ObservedValue,
    		                       double exponent
                                                             )
    {
    	String[] values = {
    			           Double.toString(NormalPorePressure),
    			           Double.toString(OverBurdenPressure),
    			           Double.toString(NormalValue),
    			           Double.toString(ObservedValue),
    			           Double.toString(exponent)
                              	            		         };

        return calculate(EQN_EATON_NONSONIC_DATA, VAR_PP_EATON_NONSONIC_DATA, values);

    }
    
    /**
     * Same bindings as the non-sonic Eaton method; the matching default exponent comes from
     * getSonicExponentDefault.
     */
    public double getObservedPorePressureEatonMethodSonic(
    		                      double NormalPorePressure,
    		                      double OverBurdenPressure,
    		                      double NormalValue,
    		                      double ObservedValue,
    		                      double exponent            
                                                         )
    {
    	String[] values = {
    			           Double.toString(NormalPorePressure),
    			           Double.toString(OverBurdenPressure),
    			           Double.toString(NormalValue),
    			           Double.toString(ObservedValue),
    			           Double.toString(exponent)
                              	            		          };

        return calculate(EQN_EATON_SONIC_DATA, VAR_PP_EATON_SONIC_DATA, values);

    }
    
	/**
	 * Binds NormalPorePressure to P and the overburden pressures at A and B to SA and SB.
	 */
	public double getPorePressureAtB(double NormalPorePressure, double OverBurdenPressureAtA,
			                         double OverburdenPressureAtB)
	{
    	String[] values = {
    			           Double.toString(NormalPorePressure),
    			           Double.toString(OverBurdenPressureAtA),
    			           Double.toString(OverburdenPressureAtB)
    			          };

        return calculate(EQN_PP_EQUIVALENT_DEPTH, VAR_PP_EQUIVALENT_DEPTH, values);
		
	}
	
	
	/**
	 * Binds obPascal to Sv, vp_fts to Vp, vml_fts to Vml, then A and B; defaults for Vml, A and B
	 * come from getVmlDefault_fts, getBowers_ADefault and getBowers_BDefault.
	 */
	public double computeBowersMethod(double obPascal, double vp_fts, double vml_fts,  double A, double B)
	{
		String[] values = {
				           Double.toString(obPascal),
				           Double.toString(vp_fts),
				           Double.toString(vml_fts),
				           Double.toString(A),
				           Double.toString(B)
                                };
		
		return calculate(EQN_PP_BOWERS_METHOD, VAR_PP_BOWERS_METHOD, values);
	}
	
	
	/**
	 * Binds obPascal to Sv, then Vp, Vm, Vml and the lambda coefficient; defaults come from
	 * getVmDefault_fts, getVmlDefault_fts and getMillers_lamdaDefault.
	 */
	public double computeMillersMethod(double obPascal, double vp_fts, double vm_fts, double vml_fts,  double lampda)
	{
		String[] values = {
				           Double.toString(obPascal),
				           Double.toString(vp_fts),
				           Double.toString(vm_fts),
				           Double.toString(vml_fts),
				           Double.toString(lampda)
                                };
		
		return calculate(EQN_PP_MILLERS_METHOD, VAR_PP_MILLERS_METHOD, values);
	}



	
	/**
	 * Evaluates any caller-supplied equation through the same solver and NaN rules, keeping the
	 * answer in the pressure field; the names and values arrays must line up by position.
	 */
	public double check(String equation, String[] variables, String[] values)
	{
		pressure = calculate(equation, variables, values);
		
		return pressure;
	}

}
