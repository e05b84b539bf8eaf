/*
 * Adds a MultiHistogramPanel to a master panel's chart collection panel as a Resizable track that
 * is as tall as the screen. performAction passes straight to the parent, and each
 * addTrackToMasterPanel call replaces the panel that getPanel returns.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiHistogramPanel;

import javax.swing.JPanel;

import org.jfree.data.Range;

public class AddMultiHistogramPanel_Action extends AddNewTrack_Action {

    /**
     * Null until the first track is added; after that it holds the most recently created panel.
     */
    private MultiHistogramPanel multiHistogramPanel;

    public AddMultiHistogramPanel_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        super.performAction();
    }

    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {

        JPanel p = masterPanel.getChartCollectionPanel();

        multiHistogramPanel = new MultiHistogramPanel();
        // The size must be set first because the Resizable's width comes from getWidth, which
        // gives 600 here; a component that has not been sized or laid out reports 0.
        multiHistogramPanel.setSize(600, 600);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        Resizable r = new Resizable(multiHistogramPanel, screenSize.height, multiHistogramPanel.getWidth());

        // The track is appended after the existing tracks in the collection panel.
        p.add(r);
    }

    @Override
    public String getName() {
        return "Add Multi Histogram Track";
    }

    /**
     * @return the panel
     */
    public MultiHistogramPanel getPanel() {
        return multiHistogramPanel;
    }
}
