/*
 * Paints each point of an XY series as a small square coloured by the geological formation its
 * depth falls in. drawItem maps the item to screen pixels, reads the depth from the matching item
 * of the attached DataSeries and asks _getFormationColor for a colour. That method scans the
 * attached formation markers after converting their meter tops and thicknesses into the project's
 * measured-depth unit. Call setDataSeries and setFormationMarkers before the plot paints.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYShapeRenderer;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.util.ShapeUtilities;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

public class FormationColorRenderer extends XYShapeRenderer {
    private DataSeries dataSeries;
    private ObjFormationMarkers formationMarkers;    
   
    @Override
    public Shape getItemShape(int row,int column){
        return new Rectangle2D.Double(-3, -3, 6, 6);
    }
    
    public void drawItem(Graphics2D g2,
            XYItemRendererState state,
            Rectangle2D dataArea,
            PlotRenderingInfo info,
            XYPlot plot,
            ValueAxis domainAxis,
            ValueAxis rangeAxis,
            XYDataset dataset,
            int series,
            int item,
            CrosshairState crosshairState,
            int pass) {
            //first get x and y values for xyplot
            double x = dataset.getXValue(series, item);
            double y = dataset.getYValue(series, item);
            // Items with a NaN x or y draw nothing.
            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                double transX = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
                double transY = rangeAxis.valueToJava2D(y, dataArea, plot.getRangeAxisEdge());
                PlotOrientation orientation = plot.getOrientation();
                Shape shape = getItemShape(series, item);
                {
                    //the depth of the item comes from the y value of the data series
                    XYDataItem depthItem= dataSeries.getDataItem(item);
                    // Depth is taken by item index from dataSeries regardless of the series
                    // argument, so its items must line up with the dataset's.
                    double md= depthItem.getYValue();
                    Color color= _getFormationColor(md);

                    // Horizontal plots lay the range value across, so the pixel pair is swapped
                    // before translating.
                    if (orientation == PlotOrientation.HORIZONTAL) {                     
                         shape = ShapeUtilities.createTranslatedShape(shape, transY, transX);
                    }
                     else if (orientation == PlotOrientation.VERTICAL) {                    
                         shape = ShapeUtilities.createTranslatedShape(shape, transX, transY);
                      
                    }                    
                    g2.setPaint(color);
                    g2.fill(shape);
                   
                }
            }
    }
    /**
     * Returns the colour of the first marker whose interval holds md, with the top included and
     * the base excluded. For example, top 1000 m and thickness 50 m in feet span 3280.84 up to but
     * not including 3444.88, so md 3444.88 falls to a later marker or to black.
     */
    private Color _getFormationColor(double md) {
        PB_Project_Settings projectSettings= PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit= projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility= XKria_Unit_Conversion_Utility.getInstance();
        UOM lengthUnitUom= utility.getCurrentUOMForCategory("length");
        ObjFormationMarker[] formationMarkerArray= formationMarkers.getFormationMarkerArray();
        // Markers are scanned in array order, so where intervals overlap the earlier one wins.
        for(int i=0; i < formationMarkerArray.length;i++) {
            ObjFormationMarker formationMarker= formationMarkerArray[i];
            double formationTopMeter= formationMarker.getMdTopSample().getDoubleValue();
            double thicknessMeter= formationMarker.getThicknessBed().getDoubleValue();
            // Marker top and thickness are taken as meters and converted into the project's
            // measured-depth unit so they compare directly with md.
            double formationTop= utility.getConvertedValue(lengthUnitUom, formationTopMeter, "m", currentDepthUnit);
            double thickness= utility.getConvertedValue(lengthUnitUom, thicknessMeter, "m", currentDepthUnit);
            
            if(md >= formationTop && md < formationTop+thickness) {
                String colorString= formationMarker.getFormationColor();
                // The colour string is parsed as a decimal integer RGB value, for example 16711680
                // gives red. A null or non-numeric string gives black.
                Color c;
                try {
                    c= new Color(Integer.parseInt(colorString));
                } catch (NumberFormatException e) {
                    c= new Color(0, 0, 0);
                }
                System.out.println("md:"+md+";color:"+c);
                return c;
            }
        }
        return new Color(0, 0, 0);//black is default color
    }

    public DataSeries getDataSeries() {
        return dataSeries;
    }

    public void setDataSeries(DataSeries dataSeries) {
        this.dataSeries = dataSeries;
    }

    public ObjFormationMarkers getFormationMarkers() {
        return formationMarkers;
    }

    public void setFormationMarkers(ObjFormationMarkers formationMarkers) {
        this.formationMarkers = formationMarkers;
    }
}
