/*
 * Adds a plug-depth track and a paired plug-image track to the well window that shows the active
 * well and wellbore. performAction defers to the event queue, and addTrack finds the first
 * matching window that holds a log master panel and stores that panel. The private
 * addTrackToMasterPanel then runs the shared add path of this action and of AddNewPlugImage_Action
 * on that panel, and afterwards links the two new panels. The factory overrides put a
 * PlugDepthRenderer tied to the active well into the plot and keep the built chart in the panel
 * field, which getPanel returns.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.PlugDepthRenderer;

import java.awt.Component;
import java.awt.Font;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

public class AddPlugDepth_Action extends AddCoreArea_Action {

    XYPlot plot;
    /**
     * Reassigned by every getChartPanel call, so it holds the plug depth chart from the latest add
     * on this instance.
     */
    PlugDepthCompareResultChartPanel panel;
    /**
     * Set by addTrack before the private add method reads it.
     */
    private Xkria_Log_Master_Panel masterPanel;

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        super.addTrackToMasterPanel(masterPanel, range, activeWellbore);
    }

    /**
     * Adds the plug depth track and the plug image track to the found master panel and links them.
     */
    private void addTrackToMasterPanel() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        if (activeProject != null) {
            // Reads the stored panel's depth, so both new tracks start on 0 to its maximum depth.
            double maximumDepth = masterPanel.getMaximumDepth();
            Range range = new Range(0, maximumDepth);
            String wellID = activeProject.getActiveWell().getUid();
            String wellBoreID = activeProject.getActiveWellbore(wellID);
            // Works on the shared action instances from SystemAction.get, so the panel read back
            // below comes from the registered instance, which need not be this object.
            AddPlugDepth_Action addPlugDepth = (AddPlugDepth_Action) SystemAction.get(AddPlugDepth_Action.class);
            addPlugDepth.addTrackToMasterPanel(masterPanel, range, wellBoreID);
            AddNewPlugImage_Action addNewPlugImage = (AddNewPlugImage_Action) SystemAction.get(AddNewPlugImage_Action.class);
            addNewPlugImage.addTrackToMasterPanel(masterPanel, range, wellBoreID);
            // Read only after both adds, so the image panel linked is whatever
            // AddNewPlugImage_Action's getPanel returns after its own add; a null plug depth panel
            // skips the linking.
            PlugDepthCompareResultChartPanel plugDepth = addPlugDepth.getPanel();
            if (plugDepth != null) {
                plugDepth.setImagePanel(SystemAction.get(AddNewPlugImage_Action.class).getPanel());
                plugDepth.setMasterPanel(masterPanel);
            }
        }
    }

    @Override
    protected CompareResultChartPanel getChartPanel(Range range) {
        XYPlot plot = getXYPlot(range);
        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
        // Kept in the field so getPanel can hand this chart to the linking step after the add.
        panel = new PlugDepthCompareResultChartPanel(chart, false, true);
        return panel;


    }

    @Override
    public void performAction() {
        // Deferred to the event queue, so the window search and the Swing changes run on the event
        // thread after the current event.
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
            String wellBoreID = activeProject.getActiveWellbore(wellID);

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            // Cleared first so that a panel from an earlier run is not reused when no window
            // matches now.
            this.masterPanel = null;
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
                // Stops at the first matching window; only a panel that is itself a log master
                // panel counts here, not one nested in a display panel.
                if (component instanceof Xkria_Log_Master_Panel) {
                    this.masterPanel = (Xkria_Log_Master_Panel) component;
                    break;
                }
            }

            if (masterPanel != null) {
                addTrackToMasterPanel();
            }

        }
    }

    @Override
    protected XYPlot getXYPlot(Range range) {
        XYPlot plot = new XYPlot();
        NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth");
        if (range != null) {
            numberAxis.setRange(range);
        }
        numberAxis.setInverted(true);
        plot.setRangeAxis(numberAxis);


        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setDomainAxis(new NumberAxisExt("Plug Depth"));

        // Needs an active project with an active well; addTrack checks both before any add reaches
        // this point.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);
        // The renderer gets the active well and wellbore ids, the same ones used to pick the
        // window.
        PlugDepthRenderer plugDepthRenderer = new PlugDepthRenderer(false, true);
        plugDepthRenderer.setWellID(wellID);
        plugDepthRenderer.setWellboreID(wellboreID);
        plot.setRenderer(plugDepthRenderer);

        return plot;
    }

    @Override
    public PlugDepthCompareResultChartPanel getPanel() {
        return panel;
    }
}
