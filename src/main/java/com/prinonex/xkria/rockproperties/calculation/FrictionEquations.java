/*
 * Loads the LalVp and ChangZoback equation strings from the FrictionEquations resource bundle and
 * exposes them through getters. A single instance is created on the first getInstance call and
 * returned on every later call.
 */
package com.prinonex.xkria.rockproperties.calculation;

import java.util.ResourceBundle;

public class FrictionEquations
{
    /**
     * singleton instance of this class 
     */
    private static FrictionEquations singleton;
    
    /**
     * The resource ResourceBundle to access FrictionEquations.properties
     */
    private final ResourceBundle _resourceBundle = ResourceBundle.getBundle("com/prinonex/xkria/rockproperties/calculation/resources/FrictionEquations");
    
    
    public static String LALVP="LalVp";
    public static String CHANG_ZOBACK="ChangZoback";
    
    /**
     * Field initialisers run in declaration order, so the bundle is already loaded here. If the
     * key is missing, getString throws MissingResourceException and construction fails.
     */
    private final String lalVpEquation=_resourceBundle.getString(LALVP);
    private final String changZobackEquation=_resourceBundle.getString(CHANG_ZOBACK);
    
    public String getLalVpEquation() {
        return lalVpEquation;
    }

    public String getChangZobackEquation() {
        return changZobackEquation;
    }

    
     /**
     * @return an instance of this class
     */
    public static FrictionEquations getInstance()
    {
        // Created on the first call and reused afterwards.
        if (singleton == null)
            singleton = new FrictionEquations();
        return singleton;
    }
    
}
