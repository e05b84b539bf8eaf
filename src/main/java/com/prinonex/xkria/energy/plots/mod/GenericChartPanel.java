/*
 * Shows one well-log track as a JFreeChart ChartPanel tied to a well and wellbore, and keeps its
 * depth axis, datum, MD/TVD mode, overlays and annotations in step with the sibling tracks around
 * it. The custom popup menu routes each action back into this panel. Datum, depth-scale,
 * default-setting and zoom changes are deferred with SwingUtilities.invokeLater, then pushed to
 * every track gathered from the enclosing scroll pane's row header and viewport. Overlays of
 * formations and lithology add a dataset and renderer pair in the first free trailing slot of the
 * XYPlot and remove it again by identity. The datum, mode, tvdMode and overlay flags are shared
 * state that these paths both read and rewrite.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.IDepthConvertor;
import com.prinonex.dataorg.ReferenceYIntervalSeries;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.interfaces.FormationOverlay;
import com.prinonex.interfaces.PaintCountableInterface;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.RockTypes_Cache;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.plot.WellCasingRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;
import com.prinonex.xkria.energy.plots.renderer.Well_MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.ui.ChartPanelAnnotationWindowV2;
import com.prinonex.xkria.energy.plots.ui.PlotDisplaySettingDialog;
import com.prinonex.xkria.energy.plots.util.ChartPanelDropTarget;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry;
import com.prinonex.xkria.energy.plots.util.XKria_ChartPanelUtility;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.plaf.PopupMenuUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

/**
 * Besides ChartPanel's own behaviour, the panel exposes depth conversion, overlay flags and a
 * paint counter through the interfaces listed here. Its mouse overrides mostly end by calling the
 * ChartPanel method, so built-in zooming and popup display still run.
 */
public class GenericChartPanel extends ChartPanel implements MouseListener, DynamicChartPanelInterface,
        FormationOverlay, PaintCountableInterface, IDepthConvertor, ILegendable {

    /**
     * Kind tag returned by both getType and getComponentType; it starts as "log" until setType
     * replaces it.
     */
    private String type = "log";

    /**
     * Each constructor sets this to the decimal string of a fresh PrinonexUniqueIDGenerator value.
     * It is separate from chartPanelID, which is allocated lazily.
     */
    protected String id;

    /**
     * Well identifier passed to the plot manager, renderer provider and project readers together
     * with wellBore.
     */
    protected String wellUid;

    /**
     * Wellbore key used to read and store the per-wellbore datum in the active project, and to
     * look up the well path in getTVD and getMD.
     */
    protected String wellBore;

    private String className;

    /**
     * setInputIDs stores the given list itself, so later putInputID calls append to whatever list
     * the caller handed in.
     */
    private List<String> inputIDs = new ArrayList<String>();
    
    /**
     * Descriptors of the logs shown or overlaid on this track. The putLogProperties overloads
     * append to the list and removeLogProperty deletes entries by ID.
     */
    private List<PB_LogDiscriptor> logProperties = new ArrayList<PB_LogDiscriptor>();

    /**
     * Kept in step with mode by setMode. depthScaleMenuActionPer also sets it directly, before the
     * deferred mode change reaches the renderers.
     */
    private boolean tvdMode = false;

    /**
     * Depth scale as a WellAttributes constant. Only setMode changes it, and only to MD_MODE or
     * TVD_MODE.
     */
    private int mode = WellAttributes.TVD_MODE;

    // datum codes: 0 = RT, 1 = MSL, 2 = GL, 3 = SS
    private int datum = 0;
    
    /**
     * Maps a wellbore/log key to a path. putLogPath overwrites any earlier path stored under the
     * same key.
     */
    private HashMap<String,String> logPaths = new HashMap<String,String>();

    /**
     * At most three decimals and no grouping, so 1234.56789 is shown as "1234.568" and 12.0 as
     * "12".
     */
    private DecimalFormat dformat = new DecimalFormat("#######.###");

    /**
     * Java2D coordinate of the last annotation click or mouse release, not a data value.
     * convertDomainAxisAction and the annotation window take it as the placement point.
     */
    private double pointY;

    /**
     * X counterpart of pointY, written at the same two places.
     */
    private double pointX;

    /**
     * When true, a chart click opens or commits the annotation window instead of doing nothing.
     */
    private boolean annotationMode;

    /**
     * Upper log range cached by setLogRanges and passed on when a depth panel or a new track is
     * added.
     */
    protected double maxRange1;

    /**
     * Lower log range cached by setLogRanges, used together with maxRange1.
     */
    protected double minRange1;
    
    /**
     * Exposed under two accessor pairs, get/setDataFlowEncapsulator and
     * get/setDataFilterEncapsulator, which share this one field.
     */
    private DataFilterEncapsulator dataFlowEncapsulator;

    /**
     * Whether formation names are drawn. It is pushed to the formation renderer only while the
     * formation overlay is present, and applied again on the next overlayFormation(true).
     */
    protected boolean formationAnnotationVisible = false;

    /**
     * Fill flag shared by the formation and lithology renderers. Each overlay call copies it to
     * its renderer.
     */
    protected boolean fillFormations = false;

    protected boolean formationLineVisible = false;

    /**
     * Set at the end of overlayFormation whether or not a series was found. overlayLithlogy reads
     * it to choose the renderers' isOnWellDesign flags.
     */
    protected boolean formationOverlayed = false;

    /**
     * Set at the end of overlayLithlogy. overlayFormation reads it in the same way for the
     * opposite overlay.
     */
    protected boolean lithlogyOverlayed = false;

    /**
     * Also set by convertDomainAxisAction. setShowLegend mirrors it into the popup menu's
     * annotation items.
     */
    protected boolean showLegend=false;

     /**
      * Zero means not yet allocated; getChartPanelID fills it on first use and it then keys this
      * panel's annotation window.
      */
     private long chartPanelID = 0;

    /**
     * Raised by one after every paint call. setPaintCount lets callers reset it and later read how
     * many paints have happened since.
     */
    private int paintCount = 0;
    
    /**
     * Created on the first overlayFormation(true) and kept afterwards, so removing and re-adding
     * the overlay reuses the same renderer and its settings.
     */
    protected ReferenceFormationRenderer referenceFormationLineRenderer;

    /**
     * Created on the first overlayLithlogy(true) and reused in the same way as the formation
     * renderer.
     */
    protected LithologyRenderer2 gammaLithlogyRender;

    // modifier mask that shows the value tooltip while dragging
    private int panMask = 2;
    
    /**
     * Tooltip component that shows the value text. It is placed inside tooltipPopupMenu so it can
     * be positioned freely beside the cursor.
     */
    private JToolTip jToolTip;
    
    /**
     * Borderless lightweight popup that holds jToolTip. It is shown while the pan mask is held and
     * hidden on exit or on ordinary motion.
     */
    private JPopupMenu tooltipPopupMenu;
    
    /**
     * Scratch buffer handed to the plot manager on every tooltip update to build the text.
     */
    private StringBuffer toolTipBuffer;
    /**
     * The initial value is always replaced in the constructors by the overlay.new.impl system
     * property, so the default in effect is false.
     */
    private boolean isNewOverlaymplementation = true;
    
    public CustomTrackDetails getCustomTrackDetails() {
        return customTrackDetails;
    }
    
    
    public void setCustomTrackDetails(CustomTrackDetails customTrackDetails) {
        this.customTrackDetails = customTrackDetails;
    }
    
    /**
     * Track details kept only for callers through the accessors above; nothing in this class reads
     * them.
     */
    private CustomTrackDetails customTrackDetails;

    /**
     * Menu item held for other code; this class only stores it and returns it.
     */
    private JCheckBoxMenuItem showFluidZonesMenuItem;
    
    /**
     * Runs the interface's default handling first, then caches the bounds so addDepthPanel and
     * addNewTrackHandler can pass them on.
     */
    @Override
    public void setLogRanges(double minRange, double maxRange){
        DynamicChartPanelInterface.super.setLogRanges(minRange, maxRange);    
        maxRange1=maxRange;
        minRange1=minRange;
    }
    public double getMinLogRange(){
        return minRange1;
    }
    
    public double getMaxLogRange(){
        return maxRange1;
    }
    
    
    /**
     * Same key again replaces the stored path; nothing in this class reads the map back.
     */
    public void putLogPath(String wellbore_logID,String path){
        this.logPaths.put(wellbore_logID, path);
    }
    public boolean isTvdMode() {
        return tvdMode;
    }

    public DataFilterEncapsulator getDataFlowEncapsulator() {
        return dataFlowEncapsulator;
    }

    public void setDataFlowEncapsulator(DataFilterEncapsulator dataFlowEncapsulator) {
        this.dataFlowEncapsulator = dataFlowEncapsulator;
    }

    public boolean isAnnotationMode() {
        return annotationMode;
    }

    public void setAnnotationMode(boolean annotationMode) {
        this.annotationMode = annotationMode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<String> getInputIDs() {
        return inputIDs;
    }

    public void setInputIDs(List<String> inputIDs) {
        this.inputIDs = inputIDs;
    }

    public void putInputID(String ID) {
        inputIDs.add(ID);
    }

    public List<PB_LogDiscriptor> getLogProperties() {
        return logProperties;
    }

    public void setLogProperties(List<PB_LogDiscriptor> logProperties) {
        this.logProperties = logProperties;
    }

    /**
     * Builds a full descriptor including trace, data types and page index, and appends it without
     * checking for duplicates.
     */
    public void putLogProperties(String projectName, String wellID, String wellBoreID, String dataID, String traceID,
            String dataType, String traceType, int pageIndex) {
        logProperties.add(new PB_LogDiscriptor(projectName, wellID, wellBoreID, dataID, traceID, dataType, traceType,
                pageIndex));
    }
    
    public void putLogProperties(PB_LogDiscriptor logDiscriptor) {
        logProperties.add(logDiscriptor);
    }

    /**
     * Leaves trace ID, data type and trace type null and the page index at 0, recording only
     * whether the log is overlaid.
     */
    public void putLogProperties(String projectName, String wellID, String wellBoreID, String dataID,
            boolean isOverlayedLog) {
        logProperties
                .add(new PB_LogDiscriptor(projectName, wellID, wellBoreID, dataID, null, null, null, 0, isOverlayedLog));
    }

    /**
     * Collects matches first and removes them after the loop, because removing from logProperties
     * inside the for-each would throw ConcurrentModificationException. A descriptor matches only
     * when its well, wellbore and data IDs are non-null and equal to the arguments, so null
     * arguments remove nothing and every duplicate match is removed.
     */
    public void removeLogProperty(String wellID, String wellboreID, String logID) {
        ArrayList<PB_LogDiscriptor> removeList = new ArrayList<PB_LogDiscriptor>();
        for (PB_LogDiscriptor logDesc : logProperties) {
            String logWellID = logDesc.getWellID();
            String logWellBoreID = logDesc.getWellBoreID();
            String dataID = logDesc.getDataID();
            if (logWellID != null && logWellID.equals(wellID)) {
                if (logWellBoreID != null && logWellBoreID.equals(wellboreID)) {
                    if (dataID != null && dataID.equals(logID)) {
                        removeList.add(logDesc);
                    }
                }
            }
        }
        for (PB_LogDiscriptor logDescriptor : removeList) {
            logProperties.remove(logDescriptor);
        }
    }

    public String getType() {
        return type;
    }

    public String getWellUid() {
        return wellUid;
    }

    public void setWellUid(String wellUid) {
        this.wellUid = wellUid;
    }

    public String getWellBore() {
        return wellBore;
    }

    public void setWellBore(String wellBore) {
        this.wellBore = wellBore;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getPointY() {
        return pointY;
    }

    public void setPointY(double pointY) {
        this.pointY = pointY;
    }

    /**
     * Empty in this class; calling it changes nothing.
     */
    public void updateChartPanelDisplay() {

    }

    /**
     * Empty in this class; no data is cleared here.
     */
    public void clearData() {

    }
    
    /**
     * Passing true to ChartPanel enables its off-screen buffer. The chart must carry an XYPlot,
     * because initToolTipDisplay calls getXYPlot.
     */
    public GenericChartPanel(JFreeChart chart) {
        super(chart, true);

        // ChartPanel draws the chart at no less than 50x100 and no more than 2000x2000 and scales
        // the image outside those bounds, so very small or very large tracks stay legible.
        setMinimumDrawWidth(50);
        setMinimumDrawHeight(100);
        setMaximumDrawWidth(2000);
        setMaximumDrawHeight(2000);
        
        // The tooltip drag is tested against every bit of this mask, so the required modifier
        // differs between macOS and other systems.
        panMask=2;
        String osName= System.getProperty("os.name").toLowerCase();
        if(osName.startsWith("mac os x")){
            panMask =8;
        }
        // Must come after super, which has attached the chart that initToolTipDisplay configures.
        initToolTipDisplay();
        _addChartListner();
        
        // Registers the panel with the shared data filter manager before it gets its own ID and
        // drop target.
        AbstractDataFilter_Manager.getInstance().initializeDataFilter(this);
        id=String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        setDropTarget(new ChartPanelDropTarget(this));
        // The property defaults to "false", so the newer overlay dialog is used only when
        // overlay.new.impl is set to true, in any case.
        String property = System.getProperty("overlay.new.impl","false");
        if (property != null && property.equalsIgnoreCase("true")) {
            isNewOverlaymplementation = true;
        } else {
            isNewOverlaymplementation = false;
        }

    }
    
    /**
     * Same setup as the one-argument constructor, but the buffer choice is the caller's and the
     * plot background is forced to white.
     */
    public GenericChartPanel(JFreeChart chart, boolean useBuffer) {
        super(chart, useBuffer);
        
        setMinimumDrawWidth(50);
        setMinimumDrawHeight(100);
        setMaximumDrawWidth(2000);
        setMaximumDrawHeight(2000);
        XYPlot xyPlot = getChart().getXYPlot();
        xyPlot.setBackgroundPaint(Color.WHITE);
        
        panMask=2;
        String osName= System.getProperty("os.name").toLowerCase();
        if(osName.startsWith("mac os x")){
            panMask =8;
        }
        
        initToolTipDisplay();
        _addChartListner();
        
        AbstractDataFilter_Manager.getInstance().initializeDataFilter(this);
        id=String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        setDropTarget(new ChartPanelDropTarget(this));
        // As in the other constructor, only an overlay.new.impl value of "true", in any case,
        // selects LogListDialogForOverlay2.
        String property = System.getProperty("overlay.new.impl","false");
        if (property != null && property.equalsIgnoreCase("true")) {
            isNewOverlaymplementation = true;
        } else {
            isNewOverlaymplementation = false;
        }
        
    }

    /**
     * The range crosshair is made visible with a NaN value and notify false, so nothing is drawn
     * and no repaint happens until a value is set.
     */
    private void initToolTipDisplay() {
        jToolTip=new JToolTip();
        toolTipBuffer = new StringBuffer();
        
        tooltipPopupMenu =new JPopupMenu();
        tooltipPopupMenu.setBorderPainted(false);
        tooltipPopupMenu.setLightWeightPopupEnabled(true);
        // Installs the basic popup UI instead of the look-and-feel default, so the popup shows the
        // bare tooltip without menu decoration.
        PopupMenuUI menuUI = new BasicPopupMenuUI();
        tooltipPopupMenu.setUI(menuUI);
        tooltipPopupMenu.add(jToolTip);

        XYPlot xyPlot = getChart().getXYPlot();
        xyPlot.setRangeCrosshairPaint(Color.GREEN);
        xyPlot.setRangeCrosshairStroke(new BasicStroke(2.0f));
        xyPlot.setRangeCrosshairVisible(true);
        xyPlot.setRangeCrosshairValue(Double.NaN, false);
    }
    /**
     * Hides the tooltip and crosshair before ChartPanel's own exit handling, so neither stays on
     * screen after the cursor leaves.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        if(tooltipPopupMenu.isVisible()) tooltipPopupMenu.setVisible(false);
         _hideCrossHair();
        super.mouseExited(e);
    }
    
    /**
     * Each change is made only when needed, and the value is reset with notify true, so the chart
     * is redrawn only when a crosshair was actually showing.
     */
    private void _hideCrossHair(){
        XYPlot xyPlot = getChart().getXYPlot();
        if(xyPlot.isRangeCrosshairVisible()){
            xyPlot.setRangeCrosshairVisible(false);
        }
        if(!Double.isNaN(xyPlot.getRangeCrosshairValue())){
            xyPlot.setRangeCrosshairValue(Double.NaN,true);
        }
    }
    
    /**
     * Motion events whose modifiers contain every bit of panMask never reach ChartPanel, so
     * dragging with that modifier shows values instead of zooming or panning. Any other motion
     * hides the tooltip and crosshair and then falls through to the normal handling.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent e) { 
        int mods = e.getModifiers();
        if((mods&panMask)==panMask){
            XYPlot xyPlot = getChart().getXYPlot();
            if(!xyPlot.isRangeCrosshairVisible()){
                xyPlot.setRangeCrosshairVisible(true);
            }
            // The plot manager builds the text from the event, this panel, the current MD/TVD flag
            // and the wellbore, using toolTipBuffer as working space.
            jToolTip.setTipText(XKria_Plot_Manager.getInstance().getToolTip(e, toolTipBuffer, this, isTvdMode(), wellBore));

            // The popup flips to the left of the cursor when its right edge would pass the main
            // window width. For example, with a 200-pixel popup, screen x 1800 and a 1920-wide
            // window, 2000 > 1920, so it is shown 200 pixels left of the cursor; otherwise it sits
            // 10 pixels to the right.
            int width = tooltipPopupMenu.getWidth();
            int x=e.getXOnScreen()+width;
            int width1 = WindowManager.getDefault().getMainWindow().getWidth();
            if(width1<x){
               tooltipPopupMenu.show(this, e.getX()-width, e.getY()); 
            }else{
                tooltipPopupMenu.show(this, e.getX()+10, e.getY());    
            }
        
        }else{
            if(tooltipPopupMenu.isVisible()) tooltipPopupMenu.setVisible(false);
            _hideCrossHair();
            super.processMouseMotionEvent(e);    
        }
    }
    
    /**
     * Lets the anonymous listener reach the panel, since "this" inside the listener is the
     * listener itself.
     */
    private ChartPanel getThisChartPanel() {
        return this;
    }

    /**
     * Allocates the ID on the first call and returns the same value afterwards.
     */
    private long getChartPanelID() {
        if (chartPanelID == 0) {
            chartPanelID = PrinonexUniqueIDGenerator.getUniqueID();
        }
        return chartPanelID;
    }

    /**
     * Clicks in annotation mode work as a two-step toggle. The first click records the Java2D
     * point and opens the window at the screen position; the next click closes it and creates
     * either a dynamic annotation (using well, wellbore, mode and datum) or a normal one,
     * depending on the window's choice.
     */
    private void _addChartListner() {
          this.addChartMouseListener(new ChartMouseListener(){
              @Override
              public void chartMouseClicked(ChartMouseEvent event) {
                  if(isAnnotationMode()){
                      ChartPanelAnnotationWindowV2 window = ChartPanelAnnotationWindowV2.getInstance(getChartPanelID());
                      Point pt = event.getTrigger().getPoint();
                      // Converts the click from screen pixels to Java2D space, so pointX and
                      // pointY match the chart's drawing coordinates.
                      Point2D p = getThisChartPanel().translateScreenToJava2D(pt);   
                      pointY = p.getY();
                      pointX=p.getX();
                      if(window.isVisible()){
                          window.setVisible(false);
                          if (window.isCreateDynamicAnnotation()) {
                              window.createDynamicAnnotations(getThisChartPanel(),wellUid,wellBore,mode, datum);
                          } else if (window.isCreateNormalAnnotation()) {
                              window.createNormalAnnotations(getThisChartPanel());
                          }
                      }else if(pointY>0 && pointX>0){    
                          window.setPointX(pointX);
                          window.setPointY(pointY);
                          window.setLocation(event.getTrigger().getXOnScreen(), event.getTrigger().getYOnScreen());
                          window.setVisible(true);
                      } 
                  }
              } 
              @Override
              public void chartMouseMoved(ChartMouseEvent cme) {
              }
          });
    }
    
    /**
     * Turns a screen point into data values through the domain and range axes, using the data area
     * from the last rendering, and writes an HTML line to the status bar. For example, a subtitle
     * "GR", range label "Depth" and values 1500.25 and 87.1 give "<b>GR</b> :Depth = 1500.25   GR
     * = 87.1" in blue.
     */
    @SuppressWarnings("unused")
    private void _printValues(int screenX,int screenY){
        Point2D javaPoint = translateScreenToJava2D(new Point(screenX, screenY));
        XYPlot xyplot = (XYPlot) getChart().getPlot();
        ChartRenderingInfo renderingInfo = getChartRenderingInfo();
        Rectangle2D dataArea = renderingInfo.getPlotInfo().getDataArea();
        ValueAxis domainAxis = xyplot.getDomainAxis();
        // Without a domain axis no value can be computed, so nothing is written.
        if (domainAxis == null) {
            return;
        }
        RectangleEdge domainEdge = xyplot.getDomainAxisEdge();
        ValueAxis rangeAxis = xyplot.getRangeAxis();
        RectangleEdge rangeEdge = xyplot.getRangeAxisEdge();
        double xValue = domainAxis.java2DToValue(javaPoint.getX(), dataArea, domainEdge);
        double yValue = rangeAxis.java2DToValue(javaPoint.getY(), dataArea, rangeEdge);
        
         String xString = domainAxis.getLabel();
         String yString = rangeAxis.getLabel();
         
          String chartName=null;
         int subtitleCount = getChart().getSubtitleCount();
         if(subtitleCount>0){
             // A first subtitle that is not a TextTitle raises ClassCastException here; it is
             // swallowed and the axis label fallback below is used instead.
             try {
                 chartName=((TextTitle)getChart().getSubtitle(0)).getText();
             } catch (Exception e) {
             }    
         }
         // Titles containing "DUMMY" in any case are treated as placeholders and replaced.
         if(chartName!=null&& chartName.trim().toUpperCase().contains("DUMMY")){
             chartName=null; 
         }
         // Falls back to the domain axis label, or to an empty name when that label is also a
         // placeholder or cannot be read.
         if(chartName==null){
             chartName=null;
             try {
                  String domainLabel = getChart().getXYPlot().getDomainAxis().getLabel();
                  if(!domainLabel.toUpperCase().contains("DUMMY")){
                     chartName=domainLabel; 
                 }else{
                     chartName="";
                 }
             } catch (Exception e) {
                 chartName="";
             }
         }  
         String label="<b>"+chartName+"</b> :"+yString+" = "+dformat.format(yValue)+"   "+xString+" = "+dformat.format(xValue);
         label ="<HTML><FONT COLOR ="+"blue"+">"+label+"</FONT></HTML>";
         StatusDisplayer.getDefault().setStatusText(label);
    }
    /**
     * getDatum may first refresh the datum from the project's wellbore setting before the depth
     * panel is built with it.
     */
    public void addDepthPanel() {
        Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(this,getDatum().intValue(), minRange1, maxRange1);
    }
    protected void addOverlayLithlogyHandler(boolean overlay){
        overlayLithlogy(overlay);        
    }
    protected void addOverlayFormationHandler(boolean overlay){
        overlayFormation(overlay);  
    }
    /**
     * Refuses to open while a calculation is running, otherwise sizes the dialog to a quarter of
     * the main window's width and three quarters of its height. A 1600x1000 window gives 400x750.
     */
    protected void addOverlayHandler(){
        if (PrinonexProgressPanel.getInstance().isCalculationRunning()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
       
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        
        // Chooses between the two overlay dialogs using the flag read from the system property at
        // construction.
        if(isNewOverlaymplementation) {
            LogListDialogForOverlay2 dialogForOverlay = LogListDialogForOverlay2.getInstance(this);
            dialogForOverlay.updateTree();
            dialogForOverlay.setSize((mainframe.getWidth()) / 4, mainframe.getHeight() - (mainframe.getHeight() / 4));
            dialogForOverlay.setLocationRelativeTo(mainframe);
            dialogForOverlay.setVisible(true);
        } else{
            LogListDialogForOverlay dialogForOverlay = LogListDialogForOverlay.getInstance(this);
            dialogForOverlay.updateLogList();
            dialogForOverlay.setSize((mainframe.getWidth()) / 4, mainframe.getHeight() - (mainframe.getHeight() / 4));
            dialogForOverlay.setLocationRelativeTo(mainframe);
            dialogForOverlay.setVisible(true);
        }
       
    }
    /**
     * Ignores the flags and always returns the custom Prinonex menu, like the five-argument
     * overload below.
     */
    protected JPopupMenu createPopupMenu(boolean properties, boolean save, boolean print, boolean zoom) {
       PrinonexChartPanelPopupMenu prinonexChartPanelPopupMenu = _createPrinonexPopUpMenu();
    return prinonexChartPanelPopupMenu;
  }

    /**
     * Each override first calls the menu's own handler where it has one and then forwards to the
     * matching panel method, so menu-side state changes happen before the panel reacts. The
     * lithology, formation, fill and formation-annotation actions forward straight to the panel.
     */
    @SuppressWarnings("serial")
    private PrinonexChartPanelPopupMenu _createPrinonexPopUpMenu() {
        PrinonexChartPanelPopupMenu prinonexChartPanelPopupMenu = new PrinonexChartPanelPopupMenu(this) {
            protected void depthScaleMenuAction(String scale) {
                super.depthScaleMenuAction(scale);
                GenericChartPanel.this.depthScaleMenuActionPer(scale);
            }
            @Override
            protected void newTrackMenuHandlar(String trackType) {
                super.newTrackMenuHandlar(trackType);
                GenericChartPanel.this.addNewTrackHandler(trackType);
            }
            @Override
            public void handledMasterPanelSettings() {
                super.handledMasterPanelSettings();
                GenericChartPanel.this.showMasterPanelSettingDialog();
            }
            @Override
            protected void depthDataMenuAction(int datum) {
                super.depthDataMenuAction(datum);
                GenericChartPanel.this.handledDepthDataMenuAction(datum);
                
            }
            @Override
            public void convertDomainAxisToAnnotations(boolean isSelected) {
                super.convertDomainAxisToAnnotations(isSelected);
                GenericChartPanel.this.convertDomainAxisAction(isSelected);
                
            }
            @Override
            public void setAnnotationModeAction(boolean _annotationMode) {
                super.setAnnotationModeAction(_annotationMode);
                GenericChartPanel.this.setAnnotationMode(_annotationMode);
                
            }
            @Override
            public void editAnnotationsAction() {
                super.editAnnotationsAction();
                GenericChartPanel.this.editAnnotationHandler();
                
            }
            @Override
            protected void handledAddDepthPanel(){
                super.handledAddDepthPanel();
                GenericChartPanel.this.addDepthPanel();
            }
            protected void overlayLithlogyMenuAction(boolean overlay){
                GenericChartPanel.this.addOverlayLithlogyHandler(overlay);
            }
            public void overlayFormationMenuAction(boolean overlay) {
                GenericChartPanel.this.addOverlayFormationHandler(overlay);
            }
            public void fillFormations(boolean fill){
                GenericChartPanel.this.setFillFormations(fill);
            }
            public void handledFormationAnnotations(boolean show){
                GenericChartPanel.this.setAnnotationVisible(show);
            }
            @Override
            protected void overlayMenuAction() {
                super.overlayMenuAction();
                GenericChartPanel.this.addOverlayHandler();
            }
        };
        // The custom track entry is hidden on every menu built here.
        prinonexChartPanelPopupMenu.setCustomTrackMenuVisible(false);
        return prinonexChartPanelPopupMenu;
     }

 /**
  * ChartPanel builds its popup through this overload during its own constructor, before this
  * class's field initializers run. The menu reaches back into the panel only when one of its
  * actions fires later.
  */
 @Override
 protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {
    PrinonexChartPanelPopupMenu prinonexChartPanelPopupMenu = _createPrinonexPopUpMenu();
     return prinonexChartPanelPopupMenu;
 }

    /**
     * The dataset at datasetIndex must be an XYSeriesCollection, or the cast throws. Only series
     * that are DataSeries are handed to the unit conversion utility; any other series is left
     * unchanged.
     */
    public void updateDisplayForUnits(int datasetIndex, int seriesIndex, String currentXunit, String currentYunit,
            boolean convertX, boolean convertY) {
        XYSeriesCollection collection = (XYSeriesCollection) getChart().getXYPlot().getDataset(datasetIndex);
        XYSeries series = collection.getSeries(seriesIndex);
        if (series instanceof DataSeries) {
            DataSeries dataSeries = (DataSeries) series;
            XKria_Unit_Conversion_Utility.getInstance().getConvertedSeries(dataSeries, currentXunit, currentYunit,
                    convertX, convertY);
        }
    }

    /**
     * Sets up an empty lines-only track: a domain axis on top, a black background, one empty
     * DataSeries and an inverted range axis so depth grows downward. The legend is removed.
     */
    private void initChart(JFreeChart chart) {

        XYPlot plot = chart.getXYPlot();

        setDomainZoomable(false);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.black);
        DataSeries porePressOutSeries = new DataSeries(0, false, true);
        NumberAxisExt xaxis = new NumberAxisExt("Unknown");
        NumberAxisExt yaxis = new NumberAxisExt();
        yaxis.setInverted(false);
        XYSeriesCollection dataset = new XYSeriesCollection(porePressOutSeries);
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
        plot.setDataset(dataset);
        plot.setRenderer(renderer);
        plot.setDomainAxis(xaxis);
        plot.setRangeAxis(yaxis);
        // The range axis ends up inverted even though it was created non-inverted above, because
        // this call comes later.
        plot.getRangeAxis().setInverted(true);

        chart.removeLegend();
    }

    /**
     * Reads isApply once setVisible returns, and only then pushes the default settings to all
     * tracks.
     */
    protected void showMasterPanelSettingDialog(){
        PlotDisplaySettingDialog instance = PlotDisplaySettingDialog.getInstance();
        instance.initPanel();

        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        instance.setLocationRelativeTo(mainWindow);
        instance.setVisible(true);
        if (instance.isApply()) {
            updateDefaultSetting();
        }
    }
    /**
     * Assumes the track's Resizable sits in a JPanel whose grandparent is a JScrollPane. It joins
     * the row-header panel's components and the viewport view's components, always row header
     * first. It returns null when the enclosing component is not a scroll pane or the other view
     * is not a JPanel.
     */
    private Component[] _getTotalComponents(Container parent) {
        Container panel = parent.getParent();
        Container outer = ((JPanel) panel).getParent().getParent();
        Component[] components=null;
        if (outer instanceof JScrollPane) {
            JScrollPane sp = (JScrollPane) outer;
            // The two branches handle a track in the row header versus one in the main view. In
            // both cases the row-header container is the one checked for a hidden well design
            // panel.
            if(sp.getRowHeader().getComponent(0)==panel){
                Component component = sp.getViewport().getComponent(0);
                if(component instanceof JPanel){
                    Component[] viewComponents = ((JPanel) component).getComponents();
                    Component[] ownComponents = panel.getComponents();
                    components = _getComponents(ownComponents, viewComponents);
                    components=_confirmWelldesignAdded(panel,components);
                }     
            }else{
                Component component = sp.getRowHeader().getComponent(0);
                if(component instanceof JPanel){
                    Component[] viewComponents = ((JPanel) component).getComponents();
                    Component[] ownComponents = panel.getComponents();
                    components = _getComponents(viewComponents, ownComponents);
                    components=_confirmWelldesignAdded((Container) component,components);
                } 
            }
        }
        return components;
    }

    /**
     * When the container is a WellDesignPanel that is not currently showing its design, that
     * design panel is put in front so updates reach it too. For example, three components become
     * four, with the design panel first.
     */
    private Component[] _confirmWelldesignAdded(Container parent1, Component[] components) {
        if(parent1 instanceof WellDesignPanel){
            WellDesignPanel designPanel=(WellDesignPanel)parent1;
            if(!designPanel.isWellDesignDisplayed()){
               Resizable wellDesignPanel = designPanel.getWellDesignPanel();
               Component[] withWellDesign=new Component[components.length+1];
               withWellDesign[0]=wellDesignPanel;
               int i=1;
               for(Component item:components){
                   withWellDesign[i++]=item;
               }
               components=withWellDesign;
            }
        }
        return components;
    }

    /**
     * Plain concatenation in argument order. For example, arrays of 2 and 3 components give 5,
     * with the first array's entries first.
     */
    private Component[] _getComponents(Component[] wellDesignContainerComponents, Component[] viewComponents) {
        Component[] components=new Component[wellDesignContainerComponents.length+viewComponents.length];
        int i=0;
        for(Component component:wellDesignContainerComponents){
            components[i]=component;
            i++;
        }
        for(Component component:viewComponents){
            components[i]=component;
            i++;
        }
        return components;
    }

    /**
     * Deferred with invokeLater so the dialog's changes are applied after the current event. Only
     * tracks whose Resizable holds a ChartPanel are updated.
     */
    protected void updateDefaultSetting() {
         final Container parent = getParent();    
                 SwingUtilities.invokeLater(new Runnable() {

                     public void run() {
                        if(parent instanceof Resizable){
                                JComponent comp = ((Resizable)parent).getComp();
                                // Returning here also skips the validate and repaint below.
                                if(!(comp instanceof ChartPanel)){//only ordinary tracks
                                    return;
                                }
                                Component[] components = _getTotalComponents(parent);
                                if(components!=null){
                                    _updateDefaultSettings(components);
                                }
                            }
                        // Validates and repaints the ancestor four levels above the parent. Any
                        // exception, such as a shorter hierarchy, is swallowed so the update still
                        // counts as done.
                        try {
                            parent.getParent().getParent().getParent().getParent().validate();
                            parent.getParent().getParent().getParent().getParent().repaint();
                        } catch (Exception e) {
                        }
                     }
                 });
    }
    /**
     * Applies the shared defaults and rendering mode to every chart track, adds water depth and
     * syncs each popup's annotation check with the show-legend setting. Only the first chart found
     * has its range axis made visible; the others keep their current visibility. Domain axis
     * spacing is then adjusted across all tracks before each component is revalidated and
     * repainted.
     */
    private void _updateDefaultSettings(Component[] components) {
        XKria_ChartPanelUtility utility = XKria_ChartPanelUtility.getInstance();
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        int i=0;
        JPopupMenu popupMenu = null;
        for(Component component:components){
            if(component instanceof Resizable){
                JComponent comp1 = ((Resizable) component).getComp();
                if(comp1 instanceof ChartPanel){
                    ChartPanel cp=(ChartPanel)comp1;
                    instance.applyDefaultSetting(cp);
                    if(cp instanceof CompareResultChartPanel){
                        CompareResultChartPanel cp1=(CompareResultChartPanel)cp;
                        cp1.setMode(instance.getRenderingMode());
                    }else if(cp instanceof GenericChartPanel){
                        GenericChartPanel cp1=(GenericChartPanel)cp;
                        cp1.setMode(instance.getRenderingMode());
                    }
                    utility.addWaterDepth(cp);
                    if(i==0){
                        cp.getChart().getXYPlot().getRangeAxis().setVisible(true);
                    }
                    i++;
                    GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
                    popupMenu = cp.getPopupMenu();
                    if(popupMenu instanceof PrinonexChartPanelPopupMenu){
                        PrinonexChartPanelPopupMenu prinonexPopupMenu=(PrinonexChartPanelPopupMenu)popupMenu;
                        prinonexPopupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());
                    }
                }
            }   
        }
        Xkria_Log_Plot_Manager.getInstance().adjustDomainAxisSpace(components);
        for(Component component:components){
            component.revalidate();
            component.repaint();
        }
    }
    
    /**
     * When this release opens the popup, the menu items are synced to the renderer state first:
     * datum items, the depth-scale radio items, the depth unit, axis visibility and gridlines.
     */
    public void mouseReleased(MouseEvent e) {

        if (e.isPopupTrigger()) {
            JPopupMenu popupMenu = getPopupMenu();
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            // Starts from the global rendering mode and is replaced by the renderer's mode only
            // when the first renderer is dynamic.
            int rendererMode = instance.getRenderingMode();
            if (getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
                PrinonexChartPanelPopupMenu chartPanelPopupMenu = (PrinonexChartPanelPopupMenu) getPopupMenu();
                if (chartPanelPopupMenu.isOverlayMenuVisible()) {
                    chartPanelPopupMenu.getRemoveLogDataMenu().setVisible(true);
                }
                // The loop stops at the first non-null renderer, whether or not it implements
                // DynamicUnitRendererInterface, so only that renderer drives the datum menu.
                int rendererCount = getChart().getXYPlot().getRendererCount();
                for (int i = 0; i < rendererCount; i++) {
                    XYItemRenderer renderer = getChart().getXYPlot().getRenderer(i);
                    if (renderer != null) {
                        if (renderer instanceof DynamicUnitRendererInterface) {
                            DynamicUnitRendererInterface gapRenderer = (DynamicUnitRendererInterface) renderer;
                           rendererMode = gapRenderer.getRendererMode();
                            String wellLocation = gapRenderer.getWellLocation();
                            // Offshore wells offer MSL, RT and SS, and a GL datum is reset to RT.
                            // Onshore wells offer RT and GL, and MSL or SS is reset to RT. For
                            // example, an onshore track on MSL (1) is switched to 0, saved to the
                            // project and propagated before the RT item is selected.
                            if(wellLocation.equalsIgnoreCase(WellAttributes.OFFSHORE)){
                                chartPanelPopupMenu.setMslMenuVisible(true);
                                chartPanelPopupMenu.setRTMenuVisible(true);
                                chartPanelPopupMenu.setSSMenuVisible(true);
                                chartPanelPopupMenu.setGLMenuVisible(false);
                                if (gapRenderer.getDatum() == 2) {
                                    gapRenderer.setDatum(0);
                                    handledDepthDataMenuAction(0);
                                }
                            }else{
                                chartPanelPopupMenu.setMslMenuVisible(false);
                                chartPanelPopupMenu.setRTMenuVisible(true);
                                chartPanelPopupMenu.setSSMenuVisible(false);
                                chartPanelPopupMenu.setGLMenuVisible(true);
                                if (gapRenderer.getDatum() == 1) {
                                    gapRenderer.setDatum(0);
                                    handledDepthDataMenuAction(0);
                                } else if (gapRenderer.getDatum() == 3) {
                                    gapRenderer.setDatum(0);
                                    handledDepthDataMenuAction(0);
                                }
                            }
                            int datum = gapRenderer.getDatum();
                            if(datum==0){
                                chartPanelPopupMenu.getRtMenuItem().setSelected(true);
                            }
                            if(datum==1){
                                chartPanelPopupMenu.getMslMenuItem().setSelected(true);
                                
                            }
                            if(datum==2){
                                chartPanelPopupMenu.getGlMenuItem().setSelected(true);
                            }
                            if(datum==3){
                                chartPanelPopupMenu.getSsMenuItem().setSelected(true);
                            }
                        }
                        break;
                    }
                }
            }
            // Walks the menu, then each JMenu named with "Depth Scale", then its popup, then its
            // radio items. It selects the "md" or "tvd" item (in any case) that matches
            // rendererMode and never deselects the other.
            MenuElement[] subElements = popupMenu.getSubElements();
            for (int i = 0; i < subElements.length; i++) {
                Component component = subElements[i].getComponent();
                if (component instanceof JMenu) {
                    JMenu jmenu=(JMenu)component;
                    if(jmenu.getText().contains("Depth Scale")){
                        MenuElement[] subElements1 = jmenu.getSubElements();
                        for(int j = 0; j < subElements1.length; j++) {
                            Component component1 = subElements1[j].getComponent();
                            if(component1 instanceof JPopupMenu){
                                JPopupMenu menu=(JPopupMenu)component1;
                                MenuElement[] subElements2 = menu.getSubElements();
                                for (int k = 0; k < subElements2.length; k++) {
                                    Component component2 = subElements2[k].getComponent();
                                    if(component2 instanceof JRadioButtonMenuItem){
                                        JRadioButtonMenuItem menuItem=(JRadioButtonMenuItem)component2;
                                        if(menuItem.getText().equalsIgnoreCase("md")){
                                            if(rendererMode==WellAttributes.MD_MODE){
                                                menuItem.setSelected(true);
                                            }
                                        }else if(menuItem.getText().equalsIgnoreCase("tvd")){
                                            if(rendererMode==WellAttributes.TVD_MODE){
                                                menuItem.setSelected(true);
                                            }
                                        }
                                    }
                                }
                            } 
                        }
                    }
                } 
            }
            if(popupMenu instanceof PrinonexChartPanelPopupMenu){
               PrinonexChartPanelPopupMenu popUp=(PrinonexChartPanelPopupMenu) popupMenu; 
               // Only a unit equal to "m", in any case, counts as metric; every other unit string
               // marks the menu as feet.
               String depthUnit = getDepthUnit();
               if(depthUnit.equalsIgnoreCase("m")){
                   popUp.setDepthUnitFeet(false);
               }else{
                   popUp.setDepthUnitFeet(true);
               }
               popUp.setShowHideDepthAxisAsSelected(getChart().getXYPlot().getRangeAxis().isVisible());
               popUp.setHorizontalGridLineVisibleSelected(getChart().getXYPlot().isRangeGridlinesVisible());
               popUp.setVerticalGridLineVisibleSelected(getChart().getXYPlot().isDomainGridlinesVisible());
            }
        }
        
        // Stores the release point in Java2D coordinates before ChartPanel handles the event, so a
        // following convertDomainAxisAction places annotations at it.
        Point pt = e.getPoint();
        // the user clicked at pt...
        Point javaPoint = pt;
        XYPlot xyplot = (XYPlot) getChart().getPlot();
        ChartRenderingInfo renderingInfo = getChartRenderingInfo();
        Rectangle2D dataArea = renderingInfo.getPlotInfo().getDataArea();
        Point2D p = translateScreenToJava2D(javaPoint);    
        double chartY = p.getY();
        double chartX = p.getX();
        pointY = chartY;
        pointX=chartX;
        super.mouseReleased(e);
        // After a zoom release on a range-zoomable track, the new depth range is copied to the
        // sibling tracks; popup releases are excluded.
        if (!e.isPopupTrigger() && isRangeZoomable()) {
            handleRealeasedEvent();
        }
        _hideCrossHair();  
    }
    
    /**
     * Persists the datum for this wellbore in the active project first, so later getDatum calls
     * return it, and then pushes it to all tracks.
     */
    protected void handledDepthDataMenuAction(int datum){
      PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(wellBore, datum);
      updateDatumSetting(datum);  
    }

    /**
     * Renderers and labels are updated before the dynamic text annotations, which only take the
     * new datum value.
     */
    public void setDatum(int datum) {
        this.datum = datum;
        updateDatumMode(datum);
        _updateAnnotationDatum(this, datum);
    }

    /**
     * Only DynamicXYTextAnnotation instances are touched; any other annotation type is left alone.
     */
    private void _updateAnnotationDatum(ChartPanel chartPanel, int datum) {
        List annotations = chartPanel.getChart().getXYPlot().getAnnotations();
        for(int i=0;i<annotations.size();i++){
            if(annotations.get(i) instanceof DynamicXYTextAnnotation){
                DynamicXYTextAnnotation ann=(DynamicXYTextAnnotation)annotations.get(i);
                ann.setDatum(datum);
            }
        }
    }
    /**
     * Pushes the datum to each depth-aware renderer and rebuilds the range axis label. The unit
     * and mode come from the last matching renderer in index order. Well_MDTVDGapRenderer supplies
     * its own Y unit; the others use the registry's Measured Depth unit. With no match, or a datum
     * outside 0 to 3, the defaults "m", "TVD" and "RT" are used.
     */
    public void updateDatumMode(int datum){
        this.datum = datum;
        int rendererCount = getChart().getXYPlot().getRendererCount();
        String depthunit="m";
        String mode="TVD";
        String datumString="RT";
        if(datum==0){
            datumString="RT";
        }else if(datum==1){
            datumString="MSL";
        }else if(datum==2){
            datumString="GL";
        }else if(datum==3){
            datumString="SS";
        }
        int domainAxisCount = getChart().getXYPlot().getDomainAxisCount();
        for (int i = 0; i < rendererCount; i++) {
            if (getChart().getXYPlot().getRenderer(i) instanceof Well_MDTVDGapRenderer) {
                Well_MDTVDGapRenderer mdtvdgr = (Well_MDTVDGapRenderer) getChart().getXYPlot().getRenderer(i);
                mdtvdgr.setDatum(datum);
                getChart().fireChartChanged();
                depthunit = mdtvdgr.getCurrentYUnit();
                if (mdtvdgr.getRendererMode() == WellAttributes.MD_MODE) {
                    mode = "Measured Depth";
                } else if (mdtvdgr.getRendererMode() == WellAttributes.TVD_MODE) {
                    mode = "TVD";
                }
            } else if (getChart().getXYPlot().getRenderer(i) instanceof FormationRenderer) {
                FormationRenderer renderer = (FormationRenderer) getChart().getXYPlot().getRenderer(i);
                renderer.setDatum(datum);
                depthunit =UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
                if (renderer.getRendererMode() == WellAttributes.MD_MODE) {
                    mode = "Measured Depth";
                } else if (renderer.getRendererMode() == WellAttributes.TVD_MODE) {
                    mode = "TVD";
                }
                getChart().fireChartChanged();
            } else if (getChart().getXYPlot().getRenderer(i) instanceof WellCasingRenderer) {
                WellCasingRenderer renderer = (WellCasingRenderer) getChart().getXYPlot().getRenderer(i);
                renderer.setDatum(datum);
                depthunit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
                if (renderer.getRendererMode() == WellAttributes.MD_MODE) {
                    mode = "Measured Depth";
                } else if (renderer.getRendererMode() == WellAttributes.TVD_MODE) {
                    mode = "TVD";
                }
            } else if (getChart().getXYPlot().getRenderer(i) instanceof DynamicUnitRendererInterface) {
                DynamicUnitRendererInterface renderer = (DynamicUnitRendererInterface) getChart().getXYPlot().getRenderer(i);
                renderer.setDatum(datum);
                depthunit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
                if (renderer.getRendererMode() == WellAttributes.MD_MODE) {
                    mode = "Measured Depth";
                } else if (renderer.getRendererMode() == WellAttributes.TVD_MODE) {
                    mode = "TVD";
                }        
            }
            // Pore pressure tracks are relabelled only when the index also has a dataset and a
            // domain axis, the label is not "dummy" and it contains "(". The text after the first
            // "(" becomes the unit. For example, key "PP", label "Pressure (ppg)", type 1 and
            // datum MSL give "PP EMW_MSL (ppg)".
            if(getChart().getXYPlot().getRenderer(i) instanceof DynamicPorePressureRenderer){
                if(i<getChart().getXYPlot().getDatasetCount() && i<domainAxisCount){
                   DynamicPorePressureRenderer pressRenderer =(DynamicPorePressureRenderer) getChart().getXYPlot().getRenderer(i);
                   ValueAxis domainAxis = getChart().getXYPlot().getDomainAxis(i);
                   if(getChart().getXYPlot().getDataset(i) instanceof XYSeriesCollection && domainAxis!=null){
                        XYSeriesCollection dataset = (XYSeriesCollection) getChart().getXYPlot().getDataset(i);
                        if (dataset.getSeriesCount() > 0 && dataset.getSeries(0) != null && dataset.getSeries(0).getKey()!=null && domainAxis!=null) {
                            String xLabel = dataset.getSeries(0).getKey().toString();
                            String domianLabel = domainAxis.getLabel();
                            if(domianLabel!=null && !domianLabel.trim().equalsIgnoreCase("dummy")){
                              String[] split = domianLabel.split("\\(");
                              if(split.length>1){
                                  // When domain axes are collapsed, the series key is replaced by
                                  // "Emw" before the suffix is added.
                                  if(GenericChartDisplaySetting.getInstance().isCollapseDomainAxis()){
                                      xLabel="Emw";
                                  }    
                                // rendering type 1 = EMW, 2 = gradient
                                if(pressRenderer !=null && pressRenderer.getRenderingType()==1){
                                    xLabel=xLabel+" EMW_"+datumString+" ("+split[1];
                                    domainAxis.setLabel(xLabel);
                                }else if(pressRenderer !=null && pressRenderer.getRenderingType()==2){
                                    xLabel=xLabel+" Gradient_"+datumString+" ("+split[1];
                                    domainAxis.setLabel(xLabel); 
                                }
                             }
                            }    
                        }
                   } 
                }   
            }
        }
        // For example, MD mode, datum 3 and unit "ft" give "Measured Depth_SS (ft)". This label
        // has a space before the unit, unlike the one built in updateDepthLabel.
        getChart().getXYPlot().getRangeAxis().setLabel(mode + "_"+datumString+" (" + depthunit + ")");
        refresh();
    }
    
    
    /**
     * Paints straight into the current Graphics with a buffer refresh, so label changes show at
     * once instead of waiting for a queued repaint. getGraphics returns null when the panel is not
     * displayable, and then nothing happens. The graphics object is always disposed.
     */
    private void refresh() {
        Graphics g = getGraphics();
        if (g != null) {
            try {
                setRefreshBuffer(true);
                paintComponent(g);
            } finally {
                g.dispose();
            }
        }
    }
   /**
    * Same deferred fan-out as updateDefaultSetting, but each track only receives the datum through
    * setDatum.
    */
   protected void updateDatumSetting(int datum){
        final Container parent = getParent();    
                 SwingUtilities.invokeLater(new Runnable() {

                     public void run() {
                        if(parent instanceof Resizable){
                                JComponent comp = ((Resizable)parent).getComp();
                                if(!(comp instanceof ChartPanel)){//only ordinary tracks
                                    return;
                                }
                                Component[] components = _getTotalComponents(parent);
                                if(components!=null){
                                    _updateDatum(components,datum);
                                }
                            }
                        try {
                            parent.getParent().getParent().getParent().getParent().validate();
                            parent.getParent().getParent().getParent().getParent().repaint();
                        } catch (Exception e) {
                        }
                     }
                 });
   }
   
   /**
    * This panel is among the components, so it also runs setDatum here. Components that are
    * neither CompareResultChartPanel nor GenericChartPanel are skipped.
    */
   private void _updateDatum(Component[] components,int datum){
       for(Component component:components){
            if(component instanceof Resizable){
                JComponent comp1 = ((Resizable) component).getComp();
                if(comp1 instanceof ChartPanel){
                    ChartPanel cp=(ChartPanel)comp1;
                    if(cp instanceof CompareResultChartPanel){
                        CompareResultChartPanel cp1=(CompareResultChartPanel)cp;
                        cp1.setDatum(datum);
                    }else if(cp instanceof GenericChartPanel){
                        GenericChartPanel cp1=(GenericChartPanel)cp;
                        cp1.setDatum(datum);
                    }
                }
            }
        }
        
    }
    /**
     * Any value other than MD_MODE or TVD_MODE is ignored and leaves mode, tvdMode and the
     * renderers unchanged.
     */
    public void setMode(int mode) {
        if (mode == WellAttributes.MD_MODE) {
            this.mode = WellAttributes.MD_MODE;
            tvdMode = false;
            updateRendererMode("MD");
        } else if (mode == WellAttributes.TVD_MODE) {
            tvdMode = true;
            this.mode = WellAttributes.TVD_MODE;
            updateRendererMode("TVD");
        }
    }

    /**
     * Any scale other than "MD", in any case, sets TVD on every depth-aware renderer. The axis
     * label is then rebuilt from the stored mode and datum.
     */
    public void updateRendererMode(String scale) {
        int rendererCount = getChart().getXYPlot().getRendererCount();
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        String targetUnit = projectSettings.getMeasuredDepthUnit();
        for (int i = 0; i < rendererCount; i++) {
            if (getChart().getXYPlot().getRenderer(i) instanceof Well_MDTVDGapRenderer) {
                Well_MDTVDGapRenderer mdtvdgr = (Well_MDTVDGapRenderer) getChart().getXYPlot().getRenderer(i);
                if (scale.equalsIgnoreCase("MD")) {
                    mdtvdgr.setRendererMode(WellAttributes.MD_MODE);
                }else {
                    mdtvdgr.setRendererMode(WellAttributes.TVD_MODE);
                }   
            }else if (getChart().getXYPlot().getRenderer(i) instanceof FormationRenderer) {
                 String unit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
                 FormationRenderer renderer = (FormationRenderer)getChart().getXYPlot().getRenderer(i);
                if (scale.equalsIgnoreCase("MD")) {
                     renderer.setRendererMode(WellAttributes.MD_MODE);
                 }else {
                    renderer.setRendererMode(WellAttributes.TVD_MODE);
                 }            
            }else if (getChart().getXYPlot().getRenderer(i) instanceof WellCasingRenderer) {
                 String unit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
                 WellCasingRenderer renderer = (WellCasingRenderer)getChart().getXYPlot().getRenderer(i);
                if (scale.equalsIgnoreCase("MD")) {
                     renderer.setRendererMode(WellAttributes.MD_MODE);
                 }else {
                    renderer.setRendererMode(WellAttributes.TVD_MODE);
                 }         
            }else if (getChart().getXYPlot().getRenderer(i) instanceof DynamicUnitRendererInterface) {
                       String unit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
                       DynamicUnitRendererInterface renderer = (DynamicUnitRendererInterface)getChart().getXYPlot().getRenderer(i);
                       if (scale.equalsIgnoreCase("MD")) {
                            renderer.setRendererMode(WellAttributes.MD_MODE);
                        }else {
                           renderer.setRendererMode(WellAttributes.TVD_MODE);
                        }
            }
        }
        updateDepthLabel();
    }
    /**
     * tvdMode changes at once, while the mode change on all tracks waits for invokeLater. Unlike
     * the datum path, no ancestor is validated or repainted afterwards.
     */
    protected void depthScaleMenuActionPer(String scale){
        final Container parent = getParent();    
        if(scale.equalsIgnoreCase("MD")){
           tvdMode= false;
        }else{
           tvdMode= true;
        }
                 SwingUtilities.invokeLater(new Runnable() {

                     public void run() {
                        if(parent instanceof Resizable){
                                JComponent comp = ((Resizable)parent).getComp();
                                if(comp instanceof ChartPanel){//ordinary tracks
                                    Component[] components = _getTotalComponents(parent);
                                    if(components!=null){
                                        _updateDepthLable(components,scale);
                                    }
                                }    
                            }
                     }
                 });
        
    }
    /**
     * Applies the depth scale to every chart track, including this one, through setDepthLabel.
     */
    private void _updateDepthLable(Component[] components,String scale) {
       for(Component component:components){
            if(component instanceof Resizable){
                JComponent comp1 = ((Resizable) component).getComp();
                if(comp1 instanceof ChartPanel){
                    ChartPanel cp=(ChartPanel)comp1;
                    setDepthLabel(cp,scale);
                }
            }
        } 
    }

    /**
     * For known panel types the mode is set and read back. For any other ChartPanel its
     * annotations receive this panel's current mode instead.
     */
    private void setDepthLabel(ChartPanel cp1, String scale) {
        int mode = getMode();
        if(cp1 instanceof CompareResultChartPanel){
          CompareResultChartPanel cp=(CompareResultChartPanel)cp1;
          if(scale.equalsIgnoreCase("MD")){
               cp.setMode(WellAttributes.MD_MODE);
           }else{
              cp.setMode(WellAttributes.TVD_MODE);
          }       
          mode =cp.getMode(); 
       }else if(cp1 instanceof GenericChartPanel){
          GenericChartPanel cp=(GenericChartPanel)cp1;    
          if(scale.equalsIgnoreCase("MD")){
              cp.setMode(WellAttributes.MD_MODE);
          }else{
             cp.setMode(WellAttributes.TVD_MODE);
         }
         mode =cp.getMode();
       }
        _updateAnnotationMode(cp1,mode);
    }
    /**
     * Only DynamicXYTextAnnotation instances receive the new renderer mode.
     */
    private void _updateAnnotationMode(ChartPanel cp1, int rendererMode) {
        List annotations = cp1.getChart().getXYPlot().getAnnotations();
        for(int i=0;i<annotations.size();i++){
            if(annotations.get(i) instanceof DynamicXYTextAnnotation){
               DynamicXYTextAnnotation ann =(DynamicXYTextAnnotation) annotations.get(i);
               ann.setRendererMode(rendererMode);   
            }
        }
    }
    /**
     * Reads the zoomed range from the track held by the parent Resizable and copies it to every
     * track, so depth ranges stay aligned. The read happens in invokeLater, after ChartPanel has
     * applied the zoom.
     */
    protected void handleRealeasedEvent() {
        final Container parent = getParent();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(parent instanceof Resizable){
                    JComponent comp = ((Resizable)parent).getComp();
                    if(comp instanceof ChartPanel){
                        Range range = ((ChartPanel)comp).getChart().getXYPlot().getRangeAxis().getRange();
                        Component[] components = _getTotalComponents(parent);
                        if(components!=null){
                            _updateRange(components,range);    
                        }
                    }   
                }  
            }
        });
    }

    /**
     * Each range axis is cast to NumberAxis, and tracks with no range axis are skipped. All axes
     * receive the same Range object.
     */
    private void _updateRange(Component[] components,Range range) {
        for(Component component:components){
            if(component instanceof Resizable){
                JComponent comp1 = ((Resizable) component).getComp();
                if(comp1 instanceof ChartPanel){
                    NumberAxis axis=(NumberAxis)((ChartPanel)comp1).getChart().getXYPlot().getRangeAxis();
                    if(axis!=null){
                       axis.setRange(range);
                    }    
                }
            }
        }
    }
    public void updateUnits() {
        
        
    }
    public Integer getMode() {
        return mode;
    }
    
    /**
     * A datum stored in the project for this wellbore wins and is also written to the field.
     * Without an active project, wellbore or stored value, the last field value is returned.
     */
    public Integer getDatum() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null && wellBore != null) {
            Integer wellBoreDatum = activeProject.getWellBoreDatum(wellBore);
            if (wellBoreDatum != null) {
                datum = wellBoreDatum;
                return datum;
            }
        }
        return datum;
    }
    
    
    
    /**
     * Uses the field values directly rather than getDatum, so any project datum not yet applied is
     * not read here. For example, TVD mode, datum 3 and unit "m" give "TVD_SS(m)". Nothing happens
     * when the plot has no range axis.
     */
    public void updateDepthLabel() {
        String depthunit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        String modeString = "TVD";
        String datumString="RT";
        if(datum==0){
            datumString="RT";
        }else if(datum==1){
            datumString="MSL";
        }else if(datum==2){
            datumString="GL";
        }else if(datum==3){
            datumString="SS";
        }
        if (mode == WellAttributes.MD_MODE) {
            modeString = "Measured Depth";
        }
        if (getChart().getXYPlot().getRangeAxis() != null) {
            getChart().getXYPlot().getRangeAxis().setLabel(modeString +"_"+datumString + "(" + depthunit + ")");
            getChart().fireChartChanged();
            refresh();
        }
    }
    
    /**
     * Any failure, including having no active project, yields an empty name.
     */
    public String getWellName() {
        String wellName = "";
        try {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(
                    activeProject.getProject_Properties().getProjectName(), wellUid);
        } catch (Exception e) {
        }
        return wellName;
    }

    /**
     * Looks up the name by project, well, file path and wellbore ID; any exception gives an empty
     * string.
     */
    public String getWellBoreName() {
        String wellboreName = "";
        try {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            wellboreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(
                    activeProject.getProject_Properties().getProjectName(), wellUid,
                    hdfFilePath, wellBore);
        } catch (Exception e) {
        }
        return wellboreName;
    }
    /**
     * Only stores the flag; the popup menu is not updated here, unlike in setShowLegend.
     */
    protected void showLegend(boolean isSelected){
        showLegend = isSelected ;    
    }
    /**
     * Clears every plot annotation first, so existing annotations are removed whichever way the
     * toggle goes. It then either builds annotations from the axes at the last stored click point
     * or restores the domain axes.
     */
    public void convertDomainAxisAction(boolean isSelected){
        getChart().getXYPlot().clearAnnotations();
        showLegend =isSelected;
        if(isSelected){
            Xkria_Log_Plot_Manager.getInstance()
                    .convertAxisToAnnotation(this, wellUid, wellBore, mode, datum, pointX, pointY);
        }else{
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);  
        }
         getChart().fireChartChanged(); 
    }
    public void editAnnotationHandler() {
     Xkria_Log_Plot_Manager.getInstance().showEditAnnotationDialog(this,wellUid,wellBore,mode,datum); 
    }
    protected void addNewTrackHandler(String trackType){
       Xkria_Log_Plot_Manager.getInstance()
               .addNewTrackActionPerformed(this,wellUid,wellBore,datum,minRange1,maxRange1,trackType);
    }
    public void updateOverlaySeries(){
       Xkria_Log_Plot_Manager.getInstance().updateOverlaySeries(this);
    }
    /**
     * Same field as getDataFlowEncapsulator under the name the interface expects.
     */
    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFlowEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator encapsulator) {
        this.dataFlowEncapsulator =encapsulator;
    }


    public ChartPanel getChartPanel() {
        return this;
    }

    /**
     * Reports the same flag as isFormationAnnotationVisible.
     */
    public boolean isAnnotationsVisible() {
        return formationAnnotationVisible;
    }

    /**
     * The renderer is updated only while the formation overlay is present; otherwise the flag
     * waits for the next overlayFormation(true), which applies it.
     */
    public void setAnnotationVisible(boolean visible) {
       formationAnnotationVisible = visible;
       if(referenceFormationLineRenderer!=null && formationOverlayed){
           referenceFormationLineRenderer.setShowAnnotations(formationAnnotationVisible);
       }
       getChart().fireChartChanged();
    }

    /**
     * Applied to both renderers whenever they exist, even if their overlays are currently removed.
     */
    public void setFillFormations(boolean fill) {
        fillFormations = fill;
        if(referenceFormationLineRenderer!=null){
            referenceFormationLineRenderer.setFillFormation(fillFormations);
        }
        if(gammaLithlogyRender!=null){
            gammaLithlogyRender.setLithologyFill(fillFormations);
        }
        getChart().fireChartChanged();  
    }

    public boolean isFillFormation() {
        return fillFormations;
    }

    /**
     * Only records the flag; nothing in this class reads it for drawing.
     */
    public void setFormationLineVisible(boolean visible) {
        formationLineVisible = visible;

    }

    public boolean isFormationLineVisible() {
        return formationLineVisible;
    }

    /**
     * Adding reuses the cached renderer and cached formation series. When no series is cached,
     * nothing is added, but formationOverlayed still becomes true. Removing hides the renderer's
     * annotations and clears every slot that holds this exact renderer, together with its dataset.
     */
    public void overlayFormation(boolean overlay) {
        if (overlay) {
            if(referenceFormationLineRenderer==null){
                 referenceFormationLineRenderer=Dynamic_Unit_Renderer_Provider.getInstance().getReferenceFormationLineRenderer(wellUid, wellBore);
                referenceFormationLineRenderer.setIsOnWellDesign(true);
            }
            referenceFormationLineRenderer.setXYPlot(getChart().getXYPlot());
            referenceFormationLineRenderer.setFillFormation(fillFormations);
            referenceFormationLineRenderer.setShowAnnotations(formationAnnotationVisible);
            ReferenceYIntervalSeries referenceFormationSeries = PBFormationDataCacheRegistry.getInstance().getReferenceFormationSeries(
                    wellUid, wellBore);
            if (referenceFormationSeries != null) {
                XYPlot xyPlot = getChart().getXYPlot();
                int rendererCount = xyPlot.getRendererCount();
                YIntervalSeriesCollection collection = new YIntervalSeriesCollection();
                collection.addSeries(referenceFormationSeries);
                // reuse trailing empty renderer slots
                for(int i=rendererCount;i>0;i--){
                    if(xyPlot.getRenderer(i-1)==null){
                        rendererCount--;
                    }else{
                        break;
                    } 
                }
                // A renderer that stays on the plot gets isOnWellDesign true while formation and
                // lithology are both overlaid, and false when it is the only one.
                if(lithlogyOverlayed){
                    referenceFormationLineRenderer.setIsOnWellDesign(true);
                }else{
                    referenceFormationLineRenderer.setIsOnWellDesign(false);
                }
                if(gammaLithlogyRender!=null){
                    if(lithlogyOverlayed){
                        gammaLithlogyRender.setIsOnWellDesign(true);
                    }else{
                        gammaLithlogyRender.setIsOnWellDesign(false);
                    }
                }
                xyPlot.setDataset(rendererCount, collection);
                xyPlot.setRenderer(rendererCount, referenceFormationLineRenderer);
            }    
        } else {
           if (referenceFormationLineRenderer != null) {
                XYPlot xyPlot = getChart().getXYPlot();
                int rendererCount = xyPlot.getRendererCount();
                referenceFormationLineRenderer.hideAnnotations();
                for (int i = 0; i < rendererCount; i++) {
                    if (xyPlot.getRenderer(i) == referenceFormationLineRenderer) {
                        xyPlot.setDataset(i, null);
                        xyPlot.setRenderer(i, null);
                    }
                }
              // After the formation overlay is removed, a lithology overlay left on the plot is
              // marked false, matching the rule used when adding.
              if(gammaLithlogyRender!=null){
                  if(lithlogyOverlayed){
                      gammaLithlogyRender.setIsOnWellDesign(false);
                  }else{
                      gammaLithlogyRender.setIsOnWellDesign(true);
                  }
              }
            }
        }
        formationOverlayed = overlay;
        // Reapplies the current legend flag so the popup's annotation items reflect it after the
        // overlay change.
        setShowLegend(isShowLegend());   
    }

    /**
     * Mirrors overlayFormation for the lithology series. The cached rock types are attached to the
     * renderer before the series is looked up, and the added slot is found the same way. When no
     * series is found, nothing is added, yet lithlogyOverlayed still takes the requested value.
     */
    public void overlayLithlogy(boolean overlay) {
        if (overlay) {
            if(gammaLithlogyRender==null){
                 gammaLithlogyRender=Dynamic_Unit_Renderer_Provider.getInstance().getLithologyRenderer2(wellUid, wellBore);
                 gammaLithlogyRender.setIsOnWellDesign(true);
            }
            gammaLithlogyRender.setLithologyFill(fillFormations);
            
            String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            
            RockDataEncapsulator wellboreRockTypesFromCache = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(
                    projectName, getWellUid(), getWellBore());
                gammaLithlogyRender.setRockTyesEncapsulator(wellboreRockTypesFromCache);
            
            DataSeries lithologySeries = PB_LithologyHandler.getInstance(wellUid,wellBore).getLithologySeries(projectName,wellUid, wellBore);
            if (lithologySeries != null) {
                lithologySeries.setShowAxis(false);
                XYPlot xyPlot = getChart().getXYPlot();
                int rendererCount = xyPlot.getRendererCount();
                XYSeriesCollection collection = new XYSeriesCollection();
                collection.addSeries(lithologySeries);
                // reuse trailing empty renderer slots
                for(int i=rendererCount;i>0;i--){
                    if(xyPlot.getRenderer(i-1)==null){
                        rendererCount--;
                    }else{
                        break;
                    } 
                }
                if(formationOverlayed){
                    gammaLithlogyRender.setIsOnWellDesign(true);
                }else{
                    gammaLithlogyRender.setIsOnWellDesign(false);
                }
                if(referenceFormationLineRenderer!=null){
                    if(formationOverlayed){
                        referenceFormationLineRenderer.setIsOnWellDesign(true);
                    }else{
                        referenceFormationLineRenderer.setIsOnWellDesign(false);
                    }
                }
                xyPlot.setDataset(rendererCount, collection);
                xyPlot.setRenderer(rendererCount, gammaLithlogyRender);
                // REVERSE makes JFreeChart draw higher dataset indices first, so the lithology
                // added at the end sits beneath earlier data. The order stays REVERSE after the
                // overlay is removed.
                xyPlot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);
            }    
        } else {
           if (gammaLithlogyRender != null) {
                XYPlot xyPlot = getChart().getXYPlot();
                int rendererCount = xyPlot.getRendererCount();
                for (int i = 0; i < rendererCount; i++) {
                    if (xyPlot.getRenderer(i) == gammaLithlogyRender) {
                        xyPlot.setDataset(i, null);
                        xyPlot.setRenderer(i, null);
                    }
                }
                // With lithology gone, a formation overlay left on the plot is marked false and a
                // removed one true, following the same both-or-one rule.
                if(referenceFormationLineRenderer!=null){
                    if(formationOverlayed){
                        referenceFormationLineRenderer.setIsOnWellDesign(false);
                    }else{
                        referenceFormationLineRenderer.setIsOnWellDesign(true);
                    }
                }
            }
        }
        lithlogyOverlayed=overlay;
    }
    public boolean isFormationAnnotationVisible() {
        return formationAnnotationVisible;
    }
    public boolean isFormationOverlayed() {
        return formationOverlayed;
    }
    public boolean isLithlogyOverlayed() {
        return lithlogyOverlayed;
    }
    public void setFormationAnnotationVisible(boolean formationAnnotationVisible) {
        this.formationAnnotationVisible = formationAnnotationVisible;
    }
    public void setFormationOverlayed(boolean formationOverlayed) {
        this.formationOverlayed = formationOverlayed;
    }
    public void setLithlogyOverlayed(boolean lithlogyOverlayed) {
        this.lithlogyOverlayed = lithlogyOverlayed;
    }


    public void setPaintCount(int paintCount) {
       this.paintCount=paintCount;
    }

    public String getComponentType() {
        return type;
    }

    public int getPaintCount() {
        return paintCount;
    }

    /**
     * Counts only paints that complete, since the increment follows the call to super.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        paintCount++;
    }
    /**
     * Always false for this class; setWellDesign below ignores its argument.
     */
    public boolean isWellDesign(){
       return false;
    }
    public void setWellDesign(boolean wellDesign){
        
    }

    public JCheckBoxMenuItem getShowFluidZonesMenuItem() {
        return showFluidZonesMenuItem;
    }

    public void setShowFluidZonesMenuItem(JCheckBoxMenuItem showFluidZonesMenuItem) {
        this.showFluidZonesMenuItem = showFluidZonesMenuItem;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * Stores the flag and, when the popup is the custom menu, shows or hides the annotation-mode
     * item and sets its check to match.
     */
    public void setShowLegend(boolean showLegend) {
        this.showLegend=showLegend;
        JPopupMenu popupMenu = getPopupMenu();
        if(popupMenu instanceof PrinonexChartPanelPopupMenu){
          PrinonexChartPanelPopupMenu chartPanelPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
          chartPanelPopupMenu.setAnnotationModeMenuVisible(showLegend);
          chartPanelPopupMenu.setShowAnnotationMenuItemSelected(showLegend);
        }
    }
    /**
     * Forces the shared render-data flag on while this panel paints, then restores the caller's
     * value. An IllegalArgumentException raised during chart painting is dropped so one bad paint
     * does not break the panel.
     */
    @Override
    public void paintComponent(Graphics g) {
        boolean renderChart = GenericChartDisplaySetting.getInstance().isRenderChartPanelData();
        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
        try {
            super.paintComponent(g);
        } catch (IllegalArgumentException e) {
            
        }
        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(renderChart);
    }

    /**
     * Converts through the wellbore's well path when one exists. Otherwise it returns md unchanged
     * with no unit conversion, so 1500 stays 1500 even when the units differ.
     */
    public double getTVD(double md, String mdUnitSymbol, String tvdUnitSymbol) {
       WellSurveyDataObject surveyDataObject= WellSurveyDataObject.getInstance();
       WellPathEncapsulator wellPathEncapsulator = surveyDataObject.getWellPathEncapsulator(wellBore);
       double tvd=md;
       if(wellPathEncapsulator!=null){
           tvd= wellPathEncapsulator.getTVD(md, mdUnitSymbol, tvdUnitSymbol);
       }
       return tvd;
    }

    /**
     * Inverse of getTVD, with the same fallback of returning the input when no well path is found.
     */
    public double getMD(double tvd, String tvdUnitSymbol, String mdUnitSymbol) {
      WellSurveyDataObject surveyDataObject= WellSurveyDataObject.getInstance();
      WellPathEncapsulator wellPathEncapsulator = surveyDataObject.getWellPathEncapsulator(wellBore);
      double md=tvd;
      if(wellPathEncapsulator!=null){
          md= wellPathEncapsulator.getMD(tvd, tvdUnitSymbol, mdUnitSymbol);
      }
      return md;
    }

    /**
     * The project's measured-depth unit, or "m" when the project has none. mouseReleased treats
     * every other value as feet.
     */
    public String getDepthUnit() {
       String depthUnit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
       if(depthUnit==null){
           depthUnit="m";
       }
       return depthUnit;
    }
}
