package com.prinonex.xkria.dataflow.ui.dialogs;

import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.ui.panels.EditInputDataSourcePanel;

/**
 * Edit GUI for modifying an input data source through its UID
 *
 */
public class EditInputDataSourceDialog extends javax.swing.JDialog {

    /**
     * Creates a new EditInputDataSourceDialog dialog where the parent is a
     * dialog.
     *
     * @param parent: The parent dialog
     * @param modal: Boolean value for Modal
     * @param key: Key Value
     * @param dd: The DataDescriptor object
     */
    public EditInputDataSourceDialog(java.awt.Dialog parent, boolean modal, String key, DataDescriptor dd) {
        // The parent must be a dialog. showDialog sizes this window from the parent's current
        // size.
        super(parent, modal);
        initComponents();
        EditInputDataSourcePanel editInputDataSourcePanel = new EditInputDataSourcePanel(key, dd);
        this.add(editInputDataSourcePanel);
    }

    /**
     * Size and position are set before setVisible, because a modal dialog blocks there until
     * closed. Example: a 1300 by 650 parent gives 1000 by 500.
     */
    public final void showDialog() {

        this.setTitle("Input Data Source Definition Dialog");
        java.awt.Dimension dim_d = new java.awt.Dimension((int) (this.getParent().getSize().getWidth() / 1.3), (int) (this.getParent().getSize().getHeight() / 1.3));
        this.setSize(dim_d);
        this.setLocationRelativeTo(this.getParent());
        this.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The packed size is replaced by the setSize in showDialog.
        pack();
    }
}
