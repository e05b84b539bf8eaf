/*
 * Shows well log data as a JFreeChart track plotted against depth, and keeps the neighbouring
 * tracks of the same well display in step with it. Popup-menu and mouse handlers change depth mode
 * (MD or TVD), datum, zoom range or display defaults on this panel. They then use
 * SwingUtilities.invokeLater to walk up the Swing tree to a JScrollPane, collect the
 * Resizable-wrapped chart panels from its row header and viewport, and apply the same change to
 * each one. Mode and datum live both in this panel's fields and in the plot's depth-aware
 * renderers, and the range-axis label is rebuilt from them after each change. Formation and
 * lithology overlays add a dataset and renderer pair in the slot after the last non-null renderer,
 * and are removed by clearing whichever slot holds that renderer.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.common.ui.util.DepthScrollBar;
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
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.FormationOverlay;
import com.prinonex.interfaces.PaintCountableInterface;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.WellCompletionDescriptor;
import com.prinonex.petrabytes.dataorg.WellCompletionEncapsulator;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.RockTypes_Cache;
import com.prinonex.petrabytes.io.util.WellCompletion_XML_IO;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.plot.WellCasingRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.LogDataObjects;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicWellCasingRendererExt;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.renderer.FormationTextAnnotation;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;
import com.prinonex.xkria.energy.plots.renderer.Well_MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.ui.ChartPanelAnnotationWindowV2;
import com.prinonex.xkria.energy.plots.ui.PlotDisplaySettingDialog;
import com.prinonex.xkria.energy.plots.util.ChartPanelDropTarget;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry;
import com.prinonex.xkria.energy.plots.util.XKria_ChartPanelUtility;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.PopupMenuUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * A depth track panel whose `mode`, `datum` and `tvdMode` fields mirror the state pushed into its
 * renderers. Most cross-track work needs a fixed layout: the parent is a Resizable wrapping a
 * ChartPanel, that parent sits in a JPanel, and two levels above that JPanel is a JScrollPane.
 * When the layout does not match, the sibling lookup returns null and only this panel changes.
 * Both constructors call `getChart()` through `initToolTipDisplay`, so the chart passed to `super`
 * must already contain an XYPlot.
 */
public class CompareResultChartPanel extends ResizableChartPanel implements MouseListener,
        DynamicChartPanelInterface, FormationOverlay, PaintCountableInterface, IDepthConvertor, ILegendable {

    /**
     * Set in both constructors to the string form of a generated unique ID and returned by
     * `getId`; `setId` can replace it afterwards.
     */
    private String uid;
    private String wellBore;
    private String wellUid;
    private String className;
    /**
     * IDs of the logs shown in this track. The remove-log menu action removes a series' log ID
     * from this list when the series is a DataSeries with a non-null log ID.
     */
    private List<String> inputIDs = new ArrayList<String>();
    private List<PB_LogDiscriptor> logProperties = new ArrayList<PB_LogDiscriptor>();
    /**
     * Maps a combined wellbore and log key, as passed to `putLogPath`, to a path string.
     * `setLogPaths` replaces the map by reference.
     */
    private HashMap<String, String> logPaths = new HashMap<String, String>();
    private HashMap<String, Boolean> gradientStatusMap = new HashMap<String, Boolean>();
    /**
     * Track kind, "log" by default. `convertDomainAxisAction` compares it case-insensitively with
     * "wellDesign" to decide whether formation text annotations survive, and `getComponentType`
     * returns it.
     */
    private String type = "log";
    /**
     * Cyan with alpha 80 out of 255, so the zoom rectangle drawn while dragging stays see-through
     * over the curves.
     */
    private Color _zoomColor = new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80);
    /**
     * True when the depth scale is TVD. `setMode` keeps it in step with `mode`, while
     * `depthScaleMenuActionPer` sets it straight from the menu string before the deferred update
     * runs; the mouse tooltip reads it.
     */
    private boolean tvdMode = false;
    /**
     * Depth mode sent to annotation windows and overlay dialogs together with `datum`.
     * `updateDepthLabel` reads it to choose between "Measured Depth" and "TVD".
     */
    private int mode = WellAttributes.TVD_MODE;
    /**
     * Datum code shared with the depth renderers and DynamicXYTextAnnotation labels; it is changed
     * only through `updateDatumMode`.
     */
    private int datum = 0;
    /**
     * Java2D position of the last click in annotation mode or of the last mouse release.
     * `convertDomainAxisAction` places the legend annotations there.
     */
    private double pointY;
    private double pointX;
    private boolean annotationMode;
    /**
     * Copies of the log depth range set through `setLogRanges`, 0 to 3000 until then. New tracks
     * and depth axis panels are created with this range.
     */
    protected double maxRange1 = 3000,  minRange1 = 0;
    private DataFilterEncapsulator dataFlowEncapsulator;
    /**
     * Chooses which overlay dialog `addOverlayHandler` opens. Both constructors overwrite the
     * initial value from the "overlay.new.impl" system property.
     */
    private boolean isNewOverlaymplementation = true;
    private boolean showLegend = false;
    /**
     * Formation overlay flags. They are applied to the reference formation renderer when it is
     * created or re-added, so they can be set before the overlay exists.
     */
    protected boolean formationAnnotationVisible = false, fillFormations = false, formationLineVisible = false, formationOverlayed = false;
    private boolean lithlogyOverlayed = false;
    /**
     * Zero means not yet assigned; `getChartPanelID` fills it on first use.
     */
    private long chartPanelID = 0;
    /**
     * Incremented after every `paint` call and readable or resettable through the
     * PaintCountableInterface accessors.
     */
    private int paintCount = 0;
    /**
     * Created once by the first formation overlay and then reused, so its fill and annotation
     * settings carry over when the overlay is switched off and on again.
     */
    private ReferenceFormationRenderer referenceFormationLineRenderer;
    /**
     * Created once by the first lithology overlay and reused in the same way; `setFillFormations`
     * also sets its fill.
     */
    private LithologyRenderer2 gammaLithlogyRender;
    private boolean wellDesign = false;
    private boolean wellCompletion = false;
    // Modifier mask that shows the depth tooltip while the mouse moves
    private int panMask = 2;
    /**
     * The tooltip is hosted inside `tooltipPopupMenu` so it can be moved with the mouse instead of
     * waiting for the shared ToolTipManager delay.
     */
    private JToolTip jToolTip;
    private JPopupMenu tooltipPopupMenu;
    /**
     * Passed to the plot manager on every mouse move while the pan mask is held, so the tooltip
     * text is built into the same buffer each time.
     */
    private StringBuffer toolTipBuffer;
    /**
     * The pattern "##.##" prints at most two fraction digits and no leading zeros, so 3.14159
     * formats as "3.14".
     */
    private DecimalFormat twoDecimalFormat = new DecimalFormat("##.##");

    public CustomTrackDetails getCustomTrackDetails() {
        return customTrackDetails;
    }

    public void setCustomTrackDetails(CustomTrackDetails customTrackDetails) {
        this.customTrackDetails = customTrackDetails;
    }
    private CustomTrackDetails customTrackDetails;

    @Override
    public void setLogRanges(double minRange, double maxRange) {
        super.setLogRanges(minRange, maxRange);
        maxRange1 = maxRange;
        minRange1 = minRange;


    }

    @Override
    public double getMinLogRange() {
        return minRange1;
    }

    @Override
    public double getMaxLogRange() {
        return maxRange1;
    }

    public boolean isWellDesign() {
        return wellDesign;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * Besides storing the flag, this keeps the popup's annotation-mode menu visibility and check
     * state in line with it. `overlayFormation` calls it with the current value to resynchronise
     * the menu.
     */
    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
        JPopupMenu popupMenu = getPopupMenu();
        if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
            PrinonexChartPanelPopupMenu chartPanelPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
            chartPanelPopupMenu.setAnnotationModeMenuVisible(showLegend);
            chartPanelPopupMenu.setShowAnnotationMenuItemSelected(showLegend);
        }

    }

    public void setWellDesign(boolean wellDesign) {
        this.wellDesign = wellDesign;
    }

    public DataFilterEncapsulator getEncapsulator() {
        return dataFlowEncapsulator;
    }

    public void setEncapsulator(DataFilterEncapsulator encapsulator) {
        this.dataFlowEncapsulator = encapsulator;
    }

    public HashMap<String, String> getLogPaths() {
        return logPaths;
    }

    public void setLogPaths(HashMap<String, String> logPaths) {
        this.logPaths = logPaths;
    }

    public double getPointY() {
        return pointY;
    }

    public void setPointY(double pointY) {
        this.pointY = pointY;
    }

    public boolean isAnnotationMode() {
        return annotationMode;
    }

    public void setAnnotationMode(boolean annotationMode) {
        this.annotationMode = annotationMode;
    }

    public void putLogPath(String wellbore_logID, String path) {
        logPaths.put(wellbore_logID, path);
    }

    public boolean isTvdMode() {
        return tvdMode;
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

    /**
     * Collects matches first and removes them in a second loop, so the list is never changed while
     * it is being iterated. A descriptor matches only when all three IDs are non-null and equal to
     * the arguments, and every duplicate match is removed.
     */
    public void removeLogProperty(String wellID, String wellboreID, String logID) {
        ArrayList<PB_LogDiscriptor> removeList = new ArrayList<PB_LogDiscriptor>();
        for (PB_LogDiscriptor logDesc : logProperties) {
            String wellID1 = logDesc.getWellID();
            String wellBoreID1 = logDesc.getWellBoreID();
            String dataID = logDesc.getDataID();

            if (wellID1 != null && wellID1.equals(wellID) && wellBoreID1 != null && wellBoreID1.equals(wellboreID) && dataID != null && dataID.equals(logID)) {
                removeList.add(logDesc);
            }

        }
        for (PB_LogDiscriptor removeDesc : removeList) {
            logProperties.remove(removeDesc);
        }

    }

    public void setLogProperties(List<PB_LogDiscriptor> logProperties) {
        // A null argument leaves the current list in place. A non-null list is stored by
        // reference, so later `putLogProperties` calls add to the caller's list.
        if (logProperties != null) {
            this.logProperties = logProperties;
        }
    }

    public void putLogProperties(String projectName, String wellID, String wellBoreID, String dataID, String traceID, String dataType, String traceType, int pageIndex) {
        // Each call appends a new descriptor, even when an identical one is already present.
        logProperties.add(new PB_LogDiscriptor(projectName, wellID, wellBoreID, dataID, traceID, dataType, traceType, pageIndex));
    }

    public void fireWellInfoUpdated() {
        // Asks the plot utilities to refresh every renderer of this panel's plot after well
        // information has changed.
        XKria_PlotUtilities.updateAllRenderer(this.getChart().getXYPlot());
    }

    public void putLogProperties(String projectName, String wellID, String wellBoreID, String dataID) {
        // The short overloads leave trace ID, data type and trace type null and the page index 0.
        // The next overload also passes the overlay flag.
        logProperties.add(new PB_LogDiscriptor(projectName, wellID, wellBoreID, dataID, null, null, null, 0));
    }

    public void putLogProperties(String projectName, String wellID, String wellBoreID, String dataID, boolean isOverlayedLog) {
        logProperties.add(new PB_LogDiscriptor(projectName, wellID, wellBoreID, dataID, null, null, null, 0, isOverlayedLog));
    }

    public void putLogProperties(PB_LogDiscriptor logDiscriptor) {
        logProperties.add(logDiscriptor);
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getWellUid() {
        return wellUid;
    }

    public void setWellUid(String wellUid) {
        this.wellUid = wellUid;
    }

    public List<WellSurveyPoint> getSurveyPoints(String wellBoreID) {
        // A null wellbore ID returns null instead of querying the shared log data cache.
        if (wellBoreID == null) {
            return null;

        }
        return LogDataObjects.getInstance().getSueveyPoints(wellBoreID);

    }

    public WellPathEncapsulator getWellPathEncapsulator(String wellBoreID) {
        if (wellBoreID == null) {
            return null;

        }
        return LogDataObjects.getInstance().getWellPathEncapsulator(wellBoreID);

    }

    public List<WellSurveyPoint> getSurveyPoints() {

        // Same lookup as the one-argument version, using this panel's own `wellBore`.
        if (wellBore == null) {
            return null;
        }

        return LogDataObjects.getInstance().getSueveyPoints(wellBore);

    }

    /**
     * @return the uid
     */
    public String getId() {
        return uid;
    }

    public void setId(String uid) {
        this.uid = uid;

    }

    public void updateChartPanelDisplay() {
    }

    /**
     * @return the wellBore
     */
    public String getWellBore() {
        return wellBore;
    }

    /**
     * @param wellBore the wellBore to set
     */
    public void setWellBore(String wellBore) {
        this.wellBore = wellBore;
    }

    @Override
    protected void handledDepthDataMenuAction(int datum) {
        super.handledDepthDataMenuAction(datum);
        PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(wellBore, datum);
        updateDatumSetting(datum);

    }

    /**
     * Only DynamicXYTextAnnotation entries take the new datum; plain annotations keep the position
     * they were given.
     */
    private void _updateAnnotationDatum(ChartPanel cp1, int datum) {
        List annotations = cp1.getChart().getXYPlot().getAnnotations();


        for (int i = 0; i < annotations.size(); i++) {
            if (annotations.get(i) instanceof DynamicXYTextAnnotation) {
                DynamicXYTextAnnotation ann = (DynamicXYTextAnnotation) annotations.get(i);
                ann.setDatum(datum);
            }
        }
    }

    public void clearData() {
    }

    public void addDepthPanel() {
        // Creates a depth axis panel for this track with its current datum and stored depth range.
        Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(this, getDatum().intValue(), minRange1, maxRange1);
    }

    public void setDatum(int datum) {

        updateDatumMode(datum);
        _updateAnnotationDatum(this, datum);

    }

    /**
     * Builds the range-axis label from the last depth-aware renderer found in the plot. It starts
     * from the project MD unit and the global rendering mode, and each matching renderer overrides
     * them: the gap renderer supplies its own Y unit, and the others use the "Measured Depth"
     * category unit. Pore pressure renderers also get their domain labels rebuilt to show the
     * datum.
     */
    public void updateDatumMode(int datum) {

        this.datum = datum;
        int rendererCount = getChart().getXYPlot().getRendererCount();
        String depthunit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        String modeString = GenericChartDisplaySetting.getInstance().getRenderingMode() == WellAttributes.MD_MODE ? "Measured Depth" : "TVD";
        String datumString = XKria_PlotUtilities.getDatumLabel(datum);
        int domainAxisCount = getChart().getXYPlot().getDomainAxisCount();

        for (int i = 0; i < rendererCount; i++) {
            // The instanceof checks form one else-if chain, so a renderer that matches several
            // types is handled only by the first matching branch.
            if (getChart().getXYPlot().getRenderer(i) instanceof Well_MDTVDGapRenderer) {
                Well_MDTVDGapRenderer mdtvdgr = (Well_MDTVDGapRenderer) getChart().getXYPlot().getRenderer(i);
                mdtvdgr.setDatum(datum);
                depthunit = mdtvdgr.getCurrentYUnit();
                if (mdtvdgr.getRendererMode() == WellAttributes.MD_MODE) {
                    modeString = "Measured Depth";
                } else if (mdtvdgr.getRendererMode() == WellAttributes.TVD_MODE) {
                    modeString = "TVD";
                }
                getChart().fireChartChanged();
            } else if (getChart().getXYPlot().getRenderer(i) instanceof FormationRenderer) {

                FormationRenderer renderer = (FormationRenderer) getChart().getXYPlot().getRenderer(i);
                renderer.setDatum(datum);
                depthunit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();

                if (renderer.getRendererMode() == WellAttributes.MD_MODE) {
                    modeString = "Measured Depth";
                } else if (renderer.getRendererMode() == WellAttributes.TVD_MODE) {
                    modeString = "TVD";
                }
                getChart().fireChartChanged();
            } else if (getChart().getXYPlot().getRenderer(i) instanceof WellCasingRenderer) {


                WellCasingRenderer renderer = (WellCasingRenderer) getChart().getXYPlot().getRenderer(i);
                renderer.setDatum(datum);
                depthunit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();

                if (renderer.getRendererMode() == WellAttributes.MD_MODE) {
                    modeString = "Measured Depth";
                } else if (renderer.getRendererMode() == WellAttributes.TVD_MODE) {
                    modeString = "TVD";
                }
                getChart().fireChartChanged();
            } else if (getChart().getXYPlot().getRenderer(i) instanceof DynamicUnitRendererInterface) {

                DynamicUnitRendererInterface renderer = (DynamicUnitRendererInterface) getChart().getXYPlot().getRenderer(i);
                renderer.setDatum(datum);
                depthunit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();

                if (renderer.getRendererMode() == WellAttributes.MD_MODE) {
                    modeString = "Measured Depth";
                } else if (renderer.getRendererMode() == WellAttributes.TVD_MODE) {
                    modeString = "TVD";
                }




            }

            // The renderer index is also used as the dataset and domain-axis index, so the checks
            // against both counts keep `getDataset(i)` and `getDomainAxis(i)` within range.
            if (getChart().getXYPlot().getRenderer(i) instanceof DynamicPorePressureRenderer && i < getChart().getXYPlot().getDatasetCount() && i < domainAxisCount) {
                DynamicPorePressureRenderer pressRenderer = (DynamicPorePressureRenderer) getChart().getXYPlot().getRenderer(i);
                ValueAxis domainAxis = getChart().getXYPlot().getDomainAxis(i);
                if (getChart().getXYPlot().getDataset(i) instanceof XYSeriesCollection && domainAxis != null) {
                    XYSeriesCollection dataset = (XYSeriesCollection) getChart().getXYPlot().getDataset(i);
                    if (dataset.getSeriesCount() > 0 && dataset.getSeries(0) != null) {
                        if (dataset.getSeries(0).getKey() != null && domainAxis != null) {
                            String xLabel = dataset.getSeries(0).getKey().toString();
                            String domianLabel = domainAxis.getLabel();

                            // Keeps the unit part after the first "(" of the old label. With
                            // series key "PP", old label "Pore Pressure (ppg)" and rendering type
                            // 1, `split[1]` is "ppg)" and the new label is "PP EMW_" plus the
                            // datum label plus " (ppg)". Type 2 gives "Gradient_" instead, and a
                            // label without "(" is left unchanged.
                            String[] split = domianLabel.split("\\(");
                            if (split.length > 0) {

                                if (pressRenderer != null && pressRenderer.getRenderingType() == 1 && split.length > 1) {
                                    xLabel += " EMW_" + datumString + " (" + split[1];
                                    domainAxis.setLabel(xLabel);
                                } else if (pressRenderer != null && pressRenderer.getRenderingType() == 2 && split.length > 1) {
                                    xLabel += " Gradient_" + datumString + " (" + split[1];
                                    domainAxis.setLabel(xLabel);
                                }
                            }
                        }

                    }
                }

            }

        }

        // Without a range axis there is nothing to label, so the renderers keep their new datum
        // but no text is set.
        if (getChart().getXYPlot().getRangeAxis() == null) {
            return;
        }
        // Produces labels such as "TVD_" plus the datum label plus " (m)". `updateDepthLabel`
        // builds the same text without the space before the bracket.
        getChart().getXYPlot().getRangeAxis().setLabel(modeString + "_" + datumString + " (" + depthunit + ")");


    }

    protected void updateDatumSetting(int datum) {
        // `parent` is captured now but read later on the event thread, so the sibling walk starts
        // from where the panel sat when the menu action ran.
        final int cpDatum = datum;
        final Container parent = getParent();
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Only runs when the parent is a Resizable that wraps a ChartPanel; otherwise the
                // method returns and skips the final validate and repaint.
                if (parent instanceof Resizable) {
                    JComponent comp = ((Resizable) parent).getComp();
                    if (!(comp instanceof ChartPanel)) {
                        return;
                    }
                    Component[] components = _getTotalComponents(parent);
                    if (components != null) {
                        _updateDatum(components, cpDatum);
                    }
                }
                // Validates and repaints the container four levels above the wrapper, which holds
                // the whole track layout. Any exception, such as a null ancestor in a shallower
                // layout, is ignored.
                try {
                    parent.getParent().getParent().getParent().getParent().validate();
                    parent.getParent().getParent().getParent().getParent().repaint();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Finds every track that shares the scroll pane with `parent`. `parent1` must be a JPanel or
     * the cast throws. Two levels above it there must be a JScrollPane, one level being the
     * viewport or row header; otherwise the result is null. The row-header components are always
     * placed first in the result.
     */
    private Component[] _getTotalComponents(Container parent) {
        Container parent1 = parent.getParent();
        Container parent2 = null;
        if (parent1 == null) {
            return null;
        } else if (((JPanel) parent1).getParent() != null) {
            parent2 = ((JPanel) parent1).getParent().getParent();
        } else {
            return null;
        }

        if (parent2 == null) {
            return null;
        }



        Component[] components = null;

        if (!(parent2 instanceof JScrollPane)) {
            return null;
        } else {
            JScrollPane sp = (JScrollPane) parent2;
            // When this panel lives in the row header, the row-header components come first and
            // the viewport panel's tracks follow. Otherwise the row-header panel is read from the
            // scroll pane and this panel's own container goes second.
            if (sp.getRowHeader().getComponent(0) == parent1) {
                Component component = sp.getViewport().getComponent(0);
                if (component instanceof JPanel) {
                    Component[] panelComponents = ((JPanel) component).getComponents();
                    Component[] parentComponents = parent1.getComponents();
                    components = _getComponents(parentComponents, panelComponents);
                    components = _confirmWelldesignAdded(parent1, components);

                }


            } else {
                Component component = sp.getRowHeader().getComponent(0);
                if (component instanceof JPanel) {
                    Component[] panelComponents = ((JPanel) component).getComponents();
                    Component[] parentComponents = parent1.getComponents();
                    components = _getComponents(panelComponents, parentComponents);
                    components = _confirmWelldesignAdded((Container) component, components);

                }


            }
        }
        return components;
    }

    /**
     * If the container is a WellDesignPanel whose design view is hidden, its Resizable is put in
     * front, so a hidden design track still gets datum, range and default updates. For example, 3
     * components become 4, with the design panel at index 0. For any other container the array is
     * returned unchanged.
     */
    private Component[] _confirmWelldesignAdded(Container parent1, Component[] components) {

        if (parent1 instanceof WellDesignPanel) {
            WellDesignPanel designPanel = (WellDesignPanel) parent1;
            if (!designPanel.isWellDesignDisplayed()) {
                Resizable wellDesignPanel = designPanel.getWellDesignPanel();
                Component[] wellDesignComponents = new Component[components.length + 1];
                int i = 0;
                wellDesignComponents[i++] = wellDesignPanel;
                for (Component component : components) {
                    wellDesignComponents[i++] = component;
                }
                components = wellDesignComponents;

            }

        }

        return components;
    }

    /**
     * Joins the two arrays in order. Lengths 2 and 5 give a 7-element array with the first
     * argument's components at indexes 0 and 1.
     */
    private Component[] _getComponents(Component[] wellDesignContainerComponents, Component[] otherComponents) {
        Component[] components = new Component[wellDesignContainerComponents.length + otherComponents.length];


        int i = 0;
        for (Component wellDesignComponent : wellDesignContainerComponents) {
            components[i] = wellDesignComponent;
            i++;
        }


        for (Component component : otherComponents) {
            components[i] = component;
            i++;
        }

        return components;
    }

    /**
     * Only Resizable wrappers holding a CompareResultChartPanel or a GenericChartPanel are
     * updated; other chart panels are passed over.
     */
    private void _updateDatum(Component[] components, int datum) {
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp1 = ((Resizable) component).getComp();
                if (comp1 instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp1;

                    if (cp instanceof CompareResultChartPanel) {
                        CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                        cp1.setDatum(datum);
                    } else if (cp instanceof GenericChartPanel) {
                        GenericChartPanel cp1 = (GenericChartPanel) cp;
                        cp1.setDatum(datum);
                    }

                }


            }
        }
    }

    /**
     * Values other than MD_MODE and TVD_MODE are ignored, so neither the fields nor the renderers
     * change.
     */
    public void setMode(int mode) {
        if (mode == WellAttributes.MD_MODE) {
            this.mode = WellAttributes.MD_MODE;
            tvdMode = false;
            updateRendererMode("MD");

        } else if (mode == WellAttributes.TVD_MODE) {
            this.mode = WellAttributes.TVD_MODE;
            tvdMode = true;
            updateRendererMode("TVD");

        }
    }

    /**
     * "MD", compared without case, selects MD mode and any other string selects TVD. The axis
     * label at the end is built from the `mode` field, not from `scale`, so `setMode` updates the
     * field before calling here.
     */
    public void updateRendererMode(String scale) {

        int rendererCount = getChart().getXYPlot().getRendererCount();
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        projectSettings.getMeasuredDepthUnit();

        for (int i = 0; i < rendererCount; i++) {
            if (getChart().getXYPlot().getRenderer(i) instanceof Well_MDTVDGapRenderer) {
                Well_MDTVDGapRenderer mdtvdgr = (Well_MDTVDGapRenderer) getChart().getXYPlot().getRenderer(i);
                if (scale.equalsIgnoreCase("MD")) {
                    mdtvdgr.setRendererMode(WellAttributes.MD_MODE);
                } else {
                    mdtvdgr.setRendererMode(WellAttributes.TVD_MODE);
                }
                // Only the gap renderer rebuilds its survey data after a mode change; the other
                // renderer types just switch mode.
                mdtvdgr.updateSurvey();


            } else if (getChart().getXYPlot().getRenderer(i) instanceof FormationRenderer) {
                PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
                FormationRenderer renderer = (FormationRenderer) getChart().getXYPlot().getRenderer(i);
                if (scale.equalsIgnoreCase("MD")) {
                    renderer.setRendererMode(WellAttributes.MD_MODE);
                } else {
                    renderer.setRendererMode(WellAttributes.TVD_MODE);
                }

            } else if (getChart().getXYPlot().getRenderer(i) instanceof WellCasingRenderer) {
                PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
                WellCasingRenderer renderer = (WellCasingRenderer) getChart().getXYPlot().getRenderer(i);
                if (scale.equalsIgnoreCase("MD")) {
                    renderer.setRendererMode(WellAttributes.MD_MODE);
                } else {
                    renderer.setRendererMode(WellAttributes.TVD_MODE);
                }

            } else if (getChart().getXYPlot().getRenderer(i) instanceof DynamicUnitRendererInterface) {
                PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
                DynamicUnitRendererInterface renderer = (DynamicUnitRendererInterface) getChart().getXYPlot().getRenderer(i);
                if (scale.equalsIgnoreCase("MD")) {
                    renderer.setRendererMode(WellAttributes.MD_MODE);
                } else {
                    renderer.setRendererMode(WellAttributes.TVD_MODE);
                }

            }


        }
        updateDepthLabel();

    }

    /**
     * `isApply` is read as soon as `setVisible` returns, and the new defaults reach the
     * neighbouring tracks only when it reports true.
     */
    protected void handledMasterPanelSettingsExt() {
        super.handledMasterPanelSettingsExt();
        PlotDisplaySettingDialog instance = PlotDisplaySettingDialog.getInstance();
        instance.initPanel();
        final JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        instance.setLocationRelativeTo(mainWindow);
        instance.setVisible(true);

        if (instance.isApply()) {
            updateDefaultSetting();
        }
    }

    protected void updateDefaultSetting() {

        final Container parent = getParent();
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (parent instanceof Resizable) {
                    JComponent comp = ((Resizable) parent).getComp();
                    if (!(comp instanceof ChartPanel)) {
                        return;
                    }
                    Component[] components = _getTotalComponents(parent);
                    if (components != null) {
                        _updateDefaultSettings(components);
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
     * Applies the global defaults and rendering mode to every chart track and adds the water depth
     * line to each. The depth axis of the first chart track in layout order is made visible, and
     * `i` counts only chart panels. Domain-axis space is adjusted across all components once the
     * loop is done, and every component is revalidated and repainted afterwards.
     */
    private void _updateDefaultSettings(Component[] components) {
        XKria_ChartPanelUtility chartUtility = XKria_ChartPanelUtility.getInstance();
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        int i = 0;
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp1 = ((Resizable) component).getComp();
                if (comp1 instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp1;
                    instance.applyDefaultSetting(cp);

                    if (cp instanceof CompareResultChartPanel) {
                        CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                        cp1.setMode(instance.getRenderingMode());
                    } else if (cp instanceof GenericChartPanel) {
                        GenericChartPanel cp1 = (GenericChartPanel) cp;
                        cp1.setMode(instance.getRenderingMode());
                    }
                    chartUtility.addWaterDepth(cp);
                    if (i == 0) {
                        cp.getChart().getXYPlot().getRangeAxis().setVisible(true);

                    }
                    i++;
                    GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();

                    JPopupMenu popupMenu = cp.getPopupMenu();

                    if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
                        PrinonexChartPanelPopupMenu prinonexPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
                        prinonexPopupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());

                    }

                }


            }
        }
        Xkria_Log_Plot_Manager.getInstance().adjustDomainAxisSpace(components);
        for (Component component : components) {
            component.revalidate();
            component.repaint();
        }
    }

    /**
     * `tvdMode` changes at once, but the other panels update later on the event thread. The update
     * goes through every opened DynamicWellTopComponent whose current panel has an
     * Xkria_Log_Master_Panel, so all open well displays switch scale, not only this panel's
     * neighbours.
     */
    protected void depthScaleMenuActionPer(String scale) {
        final Container parent = this.getParent();
        tvdMode = scale.equalsIgnoreCase("MD") ? false : true;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (parent instanceof Resizable) {
                    JComponent comp = ((Resizable) parent).getComp();
                    if (!(comp instanceof ChartPanel)) {
                        return;
                    }


                    TopComponent.Registry reg = TopComponent.getRegistry();
                    java.util.Set<TopComponent> set = reg.getOpened();
                    for (TopComponent t : set) {
                        if (t instanceof DynamicWellTopComponent) {
                            DynamicWellTopComponent component = (DynamicWellTopComponent) t;
                            JPanel currentPanel = component.getCurrentPanel();
                            if (currentPanel instanceof WellDisplayPanelInterface) {
                                WellDisplayPanelInterface panelInterface = (WellDisplayPanelInterface) currentPanel;
                                Object logMasterPanel = panelInterface.getLogMasterPanel();
                                if (logMasterPanel instanceof Xkria_Log_Master_Panel) {
                                    Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) logMasterPanel;
                                    ArrayList<Component> allComponents = master_Panel.getAllComponents();
                                    Component[] components = new Component[allComponents.size()];
                                    allComponents.toArray(components);
                                    _updateDepthLable(components, scale);
                                }
                            }

                        }

                    }

                }



            }
        });




    }

    /**
     * Resizable children wrapping a ChartPanel get the new scale through `setDepthLabel`; other
     * children are passed over.
     */
    private void _updateDepthLable(Component[] components, String scale) {
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp1 = ((Resizable) component).getComp();
                if (comp1 instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp1;

                    setDepthLabel(cp, scale);

                }


            }
        }

    }

    /**
     * The dataset at the index must be an XYSeriesCollection, or the cast throws. Only DataSeries
     * are handed to the unit utility; other series types are left untouched.
     */
    public void updateDisplayForUnits(int datasetIndex, int seriesIndex, String currentXunit, String currentYunit, boolean convertX, boolean convertY) {
        XYSeriesCollection collection = (XYSeriesCollection) getChart().getXYPlot().getDataset(datasetIndex);
        XYSeries series = collection.getSeries(seriesIndex);
        if (series instanceof DataSeries) {
            DataSeries dataSeries = (DataSeries) series;

            XKria_Unit_Conversion_Utility.getInstance().getConvertedSeries(dataSeries, currentXunit, currentYunit, convertX, convertY);

        }
    }

    /**
     * Sets the scale on the target panel, then reads its mode back so the dynamic annotations
     * follow it. For a ChartPanel of another type the mode is not changed, and the annotations get
     * this panel's mode instead.
     */
    protected void setDepthLabel(ChartPanel cp1, String scale) {
        int mode = this.getMode();
        if (cp1 instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp = (CompareResultChartPanel) cp1;
            if (scale.equalsIgnoreCase("MD")) {
                cp.setMode(WellAttributes.MD_MODE);
            } else {
                cp.setMode(WellAttributes.TVD_MODE);
            }
            mode = (int) cp.getMode();
        } else if (cp1 instanceof GenericChartPanel) {
            GenericChartPanel cp = (GenericChartPanel) cp1;
            if (scale.equalsIgnoreCase("MD")) {
                cp.setMode(WellAttributes.MD_MODE);
            } else {
                cp.setMode(WellAttributes.TVD_MODE);
            }
            mode = (int) cp.getMode();
        }

        _updateAnnotationMode(cp1, mode);

    }

    /**
     * Like `_updateAnnotationDatum`, this affects only DynamicXYTextAnnotation entries.
     */
    private void _updateAnnotationMode(ChartPanel cp1, int rendererMode) {
        List annotations = cp1.getChart().getXYPlot().getAnnotations();


        for (int i = 0; i < annotations.size(); i++) {
            if (annotations.get(i) instanceof DynamicXYTextAnnotation) {
                DynamicXYTextAnnotation ann = (DynamicXYTextAnnotation) annotations.get(i);
                ann.setRendererMode(rendererMode);
            }
        }
    }

    protected void adjustNeighbourChartPanelDepthRange() {
        // After the event queue drains, the depth range of the chart wrapped by this panel's
        // Resizable parent is copied to every neighbouring track.
        final Container parent = this.getParent();
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int index = 0;
                if (parent instanceof Resizable) {
                    JComponent comp = ((Resizable) parent).getComp();
                    if (!(comp instanceof ChartPanel)) {
                        return;
                    }
                    Range range = ((ChartPanel) comp).getChart().getXYPlot().getRangeAxis().getRange();
                    Component[] components = _getTotalComponents(parent);
                    if (components != null) {
                        _adjustRange(components, range, parent);
                    }
                }
            }
        });
    }

    /**
     * Every chart track gets the same lower and upper log range. The first chart track in layout
     * order then becomes the chart that the depth scrollbar follows. The scrollbar is looked for
     * among the children of the container four levels above `parent`, and only the first
     * DepthScrollBar found is updated.
     */
    private void _adjustRange(Component[] components, Range range, Container parent) {
        ChartPanel cp1 = null;
        int i = 0;
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp1 = ((Resizable) component).getComp();
                if (comp1 instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp1;

                    ResizableChartPanel.setLogRanges(cp, range.getLowerBound(), range.getUpperBound());

                    if (i == 0) {
                        cp1 = cp;
                    }
                    i++;


                }
            }
        }

        if (cp1 != null) {
            //update depthScrollbar

            Container parent1 = parent.getParent().getParent().getParent().getParent();
            Component[] parentComponents = parent1.getComponents();

            for (Component c : parentComponents) {
                if (c instanceof DepthScrollBar) {
                    DepthScrollBar depthScrollBar = (DepthScrollBar) c;
                    depthScrollBar.setChart(cp1.getChart());
                    break;
                }
            }
        }
    }

    /**
     * The popup items are reached by position: index 1 is hidden when panel removal is off and
     * index 3 when the smart renderer is off. For overlay tracks, index 2 and index 0 are hidden
     * only when their text is "Show Data" and "Chart Options", so a reordered menu leaves them
     * visible.
     */
    public CompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel, boolean overlay) {
        super(false, chart);

        setClassName("normal.log");

        MenuElement[] subElements = getPopupMenu().getSubElements();
        if (!enableRemovePanel) {
            subElements[1].getComponent().setVisible(false);


        }
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            this.getPopup().setDepthDataVisible(false);

        }

        panMask = 2;
        // The depth tooltip modifier is 2 on most systems and 8 when the OS name starts with "mac
        // os x".
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.startsWith("mac os x")) {
            panMask = 8;
        }

        // Needs the chart from `super`, because it sets the crosshair style on the chart's XYPlot.
        initToolTipDisplay();

        if (overlay) {
            Component component = subElements[2].getComponent();
            if (component instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) component;
                if (item.getText().equalsIgnoreCase("Show Data")) {
                    item.setVisible(false);
                }
            }

            Component component2 = subElements[0].getComponent();
            if (component2 instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) component2;
                if (item.getText().equalsIgnoreCase("Chart Options")) {
                    item.setVisible(false);
                }
            }
        }

        if (!enableSmartRenderer) {
            subElements[3].getComponent().setVisible(false);
        }

        setZoomFillPaint(_zoomColor);
        setMinimumDrawWidth(50);
        setMinimumDrawHeight(100);
        setMaximumDrawWidth(2000);
        setMaximumDrawHeight(2000);
        _addChartListner();
       
        // Registers this panel with the data filter manager before the unique ID is assigned.
        AbstractDataFilter_Manager.getInstance().initializeDataFilter(this);
        // initalize Uid
        uid = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());

        initalDnD();

        setUseOverridedEvent(false);

        // The property defaults to "false", so the newer overlay dialog is used only when it is
        // explicitly set to "true", ignoring case.
        String property = System.getProperty("overlay.new.impl", "false");
        if (property != null && property.equalsIgnoreCase("true")) {
            isNewOverlaymplementation = true;
        } else {
            isNewOverlaymplementation = false;
        }

    }

    /**
     * To implement the drag and drop. Override this method if required, such
     * that a specific type of TrackDropTarget is initalized.
     */
    protected void initalDnD() {
        setDropTarget(new ChartPanelDropTarget(this));
    }

    /**
     * Unlike the four-argument constructor, this one registers the panel with the shared
     * ToolTipManager, hides no overlay-only menu items, and takes `showLegend` from the global
     * display setting.
     */
    public CompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(false, chart);

        setClassName("normal.log");

        MenuElement[] subElements = getPopupMenu().getSubElements();
        if (!enableRemovePanel) {
            subElements[1].getComponent().setVisible(false);


        }
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            this.getPopup().setDepthDataVisible(false);

        }



        ToolTipManager sharedInstance = ToolTipManager.sharedInstance();
        // Registering the panel and giving it a non-null tooltip text makes the shared
        // ToolTipManager track mouse events on this component.
        sharedInstance.registerComponent(this);
        this.setToolTipText("shjdfghjsd");


        panMask = 2;
        initToolTipDisplay();
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.startsWith("mac os x")) {
            panMask = 8;
        }

        if (!enableSmartRenderer) {
            subElements[3].getComponent().setVisible(false);
        }

        setZoomFillPaint(_zoomColor);
        setMinimumDrawWidth(50);
        setMinimumDrawHeight(100);
        setMaximumDrawWidth(2000);
        setMaximumDrawHeight(2000);
        _addChartListner();
        AbstractDataFilter_Manager.getInstance().initializeDataFilter(this);
        // initalize Uid
        uid = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());

        initalDnD();

        setUseOverridedEvent(false);

        String property = System.getProperty("overlay.new.impl", "false");
        if (property != null && property.equalsIgnoreCase("true")) {
            isNewOverlaymplementation = true;
        } else {
            isNewOverlaymplementation = false;
        }

        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
        showLegend = displaySetting.isShowLegend();

        

    }

    /**
     * Lets the anonymous chart listener below reach this panel as a ChartPanel without qualifying
     * `this`.
     */
    private ChartPanel getThisChartPanel() {
        return this;
    }

    /**
     * Assigned on first use and then kept, so each panel always gets the same annotation window
     * instance from `ChartPanelAnnotationWindowV2.getInstance`.
     */
    private long getChartPanelID() {
        if (chartPanelID == 0) {
            chartPanelID = PrinonexUniqueIDGenerator.getUniqueID();
        }
        return chartPanelID;
    }

    /**
     * Clicks only matter in annotation mode, and each click updates `pointX` and `pointY`. A click
     * while the window is open closes it and creates a dynamic or normal annotation, depending on
     * the window's choice. A click while it is closed opens it at the screen position, but only
     * when both Java2D coordinates are above zero.
     */
    private void _addChartListner() {
        this.addChartMouseListener(new ChartMouseListener() {

            public void chartMouseClicked(ChartMouseEvent event) {
                if (CompareResultChartPanel.this.isAnnotationMode()) {
                    ChartPanelAnnotationWindowV2 window = ChartPanelAnnotationWindowV2.getInstance(getChartPanelID());
                    Point pt = event.getTrigger().getPoint();
                    Point2D p = getThisChartPanel().translateScreenToJava2D(pt);
                    pointY = p.getY();
                    pointX = p.getX();

                    if (window.isVisible()) {
                        window.setVisible(false);
                        if (window.isCreateDynamicAnnotation()) {
                            window.createDynamicAnnotations(getThisChartPanel(), wellUid, wellBore, mode, datum);
                        } else if (window.isCreateNormalAnnotation()) {
                            window.createNormalAnnotations(getThisChartPanel());
                        }

                    } else {
                        if (pointY > 0 && pointX > 0) {
                            window.setPointX(pointX);
                            window.setPointY(pointY);
                            window.setLocation(event.getTrigger().getXOnScreen(), event.getTrigger().getYOnScreen());
                            window.setVisible(true);
                        }
                    }

                }
            }

            public void chartMouseMoved(ChartMouseEvent event) {
            }
        });
    }

    @Override
    protected void fillLithologyActionPerform(boolean fill) {
        super.fillLithologyActionPerform(fill);

    }

    /**
     * Both overlay handlers hand the menu's check state straight to the matching overlay method.
     */
    protected void addOverlayLithlogyHandler(boolean overlay) {
        overlayLithlogy(overlay);
        
    }

    protected void addOverlayFormationHandler(boolean overlay) {
        overlayFormation(overlay);

    }

    /**
     * Handle the addOverlay menu from popup
     */
    protected void addOverlayHandler() {
        // No overlay dialog opens while a calculation is running; the user gets an information
        // message instead.
        if (PrinonexProgressPanel.getInstance().isCalculationRunning()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);

            return;

        }
        final JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        if (isNewOverlaymplementation) {

            LogListDialogForOverlay2 dialogForOverlay = LogListDialogForOverlay2.getInstance(this);
            dialogForOverlay.updateTree();
            // The dialog is a quarter of the main window's width and three quarters of its height.
            // For a 1600 by 1000 window that is 400 by 750.
            dialogForOverlay.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - (mainframe.getHeight() / 4));
            dialogForOverlay.setLocationRelativeTo(mainframe);
            dialogForOverlay.setVisible(true);
        } else {

            LogListDialogForOverlay dialogForOverlay = LogListDialogForOverlay.getInstance(this);
            dialogForOverlay.updateLogList();
            dialogForOverlay.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - (mainframe.getHeight() / 4));
            dialogForOverlay.setLocationRelativeTo(mainframe);
            dialogForOverlay.setVisible(true);
        }

    }

    /**
     * Handle the addNewTrack menu from popup
     */
    protected void addNewTrackHandler(String trackType) {
        // The new track gets this panel's well, wellbore, datum and stored depth range.
        Xkria_Log_Plot_Manager.getInstance().addNewTrackActionPerformed(this, wellUid, wellBore,
                datum, minRange1, maxRange1, trackType);
    }

    /**
     * True when the panel's great-grandparent is not a JViewport, meaning it is not laid out
     * inside the scrolled track area, or when any renderer at a dataset index is a
     * DynamicWellCasingRendererExt.
     */
    private boolean isWellDesignTrack(JMenuItem removeLogDataMenu) {
        ChartPanel chartPanel = CompareResultChartPanel.this;
        int datasetCount = chartPanel.getChart().getXYPlot().getDatasetCount();
        boolean isWellDesign = false;
        if (!(chartPanel.getParent().getParent().getParent() instanceof JViewport)) {
            isWellDesign = true;
        }
        for (int i = 0; i < datasetCount; i++) {
            if (chartPanel.getChart().getXYPlot().getRenderer(i) instanceof DynamicWellCasingRendererExt) {
                isWellDesign = true;
                break;
            }
        }
        return isWellDesign;
    }

    /**
     * Rebuilds the submenu with one item per non-null series key and shows it only when at least
     * one item was added. The loop stops at the first casing renderer, and design tracks always
     * end with the menu hidden. Dataset and series indexes are captured when the item is built, so
     * the item acts on the layout of that moment. Any exception clears nothing further and prints
     * a message.
     */
    private void updateRemoveLogDataMenu(JMenu removeLogDataMenu) {
        try {
            ChartPanel chartPanel = CompareResultChartPanel.this;
            int datasetCount = chartPanel.getChart().getXYPlot().getDatasetCount();
            removeLogDataMenu.removeAll();
            removeLogDataMenu.setVisible(false);
            boolean isWellDesign = false;
            if (!(chartPanel.getParent().getParent().getParent() instanceof JViewport)) {
                isWellDesign = true;
            }
            for (int i = 0; i < datasetCount; i++) {
                if (chartPanel.getChart().getXYPlot().getRenderer(i) instanceof DynamicWellCasingRendererExt) {
                    isWellDesign = true;
                    break;
                }
                final XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset(i);

                if (dataset == null) {
                    continue;
                }

                int seriesCount = dataset.getSeriesCount();

                for (int j = 0; j < seriesCount; j++) {
                    final Comparable seriesKey = dataset.getSeriesKey(j);
                    final int domainAxisIndex = i;
                    final int seriesIndex = j;
                    if (seriesKey == null) {
                        continue;
                    }
                    JMenuItem menuItem = new JMenuItem(seriesKey.toString().trim());
                    menuItem.addActionListener(new ActionListener() {

                        // Removing the last series of a collection also clears that dataset slot.
                        // The domain axis with the same index is relabelled "Unknown", and stacked
                        // axes of the same type are rearranged. Time-period collections only get
                        // the removal and the slot clearing.
                        public void actionPerformed(ActionEvent e) {
                            if (dataset instanceof XYSeriesCollection) {
                                XYSeriesCollection seriesCollection = (XYSeriesCollection) dataset;
                                int seriesCountBefore = seriesCollection.getSeriesCount();
                                String logid = null;
                                if (seriesCollection.getSeries(seriesIndex) instanceof DataSeries) {
                                    logid = ((DataSeries) seriesCollection.getSeries(seriesIndex)).getLogID();
                                    if (logid != null) {
                                        getInputIDs().remove(logid);
                                    }
                                }
                                seriesCollection.removeSeries(seriesIndex);
                                if (seriesCountBefore == 1) {
                                    getChart().getXYPlot().setDataset(domainAxisIndex, null);

                                }
                                try {
                                    getChart().getXYPlot().getDomainAxis(domainAxisIndex).setLabel("Unknown");
                                } catch (Exception exception) {
                                }
                                Xkria_Log_Plot_Manager.getInstance().handledStackedAxisForSameType(chartPanel, false);
                            } else if (dataset instanceof TimePeriodValuesCollection) {
                                TimePeriodValuesCollection collection = (TimePeriodValuesCollection) dataset;
                                int seriesCountBefore = collection.getSeriesCount();
                                collection.removeSeries(seriesIndex);
                                if (seriesCountBefore == 1) {
                                    getChart().getXYPlot().setDataset(domainAxisIndex, null);
                                }
                            }
                        }
                    });

                    removeLogDataMenu.add(menuItem);
                    removeLogDataMenu.setVisible(true);
                }
            }
            if (isWellDesign) {
                removeLogDataMenu.setVisible(false);
            }
        } catch (Exception e) {
            System.out.println("Dataset is null");
        }
    }

    /**
     * The tooltip sits inside a borderless lightweight popup menu with a basic UI, so it is drawn
     * as a plain tip box. The green 2-pixel range crosshair is switched on with a NaN value, so
     * nothing is drawn until a value is set.
     */
    private void initToolTipDisplay() {

        jToolTip = new JToolTip();
        toolTipBuffer = new StringBuffer();
        tooltipPopupMenu = new JPopupMenu();
        tooltipPopupMenu.setBorderPainted(false);
        tooltipPopupMenu.setLightWeightPopupEnabled(true);


        PopupMenuUI menuUI = new BasicPopupMenuUI();
        tooltipPopupMenu.setUI(menuUI);


        tooltipPopupMenu.add(jToolTip);

        XYPlot xyPlot = getChart().getXYPlot();
        xyPlot.setRangeCrosshairPaint(Color.GREEN);
        xyPlot.setRangeCrosshairStroke(new BasicStroke(2f));
        xyPlot.setRangeCrosshairVisible(true);
        xyPlot.setRangeCrosshairValue(Double.NaN, false);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving the panel hides the floating tooltip and the crosshair before the normal exit
        // handling runs.
        if (tooltipPopupMenu.isVisible()) {
            tooltipPopupMenu.setVisible(false);
        }
        _hideCrossHair();
        super.mouseExited(e);
    }

    /**
     * Turns the crosshair off and resets its value to NaN. The reset notifies the plot, which
     * redraws without the line, and both steps are skipped when already in that state.
     */
    private void _hideCrossHair() {
        XYPlot xyPlot = getChart().getXYPlot();
        if (xyPlot.isRangeCrosshairVisible()) {
            xyPlot.setRangeCrosshairVisible(false);
        }
        if (!Double.isNaN(xyPlot.getRangeCrosshairValue())) {
            xyPlot.setRangeCrosshairValue(Double.NaN, true);
        }

    }

    /**
     * While the pan-mask modifier is held, the crosshair is shown and the tooltip popup follows
     * the mouse. In that case `super` is not called, so registered motion listeners get neither
     * moves nor drags. Without the modifier the popup and crosshair are hidden and normal motion
     * handling resumes.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent e) {

        int mods = e.getModifiers();
        if ((mods & panMask) == panMask) {
            XYPlot xyPlot = getChart().getXYPlot();
            if (!xyPlot.isRangeCrosshairVisible()) {
                xyPlot.setRangeCrosshairVisible(true);
            }
            jToolTip.setTipText(XKria_Plot_Manager.getInstance().getToolTip(e, toolTipBuffer, this, isTvdMode(), wellBore));
            int width = tooltipPopupMenu.getWidth();
            // When the popup's right edge would pass the main window's width, it is shown to the
            // left of the cursor. With a popup width of 150, screen x of 1800 and a window width
            // of 1920, 1950 exceeds 1920, so it opens at the cursor x minus 150.
            int x = e.getXOnScreen() + width;
            int width1 = WindowManager.getDefault().getMainWindow().getWidth();
            if (width1 < x) {
                tooltipPopupMenu.show(this, e.getX() - width, e.getY());
            } else {
                tooltipPopupMenu.show(this, e.getX() + 10, e.getY());
            }

        } else {
            if (tooltipPopupMenu.isVisible()) {
                tooltipPopupMenu.setVisible(false);
            }
            _hideCrossHair();
            super.processMouseMotionEvent(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            JMenuItem removeLogDataMenu = super.getRemoveLogDataMenu();
            // The remove-log menu is shown only for non-design tracks, and only when the overlay
            // menu is visible.
            if (getPopup().isOverlayMenuVisible()) {
                boolean isWellDesign = isWellDesignTrack(removeLogDataMenu);
                if (!isWellDesign) {
                    removeLogDataMenu.setVisible(true);
                } else {
                    removeLogDataMenu.setVisible(false);
                }
            }

            int rendererCount = getChart().getXYPlot().getRendererCount();
            // The renderer loop stops at the first DynamicUnitRendererInterface. Any null renderer
            // slots before it are handled by the else branch, and other non-null renderers are
            // passed over.
            for (int i = 0; i < rendererCount; i++) {
                XYItemRenderer renderer = getChart().getXYPlot().getRenderer(i);
                if (renderer != null) {
                    if (renderer instanceof DynamicUnitRendererInterface) {

                        DynamicUnitRendererInterface gapRenderer = (DynamicUnitRendererInterface) renderer;
                        int defaultMode = GenericChartDisplaySetting.getInstance().getRenderingMode();
                        // The renderer is forced to the global rendering mode, so the MD and TVD
                        // check marks always match the default setting.
                        updateRendererModeIfDifferent(gapRenderer, defaultMode);
                        if (gapRenderer.getRendererMode() == WellAttributes.MD_MODE) {
                            getMdMenuItem().setSelected(true);
                        } else {
                            getTvdMenuItem().setSelected(true);
                        }

                        // Datum codes: 0 = RT, 1 = MSL, 2 = GL, 3 = SS
                        String wellLocation = gapRenderer.getWellLocation();
                        // Datums that do not apply to the well's location are reset to 0 through
                        // the normal datum action, which also saves and spreads the change.
                        // Offshore wells reset datum 2; onshore wells reset datums 1 and 3.
                        if (wellLocation.equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                            setDepthDatumMenuForOffShore();
                            if (gapRenderer.getDatum() == 2) {
                                gapRenderer.setDatum(0);
                                handledDepthDataMenuAction(0);
                            }
                        } else {
                            setDepthDatumMenuForOnShore();
                            if (gapRenderer.getDatum() == 1) {
                                gapRenderer.setDatum(0);
                                handledDepthDataMenuAction(0);

                            } else if (gapRenderer.getDatum() == 3) {
                                gapRenderer.setDatum(0);
                                handledDepthDataMenuAction(0);

                            }
                        }

                        // Read again after the possible reset, so the selected datum item matches
                        // the renderer.
                        int datum = gapRenderer.getDatum();
                        if (datum == 0) {
                            getPopup().getRtMenuItem().setSelected(true);
                        }
                        if (datum == 1) {
                            getPopup().getMslMenuItem().setSelected(true);
                        }
                        if (datum == 2) {
                            getPopup().getGlMenuItem().setSelected(true);
                        }
                        if (datum == 3) {
                            getPopup().getSsMenuItem().setSelected(true);
                        }

                        break;
                    }


                } else {


                    // Runs for each empty renderer slot met before the first dynamic renderer. The
                    // datum comes from the active project's active wellbore, not from this panel's
                    // wellBore.
                    GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                    String Welluid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell().getUid();
                    String Wellboreuid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWellbore(Welluid);
                    Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(Wellboreuid);
                    int renderingMode = instance.getRenderingMode();
                    if (renderingMode == WellAttributes.MD_MODE) {
                        getMdMenuItem().setSelected(true);
                    } else {
                        getTvdMenuItem().setSelected(true);
                    }

                    if (wellBoreDatum.intValue() == 0) {
                        getPopup().getRtMenuItem().setSelected(true);
                    }
                    if (wellBoreDatum.intValue() == 1) {
                        getPopup().getMslMenuItem().setSelected(true);
                    }
                    if (wellBoreDatum.intValue() == 2) {
                        getPopup().getGlMenuItem().setSelected(true);
                    }

                    if (wellBoreDatum.intValue() == 3) {
                        getPopup().getSsMenuItem().setSelected(true);
                    }



                }


            }

            JPopupMenu createPopupMenu = this.getPopupMenu();
            if (createPopupMenu instanceof PrinonexChartPanelPopupMenu) {
                PrinonexChartPanelPopupMenu popUp = (PrinonexChartPanelPopupMenu) createPopupMenu;

                // Stays "m" when there is no active project. Any other unit string, compared
                // without case, sets the popup to feet.
                String depthUnit = "m";

                if (PetraBytes_Manager.getInstance() != null && PetraBytes_Manager.getInstance().getActiveProject() != null) {
                    depthUnit = getDepthUnit();
                }
                if (depthUnit.equalsIgnoreCase("m")) {
                    popUp.setDepthUnitFeet(false);
                } else {
                    popUp.setDepthUnitFeet(true);

                }

                // The check state of the depth-axis and gridline items comes from the plot each
                // time, so changes made elsewhere are shown.
                popUp.setShowHideDepthAxisAsSelected(this.getChart().getXYPlot().getRangeAxis().isVisible());
                popUp.setHorizontalGridLineVisibleSelected(this.getChart().getXYPlot().isRangeGridlinesVisible());
                popUp.setVerticalGridLineVisibleSelected(this.getChart().getXYPlot().isDomainGridlinesVisible());


            }

        }

        Point pt = e.getPoint();
        Point2D p = this.translateScreenToJava2D(pt);
        pointY = p.getY();
        pointX = p.getX();
        super.mouseReleased(e);

        final Container parent = this.getParent();
        // Popup triggers are excluded so opening the menu does not push a range to the other
        // tracks.
        if (!e.isPopupTrigger() && this.isRangeZoomable()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    if (parent instanceof Resizable) {
                        JComponent comp = ((Resizable) parent).getComp();
                        if (!(comp instanceof ChartPanel)) {
                            return;
                        }
                        Range range = ((ChartPanel) comp).getChart().getXYPlot().getRangeAxis().getRange();
                        Component[] components = _getTotalComponents(parent);
                        if (components != null) {
                            _updateRange(components, range);
                        }
                    }
                }
            });
        }

        _hideCrossHair();

    }

    /**
     * Offshore wells get the MSL, RT and SS datum items and hide GL. `setDepthDatumMenuForOnShore`
     * shows only RT and GL.
     */
    protected void setDepthDatumMenuForOffShore() {
        this.getPopup().setMslMenuVisible(true);
        this.getPopup().setRTMenuVisible(true);
        this.getPopup().setSSMenuVisible(true);
        this.getPopup().setGLMenuVisible(false);
    }

    protected void setDepthDatumMenuForOnShore() {
        this.getPopup().setMslMenuVisible(false);
        this.getPopup().setRTMenuVisible(true);
        this.getPopup().setSSMenuVisible(false);
        this.getPopup().setGLMenuVisible(true);
    }

    /**
     * The setter is called only when the mode differs, so an already matching renderer is not
     * touched.
     */
    protected void updateRendererModeIfDifferent(DynamicUnitRendererInterface gapRenderer, int defaultMode) {
        if (gapRenderer.getRendererMode() != defaultMode) {
            gapRenderer.setRendererMode(defaultMode);
        }
    }

    /**
     * On a range-zoomable panel, the range is read from the chart of this panel's Resizable
     * wrapper when the deferred task runs, and is then applied to every neighbouring track.
     */
    public void updateRange(Range range) {
        final Container parent = this.getParent();

        if (this.isRangeZoomable()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    if (parent instanceof Resizable) {
                        JComponent comp = ((Resizable) parent).getComp();
                        if (!(comp instanceof ChartPanel)) {
                            return;
                        }
                        ValueAxis rangeAxis = ((ChartPanel) comp).getChart().getXYPlot().getRangeAxis();
                        if (rangeAxis == null) {
                            return;
                        }
                        Range range = rangeAxis.getRange();
                        Component[] components = _getTotalComponents(parent);
                        if (components != null) {
                            _updateRange(components, range);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each range axis must be a NumberAxis or the cast throws. Setting the range and then
     * notification on redraws every sibling with the same depth window.
     */
    private void _updateRange(Component[] components, Range range) {
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp1 = ((Resizable) component).getComp();
                if (comp1 instanceof ChartPanel) {
                    NumberAxis axis = (NumberAxis) (((ChartPanel) comp1).getChart().getXYPlot().getRangeAxis());
                    if (axis != null) {

                        axis.setRange(range);
                        ((ChartPanel) comp1).getChart().setNotify(true);

                    }

                }

            }
        }
    }

    /**
     * The mode and datum getters box the int fields.
     */
    public Integer getMode() {
        return mode;
    }

    public Integer getDatum() {
        return datum;
    }

    /**
     * Update Depth axis label according to current mode
     */
    public void updateDepthLabel() {

        String depthunit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        String modeString = "TVD";
        String datumString = XKria_PlotUtilities.getDatumLabel(datum);

        if (mode == WellAttributes.MD_MODE) {

            modeString = "Measured Depth";
        }

        ValueAxis rangeAxis = getChart().getXYPlot().getRangeAxis();
        if (rangeAxis != null) {
            rangeAxis.setLabel(modeString + "_" + datumString + "(" + depthunit + ")");
        }



    }

    /**
     * Reads the well name from the active project's HDF file.
     *
     * @return the well name, or an empty string if it cannot be read
     */
    public String getWellName() {
        // Looks up this panel's `wellUid` in the active project, not the active well.
        String wellName = "";
        try {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(activeProject.getProject_Properties().getProjectName(), wellUid);
        } catch (Exception e) {
        }
        return wellName;
    }

    public String getWellBoreName() {
        // Uses this panel's `wellUid` and `wellBore`; any failure, such as no active project,
        // leaves the empty string.
        String wellboreName = "";

        try {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            wellboreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(), wellUid, hdfFilePath, wellBore);
        } catch (Exception e) {
        }
        return wellboreName;
    }

    public HashMap<String, Boolean> getGradientStatusMap() {
        return gradientStatusMap;
    }

    public void setGradientStatusMap(HashMap<String, Boolean> gradientStatusMap) {
        this.gradientStatusMap = gradientStatusMap;
    }

    /**
     * Removes every annotation that is not a FormationTextAnnotation. Unless `type` is
     * "wellDesign" or null, it then clears all annotations, formation labels included. When
     * selected, the domain axes are turned into annotations at the last click point; otherwise the
     * axes are shown again, but not while lithology is overlayed.
     */
    public void convertDomainAxisAction(boolean isSelected) {
        List list = getChart().getXYPlot().getAnnotations();
        for (int i = list.size() - 1; i >= 0; i--) {
            Object annotation = list.get(i);
            if (!(annotation instanceof FormationTextAnnotation)) {
                getChart().getXYPlot().removeAnnotation((org.jfree.chart.annotations.XYAnnotation) annotation);
            }

        }
        if (type != null && !type.equalsIgnoreCase("wellDesign")) {
            getChart().getXYPlot().clearAnnotations();
        }



        showLegend = isSelected;
        if (isSelected) {
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, wellUid, wellBore, mode, datum, pointX, pointY);


        } else if (!lithlogyOverlayed) {

            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);

        }

        getChart().fireChartChanged();


    }

    public void editLegendsHandler() {
        Xkria_Log_Plot_Manager.getInstance().showEditLegendsDialog(this, wellUid, wellBore, mode, datum);

    }

    public void editAnnotationHandler() {
        Xkria_Log_Plot_Manager.getInstance().showEditAnnotationDialog(CompareResultChartPanel.this, wellUid, wellBore, mode, datum);

    }

    public void updateOverlaySeries() {
        Xkria_Log_Plot_Manager.getInstance().updateOverlaySeries(CompareResultChartPanel.this);
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return this.dataFlowEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator encapsulator) {
        this.dataFlowEncapsulator = encapsulator;
    }

    public ChartPanel getChartPanel() {
        return this;
    }

    public boolean isAnnotationsVisible() {
        return formationAnnotationVisible;
    }

    /**
     * The flag is always stored, but it reaches the renderer only while the formation overlay is
     * on. Otherwise it is applied the next time `overlayFormation` adds it.
     */
    public void setAnnotationVisible(boolean visible) {
        formationAnnotationVisible = visible;
        if (referenceFormationLineRenderer != null) {
            if (formationOverlayed) {
                referenceFormationLineRenderer.setShowAnnotations(formationAnnotationVisible);
            }
        }
        getChart().fireChartChanged();
    }

    /**
     * Fill applies to both overlays at once: the formation bands and the lithology fill.
     */
    public void setFillFormations(boolean fill) {
        fillFormations = fill;
        if (referenceFormationLineRenderer != null) {
            referenceFormationLineRenderer.setFillFormation(fillFormations);
        }

        if (gammaLithlogyRender != null) {
            gammaLithlogyRender.setLithologyFill(fillFormations);
        }

        getChart().fireChartChanged();
    }

    public boolean isFillFormation() {
        return fillFormations;
    }

    public void setFormationLineVisible(boolean visible) {
        formationLineVisible = visible;
    }

    public boolean isFormationLineVisible() {

        return formationLineVisible;
    }

    /**
     * Adding reuses the renderer created on the first call and places it with a new dataset after
     * the last non-null renderer. If no reference formation series is cached, nothing is added,
     * but `formationOverlayed` still becomes true. Removing clears every slot holding the renderer
     * and hides its annotations. Each renderer's well-design flag follows the other overlay's
     * state.
     */
    public void overlayFormation(boolean overlay) {
        if (overlay) {
            int rendererCount;
            if (referenceFormationLineRenderer == null) {
                referenceFormationLineRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceFormationLineRenderer(wellUid, wellBore);
                referenceFormationLineRenderer.setIsOnWellDesign(true);
            }

            referenceFormationLineRenderer.setXYPlot(getChart().getXYPlot());


            referenceFormationLineRenderer.setFillFormation(fillFormations);
            referenceFormationLineRenderer.setShowAnnotations(formationAnnotationVisible);

            ReferenceYIntervalSeries referenceFormationSeries = PBFormationDataCacheRegistry.getInstance().getReferenceFormationSeries(wellUid, wellBore);
            if (referenceFormationSeries != null) {
                XYPlot xyPlot = getChart().getXYPlot();
                rendererCount = xyPlot.getRendererCount();
                YIntervalSeriesCollection collection = new YIntervalSeriesCollection();
                collection.addSeries(referenceFormationSeries);
                // Use the slot right after the last non-null renderer
                for (; rendererCount > 0; rendererCount--) {
                    if (xyPlot.getRenderer(rendererCount - 1) != null) {
                        break;
                    }
                }

                if (lithlogyOverlayed) {
                    referenceFormationLineRenderer.setIsOnWellDesign(true);
                } else {
                    referenceFormationLineRenderer.setIsOnWellDesign(false);
                }

                if (gammaLithlogyRender != null) {
                    if (lithlogyOverlayed) {
                        gammaLithlogyRender.setIsOnWellDesign(true);
                    } else {
                        gammaLithlogyRender.setIsOnWellDesign(false);
                    }

                }

                // With renderer slots [A, B, null, null], the count starts at 4 and stops at 2
                // because slot 1 holds B, so the formation pair goes into slot 2. With no non-null
                // renderer it goes into slot 0.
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
                if (gammaLithlogyRender != null) {
                    if (lithlogyOverlayed) {
                        gammaLithlogyRender.setIsOnWellDesign(false);
                    } else {
                        gammaLithlogyRender.setIsOnWellDesign(true);
                    }

                }

            }
        }
        formationOverlayed = overlay;
        setShowLegend(isShowLegend());

    }

    /**
     * Works like `overlayFormation`, but the data is the wellbore's lithology series, and the
     * renderer gets the wellbore rock types cached under the active project's name. A missing
     * lithology series adds nothing, but `lithlogyOverlayed` still takes the requested value.
     */
    public void overlayLithlogy(boolean overlay) {
        if (overlay) {
            int rendererCount;
            if (gammaLithlogyRender == null) {
                gammaLithlogyRender = Dynamic_Unit_Renderer_Provider.getInstance().getLithologyRenderer2(wellUid, wellBore);
                gammaLithlogyRender.setIsOnWellDesign(true);
            }

            gammaLithlogyRender.setLithologyFill(fillFormations);
            String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();

            RockDataEncapsulator wellboreRockTypesFromCache = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(projectName, getWellUid(), getWellBore());
            gammaLithlogyRender.setRockTyesEncapsulator(wellboreRockTypesFromCache);

            PB_LithologyHandler pbLithologyHandler = PB_LithologyHandler.getInstance(wellUid, wellBore);
            DataSeries lithologySeries = pbLithologyHandler.getLithologySeries(projectName, wellUid, wellBore);

            if (lithologySeries != null) {
                XYPlot xyPlot = getChart().getXYPlot();
                rendererCount = xyPlot.getRendererCount();
                XYSeriesCollection collection = new XYSeriesCollection();
                collection.addSeries(lithologySeries);
                // Use the slot right after the last non-null renderer
                for (; rendererCount > 0; rendererCount--) {
                    if (xyPlot.getRenderer(rendererCount - 1) != null) {
                        break;
                    }
                }

                if (formationOverlayed) {
                    gammaLithlogyRender.setIsOnWellDesign(true);
                } else {
                    gammaLithlogyRender.setIsOnWellDesign(false);
                }

                if (referenceFormationLineRenderer != null) {
                    if (formationOverlayed) {
                        referenceFormationLineRenderer.setIsOnWellDesign(true);
                    } else {
                        referenceFormationLineRenderer.setIsOnWellDesign(false);
                    }

                }

                // Uses the same free-slot search as the formation overlay, so whichever overlay is
                // added second lands in the slot after the first.
                xyPlot.setDataset(rendererCount, collection);
                xyPlot.setRenderer(rendererCount, gammaLithlogyRender);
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

                if (referenceFormationLineRenderer != null) {
                    if (formationOverlayed) {
                        referenceFormationLineRenderer.setIsOnWellDesign(false);
                    } else {
                        referenceFormationLineRenderer.setIsOnWellDesign(true);
                    }

                }
            }
        }
        lithlogyOverlayed = overlay;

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
        this.paintCount = paintCount;
    }

    public String getComponentType() {
        return type;
    }

    public int getPaintCount() {
        return paintCount;
    }

    @Override
    public void paint(Graphics g) {
        // The count rises only after the superclass paint returns.
        super.paint(g);
        paintCount++;
    }

    /**
     * Without a well path for this panel's wellbore, the input depth is returned as it is, with no
     * unit conversion. `getMD` falls back in the same way.
     */
    public double getTVD(double md, String mdUnitSymbol, String tvdUnitSymbol) {

        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellBore);
        double tvd = md;
        if (wellPathEncapsulator != null) {
            tvd = wellPathEncapsulator.getTVD(md, mdUnitSymbol, tvdUnitSymbol);
        }
        return tvd;

    }

    public double getMD(double tvd, String tvdUnitSymbol, String mdUnitSymbol) {
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellBore);
        double md = tvd;
        if (wellPathEncapsulator != null) {
            md = wellPathEncapsulator.getMD(tvd, tvdUnitSymbol, mdUnitSymbol);
        }
        return md;
    }

    /**
     * Requires an active project. A null project MD unit is reported as "m".
     */
    public String getDepthUnit() {
        String depthUnit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
        if (depthUnit == null) {
            depthUnit = "m";
        }
        return depthUnit;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (g == null) {
            return;
        }

        // The global render flag is forced on while this panel paints and then restored to its old
        // value. Null-pointer and illegal-argument exceptions from the chart painting are ignored,
        // so that one frame is skipped instead of failing.
        boolean renderChart = GenericChartDisplaySetting.getInstance().isRenderChartPanelData();
        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
        try {
            super.paintComponent(g);
        } catch (NullPointerException e) {
        } catch (IllegalArgumentException e) {
        }
        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(renderChart);
    }

    public static void main(String[] argv) {
    }

    /**
     * Uses the active well and its active wellbore, not this panel's IDs. `wellCompletion` is
     * stored even when the method returns early for a missing project, well or completion
     * settings.
     */
    public void initWellCompletionsLabels(boolean isSelected) {
        this.wellCompletion = isSelected;

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return;

        }
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String pname = activeProject.getProject_Properties().getProjectName();
        String uid = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(uid);
        String wellCompletionXmlString = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellCompletionSetting(pname, uid, wellboreID);
        WellCompletionEncapsulator wellCompletionEncapsulator = (WellCompletionEncapsulator) WellCompletion_XML_IO.getWellCompletionEncapsulator(wellCompletionXmlString);

        if (wellCompletionEncapsulator == null) {
            return;

        }
        ArrayList<WellCompletionDescriptor> wellCompletionList = wellCompletionEncapsulator.getWellCompletionList();
        int size = wellCompletionList.size();
        JFreeChart chart = this.getChart();
        XYPlot plot = chart.getXYPlot();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");

        for (int i = 0; i < size; i++) {
            WellCompletionDescriptor wd = wellCompletionList.get(i);
            if (wd.getDepth() == null) {
                continue;
            }

            // Each depth is parsed as metres and converted to the current MD unit; a non-numeric
            // depth makes `parseDouble` throw.
            double depth_Meters = Double.parseDouble(wd.getDepth());
            double depthValue = utility.getConvertedValue(unitCategoryForName.getUom(), depth_Meters, "m", unitCategoryForName.getUnitString());
            String wellCompletionAbbreviation = wd.getAbbreviation();
            ValueAxis rangeAxis = plot.getDomainAxis();
            Range range = rangeAxis.getRange();
            // Labels sit at half of the domain range's centre value. For a range of 0 to 100 the
            // centre is 50, so x is 25.
            double xloc = range.getCentralValue() / 2;
            XYTextAnnotation ann = new XYTextAnnotation(wellCompletionAbbreviation, xloc, depthValue);
            // When selected, a new label is added for each completion. Otherwise the matching
            // label is removed, and the chart is redrawn after each descriptor.
            if (isSelected) {
                plot.addAnnotation(ann, true);
            } else {
                // Earlier labels are matched by text and depth, so a label placed at another x
                // after the domain range changed is removed as well.
                plot.removeAnnotation(ann, true);
                List oldAnnotations = new ArrayList(plot.getAnnotations());
                for (Object o : oldAnnotations) {
                    // The exact class check leaves subclasses such as the dynamic and formation
                    // annotations in place, so only plain completion labels are removed.
                    if (o != null && o.getClass() == XYTextAnnotation.class) {
                        XYTextAnnotation old = (XYTextAnnotation) o;
                        if (old.getY() == depthValue && old.getText() != null && old.getText().equals(wellCompletionAbbreviation)) {
                            plot.removeAnnotation(old, true);
                        }
                    }
                }
            }

            getChart().fireChartChanged();
        }

    }
}
