/*
 * Plots thin-section core images as points at their image depth in one vertical column, and loads
 * the clicked image into a linked image panel. Images arrive through getIdentifiableNode or
 * validateAddImageToPanel, are filtered by type and depth, and become DepthedImageItem entries in
 * the inherited imageItems list. Each accepted depth is appended to series, and when the plot
 * renderer is a PlugDepthRenderer a core-shifted depth is also appended to shiftSeries.
 * setShiftDepthToRenderer decides which of the two series the single dataset shows, following the
 * inherited core-depth menu item. A chart click selects the point in the renderer, shows a tooltip
 * gathered from sibling plug-depth panels and restores the image panel from the item's JSON
 * content; imagePanel stays null until setImagePanel is called.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.renderer.Annotation_renderer;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageItem;
import com.prinonex.xkria.energy.plots.renderer.PlugDepthRenderer;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.energy.plots.ui.panels.PlugDepthImagePanel;
import com.prinonex.xkria.energy.plots.util.CoreDepthUtil;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.PopupMenuUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.openide.windows.WindowManager;

public class PlugDepthCompareResultChartPanel extends CoreAreaCompareResultChartPanel implements MouseListener {

    private Annotation_renderer annotationRenderer = new Annotation_renderer();
    private PlugDepthImagePanel imagePanel;
    /**
     * Holds exactly one series at a time, either series or shiftSeries, so the renderer always
     * sees the shown points as series index 0.
     */
    private XYSeriesCollection coreImageDataset;
    /**
     * Raw image depths, one point per added image, appended in the same order as imageItems so
     * that point index i and imageItems entry i describe the same image.
     */
    private DataSeries series;
    /**
     * Core-shifted depths; filled only when the renderer is a PlugDepthRenderer, so it can hold
     * fewer points than series.
     */
    private DataSeries shiftSeries;

    public PlugDepthCompareResultChartPanel(JFreeChart chart,
            boolean enableSmartRenderer,
            boolean enableRemovePanel) {
        super(chart, enableSmartRenderer, enableRemovePanel);
        // Turns on change notification so that later series additions and fireChartChanged calls
        // repaint the chart.
        chart.setNotify(true);

        series = new DataSeries("Plug Depth", false, true);
        shiftSeries = new DataSeries("Plug Depth Shift", false, true);
        coreImageDataset = new XYSeriesCollection();
        coreImageDataset.addSeries(series);
        UOM measureDepthUOM = null;
        // If no "Measured Depth" category is registered, measureDepthUOM stays null and both
        // series get null y units.
        UnitCategory lenghtUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        if (null != lenghtUnitCategory) {
            measureDepthUOM = lenghtUnitCategory.getUom();
            measureDepthUOM.setCategory("Measured Depth");
            measureDepthUOM.setCurrentUnitSymbol(lenghtUnitCategory.getUnitString());
        }
        series.setYunits(measureDepthUOM);
        shiftSeries.setYunits(measureDepthUOM);
        // The x value only places points in a column and carries no quantity, so both series use a
        // unitless x unit.
        UOM unitlessUOM = UOMRegistry.createUOM("unitless");
        unitlessUOM.setCurrentUnitSymbol("unitless");
        series.setXunits(unitlessUOM);
        shiftSeries.setXunits(unitlessUOM);

        final XYPlot plot = chart.getXYPlot();
        // Runs after the current event-dispatch work, so the tick-label colour copied from
        // getBackground is the one the panel has at that later time.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                _formatDomainAxis(plot);
            }
        });

        this.addChartMouseListener(new ChartMouseListener() {

            @Override
            public void chartMouseClicked(ChartMouseEvent event) {
                System.out.println(event.getEntity());
                chartMouseEventHandler(event);
            }

            @Override
            public void chartMouseMoved(ChartMouseEvent cme) {
            }
        });
    }

    @Override
    protected void validateAddImageToPanel(PBIdentifiableCoreImageNode selectedNode, String imagePath) {
        // An empty type or "Thin Sections" (any case) is accepted. A depth of 0 or NaN is dropped
        // silently, with no dialog, unlike in getIdentifiableNode. Any other type shows a warning.
        if (selectedNode.getType().equalsIgnoreCase("") || selectedNode.getType().equalsIgnoreCase("Thin Sections")) {
            if (selectedNode.getImageDepth() == 0 || Double.isNaN(selectedNode.getImageDepth())) {
                return;
            } else {
                addImageToPanel(selectedNode, imagePath);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Overlay Thin Sections only!", "Error", JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    protected void addImageToPanel(PBIdentifiableCoreImageNode selectedNode, String imagePath) {
        // The node's depth becomes the item's depth and the y value of its point.
        double depth = selectedNode.getImageDepth();
        DepthedImageItem item = new DepthedImageItem(depth, 1d);
        item.setNode(selectedNode);
        item.setImageID(selectedNode.getId());
        // A pending hdfImageItem lends its table content to this one image only, because it is set
        // to null at the end of this method.
        if (hdfImageItem != null) {
            item.setTableContent(hdfImageItem.getTableContent());
        }
        item.setImageContent(_getImageContent(selectedNode));

        imageItems.add(item);

        JFreeChart chart = getChart();
        XYPlot plot = chart.getXYPlot();

        // The dataset is installed again on every add, replacing whatever dataset the plot held at
        // index 0, and it keeps whichever series setShiftDepthToRenderer last chose.
        plot.setDataset(coreImageDataset);
        // x is fixed at 0.5, the centre of the 0 to 1 domain set by _formatDomainAxis. For
        // example, depths 1200 and 1250 give the points (0.5, 1200) and (0.5, 1250) in one column.
        series.add(0.5, depth);
        if (plot.getRenderer() instanceof PlugDepthRenderer) {
            // The shift lookup key is the well ID and the wellbore ID joined by "_", so well W1
            // and wellbore B2 give "W1_B2".
            String keyID = ((PlugDepthRenderer) plot.getRenderer()).getWellID()
                    + "_" + ((PlugDepthRenderer) plot.getRenderer()).getWellboreID();
            // The shift is looked up in the y units of series, so the shifted depth uses the same
            // unit.
            double depthShift = CoreDepthUtil.getInstance().getCoreShift(keyID, depth, series.getYunits());
            shiftSeries.add(0.5, depthShift);
        }
        _formatDomainAxis(plot);
        updateUI();
        hdfImageItem = null;
        getChart().fireChartChanged();
    }

    @Override
    public void getIdentifiableNode(ArrayList<PBIdentifiableCoreImageNode> imageNodes) {
        String msg = "";
        String msg1 = "";

        // Nodes are handled like this: a thin section with depth 0 or NaN goes into msg and is
        // skipped; a node of any other non-empty type goes into msg1 and is skipped; every other
        // node goes to addCoreImage. A skip uses continue, except at the last index, where
        // depthDefined is set to false so the loop still reaches the dialogs. Example with A (thin
        // section, depth 0), B (thin section, 1500) and C (type "Plug"): A is skipped, B is added,
        // and at C one dialog lists A and another lists C. An empty list shows nothing and leaves
        // the axis alone.
        int size = imageNodes.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                PBIdentifiableCoreImageNode selectedNode = imageNodes.get(i);
                boolean depthDefined = true;
                if (selectedNode.getType().equalsIgnoreCase("Thin Sections")) {
                    if (selectedNode.getImageDepth() == 0 || Double.isNaN(selectedNode.getImageDepth())) {
                        msg = msg + "\n" + selectedNode.getFileName();
                        if (i != imageNodes.size() - 1) {
                            continue;
                        }
                        depthDefined = false;
                    }
                } else if (!selectedNode.getType().equalsIgnoreCase("")
                        && !selectedNode.getType().equalsIgnoreCase("Thin Sections")) {
                    msg1 = msg1 + "\n" + selectedNode.getFileName();
                    if (i != imageNodes.size() - 1) {
                        continue;
                    }
                    depthDefined = false;
                }
                // Both dialogs appear at most once, at the last index, after every rejected name
                // has been collected.
                if (!msg.equalsIgnoreCase("") && i == imageNodes.size() - 1) {
                    JOptionPane.showMessageDialog(this, "Image "
                            + msg + "\n" + " will not be overlaid since the Depth information is not defined.",
                            "Invalid Depth Information", JOptionPane.WARNING_MESSAGE);
                }
                // The non-thin-section warning is shown at the last node. A skipped last node is
                // not added, and the depth axis is still updated.
                if (!msg1.equalsIgnoreCase("") && i == imageNodes.size() - 1) {
                    JOptionPane.showMessageDialog(this, "Overlay Thin Sections only!"
                            + msg1 + "\n" + "cannot be overlaid.",
                            "Error", JOptionPane.WARNING_MESSAGE);
                }
                if (depthDefined) {
                    addCoreImage(selectedNode);
                }
            }
            // The depth axis is updated once, after all nodes have been handled, not once per
            // node.
            updateDepthAxis();
        }
    }

    @Override
    public void updateDepthAxis() {
        super.updateDepthAxis();
    }

    /**
     * Points sit at x = 0.5 in a 0 to 1 range. Tick labels are painted in the panel background
     * colour and tick marks are hidden, so only the "Plug Depth" label shows on this axis.
     */
    private void _formatDomainAxis(XYPlot plot) {
        plot.getDomainAxis().setRange(0, 1);
        plot.getDomainAxis().setTickLabelPaint(this.getBackground());
        plot.getDomainAxis().setTickMarksVisible(false);
        plot.getDomainAxis().setLabel("Plug Depth");
    }

    /**
     * Collects tooltip HTML from every Resizable-wrapped CompareResultChartPanel in the chart
     * collection, leaving out core-area panels. It turns <br> and <hr> into line separators, then
     * keeps only the text that Jsoup extracts.
     */
    private String _generateToolTip(Point e) {
        StringBuffer toolTipBuffer = new StringBuffer();
        String toolTipText = "";
        Component component;
        Component scrollPaneComponents[] = this.getMasterPanel().getChartCollectionPanel().getComponents();
        for (int i = 0; i < scrollPaneComponents.length; i++) {
            component = scrollPaneComponents[i];
            if (component instanceof Resizable) {
                Resizable rcp = (Resizable) scrollPaneComponents[i];
                component = rcp.getComp();
                if (component instanceof CompareResultChartPanel
                        && !(component instanceof CoreAreaCompareResultChartPanel)) {
                    CompareResultChartPanel c = (CompareResultChartPanel) component;
                    toolTipText = toolTipText + XKria_Plot_Manager.getInstance().getToolTip(e, toolTipBuffer,
                            c, this.isTvdMode(), this.getWellBore());
                }
            }
        }
        toolTipText = toolTipText.replace("<br>", System.getProperty("line.separator"));
        toolTipText = toolTipText.replace("<hr>", System.getProperty("line.separator"));
        toolTipText = Jsoup.parse(toolTipText).text();
        return toolTipText;
    }

    /**
     * Builds a 1 × 1 grid whose single cell points at "<hdfPath>/<id>". For hdfPath "/cores" and
     * id "17" the cell data is "/cores/17", wrapped under the key "ImageContent" that
     * _loadImagePanel reads.
     */
    private JSONObject _getImageContent(PBIdentifiableCoreImageNode selectedNode) {
        JSONObject images = new JSONObject();
        images.put("rows", 1);
        images.put("columns", 1);
        JSONArray contents = new JSONArray();
        JSONObject imageData = new JSONObject();
        imageData.put("row", 0);
        imageData.put("column", 0);
        imageData.put("data", selectedNode.getHdfPath() + "/" + selectedNode.getId());
        contents.put(imageData);
        images.put("data", contents);
        return new JSONObject().put("ImageContent", images);
    }

    /**
     * Swapping whole series keeps the shown points at series index 0, which restoreView and
     * chartMouseEventHandler rely on.
     */
    @Override
    public void setShiftDepthToRenderer() {
        if (coreDepthMenuItem.isSelected()) {
            coreImageDataset.removeAllSeries();
            coreImageDataset.addSeries(shiftSeries);
        } else {
            coreImageDataset.removeAllSeries();
            coreImageDataset.addSeries(series);
        }
        this.getChart().fireChartChanged();
    }

    public Annotation_renderer getAnnotationRenderer() {
        return annotationRenderer;
    }

    public XYSeriesCollection getCoreImageDataSet() {
        return coreImageDataset;
    }

    /**
     * The panel is stored before registerCallback runs, because registerCallback reads imagePanel.
     */
    public void setImagePanel(PlugDepthImagePanel imagePanel) {
        this.imagePanel = imagePanel;
        registerCallback();
    }

    @Override
    protected void registerCallback() {
        imagePanel.registerCallback(callback);
    }

    @Override
    public String getViewLayoutSetings() {
        return super.getViewLayoutSetings();
    }

    @Override
    public void restoreView(XKria_ChartPanel_Settings settings) {
        super.restoreView(settings);
        // After the inherited restore, the first item is selected in the renderer and its image
        // loaded. The cast assumes the plot renderer is a PlugDepthRenderer.
        if (imageItems.size() > 0) {
            PlugDepthRenderer renderer = (PlugDepthRenderer) ((XYPlot) getChart().getPlot()).getRenderer();
            renderer.setSelectedSeries(0, 0, true);
            DepthedImageItem imageItem = imageItems.get(0);
            if (imageItem != null) {
                _loadImagePanel(imageItem);
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
    }

    @Override
    protected MultiImagePanel2 getImagePanel() {
        return imagePanel;
    }

    @Override
    public JPopupMenu getPopupMenu() {
        return super.getPopupMenu();
    }

    @Override
    public PrinonexChartPanelPopupMenu getPopup() {
        return super.getPopup();
    }

    @Override
    public void setMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        super.setMasterPanel(masterPanel);
    }

    public Xkria_Log_Master_Panel getMasterPanel() {
        return masterPanel;
    }

    @Override
    public JCheckBoxMenuItem getCoreDepthMenuItem() {
        return coreDepthMenuItem;
    }

    /**
     * The clicked item index is used directly as an index into imageItems, relying on point i of
     * the shown series matching imageItems entry i.
     */
    public void chartMouseEventHandler(ChartMouseEvent event) {
        ChartEntity entity = event.getEntity();
        if (entity == null) {
            return;
        } else if (entity instanceof XYItemEntity) {
            int seriesIndex = ((XYItemEntity) entity).getSeriesIndex();
            int item = ((XYItemEntity) entity).getItem();
            XYPlot plot = event.getChart().getXYPlot();
            PlugDepthRenderer renderer = (PlugDepthRenderer) plot.getRenderer();
            renderer.setSelectedSeries(seriesIndex, item, true);
            _showToolTip(event.getTrigger());
            DepthedImageItem imageItem = imageItems.get(item);
            _loadImagePanel(imageItem);
        }
    }

    /**
     * Shows the tooltip in a lightweight popup, draws a green 2-pixel range crosshair with value
     * NaN, and opens the popup next to the cursor.
     */
    private void _showToolTip(MouseEvent e) {

        JToolTip jToolTip = new JToolTip();

        JPopupMenu tooltipPopupMenu = new JPopupMenu();
        tooltipPopupMenu.setBorderPainted(false);
        tooltipPopupMenu.setLightWeightPopupEnabled(true);
        PopupMenuUI menuUI = new BasicPopupMenuUI();
        tooltipPopupMenu.setUI(menuUI);
        tooltipPopupMenu.add(jToolTip);

        //Change CrossHairs
        XYPlot xyPlot = this.getChart().getXYPlot();

        xyPlot.setRangeCrosshairPaint(Color.GREEN);
        xyPlot.setRangeCrosshairStroke(new BasicStroke(2.0f));
        xyPlot.setRangeCrosshairVisible(true);
        xyPlot.setRangeCrosshairValue(Double.NaN, false);

        // The text is set before the popup is measured, so its preferred width includes the text.
        jToolTip.setTipText(_generateToolTip(e));
        int width = tooltipPopupMenu.getPreferredSize().width;
        int x = e.getXOnScreen() + width;
        int width1 = WindowManager.getDefault().getMainWindow().getWidth();

        // The popup's right edge in screen coordinates is compared with the main window width.
        // With width 200, xOnScreen 1800 and window width 1920, 2000 > 1920, so the popup opens
        // 200 pixels left of the cursor; otherwise it opens 10 pixels to the right.
        if (width1 < x) {

            tooltipPopupMenu.show(this, e.getX() - width, e.getY());

        } else {

            tooltipPopupMenu.show(this, e.getX() + 10, e.getY());
        }
    }

    /**
     * Only PlugDepthCompareResultChartPanel components (this one included) contribute. The
     * core-depth menu state is passed on, and the HTML is returned unconverted.
     */
    private String _generateToolTip(MouseEvent e) {
        StringBuffer toolTipBuffer = new StringBuffer();
        String toolTipText = "";
        boolean isCoreDepth = false;
        Component component;
        if (coreDepthMenuItem.isSelected()) {
            isCoreDepth = true;
        }
        Component scrollPaneComponents[] = masterPanel.getChartCollectionPanel().getComponents();
        for (int i = 0; i < scrollPaneComponents.length; i++) {
            component = scrollPaneComponents[i];
            if (component instanceof Resizable) {
                Resizable rcp = (Resizable) scrollPaneComponents[i];
                component = rcp.getComp();
                if (component instanceof PlugDepthCompareResultChartPanel) {
                    CompareResultChartPanel cp = (CompareResultChartPanel) component;
                    toolTipText = toolTipText + XKria_Plot_Manager.getInstance().getToolTip(e, toolTipBuffer,
                            cp, super.isTvdMode(), isCoreDepth, true, super.getWellBore());
                }
            }
        }
        return toolTipText;
    }

    /**
     * Records the item as currentImage, then builds view settings in which any missing part
     * becomes {}. For example, an item with image content and no table content yields
     * {ImageContent:{...},TableContent:{}}. org.json accepts the unquoted keys, and the JSONObject
     * constructor throws JSONException on malformed text.
     */
    private void _loadImagePanel(DepthedImageItem imageItem) throws JSONException {
        currentImage = imageItem.getImageID();
        JSONObject imageContent = imageItem.getImageContent();
        JSONObject tableContent = imageItem.getTableContent();
        String imageStrContent = "";
        String tableStrContent = "";
        if (imageContent == null) {
            imageStrContent = "{}";
        } else if (imageContent.has("ImageContent")) {
            imageStrContent = imageContent.get("ImageContent").toString();
        } else {
            imageStrContent = "{}";
        }
        if (tableContent == null) {
            tableStrContent = "{}";
        } else if (tableContent.has("TableContent")) {
            tableStrContent = tableContent.get("TableContent").toString();
        } else {
            tableStrContent = "{}";
        }
        String viewSettings = "{ImageContent:" + imageStrContent + ",TableContent:" + tableStrContent + "}";
        JSONObject object = new JSONObject(viewSettings);
        if (object != null) {
            getImagePanel().restoreView(object);
        }
    }

}
