/*
 * Finds the formation dataset on a chart panel and remembers it, its renderer and its first series
 * in one shared instance.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class XKria_ChartPanelUtility {
    
    /**
     * These fields are set by checkExisting and shared by every caller of the singleton. They keep
     * the last match when a later search fails.
     */
    private YIntervalSeries formationIntervalSeries;
    private DynamicFormationRendererExt formationRenderer;
    private static XKria_ChartPanelUtility _singleton;
    private YIntervalSeriesCollection formationDataset;
    
    private XKria_ChartPanelUtility(){
        
    }
    
    public static XKria_ChartPanelUtility getInstance(){
        if(_singleton == null){
            _singleton = new XKria_ChartPanelUtility();
        }
        
        return _singleton;
    }
    
    public void addWaterDepth(ChartPanel cp){
        
    }
    
    
    /**
     * Scans datasets in index order and stops at the first YIntervalSeriesCollection drawn by a
     * DynamicFormationRendererExt. That collection must hold at least one series, since series 0
     * is taken. Returns false when no dataset matches.
     */
    public boolean checkExisting(ChartPanel cp){
        XYPlot xyPlot = cp.getChart().getXYPlot();
        int datasetCount = xyPlot.getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
            if(xyPlot.getDataset(i) instanceof YIntervalSeriesCollection &&
                    xyPlot.getRendererForDataset(xyPlot.getDataset(i)) instanceof DynamicFormationRendererExt
              )
            {
              this.formationDataset = (YIntervalSeriesCollection)xyPlot.getDataset(i);  
              this.formationRenderer = (DynamicFormationRendererExt)
                                        xyPlot.getRendererForDataset(this.formationDataset);
              formationIntervalSeries = formationDataset.getSeries(0);
              return true;
            }
        }
        return false;
    }
}
