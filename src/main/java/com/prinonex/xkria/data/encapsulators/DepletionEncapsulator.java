/*
 * Wraps a list of DepletionDescriptor entries as the JAXB root element DepletionData, with each
 * entry written as a FormationList element, plus a flag for showing a summary table. Field access
 * makes JAXB read and write the fields directly. The constructor starts the list empty and the
 * flag true, and because unmarshalling begins from that constructor, the flag stays true when the
 * XML has no showSummaryTable element.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="DepletionData")
public class DepletionEncapsulator {

    @XmlElement(name = "FormationList", type=DepletionDescriptor.class)
    private ArrayList<DepletionDescriptor> depletionFormationList;
    /**
     * Field access maps this to an element under its own name.
     */
    private boolean showSummaryTable;

    public DepletionEncapsulator() {
        depletionFormationList = new ArrayList();
        showSummaryTable = true;
    }

    public ArrayList<DepletionDescriptor> getDepletionFormationList() {
        return depletionFormationList;
    }

    public void setDepletionFormationList(ArrayList<DepletionDescriptor> depletionFormationList) {
        this.depletionFormationList = depletionFormationList;
    }

    public boolean isShowSummaryTable() {
        return showSummaryTable;
    }

    public void setShowSummaryTable(boolean showSummaryTable) {
        this.showSummaryTable = showSummaryTable;
    }

    
}
