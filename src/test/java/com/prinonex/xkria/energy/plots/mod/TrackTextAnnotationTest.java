/*
 * Opens the test well's log display in a temporary store, takes its second track and drives it
 * through the popup and the mouse. The first test turns annotation mode on with the first item of
 * the Legends submenu, works out screen points at the plot's centre for depths 1050 and 550,
 * clicks the first with a Robot, types "top", and then sends the second click straight to the
 * track, so that it comes before the text area loses focus; one annotation "top" must sit at 1050.
 * The second test switches the depth unit, adds three annotations, presses OK in Edit Annotations
 * and checks their depths. Every window is closed after each test.
 */
package com.prinonex.xkria.energy.plots.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.xkria.app.LogDisplayTestWell;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.ui.EditAnnotationDialog;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Text annotations on a log track, as a user makes them (needs a screen: xvfb): with the track
 * popup's "Legends / Annotation Mode" on, a click opens the text window at that depth, the typed
 * text is entered, and the next click on the track places it there; "Edit Annotations" keeps them
 * there.
 */
class TrackTextAnnotationTest {

    /**
     * A fresh directory per test holds the project store the display opens.
     */
    @TempDir
    Path store;

    /**
     * Closes the windows LogDisplayTestWell opened, so that the next test starts without them.
     */
    @AfterEach
    void close() throws Exception {
        LogDisplayTestWell.closeAll();
    }

    @Test
    void clickTypeClickPlacesTextAtTheFirstClicksDepth() throws Exception {
        // Without a display the test is skipped rather than failed.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Index 1 is the second track in the master panel.
        CompareResultChartPanel gr = (CompareResultChartPanel) LogDisplayTestWell.tracks(
                LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store))).get(1);
        // Filled inside the lambda; invokeAndWait returns only after the lambda has run, so the
        // points are set when the Robot uses them.
        Point[] at = new Point[2];
        SwingUtilities.invokeAndWait(() -> {
            for (Component m : gr.getPopup().getComponents()) {
                // The first item of the Legends submenu is the annotation mode switch.
                if (m instanceof JMenu && ((JMenu) m).getText().equals("Legends")) {
                    ((JMenuItem) ((JMenu) m).getMenuComponent(0)).doClick();
                }
            }
            XYPlot plot = gr.getChart().getXYPlot();
            Rectangle2D area = gr.getChartRenderingInfo().getPlotInfo().getDataArea();
            // With i = 0 the depth is 1050, with i = 1 it is 1050 - 500 = 550; each is mapped to a
            // Java2D y in the data area.
            for (int i = 0; i < 2; i++) {
                double y = plot.getRangeAxis().valueToJava2D(1050 - 500 * i, area, plot.getRangeAxisEdge());
                // The chart point is first turned into coordinates on the panel, then converted to
                // absolute screen coordinates for the Robot.
                Point2D p = gr.translateJava2DToScreen(new Point2D.Double(area.getCenterX(), y));
                at[i] = new Point((int) p.getX(), (int) p.getY());
                SwingUtilities.convertPointToScreen(at[i], gr);
            }
        });
        // The Robot sends real input events, so the text window and its focus behave as they do
        // for a user; it waits 40 ms after each event.
        Robot robot = new Robot();
        robot.setAutoDelay(40);
        // The first click opens the text window at 1050.
        _click(robot, at[0]);
        // The three keys are sent without Shift, so the typed text is "top" in lower case.
        for (int key : new int[]{KeyEvent.VK_T, KeyEvent.VK_O, KeyEvent.VK_P}) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        robot.waitForIdle();
        // The second click reaches the track before the text area's focus loss does, as it may on
        // a desktop: the first text must still be placed.
        SwingUtilities.invokeAndWait(() -> {
            // Turns the second point back into panel coordinates for an event made by hand.
            SwingUtilities.convertPointFromScreen(at[1], gr);
            // A single left MOUSE_CLICKED given straight to the track, bypassing the system event
            // queue and the focus change a real click would cause first.
            gr.dispatchEvent(new MouseEvent(gr, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, at[1].x, at[1].y, 1,
                    false, MouseEvent.BUTTON1));
        });
        LogDisplayTestWell.settle();

        // Exactly one annotation is expected: the second click only places the first text and must
        // not start another.
        List<?> annotations = gr.getChart().getXYPlot().getAnnotations();
        assertEquals(1, annotations.size());
        DynamicXYTextAnnotation text = assertInstanceOf(DynamicXYTextAnnotation.class, annotations.get(0));
        assertEquals("top", text.getText());
        // Truncating the screen point to whole pixels shifts the depth slightly, hence the 2 m
        // tolerance.
        assertEquals(1050, text.getY(), 2);
    }

    /** Popup "Edit Annotations", then OK without a change, with depths shown in ft: each text stays at its depth (m). */
    @Test
    void editAnnotationsOkKeepsEachDepth() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        CompareResultChartPanel gr = (CompareResultChartPanel) LogDisplayTestWell.tracks(
                LogDisplayTestWell.masterPanel(LogDisplayTestWell.show(store))).get(1);
        // The track popup's Depth Unit submenu, used to switch to ft and back.
        JMenu unit = LogDisplayTestWell.find(gr.getPopup(), JMenu.class, m -> m.getText().equals("Depth Unit"));
        // The second item of Depth Unit, which shows depths in ft as the method's note says.
        SwingUtilities.invokeAndWait(((JMenuItem) unit.getMenuComponent(1))::doClick);
        // Filled inside the try and checked only after the finally block has put the unit back.
        List<String> placed = new ArrayList<>();
        try {
            for (int depth : new int[]{1020, 1050, 1080}) {
                // Text at x 60 with y at the depth in m, so 1020, 1050 and 1080.
                DynamicXYTextAnnotation text = new DynamicXYTextAnnotation("at " + depth, 60, depth);
                text.setWellID(LogDisplayTestWell.WELL);
                text.setWellboreID(LogDisplayTestWell.WELLBORE);
                text.setCurrentYUnit("ft");
                gr.getChart().getXYPlot().addAnnotation(text);
            }
            // Sent with invokeLater, so the test thread is not held while the click is handled;
            // waitFor then returns the dialog once it is shown.
            SwingUtilities.invokeLater(LogDisplayTestWell.find(gr.getPopup(), JMenuItem.class, m -> m.getText().equals("Edit Annotations"))::doClick);
            EditAnnotationDialog dialog = LogDisplayTestWell.waitFor(EditAnnotationDialog.class);

            // The button text is trimmed before it is compared with OK.
            SwingUtilities.invokeAndWait(LogDisplayTestWell.find(dialog, JButton.class, b -> b.getText().trim().equals("OK"))::doClick);

            for (Object a : gr.getChart().getXYPlot().getAnnotations()) {
                placed.add(((DynamicXYTextAnnotation) a).getText() + " @ " + Math.round(((DynamicXYTextAnnotation) a).getY()));
            }
        } finally {
            // The first item of Depth Unit puts the display back, so later tests do not start in
            // ft.
            SwingUtilities.invokeAndWait(((JMenuItem) unit.getMenuComponent(0))::doClick);
        }
        // Each rounded y must still equal its depth in m, so OK with no change must not convert
        // the depths as ft.
        assertEquals(List.of("at 1020 @ 1020", "at 1050 @ 1050", "at 1080 @ 1080"), placed);
    }

    /**
     * Moves to the point and clicks button 1, then waits for the event queue and 500 ms more, so
     * that the click has been handled before the next input.
     */
    private static void _click(Robot robot, Point p) throws Exception {
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        Thread.sleep(500);
    }
}
