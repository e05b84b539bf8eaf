package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jfree.data.general.Series;
import org.jfree.data.general.SeriesChangeListener;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

/**
 * A well-log curve: x is the log value, y the depth (MD). Carries the units of both, the ids of the
 * log, well and wellbore it belongs to, and display flags.
 */
public class DataSeries extends XYSeries {

    private static final long serialVersionUID = 1L;
    private UOM xunits;
    private UOM yunits;
    private String logID;
    private String wellID;
    private String wellboreID;
    private String color;
    private String seriesType = "";
    private boolean coreDepth;
    private boolean showAxis = true;
    private boolean globalSeries;
    private transient SeriesChangeListener pbListener;
    private transient WeakReference<Series> pbListenerSource;
    /** Events held back while items are rebuilt. */
    private transient boolean suppressEvents;
    private transient boolean boundsValid;
    private float minXValue = Float.NaN;
    private float maxXValue = Float.NaN;
    private float minYValue = Float.NaN;
    private float maxYValue = Float.NaN;
    private double calculatedSampling = Double.NaN;
    private boolean pointCloud = true;

    public DataSeries(Comparable key, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
    }

    public DataSeries(Comparable key, UOM xunits, UOM yunits, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
        this.xunits = xunits;
        this.yunits = yunits;
    }

    public UOM getXunits() {
        return xunits;
    }

    public void setXunits(UOM xunits) {
        this.xunits = xunits;
    }

    public UOM getYunits() {
        return yunits;
    }

    public void setYunits(UOM yunits) {
        this.yunits = yunits;
    }

    public void clearUnits() {
        xunits = null;
        yunits = null;
    }

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    /** Display colour as a decimal RGB int string, or null. */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isCoreDepth() {
        return coreDepth;
    }

    public void setIsCoreDepth(boolean coreDepth) {
        this.coreDepth = coreDepth;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(String type) {
        this.seriesType = type;
    }

    /** Whether a chart shows an axis for this series. */
    public void setShowAxis(boolean show) {
        this.showAxis = show;
    }

    /** True for a series shared through PB_DataSeriesRegistry, which no single chart may clear. */
    public boolean isGlobalSeries() {
        return globalSeries;
    }

    public void setGlobalSeries(boolean globalSeries) {
        this.globalSeries = globalSeries;
    }

    /**
     * Registers listener on source (replacing the one set before), so that clearPBListener can
     * detach it again.
     */
    protected void setPBListener(Series source, SeriesChangeListener listener) {
        clearPBListener();
        if (source != null && listener != null) {
            source.addChangeListener(listener);
            pbListener = listener;
            pbListenerSource = new WeakReference<Series>(source);
        }
    }

    /** Detaches the listener this series put on the registry's series. */
    public void clearPBListener() {
        Series source = pbListenerSource == null ? null : pbListenerSource.get();
        if (source != null && pbListener != null) {
            source.removeChangeListener(pbListener);
        }
        pbListener = null;
        pbListenerSource = null;
    }

    @Override
    public void add(XYDataItem item, boolean notify) {
        boundsValid = false;
        super.add(item, notify);
    }

    @Override
    public void fireSeriesChanged() {
        boundsValid = false;
        if (!suppressEvents) {
            super.fireSeriesChanged();
        }
    }

    /** Recomputes the cached bounds, the sampling step and the point-cloud flag from the items. */
    public void initBounds() {
        double minX = Double.NaN, maxX = Double.NaN, minY = Double.NaN, maxY = Double.NaN;
        int n = getItemCount();
        double[] steps = new double[Math.max(n - 1, 0)];
        int stepCount = 0;
        int direction = 0;
        boolean monotonic = true;
        double prevY = Double.NaN;
        for (int i = 0; i < n; i++) {
            XYDataItem item = getRawItem(i);
            double x = item.getXValue(), y = item.getYValue();
            if (!Double.isNaN(x)) {
                minX = Double.isNaN(minX) ? x : Math.min(minX, x);
                maxX = Double.isNaN(maxX) ? x : Math.max(maxX, x);
            }
            if (Double.isNaN(y)) {
                continue;
            }
            minY = Double.isNaN(minY) ? y : Math.min(minY, y);
            maxY = Double.isNaN(maxY) ? y : Math.max(maxY, y);
            if (!Double.isNaN(prevY) && y != prevY) {
                int dir = y > prevY ? 1 : -1;
                if (direction != 0 && dir != direction) {
                    monotonic = false;
                }
                direction = dir;
                steps[stepCount++] = Math.abs(y - prevY);
            }
            prevY = y;
        }
        minXValue = (float) minX;
        maxXValue = (float) maxX;
        minYValue = (float) minY;
        maxYValue = (float) maxY;
        calculatedSampling = Double.NaN;
        pointCloud = true;
        if (stepCount > 0) {
            // the sampling is the median step; regular when most steps are that step (gaps allowed)
            double[] sorted = Arrays.copyOf(steps, stepCount);
            Arrays.sort(sorted);
            double median = sorted[stepCount / 2];
            int regular = 0;
            for (int i = 0; i < stepCount; i++) {
                if (Math.abs(steps[i] - median) <= median * 0.01) {
                    regular++;
                }
            }
            calculatedSampling = median;
            pointCloud = !monotonic || regular * 2 < stepCount;
        }
        boundsValid = true;
    }

    private XYDataItem getRawItem(int i) {
        return (XYDataItem) data.get(i);
    }

    private void _checkBounds() {
        if (!boundsValid) {
            initBounds();
        }
    }

    public float getMinXValue() {
        _checkBounds();
        return minXValue;
    }

    public float getMaxXValue() {
        _checkBounds();
        return maxXValue;
    }

    public float getMinYValue() {
        _checkBounds();
        return minYValue;
    }

    public float getMaxYValue() {
        _checkBounds();
        return maxYValue;
    }

    /** Depth step of the samples (median spacing in y units); NaN with fewer than two depths. */
    public double getCalculatedSampling() {
        _checkBounds();
        return calculatedSampling;
    }

    /** True when the depths are not regularly sampled (or not in depth order). */
    public boolean isPointCloud() {
        _checkBounds();
        return pointCloud;
    }

    /** The y (depth) values in item order. */
    public double[] getYArray() {
        int n = getItemCount();
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            y[i] = getRawItem(i).getYValue();
        }
        return y;
    }

    /** Sorts the items by depth (y); items of equal depth keep their order. */
    public void sortY() {
        Collections.sort((List<XYDataItem>) data, new Comparator<XYDataItem>() {
            @Override
            public int compare(XYDataItem a, XYDataItem b) {
                return Double.compare(a.getYValue(), b.getYValue());
            }
        });
        fireSeriesChanged();
    }

    /**
     * Removes the items whose depth lies in [yStart, yEnd]. Listeners hear of it only when notify
     * is true.
     */
    public void clearDataRange(double yStart, double yEnd, boolean notify) {
        int n = getItemCount();
        List<XYDataItem> kept = new ArrayList<XYDataItem>(n);
        for (int i = 0; i < n; i++) {
            XYDataItem item = getRawItem(i);
            double y = item.getYValue();
            if (!(y >= yStart && y <= yEnd)) {
                kept.add(item);
            }
        }
        if (kept.size() != n) {
            setItems(kept, notify);
        }
    }

    /**
     * Fills depth gaps wider than step (metres) by linear interpolation of x, one point every
     * step; the items end sorted by depth.
     */
    public void interpolateGaps(double step) {
        double yStep = step;
        if (yunits != null && yunits.getCurrentUnitSymbol() != null) {
            yStep = yunits.convert(step, "m", yunits.getCurrentUnitSymbol());
        }
        if (!(yStep > 0)) {
            return;
        }
        List<XYDataItem> items = new ArrayList<XYDataItem>((List<XYDataItem>) data);
        Collections.sort(items, new Comparator<XYDataItem>() {
            @Override
            public int compare(XYDataItem a, XYDataItem b) {
                return Double.compare(a.getYValue(), b.getYValue());
            }
        });
        List<XYDataItem> result = new ArrayList<XYDataItem>(items.size());
        for (int i = 0; i < items.size(); i++) {
            XYDataItem a = items.get(i);
            result.add(a);
            if (i + 1 == items.size()) {
                break;
            }
            XYDataItem b = items.get(i + 1);
            double y1 = a.getYValue(), y2 = b.getYValue(), x1 = a.getXValue(), x2 = b.getXValue();
            if (Double.isNaN(x1) || Double.isNaN(x2) || Double.isNaN(y2) || y2 - y1 <= yStep) {
                continue;
            }
            int count = (int) Math.ceil((y2 - y1) / yStep) - 1;
            for (int k = 1; k <= count; k++) {
                double y = y1 + k * yStep;
                if (y >= y2 - yStep * 1e-6) {
                    break;
                }
                result.add(new XYDataItem(x1 + (x2 - x1) * (y - y1) / (y2 - y1), y));
            }
        }
        if (!result.equals(data)) {
            setItems(result, true);
        }
    }

    /** Replaces all items, then fires one change event if notify. */
    protected void setItems(List<XYDataItem> items, boolean notify) {
        boolean old = suppressEvents;
        suppressEvents = true;
        try {
            clear();
            for (XYDataItem item : items) {
                add(item, false);
            }
        } finally {
            suppressEvents = old;
        }
        boundsValid = false;
        if (notify) {
            fireSeriesChanged();
        }
    }
}
