/*
 * Turns any RenderedImage into a BufferedImage. An image that already is one is returned
 * unchanged. Otherwise a raster compatible with the image's colour model is filled from the image,
 * and the image's non-null properties are carried over.
 */
package com.prinonex.common.utils;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public class PrinonexTiffReader {

    public PrinonexTiffReader() {
    }

    /**
     * @return the image's pixels as a BufferedImage (the image itself if it is one)
     */
    public BufferedImage convertRenderedImage(RenderedImage img) {
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        ColorModel cm = img.getColorModel();
        WritableRaster raster = cm.createCompatibleWritableRaster(img.getWidth(), img.getHeight());
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        String[] keys = img.getPropertyNames();
        // getPropertyNames may return null when the image has no properties, and Hashtable rejects
        // null values, hence both checks.
        if (keys != null) {
            for (String key : keys) {
                Object value = img.getProperty(key);
                if (value != null) {
                    properties.put(key, value);
                }
            }
        }
        BufferedImage result = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), properties);
        // The raster covers the whole image from 0,0, and result wraps that same raster, so
        // copying in afterwards still fills the returned image.
        img.copyData(raster);
        return result;
    }
}
