package com.prinonex.common.utils;

import java.awt.BasicStroke;
import java.awt.Stroke;
import javax.swing.JComboBox;

/**
 * Choice of a line thickness among {@link #THICKNESSES} (pixels).
 */
public class ThicknessSelectorBox extends JComboBox<Float> {

    public static final float[] THICKNESSES = {1f, 1.5f, 2f, 3f, 4f};

    public ThicknessSelectorBox() {
        for (float t : THICKNESSES) {
            addItem(t);
        }
    }

    /**
     * @return the stroke of the thickness at index (clamped to the list)
     */
    public static Stroke getStroke(int index) {
        return new BasicStroke(THICKNESSES[Math.max(0, Math.min(index, THICKNESSES.length - 1))]);
    }
}
