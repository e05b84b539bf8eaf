package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;

import org.json.JSONObject;

/**
 * One image on a core track: its depth and depth extent, the project node it comes from, and the
 * image and table notes saved with the view.
 */
public class DepthedImageItem {

    private final double depth;
    private final double height;
    private PBIdentifiableCoreImageNode node;
    private String imageID;
    private JSONObject imageContent;
    private JSONObject tableContent;

    /**
     * @param depth top of the image
     * @param height depth extent of the image
     */
    public DepthedImageItem(double depth, double height) {
        this.depth = depth;
        this.height = height;
    }

    public double getDepth() {
        return depth;
    }

    public double getHeight() {
        return height;
    }

    public PBIdentifiableCoreImageNode getNode() {
        return node;
    }

    public void setNode(PBIdentifiableCoreImageNode node) {
        this.node = node;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public JSONObject getImageContent() {
        return imageContent;
    }

    public void setImageContent(JSONObject imageContent) {
        this.imageContent = imageContent;
    }

    public JSONObject getTableContent() {
        return tableContent;
    }

    public void setTableContent(JSONObject tableContent) {
        this.tableContent = tableContent;
    }
}
