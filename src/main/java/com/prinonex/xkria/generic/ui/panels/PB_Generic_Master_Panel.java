/*
 * Fills the center of a BorderLayout with a scroll pane whose viewport shows a chart collection
 * panel that callers fill through its getter; scrollbars appear once that panel's preferred size
 * outgrows the viewport.
 */
package com.prinonex.xkria.generic.ui.panels;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PB_Generic_Master_Panel extends JPanel {

    /**
     * Static, so one flag is shared by every master panel instance and subclass.
     */
    public static boolean enableDrag = false;

    private boolean resetDepthRange = true;
    private JPanel chartCollectionPanel;
    private JScrollPane masterScrollPane;

    public PB_Generic_Master_Panel() {
        initComponents();
    }

    private void initComponents() {

        masterScrollPane = new JScrollPane();
        chartCollectionPanel = new JPanel();
        setLayout(new BorderLayout());
        masterScrollPane.setViewportView(chartCollectionPanel);
        add(masterScrollPane, BorderLayout.CENTER);
    }

    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }
}
