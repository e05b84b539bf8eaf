/*
 * Adds an empty histogram chart track to the log window that shows the active project's active
 * well and wellbore. performAction queues addTrack on the Swing event thread. addTrack searches
 * the open windows for a matching DynamicWellTopComponent whose current panel is an
 * Xkria_Log_Master_Panel, then calls addTrackToMasterPanel. That method builds a new
 * HistogramChartPanel through getHistogramChartPanel, copies the depth scroll bar's range into it,
 * wraps it in a Resizable and adds it to the master panel's chart collection panel. The built
 * panel is kept in a field, and addTrack reads it back through getPanel to link it to the master
 * panel.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.HistogramChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.openide.windows.TopComponent;

public class AddHistogramPanelTrack_Action extends AddNewTrack_Action {

    /**
     * Set by addTrack to the master panel of the matching window, or null when no open window
     * matched on the last call.
     */
    private Xkria_Log_Master_Panel wellMasterPanel;
    /**
     * Holds the chart panel most recently built by getHistogramChartPanel; each call replaces it.
     */
    private HistogramChartPanel panel;
    /**
     * Replaced by createDataset whenever a chart is built, so every new track starts from an empty
     * dataset with no series.
     */
    private HistogramDataset dataset = new HistogramDataset();

    public AddHistogramPanelTrack_Action() {
        // The action starts disabled; nothing here enables it.
        setEnabled(false);
    }

    @Override
    public void performAction() {

        // addTrack changes the Swing component tree, so it is run later on the event dispatch
        // thread rather than on the caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                addTrack();
            }
        });
    }

    private void addTrack() {
        // With no active project or no active well, the method returns without changing anything.
        PetraBytes_Project activeProject
                = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        if (activeProject.getActiveWell() == null) {
            return;
        }
        String wellID = activeProject.getActiveWell().getUid();
        String wellBoreID = activeProject.getActiveWellbore(wellID);

        wellMasterPanel = null;
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        // Well and wellbore IDs are compared ignoring case; a matching window whose current panel
        // is not a master panel is skipped and the search goes on, while the first master panel
        // found ends the loop.
        for (TopComponent t : set) {
            if (t instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent top1 = (DynamicWellTopComponent) t;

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

        // The field is cleared before the search, so nothing is added when no open window
        // matches now.
        if (wellMasterPanel != null) {
            // The track's range runs from zero to the master panel's maximum depth; for example, a
            // maximum of 3000 gives [0, 3000].
            Range range = new Range(0, wellMasterPanel.getMaximumDepth());
            addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);
            // getPanel returns the panel stored during addTrackToMasterPanel, so this read depends
            // on that call having reached the point where the panel is built.
            HistogramChartPanel histogramPanel
                    = getPanel();
            histogramPanel.setMasterPanel(wellMasterPanel);
        }

    }

    public HistogramChartPanel getHistogramChartPanel(Range range) {

        // Both the dataset and panel fields are overwritten, so earlier panels from this action
        // are no longer held here.
        dataset = createDataset();

        JFreeChart chart = createChart(dataset);
        panel = new HistogramChartPanel(chart);

        return panel;
    }

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        try {
            JPanel p = masterPanel.getChartCollectionPanel();

            // NaN marks "no scroll bar found", so the log ranges are set only when a
            // DepthScrollBar is among the direct children.
            double rangeMin = Double.NaN;
            double rangeMax = Double.NaN;
            Component[] components = masterPanel.getComponents();
            // Only direct children of the master panel are checked; if there are several scroll
            // bars, the last one's range wins.
            for (Component c : components) {
                if (c instanceof DepthScrollBar) {
                    DepthScrollBar dp = (DepthScrollBar) c;
                    rangeMin = dp.getRangeMin();
                    rangeMax = dp.getRangeMax();
                }
            }
            panel = getHistogramChartPanel(range);

            // Well and wellbore are read again from the active project, not from the
            // activeWellbore argument; a null project or well raises an exception that the handler
            // below catches.
            String Welluid = PetraBytes_Manager.getInstance().getActiveProject().
                    getActiveWell().getUid();
            String Wellboreuid = PetraBytes_Manager.getInstance().getActiveProject().
                    getActiveWellbore(Welluid);

            panel.setWellUid(Welluid);
            panel.setWellBore(Wellboreuid);

            panel.setDomainZoomable(false);

            if (!Double.isNaN(rangeMin) && !Double.isNaN(rangeMax)) {
                panel.setLogRanges(rangeMin, rangeMax);
            }

            // The track is as tall as the whole screen and as wide as the shared chart panel width
            // setting.
            java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            Resizable r = new Resizable(panel, screenSize.height, instance.getChartPanelWidth());

            
            p.add(r);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @return the wellMasterPanel
     */
    public Xkria_Log_Master_Panel getWellMasterPanel() {
        return wellMasterPanel;
    }

    //H I S T O G R A M     M E T H K S---------------------------
    private HistogramDataset createDataset() {
        dataset = new HistogramDataset();
        return dataset;
    }

    private JFreeChart createChart(final IntervalXYDataset dataset) {

        // No title, no axis labels and no legend; tooltips on and URLs off.
        JFreeChart chart = ChartFactory.createHistogram(
                null,
                null,
                null,
                dataset,
                PlotOrientation.VERTICAL,
                false,
                true,
                false);

        // The cast relies on createHistogram installing an XYBarRenderer; turning the shadow off
        // draws flat bars.
        XYBarRenderer renderer = (XYBarRenderer) chart.getXYPlot().getRenderer();
        renderer.setShadowVisible(false);

        return chart;
    }

    /**
     * @return the panel
     */
    public HistogramChartPanel getPanel() {
        return panel;
    }
}
