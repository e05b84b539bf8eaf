/*
 * Adds a new depth-indexed log track to well display windows, and does the same for a project-wide
 * panel. performAction finds the open well windows that match the active well and wellbore and
 * hands each one's log master panel to addTrackToMasterPanel. That method builds the chart through
 * the overridable getChartPanel and getXYPlot, configures it, wraps it in a Resizable and appends
 * it to the panel's chart collection. It then calls a zoom-out hook that copies the depth range of
 * the first chart there. The new chart is kept in the cp field, so the zoom-out hooks must run
 * after it is assigned; subclasses change the track type by overriding the protected factory and
 * hook methods.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.panels.PB_ProjectMasterPanel;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.DynamicUnitXYLineAndShapeRenderer;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class AddNewTrack_Action extends CallableSystemAction {

    /**
     * Starts disabled, so the action does nothing from the menu or toolbar until something enables
     * it.
     */
    public AddNewTrack_Action() {
        setEnabled(false);
    }
    /**
     * Chart built by the latest add call; both zoom-out methods adjust this field's chart rather
     * than a chart passed to them.
     */
    private CompareResultChartPanel cp;
    /**
     * Master panel of the last matching window seen by performAction; it is passed on as a
     * parameter, and the field itself is not read here.
     */
    private Xkria_Log_Master_Panel masterPanel;

    @Override
    public void performAction() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();

            // A project with no active well adds no track.
            if (activeProject.getActiveWell() != null) {
                String uid = activeWell.getUid();
                String activeWellbore = activeProject.getActiveWellbore(uid);

                Range r = null;
                Range chartRange = null;

                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                // There is no break, so every open window showing the active well and wellbore
                // (ids compared ignoring case) gets its own new track.
                for (TopComponent t : set) {
                    if (!(t instanceof DynamicWellTopComponent)) {
                        continue;
                    }
                    DynamicWellTopComponent top1 = (DynamicWellTopComponent) t;
                    if (!(top1.getWellId().equalsIgnoreCase(uid))) {
                        continue;
                    }
                    if (!(top1.getWellBoreId().equalsIgnoreCase(activeWellbore))) {
                        continue;
                    }

                    Component component = top1.getCurrentPanel();
                    // A window may hold the log master panel directly or inside a well display
                    // panel; other panel kinds are skipped. Either way the new chart's axis starts
                    // at 0 to the panel's maximum depth, e.g. 0 to 3500 for a maximum depth of
                    // 3500.
                    if (component instanceof Xkria_Log_Master_Panel) {
                        masterPanel = (Xkria_Log_Master_Panel) component;

                        double maximumDepth = masterPanel.getMaximumDepth();
                        addTrackToMasterPanel(masterPanel, new Range(0, maximumDepth), activeWellbore);
                    } else if (component instanceof WellDisplayPanelInterface) {

                        WellDisplayPanelInterface wp = (WellDisplayPanelInterface) component;
                        // The cast assumes getLogMasterPanel returns an Xkria_Log_Master_Panel;
                        // any other type throws a ClassCastException out of performAction.
                        masterPanel = (Xkria_Log_Master_Panel) wp.getLogMasterPanel();

                        double maximumDepth = masterPanel.getMaximumDepth();
                        addTrackToMasterPanel(masterPanel, new Range(0, maximumDepth), activeWellbore);
                    }
                }

            }

        }

    }

    /**
     * Builds one track for the given panel; range sets the chart's starting axis and
     * activeWellbore only selects the datum, while the well and wellbore ids stored on the chart
     * are read again from the active project.
     */
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        try {

            // Requires an active project; an exception here or later is caught below and printed,
            // and the track is then not added.
            Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(activeWellbore);

            // get collection panel
            JPanel p = masterPanel.getChartCollectionPanel();

            // component array
            Component[] components = masterPanel.getComponents();
            // NaN marks that no depth scroll bar was found among the direct children; each bar
            // found is made visible, and if there are several, the last one's range wins.
            double rangeMin = Double.NaN;
            double rangeMax = Double.NaN;
            for (Component c : components) {
                if (c instanceof DepthScrollBar) {
                    DepthScrollBar dp = (DepthScrollBar) c;
                    dp.setVisible(true);
                    rangeMin = dp.getRangeMin();
                    rangeMax = dp.getRangeMax();
                }
            }

            // Goes through the overridable factory, so subclasses supply their own panel and plot
            // at this point.
            cp = getChartPanel(range);

            String Welluid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell().getUid();
            String Wellboreuid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWellbore(Welluid);
            cp.setWellUid(Welluid);
            cp.setWellBore(Wellboreuid);
            cp.setDomainZoomable(false);
            cp.setDatum(wellBoreDatum);

            // Log ranges are only set when a scroll bar was found; otherwise the chart keeps the
            // range the caller gave.
            if (!Double.isNaN(rangeMin) && !Double.isNaN(rangeMax)) {
                cp.setLogRanges(rangeMin, rangeMax);
            }

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            // Hook that subclasses can override to replace the full default styling.
            applyDefaultSetting(instance,cp);

            if (cp instanceof CompareResultChartPanel) {

                cp.getChart().getXYPlot().getRangeAxis().setVisible(true);
                CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                cp1.setMode(instance.getRenderingMode());
            }

            DataFilterEncapsulator dataFilterEncapsulator = masterPanel.getDataFilterEncapsulator();
            // Falls back to the shared default filter when the panel has none of its own.
            if (dataFilterEncapsulator == null) {
                dataFilterEncapsulator = AbstractDataFilter_Manager.getInstance().getDefaltEncapslator();
            }
            cp.setDataFilterEncapsulator(dataFilterEncapsulator);


            // The wrapper starts as tall as the screen and as wide as the configured chart width.
            Resizable r = new Resizable(cp, screenSize.height, instance.getChartPanelWidth());
            p.add(r);

            // Must follow the add, so the collection already holds the new chart; if it is the
            // only chart there, the zoom reads back its own range.
            masterPanelZoomOut(masterPanel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same construction for a project-level panel, with fixed ids and some popup entries hidden.
     */
    public void addTrackToProjectMasterPanel(PB_ProjectMasterPanel masterPanel) {
        // The fixed starting axis of 0 to 2000 does not depend on any well.
        Range range = new Range(0, 2000);
        try {

            // get collection panel
            JPanel p = masterPanel.getChartCollectionPanel();

            // component array
            Component[] components = masterPanel.getComponents();
            // Defaults of 0 to 20000 apply when there is no scroll bar, so log ranges are set
            // unless a bar reports NaN.
            double rangeMin = 0;
            double rangeMax = 20000;
            for (Component c : components) {
                if (c instanceof DepthScrollBar) {
                    DepthScrollBar dp = (DepthScrollBar) c;
                    rangeMin = dp.getRangeMin();
                    rangeMax = dp.getRangeMax();
                }
            }

            cp = getChartPanel(range);

            // A fixed id stands in for the well and wellbore because this panel is not tied to a
            // single well.
            String Welluid = "project_view";
            String Wellboreuid ="project_view";
            cp.setWellUid(Welluid);
            cp.setWellBore(Wellboreuid);
            // Of these popup settings, only the depth scale is turned on; the others are hidden,
            // and the formation overlay is off.
            cp.getPopup().setFillLithlogyVisible(false);
            cp.getPopup().setDepthScaleVisible(true);
            cp.getPopup().getMdMenuItem().setVisible(false);
            cp.getPopup().setSmoothRenderingVisible(false);
            cp.setFormationOverlayed(false);
            cp.getPopup().getRtMenuItem().setVisible(false);
            
            if (!Double.isNaN(rangeMin) && !Double.isNaN(rangeMax)) {
                cp.setLogRanges(rangeMin, rangeMax);
            }

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            applyDefaultSetting(instance,cp);
            if (cp instanceof CompareResultChartPanel) {

                CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                cp1.setMode(instance.getRenderingMode());
            }

            DataFilterEncapsulator dataFilterEncapsulator = masterPanel.getDataFilterEncapsulator();
            if (dataFilterEncapsulator == null) {
                dataFilterEncapsulator = AbstractDataFilter_Manager.getInstance().getDefaltEncapslator();
            }
            cp.setDataFilterEncapsulator(dataFilterEncapsulator);

            Resizable r = new Resizable(cp, screenSize.height, instance.getChartPanelWidth());
            p.add(r);

            // Unlike the well variant, this zoom-out also turns off domain zoom and shows the
            // range axis.
            ProjectMasterPanelZoomOut(masterPanel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook called by both add methods; by default it applies every shared display setting to the
     * chart.
     */
    protected void applyDefaultSetting(GenericChartDisplaySetting instance, CompareResultChartPanel cp) {
        instance.applyDefaultSetting(cp);
    }

    /**
     * Sets the new chart's depth range to that of the first chart in the master panel.
     */
    protected void masterPanelZoomOut(Xkria_Log_Master_Panel masterPanel) {
        Range range = null;
        Component[] components = masterPanel.getChartCollectionPanel().getComponents();
        // Takes the first Resizable in component order that wraps a ChartPanel, which is the
        // earliest track in the collection.
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                JComponent comp = r.getComp();
                if (comp instanceof ChartPanel) {
                    ChartPanel chartPanel = (ChartPanel) comp;
                    range = chartPanel.getChart().getXYPlot().getRangeAxis().getRange();
                    break;
                }
            }
        }

        // The range found is applied to the new chart cp, so it opens on the same depth window as
        // the first track.
        NumberAxis axis = (NumberAxis) cp.getChart().getXYPlot().getRangeAxis();
        if (axis != null) {
            axis.setRange(range);
            // Turning notification on makes the chart fire a change event and redraw with the new
            // range.
            cp.getChart().setNotify(true);
        }
    }

    protected void ProjectMasterPanelZoomOut(PB_ProjectMasterPanel masterPanel) {
        Range range = null;
        Component[] components = masterPanel.getChartCollectionPanel().getComponents();
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                JComponent comp = r.getComp();
                if (comp instanceof ChartPanel) {
                    ChartPanel chartPanel = (ChartPanel) comp;
                    range = chartPanel.getChart().getXYPlot().getRangeAxis().getRange();
                    break;
                }
            }
        }

        NumberAxis axis = (NumberAxis) cp.getChart().getXYPlot().getRangeAxis();
        if (axis != null) {
            axis.setRange(range);
            cp.setDomainZoomable(false);
            cp.getChart().getXYPlot().getRangeAxis().setVisible(true);
            cp.getChart().setNotify(true);
        }
    }

    /**
     * The chart has an empty title with a zero-size font and no legend, so the plot gets the
     * chart's space.
     */
    protected CompareResultChartPanel getChartPanel(Range range) {
        XYPlot plot = getXYPlot(range);
        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
        return new CompareResultChartPanel(chart, false, true);

    }

    /**
     * Depth runs down the vertical axis: the range axis is inverted so 0 sits at the top, and a
     * null range leaves the axis to auto-range.
     */
    protected XYPlot getXYPlot(Range range) {

        XYPlot plot = new XYPlot();
        NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth");
        if (range != null) {
            numberAxis.setRange(range);
        }
        numberAxis.setInverted(true);
        plot.setRangeAxis(numberAxis);

        // The domain axis for the log values sits along the top of the track.
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.BLACK);

        plot.setDomainAxis(new NumberAxisExt("Unknown"));

        XYLineAndShapeRenderer lineRenderer = new DynamicUnitXYLineAndShapeRenderer(true, false);

        plot.setRenderer(lineRenderer);

        return plot;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public String getName() {
        return "Add New Track";
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
