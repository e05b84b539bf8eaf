/*
 * Chooses display colours for log series in JFreeChart plots. A colour stored on the series comes
 * first. Otherwise the lower-cased unit category or type of its x units is looked up in
 * log_colors.properties, which is loaded once when the singleton is built. Failing that, a colour
 * comes from JFreeChart's default paint sequence, starting at an index derived from the hash of
 * the series key. The plot-aware variants collect the colours the plot's renderers already use and
 * skip them when picking a category or palette colour.
 */
package com.prinonex.petrabytes.io.util;

import java.awt.Color;
import java.awt.Paint;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;

/**
 * Display colours of logs: a colour saved on the series, else the colour of its unit category
 * (log_colors.properties), else one of JFreeChart's default series colours.
 */
public class PB_LogColorReader {

    private static final Logger LOG = Logger.getLogger(PB_LogColorReader.class.getName());
    private static PB_LogColorReader instance;
    private final Properties categoryColors = new Properties();
    /**
     * JFreeChart's shared default sequence; it is only read here, never written.
     */
    private final Paint[] palette = DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE;

    private PB_LogColorReader() {
        try (InputStream in = PB_LogColorReader.class.getResourceAsStream("log_colors.properties")) {
            // A missing resource leaves the table empty, so category colours never apply and
            // lookups fall through to the palette.
            if (in != null) {
                categoryColors.load(in);
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, null, ex);
        }
    }

    public static synchronized PB_LogColorReader getInstance() {
        if (instance == null) {
            instance = new PB_LogColorReader();
        }
        return instance;
    }

    /** Whether logs are coloured by unit category; off with -Dlog.color.unitcategory=false. */
    public static boolean useUnitCategoryColor() {
        // Read on each call, not cached; any value other than "true", ignoring case, turns it off.
        return Boolean.parseBoolean(System.getProperty("log.color.unitcategory", "true"));
    }

    /** No series (e.g. a plot built without its optional log): the first default colour. */
    public Color getColorForSeries(DataSeries series) {
        if (series == null) {
            return _paletteColor(0, new HashSet<>());
        }
        Color saved = _savedColor(series);
        if (saved != null) {
            return saved;
        }
        Color color = _categoryColor(series);
        // The hash of the key's string form picks the starting palette slot, so the same key gets
        // the same fallback colour on every call.
        return color != null ? color : _paletteColor(Math.abs(String.valueOf(series.getKey()).hashCode()), new HashSet<>());
    }

    /** As getColorForSeries, but a category or palette colour already drawn in the plot is skipped. */
    public Color getColorForSeries(DataSeries series, XYPlot plot) {
        // A saved colour is returned even when the plot already uses it.
        Color saved = _savedColor(series);
        if (saved != null) {
            return saved;
        }
        Set<Color> used = _usedColors(plot);
        Color color = _categoryColor(series);
        // A category colour that the plot already uses falls back to the palette, which then skips
        // used colours too.
        if (color != null && !used.contains(color)) {
            return color;
        }
        return _paletteColor(Math.abs(String.valueOf(series.getKey()).hashCode()), used);
    }

    /** Colour of a composite log: the darker colour of its category. */
    public Color colorForComposite(DataSeries series, XYPlot plot) {
        Color color = _categoryColor(series);
        // The darker shade applies to whichever colour is chosen, the category colour or the
        // fallback from getColorForSeries.
        return (color != null ? color : getColorForSeries(series, plot)).darker();
    }

    private static Color _savedColor(DataSeries series) {
        String color = series.getColor();
        if (color != null && !color.isBlank()) {
            try {
                // The stored text is a decimal ARGB integer with alpha. Opaque colours are
                // negative ints, e.g. "-16777216" is 0xFF000000, opaque black.
                return new Color(Integer.parseInt(color.trim()), true);
            } catch (NumberFormatException ex) {
                LOG.log(Level.FINE, "Bad colour {0}", color);
            }
        }
        return null;
    }

    private Color _categoryColor(DataSeries series) {
        UOM units = series.getXunits();
        if (units == null) {
            return null;
        }
        // Category is tried before type; both are lower-cased with Locale.ROOT, so property keys
        // must be written in lower case.
        for (String name : new String[]{units.getCategory(), units.getType()}) {
            String color = name == null ? null : categoryColors.getProperty(name.toLowerCase(Locale.ROOT));
            if (color != null) {
                // Color.decode accepts decimal, 0x or # hexadecimal text; a malformed entry throws
                // NumberFormatException to the caller.
                return Color.decode(color.trim());
            }
        }
        return null;
    }

    private static Set<Color> _usedColors(XYPlot plot) {
        Set<Color> used = new HashSet<>();
        if (plot == null) {
            return used;
        }
        // Renderer i is paired with dataset i; series paints that are unset or not plain Colors
        // are ignored.
        for (int i = 0; i < plot.getRendererCount(); i++) {
            XYItemRenderer renderer = plot.getRenderer(i);
            XYDataset dataset = plot.getDataset(i);
            if (renderer == null || dataset == null) {
                continue;
            }
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                Paint paint = renderer.getSeriesPaint(s);
                if (paint instanceof Color) {
                    used.add((Color) paint);
                }
            }
        }
        return used;
    }

    private Color _paletteColor(int start, Set<Color> used) {
        for (int i = 0; i < palette.length; i++) {
            // Walks the palette cyclically from start and returns the first Color not in used.
            // Example: with palette[3] in used, start 3 returns palette[4].
            Paint paint = palette[(start + i) % palette.length];
            if (paint instanceof Color && !used.contains(paint)) {
                return (Color) paint;
            }
        }
        // When every palette entry is already used, the slot at start is returned anyway.
        return (Color) palette[start % palette.length];
    }
}
