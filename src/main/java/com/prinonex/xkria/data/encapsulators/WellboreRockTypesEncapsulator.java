/*
 * Rock data from RockDataEncapsulator, tagged with the well and wellbore ids it belongs to.
 * @XmlRootElement lets JAXB marshal it as a top-level XML element.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WellboreRockTypesEncapsulator extends RockDataEncapsulator{
    private String _wellID;
    private String _wellboreID;

    public String getWellID() {
        return _wellID;
    }

    public void setWellID(String wellID) {
        this._wellID = wellID;
    }

    public String getWellboreID() {
        return _wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this._wellboreID = wellboreID;
    }
}
