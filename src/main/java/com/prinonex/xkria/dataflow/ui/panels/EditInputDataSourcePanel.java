/*
 * Shows a form for choosing the input data source for a DataDescriptor given under a key. Two
 * grouped radio buttons switch the content of one area between an "imported" sub-panel (a label
 * and a log combo) and a "calculated" sub-panel (module, data source UID and path). initComponents
 * creates and lays out the components; neither sub-panel is placed in a container there. _init
 * runs after it, groups the radio buttons and puts importedPanel into the switch area to match the
 * radio button that starts selected. After that, each radio button handler replaces the area's
 * content with its own sub-panel. Cancel closes the enclosing JDialog, if there is one.
 */
package com.prinonex.xkria.dataflow.ui.panels;

import com.prinonex.xkria.dataflow.mod.DataDescriptor;

import javax.swing.JDialog;

public class EditInputDataSourcePanel extends javax.swing.JPanel {
    
    String key;
    DataDescriptor dd;

    /**
     * Creates new form EditInputDataSourcePanel
     */
    public EditInputDataSourcePanel(String key, DataDescriptor dd) {
        initComponents();
        this.dd = dd;
        this.key = key;
        _init();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // importedPanel and calculatedPanel are created here but not added to the form. They are
        // swapped into dataSourceSelectionPanel later.
        buttonGroup1 = new javax.swing.ButtonGroup();
        importedPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        importedLogCB = new javax.swing.JComboBox<>();
        calculatedPanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        moduleCB = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        datasourceUID = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        pathTF = new javax.swing.JTextField();
        northPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        southPanel = new javax.swing.JPanel();
        applyBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();
        centerPanel = new javax.swing.JPanel();
        categoryPanel = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        importedRB = new javax.swing.JRadioButton();
        calculatedRB = new javax.swing.JRadioButton();
        dataSourceSelectionPanel = new javax.swing.JPanel();

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.jLabel3.text")); // NOI18N
        // importedPanel keeps JPanel's default FlowLayout, so the label and the 200×22 combo sit
        // side by side.
        importedPanel.add(jLabel3);

        importedLogCB.setPreferredSize(new java.awt.Dimension(200, 22));
        importedPanel.add(importedLogCB);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.jLabel5.text")); // NOI18N

        moduleCB.setPreferredSize(new java.awt.Dimension(100, 22));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.jLabel6.text")); // NOI18N

        datasourceUID.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        datasourceUID.setPreferredSize(new java.awt.Dimension(100, 22));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.jLabel8.text")); // NOI18N

        pathTF.setText(org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.pathTF.text")); // NOI18N

        // Horizontally, the content is indented 125 px. A label column (jLabel5 and jLabel6,
        // stretched to equal width) is followed by a field column, and pathTF and datasourceUID
        // share a column that stretches together.
        javax.swing.GroupLayout calculatedPanelLayout = new javax.swing.GroupLayout(calculatedPanel);
        calculatedPanel.setLayout(calculatedPanelLayout);
        calculatedPanelLayout.setHorizontalGroup(
                calculatedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(calculatedPanelLayout.createSequentialGroup()
                        .addGap(125, 125, 125)
                        .addGroup(calculatedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel8)
                                .addGroup(calculatedPanelLayout.createSequentialGroup()
                                        .addGroup(calculatedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(calculatedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(calculatedPanelLayout.createSequentialGroup()
                                                        .addGap(5, 5, 5)
                                                        .addComponent(moduleCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(calculatedPanelLayout.createSequentialGroup()
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(calculatedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                .addComponent(pathTF)
                                                                .addComponent(datasourceUID, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))))
        );
        // Vertically, placement relies on fixed gaps. moduleCB starts at 5 px and is 22 px tall,
        // so it ends at 27; adding 37 px puts datasourceUID at 64, level with jLabel6's 64 px gap.
        // A 38 px gap below the tallest column then places the path row.
        calculatedPanelLayout.setVerticalGroup(
                calculatedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(calculatedPanelLayout.createSequentialGroup()
                        .addGroup(calculatedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(calculatedPanelLayout.createSequentialGroup()
                                        .addGap(9, 9, 9)
                                        .addComponent(jLabel5))
                                .addGroup(calculatedPanelLayout.createSequentialGroup()
                                        .addGap(64, 64, 64)
                                        .addComponent(jLabel6))
                                .addGroup(calculatedPanelLayout.createSequentialGroup()
                                        .addGap(5, 5, 5)
                                        .addComponent(moduleCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(37, 37, 37)
                                        .addComponent(datasourceUID, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(38, 38, 38)
                        .addGroup(calculatedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel8)
                                .addComponent(pathTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );

        // The form is split into a header strip at the top, an Apply/Cancel strip at the bottom,
        // and the choice area in the centre.
        setLayout(new java.awt.BorderLayout());

        northPanel.setPreferredSize(new java.awt.Dimension(1008, 50));
        // The header is left-aligned with 10 px gaps and a preferred height of 50 px. This holds
        // jLabel1 and the boxed jLabel2.
        northPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 10));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.jLabel1.text")); // NOI18N
        jLabel1.setPreferredSize(new java.awt.Dimension(54, 30));
        northPanel.add(jLabel1);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.jLabel2.text")); // NOI18N
        // The thin black border sets jLabel2 apart as a boxed value next to jLabel1.
        jLabel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel2.setPreferredSize(new java.awt.Dimension(100, 30));
        northPanel.add(jLabel2);

        add(northPanel, java.awt.BorderLayout.NORTH);

        southPanel.setPreferredSize(new java.awt.Dimension(100, 50));
        // The buttons are right-aligned with 10 px gaps inside a strip 50 px high.
        southPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 10));

        org.openide.awt.Mnemonics.setLocalizedText(applyBtn, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.applyBtn.text")); // NOI18N
        applyBtn.setPreferredSize(new java.awt.Dimension(61, 30));
        southPanel.add(applyBtn);

        org.openide.awt.Mnemonics.setLocalizedText(cancelBtn, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.cancelBtn.text")); // NOI18N
        cancelBtn.setPreferredSize(new java.awt.Dimension(67, 30));
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        southPanel.add(cancelBtn);

        add(southPanel, java.awt.BorderLayout.SOUTH);

        // Inside the centre, the radio-button row is at the top and the switchable area fills the
        // rest.
        centerPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.jLabel4.text")); // NOI18N
        categoryPanel.add(jLabel4);

        // importedRB starts selected. setSelected fires no action event, so _init adds
        // importedPanel itself to match this state.
        importedRB.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(importedRB, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.importedRB.text")); // NOI18N
        // This runs on a user click. The handler checks isSelected before swapping panels.
        importedRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importedRBActionPerformed(evt);
            }
        });
        categoryPanel.add(importedRB);

        org.openide.awt.Mnemonics.setLocalizedText(calculatedRB, org.openide.util.NbBundle.getMessage(EditInputDataSourcePanel.class, "EditInputDataSourcePanel.calculatedRB.text")); // NOI18N
        calculatedRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calculatedRBActionPerformed(evt);
            }
        });
        categoryPanel.add(calculatedRB);

        centerPanel.add(categoryPanel, java.awt.BorderLayout.NORTH);
        centerPanel.add(dataSourceSelectionPanel, java.awt.BorderLayout.CENTER);

        add(centerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // The panel closes only when it sits inside a JDialog. In any other container this
        // button does nothing.
        if (javax.swing.SwingUtilities.getAncestorOfClass(JDialog.class, this) != null) {
            JDialog parent = (JDialog) javax.swing.SwingUtilities.getAncestorOfClass(JDialog.class, this);
            parent.dispose();
        }
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * removeAll leaves only one sub-panel in the area. Clicking an already selected button
     * therefore re-adds the same panel instead of stacking a second copy. revalidate lays the area
     * out again, because its child has changed.
     */
    private void importedRBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importedRBActionPerformed
        if (importedRB.isSelected()) {
            dataSourceSelectionPanel.removeAll();
            dataSourceSelectionPanel.add(importedPanel);
            dataSourceSelectionPanel.repaint();
            dataSourceSelectionPanel.revalidate();
        }
    }//GEN-LAST:event_importedRBActionPerformed

    /**
     * This mirrors importedRBActionPerformed, putting calculatedPanel in the switch area instead.
     */
    private void calculatedRBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calculatedRBActionPerformed
        if (calculatedRB.isSelected()) {
            dataSourceSelectionPanel.removeAll();
            dataSourceSelectionPanel.add(calculatedPanel);
            dataSourceSelectionPanel.repaint();
            dataSourceSelectionPanel.revalidate();
        }
    }//GEN-LAST:event_calculatedRBActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton applyBtn;
    /**
     * The group is filled in _init rather than in initComponents. Until then, both radio buttons
     * could be selected at once.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel calculatedPanel;
    private javax.swing.JRadioButton calculatedRB;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JPanel categoryPanel;
    private javax.swing.JPanel centerPanel;
    /**
     * The switch area that holds importedPanel or calculatedPanel, one at a time.
     */
    private javax.swing.JPanel dataSourceSelectionPanel;
    private javax.swing.JComboBox datasourceUID;
    private javax.swing.JComboBox importedLogCB;
    private javax.swing.JPanel importedPanel;
    private javax.swing.JRadioButton importedRB;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JComboBox moduleCB;
    private javax.swing.JPanel northPanel;
    private javax.swing.JTextField pathTF;
    private javax.swing.JPanel southPanel;
    // End of variables declaration//GEN-END:variables

    private void _init() {
        buttonGroup1.add(importedRB);
        buttonGroup1.add(calculatedRB);
        dataSourceSelectionPanel.add(importedPanel);
    }

}
