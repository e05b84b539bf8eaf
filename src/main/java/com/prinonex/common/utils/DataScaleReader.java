/*
 * Looks up default plot ranges in a semicolon-separated table that is loaded once from a resource.
 * It also computes the value range of a pressure series as it is rendered. The range lookup
 * prefers an exact category and unit match. Otherwise it converts the first row of the category to
 * the requested unit through that category's UOM. The pressure method converts each sample to
 * pascals and metres before asking the renderer for the derived value, then converts the resulting
 * min and max to the caller's unit.
 */
package com.prinonex.common.utils;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.util.UOMUtilities;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Default axis ranges per unit category and unit, from the table DataScales.txt next to this class.
 */
public class DataScaleReader {

    /**
     * Holds rows of four trimmed fields (category, unit, min, max), filled lazily by _scales and
     * shared by all callers. The list stays empty if the resource is missing.
     */
    private static List<String[]> scales;

    /**
     * @return {min, max} as text for the category in the unit, converted from another unit of the
     * category if needed; null if the table has no range for them
     */
    public static String[] getRangeForPlot(String category, String unit) {
        if (category == null) {
            return null;
        }
        String[] first = null;
        for (String[] row : _scales()) {
            // Category matching ignores case and the spaces around the argument, but the unit must
            // match exactly after trimming. The first row of the category is remembered as the
            // source for conversion.
            if (row[0].equalsIgnoreCase(category.trim())) {
                if (unit != null && row[1].equals(unit.trim())) {
                    return new String[]{row[2], row[3]};
                }
                if (first == null) {
                    first = row;
                }
            }
        }
        // With no exact unit match (for example, a row stored in one pressure unit but requested
        // in another), the first row's range is converted from its unit to the requested one.
        if (first == null || unit == null) {
            return null;
        }
        try {
            UnitCategory unitCategory = UOMRegistry.getUnitCategoryForName(first[0]);
            // Without a registered category or UOM, a plain UOM does the conversion. A NaN result,
            // or a RuntimeException such as one from unparsable numbers, gives null.
            UOM uom = unitCategory != null && unitCategory.getUom() != null ? unitCategory.getUom() : new UOM();
            double min = uom.convert(Double.parseDouble(first[2]), first[1], unit);
            double max = uom.convert(Double.parseDouble(first[3]), first[1], unit);
            if (Double.isNaN(min) || Double.isNaN(max)) {
                return null;
            }
            return new String[]{String.valueOf(min), String.valueOf(max)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * @return {min, max} of the pressure series shown as the renderer shows it (rendering type 1:
     * equivalent mud weight, 2: pressure gradient), in the given unit
     */
    public static double[] getMinMaxEMW_GradientValues(PressureUpdatable renderer, DataSeries series, String unit) {
        double min = Double.NaN, max = Double.NaN;
        UOM xunits = series.getXunits(), yunits = series.getYunits();
        // Any rendering type other than 1 is treated as a pressure gradient.
        boolean emw = renderer.getRenderingType() == 1;
        for (int i = 0; i < series.getItemCount(); i++) {
            double press = series.getX(i).doubleValue();
            double md = series.getY(i).doubleValue();
            // Samples are converted to Pa and m before the renderer is called; an axis without
            // units is passed as it stands.
            if (xunits != null) {
                press = xunits.convert(press, xunits.getCurrentUnitSymbol(), "Pa");
            }
            if (yunits != null) {
                md = yunits.convert(md, yunits.getCurrentUnitSymbol(), "m");
            }
            double v = emw ? renderer.getEMWKgm3FromPressure(press, md) : renderer.getPressGradientPa_m(press, md);
            // NaN and infinite derived values are left out, so they never widen the range.
            if (Double.isNaN(v) || Double.isInfinite(v)) {
                continue;
            }
            min = Double.isNaN(min) ? v : Math.min(min, v);
            max = Double.isNaN(max) ? v : Math.max(max, v);
        }
        // If no sample gave a finite value, {0, 1} is returned without any unit conversion.
        if (Double.isNaN(min)) {
            return new double[]{0, 1};
        }
        if (unit != null) {
            UOMUtilities util = UOMUtilities.getInstance();
            // Min and max are converted from kg/m3 for mud weight, or from Pa/m for gradient,
            // within the matching unit class.
            String from = emw ? "kg/m3" : "Pa/m";
            String unitClass = emw ? "density" : "pressure_gradient";
            min = util.convertValue(min, from, unit, unitClass);
            max = util.convertValue(max, from, unit, unitClass);
        }
        return new double[]{min, max};
    }

    /**
     * Synchronized so that concurrent first calls load the table only once; every later call
     * returns the same list.
     */
    private static synchronized List<String[]> _scales() {
        if (scales == null) {
            scales = new ArrayList<String[]>();
            // The resource name is relative, so DataScales.txt is looked up in this class's
            // package.
            InputStream in = DataScaleReader.class.getResourceAsStream("DataScales.txt");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] row = line.split(";");
                        // Lines starting with # and lines without exactly four fields are skipped.
                        // The # check runs on the untrimmed line, so # must be the very first
                        // character.
                        if (!line.startsWith("#") && row.length == 4) {
                            for (int i = 0; i < 4; i++) {
                                row[i] = row[i].trim();
                            }
                            scales.add(row);
                        }
                    }
                } catch (IOException e) {
                    // A read error leaves the rows read so far in the list. Loading is not
                    // retried, because scales is already non-null.
                    e.printStackTrace();
                }
            }
        }
        return scales;
    }
}
