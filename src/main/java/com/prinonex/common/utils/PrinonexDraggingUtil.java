/*
 * Keeps one shared mouse listener that turns a drag on a registered component into a reorder of
 * the panel two levels up. The listener records only whether a drag happened since the last press.
 * On release, it finds the component under the pointer in that panel and moves the dragged
 * component's parent to that component's index. The same listener instance is attached to every
 * registered component, so they all share its flag.
 */
package com.prinonex.common.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Moving tracks by dragging: a component given to {@link #addMoverListener(JComponent)} can be
 * dragged onto another track of the same panel, and its holder (its parent in that panel) is then
 * put at that track's place.
 */
public class PrinonexDraggingUtil {

    private static PrinonexDraggingUtil instance;

    private final MouseAdapter moverListener = new MouseAdapter() {
        // The flag is shared by all registered components and reset on each press, so a click
        // without motion never reorders anything.
        private boolean dragged;

        @Override
        public void mousePressed(MouseEvent e) {
            dragged = false;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // The cursor changes once per drag, on the first motion event.
            if (!dragged) {
                dragged = true;
                e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!dragged) {
                return;
            }
            dragged = false;
            Component source = e.getComponent();
            source.setCursor(Cursor.getDefaultCursor());
            Component holder = source.getParent();
            Container panel = holder == null ? null : holder.getParent();
            if (panel == null) {
                return;
            }
            // The release point is converted to panel coordinates. getComponentAt returns the
            // panel itself when the point lies in no child, and that case counts as no target.
            Point p = SwingUtilities.convertPoint(source, e.getPoint(), panel);
            Component target = panel.getComponentAt(p);
            if (target == null || target == panel || target == holder) {
                return;
            }
            int index = _indexOf(panel, target);
            if (index >= 0) {
                // Adding a component that is already in the panel removes it first. Dragging the
                // holder from index 1 onto the track at 3 leaves it after that track, while
                // dragging from 3 onto 1 leaves it before.
                panel.add(holder, index);
                // revalidate lays the panel out again in the new order, and repaint redraws it.
                panel.revalidate();
                panel.repaint();
            }
        }
    };

    private PrinonexDraggingUtil() {
    }

    public static synchronized PrinonexDraggingUtil getInstance() {
        if (instance == null) {
            instance = new PrinonexDraggingUtil();
        }
        return instance;
    }

    public void addMoverListener(JComponent c) {
        if (c != null) {
            c.addMouseListener(moverListener);
            c.addMouseMotionListener(moverListener);
        }
    }

    public void removeMoverListener(JComponent c) {
        if (c != null) {
            c.removeMouseListener(moverListener);
            c.removeMouseMotionListener(moverListener);
        }
    }

    private static int _indexOf(Container panel, Component c) {
        for (int i = 0; i < panel.getComponentCount(); i++) {
            if (panel.getComponent(i) == c) {
                return i;
            }
        }
        return -1;
    }
}
