/*
 * Adapts MultiImagePanel2 for core depth images by hiding the delete button and relaying the base
 * panel's image and table callbacks to one parent callback. Each relayed payload's text is wrapped
 * as a JSON object under the key ImageContent or TableContent. Overlaying is allowed only after
 * setCurrentItem has named a core image.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.interfaces.CallBack;

import javax.swing.JOptionPane;

import org.json.JSONObject;

public class CoreDepthImagePanel extends MultiImagePanel2 {

    public void setCurrentItem(String currentItem) {
        this.currentItem = currentItem;
    }

    private String currentItem = "";

    private CallBack imageCallback = null;
    private CallBack tableCallback = null;
    private CallBack parentCallback = null;

    public CoreDepthImagePanel() {
        this.getDeleteButton().setVisible(false);
        revalidate();

        this.imageCallback = new CallBack() {
            @Override
            public void callBack(Object o) {
                if (parentCallback != null) {
                    // o.toString() must be valid JSON value text, e.g. [1,2] gives
                    // {ImageContent:[1,2]}; anything else makes JSONObject throw.
                    String json = "{ImageContent:" + o.toString() + "}";
                    JSONObject object = new JSONObject(json);
                    parentCallback.callBack(object);
                }
            }
        };

        // registerCallback is overridden below to store the parent callback, so super is called
        // explicitly to hand this relay to the base class.
        super.registerCallback(this.imageCallback);

        this.tableCallback = new CallBack() {
            @Override
            public void callBack(Object o) {
                if (parentCallback != null) {
                    String json = "{TableContent:" + o.toString() + "}";
                    JSONObject object = new JSONObject(json);
                    parentCallback.callBack(object);
                }
            }
        };

        super.registerTableCallback(this.tableCallback);

    }

    @Override
    public void registerCallback(CallBack callback) {
        this.parentCallback = callback;
    }

    @Override
    public String getImagePanelType() {
        return "CORE_DEPTH_IMAGE_PANEL";
    }

    @Override
    protected void overlayButtonHandler() {

        // currentItem starts empty and must never be set to null, since this call would then
        // throw; message type 2 is JOptionPane.WARNING_MESSAGE.
        if (this.currentItem.equalsIgnoreCase("")) {
            JOptionPane.showMessageDialog(this,
                    "Please select a core image from the Core Depth Track before overlaying the images.",
                    "Overlay Images", 2);
        } else {

            overlayImages();

        }
    }
}
