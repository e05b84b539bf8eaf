/*
 * An IntervalSegment that also carries an integer area code, set and read through plain accessors.
 */
package com.prinonex.xkria.data.encapsulators;

public class TectonicAreaSegment extends IntervalSegment{
    
    private int areaCode;

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }
    
    
}
