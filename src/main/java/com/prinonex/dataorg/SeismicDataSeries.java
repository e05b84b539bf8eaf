package com.prinonex.dataorg;

import java.util.ArrayList;
import java.util.List;

/**
 * DataSeries of seismic amplitudes with the value cutoff used when rendering and threshold
 * segments (a constant value over a depth interval).
 */
public class SeismicDataSeries extends DataSeries {

    private static final long serialVersionUID = 1L;
    private double cutoff;
    private final List<double[]> thresholdSegments = new ArrayList<double[]>();

    public SeismicDataSeries(Comparable key, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
    }

    public SeismicDataSeries(Comparable key, double cutoff, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
        this.cutoff = cutoff;
    }

    public double getCutoff() {
        return cutoff;
    }

    public void setCutoff(double cutoff) {
        this.cutoff = cutoff;
        fireSeriesChanged();
    }

    /** Adds a segment of constant value over the depths yStart..yEnd. */
    public void addThresholdSegment(double yStart, double yEnd, double value) {
        thresholdSegments.add(new double[]{yStart, yEnd, value});
        fireSeriesChanged();
    }

    /** The segments as {yStart, yEnd, value}. */
    public List<double[]> getThresholdSegments() {
        return thresholdSegments;
    }
}
