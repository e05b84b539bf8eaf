/*
 * Shows an AddTrackPanel inside a dialog. The constructor sets up the window first, then gives the
 * panel a reference back to this dialog so the panel can reach it, and places the panel in the
 * centre.
 */
package com.prinonex.xkria.views.dialog;

import com.prinonex.xkria.views.panels.AddTrackPanel;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class AddTrackDialog extends JDialog {

  /**
   * Creates new form AddTrackDialog
   */
  public AddTrackDialog(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    AddTrackPanel addTrackPanel = new AddTrackPanel();
    addTrackPanel.setParent(this);
    this.add(addTrackPanel, BorderLayout.CENTER);
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(org.openide.util.NbBundle.getMessage(AddTrackDialog.class, "AddTrackDialog.title")); // NOI18N

    // The panel is added only after pack, so the window opens at the 400x500 preferred size set
    // here, not at a size computed from the panel.
    setPreferredSize(new java.awt.Dimension(400, 500));
    pack();
  }// </editor-fold>//GEN-END:initComponents
}
