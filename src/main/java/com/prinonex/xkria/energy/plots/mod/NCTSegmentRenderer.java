package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

/**
 * Draws the normal compaction trend lines (one series per segment, from its first to its last
 * point) in the display units and depth mode of the well. The segment under the mouse point is
 * highlighted, and stays so while it is being moved; segments are edited on a log-scale value
 * axis only.
 */
public class NCTSegmentRenderer extends DynamicUnitAndWellMDTVDRenderer {

    /** Distance in pixels within which the mouse point picks a segment. */
    private static final double PICK_DISTANCE = 4.0;
    private final List<Integer> highlightList = new ArrayList<Integer>();
    private final Map<Integer, Line2D> drawnSegments = new HashMap<Integer, Line2D>();
    private boolean moving = false;

    public NCTSegmentRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
        setIgnoreGaps(true);
    }

    /**
     * @return series indices of the highlighted segments (live list)
     */
    public List<Integer> getHighlightList() {
        return highlightList;
    }

    /**
     * @return true when the value axis of this renderer's dataset is logarithmic (also before the
     * first segment is painted)
     */
    public boolean isLogScaleMode() {
        XYPlot plot = getPlot();
        int index = plot == null ? -1 : plot.getIndexOf(this);
        ValueAxis axis = index < 0 ? null : plot.getDomainAxisForDataset(index);
        return axis instanceof LogarithmicAxis || axis instanceof LogAxis;
    }

    public void setHighlighted(boolean highlighted) {
        if (!highlighted) {
            highlightList.clear();
            fireChangeEvent();
        }
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    /**
     * Sets the mouse point (chart drawing coordinates); unless a segment is being moved, the
     * segments drawn within reach of it become the highlighted ones.
     */
    public void setMovePoint(Point2D.Double movePoint) {
        if (moving || movePoint == null) {
            return;
        }
        highlightList.clear();
        for (Map.Entry<Integer, Line2D> entry : drawnSegments.entrySet()) {
            if (entry.getValue().ptSegDist(movePoint) <= PICK_DISTANCE) {
                highlightList.add(entry.getKey());
            }
        }
    }

    @Override
    public Stroke getItemStroke(int series, int item) {
        Stroke stroke = super.getItemStroke(series, item);
        if (highlightList.contains(series) && stroke instanceof BasicStroke) {
            BasicStroke basic = (BasicStroke) stroke;
            return new BasicStroke(basic.getLineWidth() + 2.0f, basic.getEndCap(), basic.getLineJoin());
        }
        return stroke;
    }

    @Override
    public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data, PlotRenderingInfo info) {
        drawnSegments.clear();
        return super.initialise(g2, dataArea, plot, data, info);
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        if (pass == 0 && item == 0) {
            int last = dataset.getItemCount(series) - 1;
            double x0 = getDisplayX(dataset, series, 0);
            double y0 = getDisplayY(dataset, series, 0);
            double x1 = getDisplayX(dataset, series, last);
            double y1 = getDisplayY(dataset, series, last);
            if (last > 0 && !Double.isNaN(x0) && !Double.isNaN(y0) && !Double.isNaN(x1) && !Double.isNaN(y1)) {
                double px0 = domainAxis.valueToJava2D(x0, dataArea, plot.getDomainAxisEdge());
                double py0 = rangeAxis.valueToJava2D(y0, dataArea, plot.getRangeAxisEdge());
                double px1 = domainAxis.valueToJava2D(x1, dataArea, plot.getDomainAxisEdge());
                double py1 = rangeAxis.valueToJava2D(y1, dataArea, plot.getRangeAxisEdge());
                drawnSegments.put(series, plot.getOrientation() == PlotOrientation.HORIZONTAL ? new Line2D.Double(py0, px0, py1, px1) : new Line2D.Double(px0, py0, px1, py1));
            }
        }
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
    }
}
