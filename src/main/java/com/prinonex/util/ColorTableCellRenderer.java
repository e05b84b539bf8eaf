/*
 * Draws a table cell as a colour swatch. The cell value is turned into a Color, which becomes the
 * label's background, with a frame in the table or selection colour and a tooltip giving its red,
 * green and blue. One label is reused for every cell.
 */
package com.prinonex.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell showing a colour (a Color or an RGB int) as a swatch.
 */
public class ColorTableCellRenderer extends JLabel implements TableCellRenderer {

    public ColorTableCellRenderer() {
        // A JLabel paints no background unless it is opaque, so without this no swatch would show.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Color color = null;
        if (value instanceof Color) {
            color = (Color) value;
        } else if (value instanceof Number) {
            // The int is read as ARGB with its top byte as alpha; e.g. -16776961 (0xFF0000FF)
            // gives opaque blue.
            color = new Color(((Number) value).intValue(), true);
        } else if (value != null) {
            try {
                color = new Color(Integer.parseInt(value.toString().trim()), true);
            } catch (NumberFormatException e) {
            }
        }
        // Text that is not an int leaves color null, so the cell shows the table background.
        setBackground(color == null ? table.getBackground() : color);
        setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, isSelected ? table.getSelectionBackground() : table.getBackground()));
        setToolTipText(color == null ? null : "RGB " + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
        return this;
    }
}
