/*
 * Adds a MultiImagePanel2 to a master panel's chart collection panel as a Resizable track as tall
 * as the screen. The track's width comes from the image panel's own width, set just before. The
 * created panel is kept in a field for getPanel, and each add replaces it.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;

import javax.swing.JPanel;

import org.jfree.data.Range;

public class AddNewMultiImage_Action extends AddNewTrack_Action {

    /**
     * Null until the first add; then it holds the latest multi-image panel.
     */
    MultiImagePanel2 multiImagePanel;

    public AddNewMultiImage_Action() {
        setEnabled(false);
    }

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {

        JPanel p = masterPanel.getChartCollectionPanel();

        multiImagePanel = new MultiImagePanel2();
        // The size has to be set before the Resizable is built, because getWidth then gives 300
        // for the track width; an unsized panel would report 0.
        multiImagePanel.setSize(300, 600);

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Unlike the core and plug image actions, the width here comes from the panel itself
        // rather than the display setting.
        Resizable r = new Resizable(multiImagePanel, screenSize.height, multiImagePanel.getWidth());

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
    public MultiImagePanel2 getPanel() {
        return multiImagePanel;
    }

    
    @Override
     public String getName() {
        return "Add Multi Image Track";
    }

    protected String iconResource() {
        return "com/prinonex/xkria/energy/plots/icon/add_image_track.png";
    }
    
    
}
