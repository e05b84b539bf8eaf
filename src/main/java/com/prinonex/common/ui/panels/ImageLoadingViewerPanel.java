/*
 * Paints one image under a transform built from a fit scale, the user zoom and a pixel offset. The
 * fit scale is panel size over image size when isScaled, or the smaller of the two when
 * isFixRatio. The mouse handlers only change zoom and offset, then repaint, and paintComponent
 * applies them. A double click clears both back to the plain fitted view.
 */
package com.prinonex.common.ui.panels;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Image viewer: shows the image fitted to the panel (isScaled, keeping its aspect ratio when
 * isFixRatio) or at its own size; the wheel zooms about the mouse and a drag pans; a double click
 * goes back to the start view.
 */
public class ImageLoadingViewerPanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener {

    protected BufferedImage image;
    private final boolean isScaled;
    private final boolean isFixRatio;
    private double zoom = 1.0;
    private double offsetX;
    private double offsetY;
    private Point dragStart;

    public ImageLoadingViewerPanel(BufferedImage image, boolean isScaled, boolean isFixRatio) {
        this.image = image;
        this.isScaled = isScaled;
        this.isFixRatio = isFixRatio;
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        double sx = 1.0;
        double sy = 1.0;
        // Example: a 400x200 panel and an 800x200 image give sx 0.5 and sy 1.0; with isFixRatio
        // both become 0.5, so the whole image fits unstretched. A zero-sized panel keeps scale 1.
        if (isScaled && getWidth() > 0 && getHeight() > 0) {
            sx = (double) getWidth() / image.getWidth();
            sy = (double) getHeight() / image.getHeight();
            if (isFixRatio) {
                sx = sy = Math.min(sx, sy);
            }
        }
        // Works on a copy of the Graphics so the translate and scale don't leak into later
        // painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.translate(offsetX, offsetY);
        g2.scale(sx * zoom, sy * zoom);
        g2.drawImage(image, 0, 0, null);
        g2.dispose();
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        double factor = e.getWheelRotation() < 0 ? 1.1 : 1 / 1.1;
        // Keeps the image point under the cursor still. With the mouse at x 100, offset 0 and
        // factor 1.1, offsetX becomes -10, and -10 + 1.1*100 lands back on 100.
        offsetX = e.getX() - (e.getX() - offsetX) * factor;
        offsetY = e.getY() - (e.getY() - offsetY) * factor;
        zoom *= factor;
        repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        dragStart = e.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (dragStart != null) {
            offsetX += e.getX() - dragStart.x;
            offsetY += e.getY() - dragStart.y;
            // The start point moves with each drag event, so each step adds only the movement
            // since the last one.
            dragStart = e.getPoint();
            repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        dragStart = null;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            zoom = 1.0;
            offsetX = 0;
            offsetY = 0;
            repaint();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }
}
