/*
 * Adds no behaviour of its own: each constructor passes straight to DynamicXYTextAnnotation, so
 * formation labels get its thickness anchor offset and depth conversions.
 */
package com.prinonex.xkria.energy.plots.renderer;

public class FormationTextAnnotation extends DynamicXYTextAnnotation {
    public FormationTextAnnotation(String text, double x, double y) {
        super(text, x, y);
    }
    public FormationTextAnnotation(String text, double x, double y, double thick) {
        super(text, x, y, thick);
    }

    public FormationTextAnnotation(String text, double x, double y, double thick, boolean isInWellDesignPanel) {
        super(text, x, y, thick, isInWellDesignPanel);
    }
    
}
