/*
 * Builds a scatter chart that pairs two well logs from the active project's HDF store by measured
 * depth and renders them with the wellbore's formation markers. The constructor must run
 * _getDataSeries before _createRCALChartPanel, because chart building reads the s1, depthSeries
 * and formationMarkers fields that loading fills. createDataset wraps s1 in a collection, and
 * _createRCALChart attaches a FormationColorRenderer fed with depthSeries and the markers.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.energy.plots.renderer.FormationColorRenderer;

import java.awt.Color;

import javax.swing.JPanel;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjFormationMarkers;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class RCALPanel extends JPanel
{
    /**
     * Paired points: x comes from depthSeries, y from the second log looked up at the same
     * measured depth.
     */
    private DataSeries s1;
    /**
     * Parsed from the first log; its y values are read as measured depths, and the series is also
     * handed to the renderer.
     */
    private DataSeries depthSeries;
    private ObjFormationMarkers formationMarkers;
    
    public RCALPanel()
    {
        initComponents();
        _getDataSeries();
        JPanel chartPanel = _createRCALChartPanel();
        add(chartPanel);
        revalidate();
        repaint();
    }
    
    private void _getDataSeries()
    {
        try
        {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String projectName = activeProject.getProject_Properties().getProjectName();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            ObjWell well = activeProject.getActiveWell();
            String wellID = well.getUid();
            String wellboreID = activeProject.getActiveWellbore(wellID);
        
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            String formationDatasetXML = instance.getFormationDataset(projectName, wellID, wellboreID);
            // Parsing can throw XmlException, which the catch below handles.
            formationMarkers = ObjFormationMarkers.Factory.parse(formationDatasetXML);
            
            String logID = "4154080799298273219";
            String log2ID = "5310881593280740456";
        
            String data1 = PB_Log_IO_Manager.getInstance(hdfFilePath).getlogDatasetForUID(projectName, wellID, wellboreID, logID);
            String data2 = PB_Log_IO_Manager.getInstance(hdfFilePath).getlogDatasetForUID(projectName, wellID, wellboreID, log2ID);
        
            s1 = new DataSeries("S1", true, true);

            depthSeries = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(logID, ObjLog.Factory.parse(data1));  
            DataSeries series2 = PB_Data_Accessor.getInstance(hdfFilePath). getSeriesFromObjLog(log2ID, ObjLog.Factory.parse(data2)); 
        
            // Each depthSeries point supplies a depth: for a point (2.3, 1500.0) the second log is
            // looked up at depth 1500.0 and s1 gets (2.3, that value). An empty depthSeries leaves
            // s1 empty.
            for(int i=0;i<depthSeries.getItemCount();i++)
            {
                XYDataItem item = depthSeries.getDataItem(i);
                double currentMD = item.getYValue();
            
                // The depth is passed as a float, so it carries about seven significant digits
                // into the lookup.
                double yValue =  DataSeriesResampleUtil.getDataForMD(series2, series2.getYArray(),(float) currentMD);
                double xValue = item.getXValue();
            
                s1.add(xValue,yValue);
            }
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
            // A fresh empty series keeps createDataset from passing null to addSeries, which
            // JFreeChart rejects; only XmlException is caught, so other failures propagate out of
            // the constructor.
            s1 = new DataSeries("S1", true, true);
        }
    }
    
    private JFreeChart _createRCALChart(String title, String xAxisLabel, String yAxisLabel, XYDataset dataset, PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls)
    {
        NumberAxis domainAxis = new NumberAxis(xAxisLabel);
        // Without this the auto range would stretch to include zero, squeezing log values that lie
        // far from it.
        domainAxis.setAutoRangeIncludesZero(false);
        NumberAxis rangeAxis = new NumberAxis(yAxisLabel);
        rangeAxis.setAutoRangeIncludesZero(false);
        XYPlot plot = new XYPlot(dataset, domainAxis, rangeAxis, null);
        
        XYItemRenderer renderer = new FormationColorRenderer();
        ((FormationColorRenderer)renderer).setDataSeries(depthSeries);
        ((FormationColorRenderer)renderer).setFormationMarkers(formationMarkers);
        plot.setRenderer(renderer);
        // HORIZONTAL draws the domain (x) axis vertically and the range (y) axis horizontally.
        plot.setOrientation(orientation);
        
        JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, legend);
        
        return chart;
    }
    
    private  ChartPanel _createRCALChartPanel()
    {
        JFreeChart chart = _createRCALChart("Scatter Plot", "X", "Y", createDataset(), PlotOrientation.HORIZONTAL, true, true, true);
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(new Color(255, 255, 255));
        plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
        plot.setOutlineVisible(false);
        ChartPanel chartPanel = new ChartPanel(chart);
        
        // Lets the mouse wheel zoom the plot.
        chartPanel.setMouseWheelEnabled(true);
        return chartPanel;
    }
    
    public XYDataset createDataset() 
    {
        XYSeriesCollection dataset = new XYSeriesCollection(); 

        // Each call adds the same s1 instance, so changes to s1 show in every dataset built from
        // it.
        dataset.addSeries(s1);
       
        return dataset;
    }

    private void initComponents() {
    }
}
