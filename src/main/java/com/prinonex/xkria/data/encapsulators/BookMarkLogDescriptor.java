package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One bookmarked log: the log with its well and wellbore.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BookMarkLogDescriptor {

    private String logID;
    private String logName;
    private String wellID;
    private String wellboreID;

    public BookMarkLogDescriptor() {
    }
}
