package com.prinonex.petrabytes.dataorg;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;

import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWells;

import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;

/**
 * One open project: its store (the "HDF file", a folder), properties, unit settings, wells, the
 * active well and the active wellbore of each well, and per-wellbore display state (datum code
 * 0 RT / 1 MSL / 2 GL / 3 seabed, status maps, lithology fill).
 */
public class PetraBytes_Project {

    private static final Logger LOG = Logger.getLogger(PetraBytes_Project.class.getName());

    private final PetraBytes_Project_Properties properties;
    private final PB_Project_Settings projectSettings;
    private final ObjWells wells;
    private String activeWellID;
    private final Map<String, String> activeWellbores = new HashMap<>();
    private final Map<String, Integer> wellBoreDatumHashMap = new HashMap<>();
    private Map<String, Boolean> wellboreLithlogyStatusHashTable = new HashMap<>();
    private final Map<String, String> wellboreStatusHashTable = new HashMap<>();
    private final Map<String, Boolean> fillLithology = new HashMap<>();
    private H5File hdfFile;
    private boolean fileOpen;

    private PetraBytes_Project(PetraBytes_Project_Properties properties, PB_Project_Settings settings, ObjWells wells) {
        this.properties = properties;
        this.projectSettings = settings;
        this.wells = wells;
        if (wells.sizeOfWellArray() > 0) {
            activeWellID = wells.getWellArray(0).getUid();
        }
    }

    /** Reads the project of the store at path: its one top group names the project. */
    static PetraBytes_Project _open(String path) throws IOException {
        String projectName = null;
        H5File file = new H5File(path, FileFormat.READ);
        try {
            file.open();
            for (HObject member : file.getRootObject().getMemberList()) {
                if (member instanceof Group && !member.getName().startsWith(".")) {
                    projectName = member.getName();
                    break;
                }
            }
            file.close();
        } catch (Exception ex) {
            throw new IOException("Cannot open project store " + path, ex);
        }
        if (projectName == null) {
            throw new IOException("No project group in " + path);
        }
        PB_Project_Settings settings = PB_Project_IO_Manager.getInstance(path).loadProjectUnits(projectName);
        settings.applyUnits();
        ObjWells wells = PB_Well_IO_Manager.getInstance(path).loadWells(projectName);
        return new PetraBytes_Project(new PetraBytes_Project_Properties(projectName, path), settings, wells);
    }

    /** Handle of the open project store; null while the file is closed. */
    public H5File getHdfFile() {
        return hdfFile;
    }

    public boolean isFileOpen() {
        return fileOpen;
    }

    /** Opens (true) or closes (false) the project store. */
    public synchronized void setFileOpen(boolean open) {
        if (open == fileOpen) {
            return;
        }
        try {
            if (open) {
                H5File file = new H5File(properties.getHDFFilePath(), FileFormat.WRITE);
                file.open();
                hdfFile = file;
            } else if (hdfFile != null) {
                hdfFile.close();
                hdfFile = null;
            }
            fileOpen = open;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Cannot " + (open ? "open " : "close ") + properties.getHDFFilePath(), ex);
        }
    }

    public PetraBytes_Project_Properties getProject_Properties() {
        return properties;
    }

    public PB_Project_Settings getProjectSettings() {
        return projectSettings;
    }

    public ObjWells getWells() {
        return wells;
    }

    /** The well with that UID, or null. */
    public ObjWell getWell(String wellUID) {
        for (ObjWell well : wells.getWellArray()) {
            if (well.getUid() != null && well.getUid().equals(wellUID)) {
                return well;
            }
        }
        return null;
    }

    /** The well selected in the project, or null. */
    public ObjWell getActiveWell() {
        return activeWellID == null ? null : getWell(activeWellID);
    }

    public void setActiveWell(String wellUID) {
        this.activeWellID = wellUID;
    }

    /** ID of the active wellbore of the well; the well's first wellbore until one is chosen. */
    public String getActiveWellbore(String wellUID) {
        String wellbore = activeWellbores.get(wellUID);
        if (wellbore == null && wellUID != null) {
            List<String> list = PB_WellBore_IO_Manager.getInstance(properties.getHDFFilePath())
                    .getWellboreNodesList(properties.getHDFFilePath(), properties.getProjectName(), wellUID);
            if (!list.isEmpty()) {
                wellbore = list.get(0);
                activeWellbores.put(wellUID, wellbore);
            }
        }
        return wellbore;
    }

    public void setActiveWellbore(String wellUID, String wellboreID) {
        activeWellbores.put(wellUID, wellboreID);
    }

    /** Datum code of the wellbore (0 RT, 1 MSL, 2 GL, 3 seabed); 0 until one is stored. */
    public Integer getWellBoreDatum(String wellboreID) {
        return wellBoreDatumHashMap.getOrDefault(wellboreID, 0);
    }

    public void setWellBoreDatum(String wellboreID, int datum) {
        wellBoreDatumHashMap.put(wellboreID, datum);
    }

    public Map<String, Integer> getWellBoreDatumHashMap() {
        return wellBoreDatumHashMap;
    }

    public Map<String, Boolean> getWellboreLithlogyStatusHashTable() {
        return wellboreLithlogyStatusHashTable;
    }

    public void setWellboreLithlogyStatusHashTable(Map<String, Boolean> map) {
        wellboreLithlogyStatusHashTable = map != null ? map : new HashMap<>();
    }

    public Map<String, String> getWellboreStatusHashTable() {
        return wellboreStatusHashTable;
    }

    /** Whether lithology is drawn filled; throws NullPointerException when nothing is stored. */
    public boolean getFillLithogy(String wellID, String wellboreID) {
        return fillLithology.get(wellID + "_" + wellboreID);
    }

    public void setFillLitholgy(String wellID, String wellboreID, boolean fill) {
        fillLithology.put(wellID + "_" + wellboreID, fill);
    }
}
