package com.prinonex.plot2.components.resizable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.Border;

/**
 * Border of a Resizable track: a thin frame, highlighted with drag handles on the right and
 * bottom edges while the track is selected.
 */
public class ResizableBorder implements Border {

    /** Border thickness, also the width of the zone where a drag resizes the track. */
    public static final int DIST = 4;
    private static final Color SELECTED_COLOR = new Color(0, 120, 215);
    private static final Color NORMAL_COLOR = Color.LIGHT_GRAY;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(DIST, DIST, DIST, DIST);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        g.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        g.drawRect(x + DIST / 2, y + DIST / 2, w - DIST, h - DIST);
        if (selected) {
            for (Rectangle r : new Rectangle[]{getHandle(x + w - DIST, y + h / 2 - DIST), new Rectangle(x + w / 2 - DIST, y + h - DIST, DIST * 2, DIST),
                getHandle(x + w - DIST, y + h - DIST)}) {
                g.fillRect(r.x, r.y, r.width, r.height);
            }
        }
    }

    private Rectangle getHandle(int x, int y) {
        return new Rectangle(x, y, DIST, DIST * 2);
    }
}
