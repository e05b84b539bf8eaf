/*
 * Caches each wellbore's rock types for the active project, keyed by "wellID_wellboreID". Every
 * call checks whether the active project changed and, if so, clears the map. A missing entry is
 * read through the wellbore IO manager and unmarshalled with JAXB. Results, including null for
 * absent or unreadable data, are stored, so each wellbore is read at most once per project.
 */
package com.prinonex.petrabytes.io.util;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellboreRockTypesEncapsulator;

/** Rock types of the wellbores of the active project, read once per opened project. */
public class RockTypes_Cache {

    private static final Logger LOG = Logger.getLogger(RockTypes_Cache.class.getName());
    private static RockTypes_Cache instance;
    /**
     * Holds null for wellbores read without rock types; containsKey, not get, separates those from
     * wellbores not yet read.
     */
    private final Map<String, RockDataEncapsulator> cache = new HashMap<>();
    private PetraBytes_Project loadedFor;

    private RockTypes_Cache() {
    }

    public static synchronized RockTypes_Cache getInstance() {
        if (instance == null) {
            instance = new RockTypes_Cache();
        }
        return instance;
    }

    /** The wellbore's own rock types, or null when it has none (callers then use the project's). */
    public synchronized RockDataEncapsulator getWellboreRockTypesFromCache(String projectName, String wellID, String wellboreID) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        // Reference comparison with the last project seen; a newly opened project clears all
        // entries.
        if (project != loadedFor) {
            cache.clear();
            loadedFor = project;
        }
        String key = wellID + "_" + wellboreID;
        if (!cache.containsKey(key)) {
            RockDataEncapsulator rockTypes = null;
            // projectName comes from the caller, while the HDF path comes from the active project.
            String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getWellboreRockTypes(projectName, wellID, wellboreID);
            if (xml != null && !xml.isBlank()) {
                try {
                    // Unmarshalled with a WellboreRockTypesEncapsulator context and cast to
                    // RockDataEncapsulator; a JAXB failure is logged and cached as null.
                    rockTypes = (RockDataEncapsulator) JAXBContext.newInstance(WellboreRockTypesEncapsulator.class)
                            .createUnmarshaller().unmarshal(new StringReader(xml));
                } catch (JAXBException ex) {
                    LOG.log(Level.WARNING, "Rock types of " + wellboreID, ex);
                }
            }
            cache.put(key, rockTypes);
        }
        return cache.get(key);
    }
}
