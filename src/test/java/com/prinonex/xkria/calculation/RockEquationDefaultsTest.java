/*
 * Checks which default equation each of two rock-equation registries returns for a rock type or
 * property, and that the built-in internal friction equation evaluates through
 * InternalFrictionCalculations.calculate. The first registry is initialized before any lookup,
 * while the second is queried directly.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.prinonex.xkria.data.encapsulators.ScientificEquation;
import com.prinonex.xkria.rockproperties.calculation.InternalFrictionCalculations;
import com.prinonex.xkria.rockproperties.calculation.util.RockEquationsRegistry;
import com.prinonex.xkria.rockproperties.calculation.util.RocksEquationsRegistry2;

import org.junit.jupiter.api.Test;

/** Default equations: the registries' per-rock UCS methods (UCS.xml DefaultMethod) and the friction fallback. */
class RockEquationDefaultsTest {

    @Test
    void ucsDefaultMethodPerRockType() {
        RockEquationsRegistry registry = RockEquationsRegistry.getInstance();
        // Lookups on this registry come after this call, as at program start.
        registry.initializeDefaultEquations();
        assertEquals("Horsrud", registry.getDefaultUCSScientificEqn("Shale").getEquationName());
        // Granite has no entry of its own, yet this registry still answers with McNally.
        assertEquals("McNally", registry.getDefaultUCSScientificEqn("Granite").getEquationName(), "unlisted rock");
        assertEquals("Lal", registry.getDefaultScientificEqn("Internal_Friction").getEquationName());

        RocksEquationsRegistry2 registry2 = RocksEquationsRegistry2.getInstance();
        assertEquals("Horsrud", registry2.getDefaultUCSScientificEqn("Shale").getEquationName());
        assertNull(registry2.getDefaultUCSScientificEqn("Granite"), "no McNally fallback here");
        // The second registry takes a lower-case rock name and a dotted property key, and returns
        // the possible methods in the order Horsrud, Lal.
        assertArrayEquals(new String[]{"Horsrud", "Lal"}, registry2.getPossibleMethods("shale", "correlations.strength.properties.ucs"));
        assertEquals("Lal", registry2.getDefaultScientificEqn("correlations.strength.properties.internal_friction").getEquationName());
    }

    @Test
    void hardCodedFrictionDefaultEvaluates() {
        InternalFrictionCalculations friction = new InternalFrictionCalculations();
        ScientificEquation se = friction.getDefaultFrictionEquation();
        // calculate matches the names to the values by position, so the name here is the
        // equation's first input parameter paired with the value 10000.
        String[] names = {se.getInputItem()[0].getParameter()};
        // 18.532 * 10000^0.5148 = 2123.84
        assertEquals(18.532 * Math.pow(10000, 0.5148), friction.calculate(se.getEquationForm(), names, new String[]{"10000"}), 1e-6);
    }
}
