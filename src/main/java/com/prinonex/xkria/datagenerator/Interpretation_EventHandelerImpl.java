package com.prinonex.xkria.datagenerator;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.datagenerator.interfaces.Interpretable;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Point editing on an interpretation chart: the series is drawn as dataset 0 with a well-aware
 * renderer; pressing on a point selects it, dragging moves it (movePoint), and the panel inserts
 * new points through convertXYPoints and insertPoint. Chart values are in the display units and
 * depth mode of that renderer; the series keeps its own units.
 */
public class Interpretation_EventHandelerImpl {

    /** Pixels between the mouse and a point for the point to count as hit. */
    private static final double PICK_DISTANCE = 5;
    private final Interpretable panel;
    private DataSeries series;
    private UOM xUOM;
    private UOM yUOM;
    private boolean keepDepth;
    private int item = -1;
    private double xValue = Double.NaN;
    private double yValue = Double.NaN;
    private double yValueMeter = Double.NaN;

    public Interpretation_EventHandelerImpl(Interpretable panel) {
        this.panel = panel;
    }

    /**
     * Puts the series into the chart as dataset 0. With keepDepth, a dragged point keeps its depth
     * and only its value changes.
     */
    public void initInterpretation(DataSeries series, UOM xUOM, UOM yUOM, boolean keepDepth) {
        this.series = series;
        this.xUOM = xUOM;
        this.yUOM = yUOM;
        this.keepDepth = keepDepth;
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = project.getActiveWell().getUid();
        XYSeriesCollection dataset = new XYSeriesCollection(series);
        DynamicUnitAndWellMDTVDRenderer renderer = Dynamic_Unit_Renderer_Provider.getInstance()
                .getRenderer(dataset, wellID, project.getActiveWellbore(wellID));
        renderer.setBaseShapesVisible(true);
        XYPlot plot = panel.getChart().getXYPlot();
        plot.setDataset(0, dataset);
        plot.setRenderer(0, renderer);
    }

    /**
     * Moves the selected point to the mouse position.
     */
    public void movePoint(MouseEvent me) {
        Point2D p = panel.translateScreenToJava2D(me.getPoint());
        XYPlot plot = panel.getChart().getXYPlot();
        Rectangle2D dataArea = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
        double x = plot.getDomainAxis().java2DToValue(p.getX(), dataArea, plot.getDomainAxisEdge());
        double y = plot.getRangeAxis().java2DToValue(p.getY(), dataArea, plot.getRangeAxisEdge());
        convertXYPoints(x, y + _getDatumShift());
        if (keepDepth) {
            yValue = series.getY(item).doubleValue();
            yValueMeter = yUOM.convert(yValue, yUOM.getCurrentUnitSymbol(), "m");
        }
        series.remove(item);
        insertPoint();
    }

    public void mousePressed(MouseEvent e) {
        item = SwingUtilities.isLeftMouseButton(e) && !e.isPopupTrigger() ? _findItem(e) : -1;
    }

    public void mouseClicked(MouseEvent e) {
        item = _findItem(e);
    }

    public void mouseDragged(MouseEvent e) {
        if (item >= 0 && item < series.getItemCount()) {
            movePoint(e);
        }
    }

    public void mouseMoved(MouseEvent e) {
        _updateCursor(e);
    }

    public void chartMouseMoved(ChartMouseEvent cme) {
        _updateCursor(cme.getTrigger());
    }

    /**
     * Depth on the range axis at the mouse, with the datum shift added back, so it is measured
     * from the rotary table as the series is.
     */
    public double getYPositionWithShift(MouseEvent e) {
        Point2D p = panel.translateScreenToJava2D(e.getPoint());
        XYPlot plot = panel.getChart().getXYPlot();
        Rectangle2D dataArea = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
        double y = plot.getRangeAxis().java2DToValue(p.getY(), dataArea, plot.getRangeAxisEdge());
        return y + _getDatumShift();
    }

    /**
     * Turns a chart position (display units, MD or TVD) into the series' units: the value for
     * getxValue, the measured depth for insertPoint and the same depth in metres for
     * getyValueMeter.
     */
    public void convertXYPoints(double x, double y) {
        XKria_Unit_Conversion_Utility units = XKria_Unit_Conversion_Utility.getInstance();
        String depthUnit = units.getMeasuredDepthUnit();
        DynamicUnitAndWellMDTVDRenderer renderer = _getRenderer();
        if (renderer != null && renderer.getRendererMode() == WellAttributes.TVD_MODE && renderer.getWpe() != null) {
            WellPathEncapsulator wpe = renderer.getWpe();
            y = wpe.getMD(y, depthUnit, depthUnit);
        }
        xValue = xUOM.convert(x, units.getCurrentXUnitSymbol(xUOM), xUOM.getCurrentUnitSymbol());
        yValue = yUOM.convert(y, depthUnit, yUOM.getCurrentUnitSymbol());
        yValueMeter = yUOM.convert(y, depthUnit, "m");
    }

    /**
     * Adds the converted point, keeps the series in depth order and selects the new point.
     */
    public void insertPoint() {
        if (Double.isNaN(xValue) || Double.isNaN(yValue)) {
            return;
        }
        series.add(xValue, yValue);
        series.sortY();
        for (int i = 0; i < series.getItemCount(); i++) {
            if (series.getY(i).doubleValue() == yValue && series.getX(i).doubleValue() == xValue) {
                item = i;
                break;
            }
        }
    }

    public int getItem() {
        return item;
    }

    public double getxValue() {
        return xValue;
    }

    public double getyValueMeter() {
        return yValueMeter;
    }

    private DynamicUnitAndWellMDTVDRenderer _getRenderer() {
        Object renderer = panel.getChart().getXYPlot().getRenderer(0);
        return renderer instanceof DynamicUnitAndWellMDTVDRenderer ? (DynamicUnitAndWellMDTVDRenderer) renderer : null;
    }

    /**
     * Datum shift of the displayed depths in the display unit: air gap for MSL offshore and GL
     * onshore, air gap plus water depth for sea bed offshore, none for RT.
     */
    private double _getDatumShift() {
        DynamicUnitAndWellMDTVDRenderer renderer = _getRenderer();
        if (renderer == null) {
            return 0;
        }
        int datum = renderer.getDatum();
        boolean offshore = WellAttributes.OFFSHORE.equalsIgnoreCase(renderer.getWellLocation());
        double shiftMeters = 0;
        if ((offshore && datum == 1) || (!offshore && datum == 2)) {
            shiftMeters = renderer.getAirGapMeters();
        } else if (offshore && datum == 3) {
            shiftMeters = renderer.getAirGapMeters() + renderer.getWaterdepthMeters();
        }
        String depthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        return UOMRegistry.createUOM("length").convert(shiftMeters, "m", depthUnit);
    }

    /**
     * Index of the series point within PICK_DISTANCE pixels of the mouse, or -1.
     */
    private int _findItem(MouseEvent e) {
        if (series == null || panel.getChartRenderingInfo().getPlotInfo() == null) {
            return -1;
        }
        Point2D p = panel.translateScreenToJava2D(e.getPoint());
        XYPlot plot = panel.getChart().getXYPlot();
        Rectangle2D dataArea = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
        XKria_Unit_Conversion_Utility units = XKria_Unit_Conversion_Utility.getInstance();
        String depthUnit = units.getMeasuredDepthUnit();
        String xUnit = units.getCurrentXUnitSymbol(xUOM);
        DynamicUnitAndWellMDTVDRenderer renderer = _getRenderer();
        boolean tvd = renderer != null && renderer.getRendererMode() == WellAttributes.TVD_MODE && renderer.getWpe() != null;
        double shift = _getDatumShift();
        for (int i = 0; i < series.getItemCount(); i++) {
            double x = xUOM.convert(series.getX(i).doubleValue(), xUOM.getCurrentUnitSymbol(), xUnit);
            double y = yUOM.convert(series.getY(i).doubleValue(), yUOM.getCurrentUnitSymbol(), depthUnit);
            if (tvd) {
                y = renderer.getWpe().getTVD(y, depthUnit, depthUnit);
            }
            double px = plot.getDomainAxis().valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
            double py = plot.getRangeAxis().valueToJava2D(y - shift, dataArea, plot.getRangeAxisEdge());
            if (p.distance(px, py) <= PICK_DISTANCE) {
                return i;
            }
        }
        return -1;
    }

    private void _updateCursor(MouseEvent e) {
        panel.setCursor(Cursor.getPredefinedCursor(_findItem(e) >= 0 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }
}
