/*
 * Holds export settings (a global sampling rate, a common-depth-reference flag, a null-value
 * string and a list of per-well descriptors). It can rebuild every well's wellbore list by
 * expanding each wellbore into the descriptors its run info yields. reGenerateWithRunName walks
 * wellDescriptor directly, so setWellDescriptor must have been called with a list first.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

public class ExportDescriptor {
  private double globelSamplingRate;
  private ArrayList<WellExportDescriptor> wellDescriptor;
  private boolean isCommonDepthReference;
  private String nullValue;
  
  public ExportDescriptor() {
    super();
  }

  public void setGlobelSamplingRate(double globelSamplingRate) {
    this.globelSamplingRate = globelSamplingRate;
  }

  public double getGlobelSamplingRate() {
    return globelSamplingRate;
  }

  public void setWellDescriptor(ArrayList<WellExportDescriptor> wellDescriptor) {
    this.wellDescriptor = wellDescriptor;
  }

  public ArrayList<WellExportDescriptor> getWellDescriptor() {
    return wellDescriptor;
  }

  public void setIsCommonDepthReference(boolean isCommonDepthReference) {
    this.isCommonDepthReference = isCommonDepthReference;
  }

  public boolean isIsCommonDepthReference() {
    return isCommonDepthReference;
  }

  public void setNullValue(String nullValue) {
    this.nullValue = nullValue;
  }

  public String getNullValue() {
    return nullValue;
  }
  /**
   * Regenerates the wellbore list of every well in this descriptor
   * according to the run info of each wellbore.
   */
  public void reGenerateWithRunName(){
    // Each wellbore's regenerated descriptors are appended in turn, so the new list keeps the
    // original wellbore order with each wellbore replaced by its expansion; a wellbore that yields
    // an empty list drops out.
    for(WellExportDescriptor well: wellDescriptor){
      ArrayList<WellboreExportDescriptor> wellboreDescriptor = well.getWellboreDescriptor();
      ArrayList<WellboreExportDescriptor> updatedList = new ArrayList<>();
      for(WellboreExportDescriptor wellbore: wellboreDescriptor){
        ArrayList< WellboreExportDescriptor > regeneratedDescriptors = wellbore.reGenerateWellBoreDecreptorAccrodingToRunInfo();
        for(WellboreExportDescriptor regenerated:regeneratedDescriptors){
          updatedList.add(regenerated);
        }
      }
      // The well gets a fresh list rather than having its old list edited while that list is being
      // iterated.
      well.setWellboreDescriptor(updatedList);
    }
  }
}
