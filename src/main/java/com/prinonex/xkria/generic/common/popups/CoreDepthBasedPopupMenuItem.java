/*
 * A popup menu item labelled "Add Core Depth Track". It tries to load its icon from a separate
 * icon module and, when clicked, adds a core-area track to the assigned master panel for the
 * active wellbore. After the action adds the track, the item links the action's chart panel back
 * to the same master panel and turns chart notification on. setWellMasterPanel must be called
 * before the click, and nothing happens without an active project.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.actions.AddCoreArea_Action;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import org.jfree.data.Range;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;

public class CoreDepthBasedPopupMenuItem extends JMenuItem {
    private Xkria_Log_Master_Panel wellMasterPanel;

    public CoreDepthBasedPopupMenuItem() {
         
         
        init();
    }

    private void init() {
        // The global ClassLoader from Lookup is used so that the icon module's loader class can be
        // found by name from here.
        ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
        Class provider = null;
        try {
            provider = lookup.loadClass("com.petrabytes.icons.set2.mod.Petrabytes_Icon_Set2_Loader");
            // The leading slash makes the path absolute for the loader class's resources. A
            // missing resource leaves the item without an icon, and a missing class only prints
            // the stack trace.
            URL resource = provider.getResource("/com/petrabytes/icons/set2/mainToolBar/x24/core_depth_track_24x.png");
            if (resource != null) {
                setIcon(new ImageIcon(resource));
            }
            
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }

        setText("Add Core Depth Track");
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                addCoreDepthTrack();
            }
        });

    }

    /**
     * Builds a depth range from 0 to the panel's maximum depth and resolves the wellbore from the
     * active well's uid before delegating to the shared AddCoreArea_Action.
     */
    private void addCoreDepthTrack() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            double maximumDepth = wellMasterPanel.getMaximumDepth();
            Range yRange = new Range(0, maximumDepth);
            String wellID = activeProject.getActiveWell().getUid();
            String wellBoreID = activeProject.getActiveWellbore(wellID);

            AddCoreArea_Action addCoreAreaAction
                    = (AddCoreArea_Action) SystemAction.get(AddCoreArea_Action.class);
            addCoreAreaAction.addTrackToMasterPanel(wellMasterPanel, yRange, wellBoreID);
            // The action's panel is read only after addTrackToMasterPanel has run. It then gets
            // the same master panel, and setNotify(true) makes the chart send change events again
            // so it redraws.
            CoreAreaCompareResultChartPanel coreDepth = addCoreAreaAction.getPanel();
            coreDepth.setMasterPanel(wellMasterPanel);
            coreDepth.getChart().setNotify(true);

        }

    }

    public Xkria_Log_Master_Panel getWellMasterPanel() {
        return wellMasterPanel;
    }

    public void setWellMasterPanel(Xkria_Log_Master_Panel wellMasterPanel) {
        this.wellMasterPanel = wellMasterPanel;
    }
}
