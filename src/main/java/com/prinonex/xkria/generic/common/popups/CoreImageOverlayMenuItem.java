/*
 * A menu item labelled "Image" bound to one core-area chart panel. When clicked, it opens the
 * shared overlay dialog for an empty tree node, sized to the main window and centred on it. If the
 * dialog ends without cancel, it hands the selected core image nodes to the parent panel's
 * getIdentifiableNode.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PB_Node_Overlay_Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.windows.WindowManager;

public class CoreImageOverlayMenuItem extends JMenuItem  {

    private CoreAreaCompareResultChartPanel parent;

    /**
     * init runs before parent is assigned. The listener reads parent only when clicked, so this
     * order is fine.
     */
    public CoreImageOverlayMenuItem(CoreAreaCompareResultChartPanel parent) {
        init();
        this.parent = parent;
    }

    protected void init() {
        setText("Image");
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                addImageToPanel();
            }
        });
    }

    public void addImageToPanel() {
        DefaultMutableTreeNode imageNode = new DefaultMutableTreeNode();
        ArrayList<PBIdentifiableCoreImageNode> imageNodes = new ArrayList<PBIdentifiableCoreImageNode>();
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        PB_Node_Overlay_Dialog overlayDialog = PB_Node_Overlay_Dialog.getInstance(imageNode);
        // The cancel flag is set to true before the dialog is shown. The nodes are read only when
        // the flag is false afterwards.
        overlayDialog.setCancel(true);
        overlayDialog.updateTree();
        // The size is a quarter of the main window's width and three quarters of its height. For
        // example, a 1600x1000 window gives 400x750.
        overlayDialog.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - mainframe.getHeight() / 4);
        overlayDialog.setLocationRelativeTo(mainframe);
        overlayDialog.setVisible(true);

        if (!overlayDialog.isCancel()) {
            imageNodes = overlayDialog.getNodes();
            parent.getIdentifiableNode(imageNodes);
        }
    }
}
