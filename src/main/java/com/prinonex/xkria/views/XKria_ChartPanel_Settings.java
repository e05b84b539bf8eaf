/*
 * Holds one chart panel's display state as a mutable bean: well and wellbore identity, input IDs
 * and log descriptors, grid and background colours as packed ARGB ints, per-axis log-scale and
 * inversion flags keyed by axis index, tick, gap and gradient maps, formation and seismic options,
 * and lists of stroke, unit and colour settings. compareTo orders instances by index. The copy
 * constructor shares collection references with its source and copies only part of the fields;
 * TemplateChartPanelSettings builds on it.
 */
package com.prinonex.xkria.views;

import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.ui.util.GenericChartDisplaySetting;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XKria_ChartPanel_Settings implements Comparable<XKria_ChartPanel_Settings> {

    /**
     * The two values meant for panelLocation; the field starts at NON_FIXED_PANEL, but
     * setPanelLocation stores any string without checking it against these.
     */
    public static final String FIXED_PANEL = "fixedPanel";
    public static final String NON_FIXED_PANEL = "nonFixedPanel";

    private String panelLocation = NON_FIXED_PANEL;
    private String UID;
    /**
     * Held by reference: the getter and the copy constructor hand out this same array, so writing
     * into it changes every holder.
     */
    private double[] depthAxisRange;
    private String className;
    private List<String> inputIDs;
    private List<PB_LogDiscriptor> logProperties;
    private HashMap<String, String> inputLogsPath = new HashMap<String, String>();
    private HashMap<String, Boolean> gradientStatusMap = new HashMap<String, Boolean>();
    private String wellID;
    private String wellboreID;
    private String mdTvdState;
    /**
     * Stored as a packed ARGB int from Color.getRGB(), so gray is kept with full alpha as one int;
     * the copy constructor carries it over.
     */
    private int gridColor = Color.GRAY.getRGB();
    private float plotBgTransparency = 1.0f;
    /**
     * Sort key for compareTo; it starts at 0, so new panels compare equal until setIndex is
     * called.
     */
    private int index = 0;
    private boolean showDepthAxis;
    /**
     * Both grid-line flags start true and are not carried over by the copy constructor.
     */
    private boolean horizontalGridLineVisible = true;
    private boolean verticalGridLineVisible = true;
    private boolean seismicTrack;
    private double cutOff;
    private double amplitude;
    private int seismicColor;
    /**
     * Read from the GenericChartDisplaySetting singleton each time an instance is built, copies
     * included; the copy constructor does not overwrite it, so a copy takes the current display
     * background, not its source's.
     */
    private int backGroundColor = GenericChartDisplaySetting.getInstance().getPlotBGColorForDisplay().getRGB();
    /**
     * Log-scale flag per domain axis index; isLogScale treats a missing index as false.
     */
    private HashMap<Integer, Boolean> domainAxisLoaScaleSetting = new HashMap<Integer, Boolean>();
    private List<XKria_ChartPanel_StrokeSettings> strokeSettings = new ArrayList<XKria_ChartPanel_StrokeSettings>();
    private List<XKria_ChartPanel_UnitSettings> unitSettings = new ArrayList<XKria_ChartPanel_UnitSettings>();
    /**
     * Inversion flag per domain axis index, reached through two accessor pairs:
     * get/setDomainAxisInversionSetting and get/setDomainAxisSetting read and replace this same
     * map.
     */
    private HashMap<Integer, Boolean> domainAxisSetting = new HashMap<Integer, Boolean>();
    /**
     * Inversion flag per range axis index, written one entry at a time by setRangeAxisInverted.
     */
    private HashMap<Integer, Boolean> RangeAxisSetting = new HashMap<Integer, Boolean>();
    private HashMap<String, Boolean> minMaxRangeAxisSetting = new HashMap<String, Boolean>();
    private HashMap<Integer, Boolean> seriesVisible = new HashMap<Integer, Boolean>();
    private HashMap<String, Boolean> autoTickUnitsSettingMap = new HashMap<String, Boolean>();
    private HashMap<String, Double> tickUnitsSettingMap = new HashMap<String, Double>();
    private int chartPanelwidth = 250;
    /**
     * Starts at -1 until set; the copy constructor carries it over through
     * getGradientRenderingType.
     */
    private int gradientRenderingType = -1;
    private HashMap<Integer, Boolean> mixedModeStatusMap = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> ignoreGapStatusMap = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Double> gapIntervalMap = new HashMap<Integer, Double>();
    /**
     * No initializer, so null until set; the copy constructor shares the source's object.
     */
    private DataFilterEncapsulator dataFilterEncapsulator;

    /**
     * Starts true and is not carried over by the copy constructor.
     */
    private boolean isShowMinMaxTick = true;
    private boolean isFormationOverlayed;
    private boolean isLithologyOverlayed;
    private boolean isFormationFill;
    private boolean isShowFormationAnnotation;
    private boolean showLegend;
    /**
     * Left null by default, unlike most maps here, so readers must check it before use; copies
     * share it.
     */
    private Map<String, double[]> domainAxisRangeMap;
    /**
     * Default type string; copies keep this default because the copy constructor does not assign
     * type.
     */
    private String type = "Compositor_Input_Density";
    private CustomTrackDetails customTrackDetails;
    private boolean showFluidZoneSelected = true;
    private boolean wellDesign = false;
    /**
     * Left null by default, while strokeSettings and unitSettings start as empty lists; copies
     * share it via getColorSettings.
     */
    private List<XKria_ChartPanel_ColorSettings> colorSettings;


    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isWellDesign() {
        return wellDesign;
    }

    public void setWellDesign(boolean wellDesign) {
        this.wellDesign = wellDesign;
    }

    public CustomTrackDetails getCustomTrackDetails() {
        return customTrackDetails;
    }

    public void setCustomTrackDetails(CustomTrackDetails customTrackDetails) {
        this.customTrackDetails = customTrackDetails;
    }

    /**
     * Leaves every field at its initializer value: collections with initializers start empty and
     * the rest are null.
     */
    public XKria_ChartPanel_Settings() {
    }

    /**
     * Shallow copy: lists, maps and arrays are assigned, not duplicated, so setIsDomainLogScale(0,
     * true) on the copy also shows up in the source. Fields not assigned here, among them
     * backGroundColor, showDepthAxis, both grid-line flags, seriesVisible, minMaxRangeAxisSetting,
     * isLithologyOverlayed, isShowMinMaxTick, showLegend, type, customTrackDetails, wellDesign and
     * the seismic fields, keep their initializer values. A null copy throws NullPointerException
     * on the first read.
     */
    public XKria_ChartPanel_Settings(XKria_ChartPanel_Settings copy) {
        this.UID = copy.UID;
        this.depthAxisRange = copy.depthAxisRange;
        this.className = copy.className;
        this.inputIDs = copy.inputIDs;
        this.logProperties = copy.logProperties;
        this.wellID = copy.wellID;
        this.wellboreID = copy.wellboreID;
        this.mdTvdState = copy.mdTvdState;
        this.gridColor = copy.gridColor;
        this.plotBgTransparency = copy.plotBgTransparency;
        this.domainAxisLoaScaleSetting = copy.domainAxisLoaScaleSetting;
        this.strokeSettings = copy.strokeSettings;
        this.unitSettings = copy.unitSettings;
        this.domainAxisSetting = copy.domainAxisSetting;
        this.RangeAxisSetting = copy.RangeAxisSetting;
        this.domainAxisRangeMap = copy.domainAxisRangeMap;
        this.index = copy.index;
        this.colorSettings = copy.getColorSettings();
        this.gradientStatusMap = copy.getGradientStatusMap();
        this.inputLogsPath = copy.getInputLogsPath();
        this.chartPanelwidth = copy.chartPanelwidth;
        this.gradientRenderingType = copy.getGradientRenderingType();
        this.panelLocation = copy.getPanelLocation();
        this.autoTickUnitsSettingMap = copy.autoTickUnitsSettingMap;
        this.tickUnitsSettingMap = copy.tickUnitsSettingMap;
        this.mixedModeStatusMap = copy.mixedModeStatusMap;
        this.gapIntervalMap = copy.gapIntervalMap;
        this.ignoreGapStatusMap = copy.ignoreGapStatusMap;
        this.dataFilterEncapsulator = copy.dataFilterEncapsulator;
        this.isFormationOverlayed = copy.isFormationOverlayed;
        this.isFormationFill = copy.isFormationFill;
        this.isShowFormationAnnotation = copy.isShowFormationAnnotation;
        this.showFluidZoneSelected = copy.showFluidZoneSelected;
    }

    /**
     * Under JavaBeans naming this pair exposes a property called isFormationOverlayed, matching
     * the field; the other isIs accessors follow the same pattern.
     */
    public boolean isIsFormationOverlayed() {
        return isFormationOverlayed;
    }

    public void setIsFormationOverlayed(boolean isFormationOverlayed) {
        this.isFormationOverlayed = isFormationOverlayed;
    }

    public boolean isIsFormationFill() {
        return isFormationFill;
    }

    public void setIsFormationFill(boolean isFormationFill) {
        this.isFormationFill = isFormationFill;
    }

    public boolean isIsLithologyOverlayed() {
        return isLithologyOverlayed;
    }

    public void setIsLithologyOverlayed(boolean isLithologyOverlayed) {
        this.isLithologyOverlayed = isLithologyOverlayed;
    }

    public boolean isIsShowFormationAnnotation() {
        return isShowFormationAnnotation;
    }

    public void setIsShowFormationAnnotation(boolean isShowFormationAnnotation) {
        this.isShowFormationAnnotation = isShowFormationAnnotation;
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }

    /**
     * These map getters return the live objects, so a caller can add entries without a setter, and
     * any copy sharing the map sees them.
     */
    public HashMap<Integer, Boolean> getMixedModeStatusMap() {
        return mixedModeStatusMap;
    }

    public void setMixedModeStatusMap(HashMap<Integer, Boolean> mixedModeStatusMap) {
        this.mixedModeStatusMap = mixedModeStatusMap;
    }

    public HashMap<Integer, Boolean> getIgnoreGapStatusMap() {
        return ignoreGapStatusMap;
    }

    public void setIgnoreGapStatusMap(HashMap<Integer, Boolean> ignoreGapStatusMap) {
        this.ignoreGapStatusMap = ignoreGapStatusMap;
    }

    public HashMap<String, Boolean> getAutoTickUnitsSettingMap() {
        return autoTickUnitsSettingMap;
    }

    public void setAutoTickUnitsSettingMap(HashMap<String, Boolean> autoTickUnitsSettingMap) {
        this.autoTickUnitsSettingMap = autoTickUnitsSettingMap;
    }

    public HashMap<String, Double> getTickUnitsSettingMap() {
        return tickUnitsSettingMap;
    }

    public void setTickUnitsSettingMap(HashMap<String, Double> tickUnitsSettingMap) {
        this.tickUnitsSettingMap = tickUnitsSettingMap;
    }

    public String getPanelLocation() {
        return panelLocation;
    }

    public void setPanelLocation(String panelLocation) {
        this.panelLocation = panelLocation;
    }

    public int getGradientRenderingType() {
        return gradientRenderingType;
    }

    public void setGradientRenderingType(int gradientRenderingType) {
        this.gradientRenderingType = gradientRenderingType;
    }

    public HashMap<String, String> getInputLogsPath() {
        return inputLogsPath;
    }

    public void setInputLogsPath(HashMap<String, String> inputLogsPath) {
        this.inputLogsPath = inputLogsPath;
    }

    public boolean isHorizontalGridLineVisible() {
        return horizontalGridLineVisible;
    }

    public void setHorizontalGridLineVisible(boolean visible) {
        this.horizontalGridLineVisible = visible;
    }

    public boolean isVerticalGridLineVisible() {
        return verticalGridLineVisible;
    }

    public void setVerticalGridLineVisible(boolean visible) {
        this.verticalGridLineVisible = visible;
    }

    public boolean isShowDepthAxis() {
        return showDepthAxis;
    }

    public void setShowDepthAxis(boolean showDepthAxis) {
        this.showDepthAxis = showDepthAxis;
    }

    public HashMap<Integer, Boolean> getDomainAxisLoaScaleSetting() {
        return domainAxisLoaScaleSetting;
    }

    public void setDomainAxisLoaScaleSetting(HashMap<Integer, Boolean> domainAxisLoaScaleSetting) {
        this.domainAxisLoaScaleSetting = domainAxisLoaScaleSetting;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Not carried over by the copy constructor, so a copied panel starts with an empty visibility
     * map.
     */
    public HashMap<Integer, Boolean> getSeriesVisible() {
        return seriesVisible;
    }

    public void setSeriesVisible(HashMap<Integer, Boolean> seriesVisible) {
        this.seriesVisible = seriesVisible;
    }

    public float getPlotBgTransparency() {
        return plotBgTransparency;
    }

    public void setPlotBgTransparency(float plotBgTransparency) {
        this.plotBgTransparency = plotBgTransparency;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    /**
     * Looks up the domain axis index in domainAxisLoaScaleSetting and unboxes the result; with
     * only index 0 stored, isLogScale(3) returns false.
     */
    public boolean isLogScale(int x) {
        Boolean get = domainAxisLoaScaleSetting.get(x);
        // A missing key gives null, and unboxing null on return would throw, so it becomes false
        // first.
        if (get == null) {
            get = false;
        }

        return get;
    }

    /**
     * Adds or overwrites one axis entry in the map isLogScale reads; because copies share this
     * map, the change reaches them too.
     */
    public void setIsDomainLogScale(int domainAxisInde, boolean isLogScale) {
        domainAxisLoaScaleSetting.put(domainAxisInde, isLogScale);
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    /**
     * Returns the same map as getDomainAxisSetting; the two names are aliases.
     */
    public HashMap<Integer, Boolean> getDomainAxisInversionSetting() {
        return domainAxisSetting;
    }

    /**
     * Replaces the map behind both domain axis accessors and setDomainAxisInverted.
     */
    public void setDomainAxisInversionSetting(HashMap<Integer, Boolean> domainAxisInversionSetting) {
        this.domainAxisSetting = domainAxisInversionSetting;
    }

    public List<XKria_ChartPanel_StrokeSettings> getStrokeSettings() {
        return strokeSettings;
    }

    public void setStrokeSettings(List<XKria_ChartPanel_StrokeSettings> strokeSettings) {
        this.strokeSettings = strokeSettings;
    }

    public List<XKria_ChartPanel_UnitSettings> getUnitSettings() {
        return unitSettings;
    }

    public void setUnitSettings(List<XKria_ChartPanel_UnitSettings> unitSettings) {
        this.unitSettings = unitSettings;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public HashMap<Integer, Double> getGapIntervalMap() {
        return gapIntervalMap;
    }

    public void setGapIntervalMap(HashMap<Integer, Double> gapIntervalMap) {
        this.gapIntervalMap = gapIntervalMap;
    }
    
    public HashMap<Integer, Boolean> getDomainAxisSetting() {
        return domainAxisSetting;
    }

    public void setDomainAxisSetting(HashMap<Integer, Boolean> domainAxisSetting) {
        this.domainAxisSetting = domainAxisSetting;
    }

    public HashMap<Integer, Boolean> getRangeAxisSetting() {
        return RangeAxisSetting;
    }

    public void setRangeAxisSetting(HashMap<Integer, Boolean> RangeAxisSetting) {
        this.RangeAxisSetting = RangeAxisSetting;
    }

    public HashMap<String, Boolean> getMinMaxRangeAxisSetting() {
        return minMaxRangeAxisSetting;
    }

    public void setMinMaxRangeAxisSetting(HashMap<String, Boolean> minMaxRangeAxisSetting) {
        this.minMaxRangeAxisSetting = minMaxRangeAxisSetting;
    }

    /**
     * Adds or replaces one entry in the map both domain axis getters return: after
     * setDomainAxisInverted(1, true), getDomainAxisSetting().get(1) is true.
     */
    public void setDomainAxisInverted(int index, boolean isInverted) {
        this.domainAxisSetting.put(index, isInverted);
    }

    /**
     * Writes into RangeAxisSetting, the map getRangeAxisSetting returns.
     */
    public void setRangeAxisInverted(int index, boolean isInverted) {
        this.RangeAxisSetting.put(index, isInverted);
    }

    public String getMdTvdState() {
        return mdTvdState;
    }

    public void setMdTvdState(String mdTvdState) {
        this.mdTvdState = mdTvdState;
    }

    /**
     * May return null, since colorSettings has no initializer.
     */
    public List<XKria_ChartPanel_ColorSettings> getColorSettings() {
        return colorSettings;
    }

    public void setColorSettings(List<XKria_ChartPanel_ColorSettings> colorSettings) {
        this.colorSettings = colorSettings;
    }

    public String getClassName() {
        return className;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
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

    public List<PB_LogDiscriptor> getLogProperties() {
        return logProperties;
    }

    public void setLogProperties(List<PB_LogDiscriptor> logProperties) {
        this.logProperties = logProperties;
    }

    /**
     * The copy constructor carries UID over, so a copy and its source report the same UID.
     */
    public String getUID() {
        return UID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * Returns the stored array itself, so a caller's changes are seen here and by any copies.
     */
    public double[] getDepthAxisRange() {
        return depthAxisRange;
    }

    public void setDepthAxisRange(double[] depthAxisRange) {
        this.depthAxisRange = depthAxisRange;
    }

    public Map<String, double[]> getDomainAxisRangeMap() {
        return domainAxisRangeMap;
    }

    public void setDomainAxisRangeMap(Map<String, double[]> domainAxisRangeMap) {
        this.domainAxisRangeMap = domainAxisRangeMap;
    }

    public HashMap<String, Boolean> getGradientStatusMap() {
        return gradientStatusMap;
    }

    public void setGradientStatusMap(HashMap<String, Boolean> gradientStatusMap) {
        this.gradientStatusMap = gradientStatusMap;
    }

    public int getChartPanelwidth() {
        return chartPanelwidth;
    }

    /**
     * Defaults to 250 and is carried over by the copy constructor.
     */
    public void setChartPanelwidth(int chartPanelwidth) {
        this.chartPanelwidth = chartPanelwidth;
    }

    public boolean isIsShowMinMaxTick() {
        return isShowMinMaxTick;
    }

    public void setIsShowMinMaxTick(boolean isShowMinMaxTick) {
        this.isShowMinMaxTick = isShowMinMaxTick;
    }

    /**
     * Orders panels by ascending index through subtraction: index 2 against 5 gives -3, so index 2
     * sorts first; equal indices give 0 whatever the other fields hold.
     */
    @Override
    public int compareTo(XKria_ChartPanel_Settings o) {
        return index - o.getIndex();
    }

    public boolean isShowFluidZoneSelected() {
        return showFluidZoneSelected;
    }

    public void setShowFluidZoneSelected(boolean showFluidZoneSelected) {
        this.showFluidZoneSelected = showFluidZoneSelected;
    }
    
    /**
     * The seismic fields are not copied by the copy constructor, so a copy starts with
     * seismicTrack false and cutOff, amplitude and seismicColor at 0.
     */
    public boolean isSeismicTrack() {
        return seismicTrack;
    }

    public void setSeismicTrack(boolean seismicTrack) {
        this.seismicTrack = seismicTrack;
    }

    public double getCutOff() {
        return cutOff;
    }

    public void setCutOff(double cutOff) {
        this.cutOff = cutOff;
    }

    public double getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public int getSeismicColor() {
        return seismicColor;
    }

    public void setSeismicColor(int seismicColor) {
        this.seismicColor = seismicColor;
    }
    
}
