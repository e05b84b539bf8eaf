/*
 * Converts between measured depth (MD) and true vertical depth (TVD) for the active well of the
 * active project. When an instance is built, the surveyList field initializer reads the well's
 * trajectory XML from the project's HDF storage and turns its stations into survey points through
 * SurveyCalculations. The constructor then loads those points into a private WellPath, which every
 * conversion method interpolates through. The points are read only once per instance, and
 * getInstance hands back the same instance after the first call. The unit-aware overloads convert
 * to "m" and back, and each conversion clamps its result so that TVD never ends up above MD.
 */
package com.prinonex.xkria.calculation.dataorg;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.WellPath;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xmlbeans.XmlException;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

public class TVDCalculations {
    private static TVDCalculations singleton;
    private WeakReference<ObjWell> wref;
    private final WellPath wellPath = new WellPath();
    /**
     * Field initializers run in textual order before the constructor body, so wellPath already
     * exists here. The wref field, which has no initializer, keeps the value this call assigns.
     */
    List<WellSurveyPoint> surveyList = getSurveyPointsFromHDF();
    private static final UOM lengthUnit = UOMRegistry.createUOM("length");
    
    public TVDCalculations() {
        // A null list leaves the well path empty, and every conversion then returns its input
        // unchanged.
        if (surveyList != null) {
            wellPath.setSurveyPoints(surveyList);
        }
    }
    
    public static TVDCalculations getInstance() {
        if (singleton == null) {
            singleton = new TVDCalculations();
        }
        
        return singleton;
    }
    
    /**
     * Returns an empty list when there is no active project, no active well, blank trajectory XML
     * or XML that fails to parse. Otherwise it returns whatever SurveyCalculations builds from the
     * stations that could be read.
     */
    public final List<WellSurveyPoint> getSurveyPointsFromHDF() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        
        if (activeProject != null) {
            // The active well is held through a WeakReference, so the following check also covers
            // a well that has already been collected.
            wref = new WeakReference(activeProject.getActiveWell());
        }
        
        List<WellSurveyPoint> surveyPoints = new ArrayList();
        
        if (activeProject != null && wref != null && wref.get() != null) {
            String uid = wref.get().getUid();
            String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
            String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            instance.getWellboreNodesList(hfdFilePath, projectName, uid);
            String welluid = activeProject.getActiveWell().getUid();
            String wellboreName = activeProject.getActiveWellbore(welluid);
            ObjTrajectory trajectory = null;
            String trajectoryXML = instance.getTrajectory(projectName, uid, wellboreName);
            
            if (!trajectoryXML.trim().isEmpty()) {
                try {
                    trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                } catch (XmlException ex) {
                    Logger.getLogger(TVDCalculations.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                // A parse failure is logged above and leaves trajectory null, which ends the read
                // with an empty list.
                if (trajectory == null) {
                    return surveyPoints;
                }
                
                // Stations are copied by index so that md, inc and azm stay aligned. A station
                // whose values cannot be read is logged and skipped.
                CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
                int cnt = trajectoryStationArray.length;
                float azm[] = new float[cnt];
                float inc[] = new float[cnt];
                float md[] = new float[cnt];
                // n counts only the stations read in full. If a station throws after azm[n] or
                // inc[n] is written, n does not advance, so the next good station overwrites those
                // slots.
                int n = 0;

                for (int i = 0; i < trajectoryStationArray.length; i++) {
                    try {
                        new WellSurveyPoint();
                        azm[n] = DecimalFormatManager.getFloatValueForCalculation(trajectoryStationArray[i].getAzi().getDoubleValue());
                        inc[n] = DecimalFormatManager.getFloatValueForCalculation(trajectoryStationArray[i].getIncl().getDoubleValue());
                        md[n] = DecimalFormatManager.getFloatValueForCalculation(trajectoryStationArray[i].getMd().getDoubleValue());
                        n++;
                        
                    } catch (Exception ex) {
                        Logger.getLogger(TVDCalculations.class.getName()).log(Level.SEVERE, null, ex);
                        
                    }
                    
                }
                
                // The arrays are trimmed to the n good stations. For example, with 5 stations
                // where index 2 fails, n is 4, slots 0 to 3 hold stations 0, 1, 3 and 4, and each
                // copy has length 4.
                surveyPoints = SurveyCalculations.calculate(Arrays.copyOf(md, n), Arrays.copyOf(inc, n), Arrays.copyOf(azm, n));
            }
        }
        
        return surveyPoints;
    }
    
    public double getTVD(final double md, String mdUnitSymbol, String tvdUnitSymbol) {
        double tvd = md;
        
        if (surveyList != null) {
            // The well path is queried in "m", so the input is converted there first and the
            // result is converted back to the requested unit.
            double md_ft = lengthUnit.convert(md, mdUnitSymbol, "m");
            tvd = wellPath.getTVD(md_ft);
            // TVD never exceeds MD
            if (tvd > md_ft) {
                tvd = md_ft;
            }
            tvd = lengthUnit.convert(tvd, "m", tvdUnitSymbol);
        }
        
        return tvd;
    }
    
    public double getMD(final double tvd, String tvdUnitSymbol, String mdUnitSymbol) {
        double md = tvd;
        
        if (surveyList != null) {
            double tvd_ft = lengthUnit.convert(tvd, tvdUnitSymbol, "m");
            md = wellPath.getMD(tvd_ft);
            // Mirrors the clamp in getTVD: MD may not come out below TVD. A TVD of 304.8 m with a
            // path MD of 300.0 returns 304.8 m.
            if (md < tvd_ft) {
                md = tvd_ft;
            }
            md = lengthUnit.convert(md, "m", mdUnitSymbol);
        }
        return md;
    }
    
    /**
     * These one-argument overloads skip unit conversion, so the argument must already be in the
     * unit the well path uses, the same "m" that the unit-aware overloads convert to.
     */
    public double getMD(final double tvd) {
        double md = tvd;
        
        if (surveyList != null) {
            
            md = wellPath.getMD(tvd);
            if (md < tvd) {
                md = tvd;
            }
        }
        
        return md;
    }
    
    public double getTVD(final double md) {
        double tvd = md;
        if (surveyList != null) {
            tvd = wellPath.getTVD(md);
            if (tvd > md) {
                tvd = md;
            }
        }
        
        return tvd;
    }
    
}
