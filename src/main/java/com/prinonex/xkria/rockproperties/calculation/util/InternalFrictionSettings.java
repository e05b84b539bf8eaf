/*
 * Holds one selected method name in a JAXB root element, so the choice can be written to XML and
 * read back.
 */
package com.prinonex.xkria.rockproperties.calculation.util;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InternalFrictionSettings {

    private String selectedMethod;

    public String getSelectedMethod() {
        return selectedMethod;
    }

    public void setSelectedMethod(String selectedMethod) {
        this.selectedMethod = selectedMethod;
    }
}
