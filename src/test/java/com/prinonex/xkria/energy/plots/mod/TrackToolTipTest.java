/*
 * Shows the test well's log display, takes the second track, and on the event thread maps depth
 * 1055 at the plot's centre to a point on the panel. XKria_Plot_Manager builds the tooltip for
 * that point, and a regular expression reads the depth and the GR value out of it, which are
 * checked against the depth asked for and the linear GR trend.
 */
package com.prinonex.xkria.energy.plots.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.xkria.app.LogDisplayTestWell;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Hovering over a drawn log track (needs a screen: xvfb) gives the depth under the pointer and the
 * log's value there, interpolated between samples, with well, wellbore and unit.
 */
class TrackToolTipTest {

    @TempDir
    Path store;

    @AfterEach
    void close() throws Exception {
        LogDisplayTestWell.closeAll();
    }

    @Test
    void toolTipShowsDepthAndInterpolatedValue() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        CompareResultChartPanel gr = (CompareResultChartPanel) LogDisplayTestWell.tracks(
                LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store))).get(1);
        // A one-element array lets the lambda hand the tooltip back to the test thread.
        String[] tip = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            XYPlot plot = gr.getChart().getXYPlot();
            Rectangle2D area = gr.getChartRenderingInfo().getPlotInfo().getDataArea();
            // The depth 1055 is mapped to a Java2D y in the plot's data area.
            double y = plot.getRangeAxis().valueToJava2D(1055, area, plot.getRangeAxisEdge());
            // Coordinates on the panel, passed as they are to getToolTip.
            Point2D screen = gr.translateJava2DToScreen(new Point2D.Double(area.getCenterX(), y));
            tip[0] = XKria_Plot_Manager.getInstance().getToolTip(new Point((int) screen.getX(), (int) screen.getY()),
                    new StringBuffer(), gr, false, LogDisplayTestWell.WELLBORE);
        });

        // The depth must be in m and is followed, after any text, by well, wellbore and a bold GR
        // value in gAPI; the two groups take the numbers.
        Matcher m = Pattern.compile("Depth: ([0-9.]+) \\(m\\).*Well : Well-1, Wellbore : main, GR : <b>([0-9.]+) \\(gAPI\\)")
                .matcher(tip[0]);
        assertTrue(m.find(), tip[0]);
        double depth = Double.parseDouble(m.group(1));
        // Truncating to whole pixels moves the depth slightly; at exactly 1055 the expected GR is
        // 60 + 0.3 × 55 = 76.5 gAPI.
        assertEquals(1055, depth, 2);
        // GR rises 30 gAPI per 100 m from 60 at 1000 m
        assertEquals(60 + 0.3 * (depth - 1000), Double.parseDouble(m.group(2)), 0.02);
    }
}
