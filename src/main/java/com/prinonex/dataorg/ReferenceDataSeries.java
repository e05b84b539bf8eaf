package com.prinonex.dataorg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jfree.data.general.SeriesChangeEvent;
import org.jfree.data.general.SeriesChangeListener;
import org.jfree.data.xy.XYDataItem;

/**
 * Chart-side stand-in for a DataSeries held in PB_DataSeriesRegistry: renderers draw the original
 * through the weak reference. Its own items are the two corners (min x, min y) and (max x, max y)
 * of the original, so axes range over the original's data and item 0 is always drawn; they follow
 * the original's changes until clearPBListener.
 */
public class ReferenceDataSeries extends DataSeries {

    private static final long serialVersionUID = 1L;
    private transient WeakReference<DataSeries> wrf;

    public ReferenceDataSeries(WeakReference<DataSeries> original, Comparable key) {
        super(key, false, true);
        setWrf(original);
    }

    public WeakReference<DataSeries> getReferenceForOriginalData() {
        return wrf == null ? new WeakReference<DataSeries>(null) : wrf;
    }

    /** Re-points this series at a (re)loaded original. */
    public void setWrf(WeakReference<DataSeries> ref) {
        this.wrf = ref;
        DataSeries original = ref == null ? null : ref.get();
        if (original == null) {
            clearPBListener();
            return;
        }
        setPBListener(original, new SeriesChangeListener() {
            @Override
            public void seriesChanged(SeriesChangeEvent event) {
                _syncWithOriginal();
            }
        });
        _syncWithOriginal();
    }

    /** Takes the units and corners of the original; fires a change only if the corners moved. */
    private void _syncWithOriginal() {
        DataSeries original = wrf == null ? null : wrf.get();
        if (original == null) {
            return;
        }
        if (original.getXunits() != null) {
            setXunits(original.getXunits());
        }
        if (original.getYunits() != null) {
            setYunits(original.getYunits());
        }
        double minX = original.getMinX(), maxX = original.getMaxX();
        double minY = original.getMinY(), maxY = original.getMaxY();
        boolean empty = Double.isNaN(minY);
        if (empty ? getItemCount() == 0
                : getItemCount() == 2 && _same(getX(0), minX) && _same(getY(0), minY)
                && _same(getX(1), maxX) && _same(getY(1), maxY)) {
            return;
        }
        List<XYDataItem> corners = new ArrayList<XYDataItem>(2);
        if (!empty) {
            corners.add(new XYDataItem(minX, minY));
            corners.add(new XYDataItem(maxX, maxY));
        }
        setItems(corners, true);
    }

    private static boolean _same(Number n, double v) {
        return n != null && Double.compare(n.doubleValue(), v) == 0;
    }
}
