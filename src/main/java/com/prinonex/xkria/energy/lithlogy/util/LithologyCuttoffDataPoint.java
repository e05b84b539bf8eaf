package com.prinonex.xkria.energy.lithlogy.util;

/**
 * The cut-off interval under the name some stored cut-off XML uses for it: segments written with
 * xsi:type "lithologyCuttoffDataPoint" are read as LithologyCutOffSegment (depth interval with its
 * gamma cut-offs), since a segment encapsulator holds nothing but interval segments.
 */
public class LithologyCuttoffDataPoint extends LithologyCutOffSegment {

    public LithologyCuttoffDataPoint() {
    }
}
