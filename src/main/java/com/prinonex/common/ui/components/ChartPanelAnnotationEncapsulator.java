/*
 * Wraps a track's annotation descriptors in one JAXB root element, so the whole list is written to
 * and read from XML together, one ChartPanelAnnotationDescriptor element per entry.
 */
package com.prinonex.common.ui.components;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The user annotations of a track, saved with it as XML.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ChartPanelAnnotationEncapsulator implements Serializable {

    @XmlElement(name = "ChartPanelAnnotationDescriptor")
    private ArrayList<ChartPanelAnnotationDescriptor> annotationList = new ArrayList<ChartPanelAnnotationDescriptor>();

    /**
     * Returns the stored list itself, so additions made through it are what gets saved.
     */
    public ArrayList<ChartPanelAnnotationDescriptor> getAnnotationList() {
        return annotationList;
    }

    public void setAnnotationList(ArrayList<ChartPanelAnnotationDescriptor> annotationList) {
        this.annotationList = annotationList;
    }
}
