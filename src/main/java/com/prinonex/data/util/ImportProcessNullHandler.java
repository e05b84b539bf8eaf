package com.prinonex.data.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The null markers of imported logs, per wellbore (key) or for all data (null key). The values come
 * from the system property {@value #NULL_VALUES_PROPERTY} (comma-separated), else -999.25.
 */
public class ImportProcessNullHandler {

    public static final String NULL_VALUES_PROPERTY = "import.null.values";
    private static final double TOLERANCE = 1e-6;
    private static final Map<Object, ImportProcessNullHandler> instances = new HashMap<Object, ImportProcessNullHandler>();

    private final double[] nullValues;

    private ImportProcessNullHandler(double[] nullValues) {
        this.nullValues = nullValues;
    }

    public static synchronized ImportProcessNullHandler getInstance(Object key) {
        ImportProcessNullHandler instance = instances.get(key);
        if (instance == null) {
            instance = new ImportProcessNullHandler(_readNullValues());
            instances.put(key, instance);
        }
        return instance;
    }

    private static double[] _readNullValues() {
        String[] parts = System.getProperty(NULL_VALUES_PROPERTY, "-999.25").split(",");
        double[] values = new double[parts.length];
        int n = 0;
        for (String part : parts) {
            try {
                values[n] = Double.parseDouble(part.trim());
                n++;
            } catch (NumberFormatException e) {
                System.err.println("Ignored null value " + part + ": " + e.getMessage());
            }
        }
        return java.util.Arrays.copyOf(values, n);
    }

    /**
     * @return true if the value is one of the null markers (NaN is not a marker)
     */
    public boolean isNullValue(double value) {
        for (double nullValue : nullValues) {
            if (Math.abs(value - nullValue) < TOLERANCE) {
                return true;
            }
        }
        return false;
    }
}
