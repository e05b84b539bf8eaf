/*
 * Shows one seismic track in a chart panel with a depth axis that grows downward, and lets the
 * user tune how it is drawn. The constructor configures the plot, and initChart installs a
 * SeismicRenderer. The popup menu is reduced to a few entries plus a settings item, which opens a
 * dialog seeded with this panel's current color, cutoff and gain. The setters only store values.
 * updateChart must then be called to push gain and color to the renderer and cutoff to every
 * SeismicDataSeries in the plot's dataset, and to repaint.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.SeismicDataSeries;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;
import com.prinonex.xkria.energy.plots.ui.dialog.SeismicSettingsDialog;
import com.prinonex.xkria.energy.plots.ui.panels.ISeismicSettingUpdateble;
import com.prinonex.xkria.energy.plots.ui.panels.SeismicSettingsPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class SeismicCompareResultChartPanel extends CompareResultChartPanel
                implements MouseListener, ISeismicSettingUpdateble {
    
    protected static final String SETTINGS_MENU_ITEM = "Seismic Track Settings";
    private final Color curveColor = Color.black;
    private Color color = Color.black;
    private double amplitudeGain = 1.0;
    private double cutoff = 0;
    private XYSeriesCollection seriesCollection;
    private SeismicRenderer renderer;
    private XYPlot plot;
    private final SeismicCompareResultChartPanel _parent;
    private SeismicDataSeries series;

    JFreeChart chart;
    protected Xkria_Log_Master_Panel masterPanel;

    public SeismicCompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        // Turns on change notification, so later changes to the chart reach its listeners and
        // trigger redraws.
        chart.setNotify(true);

        int count = 10;
        double disPlacement = 2.0e9;

        this.chart = chart;
        XYSeriesCollection dataset = new XYDataSeriesCollection();
        // Must run before the lines below, because it assigns plot and creates the renderer that
        // they read. With count 10, series indices 0 to 9 are configured.
        initChart(null, count);

        series = new SeismicDataSeries("Seismic", false, true);
        dataset.addSeries(series);

        UOM measureDepthUOM = null;
        // If no "Measured Depth" category is registered, the series keeps null Y units.
        UnitCategory lenghtUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        if (lenghtUnitCategory != null) {
            measureDepthUOM = lenghtUnitCategory.getUom();
            measureDepthUOM.setCategory("Measured Depth");
            measureDepthUOM.setCurrentUnitSymbol(lenghtUnitCategory.getUnitString());
        }
        series.setYunits(measureDepthUOM);

        UOM unitlessUOM = UOMRegistry.createUOM("unitless");
        unitlessUOM.setCurrentUnitSymbol("unitless");
        series.setXunits(unitlessUOM);

        NumberAxis domainAxis = ((NumberAxis)chart.getXYPlot().getDomainAxis());
        // Stops auto-range from forcing zero into the domain, so the axis fits the amplitude
        // values themselves.
        domainAxis.setAutoRangeStickyZero(false);
        domainAxis.setLabel("Seismic Track");

        NumberAxis rangeAxis = ((NumberAxis)chart.getXYPlot().getRangeAxis());
        // Inverting the range axis puts shallow depths at the top and deeper values lower down.
        rangeAxis.setInverted(true);

        plot = (XYPlot) this.chart.getXYPlot();
        // The cast relies on initChart having installed a SeismicRenderer through
        // setSeismicRenderer; any other renderer type would throw here.
        renderer = (SeismicRenderer) plot.getRenderer();

        // Painting the tick labels in the panel's background color makes them invisible, while the
        // axis and its label stay.
        plot.getDomainAxis().setTickLabelPaint(getBackground());
        plot.getDomainAxis().setTickMarksVisible(false);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);

        // dragging invalidates the renderer's cached state
        addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                if (plot != null && renderer != null) {
                    renderer.reset();
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {

            }
        });

        setPreferredSize(new java.awt.Dimension(600, 900));

        _parent = this;

        getPopupMenu();
    }

    private void initChart(XYDataset dataset, int count) {
        plot = (XYPlot) chart.getXYPlot();
        plot.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);

        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);

        renderer = new SeismicRenderer();
        // Only the line and shape visibility calls depend on i: lines are shown and shapes hidden
        // for each series index. The remaining calls set renderer-wide values from the current
        // fields.
        for (int i = 0; i < count; i++) {
            renderer.setSeriesLinesVisible(i, true);
            renderer.setSeriesShapesVisible(i, false);
            renderer.setPaint(curveColor);
            renderer.setAmplitudeGain(amplitudeGain);
            renderer.setCutoff(cutoff);
            renderer.setSeismicColor(color.getRGB());
        }

        plot.setDataset(dataset);
        setSeismicRenderer(renderer);
        // Lets the user zoom along the depth (range) axis.
        setRangeZoomable(true);
    }
    
    @Override
    public void setSeismicRenderer(SeismicRenderer renderer) {
        this.renderer = renderer;
        plot.setRenderer(renderer);
    }

    /**
     * frame may be null, as createPopupMenu passes it. The settings panel receives this panel as
     * its update target, so the dialog's changes come back through the setters and updateChart.
     */
    private void addAdditionMenus(final Frame frame, final SeismicCompareResultChartPanel app, JPopupMenu popMenu) {
        popMenu.add(new JMenuItem(new AbstractAction(SETTINGS_MENU_ITEM) {
            @Override
            public void actionPerformed(ActionEvent e) {
                SeismicSettingsPanel panel = new SeismicSettingsPanel(app, getColor(), getCutoff(), getAmplitudeGain());
                SeismicSettingsDialog settingsDialog = new SeismicSettingsDialog(frame, panel, false);
                settingsDialog.setSize(450, 350);
                settingsDialog.setVisible(true);
            }
        }));
    }

    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        this.masterPanel = masterPanel;
    }

    @Override
    protected JPopupMenu createPopupMenu(boolean showProperties, boolean copy, boolean save, boolean print, boolean zoom) {
        // The base menu is built first so the settings item is appended after its entries.
        JPopupMenu popup = super.createPopupMenu(showProperties, save, print, zoom);
        addAdditionMenus(null, this, popup);

        if (popup instanceof PrinonexChartPanelPopupMenu) {
            PrinonexChartPanelPopupMenu prinonexPopup = (PrinonexChartPanelPopupMenu) popup;

            // only the "Logs" overlay entry stays visible
            int itemCount = prinonexPopup.getOverlayMainMenu().getItemCount();
            for (int i = 0; i < itemCount; i++) {
                if (!prinonexPopup.getOverlayMainMenu().getItem(i).getText().equalsIgnoreCase("Logs")) {
                    prinonexPopup.getOverlayMainMenu().getItem(i).setVisible(false);
                }
            }
            
            
            // These track, log and depth actions are hidden but kept in the menu.
            prinonexPopup.setShowDataVisible(false);
            prinonexPopup.setAddNewTrackVisible(false);
            prinonexPopup.getFormationOverlaySettings().setVisible(false);
            prinonexPopup.setGeidLineSettingVisible(false);
            prinonexPopup.setRemoveLogVisible(false);
            prinonexPopup.setAddDepthAxisVisible(false);
            prinonexPopup.setDepthDataVisible(false);
            prinonexPopup.setSmoothRenderingVisible(false);
        }

        return popup;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public void setSeismicColor(int color) {
        this.color = new Color(color);
    }

    @Override
    public double getAmplitudeGain() {
        return amplitudeGain;
    }

    @Override
    public void setAmplitudeGain(double amplitudeGain) {
        this.amplitudeGain = amplitudeGain;
    }

    @Override
    public double getCutoff() {
        return cutoff;
    }

    @Override
    public void setCutoff(double cutoff) {
        this.cutoff = cutoff;
    }

    @Override
    public void updateChart() {
        renderer.setAmplitudeGain(amplitudeGain);
        renderer.setSeismicColor(color.getRGB());
        updateCutoff(cutoff);
        setRefreshBuffer(true);
        paintComponent(getGraphics());
    }

    /**
     * Only series that are SeismicDataSeries get the cutoff; other XYSeries are skipped. If the
     * plot has no dataset, the null passes the cast, fails instanceof, and nothing changes.
     */
    private void updateCutoff(double cutoff) {
        seriesCollection = (XYSeriesCollection) plot.getDataset();
        if (seriesCollection instanceof XYSeriesCollection) {
            for (int i = 0; i < seriesCollection.getSeriesCount(); i++) {     
                XYSeries series1 = seriesCollection.getSeries(i);
                if (series1 instanceof SeismicDataSeries) {
                    ((SeismicDataSeries) series1).setCutoff(cutoff);
                }
            }
        }
    }

    @Override
    public int getSeismicColor() {
        return color.getRGB();
    }
}
