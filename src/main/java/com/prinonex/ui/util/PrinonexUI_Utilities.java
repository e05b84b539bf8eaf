/*
 * Builds one small wave texture on first request and gives that same image to every later caller.
 * The lock on getWaterImage keeps two threads from building it twice. No instance can be made; the
 * class only serves this static cache.
 */
package com.prinonex.ui.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;

/**
 * Shared UI resources of the plots.
 */
public class PrinonexUI_Utilities {

    /**
     * Made once and never replaced, so every caller shares it, and drawing on it would change it
     * for all of them.
     */
    private static BufferedImage waterImage;

    private PrinonexUI_Utilities() {
    }

    /**
     * @return the water texture (sea layer of the well design): light waves on sea blue
     */
    public static synchronized BufferedImage getWaterImage() {
        if (waterImage == null) {
            // 32 by 16 pixels with alpha. Each wave row starts and ends at the same height (y 6
            // and y 14) at x 0 and x 32, so copies laid side by side join without a seam.
            BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = image.createGraphics();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(new Color(30, 110, 190));
            g2.fillRect(0, 0, 32, 16);
            g2.setColor(new Color(170, 215, 255));
            g2.setStroke(new BasicStroke(1.2f));
            g2.draw(new QuadCurve2D.Double(0, 6, 8, 2, 16, 6));
            g2.draw(new QuadCurve2D.Double(16, 6, 24, 10, 32, 6));
            g2.draw(new QuadCurve2D.Double(0, 14, 8, 10, 16, 14));
            // The control point at y 18 lies below the image. The curve's lowest point, 0.25*14 +
            // 0.5*18 + 0.25*14 = 16, just reaches the bottom edge.
            g2.draw(new QuadCurve2D.Double(16, 14, 24, 18, 32, 14));
            g2.dispose();
            waterImage = image;
        }
        return waterImage;
    }
}
