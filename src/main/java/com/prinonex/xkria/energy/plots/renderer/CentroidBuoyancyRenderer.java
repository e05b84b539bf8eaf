/*
 * Paints translucent gas, oil and water bands for each centroid buoyancy structure, plus lines at
 * the wellbore start and stop depths, then hands each item to the parent renderer so the pressure
 * series is drawn over the fills. drawItem does the work: at item 0 of a series it caches the air
 * gap and water depth, converting them to measured depth in MD mode. Those cached values drive
 * both the item's datum shift and getStructureValueInCurrentDatum, so that helper is only correct
 * after drawItem has seen item 0. Meter depths are scaled to the current Y unit by yRatio before
 * mapping to Java2D pixels.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.common.ui.dialogs.ICentroidBuoyancyRenderer;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.data.encapsulators.CentroidBuoyancyStructure;
import com.prinonex.xkria.data.encapsulators.FluidZone;
import com.prinonex.xkria.emw.calculation.EMWCalculations;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * CentroidBuoyancyRenderer
 *
 * Draws the gas, oil and water zones of centroid buoyancy structures behind the pressure series.
 */
public class CentroidBuoyancyRenderer extends DynamicPorePressureRenderer implements ICentroidBuoyancyRenderer {

    /** The centroid  encapsulator */
    protected CBStructureEncapsulator cbEncapsulator;
    /** The rectangle **/
    protected final Rectangle _rectCache1 = new Rectangle();
    /** The Gas Rectangle **/
    protected final Rectangle _gasRect = new Rectangle();
    /** The Water Rectangle **/
    protected final Rectangle _waterRect = new Rectangle();

    /** The Oil Rectangle **/
    protected final Rectangle _oilRect = new Rectangle();
    private String wellboreID;

    /**
     * Air gap captured when drawItem reaches item 0 and reused by later items and by
     * getStructureValueInCurrentDatum; it holds meters, or the well path's measured depth of the
     * air gap in MD mode.
     */
    protected double tmpAirGap = 0.0;
    /**
     * Water depth captured with tmpAirGap; in MD mode it becomes a measured-depth span, so a 25 m
     * air gap and 100 m of water become MD(125) minus MD(25).
     */
    protected double tmpWaterDepth = 0.0;
    protected double ppSeriesMaxYMeter;
    protected double normallyPressStartMD;
    /**
     * Upper limit of the band in which drawSecondaryPass skips the parent's secondary pass; at its
     * default of 0 the band is empty for any air gap of at least 0.5.
     */
    protected double normallyPressEndMD;

    /**
     * Specifies the paint for the gas.
     *
     */
    protected final Color gasColor = new Color(153, 73, 63, 100);

    /**
     * Specifies the paint for the oil.
     */
    protected final Color oilColor = new Color(128, 220, 48, 100);

    /**
     * Specifies the paint for the well bore lines.
     */
    protected final Color wellBoreLineColor = new Color(51, 255, 102, 250);

    /**
     * Specifies the paint for the water.
     */
    protected final Color waterColor = new Color(Color.CYAN.getRed(), Color.CYAN.getGreen(),
                                                 Color.CYAN.getBlue(), 100);
    private String moduleUID;
    private String dataCategory;
    /**
     * Starts as an empty collection rather than null.
     */
    private XYSeriesCollection pressureSeriesCollection = new XYSeriesCollection();
    /**
     * Raw start Y of the item drawItem last handled, recorded before any unit, TVD or datum
     * conversion.
     */
    double currentY_Low = Double.NaN;

    /**
     * Constructs an instance of CentroidBuoyancyRenderer.
     *
     * @param lines  whether lines are drawn
     * @param shapes whether shapes are drawn
     */

    public CentroidBuoyancyRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }
    
    public boolean isShowFluidZones() {
        return showFluidZones;
    }

    public void setShowFluidZones(boolean showFluidZones) {
        this.showFluidZones = showFluidZones;
    }
    
    /**
     * On by default; false skips the structure bands and wellbore lines, but the series itself
     * still draws.
     */
    private boolean showFluidZones=true;

    public String getModuleUID() {
        return moduleUID;
    }

    public void setModuleUID(String moduleUID) {
        this.moduleUID = moduleUID;
    }

    @Override
    public String getDataCategory() {
        return dataCategory;
    }

    @Override
    public void setDataCategory(String dataCategory) {
        this.dataCategory = dataCategory;
    }

    public double getPpSeriesMaxYMeter() {
        return ppSeriesMaxYMeter;
    }

    public void setPpSeriesMaxYMeter(double ppSeriesMaxYMeter) {
        this.ppSeriesMaxYMeter = ppSeriesMaxYMeter;
    }

    public CBStructureEncapsulator getCbEncapsulator() {
        return cbEncapsulator;
    }

    public void setCbEncapsulator(CBStructureEncapsulator cbEncapsulator) {
        this.cbEncapsulator = cbEncapsulator;
    }

    public XYSeriesCollection getPressureSeriesCollection() {
        return pressureSeriesCollection;
    }

    public void setPressureSeriesCollection(XYSeriesCollection pressureSeriesCollection) {
        this.pressureSeriesCollection = pressureSeriesCollection;
    }

    public double getNormallyPressStartMD() {
        return normallyPressStartMD;
    }

    public void setNormallyPressStartMD(double normallyPressStartMD) {
        this.normallyPressStartMD = normallyPressStartMD;
    }

    public double getNormallyPressEndMD() {
        return normallyPressEndMD;
    }

    public void setNormallyPressEndMD(double normallyPressEndMD) {
        this.normallyPressEndMD = normallyPressEndMD;
    }

    @Override
    public void setDatum(int datum) {
        super.setDatum(datum);
    }

    private void updateSeriesToDatum(int datum) {
        XYPlot plot = getPlot();
        if (plot != null) {
            int rendererCount = plot.getRendererCount();
            for (int i = 0; i < rendererCount; i++) {
                if (plot.getRenderer(i) == this) {
                    XYDataset dataset = plot.getDataset(i);
                    if (dataset instanceof XYSeriesCollection) {
                        XYSeriesCollection collection = (XYSeriesCollection)dataset;
                        for (int j = 0; j < collection.getSeriesCount(); j++) {
                            if (collection.getSeries(j) instanceof DataSeries) {
                                collection.getSeries(j).setNotify(false);
                                DataSeries pressSeries = (DataSeries)pressureSeriesCollection.getSeries(j);
                                EMWCalculations.convertPascalToEMW2(getWpe(), pressSeries,
                                                                    (DataSeries)collection.getSeries(0),
                                                                    getAirGapMeters(), getWaterdepthMeters(), datum);
                                collection.getSeries(j).setNotify(true);
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void updateSurvey() {
        super.updateSurvey();
    }


    /**
     * Draws the visual representation of a single data item in PressureSeries
     *
     * @param g2           the graphics device.
     * @param state        the renderer state.
     * @param dataArea     the data plot area.
     * @param info         collects chart drawing information (<code>null</code> permitted).
     * @param plot         the plot (can be used to obtain standard color information etc).
     * @param domainAxis   the domain axis.
     * @param rangeAxis    the range axis.
     * @param dataset      the dataset.
     * @param series       the series index.
     * @param item         the item index.
     * @param crosshairState  crosshair information for the plot (<code>null</code> permitted).
     * @param pass         the pass index.
     */
    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea,
                         PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis,
                         ValueAxis rangeAxis, XYDataset dataset, int series, int item,
                         CrosshairState crosshairState, int pass) {

        // The cast requires an IntervalXYDataset, because each item is a depth interval with
        // separate start and end Y values.
        IntervalXYDataset intervalDataset = (IntervalXYDataset)dataset;

        UOMUtilities uomInstance = UOMUtilities.getInstance();
        // yRatio is one meter expressed in the current Y unit, about 3.2808 for feet; every meter
        // depth below is multiplied by it.
        yRatio = uomInstance.convertValue(1.0, "m", getCurrentYUnit(), "length");
        
        // Air gap and water depth are captured once per series, at its first item, and kept in
        // fields for the remaining items.
        if (item == 0) {		
                tmpAirGap = getAirGapMeters();
                tmpWaterDepth = getWaterdepthMeters();

                if (getRendererMode() == WellAttributes.MD_MODE && getWpe() != null) {
                    // Order matters: the water depth is converted first, while tmpAirGap still
                    // holds meters, and only then is tmpAirGap replaced by its own measured depth.
                    tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
                    tmpAirGap = getWpe().getMD(tmpAirGap);
                }
            }

        double airgap = tmpAirGap * yRatio;
        double convertedWaterdepth = tmpWaterDepth * yRatio;
        convertedWaterdepth += airgap;

        // Multiplying by yRatio below treats the dataset's depths as meters.
        double yLow = intervalDataset.getStartYValue(series, item);
        currentY_Low = yLow;

        yLow *= yRatio;

        // TVD conversion runs after unit scaling; the well path converts the depth from the current
        // unit to its own and back.
        if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
            double tvd = getWpe().getTVD(yLow, getCurrentYUnit(), getCurrentYUnit());
            yLow = tvd;
        }

        // Offshore, datum 1 subtracts the air gap and datum 3 the air gap plus water depth;
        // onshore, only datum 2 subtracts the air gap; other codes leave the depth alone. Offshore
        // in meters with 25 m air gap, 100 m water and datum 3, 1000 becomes 875.
        if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
            if (getDatum() == 1) {
                yLow = yLow - (tmpAirGap * yRatio);
            } else if (getDatum() == 3) {
                yLow = yLow - ((tmpAirGap + tmpWaterDepth) * yRatio);
            }
        } else {
            if (getDatum() == 2) {
                yLow = yLow - (tmpAirGap * yRatio);
            }
        }

        // The interval's end goes through the same scaling, TVD and datum steps as its start.
        double yHigh = intervalDataset.getEndYValue(series, item);

        yHigh *= yRatio;

        if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
            double tvd = getWpe().getTVD(yHigh, getCurrentYUnit(), getCurrentYUnit());
            yHigh = tvd;
        }

        if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
            if (getDatum() == 1) {
                yHigh = yHigh - (tmpAirGap * yRatio);
            } else if (getDatum() == 3) {
                yHigh = yHigh - ((tmpAirGap + tmpWaterDepth) * yRatio);
            }
        } else {
            if (getDatum() == 2) {
                yHigh = yHigh - (tmpAirGap * yRatio);
            }
        }

        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

        // Which end lands higher on screen depends on whether the range axis is inverted, hence
        // the absolute height below.
        double yyLow = rangeAxis.valueToJava2D(yLow, dataArea, yAxisLocation);
        double yyHigh = rangeAxis.valueToJava2D(yHigh, dataArea, yAxisLocation);

        double up = domainAxis.getUpperBound();
        double low = domainAxis.getLowerBound();
        
        // Bands span the whole visible domain range, from lower to upper bound, whatever the
        // item's X value.
        double xxLow = domainAxis.valueToJava2D(low, dataArea, xAxisLocation);
        double xxHigh = domainAxis.valueToJava2D(up, dataArea, xAxisLocation);
        
        double width = xxHigh - xxLow;
        double height = yyHigh - yyLow;
        
        // Made positive because an inverted axis puts the end pixel before the start pixel.
        if (height < 0) {
            height = height * -1;
        }
        if (width < 0) {
            width = width * -1;
        }
        // Holds the item's interval as a full-width pixel rectangle.
        _rectCache1.setRect(xxLow, yyLow, width, height);

        // Structures are painted only at item 0, so once per series rather than once per interval,
        // and before super.drawItem so the series lands on top of the fills.
        if(showFluidZones && cbEncapsulator != null && item==0){
            ArrayList<CentroidBuoyancyStructure> structureList = cbEncapsulator.getCentroidBuoyancyFormationList();
            // A null or empty list draws nothing.
            if(structureList!=null && structureList.size() > 0){
                for (CentroidBuoyancyStructure structure : structureList) {
                    // At least three fluid zones are required: index 0 gives the gas height and
                    // index 1 the oil height; the third is not read, because water fills whatever
                    // remains down to the structure base.
                    if(structure!=null && structure.getFluidZones()!=null && structure.getFluidZones().size()>=3){
                        double strucBaseDepth;
                        double strucTopDepth;
                        double wellBoreStart;
                        double wellBoreStop;
                        // TVD mode reads the structure's stored TVD values directly rather than
                        // converting MD through the well path.
                        if (getRendererMode() == WellAttributes.TVD_MODE) {
                            strucBaseDepth = structure.getStructureBaseTVD() * yRatio;
                            strucTopDepth= structure.getStructureTopTVD() * yRatio;
                            wellBoreStart= structure.getWellboreStartTVD() * yRatio;
                            wellBoreStop= structure.getWellboreStopTVD() * yRatio;
                        } else {
                            strucBaseDepth = structure.getStructureBaseMD() * yRatio;
                            strucTopDepth= structure.getStructureTopMD() * yRatio;
                            wellBoreStart= structure.getWellboreStartMD() * yRatio;
                            wellBoreStop= structure.getWellboreStopMD() * yRatio;
                        }

                        // Applying the same datum shift as the pressure items keeps the bands
                        // aligned with the series.
                        strucBaseDepth=getStructureValueInCurrentDatum(strucBaseDepth); //in current unit
                        strucTopDepth=getStructureValueInCurrentDatum(strucTopDepth); // in current unit
                        wellBoreStart=getStructureValueInCurrentDatum(wellBoreStart); // in current unit
                        wellBoreStop=getStructureValueInCurrentDatum(wellBoreStop); // in current unit

                        List<FluidZone> fluidZones = structure.getFluidZones();
                        // Heights are scaled but not datum-shifted, because a height is a
                        // difference and the shift would cancel out.
                        double gasWidth = fluidZones.get(0).getFluidHeightMeter() * yRatio; //in current unit
                        double oilWidth = fluidZones.get(1).getFluidHeightMeter() * yRatio; //in current unit

                        double strucTopStartDepth2D=rangeAxis.valueToJava2D(strucTopDepth, dataArea, yAxisLocation);
                        
                        // Gas runs from the structure top down by the gas height, oil follows, and
                        // water fills to the base: a 2000 m top with 30 m gas and 20 m oil gives
                        // gas 2000 to 2030, oil 2030 to 2050, then water to the base.
                        double gasEndDepth=strucTopDepth+gasWidth;
                        double gasEndDepth2D=rangeAxis.valueToJava2D(gasEndDepth,dataArea, yAxisLocation);
                        double gasheight2D = gasEndDepth2D - strucTopStartDepth2D;                       
                        
                        if (gasheight2D < 0) {
                            gasheight2D = gasheight2D * -1;
                        } 
                        
                        double oilEndDepth=strucTopDepth+gasWidth+oilWidth;
                        double oilEndDepth2D=rangeAxis.valueToJava2D(oilEndDepth,dataArea, yAxisLocation);
                        double oilheight2D = oilEndDepth2D - gasEndDepth2D;
                        
                        if (oilheight2D < 0) {
                            oilheight2D = oilheight2D * -1;
                        } 

                        double strucBaseDepth2D=rangeAxis.valueToJava2D(strucBaseDepth,dataArea, yAxisLocation);
                        // Water spans from the oil end to the structure base, made positive like
                        // the other heights.
                        double waterheight2D = strucBaseDepth2D - oilEndDepth2D;

                        if (waterheight2D < 0) {
                            waterheight2D = waterheight2D * -1;
                        }


                        double wellBoreStart2D=rangeAxis.valueToJava2D(wellBoreStart, dataArea, yAxisLocation);
                        double wellBoreStop2D=rangeAxis.valueToJava2D(wellBoreStop, dataArea, yAxisLocation);

                        //Drawing structure in 2D

                        double startX = xxLow;

                        // With an inverted domain axis the upper bound sits at the left edge, so
                        // xxHigh becomes the left side of each band.
                        if (domainAxis.isInverted()) {
                            startX = xxHigh;
                        }
                        // A rectangle's Y must be its top pixel; on a non-inverted range axis a
                        // larger depth sits higher on screen, so each band starts at its deeper
                        // end. A top of 2000 at pixel 300 and a gas end of 2030 at pixel 270 give
                        // a gas rectangle from 270, 30 pixels tall.
                        if (!rangeAxis.isInverted()) {
                            strucTopStartDepth2D = gasEndDepth2D;
                        }
                        // gas zone
                        _gasRect.setRect(startX, strucTopStartDepth2D, width, gasheight2D);
                        g2.setPaint(gasColor);
                        g2.fill(_gasRect);

                        // oil zone
                        if (!rangeAxis.isInverted()) {
                            // Same top-pixel rule for oil: on a non-inverted axis the oil band
                            // starts at the oil end.
                            gasEndDepth2D = oilEndDepth2D;
                        }
                        _oilRect.setRect((int)startX, gasEndDepth2D, width, oilheight2D);
                        g2.setPaint(oilColor);
                        g2.fill(_oilRect);

                        // water zone
                        if (!rangeAxis.isInverted()) {
                            // Same rule for water: on a non-inverted axis the water band starts at
                            // the structure base.
                            oilEndDepth2D = strucBaseDepth2D;
                        }
                        _waterRect.setRect((int)startX, oilEndDepth2D, width, waterheight2D);
                        g2.setPaint(waterColor);
                        g2.fill(_waterRect);

                        // Horizontal lines across the full plot width mark the wellbore start and
                        // stop depths.
                        g2.setPaint(wellBoreLineColor);
                        g2.drawLine((int)xxLow, (int)wellBoreStart2D, (int)xxHigh, (int)wellBoreStart2D);
                        g2.drawLine((int)xxLow, (int)wellBoreStop2D, (int)xxHigh, (int)wellBoreStop2D);
                    }
                }
            }
        }
        super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item,
                       crosshairState, pass);
    }

    @Override
    protected void drawSecondaryPass(Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item,
                                     ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis,
                                     CrosshairState crosshairState, EntityCollection entities) {        
        IntervalXYDataset intervalDataset = (IntervalXYDataset)dataset;
        double yLow = intervalDataset.getStartYValue(series, item);
        // Items whose raw start value lies strictly between 0.5 below the air gap and
        // normallyPressEndMD skip the parent's secondary pass. With an air gap of 25 and an end of
        // 1500, an item starting at 800 is skipped, while one at 20 or 1600 is passed on.
        if((yLow > getAirGapMeters()-0.5) && (yLow < normallyPressEndMD)){
            return;
        }
        super.drawSecondaryPass(g2, plot, dataset, pass, series, item, domainAxis, dataArea, rangeAxis, crosshairState, entities);
    }
    
    /**
     * Shifts a structure depth to the current datum.
     *
     * @param depth : double :- Associated depth of graph point
     *
     * @return :double :- graph value
     */
    protected double getStructureValueInCurrentDatum(double depth) {

        // Uses tmpAirGap and tmpWaterDepth as cached by drawItem at item 0, scaled by yRatio, so
        // the input must already be in the current Y unit. Offshore datum 3 in feet with 25 m air
        // gap and 100 m water: 6562 minus 125 × 3.2808 ≈ 410 gives about 6152.
        if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
            if (getDatum() == 1) {
                depth = depth - (tmpAirGap * yRatio);
            } else if (getDatum() == 3) {
                depth = depth - ((tmpAirGap + tmpWaterDepth) * yRatio);
            }
        } else {
            if (getDatum() == 2) {
                depth = depth - (tmpAirGap * yRatio);
            }
        }

        return depth;
    }
}
