/*
 * Drives the started program's Swing windows end to end and checks both what they show and what
 * the project stores. startProgram lays out a two-well project in a temporary folder, points the
 * log dictionary's database there and starts the main frame; the whole class is skipped when no
 * display exists. Each test finds menu items, popup items, dialogs and buttons by their text or
 * type, clicks them, and polls on the event thread until the result appears. All Swing access goes
 * through onEdt, while clickLater posts clicks so that a dialog they open leaves the test thread
 * free to find and answer it. The tests share one running program, so those that open another
 * project view end in the Default View.
 */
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
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.TemplateChartPanelSettings;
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
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * The dataflow and view jobs as a user reaches them in the started program (needs a screen: xvfb):
 * the control manager's recalculation, the dataflow editor, the project view's tab actions and the
 * Project Views menu with its Results View, and templates: Add Custom Track in a template window,
 * Save Template and Show Template in Well Window.
 */
class ViewAndDataflowMenusTest {

    /**
     * WELLBORE is whatever name ModuleTestProject.wellbore gives VW1's wellbore; WELL2 has only a
     * GR log and serves the tests that need a second well.
     */
    private static final String PROJECT = "Demo", WELL = "VW1", WELLBORE = ModuleTestProject.wellbore(WELL), WELL2 = "VW2";
    /**
     * Set once by startProgram; menuItem searches this frame's menu bar.
     */
    private static JFrame main;
    /**
     * Project directory under the temporary folder; every IO manager instance in the tests is
     * looked up by this path.
     */
    private static String path;

    /**
     * Runs once before all tests; JUnit supplies the temporary directory and removes it
     * afterwards.
     */
    @BeforeAll
    static void startProgram(@TempDir Path dir) throws Exception {
        // Skips the whole class rather than failing it when there is no screen, since every test
        // drives real windows.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Set before XKriaMain.start so the dictionary database directory is already in place when
        // the program starts.
        System.setProperty(LogDictionaryConnectionManager.DB_DIR_PROPERTY, dir.resolve("logdictionary").toString());
        path = dir.resolve("project").toString();
        // Each array reads as mnemonic, unit, then depth and value pairs: GR is 40 at 1000 and 60
        // at 1010, RHOB starts at 2.3, the value later expected as "RHOB=2.3".
        ModuleTestProject.layOut(Path.of(path), WELL, new Object[]{"GR", "gAPI", 1000, 40, 1010, 60},
                new Object[]{"RHOB", "g/cm3", 1000, 2.3, 1010, 2.4});
        // VW2's GR starts at 50, which the overlay test expects as "VW2_main_GR=50.0".
        ModuleTestProject.layOut(Path.of(path), WELL2, new Object[]{"GR", "gAPI", 1000, 50, 1010, 70});
        main = XKriaMain.start(path);
    }

    @Test
    void compositorChangeRecalculatesPorePressureThroughControlManager() throws Exception {
        PB_Log_IO_Manager logs = PB_Log_IO_Manager.getInstance(path);
        // The density NCT's pore pressure output must not exist yet, so the final assertion proves
        // that this notification created it.
        assertNull(logs.getlogDatasetForUID(PROJECT, WELL, WELLBORE, "xkria.nct.density.pp.output1"));
        // A one-step determinate progress bar is set up around the notification, and finish runs
        // in finally so a failing recalculation still closes it.
        PrinonexProgressPanel.getInstance().initProgressBarDeterminate("test", 1, false, false);
        try {
            Compositor_Module_Manager.getInstance("xkria.compositor.density", "density", WELL, WELLBORE).notifyDataChangeEvent(true);
        } finally {
            PrinonexProgressPanel.getInstance().finish();
        }
        // The same UID now resolves to a stored dataset.
        assertNotNull(logs.getlogDatasetForUID(PROJECT, WELL, WELLBORE, "xkria.nct.density.pp.output1"));
    }

    @Test
    void editCurrentDataflowStoresChosenSourceAndReloadsView() throws Exception {
        ProjectViewTopComponent view = projectView();
        // click waits for the item to finish, so the new empty track is already the container's
        // last component when it is read as unsaved.
        click(popupItem(view, "Add New Track"));
        Component unsaved = onEdt(() -> view.getLogPanelContainer().getComponent(view.getLogPanelContainer().getComponentCount() - 1));

        // Posted with invokeLater because the dialog it opens would otherwise hold the test
        // thread; waitFor then finds it.
        clickLater(menuItem("Edit Current Dataflow"));
        DynamicModuleDefinitionDialog dialog = (DynamicModuleDefinitionDialog) waitFor(w -> w instanceof DynamicModuleDefinitionDialog);
        // The first JList in the dialog, searched depth-first, holds the modules as
        // IdentifiableItem entries.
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
        // Keeps the registry's order but drops modules the wellbore's dataflow lacks, so
        // assertEquals checks order as well as content.
        expected.removeIf(uid -> DataFlowProvider.getInstance(WELL, WELLBORE).getDataFlowEncapsulator().getModuleWithUID(uid) == null);
        assertEquals(expected, listed);
        // The inputs table is the one whose second column header starts with "Input"; column 0
        // holds IdentifiableItem ids and column 2 the chosen source, which the wait below reads.
        JTable inputs = find(dialog, JTable.class, t -> t.getModel().getColumnName(1).startsWith("Input"));
        onEdt(() -> {
            // The pore pressure module is selected first, and only then is the table searched for
            // its Input0 row in the same event-thread run.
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
        // Both parts are needed: the chooser must close and the selected Input0 row's third column
        // must show the new source before Save is pressed.
        waitUntil(() -> !sources.isShowing() && "GR".equals(inputs.getModel().getValueAt(inputs.getSelectedRow(), 2)));
        clickLater(button(dialog, "Save"));
        // Save raises a question dialog titled "Information", which is answered with Yes.
        JDialog prompt = (JDialog) waitFor(w -> w instanceof JDialog && "Information".equals(((JDialog) w).getTitle()));
        clickLater(button(prompt, "Yes"));
        // "Yes" reloads the project view from its stored settings, which drops the unsaved track
        waitUntil(() -> !List.of(view.getLogPanelContainer().getComponents()).contains(unsaved));

        // Reads the descriptor back from storage to show the choice was persisted, not only held
        // in memory.
        String stored = PB_WellBore_IO_Manager.getInstance(path).getModuleDescriptor(PROJECT, WELL, WELLBORE);
        DataDescriptor input = DataFlow_Registry.getModuleDescriptorFromString(stored).getModuleWithUID("xkria.nct.density.pp").getInputs().get("Input0");
        // A raw log is referred to by module "Imported Data" and UID well-mnemonic, here "VW1-GR".
        assertEquals("Imported Data", input.getModuleUID());
        assertEquals("VW1-GR", input.getUID());
        // The live dataflow for the wellbore carries the same source as the stored one.
        assertEquals("VW1-GR", DataFlowProvider.getInstance(WELL, WELLBORE).getDataFlowEncapsulator()
                .getModuleWithUID("xkria.nct.density.pp").getInputs().get("Input0").getUID());
        assertFalse(onEdt(() -> List.of(view.getLogPanelContainer().getComponents()).contains(unsaved)));
    }

    @Test
    void fractureGradientCalculatesFromNctResultChosenAsItsPorePressure() throws Exception {
        // Stores a sonic NCT pore pressure of 2e7 Pa and an overburden of 2.5e7 Pa at depth 1000,
        // the two inputs the fracture gradient reads.
        ModuleTestProject.putSpecial(WELL, "NCT_sonic", "xkria.nct.sonic.pp.output1", ModuleTestProject.series("PP", "pressure", "Pa", 1000, 2e7));
        ModuleTestProject.putSpecial(WELL, "overburden", "xkria.overburden.output1", ModuleTestProject.series("OB", "pressure", "Pa", 1000, 2.5e7));
        clickLater(menuItem("Edit Current Dataflow"));
        DynamicModuleDefinitionDialog dialog = (DynamicModuleDefinitionDialog) waitFor(w -> w instanceof DynamicModuleDefinitionDialog);
        JList<?> modules = find(dialog, JList.class, l -> true);
        JTable inputs = find(dialog, JTable.class, t -> t.getModel().getColumnName(1).startsWith("Input"));
        // A block lambda that returns nothing selects the onEdt(Runnable) overload rather than the
        // Callable one.
        onEdt(() -> {
            for (int i = 0; i < modules.getModel().getSize(); i++) {
                if (((IdentifiableItem) modules.getModel().getElementAt(i)).getId().equals("xkria.fracgradient")) {
                    modules.setSelectedIndex(i);
                }
            }
            for (int r = 0; r < inputs.getRowCount(); r++) {
                if (((IdentifiableItem) inputs.getModel().getValueAt(r, 0)).getId().equals("Input0")) {
                    inputs.setRowSelectionInterval(r, r);
                }
            }
        });
        clickLater(button(dialog, "Edit"));
        DataSourceSelectionDialog sources = (DataSourceSelectionDialog) waitFor(w -> w instanceof DataSourceSelectionDialog);
        // a module output: the sonic NCT's pore pressure
        selectLeaf(find(sources, JTree.class, t -> true), "xkria.nct.sonic.pp.output1");
        clickLater(button(sources, "OK"));
        waitUntil(() -> !sources.isShowing());
        clickLater(button(dialog, "Save"));
        JDialog prompt = (JDialog) waitFor(w -> w instanceof JDialog && "Information".equals(((JDialog) w).getTitle()));
        // Answers No, unlike the test above, and only waits for the prompt to close before
        // recalculating.
        clickLater(button(prompt, "No"));
        waitUntil(() -> !prompt.isShowing());

        // Triggers the recalculation directly through a new control manager instance for the
        // fracture gradient module on VW1.
        new XKriaDataFlowControlManager().notifyModuleUpdate("xkria.fracgradient", WELL, WELLBORE);

        // HW: P + K (S - P) with K = 0.3333
        assertEquals(2e7 + 0.3333 * 0.5e7, ModuleTestProject.read(WELL, "FRAC_HW", null).getX(0).doubleValue(), 1);
    }

    @Test
    void projectViewTracksAreAddedSavedAndReloadedFromProjectViewsMenu() throws Exception {
        ProjectViewTopComponent view = projectView();
        // Add Logs opens a dialog, so it is posted with clickLater and found by type.
        clickLater(popupItem(view, "Add Logs"));
        ImportLogsForProjectViewDialog dialog = (ImportLogsForProjectViewDialog) waitFor(w -> w instanceof ImportLogsForProjectViewDialog);
        selectLeaf(find(dialog, JTree.class, t -> true), "GR");
        // Overlay adds the chosen GR log to the view, and the dialog closes afterwards.
        clickLater(button(dialog, "Overlay"));
        waitUntil(() -> !dialog.isShowing());
        // Adds an empty track after the GR one, so shown holds both a [VW1-GR] entry and an empty
        // list.
        click(popupItem(view, "Add New Track"));
        List<List<String>> shown = onEdt(() -> inputIDs(view));
        assertTrue(shown.contains(List.of("VW1-GR")), shown.toString());

        // Save writes the view's settings under the project's current view ID, which is read back
        // just below.
        click(popupItem(view, "Save"));
        String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForProject(PROJECT);
        XKria_MasterPanel_Settings saved = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(
                new StringBuffer(PB_WellBore_IO_Manager.getInstance(path).getProjectViewDataset(PROJECT, viewID)));
        List<List<String>> stored = new ArrayList<>();
        // One entry per stored chart panel, in the same order as the tracks on screen.
        for (XKria_ChartPanel_Settings s : saved.getChartPanelSettingList()) {
            stored.add(s.getInputIDs());
        }
        // a track without logs (the new empty one) is stored without input IDs
        shown.replaceAll(ids -> ids.isEmpty() ? null : ids);
        assertEquals(shown, stored);

        // Choosing Default View reloads the view from storage.
        clickLater(menuItem("Default View"));
        // Only tracks with stored inputs come back after reloading, so the null entry for the
        // empty track is dropped before comparing.
        stored.removeIf(ids -> ids == null);
        waitUntil(() -> inputIDs(view).size() == stored.size());
        assertEquals(stored, onEdt(() -> inputIDs(view)));

        // a project-view track's Depth Unit changes the well window over, as Display > Depth Unit does
        ViewResultChartPanel track = onEdt(() -> (ViewResultChartPanel) ((Resizable) view.getLogPanelContainer().getComponent(0)).getComp());
        // First track of the active well window, whose range axis label must follow the unit
        // chosen in the project view.
        ChartPanel wellTrack = (ChartPanel) LogDisplayTestWell.tracks(XKriaTrackMenu.activeMasterPanel()).get(0);
        // Switches to ft and then back to m; each pass checks the label ends with "(ft)" or "(m)".
        for (String unit : new String[]{"ft", "m"}) {
            JMenu units = find(track.getPopup(), JMenu.class, m -> m.getText().equals("Depth Unit"));
            JMenuItem item = find(units.getPopupMenu(), JMenuItem.class, i -> i.getText().equals(unit));
            onEdt(() -> item.doClick());
            assertTrue(wellTrack.getChart().getXYPlot().getRangeAxis().getLabel().endsWith("(" + unit + ")"), unit);
        }
    }

    @Test
    void removingProjectViewFallsBackToDefaultView() throws Exception {
        ProjectViewTopComponent view = projectView();
        // A second view is created in storage, and the menu is refreshed so it appears under
        // Project Views.
        XKria_View_Manager.getInstance().createProjectView(PROJECT, path, "Second View");
        onEdt(() -> Views_Utility.getInstance().refreshProjectViewMenuItems());
        clickLater(menuItem("Second View"));
        // The view's display name shows which project view is loaded.
        waitUntil(() -> view.getHtmlDisplayName().contains("Second View"));
        clickLater(popupItem(view, "Remove"));
        // "Select an Option" is the title Swing's confirm dialog uses when none is given.
        JDialog confirm = (JDialog) waitFor(w -> w instanceof JDialog && ((JDialog) w).getTitle().equals("Select an Option"));
        clickLater(button(confirm, "Yes"));
        waitUntil(() -> !confirm.isShowing() && view.getHtmlDisplayName().contains("Default View"));

        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(path);
        // The removed view's ID is gone and the current view ID is that of Default View.
        assertNull(io.getProjectViewIDForViewName(PROJECT, path, "Second View"));
        assertEquals(io.getProjectViewIDForViewName(PROJECT, path, "Default View"), XKria_View_Manager.getInstance().getCurrentViewIDForProject(PROJECT));
        // Found as a submenu inside a top-level menu, which is why menuItem can return it and the
        // cast holds.
        JMenu menu = (JMenu) menuItem("Project Views");
        List<String> selected = new ArrayList<>(), names = new ArrayList<>();
        onEdt(() -> {
            for (Component c : menu.getMenuComponents()) {
                names.add(((JMenuItem) c).getText());
                if (((JMenuItem) c).isSelected()) {
                    selected.add(((JMenuItem) c).getText());
                }
            }
        });
        assertFalse(names.contains("Second View"), names.toString());
        assertEquals(List.of("Default View"), selected);
    }

    @Test
    void resultsViewShowsStoredResultsOfEveryWell() throws Exception {
        ProjectViewTopComponent view = projectView();
        // Each row holds the stored name, the result UID and the name the results panel is
        // expected to show in its tooltip.
        String[][] results = {{"overburden", "xkria.overburden.output1", "overburden"}, {"pp", "xkria.pp.input1", "PorePressure"},
            {"FRAC_HW", "fracgradient.hw.output1", "FractureGradient"}};
        List<String> expected = new ArrayList<>();
        for (String[] result : results) {
            for (String well : List.of(WELL, WELL2)) {
                // Gives each of the six series a distinct first value: 1000 for overburden on VW1
                // up to 1005 for FRAC_HW on VW2, shown as "VW2_main_FractureGradient=1005.0".
                double value = 1000 + expected.size();
                ModuleTestProject.putSpecial(well, result[0], result[1], ModuleTestProject.series(result[0], "pressure", "psi", 1000, value, 1010, value + 1));
                expected.add(well + "_main_" + result[2] + "=" + value);
            }
        }
        clickLater(menuItem("Results View"));
        // Waits until all six panels, three results for each of two wells, are shown.
        waitUntil(() -> inputIDs(view).size() == expected.size());
        List<String> shown = onEdt(() -> {
            List<String> panels = new ArrayList<>();
            for (Component c : view.getLogPanelContainer().getComponents()) {
                ViewResultChartPanel cp = (ViewResultChartPanel) ((Resizable) c).getComp();
                // The tooltip joined with the first x value of series 0 in the panel's dataset.
                panels.add(cp.getToolTipText() + "=" + cp.getChart().getXYPlot().getDataset().getXValue(0, 0));
            }
            return panels;
        });
        // Returns to Default View before asserting, so a failed comparison still leaves the shared
        // program in the view the other tests expect.
        backToDefaultView(view);
        assertEquals(expected, shown);
    }

    @Test
    void reloadedOverlayNamesEachCurveAfterItsOwnWell() throws Exception {
        ProjectViewTopComponent view = projectView();
        XKria_ChartPanel_Settings overlay = new XKria_ChartPanel_Settings();
        // as the overlay dialogs store them: names, "Overlay" for an overlay of several wells
        overlay.setWellID("Overlay");
        overlay.setWellboreID("Overlay");
        overlay.setInputIDs(new ArrayList<>(List.of("VW1-GR", "VW2-GR")));
        XKria_MasterPanel_Settings settings = new XKria_MasterPanel_Settings();
        settings.getChartPanelSettingList().add(overlay);
        XKria_View_Manager.getInstance().createProjectView(PROJECT, path, "Two Wells");
        // The stored settings hold only the one overlay track, so the reloaded view must show
        // exactly one track.
        XKria_View_Manager.getInstance().saveSettingsToCurrentProjectView(PROJECT, path, settings);
        onEdt(() -> Views_Utility.getInstance().refreshProjectViewMenuItems());
        clickLater(menuItem("Two Wells"));
        // Waits for both the view's name and its single track before reading the curves.
        waitUntil(() -> view.getHtmlDisplayName().contains("Two Wells") && inputIDs(view).size() == 1);
        List<String> curves = onEdt(() -> seriesKeys(view.getLogPanelContainer()));
        backToDefaultView(view);
        // Sorted so the comparison does not depend on the order the curves are drawn in.
        curves.sort(null);
        // Each curve is named after its own well: VW1's GR starts at 40, VW2's at 50.
        assertEquals(List.of("VW1_main_GR=40.0", "VW2_main_GR=50.0"), curves);
    }

    @Test
    void addCustomTrackFillsTemplateThatIsSavedAndShownInWellWindow() throws Exception {
        // Template opens a template window; waitUntil polls openTemplate until one is registered.
        clickLater(menuItem("Template"));
        waitUntil(() -> openTemplate() != null);
        TemplateTopComponent template = onEdt(() -> openTemplate());
        // as a user clicks into the template window before choosing the menu item
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(template).toFront();
            SwingUtilities.getWindowAncestor(template).requestFocus();
            template.requestActive();
        });
        // Waits until the template window has focus and is active before the menu item is chosen.
        waitUntil(() -> SwingUtilities.getWindowAncestor(template).isFocused() && template.isActivated());
        clickLater(menuItem("Add Custom Track"));
        AddTrackDialog dialog = (AddTrackDialog) waitFor(w -> w instanceof AddTrackDialog);
        // As used below, field 0 takes the template name and field 1 the category; the table lists
        // mnemonics in column 1 and a check box in column 0.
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
        // Density lists five mnemonics in this order, so row 2 is RHOB, and its column 0 check box
        // is set to true.
        assertEquals(List.of("DEN", "DRHO", "RHOB", "RHOZ", "ZDEN"), column(table));
        onEdt(() -> table.getModel().setValueAt(true, 2, 0));
        clickLater(button(dialog, "Add"));
        // The dialog closes and the template window then holds exactly one track.
        waitUntil(() -> !dialog.isShowing() && template.getLogPanelContainer().getComponentCount() == 1);

        TemplateChartPanel track = onEdt(() -> (TemplateChartPanel) ((Resizable) template.getLogPanelContainer().getComponent(0)).getComp());
        // The track keeps the checked mnemonic, the category typed in field 1 and the name typed
        // in field 0.
        assertEquals(List.of("RHOB"), track.getMnemonics());
        assertEquals("density", track.getxUnitCategory());
        assertEquals("Bulk density", track.getTemplateName());

        // Save Template: cancelling the name prompt saves nothing, a name stores the window's tracks
        AbstractTemplateManager manager = AbstractTemplateManager.getInstance();
        // Snapshot of the template names, so the cancelled save can be shown to add none.
        Set<String> before = new HashSet<>(manager.getTemplateEncapsulator().getTemplates().keySet());
        // nanoTime keeps the name from matching a template stored earlier.
        String name = "T" + System.nanoTime();
        answer("Save Template", null);
        assertEquals(before, manager.getTemplateEncapsulator().getTemplates().keySet());
        answer("Save Template", name);
        // The stored template's first panel holds the RHOB mnemonic chosen above.
        assertEquals(List.of("RHOB"), ((TemplateChartPanelSettings) manager.getTemplateFromXML(name).getChartPanelSettingList().get(0)).getMnemonic());
        // Show Template in Well Window adds a track holding the active well's RHOB
        TopComponent well = onEdt(() -> {
            // The first opened well window in the registry; null if none is open.
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof XKriaWellTopComponent) {
                    return tc;
                }
            }
            return null;
        });
        // Counted before, since the well window may already show RHOB curves; the check then
        // expects exactly one more.
        int shown = Collections.frequency(onEdt(() -> seriesKeys(well)), "RHOB=2.3");
        answer("Show Template in Well Window", name);
        waitUntil(() -> Collections.frequency(seriesKeys(well), "RHOB=2.3") == shown + 1);
        assertEquals(shown + 1, Collections.frequency(onEdt(() -> seriesKeys(well)), "RHOB=2.3"));
        // the manager's switch acts on the template actions
        manager.setTemplateActionEnabled(false);
        // Disabling through the manager must turn off both the save and the show action.
        assertFalse(SystemAction.get(XKriaSaveTemplateAction.class).isEnabled() || SystemAction.get(XKriaShowTemplateAction.class).isEnabled());
        // Re-enabled so the shared program keeps its template actions for later runs.
        manager.setTemplateActionEnabled(true);
    }

    /** The other tests start from the Default View. */
    private static void backToDefaultView(ProjectViewTopComponent view) throws Exception {
        // Waits until the display name shows Default View again.
        clickLater(menuItem("Default View"));
        waitUntil(() -> view.getHtmlDisplayName().contains("Default View"));
    }

    /** Chooses the menu item and answers its prompt with the text, or cancels it (null). */
    private static void answer(String item, String text) throws Exception {
        clickLater(menuItem(item));
        // The prompt is the showing dialog whose title equals the menu item's text.
        JDialog prompt = (JDialog) waitFor(w -> w instanceof JDialog && item.equals(((JDialog) w).getTitle()));
        onEdt(() -> {
            // The text goes into every text field and every combo box, so one helper serves
            // prompts with either kind of input; with null they are cleared and Cancel is pressed.
            for (JTextField field : findAll(prompt, JTextField.class)) {
                field.setText(text);
            }
            for (JComboBox<?> choice : findAll(prompt, JComboBox.class)) {
                choice.setSelectedItem(text);
            }
        });
        clickLater(button(prompt, text == null ? "Cancel" : "OK"));
        waitUntil(() -> !prompt.isShowing());
    }

    /** Each curve drawn in the container's charts: its key and first value. */
    private static List<String> seriesKeys(Container c) {
        List<String> keys = new ArrayList<>();
        for (ChartPanel cp : findAll(c, ChartPanel.class)) {
            // Charts whose plot is not an XYPlot give null, which ends the loop below at once.
            XYPlot plot = cp.getChart().getPlot() instanceof XYPlot ? cp.getChart().getXYPlot() : null;
            for (int i = 0; plot != null && i < plot.getDatasetCount(); i++) {
                XYDataset data = plot.getDataset(i);
                for (int k = 0; data != null && k < data.getSeriesCount(); k++) {
                    // Key and first x value, e.g. "RHOB=2.3"; a series with no items gives only
                    // its key, and null datasets are skipped.
                    keys.add(data.getSeriesKey(k) + (data.getItemCount(k) > 0 ? "=" + data.getXValue(k, 0) : ""));
                }
            }
        }
        return keys;
    }

    /**
     * First opened template window, or null; it is called both through onEdt and as a waitUntil
     * condition, both on the event thread.
     */
    private static TemplateTopComponent openTemplate() {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof TemplateTopComponent) {
                return (TemplateTopComponent) tc;
            }
        }
        return null;
    }

    /**
     * Fails with an AssertionError when no project view is open.
     */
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

    /** The item of the project view's popup, opened as a right-click into the view's free area opens it. */
    private static JMenuItem popupItem(ProjectViewTopComponent view, String prefix) throws Exception {
        return onEdt(() -> {
            JPanel area = view.getLogPanelContainer();
            // A synthetic right-button press at (2, 2) flagged as popup trigger, the way a user
            // opens the view's context menu.
            area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    2, 2, 1, true, MouseEvent.BUTTON3));
            // The popup shown by that press is the first element of the menu selection path; it is
            // hidden at once, and its items are searched by text prefix.
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            popup.setVisible(false);
            for (Component c : popup.getComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(prefix)) {
                    return (JMenuItem) c;
                }
            }
            throw new AssertionError(prefix);
        });
    }

    /**
     * Counts only Resizable wrappers holding a ViewResultChartPanel; tracks without logs give
     * empty lists, which the save test relies on.
     */
    private static List<List<String>> inputIDs(ProjectViewTopComponent view) {
        List<List<String>> ids = new ArrayList<>();
        for (Component c : view.getLogPanelContainer().getComponents()) {
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof ViewResultChartPanel) {
                ids.add(((ViewResultChartPanel) ((Resizable) c).getComp()).getInputIDs());
            }
        }
        return ids;
    }

    /**
     * The values of column 1, the mnemonic column in the template dialog, for every row.
     */
    private static List<Object> column(JTable table) throws Exception {
        return onEdt(() -> {
            List<Object> values = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                values.add(table.getModel().getValueAt(r, 1));
            }
            return values;
        });
    }

    /** The main menu's item, or for a view name the Project Views menu's item. */
    private static JMenuItem menuItem(String text) throws Exception {
        return onEdt(() -> {
            List<Component> items = new ArrayList<>();
            // Starts with the components of each top-level menu, so a top-level menu title itself
            // is never matched.
            for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
                items.addAll(List.of(main.getJMenuBar().getMenu(i).getMenuComponents()));
            }
            // The loop rereads size on every step, so submenus appended here are searched too,
            // breadth-first; the first item whose trimmed text matches is returned.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof JMenu) {
                    items.addAll(List.of(((JMenu) items.get(i)).getMenuComponents()));
                }
                if (items.get(i) instanceof JMenuItem && ((JMenuItem) items.get(i)).getText().trim().equals(text)) {
                    return (JMenuItem) items.get(i);
                }
            }
            throw new AssertionError(text);
        });
    }

    private static void selectLeaf(JTree tree, String name) throws Exception {
        onEdt(() -> {
            // getRowCount grows as rows expand, so the loop also expands rows that earlier
            // expansions revealed.
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath p = tree.getPathForRow(row);
                // Matches only leaves whose text equals the name, and selects the first such row.
                if (((DefaultMutableTreeNode) p.getLastPathComponent()).isLeaf() && p.getLastPathComponent().toString().equals(name)) {
                    tree.setSelectionPath(p);
                    return null;
                }
            }
            throw new AssertionError(name);
        });
    }

    /**
     * First button, depth-first, whose text equals the given text exactly.
     */
    private static AbstractButton button(Container c, String text) throws Exception {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * Returns at once; used for clicks that open dialogs so the test thread can go on to find
     * them.
     */
    private static void clickLater(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    private static void click(AbstractButton b) throws Exception {
        // Waits until the click's handlers have finished; used only where no dialog opens.
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /**
     * The arrays carry the result and any exception out of the Runnable that invokeAndWait needs.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception ex) {
                // Checked and runtime exceptions are rethrown as they are; an Error such as an
                // AssertionError is not caught here and reaches the caller wrapped by
                // invokeAndWait.
                error[0] = ex;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        // Unchecked because the value comes back through an Object slot.
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    private static void onEdt(Runnable run) throws Exception {
        // Overload for lambdas that return nothing.
        SwingUtilities.invokeAndWait(run);
    }

    /** Polls the condition on the event thread for up to ten seconds. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 100 tries 100 ms apart, each evaluated on the event thread; on timeout it returns
        // without failing, and the caller's next step or assertion shows the failure.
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
                    // The match is kept in an array because the lambda cannot assign a local
                    // variable.
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        // Fails here if no window matched within the ten seconds.
        assertNotNull(found[0], "window");
        return found[0];
    }

    /**
     * Runs the search on the event thread and fails with the type's name when nothing matches.
     */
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

    /**
     * Recursive, depth-first and pre-order; the given container itself is never included.
     */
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
