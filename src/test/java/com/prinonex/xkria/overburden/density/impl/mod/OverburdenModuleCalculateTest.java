package com.prinonex.xkria.overburden.density.impl.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.app.ModuleTestProject;
import com.prinonex.xkria.app.XKriaDataFlowControlManager;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Storing the density composite (2 g/cm3 at 0, 1 and 2 m) recalculates the overburden module
 * through the dataflow control manager registered as the start registers it, with no calculation
 * running: it integrates the composite over the vertical onshore well (air gap 0) and stores
 * 2000 * 9.80665 = 19 613.3 Pa at 1 m and 39 226.6 Pa at 2 m as the module's output log, the
 * overburden the pore pressure, fracture gradient and horizontal stress modules read.
 */
class OverburdenModuleCalculateTest {

    private static final String WELL = "W-OB";
    /** Held for the test: the module managers keep only a weak reference to it. */
    private static XKriaDataFlowControlManager controlManager;

    @TempDir
    Path store;

    @Test
    void storedDensityCompositeRecalculatesTheOverburden() throws Exception {
        ModuleTestProject.layOut(store, WELL);
        ModuleTestProject.open(store, WELL);
        PrinonexProgressPanel.getInstance().finish();
        String wellbore = ModuleTestProject.wellbore(WELL);
        controlManager = new XKriaDataFlowControlManager();
        controlManager.registerWithModuleManagers(WELL, wellbore);
        Compositor_Module_Manager compositor = Compositor_Module_Manager.getInstance("xkria.compositor.density", "density", WELL, wellbore);
        compositor.getCompositeSeries().add(2.0, 0);
        compositor.getCompositeSeries().add(2.0, 1);
        compositor.getCompositeSeries().add(2.0, 2);

        compositor.storeAndUpdateModules(compositor.getCompositeSeries());

        DataSeries ob = ModuleTestProject.read(WELL, null, "xkria.overburden.output1");
        assertNotNull(ob);
        int last = ob.getItemCount() - 1;
        assertEquals(2, ob.getY(last).doubleValue(), 1e-9);
        assertEquals(39226.6, ob.getX(last).doubleValue(), 0.1);
        assertEquals(1, ob.getY(last - 1).doubleValue(), 1e-9);
        assertEquals(19613.3, ob.getX(last - 1).doubleValue(), 0.1);
    }
}
