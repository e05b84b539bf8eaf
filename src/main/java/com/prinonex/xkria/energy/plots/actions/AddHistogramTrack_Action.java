/*
 * Adds a histogram track to the log window of the active well and wellbore, passing the work to
 * the parent class's track-building path. performAction queues addTrack on the Swing event thread.
 * addTrack finds the matching window's master panel and calls addTrackToMasterPanel, which here
 * simply delegates to the parent. It then reads the panel field, which only getChartPanel sets, so
 * it depends on the parent's addTrackToMasterPanel having called getChartPanel. Each getChartPanel
 * call builds a fresh empty dataset and chart.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.HistogramCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYSeries;
import org.openide.windows.TopComponent;

public class AddHistogramTrack_Action extends AddNewTrack_Action {

    private Xkria_Log_Master_Panel wellMasterPanel;
    /**
     * Set only by getChartPanel and read back by addTrack through getPanel.
     */
    private HistogramCompareResultChartPanel panel;
    private HistogramDataset dataset = new HistogramDataset();
    private XYSeries series;

    public AddHistogramTrack_Action() {
        // The action starts disabled; nothing here enables it.
        setEnabled(false);
    }

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        // Passes every argument to the parent unchanged.
        super.addTrackToMasterPanel(masterPanel, range, activeWellbore);

    }

    @Override
    public void performAction() {

        // The track is built later on the Swing event dispatch thread, which owns the component
        // tree it changes.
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
        // Returns without any change when there is no active project or no active well.
        if (activeProject == null) {
            return;
        }
        if (activeProject.getActiveWell() == null) {
            return;
        }
        String wellID = activeProject.getActiveWell().getUid();
        String wellBoreID = activeProject.getActiveWellbore(wellID);

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        wellMasterPanel = null;
        // IDs match ignoring case; only a window whose current panel is a master panel is taken,
        // and the first such window stops the search.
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

        // The field is cleared before the search, so only a panel found in this call is used.
        if (wellMasterPanel != null) {
            // The range spans zero to the maximum depth, for example [0, 2500] for a maximum of
            // 2500.
            Range range = new Range(0, wellMasterPanel.getMaximumDepth());
            addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);
            // Relies on the panel field having been filled by getChartPanel during the call above.
            HistogramCompareResultChartPanel histogramPanel
                    = getPanel();
            histogramPanel.setMasterPanel(wellMasterPanel);
        }

    }

    @Override
    protected CompareResultChartPanel getChartPanel(Range range) {
        // A new empty dataset replaces the field each time, so tracks never share one.
        dataset = createDataset();

        JFreeChart chart = createChart(dataset);
        panel = new HistogramCompareResultChartPanel(chart, false, true);

        return panel;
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

        // The only text is the domain axis label "Histogram Track"; there is no title, no range
        // label and no legend, and tooltips are on.
        JFreeChart chart = ChartFactory.createHistogram(
                null,
                "Histogram Track",
                null,
                dataset,
                PlotOrientation.VERTICAL,
                false,
                true,
                false);

        XYBarRenderer renderer = (XYBarRenderer) chart.getXYPlot().getRenderer();
        // Shadows are turned off so the bars are drawn flat.
        renderer.setShadowVisible(false);
        // With vertical orientation the range axis is vertical, and inverting it makes larger
        // values appear lower; the domain axis is placed at the bottom.
        chart.getXYPlot().getRangeAxis().setInverted(true);
        chart.getXYPlot().setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

        return chart;
    }

    /**
     * @return the panel
     */
    public HistogramCompareResultChartPanel getPanel() {
        return panel;
    }
}
