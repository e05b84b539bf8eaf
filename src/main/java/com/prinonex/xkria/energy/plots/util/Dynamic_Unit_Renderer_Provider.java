/*
 * Builds and configures chart renderers for depth-indexed well data, and formats HTML tool tips
 * for the points those renderers draw. Most builders follow the same sequence. They create a new
 * renderer and store an x-unit symbol and a log ID at each DataSeries index. Then they set the
 * measured-depth y unit, the well and wellbore IDs, refresh the survey (from an HDF5 file in some
 * overloads) and copy the global rendering mode. Unit symbols come from
 * XKria_Unit_Conversion_Utility and the mode from GenericChartDisplaySetting, both fetched on
 * every call. getToolTipText reads those stored units back from a renderer, so it can show a point
 * in the units of the plot it belongs to.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.TimePeriodValuesExt;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.XYZDataSeries;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot.DynamicUnitBlockRenderer;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.emw.calculation.EMWEquations;
import com.prinonex.xkria.energy.plots.renderer.CentroidBouyancyColorRender;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.renderer.DepthStretchingRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationLineRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationLineRendererExt;
import com.prinonex.xkria.energy.plots.renderer.DynamicIntervalRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitColorRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitIntervalRenderer;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.MinMaxFillRenderer;
import com.prinonex.xkria.energy.plots.renderer.Ref_PorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.Ref_Unit_Well_MDTVD_Renderer;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;
import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;
import com.prinonex.xkria.energy.plots.renderer.TectonicRegimeAreaRenderer;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.text.DecimalFormat;

import ncsa.hdf.object.h5.H5File;

import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Apart from the tool-tip number format, the class holds no state, so one shared instance serves
 * every caller. Each builder returns a newly created renderer, so the caller owns it and later
 * calls never change it, except updateRenderUnit and updatePressureRenderUnit, which change the
 * renderer they are given.
 */
public class Dynamic_Unit_Renderer_Provider {

	/**
	 * Holds the shared instance. It is set on the first getInstance call and never cleared.
	 */
	private static Dynamic_Unit_Renderer_Provider _singleton;
	/**
	 * Used only by getToolTipText. There is no grouping separator, and there are at most two
	 * fraction digits with none forced, so 1234.567 prints as 1234.57 and 12.0 prints as 12.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("##.##");

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static Dynamic_Unit_Renderer_Provider getInstance() {
		if (_singleton == null)
			_singleton = new Dynamic_Unit_Renderer_Provider();
		return _singleton;
	}

	/**
	 * Changes an existing renderer in place instead of building one. Per-series x units and log
	 * IDs are written at each series' index in the collection. Then the y unit, well and wellbore
	 * IDs, survey and rendering mode are refreshed. Series that are not DataSeries are skipped,
	 * and this call leaves their index untouched.
	 */
	public void updateRenderUnit(DynamicUnitAndWellMDTVDRenderer renderer,
			XYSeriesCollection collection, String wellID, String wellboreID) {
		// Both helpers are fetched through getInstance on each call, so unit and mode choices made
		// before this call are the ones applied.
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();

		// A null collection returns before anything changes, including the well IDs, survey and
		// mode. The other methods here read the collection without this check.
		if (collection == null)
			return;
		// The renderer receives series positions, not series keys, so the units and log IDs line
		// up only with the collection's current order.
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				// The symbol comes from the conversion utility given the series' UOM, not straight
				// from the series. getToolTipText later converts point values into whatever symbol
				// the renderer reports for that series index.
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		// The depth axis always gets the utility's measured-depth unit. Tool tips convert y into
		// this symbol before any TVD lookup.
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		// The survey refresh runs after the well and wellbore IDs are set, the same order every
		// builder in this class follows. Keep it after the ID setters when adding steps.
		renderer.updateSurvey();

		// Copies the global rendering mode as it is at this moment. getToolTipText reads the
		// global setting again each time rather than this copy when deciding whether to map depths
		// to TVD.
		renderer.setRendererMode(gcds.getRenderingMode());
	}

	/**
	 * Does the same refresh as updateRenderUnit, but the x unit depends on gradientType. The
	 * collection must be non-null because its series count is read without a check.
	 */
	public void updatePressureRenderUnit(
			DynamicUnitAndWellMDTVDRenderer renderer,
			XYSeriesCollection collection, String wellID, String wellboreID,int gradientType) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();

		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				// Stays null for a gradientType other than 0, 1 or 2, and that null is what the
				// renderer receives for the series.
				String xunitSymbol = null;
				// 0: cross plot, 1: EMW density, 2: pressure gradient
				if(gradientType == 0 )
				{
					xunitSymbol= ckutc.getCurrentXUnitSymbol(xunits);
				}
				else
					if(gradientType == 1 )
					{
						// Types 1 and 2 ignore the series' own unit, so every DataSeries gets the
						// unit string of the named registry category and all series share one
						// symbol. This method queries the registry category directly, while the
						// renderingType builders further down pass a created UOM through the
						// conversion utility.
						xunitSymbol= UOMRegistry.getUnitCategoryForName("emw").getUnitString();
					}
					else
						if(gradientType == 2 )
						{
							xunitSymbol= UOMRegistry.getUnitCategoryForName("Pressure Gradient").getUnitString();
						}
				
				// Log IDs are assigned the same way for every gradient type; only the unit symbol
				// varies.
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
	}

	/**
	 * Builds a formation-line renderer without any per-series units. Only the depth unit, well
	 * IDs, survey and rendering mode are set.
	 */
	public DynamicFormationLineRenderer getFormationLineRenderer(
			String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		// A new renderer is made on every call; nothing is cached between calls.
		DynamicFormationLineRenderer renderer = new DynamicFormationLineRenderer();

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;

	}
	
	/**
	 * Same setup as getFormationLineRenderer, but for the extended formation-line renderer type.
	 */
	public DynamicFormationLineRendererExt getFormationLineRendererExt(
			String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		DynamicFormationLineRendererExt renderer = new DynamicFormationLineRendererExt();

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;

	}
	
	/**
	 * Same collection-free setup, for the tectonic regime area renderer. The overload that takes
	 * an H5File differs only in passing that file to updateSurvey.
	 */
	public TectonicRegimeAreaRenderer getRegimeAreaRenderer(
			String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		TectonicRegimeAreaRenderer renderer = new TectonicRegimeAreaRenderer();

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;

	}

	/**
	 * Follows the standard XY setup: a unit and log ID for each DataSeries index, then depth unit,
	 * IDs, survey and mode. The collection must be non-null because getSeriesCount is called on it
	 * directly.
	 */
	public Ref_Unit_Well_MDTVD_Renderer getReferenceRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		Ref_Unit_Well_MDTVD_Renderer renderer = new Ref_Unit_Well_MDTVD_Renderer(
				true, false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());

		return renderer;
	}

	/**
	 * Same XY setup for the min/max fill renderer, built with the constructor flags true, false
	 * like the other XY builders.
	 */
	public MinMaxFillRenderer getMinMaxFillRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		MinMaxFillRenderer renderer = new MinMaxFillRenderer(true, false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());

		return renderer;
	}

	/**
	 * XY form of the interval builder. The TimePeriodValuesCollection overload further down builds
	 * a different renderer class, DynamicUnitIntervalRenderer.
	 */
	public DynamicIntervalRenderer getIntervalRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		DynamicIntervalRenderer renderer = new DynamicIntervalRenderer(true,
				false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * Declared to return the base MDTVD renderer type but builds a SeismicRenderer, so callers
	 * receive seismic drawing through the base type. The setup otherwise matches the
	 * collection-only getRenderer, except that base shapes are left alone.
	 */
	public DynamicUnitAndWellMDTVDRenderer getSeismicRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		DynamicUnitAndWellMDTVDRenderer renderer = new SeismicRenderer(true,
				false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * General XY builder. It is the only builder here that turns base shapes off, which happens
	 * after the survey refresh and before the mode is applied.
	 */
	public DynamicUnitAndWellMDTVDRenderer getRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		DynamicUnitAndWellMDTVDRenderer renderer = new DynamicUnitAndWellMDTVDRenderer(
				true, false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();
		renderer.setBaseShapesVisible(false);

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * Builds an HTML tool tip for one data point. For a DataSeries with both x and y units, x is
	 * converted into the renderer's series unit, or into EMW density or pressure gradient for
	 * pressure renderers. y is converted into the renderer's y unit and, in TVD mode, mapped along
	 * the well path. Both values are then formatted with up to two decimals and their symbols. Any
	 * other case falls back to raw dataset values without units. An active project with an active
	 * well must exist.
	 */
	public String getToolTipText(MDTVDGapRenderer mdtvdgr, XYDataset dataset,
			int series, int item) {
		String toolText = null;
		// The active well and wellbore are used for two things: choosing the default well path for
		// TVD, and deciding whether the tip needs a well label.
		PetraBytes_Project project = PetraBytes_Manager.getInstance()
				.getActiveProject();
		// retrieve the active well ID
		String activeWellID = project.getActiveWell().getUid();
		// retrieve the associated wellbore ID
		String activeWellboreID = project.getActiveWellbore(activeWellID);

		// Stays null unless the renderer implements PressureUpdatable. In that case its rendering
		// type chooses the x conversion below.
		PressureUpdatable pressrender = null;
		if (mdtvdgr instanceof PressureUpdatable)

			pressrender = (PressureUpdatable) mdtvdgr;

		// Only an XYSeriesCollection holding a DataSeries gets unit conversion. Any other dataset
		// goes straight to the fallback text.
		if (dataset instanceof XYSeriesCollection) {
			XYSeries dataSeries = ((XYSeriesCollection) dataset)
					.getSeries(series);

			if (dataSeries instanceof DataSeries) {
				DataSeries ds = (DataSeries) dataSeries;
				UOM xunits = ds.getXunits();
				UOM yunits = ds.getYunits();
				// Both units are required. If either is null, toolText stays null and the raw
				// fallback below is used instead.
				if (xunits != null && yunits != null) {

					XYDataItem dataItem = ds.getDataItem(item);
					double x = dataItem.getXValue();
					double y = dataItem.getYValue();

					// The target symbols are the ones the builders stored on the renderer, so a
					// tip shows the same units as the plot it sits on.
					String xunitSymbol = mdtvdgr.getCurrentSeriesUnit(series);
					String yunitSymbol = mdtvdgr.getCurrentYUnit();

					// rendering type 1: EMW density, 2: pressure gradient
					if (pressrender != null
							&& pressrender.getRenderingType() == 1) {

						// Depth is brought to metres and pressure to pascals, so the EMW
						// calculation gets SI inputs together with the renderer's air gap, datum
						// and well path. The density it returns is treated as kg/m3 and converted
						// to the series symbol.
						double yDbl = yunits.convert(y,
								yunits.getCurrentUnitSymbol(), "m");
						double pressurePascal = yunits.convert(x,
								xunits.getCurrentUnitSymbol(), "Pa");
						double emw = EMWEquations.getInstance().getEMWForDatum(
								pressurePascal, yDbl, mdtvdgr.getAirGap(),
								mdtvdgr.getDatum(), mdtvdgr.getWpe());
						emw = yunits.convert(emw, "kg/m3", xunitSymbol);
						x = emw;

					} else if (pressrender != null
							&& pressrender.getRenderingType() == 2) {
						double yDbl = yunits.convert(y,
								yunits.getCurrentUnitSymbol(), "m");
						double pressurePascal = yunits.convert(x,
								xunits.getCurrentUnitSymbol(), "Pa");
						// Same SI preparation as the EMW branch, but the result is a gradient in
						// Pa/m, which is then converted to the series symbol.
						double prssuregradient = EMWEquations.getInstance()
								.getPressureGradient(pressurePascal, yDbl,
										mdtvdgr.getAirGap(), mdtvdgr.getDatum(),
										mdtvdgr.getWpe());
						prssuregradient = yunits.convert(prssuregradient,
								"Pa/m", xunitSymbol);
						x = prssuregradient;

					} else
						x = xunits
								.convert(x, xunits.getCurrentUnitSymbol(),
										xunitSymbol);

					// y is converted from its original value, not from the metre value yDbl, so
					// the pressure branches never change the displayed depth. The result is in the
					// renderer's y unit, and that is what the TVD lookup receives.
					y = yunits
							.convert(y, yunits.getCurrentUnitSymbol(),
									yunitSymbol);
					// Read from the global setting on every call, so a change of mode affects the
					// next tip without rebuilding the renderer.
					int rendererMODE = GenericChartDisplaySetting.getInstance()
							.getRenderingMode();
					if (rendererMODE == WellAttributes.TVD_MODE) {
						// The well path comes from the wellbore the renderer was built for, or
						// from the active wellbore when the renderer has none. If no path exists,
						// y stays as measured depth with no notice in the text.
						String pathWellboreID = mdtvdgr.getWellboreID() != null ? mdtvdgr
								.getWellboreID() : activeWellboreID;
						// getTVD receives y already converted to the renderer's y unit by the step
						// above.
						WellPathEncapsulator encap = WellSurveyDataObject
								.getInstance().getWellPathEncapsulator(
										pathWellboreID);
						if (encap != null)
							y = encap.getTVD(y);

					}
					// String.valueOf turns a null series key into the text null instead of
					// throwing.
					String tipText = String.valueOf(ds.getKey());

					String rendererWellID = mdtvdgr.getWellID();
					String rendererWellboreID = mdtvdgr.getWellboreID();
					// The well label is added only when the renderer names both a well and a
					// wellbore and at least one of them differs, ignoring case, from the active
					// pair. For example, a renderer with W1 and B2 against active w1 and b1 gets
					// the label, W1 and B1 against w1 and b1 does not, and a renderer with a null
					// wellbore never does.
					if (rendererWellID != null
							&& rendererWellboreID != null
							&& !(rendererWellID
									.equalsIgnoreCase(activeWellID) && rendererWellboreID
									.equalsIgnoreCase(activeWellboreID))) {

						String wellName = mdtvdgr.getWellName();
						String wellboreName = mdtvdgr.getWellboreName();
						tipText = "Well : " + wellName + "<br>  Wellbore : "
								+ wellboreName + "<br>" + tipText;

					}

					// The text is the key followed by the x value and its bracketed symbol and the
					// y value and its bracketed symbol, wrapped for HTML display. For example, x
					// 1234.567 and y 2500.0 print as 1234.57 and 2500.
					toolText = "<html>" + tipText + " ("
							+ decimalFormat.format(x) + " [" + xunitSymbol
							+ "] : " + decimalFormat.format(y) + " ["
							+ yunitSymbol + "] ) </html>";
				}

			}

		}

		// Reached when the dataset is not an XYSeriesCollection, the series is not a DataSeries,
		// or a unit is missing. Values are printed with String.valueOf, unrounded, without unit
		// symbols and without TVD mapping.
		if (toolText == null) {
			String tipText = String.valueOf(dataset.getSeriesKey(series));

			// Uses the same well-label rule as the converted tip above, so both kinds of tip
			// identify a non-active well the same way.
			String rendererWellID = mdtvdgr.getWellID();
			String rendererWellboreID = mdtvdgr.getWellboreID();
			if (rendererWellID != null
					&& rendererWellboreID != null
					&& !(rendererWellID.equalsIgnoreCase(activeWellID) && rendererWellboreID
							.equalsIgnoreCase(activeWellboreID))) {

				String wellName = mdtvdgr.getWellName();
				String wellboreName = mdtvdgr.getWellboreName();
				tipText = "Well : " + wellName + "<br>  Wellbore : "
						+ wellboreName + "<br>" + tipText;

			}

			toolText = "<html>"
					+ tipText
					+ " ("
					+ String.valueOf(dataset.getXValue(series, item))
					+ " : "
					+ String.valueOf(dataset
							.getYValue(series, item)) + " )</html>";
		}
		return toolText;
	}

	/**
	 * HDF5-backed counterpart of getFormationLineRenderer: the given file is passed to
	 * updateSurvey instead of calling the no-argument form.
	 */
	public DynamicFormationLineRenderer getFormationLineRenderer(
			H5File hdffile, String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		DynamicFormationLineRenderer renderer = new DynamicFormationLineRenderer();

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();

		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.updateSurvey(hdffile);

		renderer.setRendererMode(gcds.getRenderingMode());

		return renderer;
	}

	/**
	 * Lithology renderer with the collection-free setup: depth unit, well IDs, survey, then
	 * rendering mode.
	 */
	public LithologyRenderer2 getLithologyRenderer2(String wellID,
			String wellboreID) {

		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		LithologyRenderer2 renderer = new LithologyRenderer2();

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.updateSurvey();
		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;

	}

	/**
	 * Reference formation renderer, set up exactly like the formation-line renderers, without
	 * per-series units.
	 */
	public ReferenceFormationRenderer getReferenceFormationLineRenderer(
			String wellID, String wellboreID) {

		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		ReferenceFormationRenderer renderer = new ReferenceFormationRenderer();

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());

		return renderer;

	}

	/**
	 * Takes the survey from the given HDF5 file; otherwise it matches the other regime area
	 * builder.
	 */
	public TectonicRegimeAreaRenderer getRegimeAreaRenderer(H5File hdffile,
			String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		TectonicRegimeAreaRenderer renderer = new TectonicRegimeAreaRenderer();

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.updateSurvey(hdffile);

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;

	}

	/**
	 * XY builder that reads the survey from the given HDF5 file. Unlike the collection-only
	 * getRenderer, it does not call setBaseShapesVisible.
	 */
	public DynamicUnitAndWellMDTVDRenderer getRenderer(H5File hdffile,
			XYSeriesCollection collection, String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		DynamicUnitAndWellMDTVDRenderer renderer = new DynamicUnitAndWellMDTVDRenderer(
				true, false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey(hdffile);

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * XY builder for depth stretching, with a datum override controlled by a system property
	 * before the survey refresh.
	 */
	public DepthStretchingRenderer getDepthStretchRenderer(
			XYSeriesCollection collection, String WellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		DepthStretchingRenderer renderer = new DepthStretchingRenderer(true,
				false);

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		// check whether the datum is disabled
		String key = System.getProperty("ds.datum.disable", "true");
		if (key.equalsIgnoreCase("true")) {
			// Set before updateSurvey, so the survey refresh runs with this datum already in
			// place.
			renderer.setDatum(1);
		}

		renderer.setCurrentYUnit(yunitSymbol);

		renderer.setWellID(WellID);
		renderer.setWellboreID(wellboreID);

		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());

		return renderer;
	}

	/**
	 * Centroid buoyancy builder that uses each series' own x unit and also records the module UID
	 * and data category on the renderer, before the well IDs and the survey refresh.
	 */
	public CentroidBuoyancyRenderer getCBRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID,
			String moduleUID, String dataCategory) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		CentroidBuoyancyRenderer renderer = new CentroidBuoyancyRenderer(true,
				false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);

				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setModuleUID(moduleUID);
		renderer.setDataCategory(dataCategory);
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);

		renderer.updateSurvey();
		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;

	}

	/**
	 * Pore pressure builder using each series' own x unit. It sets no rendering type, unlike the
	 * overloads that take renderingType.
	 */
	public DynamicPorePressureRenderer getPorePressureRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		DynamicPorePressureRenderer renderer = new DynamicPorePressureRenderer(
				true, false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				String xunitSymbol = null;

				UOM xunits = ds.getXunits();
				xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);

				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * Centroid buoyancy builder whose x unit follows renderingType. With 0, each series keeps its
	 * own unit; 1 uses the symbol the utility gives for an emw UOM; 2 uses the symbol for a
	 * pressure_gradient UOM. Any other value gives every DataSeries a null unit. The type itself
	 * is also stored on the renderer.
	 */
	public CentroidBuoyancyRenderer getCBRenderer(XYSeriesCollection collection,
			String wellID, String wellboreID, int renderingType) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		CentroidBuoyancyRenderer renderer = new CentroidBuoyancyRenderer(true,
				false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				String xunitSymbol = null;
				if (renderingType == 0) {
					UOM xunits = ds.getXunits();
					xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				} else if (renderingType == 1)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("emw"));
				else if (renderingType == 2)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("pressure_gradient"));
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();

		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		// If this renderer implements PressureUpdatable, getToolTipText reads this type back to
		// choose EMW or gradient conversion, so the type and the unit symbols above need to agree.
		renderer.setRenderingType(renderingType);
		renderer.setDrawSeriesLineAsPath(true);

		renderer.updateSurvey();
		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;

	}
	
	/**
	 * Color form of the renderingType-driven centroid buoyancy builder; unit selection and step
	 * order are the same.
	 */
	public CentroidBouyancyColorRender getCBColorRenderer(XYSeriesCollection collection,
			String wellID, String wellboreID, int renderingType) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		CentroidBouyancyColorRender renderer = new CentroidBouyancyColorRender(true,
				false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				String xunitSymbol = null;
				if (renderingType == 0) {
					UOM xunits = ds.getXunits();
					xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				} else if (renderingType == 1)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("emw"));
				else if (renderingType == 2)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("pressure_gradient"));
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();

		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setRenderingType(renderingType);
		renderer.setDrawSeriesLineAsPath(true);

		renderer.updateSurvey();
		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;

	}

	/**
	 * Pore pressure builder with the same renderingType unit rules as getCBRenderer. Here the
	 * rendering type is set before the depth unit and IDs rather than after.
	 */
	public DynamicPorePressureRenderer getPorePressureRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID,
			int renderingType) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		DynamicPorePressureRenderer renderer = new DynamicPorePressureRenderer(
				true, false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				String xunitSymbol = null;
				if (renderingType == 0) {
					UOM xunits = ds.getXunits();
					xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				} else if (renderingType == 1)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("emw"));
				else if (renderingType == 2)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("pressure_gradient"));
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setRenderingType(renderingType);
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * Reference pore pressure builder, with the same renderingType unit rules and step order as
	 * getPorePressureRenderer.
	 */
	public Ref_PorePressureRenderer getRefPorePressureRenderer(
			XYSeriesCollection collection, String wellID, String wellboreID,
			int renderingType) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		Ref_PorePressureRenderer renderer = new Ref_PorePressureRenderer(true,
				false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				String xunitSymbol = null;
				if (renderingType == 0) {
					UOM xunits = ds.getXunits();
					xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				} else if (renderingType == 1)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("emw"));
				else if (renderingType == 2)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("pressure_gradient"));
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setRenderingType(renderingType);
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * HDF5 form of the renderingType pore pressure builder; only the source of the survey differs.
	 */
	public DynamicPorePressureRenderer getPorePressureRenderer(
			H5File hdffile, XYSeriesCollection collection, String wellID,
			String wellboreID, int renderingType) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();
		DynamicPorePressureRenderer renderer = new DynamicPorePressureRenderer(
				true, false);
		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			XYSeries series = collection.getSeries(i);

			if (series instanceof DataSeries) {
				DataSeries ds = (DataSeries) series;
				String xunitSymbol = null;
				if (renderingType == 0) {
					UOM xunits = ds.getXunits();
					xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				} else if (renderingType == 1)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("emw"));
				else if (renderingType == 2)
					xunitSymbol = ckutc.getCurrentXUnitSymbol(UOMRegistry
							.createUOM("pressure_gradient"));
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setRenderingType(renderingType);
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey(hdffile);

		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * Builds a renderer for time-period data: units and log IDs come from TimePeriodValuesExt
	 * series. The constructor flags are false, true instead of the XY builders' true, false.
	 * Unlike the lineVisible overload, this one never applies the global rendering mode.
	 */
	public DynamicUnitAndWellMDTVDRenderer getRenderer(
			TimePeriodValuesCollection collection, String wellID,
			String wellboreID) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		DynamicUnitAndWellMDTVDRenderer renderer = new DynamicUnitAndWellMDTVDRenderer(
				false, true);
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			TimePeriodValues series = collection.getSeries(i);

			if (series instanceof TimePeriodValuesExt) {
				TimePeriodValuesExt ds = (TimePeriodValuesExt) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();
		return renderer;
	}

	public DynamicUnitAndWellMDTVDRenderer getRenderer(
			TimePeriodValuesCollection collection, String wellID,
			String wellboreID, boolean lineVisible) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		// lineVisible becomes the first constructor flag, and the second stays true.
		DynamicUnitAndWellMDTVDRenderer renderer = new DynamicUnitAndWellMDTVDRenderer(
				lineVisible, true);

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			TimePeriodValues series = collection.getSeries(i);

			if (series instanceof TimePeriodValuesExt) {
				TimePeriodValuesExt ds = (TimePeriodValuesExt) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();
		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * Color renderer for time-period data, set up like the lineVisible getRenderer overload,
	 * including the rendering mode.
	 */
	public DynamicUnitColorRenderer getColorRenderer(
			TimePeriodValuesCollection collection, String wellID,
			String wellboreID, boolean lineVisible) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		DynamicUnitColorRenderer renderer = new DynamicUnitColorRenderer(
				lineVisible, true);

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			TimePeriodValues series = collection.getSeries(i);

			if (series instanceof TimePeriodValuesExt) {
				TimePeriodValuesExt ds = (TimePeriodValuesExt) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
				renderer.setSeriesUID(i, ds.getLogID());
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();
		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * Interval renderer for time-period data. It assigns a unit for each series index but no log
	 * ID, unlike the other time-period builders.
	 */
	public DynamicUnitIntervalRenderer getIntervalRenderer(
			TimePeriodValuesCollection collection, String wellID,
			String wellboreID, boolean lineVisible) {
		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		DynamicUnitIntervalRenderer renderer = new DynamicUnitIntervalRenderer(
				lineVisible, true);

		GenericChartDisplaySetting gcds = GenericChartDisplaySetting
				.getInstance();
		for (int i = 0; i < collection.getSeriesCount(); i++) {
			TimePeriodValues series = collection.getSeries(i);

			if (series instanceof TimePeriodValuesExt) {
				TimePeriodValuesExt ds = (TimePeriodValuesExt) series;
				UOM xunits = ds.getXunits();
				String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
				renderer.setCurrentSeriesUnit(i, xunitSymbol);
			}

		}
		String yunitSymbol = ckutc.getMeasuredDepthUnit();
		renderer.setCurrentYUnit(yunitSymbol);
		renderer.setWellID(wellID);
		renderer.setWellboreID(wellboreID);
		renderer.setDrawSeriesLineAsPath(true);
		renderer.updateSurvey();
		renderer.setRendererMode(gcds.getRenderingMode());
		return renderer;
	}

	/**
	 * Builds a block renderer from the dataset's own units rather than from per-series indices. An
	 * XYZDataSeries supplies x, y and z units; an XYSeriesCollection supplies x and y from its
	 * first series only.
	 */
	public DynamicUnitBlockRenderer getRenderer(XYDataset dset) {

		XKria_Unit_Conversion_Utility ckutc = XKria_Unit_Conversion_Utility
				.getInstance();

		DynamicUnitBlockRenderer renderer = null;
		if (dset instanceof XYZDataSeries) {
			XYZDataSeries dataset = (XYZDataSeries) dset;

			renderer = new DynamicUnitBlockRenderer();

			UOM xunits = dataset.getXunits();
			String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunits);
			renderer.setCurrentSeriesXUnit(xunitSymbol);

			UOM yunits = dataset.getYunits();
			// The y and z symbols are also resolved through getCurrentXUnitSymbol, the same lookup
			// used for x.
			String yunitSymbol = ckutc.getCurrentXUnitSymbol(yunits);

			renderer.setCurrentSeriesYUnit(yunitSymbol);

			UOM zunits = dataset.getZunits();
			String zunitSymbol = ckutc.getCurrentXUnitSymbol(zunits);

			renderer.setCurrentSeriesZUnit(zunitSymbol);
		} else if (dset instanceof XYSeriesCollection) {
			XYSeriesCollection coll = (XYSeriesCollection) dset;

			// Only series 0 is read, and it is cast to DataSeries, so the collection must be
			// non-empty with a DataSeries first. No z unit is set in this branch.
			DataSeries sr = (DataSeries) coll.getSeries(0);

			renderer = new DynamicUnitBlockRenderer();

			UOM xunit = sr.getXunits();
			String xunitSymbol = ckutc.getCurrentXUnitSymbol(xunit);
			renderer.setCurrentSeriesXUnit(xunitSymbol);

			UOM yunit = sr.getYunits();
			String yunitSymbol = ckutc.getCurrentXUnitSymbol(yunit);

			renderer.setCurrentSeriesYUnit(yunitSymbol);

		}
		// Null when the dataset is neither of the two handled types, so callers must handle a
		// missing renderer.
		return renderer;
	}
}
