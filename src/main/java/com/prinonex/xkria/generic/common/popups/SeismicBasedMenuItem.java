/*
 * Adds an "Add Seismic Track" menu item. Clicking it adds a seismic track for the active well's
 * wellbore, covering depth 0 to the master panel's maximum depth. The icon is loaded at
 * construction as a resource beside a class found through the platform Lookup's class loader.
 * AddSeismicTrack_Action, the shared action, builds the track. The master panel must be given
 * through setWellMasterPanel before the item is clicked. Without an active project the click does
 * nothing.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.actions.AddSeismicTrack_Action;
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

public class SeismicBasedMenuItem extends JMenuItem {
    private Xkria_Log_Master_Panel wellMasterPanel;

    public SeismicBasedMenuItem() {
	init();
    }

    private void init() {
	// If the loader class is absent, the exception is logged and construction carries on. The menu
	// item then shows only its text.
	ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
	    Class loadClass = null;
	    try {
			loadClass= lookup.loadClass("com.petrabytes.icons.set2.mod.Petrabytes_Icon_Set2_Loader");
			URL iconURL = (URL) loadClass.getResource("/com/petrabytes/icons/set2/mainToolBar/x24/seismic_24x.png");
		    if (iconURL != null) {
			setIcon(new ImageIcon(iconURL));
		    }
		}
		catch (ClassNotFoundException ex) {
		    Exceptions.printStackTrace(ex);
		}

		this.setText("Add Seismic Track");
	this.addActionListener(new ActionListener() {
	    @Override
		public void actionPerformed(ActionEvent e) {
		System.out.println("Add Annotation Track Clicked");
		addTrackToMasterPanel();
	    }
	});

    }

    private void addTrackToMasterPanel() {
	PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
		.getActiveProject();
	// No active project means no track is added and no message is shown.
	if (activeProject != null) {
	    double maximumDepth = wellMasterPanel.getMaximumDepth();
	    // The range always starts at 0. A master panel maximum depth of 4200 gives [0, 4200]. A
	    // negative maximum would make JFreeChart's Range throw.
	    Range range = new Range(0, maximumDepth);
	    String wellID = activeProject.getActiveWell().getUid();
	    // The active well must exist, since its uid is used to find the wellbore passed to the
	    // action.
	    String wellBoreID = activeProject.getActiveWellbore(wellID);
	    AddSeismicTrack_Action action = (AddSeismicTrack_Action) SystemAction
		    .get(AddSeismicTrack_Action.class);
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
