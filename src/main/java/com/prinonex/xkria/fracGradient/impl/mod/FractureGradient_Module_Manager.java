/*
 * Keeps one fracture-gradient module, identified by a UID, well and wellbore, together with five
 * pressure-versus-depth series (HW, Eaton, Daines, Mathews Kelly, Cesaroni). calculate() fills
 * these series from pore-pressure and overburden inputs through FracGradientsCalculations and
 * stores each result as a special log in the project HDF file. refreshSeries() reloads the stored
 * logs instead. The createOutputChartPanel methods hand the same series objects, through
 * pressureSeriesMap, to the plot manager, so a panel sees whatever a later calculate or refresh
 * puts into them. Each filling pass turns series notifications off, clears and refills the series,
 * then turns notifications back on.
 */
package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.logger.PB_Logger_Utility;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetrabytesProjectUtils;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradientOutPutChartPanel;
import com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_Plot_Manager;
import com.prinonex.xkria.fracpressure.calculation.FracGradientsCalculations;
import com.prinonex.xkria.fracpressure.calculation.FracPressureEquations;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributesXML_IO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Only one instance exists at a time, held in _singleton. Callers reach it through getInstance and
 * drop it through one of the reset methods.
 */
public class FractureGradient_Module_Manager
        implements XKria_Module_Manageable {

    /**
     * This is the current module manager. getInstance replaces it when any of its three
     * identifiers differ, and reset sets it to null.
     */
    private static FractureGradient_Module_Manager _singleton = null;
    private final String _UID;
    private final String _wellID;
    private final String _wellboreID;
    /**
     * Shared calculator that receives pressureSeriesMap in calculate() and works on the series in
     * that map.
     */
    private final FracGradientsCalculations fgCalculator;
    /**
     * Created once per instance and only ever cleared and refilled, never reassigned, so maps and
     * chart panels that already hold these objects keep pointing at live data.
     */
    private final DataSeries hwSeries_press, mathewsSeries_press, dainesSeries_press, eatonSeries_press, cesaroni_press;
    /**
     * Set only by refreshSeries. It stays null until the first refresh, and calculate() reads its
     * own copy without updating this field.
     */
    private FGCalculationAttributes FGAttributes;
    /**
     * Maps the stored-log type names (FRAC_HW, FRAC_EATON, FG_MathewsKelly, FRAC_DAINES,
     * FG_Cesarni) to the five series fields. The same strings select the storage branch in
     * _savePressureSeriesToHDF.
     */
    HashMap<String, DataSeries> pressureSeriesMap = new HashMap<>();
    ArrayList<String> fracXMLList = new ArrayList<>();

    /**
     * Held weakly so this manager does not keep the control manager alive. It must be set and its
     * referent still reachable before notifyDataChangeEvent is called.
     */
    private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

    /**
     * Private so instances come only from getInstance. The series are built with pressure in Pa as
     * the first unit and length in m as the second.
     */
    private FractureGradient_Module_Manager(String UID, String wellID, String wellboreID) {
        _UID = UID;
        _wellID = wellID;
        _wellboreID = wellboreID;
        fgCalculator = FracGradientsCalculations.getInstance();
        fracXMLList.clear();
        UOM lengthunit = UOMRegistry.createUOM("length");
        lengthunit.setCurrentUnitSymbol("m");
        UOM pressUnit = UOMRegistry.createUOM("pressure");
        pressUnit.setCurrentUnitSymbol("Pa");
        hwSeries_press = new DataSeries("HW", pressUnit, lengthunit, false, true);
        mathewsSeries_press = new DataSeries("Mathews Kelly", pressUnit, lengthunit, false, true);
        eatonSeries_press = new DataSeries("Eaton", pressUnit, lengthunit, false, true);
        dainesSeries_press = new DataSeries("Daines", pressUnit, lengthunit, false, true);
        cesaroni_press = new DataSeries("Cesaroni", pressUnit, lengthunit, false, true);
    }

    /**
     * The identifiers are compared case-insensitively. For example, after getInstance("m1", "W1",
     * "B1"), a call with ("M1", "w1", "b1") returns the same object, while ("m2", "W1", "B1")
     * builds a new one. When that happens, the old instance is replaced without clearCache being
     * called on it.
     */
    public static FractureGradient_Module_Manager getInstance(String UID, String wellID, String wellboreID) {
        if ((_singleton == null)
                || !_singleton._UID.equalsIgnoreCase(UID)
                || !_singleton._wellID.equalsIgnoreCase(wellID)
                || !_singleton._wellboreID.equalsIgnoreCase(wellboreID)) {
            _singleton = new FractureGradient_Module_Manager(UID, wellID, wellboreID);
        }
        return _singleton;
    }

    // <editor-fold defaultstate="collapsed" desc=" Interface implementation ">
    @Override
    public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
        // Called by the data-flow control manager to register itself. notifyDataChangeEvent later
        // dereferences this reference.
        this.controlManagerRef = controlManagerRef;
    }

    /**
     * Looks up this module's descriptor in the registry's default encapsulator, not the per-well
     * DataFlowProvider used elsewhere, and passes it to the control manager. It throws a
     * NullPointerException if the reference was never set or has been collected.
     */
    public void notifyDataChangeEvent() {
        ModuleDescriptor moduleWithUID
                = DataFlow_Registry.getInstance()
                        .getDefaultEncapsulator()
                        .getModuleWithUID(_UID);
        controlManagerRef.get().notifyModuleUpdate(moduleWithUID);
    }

    /**
     * Drops the singleton only when both well and wellbore match exactly, with case-sensitive
     * equals unlike getInstance. The UID is not checked, so any module on that wellbore is
     * cleared.
     */
    public static void reset(String wellID, String wellboreID) {
        if ((_singleton != null)
                && _singleton._wellID.equals(wellID)
                && _singleton._wellboreID.equals(wellboreID)) {
            _singleton.clearCache();
            _singleton = null;
        }
    }

    /**
     * Unconditional form: it clears the cached series of any current instance and always leaves
     * _singleton null.
     */
    public static void reset() {
        if (_singleton != null) {
            _singleton.clearCache();
        }
        _singleton = null;
    }

    public String getUID() {
        return _UID;
    }

    public String getWellID() {
        return _wellID;
    }
    // </editor-fold>

    @Deprecated
    public ChartPanel createOutputChartPanel() {
        // Builds a panel from the older path. It passes a null series map and names the panel
        // after the active wellbore of the project's active well, not after _wellboreID. It
        // returns null when no project is active.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String subtitle = "Fracture Gradients";
        String wellboreName;
        if (activeProject != null) {

            wellboreName = activeProject.getActiveWellbore(activeProject.getActiveWell().getUid());
            FractureGradientOutPutChartPanel cp;

            // The panel is given the current singleton as its owner, which is the instance
            // getInstance last returned.
            cp = FractureGradient_Plot_Manager.getInstance().getChartPanelForSeriesList(
                    null, subtitle, _singleton);
            cp.setWellboreName(wellboreName);
            // Reverses the chart's range axis, so values along it run in the opposite direction
            // from the JFreeChart default.
            cp.getChart().getXYPlot().getRangeAxis().setInverted(true);
            return cp;
        }
        return null;
    }

    /**
     * Empties all five series and rebuilds pressureSeriesMap before creating the panel, so the
     * panel starts on the same series objects that calculate and refreshSeries fill. It returns
     * null without an active project, and in that case the series are still cleared.
     */
    public ChartPanel createOutputChartPanel2() {
        _clearAllSerieses();
        _initPressureList();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String subtitle = "Fracture Gradients";
        if (activeProject != null) {
            FractureGradientOutPutChartPanel cp;
            cp = FractureGradient_Plot_Manager.getInstance().getChartPanelForSeriesList(
                    pressureSeriesMap, subtitle, _singleton);
            cp.setWellboreName(_wellboreID);
            cp.getChart().getXYPlot().getRangeAxis().setInverted(true);
            // Asks the new panel to load its data right away.
            cp.update();
            return cp;
        }
        return null;
    }

    /**
     * Same as the no-argument form, except that the panel's update reads from the given open HDF
     * file handle.
     */
    public ChartPanel createOutputChartPanel2(H5File hdffile) {
        _clearAllSerieses();
        _initPressureList();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String subtitle = "Fracture Gradients";
        if (activeProject != null) {
            FractureGradientOutPutChartPanel cp;
            cp = FractureGradient_Plot_Manager.getInstance().getChartPanelForSeriesList(
                    pressureSeriesMap, subtitle, _singleton);
            cp.setWellboreName(_wellboreID);
            cp.getChart().getXYPlot().getRangeAxis().setInverted(true);
            cp.update(hdffile);
            return cp;
        }
        return null;
    }

    /**
     * Same set-up as createOutputChartPanel2 but without any update call, so the panel shows the
     * five cleared series until something fills them.
     */
    public ChartPanel createEmptyOutputChartPanel() {
        _clearAllSerieses();
        _initPressureList();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String subtitle = "Fracture Gradients";
        if (activeProject != null) {
            FractureGradientOutPutChartPanel cp;
            cp = FractureGradient_Plot_Manager.getInstance().getChartPanelForSeriesList(
                    pressureSeriesMap, subtitle, _singleton);
            cp.setWellboreName(_wellboreID);
            cp.getChart().getXYPlot().getRangeAxis().setInverted(true);
            return cp;
        }
        return null;
    }

    /**
     * Removes data points only; the series' units stay. clearCache also clears units.
     */
    private void _clearAllSerieses() {
        hwSeries_press.clear();
        mathewsSeries_press.clear();
        eatonSeries_press.clear();
        cesaroni_press.clear();
        dainesSeries_press.clear();
    }

    /**
     * Toggles change events on all five series together. Callers turn it off before bulk clearing
     * and refilling, so listeners are not told about each intermediate step.
     */
    private void _setNotify(boolean flag) {
        hwSeries_press.setNotify(flag);
        mathewsSeries_press.setNotify(flag);
        eatonSeries_press.setNotify(flag);
        dainesSeries_press.setNotify(flag);
        cesaroni_press.setNotify(flag);
    }

    /**
     * Reloads stored results for the methods enabled in the well's attributes. Each method reads
     * its output slot: HW Output0, Eaton Output1, Daines Output2, Mathews Kelly Output3, Cesaroni
     * Output4. Disabled methods stay empty because every series is cleared first. An active
     * project is required, and the map is not rebuilt here.
     */
    public void refreshSeries() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        // Stored in the field so getFGAttributes() can return the settings that were used for this
        // refresh.
        FGAttributes = getFGAttributes(projectName, hfdFilePath, _wellID);
        //DFlow
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider
                .getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID
                = dataFlowEncapsulator.getModuleWithUID(_UID);

        // Notifications go off before the clear so chart listeners do not react to the momentarily
        // empty series.
        _setNotify(false);
        _clearAllSerieses();
        if (FGAttributes.isHWStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
            updateSeries(instance, projectName, accessor, hwSeries_press, "FRAC_HW", outputDataUIDForKey);
        }
        if (FGAttributes.isEatonStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output1");
            updateSeries(instance, projectName, accessor, eatonSeries_press, "FRAC_EATON", outputDataUIDForKey);
        }
        if (FGAttributes.isDainesStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output2");
            updateSeries(instance, projectName, accessor, dainesSeries_press, "FRAC_DAINES", outputDataUIDForKey);
        }
        if (FGAttributes.isMathewsStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output3");
            updateSeries(instance, projectName, accessor, mathewsSeries_press, "FG_MathewsKelly", outputDataUIDForKey);
        }
        if (FGAttributes.isCesarniStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output4");
            updateSeries(instance, projectName, accessor, cesaroni_press, "FG_Cesarni", outputDataUIDForKey);
        }
        _setNotify(true);
    }

    /**
     * Same flow as refreshSeries(), but the attributes and every log are read through the given
     * open HDF file instead of the project path alone.
     */
    public void refreshSeries(H5File file) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        FGAttributes = getFGAttributes(file, projectName, hfdFilePath, _wellID);
        //DFlow
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider
                .getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID
                = dataFlowEncapsulator.getModuleWithUID(_UID);

        _setNotify(false);
        _clearAllSerieses();
        if (FGAttributes.isHWStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
            updateSeries(file, instance, projectName, accessor, hwSeries_press, "FRAC_HW", outputDataUIDForKey);
        }
        if (FGAttributes.isEatonStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output1");
            updateSeries(file, instance, projectName, accessor, eatonSeries_press, "FRAC_EATON", outputDataUIDForKey);
        }
        if (FGAttributes.isDainesStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output2");
            updateSeries(file, instance, projectName, accessor, dainesSeries_press, "FRAC_DAINES", outputDataUIDForKey);
        }
        if (FGAttributes.isMathewsStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output3");
            updateSeries(file, instance, projectName, accessor, mathewsSeries_press, "FG_MathewsKelly", outputDataUIDForKey);
        }
        if (FGAttributes.isCesarniStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output4");
            updateSeries(file, instance, projectName, accessor, cesaroni_press, "FG_Cesarni", outputDataUIDForKey);
        }
        _setNotify(true);
    }

    /**
     * Fetches the log stored under the module's data-flow output UID. If that returns null, it
     * falls back to the special log named by type, for example FRAC_HW. When both are null, the
     * series is left as it is, which after a refresh means empty. On an XmlException the stack
     * trace is printed and the series is not changed.
     */
    public void updateSeries(PB_Log_IO_Manager instance, String projectName,
            PB_Data_Accessor accessor, DataSeries pressSeries, String type, String dataSourceUID) {
        ObjLog log;
        String xmlStr;

        try {
            //DFlow
            xmlStr = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, dataSourceUID);
            if (xmlStr == null) {
                xmlStr = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, type);
            }
            if (xmlStr != null) {
                log = ObjLog.Factory.parse(xmlStr);
                accessor.getSeriesFromObjLog(pressSeries, log);
            }
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * File-handle variant of updateSeries with the same two-step lookup: the data-flow UID first,
     * then the special-log type name.
     */
    public void updateSeries(H5File file, PB_Log_IO_Manager instance, String projectName,
            PB_Data_Accessor accessor, DataSeries pressSeries, String type, String dataSourceUID) {
        ObjLog log;
        String xmlStr;

        try {
            //DFlow
            xmlStr = instance.getlogDatasetForUID(file, projectName, _wellID, _wellboreID, dataSourceUID);
            if (xmlStr == null) {
                xmlStr = instance.getSpecialLogDataset(file, projectName, _wellID, _wellboreID, type);
            }
            if (xmlStr != null) {
                log = ObjLog.Factory.parse(xmlStr);
                accessor.getSeriesFromObjLog(pressSeries, log);
            }
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Reads the attribute XML stored for the well, so all wellbores of a well share one setting.
     * When the XML cannot be turned into an object and the result is null, defaults from
     * getDefaultFGAttributes are used.
     */
    public FGCalculationAttributes getFGAttributes(String projectName, String hfdFilePath, String wellUID) {
        String fgAttrXML = PB_Well_IO_Manager.getInstance(hfdFilePath)
                .getFGCalculationAttributes(projectName, wellUID);
        FGCalculationAttributes fgAttributes = FGCalculationAttributesXML_IO.getObjectFromXml(fgAttrXML);
        if (fgAttributes == null) {
            fgAttributes = getDefaultFGAttributes();
        }
        return fgAttributes;
    }

    /**
     * Same as the three-argument form, but the attribute XML is read through the given open HDF
     * file.
     */
    public FGCalculationAttributes getFGAttributes(H5File hdffile, String projectName, String hfdFilePath,
            String wellUID) {
        String fgAttrXML = PB_Well_IO_Manager.getInstance(hfdFilePath)
                .getFGCalculationAttributes(hdffile, projectName, wellUID);
        FGCalculationAttributes fgAttributes = FGCalculationAttributesXML_IO.getObjectFromXml(fgAttrXML);
        if (fgAttributes == null) {
            fgAttributes = getDefaultFGAttributes();
        }
        return fgAttributes;
    }

    /**
     * Daines and Cesaroni statuses are not set here, so they keep whatever a fresh
     * FGCalculationAttributes holds. The numeric parameters come from the FracPressureEquations
     * defaults.
     */
    public FGCalculationAttributes getDefaultFGAttributes() {
        FGCalculationAttributes fgAttributes = new FGCalculationAttributes();
        FracPressureEquations Eqninstance = FracPressureEquations.getInstance();
        //Eaton, HW, Mathews and Shmin are enabled by default
        fgAttributes.setEatonStatus(true);
        fgAttributes.setHWStatus(true);
        fgAttributes.setMathewsStatus(true);
        fgAttributes.setShminStatus(true);

        // The Daines Poisson ratio and stress unit are filled in even though the Daines status is
        // not switched on here, so enabling Daines later finds usable values.
        fgAttributes.setDainesPoissonRatio(Eqninstance.getDainesPoissonRatio_default());
        fgAttributes.setEatonPoissonRatio(Eqninstance.getEatonPoissonRatio_default());
        fgAttributes.setDainesStressUnit(Eqninstance.getTectonicStress_defaultUnit());
        fgAttributes.setHwStressRatio(Eqninstance.getHwStressRatio_default());
        fgAttributes.setMathewsMatrixStressH(Eqninstance.getHorizontalMatrixStress_default());
        return fgAttributes;
    }

    /**
     * Rebuilt from scratch on each call so the map always holds exactly these five entries.
     * clearCache empties it, and refreshSeries does not rebuild it.
     */
    private void _initPressureList() {
        pressureSeriesMap.clear();
        pressureSeriesMap.put("FRAC_HW", hwSeries_press);
        pressureSeriesMap.put("FRAC_EATON", eatonSeries_press);
        pressureSeriesMap.put("FG_MathewsKelly", mathewsSeries_press);
        pressureSeriesMap.put("FRAC_DAINES", dainesSeries_press);
        pressureSeriesMap.put("FG_Cesarni", cesaroni_press);
    }

    /**
     * Reads the two inputs, computes all gradients into the series map, stores them and marks the
     * outputs current. A progress panel that is not running aborts the work at several points.
     * Because the series are cleared before the first of those checks, a cancelled run leaves them
     * empty. An active project is required.
     */
    public void calculate() {
        try {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String projectName = activeProject.getProject_Properties().getProjectName();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
            PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
            ObjLog pplog;
            DataSeries ppSeries = null;
            String obXML;
            ObjLog oblog;
            DataSeries overburdenSeries = null;
            _setNotify(false);
            _clearAllSerieses();
            //DFlow
            _initPressureList();
            PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
            // Checked after the clear: if the progress panel is not running, notifications are
            // restored and the method returns with empty series.
            if (!progressInstance.isRunning()) {
                _setNotify(true);
                return;
            }
            String message = "CALCULATING FRACTURE GRADIENTS . . . . ";
            PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), message, "calculation.message");
            ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider
                    .getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
            ModuleDescriptor moduleWithUID
                    = dataFlowEncapsulator.getModuleWithUID(_UID);
            // Input0 is pore pressure. The in-memory series registry is tried first, then the
            // stored log under the input's UID, then the special log "PorePressure_Composite". If
            // none exists, ppSeries stays null and is still handed to the calculator.
            String ppKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
            DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(ppKey, _wellID, _wellboreID);
            if (dataSeries == null) {
                String ppXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, ppKey);
                if (ppXML == null) {
                    ppXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID,
                            "PorePressure_Composite");
                }
                if (ppXML != null) {
                    pplog = ObjLog.Factory.parse(ppXML);
                    ppSeries = accessor.getSeriesFromObjLog("PorePressure_Composite", pplog);
                }
            } else {
                ppSeries = dataSeries;
            }
            if (!progressInstance.isRunning()) {
                _setNotify(true);
                return;
            }
            // Input1 is overburden, resolved with the same three steps as pore pressure and
            // falling back to the special log "overburden".
            String obKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
            dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(obKey, _wellID, _wellboreID);
            if (dataSeries == null) {
                obXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, obKey);
                if (obXML == null) {
                    obXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID,
                            "overburden");
                }
                if (obXML != null) {
                    oblog = ObjLog.Factory.parse(obXML);
                    overburdenSeries = accessor.getSeriesFromObjLog("overburden", oblog);
                }
            } else {
                overburdenSeries = dataSeries;
            }
            if (!progressInstance.isRunning()) {
                _setNotify(true);
                return;
            }

            // Freshly read attributes are used for this run and not written to the FGAttributes
            // field.
            FGCalculationAttributes fgAttributes = getFGAttributes(projectName, hfdFilePath, _wellID);
            // The well path is looked up by wellbore ID, and the calculator receives it alongside
            // the attributes.
            WellPathEncapsulator wellPathEncapsulator
                    = WellSurveyDataObject.getInstance().getWellPathEncapsulator(_wellboreID);
            fgCalculator.computeAllFracGradients(ppSeries, overburdenSeries, fgAttributes, wellPathEncapsulator,
                    pressureSeriesMap);
            message = "FRACTURE GRADIENTS CALCULATIONS DONE. . . . ";
            PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), message, "calculation.message");
            // The project file is flagged open only for the duration of the save and flagged
            // closed again once it succeeds.
            PetrabytesProjectUtils.getInstance(hfdFilePath).setFileOpen(true);
            _savePressureSeriesToHDF(accessor, instance, projectName, _wellID, _wellboreID, moduleWithUID);
            PetrabytesProjectUtils.getInstance(hfdFilePath).setFileOpen(false);
            _setNotify(true);
        } catch (XmlException ex) {
            _setNotify(true);
            Logger.getLogger(FractureGradient_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /// Unused; only loads the stored shmin log.
    private void _equateShminWithFG(PB_Log_IO_Manager instance, String projectName, String uid, String wellboreName,
            PB_Data_Accessor accessor, FGCalculationAttributes fgAttirbutes) {
        DataSeries shminSeries = null;
        String stressXML = instance.getSpecialLogDataset(projectName, uid, wellboreName, "shmin");
        if (stressXML != null) {
            try {
                shminSeries = accessor.getSeriesFromObjLog("shmin", ObjLog.Factory.parse(stressXML));
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Writes each non-null series in pressureSeriesMap as a special log of kind "Special", under
     * its type name, short name and the matching data-flow output UID. The unit categories are
     * null when a series has no units. It then marks all five output UIDs as up to date, whether
     * or not the method was enabled.
     */
    private void _savePressureSeriesToHDF(PB_Data_Accessor accessor, PB_Log_IO_Manager instance,
            String projectName, String uid, String wellboreName, ModuleDescriptor moduleWithUID) {
        ObjLog fgLog;

        String hwUIDKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        String eatonUIDKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output1");
        String dainesUIDKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output2");
        String mathewsUIDKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output3");
        String cesarniUIDKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output4");

        PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
        // HashMap iteration order is not fixed, but each key is written independently, so the
        // order does not affect the result.
        for (Map.Entry<String, DataSeries> entry : pressureSeriesMap.entrySet()) {
            String key = entry.getKey();
            DataSeries dataSeries = entry.getValue();
            if (dataSeries != null) {
                fgLog = accessor._getObjLog(dataSeries);
                String xUnitCategory = null;
                UOM xunits = dataSeries.getXunits();
                if (xunits != null) {
                    xUnitCategory = xunits.getCategory();
                }
                String yUnitCategory = null;
                UOM yunits = dataSeries.getYunits();
                if (yunits != null) {
                    yUnitCategory = yunits.getCategory();
                }
                // Each matched key ends with continue, so at most one branch runs per entry. A key
                // outside the five names is skipped.
                if (key.equalsIgnoreCase("FRAC_HW")) {
                    //DFlow
                    instance.updateSpecialLog(projectName, uid, wellboreName, fgLog.xmlText(),
                            "Special", "FRAC_HW",
                            "hw", hwUIDKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);
                    continue;
                }
                if (key.equalsIgnoreCase("FRAC_EATON")) {
                    //DFlow
                    instance.updateSpecialLog(projectName, uid, wellboreName, fgLog.xmlText(),
                            "Special", "FRAC_EATON",
                            "eaton", eatonUIDKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);
                    continue;
                }
                if (key.equalsIgnoreCase("FG_MathewsKelly")) {
                    //DFlow
                    instance.updateSpecialLog(projectName, uid, wellboreName, fgLog.xmlText(),
                            "Special", "FG_MathewsKelly",
                            "MathewsKelly", mathewsUIDKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory,
                            yUnitCategory);
                    continue;
                }
                if (key.equalsIgnoreCase("FRAC_DAINES")) {
                    //DFlow
                    instance.updateSpecialLog(projectName, uid, wellboreName, fgLog.xmlText(),
                            "Special", "FRAC_DAINES",
                            "daines", dainesUIDKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory,
                            yUnitCategory);
                    continue;
                }
                if (key.equalsIgnoreCase("FG_Cesarni")) {
                    //DFlow
                    instance.updateSpecialLog(projectName, uid, wellboreName, fgLog.xmlText(),
                            "Special", "FG_Cesarni",
                            "cesarni", cesarniUIDKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory,
                            yUnitCategory);
                }
            }

        }
        //DFLow
        DataStateEncapsulator dataStateEncapsulator = DataStateEncapsulator.getInstance(_wellID, _wellboreID);
        if (dataStateEncapsulator != null) {
            dataStateEncapsulator.markAsUptoDate(hwUIDKey);
            dataStateEncapsulator.markAsUptoDate(eatonUIDKey);
            dataStateEncapsulator.markAsUptoDate(dainesUIDKey);
            dataStateEncapsulator.markAsUptoDate(mathewsUIDKey);
            dataStateEncapsulator.markAsUptoDate(cesarniUIDKey);
            // A cancelled progress panel skips the well-top view refresh, but the outputs have
            // already been marked up to date.
            if (!progressInstance.isRunning()) {
                _setNotify(true);
                return;
            }

            // Tells the well-top view that the stored data changed so it can redraw.
            GenericWellTopEventHandeler.getSingleton().updateTopcomponentForDataChange();
        }
    }

    /**
     * @return the _wellboreID
     */
    public String getWellboreID() {
        // Returns the wellbore identifier this instance was created for, which is also one of
        // getInstance's match keys.
        return _wellboreID;
    }

    /**
     * @return the FGAttributes
     */
    public FGCalculationAttributes getFGAttributes() {
        // Returns the attributes loaded by the last refreshSeries call, or null if no refresh has
        // run on this instance.
        return FGAttributes;
    }

    /**
     * Clears data and units from every series with notifications off, then turns them back on and
     * empties the map. reset() calls this before dropping the singleton.
     */
    public void clearCache() {
        cesaroni_press.setNotify(false);
        dainesSeries_press.setNotify(false);
        eatonSeries_press.setNotify(false);
        hwSeries_press.setNotify(false);
        mathewsSeries_press.setNotify(false);

        cesaroni_press.clear();
        cesaroni_press.clearUnits();
        dainesSeries_press.clear();
        dainesSeries_press.clearUnits();
        eatonSeries_press.clear();
        eatonSeries_press.clearUnits();
        hwSeries_press.clear();
        hwSeries_press.clearUnits();
        mathewsSeries_press.clear();
        mathewsSeries_press.clearUnits();

        cesaroni_press.setNotify(true);
        dainesSeries_press.setNotify(true);
        eatonSeries_press.setNotify(true);
        hwSeries_press.setNotify(true);
        mathewsSeries_press.setNotify(true);

        // After this the map is empty. calculate and the chart creators rebuild it through
        // _initPressureList, but refreshSeries does not.
        pressureSeriesMap.clear();
    }
}
