package com.prinonex.xkria.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.logdictionary.derby.LogDictionaryConnectionManager;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.ui.dataorg.IdentifiableItem;
import com.prinonex.xkria.dataflow.ui.dialogs.DataSourceSelectionDialog;
import com.prinonex.xkria.dataflow.ui.dialogs.DynamicModuleDefinitionDialog;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.dialog.AddTrackDialog;
import com.prinonex.xkria.views.dialog.ImportLogsForProjectViewDialog;
import com.prinonex.xkria.views.utils.TemplateChartPanel;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;
import com.prinonex.xkria.views.utils.Views_Utility;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;
import com.prinonex.xkria.views.windows.TemplateTopComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The dataflow and view jobs as a user reaches them in the started program (needs a screen: xvfb):
 * the control manager's recalculation, the dataflow editor, the project view's tab actions and the
 * Project Views menu, and Add Custom Track in a template window.
 */
class ViewAndDataflowMenusTest {

    private static final String NS = "xmlns=\"http://www.witsml.org/schemas/1series\" version=\"1.4.1.1\"";
    private static final String PROJECT = "ViewsDemo", WELL = "VW1", WELLBORE = "VWB1";
    @TempDir
    static Path store;
    private static JFrame main;
    private static String path;

    private static void put(String file, String text) throws Exception {
        Path p = store.resolve(PROJECT + "/wells/" + WELL + "/" + file);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    private static String log(String uid, String mnemonic, String unit) {
        return "<logs " + NS + "><log uidWell=\"" + WELL + "\" uidWellbore=\"" + WELLBORE + "\" uid=\"" + uid + "\"><name>" + mnemonic
                + "</name><indexCurve>DEPT</indexCurve><logCurveInfo uid=\"DEPT\"><mnemonic>DEPT</mnemonic><unit>m</unit></logCurveInfo>"
                + "<logCurveInfo uid=\"" + mnemonic + "\"><mnemonic>" + mnemonic + "</mnemonic><unit>" + unit + "</unit></logCurveInfo><logData>"
                + "<mnemonicList>DEPT," + mnemonic + "</mnemonicList><unitList>m," + unit + "</unitList><data>1000,40</data><data>1010,60</data>"
                + "</logData></log></logs>";
    }

    @BeforeAll
    static void startProgram(@TempDir Path dictionary) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        if (System.getProperty(LogDictionaryConnectionManager.DB_DIR_PROPERTY) == null) {
            System.setProperty(LogDictionaryConnectionManager.DB_DIR_PROPERTY, dictionary.resolve("db").toString());
        }
        put("well", "<wells " + NS + "><well uid=\"" + WELL + "\"><name>V-Well</name></well></wells>");
        put("wellbores/" + WELLBORE + "/wellbore", "<wellbores " + NS + "><wellbore uidWell=\"" + WELL + "\" uid=\"" + WELLBORE
                + "\"><name>vmain</name></wellbore></wellbores>");
        put("wellbores/" + WELLBORE + "/logs/GR", log("VW1-GR", "GR", "gAPI"));
        main = XKriaMain.start(store.toString());
        path = store.toString();
    }

    @AfterAll
    static void closeWindows() throws Exception {
        if (main == null) {
            return;
        }
        SwingUtilities.invokeAndWait(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                System.out.println("DBG closing " + tc.getClass().getSimpleName());
                try {
                    System.out.println("DBG closed " + tc.close());
                } catch (IllegalArgumentException ex) {
                    // the last template window cannot close here (canClose reaches for the NetBeans
                    // core toolbar configuration); drop it from the registry so later closes work
                    try {
                        Method registry = WindowManager.class.getDeclaredMethod("componentRegistry");
                        registry.setAccessible(true);
                        Object r = registry.invoke(WindowManager.getDefault());
                        Method close = r.getClass().getDeclaredMethod("close", TopComponent.class);
                        close.setAccessible(true);
                        close.invoke(r, tc);
                    } catch (Throwable e) {
                        System.out.println("DBG " + e); throw new IllegalStateException(e);
                    }
                    SwingUtilities.getWindowAncestor(tc).dispose();
                }
            }
        });
    }

    @Test
    void compositorChangeRecalculatesPorePressureThroughControlManager() throws Exception {
        PB_Log_IO_Manager logs = PB_Log_IO_Manager.getInstance(path);
        assertNull(logs.getlogDatasetForUID(PROJECT, WELL, WELLBORE, "xkria.nct.density.pp.output1"));
        PrinonexProgressPanel.getInstance().initProgressBarDeterminate("test", 1, false, false);
        try {
            Compositor_Module_Manager.getInstance("xkria.compositor.density", "density", WELL, WELLBORE).notifyDataChangeEvent(true);
        } finally {
            PrinonexProgressPanel.getInstance().finish();
        }
        assertNotNull(logs.getlogDatasetForUID(PROJECT, WELL, WELLBORE, "xkria.nct.density.pp.output1"));
    }

    @Test
    void editCurrentDataflowStoresChosenSourceAndReloadsView() throws Exception {
        ProjectViewTopComponent view = projectView();
        onEdt(() -> ((CallableSystemAction) action(view, "Add New Track")).performAction());
        Component unsaved = onEdt(() -> view.getLogPanelContainer().getComponent(view.getLogPanelContainer().getComponentCount() - 1));

        clickLater(menuItem("Edit Current Dataflow"));
        DynamicModuleDefinitionDialog dialog = (DynamicModuleDefinitionDialog) waitFor(w -> w instanceof DynamicModuleDefinitionDialog);
        JList<?> modules = find(dialog, JList.class, l -> true);
        List<String> listed = onEdt(() -> {
            List<String> ids = new ArrayList<>();
            ListModel<?> model = modules.getModel();
            for (int i = 0; i < model.getSize(); i++) {
                ids.add(((IdentifiableItem) model.getElementAt(i)).getId());
            }
            return ids;
        });
        // the well window shows "Default View": the wellbore's modules that WorkflowModuleList lists for it
        List<String> expected = new ArrayList<>(DataFlow_Registry.getModuleListForViewName("Default View"));
        expected.removeIf(uid -> DataFlowProvider.getInstance(WELL, WELLBORE).getDataFlowEncapsulator().getModuleWithUID(uid) == null);
        assertEquals(expected, listed);
        JTable inputs = find(dialog, JTable.class, t -> t.getModel().getColumnName(1).startsWith("Input"));
        onEdt(() -> {
            modules.setSelectedIndex(listed.indexOf("xkria.nct.density.pp"));
            for (int r = 0; r < inputs.getRowCount(); r++) {
                if (((IdentifiableItem) inputs.getModel().getValueAt(r, 0)).getId().equals("Input0")) {
                    inputs.setRowSelectionInterval(r, r);
                }
            }
            return null;
        });
        clickLater(button(dialog, "Edit"));
        DataSourceSelectionDialog sources = (DataSourceSelectionDialog) waitFor(w -> w instanceof DataSourceSelectionDialog);
        selectLeaf(find(sources, JTree.class, t -> true), "GR");
        clickLater(button(sources, "OK"));
        waitUntil(() -> !sources.isShowing() && "GR".equals(inputs.getModel().getValueAt(inputs.getSelectedRow(), 2)));
        clickLater(button(dialog, "Save"));
        JDialog prompt = (JDialog) waitFor(w -> w instanceof JDialog && "Information".equals(((JDialog) w).getTitle()));
        clickLater(button(prompt, "Yes"));
        // "Yes" reloads the project view from its stored settings, which drops the unsaved track
        waitUntil(() -> !List.of(view.getLogPanelContainer().getComponents()).contains(unsaved));

        String stored = PB_WellBore_IO_Manager.getInstance(path).getModuleDescriptor(PROJECT, WELL, WELLBORE);
        DataDescriptor input = DataFlow_Registry.getModuleDescriptorFromString(stored).getModuleWithUID("xkria.nct.density.pp").getInputs().get("Input0");
        assertEquals("Imported Data", input.getModuleUID());
        assertEquals("VW1-GR", input.getUID());
        assertEquals("VW1-GR", DataFlowProvider.getInstance(WELL, WELLBORE).getDataFlowEncapsulator()
                .getModuleWithUID("xkria.nct.density.pp").getInputs().get("Input0").getUID());
        assertFalse(onEdt(() -> List.of(view.getLogPanelContainer().getComponents()).contains(unsaved)));
    }

    @Test
    void projectViewTracksAreAddedSavedAndReloadedFromProjectViewsMenu() throws Exception {
        ProjectViewTopComponent view = projectView();
        SwingUtilities.invokeLater(() -> ((CallableSystemAction) action(view, "Add Logs")).performAction());
        ImportLogsForProjectViewDialog dialog = (ImportLogsForProjectViewDialog) waitFor(w -> w instanceof ImportLogsForProjectViewDialog);
        selectLeaf(find(dialog, JTree.class, t -> true), "GR");
        clickLater(button(dialog, "Overlay"));
        waitUntil(() -> !dialog.isShowing());
        onEdt(() -> ((CallableSystemAction) action(view, "Add New Track")).performAction());
        List<List<String>> shown = onEdt(() -> inputIDs(view));
        assertTrue(shown.contains(List.of("VW1-GR")), shown.toString());

        onEdt(() -> ((CallableSystemAction) action(view, "Save")).performAction());
        String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForProject(PROJECT);
        XKria_MasterPanel_Settings saved = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(
                new StringBuffer(PB_WellBore_IO_Manager.getInstance(path).getProjectViewDataset(PROJECT, viewID)));
        List<List<String>> stored = new ArrayList<>();
        for (XKria_ChartPanel_Settings s : saved.getChartPanelSettingList()) {
            stored.add(s.getInputIDs());
        }
        // a track without logs (the new empty one) is stored without input IDs
        shown.replaceAll(ids -> ids.isEmpty() ? null : ids);
        assertEquals(shown, stored);

        clickLater(viewItem("Default View"));
        stored.removeIf(ids -> ids == null);
        assertEquals(stored, waitForTracks(view, stored.size()));
    }

    @Test
    void removingProjectViewFallsBackToDefaultView() throws Exception {
        ProjectViewTopComponent view = projectView();
        XKria_View_Manager.getInstance().createProjectView(PROJECT, path, "Second View");
        onEdt(() -> Views_Utility.getInstance().refreshProjectViewMenuItems());
        clickLater(viewItem("Second View"));
        waitUntil(() -> view.getHtmlDisplayName().contains("Second View"));
        SwingUtilities.invokeLater(() -> ((CallableSystemAction) action(view, "Remove")).performAction());
        JDialog confirm = (JDialog) waitFor(w -> w instanceof JDialog && ((JDialog) w).getTitle().equals("Select an Option"));
        clickLater(button(confirm, "Yes"));
        waitUntil(() -> !confirm.isShowing() && view.getHtmlDisplayName().contains("Default View"));

        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(path);
        assertNull(io.getProjectViewIDForViewName(PROJECT, path, "Second View"));
        assertEquals(io.getProjectViewIDForViewName(PROJECT, path, "Default View"), XKria_View_Manager.getInstance().getCurrentViewIDForProject(PROJECT));
        JMenu menu = (JMenu) menuItem("Project Views");
        assertEquals(List.of("Default View"), onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (Component c : menu.getMenuComponents()) {
                names.add(((JMenuItem) c).getText());
            }
            return names;
        }));
    }

    @Test
    void addCustomTrackListsMnemonicsAndAddsTrackToTemplateWindow() throws Exception {
        clickLater(menuItem("Template"));
        waitUntil(() -> activeTemplate() != null);
        TemplateTopComponent template = onEdt(() -> activeTemplate());
        clickLater(menuItem("Add Custom Track"));
        AddTrackDialog dialog = (AddTrackDialog) waitFor(w -> w instanceof AddTrackDialog);
        List<JTextField> fields = findAll(dialog, JTextField.class);
        JTable table = find(dialog, JTable.class, t -> true);
        AbstractButton list = button(dialog, "List Logs");
        // no dictionary row has the category "slowness": the controller lists its unit class
        onEdt(() -> {
            fields.get(1).setText("slowness");
            list.doClick();
        });
        assertTrue(column(table).contains("DT"), column(table).toString());
        onEdt(() -> {
            fields.get(0).setText("Bulk density");
            fields.get(1).setText("density");
            list.doClick();
        });
        assertEquals(List.of("DEN", "DRHO", "RHOB", "RHOZ", "ZDEN"), column(table));
        onEdt(() -> table.getModel().setValueAt(true, 2, 0));
        clickLater(button(dialog, "Add"));
        waitUntil(() -> !dialog.isShowing() && template.getLogPanelContainer().getComponentCount() == 1);
        onEdt(() -> { System.out.println("DBG act=" + TopComponent.getRegistry().getActivated() + " tpl act " + template.isActivated() + " dlg " + dialog.isShowing());
            for (Window w : Window.getWindows()) if (w.isShowing()) System.out.println("DBG win " + w.getClass().getName() + " " + (w instanceof JDialog ? ((JDialog) w).getTitle() : "")); });

        TemplateChartPanel track = onEdt(() -> (TemplateChartPanel) ((Resizable) template.getLogPanelContainer().getComponent(0)).getComp());
        assertEquals(List.of("RHOB"), track.getMnemonics());
        assertEquals("density", track.getxUnitCategory());
        assertEquals("Bulk density", track.getTemplateName());
    }

    private static TemplateTopComponent activeTemplate() {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof TemplateTopComponent && ((TemplateTopComponent) tc).isActivated()) {
                return (TemplateTopComponent) tc;
            }
        }
        return null;
    }

    private static ProjectViewTopComponent projectView() throws Exception {
        return onEdt(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof ProjectViewTopComponent) {
                    return (ProjectViewTopComponent) tc;
                }
            }
            throw new AssertionError("no project view open");
        });
    }

    private static Action action(TopComponent tc, String namePrefix) {
        for (Action a : tc.getActions()) {
            if (a != null && String.valueOf(a.getValue(Action.NAME)).startsWith(namePrefix)) {
                return a;
            }
        }
        throw new AssertionError(namePrefix);
    }

    private static List<List<String>> inputIDs(ProjectViewTopComponent view) {
        List<List<String>> ids = new ArrayList<>();
        for (Component c : view.getLogPanelContainer().getComponents()) {
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof ViewResultChartPanel) {
                ids.add(((ViewResultChartPanel) ((Resizable) c).getComp()).getInputIDs());
            }
        }
        return ids;
    }

    private static List<List<String>> waitForTracks(ProjectViewTopComponent view, int count) throws Exception {
        waitUntil(() -> inputIDs(view).size() == count);
        return onEdt(() -> inputIDs(view));
    }

    private static List<Object> column(JTable table) throws Exception {
        return onEdt(() -> {
            List<Object> values = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                values.add(table.getModel().getValueAt(r, 1));
            }
            return values;
        });
    }

    private static JMenuItem menuItem(String text) throws Exception {
        return onEdt(() -> {
            for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
                for (Component c : main.getJMenuBar().getMenu(i).getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().trim().equals(text)) {
                        return (JMenuItem) c;
                    }
                }
            }
            throw new AssertionError(text);
        });
    }

    private static JMenuItem viewItem(String name) throws Exception {
        JMenu menu = (JMenu) menuItem("Project Views");
        return onEdt(() -> {
            for (Component c : menu.getMenuComponents()) {
                if (((JMenuItem) c).getText().equals(name)) {
                    return (JMenuItem) c;
                }
            }
            throw new AssertionError(name);
        });
    }

    private static void selectLeaf(JTree tree, String name) throws Exception {
        onEdt(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath p = tree.getPathForRow(row);
                if (((DefaultMutableTreeNode) p.getLastPathComponent()).isLeaf() && p.getLastPathComponent().toString().equals(name)) {
                    tree.setSelectionPath(p);
                    return null;
                }
            }
            throw new AssertionError(name);
        });
    }

    private static AbstractButton button(Container c, String text) throws Exception {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    private static void clickLater(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception ex) {
                error[0] = ex;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    private static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    /** Polls the condition on the event thread for up to ten seconds. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(100);
        }
    }

    /** The first showing window the test accepts, within ten seconds. */
    private static Window waitFor(Predicate<Window> test) throws Exception {
        Window[] found = new Window[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && test.test(w)) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(found[0], "window");
        return found[0];
    }

    private static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) throws Exception {
        return onEdt(() -> {
            for (T t : findAll(c, type)) {
                if (test.test(t)) {
                    return t;
                }
            }
            throw new AssertionError(type.getSimpleName());
        });
    }

    private static <T extends Component> List<T> findAll(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }
}
