/*
 * Paints a fixed casing part image stretched to fill a pixel box, as the casing fill of a
 * DynamicWellCasingRendererExt. The image is scaled into an offscreen copy the size of the box,
 * which is then drawn at the box's top-left corner.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.petrabytes.wellbore.parts.dataOrg.WellborePartsImageRegistry;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class WellboreCasingImageRenderer extends DynamicWellCasingRendererExt {

    /**
     * Fetched once per renderer instance from the parts image registry; every fill scales this
     * same image.
     */
    private final BufferedImage _casingImage = WellborePartsImageRegistry.getInstance().getImageForPartsDecriptorID("1.9");

    @Override
    protected void fillCasingImage(Graphics2D g2, double xminPixel, double yminPixel, double xmaxPixel, double ymaxPixel) {

        // Absolute values give a positive size even when the pixel bounds come in reversed. A box
        // less than one pixel across still gets a one-pixel image.
        double imageWidth = Math.abs(xmaxPixel - xminPixel);
        double imageHeight = Math.abs(ymaxPixel - yminPixel);

        // TYPE_INT_RGB has no alpha channel, so the copy drawn onto g2 is opaque across the whole
        // box.
        BufferedImage scaledImage = new BufferedImage(Math.max(1, (int) imageWidth), Math.max(1, (int) imageHeight), BufferedImage.TYPE_INT_RGB);
        AffineTransform scaleAt = new AffineTransform();
        // Scale factors use the unrounded size. For example, a 40 by 100 image in a 120.6 by 50
        // box scales by 3.015 and 0.5, while the copy is 120 pixels wide, so the part past 120 is
        // cut off.
        scaleAt.setToScale(imageWidth / _casingImage.getWidth(), (imageHeight / _casingImage.getHeight()));
        Graphics2D imgGraphics2D = scaledImage.createGraphics();
        imgGraphics2D.drawImage(_casingImage, scaleAt, null);
        imgGraphics2D.dispose();
        // Taking the min of each pair gives the top-left corner whichever way round the bounds
        // came in.
        g2.drawImage(scaledImage, (int) Math.min(xminPixel, xmaxPixel), (int) Math.min(yminPixel, ymaxPixel), null);
    }

}
