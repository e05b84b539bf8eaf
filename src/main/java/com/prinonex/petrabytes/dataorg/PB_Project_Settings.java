package com.prinonex.petrabytes.dataorg;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

/**
 * The project's unit settings: the display unit of each unit category, stored in the project as
 * {@code <projectUnits>} XML (category name -> unit symbol) and applied to the unit registry when
 * the project opens.
 */
@XmlRootElement(name = "projectUnits")
@XmlAccessorType(XmlAccessType.FIELD)
public class PB_Project_Settings {

    private Map<String, String> units = new LinkedHashMap<>();

    /** Unit symbol of measured depth in the project, e.g. "m" or "ft". */
    public String getMeasuredDepthUnit() {
        UnitCategory category = getUnitCategoryByName("Measured Depth");
        return category == null ? null : category.getUnitString();
    }

    public UnitCategory getUnitCategoryByName(String name) {
        return UOMRegistry.getUnitCategoryForName(name);
    }

    public UnitCategory getUnitCategoryByClass(String unitClass) {
        return UOMRegistry.getUnitCategoryForClass(unitClass);
    }

    /** Sets the stored display units on the registry's categories. */
    public void applyUnits() {
        for (Map.Entry<String, String> entry : units.entrySet()) {
            UnitCategory category = UOMRegistry.getUnitCategoryForName(entry.getKey());
            if (category != null && entry.getValue() != null && !entry.getValue().isBlank()) {
                category.setUnitString(entry.getValue().trim());
            }
        }
    }

    /** Takes the registry's current display units as the project's units (before saving). */
    public void captureUnits() {
        units.clear();
        for (UnitCategory category : UOMRegistry.getUnitCategories()) {
            units.put(category.getName(), category.getUnitString());
        }
    }
}
