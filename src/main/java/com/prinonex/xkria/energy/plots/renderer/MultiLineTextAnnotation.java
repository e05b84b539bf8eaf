/*
 * Draws a block of text lines over a translucent blue rectangle, placed from the annotation's x
 * and y plus two offsets given in axis units. draw resolves the axis edges and converts the anchor
 * and offsets to screen coordinates. It then sizes the background from the widest line and the
 * font height, and steps each line down by one font height. The inherited annotation text is left
 * empty, and all text comes from the array passed to the constructor.
 */
package com.prinonex.xkria.energy.plots.renderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

/**
 * Extended Annotation to show multiple lines of text at an offset location on the plot area.
 * Draws a semi transparent background behind the text area.
 */
public class MultiLineTextAnnotation extends XYTextAnnotation {

    private double x;
    private double y;
    private double offsetFromTop;
    private double offsetFromRight;
    private String[] multiLinetext;

    public MultiLineTextAnnotation(String[] multilineText, double x, double y,
            double offsetFromTop, double offsetFromRight) {
        // The parent gets empty text, and x and y are also kept here because getOffsetFromTop
        // reads them.
        super("", x, y);

        this.x = x;
        this.y = y;
        this.offsetFromTop = offsetFromTop;

        this.offsetFromRight = offsetFromRight;
        this.multiLinetext = multilineText;
    }

    public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea,
            ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex,
            PlotRenderingInfo info) {

        PlotOrientation orientation = plot.getOrientation();
        RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(),
                orientation);
        RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(),
                orientation);

        // Offsets are mapped as axis values, so each shift derives from the screen position of that
        // value, not a pixel count. The top offset also includes y.
        float anchorX = (float) domainAxis.valueToJava2D(this.getX(), dataArea, domainEdge);
        float anchorY = (float) rangeAxis.valueToJava2D(this.getY(), dataArea, rangeEdge);
        float anchorOffsetRight = (float) domainAxis.valueToJava2D(this.getOffsetFromRight(), dataArea, domainEdge);
        // Subtracts the pixel distance from the data area's left edge to offsetFromRight, moving
        // the anchor left. Example: left edge at 50 px and offset at 80 px give a 30 px shift.
        anchorX = anchorX - (anchorOffsetRight - (float) dataArea.getMinX()); // offset to the right side

        float anchorOffsetTop = (float) rangeAxis.valueToJava2D(this.getOffsetFromTop(), dataArea, rangeEdge);
        // Unlike the right offset, the full screen coordinate of offsetFromTop + y is subtracted
        // here, not a distance from the top of the data area.
        anchorY = anchorY - anchorOffsetTop;


        g2.setFont(this.getFont());
        // Moving left by the padded widest-line width puts the block's right side at the offset
        // anchor, and every line starts at this x.
        anchorX = anchorX - (float) _getMaxTextWidth(g2);
        //adjustment of text
        double rX = anchorX - 5;
        double rY = anchorY + 1;
        double rWidth = _getMaxTextWidth(g2) + 5;
        // Example: three lines at font height 14 give a background 47 px tall. The extra 5 px of
        // width is added to the 5 px already in _getMaxTextWidth.
        double rHeight = ((g2.getFontMetrics().getHeight()) * multiLinetext.length) + 5;
        float alpha = 0.15f;
        // The background is filled at 15% opacity, then full opacity is restored so the black text
        // is not washed out. The composite stays opaque SRC_OVER after draw returns.
        g2.setComposite(_makeComposite(alpha));
        g2.setColor(java.awt.Color.BLUE);
        g2.fillRect((int) rX, (int) rY, (int) rWidth, (int) rHeight);
        alpha = 1f;
        g2.setComposite(_makeComposite(alpha));
        g2.setColor(new Color(0, 0, 0));
        //print Text
        _drawMultiLineText(g2, anchorX, anchorY);
    }

    private AlphaComposite _makeComposite(float alpha) {
        int type = AlphaComposite.SRC_OVER;
        return (AlphaComposite.getInstance(type, alpha));
    }
//for calculating max string length for dynamic width

    private int _getMaxTextWidth(Graphics2D g2) {
        // Returns the widest line's pixel width under the current font, plus 5; an empty array
        // gives 5.
        int width = 0;
        for (int i = 0; i < multiLinetext.length; i++) {
            String text = multiLinetext[i];
            if (g2.getFontMetrics().stringWidth(text) >= width) {
                width = g2.getFontMetrics().stringWidth(text);
            }
        }
        // HARD CODE
        return width + 5;
    }

    private void _drawMultiLineText(Graphics2D g2, double anchorX,
            double anchorY) {
        for (int i = 0; i < multiLinetext.length; i++) {
            String text = multiLinetext[i];
            // Advancing before drawing puts the first baseline one font height below anchorY, so
            // the first line sits inside the background rather than above it.
            anchorY = anchorY + (double) g2.getFontMetrics().getHeight();
            g2.drawString(text, (float) anchorX, (float) anchorY);
        }
    }

    /**
     * Adds y back in, so draw maps offsetFromTop + y rather than the bare offset.
     */
    public double getOffsetFromTop() {
        return this.offsetFromTop + y;
    }

    public double getOffsetFromRight() {
        return this.offsetFromRight;
    }
}
