package com.prinonex.xkria.calculation.dataorg;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

/**
 * This class is the stand-alone utility class to perform the MD/TVD conversions
 * as per the Project's Depth Unit and the UOM conversion factors.
 *
 * It is used as a singleton class.
 *
 */
public class MDTVDConverter {
    private static MDTVDConverter singleton;
    private WellPathEncapsulator wellPathEncapsulator;
    private String projectDepthUnit;
    private static final UOM lengthUnit = UOMRegistry.createUOM("length");
    
    private MDTVDConverter() {
    }
    
    /**
     * Creates the shared instance on first call, and later calls return that same one. The well
     * path stays null until updateWellPath runs.
     */
    public static MDTVDConverter getInstance() {
        if (singleton == null) {
            singleton = new MDTVDConverter();
        }
        
        return singleton;
    }
    
    /**
     * The well path and the Measured Depth unit are loaded together, because getTVD and getMD
     * convert into that unit before the path lookup and out of it afterwards.
     */
    private void _initWellPath(String wellBoreId) {
        wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellBoreId);
        projectDepthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
    }
    
    public void updateWellPath(String wellBoreID) {
        _initWellPath(wellBoreID);
    }
    
    /**
     * With no well path loaded, md comes back unchanged and unconverted, even when the two unit
     * symbols differ. For example, 1000 ft requested in m still returns 1000.
     */
    public double getTVD(final double md, String mdUnitSymbol, String tvdUnitSymbol) {
        double tvd = md;
        
        if (wellPathEncapsulator != null) {
            //1. Convert MD to the Project Depth Unit
            double md_converted = lengthUnit.convert(md, mdUnitSymbol, projectDepthUnit);
            
            //2. Interpolate to find the TVD from the converted MD in the Project
            tvd = wellPathEncapsulator.getTVD(md_converted);
            
            //3. Convert TVD to the requested unit
            tvd = lengthUnit.convert(tvd, projectDepthUnit, tvdUnitSymbol);
        }
        
        return tvd;
    }
    
    /**
     * Inverse of getTVD with the same rule: without a well path, the input is returned as is.
     */
    public double getMD(final double tvd, String tvdUnitSymbol, String mdUnitSymbol) {
        double md = tvd;
        
        if (wellPathEncapsulator != null) {
            //1. Convert TVD to the Project Depth Unit
            double tvd_converted = lengthUnit.convert(tvd, tvdUnitSymbol, projectDepthUnit);
            
            //2. Interpolate to find the MD from the converted TVD in the Project
            md = wellPathEncapsulator.getMD(tvd_converted);
            
            //3. Convert MD to the requested unit
            md = lengthUnit.convert(md, projectDepthUnit, mdUnitSymbol);
        }
        
        return md;
    }
}
