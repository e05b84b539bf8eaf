/*
 * Checks that the renderer factory follows the global unit settings. The test lays out and opens
 * the test well's project, then switches the measured-depth, density and EMW display units and the
 * display's rendering mode. It asks Dynamic_Unit_Renderer_Provider for a log renderer and a
 * pore-pressure renderer and reads back their units, ids and mode. All four settings are saved
 * first and restored in finally, because they are shared across the JVM. _log builds the one-point
 * series that both renderers are made for.
 */
package com.prinonex.xkria.energy.plots.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.app.LogDisplayTestWell;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;

import java.nio.file.Path;

import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The renderer factory gives each series the display unit of its unit category (EMW for a
 * pressure log drawn as EMW), the depth the measured-depth display unit, the well ids and the
 * display's MD/TVD mode (the well's datum data come from the open project).
 */
class RendererProviderUnitsTest {

    @TempDir
    Path store;

    @Test
    void rendererTakesDisplayUnitsIdsAndMode() throws Exception {
        // The project is laid out and opened so that it becomes the active project, from which the
        // renderer takes the well's datum data.
        LogDisplayTestWell.layOut(store);
        PetraBytes_Manager.getInstance().openProject(store.toString());
        UnitCategory depth = UOMRegistry.getUnitCategoryForName("Measured Depth");
        UnitCategory density = UOMRegistry.getUnitCategoryForName("density");
        UnitCategory emw = UOMRegistry.getUnitCategoryForName("emw");
        // The current units are saved in the order depth, density, EMW and restored by index in
        // that same order.
        String[] units = {depth.getUnitString(), density.getUnitString(), emw.getUnitString()};
        GenericChartDisplaySetting display = GenericChartDisplaySetting.getInstance();
        int mode = display.getRenderingMode();
        try {
            depth.setUnitString("ft");
            density.setUnitString("kg/m3");
            emw.setUnitString("ppg");
            display.setRenderingMode(WellAttributes.TVD_MODE);
            XYSeriesCollection logs = new XYSeriesCollection();
            // RHOB, stored in g/cm3, must report the density display unit kg/m3; GR must report
            // gAPI, because the gamma category's unit is left unchanged.
            logs.addSeries(_log("RHOB", "density", "g/cm3"));
            logs.addSeries(_log("GR", "gamma", "gAPI"));

            DynamicUnitAndWellMDTVDRenderer r = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(logs, "W1", "WB1");
            assertEquals("kg/m3", r.getCurrentSeriesUnit(0));
            assertEquals("gAPI", r.getCurrentSeriesUnit(1));
            assertEquals("ft", r.getCurrentYUnit());
            assertEquals("W1", r.getWellID());
            assertEquals("WB1", r.getWellboreID());
            assertEquals(WellAttributes.TVD_MODE, r.getRendererMode());

            // A pressure log in psi, with rendering type 1, must report the EMW display unit ppg
            // rather than a pressure unit.
            DynamicPorePressureRenderer pp = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(
                    new XYSeriesCollection(_log("PP", "pressure", "psi")), "W1", "WB1", 1);
            assertEquals("ppg", pp.getCurrentSeriesUnit(0));
            assertEquals(1, pp.getRenderingType());
        } finally {
            depth.setUnitString(units[0]);
            density.setUnitString(units[1]);
            emw.setUnitString(units[2]);
            display.setRenderingMode(mode);
        }
    }

    /**
     * Builds one point at x 1.0 and depth 1000 m, with the x unit set in the given category and
     * log id W1-<key>.
     */
    private static DataSeries _log(String key, String category, String unit) {
        UOM x = UOMRegistry.createUOM(category);
        x.setCurrentUnitSymbol(unit);
        UOM y = UOMRegistry.createUOM("Measured Depth");
        y.setCurrentUnitSymbol("m");
        DataSeries s = new DataSeries(key, x, y, false, true);
        s.setLogID("W1-" + key);
        s.add(1.0, 1000.0);
        return s;
    }
}
