package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.xkria.energy.plots.util.ChartPanelDropTarget;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Dimension;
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
public class HistogramChartPanel extends ResizableChartPanel {

    /**
     * Replaced with a fresh dataset and handed to the plot by each setSeries call.
     */
    private HistogramDataset dataset = new HistogramDataset();
    private JFreeChart chart;
    private PBIdentifiableNode node;
    private Xkria_Log_Master_Panel masterPanel;
    private String well;
    private String wellBore;

    /**
     * Creates a new instance of HistogramChartPanel.
     *
     * @param chart Histogram chart object
     */
    public HistogramChartPanel(JFreeChart chart) {
        super(chart);
        this.chart = chart;
        // Lets data be dropped onto this panel through ChartPanelDropTarget, which is given this
        // panel.
        setDropTarget(new ChartPanelDropTarget(this));
        _init();
    }

    /**
     * Initialize the UI components.
     */
    private void _init() {
        // A second ChartPanel on the same chart, with a 700x700 preferred size, is added to this
        // panel's layout.
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(700, 700));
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
        double[] xValue = new double[series.getItemCount()];
        // The series must be a DataSeries, or this cast throws ClassCastException; the category of
        // its x units becomes the axis label.
        DataSeries series1 = (DataSeries) series;
        String category = series1.getXunits().getCategory();
        for (int i = 0; i < series.getItemCount(); i++) {
            Number x = series.getX(i);
            xValue[i] = x.doubleValue();
        }

        dataset = new HistogramDataset();
        // Each bar shows the fraction of all values that fall in its bin, so the bars add up to 1.
        // For example, 15 of 300 values gives a bar of 0.05.
        dataset.setType(HistogramType.RELATIVE_FREQUENCY);
        // 30 equal bins span the smallest to the largest value, so values from 0 to 300 give bins
        // 10 wide.
        dataset.addSeries("Histogram", xValue, 30);
        chart.getXYPlot().setDataset(dataset);
        chart.getXYPlot().getDomainAxis().setLabel(category);

        // Ends the axis at the largest value, where the last bin ends. Setting a bound turns off
        // auto range on this axis.
        double maxX = series.getMaxX();
        chart.getXYPlot().getDomainAxis().setUpperBound(maxX);

        chart.fireChartChanged();
    }

    /**
     * Sets the master panel.
     *
     * @param masterPanel master panel.
     */
    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        this.masterPanel = masterPanel;
    }

    /**
     * Get the well unique identifier.
     *
     * @return well unique identifier.
     */
    public String getWellUid() {
        return well;
    }

    public void setWellUid(String well) {
        this.well = well;
    }

    /**
     * Get the wellbore unique identifier.
     *
     * @return wellbore unique identifier.
     */
    public String getWellBore() {
        return wellBore;
    }

    /**
     * Set the wellbore uid.
     *
     * @param wellBore wellbore unique identifier.
     */
    public void setWellBore(String wellBore) {
        this.wellBore = wellBore;
    }

    /**
     * Get view layout setting for the plot.
     *
     * @return String containing settings in JSON format.
     */
    public String getViewLayoutSetings() {
        String viewProperties = "";
        PBIdentifiableNode node = this.getNode();
        // With no node there is nothing to save, so an empty string means no settings.
        if (node == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        // These four key names must match the ones restoreView reads back.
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
        // setMasterPanel must be called first, or this throws NullPointerException.
        masterPanel.updateDepthRange();
    }

    /**
     * Restore the view.
     *
     * @param settings View settings.
     */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        HashMap<String, String> paths = settings.getInputLogsPath();
        // Expects the JSON written by getViewLayoutSetings under the ViewLayout key. A missing
        // field makes getString throw JSONException.
        JSONObject viewSettings = new JSONObject(paths.get("ViewLayout"));
        // The node is rebuilt before any data is loaded, so its ids are kept even if the parse
        // below fails.
        this.node = new PBIdentifiableNode("");
        this.node.setId(viewSettings.getString("ID"));
        this.node.setWellID(viewSettings.getString("wellID"));
        this.node.setWellboreID(viewSettings.getString("wellboreID"));
        this.node.setHdfPath(viewSettings.getString("hdfPath"));

        // Needs an active project. The log is looked up in its HDF file by project name, well id,
        // wellbore id and log id.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();

        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
        String logDatasetXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, this.node.getWellID(), this.node.getWellboreID(), this.node.getId());
        try {
            ObjLog objlog = ObjLog.Factory.parse(logDatasetXML);
            DataSeries series = accessor.getSeriesFromObjLog(objlog.getName(), objlog);
            this.setSeries(series);
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
