/*
 * Loads the active well's air gap, water depth and location into a casing renderer and keeps its
 * datum code consistent with that location. Each updateSurvey variant first resolves the well path
 * for the current wellbore and then runs the datum setup; only the no-argument variant also picks
 * the casing size unit. The datum setup resets a datum that does not apply to the location to 0,
 * writes that reset into the active project, and then adopts whatever datum the project holds for
 * the wellbore. Painting itself is left to the parent renderer.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.WellCasingRenderer;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;

public class DynamicWellCasingRendererExt extends WellCasingRenderer {

	////////////////////////////////////////////////////////// Datum Manager start here ///////////////////////////////////////////////////////
	
	@Override
	public void updateSurvey() {
		// Nothing is refreshed when no wellbore id is set, so the previous well path and datum
		// values stay in place.
		if (this.getWellboreID() != null) {
			WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(this.getWellboreID());
			this.setWpe(wellPathEncapsulator);
			_initDetumData();
			// The casing unit falls back to an empty string when the registry has no "Casing Size"
			// category.
			if (this.isDrawCasingInfo()) {
				UnitCategory casingUC = UOMRegistry.getUnitCategoryForName("Casing Size");
				if (casingUC != null) {
					this.setCasingUnit(casingUC.getUnitString());
				} else {
					this.setCasingUnit("");
				}
			}

		}
	}

	/**
	 * Follows the same steps as updateSurvey() but leaves the casing unit unchanged.
	 */
	public void updateSurvey(H5File hdffile) {
		if (this.getWellboreID() != null) {
			WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject
					.getInstance().getWellPathEncapsulator(this.getWellboreID());
			this.setWpe(wellPathEncapsulator);
			_initDetumData(hdffile);
		}
	}

	
	private void _initDetumData() {
		// The air gap and water depth are converted into the current "Measured Depth" unit.
		String unitString = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

		// Well data comes from the project's active well, not from the wellbore id; with no active
		// project, no active well or no cached info, the renderer keeps its earlier values.
		if (activeProject != null && activeProject.getActiveWell() != null) {
			String welluid = activeProject.getActiveWell().getUid();

			Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
			if (well_Info == null) {
				return;
			}

			// A missing or unparseable air gap counts as 0: "12.5" becomes 12.5 in the stored air
			// gap unit before conversion, while "n/a" becomes 0.
			String str = well_Info.getAirGap();
			double airgap = 0.0;
			if (str != null) {
				try {
					airgap = Double.parseDouble(str);
				} catch (NumberFormatException e) {
				}
			}
			double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), unitString);
			setAirGap(airgapMeters);

			String location = well_Info.getLocation();
			setWellLocation(location);

			// A missing location counts as onshore.
			boolean isOffshore = WellAttributes.OFFSHORE.equalsIgnoreCase(location);
			if (isOffshore) {
				str = well_Info.getWaterDepth();
				double waterDepth = 0.0;
				if (str != null) {
					try {
						waterDepth = Double.parseDouble(str);
					} catch (NumberFormatException e) {
					}
				}
				double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(),unitString);
				setWaterdepth(waterDepthMeters);
				if (this.getDatum() == 2) {
					// datum 2 does not apply offshore; reset to the default datum
					this.setDatum(0);
					activeProject.setWellBoreDatum(this.getWellboreID(), 0);
				}
			} else {
				// Onshore wells carry no water depth, so any earlier value is cleared.
				this.setWaterdepth(0);
				if (this.getDatum() == 1) {
					// datums 1 and 3 do not apply onshore; reset to the default datum
					this.setDatum(0);
					activeProject.setWellBoreDatum(this.getWellboreID(), 0);
				} else if (this.getDatum() == 3) {
					this.setDatum(0);
					activeProject.setWellBoreDatum(this.getWellboreID(), 0);
				}
			}

			// Runs after the resets, so a corrected datum that was already written back as 0 is
			// the one adopted; if the project has no entry, the current datum is kept.
			Integer wellBoreDatum = activeProject.getWellBoreDatum(this.getWellboreID());
			if (wellBoreDatum != null) {
				this.setDatum(wellBoreDatum.intValue());
			}
		}
	}
	
	/**
	 * Repeats the steps of _initDetumData() line for line.
	 */
	private void _initDetumData(H5File hdffile) {
		String unitString = UOMRegistry.getUnitCategoryForName(
				"Measured Depth").getUnitString();
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null && activeProject.getActiveWell() != null) {
			String welluid = activeProject.getActiveWell().getUid();

			Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance()
					.getWellExtInfo(welluid);
			if (well_Info == null) {
				return;
			}

			String str = well_Info.getAirGap();
			double airgap = 0.0;
			if (str != null) {
				try {
					airgap = Double.parseDouble(str);
				} catch (NumberFormatException e) {
				}
			}
			double airgapMeters = UOMUtilities.getInstance().convertLength(
					airgap, well_Info.getAirGapUnit(), unitString);
			setAirGap(airgapMeters);

			String location = well_Info.getLocation();
			setWellLocation(location);

			boolean isOffshore = WellAttributes.OFFSHORE
					.equalsIgnoreCase(location);
			if (isOffshore) {
				str = well_Info.getWaterDepth();
				double waterDepth = 0.0;
				if (str != null) {
					try {
						waterDepth = Double.parseDouble(str);
					} catch (NumberFormatException e) {
					}
				}
				double waterDepthMeters = UOMUtilities.getInstance()
						.convertLength(waterDepth,
								well_Info.getWaterDepthUnit(), unitString);
				setWaterdepth(waterDepthMeters);
				if (this.getDatum() == 2) {
					// datum 2 does not apply offshore; reset to the default datum
					this.setDatum(0);
					activeProject.setWellBoreDatum(this.getWellboreID(),
							0);
				}
			} else {
				this.setWaterdepth(0);
				if (this.getDatum() == 1) {
					// datums 1 and 3 do not apply onshore; reset to the default datum
					this.setDatum(0);
					activeProject.setWellBoreDatum(this.getWellboreID(),
							0);
				} else if (this.getDatum() == 3) {
					this.setDatum(0);
					activeProject.setWellBoreDatum(this.getWellboreID(),
							0);
				}
			}

			Integer wellBoreDatum = activeProject.getWellBoreDatum(this
					.getWellboreID());
			if (wellBoreDatum != null) {
				this.setDatum(wellBoreDatum.intValue());
			}
		}
	}

	////////////////////////////////////////////////////////// Datum Manager ends here ///////////////////////////////////////////////////////

	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state,
			Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset,
			int series, int item, CrosshairState crosshairState, int pass) {

		// Drawing is passed on unchanged; this class affects painting only through the survey and
		// datum values set above.
		super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
		
	}

}
