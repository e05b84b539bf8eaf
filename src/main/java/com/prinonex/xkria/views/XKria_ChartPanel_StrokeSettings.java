/*
 * Groups per-series drawing options for one render index and log key: a stroke, a shape and a
 * show-line flag, each in its own map keyed by series string. The constructor creates all three
 * maps empty; setters replace them whole and getters return the live maps.
 * XKria_ChartPanel_Settings holds a list of these, which its copy constructor shares with the
 * source.
 */
package com.prinonex.xkria.views;

import com.prinonex.common.ui.util.XKria_Shape;

import java.util.HashMap;

public class XKria_ChartPanel_StrokeSettings {

    /**
     * Boxed, so null until setRenderIndex is called.
     */
    private Integer renderIndex;
    private HashMap<String, XKria_Stroke> seriesStrokeMap;
    private HashMap<String, XKria_Shape> seriesShapeMap;
    private HashMap<String, Boolean> seriesShowLineMap;
    private String logKey;

    /**
     * Starting with empty maps lets callers put entries straight away without a null check.
     */
    public XKria_ChartPanel_StrokeSettings() {
        seriesStrokeMap = new HashMap<String, XKria_Stroke>();
        seriesShapeMap = new HashMap<String, XKria_Shape>();
        seriesShowLineMap = new HashMap<String, Boolean>();

    }

    public Integer getRenderIndex() {
        return renderIndex;
    }

    public void setRenderIndex(Integer renderIndex) {
        this.renderIndex = renderIndex;
    }

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public HashMap<String, Boolean> getSeriesShowLineMap() {
        return seriesShowLineMap;
    }

    public void setSeriesShowLineMap(HashMap<String, Boolean> seriesShowLineMap) {
        this.seriesShowLineMap = seriesShowLineMap;
    }

    public HashMap<String, XKria_Stroke> getSeriesStrokeMap() {
        return seriesStrokeMap;
    }

    public void setSeriesStrokeMap(HashMap<String, XKria_Stroke> seriesStrokeMap) {
        this.seriesStrokeMap = seriesStrokeMap;
    }

    public HashMap<String, XKria_Shape> getSeriesShapeMap() {
        return seriesShapeMap;
    }

    public void setSeriesShapeMap(HashMap<String, XKria_Shape> seriesShapeMap) {
        this.seriesShapeMap = seriesShapeMap;
    }
}
