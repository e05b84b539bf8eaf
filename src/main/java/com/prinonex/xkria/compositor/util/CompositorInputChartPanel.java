/*
 * Builds a composite log interactively on a chart of input log curves. A left click on a curve
 * selects its series, a left drag marks an interval on the range axis, and the next left click
 * merges the selected series into the composite series taken from the compositor module manager:
 * only over that interval, or the whole series when no interval is marked. The composite has its
 * own collection and renderer, placed at the first dataset index after those the chart already
 * had. Drag positions live in a MouseMarker: mousePressed moves them into the series bounds that
 * generateComposite reads, and clearSelectionAfterComposite resets all of them to NaN. After each
 * change the composite is stored through the module manager on the Swing event queue, and update()
 * is sent to sibling panels whose exact class names are listed. update() syncs the plotted input
 * logs with the module manager's logs for the active wellbore.
 */
package com.prinonex.xkria.compositor.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.DataSeriesOperationUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.common.utils.YIntervalEncapsulator;
import com.prinonex.common.utils.YIntervalSegment_XML_IO;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.CompositePanelInterface;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Registers itself as its own chart mouse listener, so chartMouseClicked and the overridden Swing
 * mouse handlers react to the same clicks and share the selection fields below.
 */
public class CompositorInputChartPanel extends GenericChartPanel implements ChartMouseListener, ComponentUpdatable,
        CompositePanelInterface {

    //Instance-Unique Identifier used to uniquely associate the instances with each other.
    private final String id;
    /**
     * Created in _initClearCompositeMenuItem but added to the popup only later in the constructor,
     * after the interpolate item.
     */
    private JMenuItem clearCompositeMenuItem;
    private JMenuItem enableZoomMenuItem;
    /**
     * Kept equal to the range-zoom flag by setRangeZoomable; while true, mouseDragged draws no
     * selection interval and the drag is left to the superclass zoom.
     */
    private boolean canZoom = false;
    /**
     * Changed only through setIsIntervalSelectionMode; when false, pressing, dragging and
     * generateComposite do nothing to the selection or the composite.
     */
    private boolean isIntervalSelectionMode = true;
    /**
     * Holds both the live drag bounds and the frozen series bounds; nulled by clearData.
     */
    private transient MouseMarker mouseMarker;
    /**
     * -1 means no input series is selected; otherwise it is the index of the clicked series within
     * inputSeriesCollection.
     */
    private int seriesIndex = -1;
    /**
     * Dataset of the last clicked curve item; it can be any XYSeriesCollection on the plot, not
     * just a single-series one.
     */
    private XYSeriesCollection inputSeriesCollection;
    /**
     * Series that the next generateComposite merges; set by chartMouseClicked or
     * setCurrentSelectedSeries and reset to null when a click hits no eligible curve.
     */
    private DataSeries currentSelectedSeries;
    private final XYTextAnnotation pointer;
    private final transient Stroke crossHairStroke = new BasicStroke(1.0f);
    protected PrinonexChartPanelPopupMenu _popup;
    protected DynamicUnitAndWellMDTVDRenderer dataGapsRenderer;
    /**
     * Wraps only outputSeries; chartMouseClicked compares clicked datasets against it so the
     * composite itself can never be chosen as an input.
     */
    protected XYSeriesCollection outputCollection;
    protected DataSeries outputSeries;
    /**
     * Gap interval passed when update() adds an input series to the plot; the composite renderer
     * takes its gap interval from Compositor_Plot_Manager instead.
     */
    private final int gapInterval = 30;
    /**
     * Cyan with alpha 80 of 255, used both as the zoom rectangle fill and as the paint of the
     * selection interval marker.
     */
    private final Color _zoomColor = new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80);
    /**
     * Stroke width 5, applied to series 0 of the composite renderer, which is the composite line.
     */
    private final transient BasicStroke defaultStroke = new BasicStroke(5.0f);
    /**
     * Active project captured at construction; addCompositeEventHandler reads the active well from
     * it, while update() and _updateCaliperOnWellDesign query PetraBytes_Manager again on each
     * call.
     */
    private final transient PetraBytes_Project project;
    private String wellboreName;
    /**
     * Cast from the manageable given to the constructor; any other manageable type fails there
     * with a ClassCastException.
     */
    private transient Compositor_Module_Manager _moduleMangerRef;
    /**
     * Fully qualified class names that updateOtherPlots compares case-insensitively; only panels
     * of exactly these classes receive update() after the composite changes.
     */
    protected final ArrayList<String> _updatableListClassNames = new ArrayList<>();

    /**
     * Constructor for charts without an HDF5 file: reads the active well and wellbore, loads the
     * composite, builds its renderer and appends it to the plot, then assembles the popup menu and
     * mouse handling.
     */
    public CompositorInputChartPanel(XKria_Module_Manageable manageable, JFreeChart chart, 
            String CompositorType, DataSeries composite) {
        // The menu code below adds items to _popup, which is assigned in createPopupMenu, so that
        // method must already have run during this superclass construction.
        super(chart);
        this.id = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String uid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(uid);
        
        // The type string drives the subtitle, the add-composite item label, and the caliper-only
        // branch in _updateCaliperOnWellDesign.
        setType(CompositorType);
        setClassName("compositor.input");
        
        this.project = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = project.getActiveWell().getUid();
        project.getActiveWellbore(wellID);
        this.pointer = new XYTextAnnotation("", 0d, 0d);
        // Range zoom starts off so that left drags draw a selection interval; domain zoom is
        // always off.
        _setAxisesZoomable(false);
        mouseMarker = new MouseMarker(this);
        
        // Read before the composite is added, so this is the free index at which
        // addCompositeDataRenderer installs the composite dataset and renderer.
        int datasetCount = chart.getXYPlot().getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
        }
        
        _moduleMangerRef = (Compositor_Module_Manager) manageable;
        // outputSeries is the manager's composite series; when a composite is also passed in, its
        // items and description are copied into outputSeries rather than replacing the reference.
        outputSeries = _moduleMangerRef.getCompositeSeries();
        if (composite != null) {
            initComposite(composite);
        }
        
        XYPlot plot = chart.getXYPlot();
        
        // Built after initComposite, so the collection wraps the already filled series.
        outputCollection = new XYSeriesCollection(outputSeries);
        dataGapsRenderer = getCompositeSeriesRenderer(outputCollection, wellID, activeWellbore);
        
        dataGapsRenderer.setDrawSeriesLineAsPath(true);
        dataGapsRenderer.setGapInterval(Compositor_Plot_Manager.getInstance().getGapInterval());
        // Color is resolved with the plot as context and set on series 0, the only series in
        // outputCollection.
        Color colorForSeries = PB_LogColorReader.getInstance().colorForComposite(outputSeries, plot);
        dataGapsRenderer.setSeriesPaint(0, colorForSeries);
        dataGapsRenderer.setSeriesStroke(0, defaultStroke);
        addCompositeDataRenderer(chart, datasetCount);
        addSubtitle(CompositorType);
        setZoomFillPaint(_zoomColor);
        // Resulting popup order after the superclass items: add-composite output, interpolate
        // gaps, clear composite, enable zoom.
        initAddCompositeMenuItem();
        _initClearCompositeMenuItem();
        _initEnableZoomMenuItem();

        JMenuItem interpolateGaps = new JMenuItem("Interpolate Gaps In Composite");
        interpolateGaps.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                _interpolateComposite();
            }
        });
        _popup.add(interpolateGaps);
        _popup.add(clearCompositeMenuItem);
        _popup.add(enableZoomMenuItem);
        addChartMouseListener(this);

        //Prepare the class list for updatable panels.
        _updatableListClassNames.add("com.prinonex.xkria.nct.util.NCTInputChartPanel");
        _updatableListClassNames.add("com.prinonex.xkria.compositor.util.CompositorOutputChartPanel");
        _updatableListClassNames.add("com.prinonex.xkria.overburden.density.impl.ui.Overburden_Compositer_Panel");
    }

    /**
     * Installs the composite at the given index; callers pass the dataset count read before any
     * addition, so no dataset already on the plot is overwritten.
     */
    protected void addCompositeDataRenderer(JFreeChart chart, int datasetCount) {
        chart.getXYPlot().setDataset(datasetCount, outputCollection);
        chart.getXYPlot().setRenderer(datasetCount, dataGapsRenderer);
    }

    /**
     * Teardown: empties the composite, its collection and the selected input series, clears the
     * renderer's paints and strokes and detaches event listeners, then nulls the references.
     * Afterwards mouseMarker, outputSeries and the module manager are null, so the selection,
     * composite and update handlers must not run on this panel again.
     */
    @Override
    public void clearData() {
        super.clearData();

        if (outputCollection != null) {
            outputCollection.removeAllSeries();
        }
        if (outputSeries != null) {
            outputSeries.clear();
            outputSeries.clearUnits();
        }
        if (dataGapsRenderer != null) {
            dataGapsRenderer.clearSeriesPaints(true);
            dataGapsRenderer.clearSeriesStrokes(true);
        }
        // currentSelectedSeries is the series object taken from a plotted collection, so clearing
        // it also empties that input curve's data.
        if (this.currentSelectedSeries != null) {
            this.currentSelectedSeries.clear();
            this.currentSelectedSeries.clearUnits();
        }
        
        Views_Utility.getInstance().clearEventListeners(this);
        _moduleMangerRef = null;
        outputSeries = null;
        outputCollection = null;
        inputSeriesCollection = null;
        dataGapsRenderer = null;
        mouseMarker = null;
    }

    /**
     * Overridable factory so subclasses can supply a different renderer for the composite.
     */
    protected DynamicUnitAndWellMDTVDRenderer getCompositeSeriesRenderer(XYSeriesCollection collection, String wellID, String activeWellbore) {
        return Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, wellID, activeWellbore);
    }

    /**
     * HDF5 variant of the factory, used by the second constructor.
     */
    protected DynamicUnitAndWellMDTVDRenderer getCompositeSeriesRenderer(H5File hdffile, XYSeriesCollection collection, String wellID, String activeWellbore) {
        return Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(hdffile, collection, wellID, activeWellbore);
    }

    /**
     * Same setup as the first constructor, except that the renderer is built from the HDF5 file,
     * gets the wellbore ID and refreshes its survey from that file, and gamma compositors also
     * push updates to the lithology input panel.
     */
    public CompositorInputChartPanel(H5File hdffile, XKria_Module_Manageable manageable, JFreeChart chart, String CompositorType, DataSeries composite) {
        super(chart);
        this.id = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String uid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(uid);
        
        setType(CompositorType);
        setClassName("compositor.input");
        this.project = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID  = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        this.pointer = new XYTextAnnotation("", 0d, 0d);
        _setAxisesZoomable(false);
        mouseMarker = new MouseMarker(this);
        
        int datasetCount = chart.getXYPlot().getDatasetCount();
        XYPlot plot = chart.getXYPlot();

        for (int i = 0; i < datasetCount; i++) {
        }

        _moduleMangerRef = (Compositor_Module_Manager) manageable;
        outputSeries = _moduleMangerRef.getCompositeSeries();
        if (composite != null) {
            initComposite(composite);
        }
        
        outputCollection = new XYSeriesCollection(outputSeries);
        dataGapsRenderer = getCompositeSeriesRenderer(hdffile, outputCollection, wellID, activeWellbore);
        dataGapsRenderer.setWellboreID(wellboreID);
        // Refreshes the renderer's survey from the given HDF5 file before drawing starts.
        dataGapsRenderer.updateSurvey(hdffile);
        dataGapsRenderer.setDrawSeriesLineAsPath(true);
        
        dataGapsRenderer.setGapInterval(Compositor_Plot_Manager.getInstance().getGapInterval());

        Color colorForSeries = PB_LogColorReader.getInstance().colorForComposite(outputSeries, plot);
        dataGapsRenderer.setSeriesPaint(0, colorForSeries);
        dataGapsRenderer.setSeriesStroke(0, defaultStroke);
        addCompositeDataRenderer(chart, datasetCount);
        addSubtitle(CompositorType);
        setZoomFillPaint(_zoomColor);
        initAddCompositeMenuItem();
        _initClearCompositeMenuItem();
        _initEnableZoomMenuItem();

        JMenuItem interpolateGaps = new JMenuItem("Interpolate Gaps In Composite");
        interpolateGaps.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                _interpolateComposite();
            }
        });
        _popup.add(interpolateGaps);
        _popup.add(clearCompositeMenuItem);
        _popup.add(enableZoomMenuItem);
        addChartMouseListener(this);

        //Prepare the class list for updatable panels.
        _updatableListClassNames.add("com.prinonex.xkria.nct.util.NCTInputChartPanel");
        _updatableListClassNames.add("com.prinonex.xkria.compositor.util.CompositorOutputChartPanel");
        _updatableListClassNames.add("com.prinonex.xkria.overburden.density.impl.ui.Overburden_Compositer_Panel");

        // getType() already holds the CompositorType argument here; this match is case-sensitive,
        // unlike the sonic and caliper checks, which ignore case.
        if (getType().equals("gamma")) {
            _updatableListClassNames.add("com.prinonex.lithology.util.LithologyInputChartPanel");
        }
    }

    /*
     * Prints the composite segment description, if any.
     */
    private void _showSegments() {
        // Writes the composite's description to standard output only when it is non-null and
        // non-empty.
        String description = outputSeries.getDescription();
        if (description != null && !description.isEmpty()) {
            System.out.println(description);
        }
    }

    public XYSeriesCollection getInputSeriesCollection() {
        return inputSeriesCollection;
    }

    /**
     * Copies the items and description only when composite is a different object; passing
     * outputSeries itself does nothing. Notification is off during the clear and copy, so
     * listeners get one change when it is turned back on instead of one per item, as JFreeChart's
     * Series.setNotify(true) fires a change.
     */
    private void initComposite(DataSeries composite) {
        if (outputSeries != composite) {
            outputSeries.setNotify(false);
            outputSeries.clear();
            for (int i = 0; i < composite.getItemCount(); i++) {
                outputSeries.add(composite.getDataItem(i));
            }
            outputSeries.setDescription(composite.getDescription());
            outputSeries.setNotify(true);
        }
    }

    public DataSeries getOutputSeries() {
        return outputSeries;
    }

    public Compositor_Module_Manager getModuleMangerRef() {
        return _moduleMangerRef;
    }

    public void setModuleMangerRef(Compositor_Module_Manager _moduleMangerRef) {
        this._moduleMangerRef = _moduleMangerRef;
    }

    /**
     * Fills gaps in the composite with DataSeries.interpolateGaps, called with a fixed argument,
     * then runs the same store-and-propagate path as a merge.
     */
    private void _interpolateComposite() {
        if (getOutputSeries() != null) {
            getOutputSeries().interpolateGaps(0.3048780487804878);
            updateCalculations();
        }
    }

    /**
     * Handles left clicks only. A click on a curve item selects its series unless the item belongs
     * to the composite collection, its index is out of range, or the series key is "bitSize".
     * Every rejected case, and any other entity, leaves no selection.
     */
    @Override
    public void chartMouseClicked(ChartMouseEvent cme) {
        MouseEvent trigger = cme.getTrigger();
        if (SwingUtilities.isLeftMouseButton(trigger)) {
            ChartEntity entity = cme.getEntity();
            if (entity != null) {
                if (entity instanceof XYItemEntity) {
                    seriesIndex = ((XYItemEntity) entity).getSeriesIndex();
                    // Assumes every dataset carrying clickable items on this plot is an
                    // XYSeriesCollection.
                    inputSeriesCollection = (XYSeriesCollection) ((XYItemEntity) entity).getDataset();
                    
                    if (!inputSeriesCollection.equals(outputCollection) && seriesIndex != -1
                            && inputSeriesCollection.getSeriesCount() > seriesIndex) {
                        // Input series must be DataSeries instances for this cast to succeed.
                        currentSelectedSeries = (DataSeries) inputSeriesCollection.getSeries(seriesIndex);
                        if (currentSelectedSeries.getKey().toString().equals("bitSize")) {
                            currentSelectedSeries = null;
                            seriesIndex = -1;
                        }
                    } else {
                        currentSelectedSeries = null;
                        seriesIndex = -1;
                    }
                } else {
                    currentSelectedSeries = null;
                    seriesIndex = -1;
                }
            } else {
                // A click on empty plot area configures each IntervalSelectionRenderer with the
                // current series index and the frozen series bounds, then appends a NaN point to
                // that series. Adding to a JFreeChart XYSeries fires a change event, which
                // repaints the plot.
                for (int i = 0; i < getChart().getXYPlot().getDatasetCount(); i++) {
                    XYItemRenderer xyItemRenderer = getChart().getXYPlot().getRenderer(i);
                    if (xyItemRenderer instanceof IntervalSelectionRenderer) {
                        IntervalSelectionRenderer renderer = (IntervalSelectionRenderer) xyItemRenderer;
                        renderer.setKey(seriesIndex);
                        renderer.setIntervalStart(mouseMarker.getSeriesStart());
                        renderer.setIntervalEnd(mouseMarker.getSeriesEnd());
                        XYSeriesCollection collection = (XYSeriesCollection) getChart().getXYPlot().getDataset(i);
                        collection.getSeries(seriesIndex).add(Double.NaN, Double.NaN);
                    }
                }
                // Empty-area clicks always end with no selection.
                currentSelectedSeries = null;
                seriesIndex = -1;
            }
        }
    }

    public void setCurrentSelectedSeries(DataSeries currentSelectedSeries) {
        this.currentSelectedSeries = currentSelectedSeries;
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent cme) {

    }

    public MouseMarker getMouseMarker() {
        return mouseMarker;
    }

    public String getWellboreName() {
        return wellboreName;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }

    public void setMouseMarker(MouseMarker mouseMarker) {
        this.mouseMarker = mouseMarker;
    }

    public boolean isIsIntervalSelectionMode() {
        return isIntervalSelectionMode;
    }

    public void setIsIntervalSelectionMode(boolean isIntervalSelectionMode) {
        this.isIntervalSelectionMode = isIntervalSelectionMode;
    }

    public String getId() {
        return id;
    }

    public String getCompositorType() {
        return this.getType();
    }

    public void setCompositorType(String CompositorType) {
        setType(CompositorType);
    }

    /**
     * The flag controls range zoom only; domain zoom is always disabled.
     */
    private void _setAxisesZoomable(boolean flag) {
        setRangeZoomable(flag);
        setDomainZoomable(false);
    }

    /**
     * Builds the panel's own popup and keeps it in _popup. _popup has no field initializer, so a
     * value assigned while the superclass constructor runs survives this class's field
     * initialization. Each forwarding override calls the menu's own handler first and then the
     * matching panel method.
     */
    @Override
    protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {

        _popup = new PrinonexChartPanelPopupMenu(this) {

            @Override
            protected void _removeMenuItemHandler() {
                super._removeMenuItemHandler();
            }

            @Override
            protected void depthScaleMenuAction(String scale) {
                super.depthScaleMenuAction(scale);
                CompositorInputChartPanel.this.depthScaleMenuActionPer(scale);
            }

            @Override
            protected void newTrackMenuHandlar(String trackType) {
                super.newTrackMenuHandlar(trackType);
                CompositorInputChartPanel.this.addNewTrackHandler(trackType);
            }

            @Override
            public void handledMasterPanelSettings() {
                super.handledMasterPanelSettings();
                CompositorInputChartPanel.this.showMasterPanelSettingDialog();
            }

            @Override
            public void convertDomainAxisToAnnotations(boolean isSelected) {
                super.convertDomainAxisToAnnotations(isSelected);
                CompositorInputChartPanel.this.showLegend(isSelected);
            }

            @Override
            protected void depthDataMenuAction(int datum) {
                super.depthDataMenuAction(datum);
                CompositorInputChartPanel.this.handledDepthDataMenuAction(datum);
            }

            @Override
            protected void handledAddDepthPanel() {
                super.handledAddDepthPanel();
                CompositorInputChartPanel.this.addDepthPanel();
            }

            protected void fillFormations(boolean fill) {
                CompositorInputChartPanel.this.setFillFormations(fill);
            }

            protected void overlayFormationMenuAction(boolean overlay) {
                CompositorInputChartPanel.this.addOverlayFormationHandler(overlay);
            }

            protected void overlayLithlogyMenuAction(boolean overlay) {
                CompositorInputChartPanel.this.addOverlayLithlogyHandler(overlay);
            }

            protected void handledFormationAnnotations(boolean show) {
                CompositorInputChartPanel.this.setAnnotationVisible(show);
            }
        };
        // Overlay items are shown, but the add-overlay-track item stays hidden in this panel.
        _popup.setOverlayVisible(true);
        _popup.getAddOverlayTrack().setVisible(false);
        return _popup;
    }

    /**
     * Clears all plot annotations before either converting the domain axes into annotations or
     * restoring the axes, then fires a chart change so the plot redraws.
     */
    @Override
    protected void showLegend(boolean isSelected) {
        super.showLegend(isSelected);
        getChart().getXYPlot().clearAnnotations();
        if (isSelected) {
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0.0, 0.0);
        } else {
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
        }
        getChart().fireChartChanged();
    }

    protected void initAddCompositeMenuItem() {
        // Label includes the type, for example "Add gamma Composite Output".
        JMenuItem addCompositeMenuItem = new JMenuItem("Add " + getType() + " Composite Output");
        addCompositeMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addCompositeEventHandler();
            }
        });
        _popup.add(addCompositeMenuItem);
    }

    /**
     * Creates an output chart panel for this compositor type and inserts it into the master
     * panel's chart collection directly after the component wrapping this panel. The master panel
     * is reached five parents up, so this panel must sit exactly that deep inside an
     * Xkria_Log_Master_Panel, or the cast fails.
     */
    public void addCompositeEventHandler() {
        Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) this.getParent().getParent().getParent().getParent().getParent();
        Color outCol = Color.yellow;
        // If the direct parent is a Resizable wrapping a compositor input panel, the paint of
        // series 0 on that panel's primary renderer is read into outCol and written back
        // unchanged.
        Container parent = getParent();
        if (parent instanceof Resizable) {
            Resizable resizable = (Resizable) parent;
            JComponent comp = resizable.getComp();
            if (comp instanceof CompositorInputChartPanel) {
                CompositorInputChartPanel cp = (CompositorInputChartPanel) comp;
                XYPlot xyPlot = cp.getChart().getXYPlot();
                XYItemRenderer renderer = xyPlot.getRenderer();
                XYDataset dataset = xyPlot.getDataset();
                if (dataset != null) {
                    int seriesCount = dataset.getSeriesCount();
                    if (seriesCount > 0) {
                        Paint seriesPaint = renderer.getSeriesPaint(0);
                        outCol = (Color) seriesPaint;
                        renderer.setSeriesPaint(0, outCol);
                    }
                }
            }
        }
        CompositorOutputChartPanel compositerPanel =
                (CompositorOutputChartPanel) _moduleMangerRef.createOutputChartPanel(_moduleMangerRef);
        compositerPanel.setCompositorType(getType());
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        compositerPanel.setWellUid(wellID);
        compositerPanel.setWellBore(wellboreID);

        XYPlot xyPlot = compositerPanel.getChart().getXYPlot();
        XYItemRenderer renderer = xyPlot.getRenderer();
        XYDataset dataset = xyPlot.getDataset();
        // The new panel's series 0 and base paint take the composite's color, but only when its
        // primary dataset already has series.
        Color colorForSeries1 = PB_LogColorReader.getInstance().colorForComposite(outputSeries, xyPlot);
        if (dataset != null) {
            int seriesCount = dataset.getSeriesCount();
            if (seriesCount > 0) {
                renderer.setSeriesPaint(0, colorForSeries1);
                renderer.setBasePaint(colorForSeries1);
            }
        }
        // Copies this chart's range so that depths line up; minRange1 and maxRange1 are inherited
        // fields.
        compositerPanel.getChart().getXYPlot().getRangeAxis().setRange(getChart().getXYPlot().getRangeAxis().getRange());
        compositerPanel.setLogRanges(minRange1, maxRange1);
        Component[] components = master_Panel.getChartCollectionPanel().getComponents();
        int i;
        // Finds the index of this panel's wrapper among the collection's components; if it is
        // absent, i ends at components.length. For example, with the wrapper at index 2 the output
        // panel is inserted at index 3.
        for (i = 0; i < components.length && components[i] != getParent(); i++);
        // The output panel updates itself before it is inserted.
        compositerPanel.update();
        master_Panel.addCompositor(compositerPanel, i + 1);
    }

    private void _initClearCompositeMenuItem() {
        clearCompositeMenuItem = new JMenuItem("Clear Composite");
        clearCompositeMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                clearCompositeEventHandler();
            }
        });
    }

    /**
     * Empties the composite and resets its description to the string form of a new
     * YIntervalEncapsulator, with notification off until both are done, then marks the log hidden.
     * Storing and propagation are posted with invokeLater, so they run after the current handler
     * returns and are skipped if clearData has nulled the manager meanwhile.
     */
    protected void clearCompositeEventHandler() {
        outputSeries.setNotify(false);
        outputSeries.clear();
        outputSeries.setDescription(YIntervalSegment_XML_IO.getObjectInfoAsString(new YIntervalEncapsulator()));
        outputSeries.setNotify(true);
        updateLogProperties(outputSeries, false);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (_moduleMangerRef != null) {
                    _moduleMangerRef.storeAndUpdateModules(outputSeries);
                    _updateCaliperOnWellDesign();
                    updateOtherPlots();
                }
            }
        });
        // Runs at once, before the deferred store has run.
        updateDatabrowserLogChecking();
    }

    public void updateDatabrowserLogChecking() {
        Xkria_Log_Plot_Manager.getInstance().checkUncheckDatabrowserNodes();
    }

    /**
     * Keeps canZoom in step with range zoom for every caller, including the superclass and
     * _setAxisesZoomable.
     */
    @Override
    public void setRangeZoomable(boolean flag) {
        super.setRangeZoomable(flag);
        canZoom = flag;
    }

    /**
     * A check-box item: selecting it turns range zoom on, which also stops mouseDragged from
     * drawing intervals; clearing it turns range zoom off again.
     */
    private void _initEnableZoomMenuItem() {
        enableZoomMenuItem = new JCheckBoxMenuItem("Enable Zoom");
        enableZoomMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (enableZoomMenuItem.isSelected()) {
                    canZoom = true;
                    _setAxisesZoomable(true);
                } else {
                    canZoom = false;
                    _setAxisesZoomable(false);
                }
            }
        });
    }

    /**
     * Needs a selected series and interval mode. When both series bounds are set it merges only
     * that interval; otherwise it merges the whole series. Example: dragging from 1200 to 1100 and
     * then clicking a curve passes 1200 and 1100, which updateOutPutSeries swaps to 1100 and 1200.
     */
    public void generateComposite() {
        if (this.currentSelectedSeries != null && isIntervalSelectionMode) {
            if (!Double.isNaN(mouseMarker.seriesStart) && !Double.isNaN(mouseMarker.seriesEnd)) {
                updateOutPutSeries(currentSelectedSeries, mouseMarker.seriesStart, mouseMarker.seriesEnd);
                updateCalculations();
            } else {
                updateOutPutSeries(currentSelectedSeries);
                updateCalculations();
            }
            clearSelectionAfterComposite();
        }
    }

    /**
     * Hook called on every left click after generateComposite; it does nothing here, and
     * subclasses can override it.
     */
    protected void composite(MouseEvent event) {

    }

    /**
     * Maps "sonic" in any case to "COMPRESSIONAL SLOWNESS"; other types are upper-cased with the
     * UK locale, so "gamma" gives "GAMMA COMPOSITOR".
     */
    protected void addSubtitle(String CompositorType) {
        if (CompositorType.equalsIgnoreCase("sonic")) {
            CompositorType = "COMPRESSIONAL SLOWNESS";
        }
        TextTitle textTitle = new TextTitle(CompositorType.toUpperCase(Locale.UK) + " COMPOSITOR");
        textTitle.setMaximumLinesToDisplay(1);
        getChart().addSubtitle(textTitle);

    }

    /**
     * Orders the drag bounds so the IntervalMarker's start is the smaller one and reuses the
     * existing marker object. For example, a drag from 1500 to 1400 gives a marker from 1400 to
     * 1500.
     */
    private void updateMarker() {
        if (isIntervalSelectionMode) {
            if (!(mouseMarker.markerStart.isNaN() && mouseMarker.markerEnd.isNaN())) {
                if (mouseMarker.markerEnd > mouseMarker.markerStart) {
                    if (mouseMarker.marker == null) {
                        mouseMarker.marker =
                                new IntervalMarker(mouseMarker.markerStart, mouseMarker.markerEnd);
                    } else {
                        mouseMarker.marker.setStartValue(mouseMarker.markerStart);
                        mouseMarker.marker.setEndValue(mouseMarker.markerEnd);
                    }

                } else {
                    if (mouseMarker.marker == null) {
                        mouseMarker.marker = new IntervalMarker(mouseMarker.markerEnd, mouseMarker.markerStart);
                    } else {
                        mouseMarker.marker.setStartValue(mouseMarker.markerEnd);
                        mouseMarker.marker.setEndValue(mouseMarker.markerStart);
                    }
                }
                mouseMarker.marker.setPaint(_zoomColor);

                // JFreeChart returns null when index 0 has no background range markers; the marker
                // is added only when none is present, so repeated drags do not stack duplicates.
                Collection rangeMarkers = getChart().getXYPlot().getRangeMarkers(0, Layer.BACKGROUND);
                if (rangeMarkers == null || rangeMarkers.isEmpty()) {
                    getChart().getXYPlot().addRangeMarker(mouseMarker.marker, Layer.BACKGROUND);
                }
            }
        }
    }

    /**
     * Converts the pointer's vertical screen coordinate into a value on the plot's range axis,
     * within the current data area.
     */
    private Double getPosition(MouseEvent e) {
        Point2D p = e.getPoint();
        Rectangle2D plotArea = getScreenDataArea();
        XYPlot plot = getChart().getXYPlot();
        return plot.getRangeAxis().java2DToValue(p.getY(), plotArea, plot.getRangeAxisEdge());
    }

    /**
     * Each drag event removes the marker, fixes its start at the first drag position, moves its
     * end to the current position and re-adds it through updateMarker. Nothing happens while
     * canZoom is true, so the drag is left to the superclass zoom.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        if (SwingUtilities.isLeftMouseButton(e) && !canZoom && isIntervalSelectionMode) {
            if (mouseMarker.marker != null) {
                getChart().getXYPlot().removeRangeMarker(mouseMarker.marker, Layer.BACKGROUND);
            }
            if (Double.isNaN(mouseMarker.markerStart)) {
                mouseMarker.markerStart = getPosition(e);
            }

            mouseMarker.markerEnd = getPosition(e);
            updateMarker();
        }
    }

    /**
     * A press hides the marker and promotes the marker bounds from the previous drag into series
     * bounds, then resets the marker bounds so the next drag starts fresh. An interval is
     * therefore dragged first and consumed by the following click; a press with no prior drag
     * gives NaN series bounds, which means the whole series.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (SwingUtilities.isLeftMouseButton(e) && isIntervalSelectionMode) {
            clearSelection();
            mouseMarker.seriesStart = mouseMarker.markerStart;
            mouseMarker.seriesEnd = mouseMarker.markerEnd;
            mouseMarker.markerStart = Double.NaN;
            mouseMarker.markerEnd = Double.NaN;
        }
    }

    /**
     * Runs the merge for left clicks, then resets all bounds again, even when no merge happened.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        if (SwingUtilities.isLeftMouseButton(e)) {
            generateComposite();
            composite(e);
            clearSelectionAfterComposite();
        }
    }

    /**
     * Removes only the drawn marker; the marker and series bounds are kept.
     */
    public void clearSelection() {
        if (mouseMarker.marker != null) {
            getChart().getXYPlot().removeRangeMarker(mouseMarker.marker, Layer.BACKGROUND);
        }
    }

    protected void clearSelectionAfterComposite() {
        clearSelection();
        mouseMarker.seriesStart = Double.NaN;
        mouseMarker.seriesEnd = Double.NaN;
        mouseMarker.markerStart = Double.NaN;
        mouseMarker.markerEnd = Double.NaN;
    }

    /**
     * Refreshes every renderer on the plot through XKria_PlotUtilities, for example after well
     * information changes.
     */
    public void fireWellInfoUpdated() {
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
    }

    /**
     * Syncs the plot with the module manager: it reloads the composite, adds any listed log not
     * yet plotted, refreshes the renderers, then removes plotted input logs no longer listed. A
     * null map instead applies the default display settings and empties the primary dataset.
     */
    @Override
    public void update() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String uid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(uid);

        HashMap<String, DataSeries> map = _moduleMangerRef.getCompositorTypeLogsWithID(activeWellbore);
        if (_moduleMangerRef != null) {
            DataSeries composite = _moduleMangerRef.getComposite();
            if (composite != null) {
                initComposite(composite);
            }

        }
        // Taken before any series is added, so the renderer loops below only cover renderers that
        // existed at the start of the call.
        int count = getChart().getXYPlot().getRendererCount();

        //Add calculated logs if not present.
        _moduleMangerRef.addCalculatedLogToCompositor(map);

        if (map != null) {
            List<String> inputIDs = getInputIDs();
            GenericChartDisplaySetting chartDisplaySetting = GenericChartDisplaySetting.getInstance();
            for (Object entity : map.entrySet()) {
                if (entity instanceof Map.Entry) {
                    Map.Entry<String, DataSeries> mapEntity = (Map.Entry<String, DataSeries>) entity;
                    String Xunit = null;
                    // Entries already recorded by getInputIDs are skipped, so a repeated update()
                    // does not plot a log twice.
                    if (!inputIDs.contains(mapEntity.getKey().toString())) {
                        // Uses the unit of series 0 from the first MDTVDGapRenderer that reports a
                        // non-null unit.
                        for (int i = 0; i < count; i++) {
                            if (getChart().getXYPlot().getRenderer(i) instanceof MDTVDGapRenderer) {
                                MDTVDGapRenderer renderr = (MDTVDGapRenderer) getChart().getXYPlot().getRenderer(i);
                                Xunit = renderr.getCurrentSeriesUnit(0);
                                if (Xunit != null) {
                                    break;
                                }
                            }
                        }

                        // Fallback: the unit string of the composite's X-unit category, which is
                        // then pushed to every MDTVDGapRenderer so they agree.
                        if (Xunit == null) {
                            Xunit = UOMRegistry.getUnitCategoryForName(outputSeries.getXunits().getCategory()).getUnitString();
                            if (Xunit != null) {
                                for (int i = 0; i < count; i++) {
                                    if (getChart().getXYPlot().getRenderer(i) instanceof MDTVDGapRenderer) {
                                        MDTVDGapRenderer renderr = (MDTVDGapRenderer) getChart().getXYPlot().getRenderer(i);
                                        renderr.setCurrentSeriesUnit(0, Xunit);
                                    }
                                }
                            }
                        }
                        Xkria_Log_Plot_Manager.getInstance().addNewSeriesInExistingPlot(getChart()
                                .getXYPlot(), (DataSeries) mapEntity.getValue(),uid, activeWellbore,gapInterval, Xunit);
                        // Records the log as plotted and replaces its log property with a fresh
                        // entry, created with visibility false.
                        putInputID(mapEntity.getKey().toString());
                        removeLogProperty(uid, activeWellbore, mapEntity.getKey().toString());
                        putLogProperties(projectName, uid, activeWellbore, mapEntity.getKey().toString(), false);
                        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(this);
                    }

                    // Runs once for every map entry, not only for new ones, resetting each dynamic
                    // renderer's mode and survey.
                    for (int i = 0; i < count; i++) {
                        if (getChart().getXYPlot().getRenderer(i) instanceof DynamicUnitAndWellMDTVDRenderer) {
                            DynamicUnitAndWellMDTVDRenderer render = (DynamicUnitAndWellMDTVDRenderer) getChart().getXYPlot().getRenderer(i);
                            render.setRendererMode(chartDisplaySetting.getRenderingMode());
                            render.updateSurvey();
                        }
                    }
                }
            }

            // Removal pass. Series that are not in the map, have X units, are not the composite
            // and are not "bitSize" are removed from the plot, from the input IDs and from the log
            // properties.
            String currentXunit = "";
            XYPlot xyPlot = getChart().getXYPlot();
            // Stops before the last dataset index, which at construction holds the composite.
            for (int j = 0; j < xyPlot.getDatasetCount() - 1; j++) {
                if (xyPlot.getDataset(j) instanceof XYSeriesCollection) {
                    XYSeriesCollection dataset = (XYSeriesCollection) xyPlot.getDataset(j);
                    for (int i = 0; i < dataset.getSeriesCount(); i++) {
                        DataSeries ds = (DataSeries) dataset.getSeries(i);
                        if (!map.keySet().contains(ds.getLogID())) {
                            String axisname = "";
                            if (ds.getXunits() != null && ds != outputSeries && !ds.getKey().equals("bitSize")) {
                                if (getChart().getXYPlot().getRenderer(j) instanceof MDTVDGapRenderer) {
                                    MDTVDGapRenderer renderr = (MDTVDGapRenderer) getChart().getXYPlot().getRenderer(j);
                                    currentXunit = renderr.getCurrentSeriesUnit(i);
                                }
                                // Rebuilds the axis label to match; for example, key "GR" with
                                // unit " gAPI " gives "GR(gAPI)".
                                axisname = ds.getKey() + "(" + currentXunit.trim() + ")";
                                dataset.removeSeries(ds);
                                // Steps back after the removal so the series that moved into slot
                                // i is not skipped.
                                i--;
                                inputIDs.remove(ds.getLogID());
                                removeLogProperty(uid,activeWellbore, ds.getLogID());
                                clearAxisDomain(xyPlot, axisname);
                            }
                        }
                    }
                }
            }
        } else {
            if (getChart().getXYPlot().getDataset() instanceof XYSeriesCollection) {
                GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                instance.applyDefaultSetting(this);
                XYSeriesCollection dataset = (XYSeriesCollection) getChart().getXYPlot().getDataset();
                dataset.removeAllSeries();
            }
        }
    }

    /**
     * Merges the part of the selected series between two bounds given in display depth. It swaps
     * the bounds so start ≤ end, applies the datum offset, maps TVD to MD when needed, converts
     * the bounds to the series' own depth unit and merges.
     */
    public void updateOutPutSeries(DataSeries currentSelectedSeries, double seriesStart, double seriesEnd) {
        if (seriesStart > seriesEnd) {
            double temp = seriesStart;
            seriesStart = seriesEnd;
            seriesEnd = temp;
        }
        // Defaults to "m" unless the primary renderer is a DynamicUnitAndWellMDTVDRenderer that
        // reports its current Y unit.
        String currentDisplayUnit = "m";
        XYItemRenderer renderer = getChart().getXYPlot().getRenderer();
        if (renderer instanceof DynamicUnitAndWellMDTVDRenderer) {
            DynamicUnitAndWellMDTVDRenderer dRenderer = (DynamicUnitAndWellMDTVDRenderer) renderer;
            currentDisplayUnit = dRenderer.getCurrentYUnit();
        }
        
        double convertedStart = seriesStart;
        double convertedEnd = seriesEnd;

        //these conversions are required for unit conversions
        UOM depthUnit = currentSelectedSeries.getYunits();
        Well_Ext_Info wellInfo = PB_Well_IO_Manager.getActiveWellInfo();
        // Water depth and air gap are converted from the well's stored units into the display
        // unit, so they can be added to the bounds.
        double waterDepthInCurrentUnit = depthUnit.convert(PB_Well_IO_Manager.getWaterDepth(wellInfo), wellInfo.getWaterDepthUnit(), currentDisplayUnit);
        double airGapInCurrentUnit = depthUnit.convert(PB_Well_IO_Manager.getAirGap(wellInfo), wellInfo.getAirGapUnit(), currentDisplayUnit);

        // Datum 1 or 2 adds the air gap; datum 3 adds air gap plus water depth; any other datum
        // leaves the bounds unchanged. Example: datum 3, air gap 25, water depth 100 and start
        // 1000 give 1125.
        if (getDatum().intValue() == 2 || getDatum().intValue() == 1) {
            convertedEnd += airGapInCurrentUnit;
            convertedStart += airGapInCurrentUnit;

        } else if (getDatum().intValue() == 3) {
            convertedEnd += (airGapInCurrentUnit + waterDepthInCurrentUnit);
            convertedStart += (airGapInCurrentUnit + waterDepthInCurrentUnit);
        }

        // In TVD mode the offset TVD bounds (display unit) are mapped to MD through the well
        // path, because the series is merged by its own depths. A NaN from getMD means the depth
        // has no MD on the path; such a bound is then replaced by the MD where the horizontal
        // section starts.
        if (getMode().intValue() == WellAttributes.TVD_MODE) {
            WellPathEncapsulator wellPathEncapsulator =
                    WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellBore());
            if (wellPathEncapsulator != null) {
                convertedStart = wellPathEncapsulator.getMD(convertedStart, currentDisplayUnit, currentDisplayUnit);
                convertedEnd = wellPathEncapsulator.getMD(convertedEnd, currentDisplayUnit, currentDisplayUnit);
                
                // The dialog only informs the user; the method continues and substitutes the
                // horizontal start MD below.
                if (Double.isNaN(convertedStart) || Double.isNaN(convertedEnd)) {
                    JOptionPane.showMessageDialog(this, "End depth is in horizontal section." 
                            + "Horizontal Section Start From" 
                            + wellPathEncapsulator.getHorizontalTVDStart() + "(TVD)");
                }

                double horizontalMDStart = wellPathEncapsulator.getMD(wellPathEncapsulator.getHorizontalTVDStart(),
                        wellPathEncapsulator.getDepthUnit(), currentDisplayUnit);
                if (Double.isNaN(convertedStart)) {
                    convertedStart = horizontalMDStart;
                }
                if (Double.isNaN(convertedEnd)) {
                    convertedEnd = horizontalMDStart;
                }

            }
        }

        
        //Convert Depth Units to Compositor Depth Units.
        UOM yunits = currentSelectedSeries.getYunits();
        String toYunit = yunits.getCurrentUnitSymbol();
        // Converts from the display unit to the series' current unit; for example, 3280.84 ft
        // becomes about 1000 m for a metre series. The interval merge that follows passes false as
        // its last flag.
        convertedStart = yunits.convert(convertedStart, currentDisplayUnit, toYunit);
        convertedEnd = yunits.convert(convertedEnd, currentDisplayUnit, toYunit);
        
        //Merge Series
        DataSeriesOperationUtil.mergeOutOfRangeWithDifferentUnits(
                outputSeries, currentSelectedSeries, convertedStart, convertedEnd, false);
    }

    /**
     * Whole-series merge, used when no interval was dragged; it passes true as the last flag.
     */
    public void updateOutPutSeries(DataSeries currentSelectedSeries) {
        DataSeriesOperationUtil.mergeOutOfRangeWithDifferentUnits(outputSeries, currentSelectedSeries, true);
    }

    /**
     * Compares labels with all spaces removed and case ignored against the trimmed name, and
     * renames any matching axis "Unknown"; for example, "GR (gAPI)" matches "GR(gAPI)".
     */
    private void clearAxisDomain(XYPlot xyplot, String name) {
        for (int i = 0; i < xyplot.getDomainAxisCount(); i++) {
            if (xyplot.getDomainAxis(i).getLabel().trim().replace(" ", "").equalsIgnoreCase(name.trim())) {
                xyplot.getDomainAxis(i).setLabel("Unknown");
            }
        }
    }

    /**
     * Two pairs of bounds in range-axis units: markerStart and markerEnd follow the current drag,
     * while seriesStart and seriesEnd hold the bounds frozen at the last press. NaN means unset.
     * The enclosing class reads and writes the fields directly, and the getters unbox them for the
     * renderers.
     */
    protected static final class MouseMarker {

        private IntervalMarker marker;
        private Double markerStart = Double.NaN;
        private Double markerEnd = Double.NaN;
        private Double seriesStart = Double.NaN;
        private Double seriesEnd = Double.NaN;

        public double getSeriesStart() {
            return seriesStart;
        }

        public double getSeriesEnd() {
            return seriesEnd;
        }

        /**
         * The panel argument is not used; the marker starts with NaN bounds, so it is never null
         * after construction.
         */
        public MouseMarker(ChartPanel panel) {
            marker = new IntervalMarker(markerStart, markerEnd); 
        }

    }

    /**
     * Left-pads the message with (40 minus its length) "&nbsp;" entities before passing it to the
     * progress panel; a 25-character message gets 15, and one of 40 or more characters gets none.
     */
    private String getLabelMessage(String msg) {
        PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
        int length = msg.length();
        int spaceCount = 40 - length;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < spaceCount; i++) {
            buffer.append("&nbsp;");
        }
        buffer.append(msg);
        String _ProgressMessage = progressPanel.get_ProgressMessage(buffer.toString());
        return _ProgressMessage;
    }
    
    public void updateLogProperties(DataSeries series,boolean show) {
        // Update in PB_Project         
        for (PB_LogDiscriptor pb_LogDiscriptor : getLogProperties()) {
            // Matches descriptors by data ID against the series' log ID; descriptors with a null
            // data ID are skipped.
            if (pb_LogDiscriptor.getDataID() != null && pb_LogDiscriptor.getDataID().equals(series.getLogID())) {
                pb_LogDiscriptor.setIsLogVisible(show);
            }
        }
    }

    /**
     * Marks the composite log visible, then stores it through the module manager on the event
     * queue and refreshes dependent views. The deferred part is skipped when the manager is null
     * or the composite has no X units.
     */
    protected void updateCalculations() {
        _moduleMangerRef.getType();
        boolean sonicFlagtemp = false;
        /*
         * update visibility in project
         *
         */
        updateLogProperties(outputSeries, true);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (_moduleMangerRef != null) {
                    if (outputSeries.getXunits() == null) {
                        return;
                    }
                    _moduleMangerRef.storeAndUpdateModules(outputSeries);
                    _updateCaliperOnWellDesign();
                    updateOtherPlots();
                }
            }
        });
        updateDatabrowserLogChecking();

    }

    protected void _updateCaliperOnWellDesign() {
        //Update the well design only for caliper composites
        if (getType().equalsIgnoreCase("caliper")) {
            // Runs only for "caliper" composites, matched in any case; it updates only the first
            // opened DynamicWellTopComponent whose well and wellbore IDs match the active ones,
            // compared ignoring case.
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject != null) {
                ObjWell activeWell = activeProject.getActiveWell();
                String uid = activeWell.getUid();
                String activeWellbore = activeProject.getActiveWellbore(uid);
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                for (TopComponent t : set) {
                    if (t instanceof DynamicWellTopComponent) {
                        DynamicWellTopComponent top1 = (DynamicWellTopComponent) t;
                        if (top1.getWellId().equalsIgnoreCase(uid) && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                            top1.updateCaliperOnWellDesign();
                            break;
                        }
                    }
                }
            }
        }
    }
    
    public void updateOtherPlots() {
        // Reaches the master panel five parents up, as in addCompositeEventHandler, and visits
        // only components wrapped in a Resizable.
        Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) this.getParent().getParent().getParent().getParent().getParent();
        Component[] components = master_Panel.getChartCollectionPanel().getComponents();
        for (Component c : components) {
            if (c instanceof Resizable) {
                JComponent comp = ((Resizable) c).getComp();
                if (comp instanceof ComponentUpdatable) {
                    ComponentUpdatable updatable = (ComponentUpdatable) comp;
                    Class<? extends ComponentUpdatable> aClass = updatable.getClass();
                    String className = aClass.getName();
                    //Send message to only those object which are controlled by the compositor.
                    for (int i = 0; i < _updatableListClassNames.size(); i++) {
                        String cname = _updatableListClassNames.get(i);
                        // Compares exact runtime class names, so subclasses of the listed panels,
                        // and this input panel itself, are not updated.
                        if (cname.equalsIgnoreCase(className)) {
                            updatable.update();
                        }
                    }
                }
            }
        }
    }

}
