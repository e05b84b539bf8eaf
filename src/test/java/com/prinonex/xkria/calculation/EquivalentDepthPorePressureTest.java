/*
 * Computes equivalent-depth pore pressure on the same fixture by two routes:
 * PorePressureCalculation.computePPAtB_EquivalentDepthMethod, and
 * EquivalentDepthPPCalculator.calculate, run under the shared progress panel. Each fixture method
 * builds new objects on every call, so no run shares its inputs with another. With the filter on,
 * only the sample at 1800 m in the layer with code 50 gives output. With the filter off and no
 * lithology, both samples do.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.porepressure.calculation.EquivalentDepthPPCalculator;
import com.prinonex.xkria.porepressure.calculation.PorePressureCalculation;

import org.junit.jupiter.api.Test;

/**
 * Trend 100 at 1000 m to 10 at 2000 m (log-linear); the reading 10^1.5 at B = 1800 m matches the
 * trend at A = 1500 m. Sv is 3e7 Pa at 1500 m and 4e7 Pa at 2000 m, so Sv(B) = 3.6e7. Equal effective
 * stress gives P(B) = Sv(B) - (Sv(A) - Pn(A)) = 3.6e7 - 3e7 + 1000 * 9.80665 * 1500 = 20 709 975 Pa.
 * The same reading at 1900 m lies in sandstone, which the shale filter drops.
 */
class EquivalentDepthPorePressureTest {

    /**
     * Both tests compare against this constant to within 1 Pa, so the two routes must agree.
     */
    private static final double PP_AT_B = 20709975;

    @Test
    void porePressureCalculationEquivalentDepth() {
        DataSeries out = new DataSeries("PP", false, true);
        PorePressureCalculation calc = PorePressureCalculation.getInstance();
        // The filter is switched on for this run, and the lithology is passed to it.
        calc.setFilterStatus(true);
        calc.computePPAtB_EquivalentDepthMethod(false, null, null, _nct(), _lithology(), _overburden(), _log(), out, "sonic", null, _wellInfo());

        assertEquals(1, out.getItemCount(), "only the shale sample");
        assertEquals(PP_AT_B, out.getX(0).doubleValue(), 1);
        assertEquals(1800, out.getY(0).doubleValue(), 1e-9);
    }

    @Test
    void calculatorWithProgressFiltersShaleAndUsesNormalPressureAtA() {
        EquivalentDepthPPCalculator calc = EquivalentDepthPPCalculator.getInstance();
        PrinonexProgressPanel progress = PrinonexProgressPanel.getInstance();
        // The panel is set up as a determinate bar before calculate runs, and finish is called in
        // finally so that a failed assertion does not leave it open.
        progress.initProgressBarDeterminate("Pore pressure", 2, false, false);
        try {
            DataSeries out = new DataSeries("PP", false, true);
            calc.setFilterStatus(true);
            calc.calculate(false, null, null, _nct(), _lithology(), _overburden(), _log(), out, "sonic", null, _wellInfo());
            assertEquals(1, out.getItemCount(), "only the shale sample");
            assertEquals(PP_AT_B, out.getX(0).doubleValue(), 1);
            assertEquals(1800, out.getY(0).doubleValue(), 1e-9);

            DataSeries unfiltered = new DataSeries("PP", false, true);
            calc.setFilterStatus(false);
            // With the filter off, the lithology is passed as null.
            calc.calculate(false, null, null, _nct(), null, _overburden(), _log(), unfiltered, "sonic", null, _wellInfo());
            // The 1900 m sample maps to the same A; interpolating Sv gives 3.8e7 there, so that
            // output would be 3.8e7 - 3e7 + 14 709 975 = 22 709 975 Pa.
            assertEquals(2, unfiltered.getItemCount(), "without the filter every sample counts");
        } finally {
            progress.finish();
        }
    }

    private static IntervalSegment _nct() {
        IntervalSegment nct = new IntervalSegment();
        // In log10 the trend falls from 2 to 1 over 1000 m, so it passes 1.5 at 1500 m; that is
        // the depth A for a reading of 10^1.5.
        nct.setX1(100);
        nct.setX2(10);
        nct.setY1(1000);
        nct.setY2(2000);
        nct.setXUnits(_uom("slowness", "us/ft"));
        nct.setYUnits(_uom("length", "m"));
        return nct;
    }

    private static DataSeries _log() {
        DataSeries log = new DataSeries("DT", _uom("slowness", "us/ft"), _uom("length", "m"), false, true);
        // Both samples have the same reading, about 31.62, so they map to the same depth A and
        // differ only in their own depth.
        log.add(Math.pow(10, 1.5), 1800);
        log.add(Math.pow(10, 1.5), 1900);
        return log;
    }

    private static DataSeries _overburden() {
        DataSeries ob = new DataSeries("OB", _uom("pressure", "Pa"), _uom("length", "m"), false, true);
        // Linear interpolation between these two points gives Sv = 3e7 + 0.6 * 1e7 = 3.6e7 at 1800
        // m.
        ob.add(3e7, 1500);
        ob.add(4e7, 2000);
        return ob;
    }

    private static SegmentEncapsulator _lithology() {
        SegmentEncapsulator lith = new SegmentEncapsulator();
        // Each row is {code, top, bottom}: code 50 from 1700 to 1850 m holds the 1800 m sample,
        // and code 10 from 1850 to 2000 m holds the 1900 m sample.
        int[][] layers = {{50, 1700, 1850}, {10, 1850, 2000}};
        for (int i = 0; i < layers.length; i++) {
            LithologySegment s = new LithologySegment(layers[i][0]);
            s.setY1(layers[i][1]);
            s.setY2(layers[i][2]);
            lith.add(s, i);
        }
        return lith;
    }

    private static Well_Ext_Info _wellInfo() {
        Well_Ext_Info info = new Well_Ext_Info();
        info.setAirGap("0");
        info.setAirGapUnit("m");
        info.setWaterDensity("1000");
        info.setWaterDensityUnit("kg/m3");
        return info;
    }

    private static UOM _uom(String unitClass, String symbol) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(symbol);
        return uom;
    }
}
