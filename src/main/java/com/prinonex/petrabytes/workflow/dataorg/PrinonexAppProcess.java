/*
 * Root element of the workflow XML: JAXB maps each "processNode" element to a PrinonexProcessNode
 * in document order, and the workflow explorer lists these as its steps.
 */
package com.prinonex.petrabytes.workflow.dataorg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The application workflow: its process steps in order.
 */
@XmlRootElement(name = "appProcess")
public class PrinonexAppProcess {

    private List<PrinonexProcessNode> processNodes = new ArrayList<PrinonexProcessNode>();

    @XmlElement(name = "processNode")
    public List<PrinonexProcessNode> getProcessNodes() {
        return processNodes;
    }

    public void setProcessNodes(List<PrinonexProcessNode> processNodes) {
        this.processNodes = processNodes;
    }
}
