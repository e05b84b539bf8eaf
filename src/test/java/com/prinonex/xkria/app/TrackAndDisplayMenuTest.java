/*
 * Exercises the main window's Track, Display and Module Tracks menus on the well window of the
 * inherited master panel mp. Items are clicked through the local click helper, which passes the
 * inherited main frame to LogDisplayTestWell.click. The tests share one window, so they count
 * tracks before and after a click, or they work on the track they just added, which is found at
 * the end of the strip. The display test instead relies on the window holding at least two tracks
 * when it starts.
 */
package com.prinonex.xkria.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PorePressureOutputPanel;
import com.prinonex.xkria.energy.plots.mod.SeismicCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.CoreDepthImagePanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiHistogramPanel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.energy.plots.ui.panels.PB_JXTaskPaneContainer;
import com.prinonex.xkria.energy.plots.ui.panels.PlugDepthImagePanel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;
import org.junit.jupiter.api.Test;

/**
 * The main window's Track and Display menus act on the well window of the active wellbore (needs
 * a screen: xvfb): each track action adds its kind of track, on the window's depth range; the
 * display moves the selected track, zooms out and switches the depth unit.
 */
class TrackAndDisplayMenuTest extends LogDisplayTestProgram {

    /** Each track-adding item of the Track menu appends its kind of track. */
    @Test
    void eachTrackActionAddsItsTrackType() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Each row is a menu item's text followed by the classes of the tracks it adds, in order.
        // The row length minus one is the expected number of new tracks; for example, "Add Plug
        // Depth Track" adds a PlugDepthCompareResultChartPanel and then a PlugDepthImagePanel.
        Object[][] expected = {
            {"Add New Track", CompareResultChartPanel.class}, {"Add Depth Track", CompareResultChartPanel.class},
            {"Add Core Depth Track", CoreAreaCompareResultChartPanel.class},
            {"Add Plug Depth Track", PlugDepthCompareResultChartPanel.class, PlugDepthImagePanel.class},
            {"Add Seismic Track", SeismicCompareResultChartPanel.class},
            {"Add Info Node Track", AnnotationCompareResultChartPanel.class},
            {"Add Annotation Track", AnnotationCompareResultChartPanel.class},
            {"Add Histogram Track", HistogramCompareResultChartPanel.class},
            {"Add New Histogram Track", HistogramChartPanel.class}, {"Add Multi Histogram Track", MultiHistogramPanel.class},
            {"Add Pore Pressure Track", PorePressureOutputPanel.class}, {"Add Image Track", AreaPanel.class},
            {"Add Core Image Track", CoreDepthImagePanel.class}, {"Add Multi Image Track", MultiImagePanel2.class},
            {"Add Plug Image Track", PlugDepthImagePanel.class}};
        for (Object[] row : expected) {
            // Recounted for each row, since earlier rows have already added tracks.
            int before = LogDisplayTestWell.tracks(mp).size();
            click("Track", (String) row[0]);
            List<Component> tracks = LogDisplayTestWell.tracks(mp);
            assertEquals(row.length - 1, tracks.size() - before, (String) row[0]);
            for (int i = 1; i < row.length; i++) {
                // New tracks follow the existing ones, so the i-th class of the row matches the
                // track at index before + i − 1.
                Component added = tracks.get(before + i - 1);
                // assertSame on the class demands that exact class; a subclass fails.
                assertSame(row[i], added.getClass(), (String) row[0]);
                if (added instanceof ChartPanel) { // both axes, or the track cannot place what it shows
                    assertNotNull(((ChartPanel) added).getChart().getXYPlot().getDomainAxis(), (String) row[0]);
                    assertNotNull(((ChartPanel) added).getChart().getXYPlot().getRangeAxis(), (String) row[0]);
                }
            }
        }
    }

    /** A track action run again after the active wellbore changed to one with no open window adds no track. */
    @Test
    void trackActionAddsNothingWhenNoWindowShowsTheActiveWellbore() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Runs the action once with WB1 active, so that the second run below repeats an action
        // that has already been used.
        click("Track", "Add Core Depth Track");
        int before = LogDisplayTestWell.tracks(mp).size();
        // WB2 is not laid out, so no open window shows it.
        project.setActiveWellbore(LogDisplayTestWell.WELL, "WB2");
        try {
            click("Track", "Add Core Depth Track");
        } finally {
            project.setActiveWellbore(LogDisplayTestWell.WELL, LogDisplayTestWell.WELLBORE);
        }
        assertEquals(before, LogDisplayTestWell.tracks(mp).size());
    }

    /** Move the selected track right, zoom out to the logs, switch the depth unit m to ft and back. */
    @Test
    void displayMenuMovesZoomsAndSwitchesDepthUnit() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        Component first = tracks.get(0);
        // Selection is set on the Resizable wrapper, which is the parent of the component that
        // tracks() returns.
        SwingUtilities.invokeAndWait(() -> ((Resizable) first.getParent()).setSelected(true));
        click("Display", "Move Selected Track Right");
        // The selected track and its right-hand neighbour must have swapped places.
        assertSame(first, LogDisplayTestWell.tracks(mp).get(1));
        assertSame(tracks.get(1), LogDisplayTestWell.tracks(mp).get(0));

        ValueAxis depth = ((ChartPanel) first).getChart().getXYPlot().getRangeAxis();
        // Narrows the depth axis inside the logs' 1000–1100 m interval, so that Zoom Out has
        // something to widen.
        SwingUtilities.invokeAndWait(() -> depth.setRange(1040, 1060));
        click("Display", "Zoom Out");
        // After zooming out, the range must cover the whole logged interval, from 1000 to 1100 m.
        assertTrue(depth.getRange().contains(1000) && depth.getRange().contains(1100), depth.getRange().toString());

        // The metre range is kept to check the conversion and the round trip.
        Range metres = depth.getRange();
        click("Display", "Depth Unit", "ft");
        assertTrue(depth.getLabel().endsWith("(ft)"), depth.getLabel());
        String schematic = mp.getRowHeaderPanel().getWellChart().getChart().getXYPlot().getRangeAxis().getLabel();
        // Spaces are removed so that only the unit suffix of the well schematic's depth label is
        // compared.
        assertTrue(schematic.replace(" ", "").endsWith("(ft)"), schematic); // a well without tubulars
        // The bound is converted, not relabelled; for example, an upper bound of 1100 m would
        // become about 3608.9 ft.
        assertEquals(metres.getUpperBound() / 0.3048, depth.getUpperBound(), 0.01);
        click("Display", "Depth Unit", "m");
        assertTrue(depth.getLabel().endsWith("(m)"), depth.getLabel());
        // Switching back to m restores the original bound within 0.01.
        assertEquals(metres.getUpperBound(), depth.getUpperBound(), 0.01);
    }

    /** Tracks added to the window open on its depth range, and the other tracks stay on it. */
    @Test
    void addedTracksOpenOnTheWindowsDepthRange() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // A range inside the logged data, which every track should adopt.
        Range shown = new Range(1020, 1080);
        SwingUtilities.invokeAndWait(() -> mp.setDisplayRange(shown, false));
        // The first item comes from Module Tracks and the rest from Track; item[1] serves as the
        // failure message.
        String[][] items = {{"Module Tracks", "Fracture Gradients"}, {"Track", "Add Seismic Track"},
            {"Track", "Add Info Node Track"}, {"Track", "Add Pore Pressure Track"}};
        for (String[] item : items) {
            click(item);
            List<Component> tracks = LogDisplayTestWell.tracks(mp);
            // Checks both the first, existing track and the last, just-added one, and expects both
            // to be chart panels.
            for (Component track : List.of(tracks.get(0), tracks.get(tracks.size() - 1))) {
                // Range.equals compares both bounds exactly, so the range must be 1020–1080 with
                // no padding.
                assertEquals(shown, ((ChartPanel) track).getChart().getXYPlot().getRangeAxis().getRange(), item[1]);
            }
        }
    }

    /** On a multi image track showing two images, Stack and then Tile lays them out in two columns again. */
    @Test
    void multiImageTrackTilesInTwoColumnsAfterStacking() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        click("Track", "Add Multi Image Track");
        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        MultiImagePanel2 images = (MultiImagePanel2) tracks.get(tracks.size() - 1);
        SwingUtilities.invokeAndWait(() -> {
            // Builds two image nodes, a and b, under the HDF path "images", and shows them in the
            // track on the event thread.
            ArrayList<PBIdentifiableCoreImageNode> nodes = new ArrayList<>();
            for (String id : new String[]{"a", "b"}) {
                PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode(id);
                node.setHdfPath("images");
                node.setId(id);
                nodes.add(node);
            }
            images.showView(nodes);
            for (String button : new String[]{"Stack images", "Tile images"}) {
                // Clicks Stack and then Tile, finding each button by its tooltip; a missing button
                // makes find return null and the test fail.
                LogDisplayTestWell.find(images, JButton.class, b -> button.equals(b.getToolTipText())).doClick();
            }
        });
        // find searches depth-first and returns the first task pane container inside the track.
        PB_JXTaskPaneContainer grid = LogDisplayTestWell.find(images, PB_JXTaskPaneContainer.class, c -> true);
        assertEquals(2, ((GridLayout) grid.getLayout()).getColumns());
    }

    /**
     * Menu paths start at a top-level menu of the main frame, e.g. ("Display", "Depth Unit",
     * "ft").
     */
    private static void click(String... path) throws Exception {
        LogDisplayTestWell.click(main, path);
    }
}
