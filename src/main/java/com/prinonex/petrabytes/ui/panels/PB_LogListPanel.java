/*
 * Shows the active project's tree, built by PBTreeLoader, in a scrollable JTree whose renderer
 * draws log nodes as check boxes. updateTree replaces the model and expands the top two levels;
 * setShownLogs syncs the check marks with a set of "wellboreID_logID" keys. A drag copies the
 * selected leaf nodes that implement PBIdentifiableNode into a NodesTransferable under
 * NODES_FLAVOR. Because that flavor is JVM-local, drop targets receive the same node objects.
 */
package com.prinonex.petrabytes.ui.panels;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.ui.util.PBCheckboxLogNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.petrabytes.ui.util.PBTreeLoader;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The project tree of wells, wellbores and logs. Logs have a check box telling whether a track shows
 * them; selected logs and images can be dragged onto a track (as DefaultMutableTreeNode[]).
 */
public class PB_LogListPanel extends JPanel {

    /** The flavor track drop targets accept: the dragged nodes, within this program. */
    public static final DataFlavor NODES_FLAVOR = _nodesFlavor();

    /**
     * Starts with an empty placeholder model; the constructor replaces it through updateTree.
     */
    private final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("")));

    public PB_LogListPanel(boolean multiSelect) {
        super(new BorderLayout());
        // multiSelect chooses between free multi-node selection and single selection.
        tree.getSelectionModel().setSelectionMode(multiSelect
                ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new CheckBoxRenderer());
        tree.setDragEnabled(true);
        // The custom handler replaces the JTree's default one, so drags carry node arrays.
        tree.setTransferHandler(new NodesTransferHandler());
        add(new JScrollPane(tree), BorderLayout.CENTER);
        updateTree();
    }

    /**
     * @return the selected tree paths, or null if nothing is selected
     */
    public TreePath[] getselectedPaths() {
        return tree.getSelectionPaths();
    }

    /**
     * Reloads the tree from the active project, with the wells expanded.
     */
    public void updateTree() {
        DefaultMutableTreeNode root = PBTreeLoader.loadProjectTree(PetraBytes_Manager.getInstance().getActiveProject());
        tree.setModel(new DefaultTreeModel(root));
        // getRowCount grows as rows expand, so the loop also visits newly shown rows. Only paths
        // of length one or two, the root and its direct children, are expanded; deeper rows stay
        // collapsed.
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (tree.getPathForRow(row).getPathCount() <= 2) {
                tree.expandRow(row);
            }
        }
    }

    /**
     * Checks the logs whose "wellboreID_logID" is in shownLogs and unchecks the others.
     */
    public void setShownLogs(Set<String> shownLogs) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Depth-first walk over every node; only PBCheckboxLogNode entries change, and any log
        // absent from shownLogs is unchecked.
        for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode log = (PBCheckboxLogNode) node;
                log.setChecked(shownLogs.contains(log.getWellboreID() + "_" + log.getId()));
            }
        }
        // A repaint is needed because the renderer reads the check state directly and the model
        // fires no change event here.
        tree.repaint();
    }

    private static DataFlavor _nodesFlavor() {
        try {
            // javaJVMLocalObjectMimeType passes the data as the same object within this JVM; the
            // class parameter names DefaultMutableTreeNode[].
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\""
                    + DefaultMutableTreeNode[].class.getName() + "\"");
        } catch (ClassNotFoundException e) {
            // The array class comes from the JDK; any failure here stops initialisation of the
            // panel class.
            throw new IllegalStateException(e);
        }
    }

    /** Hands the selected item nodes (not folders) to a drop target. */
    private static class NodesTransferHandler extends TransferHandler {

        @Override
        public int getSourceActions(JComponent c) {
            // Only copy is offered, so a drop never asks the tree to remove nodes.
            return COPY;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            TreePath[] paths = ((JTree) c).getSelectionPaths();
            if (paths == null) {
                return null;
            }
            List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
            for (TreePath path : paths) {
                Object node = path.getLastPathComponent();
                // Only leaves that implement PBIdentifiableNode are taken; folder nodes are left
                // out.
                if (node instanceof PBIdentifiableNode && ((DefaultMutableTreeNode) node).isLeaf()) {
                    nodes.add((DefaultMutableTreeNode) node);
                }
            }
            // Returning null cancels the drag when nothing draggable is selected.
            return nodes.isEmpty() ? null : new NodesTransferable(nodes.toArray(new DefaultMutableTreeNode[0]));
        }
    }

    private static class NodesTransferable implements Transferable {

        private final DefaultMutableTreeNode[] nodes;

        NodesTransferable(DefaultMutableTreeNode[] nodes) {
            this.nodes = nodes;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{NODES_FLAVOR};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return NODES_FLAVOR.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            // Returns the internal array itself, so every receiver shares the same array.
            return nodes;
        }
    }

    /** Draws log nodes with their check box. */
    private static class CheckBoxRenderer extends DefaultTreeCellRenderer {

        private final JCheckBox checkBox = new JCheckBox();

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // The default label still renders non-log nodes and sets up the selection colours read
            // below.
            Component label = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (!(value instanceof PBCheckboxLogNode)) {
                return label;
            }
            // One check box is reused for every log cell, so each property is set again on every
            // call.
            checkBox.setText(String.valueOf(((PBCheckboxLogNode) value).getUserObject()));
            checkBox.setSelected(((PBCheckboxLogNode) value).isChecked());
            // Opaque only when selected, so the selection colour shows behind it; otherwise the
            // tree background shows through.
            checkBox.setOpaque(selected);
            checkBox.setBackground(getBackgroundSelectionColor());
            checkBox.setForeground(selected ? getTextSelectionColor() : getTextNonSelectionColor());
            checkBox.setFont(tree.getFont());
            return checkBox;
        }
    }
}
