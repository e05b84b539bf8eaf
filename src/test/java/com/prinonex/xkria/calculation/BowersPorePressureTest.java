/*
 * Calls computeBowersMethod with Sv 5e7, Vp 8000, Vml 5000, A 10 and B 0.75: 300^(4/3) is about
 * 2008.3, so the expected value is about 49 997 991.7.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.xkria.porepressure.calculation.PressureEquations;

import org.junit.jupiter.api.Test;

/** Bowers: Sv - ((Vp - Vml) / A)^(1 / B) = 5e7 - 300^(4/3). */
class BowersPorePressureTest {

    @Test
    void bowersFromBundleEquation() {
        assertEquals(49997991.7, PressureEquations.getInstance().computeBowersMethod(5e7, 8000, 5000, 10, 0.75), 0.1);
    }
}
