/*
 * Adds a core-image track to the log view of the active well. performAction defers addTrack to the
 * Swing event thread. addTrack searches the open windows for the DynamicWellTopComponent whose
 * well and wellbore IDs match the active ones, ignoring case, and whose current panel is an
 * Xkria_Log_Master_Panel. It adds a track from zero to that panel's maximum depth through the
 * inherited addTrackToMasterPanel. It then links the chart panel held by getPanel back to the
 * master panel.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.openide.windows.TopComponent;

public class AddCoreArea_Action extends AddNewTrack_Action {

    /**
     * Filled in by getChartPanel; addTrack reads it straight after adding the track.
     */
    private CoreAreaCompareResultChartPanel panel;
    /**
     * Master panel found by the latest addTrack, or null when no open window matched.
     */
    private Xkria_Log_Master_Panel wellMasterPanel;

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        super.addTrackToMasterPanel(masterPanel, range, activeWellbore);
    }

    @Override
    public void performAction() {
        // invokeLater puts the work on the event dispatch thread, because it reads the window
        // registry and changes Swing components.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                addTrack();
            }
        });
    }

    private void addTrack() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Without an active project and an active well there is nowhere to add a track, so the
        // method returns without doing anything.
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return;
        }
        String wellID = activeProject.getActiveWell().getUid();
        String wellBoreID = activeProject.getActiveWellbore(wellID);

        // Cleared first, so a search that finds nothing leaves null instead of the panel from an
        // earlier call.
        wellMasterPanel = null;
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent top1 = (DynamicWellTopComponent) t;
                if (top1.getWellId().equalsIgnoreCase(wellID)
                        && top1.getWellBoreId().equalsIgnoreCase(wellBoreID)) {
                    Component component = top1.getCurrentPanel();
                    if (component instanceof Xkria_Log_Master_Panel) {
                        wellMasterPanel = (Xkria_Log_Master_Panel) component;
                        // The first matching window is used and the loop stops there.
                        break;
                    }
                }
            }
        }
        // If no matching view is open, no track is added.
        if (wellMasterPanel != null) {
            // The track covers depths from zero to the panel's deepest point; for example, a
            // maximum of 3500 gives a range of 0 to 3500.
            Range range =new Range(0, wellMasterPanel.getMaximumDepth());
            addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);
            CoreAreaCompareResultChartPanel coreDepth = getPanel();
            coreDepth.setMasterPanel(wellMasterPanel);

        }
    }

    @Override
    protected CompareResultChartPanel getChartPanel(Range range) {
        XYPlot plot = getXYPlot(range);
        JFreeChart chart = new JFreeChart("", new java.awt.Font(null, Font.BOLD, 0), plot, false);
        panel = new CoreAreaCompareResultChartPanel(chart, false, true);
        return panel;
    }

    public Xkria_Log_Master_Panel getWellMasterPanel() {
        return wellMasterPanel;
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
        plot.setBackgroundPaint(Color.BLACK);
        plot.setDomainAxis(new NumberAxisExt("Core Images"));

        // Reads the active project again with no null check, so it needs an active project with an
        // active well, which addTrack has already checked.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);
        // Each renderer gets a new ID from PrinonexUniqueIDGenerator.
        long id = PrinonexUniqueIDGenerator.getUniqueID();
        DepthedImageRenderer depthedImageRenderer = new DepthedImageRenderer();
        depthedImageRenderer.setUid(id);
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        // The renderer's Y unit follows the project's measured-depth unit setting.
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        depthedImageRenderer.setCurrentYUnit(currentDepthUnit);
        // Ties the renderer to the active well and wellbore found above.
        depthedImageRenderer.setWellID(wellID);
        depthedImageRenderer.setWellboreID(wellboreID);
        plot.setRenderer(depthedImageRenderer);
        return plot;
    }

    public CoreAreaCompareResultChartPanel getPanel() {
        return panel;
    }
}
