/*
 * Keeps one process-wide cache of JFreeChart panels, keyed by a string that joins project, well,
 * wellbore, view and panel IDs with underscores, plus a separate unkeyed list of well design
 * panels. Callers store panels with addChartPanelToCache and fetch them through
 * getChartPanelFromCacheRegistory, which runs the panel's update hook and can let a
 * Log_Plot_Manager adjust units. The clearCache overloads pick keys by prefix at project, well,
 * wellbore or view level and pass them to one teardown routine. That routine strips listeners and
 * empties datasets, renderers, axes and markers, and the entries are then dropped. Chart change
 * notification can be switched for all cached panels or for one view's panels.
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.plot.MDTVDGapRenderer;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.event.PopupMenuListener;

import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class ChartPanelCacheRegistry {

    /**
     * Lazily created single instance, returned to every caller of getInstance.
     */
    private static ChartPanelCacheRegistry cacheRegistry;
    /**
     * Maps each composite key to its panel; as a TreeMap it iterates in ascending key order, so
     * the lists built by getChartPanels and getChartPanelType follow that order too.
     */
    private TreeMap<String, ChartPanel> chartPanelMap = new TreeMap<String, ChartPanel>();
    /**
     * Well design panels are kept apart from the keyed map; only clearCache(projectID) and
     * clearAllCache tear them down and empty this list.
     */
    private List<ChartPanel> wellDesignPanelList = new ArrayList<ChartPanel>();

    private ChartPanelCacheRegistry() {
    }

    public static ChartPanelCacheRegistry getInstance() {
        if (cacheRegistry == null) {
            cacheRegistry = new ChartPanelCacheRegistry();
        }
        return cacheRegistry;
    }

    public void addWellDesignPanel(ChartPanel welldesignPanel) {
        // contains uses equals, so adding the same panel twice still leaves a single entry.
        if (!wellDesignPanelList.contains(welldesignPanel)) {
            wellDesignPanelList.add(welldesignPanel);
        }
    }

    public void addChartPanelToCache(String projectID, String wellID, String wellboreID, String viewID, String chartPanelID, ChartPanel chartPanel) {
        // Key layout: for example "P1", "W1", "B1", "V1", "C1" gives "P1_W1_B1_V1_C1"; the clear
        // and notify methods depend on this field order for their prefix matches.
        String key = projectID + "_" + wellID + "_" + wellboreID + "_" + viewID + "_" + chartPanelID;
        addChartPanelToCache(key, chartPanel);

    }

    private void addChartPanelToCache(String key, ChartPanel chartPanel) {
        // put replaces any panel already stored under the key and does not tear the old panel
        // down.
        chartPanelMap.put(key, chartPanel);
    }

    /**
     * Fetches the panel, which also runs its update hook. Only when both a manager and a cached
     * panel exist does it ask the manager to update units for the given well and wellbore; it
     * returns null when nothing is cached under the key.
     */
    public ChartPanel getChartPanelFromCacheRegistory(Log_Plot_Manager log_Plot_Manager, String projectID, String wellID, String wellboreID, String viewID, String chartPanelID) {
        ChartPanel chartPanelFromCache = getChartPanelFromCache(projectID, wellID, wellboreID, viewID, chartPanelID);
        if (log_Plot_Manager != null && chartPanelFromCache != null) {
            log_Plot_Manager.updateUnits(chartPanelFromCache, wellID, wellboreID);
        }
    return chartPanelFromCache;
    }

    protected ChartPanel getChartPanelFromCache(String projectID, String wellID, String wellboreID, String viewID, String chartPanelID) {
        String key = projectID + "_" + wellID + "_" + wellboreID + "_" + viewID + "_" + chartPanelID;
        ChartPanel cp = getChartPanelFromCache(key);
        // Cached panels that implement ComponentUpdatable get update() on every lookup; a missing
        // key yields null, which fails instanceof and skips the call.
        if (cp instanceof ComponentUpdatable) {
            ComponentUpdatable updatable = (ComponentUpdatable) cp;
            updatable.update();
        }
        return cp;

    }

    private ChartPanel getChartPanelFromCache(String key) {
        return chartPanelMap.get(key);
    }

    /**
     * Clears and removes every entry whose key starts with projectID and "_". Every well design panel is
     * then cleared and dropped, whatever its project.
     */
    public void clearCache(String projectID) {
        // Keys are gathered first and removed afterwards, because removing from the TreeMap while
        // iterating its entry set would throw ConcurrentModificationException.
        List<String> keys = new ArrayList<String>();
        Set<Map.Entry<String, ChartPanel>> entrySet = chartPanelMap.entrySet();

        for (Map.Entry<String, ChartPanel> entry : entrySet) {
            String key = entry.getKey();
            // The trailing "_" stops project "P1" from matching keys of project "P10", such as
            // "P10_W1_B1_V1_C1".
            if (key.startsWith(projectID + "_")) {
                keys.add(key);
            }

        }

        _clearChartPanelDataAndRemove(keys);
        for (ChartPanel wellDesignPanelList1 : wellDesignPanelList) {
            _clearChartPanelData(wellDesignPanelList1);
        }
        wellDesignPanelList.clear();

    }

    /**
     * Tears down each listed panel and then removes its entry; the keys come from a scan of the
     * map, so each lookup here finds its stored value.
     */
    private void _clearChartPanelDataAndRemove(List<String> keys) {

        for (int i = 0; i < keys.size(); i++) {
            ChartPanel chartPanel = chartPanelMap.get(keys.get(i));
            _clearChartPanelData(chartPanel);
            chartPanelMap.remove(keys.get(i));

        }
    }

    /**
     * Removes only the map entry; unlike the clearCache methods, it leaves the panel's listeners,
     * datasets and renderers as they are.
     */
    public void removeChartPanelFromCache(String uid) {
        if (chartPanelMap.containsKey(uid)) {
            chartPanelMap.remove(uid);
        }
    }

    /**
     * Detaches the listeners the panel exposes, then empties its rendering info. These are mouse,
     * mouse-motion, chart-mouse and property-change listeners, popup-menu item action listeners
     * and popup-menu listeners. A null panel returns at once.
     */
    private void _clearEventListeners(ChartPanel cp) {

        if (cp == null) {
            return;
        }
        // Swing's listener getters return arrays, so removing listeners inside these loops does
        // not disturb the iteration.
        MouseListener[] mouseListeners = cp.getMouseListeners();
        for (MouseListener mouseListener : mouseListeners) {
            cp.removeMouseListener(mouseListener);
        }
        MouseMotionListener[] mouseMotionListeners = cp.getMouseMotionListeners();
        for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
            cp.removeMouseMotionListener(mouseMotionListener);
        }
        EventListener[] listeners = cp.getListeners(ChartMouseListener.class);
        for (EventListener listener : listeners) {
            cp.removeChartMouseListener((ChartMouseListener) listener);
        }
        PropertyChangeListener[] propertyChangeListeners = cp.getPropertyChangeListeners();
        for (PropertyChangeListener propertyChangeListener : propertyChangeListeners) {
            cp.removePropertyChangeListener(propertyChangeListener);
        }
        JPopupMenu popupMenu = cp.getPopupMenu();
        MenuElement[] subElements = popupMenu.getSubElements();
        // Walks the top-level popup entries and one level of submenus; items inside deeper
        // submenus keep their action listeners.
        for (MenuElement subElement : subElements) {
            if (subElement instanceof JMenu) {
                 MenuElement[] subElements1 = ((JMenu) subElement).getPopupMenu().getSubElements();
                 for (MenuElement subElements11 : subElements1) {
                            if (subElements11 instanceof JMenuItem) {
                                JMenuItem item = (JMenuItem) subElements11;
                                _clearActionListener(item);
                            }
                        }
            } else if (subElement instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) subElement;
                _clearActionListener(item);
            }
        }
        PopupMenuListener[] popupMenuListeners = popupMenu.getPopupMenuListeners();
        for (PopupMenuListener popupMenuListener : popupMenuListeners) {
            popupMenu.removePopupMenuListener(popupMenuListener);
        }       
        // Clears the chart entities and rendering info that JFreeChart recorded when the panel was
        // last drawn.
        ChartRenderingInfo chartRenderingInfo = cp.getChartRenderingInfo();
        chartRenderingInfo.getEntityCollection().clear();
        chartRenderingInfo.clear();

    }    

    private void _clearActionListener(JMenuItem menuItem) {
        ActionListener[] actionListeners = menuItem.getActionListeners();
        for (ActionListener actionListener : actionListeners) {
            menuItem.removeActionListener(actionListener);
        }
    }

    /**
     * Full teardown used by every clearing path. It removes the listeners first, then calls
     * clearData when the panel implements DynamicChartPanelInterface. It then empties every
     * dataset and renderer slot of the XY plot, followed by axes, markers and rendering info.
     */
    private void _clearChartPanelData(ChartPanel chartPanel) {
        _clearEventListeners(chartPanel);
        if (chartPanel instanceof DynamicChartPanelInterface) {
            DynamicChartPanelInterface chartPanelInterface = (DynamicChartPanelInterface) chartPanel;
            if (chartPanelInterface != null) {
                chartPanelInterface.clearData();
            }
        } 
         XYPlot xyPlot = chartPanel.getChart().getXYPlot();
         try {
             // Slots are walked up to the renderer count, and index j resets both the dataset and
             // the renderer at that index; dataset slots at or beyond that count are not visited.
             int rendererCount = xyPlot.getRendererCount();
             for (int j = 0; j < rendererCount; j++) {
                 // This inner try keeps a failure while emptying one dataset from skipping the
                 // renderer reset and slot removal at the same index.
                 try {
                     XYDataset dataset = xyPlot.getDataset(j);
                         if (dataset instanceof XYSeriesCollection) {
                                 XYSeriesCollection seriesCollection = (XYSeriesCollection) dataset;                             
                                 for (int i = 0; i < seriesCollection.getSeriesCount(); i++) {
                                     try {
                                         XYSeries series = seriesCollection.getSeries(i);
                                         // A DataSeries is emptied only when isGlobalSeries() is
                                         // false; otherwise its points and listeners stay, though
                                         // removeAllSeries below still detaches it from this
                                         // collection.
                                         if (series instanceof DataSeries) {
                                             DataSeries dataSeries = (DataSeries) series;
                                             if (!dataSeries.isGlobalSeries()) {
                                                 dataSeries.clearPBListener();
                                                 dataSeries.clear();
                                             }

                                         } else {
                                             seriesCollection.getSeries(i).clear();
                                         }

                                     } catch (Exception ex) {}
                                 }
                                 seriesCollection.removeAllSeries();
                         } else if (dataset instanceof YIntervalSeriesCollection) {
                                 YIntervalSeriesCollection seriesCollection = (YIntervalSeriesCollection) dataset;                             
                                 for (int i = 0; i < seriesCollection.getSeriesCount(); i++) {
                                     try {
                                         seriesCollection.getSeries(i).clear();
                                     } catch (Exception ex) {}
                                 }
                                 seriesCollection.removeAllSeries();
                         }
                     }catch(Exception e){
                     }
                     XYItemRenderer renderer = xyPlot.getRenderer(j);
                     if (renderer instanceof MDTVDGapRenderer) {
                                 MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
                                 // The renderer's wpe reference is set to null before the renderer
                                 // itself is taken out of the plot.
                                 dGapRenderer.setWpe(null);
                                 
                             }
                     // Setting both slots to null detaches the dataset and the renderer from the
                     // plot.
                     xyPlot.setDataset(j, null);
                     xyPlot.setRenderer(j, null);
                 }
             } catch (Exception e) {}
             // Axes and markers are still cleared when the slot loop above failed, because that
             // loop's exceptions are caught at its end.
             try{
             xyPlot.clearDomainAxes();
             xyPlot.clearDomainMarkers();
             xyPlot.clearRangeAxes();
             xyPlot.clearRangeMarkers();
             } catch (Exception e){}
        chartPanel.getChartRenderingInfo().getEntityCollection().clear();
        chartPanel.getChartRenderingInfo().clear();    
       
    }

    /**
     * Matches keys starting with "projectID_wellID_". Well design panels stay in their list.
     */
    public void clearCache(String projectID, String wellID) {
        List<String> keys = new ArrayList<String>();
        Set<Map.Entry<String, ChartPanel>> entrySet = chartPanelMap.entrySet();

        for (Map.Entry<String, ChartPanel> entry : entrySet) {
            String key = entry.getKey();
            // For example, project "P1" with well "W1" matches "P1_W1_B1_V1_C1" but not
            // "P1_W10_B1_V1_C1".
            if (key.startsWith(projectID + "_" + wellID + "_")) {
                keys.add(key);
            }

        }
        _clearChartPanelDataAndRemove(keys);

    }

    /**
     * Matches keys starting with "projectID_wellID_wellboreID_".
     */
    public void clearCache(String projectID, String wellID, String wellboreID) {
        List<String> keys = new ArrayList<String>();
        Set<Map.Entry<String, ChartPanel>> entrySet = chartPanelMap.entrySet();

        for (Map.Entry<String, ChartPanel> entry : entrySet) {
            String key = entry.getKey();
            if (key.startsWith(projectID + "_" + wellID + "_" + wellboreID + "_")) {
                keys.add(key);
            }

        }

        _clearChartPanelDataAndRemove(keys);

    }

    /**
     * Tears down and removes every panel of one view, that is every key that starts with
     * "projectID_wellID_wellboreID_viewID_".
     */
    public void clearCache(String projectID, String wellID, String wellboreID, String viewID) {
        List<String> keys = _getAllChartPanelForView(projectID, wellID, wellboreID, viewID);

        _clearChartPanelDataAndRemove(keys);

    }    

    /**
     * Turns chart change notification on or off for every keyed panel; false stops JFreeChart
     * firing change events, and setting true again fires one so the chart redraws. Well design
     * panels are not touched.
     */
    public void notifyAllChartPanels(boolean notify) {

        Set<String> keySet = chartPanelMap.keySet();

        for (String key : keySet) {
            ChartPanel chartPanel = chartPanelMap.get(key);
            if (chartPanel != null) {
                chartPanel.getChart().setNotify(notify);
            }
        }

    }

    /**
     * Works like notifyAllChartPanels, limited to the panels whose key carries the given view
     * prefix.
     */
    public void notifyChartPanelsForView(String projectID, String wellID, String wellboreID, String viewID, boolean notify) {
        List<String> keys = _getAllChartPanelForView(projectID, wellID, wellboreID, viewID);
        for (String key : keys) {
            ChartPanel chartPanel = chartPanelMap.get(key);
            if (chartPanel != null) {
                chartPanel.getChart().setNotify(notify);
            }
        }
    }

    /**
     * Returns matching keys in ascending order, or an empty list when none match.
     */
    private List<String> _getAllChartPanelForView(String projectID, String wellID, String wellboreID, String viewID) {
        List<String> keys = new ArrayList<String>();
        Set<Map.Entry<String, ChartPanel>> entrySet = chartPanelMap.entrySet();
        for (Map.Entry<String, ChartPanel> entry : entrySet) {
            String key = entry.getKey();
            if (key.startsWith(projectID + "_" + wellID + "_" + wellboreID + "_" + viewID + "_")) {
                keys.add(key);
            }
        }

        return keys;
    }

    /**
     * Tears down every keyed panel and every well design panel, then empties both collections and
     * requests garbage collection through System.gc(). The map is cleared only after its entry set
     * has been fully iterated.
     */
    public void clearAllCache() {
        Set<Map.Entry<String, ChartPanel>> entrySet = chartPanelMap.entrySet();
        for (Map.Entry<String, ChartPanel> entrySet1 : entrySet) {
            String key = entrySet1.getKey();
            ChartPanel cp = entrySet1.getValue();
            _clearChartPanelData(cp);         
        }
        for (ChartPanel wellDesignPanelList1 : wellDesignPanelList) {
            _clearChartPanelData( wellDesignPanelList1);
        }
        wellDesignPanelList.clear();
        chartPanelMap.clear();
        System.gc();
    }   

    /**
     * Checks the key only; unlike the getters, it runs no update hook and no unit update.
     */
    public boolean isChartPanelPresent(String projectID, String wellID, String wellboreID, String viewID, String chartPanelID) {
        String key = projectID + "_" + wellID + "_" + wellboreID + "_" + viewID + "_" + chartPanelID;
        return isChartPanelPresent(key);
    }

    private boolean isChartPanelPresent(String key) {

        return chartPanelMap.containsKey(key);

    }

    /**
     * Compares each panel's fully qualified runtime class name, ignoring case, so subclasses are
     * not returned; "org.jfree.chart.ChartPanel" matches only panels of exactly that class.
     */
    public List<ChartPanel> getChartPanelType(String className) {

        List<ChartPanel> list = new ArrayList<ChartPanel>();
        Iterator<String> iterator = chartPanelMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ChartPanel cp = chartPanelMap.get(key);
            if (cp.getClass().getName().equalsIgnoreCase(className)) {
                list.add(cp);
            }

        }
        return list;
    }

/**
 * Builds a new list of all keyed panels in key order, so changing the list does not change the
 * cache; well design panels are not included.
 */
public List<ChartPanel> getChartPanels() {
        
        List<ChartPanel> list = new ArrayList<ChartPanel>();
        Iterator<String> iterator = chartPanelMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key =  iterator.next();
            ChartPanel cp = chartPanelMap.get(key);
            list.add(cp);
        }
        return list;
    }
    }
