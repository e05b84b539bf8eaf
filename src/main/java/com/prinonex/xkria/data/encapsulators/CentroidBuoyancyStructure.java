/*
 * Describes one named formation: paired MD and TVD values for a wellbore start and stop, a
 * structure top and base, and a centroid, plus a centroid pressure, centroid EMW, water density,
 * an overwrite flag and a list of fluid zones. Every numeric field starts as NaN, so an unset
 * value reads as NaN rather than zero, and any arithmetic on it stays NaN. Instances sort by
 * structure top MD. CBStructureEncapsulator finds and removes them by the name held here.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class CentroidBuoyancyStructure implements Comparable<CentroidBuoyancyStructure>
{
    /**
     * The default name means a new entry never has a null name. Several entries left unnamed all
     * share this name, though, and the name lookup in CBStructureEncapsulator returns only the
     * first.
     */
    private String _name = "Formation";
    /**
     * NaN marks "not set". Callers test it with Double.isNaN, because NaN == NaN is false.
     */
    private double _wellboreStartMD = Double.NaN;
    private double _wellboreStartTVD = Double.NaN;
    private double _wellboreStopMD = Double.NaN;
    private double _wellboreStopTVD = Double.NaN;
    private double _structureTopMD = Double.NaN;
    private double _structureTopTVD = Double.NaN;
    private double _structureBaseMD = Double.NaN;
    private double _structureBaseTVD = Double.NaN;
    private double _centroidMD = Double.NaN;
    private double _centroidTVD = Double.NaN;
    private double _centroidPressure = Double.NaN;
    private double _centroidEMW = Double.NaN;
    private double _waterDensity = Double.NaN;
    
    /**
     * This flag is only stored here; nothing in this class reads it.
     */
    private boolean overwriteCentroid = false;
    
    /**
     * Each zone is written as a FluidZoneList element. The constructor starts the list empty, so
     * getFluidZones is non-null unless setFluidZones is given null.
     */
    @XmlElement(name = "FluidZoneList", type=FluidZone.class)
    private List<FluidZone> _fluidZones;
    
    public CentroidBuoyancyStructure() 
    {
        _fluidZones = new ArrayList<>();
    }

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public double getWellboreStartMD() {
        return _wellboreStartMD;
    }

    public void setWellboreStartMD(double _wellboreStartMD) {
        this._wellboreStartMD = _wellboreStartMD;
    }

    public double getWellboreStartTVD() {
        return _wellboreStartTVD;
    }

    public void setWellboreStartTVD(double _wellboreStartTVD) {
        this._wellboreStartTVD = _wellboreStartTVD;
    }

    public double getWellboreStopMD() {
        return _wellboreStopMD;
    }

    public void setWellboreStopMD(double _wellboreStopMD) {
        this._wellboreStopMD = _wellboreStopMD;
    }

    public double getWellboreStopTVD() {
        return _wellboreStopTVD;
    }

    public void setWellboreStopTVD(double _wellboreStopTVD) {
        this._wellboreStopTVD = _wellboreStopTVD;
    }

    public double getStructureTopMD() {
        return _structureTopMD;
    }

    public void setStructureTopMD(double _structureTopMD) {
        this._structureTopMD = _structureTopMD;
    }

    public double getStructureTopTVD() {
        return _structureTopTVD;
    }

    public void setStructureTopTVD(double _structureTopTVD) {
        this._structureTopTVD = _structureTopTVD;
    }

    public double getStructureBaseMD() {
        return _structureBaseMD;
    }

    public void setStructureBaseMD(double _structureBaseMD) {
        this._structureBaseMD = _structureBaseMD;
    }

    public double getStructureBaseTVD() {
        return _structureBaseTVD;
    }

    public void setStructureBaseTVD(double _structureBaseTVD) {
        this._structureBaseTVD = _structureBaseTVD;
    }

    public double getCentroidMD() {
        return _centroidMD;
    }

    public void setCentroidMD(double _centroidMD) {
        this._centroidMD = _centroidMD;
    }

    public double getCentroidTVD() {
        return _centroidTVD;
    }

    public void setCentroidTVD(double _centroidTVD) {
        this._centroidTVD = _centroidTVD;
    }

    public double getCentroidPressure() {
        return _centroidPressure;
    }

    public void setCentroidPressure(double _centroidPressure) {
        this._centroidPressure = _centroidPressure;
    }

    public double getCentroidEMW() {
        return _centroidEMW;
    }

    public void setCentroidEMW(double _centroidEMW) {
        this._centroidEMW = _centroidEMW;
    }

    public double getWaterDensity() {
        return _waterDensity;
    }

    public void setWaterDensity(double _waterDensity) {
        this._waterDensity = _waterDensity;
    }
    public boolean isOverwriteCentroid() {
        return overwriteCentroid;
    }

    public void setOverwriteCentroid(boolean overwriteCentroid) {
        this.overwriteCentroid = overwriteCentroid;
    }
    public List<FluidZone> getFluidZones() {
        return _fluidZones;
    }

    /**
     * The list passed in is kept as is, so later changes the caller makes to it show up here.
     */
    public void setFluidZones(List<FluidZone> _fluidZones) {
        this._fluidZones = _fluidZones;
    }

    /**
     * Double.compare orders by structure top MD, lowest first, and ranks NaN above every number.
     * For example, tops 1200, NaN and 900 sort as 900, 1200, NaN, so entries without a top MD go
     * last. Equal tops compare as 0 even when the names differ, and equals is still the identity
     * test inherited from Object.
     */
    @Override
    public int compareTo(CentroidBuoyancyStructure o) {
        return Double.compare(this._structureTopMD, o.getStructureTopMD());
    }
    
    
}
