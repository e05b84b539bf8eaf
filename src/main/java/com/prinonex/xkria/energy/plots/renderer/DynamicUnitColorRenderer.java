/*
 * Fills the strip between each pair of data points with a two-colour gradient, taking its colours
 * from a parallel list of values mapped through a shared colour scale. JFreeChart calls
 * drawPrimaryLineAsPath for every item, but the work waits for the last item, when _methodGradient
 * walks the whole series at once. On its first run it derives unit conversion ratios from the
 * series units and keeps them until setRatioInitialized(false) is called. Each depth is scaled,
 * optionally converted to TVD and shifted by the datum before it is mapped to screen space.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.colorpack.util.ColorConvertFor2Dplot;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.TimePeriodValuesExt;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.unitsystem.UOM;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * Renderer that fills consecutive pairs of points with a colour gradient
 * taken from the assigned colour values.
 */
public class DynamicUnitColorRenderer extends DynamicUnitAndWellMDTVDRenderer {

	/**
	 * Multiplier from the series' own y unit to the current display unit; stays 1.0 when no
	 * current y unit is known, and applies to every depth before the TVD and datum adjustments.
	 */
	protected double yRatio = 1.00;
	/**
	 * Multiplier from the series' x unit to the current series unit; applied only while
	 * isDataSeries is true.
	 */
	protected double xRatio = 1.00;
	/**
	 * Guards the one-time ratio calculation in _methodGradient; setting it back to false makes the
	 * next paint recompute yRatio, xRatio and datamRatio.
	 */
	private boolean ratioInitialized = false;
	/**
	 * Set to true when the ratios come from an XYSeriesCollection and to false for a
	 * TimePeriodValuesCollection; it decides whether x values are scaled.
	 */
	boolean isDataSeries = true;
	boolean islineVisible = false;
	// Conversion ratio from metres to the current depth unit.
	private double datamRatio = 1.0;
	/**
	 * Air gap and water depth are reread from their getters at the start of every gradient paint
	 * and are multiplied by datamRatio when applied.
	 */
	private double tmpAirGap = 0;
	private double tmpWaterDepth = 0;

	private int lastXPixel = Integer.MIN_VALUE;
	private int lastYPixel = Integer.MIN_VALUE;
	private int pointIndex = 0;
	private boolean isLineDisplayed = false;
	private boolean notify = true;

	@Override
	public boolean isScatterPlot() {
		return scatterPlot;
	}

	@Override
	public void setScatterPlot(boolean scatterPlot) {
		this.scatterPlot = scatterPlot;
	}

	private boolean scatterPlot = false;

	private boolean useDataSeriseSampling = false;
	private double calculatedSampling = Double.NaN;

	/**
	 * @return the yRatio
	 */
	@Override
	public double getyRatio() {
		return yRatio;
	}

	/**
	 * @param yRatio
	 * 
	 */
	@Override
	public void setyRatio(double yRatio) {
		this.yRatio = yRatio;
	}

	/**
	 * @return the xRatio
	 */
	@Override
	public double getxRatio() {
		return xRatio;
	}

	/**
	 * @param xRatio
	 */
	@Override
	public void setxRatio(double xRatio) {
		this.xRatio = xRatio;
	}

	/**
	 * @return the ratioInitialized
	 */
	@Override
	public boolean isRatioInitialized() {
		return ratioInitialized;
	}

	/**
	 * @param ratioInitialized
	 */
	@Override
	public void setRatioInitialized(boolean ratioInitialized) {
		this.ratioInitialized = ratioInitialized;
	}

	/**
	 * Construct a DynamicUnitColorRenderer.
	 * 
	 * @param lines
	 *            draw lines?
	 * @param shapes
	 *            draw shapes?
	 */
	public DynamicUnitColorRenderer(boolean lines, boolean shapes) {
		super(lines, shapes);
	}

	/**
	 * Construct a DynamicUnitColorRenderer.
	 */
	public DynamicUnitColorRenderer() {
		super();
	}

	/**
	 * Value to check if this render is used for Interval like in casing
	 */
	private boolean isIntervalRenderer = false;
	private boolean isDDRPlot = false;

	/**
	 * @return the isIntervalRenderer
	 */
	@Override
	public boolean isIsIntervalRenderer() {
		return isIntervalRenderer;
	}

	/**
	 * @param isIntervalRenderer the isIntervalRenderer to set
	 */
	@Override
	public void setIsIntervalRenderer(boolean isIntervalRenderer) {
		this.isIntervalRenderer = isIntervalRenderer;
	}

	/**
	 * @return the isDDRPlot
	 */
	@Override
	public boolean isIsDDRPlot() {
		return isDDRPlot;
	}

	/**
	 * @param isDDRPlot the isDDRPlot to set
	 */
	@Override
	public void setIsDDRPlot(boolean isDDRPlot) {
		this.isDDRPlot = isDDRPlot;
	}

	/**
	 * Colour-scale values in dataset item order; entries i and i+1 colour the two ends of the
	 * strip drawn for points i and i+1.
	 */
	private ArrayList<Double> colorValue;

	public void setColorValue(ArrayList<Double> colorValue) {
		this.colorValue = colorValue;
	}

	/**
	 * Replaces path-based line drawing with the gradient fill; every item is forwarded, and
	 * _methodGradient ignores all but the last.
	 */
	@Override
	protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset,
			int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {

		_methodGradient(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, series, item, pass);

	}

	public void _methodGradient(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, XYPlot plot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, int pass) {

		TimePeriodValuesCollection coll = (TimePeriodValuesCollection) dataset;
		int numPoints = coll.getSeries(0).getItemCount();
		// The last-item test counts the items in series 0, whichever series is being drawn; with 5
		// items only item 4 goes on.
		if ((dataset.getItemCount(0)) - 1 != item) {
			// only the last item is processed, as the gradient needs
			// access to the data of all points
			return;
		}

		double y1 = Double.NaN;
		double y0 = Double.NaN;
		double x1 = Double.NaN;
		double x0 = Double.NaN;

		// convert(1.0, from, to) gives the factor for one unit, so a factor of 2 turns a stored
		// depth of 100 into 200; datamRatio is the same factor taken from metres and scales the
		// air gap and water depth.
		if (!ratioInitialized) {
			if (dataset instanceof XYSeriesCollection) {
				DataSeries ds = (DataSeries) ((XYSeriesCollection) dataset).getSeries(series);
				UOM yUOM = ds.getYunits();
				UOM xUOM = ds.getXunits();

				String currentYUnit = getCurrentYUnit();
				String currentSeriesUnit = getCurrentSeriesUnit(series);
				// Ratio for y axis
				if (currentYUnit != null) {
					String yUnitSymbol = null;
					yUnitSymbol = yUOM.getCurrentUnitSymbol();
					yRatio = yUOM.convert(1.0, yUnitSymbol, currentYUnit);

					datamRatio = yUOM.convert(1.0, "m", currentYUnit);
				}
				// Ratio for x axis
				if (currentSeriesUnit != null) {
					String xUnitSymbol = null;
					xUnitSymbol = xUOM.getCurrentUnitSymbol();
					xRatio = xUOM.convert(1.0, xUnitSymbol, currentSeriesUnit);
				}
				isDataSeries = true;
			} else if (dataset instanceof TimePeriodValuesCollection) {
				TimePeriodValuesExt ds = (TimePeriodValuesExt) ((TimePeriodValuesCollection) dataset).getSeries(series);
				UOM yUOM = ds.getYunits();

				String currentYUnit = getCurrentYUnit();

				// Ratio for y axis
				if (currentYUnit != null) {
					String yUnitSymbol = null;
					yUnitSymbol = yUOM.getCurrentUnitSymbol();
					yRatio = yUOM.convert(1.0, yUnitSymbol, currentYUnit);

					datamRatio = yUOM.convert(1.0, "m", currentYUnit);
				}
				this.isDataSeries = false;
			}
			ratioInitialized = true;
		}
		final int seriesIndex = series;
		// When the plot is not sending change notifications nothing is painted, although the
		// ratios may already have been computed above.
		if (!getPlot().isNotify()) {
			return;
		}
		// get the data points.
		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
		int n = numPoints;
		tmpAirGap = getAirGapMeters();
		tmpWaterDepth = getWaterdepthMeters();
		// Items are read two at a time: i is the end point (x1,y1) and i+1 is the start point
		// (x0,y0). With 5 items the pairs are (0,1) and (2,3), and the odd last item is never
		// drawn.
		for (int i = 0; i < n - 1; i += 2) {
			x1 = dataset.getXValue(series, i);
			y1 = dataset.getYValue(series, i);
			x0 = dataset.getXValue(series, i + 1);
			y0 = dataset.getYValue(series, i + 1);

			ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
			// Only x values are checked against the import null marker; a null x1 makes the pair
			// drop out at the NaN test below.
			if (instance.isNullValue(x1)) {
				x1 = Double.NaN;
			}
			if (instance.isNullValue(x0)) {
				x0 = Double.NaN;
			}

			if (isDataSeries) {
				x0 *= xRatio;
				x1 *= xRatio;
			}

			y0 *= yRatio;
			y1 *= yRatio;

			// if 1 value is null, skip this pair
			if (Double.isNaN(y1) || Double.isNaN(x1)) {
				continue;
			}

			// If its TVD mode, adjust the depth by the well path
			if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
				double tvd = getWpe().getTVD(y1, getCurrentYUnit(), getCurrentYUnit());
				y0 = getWpe().getTVD(y0, getCurrentYUnit(), getCurrentYUnit());
				y1 = tvd;
			}
			// Subtract airgap or water depth depending on the datum
			if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
				if (getDatum() == 1) {
					y1 -= (tmpAirGap * datamRatio);
					y0 -= (tmpAirGap * datamRatio);
				} else if (getDatum() == 3) {
					y0 -= ((tmpAirGap + tmpWaterDepth) * datamRatio);
					y1 -= ((tmpAirGap + tmpWaterDepth) * datamRatio);
				}
			} else {
				if (getDatum() == 2) {
					y0 -= (tmpAirGap * datamRatio);
					y1 -= (tmpAirGap * datamRatio);
				}
			}
			// translate data values to Java2D space
			double transX0 = domainAxis.valueToJava2D(x0, dataArea, xAxisLocation);
			double transY0 = rangeAxis.valueToJava2D(y0, dataArea, yAxisLocation);
			double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
			double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);
			// base points
			Point p00 = new Point((int) transX0, (int) transY0);
			Point p01 = new Point((int) transX0 + 1, (int) transY0 + 1);

			// The raw stored start value is read again, before scaling, TVD and datum shifts, so a
			// stored 0.0 skips the pair even when the adjusted depth is not zero.
			double yValue = dataset.getYValue(seriesIndex, i + 1);

			if (yValue != 0.0) {
				// yValue could also be 'NaN' so ok to redraw
				// draw from current points to next point
				Point p10 = new Point((int) transX1, (int) transY1);
				Point p11 = new Point((int) transX1 + 1, (int) transY1 + 1);

				GeneralPath generalPath = new GeneralPath();
				generalPath.moveTo(p00.x, p00.y);
				generalPath.lineTo(p01.x, p01.y);
				generalPath.lineTo(p11.x, p11.y + 2);
				generalPath.lineTo(p10.x, p10.y + 2);
				generalPath.closePath();
				double dColor1 = Double.NaN;
				double dColor2 = Double.NaN;
				Color color1 = null;
				Color color2 = null;
				// Only the low end of dColor1 and the high end of dColor2 are clamped to the
				// scale. If the list is shorter than the dataset, the exception is printed, one
				// colour stays NaN and the pair is left unfilled.
				try {
					dColor1 = colorValue.get(i).doubleValue();
					dColor2 = colorValue.get(i + 1).doubleValue();

					if (dColor1 < ColorConvertFor2Dplot.getLowScale(0)) {
						dColor1 = ColorConvertFor2Dplot.getLowScale(0);
					}
					if (dColor2 > ColorConvertFor2Dplot.getTopScale(0)) {
						dColor2 = ColorConvertFor2Dplot.getTopScale(0);
					}
				} catch (IndexOutOfBoundsException x) {
					x.printStackTrace();
				}
				if (!Double.isNaN(dColor1) && ColorConvertFor2Dplot.getColorRGBA(dColor1, 0) != null) {
					float[] colorarray = ColorConvertFor2Dplot.getColorRGBA(dColor1, 0);
					color1 = new Color(colorarray[0], colorarray[1], colorarray[2], colorarray[3]);
				}
				if (!Double.isNaN(dColor2) && ColorConvertFor2Dplot.getColorRGBA(dColor2, 0) != null) {
					float[] colorarray = ColorConvertFor2Dplot.getColorRGBA(dColor2, 0);
					color2 = new Color(colorarray[0], colorarray[1], colorarray[2], colorarray[3]);
				}
				// Both ends need a colour; the gradient runs from the start offset point p01 to
				// the end offset point p11.
				if (color1 != null && color2 != null) {
					GradientPaint primary = new GradientPaint(p01, color1, p11, color2);
					g2.setPaint(primary);
					g2.fill(generalPath);
				}
			}
		}

	}

	/**
	 * Left empty, so no shapes or other second-pass items are drawn over the gradient strips.
	 */
	@Override
	protected void drawSecondaryPass(Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item,
			ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, CrosshairState crosshairState,
			EntityCollection entities) {
		// no secondary pass is drawn
	}

}
