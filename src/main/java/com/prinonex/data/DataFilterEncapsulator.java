package com.prinonex.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The filter criteria of a track or master panel; renderers look them up by name or unit category.
 */
@XmlRootElement
public class DataFilterEncapsulator {

    private List<DataFilterDescriptor> descriptors = new ArrayList<DataFilterDescriptor>();

    public DataFilterEncapsulator() {
    }

    public List<DataFilterDescriptor> getDescriptors() {
        return descriptors;
    }

    public void setDescriptors(List<DataFilterDescriptor> descriptors) {
        this.descriptors = descriptors;
    }

    public void addDescriptor(DataFilterDescriptor descriptor) {
        descriptors.add(descriptor);
    }

    /**
     * @return the criterion of that name ("Formations", "Lithology"), or null
     */
    public DataFilterDescriptor getDescriptorForName(String name) {
        for (DataFilterDescriptor descriptor : descriptors) {
            if (descriptor.getName() != null && descriptor.getName().equalsIgnoreCase(name)) {
                return descriptor;
            }
        }
        return null;
    }

    /**
     * @return the range criterion of that unit category ("Measured Depth", a log's category), or null
     */
    public DataFilterDescriptor getDescriptorForUnitCategory(String unitCategory) {
        for (DataFilterDescriptor descriptor : descriptors) {
            if (descriptor.getUnitCategory() != null && descriptor.getUnitCategory().equalsIgnoreCase(unitCategory)) {
                return descriptor;
            }
        }
        return null;
    }
}
