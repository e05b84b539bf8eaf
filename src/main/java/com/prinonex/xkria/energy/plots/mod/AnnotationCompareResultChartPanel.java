/*
 * Shows annotated core-image data from the project's HDF5 file as a depth chart, with one column
 * per item key and one series per distinct value string. getDatasetFromNode reads a JSON string
 * from the HDF5 dataset named by a node and turns each depth row into points at evenly spaced x
 * positions. It also stores the column titles and the overall depth bounds in fields.
 * addImageToPanel, overlayNode and generateChart(node) load that dataset first and then call
 * setAnnotations, which needs those titles to place rotated labels. Range-axis listeners and
 * mouseReleased keep the labels centred on the visible depth range, and getViewLayoutSetings and
 * restoreView save and reload the shown node as JSON.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.CallBack;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableInfoNode;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.renderer.Annotation_renderer;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageItem;
import com.prinonex.xkria.energy.plots.ui.panels.CoreDepthImagePanel;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnnotationCompareResultChartPanel extends CompareResultChartPanel implements MouseListener
{

    private ArrayList<PBIdentifiableCoreImageNode> imageNodes = new ArrayList<PBIdentifiableCoreImageNode>();
    protected ArrayList<DepthedImageItem> imageItems = new ArrayList<DepthedImageItem>();
    private CoreDepthImagePanel imagePanel;
    protected String currentImage;
    protected CallBack callback;
    protected DepthedImageItem hdfImageItem;
    private PrinonexChartPanelPopupMenu _popup;
    /**
     * Set to this at the end of the constructor; the popup's remove handler uses it to reach this
     * panel's container chain.
     */
    private final AnnotationCompareResultChartPanel _parent;
    private DataSeries series;
    /**
     * Column titles from the first usable row read by getDatasetFromNode; null until that method
     * has run, so setAnnotations must not be called before it.
     */
    private List<String> domainAxisTitles;
    /**
     * Distinct value strings in the order they are first seen; rebuilt on each dataset load.
     */
    private List<String> legendItems;
    /**
     * Smallest and largest depth seen by any getDatasetFromNode call on this panel. Neither is
     * ever reset, so loading several nodes only widens the bounds, and because the maximum starts
     * at 0 it stays 0 when every depth is negative.
     */
    private double minDepthValue = Double.MAX_VALUE;
    private double maxDepthValue = 0;
    /**
     * Labels last placed by setAnnotations. The axis listeners read this field on each event, so
     * they move the newest list rather than the one present when they were added.
     */
    private List<XYTextAnnotation> annotationList;
    private String name;
    /**
     * Must be set through setMasterPanel before updateDepthAxis is called.
     */
    private Xkria_Log_Master_Panel masterPanel;

    /**
     * Node most recently loaded by getDatasetFromNode or rebuilt by restoreView;
     * getViewLayoutSetings saves this one.
     */
    private PBIdentifiableInfoNode node;

    /**
     * Hides popup entries, then gives series measured-depth y units when a "Measured Depth"
     * category is registered (null otherwise) and a unitless x unit. It fixes the chart's domain
     * axis at 0 to 1, the span the column x positions fall in.
     */
    public AnnotationCompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel)
    {

        super(chart, enableSmartRenderer, enableRemovePanel);

        series = new DataSeries("Core Image", false, true);

        setPopupMenu();

        UOM measureDepthUOM = null;
        UnitCategory lenghtUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        if (lenghtUnitCategory != null)
        {
            measureDepthUOM = lenghtUnitCategory.getUom();
            measureDepthUOM.setCategory("Measured Depth");
            measureDepthUOM.setCurrentUnitSymbol(lenghtUnitCategory.getUnitString());
        }

        series.setYunits(measureDepthUOM);

        // create a unitless x unit
        UOM unitlessUOM = UOMRegistry.createUOM("unitless");
        unitlessUOM.setCurrentUnitSymbol("unitless");
        series.setXunits(unitlessUOM);

        XYPlot plot = chart.getXYPlot();
        NumberAxis domainAxis = (NumberAxis)plot.getDomainAxis();
        domainAxis.setRange(0, 1);

        currentImage = "";

        _parent = this;
    }

    public void updateDepthAxis()
    {
        masterPanel.updateDepthRange();
    }

    /**
     * Hides every overlay entry plus "show data" and "add track". It only acts when the popup is a
     * PrinonexChartPanelPopupMenu.
     */
    private void setPopupMenu()
    {

        // getPopupMenu returns _popup, which createPopupMenu sets; while it is null the instanceof
        // test fails and nothing is hidden.
        JPopupMenu popupMenu = getPopupMenu();

        if(popupMenu instanceof PrinonexChartPanelPopupMenu)
        {
            PrinonexChartPanelPopupMenu prinonexPopup = (PrinonexChartPanelPopupMenu)popupMenu;

            int itemCount = prinonexPopup.getOverlayMainMenu().getItemCount();

            for(int i =0; i < itemCount; i++)
            {
                prinonexPopup.getOverlayMainMenu().getItem(i).setVisible(false);
            }

            prinonexPopup.setShowDataVisible(false);

            prinonexPopup.setAddNewTrackVisible(false);
        }

    }

    /**
     * Does nothing when there is no active project or no active well; otherwise passes the
     * project's HDF5 path on to validateAddImageToPanel.
     */
    public void addCoreImage(PBIdentifiableCoreImageNode node)
    {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject == null || activeProject.getActiveWell() == null)
            return;

        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

        // add image to panel
        validateAddImageToPanel(node, hdfFilePath);
    }

    /**
     * Empty here, so addCoreImage has no visible effect unless a subclass overrides this.
     */
    protected void validateAddImageToPanel(PBIdentifiableCoreImageNode node, String hdfFilePath)
    {
    }

    /**
     * The dataset must be loaded before setupAnnotations, because loading fills domainAxisTitles.
     * The renderer receives the node only when it is an Annotation_renderer, and each call adds
     * one more listener to the plot's current range axis.
     */
    public void addImageToPanel(PBIdentifiableInfoNode node)
    {

        // add image to panel
        if(node instanceof PBIdentifiableInfoNode)
        {
            NumberAxis rangeAxis = new NumberAxis("Depth");
            rangeAxis.setUpperMargin(0);

            PBIdentifiableInfoNode pbNode = node;
            XYSeriesCollection coreImageDataset = getDatasetFromNode(node);

            JFreeChart chart = getChart();
            XYPlot plot = chart.getXYPlot();

            setupAnnotations(plot);

            XYItemRenderer renderer = plot.getRenderer();
            if(renderer instanceof Annotation_renderer)
            {
                Annotation_renderer annotation_renderer = (Annotation_renderer)renderer;
                annotation_renderer.getAnnotation(pbNode,plot);
            }
            plot.setDataset(coreImageDataset);

            // After any zoom or pan of the depth axis, moves every label in annotationList to the
            // new mid-depth; x positions are left unchanged.
            plot.getRangeAxis().addChangeListener(new AxisChangeListener() {

                public void axisChanged(AxisChangeEvent ace) {
                    for(XYTextAnnotation annotation : annotationList) {
                        // keep the labels vertically centred on the visible range
                        Range axisRange = plot.getRangeAxis().getRange();
                        double midPointY = axisRange.getCentralValue();
                        System.out.println(midPointY);
                        annotation.setY(midPointY);
                    }
                }
            });

            updateUI();

            hdfImageItem = null;
        }
    }

    /**
     * Loads the node first, so minDepthValue and maxDepthValue include its depths, then pins the
     * inverted depth axis to those bounds with 5 units of padding. For depths 1000 to 1200 the
     * axis shows 995 at the top and 1205 at the bottom.
     */
    public JFreeChart generateChart(PBIdentifiableInfoNode node)
    {

        NumberAxis domainAxis = new NumberAxis("");
        domainAxis.setVisible(false);
        domainAxis.setRange(-0.1, 1.1);
        domainAxis.setAutoRange(true);

        final NumberAxis rangeAxis = new NumberAxis("Depth");
        rangeAxis.setInverted(true);
        rangeAxis.setUpperMargin(0);

        XYSeriesCollection coreImageDataset = getDatasetFromNode(node);

        rangeAxis.setRange(minDepthValue - 5, maxDepthValue + 5);
        // Auto range is turned off so later dataset changes do not replace the padded bounds.
        rangeAxis.setAutoRange(false);
        rangeAxis.setAutoRangeIncludesZero(false);

        // Draws shapes without connecting lines, one marker per column and depth.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);

        XYPlot plot = new XYPlot(coreImageDataset, domainAxis, rangeAxis, renderer);

        setupAnnotations(plot);

        rangeAxis.addChangeListener(new AxisChangeListener() {

            public void axisChanged(AxisChangeEvent ace) {
                for(XYTextAnnotation annotation : annotationList) {
                    // keep the labels vertically centred on the visible range
                    Range axisRange = rangeAxis.getRange();
                    double midPointY = axisRange.getCentralValue();
                    annotation.setY(midPointY);
                }
            }
        });

        JFreeChart chart = new JFreeChart(plot);

        return chart;
    }

    /**
     * Builds the same depth axis and label listener as generateChart(node) but with auto range on;
     * the bounds come from earlier getDatasetFromNode calls.
     */
    public void generateChart()
    {

        NumberAxis domainAxis = new NumberAxis("");
        domainAxis.setVisible(false);
        domainAxis.setRange(-0.1, 1.1);
        domainAxis.setAutoRange(true);

        final NumberAxis rangeAxis = new NumberAxis("Depth");
        rangeAxis.setInverted(true);
        rangeAxis.setUpperMargin(0);
        rangeAxis.setRange(minDepthValue - 5, maxDepthValue + 5);
        rangeAxis.setAutoRange(true);
        rangeAxis.setAutoRangeIncludesZero(false);

        rangeAxis.addChangeListener(new AxisChangeListener() {

            public void axisChanged(AxisChangeEvent ace) {
                for(XYTextAnnotation annotation : annotationList) {
                    // keep the labels vertically centred on the visible range
                    Range axisRange = rangeAxis.getRange();
                    double midPointY = axisRange.getCentralValue();
                    annotation.setY(midPointY);
                }
            }
        });

    }

    /**
     * Swaps the current plot's dataset for the node's data and rebuilds the labels. Unlike
     * addImageToPanel it adds no range-axis listener and leaves the axis range as it was.
     */
    public void overlayNode(PBIdentifiableInfoNode node)
    {
        XYSeriesCollection coreImageDataset = getDatasetFromNode(node);

        XYPlot plot = this.getChart().getXYPlot();
        plot.setDataset(coreImageDataset);
        setAnnotations(plot);
    }

    public void setupAnnotations(XYPlot plot)
    {
        setAnnotations(plot);
    }

    /**
     * Places one label per column title at the centre of the current depth range, spaced by 1/n
     * and starting a quarter step in. With 4 titles the step is 0.25, so labels sit at x 0.0625,
     * 0.3125, 0.5625 and 0.8125, each a quarter step right of its column at 0, 0.25, 0.5 and 0.75.
     * With no titles the step is infinite and no label is added.
     */
    private void setAnnotations(XYPlot plot)
    {
        // Clears every plot-level annotation, so annotations added to this plot from anywhere else
        // are removed too.
        plot.clearAnnotations();
        annotationList = new ArrayList<XYTextAnnotation>();
        double step = (1.0/domainAxisTitles.size());
        System.out.println("domainAxisTitles.size() = " + domainAxisTitles.size());
        System.out.println("step in setupAnnotations = " + step);
        double currentPoint = step/4;
        XYTextAnnotation currentAnnotation;
        double yAxisPosition;
        double xAxisPosition;
        for(int i = 0; i < domainAxisTitles.size(); i++)
        {
            yAxisPosition = plot.getRangeAxis().getRange().getCentralValue();
            xAxisPosition = currentPoint;
            System.out.println("xAxisPosition = " + xAxisPosition);
            currentAnnotation = new XYTextAnnotation(domainAxisTitles.get(i), xAxisPosition, yAxisPosition);
            currentAnnotation.setRotationAngle(Math.PI / 2.0);
            annotationList.add(currentAnnotation);
            plot.addAnnotation(currentAnnotation);
            currentPoint = currentPoint+step;
        }
    }

    /**
     * Runs the superclass handling first, then rebuilds the labels so they are centred on whatever
     * depth range the release left. Skipped until a dataset has set domainAxisTitles.
     */
    @Override
    public void mouseReleased(MouseEvent e) {

        super.mouseReleased(e);

        JFreeChart chart = getChart();
        XYPlot plot = chart.getXYPlot();

        if(domainAxisTitles != null && plot != null)
        {
            setAnnotations(plot);
        }
    }

    /**
     * The JSON must be an object whose "value" array holds rows, each with a depth "key" and a
     * "value" array of items that have string "key" and "value". Each item becomes a point at x =
     * column index / column count and y = row depth, in the series named by its value. For a row
     * at depth 1500 with items A=sand and B=shale, (0, 1500) goes to series "sand" and (0.5, 1500)
     * to "shale".
     */
    private XYSeriesCollection getDatasetFromNode(PBIdentifiableInfoNode node)
    {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilename = activeProject.getProject_Properties().getHDFFilePath();

        String datasetPath = node.getHdfPath() + "/" + node.getId();

        String jsonString = getDatasetString(hdfFilename, datasetPath);

        // The node is recorded before parsing, so it is kept even when the JSON cannot be read.
        setNode(node);

        // Titles, legend items and series are rebuilt from scratch on each call, while the depth
        // bounds carry over.
        legendItems = new ArrayList<String>();
        domainAxisTitles = new ArrayList<String>();
        XYSeriesCollection xYDatasetColection = new XYSeriesCollection();
        Map<String,DataSeries> datasetMap = new HashMap<String,DataSeries>();

        System.out.println("datasetPath = " + datasetPath);
        System.out.println(jsonString);
        JSONObject dataObject = new JSONObject(jsonString);
        JSONArray dataArray = dataObject.getJSONArray("value");
        double depth;
        JSONObject currentRowObject;
        JSONObject currentDataItemObject;
        String currentDepthString;
        String possibleNumber;
        String[] currentDepthStringSplit;
        JSONArray rowValueArray;
        String keyString;
        String valueString;
        DataSeries seriesForValue;
        for(int i = 0; i < dataArray.length(); i++)
        {
            currentRowObject = dataArray.getJSONObject(i);
            currentDepthString = currentRowObject.getString("key");
            System.out.println("currentDepthString = " + currentDepthString);
            // keys that are not plain numbers may carry the depth after the last underscore
            if(!isStringNumber(currentDepthString))
            {
                // "Core_1234.5" yields "1234.5", which is used as the depth. A key such as "top"
                // has no numeric last part, so the whole row is skipped and adds no titles and no
                // points.
                currentDepthStringSplit = currentDepthString.split("_");
                possibleNumber = currentDepthStringSplit[currentDepthStringSplit.length-1];
                if(!isStringNumber(possibleNumber))
                    continue;
                currentDepthString = possibleNumber;
            }
            depth = Double.parseDouble(currentDepthString);
            if(depth < minDepthValue)
            {
                minDepthValue = depth;
            }
            if(depth > maxDepthValue)
            {
                maxDepthValue = depth;
            }
            rowValueArray = currentRowObject.getJSONArray("value");

            // The step is computed per row, so a row with 3 items places x at 0, 1/3 and 2/3 even
            // when other rows have 4.
            double step = (1.0/rowValueArray.length());
            System.out.println("rowValueArray.length() = " + rowValueArray.length());
            System.out.println("step in getDatasetFromNode = " + step);
            boolean firstRow = domainAxisTitles.isEmpty();
            for(int j = 0; j < rowValueArray.length(); j++)
            {
                currentDataItemObject = rowValueArray.getJSONObject(j);
                keyString = currentDataItemObject.getString("key");
                valueString = currentDataItemObject.getString("value");

                // Titles come only from the first row that is read, so every row is expected to list the
                // same keys in the same order.
                if(firstRow)
                {
                    domainAxisTitles.add(keyString);
                }
                // A series is created the first time a value string appears, and its legend entry
                // is added in that same order.
                if(!datasetMap.containsKey(valueString))
                {
                    datasetMap.put(valueString, new DataSeries(valueString, false, true));
                    legendItems.add(valueString);
                }
                seriesForValue = datasetMap.get(valueString);

                // Units are reassigned on every item: the same measured-depth y unit (null when
                // the category is missing) and a new unitless x unit.
                UOM measureDepthUOM = null;
                UnitCategory lenghtUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
                if (lenghtUnitCategory != null)
                {
                    measureDepthUOM = lenghtUnitCategory.getUom();
                    measureDepthUOM.setCategory("Measured Depth");
                    measureDepthUOM.setCurrentUnitSymbol(lenghtUnitCategory.getUnitString());
                }
                seriesForValue.setYunits(measureDepthUOM);

                // create a unitless x unit
                UOM unitlessUOM = UOMRegistry.createUOM("unitless");
                unitlessUOM.setCurrentUnitSymbol("unitless");
                seriesForValue.setXunits(unitlessUOM);

                seriesForValue.add(j * step, depth);
            }
        }

        // HashMap iteration order is unspecified, so the order of series in the collection need
        // not match legendItems.
        for(String seriesKey : datasetMap.keySet())
        {
            xYDatasetColection.addSeries(datasetMap.get(seriesKey));
        }

        System.out.println("maxDepthValue = " + maxDepthValue);

        return xYDatasetColection;
    }

    public void setNode(PBIdentifiableInfoNode node) {
        this.node = node;
    }

    public PBIdentifiableInfoNode getNode() {
        return node;
    }

    /**
     * Accepts an optional sign, optional digits and an optional point, then at least one digit.
     * "12", "-3.5" and ".5" pass, while "5.", "1e3" and "" fail.
     */
    private boolean isStringNumber(String string)
    {
        return string.matches("[-+]?\\d*\\.?\\d+");
    }

    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        this.masterPanel = masterPanel;
    }

    /**
     * Opens the HDF5 file read-only, reads the dataset at datasetPath as a String array and
     * returns its first element. Any exception while opening or reading is dropped and the empty
     * string is returned. The file is closed in the finally block whether or not reading
     * succeeded.
     */
    public String getDatasetString(String hdfFilepath, String datasetPath )
    {
        H5File hdfFile = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        String jsonString = "";
        try
        {
            hdfFile = (H5File)fileFormat.open(hdfFilepath, FileFormat.READ);

            if(hdfFile != null)
            {
                hdfFile.open();
                H5ScalarDS dataset = null;

                dataset = (H5ScalarDS)hdfFile.get(datasetPath);

                String[] datasetContents = (String[])dataset.read();
                jsonString = datasetContents[0];
            }
        }
        catch (IOException e)
        {
        }
        catch(Exception e)
        {
        }
        finally
        {
            if(hdfFile != null)
            {
                try
                {
                    hdfFile.close();
                }
                catch(Exception e)
                {
                }
            }
        }

        return jsonString;
    }

    /**
     * Returns "" when no node is set; otherwise returns a JSON object with keys ID, wellID,
     * wellboreID and hdfPath, the form that restoreView reads back.
     */
    public String getViewLayoutSetings()
    {
        String viewProperties = "";
        PBIdentifiableInfoNode node = getNode();

        if (node == null)
        {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ID", node.getId());
        jsonObject.put("wellID", node.getWellID());
        jsonObject.put("wellboreID", node.getWellboreID());
        jsonObject.put("hdfPath", node.getHdfPath());

        viewProperties = jsonObject.toString();

        return viewProperties;
    }

    /**
     * Expects the settings' "ViewLayout" entry to hold the string from getViewLayoutSetings. It
     * rebuilds a node from those four values and reloads its data into the existing chart through
     * overlayNode.
     */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        HashMap<String, String> paths = settings.getInputLogsPath();

        JSONObject viewSettings = new JSONObject(paths.get("ViewLayout"));

        node = new PBIdentifiableInfoNode("");

        node.setId(viewSettings.getString("ID"));
        node.setWellID(viewSettings.getString("wellID"));
        node.setWellboreID(viewSettings.getString("wellboreID"));
        node.setHdfPath(viewSettings.getString("hdfPath"));

        overlayNode(node);
    }

    /**
     * Adds each node in list order through addCoreImage; an empty list returns at once.
     */
    public void getIdentifiableNode(ArrayList<PBIdentifiableCoreImageNode> imageNodes)
    {
        int size = imageNodes.size();
        if(size == 0)
            return;

        for(int i = 0; i < size; i++)
        {
            PBIdentifiableCoreImageNode node = imageNodes.get(i);
            // add images to panel
            addCoreImage(node);
        }
    }

    /**
     * Calls the superclass's four-argument version without the copy flag and does not keep its
     * result. It then builds and stores this panel's own popup, which getPopupMenu and getPopup
     * return.
     */
    @Override
    protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {

        super.createPopupMenu(properties, save, print, zoom);

        _popup = new PrinonexChartPanelPopupMenu(this) {

            protected void _removeMenuItemHandler() {

                String message = "Are you sure you want to remove this Track ? ";
                int input = JOptionPane.showConfirmDialog(this, message, "Remove Track", JOptionPane.YES_NO_OPTION);
                // 0 is JOptionPane.YES_OPTION. On yes, the panel's parent is removed from the
                // grandparent, and a JPanel grandparent is refreshed with updateUI.
                if (input == 0) {

                    Container container = AnnotationCompareResultChartPanel.this._parent.getParent().getParent();

                    container.remove(AnnotationCompareResultChartPanel.this._parent.getParent());

                    if (container instanceof JPanel) {

                        JPanel cp = (JPanel)container;

                        cp.updateUI();
                    }
                }
            }

            // Runs the menu's own handling first, then this panel's convertDomainAxisAction with
            // the same flag.
            @Override
            public void convertDomainAxisToAnnotations(boolean isSelected) {

                super.convertDomainAxisToAnnotations(isSelected);
                AnnotationCompareResultChartPanel.this.convertDomainAxisAction(isSelected);

            }
        };

        return _popup;
    }

    /**
     * Returns _popup, which stays null until createPopupMenu has run.
     */
    @Override
    public JPopupMenu getPopupMenu() {
        return _popup;
    }

    @Override
    public PrinonexChartPanelPopupMenu getPopup() {
        return _popup;
    }


    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }


}
