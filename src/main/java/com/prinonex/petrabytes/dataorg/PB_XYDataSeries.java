/*
 * Keeps an ordered list of immutable (value, depth) points with optional units, and pushes each
 * change to the ReferencePBSeries views that show it. A view registers itself through addView from
 * its own constructor and is held only weakly, so a view nobody else references drops out at the
 * next change. Adding a point or switching notification back on calls _fireChanged, which makes
 * each live view recompute its corner items from this series. The unit setters fire nothing.
 */
package com.prinonex.petrabytes.dataorg;

import com.prinonex.unitsystem.UOM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PetraBytes x/y series (x = value, y = depth) with units; not a JFreeChart series. Charts show it
 * through ReferencePBSeries, which hear of its changes while notify is on.
 */
public class PB_XYDataSeries {

    private final String name;
    private final List<PB_XYDataPoint> points = new ArrayList<PB_XYDataPoint>();
    /**
     * Weak references let chart views be collected without unregistering; dead entries are pruned
     * in _fireChanged.
     */
    private final List<WeakReference<ReferencePBSeries>> views = new ArrayList<WeakReference<ReferencePBSeries>>();
    private UOM xunits;
    private UOM yunits;
    /**
     * While false, _fireChanged returns at once, so adds update no view until notification is
     * switched on again.
     */
    private boolean notify = true;

    public PB_XYDataSeries(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int i) {
        return points.get(i).getX();
    }

    public double getY(int i) {
        return points.get(i).getY();
    }

    public PB_XYDataPoint getPBDataPoint(int i) {
        return points.get(i);
    }

    /**
     * Points keep insertion order and are not sorted; every add refreshes the views unless
     * notification is off.
     */
    public void add(double x, double y) {
        points.add(new PB_XYDataPoint(x, y));
        _fireChanged();
    }

    /**
     * Copies the depths in insertion order, e.g. points (5, 100) and (7, 90) give [100, 90].
     */
    public double[] getYArray() {
        double[] y = new double[points.size()];
        for (int i = 0; i < y.length; i++) {
            y[i] = points.get(i).getY();
        }
        return y;
    }

    public UOM getXunits() {
        return xunits;
    }

    public void setXunits(UOM u) {
        this.xunits = u;
    }

    public UOM getYunits() {
        return yunits;
    }

    public void setYunits(UOM u) {
        this.yunits = u;
    }

    /** Turns change events on or off; turning them on sends one. */
    public void setNotify(boolean notify) {
        this.notify = notify;
        _fireChanged();
    }

    void addView(ReferencePBSeries view) {
        views.add(new WeakReference<ReferencePBSeries>(view));
    }

    /**
     * Each live view is synced; a reference whose view is gone is removed through the iterator,
     * which keeps the loop valid while the list shrinks.
     */
    private void _fireChanged() {
        if (!notify) {
            return;
        }
        for (Iterator<WeakReference<ReferencePBSeries>> it = views.iterator(); it.hasNext();) {
            ReferencePBSeries view = it.next().get();
            if (view == null) {
                it.remove();
            } else {
                view.syncWithOriginal();
            }
        }
    }
}
