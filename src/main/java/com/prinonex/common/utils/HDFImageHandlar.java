package com.prinonex.common.utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import javax.imageio.ImageIO;

/**
 * Images kept in the project as text (Base64 of the image file's bytes).
 */
public class HDFImageHandlar {

    /**
     * Writes the image held in the text to folder/imageName, in imageType (e.g. "png") when the
     * bytes are an image ImageIO reads, else as they are.
     *
     * @return the file written, or null if it could not be written
     */
    public static File getImageFromString(String imageBuffer, String folder, String imageName, String imageType) {
        File file = new File(folder, imageName);
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(imageBuffer == null ? "" : imageBuffer.trim());
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null || imageType == null || !ImageIO.write(image, imageType, file)) {
                Files.write(file.toPath(), bytes);
            }
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("Cannot write image " + file + ": " + e.getMessage());
            return null;
        }
        return file;
    }
}
