/*
 * A tree of UID nodes in which each node holds a mutable list of children. Nodes are linked with
 * addSubNode or setSubNodes, and print writes a whole subtree to standard output.
 */
package com.prinonex.xkria.dataflow.ui.dataorg;

import java.util.ArrayList;
import java.util.List;

public class DependancyTreeNode {

    private String uid;
    private List<DependancyTreeNode> subNodes = new ArrayList<DependancyTreeNode>();

    public DependancyTreeNode(String uid) {
        this.uid = uid;
    }

    public List<DependancyTreeNode> getSubNodes() {
        return subNodes;
    }

    public void setSubNodes(List<DependancyTreeNode> subNodes) {
        this.subNodes = subNodes;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void addSubNode(DependancyTreeNode node) {
        this.subNodes.add(node);
    }

    /**
     * Recurses with no visited set. Node A with child B prints "A  {B  {},},".
     */
    public void print() {
        System.out.print(uid + "  {");
        for (DependancyTreeNode nodes : subNodes) {
            nodes.print();
        }
        System.out.print("},");
    }
}
