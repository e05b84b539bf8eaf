/*
 * Builds a right-click menu for a log master panel out of ten menu item objects and gives each of
 * them the same panel. The constructor first creates the items and adds them to the menu, then
 * passes the panel to all ten. This order matters because the setter dereferences the fields that
 * init fills, so swapping the two calls would throw a NullPointerException.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import javax.swing.JPopupMenu;

public class WellMasterPanelPopupMenu extends JPopupMenu {

    private DepthBasedMenuItem depthBasedMenuItem;
    private CoreDepthBasedPopupMenuItem coreDepthBasedPopupMenuItem;
    private PlugDepthBasedMenuItem plugDepthBasedMenuItem;
    private MultiImageBasedMenuItem multiImageBasedMenuItem;
    private AnnotationBasedMenuItem annotationBasedMenuItem;
    private SeismicBasedMenuItem seismicBasedMenuItem;
    private InfoNodeMenuItem infoNodeMenuItem;
    private HistogramBasedMenuItem histogramBasedMenuItem;
    private HistogramPanelMenuItem histogramPanelBasedMenuItem;
    private MultiHistogramBasedMenuItem multiHistogramBasedMenuItem;

    /**
     * The menu is fully built and wired to the panel by the time the constructor returns.
     */
    public WellMasterPanelPopupMenu(final Xkria_Log_Master_Panel wellMasterPanel) {
        init();
        setWellMasterPanel(wellMasterPanel);
    }

    private void init() {
        depthBasedMenuItem = new DepthBasedMenuItem();
        coreDepthBasedPopupMenuItem = new CoreDepthBasedPopupMenuItem();
        plugDepthBasedMenuItem = new PlugDepthBasedMenuItem();
        multiImageBasedMenuItem = new MultiImageBasedMenuItem();
        annotationBasedMenuItem = new AnnotationBasedMenuItem();
        seismicBasedMenuItem = new SeismicBasedMenuItem();
        infoNodeMenuItem = new InfoNodeMenuItem();
        histogramBasedMenuItem = new HistogramBasedMenuItem();
        histogramPanelBasedMenuItem = new HistogramPanelMenuItem();
        multiHistogramBasedMenuItem = new MultiHistogramBasedMenuItem();

        // Menu entries appear top to bottom in the order of these add calls: depth, core depth,
        // plug depth, multi-image, seismic, info node, multi-histogram.
        add(depthBasedMenuItem);
        add(coreDepthBasedPopupMenuItem);
        add(plugDepthBasedMenuItem);
        add(multiImageBasedMenuItem);
        add(seismicBasedMenuItem);
        add(infoNodeMenuItem);
        add(multiHistogramBasedMenuItem);
    }

    /**
     * There is no null check here, so a null panel is forwarded unchanged to each of the ten
     * items.
     */
    private void setWellMasterPanel(final Xkria_Log_Master_Panel wellMasterPanel) {
        depthBasedMenuItem.setWellMasterPanel(wellMasterPanel);
        coreDepthBasedPopupMenuItem.setWellMasterPanel(wellMasterPanel);
        plugDepthBasedMenuItem.setWellMasterPanel(wellMasterPanel);
        multiImageBasedMenuItem.setWellMasterPanel(wellMasterPanel);
        annotationBasedMenuItem.setWellMasterPanel(wellMasterPanel);
        seismicBasedMenuItem.setWellMasterPanel(wellMasterPanel);
        infoNodeMenuItem.setWellMasterPanel(wellMasterPanel);
        histogramBasedMenuItem.setWellMasterPanel(wellMasterPanel);
        histogramPanelBasedMenuItem.setWellMasterPanel(wellMasterPanel);
        multiHistogramBasedMenuItem.setWellMasterPanel(wellMasterPanel);
    }

}
