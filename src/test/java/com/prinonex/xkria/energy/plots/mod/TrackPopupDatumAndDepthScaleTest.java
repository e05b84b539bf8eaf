package com.prinonex.xkria.energy.plots.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.xkria.app.LogDisplayTestWell;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A log track's popup (needs a screen: xvfb): the datum chosen on one track is stored for the
 * wellbore and taken by every track, and "Depth Scale / TVD" switches all tracks to TVD.
 */
class TrackPopupDatumAndDepthScaleTest {

    @TempDir
    Path store;

    @AfterEach
    void close() throws Exception {
        LogDisplayTestWell.closeAll();
    }

    @Test
    void datumAndDepthScaleChosenOnOneTrackApplyToAll() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        List<Component> tracks = LogDisplayTestWell.tracks(LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store)));
        CompareResultChartPanel gr = (CompareResultChartPanel) tracks.get(1);

        _click(gr, "Depth Datum", "GL");
        assertEquals(2, PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(LogDisplayTestWell.WELLBORE));
        for (Component c : tracks) {
            CompareResultChartPanel cp = (CompareResultChartPanel) c;
            assertEquals(2, cp.getDatum());
            assertTrue(cp.getChart().getXYPlot().getRangeAxis().getLabel().contains("GL"), cp.getChart().getXYPlot().getRangeAxis().getLabel());
        }

        _click(gr, "Depth Scale", "TVD");
        for (Component c : tracks) {
            CompareResultChartPanel cp = (CompareResultChartPanel) c;
            assertEquals(WellAttributes.TVD_MODE, cp.getMode());
            assertTrue(cp.getChart().getXYPlot().getRangeAxis().getLabel().startsWith("TVD"), cp.getChart().getXYPlot().getRangeAxis().getLabel());
        }
    }

    private static void _click(CompareResultChartPanel cp, String menu, String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component m : cp.getPopup().getComponents()) {
                if (m instanceof JMenu && ((JMenu) m).getText().equals(menu)) {
                    for (Component i : ((JMenu) m).getMenuComponents()) {
                        if (((JMenuItem) i).getText().equals(item)) {
                            ((JMenuItem) i).doClick();
                        }
                    }
                }
            }
        });
        LogDisplayTestWell.settle();
    }
}
