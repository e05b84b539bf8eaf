/*
 * Builds a minimum-curvature survey that is vertical to 1000 m and then builds to 60 degrees at
 * 2000 m, registers it under a wellbore key, and checks MDTVDConverter from MD to TVD and back, in
 * metres and in feet.
 */
package com.prinonex.dataorg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.xkria.calculation.dataorg.MDTVDConverter;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import org.junit.jupiter.api.Test;

class MinimumCurvatureMdTvdTest {

    @Test
    void buildSectionGivesTvdAndBackThroughConverter() {
        WellPathEncapsulator wpe = new WellPathEncapsulator();
        wpe.setDepthUnit("m");
        wpe.setSurveyPoints(SurveyCalculations.calculate(
                new float[]{0, 1000, 2000}, new float[]{0, 0, 60}, new float[]{0, 0, 90}));
        WellSurveyDataObject.getInstance().setWellPathEncapsulator("wb-mincurv", wpe);
        MDTVDConverter converter = MDTVDConverter.getInstance();
        // updateWellPath is given the same key that the path was registered under just above.
        converter.updateWellPath("wb-mincurv");

        // 1000 m + 500 m * (cos 0 + cos 60) * RF 1.10266
        double tvd = converter.getTVD(2000, "m", "m");
        assertEquals(1826.99, tvd, 0.005);
        assertEquals(2000, converter.getMD(tvd, "m", "m"), 1e-6);
        // In feet, 2000 m becomes 6561.68 ft, and the expected TVD is 1826.99 m expressed as about
        // 5994.06 ft.
        assertEquals(1826.99 / 0.3048, converter.getTVD(2000 / 0.3048, "ft", "ft"), 0.02);
        // half way along the build the arc (30 deg, RF 1.02349) is followed, not a straight line
        assertEquals(1477.46, converter.getTVD(1500, "m", "m"), 0.005);
        // TVD 1477.4648 m maps back to MD 1500, so the inverse conversion follows the same arc.
        assertEquals(1500, converter.getMD(1477.4648, "m", "m"), 0.001);
    }
}
