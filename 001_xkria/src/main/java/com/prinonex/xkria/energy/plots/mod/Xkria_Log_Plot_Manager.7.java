package com.prinonex.xkria.energy.plots.mod;
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Log plots with measured depth on the range axis and log values on the domain axes. This class
 * sets domain bounds per dataset, groups domain axes by unit, and shows a depth-only chart when no
 * domain axis is visible.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

  
    JFreeChart chart;

  

    /**
     * to set domain Min Max Range
     */
    public void adjustDomainMaxMinRange(Component[] components) {
       // Only ChartPanels wrapped in a Resizable are handled. Other components are ignored.
       for(Component component:components){
           if(component instanceof Resizable){
             Resizable  r=(Resizable)component;
            if( r.getComp() instanceof ChartPanel){
            
         
        ChartPanel cp=(ChartPanel)r.getComp();
         // If the range axis is not a NumberAxis the cast fails, the exception is swallowed, and
         // only the zero settings are skipped.
         try{
        // Zero is not forced into the auto range of the range axis.
            NumberAxis na = (NumberAxis) cp.getChart().getXYPlot().getRangeAxis();
            na.setAutoRangeIncludesZero(false);
            na.setAutoRangeStickyZero(false);
          }catch(Exception e){}
       
        int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
        for (int j = 0; j < datasetCount; j++) {
            // Both values are sentinels. If they are still unchanged after the series loop, no
            // series contributed.
            double min = Double.MAX_VALUE;
            double max = Double.MIN_VALUE;
            if (cp.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection) {
                XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(j);
                if (dataset == null) {
                    continue;
                }
                int seriesCount = dataset.getSeriesCount();
                for (int l = 0; l < seriesCount; l++) {
                    XYItemRenderer renderer1 = cp.getChart().getXYPlot().getRenderer(j);
                    if (renderer1 instanceof MDTVDGapRenderer) {
                        MDTVDGapRenderer dRenderer = (MDTVDGapRenderer) renderer1;
                         PressureUpdatable pressRender1 = null;
                        if (renderer1 instanceof PressureUpdatable) {
                          pressRender1 = (PressureUpdatable) renderer1;
                        } 

                        // Bounds are collected in the unit the renderer currently shows for series
                        // l.
                        String currentSeriesUnit = dRenderer.getCurrentSeriesUnit(l);
                        XYSeries series = dataset.getSeries(l);
                        if (series instanceof DataSeries) {
                            DataSeries ds = (DataSeries) series;

                            // A series without X units adds nothing to the bounds.
                            if (ds == null || ds.getXunits() == null) {
                                continue;
                            }
                            if (GenericChartDisplaySetting.getInstance().isDefaultRange()) {
                                /**
                                 * The scale is taken from Unit category if
                                 * renderer not for Pressure else Unit category
                                 * is taken as emw for emw renderer and pressure
                                 * gradient for pressure gradient renderer. For
                                 * other renderer unit category is taken from
                                 * data.
                                 */
                                 String unitCategory = ds.getXunits().getCategory();
                                 // Rendering type 1 reads the scale under "emw" and type 2 under
                                 // "Pressure Gradient". Any other renderer uses the category of
                                 // the data's X units.
                                 if (pressRender1 != null && (pressRender1.getRenderingType() == 1)) {
                                    unitCategory = "emw";
                                 } else if (pressRender1 != null && (pressRender1.getRenderingType() == 2)) {
                                     unitCategory = "Pressure Gradient";
                                 }

                       
                                String[] range = DataScaleReader.getRangeForPlot(unitCategory, currentSeriesUnit);
                                // A scale entry counts only with a non-blank lower bound and a
                                // non-null upper bound. It can only widen min and max.
                                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                                    min = Math.min(Double.valueOf(range[0]), min);
                                    max = Math.max(Double.valueOf(range[1]), max);
                                }
                            } else {
                                float minXValue = ds.getMinXValue();
                                float maxXValue = ds.getMaxXValue();
                                // EMW and pressure gradient renderers convert their own values
                                if (pressRender1 != null && (pressRender1.getRenderingType() == 1
                                        || pressRender1.getRenderingType() == 2)) {
                                    // For these two renderer types the converted bounds come back
                                    // as a two-element array, min at index 0 and max at index 1.
                                    double[] minMaxConverted = DataScaleReader.getMinMaxEMW_GradientValues(pressRender1, ds, currentSeriesUnit);
                                    min = Math.min(minMaxConverted[0], min);
                                    max = Math.max(minMaxConverted[1], max);
                                } else {
                                    // Data extents are converted from the series' current X unit
                                    // to the renderer's unit.
                                    min = Math.min(ds.getXunits().convert(minXValue, ds.getXunits().getCurrentUnitSymbol(), currentSeriesUnit), min);
                                    max = Math.max(ds.getXunits().convert(maxXValue, ds.getXunits().getCurrentUnitSymbol(), currentSeriesUnit), max);
                                }
                            }
                        }
                    } else {
                        // Other renderers use raw X values with no unit conversion. XYSeries
                        // reports NaN as the min and max of an empty series. A NaN max never
                        // passes the comparison below, and the NaN check keeps it off the minimum.
                        double maxX = dataset.getSeries(l).getMaxX();
                        double minX = dataset.getSeries(l).getMinX();
                        /**
                         * A NaN value must not be used as the axis minimum.
                         */
                        if (max < maxX) {
                            max = maxX;
                        }

                        if (!Double.isNaN(minX)) {
                            if (min > minX) {
                                min = minX;
                            }
                        }
                    }
                }
            } else if (cp.getChart().getXYPlot().getDataset(j) instanceof TimePeriodValuesCollection) {
                XYDataset dataset = cp.getChart().getXYPlot().getDataset(j);

                if (dataset == null) {
                    continue;
                }
                // For time-period data the bounds come from the plot's range axis, and a negative
                // lower bound is replaced by 0. Example: a range axis of -5..100 gives 0..100.
                Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
                if (min > range.getLowerBound()) {
                    // the minimum is never taken below zero
                    if (!(range.getLowerBound() < 0)) {
                        min = range.getLowerBound();
                    } else {
                        min = 0;
                    }
                }
                if (max < range.getUpperBound()) {
                    max = range.getUpperBound();
                }

            }
            // No contribution yields 0..1, and 0..0 is widened to 0..1 so the axis never has zero
            // length.
            if (min == Double.MAX_VALUE) {
                min = 0;
            }
            if (max == Double.MIN_VALUE) {
                max = 1;
            }
            if (min == 0 && max == 0) {
                max = 1;
            }
            /*
             taking domain axis for a datset id 
             */
            try {
                //In this plot j is the dataset id.
                ValueAxis domainAxisForDataset = cp.getChart().getXYPlot().getDomainAxisForDataset(j);
                // When an earlier dataset uses this same domain axis, the bounds are widened by
                // the range that earlier pass already set, so a later dataset never shrinks a
                // shared axis. Example: dataset 0 sets the axis to 0..50 and dataset 1 on the same
                // axis spans 10..80, giving 0..80.
                if (j > 0) {
                    for (int i = 0; i < j; i++) {
                        ValueAxis domainAxisForDataset1 = cp.getChart().getXYPlot().getDomainAxisForDataset(i);
                        if (domainAxisForDataset == domainAxisForDataset1) {
                            Range rnage = domainAxisForDataset.getRange();

                            min = Math.min(min, rnage.getLowerBound());
                            max = Math.max(max, rnage.getUpperBound());

                        }
                    }
                }
                // drilling report panels keep their own range
                if (cp instanceof CompareResultChartPanel) {
                    CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                    if (cp instanceof DrillingReportChartPanel) {
                        continue;
                    }
                }

                domainAxisForDataset.setRange(min, max);
            } catch (Exception e) {
            }
        }       
                }
              }}}

    /**
     * Creates a new chart panel with the traditional look and feel of XKria
     * display.
     *
     * @return the chart panel as {@link ChartPanel}
     */
    public ChartPanel createEmptyChartpanel() {
        // Range
        XYPlot plot = new XYPlot();

        String measuredDepthUnit = com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth (" + measuredDepthUnit + ")");
        // Domain
        NumberAxisExt domainAxis =new NumberAxisExt("Unknown");
        // The depth axis is inverted so measured depth increases downward.
        numberAxis.setInverted(true);
        
        plot.setRangeAxis(numberAxis);

        plot.setDomainAxis(domainAxis);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.BLACK);

        // The chart has an empty title with a zero-size font and no legend.
        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
        CompareResultChartPanel cp = new CompareResultChartPanel(chart, false, true);
        return cp;
    }

    /*
     if resultant plot has no visible domain axis then put empty one 
     to represent depth range
     */
    private void addEmpyPlot(ChartPanel cp) {
        // Null slots in the domain axis list are skipped, and only visible axes are counted.
        int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();

        int domain = 0;
        for (int k = 0; k < domainAxisCount; k++) {
            if (cp.getChart().getXYPlot().getDomainAxis(k) != null) {
                boolean visible = cp.getChart().getXYPlot().getDomainAxis(k).isVisible();
                if (visible) {
                    domain++;
                }
            }
        }
        try {
            if (domain == 0) {

                // The range axis is cloned so the new plot keeps the current depth range and
                // label. Any exception here is swallowed and leaves the chart unchanged.
                ValueAxis clone = (ValueAxis) cp.getChart().getXYPlot().getRangeAxis().clone();
                XYPlot plot = new XYPlot();

                String measuredDepthUnit = com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth (" + measuredDepthUnit + ")");
                numberAxis.setInverted(true);

                plot.setRangeAxis(clone);
                // Domain

                plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            
                GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                plot.setBackgroundPaint(instance.getPlotBGColorForDisplay());
                plot.setDomainAxis(new NumberAxisExt("Unknown"));
                JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
                
                // This replaces the whole chart, so the old datasets and renderers no longer show
                // in this panel.
                cp.setChart(chart);

            }
        } catch (Exception e) {
        }

    }

    /**
     * *** Handled stacked same type axis and label update
     */
    public void handledStackedAxisForSameTypeAndUpdateLabel(ChartPanel cp, boolean isStacked) {
        cp.getChart().getXYPlot();

        //update logic for domain axis
        GenericChartDisplaySetting chartDisplaySetting = GenericChartDisplaySetting.getInstance();
        chartDisplaySetting.handledDomainAxisCollapse(cp, true);
        Container parent = cp.getParent();
        if (parent instanceof JPanel) {
            JPanel p = (JPanel) parent;
            // The first array is kept to restore the listeners. All listeners are detached while
            // the temporary panel is added and are back in place before it is removed.
            ComponentListener[] componentListeners = p.getComponentListeners().clone();
            ComponentListener[] componentListeners1 = p.getComponentListeners();
            for (int i = componentListeners1.length - 1; i >= 0; i--) {
                p.removeComponentListener(componentListeners1[i]);
            }
            JPanel p1 = new JPanel();
            p.add(p1);
            for (int i = componentListeners.length - 1; i >= 0; i--) {
                p.addComponentListener(componentListeners[i]);
            }
            p.remove(p1);
        }
    }

    /**
     * **Stacked same type axis with different unit and LB
     *
     * @param plot
     * @param cp
     */
    private void _handledStaxkedDomanAxisUC_LB(XYPlot plot, ChartPanel cp) {
        //Get collection of data sets from plot.
        int datasetCount = plot.getDatasetCount();

        List<String> unitsList = new ArrayList<String>();
        int xIndex = 0;
        boolean isUnitPresent = false;
        JLabel lbl = new JLabel();
        String label1;
        int i = 0;
        int j = 0;

        GenericChartDisplaySetting.getInstance().isCollapseDomainAxis();

        datasets:
        for (j = 0; j < datasetCount; j++) {
            XYDataset datasetCollection = plot.getDataset(j);
            if (datasetCollection instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) datasetCollection;

                //finding the size of seriescollection
                int seriesCount = collection.getSeriesCount();

                for (int k = 0; k < seriesCount; k++) {
                    XYSeries dataset = collection.getSeries(k);
                    DataSeries dataSeries;
                    if (dataset != null) {
                        if (dataset instanceof DataSeries) {
                            dataSeries = (DataSeries) dataset;
                            xIndex = 0;
                            String currentUnitSymbol;
                            XKria_Unit_Conversion_Utility instance = XKria_Unit_Conversion_Utility.getInstance();
                            currentUnitSymbol = instance.getCurrentXUnitSymbol(dataSeries.getXunits());

                            //the renderer's unit is used when it has one
                            if (plot.getRenderer(j) instanceof DynamicUnitRendererInterface) {
                                DynamicUnitRendererInterface duri = (DynamicUnitRendererInterface) plot.getRenderer(j);
                                String unit = duri.getCurrentSeriesUnit(k);
                                if (unit != null) {
                                    currentUnitSymbol = unit;
                                }}

                            isUnitPresent = false;
                            // Units match after trimming and ignoring case. A unit is added only
                            // when no match exists, so at most one index can match.
                            for (int l = 0; l < unitsList.size(); l++) {
                                if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(l).trim())) {
                                    isUnitPresent = true; //yes unit is present
                                    xIndex = l;//so get the index
                                }
                            }
                            //set the lable as per the dataseries key
                            label1 = dataSeries.getKey().toString().trim();
                            label1 = label1 + " (" + currentUnitSymbol + ")";
                            // The axis index i moves once per dataset, like j, but continue
                            // datasets skips the increment. After such a skip i lags behind j, and
                            // later datasets are labelled and mapped through i, including the
                            // dataset index passed to mapDatasetToDomainAxis.
                            if (plot.getDomainAxis(i) != null) {
                                plot.getDomainAxis(i).setLabel(label1);
                            } else {
                                //skip the rest of this dataset without moving to the next axis
                                continue datasets;
                            }
                            if (!isUnitPresent) { //if unit is not present
                                plot.mapDatasetToDomainAxis(i, i); //create new axis
                                unitsList.add(currentUnitSymbol);
                                plot.getDomainAxis(i).setVisible(true);
                            } else {
                                // A repeated unit reuses that unit's axis. This axis stays
                                // visible, but its tick labels blend into the background and its
                                // tick marks are off, so only its label shows.
                                plot.mapDatasetToDomainAxis(i, xIndex); //if unit present
                                plot.getDomainAxis(i).setTickLabelPaint(lbl.getBackground());
                                plot.getDomainAxis(i).setTickMarksVisible(false);
                                plot.getDomainAxis(i).setVisible(true);
                            }
                        }
                    }
                }
            }

            i++;
        }
        plot.getDomainAxisCount();
        int nullDomain = 0;
        for (int indx = 0; indx < unitsList.size(); indx++) {

            // For each index up to the number of distinct units, an axis whose dataset slot is
            // empty loses its tick marks.
            if (plot.getDataset(indx) == null) {
                plot.getDomainAxis(indx).setTickMarksVisible(false);
                nullDomain++;
            }
        }

        // This runs after mapping, so a plot left with no visible domain axis still shows the
        // depth scale.
        addEmpyPlot(cp);
        cp.getChart().fireChartChanged();
    }

    /**
     * This method group all the axis if the type is same and having Unitless
     * axis. The separate domain axis will be present for each separate dataset.
     *
     * @param plot XYPLot instace which need to work upon
     */
    private void _handledStackedDomainAxisLB(XYPlot plot, ChartPanel cp) {

        //Get collection of data sets from plot.
        int datasetCount = plot.getDatasetCount();

        int domainAxisCount = plot.getDomainAxisCount();
        // This runs only when each dataset has its own domain axis. Otherwise nothing changes and
        // the chart is not refreshed.
        if (datasetCount != domainAxisCount) {
            return;

        }
        int xIndex = 0;
        LegendItem leagent;
        String label1, name;
        boolean isUnitPresent = false;
        int i = 0;
        int j = 0;
        String[] split;
        for (j = 0; j < datasetCount; j++) {

            XYDataset datasetCollection = plot.getDataset(j);
            DataSeries dataSeries;
            if (datasetCollection instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) datasetCollection;

                //finding the size of seriescollection
                int seriesCount = collection.getSeriesCount();
                if (seriesCount > 0) {
                    // Only the first series of each dataset sets the label. The unit shown comes
                    // from the unit category of the X units' type, not from a renderer.
                    XYSeries dataset = collection.getSeries(0);

                    if (dataset instanceof DataSeries) {
                        dataSeries = (DataSeries) dataset;
                        name = dataSeries.getXunits().getType();
                        // The legend item is picked by dataset position i. Datasets beyond the
                        // legend item count are left unlabelled and unmapped.
                        if (plot.getLegendItems().getItemCount() > i) {
                            leagent = plot.getLegendItems().get(i);
                            xIndex = 0;
                            dataSeries.getXunits();
                            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(name);

                            String currentUnitSymbol;
                            currentUnitSymbol = unitCategoryForName.getUnitString();
                            label1 = "";
                            if (leagent.getLabel() != null) {
                                label1 = leagent.getLabel().trim();
                                label1 = label1 + " (" + currentUnitSymbol + ")";
                            }
                            split = label1.split("\\(");
                            // Only the text before the first "(" is kept, and the unit is appended
                            // after a comma. Example: legend "GR" with unit "API" gives "GR
                            // (API)", split[0] is "GR ", and the label becomes "GR , (API)". A
                            // null legend label gives ", (API)".
                            label1 = split[0] + "," + " (" + currentUnitSymbol + ")";
                            plot.getDomainAxis(j).setLabel(label1);
                            plot.mapDatasetToDomainAxis(i, j);
                        }
                    }
                }
            }

            i++;
        }
        // Every domain axis is made visible at the end, including those of unlabelled datasets.
        for (j = 0; j < domainAxisCount; j++) {
            plot.getDomainAxis(j).setVisible(true);
        }
        cp.getChart().fireChartChanged();

    }

    /**
     * Handles stacked axis
     */
    public void handledStackedAxisForSameType(ChartPanel cp, boolean isStacked) {
        GenericChartDisplaySetting chartDisplaySetting = GenericChartDisplaySetting.getInstance();
        chartDisplaySetting.handledDomainAxisCollapse(cp, true);
        Container parent = cp.getParent();
        if (parent instanceof JPanel) {
            JPanel p = (JPanel) parent;
            // Listener handling is the same as in handledStackedAxisForSameTypeAndUpdateLabel.
            ComponentListener[] componentListeners = p.getComponentListeners().clone();
            ComponentListener[] componentListeners1 = p.getComponentListeners();
            for (int i = componentListeners1.length - 1; i >= 0; i--) {
                p.removeComponentListener(componentListeners1[i]);
            }
            JPanel p1 = new JPanel();
            p.add(p1);
            for (int i = componentListeners.length - 1; i >= 0; i--) {
                p.addComponentListener(componentListeners[i]);
            }
            p.remove(p1);
        }
    }

    /*
     Series with the same unit share one domain axis. When domain axes are
     collapsed, only the first axis of a unit is shown, labelled with the unit
     category.
     */
    private void _handledStackedDomainAxisUC(XYPlot plot, ChartPanel cp) {

        //Get collection of data sets from plot.
        int datasetCount = plot.getDatasetCount();

        List<String> unitsList = new ArrayList<String>();
        int xIndex = 0;
        boolean isUnitPresent = false;
        JLabel lbl = new JLabel();
        String label1;
        int i = 0;
        int j = 0;

        boolean collapseDomainAxis = GenericChartDisplaySetting.getInstance().isCollapseDomainAxis();
        for (j = 0; j < datasetCount; j++) {

            XYDataset datasetCollection = plot.getDataset(j);
            if (datasetCollection instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) datasetCollection;

                //finding the size of seriescollection
                int seriesCount = collection.getSeriesCount();

                for (int k = 0; k < seriesCount; k++) {
                    XYSeries dataset = collection.getSeries(k);
                    DataSeries dataSeries;
                    if (dataset != null) {
                        if (dataset instanceof DataSeries) {
                            dataSeries = (DataSeries) dataset;
                            xIndex = 0;
                            UOM xunits = dataSeries.getXunits();
                            XKria_Unit_Conversion_Utility instance = XKria_Unit_Conversion_Utility.getInstance();
                            String currentUnitSymbol = instance.getCurrentXUnitSymbol(xunits);
                            /*
                             * the displayed unit is provided by the renderer,
                             * not by the individual traces
                             */
                            XYItemRenderer renderer = plot.getRenderer(j);
                            // Grouping below uses the data's unit symbol, while the axis label
                            // shows the renderer's unit when the renderer supplies one.
                            String unit = currentUnitSymbol;
                            if (renderer instanceof DynamicUnitRendererInterface) {
                                DynamicUnitRendererInterface duri = (DynamicUnitRendererInterface) renderer;
                                unit = duri.getCurrentSeriesUnit(k);
                            }

                            isUnitPresent = false;
                            // A series whose data unit symbol is null joins no group and maps no
                            // axis.
                            if (currentUnitSymbol != null) {
                                for (int l = 0; l < unitsList.size(); l++) {
                                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(l).trim())) {
                                        isUnitPresent = true; //yes unit is present
                                        xIndex = l;//so get the index
                                    }
                                }
                                if (!isUnitPresent) { //if unit is not present

                                    unitsList.size();
                                    plot.mapDatasetToDomainAxis(i, i); //create new axis
                                    unitsList.add(currentUnitSymbol);
                                    if (plot.getDomainAxis(i) != null) {
                                        if (collapseDomainAxis && xunits != null) {
                                            String category = xunits.getCategory();

                                            plot.getDomainAxis(i).setLabel(category + " (" + unit + ")");
                                        } else {
                                            plot.getDomainAxis(i).setLabel(dataSeries.getKey().toString() + " (" + unit + ")");
                                        }
                                        plot.getDomainAxis(i).setVisible(true);
                                    }
                                } else {
                                    // In collapse mode an axis for a repeated unit is hidden, so
                                    // only the first axis of that unit shows. Otherwise it stays
                                    // visible with its own label. Tick labels painted in the
                                    // background colour with tick marks off leave just that label
                                    // above the shared scale.
                                    plot.mapDatasetToDomainAxis(i, xIndex); //if unit present
                                    if (plot.getDomainAxis(i) != null) {
                                        if (collapseDomainAxis && xunits != null) {
                                            plot.getDomainAxis(i).setLabel("DUMMY");
                                            plot.getDomainAxis(i).setVisible(false);

                                        } else {
                                            plot.getDomainAxis(i).setVisible(true);
                                            plot.getDomainAxis(i).setLabel(dataSeries.getKey().toString() + " (" + unit + ")");
                                        }
                                        plot.getDomainAxis(i).setTickLabelPaint(lbl.getBackground());
                                        plot.getDomainAxis(i).setTickMarksVisible(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            i++;
        }
        plot.getDomainAxisCount();
        int nullDomain = 0;
        for (int indx = 0; indx < unitsList.size(); indx++) {

            if (plot.getDataset(indx) == null) {
                if (plot.getDomainAxis(indx) != null) {
                    plot.getDomainAxis(indx).setTickMarksVisible(false);
                }
                nullDomain++;
            }
        }

        addEmpyPlot(cp);
        cp.getChart().fireChartChanged();

    }
}
