/*
 * Manages the composite module for one well and wellbore. It binds six input pressure series
 * (input keys Input0 to Input5) and one output composite series (Output0) to the shared
 * data-series registry. It refills the inputs from the HDF project file through the fracture
 * gradient module manager, reads and writes the composite as a WITSML log in that file, and builds
 * chart panels over these series. One static instance is reused while UID, well and wellbore
 * match; getInstance replaces it when any differ and hands the control manager reference to the
 * new one. Panels show whatever the series hold when they are built, so data appears only if the
 * refresh and load methods ran first.
 */
package com.prinonex.xkria.fracGradient.impl.mod;

import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.compositor.util.CompositorOutputChartPanel;
import com.prinonex.xkria.compositor.util.Compositor_Plot_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel;
import com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_Plot_Manager;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Passes the type "emw" to the compositor base. The seven series fields are final, so the same
 * objects stay bound for the life of an instance; refreshing clears and refills them in place.
 */
public class FGComposite_Module_Manager extends Compositor_Module_Manager {

    /**
     * The one shared instance. getInstance replaces it, and both reset methods clear its cache and
     * set it to null.
     */
    private static FGComposite_Module_Manager _singleton = null;
    final private String _UID;
    final private String _wellID;
    final private String _wellboreID;
    /**
     * The six input series are resolved in the constructor by input key: Input0 HW, Input1 Eaton,
     * Input2 Daines, Input3 Mathews Kelly, Input4 Cesaroni, Input5 SHmin. Each is the registry's
     * cached series for that key when one exists, so it is shared with other holders of the same
     * series.
     */
    final private DataSeries hwSeries_press;
    final private DataSeries mathewsSeries_press;
    final private DataSeries dainesSeries_press;
    final private DataSeries eatonSeries_press;
    final private DataSeries cesaroni_press;
    final private DataSeries shmin_press;
    /**
     * Output series for key Output0. The getters, the panels and storeFGComposite all work on this
     * one object.
     */
    final private DataSeries fgCompositeSeriesPascal;
    /**
     * Null until a refreshInputSeries variant runs. After that it holds the flags that decide
     * which input methods are loaded.
     */
    private FGCalculationAttributes FGAttributes;

    /**
     * Each of the seven series is looked up in the registry under the data UID the dataflow gives
     * this module for its key. A missing series is created empty, in Pa over m.
     */
    public FGComposite_Module_Manager(String UID, String wellID, String wellboreID) {
        super(UID, "emw", wellID, wellboreID);
        _UID = UID;
        _wellID = wellID;
        _wellboreID = wellboreID;
        // These units are used only for series created here. Series taken from the registry keep
        // their own units.
        UOM pressUnit = UOMRegistry.createUOM("pressure");
        UOM lengthunit = UOMRegistry.createUOM("length");
        pressUnit.setCurrentUnitSymbol("Pa");
        lengthunit.setCurrentUnitSymbol("m");
        // Finds this module's descriptor in the well's dataflow. Every key lookup in this file
        // goes through this descriptor.
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        // A new series is registered in the cache only when useReferenceData is on. Otherwise it
        // stays private to this instance, and a later lookup by the same key will not find it.
        if (dataSeries == null) {
            fgCompositeSeriesPascal = new DataSeries("FG_Composite", pressUnit, lengthunit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(fgCompositeSeriesPascal, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            fgCompositeSeriesPascal = dataSeries;
        }
        // This runs on both branches, so a series reused from the registry also gets its type
        // changed. That affects every other holder of that object.
        fgCompositeSeriesPascal.setSeriesType("Composite_Series");
        // The variable is reused for input keys from here on. getInputDataUIDForKey is called, not
        // the output lookup.
        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            hwSeries_press = new DataSeries("HW", pressUnit, lengthunit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(hwSeries_press, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            hwSeries_press = dataSeries;
        }
        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input3");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            mathewsSeries_press = new DataSeries("Mathews Kelly", pressUnit, lengthunit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(mathewsSeries_press, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            mathewsSeries_press = dataSeries;
        }
        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            eatonSeries_press = new DataSeries("Eaton", pressUnit, lengthunit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(eatonSeries_press, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            eatonSeries_press = dataSeries;
        }
        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input5");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            shmin_press = new DataSeries("SHmin", pressUnit, lengthunit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shmin_press, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            shmin_press = dataSeries;
        }
        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            dainesSeries_press = new DataSeries("Daines", pressUnit, lengthunit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dainesSeries_press, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            dainesSeries_press = dataSeries;
        }
        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input4");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            cesaroni_press = new DataSeries("Cesaroni", pressUnit, lengthunit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(cesaroni_press, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            cesaroni_press = dataSeries;
        }

    }

    /**
     * Only drops the instance when its well and wellbore match. The comparison uses equals, so
     * case must match, unlike the case-insensitive check in getInstance.
     */
    static public void reset(String wellID, String wellboreID) {
        if (_singleton != null && _singleton._wellID.equals(wellID) && _singleton._wellboreID.equals(wellboreID)) {
            _singleton.clearCache();
            _singleton = null;
        }
    }

    /**
     * Drops the instance unconditionally, clearing its series first when one exists.
     */
    static public void reset() {
        if (_singleton != null) {
            _singleton.clearCache();
        }
        _singleton = null;

    }

    /**
     * Re-reads the dataflow descriptor on each call, so the UID follows any change to the module's
     * wiring since construction.
     */
    private String getOKey(String value) {
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        return DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, value);
    }

    /**
     * Same as getOKey, but resolves the key as a module input.
     */
    private String getIKey(String value) {
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        return DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, value);
    }

    /**
     * Compares identity, not content. It returns false when the registry has no series for the
     * key, or has a different object with the same data.
     */
    private boolean isSeriesSameAsCacheSeries(DataSeries dataSeries, String key) {
        DataSeries dataSeries1 = PB_DataSeriesRegistry.getInstance().getDataSeries(key, _wellID, _wellboreID);
        if (dataSeries1 != null) {
            if (dataSeries == dataSeries1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new instance when none exists or when UID, well or wellbore differ, ignoring case.
     * For example, a call for another wellbore discards the current instance after keeping its
     * control manager reference.
     */
    static public synchronized FGComposite_Module_Manager getInstance(String UID, String wellID, String wellboreID) {
        if (_singleton == null || (!_singleton._UID.equalsIgnoreCase(UID)) || (!_singleton._wellID.equalsIgnoreCase(wellID)) || (!_singleton._wellboreID.equalsIgnoreCase(wellboreID))) {
            // Carries the weak control manager reference over from the old instance, so the
            // replacement stays linked. It is null when there was no prior instance.
            WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef1 = null;
            if (_singleton != null) {
                controlManagerRef1 = _singleton.getControlManagerRef();
            }
            _singleton = new FGComposite_Module_Manager(UID, wellID, wellboreID);
            _singleton.setControlManagerReference(controlManagerRef1);

        }
        return _singleton;
    }

    /**
     * Declared here because the control manager looks both methods up with getDeclaredMethod.
     */
    @Override
    public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
        super.setControlManagerReference(controlManagerRef);
    }

    /**
     * Delegates entirely to the base class.
     */
    @Override
    public void calculate() {
        super.calculate();
    }

    /**
     * Returns null before either refreshInputSeries variant has run.
     */
    public FGCalculationAttributes getFGAttributes() {
        return FGAttributes;
    }

    /**
     * Converts the given series to a WITSML ObjLog and writes its XML into the project file as the
     * special log "FG_Composite", under the module's Output0 UID. An active project must exist,
     * since its properties are read without a check.
     */
    public void storeFGComposite(DataSeries fgCompositePascal) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        // Both the accessor and the log manager are looked up by the project's HDF path, so they
        // act on the same file.
        ObjLog objlog = PB_Data_Accessor.getInstance(hfdFilePath)._getObjLog(fgCompositePascal);
        String xmlText = objlog.xmlText();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        String xUnitCategory = null;
        UOM xunits = fgCompositePascal.getXunits();
        // A series without x or y units is stored with a null category for that axis rather than
        // failing.
        if (xunits != null) {
            xUnitCategory = xunits.getCategory();
        }
        String yUnitCategory = null;
        UOM yunits = fgCompositePascal.getYunits();
        if (yunits != null) {
            yUnitCategory = yunits.getCategory();
        }
        instance.updateSpecialLog(projectName, _wellID, _wellboreID, xmlText, "Special", "FG_Composite", "FG_Composite", outputDataUIDForKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);
    }

    /**
     * Reloads the composite from the project file into the shared output series and returns that
     * same object. With no active project, the series is returned unchanged, with notification
     * switched on.
     */
    public DataSeries getFGCompositeSeriesPascal() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String pname = activeProject.getProject_Properties().getProjectName();
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
            ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
            ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
            String ppCompositeXML;

            // Reads through the project's open HDF handle when there is one. Otherwise it reads by
            // project name alone, leaving the log manager to open the file.
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                ppCompositeXML = instance.getSpecialLogDataset(activeProject.getHdfFile(), pname, _wellID, _wellboreID, "FG_Composite");
            } else {
                ppCompositeXML = instance.getSpecialLogDataset(pname, _wellID, _wellboreID, "FG_Composite");
            }
            // Notification is off while the series is cleared and refilled, so listeners see one
            // change instead of one per point. It is switched back on below, outside the project
            // check.
            fgCompositeSeriesPascal.setNotify(false);
            fgCompositeSeriesPascal.clear();
            // When no stored log exists, the series stays empty. A parse failure is logged and
            // also leaves it empty, because clear ran first.
            if (ppCompositeXML != null) {
                try {
                    PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(fgCompositeSeriesPascal, ObjLog.Factory.parse(ppCompositeXML));
                } catch (XmlException ex) {
                    Logger.getLogger(FractureGradient_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // The log ID is set to the Output0 UID even when nothing was loaded, so panels can
            // still reference the log.
            fgCompositeSeriesPascal.setLogID(outputDataUIDForKey);

        }
        fgCompositeSeriesPascal.setNotify(true);
        return fgCompositeSeriesPascal;

    }

    /**
     * Reads from the given file. It first looks up the log by the Output0 UID, then falls back to
     * the special log named "FG_Composite" when that returns null.
     */
    public DataSeries getFGCompositeSeriesPascal(H5File file) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String pname = activeProject.getProject_Properties().getProjectName();
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
            ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
            ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
            String fgCompositeXML;
          
            fgCompositeXML = instance.getlogDatasetForUID(file, pname, _wellID, _wellboreID, outputDataUIDForKey);
            if(fgCompositeXML==null)
                fgCompositeXML = instance.getSpecialLogDataset(file, pname, _wellID, _wellboreID, "FG_Composite");
            fgCompositeSeriesPascal.setNotify(false);
            fgCompositeSeriesPascal.clear();
            if (fgCompositeXML != null) {
                try {
                    PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(fgCompositeSeriesPascal, ObjLog.Factory.parse(fgCompositeXML));
                } catch (XmlException ex) {
                    Logger.getLogger(FractureGradient_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            fgCompositeSeriesPascal.setLogID(outputDataUIDForKey);

        }
        fgCompositeSeriesPascal.setNotify(true);
        return fgCompositeSeriesPascal;

    }

    /**
     * Builds the input plot. It marks the project file open for the duration and restores the flag
     * only if it was closed on entry.
     */
    public ChartPanel createFG_CompositePanel() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // Series and colours pair by index: HW blue, Eaton yellow, Mathews Kelly red, Daines
        // magenta, Cesaroni green, SHmin pink. Both lists must keep the same length and order.
        ArrayList<DataSeries> list = new ArrayList();
        list.add(hwSeries_press);
        list.add(eatonSeries_press);
        list.add(mathewsSeries_press);
        list.add(dainesSeries_press);
        list.add(cesaroni_press);
        list.add(shmin_press);
        List<Color> lableColors = new ArrayList<>();
        lableColors.add(Color.BLUE);
        lableColors.add(Color.YELLOW);
        lableColors.add(Color.RED);
        lableColors.add(Color.MAGENTA);
        lableColors.add(Color.GREEN);
        lableColors.add(Color.PINK);

        // The plot manager builds the panel from the six inputs, the composite and the colours.
        // The setters below tag it with this module's well, wellbore, class name and type.
        FractureGradient_CompositorPanel cp = FractureGradient_Plot_Manager.getInstance().createFGCompositePanel(_singleton, _wellID, _wellboreID, list, fgCompositeSeriesPascal, lableColors);
        cp.setWellUid(_wellID);
        cp.setWellBore(_wellboreID);
        cp.setClassName("FGCompositor");
        cp.setType("emw");
        cp.putInputID(_UID);
        String projectName = activeProject.getProject_Properties().getProjectName();
        // Registers a log descriptor for each input by its log ID. The null check skips missing
        // entries, though the constructor assigns all six.
        for (DataSeries series : list) {
            if (series != null) {

                cp.putLogProperties(projectName, _wellID, _wellboreID, series.getLogID(), false);
            }

        }
        // The composite gets its own descriptor, visible only when the series has points. An empty
        // composite is listed but hidden.
        if (fgCompositeSeriesPascal != null) {
            PB_LogDiscriptor pb_LogDiscriptor = new PB_LogDiscriptor(projectName, _wellID, _wellboreID, fgCompositeSeriesPascal.getLogID(), null, null, null, 0, false);
            pb_LogDiscriptor.setIsLogVisible(!fgCompositeSeriesPascal.getItems().isEmpty());
            cp.getLogProperties().add(pb_LogDiscriptor);
        }
        // Uses the project's HDF handle, which may be null if the project keeps no open file.
        cp.update(activeProject.getHdfFile());
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }

        return cp;

    }

    /**
     * Same panel as the no-argument variant, but it reads from the given file. It leaves the
     * file-open flag alone and adds no descriptor for the composite.
     */
    public ChartPanel createFG_CompositePanel(H5File file) {
        ArrayList<DataSeries> list = new ArrayList();
        list.add(hwSeries_press);
        list.add(eatonSeries_press);
        list.add(mathewsSeries_press);
        list.add(dainesSeries_press);
        list.add(cesaroni_press);
        list.add(shmin_press);

        List<Color> lableColors = new ArrayList<>();
        lableColors.add(Color.BLUE);
        lableColors.add(Color.YELLOW);
        lableColors.add(Color.RED);
        lableColors.add(Color.MAGENTA);
        lableColors.add(Color.GREEN);
        lableColors.add(Color.PINK);

        FractureGradient_CompositorPanel cp = FractureGradient_Plot_Manager.getInstance().createFGCompositePanel(_singleton, _wellID, _wellboreID, list, fgCompositeSeriesPascal, lableColors);
        cp.setWellUid(_wellID);
        cp.setWellBore(_wellboreID);
        cp.setClassName("FGCompositor");
        cp.setType("emw");
        cp.putInputID(_UID);
        for (DataSeries series : list) {
            if (series != null) {

                // The active project is fetched for each series, and an active project is required
                // here.
                PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                String projectName = activeProject.getProject_Properties().getProjectName();
                cp.putLogProperties(projectName, _wellID, _wellboreID, series.getLogID(), false);

            }

        }
        cp.update(file);
        return cp;

    }

    /**
     * Calls getFGCompositeSeriesPascal first, so the output panel shows what is stored in the
     * project file, not unsaved changes to the series.
     */
    public ChartPanel createOutputChartPanel(Compositor_Module_Manager manager) {
        DataSeries ppCompositePascal = getFGCompositeSeriesPascal();
        // Creates a blue "FG COMPOSITE OUTPUT" pressure panel of type "emw" over the composite.
        // The manager argument is passed through to the plot manager.
        CompositorOutputChartPanel panel = Compositor_Plot_Manager.getInstance().createPressureChartPanel(manager, true, Color.BLUE, "emw", "FG COMPOSITE OUTPUT", ppCompositePascal, 1);

        if (panel instanceof CompositorOutputChartPanel) {
            ((CompositorOutputChartPanel) panel).setCompositorType(this.getType());
        }
        panel.setClassName("FGCompoisteOutput");
        panel.setType("Pressure");
        panel.putInputID(_UID);
        panel.setWellUid(_wellID);
        panel.setWellBore(_wellboreID);
        // As in the input panel, the composite's descriptor is visible only when it has points.
        if (ppCompositePascal != null) {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String projectName = activeProject.getProject_Properties().getProjectName();
            PB_LogDiscriptor pb_LogDiscriptor = new PB_LogDiscriptor(projectName, _wellID, _wellboreID, ppCompositePascal.getLogID(), null, null, null, 0, false);
            pb_LogDiscriptor.setIsLogVisible(!ppCompositePascal.getItems().isEmpty());
            panel.getLogProperties().add(pb_LogDiscriptor);
        }
        return panel;
    }

    /**
     * Like getCompositeSeries, this reloads from the project file on every call, replacing the
     * series' current content.
     */
    public DataSeries getComposite() {
        return getFGCompositeSeriesPascal();
    }

    public DataSeries getCompositeSeries() {
        return getFGCompositeSeriesPascal();
    }

    /**
     * Empties the composite and writes that empty series to the project file, overwriting the
     * stored "FG_Composite" log. Notification resumes only after the store, so listeners see a
     * single change.
     */
    public void clearFGCompositeAndStore() {
        fgCompositeSeriesPascal.setNotify(false);
        fgCompositeSeriesPascal.clear();
        storeFGComposite(fgCompositeSeriesPascal);
        fgCompositeSeriesPascal.setNotify(true);
    }

    /**
     * Clears the six inputs only. The composite keeps its points.
     */
    private void _clearAllSerieses() {
        hwSeries_press.clear();
        mathewsSeries_press.clear();
        eatonSeries_press.clear();
        shmin_press.clear();
        cesaroni_press.clear();
        dainesSeries_press.clear();
    }

    /**
     * Covers the same six inputs as _clearAllSerieses. The composite's notification is not touched
     * here.
     */
    private void _setNotify(boolean flag) {
        hwSeries_press.setNotify(flag);
        mathewsSeries_press.setNotify(flag);
        eatonSeries_press.setNotify(flag);
        shmin_press.setNotify(flag);

        dainesSeries_press.setNotify(flag);
        cesaroni_press.setNotify(flag);

    }

    /**
     * Reloads every input from the project file according to the fracture gradient attributes. It
     * opens the file flag for the duration, as createFG_CompositePanel does.
     */
    public void refreshInputSeries() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        // The fracture gradient manager is always fetched with the fixed UID "xkria.fracgradient"
        // for this well. It supplies both the attributes and the series loading.
        FractureGradient_Module_Manager fgInstance = FractureGradient_Module_Manager.getInstance("xkria.fracgradient", _wellID, _wellboreID);
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // Stores the attributes read from the file in FGAttributes. They stay there for later
        // callers of getFGAttributes.
        FGAttributes = fgInstance.getFGAttributes(activeProject.getHdfFile(), projectName, hfdFilePath, _wellID);
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        // Clearing all inputs before loading means a method whose status is off ends up empty
        // instead of keeping earlier data.
        _setNotify(false);
        _clearAllSerieses();
        // Each enabled method loads its stored log into its series under that input's data UID.
        // For example, with only the Eaton status on, just the Eaton series ends up holding
        // points.
        if (FGAttributes.isHWStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
            fgInstance.updateSeries(activeProject.getHdfFile(), instance, projectName, accessor, hwSeries_press, "FRAC_HW", outputDataUIDForKey);
        }

        if (FGAttributes.isEatonStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
            fgInstance.updateSeries(activeProject.getHdfFile(), instance, projectName, accessor, eatonSeries_press, "FRAC_EATON", outputDataUIDForKey);
        }

        if (FGAttributes.isDainesStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
            fgInstance.updateSeries(activeProject.getHdfFile(), instance, projectName, accessor, dainesSeries_press, "FRAC_DAINES", outputDataUIDForKey);
        }

        if (FGAttributes.isMathewsStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input3");
            fgInstance.updateSeries(activeProject.getHdfFile(), instance, projectName, accessor, mathewsSeries_press, "FG_MathewsKelly", outputDataUIDForKey);
        }

        if (FGAttributes.isCesarniStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input4");
            fgInstance.updateSeries(activeProject.getHdfFile(), instance, projectName, accessor, cesaroni_press, "FG_Cesarni", outputDataUIDForKey);
        }
        if (FGAttributes.isShminStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input5");
            fgInstance.updateSeries(activeProject.getHdfFile(), instance, projectName, accessor, shmin_press, "shmin", outputDataUIDForKey);
        }
        // Restores the closed state only when the flag was set by this method. Notification is
        // switched back on after that.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        _setNotify(true);
    }

    /**
     * Same loading as refreshInputSeries but against the given file, without touching the
     * project's file-open flag.
     */
    public void refreshInputSeries(H5File file) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        FractureGradient_Module_Manager fgInstance = FractureGradient_Module_Manager.getInstance("xkria.fracgradient", _wellID, _wellboreID);
        FGAttributes = fgInstance.getFGAttributes(file, projectName, hfdFilePath, _wellID);
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        _setNotify(false);
        _clearAllSerieses();
        if (FGAttributes.isHWStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
            fgInstance.updateSeries(file, instance, projectName, accessor, hwSeries_press, "FRAC_HW", outputDataUIDForKey);
        }

        if (FGAttributes.isEatonStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
            fgInstance.updateSeries(file, instance, projectName, accessor, eatonSeries_press, "FRAC_EATON", outputDataUIDForKey);
        }

        if (FGAttributes.isDainesStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
            fgInstance.updateSeries(file, instance, projectName, accessor, dainesSeries_press, "FRAC_DAINES", outputDataUIDForKey);
        }

        if (FGAttributes.isMathewsStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input3");
            fgInstance.updateSeries(file, instance, projectName, accessor, mathewsSeries_press, "FG_MathewsKelly", outputDataUIDForKey);
        }

        if (FGAttributes.isCesarniStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input4");
            fgInstance.updateSeries(file, instance, projectName, accessor, cesaroni_press, "FG_Cesarni", outputDataUIDForKey);
        }
        if (FGAttributes.isShminStatus()) {
            String outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input5");
            fgInstance.updateSeries(file, instance, projectName, accessor, shmin_press, "shmin", outputDataUIDForKey);
        }
        _setNotify(true);
    }

    /**
     * Runs the base cleanup, then empties all seven series and drops their units. Notification
     * ends up on for all seven whatever its state before, and reset calls this before discarding
     * the instance.
     */
    @Override
    public void clearCache() {
        super.clearCache();
        cesaroni_press.clear();
        cesaroni_press.clearUnits();
        dainesSeries_press.clear();
        dainesSeries_press.clearUnits();
        eatonSeries_press.clear();
        eatonSeries_press.clearUnits();
        fgCompositeSeriesPascal.clear();
        fgCompositeSeriesPascal.clearUnits();
        hwSeries_press.clear();
        hwSeries_press.clearUnits();
        mathewsSeries_press.clear();
        mathewsSeries_press.clearUnits();
        shmin_press.clear();
        shmin_press.clearUnits();
        cesaroni_press.setNotify(true);
        dainesSeries_press.setNotify(true);
        eatonSeries_press.setNotify(true);
        fgCompositeSeriesPascal.setNotify(true);
        hwSeries_press.setNotify(true);
        mathewsSeries_press.setNotify(true);
        shmin_press.setNotify(true);

    }

    /**
     * Returns the well ID fixed at construction. getInstance and reset use it to match instances.
     */
    public String getWellID() {
        return _wellID;
    }
}
