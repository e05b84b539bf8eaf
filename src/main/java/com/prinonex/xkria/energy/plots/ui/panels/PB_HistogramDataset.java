package com.prinonex.xkria.energy.plots.ui.panels;

import org.jfree.data.statistics.HistogramDataset;

/**
 * Histogram of one log, remembering the log, well, wellbore and colour (ARGB as text) it was made
 * from, so a saved view can rebuild it.
 */
public class PB_HistogramDataset extends HistogramDataset {

    private static final long serialVersionUID = 1L;
    private String logID;
    private String wellID;
    private String wellboreID;
    private String color;

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
