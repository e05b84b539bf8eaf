/*
 * Lists the well logs of the active project in a tree inside a modal, shared dialog, and overlays
 * the selected ones as extra curves on a JFreeChart log plot. updateLogList fills the tree from
 * one of two sources: every ObjLog object in the project's HDF5 file, or, when the Project.Version
 * system property is DB, a database service reached by reflection. It also leaves lookup maps
 * (tree path to log ID, well name to UID, display path to stored path) that the overlay code
 * reads. Pressing Overlay turns each selected node into a path string, resolves it to a log ID,
 * skips logs the chart panel already records, reads the log as an ObjLog and gives its series its
 * own dataset, renderer and top domain axis. Formation and lithology layers are lifted off the
 * plot first and put back after the new curves, and each overlaid log is recorded on the panel.
 * getInstance sets the target panel, and updateLogList must run before the dialog is shown, since
 * the overlay reads the state both leave behind.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.dataorg.TimePeriodValuesExt;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.OverlayToolTipRenderer;
import com.prinonex.xkria.energy.plots.renderer.Ref_PorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.OverlayEventHandler;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.HeadlessException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Only one instance exists, created lazily by getInstance and reused on every call. The tree, the
 * lookup maps and the flags below therefore carry over from one use of the dialog to the next
 * until updateLogList refreshes them.
 */
public class LogListDialogForOverlay extends javax.swing.JDialog {

    /**
     * Lazily created shared dialog; null until the first getInstance call.
     */
    private static LogListDialogForOverlay singleTone;
    private List<String> selectedLogs = new ArrayList<String>();
    /**
     * Set true only by the Cancel button and reset to false by the file-mode branch of
     * updateLogList; read through isCancel.
     */
    boolean cancel;
    /**
     * Static, so every use of the dialog targets whichever panel was passed to the most recent
     * getInstance call; both overlay routines add their datasets, renderers and axes to this
     * panel's XYPlot.
     */
    private static ChartPanel chartPanel;
    /**
     * Model of the log tree; its root is the Wells node created in initComponents, and the refresh
     * code replaces all of the root's children.
     */
    DefaultTreeModel normalLogModel;
    /**
     * Cleared at the start of each file-mode refresh.
     */
    private final HashMap<String, DataSeries> datasetMap = new HashMap<String, DataSeries>();
    /**
     * Links tree paths to log IDs for file-mode overlays. When isNewImplimentation is true the key
     * is the tree path, such as /Wells/WellName/BoreName/Logs/GR, and the value is the log ID;
     * when false the key is the ID and the value is the tree path, found again by getKeyFromMap.
     */
    private HashMap<String, String> nodeLogKeyMap = new HashMap<String, String>();
    /**
     * Display name of the active well, compared ignoring case with the well segment of each
     * selected path to decide whether to warn about logs from another well.
     */
    private String activeWellName = "";
    private String activeWellboewName = "";
    /**
     * Well display name to well UID, filled while scanning stored log paths; the file-mode overlay
     * turns the selected well name back into a UID with it.
     */
    private HashMap<String, String> wellIDMap = new HashMap<String, String>();
    /**
     * Key is the well name and wellbore name joined with an underscore, for example WellA_B1, and
     * the value is the wellbore ID; used together with wellIDMap to find cached reference series.
     */
    private HashMap<String, String> wellBoreIDMapAccWell = new HashMap<String, String>();
    /**
     * Wellbore ID to display name; a null name is stored too, before the entry is skipped.
     */
    private HashMap<String, String> wellBoreIDMap = new HashMap<String, String>();
    /**
     * Maps each display path, with the well UID and wellbore ID replaced by their names, to the
     * stored path it came from; the file-mode overlay reads it to recover the UID and wellbore ID
     * segments.
     */
    private HashMap<String, String> pathMap = new HashMap<String, String>();
    /**
     * Log ID to log name for the active wellbore in DB mode. As a TreeMap it iterates in ascending
     * ID order, the same order the Logs tree node is filled in, which the positional match in the
     * DB overlay depends on.
     */
    private TreeMap<String, String> logsMapForDB = new TreeMap<String, String>();
    /**
     * Switched on by updateLogList when DB mode is detected and not switched off elsewhere in this
     * class, so it chooses the overlay routine for later presses of Overlay.
     */
    private boolean isDB = false;
    /**
     * Picks between two layouts of the object map read from the HDF5 file: true means keyed by
     * stored path with the log ID as value, false means keyed by ID with the path as value. The
     * tree building, getKeyFromMap and the overlay lookups branch on it.
     */
    private boolean isNewImplimentation = true;

    /**
     * Builds the generated components, then installs the tooltip cell renderer on the tree and
     * keeps its model for the refresh code; the pressure checkbox is created but hidden.
     */
    private LogListDialogForOverlay(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
        normalLog.setCellRenderer(new OverlayToolTipRenderer());
        // A JTree shows no tooltips until it is registered with the shared ToolTipManager, so
        // without this the OverlayToolTipRenderer tooltips would never appear.
        ToolTipManager.sharedInstance().registerComponent(normalLog);
        normalLogModel = (DefaultTreeModel) normalLog.getModel();
        plotPressCheckBox.setVisible(false);


    }

    /**
     * Creates the dialog on the first call, modal and owned by the main window, then points it at
     * the given chart panel on every call; the cast assumes the main window is a JFrame.
     */
    public static LogListDialogForOverlay getInstance(ChartPanel chartPanel) {
        if (singleTone == null) {
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            singleTone = new LogListDialogForOverlay(mainframe, true);
        }
        // Written on each call, including later ones, so a dialog reused for a second chart
        // overlays onto that chart rather than the first.
        singleTone.chartPanel = chartPanel;
        return singleTone;
    }
    
    /**
     * Returns the static panel set by the most recent getInstance call, which is the same for
     * every caller.
     */
    public ChartPanel getChartPanel() {
        return singleTone.chartPanel;
    }

    public void updateDividerLocation() {
    }

    /**
     * Rebuilds the log tree and the lookup maps the overlay routines read. DB mode shows only the
     * active well's active wellbore, while file mode lists every log object in the HDF5 file
     * grouped by well and wellbore.
     */
    public void updateLogList() {
        // Any value other than DB, including the default false, leaves isDB as it was, so once DB
        // mode is seen it stays on for this dialog.
        String case_enabled_property =  System.getProperty("Project.Version", "false");
        if (case_enabled_property.equalsIgnoreCase("DB")) {
            isDB = true;
        }
        if (isDB) {
            // DB mode still uses the HDF5 file handle, only to resolve the active well and
            // wellbore display names; the log list itself comes from the database service.
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hfdFilePath = project_Properties.getHDFFilePath();
            String wellID = activeProject.getActiveWell().getUid();
            String _wellboreID = activeProject.getActiveWellbore(wellID);
            // The file-open flag is set for the duration of the reads and cleared in the finally
            // block, so an exception while reading still leaves it false.
            activeProject.setFileOpen(true);
            H5File hdfFile = activeProject.getHdfFile();
            try {
                PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
                String wellName = wellIOManager.getWellName(hdfFile, activeProject.getProject_Properties().getProjectName(), wellID);
                activeWellName = wellName;
                PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
                String wellBoreName = instance.getWellboreNameForWellboreID(projectName, wellID, hdfFile, _wellboreID);
                // Old children are removed before the new well node is added, so repeated
                // refreshes do not stack wells.
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) normalLogModel.getRoot();
                root.removeAllChildren();
                // Builds the fixed chain Wells, well name, Wellbores, wellbore name, Logs. A
                // selected leaf then has the path /Wells/WellName/Wellbores/BoreName/Logs/LogName,
                // with the wellbore name at segment 4, which is why the DB overlay checks
                // split[4].
                DefaultMutableTreeNode wellNode = new DefaultMutableTreeNode(wellName);
                DefaultMutableTreeNode wellboresNode = new DefaultMutableTreeNode("Wellbores");
                wellNode.add(wellboresNode);
                DefaultMutableTreeNode wellboreNode = new DefaultMutableTreeNode(wellBoreName);
                wellboresNode.add(wellboreNode);
                DefaultMutableTreeNode logsNode = new DefaultMutableTreeNode("Logs");
                wellboreNode.add(logsNode);
                // Returns 0 when the reflective call fails; that ID is then passed on to the log
                // query unchanged.
                long id = _getWellboreID(_wellboreID);
                logsMapForDB = _getLogsDataFromDB(id);
                // A failed or null query leaves the Logs node empty, but the well and wellbore
                // nodes are still shown.
                if (logsMapForDB != null) {
                    for (String log : logsMapForDB.keySet()) {
                        // Node text is the log name and the ID is not stored on the node, so the
                        // DB overlay has to match nodes back to IDs by name and position.
                        String logName = logsMapForDB.get(log);
                        DefaultMutableTreeNode logNode = new DefaultMutableTreeNode(logName);
                        logsNode.add(logNode);
                    }
                }
                root.add(wellNode);
                normalLogModel.reload(root);
                // getRowCount is re-read on every pass, and expanding a row adds its children as
                // rows below it, so the loop reaches and opens every nested level, not just the
                // rows visible at the start.
                for (int i = 0; i < normalLog.getRowCount(); i++) {
                    normalLog.expandRow(i);
                }
            } finally {
                activeProject.setFileOpen(false);
            }
        } else {
            // File mode reads every ObjLog entry from the HDF5 file and rewrites each stored path
            // into a display path with names. It then sorts the entries and groups consecutive
            // ones into well, wellbore and log nodes.
            final DefaultMutableTreeNode root = (DefaultMutableTreeNode) normalLogModel.getRoot();
            root.removeAllChildren();
            // These maps are rebuilt from scratch, while wellIDMap and wellBoreIDMapAccWell are
            // only added to, so their entries from earlier refreshes remain.
            datasetMap.clear();

            // A fresh refresh clears any cancel left from the previous use of the dialog.
            cancel = false;
            wellBoreIDMap.clear();
            pathMap.clear();

            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hfdFilePath = project_Properties.getHDFFilePath();
            String uid = activeProject.getActiveWell().getUid();

            PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
            activeProject.setFileOpen(true);
            H5File hdfFile = activeProject.getHdfFile();

            try {
                PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

                // Both calls are asked for every ObjLog object in the file; the code below reads
                // the stored path from the value in old mode and from the key in new mode.
                HashMap<String, String> allObjectsAndIDs = (!isNewImplimentation) ? PB_Data_Accessor.getInstance(hfdFilePath).getAllObjectsAndIDs(hdfFile, ObjLog.class) : PB_Data_Accessor.getInstance(hfdFilePath).getAllObjectsAndIDs2(hdfFile, ObjLog.class);


                // Collects display-path to log-ID pairs in new mode, because the keys of the
                // source map cannot be rewritten in place the way old mode rewrites values with
                // setValue.
                HashMap<String, String> tempIDMap = new HashMap<String, String>();
                for (Object entity : allObjectsAndIDs.entrySet()) {
                    if (entity instanceof Map.Entry) {
                        Map.Entry mapEntity = (Map.Entry) entity;
                        String[] split = (!isNewImplimentation) ? mapEntity.getValue().toString().split("/") : mapEntity.getKey().toString().split("/");
                        // Paths with eight or fewer segments are left untouched here. The segments
                        // used are 3 for the well UID, 5 for the wellbore ID and the last for the
                        // log name; in old mode short entries stay in the map with their original
                        // value and are filtered again below.
                        if (split.length > 7) {
                            // Skips lithology encapsulator and sonic objects: a nine-segment path
                            // whose last segment is one of those three names, or a ten-segment
                            // path ending in sonic.
                            if ((split.length == 9 && (split[8].equals("Lithology_Cutoff_Encapsulator") || split[8].equals("Lithology_Encapsulator") || split[8].equals("sonic"))) || (split.length == 10 && split[9].equals("sonic"))) {
                                continue;
                            }
                            String wellUID = split[3].trim();
                            // Each entry triggers its own name lookup in the file for its well
                            // UID, so a well with many logs repeats the same lookup.
                            String wellName = wellIOManager.getWellName(hdfFile, activeProject.getProject_Properties().getProjectName(), wellUID);
                            // activeWellName is only set when some stored path carries the active
                            // well's UID; otherwise it keeps its previous value.
                            if (uid.equalsIgnoreCase(wellUID)) {
                                activeWellName = wellName;
                            }
                            wellIDMap.put(wellName, wellUID);
                            split[3] = wellName;
                            String wellBoreNameID = split[5].trim();
                            String wellBoreName = instance.getWellboreNameForWellboreID(projectName, wellUID, hdfFile, wellBoreNameID);
                            // Both wellbore maps are written before the null check, so an
                            // unresolvable wellbore still leaves a null name in wellBoreIDMap and
                            // an entry keyed like WellA_null in wellBoreIDMapAccWell.
                            wellBoreIDMap.put(wellBoreNameID, wellBoreName);
                            wellBoreIDMapAccWell.put(wellName + "_" + wellBoreName, wellBoreNameID);
                            // Entries whose wellbore ID has no name are dropped from the tree
                            // entirely; in old mode their value keeps the original stored path.
                            if (wellBoreName == null) {
                                continue;
                            }
                            split[5] = wellBoreName.trim();
                            // Collapses everything between segment 6 and the log name; for example
                            // /p/w/U/b/B/l/x/y/GR, ten segments, becomes
                            // /p/w/WellName/b/BoreName/l/GR after the join below.
                            split[7] = split[split.length - 1];
                            // Joins segments 0 to 7 with slashes; segment 0 is empty for a path
                            // starting with a slash, so the result starts with a slash too.
                            String newName = "";
                            for (int i = 0; i < 8; i++) {
                                if (i > 0) {
                                    newName = newName + "/";
                                }
                                newName = newName + split[i];
                            }
                            // Old mode rewrites the entry's value to the display path in place, so
                            // the later sort and tree loop see names; pathMap keeps the original
                            // either way so IDs can be recovered.
                            if (!isNewImplimentation) {
                                pathMap.put(newName, mapEntity.getValue().toString());
                                mapEntity.setValue(newName);
                            } else {
                                pathMap.put(newName, mapEntity.getKey().toString());
                                tempIDMap.put(newName, mapEntity.getValue().toString());
                            }

                        }
                    }
                }
                // From here on new mode works only with the rewritten entries, so entries skipped
                // above never reach the tree.
                if (isNewImplimentation) {
                    allObjectsAndIDs = tempIDMap;
                    tempIDMap = null;
                }


                // Sorting on the display path, ignoring case, puts all entries of one well, and
                // within it one wellbore, next to each other. The grouping below only compares
                // with the last well and last wellbore node, so unsorted input would split a well
                // into several nodes.
                Map sortMapByValue = (!isNewImplimentation) ? sortMapByValue(allObjectsAndIDs) : sortMapByKey2(allObjectsAndIDs);

                // Well nodes are collected here and only attached to the root after the loop.
                List<DefaultMutableTreeNode> WellNodelist = new ArrayList<DefaultMutableTreeNode>();

                // Rebuilt alongside the tree so its entries match the leaves added below.
                nodeLogKeyMap.clear();

                for (Object entity : sortMapByValue.entrySet()) {
                    if (entity instanceof Map.Entry) {
                        Map.Entry mapEntity = (Map.Entry) entity;

                        // Same choice of side as in the first loop; in new mode the key is now the
                        // display path.
                        String[] split = (!isNewImplimentation) ? mapEntity.getValue().toString().split("/") : mapEntity.getKey().toString().split("/");
                        if ((split.length == 9 && (split[8].equals("Lithology_Cutoff_Encapsulator") || split[8].equals("Lithology_Encapsulator") || split[8].equals("sonic"))) || (split.length == 10 && split[9].equals("sonic"))) {
                            continue;
                        }
                        // Old-mode entries that were never rewritten can still be short; anything
                        // with six or fewer segments cannot supply segment 6 and is skipped.
                        if (split.length <= 6) {
                            continue;
                        }
                        // A new well node is started only when this entry's well name differs,
                        // ignoring case and surrounding spaces, from the last one added; for
                        // example sorted names A, A, B give two well nodes.
                        String wellName = split[3].trim();
                        if (WellNodelist.isEmpty()) {
                            WellNodelist.add(new DefaultMutableTreeNode(wellName));
                        } else {
                            if (!(WellNodelist.get(WellNodelist.size() - 1).getUserObject().toString().trim().equalsIgnoreCase(wellName.trim()))) {
                                WellNodelist.add(new DefaultMutableTreeNode(wellName));
                            }
                        }
                        String wellBoreName = split[5].trim();
                        DefaultMutableTreeNode well = WellNodelist.get(WellNodelist.size() - 1);
                        // Same last-child comparison for wellbores: entries for BoreA, BoreA,
                        // BoreB under one well give two wellbore nodes.
                        int childCount = well.getChildCount();
                        DefaultMutableTreeNode wellBoreNode;
                        if (childCount == 0) {
                            wellBoreNode = new DefaultMutableTreeNode(wellBoreName);
                            well.add(wellBoreNode);
                        } else {
                            DefaultMutableTreeNode tmpWellBoreNode = (DefaultMutableTreeNode) well.getChildAt(well.getChildCount() - 1);
                            if (tmpWellBoreNode.getUserObject().toString().trim().equalsIgnoreCase(wellBoreName.trim())) {
                                wellBoreNode = tmpWellBoreNode;
                            } else {
                                wellBoreNode = new DefaultMutableTreeNode(wellBoreName);
                                well.add(wellBoreNode);
                            }
                        }
                        // Only entries whose segment 6 reads logs, in any case, get a leaf; other
                        // entries still create their well and wellbore nodes, so those can appear
                        // with nothing under them.
                        String logNameParent = split[6].trim();
                        if (logNameParent.equalsIgnoreCase("logs")) {
                            DefaultMutableTreeNode logNode;
                            int childCount1 = wellBoreNode.getChildCount();
                            if (childCount1 == 0) {
                                logNode = new DefaultMutableTreeNode(logNameParent);
                                wellBoreNode.add(logNode);
                            } else {
                                DefaultMutableTreeNode tmpLogNode = (DefaultMutableTreeNode) wellBoreNode.getChildAt(wellBoreNode.getChildCount() - 1);
                                if (tmpLogNode.getUserObject().toString().trim().equalsIgnoreCase(logNameParent)) {
                                    logNode = tmpLogNode;
                                } else {
                                    logNode = new DefaultMutableTreeNode(logNameParent);
                                    well.add(wellBoreNode);
                                }
                            }
                            // The leaf text is the last display-path segment, which is the log
                            // name kept at index 7.
                            String logName = split[split.length - 1].trim();
                            DefaultMutableTreeNode logN = new DefaultMutableTreeNode(logName);
                            logNode.add(logN);
                            // The well node is not yet attached to the root here, so the node path
                            // starts at the well and the /Wells prefix is added. The result, such
                            // as /Wells/WellName/BoreName/Logs/GR, matches the path the overlay
                            // builds from a selection under the Wells root.
                            Object[] userObjectPath = logN.getPath();
                            String path = "";
                            if (!userObjectPath[0].toString().trim().equalsIgnoreCase("Wells")) {
                                path = "/Wells";
                            }
                            for (Object userObjectPath1 : userObjectPath) {
                                path = path + "/" + userObjectPath1;
                            }
                            // Key direction follows isNewImplimentation, as noted at
                            // nodeLogKeyMap; in new mode the value is the log ID carried over from
                            // tempIDMap.
                            if (!isNewImplimentation) {
                                nodeLogKeyMap.put(mapEntity.getKey().toString(), path);
                            } else {
                                nodeLogKeyMap.put(path, mapEntity.getValue().toString());
                            }
                        }
                    }
                }
                // Wells keep the sorted order they were created in.
                for (DefaultMutableTreeNode wellNodeItem : WellNodelist) {
                    root.add(wellNodeItem);
                }
                normalLogModel.reload(root);
                for (int i = 0; i < normalLog.getRowCount(); i++) {
                    normalLog.expandRow(i);
                }
            } finally {
                // Cleared even if a read throws, as in the DB branch.
                activeProject.setFileOpen(false);
            }
        }

    }

    /**
     * Finds the service class through the class loader registered in the global Lookup, then calls
     * its static getInstance and getIDForWellboreID by reflection; any of the listed reflection or
     * cast failures prints a stack trace and yields 0.
     */
    private long _getWellboreID(String wellboreID) {
        try {
            ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = loader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);
            Method method = serviceInstance.getClass().getDeclaredMethod("getIDForWellboreID", String.class);
            Object result = method.invoke(serviceInstance, wellboreID);
            // The boxed result must be a Long; anything else throws ClassCastException, which is
            // caught below.
            long id = (long) result;
            return id;
          
        } catch (ClassNotFoundException |ClassCastException |NoSuchMethodException
                |SecurityException|IllegalAccessException|IllegalArgumentException|
                InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return 0L;
    
    
    }
    /**
     * Same reflective route, calling getlogsByWellboreID with the numeric ID; returns null on any
     * caught failure, which updateLogList treats as no logs.
     */
    private TreeMap<String, String> _getLogsDataFromDB(long wellboreID) {
     
        try {
            ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = loader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);
            Method method = serviceInstance.getClass().getDeclaredMethod("getlogsByWellboreID", long.class);
            Object result = method.invoke(serviceInstance, wellboreID);
           // Only the raw type is checked at run time, so any TreeMap passes and a different map
           // type ends in the caught ClassCastException.
           TreeMap<String, String> map = (TreeMap<String, String>) result;
            return map;
        } catch (ClassNotFoundException |ClassCastException |NoSuchMethodException
                |SecurityException|IllegalAccessException|IllegalArgumentException|
                InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * Same reflective route again, calling getLogDataByID; the returned string is the log's XML
     * text that _getLogFromDB parses, and any caught failure gives null.
     */
    private String _getLogsDataByID(String logID) {
     
        try {
            ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = loader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);
            Method method = serviceInstance.getClass().getDeclaredMethod("getLogDataByID", String.class);
            Object result = method.invoke(serviceInstance, logID);
            String logData = (String) result;
            return logData;
        } catch (ClassNotFoundException |ClassCastException |NoSuchMethodException
                |SecurityException|IllegalAccessException|IllegalArgumentException|
                InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the key of the first entry whose value, trimmed, equals the given value ignoring
     * case, or null when none does; in new mode only the last slash-separated segment of that key
     * is returned.
     */
    private String getKeyFromMap(Map map, String value) {
        for (Object entity : map.entrySet()) {
            if (entity instanceof Map.Entry) {
                Map.Entry mapEntity = (Map.Entry) entity;
                if (mapEntity.getValue().toString().trim().equalsIgnoreCase(value)) {
                    if (!isNewImplimentation) {
                        return mapEntity.getKey().toString();
                    } else {
                        // For example a key /p/w/x/GR gives GR.
                        String[] split = mapEntity.getKey().toString().split("/");
                        return split[split.length - 1];
                    }

                }
            }
        }

        return null;
    }

    /**
     * Returns a LinkedHashMap holding the same entries ordered by the upper-cased text of their
     * values; for example values b, A, c come out as A, b, c.
     */
    private static Map sortMapByValue(Map unsortMap) {

        List list = new LinkedList(unsortMap.entrySet());

        // sort list based on comparator(value)
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Comparing upper-cased toString text makes the order ignore case;
                // Collections.sort is stable, so ties keep the order the entry set gave.
                return ((Comparable) ((Map.Entry) (o1)).getValue().toString().toUpperCase()).compareTo(((Map.Entry) (o2)).getValue().toString().toUpperCase());
            }
        });

        // put sorted list into map again
        Map sortedMap = new LinkedHashMap();
        // A LinkedHashMap keeps insertion order, so the sorted order survives in the returned map.
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;

    }

    /**
     * Same as sortMapByValue but ordered by the upper-cased text of the keys.
     */
    private static Map sortMapByKey2(Map unsortMap) {

        List list = new LinkedList(unsortMap.entrySet());

        // sort list based on comparator(key)
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((Comparable) ((Map.Entry) (o1)).getKey().toString().toUpperCase()).compareTo(((Map.Entry) (o2)).getKey().toString().toUpperCase());
            }
        });

        // put sorted list into map again
        Map sortedMap = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Returns the list itself, so changes made by the caller show up in the dialog's field.
     */
    public List<String> getSelectedLogs() {
        return selectedLogs;
    }

    /**
     * True after Cancel, until the next file-mode refresh.
     */
    public boolean isCancel() {
        return cancel;
    }

    /**
     * Form-designer layout: the buttons sit in a bottom panel, and a scroll pane holding the log
     * tree, whose root node is Wells, fills the centre.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        plotPressCheckBox = new javax.swing.JCheckBox();
        overlayButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        normalLog = new javax.swing.JTree();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(LogListDialogForOverlay.class, "LogListDialogForOverlay.title")); // NOI18N
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(plotPressCheckBox, org.openide.util.NbBundle.getMessage(LogListDialogForOverlay.class, "LogListDialogForOverlay.plotPressCheckBox.text")); // NOI18N
        jPanel1.add(plotPressCheckBox);

        org.openide.awt.Mnemonics.setLocalizedText(overlayButton, org.openide.util.NbBundle.getMessage(LogListDialogForOverlay.class, "LogListDialogForOverlay.overlayButton.text")); // NOI18N
        overlayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlayButtonActionPerformed(evt);
            }
        });
        jPanel1.add(overlayButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(LogListDialogForOverlay.class, "LogListDialogForOverlay.cancelButton.text")); // NOI18N
        cancelButton.setMaximumSize(new java.awt.Dimension(77, 25));
        cancelButton.setMinimumSize(new java.awt.Dimension(77, 25));
        cancelButton.setPreferredSize(new java.awt.Dimension(77, 25));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(cancelButton);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setLayout(new java.awt.BorderLayout());

        // This root text is what the path builders test for; a tree path starting with Wells gets
        // no extra /Wells prefix.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Wells");
        normalLog.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        jScrollPane1.setViewportView(normalLog);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Marks the dialog cancelled and hides it without touching the chart.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        cancel = true;
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
    }//GEN-LAST:event_formComponentResized

    /**
     * The mode recorded by the last updateLogList decides which routine runs; the boolean each
     * returns is not used here.
     */
    private void overlayButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlayButtonActionPerformed

        if (isDB) {
            _overlaySelectedLogsDB();
        } else {
            _overlaySelectedLogs();
        }
    }//GEN-LAST:event_overlayButtonActionPerformed

    /**
     * DB-mode overlay. Returns true when the user declines the other-well or other-wellbore
     * prompt. Returns false otherwise, including when a log cannot be read; a return from the
     * prompt skips the remaining selections, and an unreadable log is skipped.
     */
    private boolean _overlaySelectedLogsDB() {
        // Resolves the active well and wellbore once; in DB mode overlaid series are tagged with
        // these IDs and cached under them.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        TreePath[] selectionPaths = normalLog.getSelectionPaths();

        String activeWellId = activeProject.getActiveWell().getUid();
        String activeWellboreId = activeProject.getActiveWellbore(activeWellId);
        String activeWellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(project_Properties.getProjectName(), activeWellId, hfdFilePath, activeWellboreId);
        // Datum of the active wellbore, used only to label pressure axes.
        int datum = activeProject.getWellBoreDatum(activeProject.getActiveWellbore(activeWellId));


        // Plot that the formation and lithology layers are lifted from and later returned to.
        XYPlot xyPlot1 = chartPanel.getChart().getXYPlot();
        final int rendererCount = xyPlot1.getRendererCount();
        XYItemRenderer formationRenderer = null;
        XYDataset formationDataset = null;
        XYItemRenderer lithRenderer = null;
        XYDataset lithDataset = null;
        // detach formation and lithology layers; they are re-added after the overlaid logs
        for (int i = 0; i < rendererCount; i++) {
            // Each matching slot is emptied rather than removed, so other dataset indexes stay
            // put; a freed slot can then be taken by a new log, since new logs go into the first
            // slot with no dataset.
            XYItemRenderer renderer = xyPlot1.getRenderer(i);
            if (renderer instanceof ReferenceFormationRenderer) {
                formationRenderer = renderer;
                formationDataset = xyPlot1.getDataset(i);
                xyPlot1.setRenderer(i, null);
                xyPlot1.setDataset(i, null);
            }
            if (renderer instanceof LithologyRenderer2) {
                lithRenderer = renderer;
                lithDataset = xyPlot1.getDataset(i);
                xyPlot1.setRenderer(i, null);
                xyPlot1.setDataset(i, null);
            }
        }
        // First pass only warns. It walks the selections until the first path from another well or
        // wellbore; Yes ends the scan, so later selections are not checked.
        if (selectionPaths != null) {
            for (TreePath selectionPath : selectionPaths) {
                String path = "";
                if (!selectionPath.getPathComponent(0).toString().trim().equalsIgnoreCase("Wells")) {
                    path = "/Wells";
                }
                for (int i = 0; i < selectionPath.getPathCount(); i++) {
                    path = path + "/" + selectionPath.getPathComponent(i).toString();
                }
                String[] split = path.split("/");
                // A path needs at least four segments, such as /Wells/WellName/Wellbores, before
                // the well name at index 2 is compared; shallower selections are not checked.
                if (split.length >= 4) {
                    if (!split[2].equalsIgnoreCase(activeWellName)) {
                        int showConfirmDialog = JOptionPane.showConfirmDialog(this, "You are importing logs from other well.\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (showConfirmDialog == JOptionPane.YES_OPTION) {
                            break;
                        } else {
                            _reattachLayers(xyPlot1, formationRenderer, formationDataset, lithRenderer, lithDataset);
                            return true;
                        }
                    }
                    // In the DB tree the wellbore name is at index 4, after the Wellbores node, so
                    // it is compared only when the path reaches that deep.
                    if (split.length > 4 && !split[4].equalsIgnoreCase(activeWellboreName)) {
                        int showConfirmDialog = JOptionPane.showConfirmDialog(this, "You are importing logs from other wellbore.\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (showConfirmDialog == JOptionPane.YES_OPTION) {
                            break;
                        } else {
                            _reattachLayers(xyPlot1, formationRenderer, formationDataset, lithRenderer, lithDataset);
                            return true;
                        }
                    }
                }
            }
        }
        // Second pass resolves, reads and plots each selection in order; a skipped selection does
        // not stop the others.
        if (selectionPaths != null) {
            for (TreePath selectionPath : selectionPaths) {
                Object lastPathComponent = selectionPath.getLastPathComponent();
                boolean isCoreDepth = false;
                // Core-depth status is only available on PBIdentifiableNode leaves; plain tree
                // nodes count as not core depth.
                if (lastPathComponent instanceof PBIdentifiableNode) {
                    PBIdentifiableNode selectedNode = (PBIdentifiableNode) lastPathComponent;
                    isCoreDepth = selectedNode.isCoreDepth();
                }
                String path = "";
                if (!selectionPath.getPathComponent(0).toString().trim().equalsIgnoreCase("Wells")) {
                    path = "/Wells";
                }
                for (int i = 0; i < selectionPath.getPathCount(); i++) {
                    path = path + "/" + selectionPath.getPathComponent(i).toString();
                }

                String[] split = path.split("/");
                String wellBoreName = "";
                String wellID = "";
                // In DB mode the series is tagged with the active well ID rather than anything
                // from the path; wellBoreName is taken from index 4 when present.
                if (split.length > 3) {
                    wellID = activeWellId;
                    wellBoreName = (split.length > 4) ? split[4] : "";
                }

                String logId = "";
                // Matches the leaf name, ignoring case, and its position under its parent, which
                // follows the sorted ID order the "Logs" node was built in. If nothing matches,
                // logId stays empty.
                TreeNode selectedTreeNode = (TreeNode) lastPathComponent;
                // Index of the selected node among its siblings, or -1 for a node with no parent.
                int nodeIndex = (selectedTreeNode.getParent() != null) ? selectedTreeNode.getParent().getIndex(selectedTreeNode) : -1;
                int position = 0;
                if (logsMapForDB != null) {
                    // For example, take logsMapForDB {a1=GR, a2=GR, b7=RHOB} with the second GR
                    // node selected, so nodeIndex is 1. a1 fails at position 0 and a2 matches at
                    // position 1, so logId becomes a2 even though both names are GR.
                    for (String logID : logsMapForDB.keySet()) {
                        String logName = logsMapForDB.get(logID);
                        if (position++ == nodeIndex && logName.equalsIgnoreCase(path.substring(path.lastIndexOf("/") + 1, path.length()))) {
                            logId = logID;
                            break;
                        }
                    }
                }
                if (logId != null) {
                    String logName = selectionPath.getLastPathComponent().toString();
                    // Skips the selection with a warning dialog when the panel's recorded input
                    // IDs already hold this log ID, ignoring case.
                    boolean _checkLogAlredyExists = _checkLogAlredyExists2(chartPanel, logId, logName);
                    if (_checkLogAlredyExists) {
                        continue;
                    }
                    XYSeries series = null;
                    Object objectForUid = null;
                    // Fetches the log's XML by ID from the database service and parses it into an
                    // ObjLog.
                    objectForUid = _getLogFromDB(logId);
                    // An unreadable log is skipped.
                    if (objectForUid == null) {
                        continue;
                    }
                    if (objectForUid instanceof ObjLog || series != null) {
                        path.split("/");
                        ObjLog objLog = (ObjLog) objectForUid;
                        // With reference data on, the parsed series is put in the shared registry
                        // cache under the log, well and wellbore IDs, and the plot receives the
                        // registry's reference series for it instead of the parsed one.
                        if (PB_DataSeriesRegistry.useReferenceData()) {
                            if (series == null) {
                                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                                // The cache insert and the reference lookup both run while holding
                                // the new series' own monitor.
                                synchronized (seriesFromObjLog) {
                                    PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(seriesFromObjLog, logId, wellID, activeWellboreId);
                                    series = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(seriesFromObjLog);
                                }
                            } else if (!(chartPanel instanceof SeismicCompareResultChartPanel)) {
                                series = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries((DataSeries) series);
                            }
                        } else {
                            series = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                        }
                        // Seismic comparison panels take the series through
                        // OverlayEventHandler.overlaySeries and skip the axis and renderer setup
                        // below, which excludes them.
                        if ((chartPanel instanceof SeismicCompareResultChartPanel) && series instanceof DataSeries) {
                            ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
                            DataSeries dataSeries = (DataSeries) series;
                            dataSeries.setLogID(logId);
                            dataSeries.setWellID(wellID);
                            dataSeries.setWellboreID(activeWellboreId);
                            dataSeries.setIsCoreDepth(isCoreDepth);
                            seriesList.add(dataSeries);
                            OverlayEventHandler.overlaySeries(chartPanel, seriesList, wellID, activeWellboreId);
                        }
                        // Ordinary panels: a non-empty DataSeries gets its own dataset collection,
                        // renderer and domain axis.
                        if (!(chartPanel instanceof SeismicCompareResultChartPanel) && series != null && !series.isEmpty() && series instanceof DataSeries) {
                            DataSeries dataSeries = (DataSeries) series;
                            dataSeries.setLogID(logId);
                            dataSeries.setWellID(wellID);
                            dataSeries.setWellboreID(activeWellboreId);
                            dataSeries.setIsCoreDepth(isCoreDepth);
                            // The x-axis unit drives both the pressure test and the preset axis
                            // range below.
                            UOM xunits = dataSeries.getXunits();

                            String xLabel = "";
                            String yLabel = "";
                            String xunit;
                            int datasetCount = 0;

                            // The shared range axis label follows the display mode: MD mode gives
                            // Measured Depth (unit), any other mode TVD (unit), with the unit from
                            // the conversion utility.
                            String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                            if (instance.getRenderingMode() == WellAttributes.MD_MODE) {
                                yLabel = "Measured Depth (" + measuredDepthUnit + ")";
                            } else {
                                yLabel = "TVD (" + measuredDepthUnit + ")";
                            }
                            XYPlot xyPlot = chartPanel.getChart().getXYPlot();
                            // Reuses the unit of an existing curve of the same unit category, if
                            // any, so the new log is drawn in the unit already shown for that kind
                            // of data.
                            xunit = _getRendererUnit(xyPlot, dataSeries);

                            Ref_PorePressureRenderer refPPGapsRenderer = null;
                            XYDataSeriesCollection collection = null;
                            NumberAxisExt axis = null;
                            // Range axis and neighbouring panels are updated before the new
                            // dataset is added.
                            OverlayEventHandler.updateRangeAxis(xyPlot, dataSeries);
                            OverlayEventHandler.updateNeighbouringPanel(chartPanel);
                            collection = new XYDataSeriesCollection();
                            boolean pressureType = false;
                            // Units of pressure type and the ucs category go to the pore-pressure
                            // renderer with its EMW and gradient labelling; everything else gets
                            // the ordinary unit renderer.
                            if (xunits.getType().equalsIgnoreCase("pressure") || xunits.getCategory().equalsIgnoreCase("ucs")) {
                                pressureType = true;
                            }

                            if (!pressureType) {
                                collection.addDataSeries(dataSeries);
                                DynamicUnitAndWellMDTVDRenderer renderer;
                                if (PB_DataSeriesRegistry.useReferenceData()) {
                                    // The reference renderer goes with reference series and the
                                    // plain one otherwise, matching how the series was obtained
                                    // above.
                                    renderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(collection, wellID, activeWellboreId);
                                } else {
                                    renderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, wellID, activeWellboreId);
                                }

                                renderer.setIsDB(isDB);
                                // Only overrides the renderer's unit when a matching curve was
                                // found; otherwise the renderer keeps the unit it starts with, and
                                // that unit goes into the axis label.
                                if (xunit != null) {
                                    renderer.setCurrentSeriesUnit(0, xunit);
                                }
                                if (xunits != null) {
                                    xLabel = series.getKey().toString().trim() + " (" + renderer.getCurrentSeriesUnit(0) + ")";
                                } else {
                                    xLabel = series.getKey().toString().trim();
                                }
                                // The label is the trimmed series key with the renderer's unit in
                                // parentheses, such as GR (U).
                                axis = new NumberAxisExt(xLabel);
                                // Preset axis bounds for this category and unit are used only when
                                // both strings are non-blank and both parse as numbers; otherwise
                                // the axis keeps its automatic range.
                                String[] range = DataScaleReader.getRangeForPlot(xunits.getCategory(), renderer.getCurrentSeriesUnit(0));
                                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                                    try {
                                        axis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                    } catch (NumberFormatException numberFormatException) {
                                    }
                                }
                                renderer.setDrawSeriesLineAsPath(true);

                                renderer.setGapInterval(50);
                                if (PB_LogColorReader.useUnitCategoryColor()) {

                                    // With category colouring on, the curve colour comes from the
                                    // log colour reader for this series and plot instead of the
                                    // renderer's default.
                                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, xyPlot);
                                    renderer.setSeriesPaint(0, colorForSeries);
                                }

                                // New datasets go into the first index with no dataset. For
                                // example, with datasets at 0 and 1 and the formation layer lifted
                                // from 2, the log takes index 2 and the formation layer is later
                                // put back at 3.
                                while (xyPlot.getDataset(datasetCount) != null) {
                                    datasetCount++;
                                }
                                xyPlot.setDataset(datasetCount, collection);
                                xyPlot.setRenderer(datasetCount, renderer);

                            } else {
                                // The EMW or gradient mode is copied from the first pore-pressure
                                // renderer already on the plot, so a new pressure log matches the
                                // existing ones; it is 0 when there is none.
                                int gradientType = _getPressureRenderType(xyPlot);
                                collection.addDataSeries(dataSeries);
                                xunit = _getRendererUnit(xyPlot, dataSeries);
                                refPPGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRefPorePressureRenderer(collection, wellID, activeWellboreId, gradientType);
                                refPPGapsRenderer.setRenderingType(gradientType);

                                refPPGapsRenderer.setIsDB(isDB);

                                if (xunit != null) {
                                    refPPGapsRenderer.setCurrentSeriesUnit(0, xunit);
                                }
                                // Renames this series key, which changes both the axis label and
                                // the key saved with the overlay.
                                if (series.getKey() != null && series.getKey().equals("overburden.density")) {
                                    series.setKey("Overburden");
                                }
                                // Centroid_Buoyancy curves are drawn without breaking at gaps.
                                if (series.getKey() != null && series.getKey().toString().equalsIgnoreCase("Centroid_Buoyancy")) {
                                    refPPGapsRenderer.setIgnoreGaps(true);
                                }
                                String datumStr = XKria_PlotUtilities.getDatumLabel(datum);
                                String category = null;
                                // Label and scale category follow the mode. For key PP, datum
                                // label D and unit U, mode 1 gives PP EMW_D (U) with category emw,
                                // mode 2 gives PP Gradient_D (U) with category Pressure Gradient,
                                // and any other mode gives PP (U) with the series' own unit
                                // category.
                                if (gradientType == 1) {
                                    xLabel = dataSeries.getKey().toString().trim() + " EMW_" + datumStr + " (" + refPPGapsRenderer.getCurrentSeriesUnit(0) + ")";
                                    category = "emw";

                                } else if (gradientType == 2) {
                                    xLabel = dataSeries.getKey().toString().trim() + " Gradient_" + datumStr + " (" + refPPGapsRenderer.getCurrentSeriesUnit(0) + ")";
                                    category = "Pressure Gradient";
                                } else {
                                    category = dataSeries.getXunits().getCategory();
                                    xLabel = dataSeries.getKey().toString().trim() + " (" + refPPGapsRenderer.getCurrentSeriesUnit(0) + ")";

                                }
                                axis = new NumberAxisExt(xLabel);
                                axis.setLabel(xLabel);

                                String[] range = DataScaleReader.getRangeForPlot(category, refPPGapsRenderer.getCurrentSeriesUnit(0));
                                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                                    try {
                                        axis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                    } catch (NumberFormatException numberFormatException) {
                                    }
                                }
                                refPPGapsRenderer.setDrawSeriesLineAsPath(true);

                                refPPGapsRenderer.setGapInterval(50);
                                if (PB_LogColorReader.useUnitCategoryColor()) {

                                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, xyPlot);
                                    refPPGapsRenderer.setSeriesPaint(0, colorForSeries);
                                }

                                while (xyPlot.getDataset(datasetCount) != null) {
                                    datasetCount++;
                                }
                                xyPlot.setDataset(datasetCount, collection);
                                xyPlot.setRenderer(datasetCount, refPPGapsRenderer);

                            }
                            // Each overlaid log gets a domain axis at the same index as its
                            // dataset and is mapped to it, so every curve has its own scale placed
                            // at the top or left.
                            xyPlot.setDomainAxis(datasetCount, axis);
                            xyPlot.mapDatasetToDomainAxis(datasetCount, datasetCount);
                            xyPlot.setDomainAxisLocation(datasetCount, AxisLocation.TOP_OR_LEFT);
                            // Domain zooming on the panel is switched off after each overlay.
                            chartPanel.setDomainZoomable(false);

                            xyPlot.getRangeAxis().setLabel(yLabel);

                            // Records the log on the panel; the duplicate checks compare later
                            // selections against the panel's input IDs.
                            _saveOverlayID(logId, wellID, activeWellboreId, series.getKey().toString());

                        } else if (((Object) series) instanceof TimePeriodValuesExt) {

                            // Time-period logs are handed to OverlayEventHandler against the main
                            // plot instead of getting the axis setup above.
                            OverlayEventHandler.overlayTimeSeriesLog((TimePeriodValuesExt) (Object) series, logId, wellID, activeWellboreId, xyPlot1);
                            _saveOverlayID(logId, wellID, activeWellboreId, series.getKey().toString());
                        }
                    }
                }
            }
        }

        // Default filtering and stacked-axis handling run once after all selections, before the
        // lifted layers return.
        OverlayEventHandler.applyDefaultFilter(chartPanel);
        Xkria_Log_Plot_Manager.getInstance().handledStackedAxisForSameType(chartPanel, false);
        // Finds one past the last non-empty renderer slot; trailing slots emptied by the lift are
        // skipped, so the formation layer lands right after the last curve.
        int rc = xyPlot1.getRendererCount();
        while (rc > 0 && xyPlot1.getRenderer(rc - 1) == null) {
            rc--;
        }
        if (formationRenderer != null) {
            xyPlot1.setRenderer(rc, formationRenderer);
            xyPlot1.setDataset(rc, formationDataset);
        }

        // Recounted after the formation layer is placed, so lithology goes into the next slot
        // after it.
        rc = xyPlot1.getRendererCount();
        while (rc > 0 && xyPlot1.getRenderer(rc - 1) == null) {
            rc--;
        }
        if (lithRenderer != null) {
            xyPlot1.setRenderer(rc, lithRenderer);
            xyPlot1.setDataset(rc, lithDataset);
        }

        chartPanel.getChart().fireChartChanged();
        // Label colours and the data browser's log checkboxes are refreshed on a later pass of the
        // event thread, after this handler has finished with the chart.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(chartPanel);

                TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if (topComp instanceof DataBrowserUpdatable) {
                    DataBrowserUpdatable c1 = (DataBrowserUpdatable) topComp;
                    c1.updateLogCheckBox();
                }
            }
        });

       // Domain axes are rearranged after all curves and layers are in place.
       Xkria_Log_Plot_Manager.getInstance().rearrangeDomainAxis(chartPanel);

        // Hidden only after all work is done; a No answer to a warning returns earlier and leaves
        // the dialog open.
        setVisible(false);

        // When the product registry reports the named product as current, the domain axes are
        // converted to annotations, passing the popup menu's show-annotation selection.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {

            PrinonexChartPanelPopupMenu popup = (PrinonexChartPanelPopupMenu) chartPanel.getPopupMenu();

            boolean showLegends = popup.isShowAnnotationMenuItemSelected();

            //convert the domain axis to annotations
            popup.convertDomainAxisToAnnotations(showLegends);
        }
        return false;
    }

    /**
     * Stores the overlaid log on the chart panel: the log ID as an input ID, in new mode also the
     * log's project, well and wellbore properties, and the HDF5 log path. Panels that are neither
     * CompareResultChartPanel nor GenericChartPanel record nothing.
     */
    private void _saveOverlayID(final String logId, String welluid, String wellbore, String seriesKey) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();

        if (chartPanel instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;

            if (!isNewImplimentation) {
                cp.putInputID(logId);
            } else {
                cp.putLogProperties(projectName, welluid, wellbore, logId, null, "ObjLog", null, 0);
                cp.putInputID(logId);
            }
            String logPath = PB_Log_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getLogPath(activeProject.getProject_Properties().getProjectName(), welluid, wellbore, seriesKey);
            // The path is stored under the wellbore and log ID joined by an underscore, for
            // example B1_42.
            cp.putLogPath(wellbore + "_" + logId, logPath);
            cp.setDatum(cp.getDatum());
        } else if (chartPanel instanceof GenericChartPanel) {

            GenericChartPanel cp = (GenericChartPanel) chartPanel;
            if (!isNewImplimentation) {
                cp.putInputID(logId);
            } else {
                cp.putLogProperties(projectName, welluid, wellbore, logId, null, "ObjLog", null, 0);
                cp.putInputID(logId);
            }
            String logPath = PB_Log_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getLogPath(activeProject.getProject_Properties().getProjectName(), welluid, wellbore, seriesKey);
            cp.putLogPath(wellbore + "_" + logId, logPath);
            cp.setDatum(cp.getDatum());
        }

    }

    /**
     * File-mode overlay with the same flow as the DB version: lift the formation and lithology
     * layers, warn once, resolve, read and plot each selection, then restore the layers.
     * Selections resolve to log IDs through nodeLogKeyMap, and the stored HDF5 path recovered
     * through pathMap supplies the well UID and wellbore ID. Returns true only when the user
     * answers No to a warning.
     */
    private boolean _overlaySelectedLogs() throws HeadlessException {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        TreePath[] selectionPaths = normalLog.getSelectionPaths();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String activeWellId = activeProject.getActiveWell().getUid();
        String actibeWellboreId = activeProject.getActiveWellbore(activeWellId);
        // Used only for the other-wellbore warning.
        String activeWellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(project_Properties.getProjectName(), activeWellId, hfdFilePath, actibeWellboreId);
        int datum = activeProject.getWellBoreDatum(activeProject.getActiveWellbore(activeWellId));

        XYPlot xyPlot1 = chartPanel.getChart().getXYPlot();
        final int rendererCount = xyPlot1.getRendererCount();
        XYItemRenderer formationRenderer = null;
        XYDataset formationDataset = null;
        XYItemRenderer lithRenderer = null;
        XYDataset lithDataset = null;
        // detach formation and lithology layers; they are re-added after the overlaid logs
        for (int i = 0; i < rendererCount; i++) {
            XYItemRenderer renderer = xyPlot1.getRenderer(i);
            if (renderer instanceof ReferenceFormationRenderer) {
                formationRenderer = renderer;
                formationDataset = xyPlot1.getDataset(i);
                xyPlot1.setRenderer(i, null);
                xyPlot1.setDataset(i, null);
            }
            if (renderer instanceof LithologyRenderer2) {
                lithRenderer = renderer;
                lithDataset = xyPlot1.getDataset(i);
                xyPlot1.setRenderer(i, null);
                xyPlot1.setDataset(i, null);
            }
        }
        // Warning pass as in the DB version, but the file tree has no Wellbores level, so a
        // selected log path reads /Wells/WellName/BoreName/Logs/GR.
        if (selectionPaths != null) {
            for (TreePath selectionPath : selectionPaths) {
                String path = "";
                if (!selectionPath.getPathComponent(0).toString().trim().equalsIgnoreCase("Wells")) {
                    path = "/Wells";
                }
                for (int i = 0; i < selectionPath.getPathCount(); i++) {
                    path = path + "/" + selectionPath.getPathComponent(i).toString();
                }
                String[] split = path.split("/");
                if (split.length >= 4) {
                    if (!split[2].equalsIgnoreCase(activeWellName)) {
                        int showConfirmDialog = JOptionPane.showConfirmDialog(this, "You are importing logs from other well.\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (showConfirmDialog == JOptionPane.YES_OPTION) {
                            break;
                        } else {
                            _reattachLayers(xyPlot1, formationRenderer, formationDataset, lithRenderer, lithDataset);
                            return true;
                        }
                    }
                    // The wellbore name sits at index 3 here, so a four-segment path, a selected
                    // wellbore node, is already deep enough to be checked.
                    if (!split[3].equalsIgnoreCase(activeWellboreName)) {
                        int showConfirmDialog = JOptionPane.showConfirmDialog(this, "You are importing logs from other wellbore.\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (showConfirmDialog == JOptionPane.YES_OPTION) {
                            break;
                        } else {
                            _reattachLayers(xyPlot1, formationRenderer, formationDataset, lithRenderer, lithDataset);
                            return true;
                        }
                    }
                }
            }
        }
        if (selectionPaths != null) {
            for (TreePath selectionPath : selectionPaths) {
                Object lastPathComponent = selectionPath.getLastPathComponent();
                boolean isCoreDepth = false;
                if (lastPathComponent instanceof PBIdentifiableNode) {
                    PBIdentifiableNode selectedNode = (PBIdentifiableNode) lastPathComponent;
                    isCoreDepth = selectedNode.isCoreDepth();
                }
                String path = "";
                if (!selectionPath.getPathComponent(0).toString().trim().equalsIgnoreCase("Wells")) {
                    path = "/Wells";
                }
                for (int i = 0; i < selectionPath.getPathCount(); i++) {
                    path = path + "/" + selectionPath.getPathComponent(i).toString();
                }

                String[] split = path.split("/");
                String wellBoreName = "", wellID = "";
                if (split.length > 3) {
                    // Index 2 holds the well display name, not an ID; wellIDMap turns it into a
                    // UID below.
                    wellID = split[2];
                    wellBoreName = split[3];
                }

                String logId = "";
                // In new mode the path is looked up directly; in old mode the ID is the key whose
                // value is this path.
                if (!isNewImplimentation) {
                    logId = getKeyFromMap(nodeLogKeyMap, path);
                } else if (isDB) {
                    for (String logID : logsMapForDB.keySet()) {
                        String logName = logsMapForDB.get(logID);

                        if (logName.equalsIgnoreCase(path.substring(path.lastIndexOf("/") + 1, path.length()))) {
                            logId = logID;
                            break;
                        }
                    }

                } else {
                    // A path with no leaf entry, such as a well or wellbore node, gives null and
                    // is skipped.
                    logId = nodeLogKeyMap.get(path);
                }
                if (logId != null) {
                    String logName = selectionPath.getLastPathComponent().toString();
                    boolean _checkLOgAlredyExists;
                    // Both checks compare the log ID with the panel's recorded IDs and warn when
                    // it is already there.
                    if (!isNewImplimentation) {
                        _checkLOgAlredyExists = (boolean) _checkLogAlredyExists(logId, chartPanel, path, logName);
                    } else {
                        _checkLOgAlredyExists = (boolean) _checkLogAlredyExists2(chartPanel, logId, logName);
                    }


                    if (_checkLOgAlredyExists) {
                        continue;
                    }
                    XYSeries series = null;
                    Object objectForUid = null;
                    // With reference data on, a series already cached for this log, well UID and
                    // wellbore ID is reused, and the HDF5 file is read only when none is cached.
                    if (PB_DataSeriesRegistry.useReferenceData()) {
                        series = PB_DataSeriesRegistry.getInstance().getDataSeries(logId, wellIDMap.get(wellID), wellBoreIDMapAccWell.get(wellID + "_" + wellBoreName));
                        objectForUid = _getLogFromHDF((DataSeries) series, objectForUid, hfdFilePath, logId, wellBoreName);
                    } else {
                        objectForUid = _getLogFromHDF((DataSeries) series, objectForUid, hfdFilePath, logId, wellBoreName);
                    }
                    // Proceeds when an ObjLog was read or a cached series was found.
                    if (objectForUid instanceof ObjLog || series != null) {
                        String[] path1 = path.split("/");

                        // Rebuilds the stored-path form from the tree path.
                        // /Wells/WellName/BoreName/Logs/GR with project P becomes
                        // /P/Wells/WellName/Wellbores/BoreName/Logs/GR. That is a pathMap key only
                        // when the stored path's segments 1, 2 and 4 were P, Wells and Wellbores.
                        String treePath = "/" +project_Properties.getProjectName();
                        for (int i = 1; i < path1.length; i++) {
                            if (i == 3) {
                                treePath = treePath + "/Wellbores";
                            }
                            treePath = treePath + "/" + path1[i];
                        }
                        treePath =  pathMap.get(treePath);
                        
                        // The original stored path gives back the well UID at index 3 and the
                        // wellbore ID at index 5, which tag the series and key the saved overlay.
                        String[] path2 = treePath.split("/");
                        String welluid = path2[3];
                        String wellbore = path2[5];
                        ObjLog objLog = (ObjLog) objectForUid;
                        // Same caching rule as the DB version; a series found in the cache is only
                        // wrapped for non-seismic panels.
                        if (PB_DataSeriesRegistry.useReferenceData()) {
                            if (series == null) {
                                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(seriesFromObjLog, logId, wellIDMap.get(wellID), wellBoreIDMapAccWell.get(wellID + "_" + wellBoreName));
                                series = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(seriesFromObjLog);
                            } else if (!(chartPanel instanceof SeismicCompareResultChartPanel)) {
                                series = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries((DataSeries) series);
                            }
                        } else {
                            series = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                        }
                        boolean gradientStatus = false;

                        // Seismic comparison panels again bypass the axis setup and receive the
                        // series through overlaySeries.
                        if ((chartPanel instanceof SeismicCompareResultChartPanel) && series instanceof DataSeries) {

                            ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
                            DataSeries dataSeries = (DataSeries) series;
                            dataSeries.setLogID(logId);
                            dataSeries.setWellID(welluid);
                            dataSeries.setWellboreID(wellbore);
                            dataSeries.setIsCoreDepth(isCoreDepth);
                            UOM xunits = dataSeries.getXunits();

                            seriesList.add(dataSeries);
                            OverlayEventHandler.overlaySeries(chartPanel, seriesList, welluid, wellbore);
                        }
                        if (!(chartPanel instanceof SeismicCompareResultChartPanel) && series != null && !series.isEmpty() && series instanceof DataSeries) {
                            DataSeries dataSeries = (DataSeries) series;
                            dataSeries.setLogID(logId);
                            dataSeries.setWellID(welluid);
                            dataSeries.setWellboreID(wellbore);
                            dataSeries.setIsCoreDepth(isCoreDepth);
                            UOM xunits = dataSeries.getXunits();

                            
                            String xLabel = "";
                            String yLabel =  "";
                            String xunit;
                            int datasetCount = 0;

                            
                            String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                            if (instance.getRenderingMode() == WellAttributes.MD_MODE) {
                                yLabel = "Measured Depth (" + measuredDepthUnit + ")";
                            } else {
                                yLabel = "TVD (" + measuredDepthUnit + ")";
                            }
                            XYPlot xyPlot = chartPanel.getChart().getXYPlot();
                            // Unit reuse, label building and slot choice below follow the DB
                            // version step for step, but with the UID and wellbore ID from the
                            // stored path.
                            xunit = _getRendererUnit(xyPlot, dataSeries);
                            activeProject.getActiveWellbore(activeProject.getActiveWell().getUid());
                            DynamicUnitAndWellMDTVDRenderer dataGapsRenderer = null;
                            Ref_PorePressureRenderer refPPGapsRenderer = null;
                            XYDataSeriesCollection collection = null;
                            NumberAxisExt axis = null;
                            OverlayEventHandler.updateRangeAxis(xyPlot, dataSeries);
                            OverlayEventHandler.updateNeighbouringPanel(chartPanel);
                            collection = new XYDataSeriesCollection();
                            boolean pressureType = false;
                            // Same pressure-or-ucs split as in the DB version.
                            if (xunits.getType().equalsIgnoreCase("pressure") || xunits.getCategory().equalsIgnoreCase("ucs")) {
                                pressureType = true;
                            }

                            if (!pressureType) {
                                collection.addDataSeries(dataSeries);
                                DynamicUnitAndWellMDTVDRenderer renderer;
                                if (PB_DataSeriesRegistry.useReferenceData()) {
                                    renderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(collection, welluid, wellbore);
                                } else {
                                    renderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, welluid, wellbore);
                                }
                                if (xunit != null) {
                                    renderer.setCurrentSeriesUnit(0, xunit);
                                }
                                if (xunits != null) {
                                    xLabel = series.getKey().toString().trim() + " (" + renderer.getCurrentSeriesUnit(0) + ")";
                                } else {
                                    xLabel = series.getKey().toString().trim();
                                }
                                axis = new NumberAxisExt(xLabel);
                                String[] range = DataScaleReader.getRangeForPlot(xunits.getCategory(), renderer.getCurrentSeriesUnit(0));
                                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                                    try {
                                        axis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                    } catch (NumberFormatException numberFormatException) {
                                    }
                                }
                                renderer.setDrawSeriesLineAsPath(true);

                                renderer.setGapInterval(50);
                                if (PB_LogColorReader.useUnitCategoryColor()) {

                                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, xyPlot);
                                    renderer.setSeriesPaint(0, colorForSeries);
                                }

                                // First index with no dataset, as in the DB version; slots freed
                                // by the lift can be taken here.
                                while (xyPlot.getDataset(datasetCount) != null) {
                                    datasetCount++;
                                }
                                xyPlot.setDataset(datasetCount, collection);
                                xyPlot.setRenderer(datasetCount, renderer);

                            } else {
                                // Pressure mode copied from the first pore-pressure renderer on
                                // the plot, or 0 when there is none.
                                int gradientType = _getPressureRenderType(xyPlot);
                                collection.addDataSeries(dataSeries);
                                xunit = _getRendererUnit(xyPlot, dataSeries);
                                refPPGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRefPorePressureRenderer(collection, welluid, wellbore, gradientType);
                                refPPGapsRenderer.setRenderingType(gradientType);

                                if (xunit != null) {
                                    refPPGapsRenderer.setCurrentSeriesUnit(0, xunit);
                                }

                                if (series.getKey() != null && series.getKey().equals("overburden.density")) {
                                    series.setKey("Overburden");
                                }
                                if (series.getKey() != null && series.getKey().toString().equalsIgnoreCase("Centroid_Buoyancy")) {
                                    refPPGapsRenderer.setIgnoreGaps(true);
                                }
                                String datumStr = XKria_PlotUtilities.getDatumLabel(datum);
                                String category = null;
                                if (gradientType == 1) {
                                    xLabel = dataSeries.getKey().toString().trim() + " EMW_" + datumStr + " (" + refPPGapsRenderer.getCurrentSeriesUnit(0) + ")";
                                    category = "emw";

                                } else if (gradientType == 2) {
                                    xLabel = dataSeries.getKey().toString().trim() + " Gradient_" + datumStr + " (" + refPPGapsRenderer.getCurrentSeriesUnit(0) + ")";
                                    category = "Pressure Gradient";
                                } else {
                                    category = dataSeries.getXunits().getCategory();
                                    xLabel = dataSeries.getKey().toString().trim() + " (" + refPPGapsRenderer.getCurrentSeriesUnit(0) + ")";

                                }
                                axis = new NumberAxisExt(xLabel);
                                axis.setLabel(xLabel);

                                String[] range = DataScaleReader.getRangeForPlot(category, refPPGapsRenderer.getCurrentSeriesUnit(0));
                                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                                    try {
                                        axis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                    } catch (NumberFormatException numberFormatException) {
                                    }
                                }
                                refPPGapsRenderer.setDrawSeriesLineAsPath(true);

                                refPPGapsRenderer.setGapInterval(50);
                                if (PB_LogColorReader.useUnitCategoryColor()) {

                                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, xyPlot);
                                    refPPGapsRenderer.setSeriesPaint(0, colorForSeries);
                                }

                                while (xyPlot.getDataset(datasetCount) != null) {
                                    datasetCount++;
                                }
                                xyPlot.setDataset(datasetCount, collection);
                                xyPlot.setRenderer(datasetCount, refPPGapsRenderer);
                                gradientStatus = true;

                            }
                            xyPlot.setDomainAxis(datasetCount, axis);
                            xyPlot.mapDatasetToDomainAxis(datasetCount, datasetCount);
                            xyPlot.setDomainAxisLocation(datasetCount, AxisLocation.TOP_OR_LEFT);
                            chartPanel.setDomainZoomable(false);

                            xyPlot.getRangeAxis().setLabel(yLabel);

                            // Saved with the UID and wellbore ID from the stored path rather than
                            // the active well's IDs.
                            _saveOverlayID(logId, welluid, wellbore, series.getKey().toString());

                        } else if (((Object) series) instanceof TimePeriodValuesExt) {

                            OverlayEventHandler.overlayTimeSeriesLog((TimePeriodValuesExt) (Object) series, logId, welluid, wellbore, xyPlot1);
                            _saveOverlayID(logId, welluid, wellbore, series.getKey().toString());
                        }
                    }
                }
            }
        }

        // Post-processing and layer restore are the same as in the DB version.
        OverlayEventHandler.applyDefaultFilter(chartPanel);
        Xkria_Log_Plot_Manager.getInstance().handledStackedAxisForSameType(chartPanel, false);
        int rc = xyPlot1.getRendererCount();
        while (rc > 0 && xyPlot1.getRenderer(rc - 1) == null) {
            rc--;
        }
        if (formationRenderer != null) {
            xyPlot1.setRenderer(rc, formationRenderer);
            xyPlot1.setDataset(rc, formationDataset);
        }

        rc = xyPlot1.getRendererCount();
        while (rc > 0 && xyPlot1.getRenderer(rc - 1) == null) {
            rc--;
        }
        if (lithRenderer != null) {
            xyPlot1.setRenderer(rc, lithRenderer);
            xyPlot1.setDataset(rc, lithDataset);
        }

        chartPanel.getChart().fireChartChanged();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(chartPanel);

                TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if (topComp instanceof DataBrowserUpdatable) {
                    DataBrowserUpdatable c1 = (DataBrowserUpdatable) topComp;
                    c1.updateLogCheckBox();
                }
            }
        });

       Xkria_Log_Plot_Manager.getInstance().rearrangeDomainAxis(chartPanel);

        // As in the DB version, a No answer returns before this line and leaves the dialog open.
        setVisible(false);


        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {

            PrinonexChartPanelPopupMenu popup = (PrinonexChartPanelPopupMenu) chartPanel.getPopupMenu();

            boolean showLegends = popup.isShowAnnotationMenuItemSelected();

            //convert the domain axis to annotations
            popup.convertDomainAxisToAnnotations(showLegends);
        }
        return false;
    }

    /**
     * Reads the ObjLog from the HDF5 file by log ID and wellbore name only when no cached series
     * was passed; otherwise the given objectForUid, null from both callers, comes back unchanged.
     */
    private Object _getLogFromHDF(DataSeries seriesFromObjLog, Object objectForUid, String hfdFilePath, String logId, String wellBoreName) {
        if (seriesFromObjLog == null) {
            objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidByPath(logId, wellBoreName, ObjLog.class);
        }
        return objectForUid;
    }

    /**
     * Returns null when the service gives no text, an empty string, or XML that fails to parse; a
     * parse failure is also reported through the platform's exception handler.
     */
    private Object _getLogFromDB(String logID) {
        String xmlText = _getLogsDataByID(logID);
        ObjLog log = null;
        if (xmlText == null || xmlText.isEmpty()) {
            return log;
        }
        try {
            // ObjLog.Factory.parse is the XMLBeans entry point that builds the typed log document
            // from its XML text.
            log = ObjLog.Factory.parse(xmlText);
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
        return log;
    }

    /**
     * Puts detached formation and lithology layers back after the last used slot, formation first.
     */
    static void _reattachLayers(XYPlot xyPlot, XYItemRenderer formationRenderer, XYDataset formationDataset, XYItemRenderer lithRenderer, XYDataset lithDataset) {
        // Trailing empty slots are skipped, so the formation layer goes right after the last
        // non-empty renderer and lithology one slot after that.
        int rc = xyPlot.getRendererCount();
        while (rc > 0 && xyPlot.getRenderer(rc - 1) == null) {
            rc--;
        }
        if (formationRenderer != null) {
            xyPlot.setRenderer(rc, formationRenderer);
            xyPlot.setDataset(rc, formationDataset);
            rc++;
        }
        if (lithRenderer != null) {
            xyPlot.setRenderer(rc, lithRenderer);
            xyPlot.setDataset(rc, lithDataset);
        }
    }

    /**
     * True when every non-null renderer is a DynamicPorePressureRenderer; a plot with no
     * renderers, or only empty slots, also counts as true.
     */
    private boolean isAllPressureRenderer(XYPlot xyPlot) {
        boolean isPressureRender = true;
        for (int i = 0; i < xyPlot.getRendererCount(); i++) {
            if (xyPlot.getRenderer(i) != null && !(xyPlot.getRenderer(i) instanceof DynamicPorePressureRenderer)) {
                isPressureRender = false;
                break;
            }
        }

        return isPressureRender;
    }

    /**
     * Returns the rendering type of the first DynamicPorePressureRenderer found by index, or 0
     * when the plot has none.
     */
    private int _getPressureRenderType(XYPlot xyPlot) {
        int gradientType = 0;
        for (int i = 0; i < xyPlot.getRendererCount(); i++) {
            if (xyPlot.getRenderer(i) instanceof DynamicPorePressureRenderer) {
                gradientType = ((DynamicPorePressureRenderer) xyPlot.getRenderer(i)).getRenderingType();
                break;
            }
        }

        return gradientType;
    }

    /**
     * Scans every dataset for a collection whose first DataSeries has the same x-unit category,
     * ignoring case, and a DynamicUnitAndWellMDTVDRenderer drawing it. It returns that renderer's
     * current series-0 unit, or null when none matches. The loop does not stop at a match, so the
     * highest-index match wins.
     */
    private String _getRendererUnit(XYPlot xyPlot, DataSeries seriesFromObjLog) {
        String xunit = null;
        for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
            if (xyPlot.getDataset(i) instanceof XYDataSeriesCollection) {
                XYDataSeriesCollection collection = (XYDataSeriesCollection) xyPlot.getDataset(i);
                // Only collections whose first series is a DataSeries take part; other datasets
                // are passed over.
                if (collection.getSeriesCount() > 0 && collection.getSeries(0) != null && collection.getSeries(0) instanceof DataSeries) {
                    DataSeries dataSeries = (DataSeries) collection.getSeries(0);
                    if (seriesFromObjLog.getXunits().getCategory().equalsIgnoreCase(dataSeries.getXunits().getCategory())) {
                        if (xyPlot.getRenderer(i) instanceof DynamicUnitAndWellMDTVDRenderer) {
                            xunit = ((DynamicUnitAndWellMDTVDRenderer) xyPlot.getRenderer(i)).getCurrentSeriesUnit(0);
                        }
                    }

                }
            }
        }

        return xunit;
    }

    public void updateOverlayTabel(List<String[]> list) {
    }

    /**
     * Reads the recorded input IDs of a CompareResultChartPanel or GenericChartPanel and returns
     * false for any other panel or a null list. Otherwise it compares each ID with logId and shows
     * a warning dialog on the first match.
     */
    private boolean _checkLogAlredyExists(String logId, ChartPanel cp, String path, String logName) {

        boolean exists = false;
        List<String> inputIDs = null;
        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel _cp = (CompareResultChartPanel) cp;
            inputIDs = _cp.getInputIDs();

        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel _cp = (GenericChartPanel) cp;
            inputIDs = _cp.getInputIDs();
        }
        if (inputIDs == null) {
            return exists;
        }
        for (String str : inputIDs) {
            // Both sides are lower-cased, trimmed and then compared ignoring case, so IDs that
            // differ only in case or outer spaces count as the same log.
            if (str.toLowerCase().trim().equalsIgnoreCase(logId.toLowerCase().trim())) {
                exists = true;

                // Message type 2 is JOptionPane.WARNING_MESSAGE; with no parent component the
                // message is placed relative to a default frame rather than this dialog.
                JOptionPane.showMessageDialog(null, logName + " is already exists ", "Overlay Log", 2);
                break;
            }

        }
        return exists;
    }
     /**
      * Same check as _checkLogAlredyExists, comparing the recorded IDs with its path argument;
      * both callers pass the log ID there.
      */
     private boolean _checkLogAlredyExists2(ChartPanel cp, String path, String logName) {

        boolean exists = false;
        List<String> inputIDs = null;
        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel _cp = (CompareResultChartPanel) cp;
            inputIDs = _cp.getInputIDs();

        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel _cp = (GenericChartPanel) cp;
            inputIDs = _cp.getInputIDs();
        }
        if (inputIDs == null) {
            return exists;
        }
        for (String str : inputIDs) {
            if (str.toLowerCase().trim().equalsIgnoreCase(path.toLowerCase().trim())) {
                exists = true;

                JOptionPane.showMessageDialog(null, logName + " is already exists ", "Overlay Log", 2);
                break;
            }

        }
        return exists;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The log tree; both overlay routines read its selection paths, and its default selection
     * model allows several nodes to be selected at once.
     */
    private javax.swing.JTree normalLog;
    private javax.swing.JButton overlayButton;
    /**
     * Created with the other controls but hidden by the constructor.
     */
    private javax.swing.JCheckBox plotPressCheckBox;
    // End of variables declaration//GEN-END:variables
}
