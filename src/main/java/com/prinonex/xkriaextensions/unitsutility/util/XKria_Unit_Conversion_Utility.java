/*
 * Converts values and series to the current display units, which are looked up on every call. The
 * singleton holds no unit state, so results follow a change of active project. Category lookup
 * tries the project's settings by name and then by class, then the registry by name and then by
 * class. Series conversions copy the items, clear the series and re-add converted items with
 * notify off, then restore the caller's notify flag.
 */
package com.prinonex.xkriaextensions.unitsutility.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import java.util.ArrayList;
import java.util.List;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.YIntervalDataItem;
import org.jfree.data.xy.YIntervalSeries;

/**
 * Singleton: the current display units (the active project's unit settings, else the unit
 * registry's) and conversions of values and series to them.
 */
public class XKria_Unit_Conversion_Utility {

    /**
     * The only field; nothing about units is cached between calls.
     */
    private static XKria_Unit_Conversion_Utility instance;

    private XKria_Unit_Conversion_Utility() {
    }

    public static synchronized XKria_Unit_Conversion_Utility getInstance() {
        if (instance == null) {
            instance = new XKria_Unit_Conversion_Utility();
        }
        return instance;
    }

    /** Current measured-depth unit symbol, e.g. "m" or "ft". */
    public String getMeasuredDepthUnit() {
        PB_Project_Settings settings = _getProjectSettings();
        String unit = settings == null ? null : settings.getMeasuredDepthUnit();
        // The registry's "Measured Depth" unit is used when no project is active or the project
        // sets no measured-depth unit.
        return unit != null ? unit : UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
    }

    public double getConvertedValue(UOM uom, double value, String fromSymbol, String toSymbol) {
        // A null uom is replaced by a default UOM that does the conversion.
        return (uom != null ? uom : new UOM()).convert(value, fromSymbol, toSymbol);
    }

    /** A UOM of the category (or unit class) in its current display unit. */
    public UOM getCurrentUOMForCategory(String category) {
        UnitCategory unitCategory = _getCurrentCategory(category);
        // When no category matches, a new registry UOM is built from the given name.
        return unitCategory != null ? unitCategory.getUom() : UOMRegistry.createUOM(category);
    }

    /** Current display symbol for the category of uom; its own symbol when no category matches. */
    public String getCurrentXUnitSymbol(UOM uom) {
        if (uom == null) {
            return null;
        }
        // Three attempts in order (category, then type, then unit class); the first match wins.
        UnitCategory unitCategory = _getCurrentCategory(uom.getCategory());
        if (unitCategory == null) {
            unitCategory = _getCurrentCategory(uom.getType());
        }
        if (unitCategory == null) {
            unitCategory = _getCurrentCategory(uom.getUnitClass());
        }
        return unitCategory != null ? unitCategory.getUnitString() : uom.getCurrentUnitSymbol();
    }

    /** Converts the y (depth) values of the series in place. */
    public void convertSeriesDepthUnit(XYSeries series, String fromUnit, String toUnit) {
        // Nulls or identical symbols (exact, case-sensitive comparison) leave the series
        // untouched.
        if (series == null || fromUnit == null || toUnit == null || fromUnit.equals(toUnit)) {
            return;
        }
        UOM length = UOMRegistry.createUOM("length");
        // The caller's notify flag is restored at the end rather than forced to true.
        boolean notify = series.getNotify();
        series.setNotify(false);
        @SuppressWarnings("unchecked")
        List<XYDataItem> items = new ArrayList<>(series.getItems());
        series.clear();
        for (XYDataItem item : items) {
            // Only y changes and the item objects are reused. For example, y = 100 with "ft" to
            // "m" becomes 30.48.
            item.setY(length.convert(item.getYValue(), fromUnit, toUnit));
            series.add(item, false);
        }
        series.setNotify(notify);
    }

    /** Converts y, yLow and yHigh (depths) of the series in place. */
    public void convertSeriesDepthUnit(YIntervalSeries series, String fromUnit, String toUnit) {
        if (series == null || fromUnit == null || toUnit == null || fromUnit.equals(toUnit)) {
            return;
        }
        UOM length = UOMRegistry.createUOM("length");
        boolean notify = series.getNotify();
        series.setNotify(false);
        List<YIntervalDataItem> items = new ArrayList<>();
        // New YIntervalDataItem objects are built because y, yLow and yHigh all change; x is kept.
        for (int i = 0; i < series.getItemCount(); i++) {
            items.add(new YIntervalDataItem(series.getX(i).doubleValue(),
                    length.convert(series.getYValue(i), fromUnit, toUnit),
                    length.convert(series.getYLowValue(i), fromUnit, toUnit),
                    length.convert(series.getYHighValue(i), fromUnit, toUnit)));
        }
        series.clear();
        for (YIntervalDataItem item : items) {
            series.add(item, false);
        }
        series.setNotify(notify);
    }

    /**
     * Converts the series in place from its own x/y units to xUnit/yUnit (each only when asked);
     * the series then carries new UOMs in those units.
     */
    public void getConvertedSeries(DataSeries series, String xUnit, String yUnit, boolean convertX, boolean convertY) {
        if (series == null) {
            return;
        }
        UOM xUom = series.getXunits();
        UOM yUom = series.getYunits();
        // Each axis is decided on its own. For example, x "g/cm3" to "kg/m3" with y already "m"
        // converts only x, so 2.4 becomes 2400 and the y units stay.
        boolean doX = convertX && _needsConversion(xUom, xUnit);
        boolean doY = convertY && _needsConversion(yUom, yUnit);
        if (!doX && !doY) {
            return;
        }
        boolean notify = series.getNotify();
        series.setNotify(false);
        @SuppressWarnings("unchecked")
        List<XYDataItem> items = new ArrayList<>(series.getItems());
        series.clear();
        for (XYDataItem item : items) {
            double x = doX ? xUom.convert(item.getXValue(), xUom.getCurrentUnitSymbol(), xUnit) : item.getXValue();
            double y = doY ? yUom.convert(item.getYValue(), yUom.getCurrentUnitSymbol(), yUnit) : item.getYValue();
            // Rebuilt items carry only x and y.
            series.add(new XYDataItem(x, y), false);
        }
        if (doX) {
            // The new UOM carries the target symbol, so a repeated call with the same target finds
            // nothing left to convert.
            series.setXunits(xUom.copy(xUnit));
        }
        if (doY) {
            series.setYunits(yUom.copy(yUnit));
        }
        series.setNotify(notify);
    }

    private static boolean _needsConversion(UOM uom, String unit) {
        // A missing target or a UOM without a current symbol means no conversion.
        return uom != null && unit != null && uom.getCurrentUnitSymbol() != null
                && !uom.getCurrentUnitSymbol().equals(unit);
    }

    /** The project's unit category by name, then by class; else the registry's. */
    private UnitCategory _getCurrentCategory(String name) {
        if (name == null) {
            return null;
        }
        PB_Project_Settings settings = _getProjectSettings();
        UnitCategory unitCategory = null;
        if (settings != null) {
            unitCategory = settings.getUnitCategoryByName(name);
            if (unitCategory == null) {
                unitCategory = settings.getUnitCategoryByClass(name);
            }
        }
        if (unitCategory == null) {
            unitCategory = UOMRegistry.getUnitCategoryForName(name);
        }
        // Last resort; the result is null when no registry class matches either.
        return unitCategory != null ? unitCategory : UOMRegistry.getUnitCategoryForClass(name);
    }

    private static PB_Project_Settings _getProjectSettings() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        return project == null ? null : project.getProjectSettings();
    }
}
