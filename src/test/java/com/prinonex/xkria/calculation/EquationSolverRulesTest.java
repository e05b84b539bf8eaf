/*
 * Checks rules of the equation solver, both through the calculation singletons and through
 * InstanceMethods.solve directly. A NaN input comes back as NaN. Greek variable names are bound. A
 * malformed equation is turned away: the validator returns false, getShmin gives NaN and solve
 * returns null.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.evaluator.logic1.util.InstanceMethods;
import com.prinonex.xkria.horizontalstress.impl.mod.calculation.EffStressEquations;
import com.prinonex.xkria.porepressure.calculation.PressureEquations;
import com.prinonex.xkria.rockproperties.calculation.InternalFrictionCalculations;

import org.junit.jupiter.api.Test;

/** The solver rules the equation bundles rely on. */
class EquationSolverRulesTest {

    @Test
    void nanInGivesNanOut() {
        assertTrue(Double.isNaN(PressureEquations.getInstance().computeBowersMethod(Double.NaN, 8000, 5000, 10, 0.75)));
        // solve takes the expression, the variable names and their values as strings; a value of
        // NaN comes back as the string "NaN".
        assertEquals("NaN", InstanceMethods.getInstance().solve("a*2", new String[]{"a"}, new String[]{"NaN"}, null, null));
    }

    @Test
    void greekVariableNames() {
        // Miller binds the lambda (U+03BB): 5e7 - (1/0.00025) * ln((14000-5000)/(14000-8000))
        double expected = 5e7 - 4000 * Math.log(1.5);
        assertEquals(expected, PressureEquations.getInstance().computeMillersMethod(5e7, 8000, 14000, 5000, 0.00025), 1e-6);
        // Chang-Zoback passes the angle on as the variable Phi: tan(asin(0.5))
        assertEquals(Math.tan(Math.PI / 6), new InternalFrictionCalculations().getInternalFrictionChang_ZobackMethod(3000), 1e-12);
    }

    @Test
    void invalidEquationIsRejected() {
        EffStressEquations eff = EffStressEquations.getInstance();
        // The default Shmin equation must pass first, so the two false results below come from the
        // edits: an unclosed parenthesis, and the unknown variable XX.
        assertTrue(eff.validateShminEquation(eff.getShminEquation()));
        assertFalse(eff.validateShminEquation("effshmin*(SV-PP"));
        assertFalse(eff.validateShminEquation("effshmin*(SV-XX)+PP"));
        // An equation that cannot be parsed makes getShmin return NaN instead of throwing.
        assertTrue(Double.isNaN(eff.getShmin("effshmin*(SV-", 3e7, 1e7, 0.5)));
        // A $ sign between the variables gives null, which is a different result from the string
        // "NaN" returned for a NaN input.
        assertNull(InstanceMethods.getInstance().solve("a$b", new String[]{"a", "b"}, new String[]{"1", "2"}, null, null));
    }
}
