package com.prinonex.interfaces;

/**
 * A renderer or annotation drawing in the current units, datum and MD/TVD mode of its well.
 */
public interface DynamicUnitRendererInterface {

    public String getCurrentSeriesUnit(int series);

    public void setCurrentSeriesUnit(int series, String unit);

    public void setCurrentYUnit(String currentDepthUnit);

    public int getDatum();

    public void setDatum(int datum);

    /**
     * @return WellAttributes.MD_MODE or WellAttributes.TVD_MODE
     */
    public int getRendererMode();

    public void setRendererMode(int rendererMode);

    public String getWellLocation();

    /**
     * Reloads well path, air gap and water depth of the renderer's well.
     */
    public void updateSurvey();

    public double getAirGapMeters();

    public double getWaterdepthMeters();
}
