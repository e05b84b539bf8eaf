/*
 * Shows one wellbore's log tracks side by side. Scrollable tracks sit in a flow-laid row inside a
 * scroll pane. Fixed tracks and the well-design plot sit in a WellDesignPanel used as the row
 * header. Every add method prepares a chart panel (display defaults, domain range, rendering mode,
 * datum, depth range), wraps it in a Resizable and adds it to one of the two rows. Container
 * listeners on both rows then queue _updateLogDisplayUI, which pads charts with invisible "Dummy"
 * axes and subtitles so tracks line up, resizes heights and reapplies the shared depth range. The
 * depth range is the deepest extent over all tracks, mapped from MD to TVD through the wellbore's
 * path in TVD mode. The flags movingPanels, isApplyingSetting and resetDepthRange keep those
 * listeners from firing during reordering, bursts of changes and explicit range changes.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.common.utils.PrinonexDraggingUtil;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot.PerforationsRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.plot2.components.resizable.ResizableBorder;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.LogValueChangedEvent;
import com.prinonex.ui.util.LogValueChangedListener;
import com.prinonex.ui.util.LogValueChangedUtils;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.plots.actions.AddCoreArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewArea_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;
import com.prinonex.xkria.energy.plots.renderer.DynamicWellCasingRendererExt;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;
import com.prinonex.xkria.energy.plots.renderer.TectonicRegimeAreaRenderer;
import com.prinonex.xkria.energy.plots.util.DepthStretchingFormationRendererInterface;
import com.prinonex.xkria.energy.plots.util.XKria_ChartPanelUtility;
import com.prinonex.xkria.generic.common.popups.WellMasterPanelPopupMenu;
import com.prinonex.xkria.views.XKria_ChartPanel_ColorSettings;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.Range;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

public class Xkria_Log_Master_Panel extends JPanel implements IXkria_Log_Master_Panel, LogValueChangedListener {

    /**
     * Location key for the fixed row: when a panel's saved location or the type argument equals
     * it, the track goes into headerPanel; any other value sends it to chartCollectionPanel.
     */
    private final static String FIXED_PANEL = "fixedPanel";
    /**
     * Default location passed by the four-argument addLogsWithIDOverlay, so those tracks land in
     * the scrollable row.
     */
    private final static String SCROLLABLE_PANEL = "scrollablePanel";
    /**
     * Palette for tracks with no unit-category color. getChartPanelForSeries resets an index of 9
     * or more to 0, while the overlay path indexes it with colorIndex directly, which can reach 9,
     * so the overlay path reads entries 0 through 9.
     */
    private final Color[] colors = Xkria_Log_Plot_Manager.getInstance().getColors();
    /**
     * Cyan at alpha 80 of 255, so the zoom rectangle that every prepared chart panel draws while
     * dragging is translucent over the curves.
     */
    private final Color _zoomColor = new Color(
            Color.cyan.getRed(),
            Color.cyan.getGreen(),
            Color.cyan.getBlue(), 80);
    /**
     * Static, so all master panels share one color cycle; each added track moves it 0, 1, ... 9
     * and then back to 0.
     */
    private static int colorIndex = 0;
    /**
     * Guard for the deferred refreshes. A container listener queues _updateLogDisplayUI only while
     * this is false and sets it true until the queued task runs, so a burst of adds or removes
     * triggers a single refresh.
     */
    public boolean isApplyingSetting = false;
    private DepthScrollBar depthScrollBar = null;
    private boolean isWellDesignDisplayed = true;
    protected WellDesignPanel headerPanel;
    private final JLabel lbl;
    /**
     * Static, so turning dragging on or off in one panel changes the flag for every panel. Only
     * the panel whose setter ran re-registers its mover listeners at once.
     */
    public static boolean enableDrag = false;
    private String wellID;
    private String wellboreID;
    /**
     * True while tracks are re-inserted to reorder them or while clear() removes them. The
     * scrollable row's container listener skips its refresh then; the header row's listener does
     * not check it.
     */
    private boolean movingPanels = false;
    private boolean notify = true;
    /**
     * Passed to the queued refresh as its updateRanges argument. The scrollable row's add listener
     * sets it false before reading it, and the indexed add override sets it back to true
     * afterwards. After a plain add(Component) it stays false until an indexed add or
     * setResetRanges(true).
     */
    private boolean resetDepthRange = true;
    /**
     * Filter applied to tracks added by addLogs. It is null until set or until clear() installs
     * the manager's default; addLogs falls back to that default while it is null.
     */
    private DataFilterEncapsulator dataFilterEncapsulator;
    /**
     * Last depth range pushed to the tracks. When it is non-null, a refresh reapplies it instead
     * of recomputing the extent. updateDepthRange stores its input range here, before the TVD
     * mapping.
     */
    private Range lastRange;

    /**
     * Both menu items stay null when the generic popup menu is used, which is why the visibility
     * setters check for null.
     */
    private JMenuItem _AddNewTrackMenu;
    private JMenuItem _AddNewAreaMenu;

    /**
     * Only set when the product registry matches the product named in _createPopupMenu; otherwise
     * null.
     */
    private WellMasterPanelPopupMenu genericPopupMenu;

    /**
     * Leaves wellID and wellboreID unset; getMasterPanel sets them afterwards and then initialises
     * the well plot. lbl is assigned after initComponents, which does not read it.
     */
    @Deprecated
    public Xkria_Log_Master_Panel(boolean showWellDesign) {
        this.isWellDesignDisplayed = showWellDesign;
        initComponents();
        lbl = new JLabel();

        // At construction the panel has not been laid out and reports height 0, so 900 is used.
        // The spacer's preferred height sets the height of the flow row, replacing the 600 set in
        // initComponents.
        int height = chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        jPanel1.setPreferredSize(new Dimension(1, height));

        // Must run before the next lines and before _addComponentListener, which read headerPanel;
        // the header's container listener is attached only if headerPanel exists.
        initWellDesignPanel(showWellDesign);

        this.depthScrollBar = headerPanel.getDepthScrollBar();
        // As row header, the well-design column moves vertically with the viewport but stays put
        // while the tracks scroll horizontally.
        depthScrollPane.setRowHeaderView(headerPanel);
        // Each arrow click on the horizontal bar moves the track row by 25 pixels.
        depthScrollPane.getHorizontalScrollBar().setUnitIncrement(25);
        _addComponentListener();

        _createPopupMenu();
    }

    /**
     * Overridable hook that runs during construction. An override therefore runs before its own
     * subclass's field initialisers, and sees those fields at their default values.
     */
    protected void initWellDesignPanel(boolean showWellDesign) {
        headerPanel = new WellDesignPanel(this, showWellDesign);
    }

    /**
     * One product gets the generic popup menu with this panel as its owner. Every other product
     * gets a plain menu with only "Add New Track", which leaves _AddNewAreaMenu and
     * genericPopupMenu null.
     */
    protected void _createPopupMenu() {
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            genericPopupMenu = new WellMasterPanelPopupMenu(this);
            chartCollectionPanel.setComponentPopupMenu(genericPopupMenu);
        } else {
            JPopupMenu menuPopup = new JPopupMenu();
            _initAddNewTrackPopUp(menuPopup);
            chartCollectionPanel.setComponentPopupMenu(menuPopup);
        }
    }

    /**
     * The IDs are handed to the header before its well renderer, caliper and well plot are set up,
     * so those steps see the right wellbore. The depth scroll bar is read only after initWellPlot.
     */
    public Xkria_Log_Master_Panel(String wellID, String wellboreID, boolean showWellDesign) {
        this.lbl = new JLabel();
        initComponents();

        int height = chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        jPanel1.setPreferredSize(new Dimension(1, height));

        initWellDesignPanel(showWellDesign);
        isWellDesignDisplayed = showWellDesign;
        this.wellID = wellID;
        headerPanel.setWellID(wellID);
        this.wellboreID = wellboreID;
        headerPanel.setWellboreID(wellboreID);
        headerPanel.updateWellRenderer();
        headerPanel.updateCaliperOnWellDesign();
        headerPanel.initWellPlot();
        this.depthScrollBar = headerPanel.getDepthScrollBar();
        depthScrollPane.setRowHeaderView(headerPanel);
        depthScrollPane.getHorizontalScrollBar().setUnitIncrement(25);

        _addComponentListener();
        _createPopupMenu();

    }

    /**
     * The menu entry opens the core-area action with the depth range from 0 down to the current
     * maximum depth.
     */
    private void _initAddCoreAreaPopUp(JPopupMenu menuPopup) {
        _AddNewAreaMenu = new JMenuItem("Add Core Area");
        _AddNewAreaMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _addNewCoreAreaHandler("Scrollable Track");
            }
        });
        menuPopup.add(_AddNewAreaMenu);
    }

    /**
     * Shares the _AddNewAreaMenu field with the core-area entry, so whichever of the two was built
     * last is the one whose visibility setAddNewAreaMenuVisible controls.
     */
    private void _initAddNewAreaPopUp(JPopupMenu menuPopup) {
        _AddNewAreaMenu = new JMenuItem("Add New Area");
        _AddNewAreaMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _addNewAreaHandler("Scrollable Track");
            }
        });
        menuPopup.add(_AddNewAreaMenu);
    }

    /**
     * The menu entry opens the add-track action for this panel's wellbore, covering depth 0 to the
     * current maximum depth.
     */
    private void _initAddNewTrackPopUp(JPopupMenu menuPopup) {
        _AddNewTrackMenu = new JMenuItem("Add New Track");
        _AddNewTrackMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _addNewTrackHandler("Scrollable Track");
            }
        });
        menuPopup.add(_AddNewTrackMenu);
    }

    /**
     * Has no effect when the generic popup is in use, because the item was never created.
     */
    @Override
    public void setAddNewTrackMenuVisible(boolean flag) {
        if (_AddNewTrackMenu != null) {
            _AddNewTrackMenu.setVisible(flag);
        }
    }

    @Override
    public void setAddNewAreaMenuVisible(boolean flag) {
        if (_AddNewAreaMenu != null) {
            _AddNewAreaMenu.setVisible(flag);
        }
    }

    /**
     * Does nothing when no project is active. The range runs from 0 to getMaximumDepth(): if
     * tracks reach 2450 in the display unit, the action gets Range(0, 2450); with no tracks it
     * gets 3000 metres converted to the wellbore's depth unit, or the header's maximum if that is
     * larger.
     */
    private void _addNewCoreAreaHandler(String trackType) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            double maximumDepth = getMaximumDepth();
            Range range = new Range(0, maximumDepth);
            SystemAction.get(AddCoreArea_Action.class).addTrackToMasterPanel(this, range, wellboreID);
        }
    }

    /**
     * Same range rule as the core-area handler, passed to the add-area action.
     */
    private void _addNewAreaHandler(String trackType) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            double maximumDepth = getMaximumDepth();
            Range range = new Range(0, maximumDepth);
            SystemAction.get(AddNewArea_Action.class).addTrackToMasterPanel(this, range, wellboreID);
        }
    }

    /**
     * Same range rule, passed to the add-track action together with this panel's wellboreID.
     */
    private void _addNewTrackHandler(String trackType) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            double maximumDepth = getMaximumDepth();
            Range range = new Range(0, maximumDepth);
            SystemAction.get(AddNewTrack_Action.class).addTrackToMasterPanel(this, range, wellboreID);
        }
    }

    @Override
    public boolean isNotify() {
        return notify;
    }

    @Override
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    @Override
    public void initWellDesign() {
        headerPanel.initWellPlot();
    }

    /**
     * Refreshes the header's well plot, then the survey-dependent renderers in the scrollable
     * tracks, then recomputes and reapplies the depth range for the current MD/TVD mode.
     */
    @Override
    public void updateWellBorePlot() {
        headerPanel.updateWellBorePlot();
        updateNewTrackPlots();
        updateLithologyTrackPlots();

        updateDepthRange(isTVDMode());
    }

    /**
     * Same refresh as updateWellBorePlot but leaves the current depth range in place.
     */
    public void updateWellBorePlotNew() {
        headerPanel.updateWellBorePlot();
        updateNewTrackPlots();
        updateLithologyTrackPlots();

    }

    /**
     * Visits every renderer index of every scrollable chart track. Lithology and formation
     * renderers re-read the survey. A formation renderer whose dataset is an interval collection
     * also gets the water interval appended by updateWaterDepth and the water image as its only
     * fill image.
     */
    protected void updateLithologyTrackPlots() {
        Component[] components = chartCollectionPanel.getComponents();
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable resizable = (Resizable) component;
                JComponent comp = resizable.getComp();
                if (comp instanceof ChartPanel) {
                    ChartPanel chartPanel = (ChartPanel) comp;
                    XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();
                    if (plot != null) {
                        int count = plot.getRendererCount();

                        for (int i = 0; i < count; i++) {
                            XYItemRenderer render = plot.getRenderer(i);
                            if (render instanceof LithologyRenderer2) {
                                LithologyRenderer2 myRender = (LithologyRenderer2) render;
                                myRender.updateSurvey();
                            } else if (render instanceof FormationRenderer) {
                                FormationRenderer myRender = (FormationRenderer) render;
                                myRender.updateSurvey();
                                XYDataset dataset = plot.getDataset(i);
                                if (dataset instanceof YIntervalSeriesCollection) {
                                    updateWaterDepth((YIntervalSeriesCollection) dataset);
                                    BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();
                                    myRender.setLithImage(new BufferedImage[]{waterImage});
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts a depth from the project's current measured-depth display unit to SI metres; with
     * feet as display unit, 1000 becomes 304.8.
     */
    @Override
    public double getDepthSIValue(double value) {
        String measuredDepthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();

        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        UOM lengthUnit = unitCategoryForName.getUom();

        double convert = lengthUnit.convert(value, measuredDepthUnit, lengthUnit.getSIUnitSymbol());

        return convert;
    }

    /**
     * Appends one item to series 0: the interval from the air gap down to air gap plus water
     * depth, with its midpoint as the y value, all in the current measured-depth unit. It reads
     * the active project's active well rather than this panel's wellID. It therefore needs an
     * active project, an active well and a cached extended-info entry for it.
     */
    public void updateWaterDepth(YIntervalSeriesCollection formationCollection) {
        YIntervalSeries formationIntervalSeries = formationCollection.getSeries(0);
        // Notification is off while the item is added and switched back on at the end, so
        // listeners see one change.
        formationIntervalSeries.setNotify(false);
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = activeProject.getActiveWell().getUid();

        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);

        String str = well_Info.getAirGap();
        String waterDepthUnit = well_Info.getWaterDepthUnit();
        String airgapUnit = well_Info.getAirGapUnit();
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        UOM lengthUnit = unitCategoryForName.getUom();
        double airgap = 0;
        // A missing or unparseable air gap counts as 0. The conversion still runs, and 0 stays 0
        // in any unit.
        if (str != null) {
            try {
                airgap = Double.parseDouble(str);
            } catch (NumberFormatException ex) {
            }
        }
        airgap = lengthUnit.convert(airgap, airgapUnit, unitCategoryForName.getUnitString());

        str = well_Info.getWaterDepth();
        double _waterDepth;
        // A missing or unparseable water depth also counts as 0.
        if (str != null) {
            try {
                double temp = Double.parseDouble(str);
                _waterDepth = lengthUnit.convert(temp, waterDepthUnit, unitCategoryForName.getUnitString());
            } catch (NumberFormatException ex) {
                _waterDepth = 0;
            }
        } else {
            _waterDepth = 0;
        }
        // From here on _waterDepth is the bottom of the water column measured from the same
        // reference as the air gap. With air gap 25 and water depth 100 it becomes 125, y becomes
        // 25 + (125 - 25) / 2 = 75, and the item added is (0, 75, 25, 125).
        _waterDepth += airgap;
        double y = airgap + (_waterDepth - airgap) / 2;
        // The interval is skipped only when air gap plus water depth is 0 or less. An air gap with
        // no water depth still adds an interval whose top and bottom are both at the air gap.
        if (_waterDepth > 0) {
            formationIntervalSeries.add(0, y, airgap, _waterDepth);
        }

        formationIntervalSeries.setNotify(true);
    }

    /**
     * Only the primary renderer (index 0) of CompareResultChartPanel tracks in the scrollable row
     * is refreshed from the survey; other renderers and fixed tracks are left alone.
     */
    protected void updateNewTrackPlots() {
        Component[] components = chartCollectionPanel.getComponents();
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable resizable = (Resizable) component;
                JComponent comp = resizable.getComp();
                if (comp instanceof CompareResultChartPanel) {
                    CompareResultChartPanel chartPanel = (CompareResultChartPanel) comp;
                    XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();
                    if (plot != null) {

                        XYItemRenderer render = plot.getRenderer();
                        if (render instanceof DynamicUnitXYLineAndShapeRenderer) {
                            DynamicUnitXYLineAndShapeRenderer myRender = (DynamicUnitXYLineAndShapeRenderer) render;
                            myRender.updateSurvey();
                        }

                    }
                }
            }
        }
    }

    @Override
    public void updateLithologyOnWellDesign(SegmentEncapsulator lithEncapsultor) {
        headerPanel.updateLithology(lithEncapsultor);
    }

    @Override
    public boolean isWellDesignDisplayed() {
        return isWellDesignDisplayed;
    }

    @Override
    public void updateCaliperOnWellDesign() {
        headerPanel.updateCaliperOnWellDesign();
    }

    @Override
    public boolean isEnableDrag() {
        return enableDrag;
    }

    /**
     * Writes the shared static flag, then re-registers mover listeners on this panel's scrollable
     * tracks only.
     */
    @Override
    public void setEnableDrag(boolean enableDrag) {
        Xkria_Log_Master_Panel.enableDrag = enableDrag;
        _enableDragging();
    }

    /**
     * Redraws every track after a unit or setting change. The project is marked as open for the
     * duration, and the flag is reset afterwards only if this method was the one that set it.
     */
    @Override
    public void updateDisplay() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        boolean fileOpen = false;
        if (activeProject != null) {
            fileOpen = activeProject.isFileOpen();
        }
        if (activeProject != null && fileOpen == false) {
            activeProject.setFileOpen(true);
        }
        Component[] components = null;
        Component[] components1 = getChartCollectionPanel().getComponents();
        // The combined array skips the header's first child and then lists the scrollable row.
        // Example: header [c0, F1, F2] and row [spacer, T1, T2]. i starts at -1, so c0 is skipped,
        // F1 and F2 fill slots 0 and 1, and the row fills slots 2 to 4 of a 3 + 2 = 5 element
        // array.
        if (headerPanel.getComponentCount() > 1) {
            Component[] components2 = headerPanel.getComponents();
            components = new Component[components1.length + (components2.length - 1)];
            int i = -1;
            for (Component component : components2) {
                if (i >= 0) {
                    components[i] = component;
                }
                i++;
            }

            for (Component component : components1) {
                components[i] = component;
                i++;
            }
        } else {
            // With at most one header child, only the scrollable row is passed on.
            components = components1;
        }
        Xkria_Log_Plot_Manager.getInstance().updateChartPanelDisplay(components, wellboreID);

        Xkria_Log_Plot_Manager.getInstance().upDateWaterDepth(components);
        headerPanel.updateWellBorePlot();

        // The plot manager decides whether to recompute the range from the data or to convert the
        // current axes from the previous depth unit. Domain bounds and annotations are adjusted
        // after the depth range is in place.
        if (Xkria_Log_Plot_Manager.getInstance().isResetDepthRange()) {
            updateDepthRange(isTVDMode());
        } else {
            updateDepthRangeOnDepthUnitChange(Xkria_Log_Plot_Manager.getInstance().getPreviousDepthUnit());
        }
        Xkria_Log_Plot_Manager.getInstance().adjustDomainMaxMinRange(components);
        Xkria_Log_Plot_Manager.getInstance().updateAnnotation(components, true);

        if (activeProject != null && fileOpen == false) {
            activeProject.setFileOpen(false);
        }
        System.out.println("Updated display for changed units");
    }

    /**
     * Handles a change of depth unit. Survey points are converted first so that the MD/TVD
     * renderers updated next, the water depth and the depth ranges all use the new unit. Like
     * updateDisplay, it marks the project open only for its own duration.
     */
    @Override
    public void updateDepthUnit(String previousDepthUnit) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        boolean fileOpen = false;
        if (activeProject != null) {
            fileOpen = activeProject.isFileOpen();
        }
        if (activeProject != null && fileOpen == false) {
            activeProject.setFileOpen(true);
        }

        Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(wellID, wellboreID);
        Component[] components = null;

        Component[] components1 = getChartCollectionPanel().getComponents();
        // Same header-plus-row merge as updateDisplay: the header's first child is left out.
        if (headerPanel.getComponentCount() > 1) {
            Component[] components2 = headerPanel.getComponents();
            components = new Component[components1.length + (components2.length - 1)];
            int i = -1;
            for (Component component : components2) {
                if (i >= 0) {
                    components[i] = component;
                }
                i++;
            }

            for (Component component : components1) {
                components[i] = component;
                i++;
            }
        } else {
            components = components1;

        }
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                if (r.getComp() instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) r.getComp();
                    Xkria_Log_Plot_Manager.getInstance()._updateMDTVDRendererUnits(cp);
                }
            }
        }

        Xkria_Log_Plot_Manager.getInstance().upDateWaterDepth(components);
        updateDepthRangeOnDepthUnitChange(previousDepthUnit);
        headerPanel.updateWellBorePlot();

        Xkria_Log_Plot_Manager.getInstance().updateAnnotation(components, true);
        if (activeProject != null && fileOpen == false) {
            activeProject.setFileOpen(false);
        }
        System.out.println("Updated display for changed depth units");
    }

    /**
     * Converts each track's current visible depth window from previousDepthUnit to the current
     * unit. For example, with feet now current, an axis showing 1000 to 2000 in metres becomes
     * about 3280.8 to 6561.7. The log ranges get the whole extent instead, and an extent whose
     * upper bound is below 100 is widened to 3000. Nothing changes when previousDepthUnit is null
     * or empty.
     */
    @Override
    public void updateDepthRangeOnDepthUnitChange(String previousDepthUnit) {
        Range maxMinYRange = getMaxMinYRange();
        if (maxMinYRange.getUpperBound() < 100) {
            maxMinYRange = new Range(maxMinYRange.getLowerBound(), 3000);
        }
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        String currentYunit = unitCategoryForName.getUnitString();
        if (previousDepthUnit != null && !previousDepthUnit.isEmpty()) {
            // lastRange keeps the whole extent, not the converted window, so a later refresh
            // restores the full depth.
            lastRange = maxMinYRange;
            Component[] components = chartCollectionPanel.getComponents();
            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                        if (rangeAxis != null) {

                            Range range = rangeAxis.getRange();
                            double min = unitCategoryForName.getUom().convert(range.getLowerBound(), previousDepthUnit, currentYunit);
                            double max = unitCategoryForName.getUom().convert(range.getUpperBound(), previousDepthUnit, currentYunit);

                            rangeAxis.setLowerBound(min);
                            rangeAxis.setUpperBound(max);
                        }
                        ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                        // Chart notification follows the global render setting. With rendering
                        // off, the new bounds are not drawn until notification is turned back on.
                        cp.getChart().setNotify(GenericChartDisplaySetting.getInstance().isRenderChartPanelData());
                    }
                }
            }
            Component[] components1 = headerPanel.getComponents();

            for (Component component : components1) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof CompareResultChartPanel) {
                        CompareResultChartPanel chartPanel = (CompareResultChartPanel) r.getComp();
                        ValueAxis rangeAxis = chartPanel.getChart().getXYPlot().getRangeAxis();
                        Range range = rangeAxis.getRange();
                        double min = unitCategoryForName.getUom().convert(range.getLowerBound(), previousDepthUnit, currentYunit);
                        double max = unitCategoryForName.getUom().convert(range.getUpperBound(), previousDepthUnit, currentYunit);
                        rangeAxis.setLowerBound(min);
                        rangeAxis.setUpperBound(max);
                        chartPanel.setLogRanges(maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                        // The well-design chart is rebound to the depth scroll bar so the bar
                        // follows the converted range.
                        if (chartPanel.getType().equals("wellDesign") && depthScrollBar != null) {
                            depthScrollBar.setChart(chartPanel.getChart());

                        }
                        chartPanel.getChart().fireChartChanged();

                    } else {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                        Range range = rangeAxis.getRange();
                        double min = unitCategoryForName.getUom().convert(range.getLowerBound(), previousDepthUnit, currentYunit);
                        double max = unitCategoryForName.getUom().convert(range.getUpperBound(), previousDepthUnit, currentYunit);
                        rangeAxis.setLowerBound(min);
                        rangeAxis.setUpperBound(max);
                        ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                        cp.getChart().fireChartChanged();
                    }

                }
            }

        }

    }

    /**
     * Applies the range 0 to deepest data to every scrollable track, measured in the unit from the
     * project settings rather than from the unit registry. Every Resizable in the row is expected
     * to wrap a ChartPanel. Nothing changes when the extent is empty.
     */
    @Override
    public void updateDepthStretchDepthRange() {
        Component[] components = getChartCollectionPanel().getComponents();
        PetraBytes_Manager petraBytes_Manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = petraBytes_Manager.getActiveProject();
        PB_Project_Settings projectSettings = activeProject.getProjectSettings();
        String measuredDepthUnit = projectSettings.getMeasuredDepthUnit();

        Range maxMinYRange = getMaxMinYRange(components, measuredDepthUnit);

        //depth stretch scaling
        if (maxMinYRange.getLowerBound() != maxMinYRange.getUpperBound()) {

            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    ChartPanel cp = (ChartPanel) r.getComp();
                    ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                    if (rangeAxis != null) {
                        cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                    }
                    ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                }
            }
        }
    }

    /**
     * Survey points are converted before updateDisplay so the redraw uses the new units.
     */
    @Override
    public void updateUnits() {
        Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(wellID, wellboreID);
        updateDisplay();
    }

    /**
     * The header keeps its own copy of the ID, so both must be updated together.
     */
    @Override
    public void setWellID(String wellID) {
        this.wellID = wellID;
        headerPanel.setWellID(wellID);
    }

    @Override
    public String getWellID() {
        return wellID;
    }

    @Override
    public boolean isResetRanges() {
        return resetDepthRange;
    }

    @Override
    public void setResetRanges(boolean resetRanges) {
        this.resetDepthRange = resetRanges;
    }

    /**
     * Besides storing the ID, refreshes the header's well renderer and caliper. getTVD, getMD and
     * getDepthfromSITo look up the well path by this ID, so depth mapping follows the new wellbore
     * from here on.
     */
    @Override
    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
        headerPanel.setWellboreID(wellboreID);
        headerPanel.updateWellRenderer();
        headerPanel.updateCaliperOnWellDesign();

    }

    @Override
    public String getWellBoreID() {
        return wellboreID;
    }

    @Override
    public void reset() {
    }

    @Override
    @Deprecated
    public WellDesignPanel getRowHeaderPanel() {
        return headerPanel;
    }

    @Override
    @Deprecated
    public DepthScrollBar getDepthScrollBar() {
        return this.depthScrollBar;
    }

    /**
     * Puts the bar on the east edge of this panel's BorderLayout and removes the previous bar
     * first, so only one is attached.
     */
    @Override
    @Deprecated
    public void setDepthScrollBar(DepthScrollBar depthScrollBar) {
        if (this.depthScrollBar != null) {
            remove(this.depthScrollBar);
        }
        this.depthScrollBar = depthScrollBar;
        add(depthScrollBar, BorderLayout.EAST);
    }

    @Override
    @Deprecated
    public JScrollPane getjScrollPane1() {
        return depthScrollPane;
    }

    @Override
    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }

    /**
     * Adds the series as separate tracks with gap display left to the global setting.
     */
    @Override
    public void addLogs(String welluid, DataSeries[] dataSerieses, String wellbore, String logID) {
        addLogs(welluid, dataSerieses, wellbore, logID, false);
    }

    /**
     * Builds one scrollable track per non-null series. Each gets display defaults, a domain range,
     * a filter, the rendering mode and datum, the log-label color, and the header's current depth
     * range, and the shared color index advances once per track. A null array element is skipped
     * without using a color.
     */
    public void addLogs(String welluid, DataSeries[] dataSerieses, String wellbore, String logID, boolean showGap) {

        Toolkit.getDefaultToolkit().getScreenSize();

        for (int i = 0; i < dataSerieses.length; i++) {
            if (dataSerieses[i] == null) {
                continue;
            }
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

            ChartPanel cp = getChartPanelForSeries(welluid, dataSerieses[i], true, colorIndex, wellbore, logID);

            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            boolean ignoresGaps = instance.isIgnoresGaps();

            // applyDefaultSetting reads the global ignore-gaps flag. The flag is forced on for the
            // "Centroid_Buoyancy" key or when showGap is set, then restored right after, so the
            // change affects only this track.
            if (dataSerieses[i] != null && dataSerieses[i].getKey() != null && dataSerieses[i].getKey().toString().equalsIgnoreCase("Centroid_Buoyancy")) {
                instance.setIgnoresGaps(true);
            }

            if (showGap) {
                instance.setIgnoresGaps(true);
            }
            instance.applyDefaultSetting(cp);

            instance.setIgnoresGaps(ignoresGaps);
            updateDomainRange(cp);

            // Uses the panel's filter when one is set, otherwise the manager's default.
            DataFilterEncapsulator dataFilterEncapsulator1 = getDataFilterEncapsulator();
            if (dataFilterEncapsulator1 == null) {
                DataFilterEncapsulator dataFilterEncapsulator2 = AbstractDataFilter_Manager.getInstance().getDefaltEncapslator();

                dataFilterEncapsulator1 = dataFilterEncapsulator2;
            }

            AbstractDataFilter_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator1);

            if (cp instanceof CompareResultChartPanel) {
                CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                cp1.setMode(instance.getRenderingMode());
                // A wellbore with no stored datum gets 0 stored for it. Later tracks of the same
                // wellbore then find a value, while this track keeps the chart's own datum.
                Integer wellBoreDatum = activeProject.getWellBoreDatum(cp1.getWellBore());
                if (wellBoreDatum != null) {
                    cp1.setDatum(wellBoreDatum);
                } else {
                    activeProject.setWellBoreDatum(cp1.getWellBore(), 0);
                }
                cp1.setDataFilterEncapsulator(dataFilterEncapsulator1);
            } else if (cp instanceof GenericChartPanel) {
                GenericChartPanel cp1 = (GenericChartPanel) cp;
                cp1.setMode(instance.getRenderingMode());
                Integer wellBoreDatum = activeProject.getWellBoreDatum(cp1.getWellBore());
                if (wellBoreDatum != null) {
                    cp1.setDatum(wellBoreDatum);
                } else {
                    activeProject.setWellBoreDatum(cp1.getWellBore(), 0);
                }

                cp1.setDataFilterEncapsulator(dataFilterEncapsulator1);
            }
            Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
            // The wrapper takes the height of the row's first child, which is the spacer unless it
            // was moved, so new tracks match the row height.
            int height = this.chartCollectionPanel.getComponent(0).getHeight();

            Resizable resizable = new Resizable(cp, height, instance.getChartPanelWidth());
            if (cp instanceof CompareResultChartPanel) {
                CompareResultChartPanel chartPanel = (CompareResultChartPanel) cp;
                String logPath = PB_Log_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).
                        getLogPath(activeProject.getProject_Properties().getProjectName(), welluid, wellbore, dataSerieses[i].getKey().toString());
                // The HDF log path is recorded under the key "wellbore_logID" so the track can
                // find its source log later.
                chartPanel.putLogPath(wellbore + "_" + logID, logPath);
            }
            resizable.setContainer(this);
            this.chartCollectionPanel.add(resizable);

            // The header's display range is applied after the track is added, so the new track
            // opens at the depth already shown.
            cp.getChart().getXYPlot().getRangeAxis().setRange(getDisplayRange());

            ResizableChartPanel.setLogRanges(cp, getDisplayRange().getLowerBound(), getDisplayRange().getUpperBound());

            if (colorIndex == 9) {
                colorIndex = 0;
            } else {
                colorIndex++;
            }
        }
    }

    /**
     * Runs later on the event thread, so the caller returns before any track exists. Entries are
     * visited in HashMap order, so tracks do not follow insertion order. Each map key is used as
     * the log ID. Unlike addLogs, no filter or display range is applied, and the wrapper is as
     * tall as the screen.
     */
    @Override
    public void addLogsWithID(final String welluid, final HashMap<String, DataSeries> hashMap, final String wellbore) {
        final Component container = this;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Set<Map.Entry<String, DataSeries>> entrySet = hashMap.entrySet();

                for (Object entity : entrySet) {
                    if (entity instanceof Map.Entry) {
                        Map.Entry mapEntity = (Map.Entry) entity;

                        if (mapEntity.getValue() == null) {
                            continue;
                        }
                        DataSeries dataSeries = (DataSeries) mapEntity.getValue();
                        StatusDisplayer.getDefault().setStatusText("Loding " + dataSeries.getKey().toString().trim() + " logs please wait......");

                        ChartPanel cp = getChartPanelForSeries(welluid, dataSeries, true, colorIndex, wellbore, mapEntity.getKey().toString());
                        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                        updateDomainRange(cp);
                        instance.applyDefaultSetting(cp);
                        if (cp instanceof CompareResultChartPanel) {
                            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                            cp1.setMode(instance.getRenderingMode());
                            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
                            if (wellBoreDatum != null) {
                                cp1.setDatum(wellBoreDatum);
                            } else {
                                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
                            }
                        } else if (cp instanceof GenericChartPanel) {
                            GenericChartPanel cp1 = (GenericChartPanel) cp;
                            cp1.setMode(instance.getRenderingMode());
                            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
                            if (wellBoreDatum != null) {
                                cp1.setDatum(wellBoreDatum);
                            } else {
                                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
                            }
                        }

                        Resizable resizable = new Resizable(cp, screenSize.height, instance.getChartPanelWidth());
                        resizable.setContainer(container);

                        chartCollectionPanel.add(resizable);
                        if (colorIndex == 9) {
                            colorIndex = 0;
                        } else {
                            colorIndex++;
                        }
                    }
                }
                StatusDisplayer.getDefault().setStatusText("");
            }
        });
    }

    /**
     * List version of the deferred add: tracks keep the list's order and take their log ID from
     * each series. The same steps apply as in the map version.
     */
    @Override
    public void addLogsWithID(final String welluid, final ArrayList<DataSeries> seriesList, final String wellbore) {
        final Component container = this;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                for (DataSeries dataSeries : seriesList) {
                    if (dataSeries == null) {
                        continue;
                    }

                    StatusDisplayer.getDefault().setStatusText("Loding " + dataSeries.getKey().toString().trim() + " logs please wait......");

                    ChartPanel cp = getChartPanelForSeries(welluid, dataSeries, true, colorIndex, wellbore, dataSeries.getLogID());
                    GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                    updateDomainRange(cp);
                    instance.applyDefaultSetting(cp);
                    if (cp instanceof CompareResultChartPanel) {
                        CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                        cp1.setMode(instance.getRenderingMode());
                        Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
                        if (wellBoreDatum != null) {
                            cp1.setDatum(wellBoreDatum);
                        } else {
                            PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
                        }
                    } else if (cp instanceof GenericChartPanel) {
                        GenericChartPanel cp1 = (GenericChartPanel) cp;
                        cp1.setMode(instance.getRenderingMode());
                        Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
                        if (wellBoreDatum != null) {
                            cp1.setDatum(wellBoreDatum);
                        } else {
                            PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
                        }
                    }

                    Resizable resizable = new Resizable(cp, screenSize.height, instance.getChartPanelWidth());
                    resizable.setContainer(container);

                    chartCollectionPanel.add(resizable);
                    if (colorIndex == 9) {
                        colorIndex = 0;
                    } else {
                        colorIndex++;
                    }
                }
                StatusDisplayer.getDefault().setStatusText("");
            }
        });
    }

    /**
     * Rebuilds a saved overlay track from its settings: colors per dataset, saved domain and depth
     * bounds, display defaults, mode, datum and log properties. It then inserts the track into the
     * saved row. The cache key uses this panel's wellID field, not the welluid argument.
     */
    @Override
    public void addLogsWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, XKria_ChartPanel_Settings panel, boolean templateLoaded) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        ChartPanel cp = getChartPanelForSeriesOverlay(welluid, wellboreID, hashMap, panel.getGradientStatusMap(), true, colorIndex, panel.getWellboreID(), panel.getGradientRenderingType());

        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel chartPanel = (CompareResultChartPanel) cp;

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, wellboreID);
            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(activeProject.getProject_Properties().getProjectName(), wellID, wellboreID, viewID, chartPanel.getId(), cp);
        }
        //applying colors
        List<XKria_ChartPanel_ColorSettings> listColorSettings = panel.getColorSettings();
        // Color settings are looked up by dataset index, so the list needs an entry for every
        // dataset in the plot. Series keyed "Composite" take the log color reader's color. Other
        // non-empty series take the RGB integer stored for their series index, which must be
        // present.
        if (listColorSettings != null) {
            XYPlot xyPlot = cp.getChart().getXYPlot();
            for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
                XKria_ChartPanel_ColorSettings colorSettings = listColorSettings.get(i);
                XYDataset dataset = xyPlot.getDataset(i);
                if (dataset instanceof XYSeriesCollection) {
                    XYSeriesCollection coll = (XYSeriesCollection) dataset;
                    for (int j = 0; j < coll.getSeriesCount(); j++) {
                        if (coll.getSeries(j).getItemCount() > 0) {
                            HashMap<Integer, Integer> colorMap = colorSettings.getColorMap();
                            if (colorMap.size() > 0) {
                                XYItemRenderer renderer = xyPlot.getRenderer(i);
                                if (colorSettings.getLogKey() != null && colorSettings.getLogKey().contains("Composite")) {
                                    DataSeries series = (DataSeries) coll.getSeries(j);
                                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(series);
                                    renderer.setSeriesPaint(j, colorForSeries);
                                } else {
                                    Integer get = colorMap.get(j);
                                    renderer.setSeriesPaint(j, new Color(get));
                                }
                            }
                        }

                    }

                }
            }
        }

        // Saved domain bounds are found by the label of the axis mapped to each dataset index. The
        // loop stops at the smaller of the map size and the axis count.
        Map<String, double[]> domainAxisRangeMap = panel.getDomainAxisRangeMap();
        XYPlot xyPlot = cp.getChart().getXYPlot();
        int domainAxisCount = xyPlot.getDomainAxisCount();
        for (int i = 0; i < domainAxisRangeMap.size() && i < domainAxisCount; i++) {
            ValueAxis domainAxis = xyPlot.getDomainAxisForDataset(i);
            if (domainAxis != null) {
                double[] domainRange = domainAxisRangeMap.get(domainAxis.getLabel());
                if (domainRange != null) {
                    domainAxis.setLowerBound(domainRange[0]);
                    domainAxis.setUpperBound(domainRange[1]);
                }
            }
        }
        double[] depthAxisRange = panel.getDepthAxisRange();
        if (depthAxisRange != null) {
            ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
            rangeAxis.setLowerBound(depthAxisRange[0]);
            rangeAxis.setUpperBound(depthAxisRange[1]);
        }
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        instance.applyDefaultSetting(cp);

        // Runs after the saved domain bounds. For any dataset it handles, the range it computes
        // replaces the restored bounds.
        updateDomainRange(cp);
        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
            cp1.setLogProperties(panel.getLogProperties());
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
            cp1.setLogProperties(panel.getLogProperties());
        }

        // The wrapper height comes from the row's first child. It falls back to 700 when the row
        // is empty or that child is shorter than 100, which happens before layout.
        int height = 700;
        if (chartCollectionPanel.getComponentCount() > 0) {
            height = chartCollectionPanel.getComponent(0).getHeight();
            if (height < 100) {
                height = 700;
            }
        }

        Resizable resizable = new Resizable(cp, height, instance.getChartPanelWidth());
        resizable.setContainer(this);
        // For a loaded template the saved index is honoured when it is within the current child
        // count; otherwise the track is appended. With saved index 3 and two children, it is
        // appended.
        if (templateLoaded) {
            if (panel.getPanelLocation().equals(FIXED_PANEL)) {
                int index = panel.getIndex();
                if (index < headerPanel.getComponentCount()) {
                    headerPanel.add(resizable, index);
                } else {
                    headerPanel.add(resizable);
                }
            } else {
                int index = panel.getIndex();
                if (index < chartCollectionPanel.getComponentCount()) {
                    chartCollectionPanel.add(resizable, index);
                } else {
                    chartCollectionPanel.add(resizable);
                }
            }
        } else {
            if (panel.getPanelLocation().equals(FIXED_PANEL)) {
                headerPanel.add(resizable);
            } else {
                chartCollectionPanel.add(resizable);
            }
        }
        if (colorIndex == 9) {
            colorIndex = 0;
        } else {
            colorIndex++;
        }
    }

    @Override
    public ChartPanel addLogsWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, XKria_ChartPanel_Settings panel) {
        return addLogsWithIDOverlay(welluid, wellboreID, hashMap, panel, SCROLLABLE_PANEL);
    }

    /**
     * Builds the overlay chart (with seismic handling when the settings say so), applies the saved
     * filter and log properties, caches the panel and adds it through addCompositor. The type is
     * compared case-insensitively with FIXED_PANEL. The cache ID is empty for chart types other
     * than the two handled.
     */
    @Override
    public ChartPanel addLogsWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, XKria_ChartPanel_Settings panel, String type) {

        ChartPanel cp;
        if (panel.isSeismicTrack()) {
            cp = getChartPanelForSeriesOverlay(welluid, wellboreID, hashMap, panel.getGradientStatusMap(), true, colorIndex, panel.getWellboreID(), panel.getGradientRenderingType(), true);

        } else {
            cp = getChartPanelForSeriesOverlay(welluid, wellboreID, hashMap, panel.getGradientStatusMap(), true, colorIndex, panel.getWellboreID(), panel.getGradientRenderingType());

        }
        AbstractDataFilter_Manager.getInstance().applyFilterToTrack(cp, panel.getDataFilterEncapsulator());

        String uid = "", wellboreID1 = wellboreID;

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            cp1.setLogProperties(panel.getLogProperties());
            uid = cp1.getId();
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            cp1.setLogProperties(panel.getLogProperties());
            uid = cp1.getId();
        }
        String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, wellboreID1);

        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(activeProject.getProject_Properties().getProjectName(), wellID, wellboreID1, viewID, uid, cp);

        if (type.equalsIgnoreCase(FIXED_PANEL)) {
            addCompositor(cp, true);
        } else {
            addCompositor(cp);
        }

        if (colorIndex == 9) {
            colorIndex = 0;
        } else {
            colorIndex++;
        }
        return cp;
    }

    /**
     * Picks the track color: the unit-category color when that mode is on, otherwise the palette
     * entry. Any log ID containing "compositor" always gets the log color reader's color. Because
     * k of 9 or more becomes 0, a colorIndex of 9 gives palette entry 0 here. Returns null when
     * the manager could not build a chart.
     */
    private ChartPanel getChartPanelForSeries(String welluid, DataSeries series, boolean show, int k, String wellbore, String logID) {
        ChartPanel cp;
        if (k >= 9) {
            k = 0;
        }
        PetraBytes_Project_Properties project_Properties = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties();
        Color colorForSeries = null;
        if (PB_LogColorReader.useUnitCategoryColor()) {
            colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(series);
        } else {
            colorForSeries = colors[k];
        }

        if (logID.contains("compositor")) {
            colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(series);
        }

        cp = Xkria_Log_Plot_Manager.getInstance().createMDTVDChartPanelWithID(project_Properties.getHDFFilePath(), project_Properties.getProjectName(), welluid, series, show, colorForSeries, wellbore, logID);

        if (cp == null) {
            return null;
        }
        // 250 wide and as tall as the row, or 900 before the row has been laid out.
        int height = this.chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        cp.setPreferredSize(new Dimension(250, height));
        cp.setZoomFillPaint(_zoomColor);
        return cp;
    }

    private void addOverlayedLogsToExistingPanel(ChartPanel cp, String wellUID, String wellboreUID, HashMap<String, DataSeries> hashMap) {
    }

    private ChartPanel getChartPanelForSeriesOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, int k, String panelID, int gradientType) {
        return getChartPanelForSeriesOverlay(welluid, wellboreID, hashMap, gradientMap, show, k, panelID, gradientType, false);
    }

    /**
     * Reference-data mode selects the reference chart factory, otherwise the MD/TVD factory. The
     * palette entry is colors[k] with no wrap-around, and the size and zoom fill match
     * getChartPanelForSeries.
     */
    private ChartPanel getChartPanelForSeriesOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, int k, String panelID, int gradientType, boolean isSeismicTrack) {
        ChartPanel cp;
        if (PB_DataSeriesRegistry.useReferenceData()) {
            cp = Xkria_Log_Plot_Manager.getInstance().createReferencewDataChartPanelWithIDOverlay(welluid, wellboreID, hashMap, gradientMap, show, colors[k], panelID, gradientType, isSeismicTrack);
        } else {
            cp = Xkria_Log_Plot_Manager.getInstance().createMDTVDChartPanelWithIDOverlay(welluid, wellboreID, hashMap, gradientMap, show, colors[k], panelID, gradientType, isSeismicTrack);
        }

        if (cp == null) {
            return null;
        }
        int height = this.chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        cp.setPreferredSize(new Dimension(250, height));
        cp.setZoomFillPaint(_zoomColor);
        return cp;
    }

    private void initComponents() {
        // Every mouse-wheel event over the tracks goes to the shared depth scroll bar instead of
        // scrolling the pane. This matches the vertical bar being hidden below, since depth is
        // moved by the depth scroll bar.
        depthScrollPane = new JScrollPane() {
            @Override
            protected void processMouseWheelEvent(MouseWheelEvent e) {
                DepthScrollBar.getInstance().processMouseWheel(e);
            }
        };
        chartCollectionPanel = new JPanel() {
            @Override
            public Component add(Component comp, int index) {
                resetDepthRange = false;
                Component c = super.add(comp, index);
                resetDepthRange = true;
                PrinonexDraggingUtil instance = PrinonexDraggingUtil.getInstance();
                boolean selected = enableDrag;
                if (comp instanceof Resizable) {
                    Resizable r = (Resizable) comp;
                    // The mover listener is removed before it is added again, so a track
                    // re-inserted during reordering does not end up with two.
                    instance.removeMoverListener(r.getComp());

                    if (selected) {
                        instance.addMoverListener(r.getComp());

                    }
                }

                return c;
            }
        };
        jPanel1 = new JPanel();

        setLayout(new BorderLayout());

        depthScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        chartCollectionPanel.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent evt) {
                chartCollectionPanelComponentAdded(evt);
            }
        });

        // Tracks flow left to right with no horizontal gap and 5 pixels vertically, aligned on
        // their baselines.
        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 0, 5);
        flowLayout1.setAlignOnBaseline(true);
        chartCollectionPanel.setLayout(flowLayout1);

        // The 1-pixel-wide spacer is always the first child. Code elsewhere treats a row whose
        // only child is a JPanel as a row with no logs.
        jPanel1.setPreferredSize(new Dimension(1, 600));
        chartCollectionPanel.add(jPanel1);

        depthScrollPane.setViewportView(chartCollectionPanel);

        add(depthScrollPane, BorderLayout.CENTER);
    }

    private void chartCollectionPanelComponentAdded(ContainerEvent evt) {
    }

    /**
     * Moves the first selected track one place left, past any hidden tracks and non-track
     * children. Example: row [spacer, A, B, C] with B selected. B is at index 2, A at 1 is the
     * nearest visible track, and re-inserting B at 1 gives [spacer, B, A, C]. When nothing lies to
     * the left, B is re-inserted where it was.
     */
    @Override
    public void prevoiusBtnAction() {
        Component[] components = chartCollectionPanel.getComponents();
        int i = 0;
        int extracomp = 0;
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                if (r.isSelected()) {
                    int prevIndex = chartCollectionPanel.getComponentZOrder(component);

                    for (int j = prevIndex - 1; j >= 0; j--) {
                        if (components[j].isVisible() && components[j] instanceof Resizable) {
                            prevIndex = j;
                            break;
                        }
                    }

                    // movingPanels keeps the re-insert from triggering a layout refresh. The
                    // scroll target is read from the old snapshot, which is the place the track
                    // now occupies.
                    movingPanels = true;
                    chartCollectionPanel.add(component, prevIndex);
                    r.setSelected(true);
                    Point location = components[prevIndex].getLocation();
                    chartCollectionPanel.scrollRectToVisible(new Rectangle(location.x, location.y, 1, 1));
                    movingPanels = false;

                    break;
                } else {
                    i++;
                }
            } else {
                extracomp++;
            }
        }

        revalidate();
        repaint();

    }

    /**
     * Moves the first selected track one place right, past hidden tracks. A track is left where it
     * is when it is the last child and every non-track child comes before it; with [spacer, A, B]
     * and B selected, i = 1 equals 3 - (1 + 1).
     */
    @Override
    public void nextBtnAction() {
        Component[] components = chartCollectionPanel.getComponents();
        int i = 0;
        int extracomp = 0;
        int length = components.length;
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                if (r.isSelected()) {
                    if (i == length - (1 + extracomp)) {//the last scrollable chart panel stays in place
                    } else {
                        int nxtIndex = chartCollectionPanel.getComponentZOrder(component);
                        for (int j = nxtIndex + 1; j < length; j++) {
                            if (components[j].isVisible() && components[j] instanceof Resizable) {
                                nxtIndex = j;
                                break;
                            }
                        }
                        movingPanels = true;
                        // Container.add removes the component before inserting it. So for [spacer,
                        // A, B] with A moving to index 2, A is removed, leaving [spacer, B], and
                        // inserted at 2, giving [spacer, B, A].
                        chartCollectionPanel.add(component, nxtIndex);
                        r.setSelected(true);
                        if (nxtIndex < length) {
                            Point location = components[nxtIndex].getLocation();
                            chartCollectionPanel.scrollRectToVisible(new Rectangle(location.x, location.y, r.getWidth(), 1));

                        } else {

                            depthScrollPane.getHorizontalScrollBar().setValue(depthScrollPane.getHorizontalScrollBar().getMaximum());
                        }
                        movingPanels = false;
                    }
                    break;
                } else {
                    i++;
                }
            } else {
                extracomp++;
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Brings this panel's scrollable tracks in line with the shared drag flag. Each listener is
     * removed first, so repeated calls do not stack listeners. Fixed tracks in the header are not
     * touched.
     */
    private void _enableDragging() {
        PrinonexDraggingUtil instance = PrinonexDraggingUtil.getInstance();
        Component[] components = chartCollectionPanel.getComponents();
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                instance.removeMoverListener(r.getComp());
                if (enableDrag) {
                    instance.addMoverListener(r.getComp());
                }
            }
        }
    }

    private JFreeChart getDuplicatChart(final JFreeChart chart1) throws CloneNotSupportedException {
        JFreeChart chart = new JFreeChart(chart1.getPlot());
        chart.setRenderingHints((RenderingHints) chart1.getRenderingHints().clone());
        if (chart1.getTitle() != null) {
            chart.setTitle((TextTitle) chart1.getTitle().clone());
            chart.getTitle().addChangeListener(chart);

        }
        for (int i = 0; i < chart1.getSubtitleCount(); i++) {
            Title subtitle = (Title) chart1.getSubtitle(i).clone();
            chart.addSubtitle(i, subtitle);
            subtitle.addChangeListener(chart);
        }
        return chart;
    }

    /**
     * Adds an already prepared chart as a screen-tall scrollable track without applying display
     * defaults, ranges or datum.
     */
    @Override
    public void addTemplate(ChartPanel cp) {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        Resizable resizable = new Resizable(cp, screenSize.height, instance.getChartPanelWidth());
        resizable.setContainer(this);
        chartCollectionPanel.add(resizable);
    }

    /**
     * Prepares the chart fully before adding it: label color, display defaults, domain range, the
     * header's display range, a size of configured width by row height, and rendering mode and
     * datum. Fixed tracks go to the header, others to the scrollable row.
     */
    @Override
    public void addCompositor(ChartPanel cp, boolean isFixedTrack) {
        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        instance.applyDefaultSetting(cp);

        updateDomainRange(cp);
        _showDisplayRange(cp);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int height = this.chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        cp.setPreferredSize(new Dimension(instance.getChartPanelWidth(), height));
        cp.setZoomFillPaint(_zoomColor);

        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        }
        Resizable resizable = new Resizable(cp, screenSize.height, instance.getChartPanelWidth());
        resizable.setContainer(this);
        if (isFixedTrack) {
            headerPanel.add(resizable);
        } else {
            chartCollectionPanel.add(resizable);
        }
    }

    /**
     * Adds to the scrollable row.
     */
    public void addTrack(ChartPanel cp) {
        addTrack(cp, false);
    }

    public void addTrack(ChartPanel cp, boolean isFixedTrack) {
        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        instance.applyDefaultSetting(cp);
        // Same preparation as addCompositor, except that the domain range is left unchanged when
        // the system property "QRA View B" is "true" in any letter case.
        String isQRA = System.getProperty("QRA View B");
        if (isQRA == null || !isQRA.equalsIgnoreCase("true")) {
            updateDomainRange(cp);
        }
        _showDisplayRange(cp);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int height = this.chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        cp.setPreferredSize(new Dimension(instance.getChartPanelWidth(), height));
        cp.setZoomFillPaint(_zoomColor);

        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        }
        Resizable resizable = new Resizable(cp, screenSize.height, instance.getChartPanelWidth());
        resizable.setContainer(this);
        if (isFixedTrack) {
            headerPanel.add(resizable);
        } else {
            chartCollectionPanel.add(resizable);
        }
    }

    @Override
    public void addCompositor(ChartPanel cp) {
        addCompositor(cp, false);
    }

    /**
     * Inserts at the given index using the indexed add, so the override in initComponents runs for
     * it. As with any Container.add, an index beyond the child count is rejected. The wrapper
     * height comes from the row's first child, replacing the 900 fallback used for the preferred
     * size.
     */
    @Override
    public void addCompositor(ChartPanel cp, int index) {
        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        Toolkit.getDefaultToolkit().getScreenSize();
        int height = this.chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        cp.setPreferredSize(new Dimension(250, height));
        cp.setZoomFillPaint(_zoomColor);

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        instance.applyDefaultSetting(cp);

        updateDomainRange(cp);
        _showDisplayRange(cp);

        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        }
        if (chartCollectionPanel.getComponentCount() > 0) {
            height = chartCollectionPanel.getComponent(0).getHeight();
        }
        Resizable resizable = new Resizable(cp, height, instance.getChartPanelWidth());
        resizable.setContainer(this);
        chartCollectionPanel.add(resizable, index);
    }

    /**
     * A track added to the window opens at the depth range shown in the header panel, as addLogs
     * does, so it neither shows nor passes on a range of its own.
     */
    private void _showDisplayRange(ChartPanel cp) {
        // The range comes from the header and is skipped when null, when the plot is not an XYPlot
        // or when it has no range axis.
        Range range = getDisplayRange();
        if (cp.getChart().getPlot() instanceof XYPlot && cp.getChart().getXYPlot().getRangeAxis() != null && range != null) {
            cp.getChart().getXYPlot().getRangeAxis().setRange(range);
            ResizableChartPanel.setLogRanges(cp, range.getLowerBound(), range.getUpperBound());
        }
    }

    /**
     * Compares chart panels by identity and looks only at the scrollable row.
     */
    public boolean panelExists(ChartPanel chartPanel) {
        Component[] components = chartCollectionPanel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable r = (Resizable) components[i];

                if (r.getComp() == chartPanel) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Inserts the track right after the first selected track, or after the last child when that
     * child is a track. Otherwise it is appended. Only wrappers with a ResizableBorder count.
     */
    @Override
    public void addLogNextToCurrentSelectedLog(ChartPanel cp) {
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        instance.applyDefaultSetting(cp);

        updateDomainRange(cp);

        int height = this.chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        cp.setPreferredSize(new Dimension(instance.getChartPanelWidth(), height));
        cp.setZoomFillPaint(_zoomColor);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        }
        Resizable resizable = new Resizable(cp, screenSize.height, instance.getChartPanelWidth());
        resizable.setContainer(this);

        Component[] components = chartCollectionPanel.getComponents();
        for (int i = 0; i <= components.length - 1; i++) {
            Component component = components[i];
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                if (r.getBorder() instanceof ResizableBorder) {
                    ResizableBorder border = (ResizableBorder) r.getBorder();
                    if (border.isSelected() || i == (components.length - 1)) {
                        Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
                        // A new chart whose own depth axis ends below 100 or above 1000 takes the
                        // neighbour's visible range and log ranges. For example, an upper bound of
                        // 50 is replaced by the neighbour's 0 to 2500, while 800 is kept. For a
                        // DynamicChartPanelInterface neighbour, the log ranges come from its min
                        // and max log range and are skipped if either is NaN.
                        if ((range.getUpperBound() < 100 || range.getUpperBound() > 1000)
                                && r.getComp() instanceof ChartPanel) {
                            range = ((ChartPanel) r.getComp()).getChart().getXYPlot().getRangeAxis().getRange();
                            if (r.getComp() instanceof DynamicChartPanelInterface) {
                                DynamicChartPanelInterface chartPanelInterface = (DynamicChartPanelInterface) r.getComp();
                                double minLogRange = chartPanelInterface.getMinLogRange();
                                double maxLogRange = chartPanelInterface.getMaxLogRange();
                                if (!Double.isNaN(minLogRange) && !Double.isNaN(maxLogRange)) {
                                    ResizableChartPanel.setLogRanges(cp, minLogRange, maxLogRange);
                                }
                            } else {
                                ResizableChartPanel.setLogRanges(cp, range.getLowerBound(), range.getUpperBound());

                            }
                            cp.getChart().getXYPlot().getRangeAxis().setRange(range);
                        }
                        chartCollectionPanel.add(resizable, i + 1);
                        return;
                    }
                }
            }
        }
        chartCollectionPanel.add(resizable);
    }

    /**
     * Removes every track from the scrollable row; the spacer stays. notify is off and
     * movingPanels is true during removal, so the row's container listener does not queue
     * refreshes. The previous movingPanels value is restored afterwards. The header's extra panels
     * are then cleared, and the filter goes back to the default.
     */
    @Override
    public void clear() {
        notify = false;
        boolean b = movingPanels;
        movingPanels = true;
        Component[] components = getChartCollectionPanel().getComponents();
        for (Component c : components) {
            if (c instanceof Resizable) {
                getChartCollectionPanel().remove(c);
            }

        }
        getChartCollectionPanel().revalidate();
        getChartCollectionPanel().repaint();
        getRowHeaderPanel().showWellDesign(false);

        getRowHeaderPanel().revalidate();
        getRowHeaderPanel().repaint();
        notify = true;
        movingPanels = b;

        headerPanel.clearExtraPanels();
        headerPanel.clear();

        dataFilterEncapsulator = AbstractDataFilter_Manager.getInstance().getDefaltEncapslator();
    }

    /**
     * Detaches the header's references and removes every property-change and component listener
     * registered on this panel.
     */
    @Override
    public void clearAllReferences() {

        headerPanel.clearAllReferences();

        PropertyChangeListener[] propertyChangeListeners = this.getPropertyChangeListeners();
        for (PropertyChangeListener propertyChangeListener : propertyChangeListeners) {
            this.removePropertyChangeListener(propertyChangeListener);
        }
        ComponentListener[] componentListeners = this.getComponentListeners();
        for (ComponentListener componentListener : componentListeners) {
            this.removeComponentListener(componentListener);
        }

    }

    @Override
    public void updateDomainRange(final ChartPanel cp) {
        // Charts whose plot is not an XYPlot are skipped.
        if (cp.getChart().getPlot() instanceof XYPlot) {
            updateDomainRange(cp.getChart().getXYPlot());
        }
    }

    /**
     * For each dataset index, sets the matching domain axis from the first series only. This needs
     * a DataSeries with x units and an MDTVDGapRenderer reporting a non-blank display unit for
     * series 0. Datasets of other types are left alone, and an axis whose dataset is null is set
     * to 0 to 1.
     */
    @Override
    public void updateDomainRange(XYPlot plot) {
        int datasetCount = plot.getDatasetCount();// there may be more than one dataset inside one track
        for (int i = 0; i < datasetCount; i++) {
            XYDataset dataset = plot.getDataset(i);
            ValueAxis domainAxis = plot.getDomainAxisForDataset(i);
            if (domainAxis != null) {
                if (dataset != null && dataset instanceof XYSeriesCollection) {
                    XYSeriesCollection collection = (XYSeriesCollection) dataset;
                    if (collection.getSeriesCount() > 0) {

                        //only the first series decides the range
                        XYSeries series = collection.getSeries(0);

                        if (series != null && series instanceof DataSeries) {

                            DataSeries ds = (DataSeries) series;

                            UOM xunits = ds.getXunits();

                            if (xunits != null) {
                                XYItemRenderer renderer = plot.getRenderer(i);
                                if (renderer instanceof MDTVDGapRenderer) {
                                    MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
                                    PressureUpdatable pressRender = null;
                                    if (renderer instanceof PressureUpdatable) {
                                        pressRender = (PressureUpdatable) renderer;
                                    }
                                    String currentSeriesUnit = dGapRenderer.getCurrentSeriesUnit(0);
                                    if (currentSeriesUnit != null && !currentSeriesUnit.trim().equals("")) {
                                        // Default-range mode looks up a fixed scale by unit
                                        // category and display unit. Pressure renderers of type 1
                                        // use the "emw" category and type 2 use "Pressure
                                        // Gradient". A missing scale gives 0 to 1, and blank or
                                        // unparseable scale values leave the axis unchanged.
                                        if (GenericChartDisplaySetting.getInstance().isDefaultRange()) {
                                            String category = xunits.getCategory();
                                            if (pressRender != null && pressRender.getRenderingType() == 1) {
                                                category = "emw";

                                            } else if (pressRender != null && pressRender.getRenderingType() == 2) {
                                                category = "Pressure Gradient";
                                            }
                                            String[] range = DataScaleReader.getRangeForPlot(category, currentSeriesUnit);
                                            if (range != null) {
                                                if (range[0] != null && !range[0].trim().equals("") && range[1] != null && !range[1].trim().equals("")) {
                                                    try {
                                                        domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                                    } catch (NumberFormatException numberFormatException) {
                                                    }

                                                }

                                            } else {
                                                domainAxis.setRange(0, 1);
                                            }

                                        } else {//Log Range Scaling

                                            // Log-range mode uses the series' own min and max,
                                            // converted to the display unit or, for EMW and
                                            // gradient rendering, through the scale reader.
                                            float minXValue = ds.getMinXValue();
                                            float maxXValue = ds.getMaxXValue();

                                            double convertedMin;
                                            double convertedmax;

                                            if (pressRender != null && (pressRender.getRenderingType() == 1 || pressRender.getRenderingType() == 2)) {
                                                double[] minMaxConverted = DataScaleReader.getMinMaxEMW_GradientValues(pressRender, ds, currentSeriesUnit);

                                                convertedMin = minMaxConverted[0];
                                                convertedmax = minMaxConverted[1];

                                            } else {
                                                convertedMin = xunits.convert(minXValue, xunits.getCurrentUnitSymbol(), currentSeriesUnit);
                                                convertedmax = xunits.convert(maxXValue, xunits.getCurrentUnitSymbol(), currentSeriesUnit);
                                            }

                                            // A flat series would give an empty range, so the
                                            // upper bound is raised by 1: min 5 and max 5 become 5
                                            // to 6.
                                            if (convertedMin == convertedmax) {
                                                convertedmax = convertedmax + 1;
                                            }

                                            // Reversed bounds are swapped. A NaN bound fails both
                                            // comparisons, so the axis is left as it was.
                                            if (convertedmax < convertedMin) {
                                                domainAxis.setRange(convertedmax, convertedMin);
                                            } else if (!Double.isNaN(convertedmax) && !Double.isNaN(convertedMin)) {
                                                domainAxis.setRange(convertedMin, convertedmax);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (dataset == null) {
                    domainAxis.setRange(0, 1);
                }
            }
        }
    }

    /**
     * Registers this panel for log-value change events and wires the size and container listeners
     * that keep tracks sized and aligned.
     */
    private void _addComponentListener() {
        LogValueChangedUtils.getInstance().addListener(this);
        addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                Component[] chartComponents = getChartCollectionPanel().getComponents();

                updateLogHeight(chartComponents);

                // With only the spacer in the row, the well-design plot is resized to fill the
                // view. Otherwise the fixed tracks are resized as well, once the row holds at
                // least one track.
                if (chartComponents.length == 1 && (chartComponents[0] instanceof JPanel)) {
                    updateWellDesignPlotHeightIfNoLogs();
                } else {
                    for (Component chartComponent : chartComponents) {
                        if (chartComponent instanceof Resizable) {
                            Resizable rcp = (Resizable) chartComponent;
                            Component[] WwllDesignCom = headerPanel.getComponents();
                            updateLogHeight(WwllDesignCom);
                            return;
                        }
                    }
                }
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });
        chartCollectionPanel.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                super.componentAdded(e);

                // The refresh is deferred to the event queue so it runs after the add is complete.
                // resetDepthRange is forced false before it is read, so a track added here never
                // resets the depth range; new tracks take their range from the add methods
                // instead.
                if (movingPanels == false && isApplyingSetting == false) {
                    isApplyingSetting = true;
                    resetDepthRange = false;
                    final boolean updateRange = resetDepthRange;
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            _updateLogDisplayUI(updateRange);
                            _enableDragging();
                            isApplyingSetting = false;
                        }
                    });
                }
            }

            @Override
            public void componentRemoved(ContainerEvent e) {
                super.componentRemoved(e);
                // A removal passes on the current resetDepthRange, so the remaining tracks are
                // re-ranged unless an explicit range change has turned resets off.
                if (movingPanels == false && isApplyingSetting == false) {
                    isApplyingSetting = true;
                    final boolean updateRange = resetDepthRange;
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            _updateLogDisplayUI(updateRange);
                            _enableDragging();
                            isApplyingSetting = false;
                        }
                    });
                }
            }

        });
        if (headerPanel != null) {
            // The header listener ignores movingPanels. On add it reads resetDepthRange when the
            // task runs; on remove it reads it when the event arrives.
            headerPanel.addContainerListener(new ContainerAdapter() {
                @Override
                public void componentAdded(ContainerEvent e) {
                    super.componentAdded(e);

                    if (isApplyingSetting == false) {
                        isApplyingSetting = true;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                _updateLogDisplayUI(resetDepthRange);
                                isApplyingSetting = false;
                            }
                        });
                    }
                }

                @Override
                public void componentRemoved(ContainerEvent e) {
                    super.componentRemoved(e);
                    if (isApplyingSetting == false) {
                        isApplyingSetting = true;
                        final boolean updateRange = resetDepthRange;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                _updateLogDisplayUI(updateRange);
                                isApplyingSetting = false;
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Runs the refresh at once on the calling thread instead of queueing it.
     */
    @Override
    public void fireComponentUpdated() {
        _updateLogDisplayUI(resetDepthRange);
        _enableDragging();
    }

    private void _updateLogDisplayUI() {
        _updateLogDisplayUI(true);
    }

    /**
     * Same refresh as _updateLogDisplayUI, except that dummy axes are added whenever any chart has
     * a visible domain axis (more than 0), not only when some chart has more than 1.
     */
    public void updateLogDisplayUI(final boolean updateRanges) {
        Component[] WwllDesignCom = headerPanel.getComponents();
        Component[] chartComponents = getChartCollectionPanel().getComponents();

        removeDummyDomainAxis(chartComponents, false);//init the axis for both
        removeDummyDomainAxis((WwllDesignCom), true);//this is done for the well design axis as well

        removeDummySubTitle(chartComponents);//init the subtitle for both
        removeDummySubTitle((WwllDesignCom));//this is done for the well design axis as well

        int maxDomainAxis1 = getMaximumDomainAxisCount(chartComponents);//log axis
        int maxDomainAxis2 = getMaximumDomainAxisCount(WwllDesignCom);//well design axis

        int maxDomainAxis = Math.max(maxDomainAxis1, maxDomainAxis2);
        if (maxDomainAxis > 0) {
            addDummyAxis(chartComponents, maxDomainAxis);
            addDummyAxis(WwllDesignCom, maxDomainAxis);
        }
        int maximumSubtitleCount = getMaximumSubtitleCount(chartComponents);
        if (maximumSubtitleCount > 0) {
            addDummySubTitles(chartComponents, maximumSubtitleCount);
            addDummySubTitles(WwllDesignCom, maximumSubtitleCount);
        }

        _applyDefaultAxisSettings(WwllDesignCom);
        _applyDefaultAxisSettings(chartComponents);
        updateLogHeight(chartComponents);
        if (chartComponents.length == 1 && (chartComponents[0] instanceof JPanel)) {
            updateWellDesignPlotHeightIfNoLogs();
        } else {
            updateLogHeight(WwllDesignCom);
        }

        if (updateRanges) {
            if (this.lastRange == null) {
                updateDepthRange(isTVDMode());
            } else {
                updateDepthRange(lastRange, isTVDMode());
            }
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Xkria_Log_Master_Panel.this.getjScrollPane1().revalidate();
                Xkria_Log_Master_Panel.this.getjScrollPane1().repaint();
            }
        });
        t.start();
        updateDataChangeNotifications(chartComponents);
        updateDataChangeNotifications(WwllDesignCom);
    }

    /**
     * Main layout refresh. It strips old dummies and counts visible domain axes over both rows.
     * Every chart is padded to the largest count and the scrollable row's largest subtitle count,
     * so all tracks reserve the same header space above their plots. It then applies display
     * settings, fits heights to the viewport, reapplies lastRange or a fresh extent when asked,
     * and updates the stale-data icons.
     */
    protected void _updateLogDisplayUI(final boolean updateRanges) {
        Component[] WwllDesignCom = headerPanel.getComponents();
        Component[] chartComponents = getChartCollectionPanel().getComponents();

        removeDummyDomainAxis(chartComponents, false);
        removeDummyDomainAxis((WwllDesignCom), true);
        removeDummySubTitle(chartComponents);
        removeDummySubTitle((WwllDesignCom));

        int maxDomainAxis1 = getMaximumDomainAxisCount(chartComponents);
        int maxDomainAxis2 = getMaximumDomainAxisCount(WwllDesignCom);

        int maxDomainAxis = Math.max(maxDomainAxis1, maxDomainAxis2);
        // When every chart has at most one visible domain axis, no padding is needed.
        if (maxDomainAxis > 1) {
            addDummyAxis(chartComponents, maxDomainAxis);
            addDummyAxis(WwllDesignCom, maxDomainAxis);
        }
        // Only the scrollable row sets the subtitle target, but both rows are padded to it.
        int maximumSubtitleCount = getMaximumSubtitleCount(chartComponents);
        if (maximumSubtitleCount > 0) {
            addDummySubTitles(chartComponents, maximumSubtitleCount);
            addDummySubTitles(WwllDesignCom, maximumSubtitleCount);
        }

        _applyDefaultAxisSettings(WwllDesignCom);
        _applyDefaultAxisSettings(chartComponents);
        updateLogHeight(chartComponents);
        if (chartComponents.length == 1 && (chartComponents[0] instanceof JPanel)) {
            updateWellDesignPlotHeightIfNoLogs();
        } else {
            updateLogHeight(WwllDesignCom);
        }

        // The stored range is reused when there is one, so a layout change does not jump back to
        // the full extent.
        if (updateRanges) {
            if (this.lastRange == null) {
                updateDepthRange(isTVDMode());
            } else {
                updateDepthRange(lastRange, isTVDMode());
            }
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Xkria_Log_Master_Panel.this.getjScrollPane1().revalidate();
                Xkria_Log_Master_Panel.this.getjScrollPane1().repaint();
            }
        });
        t.start();
        updateDataChangeNotifications(chartComponents);
        updateDataChangeNotifications(WwllDesignCom);
    }

    /**
     * Refreshes only the stale-data icons on both rows, without any layout work.
     */
    @Override
    public void UpdateAllChartWithDataChangeNotification() {
        Component[] WwllDesignCom = headerPanel.getComponents();
        Component[] chartComponents = getChartCollectionPanel().getComponents();
        updateDataChangeNotifications(chartComponents);
        updateDataChangeNotifications(WwllDesignCom);
    }

    /**
     * Walks the domain axes from last to first. It hides any axis whose label contains "DUMMY" in
     * any case and, in well-design charts, every axis after index 0. The rest are counted. In the
     * header, only a CompareResultChartPanel can opt out of well-design treatment through
     * isWellDesign().
     */
    private void removeDummyDomainAxis(Component[] components, boolean isWellDesingn) {
        for (Component component1 : components) {
            if (component1 instanceof Resizable) {
                Resizable rcp = (Resizable) component1;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    boolean isWelldesignChartPanel = isWellDesingn;
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    if (isWellDesingn && (cp instanceof CompareResultChartPanel)) {
                        isWelldesignChartPanel = ((CompareResultChartPanel) cp).isWellDesign();
                    }
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int origunalDomainAxisCount = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                            String label = cp.getChart().getXYPlot().getDomainAxis(j).getLabel();
                            if ((label != null && label.toUpperCase().contains("DUMMY")) || (j > 0 && isWelldesignChartPanel)) {
                                cp.getChart().getXYPlot().getDomainAxis(j).setVisible(false);
                            } else {
                                origunalDomainAxisCount = origunalDomainAxisCount + 1;
                            }
                        }
                    }
                    // When a log chart has exactly one real axis, its axis list is rebuilt from a
                    // clone of axis 0, which drops the hidden slots. Example: [Gamma, Dummy,
                    // Dummy] hides two axes, counts one, and ends as [Gamma]. If cloning fails,
                    // the axes stay as they were.
                    if (origunalDomainAxisCount == 1 && !isWelldesignChartPanel) {
                        ValueAxis originalAxis = null;
                        try {
                            originalAxis = (ValueAxis) cp.getChart().getXYPlot().getDomainAxis(0).clone();
                        } catch (CloneNotSupportedException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        if (originalAxis != null) {
                            cp.getChart().getXYPlot().clearDomainAxes();
                            cp.getChart().getXYPlot().setDomainAxis(originalAxis);
                        }

                    }
                }
            }
        }

    }

    /**
     * A chart title containing "dummy" is blanked. The exception handler also covers a chart with
     * no title.
     */
    private void removeDummySubTitle(Component[] components) {
        for (Component component1 : components) {
            if (component1 instanceof Resizable) {
                Resizable rcp = (Resizable) component1;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    try {
                        TextTitle title = cp.getChart().getTitle();
                        if (title.getText().trim().toLowerCase().contains("dummy")) {
                            cp.getChart().setTitle("");
                        }
                    } catch (Exception e) {
                    }
                    // Subtitles are removed from the end so earlier indices stay valid. Every text
                    // subtitle is limited to one line, keeping subtitle heights equal across
                    // tracks.
                    List subtitles = cp.getChart().getSubtitles();
                    int subSize = subtitles.size() - 1;
                    for (int j = subSize; j >= 0; j--) {
                        if (subtitles.get(j) instanceof TextTitle) {
                            TextTitle textTitle = (TextTitle) subtitles.get(j);
                            textTitle.setMaximumLinesToDisplay(1);
                            if (textTitle.getText().trim().toLowerCase().contains("dummy")) {
                                cp.getChart().removeSubtitle(textTitle);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the largest number of visible domain axes among the charts, or 0 when there are
     * none.
     */
    private int getMaximumDomainAxisCount(Component[] components) {
        int maxDomainAxis = 0;
        for (Component component1 : components) {
            if (component1 instanceof Resizable) {
                Resizable rcp = (Resizable) component1;

                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();

                    int visibleAxis = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                            if (cp.getChart().getXYPlot().getDomainAxis(j).isVisible()) {
                                visibleAxis = visibleAxis + 1;
                            }
                        }
                    }

                    if (maxDomainAxis < visibleAxis) {
                        maxDomainAxis = visibleAxis;
                    }
                }
            }
        }
        return maxDomainAxis;
    }

    /**
     * Makes each chart show exactly maxDomainAxis axes at the top.
     */
    private void addDummyAxis(Component[] components, int maxDomainAxis) {
        for (Component component1 : components) {
            if (component1 instanceof Resizable) {
                Resizable rcp = (Resizable) component1;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    // A chart with more slots than needed shows its first (target - visible)
                    // hidden axes in order. Each axis that is already visible extends the loop by
                    // one. Example: 4 slots, only index 0 visible, target 3. maxAxis starts at 2,
                    // becomes 3 at index 0, and indices 1 and 2 are revealed.
                    if (domainAxisCount > maxDomainAxis) {
                        int visibleDomainAxis = 0;

                        for (int j = 0; j < domainAxisCount; j++) {
                            if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                                if (cp.getChart().getXYPlot().getDomainAxis(j).isVisible()) {
                                    visibleDomainAxis = visibleDomainAxis + 1;
                                }
                            }
                        }
                        int maxAxis = maxDomainAxis - visibleDomainAxis;

                        for (int j = 0; j < maxAxis; j++) {
                            if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                                if (cp.getChart().getXYPlot().getDomainAxis(j).isVisible()) {
                                    maxAxis = maxAxis + 1;
                                }
                            }
                            if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                                cp.getChart().getXYPlot().getDomainAxis(j).setVisible(true);
                            }
                        }
                    } else {
                        // With no more slots than the target, every existing axis is shown,
                        // including dummies hidden earlier, and any empty slot gets a new dummy
                        // axis.
                        for (int j = 0; j < domainAxisCount; j++) {
                            if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                                if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                                    cp.getChart().getXYPlot().getDomainAxis(j).setVisible(true);
                                }
                            } else if (cp.getChart().getXYPlot().getDomainAxis(j) == null) {
                                NumberAxisExt axis = _getDummyAxis();
                                cp.getChart().getXYPlot().setDomainAxis(j, axis);
                                cp.getChart().getXYPlot().setDomainAxisLocation(j, AxisLocation.TOP_OR_LEFT);
                            }
                        }
                    }

                    // Missing slots are then filled with dummy axes. A chart with one axis and
                    // target 3 gets dummies at indices 1 and 2.
                    for (int j = domainAxisCount; j < maxDomainAxis; j++) {
                        NumberAxisExt axis = _getDummyAxis();

                        cp.getChart().getXYPlot().setDomainAxis(j, axis);
                        cp.getChart().getXYPlot().setDomainAxisLocation(j, AxisLocation.TOP_OR_LEFT);
                    }

                }
            }
        }
    }

    /**
     * The "Dummy" label is what removeDummyDomainAxis matches. Label, ticks and axis line are all
     * painted in a JLabel's default background color, so the axis takes up space but shows nothing
     * against a background of that color.
     */
    private NumberAxisExt _getDummyAxis() {
        NumberAxisExt axis = new NumberAxisExt("Dummy");
        axis.setLabelPaint(lbl.getBackground());
        axis.setTickLabelPaint(lbl.getBackground());
        axis.setTickMarkPaint(lbl.getBackground());
        axis.setAxisLinePaint(lbl.getBackground());
        return axis;
    }

    /**
     * Largest subtitle count among the charts; 0 when there are none.
     */
    private int getMaximumSubtitleCount(Component[] components) {
        int maxSubTitles = 0;
        for (Component component1 : components) {
            if (component1 instanceof Resizable) {
                Resizable rcp = (Resizable) component1;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    int subtitleCount = cp.getChart().getSubtitleCount();
                    if (maxSubTitles < subtitleCount) {
                        maxSubTitles = subtitleCount;
                    }
                }
            }
        }
        return maxSubTitles;
    }

    /**
     * Adds one-line "Dummy" subtitles drawn in the label background color until the chart has
     * maxSubTitles subtitles. Charts already at or above the target are left alone.
     */
    private void addDummySubTitles(Component[] components, int maxSubTitles) {
        for (Component component1 : components) {
            if (component1 instanceof Resizable) {
                Resizable rcp = (Resizable) component1;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    int subtitleCount = cp.getChart().getSubtitleCount();
                    for (int j = subtitleCount; j < maxSubTitles; j++) {
                        TextTitle title = new TextTitle("Dummy", TextTitle.DEFAULT_FONT, this.lbl.getBackground(),
                                TextTitle.DEFAULT_POSITION, TextTitle.DEFAULT_HORIZONTAL_ALIGNMENT,
                                TextTitle.DEFAULT_VERTICAL_ALIGNMENT, TextTitle.DEFAULT_PADDING);
                        title.setMaximumLinesToDisplay(1);
                        cp.getChart().addSubtitle(title);
                    }

                }
            }
        }
    }

    /**
     * Every chart with a domain axis at index 0 goes through the plot manager's display
     * adjustment; charts without one are skipped.
     */
    private void _applyDefaultAxisSettings(Component[] chartComponents) {
        for (Component c : chartComponents) {
            if (c instanceof Resizable) {
                Resizable rcp = (Resizable) c;

                GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

                if (rcp.getComp() instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();

                    if (cp.getChart().getXYPlot().getDomainAxis(0) != null) {
                        String name = cp.getChart().getXYPlot().getDomainAxis(0).getLabel();
                        if (name != null && name.equalsIgnoreCase("Well Design")) {
                            Xkria_Log_Plot_Manager.getInstance().adjustChartPanelDisplay(cp);
                        } else {
                            Xkria_Log_Plot_Manager.getInstance().adjustChartPanelDisplay(cp);
                        }

                    }
                }
            }
        }
    }

    /**
     * Target height is the viewport height minus 30; a viewport of 830 gives 800. Nothing happens
     * before layout, while that is 0 or less. The spacer gets the height directly. Tracks are
     * resized only when their height differs: a chart narrower than the configured width keeps its
     * preferred width, and any other component keeps its current width.
     */
    private void updateLogHeight(Component[] chartComponents) {
        int height = getjScrollPane1().getViewport().getHeight() - 30;
        XKria_ChartPanelUtility instance = XKria_ChartPanelUtility.getInstance();
        if (height <= 0) {
            return;
        }
        for (Component c : chartComponents) {
            if (c instanceof JPanel) {
                c.setPreferredSize(new Dimension(c.getWidth(), height));
            } else if (c instanceof Resizable) {
                Resizable rcp = (Resizable) c;
                ChartPanel cp = null;

                GenericChartDisplaySetting instance1 = GenericChartDisplaySetting.getInstance();

                if (rcp.getComp().getHeight() != height) {
                    rcp.updateHeight(height);
                    if (rcp.getComp().getWidth() < instance1.getChartPanelWidth()) {
                        if (cp != null) {
                            if (rcp.getComp().getWidth() < 10) {
                                rcp.getComp().setPreferredSize(new Dimension(instance1.getChartPanelWidth(), height));
                            } else {
                                rcp.getComp().setPreferredSize(new Dimension(rcp.getComp().getWidth(), height));
                            }
                        } else if (rcp.getComp() instanceof ChartPanel) {
                            rcp.getComp().setPreferredSize(new Dimension(rcp.getComp().getPreferredSize().width, height));
                        }
                    } else {
                        rcp.getComp().setPreferredSize(new Dimension(rcp.getComp().getWidth(), height));
                    }
                    rcp.getComp().validate();
                    rcp.revalidate();
                    rcp.repaint();
                }
            }
        }
    }

    /**
     * Fits the fixed-row plots to the viewport when there are no logs. A plot narrower than 10
     * pixels has not been laid out yet, so it gets the configured width.
     */
    private void updateWellDesignPlotHeightIfNoLogs() {
        int height = getjScrollPane1().getViewport().getHeight() - 30;
        if (height <= 0) {
            return;
        }
        if (headerPanel.getComponentCount() > 0) {
            Component[] components = headerPanel.getComponents();
            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable rcp = (Resizable) component;
                    if (rcp.getComp().getHeight() != height) {
                        rcp.updateHeight(height);
                        if (rcp.getCompWidth() < 10) {
                            rcp.getComp().setPreferredSize(new Dimension(GenericChartDisplaySetting.getInstance().getChartPanelWidth(), height));
                        } else {
                            rcp.getComp().setPreferredSize(new Dimension(rcp.getComp().getWidth(), height));
                        }

                        rcp.getComp().validate();
                        rcp.revalidate();
                        rcp.repaint();
                    }
                }
            }
        }
    }

    /**
     * Recomputes the full extent and applies it in the given mode.
     */
    @Override
    public void updateDepthRange(boolean tvdMode) {
        Range maxMinYRange = getMaxMinYRange();
        updateDepthRange(maxMinYRange, tvdMode);
    }

    public void updateDepthRange(boolean tvdMode, boolean useMD) {
        Range maxMinYRange = getMaxMinYRange();
        updateDepthRange(maxMinYRange, tvdMode, useMD);
    }

    public void updateDepthRange() {
        Range maxMinYRange = getMaxMinYRange();
        updateDepthRange(maxMinYRange, isTVDMode());
    }

    /**
     * In TVD mode the given bounds are mapped from TVD to MD through the well path before they go
     * on. The later adjustment maps them back to TVD for the axes, while lastRange keeps the MD
     * form. An upper bound the path cannot map falls back to the input value.
     */
    public void updateDepthRange(Range range) {
        Range maxMinYRange = range;
        if (isTVDMode()) {

            double lowerBound = range.getLowerBound();
            double upperBound = range.getUpperBound();
            lowerBound = getMD(lowerBound);
            upperBound = getMD(upperBound);
            if (Double.isNaN(upperBound)) {
                upperBound = range.getUpperBound();
            }
            lowerBound = getDepthfromSITo(lowerBound);
            upperBound = getDepthfromSITo(upperBound);
            maxMinYRange = new Range(lowerBound, upperBound);
        }
        updateDepthRange(maxMinYRange, isTVDMode());
    }

    @Override
    public void updateDepthRange(Range range, boolean tvdMode) {
        updateDepthRange(range, tvdMode, false);
    }

    /**
     * Applies one depth range to every track and to the header. A null range is ignored. An upper
     * bound below 100 is widened to 3000 with no TVD mapping, so 0 to 60 becomes 0 to 3000.
     * Anything else goes through performDepthRangeAdjustment.
     */
    public void updateDepthRange(Range range, boolean tvdMode, boolean useMD) {

        if (range == null) {
            return;
        }
        Range maxMinYRange = range;
        if (maxMinYRange.getUpperBound() < 100) {
            maxMinYRange = new Range(maxMinYRange.getLowerBound(), 3000);
        } else {
            maxMinYRange = performDepthRangeAdjustment(maxMinYRange, tvdMode, useMD);
        }
        // The header gets the range even when it is empty, so new tracks copy it through
        // getDisplayRange.
        this.headerPanel.setDisplayRange(maxMinYRange);
        if (maxMinYRange.getLowerBound() != maxMinYRange.getUpperBound()) {

            // Stores the unadjusted input, so a later refresh repeats the same TVD mapping instead
            // of mapping twice.
            lastRange = range;
            Component[] components = this.chartCollectionPanel.getComponents();

            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    JComponent comp = r.getComp();
                    if (comp instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) comp;
                        ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                        if (rangeAxis != null) {
                            cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                        }
                        ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                        cp.getChart().setNotify(GenericChartDisplaySetting.getInstance().isRenderChartPanelData());
                    }
                }
            }
            Component[] components1 = headerPanel.getComponents();
            for (Component component : components1) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof CompareResultChartPanel) {
                        // For header charts, notification is switched on while the range, log
                        // ranges and scroll-bar binding change, so they redraw. It then follows
                        // the global render setting again.
                        CompareResultChartPanel chartPanel = (CompareResultChartPanel) r.getComp();
                        chartPanel.getChart().setNotify(true);
                        if (chartPanel.getChart().getXYPlot().getRangeAxis() != null) {
                            chartPanel.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                        } else {
                            System.out.println("range axis is null");
                        }
                        chartPanel.setLogRanges(maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                        if (chartPanel.getType().equals("wellDesign") && depthScrollBar != null) {
                            depthScrollBar.setChart(chartPanel.getChart());

                        }
                        chartPanel.getChart().fireChartChanged();
                        chartPanel.updateRange(maxMinYRange);
                        chartPanel.getChart().setNotify(GenericChartDisplaySetting.getInstance().isRenderChartPanelData());

                    } else {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        if (cp.getChart().getXYPlot().getRangeAxis() != null) {
                            cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                        } else {
                            System.out.println("range axis is null");
                        }
                        ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                        cp.getChart().setNotify(GenericChartDisplaySetting.getInstance().isRenderChartPanelData());
                        cp.getChart().fireChartChanged();
                    }

                }
            }

        }
    }

    protected Range performDepthRangeAdjustment(Range maxMinYRange, boolean tvdMode) {
        return performDepthRangeAdjustment(maxMinYRange, tvdMode, false);
    }

    /**
     * In MD mode, or when useMD is set, the bounds are returned unchanged. In TVD mode each bound
     * is mapped to TVD through the path, which yields SI, and converted back to the wellbore's
     * depth unit. If the path maps MD 2500 m to TVD 2300 m, the axes get 0 to 2300. Without a path
     * the values pass through unchanged.
     */
    protected Range performDepthRangeAdjustment(Range maxMinYRange, boolean tvdMode, boolean useMD) {
        double upperBound = maxMinYRange.getUpperBound();
        double lowerBound = maxMinYRange.getLowerBound();

        if (tvdMode && !useMD) {
            lowerBound = getTVD(lowerBound);
            upperBound = getTVD(upperBound);
            lowerBound = getDepthfromSITo(lowerBound);
            upperBound = getDepthfromSITo(upperBound);
        }
        maxMinYRange = new Range(lowerBound, upperBound);
        return maxMinYRange;
    }

    /**
     * The extent of the scrollable tracks in the registry's measured-depth unit, with the upper
     * bound raised to the header's maximum when that is deeper. The lower bound is always 0.
     */
    protected Range getMaxMinYRange() {

        Component[] components = this.chartCollectionPanel.getComponents();
        String measuredDepthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        Range maxMinYRange = getMaxMinYRange(components, measuredDepthUnit);
        double maxY = headerPanel.getMaxY();
        if (maxMinYRange.getUpperBound() < maxY) {
            return new Range(maxMinYRange.getLowerBound(), maxY);
        }
        return maxMinYRange;
    }

    protected Range getMaxMinYRange(Component[] components, String depthUnit) {

        Range range = getWholeMaxMinYRange(components, depthUnit);
        return new Range(0, range.getUpperBound());
    }

    /**
     * Finds the deepest value over all tracks; the result always starts at 0. Curves drawn by gap
     * or casing renderers add their series' max Y converted to the target unit. Depth-stretching
     * and tectonic interval series add their last item's high Y, converted from metres. Formation,
     * lithology, reference and perforation layers are ignored, and any other dataset adds its
     * axis's upper bound.
     */
    protected Range getWholeMaxMinYRange(Component[] components, String measuredDepthUnit) {
        String category = "Measured Depth";
        String[] rangeForPlot = DataScaleReader.getRangeForPlot(category, measuredDepthUnit);

        double min = 0;
        double max = 0;
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                JComponent comp = r.getComp();
                if (comp instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp;
                    try {
                        // Auto-range on the depth axis stops forcing zero in, so axis bounds read
                        // below reflect the data. Axes that are not NumberAxis are skipped through
                        // the empty handler.
                        NumberAxis na = (NumberAxis) cp.getChart().getXYPlot().getRangeAxis();
                        na.setAutoRangeIncludesZero(false);
                        na.setAutoRangeStickyZero(false);

                    } catch (Exception e) {
                    }
                    int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
                    for (int j = 0; j < datasetCount; j++) {
                        if (cp.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection) {
                            XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(j);
                            if (dataset != null) {
                                int seriesCount = dataset.getSeriesCount();

                                for (int l = 0; l < seriesCount; l++) {
                                    XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer(j);
                                    if (renderer instanceof MDTVDGapRenderer || renderer instanceof DynamicWellCasingRendererExt) {
                                        XYSeries series = dataset.getSeries(l);
                                        if (series instanceof DataSeries) {
                                            DataSeries ds = (DataSeries) series;
                                            UOM yunits = ds.getYunits();
                                            if (yunits != null) {
                                                // A series reaching 2000 m with feet as target unit
                                                // adds about 6561.7.
                                                double maxY = dataset.getSeries(l).getMaxY();
                                                maxY = yunits.convert(maxY, yunits.getCurrentUnitSymbol(), measuredDepthUnit);
                                                if (max < maxY) {
                                                    max = maxY;
                                                }

                                            }
                                        }
                                    } else {
                                        Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
                                        if (min > range.getLowerBound()) {
                                            min = range.getLowerBound();
                                        }
                                        if (max < range.getUpperBound()) {
                                            max = range.getUpperBound();
                                        }
                                    }
                                }
                            }
                        } else if (cp.getChart().getXYPlot().getDataset(j) instanceof TimePeriodValuesCollection) {
                            TimePeriodValuesCollection dataset = (TimePeriodValuesCollection) cp.getChart().getXYPlot().getDataset(j);
                            if (dataset != null) {
                                Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
                                if (min > range.getLowerBound()) {
                                    if (range.getLowerBound() < 0) {
                                        min = 0;
                                    } else {
                                        min = range.getLowerBound();
                                    }
                                }
                                if (max < range.getUpperBound()) {
                                    max = range.getUpperBound();
                                }
                            }
                        } else if (cp.getChart().getXYPlot().getDataset(j) instanceof YIntervalSeriesCollection) {
                            YIntervalSeriesCollection dataset = (YIntervalSeriesCollection) cp.getChart().getXYPlot().getDataset(j);
                            if (dataset != null) {
                                int seriesCount = dataset.getSeriesCount();
                                UOM depthUOM = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
                                for (int l = 0; l < seriesCount; l++) {
                                    XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer(j);
                                    if (renderer instanceof DepthStretchingFormationRendererInterface || renderer instanceof TectonicRegimeAreaRenderer) {
                                        YIntervalSeries series = dataset.getSeries(l);
                                        if (series instanceof YIntervalSeries) {
                                            YIntervalSeries ds = (YIntervalSeries) series;
                                            if (ds.getItemCount() > 0) {
                                                double maxY = ds.getYHighValue(ds.getItemCount() - 1);
                                                maxY = depthUOM.convert(maxY, "m", measuredDepthUnit);
                                                if (max < maxY) {
                                                    max = maxY;
                                                }
                                            }
                                        }
                                    } else if (renderer instanceof DynamicFormationRendererExt || renderer instanceof LithologyRenderer || renderer instanceof ReferenceFormationRenderer || renderer instanceof PerforationsRenderer) {
                                        // formations and perforations do not affect the range
                                    } else {
                                        Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
                                        if (min > range.getLowerBound()) {
                                            min = range.getLowerBound();
                                        }
                                        if (max < range.getUpperBound()) {
                                            max = range.getUpperBound();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // With no depth data at all, 3000 m is used, converted to the wellbore's depth unit (about
        // 9842.5 with feet).
        if (max == 0) {
            max = 3000;
            max = getDepthfromSITo(max);

        }
        return new Range(0, max);
    }

    /**
     * Maps MD to TVD through this wellbore's path and returns the result in SI. With no path for
     * the wellbore, the value is returned unchanged and unconverted.
     */
    @Override
    public double getTVD(double value) {
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);

        if (wellPathEncapsulator != null) {
            value = wellPathEncapsulator.getTVD(value);
            value = getDepthValueToSI(value, wellPathEncapsulator.getDepthUnit());
        }
        return value;
    }

    /**
     * Converts from SI to the given unit.
     */
    public double getDepthValueFromSITo(double value, String measuredDepthUnit) {

        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        UOM lengthUnit = unitCategoryForName.getUom();

        double convert = lengthUnit.convert(value, lengthUnit.getSIUnitSymbol(), measuredDepthUnit);
        return convert;
    }

    /**
     * Converts from the given unit to SI.
     */
    public double getDepthValueToSI(double value, String measuredDepthUnit) {

        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        UOM lengthUnit = unitCategoryForName.getUom();

        double convert = lengthUnit.convert(value, measuredDepthUnit, lengthUnit.getSIUnitSymbol());
        return convert;
    }

    /**
     * Converts from SI to the unit of this wellbore's path; without a path the value is returned
     * unchanged.
     */
    public double getDepthfromSITo(double value) {
        double depth = value;
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        if (wellPathEncapsulator != null) {
            depth = getDepthValueFromSITo(depth, wellPathEncapsulator.getDepthUnit());
        }
        return depth;
    }

    /**
     * Maps TVD to MD and returns SI. A TVD the path cannot map, giving NaN, is replaced by the MD
     * of the path's last TVD, which clamps the value to the end of the path.
     */
    @Override
    public double getMD(double value) {
        WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        if (wellPathEncapsulator != null) {
            value = wellPathEncapsulator.getMD(value);
            if (Double.isNaN(value)) {
                value = wellPathEncapsulator.getLastTVD();
                value = wellPathEncapsulator.getMD(value);
            }
            value = getDepthValueToSI(value, wellPathEncapsulator.getDepthUnit());
        }
        return value;
    }

    @Override
    public boolean isTVDMode() {
        int renderingMode = GenericChartDisplaySetting.getInstance().getRenderingMode();
        if (renderingMode == WellAttributes.TVD_MODE) {
            return true;
        } else {
            return false;

        }
    }

    @Override
    public void zoomOut() {
        zoomOutRange();
    }

    /**
     * First applies the full extent without TVD mapping, then sets it again through
     * setDisplayRange, which maps it for TVD mode and turns off range resets.
     */
    @Override
    public void zoomOutRange() {
        Range maxMinYRange = getMaxMinYRange();
        maxMinYRange = _zoomOutRange(maxMinYRange);
        setDisplayRange(maxMinYRange, isTVDMode());
    }

    /**
     * When the extent is empty, the first scrollable chart that has a range axis supplies its
     * default auto range. A non-empty range is applied to the scrollable tracks and to the
     * header's well-design chart, and the depth scroll bar is rebound to that chart.
     */
    private Range _zoomOutRange(Range maxMinYRange) {
        if (maxMinYRange.getLowerBound() == maxMinYRange.getUpperBound()) {
            Component[] components = getChartCollectionPanel().getComponents();
            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                        if (rangeAxis != null) {
                            maxMinYRange = rangeAxis.getDefaultAutoRange();
                        } else {
                            continue;
                        }
                        break;
                    }
                }
            }
        }
        if (maxMinYRange.getLowerBound() != maxMinYRange.getUpperBound()) {

            lastRange = maxMinYRange;
            Component[] components = this.getChartCollectionPanel().getComponents();
            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                        if (rangeAxis != null) {
                            cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                        }
                        ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());

                    }
                }
            }
            Component component = this.getRowHeaderPanel().getWellDesignPanel();

            // The header's well-design component must wrap a ChartPanel that has a range axis.
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                ChartPanel cp = (ChartPanel) r.getComp();
                cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                if (this.depthScrollBar != null) {
                    this.depthScrollBar.setChart(cp.getChart());
                }
            }
        }
        return maxMinYRange;
    }

    @Override
    public Range getLastAppliedRange() {
        return lastRange;
    }

    @Override
    public double getMaximumDepth() {
        Range maxMinYRange = getMaxMinYRange();
        return maxMinYRange.getUpperBound();
    }

    /**
     * Does nothing while the well design is hidden.
     */
    @Override
    public void updateWaterDepth() {

        if (isWellDesignDisplayed) {
            headerPanel.updateWaterDepth();
        }

    }

    @Override
    public void updateSurveyInDisplayedLog() {
        Component[] components = this.getChartCollectionPanel().getComponents();
        Xkria_Log_Plot_Manager.getInstance().updateSurveyInDisplayedLog(components);
    }

    /**
     * Factory that uses the constructor without IDs. The IDs must be set before initWellDesign so
     * the well plot is built for the right wellbore.
     */
    public static Xkria_Log_Master_Panel getMasterPanel(String wellid, String wellboreID, boolean wellNeede) {
        Xkria_Log_Master_Panel log_Master_Panel = new Xkria_Log_Master_Panel(wellNeede);
        log_Master_Panel.setWellID(wellid);
        log_Master_Panel.setWellboreID(wellboreID);
        log_Master_Panel.initWellDesign();
        return log_Master_Panel;
    }

    @Override
    public void logRemoved(String wellId, String WellBoreId, String logID) {
    }

    @Override
    public void logRenamed(String wellId, String WellBoreId, String logID) {
    }

    /**
     * Returns the chart of the first selected track. If that track's component is not a
     * ChartPanel, it returns null even when a later track is selected.
     */
    @Override
    public ChartPanel getSelectedChartPanel() {
        Component[] components = this.getChartCollectionPanel().getComponents();
        ChartPanel selectedCP = null;
        for (Component c : components) {
            if (c instanceof Resizable) {
                Resizable rezComp = (Resizable) c;
                if (rezComp.isSelected()) {
                    JComponent comp = rezComp.getComp();
                    if (comp instanceof ChartPanel) {
                        selectedCP = (ChartPanel) comp;
                    }
                    return selectedCP;
                }
            }
        }
        return selectedCP;
    }

    /**
     * Does nothing until both IDs are set and a data-state record exists for this wellbore.
     */
    private void updateDataChangeNotifications(Component[] chartComponents) {
        if (wellID == null || wellboreID == null) {
            return;
        }
        DataStateEncapsulator instance = DataStateEncapsulator.getInstance(wellID, wellboreID);

        if (instance == null) {
            return;
        }
        for (Component component1 : chartComponents) {
            if (component1 instanceof Resizable) {
                Resizable rcp = (Resizable) component1;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {

                    _updateIndicatorForChartpanel(component, instance);
                }
            }
        }
    }

    /**
     * Collects the mnemonics of every DataSeries whose data has changed. For GR and RHOB the
     * tooltip reads "GR  RHOB   Is not upto date". With any change, the chart panel's children are
     * replaced by a right-aligned warning icon carrying that tooltip. Otherwise all its children
     * are removed, so each refresh clears whatever was added to the panel before.
     */
    private void _updateIndicatorForChartpanel(Component component, DataStateEncapsulator instance) {
        ChartPanel gcp = (ChartPanel) component;
        String toolTip = "";
        int datasetCount = gcp.getChart().getXYPlot().getDatasetCount();
        boolean dataChanged = false;
        for (int i = 0; i < datasetCount; i++) {
            XYDataset dataset = gcp.getChart().getXYPlot().getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                for (int j = 0; j < dataset.getSeriesCount(); j++) {
                    XYSeries xySeries = collection.getSeries(j);
                    if (xySeries instanceof DataSeries) {
                        DataSeries series = (DataSeries) collection.getSeries(j);
                        String mnemonic = series.getKey().toString();
                        if (instance.determineDataChangeUsingMnemonic(mnemonic)) {
                            dataChanged = true;
                            toolTip = toolTip.concat(mnemonic).concat("  ");

                        }
                    }
                }
            }
        }
        toolTip = toolTip.concat(" Is not upto date");

        if (dataChanged) {
            gcp.removeAll();
            gcp.setLayout(new FlowLayout(FlowLayout.RIGHT));
            Image loadImage = ImageUtilities.loadImage("com/prinonex/xkria/energy/plots/icon/exclamation_shield_frame.png");
            JLabel jLabel = new JLabel(new ImageIcon(loadImage));
            jLabel.setToolTipText(toolTip);
            gcp.add(jLabel);
        } else {
            gcp.removeAll();
        }
    }

    @Override
    public void enableDraggingTracks(boolean enableDrag) {
        setEnableDrag(enableDrag);
    }

    @Override
    public void componentResized() {
    }

    @Override
    public void componentActivated() {
    }

    @Override
    public Component[] getScrollablePanelComponent() {
        return this.getChartCollectionPanel().getComponents();
    }

    @Override
    public Component[] getFixedPanelComponent() {
        return this.getRowHeaderPanel().getComponents();
    }

    /**
     * Header children come first, then the scrollable row, including the spacer and the header's
     * first child.
     */
    @Override
    public ArrayList<Component> getAllComponents() {
        ArrayList<Component> compList = new ArrayList<>();
        Component[] components = this.getRowHeaderPanel().getComponents();
        for (Component comp : components) {
            compList.add(comp);
        }
        components = this.getChartCollectionPanel().getComponents();
        for (Component comp : components) {
            compList.add(comp);
        }
        return compList;
    }

    @Override
    public Object getLogMasterPanel() {
        return this;
    }

    @Override
    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    @Override
    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }

    /**
     * Scrollable row of Resizable tracks; its first child is the spacer jPanel1.
     */
    private JPanel chartCollectionPanel;
    /**
     * Holds chartCollectionPanel as its view and headerPanel as its row header.
     */
    private JScrollPane depthScrollPane;
    /**
     * Spacer whose preferred height sets the row height; updateLogHeight keeps it matched to the
     * viewport.
     */
    private JPanel jPanel1;

    /**
     * With isRemoveWellDesign true every header child goes. Otherwise CompareResultChartPanel
     * tracks flagged as well design stay, and only other track wrappers are removed; non-track
     * children stay in both cases. Each removal can queue a header refresh.
     */
    @Override
    public void removeAllFixedComponents(boolean isRemoveWellDesign) {
        if (headerPanel == null) {
            return;
        }
        if (isRemoveWellDesign) {
            headerPanel.removeAll();
        } else {
            Component[] components = headerPanel.getComponents();
            for (Component c : components) {
                if (c instanceof Resizable) {
                    Resizable rezComp = (Resizable) c;
                    JComponent comp = rezComp.getComp();
                    if (comp instanceof CompareResultChartPanel) {
                        CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                        if (!cp.isWellDesign()) {
                            headerPanel.remove(c);
                        }
                    } else {
                        headerPanel.remove(c);
                    }
                }
            }
        }
    }

    @Override
    public WellMasterPanelPopupMenu getGenericPopupMenu() {
        return genericPopupMenu;
    }

    /**
     * The header holds the current display range; new tracks copy it.
     */
    public Range getDisplayRange() {
        return headerPanel.getDisplayRange();
    }

    /**
     * A null range is ignored, and a NaN upper bound means recompute the full extent. Otherwise
     * resets are turned off first, so a refresh queued by a later header removal keeps this
     * explicit range instead of replacing it.
     */
    @Override
    public void setDisplayRange(Range range, boolean tvdMode) {
        if (range == null) {
            return;
        }
        if (Double.isNaN(range.getUpperBound())) {
            updateDepthRange(tvdMode, false);

            return;
        }

        resetDepthRange = false;
        updateDepthRange(range, tvdMode);

    }

    /**
     * Same as the two-argument form, but useMD keeps the range in MD even in TVD mode.
     */
    public void setDisplayRange(Range range, boolean tvdMode, boolean useMD) {
        if (range == null) {
            return;
        }

        if (Double.isNaN(range.getUpperBound())) {
            updateDepthRange(tvdMode, useMD);

            return;
        }

        resetDepthRange = false;

        updateDepthRange(range, tvdMode, useMD);

    }

    /**
     * Turns depthRange into fractions of its span: depthRange[0] and [1] are divided by the
     * absolute difference of depthRange[3] and depthRange[2]. Example: [250, 750, 0, 1000] gives
     * 0.25 and 0.75.
     */
    @Override
    public void zoomOutRange(Range maxMinYRange, double[] depthRange) {

        double lowerPercent = depthRange[0] / Math.abs(depthRange[3] - depthRange[2]);
        double upperPercent = depthRange[1] / Math.abs(depthRange[3] - depthRange[2]);

        _zoomOutRange2(maxMinYRange, lowerPercent, upperPercent);

    }

    /**
     * Each axis is first set to the full range and then narrowed to the fractions, with inverted
     * axes given the mirrored pair (0.1 and 0.4 become 0.6 and 0.9). The log ranges and lastRange
     * keep the full range, so the scroll bar can still reach all depths. The header's well-design
     * chart gets the same treatment and is rebound to the depth scroll bar.
     */
    private void _zoomOutRange2(Range maxMinYRange, double lowerPercent, double upperPercent) {
        if (maxMinYRange.getLowerBound() == maxMinYRange.getUpperBound()) {
            Component[] components = getChartCollectionPanel().getComponents();
            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                        if (rangeAxis != null) {
                            maxMinYRange = rangeAxis.getDefaultAutoRange();
                        } else {
                            continue;
                        }
                        break;
                    }
                }
            }
        }
        if (maxMinYRange.getLowerBound() != maxMinYRange.getUpperBound()) {

            lastRange = maxMinYRange;
            Component[] components = this.getChartCollectionPanel().getComponents();
            for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable r = (Resizable) component;
                    if (r.getComp() instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) r.getComp();
                        ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                        if (rangeAxis != null) {
                            rangeAxis.setRange(maxMinYRange);
                            if (rangeAxis.isInverted()) {
                                rangeAxis.zoomRange(1 - upperPercent, 1 - lowerPercent);
                            } else {
                                rangeAxis.zoomRange(lowerPercent, upperPercent);
                            }
                        }
                        ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());

                    }
                }
            }
            Component component = this.getRowHeaderPanel().getWellDesignPanel();
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;

                ChartPanel cp = (ChartPanel) r.getComp();

                ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                if (rangeAxis != null) {
                    rangeAxis.setRange(maxMinYRange);
                    if (rangeAxis.isInverted()) {
                        rangeAxis.zoomRange(1 - upperPercent, 1 - lowerPercent);
                    } else {
                        rangeAxis.zoomRange(lowerPercent, upperPercent);
                    }
                }
                ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                if (this.depthScrollBar != null) {
                    this.depthScrollBar.setChart(cp.getChart());
                }
            }
        }
    }

    /**
     * Any log value change triggers a full updateDisplay.
     */
    public void valueChanged(LogValueChangedEvent evnt) {
        updateDisplay();
    }

    /**
     * Passes the view name to every open window that implements DynamicWellTopComponent, not only
     * the one holding this panel.
     */
    public void updateViewSettings(String viewName) {
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {

            if (t instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent top = (DynamicWellTopComponent) t;
                top.updateViewSettings(viewName);
            }
        }
    }
}
