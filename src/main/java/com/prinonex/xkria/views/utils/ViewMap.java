package com.prinonex.xkria.views.utils;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The view states of one wellbore: view id to 1 (active) or 0 (inactive). Field access, so the
 * map is written and read back with ViewStatus.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ViewMap {

    private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

    public HashMap<String, Integer> getHashMap() {
        return hashMap;
    }
}
