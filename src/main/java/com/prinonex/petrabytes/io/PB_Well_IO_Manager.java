/*
 * Reads a store's well-level items, caches well names per project and well, and offers static
 * helpers for the active well's extra info. The WITSML well is parsed with XmlBeans. Any well with
 * no usable document gets a placeholder carrying its ID as both UID and name. Extra info is
 * unmarshalled with JAXB, and fracture-gradient settings pass through as raw XML. loadWells opens
 * the store once and closes it after building every well object.
 */
package com.prinonex.petrabytes.io;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWells;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.witsml.extras.Well_Ext_Info;

/**
 * Well-level IO of one project store: the WITSML well ("wells/&lt;wellUID&gt;/well"), its extra
 * info ("wellExtInfo") and the fracture-gradient settings ("fgCalculationAttributes").
 */
public class PB_Well_IO_Manager extends PB_IO_Base {

    private static final Logger LOG = Logger.getLogger(PB_Well_IO_Manager.class.getName());
    private static final Map<String, PB_Well_IO_Manager> INSTANCES = new HashMap<>();
    /**
     * Concurrent map keyed "project/wellID"; only non-null names are stored.
     */
    private final Map<String, String> wellNames = new ConcurrentHashMap<>();

    private PB_Well_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static synchronized PB_Well_IO_Manager getInstance(String hdfFilePath) {
        return INSTANCES.computeIfAbsent(hdfFilePath, PB_Well_IO_Manager::new);
    }

    /** Extra info of the active well of the active project, or null. */
    public static Well_Ext_Info getActiveWellInfo() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        // The active well's extra info comes from WellInfoCacheRegistery, keyed by the well's UID,
        // not from this store.
        return WellInfoCacheRegistery.getInstance().getWellExtInfo(project.getActiveWell().getUid());
    }

    /** Air gap of the info in its unit (getAirGapUnit()); 0 when missing or not a number. */
    public static double getAirGap(Well_Ext_Info info) {
        return info == null ? 0 : _parse(info.getAirGap());
    }

    /** Water depth of the info in its unit (getWaterDepthUnit()); 0 when missing or not a number. */
    public static double getWaterDepth(Well_Ext_Info info) {
        return info == null ? 0 : _parse(info.getWaterDepth());
    }

    /**
     * Trims before parsing, so " 12.5 " gives 12.5. "n/a" or null gives 0, which cannot be told
     * apart from a stored 0.
     */
    private static double _parse(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** All wells of the project, in the order of their UIDs. */
    public ObjWells loadWells(String projectName) throws IOException {
        ObjWells wells = ObjWells.Factory.newInstance();
        // The file is opened once for all wells; the finally block closes it even if building a
        // well throws.
        H5File file = _openFile();
        try {
            for (String wellID : _groupNames(file, "/" + projectName + "/wells")) {
                ObjWell well = _getObjWell(file, projectName, wellID);
                // addNewWell appends an empty well element, and set copies the parsed well into
                // it.
                wells.addNewWell().set(well);
            }
        } finally {
            _close(file);
        }
        return wells;
    }

    /** The stored WITSML well; a well without its document gets its UID as name. */
    public ObjWell getObjWell(String projectName, String wellID) {
        return _withFile(file -> _getObjWell(file, projectName, wellID));
    }

    private ObjWell _getObjWell(H5File file, String projectName, String wellID) {
        String xml = _fragment(_read(file, _wellPath(projectName, wellID) + "/well"), "wells", "well");
        ObjWell well = null;
        if (xml != null && !xml.isBlank()) {
            try {
                well = ObjWell.Factory.parse(xml);
            } catch (XmlException ex) {
                // Only the parser message is logged; the well then falls back to the placeholder
                // below.
                LOG.log(Level.WARNING, "Well " + wellID + ": " + ex.getMessage());
            }
        }
        if (well == null) {
            well = ObjWell.Factory.newInstance();
            well.setName(wellID);
        }
        // The UID is always overwritten with the group ID, so a UID inside the stored document is
        // ignored.
        well.setUid(wellID);
        // A parsed well that lacks a name also gets its ID as name, so the result always carries a
        // name.
        if (well.getName() == null) {
            well.setName(wellID);
        }
        return well;
    }

    public String getWellName(String projectName, String wellID) {
        String name = wellNames.get(projectName + "/" + wellID);
        if (name == null) {
            ObjWell well = getObjWell(projectName, wellID);
            // The name is cached only after this lookup, so later calls skip opening the store.
            name = _cacheName(projectName, wellID, well);
        }
        return name;
    }

    public String getWellName(H5File file, String projectName, String wellID) {
        String name = wellNames.get(projectName + "/" + wellID);
        if (name == null) {
            name = _cacheName(projectName, wellID, _getObjWell(file, projectName, wellID));
        }
        return name;
    }

    private synchronized String _cacheName(String projectName, String wellID, ObjWell well) {
        // Null names are not cached, so a later call tries the store again.
        String name = well == null ? null : well.getName();
        if (name != null) {
            wellNames.put(projectName + "/" + wellID, name);
        }
        return name;
    }

    /** The stored extra info of a well, or null when the well has none. */
    public Well_Ext_Info getWellExtInfo(String projectName, String wellID) {
        // Missing or blank extra info returns null without creating a JAXB context.
        String xml = _read(_wellPath(projectName, wellID) + "/wellExtInfo");
        if (xml == null || xml.isBlank()) {
            return null;
        }
        try {
            return (Well_Ext_Info) JAXBContext.newInstance(Well_Ext_Info.class).createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Well " + wellID + ": unreadable wellExtInfo", ex);
            // Unreadable extra info is logged and reported as null, the same as absent info.
            return null;
        }
    }

    public String getFGCalculationAttributes(String projectName, String wellID) {
        return _read(_wellPath(projectName, wellID) + "/fgCalculationAttributes");
    }

    public String getFGCalculationAttributes(H5File file, String projectName, String wellID) {
        return _read(file, _wellPath(projectName, wellID) + "/fgCalculationAttributes");
    }

    public void updateFGCalculationAttributes(String projectName, String wellID, String xml) {
        // Writes the XML as given, with no parsing or validation here.
        _write(_wellPath(projectName, wellID) + "/fgCalculationAttributes", xml);
    }
}
