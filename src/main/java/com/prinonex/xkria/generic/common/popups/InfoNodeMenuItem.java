/*
 * Adds an "Add Info Node Track" menu item with an icon. Clicking it adds an info node track for
 * the active well's wellbore, spanning depth 0 to the master panel's maximum depth.
 * AddInfoNodeTrack_Action, the shared action, does the work. wellMasterPanel must be set through
 * setWellMasterPanel before a click. If no project is active the click does nothing.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.actions.AddInfoNodeTrack_Action;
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

public class InfoNodeMenuItem extends JMenuItem {
    private Xkria_Log_Master_Panel wellMasterPanel;

    public InfoNodeMenuItem() {
	init();
    }

    private void init() {

		// The icon is a resource of a class loaded by name through the global class loader found
		// in the platform Lookup. If that class is missing, the stack trace is logged and the item
		// just has no icon. If the resource is missing, the null URL is skipped.
		ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
	    Class loadClass = null;
	    try {
			loadClass= lookup.loadClass("com.petrabytes.icons.set2.mod.Petrabytes_Icon_Set2_Loader");
			URL iconURL = (URL) loadClass.getResource("/com/petrabytes/icons/set2/mainToolBar/x24/info_node_24x.png");
		    if (iconURL != null) {
			setIcon(new ImageIcon(iconURL));
		    }
		}
		catch (ClassNotFoundException ex) {
		    Exceptions.printStackTrace(ex);
		}

		this.setText("Add Info Node Track");
	this.addActionListener(new ActionListener() {
	    @Override
		public void actionPerformed(ActionEvent evt) {
		System.out.println("Add Annotation Track Clicked");
		addTrackToMasterPanel();
	    }
	});

    }

    private void addTrackToMasterPanel() {
	PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
		.getActiveProject();
	// A click without an active project is silently ignored. No track is added.
	if (activeProject != null) {
	    double maximumDepth = wellMasterPanel.getMaximumDepth();
	    // The track covers the whole well from 0 down. A maximum depth of 3500 gives the range [0,
	    // 3500].
	    Range range = new Range(0, maximumDepth);
	    String wellID = activeProject.getActiveWell().getUid();
	    // The wellbore is looked up from the active well's uid, so an active well is required
	    // here.
	    String wellBoreID = activeProject.getActiveWellbore(wellID);
	    AddInfoNodeTrack_Action action = (AddInfoNodeTrack_Action) SystemAction
		    .get(AddInfoNodeTrack_Action.class);
	    action.addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);
	}
    }

    public Xkria_Log_Master_Panel getWellMasterPanel() {
	return wellMasterPanel;
    }

    public void setWellMasterPanel(Xkria_Log_Master_Panel wellMasterPanel) {
	this.wellMasterPanel = wellMasterPanel;
    }
}
