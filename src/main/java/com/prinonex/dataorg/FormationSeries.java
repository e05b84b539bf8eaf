package com.prinonex.dataorg;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.data.xy.YIntervalSeries;

/**
 * Formation tops of one wellbore as y-intervals (yLow = top, yHigh = bottom), with the name labels
 * and one fill colour per interval.
 */
public class FormationSeries extends YIntervalSeries {

    private static final long serialVersionUID = 1L;
    private final List<XYTextAnnotation> annotations = new ArrayList<XYTextAnnotation>();
    private Color[] formationsColors;

    public FormationSeries(Comparable key, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
    }

    public void addAnnotation(XYTextAnnotation annotation) {
        annotations.add(annotation);
    }

    public List<XYTextAnnotation> getAnnotations() {
        return annotations;
    }

    public void clearAnnotations() {
        annotations.clear();
    }

    public Color[] getFormationsColors() {
        return formationsColors;
    }

    public void setFormationsColors(Color[] colors) {
        this.formationsColors = colors;
    }

    /** Clears intervals, labels and colours. */
    public void reset() {
        annotations.clear();
        formationsColors = null;
        clear();
    }
}
