/*
 * Builds one pore pressure sample in MPa and an overburden in Pa, turns on Hubbert-Willis and
 * Eaton, and leaves Daines off. It passes a map of empty output series keyed FRAC_HW, FRAC_EATON
 * and FRAC_DAINES. computeAllFracGradients fills the series of the methods that are on. The
 * results are expected in Pa (2.25e7) even though the pore pressure was given in MPa.
 */
package com.prinonex.xkria.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.fracpressure.calculation.FracGradientsCalculations;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * P = 15 MPa, S = 30 MPa at 1500 m (S interpolated between 20 MPa at 1000 m and 40 MPa at 2000 m):
 * Hubbert-Willis with K = 0.5 gives 15 + 0.5 * 15 = 22.5 MPa; Eaton with a Poisson ratio of 0.25
 * gives 15 + (0.25 / 0.75) * 15 = 20 MPa. Daines is switched off and stays empty.
 */
class FracGradientHubbertWillisEatonTest {

    @Test
    void hubbertWillisAndEatonAtOneDepth() {
        DataSeries pp = new DataSeries("PP", _uom("pressure", "MPa"), _uom("length", "m"), false, true);
        // 15 MPa is 1.5e7 Pa, the value used once units are converted.
        pp.add(15, 1500);
        DataSeries ob = new DataSeries("OB", _uom("pressure", "Pa"), _uom("length", "m"), false, true);
        ob.add(2e7, 1000);
        ob.add(4e7, 2000);
        FGCalculationAttributes attributes = new FGCalculationAttributes();
        attributes.setHWStatus(true);
        attributes.setHwStressRatio(0.5);
        attributes.setEatonStatus(true);
        attributes.setEatonPoissonRatio(0.25);
        HashMap<String, DataSeries> map = new HashMap<>();
        // All three keys are put in the map before the call, and the call writes its results into
        // these series.
        for (String key : new String[]{"FRAC_HW", "FRAC_EATON", "FRAC_DAINES"}) {
            map.put(key, new DataSeries(key, false, true));
        }

        FracGradientsCalculations.getInstance().computeAllFracGradients(pp, ob, attributes, null, map);

        assertEquals(2.25e7, map.get("FRAC_HW").getX(0).doubleValue(), 1e-3);
        assertEquals(1500, map.get("FRAC_HW").getY(0).doubleValue(), 1e-9);
        assertEquals(2.0e7, map.get("FRAC_EATON").getX(0).doubleValue(), 1e-3);
        // Daines is switched off, so its series is expected to stay empty.
        assertEquals(0, map.get("FRAC_DAINES").getItemCount());
    }

    private static UOM _uom(String unitClass, String symbol) {
        UOM uom = UOMRegistry.createUOM(unitClass);
        uom.setCurrentUnitSymbol(symbol);
        return uom;
    }
}
