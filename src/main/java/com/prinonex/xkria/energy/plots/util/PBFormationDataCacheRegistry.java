/*
 * Builds and caches a formation interval series for each well and wellbore pair, filled from the
 * active project's stored formation-marker XML for use on depth charts. getFormationSeries looks
 * up the pair and, on a miss, creates a series and fills it through _updateFormationSeries. That
 * method turns each marker into an interval, a translucent colour and a styled text annotation,
 * and _initDetumData adds datum data to each annotation. A single shared instance holds the map,
 * so every caller gets the same series objects. updateFormationSeries refills a series in place,
 * and removeCache resets all of them and discards the instance.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.dataorg.FormationSeries;
import com.prinonex.dataorg.ReferenceYIntervalSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.renderer.FormationTextAnnotation;

import java.awt.Color;
import java.awt.Font;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.xmlbeans.XmlException;
import org.jfree.ui.TextAnchor;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

public class PBFormationDataCacheRegistry {
    
    private static PBFormationDataCacheRegistry _singleton;

    
    /**
     * Keyed by wellID + "_" + wellboreID, so well "W1" and wellbore "B2" map to "W1_B2". This map
     * holds the strong references to series handed out weakly by getReferenceFormationSeries.
     */
    private HashMap<String, FormationSeries> formationSeriesMap = new HashMap<String, FormationSeries>();

    private PBFormationDataCacheRegistry() {
    }
    

    /**
     * Creates the instance on first use; after removeCache the next call builds a fresh, empty
     * one.
     */
    public static PBFormationDataCacheRegistry getInstance()
    {
        if (_singleton == null) {
            _singleton = new PBFormationDataCacheRegistry();
        }
        return _singleton;
    }
    
    /**
     * On a miss the series is built and stored. Creation always yields an object, so a series is
     * cached even when no project was active or no markers were found. Later calls return that
     * empty series until updateFormationSeries or a cache clear.
     */
    public FormationSeries getFormationSeries(String wellID, String wellboreID)
    {
        
        FormationSeries intervalSeries = formationSeriesMap.get(wellID + "_" + wellboreID);
        if (intervalSeries == null) {
            intervalSeries = _createFormationSeries(wellID, wellboreID);
            if(intervalSeries != null)
                formationSeriesMap.put(wellID + "_" + wellboreID, intervalSeries);
        } 
        return intervalSeries;        
    }
    
    /**
     * Static so it can run without creating an instance. It calls reset on every cached series,
     * empties the map and drops the instance; it does nothing if no instance exists.
     */
    public static void removeCache(){
        if(_singleton != null){
            Set<Map.Entry<String, FormationSeries>> entrySet = 
                    _singleton.formationSeriesMap.entrySet();
            for (Map.Entry<String, FormationSeries> entry : entrySet) {
                FormationSeries formationSeries = entry.getValue();
                formationSeries.reset();
            }
            _singleton.formationSeriesMap.clear();
            _singleton = null;
        }
    }
    
    /**
     * Unlike removeCache, forgets the series without resetting them and keeps the instance; the
     * next lookup rebuilds each series from the project.
     */
    public void clearCache()
    {
        formationSeriesMap.clear();
    }
    
    /**
     * Returns a new wrapper on each call that holds the cached series only through a
     * WeakReference. Once clearCache or removeCache drops the map entry, the wrapped series may be
     * garbage-collected.
     */
    public ReferenceYIntervalSeries getReferenceFormationSeries(String wellID, String wellboreID)
    {
        FormationSeries formationSeries = getFormationSeries(wellID, wellboreID);
        if(formationSeries != null){
            return new ReferenceYIntervalSeries(
                                    new WeakReference<FormationSeries>(formationSeries)
                                                                       ,
                                    "Formation",false,true);
        }
        return null;
    }
    /**
     * The returned series is never null, even when filling stops early.
     */
    private FormationSeries _createFormationSeries(String wellID, String wellboreID)
    {
        FormationSeries formationIntervalSeries = new FormationSeries("", false, true);
        _updateFormationSeries(wellID, wellboreID, formationIntervalSeries);
        return formationIntervalSeries;
    }
    
    /**
     * Refreshes only an already cached series, in place, so objects holding it see the new data;
     * an uncached pair is not created.
     */
    public void updateFormationSeries(String wellID, String wellboreID)
    {
        FormationSeries intervalSeries = formationSeriesMap.get(wellID + "_" + wellboreID);
        if(intervalSeries != null)
            _updateFormationSeries(wellID, wellboreID, intervalSeries);
    }
    
    private void _updateFormationSeries(String wellID, String wellboreID,
                                        FormationSeries formationIntervalSeries)
    {
        double formationTopMeter;
        double formationTop;
        double thicknessMeter;
        double thickness;
        double y;
        double formationbottom;

        // Old points, annotations and colours are removed first, so a refresh replaces rather than
        // appends. An exception below is printed and leaves only what was added before it.
        try {
            formationIntervalSeries.clear();
            formationIntervalSeries.clearAnnotations();
            formationIntervalSeries.setFormationsColors(null);
            
            
            PetraBytes_Project activeProject = 
                PetraBytes_Manager.getInstance().getActiveProject();
                    
            // With no active project the series is left empty.
            if(activeProject == null){
                return;
            }
               PetraBytes_Project_Properties project_Properties = 
                   activeProject.getProject_Properties();
            
                    String projectName = project_Properties.getProjectName();
                    String hfdFilePath = project_Properties.getHDFFilePath();

                
                String uid = wellID;
                if (uid == null) {
                    return;
                }
                
                PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
                String formationDatasetXML = instance.getFormationDataset(projectName,uid,wellboreID);
                ObjFormationMarkers formationMarkers = null;
                

                // Null or blank marker XML, read from the project's HDF file by project name, well
                // and wellbore, leaves the series empty.
                if (formationDatasetXML != null && !formationDatasetXML.trim().isEmpty()) {

                    try {
                        formationMarkers = ObjFormationMarkers.Factory.parse(formationDatasetXML);
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                ObjFormationMarker[] formationMarkerArray = formationMarkers.getFormationMarkerArray();
                Color[] formationsColors = null;
                formationsColors = new Color[formationMarkerArray.length];
                
                int[] rgbColors = new int[formationMarkerArray.length];

                // The depth unit, well path and extended well info are fetched once per call and
                // shared by every annotation.
                PB_Project_Settings projectSettings = 
                    PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
                String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
                
                WellPathEncapsulator wellPathEncapsulator = 
                    WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
                
                Well_Ext_Info well_Info = 
                    WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
                

                for (int i = 0; i < formationMarkerArray.length; i++) {
                    ObjFormationMarker formationMarker = formationMarkerArray[i];
                    formationTopMeter = formationMarker.getMdTopSample().getDoubleValue();
                    thicknessMeter = formationMarker.getThicknessBed().getDoubleValue();
                    
                    formationTop = formationTopMeter;
                    thickness = thicknessMeter;

                    // Each marker spans from its top to top plus thickness and is plotted at the
                    // midpoint at x 0. For example, top 1200 and thickness 50 give bottom 1250 and
                    // y 1225.
                    formationbottom = formationTop + thickness;                 
                    y = formationTop + (formationbottom - formationTop) / 2.0;
                    rgbColors[i] = i;
                    formationIntervalSeries.add(0.0, y, formationTop, formationbottom);
                    String formationName = formationMarker.getName();
                    String formationColor = formationMarker.getFormationColor();
                    

                     try {
                         // The colour text is parsed as a decimal integer whose low 24 bits are
                         // RGB, then given alpha 50 of 255, which makes it mostly transparent. For
                         // example, "16711680" gives red 255, green 0, blue 0. Null or non-numeric
                         // text falls back to gray.
                         Color c = new Color(Integer.parseInt(formationColor));
                         formationsColors[i] = new Color(c.getRed(), c.getGreen(), c.getBlue(), 50);
                     } catch (NumberFormatException numberFormatException) {
                         formationsColors[i] = java.awt.Color.GRAY;
                     }
                    
                     GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
                     // The annotation keeps the marker's raw top and thickness and is tied to the
                     // well, wellbore, depth unit and well path.
                     final DynamicXYTextAnnotation annotation =
                         new FormationTextAnnotation(formationName, 0.0, formationTopMeter, thicknessMeter);
                     
                     annotation.setWellID(wellID);
                     annotation.setWellboreID(wellboreID);
                     annotation.setCurrentYUnit(currentDepthUnit);
                     annotation.setWpe(wellPathEncapsulator);
                     _initDetumData(well_Info,annotation);
                     // The datum is set to 0 after the well's air gap and water depth are copied
                     // in.
                     annotation.setDatum(0);
                     annotation.setRendererMode(displaySetting.getRenderingMode());
                     // The font, colour and text anchor come from the shared formation display
                     // settings and are read again for each marker.
                     Font formationFont =
                         new Font(displaySetting.getFormationSettings().getFontStyle(),
                                  displaySetting.getFormationSettings().getFontType(),
                                  displaySetting.getFormationSettings().getFontSize());
                     Color color =
                         new Color(displaySetting.getFormationSettings().getSelectedColor());
                     TextAnchor formationPosition =
                         displaySetting.getAnchorPosition(displaySetting.getFormationSettings().getTextPosition());
                     annotation.setFont(formationFont);
                     annotation.setPaint(color);
                     annotation.setTextAnchor(formationPosition);
                    formationIntervalSeries.addAnnotation(annotation);
                }
                // Colours are attached after the loop, indexed in the same order as the intervals.
                formationIntervalSeries.setFormationsColors(formationsColors);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Copies the air gap into the annotation and, for offshore wells, the water depth, both
     * converted to metres; a null well_Info leaves the annotation untouched.
     */
    private void _initDetumData(Well_Ext_Info well_Info,DynamicXYTextAnnotation annotation){
        if(well_Info != null){
           String value = well_Info.getAirGap();
           double airgap = 0.0;
           // A missing or unparsable air gap counts as 0.0 before conversion.
           if(value != null){
               try {
                   airgap = Double.parseDouble(value);
               } catch (NumberFormatException ee) {               
               }
           }
           double airgapMeters =  UOMUtilities.getInstance()
                    .
                    convertLength(airgap, well_Info.getAirGapUnit(),"m");
           annotation.setAirGapMeters(airgapMeters);
           String location = well_Info.getLocation();
           annotation.setWellLocation(location);
           // Water depth is set only when the location equals WellAttributes.OFFSHORE, ignoring
           // case.
           boolean isOffshore = WellAttributes.OFFSHORE.equalsIgnoreCase(location); 
           if(isOffshore){
               value = well_Info.getWaterDepth();
               double waterDepth = 0.0;
               if(value != null){
                   try {
                       waterDepth = Double.parseDouble(value);
                   } catch (NumberFormatException ee) {                   
                   }
               }
               double waterDepthMeters =  UOMUtilities.getInstance()
                        .
                        convertLength(waterDepth,well_Info.getWaterDepthUnit(),"m");
               annotation.setWaterDepthMeters(waterDepthMeters);
           }
        }
    }


}
