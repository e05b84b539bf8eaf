/*
 * Adds an "Add Plug Depth Track" menu item. It adds two tracks for the active wellbore, both
 * covering depth 0 to the master panel's maximum depth. The plug depth track is added first, then
 * a plug image track. The plug depth panel is then given a reference to the image panel and to the
 * master panel. Shared platform actions do the work: AddPlugDepth_Action and
 * AddNewPlugImage_Action. Each exposes the panel it produced through getPanel. wellMasterPanel
 * must be set before a click, and nothing happens without an active project.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.actions.AddNewPlugImage_Action;
import com.prinonex.xkria.energy.plots.actions.AddPlugDepth_Action;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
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

public class PlugDepthBasedMenuItem extends JMenuItem {
    private Xkria_Log_Master_Panel wellMasterPanel;

    public PlugDepthBasedMenuItem() {
	init();
    }

    private void init() {
		// The icon resource is resolved through a class loaded by name from the Lookup's class
		// loader. If the class cannot be found, only the stack trace is logged.
		ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
		Class loadClass = null;
		try {
			loadClass = lookup.loadClass("com.petrabytes.icons.set2.mod.Petrabytes_Icon_Set2_Loader");
			URL iconURL = (URL) loadClass.getResource("/com/petrabytes/icons/set2/mainToolBar/x24/plug_depth_track_24x.png");
			if (iconURL != null) {
				setIcon(new ImageIcon(iconURL));
			}
		} catch (ClassNotFoundException ex) {
			Exceptions.printStackTrace(ex);
		}

		this.setText("Add Plug Depth Track");
	this.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		System.out.println("Add Plug Depth Based Track Clicked");
		addTrackToMasterPanel();
	    }
	});

    }

    private void addTrackToMasterPanel() {
	PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
		.getActiveProject();
	if (activeProject != null) {
	    double maximumDepth = wellMasterPanel.getMaximumDepth();
	    // Both tracks share this range, 0 to the maximum depth. A depth of 1200 gives [0, 1200]
	    // for each.
	    Range range = new Range(0, maximumDepth);
	    String wellID = activeProject.getActiveWell().getUid();
	    String wellBoreID = activeProject.getActiveWellbore(wellID);
	    AddPlugDepth_Action action = (AddPlugDepth_Action) SystemAction
		    .get(AddPlugDepth_Action.class);
	    action.addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);
		// The image track is added after the plug depth track, with the same range and wellbore,
		// so the two cover matching depths.
		AddNewPlugImage_Action imageAction = (AddNewPlugImage_Action) SystemAction
				.get(AddNewPlugImage_Action.class);
	    imageAction.addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);

	    // link the plug depth track with its image track
	    PlugDepthCompareResultChartPanel plugDepth = action
		    .getPanel();
	    // The link is made only when the plug depth action returns a panel. If it returns null,
	    // the image track still exists but is not linked. The master panel is passed as well, so
	    // the plug depth panel can refer back to the view it sits in.
	    if (plugDepth != null) {
		plugDepth.setImagePanel(imageAction.getPanel());
		plugDepth.setMasterPanel(wellMasterPanel);
	    }

	}
    }

    public Xkria_Log_Master_Panel getWellMasterPanel() {
	return wellMasterPanel;
    }

    public void setWellMasterPanel(Xkria_Log_Master_Panel wellMasterPanel) {
	this.wellMasterPanel = wellMasterPanel;
    }
}
