package com.prinonex.petrabytes.ui.util;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A project tree node of a stored item (well, wellbore, log, image, info): its id, well, wellbore
 * and path in the project file; the user object is the name shown.
 */
public class PBIdentifiableNode extends DefaultMutableTreeNode {

    private String id;
    private String wellID;
    private String wellboreID;
    private String hdfPath;
    private String type = "";
    private String fileName;
    private String filePath;
    private String fileExtension = "";
    private boolean coreDepth;

    public PBIdentifiableNode(String name) {
        super(name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * @return the path of the item's group in the project file
     */
    public String getHdfPath() {
        return hdfPath;
    }

    public void setHdfPath(String hdfPath) {
        this.hdfPath = hdfPath;
    }

    /**
     * @return the node type: PBTreeLoader.LOG, WELL, WELLBORE, or an image type ("Core Samples",
     * "Thin Sections", "Info_Nodes")
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the original file name of an imported item
     */
    public String getFileName() {
        return fileName != null ? fileName : String.valueOf(getUserObject());
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @return the extension of the original file, without the dot
     */
    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    /**
     * @return true if the log is on core depth rather than log depth
     */
    public boolean isCoreDepth() {
        return coreDepth;
    }

    public void setIsCoreDepth(boolean coreDepth) {
        this.coreDepth = coreDepth;
    }
}
