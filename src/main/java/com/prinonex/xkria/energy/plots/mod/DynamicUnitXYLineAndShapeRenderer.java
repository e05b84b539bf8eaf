/*
 * JFreeChart line-and-shape renderer that carries the context of one well for depth plots: well
 * and wellbore ids and names, air gap and water depth in meters, well location, a datum code, a
 * renderer mode and a unit string per series. The constructor calls initDetumData. That method
 * takes the active well and wellbore from the active project, reads the well's cached extended
 * info, converts its air gap and water depth to meters, resets datum codes that do not suit the
 * location, and loads the stored datum and the names. When a wellbore id is set, updateSurvey
 * fetches the well path from the survey singleton, takes the y unit from the Measured Depth
 * category and repeats that setup.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.util.HashMap;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.witsml.schemas.x1Series.ObjWell;

public class DynamicUnitXYLineAndShapeRenderer extends XYLineAndShapeRenderer implements DynamicUnitRendererInterface {

    /**
     * Held in meters: initDetumData converts the air gap and the water depth to "m" before storing
     * them.
     */
    private double airGap = 0.0;
    private double waterdepth = 0.0;
    private String wellLocation = WellAttributes.OFFSHORE;
    /**
     * Maps a series index to the unit string of that series; looking up an index that was never
     * set returns null.
     */
    private HashMap<Integer, String> unitMap = new HashMap<Integer, String>();
    private WellPathEncapsulator wpe;
    private String wellID;
    private String wellboreID;
    private String wellName;
    private String wellboreName;
    /**
     * Starts as "ft" and is replaced by the Measured Depth unit on each updateSurvey call that
     * gets past its wellbore check.
     */
    private String currentYUnit = "ft";
    private int rendererMode = WellAttributes.MD_MODE;
    private int datum = 0;

    public DynamicUnitXYLineAndShapeRenderer(boolean lines, boolean shapes) {
        super(lines,shapes);
        // Setup runs here, so an active project must exist when the renderer is built.
        initDetumData();
    }

    public boolean haveXUnits() {
        return true;
    }

    /**
     * @return the wpe
     */
    public WellPathEncapsulator getWpe() {
        return wpe;
    }

    /**
     * @param wpe the wpe to set
     */
    public void setWpe(WellPathEncapsulator wpe) {
        this.wpe = wpe;
    }

    /**
     * @return the wellID
     */
    public String getWellID() {
        return wellID;
    }

    /**
     * @param wellID the wellID to set
     */
    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    /**
     * @return the wellboreID
     */
    public String getWellboreID() {
        return wellboreID;
    }

    /**
     * @param wellboreID the wellboreID to set
     */
    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    /**
     * @return the wellName
     */
    public String getWellName() {
        return wellName;
    }

    /**
     * @param wellName the wellName to set
     */
    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    /**
     * @return the wellboreName
     */
    public String getWellboreName() {
        return wellboreName;
    }

    /**
     * @param wellboreName the wellboreName to set
     */
    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }

    @Override
    public void updateSurvey() {
        // Without a wellbore id the message is printed, and wpe, the y unit and the datum setup
        // are all left unchanged.
        if (getWellboreID() == null) {
            System.out.println("Wellbore Id Not set to Well_MDTVDGapRenderer");
            return;
        }
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
        setWpe(wellPathEncapsulator);
        String unitString = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        setCurrentYUnit(unitString);
        // Repeated so that the datum, depths and names follow whatever well is active now.
        initDetumData();
    }

    public void initDetumData() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        // Ids are taken only when the project has an active well; otherwise the ids from setters
        // or from an earlier call stay in use.
        if (activeProject.getActiveWell() != null) {
            String uid = activeWell.getUid();
            setWellID(uid);
            String activeWellbore = activeProject.getActiveWellbore(uid);
            setWellboreID(activeWellbore);
        }
        String welluid = getWellID();
        String wellboreID = getWellboreID();
        // A missing well id is only reported; the cache lookup below still runs with it.
        if (welluid == null) {
            System.out.println(" Well ID is not set for Well_MDTVDGapRenderer");
        }
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
        // With no cached info the method stops here, keeping the air gap, water depth, location,
        // datum and names from before.
        if (well_Info == null) {
            return;
        }
        String str = well_Info.getAirGap();
        double airgap = 0.0;
        if (str != null) {
            try {
                // A null or unparsable value leaves airgap at 0.0, so a blank string, for example,
                // ends up as 0 m.
                airgap = Double.parseDouble(str);
            } catch (NumberFormatException ex) {
            }
        }
        double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
        setAirGapMeters(airgapMeters);
        String location = well_Info.getLocation();
        setWellLocation(location);
        // equalsIgnoreCase matches the offshore constant in any letter case and is false for a
        // null location, so such a well takes the onshore branch with water depth 0.
        boolean isOffshore = WellAttributes.OFFSHORE.equalsIgnoreCase(location);
        // Datums that do not apply to the well's location fall back to datum 0
        if (isOffshore) {
            str = well_Info.getWaterDepth();
            double waterDepthMeters = 0.0;
            if (str != null) {
                try {
                    waterDepthMeters = Double.parseDouble(str);
                } catch (NumberFormatException ex) {
                }
            }
            double waterDepthMeters_Actual = UOMUtilities.getInstance().convertLength(waterDepthMeters, well_Info.getWaterDepthUnit(), "m");
            setWaterdepthMeters(waterDepthMeters_Actual);
            // This checks the datum the renderer already holds, not the project's stored value,
            // which is read only below; the reset is also written to the project so that the later
            // read returns 0.
            if (getDatum() == 2) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
        } else {
            setWaterdepthMeters(0.0);
            // For example, for an onshore well whose renderer holds datum 3, the field becomes 0,
            // the project stores 0 for the wellbore, and the read below yields 0.
            if (getDatum() == 1) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            } else if (getDatum() == 3) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
        }
        // A stored project datum replaces the field; a null result keeps the current value.
        Integer wellBoreDatum = activeProject.getWellBoreDatum(wellboreID);
        if (wellBoreDatum != null) {
            setDatum(wellBoreDatum.intValue());
        }
        // When the project has its HDF file open, the names are read through that handle;
        // otherwise they are looked up by the file path.
        if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(activeProject.getHdfFile(), projectName, welluid);
            setWellName(wellName);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, welluid, activeProject.getHdfFile(), wellboreID);
            setWellboreName(wellboreNameForWellboreID);
        } else {
            String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(projectName, welluid);
            setWellName(wellName);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, welluid, hdfFilePath, wellboreID);
            setWellboreName(wellboreNameForWellboreID);
        }
    }

    /**
     * @return the rendererMode
     */
    @Override
    public int getRendererMode() {
        return rendererMode;
    }

    /**
     * @param rendererMode the rendererMode to set
     */
    @Override
    public void setRendererMode(int rendererMode) {
        this.rendererMode = rendererMode;
    }

    /**
     * @param currentDepthUnit the currentDepthUnit to set
     */
    @Override
    public void setCurrentYUnit(String currentDepthUnit) {
        this.currentYUnit = currentDepthUnit;
    }

    /**
     * @return the currentYUnit
     */
    public String getCurrentYUnit() {
        return currentYUnit;
    }

    /**
     * @return the datum
     */
    @Override
    public int getDatum() {
        return datum;
    }

    /**
     * @param datum the datum to set
     */
    @Override
    public void setDatum(int datum) {
        this.datum = datum;
    }

    /**
     * @return the airGap
     */
    public double getAirGapMeters() {
        return airGap;
    }

    /**
     * @param airGapInMeter the airGap to set
     */
    public void setAirGapMeters(double airGapInMeter) {
        this.airGap = airGapInMeter;
    }

    /**
     * @return the waterdepth
     */
    public double getWaterdepthMeters() {
        return waterdepth;
    }

    /**
     * @param waterdepthInMeter the waterdepth to set
     */
    public void setWaterdepthMeters(double waterdepthInMeter) {
        this.waterdepth = waterdepthInMeter;
    }

    /**
     * @return the wellLocation
     */
    @Override
    public String getWellLocation() {
        return wellLocation;
    }

    /**
     * @param wellLocation the wellLocation to set
     */
    public void setWellLocation(String wellLocation) {
        this.wellLocation = wellLocation;
    }

    @Override
    public void setCurrentSeriesUnit(int series, String unit) {
        // A later call for the same series replaces the earlier unit.
        unitMap.put(series, unit);
    }

    public void removeCurrentSeriesUnits(int series) {
        // Removing an index that was never set has no effect.
        unitMap.remove(series);
    }

    @Override
    public String getCurrentSeriesUnit(int series) {
        return unitMap.get(series);
    }
}
