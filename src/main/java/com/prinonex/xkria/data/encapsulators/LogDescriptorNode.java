/*
 * Holds the name and ID of one log together with its well and wellbore, plus x and y unit
 * categories that are set on their own. It also builds an HTML tooltip from the log, well and
 * wellbore names, and uses the log name as its string form. The six-argument constructor fills
 * everything except the two unit categories, which stay null until their setters are called.
 */
package com.prinonex.xkria.data.encapsulators;

public class LogDescriptorNode {

    private String logName;
    private String logUID;
    private String wellID;
    private String wellboreID;
    private String wellName;
    private String wellboreName;
    private String xunitCategory;
    private String yunitCategory;
    
    /**
     * Leaves xunitCategory and yunitCategory null; only their setters fill them.
     */
    public LogDescriptorNode(String logName, String logUID, String wellID, String wellboreID, String wellName, String wellboreName) {
        this.logName = logName;
        this.logUID = logUID;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        this.wellName = wellName;
        this.wellboreName = wellboreName;
    }
    
    public LogDescriptorNode() {
    }

    public String getLogUID() {
        return logUID;
    }

    public void setLogUID(String logUID) {
        this.logUID = logUID;
    }
    
    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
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

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getWellboreName() {
        return wellboreName;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }
        
    /**
     * Joins the log, well and wellbore names with <br> tags; a null field shows as the text
     * "null". Example: logName "GR", wellName "W1", wellboreName "B1" gives "<html> <body> Log
     * Name : GR<br> Well : W1 <br> Wellbore :B1</body> </html>", with no space after "Wellbore :".
     */
    public String getToolTipText() {        
        return "<html> <body> "+
                "Log Name : "+logName+ "<br> Well : "+wellName+" <br> Wellbore :"+wellboreName +
                "</body> </html>";
    }

    public String getXunitCategory() {
        return xunitCategory;
    }

    public void setXunitCategory(String xunitCategory) {
        this.xunitCategory = xunitCategory;
    }

    public String getYunitCategory() {
        return yunitCategory;
    }

    public void setYunitCategory(String yunitCategory) {
        this.yunitCategory = yunitCategory;
    }

    /**
     * Any display that relies on toString shows the log name, or null when none is set.
     */
    @Override
    public String toString() {
        return logName;
    }
}
