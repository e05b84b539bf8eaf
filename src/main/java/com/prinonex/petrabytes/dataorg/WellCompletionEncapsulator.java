/*
 * JAXB root for the completion items of one wellbore: with field access, each
 * WellCompletionDescriptor in the list is read and written as an item element under
 * wellCompletion.
 */
package com.prinonex.petrabytes.dataorg;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/** The completion items of a wellbore, stored as {@code <wellCompletion>} XML. */
@XmlRootElement(name = "wellCompletion")
@XmlAccessorType(XmlAccessType.FIELD)
public class WellCompletionEncapsulator {

    /**
     * Initialized here so a new instance returns an empty list rather than null.
     */
    @XmlElement(name = "item")
    private ArrayList<WellCompletionDescriptor> wellCompletionList = new ArrayList<>();

    public WellCompletionEncapsulator() {
    }

    public ArrayList<WellCompletionDescriptor> getWellCompletionList() {
        return wellCompletionList;
    }
}
