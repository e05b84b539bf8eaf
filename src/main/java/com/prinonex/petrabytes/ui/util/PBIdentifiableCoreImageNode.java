package com.prinonex.petrabytes.ui.util;

/**
 * A project tree node of an image; a core image carries the depth it was taken at.
 */
public class PBIdentifiableCoreImageNode extends PBIdentifiableNode {

    private double imageDepth = Double.NaN;
    private boolean coreImage;
    private String uom;

    public PBIdentifiableCoreImageNode(String name) {
        super(name);
    }

    /**
     * @return the image's depth in {@link #getUom()}, NaN if it has none
     */
    public double getImageDepth() {
        return imageDepth;
    }

    public void setImageDepth(double imageDepth) {
        this.imageDepth = imageDepth;
    }

    public boolean isCoreImage() {
        return coreImage;
    }

    public void setIsCoreImage(boolean coreImage) {
        this.coreImage = coreImage;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
