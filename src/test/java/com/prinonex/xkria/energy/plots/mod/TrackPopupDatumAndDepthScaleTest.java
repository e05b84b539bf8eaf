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

import org.jfree.chart.axis.ValueAxis;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A log track's popup (needs a screen: xvfb): the datum chosen on one track is stored for the
 * wellbore and taken by every track, "Depth Scale / TVD" switches all tracks to TVD, "Depth Unit"
 * converts the whole display and "Add Depth Axis" adds a drawn depth axis beside the track.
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

    /** As the main window's Display / Depth Unit: every track's depth axis and label, not only this one's. */
    @Test
    void depthUnitChosenOnOneTrackConvertsTheWholeDisplay() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        double metres = mp.getDisplayRange().getUpperBound();

        _click((CompareResultChartPanel) tracks.get(1), "Depth Unit", "ft");
        for (Component c : tracks) {
            ValueAxis depth = ((CompareResultChartPanel) c).getChart().getXYPlot().getRangeAxis();
            assertTrue(depth.getLabel().endsWith("(ft)"), depth.getLabel());
            assertEquals(metres / 0.3048, depth.getUpperBound(), 0.01);
        }
        _click((CompareResultChartPanel) tracks.get(1), "Depth Unit", "m");
    }

    /** The axis panel is wide enough for its label and ticks, so that its plot area is drawn. */
    @Test
    void addDepthAxisDrawsTheAxis() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        _click((CompareResultChartPanel) LogDisplayTestWell.tracks(mp).get(1), null, "Add Depth Axis");

        CompareResultChartPanel axis = (CompareResultChartPanel) LogDisplayTestWell.tracks(mp).get(2);
        assertEquals("pb.depth.axis", axis.getId());
        SwingUtilities.invokeAndWait(() -> axis.paintImmediately(axis.getVisibleRect()));
        assertTrue(axis.getScreenDataArea().getWidth() > 0, axis.getScreenDataArea().toString());
    }

    /** Clicks the popup's item, inside the named submenu unless menu is null. */
    private static void _click(CompareResultChartPanel cp, String menu, String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component m : cp.getPopup().getComponents()) {
                if (menu == null && m instanceof JMenuItem && ((JMenuItem) m).getText().equals(item)) {
                    ((JMenuItem) m).doClick();
                }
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
