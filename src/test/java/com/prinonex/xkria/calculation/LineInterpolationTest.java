/*
 * Checks two linear interpolators. The first is the SegmentInterpolationUtil singleton, which
 * needs createAttributes(segment) to be called before any lookup. The second is the three
 * overloads of PlotCalculationUtility.getXOnLine.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.xkria.calculation.dataorg.util.SegmentInterpolationUtil;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;
import com.prinonex.xkria.energy.plots.mod.PlotCalculationUtility;

import java.awt.Point;
import org.junit.jupiter.api.Test;

/** Points on a straight segment that does not start at depth 0: (0, 10) to (10, 20), and (10, 100) to (20, 200). */
class LineInterpolationTest {

    @Test
    void segmentDepthAtValue() {
        IntervalSegment segment = new IntervalSegment();
        segment.setX1(10);
        segment.setY1(100);
        segment.setX2(20);
        segment.setY2(200);
        SegmentInterpolationUtil util = SegmentInterpolationUtil.getInstance();
        // The lookups below use the line recorded here, so this call must come first.
        util.createAttributes(segment);
        // X 15 is halfway between 10 and 20, which gives Y 150, halfway between 100 and 200; the
        // second lookup goes the other way.
        assertEquals(150, util.getIntrepolatedYValue(15), 1e-9);
        assertEquals(15, util.getIntrepolatedXValue(150), 1e-9);
    }

    @Test
    void plotXAtDepth() {
        // On the line from (0, 10) to (10, 20), Y 15 lies at X 5; the int overload is compared
        // exactly, and the double and Point overloads within a tolerance.
        assertEquals(5, PlotCalculationUtility.getXOnLine(0, 10, 10, 20, 15));
        assertEquals(5, PlotCalculationUtility.getXOnLine(0.0, 10.0, 10.0, 20.0, 15.0), 1e-9);
        assertEquals(5, PlotCalculationUtility.getXOnLine(new Point(0, 10), new Point(10, 20), 15), 1e-9);
    }
}
