/*
 * Holds the saved state of one master panel view: nested sub-view settings keyed by string, a list
 * of chart panel settings, a well design display flag, a data filter, a value range and a mode
 * flag. JAXB turns instances into XML and back through the public getter and setter pairs, and
 * XKria_View_Manager stores that XML per view. The getters return the live collections, so callers
 * change this state in place rather than through copies.
 */
package com.prinonex.xkria.views;

import com.prinonex.data.DataFilterEncapsulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB-serializable settings of a master panel view.
 */
@XmlRootElement
public class XKria_MasterPanel_Settings {



    /**
     * Each value is a complete settings object, so views can nest to any depth. XKria_View_Manager
     * passes hasSubView as true only when this map is non-null and non-empty.
     */
    private HashMap<String,XKria_MasterPanel_Settings> subViewMap=new HashMap<String, XKria_MasterPanel_Settings>();
    private List<XKria_ChartPanel_Settings> chartPanelSettingList=new ArrayList<XKria_ChartPanel_Settings>();
    /**
     * Starts as true, so a freshly created view shows the well design until a setter turns it off.
     */
    private boolean wellDesignDisplayed=true;
    /**
     * Starts null, unlike the two collections, which start empty.
     */
    private DataFilterEncapsulator dataFilterEncapsulator;

    private double rangeMin=0.0d;
    /**
     * NaN is unequal to every value, itself included, so a caller must use Double.isNaN to tell
     * that no upper bound has been set.
     */
    private double rangeMax=Double.NaN;

    private  boolean tvdMode=false;

    public boolean isTvdMode() {
        return tvdMode;
    }

    public void setTvdMode(boolean tvdMode) {
        this.tvdMode = tvdMode;
    }

    public double getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(double rangeMin) {
        this.rangeMin = rangeMin;
    }

    public double getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(double rangeMax) {
        this.rangeMax = rangeMax;
    }


    public HashMap<String, XKria_MasterPanel_Settings> getSubViewMap() {
        return subViewMap;
    }

    public void setSubViewMap(HashMap<String, XKria_MasterPanel_Settings> subViewMap) {
        this.subViewMap = subViewMap;
    }

    public boolean isWellDesignDisplayed() {
        return wellDesignDisplayed;
    }

    public void setWellDesignDisplayed(boolean wellDesignDisplayed) {
        this.wellDesignDisplayed = wellDesignDisplayed;
    }

    public List<XKria_ChartPanel_Settings> getChartPanelSettingList() {
        return chartPanelSettingList;
    }

    public void setChartPanelSettingList(List<XKria_ChartPanel_Settings> chartPanelSettingList) {
        this.chartPanelSettingList = chartPanelSettingList;
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }




}
