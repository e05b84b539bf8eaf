package com.prinonex.witsml.extras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Extra data of one tubular component, matched by id to the uid of a WITSML tubularComponent:
 * type ("Open Hole", "Casing", ...), top and bottom depth and hole depth in ft, hole size in mm.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Tubing_Component_Ext_Info {

    @XmlAttribute
    private String id;
    private String tubularsType;
    private double top;
    private double bottom;
    private double holeSize;
    private double holeMD;

    public String getId() {
        return id;
    }

    public String getTubularsType() {
        return tubularsType;
    }

    public double getTop() {
        return top;
    }

    public double getBottom() {
        return bottom;
    }

    public double getHoleSize() {
        return holeSize;
    }

    public double getHoleMD() {
        return holeMD;
    }
}
