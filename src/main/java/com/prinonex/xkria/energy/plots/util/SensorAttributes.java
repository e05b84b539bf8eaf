/*
 * Holds shared name constants for XY table names and annotation kinds; the fields are static but
 * not final.
 */
package com.prinonex.xkria.energy.plots.util;

public class SensorAttributes {
  
 
    
    public static String IDTABLENAME = "XY_ID";    
    public static String DSTABLENAME = "XY_DS";
    public static String TRACEANNOTATION = "Trace Annotation";
    public static String COMMONANNOTATION = "Common Annotation";
    public static String INTERVALANNOTATION = "Interval Annotation";

}
