/*
 * Draws a combo box entry as a horizontal line whose stroke width is the entry's number. One label
 * serves every cell: getListCellRendererComponent stores the value in thickness and sets colours
 * and tooltip, then paintComponent draws with them.
 */
package com.prinonex.common.ui.util;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Combo box cell that shows a line thickness as a line of that width.
 */
public class ComboBoxLineRenderer extends JLabel implements ListCellRenderer<Object> {

    private static final Float[] LINE_TYPES = {0.5f, 1.0f, 1.5f, 2.0f, 3.0f, 4.0f, 5.0f};
    private float thickness = 1.0f;

    public ComboBoxLineRenderer() {
        setOpaque(true);
        setPreferredSize(new Dimension(60, 16));
    }

    /**
     * @return the line thicknesses (in pixels) offered by the combo box
     */
    public static Float[] getLineTypes() {
        // Returns a copy, so callers can't change the shared list of widths.
        return LINE_TYPES.clone();
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Any entry that isn't a number, null included, is drawn at width 1.
        thickness = value instanceof Number ? ((Number) value).floatValue() : 1.0f;
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setToolTipText(String.valueOf(thickness));
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(getForeground());
        g2.setStroke(new BasicStroke(thickness));
        // The line is centred vertically and inset 4 px on each side; at the preferred 60 px width
        // it spans 52 px.
        g2.drawLine(4, getHeight() / 2, getWidth() - 4, getHeight() / 2);
        g2.dispose();
    }
}
