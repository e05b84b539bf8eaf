/*
 * Holds the data flow, meaning the set of module descriptors, for one well and wellbore, loaded
 * from the active project's HDF file as soon as a provider is built. Construction reads the
 * wellbore's stored descriptor XML. If none parses, or its version differs from the registry's
 * current version, the registry's default XML is parsed into this provider and written back to the
 * wellbore. Lookups then scan the loaded descriptors by manager class name. One shared instance
 * sits in a static field; it is replaced when a different well or wellbore is requested and
 * dropped by reset, so the next request reloads.
 */
package com.prinonex.xkria.dataflow.mod;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;

import java.util.List;

public class DataFlowProvider {

    /**
     * Last instance handed out by getInstance; replaced when the requested well or wellbore
     * changes, and set to null by either reset.
     */
    private static DataFlowProvider _singleton = null;
    /**
     * Stays null when no project is active, in which case both lookup methods return null.
     */
    private ModuleDescriptorEncapsulator _dataFlowEncapsulator;
    private final String _wellID;
    private final String _wellboreID;

    public DataFlowProvider(String wellID, String wellboreID) {
        this._wellID = wellID;
        this._wellboreID = wellboreID;
        _initializeDataFlowDescriptor();
    }

    public static DataFlowProvider getInstance(String wellID, String wellboreID) {
        // A cached instance with a null ID, or for another pair, is rebuilt. For example, cached
        // (W1, B1) and requested (W1, B2) gives a new provider that reloads from the file. A null
        // argument also forces a rebuild, because equals(null) is false.
        if ((_singleton == null) || _singleton._wellID == null || _singleton._wellboreID == null
                || !_singleton._wellID.equals(wellID)
                || !_singleton._wellboreID.equals(wellboreID)) {
            _singleton = new DataFlowProvider(wellID, wellboreID);
        }
        return _singleton;
    }

    private void _initializeDataFlowDescriptor() {
        // With no active project nothing is read and the encapsulator stays null.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            // The flag is remembered so that a project that was closed on entry is closed again
            // after the reads and writes below, which run with the flag forced on.
            boolean fileOpen = activeProject.isFileOpen();

            if (!fileOpen) {
                activeProject.setFileOpen(true);
            }
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            String xmlStr = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getModuleDescriptor(activeProject.getHdfFile(), projectName, _wellID, _wellboreID);
            if (xmlStr != null) {
                // A parse failure returns null and falls into the default branch below, the same
                // as having nothing stored.
                _dataFlowEncapsulator = DataFlow_Registry.getModuleDescriptorFromString(xmlStr);
            }
            if (_dataFlowEncapsulator == null) {
                // The wellbore gets its own copy of the default, so editing it leaves the default
                // and the other wellbores as they are.
                String moduleDescriptorAsXML = DataFlow_Registry.getInstance().getDefaultModuleDescriptorAsXML();
                _dataFlowEncapsulator = DataFlow_Registry.getModuleDescriptorFromString(moduleDescriptorAsXML);
                // Writing the default back means the next load for this wellbore finds a current
                // descriptor and skips this branch.
                PB_WellBore_IO_Manager.getInstance(hfdFilePath).setModuleDescriptor(activeProject.getHdfFile(),
                        projectName, _wellID, _wellboreID, moduleDescriptorAsXML);
            } else {
                String dataFlowVersion = _dataFlowEncapsulator.getDataFlowVersion();
                // A stored data flow with no version, or any version other than the current one,
                // is thrown away and replaced by the default, which also drops edits made for this
                // wellbore. For example, stored 6.0 against current 7.0 is overwritten.
                if (dataFlowVersion == null || !dataFlowVersion.equals(DataFlow_Registry.CURRENT_DATAFLOW_VERSION)) {
                    String moduleDescriptorAsXML = DataFlow_Registry.getInstance().getDefaultModuleDescriptorAsXML();
                    _dataFlowEncapsulator = DataFlow_Registry.getModuleDescriptorFromString(moduleDescriptorAsXML);
                    PB_WellBore_IO_Manager.getInstance(hfdFilePath).setModuleDescriptor(activeProject.getHdfFile(),
                            projectName, _wellID, _wellboreID, moduleDescriptorAsXML);
                }
            }
            // The flag is reset only when it was off on entry, so a project that was already open
            // stays open.
            if (!fileOpen) {
                activeProject.setFileOpen(false);
            }
        }
    }

    public ModuleDescriptorEncapsulator getDataFlowEncapsulator() {
        return _dataFlowEncapsulator;
    }

    public void setDataFlowEncapsulator(ModuleDescriptorEncapsulator _dataFlowEncapsulator) {
        this._dataFlowEncapsulator = _dataFlowEncapsulator;
    }

    /**
     * Returns the first descriptor whose manager class name matches ignoring case and whose
     * manager params have 2, 3 or 4 entries, the second equal to typeParam ignoring case. For
     * example, params [x, "LOG"] match typeParam "log", while a 1- or 5-element array is skipped.
     * Returns null when nothing matches.
     */
    public ModuleDescriptor getModuleDescriptorWithParams(String classname, String typeParam) {
        ModuleDescriptor md = null;
        if (_dataFlowEncapsulator != null) {
            List<ModuleDescriptor> moduleDescriptors = _dataFlowEncapsulator.getModuleDescriptors();
            for (int i = 0; i < moduleDescriptors.size(); i++) {
                ModuleDescriptor desc = moduleDescriptors.get(i);
                String cname = desc.getManagerClassName();
                if (cname != null && cname.equalsIgnoreCase(classname)) {
                    Object[] managerClassParams = desc.getManagerClassParams();
                    if ((managerClassParams != null)
                            && (managerClassParams.length == 2 || managerClassParams.length == 4 || managerClassParams.length == 3)
                            && managerClassParams[1].toString().equalsIgnoreCase(typeParam)) {
                        md = desc;
                        break;
                    }
                }
            }
        }
        return md;
    }
    /**
     * Matches on manager class name only, ignoring params, so with several descriptors for one
     * class the first in list order is returned.
     */
    public ModuleDescriptor getModuleDescriptorForClassName(String classname) {
        ModuleDescriptor md = null;
        if (_dataFlowEncapsulator != null) {
            List<ModuleDescriptor> moduleDescriptors = _dataFlowEncapsulator.getModuleDescriptors();
            for (int i = 0; i < moduleDescriptors.size(); i++) {
                ModuleDescriptor desc = moduleDescriptors.get(i);
                String cname = desc.getManagerClassName();
                if (cname != null && cname.equalsIgnoreCase(classname)) {
                    md = desc;
                    break;
                }
            }
        }
        return md;
    }

    /**
     * Drops the shared instance whatever well it holds, so the next getInstance reloads from the
     * file.
     */
    public static void reset() {
        if (_singleton != null) {
            _singleton.clearCache();
        }
        _singleton = null;
    }

    /**
     * Acts on the shared instance, not on this, so it is only called while _singleton is set; it
     * clears the held encapsulator's data flow version.
     */
    private void clearCache() {
        ModuleDescriptorEncapsulator dataFlowEncapsulator = _singleton.getDataFlowEncapsulator();
        if (dataFlowEncapsulator != null) {
            List<ModuleDescriptor> moduleDescriptors = dataFlowEncapsulator.getModuleDescriptors();
            for (ModuleDescriptor moduleDescriptor : moduleDescriptors) {
                moduleDescriptor = null;
            }
            moduleDescriptors = null;
            dataFlowEncapsulator.setDataFlowVersion(null);
        }
        dataFlowEncapsulator = null;
    }

    /**
     * Drops the shared instance only when it belongs to exactly this well and wellbore; otherwise
     * it is left in place.
     */
    public static void reset(String wellID, String wellboreID) {
        if (_singleton != null && _singleton._wellID != null && _singleton._wellID.equals(wellID)
                && _singleton._wellboreID != null && _singleton._wellboreID.equals(wellboreID)) {
            _singleton.clearCache();
            _singleton = null;
        }
    }
}
