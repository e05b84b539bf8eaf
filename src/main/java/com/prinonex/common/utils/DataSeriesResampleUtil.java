package com.prinonex.common.utils;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import java.util.function.IntToDoubleFunction;

/**
 * Values of a log (x = value, y = depth) at given depths. The depth array is the series' y values in
 * item order, taken once by the caller.
 */
public class DataSeriesResampleUtil {

    /**
     * @return the value at md, linearly interpolated between the samples around it; NaN outside the
     * data
     */
    public static double getDataForMD(DataSeries series, double[] depths, double md) {
        return _interpolate(i -> series.getX(i).doubleValue(), depths, md, Double.NaN);
    }

    /**
     * Same, but no value across a data gap: samples around md farther apart than gap give NaN.
     */
    public static double getDataForMD(DataSeries series, double[] depths, double md, double gap) {
        return _interpolate(i -> series.getX(i).doubleValue(), depths, md, gap);
    }

    public static double getDataForMD(PB_XYDataSeries series, double[] depths, double md) {
        return _interpolate(series::getX, depths, md, Double.NaN);
    }

    public static double getDataForMD(PB_XYDataSeries series, double[] depths, double md, double gap) {
        return _interpolate(series::getX, depths, md, gap);
    }

    /**
     * The value at md interpolated within the gap limit (see {@link #getDataForMD(DataSeries, double[], double, double)}).
     */
    public static double getDataForMDValue(DataSeries series, double[] depths, double md, double gap) {
        return getDataForMD(series, depths, md, gap);
    }

    /**
     * @return the value of the sample nearest to md if it lies within tolerance of md, else NaN; for
     * codes (lithology) that must not be interpolated
     */
    public static double getDataForMDWithoutInterpolation(DataSeries series, double[] depths, double md, double tolerance) {
        int n = _count(depths, series == null ? 0 : series.getItemCount());
        if (n == 0 || Double.isNaN(md)) {
            return Double.NaN;
        }
        int nearest = -1;
        double best = Double.POSITIVE_INFINITY;
        if (depths[0] <= depths[n - 1]) {
            int i = _upperIndex(depths, n, md);
            for (int k = Math.max(0, i - 1); k <= Math.min(n - 1, i); k++) {
                double d = Math.abs(depths[k] - md);
                if (d < best) {
                    best = d;
                    nearest = k;
                }
            }
        } else {
            for (int k = 0; k < n; k++) {
                double d = Math.abs(depths[k] - md);
                if (d < best) {
                    best = d;
                    nearest = k;
                }
            }
        }
        if (nearest < 0 || best > tolerance) {
            return Double.NaN;
        }
        return series.getX(nearest).doubleValue();
    }

    /**
     * @return a new series with the source's units and ids, holding its values interpolated at every
     * step from its first to its last depth
     */
    public static DataSeries stretchAndInterpolate(DataSeries source, double step) {
        DataSeries target = new DataSeries(source.getKey(), source.getXunits(), source.getYunits(), false, true);
        target.setLogID(source.getLogID());
        target.setWellID(source.getWellID());
        target.setWellboreID(source.getWellboreID());
        stretchAndInterpolate(source, target, step);
        return target;
    }

    /**
     * Replaces the target's items by the source resampled at a regular step (source depth unit),
     * converted to the target's units where both have them.
     */
    public static void stretchAndInterpolate(DataSeries source, DataSeries target, double step) {
        if (source == null || target == null) {
            return;
        }
        target.setNotify(false);
        target.clear();
        if (target.getXunits() == null) {
            target.setXunits(source.getXunits());
        }
        if (target.getYunits() == null) {
            target.setYunits(source.getYunits());
        }
        double[] depths = source.getYArray();
        int n = _count(depths, source.getItemCount());
        if (n > 0 && step > 0) {
            double top = Math.min(depths[0], depths[n - 1]);
            double bottom = Math.max(depths[0], depths[n - 1]);
            String fromX = _symbol(source.getXunits()), toX = _symbol(target.getXunits());
            String fromY = _symbol(source.getYunits()), toY = _symbol(target.getYunits());
            boolean convertX = fromX != null && toX != null && !fromX.equals(toX);
            boolean convertY = fromY != null && toY != null && !fromY.equals(toY);
            long count = (long) Math.floor((bottom - top) / step + 1e-9);
            for (long k = 0; k <= count; k++) {
                double depth = top + k * step;
                double value = getDataForMD(source, depths, depth);
                if (Double.isNaN(value)) {
                    continue;
                }
                if (convertX) {
                    value = source.getXunits().convert(value, fromX, toX);
                }
                if (convertY) {
                    depth = source.getYunits().convert(depth, fromY, toY);
                }
                target.add(value, depth, false);
            }
        }
        target.setNotify(true);
    }

    private static String _symbol(com.prinonex.unitsystem.UOM uom) {
        return uom == null ? null : uom.getCurrentUnitSymbol();
    }

    private static int _count(double[] depths, int itemCount) {
        return depths == null ? 0 : Math.min(depths.length, itemCount);
    }

    /** First index whose depth is greater than md, in depths ascending (n if none). */
    private static int _upperIndex(double[] depths, int n, double md) {
        int lo = 0, hi = n;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (depths[mid] <= md) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    private static double _interpolate(IntToDoubleFunction values, double[] depths, double md, double gap) {
        int n = depths == null ? 0 : depths.length;
        if (n == 0 || Double.isNaN(md)) {
            return Double.NaN;
        }
        int i0 = -1, i1 = -1;
        if (depths[0] <= depths[n - 1]) {
            int i = _upperIndex(depths, n, md);
            if (i > 0 && depths[i - 1] == md) {
                return values.applyAsDouble(i - 1);
            }
            if (i == 0 || i == n) {
                return Double.NaN;
            }
            i0 = i - 1;
            i1 = i;
        } else {
            for (int k = 0; k < n - 1; k++) {
                if (depths[k] == md) {
                    return values.applyAsDouble(k);
                }
                if ((depths[k] - md) * (depths[k + 1] - md) < 0) {
                    i0 = k;
                    i1 = k + 1;
                    break;
                }
            }
            if (i0 < 0) {
                return depths[n - 1] == md ? values.applyAsDouble(n - 1) : Double.NaN;
            }
        }
        double d0 = depths[i0], d1 = depths[i1];
        if (!Double.isNaN(gap) && Math.abs(d1 - d0) > gap) {
            return Double.NaN;
        }
        double v0 = values.applyAsDouble(i0), v1 = values.applyAsDouble(i1);
        return v0 + (v1 - v0) * (md - d0) / (d1 - d0);
    }
}
