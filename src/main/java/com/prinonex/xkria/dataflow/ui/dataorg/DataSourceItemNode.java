package com.prinonex.xkria.dataflow.ui.dataorg;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Leaf of the data source tree; the label is the data UID. The type is
 * DataFlow_Registry.IMPORTED_DATA (0) or MODULE_DATA (1).
 */
public class DataSourceItemNode extends DefaultMutableTreeNode {

    private final int dataSourceType;

    public DataSourceItemNode(String label, int dataSourceType) {
        super(label);
        this.dataSourceType = dataSourceType;
    }

    public int getDataSourceType() {
        return dataSourceType;
    }
}
