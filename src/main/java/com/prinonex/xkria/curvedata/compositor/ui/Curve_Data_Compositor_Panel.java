/*
 * Draws and edits three-point curve segments, polynomial or exponential, as an extra
 * depth-versus-value layer on a compositor chart, and turns a clicked segment into composite
 * output. Mouse handling shares state across calls: chartMouseMoved finds the segment under the
 * cursor and records it in currentCurve and item. mousePressed records the drag origin and which
 * control point was pressed. mouseDragged then widens the selected depth interval, moves the whole
 * segment or moves one control point, and mouseReleased saves to HDF once if anything changed.
 * Each segment's integer key in curveEncapsulator is also the key of its series. Visible segments
 * live in xyseriescollection and invisible ones in the chart's dataset 0.
 */
package com.prinonex.xkria.curvedata.compositor.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.curvedata.compositor.ui.dialogs.EditCurveSegmentDialog;
import com.prinonex.xkria.curvedata.compositor.util.CurveSegment;
import com.prinonex.xkria.curvedata.compositor.util.ExpoCurveSegment;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.DynUnitSplinerenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.StandardXYSeriesLabelGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.windows.WindowManager;

/**
 * Extends the shared compositor chart panel with an editable curve layer, which uses its own
 * dataset and a spline renderer added after the chart's existing datasets.
 */
public class Curve_Data_Compositor_Panel extends CompositorInputChartPanel {

    /**
     * Depth values of the interval being dragged on the range axis; mousePressed resets both to
     * NaN, and the first drag sample fixes markerStart.
     */
    private double markerStart = Double.NaN, markerEnd = Double.NaN;
    /**
     * Copies of the dragged interval that outlive the press; initSeries reads them, and a left
     * click resets them to NaN so the next add falls back to initWithDefaultSeries.
     */
    private double seriesStart = Double.NaN, seriesEnd = Double.NaN;
    protected XYSeriesCollection xyseriescollection = new XYSeriesCollection();
    /**
     * Renders the curve layer; the override re-expresses every segment series in the new units
     * whenever the renderer's series unit changes.
     */
    private DynUnitSplinerenderer localXYLineAndShapeRenderer =
            new DynUnitSplinerenderer(500) {
        @Override
        public void setCurrentSeriesUnit(int i, String unit) {
            super.setCurrentSeriesUnit(i, unit);
            _updateCurveUnitWhenRendererUnitChanged();
        }
    };
    /**
     * Holds the segments by integer key; that key is also the key of the segment's chart series,
     * and the map is saved to HDF after each edit.
     */
    protected transient SegmentEncapsulator curveEncapsulator =
            new SegmentEncapsulator();
    /**
     * Either the index (0 to 2) of the pressed control point, or a marker: 99 is set on each mouse
     * move, 98 means the whole curve is grabbed, and 100 means a grab was cancelled by a press on
     * empty space.
     */
    private int item;
    /**
     * Index, not key, within xyseriescollection of the series whose point was pressed;
     * mouseDragged and _addPoint use it to find the segment.
     */
    private int currentSeriesIndex;
    private JFreeChart chart2;
    private JMenuItem addCurve;
    private JMenuItem addExpCurve;
    private transient Curve_Data_Module_Manager compositerPanel;
    private transient Curve_Data_Module_Manager _moduleMangerRef2;
    /**
     * Hit tolerance in axis units for finding a segment under the mouse, derived from each axis's
     * upper bound.
     */
    private double mouseClickXAccuracy;
    private double mouseClickYAccuracy;
    // 100 means no curve segment is under the mouse
    private int currentCurve = 100;
    private JPopupMenu curveSegmentPopup = new JPopupMenu("Delete PopUP");
    /**
     * Set by drags that change a segment so that mouseReleased writes to HDF once per gesture
     * instead of on every drag event.
     */
    private boolean curveEncapsulatorChanged;
    /**
     * Fully qualified class names of panels that _updateMasterPanels refreshes after a
     * recalculation; the match ignores case.
     */
    private ArrayList<String> _updatableListClassNames = new ArrayList<>();
    private XYSeriesCollection interpretedseriescollection =
            new XYSeriesCollection();
    /**
     * Last drag position, with the depth converted to MD in TVD mode; moveCurrentCurve moves by
     * the offset from here and then advances it.
     */
    private double xDragStart;
    private double yDragStart;

    /**
     * Dataset 0's renderer must be a DynamicUnitAndWellMDTVDRenderer, because the cast fails
     * otherwise. The curve renderer copies its well and wellbore IDs and takes the project's MD
     * unit before _init installs it, so the survey is loaded before any segment is drawn.
     */
    public Curve_Data_Compositor_Panel(Curve_Data_Module_Manager _moduleMangerRef2,
            JFreeChart chart, String CompositorType,DataSeries composite) {
        super(_moduleMangerRef2, chart, CompositorType, composite);
        this._moduleMangerRef2 = _moduleMangerRef2;
        DynamicUnitAndWellMDTVDRenderer r = (DynamicUnitAndWellMDTVDRenderer) chart.getXYPlot().
                getRenderer(0);
        // With no renderer at index 0, the curve renderer keeps its defaults and gets no well,
        // wellbore or survey.
        if (r != null) {
            localXYLineAndShapeRenderer.setCurrentSeriesUnit(0,
                    getCurrentXUnit());
            PB_Project_Settings ps = PetraBytes_Manager.getInstance().getActiveProject().
                    getProjectSettings();
            String mdUnit = ps.getMeasuredDepthUnit();
            localXYLineAndShapeRenderer.setCurrentYUnit(mdUnit);
            localXYLineAndShapeRenderer.setWellID(r.getWellID());
            localXYLineAndShapeRenderer.setWellboreID(r.getWellboreID());
            localXYLineAndShapeRenderer.updateSurvey();
        }
        // _init must run before initCurvesFromHDF, because initCurves adds series to
        // xyseriescollection and styles them through the renderer that _init attaches to the plot.
        _init(CompositorType, chart);
        initCurvesFromHDF();
        getOutputSeries().setKey("Overburden Density Composite");

        _updatableListClassNames.add(
                "com.prinonex.interpretation.ui.XKria_Interpretation_Panel");
        _updatableListClassNames.add(
                "com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel");
        _updatableListClassNames.add(
                "com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel");
        _updatableListClassNames.add(
                "com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradientOutPutChartPanel");
        _updatableListClassNames.add(
                "com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel");
        
    }

    /**
     * Replaces the empty encapsulator with the one stored in HDF and builds its series; when HDF
     * holds none, the panel starts with no segments.
     */
    protected void initCurvesFromHDF() {
         SegmentEncapsulator segmentSetFromHDF = 
                Curve_Data_Module_Manager.getCurveEncapsulatorFromHDF();
        if (segmentSetFromHDF != null) {
            curveEncapsulator = segmentSetFromHDF;
            initCurves();
        }
    }
    
     /**
      * Matches the other constructor, but the survey and the stored segments come from the given
      * HDF file rather than the manager's default source.
      */
     public Curve_Data_Compositor_Panel(H5File hdffile,Curve_Data_Module_Manager _moduleMangerRef2,
            JFreeChart chart, String CompositorType,DataSeries composite) {
        super(hdffile,_moduleMangerRef2, chart, CompositorType,composite);
        this._moduleMangerRef2 = _moduleMangerRef2;
        DynamicUnitAndWellMDTVDRenderer r = (DynamicUnitAndWellMDTVDRenderer) chart.getXYPlot().
                getRenderer(0);
        if (r != null) {
            localXYLineAndShapeRenderer.setCurrentSeriesUnit(0,
                    getCurrentXUnit());
            PB_Project_Settings ps = PetraBytes_Manager.getInstance().getActiveProject().
                    getProjectSettings();
            String mdUnit = ps.getMeasuredDepthUnit();
            localXYLineAndShapeRenderer.setCurrentYUnit(mdUnit);
            localXYLineAndShapeRenderer.setWellID(r.getWellID());
            localXYLineAndShapeRenderer.setWellboreID(r.getWellboreID());
            localXYLineAndShapeRenderer.updateSurvey(hdffile);
        }
        _init(CompositorType, chart);
         SegmentEncapsulator segmentSetFromHDF = 
                 Curve_Data_Module_Manager.getCurveEncapsulatorFromHDF(hdffile);
        if (segmentSetFromHDF != null) {
            curveEncapsulator = segmentSetFromHDF;
            initCurves();
        }
        getOutputSeries().setKey("Overburden Density Composite");
        
        
        _updatableListClassNames.add(
                "com.prinonex.interpretation.ui.XKria_Interpretation_Panel");
        _updatableListClassNames.add(
                "com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel");
        _updatableListClassNames.add(
                "com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel");
        _updatableListClassNames.add(
                "com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradientOutPutChartPanel");
        _updatableListClassNames.add(
                "com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel");
        
    }


    public double getSeriesStart() {
        return seriesStart;
    }

    public double getSeriesEnd() {
        return seriesEnd;
    }

    /**
     * Attaches the curve dataset and renderer at the first free dataset index and builds both
     * popup menus. It also sets the first hit tolerances: one twentieth of the domain upper bound
     * and one tenth of the range upper bound.
     */
    private void _init(String CompositorType, JFreeChart chart1) {
        this.setCompositorType(CompositorType);
        this.chart2 = chart1;
        int datasetCount =
                chart1.getXYPlot().getDatasetCount();
        // An inverted range axis puts greater depth lower on the screen.
        chart1.getXYPlot().getRangeAxis().setInverted(true);
        // Using getDatasetCount() as the index appends the curve layer after every existing
        // dataset instead of replacing one.
        chart1.getXYPlot().setDataset(datasetCount, xyseriescollection);
        chart1.getXYPlot().setRenderer(datasetCount, localXYLineAndShapeRenderer);

        // The segment popup is shown instead of the base popup whenever chartMouseMoved has put a
        // segment key into currentCurve.
        JMenuItem deleteSegMenuItem = new JMenuItem("Delete Segment");
        curveSegmentPopup.add(deleteSegMenuItem);

        deleteSegMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (currentCurve != 100) {
                    int dialogButton = JOptionPane.YES_NO_OPTION;
                    int result =
                            JOptionPane.showConfirmDialog(null, "Are you sure to delete curve ?",
                            "Warning", dialogButton);
                    if (result != JOptionPane.YES_OPTION) {
                        return;
                    }
                    _deleteCurveAndSeries(currentCurve);
                }
            }
        });
        JMenuItem moveFreelyMenuItem = new JMenuItem("Move Freely");
        curveSegmentPopup.add(moveFreelyMenuItem);
        moveFreelyMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (currentCurve != 100) {
                    CurveSegment curve =
                            (CurveSegment) curveEncapsulator.getSegment(
                            currentCurve);
                    // Toggles the segment's free-move flag and relabels the item so that it offers
                    // the opposite action next time.
                    if (curve.isMoveFreely()) {
                        curve.setMoveFreely(false);
                        moveFreelyMenuItem.setText("Move Freely");
                        return;
                    }
                    curve.setMoveFreely(true);
                    moveFreelyMenuItem.setText("Bound Curve");
                }
            }
        });
        JMenuItem editParameterMenuItem = new JMenuItem("Edit Curve Parameter");
        curveSegmentPopup.add(editParameterMenuItem);
        editParameterMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _editCurveParameter();
            }
        });
        addExpCurve = new JMenuItem("Add Exponential Curve");
        addExpCurve.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                handleAddExpCurveEvent();
            }
        });
        _popup.add(addExpCurve);
        addCurve = new JMenuItem("Add Polynomial Curve");
        addCurve.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                handleAddCurveEvent();
            }
        });
        _popup.add(addCurve);
        JMenuItem delete = new JMenuItem("Delete All Curves");
        delete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                int dialogButton = JOptionPane.YES_NO_OPTION;
                int result =
                        JOptionPane.showConfirmDialog(null, "Are you sure to delete all curve ?",
                        "Warning", dialogButton);
                if (result == JOptionPane.YES_OPTION) {
                    deleteAllCurve();
                }
            }
        });
        _popup.add(delete);
        // Starting tolerances; chartMouseMoved replaces them with one eleventh of each upper bound
        // on every move, and composite restores these ratios.
        mouseClickXAccuracy = chart1.getXYPlot().getDomainAxis().getUpperBound() / 20;
        mouseClickYAccuracy = chart1.getXYPlot().getRangeAxis().getUpperBound() / 10;
        // FORWARD draws datasets in ascending index order, so the curve layer added last is drawn
        // on top of the well data.
        getChart().getXYPlot().setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
    }

    protected void handleAddExpCurveEvent() {

    }

    /**
     * Lets the dialog edit the segment under the mouse, then rebuilds the series with the same key
     * from the segment and saves all segments to HDF. When no segment is current the lookup yields
     * no segment and nothing happens.
     */
    private void _editCurveParameter() {
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        CurveSegment curve =
                (CurveSegment) curveEncapsulator.getSegment(currentCurve);
        if (curve != null) {
            EditCurveSegmentDialog editCurveSegmentDialog =
                    new EditCurveSegmentDialog(mainWindow, true, curve);
            editCurveSegmentDialog.setVisible(true);
            // Boxing the key makes the lookup go through the Comparable key overload, so the
            // series is matched by key and not by position.
            XYSeries xYSeries =
                    xyseriescollection.getSeries(Integer.valueOf(currentCurve));
            curve.makeCurveInCurrentUnits(item, (DataSeries) xYSeries,getCurrentXUnit(), getCurrentYUnit());
            Curve_Data_Module_Manager.saveCurveEncapsulatorToHDF(curveEncapsulator);
        }
    }

    protected void clearCurveFromChart() {
        xyseriescollection.removeAllSeries();

    }

    private void deleteAllCurve() {
        // Copying the keys first means each deletion can remove from the map without disturbing
        // the loop.
        Object[] array =
                curveEncapsulator.getSegmentsMap().keySet().toArray();
        for (int i = 0; i < array.length; i++) {
            _deleteCurveAndSeries((Integer) array[i]);
        }

    }

    protected void handleAddCurveEvent() {
        initSeries();
    }

    protected void initAddCompositeMenuItem() {
        JMenuItem addCompositeMenuItem =
                new JMenuItem("Add Curve Data Composite Output");
        addCompositeMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addCompositeEventHandler();
            }
        });
        _popup.add(addCompositeMenuItem);
    }

    /**
     * An invisible segment's series sits in dataset 0, so it is removed there as well. Removal
     * from the curve layer does nothing if no series has that key. The current curve is cleared
     * and the remaining segments are saved.
     */
    private void _deleteCurveAndSeries(int i) {
        CurveSegment segment = (CurveSegment) curveEncapsulator.getSegment(i);
        if (segment != null && !segment.isIsVisible()) {
            _removeDataSetWithKey(i);
        }
        _removeCurveWithKey(i);
        curveEncapsulator.remove(i);
        currentCurve = 100;
        Curve_Data_Module_Manager.saveCurveEncapsulatorToHDF(curveEncapsulator);
    }

    protected void addSubtitle(String title) {
        TextTitle subtitle;
        subtitle = new TextTitle("Overburden Density Compositor");
        subtitle.setMaximumLinesToDisplay(1);
        getChart().addSubtitle(subtitle);
    }

    /**
     * Builds a new polynomial segment over the dragged depth interval, clipped to the visible
     * range axis. Its three points are at the quarter, centre and three-quarter points of the
     * domain axis, at the top, middle and bottom of the interval. The segment is stored under the
     * first free key, added to the chart and saved.
     */
    public final void initSeries() {

        double d;
        double cur_y1;
        double cur_y2;
        double axisStart = getChart().getXYPlot().getRangeAxis().getRange().
                getLowerBound();
        double axisEnd = getChart().getXYPlot().getRangeAxis().getRange().
                getUpperBound();
        d = 0;

        cur_y1 = 0;
        cur_y2 = 0;
        // In TVD mode the interval ends are converted to MD, because segments keep their depths in
        // MD.
        double sstY1 = this.seriesStart;
        double sstY2 = this.seriesEnd;
        if (getMode() == WellAttributes.TVD_MODE) {
            WellPathEncapsulator wellPathEncapsulator =
                    WellSurveyDataObject.getInstance().
                    getWellPathEncapsulator(getWellBore());

            if (wellPathEncapsulator != null) {
                sstY1 = wellPathEncapsulator.getMD(this.seriesStart);
                sstY2 = wellPathEncapsulator.getMD(this.seriesEnd);
            }
        }
        // Orders the ends so that either drag direction works. With axis 0 to 5000 and an interval
        // of 6000 up to 4000, the else branch clips to 4000 and 5000.
        if (this.seriesStart < this.seriesEnd) {
            cur_y1 = Math.max(axisStart + d, sstY1);
            cur_y2 = Math.min(axisEnd - d, sstY2);
        } else {
            cur_y1 = Math.max(axisStart + d, sstY2);
            cur_y2 = Math.min(axisEnd - d, sstY1);
        }

        // A new segment is built only when the dragged interval holds both a start and an end.
        // Otherwise it falls back to initWithDefaultSeries.
        if (!(Double.isNaN(this.seriesStart) ||
                Double.isNaN(this.seriesEnd))) {
            // With a domain of 1.5 to 2.5, the points get x values 1.75, 2.0 and 2.25, and with
            // the depths above, y values 4000, 4500 and 5000.
            double centralValue =
                    getChart().getXYPlot().getDomainAxis().getRange().
                    getCentralValue();
            double upperBound =
                    getChart().getXYPlot().getDomainAxis().getRange().
                    getUpperBound();
            double lowerBound =
                    getChart().getXYPlot().getDomainAxis().getRange().
                    getLowerBound();

            // first key not yet used by a segment
            int serCount = 0;
            // For keys 0, 1 and 3 this stops at 2, so keys from deleted segments are reused.
            while (curveEncapsulator.getSegmentsMap().containsKey(serCount)) {
                serCount++;
            }

            // The style goes on the index the new series will take, which is the current series
            // count.
            initRenderer(xyseriescollection.getSeriesCount());
            CurveSegment curveSegment =
                    new CurveSegment((centralValue + lowerBound) / 2, cur_y1, centralValue,
                    (cur_y1 + cur_y2) / 2.0, (centralValue + upperBound) / 2, cur_y2);

            String sUnit = null;
            String sUnit1 = null;
            sUnit =
                    this.getCurrentXUnit();
            sUnit1 = this.getCurrentYUnit();
            UOM lengthUOM =
                    UOMRegistry.createUOM("length");
            lengthUOM.setCurrentUnitSymbol(sUnit1);

             // An x unit is set only for the overburden types; for any other type the segment gets
             // a null x unit.
             UOM  U = null;
               if( this.getType().equalsIgnoreCase("overburden.density")  || this.getType().equalsIgnoreCase("overburden") ) {
                    U = UOMRegistry.createUOM("density");
                    U.setCurrentUnitSymbol(sUnit);
               }
            curveSegment.setYunit(lengthUOM);
            curveSegment.setXunit(U);
             DataSeries curve = curveSegment.getCurveInCurrentUnits(serCount,
                    sUnit,sUnit1);
            // The segment is calculated and stored before the save, so the HDF copy holds its
            // computed state.
            curveSegment.calculate();
            curveEncapsulator.add(curveSegment, serCount);
            xyseriescollection.addSeries(curve);
            Curve_Data_Module_Manager.saveCurveEncapsulatorToHDF(curveEncapsulator);
        } else {
            initWithDefaultSeries();
        }
    }

    
    @Override
    public void addCompositeEventHandler() {
        super.addCompositeEventHandler();

    }

    /**
     * A segment under the cursor gets the delete, move-freely and edit menu; anywhere else the
     * base panel's menu appears.
     */
    @Override
    protected void displayPopupMenu(int x, int y) {
        if (currentCurve == 100) {
            super.displayPopupMenu(x, y);
        } else {
            curveSegmentPopup.show(this, x, y);
        }
    }

    protected void clearCompositeEventHandler() {
        // Turning notification off during the clear keeps listeners from reacting to the emptying
        // step by step.
        outputSeries.setNotify(false);
        outputSeries.clear();
        outputSeries.setNotify(true);
        // Recalculation is deferred to the event thread. It is skipped once clearData has dropped
        // the manager reference.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (_moduleMangerRef2 != null) {
                    _moduleMangerRef2.storeAndUpdateModules(outputSeries);
                    _moduleMangerRef2.calculate();
                    updateOtherPlots();
                }
            }
        });
    }

    /**
     * Pushes the output series to the module manager, recalculates, and refreshes dependent plots
     * and master panels on the event thread. It stops early while the output series has no x
     * units.
     */
    protected void updateCalculations() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (_moduleMangerRef2 != null) {
                    if (outputSeries.getXunits() == null) {
                        return;
                    }
                    _moduleMangerRef2.storeAndUpdateModules(outputSeries);
                    _moduleMangerRef2.calculate();
                    updateOtherPlots();
                    _updateMasterPanels();
                }
            }
        });
    }

    protected void _updateMasterPanels() {
        // Assumes the master panel sits exactly five container levels above this panel; any other
        // nesting makes the cast fail.
        Xkria_Log_Master_Panel master_Panel =
                (Xkria_Log_Master_Panel) getParent().getParent().getParent().
                getParent().getParent();
        Component[] components =
                master_Panel.getChartCollectionPanel().getComponents();

        for (Component c : components) {
            if (c instanceof Resizable) {
                Resizable r = (Resizable) c;
                JComponent comp = r.getComp();
                if (comp instanceof ComponentUpdatable) {
                    ComponentUpdatable updatable = (ComponentUpdatable) comp;
                    Class<? extends ComponentUpdatable> aClass =
                            updatable.getClass();
                    String className = aClass.getName();
                    // A component is updated once for each list entry matching its class name,
                    // ignoring case.
                    for (int j = 0; j < _updatableListClassNames.size(); j++) {
                        String cname = _updatableListClassNames.get(j);
                        if (cname.equalsIgnoreCase(className)) {
                            updatable.update();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void chartMouseClicked(ChartMouseEvent cme) {
        super.chartMouseClicked(cme);
    }

    /**
     * Hover detection: the first segment within the tolerance becomes currentCurve with item 98,
     * meaning a drag will move the whole curve. The chart entity under the cursor then decides
     * between interval selection and point editing.
     */
    @Override
    public void chartMouseMoved(ChartMouseEvent cme) {

        super.chartMouseMoved(cme);
        // The tolerance scales with the visible axes. A domain upper bound of 3.3 gives 0.3, and a
        // range upper bound of 5500 gives 500.
        mouseClickXAccuracy =
                chart2.getXYPlot().getDomainAxis().getUpperBound() / 11;
        mouseClickYAccuracy =
                chart2.getXYPlot().getRangeAxis().getUpperBound() / 11;
        boolean contains = false;
        double y = getPosition(cme.getTrigger());
        double x = getXPosition(cme.getTrigger());
        item = 99;
        double sstY = y;

        if (getMode() == WellAttributes.TVD_MODE) {
            WellPathEncapsulator wellPathEncapsulator =
                    WellSurveyDataObject.getInstance().
                    getWellPathEncapsulator(getWellBore());
            if (wellPathEncapsulator != null) {
                sstY = wellPathEncapsulator.getMD(y);
            }
        }

        // Map iteration order decides which segment wins when several lie within the tolerance.
        for (Integer i : curveEncapsulator.getSegmentsMap().keySet()) {
            CurveSegment curve =
                    (CurveSegment) curveEncapsulator.getSegment(i);
            if (curve.contains(x, sstY, mouseClickXAccuracy, mouseClickYAccuracy, 
                    this.getCurrentXUnit(), this.getCurrentYUnit())) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                contains = true;
                currentCurve = i;
                // 98 marks that the whole curve is grabbed for moving
                item = 98;
                super.setIsIntervalSelectionMode(true);
                break;

            }
        }
        // Over one of this layer's points, interval selection is turned off so that a drag moves
        // the point. Over any other item entity the hand cursor stays but the mode is left as it
        // was.
        ChartEntity entity = cme.getEntity();
        if (entity == null) {
            if (contains == false) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                currentCurve = 100;
                super.setIsIntervalSelectionMode(true);
            }
        } else if (entity instanceof XYItemEntity) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            // currentCurve is cleared when no segment is within the tolerance, even though an item
            // entity is under the cursor.
            if (((XYItemEntity) entity).getDataset().equals(xyseriescollection)) {
                super.setIsIntervalSelectionMode(false);
            }

            if (contains == false) {
                currentCurve = 100;
            }
        } else if (contains == false) {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            super.setIsIntervalSelectionMode(true);
            currentCurve = 100;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
    }

    /**
     * Records the drag origin and picks what the drag will act on. A press on this layer's point
     * overrides item with that point's index.
     */
    @Override
    public void mousePressed(MouseEvent me) {
        super.mousePressed(me);
        // In TVD mode the depth origin is converted to MD so that it compares directly with
        // segment depths.
        xDragStart = getXPosition(me);
        yDragStart = getPosition(me);
        WellPathEncapsulator wellPathEncapsulator = null;
        if (getMode() == WellAttributes.TVD_MODE) {
            wellPathEncapsulator =
                    WellSurveyDataObject.getInstance().
                    getWellPathEncapsulator(getWellBore());
            if (wellPathEncapsulator != null) {
                yDragStart = wellPathEncapsulator.getMD(yDragStart);
            }
        }

        // Clearing the markers lets the next interval drag start a fresh selection.
        markerStart = Double.NaN;
        markerEnd = Double.NaN;
        // Entity bounds are stored in unscaled chart coordinates, so the screen point is adjusted
        // by the insets and the panel scale before the lookup.
        double x =
                (me.getX() - this.getInsets().left) / this.getScaleX();
        double y =
                (me.getY() - this.getInsets().top) / this.getScaleY();
        EntityCollection entityCollection =
                getChartRenderingInfo().getEntityCollection();
        ChartEntity entity =
                entityCollection.getEntity(x, y);
        if (entity
                == null) {
            // A press on empty space after hovering a curve changes 98 to 100, so the following
            // drag does not move the whole curve.
            if (item == 98) {
                item = 100;

            }

        } else if (entity instanceof XYItemEntity) {
            if (((XYItemEntity) entity).getDataset().equals(xyseriescollection)) {
                XYItemEntity xyItem = (XYItemEntity) entity;
                currentSeriesIndex = xyItem.getSeriesIndex();
                item = xyItem.getItem();
            }
        }
    }

    /**
     * A single HDF save per gesture covers every change made while dragging.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (curveEncapsulatorChanged) {
            Curve_Data_Module_Manager.saveCurveEncapsulatorToHDF(curveEncapsulator);
            curveEncapsulatorChanged = false;
        }
    }

    /**
     * Left-button drags only. A grabbed curve moves as a whole. Otherwise the base handler runs,
     * and then the drag either extends the depth interval or moves one control point of the
     * pressed series.
     */
    @Override
    public void mouseDragged(MouseEvent me) {
        if (SwingUtilities.isLeftMouseButton(me)) {
            if (item == 98) {
                moveCurrentCurve(me);
                return;
            }
            super.mouseDragged(me);
            double domainAxisStart =
                    getChart().getXYPlot().getDomainAxis().getRange().getLowerBound();
            double domainAxisEnd =
                    getChart().getXYPlot().getDomainAxis().getRange().getUpperBound();
            double rangeAxisStart =
                    getChart().getXYPlot().getRangeAxis().getRange().getLowerBound();
            double rangeAxisEnd =
                    getChart().getXYPlot().getRangeAxis().getRange().getUpperBound();
            // In interval selection mode the first sample fixes the start and every sample moves
            // the end, so seriesStart and seriesEnd bound the sweep in either direction.
            if (super.isIsIntervalSelectionMode()) {
                if (Double.isNaN(markerStart)) {
                    markerStart =
                            getPosition(me);
                    seriesStart = markerStart;
                }
                markerEnd =
                        getPosition(me);
                seriesEnd = markerEnd;
            } else {
                // Only control-point indices 0 to 2 reach here; markers such as 98 and 100 fail
                // the test and leave the segment untouched.
                if (item < 4) {                   
                    DataSeries localSeries =
                            (DataSeries) xyseriescollection.
                            getSeries(currentSeriesIndex);
                    Integer key = (Integer) localSeries.getKey();
                    CurveSegment curveSegment =
                            (CurveSegment) curveEncapsulator.getSegment(key);
                    // A fixed first point blocks dragging of points 0 and 2, but point 1 can still
                    // move.
                    if ((item == 0 || item == 2) && curveSegment.isFirstPointFixed()) {
                        return;
                    }
                    double pointY = getPosition(me);
                    Point pt = me.getPoint();
                    XYPlot xy = getChart().getXYPlot();
                    Rectangle2D rectangle2D = getChartRenderingInfo().getPlotInfo().getDataArea();
                    Point2D p = translateScreenToJava2D(pt);
                    double pointX =
                            xy.getDomainAxis().java2DToValue(p.getX(), rectangle2D,
                            xy.getDomainAxisEdge());
                    // Comparisons with a NaN marker are false, so a marker limits the point only
                    // once it holds a value; the axis bounds always apply.
                    if (pointY > markerEnd || pointY > rangeAxisEnd
                            || pointY < markerStart || pointY < rangeAxisStart) {
                        return;
                    }
                    if (pointX > domainAxisEnd || pointX < domainAxisStart) {
                        return;
                    }
                    // The bounds above are checked on the screen depth, and only afterwards is it
                    // converted to MD to match the stored points.
                    if (getMode() == WellAttributes.TVD_MODE) {
                        WellPathEncapsulator wellPathEncapsulator =
                                WellSurveyDataObject.getInstance().
                                getWellPathEncapsulator(getWellBore());
                        if (wellPathEncapsulator != null) {
                            pointY = wellPathEncapsulator.getMD(pointY);
                        }
                    }

                    double pointX1 =
                            localSeries.getDataItem(0).
                            getXValue();
                    double pointY1 =
                            localSeries.getDataItem(0).
                            getYValue();
                    double pointX2 =
                            localSeries.getDataItem(1).
                            getXValue();
                    double pointY2 =
                            localSeries.getDataItem(1).getYValue();
                    double pointX3 =
                            localSeries.getDataItem(2).
                            getXValue();
                    double pointY3 =
                            localSeries.getDataItem(2).getYValue();
                    // The new x is clamped against the other points' x values, using a quarter of
                    // the x span between the outer points.
                    pointX = _getBoundedPointX(pointX1, pointX2, pointX3, pointX);
                    // The middle point must stay at least a quarter of the span from either end.
                    // With y1 = 1000 and y3 = 3000 it is clamped to 1500 to 2500, and it is not
                    // clamped when y1 is not below y3.
                    if (item == 1) {
                        double yDifferenceFraction = (pointY3 - pointY1) / 4;
                        if (pointY1 + yDifferenceFraction >= pointY && pointY1 < pointY3) {
                            pointY = pointY1 + yDifferenceFraction;
                        }
                        if (pointY >= pointY3 - yDifferenceFraction && pointY1 < pointY3) {
                            pointY = pointY3 - yDifferenceFraction;
                        }
                    }
                    // The old coordinates are kept so that the unmoved points can be written back
                    // after the series is cleared.
                    double[] xArray = {pointX1, pointX2, pointX3};
                    double[] yArray = {pointY1, pointY2, pointY3};
                    CurveSegment dummyCurveSegment = null;

                    // A throwaway segment of the same kind, with the moved point, is used to test
                    // the slope before the real segment changes.
                    if (item == 0) {
                        if (curveSegment instanceof ExpoCurveSegment)
                            dummyCurveSegment = new ExpoCurveSegment(pointX, pointY, pointX2, pointY2, pointX3, pointY3);
                        else
                             dummyCurveSegment = new CurveSegment(pointX, pointY, pointX2, pointY2, pointX3, pointY3);
                    }

                    if (item == 1) {
                        if (curveSegment instanceof ExpoCurveSegment)
                            dummyCurveSegment = new ExpoCurveSegment(pointX1, pointY1, pointX, pointY, pointX3, pointY3);
                        else
                            dummyCurveSegment = new CurveSegment(pointX1, pointY1, pointX, pointY, pointX3, pointY3);
                    }

                    if (item == 2) {
                        if (curveSegment instanceof ExpoCurveSegment)
                            dummyCurveSegment = new ExpoCurveSegment(pointX1, pointY1, pointX2, pointY2, pointX, pointY);
                        else                        
                          dummyCurveSegment = new CurveSegment(pointX1, pointY1, pointX2,
                                pointY2, pointX, pointY);
                    }

                    // Only a valid slope changes the real segment. On failure the series and
                    // segment stay as they were and the drag sample is dropped.
                    if (dummyCurveSegment != null) {
                        dummyCurveSegment.setMoveFreely(curveSegment.isMoveFreely());
                        dummyCurveSegment.calculate();
                        boolean validSlope = dummyCurveSegment.isValidSlope();
                        if (validSlope) {
                            // The series is emptied and each point goes through _addPoint, which
                            // updates the segment. The series is then rebuilt from the segment in
                            // the current units.
                            localSeries.clear();
                            for (int i = 0; i < 3; i++) {
                                if (i == item) {
                                    _addPoint(item, pointX, pointY);
                                } else {
                                    _addPoint(i, xArray[i], yArray[i]);
                                }
                            }
                            curveEncapsulatorChanged = true;
                            curveSegment.calculate();
                            curveSegment.makeCurveInCurrentUnits(item, localSeries, this.
                                    getCurrentXUnit(), this.getCurrentYUnit());
                        } else {
                            System.out.println("Not Valid");
                        }
                    }

                }
            }
        }
    }

    /**
     * Keeps the dragged point's x ordered relative to the others, with the gap set to a quarter of
     * the x span between points 1 and 3. With x1 = 1.0, x2 = 2.0 and x3 = 3.0 the gap is 0.5:
     * point 1 stays in 1.5 to 2.5, point 0 stays at or below 1.5, and point 2 stays at or above
     * 2.5.
     */
    private double _getBoundedPointX(double pointX1, double pointX2,
            double pointX3, double pointX) {
        if (item == 1) {
             double xDifferenceFraction = (pointX3 - pointX1) / 4;
            // For the middle point the upper clamp is applied last, so it takes effect when the
            // span is too narrow for both.
            if (pointX1 + xDifferenceFraction >= pointX) {
                pointX = pointX1 + xDifferenceFraction;
            }
            if (pointX >= pointX3 - xDifferenceFraction) {

               pointX = pointX3 - xDifferenceFraction;}

        }else if (item == 0) {

            // Only an upper limit applies to the first point, so it can move any distance away
            // from the middle point.
            double xDifferenceFraction = (pointX3 - pointX1) / 4;
            if ((pointX2 - xDifferenceFraction ) <= pointX) {
                pointX = pointX2 - xDifferenceFraction;
            }
        }

        else if (item == 2) {

            // Only a lower limit applies to the last point, so it can move any distance away from
            // the middle point.
            double xDifferenceFraction = (pointX3 - pointX1) / 4;
            if (pointX2 + xDifferenceFraction >= pointX) {
                pointX = pointX2 + xDifferenceFraction;
            }
        }
        return pointX;
    }

    /**
     * After a left click the selection is cleared, together with the stored interval ends.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        super.mouseClicked(event);
        if (SwingUtilities.isLeftMouseButton(event)) {
            this.clearSelectionAfterComposite();
        }
    }

    /**
     * Feeds the segment's data series, in current units, to the base compositor as the selected
     * series and builds the composite from it.
     */
    private void generateCurveComposite(CurveSegment curveSegment, Integer key) {
        DataSeries series = curveSegment.getDataSeries(key,
                this.getCurrentXUnit(), this.getCurrentYUnit());
        setCurrentSelectedSeries(series);
        generateComposite();
    }

    @Override
    protected void clearSelectionAfterComposite() {
        super.clearSelectionAfterComposite();
        seriesEnd = Double.NaN;
        seriesStart = Double.NaN;
    }

    /**
     * Removes at most one series, the first whose key equals the segment key, from the curve
     * layer.
     */
    private void _removeCurveWithKey(int i) {
        for (int j = 0;
                j < xyseriescollection.getSeriesCount(); j++) {
            DataSeries series =
                    (DataSeries) xyseriescollection.
                    getSeries(j);
            if (series.getKey().
                    equals(i)) {
                xyseriescollection.removeSeries(series);
                break;
            }
        }

    }

    /**
     * Searches dataset 0, which holds the series of invisible segments. The cast fails unless
     * dataset 0 is an XYSeriesCollection.
     */
    private void _removeDataSetWithKey(int i) {
        XYSeriesCollection dataset =
                (XYSeriesCollection) chart2.getXYPlot().getDataset(0);
        for (int j = 0; j < dataset.getSeriesCount(); j++) {
            DataSeries series =
                    (DataSeries) dataset.getSeries(j);
            if (series.getKey().
                    equals(i)) {
                dataset.removeSeries(series);
                break;
            }
        }

    }

    /**
     * Applies one control point to the segment behind the pressed series, passing the panel's
     * current units with it. Indices outside 0 to 2 change nothing.
     */
    private void _addPoint(int item1, double pointX1, double pointY1) {
        DataSeries localSeries =
                (DataSeries) xyseriescollection.
                getSeries(currentSeriesIndex);
        Integer key = (Integer) localSeries.getKey();
        CurveSegment curveSegment =
                (CurveSegment) curveEncapsulator.getSegment(key);
        if (item1 == 0) {
            curveSegment.setP1(pointX1, pointY1, this.getCurrentXUnit(), this.getCurrentYUnit());
        }
        if (item1 == 1) {
            curveSegment.setP2(pointX1, pointY1, this.getCurrentXUnit(), this.getCurrentYUnit());
        }
        if (item1 == 2) {
            curveSegment.setP3(pointX1, pointY1, this.getCurrentXUnit(), this.getCurrentYUnit());
        }
    }

    /**
     * Converts the mouse y to a range-axis value, then shifts it by the datum offset so that it
     * matches the depths stored in segments. For datum 1 or 2, an air gap of 25 with a
     * metre-to-unit ratio of 3.28 adds 82. For datum 3 the water depth is added as well. Other
     * datums add nothing.
     */
    private Double getPosition(MouseEvent e) {
        Point2D p = e.getPoint();
        Rectangle2D plotArea1 = getScreenDataArea();
        XYPlot plot = (XYPlot) getChart().getPlot();
        double y1 = plot.getRangeAxis().java2DToValue(p.getY(), plotArea1,
                plot.getRangeAxisEdge());
        
        // The air gap and water depth are read from the renderer in metres, so the ratio scales
        // them to the current y unit.
        UOM depthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
        double ratio = depthUnit.convert(1, "m", this.getCurrentYUnit());
        double airGapInCurrentUnit = (this.localXYLineAndShapeRenderer.getAirGap())*ratio;
        // shift the screen depth by the datum offset
        if (getDatum() == 2 || getDatum() == 1)
            y1 += airGapInCurrentUnit;
        else if (getDatum() == 3) {            
            double waterDepthInCurrentUnit = (this.localXYLineAndShapeRenderer.getWaterdepth())*ratio;
            y1 += airGapInCurrentUnit + waterDepthInCurrentUnit;
        }                
      
        return y1;
    }

    /**
     * Converts the mouse x to a domain-axis value with no datum shift.
     */
    private Double getXPosition(MouseEvent e) {
        Point2D p = e.getPoint();
        Rectangle2D plotArea1 = getScreenDataArea();
        XYPlot plot = (XYPlot) getChart().getPlot();
        double xValue = plot.getDomainAxis().java2DToValue(p.getX(), plotArea1,
                plot.getDomainAxisEdge());
        return xValue;
    }

    /**
     * Styles the series at the given index as open green circles joined by a path. The units are
     * reset first, and any unit change fires the override that re-expresses existing segments.
     */
    protected void initRenderer(int index) {
        localXYLineAndShapeRenderer.setCurrentSeriesUnit(0, this.getCurrentXUnit());
        localXYLineAndShapeRenderer.setCurrentYUnit(this.getCurrentYUnit());
        localXYLineAndShapeRenderer.setBaseShapesVisible(true);
        localXYLineAndShapeRenderer.setSeriesPaint(index, Color.green);


        localXYLineAndShapeRenderer.setUseFillPaint(false);

        localXYLineAndShapeRenderer.setSeriesShapesFilled(index, false);
        localXYLineAndShapeRenderer.setLegendItemToolTipGenerator(new StandardXYSeriesLabelGenerator(
                "Tooltip {0}"));
        localXYLineAndShapeRenderer.setDrawSeriesLineAsPath(true);
        localXYLineAndShapeRenderer.setSeriesShape(index,
                new Ellipse2D.Double(-4.0, -4.0, 10.0, 10.0));
        localXYLineAndShapeRenderer.setSeriesOutlineStroke(index, new BasicStroke(2.0f));

        localXYLineAndShapeRenderer.setSeriesShapesVisible(index, true);
        localXYLineAndShapeRenderer.setDrawOutlines(true);
    }

    /**
     * Series are looked up by segment key; a segment with no series of that key in
     * xyseriescollection (an invisible one, or one not added yet) is skipped.
     */
    private void _updateCurveUnitWhenRendererUnitChanged() {
        // The null check lets the renderer override run safely when no encapsulator is set.
        if (curveEncapsulator != null) {
            Object[] array =
                    curveEncapsulator.getSegmentsMap().keySet().toArray();
            for (int i = 0; i < array.length; i++) {
                if (xyseriescollection.getSeriesIndex((Integer) array[i]) < 0) {
                    continue;
                }
                DataSeries series =
                        (DataSeries) xyseriescollection.
                        getSeries((Integer) array[i]);
                CurveSegment curve =
                        (CurveSegment) curveEncapsulator.getSegmentsMap().
                        get((Integer) array[i]);

                curve.makeCurveInCurrentUnits(i, series,this.getCurrentXUnit(), this.getCurrentYUnit());

           }
        }

    }

    public void initWithDefaultSeries() {
    }

    /**
     * Each segment is calculated before use. Visible ones are styled and drawn on the curve layer,
     * and invisible ones go into dataset 0 as plain data.
     */
    private void initCurves() {

        for (Integer i : curveEncapsulator.getSegmentsMap().keySet()) {
            CurveSegment curve =
                    (CurveSegment) curveEncapsulator.getSegment(i);
            curve.calculate();
            if (curve.isIsVisible()) {
                initRenderer(xyseriescollection.getSeriesCount());
                _createAndAddCurve(curve, i);
            } else {
                _createAndAddSeries(curve, i);
            }
        }
    }

    /**
     * Adds the segment's data series, under the segment key, to dataset 0 and not to the editable
     * curve layer.
     */
    private void _createAndAddSeries(CurveSegment curveSegment, int i) {
        DataSeries curve = curveSegment.getDataSeries(i, this.getCurrentXUnit(), this.getCurrentYUnit());
        XYSeriesCollection dataset =
                (XYSeriesCollection) chart2.getXYPlot().getDataset(0);
        dataset.addSeries(curve);
    }

    /**
     * Adds the segment's curve series, under the segment key, to the curve layer; the caller
     * styles it beforehand.
     */
    private void _createAndAddCurve(CurveSegment curve, int i) {

        DataSeries series = curve.getCurveInCurrentUnits(i, this.getCurrentXUnit(), this.getCurrentYUnit());
        xyseriescollection.addSeries(series);
    }

    /**
     * Each visible segment's series is looked up by the segment key, so every such key needs a
     * series with the same key in xyseriescollection.
     */
    @Override
    public void updateUnits() {
        super.updateUnits();
        // Invisible segments are skipped because they have no series in the curve layer.
        if (curveEncapsulator != null) {
            Object[] array =
                    curveEncapsulator.getSegmentsMap().keySet().toArray();
            for ( int i = 0;i < array.length;i++ ) {
                if (!((CurveSegment) curveEncapsulator.getSegmentsMap().
                        get((Integer) array[i])).isIsVisible()) {
                    continue;
                }
                DataSeries series =
                        (DataSeries) xyseriescollection.
                        getSeries((Integer) array[i]);
                CurveSegment curve =
                        (CurveSegment) curveEncapsulator.getSegmentsMap().
                        get((Integer) array[i]);

                curve.makeCurveInCurrentUnits(i, series, this.getCurrentXUnit(), this.getCurrentYUnit());
            }
        }
    }

    /**
     * A left click picks the first segment within the tolerance and builds a composite from it.
     * The tolerances are reset to the ratios _init used, so a click hits a tighter area than a
     * hover did.
     */
    protected void composite(MouseEvent event) {

        mouseClickXAccuracy =
                chart2.getXYPlot().getDomainAxis().getUpperBound() / 20;
        mouseClickYAccuracy =
                chart2.getXYPlot().getRangeAxis().getUpperBound() / 10;
        double y = getPosition(event);
        if (SwingUtilities.isLeftMouseButton(event)) {
            double x = getXPosition(event);
            CurveSegment curveSegment = null;

            double sstY = y;

            if (getMode() == WellAttributes.TVD_MODE) {
                WellPathEncapsulator wellPathEncapsulator =
                        WellSurveyDataObject.getInstance().
                        getWellPathEncapsulator(getWellBore());
                if (wellPathEncapsulator != null) {
                    sstY = wellPathEncapsulator.getMD(y);
                }
            }

            // Only one segment is composited per click, even when several are within the
            // tolerance.
            for (Integer i : curveEncapsulator.getSegmentsMap().keySet()) {
                curveSegment =
                        (CurveSegment) curveEncapsulator.getSegment(i);
                if (curveSegment.contains(x, sstY, mouseClickXAccuracy, mouseClickYAccuracy, 
                        this.getCurrentXUnit(), this.getCurrentYUnit())) {
                    generateCurveComposite(curveSegment, i);
                    break;
                }
            }

        }
    }

    /**
     * Moves the grabbed segment by the offset from the last drag position. The move is rejected if
     * it would push the first or second point outside the visible axes; the third point is not
     * checked. After a successful move the drag origin advances, so each step adds only the latest
     * offset.
     */
    private void moveCurrentCurve(MouseEvent me) {
        double domainAxisStart =
                getChart().getXYPlot().getDomainAxis().getRange().getLowerBound();
        double domainAxisEnd =
                getChart().getXYPlot().getDomainAxis().getRange().getUpperBound();
        double rangeAxisStart =
                getChart().getXYPlot().getRangeAxis().getRange().getLowerBound();
        double rangeAxisEnd =
                getChart().getXYPlot().getRangeAxis().getRange().getUpperBound();
        double x = getXPosition(me);
        double y = getPosition(me);
        // The series is found by segment key through the boxed key overload.
        DataSeries xYSeries =
                (DataSeries) xyseriescollection.getSeries(Integer.valueOf(currentCurve));
        if (getMode() == WellAttributes.TVD_MODE) {
            WellPathEncapsulator wellPathEncapsulator =
                    WellSurveyDataObject.getInstance().
                    getWellPathEncapsulator(getWellBore());
            if (wellPathEncapsulator != null) {
                y = wellPathEncapsulator.getMD(y);
            }
        }
        CurveSegment cs =  (CurveSegment)curveEncapsulator.getSegmentsMap().get(currentCurve);
        // keep the moved curve inside the visible axis ranges
        if ((cs.getX1() + x - xDragStart) < domainAxisStart) {
            return;
        }
        if ((cs.getX2() + x - xDragStart) < domainAxisStart) {
            return;
        }

        if ((cs.getX1() + x - xDragStart) > domainAxisEnd) {
            return;
        }
        if ((cs.getX2() + x - xDragStart) > domainAxisEnd) {
            return;
        }


        // Depth checks compare MD-based segment depths with the axis range. Starting from
        // yDragStart = 2000, a pointer at 2100 on a segment with Y1 = 4950 and an axis ending at
        // 5000 gives 5050, and the move is refused.
        if ((cs.getY1() + y - yDragStart) < rangeAxisStart) {
            return;
        }
        if ((cs.getY2() + y - yDragStart) < rangeAxisStart) {
            return;
        }

        if ((cs.getY1() + y - yDragStart) > rangeAxisEnd) {
            return;
        }
        if ((cs.getY2() + y - yDragStart) > rangeAxisEnd) {
            return;
        }

        // The move happens only after every bound check passes, so a partial move is never
        // applied.
        cs.move(x - xDragStart, y -
                yDragStart);
        // Advancing the origin makes the next drag event add only its own offset. Without it the
        // total offset would be applied again on every event.
        xDragStart = x;
        yDragStart = y;
        cs.makeCurveInCurrentUnits(currentCurve, xYSeries, this.getCurrentXUnit(), this.getCurrentYUnit());
        curveEncapsulatorChanged = true;
    }

     
    /**
     * Takes the x unit from the first non-empty dataset whose renderer is an MDTVDGapRenderer,
     * reading its series 0. If there is none, the unit string of the density category is used.
     */
    protected final String getCurrentXUnit() {
        String xUnit = null;
        for (int i = 0; i < getChart().getXYPlot().getDatasetCount(); i++) {
            XYDataset dataset = getChart().getXYPlot().getDataset(i);
            if (dataset != null) {
                if (dataset.getSeriesCount() > 0) {
                    if (getChart().getXYPlot().getRenderer(i) instanceof MDTVDGapRenderer) {
                        MDTVDGapRenderer renderer = (MDTVDGapRenderer) getChart().getXYPlot().
                                getRenderer(i);
                        xUnit = renderer.getCurrentSeriesUnit(0);
                        break;
                    }
                }
            }
        }
        if (xUnit == null) {
            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("density");
            xUnit = unitCategoryForName.getUnitString();
        }
        return xUnit;
    }
    
     /**
      * Returns the unit string of the Measured Depth category.
      */
     protected String getCurrentYUnit() {
        String yUnit = null;
       
        if (yUnit == null) {
            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(
                    "Measured Depth");
            yUnit = unitCategoryForName.getUnitString();
        }
        return yUnit;
    }

    /**
     * Releases the panel's resources: interpreted series, renderer styling and annotations, the
     * base popup and event listeners.
     */
    @Override
    public void clearData() {
        super.clearData();
         interpretedseriescollection.removeAllSeries();
         localXYLineAndShapeRenderer.clearSeriesPaints(true);
         localXYLineAndShapeRenderer.clearSeriesStrokes(true);
         localXYLineAndShapeRenderer.clearSeriesPaints(true);
         localXYLineAndShapeRenderer.clearSeriesStrokes(true);
         
         localXYLineAndShapeRenderer.removeAnnotations();
        // The base popup is emptied and removed, so the menu items added by _init are gone after
        // this call.
        _popup.removeAll();
        this.remove(_popup);

         Views_Utility.getInstance().clearEventListeners(this);

        // With the manager reference null, pending deferred recalculations skip their work.
        _moduleMangerRef2 = null;
    }
}
