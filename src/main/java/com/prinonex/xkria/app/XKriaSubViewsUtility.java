/*
 * Converts between a well window's tracks and the XKria_MasterPanel_Settings that store them.
 * updateSettingsList reads each chart panel into a settings entry. applyMasterPanelSetings
 * rebuilds tracks from those entries or, with no master panel, only restores their depth ranges.
 * addExtraLogs adds the logs that no entry covers. Tracks are found by unwrapping Resizable
 * components with _chartPanel, and other components are passed over.
 */
package com.prinonex.xkria.app;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.AbstractSubViews_Utility;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.Range;

/**
 * Saves and restores the tracks of a well window's sub-views.
 */
public class XKriaSubViewsUtility extends AbstractSubViews_Utility {

    /**
     * Each chart-panel setting of the view at panelName becomes a track of its input logs with its
     * saved look; resetView removes the shown tracks first. Without a master panel the saved depth
     * ranges go to the given tracks in order.
     */
    @Override
    public void applyMasterPanelSetings(Object viewSettings, IXkria_Log_Master_Panel masterPanel,
            Component[] components, String panelName, boolean resetView) {
        List<XKria_ChartPanel_Settings> settingsList = ((XKria_MasterPanel_Settings) viewSettings).getChartPanelSettingList();
        // Here entries are matched to chart panels by position, not by panel location. The counter
        // moves only on a chart panel, so the third chart panel gets the third entry, and panels
        // past the list's end keep their range.
        if (masterPanel == null) {
            int i = 0;
            for (Component c : components) {
                ChartPanel cp = _chartPanel(c);
                if (cp != null && i < settingsList.size()) {
                    double[] range = settingsList.get(i++).getDepthAxisRange();
                    if (range != null) {
                        // Index 0 is the lower bound and index 1 the upper. JFreeChart's Range
                        // rejects a lower bound above the upper one.
                        cp.getChart().getXYPlot().getRangeAxis().setRange(new Range(range[0], range[1]));
                    }
                }
            }
            return;
        }
        // Only Resizable components are removed, so other children of the collection panel stay.
        if (resetView) {
            for (Component c : components) {
                if (c instanceof Resizable) {
                    masterPanel.getChartCollectionPanel().remove(c);
                }
            }
        }
        for (XKria_ChartPanel_Settings settings : settingsList) {
            // Entries of another sub-view, or with no input IDs, are skipped. panelName must not
            // be null.
            if (!panelName.equals(settings.getPanelLocation()) || settings.getInputIDs() == null) {
                continue;
            }
            // An entry with no stored well or wellbore uses the master panel's, so settings saved
            // without IDs apply to whatever well the window shows.
            String wellID = settings.getWellID() != null ? settings.getWellID() : masterPanel.getWellID();
            String wellboreID = settings.getWellboreID() != null ? settings.getWellboreID() : masterPanel.getWellBoreID();
            HashMap<String, DataSeries> logs = XKriaWellTopComponent.loadLogs(wellID, wellboreID, settings.getInputIDs());
            // When none of the entry's logs load, no empty track is added.
            if (!logs.isEmpty()) {
                masterPanel.addLogsWithIDOverlay(wellID, wellboreID, logs, settings);
            }
        }
    }

    /**
     * The wellbore's logs that no track of the view shows: appended as tracks to a log master
     * panel when append is set, else added to the view as one track setting each.
     */
    @Override
    public void addExtraLogs(Object viewSettings, boolean append, JPanel panel, String wellID, String wellBoreID) {
        XKria_MasterPanel_Settings view = (XKria_MasterPanel_Settings) viewSettings;
        // Every input ID of every entry counts as shown, whatever sub-view the entry belongs to.
        Set<String> shown = new HashSet<String>();
        for (XKria_ChartPanel_Settings settings : view.getChartPanelSettingList()) {
            if (settings.getInputIDs() != null) {
                shown.addAll(settings.getInputIDs());
            }
        }
        LinkedHashMap<String, DataSeries> logs = XKriaWellTopComponent.loadLogs(wellID, wellBoreID, null);
        for (Map.Entry<String, DataSeries> log : logs.entrySet()) {
            if (shown.contains(log.getKey())) {
                continue;
            }
            // Appending needs a log master panel. Otherwise the log becomes a settings entry, even
            // when append is set.
            if (append && panel instanceof IXkria_Log_Master_Panel) {
                ((IXkria_Log_Master_Panel) panel).addLogs(wellID, new DataSeries[]{log.getValue()}, wellBoreID, log.getKey());
            } else {
                XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
                settings.setWellID(wellID);
                settings.setWellboreID(wellBoreID);
                List<String> ids = new ArrayList<String>();
                ids.add(log.getKey());
                settings.setInputIDs(ids);
                // The index is the list size before adding, so new entries continue the numbering:
                // a view with three entries gives the next ones indices 3, 4 and so on.
                settings.setIndex(view.getChartPanelSettingList().size());
                view.getChartPanelSettingList().add(settings);
            }
        }
    }

    /**
     * Adds the settings of each track (hidden ones only with includeHidden): depth range, width,
     * class, input logs and filter, in track order.
     */
    @Override
    public void updateSettingsList(Component[] components, List<XKria_ChartPanel_Settings> settingsList,
            boolean includeHidden, String subViewName) {
        for (Component c : components) {
            ChartPanel cp = _chartPanel(c);
            // A hidden track is one whose wrapper is not visible; it is kept only when
            // includeHidden is set.
            if (cp == null || (!includeHidden && !c.isVisible())) {
                continue;
            }
            XKria_ChartPanel_Settings settings = new XKria_ChartPanel_Settings();
            Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
            settings.setDepthAxisRange(new double[]{range.getLowerBound(), range.getUpperBound()});
            // The width is the panel's current width in pixels, so a track not yet laid out stores
            // 0.
            settings.setChartPanelwidth(cp.getWidth());
            settings.setClassName(cp.getClass().getName());
            // Indices continue from the entries already in the list, as in addExtraLogs.
            settings.setIndex(settingsList.size());
            if (cp instanceof DynamicChartPanelInterface) {
                DynamicChartPanelInterface dcp = (DynamicChartPanelInterface) cp;
                settings.setInputIDs(dcp.getInputIDs());
                settings.setLogProperties(dcp.getLogProperties());
                settings.setDataFilterEncapsulator(dcp.getDataFilterEncapsulator());
                // Well and wellbore come from the first log property. A track with none leaves
                // them null, and applyMasterPanelSetings later fills them from the master panel.
                if (dcp.getLogProperties() != null && !dcp.getLogProperties().isEmpty()) {
                    settings.setWellID(dcp.getLogProperties().get(0).getWellID());
                    settings.setWellboreID(dcp.getLogProperties().get(0).getWellBoreID());
                }
            }
            settingsList.add(settings);
        }
    }

    private static ChartPanel _chartPanel(Component c) {
        if (c instanceof Resizable && ((Resizable) c).getComp() instanceof ChartPanel) {
            return (ChartPanel) ((Resizable) c).getComp();
        }
        return null;
    }
}
