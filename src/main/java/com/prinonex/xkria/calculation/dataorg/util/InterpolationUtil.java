package com.prinonex.xkria.calculation.dataorg.util;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;

/**
 * Value of one series at a given depth. The shared instance holds the series and its depth array
 * from the last getInstance call, so points added to the series afterwards are not seen.
 */
public class InterpolationUtil {

    private static InterpolationUtil singleton;

    private DataSeries series;
    private double[] depths;

    private InterpolationUtil() {
    }

    public static InterpolationUtil getInstance(DataSeries series) {
        if (singleton == null) {
            singleton = new InterpolationUtil();
        }
        singleton.series = series;
        singleton.depths = series.getYArray();
        return singleton;
    }

    /**
     * X of the series at the depth md, interpolated linearly between the neighbouring samples;
     * NaN outside the series.
     */
    public double getDataForMD(double md) {
        return DataSeriesResampleUtil.getDataForMD(series, depths, md);
    }
}
