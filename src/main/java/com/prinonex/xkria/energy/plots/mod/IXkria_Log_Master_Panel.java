package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.ILog_Master_Panel;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.generic.common.popups.WellMasterPanelPopupMenu;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Component;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * Represents a common chart panel interface for use in different purposes.
 *
 */
public interface IXkria_Log_Master_Panel extends WellDisplayPanelInterface, ILog_Master_Panel {

    /**
     * Redraw the annotations along with data series.
     */
    public void UpdateAllChartWithDataChangeNotification();

    /**
     * add a new compositor
     *
     * @param chartPanel ChartPanel
     */
    public void addCompositor(ChartPanel chartPanel);

    /**
     * Add a compositor
     *
     * @param jChartPanel ChartPanel
     * @param isFromInteractionlistner is to be added for interaction listener
     */
    public void addCompositor(ChartPanel jChartPanel, boolean isFromInteractionlistner);

    /**
     * add compositor
     *
     * @param chartPanel ChartPanel
     * @param layer layer
     */
    public void addCompositor(ChartPanel chartPanel, int layer);

    /**
     * ad a log next to a selected log
     *
     * @param chartPanel ChartPanel
     */
    public void addLogNextToCurrentSelectedLog(ChartPanel chartPanel);

    /**
     * add logs
     *
     * @param wellUid UIDWell
     * @param seriesCollection series to be added
     * @param wellBoreUID UIDWellbore
     * @param stretchType stretch Type as SI or any other unit below
     */
    public void addLogs(String wellUid, DataSeries[] seriesCollection, String wellBoreUID, String stretchType);

    /**
     * add logs with an ID
     *
     * @param wellUid UIDWell
     * @param nodes HashMap of nodes containing key as node ID and value as
     * DataSeries object
     * @param wellBoreUID UIDWellbore
     */
    public void addLogsWithID(String wellUid, HashMap<String, DataSeries> nodes, String wellBoreUID);

    /**
     * add logs with ID
     *
     * @param wellUid UIDWell
     * @param series list of series
     * @param wellBoreUID UIDWellbore
     */
    public void addLogsWithID(String wellUid, ArrayList<DataSeries> series, String wellBoreUID);

    /**
     * add overlaid logs
     *
     * @param wellUid UIDWell
     * @param wellBoreUID UIDWellbore
     * @param nodes nodes collection
     * @param setting chartPanel settings
     * @return ChartPanel shown
     */
    public ChartPanel addLogsWithIDOverlay(String wellUid, String wellBoreUID, HashMap<String, DataSeries> nodes, XKria_ChartPanel_Settings setting);

    /**
     * add logs overlaid
     *
     * @param wellUid UIDWell
     * @param wellBoreUID UIDWellbore
     * @param nodes nodes collection
     * @param setting chartPanel settings
     * @param overlayed is to be overlaid
     */
    public void addLogsWithIDOverlay(String wellUid, String wellBoreUID, HashMap<String, DataSeries> nodes, XKria_ChartPanel_Settings setting, boolean overlayed);

    /**
     * add overlaid logs
     *
     * @param wellUid UIDWell
     * @param wellBoreUID UIDWellbore
     * @param nodes nodes to be overlaid
     * @param setting chartPanel settings
     * @param stretchType stretch Type as SI or any other unit below
     * @return ChartPanel shown
     */
    public ChartPanel addLogsWithIDOverlay(String wellUid, String wellBoreUID, HashMap<String, DataSeries> nodes, XKria_ChartPanel_Settings setting, String stretchType);

    /**
     * add template
     *
     * @param chartPanel ChartPanel
     */
    public void addTemplate(ChartPanel chartPanel);

    /**
     * clear
     */
    public void clear();

    /**
     * clear all references
     */
    public void clearAllReferences();

    /**
     * to fully refresh the ui if compositor panels go beyond the visible panel
     * or heigh
     */
    public void componentActivated();

    /**
     * to fully refresh the ui if compositor panels go beyond the visible panel
     * or heigh
     */
    public void componentResized();

    /**
     * enable dragging across tracks
     *
     * @param enableDraggingTracks dragging tracks boolean status
     */
    public void enableDraggingTracks(boolean enableDraggingTracks);

    /**
     * fire panel updated event
     */
    public void fireComponentUpdated();

    /**
     * get all components
     *
     * @return
     */
    public ArrayList<Component> getAllComponents();

    /**
     * get a compositions in a chart collection panel
     *
     * @return compositors
     */
    public JPanel getChartCollectionPanel();

    /**
     * get the data filter encapsulator
     *
     * @return
     */
    public DataFilterEncapsulator getDataFilterEncapsulator();

    /**
     * These deprecated members are kept only for callers that reach the scroll bar, header and
     * scroll pane directly.
     */
    @Deprecated
    public DepthScrollBar getDepthScrollBar();

    public Component[] getFixedPanelComponent();

    /**
     * get Generic popup menu
     */
    public WellMasterPanelPopupMenu getGenericPopupMenu();

    public Range getLastAppliedRange();

    /**
     * Declared in a parent interface; the return is Object, so callers must cast it.
     */
    @Override
    public Object getLogMasterPanel();

    public double getMaximumDepth();

    @Deprecated
    public WellDesignPanel getRowHeaderPanel();

    public Component[] getScrollablePanelComponent();

    public ChartPanel getSelectedChartPanel();

    public String getWellBoreID();

    public String getWellID();

    /**
     * Gets scroll pane
     */
    @Deprecated
    public JScrollPane getjScrollPane1();

    /**
     * show a well design which is a static segment
     */
    public void initWellDesign();

    public boolean isEnableDrag();

    /**
     * is to be notified for domain axis changes
     *
     * @return isNotify
     */
    public boolean isNotify();

    public boolean isResetRanges();

    public boolean isWellDesignDisplayed();

    /**
     * logRemoved and logRenamed take the same well, wellbore and log ids to find the affected
     * track.
     */
    public void logRemoved(String uid, String wellBoreUid, String logUid);

    public void logRenamed(String uid, String wellBoreUid, String logUid);

    /**
     * nextBtnAction and prevoiusBtnAction are a pair and step the view in opposite directions.
     */
    public void nextBtnAction();

    public void prevoiusBtnAction();

    public void removeAllFixedComponents(boolean removeAll);

    public void reset();

    void setAddNewAreaMenuVisible(boolean addNewAreaMenuVisible);

    void setAddNewTrackMenuVisible(boolean addNewTrackMenuVisible);

    public void setDataFilterEncapsulator(DataFilterEncapsulator definition);

    @Deprecated
    public void setDepthScrollBar(DepthScrollBar depthScrollBar);

    public void setEnableDrag(boolean b);

    /**
     * sets if to be notified for domain axis changes
     *
     * @param isNotify the isNotify to set
     */
    public void setNotify(boolean isNotify);

    public void setResetRanges(boolean resetRanges);

    public void setWellID(String wellID);

    public void setWellboreID(String wellBoreID);

    public void updateCaliperOnWellDesign();

    /**
     * Overloads of updateDepthRange: one extends to the full range when the flag is set, the other
     * applies a given range.
     */
    public void updateDepthRange(boolean fullyExtend);

    public void updateDepthRange(Range domainRange, boolean isDepthSelected);

    public void updateDepthRangeOnDepthUnitChange(String oldUnit);

    public void updateDepthStretchDepthRange();

    public void updateDepthUnit(String depthUnit);

    /**
     * update Display
     */
    public void updateDisplay();

    /**
     * Takes either a ChartPanel or its XYPlot, so callers holding just the plot need no panel.
     */
    public void updateDomainRange(ChartPanel chartPanel);

    public void updateDomainRange(XYPlot plot);

    public void updateLithologyOnWellDesign(SegmentEncapsulator segmentEncapsulator);

    public void updateSurveyInDisplayedLog();

    /**
     * Update the units from ddr.Only for Ddr
     */
    public void updateUnits();

    public void updateWaterDepth();

    public void updateWellBorePlot();

    public void zoomOut();

    public void zoomOutRange();

    /**
     * The extents array goes with the zoom range.
     */
    public void zoomOutRange(Range zoomRange, double[] extents);

    /**
     * Sets the displayed range directly; the flag says whether the range is a depth range.
     */
    void setDisplayRange(Range zoomRange, boolean isDepthSelected);

    /**
     * Component.getBackground returns Color, which is a Paint, and Component.getHeight has this
     * signature, so a Swing panel meets both members as is.
     */
    public Paint getBackground();

    public int getHeight();
    
    /**
     * Whether depths are shown in TVD mode.
     *
     * @return true if in TVD mode.
     */
    public  boolean isTVDMode();
    
    public double getTVD(double value);
    
    public double getMD(double value);
    
    public double getDepthSIValue(double value);
}
