package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;

import org.jfree.data.xy.DefaultXYZDataset;

/**
 * XYZ (block) dataset with a unit per axis: x, y (depth) and z (colour).
 */
public class XYZDataSeries extends DefaultXYZDataset {

    private static final long serialVersionUID = 1L;
    private final UOM xunits;
    private final UOM yunits;
    private final UOM zunits;

    public XYZDataSeries(UOM xunits, UOM yunits, UOM zunits) {
        this.xunits = xunits;
        this.yunits = yunits;
        this.zunits = zunits;
    }

    public UOM getXunits() {
        return xunits;
    }

    public UOM getYunits() {
        return yunits;
    }

    public UOM getZunits() {
        return zunits;
    }
}
