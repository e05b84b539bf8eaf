/*
 * Keeps interval segments keyed by an integer index, together with UOM values for the x and y
 * axes, as an XML root element.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.unitsystem.UOM;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SegmentEncapsulator {

    private UOM _xUnits;
    private UOM _yUnits;
    /**
     * The map is a HashMap, so iteration order is not index order. Adding at an index already
     * present replaces that segment, and getSegment returns null for an absent index.
     */
    @XmlElement
    private Map<Integer, IntervalSegment> segmentsMap = new HashMap<Integer, IntervalSegment>();

    public SegmentEncapsulator() {
    }

    public UOM getxUnits() {
        return _xUnits;
    }

    public void setxUnits(UOM xUnits) {
        this._xUnits = xUnits;
    }

    public UOM getyUnits() {
        return _yUnits;
    }

    public void setyUnits(UOM yUnits) {
        this._yUnits = yUnits;
    }

    public Map<Integer, IntervalSegment> getSegmentsMap() {
        return segmentsMap;
    }

    public void add(IntervalSegment segment, int index) {
        segmentsMap.put(index, segment);
    }

    public void remove(int index) {
        segmentsMap.remove(Integer.valueOf(index));
    }

    public void clear() {
        segmentsMap.clear();
    }

    public IntervalSegment getSegment(int index) {
        return segmentsMap.get(index);
    }
}
