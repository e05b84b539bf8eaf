package com.prinonex.xkria.energy.plots.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.ui.util.PBCheckboxLogNode;
import com.prinonex.xkria.app.LogDisplayTestWell;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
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
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Logs put onto a track (needs a screen: xvfb): a log node of the project tree dropped on a track
 * added through the strip's "Add New Track" is read from the project and overlaid; overlaying
 * picks renderer and axis by the log's unit type.
 */
class LogOverlayOnTrackTest {

    @TempDir
    Path store;

    @AfterEach
    void close() throws Exception {
        LogDisplayTestWell.closeAll();
    }

    /** P6 + R2: strip popup "Add New Track", then a GR node dropped on it. */
    @Test
    void droppedLogNodeIsOverlaidOnNewTrack() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        CompareResultChartPanel track = _newTrack(LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store)));
        PBCheckboxLogNode gr = new PBCheckboxLogNode("GR");
        gr.setId("W1-GR");
        gr.setWellID(LogDisplayTestWell.WELL);
        gr.setWellboreID(LogDisplayTestWell.WELLBORE);
        DataFlavor nodes = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\""
                + DefaultMutableTreeNode[].class.getName() + "\"");
        Transferable transfer = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{nodes};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return nodes.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return new DefaultMutableTreeNode[]{gr};
            }
        };
        DropTarget target = track.getDropTarget();
        assertInstanceOf(ChartPanelDropTarget.class, target);

        SwingUtilities.invokeAndWait(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(50, 300),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return transfer;
            }
        }));

        XYPlot plot = track.getChart().getXYPlot();
        DataSeries log = (DataSeries) ((XYSeriesCollection) plot.getDataset(0)).getSeries(0);
        assertEquals("W1-GR", log.getLogID());
        assertEquals(11, log.getItemCount());
        assertInstanceOf(DynamicUnitAndWellMDTVDRenderer.class, plot.getRenderer(0));
        assertTrue(plot.getDomainAxis(0).getLabel().startsWith("GR"), plot.getDomainAxis(0).getLabel());
    }

    /** R3: gamma on a linear axis, pressure with the pore-pressure renderer, sonic on an inverted log axis. */
    @Test
    void overlayPicksRendererAndAxisByUnitType() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        ArrayList<DataSeries> logs = new ArrayList<>();
        for (Component c : LogDisplayTestWell.tracks(mp)) { // DT, GR, PP, RHOB
            logs.add((DataSeries) ((XYSeriesCollection) ((CompareResultChartPanel) c).getChart().getXYPlot().getDataset()).getSeries(0));
        }
        CompareResultChartPanel track = _newTrack(mp);

        SwingUtilities.invokeAndWait(() -> OverlayEventHandler.overlaySeries(track, new ArrayList<>(logs.subList(0, 3)),
                LogDisplayTestWell.WELL, LogDisplayTestWell.WELLBORE));

        XYPlot plot = track.getChart().getXYPlot();
        List<Object> keys = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            keys.add(plot.getDataset(i).getSeriesKey(0).toString());
            assertSame(plot.getDomainAxis(i), plot.getDomainAxisForDataset(i));
        }
        assertEquals(List.of("DT", "GR", "PP"), keys);
        assertInstanceOf(LogarithmicAxisExt.class, plot.getDomainAxis(0));
        assertTrue(plot.getDomainAxis(0).isInverted());
        assertFalse(plot.getDomainAxis(1) instanceof LogarithmicAxisExt);
        assertFalse(plot.getRenderer(1) instanceof DynamicPorePressureRenderer);
        assertInstanceOf(DynamicPorePressureRenderer.class, plot.getRenderer(2));
        assertEquals("PP (psi)", plot.getDomainAxis(2).getLabel());
    }

    /** Adds an empty track through the strip's popup and returns it. */
    private static CompareResultChartPanel _newTrack(Xkria_Log_Master_Panel mp) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : mp.getChartCollectionPanel().getComponentPopupMenu().getComponents()) {
                if (((JMenuItem) item).getText().equals("Add New Track")) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        LogDisplayTestWell.settle();
        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        assertEquals(5, tracks.size());
        return (CompareResultChartPanel) tracks.get(4);
    }
}
