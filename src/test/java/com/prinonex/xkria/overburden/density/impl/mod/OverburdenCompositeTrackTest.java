/*
 * Starts the full program on a well whose stored density composite runs from 2.3 to 2.4 g/cm3 over
 * 1000 to 1100 m, then drives the overburden compositor track with synthetic mouse events. A curve
 * is drawn by dragging vertically at half width and choosing "Add Polynomial Curve" from the
 * popup. The stored curve set is read back after each step. _mouse turns fractions of the data
 * area into screen points, so the same gestures work at any window size. One test needs no screen
 * and checks only the depth range of a curve's series.
 */
package com.prinonex.xkria.overburden.density.impl.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.app.ModuleTestProject;
import com.prinonex.xkria.app.XKriaMain;
import com.prinonex.xkria.app.XKriaModuleTracks;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.curvedata.compositor.ui.Curve_Data_Compositor_Panel;
import com.prinonex.xkria.curvedata.compositor.util.CurveSegment;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.TopComponent;

/**
 * In the running program (needs a screen: xvfb) the template track "overburden.density.composite"
 * opens the overburden density compositor over the stored density composite (1000 to 1100 m).
 * "Add Polynomial Curve" adds nothing until a depth interval is dragged, then one curve, saved as
 * "Overburden_Curve"; a click on the curve merges it (g/cm3) into the composite, stored in kg/m3
 * as the composite "overburden".
 */
class OverburdenCompositeTrackTest {

    /**
     * The well id under which the test project is laid out and the logs are stored.
     */
    private static final String WELL = "W-OBC";

    @TempDir
    Path store;

    @Test
    void draggedCurveIsAddedSavedAndMergedIntoTheStoredComposite() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        JFrame main = _startWithDensityComposite();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath());
        String wellbore = ModuleTestProject.wellbore(WELL);
        Curve_Data_Compositor_Panel[] panel = new Curve_Data_Compositor_Panel[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                panel[0] = _openPanel();
                _addCurve(panel[0]);
            });
            // Adding before any drag must save nothing, so the stored curve set is still null.
            assertNull(Curve_Data_Module_Manager.getCurveEncapsulatorFromHDF());
            SwingUtilities.invokeAndWait(() -> _drawCurve(panel[0]));
            // After the drag and a second add, exactly one segment is stored, under key 0.
            SegmentEncapsulator saved = Curve_Data_Module_Manager.getCurveEncapsulatorFromHDF();
            assertEquals(1, saved.getSegmentsMap().size());
            CurveSegment curve = (CurveSegment) saved.getSegment(0);
            SwingUtilities.invokeAndWait(() -> {
                XYPlot plot = panel[0].getChart().getXYPlot();
                Rectangle2D area = panel[0].getScreenDataArea();
                // Picks x halfway between the curve's X1 and its middle X, for example 2.325 for
                // X1 2.3 and MidX 2.35, and y from a·x² + b·x + c, so the point lies on the curve;
                // both are then turned into fractions of the data area.
                double x = (curve.getX1() + curve.getMidX()) / 2;
                double y = curve.getA() * x * x + curve.getB() * x + curve.getC();
                double fx = (plot.getDomainAxis().valueToJava2D(x, area, plot.getDomainAxisEdge()) - area.getX()) / area.getWidth();
                double fy = (plot.getRangeAxis().valueToJava2D(y, area, plot.getRangeAxisEdge()) - area.getY()) / area.getHeight();
                // Sends the move, press, release and click sequence of a real click at one point,
                // so both hover and click handling see the curve.
                _mouse(panel[0], MouseEvent.MOUSE_MOVED, fx, fy);
                _mouse(panel[0], MouseEvent.MOUSE_PRESSED, fx, fy);
                _mouse(panel[0], MouseEvent.MOUSE_RELEASED, fx, fy);
                _mouse(panel[0], MouseEvent.MOUSE_CLICKED, fx, fy);
            });
            // the composite is stored on a later turn of the event thread
            SwingUtilities.invokeAndWait(() -> { });

            DataSeries composite = accessor.getCompositorLog(project, WELL, wellbore, "overburden");
            // The composite starts at the curve's top depth, and its value is X1 converted from
            // g/cm3 to kg/m3 (2.3 becomes 2300); the last point must be within 2 m of the curve's
            // bottom depth.
            assertEquals(curve.getY1(), composite.getY(0).doubleValue(), 1e-6);
            assertEquals(curve.getX1() * 1000, composite.getX(0).doubleValue(), 1e-3);
            assertEquals(curve.getY2(), composite.getY(composite.getItemCount() - 1).doubleValue(), 2.0);
        } finally {
            _close(main);
        }
    }

    /** The series a curve merges into the composite runs from its top to its bottom depth. */
    @Test
    void curveSeriesEndsAtTheCurveBottom() {
        // A curve through 1000, 1050 and 1100 m; its series must start at exactly 1000 m and end
        // at exactly 1100 m.
        CurveSegment curve = _densityCurve(1000, 1050, 1100);
        DataSeries series = curve.getDataSeries(0, "g/cm3", "m");
        assertEquals(1000, series.getY(0).doubleValue(), 1e-6);
        assertEquals(1100, series.getY(series.getItemCount() - 1).doubleValue(), 1e-6);
    }

    /**
     * Two curves are stored first, with the first one hidden; after one more curve is drawn there
     * must be three, so the hidden curve keeps its place in the stored set.
     */
    @Test
    void curveIsAddedNextToAStoredHiddenCurve() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        JFrame main = _startWithDensityComposite();
        SegmentEncapsulator stored = new SegmentEncapsulator();
        for (int key = 0; key < 2; key++) {
            // Key 0 runs through 1010, 1020 and 1030 m and key 1 through 1050, 1060 and 1070 m;
            // only key 1 is visible.
            CurveSegment curve = _densityCurve(1010 + 40 * key, 1020 + 40 * key, 1030 + 40 * key);
            curve.setIsVisible(key == 1);
            stored.add(curve, key);
        }
        Curve_Data_Module_Manager.saveCurveEncapsulatorToHDF(stored);
        try {
            SwingUtilities.invokeAndWait(() -> _drawCurve(_openPanel()));
            assertEquals(3, Curve_Data_Module_Manager.getCurveEncapsulatorFromHDF().getSegmentsMap().size());
        } finally {
            _close(main);
        }
    }

    /** Starts the program on a laid-out well whose stored density composite runs 1000-1100 m. */
    private JFrame _startWithDensityComposite() throws Exception {
        ModuleTestProject.layOut(store, WELL);
        JFrame main = XKriaMain.start(store.toString());
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath());
        // Stores the density composite as two points, 2.3 g/cm3 at 1000 m and 2.4 g/cm3 at 1100 m,
        // under the density compositor's output id.
        accessor.addCompositorLogToHDF(project, ModuleTestProject.wellbore(WELL), "density", "", ModuleTestProject.series("density", "density", "g/cm3",
                1000, 2.3, 1100, 2.4), "xkria.compositor.density.output1", "com.prinonex.xkria.compositor.density");
        return main;
    }

    /** Opens the overburden composite track as Module Tracks does and lays it out. */
    private static Curve_Data_Compositor_Panel _openPanel() {
        Curve_Data_Compositor_Panel panel = (Curve_Data_Compositor_Panel) XKriaModuleTracks.openTrack(
                OverburdenComposite_Module_Manager.class.getName(), "overburden.density.composite");
        // Validating and painting give the data area its real screen size before mouse positions
        // are mapped into it.
        panel.getTopLevelAncestor().validate();
        panel.paintImmediately(panel.getBounds());
        return panel;
    }

    /** Drags the three points of a curve and adds it through the popup. */
    private static void _drawCurve(Curve_Data_Compositor_Panel panel) {
        // A press at 30% of the height, drags through 45% to 60% and a release, all at half width,
        // give the depth interval the new curve spans.
        _mouse(panel, MouseEvent.MOUSE_PRESSED, 0.5, 0.3);
        _mouse(panel, MouseEvent.MOUSE_DRAGGED, 0.5, 0.45);
        _mouse(panel, MouseEvent.MOUSE_DRAGGED, 0.5, 0.6);
        _mouse(panel, MouseEvent.MOUSE_RELEASED, 0.5, 0.6);
        _addCurve(panel);
    }

    /** A density curve (2.3, 2.35, 2.4 g/cm3) through the three depths in m. */
    private static CurveSegment _densityCurve(double y1, double y2, double y3) {
        // The constructor takes three (value, depth) pairs, with the values in g/cm3 and the
        // depths in m.
        CurveSegment curve = new CurveSegment(2.3, y1, 2.35, y2, 2.4, y3);
        curve.setXunit(UOMRegistry.createUOM("density"));
        curve.getXunit().setCurrentUnitSymbol("g/cm3");
        curve.setYunit(UOMRegistry.createUOM("length"));
        curve.getYunit().setCurrentUnitSymbol("m");
        return curve;
    }

    /**
     * Closes every opened TopComponent and disposes the main frame on the event thread, so no
     * window survives the test.
     */
    private static void _close(JFrame main) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                tc.close();
            }
            main.dispose();
        });
    }

    /**
     * Clicks every popup entry labelled Add Polynomial Curve and skips components that are not
     * menu items.
     */
    private static void _addCurve(Curve_Data_Compositor_Panel panel) {
        for (Component item : panel.getPopupMenu().getComponents()) {
            if (item instanceof JMenuItem && "Add Polynomial Curve".equals(((JMenuItem) item).getText())) {
                ((JMenuItem) item).doClick();
            }
        }
    }

    /**
     * A left-button event at a fraction of the data area's width and height.
     */
    private static void _mouse(Curve_Data_Compositor_Panel panel, int id, double fx, double fy) {
        // Maps the fractions onto the data area, so fx 0.5 on an area at x 10 with width 200 gives
        // 110; a move carries no button, while every other event carries the left button, its down
        // mask and a click count of 1.
        Rectangle2D area = panel.getScreenDataArea();
        int x = (int) Math.round(area.getX() + fx * area.getWidth());
        int y = (int) Math.round(area.getY() + fy * area.getHeight());
        int modifiers = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
                id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
    }
}
