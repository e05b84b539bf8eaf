package com.prinonex.petrabytes.dataorg;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared cache of the series loaded or computed for the project, keyed by log UID, well and
 * wellbore. Cached series are global (no single chart clears them); charts show them through
 * ReferenceDataSeries. Used only when useReferenceData() is on (system property
 * "reference.data", off by default).
 */
public class PB_DataSeriesRegistry {

    private static PB_DataSeriesRegistry singleton;
    private final Map<String, DataSeries> cache = new HashMap<String, DataSeries>();

    private PB_DataSeriesRegistry() {
    }

    public static synchronized PB_DataSeriesRegistry getInstance() {
        if (singleton == null) {
            singleton = new PB_DataSeriesRegistry();
        }
        return singleton;
    }

    public static boolean useReferenceData() {
        return Boolean.parseBoolean(System.getProperty("reference.data", "false"));
    }

    /** The cached series, or null. */
    public synchronized DataSeries getDataSeries(String logID, String wellID, String wellboreID) {
        return cache.get(_key(logID, wellID, wellboreID));
    }

    /**
     * Caches series under the ids (a null series drops the entry) and marks it global; ids the
     * series lacks are taken from the key.
     */
    public synchronized void addDataSeriesTOCache(DataSeries series, String logID, String wellID, String wellboreID) {
        String key = _key(logID, wellID, wellboreID);
        DataSeries old = series == null ? cache.remove(key) : cache.put(key, series);
        if (old != null && old != series && !cache.containsValue(old)) {
            old.setGlobalSeries(false);
        }
        if (series == null) {
            return;
        }
        series.setGlobalSeries(true);
        if (series.getLogID() == null) {
            series.setLogID(logID);
        }
        if (series.getWellID() == null) {
            series.setWellID(wellID);
        }
        if (series.getWellboreID() == null) {
            series.setWellboreID(wellboreID);
        }
    }

    /** A new stand-in for original, with its key, ids and display settings. */
    public ReferenceDataSeries getReferenceDataSeries(DataSeries original) {
        ReferenceDataSeries ref = new ReferenceDataSeries(new WeakReference<DataSeries>(original), original.getKey());
        ref.setLogID(original.getLogID());
        ref.setWellID(original.getWellID());
        ref.setWellboreID(original.getWellboreID());
        ref.setColor(original.getColor());
        ref.setIsCoreDepth(original.isCoreDepth());
        ref.setSeriesType(original.getSeriesType());
        ref.setDescription(original.getDescription());
        return ref;
    }

    private static String _key(String logID, String wellID, String wellboreID) {
        return logID + "|" + wellID + "|" + wellboreID;
    }
}
