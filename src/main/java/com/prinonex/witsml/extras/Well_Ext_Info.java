package com.prinonex.witsml.extras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Well data that WITSML obj_well does not hold: location (Onshore/Offshore), air gap, water depth
 * and water density, each value as text with its unit symbol. Stored per well as
 * {@code <wellExtInfo>} XML.
 */
@XmlRootElement(name = "wellExtInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class Well_Ext_Info {

    private String location;
    private String airGap;
    private String airGapUnit;
    private String waterDepth;
    private String waterDepthUnit;
    private String waterDensity;
    private String waterDensityUnit;

    /** "Onshore" or "Offshore" (compared without regard to case). */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAirGap() {
        return airGap;
    }

    public void setAirGap(String airGap) {
        this.airGap = airGap;
    }

    public String getAirGapUnit() {
        return airGapUnit;
    }

    public void setAirGapUnit(String airGapUnit) {
        this.airGapUnit = airGapUnit;
    }

    public String getWaterDepth() {
        return waterDepth;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
    }

    public String getWaterDepthUnit() {
        return waterDepthUnit;
    }

    public void setWaterDepthUnit(String waterDepthUnit) {
        this.waterDepthUnit = waterDepthUnit;
    }

    public String getWaterDensity() {
        return waterDensity;
    }

    public void setWaterDensity(String waterDensity) {
        this.waterDensity = waterDensity;
    }

    public String getWaterDensityUnit() {
        return waterDensityUnit;
    }

    public void setWaterDensityUnit(String waterDensityUnit) {
        this.waterDensityUnit = waterDensityUnit;
    }
}
