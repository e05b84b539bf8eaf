/*
 * Holds a list of ScientificEquationWithPath entries for XML. It uses the same EquationList root
 * and Equation item names as ScientificEquationEncapsulator, so the class bound in the JAXBContext
 * decides which type a document is read as. It has no default method and no lookup helpers.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "EquationList") //-----Marking this class as a root element----
public class ScientificEquationWithPathEncapsulator {

   
    @XmlElement(name = "Equation", type = ScientificEquationWithPath.class)
    private ArrayList<ScientificEquationWithPath> scientificEquationList = new ArrayList<ScientificEquationWithPath>();

    public ArrayList<ScientificEquationWithPath> getScientificEquationList() {
        return scientificEquationList;
    }

    public void setScientificEquationList(ArrayList<ScientificEquationWithPath> scientificEquationList) {
        this.scientificEquationList = scientificEquationList;
    }
        
}
