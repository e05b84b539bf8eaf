/*
 * Builds depth-track charts for the active well. Each of the two static builders places a main
 * series and an optional pseudo density series on one XYPlot, with an inverted measured-depth
 * range axis and domain axes at the top. The display unit comes from the unit category named by
 * type, or else from the series' own x unit symbol. With no main series, labels come from registry
 * categories alone. Both builders read the active project's well and wellbore ids, which the
 * shared renderer provider uses to make renderers.
 */
package com.prinonex.xkria.curvedata.compositor.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;

import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Creates {@link JFreeChart} plots for curve data of the active well.
 * 
 */
public class XKria_CurveData_Plot_Manager extends Xkria_Log_Plot_Manager {

	/**
	 * Lazily created shared instance, set on the first getInstance call.
	 */
	private static XKria_CurveData_Plot_Manager singleton = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static XKria_CurveData_Plot_Manager getInstance() {
		if (singleton == null)
			singleton = new XKria_CurveData_Plot_Manager();
		return singleton;
	}

	/**
	 * Creates a Plot for Overburden Data
	 * 
	 * @param type
	 *            Unit Category name
	 * @param ds
	 *            DataSeries
	 * @param pseudoden
	 *            Pseudo density series drawn on a second domain axis
	 * @return JFreeChart
	 */
	protected static JFreeChart _createOverburden_Data_Plot(String type, DataSeries ds, DataSeries pseudoden) {
		// Display Unit XLabel
		String xLabel = "Density_Composite";
		// Stays null when no unit resolves; the renderer unit loops are then skipped, and the
		// pseudo density axis label ends in "(null)".
		String displayXUnit = null;

		// Display Unit YLabel
		String yLabel = "Measured Depth";
		if (ds != null) {
			// Both units are needed; if either is null the labels keep their bare text and no
			// display unit is chosen.
			if ((ds.getXunits() != null) && (ds.getYunits() != null)) {
				// The key becomes the plain label, set before the unit suffix is appended.
				ds.setKey(xLabel);
				UOM xunits = ds.getXunits();
				yLabel = yLabel + " (" + ds.getYunits().getCurrentUnitSymbol() + ")";

				// A registered category named by type wins over the series' own unit; for a
				// category with unit string "g/cc", the label becomes "Density_Composite (g/cc)".
				UnitCategory ucat = UOMRegistry.getUnitCategoryForName(type);
				if (ucat != null) {
					xLabel = xLabel + " (" + ucat.getUnitString() + ")";
					displayXUnit = ucat.getUnitString();
				} else {
					xLabel = xLabel + " (" + xunits.getCurrentUnitSymbol() + ")";
					displayXUnit = xunits.getCurrentUnitSymbol();
				}
			}
		} else {

			// Without a series, the depth unit comes from the category registered as "Measured
			// Depth".
			UnitCategory ucat = UOMRegistry.getUnitCategoryForName("Measured Depth");
			if (ucat != null) {
				yLabel = yLabel + " (" + ucat.getUnitString() + ")";
			}
			ucat = UOMRegistry.getUnitCategoryForName(type);
			if (ucat != null) {
				xLabel = xLabel + " (" + ucat.getUnitString() + ")";
				displayXUnit = ucat.getUnitString();
			}
		}
		NumberAxisExt yAxis = new NumberAxisExt(yLabel);
		NumberAxisExt x11Axis = new NumberAxisExt(xLabel);
		XYPlot plot1 = new XYPlot();
		// Inverted so that depth increases downward.
		yAxis.setInverted(true);
		plot1.setDomainAxis(x11Axis);
		plot1.setRangeAxis(yAxis);
		plot1.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot1.setBackgroundPaint(Color.BLACK);

		// A null ds leaves this collection empty, so the unit loop below runs zero times.
		XYSeriesCollection c = new XYSeriesCollection(ds);
		// Requires an active project with an active well; their ids let the renderer relate
		// measured depth to the well survey.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String wuid = activeProject.getActiveWell().getUid();
		String buid = activeProject.getActiveWellbore(wuid);
		DynamicUnitAndWellMDTVDRenderer renderer00 = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(c, wuid, buid);
		// Every series in the collection is drawn in the same display unit.
		int count = c.getSeriesCount();
		if (displayXUnit != null) {
			for (int ii = 0; ii < count; ii++) {
				renderer00.setCurrentSeriesUnit(ii, displayXUnit);
			}
		}
		renderer00.updateSurvey();
		renderer00.setRendererMode(WellAttributes.MD_MODE);
		// Colors come from the log color reader when unit-category coloring is on; otherwise the
		// main curve is red.
		if (PB_LogColorReader.useUnitCategoryColor()) {
			Color newCOlor = PB_LogColorReader.getInstance().getColorForSeries(ds);
			renderer00.setSeriesPaint(0, newCOlor, false);
		} else
			renderer00.setSeriesPaint(0, Color.red, false);
		renderer00.setGapInterval(100.0);
		plot1.setRenderer(renderer00);
		plot1.setDataset(c);

		// Fallback label, replaced by the pseudo density series key when that series is given.
		String pseudoDensLabel = "pseudo Density";
		XYSeriesCollection rce = new XYSeriesCollection();
		if (pseudoden != null) {
			rce.addSeries(pseudoden);
			pseudoDensLabel = pseudoden.getKey().toString();
		}
		// A renderer is built even for an empty collection, so the second dataset slot is always
		// filled.
		DynamicUnitAndWellMDTVDRenderer renderer11 = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(rce, wuid, buid);
		count = rce.getSeriesCount();
		if (displayXUnit != null) {
			for (int ii = 0; ii < count; ii++) {
				renderer11.setCurrentSeriesUnit(ii, displayXUnit);
			}
		}
		renderer11.updateSurvey();
		renderer11.setRendererMode(WellAttributes.MD_MODE);

		NumberAxisExt x12Axis = new NumberAxisExt(pseudoDensLabel + " (" + displayXUnit + ")");
		// Only dataset 0 has been set, so this is 1 and the pseudo density data goes into slot 1.
		int datasetNum = plot1.getDatasetCount();
		renderer11.setGapInterval(100.0);
		if (PB_LogColorReader.useUnitCategoryColor()) {
			Color newCOlor = PB_LogColorReader.getInstance().getColorForSeries(pseudoden);
			renderer11.setSeriesPaint(0, newCOlor, false);
		} else
			renderer11.setSeriesPaint(0, Color.BLUE);
		plot1.setDomainAxis(datasetNum, x12Axis);
		plot1.setDomainAxisLocation(datasetNum, AxisLocation.TOP_OR_LEFT, false);
		plot1.setRenderer(datasetNum, renderer11);
		plot1.setDataset(datasetNum, rce);
		// Maps the pseudo density dataset to the primary domain axis, so both series are scaled on
		// the same x axis.
		plot1.mapDatasetToDomainAxis(datasetNum, 0);
		// Reasserts the top position for the primary domain axis after the second axis was added.
		plot1.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);

		JFreeChart chart = new JFreeChart(plot1);
		// The legend is removed; the series are named only by the axis labels.
		chart.removeLegend();
		return chart;
	}

	/**
	 * Creates a Plot for Curve Data
	 * 
	 * @param type
	 *            Unit Category name
	 * @param ds
	 *            DataSeries
	 * @param pseudoden
	 *            Pseudo density series drawn as a second dataset
	 * @return JFreeChart
	 */
	protected static JFreeChart _createCurve_Data_Plot(String type, DataSeries ds, DataSeries pseudoden) {
		// Display Unit XLabel
		String xLabel = type;
		// Left null when no unit resolves, which skips setting renderer units.
		String displayXUnit = null;

		// Display Unit YLabel
		String yLabel = "Measured Depth";
		// Unlike the overburden plot, the series key is left unchanged and the x label starts from
		// type itself.
		if (ds != null) {
			if ((ds.getXunits() != null) && (ds.getYunits() != null)) {
				UOM xunits = ds.getXunits();
				yLabel = yLabel + " (" + ds.getYunits().getCurrentUnitSymbol() + ")";

				UnitCategory ucat = UOMRegistry.getUnitCategoryForName(type);
				if (ucat != null) {
					xLabel = xLabel + " (" + ucat.getUnitString() + ")";
					displayXUnit = ucat.getUnitString();
				} else {
					xLabel = xLabel + " (" + xunits.getCurrentUnitSymbol() + ")";
					displayXUnit = xunits.getCurrentUnitSymbol();
				}
			}
		} else {

			UnitCategory ucat = UOMRegistry.getUnitCategoryForName("Measured Depth");
			if (ucat != null) {
				yLabel = yLabel + " (" + ucat.getUnitString() + ")";
			}
			ucat = UOMRegistry.getUnitCategoryForName(type);
			if (ucat != null) {
				xLabel = xLabel + " (" + ucat.getUnitString() + ")";
				displayXUnit = ucat.getUnitString();
			}
		}
		NumberAxisExt yAxis = new NumberAxisExt(yLabel);
		NumberAxisExt x11Axis = new NumberAxisExt(xLabel);
		XYPlot plot1 = new XYPlot();
		yAxis.setInverted(true);
		plot1.setDomainAxis(x11Axis);
		plot1.setRangeAxis(yAxis);
		plot1.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot1.setBackgroundPaint(Color.BLACK);

		XYSeriesCollection c = new XYSeriesCollection(ds);
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String wuid = activeProject.getActiveWell().getUid();
		String buid = activeProject.getActiveWellbore(wuid);
		DynamicUnitAndWellMDTVDRenderer renderer00 = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(c, wuid, buid);
		int count = c.getSeriesCount();
		if (displayXUnit != null) {
			for (int ii = 0; ii < count; ii++) {
				renderer00.setCurrentSeriesUnit(ii, displayXUnit);
			}
		}

		renderer00.updateSurvey();
		renderer00.setRendererMode(WellAttributes.MD_MODE);
		// No paint is set for the main series here, so the renderer's own series paint applies.
		renderer00.setGapInterval(100.0);
		plot1.setRenderer(renderer00);
		plot1.setDataset(c);

		XYSeriesCollection rce = new XYSeriesCollection();
		// A null pseudo density series leaves this collection empty.
		if (pseudoden != null)
			rce.addSeries(pseudoden);
		DynamicUnitAndWellMDTVDRenderer renderer11 = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(rce, wuid, buid);
		count = rce.getSeriesCount();
		if (displayXUnit != null) {
			for (int ii = 0; ii < count; ii++) {
				renderer11.setCurrentSeriesUnit(ii, displayXUnit);
			}
		}
		renderer11.updateSurvey();
		renderer11.setRendererMode(WellAttributes.MD_MODE);
		renderer11.setGapInterval(100.0);
		if (PB_LogColorReader.useUnitCategoryColor()) {
			Color newCOlor = PB_LogColorReader.getInstance().getColorForSeries(pseudoden);
			renderer11.setSeriesPaint(0, newCOlor, false);
		} else
			renderer11.setSeriesPaint(0, Color.BLUE);
		// Fixed slot 4 leaves slots 1 to 3 empty; with no explicit mapping, the dataset is drawn
		// against domain axis 0.
		plot1.setRenderer(4, renderer11);
		plot1.setDataset(4, rce);
		plot1.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		JFreeChart chart = new JFreeChart(plot1);
		// The chart has no legend, matching the overburden plot.
		chart.removeLegend();
		return chart;
	}
}
