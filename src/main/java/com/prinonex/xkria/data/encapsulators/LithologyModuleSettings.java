/*
 * Settings for the lithology module: whether lithology is derived from gamma, the UID of the
 * selected log, and a sampling rate in meters. The class is bound to XML as a root element.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class LithologyModuleSettings {
  private boolean useLithologyFromGamma;
  private String selectedLogUID;
  private double lithologySamplingRateMeter;
  
  /**
   * The defaults turn gamma-based lithology on with a 0.5 m sampling rate and leave the log UID
   * null until one is chosen.
   */
  public LithologyModuleSettings() {
    useLithologyFromGamma=true;
    lithologySamplingRateMeter=0.5;
  }

  public boolean isUseLithologyFromGamma() {
    return useLithologyFromGamma;
  }

  public void setUseLithologyFromGamma(boolean useLithologyFromGamma) {
    this.useLithologyFromGamma = useLithologyFromGamma;
  }

  public String getSelectedLogUID() {
    return selectedLogUID;
  }

  public void setSelectedLogUID(String selectedLogUID) {
    this.selectedLogUID = selectedLogUID;
  }

  public double getLithologySamplingRateMeter() {
    return lithologySamplingRateMeter;
  }

  public void setLithologySamplingRateMeter(double lithologySamplingRateMeter) {
    this.lithologySamplingRateMeter = lithologySamplingRateMeter;
  }
}
