/*
 * Adds an "Overlay Image" menu item that puts a chosen image onto the AreaPanel it was built with.
 * Clicking it opens a node-selection dialog sized from the main window. If the user confirms, the
 * selected node's image is read from the active project's HDF file. The two-argument
 * addImageToPanel builds the image panel. It returns null for nodes that are not
 * PBIdentifiableNode, and then nothing is added. Each new image panel gets its own
 * ImageTrackPopupMenu, built through the HDFImagePanel overload, so it carries a Remove Track
 * item.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.PB_Node_Overlay_Dialog;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.HDFImagePanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.windows.WindowManager;

public class ImageOverlayMenuItem extends JMenuItem {
	private AreaPanel parent;
    /**
     * The listener is registered before parent is assigned, but it only reads parent when the item
     * is clicked, so the field is set by then.
     */
    public ImageOverlayMenuItem(AreaPanel areaPanel) {
	init();
	parent = areaPanel;
    }

    private void init() {
	this.setText("Overlay Image");
	this.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		addImageToPanel();
	    }
	});
    }

	private void addImageToPanel() {
		DefaultMutableTreeNode imageNode = new DefaultMutableTreeNode();
		JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
		PB_Node_Overlay_Dialog overlayDialog = PB_Node_Overlay_Dialog.getInstance(imageNode);
		// Cancel is preset to true, so the isCancel check below only passes if the dialog clears
		// the flag while it is shown.
		overlayDialog.setCancel(true);
		overlayDialog.updateTree();

	    // The dialog is a quarter of the main window's width and three quarters of its height: a
	    // 1600x1000 frame gives 400x750.
	    overlayDialog.setSize(mainframe.getWidth() / 4, mainframe.getHeight()
				- mainframe.getHeight() / 4);
		overlayDialog.setLocationRelativeTo(mainframe);
		overlayDialog.setVisible(true);
		if (!overlayDialog.isCancel()) {
			imageNode = overlayDialog.getNode();
			PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
					.getActiveProject();
			// The image is read from the active project's HDF file, so a project must be active
			// when the dialog is confirmed.
			String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

			JPanel imagePanel = addImageToPanel(imageNode, hdfFilePath);
			if (imagePanel == null) {
				return;
			}
			// Revalidate and repaint after the add so the layout makes room for the new panel and
			// shows it.
			parent.add(imagePanel);
			parent.revalidate();
			parent.repaint();
			parent.updateUI();

		}
	}

    /**
     * Clears every child of the given Resizable and relays it out, leaving an empty container.
     */
    private void removeOtherImages(Resizable displayPanel) {
		displayPanel.removeAll();
		displayPanel.revalidate();
		displayPanel.repaint();
    }

	/**
	 * Reads the image for an identifiable node from the project file, using the node's HDF path
	 * and id. The same path, id and image go to a new HDFImagePanel.
	 */
	private JPanel addImageToPanel(DefaultMutableTreeNode node, String hdfFilePath) {

		if (node instanceof PBIdentifiableNode) {
			PBIdentifiableNode pbNode = (PBIdentifiableNode) node;
			BufferedImage image = PrinonexHDF_FileIO.getBufferedImage(hdfFilePath,
					pbNode.getHdfPath(), pbNode.getId());

			HDFImagePanel panel = new HDFImagePanel(
					hdfFilePath,
					pbNode.getHdfPath(),
					pbNode.getId(), image, true, true);
			// Right-clicking the new image panel offers a Remove Track item through this popup.
			ImageTrackPopupMenu imageTrackPopupMenu = new ImageTrackPopupMenu(panel);
			panel.setComponentPopupMenu(imageTrackPopupMenu);
			// Each overlay image asks for a fixed 250x250 size whatever the source image's
			// dimensions.
			Dimension d = new Dimension(250, 250);
			panel.setPreferredSize(d);
			return panel;
		}
		return null;
	}
}
