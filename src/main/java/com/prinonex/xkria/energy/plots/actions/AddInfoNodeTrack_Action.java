/*
 * Adds an info node track to the log window of the active well and wellbore. The track is a depth
 * chart with a hidden value axis, drawn by a DynamicUnitAndWellMDTVDRenderer set to that well and
 * wellbore. performAction queues addTrack on the Swing event thread; addTrack finds the matching
 * window's master panel and calls addTrackToMasterPanel, which delegates to the parent.
 * getChartPanel, getXYPlot, applyDefaultSetting and masterPanelZoomOut override the parent's
 * methods to shape this track. addTrack then reads back the panel field, which only getChartPanel
 * sets.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.AnnotationCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;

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

public class AddInfoNodeTrack_Action extends AddDepthTrack_Action {

    XYPlot plot;
    private Xkria_Log_Master_Panel wellMasterPanel;
    /**
     * Set only by getChartPanel; read by addTrack and masterPanelZoomOut through getPanel.
     */
    private AnnotationCompareResultChartPanel panel;

    public AddInfoNodeTrack_Action() {
    }

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        super.addTrackToMasterPanel(masterPanel, range, activeWellbore);
    }

    @Override
    public void performAction() {
        // The work runs later on the Swing event dispatch thread because it edits the component
        // tree.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                addTrack();
            }
        });
    }

    private void addTrack() {
        PetraBytes_Project activeProject
                = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        if (activeProject.getActiveWell() == null) {
            return;
        }
        String wellID = activeProject.getActiveWell().getUid();

        // Unlike the histogram actions, a null well UID also stops the method before any lookup.
        if (wellID == null) {
            return;
        }

        String wellBoreID = activeProject.getActiveWellbore(wellID);

        wellMasterPanel = null;
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent top1 = (DynamicWellTopComponent) t;

                // IDs are compared ignoring case; the first matching window whose current panel is
                // a master panel ends the search.
                if (top1.getWellId().equalsIgnoreCase(wellID)
                        && top1.getWellBoreId().equalsIgnoreCase(wellBoreID)) {

                    Component component = top1.getCurrentPanel();
                    if (component instanceof Xkria_Log_Master_Panel) {
                        wellMasterPanel = (Xkria_Log_Master_Panel) component;
                        break;
                    }
                }

            }
        }

        // The field is cleared before the search, so a track is added only when a window matches
        // now.
        if (wellMasterPanel != null) {
            // The range runs from zero to the maximum depth, for example [0, 4000] for a maximum
            // of 4000.
            Range range = new Range(0, wellMasterPanel.getMaximumDepth());
            addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);

            // getPanel returns the panel built by getChartPanel during the parent's
            // addTrackToMasterPanel call.
            getPanel().setMasterPanel(wellMasterPanel);

        }

    }

    /**
     * The track opens on the depth range the well window shows.
     */
    @Override
    protected void masterPanelZoomOut(Xkria_Log_Master_Panel masterPanel) {
        // Reads the panel field, so getChartPanel must already have run; the display range is put
        // on the range axis, which is the depth axis in getXYPlot.
        getPanel().getChart().getXYPlot().getRangeAxis().setRange(masterPanel.getDisplayRange());
    }

    @Override
    protected CompareResultChartPanel getChartPanel(Range range) {
        XYPlot plot = getXYPlot(range);
        // An empty title in a zero-size bold font and a disabled legend leave only the plot
        // visible.
        JFreeChart chart
                = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
        panel = new AnnotationCompareResultChartPanel(chart, false, true);
        // Domain tick labels take the panel's own background colour so they blend in, which is why
        // this step comes after the panel exists; the tick marks are hidden too.
        plot.getDomainAxis().setTickLabelPaint(panel.getBackground());
        plot.getDomainAxis().setTickMarksVisible(false);
        return panel;
    }

    @Override
    protected void applyDefaultSetting(GenericChartDisplaySetting instance,
            CompareResultChartPanel cp) {
        // Only the plot background colour is taken from the shared display settings for this
        // track.
        Color color = instance.getPlotBGColorForDisplay();
        cp.getChart().getPlot().setBackgroundPaint(color);

    }

    @Override
    protected XYPlot getXYPlot(Range range) {
        XYPlot plot = new XYPlot();

        // The value axis is hidden, so the labelled domain axis and the depth range are all that
        // show.
        NumberAxis numberAxis = new NumberAxis();
        numberAxis.setVisible(false);
        NumberAxis domainAxis = new NumberAxis("Info Node Track");
        domainAxis.setInverted(false);
        plot.setRangeAxis(numberAxis);
        plot.setDomainAxis(domainAxis);
        // Both axes sit at the top or left; the range axis is inverted so depth grows downward.
        plot.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.getRangeAxis().setInverted(true);

        // Requires an active project with an active well, since getActiveWell is used here without
        // a null check.
        PetraBytes_Project activeProject
                = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);

        DynamicUnitAndWellMDTVDRenderer renderer
                = new DynamicUnitAndWellMDTVDRenderer(false, true);
        renderer.setWellID(wellID);
        renderer.setWellboreID(wellboreID);
        // The renderer gets the same well and wellbore IDs that addTrack matched against the
        // window.
        plot.setRenderer(renderer);
       
       
        return plot;
    }

    /**
     * @return the panel
     */
    public AnnotationCompareResultChartPanel getPanel() {
        return panel;
    }


    

}
