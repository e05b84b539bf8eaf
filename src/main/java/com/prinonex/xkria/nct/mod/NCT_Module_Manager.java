/*
 * Computes and stores pore-pressure results for one log type in one well and wellbore, keyed by a
 * data-flow module UID, and keeps a single shared instance that is rebuilt whenever any of those
 * four keys changes. Trend segments are saved to and read from the project's HDF file as XML;
 * getEncapsulator refreshes the shared segment set in place, and the chart-panel builders then
 * call getUpdatedData2 to fetch the module's input log. That log may be narrowed to samples of one
 * lithology code before it is charted. calculate reads the saved segments again and runs one of
 * three pore-pressure methods per segment into a shared output series. It writes that series back
 * to HDF only if the progress panel is still running at the end. The output, input, filtered and
 * segment objects are long-lived fields, so each refresh overwrites what earlier callers already
 * hold.
 */
package com.prinonex.xkria.nct.mod;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.RockTypes_Cache;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.calculation.dataorg.CalculationAttributes;
import com.prinonex.xkria.calculation.dataorg.util.LithologyCalculationUtil;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettingsXML_IO;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator_XML_IO;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.nct.util.NCTInputChartPanel;
import com.prinonex.xkria.nct.util.NCTSegment_Encapsulator_XML_IO;
import com.prinonex.xkria.nct.util.NCT_Interval_Segment;
import com.prinonex.xkria.nct.util.NCT_Plot_Manager;
import com.prinonex.xkria.porepressure.calculation.PorePressureCalculation;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class NCT_Module_Manager implements XKria_Module_Manageable {

   /**
    * The only live instance; getInstance replaces it whenever type, UID, well or wellbore differ,
    * and reset drops it.
    */
   private static NCT_Module_Manager _singleton = null;

   /**
    * Registry key prefix; the log type is appended, so for example type "gamma" caches its
    * filtered series under "temp_filtered_ncttgamma"-style keys of prefix plus type, one per type,
    * well and wellbore.
    */
   private static String TEMP_NCT_SERIES_ID = "temp_filtered_nct";

   private final String _UID;
   private final String _type;
   /**
    * Shared calculator: calculate sets its water density, filter flag, exponents or correction
    * factor per segment, so a value not set on the current path keeps whatever the previous
    * segment left.
    */
   private final PorePressureCalculation ppCalculator;
   /**
    * Pore pressure in Pa against depth in m; calculate clears and refills it, and all segments of
    * one run append to it.
    */
   private final DataSeries outputSeries;
   /**
    * Shared segment set handed to chart panels; getEncapsulator clears and refills this same
    * object, so panels holding it see the reloaded segments.
    */
   private SegmentEncapsulator encapsulator;
   private final String _wellID;
   private final String _wellboreID;
   /**
    * Series shown in the input chart; replaced by the result of getUpdatedData2 whenever that
    * result is non-null, so it can end up being the shared tempSeries.
    */
   private DataSeries nctInputSeries;
   private final LithologyCalculationUtil lithUtil;
   /**
    * Output buffer of _filterNCTDataSeries; every filter call clears and refills this one object,
    * so a series returned earlier changes under its holder.
    */
   private final DataSeries tempSeries;

   /**
    * Reloads segments saved for this type from the project file; when the stored XML yields an
    * encapsulator, its segments are copied into the shared one under the same integer keys,
    * otherwise the shared one is returned with its current contents.
    */
   public SegmentEncapsulator getEncapsulator() {
      SegmentEncapsulator hdfEncapsulator = getNCTSegmentFromHDF();
      if (hdfEncapsulator != null) {
         encapsulator.clear();
         Set<Integer> keySet = hdfEncapsulator.getSegmentsMap().keySet();
         for (int i : keySet) {
            encapsulator.add(hdfEncapsulator.getSegment(i), i);
         }
      }
      return encapsulator;
   }

   /**
    * Same refresh as the no-argument form, but the segment XML is read through the given open HDF
    * file.
    */
   public SegmentEncapsulator getEncapsulator(H5File file) {
      SegmentEncapsulator hdfEncapsulator = getNCTSegmentFromHDF(file);
      if (hdfEncapsulator != null) {
         encapsulator.clear();
         Set<Integer> keySet = hdfEncapsulator.getSegmentsMap().keySet();
         for (int i : keySet) {
            encapsulator.add(hdfEncapsulator.getSegment(i), i);
         }
      }
      return encapsulator;
   }

   public String getWellID() {
      return _wellID;
   }

   /**
    * Replaces the shared segment object; later getEncapsulator calls refill the replacement rather
    * than the old one.
    */
   public void setEncapsulator(SegmentEncapsulator encapsulator) {
      this.encapsulator = encapsulator;
   }

   /**
    * Held weakly so this manager does not keep the control manager reachable; getInstance carries
    * it over to each replacement instance.
    */
   private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

   /**
    * Fixed at construction from the "lithology.new.impl" system property; true reads a per-sample
    * lithology series, false reads stored lithology segment XML.
    */
   private boolean isNewLithImpl;

   /**
    * Sets up units for the three series. Output is Pa against m. The input series and segment set
    * get a separate metre UOM created below, plus an x unit chosen by type: "sonic" and "slowness"
    * give us/ft with category Sonic, "shear_sonic" gives us/ft without it, and density uses g/cm3.
    * A type not listed leaves the x unit null.
    */
   private NCT_Module_Manager(String UID, String type, String wellID, String wellboreID) {
      this._UID = UID;
      this._type = type;
      this._wellID = wellID;
      this._wellboreID = wellboreID;
      this.ppCalculator = PorePressureCalculation.getInstance();
      UOM pressUnit = UOMRegistry.createUOM("pressure");
      UOM depthUnit = UOMRegistry.createUOM("length");
      pressUnit.setCurrentUnitSymbol("Pa");
      depthUnit.setCurrentUnitSymbol("m");
      this.outputSeries = new DataSeries(type + "_PorePressure", pressUnit, depthUnit, false, true);
      this.encapsulator = new SegmentEncapsulator();
      this.nctInputSeries = new DataSeries(this._type, false, true);

      // A second metre UOM instance, shared by the segment set and the input series but not by the
      // output series.
      depthUnit = UOMRegistry.createUOM("length");
      depthUnit.setCurrentUnitSymbol("m");
      this.encapsulator.setyUnits(depthUnit);

      UOM dataUom = null;
      if (_type.equalsIgnoreCase("density")) {
         dataUom = UOMRegistry.createUOM("density");
         dataUom.setCurrentUnitSymbol("g/cm3");
      } else if (_type.equalsIgnoreCase("resistivity")) {
         dataUom = UOMRegistry.createUOM("resistivity");
         dataUom.setCurrentUnitSymbol("ohm.m");
      } else if (_type.equalsIgnoreCase("gamma")) {
         dataUom = UOMRegistry.createUOM("gamma");
         dataUom.setCurrentUnitSymbol("gAPI");
      } else if (_type.equalsIgnoreCase("sonic") || _type.equalsIgnoreCase("slowness")) {
         dataUom = UOMRegistry.createUOM("slowness");
         dataUom.setCategory("Sonic");
         dataUom.setCurrentUnitSymbol("us/ft");
      } else if (_type.equalsIgnoreCase("shear_sonic")) {
         dataUom = UOMRegistry.createUOM("slowness");
         dataUom.setCurrentUnitSymbol("us/ft");
      } else if (_type.equalsIgnoreCase("caliper")) {
         dataUom = UOMRegistry.createUOM("length");
         dataUom.setCurrentUnitSymbol("in");
      } else if (_type.equalsIgnoreCase("overburden")) {
         dataUom = UOMRegistry.createUOM("density");
         dataUom.setCurrentUnitSymbol("kg/m3");
      }

      this.nctInputSeries.setYunits(depthUnit);
      this.nctInputSeries.setXunits(dataUom);
      this.encapsulator.setxUnits(dataUom);
      lithUtil = new LithologyCalculationUtil(null);

      // Reuses a filtered series already registered for this type, well and wellbore, so instances
      // rebuilt for the same keys fill the same object; a new one is registered only when the
      // registry runs in reference-data mode.
      DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(TEMP_NCT_SERIES_ID + _type, _wellID, _wellboreID);
      if (dataSeries == null) {
         tempSeries = new DataSeries(0, false, true);
         if (PB_DataSeriesRegistry.useReferenceData()) {
            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(tempSeries, TEMP_NCT_SERIES_ID + _type, _wellID, _wellboreID);
         }
      } else {
         tempSeries = dataSeries;
      }
      // Defaults to "false"; only a case-insensitive "true" selects the series-based lithology
      // path.
      String property = System.getProperty("lithology.new.impl", "false");
      if (property != null && property.equalsIgnoreCase("true")) {
         isNewLithImpl = true;
      } else {
         isNewLithImpl = false;
      }
   }

   /**
    * Clears the current instance's cached series and segments, then drops it; the next getInstance
    * builds a fresh instance with no control manager reference, since there is no previous one to
    * copy it from.
    */
   public static void reset() {
      if (_singleton != null) {
         _singleton.clearCache();
      }
      _singleton = null;
   }

   /**
    * Synchronized factory. All four keys compare case-insensitively, so "Gamma" and "gamma" reuse
    * one instance. Switching any key builds a new instance, copies the old control manager
    * reference across, and discards the old instance without calling clearCache on it.
    */
   public static synchronized NCT_Module_Manager getInstance(String UID, String type, String wellID, String wellboreID) {
      if (_singleton == null || !_singleton._type.equalsIgnoreCase(type) || !_singleton._UID.equalsIgnoreCase(UID) || !_singleton._wellID.equalsIgnoreCase(wellID) || !_singleton._wellboreID.equalsIgnoreCase(wellboreID)) {
         WeakReference<XKria_DataFlow_Control_Manager> previousControlManagerRef = null;
         if (_singleton != null) {
            previousControlManagerRef = _singleton.getControlManagerRef();
         }
         _singleton = new NCT_Module_Manager(UID, type, wellID, wellboreID);
         _singleton.setControlManagerReference(previousControlManagerRef);
      }
      return _singleton;
   }

   public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
      this.controlManagerRef = controlManagerRef;
   }

   public WeakReference<XKria_DataFlow_Control_Manager> getControlManagerRef() {
      return controlManagerRef;
   }

   /**
    * Looks up this module's descriptor by UID in the default data-flow encapsulator and forwards
    * it to the control manager. Callers must first set a reference whose target is still
    * reachable.
    */
   public void notifyDataChangeEvent() {
      ModuleDescriptor moduleWithUID = DataFlow_Registry.getInstance().getDefaultEncapsulator().getModuleWithUID(_UID);
      (controlManagerRef.get()).notifyModuleUpdate(moduleWithUID);
   }

   /**
    * Returns null without an active project. It first refreshes the shared segments from HDF,
    * because the filter reads segment 0's non-shale flag from them. It then recomputes the input
    * series, keeping the previous one if the result is null, and builds a chart of that single
    * series with the shared segment set.
    */
   public ChartPanel createInputChartPanel() {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      if (activeProject != null) {
         String uid = activeProject.getActiveWell().getUid();
         String wellboreName = activeProject.getActiveWellbore(uid);
         String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
         String projectName = activeProject.getProject_Properties().getProjectName();
         String unitType = _type;
         if (_type.equalsIgnoreCase("sonic")) {
            unitType = "slowness";
         }
         DataSeries ds = getUpdatedData2(getEncapsulator());
         if (ds != null) {
            nctInputSeries = ds;
         }
         List<DataSeries> asList = Arrays.asList(new DataSeries[]{nctInputSeries});

         NCTInputChartPanel cp = NCT_Plot_Manager.getInstance().getChartPanelForSeriesList(_singleton, asList, null, true, 0, _type, encapsulator);
         cp.setWellboreName(wellboreName);
         cp.setModuleMangerRef(this);
         // Tags the panel with the log id of whichever series is now displayed.
         if (nctInputSeries != null) {
            cp.putLogProperties(projectName, _wellID, _wellboreID, nctInputSeries.getLogID(), false);
         }
         return cp;
      }
      return null;
   }

   /**
    * Same as the no-argument chart builder, but both the segment refresh and the input log read go
    * through the given open HDF file.
    */
   public ChartPanel createInputChartPanel(H5File hdfFile) {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      if (activeProject != null) {
         String uid = activeProject.getActiveWell().getUid();
         String wellboreName = activeProject.getActiveWellbore(uid);
         String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
         String projectName = activeProject.getProject_Properties().getProjectName();
         String unitType = _type;
         if (_type.equalsIgnoreCase("sonic")) {
            unitType = "slowness";
         }
         DataSeries ds = getUpdatedData2(hdfFile, getEncapsulator(hdfFile));
         if (ds != null) {
            nctInputSeries = ds;
         }
         List<DataSeries> asList = Arrays.asList(new DataSeries[]{nctInputSeries});

         NCTInputChartPanel cp = NCT_Plot_Manager.getInstance().getChartPanelForSeriesList(_singleton, asList, null, true, 0, _type, encapsulator);
         cp.setWellboreName(wellboreName);
         cp.setModuleMangerRef(this);
         if (nctInputSeries != null) {
            cp.putLogProperties(projectName, _wellID, _wellboreID, nctInputSeries.getLogID(), false);
         }
         return cp;
      }
      return null;
   }

   /**
    * Does no HDF reads; the chart shows nctInputSeries as it stands, which is empty right after
    * construction or clearCache.
    */
   public ChartPanel createEmptyInputChartPanel() {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      if (activeProject != null) {
         String uid = activeProject.getActiveWell().getUid();
         String wellboreName = activeProject.getActiveWellbore(uid);
         List<DataSeries> asList = Arrays.asList(new DataSeries[]{nctInputSeries});
         NCTInputChartPanel cp = NCT_Plot_Manager.getInstance().getChartPanelForSeriesList(_singleton, asList, null, true, 0, _type, encapsulator);
         cp.setWellboreName(wellboreName);
         cp.setModuleMangerRef(this);
         return cp;
      }
      return null;
   }

   /**
    * Reads the XML stored at "NCT_Encapsulator/<type>" for the active well and wellbore, using the
    * project's open HDF handle when there is one and the file path otherwise. The type is
    * lowercased with Locale.UK so the dataset name does not depend on the default locale, for
    * example Turkish, where "I" would not become "i". Returns null without an active project.
    */
   public SegmentEncapsulator getNCTSegmentFromHDF() {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      if (activeProject != null) {
         ObjWell activeWell = activeProject.getActiveWell();
         String uid = activeWell.getUid();
         String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
         String projectName = activeProject.getProject_Properties().getProjectName();
         PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
         String nctXML;
         if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            nctXML = instance.getSpecialLogDataset(activeProject.getHdfFile(), projectName, uid, activeProject.getActiveWellbore(uid), "NCT_Encapsulator/" + _type.toLowerCase(Locale.UK));
         } else {
            nctXML = instance.getSpecialLogDataset(projectName, uid, activeProject.getActiveWellbore(uid), "NCT_Encapsulator/" + _type.toLowerCase(Locale.UK));
         }

         SegmentEncapsulator encapsulator = (SegmentEncapsulator) NCTSegment_Encapsulator_XML_IO.getObjectFromXmlNCTSegment(nctXML);
         return encapsulator;
      }
      return null;
   }

   /**
    * Same lookup, always through the supplied open file.
    */
   public SegmentEncapsulator getNCTSegmentFromHDF(H5File file) {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      if (activeProject != null) {
         ObjWell activeWell = activeProject.getActiveWell();
         String uid = activeWell.getUid();
         String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
         String projectName = activeProject.getProject_Properties().getProjectName();
         PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
         String nctXML = instance.getSpecialLogDataset(file, projectName, uid, activeProject.getActiveWellbore(uid), "NCT_Encapsulator/" + _type.toLowerCase(Locale.UK));
         SegmentEncapsulator encapsulator = (SegmentEncapsulator) NCTSegment_Encapsulator_XML_IO.getObjectFromXmlNCTSegment(nctXML);
         return encapsulator;
      }
      return null;
   }

   /**
    * Uses the given type instead of this instance's type and always reads by file path, even when
    * the project file is open.
    */
   public SegmentEncapsulator getNCTSegmentFromHDF(String type) {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      if (activeProject != null) {
         ObjWell activeWell = activeProject.getActiveWell();
         String uid = activeWell.getUid();
         String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
         String projectName = activeProject.getProject_Properties().getProjectName();
         PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
         String nctXML = instance.getSpecialLogDataset(projectName, uid, activeProject.getActiveWellbore(uid), "NCT_Encapsulator/" + type.toLowerCase(Locale.UK));
         SegmentEncapsulator encapsulator = (SegmentEncapsulator) NCTSegment_Encapsulator_XML_IO.getObjectFromXmlNCTSegment(nctXML);
         return encapsulator;
      }
      return null;
   }

   /**
    * Loads pore-pressure settings XML for the active well and this instance's wellbore. When the
    * stored unit is ft, seabed MD and TVD and normally-pressured-zone MD and TVD are converted to
    * m and the unit string becomes "m". For example, a seabed MD of 1000 ft comes back as 304.8.
    * Other units are returned as stored.
    */
   public NormallyPressuedZoneSettings getNormllyPressuredZoneSettings() {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      if (activeProject != null) {
         String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
         String pname = activeProject.getProject_Properties().getProjectName();
         String uid = activeProject.getActiveWell().getUid();
         String porePressureSettings = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getPorePressureSettings(pname, uid, this._wellboreID);
         NormallyPressuedZoneSettings settings = (NormallyPressuedZoneSettings) NormallyPressuedZoneSettingsXML_IO.getObjectFromXml(porePressureSettings);
         if (settings != null) {
            String unit = settings.getUnitString();
            if (unit.equalsIgnoreCase("ft")) {
               UOM depthUnit = UOMRegistry.createUOM("length");
               double seabedmd = depthUnit.convert(settings.getSeabedMD(), unit, "m");
               double seabedtvd = depthUnit.convert(settings.getSeabedTVD(), unit, "m");
               double normallypzMD = depthUnit.convert(settings.getNormallyPZMD(), unit, "m");
               double normallypzTVD = depthUnit.convert(settings.getNormallyPZTVD(), unit, "m");
               settings.setSeabedMD(seabedmd);
               settings.setSeabedTVD(seabedtvd);
               settings.setNormallyPZMD(normallypzMD);
               settings.setNormallyPZTVD(normallypzTVD);
               settings.setUnitString("m");
            }
         }
         return settings;
      }
      return null;
   }

   /**
    * Serializes the segment set and writes it as dataset "<type lowercased>" under
    * "Special/NCT_Encapsulator" for the active well and wellbore. It then updates data state and
    * refreshes well top components. It needs an active project, since nothing here checks for one.
    */
   public void saveNCTSegmentToHDF(SegmentEncapsulator se) {
      String xmlStr = NCTSegment_Encapsulator_XML_IO.getNctSegmentInfoAsString(se);
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      String projectName = activeProject.getProject_Properties().getProjectName();
      String uid = activeProject.getActiveWell().getUid();
      String activeWellbore = activeProject.getActiveWellbore(uid);
      String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
      PB_Log_IO_Manager.getInstance(hfdFilePath).updateEncapsulators(projectName, uid, activeWellbore, xmlStr, "Special/NCT_Encapsulator", _type.toLowerCase(Locale.UK), "NCT_Encapsulator", "xkria.nct_encapsulator", "xkria.nct_encapsulator.input1");

      // The state key keeps the type's original case, for example "xkria.nct.gamma.pp.output1" for
      // type "gamma"; it is marked changed and then up to date, in that order.
      DataStateEncapsulator.getInstance(this._wellID, activeWellbore).markAsChanged("xkria.nct." + _type + ".pp.output1");
      DataStateEncapsulator.getInstance(this._wellID, activeWellbore).markAsUptoDate("xkria.nct." + _type + ".pp.output1");
      GenericWellTopEventHandeler.getSingleton().updateTopcomponentForDataChange();
   }

   /**
    * Fetches the compositor log for this type, with sonic requested as "slowness"; it applies no
    * data-flow lookup, cache or lithology filter.
    */
   public DataSeries getUpdatedData() {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      String uid = activeProject.getActiveWell().getUid();
      String wellboreName = activeProject.getActiveWellbore(uid);
      String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
      String unitType = _type;
      if (_type.equalsIgnoreCase("sonic")) {
         unitType = "slowness";
      }
      DataSeries compositorLog = PB_Data_Accessor.getInstance(hfdFilePath).getCompositorLog(activeProject, uid, wellboreName, unitType.toLowerCase(Locale.UK));
      return compositorLog;
   }

   /**
    * Resolves the module's "Input0" data UID and tries three sources in turn. First the registry
    * cache in reference-data mode, then that UID's log XML parsed as a WITSML log, and when no XML
    * exists the compositor log for the unit type. A parse failure prints the trace and leaves the
    * log null, which the filter hands straight back.
    */
   public DataSeries getUpdatedData2(SegmentEncapsulator nctEncapsulator) {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      String uid = activeProject.getActiveWell().getUid();
      String wellboreName = activeProject.getActiveWellbore(uid);
      String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
      String projectName = activeProject.getProject_Properties().getProjectName();
      PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
      String unitType = _type;
      if (_type.equalsIgnoreCase("sonic")) {
         unitType = "slowness";
      }

      // The project is flagged open for the HDF reads below and returned to its prior flag before
      // filtering.
      boolean fileOpen = activeProject.isFileOpen();
      if (!fileOpen) {
         activeProject.setFileOpen(true);
      }
      ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
      ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);

      DataSeries compositorLog = null;
      String compositeUID = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");

      if (PB_DataSeriesRegistry.useReferenceData()) {
         compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(compositeUID, this._wellID, this._wellboreID);
      }

      if (compositorLog == null) {
         String compositeXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, compositeUID);
         if (compositeXML != null) {
            try {
               compositorLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(unitType, ObjLog.Factory.parse(compositeXML));
            } catch (XmlException ex) {
               ex.printStackTrace(System.out);
            }
         } else {
            compositorLog = PB_Data_Accessor.getInstance(hfdFilePath).getCompositorLog(activeProject.getHdfFile(), activeProject, _wellID, _wellboreID, unitType.toLowerCase(Locale.UK));
         }
         // A log read from HDF is put into the cache in reference-data mode, so the next call for
         // the same UID skips the read.
         if (PB_DataSeriesRegistry.useReferenceData()) {
            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, compositeUID, _wellID, _wellboreID);
         }
      }

      DataSeries lithSeries = null;
      SegmentEncapsulator lithSegmentEncapsulator = null;
      // Only one lithology source is loaded; the filter checks only the one matching
      // isNewLithImpl.
      if (isNewLithImpl) {
         lithSeries = PB_LithologyHandler.getInstance(_wellID, _wellboreID).getLithologySeries(projectName, _wellID, _wellboreID);
      } else {
         String segmentXML = instance.getSpecialLogDataset(activeProject.getHdfFile(), projectName, uid, wellboreName, "Lithology_Encapsulator");
         if (segmentXML != null) {
            lithSegmentEncapsulator = (SegmentEncapsulator) SegmentEncapsulator_XML_IO.getObjectFromXml(segmentXML, SegmentEncapsulator.class, LithologySegment.class);
         }
      }
      if (!fileOpen) {
         activeProject.setFileOpen(false);
      }

      return _filterNCTDataSeries(compositorLog, nctEncapsulator, lithSegmentEncapsulator, lithSeries);
   }

   /**
    * Keeps only samples whose lithology code is 50 and returns the shared tempSeries. It returns
    * the input log unchanged when it is null, empty or missing units, when segment 0 turns
    * non-shale filtering off, or when the selected lithology source is absent.
    */
   private DataSeries _filterNCTDataSeries(DataSeries compositorLog, SegmentEncapsulator nctEncapsulator, SegmentEncapsulator lithSegmentEncapsulator, DataSeries lithSeries) {
      if (compositorLog == null || compositorLog.getXunits() == null || compositorLog.getYunits() == null || compositorLog.isEmpty()) {
         return compositorLog;
      }

      // Sets the category on the input log's own x-unit object, not on a copy made here.
      if (_type.equalsIgnoreCase("sonic")) {
         compositorLog.getXunits().setCategory("Sonic");
      }

      // Filtering defaults to on; only the segment under key 0 can turn it off, and only when it
      // is an NCT_Interval_Segment.
      boolean filerstatus = true;
      if (nctEncapsulator != null && !nctEncapsulator.getSegmentsMap().isEmpty()) {
         if (nctEncapsulator.getSegment(0) != null && nctEncapsulator.getSegment(0) instanceof NCT_Interval_Segment) {
            NCT_Interval_Segment nctSegment = (NCT_Interval_Segment) nctEncapsulator.getSegment(0);
            filerstatus = nctSegment.isNonShales();
         }
      }

      if (!filerstatus) {
         return compositorLog;
      }

      if (!isNewLithImpl) {
         if (lithSegmentEncapsulator == null || lithSegmentEncapsulator.getSegmentsMap() == null) {
            return compositorLog;
         }
      } else {
         if (lithSeries == null || lithSeries.getYunits() == null) {
            return compositorLog;
         }
      }

      LithologySegment currentLithSegment = null;
      double[] lithArray = null;
      String lithDepthUnit = null;
      // Notifications stay off while the buffer is rebuilt and are turned back on only after the
      // loop, so listeners see one update.
      tempSeries.setNotify(false);
      tempSeries.clear();
      tempSeries.setYunits(compositorLog.getYunits());
      tempSeries.setXunits(compositorLog.getXunits());
      tempSeries.setKey(compositorLog.getKey());
      tempSeries.setLogID(compositorLog.getLogID());
      lithUtil.setSegmentList(lithSegmentEncapsulator);
      // A 0.6 m gap converted into the lithology series' depth unit and passed to the
      // no-interpolation lookup. For example, if that unit is ft, 0.6 m becomes about 1.97 ft.
      double gapInterval = 0.6;
      if (lithSeries != null && lithSeries.getYunits() != null) {
         lithArray = lithSeries.getYArray();
         lithDepthUnit = lithSeries.getYunits().getCurrentUnitSymbol();
         gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnit);
      }

      // The input log's depth unit; each sample depth is converted from it into the lithology
      // series' unit.
      String currentUnitSymbol = compositorLog.getYunits().getCurrentUnitSymbol();

      // Keep only the samples whose lithology code at that depth is 50
      for (int i = 0; i < compositorLog.getItemCount(); i++) {
         // The depth goes through float precision before use, so it carries about seven
         // significant digits, and this rounded depth is what gets stored.
         double depth_md = compositorLog.getY(i).floatValue();
         int lithCode = -1;
         if (!isNewLithImpl) {
            // The current segment is reused while the depth stays within its Y1 to Y2 range, and a
            // new lookup happens only outside it. For example, with a 1000 to 1100 segment, 1050
            // reuses it and 1101 triggers a lookup.
            if (currentLithSegment == null) {
               currentLithSegment = lithUtil.getLitholgySegment(depth_md);
            } else if (depth_md > currentLithSegment.getY2() || depth_md < currentLithSegment.getY1()) {
               currentLithSegment = lithUtil.getLitholgySegment(depth_md);
            }
            // A depth covered by no segment is skipped, and because the current segment is then
            // null, the next sample looks up afresh.
            if (currentLithSegment == null) {
               continue;
            }
            lithCode = currentLithSegment.getLithCode();
         } else {
            if (lithSeries != null && lithArray != null && lithDepthUnit != null) {
               double convert = lithSeries.getYunits().convert(depth_md, currentUnitSymbol, lithDepthUnit);
               // NaN means no lithology value at that depth within the gap, so the sample is
               // dropped; otherwise the value is truncated to an int, so 50.0 becomes 50.
               double dataForMD = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithArray, convert, gapInterval);
               if (Double.isNaN(dataForMD)) {
                  continue;
               }
               lithCode = (int) dataForMD;
            }
         }

         if (lithCode == 50) {
            // Stores the log value as x and the float-rounded depth as y.
            tempSeries.add(compositorLog.getX(i).doubleValue(), depth_md);
         }
      }
      tempSeries.setNotify(true);
      return tempSeries;
   }

   /**
    * Same resolution and filtering as the other overload, but every HDF read uses the supplied
    * file and the project's file-open flag is left untouched.
    */
   public DataSeries getUpdatedData2(H5File hdfFile, SegmentEncapsulator nctEncapsulator) {
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      String uid = activeProject.getActiveWell().getUid();
      String wellboreName = activeProject.getActiveWellbore(uid);
      String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
      String projectName = activeProject.getProject_Properties().getProjectName();
      PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
      String unitType = _type;
      if (_type.equalsIgnoreCase("sonic")) {
         unitType = "slowness";
      }
      ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
      ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);

      DataSeries compositorLog = null;
      String compositeUID = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");

      if (PB_DataSeriesRegistry.useReferenceData()) {
         compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(compositeUID, this._wellID, this._wellboreID);
      }

      if (compositorLog == null) {
         String compositeXML = instance.getlogDatasetForUID(hdfFile, projectName, _wellID, _wellboreID, compositeUID);
         if (compositeXML != null) {
            try {
               compositorLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(unitType, ObjLog.Factory.parse(compositeXML));
            } catch (XmlException ex) {
               ex.printStackTrace(System.out);
            }
         } else {
            compositorLog = PB_Data_Accessor.getInstance(hfdFilePath).getCompositorLog(hdfFile, activeProject, _wellID, _wellboreID, unitType.toLowerCase(Locale.UK));
         }

         if (PB_DataSeriesRegistry.useReferenceData()) {
            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, compositeUID, _wellID, _wellboreID);
         }
      }

      DataSeries lithSeries = null;
      SegmentEncapsulator lithSegmentEncapsulator = null;

      if (isNewLithImpl) {
         lithSeries = PB_LithologyHandler.getInstance(_wellID, _wellboreID).getLithologySeries(projectName, _wellID, _wellboreID);
      } else {
         String segmentXML = instance.getSpecialLogDataset(hdfFile, projectName, uid, wellboreName, "Lithology_Encapsulator");
         if (segmentXML != null) {
            lithSegmentEncapsulator = (SegmentEncapsulator) SegmentEncapsulator_XML_IO.getObjectFromXml(segmentXML, SegmentEncapsulator.class, LithologySegment.class);
         }
      }

      return _filterNCTDataSeries(compositorLog, nctEncapsulator, lithSegmentEncapsulator, lithSeries);
   }

   /**
    * Clears the output, then for each saved segment sets units, loads inputs and runs the chosen
    * method, appending to the output. Afterwards it saves under the module's "Output0" UID only if
    * the progress panel still reports running. A progress panel that is not running at the start
    * returns immediately with an empty output.
    */
   public void calculate() {
      PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
      PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
      String projectName = activeProject.getProject_Properties().getProjectName();
      String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

      PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
      PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
      ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
      ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);

      String atType = _type;
      if (_type.equalsIgnoreCase("sonic")) {
         atType = "slowness";
      }
      String unitType = atType;
      WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(this._wellboreID);

      outputSeries.setNotify(false);
      outputSeries.clear();
      if (!progressInstance.isRunning()) {
         outputSeries.setNotify(true);
         return;
      }
      // Segments are reread from HDF here rather than taken from the shared segment set, so
      // unsaved edits in that set are not used.
      SegmentEncapsulator nctSegmentFromHDF = this.getNCTSegmentFromHDF();
      if (nctSegmentFromHDF != null && !nctSegmentFromHDF.getSegmentsMap().isEmpty()) {
         nctSegmentFromHDF.getSegmentsMap().forEach((i, seg) -> {
            // Every stored segment is cast to NCT_Interval_Segment, so a segment of another class
            // throws ClassCastException.
            NCT_Interval_Segment nctSegment = (NCT_Interval_Segment) nctSegmentFromHDF.getSegment(i);
            if (nctSegment != null) {
               // Units come from the stored encapsulator, falling back to this instance's
               // segment-set units, which the constructor set to m and the type's data unit.
               if (nctSegmentFromHDF.getxUnits() == null) {
                  nctSegment.setXUnits(this.encapsulator.getxUnits());
               } else {
                  nctSegment.setXUnits(nctSegmentFromHDF.getxUnits());
               }
               if (nctSegmentFromHDF.getyUnits() == null) {
                  nctSegment.setYUnits(this.encapsulator.getyUnits());
               } else {
                  nctSegment.setYUnits(nctSegmentFromHDF.getyUnits());
               }
               // Inside the forEach lambda, return ends only this segment; later segments hit the
               // same check and return at once, and the save step after the loop decides whether
               // anything is written.
               if (!progressInstance.isRunning()) {
                  this.outputSeries.setNotify(true);
                  return;
               }
               boolean filterOn = nctSegment.isNonShales();
               SegmentEncapsulator lithSegments = null;
               RockDataEncapsulator projectRockTypes = null;
               // Lithology segments and rock types are loaded only when this segment filters
               // non-shales, and rock types only when lithology XML exists.
               if (filterOn) {
                  String segmentXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, "Lithology_Encapsulator");
                  if (segmentXML != null) {
                     lithSegments = (SegmentEncapsulator) SegmentEncapsulator_XML_IO.getObjectFromXml(segmentXML, SegmentEncapsulator.class, LithologySegment.class);
                     projectRockTypes = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(projectName, _wellID, _wellboreID);
                  }
               }

               if (!progressInstance.isRunning()) {
                  this.outputSeries.setNotify(true);
                  return;
               }

               String calcMethod = nctSegment.getNCTCalcMethod();
               ppCalculator.setWaterDensity(nctSegment.getWaterDensity());
               ppCalculator.setFilterStatus(nctSegment.isNonShales());
               Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(this._wellID);
               DataSeries compositorLog = null;
               DataSeries overburdenSeries = null;

               String compositeUID = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");

               // The same "Input0" log is looked up again for each segment, and a log read from
               // HDF here is not added to the cache.
               if (PB_DataSeriesRegistry.useReferenceData()) {
                  compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(compositeUID, this._wellID, this._wellboreID);
               }

               if (compositorLog == null) {
                  String compositeXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, compositeUID);
                  if (compositeXML != null) {
                     try {
                        compositorLog = accessor.getSeriesFromObjLog(unitType, ObjLog.Factory.parse(compositeXML));
                     } catch (XmlException ex) {
                        ex.printStackTrace(System.out);
                     }
                  } else {
                     compositorLog = PB_Data_Accessor.getInstance(hfdFilePath).getCompositorLog(activeProject, _wellID, _wellboreID, unitType.toLowerCase(Locale.UK));
                  }
               }
               if (!progressInstance.isRunning()) {
                  this.outputSeries.setNotify(true);
                  return;
               }

               // Adds a one-second pause per segment before the overburden read; an interrupt
               // during the pause is ignored and the segment continues.
               try {
                  Thread.sleep(1000);
               } catch (InterruptedException e) {
               }
               // Overburden comes from the module's "Input1" UID, falling back to the special
               // "overburden" dataset; if neither exists or parsing fails, it stays null.
               String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
               String overBurdenXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, inputDataUIDForKey);
               if (overBurdenXML == null) {
                  overBurdenXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, "overburden");
               }
               if (overBurdenXML != null) {
                  try {
                     overburdenSeries = accessor.getSeriesFromObjLog("overburden", ObjLog.Factory.parse(overBurdenXML));
                  } catch (XmlException ex) {
                     ex.printStackTrace(System.out);
                  }

               }
               if (!progressInstance.isRunning()) {
                  this.outputSeries.setNotify(true);
                  return;
               }
               // The lithology series is loaded on every path and passed to each method along with
               // isNewLithImpl.
               DataSeries lithologySeries = PB_LithologyHandler.getInstance(_wellID, _wellboreID).getLithologySeries(projectName, _wellID, _wellboreID);

               // Method selection. A null, empty or Eaton method uses Eaton, except for type
               // density, which then adds nothing. Ratio uses the correction factor and no
               // overburden, and equivalent depth uses overburden. Any other method string leaves
               // this segment out of the output.
               if ((calcMethod == null) || (calcMethod.isEmpty()) || calcMethod.equalsIgnoreCase(CalculationAttributes.PP_EATON)) {
                  if (!_type.equalsIgnoreCase("density")) {
                     ppCalculator.setNonSonicExponent(nctSegment.getNonSonicExp());
                     ppCalculator.setSonicExponent(nctSegment.getSonicExp());
                     ppCalculator.computePorePressure_EatonMethod(isNewLithImpl, lithologySeries, wellPathEncapsulator, nctSegment, lithSegments, overburdenSeries, compositorLog, this.outputSeries, _type.toLowerCase(), projectRockTypes, well_Info);
                  }
               } else if (calcMethod.equalsIgnoreCase(CalculationAttributes.PP_RATIO)) {
                  ppCalculator.setCORRECTION_FACTOR(nctSegment.getRatioCorrFactor());
                  ppCalculator.computePorePressure_RatioMethod(isNewLithImpl, lithologySeries, wellPathEncapsulator, nctSegment, lithSegments, compositorLog, this.outputSeries, _type.toLowerCase(), projectRockTypes, well_Info);
               } else {
                  if (calcMethod.equalsIgnoreCase(CalculationAttributes.PP_DEPTH_EQUIVALENT)) {
                     ppCalculator.computePPAtB_EquivalentDepthMethod(isNewLithImpl, lithologySeries, wellPathEncapsulator, nctSegment, lithSegments, overburdenSeries, compositorLog, this.outputSeries, _type.toLowerCase(), projectRockTypes, well_Info);
                  }
               }
            }
         });
      }
      // Checked again after the loop, so a cancelled run keeps whatever partial results are in the
      // output series but writes nothing to HDF and leaves data state untouched.
      if (PrinonexProgressPanel.getInstance().isRunning()) {
         String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
         PB_Data_Accessor.getInstance(hfdFilePath).addNCTLogToHDF(activeProject, this._wellboreID, _type.toLowerCase(), this.outputSeries, outputDataUIDForKey);

         DataStateEncapsulator.getInstance(this._wellID, this._wellboreID).markAsChanged(outputDataUIDForKey);
         DataStateEncapsulator.getInstance(this._wellID, this._wellboreID).markAsUptoDate(outputDataUIDForKey);
         GenericWellTopEventHandeler.getSingleton().updateTopcomponentForDataChange();
      }
      // Reached on every path except the early return, which re-enables notifications itself.
      outputSeries.setNotify(true);
   }

   public String getWellboreID() {
      return this._wellboreID;
   }

   /**
    * Empties the input and output series, data and units, with their notifications off, then
    * empties the filtered buffer and the shared segment set. Because these objects are shared,
    * every holder sees them emptied.
    */
   public void clearCache() {
      this.nctInputSeries.setNotify(false);
      this.outputSeries.setNotify(false);
      this.outputSeries.setNotify(false);
      this.nctInputSeries.clear();
      this.nctInputSeries.clearUnits();
      this.outputSeries.clear();
      this.outputSeries.clearUnits();
      this.nctInputSeries.setNotify(true);
      this.outputSeries.setNotify(true);
      this.tempSeries.clear();
      this.tempSeries.clearUnits();
      this.encapsulator.clear();
   }
}
