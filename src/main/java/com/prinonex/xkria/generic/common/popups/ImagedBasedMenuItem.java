/*
 * Adds an "Add Image Track" menu item. On click it fetches the shared AddNewArea_Action and asks
 * it to add a track to the master panel held in wellMasterPanel, with null range and wellbore.
 * setWellMasterPanel must be called before the item is used, because the action gets whatever the
 * field holds. addTrackToMasterPanel2 builds a track directly instead: it wraps a new AreaPanel in
 * a Resizable and adds it to the master panel's chart collection panel. The AreaPanel gets an
 * image-overlay popup.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.actions.AddNewArea_Action;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.openide.util.actions.SystemAction;

public class ImagedBasedMenuItem extends JMenuItem {
	/**
	 * Null until setWellMasterPanel is called. Both track-adding paths read it.
	 */
	private Xkria_Log_Master_Panel wellMasterPanel;

	public ImagedBasedMenuItem() {
		init();
	}

	private void init() {
		this.setText("Add Image Track");

		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				System.out.println("Add New Image Track Clicked");
				addTrackToMasterPanel();
			}
		});

	}

	private void addTrackToMasterPanel() {
		AddNewArea_Action action = (AddNewArea_Action) SystemAction
				.get(AddNewArea_Action.class);
		action.addTrackToMasterPanel(wellMasterPanel, null, null);
	}

	protected void addTrackToMasterPanel2() {

		JPanel p = wellMasterPanel.getChartCollectionPanel();
		AreaPanel cp = new AreaPanel(wellMasterPanel);
		// The new area takes its container's background so it blends into the chart collection.
		cp.setBackground(p.getBackground());
		cp.repaint();

		GenericChartDisplaySetting instance = GenericChartDisplaySetting
				.getInstance();
		// Height comes from the container's current height, which is 0 if it has not been laid out
		// yet. Width comes from the global chart display setting.
		Resizable r = new Resizable(cp, p.getHeight(),
				instance.getChartPanelWidth());
		p.add(r);
		// The AreaPanel overload gives the track an "Overlay Image" item for adding pictures to
		// it.
		ImageTrackPopupMenu imageTrackPopupMenu = new ImageTrackPopupMenu(cp);
		cp.setComponentPopupMenu(imageTrackPopupMenu);
	}

	/**
	 * Produces a 1-pixel-wide, 2-pixel-high RGB image filled with light grey (240, 240, 240).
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
