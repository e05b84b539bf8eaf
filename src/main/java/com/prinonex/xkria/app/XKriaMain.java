/*
 * Starts the program on one project store. Missing working files are copied and the dataflow
 * descriptor list is loaded. The menu actions are enabled and kept, and the program's handlers are
 * installed into shared singletons. The project is opened, its first well (if any) is made active
 * and well paths are built. The control manager is registered for the active well and wellbore,
 * and the windows are then built on the event dispatch thread. menuActions must be filled before
 * _createMenuBar runs, because the menu bar is built from it.
 */
package com.prinonex.xkria.app;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.ui.window.DataBrowserTopComponent;
import com.prinonex.xkria.data.encapsulators.LogDataObjects;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.actions.EditCompleteDataflowAction;
import com.prinonex.xkria.dataflow.ui.actions.EditCurrentDataflowAction;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.energy.plots.util.AbstractSubViews_Utility;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.horizontalstress.impl.action.EsrLotAction;
import com.prinonex.xkria.rockproperties.calculation.util.RockEquationsRegistry;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.action.XKria_Add_Track_Action;
import com.prinonex.xkria.views.action.XKria_Project_Views_Action;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.xmlbeans.XmlException;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * The program's start: settings, the project given on the command line, the dataflow control
 * manager, and the main window with its menus, the project tree and the well window.
 */
public class XKriaMain {

    private static final Logger LOG = Logger.getLogger(XKriaMain.class.getName());
    /** Files the program reads from the working directory: classpath resource, then where it goes. */
    private static final String[][] WORKING_FILES = {
        {"com/prinonex/xkria/dataflow/mod/dataflow.xml", "resources/dataflow.xml"},
        {"com/prinonex/xkria/dataflow/mod/ApplicationSettings.properties", "resources/ApplicationSettings.properties"},
        {"com/prinonex/xkria/dataflow/mod/WorkflowModuleList.properties", "resources/WorkflowModuleList.properties"},
        {"com/prinonex/xkria/energy/plots/renderer/wellboreParts.properties", "resources/wellboreParts.properties"},
        {"com/prinonex/xkria/data/encapsulators/cache/cache2.ccf", "cache2.ccf"}};
    /**
     * Both view names are created as project views in _openWindows when the store lacks them.
     */
    private static final String DEFAULT_VIEW = "Default View";
    /** The system view whose panels are the wells' overburden, pore-pressure and FG results. */
    private static final String RESULTS_VIEW = "Results View";
    /** Held for the program's life: the module managers keep only a weak reference to it. */
    private static XKriaDataFlowControlManager controlManager;
    /**
     * The menus' actions, held for the program's life: a system action that is collected comes back
     * disabled, hidden and with a new Project Views menu.
     */
    private static CallableSystemAction[] menuActions;

    /**
     * Takes exactly one argument, the project store path. Any other count prints the usage and
     * exits with status 2. Closing the returned window ends the process.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: XKriaMain <project store path>");
            System.exit(2);
        }
        start(args[0]).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Starts the program on the project store at projectPath and returns the main window.
     */
    public static JFrame start(String projectPath) throws Exception {
        // The working files are copied first because the dataflow list read next is
        // resources/dataflow.xml.
        _installWorkingFiles();
        _initDataflow();
        // Each action is enabled and made visible here and then kept in menuActions, so the state
        // set now is the state the menus show.
        EditCurrentDataflowAction current = SystemAction.get(EditCurrentDataflowAction.class);
        current.setEnabled(true);
        current.setVisible(true);
        EditCompleteDataflowAction complete = SystemAction.get(EditCompleteDataflowAction.class);
        complete.setEnabled(true);
        complete.setVisible(true);
        XKria_Add_Track_Action.visible = true;
        EsrLotAction esrLot = SystemAction.get(EsrLotAction.class);
        esrLot.setEnabled(true);
        menuActions = new CallableSystemAction[]{SystemAction.get(XKria_Project_Views_Action.class),
            SystemAction.get(XKriaTemplateAction.class), SystemAction.get(XKria_Add_Track_Action.class),
            SystemAction.get(XKriaSaveTemplateAction.class), SystemAction.get(XKriaShowTemplateAction.class),
            current, complete, esrLot};
        // The program's own handlers, sub-view utility and template manager go into the shared
        // singletons before the project opens and before any window exists.
        RockEquationsRegistry.getInstance().initializeDefaultEquations();
        GenericWellTopEventHandeler.setSingleton(new XKriaWellTopEventHandler());
        AbstractSubViews_Utility.setInstance(new XKriaSubViewsUtility());
        AbstractTemplateManager.setInstance(new XKriaTemplateManager());
        XKriaProjectViewPopup.install();

        // With no wells, no well is made active here; the later steps check getActiveWell for
        // null.
        final PetraBytes_Project project = PetraBytes_Manager.getInstance().openProject(projectPath);
        XKriaProjectSettingHandler.getInstance().loadDisplaySetting();
        ObjWell[] wells = project.getWells().getWellArray();
        if (wells.length > 0) {
            project.setActiveWell(wells[0].getUid());
            project.getActiveWellbore(wells[0].getUid());
        }
        // A trajectory that does not parse throws XmlException out of start, before any window
        // opens.
        _loadWellPaths(project);
        controlManager = new XKriaDataFlowControlManager();
        String wellID = project.getActiveWell() == null ? null : project.getActiveWell().getUid();
        // Registration needs both an active well and its wellbore; otherwise
        // registerWithModuleManagers is not called.
        if (wellID != null && project.getActiveWellbore(wellID) != null) {
            controlManager.registerWithModuleManagers(wellID, project.getActiveWellbore(wellID));
        }
        final JFrame[] main = new JFrame[1];
        // invokeAndWait builds the windows on the event dispatch thread and blocks until done, so
        // start returns a finished frame. The one-element array carries the frame out of the
        // anonymous Runnable. start must not run on the event dispatch thread, where invokeAndWait
        // throws.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                main[0] = _openWindows(project);
            }
        });
        return main[0];
    }

    private static void _installWorkingFiles() throws IOException {
        // Files.copy does not create parent directories, so resources is made first; cache2.ccf
        // goes to the working directory itself.
        Files.createDirectories(Paths.get("resources"));
        for (String[] file : WORKING_FILES) {
            Path target = Paths.get(file[1]);
            // An existing file is left as it is, so edits to a working copy survive restarts; only
            // missing files are copied.
            if (Files.exists(target)) {
                continue;
            }
            try (InputStream in = XKriaMain.class.getClassLoader().getResourceAsStream(file[0])) {
                if (in == null) {
                    // A resource absent from the classpath is only logged, and start goes on
                    // without that file.
                    LOG.log(Level.WARNING, "Resource {0} is missing", file[0]);
                } else {
                    Files.copy(in, target);
                }
            }
        }
    }

    /**
     * The default descriptor list is resources/dataflow.xml; it is rewritten from the built-in list
     * when it does not parse or its version is not the code's current one.
     */
    private static void _initDataflow() throws IOException {
        DataFlow_Registry registry = DataFlow_Registry.getInstance();
        ModuleDescriptorEncapsulator builtIn;
        // The name resolves in DataFlow_Registry's package, the same built-in list named first in
        // WORKING_FILES.
        try (InputStream in = DataFlow_Registry.class.getResourceAsStream("dataflow.xml")) {
            builtIn = DataFlow_Registry.getModuleDescriptorFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The built-in list is stamped with the current version before use, so a list rewritten
        // from it passes the version check at the next start.
        builtIn.setDataFlowVersion(DataFlow_Registry.CURRENT_DATAFLOW_VERSION);
        registry.initDefaultEncapsulator(false, builtIn);
        ModuleDescriptorEncapsulator loaded = registry.getDefaultEncapsulator();
        if (loaded == null || !DataFlow_Registry.CURRENT_DATAFLOW_VERSION.equals(loaded.getDataFlowVersion())) {
            registry.initDefaultEncapsulator(true, builtIn);
        }
    }

    /**
     * Fills the well-path holders from each wellbore's trajectory.
     */
    private static void _loadWellPaths(PetraBytes_Project project) throws XmlException {
        String projectName = project.getProject_Properties().getProjectName();
        String path = project.getProject_Properties().getHDFFilePath();
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(path);
        // Every well of the project is processed, not only the active one.
        for (ObjWell well : project.getWells().getWellArray()) {
            for (String wellboreID : io.getWellboreNodesList(path, projectName, well.getUid())) {
                String xml = io.getTrajectory(projectName, well.getUid(), wellboreID);
                // An empty trajectory yields no well path, and that wellbore is skipped.
                WellPathEncapsulator wpe = xml.trim().isEmpty() ? null
                        : XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(ObjTrajectory.Factory.parse(xml));
                if (wpe != null) {
                    // The same path is stored twice: by wellbore id for the survey data, and by
                    // wellbore name for the log data, which also receives its survey points.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreID, wpe);
                    String wellboreName = io.getWellboreNameForWellboreID(projectName, well.getUid(), path, wellboreID);
                    LogDataObjects.getInstance().setWellPathEncapsulator(wellboreName, wpe);
                    LogDataObjects.getInstance().setSurveyPoints(wellboreName, wpe.getSurveyPoints());
                }
            }
        }
    }

    private static JFrame _openWindows(PetraBytes_Project project) {
        String projectName = project.getProject_Properties().getProjectName();
        String path = project.getProject_Properties().getHDFFilePath();
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Pixels left free at the top for the main window's menu bar and path label; the tree and
        // well windows start below them.
        int top = 80;
        // The tree takes a fifth of the width; on a 1920-pixel screen that is 384, leaving 1536
        // for the display area.
        int treeWidth = screen.width / 5;

        JFrame main = (JFrame) WindowManager.getDefault().getMainWindow();
        main.setTitle("XKria - " + projectName);
        // menus open in windows of their own, above the tree and well windows that lie over this one
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        main.setJMenuBar(_createMenuBar());
        main.getContentPane().add(new JLabel(" " + path));
        // The full screen, as the host's main window: dialogs size themselves from it. The other
        // windows open over it, below its menu bar.
        main.setBounds(screen);
        main.setVisible(true);

        // Without an active well only the main window with its menus is shown; no views, tree or
        // well window are opened.
        if (project.getActiveWell() == null) {
            return main;
        }
        // Both system views are created in the store when missing, before the default view is
        // loaded below.
        for (String view : new String[]{DEFAULT_VIEW, RESULTS_VIEW}) {
            if (PB_WellBore_IO_Manager.getInstance(path).getProjectViewIDForViewName(projectName, path, view) == null) {
                XKria_View_Manager.getInstance().createProjectView(projectName, path, view);
            }
        }
        // the default view is made current first, so that its item is the selected one
        Views_Utility.getInstance().loadDefaultProjectView();
        Views_Utility.getInstance().createProjectViewMenuItems();
        // Right of the tree and below the top strip; for screen bounds 0,0 of 1920 by 1040 it is
        // 384,80 with size 1536 by 960.
        Rectangle display = new Rectangle(screen.x + treeWidth, screen.y + top, screen.width - treeWidth, screen.height - top);
        // Places the windows the views have opened so far; the tree and well windows are placed on
        // their own after they open.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            _place(tc, display);
        }

        DataBrowserTopComponent tree = new DataBrowserTopComponent();
        tree.open();
        _place(tree, new Rectangle(screen.x, screen.y + top, treeWidth, screen.height - top));
        // The well window gets its wellbore and the tree's JTree before open, and is placed only
        // after open, because _place needs the frame that opening creates.
        XKriaWellTopComponent well = new XKriaWellTopComponent();
        String wellID = project.getActiveWell().getUid();
        well.showWellbore(wellID, project.getActiveWellbore(wellID));
        well.followTree(_findTree(tree));
        well.open();
        tree.updateLogCheckBox();
        _place(well, display);
        // Made active last, so the well window ends up active rather than the tree.
        well.requestActive();
        return main;
    }

    private static JMenuBar _createMenuBar() {
        JMenuBar bar = new JMenuBar();
        // One label per entry of menuActions, in the same order. A new menu starts only when the
        // label differs from the previous one, so equal labels must stay adjacent. An added action
        // needs a label here, or the loop runs past the end of this array.
        String[] menus = {"View", "View", "View", "View", "View", "Dataflow", "Dataflow", "Horizontal Stress"};
        JMenu menu = null;
        for (int i = 0; i < menuActions.length; i++) {
            if (menu == null || !menu.getText().equals(menus[i])) {
                menu = bar.add(new JMenu(menus[i]));
            }
            menu.add(menuActions[i].getMenuPresenter());
        }
        bar.add(XKriaModuleTracks.createMenu());
        XKriaTrackMenu.addTo(bar);
        return bar;
    }

    /** Under the NetBeans DummyWindowManager each window opens in a frame of its own. */
    private static void _place(TopComponent tc, Rectangle bounds) {
        // A component not yet opened has no window ancestor and is left where it is.
        Window window = SwingUtilities.getWindowAncestor(tc);
        if (window != null) {
            window.setBounds(bounds);
            window.validate();
        }
    }

    /**
     * Searches depth-first in component order and returns the first JTree found, or null when the
     * container holds none.
     */
    private static JTree _findTree(Container container) {
        for (Component c : container.getComponents()) {
            JTree tree = c instanceof JTree ? (JTree) c : c instanceof Container ? _findTree((Container) c) : null;
            if (tree != null) {
                return tree;
            }
        }
        return null;
    }
}
