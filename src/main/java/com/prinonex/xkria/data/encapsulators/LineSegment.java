/*
 * An IntervalSegment that also carries a slope, which stays zero until set.
 */
package com.prinonex.xkria.data.encapsulators;

public class LineSegment extends IntervalSegment{
  private double slope;

  public LineSegment() {
  }

  public double getSlope() {
    return slope;
  }
  
  public void setSlope(double slope){
    this.slope=slope;
  }

}
