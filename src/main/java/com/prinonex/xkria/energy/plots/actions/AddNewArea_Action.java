/*
 * Adds an image area track to a master panel's chart collection panel. The track is an AreaPanel
 * bound to the master panel, styled to match the collection panel, wrapped in a Resizable and
 * given an image-track popup menu. Its height follows the collection panel's current height, not
 * the screen height.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.generic.common.popups.ImageTrackPopupMenu;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jfree.data.Range;

public class AddNewArea_Action extends AddNewTrack_Action {

    public AddNewArea_Action() {
        // The action starts disabled; nothing here enables it.
        setEnabled(false);
    }

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        JPanel p = masterPanel.getChartCollectionPanel();

        AreaPanel cp = new AreaPanel(masterPanel);

        // The panel takes the collection panel's background, and a white line border marks the
        // edges of the track.
        cp.setBackground(p.getBackground());
        cp.setBorder(BorderFactory.createLineBorder(Color.WHITE));
        cp.repaint();

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        // The collection panel's current height is used, so a panel that has not yet been laid out
        // gives a height of 0.
        Resizable r = new Resizable(cp, p.getHeight(), instance.getChartPanelWidth());

        p.add(r);

        // The menu is built around the area panel and set as its component popup menu, so Swing
        // shows it on the platform's popup trigger.
        ImageTrackPopupMenu imageTrackPopupMenu = new ImageTrackPopupMenu(cp);
        cp.setComponentPopupMenu(imageTrackPopupMenu);
    }

    @Override
    public String getName() {
        return "Add Image Track";
    }

    @Override
    public void performAction() {
        // Passes straight to the parent's behaviour.
        super.performAction();
    }

    protected String iconResource() {
        return "com/prinonex/xkria/energy/plots/icon/add_image_track.png";
    }
}
