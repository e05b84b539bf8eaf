/*
 * A popup menu item labelled "Add New Histogram Track", with no icon. When clicked, it asks the
 * shared AddHistogramPanelTrack_Action to add a histogram panel track to the assigned master
 * panel. The track covers the active wellbore over depth 0 to the panel's maximum depth.
 * setWellMasterPanel must be called before the click, and nothing happens without an active
 * project.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.actions.AddHistogramPanelTrack_Action;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.jfree.data.Range;
import org.openide.util.actions.SystemAction;

public class HistogramPanelMenuItem extends JMenuItem {

    /**
     * The target panel. It is assigned through the setter and read on every click.
     */
    private Xkria_Log_Master_Panel wellMasterPanel;

    public HistogramPanelMenuItem() {
        init();
    }

    private void init() {
        setText("Add New Histogram Track");
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                addHistogramTrackToMasterPanel();
            }
        });
    }

    /**
     * The wellbore comes from the active well's uid. The range runs from 0 to the panel's current
     * maximum depth.
     */
    private void addHistogramTrackToMasterPanel() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject!=null){
            double maximumDepth = wellMasterPanel.getMaximumDepth();
            Range yRange = new Range(0, maximumDepth);
            String wellID = activeProject.getActiveWell().getUid();
            String wellBoreID=activeProject.getActiveWellbore(wellID);
            AddHistogramPanelTrack_Action addTrackAction = (AddHistogramPanelTrack_Action) SystemAction.get(AddHistogramPanelTrack_Action.class);
            addTrackAction.addTrackToMasterPanel(wellMasterPanel, yRange,wellBoreID);
        }
    }

    public Xkria_Log_Master_Panel getWellMasterPanel() {
        return wellMasterPanel;
    }

    public void setWellMasterPanel(Xkria_Log_Master_Panel wellMasterPanel) {
        this.wellMasterPanel = wellMasterPanel;
    }
}
