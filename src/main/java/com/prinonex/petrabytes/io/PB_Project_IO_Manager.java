/*
 * Reads and writes project-wide settings, stored as XML text in the project's settings group, with
 * one manager per store path. Display settings and rock types pass through as raw strings. Unit
 * settings are converted with JAXB between PB_Project_Settings and XML. Saving first has the
 * settings capture the current units. It then writes through the project's open HDF file when
 * there is one, and by store path otherwise.
 */
package com.prinonex.petrabytes.io;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import ncsa.hdf.object.h5.H5File;

import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

/**
 * Project-level IO of one project store: "settings/units" (unit settings), "settings/displaySettings"
 * and "settings/rockTypes" below the project group.
 */
public class PB_Project_IO_Manager extends PB_IO_Base {

    private static final Logger LOG = Logger.getLogger(PB_Project_IO_Manager.class.getName());
    /**
     * One manager per store path string; getInstance is synchronized because a plain HashMap is
     * not safe for concurrent updates.
     */
    private static final Map<String, PB_Project_IO_Manager> INSTANCES = new HashMap<>();

    private PB_Project_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static synchronized PB_Project_IO_Manager getInstance(String hdfFilePath) {
        // The constructor reference creates the manager on the first request for a path; later
        // calls with an equal path string return that same object.
        return INSTANCES.computeIfAbsent(hdfFilePath, PB_Project_IO_Manager::new);
    }

    /**
     * The name is appended after "settings/", so "rockTypes" yields "<project
     * path>/settings/rockTypes".
     */
    private static String _settingsPath(String projectName, String name) {
        return _projectPath(projectName) + "/settings/" + name;
    }

    public String getProjectRockTypesInfo(String projectName) {
        return _read(_settingsPath(projectName, "rockTypes"));
    }

    /**
     * Same dataset as the overload above, but read through a file the caller already has open
     * instead of by store path.
     */
    public String getProjectRockTypesInfo(H5File file, String projectName) {
        return _read(file, _settingsPath(projectName, "rockTypes"));
    }

    public String getProjectDisplaySetting(String projectName) {
        return _read(_settingsPath(projectName, "displaySettings"));
    }

    public String getProjectDisplaySetting(H5File file, String projectName) {
        return _read(file, _settingsPath(projectName, "displaySettings"));
    }

    public void setProjectDisplaySetting(String projectName, String xml) {
        _write(_settingsPath(projectName, "displaySettings"), xml);
    }

    /** The project's unit settings; empty settings when none are stored. */
    public PB_Project_Settings loadProjectUnits(String projectName) {
        String xml = _read(_settingsPath(projectName, "units"));
        // Missing or blank XML skips unmarshalling and falls through to default settings.
        if (xml != null && !xml.isBlank()) {
            try {
                return (PB_Project_Settings) JAXBContext.newInstance(PB_Project_Settings.class).createUnmarshaller().unmarshal(new StringReader(xml));
            } catch (JAXBException ex) {
                // A parse failure is only logged and treated like absent units, so callers always
                // receive a non-null settings object.
                LOG.log(Level.WARNING, "Unreadable project units", ex);
            }
        }
        return new PB_Project_Settings();
    }

    /** Stores the current display units as the project's unit settings. */
    public void saveProjectUnits(PetraBytes_Project project) {
        PB_Project_Settings settings = project.getProjectSettings();
        // This updates the project's own settings object before marshalling, so the stored XML
        // reflects the units in use at save time.
        settings.captureUnits();
        try {
            Marshaller marshaller = JAXBContext.newInstance(PB_Project_Settings.class).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(settings, writer);
            String path = _settingsPath(project.getProject_Properties().getProjectName(), "units");
            // Prefers the project's open HDF handle, so the write goes through the file already in
            // use; otherwise the store is reached by path.
            if (project.isFileOpen() && project.getHdfFile() != null) {
                _write(project.getHdfFile(), path, writer.toString());
            } else {
                _write(path, writer.toString());
            }
        } catch (JAXBException ex) {
            // On a marshalling failure nothing is written and the error is only logged.
            LOG.log(Level.SEVERE, "Cannot save project units", ex);
        }
    }
}
