/*
 * A popup menu item labelled "Add Histogram Track". Its icon is loaded from a separate icon
 * module, and it is set only when the resource exists. When clicked, it asks the shared
 * AddHistogramTrack_Action to add a histogram track to the assigned master panel for the active
 * wellbore, over depth 0 to the panel's maximum depth. setWellMasterPanel must be called before
 * the click, and with no active project the click does nothing.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.actions.AddHistogramTrack_Action;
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

public class HistogramBasedMenuItem extends JMenuItem {

    /**
     * The panel that receives the track. It is set through the setter and read on each click.
     */
    private Xkria_Log_Master_Panel wellMasterPanel;

    public HistogramBasedMenuItem() {
        init();
    }

    private void init() {
        // The loader class is looked up by name through Lookup's global ClassLoader so that the
        // icon module can be reached. A missing class prints the stack trace, and a missing
        // resource just leaves no icon.
        ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
        Class provider = null;
        try {
            provider
                    = lookup.loadClass("com.petrabytes.icons.set2.mod.Petrabytes_Icon_Set2_Loader");
            URL resource
                    = provider.getResource("/com/petrabytes/icons/set2/mainToolBar/x24/histogram_24x.png");
            
            if (resource != null) {
                setIcon(new ImageIcon(resource));
            }
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);

        }
        setText("Add Histogram Track");
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                System.out.println("Add Annotation Track Clicked");
                addHistogramTrackToMasterPanel();
            }
        });

    }

    /**
     * Resolves the wellbore from the active well's uid and builds the range 0 to the maximum depth
     * before delegating to the shared action.
     */
    private void addHistogramTrackToMasterPanel() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject!=null){
            double maximumDepth = wellMasterPanel.getMaximumDepth();
            Range yRange = new Range(0, maximumDepth);
            String wellID = activeProject.getActiveWell().getUid();
            String wellBoreID=activeProject.getActiveWellbore(wellID);
            AddHistogramTrack_Action addTrackAction = (AddHistogramTrack_Action) SystemAction.get(AddHistogramTrack_Action.class);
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
