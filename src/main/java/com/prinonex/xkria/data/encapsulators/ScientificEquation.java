/*
 * Holds one equation as XML-bound data: its input parameters, one output parameter, a textual
 * form, a name and a user-defined flag. With field access, JAXB reads and writes the private
 * fields directly. The name goes to a Name attribute and the other fields to child elements. The
 * getters and setters simply pass values through, apart from the list view and the clone.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ScientificEquation implements Cloneable {

    private ParameterItem[] inputItem;
    private ParameterItem outputItem;
    private String equationForm;
    @XmlAttribute(name = "Name")
    private String equationName;
    private boolean isUserDefinedEquation = false;

    public ParameterItem[] getInputItem() {
        return inputItem;
    }

    /**
     * Each call returns a new ArrayList filled from the array, so adding or removing entries
     * leaves the equation unchanged, though the ParameterItem objects themselves are shared. A
     * null array gives an empty list.
     */
    public ArrayList<ParameterItem> getInputItemAsList() {
        ArrayList<ParameterItem> inputItemList = new ArrayList<>();
        if (inputItem != null) {
            inputItemList.clear();
            for (int i = 0; i < inputItem.length; i++) {
                inputItemList.add(inputItem[i]);
            }
        }
        return inputItemList;
    }

    public void setInputItem(ParameterItem[] inputItem) {
        this.inputItem = inputItem;
    }

    public ParameterItem getOutputItem() {
        return outputItem;
    }

    public void setOutputItem(ParameterItem OutputItem) {
        this.outputItem = OutputItem;
    }

    public String getEquationForm() {
        return equationForm;
    }

    public void setEquationForm(String equationForm) {
        this.equationForm = equationForm;
    }

    public String getEquationName() {
        return equationName;
    }

    public void setEquationName(String equationName) {
        this.equationName = equationName;
    }

    public boolean isIsUserDefinedEquation() {
        return isUserDefinedEquation;
    }

    public void setIsUserDefinedEquation(boolean isUserDefinedEquation) {
        this.isUserDefinedEquation = isUserDefinedEquation;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field as is. The array is then copied so the clone can replace
        // entries without touching this object, but its elements stay the same ParameterItem
        // instances. The output item is cloned through ParameterItem.clone.
        ScientificEquation clone = (ScientificEquation) super.clone();
        if (inputItem != null) {
            clone.setInputItem((ParameterItem[]) inputItem.clone());
        }
        if (outputItem != null) {
            clone.setOutputItem((ParameterItem) outputItem.clone());
        }
        return clone;


    }
}
