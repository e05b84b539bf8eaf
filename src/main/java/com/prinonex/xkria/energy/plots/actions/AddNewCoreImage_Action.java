/*
 * Adds a CoreDepthImagePanel to a master panel's chart collection panel as a Resizable track. The
 * track's height is the screen height, and its width comes from the shared chart panel width
 * setting. The created panel is kept in a field for getPanel, and each add replaces it.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.CoreDepthImagePanel;

import javax.swing.JPanel;

import org.jfree.data.Range;

public class AddNewCoreImage_Action extends AddNewTrack_Action {

    /**
     * Null until the first add; then it holds the latest core image panel.
     */
    CoreDepthImagePanel multiImagePanel;

    public AddNewCoreImage_Action() {
        setEnabled(false);
    }

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {

        JPanel p = masterPanel.getChartCollectionPanel();

        multiImagePanel = new CoreDepthImagePanel();
        // This 250 by 600 size is not what the Resizable receives, since its width comes from the
        // display setting below.
        multiImagePanel.setSize(250, 600);

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // For example, on a 1080-pixel-high screen with a chart panel width setting of 200, the
        // track is built at 1080 by 200.
        Resizable r = new Resizable(multiImagePanel, screenSize.height, instance.getChartPanelWidth());

        p.add(r);
    }

    @Override
    public void performAction() {
        // Passes straight to the parent's behaviour.
        super.performAction();
    }

    /**
     * @return the panel
     */
    public CoreDepthImagePanel getPanel() {
        return multiImagePanel;
    }

    @Override
    public String getName() {
        return "Add Core Image Track";
    }

    protected String iconResource() {
        return "com/prinonex/xkria/energy/plots/icon/add_image_track.png";
    }
}
