/*
 * Checks UOM conversions for pressure, density and depth in both directions, and checks that
 * EMWCalculations.convertPascalToEMW turns a pressure-over-depth series into an equivalent mud
 * weight series in the requested units, both on later calls and on empty input.
 */
package com.prinonex.unitsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.emw.calculation.EMWCalculations;
import org.junit.jupiter.api.Test;

class UnitConversionTest {

    @Test
    void pressureDensityAndDepthConvertBothWays() {
        UOM pressure = UOMRegistry.createUOM("pressure");
        assertEquals(6894.757293, pressure.convert(1, "psi", "Pa"), 1e-6);
        // Since 1 psi is 6894.757293 Pa, 1e7 Pa comes to about 1450.377 psi.
        assertEquals(1450.377377, pressure.convert(1e7, "Pa", "psi"), 1e-6);
        UOM density = UOMRegistry.createUOM("density");
        assertEquals(1000, density.convert(1, "g/cc", "kg/m3"), 1e-9);
        // Both g/cm3 and g/cc are accepted; 10 ppg divided by 8.345404 gives 1.198264 g/cc.
        assertEquals(8.345404, density.convert(1, "g/cm3", "ppg"), 1e-6);
        assertEquals(1.198264, density.convert(10, "ppg", "g/cc"), 1e-6);
        UOM depth = UOMRegistry.createUOM("Measured Depth");
        assertEquals(1000.0, depth.convert(3280.84, "ft", "m"), 1e-4);
        assertEquals(3280.839895, depth.convert(1000, "m", "ft"), 1e-6);
        assertEquals("length", UOMRegistry.getUnitClassForCategory("Measured Depth"));
    }

    @Test
    void pascalSeriesBecomesEmwInRequestedUnits() {
        DataSeries pressure = new DataSeries("PP", UOMRegistry.createUOM("pressure"), UOMRegistry.createUOM("length"), false, true);
        pressure.getXunits().setCurrentUnitSymbol("psi");
        pressure.getYunits().setCurrentUnitSymbol("ft");
        // 1450.377 psi is about 1e7 Pa at 3280.84 ft, which is 1000 m; 1e7 / (9.80665 * 1000) =
        // 1019.716 kg/m3, or 1.019716 g/cc.
        pressure.add(1450.377, 3280.84);
        DataSeries emw = new DataSeries("EMW", false, true);

        EMWCalculations.convertPascalToEMW(null, pressure, emw, "g/cc", "ft");

        assertEquals(1, emw.getItemCount());
        assertEquals(1.019716, emw.getX(0).doubleValue(), 1e-5);
        assertEquals(3280.84, emw.getY(0).doubleValue(), 1e-3);
        // a later conversion in other units leaves this output's units as they are
        EMWCalculations.convertPascalToEMW(null, pressure, new DataSeries("EMW2", false, true), "kg/m3", "m");
        assertEquals("g/cc", emw.getXunits().getCurrentUnitSymbol());
        assertEquals("ft", emw.getYunits().getCurrentUnitSymbol());
    }

    @Test
    void emptyPascalSeriesLeavesTheOutputNotifyingItsListeners() {
        DataSeries pressure = new DataSeries("PP", UOMRegistry.createUOM("pressure"), UOMRegistry.createUOM("length"), false, true);
        DataSeries emw = new DataSeries("EMW", false, true);

        // Even with no points to convert, the output must end up with notify on, or its listeners
        // would receive no later changes.
        EMWCalculations.convertPascalToEMW(null, pressure, emw, "g/cc", "ft");

        assertTrue(emw.getNotify());
    }
}
