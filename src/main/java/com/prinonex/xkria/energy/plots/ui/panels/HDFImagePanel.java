/*
 * Renders like its viewer superclass on the first paint only, then captures the panel's appearance
 * at that moment into a new image and draws that captured image on every later paint. Besides the
 * image, it carries the dataset name, root group and image name passed at construction.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.common.ui.panels.ImageLoadingViewerPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Viewer panel that remembers its HDF dataset name, root group and image name, and freezes its
 * first rendering.
 */
public class HDFImagePanel extends ImageLoadingViewerPanel {
    
    private String dsName,rootGroup,imageName;
    
    /**
     * Both flags go from false to true together in the first paint and never reset, so later
     * paints skip the superclass rendering.
     */
    private boolean isImageFreezeMode = false;
    private boolean snapShotDone = false;

    public HDFImagePanel(String dsName, String rootGroup,String imageName, BufferedImage image, boolean isScaled,boolean isFixRatio) {
        super(image, isScaled,isFixRatio);
        this.dsName=dsName;
        this.rootGroup=rootGroup;
        this.imageName=imageName;
    }
    
    @Override
    public void paint(Graphics g) {
        if (!isImageFreezeMode) {
            super.paint(g);
        }    
        if (!isImageFreezeMode && !snapShotDone) {
            isImageFreezeMode = true;
            snapShotDone = true;
            // The snapshot is sized to the panel at first paint, so a later resize still draws
            // this fixed-size image.
            this.image = getFreezedSizeImage();
        }
        if (isImageFreezeMode && snapShotDone) {
            // Drawn unscaled at the top-left corner.
            g.drawImage(image, 0, 0, null);
        }
    }
    
    /**
     * Needs a non-zero width and height, since BufferedImage rejects a zero size.
     */
    protected BufferedImage getFreezedSizeImage(){
        int w = getWidth();
        int h = getHeight();
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphic = bi.createGraphics();
        try {
            super.paint(graphic);
        } finally {
            graphic.dispose();
        }
        return bi;
    }

    public String getDsName() {
        return dsName;
    }

    public String getRootGroup() {
        return rootGroup;
    }

    public String getImageName() {
        return imageName;
    }
    
    
    
}
