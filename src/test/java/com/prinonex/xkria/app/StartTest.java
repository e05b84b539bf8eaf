/*
 * Builds a minimal project in a temporary directory: well W1 and wellbore WB1, with a trajectory
 * and a two-sample GR log. It then starts the program with XKriaMain.start and inspects the menus,
 * the module managers and the open well window on the event thread. A root-logger handler collects
 * SEVERE records during the start and during a later module notification. The test ends by
 * asserting that none arrived, so a module manager that fails at start fails the test even when
 * every UI check passes. Finally it closes the opened windows and disposes the main frame.
 */
package com.prinonex.xkria.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.TopComponent;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;

/**
 * The start opens a laid-out project (needs a screen: xvfb): the menus hold the program's actions,
 * enabled and shown, and the system project views with "Default View" selected; the module managers
 * are registered with the control manager, and the well window shows the first well.
 */
class StartTest {

    /**
     * Namespace and WITSML version attributes put on every root element written below.
     */
    private static final String NS = "xmlns=\"http://www.witsml.org/schemas/1series\" version=\"1.4.1.1\"";

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards.
     */
    @TempDir
    Path store;

    /**
     * Paths are relative to Demo/wells/W1; parent directories are created and an existing file is
     * overwritten.
     */
    private void put(String path, String text) throws Exception {
        Path file = store.resolve("Demo/wells/W1/" + path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    @Test
    void startOpensProjectWithMenusAndRegisteredManagers() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        put("well", "<wells " + NS + "><well uid=\"W1\"><name>Well-1</name></well></wells>");
        put("wellbores/WB1/wellbore", "<wellbores " + NS + "><wellbore uidWell=\"W1\" uid=\"WB1\"><name>main</name></wellbore></wellbores>");
        // Two stations, vertical at 0 m and 20° inclination at 2000 m MD, so TVD falls below MD
        // along the wellbore.
        put("wellbores/WB1/trajectory", "<trajectorys " + NS + "><trajectory uid=\"T1\"><mdMn uom=\"m\">0</mdMn>"
                + "<trajectoryStation uid=\"1\"><md uom=\"m\">0</md><incl uom=\"dega\">0</incl><azi uom=\"dega\">0</azi></trajectoryStation>"
                + "<trajectoryStation uid=\"2\"><md uom=\"m\">2000</md><incl uom=\"dega\">20</incl><azi uom=\"dega\">0</azi></trajectoryStation>"
                + "</trajectory></trajectorys>");
        // Two GR samples, at 1000 and 1001 m MD.
        put("wellbores/WB1/logs/GR", "<logs " + NS + "><log uidWell=\"W1\" uidWellbore=\"WB1\" uid=\"W1-GR\"><name>GR</name>"
                + "<indexCurve>DEPT</indexCurve><logCurveInfo uid=\"DEPT\"><mnemonic>DEPT</mnemonic><unit>m</unit></logCurveInfo>"
                + "<logCurveInfo uid=\"GR\"><mnemonic>GR</mnemonic><unit>gAPI</unit></logCurveInfo><logData><mnemonicList>DEPT,GR</mnemonicList>"
                + "<unitList>m,gAPI</unitList><data>1000,40</data><data>1001,60</data></logData></log></logs>");

        List<LogRecord> severe = new ArrayList<>();
        // Attached to the root logger before the start, so records from any logger during the
        // start reach it.
        Logger.getLogger("").addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                if (r.getLevel() == Level.SEVERE) {
                    severe.add(r);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // Starts the program on the laid-out store and returns its main frame.
        JFrame main = XKriaMain.start(store.toString());

        Map<String, JMenuItem> items = new HashMap<>();
        DynamicWellTopComponent[] well = new DynamicWellTopComponent[1];
        // Collects only the direct items of each top-level menu, keyed by trimmed text, so a later
        // item with the same text replaces an earlier one. A JMenu is also a JMenuItem, so
        // submenus such as "Project Views" are found.
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = main.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                for (Component c : bar.getMenu(i).getMenuComponents()) {
                    if (c instanceof JMenuItem) {
                        items.put(((JMenuItem) c).getText().trim(), (JMenuItem) c);
                    }
                }
            }
            // If several well windows are open, the last one in registry order is kept.
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof DynamicWellTopComponent) {
                    well[0] = (DynamicWellTopComponent) tc;
                }
            }
        });
        for (String action : new String[]{"Project Views", "Edit Current Dataflow", "Edit Complete Dataflow",
            "Add Custom Track", "Define ESR from LOT", "Template", "Save Template", "Show Template in Well Window"}) {
            // Each action must exist, be visible and be enabled; the action name is the failure
            // message.
            assertTrue(items.containsKey(action) && items.get(action).isVisible() && items.get(action).isEnabled(), action);
        }
        // the system views, created when the project has none, and the default one is current
        JMenu views = (JMenu) items.get("Project Views");
        // The project has no views, so the system views are created, and Default View comes first
        // and is selected.
        assertEquals("Default View", views.getItem(0).getText());
        assertTrue(views.getItem(0).isSelected());
        assertEquals("Results View", views.getItem(1).getText());
        // The program's own control manager must be registered for both the horizontal stress and
        // the density NCT managers.
        assertInstanceOf(XKriaDataFlowControlManager.class,
                HorizontalStress_Module_Manager.getInstance("horizontal.stress", "W1", "WB1").getControlManagerRef().get());
        assertInstanceOf(XKriaDataFlowControlManager.class,
                NCT_Module_Manager.getInstance("xkria.nct.density.pp", "density", "W1", "WB1").getControlManagerRef().get());
        // The well window shows the only well and wellbore laid out.
        assertEquals("W1", well[0].getWellId());
        assertEquals("WB1", well[0].getWellBoreId());
        // the sonic compositor's notification: pseudo density (no manager in this program), sonic NCT
        NCT_Module_Manager.getInstance("xkria.nct.sonic.pp", "sonic", "W1", "WB1").getControlManagerRef().get()
                .notifyModuleUpdate(new ArrayList<>(List.of("xkria.pseudodensity", "xkria.nct.sonic.pp")), "W1", "WB1");
        assertEquals(List.of(), severe, "no module manager missing or failing");
        // Closes every opened window and disposes the frame, so that later tests start with no
        // windows.
        SwingUtilities.invokeAndWait(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                tc.close();
            }
            main.dispose();
        });
    }
}
