/*
 * Each test shows the test well in a fresh temporary store and takes its master panel. It then
 * either adds an empty fifth track through the strip popup or uses one of the four tracks already
 * shown. Logs reach the track by a simulated drop of a tree node, through one of the two overlay
 * dialogs, or by a direct call to OverlayEventHandler. The helpers _drop, _logNode and _newTrack
 * build the drop, the log node and the empty track that several tests share. Every result is read
 * back from the track's JFreeChart plot: its datasets, renderers and domain axes. Each test is
 * skipped when no screen is available, and close() tears everything down afterwards.
 */
package com.prinonex.xkria.energy.plots.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.panels.PB_LogListPanel;
import com.prinonex.petrabytes.ui.util.PBCheckboxLogNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableInfoNode;
import com.prinonex.petrabytes.ui.util.PBTreeLoader;
import com.prinonex.petrabytes.ui.window.DataBrowserTopComponent;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.app.LogDisplayTestWell;
import com.prinonex.xkria.energy.plots.actions.AddHistogramPanelTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddInfoNodeTrack_Action;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramChartPanel;
import com.prinonex.xkria.energy.plots.mod.LogListDialogForOverlay;
import com.prinonex.xkria.energy.plots.mod.LogListDialogForOverlay2;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

/**
 * Logs put onto a track (needs a screen: xvfb): a log node of the project tree dropped on a track
 * added through the strip's "Add New Track" is read from the project and overlaid; overlaying
 * picks renderer and axis by the log's unit type; logs picked in the track's overlay dialog and
 * an info node dropped on an info-node track are drawn too.
 */
class LogOverlayOnTrackTest {

    /**
     * JUnit gives each test a new empty directory, which is passed to LogDisplayTestWell.show as
     * the test well's store.
     */
    @TempDir
    Path store;

    /**
     * Runs after every test, whether it passed or failed, so panels left open by one test cannot
     * change the track counts and indices that the next test relies on.
     */
    @AfterEach
    void close() throws Exception {
        LogDisplayTestWell.closeAll();
    }

    /** Strip popup "Add New Track", then a GR node dropped on it; the open Data Browser ticks GR. */
    @Test
    void droppedLogNodeIsOverlaidOnNewTrack() throws Exception {
        // Skips the test rather than failing it on a headless JVM, because it builds real Swing
        // windows.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The new track is the fifth and starts empty, so whatever lands in its dataset 0 can only
        // come from the drop.
        CompareResultChartPanel track = _newTrack(LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store)));
        DataBrowserTopComponent browser = new DataBrowserTopComponent();
        // The browser is opened on the event thread, and invokeAndWait waits until that is done
        // before its tree is searched.
        SwingUtilities.invokeAndWait(browser::open);
        // The filter accepts any JTree, so this takes the first tree the finder meets in the
        // browser.
        JTree tree = LogDisplayTestWell.find(browser, JTree.class, t -> true);
        PBCheckboxLogNode gr = null;
        // Walks the whole tree depth first and keeps the last checkbox log node labelled GR; if
        // there is none, gr stays null.
        for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            gr = node instanceof PBCheckboxLogNode && node.toString().equals("GR") ? (PBCheckboxLogNode) node : gr;
        }
        // The node must start unticked, so that the isChecked check at the end shows that the drop
        // ticked it.
        assertFalse(gr.isChecked());

        _drop(track, gr);
        LogDisplayTestWell.settle();

        // The dropped log is dataset 0 of the new track; its id joins the prefix W1- to the log
        // name, and the test well's GR log is expected to hold 11 points.
        XYPlot plot = track.getChart().getXYPlot();
        DataSeries log = (DataSeries) ((XYSeriesCollection) plot.getDataset(0)).getSeries(0);
        assertEquals("W1-GR", log.getLogID());
        assertEquals(11, log.getItemCount());
        // Gamma gets the generic unit renderer, and the axis label must begin with the log name;
        // the label is also passed as the failure message.
        assertInstanceOf(DynamicUnitAndWellMDTVDRenderer.class, plot.getRenderer(0));
        assertTrue(plot.getDomainAxis(0).getLabel().startsWith("GR"), plot.getDomainAxis(0).getLabel());
        assertTrue(gr.isChecked());
    }

    /** Track popup "Overlay / Logs": GR and DT picked in the dialog's tree are added to the RHOB track. */
    @Test
    void overlayDialogAddsPickedLogsToTrack() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The shown tracks run DT, GR, PP, RHOB, so index 3 is the RHOB track.
        CompareResultChartPanel rhob = (CompareResultChartPanel) LogDisplayTestWell.tracks(
                LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store))).get(3);
        // The first item of the Overlay submenu is clicked with invokeLater, and the test thread
        // then waits for the dialog to appear, so the test does not depend on when doClick
        // returns.
        JMenu overlay = LogDisplayTestWell.find(rhob.getPopup(), JMenu.class, m -> m.getText().equals("Overlay"));
        SwingUtilities.invokeLater(((JMenuItem) overlay.getMenuComponent(0))::doClick);
        LogListDialogForOverlay dialog = LogDisplayTestWell.waitFor(LogListDialogForOverlay.class);

        // Runs on the event thread and selects every visible row labelled GR or DT; a JTree counts
        // only rows that are currently shown.
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = LogDisplayTestWell.find(dialog, JTree.class, t -> true);
            for (int row = 0; row < tree.getRowCount(); row++) {
                String log = tree.getPathForRow(row).getLastPathComponent().toString();
                if (log.equals("GR") || log.equals("DT")) {
                    tree.addSelectionRow(row);
                }
            }
            // The finally block hides the dialog even if the Overlay button is not found or its
            // action throws.
            try {
                LogDisplayTestWell.find(dialog, JButton.class, b -> b.getText().equals("Overlay")).doClick();
            } finally {
                dialog.setVisible(false);
            }
        });

        // Takes series key 0 of each dataset slot and keeps null for empty slots; containsAll
        // ignores order and extra entries, so only the presence of RHOB, GR and DT is checked.
        XYPlot plot = rhob.getChart().getXYPlot();
        List<Object> logs = new ArrayList<>();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            logs.add(plot.getDataset(i) == null ? null : plot.getDataset(i).getSeriesKey(0));
        }
        assertTrue(logs.containsAll(List.of("RHOB", "GR", "DT")), logs.toString());
    }

    /** The newer overlay dialog adds the picked GR, and a project file closed before stays closed. */
    @Test
    void newOverlayDialogLeavesClosedProjectFileClosed() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        CompareResultChartPanel rhob = (CompareResultChartPanel) LogDisplayTestWell.tracks(
                LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store))).get(3);
        // The manager's active project, which show opened; its file flag is read back at the end.
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();

        SwingUtilities.invokeAndWait(() -> {
            // The project file is marked closed before the dialog loads its tree, and the last
            // assertion checks that overlaying with this dialog did not reopen it.
            project.setFileOpen(false);
            // The dialog is bound to the RHOB track, and its tree is filled explicitly by
            // updateTree before it is searched.
            LogListDialogForOverlay2 dialog = LogListDialogForOverlay2.getInstance(rhob);
            dialog.updateTree();
            JTree tree = LogDisplayTestWell.find(dialog, JTree.class, t -> true);
            // getRowCount is read again on each pass, so rows revealed by expandRow are visited
            // too, and a GR row nested below an expanded row is still reached.
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                if (tree.getPathForRow(row).getLastPathComponent().toString().equals("GR")) {
                    tree.addSelectionRow(row);
                }
            }
            LogDisplayTestWell.find(dialog, JButton.class, b -> b.getText().equals("Overlay")).doClick();
        });

        XYPlot plot = rhob.getChart().getXYPlot();
        List<Object> logs = new ArrayList<>();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            logs.add(plot.getDataset(i) == null ? null : plot.getDataset(i).getSeriesKey(0));
        }
        // Only membership is checked, because the slot the added log takes is not fixed.
        assertTrue(logs.contains("GR"), logs.toString());
        assertFalse(project.isFileOpen());
    }

    /** Track menu "Add Info Node Track", then the wellbore's info node of the project tree dropped on it. */
    @Test
    void droppedInfoNodeDrawsItsRowsAtTheirDepths() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        // Writes an info node file named Cores under the wellbore's infoNodes folder; its two rows
        // are keyed 1020 and core_1080, and both are expected to yield the depths 1020 and 1080.
        Files.createDirectories(store.resolve("Demo/wells/W1/wellbores/WB1/infoNodes"));
        Files.writeString(store.resolve("Demo/wells/W1/wellbores/WB1/infoNodes/Cores"), "{\"value\":["
                + "{\"key\":\"1020\",\"value\":[{\"key\":\"Rock\",\"value\":\"Shale\"},{\"key\":\"Shows\",\"value\":\"Gas\"}]},"
                + "{\"key\":\"core_1080\",\"value\":[{\"key\":\"Rock\",\"value\":\"Sand\"},{\"key\":\"Shows\",\"value\":\"Oil\"}]}]}");
        PBIdentifiableInfoNode cores = null;
        // The project tree is loaded after the file is written so that it can contain the new
        // node, and the last info node met is kept.
        for (Enumeration<?> e = PBTreeLoader.loadProjectTree(PetraBytes_Manager.getInstance().getActiveProject()).depthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            cores = node instanceof PBIdentifiableInfoNode ? (PBIdentifiableInfoNode) node : cores;
        }
        assertEquals("Cores", cores.toString());
        // The action appends an info-node track, which is taken as the last track.
        SystemAction.get(AddInfoNodeTrack_Action.class).performAction();
        LogDisplayTestWell.settle();
        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        AnnotationCompareResultChartPanel track = (AnnotationCompareResultChartPanel) tracks.get(tracks.size() - 1);

        _drop(track, cores);

        // Collects the Y value of every item in every series into a sorted set, so a depth shared
        // by several items counts once; exactly the two row depths must remain.
        Set<Double> depths = new TreeSet<>();
        XYDataset rows = track.getChart().getXYPlot().getDataset();
        for (int s = 0; s < rows.getSeriesCount(); s++) {
            for (int i = 0; i < rows.getItemCount(s); i++) {
                depths.add(rows.getYValue(s, i));
            }
        }
        assertEquals(Set.of(1020.0, 1080.0), depths);
    }

    /** A second log dropped on a histogram track replaces the first one's histogram. */
    @Test
    void secondLogDroppedOnHistogramTrackReplacesTheFirst() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        // The action appends a histogram track, taken as the last track.
        SystemAction.get(AddHistogramPanelTrack_Action.class).performAction();
        LogDisplayTestWell.settle();
        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        HistogramChartPanel histogram = (HistogramChartPanel) tracks.get(tracks.size() - 1);

        // GR is dropped first, then RHOB, on the same histogram track.
        for (String log : List.of("GR", "RHOB")) {
            PBCheckboxLogNode node = _logNode(log);
            _drop(histogram, node);
        }

        // After the second drop only one series remains, and its first bar at 2.4 ± 0.01 is the
        // value expected from RHOB, the log dropped last.
        XYDataset bars = histogram.getChart().getXYPlot().getDataset();
        assertEquals(1, bars.getSeriesCount());
        assertEquals(2.4, bars.getXValue(0, 0), 0.01);
    }

    /** A caliper log dropped on a track is drawn in a colour other than the track background. */
    @Test
    void caliperIsDrawnVisiblyOnItsTrack() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        CompareResultChartPanel track = _newTrack(LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store)));
        // Adds a CALI log with unit "in" and WITSML class Caliper to the store before its node is
        // built.
        LogDisplayTestWell.putLog(store, "CALI", "in", "8.5", "1", "<classWitsml>Caliper</classWitsml>");
        PBCheckboxLogNode cali = _logNode("CALI");

        _drop(track, cali);

        XYPlot plot = track.getChart().getXYPlot();
        assertEquals("CALI", plot.getDataset(0).getSeriesKey(0));
        // If the paint of series 0 equalled the plot background, the caliper curve could not be
        // seen.
        assertNotEquals(plot.getBackgroundPaint(), plot.getRenderer(0).getSeriesPaint(0));
    }

    /** A log dropped on a track ends the drop as done, so the drag source learns the outcome. */
    @Test
    void droppedLogEndsTheDropAsDone() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        CompareResultChartPanel track = _newTrack(LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store)));
        PBCheckboxLogNode gr = _logNode("GR");

        // One drop is made, so exactly one dropComplete(true) is expected; an empty list would
        // mean dropComplete was never called.
        assertEquals(List.of(true), _drop(track, gr));
    }

    /** With density shown in kg/m3, a density log dropped on a track is drawn in g/cm3, and its axis label says g/cm3. */
    @Test
    void droppedDensityLogIsLabelledInTheUnitItIsDrawnIn() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        CompareResultChartPanel track = _newTrack(LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store)));
        PBCheckboxLogNode rhob = _logNode("RHOB");
        // The density category's display unit is global, so it is switched to kg/m3 only for the
        // drop and restored in finally even if the drop throws.
        UnitCategory density = UOMRegistry.getUnitCategoryForName("density");
        String shown = density.getUnitString();
        try {
            density.setUnitString("kg/m3");

            _drop(track, rhob);
        } finally {
            density.setUnitString(shown);
        }

        // The axis is expected to read g/cm3 even though the display unit was kg/m3 while the log
        // was dropped.
        assertEquals("RHOB (g/cm3)", track.getChart().getXYPlot().getDomainAxis(0).getLabel());
    }

    /** Gamma on a linear axis, pressure with the pore-pressure renderer, sonic on an inverted log axis. */
    @Test
    void overlayPicksRendererAndAxisByUnitType() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        ArrayList<DataSeries> logs = new ArrayList<>();
        // Takes series 0 of the first dataset of each of the four shown tracks, in the order DT,
        // GR, PP, RHOB.
        for (Component c : LogDisplayTestWell.tracks(mp)) { // DT, GR, PP, RHOB
            logs.add((DataSeries) ((XYSeriesCollection) ((CompareResultChartPanel) c).getChart().getXYPlot().getDataset()).getSeries(0));
        }
        CompareResultChartPanel track = _newTrack(mp);

        // Overlays DT, GR and PP on the empty fifth track by calling the handler directly on the
        // event thread; new ArrayList copies the sublist view.
        SwingUtilities.invokeAndWait(() -> OverlayEventHandler.overlaySeries(track, new ArrayList<>(logs.subList(0, 3)),
                LogDisplayTestWell.WELL, LogDisplayTestWell.WELLBORE));

        XYPlot plot = track.getChart().getXYPlot();
        List<Object> keys = new ArrayList<>();
        // For each of the three slots, the axis at that index must be the one mapped to its
        // dataset, so each log has its own domain axis.
        for (int i = 0; i < 3; i++) {
            keys.add(plot.getDataset(i).getSeriesKey(0).toString());
            assertSame(plot.getDomainAxis(i), plot.getDomainAxisForDataset(i));
        }
        assertEquals(List.of("DT", "GR", "PP"), keys);
        // DT in slot 0 is on an inverted log axis, GR in slot 1 uses neither a log axis nor the
        // pore-pressure renderer, and PP in slot 2 uses that renderer with its axis in psi.
        assertInstanceOf(LogarithmicAxisExt.class, plot.getDomainAxis(0));
        assertTrue(plot.getDomainAxis(0).isInverted());
        assertFalse(plot.getDomainAxis(1) instanceof LogarithmicAxisExt);
        assertFalse(plot.getRenderer(1) instanceof DynamicPorePressureRenderer);
        assertInstanceOf(DynamicPorePressureRenderer.class, plot.getRenderer(2));
        assertEquals("PP (psi)", plot.getDomainAxis(2).getLabel());
    }

    /**
     * Drops the node of the project tree on the track, as a drag from the Data Browser does, and
     * returns the outcomes the drop reported as done.
     */
    private static List<Boolean> _drop(ChartPanel track, DefaultMutableTreeNode node) throws Exception {
        // The transferable offers only the tree-node flavor, and getTransferData returns a
        // one-element node array whatever flavor is asked for.
        DataFlavor nodes = PB_LogListPanel.NODES_FLAVOR;
        Transferable transfer = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{nodes};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return nodes.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return new DefaultMutableTreeNode[]{node};
            }
        };
        // The track must carry the program's ChartPanelDropTarget, otherwise this drop would not
        // exercise the program's drop handling.
        DropTarget target = track.getDropTarget();
        assertInstanceOf(ChartPanelDropTarget.class, target);

        // Outside a real drag the event has no live source of data, so getTransferable and
        // dropComplete are overridden; the drop lands at (50, 300) with copy as both the drop
        // action and the source actions.
        List<Boolean> done = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(50, 300),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return transfer;
            }

            @Override
            public void dropComplete(boolean success) {
                done.add(success);
            }
        }));
        // Read after invokeAndWait returns, so the list holds every outcome that drop reported
        // before it returned.
        return done;
    }

    /** The tree node of the test well's log of that name, as the Data Browser lists it. */
    private static PBCheckboxLogNode _logNode(String name) {
        // A fresh node not taken from any tree: it carries only the name, the id W1-<name> and the
        // test well's well and wellbore ids.
        PBCheckboxLogNode node = new PBCheckboxLogNode(name);
        node.setId("W1-" + name);
        node.setWellID(LogDisplayTestWell.WELL);
        node.setWellboreID(LogDisplayTestWell.WELLBORE);
        return node;
    }

    /** Adds an empty track through the strip's popup and returns it. */
    private static CompareResultChartPanel _newTrack(Xkria_Log_Master_Panel mp) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Clicks every popup entry labelled Add New Track; every component of the popup is
            // cast to JMenuItem.
            for (Component item : mp.getChartCollectionPanel().getComponentPopupMenu().getComponents()) {
                if (((JMenuItem) item).getText().equals("Add New Track")) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        LogDisplayTestWell.settle();
        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        // The well shows four tracks, so exactly five must exist after the click, and the new one
        // is at index 4.
        assertEquals(5, tracks.size());
        return (CompareResultChartPanel) tracks.get(4);
    }
}
