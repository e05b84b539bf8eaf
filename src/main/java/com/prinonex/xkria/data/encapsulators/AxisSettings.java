/*
 * Holds the settings for one chart axis as a JAXB root element: a label, tick units, numeric lower
 * and upper bounds, lower and upper time stamps kept as strings, an inversion flag, an axis type
 * string and an interval. Every field is a boxed type, so an unset value stays null rather than
 * zero or false. Callers that unbox getTickUnits, getLowerbound or getIsInverted must check for
 * null first.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * With no XmlAccessorType, JAXB uses its default access, so the public getter and setter pairs
 * define the XML properties, and getIsInverted/setIsInverted appear as isInverted.
 */
@XmlRootElement
public class AxisSettings {
    private String axisLabel;
    private Integer tickUnits;
    private Double lowerbound;
    /**
     * Time stamps are stored as text with no parsing here, so their format is whatever the caller
     * supplies.
     */
    private String lowerTimeStamp;
    private String upperTimeStamp;
    private Double upperbound;
    private Boolean isInverted;
    private String axisType;
    /**
     * Like the other fields, interval stays null until it is set.
     */
    private Integer interval;

    public AxisSettings() {
    }

    public String getAxisLabel() {
        return axisLabel;
    }

    public void setAxisLabel(String axisLabel) {
        this.axisLabel = axisLabel;
    }

    public Integer getTickUnits() {
        return tickUnits;
    }

    public void setTickUnits(Integer tickUnits) {
        this.tickUnits = tickUnits;
    }

    public Double getLowerbound() {
        return lowerbound;
    }

    public void setLowerbound(Double lowerbound) {
        this.lowerbound = lowerbound;
    }

    public Double getUpperbound() {
        return upperbound;
    }

    public void setUpperbound(Double upperbound) {
        this.upperbound = upperbound;
    }

    public Boolean getIsInverted() {
        return isInverted;
    }

    public void setIsInverted(Boolean isInverted) {
        this.isInverted = isInverted;
    }

    public String getAxisType() {
        return axisType;
    }

    public void setAxisType(String axisType) {
        this.axisType = axisType;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public String getLowerTimeStamp() {
        return lowerTimeStamp;
    }

    public void setLowerTimeStamp(String lowerTimeStamp) {
        this.lowerTimeStamp = lowerTimeStamp;
    }

    public String getUpperTimeStamp() {
        return upperTimeStamp;
    }

    public void setUpperTimeStamp(String upperTimeStamp) {
        this.upperTimeStamp = upperTimeStamp;
    }
    
}
