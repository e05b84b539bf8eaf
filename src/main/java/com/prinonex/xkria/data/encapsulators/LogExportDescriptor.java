/*
 * Describes one log to export: its name, x and y units, run name, depth range, gradient type, log
 * ID and output file. Instances sort by run name through compareTo, and every other field is a
 * plain value set through its setter.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.File;

public class LogExportDescriptor implements Comparable<LogExportDescriptor> {
    String logName;
    String Xunit;
    String Yunit;    
    /**
     * Starts as "" so compareTo on a new descriptor does not meet a null; setRunName(null) would
     * make compareTo throw NullPointerException.
     */
    String runName = "";
    /**
     * minDepth and maxDepth start at 0.0, and the setters do not compare them with each other.
     */
    double minDepth;
    double maxDepth;
    int  gradientType;   
    String logId;
    private File outputLogFile;

    public File getOutputLogFile() {
        return outputLogFile;
    }

    public void setOutputLogFile(File outputLogFile) {
        this.outputLogFile = outputLogFile;
    }

    public double getMinDepth() {
        return minDepth;
    }

    public void setMinDepth(double minDepth) {
        this.minDepth = minDepth;
    }
    
    public String getRunName() {
        return runName;
    }

    public void setRunName(String runName) {
        this.runName = runName;
    }

    public double getMaxDepth() {
        return maxDepth;
    }

    public void setMaxDepth(double maxDepth) {
        this.maxDepth = maxDepth;
    }

    public int getGradientType() {
        return gradientType;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public String getXunit() {
        return Xunit;
    }

    public void setXunit(String Xunit) {
        this.Xunit = Xunit;
    }

    public String getYunit() {
        return Yunit;
    }

    public void setYunit(String Yunit) {
        this.Yunit = Yunit;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogID(String logId) {
        this.logId = logId;
    }
    

    /**
     * Orders by runName alone, using case-sensitive String ordering, so "Run10" sorts before
     * "Run2". Two descriptors with the same run name compare as 0 even when their other fields
     * differ.
     */
    @Override
    public int compareTo(LogExportDescriptor o) {      
        return this.runName.compareTo(o.runName);        
    }
}
