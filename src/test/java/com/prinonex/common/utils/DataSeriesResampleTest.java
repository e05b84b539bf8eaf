/*
 * Checks how DataSeriesResampleUtil reads a value at a given depth from a short
 * pressure-over-depth series, with and without a gap limit and interpolation, and how it resamples
 * that series at a fixed depth step.
 */
package com.prinonex.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import org.junit.jupiter.api.Test;

class DataSeriesResampleTest {

    /**
     * Each call builds a new series, x in Pa over y in m, with the samples (10, 100), (20, 110)
     * and (40, 130); the 20 m step between the last two is what the gap checks depend on.
     */
    private static DataSeries _log() {
        UOM x = UOMRegistry.createUOM("pressure");
        x.setCurrentUnitSymbol("Pa");
        UOM y = UOMRegistry.createUOM("length");
        y.setCurrentUnitSymbol("m");
        DataSeries s = new DataSeries("pp", x, y, false, true);
        s.add(10, 100);
        s.add(20, 110);
        s.add(40, 130);
        return s;
    }

    @Test
    void interpolatesBetweenSamplesButNotAcrossGapsOrForCodes() {
        DataSeries s = _log();
        double[] d = s.getYArray();
        assertEquals(15, DataSeriesResampleUtil.getDataForMD(s, d, 105), 1e-12);
        // 120 m lies halfway between 110 and 130, so the value lies halfway between 20 and 40,
        // giving 30.
        assertEquals(30, DataSeriesResampleUtil.getDataForMD(s, d, 120), 1e-12);
        assertEquals(40, DataSeriesResampleUtil.getDataForMD(s, d, 130), 1e-12);
        // 99 m is above the first sample at 100 m, so there is no extrapolation and NaN comes
        // back.
        assertEquals(Double.NaN, DataSeriesResampleUtil.getDataForMD(s, d, 99));
        // 110..130 is farther apart than the 15 m gap
        assertEquals(Double.NaN, DataSeriesResampleUtil.getDataForMD(s, d, 120, 15));
        assertEquals(15, DataSeriesResampleUtil.getDataForMD(s, d, 105, 15), 1e-12);
        // nearest sample only: 112 takes 110's value, 117 is 7 m from any sample
        assertEquals(20, DataSeriesResampleUtil.getDataForMDWithoutInterpolation(s, d, 112, 5));
        assertEquals(Double.NaN, DataSeriesResampleUtil.getDataForMDWithoutInterpolation(s, d, 117, 5));
    }

    @Test
    void stretchAndInterpolateResamplesAtRegularStepKeepingUnits() {
        DataSeries resampled = DataSeriesResampleUtil.stretchAndInterpolate(_log(), 10);
        // Stepping by 10 from 100 to 130 gives four depths, and the new sample at 120 m takes the
        // interpolated value 30, which is read back at index 2.
        assertArrayEquals(new double[]{100, 110, 120, 130}, resampled.getYArray(), 1e-9);
        assertEquals(30, resampled.getX(2).doubleValue(), 1e-12);
        assertEquals("Pa", resampled.getXunits().getCurrentUnitSymbol());
    }
}
