package com.prinonex.plot2.components.resizable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Holder of one track (chart panel, image panel ...) in a well display strip. It wraps the
 * component (its child 0) in a ResizableBorder: dragging the right edge changes the track width,
 * dragging the bottom edge its height, and a click selects the track (and deselects the other
 * tracks of its container).
 */
public class Resizable extends JComponent {

    private static final int MIN_SIZE = 1;
    private final JComponent comp;
    private final ResizableBorder resizableBorder = new ResizableBorder();
    private Component container;
    private int compWidth;
    private int compHeight;

    public Resizable(JComponent comp, int height) {
        this(comp, height, comp.getPreferredSize().width);
    }

    public Resizable(JComponent comp, int height, int width) {
        this.comp = comp;
        setLayout(new BorderLayout());
        setBorder(resizableBorder);
        add(comp, BorderLayout.CENTER);
        _setCompSize(width, height);
        ResizeListener resizeListener = new ResizeListener();
        addMouseListener(resizeListener);
        addMouseMotionListener(resizeListener);
        comp.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                setSelected(true);
            }
        });
    }

    public JComponent getComp() {
        return comp;
    }

    /**
     * @return the laid-out width of the wrapped component (0 before the first layout)
     */
    public int getCompWidth() {
        return comp.getWidth();
    }

    public void setCompWidth(int width) {
        _setCompSize(width, compHeight);
        _relayout();
    }

    /**
     * Resizes the track to the given height, keeping its width.
     */
    public void updateHeight(int height) {
        _setCompSize(compWidth, height);
        _relayout();
    }

    /**
     * @param container the display (master panel) holding the tracks; selection and resizing
     * act within it
     */
    public void setContainer(Component container) {
        this.container = container;
    }

    public boolean isSelected() {
        return resizableBorder.isSelected();
    }

    /**
     * Selecting a track deselects every other Resizable of its container.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            Component root = container != null ? container : getParent();
            if (root instanceof Container) {
                _deselect((Container) root);
            }
        }
        resizableBorder.setSelected(selected);
        repaint();
    }

    private void _deselect(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof Resizable && child != this) {
                Resizable r = (Resizable) child;
                if (r.isSelected()) {
                    r.resizableBorder.setSelected(false);
                    r.repaint();
                }
            } else if (child instanceof Container) {
                _deselect((Container) child);
            }
        }
    }

    private void _setCompSize(int width, int height) {
        compWidth = Math.max(width, MIN_SIZE);
        compHeight = Math.max(height, MIN_SIZE);
        comp.setPreferredSize(new Dimension(compWidth, compHeight));
        Insets insets = getInsets();
        setPreferredSize(new Dimension(compWidth + insets.left + insets.right, compHeight + insets.top + insets.bottom));
    }

    private void _relayout() {
        comp.revalidate();
        revalidate();
        Component c = container != null ? container : getParent();
        if (c != null) {
            c.revalidate();
            c.repaint();
        }
        repaint();
    }

    /**
     * Drags on the right or bottom border resize the track; a press on the border selects it.
     */
    private class ResizeListener extends MouseAdapter {

        private int cursor = Cursor.DEFAULT_CURSOR;
        private int startX, startY, startWidth, startHeight;

        private int _cursorAt(MouseEvent e) {
            boolean right = e.getX() >= getWidth() - ResizableBorder.DIST * 2;
            boolean bottom = e.getY() >= getHeight() - ResizableBorder.DIST * 2;
            if (right && bottom) {
                return Cursor.SE_RESIZE_CURSOR;
            } else if (right) {
                return Cursor.E_RESIZE_CURSOR;
            } else if (bottom) {
                return Cursor.S_RESIZE_CURSOR;
            }
            return Cursor.DEFAULT_CURSOR;
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            setCursor(Cursor.getPredefinedCursor(_cursorAt(e)));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            setCursor(Cursor.getDefaultCursor());
        }

        @Override
        public void mousePressed(MouseEvent e) {
            setSelected(true);
            cursor = _cursorAt(e);
            startX = e.getXOnScreen();
            startY = e.getYOnScreen();
            startWidth = compWidth;
            startHeight = compHeight;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (cursor == Cursor.DEFAULT_CURSOR || !SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            int width = startWidth;
            int height = startHeight;
            if (cursor != Cursor.S_RESIZE_CURSOR) {
                width = startWidth + e.getXOnScreen() - startX;
            }
            if (cursor != Cursor.E_RESIZE_CURSOR) {
                height = startHeight + e.getYOnScreen() - startY;
            }
            _setCompSize(width, height);
            _relayout();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            cursor = Cursor.DEFAULT_CURSOR;
        }
    }
}
