/*
 * Keeps one overburden module instance for a UID, well and wellbore, and recomputes, stores and
 * plots its result. getInstance replaces the shared static instance whenever any of the three keys
 * changes, and carries the control-manager reference over. calculate needs an active project and a
 * running progress panel. It resolves the density input through up to three sources and fills an
 * output series, either the one the registry shares under Output0 or the instance's own. It then
 * has OverburdenCalculator write into that series, stores it as XML, marks the data state and
 * refreshes the top component. createOutputChartPanel reads the stored log back into a pressure
 * track, and clearCache empties only the held series.
 */
package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.logger.PB_Logger_Utility;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.overburden.calculation.OverburdenCalculator;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * The overburden module of one well and wellbore: integrates the density composite (Input0) into
 * the overburden pressure (Pa vs MD in m) and stores it as the special log "overburden" under
 * Output0, where the pore pressure, fracture gradient and horizontal stress modules read it.
 */
public class Overburden_Module_Manager implements XKria_Module_Manageable {

    /**
     * The only live instance. A request for another UID, well or wellbore discards it, so at most
     * one module's held series exists at a time.
     */
    private static Overburden_Module_Manager _singleton = null;
    private final String _UID;
    private final String _wellID;
    private final String _wellboreID;
    private final DataSeries overburdenSeries;
    /**
     * A weak reference, so this module does not keep the control manager alive. It is handed on to
     * each replacement instance.
     */
    private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

    private Overburden_Module_Manager(String UID, String wellID, String wellboreID) {
        _UID = UID;
        _wellID = wellID;
        _wellboreID = wellboreID;
        // The held series gets Pa for pressure and m for depth, fixed here. calculate uses it only
        // when the registry shares no series under Output0.
        UOM pressUnit = UOMRegistry.createUOM("pressure");
        pressUnit.setCurrentUnitSymbol("Pa");
        UOM depthUnit = UOMRegistry.createUOM("length");
        depthUnit.setCurrentUnitSymbol("m");
        overburdenSeries = new DataSeries("overburden", pressUnit, depthUnit, false, true);
    }

    /**
     * Builds a new instance whenever the UID, well or wellbore differs, ignoring case; the
     * control-manager reference is carried over.
     */
    public static synchronized Overburden_Module_Manager getInstance(String UID, String wellID, String wellboreID) {
        // Keys compare ignoring case. For example, a request for "W1"/"wb1" after "w1"/"WB1" with
        // the same UID returns the same instance and its held series.
        if (_singleton == null
                || !_singleton._UID.equalsIgnoreCase(UID)
                || !_singleton._wellID.equalsIgnoreCase(wellID)
                || !_singleton._wellboreID.equalsIgnoreCase(wellboreID)) {
            // Read the old reference before replacing the instance; otherwise it would be lost
            // with the old object.
            WeakReference<XKria_DataFlow_Control_Manager> previousControlManagerRef
                    = _singleton == null ? null : _singleton.controlManagerRef;
            _singleton = new Overburden_Module_Manager(UID, wellID, wellboreID);
            _singleton.setControlManagerReference(previousControlManagerRef);
        }
        return _singleton;
    }

    @Override
    public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
        this.controlManagerRef = controlManagerRef;
    }

    /**
     * Recomputes the overburden from the density composite (the registry's series, else the log
     * stored under Input0's UID, else the stored density composite) with the well path and the
     * well's air gap and water column, then stores it, also when empty (a cleared composite). A
     * run stopped through the progress panel stores nothing.
     */
    @Override
    public void calculate() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
        // Without a project or a running progress panel the method returns before reading
        // anything, so callers must start the panel first.
        if (activeProject == null || !progressInstance.isRunning()) {
            return;
        }
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        ModuleDescriptor moduleWithUID = DataFlowProvider.getInstance(_wellID, _wellboreID)
                .getDataFlowEncapsulator().getModuleWithUID(_UID);
        PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), "CALCULATING OVERBURDEN . . . ", "calculation.message");

        String densityKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
        DataSeries densitySeries = PB_DataSeriesRegistry.getInstance().getDataSeries(densityKey, _wellID, _wellboreID);
        // Input fallback order: the registry's series for Input0's UID, then the stored log
        // dataset under that UID, then the project's compositor log named "density".
        if (densitySeries == null) {
            String densityXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, densityKey);
            if (densityXML == null) {
                densitySeries = accessor.getCompositorLog(activeProject, _wellID, _wellboreID, "density");
            } else {
                try {
                    densitySeries = accessor.getSeriesFromObjLog("density", ObjLog.Factory.parse(densityXML));
                } catch (XmlException ex) {
                    Logger.getLogger(Overburden_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        // A series the registry shares under Output0 is refilled, so its readers see the result.
        String outputKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        DataSeries outputSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputKey, _wellID, _wellboreID);
        if (outputSeries == null) {
            outputSeries = overburdenSeries;
        }
        // With notify off, listeners are not told of each cleared or added point while the series
        // is emptied and refilled. It is switched back on once the calculator has finished.
        outputSeries.setNotify(false);
        // The calculator receives an emptied series, so a result never mixes with points from a
        // previous run.
        outputSeries.clear();
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(_wellID);
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(_wellboreID);
        new OverburdenCalculator().computeOverburden(wellPathEncapsulator, densitySeries, outputSeries, well_Info);
        outputSeries.setNotify(true);
        // This second check catches a stop during computation. The series stays filled in memory,
        // but nothing is stored, no data state is marked and no refresh is sent.
        if (!progressInstance.isRunning()) {
            PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), "OVERBURDEN CALCULATION STOPPED. . . ", "calculation.message");
            return;
        }

        UOM xunits = outputSeries.getXunits();
        UOM yunits = outputSeries.getYunits();
        // The series is turned into ObjLog XML and stored under Output0's UID. Unit categories are
        // passed only when the series carries units, and null otherwise.
        instance.updateSpecialLog(projectName, _wellID, _wellboreID, accessor._getObjLog(outputSeries).xmlText(),
                "Special", "overburden", "overburden", outputKey, "org.witsml.schemas.x1Series.ObjLogs",
                xunits == null ? null : xunits.getCategory(), yunits == null ? null : yunits.getCategory());
        DataStateEncapsulator dataStateEncapsulator = DataStateEncapsulator.getInstance(_wellID, _wellboreID);
        dataStateEncapsulator.markAsChanged(outputKey);
        dataStateEncapsulator.markAsUptoDate(outputKey);
        PB_Logger_Utility.createLog(Level.INFO, this.getClass().getName(), "OVERBURDEN CALCULATION DONE. . . ", "calculation.message");
        // Sent only after storing and marking, so the refreshed views read the new stored log.
        GenericWellTopEventHandeler.getSingleton().updateTopcomponentForDataChange();
    }

    /**
     * The track "overburden.output": the stored overburden (Output0's UID, else the special log
     * "overburden") as a pressure track; null without an active project or a stored overburden.
     */
    public ChartPanel createOutputChartPanel() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Unlike calculate, this needs no running progress panel, only an active project.
        if (activeProject == null) {
            return null;
        }
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        ModuleDescriptor moduleWithUID = DataFlowProvider.getInstance(_wellID, _wellboreID)
                .getDataFlowEncapsulator().getModuleWithUID(_UID);
        String outputKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        String overBurdenXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, outputKey);
        if (overBurdenXML == null) {
            overBurdenXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, "overburden");
        }
        if (overBurdenXML == null) {
            return null;
        }
        try {
            // The plot manager titles a series keyed "overburden.density" as "Overburden".
            DataSeries overburden = PB_Data_Accessor.getInstance(hfdFilePath)
                    .getSeriesFromObjLog("overburden.density", ObjLog.Factory.parse(overBurdenXML));
            return Xkria_Log_Plot_Manager.getInstance().createMDTVDChartPanelWithID(hfdFilePath, projectName, _wellID,
                    overburden, true, Color.yellow, _wellboreID, outputKey);
        } catch (XmlException ex) {
            Logger.getLogger(Overburden_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public String getWellboreID() {
        return _wellboreID;
    }

    /**
     * Empties the held overburden series; the stored log stays.
     */
    @Override
    public void clearCache() {
        // Notify is turned off around the clear so listeners are not told of each removed point,
        // then turned back on.
        overburdenSeries.setNotify(false);
        overburdenSeries.clear();
        overburdenSeries.setNotify(true);
    }
}
