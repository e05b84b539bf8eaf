package com.prinonex.dataorg;

import java.lang.ref.WeakReference;

import org.jfree.data.general.SeriesChangeEvent;
import org.jfree.data.general.SeriesChangeListener;
import org.jfree.data.xy.YIntervalSeries;

/**
 * Chart-side stand-in for a cached FormationSeries, drawn through the weak reference. Its one item
 * spans the original's intervals (so axes range over them and item 0 is drawn) and follows the
 * original's changes while this series is in use.
 */
public class ReferenceYIntervalSeries extends YIntervalSeries {

    private static final long serialVersionUID = 1L;
    private final transient WeakReference<FormationSeries> original;

    public ReferenceYIntervalSeries(WeakReference<FormationSeries> original, Comparable key, boolean autoSort,
            boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
        this.original = original;
        FormationSeries fs = original == null ? null : original.get();
        if (fs != null) {
            fs.addChangeListener(new OriginalListener(this));
            _syncWithOriginal();
        }
    }

    public WeakReference<FormationSeries> getReferenceForOriginalData() {
        return original == null ? new WeakReference<FormationSeries>(null) : original;
    }

    private void _syncWithOriginal() {
        FormationSeries fs = original == null ? null : original.get();
        if (fs == null) {
            return;
        }
        double low = Double.NaN, high = Double.NaN;
        for (int i = 0; i < fs.getItemCount(); i++) {
            double l = fs.getYLowValue(i), h = fs.getYHighValue(i);
            low = Double.isNaN(low) || l < low ? l : low;
            high = Double.isNaN(high) || h > high ? h : high;
        }
        clear();
        if (fs.getItemCount() > 0) {
            add(fs.getX(0).doubleValue(), low, low, high);
        }
    }

    /** Holds the stand-in weakly and drops itself once the stand-in is gone. */
    private static class OriginalListener implements SeriesChangeListener {

        private final WeakReference<ReferenceYIntervalSeries> ref;

        OriginalListener(ReferenceYIntervalSeries series) {
            ref = new WeakReference<ReferenceYIntervalSeries>(series);
        }

        @Override
        public void seriesChanged(SeriesChangeEvent event) {
            ReferenceYIntervalSeries series = ref.get();
            if (series == null) {
                ((FormationSeries) event.getSource()).removeChangeListener(this);
            } else {
                series._syncWithOriginal();
            }
        }
    }
}
