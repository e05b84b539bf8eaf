package com.prinonex.petrabytes.dataorg;

import java.lang.ref.WeakReference;

import org.jfree.data.xy.XYSeries;

/**
 * Chart-side stand-in for a PB_XYDataSeries, drawn through the weak reference. Its items are the
 * corners (min x, min y) and (max x, max y) of the original, so axes range over the original's
 * data and item 0 is always drawn.
 */
public class ReferencePBSeries extends XYSeries {

    private static final long serialVersionUID = 1L;
    private final transient WeakReference<PB_XYDataSeries> original;

    public ReferencePBSeries(Comparable key, WeakReference<PB_XYDataSeries> original) {
        super(key, false, true);
        this.original = original;
        PB_XYDataSeries pb = original == null ? null : original.get();
        if (pb != null) {
            pb.addView(this);
            syncWithOriginal();
        }
    }

    public WeakReference<PB_XYDataSeries> getReferenceForOriginalData() {
        return original == null ? new WeakReference<PB_XYDataSeries>(null) : original;
    }

    void syncWithOriginal() {
        PB_XYDataSeries pb = original == null ? null : original.get();
        if (pb == null) {
            return;
        }
        double minX = Double.NaN, maxX = Double.NaN, minY = Double.NaN, maxY = Double.NaN;
        for (int i = 0; i < pb.getItemCount(); i++) {
            double x = pb.getX(i), y = pb.getY(i);
            if (!Double.isNaN(x)) {
                minX = Double.isNaN(minX) ? x : Math.min(minX, x);
                maxX = Double.isNaN(maxX) ? x : Math.max(maxX, x);
            }
            if (!Double.isNaN(y)) {
                minY = Double.isNaN(minY) ? y : Math.min(minY, y);
                maxY = Double.isNaN(maxY) ? y : Math.max(maxY, y);
            }
        }
        boolean notify = getNotify();
        setNotify(false);
        clear();
        if (!Double.isNaN(minY)) {
            add(minX, minY);
            add(maxX, maxY);
        }
        setNotify(notify);
    }
}
