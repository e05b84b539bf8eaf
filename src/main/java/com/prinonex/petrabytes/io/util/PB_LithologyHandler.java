/*
 * Per well and wellbore, lazily reads and caches two things from the active project's HDF file:
 * the lithology module settings and the facies-code log as a DataSeries. Both public getters first
 * call _project, which drops the cached values whenever the active project object changes.
 * getLithologySeries relies on getLithModuleSettings to pick the log UID, and falls back to the
 * first log tagged with the facies data property. Instances come from a map keyed by
 * "wellID_wellboreID", and every getter runs under the instance lock.
 */
package com.prinonex.petrabytes.io.util;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.data.encapsulators.LithologyModuleSettings;

/**
 * Lithology of one well and wellbore: the facies-code log (the log chosen in the lithology
 * settings, else the first imported log with data.property "lithology.facies") and the lithology
 * module settings (wellbore "settings/lithology").
 */
public class PB_LithologyHandler {

    private static final Logger LOG = Logger.getLogger(PB_LithologyHandler.class.getName());
    private static final Map<String, PB_LithologyHandler> INSTANCES = new HashMap<>();
    private final String wellID;
    private final String wellboreID;
    private PetraBytes_Project loadedFor;
    private LithologyModuleSettings settings;
    private DataSeries lithologySeries;

    private PB_LithologyHandler(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized PB_LithologyHandler getInstance(String wellID, String wellboreID) {
        return INSTANCES.computeIfAbsent(wellID + "_" + wellboreID, k -> new PB_LithologyHandler(wellID, wellboreID));
    }

    /** The facies-code log of the wellbore as a DataSeries, or null when it has none. */
    public synchronized DataSeries getLithologySeries(String projectName, String wellID, String wellboreID) {
        PetraBytes_Project project = _project();
        if (project == null) {
            return null;
        }
        // Only a null cached series triggers a read, so a wellbore without a facies log is
        // searched again on every call.
        if (lithologySeries == null) {
            String path = project.getProject_Properties().getHDFFilePath();
            PB_Log_IO_Manager logIO = PB_Log_IO_Manager.getInstance(path);
            // The log selected in the settings takes precedence; the property search runs only
            // when none is selected.
            String uid = getLithModuleSettings().getSelectedLogUID();
            if (uid == null) {
                List<String> names = logIO.getLogListForDataProperty(projectName, wellID, wellboreID, "data.property", "lithology.facies");
                // The first matching log name is turned into its UID; an empty list leaves uid
                // null and the method returns null.
                uid = names.isEmpty() ? null : logIO.getLogUIDForLogName(projectName, wellID, wellboreID, names.get(0));
            }
            if (uid != null) {
                // Opens the HDF file in read mode for this one read.
                lithologySeries = logIO.getDataSeriesForLogID(new H5File(path, FileFormat.READ), projectName, wellID, wellboreID, uid);
            }
        }
        return lithologySeries;
    }

    /** The wellbore's lithology module settings (defaults when none are stored). */
    public synchronized LithologyModuleSettings getLithModuleSettings() {
        PetraBytes_Project project = _project();
        // Settings are cached even when built from defaults, so an absent or unreadable entry is
        // not read again until the project changes; with no active project, defaults are used.
        if (settings == null) {
            String xml = project == null ? null : PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getLithologySettings(project.getProject_Properties().getProjectName(), wellID, wellboreID);
            if (xml != null && !xml.isBlank()) {
                try {
                    // A new JAXB context is created per read; a failure is logged and falls
                    // through to the default settings.
                    settings = (LithologyModuleSettings) JAXBContext.newInstance(LithologyModuleSettings.class)
                            .createUnmarshaller().unmarshal(new StringReader(xml));
                } catch (JAXBException ex) {
                    LOG.log(Level.WARNING, "Lithology settings of " + wellboreID, ex);
                }
            }
            if (settings == null) {
                settings = new LithologyModuleSettings();
            }
        }
        return settings;
    }

    /** The active project; what was read for an earlier project is dropped. */
    private PetraBytes_Project _project() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Reference comparison: a newly opened project object forces a reload, and switching to no
        // project also clears both caches.
        if (project != loadedFor) {
            loadedFor = project;
            settings = null;
            lithologySeries = null;
        }
        return project;
    }
}
