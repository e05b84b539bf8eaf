// Stands in for JAI's com.sun.media.jai.codec.ImageDecoder: decodes the pages of an image stream.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageDecoder {

    /** Page (image index) page of the stream, from 0. */
    RenderedImage decodeAsRenderedImage(int page) throws IOException;
}
