package com.prinonex.xkria.datagenerator.interfaces;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;

/**
 * A chart panel whose points are edited with the mouse through an
 * Interpretation_EventHandelerImpl. A ChartPanel provides all of these.
 */
public interface Interpretable {

    JFreeChart getChart();

    ChartRenderingInfo getChartRenderingInfo();

    Point2D translateScreenToJava2D(Point screenPoint);

    void setCursor(Cursor cursor);
}
