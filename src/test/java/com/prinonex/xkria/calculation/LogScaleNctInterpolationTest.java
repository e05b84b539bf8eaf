package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.xkria.calculation.dataorg.util.LogScaleSegmentInterpolationUtil;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;

import org.junit.jupiter.api.Test;

/** The NCT line in log10(value) against depth, and the depth lookup the equivalent-depth method makes on it. */
class LogScaleNctInterpolationTest {

    @Test
    void trendValueAtDepthAndDepthAtValue() {
        IntervalSegment nct = new IntervalSegment();
        nct.setX1(100);
        nct.setY1(1000);
        nct.setX2(1000);
        nct.setY2(2000);
        double slope = LogScaleSegmentInterpolationUtil.calculateSlopeInLogScale(nct);
        assertEquals(0.001, slope, 1e-15);
        assertEquals(2.5, LogScaleSegmentInterpolationUtil.getIntrepolatedLog10XValue(nct, slope, 1500), 1e-12);

        // value 95 between trend points (100, 1000 m) and (90, 1000.5 m) lies at 1000.25 m
        double k = LogScaleSegmentInterpolationUtil.calculateSlope(100, 1000, 90, 1000.5);
        assertEquals(1000.25, LogScaleSegmentInterpolationUtil.getIntrepolatedYValue(k, 100, 1000, 95), 1e-9);
    }
}
