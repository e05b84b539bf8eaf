/*
 * Builds JFreeChart panels that plot well logs against measured depth: a tectonic regime track,
 * stacked pressure tracks, single pressure tracks with an optional shmax point overlay, and
 * effective stress tracks. Each method builds an XYPlot with an inverted depth axis, installs
 * datasets and renderers from the shared log plot manager or renderer provider, and wraps the
 * chart in a module-specific panel. It then registers every plotted log with that panel through
 * putLogProperties under the active project's name. Most methods pin the x axis to a range read
 * from DataScaleReader when one is configured. A static colour index, shared across calls, cycles
 * through the first ten entries of the plot manager's colour palette.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.TectonicRegimeAreaRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

/**
 * Holds no instance state apart from the static colour index; callers reach it through
 * getInstance, which creates the single instance on first use.
 */
public class HorizontalStressPlotManager {
	private static HorizontalStressPlotManager singleton;
	/**
	 * Position in the plot manager's palette, shared by every panel built here. Each use first
	 * increments it and wraps 10 back to 0, so values stay in 0..9 and the palette needs at least
	 * ten colours. Starting from 0, the first chart drawn uses colors[1].
	 */
	private static int colorIndex = 0;

	public static HorizontalStressPlotManager getInstance() {
		if (singleton == null) {
			singleton = new HorizontalStressPlotManager();
		}
		return singleton;
	}

	/**
	 * Builds the tectonic regime track: the given logs stacked against depth, with the regime area
	 * renderer added as one more dataset on top. Well and wellbore come from the module manager,
	 * both for plotting and for the log properties registered on the returned panel.
	 */
	public TectonicRegimeChartPanel createTectonicRegimePanel(
			HorizontalStress_Module_Manager _moduleManger,
			ArrayList<DataSeries> seriesList) {
		String yLabel = "Measured Depth";
		NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
		XYPlot plot = new XYPlot();
		// Inverting puts shallow depths at the top, with deeper values further down the chart.
		depthAxis.setInverted(true);
		plot.setRangeAxis(depthAxis);
		Xkria_Log_Plot_Manager.getInstance().CreateStackedPlot(plot, seriesList,
				_moduleManger.getWellID(), _moduleManger.getWellboreID(), 100);
		// Counted after the stacked plot call, so the loop covers every dataset that call added
		// and the regime layer can go at the next free index.
		int datasetCount = plot.getDatasetCount();
		for (int i = 0; i < datasetCount; i++) {
			XYItemRenderer renderer = plot.getRenderer(i);
			if (renderer != null) {
				// Only series 0 of each renderer is styled: the first dataset's line is red and
				// every later one green, all with a 2 pixel stroke.
				if (i == 0) {
					renderer.setSeriesPaint(0, Color.RED);
					renderer.setSeriesStroke(0, new BasicStroke(2.0f));
				} else {
					renderer.setSeriesPaint(0, Color.GREEN);
					renderer.setSeriesStroke(0, new BasicStroke(2.0f));
				}
			}
		}
		TectonicRegimeAreaRenderer regimeAreaRenderer = Dynamic_Unit_Renderer_Provider
				.getInstance().getRegimeAreaRenderer(_moduleManger.getWellID(),
						_moduleManger.getWellboreID());
		regimeAreaRenderer.setTectonicAreaEncapsulator(_moduleManger
				.getTectonicAreaEncapsulator());
		// XYPlot skips a renderer whose dataset is null or empty, so a one-point placeholder at
		// (0, 0) with a zero interval is supplied; the regions themselves come through the
		// encapsulator set above. The series is unsorted and allows duplicate x values.
		YIntervalSeries formationIntervalSeries;
		YIntervalSeriesCollection collection = new YIntervalSeriesCollection();
		formationIntervalSeries = new YIntervalSeries(" ", false, true);
		formationIntervalSeries.add(0.0, 0.0, 0.0, 0.0);
		collection.addSeries(formationIntervalSeries);
		// datasetCount is one past the last stacked dataset. With two logs, for example, the
		// stacked datasets sit at 0 and 1 and the regime layer at 2, so no existing dataset is
		// replaced.
		plot.setDataset(datasetCount, collection);
		plot.setRenderer(datasetCount, regimeAreaRenderer);
		// Gives the renderer a reference to the plot it draws into.
		regimeAreaRenderer.setXYPlot(plot);
		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		chart.addSubtitle(new TextTitle("Tectonic Regime"));
		TectonicRegimeChartPanel chartPanel = new TectonicRegimeChartPanel(
				chart, _moduleManger);
		// Zooming along the x axis is turned off; the depth axis is not changed here.
		chartPanel.setDomainZoomable(false);
		chartPanel.setWellUid(_moduleManger.getWellID());
		chartPanel.setWellBore(_moduleManger.getWellboreID());
		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		// Each plotted log is registered under the active project's name, the module's well and
		// wellbore, and its log ID; the final flag is false for every call in this class.
		for (DataSeries series : seriesList) {
			chartPanel.putLogProperties(projectName, _moduleManger.getWellID(),
					_moduleManger.getWellboreID(), series.getLogID(), false);
		}
		return chartPanel;
	}

	/**
	 * Builds a stacked pressure track from the given series and wraps it in a horizontal stress
	 * panel tagged with type. The plot manager fills the plot; this method adds the title, panel
	 * settings and log registration.
	 */
	public HorizontalStressChartPanel getChartPanelForSeriesList(
			List<DataSeries> pressureList,
			HorizontalStress_Module_Manager _moduleManagerRef, String type) {
		XYPlot plot = new XYPlot();
		// Red, green, blue and an opaque orange (255, 153, 0) are passed with the series to the
		// stacked plot call.
		List<Color> lableColors = new ArrayList<>();
		lableColors.add(Color.red);
		lableColors.add(Color.green);
		lableColors.add(Color.blue);
		lableColors.add(new Color(255, 153, 0, 255));
		Xkria_Log_Plot_Manager.getInstance().CreateStackedPressurePlot(plot,
				pressureList, _moduleManagerRef.getWellID(),
				_moduleManagerRef.getWellboreID(), 100, lableColors, 0);
		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		TextTitle textTitle = new TextTitle("Horizontal Stress");
		// Keeps the title to a single line even when its text would wrap.
		textTitle.setMaximumLinesToDisplay(1);
		chart.addSubtitle(textTitle);

		HorizontalStressChartPanel cp = new HorizontalStressChartPanel(chart,
				_moduleManagerRef, type);
		// Runs once the panel exists, since it takes the panel rather than the plot.
		Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
		cp.setDomainZoomable(false);
		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		for (DataSeries series : pressureList) {
			cp.putLogProperties(projectName,
					_moduleManagerRef.getWellID(),
					_moduleManagerRef.getWellboreID(), series.getLogID(), false);
		}
		return cp;
	}

	/**
	 * Builds a single pressure track of shSeries against measured depth. When type is shmax in any
	 * letter case, it overlays shMaXMeassureSeries as unconnected dots on the same pressure scale.
	 * Renderers are bound to the active project's active well and wellbore, while log properties
	 * use the module manager's well and wellbore.
	 */
	public ChartPanel createChartPanel(String type, DataSeries shSeries,
			DataSeries shMaXMeassureSeries, String subtitle,
			HorizontalStress_Module_Manager _moduleMangerRef) {
		String yLabel = "Measured Depth";
		String xLabel = "Pressure";
		String xUnitStr = "";
		// Each axis label gets the current display unit appended in parentheses when the unit
		// registry knows the category; otherwise the bare label is used.
		UnitCategory unitCategoryForName = UOMRegistry
				.getUnitCategoryForName("Measured Depth");
		if (unitCategoryForName != null) {
			yLabel = yLabel + " (" + unitCategoryForName.getUnitString() + ")";
		}

		UnitCategory unitCategoryForName1 = UOMRegistry
				.getUnitCategoryForName("pressure");
		if (unitCategoryForName1 != null) {
			xUnitStr = " (" + unitCategoryForName1.getUnitString() + ")";
		}
		NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
		NumberAxisExt xAxis = new NumberAxisExt(xLabel + xUnitStr);
		XYPlot plot = new XYPlot();
		depthAxis.setInverted(true);
		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(depthAxis);
		// TOP_OR_LEFT places the pressure axis above the plot, with depth running down the side.
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);

		// shSeries is passed as the XYSeries to draw; a null series leaves the collection empty.
		XYSeriesCollection dataset = new XYSeriesCollection(shSeries);

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		String wellID = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(wellID);

		DynamicPorePressureRenderer ppRerenderer = Dynamic_Unit_Renderer_Provider
				.getInstance().getPorePressureRenderer(dataset, wellID,
						activeWellbore, 0);
		ppRerenderer.setRenderingType(0);
		// Advances the shared colour index before use. If it was 4, it becomes 5 and this line is
		// drawn in colors[5]; from 9 it wraps to 0.
		colorIndex++;
		if (colorIndex > 9) {
			colorIndex = 0;
		}
		Color[] colors = Xkria_Log_Plot_Manager.getInstance().getColors();
		ppRerenderer.setSeriesPaint(0, colors[colorIndex]);
		ppRerenderer.setBasePaint(Color.RED);
		ppRerenderer.updateSurvey();
		plot.setRenderer(ppRerenderer);
		plot.setDataset(dataset);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		// Auto range is off, so the axis keeps any range applied below instead of rescaling to the
		// data.
		plot.getDomainAxis().setAutoRange(false);

		// The shmax branch takes a second colour step, so one call moves the index twice. For
		// example, from 3 the line uses colors[4] and the points colors[5].
		if (type.equalsIgnoreCase("shmax")) {
			XYSeriesCollection dataset2 = new XYSeriesCollection(
					shMaXMeassureSeries);
			DynamicPorePressureRenderer ppRerenderer2 = Dynamic_Unit_Renderer_Provider
					.getInstance().getPorePressureRenderer(dataset2, wellID,
							activeWellbore, 0);
			ppRerenderer2.setRenderingType(0);
			// Lines are hidden and shapes shown, so each measurement appears as a 6 pixel circle
			// centred on its point.
			ppRerenderer2.setSeriesLinesVisible(0, false);
			ppRerenderer2.setSeriesShapesVisible(0, true);
			ppRerenderer2
					.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
			colorIndex++;
			if (colorIndex > 9) {
				colorIndex = 0;
			}
			ppRerenderer2.setSeriesPaint(0, colors[colorIndex]);
			plot.setRenderer(1, ppRerenderer2);
			plot.setDataset(1, dataset2);

			// A second pressure axis is added for the overlay's label only; the data are
			// positioned by axis 0 through the mapping below.
			NumberAxisExt xAxis2 = new NumberAxisExt("Shmax_Pressure"
					+ xUnitStr);
			plot.setDomainAxis(1, xAxis2);
			plot.setDomainAxisLocation(1, AxisLocation.TOP_OR_LEFT);
			// hide the secondary axis ticks by painting them in the background color
			JLabel lbl = new JLabel();
			xAxis2.setTickLabelPaint(lbl.getBackground());
			xAxis2.setTickMarkPaint(lbl.getBackground());

			// Maps dataset 1 to domain axis 0 so both series share one pressure scale.
			plot.mapDatasetToDomainAxis(1, 0);
		}

		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		TextTitle textTitle = new TextTitle(subtitle);
		textTitle.setMaximumLinesToDisplay(1);
		chart.addSubtitle(textTitle);
		HorizontalStressChartPanel chartPanel = new HorizontalStressChartPanel(
				chart, _moduleMangerRef, type);
		chartPanel.setDomainZoomable(false);
		// A configured plot range for pressure in the current unit pins the x axis. Entry 0 must
		// be non-blank and entry 1 non-null, and both must parse as numbers or Double.valueOf
		// throws NumberFormatException. For example, {"0", "5000"} sets the axis to 0..5000, which
		// also becomes the default auto range used when the axis has no data.
		String[] domainRange = DataScaleReader.getRangeForPlot("pressure",
				unitCategoryForName1.getUnitString());
		if (domainRange != null) {
			if (domainRange[0] != null
					&& !domainRange[0].trim().equals("")
					&& domainRange[1] != null) {
				double minX = Double.valueOf(domainRange[0]);
				double maxX = Double.valueOf(domainRange[1]);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setDefaultAutoRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setLowerBound(minX);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setUpperBound(maxX);
			}
		}

		// Each non-null series is registered with the panel; the two series are checked separately
		// because the overlay may be absent.
		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		if (shSeries != null)
			chartPanel.putLogProperties(projectName,
					_moduleMangerRef.getWellID(),
					_moduleMangerRef.getWellboreID(), shSeries.getLogID(),
					false);

		if (shMaXMeassureSeries != null)
			chartPanel.putLogProperties(projectName,
					_moduleMangerRef.getWellID(),
					_moduleMangerRef.getWellboreID(),
					shMaXMeassureSeries.getLogID(), false);

		return chartPanel;
	}

	/**
	 * Builds an effective stress track whose x label and unit come from effStressSeries. The plot
	 * goes to EffectiveStressChartPanel with no dataset or renderer of its own. The code then
	 * reads renderer 0 and casts it to DynamicUnitAndWellMDTVDRenderer, so the panel constructor
	 * must have installed one at that index.
	 */
	public EffectiveStressChartPanel createEffectiveChartPanel(String type,
			DataSeries effStressSeries, String subtitle,
			HorizontalStress_Module_Manager _moduleMangerRef) {
		String yLabel = "Measured Depth";
		String xLabel, xUnitStr = "";
		UnitCategory unitCategoryForName = UOMRegistry
				.getUnitCategoryForName("Measured Depth");
		if (unitCategoryForName != null) {
			yLabel = yLabel + " (" + unitCategoryForName.getUnitString() + ")";
		}

		// The series key becomes the axis title and its x-unit category selects the display unit:
		// key K with unit string U gives the label "K (U)".
		xLabel = effStressSeries.getKey().toString();
		UnitCategory unitCategoryForName1 = UOMRegistry
				.getUnitCategoryForName(effStressSeries.getXunits()
						.getCategory());
		if (unitCategoryForName1 != null) {
			xUnitStr = " (" + unitCategoryForName1.getUnitString() + ")";
		}
		NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
		NumberAxisExt xAxis = new NumberAxisExt(xLabel + xUnitStr);
		XYPlot plot = new XYPlot();
		depthAxis.setInverted(true);
		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(depthAxis);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);

		// The colour index is advanced here but only applied once the panel has created renderer
		// 0.
		colorIndex++;
		if (colorIndex > 9) {
			colorIndex = 0;
		}
		Color[] colors = Xkria_Log_Plot_Manager.getInstance().getColors();

		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.getDomainAxis().setAutoRange(false);

		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		TextTitle textTitle = new TextTitle(subtitle);
		textTitle.setMaximumLinesToDisplay(1);
		chart.addSubtitle(textTitle);
		EffectiveStressChartPanel chartPanel = new EffectiveStressChartPanel(
				_moduleMangerRef, type, chart, effStressSeries);
		chartPanel.setDomainZoomable(false);
		chartPanel.addWellboreIDForAllRenderer();
		chartPanel.getChart().getXYPlot().getRenderer(0)
				.setSeriesPaint(0, colors[colorIndex]);
		DynamicUnitAndWellMDTVDRenderer render = (DynamicUnitAndWellMDTVDRenderer) chartPanel
				.getChart().getXYPlot().getRenderer(0);
		render.setSkipNegativeDepth(false);
		// Without a known unit category no range lookup is made and the axis keeps its default
		// range. Otherwise the same parse rules apply as for the pressure tracks.
		String[] domainRange = unitCategoryForName1 == null ? null
				: DataScaleReader.getRangeForPlot(
						effStressSeries.getXunits().getCategory(),
						unitCategoryForName1.getUnitString());
		if (domainRange != null) {
			if (domainRange[0] != null
					&& !domainRange[0].trim().equals("")
					&& domainRange[1] != null) {
				double minX = Double.valueOf(domainRange[0]);
				double maxX = Double.valueOf(domainRange[1]);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setDefaultAutoRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setLowerBound(minX);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setUpperBound(maxX);
			}
		}
		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		if (effStressSeries != null)
			chartPanel.putLogProperties(projectName,
					_moduleMangerRef.getWellID(),
					_moduleMangerRef.getWellboreID(),
					effStressSeries.getLogID(), false);
		return chartPanel;
	}

	/**
	 * Same construction as the previous overload, except that seriesList is also passed to the
	 * EffectiveStressChartPanel constructor along with the effective stress series.
	 */
	public EffectiveStressChartPanel createEffectiveChartPanel(String type,
			DataSeries effStressSeries, String subtitle,
			HorizontalStress_Module_Manager _moduleMangerRef,
			ArrayList<DataSeries> seriesList) {
		String yLabel = "Measured Depth";
		String xLabel, xUnitStr = "";
		UnitCategory unitCategoryForName = UOMRegistry
				.getUnitCategoryForName("Measured Depth");
		if (unitCategoryForName != null) {
			yLabel = yLabel + " (" + unitCategoryForName.getUnitString() + ")";
		}

		xLabel = effStressSeries.getKey().toString();
		UnitCategory unitCategoryForName1 = UOMRegistry
				.getUnitCategoryForName(effStressSeries.getXunits()
						.getCategory());
		if (unitCategoryForName1 != null) {
			xUnitStr = " (" + unitCategoryForName1.getUnitString() + ")";
		}
		NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
		NumberAxisExt xAxis = new NumberAxisExt(xLabel + xUnitStr);
		XYPlot plot = new XYPlot();
		depthAxis.setInverted(true);
		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(depthAxis);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);

		// One colour step per call. For example, from 9 the index wraps to 0 and renderer 0 is
		// painted colors[0].
		colorIndex++;
		if (colorIndex > 9) {
			colorIndex = 0;
		}
		Color[] colors = Xkria_Log_Plot_Manager.getInstance().getColors();

		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.getDomainAxis().setAutoRange(false);

		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		TextTitle textTitle = new TextTitle(subtitle);
		textTitle.setMaximumLinesToDisplay(1);
		chart.addSubtitle(textTitle);
		EffectiveStressChartPanel chartPanel = new EffectiveStressChartPanel(
				_moduleMangerRef, type, chart, effStressSeries, seriesList);
		chartPanel.setDomainZoomable(false);
		chartPanel.addWellboreIDForAllRenderer();
		chartPanel.getChart().getXYPlot().getRenderer(0)
				.setSeriesPaint(0, colors[colorIndex]);
		DynamicUnitAndWellMDTVDRenderer render = (DynamicUnitAndWellMDTVDRenderer) chartPanel
				.getChart().getXYPlot().getRenderer(0);
		render.setSkipNegativeDepth(false);
		String[] domainRange = unitCategoryForName1 == null ? null
				: DataScaleReader.getRangeForPlot(
						effStressSeries.getXunits().getCategory(),
						unitCategoryForName1.getUnitString());
		if (domainRange != null) {
			if (domainRange[0] != null
					&& !domainRange[0].trim().equals("")
					&& domainRange[1] != null) {
				double minX = Double.valueOf(domainRange[0]);
				double maxX = Double.valueOf(domainRange[1]);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setDefaultAutoRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setLowerBound(minX);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setUpperBound(maxX);
			}
		}
		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		if (effStressSeries != null)
			chartPanel.putLogProperties(projectName,
					_moduleMangerRef.getWellID(),
					_moduleMangerRef.getWellboreID(),
					effStressSeries.getLogID(), false);
		return chartPanel;
	}

	/**
	 * Starts from a stacked pressure plot of the LOT series and turns it into an effective stress
	 * track. Primary axes labelled from effStressSeries replace axis 0 in both directions, and the
	 * panel is built around the same plot.
	 */
	public EffectiveStressChartPanel createEffectiveWithLOTChartPanel(
			String type, DataSeries effStressSeries,
			List<DataSeries> lotDataList, String subtitle,
			HorizontalStress_Module_Manager _moduleMangerRef) {
		XYPlot plot = new XYPlot();
		List<Color> lableColors = new ArrayList<>();
		lableColors.add(Color.red);
		lableColors.add(Color.green);
		lableColors.add(Color.blue);
		lableColors.add(new Color(255, 153, 0, 255));
		// Uses the same four label colours and arguments as the stacked pressure track above,
		// applied to the LOT series.
		Xkria_Log_Plot_Manager.getInstance().CreateStackedPressurePlot(plot,
				lotDataList, _moduleMangerRef.getWellID(),
				_moduleMangerRef.getWellboreID(), 100, lableColors, 0);
		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();

		String yLabel = "Measured Depth";
		String xLabel, xUnitStr = "";
		UnitCategory unitCategoryForName = UOMRegistry
				.getUnitCategoryForName("Measured Depth");
		if (unitCategoryForName != null) {
			yLabel = yLabel + " (" + unitCategoryForName.getUnitString() + ")";
		}

		xLabel = effStressSeries.getKey().toString();
		UnitCategory unitCategoryForName1 = UOMRegistry
				.getUnitCategoryForName(effStressSeries.getXunits()
						.getCategory());
		if (unitCategoryForName1 != null) {
			xUnitStr = " (" + unitCategoryForName1.getUnitString() + ")";
		}
		// setDomainAxis and setRangeAxis replace index 0 on the already populated plot, so
		// datasets mapped to axis 0 are drawn against these axes.
		NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
		NumberAxisExt xAxis = new NumberAxisExt(xLabel + xUnitStr);
		depthAxis.setInverted(true);
		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(depthAxis);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);

		// colorIndex is not advanced in this method, so renderer 0 takes the colour left by the
		// most recent call, or colors[0] if none has run.
		Color[] colors = Xkria_Log_Plot_Manager.getInstance().getColors();
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.getDomainAxis().setAutoRange(false);
		chart.removeLegend();
		TextTitle textTitle = new TextTitle(subtitle);
		textTitle.setMaximumLinesToDisplay(1);
		chart.addSubtitle(textTitle);
		EffectiveStressChartPanel chartPanel = new EffectiveStressChartPanel(
				_moduleMangerRef, type, chart, effStressSeries);
		chartPanel.setDomainZoomable(false);
		chartPanel.addWellboreIDForAllRenderer();
		chartPanel.getChart().getXYPlot().getRenderer(0)
				.setSeriesPaint(0, colors[colorIndex]);
		DynamicUnitAndWellMDTVDRenderer render = (DynamicUnitAndWellMDTVDRenderer) chartPanel
				.getChart().getXYPlot().getRenderer(0);
		render.setSkipNegativeDepth(false);
		// Range lookup and parsing follow the same rules as the other effective stress tracks.
		String[] domainRange = unitCategoryForName1 == null ? null
				: DataScaleReader.getRangeForPlot(
						effStressSeries.getXunits().getCategory(),
						unitCategoryForName1.getUnitString());
		if (domainRange != null) {
			if (domainRange[0] != null
					&& !domainRange[0].trim().equals("")
					&& domainRange[1] != null) {
				double minX = Double.valueOf(domainRange[0]);
				double maxX = Double.valueOf(domainRange[1]);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setDefaultAutoRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setLowerBound(minX);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setUpperBound(maxX);
			}
		}
		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		if (effStressSeries != null)
			chartPanel.putLogProperties(projectName,
					_moduleMangerRef.getWellID(),
					_moduleMangerRef.getWellboreID(),
					effStressSeries.getLogID(), false);
		return chartPanel;
	}

	/**
	 * Variant of the single pressure track that takes an H5File and uses the provider's general
	 * unit renderer instead of the pore pressure renderer. updateRenderUnit is applied to the main
	 * renderer only. In the shmax branch, the second axis keeps its normal tick colours.
	 */
	public ChartPanel createChartPanel(H5File hdffile, String type,
			DataSeries shSeries, DataSeries series2, String subtitle,
			HorizontalStress_Module_Manager _moduleMangerRef) {
		String yLabel = "Measured Depth";
		String xLabel = "Pressure";
		String xUnitStr = "";
		UnitCategory unitCategoryForName = UOMRegistry
				.getUnitCategoryForName("Measured Depth");
		if (unitCategoryForName != null)
			yLabel = yLabel + " (" + unitCategoryForName.getUnitString() + ")";
		UnitCategory unitCategoryForName1 = UOMRegistry
				.getUnitCategoryForName("pressure");
		if (unitCategoryForName1 != null)
			xUnitStr = " (" + unitCategoryForName1.getUnitString() + ")";
		NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
		NumberAxisExt xAxis = new NumberAxisExt(xLabel + xUnitStr);
		XYPlot plot = new XYPlot();
		depthAxis.setInverted(true);
		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(depthAxis);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);

		XYSeriesCollection dataset = new XYSeriesCollection(shSeries);

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);
		// The renderer is obtained for the active well and wellbore, then updateRenderUnit is run
		// on it with the same dataset before any paint is set.
		DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider
				.getInstance().getRenderer(dataset, uid, activeWellbore);
		Dynamic_Unit_Renderer_Provider.getInstance().updateRenderUnit(
				xylinerenderer, dataset, uid, activeWellbore);
		colorIndex++;
		if (colorIndex > 9) {
			colorIndex = 0;
		}
		Color[] colors = Xkria_Log_Plot_Manager.getInstance().getColors();
		xylinerenderer.setSeriesPaint(0, colors[colorIndex]);

		xylinerenderer.setBasePaint(Color.RED);
		xylinerenderer.updateSurvey();
		plot.setRenderer(xylinerenderer);
		plot.setDataset(dataset);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.getDomainAxis().setAutoRange(false);

		if (type.equalsIgnoreCase("shmax")) {
			XYSeriesCollection dataset2 = new XYSeriesCollection(series2);
			DynamicUnitAndWellMDTVDRenderer xylinerenderer2 = Dynamic_Unit_Renderer_Provider
					.getInstance().getRenderer(dataset2, uid, activeWellbore);
			xylinerenderer2.setSeriesLinesVisible(0, false);
			xylinerenderer2.setSeriesShapesVisible(0, true);
			xylinerenderer2
					.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
			xylinerenderer2.updateSurvey();
			// Second colour step for the overlay, as in the other shmax track, so the line and the
			// dots get adjacent palette entries.
			colorIndex++;
			if (colorIndex > 9) {
				colorIndex = 0;
			}
			xylinerenderer2.setSeriesPaint(0, colors[colorIndex]);
			plot.setRenderer(1, xylinerenderer2);
			plot.setDataset(1, dataset2);
			NumberAxisExt xAxis2 = new NumberAxisExt("Shmax_Pressure"
					+ xUnitStr);

			plot.setDomainAxis(1, xAxis2);
			plot.setDomainAxisLocation(1, AxisLocation.TOP_OR_LEFT);

			// Dataset 1 shares axis 0's scale; axis 1 shows visible tick labels, but no data are
			// mapped to it.
			plot.mapDatasetToDomainAxis(1, 0);
		}

		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		TextTitle textTitle = new TextTitle(subtitle);
		textTitle.setMaximumLinesToDisplay(1);
		chart.addSubtitle(textTitle);
		HorizontalStressChartPanel chartPanel = new HorizontalStressChartPanel(
				chart, _moduleMangerRef, type);
		chartPanel.setDomainZoomable(false);

		// Same range rules as the other pressure track: entry 0 non-blank, entry 1 non-null, and
		// both numeric.
		String[] domainRange = DataScaleReader.getRangeForPlot("pressure",
				unitCategoryForName1.getUnitString());
		if (domainRange != null) {
			if (domainRange[0] != null
					&& !domainRange[0].trim().equals("")
					&& domainRange[1] != null) {
				double minX = Double.valueOf(domainRange[0]);
				double maxX = Double.valueOf(domainRange[1]);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setDefaultAutoRange(new Range(minX, maxX));
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setLowerBound(minX);
				chartPanel.getChart().getXYPlot().getDomainAxis()
						.setUpperBound(maxX);
			}
		}

		String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		// Log registration uses the module manager's well and wellbore, not the active well used
		// for the renderers.
		if (shSeries != null)
			chartPanel.putLogProperties(projectName,
					_moduleMangerRef.getWellID(),
					_moduleMangerRef.getWellboreID(), shSeries.getLogID(),
					false);

		if (series2 != null)
			chartPanel.putLogProperties(projectName,
					_moduleMangerRef.getWellID(),
					_moduleMangerRef.getWellboreID(), series2.getLogID(), false);

		return chartPanel;
	}

}
