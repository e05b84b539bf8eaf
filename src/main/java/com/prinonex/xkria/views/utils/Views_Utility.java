/*
 * Maintains named project views stored in a project's HDF file and shows them in the NetBeans
 * window system, for the active project held by PetraBytes_Manager. The two menu builders list the
 * stored views as grouped radio items, and each item's click calls handledProjectViewAction with
 * the view's name. That method makes that view current, opens or resets the project-view window
 * and loads the view: its stored dataset is turned back into chart-panel settings, each of whose
 * input IDs is resolved to a log series and overlaid onto every open project-view window.
 * getChartPanelSettings captures a chart's axis ranges and identifiers into those settings, and
 * clearEventListeners strips listeners from a chart panel.
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.action.XKria_Project_Views_Action;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.PopupMenuListener;

import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.data.Range;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class Views_Utility {
    
    /**
     * Shared instance; it is null until the first getInstance call creates it.
     */
    private static Views_Utility singleton;
    
    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static Views_Utility getInstance(){
        if(singleton == null){
            singleton = new Views_Utility();
        }
        return singleton;
        
    }
    
    
    /**
     * Does nothing when the active project has no active well. Otherwise it deletes the view from
     * the HDF file and then makes the view named "Default View" current. The lookup runs after the
     * removal, so it sees the file without the deleted view.
     */
    public void  removeCurrentProjectView(String projectName,String hdfFilePath,String viewID){
        
        PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
        
        ObjWell activeWell=activeProject.getActiveWell();
        
        if(activeWell==null)
            return;
        
        PB_WellBore_IO_Manager instance=PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        
        instance.removeProjectViewFromHDF(projectName, viewID);

        String viewIDForViewName=instance.getProjectViewIDForViewName(projectName, hdfFilePath, "Default View");
        
        XKria_View_Manager.getInstance().setCurrentViewForProject(projectName, viewIDForViewName);
    }
    
    /**
     * Rebuilds the action's popup presenter from the views stored for the active project, marking
     * the current view as selected. Returns before touching the menu when there is no active well
     * or the file lists no views, so the old items stay in those cases.
     */
    public void  createProjectViewMenuItems(){
        
        PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
        
        ObjWell activeWell=activeProject.getActiveWell();
        
        if(activeWell==null)
            return;
    
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        
        String projectName = project_Properties.getProjectName();
        
        String hdfFilePath = project_Properties.getHDFFilePath();
        
        
        PB_WellBore_IO_Manager instance=PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        
        // The view manager keeps only the current view's ID, so it is mapped back to a name to
        // decide which radio item starts selected.
        String  currentViewIDForProject= XKria_View_Manager.getInstance().getCurrentViewIDForProject(projectName);
        
        String  activeView= instance.getProjectViewNameForViewID(projectName, hdfFilePath, currentViewIDForProject);
        
        List<String> viewNodesList = instance.getProjectViewNodesList(hdfFilePath, projectName);
        
        if(viewNodesList==null)
            return;
        
        XKria_Project_Views_Action action=(XKria_Project_Views_Action)SystemAction.get(XKria_Project_Views_Action.class);
        
        JMenuItem menuPresenter = action.getPopupPresenter();
        
        // Clears the previous items so repeated calls do not pile up duplicate entries.
        menuPresenter.removeAll();
        
        
        // All items share one group, so selecting a view deselects the others.
        ButtonGroup  buttonGroup=new ButtonGroup();
        
        for (String viewNode : viewNodesList) {
            
            String viewName=instance.getProjectViewNameForViewID(projectName, hdfFilePath, viewNode);
        
            JRadioButtonMenuItem menuItem=new JRadioButtonMenuItem(viewName);
            
            // The view name is trimmed and matched case-insensitively, so "Default View " selects
            // when the current name is "default view".
            if(viewName.trim().equalsIgnoreCase(activeView))
                menuItem.setSelected(true);
           
            buttonGroup.add(menuItem);

            menuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The item was built with the view name as its text and no separate action
                        // command is set, so Swing reports that text here and the handler receives
                        // the view name.
                        handledProjectViewAction(e.getActionCommand());
                    }
            });
            
            menuPresenter.add(menuItem);
            
        }
    
    }
    
     /**
      * Resolves the name to its stored ID and records it as current for the project. Then it
      * retitles, empties and activates every open window of the project-view type, or opens a new
      * one if none exists. After that it loads the view's saved charts into it. The order matters:
      * the log panel is emptied before loadprojectView adds logs, so the old view's charts do not
      * stay beside the new ones.
      */
     public void handledProjectViewAction(String viewName){
        
        PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
        
        String viewID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getProjectViewIDForViewName(activeProject.getProject_Properties().getProjectName(), activeProject.getProject_Properties().getHDFFilePath(), viewName);
        
        XKria_View_Manager.getInstance().setCurrentViewForProject(activeProject.getProject_Properties().getProjectName(),viewID);
        
        TopComponent.Registry reg = TopComponent.getRegistry();

        Set<TopComponent> set = reg.getOpened();
        
        // Records whether any existing window of the project-view type was reused. If none was, a
        // fresh one is opened below.
        boolean isProjectViewPresent=false;
         
        for (TopComponent t : set) {
            if(t instanceof ProjectViewTopComponent){
                   
                ProjectViewTopComponent projectView = (ProjectViewTopComponent)t;
               
                if(projectView.getType().equalsIgnoreCase(ProjectViewTopComponent.PROJECT_VIEW)){
                    isProjectViewPresent=true;

                    String spaces="    ";
                    // For "Default View" the title reads " Project View [Default View]" followed
                    // by four spaces, in blue bold Calibri.
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"+" Project View "+"["+viewName+"] "+spaces+"</b>"+"</FONT> </html>";
                    projectView.setHtmlDisplayName(labelText);
                    // Calling validate after removeAll makes the container lay out again at once
                    // without the removed charts.
                    projectView.getLogPanelContainer().removeAll();
                    projectView.getLogPanelContainer().validate();
                    projectView.requestActive();
                }
            }

        }
        
        if(!isProjectViewPresent){
            ProjectViewTopComponent component=new ProjectViewTopComponent();
            // The type must be PROJECT_VIEW because the other loops in this class touch only
            // windows of that type.
            component.setType(ProjectViewTopComponent.PROJECT_VIEW);
            component.setProjectName(activeProject.getProject_Properties().getProjectName());
            String spaces="    ";
            String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"+" Project View "+"["+viewName+"] "+spaces+"</b>"+"</FONT> </html>";
            component.setHtmlDisplayName(labelText);
            component.open();
            component.requestActive();
        }
      
        
        loadprojectView(viewName);
        
        // The system view "Results View" also shows the stored results of the project's wells.
        if("Results View".equalsIgnoreCase(viewName)){
            for (TopComponent t : reg.getOpened()) {
                if(t instanceof ProjectViewTopComponent && ((ProjectViewTopComponent)t).getType().equalsIgnoreCase(ProjectViewTopComponent.PROJECT_VIEW)){
                    ((ProjectViewTopComponent)t)._loadResultDataForProject();
                }
            }
        }
      
    }
    
    
    
    /**
     * Reads the serialized settings stored for the view and replays each chart panel, in list
     * order, through _invokeAppropriateProjectViewModule. It returns without adding anything when
     * the file holds no dataset for the view, when the text does not parse to settings, or when
     * the parsed settings have no chart list.
     */
    private void loadprojectView(String viewName) {
          
        PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
        
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        
        String projectName = project_Properties.getProjectName();
        
        String hfdFilePath=activeProject.getProject_Properties().getHDFFilePath();
        
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        
        String viewID = instance.getProjectViewIDForViewName(projectName, activeProject.getProject_Properties().getHDFFilePath(), viewName);
        
        // This repeats the current-view update from handledProjectViewAction, so the current view
        // is also set when this runs through that path.
        XKria_View_Manager.getInstance().setCurrentViewForProject(projectName,viewID);
        
        String viewDataset =  instance.getProjectViewDataset(projectName, viewID);  
        
        if(viewDataset==null)
            return;
        
        StringBuffer sb = new StringBuffer(viewDataset);
        
        // The string is turned back into an object by the view manager. A dataset that parses to
        // another class would fail at this cast.
        XKria_MasterPanel_Settings masterSettings = (XKria_MasterPanel_Settings)XKria_View_Manager.getObjectInfoFromString(sb);
        
        if(masterSettings==null || masterSettings.getChartPanelSettingList()==null)
            return;
       
        int size= masterSettings.getChartPanelSettingList().size();
        
        List<XKria_ChartPanel_Settings> chartPanelSettingList = masterSettings.getChartPanelSettingList();
        
        for (int i = 0; i < size; i++) {
             XKria_ChartPanel_Settings get = chartPanelSettingList.get(i);
             _invokeAppropriateProjectViewModule(get);
        }
    
    }
    
    /**
     * Does the same menu rebuild as createProjectViewMenuItems, but on the action's main-menu
     * presenter. It then reloads the current view into the project-view window, so the window and
     * the menu both follow the file's current state.
     */
    public void refreshProjectViewMenuItems(){
        
        PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
        
        ObjWell activeWell=activeProject.getActiveWell();
        
        if(activeWell==null)
            return;
        
        activeProject.getActiveWell().getUid();
        
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        
        String projectName = project_Properties.getProjectName();
        
        String hdfFilePath = project_Properties.getHDFFilePath();
        
        
        PB_WellBore_IO_Manager instance=PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        
        List<String> viewNodesList = instance.getProjectViewNodesList(hdfFilePath, projectName);
        
        if(viewNodesList==null)
            return;
        
        String currentViewIDForProject=XKria_View_Manager.getInstance().getCurrentViewIDForProject(projectName);
        
        String  currentViewName= instance.getProjectViewNameForViewID(projectName, hdfFilePath, currentViewIDForProject);
        
        XKria_Project_Views_Action action=(XKria_Project_Views_Action)SystemAction.get(XKria_Project_Views_Action.class);
        
        JMenuItem menuPresenter = action.getMenuPresenter();
        
        menuPresenter.removeAll();
        
        
        ButtonGroup  buttonGroup=new ButtonGroup();
        
        for (String viewNode : viewNodesList) {
            
            String viewName=instance.getProjectViewNameForViewID(projectName, hdfFilePath, viewNode);
        
            JRadioButtonMenuItem menuItem=new JRadioButtonMenuItem(viewName);
            
            if(viewName.trim().equalsIgnoreCase(currentViewName))
                menuItem.setSelected(true);
                  
            buttonGroup.add(menuItem);

            menuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        handledProjectViewAction(e.getActionCommand());
                    }
            });
            
            menuPresenter.add(menuItem);
          
        }
        
        // This opens or refreshes the project-view window even when the user picked nothing, using
        // the view already recorded as current.
        handledProjectViewAction(currentViewName);
    }
    
    
    /**
     * Turns a chart panel's visible state into settings that can be saved and later replayed by
     * _invokeAppropriateProjectViewModule. Only a ViewResultChartPanel is captured. For any other
     * panel an empty settings object is returned.
     */
    public XKria_ChartPanel_Settings  getChartPanelSettings(ChartPanel chartPanel){
        
       XKria_ChartPanel_Settings  settings=new XKria_ChartPanel_Settings();
           
       if(chartPanel instanceof ViewResultChartPanel){
           
            ViewResultChartPanel  cp=(ViewResultChartPanel)chartPanel;
            
            // The plot's range axis holds the depth range. It is stored as [lower, upper]; for
            // example, a depth axis showing 1500 to 2300 becomes {1500.0, 2300.0}.
            Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
            
            double[] rangeArray=new  double[2];
            
            rangeArray[0]=range.getLowerBound();
            
            rangeArray[1]=range.getUpperBound();
            
            settings.setDepthAxisRange(rangeArray);
            
            settings.setClassName(cp.getClassName());
            
            settings.setInputIDs(cp.getInputIDs());
            
            settings.setType(cp.getType());
            
            settings.setWellID(cp.getWellUid());
            
            settings.setWellboreID(cp.getWellBore());
            
            // Each domain axis range is keyed by its label. If two axes share a label, the later
            // axis's range replaces the earlier one.
            Map<String,double[]>  domainAxisRangeMap=new HashMap<String,double[]>();
            
            int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
            
            for (int i = 0; i < domainAxisCount; i++) {
                
                Range domainAxisRange = cp.getChart().getXYPlot().getDomainAxis(i).getRange();
                
                String label=cp.getChart().getXYPlot().getDomainAxis(i).getLabel();
                
                double[] array=new double[2];
                
                array[0]=domainAxisRange.getLowerBound();
                
                array[1]=domainAxisRange.getUpperBound();
                
                domainAxisRangeMap.put(label, array);

            }
            
            settings.setDomainAxisRangeMap(domainAxisRangeMap);
            
       }
           
        
        return settings;
    }
    
    
    /**
     * Shows the view stored under the name "Default View", through the same path a menu click
     * takes.
     */
    public void loadDefaultProjectView(){
        handledProjectViewAction("Default View");
    }
    
    
  
    /**
     * Resolves every input ID in the settings to a log stored in the HDF file and builds a map
     * from each ID to its series. The map is handed to the open project-view windows only if at
     * least one log resolved. IDs that match no ObjLog are skipped without notice. A repeated ID
     * keeps only the series from its last occurrence.
     */
    public void _invokeAppropriateProjectViewModule(XKria_ChartPanel_Settings panel) {

        List<String> inputIDs =  panel.getInputIDs();
        if(inputIDs==null)
            return;
        
        PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
        
        if(activeProject.getActiveWell()!=null)
            activeProject.getActiveWellbore(activeProject.getActiveWell().getName());

        String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        
        HashMap<String, DataSeries> logsWithID;
        
        logsWithID = new HashMap<String, DataSeries>();
           
        // Each series is keyed by its input ID and not by its log name, so two logs with the same
        // name from different wells stay separate.
        for (int i = 0; i < inputIDs.size(); i++) {
            
            Object objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUid(inputIDs.get(i), ObjLog.class);
        
            if(objectForUid==null || !(objectForUid instanceof ObjLog))
                continue;
            
            ObjLog objLog=(ObjLog)objectForUid;
            
            DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
            
            // Prefix the series key with the names of the log's own well and wellbore; on failure the
            // original key is kept
            try{
                String wellName=PB_Well_IO_Manager.getInstance(hfdFilePath).getWellName(activeProject.getProject_Properties().getProjectName(),objLog.getUidWell());
                   
                String wellboreName=PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(),
                        objLog.getUidWell(), hfdFilePath, objLog.getUidWellbore());

                // A log named "GR" from well "W1" and wellbore "WB1" gets the key "W1_WB1_GR".
                seriesFromObjLog.setKey(wellName+"_"+wellboreName+"_"+seriesFromObjLog.getKey().toString());
                
            }catch(Exception  e){}
            
            logsWithID.put(inputIDs.get(i), seriesFromObjLog);
            
        }
        // When no input ID resolved, no window is touched, and so none is activated.
        if(!(logsWithID.isEmpty())){
            _addLogToProjectView(panel.getWellID(), logsWithID,panel.getWellboreID());
        }
                           
    }
    
    /**
     * Hands the same log map to every open window of the project-view type and activates each one.
     * If no such window is open, the logs are dropped.
     */
    private void _addLogToProjectView(String wellId,HashMap<String, DataSeries> logsWithID,String wellBore) {

        TopComponent.Registry reg = TopComponent.getRegistry();

        Set<TopComponent> set = reg.getOpened();

        Iterator<TopComponent> iter = set.iterator();

        while (iter.hasNext()) {

            TopComponent topcomp = iter.next();

            if(topcomp instanceof ProjectViewTopComponent){
                   
                ProjectViewTopComponent projectView = (ProjectViewTopComponent)topcomp;
               
                if(projectView.getType().equalsIgnoreCase(ProjectViewTopComponent.PROJECT_VIEW)){
                     projectView.addLogsWithIDOverlay(wellId, logsWithID,wellBore);
                     projectView.requestActive();
                }
            }
        }
    }
    
    
   
    
    /**
     * Detaches mouse, motion, chart-mouse and property-change listeners from the panel. It also
     * strips the popup menu's items of their component and property listeners, removes the popup
     * listeners and empties the popup. Finally it clears the cached rendering info. A null panel
     * is ignored.
     */
    public void clearEventListeners(ChartPanel cp) {
        
        if(cp==null)
            return;
        
        // Each listener getter returns an array, and each loop works over that array. Removing
        // listeners while a loop runs therefore does not disturb it.
        MouseListener[] mouseListeners = cp.getMouseListeners();
        for (MouseListener mouseListener : mouseListeners) {
            cp.removeMouseListener(mouseListener);
        }

        MouseMotionListener[] mouseMotionListeners = cp.getMouseMotionListeners();
        for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
            cp.removeMouseMotionListener(mouseMotionListener);
        }

        // Chart mouse listeners are kept in the panel's listener list, not among the AWT mouse
        // listeners, so they are fetched by type and removed separately.
        EventListener[] listeners = cp.getListeners(ChartMouseListener.class);
        for (EventListener listener : listeners) {
            cp.removeChartMouseListener((ChartMouseListener) listener);
        }

        PropertyChangeListener[] propertyChangeListeners = cp.getPropertyChangeListeners();
        for (PropertyChangeListener propertyChangeListener : propertyChangeListeners) {
            cp.removePropertyChangeListener(propertyChangeListener);
        }

        JPopupMenu popupMenu = cp.getPopupMenu();
        
        // This popup type holds its own references, which are released through clearAllReferences
        // before its items are stripped below.
        if(popupMenu instanceof PrinonexChartPanelPopupMenu){
            
            PrinonexChartPanelPopupMenu scpm=(PrinonexChartPanelPopupMenu)popupMenu;
            
            scpm.clearAllReferences();
        }
     
        if(popupMenu!=null){
        Component[] components = popupMenu.getComponents();
        for (Component component : components) {
            ComponentListener[] componentListeners = component.getComponentListeners();
            for (ComponentListener componentListener : componentListeners) {
                component.removeComponentListener(componentListener);
            }

            PropertyChangeListener[] componentPropertyChangeListeners = component.getPropertyChangeListeners();
            for (PropertyChangeListener componentPropertyChangeListener : componentPropertyChangeListeners) {
                component.removePropertyChangeListener(componentPropertyChangeListener);
            }
        }

        PopupMenuListener[] popupMenuListeners = popupMenu.getPopupMenuListeners();
        for (PopupMenuListener popupMenuListener : popupMenuListeners) {
            popupMenu.removePopupMenuListener(popupMenuListener);
        }
        
        popupMenu.removeAll();
        }

        ChartRenderingInfo chartRenderingInfo = cp.getChartRenderingInfo();
        // The entity collection is emptied first, and then the rendering info as a whole, so no
        // chart entities stay referenced from the panel.
        chartRenderingInfo.getEntityCollection().clear();
        chartRenderingInfo.clear();
        
    }
}
