/*
 * Builds the JFreeChart depth-track plots and the HTML hover tooltips shown over them. Each public
 * getToolTip overload passes a panel point to _getToolTip. That method turns the point's y into an
 * axis depth, moves the range crosshair to it, maps TVD to MD when asked, and writes the depth
 * header. It then walks every dataset and sends each usable series to one of two
 * updateToolTipForDataseries overloads. Those overloads resample the series at that depth and pass
 * the value to _updateTooTipData, which appends one coloured line. The tooltip overloads are
 * synchronized on the single shared instance, so calls that reuse its one DecimalFormat run one at
 * a time.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.ReferencePBSeries;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.emw.calculation.EMWEquations;
import com.prinonex.xkria.energy.plots.renderer.Well_MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.util.CoreDepthUtil;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class XKria_Plot_Manager {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static XKria_Plot_Manager singleton = null;

	/**
	 * Keeps at most two fraction digits and drops trailing zeros, while "##" does not limit
	 * integer digits: 1234.567 prints as "1234.57" and 3.0 prints as "3".
	 */
	private DecimalFormat twoDecimalFormat = new DecimalFormat("##.##");

	public static XKria_Plot_Manager getInstance() {
		if (singleton == null) {

			singleton = new XKria_Plot_Manager();

		}
		return singleton;
	}
	
    /**
     * Fills and returns the caller's buffer without core-depth lines; a null event returns "" and
     * leaves the buffer unchanged.
     */
    public synchronized String getToolTip(MouseEvent e,StringBuffer toolTipBuffer , ChartPanel cp , boolean isTvd , String wellboreId) {
        if (e!= null) {
              Point pt = e.getPoint();
              _getToolTip(pt, cp,isTvd,false,false,wellboreId,toolTipBuffer);
              return toolTipBuffer.toString();
        }
        return "";
 }

	/**
	 * forCoreDepth labels the header "Core Depth" and adds a "Log Depth" line; isCoreDepth also
	 * applies the stored core shift to that second value.
	 */
	public synchronized String getToolTip(MouseEvent e,StringBuffer toolTipBuffer , ChartPanel cp , boolean isTvd,
			boolean isCoreDepth ,boolean forCoreDepth, String wellboreId) {
		if (e != null) {
			Point pt = e.getPoint();
			_getToolTip(pt, cp, isTvd, isCoreDepth,forCoreDepth, wellboreId ,toolTipBuffer);
			return toolTipBuffer.toString();
		}
		return "";
	}
	
	 /**
	  * Same as the event overload, for callers that already hold a panel point; a null point
	  * returns "".
	  */
	 public synchronized String getToolTip(Point p,StringBuffer toolTipBuffer , ChartPanel cp, boolean isTvd,String wellboreId) {
	        if (p!= null) {
	              _getToolTip(p, cp,isTvd,false,false,wellboreId,toolTipBuffer);
	              return toolTipBuffer.toString();
	        }
	        return "";
	 }

	/**
	 * The buffer is cleared and rebuilt on each call, so a caller may reuse one buffer across
	 * hovers.
	 */
	private void _getToolTip(Point pt, ChartPanel cp, boolean isTvd,
			boolean isCoreDepth,boolean forCoreDepth, String wellboreId , StringBuffer toolTipBuffer) {
		XYPlot xy = cp.getChart().getXYPlot();
		Rectangle2D dataArea = cp.getChartRenderingInfo().getPlotInfo().getDataArea();
		// Panel coordinates are mapped into Java2D space before java2DToValue, so the depth stays
		// correct when the chart is scaled inside the panel.
		Point2D p = cp.translateScreenToJava2D(pt);
		double depth = xy.getRangeAxis().java2DToValue(p.getY(), dataArea,
				xy.getRangeAxisEdge());
		// The notify flag makes the plot fire a change event, so the crosshair redraws at the
		// hovered depth.
		xy.setRangeCrosshairValue(depth,true);
		// Both values start as the raw axis value; without TVD mode or a core shift they are
		// reported unchanged.
		double md = depth;
		double cd = depth;
		// In TVD mode the axis shows TVD, but series are looked up by MD; if no well path exists
		// for the wellbore, the TVD value is used as MD.
		if (isTvd) {
			WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject
					.getInstance().getWellPathEncapsulator(wellboreId);
			if (wellPathEncapsulator != null) {
				md = wellPathEncapsulator.getMD(depth);
			}
		}

		String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance()
				.getMeasuredDepthUnit();
		toolTipBuffer.delete(0, toolTipBuffer.length());

		toolTipBuffer.append("<html><body bgcolor=white>");
		if (forCoreDepth) {
			toolTipBuffer.append("<b> Core Depth: ");
		} else {
			toolTipBuffer.append("<b> Depth: ");
		}
		// The header always shows the raw axis value (TVD in TVD mode), not the converted md.
		toolTipBuffer.append(twoDecimalFormat.format(depth));
		toolTipBuffer.append(" (");
		toolTipBuffer.append(measuredDepthUnit);
		toolTipBuffer.append(") ");
		if (forCoreDepth) {
			// The shift is looked up only when the chart's main renderer is an MDTVDGapRenderer,
			// keyed as "wellID_wellboreID", in the project's "Measured Depth" unit; otherwise Log
			// Depth equals Depth.
			if (isCoreDepth) {
				if (cp.getChart().getXYPlot().getRenderer() instanceof MDTVDGapRenderer) {
					MDTVDGapRenderer renderer = (MDTVDGapRenderer) cp.getChart().getXYPlot().getRenderer();
					String keyID = renderer.getWellID()+"_"+renderer.getWellboreID();
					PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
					UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");
					cd = CoreDepthUtil.getInstance().getCoreShift(keyID, cd, lengthUnitCategory.getUnitString());
				}
			}

			toolTipBuffer.append("<br>");
			 
			toolTipBuffer.append("<b> Log Depth: ");
			toolTipBuffer.append(twoDecimalFormat.format(cd));
			toolTipBuffer.append(" (");
			toolTipBuffer.append(measuredDepthUnit);
			toolTipBuffer.append(") ");
		}

		toolTipBuffer.append("</b><hr>");
		// Dataset i is paired with renderer i, and series index j is passed on so the line gets
		// that series' paint; datasets that are not XYSeriesCollections are skipped.
		for (int i = 0; i < xy.getDatasetCount(); i++) {
			XYDataset dataset = xy.getDataset(i);
			XYItemRenderer renderer = xy.getRenderer(i);
			if (dataset instanceof XYSeriesCollection) {
				XYSeriesCollection collection = (XYSeriesCollection) dataset;

				for (int j = 0; j < collection.getSeriesCount(); j++) {
					XYSeries series = collection.getSeries(j);
					// Reference series hold their source data through a WeakReference; if it has
					// been cleared, the series adds no tooltip line.
					if (series instanceof ReferencePBSeries) {
						ReferencePBSeries dataSeries = (ReferencePBSeries) series;
						WeakReference<PB_XYDataSeries> referenceForOriginalData = dataSeries.getReferenceForOriginalData();
						if (referenceForOriginalData != null
								&& referenceForOriginalData.get() != null) {
							PB_XYDataSeries dataSeries1 = referenceForOriginalData.get();
							updateToolTipForDataseries(toolTipBuffer, md,dataSeries1, j, renderer);
						}
					} else if (series instanceof ReferenceDataSeries) {
						ReferenceDataSeries dataSeries = (ReferenceDataSeries) series;
						WeakReference<DataSeries> referenceForOriginalData = dataSeries
								.getReferenceForOriginalData();
						if (referenceForOriginalData != null
								&& referenceForOriginalData.get() != null) {
							DataSeries dataSeries1 = referenceForOriginalData.get();
							updateToolTipForDataseries(toolTipBuffer,md, dataSeries1, j, renderer);
						}
					} else if (series instanceof DataSeries) {
						updateToolTipForDataseries(toolTipBuffer, md,(DataSeries) series, j, renderer);
					}
				}
			}
		}
		toolTipBuffer.append("</body></html>");
	
	}

	/**
	 * The md value arrives in the display MD unit and is converted into the series' y unit before
	 * resampling; for example, 3280.84 ft becomes about 1000 m for a metre-based series.
	 */
	private void updateToolTipForDataseries(StringBuffer toolTipBuffer,
			double depth, PB_XYDataSeries dataSeries, int serieseIndex,
			XYItemRenderer itemRenderer) {
		String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance()
				.getMeasuredDepthUnit();
		UOM yunits = dataSeries.getYunits();
		if (yunits != null
				&& !yunits.getCurrentUnitSymbol().equals(measuredDepthUnit)) {
			depth = yunits.convert(depth, measuredDepthUnit,
					yunits.getCurrentUnitSymbol());
		}
		double gapInterval = Double.NaN;

		// For a Well_MDTVDGapRenderer, a gap interval below 40 is tripled when the series' y unit
		// is not "m": 10 becomes 30, while 50 stays 50.
		if ((itemRenderer instanceof Well_MDTVDGapRenderer)) {
			Well_MDTVDGapRenderer dGapRenderer = (Well_MDTVDGapRenderer) itemRenderer;
			gapInterval = dGapRenderer.getGapInterval();
			if ((yunits != null)
					&& (!yunits.getCurrentUnitSymbol().equals("m"))
					&& (gapInterval < 40.0d)) {
				gapInterval = gapInterval * 3;
			}
		}
		double dataForMD;
		// A NaN interval means the renderer supplied none, so the resample call without an
		// interval is used.
		if (!Double.isNaN(gapInterval)) {
			dataForMD = DataSeriesResampleUtil.getDataForMD(dataSeries,
					dataSeries.getYArray(), Double.valueOf(depth).floatValue(),
					gapInterval);
		} else {
			dataForMD = DataSeriesResampleUtil.getDataForMD(dataSeries,
					dataSeries.getYArray(), Double.valueOf(depth).floatValue());
		}
		String seriesName = dataSeries.getName().trim();
		UOM xunits = dataSeries.getXunits();

		// Depth is passed on in series y units because the pressure conversions below need it.
		_updateTooTipData(itemRenderer, serieseIndex, toolTipBuffer,
				seriesName, xunits, dataForMD, yunits, depth);

	}

	/**
	 * Appends one line per series: a font tag in the series colour, optional well and wellbore
	 * names, the series name, and the value.
	 */
	private void _updateTooTipData(XYItemRenderer itemRenderer, int serieseIndex,
			StringBuffer toolTipBuffer, String seriesName, UOM xunits,
			double dataForMD, UOM yunits, double depth) {
		MDTVDGapRenderer dGapRenderer = null;

		if (itemRenderer instanceof MDTVDGapRenderer) {
			dGapRenderer = (MDTVDGapRenderer) itemRenderer;

		}

		Paint seriesPaint = itemRenderer.getSeriesPaint(serieseIndex);
		// A missing series paint falls back to black, so the font colour is always defined.
		Color c = seriesPaint == null ? Color.BLACK
				: (Color) seriesPaint;
		// The colour is written as rgb(r,g,b), for example rgb(255,0,0) for red.
		toolTipBuffer.append("<font color='rgb(");
		toolTipBuffer.append(c.getRed());
		toolTipBuffer.append(",");
		toolTipBuffer.append(c.getGreen());
		toolTipBuffer.append(",");
		toolTipBuffer.append(c.getBlue());
		toolTipBuffer.append(")");

		toolTipBuffer.append("'>");
		/**
		 * Add the well name and wellbore name
		 * */
		if (dGapRenderer != null) {
			if (dGapRenderer.getWellName() != null) {
				toolTipBuffer.append("Well : ");
				toolTipBuffer.append(dGapRenderer.getWellName());
				toolTipBuffer.append(", ");
			}
			if (dGapRenderer.getWellboreName() != null) {
				toolTipBuffer.append("Wellbore : ");
				toolTipBuffer.append(dGapRenderer.getWellboreName());
				toolTipBuffer.append(", ");
			}
		}

		toolTipBuffer.append(seriesName);
		toolTipBuffer.append(" : ");
		// The value is converted and given a unit only when the series has x units and the
		// renderer is a gap renderer; otherwise the raw resampled value is printed bare.
		if (xunits != null && dGapRenderer != null) {
			String currentSeriesUnit = dGapRenderer.getCurrentSeriesUnit(serieseIndex);

			PressureUpdatable pressrender = null;
			if (dGapRenderer instanceof PressureUpdatable) {
				pressrender = (PressureUpdatable) dGapRenderer;
			}

			// A NaN value skips conversion, and the line still shows an empty value with its unit.
			if (!Double.isNaN(dataForMD)) {
				// Rendering type 1 converts the depth to metres and the value to Pa, computes an
				// equivalent mud weight in kg/m3 from the renderer's air gap, datum and well path,
				// and then converts it to the display unit.
				if (pressrender != null
						&& pressrender.getRenderingType() == 1) {
					// first convert the value to Pa
					double yValueMeter = yunits.convert(depth,
							yunits.getCurrentUnitSymbol(), "m");
					dataForMD = yunits.convert(dataForMD,
							xunits.getCurrentUnitSymbol(), "Pa");
					dataForMD = EMWEquations.getInstance().getEMWForDatum(
							dataForMD, yValueMeter, dGapRenderer.getAirGap(),
							dGapRenderer.getDatum(), dGapRenderer.getWpe());
					dataForMD = yunits.convert(dataForMD, "kg/m3",
							currentSeriesUnit);
				} else if (pressrender != null
						&& pressrender.getRenderingType() == 2) {
					// first convert the value to Pa
					double yValueMeter = yunits.convert(depth,
							yunits.getCurrentUnitSymbol(), "m");
					dataForMD = yunits.convert(dataForMD,
							xunits.getCurrentUnitSymbol(), "Pa");
					dataForMD = EMWEquations.getInstance().getPressureGradient(
							dataForMD, yValueMeter, dGapRenderer.getAirGap(),
							dGapRenderer.getDatum(), dGapRenderer.getWpe());
					dataForMD = yunits.convert(dataForMD, "Pa/m",
							currentSeriesUnit);
				} else {
					dataForMD = xunits.convert(dataForMD,
							xunits.getCurrentUnitSymbol(), currentSeriesUnit);
				}
			}
			toolTipBuffer.append("<b>");
			if (!Double.isNaN(dataForMD)) {
				toolTipBuffer.append(twoDecimalFormat.format(dataForMD));
			}

			toolTipBuffer.append(" (");
			// A null display unit prints as empty parentheses rather than "null".
			toolTipBuffer.append(currentSeriesUnit != null ? currentSeriesUnit
					: "");
			toolTipBuffer.append(")</b>");
		} else {
			toolTipBuffer.append("<b>");
			if (!Double.isNaN(dataForMD)) {
				toolTipBuffer.append(twoDecimalFormat.format(dataForMD));
			}

			toolTipBuffer.append("</b>");
		}

		toolTipBuffer.append("</font><br>");
	
	}

	/**
	 * Differs from the other overload in these ways: depth stays a double, the gap-aware path
	 * calls getDataForMDValue, and the name comes from the series key.
	 */
	private void updateToolTipForDataseries(StringBuffer toolTipBuffer, double depth,
			DataSeries dataSeries, int serieseIndex, XYItemRenderer itemRenderer) {
		String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance()
				.getMeasuredDepthUnit();
		UOM yunits = dataSeries.getYunits();
		if (yunits != null
				&& !yunits.getCurrentUnitSymbol().equals(measuredDepthUnit)) {
			depth = yunits.convert(depth, measuredDepthUnit,
					yunits.getCurrentUnitSymbol());
		}
		double gapInterval = Double.NaN;

		if ((itemRenderer instanceof Well_MDTVDGapRenderer)) {
			Well_MDTVDGapRenderer dGapRenderer = (Well_MDTVDGapRenderer) itemRenderer;
			gapInterval = dGapRenderer.getGapInterval();
			if ((yunits != null)
					&& (!yunits.getCurrentUnitSymbol().equals("m"))
					&& (gapInterval < 40.0d)) {
				gapInterval = gapInterval * 3;
			}
		}
		double dataForMD;
		if (!Double.isNaN(gapInterval)) {
			dataForMD = DataSeriesResampleUtil.getDataForMDValue(dataSeries,
					dataSeries.getYArray(), depth, gapInterval);
		} else {
			dataForMD = DataSeriesResampleUtil.getDataForMD(dataSeries,
					dataSeries.getYArray(), depth);
		}
		String seriesName = dataSeries.getKey().toString().trim();
		UOM xunits = dataSeries.getXunits();

		_updateTooTipData(itemRenderer, serieseIndex, toolTipBuffer,seriesName,
				xunits, dataForMD, yunits, depth);

	}

	/**
	 * Domain zoom is off, so zooming on the panel only changes the depth range.
	 */
	public PorePressureOutputPanel createPorePressurePlot() {
		JFreeChart chart = createChart();
		PorePressureOutputPanel ppop = new PorePressureOutputPanel(chart);
		ppop.setDomainZoomable(false);

		return ppop;
	}

	/**
	 * Built like the pore-pressure panel from the same empty chart, with domain zoom disabled.
	 */
	public FracGradientResultPanel createFracGradientPlot() {
		JFreeChart chart = createChart();
		FracGradientResultPanel fracPanel = new FracGradientResultPanel(chart);
		fracPanel.setDomainZoomable(false);
		return fracPanel;
	}

	/**
	 * The caller supplies the four series already in the display units; each is wrapped in its own
	 * collection, plot, legend-less chart and panel.
	 */
	public ChartPanel[] createSurveyPlot(List<WellSurveyPoint> splist,
			XYSeries hDistSeries, XYSeries tvdSeries, XYSeries inclinationSeries,
			XYSeries azimuthSeries, String displayUnit,
			String inclinationDisplayUnit, String azimuthDisplayUnit) {
		XYSeriesCollection hdistdataset = new XYSeriesCollection();
		hdistdataset.addSeries(hDistSeries);

		XYSeriesCollection tvddataset = new XYSeriesCollection();
		tvddataset.addSeries(tvdSeries);

		XYSeriesCollection inclinationdataset = new XYSeriesCollection();
		inclinationdataset.addSeries(inclinationSeries);

		XYSeriesCollection azimuthdataset = new XYSeriesCollection();
		azimuthdataset.addSeries(azimuthSeries);

		NumberAxis mdAxis1 = new NumberAxis("MD (" + displayUnit + ")");
		NumberAxis mdAxis2 = new NumberAxis("MD (" + displayUnit + ")");

		mdAxis1.setInverted(true);

		NumberAxis hdistAxis = new NumberAxis("H-Dist (" + displayUnit + ")");
		NumberAxis tvdAxis = new NumberAxis("TVD (" + displayUnit + ")");
		NumberAxis incinationAxis = new NumberAxis("Inclination ("
				+ inclinationDisplayUnit + ")");
		NumberAxis azimuthAxis = new NumberAxis("Azimuth (" + azimuthDisplayUnit
				+ ")");

		// Inverting tvdAxis makes depth increase downward; all four plots use this one axis
		// instance as their range axis.
		tvdAxis.setInverted(true);
		// Each renderer styles only series 0, with no point shapes, a 2-pixel line and its own
		// colour, because each dataset holds one series.
		XYLineAndShapeRenderer xylinerenderer = new XYLineAndShapeRenderer();
		xylinerenderer.setSeriesShapesVisible(0, false); // hide
		xylinerenderer.setSeriesStroke(0, new BasicStroke(2.0f));
		xylinerenderer.setSeriesPaint(0, Color.red);

		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
		renderer2.setSeriesShapesVisible(0, false); // hide
		renderer2.setSeriesStroke(0, new BasicStroke(2.0f));
		renderer2.setSeriesPaint(0, Color.black);

		XYLineAndShapeRenderer renderer3 = new XYLineAndShapeRenderer();
		renderer3.setSeriesShapesVisible(0, false); // hide
		renderer3.setSeriesStroke(0, new BasicStroke(2.0f));
		renderer3.setSeriesPaint(0, Color.magenta);

		XYLineAndShapeRenderer renderer4 = new XYLineAndShapeRenderer();
		renderer4.setSeriesShapesVisible(0, false); // hide
		renderer4.setSeriesStroke(0, new BasicStroke(2.0f));
		renderer4.setSeriesPaint(0, Color.blue);

		XYPlot hdistplot = new XYPlot(hdistdataset, hdistAxis, tvdAxis,
				xylinerenderer);
		// This plot graphs TVD against MD, using the non-inverted mdAxis2 as its domain.
		XYPlot tvdplot = new XYPlot(tvddataset, mdAxis2, tvdAxis, renderer2);
		
		// setUpperBound fixes the range and turns off auto-range, so inclination spans 0 to 90 and
		// azimuth below spans 0 to 360.
		incinationAxis.setUpperBound(90);
		XYPlot inclinationplot = new XYPlot(inclinationdataset, incinationAxis,
				tvdAxis, renderer3);
		
		azimuthAxis.setUpperBound(360);
		XYPlot azimuthplot = new XYPlot(azimuthdataset, azimuthAxis, tvdAxis,
				renderer4);

		JFreeChart tvdChart = new JFreeChart("", tvdplot);
		tvdChart.removeLegend();

		JFreeChart hdistChart = new JFreeChart("", hdistplot);
		hdistChart.removeLegend();

		JFreeChart inclinationChart = new JFreeChart("", inclinationplot);
		inclinationChart.removeLegend();

		JFreeChart azimuthChart = new JFreeChart("", azimuthplot);
		azimuthChart.removeLegend();

		ChartPanel hdistPanel = new ChartPanel(hdistChart);
		// Sets only an initial size; an enclosing layout may resize the panel.
		hdistPanel.setSize(200, 200);

		ChartPanel tvdPanel = new ChartPanel(tvdChart);
		tvdPanel.setSize(200, 200);

		ChartPanel inclinationPanel = new ChartPanel(inclinationChart);
		inclinationPanel.setSize(200, 200);

		ChartPanel azimuthPanel = new ChartPanel(azimuthChart);
		azimuthPanel.setSize(200, 200);
		// The panels are returned in the order TVD, H-Dist, inclination, azimuth, which differs
		// from the order they were built in.
		return new ChartPanel[] { tvdPanel, hdistPanel, inclinationPanel,
				azimuthPanel };
	}

	/**
	 * The chart starts with one empty series keyed 0 in a single collection, drawn as lines
	 * without shapes; callers fill that series later.
	 */
	public JFreeChart createChart() {
		XYPlot plot = new XYPlot();
		// With the default vertical orientation, TOP_OR_LEFT puts the value axis along the top of
		// the depth track.
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);
		// There should be One series only
		// Add one Dataseries which can be added to the dataset
		DataSeries porePressOutSeries = new DataSeries(
				Integer.valueOf(0), false, true);

		NumberAxisExt xaxis = new NumberAxisExt("Unknown");
		NumberAxisExt yaxis = new NumberAxisExt();
		XYSeriesCollection dataset = new XYSeriesCollection(porePressOutSeries);
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true,false);
		plot.setDataset(dataset);
		plot.setRenderer(renderer);
		plot.setDomainAxis(xaxis);
		plot.setRangeAxis(yaxis);
		// Inverting the range axis puts shallow depths at the top.
		plot.getRangeAxis().setInverted(true);

		JFreeChart chart = new JFreeChart(plot);
		// The JFreeChart constructor adds a legend by default, so it is removed here.
		chart.removeLegend();

		return chart;
	}

}
