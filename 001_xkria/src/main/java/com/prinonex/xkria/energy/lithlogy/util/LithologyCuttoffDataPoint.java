package com.prinonex.xkria.energy.lithlogy.util;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One lithology cut-off point: the cut-off value at a depth, written with the cut-off segments by
 * LithologyEncapsulator_XML_IO.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LithologyCuttoffDataPoint {

    private double depth = Double.NaN;
    private double value = Double.NaN;
}
