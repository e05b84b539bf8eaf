package com.prinonex.dataorg;

import java.io.Serializable;

/**
 * One survey station: measured depth, inclination and azimuth (degrees) and the position derived
 * from them (TVD, north and east offsets, in the unit of the measured depth), plus the dogleg of
 * the course ending at this station (degrees).
 */
public class WellSurveyPoint implements Serializable {

    private static final long serialVersionUID = 1L;
    private double md;
    private double inclination;
    private double azimuth;
    private double tvd;
    private double north;
    private double east;
    private double dogleg;

    public WellSurveyPoint() {
    }

    public double getMd() {
        return md;
    }

    public void setMd(double md) {
        this.md = md;
    }

    public double getInclination() {
        return inclination;
    }

    public void setInclination(double inclination) {
        this.inclination = inclination;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public double getTvd() {
        return tvd;
    }

    public void setTvd(double tvd) {
        this.tvd = tvd;
    }

    public double getNorth() {
        return north;
    }

    public void setNorth(double north) {
        this.north = north;
    }

    public double getEast() {
        return east;
    }

    public void setEast(double east) {
        this.east = east;
    }

    public double getDogleg() {
        return dogleg;
    }

    public void setDogleg(double dogleg) {
        this.dogleg = dogleg;
    }
}
