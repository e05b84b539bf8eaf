package com.prinonex.petrabytes.io;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.apache.xmlbeans.XmlException;
import org.witsml.schemas.x1Series.ObjLog;

import com.prinonex.dataorg.DataSeries;

/**
 * Logs of the wellbores of one project store. A wellbore's logs are the WITSML log documents in
 * its group "logs" ("logs/&lt;logName&gt;"); module results and encapsulators go below
 * "logs/Special". Attributes of a dataset: name, dataID (its UID as a module output), dataType,
 * objectClass, xUnitCategory, yUnitCategory and data properties such as data.property.
 */
public class PB_Log_IO_Manager extends PB_IO_Base {

    private static final Logger LOG = Logger.getLogger(PB_Log_IO_Manager.class.getName());
    private static final Map<String, PB_Log_IO_Manager> INSTANCES = new HashMap<>();
    private final Map<String, Entry> index = new HashMap<>();

    /** What the index knows of a stored dataset, valid while the file is unchanged. */
    static final class Entry {
        String path;
        long modified;
        long length;
        boolean log;
        String uid;
        String name;
        Properties attributes;
    }

    private PB_Log_IO_Manager(String hdfFilePath) {
        super(hdfFilePath);
    }

    public static synchronized PB_Log_IO_Manager getInstance(String hdfFilePath) {
        return INSTANCES.computeIfAbsent(hdfFilePath, PB_Log_IO_Manager::new);
    }

    /** Index entry of the dataset at path (read again when its file changed). */
    synchronized Entry _entry(H5File file, String path) {
        File stored = new File(file, path);
        File attrs = new File(file, path + ATTRS);
        long modified = Math.max(stored.lastModified(), attrs.lastModified());
        Entry entry = index.get(path);
        if (entry == null || entry.modified != modified || entry.length != stored.length()) {
            String xml = _read(file, path);
            entry = new Entry();
            entry.path = path;
            entry.modified = modified;
            entry.length = stored.length();
            entry.log = _isLog(xml);
            entry.attributes = _readAttributes(file, path);
            entry.uid = entry.attributes.getProperty("dataID", entry.log ? _logUID(xml) : null);
            entry.name = entry.attributes.getProperty("name", entry.log ? _objectName(xml) : null);
            if (entry.name == null) {
                entry.name = path.substring(path.lastIndexOf('/') + 1);
            }
            index.put(path, entry);
        }
        return entry;
    }

    /** Entries of the logs directly in the wellbore's "logs" group (the imported logs). */
    List<Entry> _logs(H5File file, String projectName, String wellID, String wellboreID) {
        List<Entry> logs = new ArrayList<>();
        for (HObject member : _members(file, _logsPath(projectName, wellID, wellboreID))) {
            if (member instanceof H5ScalarDS) {
                Entry entry = _entry(file, member.getFullName());
                if (entry.log) {
                    logs.add(entry);
                }
            }
        }
        return logs;
    }

    /** Entries of every dataset below the wellbore's "logs" group, Special included. */
    List<Entry> _allEntries(H5File file, String projectName, String wellID, String wellboreID) {
        List<String> paths = new ArrayList<>();
        _datasets(file, _logsPath(projectName, wellID, wellboreID), paths);
        List<Entry> entries = new ArrayList<>();
        for (String path : paths) {
            entries.add(_entry(file, path));
        }
        return entries;
    }

    /** The entry with that UID below the wellbore's logs (imported logs first), or null. */
    Entry _findUID(H5File file, String projectName, String wellID, String wellboreID, String uid) {
        if (uid == null) {
            return null;
        }
        for (Entry entry : _logs(file, projectName, wellID, wellboreID)) {
            if (uid.equals(entry.uid)) {
                return entry;
            }
        }
        for (Entry entry : _allEntries(file, projectName, wellID, wellboreID)) {
            if (uid.equals(entry.uid)) {
                return entry;
            }
        }
        return null;
    }

    /** The log with that UID as WITSML log XML (ObjLog.Factory.parse), or null. */
    public String getlogDatasetForUID(H5File file, String projectName, String wellID, String wellboreID, String logUID) {
        Entry entry = _findUID(file, projectName, wellID, wellboreID, logUID);
        return entry == null ? null : _fragment(_read(file, entry.path), "logs", "log");
    }

    public String getlogDatasetForUID(String projectName, String wellID, String wellboreID, String logUID) {
        return _withFile(file -> getlogDatasetForUID(file, projectName, wellID, wellboreID, logUID));
    }

    /**
     * A module result or encapsulator: the dataset "logs/Special/&lt;key&gt;" (e.g. "overburden",
     * "NCT_Encapsulator/sonic"), else the dataset whose UID is key; WITSML logs come as ObjLog XML.
     * Null when there is none.
     */
    public String getSpecialLogDataset(H5File file, String projectName, String wellID, String wellboreID, String key) {
        if (key == null) {
            return null;
        }
        String xml = _read(file, _logsPath(projectName, wellID, wellboreID) + "/Special/" + key);
        if (xml == null) {
            Entry entry = _findUID(file, projectName, wellID, wellboreID, key);
            xml = entry == null ? null : _read(file, entry.path);
        }
        return _fragment(xml, "logs", "log");
    }

    public String getSpecialLogDataset(String projectName, String wellID, String wellboreID, String key) {
        return _withFile(file -> getSpecialLogDataset(file, projectName, wellID, wellboreID, key));
    }

    /** The log with that UID as a DataSeries (key: the log name) with its units and IDs, or null. */
    public DataSeries getDataSeriesForLogID(H5File file, String projectName, String wellID, String wellboreID, String logID) {
        String xml = getlogDatasetForUID(file, projectName, wellID, wellboreID, logID);
        if (xml == null) {
            return null;
        }
        try {
            ObjLog log = ObjLog.Factory.parse(xml);
            DataSeries series = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(log.getName() != null ? log.getName() : logID, log);
            series.setLogID(logID);
            series.setWellID(wellID);
            series.setWellboreID(wellboreID);
            return series;
        } catch (XmlException ex) {
            LOG.log(Level.WARNING, "Log " + logID + ": " + ex.getMessage());
            return null;
        }
    }

    /** Store path of the log whose UID or name is logKey, or null. */
    public String getLogPath(String projectName, String wellID, String wellboreID, String logKey) {
        return _withFile(file -> {
            Entry entry = _findUID(file, projectName, wellID, wellboreID, logKey);
            if (entry == null) {
                for (Entry e : _allEntries(file, projectName, wellID, wellboreID)) {
                    if (e.log && e.name.equals(logKey)) {
                        return e.path;
                    }
                }
            }
            return entry == null ? null : entry.path;
        });
    }

    /** Names of the wellbore's imported logs. */
    public List<String> getLogList(String projectName, String wellID, String wellboreID) {
        return getLogListForDataProperty(projectName, wellID, wellboreID, null, null);
    }

    /** Names of the imported logs whose attribute property has that value. */
    public List<String> getLogListForDataProperty(String projectName, String wellID, String wellboreID, String property, String value) {
        List<String> names = _withFile(file -> {
            List<String> list = new ArrayList<>();
            for (Entry entry : _logs(file, projectName, wellID, wellboreID)) {
                if (property == null || (value != null && value.equals(entry.attributes.getProperty(property)))) {
                    list.add(entry.name);
                }
            }
            return list;
        });
        return names != null ? names : new ArrayList<>();
    }

    /** Imported logs of the wellbore: UID -> name. */
    public HashMap<String, String> getLogListWithID(H5File file, String projectName, String wellID, String wellboreID) {
        HashMap<String, String> map = new HashMap<>();
        for (Entry entry : _logs(file, projectName, wellID, wellboreID)) {
            if (entry.uid != null) {
                map.put(entry.uid, entry.name);
            }
        }
        return map;
    }

    public HashMap<String, String> getLogListWithID(String projectName, String wellID, String wellboreID) {
        HashMap<String, String> map = _withFile(file -> getLogListWithID(file, projectName, wellID, wellboreID));
        return map != null ? map : new HashMap<>();
    }

    /** UID of the imported log with that name, or null. */
    public String getLogUIDForLogName(String projectName, String wellID, String wellboreID, String logName) {
        return _withFile(file -> {
            for (Entry entry : _logs(file, projectName, wellID, wellboreID)) {
                if (entry.name.equals(logName)) {
                    return entry.uid;
                }
            }
            return null;
        });
    }

    /**
     * Writes (replaces) the module result "logs/&lt;group&gt;/&lt;type&gt;" as a WITSML log document,
     * with its name, UID (dataUID), object class and unit categories as attributes.
     */
    public void updateSpecialLog(String projectName, String wellID, String wellboreID, String logXML, String group, String type,
            String logName, String dataUID, String objectClass, String xUnitCategory, String yUnitCategory) {
        Properties attributes = new Properties();
        _put(attributes, "name", logName);
        _put(attributes, "dataID", dataUID);
        _put(attributes, "objectClass", objectClass);
        _put(attributes, "xUnitCategory", xUnitCategory);
        _put(attributes, "yUnitCategory", yUnitCategory);
        _store(projectName, wellID, wellboreID, group + "/" + type, _document(logXML, "logs", "log"), attributes);
    }

    /** Writes (replaces) an encapsulator or settings XML at "logs/&lt;path&gt;/&lt;type&gt;". */
    public void updateEncapsulators(String projectName, String wellID, String wellboreID, String xml, String path, String type,
            String name, String dataType, String dataID) {
        Properties attributes = new Properties();
        _put(attributes, "name", name);
        _put(attributes, "dataType", dataType);
        _put(attributes, "dataID", dataID);
        _store(projectName, wellID, wellboreID, path + "/" + type, xml, attributes);
    }

    void _store(String projectName, String wellID, String wellboreID, String relativePath, String text, Properties attributes) {
        _withFile(file -> {
            String path = _logsPath(projectName, wellID, wellboreID) + "/" + relativePath;
            _write(file, path, text);
            _writeAttributes(file, path, attributes);
            return null;
        });
    }

    private static void _put(Properties attributes, String key, String value) {
        if (value != null) {
            attributes.setProperty(key, value);
        }
    }
}
