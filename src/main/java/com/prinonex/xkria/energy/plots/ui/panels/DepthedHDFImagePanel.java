/*
 * Image panel from an HDF file that also carries a depth interval, a start depth and a height in
 * depth units. DepthedAreaPanel reads this interval to work out the panel's pixel bounds. The
 * setters only store the values and do not lay the panel out again.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import java.awt.image.BufferedImage;

public class DepthedHDFImagePanel extends HDFImagePanel implements IDepthed {

    private double startDepth, depthHeight;
    

    public DepthedHDFImagePanel(String dsName, String rootGroup, String imageName, BufferedImage image,
            boolean isScaled, boolean isFixRatio, double startDepth, double depthHeight) {
        super(dsName, rootGroup, imageName, image, isScaled, isFixRatio);
        this.startDepth = startDepth;
        this.depthHeight = depthHeight;
    }

    @Override
    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    @Override
    public double getDepthHeight() {
        return depthHeight;
    }

    public void setDepthHeight(double depthHeight) {
        this.depthHeight = depthHeight;
    }
    
}
