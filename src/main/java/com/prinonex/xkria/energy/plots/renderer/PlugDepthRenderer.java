/*
 * Renders series 0 as 8-pixel circles with no connecting lines. A single selected item is coloured
 * red, and every other item of every series is blue. setSelectedSeries stores the selection, and
 * getItemPaint reads it on each draw.
 */
package com.prinonex.xkria.energy.plots.renderer;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

// draws a point for plug depth
public class PlugDepthRenderer extends DynamicUnitAndWellMDTVDRenderer {
    public static Color DEFAULT_COLOR = new Color(0, 128, 255);
    public static Color HIGHLIGHT_COLOR = new Color(255,0,0);
    private int selectedSeries = -1; //no selection
    private int selectedItem = -1;

    double size = 8.0;
    double delta = size / 2.0;
    /**
     * Centered on the origin, so the circle sits centered on each data point. Field initializers
     * run before the constructor bodies, so the shape exists when they register it.
     */
    Shape shape = new Ellipse2D.Double(-delta, -delta, size, size);

    public PlugDepthRenderer() {
        super();
        setSeriesShape(0, shape);
        setSeriesShapesVisible(0, true);
        setSeriesLinesVisible(0, false);

    }

    public PlugDepthRenderer(boolean lines, boolean shapes) {
        // The lines argument is ignored, and lines stay off for series 0.
        super(false, shapes);
        setSeriesShape(0, shape);
        setSeriesShapesVisible(0, true);
        setSeriesLinesVisible(0, false);
    }
    
    
    /**
     * Maps a range value to screen space on the plot's current range axis edge.
     */
    protected double getRangeValue( ValueAxis axis, double value, Rectangle2D dataArea, XYPlot plot ) {        
        return axis.valueToJava2D( value, dataArea, plot.getRangeAxisEdge() );
    }

    @Override
    public Paint getItemPaint(int row, int column) {
        // The -1 defaults match no item, so nothing is highlighted until a selection is set.
        if(row==selectedSeries && column == selectedItem)
            return HIGHLIGHT_COLOR;
         return DEFAULT_COLOR;
    }
    
    @Override
    public Shape getItemShape(int series, int item) {
       return super.getItemShape(series, item);
           
    }
    
    /**
     * Only stores the pair; the new colour shows the next time the chart is drawn, which nothing
     * here triggers.
     */
    public void setSelectedSeries(int series, int item, boolean selectionActive){
        this.selectedSeries = series;
        this.selectedItem = item;

    }
}
