/*
 * Draws the title at a position derived from data-area pixels, not from axis values. The title is
 * first arranged within a fraction of the data area's size, then its anchor point is aligned to
 * the target point. Tooltip and URL entities are added only when there is something to show.
 */
package org.jfree.chart.annotations;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockParams;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.Title;
import org.jfree.data.Range;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.Size2D;

/**
 * A title (legend) placed at a fraction of the data area measured from its top-left corner,
 * whatever the axes' direction (inverted depth axes) or scale (logarithmic value axes).
 */
public class XYNormalTitleAnnotation extends XYTitleAnnotation {

    public XYNormalTitleAnnotation(double x, double y, Title title, RectangleAnchor anchor) {
        super(x, y, title, anchor);
    }

    @Override
    public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
            int rendererIndex, PlotRenderingInfo info) {
        double fx = getX();
        double fy = getY();
        // In a horizontal plot the stored y fraction is used across the screen and the x fraction
        // down it.
        if (plot.getOrientation() == PlotOrientation.HORIZONTAL) {
            fx = getY();
            fy = getX();
        }
        // A max width or height of zero or less means the full data area. For example, a width of
        // 400 px with maxWidth 0.5 allows 200 px.
        double maxW = dataArea.getWidth() * (getMaxWidth() > 0 ? getMaxWidth() : 1.0);
        double maxH = dataArea.getHeight() * (getMaxHeight() > 0 ? getMaxHeight() : 1.0);
        Size2D size = getTitle().arrange(g2, new RectangleConstraint(new Range(0, maxW), new Range(0, maxH)));
        Rectangle2D titleRect = new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight());
        Point2D anchor = RectangleAnchor.coordinates(titleRect, getTitleAnchor());
        // Example: dataArea x = 50, width 400, fx = 0.9 gives a target x of 410. With a right-side
        // anchor and an 80 px title, anchor.getX() is 80, so the title's left edge lands at 330.
        titleRect.setRect(dataArea.getX() + fx * dataArea.getWidth() - anchor.getX(),
                dataArea.getY() + fy * dataArea.getHeight() - anchor.getY(), size.getWidth(), size.getHeight());
        getTitle().draw(g2, titleRect, new BlockParams());
        // An entity is added only when rendering info is collected and there is a tooltip or URL.
        if (info != null && (getToolTipText() != null || getURL() != null)) {
            addEntity(info, titleRect, rendererIndex, getToolTipText(), getURL());
        }
    }
}
