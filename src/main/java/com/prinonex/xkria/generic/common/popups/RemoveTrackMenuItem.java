/*
 * Adds a "Remove Track" menu item that asks for confirmation and then removes the track holding
 * the given image panel. The track is taken to be the panel's direct parent. It is removed from
 * the grandparent container, which is refreshed only if it is a JPanel.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.common.ui.panels.ImageLoadingViewerPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RemoveTrackMenuItem extends JMenuItem {
	/**
	 * Package-private and assigned after init, but only read when the item is clicked.
	 */
	ImageLoadingViewerPanel parent;
	public RemoveTrackMenuItem(ImageLoadingViewerPanel imagePanel) {
		init();
		parent = imagePanel;
	}

	private void init() {
		this.setText("Remove Track");
		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				removeTrack();
			}
		});
	}

	private void removeTrack() {
		// JOptionPane.YES_OPTION is 0. Choosing No gives 1 and closing the dialog gives -1, so
		// only an explicit Yes removes the track.
		int input = JOptionPane.showConfirmDialog(this, "Are you sure you want to Remove this Track ?", "Remove Track",JOptionPane.YES_NO_OPTION);
		// 0 = yes
		if (input == 0) {
			// the track is the component wrapping the image panel
			Container container = parent.getParent().getParent();
			// Removes the image panel's parent, not the panel itself, so any wrapper around it
			// goes too. A non-JPanel container is not asked to update its UI afterwards.
			container.remove(parent.getParent());
			if (container instanceof JPanel) {
				JPanel cp = (JPanel) container;
				cp.updateUI();
			}
		}
	}
}
