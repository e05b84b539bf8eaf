/*
 * Shows a modal dialog that lists the active project's logs as a Wells > well > wellbore > logs >
 * log tree, and adds each chosen log to a shared JFreeChart panel as an extra dataset with its own
 * domain axis. updateLogList reads every log object's slash-separated path, replaces well and
 * wellbore IDs with their names, sorts the paths case-insensitively and builds the tree. While
 * building it, it records each leaf's tree path against its log key in nodeLogKeyMap. The Overlay
 * button rebuilds the same path strings from the selected tree paths, finds the log key from that
 * map, loads the series and attaches it to the plot. One dialog instance is shared and getInstance
 * replaces its static chart panel on every call, so getInstance and updateLogList must run before
 * the dialog is shown.
 */
package com.prinonex.xkria.views.dialog;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;

import java.awt.Container;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDataGapsRenderer;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * This dialog extends Jdialog to accept user input for Overly plot feature
 *
 */
public class OverlayDialogForProjectView extends javax.swing.JDialog {

    /**
     * The single instance of this dialog.
     */
	private static OverlayDialogForProjectView singleTone;

	
    /**
     * The logs selected for Overly.
     */
	private List<String> selectedLogs = new ArrayList<String>();
    /**
     * The flag to indicate if the operation was cancelled by the user or not.
     */
    boolean cancel;
    /**
     * The (passed) chart panel containing log plot for the first source object.
     */
    private static ChartPanel chartPanel;
    
    /**
     * Model of the log tree; taken from the JTree in the constructor and rebuilt in place by
     * updateLogList.
     */
    DefaultTreeModel normalLogModel;
    
    /**
     * Log datasets; cleared whenever the log list is updated.
     */
    private HashMap<String, DataSeries> datasetMap = new HashMap<String, DataSeries>();
    /**
     * Maps each log object key to the slash path of its leaf in the tree, such as
     * "/Wells/well/wellbore/logs/log"; filled by updateLogList and searched by value when the
     * Overlay button is pressed.
     */
    private HashMap<String, String> nodeLogKeyMap = new HashMap<String, String>();
    /**
     * Creates new form OverlayDialogForProjectView
     */
    private OverlayDialogForProjectView(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must follow initComponents, because the tree and its model only exist after that call.
        normalLogModel = (DefaultTreeModel) normalLog.getModel();
    }

    /**
     * Creates the dialog once, modal and owned by the platform's main window; every later call
     * reuses it but still replaces the static chart panel that overlays are drawn into.
     */
    public static OverlayDialogForProjectView getInstance(ChartPanel chartPanel) {
    	if (singleTone == null) {
    		JFrame mainframe = (JFrame)WindowManager.getDefault().getMainWindow();
    		singleTone = new OverlayDialogForProjectView(mainframe, true);
    	}
    	OverlayDialogForProjectView.chartPanel = chartPanel;
    	
    	return singleTone;
    }

    public ChartPanel getChartPanel() {
		return chartPanel;
	}

    public void updateDividerLocation() {
    }
    
  //upadte the list of logs in the dialog for user to select
    public  void updateLogList() {    	

    	// The root node is kept and only its children are dropped, so the "Wells" root set in
    	// initComponents stays at the top of every rebuilt tree.
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)normalLogModel.getRoot();
        root.removeAllChildren();
        this.datasetMap.clear();
        
        // Reset on each rebuild so a cancel from an earlier use does not carry over.
        cancel = false;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        String projectName = project_Properties.getProjectName();
        String hfdFilePath =  project_Properties.getHDFFilePath();
        activeProject.getActiveWell().getUid();
        
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

        ObjWell[] wellArray = activeProject.getWells().getWellArray();
        
        // Keys are log object keys and values are slash-separated paths; the loop below rewrites
        // these values in place through the entry set.
        HashMap<String, String> allObjectsAndIDs = PB_Data_Accessor.getInstance(hfdFilePath).getAllObjectsAndIDs(ObjLog.class);
        
        //Replace the well and wellbore IDs in each path with their names
        
        for (Object entity : allObjectsAndIDs.entrySet()) {
        	
        	if (!(entity instanceof Map.Entry<?, ?>)) {
        		continue;
        	}
        	
        	Map.Entry mapEntity = (Map.Entry) entity;
        	
        	String[] split = mapEntity.getValue().toString().split("/");
        	
        	// Only paths with at least seven segments hold both a well ID at index 3 and a
        	// wellbore ID at index 5, for example "a/b/c/W1/d/WB1/logs/GR".
        	if(split.length > 6) {
        		
        	    String wellName = split[3].trim();
            	
            	String wellBoreName = null;
            	for (int i = 0; i < wellArray.length; i++) {
            		ObjWell objWell = wellArray[i];	
            		// The well ID segment is matched case-insensitively against each well's
            		// trimmed uid; if no well matches, wellBoreName stays null and the path keeps
            		// its IDs.
            		if(objWell.getUid().trim().equalsIgnoreCase(wellName)) {
            			wellName = objWell.getName();
            			split[3] = wellName;
            			
            			String wellBoreNameID = split[5].trim();
            			wellBoreName  = instance.getWellboreNameForWellboreID(projectName, objWell.getUid(), hfdFilePath, wellBoreNameID);
            			break;
            		}
            		
            	}
            	
            	if(wellBoreName != null) {
            		
            		split[5] = wellBoreName.trim();
            		
                	// Rejoins the segments with "/" so the path keeps its segment count; a leading
                	// empty segment from a leading slash becomes the leading slash again.
                	String newName = "";
            		for (int k = 0; k < split.length; k++) {
                        
            			 if(k > 0) {
            				 newName = newName + "/";
                         }
                         
                         newName = newName + split[k];
            		}
            		
            	    mapEntity.setValue(newName);
            		
            	}
			}
        	        	
        }
        
        
        // Sorting by path places entries for the same well and wellbore next to each other, which
        // the grouping below depends on.
        Map sortMapByValue = sortMapByValue(allObjectsAndIDs);
        
        List<DefaultMutableTreeNode> WellNodelist = new ArrayList<DefaultMutableTreeNode>();
        
        // Maps each log key to the path of its node in the tree.
        nodeLogKeyMap.clear();
        
        for (Object entity : sortMapByValue.entrySet()) {
        	
        	if (!(entity instanceof Map.Entry<?, ?>)) {
        		continue;
        	}
        	
        	Map.Entry mapEntity = (Map.Entry) entity;
        	
        	String[] split = mapEntity.getValue().toString().split("/");
        	
        	//Skip lithology and sonic logs
        	if( (split.length == 9 && (split[8].equals("Lithology_Cutoff_Encapsulator") || split[8].equals("Lithology_Encapsulator") || split[8].equals("sonic") )) || (split.length == 10 && split[9].equals("sonic") ) ) {
        		continue;
        	}
        	
        	if(split.length > 6) {
        		
        		String wellName = split[3].trim();
        		
        		//Add Well	
        		if(WellNodelist.isEmpty()) {
        			WellNodelist.add(new DefaultMutableTreeNode(wellName));
        		}else {
        			// Only the most recently added well node is compared, case-insensitively, so a
        			// new well node starts whenever the well name changes between consecutive
        			// sorted paths.
        			if(! WellNodelist.get(WellNodelist.size() - 1).getUserObject().toString().trim().equalsIgnoreCase(wellName)) {
        				WellNodelist.add(new DefaultMutableTreeNode(wellName));
        			}
        		}
        		
        		//Add wellbore        		
        		String wellBoreName = split[5].trim();
        		
        		DefaultMutableTreeNode well = WellNodelist.get(WellNodelist.size() - 1);
        		int childCount = well.getChildCount();
        		
        		DefaultMutableTreeNode wellBoreNode = null;
        		
        		// Wellbores follow the same rule: a new child is added unless it matches the
        		// well's last wellbore node.
        		if(childCount == 0) {
        			wellBoreNode = new DefaultMutableTreeNode(wellBoreName);
        			well.add(wellBoreNode);
        		}else {
        		   DefaultMutableTreeNode tmpWellBoreNode = (DefaultMutableTreeNode)well.getChildAt(well.getChildCount() - 1);
        		   
        		   if(!tmpWellBoreNode.getUserObject().toString().trim().equalsIgnoreCase(wellBoreName)) {
        			   wellBoreNode = new DefaultMutableTreeNode(wellBoreName);
        			   well.add(wellBoreNode);
        		   }else {
        			   wellBoreNode = tmpWellBoreNode;
        		   }
        		}
        		
    	        //Add Logs
        		
        		String logNameParent = split[6].trim();
        		// Only paths whose seventh segment is "logs" get a leaf; other paths still create
        		// their well and wellbore nodes above.
        		if(logNameParent.equalsIgnoreCase("logs")) {
            			int logChildCount = wellBoreNode.getChildCount();
                		
                		DefaultMutableTreeNode logNode = null;
                		
                		if(logChildCount == 0) {
                			logNode = new DefaultMutableTreeNode(logNameParent);
                			wellBoreNode.add(logNode);
                		}else {
                		   DefaultMutableTreeNode tmpLogNode = (DefaultMutableTreeNode)wellBoreNode.getChildAt(wellBoreNode.getChildCount() - 1);
                		   
                		   if(!tmpLogNode.getUserObject().toString().trim().equalsIgnoreCase(logNameParent)) {
                			   logNode = new DefaultMutableTreeNode(logNameParent);
                			   well.add(wellBoreNode);
                		   }else {
                			   logNode = tmpLogNode;
                		   }
                		}
        			   
        			   // The last segment is used as the leaf label, so extra segments between
        			   // "logs" and the name do not appear in the tree.
        			   String logName = split[split.length - 1].trim();
                       
                       DefaultMutableTreeNode logLeafNode = new DefaultMutableTreeNode(logName);

                       logNode.add(logLeafNode);
                       
                       // The path runs from the tree root, whose user object is "Wells", so for
                       // well "Alpha", wellbore "B1" and log "GR" this gives
                       // "/Wells/Alpha/B1/logs/GR".
                       Object[] userObjectPath = logLeafNode.getPath();
                       
                       String path = "";
                       
             		   if(!userObjectPath[0].toString().trim().equalsIgnoreCase("Wells")) {
                            path  = "/Wells";
                       }
             		  
           		       for (int i = 0; i < userObjectPath.length; i++) {
           			      path = path + "/" + userObjectPath[i];
           		        }
           		     
           		       // Same slash format that overlayButtonActionPerformed builds from a
           		       // selected TreePath, so both sides must change together.
           		       nodeLogKeyMap.put(mapEntity.getKey().toString(), path);
        		}
        	}
        }
        
        // Well nodes are attached to the root only after they are fully built, then the model is
        // reloaded once.
        for (int i = 0; i < WellNodelist.size(); i++) {
			root.add(WellNodelist.get(i));
        }
        
        normalLogModel.reload(root);
        
        // getRowCount grows as rows expand, so nodes revealed by expanding row i are reached later
        // in the same loop and the whole tree ends up expanded.
        for (int i = 0; i < normalLog.getRowCount(); i++) {
        	normalLog.expandRow(i);
		}
       
    }
    
    /**
     * Reverse lookup: compares each trimmed value case-insensitively with the given path and
     * returns the first matching key, or null if none match; with duplicate paths, which key is
     * returned follows the map's iteration order.
     */
    private String getKeyFromMap(Map map, String value) {
		for (Object entity : map.entrySet()) {
        	
        	if (!(entity instanceof Map.Entry<?, ?>)) {
        		continue;
        	}
        	
        	Map.Entry mapEntity = (Map.Entry) entity;
        	if(mapEntity.getValue().toString().trim().equalsIgnoreCase(value)) {
        		return mapEntity.getKey().toString();
        	}
        	
		}
		
		return null;
	}
    /**
     * Returns a copy of the map with its entries sorted by value, ignoring case.
     * @param unsortMap the map to sort
     * @return the sorted map
     */
    private static Map sortMapByValue(Map unsortMap) {

        // Copies the entries into a list so they can be sorted; the source map itself is not
        // reordered.
        List list = new LinkedList(unsortMap.entrySet());

        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Both values are converted to upper case before comparing, so "gr" and "GR" rank
                // as equal and keep their list order, since Collections.sort is stable.
                return ((Comparable) ((Map.Entry) (o1)).getValue().toString().toUpperCase())
                        .compareTo(((Map.Entry) (o2)).getValue().toString().toUpperCase());
            }
        });

        // A LinkedHashMap keeps insertion order, so iterating the result yields entries in sorted
        // value order.
        Map sortedMap = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }  
    
    /**
     * Returns the logs selected for Overlay by the user.
     * @return the logs selected for Overlay by the user.
     */
    public List<String> getSelectedLogs() {
        return selectedLogs;
    }

    /**
     * Returns the flag indicating if the operation was cancelled by the user or not.
     * @return the flag indicating if the operation was cancelled by the user or not.
     */
    public boolean isCancel() {
        return cancel;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        overlayButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        normalLog = new javax.swing.JTree();

        // Closing through the window frame hides the dialog without setting cancel, so only the
        // Cancel button reports a cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(OverlayDialogForProjectView.class, "LogListDialogForOverlay.title_1")); // NOI18N
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(overlayButton, org.openide.util.NbBundle.getMessage(OverlayDialogForProjectView.class, "OverlayDialogForProjectView.overlayButton.text")); // NOI18N
        overlayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlayButtonActionPerformed(evt);
            }
        });
        jPanel1.add(overlayButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(OverlayDialogForProjectView.class, "OverlayDialogForProjectView.cancelButton.text")); // NOI18N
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

        // The tree's root label; both path builders check for "Wells" so their strings start with
        // "/Wells" in either case.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Wells");
        normalLog.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        jScrollPane1.setViewportView(normalLog);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Action performed upon clicking "Cancel" button: marks the operation as cancelled and hides the dialog.
     * @param evt The Action Event.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Set before hiding so a caller that was waiting on the modal dialog can read isCancel.
        cancel = true;
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed
    /**
     * Action to take when JDialog bound is changed: Currently not implemented
     * @param evt The Component Event.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
    }//GEN-LAST:event_formComponentResized

    /**
     * Action performed upon clicking "Overly" button: creates the overlay of the log
     * @param evt The Action Event.
     */
    private void overlayButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlayButtonActionPerformed
        
    	PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
    	
    	PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
    	
    	// The same project file path is used for every log lookup in the loop below.
    	String hfdFilePath =  project_Properties.getHDFFilePath();
    	
        TreePath[] selectionPaths = this.normalLog.getSelectionPaths();
        
        // Counts logs already applied to a ViewResultChartPanel; only the first selected log sets
        // the panel's well and wellbore.
        int index = 0;
        
        if (selectionPaths != null) {
			
        	for (int i = 0; i < selectionPaths.length; i++) {
			   
			    String path = "";

			    // Rebuilds the path string in the same form updateLogList stored in nodeLogKeyMap,
			    // so a selected leaf matches its entry there.
			    if(!selectionPaths[i].getPathComponent(0).toString().trim().equalsIgnoreCase("Wells")) {
			       path  = "/Wells";
			    }
			    
			    for (int j = 0; j < selectionPaths[i].getPathCount(); j++) {
			      path = path + "/" + selectionPaths[i].getPathComponent(j).toString();
			    }
			    
			    String[] split = path.split("/");
			    
			    // A leaf path "/Wells/Alpha/B1/logs/GR" splits into "", "Wells", "Alpha", "B1",
			    // "logs" and "GR", so index 2 is the well node's text and index 3 the wellbore
			    // node's text.
			    if(split.length > 3) {
			       String wellID = split[2];
                   String wellboreID = split[3];
                   
                   String logId = getKeyFromMap(nodeLogKeyMap, path);
                   
                   // Nodes that are not log leaves, such as a selected well or wellbore, have no
                   // entry in the map and are skipped.
                   if(logId != null) {
                	   Object objectForUid =  PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidByPath(logId, wellboreID, ObjLog.class);
                	   
                	   if(objectForUid instanceof ObjLog) {
                		   ObjLog objLog = (ObjLog)objectForUid;
                		   
                		   DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);

                   		UOM xunits = seriesFromObjLog.getXunits();
                   	    UOM yunits = seriesFromObjLog.getYunits();
                   	    
                   	    String yLabel = "";
                   	    if (yunits != null) {
                   			yLabel = "Measured Depth (" + yunits.getCurrentUnitSymbol() + ")";
                   		}

                   	   String xLabel ="";
                   	    // with x units, prefix the series key with well and wellbore and show the unit in the label
                   	    if (xunits != null) {
                			// With x units, the series key gets the well and wellbore prefixed:
                			// key "GR", well "Alpha", wellbore "B1" and unit symbol "API" give key
                			// "Alpha_B1_GR" and axis label "Alpha_B1_GR (API)".
                			seriesFromObjLog.setKey(wellID + "_" + wellboreID + "_" + (seriesFromObjLog.getKey().toString().trim()));
                			xLabel = seriesFromObjLog.getKey().toString().trim()+ " (" + xunits.getCurrentUnitSymbol() + ")";
                		}else {
                			xLabel = seriesFromObjLog.getKey().toString().trim();
                		}
                   	    
                   		// Draws into the chart panel passed to the most recent getInstance call.
                   		XYPlot xyPlot = chartPanel.getChart().getXYPlot();
                   		NumberAxisExt axis = new NumberAxisExt(xLabel);
                   		
                   		XYDataGapsRenderer dataGapsRenderer = new XYDataGapsRenderer(true, false);
                		dataGapsRenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
                		dataGapsRenderer.setDrawSeriesLineAsPath(true);
                		dataGapsRenderer.setGapInterval(50.0);

                		// The new log takes the next free dataset index; a plot whose primary
                		// dataset is null uses index 0 instead, so the first log fills that slot.
                		int datasetCount = xyPlot.getDatasetCount();

                   		if (xyPlot.getDataset() == null) {
                			datasetCount = 0;
                		}
                   		
                   		XYDataSeriesCollection collection = new XYDataSeriesCollection();
                		collection.addDataSeries(seriesFromObjLog);
                		// Dataset, renderer and domain axis all share one index, and the dataset
                		// is then mapped to that axis, so each overlaid log gets its own
                		// horizontal axis along the top or left.
                		xyPlot.setDataset(datasetCount, collection);
                		xyPlot.setRenderer(datasetCount, dataGapsRenderer);
                		xyPlot.setDomainAxis(datasetCount, axis);
                		xyPlot.mapDatasetToDomainAxis(datasetCount, datasetCount);
                		xyPlot.setDomainAxisLocation(datasetCount, AxisLocation.TOP_OR_LEFT);

                		chartPanel.setDomainZoomable(false);
                		// The range label is set again for each added log, so the last one
                		// processed decides it; it is empty when that log has no y units.
                		xyPlot.getRangeAxis().setLabel(yLabel);
                   		
                		    // set plot details
                   		if(chartPanel instanceof ViewResultChartPanel) {
         	    		   ViewResultChartPanel cp = (ViewResultChartPanel)chartPanel;
        		        	
         	    		    cp.putInputID(logId);
         	    		    cp.setClassName("project.view.log");
         	    		    // The first log sets the panel's well and wellbore; every later log in
         	    		    // the same action marks both as "Overlay".
         	    		    if(index == 0) {
            					cp.setWellBore(wellboreID);
            					cp.setWellUid(wellID);
            					index++;
            				}else {
            					cp.setWellBore("Overlay");
            					cp.setWellUid("Overlay");
            				}
         	    	    }
                	   }
                   }
               }
            }
		}
        
        // Add and remove a placeholder panel to refresh the container, with its component listeners detached while it is added
        Container parent = chartPanel.getParent().getParent();
        if (parent instanceof JPanel) {
        	JPanel p = (JPanel) parent;
        	// A copy of the listener array is kept so the same listeners can be attached again
        	// after they have all been removed.
        	ComponentListener[] componentListeners = p.getComponentListeners().clone();
        	ComponentListener[] componentListeners1 = p.getComponentListeners();
        	for (int i = componentListeners1.length - 1; i >= 0; i--) {
        		p.removeComponentListener(componentListeners1[i]);
        	}
        	JPanel p1 = new JPanel();
        	p.add(p1);
        	for (int i = componentListeners.length - 1; i >= 0; i--) {
        		p.addComponentListener(componentListeners[i]);
        	}
        	p.remove(p1);
        }
        
        // Hides the dialog without setting cancel, so the caller sees the action as completed.
        setVisible(false);
    }

    public void updateOverlayTabel(List<String[]> list) {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTree normalLog;
    private javax.swing.JButton overlayButton;
    // End of variables declaration//GEN-END:variables
}
