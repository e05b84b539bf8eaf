/*
 * Shows the workflow's steps as a flat list of children under a "Workflow" root, built once when
 * the window is constructed from the workflow manager's process. highlightNode2 matches a view
 * name against the steps' process names. It selects the matching step and scrolls to it, or clears
 * the selection when no step matches.
 */
package com.prinonex.petrabytes.workflow.window;

import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import java.awt.BorderLayout;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.openide.windows.TopComponent;

/**
 * The workflow explorer: the steps of the application workflow, the one of the current view
 * highlighted.
 */
public class PBWorkflowExplorerTopComponent extends TopComponent {

    private final JTree tree;

    public PBWorkflowExplorerTopComponent() {
        setName("Workflow");
        setLayout(new BorderLayout());
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Workflow");
        PrinonexAppProcess process = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
        // If no workflow can be read, the tree shows only its root.
        if (process != null) {
            for (PrinonexProcessNode node : process.getProcessNodes()) {
                root.add(new DefaultMutableTreeNode(node));
            }
        }
        tree = new JTree(root);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    /**
     * Selects the step of the view: the step named name, or name without "View"; clears the
     * selection if there is none.
     */
    public void highlightNode2(String name) {
        if (name == null) {
            return;
        }
        // Removes every "View" in the name, not only a trailing one, and trims the result: "Log
        // Editor View" gives "Log Editor".
        String shortName = name.replace("View", "").trim();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
            // Each child holds a PrinonexProcessNode, since the constructor adds only those.
            String processName = ((PrinonexProcessNode) child.getUserObject()).getProcessName();
            if (name.equals(processName) || shortName.equals(processName)) {
                TreePath path = new TreePath(child.getPath());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                return;
            }
        }
        // Reached when no step matches, so the earlier selection does not stay.
        tree.clearSelection();
    }
}
