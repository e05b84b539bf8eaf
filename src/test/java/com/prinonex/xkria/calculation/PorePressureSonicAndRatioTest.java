/*
 * Runs Eaton's sonic method and the ratio method on one-sample logs against a flat normal
 * compaction trend, then repeats the ratio method with a lithology-based shale filter. All tests
 * share the one PorePressureCalculation object returned by getInstance, and the filter status,
 * sonic exponent and correction factor are stored on it. Each test therefore sets the ones it
 * needs before calling compute rather than relying on values another test left behind. The helpers
 * build the trend segment, lithology segments, well info and unit-tagged series.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.porepressure.calculation.PorePressureCalculation;

import org.junit.jupiter.api.Test;

/**
 * Eaton on sonic and the ratio method as NCT_Module_Manager calls them: vertical well, air gap 0,
 * water 1000 kg/m3, flat trend over 1000-2000 m, sample at 1500 m, Sv = 3.0e7 Pa, so the normal
 * pressure is 1000 * 9.80665 * 1500 = 14 709 975 Pa.
 */
class PorePressureSonicAndRatioTest {

    /**
     * One shared instance, so setter calls in one test stay in effect for the next.
     */
    private final PorePressureCalculation calc = PorePressureCalculation.getInstance();

    @Test
    void eatonSonicUsesBundleExponent() {
        DataSeries log = _series("DT", "slowness", "us/ft");
        log.add(125, 1500);
        DataSeries ob = _series("OB", "pressure", "Pa");
        // Overburden of 2e7 Pa at 1000 m and 4e7 Pa at 2000 m interpolates linearly to the 3.0e7
        // Pa stated for 1500 m.
        ob.add(2e7, 1000);
        ob.add(4e7, 2000);
        DataSeries out = new DataSeries("PP", false, true);

        calc.setFilterStatus(false);
        calc.setSonicExponent(Double.NaN); // NaN takes the bundle default, 3
        calc.computePorePressure_EatonMethod(false, null, null, _nct(100, "slowness", "us/ft"), null, ob, log, out, "sonic", null, _wellInfo());

        // 3e7 - (3e7 - 14709975) * (100/125)^3
        assertEquals(1, out.getItemCount());
        // Trace: (100/125)^3 = 0.512; 3e7 - 14709975 = 15290025; 15290025 * 0.512 = 7828492.8; 3e7
        // - 7828492.8 = 22171507.2 Pa. The tolerance is 1 Pa.
        assertEquals(22171507.2, out.getX(0).doubleValue(), 1);
        assertEquals(1500, out.getY(0).doubleValue(), 1e-9);
    }

    @Test
    void ratioResistivity() {
        DataSeries log = _series("RT", "resistivity", "ohm.m");
        // A reading of 0.5 ohm.m against the trend's 1 ohm.m gives NCT / R = 2.
        log.add(0.5, 1500);
        DataSeries out = new DataSeries("PP", false, true);

        calc.setFilterStatus(false);
        calc.setCORRECTION_FACTOR(Double.NaN); // NaN resets the factor to 1
        calc.computePorePressure_RatioMethod(false, null, null, _nct(1, "resistivity", "ohm.m"), null, log, out, "resistivity", null, _wellInfo());

        // Pn * (NCT / R) * C = 14709975 * 2
        assertEquals(1, out.getItemCount());
        assertEquals(29419950, out.getX(0).doubleValue(), 1);
    }

    @Test
    void ratioWithShaleFilterKeepsOnlyShaleSamples() {
        SegmentEncapsulator lith = new SegmentEncapsulator();
        // Code 50 covers 1400 to 1600 m and code 10 covers 1600 to 2000 m. The assertions treat
        // code 50 as shale.
        lith.add(_lith(50, 1400, 1600), 0);
        lith.add(_lith(10, 1600, 2000), 1);
        DataSeries log = _series("RT", "resistivity", "ohm.m");
        log.add(0.5, 1500);
        // The 1700 m sample falls in the code-10 segment and must be dropped while filtering is
        // on.
        log.add(0.5, 1700);
        DataSeries out = new DataSeries("PP", false, true);

        calc.setFilterStatus(true);
        // The factor is set to 1 explicitly so the expected value matches the unfiltered ratio
        // test, 14709975 * 2.
        calc.setCORRECTION_FACTOR(1);
        calc.computePorePressure_RatioMethod(false, null, null, _nct(1, "resistivity", "ohm.m"), lith, log, out, "resistivity", null, _wellInfo());

        assertEquals(1, out.getItemCount(), "only the shale sample at 1500 m");
        assertEquals(1500, out.getY(0).doubleValue(), 1e-9);
        assertEquals(29419950, out.getX(0).doubleValue(), 1);
    }

    /**
     * The trend has the same value at 1000 m and 2000 m, so every depth in that range, including
     * 1500 m, reads that value.
     */
    private static IntervalSegment _nct(double value, String unitClass, String symbol) {
        IntervalSegment nct = new IntervalSegment();
        nct.setX1(value);
        nct.setX2(value);
        nct.setY1(1000);
        nct.setY2(2000);
        nct.setXUnits(_uom(unitClass, symbol));
        nct.setYUnits(_uom("length", "m"));
        return nct;
    }

    private static LithologySegment _lith(int code, double top, double base) {
        LithologySegment s = new LithologySegment(code);
        s.setY1(top);
        s.setY2(base);
        return s;
    }

    /**
     * Only the air gap and water density are set, so the normal pressure uses depth below a zero
     * air gap: 1000 * 9.80665 * 1500.
     */
    private static Well_Ext_Info _wellInfo() {
        Well_Ext_Info info = new Well_Ext_Info();
        info.setAirGap("0");
        info.setAirGapUnit("m");
        info.setWaterDensity("1000");
        info.setWaterDensityUnit("kg/m3");
        return info;
    }

    private static DataSeries _series(String name, String unitClass, String symbol) {
        // Pairs the log's value unit with depth in metres, matching the trend segment's y units.
        return new DataSeries(name, _uom(unitClass, symbol), _uom("length", "m"), false, true);
    }

    private static UOM _uom(String unitClass, String symbol) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(symbol);
        return uom;
    }
}
