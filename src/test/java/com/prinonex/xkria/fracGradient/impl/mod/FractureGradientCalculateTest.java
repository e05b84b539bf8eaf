package com.prinonex.xkria.fracGradient.impl.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.app.ModuleTestProject;
import com.prinonex.xkria.app.XKriaDataFlowControlManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dataflow recalculates module "xkria.fracgradient" (the reflective getInstance + calculate)
 * from the stored pore pressure and overburden; with the default settings (HW K = 0.3333, Eaton
 * Poisson ratio 0.25, Matthews-Kelly from H = 700 kg/m3) at 1000 m, P = 20 MPa and S = 25 MPa, it
 * stores HW 21 666 500, Eaton 21 666 667 and Matthews-Kelly 20e6 + 700 * 9.80665 * 1000 Pa, and
 * the two disabled methods as empty logs.
 */
class FractureGradientCalculateTest {

    private static final String WELL = "W-FG";

    @TempDir
    Path store;

    @Test
    void dataflowRecalculationStoresTheFiveFractureGradients() throws Exception {
        ModuleTestProject.layOut(store, WELL);
        ModuleTestProject.open(store, WELL);
        ModuleTestProject.putSpecial(WELL, "PorePressure_Composite", "interpretation.pp.output1",
                ModuleTestProject.series("PP", "pressure", "Pa", 1000, 2e7, 1100, 2.2e7));
        ModuleTestProject.putSpecial(WELL, "overburden", "xkria.overburden.output1",
                ModuleTestProject.series("OB", "pressure", "Pa", 1000, 2.5e7, 1100, 2.75e7));

        new XKriaDataFlowControlManager().notifyModuleUpdate("xkria.fracgradient", WELL, ModuleTestProject.wellbore(WELL));

        DataSeries hw = ModuleTestProject.read(WELL, "FRAC_HW", null);
        assertEquals(2, hw.getItemCount());
        assertEquals(1000, hw.getY(0).doubleValue(), 1e-9);
        assertEquals(21666500, hw.getX(0).doubleValue(), 1);
        assertEquals(21666666.7, ModuleTestProject.read(WELL, "FRAC_EATON", null).getX(0).doubleValue(), 1);
        assertEquals(2e7 + 700 * 9.80665 * 1000, ModuleTestProject.read(WELL, "FG_MathewsKelly", null).getX(0).doubleValue(), 1);
        assertEquals(0, ModuleTestProject.read(WELL, "FRAC_DAINES", null).getItemCount());
        assertEquals(0, ModuleTestProject.read(WELL, "FG_Cesarni", null).getItemCount());
    }
}
