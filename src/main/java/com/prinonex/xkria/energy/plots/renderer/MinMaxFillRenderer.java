/*
 * Draws a filled band between two depth curves on a JFreeChart XY plot, such as a minimum and a
 * maximum track. When drawPrimaryLineAsPath passes its guard for an XYSeriesCollection, it chooses
 * a builder by series type: ReferencePBSeries pairs are unwrapped to their PB_XYDataSeries, and
 * DataSeries pairs are read from the dataset. Each builder converts units and applies TVD and
 * datum shifts. It then walks the first series forward and the second series backward into one
 * GeneralPath, which is filled and then outlined. In the PetraBytes builder, only the first series
 * goes through the value, depth, formation and lithology filters, which share inherited state such
 * as the current formation, and a filtered last item hands off to _drawPath.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.ReferencePBSeries;
import com.prinonex.petrabytes.io.util.PB_FormationsCache;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.PB_LithologySegmentCache;
import com.prinonex.unitsystem.UOM;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * Min Max Fill Renderer to Draw min max fill on the plots.
 */
public class MinMaxFillRenderer extends DynamicUnitAndWellMDTVDRenderer {

	/**
	 * Scales one meter into the current Y unit, used to shift depths by the air gap and water
	 * depth; it stays 1.0 until a current Y unit is set.
	 */
	private double datamRatio = 1.0d;
	/**
	 * Per-render copies of air gap and water depth, rewritten at the start of each build and
	 * converted to measured depth in MD mode.
	 */
	private double tmpAirGap = 0.0d;
	private double tmpWaterDepth = 0.0d;
	private boolean ratioInitialized = false;
	/**
	 * Set to true before each series loop; while true, every X value is scaled by xRatio.
	 */
	boolean isDataSeries = true;
	boolean islineVisible = false;
	/**
	 * When null, the outline uses the paint of series 0.
	 */
	private Color borderLineColor;
	/**
	 * When null, the fill uses the paint of series 0.
	 */
	private Color fillColor;

	public MinMaxFillRenderer(boolean lines, boolean shapes) {
		super(lines, shapes);
	}

	public Color getBorderLineColor() {
		return borderLineColor;
	}

	public void setBorderLineColor(Color borderLineColor) {
		this.borderLineColor = borderLineColor;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * Builds the whole band from both series on each call that passes the guard, so one pass
	 * through here paints the complete polygon.
	 */
	@Override
	protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis,
			Rectangle2D dataArea) {

		// Goes on when item is 0, series is 0, or the dataset holds exactly two series; any other
		// call draws nothing.
		if (item != 0 && series != 0 && dataset.getSeriesCount() != 2) {
			return;
		}
		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

		XYSeries series1;

		XYSeries series2;

		// Series 0 and 1 are read by index, so the collection must hold at least two; any dataset
		// of another type draws nothing.
		if (dataset instanceof XYSeriesCollection) {
			XYSeriesCollection collection = (XYSeriesCollection) dataset;
			series1 = collection.getSeries(0);
			series2 = collection.getSeries(1);
			// ReferencePBSeries is tested first, and a mixed pair that matches neither branch
			// draws nothing.
			if (series1 instanceof ReferencePBSeries && series2 instanceof ReferencePBSeries) {
				PB_XYDataSeries s1 = (PB_XYDataSeries) ((ReferencePBSeries) series1).getReferenceForOriginalData().get();
				PB_XYDataSeries s2 = (PB_XYDataSeries) ((ReferencePBSeries) series2).getReferenceForOriginalData().get();
				_renderDataSeries(s1, s2, state, pass, dataset, series, domainAxis, dataArea, xAxisLocation, rangeAxis, yAxisLocation, g2);
			} else if (series1 instanceof DataSeries && series2 instanceof DataSeries) {
				_renderDataSeries(series1, series2, dataset, series, domainAxis, dataArea, xAxisLocation, rangeAxis, yAxisLocation, g2);
			}
		}
	}

	/**
	 * Runs the first series forward through the filters and the second series backward without
	 * them, so the polygon's edge goes down one curve and back up the other.
	 */
	private void _renderDataSeries(PB_XYDataSeries series1, PB_XYDataSeries series2, XYItemRendererState state, int pass, XYDataset dataset, int series, ValueAxis domainAxis,
			Rectangle2D dataArea, RectangleEdge xAxisLocation, ValueAxis rangeAxis, RectangleEdge yAxisLocation, Graphics2D g2) {
		UOM yUOM = null;
		UOM xUOM = null;

		PB_XYDataSeries ds1 = series1;
		PB_XYDataSeries ds2 = series2;

		GeneralPath gp = new GeneralPath();

		// Reset from the well on every build, so a previous MD conversion is never applied twice.
		tmpAirGap = getAirGap();
		tmpWaterDepth = getWaterdepth();
		// In MD mode the air gap becomes its measured depth, and the water depth becomes the MD
		// length between the air gap and the air gap plus water depth.
		if (getRendererMode() == WellAttributes.MD_MODE && getWpe() != null) {
			tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
			tmpAirGap = getWpe().getMD(tmpAirGap);
		}

		calculatedSampling = Double.NaN;

		yUOM = ds1.getYunits();
		xUOM = ds1.getXunits();

		String currentYUnit = getCurrentYUnit();
		String currentSeriesUnit = getCurrentSeriesUnit(0);

		// Ratios map one source unit to the target. For depths stored in m and shown in ft, yRatio
		// is about 3.281, meterRatio is 1 and datamRatio is about 3.281. Without a current Y unit,
		// the ratios keep their previous values.
		if (currentYUnit != null) {
			String yUnitSymbol = null;
			yUnitSymbol = yUOM.getCurrentUnitSymbol();
			yRatio = yUOM.convert(1.0, yUnitSymbol, currentYUnit);
			meterRatio = yUOM.convert(1.0, yUnitSymbol, "m");
			datamRatio = yUOM.convert(1.0, "m", currentYUnit);
			calculatedSampling = yUOM.convert(calculatedSampling, yUnitSymbol, currentYUnit);
		}

		// xRatio scales the curve values into the unit of display series 0.
		if (currentSeriesUnit != null) {
			String xUnitSymbol = null;
			xUnitSymbol = xUOM.getCurrentUnitSymbol();
			xRatio = xUOM.convert(1.0, xUnitSymbol, currentSeriesUnit);
		}

		// Names PP (in any case), interpretedPP and bitSize turn on scatterPlot, and bitSize also
		// turns on ignoreGaps; this method never clears either flag.
		String key = ds1.getName().toString().trim();
		if (key.toUpperCase().equals("PP") || key.equals("interpretedPP") || key.equals("bitSize")) {
			scatterPlot = true;
			if (key.equals("bitSize")) {
				ignoreGaps = true;
			}
		}
		isDataSeries = true;
		boolean pointMoved = false;

		// Items are visited in stored order, and only points that pass every filter are added to
		// the path.
		for (int i = 0; i < ds1.getItemCount(); i++) {
			final int item = i;
			double x1 = ds1.getX(item);
			double y1 = ds1.getY(item);

			// The import null sentinel is turned into NaN so that it cannot show up as a real
			// value.
			ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
			if (instance.isNullValue(x1)) {
				x1 = Double.NaN;
			}

			if (isDataSeries)
				x1 = x1 * xRatio;

			// The depth in meters is taken before the unit scaling, TVD and datum shifts, because
			// formation and lithology lookups work in stored meters.
			double y1_meter = y1 * meterRatio;
			y1 = y1 * yRatio;
			// All filter flags are cleared for each item and rebuilt from the descriptors, so a
			// filter that is disabled between items takes effect right away.
			xFilterEnabled = false;
			yFilterEnabled = false;
			formationFilterEnabled = false;
			lithologyFilterEnabled = false;
			lithologySelected = false;
			formaitonSelected = false;
			if (dataFilteEncapsulator != null) {
				if (yUOM != null) {
					// The depth filter bounds are converted into the current Y unit and are
					// compared later with the shifted depth.
					DataFilterDescriptor depthDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory("Measured Depth");
					if (depthDescriptor != null && depthDescriptor.isEnabled()) {
						minYValue = depthDescriptor.getMinValue();
						minYValue = yUOM.convert(minYValue, depthDescriptor.getUnitString(), getCurrentYUnit());
						maxYValue = depthDescriptor.getMaxValue();
						maxYValue = yUOM.convert(maxYValue, depthDescriptor.getUnitString(), getCurrentYUnit());
						yFilterEnabled = true;
					}
					formationsDescriptor = dataFilteEncapsulator.getDescriptorForName("Formations");
					if (formationsDescriptor != null && formationsDescriptor.isEnabled()) {
						formationFilterEnabled = true;

					}
					lithologyDescriptor = dataFilteEncapsulator.getDescriptorForName("Lithology");
					if (lithologyDescriptor != null && lithologyDescriptor.isEnabled()) {
						lithologyFilterEnabled = true;
						// The new lithology path loads the whole lithology series once per item
						// while the filter is on.
						if (isNewLithImpl) {
							String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
							lithologySeries = PB_LithologyHandler.getInstance(getWellID(), getWellboreID()).getLithologySeries(projectName, getWellID(), getWellboreID());
							if (lithologySeries != null) {
								lithYArray = lithologySeries.getYArray();
								// Converts one meter into the lithology series' own depth unit, so
								// y1_meter times this ratio gives a lookup depth in that unit.
								lithDepthRatio = lithologySeries.getYunits().convert(1.0, "m", lithologySeries.getYunits().getCurrentUnitSymbol());
							}
						}
					}
				}
				if (xUOM != null) {
					// The value filter is found by the X unit's category and converted to the unit
					// of the series index passed in, not index 0.
					DataFilterDescriptor xDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory(xUOM.getCategory());
					if (xDescriptor != null && xDescriptor.isEnabled()) {
						minXValue = xDescriptor.getMinValue();
						minXValue = xUOM.convert(minXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
						maxXValue = xDescriptor.getMaxValue();
						maxXValue = xUOM.convert(maxXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
						xFilterEnabled = true;
					}
				}
			}
			// apply filtering based on the selection:

			XYLineAndShapeRenderer.State s = (XYLineAndShapeRenderer.State) state;

			// A point outside the range is skipped, and the remaining points still form gp.
			// _drawPath runs only when this is the last item.
			if (xFilterEnabled && (x1 < minXValue || x1 > maxXValue)) {
				// Only when the filtered point is the renderer state's last item does _drawPath
				// run; every other filtered point is simply left out of the path.
				if (item == s.getLastItemIndex()) {
					isLineDisplayed = true;
					_drawPath(item, series, g2, pass, s, dataset);
				}
				continue;
			}

			// TVD conversion happens after unit scaling, so getTVD gets and returns the current Y
			// unit.
			if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
				double tvd = getWpe().getTVD(y1, getCurrentYUnit(), getCurrentYUnit());
				y1 = tvd;
			}
			// TODO : To consider WD for cost domain.
			if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
				if (getDatum() == 1) {
					y1 = y1 - (tmpAirGap * datamRatio);
				} else if (getDatum() == 3) {
					y1 = y1 - ((tmpAirGap + tmpWaterDepth) * datamRatio);
				}
			} else {
				if (getDatum() == 2) {
					y1 = y1 - (tmpAirGap * datamRatio);
				}
			}

			// A negative shifted depth is skipped when skipping is on.
			if (y1 < 0 && isSkipNegativeDepth()) {
				continue;
			}

			// Bounds are compared after the TVD and datum shifts, so they apply to the depth as it
			// is drawn.
			if (yFilterEnabled && (y1 < minYValue || y1 > maxYValue)) {
				if (item == s.getLastItemIndex()) {
					isLineDisplayed = true;
					_drawPath(item, series, g2, pass, s, dataset);
				}
				continue;
			}

			// The formation is cached across items and across calls in an inherited field, so
			// neighbouring samples inside one bed avoid a cache lookup.
			if (formationFilterEnabled) {
				boolean formationChanged = false;
				if (currentFormation == null) {
					currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(y1_meter);
					formationChanged = true;
				} else {
					double topMD_meter = currentFormation.getMdTopSample().getDoubleValue();
					double thikness_meter = currentFormation.getThicknessBed().getDoubleValue();
					double bottom = topMD_meter + thikness_meter;
					// A new lookup happens only when the depth leaves the cached bed from top to
					// top plus thickness, both in meters.
					if (y1_meter < topMD_meter || y1_meter > bottom) {
						currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(y1_meter);
						formationChanged = true;
					}
				}
				if (currentFormation == null) {
					formaitonSelected = false;
				} else {
					// Selection is checked again after a bed change, or while the bed is
					// unselected, in case the selection list has changed.
					if (formationChanged || !formaitonSelected) {
						String name = currentFormation.getName();
						ArrayList<String> selectedItems = formationsDescriptor.getSelectedItems();
						if (selectedItems != null && selectedItems.contains(name))
							formaitonSelected = true;
						else
							formaitonSelected = false;
					}
				}

				if (!formaitonSelected) {
					if (item == s.getLastItemIndex()) {
						isLineDisplayed = true;
						_drawPath(item, series, g2, pass, s, dataset);
					}
					continue;
				}

			} else if (lithologyFilterEnabled) {
				if (!isNewLithImpl) {
					boolean lithSegmentChanged = false;
					if (currentLithSegment == null) {
						currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(y1_meter);
						lithSegmentChanged = true;
					} else {
						double starty_meter = currentLithSegment.getY1();
						double endy_meter = currentLithSegment.getY2();

						if (y1_meter < starty_meter || y1_meter > endy_meter) {
							currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(y1_meter);
							lithSegmentChanged = true;
						}
					}

					// With no segment at this depth, the point counts as unselected and is
					// skipped.
					if (currentLithSegment == null) {
						lithologySelected = false;
					} else {
						// Lithology codes are matched as decimal strings against the selected
						// items.
						if (lithSegmentChanged || !lithologySelected) {
							int lithCode = currentLithSegment.getLithCode();
							ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();
							if (selectedItems != null && selectedItems.contains(String.valueOf(lithCode))) {
								lithologySelected = true;
							} else {
								lithologySelected = false;
							}
						}
					}
				} else {
					// If the lithology series or its depth array is missing, lithologySelected
					// stays false from the reset above, so every point is skipped.
					if (lithologySeries != null && lithYArray != null) {
						double lithdepth = y1_meter * lithDepthRatio;
						// Takes the stored code at this depth without interpolation, using
						// lithologyGapInterval; NaN means no code was found, and the point is
						// skipped.
						double lithCode = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithologySeries, lithYArray, lithdepth, lithologyGapInterval);
						lithologySelected = false;
						if (!Double.isNaN(lithCode)) {
							ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();
							if (selectedItems != null && selectedItems.contains(String.valueOf((int) lithCode))) {
								lithologySelected = true;
							} else {
								lithologySelected = false;
							}
						}
					}
				}
				if (!lithologySelected) {
					if (item == s.getLastItemIndex()) {
						isLineDisplayed = true;
						_drawPath(item, series, g2, pass, s, dataset);
					}
					continue;
				}
			}

			// Points are mapped to screen space before they go into the path, so the fill follows
			// the axes' current ranges and edges.
			double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
			double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);

			// The first kept point starts the path; every later one adds a straight segment.
			if (!pointMoved) {
				gp.moveTo(transX1, transY1);
				pointMoved = true;
			} else {
				gp.lineTo(transX1, transY1);
			}
		}

		// Plot second series points in reverse order to close the fill
		// polygon.

		calculatedSampling = Double.NaN;

		// Ratios are worked out again from the second series' own units, overwriting the fields
		// set for the first series.
		yUOM = ds2.getYunits();
		xUOM = ds2.getXunits();

		currentYUnit = getCurrentYUnit();
		currentSeriesUnit = getCurrentSeriesUnit(1);

		if (currentYUnit != null) {
			String yUnitSymbol = null;
			yUnitSymbol = yUOM.getCurrentUnitSymbol();
			yRatio = yUOM.convert(1.0, yUnitSymbol, currentYUnit);
			meterRatio = yUOM.convert(1.0, yUnitSymbol, "m");
			datamRatio = yUOM.convert(1.0, "m", currentYUnit);
			calculatedSampling = yUOM.convert(calculatedSampling, yUnitSymbol, currentYUnit);
		}

		if (currentSeriesUnit != null) {
			String xUnitSymbol = null;
			xUnitSymbol = xUOM.getCurrentUnitSymbol();
			xRatio = xUOM.convert(1.0, xUnitSymbol, currentSeriesUnit);
		}

		key = ds2.getName().toString().trim();
		if (key.toUpperCase().equals("PP") || key.equals("interpretedPP") || key.equals("bitSize")) {
			scatterPlot = true;
			if (key.equals("bitSize")) {
				ignoreGaps = true;
			}
		}
		isDataSeries = true;

		// Walking backward lets the polygon come back up the second curve; these points get no
		// null handling and no filters, only the negative-depth skip.
		for (int i = ds2.getItemCount() - 1; i >= 0; i--) {
			final int item = i;
			double x1 = ds2.getX(item);
			double y1 = ds2.getY(item);

			if (isDataSeries)
				x1 = x1 * xRatio;

			y1 = y1 * yRatio;

			if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
				double tvd = getWpe().getTVD(y1, getCurrentYUnit(), getCurrentYUnit());
				y1 = tvd;
			}

			if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
				if (getDatum() == 1) {
					y1 = y1 - (tmpAirGap * datamRatio);
				} else if (getDatum() == 3) {
					y1 = y1 - ((tmpAirGap + tmpWaterDepth) * datamRatio);
				}
			} else {
				if (getDatum() == 2) {
					y1 = y1 - (tmpAirGap * datamRatio);
				}
			}

			if (y1 < 0 && isSkipNegativeDepth()) {
				continue;
			}

			double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
			double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);

			// pointMoved carries over from the first loop, so the last kept first-series point
			// joins the deepest kept second-series point.
			if (!pointMoved) {
				gp.moveTo(transX1, transY1);
				pointMoved = true;
			} else {
				gp.lineTo(transX1, transY1);
			}
		}
		// This local hides the field and holds the fill color first.
		Color borderLineColor = getFillColor();
		if (borderLineColor != null) {
			g2.setPaint(borderLineColor);
		} else {
			g2.setPaint(getSeriesPaint(0));
		}
		// fill closes the open path on its own, joining the last point back to the first.
		g2.fill(gp);

		borderLineColor = getBorderLineColor();
		if (borderLineColor != null) {
			g2.setPaint(borderLineColor);
		} else {
			g2.setPaint(getSeriesPaint(0));
		}
		// The outline is drawn after the fill so it stays on top; draw does not close the path, so
		// the edge between the two curves' first points is not stroked.
		g2.draw(gp);
	}

	/**
	 * Same polygon build for DataSeries pairs. Values come from the dataset at series 0 and 1,
	 * while item counts come from ds1 and ds2. No filtering is done here.
	 */
	private void _renderDataSeries(XYSeries series1, XYSeries series2, XYDataset dataset, int series, ValueAxis domainAxis, Rectangle2D dataArea, RectangleEdge xAxisLocation, ValueAxis rangeAxis,
			RectangleEdge yAxisLocation, Graphics2D g2) {

		// Checked again here so that the casts below cannot fail.
		if (series1 instanceof DataSeries && series2 instanceof DataSeries) {
			UOM yUOM = null;
			UOM xUOM = null;

			DataSeries ds1 = (DataSeries) series1;
			DataSeries ds2 = (DataSeries) series2;

			GeneralPath gp = new GeneralPath();

			tmpAirGap = getAirGap();
			tmpWaterDepth = getWaterdepth();
			if (getRendererMode() == WellAttributes.MD_MODE && getWpe() != null) {
				tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
				tmpAirGap = getWpe().getMD(tmpAirGap);
			}

			// If data series sampling is calculated :
			useDataSeriseSampling = !ds1.isPointCloud() && !Double.isNaN(ds1.getCalculatedSampling());
			// Sampling is taken from the series only if it is not a point cloud and has a computed
			// value; otherwise it is NaN.
			if (useDataSeriseSampling) {
				calculatedSampling = ds1.getCalculatedSampling();
			} else {
				calculatedSampling = Double.NaN;
			}

			yUOM = ds1.getYunits();
			xUOM = ds1.getXunits();

			String currentYUnit = getCurrentYUnit();
			String currentSeriesUnit = getCurrentSeriesUnit(0);

			if (currentYUnit != null) {
				String yUnitSymbol = null;
				yUnitSymbol = yUOM.getCurrentUnitSymbol();
				yRatio = yUOM.convert(1.0, yUnitSymbol, currentYUnit);
				meterRatio = yUOM.convert(1.0, yUnitSymbol, "m");
				datamRatio = yUOM.convert(1.0, "m", currentYUnit);
				calculatedSampling = yUOM.convert(calculatedSampling, yUnitSymbol, currentYUnit);
			}

			if (currentSeriesUnit != null) {
				String xUnitSymbol = null;
				xUnitSymbol = xUOM.getCurrentUnitSymbol();
				xRatio = xUOM.convert(1.0, xUnitSymbol, currentSeriesUnit);
			}

			// The name test uses the series key here, while the PetraBytes builder uses getName.
			String key = ds1.getKey().toString().trim();
			if (key.toUpperCase().equals("PP") || key.equals("interpretedPP") || key.equals("bitSize")) {
				scatterPlot = true;
				if (key.equals("bitSize")) {
					ignoreGaps = true;
				}
			}
			isDataSeries = true;
			boolean pointMoved = false;

			// Only the X null sentinel is handled in this loop; depth, value, formation and
			// lithology filters are not applied.
			for (int i = 0; i < ds1.getItemCount(); i++) {
				final int item = i;
				double x1 = dataset.getXValue(0, item);
				double y1 = dataset.getYValue(0, item);

				ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
				if (instance.isNullValue(x1)) {
					x1 = Double.NaN;
				}

				if (isDataSeries)
					x1 = x1 * xRatio;

				double y1_meter = y1 * meterRatio;
				y1 = y1 * yRatio;
				if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null)
					y1 = getWpe().getTVD(y1, getCurrentYUnit(), getCurrentYUnit());

				// TODO : To consider WD for cost domain.
				if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
					if (getDatum() == 1) {
						y1 = y1 - (tmpAirGap * datamRatio);
					} else if (getDatum() == 3) {
						y1 = y1 - ((tmpAirGap + tmpWaterDepth) * datamRatio);
					}
				} else {
					if (getDatum() == 2) {
						y1 = y1 - (tmpAirGap * datamRatio);
					}
				}

				// Negative shifted depths are dropped only while skipping is on; otherwise they
				// are drawn above the datum.
				if (y1 < 0 && isSkipNegativeDepth()) {
					continue;
				}

				double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
				double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);

				if (!pointMoved) {
					gp.moveTo(transX1, transY1);
					pointMoved = true;
				} else {
					gp.lineTo(transX1, transY1);
				}
			}

			// Plot second series points in reverse order to close the fill
			// polygon.

			// If data series sampling is calculated :
			useDataSeriseSampling = !ds2.isPointCloud() && !Double.isNaN(ds2.getCalculatedSampling());
			// The second series' sampling replaces the first series' value in the shared field.
			if (useDataSeriseSampling) {
				calculatedSampling = ds2.getCalculatedSampling();
			} else {
				calculatedSampling = Double.NaN;
			}

			yUOM = ds2.getYunits();
			xUOM = ds2.getXunits();

			currentYUnit = getCurrentYUnit();
			currentSeriesUnit = getCurrentSeriesUnit(1);

			if (currentYUnit != null) {
				String yUnitSymbol = null;
				yUnitSymbol = yUOM.getCurrentUnitSymbol();
				yRatio = yUOM.convert(1.0, yUnitSymbol, currentYUnit);
				meterRatio = yUOM.convert(1.0, yUnitSymbol, "m");
				datamRatio = yUOM.convert(1.0, "m", currentYUnit);
				calculatedSampling = yUOM.convert(calculatedSampling, yUnitSymbol, currentYUnit);
			}

			if (currentSeriesUnit != null) {
				String xUnitSymbol = null;
				xUnitSymbol = xUOM.getCurrentUnitSymbol();
				xRatio = xUOM.convert(1.0, xUnitSymbol, currentSeriesUnit);
			}

			key = ds2.getKey().toString().trim();
			if (key.toUpperCase().equals("PP") || key.equals("interpretedPP") || key.equals("bitSize")) {
				scatterPlot = true;
				if (key.equals("bitSize")) {
					ignoreGaps = true;
				}
			}
			isDataSeries = true;

			// Reads dataset series 1 from its last item back to the first one, so the polygon can
			// close.
			for (int i = ds2.getItemCount() - 1; i >= 0; i--) {

				final int item = i;
				double x1 = dataset.getXValue(1, item);
				double y1 = dataset.getYValue(1, item);

				if (isDataSeries)
					x1 = x1 * xRatio;

				y1 = y1 * yRatio;
				if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null)
					y1 = getWpe().getTVD(y1, getCurrentYUnit(), getCurrentYUnit());

				// TODO : To consider WD for cost domain.
				if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
					if (getDatum() == 1) {
						y1 = y1 - (tmpAirGap * datamRatio);
					} else if (getDatum() == 3) {
						y1 = y1 - ((tmpAirGap + tmpWaterDepth) * datamRatio);
					}
				} else {
					if (getDatum() == 2) {
						y1 = y1 - (tmpAirGap * datamRatio);
					}
				}

				if (y1 < 0 && isSkipNegativeDepth()) {
					continue;
				}

				double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
				double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);

				if (!pointMoved) {
					gp.moveTo(transX1, transY1);
					pointMoved = true;
				} else {
					gp.lineTo(transX1, transY1);
				}
			}
			// Same fill-then-outline order and fallbacks as the PetraBytes builder.
			Color borderLineColor = getFillColor();
			if (borderLineColor != null) {
				g2.setPaint(borderLineColor);
			} else {
				g2.setPaint(getSeriesPaint(0));
			}
			g2.fill(gp);

			borderLineColor = getBorderLineColor();
			if (borderLineColor != null) {
				g2.setPaint(borderLineColor);
			} else {
				g2.setPaint(getSeriesPaint(0));
			}
			g2.draw(gp);
		}
	}

	/**
	 * Finishes the renderer's first pass when the last item is filtered out, using the state's
	 * series path rather than the fill polygon.
	 */
	private void _drawPath(final int item, int series, Graphics2D g2, int pass, XYLineAndShapeRenderer.State s, XYDataset dataset) {
		// Turns on shapes for the series when no line was shown and more than two items went by;
		// notify is cleared around the change and then set back to true.
		if (!isLineDisplayed && item > 1 && autoEnableShape) {
			notify = false;
			setSeriesShapesVisible(series, true);
			notify = true;
		}
		// Cleared so that the next filtered last item starts from no line shown.
		isLineDisplayed = false;
		// Draws from s.seriesPath, which this class never fills; it only reads it.
		drawFirstPassShape(g2, pass, series, item, s.seriesPath);
		ratioInitialized = false;
		// Prints pointIndex against the item index and the series key only while the debug flag is
		// on.
		if (isDebugFlag())
			System.out.println("DEBUG:: Total Same Pixel Points are : " + pointIndex + " Out of " + item + "  In " + dataset.getSeriesKey(series).toString());
	}
}
