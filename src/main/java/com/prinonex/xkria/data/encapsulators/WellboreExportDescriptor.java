/*
 * Describes one wellbore for export and can split itself into one descriptor per logging run. The
 * fields hold the ids, name, sampling rate, output file and the logs to write.
 * reGenerateWellBoreDecreptorAccrodingToRunInfo sorts the logs and builds new descriptors that
 * share the wellbore id, sampling rate and output file. Their names carry the run name as a
 * suffix, and the names of their logs carry it as a prefix.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class WellboreExportDescriptor {
        private String wellboreUId;
        private String wellboreName;
        private double samplingRate;
        private File outputWellboreFile;
        boolean enableGlobelSampling;
        /**
         * Starts as an empty list, so the split method sees null only after
         * setLogExportDescriptor(null).
         */
        private ArrayList<LogExportDescriptor> logExportDescriptor = new ArrayList<LogExportDescriptor>();
    

    public WellboreExportDescriptor(String wellboreUId, String wellboreName) {
        this.wellboreUId = wellboreUId;
        this.wellboreName = wellboreName;
    }

    public File getOutputWellboreFile() {
        return outputWellboreFile;
    }

    public void setOutputWellboreFile(File outputWellboreFile) {
        this.outputWellboreFile = outputWellboreFile;
    }

   

    
    
    public WellboreExportDescriptor() {
    }

    public String getWellboreName() {
        return wellboreName;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }

    public String getWellboreUId() {
        return wellboreUId;
    }

    public void setWellboreUId(String wellboreUId) {
        this.wellboreUId = wellboreUId;
    }

    public double getSamplingRate() {
        return samplingRate;
    }

    public void setSamplingRate(double samplingRate) {
        this.samplingRate = samplingRate;
    }

    public boolean isEnableGlobelSampling() {
        return enableGlobelSampling;
    }

    public void setEnableGlobelSampling(boolean enableGlobelSampling) {
        this.enableGlobelSampling = enableGlobelSampling;
    }

    public ArrayList<LogExportDescriptor> getLogExportDescriptor() {
        return logExportDescriptor;
    }

    public void setLogExportDescriptor(ArrayList<LogExportDescriptor> logExportDescriptor) {
        this.logExportDescriptor = logExportDescriptor;
    }
    
    
    /**
     * Sorts the log list in place by the natural order of LogExportDescriptor, then opens a new
     * descriptor whenever a log's run name differs from the one before it. Logs are therefore
     * grouped only where equal run names end up next to each other after the sort. Example:
     * wellbore "WB1" with logs GR and DT in run R1 and RHOB in run R2 gives "WB1_R1" holding R1_GR
     * and R1_DT, plus "WB1_R2" holding R2_RHOB. An empty log list gives an empty result.
     */
    public ArrayList<WellboreExportDescriptor> reGenerateWellBoreDecreptorAccrodingToRunInfo(){
        ArrayList<WellboreExportDescriptor> arrayList = new ArrayList<WellboreExportDescriptor>();
        if (logExportDescriptor != null) {
            Collections.sort(logExportDescriptor);
            // placeholder run name so that the first log starts a new descriptor
            String currentRunName="100_LogDeCX_12d_dlis_exp";
            ArrayList<LogExportDescriptor> logDecList = null;
            for (LogExportDescriptor logDescriptor : logExportDescriptor) {
                if(!logDescriptor.getRunName().equals(currentRunName)){
                    currentRunName= logDescriptor.getRunName();  
                    String wellboreNameUpdated;
                    // A blank run name keeps the plain wellbore name, with no trailing underscore.
                    if(!currentRunName.trim().isEmpty()){
                         wellboreNameUpdated = this.wellboreName+"_"+currentRunName;
                    }else{
                         wellboreNameUpdated = this.wellboreName;
                    }
                    WellboreExportDescriptor descriptor = new WellboreExportDescriptor(wellboreUId,wellboreNameUpdated);
                    descriptor.setSamplingRate(samplingRate);
                    descriptor.setOutputWellboreFile(outputWellboreFile);
                    arrayList.add(descriptor);
                    logDecList = new ArrayList<LogExportDescriptor>();
                    descriptor.setLogExportDescriptor(logDecList);
                }
                
                // This renames the original log objects in place. The contains check stops a name
                // that already includes the run name from being prefixed a second time.
                if(!currentRunName.trim().isEmpty() && !logDescriptor.getLogName().contains(currentRunName)){
                    logDescriptor.setLogName(currentRunName+"_"+logDescriptor.getLogName());
                }
                logDecList.add(logDescriptor);
            }
        }else{
            // With no log list, the result is a one-element list holding this same object.
            arrayList.add(this); // no change everything as it is.
        }
        return arrayList;
    }

    
}
