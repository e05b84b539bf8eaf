/*
 * Builds JFreeChart panels that stack fracture-gradient curves against depth, and later switches
 * those curves on and off. Plot assembly is handed to the shared Xkria_Log_Plot_Manager's
 * CreateStackedPressurePlot, together with a color list chosen from each series key. The resulting
 * chart has its legend removed and is wrapped in an output panel or a compositor panel, with
 * domain zoom turned off. showAndHideDomainLabels later walks the plot's renderers and sets each
 * curve and its domain axis from the FGCalculationAttributes flags. It copies that visibility into
 * the panel's log descriptors, then nudges the enclosing panel so it lays out again.
 */
package com.prinonex.xkria.fracGradient.impl.mod.util;

import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Reached through getInstance, which creates one shared instance on the first call and returns
 * that same instance afterwards.
 */
public class FractureGradient_Plot_Manager extends Xkria_Log_Plot_Manager {

    private static FractureGradient_Plot_Manager singleton;

    public static FractureGradient_Plot_Manager getInstance() {
        if (singleton == null) {
            singleton = new FractureGradient_Plot_Manager();
        }
        return singleton;
    }

    /**
     * Reads the active well and that well's active wellbore from the current PetraBytes project,
     * so a project with an active well must be open before this runs. Colors are chosen per series
     * in list order, ignoring case: HW red, Eaton green, Mathews Kelly blue, SHmin magenta, and
     * any other key black. For example, keys [Eaton, Daines] give [green, black].
     */
    private static JFreeChart _createChart(String title, List<DataSeries> pressureSeries) {
        String xLabel = title;
        List<Color> lableColors = new ArrayList<Color>();
        PetraBytes_Project prjt = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = prjt.getActiveWell().getUid();
        String wellboreID = prjt.getActiveWellbore(wellID);
        XYPlot plt = new XYPlot();
        for (int i = 0; i < pressureSeries.size(); i++) {
            DataSeries ds = pressureSeries.get(i);
            if (ds.getKey().toString().equalsIgnoreCase("HW")) {
                lableColors.add(Color.red);
            } else if (ds.getKey().toString().equalsIgnoreCase("Eaton")) {
                lableColors.add(Color.green);
            } else if (ds.getKey().toString().equalsIgnoreCase("Mathews Kelly")) {
                lableColors.add(Color.blue);
            } else if (ds.getKey().toString().equalsIgnoreCase("SHmin")) {
                lableColors.add(Color.MAGENTA);
            } else {
                lableColors.add(Color.black);
            }
        }
        // The color list lines up with pressureSeries by index, so both lists must keep the same
        // order.
        Xkria_Log_Plot_Manager.getInstance().CreateStackedPressurePlot(plt, pressureSeries, wellID, wellboreID, 100, lableColors, 0);
        
        JFreeChart chart = new JFreeChart(plt);
        chart.removeLegend();
        return chart;
    }

    /**
     * Unlike _createChart, this method takes the well and wellbore IDs and the colors from the
     * caller, so lableColors must line up by index with resultantManager. The finished chart is
     * handed to a compositor panel together with the composite series.
     */
    public FractureGradient_CompositorPanel createFGCompositePanel(FGComposite_Module_Manager fg_Composite_Module_Manager, String wellUid, String wellboreUid, ArrayList<DataSeries> resultantManager, DataSeries composite, List<Color> lableColors) {
        XYPlot plt = new XYPlot();
        String label = "Measured Depth";
        NumberAxisExt mdAxis = new NumberAxisExt(label);
        // Inverting the range axis of the default vertical XYPlot puts larger measured depths
        // lower on the chart.
        mdAxis.setInverted(true);
        plt.setRangeAxis(mdAxis);
        Xkria_Log_Plot_Manager.getInstance().CreateStackedPressurePlot(plt, resultantManager, wellUid, wellboreUid, 50, lableColors, 1);

        DataSeries ds = new DataSeries(0, composite.getXunits(), composite.getYunits(), false, true);
        ds.add(0.0, 0.0);
        JFreeChart chart = new JFreeChart(plt);
        chart.removeLegend();
        FractureGradient_CompositorPanel cumulativeJFreeChartPanel = new FractureGradient_CompositorPanel(fg_Composite_Module_Manager, chart, "emw", composite);
        cumulativeJFreeChartPanel.setDomainZoomable(false);

        return cumulativeJFreeChartPanel;
    }

    /**
     * Takes only the map's values, in HashMap iteration order, which is neither insertion order
     * nor key order. The stacking order, and so which curve gets which position, can therefore
     * differ from the order in which the map was filled.
     */
    public FractureGradientOutPutChartPanel getChartPanelForSeriesList(HashMap<String, DataSeries> typeSeries, String type, FractureGradient_Module_Manager _moduleManagerRef) {
        ArrayList<DataSeries> currentLogSeries = new ArrayList<>(typeSeries.size());
        for (Map.Entry<String, DataSeries> entry : typeSeries.entrySet()) {
            String string = entry.getKey();
            DataSeries dataSeries = entry.getValue();
            currentLogSeries.add(dataSeries);
        }
        JFreeChart chart = _createChart("EMW", currentLogSeries);
        FractureGradientOutPutChartPanel cp = new FractureGradientOutPutChartPanel(chart, type, _moduleManagerRef);
        // Axis label colors are set after the panel exists, because the shared manager works on
        // the panel rather than on the chart.
        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        cp.setDomainZoomable(false);
        return cp;
    }

    /**
     * Sets the visibility flag on the first descriptor whose data ID, well ID and wellbore ID all
     * match, then stops, so later duplicates are left unchanged. If the list or any ID is null, it
     * only prints a message. overlayStatus itself is not checked.
     */
    private void _updateLogProperty(List<PB_LogDiscriptor> logProperties, String wellId, String wellboreId, String currentLogSeriesId, Boolean overlayStatus) {
        if (logProperties != null && wellId != null && wellboreId != null && currentLogSeriesId != null) {
            for (PB_LogDiscriptor logProperty : logProperties) {
                if (currentLogSeriesId.equals(logProperty.getDataID()) && wellId.equals(logProperty.getWellID()) && wellboreId.equals(logProperty.getWellBoreID())) {
                    logProperty.setIsLogVisible(overlayStatus);
                    break;
                }
            }
        } else {
            System.out.println("Arguemnt is null");
        }

    }

    /**
     * Assumes dataset, domain axis and renderer share the same index i. Only layers that pair an
     * XYSeriesCollection with an MDTVDGapRenderer, and whose first series is a DataSeries with a
     * non-null key, are touched. Only series 0 of each such layer is toggled.
     */
    public void showAndHideDomainLabels(ChartPanel cp, FGCalculationAttributes fgAttributes) {
        XYPlot xyPlot = cp.getChart().getXYPlot();

        JLabel jLabel = new JLabel();//To get color of the window background.   
        List<PB_LogDiscriptor> logProperties = null;
        if (cp instanceof DynamicChartPanelInterface) {
            DynamicChartPanelInterface in = (DynamicChartPanelInterface) cp;
            logProperties = in.getLogProperties();

        }

        for (int i = 0; i < xyPlot.getRendererCount(); i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            ValueAxis domainAxis = xyPlot.getDomainAxis(i);
            XYItemRenderer renderer = xyPlot.getRenderer(i);
            if (dataset instanceof XYSeriesCollection && renderer instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer mdTvdRender = (MDTVDGapRenderer) renderer;
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0 && collection.getSeries(0) instanceof DataSeries && collection.getSeries(0).getKey() != null) {
                    DataSeries series = (DataSeries) collection.getSeries(0);
                    String key = series.getKey().toString();
                    // Both flags start true, so keys not listed below, such as FG_Composite, stay
                    // visible with their axis shown.
                    boolean isShowSeries = true;
                    boolean showDomainAxis = true;
                    if (key.equalsIgnoreCase("HW")) {
                        isShowSeries = fgAttributes.isHWStatus();
                        // For HW the curve follows its flag, but its axis stays visible even when
                        // the curve is hidden.
                        showDomainAxis = true;
                    } else if (key.equalsIgnoreCase("Eaton")) {
                        isShowSeries = fgAttributes.isEatonStatus();
                        showDomainAxis = fgAttributes.isEatonStatus();
                    } else if (key.equalsIgnoreCase("Mathews Kelly")) {
                        isShowSeries = fgAttributes.isMathewsStatus();
                        showDomainAxis = fgAttributes.isMathewsStatus();
                    } else if (key.equalsIgnoreCase("Daines")) {
                        isShowSeries = fgAttributes.isDainesStatus();
                        showDomainAxis = fgAttributes.isDainesStatus();
                    } else if (key.equalsIgnoreCase("Cesaroni")) {
                        isShowSeries = fgAttributes.isCesarniStatus();
                        showDomainAxis = fgAttributes.isCesarniStatus();
                    } else if(key.equalsIgnoreCase("SHmin")){
                        isShowSeries = fgAttributes.isShminStatus();
                        showDomainAxis = fgAttributes.isShminStatus();
                    }

                    mdTvdRender.setSeriesLinesVisible(0, isShowSeries);
                    mdTvdRender.setSeriesVisible(0, isShowSeries, true);
                    // This is a case-sensitive check, unlike the key tests above. Composite layers
                    // therefore never update a log descriptor, while every other handled key does.
                    if (!"FG_Composite".equals(key)) {
                        _updateLogProperty(logProperties, series.getWellID(), series.getWellboreID(), series.getLogID(), isShowSeries);
                    }
                    if (domainAxis != null) {
                        domainAxis.setVisible(showDomainAxis);//it hides the axis lable

                        // A hidden axis gets its label and line painted in a fresh JLabel's
                        // look-and-feel background color so they blend in. A shown axis takes the
                        // series color for its label and the tick-label color for its line.
                        if (!domainAxis.isVisible()) {
                            domainAxis.setLabelPaint(jLabel.getBackground());
                            domainAxis.setAxisLinePaint(jLabel.getBackground());
                        } else {
                            domainAxis.setLabelPaint(renderer.getSeriesPaint(0));
                            domainAxis.setAxisLinePaint(domainAxis.getTickLabelPaint());
                        }

                    }
                }
            }
        }

        // Add and remove a dummy child with listeners detached to force the container to re-layout
        if (cp.getParent() != null && cp.getParent().getParent() != null) {
            // Runs only when the chart panel sits two levels inside a JPanel; otherwise no
            // re-layout is forced.
            Container jpanel = cp.getParent().getParent();
            if (jpanel instanceof JPanel) {
                JPanel p = (JPanel) jpanel;
                // This snapshot is what gets re-added, because the live array below is emptied out
                // of the panel one listener at a time.
                ComponentListener[] componentListeners = (ComponentListener[]) p.getComponentListeners().clone();
                ComponentListener[] componentListeners1 = p.getComponentListeners();
                for (int i = componentListeners1.length - 1; i >= 0; i--) {
                    p.removeComponentListener(componentListeners1[i]);
                }
                JPanel p1 = new JPanel();
                p.add(p1);
                // Listeners are reattached before p1 is removed, so the removal happens with them
                // in place again.
                for (int i = componentListeners.length - 1; i >= 0; i--) {
                    p.addComponentListener(componentListeners[i]);
                }
                p.remove(p1);
            }
        }
    }

}
