/*
 * Starts the whole program on a laid-out well and stores a two-point Hubbert-Willis fracture
 * gradient as FRAC_HW. On the event thread it opens the FG composite input track, selects the
 * non-empty HW series and calls generateComposite. A second event-thread turn opens the output
 * track. The stored FG_Composite log and the output track's dataset are then both checked for the
 * two points. The finally block closes every opened TopComponent and disposes the main frame.
 */
package com.prinonex.xkria.fracGradient.impl.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.app.ModuleTestProject;
import com.prinonex.xkria.app.XKriaMain;
import com.prinonex.xkria.app.XKriaModuleTracks;
import com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.TopComponent;

/**
 * In the running program (needs a screen: xvfb) the FG composite track of the default template
 * shows the stored Hubbert-Willis fracture gradient; clicking it merges it into the FG composite,
 * which is stored as the special log "FG_Composite" and shown by the FG composite output track.
 */
class FGCompositeMergeTest {

    /**
     * The well id under which the test project is laid out and the logs are stored and read.
     */
    private static final String WELL = "W-FGC";

    @TempDir
    Path store;

    @Test
    void clickedFractureGradientIsMergedIntoTheStoredComposite() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ModuleTestProject.layOut(store, WELL);
        JFrame main = XKriaMain.start(store.toString());
        ModuleTestProject.putSpecial(WELL, "FRAC_HW", "fracgradient.hw.output1",
                ModuleTestProject.series("HW", "pressure", "Pa", 1000, 2.1e7, 1001, 2.2e7));
        String manager = FGComposite_Module_Manager.class.getName();
        // A one-element array, so the lambda running on the event thread can hand the output track
        // back to the test thread.
        ChartPanel[] output = new ChartPanel[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                FractureGradient_CompositorPanel input = (FractureGradient_CompositorPanel) XKriaModuleTracks.openTrack(manager,
                        "fracgradient.composite.input");
                XYPlot plot = input.getChart().getXYPlot();
                // Scans every dataset for a series keyed HW with at least one point; the last
                // match becomes the selection that generateComposite merges.
                for (int i = 0; i < plot.getDatasetCount(); i++) {
                    for (Object s : ((XYSeriesCollection) plot.getDataset(i)).getSeries()) {
                        if ("HW".equals(((DataSeries) s).getKey()) && ((DataSeries) s).getItemCount() > 0) {
                            input.setCurrentSelectedSeries((DataSeries) s);
                        }
                    }
                }
                input.generateComposite();
            });
            // the composite is stored on a later turn of the event thread
            SwingUtilities.invokeAndWait(() -> output[0] = XKriaModuleTracks.openTrack(manager, "fracgradient.composite.output"));

            // Both points must be stored; point 1 must have the pressure 2.2e7 Pa within 1 Pa and
            // the depth 1001.
            DataSeries stored = ModuleTestProject.read(WELL, "FG_Composite", null);
            assertEquals(2, stored.getItemCount());
            assertEquals(2.2e7, stored.getX(1).doubleValue(), 1);
            assertEquals(1001, stored.getY(1).doubleValue(), 1e-6);
            // The output track must show the same two points in series 0.
            assertEquals(2, output[0].getChart().getXYPlot().getDataset().getItemCount(0));
        } finally {
            // Cleanup runs on the event thread even after a failure, so no window of the program
            // outlives the test.
            SwingUtilities.invokeAndWait(() -> {
                for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                    tc.close();
                }
                main.dispose();
            });
        }
    }
}
