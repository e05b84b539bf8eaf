package com.prinonex.xkria.dataflow.ui.dataorg;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Module node of the data source tree: shows the module name and holds its UID; its children are
 * the module's outputs.
 */
public class ModuleIdentifiableNode extends DefaultMutableTreeNode {

    private final String uid;

    public ModuleIdentifiableNode(String name, String uid) {
        super(name);
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
