/*
 * Holds an untyped list of tectonic segments as an XML root element; the getter and setter expose
 * the list directly, without copying.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TectonicAreaEncapsulator {

    private ArrayList tectonicSegmentList = new ArrayList();

    public ArrayList getTectonicSegmentList() {
        return tectonicSegmentList;
    }

    public void setTectonicSegmentList(ArrayList tectonicSegmentList) {
        this.tectonicSegmentList = tectonicSegmentList;
    }
}
