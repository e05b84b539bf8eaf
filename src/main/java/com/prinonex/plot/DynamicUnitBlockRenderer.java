/*
 * Draws blocks of x, y, z data in chosen display units. drawItem and the bounds methods hand the
 * parent renderer a view dataset whose values are converted on each read, from the units the
 * source series carries to the units set here. Units are found for XYZDataSeries, on all three
 * axes, and for an XYSeriesCollection of DataSeries, on x and y only. Values of other datasets
 * pass through unchanged. The view reads the source on each call, so a new unit takes effect on
 * the next read.
 */
package com.prinonex.plot;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.XYZDataSeries;
import com.prinonex.unitsystem.UOM;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.Range;
import org.jfree.data.xy.AbstractXYZDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.XYZDataset;

/**
 * Block renderer of 3-D (x, y, z) data that draws x, y and z in the display units set on it,
 * converting from the units the data carries (XYZDataSeries, or a collection of DataSeries).
 */
public class DynamicUnitBlockRenderer extends XYBlockRenderer {

    /**
     * Display unit symbols; null leaves that axis in the data's own units.
     */
    private String currentSeriesXUnit;
    private String currentSeriesYUnit;
    private String currentSeriesZUnit;
    private transient XYDataset _viewSource;
    private transient XYZDataset _view;

    public void setCurrentSeriesXUnit(String unit) {
        currentSeriesXUnit = unit;
    }

    public void setCurrentSeriesYUnit(String unit) {
        currentSeriesYUnit = unit;
    }

    public void setCurrentSeriesZUnit(String unit) {
        currentSeriesZUnit = unit;
    }

    /**
     * Returns the value unchanged when no unit is known, no target is set, or the current and
     * target symbols match. Otherwise it converts: a value of 1000 with current "m" and target
     * "ft" goes through uom.convert.
     */
    private static double _convert(UOM uom, double value, String to) {
        if (uom == null || to == null || uom.getCurrentUnitSymbol() == null || to.equals(uom.getCurrentUnitSymbol())) {
            return value;
        }
        return uom.convert(value, uom.getCurrentUnitSymbol(), to);
    }

    private UOM[] _units(XYDataset dataset, int series) {
        if (dataset instanceof XYZDataSeries) {
            XYZDataSeries d = (XYZDataSeries) dataset;
            return new UOM[]{d.getXunits(), d.getYunits(), d.getZunits()};
        } else if (dataset instanceof XYSeriesCollection && ((XYSeriesCollection) dataset).getSeries(series) instanceof DataSeries) {
            DataSeries s = (DataSeries) ((XYSeriesCollection) dataset).getSeries(series);
            return new UOM[]{s.getXunits(), s.getYunits(), null};
        }
        // Other dataset types get three null units, which _convert treats as no conversion.
        return new UOM[3];
    }

    /**
     * The dataset in the display units.
     */
    private XYZDataset _view(final XYDataset source) {
        return new AbstractXYZDataset() {
            @Override
            public int getSeriesCount() {
                return source.getSeriesCount();
            }

            @Override
            public Comparable getSeriesKey(int series) {
                return source.getSeriesKey(series);
            }

            @Override
            public int getItemCount(int series) {
                return source.getItemCount(series);
            }

            @Override
            public Number getX(int series, int item) {
                return _convert(_units(source, series)[0], source.getXValue(series, item), currentSeriesXUnit);
            }

            @Override
            public Number getY(int series, int item) {
                return _convert(_units(source, series)[1], source.getYValue(series, item), currentSeriesYUnit);
            }

            @Override
            public Number getZ(int series, int item) {
                // Sources without z values give NaN for z.
                double z = source instanceof XYZDataset ? ((XYZDataset) source).getZValue(series, item) : Double.NaN;
                return _convert(_units(source, series)[2], z, currentSeriesZUnit);
            }
        };
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        // The view is rebuilt only when a different dataset object is passed in, so items of one
        // dataset share a single view.
        if (_viewSource != dataset) {
            _view = _view(dataset);
            _viewSource = dataset;
        }
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, _view, series, item,
                crosshairState, pass);
    }

    @Override
    public Range findDomainBounds(XYDataset dataset) {
        // Bounds are taken from the converted values, so the axes fit what is drawn in the display
        // units.
        return dataset == null ? null : super.findDomainBounds(_view(dataset));
    }

    @Override
    public Range findRangeBounds(XYDataset dataset) {
        return dataset == null ? null : super.findRangeBounds(_view(dataset));
    }
}
