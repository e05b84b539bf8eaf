/*
 * Turns the X values of one data series into a 30-bin relative-frequency histogram on a shared
 * JFreeChart. The panel also saves its source log as a small JSON block and can rebuild the
 * histogram from it. getViewLayoutSetings writes the node's log, well, wellbore and HDF path
 * identifiers. restoreView reads those keys back, loads the log's XML from the active project's
 * HDF file, turns it into a DataSeries and passes it through setSeries. setMasterPanel must be
 * called before updateDepthAxis, which forwards to that panel.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.HashMap;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.xy.XYSeries;
import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * A chart panel showing histogram from a data series.
 *
 */
public class HistogramCompareResultChartPanel extends CompareResultChartPanel implements MouseListener{

    /**
     * Each setSeries call swaps in a new dataset and hands it to the plot; this first empty
     * instance is never given to the plot by this class.
     */
    private HistogramDataset dataset = new HistogramDataset();
    private JFreeChart chart;
    private PBIdentifiableNode node;
    private Xkria_Log_Master_Panel masterPanel;

    /**
     * Creates a new instance of HistogramCompareResultChartPanel.
     *
     * @param chart Histogram chart object
     */
    public HistogramCompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        // The chart must be stored before _init runs, because _init builds its inner ChartPanel
        // from this field.
        this.chart = chart;
        _init();
    }

    /**
     * Initialize the UI components.
     */
    private void _init() {
        // A second ChartPanel over the same chart is nested inside this panel, so both draw the
        // one plot and its dataset.
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(500, 270));
        add(chartPanel);
    }

    /**
     * Set the node which is being shown as histogram.
     *
     * @param node PBIdentifiableNode object
     */
    public void setNode(PBIdentifiableNode node) {
        this.node = node;
    }

    /**
     * Get the node object.
     *
     * @return PBIdentifiableNode object
     */
    public PBIdentifiableNode getNode() {
        return node;
    }

    /**
     * Set the data series shown as histogram.
     *
     * @param series Data series object.
     */
    public void setSeries(XYSeries series) {
        // Only the X values are binned; Y values are ignored. HistogramDataset spreads them over
        // 30 equal bins from their minimum to their maximum, and RELATIVE_FREQUENCY makes each
        // bar's height its count divided by the total. For example, 300 values from 0 to 300 give
        // bins 10 wide, and a bin holding 15 values is drawn at 0.05.
        double[] xValue = new double[series.getItemCount()];
        for (int i = 0; i < series.getItemCount(); i++) {
            Number x = series.getX(i);
            xValue[i] = x.doubleValue();
        }
        dataset = new HistogramDataset();
        dataset.setType(HistogramType.RELATIVE_FREQUENCY);
        dataset.addSeries("Histogram", xValue, 30);
        chart.getXYPlot().setDataset(dataset);
        // The axis label is the series key, not a unit category.
        chart.getXYPlot().getDomainAxis().setLabel(series.getKey().toString());

        double maxX = series.getMaxX();
        // Only the upper end of the domain axis is pinned, to the largest X value; the lower end
        // is left as the axis has it.
        chart.getXYPlot().getDomainAxis().setUpperBound(maxX);

        // Notifies the chart's listeners so that both chart panels repaint with the new dataset.
        chart.fireChartChanged();
    }

    /**
     * Sets the master panel.
     *
     * @param masterPanel master panel.
     */
    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        // This is required before updateDepthAxis, which dereferences it.
        this.masterPanel = masterPanel;
    }

    /**
     * Get view layout setting for the plot.
     *
     * @return String containing settings in JSON format.
     */
    public String getViewLayoutSetings() {
        String viewProperties = "";
        PBIdentifiableNode node = this.getNode();
        // With no node set there is nothing to save, so an empty string is returned instead of
        // JSON.
        if (node == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        // These four keys are the ones restoreView reads back with getString, so renaming any of
        // them breaks restoring saved views.
        jsonObject.put("ID", node.getId());
        jsonObject.put("wellID", node.getWellID());
        jsonObject.put("wellboreID", node.getWellboreID());
        jsonObject.put("hdfPath", node.getHdfPath());
        viewProperties = jsonObject.toString();
        return viewProperties;
    }

    /**
     * Update depth axis range
     */
    public void updateDepthAxis() {
        masterPanel.updateDepthRange();
    }

    /**
     * Restore the view.
     *
     * @param settings View settings.
     */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        HashMap<String, String> paths = settings.getInputLogsPath();
        // The "ViewLayout" entry must hold the JSON produced by getViewLayoutSetings; getString
        // throws a JSONException if any of the four keys is missing.
        JSONObject viewSettings = new JSONObject(paths.get("ViewLayout"));
        // Any node set earlier is replaced before the log data is loaded.
        this.node = new PBIdentifiableNode("");
        this.node.setId(viewSettings.getString("ID"));
        this.node.setWellID(viewSettings.getString("wellID"));
        this.node.setWellboreID(viewSettings.getString("wellboreID"));
        this.node.setHdfPath(viewSettings.getString("hdfPath"));

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();

        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
        // The log's XML is looked up by well, wellbore and log id inside the active project's HDF
        // file.
        String logDatasetXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, this.node.getWellID(), this.node.getWellboreID(), this.node.getId());
        try {
            // Only XmlException is caught: on a parse failure the trace is reported and the chart
            // keeps its old dataset, even though the node has already been replaced.
            ObjLog objlog = ObjLog.Factory.parse(logDatasetXML);
            DataSeries series = accessor.getSeriesFromObjLog(objlog.getName(), objlog);
            this.setSeries(series);
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
