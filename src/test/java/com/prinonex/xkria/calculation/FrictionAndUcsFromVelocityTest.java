/*
 * Computes Lal friction directly from Vp, and UCS through UCSCalculator, which needs the sample's
 * lithology layer, a rock type with the same code and that rock type's UCS equation. The default
 * equations are loaded into the registry first so that the Freyburg equation can be found by name.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.rockproperties.calculation.InternalFrictionCalculations;
import com.prinonex.xkria.rockproperties.calculation.UCSCalculator;
import com.prinonex.xkria.rockproperties.calculation.util.RockEquationsRegistry;

import org.junit.jupiter.api.Test;

/** Rock properties from P-wave velocity (km/s): Lal friction and Freyburg UCS. */
class FrictionAndUcsFromVelocityTest {

    @Test
    void lalFrictionIsTanPhi() {
        // Vp = 3 km/s: sin(phi) = (3 - 1) / (3 + 1) = 0.5, so mu = tan(30 deg)
        assertEquals(Math.tan(Math.toRadians(30)), new InternalFrictionCalculations().getFriction_LalVp(3), 1e-9);
    }

    @Test
    void freyburgUcsTakesVelocityFromSlownessInAnyUnit() {
        RockEquationsRegistry registry = RockEquationsRegistry.getInstance();
        // This runs before getEquationEncapsulator, which looks up the UCS equations loaded here.
        registry.initializeDefaultEquations();
        RockData shale = new RockData();
        shale.setRockName("Shale");
        // Code 50 links this rock type to the layer with code 50 below; the layer from 900 to 1100
        // m holds the 1000 m sample.
        shale.setCode(50);
        shale.setUCSScientificEquation(registry.getEquationEncapsulator("UCS").getScientificEquationForEqnName("Freyburg"));
        ProjectRockTypesEncapsulator rocks = new ProjectRockTypesEncapsulator();
        rocks.addRockType(shale);
        SegmentEncapsulator lith = new SegmentEncapsulator();
        LithologySegment layer = new LithologySegment(50);
        layer.setY1(900);
        layer.setY2(1100);
        lith.add(layer, 0);
        // 328.084 us/m = 100 us/ft, so Vp = 3.048 km/s and UCS = 35 * 3.048 - 31.5 MPa
        DataSeries sonic = new DataSeries("DTCO", _uom("slowness", "us/m"), _uom("length", "m"), false, true);
        sonic.add(328.084, 1000);
        DataSeries out = new DataSeries("UCS", false, true);

        new UCSCalculator().computeUCS_Sonic(lith, sonic, out, rocks);

        assertEquals(1, out.getItemCount());
        // The result is compared in psi: 75.18 MPa times 1e6, divided by 6894.757 Pa per psi, is
        // about 10 904.
        assertEquals((35 * 3.048 - 31.5) * 1e6 / 6894.757293168361, out.getX(0).doubleValue(), 0.01);
    }

    private static UOM _uom(String unitClass, String symbol) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(symbol);
        return uom;
    }
}
