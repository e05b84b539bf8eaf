/*
 * The setters for unit, shift and items fire a change event so the chart repaints, while the well,
 * wellbore and uid setters do not. On each paint, drawItem walks the item list, turns both ends of
 * every item into display depths through _depth, and fetches its picture through _image. _image
 * reads the shared image registry first and records failed reads in missingImages.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Image_IO_Manager;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.util.CoreDepthUtil;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Draws the images of a core track across the track, each from its depth down over its depth
 * extent, in the display depth unit; with shiftDepth the wellbore's core depth shift is applied.
 * Images come from the image registry, else from the project file (one attempt per image).
 */
public class DepthedImageRenderer extends AbstractXYItemRenderer {

    /**
     * Drawn in insertion order, so a later item paints over an earlier one where their depth
     * ranges overlap.
     */
    private final ArrayList<DepthedImageItem> imageItems = new ArrayList<DepthedImageItem>();
    /** Ids whose image could not be read; not read again on every paint. */
    private final HashSet<String> missingImages = new HashSet<String>();
    private long uid;
    private String currentYUnit;
    private String wellID;
    private String wellboreID;
    private boolean shiftDepth = false;

    public DepthedImageRenderer() {
        super();
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCurrentYUnit(String currentYUnit) {
        this.currentYUnit = currentYUnit;
        fireChangeEvent();
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public void setShiftDepth(boolean shiftDepth) {
        this.shiftDepth = shiftDepth;
        fireChangeEvent();
    }

    public void addImageItem(DepthedImageItem item) {
        imageItems.add(item);
        fireChangeEvent();
    }

    /**
     * All images are drawn once per paint, on the first item of the first series.
     */
    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        // If the dataset has no item 0 in series 0, drawItem is never called with these indexes
        // and no image is drawn.
        if (series != 0 || item != 0 || pass != 0) {
            return;
        }
        RectangleEdge yEdge = plot.getRangeAxisEdge();
        for (DepthedImageItem imageItem : imageItems) {
            double top = _depth(imageItem, imageItem.getDepth());
            // Both ends are shifted and converted separately, so the drawn extent follows the
            // shift at each end rather than a fixed height.
            double bottom = _depth(imageItem, imageItem.getDepth() + imageItem.getHeight());
            BufferedImage image = _image(imageItem);
            if (image == null || Double.isNaN(top) || Double.isNaN(bottom)) {
                continue;
            }
            double y0 = rangeAxis.valueToJava2D(top, dataArea, yEdge);
            double y1 = rangeAxis.valueToJava2D(bottom, dataArea, yEdge);
            // The axis may be inverted, so the smaller pixel value is the top. For example, y0 =
            // 120.4 and y1 = 80.9 give y = 80 and h = (int) 39.5 = 39.
            int y = (int) Math.min(y0, y1);
            // A minimum of 1 keeps a very thin interval visible as one pixel row.
            int h = Math.max(1, (int) Math.abs(y1 - y0));
            // The image is stretched over the full width of the data area, and the domain axis
            // plays no part.
            g2.drawImage(image, (int) dataArea.getX(), y, (int) dataArea.getWidth(), h, null);
        }
    }

    /** A depth of the item in the display unit, core-shifted when set. */
    private double _depth(DepthedImageItem imageItem, double depth) {
        // The node's unit is the item's own depth unit; without a node the depth is taken as
        // already in the display unit.
        String unit = imageItem.getNode() != null ? imageItem.getNode().getUom() : null;
        if (shiftDepth) {
            // The shift is looked up by the key wellID + "_" + wellboreID and applied in the
            // item's unit, before the conversion below.
            depth = CoreDepthUtil.getInstance().getCoreShift(wellID + "_" + wellboreID, depth, unit != null ? unit : currentYUnit);
        }
        // When either unit is unknown the depth passes through unconverted.
        if (unit != null && currentYUnit != null) {
            depth = UOMUtilities.getInstance().convertLength(depth, unit, currentYUnit);
        }
        return depth;
    }

    private BufferedImage _image(DepthedImageItem imageItem) {
        String id = imageItem.getImageID();
        if (id == null) {
            return null;
        }
        PB_Image_Registry registry = PB_Image_Registry.getInstance();
        // The registry is checked before missingImages, so an image registered later by other code
        // is still used after a failed read here.
        if (registry.isRegistered(id)) {
            return registry.getImage(id);
        }
        PBIdentifiableCoreImageNode node = imageItem.getNode();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (node == null || project == null || missingImages.contains(id)) {
            return null;
        }
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        // The dataset path is the node's path plus the id, for example "/cores/c1" and "img7" give
        // "/cores/c1/img7".
        BufferedImage image = PB_Image_IO_Manager.getInstance(hdfFilePath).getBufferedImageFromDataset(project.getHdfFile(), node.getHdfPath() + "/" + id);
        if (image != null) {
            registry.registerImage(id, image);
        } else {
            // No method of this class removes ids from this set, so a failed id stays skipped for
            // the life of this renderer.
            missingImages.add(id);
        }
        return image;
    }
}
