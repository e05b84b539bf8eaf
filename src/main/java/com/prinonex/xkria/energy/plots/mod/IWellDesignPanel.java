/*
 * Sets the operations a well design panel exposes to its master log panel. They cover the well and
 * wellbore ids, depth units and the depth scroll bar, plus updates to the lithology, casing,
 * tubing, formation, perforation and water depth drawings. initWellPlot may throw
 * HeadlessException, since it builds the plot's UI. Several methods have the same signatures as
 * Swing Container methods, so a Swing component can satisfy them with its inherited members.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer;

import java.awt.Component;
import java.awt.HeadlessException;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.YIntervalSeries;

/**
 * This Interface contains the methods of a well design panel.
 */
public interface IWellDesignPanel {

    void _updateAnnotation();

    /**
     * Same signature as Container.add(Component, int), so callers can insert child components
     * through the interface.
     */
    public Component add(Component comp, int index);

    public void clearAllReferences();

    public void clearExtraPanels();

    public DepthScrollBar getDepthScrollBar();

    public SegmentEncapsulator getLithologyEncapsulatorFromHDF();

    /**
     * Returns the master panel as IXkria_Log_Master_Panel, so the design panel can be reached from
     * the log display and can call back into it.
     */
    public IXkria_Log_Master_Panel getLogMasterPanel();

    public double getMaxY();

    public ProjectRockTypesEncapsulator getProjectRockTypes();

    public ChartPanel getWellChart();

    @Deprecated
    public Resizable getWellDesignPanel();

    public String getWellID();

    public String getWellboreID();

    public void initWellPlot() throws HeadlessException;

    public boolean isCasingDataAvailable();

    public boolean isDdrWellDesign();

    public boolean isWellDesignAdded();

    public boolean isWellDesignDisplayed();

    public void setAddDepthScrollBar(boolean AddDepthScrollBar);

    public void setDdrWellDesign(boolean ddrWellDesign);

    /**
     * This overload adds a flag for whether the unit is also applied to the DDR variant that
     * setDdrWellDesign switches on.
     */
    public void setDepthUnit(String depthUnit, boolean setForDDR);

    public void setDepthUnit(String depthUnit);

    public void setFillLithlogy(boolean isfillLithlogy);

    public void setRenderingMode(int renderingMode);

    public void setWellID(String wellID);

    public void setWellboreID(String wellboreID);

    public void showWellDesign(boolean show);

    public void updateCaliperOnWellDesign();

    public void updateCasingSeries();

    public void updateFormationSeries();

    public void updateLithology(SegmentEncapsulator segment);

    public void updateTubingSeries();

    /**
     * One overload takes a lithology renderer to update; the other takes no arguments.
     */
    public void updateWaterDepth(LithologyRenderer ar);

    public void updateWaterDepth();

    /**
     * Returns a boolean after updating the water depth from the given popup interval series.
     */
    public boolean updateWaterDepthForWellDesign(YIntervalSeries popUpSeries);

    public void updateWellBorePlot();
    
    public void updateWellRenderer();
    
    /**
     * revalidate, repaint and getComponents match JComponent and Container, so callers can refresh
     * and inspect the panel without casting it to a Swing type.
     */
    public void revalidate();
    public void repaint();
    
    public Component[] getComponents();
    
    public void setupPerforationSeries();

    public void setupPerforationRenderer();
}
