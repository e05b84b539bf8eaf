/*
 * A NetBeans window that shows one wellbore's log display. showWellbore replaces the display panel
 * and fills it, one track per log, through _addLogs and loadLogs; followTree calls it when a well
 * or wellbore is chosen in the project tree. loadLogs and updateViewSettings both read the
 * project's data file, opening it for the call if it was closed and putting it back afterwards.
 * The shown well and wellbore IDs are the state this window reports through
 * DynamicWellTopComponent, and XKriaTrackMenu matches windows on them.
 */
package com.prinonex.xkria.app;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.petrabytes.ui.util.PBTreeLoader;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.AbstractSubViews_Utility;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.openide.windows.TopComponent;

/**
 * The well window: the log display (well design header and one track per log) of the active well
 * and wellbore.
 */
public class XKriaWellTopComponent extends TopComponent implements DynamicWellTopComponent {

    /**
     * This field and wellBoreId hold the wellbore now shown. Both stay null until the first
     * showWellbore, and followTree compares against them to skip reshowing the same wellbore.
     */
    private String wellId;
    private String wellBoreId;
    /**
     * Reported as the current view. updateViewSettings sets it even when no stored view of that
     * name exists.
     */
    private String currentViewName = "Default View";
    /**
     * Null until the first showWellbore, so getCurrentPanel returns null before then.
     */
    private Xkria_Log_Master_Panel masterPanel;

    /**
     * BorderLayout lets the display added at CENTER fill the window.
     */
    public XKriaWellTopComponent() {
        setLayout(new BorderLayout());
    }

    @Override
    public int getPersistenceType() {
        // The window system does not save this window or restore it in a later session.
        return PERSISTENCE_NEVER;
    }

    /**
     * Replaces the display with the wellbore's, with every stored log of it in a track.
     */
    public void showWellbore(String wellID, String wellboreID) {
        // The previous display clears its references and is removed, so it is no longer a child of
        // this window when the new one is added.
        if (masterPanel != null) {
            masterPanel.clearAllReferences();
            remove(masterPanel);
        }
        // The IDs are set before _addLogs, which reads these fields to load the logs and build the
        // title.
        this.wellId = wellID;
        this.wellBoreId = wellboreID;
        masterPanel = new Xkria_Log_Master_Panel(wellID, wellboreID, true);
        add(masterPanel, BorderLayout.CENTER);
        // revalidate after the children change, so the new panel is laid out and painted.
        _addLogs();
        revalidate();
        repaint();
    }

    /**
     * Choosing a well or a wellbore in the project tree makes it active and shows it here.
     */
    public void followTree(JTree tree) {
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // Only the last node of the selected path is considered.
                Object node = e.getPath().getLastPathComponent();
                if (!(node instanceof PBIdentifiableNode)) {
                    return;
                }
                PBIdentifiableNode n = (PBIdentifiableNode) node;
                // Other node types, such as individual logs, are ignored.
                if (!PBTreeLoader.WELL.equals(n.getType()) && !PBTreeLoader.WELLBORE.equals(n.getType())) {
                    return;
                }
                PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
                // Choosing a well node sets only the active well. Its wellbore is then whichever
                // one the project already records as active for that well.
                project.setActiveWell(n.getWellID());
                if (PBTreeLoader.WELLBORE.equals(n.getType())) {
                    project.setActiveWellbore(n.getWellID(), n.getWellboreID());
                }
                String wellboreID = project.getActiveWellbore(n.getWellID());
                // The display is rebuilt only when a wellbore resolves and differs from the one
                // shown. Clicking the shown wellbore again, or a well whose active wellbore is
                // already shown, changes nothing.
                if (wellboreID != null && !(n.getWellID().equals(wellId) && wellboreID.equals(wellBoreId))) {
                    showWellbore(n.getWellID(), wellboreID);
                    // the data browser ticks the logs now shown
                    Xkria_Log_Plot_Manager.getInstance().checkUncheckDatabrowserNodes();
                }
            }
        });
    }

    /**
     * The window title becomes the well name followed by the wellbore name in brackets.
     */
    private void _addLogs() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = project.getProject_Properties().getProjectName();
        String path = project.getProject_Properties().getHDFFilePath();
        String wellboreName = PB_WellBore_IO_Manager.getInstance(path).getWellboreNameForWellboreID(projectName, wellId, path, wellBoreId);
        setDisplayName(project.getWell(wellId).getName() + " [" + wellboreName + "]");
        // Passing null loads every log of the wellbore, sorted by name, and each log becomes its
        // own track under its log ID.
        for (Map.Entry<String, DataSeries> log : loadLogs(wellId, wellBoreId, null).entrySet()) {
            masterPanel.addLogs(wellId, new DataSeries[]{log.getValue()}, wellBoreId, log.getKey());
        }
        // after the layout passes the added tracks queue, so the depth range fits their data
        final Xkria_Log_Master_Panel mp = masterPanel;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                mp.zoomOut();
            }
        });
    }

    /**
     * The wellbore's logs with the given IDs (all of them, by name, for null), keyed by log ID;
     * IDs that load nothing are left out.
     */
    static LinkedHashMap<String, DataSeries> loadLogs(String wellID, String wellboreID, Collection<String> logIDs) {
        // The project and its data file are read from the active project, which must be non-null
        // here.
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = project.getProject_Properties().getProjectName();
        LinkedHashMap<String, DataSeries> series = new LinkedHashMap<String, DataSeries>();
        // The file's prior open state is remembered, so the finally block closes only a file that
        // this call opened.
        boolean fileOpen = project.isFileOpen();
        if (!fileOpen) {
            project.setFileOpen(true);
        }
        try {
            PB_Log_IO_Manager logIO = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            // For null, all of the wellbore's logs are listed as ID-to-name entries and sorted by
            // name ignoring case; for example, "gr", "DT", "Rhob" come out as DT, gr, Rhob.
            if (logIDs == null) {
                List<Map.Entry<String, String>> logs = new ArrayList<Map.Entry<String, String>>(
                        logIO.getLogListWithID(project.getHdfFile(), projectName, wellID, wellboreID).entrySet());
                logs.sort(Map.Entry.comparingByValue(String.CASE_INSENSITIVE_ORDER));
                logIDs = new ArrayList<String>();
                for (Map.Entry<String, String> log : logs) {
                    logIDs.add(log.getKey());
                }
            }
            // IDs are read in the order given, and the LinkedHashMap keeps that order. An ID given
            // twice keeps its first position and its later series.
            for (String logID : logIDs) {
                DataSeries s = logIO.getDataSeriesForLogID(project.getHdfFile(), projectName, wellID, wellboreID, logID);
                if (s != null) {
                    series.put(logID, s);
                }
            }
        } finally {
            // The file is closed again even when loading throws, but only if it was closed on
            // entry.
            if (!fileOpen) {
                project.setFileOpen(false);
            }
        }
        return series;
    }

    @Override
    public JPanel getCurrentPanel() {
        return masterPanel;
    }

    @Override
    public String getCurrentViewName() {
        return currentViewName;
    }

    @Override
    public String getWellId() {
        return wellId;
    }

    @Override
    public String getWellBoreId() {
        return wellBoreId;
    }

    @Override
    public void updateCaliperOnWellDesign() {
        // Delegates to the current display, which showWellbore creates.
        masterPanel.updateCaliperOnWellDesign();
    }

    /**
     * Makes the named view current; if the wellbore has a view of that name stored, its tracks
     * replace the shown ones.
     */
    @Override
    public void updateViewSettings(String viewName) {
        // The name is stored before the lookup, so it stays current even when the lookup finds no
        // stored view.
        currentViewName = viewName;
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
        // Uses the same open-and-restore handling of the data file as loadLogs.
        boolean fileOpen = project.isFileOpen();
        if (!fileOpen) {
            project.setFileOpen(true);
        }
        try {
            // An unknown view name gives no view ID and so no XML, which returns early; the
            // finally block still restores the file state.
            String viewID = io.getViewIDForViewName(projectName, wellId, wellBoreId, project.getHdfFile(), viewName);
            String xml = viewID == null ? null : io.getViewDataset(project.getHdfFile(), projectName, wellId, wellBoreId, viewID);
            if (xml == null) {
                return;
            }
            // The view manager records the view as current for this wellbore only when its stored
            // XML was found.
            XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellId, wellBoreId, viewID);
            Object settings = XKria_View_Manager.getObjectInfoFromString(new StringBuffer(xml));
            // Settings of any other type are parsed but not applied.
            if (settings instanceof XKria_MasterPanel_Settings) {
                AbstractSubViews_Utility.getInstance().applyMasterPanelSetings(settings, masterPanel,
                        masterPanel.getScrollablePanelComponent(), XKria_ChartPanel_Settings.NON_FIXED_PANEL, true);
            }
        } finally {
            if (!fileOpen) {
                project.setFileOpen(false);
            }
        }
    }
}
