/*
 * Saves the display settings and a wellbore's lithology flag with the project, changes the
 * settings held in memory, then reopens the project and loads them, so the asserts pass only if
 * the saved values come back. The shared settings instance gets its original mode and width back
 * afterward, whether or not the test passes.
 */
package com.prinonex.xkria.energy.plots.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.app.LogDisplayTestWell;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The display settings saved with the project (with the wellbores' lithology flags) come
 * back when the project is opened again.
 */
class DisplaySettingSaveLoadTest {

    @TempDir
    Path store;

    @Test
    void savedDisplaySettingsComeBackWithTheReopenedProject() throws Exception {
        // Lays out the test well's project in the store before it is opened.
        LogDisplayTestWell.layOut(store);
        GenericChartDisplaySetting before = GenericChartDisplaySetting.getInstance();
        // The original values are kept so that the finally block can restore the shared settings
        // instance for other tests.
        int mode = before.getRenderingMode();
        int width = before.getChartPanelWidth();
        try {
            // WB1's lithology flag is set on the opened project before the save, so it is written
            // with the settings.
            PetraBytes_Manager.getInstance().openProject(store.toString()).getWellboreLithlogyStatusHashTable().put("WB1", true);
            before.setRenderingMode(WellAttributes.TVD_MODE);
            before.setChartPanelWidth(321);
            XKriaProjectSettingHandler.getInstance().saveDisplaySetting();
            // Overwritten after the save, so that only the load can bring back TVD and 321.
            before.setRenderingMode(WellAttributes.MD_MODE);
            before.setChartPanelWidth(200);

            // Reopening replaces the active project, so WB1's flag has to come from what was
            // saved.
            PetraBytes_Manager.getInstance().openProject(store.toString());
            XKriaProjectSettingHandler.getInstance().loadDisplaySetting();

            GenericChartDisplaySetting loaded = GenericChartDisplaySetting.getInstance();
            assertEquals(WellAttributes.TVD_MODE, loaded.getRenderingMode());
            assertEquals(321, loaded.getChartPanelWidth());
            assertEquals(true, PetraBytes_Manager.getInstance().getActiveProject().getWellboreLithlogyStatusHashTable().get("WB1"));
        } finally {
            GenericChartDisplaySetting.getInstance().setRenderingMode(mode);
            GenericChartDisplaySetting.getInstance().setChartPanelWidth(width);
        }
    }
}
