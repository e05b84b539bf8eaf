/*
 * Checks that offshore the calculator starts the rock integration from the full weight of the
 * water column, taken from the well info's water depth and density strings. Only the last two
 * output points are checked.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.overburden.calculation.OverburdenCalculator;

import org.junit.jupiter.api.Test;

/**
 * Offshore, no air gap, 1 m of water (1000 kg/m3) over rock of 2000 kg/m3 sampled at 1 and 2 m:
 * 1000 * 9.80665 * 1 = 9806.65 Pa at the mudline, plus 2000 * 9.80665 * 1 below it.
 */
class OverburdenWaterColumnTest {

    @Test
    void wholeWaterColumnReachesTheRock() {
        DataSeries density = new DataSeries("RHOB", _uom("density", "kg/m3"), _uom("length", "m"), false, true);
        // Rock sampling starts at 1 m, the mudline for 1 m of water under a zero air gap, so 1 to
        // 2 m is the only rock interval.
        density.add(2000, 1);
        density.add(2000, 2);
        Well_Ext_Info info = new Well_Ext_Info();
        info.setLocation("Offshore");
        info.setAirGap("0");
        info.setAirGapUnit("m");
        info.setWaterDepth("1");
        info.setWaterDepthUnit("m");
        info.setWaterDensity("1000");
        info.setWaterDensityUnit("kg/m3");
        DataSeries out = new DataSeries("overburden", false, true);

        new OverburdenCalculator().computeOverburden_WithoutProgress(null, density, out, info);

        int last = out.getItemCount() - 1;
        assertEquals(2.0, out.getY(last).doubleValue(), 1e-9);
        // 9806.65 + 19613.3 = 29419.95 Pa at 2 m: the water column plus one metre of 2000 kg/m3
        // rock.
        assertEquals(9806.65 + 19613.3, out.getX(last).doubleValue(), 1e-6);
        // The point before the last carries the water alone, so the rock contributes nothing at
        // the mudline itself.
        assertEquals(9806.65, out.getX(last - 1).doubleValue(), 1e-6);
    }

    private static UOM _uom(String unitClass, String symbol) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(symbol);
        return uom;
    }
}
