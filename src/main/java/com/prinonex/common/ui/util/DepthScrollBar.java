package com.prinonex.common.ui.util;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * Vertical scroll bar that moves the depth window of a well display. It is bound to one chart
 * (the depth axis that leads); the extent it scrolls over is the depth axis' log range
 * (its default range, see ResizableChartPanel.setLogRanges) or else the plot's data range,
 * together with the window shown. After the user scrolls, handledDepthChanged() lets the display
 * give the new window to its other tracks.
 */
public class DepthScrollBar extends JScrollBar implements AdjustmentListener, AxisChangeListener {

    private static final int SCALE = 100000;
    private static DepthScrollBar _instance;
    private JFreeChart chart;
    private final boolean depthDownwards;
    private Range total = new Range(0, 1);
    private boolean updating;

    /**
     * @param chart the chart whose depth (range) axis the bar moves
     * @param depthDownwards true when depth grows downwards (inverted depth axis), as on tracks
     */
    public DepthScrollBar(JFreeChart chart, boolean depthDownwards) {
        super(JScrollBar.VERTICAL);
        this.depthDownwards = depthDownwards;
        addAdjustmentListener(this);
        _bind(chart);
    }

    /**
     * @return the bar of the well display in use (wheel scrolling goes to it)
     */
    public static DepthScrollBar getInstance() {
        return _instance;
    }

    public static void setDepthScrollBar(DepthScrollBar depthScrollBar) {
        _instance = depthScrollBar;
    }

    /**
     * Binds the bar to another chart's depth axis.
     */
    public void setChart(JFreeChart chart) {
        _bind(chart);
    }

    private void _bind(JFreeChart chart) {
        ValueAxis old = _axis();
        if (old != null) {
            old.removeChangeListener(this);
        }
        this.chart = chart;
        ValueAxis axis = _axis();
        if (axis != null) {
            axis.addChangeListener(this);
        }
        _updateModel();
    }

    private ValueAxis _axis() {
        if (chart == null || !(chart.getPlot() instanceof XYPlot)) {
            return null;
        }
        return chart.getXYPlot().getRangeAxis();
    }

    /**
     * @return the depth window shown, null without a chart
     */
    public Range getCurrentRange() {
        ValueAxis axis = _axis();
        return axis == null ? null : axis.getRange();
    }

    /**
     * @return the top of the depth extent the bar scrolls over
     */
    public double getRangeMin() {
        _updateTotal();
        return total.getLowerBound();
    }

    /**
     * @return the bottom of the depth extent the bar scrolls over
     */
    public double getRangeMax() {
        _updateTotal();
        return total.getUpperBound();
    }

    private void _updateTotal() {
        ValueAxis axis = _axis();
        if (axis == null) {
            return;
        }
        Range extent = axis.getDefaultAutoRange();
        if (extent == null || extent.equals(ValueAxis.DEFAULT_RANGE)) {
            extent = chart.getXYPlot().getDataRange(axis);
        }
        total = Range.combine(extent, axis.getRange());
    }

    private void _updateModel() {
        ValueAxis axis = _axis();
        if (axis == null) {
            return;
        }
        _updateTotal();
        Range shown = axis.getRange();
        double length = total.getLength();
        int extent = length <= 0 ? SCALE : (int) Math.round(shown.getLength() / length * SCALE);
        int value = length <= 0 ? 0 : (int) Math.round((shown.getLowerBound() - total.getLowerBound()) / length * SCALE);
        if (!depthDownwards) {
            value = SCALE - extent - value;
        }
        updating = true;
        getModel().setRangeProperties(value, extent, 0, SCALE, false);
        setUnitIncrement(Math.max(1, extent / 10));
        setBlockIncrement(Math.max(1, extent));
        updating = false;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        ValueAxis axis = _axis();
        if (updating || axis == null || total.getLength() <= 0) {
            return;
        }
        int value = depthDownwards ? getValue() : SCALE - getVisibleAmount() - getValue();
        double lower = total.getLowerBound() + value * total.getLength() / SCALE;
        double length = axis.getRange().getLength();
        updating = true;
        axis.setRange(lower, lower + length);
        updating = false;
        handledDepthChanged();
    }

    @Override
    public void axisChanged(AxisChangeEvent event) {
        if (!updating) {
            _updateModel();
        }
    }

    /**
     * Scrolls by the wheel: one notch moves a tenth of the shown window.
     */
    public void processMouseWheel(MouseWheelEvent e) {
        setValue(getValue() + e.getWheelRotation() * getUnitIncrement() * (depthDownwards ? 1 : -1));
    }

    /**
     * Called after the user moved the depth window; displays override it to move their tracks.
     */
    protected void handledDepthChanged() {
    }
}
