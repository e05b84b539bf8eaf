package com.prinonex.common.utils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The depth intervals a composite log is made of, kept as XML in the composite's description.
 */
@XmlRootElement
public class YIntervalEncapsulator {

    private List<YIntervalSegment> segList = new ArrayList<YIntervalSegment>();

    public YIntervalEncapsulator() {
    }

    public List<YIntervalSegment> getSegList() {
        return segList;
    }

    public void setSegList(List<YIntervalSegment> segList) {
        this.segList = segList;
    }
}
