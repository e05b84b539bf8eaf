/*
 * Draws a text label on a JFreeChart XYPlot at a depth stored in meters, moving it at draw time
 * into the plot's current depth unit and reference. updateSurvey fetches the well path for the set
 * wellbore ID and reads air gap, water depth and location for the project's active well. draw then
 * scales the stored y by the unit ratio and pushes it down by a thickness chosen from the text
 * anchor. It then maps y to TVD in TVD mode and subtracts the datum offset. Set the wellbore ID
 * and current y unit and call updateSurvey before drawing, since the TVD and datum steps are
 * skipped while wpe and the location are null.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public class DynamicXYTextAnnotation extends XYTextAnnotationExt implements  DynamicUnitRendererInterface{
    /**
     * Length converter shared by all instances; draw uses it to turn meters into the current y
     * unit, and the datum loaders use it to turn the stored air gap and water depth into meters.
     */
    private static final UOM lengthUnit =  UOMRegistry.createUOM("length");
    private String _wellboreID;
    /**
     * Air gap and water depth are held in meters and scaled by yratio when draw subtracts them.
     */
    private double _airgapMeters=0;
    /**
     * Datum code read by draw: offshore wells subtract the air gap for 1 and air gap plus water
     * depth for 3, onshore wells subtract the air gap only for 2, and every other combination
     * leaves y unchanged.
     */
    private int _datum=1;
    private WellPathEncapsulator wpe;
    private String _currentYUnit;
    private String _wellLocation;
    private double _waterDepthMeters=0;
    /**
     * Meters-to-current-unit factor, recomputed at the start of each visible draw; for feet it is
     * about 3.28084.
     */
    private double yratio=1;
    private String wellID;
    //special for text in well design panel
    private boolean isInWellDesignPanel=false;
    /**
     * Thickness in meters; NaN, the default for the constructors without a thickness, turns off
     * the anchor-based offset in draw.
     */
    private double thick= Double.NaN;
    /**
     * Evaluated once per instance at construction; when true, draw converts to TVD without looking
     * up the current view.
     */
    private boolean isGEOGlassProduct=ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass");
    protected DynamicXYTextAnnotation(String text, double x,double y,double  thick) {
        super(text, x, y);
        this.thick= thick;
    }
    public   DynamicXYTextAnnotation(String text, double x,double y) {
          super(text, x, y);
    }
    //special for text in well design panel
    protected DynamicXYTextAnnotation(String text, double x, double y, double thick, boolean isInWellDesignPanel) {
        super(text, x, y);
        this.isInWellDesignPanel= isInWellDesignPanel;
        this.thick= thick;
        
    }
     public DynamicXYTextAnnotation(String text, double x, double y, boolean isInWellDesignPanel) {
        super(text, x, y);
        this.isInWellDesignPanel= isInWellDesignPanel;        
    }
    /**
     * Builds a plain DynamicXYTextAnnotation even when called on a subclass, and copies display,
     * unit and depth state field by field; the well path reference is assigned, so clone and
     * original share one WellPathEncapsulator.
     */
    public DynamicXYTextAnnotation getClone() {
        DynamicXYTextAnnotation dcac= new DynamicXYTextAnnotation(this.getText(), this.getX(), this.getY(), this.getThick());
            dcac.rendererMode =super.rendererMode;
            dcac.wellpathReference= super.wellpathReference;
            dcac.wellinfoReference =super.wellinfoReference;
            dcac.mdvalues=super.mdvalues;
            dcac.xUOM= super.xUOM;
            dcac.currentXUnit =super.currentXUnit;
            dcac.addUnitLabl =super.addUnitLabl;
            dcac.convertXUnits = super.convertXUnits;
            dcac.isVisible=super.isVisible;
            dcac._wellboreID= this._wellboreID;
            dcac._airgapMeters= this._airgapMeters;
            dcac._datum= this._datum;
            dcac.wpe=this.wpe;
            dcac._currentYUnit = this._currentYUnit;
            dcac._wellLocation= this._wellLocation;
            dcac._waterDepthMeters= this._waterDepthMeters;
            dcac.yratio= this.yratio;
            dcac.wellID= this.wellID;
            dcac.isInWellDesignPanel= this.isInWellDesignPanel;
        return dcac;
    }
    
    
    public double getThick() {
        return thick;
    }

    public void setThick(double thick) {
        this.thick = thick;
    }
    public String getWellboreID() {
        return _wellboreID;
    }

    public void setWellboreID(String _wellboreID) {
        this._wellboreID = _wellboreID;
    }    

    /**
     * Acts only when a wellbore ID is set: replaces wpe with the encapsulator WellSurveyDataObject
     * holds for that ID, then reloads air gap, water depth and location.
     */
    @Override
    public void updateSurvey() {
        if (_wellboreID != null) {            
              wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(_wellboreID);                
             
              _initDetumData();
           
        }
    }
    /**
     * Same as updateSurvey() but reloads through the loader overload that takes the file, which
     * needs an active project with an active well.
     */
    public void updateSurvey(H5File hdffile) {
        if (_wellboreID != null) {            
              wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(_wellboreID);                
             
              _initDetumData(hdffile);
           
        }
    }  


    public WellPathEncapsulator getWpe() {
        return wpe;
    }
    public void setWpe(WellPathEncapsulator wpe) {
        this.wpe = wpe;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }
    public  double getAirgapMeters() {
        return _airgapMeters;
    }

    public  void setAirgapMeters(double _airgapMeters) {
        this._airgapMeters = _airgapMeters;
    }

    @Override
    public int getDatum() {
        return _datum;
    }

    @Override
    public void setDatum(int _datum) {
        this._datum = _datum;
    }

    public String getCurrentYUnit() {
        return _currentYUnit;
    }

    @Override
    public void setCurrentYUnit(String _currentYUnit) {
        this._currentYUnit = _currentYUnit;
    }

    @Override
    public String getWellLocation() {
        return _wellLocation;
    }

    public void setWellLocation(String _wellLocation) {
        this._wellLocation = _wellLocation;
    }

    public double getWaterDepthMeters() {
        return _waterDepthMeters;
    }

    public void setWaterDepthMeters(double _waterDepthMeters) {
        this._waterDepthMeters = _waterDepthMeters;
    }
    /**
     * Reads datum values for the project's active well from WellInfoCacheRegistery, not for
     * _wellboreID. Fields stay untouched when there is no active project, no active well or no
     * cache entry. A missing or non-numeric air gap counts as 0 before conversion; for example
     * "82" with unit ft gives about 24.99 m.
     */
    private void _initDetumData() {
        PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject == null)  {
            return;
        }
        else if(activeProject.getActiveWell() == null) {
            return;
        }
        String welluid= activeProject.getActiveWell().getUid();
        Well_Ext_Info well_Info= WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
        if(well_Info != null) {
            String str= well_Info.getAirGap();
            double airgap=0;
            if(str != null) {
                try {
                    airgap= Double.parseDouble(str);
                }catch (NumberFormatException nfe){
                }
            }
           double airgapMeters= lengthUnit.convert(airgap, well_Info.getAirGapUnit(), "m");
            _airgapMeters = airgapMeters;
            _wellLocation= well_Info.getLocation();
            // Water depth is read only for offshore wells; any other location resets it to 0, so a
            // well that is no longer offshore drops its old value.
            boolean isOffshore= WellAttributes.OFFSHORE.equalsIgnoreCase(_wellLocation);
            if(isOffshore) {
                str= well_Info.getWaterDepth();
                double waterDepth=0;
                if(str != null) {
                    try {
                        waterDepth= Double.parseDouble(str);
                    }catch (NumberFormatException nfe){
                    }
                }
                double waterDepthMeters= lengthUnit.convert(waterDepth, well_Info.getWaterDepthUnit(), "m");
                _waterDepthMeters= waterDepthMeters;
            }
            else {
                _waterDepthMeters= 0;
            }
            
        }
    }

    /**
     * Same loading as _initDetumData(), except that there is no early return when the active
     * project or its active well is missing.
     */
    private void _initDetumData(H5File hdffile) {
        PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
        String welluid= activeProject.getActiveWell().getUid();
        Well_Ext_Info well_Info= WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
        if(well_Info != null) {
            String str= well_Info.getAirGap();
            double airgap=0;
            if(str != null) {
                try {
                    airgap= Double.parseDouble(str);
                }catch (NumberFormatException nfe){
                }
            }
           double airgapMeters= lengthUnit.convert(airgap, well_Info.getAirGapUnit(), "m");
            _airgapMeters = airgapMeters;
            _wellLocation= well_Info.getLocation();
            boolean isOffshore= WellAttributes.OFFSHORE.equalsIgnoreCase(_wellLocation);
            if(isOffshore) {
                str= well_Info.getWaterDepth();
                double waterDepth=0;
                if(str != null) {
                    try {
                        waterDepth= Double.parseDouble(str);
                    }catch (NumberFormatException nfe){
                    }
                }
                double waterDepthMeters= lengthUnit.convert(waterDepth, well_Info.getWaterDepthUnit(), "m");
                _waterDepthMeters= waterDepthMeters;
            }
            else {
                _waterDepthMeters= 0;
            }
            
        }
    }
    
    /**
     * draw takes this value as meters and scales it by yratio.
     */
    public double getY() {
         return super.getActualY();
    }

   
    @Override
    public void draw(Graphics2D g2, XYPlot plot,java.awt.geom.Rectangle2D dataArea,  ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
        if(isIsVisible()) {
            PlotOrientation orientation = plot.getOrientation();
            RectangleEdge domainEdge =
            Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(),
                    orientation);
            RectangleEdge rangeEdge =
            Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(),
                    orientation);

                    // Ratio from meters to _currentYUnit, applied alike to y, thickness, air gap
                    // and water depth.
                    yratio = lengthUnit.convert(1d, "m", _currentYUnit);
            double y1 = getY() * yratio;
            double thick1= thick * yratio;
            TextAnchor anchor= this.getTextAnchor();
            // Moves y to the anchor's edge of the thick interval: top anchors keep y, center
            // anchors add half the thickness and bottom anchors add all of it. For example, y 100
            // m and thick 10 m in feet give 328.08, then 344.49 with CENTER.
            if(!Double.isNaN(thick)) {            
                if( anchor == TextAnchor.TOP_LEFT || anchor == TextAnchor.TOP_CENTER || anchor == TextAnchor.TOP_RIGHT) 
                    y1 = y1 + 0;
                else if(anchor == TextAnchor.CENTER_LEFT || anchor == TextAnchor.CENTER || anchor == TextAnchor.CENTER_RIGHT) 
                    y1 = y1 + thick1/2;
                else if(anchor == TextAnchor.BOTTOM_LEFT || anchor == TextAnchor.BOTTOM_CENTER || anchor == TextAnchor.BOTTOM_RIGHT) 
                    y1 = y1 + thick1;
           }
          
            // TVD conversion runs after the thickness offset, so the offset depth is what gets
            // converted; without a well path the measured depth is kept.
            if( getRendererMode() == WellAttributes.TVD_MODE && wpe != null) {
                if(isGEOGlassProduct) {
                    double tvd= wpe.getTVD(y1, _currentYUnit, _currentYUnit);
                    y1 =tvd;
                }
                else {
                    // When the product flag is false, the current view for the well's active
                    // wellbore decides, and a null view name also keeps the depth untransformed.
                    PetraBytes_Project activeProject= PetraBytes_Manager.getInstance().getActiveProject();
                
                    PB_WellBore_IO_Manager well_IO_Manager= PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
                    String currentViewID= XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeProject.getActiveWellbore(wellID));
                    String viewName= well_IO_Manager.getViewNameForViewID(activeProject.getProject_Properties().getProjectName(),  wellID, activeProject.getActiveWellbore(wellID), activeProject.getProject_Properties().getHDFFilePath(), currentViewID);
                    //the drilling reports view keeps the depth untransformed
                    if(viewName !=null && !viewName.equalsIgnoreCase("Drilling Reports View")) {
                        double tvd= wpe.getTVD(y1, _currentYUnit, _currentYUnit);
                        y1 =tvd;
                    }
                
                }
            }
            // Datum shift in the current unit; for example, offshore with datum 3, air gap 25 m,
            // water depth 100 m and unit m turns y 1000 into 875.
            if(_wellLocation !=null) {
                if(_wellLocation.equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                    if( _datum == 1) {
                        y1= y1 - (_airgapMeters*yratio);
                    }
                    else if(_datum == 3) {
                        y1= y1 - ((_airgapMeters+_waterDepthMeters)*yratio);
                    }
                }
                else {
                    if(_datum == 2) {
                        y1= y1 - (_airgapMeters*yratio);
                    }
                }
            }
            //outside the well design panel x is placed at the axis bounds
            //according to the text anchor
            double x = getX();
            
            // On an inverted axis, left and right anchors take the opposite bound so the label
            // stays on the same visual side. Center anchors take the midpoint, so bounds 0 and 200
            // give 100. Baseline and half-ascent anchors keep getX().
            if( !isInWellDesignPanel) {            
                double lowerbound = domainAxis.getLowerBound();
                double upperbound = domainAxis.getUpperBound();
                
                if(anchor == TextAnchor.TOP_LEFT || anchor == TextAnchor.CENTER_LEFT || anchor == TextAnchor.BOTTOM_LEFT) {
                    x= lowerbound;
                    if(domainAxis.isInverted()) {
                        x= upperbound;
                    }
                }
                else if(anchor == TextAnchor.TOP_CENTER || anchor == TextAnchor.CENTER || anchor == TextAnchor.BOTTOM_CENTER) {
                    x= lowerbound/2 + upperbound/2;
                }   
                else if(anchor == TextAnchor.TOP_RIGHT || anchor == TextAnchor.CENTER_RIGHT || anchor == TextAnchor.BOTTOM_RIGHT){
                     x= upperbound;
                     if(domainAxis.isInverted()) {
                        x= lowerbound;
                     }
                }
            }

                // When x unit conversion is off, x is reset to the domain midpoint whatever the
                // anchor or panel. When it is on, x goes from the UOM's current unit to
                // currentXUnit if both are set.
                if(isConvertXUnits()) {
                    if(getxUOM() !=null && getCurrentXUnit() != null) {
                        x= getxUOM().convert(x, getxUOM().getCurrentUnitSymbol(), getCurrentXUnit());
                    } 
                    
                }
                else {
                    double lowerbound = domainAxis.getLowerBound();
                    double upperbound = domainAxis.getUpperBound();
                    x= (lowerbound + upperbound)/2;
                }
                // In the well design panel the x pixel comes from getDomainAxisAnchorX, which is 0
                // unless the axis is labelled Well Schematic; elsewhere x is mapped directly to
                // pixels.
                float anchorX = getDomainAxisAnchorX(domainAxis, x, dataArea, domainEdge);
                if( !isInWellDesignPanel) {
                   anchorX = (float) domainAxis.valueToJava2D(x, dataArea, domainEdge);  
                }
                float anchorY = (float) rangeAxis.valueToJava2D(y1, dataArea, rangeEdge);
                // Horizontal plots lay the range axis across, so the two pixel coordinates swap.
                if (orientation == PlotOrientation.HORIZONTAL) {
                    float tempAnchor = anchorX;
                    anchorX = anchorY;
                    anchorY = tempAnchor;
                }

                g2.setFont(getFont());
                // The rotated text bounds serve as the background fill, the outline and the
                // hotspot for tooltip and URL entities.
                Shape hotspot
                    = TextUtilities.calculateRotatedStringBounds(getText(), g2,
                        anchorX, anchorY, getTextAnchor(), getRotationAngle(),
                        getRotationAnchor());
                if (getBackgroundPaint() != null) {
                    g2.setPaint(getBackgroundPaint());
                    g2.fill(hotspot);
                }
                g2.setPaint(getPaint());
                TextUtilities.drawRotatedString(getText(), g2, anchorX, anchorY,
                    getTextAnchor(), getRotationAngle(), getRotationAnchor());
                if (isOutlineVisible()) {
                    g2.setStroke(getOutlineStroke());
                    g2.setPaint(getOutlinePaint());
                    g2.draw(hotspot);
                }

                String toolTip = getToolTipText();
                String url = getURL();
                // An entity is added only when there is a tooltip or URL to attach.
                if (toolTip != null || url != null) {
                    addEntity(info, hotspot, rendererIndex, toolTip, url);
                }
        }
    }
    
    /**
     * Returns 0 for any domain axis whose label is not Well Schematic, compared ignoring case;
     * being protected, subclasses can override it to place design-panel labels differently.
     */
    protected float getDomainAxisAnchorX(ValueAxis domainAxis, double x, Rectangle2D dataArea, RectangleEdge domainEdge) {
        float anchorX=0;
        if("Well Schematic".equalsIgnoreCase(domainAxis.getLabel())) {
            anchorX = (float) domainAxis.valueToJava2D(x, dataArea, domainEdge);
        }
        return anchorX;
    }

    public boolean haveXUnits() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Same field as getAirgapMeters and setAirgapMeters; both name pairs read and write
     * _airgapMeters, as the Waterdepth pair does for _waterDepthMeters.
     */
    public double getAirGapMeters() {
        return _airgapMeters;
    }

    public void setAirGapMeters(double airGapInMeter) {
        this._airgapMeters = airGapInMeter;
    }
    public double getWaterdepthMeters() {
        return _waterDepthMeters;
    }

    public void setWaterdepthMeters(double waterdepthInMeter) {
        this._waterDepthMeters = waterdepthInMeter;
    }

    /**
     * Per-series units are not kept: setCurrentSeriesUnit and removeCurrentSeriesUnits do nothing
     * and getCurrentSeriesUnit returns an empty string for every series.
     */
    @Override
    public void setCurrentSeriesUnit(int series,String unit) {
    }
  public void removeCurrentSeriesUnits(int series) {
       
    }

    @Override
    public String getCurrentSeriesUnit(int series) {
         return "";
    }
}
