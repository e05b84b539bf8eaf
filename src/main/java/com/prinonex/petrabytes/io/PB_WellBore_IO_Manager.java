/*
 * Maps each wellbore-level item to a dataset below the wellbore group and reads or writes its XML
 * text through the base helpers, with one manager per store path. Most getters come in two forms:
 * one reaches the store by itself, and one uses an H5File the caller already holds. WITSML items
 * pass through _fragment with their container and element names. Wellbore names are resolved from
 * the stored WITSML wellbore and cached per project, well and wellbore. Views are datasets holding
 * XML, with "name" and "hasSubView" attributes written alongside; name lookups scan a view group's
 * datasets.
 */
package com.prinonex.petrabytes.io;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

/**
 * Wellbore-level IO of one project store, below "wells/&lt;wellUID&gt;/wellbores/&lt;wellboreID&gt;":
 * the WITSML wellbore, trajectory, formation markers, tubulars with their extra info, the well
 * completion, module descriptor and module settings, and chart views (per wellbore in "views",
 * per project in the project group's "views"; a view's name is an attribute).
 */
public class PB_WellBore_IO_Manager extends PB_IO_Base {

    private static final Logger LOG = Logger.getLogger(PB_WellBore_IO_Manager.class.getName());
    /**
     * One manager per store path; guarded by the synchronized getInstance.
     */
    private static final Map<String, PB_WellBore_IO_Manager> INSTANCES = new HashMap<>();
    /**
     * Cache keyed "project/well/wellbore"; the code here adds entries but never removes them, so a
     * name stays as first resolved.
     */
    private final Map<String, String> wellboreNames = Collections.synchronizedMap(new HashMap<>());

    private PB_WellBore_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static synchronized PB_WellBore_IO_Manager getInstance(String hdfFilePath) {
        return INSTANCES.computeIfAbsent(hdfFilePath, PB_WellBore_IO_Manager::new);
    }

    /**
     * The name may contain a slash to reach a subgroup; "settings/porePressure" gives "<wellbore
     * path>/settings/porePressure".
     */
    private static String _path(String projectName, String wellID, String wellboreID, String name) {
        return _wellborePath(projectName, wellID, wellboreID) + "/" + name;
    }

    /** IDs of the wellbores of a well. */
    public List<String> getWellboreNodesList(String hdfFilePath, String projectName, String wellID) {
        // Lists the names of the subgroups under the well's "wellbores" group, which are the
        // wellbore IDs.
        List<String> ids = _withFile(file -> _groupNames(file, _wellPath(projectName, wellID) + "/wellbores"));
        // A null result is replaced by an empty list so callers can iterate without a null check.
        return ids != null ? ids : new ArrayList<>();
    }

    /** Name of the wellbore (its WITSML wellbore's name, else its ID); null if there is no such wellbore. */
    public String getWellboreNameForWellboreID(String projectName, String wellID, String hdfFilePath, String wellboreID) {
        // A cache hit answers without opening the store.
        String name = wellboreNames.get(projectName + "/" + wellID + "/" + wellboreID);
        if (name != null) {
            return name;
        }
        // On a miss, this opens the store and delegates to the file overload, which also fills the
        // cache.
        return _withFile(file -> getWellboreNameForWellboreID(projectName, wellID, file, wellboreID));
    }

    public String getWellboreNameForWellboreID(String projectName, String wellID, H5File file, String wellboreID) {
        String key = projectName + "/" + wellID + "/" + wellboreID;
        String name = wellboreNames.get(key);
        if (name == null) {
            try {
                // Checking that the wellbore group exists makes an unknown wellbore return null
                // rather than falling back to its ID.
                if (file.get(_wellborePath(projectName, wellID, wellboreID)) == null) {
                    return null;
                }
            } catch (Exception ex) {
                // Lookup errors are logged and treated like a missing wellbore.
                LOG.log(Level.WARNING, null, ex);
                return null;
            }
            // The display name comes from the stored WITSML wellbore document.
            name = _objectName(_read(file, _path(projectName, wellID, wellboreID, "wellbore")));
            if (name == null || name.isEmpty()) {
                // Fallback: a wellbore "WB1" whose stored document gives no name is shown, and
                // cached, as "WB1".
                name = wellboreID;
            }
            // The put happens under this manager's lock, on top of the map's own synchronization.
            synchronized (this) {
                wellboreNames.put(key, name);
            }
        }
        return name;
    }

    /** WITSML trajectory of the wellbore (ObjTrajectory.Factory.parse); "" when there is none. */
    public String getTrajectory(String projectName, String wellID, String wellboreID) {
        // Unlike the other WITSML getters, a missing trajectory yields "" instead of null.
        String xml = _fragment(_read(_path(projectName, wellID, wellboreID, "trajectory")), "trajectorys", "trajectory");
        return xml == null ? "" : xml;
    }

    /** WITSML formation markers (ObjFormationMarkers.Factory.parse), or null. */
    public String getFormationDataset(String projectName, String wellID, String wellboreID) {
        // Formation markers are extracted with no container name, unlike the trajectory and
        // tubular items.
        return _fragment(_read(_path(projectName, wellID, wellboreID, "formationMarkers")), null, "formationMarkers");
    }

    public String getFormationDataset(H5File file, String projectName, String wellID, String wellboreID) {
        return _fragment(_read(file, _path(projectName, wellID, wellboreID, "formationMarkers")), null, "formationMarkers");
    }

    public String getWellCompletionSetting(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "wellCompletion"));
    }

    /** WITSML tubular of the tubing string (ObjTubular.Factory.parse), or null. */
    public String getTubingData(String projectName, String wellID, String wellboreID) {
        // Tubing and tubular use the same container and element names but live in separate
        // datasets ("tubing" and "tubular").
        return _fragment(_read(_path(projectName, wellID, wellboreID, "tubing")), "tubulars", "tubular");
    }

    public String getTubingData(H5File file, String projectName, String wellID, String wellboreID) {
        return _fragment(_read(file, _path(projectName, wellID, wellboreID, "tubing")), "tubulars", "tubular");
    }

    /** Tubing_Ext_Info XML of the tubing string, or null. */
    public String getTubingExtraData(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "tubingExtInfo"));
    }

    public String getTubingExtraData(H5File file, String projectName, String wellID, String wellboreID) {
        return _read(file, _path(projectName, wellID, wellboreID, "tubingExtInfo"));
    }

    /** WITSML tubular of the casing and open hole (ObjTubular.Factory.parse), or null. */
    public String getTubularData(String projectName, String wellID, String wellboreID) {
        return _fragment(_read(_path(projectName, wellID, wellboreID, "tubular")), "tubulars", "tubular");
    }

    public String getTubularData(H5File file, String projectName, String wellID, String wellboreID) {
        return _fragment(_read(file, _path(projectName, wellID, wellboreID, "tubular")), "tubulars", "tubular");
    }

    /** Tubing_Ext_Info XML of the casing components, or null. */
    public String getTubularExtraData(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "tubularExtInfo"));
    }

    public String getTubularExtraData(H5File file, String projectName, String wellID, String wellboreID) {
        return _read(file, _path(projectName, wellID, wellboreID, "tubularExtInfo"));
    }

    public String getModuleDescriptor(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "settings/moduleDescriptor"));
    }

    public String getModuleDescriptor(H5File file, String projectName, String wellID, String wellboreID) {
        return _read(file, _path(projectName, wellID, wellboreID, "settings/moduleDescriptor"));
    }

    public void setModuleDescriptor(String projectName, String wellID, String wellboreID, String xml) {
        _write(_path(projectName, wellID, wellboreID, "settings/moduleDescriptor"), xml);
    }

    public void setModuleDescriptor(H5File file, String projectName, String wellID, String wellboreID, String xml) {
        _write(file, _path(projectName, wellID, wellboreID, "settings/moduleDescriptor"), xml);
    }

    public String getHorizontalStressSettings(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "settings/horizontalStress"));
    }

    public String getHorizontalStressSettings(H5File file, String projectName, String wellID, String wellboreID) {
        return _read(file, _path(projectName, wellID, wellboreID, "settings/horizontalStress"));
    }

    public void updateHorizontalStressSettings(String projectName, String wellID, String wellboreID, String xml) {
        _write(_path(projectName, wellID, wellboreID, "settings/horizontalStress"), xml);
    }

    public String getPorePressureSettings(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "settings/porePressure"));
    }

    public void updatePorePressureSettings(String projectName, String wellID, String wellboreID, String xml) {
        _write(_path(projectName, wellID, wellboreID, "settings/porePressure"), xml);
    }

    /** Bedding planes / planes of weakness XML of the wellbore, or null. */
    public String getPlanesOfWeakness(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "settings/planesOfWeakness"));
    }

    /** Rock types XML of the wellbore (WellboreRockTypesEncapsulator), or null. */
    public String getWellboreRockTypes(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "settings/rockTypes"));
    }

    /** Lithology module settings XML of the wellbore (LithologyModuleSettings), or null. */
    public String getLithologySettings(String projectName, String wellID, String wellboreID) {
        return _read(_path(projectName, wellID, wellboreID, "settings/lithology"));
    }

    // ---- views of a wellbore

    private static String _viewPath(String projectName, String wellID, String wellboreID, String viewID) {
        // Every view read, write and delete converts the ID with _datasetName, so reads find
        // exactly the datasets that writes created.
        return _path(projectName, wellID, wellboreID, "views/" + _datasetName(viewID));
    }

    public String getViewDataset(H5File file, String projectName, String wellID, String wellboreID, String viewID) {
        // A null view ID returns null without touching the store.
        return viewID == null ? null : _read(file, _viewPath(projectName, wellID, wellboreID, viewID));
    }

    public String getViewIDForViewName(String projectName, String wellID, String wellboreID, H5File file, String viewName) {
        return _idForName(file, _path(projectName, wellID, wellboreID, "views"), viewName);
    }

    public String getViewNameForViewID(String projectName, String wellID, String wellboreID, String hdfFilePath, String viewID) {
        return _withFile(file -> getViewNameForViewID(projectName, wellID, wellboreID, file, viewID));
    }

    public String getViewNameForViewID(String projectName, String wellID, String wellboreID, H5File file, String viewID) {
        // Returns the view's "name" attribute, or null when that attribute is absent.
        return viewID == null ? null : _readAttributes(file, _viewPath(projectName, wellID, wellboreID, viewID)).getProperty("name");
    }

    public void addViewToWellbore(String projectName, String wellID, String wellboreID, String viewID, String viewName, String viewXML) {
        // The lambda returns null only because _withFile expects a value.
        _withFile(file -> {
            addViewToWellbore(file, projectName, wellID, wellboreID, viewID, viewName, viewXML);
            return null;
        });
    }

    public void addViewToWellbore(H5File file, String projectName, String wellID, String wellboreID, String viewID, String viewName, String viewXML) {
        // A newly added view always gets hasSubView "false".
        _writeView(file, _viewPath(projectName, wellID, wellboreID, viewID), viewName, viewXML, false);
    }

    public void updateView(String projectName, String wellID, String wellboreID, String viewID, String viewName, String viewXML, boolean hasSubView) {
        _withFile(file -> {
            updateView(file, projectName, wellID, wellboreID, viewID, viewName, viewXML, hasSubView);
            return null;
        });
    }

    public void updateView(H5File file, String projectName, String wellID, String wellboreID, String viewID, String viewName, String viewXML, boolean hasSubView) {
        // A null view ID is ignored, and nothing is written.
        if (viewID != null) {
            _writeView(file, _viewPath(projectName, wellID, wellboreID, viewID), viewName, viewXML, hasSubView);
        }
    }

    // ---- views of the project

    private static String _projectViewPath(String projectName, String viewID) {
        return _projectPath(projectName) + "/views/" + _datasetName(viewID);
    }

    public void addViewToProject(String projectName, String viewID, String viewName, String viewXML) {
        _withFile(file -> {
            // Project views use the same content-plus-attributes layout as wellbore views, under
            // the project group's "views".
            _writeView(file, _projectViewPath(projectName, viewID), viewName, viewXML, false);
            return null;
        });
    }

    public void updateProjectView(String projectName, String viewID, String viewName, String viewXML) {
        if (viewID != null) {
            // Updating reuses the add path, so the content and name are overwritten and hasSubView
            // is written as "false".
            addViewToProject(projectName, viewID, viewName, viewXML);
        }
    }

    public String getProjectViewDataset(String projectName, String viewID) {
        return viewID == null ? null : _read(_projectViewPath(projectName, viewID));
    }

    public String getProjectViewIDForViewName(String projectName, String hdfFilePath, String viewName) {
        return _withFile(file -> _idForName(file, _projectPath(projectName) + "/views", viewName));
    }

    public String getProjectViewNameForViewID(String projectName, String hdfFilePath, String viewID) {
        return viewID == null ? null : _withFile(file -> _readAttributes(file, _projectViewPath(projectName, viewID)).getProperty("name"));
    }

    /** IDs of the project views. */
    public List<String> getProjectViewNodesList(String hdfFilePath, String projectName) {
        List<String> ids = _withFile(file -> {
            List<String> list = new ArrayList<>();
            for (HObject member : _members(file, _projectPath(projectName) + "/views")) {
                // Only scalar datasets count as views; other members of the group are skipped.
                if (member instanceof H5ScalarDS) {
                    list.add(member.getName());
                }
            }
            return list;
        });
        // A null result becomes an empty list, as for wellbores.
        return ids != null ? ids : new ArrayList<>();
    }

    public void removeProjectViewFromHDF(String projectName, String viewID) {
        if (viewID != null) {
            _withFile(file -> {
                // Deletes the project view's dataset.
                _delete(file, _projectViewPath(projectName, viewID));
                return null;
            });
        }
    }

    private static void _writeView(H5File file, String path, String viewName, String viewXML, boolean hasSubView) {
        // The content is written first, so the dataset at the path is there when its attributes
        // are written.
        _write(file, path, viewXML);
        Properties attributes = new Properties();
        // With a null viewName no name attribute is set, so neither _idForName nor the name
        // getters will find this view by name.
        if (viewName != null) {
            attributes.setProperty("name", viewName);
        }
        // The flag is stored as the text "true" or "false".
        attributes.setProperty("hasSubView", String.valueOf(hasSubView));
        _writeAttributes(file, path, attributes);
    }

    /** ID (dataset name) of the view in the group whose name attribute is viewName, or null. */
    private static String _idForName(H5File file, String groupPath, String viewName) {
        for (HObject member : _members(file, groupPath)) {
            // The first dataset in member order whose name attribute equals viewName wins, so if
            // two views share a name only the first is found.
            if (member instanceof H5ScalarDS && viewName != null
                    && viewName.equals(_readAttributes(file, member.getFullName()).getProperty("name"))) {
                // Returns the dataset name, which is the stored form of the view ID.
                return member.getName();
            }
        }
        return null;
    }
}
