/*
 * Builds a popup menu whose single item depends on the constructor used. An AreaPanel gets an
 * "Overlay Image" item that adds images to that panel. An HDFImagePanel gets a "Remove Track"
 * item. Only one of the two fields is ever set on a given instance.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.HDFImagePanel;

import javax.swing.JPopupMenu;

public class ImageTrackPopupMenu extends JPopupMenu{
    private ImageOverlayMenuItem imageOverlayMenuItem;
	private RemoveTrackMenuItem removeTrackMenuItem;
    public ImageTrackPopupMenu(AreaPanel imagePanel) {
	init(imagePanel);
    }

	public ImageTrackPopupMenu(HDFImagePanel imagePanel) {
		init(imagePanel);
	}

    private void init(AreaPanel imagePanel) {
	imageOverlayMenuItem = new ImageOverlayMenuItem(imagePanel);
		add(imageOverlayMenuItem);
    }

	private void init(HDFImagePanel imagePanel) {
		removeTrackMenuItem = new RemoveTrackMenuItem(imagePanel);
		add(removeTrackMenuItem);
	}
}
