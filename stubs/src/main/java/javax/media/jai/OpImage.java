// Stands in for JAI's javax.media.jai.OpImage: base of the images an operation yields (a RenderedImage).
package javax.media.jai;

import java.awt.image.RenderedImage;

public abstract class OpImage implements RenderedImage {

    /** Compute types: how an operation's time is spent. */
    public static final int OP_COMPUTE_BOUND = 1;
    public static final int OP_IO_BOUND = 2;
    public static final int OP_NETWORK_BOUND = 3;
}
