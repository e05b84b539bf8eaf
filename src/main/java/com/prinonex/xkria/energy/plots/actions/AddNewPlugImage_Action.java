/*
 * Adds a PlugDepthImagePanel to a master panel's chart collection panel as a Resizable track as
 * tall as the screen. The track is twice as wide as the shared chart panel width setting. The
 * created panel is kept in a field for getPanel, and each add replaces it.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.PlugDepthImagePanel;

import javax.swing.JPanel;

import org.jfree.data.Range;

public class AddNewPlugImage_Action extends AddNewTrack_Action {

    /**
     * Null until the first add; then it holds the latest plug image panel.
     */
    PlugDepthImagePanel multiImagePanel;

    public AddNewPlugImage_Action() {
        setEnabled(false);
    }

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {

        JPanel p = masterPanel.getChartCollectionPanel();

        multiImagePanel = new PlugDepthImagePanel();
        // The 750 by 600 size set here does not decide the track width; the Resizable below is
        // given its own width.
        multiImagePanel.setSize(750, 600);

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The width is doubled from the setting, so a setting of 250 gives a 500-pixel-wide track
        // at full screen height.
        Resizable r = new Resizable(multiImagePanel, screenSize.height, instance.getChartPanelWidth() * 2);

        p.add(r);
    }

    /**
     * @return the panel
     */
    public PlugDepthImagePanel getPanel() {
        return multiImagePanel;
    }

    @Override
    public void performAction() {
        // Passes straight to the parent's behaviour.
        super.performAction();
    }

    @Override
    public String getName() {
        return "Add Plug Image Track";
    }

    protected String iconResource() {
        return "com/prinonex/xkria/energy/plots/icon/add_image_track.png";
    }
}
