/*
 * Adds an "Add Multi Image Track" menu item. On click it gets the shared AddNewMultiImage_Action
 * and asks it to add a track to wellMasterPanel, passing null for both range and wellbore. Nothing
 * from the active project is read here, unlike the depth-ranged items. The master panel must be
 * set with setWellMasterPanel before use. addTrackToMasterPanel2 builds an area track directly
 * instead. It adds a new AreaPanel inside a Resizable to the master panel's chart collection
 * panel, with a popup for overlaying images. The icon comes from a resource located through a
 * class loaded by name.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.actions.AddNewMultiImage_Action;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;

public class MultiImageBasedMenuItem extends JMenuItem {
    private Xkria_Log_Master_Panel wellMasterPanel;

    public MultiImageBasedMenuItem() {
		init();
    }

    private void init() {
	// The icon resource is resolved against a class loaded through the global class loader from
	// the Lookup. A missing class is logged and leaves the item without an icon. A missing
	// resource yields null and is skipped.
	ClassLoader lookup = Lookup.getDefault().lookup(ClassLoader.class);
	    Class loadClass = null;
	    try {
		loadClass= lookup.loadClass("com.petrabytes.icons.set1.mod.Petrabytes_Icon_Set1_Loader");
		URL iconURL = (URL) loadClass.getResource("/com/petrabytes/icons/set1/mainToolBar/x24/add_image_track_24x.png");
		if (iconURL != null) {
		    setIcon(new ImageIcon(iconURL));
		 }
		}
		catch (ClassNotFoundException ex) {
		    Exceptions.printStackTrace(ex);
		}


		this.setText("Add Multi Image Track");

		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				System.out.println("Add New Image Track Clicked");
				addTrackToMasterPanel();
			}
		});

    }

	private void addTrackToMasterPanel() {
		AddNewMultiImage_Action action = (AddNewMultiImage_Action) SystemAction
				.get(AddNewMultiImage_Action.class);
		// Null range and wellbore leave it to the action to decide what span and data the new
		// track covers.
		action.addTrackToMasterPanel(wellMasterPanel, null, null);
	}

	protected void addTrackToMasterPanel2() {

		// The new track goes into the master panel's chart collection panel and takes that panel's
		// background.
		JPanel p = wellMasterPanel.getChartCollectionPanel();
		AreaPanel cp = new AreaPanel(wellMasterPanel);
		cp.setBackground(p.getBackground());
		cp.repaint();

		GenericChartDisplaySetting instance = GenericChartDisplaySetting
				.getInstance();
		// The Resizable is as tall as the collection panel is now, 0 before layout, and as wide as
		// the configured chart panel width.
		Resizable r = new Resizable(cp, p.getHeight(),
				instance.getChartPanelWidth());
		p.add(r);
		// The AreaPanel constructor of the popup gives this track an "Overlay Image" entry.
		ImageTrackPopupMenu imageTrackPopupMenu = new ImageTrackPopupMenu(cp);
		cp.setComponentPopupMenu(imageTrackPopupMenu);
	}

	/**
	 * Returns a 1x2 RGB image painted light grey (240, 240, 240).
	 */
	private BufferedImage createDummyImage() {
		BufferedImage image = new BufferedImage(1, 2,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setPaint(new Color(240, 240, 240));
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		return image;
	}

	public Xkria_Log_Master_Panel getWellMasterPanel() {
	return wellMasterPanel;
    }

    public void setWellMasterPanel(Xkria_Log_Master_Panel wellMasterPanel) {
	this.wellMasterPanel = wellMasterPanel;
    }
}
