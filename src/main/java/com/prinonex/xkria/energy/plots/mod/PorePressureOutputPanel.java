/*
 * Shows a single pore-pressure line series on an inverted vertical axis, with a popup menu item
 * that creates a frac-gradient plot and adds it to the enclosing master panel. _init replaces the
 * chart's dataset, renderer and both axes. It relies on the ChartPanel constructor having already
 * called createPopupMenu, so that _popup is set. update refreshes renderers from the global
 * display settings, and clearData empties the series and the frac-gradient panel created last.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

public class PorePressureOutputPanel extends ChartPanel implements ComponentUpdatable {

    private DataSeries porePressOutSeries;
    private NumberAxisExt xaxis;
    private NumberAxisExt yaxis;
    private XYSeriesCollection dataset;
    private PrinonexChartPanelPopupMenu _popup;
    private JMenuItem addFracGradientMenuItem;
    private FracGradientResultPanel fracPanel;

    public PorePressureOutputPanel(JFreeChart chart) {
        super(chart);
        _init();
    }

    private void _init() {

        porePressOutSeries = new DataSeries(0, false, true);
        xaxis = new NumberAxisExt("Pore Pressure");
        yaxis = new NumberAxisExt();
        // This call is overridden by the later setInverted(true) on the same axis, so range values
        // grow downward.
        yaxis.setInverted(false);
        dataset = new XYSeriesCollection(porePressOutSeries);

        // Draws connecting lines without shape markers.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);

        this.getChart().getXYPlot().setDataset(dataset);
        this.getChart().getXYPlot().setRenderer(renderer);
        this.getChart().getXYPlot().setDomainAxis(xaxis);
        this.getChart().getXYPlot().setRangeAxis(yaxis);
        this.getChart().getXYPlot().getRangeAxis().setInverted(true);

        _initAddPorePressureMenuItem();
        // _popup was set by createPopupMenu during the super(chart) call; the item is appended to
        // that menu.
        _popup.add(addFracGradientMenuItem);
    }

    private void _initAddPorePressureMenuItem() {
        addFracGradientMenuItem = new JMenuItem("Add FracGradient Result");
        addFracGradientMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addPorePressureMenuItemHandler();
            }
        });
    }

    private void addPorePressureMenuItemHandler() {
        // Each click creates a new frac-gradient plot and overwrites fracPanel, so clearData
        // reaches only the latest one.
        fracPanel = XKria_Plot_Manager.getInstance().createFracGradientPlot();
        // This assumes the panel is nested exactly five containers below an Xkria_Log_Master_Panel.
        // A different nesting causes a ClassCastException or NullPointerException.
        Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) this.getParent().getParent().getParent().getParent().getParent();
        master_Panel.addCompositor(fracPanel);
    }

    public DataSeries getPorePressOutSeries() {
        return porePressOutSeries;
    }

    @Override
    protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {
        return _popup = new PrinonexChartPanelPopupMenu(this);
    }

    /**
     * Does nothing with the series it is given.
     */
    public void update(DataSeries s) {

    }

    public void fireWellInfoUpdated() {
        XKria_PlotUtilities.updateAllRenderer(this.getChart().getXYPlot());
    }

    /**
     * Every renderer index is checked; only DynamicUnitAndWellMDTVDRenderer instances take the
     * current rendering mode and refresh their survey.
     */
    @Override
    public void update() {
        GenericChartDisplaySetting chartDisplaySetting = GenericChartDisplaySetting.getInstance();
        int count = getChart().getXYPlot().getRendererCount();
        for(int i = 0; i < count; i++)
        {
            if(getChart().getXYPlot().getRenderer(i) instanceof DynamicUnitAndWellMDTVDRenderer)
            {
                DynamicUnitAndWellMDTVDRenderer render = (DynamicUnitAndWellMDTVDRenderer) getChart().getXYPlot().getRenderer(i);
                render.setRendererMode(chartDisplaySetting.getRenderingMode());
                render.updateSurvey();
            }
        }
    }

    /**
     * Empties the series and its units, detaches every series from the dataset, clears the latest
     * frac-gradient panel if one exists, and removes event listeners registered for this panel.
     */
    public void clearData() {
        porePressOutSeries.clear();
        porePressOutSeries.clearUnits();

        dataset.removeAllSeries();
        if (fracPanel != null) {
            fracPanel.clearData();
        }
        Views_Utility.getInstance().clearEventListeners(this);
    }
}
