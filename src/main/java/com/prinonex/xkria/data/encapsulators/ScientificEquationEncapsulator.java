/*
 * Groups ScientificEquation entries under an EquationList root with a DefaultMethod attribute, and
 * picks one of them by name. Lookups compare names case-insensitively after trimming both sides.
 * The DefaultMethod text is read two ways: getDefaultScientificEquation treats it as one equation
 * name, while getDefaultMethodUCS treats it as comma-separated rocktype=equation pairs.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "EquationList") //-----Marking this class as a root element----
public class ScientificEquationEncapsulator implements Cloneable {

    @XmlAttribute(name = "DefaultMethod")
    private String defaultMethod;

    public String getDefaultMethod() {
        return defaultMethod;
    }

    public void setDefaultMethod(String defaultMethod) {
        this.defaultMethod = defaultMethod;
    }
    @XmlElement(name = "Equation", type = ScientificEquation.class)
    private ArrayList<ScientificEquation> scientificEquationList = new ArrayList<ScientificEquation>();

    public ArrayList<ScientificEquation> getScientificEquationList() {
        return scientificEquationList;
    }

    public void setScientificEquationList(ArrayList<ScientificEquation> scientificEquationList) {
        this.scientificEquationList = scientificEquationList;
    }

    /**
     * Falls back to the first equation when no name matches, and returns null only for an empty
     * list. defaultMethod and every equation name must be non-null, since both are trimmed.
     */
    public ScientificEquation getDefaultScientificEquation() {
        for (int i = 0; i < scientificEquationList.size(); i++) {
            if (scientificEquationList.get(i).getEquationName().trim().equalsIgnoreCase(defaultMethod.trim())) {
                return scientificEquationList.get(i);
            }
        }
        if (scientificEquationList.size() > 0) { // otherwise get the first Equation.
            return scientificEquationList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the first match, so with duplicate names a later entry is never returned. No match
     * gives null.
     */
    public ScientificEquation getScientificEquationForEqnName(String methodName) {
        for (int i = 0; i < scientificEquationList.size(); i++) {
            if (scientificEquationList.get(i).getEquationName().trim().equalsIgnoreCase(methodName.trim())) {
                return scientificEquationList.get(i);
            }
        }
        return null;
    }

    public String[] getPossibleMethods() {
        // The array is one longer than the list so that a final User Defined choice follows the
        // names. Equations A and B give [A, B, User Defined], and an empty list gives just [User
        // Defined].
        String[] possibleMethods = new String[scientificEquationList.size() + 1];
        for (int i = 0; i < scientificEquationList.size(); i++) {
            possibleMethods[i] = scientificEquationList.get(i).getEquationName().trim();
        }
        possibleMethods[scientificEquationList.size()] = "User Defined";
        return possibleMethods;
    }

    public String getDefaultMethodUCS(String rocktypeName) {
        // With DefaultMethod "Sandstone=EqA, Shale=EqB" and rocktype "shale", the second pair
        // matches after trimming and EqB is returned. An unknown rocktype returns EqA from the
        // first pair. The value side comes back untrimmed, and each pair needs an "=" so that
        // index 1 exists.
        String[] split1 = defaultMethod.split(",");
        for (int i = 0; i < split1.length; i++) {
            String split2[] = split1[i].split("=");
            if (rocktypeName.trim().equalsIgnoreCase(split2[0].trim())) {
                return split2[1];  // return with the corresponding equation name with the rocktype received.
            }
        }
        if (split1 != null && split1.length > 0) {
            return split1[0].split("=")[1]; // else return with the first equation name.
        } else {
            return null;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        ScientificEquationEncapsulator clone = (ScientificEquationEncapsulator) super.clone();
        // The list is copied but shares its ScientificEquation objects with the original, so
        // editing an equation through the clone also changes it here.
        clone.setScientificEquationList((ArrayList<ScientificEquation>) scientificEquationList.clone());
        return clone;
    }
}
