package org.jfree.chart.axis;

/**
 * The program's number axis: a plain NumberAxis that tracks and dummy axes subclass.
 */
public class NumberAxisExt extends NumberAxis {

    public NumberAxisExt() {
        super();
    }

    public NumberAxisExt(String label) {
        super(label);
    }
}
