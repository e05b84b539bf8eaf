/*
 * Builds and maintains the well design track of a log view: a chart of the wellbore's casing, hole
 * size, tubing, formation intervals, lithology and a caliper curve, each plotted as lateral offset
 * against depth. Construction either prepares series and renderers for a later initWellPlot call,
 * which builds the chart around them, or installs an empty chart when the design is not shown.
 * updateWellBorePlot then refills the series from the active project's stored XML and logs, while
 * unit, rendering mode and range changes are pushed onto the same series, renderers and axes.
 * Casing, tubing and hole entries are stored as mirrored (+radius, depth) and (-radius, depth)
 * points, so the well is drawn symmetric about zero. A depth scroll bar, created on the Swing
 * event queue, keeps the chart panels beside this one on the same depth range.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PB_PlanesOfWeakness_Registry;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.dataorg.WellCompletionDescriptor;
import com.prinonex.petrabytes.dataorg.WellCompletionEncapsulator;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.RockTypes_Cache;
import com.prinonex.petrabytes.io.util.WellCompletion_XML_IO;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot.PerforationsRenderer;
import com.prinonex.plot.WellCasingRenderer;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.lithlogy.util.LithologyEncapsulator_XML_IO;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicWellCasingRendererExt;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.renderer.FormationTextAnnotation;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkria.views.utils.ViewStatus;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.jfree.ui.TextAnchor;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;
import org.witsml.schemas.x1Series.ObjTubular;

/**
 * A panel laid out left to right whose main child is a Resizable wrapping the chart. Other panels
 * may sit beside it; clearExtraPanels removes them, and showWellDesign moves the chart container
 * in and out.
 */
public class WellDesignPanel extends JPanel implements IWellDesignPanel {

    /**
     * Fixed at construction. When false, no series or renderers are created, the chart is empty,
     * and most update methods return at once.
     */
    protected boolean showWellDesign;
    /**
     * Created later on the event queue by _addDepthScrollbar, so it is still null until that
     * queued task has run.
     */
    private DepthScrollBar depthScrollBar = null;
    /**
     * The well design chart. It is set either by the constructor (empty chart) or by initWellPlot,
     * and every axis, renderer and annotation call in this class goes through it.
     */
    protected ChartPanel wellCP;
    /**
     * Cyan with alpha 80 of 255, so the zoom rectangle shows through to the plot beneath it.
     */
    protected final Color _zoomColor = new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80);
    /**
     * Holds mirrored (±tubing radius, bottom depth) points. The series refuses duplicate x values,
     * so a second component with the same OD makes add throw, and the catch in updateTubingSeries
     * then handles it.
     */
    protected XYSeries tubingSeries;
    protected WellCasingRenderer casingRenderer;
    protected DynamicWellCasingRendererExt casingCompletionRenderer;
    protected DynamicWellCasingRendererExt holeSizeRenderer;
    protected PerforationsRenderer perfRenderer;
    /**
     * Holds mirrored (±casing radius, bottom depth) points. Duplicate x values are refused, so
     * addOrUpdate with an OD already present moves that point's depth instead of adding a new
     * point.
     */
    protected XYSeries casingSeries;
    protected XYSeries casingCompletionSeries;
    /**
     * Holds mirrored top depths of the cased components. updateCasingSeries hands it to the casing
     * renderer whenever any component exists.
     */
    protected XYSeries topSeries;
    /**
     * Holds mirrored (±hole radius, hole MD) points for every tubular component, cased or open
     * hole. Repeated x values are allowed here.
     */
    protected XYSeries holeSizeSeries;
    protected DynamicWellCasingRendererExt tubingRenderer;
    /**
     * The panel's own lithology series. updateLithlogySeries replaces its contents rather than the
     * object, so the chart keeps drawing the same instance.
     */
    protected DataSeries gammaformationIntervalSeries;
    /**
     * Holds formation intervals as (0, midpoint, top, bottom). When the well has water depth info,
     * the water interval is its first item, and the formation renderer's arrays are shifted by one
     * to match.
     */
    protected YIntervalSeries formationIntervalSeries;
    protected DynamicFormationRendererExt formationRenderer;
    protected YIntervalSeries perforationIntervalSeries;
    /**
     * Caliper curve shown on the chart. It is created by _initCaliperSeries before the chart
     * exists and refilled in place by updateCaliperOnWellDesign.
     */
    protected DataSeries caliperSeries;
    /**
     * Both ids start as empty strings. The update methods test them only against null, so an empty
     * id is still used for lookups.
     */
    protected String wellID = "";
    protected String wellboreID = "";
    private final JLabel lbl;
    protected LithologyRenderer2 gammaLithlogyRender;
    protected IXkria_Log_Master_Panel log_Master_Panel;
    /**
     * Set only at the end of initWellPlot. After that, initWellPlot returns without doing
     * anything.
     */
    protected boolean isWellDesignInitialized = false;
    /**
     * Set to true by initSeries. While true, formations are drawn with their stored colours
     * instead of rock type images.
     */
    protected boolean useColorForFormations = false;
    protected Resizable wellDesignContainer = null;
    /**
     * Written by updateCasingSeries: the widest radius among cased ODs and open-hole sizes, then
     * doubled. _updateCaliperUnit compares it with the caliper's maximum to choose the horizontal
     * range. It is zero when no tubular data was read.
     */
    protected double maxOd = 0;
    /**
     * Read only by initWellPlot. When false, no depth scroll bar is created for the chart.
     */
    protected boolean addDepthScrollBar = true;
    protected boolean ddrWellDesign = false;
    /**
     * The unit the depth series currently hold. setDepthUnit converts from it before overwriting
     * it, and updateWellBorePlot resets it after reloading the data.
     */
    protected String currentYUnits = "m";
    /**
     * Whether the design should be on screen. isWellDesignDisplayed corrects it when the container
     * has been removed by other code.
     */
    protected boolean wellDesignDisplayed = true;
    /**
     * When true, the caliper series is taken from and stored in the shared data series registry
     * under the compositor caliper key.
     */
    protected boolean useCaliperRef = false;
    protected boolean _showWellCompletionsLabel = true;
    //completions labels
    protected List<XYTextAnnotation> _completionsAnnotations = new ArrayList<XYTextAnnotation>();
    /**
     * True until the first setDefaultDisplayRange call, which is the only call that sets the depth
     * axis.
     */
    protected boolean isNew = true;

    /**
     * Two set-ups. With the design shown, only the series and renderers are made here, and
     * initWellPlot builds the chart later. Without it, an empty chart is registered, wrapped and
     * added hidden, so the scroll bar and the other panels can still reach a chart.
     */
    public WellDesignPanel(IXkria_Log_Master_Panel log_Master_Panel, boolean showWellDesign) {
        this.showWellDesign = showWellDesign;
        this.log_Master_Panel = log_Master_Panel;
        // Sets the layout before any child is added.
        initComponents();
        lbl = new JLabel();
        if (showWellDesign) {
            initSeries();
        } else {
            // The empty chart goes in the same registry as real design charts. A
            // CompareResultChartPanel is tagged with the design type.
            wellCP = Xkria_Log_Plot_Manager.getInstance().createEmptyChartpanel();
            ChartPanelCacheRegistry.getInstance().addWellDesignPanel(wellCP);
            if (wellCP instanceof CompareResultChartPanel) {
                CompareResultChartPanel cp = (CompareResultChartPanel) wellCP;
                cp.setType("wellDesign");
            }
            // The scroll bar needs wellCP, so it is queued only after wellCP is set on the line
            // above.
            _addDepthScrollbar();
            wellDesignContainer = new Resizable(wellCP, 850, 10);
            // Clears any children so the hidden container is the only child.
            removeAll();
            add(wellDesignContainer);
            wellDesignContainer.setVisible(false);
            wellDesignDisplayed = false;
            // Creates and fills the formation interval series, even though no design renderers
            // exist on this path.
            this.updateFormationSeries();
        }
    }

    /**
     * Only this indexed overload is wrapped. Range resetting on the master panel is switched off
     * while the child is inserted and switched back on afterwards, so adding a panel does not
     * reset the log ranges. The one-argument add used elsewhere in this class goes straight to the
     * container and skips this wrapper.
     */
    @Override
    public Component add(Component comp, int index) {
        if (log_Master_Panel != null) {
            log_Master_Panel.setResetRanges(false);
            Component c = super.add(comp, index);
            log_Master_Panel.setResetRanges(true);
            return c;
        } else {
            Component c = super.add(comp, index);
            return c;
        }
    }

    /**
     * @return the currentYUnits
     */
    public String getCurrentYUnits() {
        return currentYUnits;
    }

    public boolean isShowWellCompletionsLabel() {
        return _showWellCompletionsLabel;
    }

    @Override
    public IXkria_Log_Master_Panel getLogMasterPanel() {
        return log_Master_Panel;
    }

    @Override
    public boolean isWellDesignAdded() {
        return showWellDesign;
    }

    /**
     * Does nothing for a panel built without the design. When the design is turned on from hidden,
     * the plot is refreshed first, because updateWellBorePlot reads nothing while hidden. The
     * master panel's last applied range is then put back on the depth axis.
     */
    @Override
    public void showWellDesign(boolean show) {
        if (showWellDesign) {
            if (wellDesignDisplayed != show && show) {
                wellDesignDisplayed = show;
                updateWellBorePlot();
                Range lastAppliedRange = log_Master_Panel.getLastAppliedRange();
                // A range whose lower bound is not below its upper bound is skipped, for example
                // one from 0 to 0.
                if (lastAppliedRange != null && lastAppliedRange.getLowerBound() < lastAppliedRange.getUpperBound()) {
                    wellCP.getChart().getXYPlot().getRangeAxis().setRange(lastAppliedRange);
                    ResizableChartPanel.setLogRanges(wellCP, lastAppliedRange.getLowerBound(), lastAppliedRange.getUpperBound());
                }
            }
            // The flag is stored before the container is added or removed, so
            // isWellDesignDisplayed reports the new state.
            this.wellDesignDisplayed = show;
            if (show && showWellDesign) {
                // Index 0 places the design first in the left-to-right layout. Adding a component
                // that is already a child moves it, so repeated calls do not duplicate it.
                add(wellDesignContainer, 0);
            } else if (showWellDesign) {
                remove(wellDesignContainer);
            }
        }
    }

    @Override
    @Deprecated
    public Resizable getWellDesignPanel() {
        return wellDesignContainer;
    }

    @Override
    public boolean isCasingDataAvailable() {
        // True once updateCasingSeries has stored at least one cased component. Open-hole
        // components add no casing points.
        return casingSeries.getItemCount() > 0;
    }

    @Override
    public boolean isWellDesignDisplayed() {
        // A false flag is trusted. A true flag is checked against the actual children and cleared
        // if the container is no longer among them, for example after another caller removed it.
        if (wellDesignDisplayed) {
            Component[] components = getComponents();
            boolean isDisplayed = false;
            for (Component component : components) {
                if (component == this.wellDesignContainer) {
                    isDisplayed = true;
                    break;
                }
            }
            wellDesignDisplayed = isDisplayed;
        }

        return wellDesignDisplayed;
    }

    @Override
    public void setAddDepthScrollBar(boolean addDepthScrollBar) {
        this.addDepthScrollBar = addDepthScrollBar;
    }

    /**
     * Returns the deepest depth of the hole size and caliper data in the measured depth unit, or
     * NaN when no project is active or the design is not shown. Example: hole size to 1000 with
     * currentYUnits m, caliper to 3500 ft, and a measured depth unit of ft. The hole maximum
     * becomes about 3280.8 ft, so the result is 3500.
     */
    @Override
    public double getMaxY() {
        double maxY = Double.NaN;
        if (PetraBytes_Manager.getInstance().getActiveProject() != null) {
            if (showWellDesign) {
                maxY = holeSizeSeries.getMaxY();
                float maxYValue = caliperSeries.getMaxYValue();
                UOM yunits = caliperSeries.getYunits();
                // Without caliper y units, nothing is converted, and the hole size maximum is
                // returned in currentYUnits.
                if (yunits != null) {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    double convert = yunits.convert(maxYValue, yunits.getCurrentUnitSymbol(), measuredDepthUnit);

                    // The hole size maximum is converted only when the panel holds a unit other
                    // than the measured depth unit.
                    if (!currentYUnits.equals(measuredDepthUnit)) {
                        maxY = yunits.convert(maxY, currentYUnits, measuredDepthUnit);
                    }
                    maxY = Math.max(maxY, convert);
                }
            }
        }
        return maxY;
    }

    @Override
    public boolean isDdrWellDesign() {
        return ddrWellDesign;
    }

    /**
     * Stores the flag and, once initSeries has made the lithology renderer, passes the flag on to
     * it.
     */
    @Override
    public void setDdrWellDesign(boolean ddrWellDesign) {
        this.ddrWellDesign = ddrWellDesign;
        if (this.gammaLithlogyRender != null) {
            this.gammaLithlogyRender.setOnDDRWellDesign(this.ddrWellDesign);
        }
    }

    @Override
    public ChartPanel getWellChart() {
        return this.wellCP;
    }

    /**
     * Forwards the fill setting to whichever of the two lithology-capable renderers exist.
     */
    @Override
    public void setFillLithlogy(boolean fill) {
        if (gammaLithlogyRender != null) {
            gammaLithlogyRender.setLithologyFill(fill);
        }
        if (formationRenderer != null) {
            formationRenderer.setLithologyFill(fill);
        }
    }

    /**
     * Creates the data series and renderers that initWellPlot later passes to the chart factory.
     * Each renderer takes the current rendering mode from the display settings, so drawing matches
     * the rest of the view from the start.
     */
    protected void initSeries() {
        useColorForFormations = true;
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        gammaformationIntervalSeries = new DataSeries("Lithology", false, true);
        // For the chart library's series, the flags are autoSort and allowDuplicateXValues. No
        // series sorts, so points keep insertion order. The formation and hole size series accept
        // repeated x values; the casing, completion, tubing and top series do not.
        formationIntervalSeries = new YIntervalSeries("Formations", false, true);
        // The formation renderer starts with lithology fill off and colour fill on.
        // updateFormationSeries later chooses fill from the stored flag and the water depth
        // visibility.
        formationRenderer = new DynamicFormationRendererExt();
        formationRenderer.setRendererMode(instance.getRenderingMode());
        formationRenderer.setLithologyFill(false);
        formationRenderer.setBlackTheame(true);
        formationRenderer.setIsOnWellDesign(true);
        formationRenderer.setUseFillColorFormations(true);
        holeSizeSeries = new XYSeries("Hole Size", false, true);
        casingSeries = new XYSeries("Casing", false, false);
        casingCompletionSeries = new XYSeries("Casing Completion", false, false);

        tubingSeries = new XYSeries("Casing", false, false);
        topSeries = new XYSeries("", false, false);
        // Goes through the overridable hook, so a subclass's perforation series exists before the
        // chart is built.
        setupPerforationSeries();
        casingRenderer = new DynamicWellCasingRendererExt();
        // The casing is drawn as an outline, while the hole size and tubing renderers fill their
        // shapes and omit the shoe.
        casingRenderer.setFillColor(false);
        casingRenderer.setRendererMode(instance.getRenderingMode());
        holeSizeRenderer = new DynamicWellCasingRendererExt();
        holeSizeRenderer.setFillColor(true);
        holeSizeRenderer.setShowShoe(false);
        holeSizeRenderer.setHoleRenderer(true);
        holeSizeRenderer.setRendererMode(instance.getRenderingMode());
        // Goes through the overridable hook, like the perforation series above.
        setupPerforationRenderer();
        tubingRenderer = new DynamicWellCasingRendererExt();
        tubingRenderer.setFillColor(true);
        tubingRenderer.setShowShoe(false);
        tubingRenderer.setRendererMode(instance.getRenderingMode());
        gammaLithlogyRender = new LithologyRenderer2();
        gammaLithlogyRender.setIsOnWellDesign(true);

    }

    /**
     * Called from initSeries, so an override takes effect before initWellPlot hands the series to
     * the chart.
     */
    @Override
    public void setupPerforationSeries() {
        perforationIntervalSeries = new YIntervalSeries("Perforations", false, true);
    }

    /**
     * Called from initSeries, so an override takes effect before initWellPlot hands the renderer
     * to the chart.
     */
    @Override
    public void setupPerforationRenderer() {
        perfRenderer = new PerforationsRenderer();
    }

    @Override
    public String getWellID() {
        return wellID;
    }

    @Override
    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    @Override
    public String getWellboreID() {
        return wellboreID;
    }

    @Override
    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    /**
     * Builds the chart once, around the series and renderers from initSeries. It returns at once
     * when the design was turned off at construction or is already initialised, so later calls
     * change nothing.
     */
    @Override
    public void initWellPlot() throws HeadlessException {
        if (!showWellDesign) {
            return;
        }
        if (isWellDesignInitialized == true) {
            return;
        }
        // The caliper series is passed to the factory below, so it has to exist before the chart
        // is built.
        _initCaliperSeries();

        Range r = null;

        wellCP = Xkria_Log_Plot_Manager.getInstance().createCompletionsPlotWithCaliperData(caliperSeries,
                wellID, wellboreID,
                tubingSeries,
                tubingRenderer,
                holeSizeSeries,
                holeSizeRenderer,
                casingSeries,
                perforationIntervalSeries,
                casingRenderer,
                perfRenderer,
                formationIntervalSeries,
                formationRenderer,
                gammaformationIntervalSeries,
                gammaLithlogyRender, r);
        // The chart is registered before the display settings are applied to it.
        ChartPanelCacheRegistry.getInstance().addWellDesignPanel(wellCP);

        wellCP.setZoomFillPaint(_zoomColor);

        // The defaults are applied first, and then the plot background and depth axis visibility
        // are set explicitly on top of them.
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(wellCP);

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        wellCP.getChart().getXYPlot().setBackgroundPaint(instance.getPlotBGColorForDisplay());
        wellCP.getChart().getXYPlot().getRangeAxis().setVisible(true);
        // The scroll bar is queued here and built after wellCP holds the new chart.
        if (addDepthScrollBar == true) {
            _addDepthScrollbar();
        }
        
        wellDesignContainer = new Resizable(wellCP, 850, instance.getChartPanelWidth());
        // The container is added only when the display flag is on. Otherwise showWellDesign(true)
        // adds it later at index 0.
        if (wellDesignDisplayed) {
            add(wellDesignContainer);
        }
        // Deferred to the event queue so this panel already has its laid-out height. The chart is
        // sized to that height less 30 pixels, and its width is at least the configured chart
        // width. Example: panel height 800, configured width 250 and current chart width 180 give
        // a preferred size of 250 by 770.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                int height = WellDesignPanel.this.getHeight() - 30;
                GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                // Nothing is resized or revalidated when the height already matches.
                if (wellDesignContainer.getComp().getHeight() != height) {
                    wellDesignContainer.updateHeight(height);
                    if (wellDesignContainer.getComp().getWidth() < instance.getChartPanelWidth()) {
                        wellDesignContainer.getComp().setPreferredSize(new Dimension(instance.getChartPanelWidth(), height));
                    } else {
                        wellDesignContainer.getComp().setPreferredSize(new Dimension(wellDesignContainer.getComp().getWidth(), height));
                    }
                    wellDesignContainer.getComp().validate();
                    wellDesignContainer.revalidate();
                    wellDesignContainer.repaint();
                }
            }
        });

        // Hides the log removal and annotation items in the chart's context menu. For one product
        // name, the custom track item is hidden too.
        JPopupMenu popupMenu = wellCP.getPopupMenu();
        if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
            PrinonexChartPanelPopupMenu chartPanelPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
            chartPanelPopupMenu.setRemoveLogVisible(false);
            chartPanelPopupMenu.setAnnotationModeMenuVisible(false);
            chartPanelPopupMenu.setConvertToAnnotationMenuVisible(false);
            chartPanelPopupMenu.setEditAnnotationMenuVisible(false);
            if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                chartPanelPopupMenu.setCustomTrackMenuVisible(false);
            }
        }
        // Set last, so an exception while building leaves the panel uninitialised and a later call
        // tries again.
        isWellDesignInitialized = true;
    }

    /**
     * Only a CompareResultChartPanel chart is affected: its data filter is reset to the default
     * encapsulator from the filter manager.
     */
    public void clear() {
        if (this.wellCP instanceof CompareResultChartPanel) {
            CompareResultChartPanel ccp = (CompareResultChartPanel) this.wellCP;
            DataFilterEncapsulator de = AbstractDataFilter_Manager.getInstance().getDefaltEncapslator();
            ccp.setDataFilterEncapsulator(de);
        }
    }

    /**
     * Empties every series this panel created, clears the renderer caches, paints and strokes, and
     * removes all listeners from the chart and from this panel. The series, renderer and chart
     * objects stay referenced, so the panel can be refilled later.
     */
    @Override
    public void clearAllReferences() {
        if (caliperSeries != null) {
            caliperSeries.clear();
            caliperSeries.clearUnits();
        }
        if (casingSeries != null) {
            casingSeries.clear();
            if (caliperSeries != null) {
                caliperSeries.clearUnits();
            }
        }
        if (casingCompletionSeries != null) {
            casingCompletionSeries.clear();
        }
        if (formationIntervalSeries != null) {
            formationIntervalSeries.clear();
            formationRenderer.clearCache();
            formationRenderer.clearSeriesPaints(true);
            formationRenderer.clearSeriesStrokes(true);
        }
        if (tubingSeries != null) {
            tubingSeries.clear();
            tubingRenderer.clearCache();
            tubingRenderer.clearSeriesPaints(true);
            tubingRenderer.clearSeriesStrokes(true);
        }
        if (topSeries != null) {
            topSeries.clear();
        }
        if (wellCP != null) {
            // The listener getters return arrays, so removing while looping over them does not
            // skip entries.
            MouseListener[] mouseListeners = wellCP.getMouseListeners();
            for (MouseListener mouseListener : mouseListeners) {
                wellCP.removeMouseListener(mouseListener);
            }
            MouseMotionListener[] mouseMotionListeners = wellCP.getMouseMotionListeners();
            for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
                wellCP.removeMouseMotionListener(mouseMotionListener);
            }

            // Chart mouse listeners are kept apart from the component's own listeners, so they are
            // fetched by type and removed separately.
            EventListener[] listeners = wellCP.getListeners(ChartMouseListener.class);
            for (EventListener listener : listeners) {
                wellCP.removeChartMouseListener((ChartMouseListener) listener);
            }
            PropertyChangeListener[] propertyChangeListeners = wellCP.getPropertyChangeListeners();
            for (PropertyChangeListener propertyChangeListener : propertyChangeListeners) {
                wellCP.removePropertyChangeListener(propertyChangeListener);
            }
        }
        if (casingRenderer != null) {
            casingRenderer.clearCache();
            casingRenderer.clearSeriesPaints(true);
            casingRenderer.clearSeriesStrokes(true);
        }
        if (holeSizeSeries != null) {
            holeSizeSeries.clear();
            holeSizeRenderer.clearCache();
            holeSizeRenderer.clearSeriesPaints(true);
            holeSizeRenderer.clearSeriesStrokes(true);
        }
        if (gammaformationIntervalSeries != null) {
            gammaformationIntervalSeries.clear();
            gammaLithlogyRender.clearImageMap();
            gammaLithlogyRender.clearSeriesPaints(true);
            gammaLithlogyRender.clearSeriesStrokes(true);
        }
        PropertyChangeListener[] fieldListeners = getPropertyChangeListeners();
        for (PropertyChangeListener propertyChangeListener : fieldListeners) {
            removePropertyChangeListener(propertyChangeListener);
        }
    }

    @Override
    public void clearExtraPanels() {
        Component[] components = getComponents();
        for (Component component : components) {
            if (component != wellDesignContainer) {
                remove(component);
            }
        }
    }

    /**
     * Refreshes the caliper curve in place. When reference data is enabled, the shared compositor
     * output is looked up in the registry first and copied into this panel's series, so the chart
     * keeps its own series object. If the registry has nothing, or reference data is off, the
     * compositor log is read from the project's HDF file, through the open handle when one is
     * available.
     */
    @Override
    public void updateCaliperOnWellDesign() {
        if (this.caliperSeries == null || showWellDesign == false) {
            return;
        }
        DataSeries dataSeries = null;
        if (PB_DataSeriesRegistry.useReferenceData()) {
            // The key is the compositor caliper output id. Lower-casing with a fixed locale keeps
            // the key independent of the default locale.
            String uidValue = "xkria.compositor." + "caliper".toLowerCase(Locale.UK) + ".output1";
            dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(uidValue, wellID, wellboreID);
            if (dataSeries != null && dataSeries != this.caliperSeries) {
                _copySeries(dataSeries, this.caliperSeries);
                _updateCaliperUnit();
            } else if (dataSeries != null) {
                _updateCaliperUnit();
            }
        }

        if (dataSeries == null) {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
                PB_Data_Accessor.getInstance(hfdFilePath).getCompositorLog(activeProject.getHdfFile(), caliperSeries, activeProject, wellID, wellboreID, "caliper");
            } else {
                PB_Data_Accessor.getInstance(hfdFilePath).getCompositorLog(caliperSeries, activeProject, wellID, wellboreID, "caliper");
            }
            // The x units are tagged with the caliper category before the renderer units are
            // derived from them.
            if (this.caliperSeries != null) {
                this.caliperSeries.getXunits().setCategory("caliper");
                _updateCaliperUnit();
            }
        }
    }

    /**
     * Copies items, units and description from one series into another. Notification is off while
     * the items are copied and on again at the end, so listeners see one change instead of one per
     * item.
     */
    private void _copySeries(DataSeries fromSeries, DataSeries toSeries) {
        if (fromSeries == toSeries) {
            return;
        }
        toSeries.setNotify(false);
        toSeries.clear();
        for (int i = 0; i < fromSeries.getItemCount(); i++) {
            toSeries.add(fromSeries.getDataItem(i));
        }
        toSeries.setXunits(fromSeries.getXunits());
        toSeries.setYunits(fromSeries.getYunits());
        toSeries.setDescription(fromSeries.getDescription());
        toSeries.setNotify(true);

    }

    /**
     * Builds the depth scroll bar later on the event queue, after the caller has set wellCP. The
     * bar is stored in DepthScrollBar's static slot and on the master panel. Each call makes a new
     * scroll bar that replaces the previous one in both places.
     */
    protected void _addDepthScrollbar() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                WellDesignPanel.this.depthScrollBar = new DepthScrollBar(wellCP.getChart(), true) {

                    @Override
                    protected void handledDepthChanged() {
                        super.handledDepthChanged();
                        Range currentRange = getCurrentRange();
                        if (currentRange != null) {
                            Component[] totalComponents = getTotalComponents();
                            _updateRange(totalComponents, currentRange);
                        }
                    }

                    @Override
                    public void setChart(JFreeChart chart) {
                        if (chart == null) {
                            return;
                        }
                        super.setChart(chart);
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                String property = System.getProperty("openingproject", "false");
                                if (property.equals("false")) {
                                    PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                                    if (activeProject != null) {
                                        PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).saveProjectUnits(activeProject);
                                    }
                                    if (WellDesignPanel.this.showWellDesign == true) {
                                        updateWellBorePlot();
                                    }
                                }
                            }
                        });

                    }
                };
                // The static slot is set even without a master panel; the master panel gets the
                // bar only when it exists.
                DepthScrollBar.setDepthScrollBar(WellDesignPanel.this.depthScrollBar);
                if (log_Master_Panel != null) {

                    log_Master_Panel.setDepthScrollBar(WellDesignPanel.this.depthScrollBar);
                }
            }
        });
    }

    /**
     * Returns the current range of the depth axis. The range axis is cast to NumberAxis.
     */
    public Range getDisplayRange() {
        NumberAxis axis = (NumberAxis) this.wellCP.getChart().getXYPlot().getRangeAxis();
        if (axis != null) {
            return axis.getRange();
        }

        return null;
    }

    /**
     * Applies the range to the depth axis with a normal setRange, which notifies listeners and
     * turns auto range off.
     */
    public void setDisplayRange(Range range) {
        NumberAxis axis = (NumberAxis) this.wellCP.getChart().getXYPlot().getRangeAxis();
        if (axis != null) {
            axis.setRange(range);
        }
    }

    /**
     * Only the first call changes the depth axis. It sets the range with notification but without
     * turning auto range off, sets both bounds, zooms to them, stores the range as the default
     * auto range, and then turns auto range off, so later resets return to it. Every call also
     * pins the horizontal axis to its current range and enables zooming in both directions.
     */
    public void setDefaultDisplayRange(Range range) {
        if (isNew) {
            ValueAxis axis = this.wellCP.getChart().getXYPlot().getRangeAxis();
            if (axis != null) {
                axis.setRange(range, false, true);
                axis.setLowerBound(range.getLowerBound());
                axis.setUpperBound(range.getUpperBound());
                axis.zoomRange(range.getLowerBound(), range.getUpperBound());
                axis.setDefaultAutoRange(range);
                axis.setAutoRange(false);
            }
            isNew = false;
        }
        // The horizontal axis keeps its present range; only auto ranging is turned off and the
        // bounds are restated.
        ValueAxis axis = (NumberAxis) this.wellCP.getChart().getXYPlot().getDomainAxis();
        axis.setAutoRange(false);
        if (axis != null) {
            range = axis.getRange();
            axis.setRange(range, false, true);
            axis.setLowerBound(range.getLowerBound());
            axis.setUpperBound(range.getUpperBound());
        }
        this.wellCP.setRangeZoomable(true);
        this.wellCP.setDomainZoomable(true);
    }

    /**
     * Applies the range to the depth axis of every chart panel wrapped in a Resizable, except this
     * panel's own chart, which the scroll bar has already moved.
     */
    private void _updateRange(Component[] components, Range range) {
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp = ((Resizable) component).getComp();
                if (comp instanceof ChartPanel) {
                    if (comp != this.wellCP) {
                        NumberAxis axis = (NumberAxis) ((ChartPanel) comp).getChart().getXYPlot().getRangeAxis();
                        if (axis != null) {
                            axis.setRange(range);
                        }
                    }
                }
            }
        }

    }

    /**
     * Expects this panel to be the row header of a JScrollPane, so its parent is the row header
     * viewport and its grandparent is the scroll pane. It returns this panel's children followed
     * by the children of the panel in the main viewport. With any other placement the result stays
     * null.
     */
    private Component[] getTotalComponents() {
        Container parent = this.getParent().getParent();
        Component[] components = null;
        if (parent instanceof JScrollPane) {
            JScrollPane sp = (JScrollPane) parent;
            // Confirms that the row header's first child is this panel, not just that both share
            // the same scroll pane.
            if (sp.getRowHeader().getComponent(0) == this) {
                Component component = sp.getViewport().getComponent(0);
                if (component instanceof JPanel) {
                    JPanel panel = (JPanel) component;
                    Component[] panelComponents = panel.getComponents();
                    Component[] wellDesignComponents = this.getComponents();
                    components = _getComponents(wellDesignComponents, panelComponents);
                    components = _confirmWelldesignAdded(components);
                }
            }
        }

        return components;
    }

    /**
     * While the design is hidden, its container is not among this panel's children, so it is put
     * in front to keep the list complete. Example: children [A, B] with the design hidden become
     * [container, A, B].
     */
    private Component[] _confirmWelldesignAdded(Component[] components) {
        if (this.isWellDesignDisplayed() == false) {
            Resizable wellDesignPanel = this.getWellDesignPanel();
            Component[] allComponents = new Component[components.length + 1];
            allComponents[0] = wellDesignPanel;
            int i = 1;
            for (Component component : components) {
                allComponents[i++] = component;
            }
            components = allComponents;
        }
        return components;
    }

    /**
     * Concatenates the two arrays, the first followed by the second, into a new array of their
     * combined length.
     */
    private Component[] _getComponents(Component[] components1, Component[] components2) {
        Component[] components = new Component[components1.length + components2.length];
        int i = 0;
        for (Component component : components1) {
            components[i] = component;
            i++;
        }
        for (Component component : components2) {
            components[i] = component;
            i++;
        }
        return components;

    }

    /**
     * Converts every stored depth from currentYUnits to the new unit and tells the renderers and
     * formation labels the new unit. It returns at once when the unit is unchanged, unless
     * forceChange is set. currentYUnits is replaced only at the end, because each conversion reads
     * it as the source unit. Example: m to ft turns a casing bottom of 1000 into about 3280.84.
     */
    @Override
    public void setDepthUnit(String depthUnit, boolean forceChange) {
        if (currentYUnits.equals(depthUnit) && forceChange == false) {
            return;
        }
        formationRenderer.setCurrentYUnit(depthUnit);
        gammaLithlogyRender.setCurrentYUnit(depthUnit);
        XKria_Unit_Conversion_Utility.getInstance().convertSeriesDepthUnit(topSeries, currentYUnits, depthUnit);
        XKria_Unit_Conversion_Utility.getInstance().convertSeriesDepthUnit(casingSeries, currentYUnits, depthUnit);
        XKria_Unit_Conversion_Utility.getInstance().convertSeriesDepthUnit(casingCompletionSeries, currentYUnits, depthUnit);
        XKria_Unit_Conversion_Utility.getInstance().convertSeriesDepthUnit(holeSizeSeries, currentYUnits, depthUnit);
        XKria_Unit_Conversion_Utility.getInstance().convertSeriesDepthUnit(tubingSeries, currentYUnits, depthUnit);
        XKria_Unit_Conversion_Utility.getInstance().convertSeriesDepthUnit(formationIntervalSeries, currentYUnits, depthUnit);

        // The plot's primary renderer is expected to be the unit-aware caliper renderer. Any other
        // renderer type there makes this cast throw.
        DynamicUnitAndWellMDTVDRenderer caliperRenderer = (DynamicUnitAndWellMDTVDRenderer) wellCP.getChart().getXYPlot().getRenderer();
        caliperRenderer.setCurrentYUnit(depthUnit);

        updateAnnotationUnit(depthUnit);
        currentYUnits = depthUnit;

    }

    @Override
    public void setDepthUnit(String depthUnit) {
        setDepthUnit(depthUnit, false);
    }

    /**
     * Only DynamicXYTextAnnotation entries, such as the formation labels, follow the unit. The
     * completion labels are plain XYTextAnnotation objects and are left as they are.
     */
    private void updateAnnotationUnit(String depthUnit) {
        List annotations = wellCP.getChart().getXYPlot().getAnnotations();
        for (Object item : annotations) {
            if (item instanceof DynamicXYTextAnnotation) {
                DynamicXYTextAnnotation annotation = (DynamicXYTextAnnotation) item;
                annotation.setCurrentYUnit(depthUnit);
            }
        }
    }

    /**
     * Full refresh of the design from the active project. The file-open flag is forced on during
     * the refresh and restored on both exit paths, so the readers below see the project as open.
     * While the design is hidden, nothing is read; only saving the project units is queued, and
     * that is skipped unless the openingproject property is unset or false.
     */
    @Override
    public void updateWellBorePlot() {
        if (showWellDesign == false) {
            return;
        }
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        boolean fileOpen = activeProject.isFileOpen();
        if (fileOpen == false) {
            activeProject.setFileOpen(true);
        }
        if (!wellDesignDisplayed) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    String property = System.getProperty("openingproject", "false");
                    if (property.equals("false")) {
                        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                        if (activeProject != null) {
                            PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).saveProjectUnits(activeProject);
                        }
                    }
                }
            });
            if (fileOpen == false) {
                activeProject.setFileOpen(false);
            }
            return;
        }
        // Order matters. The renderers get the well ids first. Formations come next; they may
        // clear all annotations and add the formation labels. Casing follows; it sets maxOd and
        // adds the completion labels back. Tubing comes after that, and the caliper last, because
        // its horizontal range is compared with maxOd.
        updateWellRenderer();
        updateFormations();
        updateCasingSeries();
        updateTubingSeries();
        updateCaliperOnWellDesign();
        PB_PlanesOfWeakness_Registry.getInstance().loadBeddingPlaneXML();
        // Resets the tracked unit to the measured depth unit from the conversion utility, so later
        // setDepthUnit calls convert from that unit.
        currentYUnits = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();

        // The lithology renderer gets the ids and unit before it loads the survey, so the survey
        // belongs to this wellbore.
        gammaLithlogyRender.setWellID(wellID);
        gammaLithlogyRender.setWellboreID(wellboreID);
        gammaLithlogyRender.setCurrentYUnit(currentYUnits);
        gammaLithlogyRender.updateSurvey();

        if (fileOpen == false) {
            activeProject.setFileOpen(false);
        }

    }

    /**
     * This method will update Caliper Renderer unit and domain axis unit
     */
    protected void _updateCaliperUnit() {
        if (wellboreID == null) {
            return;
        }
        // The renderer's units are refreshed from the dataset first. Series 0's unit is then the
        // unit the caliper bounds are converted into and the unit shown in the axis label.
        DynamicUnitAndWellMDTVDRenderer caliperRenderer = (DynamicUnitAndWellMDTVDRenderer) wellCP.getChart().getXYPlot().getRenderer();
        XYSeriesCollection collection = (XYSeriesCollection) wellCP.getChart().getXYPlot().getDataset();
        Dynamic_Unit_Renderer_Provider.getInstance().updateRenderUnit(caliperRenderer, collection, this.wellID, this.wellboreID);

        String xunit = caliperRenderer.getCurrentSeriesUnit(0);
        // The bounds are recomputed before they are read, because items may just have been copied
        // in.
        caliperSeries.initBounds();
        double min = caliperSeries.getMinXValue();
        double max = caliperSeries.getMaxXValue();
        min = caliperSeries.getXunits().convert(min, caliperSeries.getXunits().getCurrentUnitSymbol(), xunit);
        max = caliperSeries.getXunits().convert(max, caliperSeries.getXunits().getCurrentUnitSymbol(), xunit);
        wellCP.getChart().getXYPlot().getDomainAxis().setLabel("Caliper (" + xunit + ")");
        // Chooses the horizontal range. The caliper's own minimum and maximum are used when
        // caliper data exists and reaches beyond maxOd. Otherwise the range is ±maxOd from the
        // casing, or 0 to 1 when no casing was read. Example: maxOd 24 with caliper 6 to 30 gives
        // 6 to 30, while maxOd 24 with a caliper maximum of 17 gives -24 to 24.
        if (maxOd < max && caliperSeries.getItemCount() > 0) {
            wellCP.getChart().getXYPlot().getDomainAxis().setRange(min, max);
        } else if (maxOd != 0) {
            wellCP.getChart().getXYPlot().getDomainAxis().setRange(-maxOd, maxOd);
        } else {
            wellCP.getChart().getXYPlot().getDomainAxis().setRange(0.0, 1.0);
        }
        // Annotation anchors and completion labels are refreshed after the axis range changes.
        _updateAnnotation();
    }

    /**
     * Rebuilds the tubing outline from two stored documents per wellbore: the tubular XML, which
     * lists each component's OD, and the extra data, which gives each component's bottom depth,
     * matched by uid. Any exception ends in the catch, which marks all three renderers as having
     * no tubing; points added before the failure stay in the series. Failures include a component
     * without an extra-data entry and a repeated OD.
     */
    @Override
    public void updateTubingSeries() {
        try {
            // Returns before the series is cleared, so a null wellbore keeps the previous tubing.
            if (wellboreID == null) {
                return;
            }
            tubingSeries.clear();
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hfdFilePath = project_Properties.getHDFFilePath();

            String uid = wellID;
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            ObjTubular tubular = null;
            H5File h5File = null;
            // The open HDF handle is used when the project has one; otherwise the IO manager reads
            // by project name.
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                h5File = activeProject.getHdfFile();
            }
            String tubuingExtraData;
            if (h5File != null) {
                tubuingExtraData = instance.getTubingExtraData(h5File, projectName, uid, wellboreID);
            } else {
                tubuingExtraData = instance.getTubingExtraData(projectName, uid, wellboreID);
            }
            StringBuffer buffer = new StringBuffer(tubuingExtraData);
            Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

            String tubingXML;
            if (h5File != null) {
                tubingXML = instance.getTubingData(h5File, projectName, uid, wellboreID);
            } else {
                tubingXML = instance.getTubingData(projectName, uid, wellboreID);
            }
            // Blank or unparsable tubing XML leaves zero components. The outline then stays empty
            // and the renderers are told there is no tubing.
            if (tubingXML != null && !tubingXML.trim().isEmpty()) {
                try {
                    tubular = ObjTubular.Factory.parse(tubingXML);
                } catch (XmlException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }

            CsTubularComponent[] tubingComponent = tubular != null ? tubular.getTubularComponentArray() : new CsTubularComponent[0];
            double maxTubingOD = 0;

            PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
            String currentDepthUnit = projectSettings.getMeasuredDepthUnit();

            XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
            UnitCategory casingUC = projectSettings.getUnitCategoryByName("Casing Size");
            String currentCasingUnit = casingUC.getUnitString();

            UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

            for (CsTubularComponent component : tubingComponent) {
                double od = component.getOd().getDoubleValue();

                // OD is stored in mm, convert to the project's casing size unit
                od = utility.getConvertedValue(casingUC.getUom(), od, "mm", currentCasingUnit);

                // The OD is halved to a radius and drawn at both +radius and -radius. Example:
                // 88.9 mm with casing unit mm gives the points (44.45, bottom) and (-44.45,
                // bottom).
                od = od / 2.0;
                if (maxTubingOD < od) {
                    maxTubingOD = od;
                }

                // Matched by uid, ignoring case. A component without a matching entry yields null,
                // and the next line then throws into the catch.
                Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());

                double bottom = tubularCompExtInfo.getBottom();
                // depths are stored in ft, convert to the project's depth unit
                bottom = utility.getConvertedValue(lengthUnitUom, bottom, "ft", currentDepthUnit);
                tubingSeries.add(od, bottom);
                od = od * -1.0;
                tubingSeries.add(od, bottom);
            }
            // When tubing exists, the tubing and casing renderers are told so, and the casing
            // series notifications are switched on so the chart redraws.
            if (tubingComponent.length > 0) {
                tubingRenderer.setTubingExist(true);
                casingRenderer.setTubingExist(true);
                casingSeries.setNotify(true);
                casingCompletionSeries.setNotify(true);
            } else {
                casingRenderer.setTubingExist(false);
                holeSizeRenderer.setTubingExist(false);
                tubingRenderer.setTubingExist(false);
            }
        } catch (Exception e) {
            casingRenderer.setTubingExist(false);
            holeSizeRenderer.setTubingExist(false);
            tubingRenderer.setTubingExist(false);
        }
    }

    /**
     * Clears the casing, completion, top and hole size series and refills them from the stored
     * tubular XML and its extra data. Cased components add mirrored points at their OD radius and
     * bottom depth, plus mirrored top points. Every component adds mirrored hole size points at
     * its hole MD, and open-hole components add no casing. maxOd ends as twice the widest radius
     * and sets the symmetric horizontal range.
     */
    @Override
    public void updateCasingSeries() {
        casingSeries.clear();
        casingCompletionSeries.clear();
        topSeries.clear();
        holeSizeSeries.clear();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // The series are cleared before this check, so a missing project or wellbore leaves the
        // design empty instead of stale.
        if (activeProject == null || wellboreID == null) {
            return;
        }
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        String projectName = project_Properties.getProjectName();
        String hfdFilePath = project_Properties.getHDFFilePath();
        String uid = wellID;
        H5File h5File = null;
        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            h5File = activeProject.getHdfFile();
        }
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        ObjTubular tubular = null;
        String tubularExtraData;
        if (h5File != null) {
            tubularExtraData = instance.getTubularExtraData(h5File, projectName, uid, wellboreID);
        } else {
            tubularExtraData = instance.getTubularExtraData(projectName, uid, wellboreID);
        }
        // Without tubular extra data, the method returns before maxOd or the value axis change;
        // the depth axis label still follows the depth unit.
        if (tubularExtraData == null) {
            _updateDepthAxis(activeProject.getProjectSettings().getUnitCategoryByName("Casing Size").getUnitString());
            return;
        }
        StringBuffer buffer = new StringBuffer(tubularExtraData);
        Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

        String tubularXML;
        if (h5File != null) {
            tubularXML = instance.getTubularData(h5File, projectName, uid, wellboreID);
        } else {
            tubularXML = instance.getTubularData(projectName, uid, wellboreID);
        }
        if (tubularXML != null && !tubularXML.trim().isEmpty()) {
            try {
                tubular = ObjTubular.Factory.parse(tubularXML);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // Blank or unparsable tubular XML gives zero components. maxOd then stays 0 and the
        // horizontal range is left unchanged.
        CsTubularComponent[] tubularComponent = tubular != null ? tubular.getTubularComponentArray() : new CsTubularComponent[0];
        // Reset so that a well with narrower strings does not keep the width of the previous well.
        maxOd = 0;

        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();

        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory casingUC = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingUnit = casingUC.getUnitString();

        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
        for (int i = 0; i < tubularComponent.length; i++) {
            CsTubularComponent component = tubularComponent[i];

            Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());

            String tubularsType = tubularCompExtInfo.getTubularsType();
            boolean isOpenHole = false;
            // The type is compared ignoring case. Only an exact Open Hole match skips the casing
            // points.
            if (tubularsType.equalsIgnoreCase("Open Hole")) {
                isOpenHole = true;
            }
            double od = 0;
            if (!isOpenHole) {
                od = component.getOd().getDoubleValue();
                // OD is stored in mm, convert to the project's casing size unit
                od = utility.getConvertedValue(casingUC.getUom(), od, "mm", currentCasingUnit);

                // The OD is halved to a radius. Example: 244.5 mm with casing unit mm gives
                // (122.25, bottom) and (-122.25, bottom). Because duplicate x values are refused,
                // a later component with the same OD moves that point's depth through addOrUpdate
                // instead of adding a new point.
                od = od / 2.0;
                if (maxOd < od) {
                    maxOd = od;
                }
                double bottom = tubularCompExtInfo.getBottom();
                // depths are stored in ft, convert to the project's depth unit
                bottom = utility.getConvertedValue(lengthUnitUom, bottom, "ft", currentDepthUnit);

                casingSeries.addOrUpdate(od, bottom);
                casingCompletionSeries.addOrUpdate(od, bottom);
                od = od * -1.0;
                casingSeries.addOrUpdate(od, bottom);
                casingCompletionSeries.addOrUpdate(od, bottom);
            }

            // The hole size is stored in mm like the OD, converted with the casing size unit, and
            // halved to a radius.
            double holeSize = tubularCompExtInfo.getHoleSize();
            holeSize = utility.getConvertedValue(casingUC.getUom(), holeSize, "mm", currentCasingUnit);

            holeSize = holeSize / 2.0;

            double holeMD = tubularCompExtInfo.getHoleMD();
            holeMD = utility.getConvertedValue(lengthUnitUom, holeMD, "ft", currentDepthUnit);

            // For open hole, the hole radius counts toward maxOd. For cased components only the OD
            // counted, and the top depth is added as well.
            if (isOpenHole) {
                if (maxOd < holeSize) {
                    maxOd = holeSize;
                }
                holeSizeSeries.addOrUpdate(holeSize, holeMD);
                holeSizeSeries.addOrUpdate(-1 * holeSize, holeMD);
            } else {
                holeSizeSeries.addOrUpdate(holeSize, holeMD);
                holeSizeSeries.addOrUpdate(-1 * holeSize, holeMD);
                double top = tubularCompExtInfo.getTop();
                top = utility.getConvertedValue(lengthUnitUom, top, "ft", currentDepthUnit);
                // od is negative here after the flip above, so the top points go in as (-radius,
                // top) and then (radius, top).
                topSeries.addOrUpdate(od, top);
                topSeries.addOrUpdate(od * -1.0, top);
            }
        }
        if (tubularComponent.length > 0) {
            casingRenderer.setTopSeries(topSeries);
            casingSeries.setNotify(true);
            casingCompletionSeries.setNotify(true);
        }
        // The stored radius becomes a full width. Example: a widest radius of 155.6 gives maxOd
        // 311.2 and a horizontal range of -311.2 to 311.2, which also becomes the default auto
        // range.
        maxOd = 2 * maxOd;
        NumberAxis domainAxis = (NumberAxis) wellCP.getChart().getXYPlot().getDomainAxis(0);
        if (tubularComponent.length > 0) {
            if (domainAxis != null) {
                domainAxis.setRange(new Range(-maxOd, maxOd));
                domainAxis.setDefaultAutoRange(new Range(-maxOd, maxOd));
            }
        }

        // Annotations are re-anchored and completion labels rebuilt after the horizontal range
        // changes, and then the depth axis label is rewritten.
        _updateAnnotation();
        _updateDepthAxis(currentCasingUnit);
    }

    /**
     * The depth axis label: the measured depth unit, and the datum when the wellbore has one; the
     * unit-aware renderers then also take the rendering mode and the casing size unit.
     */
    private void _updateDepthAxis(String currentCasingUnit) {
        ValueAxis rangeAxis = wellCP.getChart().getXYPlot().getRangeAxis();
        // The depth axis label is read here, but its value is not kept.
        rangeAxis.getLabel();

        UnitCategory md = UOMRegistry.getUnitCategoryForName("Measured Depth");
        String unitString = md.getUnitString();

        Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(wellboreID);
        // Datum codes 0 to 3 select the suffix shown; any other code keeps the first one. Example:
        // code 2 and unit m in MD mode give the label "Measured Depth _GL( m )".
        if (wellBoreDatum != null) {
            String datumString = "RT";
            if (wellBoreDatum.intValue() == 0) {
                datumString = "RT";
            } else if (wellBoreDatum.intValue() == 1) {
                datumString = "MSL";
            } else if (wellBoreDatum.intValue() == 2) {
                datumString = "GL";
            } else if (wellBoreDatum.intValue() == 3) {
                datumString = "SS";
            }
            // Every unit-aware renderer on the plot, not just the first, gets the rendering mode
            // and the casing size unit for series 0.
            int rendererCount = wellCP.getChart().getXYPlot().getRendererCount();
            DynamicUnitRendererInterface mdtvdgr = null;
            for (int i = 0; i < rendererCount; i++) {
                XYItemRenderer renderer = wellCP.getChart().getXYPlot().getRenderer(i);
                if (renderer instanceof DynamicUnitRendererInterface) {
                    mdtvdgr = (DynamicUnitRendererInterface) renderer;
                    mdtvdgr.setRendererMode(GenericChartDisplaySetting.getInstance().getRenderingMode());
                    mdtvdgr.setCurrentSeriesUnit(0, currentCasingUnit);
                }
            }
            if (WellAttributes.MD_MODE == GenericChartDisplaySetting.getInstance().getRenderingMode()) {
                rangeAxis.setLabel("Measured Depth _" + datumString + "( " + unitString + " )");
            } else {
                rangeAxis.setLabel("TVD _" + datumString + "( " + unitString + " )");
            }
        } else {
            // Without a datum for the wellbore, the label carries only the mode and the unit.
            if (WellAttributes.MD_MODE == GenericChartDisplaySetting.getInstance().getRenderingMode()) {
                rangeAxis.setLabel("Measured Depth ( " + unitString + " )");
            } else {
                rangeAxis.setLabel("TVD ( " + unitString + " )");
            }
        }
    }

    /**
     * Does nothing unless views data is being loaded. Otherwise each XYTextAnnotationExt is
     * re-anchored from the display settings, and then the completion labels are rebuilt if they
     * are enabled.
     */
    @Override
    public void _updateAnnotation() {
        if (!ViewStatus.getInstance().isLoadViewsData()) {
            return;
        }
        List annotations = wellCP.getChart().getXYPlot().getAnnotations();
        for (Object item : annotations) {
            if (item instanceof XYTextAnnotationExt) {
                XYTextAnnotationExt annotation = (XYTextAnnotationExt) item;
                GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
                displaySetting.setAnchorPosition(wellCP, annotation);

            }
        }
        updateWellCompletionsLabels();
    }

    /**
     * Linear search that ignores case and returns the first component entry whose id matches, or
     * null when none does. An entry with a null id makes the comparison throw.
     */
    private Tubing_Component_Ext_Info getTubularCompExtInfo(Tubing_Ext_Info tubular_EXT, String tcID) {
        Tubing_Component_Ext_Info comp_ext_Info = null;
        List<Tubing_Component_Ext_Info> componentList = tubular_EXT.getComponentList();
        for (int i = 0; i < componentList.size(); i++) {
            String id = componentList.get(i).getId();
            if (id.equalsIgnoreCase(tcID)) {
                comp_ext_Info = componentList.get(i);
                break;
            }
        }
        return comp_ext_Info;
    }

    /**
     * Rebuilds the formation and lithology series and sets the lithology fill and rendering mode.
     * It returns before touching the plot when the wellbore id is null.
     */
    private void updateFormations() {
        if (wellboreID == null) {
            return;
        }
        // suspend plot notifications while the series are rebuilt
        wellCP.getChart().getXYPlot().setNotify(false);
        updateFormationSeries();
        updateLithlogySeries();
        boolean isFill = false;
        try {
            isFill = PetraBytes_Manager.getInstance().getActiveProject().getFillLithogy(wellID, wellboreID);
        } catch (Exception e) {
            // When reading the stored fill flag throws, false is written back as the stored value
            // and is also the value used.
            PetraBytes_Manager.getInstance().getActiveProject().setFillLitholgy(wellID, wellboreID, isFill);
        }
        gammaLithlogyRender.setLithologyFill(isFill);
        gammaLithlogyRender.setRendererMode(GenericChartDisplaySetting.getInstance().getRenderingMode());
        formationRenderer.setRendererMode(GenericChartDisplaySetting.getInstance().getRenderingMode());

        wellCP.getChart().getXYPlot().setNotify(true);
    }

    /**
     * Gives the lithology renderer the wellbore's cached rock types, then replaces the contents of
     * the panel's lithology series with the handler's series. Without a handler series, the
     * panel's series is emptied. If the handler returns the panel's own series, it is left as it
     * is. The formation renderer is told whether any calculated lithology points exist.
     */
    protected void updateLithlogySeries() {
        String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
        RockDataEncapsulator wellboreRockTypesFromCache = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(projectName,
                getWellID(), getWellboreID());
        gammaLithlogyRender.setRockTyesEncapsulator(wellboreRockTypesFromCache);

        DataSeries lithologySeries = PB_LithologyHandler.getInstance(wellID, wellboreID).getLithologySeries(projectName, wellID, wellboreID);
        if (lithologySeries == null) {
            gammaformationIntervalSeries.setNotify(false);
            gammaformationIntervalSeries.clear();
            gammaformationIntervalSeries.setNotify(true);
        } else if (lithologySeries != null && lithologySeries != gammaformationIntervalSeries) {
            gammaformationIntervalSeries.setNotify(false);
            gammaformationIntervalSeries.clear();
            for (int i = 0; i < lithologySeries.getItemCount(); i++) {
                gammaformationIntervalSeries.add(lithologySeries.getDataItem(i));
            }
            gammaformationIntervalSeries.setXunits(lithologySeries.getXunits());
            gammaformationIntervalSeries.setYunits(lithologySeries.getYunits());
            gammaformationIntervalSeries.setNotify(true);
        }
        if (lithologySeries != null && lithologySeries.getItemCount() > 0) {
            formationRenderer.setCalculatedLithlogyPresent(true);
        } else {
            formationRenderer.setCalculatedLithlogyPresent(false);
        }

    }

    /**
     * Only a null argument triggers a reload from the lithology handler; a non-null encapsulator
     * is ignored.
     */
    @Override
    public void updateLithology(SegmentEncapsulator encapsulator) {
        if (encapsulator == null) {
            updateLithlogySeries();
        }
    }

    /**
     * Reads the project rock types XML through the HDF handle, with the file-open flag forced on
     * just for the read and then restored. The XML is unmarshalled with JAXB over a StAX reader
     * that has DTD support and external entities turned off. Returns null when there is no XML or
     * parsing fails, after printing the exception.
     */
    @Override
    public ProjectRockTypesEncapsulator getProjectRockTypes() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        boolean fileOpen = activeProject.isFileOpen();
        if(fileOpen == false){
            activeProject.setFileOpen(true);
        }
        String rockXml = project_IO_Manager.getProjectRockTypesInfo(activeProject.getHdfFile(),
                project_Properties.getProjectName());
        if(fileOpen==false){
            activeProject.setFileOpen(false);
        }
        
        if (rockXml != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(ProjectRockTypesEncapsulator.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(rockXml);
                XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
                xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(reader);
                ProjectRockTypesEncapsulator projectRockTypes = (ProjectRockTypesEncapsulator) um.unmarshal(xmlReader);
                return projectRockTypes;
            } catch (JAXBException | XMLStreamException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return null;
    }

    /**
     * Reads the air gap and water depth of the project's active well, not this panel's well, from
     * the well info cache. Both are converted from the stored water depth unit to metres and set
     * on the given renderer. Missing or unparsable values count as 0, and without cached info the
     * renderer is left unchanged. Example: 82 and 328 ft give about 24.99 m and 99.97 m.
     */
    @Override
    public void updateWaterDepth(LithologyRenderer lithologyRenderer) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String welluid = activeProject.getActiveWell().getUid();
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);

        if (well_Info != null) {
            String depthText = well_Info.getAirGap();
            String depthUnit = well_Info.getWaterDepthUnit();

            double airgap = 0;
            if (depthText != null) {
                try {
                    airgap = Double.parseDouble(depthText);
                } catch (NumberFormatException numberFormatException) {
                    airgap = 0;
                }
            }
            UOM lengthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
            double convert = lengthUnit.convert(airgap, depthUnit, "m");
            lithologyRenderer.setAirGapMeters(convert);
            depthText = well_Info.getWaterDepth();
            double _waterDepthMeters;
            if (depthText != null) {
                try {
                    double temp = Double.parseDouble(depthText);
                    _waterDepthMeters = lengthUnit.convert(temp, depthUnit, "m");
                } catch (NumberFormatException numberFormatException) {
                    _waterDepthMeters = 0;
                }
            } else {
                _waterDepthMeters = 0;
            }
            lithologyRenderer.setWaterdepthMeters(_waterDepthMeters);
        }
    }

    /**
     * updates water depth into formation renderers
     */
    @Override
    public void updateWaterDepth() {
        // Does nothing without a master panel, because the chart collection comes from it.
        if (log_Master_Panel == null) {
            return;
        }
        Component[] components = log_Master_Panel.getChartCollectionPanel().getComponents();
        for (Component component : components) {
            if (component instanceof Resizable) {
                JComponent comp = ((Resizable) component).getComp();
                if (comp instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp;
                    updateRenderer(cp);
                }
            }
        }
    }

    /**
     * For each interval dataset drawn by a formation renderer, series 0 is replaced by a single
     * water interval. It runs from the air gap down to the air gap plus the water depth, both read
     * from the renderer in metres and converted to the project's depth unit. Example: 25 m and 100
     * m in unit m give 25 to 125 with midpoint 75.
     */
    private void updateRenderer(ChartPanel cp) {
        XYPlot xyPlot = cp.getChart().getXYPlot();
        int datasetCount = xyPlot.getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
            if (xyPlot.getDataset(i) instanceof YIntervalSeriesCollection) {
                YIntervalSeriesCollection formationDataset = (YIntervalSeriesCollection) xyPlot.getDataset(i);
                if (xyPlot.getRendererForDataset(formationDataset) instanceof DynamicFormationRendererExt) {
                    DynamicFormationRendererExt formationRenderer = (DynamicFormationRendererExt) xyPlot.getRendererForDataset(formationDataset);
                    YIntervalSeries formationIntervalSeries = formationDataset.getSeries(0);
                    double waterdepth = formationRenderer.getWaterdepth();
                    double airGap = formationRenderer.getAirGap();
                    String measuredDepthUnit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
                    formationRenderer.setCurrentYUnit(measuredDepthUnit);
                    waterdepth = UOMUtilities.getInstance().convertLength(waterdepth, "m", measuredDepthUnit);
                    airGap = UOMUtilities.getInstance().convertLength(airGap, "m", measuredDepthUnit);
                    waterdepth = waterdepth + airGap;
                    double y = airGap + ((waterdepth - airGap) / 2.0);
                    boolean isWaterDepthPresent = false;
                    // Series 0 is emptied first. When air gap plus water depth is not above zero,
                    // it stays empty and the renderer's colours and images are left unchanged.
                    formationIntervalSeries.clear();
                    if (waterdepth > 0.0) {
                        isWaterDepthPresent = true;
                        formationIntervalSeries.add(0.0, y, airGap, waterdepth);
                    }

                    if (isWaterDepthPresent) {
                        BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();
                        formationRenderer.setRgbColors(new int[]{0});
                        formationRenderer.setLithImage(new BufferedImage[]{waterImage});
                    }
                }
            }
        }
    }

    /**
     * Reads the lithology encapsulator dataset stored for this panel's well and wellbore, through
     * the open HDF handle when there is one, and converts its XML into a SegmentEncapsulator.
     * Returns null when no project is active.
     */
    @Override
    public SegmentEncapsulator getLithologyEncapsulatorFromHDF() {
        //HDF call from here and return segment encapsulator
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String uid = wellID;
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            String wellboreName = wellboreID;
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);

            String lithXML;
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                lithXML = instance.getSpecialLogDataset(activeProject.getHdfFile(),
                        projectName, uid, wellboreName, "Lithology_Encapsulator");
            } else {
                lithXML = instance.getSpecialLogDataset(projectName, uid, wellboreName, "Lithology_Encapsulator");
            }
            SegmentEncapsulator encapsulator = (SegmentEncapsulator) LithologyEncapsulator_XML_IO.getObjectFromXml(lithXML);
            return encapsulator;
        }
        return null;
    }

    /**
     * Rebuilds the formation intervals and their labels. The water interval, when the well has
     * one, goes in first, so every per-formation array has an extra slot 0 and formation i is
     * written at i + 1. Marker tops and thicknesses are stored in metres; each becomes an interval
     * from top to top plus thickness, with its midpoint as y. Any exception is printed, and
     * whatever was built so far is kept.
     */
    @Override
    public void updateFormationSeries() {
        try {
            // Created here when null, so the method also works on a panel built without the
            // design.
            if (formationIntervalSeries == null) {
                formationIntervalSeries = new YIntervalSeries("Formations", false, true);
            }
            formationIntervalSeries.clear();

            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject == null) {
                return;
            }
            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hfdFilePath = project_Properties.getHDFFilePath();
            // The series has already been cleared, so a missing well id leaves it empty.
            if (this.wellID == null) {
                return;
            }
            String uid = this.wellID;
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            ObjFormationMarkers formationMarkers = null;
            String formationDatasetXML;
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                formationDatasetXML = instance.getFormationDataset(
                        activeProject.getHdfFile(), projectName, uid, wellboreID);
            } else {
                formationDatasetXML = instance.getFormationDataset(projectName, uid, wellboreID);
            }

            boolean isFormationPresent = false;
            // Called before the markers are read, so the water interval is the first item in the
            // series and matches slot 0 of the arrays below.
            boolean updateWaterDepthForWellDesign = updateWaterDepthForWellDesign(formationIntervalSeries);
            if (formationDatasetXML != null && !formationDatasetXML.trim().isEmpty()) {
                try {
                    formationMarkers = ObjFormationMarkers.Factory.parse(formationDatasetXML);
                } catch (XmlException ex) {
                    Exceptions.printStackTrace(ex);
                }
               
                // Parse failure or a missing marker array gives zero markers. Only the water
                // handling after the loop then acts.
                ObjFormationMarker[] formationMarkerArray = formationMarkers != null
                        ? formationMarkers.getFormationMarkerArray() : new ObjFormationMarker[0];
                int[] lithcodes = new int[formationMarkerArray.length];
                BufferedImage bufferedImages[] = null;
                Color formationsColors[] = null;
                // Example: three markers plus water give arrays of length 4, where slot 0 holds
                // the water image, no colour and colour index 0.
                if (updateWaterDepthForWellDesign) {
                    bufferedImages = new BufferedImage[formationMarkerArray.length + 1];
                    formationsColors = new Color[formationMarkerArray.length + 1];
                    formationsColors[0] = null;
                    bufferedImages[0] = PrinonexUI_Utilities.getWaterImage();
                } else {
                    // Without water, only one of images or colours is allocated, depending on
                    // useColorForFormations; the other stays null when it reaches the renderer.
                    if (!useColorForFormations) {
                        bufferedImages = new BufferedImage[formationMarkerArray.length];
                    } else {
                        formationsColors = new Color[formationMarkerArray.length];
                    }
                }
                int[] rgbColors;
                if (updateWaterDepthForWellDesign) {
                    rgbColors = new int[formationMarkerArray.length + 1];
                    rgbColors[0] = 0;
                } else {
                    rgbColors = new int[formationMarkerArray.length];
                }
                // The labels are placed at the current left edge of the horizontal axis. A NaN
                // lower bound is replaced by the negated upper bound.
                double min = this.wellCP.getChart().getXYPlot().getDomainAxis(0).getLowerBound();
                double max = this.wellCP.getChart().getXYPlot().getDomainAxis(0).getUpperBound();
                if (Double.isNaN(min)) {
                    min = max * -1;
                }
                double x = min + ((max - min) / 4.0);
                // Clears every annotation on the plot, including the completion labels. During a
                // full refresh, updateCasingSeries adds those back afterwards.
                wellCP.getChart().getXYPlot().clearAnnotations();

                PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
                String currentDepthUnit = projectSettings.getMeasuredDepthUnit();

                XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
                UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

                RockDataEncapsulator encapsulator = getLithImage(activeProject);
                double airgapMeters = 0;
                double waterdepthMeters = 0;
                String wellLocation = WellAttributes.OFFSHORE;
                Integer datum = activeProject.getWellBoreDatum(wellboreID);
                WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);

                for (int i = 0; i < formationMarkerArray.length; i++) {
                    isFormationPresent = true;
                    ObjFormationMarker formationMarker = formationMarkerArray[i];
                    // Example: a top of 1000 and a thickness of 200 in m, with depth unit m, give
                    // the interval 1000 to 1200 with y at 1100.
                    double formationTopMeter = formationMarker.getMdTopSample().getDoubleValue();
                    double thicknessMeter = formationMarker.getThicknessBed().getDoubleValue();

                    double formationTop = utility.getConvertedValue(lengthUnitUom, formationTopMeter, "m", currentDepthUnit);
                    double thickness = utility.getConvertedValue(lengthUnitUom, thicknessMeter, "m", currentDepthUnit);

                    double formationbottom = formationTop + thickness;
                    double y = formationTop + ((formationbottom - formationTop) / 2.0);
                    if (updateWaterDepthForWellDesign) {
                        // The colour index is the marker position, written one slot later when the
                        // water row occupies slot 0.
                        rgbColors[i + 1] = i;
                    } else {
                        rgbColors[i] = i;
                    }
                    formationIntervalSeries.add(0.0, y, formationTop, formationbottom);
                    String formationName = formationMarker.getName();
                    String rockType = formationMarker.getNameFormation();
                    // Image path: a rock type not known to the encapsulator falls back to
                    // Sandstone. Shale and Carbonate get lith codes 1 and 2, and every other type
                    // 0. A marker without a rock type leaves its image slot empty.
                    if (encapsulator != null && !useColorForFormations) {
                        if (rockType != null) {
                            if (!encapsulator.isRockTypeExist(rockType)) {
                                rockType = "Sandstone";
                            }
                            lithcodes[i] = 0;
                            if (rockType.equalsIgnoreCase("Shale")) {
                                lithcodes[i] = 1;
                            } else if (rockType.equalsIgnoreCase("Carbonate")) {
                                lithcodes[i] = 2;
                            }
                            if (updateWaterDepthForWellDesign) {
                                bufferedImages[i + 1] = encapsulator.getImage(rockType);
                            } else {
                                bufferedImages[i] = encapsulator.getImage(rockType);
                            }
                        }
                    } else {
                        // The stored colour is parsed as a decimal integer RGB value and drawn at
                        // alpha 50 of 255. A null or unparsable value gives gray. Example:
                        // 16711680 gives red 255, green 0 and blue 0.
                        String formationColor = formationMarker.getFormationColor();
                        if (updateWaterDepthForWellDesign) {
                            try {
                                Color c = new Color(Integer.parseInt(formationColor));
                                formationsColors[i + 1] = new Color(c.getRed(), c.getGreen(), c.getBlue(), 50);
                            } catch (NumberFormatException numberFormatException) {
                                formationsColors[i + 1] = Color.GRAY;
                            }
                        } else {
                            try {
                                Color c = new Color(Integer.parseInt(formationColor));
                                formationsColors[i] = new Color(c.getRed(), c.getGreen(), c.getBlue(), 50);
                            } catch (NumberFormatException numberFormatException) {
                                formationsColors[i] = Color.GRAY;
                            }
                        }
                    }
                    GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();

                    // The label gets the top and thickness still in metres, together with the
                    // current depth unit, and converts them itself.
                    DynamicXYTextAnnotation annotation = new FormationTextAnnotation(formationName, min, formationTopMeter, thicknessMeter, true);
                    // Only the first label loads the survey and reports the air gap, water depth,
                    // datum and well location. The later labels copy those values and share the
                    // well path, so the survey is loaded once per refresh.
                    if (i == 0) {
                        annotation.setWellID(wellID);
                        annotation.setWellboreID(wellboreID);
                        annotation.updateSurvey();
                        annotation.setCurrentYUnit(currentDepthUnit);
                        annotation.setDatum(datum);
                        annotation.setRendererMode(displaySetting.getRenderingMode());
                        airgapMeters = annotation.getAirgapMeters();
                        waterdepthMeters = annotation.getWaterDepthMeters();
                        datum = annotation.getDatum();
                        wellLocation = annotation.getWellLocation();

                    } else {
                        annotation.setWellID(wellID);
                        annotation.setWellboreID(wellboreID);
                        annotation.setCurrentYUnit(currentDepthUnit);
                        annotation.setWpe(wellPathEncapsulator);
                        annotation.setAirGapMeters(airgapMeters);
                        annotation.setWaterDepthMeters(waterdepthMeters);
                        annotation.setDatum(datum);
                        annotation.setWellLocation(wellLocation);
                        annotation.setRendererMode(displaySetting.getRenderingMode());
                    }
                    // Font, colour and text anchor come from the formation display settings and
                    // are rebuilt for each label.
                    Font formationFont = new Font(displaySetting.getFormationSettings().getFontStyle(),
                            displaySetting.getFormationSettings().getFontType(),
                            displaySetting.getFormationSettings().getFontSize());
                    Color color = new Color(displaySetting.getFormationSettings().getSelectedColor());
                    TextAnchor formationPosition = displaySetting.getAnchorPosition(displaySetting.getFormationSettings().getTextPosition());
                    annotation.setFont(formationFont);
                    annotation.setPaint(color);
                    annotation.setTextAnchor(formationPosition);
                    wellCP.getChart().getXYPlot().addAnnotation(annotation);
                }

                // The renderer receives the colour indexes, images and colours together with the
                // water flag, so it knows whether slot 0 is water.
                formationRenderer.setRgbColors(rgbColors);
                formationRenderer.setWaterDepthAdded(updateWaterDepthForWellDesign);
                formationRenderer.setLithImage(bufferedImages);
                formationRenderer.setFormationColors(formationsColors);
                boolean isFill = false;
                try {
                    isFill = PetraBytes_Manager.getInstance().getActiveProject().getFillLithogy(wellID, wellboreID);
                } catch (Exception e) {
                    PetraBytes_Manager.getInstance().getActiveProject().setFillLitholgy(wellID, wellboreID, isFill);
                }
                boolean waterDepthVisible = GenericChartDisplaySetting.getInstance().isWaterDepthVisible();
                // Fill is turned off only when both the stored fill flag and the water depth
                // visibility are off.
                if (!isFill && !waterDepthVisible) {
                    formationRenderer.setLithologyFill(false);
                } else {
                    formationRenderer.setLithologyFill(true);
                }
            }
            // Covers water without formations, including formation XML with no markers. The
            // renderer then gets only the water image at colour index 0.
            if (isFormationPresent == false && updateWaterDepthForWellDesign == true) {
                BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();
                formationRenderer.setRgbColors(new int[]{0});
                formationRenderer.setLithImage(new BufferedImage[]{waterImage});
                boolean isFill = false;
                try {
                    isFill = PetraBytes_Manager.getInstance().getActiveProject().getFillLithogy(wellID, wellboreID);
                } catch (Exception e) {
                    PetraBytes_Manager.getInstance().getActiveProject().setFillLitholgy(wellID, wellboreID, isFill);
                }
                boolean waterDepthVisible = GenericChartDisplaySetting.getInstance().isWaterDepthVisible();
                if (!isFill && !waterDepthVisible) {
                    formationRenderer.setLithologyFill(false);
                } else {
                    formationRenderer.setLithologyFill(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Labels are rebuilt only while the completion labels setting is on; otherwise any earlier
     * labels stay.
     */
    protected void updateWellCompletionsLabels() {
        if (this.isShowWellCompletionsLabel()) {
            this._initWellCompletionsLabels();
        }
    }

    /**
     * Reads the completion settings of the project's active well and its active wellbore, not this
     * panel's ids. Each completion's abbreviation is placed at x 0 and at its depth. Entries
     * without a depth or abbreviation are skipped, and a non-numeric depth throws out of the
     * method. When no settings can be read, the earlier labels stay on the plot.
     */
    private void _initWellCompletionsLabels() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return;
        }
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String pname = activeProject.getProject_Properties().getProjectName();
        String uid = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(uid);

        String wellCompletionXmlString = PB_WellBore_IO_Manager.getInstance(hfdFilePath)
                .getWellCompletionSetting(pname, uid, wellboreID);

        WellCompletionEncapsulator wellCompletionEncapsulator = (WellCompletionEncapsulator) WellCompletion_XML_IO.getWellCompletionEncapsulator(wellCompletionXmlString);

        if (wellCompletionEncapsulator == null) {
            return;
        }

        ArrayList<WellCompletionDescriptor> wellCompletionList = wellCompletionEncapsulator.getWellCompletionList();
        int size = wellCompletionList.size();
        XYPlot wellCompletionPlot = this.getWellChart().getChart().getXYPlot();
        // The labels of the previous refresh go first, so each completion is labelled once.
        for (XYTextAnnotation old : _completionsAnnotations) {
            // Removing a label that is no longer on the plot, for example after
            // updateFormationSeries cleared all annotations, leaves the plot unchanged.
            wellCompletionPlot.removeAnnotation(old);
        }
        _completionsAnnotations.clear();

        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        for (int i = 0; i < size; i++) {
            WellCompletionDescriptor wd = wellCompletionList.get(i);

            if (wd.getDepth() == null) {
                continue;
            }

            double depth_Meters = Double.parseDouble(wd.getDepth());

            // Depths are stored in metres and converted to the measured depth unit. Example: 1524
            // m with unit ft gives 5000.
            double depthValue = utility.getConvertedValue(unitCategoryForName.getUom(), depth_Meters, "m", unitCategoryForName.getUnitString());

            String wellCompletionAbbreviation = wd.getAbbreviation();
            double xloc = 0;
            if (wellCompletionAbbreviation == null) {
                continue;
            }

            XYTextAnnotation ann = new XYTextAnnotation(wellCompletionAbbreviation, xloc, depthValue);
            _completionsAnnotations.add(ann);
            // Each label is kept in the list so the next refresh can remove it, and the plot is
            // notified so it redraws.
            wellCompletionPlot.addAnnotation(ann, true);
        }
    }

    /**
     * Returns the wellbore's cached rock types when present. Otherwise it reads the project rock
     * types XML, through the open handle when there is one, and unmarshals it with DTD support and
     * external entities turned off. Returns null when neither source gives a result.
     */
    private RockDataEncapsulator getLithImage(PetraBytes_Project activeProject) {
        RockDataEncapsulator projectRockTypes = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(
                activeProject.getProject_Properties().getProjectName(), getWellID(), getWellboreID());

        if (projectRockTypes != null) {
            return projectRockTypes;
        }
        String projectRockTypesInfoXML;
        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            projectRockTypesInfoXML = PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getProjectRockTypesInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName());

        } else {
            projectRockTypesInfoXML = PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getProjectRockTypesInfo(activeProject.getProject_Properties().getProjectName());
        }

        if (projectRockTypesInfoXML != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(ProjectRockTypesEncapsulator.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(projectRockTypesInfoXML);
                XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
                xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(reader);
                ProjectRockTypesEncapsulator encapsulator = (ProjectRockTypesEncapsulator) um.unmarshal(xmlReader);
                return encapsulator;
            } catch (JAXBException | XMLStreamException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return null;
    }

    /**
     * Adds the water interval for this panel's well to the given series and reports whether it
     * did. The air gap and water depth are converted from the stored unit to the measured depth
     * unit, and the interval runs from the air gap to their sum. Since the test is >= 0, missing
     * or zero values still add a zero-height interval at 0 and return true. Example: air gap 25
     * and water depth 100 in m give (0, 75, 25, 125).
     */
    @Override
    public boolean updateWaterDepthForWellDesign(YIntervalSeries formationIntervalSeries) {

        PetraBytes_Manager.getInstance().getActiveProject();
        String welluid = this.getWellID();
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);

        if (well_Info != null) {
            String depthText = well_Info.getAirGap();
            String depthUnit = well_Info.getWaterDepthUnit();

            double airgap = 0;
            if (depthText != null) {
                try {
                    airgap = Double.parseDouble(depthText);
                } catch (NumberFormatException numberFormatException) {
                    airgap = 0;
                }
            }
            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
            UOM lengthUnit = unitCategoryForName.getUom();
            airgap = lengthUnit.convert(airgap, depthUnit, unitCategoryForName.getUnitString());
            depthText = well_Info.getWaterDepth();
            double _waterDepth = 0;
            if (depthText != null) {
                try {
                    double temp = Double.parseDouble(depthText);
                    _waterDepth = lengthUnit.convert(temp, depthUnit, unitCategoryForName.getUnitString());
                } catch (NumberFormatException numberFormatException) {
                    _waterDepth = 0;
                }
            } else {
                _waterDepth = 0;
            }

            _waterDepth = _waterDepth + airgap;
            double y = airgap + ((_waterDepth - airgap) / 2.0);
            boolean isWaterDepthPresent = false;
            if (_waterDepth >= 0.0) {
                isWaterDepthPresent = true;
                formationIntervalSeries.add(0.0, y, airgap, _waterDepth);
            }
            return isWaterDepthPresent;

        }

        return false;
    }

    /**
     * Pushes the mode to every renderer this panel holds and to every MDTVDGapRenderer on the
     * plot. The depth axis label is then reset to the measured depth unit without a datum part,
     * and a chart change is fired so the plot redraws.
     */
    @Override
    public void setRenderingMode(int renderMode) {
        formationRenderer.setRendererMode(renderMode);
        casingRenderer.setRendererMode(renderMode);
        holeSizeRenderer.setRendererMode(renderMode);
        tubingRenderer.setRendererMode(renderMode);
        gammaLithlogyRender.setRendererMode(renderMode);
        int rendererCount = wellCP.getChart().getXYPlot().getRendererCount();
        for (int i = 0; i < rendererCount; i++) {
            XYItemRenderer renderer = wellCP.getChart().getXYPlot().getRenderer(i);
            if (renderer instanceof MDTVDGapRenderer) {
                ((MDTVDGapRenderer) renderer).setRendererMode(renderMode);
            }
        }
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        wellCP.getChart().getXYPlot().getRangeAxis().setLabel("Measured Depth (" + unitCategoryForName.getUnitString() + ")");
        wellCP.getChart().fireChartChanged();
    }

    /**
     * Gives the renderers the current ids before each loads its survey, so the surveys belong to
     * this wellbore. The formation renderer also gets the project's measured depth unit.
     */
    @Override
    public void updateWellRenderer() {
        if (showWellDesign == false) {
            return;
        }

        formationRenderer.setWellID(this.wellID);
        formationRenderer.setWellboreID(this.wellboreID);

        casingRenderer.setWellboreID(this.wellboreID);
        holeSizeRenderer.setWellboreID(this.wellboreID);
        tubingRenderer.setWellboreID(this.wellboreID);

        formationRenderer.updateSurvey();
        casingRenderer.updateSurvey();
        holeSizeRenderer.updateSurvey();
        tubingRenderer.updateSurvey();

        String measuredDepthUnit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();
        formationRenderer.setCurrentYUnit(measuredDepthUnit);
    }

    /**
     * Chooses the caliper series in order. The registry's shared series is used when useCaliperRef
     * is on. If that is off or gives null, the compositor caliper of the active well is used. If
     * that is also null, an empty series with depth in m and caliper in in is made, and cached
     * when reference data and useCaliperRef are both on. A series already set is kept unless the
     * registry lookup replaces it.
     */
    protected void _initCaliperSeries() {

        if (useCaliperRef) {
            caliperSeries = PB_DataSeriesRegistry.getInstance().getDataSeries("xkria.compositor." + "caliper".toLowerCase(Locale.UK) + ".output1", this.wellID, this.wellboreID);
        }

        if (caliperSeries == null) {
            caliperSeries = this.getCaliperComposite("caliper", this.wellID, this.wellboreID);

            // getCaliperComposite falls back to an empty series itself whenever a project is
            // active, so this branch runs only when no project is active.
            if (caliperSeries == null) {
                String key = "Caliper";
                caliperSeries = new DataSeries(key, false, true);

                UOM caliperUOM = UOMRegistry.createUOM("length");
                UOM lenghthUOM = UOMRegistry.createUOM("length");
                lenghthUOM.setCategory("Measured Depth");
                lenghthUOM.setCurrentUnitSymbol("m");

                caliperUOM.setCategory("Caliper");
                caliperUOM.setCurrentUnitSymbol("in");
                caliperSeries.setYunits(lenghthUOM);
                caliperSeries.setXunits(caliperUOM);

                if (PB_DataSeriesRegistry.useReferenceData() && useCaliperRef) {
                    PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(caliperSeries,
                            "xkria.compositor." + "caliper".toLowerCase(Locale.UK) + ".output1", this.wellID, this.wellboreID);
                }
            }

        }
    }

    /**
     * Loads the compositor caliper log of the project's active well and its active wellbore. It
     * comes from the registry when reference data and useCaliperRef are on; otherwise it is read
     * from the HDF file, through the open handle when there is one. A missing log becomes an empty
     * series with depth in m and caliper in in. Returns null only when no project is active.
     */
    protected DataSeries getCaliperComposite(String uidValue, String wellID, String wellBoreID) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        uidValue = "xkria.compositor." + "caliper".toLowerCase(Locale.UK) + ".output1";
        if (activeProject != null) {

            String uid = activeProject.getActiveWell().getUid();
            String wellboreName = activeProject.getActiveWellbore(uid);
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

            String unitType = "caliper";
            if ("caliper".equalsIgnoreCase("sonic")) {
                unitType = "slowness";
            }
            DataSeries compositorLog = null;
            if (PB_DataSeriesRegistry.useReferenceData() && useCaliperRef) {
                compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(uidValue, uid, wellboreName);
            }
            if (compositorLog == null) {
                if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                    compositorLog = PB_Data_Accessor.getInstance(hfdFilePath).getCompositorLog(activeProject.getHdfFile(), activeProject, uid, wellboreName, unitType.toLowerCase(Locale.UK));
                } else {
                    compositorLog = PB_Data_Accessor.getInstance(hfdFilePath).getCompositorLog(activeProject, uid, wellboreName, unitType.toLowerCase(Locale.UK));
                }
                // A log read from the file is cached under the active well's ids, so later lookups
                // with the same key find it.
                if (PB_DataSeriesRegistry.useReferenceData() && useCaliperRef) {
                    PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, uidValue, uid, wellboreName);
                }
            }

            if (compositorLog == null) {
                String key = "Composite caliper";
                compositorLog = new DataSeries(key, false, true);

                UOM caliperUOM = UOMRegistry.createUOM("length");
                UOM lenghthUOM = UOMRegistry.createUOM("length");
                lenghthUOM.setCategory("Measured Depth");
                lenghthUOM.setCurrentUnitSymbol("m");

                caliperUOM.setCategory("Caliper");
                caliperUOM.setCurrentUnitSymbol("in");
                compositorLog.setYunits(lenghthUOM);
                compositorLog.setXunits(caliperUOM);

                if (PB_DataSeriesRegistry.useReferenceData() && useCaliperRef) {
                    PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, uidValue, wellID, wellBoreID);
                }
            }
            return compositorLog;
        }
        return null;
    }

    /**
     * Null until the queued task in _addDepthScrollbar has run, and also null for a panel whose
     * initWellPlot ran with addDepthScrollBar off.
     */
    @Override
    public DepthScrollBar getDepthScrollBar() {
        return this.depthScrollBar;
    }

    private void initComponents() {
        // Alignment 0 is FlowLayout.LEFT, so children line up from the left edge in the order they
        // were added.
        setLayout(new FlowLayout(0));
    }
}
