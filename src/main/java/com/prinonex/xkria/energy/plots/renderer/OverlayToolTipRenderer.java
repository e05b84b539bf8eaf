package com.prinonex.xkria.energy.plots.renderer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer of the overlay log tree: the tooltip of a node is its full path, e.g.
 * "Well A / Wellbores / WB 1 / Logs / GR", so the well and wellbore of a log stay readable.
 */
public class OverlayToolTipRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        String tip = null;
        if (value instanceof DefaultMutableTreeNode) {
            StringBuilder path = new StringBuilder();
            for (Object node : ((DefaultMutableTreeNode) value).getUserObjectPath()) {
                if (path.length() > 0) {
                    path.append(" / ");
                }
                path.append(node);
            }
            tip = path.toString();
        }
        setToolTipText(tip);
        return this;
    }
}
