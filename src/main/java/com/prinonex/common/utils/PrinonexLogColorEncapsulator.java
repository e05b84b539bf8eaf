package com.prinonex.common.utils;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Display colours of logs by unit category (packed RGB).
 */
@XmlRootElement
public class PrinonexLogColorEncapsulator {

    private Map<String, Integer> unitCategoryColors = new HashMap<String, Integer>();

    public Map<String, Integer> getUnitCategoryColors() {
        return unitCategoryColors;
    }

    public void setUnitCategoryColors(Map<String, Integer> unitCategoryColors) {
        this.unitCategoryColors = unitCategoryColors;
    }

    /**
     * @return the colour of the unit category, or null if it has none
     */
    public Color getColorForUC(String unitCategory) {
        Integer rgb = unitCategoryColors.get(unitCategory);
        return rgb == null ? null : new Color(rgb);
    }
}
