/*
 * Keeps one segment's end points and its dX/dY slope in the fields of a shared singleton.
 * createAttributes must run before either interpolate method, and every caller of getInstance
 * shares whichever segment was loaded last.
 */
package com.prinonex.xkria.calculation.dataorg.util;

import com.prinonex.xkria.data.encapsulators.IntervalSegment;

public class SegmentInterpolationUtil {
    private static SegmentInterpolationUtil singleton;

    double Y1;
    double Y2;
    double X1;
    double X2;
    double slope;
        
    public static SegmentInterpolationUtil getInstance() {
        if(singleton==null){
            singleton=new SegmentInterpolationUtil();
        }
        return singleton;
    }
    
    public double getIntrepolatedXValue(double Y) {
        return slope * (Y - Y1) + X1;
    }
    
    public double getIntrepolatedYValue(double X) {
        return (X - X1) / slope + Y1;
    }
    
    /**
     * Example: (X1 10, Y1 0) to (X2 30, Y2 100) gives a slope of 0.2, so X at Y 50 is 20 and Y at
     * X 20 is 50.
     */
    public void createAttributes(IntervalSegment segment) {
        Y1 = segment.getY1();
        Y2 = segment.getY2();
        X1 = segment.getX1();
        X2 = segment.getX2();
        
        // Slope of X over Y, used for the linear interpolation
        double diffY = Y2 - Y1;
        double diffX = X2 - X1;
        
        slope = (diffX / diffY);
    }
    
}
