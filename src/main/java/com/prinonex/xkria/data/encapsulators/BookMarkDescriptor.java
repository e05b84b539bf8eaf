/*
 * Bundles a bookmark as the JAXB root element BookMark: a list of log descriptors, a list of chart
 * panel annotation descriptors and an image held as a string. Field access means JAXB reads and
 * writes the fields directly rather than going through the getters. The constructor starts both
 * lists empty, so the getters return non-null lists unless a setter replaces them with null.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="BookMark")
public class BookMarkDescriptor 
{
    @XmlElement(name = "BookMarkLogList", type=BookMarkLogDescriptor.class)
    private ArrayList<BookMarkLogDescriptor> logList;
    @XmlElement(name = "BookMarkAnnotationList", type=ChartPanelAnnotationDescriptor.class)
    private CPAnnotationDescriptorList annotationList;
    /**
     * This field has no XmlElement, but field access still maps it under its own name; it stays
     * null until set.
     */
    private String imageAsString;

    public BookMarkDescriptor()
    {
        logList = new ArrayList();
        // CPAnnotationDescriptorList is itself an ArrayList, so the new instance is an empty list
        // that callers can add to at once.
        annotationList = new CPAnnotationDescriptorList();
    }

    public ArrayList<BookMarkLogDescriptor> getLogList() {
        return logList;
    }

    public void setLogList(ArrayList<BookMarkLogDescriptor> logList) {
        this.logList = logList;
    }

    public CPAnnotationDescriptorList getAnnotationList() {
        return annotationList;
    }

    public void setAnnotationList(CPAnnotationDescriptorList annotationList) {
        this.annotationList = annotationList;
    }

    public String getImageAsString() {
        return imageAsString;
    }

    public void setImageAsString(String imageAsString) {
        this.imageAsString = imageAsString;
    }

    
}
