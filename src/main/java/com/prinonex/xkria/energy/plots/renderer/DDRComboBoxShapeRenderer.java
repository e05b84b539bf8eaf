/*
 * Renders combo-box entries as filled marker shapes. getListCellRendererComponent stores either a
 * DDRShapeType or a raw Shape on this one panel and returns the panel, and paintComponent fills
 * whichever is set, centred in the cell. A shape type takes priority, so a raw Shape value clears
 * the type first, while a value of any other kind leaves the previous state in place. Each type
 * builds its shape from a half-size, and cells paint types at 3, so markers are about 6 pixels
 * across.
 */
package com.prinonex.xkria.energy.plots.renderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jfree.util.ShapeUtilities;

/**
 * DDRComboBoxShapeRenderer.
 *
 *
 * Use this class to generate UI display in combo box with renderered shape
 */

public class DDRComboBoxShapeRenderer extends JPanel implements ListCellRenderer {

    /**
     * Raw shape from the latest Shape value; painted only when no shape type is set.
     */
    private Shape value1;
    /**
     * Shape type from the latest DDRShapeType value; it wins over value1 in paintComponent.
     */
    private DDRShapeType value;

    /**
     * Shape Types.
     */
    public enum DDRShapeType {
        /**
         * Displays the shape diamond.
         */
        DIAMOND() {
                    @Override
                    public Shape getShape(float i) {
                        return ShapeUtilities.createDiamond(i);
                    }

                },
        /**
         * Displays the shape down triangle.
         */
        DOWN_TRANGLE() {
                    @Override
                    public Shape getShape(float i) {
                        return ShapeUtilities.createDownTriangle(i);
                    }

                },
        /**
         * Displays the shape Rectangle.
         */
        RECTANGLE {

                    @Override
                    public Shape getShape(float i) {
                        // Square of side 2·i centred on the origin; at i = 3 it spans -3 to 3.
                        double size = 2.0F * i;
                        double delta = i;
                        return new Rectangle2D.Double(-delta, -delta, size, size);
                    }

                },
        /** 
         * Displays the shape Ellipse.
         */ 
        ELLIPSE {

                    @Override
                    public Shape getShape(float i) {
                        // Circle of diameter 2·i centred on the origin.
                        double size = 2.0F * i;
                        double delta = i;
                        return new Ellipse2D.Double(-delta, -delta, size, size);
                    }

                },
        /**
         * Displays the shape Digonal cross.
         */
        DIGONAL_CROSS() {
                    @Override
                    public Shape getShape(float i) {
                        // At size 3 the arms are 3 long and 1.2 thick.
                        return ShapeUtilities.createDiagonalCross(1 * i, i * 0.4f);
                    }

                },
        /**
         * Displays the shape Up triangle.
         */
        UP_TRANGLE() {
                    @Override
                    public Shape getShape(float i) {
                        return ShapeUtilities.createUpTriangle(i);
                    }

                },
        /**
         * Displays the shape Line.
         */
        LINE() {
                    @Override
                    public Shape getShape(float i) {
                        double size = 2.0F * i;
                        double delta = i;
                        // The line runs from (-i,-i) to (i,i). With i = 3 that is (-3,-3) to
                        // (3,3), so it is centred.
                        Line2D line = new Line2D.Double(-delta, -delta, delta, delta);
                        // Widens the line into a region 1 unit across, because paintComponent
                        // fills shapes and a bare line has no area to fill.
                        return ShapeUtilities.createLineRegion(line, 1.0F);
                    }
                },
        /**
        * Displays the shape Regular cross.
        */
        REGULAR_CROSS() {
                    @Override
                    public Shape getShape(float i) {
                        // Arm length 0.3·i and thickness i, so 0.9 and 3 at size 3.
                        return ShapeUtilities.createRegularCross(i * 0.3f, 1 * i );
                    }
                };

        /**
         * Returns a new shape of half-size i centred on the origin, ready to be translated to the
         * centre of a cell.
         */
        public abstract Shape getShape(float i);
    }

    /** Gets the Shape Types. */
    public static DDRShapeType[] getShapeTypes() {
        // values() returns a fresh array of all constants in declaration order, suitable as
        // combo-box items.
        return DDRShapeType.values();
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // isSelected and cellHasFocus are ignored, so a selected entry looks the same as the
        // others.
        if (value instanceof DDRShapeType) {
            setShapeType((DDRShapeType)value);
        } else if (value instanceof Shape) {
            setShape((Shape)value);
            setShapeType(null);
        }
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g;
        if (value != null) {
            // Moves the origin to the panel centre, so an origin-centred shape lands in the middle
            // of the cell.
            g2d.translate(getWidth() / 2, getHeight() / 2);
            g2d.fill(value.getShape(3.0F));
        } else if (value1 != null) {
            g2d.translate(getWidth() / 2, getHeight() / 2);
            g2d.fill(value1);
        }
    }

    /**
     * Sets the shape.
     *
     * @param value1 the shape
     */
    public void setShape(Shape value1) {
        this.value1 = value1;
    }

    private void setShapeType(DDRShapeType value) {
        this.value = value;
    }

    @Override
    public Dimension getPreferredSize() {
        // Every cell asks for 50 by 20 pixels, whatever the shape.
        return new Dimension(50, 20);
    }

}
