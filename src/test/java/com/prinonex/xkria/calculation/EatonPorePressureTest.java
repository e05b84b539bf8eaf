/*
 * Builds a flat normal compaction trend, one log sample at 1500 m, a two-point overburden and well
 * info. It then runs the Eaton method of the shared PorePressureCalculation instance and checks
 * the single output point. The filter status and the non-sonic exponent are set on that singleton
 * before each call, so settings left behind by another test cannot change the result.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;
import com.prinonex.xkria.porepressure.calculation.PorePressureCalculation;

import org.junit.jupiter.api.Test;

/**
 * Eaton on resistivity: R = 0.5 against a flat trend of 1 at 1500 m, Sv = 3.0e7 Pa, normal pressure
 * 1000 * 9.80665 * 1500 = 14 709 975 Pa: 3e7 - (3e7 - 14709975) * 0.5^1.2 = 23 344 630 Pa.
 */
class EatonPorePressureTest {

    @Test
    void eatonResistivity() {
        // X1 and X2 are both 1 between 1000 and 2000 m, so the trend value at 1500 m is 1 and the
        // ratio of observed to trend is 0.5.
        IntervalSegment nct = new IntervalSegment();
        nct.setX1(1);
        nct.setX2(1);
        nct.setY1(1000);
        nct.setY2(2000);
        nct.setXUnits(_uom("resistivity", "ohm.m"));
        nct.setYUnits(_uom("length", "m"));
        DataSeries log = new DataSeries("RT", _uom("resistivity", "ohm.m"), _uom("length", "m"), false, true);
        log.add(0.5, 1500);
        DataSeries ob = new DataSeries("OB", _uom("pressure", "Pa"), _uom("length", "m"), false, true);
        // Interpolating linearly between these two points gives Sv = 2e7 + 0.5 * 2e7 = 3e7 at 1500
        // m.
        ob.add(2e7, 1000);
        ob.add(4e7, 2000);
        Well_Ext_Info info = new Well_Ext_Info();
        // With an air gap of zero, the hydrostatic pressure is taken from the full 1500 m: 1000 *
        // 9.80665 * 1500.
        info.setAirGap("0");
        info.setAirGapUnit("m");
        info.setWaterDensity("1000");
        info.setWaterDensityUnit("kg/m3");
        DataSeries out = new DataSeries("PP", false, true);

        PorePressureCalculation calc = PorePressureCalculation.getInstance();
        calc.setFilterStatus(false);
        calc.setNonSonicExponent(1.2);
        // Lithology is null, which the disabled filter allows; the output series holds pressure as
        // X and depth as Y.
        calc.computePorePressure_EatonMethod(false, null, null, nct, null, ob, log, out, "resistivity", null, info);

        assertEquals(1, out.getItemCount());
        assertEquals(23344630, out.getX(0).doubleValue(), 1);
        // The output keeps the sample's depth.
        assertEquals(1500, out.getY(0).doubleValue(), 1e-9);
    }

    /** Density takes the non-sonic formula like resistivity: 1.25 against a trend of 2.5 gives the same 23 344 630 Pa. */
    @Test
    void eatonDensity() {
        IntervalSegment nct = new IntervalSegment();
        // The trend value of 2.5 against the reading of 1.25 gives the same 0.5 ratio as the
        // resistivity case, so the expected pressure is the same.
        nct.setX1(2.5);
        nct.setX2(2.5);
        nct.setY1(1000);
        nct.setY2(2000);
        nct.setXUnits(_uom("density", "g/cm3"));
        nct.setYUnits(_uom("length", "m"));
        DataSeries log = new DataSeries("RHOB", _uom("density", "g/cm3"), _uom("length", "m"), false, true);
        log.add(1.25, 1500);
        DataSeries ob = new DataSeries("OB", _uom("pressure", "Pa"), _uom("length", "m"), false, true);
        ob.add(2e7, 1000);
        ob.add(4e7, 2000);
        Well_Ext_Info info = new Well_Ext_Info();
        info.setAirGap("0");
        info.setAirGapUnit("m");
        info.setWaterDensity("1000");
        info.setWaterDensityUnit("kg/m3");
        DataSeries out = new DataSeries("PP", false, true);

        PorePressureCalculation calc = PorePressureCalculation.getInstance();
        calc.setFilterStatus(false);
        calc.setNonSonicExponent(1.2);
        calc.computePorePressure_EatonMethod(false, null, null, nct, null, ob, log, out, "density", null, info);

        assertEquals(1, out.getItemCount());
        assertEquals(23344630, out.getX(0).doubleValue(), 1);
    }

    /**
     * Series and segments carry their units so that the calculation can convert them, here from
     * ohm.m, g/cm3, Pa and m.
     */
    private static UOM _uom(String unitClass, String symbol) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(symbol);
        return uom;
    }
}
