package com.prinonex.xkria.dataflow.ui.dialogs;

import com.prinonex.xkria.dataflow.ui.panels.DynamicModuleDefinitionPanel;

import java.awt.BorderLayout;

/**
 * Dataflow editor: hosts DynamicModuleDefinitionPanel, which lists the modules of the current view
 * ("CurrentWorkflow") or of all views ("CompleteWorkflow") and sets the title.
 */
public class DynamicModuleDefinitionDialog extends javax.swing.JDialog {

    private final String dailogType;

    public DynamicModuleDefinitionDialog(java.awt.Frame parent, boolean modal, String dailogType) {
        super(parent, modal);
        // The type is set before the panel is built, because the panel reads it while loading.
        this.dailogType = dailogType;
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        add(new DynamicModuleDefinitionPanel(this), BorderLayout.CENTER);
    }

    public String getDailogType() {
        return dailogType;
    }

    /**
     * Sized from the parent's screen (the main window is only a menu strip) before setVisible,
     * which blocks for a modal dialog. A 1300 by 650 screen gives 1000 by 500.
     */
    public final void showDialog() {
        java.awt.Rectangle screen = getParent().getGraphicsConfiguration().getBounds();
        java.awt.Dimension dim_d = new java.awt.Dimension((int) (screen.getWidth() / 1.3), (int) (screen.getHeight() / 1.3));
        setSize(dim_d);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
}
