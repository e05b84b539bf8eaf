// Stands in for JAI's com.sun.media.jai.codec.ImageCodec: image decoders by format name, handed on to javax.imageio (which reads TIFF).
package com.sun.media.jai.codec;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public abstract class ImageCodec {

    /** A decoder of the named format ("tiff", ...) reading src, or null when no ImageIO reader knows the format. */
    public static ImageDecoder createImageDecoder(String name, SeekableStream src, ImageDecodeParam param) {
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(name);
        if (!readers.hasNext()) {
            return null;
        }
        ImageReader reader = readers.next();
        return page -> {
            if (reader.getInput() == null) {
                ImageInputStream input = ImageIO.createImageInputStream(src);
                if (input == null) {
                    throw new IOException("Cannot read the " + name + " stream");
                }
                reader.setInput(input);
            }
            return reader.read(page);
        };
    }
}
