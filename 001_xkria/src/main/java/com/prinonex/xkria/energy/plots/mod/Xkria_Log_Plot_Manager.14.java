package com.prinonex.xkria.energy.plots.mod;
import com.prinonex.common.utils.PrinonexLogColorEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicWellCasingRendererExt;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JViewport;
import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Chart-side helpers for log plots: the series removal menu, reloading overlaid series, unit
 * category colours and giving all charts the same domain axis space.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

    JFreeChart chart;
    StackedBarRenderer renderer;
    /**
     * Only its background colour is used, as the paint of dummy axes.
     */
    private final JLabel lbl;

    /**
     * Rebuilds the "remove log data" menu with one item per series of the
     * ChartPanel; selecting an item removes that series from the chart.
     * The menu is hidden for well design charts.
     */
    public void updateRemoveLogDataMenu(final ChartPanel chartPanel, JMenuItem removeLogDataMenu) {
        try {
            final int datasetCount = chartPanel.getChart().getXYPlot().getDatasetCount();
            removeLogDataMenu.removeAll();
            removeLogDataMenu.setVisible(false);

            boolean isWellDesign = false;
            // A chart whose third ancestor container is not a JViewport is treated as well design,
            // as is one with a well casing renderer; the menu ends hidden for both.
            if (!(chartPanel.getParent().getParent().getParent() instanceof JViewport)) {
                isWellDesign = true;
            }
            for (int i = 0; i < datasetCount; i++) {
                // Stops adding items; those already added remain, but the menu is hidden at the
                // end.
                if (chartPanel.getChart().getXYPlot().getRenderer(i) instanceof DynamicWellCasingRendererExt) {
                    isWellDesign = true;
                    break;
                }
                // Reference formation and lithology datasets are never offered for removal.
                if (!(chartPanel.getChart().getXYPlot().getRenderer(i) instanceof ReferenceFormationRenderer) && !(chartPanel.getChart().getXYPlot().getRenderer(i) instanceof LithologyRenderer2)) {
                    final XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset(i);
                    if (dataset != null) {
                        final int seriesCount = dataset.getSeriesCount();
                        for (int j = 0; j < seriesCount; j++) {
                            Comparable seriesKey = dataset.getSeriesKey(j);
                            // The listener removes by the dataset and series index as they were
                            // when this menu was built.
                            final int domainAxisIndex = i;
                            final int seriesIndex = j;
                            if (seriesKey != null) {
                                final JMenuItem menuItem = new JMenuItem(seriesKey.toString().trim());
                                menuItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        if (dataset instanceof XYSeriesCollection) {
                                            XYSeriesCollection seriesCollection = (XYSeriesCollection) dataset;
                                            // Counted before removal: when the removed series was
                                            // the only one, the plot's dataset slot is cleared
                                            // rather than left holding an empty collection.
                                            int seriesCountBefore = seriesCollection.getSeriesCount();

                                            if (seriesCollection.getSeries(seriesIndex) instanceof DataSeries) {
                                                DataSeries series = (DataSeries) seriesCollection.getSeries(seriesIndex);
                                                String logid = series.getLogID();
                                                String wellID = series.getWellID();
                                                String wellboreID = series.getWellboreID();

                                                // Dropping the log from the panel's input IDs and
                                                // log properties stops it from being treated as
                                                // shown. Series without a log ID are only removed
                                                // from the chart.
                                                if (logid != null) {
                                                    if (chartPanel instanceof GenericChartPanel) {
                                                        GenericChartPanel cp = (GenericChartPanel) chartPanel;
                                                        cp.getInputIDs().remove(logid);
                                                        cp.removeLogProperty(wellID, wellboreID, logid);
                                                    } else if (chartPanel instanceof CompareResultChartPanel) {
                                                        CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;
                                                        cp.getInputIDs().remove(logid);
                                                        cp.removeLogProperty(wellID, wellboreID, logid);
                                                    }
                                                }

                                            }
                                            seriesCollection.removeSeries(seriesIndex);
                                            if (seriesCountBefore == 1) {
                                                chartPanel.getChart().getXYPlot().setDataset(domainAxisIndex, null);
                                            }
                                            try {
                                                // A missing axis at this index or any other failure
                                                // here is ignored, so the removal still completes.
                                                chartPanel.getChart().getXYPlot().getDomainAxis(domainAxisIndex).setLabel("Unknown");

                                            } catch (Exception ignored) {
                                            }
                                            getInstance().handledStackedAxisForSameType(chartPanel, false);
                                        } else if (dataset instanceof TimePeriodValuesCollection) {
                                            TimePeriodValuesCollection collection = (TimePeriodValuesCollection) dataset;
                                            int seriesCountBefore = collection.getSeriesCount();
                                            collection.removeSeries(seriesIndex);
                                            if (seriesCountBefore == 1) {
                                                chartPanel.getChart().getXYPlot().setDataset(domainAxisIndex, null);
                                            }
                                        }
                                        // Runs for both collection types; any other dataset type
                                        // only triggers the relayout and the browser refresh.
                                        rearrangeDomainAxis(chartPanel);
                                        checkUncheckDatabrowserNodes();
                                    }
                                });
                                removeLogDataMenu.add(menuItem);
                                removeLogDataMenu.setVisible(true);

                            }
                        }
                    }
                }
            }
            if (isWellDesign) {
                removeLogDataMenu.setVisible(false);
            }
        } catch (Exception e) {
            // Any exception ends the rebuild early; this message is printed whatever the cause.
            System.out.println("Dataset is null");
        }

    }

    /**
     * Refreshes the log check boxes of the data browser window, when it is open, so they match the
     * chart; that window must implement DataBrowserUpdatable.
     */
    public void checkUncheckDatabrowserNodes() {
        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (topComp != null) {
            DataBrowserUpdatable browser = (DataBrowserUpdatable) topComp;
            browser.updateLogCheckBox();
        }
    }

    /**
     * Asks the data browser window, when it is open, to show or hide its default logs; that window
     * must implement DataBrowserUpdatable.
     */
    public void displayCompositeGamma() {
        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (topComp != null) {
            DataBrowserUpdatable browser = (DataBrowserUpdatable) topComp;
            browser.showOrHideDefaultLogs();
        }
    }

    /**
     * Forces a relayout of the chart's grandparent panel without its component listeners seeing
     * the placeholder being added. Does nothing unless that panel is a JPanel.
     */
    public void rearrangeDomainAxis(ChartPanel cp) {
        Container cpParent = cp.getParent();
        if (cpParent != null) {
            Container outer = cpParent.getParent();
            if (outer instanceof JPanel) {
                JPanel panel = (JPanel) outer;
                // A separate copy is kept for restoring, since the listeners are removed one by
                // one below.
                ComponentListener[] savedListeners = panel.getComponentListeners().clone();
                ComponentListener[] currentListeners = panel.getComponentListeners();
                for (int i = currentListeners.length - 1; i >= 0; i--) {
                    panel.removeComponentListener(currentListeners[i]);
                }
                // Listeners are detached while the placeholder is added and restored before it is
                // removed, so only the removal happens with them attached. Adding and removing a
                // child invalidates the panel's layout.
                JPanel placeholder = new JPanel();
                panel.add(placeholder);
                for (int i = savedListeners.length - 1; i >= 0; i--) {
                    panel.addComponentListener(savedListeners[i]);
                }
                panel.remove(placeholder);
            }
        }

    }

    /**
     * The first descriptor matching all three IDs decides. Descriptors with any null ID are
     * skipped, and no match gives false.
     */
    private boolean _isOverlayedSeries(List<PB_LogDiscriptor> logProperties, String wellID, String wellboreID, String logUID) {
        for (PB_LogDiscriptor logDesc : logProperties) {
            if (logDesc != null && logDesc.getDataID() != null && logDesc.getWellID() != null && logDesc.getWellBoreID() != null) {
                if (logDesc.getDataID().equals(logUID) && logDesc.getWellID().equals(wellID) && logDesc.getWellBoreID().equals(wellboreID)) {
                    return logDesc.isIsOverlayedLog();
                }
            }
        }
        return false;
    }

    /**
     * Reloads the data of overlaid log series in this chart from the active project's HDF file.
     * Only charts implementing DynamicChartPanelInterface are handled.
     */
    public void updateOverlaySeries(ChartPanel cp) {
        if (cp instanceof DynamicChartPanelInterface) {
            DynamicChartPanelInterface dynamicCP = (DynamicChartPanelInterface) cp;
            List<PB_LogDiscriptor> logProperties = dynamicCP.getLogProperties();
            List<String> inputIDs = dynamicCP.getInputIDs();

            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            // Remembered so that a project file opened here is closed again at the end, while one
            // already open stays open.
            boolean fileOpen = activeProject.isFileOpen();
            if (!fileOpen) {
                activeProject.setFileOpen(true);
            }

            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            for (int i = 0; i < cp.getChart().getXYPlot().getDatasetCount(); i++) {
                if (cp.getChart().getXYPlot().getDataset(i) instanceof XYSeriesCollection) {
                    XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(i);

                    // Only series drawn by an MDTVDGapRenderer that has a well and wellbore ID are
                    // reloaded.
                    if (cp.getChart().getXYPlot().getRenderer(i) instanceof MDTVDGapRenderer) {

                        MDTVDGapRenderer gapRenderer = (MDTVDGapRenderer) cp.getChart().getXYPlot().getRenderer(i);
                        String wellId = gapRenderer.getWellID();
                        String wellboreId = gapRenderer.getWellboreID();

                        for (int j = 0; j < dataset.getSeriesCount(); j++) {
                            if (dataset.getSeries(j) instanceof DataSeries) {
                                DataSeries series = (DataSeries) dataset.getSeries(j);
                                String logId = series.getLogID();

                                if (logId != null && gapRenderer.getWellID() != null && gapRenderer.getWellboreID() != null) {
                                    boolean _isOverlayedSeries = false;

                                    // Log properties take precedence; only without them does
                                    // membership in the input IDs mark a series as overlaid.
                                    if (logProperties != null) {
                                        _isOverlayedSeries = _isOverlayedSeries(logProperties, wellId, wellboreId, logId);
                                    } else if (inputIDs != null && inputIDs.contains(logId)) {
                                        _isOverlayedSeries = inputIDs.contains(logId);
                                    }
                                    if (_isOverlayedSeries) {
                                        // Notification is off while the series is refilled, so
                                        // listeners are told once, when it is turned back on.
                                        series.setNotify(false);
                                        String logDatasetForUID = PB_Log_IO_Manager.getInstance(hfdFilePath).getlogDatasetForUID(activeProject.getHdfFile(), projectName, wellId, wellboreId, logId);
                                        // A null result means no stored log for these IDs. Both
                                        // that and a parse failure leave the series unchanged.
                                        if (logDatasetForUID != null) {
                                            try {
                                                ObjLog objlog = ObjLog.Factory.parse(logDatasetForUID);
                                                PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(series, objlog);
                                                
                                            } catch (XmlException ex) {
                                                ex.printStackTrace(System.out);
                                            }
                                        }
                                        series.setNotify(true);
                                    }

                                }
                            }
                        }

                    }
                }
            }
            if(!fileOpen)
                activeProject.setFileOpen(false);
        }
    }

    public void updateUnits(final ChartPanel chartPanel, String wellID, String wellboreID) {
        getInstance().updateChartPanelDisplay(chartPanel, wellboreID);
        getInstance().updateWaterDepthOnRenderer(chartPanel);
    }

    /**
     * Colours each log series by the category of its x units, using the colour the encapsulator
     * gives for that category. Series whose units, category or colour are null keep their paint.
     */
    public void updateLogColorForUnitCategory(PrinonexLogColorEncapsulator prinonexLogColorEncapsulator, final Component[] components) {
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable resizable = (Resizable) component;
                final JComponent comp = resizable.getComp();
                // Every Resizable here is expected to wrap a ChartPanel; anything else fails the
                // cast.
                ChartPanel chart = (ChartPanel) comp;
                int datasetCount = chart.getChart().getXYPlot().getDatasetCount();
                int renderCount = chart.getChart().getXYPlot().getRendererCount();

                for (int j = 0; j < datasetCount; j++) {
                    // Datasets without a matching renderer slot are skipped.
                    if (chart.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection && j < renderCount) {
                        XYSeriesCollection collection = (XYSeriesCollection) chart.getChart().getXYPlot().getDataset(j);
                        int seriesCount = collection.getSeriesCount();
                        XYItemRenderer renderer = chart.getChart().getXYPlot().getRenderer(j);
                        // Pore pressure renderers are excluded even though they are unit-and-well
                        // renderers.
                        if (renderer instanceof DynamicUnitAndWellMDTVDRenderer && !(renderer instanceof DynamicPorePressureRenderer)) {
                            for (int k = 0; k < seriesCount; k++) {
                                if (collection.getSeries(k) instanceof DataSeries) {
                                    DataSeries dataSeries = (DataSeries) collection.getSeries(k);
                                    // Composite series keep their own colour.
                                    if (!dataSeries.getSeriesType().equals("Composite_Series")) {
                                        UOM xunits = dataSeries.getXunits();
                                        if (xunits != null) {
                                            String category = xunits.getCategory();
                                            if (category != null) {
                                                Color colorForUC = prinonexLogColorEncapsulator.getColorForUC(category);
                                                if (colorForUC != null) {
                                                    renderer.setSeriesPaint(k, colorForUC);
                                                    updateAccessLabelColor(chart);
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides dummy domain axes and pads every chart with invisible dummy axes
     * so that all charts reserve the same domain axis space.
     *
     * @param components
     */
    public void adjustDomainAxisSpace(final Component[] components) {
        // Dummies are hidden first so the maximum below counts only real visible axes.
        removeDummyDomainAxis(components);
        int maxDomainAxis = getMaximumDomainAxisCount(components);
        // With at most one visible axis in any chart, no padding is added.
        if (maxDomainAxis > 1) {
            addDummyAxis(components, maxDomainAxis);
        }
    }

    private void addDummyAxis(final Component[] components, int maxDomainAxis) {
        for (Component candidate : components) {
            if (candidate instanceof Resizable) {
                Resizable rcp = (Resizable) candidate;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    // Notification is off while the axes change, so the chart redraws once, when
                    // it is turned back on.
                    cp.getChart().setNotify(false);
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    // More axis slots than the target means hidden axes are left from earlier
                    // passes; hidden ones are shown again, in index order, until the visible count
                    // reaches maxDomainAxis.
                    if (domainAxisCount > maxDomainAxis) {
                        int visibleDomainAxis = 0;
                        for (int j = 0; j < domainAxisCount; j++) {
                            if ((cp.getChart().getXYPlot().getDomainAxis(j) != null) && cp.getChart().getXYPlot().getDomainAxis(j).isVisible()) {
                                visibleDomainAxis++;
                            }
                        }
                        // Example: maxDomainAxis 3 and five axes with only axis 0 visible gives
                        // maxAxis 2; the visible axis 0 extends the loop by one, so axes 0 to 2
                        // end up visible.
                        int maxAxis = maxDomainAxis - visibleDomainAxis;
                        for (int j = 0; j < maxAxis; j++) {
                            if ((cp.getChart().getXYPlot().getDomainAxis(j) != null) && cp.getChart().getXYPlot().getDomainAxis(j).isVisible())
                            {
                                maxAxis++;

                            }
                            if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                                cp.getChart().getXYPlot().getDomainAxis(j).setVisible(true);
                            }
                        }
                    } else {
                        // Here the chart has no more slots than the target, so every existing axis
                        // is shown and empty slots get a dummy.
                        for (int j = 0; j < domainAxisCount; j++) {
                            if ((cp.getChart().getXYPlot().getDomainAxis(j) != null) && (cp.getChart().getXYPlot().getDomainAxis(j) != null)) {
                                cp.getChart().getXYPlot().getDomainAxis(j).setVisible(true);
                            } else if ((cp.getChart().getXYPlot().getDomainAxis(j) == null)) {
                                NumberAxisExt axis = _getDummyAxis();
                                cp.getChart().getXYPlot().setDomainAxis(j, axis);
                                cp.getChart().getXYPlot().setDomainAxisLocation(j, AxisLocation.TOP_OR_LEFT);
                            }

                        }
                    }

                    // Pads up to the target with dummy axes; with a target of 3, a chart with one
                    // axis gets dummies at indices 1 and 2.
                    for (int j = domainAxisCount; j < maxDomainAxis; j++) {
                        NumberAxisExt axis = _getDummyAxis();
                        cp.getChart().getXYPlot().setDomainAxis(j, axis);
                        cp.getChart().getXYPlot().setDomainAxisLocation(j, AxisLocation.TOP_OR_LEFT);
                    }
                    cp.getChart().setNotify(true);
                }
            }
        }
    }

    /**
     * Every paint uses the label background, so the axis takes up the space of a real one without
     * being seen. Fonts come from the display settings so its height matches real axes. The
     * "Dummy" label is what removeDummyDomainAxis looks for.
     */
    private NumberAxisExt _getDummyAxis() {
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        NumberAxisExt axis = new NumberAxisExt("Dummy");
        axis.setLabelPaint(lbl.getBackground());
        axis.setTickLabelPaint(lbl.getBackground());
        axis.setTickMarkPaint(lbl.getBackground());
        axis.setAxisLinePaint(lbl.getBackground());
        axis.setLabelFont(instance.getAxisLabelFontFormSettings());
        axis.setTickLabelFont(instance.getAxisTickFontFormSettings());
        axis.setTickLabelsVisible(instance.isAxisTickFontVisible());
        if (!instance.isAxisLabelFontVisible()) {
            axis.setLabelFont(instance.getHiddenFont());
        }
        return axis;
    }

    /**
     * Counts visible, non-null axes rather than axis slots; gives 0 when no component wraps a
     * ChartPanel.
     */
    private int getMaximumDomainAxisCount(final Component[] components) {
        int maxDomainAxis = 0;
        for (Component candidate : components) {
            if (candidate instanceof Resizable) {
                Resizable rcp = (Resizable) candidate;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int visibleAxis = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        if ((cp.getChart().getXYPlot().getDomainAxis(j) != null) && cp.getChart().getXYPlot().getDomainAxis(j).isVisible()) {
                            visibleAxis++;
                        }
                    }
                    if (maxDomainAxis < visibleAxis) {
                        maxDomainAxis = visibleAxis;
                    }
                }
            }
        }
        return maxDomainAxis;
    }

    private void removeDummyDomainAxis(final Component[] components) {
        for (Component candidate : components) {
            if (candidate instanceof Resizable) {
                Resizable rcp = (Resizable) candidate;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    boolean isWelldesignChartPanel = false;

                    ChartPanel cp = (ChartPanel) rcp.getComp();

                    if (cp instanceof CompareResultChartPanel) {
                        isWelldesignChartPanel = ((CompareResultChartPanel) cp).isWellDesign();
                    }
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int originalDomainAxisCount = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                            String label = cp.getChart().getXYPlot().getDomainAxis(j).getLabel();
                            // An axis counts as a dummy when its label contains "DUMMY" in any
                            // case, which matches the "Dummy" label set in _getDummyAxis, so a
                            // real axis whose label contains that word is hidden too. On well
                            // design compare panels every axis but index 0 is hidden as well.
                            if ((label != null && label.toUpperCase().contains("DUMMY")) || (j > 0 && isWelldesignChartPanel)) {
                                cp.getChart().getXYPlot().getDomainAxis(j).setVisible(false);
                            } else {
                                originalDomainAxisCount++;
                            }
                        }

                    }
                    // With one real axis left, the plot is rebuilt holding only a clone of axis 0,
                    // which drops the hidden axes. If cloning fails the axes stay as they are.
                    if (originalDomainAxisCount == 1 && !isWelldesignChartPanel) {
                        ValueAxis originalAxis = null;
                        try {
                            originalAxis = (ValueAxis) cp.getChart().getXYPlot().getDomainAxis(0).clone();

                        } catch (CloneNotSupportedException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        if (originalAxis != null) {
                            cp.getChart().getXYPlot().clearDomainAxes();
                            cp.getChart().getXYPlot().setDomainAxis(originalAxis);
                        }
                    }
                }
            }
        }
    }

}
