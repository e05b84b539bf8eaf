/*
 * Places bold text labels on an XYPlot at given range (depth) values, two-thirds of the way across
 * the last domain axis. getAnnotation(infoNode, plot) builds one label, adds it to renderer 0 and
 * records its depth in depths. updateAnnotationForLogOverlay later rebuilds a label for every
 * recorded depth, filled from the points of a series at that depth. clearAnnotation removes
 * annotations from every renderer of the plot.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.petrabytes.ui.util.PBIdentifiableInfoNode;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.ui.Layer;

public class Annotation_renderer extends XYLineAndShapeRenderer {

    XYSeries testSeries;
    /**
     * Depths of labels added by getAnnotation(infoNode, plot), replayed by
     * updateAnnotationForLogOverlay; clearAnnotation does not empty this list.
     */
    private ArrayList<Double> depths = new ArrayList<Double>();

    public void Annotation_renderer() {
    }

    /**
     * Returns the list itself, so a caller's changes affect later overlay updates.
     */
    public ArrayList<Double> getDepth() {
        return depths;
    }

    public void updateAnnotationForLogOverlay(XYSeries testSeries, XYPlot plot) {

        Color myColor = new Color(0,0,51);
        for (int i = 0; i < depths.size(); i++) {
            // xValue keeps the -999.99 start value when no series point lies at this depth, and
            // the check below then leaves out the series line.
            double xValue = -999.99, yValue = depths.get(i);
            String Comment = " Depth:";
            // Compares y values by exact double equality; if several points match, each matching y
            // is appended to the text and the last point's x wins.
            for (int j = 0; j < testSeries.getItemCount(); j++) {
                if ((Double) testSeries.getY(j) == yValue) {
                    xValue = (Double) testSeries.getX(j);
                    Comment = Comment + testSeries.getY(j);
                }
            }
            if (xValue != -999.99) {
                Comment = Comment + "\n" + testSeries.getKey() + ": " + xValue;
            }

            // Uses the last domain axis; with bounds 0 and 150 the label sits at 0 + 0.66 * 150 =
            // 99.
            ValueAxis axis = plot.getDomainAxis(plot.getDomainAxisCount() - 1);
            double x = axis.getUpperBound() - axis.getLowerBound();
            XYTextAnnotation annotation = new XYTextAnnotation(Comment, (axis.getLowerBound() + 0.66 * x), yValue);
            annotation.setFont(new Font("SansSerif", Font.BOLD, 11));
            annotation.setPaint(myColor);
            annotation.setOutlinePaint(myColor);
            annotation.setOutlineVisible(true);
            annotation.setX((axis.getLowerBound() + 0.66 * x));
            annotation.setY(yValue);
            // Added to renderer 0 in the foreground layer so it draws above the data;
            // clearAnnotation removes it again.
            plot.getRenderer(0).addAnnotation(annotation, Layer.FOREGROUND);
        }
    }

    public void updateAnnotation(XYSeries testSeries, XYPlot plot) {
        getAnnotation(testSeries, plot);
    }

    public void clearAnnotation(XYSeries testSeries, XYPlot plot) {
    	// clear all annotations from all renderers
        int count = plot.getRendererCount();
        for (int i = 0; i < count; i++) {
        	plot.getRenderer(i).removeAnnotations();
        }
    }

    private XYTextAnnotation getAnnotation(XYSeries testSeries, XYPlot plot) {
        return null;
    }

	public XYTextAnnotation getAnnotation(PBIdentifiableInfoNode infoNode,
			XYPlot plot) {

        Color myColor = new Color(0,0,51);
        double yValue = 9265.400d;
        // The node supplies the data text for this depth.
        String xValue = infoNode.annotate(yValue);
        // The int cast truncates the depth toward zero, so 9265.4 shows as "9265".
        String comment = Integer.toString((int) yValue);
        comment = " Depth: " +comment +", "+xValue+" ";
        //Adds an annotation for the selected depth and data field
        ValueAxis axis = plot.getDomainAxis(plot.getDomainAxisCount() - 1);
        double x = axis.getUpperBound() - axis.getLowerBound();
        XYTextAnnotation annotation = new XYTextAnnotation(comment, (axis.getLowerBound() + 0.66 * x), yValue);
        annotation.setFont(new Font("SansSerif", Font.BOLD, 11));
        annotation.setPaint(myColor);
        annotation.setOutlinePaint(myColor);
        annotation.setOutlineVisible(true);
        annotation.setX((axis.getLowerBound() + 0.66 * x));
        annotation.setY(yValue);
        // Recorded so updateAnnotationForLogOverlay can redraw a label at this depth.
        depths.add(yValue);
        plot.getRenderer(0).addAnnotation(annotation, Layer.FOREGROUND);
		return annotation;
	}

}
