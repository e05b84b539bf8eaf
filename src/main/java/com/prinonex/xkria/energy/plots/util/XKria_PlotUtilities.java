/*
 * Static helpers for the well plots. One builds a survey-point well path from a WITSML trajectory.
 * Another takes the rendering mode from the shared GenericChartDisplaySetting, hands it to the
 * recognised renderers of an XYPlot and refreshes their survey. Another sets a chart's domain-axis
 * range, either from configured scale ranges or from the data and axis extents. The rest build
 * domain-axis labels and map datum codes to short names. The methods hold no state of their own.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.renderer.DynamicWellCasingRendererExt;
import com.prinonex.xkria.energy.plots.renderer.Well_MDTVDGapRenderer;

import java.util.ArrayList;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYSeriesCollection;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjTrajectory;

public class XKria_PlotUtilities {

    
    /**
     * Copies measured depth, inclination and azimuth of each station into three index-aligned
     * float arrays, where index i is station i. It then lets SurveyCalculations.calculate derive
     * the survey points and wraps them with the depth unit. It returns null when the trajectory
     * has no stations, so callers must handle a null path.
     */
    public static WellPathEncapsulator  getWellPathEncapsulatorFromTrajectory(ObjTrajectory trajectory){
        WellPathEncapsulator wellPathEncapsulator=null;
        //get the unit from trajectory.
        MeasuredDepthCoord mdMn = trajectory.getMdMn();
        // "ft" is the default unit; it is replaced by the unit of getMdMn only when that element
        // is present.
        String trajectoryDepthUnit="ft";
        if(mdMn!=null){
            MeasuredDepthUom.Enum uom = mdMn.getUom();
            trajectoryDepthUnit=uom.toString();
        }
        
        CsTrajectoryStation[] trajectoryStationArray =trajectory.getTrajectoryStationArray();
        if(trajectoryStationArray==null || trajectoryStationArray.length==0){
            return null;
        }
        java.util.List<WellSurveyPoint> surveyPoints = new ArrayList<WellSurveyPoint>();
        float md1[]=new float[ trajectoryStationArray.length];
        float inc1[]=new float[ trajectoryStationArray.length];
        float azm1[]=new float[ trajectoryStationArray.length];
        // Each double is narrowed to float here, so the calculated survey gets float precision.
        for (int i = 0; i < trajectoryStationArray.length; i++) {
            md1[i]=(float)(trajectoryStationArray[i].getMd().getDoubleValue());
            inc1[i]=(float)(trajectoryStationArray[i].getIncl().getDoubleValue());
            azm1[i]=(float)(trajectoryStationArray[i].getAzi().getDoubleValue());              
        }
        // The calculated list replaces the empty list created above.
        surveyPoints=SurveyCalculations.calculate(md1,inc1,azm1); 
        wellPathEncapsulator=new WellPathEncapsulator();
        wellPathEncapsulator.setDepthUnit(trajectoryDepthUnit);
        wellPathEncapsulator.setSurveyPoints(surveyPoints);
        return wellPathEncapsulator;
    
    }
      /**
       * For each renderer index, a renderer of one of three recognised kinds gets the current
       * rendering mode and then has updateSurvey called. In every branch the mode is set before
       * the survey refresh. The checks run as an if/else chain, so a renderer that matches more
       * than one kind is handled by the first matching branch only. Renderers of any other kind
       * are left untouched.
       */
      public static  void updateAllRenderer(final XYPlot  xyplot   ){
        final GenericChartDisplaySetting chartDisplaySetting = GenericChartDisplaySetting.getInstance();
        int  count = xyplot.getRendererCount();
        for(int i=0;i<count ;i++){
            if(xyplot.getRenderer(i) instanceof DynamicUnitRendererInterface){
                DynamicUnitRendererInterface render=(DynamicUnitRendererInterface)xyplot.getRenderer(i);
                render.setRendererMode(chartDisplaySetting.getRenderingMode());
                render.updateSurvey();
            }else  if(xyplot.getRenderer(i) instanceof DynamicWellCasingRendererExt){
                DynamicWellCasingRendererExt render=(DynamicWellCasingRendererExt)xyplot.getRenderer(i);
                render.setRendererMode(chartDisplaySetting.getRenderingMode());
                render.updateSurvey();
            }else  if(xyplot.getRenderer(i) instanceof Well_MDTVDGapRenderer){
                Well_MDTVDGapRenderer render=(Well_MDTVDGapRenderer)xyplot.getRenderer(i);
                render.setRendererMode(chartDisplaySetting.getRenderingMode());
                render.updateSurvey();
            }
            
        }
    }
   
   
   /**
    * Only Resizable components are handled. Their wrapped component is cast to ChartPanel, and all
    * other components are skipped.
    */
   public static void adjustDomainMaxMinYRange(java.awt.Component[] components){
        for(java.awt.Component component:components){
            if(component instanceof Resizable){
                Resizable r=(Resizable)component;
                ChartPanel cp=(ChartPanel)r.getComp();
                adjustDomainMaxMinYRange(cp);
            }
        }
   }
   /**
    * Turns off zero inclusion on the range axis. It then computes one min/max over all datasets
    * and applies it to the domain axis.
    */
   public static void adjustDomainMaxMinYRange(ChartPanel cp){
               
        // The range axis may not be a NumberAxis. The exception is swallowed so that the domain
        // range is still computed.
        try {
            NumberAxis na = (NumberAxis) cp.getChart().getXYPlot().getRangeAxis();
            na.setAutoRangeIncludesZero(false);
            na.setAutoRangeStickyZero(false);
        } catch (Exception ea) {
        }
        int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
         // Both bounds start at 0, so data-driven ranges include zero. For example, a series with
         // x from 5 to 20 gives min 0, because 0 > 5 is false, and max 20. A series whose minimum
         // is -3 lowers min to -3.
         double min = 0;
        double max = 0;
        for (int j = 0; j < datasetCount; j++) {
            if(cp.getChart().getXYPlot().getDataset(j) instanceof  XYSeriesCollection){
                 XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(j);
                 if (dataset != null) {
                    int seriesCount = dataset.getSeriesCount();

                    for (int l = 0; l < seriesCount; l++) {
                        // The renderer is taken per dataset index j, so every series of that
                        // dataset is treated the same way.
                        XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer(j);
                        if (renderer instanceof MDTVDGapRenderer) {
                            MDTVDGapRenderer dRenderer = (MDTVDGapRenderer) renderer;
                            // For gap renderers, the bounds come from DataScaleReader, keyed by a
                            // unit category and the renderer's unit for series l. Rendering type 1
                            // forces the category "emw" and type 2 forces "Pressure Gradient";
                            // otherwise the series' x-unit category is used. Each usable range
                            // overwrites min and max rather than widening them, so the last such
                            // series processed decides the bounds.
                            String currentSeriesUnit = dRenderer.getCurrentSeriesUnit(l);
                            //determine whether to use min max from the scale reader
                            PressureUpdatable pressRenderer = null;
                            if (renderer instanceof PressureUpdatable) {
                                pressRenderer = (PressureUpdatable) renderer;
                            }
                            org.jfree.data.xy.XYSeries series = dataset.getSeries(l);
                            if (series instanceof com.prinonex.dataorg.DataSeries) {
                                com.prinonex.dataorg.DataSeries ds = (com.prinonex.dataorg.DataSeries) series;
                                if (ds != null && ds.getXunits() != null) {
                                    String unitCategory = ds.getXunits().getCategory();
                                    if (pressRenderer != null && pressRenderer.getRenderingType() == 1) {
                                        unitCategory = "emw";

                                    } else if (pressRenderer != null && pressRenderer.getRenderingType() == 2) {
                                        unitCategory = "Pressure Gradient";

                                    }
                                    String[] range = DataScaleReader.getRangeForPlot(unitCategory, currentSeriesUnit);
                                    // Both strings are parsed only when the first one is non-blank
                                    // and the second is non-null. Otherwise the bounds keep their
                                    // earlier values.
                                    if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                                        min=Double.valueOf(range[0]);
                                        max=Double.valueOf(range[1]);
                                        
                                    }

                                }

                            }

                        } else {
                            // Extent-based series can only widen the bounds. A NaN minimum is
                            // skipped explicitly, and a NaN maximum fails the < test, so it is
                            // ignored as well.
                            double maxX = dataset.getSeries(l).getMaxX();
                            double minX = dataset.getSeries(l).getMinX();
                            if (max < maxX) {
                                max = maxX;
                            }
                            if (Double.isNaN(minX) == false && min > minX) {
                                min = minX;
                            }
                        }

                    }
                }
            }else if(cp.getChart().getXYPlot().getDataset(j) instanceof  TimePeriodValuesCollection){
                // For time-period datasets the current range-axis bounds are used, not the data. A
                // negative lower bound clamps min to 0. For example, bounds of -5 and 100 with min
                // 0 give min 0 and max 100.
                TimePeriodValuesCollection dataset = (TimePeriodValuesCollection) cp.getChart().getXYPlot().getDataset(j);
                if(dataset!=null){
                    Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
                  
                    if (min > range.getLowerBound()) {
                        
                            if(range.getLowerBound()<0){
                                min=0;
                            }else{
                                min = range.getLowerBound();
                            }
                        
                    }
                    if (max < range.getUpperBound()) {
                        max = range.getUpperBound();
                    }
                    
                }
                
            }
            
        }
        // With no data contributing, the range would be zero-length; setting max to 1 gives the
        // axis the range 0 to 1 instead.
        if(min==0 && max==0){
            max=1;
        }
        cp.getChart().getXYPlot().getDomainAxis()
                .setRange(min, max);
        
   }
   
   /**
    * For each gap renderer at index i, the dataset at i is cast to XYSeriesCollection, and the key
    * and unit of its first series form the label on domain axis i. With gradType 1, key "PP",
    * datum 1 and unit "ppg", the label is "PP EMW_MSL (ppg)". gradType 0 gives "PP (ppg)", and any
    * other value leaves just the key.
    */
   private static void updateDomainUnitLabel(ChartPanel cp,int gradType){
        XYPlot plot=(XYPlot)cp.getChart().getPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer render = (MDTVDGapRenderer) plot.getRenderer(i);
                XYSeriesCollection dataset = (XYSeriesCollection) plot.getDataset(i);
                if (render != null && dataset != null && dataset.getSeriesCount() > 0) {
                    String seriesUnit = render.getCurrentSeriesUnit(0);
                    ValueAxis domainAxis = plot.getDomainAxis(i);
                    DataSeries ds = (DataSeries) dataset.getSeries(0);
                    if (ds != null && ds.getKey() != null && domainAxis != null) {
                        String label = ds.getKey().toString();
                        if (gradType == 1) {
                            String datumStr = getDatumLabel(render.getDatum());
                            label = label + " EMW_" + datumStr + " (" + seriesUnit + ")";

                        } else if (gradType == 0) {
                            label = label + " (" + seriesUnit + ")";

                        }
                        domainAxis.setLabel(label);
                    }

                }
            }
        }
   }
   
    /**
     * Codes 0 to 3 map to RT, MSL, GL and SS. Any other code falls back to the initial value "RT".
     */
    public static String getDatumLabel(int datum) {
        String datumString = "RT";

        if (datum == 0) {
            datumString = "RT";

        } else if (datum == 1) {
            datumString = "MSL";
        } else if (datum == 2) {
            datumString = "GL";
        } else if (datum == 3) {
            datumString = "SS";
        }
        return (datumString);
    }

}
