package com.prinonex.witsml.extras;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/** Extra data of a tubing or casing string: one entry per WITSML tubularComponent. */
@XmlRootElement(name = "tubingExtInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class Tubing_Ext_Info {

    @XmlElement(name = "component")
    private List<Tubing_Component_Ext_Info> componentList = new ArrayList<>();

    public List<Tubing_Component_Ext_Info> getComponentList() {
        return componentList;
    }
}
