/*
 * Interpolates linearly along a segment, with the slope taken as change in X over change in Y. The
 * log variants use the segment's log X values, so X is interpolated in log space. The Y variant
 * solves for Y by dividing by the slope.
 */
package com.prinonex.xkria.calculation.dataorg.util;

import com.prinonex.xkria.data.encapsulators.IntervalSegment;

public class LogScaleSegmentInterpolationUtil {
    public static double getIntrepolatedLog10XValue(IntervalSegment segment, double slope, double Y) {
        return slope * (Y - segment.getY1()) + segment.getLogX1();
    }
    
    /**
     * Example: Y1 1000, Y2 2000, log X1 1 and log X2 2 give a slope of 0.001, and Y 1500 then
     * yields 1.5. Equal Y values divide by zero in double arithmetic and give an infinite or NaN
     * slope, not an exception.
     */
    public static double calculateSlopeInLogScale(IntervalSegment segment) {
        double Y1 = segment.getY1();
        double Y2 = segment.getY2();
        double X1 = segment.getLogX1();
        double X2 = segment.getLogX2();
        double diffY = Y2 - Y1;
        double diffX = X2 - X1;
        double slope = (diffX / diffY);
        
        return slope;
    }
    
    public static double calculateSlope(double x1, double y1, double x2, double y2) {
        
        double diffY = y2 - y1;
        double diffX = x2 - x1;
        double slope = (diffX / diffY);
        
        return slope;
    }
    
    public static double getIntrepolatedXValue(double slope, double x1, double y1, double Y) {
        return slope * (Y - y1) + x1;
    }
    
    /**
     * Inverts getIntrepolatedXValue. A zero slope gives an infinite or NaN result.
     */
    public static double getIntrepolatedYValue(double slope, double x1, double y1, double x) {
        return (x - x1) / slope + y1;
    }
    
}
