/*
 * Keeps, per key, a JSON array of depth intervals, each with startDepth, endDepth, depthShift and
 * an optional uom, and shifts a depth by the first interval that contains it. setJsonDepthShift
 * stores or removes a key's array, and getCoreShift converts each entry's bounds and shift from
 * the entry's unit into the caller's unit before testing. A depth comes back unchanged for an
 * unknown key, an empty array or no matching interval. One shared instance comes from getInstance,
 * and clear drops every key.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.unitsystem.UOM;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreDepthUtil {

    private static JSONArray jsonDepthShift;
    private static CoreDepthUtil _singleton = null;
    private Map<String, JSONArray> depthShiftMap = new HashMap<String, JSONArray>();

    private CoreDepthUtil() {
       
    }

    public void clear() {      
        this.depthShiftMap.clear();
    }

    public static CoreDepthUtil getInstance() {
        if (_singleton == null) {
            _singleton = new CoreDepthUtil();
        }
        return _singleton;
    }

    public double getCoreShift(String keyID, double depth, UOM lengthUom) {
        return _getDepthShift(keyID, depth, lengthUom.getCurrentUnitSymbol());
    }

    public double getCoreShift(String keyID, double depth, String unit) {
        return _getDepthShift(keyID, depth, unit);
    }

    /**
     * Entries are checked in array order, so when intervals overlap the first one that contains
     * the depth wins. Values are read through toString, so numbers and numeric strings both parse;
     * any other text throws NumberFormatException.
     */
    private double _getDepthShift(String keyID, double depth, String unit) throws JSONException, NumberFormatException {
        JSONArray jSONArray = this.depthShiftMap.get(keyID);
        if (jSONArray != null) {
            int length = jSONArray.length();
            if (length == 0) {
                return depth;
            }
            UOM uom = new UOM();
            for (int i = 0; i < length; i++) {
                JSONObject depthShift = jSONArray.getJSONObject(i);
                String strStartDepth = depthShift.get("startDepth").toString();
                String strEndDepth = depthShift.get("endDepth").toString();
                String strDepthShift = depthShift.get("depthShift").toString();
                String strUom = null;
                if (depthShift.has("uom")) {
                    strUom = depthShift.get("uom").toString();
                } else {
                    strUom = "ft"; // if no UOM is specified, the default uom is ft.
                }
                double startDepth = Double.parseDouble(strStartDepth);
                double endDepth = Double.parseDouble(strEndDepth);
                double shift = Double.parseDouble(strDepthShift);
                startDepth = uom.convert(startDepth, strUom, unit);
                endDepth = uom.convert(endDepth, strUom, unit);
                shift = uom.convert(shift, strUom, unit);
                // The interval is half-open: with startDepth 100, endDepth 200 and depthShift 5
                // all in ft, a depth of 150 ft gives 155, while 200 ft matches nothing here and
                // falls through.
                if (depth >= startDepth && depth < endDepth) {
                    return depth + shift;
                }
            }
        }
        return depth;
    }

    /**
     * A null array only removes the key's entry; a non-null one replaces any earlier array for
     * that key.
     */
    public void setJsonDepthShift(String keyID, JSONArray jsonDepthShift) {
        JSONArray jSONArray = this.depthShiftMap.get(keyID);
        if (jSONArray != null) {
            this.depthShiftMap.remove(keyID);
            if (jsonDepthShift != null) {
                this.depthShiftMap.put(keyID, jsonDepthShift);
            }
        } else {
            if (jsonDepthShift != null) {
                this.depthShiftMap.put(keyID, jsonDepthShift);
            }
        }
    }
}
