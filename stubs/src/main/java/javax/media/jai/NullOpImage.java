// Stands in for JAI's javax.media.jai.NullOpImage: passes its source image through unchanged.
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

public class NullOpImage extends OpImage {

    private final RenderedImage source;

    /** JAI's (source, tile cache, compute type, layout); a pass-through needs neither cache nor layout. */
    public NullOpImage(RenderedImage source, Object cache, int computeType, Object layout) {
        // Only the source is kept, and computeType is ignored as well. JAI's NullOpImage does use
        // the cache and layout it is given, but here no argument affects the image, and every
        // method below answers straight from the source.
        this.source = source;
    }

    @Override
    public Vector<RenderedImage> getSources() {
        Vector<RenderedImage> sources = new Vector<>();
        sources.add(source);
        return sources;
    }

    @Override
    public Object getProperty(String name) {
        return source.getProperty(name);
    }

    @Override
    public String[] getPropertyNames() {
        return source.getPropertyNames();
    }

    @Override
    public ColorModel getColorModel() {
        return source.getColorModel();
    }

    @Override
    public SampleModel getSampleModel() {
        return source.getSampleModel();
    }

    @Override
    public int getWidth() {
        return source.getWidth();
    }

    @Override
    public int getHeight() {
        return source.getHeight();
    }

    @Override
    public int getMinX() {
        return source.getMinX();
    }

    @Override
    public int getMinY() {
        return source.getMinY();
    }

    @Override
    public int getNumXTiles() {
        return source.getNumXTiles();
    }

    @Override
    public int getNumYTiles() {
        return source.getNumYTiles();
    }

    @Override
    public int getMinTileX() {
        return source.getMinTileX();
    }

    @Override
    public int getMinTileY() {
        return source.getMinTileY();
    }

    @Override
    public int getTileWidth() {
        return source.getTileWidth();
    }

    @Override
    public int getTileHeight() {
        return source.getTileHeight();
    }

    @Override
    public int getTileGridXOffset() {
        return source.getTileGridXOffset();
    }

    @Override
    public int getTileGridYOffset() {
        return source.getTileGridYOffset();
    }

    @Override
    public Raster getTile(int tileX, int tileY) {
        return source.getTile(tileX, tileY);
    }

    @Override
    public Raster getData() {
        return source.getData();
    }

    @Override
    public Raster getData(Rectangle rect) {
        return source.getData(rect);
    }

    @Override
    public WritableRaster copyData(WritableRaster raster) {
        return source.copyData(raster);
    }
}
