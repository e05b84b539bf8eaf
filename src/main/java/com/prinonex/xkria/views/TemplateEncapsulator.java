/*
 * JAXB root element that wraps a map of master panel settings keyed by string; the map starts
 * empty, and getTemplates returns that live map, not a copy.
 */
package com.prinonex.xkria.views;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TemplateEncapsulator {

    private Map<String, XKria_MasterPanel_Settings> templates = new HashMap<String, XKria_MasterPanel_Settings>();

    public Map<String, XKria_MasterPanel_Settings> getTemplates() {
        return templates;
    }

    public void setTemplates(Map<String, XKria_MasterPanel_Settings> templates) {
        this.templates = templates;
    }
}
