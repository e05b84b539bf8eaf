/*
 * Finds the info text for a depth. It reads the node's JSON document from the active project's
 * HDF5 file, picks the row whose key parses to that depth, and joins that row's entries into
 * lines. Each call to annotate opens and closes the file anew, so nothing is kept between calls.
 * It relies on getHdfPath and getId having been set, as the tree loader does.
 */
package com.prinonex.petrabytes.ui.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A project tree node of an info item: a JSON document in the project file
 * ({"value":[{"key":"&lt;depth&gt;","value":[{"key":..,"value":..},..]},..]}, a row key may end in
 * "_&lt;depth&gt;").
 */
public class PBIdentifiableInfoNode extends PBIdentifiableNode {

    /**
     * Depths within a millionth of a unit count as equal, so a key read from text such as "1523.5"
     * still matches a depth computed as 1523.4999999.
     */
    private static final double DEPTH_TOLERANCE = 1e-6;

    public PBIdentifiableInfoNode(String name) {
        super(name);
    }

    /**
     * @return the entries of the row at the depth as "key: value" lines, "" if there is none
     */
    public String annotate(double depth) {
        JSONObject document = _readDocument();
        if (document == null || !document.has("value")) {
            return "";
        }
        JSONArray rows = document.getJSONArray("value");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String key = row.optString("key", "");
            // Takes the text after the last underscore, or the whole key when it has none:
            // "top_1523.5" gives "1523.5", and "1523.5" stays as it is.
            String number = key.substring(key.lastIndexOf('_') + 1);
            double rowDepth;
            try {
                rowDepth = Double.parseDouble(number);
            } catch (NumberFormatException e) {
                // Rows whose key ends in no number are skipped rather than treated as an error.
                continue;
            }
            if (Math.abs(rowDepth - depth) > DEPTH_TOLERANCE) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            JSONArray entries = row.optJSONArray("value");
            for (int j = 0; entries != null && j < entries.length(); j++) {
                JSONObject entry = entries.getJSONObject(j);
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(entry.optString("key")).append(": ").append(entry.optString("value"));
            }
            // The first matching row wins, and later rows at the same depth are ignored; a match
            // with no entries gives "".
            return text.toString();
        }
        return "";
    }

    private JSONObject _readDocument() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        H5File file = new H5File(project.getProject_Properties().getHDFFilePath(), FileFormat.READ);
        try {
            file.open();
            Object dataset = file.get(getHdfPath() + "/" + getId());
            if (dataset instanceof H5ScalarDS) {
                // The document is held as the first element of the dataset's string array.
                return new JSONObject(((String[]) ((H5ScalarDS) dataset).read())[0]);
            }
        } catch (Exception e) {
            // Read failures are logged and give null, which annotate turns into "".
            System.err.println("Cannot read info node " + getId() + ": " + e.getMessage());
        } finally {
            try {
                file.close();
            } catch (Exception e) {
                // nothing held open
            }
        }
        return null;
    }
}
