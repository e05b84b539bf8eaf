/*
 * Describes one fluid zone: a type string (the class offers Gas, Oil and Water constants for it),
 * a height in meters, a density in kg/m3 and a boolean state. Height and density are mapped to XML
 * attributes through their getters. Default gas and oil densities are offered as constants for
 * callers to fill in the density.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAttribute;

public class FluidZone {
  public static final String GAS="Gas";
  public static final String OIL="Oil";
  public static final String WATER="Water";
  
  public static final double DEFAULT_GAS_DENSITY_KGM3=100.0;
  public static final double DEFAULT_OIL_DENSITY_KGM3=500.0;
  private String fluidType;
  private double fluidHeightMeter;
  private double fluidDensityKgm3;
  private boolean fluidState;

  public FluidZone(String fluidType, double hieghtMeter, double fluidDensityKgm3, boolean state) {
    this.fluidType = fluidType;
    this.fluidHeightMeter=hieghtMeter;
    this.fluidDensityKgm3=fluidDensityKgm3;
    fluidState=state;
  }
  
  /**
   * Lets JAXB create instances; the fluid type stays null, the numbers zero and the state false
   * until the setters run.
   */
  public FluidZone(){
    
  }

  public String getFluidType() {
    return fluidType;
  }
  
  public boolean isFluidState() {
    return fluidState;
  }

  public void setFluidState(boolean fluidState) {
    this.fluidState = fluidState;
  }

  public void setFluidType(String fluidType) {
    this.fluidType = fluidType;
  }
  
  @XmlAttribute
  public double getFluidHeightMeter() {
    return fluidHeightMeter;
  }

  public void setFluidHeightMeter(double fluidHeightMeter) {
    this.fluidHeightMeter = fluidHeightMeter;
  }
  @XmlAttribute
  public double getFluidDensityKgm3() {
    return fluidDensityKgm3;
  }

  public void setFluidDensityKgm3(double fluidDensityKgm3) {
    this.fluidDensityKgm3 = fluidDensityKgm3;
  }
}
