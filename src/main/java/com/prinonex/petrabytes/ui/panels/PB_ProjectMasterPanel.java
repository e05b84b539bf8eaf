package com.prinonex.petrabytes.ui.panels;

import com.prinonex.data.DataFilterEncapsulator;
import java.awt.BorderLayout;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The project-wide display: tracks side by side in a scrollable chart collection panel.
 */
public class PB_ProjectMasterPanel extends JPanel {

    private final JPanel chartCollectionPanel = new JPanel();
    private DataFilterEncapsulator dataFilterEncapsulator;

    public PB_ProjectMasterPanel() {
        super(new BorderLayout());
        chartCollectionPanel.setLayout(new BoxLayout(chartCollectionPanel, BoxLayout.X_AXIS));
        add(new JScrollPane(chartCollectionPanel), BorderLayout.CENTER);
    }

    /**
     * @return the panel holding the tracks
     */
    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }

    /**
     * @return the panel's data filter, null for the default
     */
    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }
}
