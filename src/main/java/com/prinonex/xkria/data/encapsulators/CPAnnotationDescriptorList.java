/*
 * Lets JAXB write the descriptors of this ArrayList as ChartPanelAnnotationDescriptor elements,
 * through a getter that returns the list itself.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class CPAnnotationDescriptorList extends ArrayList<ChartPanelAnnotationDescriptor>
{
    @XmlElement(name="ChartPanelAnnotationDescriptor")
    public List<ChartPanelAnnotationDescriptor> getBooks() {
        return this;           
    }
}
