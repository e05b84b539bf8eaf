package com.prinonex.unitsystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static registry of the unit classes (symbols with their factors to the SI unit) and of the unit
 * categories with their current display units. Both are read from units.csv and categories.csv
 * next to this class. Names of classes and categories are matched without regard to case.
 */
public class UOMRegistry {

    private static final Logger LOG = Logger.getLogger(UOMRegistry.class.getName());
    /** unit class (lower case) -> symbol -> {factor, offset}; the first symbol is the SI unit. */
    private static final Map<String, Map<String, double[]>> UNITS = new LinkedHashMap<>();
    private static final Map<String, String> CLASS_NAMES = new LinkedHashMap<>();
    private static final Map<String, UnitCategory> CATEGORIES = new LinkedHashMap<>();
    private static final Set<String> unknownPairs = Collections.synchronizedSet(new HashSet<>());

    static {
        for (String[] row : _readCsv("units.csv")) {
            String key = row[0].toLowerCase(Locale.ROOT);
            CLASS_NAMES.putIfAbsent(key, row[0]);
            double offset = row.length > 3 ? Double.parseDouble(row[3]) : 0;
            UNITS.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(row[1], new double[]{Double.parseDouble(row[2]), offset});
        }
        for (String[] row : _readCsv("categories.csv")) {
            CATEGORIES.put(row[0].toLowerCase(Locale.ROOT), new UnitCategory(row[0], row[1], row[2]));
        }
    }

    private UOMRegistry() {
    }

    /**
     * A new UOM of a unit class or of a category ("length", "emw", "Measured Depth", ...) in the
     * class's SI unit; its category and type are the given name.
     */
    public static UOM createUOM(String unitClass) {
        String cls = _resolveClass(unitClass);
        return new UOM(cls, unitClass, unitClass, getSIUnitSymbol(cls));
    }

    /** Same as createUOM. */
    public static UOM createUnit(String unitClass) {
        return createUOM(unitClass);
    }

    /** The unit category of that name, or null. */
    public static UnitCategory getUnitCategoryForName(String categoryName) {
        return categoryName == null ? null : CATEGORIES.get(categoryName.trim().toLowerCase(Locale.ROOT));
    }

    /** The category named as the unit class, else the first category of that class, or null. */
    public static UnitCategory getUnitCategoryForClass(String unitClass) {
        if (unitClass == null) {
            return null;
        }
        UnitCategory named = getUnitCategoryForName(unitClass);
        if (named != null && named.getUnitClass().equalsIgnoreCase(unitClass)) {
            return named;
        }
        for (UnitCategory category : CATEGORIES.values()) {
            if (category.getUnitClass().equalsIgnoreCase(unitClass.trim())) {
                return category;
            }
        }
        return null;
    }

    /** Unit class of a category (or the class itself when given one), or null. */
    public static String getUnitClassForCategory(String category) {
        UnitCategory unitCategory = getUnitCategoryForName(category);
        if (unitCategory != null) {
            return unitCategory.getUnitClass();
        }
        return category == null ? null : CLASS_NAMES.get(category.trim().toLowerCase(Locale.ROOT));
    }

    /** All unit categories, in catalogue order. */
    public static Collection<UnitCategory> getUnitCategories() {
        return Collections.unmodifiableCollection(CATEGORIES.values());
    }

    /** SI symbol of a unit class, or null for an unknown class. */
    public static String getSIUnitSymbol(String unitClass) {
        Map<String, double[]> units = unitClass == null ? null : UNITS.get(unitClass.toLowerCase(Locale.ROOT));
        return units == null ? null : units.keySet().iterator().next();
    }

    /**
     * Converts between two symbols of a unit class; when the class does not hold both, the first
     * class that does is used. Unknown symbols leave the value as it is (logged once per pair).
     */
    static double convert(String unitClass, double value, String fromSymbol, String toSymbol) {
        if (fromSymbol == null || toSymbol == null || fromSymbol.trim().equals(toSymbol.trim())) {
            return value;
        }
        Map<String, double[]> units = unitClass == null ? null : UNITS.get(unitClass.toLowerCase(Locale.ROOT));
        double[] from = _find(units, fromSymbol);
        double[] to = _find(units, toSymbol);
        if (from == null || to == null) {
            for (Map<String, double[]> other : UNITS.values()) {
                from = _find(other, fromSymbol);
                to = _find(other, toSymbol);
                if (from != null && to != null) {
                    break;
                }
            }
        }
        if (from == null || to == null) {
            if (unknownPairs.add(unitClass + ":" + fromSymbol + ">" + toSymbol)) {
                LOG.log(Level.WARNING, "No conversion from \"{0}\" to \"{1}\" ({2})", new Object[]{fromSymbol, toSymbol, unitClass});
            }
            return value;
        }
        return (value * from[0] + from[1] - to[1]) / to[0];
    }

    private static double[] _find(Map<String, double[]> units, String symbol) {
        if (units == null) {
            return null;
        }
        String s = symbol.trim();
        double[] factor = units.get(s);
        if (factor == null) {
            for (Map.Entry<String, double[]> e : units.entrySet()) {
                if (e.getKey().equalsIgnoreCase(s)) {
                    return e.getValue();
                }
            }
        }
        return factor;
    }

    private static String _resolveClass(String name) {
        String cls = getUnitClassForCategory(name);
        return cls != null ? cls : name;
    }

    private static List<String[]> _readCsv(String resource) {
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = UOMRegistry.class.getResourceAsStream(resource)) {
            if (in == null) {
                LOG.log(Level.SEVERE, "Unit resource {0} not found", resource);
                return rows;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    String[] row = line.split(",");
                    for (int i = 0; i < row.length; i++) {
                        row[i] = row[i].trim();
                    }
                    rows.add(row);
                }
            }
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "Unit resource " + resource + " unreadable", ex);
        }
        return rows;
    }
}
