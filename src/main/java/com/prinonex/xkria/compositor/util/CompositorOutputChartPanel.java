/*
 * Chart panel that shows one compositor's output curve and keeps it in step with the module
 * manager's composite. The four-argument constructor wraps the manager's composite series in a
 * collection, makes it the plot dataset and installs a gap-aware renderer. update() copies the
 * manager's current composite into that same series object, and the updateOutPutSeries methods
 * merge a selected series into it. Popup actions are routed back to this panel, and the annotation
 * methods place labels at fixed pixel offsets from the visible area. clearData releases the
 * series, the renderer settings and the manager reference.
 */
package com.prinonex.xkria.compositor.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.DataSeriesOperationUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public class CompositorOutputChartPanel extends GenericChartPanel implements ComponentUpdatable {

    /**
     * Set only by the four-argument constructor and null otherwise, which is why clearData checks
     * it.
     */
    private DynamicUnitAndWellMDTVDRenderer dataGapsRenderer;
    /**
     * Read only by the four-argument constructor when it configures the renderer; setGapInterval
     * afterwards changes only this field.
     */
    private int gapInterval = 30;
    protected String compositorType;
    /**
     * Reused by showLogAnnotation for the domain-axis label. It stays null under the
     * three-argument constructor, and showLogAnnotation then adds nothing.
     */
    private XYTextAnnotation pointer;
    
    private transient Stroke crossHairStroke = new BasicStroke(1.0F);
    PrinonexChartPanelPopupMenu _popup;
    private JMenuItem setAsOutputLog;
    private XYSeriesCollection outputSeriesCollection;
    /**
     * Holds the object the manager returned at construction. initComposite and the merges write
     * into this object instead of replacing it, so the collection and renderer keep drawing it.
     */
    protected DataSeries outputSeries;
    private  transient BasicStroke defaultStroke = new BasicStroke(5.0F);
    private transient Compositor_Module_Manager _moduleMangerRef;

    public CompositorOutputChartPanel(Compositor_Module_Manager moduleManager,JFreeChart compositorOut, String compositorType,DataSeries outPutCom) {
	super(compositorOut);
	_moduleMangerRef = moduleManager;
	outputSeries = _moduleMangerRef.getCompositeSeries();
	this.compositorType = compositorType;
	this.pointer = new XYTextAnnotation("",0d,0d);
	// Must run before setDataset and the renderer lookup, which both read outputSeriesCollection.
	_init();
	getChart().getXYPlot().setDataset(outputSeriesCollection);

	String title = compositorType + " Compositor Output";
	// A fixed locale keeps upper-casing independent of the default locale; type "emw" gives "EMW
	// COMPOSITOR OUTPUT".
	TextTitle t = new TextTitle(title.toUpperCase(Locale.UK));
	t.setMaximumLinesToDisplay(1);
	compositorOut.addSubtitle(t);
	PetraBytes_Project pb_proj = PetraBytes_Manager.getInstance().getActiveProject();
	// Requires an active project with an active well; the well uid and its active wellbore select
	// the renderer.
	String uid = pb_proj.getActiveWell().getUid();
	String wb = pb_proj.getActiveWellbore(uid);
	

	setClassName("compositor.output");
	setType(compositorType);

	dataGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(outputSeriesCollection, uid, wb);
	dataGapsRenderer.setDrawSeriesLineAsPath(true);
	dataGapsRenderer.setGapInterval(gapInterval);
	getChart().getXYPlot().setRenderer(dataGapsRenderer);
	
    }

    /**
     * Sets no series, collection, dataset, renderer, subtitle or pointer, so methods that read
     * those fields find them null.
     */
    public CompositorOutputChartPanel(Compositor_Module_Manager moduleManager,JFreeChart compositorOut, String compositorType){
	super(compositorOut);
	_moduleMangerRef = moduleManager;
	this.compositorType = compositorType;

	setClassName("compositor.output");
	setType(compositorType);
    }


    public String getCompositorType() {
	return compositorType;
    }
    /**
     * @param compositorType the compositorType to set
     */
    public void setCompositorType(String compositorType) {
	this.compositorType = compositorType;
    }
    /**
     * @return the gapInterval
     */
    public int getGapInterval() {
	return gapInterval;
    }
    /**
     * @param gapInterval the gapInterval to set
     */
    public void setGapInterval(int gapInterval) {
	this.gapInterval = gapInterval;
    }

    
    private void _init(){
		outputSeriesCollection = new XYSeriesCollection();
		outputSeriesCollection.addSeries(outputSeries);
	}
    
   /**
    * Most overridden actions run the base behaviour first and then forward to the matching method
    * of this panel; the lithology, formation, fill and annotation actions forward without calling
    * super.
    */
   protected JPopupMenu createPopupMenu(boolean properties,
		boolean copy, boolean save, boolean print, boolean zoom) {
	_popup = new PrinonexChartPanelPopupMenu(this){
		@Override
		protected void _removeMenuItemHandler() {
		    super._removeMenuItemHandler();
		}
		
		@Override
		protected void depthScaleMenuAction(String scale) {
        		super.depthScaleMenuAction(scale);
        		CompositorOutputChartPanel.this.depthScaleMenuActionPer(scale);
		}
		@Override
        	public void convertDomainAxisToAnnotations(boolean showAnnotations){
			super.convertDomainAxisToAnnotations(showAnnotations);
			CompositorOutputChartPanel.this.showLegend(showAnnotations);}
		
		@Override
		protected void newTrackMenuHandlar(String trackType){
			super.newTrackMenuHandlar(trackType);
			CompositorOutputChartPanel.this.addNewTrackHandler(trackType);
			}
		@Override
		public void handledMasterPanelSettings(){
			super.handledMasterPanelSettings();
			CompositorOutputChartPanel.this.showMasterPanelSettingDialog();
		}
		@Override
		protected void depthDataMenuAction(int datum) {
			super.depthDataMenuAction(datum);
			CompositorOutputChartPanel.this.handledDepthDataMenuAction(datum);
		}

		@Override
		protected void handledAddDepthPanel(){
			super.handledAddDepthPanel();
			CompositorOutputChartPanel.this.addDepthPanel();
		}

		protected void overlayLithlogyMenuAction(boolean overlay){
			CompositorOutputChartPanel.this.addOverlayLithlogyHandler(overlay);
		}

		public void overlayFormationMenuAction(boolean overlay) {
			CompositorOutputChartPanel.this.addOverlayFormationHandler(overlay);
		}
		public void fillFormations(boolean fillFormations){
			CompositorOutputChartPanel.this.setFillFormations(fillFormations);
		}
		public void handledFormationAnnotations(boolean showHideFormationAnnotations){
			CompositorOutputChartPanel.this.setAnnotationVisible(showHideFormationAnnotations);
		}
		@Override
		protected void overlayMenuAction()
		{
			super.overlayMenuAction();
			CompositorOutputChartPanel.this.addOverlayHandler();
		}

		
	};
	return _popup;
    }
    
 /**
  * Clears every plot annotation first, so labels from the scale and log-annotation methods are
  * removed before the axes are switched. The final chart-changed event makes the panel redraw.
  */
 @Override
 protected void showLegend(boolean showLegend){
    	super.showLegend(showLegend);
 	getChart().getXYPlot().clearAnnotations();
 	if(showLegend)
 	    Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null,null, 0, 0, 0,0);
 	else
 	    Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
 	getChart().fireChartChanged();
     }
	/**
	 * Passes outputSeries, the selected series and the depth bounds to DataSeriesOperationUtil,
	 * with the final flag false; the overload below passes no bounds.
	 */
	public void updateOutPutSeries(DataSeries currentSelectedSeries,
			double startDepth, double endDepth) {
		DataSeriesOperationUtil.
		mergeOutOfRangeWithDifferentUnits(outputSeries,
				currentSelectedSeries,startDepth,endDepth,false);
	}
	
	public void updateOutPutSeries(DataSeries currentSelectedSeries) {
		DataSeriesOperationUtil.
		mergeOutOfRangeWithDifferentUnits(outputSeries,
				currentSelectedSeries,false);
	}
    

    /**
     * Anchors both labels at the depth found 45 px below the top of the visible area, at a screen
     * x 40 px left of the data area's width. Only that depth is used; the labels sit on the domain
     * maximum and minimum.
     */
    public void showScalesOption2(){
    		XYPlot plot = (XYPlot)getChart().getPlot();
	    Rectangle rect = getVisibleRect();
	    int x = (int) getChartRenderingInfo().getPlotInfo().getDataArea().getWidth();
	    x = (int)x  - 40;
	    int y = (int) rect.getY() + 45;
	    Point2D pt1 = translateScreenToJava2D(new Point(x , y));
	    ChartRenderingInfo plotInfo = getChartRenderingInfo();
	    Rectangle2D dataArea = plotInfo.getPlotInfo().getDataArea();
	    ValueAxis domainAxis = plot.getDomainAxis();

	    if(domainAxis == null)
		return;

	    ValueAxis rangeAxis = plot.getRangeAxis();
	    RectangleEdge domainAxisEdge = plot.getRangeAxisEdge();
	    double rValue = rangeAxis.java2DToValue(pt1.getY(), dataArea,
		    domainAxisEdge);

	    double domainMin = getChart().getXYPlot().getDomainAxis().getRange().getLowerBound();
	    double domainMax = getChart().getXYPlot().getDomainAxis().getRange().getUpperBound();

	    // With Java2D y pointing down, an angle of 1.25 pi puts the label up and to the left of
	    // its point, so the max label at the right edge lies inside the plot; 1.75 pi puts the min
	    // label up and to the right.
	    XYPointerAnnotation RightPointer = new XYPointerAnnotation(String.valueOf(domainMax), domainMax, rValue, Math.PI* 1.25);
	    RightPointer.setPaint(Color.green);
	    RightPointer.setArrowPaint (Color.green);
	    RightPointer.setTextAnchor(TextAnchor.HALF_ASCENT_RIGHT);
	    plot.addAnnotation(RightPointer);

	    XYPointerAnnotation LeftPointer = new XYPointerAnnotation(String.valueOf(domainMin), domainMin, rValue, Math.PI* 1.75);
	    LeftPointer.setPaint(Color.green);
	    LeftPointer.setArrowPaint(Color.green);
	    LeftPointer.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);
	    plot.addAnnotation(LeftPointer);
    }
    /**
     * Converts two screen points 35 px below the visible top into domain and range values, so the
     * labels stay at the same pixel positions whatever the zoom, while their text shows the true
     * domain bounds.
     */
    public void showScalesOption1(){
    		XYPlot plot = (XYPlot)getChart().getPlot();
	    Rectangle rect = getVisibleRect();
	    int leftX = (int) rect.getWidth() ;
	    int rightX = (int) rect.getX();
	    int y = (int) rect.getY() + 35;
	    Point2D pt1 = translateScreenToJava2D(new Point(leftX, y));
	    Point2D pt2 = translateScreenToJava2D(new Point(rightX + 30, y));
	    ChartRenderingInfo plotInfo = getChartRenderingInfo();
	    Rectangle2D dataArea = plotInfo.getPlotInfo().getDataArea();
	    ValueAxis domainAxis = plot.getDomainAxis();
	    if(domainAxis == null)
		return;

	    RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
	    ValueAxis rangeAxis = plot.getRangeAxis();
	    RectangleEdge domainAxisEdge1 = plot.getRangeAxisEdge();
	    double cValue = domainAxis.java2DToValue(pt1.getX(), dataArea,
		    domainAxisEdge);
	    double rValue = rangeAxis.java2DToValue(pt1.getY(), dataArea,
		    domainAxisEdge1);
	    double lValue = domainAxis.java2DToValue(pt2.getX(), dataArea,
		    domainAxisEdge);
	    double domainMin = getChart().getXYPlot().getDomainAxis().getRange().getLowerBound();
	    double domainMax = getChart().getXYPlot().getDomainAxis().getRange().getUpperBound();
	    // Here 0.75 pi places the label down and to the left of its point, and 0.25 pi down and to
	    // the right.
	    XYPointerAnnotation RightPointer = new XYPointerAnnotation(String.valueOf(domainMax) , cValue, rValue, Math.PI* 0.75);
	    RightPointer.setPaint(Color.green);
	    RightPointer.setArrowPaint (Color.green);
	    plot.addAnnotation(RightPointer);
	    // The offset of 30 is in pixels, applied before converting to domain units, so the min
	    // label points 30 px inside the left edge whatever the domain range.
	    XYPointerAnnotation LeftPointer = new XYPointerAnnotation(String.valueOf(domainMin), lValue, rValue, Math.PI* 0.25);
	    LeftPointer.setPaint(Color.green);
	    LeftPointer.setArrowPaint(Color.green);
	    plot.addAnnotation(LeftPointer);
    }

    /**
     * Builds a label with the domain axis name, centred on the domain at the depth 30 px below the
     * visible top. It also builds a horizontal green line across the full domain range at the
     * depth 40 px down, just under the label.
     */
    public void showLogAnnotation(){

	XYPlot plot = (XYPlot)getChart().getPlot();
	Rectangle rect = getVisibleRect();
	int midX = (int) getChartRenderingInfo().getPlotInfo().getDataArea().getWidth()/2;
	int topY = (int) rect.getY() + 30;
	Point2D pt1 = translateScreenToJava2D(new Point(midX, topY));
	ChartRenderingInfo plotInfo = getChartRenderingInfo();
	Rectangle2D dataArea = plotInfo.getPlotInfo().getDataArea();
	ValueAxis domainAxis = plot.getDomainAxis();
	if(domainAxis == null)
	    return;
	
	ValueAxis rangeAxis = plot.getRangeAxis();
	RectangleEdge domainAxisEdge = plot.getRangeAxisEdge();
	double rValue = rangeAxis.java2DToValue(pt1.getY(), dataArea,
		domainAxisEdge);
	int leftX = (int) getChartRenderingInfo().getPlotInfo().getDataArea().getX();
	int leftY = (int) rect.getY()+ 40;
	int rightX = (int) getChartRenderingInfo().getPlotInfo().getDataArea().getWidth();
	int rightY = (int) rect.getY()+ 40;
	Point2D pt2 = translateScreenToJava2D(new Point(leftX, leftY));
	Point2D pt3 = translateScreenToJava2D(new Point(rightX, rightY));
	double lValue = rangeAxis.java2DToValue(pt2.getY(), dataArea,
		domainAxisEdge);
	double rValue1 = rangeAxis.java2DToValue(pt3.getY(), dataArea,
		domainAxisEdge);
	XYLineAnnotation line = new XYLineAnnotation(domainAxis.getLowerBound(),
		lValue, domainAxis.getUpperBound(), rValue1, crossHairStroke, Color.GREEN);
	String label =getChart().getXYPlot().getDomainAxis().getLabel();
	if(pointer!= null)
	{
	    // For a domain of 0 to 150 the label x is 75.
	    double xc = (domainAxis.getLowerBound() + domainAxis.getUpperBound())/2;
	    pointer.setX(xc);
	    pointer.setY(rValue);
	    pointer.setText(label);
	    pointer.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    pointer.setPaint(Color.GREEN);
	    pointer.setTextAnchor(TextAnchor.HALF_ASCENT_CENTER);
	    // Removes any earlier annotations, including scale pointers and a previous copy of this
	    // label, so repeated calls leave one label and one line.
	    plot.clearAnnotations();
	    plot.addAnnotation(pointer);
	    plot.addAnnotation(line);
	}

    }

    public void fireWellInfoUpdated() {
	
	XKria_PlotUtilities.updateAllRenderer((XYPlot)getChart().getPlot());
	
    }
    
    /**
     * Any type other than EMW, compared without regard to case, has its series rebuilt from the
     * manager's composite. Both branches end by refreshing every renderer on the plot.
     */
    @Override
	public void update() {
    	// the EMW compositor keeps its own output series
    	if (!compositorType.equalsIgnoreCase("emw")) {

    	    DataSeries dataSeries = _moduleMangerRef.getComposite();
	    	    if (dataSeries == null)
	    	    {
	    		// A null composite becomes an empty series, so initComposite clears the displayed
	    		// curve instead of keeping stale points.
	    		dataSeries = new DataSeries("", false, true);
	    	    }	
	    	    // Units missing from the composite are taken from the manager's composite series,
	    	    // so the copied curve keeps its axis units.
	    	    if(dataSeries.getXunits() == null)
	    		dataSeries.setXunits(_moduleMangerRef.getCompositeSeries().getXunits());
	    	    if(dataSeries.getYunits() == null)
	    		dataSeries.setYunits(_moduleMangerRef.getCompositeSeries().getYunits());
	    	    initComposite(dataSeries);	
		}
		else
		{	
		    _moduleMangerRef.getComposite();
		}
		XKria_PlotUtilities.updateAllRenderer((XYPlot)getChart().getPlot());
	}
    
    /**
     * Copies item by item into outputSeries instead of swapping objects, because the collection
     * and renderer hold this exact instance.
     */
    private void initComposite(DataSeries dataSeries) {
	// Skips the copy when both are the same object; clearing first would otherwise erase the
	// source before it is read.
	if(outputSeries!=dataSeries){
	    // Change notification is off during the bulk copy, so listeners see one change when it is
	    // turned back on, not one per item.
	    outputSeries.setNotify(false);
	    outputSeries.clear();
	    if (dataSeries == null)
		return;
	    for (int i=0;i<dataSeries.getItemCount();i++){
		outputSeries.add(dataSeries.getDataItem(i));
	    }
	    outputSeries.setXunits(dataSeries.getXunits());
	    outputSeries.setYunits(dataSeries.getYunits());
	    outputSeries.setNotify(true);
	    }
    }
    /**
     * Ends the panel's use. Units, series paints and strokes and event listeners are cleared, and
     * the manager reference is dropped, so update() must not be called afterwards.
     */
    @Override
    public void clearData(){
	super.clearData();
	if(outputSeries!=null){
	    outputSeries.clear();
		outputSeries.clearUnits();
	}
	if(outputSeriesCollection!= null)
	    outputSeriesCollection.removeAllSeries();
	if(dataGapsRenderer!=null)
	{
	    dataGapsRenderer.clearSeriesPaints(true);//either use null or pass true while dereferencing
	    dataGapsRenderer.clearSeriesStrokes(true);
	}
	Views_Utility.getInstance().clearEventListeners(this);
	_moduleMangerRef = null;
    }
    /**
     * The display setting is shared by all panels. This forces data rendering on and refreshes the
     * buffer for this paint only, then restores the previous value so other panels keep their
     * setting.
     */
    @Override
    public void paintComponent(Graphics g){
	boolean renderData = GenericChartDisplaySetting.getInstance().isRenderChartPanelData();
	GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
	setRefreshBuffer(true);
	super.paintComponent(g);
	GenericChartDisplaySetting.getInstance()
	.setRenderChartPanelData(renderData);
    }
   
}
