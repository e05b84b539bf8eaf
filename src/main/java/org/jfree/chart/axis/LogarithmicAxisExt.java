package org.jfree.chart.axis;

/**
 * The program's logarithmic axis (sonic, resistivity and shear logs).
 */
public class LogarithmicAxisExt extends LogarithmicAxis {

    public LogarithmicAxisExt(String label) {
        super(label);
    }
}
