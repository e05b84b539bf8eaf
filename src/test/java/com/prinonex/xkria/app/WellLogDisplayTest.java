/*
 * Opens a demo well from a temporary store with LogDisplayTestWell.show and inspects the Swing and
 * JFreeChart objects inside the log master panel it returns. Each test is skipped when no display
 * is available. Two tests rewrite the wellbore's wellCompletion file after the window is up. They
 * then call updateCaliperOnWellDesign on the event thread, so the header rebuilds its completion
 * labels from that file. The overlay test applies a saved master-panel setting on the event thread
 * and expects the restored track to follow the four log tracks. LogDisplayTestWell.closeAll runs
 * after every test.
 */
package com.prinonex.xkria.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.WellDesignPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The well window's log display (needs a screen: xvfb): the wellbore's logs become one track each
 * beside the well-design header, which labels the completions, and a saved overlay track comes back
 * with all its logs.
 */
class WellLogDisplayTest {

    /**
     * JUnit hands each test a fresh directory; show builds the demo project under it, and the
     * completion tests write into Demo/wells/W1/wellbores/WB1 inside it.
     */
    @TempDir
    Path store;

    @AfterEach
    void close() throws Exception {
        LogDisplayTestWell.closeAll();
    }

    /** Header and depth scroll bar, one track per log, inverted depth, renderer by unit type. */
    @Test
    void eachLogBecomesATrackWithInvertedDepthAndItsUnitTypesRenderer() throws Exception {
        // assumeFalse makes a headless JVM skip the test instead of failing it, because Swing
        // windows cannot be created there.
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));

        // The row header of a JScrollPane scrolls vertically with the tracks but not horizontally,
        // so the well design stays beside whichever tracks are in view.
        assertInstanceOf(WellDesignPanel.class, mp.getjScrollPane1().getRowHeader().getView());
        assertTrue(mp.getDepthScrollBar() != null);
        List<String> titles = new ArrayList<>();
        // Every component returned by tracks is cast to CompareResultChartPanel, so any other kind
        // of component in the list would fail the test with a ClassCastException.
        for (Component c : LogDisplayTestWell.tracks(mp)) {
            XYPlot plot = ((CompareResultChartPanel) c).getChart().getXYPlot();
            String log = ((CompareResultChartPanel) c).getChart().getTitle().getText();
            titles.add(log);
            // The range axis carries depth; inverting it puts the shallow end at the top.
            assertTrue(plot.getRangeAxis().isInverted(), log);
            // The axis range must cover both 1000 and 1100, the depths the test expects the demo
            // logs to span.
            assertTrue(plot.getRangeAxis().getRange().contains(1000) && plot.getRangeAxis().getRange().contains(1100), log);
            // The first series' log ID is the well name plus the track title, so a track titled GR
            // must hold the series W1-GR.
            assertEquals("W1-" + log, ((DataSeries) ((XYSeriesCollection) plot.getDataset()).getSeries(0)).getLogID());
            assertInstanceOf(DynamicUnitAndWellMDTVDRenderer.class, plot.getRenderer(), log);
            // This is true for the PP track alone, because the expected value is log.equals("PP");
            // every other track must use a renderer that is not the pore pressure subtype.
            assertEquals(log.equals("PP"), plot.getRenderer() instanceof DynamicPorePressureRenderer, log);
        }
        // The list is in layout order, so this checks both which tracks exist and that they appear
        // in alphabetical order.
        assertEquals(Arrays.asList("DT", "GR", "PP", "RHOB"), titles);
    }

    /** The well design header labels each completion once, however often the caliper update refreshes it. */
    @Test
    void completionLabelsAppearOnceAfterRefreshes() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        // The file is written after the window is shown, so the single PKR item at 1050–1051 can
        // only reach the header through the refresh below.
        Files.writeString(store.resolve("Demo/wells/W1/wellbores/WB1/wellCompletion"), "<wellCompletion><item>"
                + "<abbreviation>PKR</abbreviation><depth>1050</depth><endDepth>1051</endDepth></item></wellCompletion>");

        // invokeAndWait runs the refreshes on the event thread and blocks until they finish, so
        // the annotations read below are complete.
        SwingUtilities.invokeAndWait(() -> {
            // Three refreshes in a row: if the labels were appended again on each refresh, the
            // list would hold 1050.0 more than once.
            for (int i = 0; i < 3; i++) {
                mp.updateCaliperOnWellDesign();
            }
        });

        WellDesignPanel header = (WellDesignPanel) mp.getjScrollPane1().getRowHeader().getView();
        List<Object> labels = new ArrayList<>();
        for (Object a : header.getWellChart().getChart().getXYPlot().getAnnotations()) {
            // Only the Y of each PKR label is kept; the expected 1050.0 shows the label sits at
            // the item's depth, not its endDepth.
            if (a instanceof XYTextAnnotation && ((XYTextAnnotation) a).getText().equals("PKR")) {
                labels.add(((XYTextAnnotation) a).getY());
            }
        }
        assertEquals(List.of(1050.0), labels);
    }

    /** A completion without an abbreviation gets no label, and the completions after it still do. */
    @Test
    void completionsAfterOneWithoutAbbreviationAreLabelled() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        // The first item has no abbreviation element, and the PKR item comes after it.
        Files.writeString(store.resolve("Demo/wells/W1/wellbores/WB1/wellCompletion"), "<wellCompletion>"
                + "<item><depth>1020</depth><endDepth>1021</endDepth></item>"
                + "<item><abbreviation>PKR</abbreviation><depth>1050</depth><endDepth>1051</endDepth></item></wellCompletion>");

        SwingUtilities.invokeAndWait(mp::updateCaliperOnWellDesign);

        WellDesignPanel header = (WellDesignPanel) mp.getjScrollPane1().getRowHeader().getView();
        List<Object> labels = new ArrayList<>();
        for (Object a : header.getWellChart().getChart().getXYPlot().getAnnotations()) {
            if (a instanceof XYTextAnnotation) {
                labels.add(((XYTextAnnotation) a).getText());
            }
        }
        // Only the presence of PKR is asserted; nothing is checked for the item without an
        // abbreviation.
        assertTrue(labels.contains("PKR"), labels.toString());
    }

    /** A saved track of two logs is restored as one track with both, and is cached. */
    @Test
    void savedOverlayTrackIsRestoredWithBothLogs() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Xkria_Log_Master_Panel mp = LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store));
        XKria_ChartPanel_Settings track = new XKria_ChartPanel_Settings();
        // The IDs use the W1-<log> form that the track test above reads back from the series.
        track.setInputIDs(Arrays.asList("W1-GR", "W1-RHOB"));
        XKria_MasterPanel_Settings view = new XKria_MasterPanel_Settings();
        view.getChartPanelSettingList().add(track);

        // The view holds a single track setting, so applying it should add exactly one chart to
        // the scrollable panel.
        SwingUtilities.invokeAndWait(() -> new XKriaSubViewsUtility().applyMasterPanelSetings(view, mp,
                mp.getScrollablePanelComponent(), XKria_ChartPanel_Settings.NON_FIXED_PANEL, false));

        List<Component> tracks = LogDisplayTestWell.tracks(mp);
        // The four log tracks come first, so the restored track is at index 4.
        assertEquals(5, tracks.size());
        CompareResultChartPanel restored = (CompareResultChartPanel) tracks.get(4);
        XYPlot plot = restored.getChart().getXYPlot();
        List<Object> logs = new ArrayList<>();
        // Each log sits in its own dataset slot; slots that are null are skipped. The key of
        // series 0 is the bare log name, with no W1- prefix.
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            if (plot.getDataset(i) != null) {
                logs.add(plot.getDataset(i).getSeriesKey(0).toString());
            }
        }
        assertEquals(Arrays.asList("GR", "RHOB"), logs);
        assertTrue(ChartPanelCacheRegistry.getInstance().getChartPanels().contains(restored));
    }
}
