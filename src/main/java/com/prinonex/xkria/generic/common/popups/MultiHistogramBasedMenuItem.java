/*
 * Adds an "Add Histogram Track" menu item. Clicking it adds a multi-histogram track for the active
 * wellbore to the master panel, covering depth 0 to that panel's maximum depth. The icon is loaded
 * at construction from a resource beside a class found through the platform's global class loader.
 * AddMultiHistogramPanel_Action, the shared action, builds the track. The master panel must be
 * supplied with setWellMasterPanel before the item is clicked.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.actions.AddMultiHistogramPanel_Action;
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

public class MultiHistogramBasedMenuItem extends JMenuItem {
    private Xkria_Log_Master_Panel wellMasterPanel;

    public MultiHistogramBasedMenuItem() {
	init();
    }

    private void init() {
	// Failing to load the icon class only logs the exception. The menu item still works, with text
	// only.
	ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
	    Class loadClass = null;
	    try {
			loadClass= lookup.loadClass("com.petrabytes.icons.set2.mod.Petrabytes_Icon_Set2_Loader");
			URL iconURL = (URL) loadClass.getResource("/com/petrabytes/icons/set2/mainToolBar/x24/histogram_24x.png");
		    if (iconURL != null) {
			setIcon(new ImageIcon(iconURL));
		    }
		}
		catch (ClassNotFoundException ex) {
		    Exceptions.printStackTrace(ex);
		}

	this.setText("Add Histogram Track");
	this.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
			addMultiHistogramTrackToMasterPanel();
	    }
	});

    }

	private void addMultiHistogramTrackToMasterPanel() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		// With no active project the click has no effect.
		if (activeProject != null) {
			double maximumDepth = wellMasterPanel.getMaximumDepth();
			// Depth range from 0 to the panel's maximum depth. For example, 2000 gives [0, 2000].
			// JFreeChart's Range rejects a lower bound above the upper, so a negative maximum
			// would throw.
			Range range = new Range(0, maximumDepth);
			String wellID = activeProject.getActiveWell().getUid();
			// The wellbore id comes from the active well's uid and is passed on so the action
			// knows which wellbore's data to chart.
			String wellBoreID = activeProject.getActiveWellbore(wellID);
			AddMultiHistogramPanel_Action action = (AddMultiHistogramPanel_Action) SystemAction
					.get(AddMultiHistogramPanel_Action.class);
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
