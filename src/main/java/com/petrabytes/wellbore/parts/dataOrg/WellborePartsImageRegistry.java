package com.petrabytes.wellbore.parts.dataOrg;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps of wellbore parts by parts descriptor id ("1.9": casing), drawn once.
 */
public class WellborePartsImageRegistry {

    public static final String CASING_ID = "1.9";
    private static WellborePartsImageRegistry instance;
    private final Map<String, BufferedImage> images = new HashMap<String, BufferedImage>();

    private WellborePartsImageRegistry() {
    }

    public static synchronized WellborePartsImageRegistry getInstance() {
        if (instance == null) {
            instance = new WellborePartsImageRegistry();
        }
        return instance;
    }

    /**
     * @return the part's image; parts without a picture of their own get the casing's
     */
    public synchronized BufferedImage getImageForPartsDecriptorID(String id) {
        return images.computeIfAbsent(CASING_ID, k -> _drawCasing());
    }

    /** A steel pipe wall: shaded across its width, with joint lines. */
    private static BufferedImage _drawCasing() {
        BufferedImage image = new BufferedImage(20, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(90, 90, 95), 10, 0, new Color(200, 200, 205), true));
        g.fillRect(0, 0, 20, 100);
        g.setColor(new Color(60, 60, 65));
        for (int y = 0; y < 100; y += 25) {
            g.drawLine(0, y, 19, y);
        }
        g.dispose();
        return image;
    }
}
