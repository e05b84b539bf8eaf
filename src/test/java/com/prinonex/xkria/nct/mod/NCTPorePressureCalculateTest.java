package com.prinonex.xkria.nct.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.app.ModuleTestProject;
import com.prinonex.xkria.calculation.dataorg.CalculationAttributes;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.nct.util.NCT_Interval_Segment;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The resistivity composite the compositor stores (0.5 ohm.m at 1500 m) is the NCT module's input:
 * with a saved Eaton trend of 1 ohm.m over 1000-2000 m (exponent 1.2, no shale filter), the well's
 * water density 1000 kg/m3 and overburden 30 MPa at 1500 m, calculate() stores the pore pressure
 * 3e7 - (3e7 - 14 709 975) * 0.5^1.2 = 23 344 630 Pa at 1500 m as the module's output log.
 */
class NCTPorePressureCalculateTest {

    private static final String WELL = "W-NCT";

    @TempDir
    Path store;

    @Test
    void calculateStoresEatonPorePressureOfTheComposite() throws Exception {
        ModuleTestProject.layOut(store, WELL);
        ModuleTestProject.open(store, WELL);
        Compositor_Module_Manager compositor = Compositor_Module_Manager.getInstance("xkria.compositor.resistivity",
                "resistivity", WELL, ModuleTestProject.wellbore(WELL));
        compositor.getCompositeSeries().add(0.5, 1500);
        compositor.storeAndUpdateModules(compositor.getCompositeSeries());
        ModuleTestProject.putSpecial(WELL, "overburden", "xkria.overburden.output1",
                ModuleTestProject.series("OB", "pressure", "Pa", 1000, 2e7, 2000, 4e7));
        NCT_Module_Manager nct = NCT_Module_Manager.getInstance("xkria.nct.resistivity.pp", "resistivity", WELL,
                ModuleTestProject.wellbore(WELL));
        NCT_Interval_Segment trend = new NCT_Interval_Segment();
        trend.setX1(1);
        trend.setX2(1);
        trend.setY1(1000);
        trend.setY2(2000);
        trend.setNCTCalcMethod(CalculationAttributes.PP_EATON);
        trend.setNonShales(false);
        trend.setNonSonicExp(1.2);
        SegmentEncapsulator segments = new SegmentEncapsulator();
        segments.add(trend, 0);
        nct.saveNCTSegmentToHDF(segments);

        nct.calculate();

        DataSeries pp = ModuleTestProject.read(WELL, null, "xkria.nct.resistivity.pp.output1");
        assertEquals(1, pp.getItemCount());
        assertEquals(1500, pp.getY(0).doubleValue(), 1e-9);
        assertEquals(23344630, pp.getX(0).doubleValue(), 1);
    }
}
