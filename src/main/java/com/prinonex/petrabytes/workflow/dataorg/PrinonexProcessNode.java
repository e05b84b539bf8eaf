package com.prinonex.petrabytes.workflow.dataorg;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * One step of the application workflow; its name is that of the view showing it without " View".
 */
public class PrinonexProcessNode {

    private String processName;

    public PrinonexProcessNode() {
    }

    public PrinonexProcessNode(String processName) {
        this.processName = processName;
    }

    @XmlAttribute
    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    @Override
    public String toString() {
        return processName;
    }
}
