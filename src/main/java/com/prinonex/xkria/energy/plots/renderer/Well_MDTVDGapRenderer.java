/*
 * Fills an MDTVDGapRenderer with a wellbore's survey path and datum inputs. Each updateSurvey
 * overload first requires a wellbore ID. It then loads the well path for that ID from the
 * WellSurveyDataObject singleton, sets the Y unit to the "Measured Depth" category's unit, and
 * calls the matching initDetumData. Those methods read the well's extended info, store air gap and
 * water depth in meters along with the location, reset some datum codes by whether the well is
 * offshore, and set the well and wellbore names. The overloads differ only in where the info and
 * names come from: the cache and active project, the caller, or a given HDF5 file.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import ncsa.hdf.object.h5.H5File;

/**
 * Renderer state such as the IDs, well path, datum, air gap, water depth and names lives in the
 * superclass; this class only fills it, so the well and wellbore IDs must be set on the renderer
 * before any update.
 */
public class Well_MDTVDGapRenderer extends MDTVDGapRenderer {
  
    public Well_MDTVDGapRenderer() {
    }

    /**
     * Passes the two flags straight to the superclass; nothing else is set here.
     */
    public Well_MDTVDGapRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }
    
    /**
     * Refreshes from the active project: the well info comes from the WellInfoCacheRegistery cache
     * and the names from the project's HDF5 data.
     */
    public void updateSurvey() {
        // Without a wellbore ID nothing changes; the message goes to standard output and the
        // renderer keeps its previous path, unit and datum data.
        if(getWellboreID() == null) {
            System.out.println("Wellbore Id Not set to Well_MDTVDGapRenderer");
            return;
        }
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.
                getInstance().getWellPathEncapsulator(getWellboreID());
        setWpe(wellPathEncapsulator);
        
        // Y values are labelled in the unit string of the unit registry's "Measured Depth"
        // category.
        String unitString = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        setCurrentYUnit(unitString);
        
        // Runs only after the path and unit are set; if the well has no cached info it returns
        // early without touching air gap, water depth or names.
        initDetumData();
    }
    
    /**
     * Variant for callers that already hold the well info and names; it neither reads the info
     * cache nor reads or writes the project's stored datum.
     */
    public void updateSurvey(Well_Ext_Info well_Info , String wellName, String wellboreName)
    {
        if(getWellboreID() == null) {
            System.out.println("Wellbore Id Not set to Well_MDTVDGapRenderer");
            return;
        }
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
        setWpe(wellPathEncapsulator);
        
        String unitString = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        setCurrentYUnit(unitString);
        
        initDetumData(well_Info, wellName, wellboreName);
    
    }
     /**
      * Variant that reads names from the given HDF5 file when it is not null, and otherwise falls
      * back as the no-argument version does.
      */
     public void updateSurvey(H5File hdffile)
    {
        if(getWellboreID() == null) {
            System.out.println("Wellbore Id Not set to Well_MDTVDGapRenderer");
            return;
        }
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
        setWpe(wellPathEncapsulator);
        
        String unitString = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        setCurrentYUnit(unitString);
        
        initDetumData(hdffile);
    
    

       
    }

    /**
     * Loads the well's cached info and applies it. The order of steps matters here. Datum resets
     * are written to the project first. Then the project's stored datum for the wellbore, if any,
     * replaces the renderer's. The names are read last.
     */
    public void initDetumData() { 

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
     
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
 
        
        String welluid = getWellID();
        String wellboreID = getWellboreID();
        // A missing well ID is only reported; the cache lookup below still runs with a null key.
        if (welluid == null) {
            System.out.println(" Well ID is not set for Well_MDTVDGapRenderer");
        }
        
        // No cached info ends the method here, so datum, water depth and names keep their earlier
        // values.
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
        if (well_Info == null) {
          return;
        }
        // Air gap text that is null or not a number counts as 0. For example, "12.5" becomes 12.5
        // in the info's air gap unit before conversion, while "n/a" stays 0.
        String valueText = well_Info.getAirGap();
        double airgap = 0;
        if (valueText != null) {
            try {
                airgap = Double.parseDouble(valueText);
            } catch (NumberFormatException numberFormatException) {
            }
        }
        // The renderer is given lengths in meters, so both air gap and water depth pass through
        // convertLength to "m".
        double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
        setAirGap(airgapMeters);

        String location = well_Info.getLocation();
        setWellLocation(location);

        // The location must not be null here, since equalsIgnoreCase is called on it; the match
        // ignores case against WellAttributes.OFFSHORE.
        boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
        if (isOffshore) {
            // Water depth is parsed like the air gap: null or unparseable text leaves 0.
            valueText = well_Info.getWaterDepth();
            double waterDepth = 0; 
            if (valueText != null) {
                try {
                    waterDepth = Double.parseDouble(valueText);
                } catch (NumberFormatException numberFormatException) {
                }
               
            }
           
            double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
            setWaterdepth(waterDepthMeters);
            
            // For an offshore well, datum code 2 is replaced by 0 both on the renderer and in the
            // project's per-wellbore store; other codes are kept.
            if (getDatum() == 2) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
        }
        else {
            // Any location other than offshore gets zero water depth, and datum codes 1 and 3 fall
            // back to 0 in the renderer and the project; other codes stay.
            setWaterdepth(0);
            if (getDatum() == 1) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
            else if (getDatum() == 3) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
        }
        
        // The project's stored datum wins over whatever the renderer holds; with nothing stored
        // for this wellbore (null), the renderer keeps its own datum.
        Integer wellBoreDatum = activeProject.getWellBoreDatum(wellboreID);   
        if (wellBoreDatum != null) {
            setDatum(wellBoreDatum.intValue());
        }

        // get well name and wellbore name
       
        if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            // With the project's HDF5 file set and open, names are read through that file handle;
            // otherwise the lookups are given only the file path.
            String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(activeProject.getHdfFile(), projectName, welluid);
            setWellName(wellName);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                    getWellboreNameForWellboreID(projectName, welluid,activeProject.getHdfFile(), wellboreID);
            setWellboreName(wellboreNameForWellboreID);
        }
        else {
            String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(projectName, welluid);
            setWellName(wellName);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                    getWellboreNameForWellboreID(projectName, welluid,hdfFilePath, wellboreID);
            setWellboreName(wellboreNameForWellboreID);
        }
      
    }
    /**
     * Applies caller-supplied info and names. Datum resets here change only the renderer, and no
     * stored project datum is read, so the renderer's own datum stays unless a reset applies.
     */
    public void initDetumData(Well_Ext_Info well_Info, String wellName, String wellboreName)
    {
         
       
        String welluid = getWellID();
        getWellboreID();
        if (welluid == null) {
            System.out.println(" Well ID is not set for Well_MDTVDGapRenderer");
        }
       
        // Null info returns before anything is set, including the names passed in.
        if (well_Info == null) {
          return;
        }
        String valueText = well_Info.getAirGap();
        double airgap = 0;
        if (valueText != null) {
            try {
                airgap = Double.parseDouble(valueText);
            } catch (NumberFormatException numberFormatException) {
            }
        }
        double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
        setAirGap(airgapMeters);

        String location = well_Info.getLocation();
        setWellLocation(location);

        boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
        if (isOffshore) {
            valueText = well_Info.getWaterDepth();
            double waterDepth = 0; 
            if (valueText != null) {
                try {
                    waterDepth = Double.parseDouble(valueText);
                } catch (NumberFormatException numberFormatException) {
                }
               
            }
           
            double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
            setWaterdepth(waterDepthMeters);
            
            // Same resets as the cached version (offshore 2 to 0, otherwise 1 or 3 to 0), but
            // nothing is written to the project.
            if (getDatum() == 2) {
                setDatum(0);
            }
        }
        else {
            setWaterdepth(0);
            if (getDatum() == 1) {
                setDatum(0);
            }
            else if (getDatum() == 3) {
                setDatum(0);
            }
        }

        // Names are taken as passed, with no lookup in any file.
        setWellName(wellName);
               
        setWellboreName(wellboreName);
 
      
    }
    /**
     * Same flow as the no-argument version, except for where the well and wellbore names are read.
     */
    public void initDetumData(H5File hdffile)
     {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
     
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
 
        
        String welluid = getWellID();
        String wellboreID = getWellboreID();
        if (welluid == null) {
            System.out.println(" Well ID is not set for Well_MDTVDGapRenderer");
        }
        
        // The info still comes from the cache by well ID, not from the given file.
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
        if (well_Info == null) {
          return;
        }
        String valueText = well_Info.getAirGap();
        double airgap = 0;
        if (valueText != null) {
            try {
                airgap = Double.parseDouble(valueText);
            } catch (NumberFormatException numberFormatException) {
            }
        }
        double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
        setAirGap(airgapMeters);

        String location = well_Info.getLocation();
        setWellLocation(location);

        boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
        if (isOffshore) {
            valueText = well_Info.getWaterDepth();
            double waterDepth = 0; 
            if (valueText != null) {
                try {
                    waterDepth = Double.parseDouble(valueText);
                } catch (NumberFormatException numberFormatException) {
                }
               
            }
           
            double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
            setWaterdepth(waterDepthMeters);
            
            // Datum resets and the stored-datum override below behave as in the no-argument
            // version.
            if (getDatum() == 2) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
        }
        else {
            setWaterdepth(0);
            if (getDatum() == 1) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
            else if (getDatum() == 3) {
                setDatum(0);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
        }
        
        Integer wellBoreDatum = activeProject.getWellBoreDatum(wellboreID);   
        if (wellBoreDatum != null) {
            setDatum(wellBoreDatum.intValue());
        }

        // get well name and wellbore name
       
        if (hdffile != null) {
            // A non-null file is preferred even when the project has its own file open; a caller
            // holding a separately opened HDF5 file gets names read from it.
            String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(hdffile, projectName, welluid);
            setWellName(wellName);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                    getWellboreNameForWellboreID(projectName, welluid, hdffile, wellboreID);
            setWellboreName(wellboreNameForWellboreID);
        }
        else if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(activeProject.getHdfFile(), projectName, welluid);
            setWellName(wellName);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                    getWellboreNameForWellboreID(projectName, welluid,activeProject.getHdfFile(), wellboreID);
            setWellboreName(wellboreNameForWellboreID);
        }
        else {
            // Last resort when neither a given file nor an open project file is available: the
            // lookups get the HDF5 path instead of a handle.
            String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(projectName, welluid);
            setWellName(wellName);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                    getWellboreNameForWellboreID(projectName, welluid,hdfFilePath, wellboreID);
            setWellboreName(wellboreNameForWellboreID);
        }
      
    }
}
