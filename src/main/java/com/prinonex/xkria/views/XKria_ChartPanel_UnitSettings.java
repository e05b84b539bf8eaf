/*
 * Maps string keys to unit strings for one dataset index and log key. Unlike the colour and stroke
 * settings, no constructor creates its map, so getUnitMap returns null until setUnitMap is called.
 */
package com.prinonex.xkria.views;

import java.util.HashMap;

public class XKria_ChartPanel_UnitSettings {

    private Integer datasetIndex;
    private HashMap<String, String> unitMap;
    private String logKey;

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public Integer getDatasetIndex() {
        return datasetIndex;
    }

    public void setDatasetIndex(Integer datasetIndex) {
        this.datasetIndex = datasetIndex;
    }

    public HashMap<String, String> getUnitMap() {
        return unitMap;
    }

    public void setUnitMap(HashMap<String, String> unitMap) {
        this.unitMap = unitMap;
    }
}
