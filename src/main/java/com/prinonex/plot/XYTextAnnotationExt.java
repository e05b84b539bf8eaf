/*
 * Extends JFreeChart's XYTextAnnotation with a hide switch checked in draw, MD/TVD mode and x-unit
 * state that callers set and read, and an optional time-interval tooltip. Each of the three
 * timestamp setters rebuilds the tooltip through _updateToolTip, so they can be called in any
 * order. The tooltip appears once the flag and both ends are set. setIsVisible fires an annotation
 * change so that listeners, such as the plot holding the annotation, redraw without the text.
 */
package com.prinonex.plot;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPath;
import com.prinonex.dataorg.Well_Information;
import com.prinonex.unitsystem.UOM;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * Text annotation of a track: can be hidden, knows the MD/TVD mode and the x unit it is shown
 * in, and may carry the time interval (DTS traces) it belongs to, shown as its tooltip.
 */
public class XYTextAnnotationExt extends XYTextAnnotation {

    /**
     * Starts in MD mode until setRendererMode is called; this class stores the mode but never
     * reads it itself.
     */
    protected int rendererMode = WellAttributes.MD_MODE;
    /**
     * Weak references do not keep the well path or well info alive, so get() may return null once
     * they are collected.
     */
    protected WeakReference<WellPath> wellpathReference;
    protected WeakReference<Well_Information> wellinfoReference;
    protected double[] mdvalues;
    protected UOM xUOM;
    protected String currentXUnit;
    protected boolean addUnitLabl = false;
    /**
     * Defaults to true; the flag is stored here for callers and not used by drawing.
     */
    protected boolean convertXUnits = true;
    protected boolean isVisible = true;
    private boolean isIntervalTimeStamp = false;
    private String fromTimeStamp;
    private String toTimeStamp;

    /**
     * x and y are data coordinates on the domain and range axes; the text is placed at that point
     * according to its anchor.
     */
    public XYTextAnnotationExt(String text, double x, double y) {
        super(text, x, y);
    }

    /**
     * @return the y value as stored (subclasses may place the text elsewhere)
     */
    public double getActualY() {
        return super.getY();
    }

    @Override
    public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
            int rendererIndex, PlotRenderingInfo info) {
        // When hidden, super.draw is skipped entirely, so the text is not painted and no tooltip
        // entity is added to the rendering info.
        if (isVisible) {
            super.draw(g2, plot, dataArea, domainAxis, rangeAxis, rendererIndex, info);
        }
    }

    /**
     * @return WellAttributes.MD_MODE or WellAttributes.TVD_MODE
     */
    public int getRendererMode() {
        return rendererMode;
    }

    public void setRendererMode(int rendererMode) {
        this.rendererMode = rendererMode;
    }

    public UOM getxUOM() {
        return xUOM;
    }

    public void setxUOM(UOM xUOM) {
        this.xUOM = xUOM;
    }

    public String getCurrentXUnit() {
        return currentXUnit;
    }

    public void setCurrentXUnit(String currentXUnit) {
        this.currentXUnit = currentXUnit;
    }

    public boolean isConvertXUnits() {
        return convertXUnits;
    }

    public void setConvertXUnits(boolean convertXUnits) {
        this.convertXUnits = convertXUnits;
    }

    public boolean isIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
        // Without this event the plot would keep showing the old state until some other change
        // caused a redraw.
        fireAnnotationChanged();
    }

    public void setIsIntervalTimeStamp(boolean isIntervalTimeStamp) {
        this.isIntervalTimeStamp = isIntervalTimeStamp;
        _updateToolTip();
    }

    public void setFromTimeStamp(String fromTimeStamp) {
        this.fromTimeStamp = fromTimeStamp;
        _updateToolTip();
    }

    public void setToTimeStamp(String toTimeStamp) {
        this.toTimeStamp = toTimeStamp;
        _updateToolTip();
    }

    private void _updateToolTip() {
        // A tooltip is set only when the flag is on and both ends are non-null; otherwise any
        // earlier tooltip text stays. For example, from "t1" and to "t2" give "t1 - t2".
        if (isIntervalTimeStamp && fromTimeStamp != null && toTimeStamp != null) {
            setToolTipText(fromTimeStamp + " - " + toTimeStamp);
        }
    }
}
