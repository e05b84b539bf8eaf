/*
 * Reads and writes WITSML logs in one project store, with one shared instance per store path, and
 * converts them to and from DataSeries. Project-wide lookups walk the wellbores under the store's
 * first group, ask PB_Log_IO_Manager for matching entries and parse the stored text with _object.
 * getSeriesFromObjLog turns a log's comma-separated rows into (value, depth) items and picks units
 * through _uom. _getObjLog writes the reverse shape with a DEPTH index curve first, so a stored
 * series reads back with the same columns. Composite and NCT logs are stored under a Special
 * subpath through _storeSeries.
 */
package com.prinonex.petrabytes.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.jfree.data.xy.XYDataItem;
import org.witsml.schemas.x1Series.CsLogCurveInfo;
import org.witsml.schemas.x1Series.CsLogData;
import org.witsml.schemas.x1Series.GenericMeasure;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

/**
 * Stored objects of one project store by UID, path or data type, and the conversion between WITSML
 * logs and DataSeries: the index curve is the depth (y), the first other curve the value (x); a
 * curve's unit category is its classWitsml, else the unit class of its unit.
 */
public class PB_Data_Accessor extends PB_IO_Base {

    private static final Logger LOG = Logger.getLogger(PB_Data_Accessor.class.getName());
    private static final Map<String, PB_Data_Accessor> INSTANCES = new HashMap<>();
    /**
     * Written for NaN values and declared as the log's nullValue, so _number turns those cells
     * back into NaN on reading.
     */
    private static final String NULL_VALUE = "-999.25";
    /**
     * Built lazily by _unitClasses, then kept for the life of the class and shared by all
     * instances.
     */
    private static Map<String, String> unitClasses;

    private PB_Data_Accessor(String hdfFilePath) {
        super(hdfFilePath);
    }

    /**
     * computeIfAbsent under the class lock gives concurrent callers for one path the same object.
     */
    public static synchronized PB_Data_Accessor getInstance(String hdfFilePath) {
        return INSTANCES.computeIfAbsent(hdfFilePath, PB_Data_Accessor::new);
    }

    /**
     * Looked up on each call, always for this instance's store path.
     */
    private PB_Log_IO_Manager _logIO() {
        return PB_Log_IO_Manager.getInstance(hdfFilePath);
    }

    // ---- WITSML log <-> DataSeries

    public DataSeries getSeriesFromObjLog(String key, ObjLog log) {
        DataSeries series = new DataSeries(key, false, true);
        getSeriesFromObjLog(series, log);
        return series;
    }

    public DataSeries getSeriesFromObjLog(String key, XmlObject log) {
        DataSeries series = new DataSeries(key, false, true);
        getSeriesFromObjLog(series, log);
        return series;
    }

    /**
     * Any other XmlObject is reparsed from its text. If that fails, only a warning is logged and
     * target is left unchanged; a null log is ignored.
     */
    public void getSeriesFromObjLog(DataSeries target, XmlObject log) {
        if (log instanceof ObjLog) {
            getSeriesFromObjLog(target, (ObjLog) log);
        } else if (log != null) {
            try {
                getSeriesFromObjLog(target, ObjLog.Factory.parse(log.xmlText()));
            } catch (XmlException ex) {
                LOG.log(Level.WARNING, "Not a log: " + ex.getMessage());
            }
        }
    }

    /** Replaces the items of target with the log's (value, depth) rows and sets its units, UID and description. */
    public void getSeriesFromObjLog(DataSeries target, ObjLog log) {
        // Notification is off while items are rebuilt, and the caller's previous setting is
        // restored at the end. Listeners get one change event instead of one per row, and a caller
        // that had notification off gets none.
        boolean notify = target.getNotify();
        target.setNotify(false);
        target.clear();
        CsLogCurveInfo[] curves = log.getLogCurveInfoArray();
        CsLogData data = log.sizeOfLogDataArray() > 0 ? log.getLogDataArray(0) : null;
        List<String> columns = new ArrayList<>();
        // The column order comes from the data block's mnemonicList when present, else from the
        // curve definitions in declared order. Every row is indexed by this order.
        if (data != null && data.getMnemonicList() != null && !data.getMnemonicList().isBlank()) {
            columns.addAll(_split(data.getMnemonicList()));
        } else {
            for (CsLogCurveInfo curve : curves) {
                columns.add(curve.getMnemonic() == null ? "" : curve.getMnemonic().trim());
            }
        }
        // Per-column units come only from the data block's unitList; _unit uses them when a curve
        // has no unit of its own.
        List<String> units = data != null && data.getUnitList() != null ? _split(data.getUnitList()) : new ArrayList<>();
        // An index curve that is missing or not among the columns gives -1, which is raised to 0.
        // The value is then column 1 when depth is column 0, else column 0. E.g. "DEPTH,GR" gives
        // y=0, x=1, and "GR,TIME" with index TIME gives y=1, x=0.
        int yColumn = log.getIndexCurve() != null ? columns.indexOf(log.getIndexCurve().trim()) : -1;
        yColumn = Math.max(yColumn, 0);
        int xColumn = yColumn == 0 ? 1 : 0;
        // A single-column log yields no units and no items, though the description and IDs below
        // are still copied.
        if (columns.size() > xColumn) {
            // Curves are matched by trimmed mnemonic. A column with no curve definition gives
            // null, and _unit and _uom then fall back to unitList and the default category.
            CsLogCurveInfo yCurve = _curve(curves, columns.get(yColumn));
            CsLogCurveInfo xCurve = _curve(curves, columns.get(xColumn));
            // Depth falls back to the length category and the value to unitless when neither
            // classWitsml nor the unit symbol names a category.
            target.setYunits(_uom(yCurve, _unit(yCurve, units, yColumn), "length"));
            target.setXunits(_uom(xCurve, _unit(xCurve, units, xColumn), "unitless"));
            String nullValue = log.getNullValue() != null ? log.getNullValue().trim() : null;
            if (data != null) {
                for (String row : data.getDataArray()) {
                    // Limit -1 keeps trailing empty fields, so a row ending in a comma still has
                    // its last column, which _number reads as NaN.
                    String[] values = row.split(",", -1);
                    // Rows too short to hold both chosen columns are skipped.
                    if (values.length > Math.max(xColumn, yColumn)) {
                        double x = _number(values[xColumn], nullValue);
                        double y = _number(values[yColumn], nullValue);
                        // A row is dropped when either cell is blank, unparseable or equal to the
                        // null value. The false argument withholds per-item events.
                        if (!Double.isNaN(x) && !Double.isNaN(y)) {
                            target.add(new XYDataItem(x, y), false);
                        }
                    }
                }
            }
        }
        // Metadata is copied only when the log has it, so values already on target survive; only
        // the items were cleared.
        if (log.getDescription() != null) {
            target.setDescription(log.getDescription());
        }
        if (log.getUid() != null) {
            target.setLogID(log.getUid());
        }
        if (log.getUidWell() != null) {
            target.setWellID(log.getUidWell());
        }
        if (log.getUidWellbore() != null) {
            target.setWellboreID(log.getUidWellbore());
        }
        target.setNotify(notify);
        // Sends the single change event that the per-row adds withheld.
        if (notify) {
            target.fireSeriesChanged();
        }
    }

    /** A WITSML log of the series: index curve DEPTH (y) and one value curve (x), with units, categories and description. */
    public ObjLog _getObjLog(DataSeries series) {
        // Commas are replaced because mnemonicList and every row are comma-separated, e.g. key
        // "GR, corr" becomes mnemonic "GR_ corr".
        String name = String.valueOf(series.getKey());
        String mnemonic = name.replace(',', '_').trim();
        // DEPTH is reserved for the index curve, and an empty key would give an empty column name,
        // so both become VALUE.
        if (mnemonic.isEmpty() || mnemonic.equalsIgnoreCase("DEPTH")) {
            mnemonic = "VALUE";
        }
        UOM xunits = series.getXunits();
        UOM yunits = series.getYunits();
        // Units without a current symbol are written as unitless for the value and m for depth.
        String xUnit = xunits != null && xunits.getCurrentUnitSymbol() != null ? xunits.getCurrentUnitSymbol() : "unitless";
        String yUnit = yunits != null && yunits.getCurrentUnitSymbol() != null ? yunits.getCurrentUnitSymbol() : "m";
        ObjLog log = ObjLog.Factory.newInstance();
        if (series.getWellID() != null) {
            log.setUidWell(series.getWellID());
        }
        if (series.getWellboreID() != null) {
            log.setUidWellbore(series.getWellboreID());
        }
        // The series key serves as UID when the series has no log ID.
        log.setUid(series.getLogID() != null ? series.getLogID() : name);
        log.setNameWell(series.getWellID() != null ? series.getWellID() : "");
        log.setNameWellbore(series.getWellboreID() != null ? series.getWellboreID() : "");
        log.setName(name);
        if (series.getDescription() != null) {
            log.setDescription(series.getDescription());
        }
        log.setIndexType("measured depth");
        int count = series.getItemCount();
        // Start and end index are the first and last items' depths as stored, not their minimum
        // and maximum; with no items both are omitted.
        if (count > 0) {
            _measure(log.addNewStartIndex(), series.getY(0).doubleValue(), yUnit);
            _measure(log.addNewEndIndex(), series.getY(count - 1).doubleValue(), yUnit);
        }
        log.setIndexCurve("DEPTH");
        log.setNullValue(NULL_VALUE);
        // Index curve first, matching the "DEPTH,<mnemonic>" order of mnemonicList, unitList and
        // every row. On reading, getSeriesFromObjLog then finds DEPTH as column 0 and the value as
        // column 1.
        _addCurve(log, "DEPTH", yUnit, yunits != null ? yunits.getCategory() : null);
        _addCurve(log, mnemonic, xUnit, xunits != null ? xunits.getCategory() : null);
        CsLogData data = log.addNewLogData();
        data.setMnemonicList("DEPTH," + mnemonic);
        data.setUnitList(yUnit + "," + xUnit);
        String[] rows = new String[count];
        for (int i = 0; i < count; i++) {
            // NaN values are written as NULL_VALUE, which getSeriesFromObjLog drops on reading.
            double x = series.getX(i).doubleValue();
            rows[i] = series.getY(i).doubleValue() + "," + (Double.isNaN(x) ? NULL_VALUE : String.valueOf(x));
        }
        data.setDataArray(rows);
        return log;
    }

    private static void _measure(GenericMeasure measure, double value, String unit) {
        measure.setDoubleValue(value);
        measure.setUom(unit);
    }

    /**
     * Uid and mnemonic are the same text, so _curve finds the curve by the column name alone.
     */
    private static void _addCurve(ObjLog log, String mnemonic, String unit, String category) {
        CsLogCurveInfo curve = log.addNewLogCurveInfo();
        curve.setUid(mnemonic);
        curve.setMnemonic(mnemonic);
        curve.setUnit(unit);
        if (category != null) {
            // The cursor stops on the unit child that setUnit just created, and classWitsml is
            // inserted at that spot, just before unit. _uom later reads it back as the curve's
            // category.
            try (XmlCursor cursor = curve.newCursor()) {
                if (cursor.toChild(new QName(WITSML_NS, "unit"))) {
                    cursor.insertElementWithText(new QName(WITSML_NS, "classWitsml"), category);
                }
            }
        }
    }

    /**
     * Items are trimmed but empty ones are kept, so positions stay aligned with row columns; e.g.
     * "DEPTH, GR,," gives DEPTH, GR and two empty items.
     */
    private static List<String> _split(String list) {
        List<String> items = new ArrayList<>();
        for (String item : list.split(",", -1)) {
            items.add(item.trim());
        }
        return items;
    }

    /**
     * First curve whose trimmed mnemonic equals the column name, or null.
     */
    private static CsLogCurveInfo _curve(CsLogCurveInfo[] curves, String mnemonic) {
        for (CsLogCurveInfo curve : curves) {
            if (curve.getMnemonic() != null && curve.getMnemonic().trim().equals(mnemonic)) {
                return curve;
            }
        }
        return null;
    }

    /**
     * The curve's own non-blank unit wins over unitList. An empty unitList item, or a column past
     * its end, gives null.
     */
    private static String _unit(CsLogCurveInfo curve, List<String> units, int column) {
        if (curve != null && curve.getUnit() != null && !curve.getUnit().isBlank()) {
            return curve.getUnit().trim();
        }
        return column < units.size() && !units.get(column).isEmpty() ? units.get(column) : null;
    }

    /**
     * Blank text, the null value's exact spelling and unparseable text all give NaN.
     */
    private static double _number(String text, String nullValue) {
        String value = text.trim();
        if (value.isEmpty() || value.equals(nullValue)) {
            return Double.NaN;
        }
        try {
            double number = Double.parseDouble(value);
            // Also catches numerically equal spellings: with nullValue "-999.25", the text
            // "-999.250" passes the string test, but it equals -999.25 as a number and becomes
            // NaN.
            return nullValue != null && _isNumber(nullValue) && number == Double.parseDouble(nullValue) ? Double.NaN : number;
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    private static boolean _isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Unit of a curve: its category is the curve's classWitsml when that names a unit category or
     * class, else the unit class of its unit symbol, else fallback; its type is the unit class.
     */
    private static UOM _uom(CsLogCurveInfo curve, String symbol, String fallback) {
        // The category is chosen in three steps: a classWitsml the registry knows, then the class
        // that _unitClasses lists for the unit symbol, then the fallback.
        String category = null;
        if (curve != null) {
            try (XmlCursor cursor = curve.newCursor()) {
                if (cursor.toChild(new QName(WITSML_NS, "classWitsml"))) {
                    category = cursor.getTextValue().trim();
                }
            }
        }
        // A classWitsml unknown to the registry is discarded. The symbol is then looked up in
        // lower case, e.g. "FT" as "ft".
        if (category == null || UOMRegistry.getUnitClassForCategory(category) == null) {
            category = symbol == null ? null : _unitClasses().get(symbol.toLowerCase(Locale.ROOT));
        }
        if (category == null) {
            category = fallback;
        }
        UOM uom = UOMRegistry.createUOM(category);
        String unitClass = UOMRegistry.getUnitClassForCategory(category);
        // The type is the registry's unit class for the category when it has one, else the
        // category text itself.
        uom.setType(unitClass != null ? unitClass : category);
        // Without a symbol, the UOM keeps whatever unit createUOM gave it.
        if (symbol != null) {
            uom.setCurrentUnitSymbol(symbol);
        }
        return uom;
    }

    /** Unit symbol (lower case) -> unit class, from the unit catalogue of the unit system. */
    private static synchronized Map<String, String> _unitClasses() {
        // Built once under the class lock; after the first call the cached map is returned even if
        // the catalogue could not be read.
        if (unitClasses == null) {
            unitClasses = new HashMap<>();
            // The resource is resolved relative to UOMRegistry's package; when it is missing, the
            // map stays empty and every lookup falls through to the fallback category.
            try (InputStream in = UOMRegistry.class.getResourceAsStream("units.csv")) {
                if (in != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        String[] row = line.split(",");
                        // Comment lines and rows with fewer than two fields are skipped. Column 0
                        // is taken as the unit class and column 1 as the symbol.
                        if (!line.startsWith("#") && row.length > 1) {
                            // putIfAbsent keeps the first class listed for a symbol. Symbols are
                            // lower-cased so lookups ignore case.
                            unitClasses.putIfAbsent(row[1].trim().toLowerCase(Locale.ROOT), row[0].trim());
                        }
                    }
                }
            } catch (IOException ex) {
                // On a read error the partly filled map stays cached, so later calls do not retry.
                LOG.log(Level.WARNING, null, ex);
            }
        }
        return unitClasses;
    }

    // ---- stored objects

    /** The stored object as type: an ObjLog for ObjLog.class, else its XML text. */
    private static Object _object(String xml, Class<?> type) {
        // Null text gives null. Only ObjLog.class triggers parsing; any other type gets the raw
        // XML text.
        if (xml == null) {
            return null;
        }
        if (type == ObjLog.class) {
            try {
                // Uses the same "logs" and "log" names that _storeSeries passes to _document when
                // writing.
                return ObjLog.Factory.parse(_fragment(xml, "logs", "log"));
            } catch (XmlException ex) {
                LOG.log(Level.WARNING, "Not a log: " + ex.getMessage());
                return null;
            }
        }
        return xml;
    }

    /** Wellbores of the project as {wellID, wellboreID}. */
    private List<String[]> _wellbores(H5File file, String projectName) {
        // Pairs in the order _groupNames lists wells and then each well's wellbores; the search
        // loops below depend on this order.
        List<String[]> wellbores = new ArrayList<>();
        for (String wellID : _groupNames(file, "/" + projectName + "/wells")) {
            for (String wellboreID : _groupNames(file, _wellPath(projectName, wellID) + "/wellbores")) {
                wellbores.add(new String[]{wellID, wellboreID});
            }
        }
        return wellbores;
    }

    /**
     * Takes the first name _groupNames lists under the root, or null when there is none.
     */
    private static String _projectName(H5File file) {
        for (String name : _groupNames(file, "/")) {
            return name;
        }
        return null;
    }

    /** The object with that UID anywhere in the project, or null. */
    public Object getObjectForUid(String uid, Class<?> type) {
        // The first wellbore with an entry for the UID wins; entries with that UID in later
        // wellbores are never read.
        return _withFile(file -> {
            String projectName = _projectName(file);
            for (String[] wb : _wellbores(file, projectName)) {
                PB_Log_IO_Manager.Entry entry = _logIO()._findUID(file, projectName, wb[0], wb[1], uid);
                if (entry != null) {
                    return _object(_read(file, entry.path), type);
                }
            }
            return null;
        });
    }

    /**
     * The object with that UID below a wellbore of that ID, or of that name as the log trees show it
     * (the active well's first), or null.
     */
    public Object getObjectForUidByPath(String uid, String wellboreID, Class<?> type) {
        return _withFile(file -> {
            String projectName = _projectName(file);
            List<String[]> wellbores = _wellbores(file, projectName);
            PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
            if (project != null && project.getActiveWell() != null) {
                String active = project.getActiveWell().getUid();
                // List.sort is stable, so the active well's wellbores move to the front and all
                // others keep their order. If wells A (active) and B both have a wellbore named
                // "Main", A's is searched first.
                wellbores.sort((a, b) -> Boolean.compare(!a[0].equals(active), !b[0].equals(active)));
            }
            for (String[] wb : wellbores) {
                // A wellbore matches by its ID or by the name that PB_WellBore_IO_Manager reports
                // for it.
                if (wb[1].equals(wellboreID) || wellboreID != null && wellboreID.equals(
                        PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, wb[0], file, wb[1]))) {
                    PB_Log_IO_Manager.Entry entry = _logIO()._findUID(file, projectName, wb[0], wb[1], uid);
                    if (entry != null) {
                        return _object(_read(file, entry.path), type);
                    }
                }
            }
            return null;
        });
    }

    /** The module object stored with that data type and data ID (or UID) below the wellbore, or null. */
    public Object getObjectForUidAndDataType(String projectName, String wellID, String wellboreID, String dataType, String dataID, Class<?> type) {
        return _withFile(file -> {
            PB_Log_IO_Manager.Entry found = null;
            // An entry whose UID is dataID and whose dataType attribute matches, or any dataType
            // when none is asked, wins at once. Otherwise the first UID match is kept as fallback.
            // E.g. entries for "X" with dataType a then b: asking b gives the second, asking c the
            // first.
            for (PB_Log_IO_Manager.Entry entry : _logIO()._allEntries(file, projectName, wellID, wellboreID)) {
                if (dataID != null && dataID.equals(entry.uid)) {
                    if (dataType == null || dataType.equals(entry.attributes.getProperty("dataType"))) {
                        found = entry;
                        break;
                    }
                    if (found == null) {
                        found = entry;
                    }
                }
            }
            return found == null ? null : _object(_read(file, found.path), type);
        });
    }

    public HashMap<String, String> getAllObjectsAndIDs(Class<?> type) {
        // A null result from _withFile becomes an empty map, so callers can iterate without
        // checking.
        HashMap<String, String> map = _withFile(file -> getAllObjectsAndIDs(file, type));
        return map != null ? map : new HashMap<>();
    }

    /** Every stored WITSML log of the project: UID -> key of getAllObjectsAndIDs2. */
    public HashMap<String, String> getAllObjectsAndIDs(H5File file, Class<?> type) {
        HashMap<String, String> map = new HashMap<>();
        // Inverts the path -> UID map. When two paths share a UID, the one iterated last wins, and
        // HashMap order does not say which.
        for (Map.Entry<String, String> entry : getAllObjectsAndIDs2(file, type).entrySet()) {
            map.put(entry.getValue(), entry.getKey());
        }
        return map;
    }

    /**
     * Every stored WITSML log of the project: "/&lt;project&gt;/Wells/&lt;wellUID&gt;/Wellbores/&lt;wellboreID&gt;/Logs/&lt;log&gt;"
     * (the store path in the log dialogs' spelling, which they rebuild from a tree selection) -> UID.
     */
    public HashMap<String, String> getAllObjectsAndIDs2(H5File file, Class<?> type) {
        HashMap<String, String> map = new HashMap<>();
        String projectName = _projectName(file);
        for (String[] wb : _wellbores(file, projectName)) {
            String logs = _logsPath(projectName, wb[0], wb[1]);
            for (PB_Log_IO_Manager.Entry entry : _logIO()._allEntries(file, projectName, wb[0], wb[1])) {
                // Only log entries with a UID are listed. The part of the entry path after the
                // wellbore's logs path is appended to the rebuilt prefix, e.g. a suffix "/GR"
                // gives "/P/Wells/W1/Wellbores/WB1/Logs/GR".
                if (entry.log && entry.uid != null) {
                    map.put("/" + projectName + "/Wells/" + wb[0] + "/Wellbores/" + wb[1] + "/Logs" + entry.path.substring(logs.length()), entry.uid);
                }
            }
        }
        return map;
    }

    // ---- logs by type, composite and NCT logs

    private static boolean _isType(DataSeries series, String type) {
        UOM x = series.getXunits();
        // Matches the value units' category or type, ignoring case; a series without value units,
        // or a null type, never matches.
        return x != null && type != null && (type.equalsIgnoreCase(x.getCategory()) || type.equalsIgnoreCase(x.getType()));
    }

    /** The imported logs of the wellbore whose unit category or type is type. */
    public ArrayList<DataSeries> getLogsForType(PetraBytes_Project project, String wellID, String wellboreID, String type) {
        // Values come out in the map's unspecified order, not in stored order.
        return new ArrayList<>(getLogsForTypeWithID2(project, wellID, wellboreID, type).values());
    }

    public HashMap<String, DataSeries> getLogsForTypeWithID2(PetraBytes_Project project, String wellID, String wellboreID, String type) {
        HashMap<String, DataSeries> map = _withFile(file -> getLogsForTypeWithID2(file, project, wellID, wellboreID, type));
        return map != null ? map : new HashMap<>();
    }

    /** The imported logs of the wellbore whose unit category or type is type: UID -> series. */
    public HashMap<String, DataSeries> getLogsForTypeWithID2(H5File file, PetraBytes_Project project, String wellID, String wellboreID, String type) {
        HashMap<String, DataSeries> map = new HashMap<>();
        String projectName = project.getProject_Properties().getProjectName();
        // The store path root is the project's name, not the store's first group as in the
        // project-wide lookups.
        for (PB_Log_IO_Manager.Entry entry : _logIO()._logs(file, projectName, wellID, wellboreID)) {
            DataSeries series = _series(file, entry.path, entry.name, wellID, wellboreID);
            if (series != null && _isType(series, type)) {
                // The entry's UID replaces the log's own UID set during conversion, so the map key
                // and logID agree. Entries sharing a UID overwrite each other.
                series.setLogID(entry.uid);
                map.put(entry.uid, series);
            }
        }
        return map;
    }

    private DataSeries _series(H5File file, String path, String key, String wellID, String wellboreID) {
        Object log = _object(_read(file, path), ObjLog.class);
        if (!(log instanceof ObjLog)) {
            return null;
        }
        DataSeries series = getSeriesFromObjLog(key, (ObjLog) log);
        // The IDs of the wellbore searched replace any uidWell and uidWellbore copied from the
        // log.
        series.setWellID(wellID);
        series.setWellboreID(wellboreID);
        return series;
    }

    private static String _compositePath(String projectName, String wellID, String wellboreID, String type) {
        return _logsPath(projectName, wellID, wellboreID) + "/Special/" + _compositeName(type);
    }

    /** The composite's dataset name: the sonic composite, stored as type "sonic", is read as "slowness". */
    private static String _compositeName(String type) {
        // "slowness" and "sonic", in any case, give the same name, both built from "sonic"; any
        // other type is passed to _datasetName unchanged.
        return "Composite_" + _datasetName("slowness".equalsIgnoreCase(type) ? "sonic" : type);
    }

    /** The stored composite log of a type (compositor output), or null. */
    public DataSeries getCompositorLog(PetraBytes_Project project, String wellID, String wellboreID, String type) {
        return _withFile(file -> getCompositorLog(file, project, wellID, wellboreID, type));
    }

    public DataSeries getCompositorLog(H5File file, PetraBytes_Project project, String wellID, String wellboreID, String type) {
        String path = _compositePath(project.getProject_Properties().getProjectName(), wellID, wellboreID, type);
        PB_Log_IO_Manager.Entry entry = _logIO()._entry(file, path);
        // Only entries marked as a log are parsed; anything else at the path gives null.
        if (!entry.log) {
            return null;
        }
        DataSeries series = _series(file, path, entry.name, wellID, wellboreID);
        if (series != null && entry.uid != null) {
            series.setLogID(entry.uid);
        }
        return series;
    }

    /** Fills target with the stored composite log of a type; leaves it empty when there is none. */
    public void getCompositorLog(DataSeries target, PetraBytes_Project project, String wellID, String wellboreID, String type) {
        // _withFile needs a result, so the callback returns null.
        _withFile(file -> {
            getCompositorLog(file, target, project, wellID, wellboreID, type);
            return null;
        });
    }

    public void getCompositorLog(H5File file, DataSeries target, PetraBytes_Project project, String wellID, String wellboreID, String type) {
        String path = _compositePath(project.getProject_Properties().getProjectName(), wellID, wellboreID, type);
        Object log = _object(_read(file, path), ObjLog.class);
        if (log instanceof ObjLog) {
            getSeriesFromObjLog(target, (ObjLog) log);
        } else {
            // Cleared so a target reused across wellbores keeps no earlier composite.
            target.clear();
        }
    }

    /** Stores a composite log of a type under the wellbore (of the active well holding it). */
    public void addCompositorLogToHDF(PetraBytes_Project project, String wellboreID, String type, String unused, DataSeries series, String dataID, String dataType) {
        // Stored under the same Special/Composite_ name that _compositePath builds for
        // getCompositorLog.
        _storeSeries(project, wellboreID, "Special/" + _compositeName(type), series, dataID, dataType);
    }

    /** Stores an NCT (normal compaction trend) log of a type under the wellbore. */
    public void addNCTLogToHDF(PetraBytes_Project project, String wellboreID, String type, DataSeries series, String dataID) {
        // NCT logs always carry this fixed dataType, and their name is built from the type through
        // _datasetName.
        _storeSeries(project, wellboreID, "Special/NCT_" + _datasetName(type), series, dataID, "xkria.nct");
    }

    private void _storeSeries(PetraBytes_Project project, String wellboreID, String relativePath, DataSeries series, String dataID, String dataType) {
        String projectName = project.getProject_Properties().getProjectName();
        String wellID = _wellOf(project, wellboreID);
        // Without a well holding the wellbore, only a warning is logged and nothing is stored.
        if (wellID == null) {
            LOG.log(Level.WARNING, "No well holds wellbore {0}", wellboreID);
            return;
        }
        // Store attributes let entries be found by dataID and dataType and keep the unit
        // categories next to the XML.
        Properties attributes = new Properties();
        attributes.setProperty("name", String.valueOf(series.getKey()));
        if (dataID != null) {
            attributes.setProperty("dataID", dataID);
        }
        if (dataType != null) {
            attributes.setProperty("dataType", dataType);
        }
        attributes.setProperty("objectClass", ObjLog.class.getName());
        if (series.getXunits() != null && series.getXunits().getCategory() != null) {
            attributes.setProperty("xUnitCategory", series.getXunits().getCategory());
        }
        if (series.getYunits() != null && series.getYunits().getCategory() != null) {
            attributes.setProperty("yUnitCategory", series.getYunits().getCategory());
        }
        // The XML is wrapped by _document with the same "logs" and "log" names that _object passes
        // to _fragment when reading.
        _logIO()._store(projectName, wellID, wellboreID, relativePath, _document(_getObjLog(series).xmlText(), "logs", "log"), attributes);
    }

    /** UID of the well holding the wellbore: the active well if it does, else the first that does. */
    private String _wellOf(PetraBytes_Project project, String wellboreID) {
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager wellbores = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        List<String> wellIDs = new ArrayList<>();
        // The active well goes first, so it wins when several wells hold a wellbore with that ID.
        // It is checked again in the loop over all wells, and each check asks the store for that
        // well's wellbore list.
        if (project.getActiveWell() != null) {
            wellIDs.add(project.getActiveWell().getUid());
        }
        for (ObjWell well : project.getWells().getWellArray()) {
            wellIDs.add(well.getUid());
        }
        for (String wellID : wellIDs) {
            if (wellbores.getWellboreNodesList(hdfFilePath, projectName, wellID).contains(wellboreID)) {
                return wellID;
            }
        }
        return null;
    }
}
