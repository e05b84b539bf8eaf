/*
 * Wraps a caller-supplied SeismicSettingsPanel in a dialog with OK, Apply and Cancel buttons along
 * the bottom edge. All applying is delegated to the panel's applySettings. Apply calls it and
 * leaves the dialog open, and OK calls it and then disposes. Cancel disposes without calling it,
 * so anything already applied with Apply stays applied.
 */
package com.prinonex.xkria.energy.plots.ui.dialog;

import com.prinonex.xkria.energy.plots.ui.panels.SeismicSettingsPanel;

public class SeismicSettingsDialog extends javax.swing.JDialog {

    private SeismicSettingsPanel panel;

    /**
     * Creates new form SeismicSettingsDialog
     */
    public SeismicSettingsDialog(java.awt.Frame parent, SeismicSettingsPanel panel, boolean modal) {
        super(parent, modal);
        this.initComponents();
        // JDialog forwards add to its content pane, so the panel takes the CENTER slot next to the
        // button bar that initComponents placed at PAGE_END.
        this.panel = panel;
        this.add(panel, java.awt.BorderLayout.CENTER);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel12 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        applyButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Trailing alignment puts the buttons at the right end in left-to-right locales, in the
        // order OK, Apply, Cancel.
        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING);
        flowLayout1.setAlignOnBaseline(true);
        jPanel12.setLayout(flowLayout1);

        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(SeismicSettingsDialog.class, "SeismicSettingsDialog.okButton.text")); // NOI18N
        okButton.setActionCommand(org.openide.util.NbBundle.getMessage(SeismicSettingsDialog.class, "SeismicSettingsDialog.okButton.actionCommand")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        jPanel12.add(okButton);

        org.openide.awt.Mnemonics.setLocalizedText(applyButton, org.openide.util.NbBundle.getMessage(SeismicSettingsDialog.class, "SeismicSettingsDialog.applyButton.text")); // NOI18N
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        jPanel12.add(applyButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(SeismicSettingsDialog.class, "SeismicSettingsDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel12.add(cancelButton);

        getContentPane().add(jPanel12, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.applySettings();

        this.dispose();
    }

    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        applySettings();
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Closes without calling applySettings; nothing in the panel is reset here.
        this.dispose();
    }

    private void applySettings() {
        // Relies on the non-null panel passed to the constructor; the dialog does no validation of
        // its own.
        this.panel.applySettings();
    }

    // Variables declaration
    private javax.swing.JButton applyButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JButton okButton;
}
