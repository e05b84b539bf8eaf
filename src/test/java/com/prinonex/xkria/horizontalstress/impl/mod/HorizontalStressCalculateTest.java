package com.prinonex.xkria.horizontalstress.impl.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.app.ModuleTestProject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * calculate() of the horizontal stress module, with no stored settings or ratio logs, takes the
 * default effective stress ratios (SHmin 0.7, SHmax 1.0): at 1000 m, PP = 20 MPa and SV = 25 MPa
 * give SHmin 0.7 * 5 MPa + 20 MPa = 23.5 MPa and SHmax 25 MPa, stored as the logs "shmin" and
 * "shmax" over the pore pressure resampled every 0.5 m.
 */
class HorizontalStressCalculateTest {

    private static final String WELL = "W-HS";

    @TempDir
    Path store;

    @Test
    void calculateStoresShminAndShmax() throws Exception {
        ModuleTestProject.layOut(store, WELL);
        ModuleTestProject.open(store, WELL);
        ModuleTestProject.putSpecial(WELL, "PorePressure_Composite", "interpretation.pp.output1",
                ModuleTestProject.series("PP", "pressure", "Pa", 1000, 2e7, 1010, 2.02e7));
        ModuleTestProject.putSpecial(WELL, "overburden", "xkria.overburden.output1",
                ModuleTestProject.series("OB", "pressure", "Pa", 1000, 2.5e7, 1010, 2.525e7));

        HorizontalStress_Module_Manager.getInstance("horizontal.stress", WELL, ModuleTestProject.wellbore(WELL)).calculate();

        DataSeries shmin = ModuleTestProject.read(WELL, "shmin", null);
        DataSeries shmax = ModuleTestProject.read(WELL, "shmax", null);
        assertEquals(21, shmin.getItemCount());
        assertEquals(1000, shmin.getY(0).doubleValue(), 1e-9);
        assertEquals(2.35e7, shmin.getX(0).doubleValue(), 1);
        assertEquals(0.7 * 5.05e6 + 2.02e7, shmin.getX(20).doubleValue(), 1);
        assertEquals(2.5e7, shmax.getX(0).doubleValue(), 1);
    }
}
