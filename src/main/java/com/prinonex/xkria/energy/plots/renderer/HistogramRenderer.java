/*
 * Holds a JFreeChart XYBarRenderer with default settings, created when the object is constructed.
 */
package com.prinonex.xkria.energy.plots.renderer;

import org.jfree.chart.renderer.xy.XYBarRenderer;

public class HistogramRenderer {
    XYBarRenderer renderer= new XYBarRenderer();
}
