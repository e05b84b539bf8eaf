/*
 * Builds a two-point pore-pressure series and the zone settings, runs the calculation on that same
 * series, and then reads the series back point by point. The calculation writes its result into
 * the series it is given.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.porepressure.calculation.PorePressureCalculation;

import org.junit.jupiter.api.Test;

/**
 * The normally pressured zone from the air gap (10 m) to 11 m replaces the pore pressure there by
 * hydrostatic steps of 0.3048 m (1000 * 9.80665 * 0.3048 = 2989.07 Pa each) plus the 0.0856 m rest.
 */
class NormallyPressuredZoneTest {

    @Test
    void hydrostaticStepsReplaceTheZone() {
        // Pressure goes on x in Pa and depth goes on y in m, so the expected values below need no
        // unit conversion.
        DataSeries pp = new DataSeries("PP", _uom("pressure", "Pa"), _uom("length", "m"), false, true);
        // This 10.5 m sample lies inside the zone and must disappear. The 1500 m sample below the
        // zone must stay unchanged.
        pp.add(1e5, 10.5);
        pp.add(2e7, 1500);
        NormallyPressuedZoneSettings npz = new NormallyPressuedZoneSettings();
        npz.setSeabedMD(10);
        npz.setSeabedTVD(10);
        npz.setNormallyPZMD(11);
        npz.setNormallyPZTVD(11);

        // No output series is passed, so the assertions read pp itself after the call.
        PorePressureCalculation.getInstance().computeNormallPressArea(null, pp, npz, 10, 0, 1000);

        // Trace: the zone starts at 10 m with 0 Pa, then steps 0.3048 m at a time (10.3048,
        // 10.6096, 10.9144). The last 0.0856 m step ends at 11 m, where 1 m of water gives 9806.65
        // Pa. The deep sample follows unchanged.
        double[][] expected = {{0, 10}, {2989.07, 10.3048}, {5978.13, 10.6096}, {8967.20, 10.9144}, {9806.65, 11}, {2e7, 1500}};
        assertEquals(expected.length, pp.getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // The 0.01 Pa tolerance covers the two-decimal rounding of the expected pressures,
            // while depths must match almost exactly.
            assertEquals(expected[i][0], pp.getX(i).doubleValue(), 0.01, "pressure " + i);
            assertEquals(expected[i][1], pp.getY(i).doubleValue(), 1e-9, "depth " + i);
        }
    }

    private static UOM _uom(String unitClass, String symbol) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(symbol);
        return uom;
    }
}
