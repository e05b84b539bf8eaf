/*
 * Drives module tracks through the real menus and synthetic mouse drags, then checks what the
 * modules stored by reading it back. Each test opens a track with LogDisplayTestWell.click on the
 * inherited main frame and takes it as the last track of the inherited master panel mp. It then
 * drags with LogDisplayTestWell.drag, which turns data values into screen points on the track's
 * first axes. Finally it reads the stored result through PB_Log_IO_Manager or NCT_Module_Manager.
 * The NCT tests switch the depth scale to TVD before dragging, so the screen points come from the
 * rescaled axis.
 */
package com.prinonex.xkria.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.nct.util.NCTInputChartPanel;
import com.prinonex.xkria.nct.util.NCT_Interval_Segment;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Editing module tracks by dragging in the running program (needs a screen: xvfb), on the tracks
 * the Module Tracks menu opens in the well window: an effective stress ratio point dragged from
 * 0.7 to 0.8 is stored as 0.8, and the first drag on a fresh density NCT track (depth scale TVD)
 * draws a trend segment and stores it.
 */
class ModuleTrackDragTest extends LogDisplayTestProgram {

    @Test
    void draggedShminRatioIsStoredAsTheRatio() throws Exception {
        // Skips rather than fails without a display, because the menus and the drag need real
        // windows.
        assumeFalse(GraphicsEnvironment.isHeadless());
        LogDisplayTestWell.click(main, "Module Tracks", "Default Template", "horizontal.stress.shmin_esr");
        EffectiveStressChartPanel esr = assertInstanceOf(EffectiveStressChartPanel.class, _lastTrack());
        // The ratio curve is series 0 of dataset 0; X holds the ratio and Y the depth, so its
        // first point gives the depth to start the drag on.
        DataSeries ratio = (DataSeries) ((XYSeriesCollection) esr.getChart().getXYPlot().getDataset(0)).getSeries(0);
        double depth = ratio.getY(0).doubleValue();
        // Confirms the drag starts on an existing point: the first stored ratio is 0.7.
        assertEquals(0.7, ratio.getX(0).doubleValue(), 1e-9);

        // Moves the point from (0.7, depth) to (0.8, depth + 10), so both the ratio and the depth
        // of the point change.
        LogDisplayTestWell.drag(esr, 0.7, depth, 0.8, depth + 10);

        String path = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        // Reads back the special log ShminEffectiveStressRatio of W1/WB1 from the project's store,
        // not from the chart.
        String xml = PB_Log_IO_Manager.getInstance(path).getSpecialLogDataset("Demo", LogDisplayTestWell.WELL, LogDisplayTestWell.WELLBORE,
                "ShminEffectiveStressRatio");
        // "esr" is only the key given to the rebuilt series.
        DataSeries stored = PB_Data_Accessor.getInstance(path).getSeriesFromObjLog("esr", ObjLog.Factory.parse(xml));
        // The tolerances (0.01 on ratio, 2 m on depth) absorb the rounding of drag points to whole
        // pixels.
        assertEquals(0.8, stored.getX(0).doubleValue(), 0.01);
        assertEquals(depth + 10, stored.getY(0).doubleValue(), 2);
    }

    @Test
    void firstDragOnAFreshNctTrackDrawsAndStoresASegment() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        LogDisplayTestWell.click(main, "Module Tracks", "Default Template", "density NCT");
        NCTInputChartPanel nct = assertInstanceOf(NCTInputChartPanel.class, _lastTrack());
        // In the popup's "Depth Scale" submenu, item 1 is TVD; it is clicked on the event thread
        // like any Swing action.
        SwingUtilities.invokeAndWait(() -> {
            for (Component m : nct.getPopupMenu().getComponents()) {
                if (m instanceof JMenu && ((JMenu) m).getText().equals("Depth Scale")) {
                    ((JMenuItem) ((JMenu) m).getMenuComponent(1)).doClick(); // TVD
                }
            }
        });
        // Lets the rescaled track redraw, so that drag computes its screen points from the new
        // axis rather than the old one.
        LogDisplayTestWell.settle();

        // On a track with no segments yet, the drag from (2.2, 1020) to (2.5, 1080) should draw
        // one segment from start to end.
        LogDisplayTestWell.drag(nct, 2.2, 1020, 2.5, 1080);

        // The manager is keyed by module ID, data kind, well and wellbore; the segments are read
        // back from the store under "density".
        SegmentEncapsulator stored = NCT_Module_Manager.getInstance("xkria.nct.density.pp", "density", LogDisplayTestWell.WELL,
                LogDisplayTestWell.WELLBORE).getNCTSegmentFromHDF("density");
        NCT_Interval_Segment segment = (NCT_Interval_Segment) stored.getSegment(0);
        // Each end must match the drag within 0.02 in density and 2 m in depth.
        assertEquals(2.2, segment.getX1(), 0.02);
        assertEquals(1020, segment.getY1(), 2);
        assertEquals(2.5, segment.getX2(), 0.02);
        assertEquals(1080, segment.getY2(), 2);
    }

    @Test
    void segmentDrawnOverAMiddleSegmentKeepsTheSegmentBelow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        NCT_Module_Manager manager = NCT_Module_Manager.getInstance("xkria.nct.density.pp", "density", LogDisplayTestWell.WELL,
                LogDisplayTestWell.WELLBORE);
        // Empties the stored segments so the test starts from none, whatever earlier tests left;
        // the finally block empties them again.
        manager.saveNCTSegmentToHDF(new SegmentEncapsulator());
        try {
            LogDisplayTestWell.click(main, "Module Tracks", "Default Template", "density NCT");
            NCTInputChartPanel nct = assertInstanceOf(NCTInputChartPanel.class, _lastTrack());
            SwingUtilities.invokeAndWait(() -> {
                for (Component m : nct.getPopupMenu().getComponents()) {
                    if (m instanceof JMenu && ((JMenu) m).getText().equals("Depth Scale")) {
                        ((JMenuItem) ((JMenu) m).getMenuComponent(1)).doClick(); // TVD
                    }
                }
            });
            LogDisplayTestWell.settle();

            // Three separate segments: 1005–1020, 1040–1060 and 1080–1095 m.
            LogDisplayTestWell.drag(nct, 2.2, 1005, 2.2, 1020);
            LogDisplayTestWell.drag(nct, 2.3, 1040, 2.3, 1060);
            LogDisplayTestWell.drag(nct, 2.2, 1080, 2.2, 1095);
            // covers the middle segment, which is dropped; the upper and lower ones stay
            LogDisplayTestWell.drag(nct, 2.45, 1030, 2.45, 1070);

            SegmentEncapsulator stored = manager.getNCTSegmentFromHDF("density");
            List<Double> tops = new ArrayList<>();
            // Rounds each top to the nearest 5 m, e.g. 1029.6 / 5 = 205.92, which rounds to 206
            // and gives 1030; the tops are sorted because map order is not relied on.
            stored.getSegmentsMap().values().forEach(segment -> tops.add((double) Math.round(segment.getY1() / 5) * 5));
            Collections.sort(tops);
            // 1040 is gone and 1030 is new: the middle segment was replaced, and the upper and
            // lower ones kept.
            assertEquals(List.of(1005.0, 1030.0, 1080.0), tops);
        } finally {
            manager.saveNCTSegmentToHDF(new SegmentEncapsulator());
        }
    }

    /**
     * A menu adds its track at the end of the strip, so the newest track is the last one in strip
     * order.
     */
    private static Component _lastTrack() {
        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        return tracks.get(tracks.size() - 1);
    }
}
