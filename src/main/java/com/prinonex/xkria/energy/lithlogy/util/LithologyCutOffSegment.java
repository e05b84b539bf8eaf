/*
 * Adds gamma bounds, gamma cut-off values, a name and a depletion flag to an interval segment.
 * Segments sort by their Y1 value, so sorting a list of them orders it by that coordinate only.
 */
package com.prinonex.xkria.energy.lithlogy.util;

import com.prinonex.xkria.data.encapsulators.IntervalSegment;

public class LithologyCutOffSegment  extends IntervalSegment implements Comparable<LithologyCutOffSegment>{
        /**
         * Integer gamma bounds start at these defaults unless a setter changes them; they are
         * stored apart from the double cut-off fields and neither pair updates the other.
         */
        private int _lowGamma =47;
    private int _highGamma =50;
    /**
     * NaN marks a cut-off as not set yet; test it with Double.isNaN, because NaN is never equal to
     * anything, not even itself.
     */
    private double  lowGammaCutOff= Double.NaN;
    private double  highGammaCutOff= Double.NaN;
    private String segmentName;
    private boolean isDeplected;
    public LithologyCutOffSegment(){}
    public int getLowGamma() {
    return _lowGamma;
    }
    public void setLowGamma(int _lowGamma) {
    this._lowGamma = _lowGamma;
    }
    public int getHighGamma() {
    return _highGamma;
    }
    public void setHighGamma(int _highGamma) {
    this._highGamma = _highGamma;
    }


    public String getSegmentName() {
    return segmentName;
    }

    public void setSegmentName(String segmentName) {
    this.segmentName = segmentName;
    }

    public boolean isIsDeplected() {
      return isDeplected;
    }

    public void setIsDeplected(boolean isDeplected) {
      this.isDeplected = isDeplected;
    }


    public double getLowGammaCutOff() {
    return lowGammaCutOff;
    }

    public void setLowGammaCutOff(double lowGammaCutOff) {
    this.lowGammaCutOff = lowGammaCutOff;
    }

    public double getHighGammaCutOff() {
    return highGammaCutOff;
    }

    public void setHighGammaCutOff(double highGammaCutOff) {
    this.highGammaCutOff = highGammaCutOff;
    }
    @Override
    public int compareTo(LithologyCutOffSegment segment) {
    // Only Y1 is compared, so two segments with the same Y1 but a different Y2 count as equal. For
    // example, Y1 of 10.5 against 12.0 gives a negative result. Double.compare puts NaN after
    // every other value.
    return Double.compare(this.getY1(), segment.getY1());

    }

}
