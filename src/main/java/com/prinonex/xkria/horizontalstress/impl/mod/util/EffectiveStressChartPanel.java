/*
 * Shows an effective stress ratio curve and lets the user edit it on the chart: double-clicks
 * insert points, drags move them, and each accepted edit is written back to the project's data
 * file as a special log. Mouse events go to an interpretation event handler, which turns screen
 * positions into data values. Before a point is inserted or moved, a check compares it with the
 * opposite ratio curve, which comes from the module manager. Shmin and Shmax panels share static
 * fields and lists that carry the last accepted values between instances, so the order in which
 * the two curves are edited changes the checks. An optional extra series can be drawn on its own
 * axis, and the popup menu adds zoom and settings-dialog items.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.xkria.datagenerator.Interpretation_EventHandelerImpl;
import com.prinonex.xkria.datagenerator.interfaces.Interpretable;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.dialog.EffectiveStressSettingsDialg;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * The type string is matched case-insensitively. ShminEffectiveStressRatio and
 * ShmaxEffectiveStressRatio get the ordering check and the settings menu item; any other type can
 * be edited with no ratio check.
 */
public class EffectiveStressChartPanel extends GenericChartPanel implements ComponentUpdatable, ChartMouseListener, Interpretable {

    /**
     * Created in _init. Every mouse method below forwards to it, so it must exist before any
     * listener fires.
     */
    Interpretation_EventHandelerImpl interpretation_EventHandelerImpl;
    private HorizontalStress_Module_Manager _managerRef;
    String type;
    private boolean zoomEnabled;
    /**
     * Follows the Enable Zoom check box. While it is true, drags zoom instead of moving points.
     */
    private boolean isZoomable = false;
    DataSeries interpretationSeries;
    /**
     * Loaded only for the Shmax type, from the settings at construction and again in update().
     * When true, Shmax is derived from Shmin and cannot be edited by hand.
     */
    private boolean correlateShminAndShmax = false;
    /**
     * Multiplier applied to each Shmin X when Shmax is regenerated; the default of 1 leaves the
     * values equal.
     */
    private double shminFnValue = 1;
    /**
     * These are static, so every panel shares them: the Shmax check writes previous_xvalue and
     * previous_yvalue1, and the Shmin check writes previous_yvalue. 999.9 is the starting value
     * that the Shmax check tests for.
     */
    public static double previous_xvalue = 999.9;
    public static double previous_yvalue = 999.9;
    public static double previous_yvalue1 = -999.9;
    /**
     * Shmin validation adds to these lists. Shmax validation refills them from the current Shmin
     * series before it checks against them.
     */
    static List<Double> xvalues = new ArrayList<Double>();
    static List<Double> yvalues = new ArrayList<Double>();
    /**
     * Extra series to overlay. Only its first element is drawn, and only when the panel is built
     * with the second constructor.
     */
    private ArrayList<DataSeries> seriesList;
    
    
    
    
    /**
     * Leaves seriesList null, so _init adds no overlay.
     */
    public EffectiveStressChartPanel(HorizontalStress_Module_Manager _moduleMangerRef, String type, JFreeChart chart, DataSeries interpretationSeries) {
        super(chart);
        
        this.type = type;
        this._managerRef = _moduleMangerRef;
        // Only the Shmax panel reads the settings. A null settings object keeps the defaults: no
        // correlation and a factor of 1.
        if (type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
            HorizontalStressSettings stressSettings = _managerRef.getStressSettings();
            if (stressSettings != null) {
                correlateShminAndShmax = stressSettings.isIsShminFnSelected();
                shminFnValue = stressSettings.getShminFnValue();
            }
        }
        this.interpretationSeries = interpretationSeries;
        _init(interpretationSeries);
        // Drags start out moving points rather than zooming the range; the Enable Zoom item turns
        // range zoom on.
        setRangeZoomable(false);
        if (type.equalsIgnoreCase("ShminEffectiveStressRatio") || type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
            _initEditStressRationMenuItem();
        }
        _initEnableZoomMenuItem();
        
    }
    EffectiveStressChartPanel(HorizontalStress_Module_Manager _moduleMangerRef, String type, JFreeChart chart, DataSeries interpretationSeries, ArrayList<DataSeries> seriesList) {
        super(chart);
        
        this.type = type;
        this._managerRef = _moduleMangerRef;
        if (type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
            HorizontalStressSettings stressSettings = _managerRef.getStressSettings();
            if (stressSettings != null) {
                correlateShminAndShmax = stressSettings.isIsShminFnSelected();
                shminFnValue = stressSettings.getShminFnValue();
            }
        }
        this.interpretationSeries = interpretationSeries;
        // Must be assigned before _init, which reads seriesList to decide whether to add the
        // overlay.
        this.seriesList = seriesList;
        _init(interpretationSeries);
        setRangeZoomable(false);
        if (type.equalsIgnoreCase("ShminEffectiveStressRatio") || type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
            _initEditStressRationMenuItem();
        }
        _initEnableZoomMenuItem();
        
    }

    private void _init(DataSeries interpretationSeries) {


        // The anonymous subclass sends point moves to movePoint2, so a dragged point passes the
        // Shmin/Shmax check and is saved.
        interpretation_EventHandelerImpl = new Interpretation_EventHandelerImpl(this) {
            @Override
            public void movePoint(MouseEvent me) {
                movePoint2(me);
            }
        };

        // The last flag differs between the two ratio types and all other types; what it does
        // happens inside the handler.
        if (type.equalsIgnoreCase("ShminEffectiveStressRatio") || type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
            this.interpretation_EventHandelerImpl.initInterpretation(interpretationSeries, interpretationSeries.getXunits(), interpretationSeries.getYunits(), false);
        } else {
            this.interpretation_EventHandelerImpl.initInterpretation(interpretationSeries, interpretationSeries.getXunits(), interpretationSeries.getYunits(), true);
        }
        if (seriesList != null && !seriesList.isEmpty()) {
            XYPlot plot = getChart().getXYPlot();
            int datasetCount = plot.getDatasetCount();
            // If dataset 0 is null, the overlay takes index 0 instead of the next free index, so
            // the axis set below replaces domain axis 0.
            if(getChart().getXYPlot().getDataset(0)==null)
                datasetCount = 0;
            
            XYSeriesCollection pressDataset;
            DynamicPorePressureRenderer ppRenderer;
            int renderingType = 0;

            pressDataset = new XYSeriesCollection();
            DataSeries pressSeries = seriesList.get(0);
            pressDataset.addSeries(pressSeries);
            plot.setDataset(datasetCount, pressDataset);
            ppRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(pressDataset, _managerRef.getWellID(), _managerRef.getWellboreID(), renderingType);
            ppRenderer.setRenderingType(renderingType);

            String key = pressSeries.getKey().toString();
            // These point-measurement keys are drawn as filled blue circles six units across,
            // centred on each value, with no connecting line.
            if (key.equalsIgnoreCase("RFT_Pressure") || key.equalsIgnoreCase("LeakOffTest_Pressure") || key.equalsIgnoreCase("LostCirculation_Pressure") || key.equalsIgnoreCase("Shmax_Pressure") || key.equalsIgnoreCase("UCS_Measurement")) {
                ppRenderer.setSmoothRenderingMode(false);
                ppRenderer.setSeriesLinesVisible(0, false);
                ppRenderer.setSeriesShapesVisible(0, true);
                ppRenderer.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
                ppRenderer.setSeriesPaint(0, Color.BLUE);
                ppRenderer.setSeriesFillPaint(0, Color.BLUE);
                ppRenderer.setUseFillPaint(true);
            }

            plot.setDataset(datasetCount, pressDataset);
            plot.setRenderer(datasetCount, ppRenderer);
            // The pressure takes a value axis of its own, so the ratio's axis keeps the ratio's
            // range and a dragged point stays a ratio.
            plot.setDomainAxis(datasetCount, new NumberAxisExt(key + " (" + ppRenderer.getCurrentSeriesUnit(0) + ")"));
            plot.setDomainAxisLocation(datasetCount, AxisLocation.TOP_OR_LEFT);
            // Maps the overlay to the domain axis whose index matches its dataset index.
            plot.mapDatasetToDomainAxis(datasetCount, datasetCount);

            
        }
        addChartMouseListener(this);
     
    }
    
        
    /**
     * Copies the manager's current well and wellbore IDs into each renderer of the MD/TVD type;
     * other renderers are left as they are.
     */
    public final void addWellboreIDForAllRenderer() {
        int rendererCount = getChart().getXYPlot().getRendererCount();

        for (int i = 0; i < rendererCount; i++) {
            XYItemRenderer renderer = getChart().getXYPlot().getRenderer(i);
            if (renderer instanceof DynamicUnitAndWellMDTVDRenderer) {
                ((DynamicUnitAndWellMDTVDRenderer) renderer).setWellboreID(_managerRef.getWellboreID());
                ((DynamicUnitAndWellMDTVDRenderer) renderer).setWellID(_managerRef.getWellID());
                
             }

        }
    }
    
    /**
     * Adds a popup item that opens the settings dialog on the main window. The constructors add it
     * only for the two ratio types.
     */
    private void _initEditStressRationMenuItem() {


        JMenuItem editStressMenuItem = new JMenuItem("Edit Interpretation");
        editStressMenuItem.setEnabled(true);
        editStressMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                EffectiveStressSettingsDialg dialg = new EffectiveStressSettingsDialg(mainWindow, true, _managerRef);
                dialg.setLocationRelativeTo(mainWindow);
                dialg.setIconImage(mainWindow.getIconImage());
                dialg.setVisible(true);
            }
        });
        getPopupMenu().add(editStressMenuItem);
    }

    private void _initEnableZoomMenuItem() {


        final JCheckBoxMenuItem enableZoomMenuItem = new JCheckBoxMenuItem("Enable Zoom");
        enableZoomMenuItem.setVisible(true);
        enableZoomMenuItem.setSelected(isZoomable);
        enableZoomMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // isZoomable decides what mouseDragged does, and handleEnableZoomMenuItem switches
                // the panel's range zoom to match.
                isZoomable = enableZoomMenuItem.isSelected();
                handleEnableZoomMenuItem(enableZoomMenuItem.isSelected());
            }
        });
        getPopupMenu().add(enableZoomMenuItem);
    }

    private void handleEnableZoomMenuItem(boolean selected) {
        if (selected) {
            zoomEnabled = true;
            setRangeZoomable(true);
        } else {
            zoomEnabled = false;
            setRangeZoomable(false);
        }

    }

    public void setManagerRef(HorizontalStress_Module_Manager _managerRef) {
        this._managerRef = _managerRef;
    }

    @Override
    public void mouseMoved(MouseEvent e) {

        super.mouseMoved(e);
        interpretation_EventHandelerImpl.mouseMoved(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        interpretation_EventHandelerImpl.mouseClicked(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {

        super.mouseDragged(e);
        // With zoom on, the drag reaches only the superclass, so it zooms without moving a point.
        if (!isZoomable) {
            interpretation_EventHandelerImpl.mouseDragged(e);

        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {

        super.mouseReleased(e);
         // Saves after every release that is not a popup trigger, including one that ends a zoom
         // drag. With a null series the save does nothing.
         if (!e.isPopupTrigger()) {
            saveInterpretedData();
        }
       
    }

    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        interpretation_EventHandelerImpl.mousePressed(e);
    }

    @Override
    public void chartMouseClicked(ChartMouseEvent cme) {

        // Only double clicks insert points. Y comes from the handler's shifted position and X from
        // domain axis 0, so an overlay on another axis doesn't change the value.
        if (cme.getTrigger().getClickCount() == 2) {


            double pointY = interpretation_EventHandelerImpl.getYPositionWithShift(cme.getTrigger());
            Point pt = cme.getTrigger().getPoint();
            Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
            Point2D p = translateScreenToJava2D(pt);
            double pointX = (double) getChart().getXYPlot().getDomainAxis().java2DToValue(p.getX(), dataArea, getChart().getXYPlot().getDomainAxisEdge());
            interpretation_EventHandelerImpl.convertXYPoints(pointX, pointY);


            // A failed check has already shown a warning, so the point is neither inserted nor
            // saved.
            if (!_validateShminShmax()) {
                return;
            }

            interpretation_EventHandelerImpl.insertPoint();
            saveInterpretedData();

        }
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent cme) {

        interpretation_EventHandelerImpl.chartMouseMoved(cme);
    }

    /**
     * Writes the whole interpretation series as a special log for the active project's active well
     * and wellbore, not the manager's IDs, under the category "hstress." followed by the type.
     */
    public void saveInterpretedData() {
        if (interpretationSeries != null) {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String HDFPath = (String) activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            String activeWellID = activeProject.getActiveWell().getUid();
            String activeWellboreID = activeProject.getActiveWellbore(activeWellID);

            ObjLog _getObjLog = PB_Data_Accessor.getInstance(HDFPath)._getObjLog(interpretationSeries);
            String xUnit = interpretationSeries.getXunits().getCategory();
            String yUnit = interpretationSeries.getYunits().getCategory();
            PB_Log_IO_Manager.getInstance(HDFPath).updateSpecialLog(
                    projectName, activeWellID, activeWellboreID, _getObjLog.xmlText(), "Special",
                    type, interpretationSeries.getKey().toString(), "hstress." + type, "org.witsml.schemas.x1Series.ObjLogs", xUnit, yUnit);
        }

    }

    public void movePoint2(MouseEvent me) {
        // Skips the move when the handler's selected index is past the end of the series.
        if (interpretation_EventHandelerImpl.getItem() < interpretationSeries.getItemCount()) {
            Point pt = me.getPoint();
            XYPlot xy = getChart().getXYPlot();

            Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
            Point2D p = translateScreenToJava2D(pt);
            double pointY = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());
            double pointX = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());

            ValueAxis domainAxis = xy.getDomainAxis();
            ValueAxis rangeAxis = xy.getRangeAxis();

            // The move is applied only when the pointer maps inside both axis ranges. X is taken
            // as converted, but Y goes through the handler's shifted position, as in
            // chartMouseClicked.
            if (domainAxis.getRange().contains(pointX) && rangeAxis.getRange().contains(pointY)) {


                interpretation_EventHandelerImpl.convertXYPoints(pointX, interpretation_EventHandelerImpl.getYPositionWithShift(me));
                // Validation runs before the remove, so a rejected move leaves the old point in
                // place.
                if (!_validateShminShmax()) {
                    return;
                }
                // A move is a remove followed by an insert of the converted values, then a save.
                interpretationSeries.remove(interpretation_EventHandelerImpl.getItem());
                interpretation_EventHandelerImpl.insertPoint();
                saveInterpretedData();
            }

        }
    }

    /**
     * Checks the converted point held by the handler against the opposite ratio curve. It returns
     * false after showing a warning when the point breaks the ordering, and returns true for any
     * type other than the two ratios.
     */
    private boolean _validateShminShmax() {
        double xValue = interpretation_EventHandelerImpl.getxValue();
        double yValueMeter = interpretation_EventHandelerImpl.getyValueMeter();
        if (type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
            // With correlation on, update() rebuilds Shmax from Shmin, so every manual Shmax edit
            // is refused.
            if (correlateShminAndShmax) {
                showWarningMessage("ESR SHmax is function of ESR shmin");
                return false;
            }
            DataSeries shminESRSeries = _managerRef.getShminESRSeries();
            // This is Shmin at the new point's Y. When the lookup gives NaN and the series has
            // points, the last point's X is used instead.
            double shmin = DataSeriesResampleUtil.getDataForMD(shminESRSeries, shminESRSeries.getYArray(), yValueMeter);
            if (Double.isNaN(shmin) && !shminESRSeries.isEmpty()) {
                shmin = shminESRSeries.getX(shminESRSeries.getItemCount() - 1).doubleValue();
            }
            // For example, with previous_yvalue 1500, a new Shmax at Y 1200 with X 0.5 and Shmin
            // 0.6 is refused. At Y 1800 it passes this test, unless previous_yvalue1 is below
            // 1500.
            if((yValueMeter<previous_yvalue || previous_yvalue1<previous_yvalue) && xValue<shmin){
                showWarningMessage("ESR SHmax can't be less than ESR SHmin");
                 return false;
            }

            // The lists are rebuilt from the Shmin series on each call, which drops anything the
            // Shmin check appended.
            xvalues.clear();
            yvalues.clear();
            for (int i = 0; i < shminESRSeries.getItemCount(); i++) {
                xvalues.add(shminESRSeries.getX(i).doubleValue());
                yvalues.add(shminESRSeries.getY(i).doubleValue());
            }
            if (!xvalues.isEmpty() || previous_xvalue != 999.9) {
                for (int j = 0; j < xvalues.size(); j++) {
                    // Refuses the point when any Shmin point at or right of both the new X and the
                    // last accepted Shmax X has a Y below the new Y, under the same Y condition as
                    // above. For example, Shmin (0.7, 1000), new point (0.65, 1200),
                    // previous_xvalue 0.6 and previous_yvalue 1500 give a warning.
                    if ((xvalues.get(j) >= xValue) && (xvalues.get(j) >= previous_xvalue) && yValueMeter > yvalues.get(j) && (yValueMeter< previous_yvalue || previous_yvalue1<previous_yvalue)) {
                        showWarningMessage("ESR SHmax can't be less than ESR SHmin");
                        return false;
                    }
                }
            }
            // Only accepted Shmax points update these statics.
            previous_xvalue = xValue;
            previous_yvalue1 = yValueMeter;
        } else if (type.equalsIgnoreCase("ShminEffectiveStressRatio")) {
            DataSeries shmaxESRSeries = _managerRef.getShmaxESRSeries();
            // Same lookup and last-point fallback as the Shmax branch. If the Shmax series is
            // empty and the lookup gives NaN, xValue > NaN is false, so the point passes.
            double shmax = DataSeriesResampleUtil.getDataForMD(shmaxESRSeries, shmaxESRSeries.getYArray(), yValueMeter);
            if (Double.isNaN(shmax) && !shmaxESRSeries.isEmpty()) {
                shmax = shmaxESRSeries.getX(shmaxESRSeries.getItemCount() - 1).doubleValue();
            }
            // For example, with Shmax 0.8 at that Y, a new Shmin of 0.9 shows a warning and 0.75
            // passes.
            if (xValue > shmax) {
                showWarningMessage("ESR SHmin can't be greater than ESR SHmax");
                return false;
            }
            // Appended on every accepted Shmin edit, drags included. previous_yvalue then feeds
            // the Shmax Y condition.
            xvalues.add(xValue);
            yvalues.add(yValueMeter);
            previous_yvalue = yValueMeter;
        }

        return true;
    }

    private void showWarningMessage(String msg) {
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        JOptionPane.showMessageDialog(mainWindow, msg);
    }

    public void fireWellInfoUpdated() {
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
    }

    @Override
    public void update() {
        // Does nothing after clearData has nulled the manager, until setManagerRef supplies a new
        // one.
        if (_managerRef != null) {
            _managerRef.refreshSeries(type);
            if (type.equalsIgnoreCase("ShmaxEffectiveStressRatio")) {
                HorizontalStressSettings stressSettings = _managerRef.getStressSettings();
                if (stressSettings != null) {
                    correlateShminAndShmax = stressSettings.isIsShminFnSelected();
                    this.shminFnValue = stressSettings.getShminFnValue();
                    // Settings are read again on every update, so a change made in the settings
                    // dialog takes effect here.
                    if (correlateShminAndShmax) {
                        _updateShmaxESRSeries();
                    }
                }

            }
        }
    }

    /**
     * Replaces every Shmax point with the matching Shmin point, multiplying X by shminFnValue and
     * keeping Y; for example, Shmin (0.6, 2000) with a factor of 1.2 gives Shmax (0.72, 2000).
     * Change events are held off while the series is cleared and refilled.
     */
    public void _updateShmaxESRSeries() {
        DataSeries shminESRSeries = _managerRef.getShminESRSeries();
        DataSeries shmaxESRSeries = _managerRef.getShmaxESRSeries();
        shmaxESRSeries.setNotify(false);
        shmaxESRSeries.clear();
        for (int i = 0; i < shminESRSeries.getItemCount(); i++) {
            shmaxESRSeries.add(shminESRSeries.getX(i).doubleValue() * shminFnValue, shminESRSeries.getY(i).doubleValue());
        }
        shmaxESRSeries.setNotify(true);
    }

    @Override
    public void clearData() {
        super.clearData();
        if (interpretationSeries != null) {
            interpretationSeries.clear();
            interpretationSeries.clearUnits();
        }
        _managerRef = null;
    }
}
