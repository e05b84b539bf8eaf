/*
 * Extends the scrolling master panel to satisfy WellDisplayPanelInterface. Each interface method
 * here either has an empty body or returns a fixed null or false, so none of these calls changes
 * any state. Callers must be ready for null IDs and null component arrays.
 */
package com.prinonex.xkria.generic.ui.panels;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.interfaces.WellDisplayPanelInterface;

import java.awt.Component;

public class PB_Well_Master_Panel extends PB_Generic_Master_Panel implements WellDisplayPanelInterface {

    private DataFilterEncapsulator dataFilterEncapsulator;

    /**
     * The superclass constructor runs first, so the scroll pane and the chart collection panel
     * already exist when init runs.
     */
    public PB_Well_Master_Panel() {
        init();
    }

    private void init() {

    }

    public void updateDisplay() {
    }

    public void updateUnits() {
    }

    public void updateDepthUnit(String previousUnit) {
    }

    public void setWellID(String wellID) {
    }

    public String getWellID() {
        return null;
    }

    public void setWellboreID(String wellboreID) {
    }

    public String getWellBoreID() {
        return null;
    }

    public void zoomOut() {
    }

    public void clear() {
    }

    public void reset() {
    }

    public void logRemoved(String wellId, String WellBoreId, String logID) {
    }

    public void logRenamed(String wellId, String WellBoreId, String logID) {
    }

    /**
     * Ignores its argument and leaves the static PB_Generic_Master_Panel.enableDrag flag
     * untouched; isEnableDrag still reports false afterwards.
     */
    public void enableDraggingTracks(boolean enableDrag) {
    }

    public boolean isEnableDrag() {
        return false;
    }

    public void componentResized() {
    }

    public void componentActivated() {
    }

    @Override
    public Object getLogMasterPanel() {
        return null;
    }

    /**
     * Returns null rather than an empty array, as getFixedPanelComponent does too, so callers must
     * check for null before iterating.
     */
    public Component[] getScrollablePanelComponent() {
        return null;
    }

    public Component[] getFixedPanelComponent() {
        return null;
    }

    /**
     * @return the dataFilterEncapsulator
     */
    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

}
