/*
 * JAXB root element holding two depths, seabed and normally pressured zone, each given as MD and
 * TVD, plus a unit string. No access type is set, so JAXB maps the public getter and setter pairs
 * to elements.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NormallyPressuedZoneSettings {
    private double seabedMD;
    private double seabedTVD;
    private double normallyPZMD;
    private double normallyPZTVD;
    /**
     * The four depths are stored without conversion, and this text is kept beside them exactly as
     * given.
     */
    private String unitString;

    public double getSeabedMD() {
        return seabedMD;
    }

    public void setSeabedMD(double seabedMD) {
        this.seabedMD = seabedMD;
    }

    public double getSeabedTVD() {
        return seabedTVD;
    }

    public void setSeabedTVD(double seabedTVD) {
        this.seabedTVD = seabedTVD;
    }

    public double getNormallyPZMD() {
        return normallyPZMD;
    }

    public void setNormallyPZMD(double normallyPZMD) {
        this.normallyPZMD = normallyPZMD;
    }

    public double getNormallyPZTVD() {
        return normallyPZTVD;
    }

    public void setNormallyPZTVD(double normallyPZTVD) {
        this.normallyPZTVD = normallyPZTVD;
    }

    public String getUnitString() {
        return unitString;
    }

    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }
    
}
