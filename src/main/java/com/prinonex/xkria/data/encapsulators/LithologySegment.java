/*
 * An IntervalSegment tagged with an integer lithology code, which is zero when the no-argument
 * constructor is used.
 */
package com.prinonex.xkria.data.encapsulators;

public class LithologySegment extends IntervalSegment {
  private int lithCode;

  public LithologySegment() {
  }
  
  public LithologySegment(int lithCode){
    this.lithCode=lithCode;
  }

  public int getLithCode() {
    return lithCode;
  }

  public void setLithCode(int lithCode) {
    this.lithCode = lithCode;
  }
}
