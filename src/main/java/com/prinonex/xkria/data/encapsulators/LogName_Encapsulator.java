package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Catalogue of log names, written by LogName_XML_IO as one "logName" element per name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class LogName_Encapsulator {

    @XmlElement(name = "logName")
    private ArrayList<String> logNames = new ArrayList<String>();
}
