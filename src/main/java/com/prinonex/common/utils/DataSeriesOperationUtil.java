package com.prinonex.common.utils;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Merging log intervals into a composite log. Values and depths of the source are converted to the
 * composite's units; the composite's description keeps the intervals (YIntervalEncapsulator XML)
 * with the log each came from.
 */
public class DataSeriesOperationUtil {

    /**
     * Merges the whole source into the target.
     *
     * @param outOfRangeOnly true: only the source's parts above and below the target's depth range are
     * added, the target's data is kept; false: the source replaces the target over the source's range
     */
    public static void mergeOutOfRangeWithDifferentUnits(DataSeries target, DataSeries source, boolean outOfRangeOnly) {
        if (source == null || source.isEmpty()) {
            return;
        }
        double[] depths = source.getYArray();
        double from = Double.POSITIVE_INFINITY, to = Double.NEGATIVE_INFINITY;
        for (double d : depths) {
            if (!Double.isNaN(d)) {
                from = Math.min(from, d);
                to = Math.max(to, d);
            }
        }
        if (from <= to) {
            mergeOutOfRangeWithDifferentUnits(target, source, from, to, outOfRangeOnly);
        }
    }

    /**
     * Merges the source's samples between the depths from and to (source depth unit) into the target.
     *
     * @param outOfRangeOnly true: only the parts of the interval above and below the target's depth
     * range are added; false: the target's samples in the interval are replaced by the source's
     */
    public static void mergeOutOfRangeWithDifferentUnits(DataSeries target, DataSeries source, double from, double to,
            boolean outOfRangeOnly) {
        if (target == null || source == null || Double.isNaN(from) || Double.isNaN(to)) {
            return;
        }
        if (from > to) {
            double t = from;
            from = to;
            to = t;
        }
        if (target.getXunits() == null) {
            target.setXunits(source.getXunits());
        }
        if (target.getYunits() == null) {
            target.setYunits(source.getYunits());
        }
        UOM srcX = source.getXunits(), srcY = source.getYunits();
        String fromX = _symbol(srcX), toX = _symbol(target.getXunits());
        String fromY = _symbol(srcY), toY = _symbol(target.getYunits());
        boolean convertX = fromX != null && toX != null && !fromX.equals(toX);
        boolean convertY = fromY != null && toY != null && !fromY.equals(toY);

        double top = convertY ? srcY.convert(from, fromY, toY) : from;
        double bottom = convertY ? srcY.convert(to, fromY, toY) : to;

        List<double[]> kept = new ArrayList<double[]>();
        double targetTop = Double.POSITIVE_INFINITY, targetBottom = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < target.getItemCount(); i++) {
            double y = target.getY(i).doubleValue();
            kept.add(new double[]{target.getX(i).doubleValue(), y});
            if (!Double.isNaN(y)) {
                targetTop = Math.min(targetTop, y);
                targetBottom = Math.max(targetBottom, y);
            }
        }
        boolean keepTarget = outOfRangeOnly && targetTop <= targetBottom;
        if (!keepTarget) {
            kept.removeIf(p -> p[1] >= top && p[1] <= bottom);
        }

        // the depth ranges of the samples added above and below the kept target
        double[][] added = {{Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY},
            {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY}};
        for (int i = 0; i < source.getItemCount(); i++) {
            double y = source.getY(i).doubleValue();
            if (Double.isNaN(y) || y < from || y > to) {
                continue;
            }
            double x = source.getX(i).doubleValue();
            if (convertY) {
                y = srcY.convert(y, fromY, toY);
            }
            if (keepTarget && y >= targetTop && y <= targetBottom) {
                continue;
            }
            double[] part = added[y < targetTop ? 0 : 1];
            part[0] = Math.min(part[0], y);
            part[1] = Math.max(part[1], y);
            if (convertX && !Double.isNaN(x)) {
                x = srcX.convert(x, fromX, toX);
            }
            kept.add(new double[]{x, y});
        }
        kept.sort(Comparator.comparingDouble(p -> p[1]));

        target.setNotify(false);
        target.clear();
        for (double[] p : kept) {
            target.add(p[0], p[1], false);
        }
        _updateSegments(target, source.getLogID(), top, bottom, keepTarget ? added : null);
        target.initBounds();
        target.setNotify(true);
    }

    /**
     * Records the merged interval [top, bottom] (target depth unit) in the target's description. With
     * a kept target range each added part is recorded from its first to its last merged sample, so
     * that erasing it leaves the kept samples; otherwise the older segments lose what the interval
     * now covers.
     */
    private static void _updateSegments(DataSeries target, String logId, double top, double bottom,
            double[][] addedParts) {
        YIntervalEncapsulator encapsulator = null;
        if (target.getDescription() != null && !target.getDescription().isEmpty()) {
            encapsulator = (YIntervalEncapsulator) YIntervalSegment_XML_IO.getObjectFromXml(target.getDescription());
        }
        if (encapsulator == null) {
            encapsulator = new YIntervalEncapsulator();
        }
        List<YIntervalSegment> segments = encapsulator.getSegList();
        if (addedParts != null) {
            for (double[] part : addedParts) {
                if (part[0] <= part[1]) {
                    segments.add(new YIntervalSegment(logId, part[0], part[1]));
                }
            }
        } else {
            List<YIntervalSegment> result = new ArrayList<YIntervalSegment>();
            for (YIntervalSegment s : segments) {
                if (s.getStopY() < top || s.getStartY() > bottom) {
                    result.add(s);
                    continue;
                }
                if (s.getStartY() < top) {
                    result.add(new YIntervalSegment(s.getParentLogId(), s.getStartY(), top));
                }
                if (s.getStopY() > bottom) {
                    result.add(new YIntervalSegment(s.getParentLogId(), bottom, s.getStopY()));
                }
            }
            result.add(new YIntervalSegment(logId, top, bottom));
            segments = result;
        }
        segments.sort(Comparator.comparingDouble(YIntervalSegment::getStartY));
        encapsulator.setSegList(segments);
        target.setDescription(YIntervalSegment_XML_IO.getObjectInfoAsString(encapsulator));
    }

    private static String _symbol(UOM uom) {
        return uom == null ? null : uom.getCurrentUnitSymbol();
    }
}
