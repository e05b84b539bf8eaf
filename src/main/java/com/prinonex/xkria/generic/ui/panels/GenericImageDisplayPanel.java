/*
 * Shows an image viewer panel that starts on a tiny image, and exposes that viewer so callers can
 * reach it.
 */
package com.prinonex.xkria.generic.ui.panels;

import com.prinonex.common.ui.panels.ImageLoadingViewerPanel;

import java.awt.image.BufferedImage;

public class GenericImageDisplayPanel extends GenericDataDisplayPanel {

    private ImageLoadingViewerPanel imagePanel;

    public GenericImageDisplayPanel() {
        init();
    }

    private void init() {
        System.out.println("Generic Image Display Panel");
        // A new TYPE_INT_RGB image starts with every pixel zero, so the viewer opens on a 1 by 2
        // black image.
        BufferedImage image = new BufferedImage(1, 2, BufferedImage.TYPE_INT_RGB);
        imagePanel = new ImageLoadingViewerPanel(image, true, true);
        add(imagePanel);
        this.validate();
        this.repaint();
    }

    public ImageLoadingViewerPanel getImagePanel() {
        return imagePanel;
    }

}
