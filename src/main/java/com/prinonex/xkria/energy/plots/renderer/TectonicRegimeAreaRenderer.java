/*
 * Draws tectonic regime intervals as coloured bands across the full width of a JFreeChart XY plot,
 * each edged by dashed black lines, and keeps one text label per interval as a plot annotation.
 * drawItem reads the segments from the encapsulator given to setTectonicAreaEncapsulator. It
 * scales each segment's top and bottom into the current y unit, converts them to TVD through the
 * well path in TVD mode, subtracts the datum offsets and maps them to screen coordinates. The
 * datum fields come from updateSurvey, which loads the well path and then calls initDetumData for
 * the active project's well. showAnnotations and hideAnnotations add or remove the labels on the
 * plot given to setXYPlot, and drawItem also draws a vertical reference line at domain value 1
 * marked by an " SV" pointer.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPath;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.Well_Information;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.TectonicAreaEncapsulator;
import com.prinonex.xkria.data.encapsulators.TectonicAreaLookUp;
import com.prinonex.xkria.data.encapsulators.TectonicAreaSegment;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.witsml.schemas.x1Series.ObjWell;

public class TectonicRegimeAreaRenderer extends FormationRenderer
{
    /**
     * Plot that receives and loses the labels; while it is null, showing or hiding labels only
     * changes annotationsVisible.
     */
    private XYPlot plot;
    /**
     * Emptied and refilled on every drawItem call with one label per TectonicAreaSegment,
     * including segments whose regime has no colour.
     */
    private List<DynamicXYTextAnnotation> annotations = new ArrayList<>();
    /**
     * Wanted label state; drawItem saves it before hiding the labels so it can restore them once
     * the list is rebuilt.
     */
    private boolean annotationsVisible = true;
    /**
     * Axis whose lower bound becomes every label's x when labels are shown; while it is null,
     * labels keep the x of 0 they were built with.
     */
    private ValueAxis currentDomainAxis = null;
    private TectonicAreaEncapsulator tectonicAreaEncapsulator;
    /**
     * Factor from a segment's y unit to the current y unit, recomputed for each segment in
     * drawItem; if convert maps 1 ft to 0.3048 m, a top of 1000 ft becomes 304.8.
     */
    private double yRatio = 1.0;
    /**
     * Pointer from the previous draw, kept so the next draw can take it off the plot before adding
     * a fresh one.
     */
    private XYPointerAnnotation  pointer;
    /**
     * One-pixel line dashed five pixels on and five off, used for the top and bottom edges of each
     * band.
     */
    private Stroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,new float[]{ 5.0f },0.0f);
   
 
    /**
     * @return the tectonicAreaEncapsulator
     */
    public TectonicAreaEncapsulator getTectonicAreaEncapsulator() {
        return tectonicAreaEncapsulator;
    }

    /**
     * @param tectonicAreaEncapsulator the tectonicAreaEncapsulator to set
     */
    public void setTectonicAreaEncapsulator(TectonicAreaEncapsulator tectonicAreaEncapsulator) {
        this.tectonicAreaEncapsulator = tectonicAreaEncapsulator;
    }

    /**
     * @param currentDomainAxis the currentDomainAxis to set
     */
    public void setCurrentDomainAxis(ValueAxis currentDomainAxis) {
        this.currentDomainAxis = currentDomainAxis;
    }

    public TectonicRegimeAreaRenderer() {
    }

    public void setXYPlot(XYPlot plot) {
        this.plot = plot;
    }

    /**
     * Stores the flag and applies it at once by adding or removing the current labels.
     */
    public void setShowAnnotations(boolean showAnnotations) {
        this.annotationsVisible = showAnnotations;
        if (annotationsVisible) {
            showAnnotations();
        } else {
            hideAnnotations();
        }
    }

    public boolean isAnnotationsVisible() {
        return annotationsVisible;
    }

    @Override
    public void updateSurvey() {
        if (getWellboreID() != null) {
            WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
            setWpe(wellPathEncapsulator);
            initDetumData();
        }
    }

    @Override
    public void setCurrentYUnit(String currentYUnit) {
        super.setCurrentYUnit(currentYUnit);
    }

    /**
     * Removing first means labels already on the plot are not added a second time; notify false
     * avoids a plot change event for each label.
     */
    public void showAnnotations() {
        annotationsVisible = true;

        if (plot != null) {
            // Xóa tất cả annotation cũ trước khi item khác 		
            hideAnnotations();

            // Tính toán lại vị trí annotation dựa tren domain range  
            updateAnnotationPosition();

            // Thêm annotation như ban đầu của formation render  
            for (DynamicXYTextAnnotation annotation : this.annotations) {
                plot.addAnnotation(annotation, false);
            }
        }
        // Needed because the hideAnnotations call above sets the flag to false.
        annotationsVisible = true;
    }

    /**
     * Labels leave the plot but stay in the list, so showAnnotations can add the same objects
     * back.
     */
    public void hideAnnotations() {
        annotationsVisible = false;

        if (plot != null) {
            // Hoàn toàn loại bỏ khỏi plot 
            for (DynamicXYTextAnnotation annotation : this.annotations) {
                plot.removeAnnotation(annotation, false);
            }
        }
    }

    /**
     * Places each label at the lower bound of the stored domain axis rather than at the x of 0 it
     * was created with.
     */
    private void updateAnnotationPosition() {
        if (currentDomainAxis != null) {
            for (DynamicXYTextAnnotation annotation : annotations) {
                annotation.setX(currentDomainAxis.getLowerBound());
            }
        }
    }

    /**
     * Same steps as updateSurvey, but ends with the initDetumData overload that takes the file.
     */
    public void updateSurvey(H5File hdffile) {
        if (getWellboreID() != null) {
            WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
            setWpe(wellPathEncapsulator);
            initDetumData(hdffile);
        }
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        IntervalXYDataset intervalDataset = (IntervalXYDataset) dataset;
        GenericChartDisplaySetting generalChartDisplaySetting = GenericChartDisplaySetting.getInstance();
     
        // With no segment source nothing is drawn: labels are not rebuilt and no reference line or
        // pointer is added.
        if (tectonicAreaEncapsulator == null) {
            System.out.println("Regime encapsulator is null");
            return;
        }

        
        double upperBound = rangeAxis.getUpperBound();
        double lowerBound = rangeAxis.getLowerBound();
        
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
        // The screen position of the range lower bound is kept as the start point of the SV
        // reference line.
        lowerBound = rangeAxis.valueToJava2D(lowerBound, dataArea, yAxisLocation);
        upperBound = rangeAxis.valueToJava2D(upperBound, dataArea, yAxisLocation);
        
        // Every call tears down and rebuilds the label list from the segment list, so after
        // drawing it holds exactly one label per TectonicAreaSegment, and the showAnnotations call
        // at the end puts them back on the plot when labels are switched on.
        boolean labelsWereVisible = annotationsVisible;
        // Labels must leave the plot before the list is cleared, or the old objects would stay on
        // the plot with nothing left to remove them.
        hideAnnotations();
        annotations.clear();
        
        ArrayList	tectonicSegmentList  = tectonicAreaEncapsulator.getTectonicSegmentList();
        
        // The list is raw, so any entry that is not a TectonicAreaSegment is skipped.
        tectonicSegmentList.stream().filter((object) -> (object instanceof TectonicAreaSegment)).forEach((object) -> {
            TectonicAreaSegment areaSegment = (TectonicAreaSegment)object;
            
            UOM     yUnits  = areaSegment.getYUnits();
            UOM     xUnits  = areaSegment.getXUnits();
            
            double  Y1= areaSegment.getY1();
            double  Y2= areaSegment.getY2();
            int     regime = areaSegment.getAreaCode();
            Color   color = TectonicAreaLookUp.getColor(regime);
            //Create annotation
            String regimeName = TectonicAreaLookUp.getRegimeName(regime);
            
            // Create a simple XYTextAnnotation 
            GenericChartDisplaySetting  displaySetting = GenericChartDisplaySetting.getInstance();
           
            // The label's y is the segment top converted to metres; the renderer's well and datum
            // state is copied into it.
            DynamicXYTextAnnotation xyAnnotation  = new DynamicXYTextAnnotation(regimeName, 0, lengthUnit.convert(Y1,yUnits.getCurrentUnitSymbol(), "m"));
            xyAnnotation.setWellID(wellID);
            xyAnnotation.setWellboreID(this.wellboreID);
            xyAnnotation.setCurrentYUnit(currentYUnit);
            xyAnnotation.setWpe(this.getWpe());
            xyAnnotation.setAirGapMeters(this.getAirGapMeters());
            xyAnnotation.setWaterDepthMeters(this.getWaterdepthMeters());
            xyAnnotation.setDatum(this.datum);
            xyAnnotation.setWellLocation(this.wellLocation);
            xyAnnotation.setRendererMode(this.getRendererMode());
            
            Font formationFont = new Font(displaySetting.getFormationSettings().getFontStyle(), displaySetting.getFormationSettings().getFontType(), displaySetting.getFormationSettings().getFontSize() );
            Color annotationColor =new Color(displaySetting.getFormationSettings().getSelectedColor());
            TextAnchor anchorposition = displaySetting.getAnchorPosition(displaySetting.getFormationSettings().getTextPosition());
            xyAnnotation.setFont(formationFont);
            xyAnnotation.setPaint(annotationColor);
            xyAnnotation.setTextAnchor(TextAnchor.TOP_LEFT);
           
            // The label is added before the colour check, so regimes with no colour still get a
            // label but no band.
            annotations.add(xyAnnotation);
            yRatio = lengthUnit.convert(1, yUnits.getCurrentUnitSymbol(), currentYUnit);

            // Only segments whose regime code has a colour get a band and edges.
            if (color != null) {
                double yLow = Y1;
               
                // Datum offsets are taken on the first item
                if (item == 0) {

                    // In MD mode the offsets become measured depths along the path: with air gap
                    // 25, water depth 100, MD(25)=25 and MD(125)=140, tmpAirGap is 25 and
                    // tmpWaterDepth 115. These values carry over to later items.
                    this.tmpAirGap = this.getAirGap();
                    this.tmpWaterDepth = this.getWaterdepth();
                    if (this.getRendererMode() == WellAttributes.MD_MODE && this.getWpe() != null) {
                        tmpWaterDepth = this.getWpe().getMD(this.tmpAirGap + this.tmpWaterDepth) - this.getWpe().getMD(this.tmpAirGap);
                        tmpAirGap =  this.getWpe().getMD(this.tmpAirGap);
                    }
                }

                // The top is scaled to the current unit, then in TVD mode turned into TVD by the
                // well path encapsulator, or by the referenced WellPath when there is none.
                yLow = yLow*yRatio;
                if ( rendererMode == WellAttributes.TVD_MODE) {
                        
                    if (this.wpe != null) 
                    {
                        double tvd  = this.wpe.getTVD(yLow, currentYUnit, currentYUnit);
                        yLow=	tvd;
                    }		
                    else if (this.wellpathReference != null) 
                    {
                            WellPath wellPath = (WellPath)this.wellpathReference.get();

                            double tvd = wellPath.getTVD(yLow, mdvalues);
                            yLow=tvd;
                    }

                }
                
                datamRatio = 1.0;
                // Metres to current unit, since the offsets are in metres. Offshore, datum 1
                // subtracts the air gap and datum 3 subtracts air gap plus water depth; onshore,
                // datum 2 subtracts the air gap; other datums subtract nothing. Offshore datum 3
                // with 25 m, 100 m and a top at 1000 m gives 875.
                datamRatio = lengthUnit.convert(1, "m", currentYUnit);
                if (this.getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
		  
                    if (this.getDatum() == 1) 
                    {
                        yLow=yLow - this.tmpAirGap * datamRatio;
                    } 
                    else if (this.getDatum()  == 3) 
                    {
                        yLow=yLow - (this.tmpAirGap + this.tmpWaterDepth) * datamRatio;
                    }
                } 
                else 
                {	
                    if (this.getDatum() == 2) 
                    {
                        yLow=yLow - this.tmpAirGap * datamRatio;
                    }
                }
                //Shift theo datum khi su dung 
                double datumshift = this.wellinfoReference == null ? 0.0	:   ((Well_Information) this.wellinfoReference.get()).getDatumShift();
                // The well information datum shift is subtracted as returned, or 0 when there is
                // no well information reference.
                yLow=yLow - datumshift;

                double airgap = this.wellinfoReference == null ? 0.0 : ((Well_Information) this.wellinfoReference.get()).getAirgap();
                // Convert to the depth unit
                airgap = lengthUnit.convert(airgap, "m", this.depthUnitString);

                double waterDepth = this.wellinfoReference == null ? 0.0 : ((Well_Information) this.wellinfoReference.get()).getTfZero();
                // Convert to the depth unit
                waterDepth = lengthUnit.convert(waterDepth, "m", this.depthUnitString);
                
                waterDepth = waterDepth + airgap;
                // The bottom goes through the same scaling, TVD and datum steps as the top,
                // reusing datamRatio and datumshift.
                double	yHigh = Y2;
                yHigh = yHigh*yRatio;
                if (rendererMode == WellAttributes.TVD_MODE) {
                    if (this.wpe != null) {
                        double tvd = this.wpe.getTVD(yHigh, currentYUnit, currentYUnit);
                        yHigh=tvd;
                    
                    }
                    else if (this.wellpathReference != null) {
                        WellPath wellPath = (WellPath)this.wellpathReference.get();
                        double tvd = wellPath.getTVD(yHigh, mdvalues);
                        yHigh=tvd;
                        
                    }
                }
                
                if (this.getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {

                    if (this.getDatum() == 1) {
                        yHigh=yHigh - this.tmpAirGap * datamRatio;
                    } else if (this.getDatum() == 3) {
                        yHigh=yHigh - (this.tmpAirGap + this.tmpWaterDepth) * datamRatio;
                    }

                } else {
                    if (this.getDatum() == 2) {
                        yHigh=yHigh - this.tmpAirGap * datamRatio;
                    }
                }
                yHigh=yHigh-datumshift;
                // Convert the depths to screen coordinates
                double yyLow = rangeAxis.valueToJava2D(yLow, dataArea, yAxisLocation);
                // Both depths are mapped through the range axis so the band follows zoom and axis
                // inversion.
                double yyHigh = rangeAxis.valueToJava2D(yHigh, dataArea, yAxisLocation);
                
                //Get range width 
                RectangleEdge xAxisLocation = plot.getDomainAxisEdge();

                // The band spans the whole visible domain range, not a data x value.
                double up = domainAxis.getUpperBound();
                double low = domainAxis.getLowerBound();
                double xxLow = domainAxis.valueToJava2D(low, dataArea, xAxisLocation);
                double xxHigh = domainAxis.valueToJava2D(up, dataArea, xAxisLocation);
                
                double width = xxHigh - xxLow;
                double height = yyHigh - yyLow;
                // On an inverted axis yyHigh can be above yyLow; with yyLow 400 and yyHigh 250 the
                // height becomes 150 and Math.min starts the rectangle at 250.
                if (height < 0) {
                    height = height*(-1);
                }
                if (width < 0) {
                    width = width*(-1);
                }

                // Set the rectangle color 
                g2.setPaint(color);
                // The stroke is reset to one pixel only when drawing item 0.
                if( item == 0 )	
                { 
                    BasicStroke tmpstroke = new BasicStroke(1.0f);
                    g2.setStroke(tmpstroke);	
                }
                // Draw the rectangle 
                _rectCache1.setRect(xxLow, Math.min(yyLow, yyHigh), width, height);
                g2.fill(_rectCache1);
                
                //Draw boundary 
                Stroke _lastStokr =  g2.getStroke();
                g2.setStroke(dashed);
                g2.setPaint(Color.BLACK);
                g2.drawLine((int)xxLow, (int)yyLow, (int)xxHigh,(int)yyLow);
                g2.drawLine((int)xxLow, (int)yyHigh, (int)xxHigh,(int)yyHigh);
                g2.setStroke(_lastStokr);
                

            } else {
            	System.out.println("regime color null");
            }
            
        });
        // Draw the SV reference line
        g2.setPaint(Color.BLACK);
        // The reference line sits at domain value 1, the same x as the pointer.
        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        double x1 = domainAxis.valueToJava2D(1, dataArea, xAxisLocation);
   
        // Removing the previous pointer keeps a single " SV" marker on the plot across redraws.
        if (pointer != null && this.plot != null) {
            this.plot.removeAnnotation(pointer,false);
        }
        double pointerUpper = rangeAxis.getUpperBound();
        double pointerLower = rangeAxis.getLowerBound();
        // The pointer sits a tenth of the upper bound below the lower bound in data terms; a range
        // of 0 to 5000 puts it at 500.
        pointerLower += pointerUpper/10;
        // The pointer is added to the plot from setXYPlot, not to the plot passed into drawItem.
        pointer = new  XYPointerAnnotation(" SV", 1, pointerLower, 0);
        this.plot.addAnnotation(pointer,false);
        
        double pointerLowerJava2D = rangeAxis.valueToJava2D(pointerLower, dataArea, yAxisLocation);
        // Vertical line from the range lower bound down to the pointer's screen position.
        g2.drawLine((int)x1, (int)lowerBound, (int)x1,(int)pointerLowerJava2D);


        // Labels come back only if they were visible when drawItem began; otherwise the rebuilt
        // list stays off the plot.
        if (labelsWereVisible) {
            showAnnotations();
        }
    }
    
    /**
     * Reads the active project's active well from the cache: a missing or unparseable air gap
     * counts as 0 and is stored in metres. For offshore wells the water depth is read the same way
     * and datum 2 is reset to 0. For onshore wells water depth is 0 and datums 1 and 3 are reset
     * to 0. Each reset is also saved to the project.
     */
    protected void	initDetumData() {
        
        PetraBytes_Project 	activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject!=null) {
            ObjWell	activeWell = activeProject.getActiveWell();
            if(activeWell!=null) {
                String 	welluid	= activeWell.getUid();
                Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
                if(well_Info !=null) {
                    String	airGapString = well_Info.getAirGap();
                    double 	airgap  = 0.0;
                    if(airGapString!=null) {
                        try {
                            airgap  = Double.parseDouble(airGapString);
                        }catch(NumberFormatException nfex){
                            
                        }
                    }
                    // Air gap is stored in metres, which drawItem relies on when it multiplies by
                    // datamRatio.
                    double	airgapMeters= UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
                    this.setAirGap(airgapMeters);
                    
                    String location  = well_Info.getLocation();
                    this.setWellLocation(location);
                    
                    boolean isoffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
                    
                 
                    if(isoffshore) {
						
			String	waterDepthString = well_Info.getWaterDepth();
			
			double 	waterDepth  = 0.0;
			
			if(waterDepthString!=null) {
				
				try {	
                                    waterDepth  = Double.parseDouble(waterDepthString);
				}catch(NumberFormatException nfex) {
					 
				}
			}
			
			double	waterDepthMeters=  UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
			
			this.setWaterdepth(waterDepthMeters);
                    
			// Offshore wells cannot keep datum 2, so it falls back to 0 here and in the project.
			if(this.getDatum() == 2) {
                            this.setDatum(0);
                            activeProject.setWellBoreDatum(getWellboreID(), 0);
			}
                        
		}else {
                
                    this.setWaterdepth(0.0);
                    
                    
                    // Onshore wells cannot keep datum 1 or 3, so these fall back to 0 here and in
                    // the project.
                    if(this.getDatum() == 1) {
                        this.setDatum(0);
                        activeProject.setWellBoreDatum(getWellboreID(), 0);
                    }
                    else if(this.getDatum() == 3) {
                        this.setDatum(0);
                        activeProject.setWellBoreDatum(getWellboreID(), 0);
                    }
		}
			
                }
			//Neu co dtum luu trong project 
                Integer	wellBoreDatum = activeProject.getWellBoreDatum(this.getWellboreID());
                // Runs even without cached well info, and a datum stored in the project replaces
                // the one in the renderer.
                if(wellBoreDatum !=null) {
                    this.setDatum(wellBoreDatum);
                }
            }
        }
    }
    /**
     * Repeats every step of the no-argument initDetumData, so a change to one should be made in
     * both.
     */
    protected void	initDetumData(H5File hdffile) {
        
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject!=null) {
            ObjWell	activeWell = (ObjWell)activeProject.getActiveWell();
            if(activeWell!=null) {
                String 	welluid	= activeWell.getUid();
                Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
                if( well_Info !=null)
                {
                    String	airGapString = well_Info.getAirGap();
                    double 	airgap  = 0.0;
                    if(airGapString!=null) {
                        try {
                                airgap  = Double.parseDouble(airGapString);
                        }catch(NumberFormatException nfex)
                        {
                        }

                    }
                    double	airgapMeters= (double) UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
                    this.setAirGap(airgapMeters);
                    String location  = well_Info.getLocation();
                    this.setWellLocation(location);

                    boolean isoffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);

                    if(isoffshore) {

                        String	waterDepthString = well_Info.getWaterDepth();

                        double 	waterDepth  = 0.0;

                        if(waterDepthString!=null) {

                            try {	
                                    waterDepth  = Double.parseDouble(waterDepthString);
                            }catch(NumberFormatException nfex) {
                                
                            }
                        }

                        double	waterDepthMeters=  UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");

                        this.setWaterdepth(waterDepthMeters);

                        if(this.getDatum() == 2) {
                            this.setDatum(0);
                            activeProject.setWellBoreDatum(getWellboreID(), 0);
                        }

                    }else {

                        this.setWaterdepth(0.0);


                        if(this.getDatum() == 1) {
                            this.setDatum(0);
                            activeProject.setWellBoreDatum(getWellboreID(), 0);

                        }else if(this.getDatum() == 3) {
                            this.setDatum(0);
                            activeProject.setWellBoreDatum(getWellboreID(), 0);
                        }
                    }
                }
                //Neu co dtum luu trong project 
                Integer	wellBoreDatum = activeProject.getWellBoreDatum(this.getWellboreID());
                // As in the other overload, a stored wellbore datum is applied last and replaces
                // the one in the renderer.
                if(wellBoreDatum !=null) 
                {
                    this.setDatum(wellBoreDatum);
                }
            }
        }
    }
  
}
