/*
 * Supplies well datum settings for depth-stretching plots. Both constructors read the system
 * property ds.datum.disable, which defaults to true; while it is true, getDatum ignores the stored
 * datum and reports 2 for onshore wells and 1 otherwise. initDetumData loads the active well's air
 * gap and water depth and stores them in meters together with the well location. It also resets
 * any datum code that does not fit that location to 0, both here and on the project's wellbore.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;

/**
 * DepthStretchingRenderer
 */
public class DepthStretchingRenderer extends DynamicUnitAndWellMDTVDRenderer {
    private String wellID;
    private boolean disableDSdatum = true;
    
    /**
     * Constructor taking lines, shapes as arguments
     * 
     * @param lines : boolean
     * @param shapes : boolean
     */
    public DepthStretchingRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
        // Any value other than true, ignoring case, turns the override off so the stored datum is
        // used.
        String property = System.getProperty("ds.datum.disable","true");
        disableDSdatum = property.equalsIgnoreCase("true");
    }
    
    public DepthStretchingRenderer(){
        String property = System.getProperty("ds.datum.disable","true");
        disableDSdatum = property.equalsIgnoreCase("true");
    }

    @Override
    public String getWellID() {
        return wellID;
    }

    @Override
    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    @Override
    public void initDetumData() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String welluid = activeProject.getActiveWell().getUid();
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
        if (well_Info != null) {
            String airGapText = well_Info.getAirGap();
            double airgap = 0;
            // A missing or unparseable air gap falls back to 0, and the same holds for the water
            // depth below.
            if (airGapText != null) {
                try {
                    airgap = Double.parseDouble(airGapText);
                } catch (NumberFormatException e) {
                }
            }
            UOM lengthUnit = UOMRegistry.createUOM("length");
            // The well's own air-gap unit is converted to meters, the unit the renderer stores.
            double airgapMeters = lengthUnit.convert(airgap, well_Info.getAirGapUnit(), "m");
            setAirGap(airgapMeters);
            String location = well_Info.getLocation();
            setWellLocation(location);
            boolean isOffshore =
                WellAttributes.OFFSHORE.equalsIgnoreCase(location);
            if (isOffshore) {
                String waterDepthText = well_Info.getWaterDepth();
                double waterDepth = 0;
                if (waterDepthText != null) {
                    try {
                        waterDepth = Double.parseDouble(waterDepthText);
                    } catch (NumberFormatException e) {
                    }
                }
                double waterDepthMeters = lengthUnit.convert(waterDepth, well_Info.getWaterDepthUnit(), "m");
                setWaterdepth(waterDepthMeters);
                // Datum 2 is the code CentroidBuoyancyRenderer shifts only for onshore wells, so
                // an offshore well resets it to 0 and saves that on the project.
                if(getDatum() == 2){
                        setDatum(0);
                        activeProject.setWellBoreDatum(getWellboreID(), 0);
                 }
            } else {
                // Non-offshore wells, including those with a null or other location, get zero
                // water depth, and codes 1 and 3, shifted only offshore, reset to 0.
                setWaterdepth(0);
                if(getDatum() == 1){
                    setDatum(0);
                    activeProject.setWellBoreDatum(getWellboreID(), 0);
                }else if(getDatum()==3){
                    setDatum(0);
                    activeProject.setWellBoreDatum(getWellboreID(), 0);
                }
            }
        }
    }
    
    @Override
    public int getDatum() {
        if (disableDSdatum) {
            // A null or non-onshore location reports 1.
            if (getWellLocation() != null && getWellLocation().equalsIgnoreCase(WellAttributes.ONSHORE)) {
                return 2;
            }
            return 1;
        }
        return super.getDatum();
    }
}
