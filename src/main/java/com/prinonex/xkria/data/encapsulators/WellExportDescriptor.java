/*
 * Describes one well for export: its id, display name, the wellbore descriptors beneath it, an
 * output file and a selection flag. The three-argument constructor fills id, name and wellbore
 * list, while the output file and the flag are set later through setters. The no-argument
 * constructor leaves every field null or false until the setters are called.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.File;
import java.util.ArrayList;

public class WellExportDescriptor {
    
    private String wellUId;
    private String wellName;
    private ArrayList<WellboreExportDescriptor> wellboreDescriptor;
    private File outputWellFile;
    private boolean isWellSelected;

    /**
     * The list is kept as the same object that was passed in, so later changes the caller makes to
     * it show through getWellboreDescriptor.
     */
    public WellExportDescriptor(String wellUId, String wellName, ArrayList<WellboreExportDescriptor> wellboreDescriptor) {
        this.wellUId = wellUId;
        this.wellName = wellName;
        this.wellboreDescriptor = wellboreDescriptor;
    }

    
    
    public File getOutputWellFile() {
        return outputWellFile;
    }

    public void setOutputWellFile(File outputWellFile) {
        this.outputWellFile = outputWellFile;
    }

    
    
    public WellExportDescriptor() {
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getWellUId() {
        return wellUId;
    }

    public void setWellUId(String wellUId) {
        this.wellUId = wellUId;
    }

    public ArrayList<WellboreExportDescriptor> getWellboreDescriptor() {
        return wellboreDescriptor;
    }

    public void setWellboreDescriptor(ArrayList<WellboreExportDescriptor> wellboreDescriptor) {
        this.wellboreDescriptor = wellboreDescriptor;
    }

    public boolean isIsWellSelected() {
        return isWellSelected;
    }

    public void setIsWellSelected(boolean isWellSelected) {
        this.isWellSelected = isWellSelected;
    }
    
    
}
