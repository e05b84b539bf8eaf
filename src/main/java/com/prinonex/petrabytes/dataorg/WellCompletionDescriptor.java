package com.prinonex.petrabytes.dataorg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/** One completion item of a wellbore: item code and top/bottom depth (metres) as text. */
@XmlAccessorType(XmlAccessType.FIELD)
public class WellCompletionDescriptor {

    private String abbreviation;
    private String depth;
    private String endDepth;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getDepth() {
        return depth;
    }

    public String getEndDepth() {
        return endDepth;
    }
}
