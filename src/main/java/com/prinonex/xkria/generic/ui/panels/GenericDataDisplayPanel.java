/*
 * Plain JPanel base shared by the chart and image display panels; its setup hook is empty.
 */
package com.prinonex.xkria.generic.ui.panels;

import javax.swing.JPanel;

public class GenericDataDisplayPanel extends JPanel {

    public GenericDataDisplayPanel() {
        initComponents();
    }

    private void initComponents() {
    }
}
