/*
 * Checks that computeUCS_Sonic picks, for each sonic sample, the rock type whose lithology segment
 * contains that depth. It uses the rock's own UCS equation when the rock has one and otherwise the
 * registry default for the rock's name, and it writes the result in psi. The registry is
 * initialized first, because the shale's equation is taken from it and the limestone relies on its
 * defaults.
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
import com.prinonex.xkria.rockproperties.calculation.UCSCalculator;
import com.prinonex.xkria.rockproperties.calculation.util.RockEquationsRegistry;

import org.junit.jupiter.api.Test;

/**
 * UCS from DTCO = 100 us/ft, in MPa converted to psi (x 145.0377): a shale carrying its own McNally
 * equation, 1200 * exp(-0.036 * DTCO), and a limestone without one, which takes the registry's
 * default for its name (Militzer, (7682 / DTCO)^1.82 / 145).
 */
class UcsFromSonicTest {

    /**
     * 1e6 Pa per MPa divided by 6894.757 Pa per psi gives about 145.0377 psi per MPa.
     */
    private static final double PSI_PER_MPA = 1e6 / 6894.757293168361;

    @Test
    void rockEquationThenRegistryDefault() {
        RockEquationsRegistry registry = RockEquationsRegistry.getInstance();
        registry.initializeDefaultEquations(); // as the program's start does
        ProjectRockTypesEncapsulator rocks = new ProjectRockTypesEncapsulator();
        // Rock codes 50 and 30 link these rock types to the lithology segments built below.
        rocks.addRockType(_rock("Shale", 50));
        rocks.addRockType(_rock("Limestone", 30));
        // Only the shale gets an explicit equation, fetched by name from the registry's UCS list,
        // which leaves the limestone to the default path.
        rocks.getRockTypeList().get(0).setUCSScientificEquation(registry.getEquationEncapsulator("UCS").getScientificEquationForEqnName("McNally"));
        SegmentEncapsulator lith = new SegmentEncapsulator();
        lith.add(_lith(50, 900, 1100), 0);
        lith.add(_lith(30, 1100, 1300), 1);
        DataSeries sonic = new DataSeries("DTCO", _uom("slowness", "us/ft"), _uom("length", "m"), false, true);
        // The samples at 1000 m and 1200 m fall in the shale (900 to 1100 m) and limestone (1100
        // to 1300 m) segments.
        sonic.add(100, 1000);
        sonic.add(100, 1200);
        DataSeries out = new DataSeries("UCS", false, true);

        new UCSCalculator().computeUCS_Sonic(lith, sonic, out, rocks);

        assertEquals(2, out.getItemCount());
        // Trace: -0.036 * 100 = -3.6, and the result in MPa is scaled to psi.
        assertEquals(1200 * Math.exp(-3.6) * PSI_PER_MPA, out.getX(0).doubleValue(), 0.01); // 4755.57 psi
        assertEquals(1000, out.getY(0).doubleValue(), 1e-9);
        // For the limestone, 7682 / 100 = 76.82, and (76.82)^1.82 / 145 is in MPa before scaling
        // to psi.
        assertEquals(Math.pow(76.82, 1.82) / 145 * PSI_PER_MPA, out.getX(1).doubleValue(), 0.01);
        // The output series was created without units, so the calculator is what sets psi on it.
        assertEquals("psi", out.getXunits().getCurrentUnitSymbol());
    }

    private static RockData _rock(String name, int code) {
        RockData rock = new RockData();
        rock.setRockName(name);
        rock.setCode(code);
        return rock;
    }

    private static LithologySegment _lith(int code, double top, double base) {
        LithologySegment s = new LithologySegment(code);
        s.setY1(top);
        s.setY2(base);
        return s;
    }

    private static UOM _uom(String unitClass, String symbol) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(symbol);
        return uom;
    }
}
