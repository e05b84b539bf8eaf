/*
 * Holds, for one dataset index and log key, two Integer-to-Integer maps of colour and
 * colour-transparency values. The constructor creates both maps empty, so they stay non-null until
 * a setter replaces them, and the getters return the live maps. XKria_ChartPanel_Settings keeps a
 * list of these.
 */
package com.prinonex.xkria.views;

import java.util.HashMap;

public class XKria_ChartPanel_ColorSettings {

    /**
     * Boxed, so null until setDatasetIndex is called.
     */
    private Integer datasetIndex;
    private HashMap<Integer, Integer> colorMap;
    private HashMap<Integer, Integer> colorTransparencyMap;
    private String logKey;

    public XKria_ChartPanel_ColorSettings() {
        colorMap = new HashMap<Integer, Integer>();
        colorTransparencyMap = new HashMap<Integer, Integer>();
    }

    public HashMap<Integer, Integer> getColorTransparencyMap() {
        return colorTransparencyMap;
    }

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public void setColorTransparencyMap(HashMap<Integer, Integer> colorTransparencyMap) {
        this.colorTransparencyMap = colorTransparencyMap;
    }

    public HashMap<Integer, Integer> getColorMap() {
        return colorMap;
    }

    public void setColorMap(HashMap<Integer, Integer> colorMap) {
        this.colorMap = colorMap;
    }

    public Integer getDatasetIndex() {
        return datasetIndex;
    }

    public void setDatasetIndex(Integer datasetIndex) {
        this.datasetIndex = datasetIndex;
    }
}
