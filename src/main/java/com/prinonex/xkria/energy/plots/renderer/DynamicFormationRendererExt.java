/*
 * Prepares the survey and datum inputs that a formation renderer needs. updateSurvey looks up the
 * wellbore's path encapsulator and then runs initDetumData. That method reads cached extended well
 * info, parses the air gap and (offshore only) the water depth, converts them to metres and stores
 * them with the location. A datum code that does not fit the location is reset to 0, both in the
 * renderer and in the project. The datum stored in the project for the wellbore is applied last
 * and wins. Both variants do the same thing except for how they choose the well.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import ncsa.hdf.object.h5.H5File;

import org.witsml.schemas.x1Series.ObjWell;

public class DynamicFormationRendererExt extends FormationRenderer
{

	@Override
	public void updateSurvey()
	{
		// Nothing is updated without a wellbore ID, so the path and the datum inputs keep their
		// old values.
		if (getWellboreID() != null)
		{
			WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
			setWpe(wellPathEncapsulator);
			initDetumData();
		}
	}

	public void updateSurvey(H5File hdffile)
	{
		if (getWellboreID() != null)
		{
			WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
			setWpe(wellPathEncapsulator);
			initDetumData(hdffile);
		}
	}

	/**
	 * The well is taken from getWellID, and nothing happens without an active project or a well
	 * ID.
	 */
	protected void initDetumData()
	{
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject != null)
		{
			String welluid = getWellID();
			if (welluid != null)
			{
				Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
				if (well_Info != null)
				{

					// A null or unparseable air gap quietly becomes 0 and is not reported.
					String text = well_Info.getAirGap();
					double airgap = 0;
					if (text != null)
					{
						try
						{
							airgap = Double.parseDouble(text);
						}
						catch (NumberFormatException e)
						{
						}
					}
					// The value is converted from the unit stored with the well info into metres,
					// the unit drawItem scales from.
					double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
					setAirGap(airgapMeters);
					String location = well_Info.getLocation();
					setWellLocation(location);
					// The location is compared without regard to case, and water depth is read
					// only for offshore wells; onshore wells get a water depth of 0.
					boolean isOffshore = WellAttributes.OFFSHORE.equalsIgnoreCase(location);
					if (isOffshore)
					{
						text = well_Info.getWaterDepth();
						double waterDepth = 0;
						if (text != null)
						{
							try
							{
								waterDepth = Double.parseDouble(text);
							}
							catch (NumberFormatException e)
							{
							}
						}
						double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
						setWaterdepth(waterDepthMeters);

						// Code 2 is honoured only onshore by drawItem, so offshore it is reset to
						// 0 and that reset is saved to the project.
						if (getDatum() == 2)
						{
							setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);
						}
					}
					else
					{
						setWaterdepth(0);
						// Codes 1 and 3 apply only offshore in drawItem, so onshore they are reset
						// to 0 and saved.
						if (getDatum() == 1)
						{
							setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);
						}
						else if (getDatum() == 3)
						{
							setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);
						}
					}
				}
				// This runs even when no well info is cached, and a stored datum overrides
				// whatever code was set above.
				Integer wellBoreDatum = activeProject.getWellBoreDatum(getWellboreID());
				if (wellBoreDatum != null)
					setDatum(wellBoreDatum);
			}

		}

	}

	/**
	 * This variant takes the well from the project's active well instead of getWellID, while the
	 * datum is still read and written for this renderer's wellbore ID.
	 */
	protected void initDetumData(H5File hdffile)
	{
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject != null)
		{
			ObjWell activeWell = activeProject.getActiveWell();
			if (activeWell != null)
			{
				String welluid = activeWell.getUid();
				Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
				if (well_Info != null)
				{

					String text = well_Info.getAirGap();
					double airgap = 0;
					if (text != null)
					{
						try
						{
							airgap = Double.parseDouble(text);
						}
						catch (NumberFormatException e)
						{
						}
					}
					double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
					setAirGap(airgapMeters);
					String location = well_Info.getLocation();
					setWellLocation(location);
					boolean isOffshore = WellAttributes.OFFSHORE.equalsIgnoreCase(location);
					if (isOffshore)
					{
						text = well_Info.getWaterDepth();
						double waterDepth = 0;
						if (text != null)
						{
							try
							{
								waterDepth = Double.parseDouble(text);
							}
							catch (NumberFormatException e)
							{
							}
						}
						double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
						setWaterdepth(waterDepthMeters);

						if (getDatum() == 2)
						{
							setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);
						}
					}
					else
					{
						setWaterdepth(0);
						if (getDatum() == 1)
						{
							setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);
						}
						else if (getDatum() == 3)
						{
							setDatum(0);
							activeProject.setWellBoreDatum(getWellboreID(), 0);
						}
					}
				}
				Integer wellBoreDatum = activeProject.getWellBoreDatum(getWellboreID());
				if (wellBoreDatum != null)
					setDatum(wellBoreDatum);
			}

		}

	}
}
