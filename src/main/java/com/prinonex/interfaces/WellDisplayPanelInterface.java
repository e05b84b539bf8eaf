/*
 * Declares what a display panel for one well and wellbore offers to its callers: setting and
 * reading the well and wellbore ids, refreshing display, units and depth unit, reacting to a log
 * of a given well, wellbore and log id being removed or renamed, turning track dragging on or off,
 * and handing out its log master panel, component arrays and data filter.
 */
package com.prinonex.interfaces;

import com.prinonex.data.DataFilterEncapsulator;
import java.awt.Component;

/**
 * The display panel of one well and wellbore.
 */
public interface WellDisplayPanelInterface {

    public void updateDisplay();

    public void updateUnits();

    public void updateDepthUnit(String previousUnit);

    public void setWellID(String wellID);

    public String getWellID();

    public void setWellboreID(String wellboreID);

    public String getWellBoreID();

    public void zoomOut();

    public void clear();

    public void reset();

    public void logRemoved(String wellId, String wellBoreId, String logID);

    public void logRenamed(String wellId, String wellBoreId, String logID);

    public void enableDraggingTracks(boolean enableDrag);

    public boolean isEnableDrag();

    public void componentResized();

    public void componentActivated();

    /**
     * @return the log master panel (an Xkria_Log_Master_Panel)
     */
    public Object getLogMasterPanel();

    public Component[] getScrollablePanelComponent();

    public Component[] getFixedPanelComponent();

    public DataFilterEncapsulator getDataFilterEncapsulator();
}
