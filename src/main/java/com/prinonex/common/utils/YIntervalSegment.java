/*
 * Holds one composite depth interval as a JAXB bean: the parent log id plus the start and stop
 * depth. Getter/setter pairs let the XML binding write and rebuild it.
 */
package com.prinonex.common.utils;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One depth interval [startY, stopY] of a composite, taken from a parent log.
 */
@XmlRootElement
public class YIntervalSegment {

    private String parentLogId;
    private double startY;
    private double stopY;

    /**
     * JAXB creates the object through this no-argument constructor and then fills it with the
     * setters.
     */
    public YIntervalSegment() {
    }

    public YIntervalSegment(String parentLogId, double startY, double stopY) {
        this.parentLogId = parentLogId;
        this.startY = startY;
        this.stopY = stopY;
    }

    public String getParentLogId() {
        return parentLogId;
    }

    public void setParentLogId(String parentLogId) {
        this.parentLogId = parentLogId;
    }

    public double getStartY() {
        return startY;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    public double getStopY() {
        return stopY;
    }

    public void setStopY(double stopY) {
        this.stopY = stopY;
    }
}
