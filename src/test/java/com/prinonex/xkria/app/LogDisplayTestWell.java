package com.prinonex.xkria.app;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The one-well project of the log display tests: onshore well W1, wellbore WB1 with the logs GR
 * (gAPI), RHOB (g/cm3), DT (us/ft, class Sonic) and PP (psi) every 10 m from 1000 to 1100 m MD, opened as the
 * active project and shown in an open well window, as the start shows it.
 */
public final class LogDisplayTestWell {

    public static final String WELL = "W1";
    public static final String WELLBORE = "WB1";
    private static final String NS = "xmlns=\"http://www.witsml.org/schemas/1series\" version=\"1.4.1.1\"";
    private static final String[][] LOGS = {{"GR", "gAPI", "60", "30", ""}, {"RHOB", "g/cm3", "2.4", "0.1", ""},
        {"DT", "us/ft", "90", "10", "<classWitsml>Sonic</classWitsml>"}, {"PP", "psi", "1500", "100", ""}};

    private LogDisplayTestWell() {
    }

    /** Writes the project into store (value = base + amp * (depth - 1000) / 100). */
    public static void layOut(Path store) throws Exception {
        String w = "Demo/wells/" + WELL;
        String wb = w + "/wellbores/" + WELLBORE;
        _put(store, w + "/well", "<wells " + NS + "><well uid=\"W1\"><name>Well-1</name></well></wells>");
        _put(store, w + "/wellExtInfo", "<wellExtInfo><location>Onshore</location><airGap>0</airGap><airGapUnit>m</airGapUnit>"
                + "</wellExtInfo>");
        _put(store, wb + "/wellbore", "<wellbores " + NS + "><wellbore uidWell=\"W1\" uid=\"WB1\"><name>main</name></wellbore></wellbores>");
        for (String[] log : LOGS) {
            putLog(store, log);
        }
    }

    /** Writes the log {name, unit, base, amp, curve class element} of WB1, with UID "W1-name". */
    public static void putLog(Path store, String... log) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int md = 1000; md <= 1100; md += 10) {
            double v = Double.parseDouble(log[2]) + Double.parseDouble(log[3]) * (md - 1000) / 100;
            rows.append("<data>").append(md).append(',').append(v).append("</data>");
        }
        _put(store, "Demo/wells/" + WELL + "/wellbores/" + WELLBORE + "/logs/" + log[0], "<logs " + NS + "><log uidWell=\"W1\" uidWellbore=\"WB1\" uid=\"W1-" + log[0]
                + "\"><name>" + log[0] + "</name><indexCurve>DEPT</indexCurve><logCurveInfo uid=\"DEPT\"><mnemonic>DEPT"
                + "</mnemonic><unit>m</unit></logCurveInfo><logCurveInfo uid=\"" + log[0] + "\"><mnemonic>" + log[0]
                + "</mnemonic>" + log[4] + "<unit>" + log[1] + "</unit></logCurveInfo><logData><mnemonicList>DEPT," + log[0]
                + "</mnemonicList><unitList>m," + log[1] + "</unitList>" + rows + "</logData></log></logs>");
    }

    /**
     * Lays out and opens the project with the start's dataflow descriptors, then, with the main
     * window shown, shows the wellbore in an open well window.
     */
    public static XKriaWellTopComponent show(Path store) throws Exception {
        layOut(store);
        try (InputStream in = DataFlow_Registry.class.getResourceAsStream("dataflow.xml")) {
            ModuleDescriptorEncapsulator builtIn = DataFlow_Registry.getModuleDescriptorFromString(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
            builtIn.setDataFlowVersion(DataFlow_Registry.CURRENT_DATAFLOW_VERSION);
            DataFlow_Registry.getInstance().initDefaultEncapsulator_xml(builtIn);
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().openProject(store.toString());
        project.setActiveWell(WELL);
        project.setActiveWellbore(WELL, WELLBORE);
        XKriaWellTopComponent[] well = new XKriaWellTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            WindowManager.getDefault().getMainWindow().setVisible(true);
            well[0] = new XKriaWellTopComponent();
            well[0].showWellbore(WELL, WELLBORE);
            well[0].open();
            SwingUtilities.getWindowAncestor(well[0]).setSize(1400, 900);
            SwingUtilities.getWindowAncestor(well[0]).validate();
        });
        settle();
        return well[0];
    }

    /** Lets the event thread run what the display queued (layout, zoom out, painting). */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> {
            });
            Thread.sleep(100);
        }
    }

    public static Xkria_Log_Master_Panel masterPanel(XKriaWellTopComponent well) {
        return (Xkria_Log_Master_Panel) well.getCurrentPanel();
    }

    /** The components of the scrollable tracks, in strip order. */
    public static List<Component> tracks(Xkria_Log_Master_Panel mp) {
        List<Component> tracks = new ArrayList<>();
        for (Component c : mp.getChartCollectionPanel().getComponents()) {
            if (c instanceof Resizable) {
                tracks.add(((Resizable) c).getComp());
            }
        }
        return tracks;
    }

    /** Clicks the menu item at the path in the main window's menu bar and lets the display settle. */
    public static void click(JFrame main, String... path) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JMenu menu = null;
            for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
                if (main.getJMenuBar().getMenu(i).getText().equals(path[0])) {
                    menu = main.getJMenuBar().getMenu(i);
                }
            }
            for (int k = 1; k < path.length; k++) {
                List<JMenuItem> items = new ArrayList<>();
                for (Component c : menu.getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(path[k])) {
                        items.add((JMenuItem) c);
                    }
                }
                if (k < path.length - 1) {
                    menu = (JMenu) items.get(0);
                } else {
                    items.get(0).doClick();
                }
            }
        });
        settle();
    }

    /**
     * Drags with the left mouse button across the track from value x0 at depth y0 to x1 at y1 (on
     * its first value axis), once the track is scrolled into view and drawn.
     */
    public static void drag(ChartPanel cp, double x0, double y0, double x1, double y1) throws Exception {
        SwingUtilities.invokeAndWait(() -> cp.scrollRectToVisible(new Rectangle(cp.getSize())));
        settle();
        Point[] points = new Point[6];
        SwingUtilities.invokeAndWait(() -> {
            XYPlot plot = cp.getChart().getXYPlot();
            Rectangle2D area = cp.getScreenDataArea();
            for (int i = 0; i < points.length; i++) {
                double f = i / (points.length - 1.0);
                points[i] = new Point((int) Math.round(plot.getDomainAxis().valueToJava2D(x0 + (x1 - x0) * f, area, plot.getDomainAxisEdge())),
                        (int) Math.round(plot.getRangeAxis().valueToJava2D(y0 + (y1 - y0) * f, area, plot.getRangeAxisEdge())));
            }
        });
        _mouse(cp, MouseEvent.MOUSE_MOVED, points[0]);
        _mouse(cp, MouseEvent.MOUSE_PRESSED, points[0]);
        for (int i = 1; i < points.length; i++) {
            _mouse(cp, MouseEvent.MOUSE_DRAGGED, points[i]);
        }
        _mouse(cp, MouseEvent.MOUSE_RELEASED, points[points.length - 1]);
        settle();
    }

    private static void _mouse(Component c, int id, Point p) throws Exception {
        int down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), down, p.x, p.y, 1, false, button)));
    }

    /** Closes every open window, so that later tests find only their own. */
    public static void closeAll() throws Exception {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeAndWait(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                tc.close();
            }
            WindowManager.getDefault().getMainWindow().setVisible(false);
        });
    }

    /** The first component of that type in c that passes the test, or null. */
    public static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            T found = type.isInstance(child) && test.test(type.cast(child)) ? type.cast(child)
                    : child instanceof Container ? find((Container) child, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The showing window of that type (a dialog a menu item opened), within ten seconds. */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void _put(Path store, String path, String text) throws Exception {
        Path file = store.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
