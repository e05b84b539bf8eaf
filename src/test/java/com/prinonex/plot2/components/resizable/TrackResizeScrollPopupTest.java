/*
 * Builds a log track in a real window and drives it with synthetic mouse events and a scroll-bar
 * move, checking the popup, the track width and the visible depth window. The test is skipped
 * where there is no display. All steps run inside one invokeAndWait on the event thread, and the
 * frame is disposed in finally, even when a check fails.
 */
package com.prinonex.plot2.components.resizable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

/**
 * A log track as the display builds it (a CompareResultChartPanel in a Resizable, beside a
 * DepthScrollBar) shows its track popup on a right click, grows when its right border is dragged
 * and moves its depth window when the bar is scrolled.
 */
class TrackResizeScrollPopupTest {

    @Test
    void trackShowsPopupResizesAndScrolls() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb)");
        SwingUtilities.invokeAndWait(() -> {
            XYSeries log = new XYSeries("GR", false, true);
            // 301 samples every 10 m from 0 to 3000; depth modulo 70 takes values 0 to 60, so the
            // log values range from 50 to 110.
            for (int depth = 0; depth <= 3000; depth += 10) {
                log.add(50 + depth % 70, depth);
            }
            NumberAxisExt depthAxis = new NumberAxisExt("Measured Depth");
            depthAxis.setInverted(true);
            XYPlot plot = new XYPlot(new XYSeriesCollection(log), new NumberAxisExt("GR"), depthAxis, new MDTVDGapRenderer(true, false));
            CompareResultChartPanel cp = new CompareResultChartPanel(new JFreeChart(plot), false, true);
            Resizable track = new Resizable(cp, 400, 150);
            AtomicInteger moved = new AtomicInteger();
            // handledDepthChanged is overridden only to count how often the bar reports a depth
            // change.
            DepthScrollBar bar = new DepthScrollBar(cp.getChart(), true) {
                @Override
                protected void handledDepthChanged() {
                    moved.incrementAndGet();
                }
            };
            JPanel strip = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
            strip.add(track);
            JFrame frame = new JFrame("track");
            frame.add(strip, BorderLayout.CENTER);
            frame.add(bar, BorderLayout.EAST);
            frame.setSize(500, 500);
            frame.setVisible(true);
            frame.validate();
            try {
                // A right-button press at (20, 20) with the popup-trigger flag set opens the track
                // popup.
                cp.dispatchEvent(new MouseEvent(cp, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3));
                assertTrue(cp.getPopupMenu() instanceof PrinonexChartPanelPopupMenu && cp.getPopupMenu().isVisible(), "track popup shown");
                cp.getPopupMenu().setVisible(false);

                int width = cp.getWidth();
                // Two pixels inside the track's right edge, where dragging resizes the track.
                int x = track.getWidth() - 2;
                track.dispatchEvent(new MouseEvent(track, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 100, 1, false, MouseEvent.BUTTON1));
                // Press, drag 60 px to the right and release; the validate that follows lays out
                // the new width before it is measured.
                track.dispatchEvent(new MouseEvent(track, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x + 60, 100, 1, false, MouseEvent.BUTTON1));
                track.dispatchEvent(new MouseEvent(track, MouseEvent.MOUSE_RELEASED, 0, 0, x + 60, 100, 1, false, MouseEvent.BUTTON1));
                frame.validate();
                assertEquals(width + 60, cp.getWidth(), "track widened by the drag");

                // Sets the full log depth of 0 to 3000 that the bar scrolls over, and then narrows
                // the visible window to 500 m.
                ResizableChartPanel.setLogRanges(cp, 0, 3000);
                depthAxis.setRange(0, 500);
                // Moving the bar to its end places the 500 m window at 2500 to 3000.
                bar.setValue(bar.getMaximum() - bar.getVisibleAmount());
                Range shown = depthAxis.getRange();
                assertEquals(2500, shown.getLowerBound(), 1.0, "scrolled to the bottom of the logs");
                assertEquals(3000, shown.getUpperBound(), 1.0);
                assertEquals(1, moved.get(), "display told once");
            } finally {
                frame.dispose();
            }
        });
    }
}
