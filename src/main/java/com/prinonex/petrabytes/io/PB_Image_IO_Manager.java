/*
 * Keeps one manager per store path and reads an image from a file resolved against the store
 * file's path. The bytes are first read as an image file; if that fails, they are decoded as
 * Base64 text and read again.
 */
package com.prinonex.petrabytes.io;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import ncsa.hdf.object.h5.H5File;

/**
 * Images of one project store: a dataset holding an image file (PNG, JPEG, GIF, BMP, TIFF) or
 * that file as Base64 text, e.g. "wells/&lt;wellUID&gt;/wellbores/&lt;wellboreID&gt;/images/&lt;id&gt;".
 */
public class PB_Image_IO_Manager extends PB_IO_Base {

    private static final Logger LOG = Logger.getLogger(PB_Image_IO_Manager.class.getName());
    /**
     * Accessed only inside the synchronized getInstance, so each path gets a single manager.
     */
    private static final Map<String, PB_Image_IO_Manager> INSTANCES = new HashMap<>();

    private PB_Image_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static synchronized PB_Image_IO_Manager getInstance(String hdfFilePath) {
        return INSTANCES.computeIfAbsent(hdfFilePath, PB_Image_IO_Manager::new);
    }

    /** The image stored at the node path of the store, or null. */
    public BufferedImage getBufferedImageFromDataset(H5File file, String nodePath) {
        File stored = new File(file, nodePath);
        if (!stored.isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(stored.toPath());
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            // ImageIO.read returns null when no reader recognizes the bytes, so they are then
            // taken as Base64 text.
            if (image == null) {
                // Whitespace such as line breaks is stripped because the basic decoder rejects it.
                String text = new String(bytes, StandardCharsets.US_ASCII).replaceAll("\\s", "");
                image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(text)));
            }
            return image;
        } catch (IOException | IllegalArgumentException ex) {
            // Non-Base64 text makes decode throw IllegalArgumentException, which ends here with
            // null.
            LOG.log(Level.WARNING, "Cannot read image " + nodePath + ": " + ex.getMessage());
            return null;
        }
    }
}
