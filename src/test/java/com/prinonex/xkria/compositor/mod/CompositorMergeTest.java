/*
 * Starts the whole program on a temporary project store and drives the density compositor through
 * the Swing event thread. The first test selects the well's RHOB log, builds and stores the
 * composite, reads it back from the project's HDF file and finds the output track next to the
 * input track. The second test gives the well a path that turns horizontal and checks where a
 * TVD-mode merge stops. Each test closes all windows in a finally block so the next program start
 * finds nothing open. Both tests are skipped when there is no display.
 */
package com.prinonex.xkria.compositor.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.app.LogDisplayTestWell;
import com.prinonex.xkria.app.ModuleTestProject;
import com.prinonex.xkria.app.XKriaMain;
import com.prinonex.xkria.app.XKriaModuleTracks;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.compositor.util.CompositorOutputChartPanel;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.TopComponent;

/**
 * In the running program (needs a screen: xvfb) the density compositor track opens in the well
 * window; clicking the well's density log merges it into the composite, which is stored as the
 * module's output, and "Add density Composite Output" puts the output track right after it.
 */
class CompositorMergeTest {

    /**
     * The same well name is used to lay out the project and to read the stored log back.
     */
    private static final String WELL = "W-COMP";

    /**
     * JUnit makes a fresh directory for each test, so each program start sees only the project
     * laid out by that test.
     */
    @TempDir
    Path store;

    @Test
    void clickedLogIsMergedStoredAndShownInTheOutputTrack() throws Exception {
        // The program opens real windows, so a headless run skips the test instead of failing it.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // After the log name and unit come depth and value pairs: 2.3 at 1000 m and 2.4 at 1001 m.
        ModuleTestProject.layOut(store, WELL, new Object[]{"RHOB", "g/cm3", 1000, 2.3, 1001, 2.4});
        JFrame main = XKriaMain.start(store.toString());
        // A one-element array lets the lambdas on the event thread hand the panel back to the test
        // thread.
        CompositorInputChartPanel[] input = new CompositorInputChartPanel[1];
        try {
            // invokeAndWait runs the block on the Swing thread and blocks until it finishes, so UI
            // state is complete before the test continues.
            SwingUtilities.invokeAndWait(() -> {
                input[0] = (CompositorInputChartPanel) XKriaModuleTracks.openTrack(Compositor_Module_Manager.class.getName(), "density");
                XYPlot plot = input[0].getChart().getXYPlot();
                // Searches every dataset of the plot for the RHOB series and skips the panel's own
                // output series, which must not be selected as input.
                for (int i = 0; i < plot.getDatasetCount(); i++) {
                    for (Object s : ((XYSeriesCollection) plot.getDataset(i)).getSeries()) {
                        if (s != input[0].getOutputSeries() && "RHOB".equals(((DataSeries) s).getKey())) {
                            input[0].setCurrentSelectedSeries((DataSeries) s);
                        }
                    }
                }
                input[0].generateComposite();
            });
            // the composite is stored on a later turn of the event thread
            SwingUtilities.invokeAndWait(() -> input[0].addCompositeEventHandler());

            // Reads through the active project's HDF file path, the same store the program wrote
            // the composite to.
            PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
            DataSeries stored = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getCompositorLog(project, WELL, ModuleTestProject.wellbore(WELL), "density");
            // Both input samples were merged; the second keeps 2.4 at 1001 m.
            assertEquals(2, stored.getItemCount());
            assertEquals(2.4, stored.getX(1).doubleValue(), 1e-6);
            assertEquals(1001, stored.getY(1).doubleValue(), 1e-6);
            // Walks up from the input panel to the panel that holds every track of the well
            // window.
            Xkria_Log_Master_Panel mp = (Xkria_Log_Master_Panel) SwingUtilities.getAncestorOfClass(Xkria_Log_Master_Panel.class, input[0]);
            List<Component> tracks = List.of(mp.getChartCollectionPanel().getComponents());
            // Tracks sit inside Resizable wrappers, so the input's parent is located and the next
            // component is expected to be the output track.
            Component output = tracks.get(tracks.indexOf(input[0].getParent()) + 1);
            assertInstanceOf(CompositorOutputChartPanel.class, ((Resizable) output).getComp());
            // The output chart shows both merged samples in its first series.
            assertEquals(2, ((CompositorOutputChartPanel) ((Resizable) output).getComp()).getChart().getXYPlot().getDataset().getItemCount(0));
        } finally {
            _close(main);
        }
    }

    /**
     * In TVD mode an interval whose end lies below the horizontal section (no MD there) is merged
     * down to the MD where that section starts (1500 m; built from vertical at 1000 m).
     */
    @Test
    void tvdIntervalEndingBelowTheHorizontalSectionIsMergedDownToItsStart() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // No logs are laid out here, because the series to merge is built below.
        ModuleTestProject.layOut(store, WELL);
        JFrame main = XKriaMain.start(store.toString());
        CompositorInputChartPanel[] input = new CompositorInputChartPanel[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                input[0] = (CompositorInputChartPanel) XKriaModuleTracks.openTrack(Compositor_Module_Manager.class.getName(), "density");
                WellPathEncapsulator wpe = new WellPathEncapsulator();
                wpe.setDepthUnit("m");
                // MD 0, 1000, 1500, 2000 with inclination 0, 0, 90, 90: vertical to 1000 m,
                // building to horizontal at 1500 m, then horizontal. TVD stops increasing after
                // 1500 m MD.
                wpe.setSurveyPoints(SurveyCalculations.calculate(new float[]{0, 1000, 1500, 2000}, new float[]{0, 0, 90, 90}, new float[]{0, 0, 0, 0}));
                // Registers the path under the panel's own wellbore so its TVD conversion uses it.
                WellSurveyDataObject.getInstance().setWellPathEncapsulator(input[0].getWellBore(), wpe);
                input[0].setMode(WellAttributes.TVD_MODE);
            });
            DataSeries rhob = ModuleTestProject.series("RHOB", "density", "g/cm3", 1000, 2.3, 1200, 2.4, 1400, 2.5, 1600, 2.6);
            // The merge runs on its own thread because it opens a notice dialog; the test thread
            // stays free to find and dispose that dialog and then join.
            Thread merge = new Thread(() -> input[0].updateOutPutSeries(rhob, 1100, 1400));
            merge.start();
            LogDisplayTestWell.waitFor(JDialog.class).dispose(); // the horizontal-section notice
            merge.join();
            // Of the samples at 1000, 1200, 1400 and 1600 m, only those from 1100 m down to the
            // 1500 m start of the horizontal section are merged, which leaves 1200 and 1400.
            assertEquals("[1200.0, 1400.0]", Arrays.toString(input[0].getOutputSeries().getYArray()));
        } finally {
            _close(main);
        }
    }

    /** Closes the program's windows. */
    private static void _close(JFrame main) throws Exception {
        // Runs on the Swing thread, closing every open TopComponent before disposing the main
        // frame.
        SwingUtilities.invokeAndWait(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                tc.close();
            }
            main.dispose();
        });
    }
}
