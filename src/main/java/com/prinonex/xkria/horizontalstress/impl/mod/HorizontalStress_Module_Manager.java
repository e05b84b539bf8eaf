/*
 * Keeps one shared manager for one horizontal-stress module in one well and wellbore. It holds the
 * module's depth series: SHmin and SHmax, both effective stress ratios, SHmax azimuth, both
 * inclinations, Biot coefficient, composite pore pressure, overburden, leak-off and measured SHmax
 * pressure, and two interpolated series. Each series is the object already cached in
 * PB_DataSeriesRegistry, or a new empty one that is filled from a special log in the project HDF
 * file and then cached. The chart-panel factories refresh the series they plot and hand them to
 * HorizontalStressPlotManager. calculate() reads the pore-pressure, overburden and ratio inputs,
 * has EffStressCalculator fill SHmin and SHmax, and writes both back as special logs under the
 * module's output UIDs. Series are refilled with change notification off and notification is
 * turned back on afterwards; while the HDF file is closed, readers that use the active project
 * open it for the read and close it again.
 */
package com.prinonex.xkria.horizontalstress.impl.mod;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.logger.PB_Logger_Utility;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.TectonicAreaEncapsulator;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.horizontalstress.impl.mod.calculation.EffStressCalculator;
import com.prinonex.xkria.horizontalstress.impl.mod.calculation.EffStressEquations;
import com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressPlotManager;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressSettings;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressSettings_XML_IO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class HorizontalStress_Module_Manager implements XKria_Module_Manageable {

    /**
     * Weak, so this manager does not keep the data-flow control manager alive; getInstance passes
     * it from the old instance to the new one when it swaps instances.
     */
    private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;
    /**
     * The one live instance; getInstance replaces it whenever the module UID, well or wellbore
     * changes, and reset() drops it.
     */
    private static HorizontalStress_Module_Manager _singleton = null;
    /**
     * Fills shminSeries and shmaxSeries in place during calculate(); it is created once per
     * manager instance.
     */
    private EffStressCalculator effCalculator;
    private final String _UID;
    private final String _wellID;
    private final String _wellboreID;
    private final DataSeries shminSeries;
    private final DataSeries shmaxSeries;
    private final DataSeries ppCompositeSeries;
    private final DataSeries overburdenSeries;
    private final DataSeries lotFITSeries;
    private final DataSeries shmaxMeasurmentSeries;
    private final DataSeries shminESRSeries;
    private final DataSeries shmaxESRSeries;
    private final DataSeries shmaxAzimuthSeries;
    private final DataSeries shminInclinationSeries;
    private final DataSeries shmaxInclinationSeries;
    private final DataSeries biotCoefficientSeries;
    /**
     * Series for the tectonic-regime chart; the constructor only looks them up in the registry or
     * caches empty ones, and no load path here fills them.
     */
    private final DataSeries shminInterpolatedSeries;
    private final DataSeries shmaxInterpolatedSeries;
    /**
     * Holds the tectonic segments shown in the regime chart; clearCache empties its segment list.
     */
    private final TectonicAreaEncapsulator tectonicAreaEncapsulator;
    private final static double DELTA = 0.5;//resampling step used when interpolating pore pressure
    /**
     * Set to the chart kind ("Horizontal Stress" or "Horizontal Stress_PP") before each combined
     * panel is built, so it holds the last kind requested.
     */
    public String type;

    /**
     * Private; instances come only from getInstance. Each series is built the same way: the
     * registry is checked under the series key, and if it is absent an empty series is made with
     * pressure, unitless or angle values against depth in metres. When reference data is in use,
     * the empty series is loaded and then cached. Loading comes before caching because
     * _initOrUpdateSeries returns early when the registry already holds that same object under its
     * key, which would leave the new series empty.
     */
    private HorizontalStress_Module_Manager(String _UID, String wellId, String wellboreid) {
        UOM pressUnit = UOMRegistry.createUOM("pressure");
        UOM depthUnit = UOMRegistry.createUOM("length");
        UOM unitlessUOM = UOMRegistry.createUOM("unitless");
        UOM angleUOM = UOMRegistry.createUOM("angle");
        angleUOM.setCategory("azimuth");
        angleUOM.setCurrentUnitSymbol("dega");
        UOM inclinationUOM = UOMRegistry.createUOM("angle");
        inclinationUOM.setCategory("inclination");
        inclinationUOM.setCurrentUnitSymbol("dega");
        unitlessUOM.setCurrentUnitSymbol("unitless");
        pressUnit.setCurrentUnitSymbol("Pa");
        depthUnit.setCurrentUnitSymbol("m");

        this._UID = _UID;
        this._wellID = wellId;
        this._wellboreID = wellboreid;
        // Only the pore-pressure and overburden lookups below use this descriptor; the other keys
        // come from getDataSourceUID or are fixed strings.
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        String outputDataUIDForKey;
        DataSeries dataSeries;
        // getting shminSeries series
        outputDataUIDForKey = getDataSourceUID("shmin");
        // Under the shmin key this is the UID that getDataSourceUID maps to the module's Output0
        // descriptor.
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shminSeries = new DataSeries("SHmin", pressUnit, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                // At this point shminSeries is already assigned, so the getSeries("shmin") call
                // inside the loader finds it and fills it.
                _initOrUpdateSeries("shmin");
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shminSeries, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            shminSeries = dataSeries;
        }
        // getting shmax series
        outputDataUIDForKey = getDataSourceUID("shmax");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shmaxSeries = new DataSeries("SHmax", pressUnit, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("shmax");
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shmaxSeries, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            shmaxSeries = dataSeries;
        }
        // getting Shmax Measured series
        outputDataUIDForKey = "Shmax_Pressure";
        // Unlike shmin and shmax, this key is the fixed name "Shmax_Pressure" and not the
        // "for.data.Shmax_Pressure" UID that getDataSourceUID returns for the same type.
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shmaxMeasurmentSeries = new DataSeries("SHmax_Pressure", pressUnit, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("Shmax_Pressure");
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shmaxMeasurmentSeries, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            shmaxMeasurmentSeries = dataSeries;
        }
        // Getting shmin Effective stress ratio
        outputDataUIDForKey = getDataSourceUID("ShminEffectiveStressRatio");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shminESRSeries = new DataSeries("SHmin ESR", unitlessUOM, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("ShminEffectiveStressRatio");
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shminESRSeries, outputDataUIDForKey, _wellID, _wellboreID);
            }
        } else {
            shminESRSeries = dataSeries;
        }

        // Getting shmax Effective stress ratio
        outputDataUIDForKey = getDataSourceUID("ShmaxEffectiveStressRatio");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shmaxESRSeries = new DataSeries("SHmax ESR", unitlessUOM, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("ShmaxEffectiveStressRatio");

                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shmaxESRSeries, outputDataUIDForKey, _wellID, _wellboreID);

            }
        } else {
            shmaxESRSeries = dataSeries;
        }
        // Getting shmax Azimuth
        outputDataUIDForKey = "SHMax_Azimuth";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shmaxAzimuthSeries = new DataSeries("SHmax Azimuth", angleUOM, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("SHMax_Azimuth");

                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shmaxAzimuthSeries, outputDataUIDForKey, _wellID, _wellboreID);

            }
        } else {
            shmaxAzimuthSeries = dataSeries;
        }
        // Getting shmax Inclination
        outputDataUIDForKey = "SHMax_Inclination";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shmaxInclinationSeries = new DataSeries("SHmax Inclination", inclinationUOM, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("SHMax_Inclination");

                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shmaxInclinationSeries, outputDataUIDForKey, _wellID, _wellboreID);

            }
        } else {
            shmaxInclinationSeries = dataSeries;
        }
        // Getting shmin Inclination
        outputDataUIDForKey = "SHMin_Inclination";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shminInclinationSeries = new DataSeries("SHmin Inclination", inclinationUOM, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("SHMin_Inclination");

                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shminInclinationSeries, outputDataUIDForKey, _wellID, _wellboreID);

            }
        } else {
            shminInclinationSeries = dataSeries;
        }
        // Getting biot Coefficient
        outputDataUIDForKey = "Biot_Coefficient";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            biotCoefficientSeries = new DataSeries("Biot Coefficient", unitlessUOM, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("Biot_Coefficient");

                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(biotCoefficientSeries, outputDataUIDForKey, _wellID, _wellboreID);

            }
        } else {
            biotCoefficientSeries = dataSeries;
        }
        //tectonic regime interpolated series
        outputDataUIDForKey = "shminInterpolatedSeries";
        // The interpolated series are only cached here and are never passed to
        // _initOrUpdateSeries, so a new one stays empty until another component fills it.
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shminInterpolatedSeries = new DataSeries("SHmin ESR", unitlessUOM, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shminInterpolatedSeries, outputDataUIDForKey, _wellID, _wellboreID);

            }
        } else {
            shminInterpolatedSeries = dataSeries;
        }

        outputDataUIDForKey = "shmaxInterpolatedSeries";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            shmaxInterpolatedSeries = new DataSeries("SHmax ESR", unitlessUOM, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(shmaxInterpolatedSeries, outputDataUIDForKey, _wellID, _wellboreID);

            }
        } else {
            shmaxInterpolatedSeries = dataSeries;
        }


        //input0 is composite ppReference
        String ppCompositeKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
        // The pore-pressure key is whatever UID the module's Input0 descriptor names, so it
        // follows the module's data-flow wiring.
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(ppCompositeKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            ppCompositeSeries = new DataSeries("PorePressure_Composite", pressUnit, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("PorePressure_Composite");

                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(ppCompositeSeries, ppCompositeKey, _wellID, _wellboreID);
            }
        } else {
            ppCompositeSeries = dataSeries;
        }
        //input1 is overburden reference
        String obKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
        // The series is cached under the Input1 UID, while the loader reads by
        // getDataSourceUID("overburden"), which is the fixed "xkria.overburden.output1".
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(obKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            overburdenSeries = new DataSeries("overburden", pressUnit, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("overburden");

                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(overburdenSeries, obKey, _wellID, _wellboreID);
            }
        } else {
            overburdenSeries = dataSeries;
        }

        // getDataSourceUID gives "for.data.LeakOffTest_Pressure" here, and refreshSeries(H5File,
        // String) can read that UID as an object path when no special log exists.
        String lotKey = getDataSourceUID("LeakOffTest_Pressure");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(lotKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            lotFITSeries = new DataSeries("LeakOffTest_Pressure", pressUnit, depthUnit, false, true);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                _initOrUpdateSeries("LeakOffTest_Pressure");
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(lotFITSeries, lotKey, _wellID, _wellboreID);
            }
        } else {
            lotFITSeries = dataSeries;
        }
        // Created after all series so that every final field is assigned before any calculation
        // can run.
        effCalculator = new EffStressCalculator();

        tectonicAreaEncapsulator = new TectonicAreaEncapsulator();
    }

    /**
     * Drops the instance only when it belongs to exactly this well and wellbore; the match is
     * case-sensitive, unlike the case-insensitive match in getInstance. The series are cleared
     * before the reference is released.
     */
    public static void reset(String wellID, String wellboreID) {
        if (_singleton != null
                && _singleton._wellID.equals(wellID)
                && _singleton._wellboreID.equals(wellboreID)) {
            _singleton.clearCache();
            _singleton = null;
        }
    }

    /**
     * Clears and drops whatever instance exists, whatever its well. Because the series may be the
     * same objects the registry caches, clearing empties them for other holders too.
     */
    public static void reset() {
        if (_singleton != null) {
            _singleton.clearCache();
        }
        _singleton = null;
    }

    /**
     * Returns the held instance when UID, well and wellbore all match ignoring case; otherwise it
     * builds a new one. For example, switching from wellbore "A" to "B" builds a new manager that
     * inherits the old control-manager reference. On the very first call that reference is null
     * until setControlManagerReference is called.
     */
    public static HorizontalStress_Module_Manager getInstance(String UID, String wellID, String wellboreID) {
        if (_singleton == null
                || !_singleton._UID.equalsIgnoreCase(UID)
                || !_singleton._wellID.equalsIgnoreCase(wellID)
                || !_singleton._wellboreID.equalsIgnoreCase(wellboreID)) {
            // The reference is taken before _singleton is overwritten, because afterwards the old
            // instance can no longer be reached.
            WeakReference<XKria_DataFlow_Control_Manager> previousControlManagerRef = null;
            if (_singleton != null) {
                previousControlManagerRef = _singleton.getControlManagerRef();
            }

            _singleton = new HorizontalStress_Module_Manager(UID, wellID, wellboreID);
            _singleton.setControlManagerReference(previousControlManagerRef);
        }
        return _singleton;
    }

    @Override
    public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
        this.controlManagerRef = controlManagerRef;
    }

    public WeakReference<XKria_DataFlow_Control_Manager> getControlManagerRef() {
        return controlManagerRef;
    }

    /**
     * Reports a module change to the control manager. The module is looked up in
     * DataFlow_Registry's default encapsulator and not in the per-well DataFlowProvider. A
     * control-manager reference must have been set and its referent must still be alive; otherwise
     * the get() call throws NullPointerException.
     */
    public void notifyDataChangeEvent() {
        ModuleDescriptor moduleWithUID = DataFlow_Registry.getInstance().getDefaultEncapsulator().getModuleWithUID(_UID);
        controlManagerRef.get().notifyModuleUpdate(moduleWithUID);

    }

    public String getUID() {
        return _UID;
    }

    public DataSeries getShminSeries() {
        return shminSeries;
    }

    public DataSeries getShmaxMeasurmentSeries() {
        return shmaxMeasurmentSeries;
    }

    public DataSeries getShmaxESRSeries() {
        return shmaxESRSeries;
    }

    public DataSeries getShmaxAzimuthSeries() {
        return shmaxAzimuthSeries;
    }

    public DataSeries getShmaxInclinationSeries() {
        return shmaxInclinationSeries;
    }

    public DataSeries getShminInclinationSeries() {
        return shminInclinationSeries;
    }

    /**
     * Refills the held series of the given type through the cache-aware loader, which opens the
     * project file itself when needed.
     */
    public void refreshSeries(String type) {
        this._initOrUpdateSeries(type);
    }

    /**
     * Reloads one held series from the project HDF file. The log is found by the type's
     * data-source UID, with the special log named by the type as fallback. It does nothing without
     * an active project, or when the registry already holds this very series object, which is
     * taken as already loaded.
     */
    private void _initOrUpdateSeries(String seriesType) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        String dataSourceUID = this.getDataSourceUID(seriesType);
        // Types without a data-source UID, such as "Biot_Coefficient", are looked up in the
        // registry by their type name.
        String logID = (dataSourceUID == null) ? seriesType : dataSourceUID;
        DataSeries dataSeries = null;
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logID, _wellID, _wellboreID);
        DataSeries series = this.getSeries(seriesType);
        // the cached series is already the one held here
        if (dataSeries != null && dataSeries == series) {
            // Skips the clear-and-reload, so a series shared through the registry is not wiped
            // while others show it.
            return;
        }
        // The open state is remembered so that only a file opened here is closed again at the end.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        String stressXML;
        // The UID-named log wins; the special log stored under the type name is read only when
        // that lookup returns null.
        if (dataSourceUID != null) {
            stressXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, dataSourceUID);
            if (stressXML == null) {
                stressXML = instance.getSpecialLogDataset(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, seriesType);
            }
        } else {
            stressXML = instance.getSpecialLogDataset(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, seriesType);
        }
        // The series is cleared with notification off, so listeners see no half-filled state. If
        // no log is found, it stays empty.
        if (this.getSeries(seriesType) != null) {
            this.getSeries(seriesType).setNotify(false);
            this.getSeries(seriesType).clear();
        }
        // A parse failure is printed and swallowed, which leaves the series empty instead of
        // stopping the caller.
        if (stressXML != null) {
            try {
                accessor.getSeriesFromObjLog(series, ObjLog.Factory.parse(stressXML));
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        // Notification is turned back on after the file is restored, so listeners react to the
        // complete data.
        if (this.getSeries(seriesType) != null) {
            this.getSeries(seriesType).setNotify(true);
        }
    }

    /**
     * Same read as _initOrUpdateSeries, but on a file handle the caller has already opened. It has
     * no cache early exit, so the held series is always cleared and reloaded.
     */
    public void refreshSeries(H5File hdffile, String type) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        String dataSourceUID = this.getDataSourceUID(type);
        String logID = (dataSourceUID == null) ? type : dataSourceUID;
        DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logID, _wellID, _wellboreID);
        DataSeries series = this.getSeries(type);


        String stressXML;
        if (dataSourceUID != null) {
            stressXML = instance.getlogDatasetForUID(hdffile, projectName, _wellID, _wellboreID, dataSourceUID);
            if (stressXML == null) {
                stressXML = instance.getSpecialLogDataset(hdffile, projectName, _wellID, _wellboreID, type);
            }
        } else {
            stressXML = instance.getSpecialLogDataset(hdffile, projectName, _wellID, _wellboreID, type);
        }
        // Cleared before the read, so a type with no stored log ends up empty and not stale.
        if (series != null) {
            series.setNotify(false);
            series.clear();
        }
        if (stressXML != null) {
            try {
                accessor.getSeriesFromObjLog(series, ObjLog.Factory.parse(stressXML));
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        } else if (dataSourceUID != null && (dataSourceUID.equals("for.data.Shmax_Pressure") || dataSourceUID.equals("for.data.LeakOffTest_Pressure"))) {
            // Only the leak-off and measured SHmax UIDs have this fallback: with no special log,
            // the ObjLog stored under that UID in the wellbore is converted instead.
            ObjLog objLog = (ObjLog) accessor.getObjectForUidByPath(dataSourceUID, _wellboreID, ObjLog.class);
            if (objLog != null) {
                accessor.getSeriesFromObjLog(series, objLog);
            }
        }

        if (series != null) {
            series.setNotify(true);
        }

    }

    public DataSeries getShmaxSeries() {
        return shmaxSeries;
    }

    public DataSeries getShminESRSeries() {
        return shminESRSeries;
    }

    /**
     * Maps a type name, ignoring case, to the held series; the two interpolated series are not
     * reachable through it.
     */
    public DataSeries getSeries(String type) {
        if (type.equalsIgnoreCase("shmax")) {
            return shmaxSeries;
        } else if (type.equalsIgnoreCase("shmin")) {
            return shminSeries;
        } else if (type.equalsIgnoreCase("Shmax_Pressure")) {
            return shmaxMeasurmentSeries;
        } else if (type.equalsIgnoreCase("ShminEffectiveStressRatio")) {
            return shminESRSeries;
        } else if (type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
            return shmaxESRSeries;
        } else if (type.equalsIgnoreCase("SHMax_Azimuth")) {
            return shmaxAzimuthSeries;
        } else if (type.equalsIgnoreCase("SHMin_Inclination")) {
            return shminInclinationSeries;
        } else if (type.equalsIgnoreCase("SHMax_Inclination")) {
            return shmaxInclinationSeries;
        } else if (type.equalsIgnoreCase("Biot_Coefficient")) {
            return biotCoefficientSeries;
        } else if (type.equalsIgnoreCase("PorePressure_Composite")) {
            return ppCompositeSeries;
        } else if (type.equalsIgnoreCase("overburden")) {
            return overburdenSeries;
        } else if (type.equalsIgnoreCase("LeakOffTest_Pressure")) {
            return lotFITSeries;
        }
        // Unknown types give null, and callers that use the result directly, such as
        // getStressRatioSeries, then throw NullPointerException.
        return null;
    }

    /**
     * Resolves a type to the UID under which its log is stored. SHmin and SHmax come from the
     * module's Output0 and Output1 descriptors, the effective stress ratios from Input2 and
     * Input3, and overburden, leak-off and measured SHmax from fixed strings.
     */
    public String getDataSourceUID(String type) {

        // reference to the data source is read from the data descriptors of this module
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        // The descriptor is looked up again on each call, so changes to the module's wiring take
        // effect without rebuilding this manager.
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        if (type.equalsIgnoreCase("shmax")) {
            return DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output1");
        } else if (type.equalsIgnoreCase("shmin")) {
            return DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        } else if (type.equalsIgnoreCase("ShminEffectiveStressRatio")) {
            return DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
        } else if (type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
            return DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input3");
        } else if (type.equalsIgnoreCase("overburden")) {
            return "xkria.overburden.output1";
        } else if (type.equalsIgnoreCase("LeakOffTest_Pressure")) {
            return "for.data.LeakOffTest_Pressure";
        } else if (type.equalsIgnoreCase("Shmax_Pressure")) {
            return "for.data.Shmax_Pressure";
        }

        // Azimuth, both inclinations, Biot coefficient and composite pore pressure have no UID, so
        // callers use the type name or the "hstress." prefix instead.
        return null;
    }

    /**
     * Builds the combined horizontal-stress chart from SHmin, SHmax, leak-off and measured SHmax,
     * in that order. An active project is required, because it is used without a null check.
     */
    public ChartPanel createHorizontalStressChartPanel() {
        ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // The file is opened once here so the four H5File refreshes below can share it; it is
        // closed again only if it was closed on entry.
        boolean fileOpen = activeProject.isFileOpen();

        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        this.refreshSeries(activeProject.getHdfFile(), "shmin");
        this.refreshSeries(activeProject.getHdfFile(), "shmax");
        this.refreshSeries(activeProject.getHdfFile(), "LeakOffTest_Pressure");
        this.refreshSeries(activeProject.getHdfFile(), "Shmax_Pressure");
        seriesList.add(shminSeries);
        seriesList.add(shmaxSeries);
        seriesList.add(lotFITSeries);
        seriesList.add(shmaxMeasurmentSeries);

        // Set before the plot manager is called, because this instance is passed along with the
        // type.
        type = "Horizontal Stress";
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().getChartPanelForSeriesList(seriesList, this, type);
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        return createChartPanel;
    }

    /**
     * Same chart on a caller-owned open file, but without the measured SHmax pressure series, so
     * the list holds three series.
     */
    public ChartPanel createHorizontalStressChartPanel(H5File hdffile) {
        ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();

        this.refreshSeries(hdffile, "shmin");
        this.refreshSeries(hdffile, "shmax");
        this.refreshSeries(hdffile, "LeakOffTest_Pressure");
        seriesList.add(shminSeries);
        seriesList.add(shmaxSeries);
        seriesList.add(lotFITSeries);

        type = "Horizontal Stress";
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().getChartPanelForSeriesList(seriesList, this, type);

        return createChartPanel;
    }

    /**
     * Builds the horizontal stress and pore-pressure chart from SHmin, SHmax, composite pore
     * pressure and overburden, reloading each from the open project file.
     */
    public ChartPanel createHStress_PP_ChartPanel() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        boolean fileOpen = activeProject.isFileOpen();

        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
        this.refreshSeries(activeProject.getHdfFile(), "shmin");
        this.refreshSeries(activeProject.getHdfFile(), "shmax");
        this.refreshSeries(activeProject.getHdfFile(), "PorePressure_Composite");
        this.refreshSeries(activeProject.getHdfFile(), "overburden");
        seriesList.add(shminSeries);
        seriesList.add(shmaxSeries);
        seriesList.add(ppCompositeSeries);
        seriesList.add(overburdenSeries);
        type = "Horizontal Stress_PP";
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().getChartPanelForSeriesList(seriesList, this, type);

        // The first subtitle the plot manager set is replaced with a single-line "Horizontal
        // Stress and PP"; the chart must carry at least one subtitle.
        Title subtitle = createChartPanel.getChart().getSubtitle(0);
        createChartPanel.getChart().removeSubtitle(subtitle);
        TextTitle textTitle = new TextTitle("Horizontal Stress and PP");
        textTitle.setMaximumLinesToDisplay(1);
        createChartPanel.getChart().addSubtitle(textTitle);
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        return createChartPanel;
    }

    /**
     * Same chart and subtitle swap on an HDF file the caller has already opened, so the file's
     * open state is left untouched.
     */
    public ChartPanel createHStress_PP_ChartPanel(H5File hdffile) {

        ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
        this.refreshSeries(hdffile, "shmin");
        this.refreshSeries(hdffile, "shmax");
        this.refreshSeries(hdffile, "PorePressure_Composite");
        this.refreshSeries(hdffile, "overburden");
        seriesList.add(shminSeries);
        seriesList.add(shmaxSeries);
        seriesList.add(ppCompositeSeries);
        seriesList.add(overburdenSeries);
        type = "Horizontal Stress_PP";
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().getChartPanelForSeriesList(seriesList, this, type);

        Title subtitle = createChartPanel.getChart().getSubtitle(0);
        createChartPanel.getChart().removeSubtitle(subtitle);
        TextTitle textTitle = new TextTitle("Horizontal Stress and PP");
        textTitle.setMaximumLinesToDisplay(1);
        createChartPanel.getChart().addSubtitle(textTitle);

        return createChartPanel;
    }

    public TectonicAreaEncapsulator getTectonicAreaEncapsulator() {
        return tectonicAreaEncapsulator;
    }

    public ChartPanel createTectoniRegimeChartPanel() {

        // The interpolated series are passed as they are, without any reload. The returned panel
        // is cast to ComponentUpdatable and updated at once, so the plot manager must return a
        // panel of that kind.
        ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
        seriesList.add(shminInterpolatedSeries);
        seriesList.add(shmaxInterpolatedSeries);
        // This instance is passed, so the panel stays bound to this well's manager.
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createTectonicRegimePanel(this, seriesList);
        ((ComponentUpdatable) createChartPanel).update();

        return createChartPanel;
    }

    /**
     * The SHmax ratio series is loaded or seeded with the equation default, and the leak-off
     * series is passed as an extra overlay.
     */
    public GenericChartPanel createSHMaxEffectiveStressChartPanel() {
        ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
        String type = "ShmaxEffectiveStressRatio";
        String subtitle = "SHMax Effective Stress Ratio";
        double shmaxDefault = EffStressEquations.getInstance().getDefaultEffShmax();
        seriesList.add(lotFITSeries);
        EffectiveStressChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createEffectiveChartPanel(type, this.getStressRatioSeries("ShmaxEffectiveStressRatio", shmaxDefault), subtitle, this, seriesList);
        return createChartPanel;
    }

    /**
     * Mirrors the SHmax ratio panel but uses the SHmin default; the local variable keeps the shmax
     * name while holding that SHmin default.
     */
    public GenericChartPanel createSHMinEffectiveStressChartPanel() {
        ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
        String type = "ShminEffectiveStressRatio";
        String subtitle = "SHMin Effective Stress Ratio";
        double shmaxDefault = EffStressEquations.getInstance().getDefaultEffShmin();
        seriesList.add(lotFITSeries);
        EffectiveStressChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createEffectiveChartPanel(type, this.getStressRatioSeries("ShminEffectiveStressRatio", shmaxDefault), subtitle, this, seriesList);
        return createChartPanel;
    }

    /**
     * These single-curve panels pass no extra series list. Each loads its series, or seeds and
     * stores the default when no log exists yet.
     */
    public GenericChartPanel createSHMaxAzimuthChartPanel() {
        String type = "SHMax_Azimuth";
        String subtitle = "SHmax Azimuth";
        double azimuthDefault = EffStressEquations.getInstance().getDefaultShmaxAzimuth();
        EffectiveStressChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createEffectiveChartPanel(type, this.getStressRatioSeries("SHMax_Azimuth", azimuthDefault), subtitle, this);
        return createChartPanel;
    }

    public GenericChartPanel createSHMinInclinationChartPanel() {
        String type = "SHMin_Inclination";
        String subtitle = "SHmin Inclination";
        double inclinationDefault = EffStressEquations.getInstance().getDefaultShminInclination();
        EffectiveStressChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createEffectiveChartPanel(type, this.getStressRatioSeries("SHMin_Inclination", inclinationDefault), subtitle, this);
        return createChartPanel;
    }

    public GenericChartPanel createSHMaxInclinationChartPanel() {
        String type = "SHMax_Inclination";
        String subtitle = "SHmax Inclination";
        double inclinationDefault = EffStressEquations.getInstance().getDefaultShmaxInclination();
        EffectiveStressChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createEffectiveChartPanel(type, this.getStressRatioSeries("SHMax_Inclination", inclinationDefault), subtitle, this);
        return createChartPanel;
    }

    public GenericChartPanel createBiotCoefficientChartPanel() {
        String type = "Biot_Coefficient";
        String subtitle = "Biot Coefficient";
        double _biotCoefficientDefault = EffStressEquations.getInstance().getDefaultBiotCoefficient();
        EffectiveStressChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createEffectiveChartPanel(type, this.getStressRatioSeries("Biot_Coefficient", _biotCoefficientDefault), subtitle, this);
        return createChartPanel;
    }

    /**
     * Uses the cache-aware refresh, so a series already shared through the registry is plotted as
     * it is, together with the measured SHmax points.
     */
    public ChartPanel createSHMaxChartPanel() {
        String type = "shmax";
        String subtitle = "Horizontal Stress Max";
        this.refreshSeries(type);
        this.refreshSeries("Shmax_Pressure");
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createChartPanel(type, shmaxSeries, shmaxMeasurmentSeries, subtitle, this);
        return createChartPanel;
    }

    /**
     * Refreshes unconditionally from the given file, which must already be open.
     */
    public ChartPanel createSHMaxChartPanel(H5File hdffile) {
        String type = "shmax";
        String subtitle = "Horizontal Stress Max";
        this.refreshSeries(hdffile, type);
        this.refreshSeries(hdffile, "Shmax_Pressure");
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createChartPanel(type, shmaxSeries, shmaxMeasurmentSeries, subtitle, this);
        return createChartPanel;
    }

    /**
     * SHmin has no measured overlay, so null goes in the measurement slot.
     */
    public ChartPanel createSHMinChartPanel() {
        String type = "shmin";
        String subtitle = "Horizontal Stress Min";
        this.refreshSeries(type);
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createChartPanel(type, shminSeries, null, subtitle, this);
        return createChartPanel;
    }

    public ChartPanel createSHMinChartPanel(H5File file) {
        String type = "shmin";
        String subtitle = "Horizontal Stress Min";
        this.refreshSeries(file, type);
        ChartPanel createChartPanel = HorizontalStressPlotManager.getInstance().createChartPanel(type, shminSeries, null, subtitle, this);
        return createChartPanel;
    }

    /**
     * Serialises the settings and stores them on this wellbore's record; if serialisation yields
     * null, nothing is written.
     */
    public void saveStressSettings(HorizontalStressSettings stressSettings) {
        String xmlString = HorizontalStressSettings_XML_IO.getObjectInfoAsString(stressSettings);
        if (xmlString != null) {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String projectName = activeProject.getProject_Properties().getProjectName();
            String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
            PB_WellBore_IO_Manager.getInstance(hdfPath).updateHorizontalStressSettings(projectName, _wellID, _wellboreID, xmlString);
        }

    }

    /**
     * Returns null when there is no active project or active well, or when the stored XML is
     * missing or only whitespace.
     */
    public HorizontalStressSettings getStressSettings() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        HorizontalStressSettings stressSettings = null;
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return null;
        }
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        // The file is opened only for the read and put back to its prior state before the XML is
        // parsed.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        String xmlString = instance.getHorizontalStressSettings(activeProject.getHdfFile(), projectName, _wellID, _wellboreID);
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }

        if (xmlString != null && !xmlString.trim().isEmpty()) {
            stressSettings = (HorizontalStressSettings) HorizontalStressSettings_XML_IO.getObjectFromXml(xmlString);
        }

        return stressSettings;
    }

    /**
     * Covers only the two calculated outputs, which are the series calculate() clears and refills.
     */
    private void _setSeriesNotify(boolean flag) {
        shminSeries.setNotify(flag);
        shmaxSeries.setNotify(flag);

    }

    private void _clearSeries() {
        shminSeries.clear();
        shmaxSeries.clear();
    }

    /**
     * Tests object identity, not equal content: the series counts as cached only if the registry
     * returns this exact object under the key.
     */
    private boolean isSeriesSameAsCacheSeries(DataSeries dataSeries, String key) {
        DataSeries cachedSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(key, _wellID, _wellboreID);
        if (cachedSeries != null && dataSeries == cachedSeries) {
            return true;
        }
        return false;
    }

    /**
     * Recomputes SHmin and SHmax into the held series and persists them. Each input is taken from
     * the registry cache, or read from the file by UID and then by special-log name. Between
     * steps, a stopped progress panel ends the run with notifications restored. Depending on where
     * it stops, outputs may be left cleared or only partly saved.
     */
    public void calculate() {
        System.out.println("*****************************CALCULATING SHMAX AND SHMIN.......PLEASE WAIT*****************");
        String logMessage;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        try {
            logMessage = "RUNNING HORIZONTAL STRESSES CALCULATIONS . . . ";
            PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), logMessage, "calculation.message");
            // Notification is turned off before clearing, so charts do not redraw the empty and
            // partly computed states.
            _setSeriesNotify(false);
            _clearSeries();
            PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
            PB_WellBore_IO_Manager wellInstance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
            ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
            String xmlString;
            String overBurdenXML;

            DataSeries ppSeries = null;
            DataSeries OverburdenSeries = null;
            DataSeries shminRatioSeries = null;
            DataSeries ShmaxRatioSeries = null;
            DataSeries dataSeries;
            //get composite pp
            String ppKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
            dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(ppKey, _wellID, _wellboreID);
            // A run stopped before any input is read leaves SHmin and SHmax cleared.
            if (!progressInstance.isRunning()) {
                _setSeriesNotify(true);
                return;
            }
            if (dataSeries == null) {
                //referenced data source is not cached, so it is read from the file
                xmlString = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, ppKey);
                // The UID-named log is tried first, then the special log named
                // "PorePressure_Composite".
                if (xmlString == null) {
                    xmlString = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, "PorePressure_Composite");
                }
                if (xmlString != null) {
                    ppSeries = accessor.getSeriesFromObjLog("PorePressure_Composite", ObjLog.Factory.parse(xmlString));
                    // Only pore pressure read from the file under the "interpretation.pp.output1"
                    // key is resampled with step DELTA; a cached series is used as it is.
                    if (ppSeries != null && ppKey.equalsIgnoreCase("interpretation.pp.output1")) {
                        ppSeries = DataSeriesResampleUtil.stretchAndInterpolate(ppSeries, DELTA);
                    }

                }
            } else {
                ppSeries = dataSeries;
            }
            if (!progressInstance.isRunning()) {
                _setSeriesNotify(true);
                return;
            }
            String obKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
            dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(obKey, _wellID, _wellboreID);
            if (dataSeries == null) {
                overBurdenXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, obKey);
                if (overBurdenXML == null) {
                    overBurdenXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, "overburden");
                }
                if (overBurdenXML != null) {
                    // Series read from the file are built under the key "overburden.density"
                    // whatever their source.
                    OverburdenSeries = accessor.getSeriesFromObjLog("overburden.density", ObjLog.Factory.parse(overBurdenXML));
                }
            } else {
                OverburdenSeries = dataSeries;
            }
            if (!progressInstance.isRunning()) {
                _setSeriesNotify(true);
                return;
            }

            // The ratio inputs use the same order: registry, then UID log, then special log by
            // type. A missing ratio stays null and goes to the calculator as null.
            String shminEsrKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
            dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(shminEsrKey, _wellID, _wellboreID);
            if (dataSeries == null) {
                String shminRatioXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, shminEsrKey);
                if (shminRatioXML == null) {
                    shminRatioXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, "ShminEffectiveStressRatio");
                }
                if (shminRatioXML != null) {
                    shminRatioSeries = accessor.getSeriesFromObjLog("ShminEffectiveStressRatio", ObjLog.Factory.parse(shminRatioXML));
                }
            } else {
                shminRatioSeries = dataSeries;
            }

            if (!progressInstance.isRunning()) {
                _setSeriesNotify(true);
                return;
            }

            String shmaxEsrKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input3");
            dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(shmaxEsrKey, _wellID, _wellboreID);
            if (dataSeries == null) {
                String shmaxReatioXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, shmaxEsrKey);
                if (shmaxReatioXML == null) {
                    shmaxReatioXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, "ShmaxEffectiveStressRatio");
                }
                if (shmaxReatioXML != null) {
                    ShmaxRatioSeries = accessor.getSeriesFromObjLog("ShmaxEffectiveStressRatio", ObjLog.Factory.parse(shmaxReatioXML));
                }
            } else {
                ShmaxRatioSeries = dataSeries;
            }

            // Settings come from the wellbore record; with none stored, null is passed to both
            // calculator calls.
            String settingsXML = wellInstance.getHorizontalStressSettings(projectName, _wellID, _wellboreID);
            HorizontalStressSettings settings = null;
            if (settingsXML != null && !settingsXML.trim().isEmpty()) {
                settings = (HorizontalStressSettings) HorizontalStressSettings_XML_IO.getObjectFromXml(settingsXML);
            }

            // Runs before the stresses are computed; when it returns true, the SHMax ratio series
            // is written back after computeHorizontalStress.
            boolean isSaveShamxRatio = EffStressCalculator.computeShmaxFromShmin(shminRatioSeries, ShmaxRatioSeries, settings);

            // Fills shminSeries and shmaxSeries in place, which are the held series that charts
            // and the registry share.
            effCalculator.computeHorizontalStress(OverburdenSeries, ppSeries, settings, shminSeries, shmaxSeries, shminRatioSeries, ShmaxRatioSeries);

            if (isSaveShamxRatio) {
                this.saveStressRatioSeries(ShmaxRatioSeries, "ShmaxEffectiveStressRatio");
            }

            if (!progressInstance.isRunning()) {
                _setSeriesNotify(true);
                return;
            }

            // Both outputs are converted to ObjLog XML before any write, so a stop between the two
            // writes does not change what the first write contains.
            ObjLog shMminLog = accessor._getObjLog(shminSeries);
            ObjLog shMaxLog = accessor._getObjLog(shmaxSeries);
            String shMaxLogTxt = shMaxLog.xmlText();
            String shMinLogTxt = shMminLog.xmlText();

            // Unit categories are read from SHmin only and used for both logs; absent units give
            // null categories.
            String xUnitCategory = null;
            UOM xunits = shminSeries.getXunits();
            if (xunits != null) {
                xUnitCategory = xunits.getCategory();
            }
            String yUnitCategory = null;
            UOM yunits = shminSeries.getYunits();
            if (yunits != null) {
                yUnitCategory = yunits.getCategory();
            }
            // With no output descriptors, nothing is written, no completion is logged and no
            // window refresh is triggered.
            HashMap<String, DataDescriptor> outputs = moduleWithUID.getOutputs();
            if (outputs != null) {
                if (!progressInstance.isRunning()) {
                    _setSeriesNotify(true);
                    return;
                }
                DataDescriptor dd = null;
                //shmin data
                dd = outputs.get("Output0");
                // SHmin is written only when Output0 exists and names a UID; the log is stored as
                // special type "shmin".
                if (dd != null && dd.getUID() != null) {
                    instance.updateSpecialLog(projectName, _wellID, _wellboreID, shMinLogTxt,
                            "Special", "shmin",
                            "SHMin", dd.getUID(), "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);
                    // The output is marked changed and then up to date, so its data state records
                    // a fresh, consistent result.
                    DataStateEncapsulator.getInstance(_wellID, _wellboreID).markAsChanged("horizontal.stress.output.shmin");
                    DataStateEncapsulator.getInstance(_wellID, _wellboreID).markAsUptoDate("horizontal.stress.output.shmin");

                }

                // Stopping here keeps the SHmin just saved, but SHmax is never written.
                if (!progressInstance.isRunning()) {
                    _setSeriesNotify(true);
                    logMessage = "HORIZONTAL STRESSES CALCULATIONS STOPPED. . . ";
                    PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), logMessage, "calculation.message");
                    return;
                }
                //shmax data
                dd = outputs.get("Output1");
                if (dd != null && dd.getUID() != null) {
                    instance.updateSpecialLog(projectName, _wellID, _wellboreID, shMaxLogTxt,
                            "Special", "shmax",
                            "SHMax", dd.getUID(), "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);
                    DataStateEncapsulator.getInstance(_wellID, _wellboreID).markAsChanged("horizontal.stress.output.shmax");
                    DataStateEncapsulator.getInstance(_wellID, _wellboreID).markAsUptoDate("horizontal.stress.output.shmax");
                }

                if (!progressInstance.isRunning()) {
                    logMessage = "HORIZONTAL STRESSES CALCULATIONS STOPPED. . . ";
                    PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), logMessage, "calculation.message");
                    _setSeriesNotify(true);
                    return;
                }


                // Completion is logged and well windows are told to refresh only after both
                // outputs are handled.
                logMessage = "HORIZONTAL STRESSES CALCULATIONS DONE. . . ";
                PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), logMessage, "calculation.message");
                GenericWellTopEventHandeler.getSingleton().updateTopcomponentForDataChange();

            }
            _setSeriesNotify(true);
        } catch (XmlException ex) {
            // Only XML parse errors on the inputs are caught; notifications are restored before
            // the trace is printed.
            _setSeriesNotify(true);
            Exceptions.printStackTrace(ex);
        }

    }

    public String getWellboreID() {
        return _wellboreID;
    }

    /**
     * Clears the held series of the type and fills it from its stored log, with no default seeding
     * and no file opening. The type must be one getSeries knows, or the clear throws
     * NullPointerException.
     */
    public DataSeries getStressRatioSeries(String type) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
        String dataSourceUID = getDataSourceUID(type);
        String specialLogDataset;
        // Same order as the other readers: the UID log first, then the special log named by the
        // type.
        if (dataSourceUID != null) {
            specialLogDataset = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, dataSourceUID);
            if (specialLogDataset == null) {
                specialLogDataset = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, type);
            }
        } else {
            specialLogDataset = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, type);
        }
        ObjLog parse;
        DataSeries series = this.getSeries(type);
        series.setNotify(false);
        series.clear();
        if (specialLogDataset != null) {

            try {
                parse = ObjLog.Factory.parse(specialLogDataset);
                PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
                accessor.getSeriesFromObjLog(series, parse);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }

        }
        // Returned empty when no log exists or parsing fails.
        series.setNotify(true);
        return series;
    }

    /**
     * Builds a fresh series from the "LeakOffTest_Pressure" special log without touching
     * lotFITSeries. It returns null when no such log exists or its XML fails to parse.
     */
    public DataSeries getLOTSeries() {
        DataSeries series = null;

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
        String dataSourceUID = "LeakOffTest_Pressure";

        String specialLogDataset = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, dataSourceUID);
        ObjLog parse;
        if (specialLogDataset != null) {

            try {
                parse = ObjLog.Factory.parse(specialLogDataset);
                PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
                series = accessor.getSeriesFromObjLog(dataSourceUID, parse);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }

        }


        return series;
    }

    /**
     * Loads the held series of the type; when no stored log exists, it seeds and persists a
     * constant default. For example, with an air gap of 25 m, a deepest shown depth of 3000 m and
     * a default of 0.6, it adds (0.6, 25) and (0.6, 3000) and saves them, so later calls read them
     * back.
     */
    public DataSeries getStressRatioSeries(String type, double defaultValue) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String specialLogDataset;
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        // The file is open only for the log lookup; parsing and seeding happen after its state is
        // restored.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        String dataSourceUID = getDataSourceUID(type);
        if (dataSourceUID != null) {
            specialLogDataset = PB_Log_IO_Manager.getInstance(hdfFilePath).getlogDatasetForUID(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, dataSourceUID);
            if (specialLogDataset == null) {
                specialLogDataset = PB_Log_IO_Manager.getInstance(hdfFilePath).getSpecialLogDataset(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, type);
            }

        } else {
            specialLogDataset = PB_Log_IO_Manager.getInstance(hdfFilePath).getSpecialLogDataset(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, type);
        }
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        ObjLog parse;
        DataSeries series = this.getSeries(type);
        series.setNotify(false);
        series.clear();
        if (specialLogDataset != null) {

            try {
                parse = ObjLog.Factory.parse(specialLogDataset);
                PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
                accessor.getSeriesFromObjLog(series, parse);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }

        } else {
            // no stored log: use the default value from the air gap down to the deepest shown depth
            double minYMeter = _getAirGapMeters();
            // Returns 0 when no log window for the active wellbore is open. With a zero air gap,
            // the two depths are then equal.
            double maxYMeter = getMaxDepthOfActiveWindow_Meters();

            series.add(defaultValue, minYMeter);
            // Avoids adding the same depth twice when the air gap equals the deepest shown depth.
            if (minYMeter != maxYMeter) {
                series.add(defaultValue, maxYMeter);
            }
            // Here the series passed is the held one, so saveStressRatioSeries writes it but skips
            // its copy step.
            this.saveStressRatioSeries(series, type);
        }
        series.setNotify(true);
        return series;
    }

    /**
     * Writes the series as a special log. The key is the module's data-source UID, or "hstress."
     * plus the type when there is none, for example "hstress.Biot_Coefficient". The held series
     * of the type then takes the points, unless it is the series given.
     */
    public void saveStressRatioSeries(DataSeries ratioSeries, String type) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        // The series is converted to WITSML log XML first; its units must be set, since their
        // categories are read without null checks.
        ObjLog _getObjLog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(ratioSeries);
        String xUnit = ratioSeries.getXunits().getCategory();
        String yUnit = ratioSeries.getYunits().getCategory();
        String dataSourceUID = getDataSourceUID(type);
        // Types without a data-source UID are stored under "hstress." plus the type, which is also
        // the name getStressRatioSeries finds through the special-log fallback.
        if (dataSourceUID == null) {
            dataSourceUID = "hstress." + type;
        }

        PB_Log_IO_Manager.getInstance(hdfFilePath).updateSpecialLog(projectName, _wellID, _wellboreID, _getObjLog.xmlText(),
                "Special", type,
                ratioSeries.getKey().toString(), dataSourceUID, "org.witsml.schemas.x1Series.ObjLogs", xUnit, yUnit);
        DataSeries series = this.getSeries(type);
        // The identity check matters: clearing the held series when it is the one passed in would
        // erase the points before they are copied.
        if (series != null && series != ratioSeries) {
            series.setNotify(false);
            series.clear();
            for (int i = 0; i < ratioSeries.getItemCount(); i++) {
                series.add(ratioSeries.getDataItem(i));
            }
            series.setNotify(true);
        }

    }

    public String getWellID() {
        return _wellID;
    }

    public DataSeries getShminInterpolatedSeries() {
        return shminInterpolatedSeries;
    }

    public DataSeries getShmaxInterpolatedSeries() {
        return shmaxInterpolatedSeries;
    }

    /**
     * Empties the data and units of seven series and the tectonic segments. Biot coefficient, both
     * inclinations, pore pressure, overburden, leak-off and the SHmin interpolated series are left
     * unchanged.
     */
    public void clearCache() {
        shmaxAzimuthSeries.clear();
        shmaxAzimuthSeries.clearUnits();
        shmaxESRSeries.clear();
        shmaxESRSeries.clearUnits();
        shmaxInterpolatedSeries.clear();
        shmaxInterpolatedSeries.clearUnits();
        shmaxMeasurmentSeries.clear();
        shmaxMeasurmentSeries.clearUnits();
        shmaxSeries.clear();
        shmaxSeries.clearUnits();
        shminESRSeries.clear();
        shminESRSeries.clearUnits();
        shminSeries.clear();
        shminSeries.clearUnits();

        // Notification is turned back on for each cleared series, so a reuse after a partial
        // calculation still notifies listeners.
        shmaxAzimuthSeries.setNotify(true);
        shmaxESRSeries.setNotify(true);
        shmaxInterpolatedSeries.setNotify(true);
        shmaxMeasurmentSeries.setNotify(true);
        shmaxSeries.setNotify(true);
        shminESRSeries.setNotify(true);
        shminSeries.setNotify(true);
        tectonicAreaEncapsulator.getTectonicSegmentList().clear();
    }

    /**
     * Reads the well's air gap and converts it to metres; a missing or unparsable value counts as
     * 0. For example, "80" in feet gives 24.384 m.
     */
    private double _getAirGapMeters() {
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(this._wellID);
        String str = well_Info.getAirGap();
        double airgap = 0.0;
        if (str != null) {
            try {
                airgap = Double.parseDouble(str);
            } catch (NumberFormatException numberFormatException) {
            }
        }
        double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
        return airgapMeters;
    }

    /**
     * Finds the deepest depth shown in an open log window for the project's active well and
     * wellbore, not this manager's own IDs. If several windows match, the last one visited wins;
     * with none, it returns 0. The value is converted from the project's measured-depth unit to
     * metres, so 9843 ft gives about 3000 m.
     */
    private static double getMaxDepthOfActiveWindow_Meters() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        double maxDepth = 0.0;
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String uid = activeWell.getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();

            for (TopComponent t : set) {
                if (t instanceof DynamicWellTopComponent) {
                    DynamicWellTopComponent dy = (DynamicWellTopComponent) t;
                    // Only windows whose current panel is a log master panel count; other panels
                    // of the same wellbore are passed over.
                    if (dy.getWellId().equalsIgnoreCase(uid) && dy.getWellBoreId().equalsIgnoreCase(activeWellbore) && dy.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) dy.getCurrentPanel();
                        maxDepth = master_Panel.getMaximumDepth();
                    }
                }
            }

        }
        // The unit comes from the project settings, since getMaximumDepth is taken to be in the
        // measured-depth unit.
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        String measuredDepthUnit = projectSettings.getMeasuredDepthUnit();
        maxDepth = UOMUtilities.getInstance().convertLength(maxDepth, measuredDepthUnit, "m");
        return maxDepth;
    } 
}
