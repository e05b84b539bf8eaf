/*
 * Adds a seismic track to the well window that shows the active well and wellbore. performAction
 * defers to the event queue. addTrack finds the first matching window with a log master panel,
 * runs the inherited add path over 0 to that panel's maximum depth, and links the new seismic
 * panel back to the master panel. The factory overrides build a plot with a hidden range axis and
 * store the chart in the panel field, which getPanel returns and which the zoom-out override uses
 * to set the depth range shown.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.SeismicCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.openide.windows.TopComponent;

/**
 * Common Add Seismic Track Action
 */
public class AddSeismicTrack_Action extends AddDepthTrack_Action {

    XYPlot plot;
    /**
     * Reassigned by each getChartPanel call; holds the seismic chart from the latest add.
     */
    SeismicCompareResultChartPanel panel;
    /**
     * Window panel found by addTrack, reset on every run.
     */
    private Xkria_Log_Master_Panel wellMasterPanel;

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        super.addTrackToMasterPanel(masterPanel, range, activeWellbore);
    }

    @Override
    public void performAction() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                addTrack();
            }
        });
    }

    private void addTrack() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        if (activeProject != null && activeProject.getActiveWell() != null) {
            String wellID = activeProject.getActiveWell().getUid();
            // A well without an id stops the add before any window search.
            if (wellID != null) {
                String wellBoreID = activeProject.getActiveWellbore(wellID);
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                this.wellMasterPanel = null;
                for (TopComponent t : set) {
                    if (!(t instanceof DynamicWellTopComponent)) {
                        continue;
                    }
                    DynamicWellTopComponent top1 = (DynamicWellTopComponent) t;
                    if (!(top1.getWellId().equalsIgnoreCase(wellID))) {
                        continue;
                    }
                    if (!(top1.getWellBoreId().equalsIgnoreCase(wellBoreID))) {
                        continue;
                    }

                    Component component = top1.getCurrentPanel();
                    // Only the first matching window gets a seismic track, and only when its
                    // current panel is itself a log master panel.
                    if (component instanceof Xkria_Log_Master_Panel) {
                        this.wellMasterPanel = (Xkria_Log_Master_Panel )component;

                        break;
                    }
                }

                if (wellMasterPanel != null) {
                    // The starting range covers the whole well, e.g. 0 to 3000 when the maximum
                    // depth is 3000.
                    Range range = new Range(0, wellMasterPanel.getMaximumDepth());
                    addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);
                    // getPanel returns the chart from the latest getChartPanel call; if none has
                    // been built yet it is null.
                    SeismicCompareResultChartPanel seismic = getPanel();
                    seismic.setMasterPanel(wellMasterPanel);
                }

            }

        }
    }

    /**
     * Acts on the panel field instead of looking for the first chart in the collection.
     */
    @Override
    protected void masterPanelZoomOut(Xkria_Log_Master_Panel masterPanel) {
        // the seismic track opens on the depth range the well window shows
        getPanel().getChart().getXYPlot().getRangeAxis().setRange(masterPanel.getDisplayRange());
    }

    @Override
    protected void applyDefaultSetting(GenericChartDisplaySetting instance, CompareResultChartPanel cp) {
        // Only the background colour is taken from the settings; no other default styling is
        // applied to this chart.
        Color color = instance.getPlotBGColorForDisplay();
        cp.getChart().getPlot().setBackgroundPaint(color);
    }

    @Override
    protected SeismicCompareResultChartPanel getChartPanel(Range range) {
        XYPlot plot = getXYPlot(range);
        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
        panel = new SeismicCompareResultChartPanel(chart, false, true);
        // The tick labels are painted in the panel's background colour and the tick marks are
        // hidden, so only the axis label shows.
        plot.getDomainAxis().setTickLabelPaint(panel.getBackground());
        plot.getDomainAxis().setTickMarksVisible(false);
        return panel;
    }

    @Override
    protected XYPlot getXYPlot(Range range) {
        XYPlot plot = new XYPlot();
        NumberAxis numberAxis = new NumberAxis();
        numberAxis.setVisible(false);
        NumberAxis domainAxis = new NumberAxis("Seismic Track");
        
        domainAxis.setInverted(false);

        plot.setRangeAxis(numberAxis);

        plot.setDomainAxis(domainAxis);

        plot.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);

        return plot;
    }

    /**
     * Returns the chart built by the latest getChartPanel call, or null before any.
     */
    public SeismicCompareResultChartPanel getPanel() {
        return panel;
    }
}
