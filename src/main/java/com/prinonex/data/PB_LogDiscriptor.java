/*
 * Describes one log placed on a track as a JAXB bean. The ids locate the log (project, well,
 * wellbore, data, trace), along with its data and trace types, page index and display state
 * (overlay, visibility, colour). The constructors fill the identity and page; the longer one also
 * sets the overlay flag, and the rest of the display state is left to setters.
 */
package com.prinonex.data;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Identity of a log shown on a track: project, well, wellbore and data id, optional trace info.
 */
@XmlRootElement
public class PB_LogDiscriptor {

    private String projectName;
    private String wellID;
    private String wellBoreID;
    private String dataID;
    private String traceID;
    private String dataType;
    private String traceType;
    private int pageIndex;
    private boolean isOverlayedLog;
    /**
     * A log starts visible, so a new descriptor, or one read from XML without this value, is
     * shown.
     */
    private boolean isLogVisible = true;
    private String color;

    /**
     * Used by JAXB, which then fills fields through the setters; the strings stay null and
     * pageIndex stays 0 until set.
     */
    public PB_LogDiscriptor() {
    }

    public PB_LogDiscriptor(String projectName, String wellID, String wellBoreID, String dataID, String traceID,
            String dataType, String traceType, int pageIndex) {
        this.projectName = projectName;
        this.wellID = wellID;
        this.wellBoreID = wellBoreID;
        this.dataID = dataID;
        this.traceID = traceID;
        this.dataType = dataType;
        this.traceType = traceType;
        this.pageIndex = pageIndex;
    }

    public PB_LogDiscriptor(String projectName, String wellID, String wellBoreID, String dataID, String traceID,
            String dataType, String traceType, int pageIndex, boolean isOverlayedLog) {
        // Delegates to the eight-argument constructor, so only the overlay flag differs;
        // visibility stays true and colour stays null.
        this(projectName, wellID, wellBoreID, dataID, traceID, dataType, traceType, pageIndex);
        this.isOverlayedLog = isOverlayedLog;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellBoreID() {
        return wellBoreID;
    }

    public void setWellBoreID(String wellBoreID) {
        this.wellBoreID = wellBoreID;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getTraceType() {
        return traceType;
    }

    public void setTraceType(String traceType) {
        this.traceType = traceType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Bean introspection derives the property name isOverlayedLog from this getter and
     * setIsOverlayedLog, as it does for isIsLogVisible. Renaming one side of a pair breaks the
     * property and changes its XML element name.
     */
    public boolean isIsOverlayedLog() {
        return isOverlayedLog;
    }

    public void setIsOverlayedLog(boolean isOverlayedLog) {
        this.isOverlayedLog = isOverlayedLog;
    }

    public boolean isIsLogVisible() {
        return isLogVisible;
    }

    public void setIsLogVisible(boolean isLogVisible) {
        this.isLogVisible = isLogVisible;
    }

    /**
     * @return the log colour as text, or null
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
