package com.prinonex.xkria.app;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import org.openide.util.Lookup;

/**
 * The program's dataflow control manager: loads the module managers through the default lookup's
 * class loader and recalculates a module for the active well and wellbore.
 */
public class XKriaDataFlowControlManager extends XKria_DataFlow_Control_Manager {

    @Override
    public ClassLoader getModuleClassLoader(String moduleClassName) {
        ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
        return loader != null ? loader : XKriaDataFlowControlManager.class.getClassLoader();
    }

    /**
     * Recalculates the module for the active well and wellbore; without them nothing is done.
     */
    @Override
    public void notifyModuleUpdate(String moduleUID) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        if (wellboreID != null) {
            notifyModuleUpdate(moduleUID, wellID, wellboreID);
        }
    }

    /**
     * Recalculates the module for the well and wellbore inside a progress-panel run, as the
     * modules' own "update calculation" actions do (their calculate() does nothing without one); a
     * run already going on is joined and left for its owner to finish. A module of the dataflow
     * that names no manager (pseudo density, whose manager is not part of this program) is skipped.
     */
    @Override
    public void notifyModuleUpdate(String moduleUID, String wellId, String wellboreID) {
        ModuleDescriptor descriptor = DataFlow_Registry.getInstance().getDefaultEncapsulator().getModuleWithUID(moduleUID);
        if (descriptor != null && descriptor.getManagerClassName() == null) {
            return;
        }
        PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
        if (progressPanel.isRunning()) {
            super.notifyModuleUpdate(moduleUID, wellId, wellboreID);
            return;
        }
        progressPanel.initProgressBarDeterminate("Calculating " + moduleUID, 10000, false, false);
        try {
            super.notifyModuleUpdate(moduleUID, wellId, wellboreID);
        } finally {
            progressPanel.finish();
        }
    }

    /**
     * Registers with the managers of the default descriptor list, each built for the given well
     * and wellbore (the last two manager parameters); the registry's own list is left as it is.
     */
    public void registerWithModuleManagers(String wellID, String wellboreID) {
        ModuleDescriptorEncapsulator copy = DataFlow_Registry.getModuleDescriptorFromString(
                DataFlow_Registry.getInstance().getDefaultModuleDescriptorAsXML());
        for (ModuleDescriptor descriptor : copy.getModuleDescriptors()) {
            Object[] params = descriptor.getManagerClassParams();
            if (params != null && params.length >= 2) {
                params[params.length - 2] = wellID;
                params[params.length - 1] = wellboreID;
            }
        }
        registertWithModuleManagers(copy);
    }
}
