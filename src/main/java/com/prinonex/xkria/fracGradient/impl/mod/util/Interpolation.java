/*
 * Resamples a pore-pressure curve at the depths (Y values) of an overburden curve. For each
 * overburden point, it scans the pore-pressure points for the first consecutive pair whose Y
 * values bracket or equal that depth, and adds a matched point to each of two output series.
 * Overburden points with no such pair are dropped from both outputs, so the two results always
 * have the same length. The results are returned overburden first, then pore pressure.
 */
package com.prinonex.xkria.fracGradient.impl.mod.util;

import com.prinonex.dataorg.DataSeries;

import java.util.ArrayList;

public class Interpolation {

    private static Interpolation singleton;
    /**
     * Set to a fresh list on every call to _getInterpolatedSeries and returned as is, so the
     * instance keeps only the latest result.
     */
    ArrayList<DataSeries> overAndPPseriesAsList;

    public static Interpolation getInstance() {
        if (singleton == null) {
            singleton = new Interpolation();
        }
        return singleton;
    }

    /**
     * Each overburden point keeps its own X at its own depth, while the pore-pressure X is taken
     * or interpolated at that depth. Brackets are found only where y1 < depth < y2, so
     * pore-pressure points must rise in Y for interpolation to happen; otherwise only exact depth
     * matches are kept.
     */
    public ArrayList<DataSeries> _getInterpolatedSeries(DataSeries overBurdenSeries, DataSeries PPSeries) {
        DataSeries resultSeriesPPSeries = new DataSeries(2, PPSeries.getXunits(), PPSeries.getYunits(), false, true);
        DataSeries resultSeriesOverBurden = new DataSeries(3, overBurdenSeries.getXunits(), overBurdenSeries.getYunits(), false, true);
        overAndPPseriesAsList = new ArrayList<DataSeries>();
        double overBurdenY1;
        int currentIndex = 0;
        double overBurdenX1;
        for (currentIndex = 0; currentIndex < overBurdenSeries.getItemCount(); currentIndex++) {
            overBurdenY1 = overBurdenSeries.getY(currentIndex).doubleValue();
            overBurdenX1 = overBurdenSeries.getX(currentIndex).doubleValue();
            _getPositionBetweenPoints(overBurdenY1, overBurdenX1, PPSeries, resultSeriesPPSeries, resultSeriesOverBurden);

        }
        overAndPPseriesAsList.add(resultSeriesOverBurden);
        overAndPPseriesAsList.add(resultSeriesPPSeries);
        return overAndPPseriesAsList;
    }

    /**
     * Pairs are (i-1, i), so the loop starts effectively at i = 1, and the first matching pair
     * wins. For example, with pore-pressure points (10,100),(20,200) and overburden point
     * (50,150), it adds (15,150) and (50,150).
     */
    public void _getPositionBetweenPoints(double overBurdenY1, double overBurdenX1, DataSeries PPSeries, DataSeries resultSeriesPPSeries, DataSeries resultSeriesOverBurden) {
        double x2, x1, y1, y2;
        for (int i = 0; i < PPSeries.getItemCount(); i++) {
            if (i == 0) {
                continue;
            }
            y1 = PPSeries.getY(i - 1).doubleValue();
            x1 = PPSeries.getX(i - 1).doubleValue();
            y2 = PPSeries.getY(i).doubleValue();
            x2 = PPSeries.getX(i).doubleValue();
            // Strict bounds leave exact depth hits to the equality branches, which reuse the
            // stored X instead of interpolating.
            if (y1 < overBurdenY1 && overBurdenY1 < y2) {
                double interPolatedXValue = _calculateCurresPondingPorePressureValue(x1, y1, x2, y2, overBurdenY1);
                resultSeriesPPSeries.add(interPolatedXValue, overBurdenY1);
                resultSeriesOverBurden.add(overBurdenX1, overBurdenY1);
                i++;
                break;
            } else if (y1 == overBurdenY1) {
                resultSeriesPPSeries.add(x1, y1);
                resultSeriesOverBurden.add(overBurdenX1, overBurdenY1);
                i++;
                break;
            } else if (y2 == overBurdenY1) {
                resultSeriesPPSeries.add(x2, y2);
                resultSeriesOverBurden.add(overBurdenX1, overBurdenY1);
                i++;
                break;
            }
        }

    }

    /**
     * Linear interpolation of X against Y. With x1=10, y1=100, x2=20, y2=200 and depth 150, the
     * slope is 10/100 = 0.1 and the result is 0.1*50 + 10 = 15. The caller reaches this only when
     * y1 < y2, so diffY is positive.
     */
    public double _calculateCurresPondingPorePressureValue(double x1, double y1, double x2, double y2, double overBurdenY1) {
        double diffY = y2 - y1;
        double diffX = x2 - x1;
        double slope = diffX / diffY;
        return (slope * (overBurdenY1 - y1)) + x1;
    }

}
