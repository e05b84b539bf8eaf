/*
 * Holds shared unit objects, a lithology helper and per-segment equation state for friction work.
 * The constructor sets the shared depth unit to metres and builds the helper with a null argument.
 * No calculation method reads these fields.
 */
package com.prinonex.xkria.rockproperties.calculation;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.calculation.dataorg.util.LithologyCalculationUtil;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.ParameterItem;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.data.encapsulators.ScientificEquation;

public class FrictionCalculator 
{
private static FrictionCalculator singleton;
    
    public static String LALVP="LalVp";
    public static String CHANG_ZOBACK="ChangZoback";
    
    /**
     * Static, so the constructor's setCurrentUnitSymbol call changes the symbol for every instance
     * and for any other holder of this object.
     */
    private static final UOM depthUnit = UOMRegistry.createUOM("length");
    private static final UOM unitless = UOMRegistry.createUOM("unitless");
    private static final UOM sonicUnit = UOMRegistry.createUOM("slowness");
    private LithologyCalculationUtil litholgyUtil;
    private LithologySegment currentLithSegment;
    /**
     * Initialised when the class loads, so FrictionEquations reads its resource bundle at that
     * point.
     */
    private final static FrictionEquations frictionInstance = FrictionEquations.getInstance();
    private RockData rockData;
    private ScientificEquation sequation;
    private ParameterItem[] inputItems;
    private String[] _varibles;
    private String[] _values;
    
    public FrictionCalculator()
    {
        depthUnit.setCurrentUnitSymbol("m");
        litholgyUtil = new LithologyCalculationUtil(null);
    }
}
