/*
 * Shows the active project's logs as a tree of wells, wellbores, a "logs" folder and logs, and
 * plots the logs the user selects into the open project view. Call updateLogList before each
 * showing. It reads every log object's key and slash path from the project's HDF store and
 * replaces well and wellbore ids in those paths with names. It then sorts the paths, builds the
 * tree and records each log node's path against its key in nodeLogKeyMap. The overlay button looks
 * up that map in reverse to find the key for each selected tree path, loads the log's data series,
 * adds either one chart per log or one overlay chart to the project view's log panel, and then
 * hides the dialog.
 */
package com.prinonex.xkria.views.dialog;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDataGapsRenderer;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class ImportLogsForProjectViewDialog extends javax.swing.JDialog {

  /**
   * One instance is shared through getInstance, so the tree, the maps and the cancel flag persist
   * between showings until updateLogList resets them.
   */
  private static ImportLogsForProjectViewDialog singleTone;
  private List<String> selectedLogs = new ArrayList<>();
  /**
   * Becomes true only when the cancel button is pressed; updateLogList sets it back to false, and
   * the overlay button leaves it unchanged.
   */
  boolean cancel;
  DefaultTreeModel normalLogModel;
  private HashMap<String, DataSeries> datasetMap = new HashMap<>();
  /**
   * Maps a log object's key to the slash path of its tree node, for example
   * "/Wells/WellA/WB1/logs/GR". updateLogList rebuilds it, and the overlay handler reads it only
   * by reverse lookup.
   */
  private HashMap<String, String> nodeLogKeyMap = new HashMap<>();

  /**
   * Creates new form ImportLogsForProjectViewDialog
   */
  private ImportLogsForProjectViewDialog(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    // The model is cached because initComponents gives the tree a model rooted at a "Wells" node,
    // and updateLogList fills that root.
    normalLogModel = (DefaultTreeModel) normalLog.getModel();

  }

  /**
   * Creates the dialog lazily, as a modal dialog with the main window as parent, so
   * setVisible(true) blocks until a button hides it.
   */
  public static ImportLogsForProjectViewDialog getInstance() {
    if (singleTone == null) {
      JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
      singleTone = new ImportLogsForProjectViewDialog(mainframe, true);
    }
    return singleTone;
  }

  /**
   * With no active project, the method returns right after clearing, which leaves only the bare
   * root in the tree.
   */
  public void updateLogList() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) normalLogModel.getRoot();

    // Clearing first means a repeated call rebuilds the tree from scratch instead of adding
    // duplicate well nodes.
    root.removeAllChildren();
    datasetMap.clear();
    cancel = false;
    PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
    if (activeProject == null) {
      return;
    }

    PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
    String projectName = project_Properties.getProjectName();
    String hfdFilePath = project_Properties.getHDFFilePath();
    PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
    ObjWell wells[] = activeProject.getWells().getWellArray();
    // Keys identify each log for later loading. Values are slash-separated paths whose segments 3
    // and 5 hold the well uid and the wellbore id.
    HashMap<String, String> allObjectsAndIDs = PB_Data_Accessor.getInstance(hfdFilePath).getAllObjectsAndIDs(ObjLog.class);
    // First pass: rewrites each path value in place, replacing the well uid and wellbore id with
    // their names. Entries whose well uid matches no project well keep their ids.
    for (Object entity : allObjectsAndIDs.entrySet()) {
      if (entity instanceof Map.Entry<?, ?>) {
        Map.Entry mapEntity = (Map.Entry<String, String>) entity;
        String[] split = mapEntity.getValue().toString().split("/");
        // Only paths with at least seven segments are handled, because segment 6 is later read as
        // the "logs" folder name.
        if (split.length > 6) {
          String wellName = split[3].trim();
          String wellBoreName = null;

          for (int i = 0; i < wells.length; i++) {
            ObjWell objWell = wells[i];
            // The uid comparison is trimmed and ignores case, and the first matching well wins.
            if (objWell.getUid().trim().equalsIgnoreCase(wellName)) {
              wellName = objWell.getName();
              split[3] = wellName;
              String wellBoreNameID = split[5].trim();
              wellBoreName = instance.getWellboreNameForWellboreID(projectName, objWell.getUid(), hfdFilePath, wellBoreNameID);
              break;
            }
          }

          // The value is rewritten only when a wellbore name was found; otherwise the well name
          // put into split[3] is thrown away with the array.
          if (wellBoreName != null) {
            split[5] = wellBoreName.trim();
            String newName = "";
            // Rejoins the segments with "/", so an empty first segment from a leading slash comes
            // back as a leading slash.
            for (int i = 0; i < split.length; i++) {
              if (i > 0) {
                newName += "/";
              }
              newName += split[i];
            }

            mapEntity.setValue(newName);
          }

        }
      }
    }

    // Sorting by upper-cased path puts entries of the same well and wellbore next to each other.
    // The second pass needs this, because it compares each entry only with the last well and
    // wellbore node it made. For example, paths for wells B, A, B sort to A, B, B and give two
    // well nodes, not three.
    Map sortMapByValue = sortMapByValue(allObjectsAndIDs);

    List<DefaultMutableTreeNode> WellNodelist = new ArrayList<>();
    nodeLogKeyMap.clear();
    for (Object entity : sortMapByValue.entrySet()) {
      if (entity instanceof Map.Entry<?, ?>) {
        Map.Entry mapEntity = (Map.Entry<String, String>) entity;
        String[] split = mapEntity.getValue().toString().split("/");
        if (split.length > 6) {
          String wellName = split[3].trim();

          // A new well node starts whenever the well name differs, ignoring case, from the
          // previous well node's name.
          if (WellNodelist.isEmpty()) {
            WellNodelist.add(new DefaultMutableTreeNode(wellName));
          } else {
            if (!WellNodelist.get(WellNodelist.size() - 1).getUserObject().toString().trim().equalsIgnoreCase(wellName)) {
              WellNodelist.add(new DefaultMutableTreeNode(wellName));
            }
          }
          DefaultMutableTreeNode wellBoreNode;
          String wellBoreName = split[5].trim();
          DefaultMutableTreeNode well = WellNodelist.get(WellNodelist.size() - 1);
          // The same rule applies one level down: the last wellbore child is reused if its name
          // matches, otherwise a new one is appended.
          int childCount = well.getChildCount();
          if (childCount == 0) {
            wellBoreNode = new DefaultMutableTreeNode(wellBoreName);
            well.add(wellBoreNode);
          } else {
            DefaultMutableTreeNode tmpWellBoreNode = (DefaultMutableTreeNode) well.getChildAt(well.getChildCount() - 1);
            if (!tmpWellBoreNode.getUserObject().toString().trim().equalsIgnoreCase(wellBoreName)) {
              wellBoreNode = new DefaultMutableTreeNode(wellBoreName);
              well.add(wellBoreNode);
            } else {
              wellBoreNode = tmpWellBoreNode;
            }

          }
          DefaultMutableTreeNode logNode;
          String logNameParent = split[6].trim();
          // Only entries whose segment 6 is "logs", in any case, get a leaf node. Other entries
          // may still have created well and wellbore nodes that stay without logs.
          if (logNameParent.equalsIgnoreCase("logs")) {
            int childCount1 = wellBoreNode.getChildCount();
            if (childCount1 == 0) {
              logNode = new DefaultMutableTreeNode(logNameParent);
              wellBoreNode.add(logNode);
            } else {
              DefaultMutableTreeNode tmpLogNode = (DefaultMutableTreeNode) wellBoreNode.getChildAt(wellBoreNode.getChildCount() - 1);
              if (!tmpLogNode.getUserObject().toString().trim().equalsIgnoreCase(logNameParent)) {
                logNode = new DefaultMutableTreeNode(logNameParent);
                well.add(wellBoreNode);
              } else {
                logNode = tmpLogNode;
              }
            }

            // The leaf node is labelled with the last path segment.
            String logName = split[split.length - 1].trim();
            DefaultMutableTreeNode logN = new DefaultMutableTreeNode(logName);
            logNode.add(logN);
            // At this point the well node is not yet attached to the root, so getPath starts at
            // the well and the "/Wells" prefix is added in front. The result matches the path the
            // overlay handler later builds from a selected TreePath, for example
            // "/Wells/WellA/WB1/logs/GR".
            Object[] userObjectPath = logN.getPath();
            String path = "";
            if (!userObjectPath[0].toString().trim().equalsIgnoreCase("Wells")) {
              path = "/Wells";
            }
            for (int i = 0; i < userObjectPath.length; i++) {
              path += "/" + userObjectPath[i];

            }
            // If two logs produce the same path, both keys are stored with equal values, and the
            // reverse lookup returns whichever key it meets first in HashMap order.
            nodeLogKeyMap.put(mapEntity.getKey().toString(), path);
          }

        }
      }
    }

    // Well nodes are attached to the root only after all are built, and reload then refreshes the
    // visible tree.
    for (int i = 0; i < WellNodelist.size(); i++) {
      root.add(WellNodelist.get(i));

    }

    normalLogModel.reload(root);
  }

  /**
   * Reverse lookup: returns the key of the first entry whose trimmed value equals the given value
   * ignoring case, or null if none does. It scans the whole map, so the cost grows with the number
   * of entries.
   */
  private String getKeyFromMap(Map map, String value) {
    for (Object entity : map.entrySet()) {
      if (entity instanceof Map.Entry<?, ?>) {
        Map.Entry mapEntity = (Map.Entry<String, String>) entity;
        if (mapEntity.getValue().toString().trim().equalsIgnoreCase(value)) {
          return mapEntity.getKey().toString();
        }
      }
    }
    return null;
  }

  /**
   * Returns a LinkedHashMap so that iteration follows the sorted order. Entries with equal
   * upper-cased values keep their original relative order because Collections.sort is stable.
   */
  private static Map sortMapByValue(Map unsortMap) {
    List list = new LinkedList(unsortMap.entrySet());
    Collections.sort(list, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        return ((Map.Entry<String, String>) (Map.Entry<String, String>) o1).getValue().toString().toUpperCase().compareTo(((Map.Entry<String, String>) (Map.Entry<String, String>) o2).getValue().toString().toUpperCase());
      }
    });

    Map sortedMap = new LinkedHashMap();
    for (Iterator it = list.iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      sortedMap.put(entry.getKey(), entry.getValue());
    }
    return sortedMap;
  }

  /**
   * Returns the selected logs.
   */
  public List<String> getSelectedLogs() {
    return selectedLogs;
  }

  public boolean isCancel() {
    return cancel;
  }
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jPanel1 = new javax.swing.JPanel();
    SeperateTrack = new javax.swing.JCheckBox();
    overlayButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    normalLog = new javax.swing.JTree();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(org.openide.util.NbBundle.getMessage(ImportLogsForProjectViewDialog.class, "LogListDialogForOverlay.title")); // NOI18N
    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(java.awt.event.ComponentEvent evt) {
        formComponentResized(evt);
      }
    });

    // The box is checked by default, so unless the user clears it, each selected log gets its own
    // chart.
    SeperateTrack.setSelected(true);
    org.openide.awt.Mnemonics.setLocalizedText(SeperateTrack, org.openide.util.NbBundle.getMessage(ImportLogsForProjectViewDialog.class, "ImportLogsForProjectViewDialog.SeperateTrack.text")); // NOI18N
    jPanel1.add(SeperateTrack);

    org.openide.awt.Mnemonics.setLocalizedText(overlayButton, org.openide.util.NbBundle.getMessage(ImportLogsForProjectViewDialog.class, "ImportLogsForProjectViewDialog.overlayButton.text")); // NOI18N
    overlayButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        overlayButtonActionPerformed(evt);
      }
    });
    jPanel1.add(overlayButton);

    org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(ImportLogsForProjectViewDialog.class, "ImportLogsForProjectViewDialog.cancelButton.text")); // NOI18N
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

    // The root label "Wells" is what updateLogList and the overlay handler compare against when
    // building node paths.
    javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Wells");
    normalLog.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));

    jScrollPane1.setViewportView(normalLog);

    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Only hides the dialog; the tree and its selection remain for the next showing of the shared
   * instance.
   */
  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
    cancel = true;
    setVisible(false);
  }//GEN-LAST:event_cancelButtonActionPerformed

  private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
  }//GEN-LAST:event_formComponentResized

  private void overlayButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlayButtonActionPerformed
    PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
    if (activeProject == null) {
      setVisible(false);
      return;
    }

    PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
    XKria_Unit_Conversion_Utility.getInstance();
    String hfdFilePath = project_Properties.getHDFFilePath();

    // A selected path may point at a well, wellbore, folder or log node. Only paths that map back
    // to a key in nodeLogKeyMap are plotted, and the rest are skipped.
    TreePath[] selectionPaths = normalLog.getSelectionPaths();
    JPanel logContainerPanel = null;
    TopComponent.Registry reg = TopComponent.getRegistry();
    Set<TopComponent> set = reg.getOpened();
    // If several project views of type PROJECT_VIEW are open, the log panel of the last one found
    // is used. If none is open, nothing is plotted and the dialog simply hides.
    for (TopComponent t : set) {
      if (t instanceof ProjectViewTopComponent) {
        ProjectViewTopComponent top1 = (ProjectViewTopComponent) t;
        if (top1.getType().equalsIgnoreCase(ProjectViewTopComponent.PROJECT_VIEW)) {
          logContainerPanel = top1.getLogPanelContainer();

        }
      }
    }

    if (logContainerPanel != null) {
      // Unchecked puts every selected log into one overlay chart; checked builds one chart per
      // log.
      if (!SeperateTrack.isSelected()) {
        if (selectionPaths != null) {
          XYPlot xyPlot = new XYPlot();
          JFreeChart chart = new JFreeChart("Overlay", new Font(null, Font.BOLD, 0), xyPlot, false);
          ViewResultChartPanel chartPanel = new ViewResultChartPanel(chart, false, true);
          String[] split = null;
          String logId = null;
          for (int i = 0; i < selectionPaths.length; i++) {
            String path = "";
            if (!selectionPaths[i].getPathComponent(0).toString().trim().equalsIgnoreCase("Wells")) {
              path = "/Wells";
            }
            for (int j = 0; j < selectionPaths[i].getPathCount(); j++) {
              path += "/" + selectionPaths[i].getPathComponent(j).toString();
            }
            // A path like "/Wells/WellA/WB1/logs/GR" splits into "", "Wells", "WellA", "WB1" and
            // so on. Index 2 therefore holds the well name and index 3 the wellbore name shown in
            // the tree, not their ids.
            split = path.split("/");
            if (split.length > 3) {
              String wellID = split[2];
              String wellboreID = split[3];
              logId = getKeyFromMap(nodeLogKeyMap, path);
              if (logId != null) {
                // The log is fetched by its key together with the wellbore segment taken from the
                // tree path.
                Object objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidByPath(logId, wellboreID, ObjLog.class);
                if (objectForUid instanceof ObjLog) {

                  ObjLog objLog = (ObjLog) objectForUid;
                  DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                  UOM xunits = seriesFromObjLog.getXunits();
                  UOM yunits = seriesFromObjLog.getYunits();
                  String yLabel = "";
                  if (yunits != null) {
                    yLabel = "Measured Depth (" + yunits.getCurrentUnitSymbol() + ")";
                  }

                  String xLabel = "";
                  if (xunits != null) {
                    // Each domain axis is labelled with the well, the wellbore, the series key
                    // and, when known, the x unit symbol, so overlaid curves can be told apart.
                    xLabel = wellID + " " + wellboreID + " " + seriesFromObjLog.getKey().toString().trim() + " (" + xunits.getCurrentUnitSymbol() + ")";
                  } else {
                    xLabel = wellID + " " + wellboreID + " " + seriesFromObjLog.getKey().toString().trim();
                  }

                  NumberAxisExt axis = new NumberAxisExt(xLabel);
                  XYDataGapsRenderer dataGapsRenderer = new XYDataGapsRenderer(true, false);
                  dataGapsRenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
                  dataGapsRenderer.setDrawSeriesLineAsPath(true);
                  dataGapsRenderer.setGapInterval(50);
                  // Each plotted log takes the next dataset index, with its own renderer and
                  // domain axis at that same index. For the first log the new plot has no dataset,
                  // so index 0 is forced; the second log then gets index 1, and so on.
                  int datasetCount = xyPlot.getDatasetCount();
                  if (xyPlot.getDataset() == null) {
                    datasetCount = 0;
                  }
                  XYDataSeriesCollection collection = new XYDataSeriesCollection();
                  collection.addDataSeries(seriesFromObjLog);
                  xyPlot.setDataset(datasetCount, collection);
                  xyPlot.setRenderer(datasetCount, dataGapsRenderer);
                  xyPlot.setDomainAxis(datasetCount, axis);
                  xyPlot.mapDatasetToDomainAxis(datasetCount, datasetCount);
                  xyPlot.setDomainAxisLocation(datasetCount, AxisLocation.TOP_OR_LEFT);
                  chartPanel.setDomainZoomable(false);
                  xyPlot.setBackgroundPaint(Color.BLACK);
                  chartPanel.setDomainZoomable(false);

                  // The shared depth axis is created once, from the first plotted log's y units,
                  // and inverted so that depth increases downward. Later logs' units do not change
                  // its label.
                  if (xyPlot.getRangeAxis() == null) {
                    NumberAxisExt yaxis = new NumberAxisExt(yLabel);
                    yaxis.setInverted(true);
                    xyPlot.setRangeAxis(yaxis);
                  }
                  chartPanel.putInputID(logId);
                }
              }
            }
          }
          // The overlay chart uses "Overlay" in place of a single well and wellbore, since it can
          // mix logs from several.
          chartPanel.setClassName("project.view.log");
          chartPanel.setWellBore("Overlay");
          chartPanel.setWellUid("Overlay");

          // The overlay chart is added when at least one selected log was plotted.
          if (xyPlot.getDataset() != null) {
            Resizable r = new Resizable(chartPanel, 800);
            logContainerPanel.add(r);
          }
        }
      } else {
        if (selectionPaths != null) {
          for (int i = 0; i < selectionPaths.length; i++) {

            String path = "";
            if (!selectionPaths[i].getPathComponent(0).toString().trim().equalsIgnoreCase("Wells")) {
              path = "/Wells";
            }
            for (int j = 0; j < selectionPaths[i].getPathCount(); j++) {
              path += "/" + selectionPaths[i].getPathComponent(j).toString();
            }
            // The path is built the same way as in the overlay branch, so it matches the paths
            // stored in nodeLogKeyMap.
            String logId = getKeyFromMap(nodeLogKeyMap, path);
            String[] split = path.split("/");
            if (split.length > 3) {
              String wellID = split[2];
              String wellboreID = split[3];

              if (logId != null) {

                Object objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidByPath(logId, wellboreID, ObjLog.class);
                if (objectForUid instanceof ObjLog) {

                  ObjLog objLog = (ObjLog) objectForUid;
                  DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                  UOM xunits = seriesFromObjLog.getXunits();
                  UOM yunits = seriesFromObjLog.getYunits();
                  String yLabel = "";
                  if (yunits != null) {
                    yLabel = "Measured Depth (" + yunits.getCurrentUnitSymbol() + ")";
                  }

                  String xLabel = "";
                  if (xunits != null) {
                    xLabel = wellID + " " + wellboreID + " " + seriesFromObjLog.getKey().toString().trim() + " (" + xunits.getCurrentUnitSymbol() + ")";
                  } else {
                    xLabel = wellID + " " + wellboreID + " " + seriesFromObjLog.getKey().toString().trim();
                  }

                  // Each log gets its own plot with one dataset at index 0 and its own inverted
                  // depth axis, and the chart title repeats the domain axis label.
                  XYPlot xyPlot = new XYPlot();
                  NumberAxisExt axis = new NumberAxisExt(xLabel);
                  XYDataGapsRenderer dataGapsRenderer = new XYDataGapsRenderer(true, false);
                  dataGapsRenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
                  dataGapsRenderer.setDrawSeriesLineAsPath(true);
                  dataGapsRenderer.setGapInterval(50);
                  XYDataSeriesCollection collection = new XYDataSeriesCollection();
                  collection.addDataSeries(seriesFromObjLog);
                  xyPlot.setDataset(collection);
                  xyPlot.setRenderer(dataGapsRenderer);
                  xyPlot.setDomainAxis(axis);
                  xyPlot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
                  xyPlot.setBackgroundPaint(Color.BLACK);

                  NumberAxisExt yaxis = new NumberAxisExt(yLabel);
                  yaxis.setInverted(true);
                  xyPlot.setRangeAxis(yaxis);

                  JFreeChart chart = new JFreeChart(xLabel, new Font(null, Font.BOLD, 0), xyPlot, false);
                  ViewResultChartPanel chartPanel = new ViewResultChartPanel(chart, false, true);
                  chartPanel.setDomainZoomable(false);
                  chartPanel.putInputID(logId);
                  chartPanel.setClassName("project.view.log");
                  // The chart carries the well and wellbore names taken from the tree path.
                  chartPanel.setWellBore(wellboreID);
                  chartPanel.setWellUid(wellID);

                  Resizable r = new Resizable(chartPanel, 800);
                  logContainerPanel.add(r);
                }
              }
            }

          }
        }
      }

    }

    // The dialog hides in every case, whether or not anything was plotted.
    setVisible(false);
  }//GEN-LAST:event_overlayButtonActionPerformed

  public void updateOverlayTabel(List<String[]> list) {

  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JCheckBox SeperateTrack;
  private javax.swing.JButton cancelButton;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  /**
   * Its model's root is the "Wells" node created in initComponents, and updateLogList fills it
   * through normalLogModel.
   */
  private javax.swing.JTree normalLog;
  private javax.swing.JButton overlayButton;
  // End of variables declaration//GEN-END:variables
}
