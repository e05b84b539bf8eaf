/*
 * Shows core images as a depth track on a JFreeChart plot. Core-image tree nodes arrive through
 * the map constructor, addCoreImage or getImageAddToPanel. Each image is read from the active
 * project's HDF file and registered in the image registry under the node id. It is then added to
 * the chart as a renderer item together with a (depth, height) point in one series.
 * initializePanel builds that dataset, the renderer and a domain axis kept symmetric about zero. A
 * second path places DepthedHDFImagePanel children as Swing components, turning their depth
 * interval into pixel bounds. Loaded nodes are kept in a map keyed by node id, and getMap hands
 * out that same map.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageItem;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageRenderer;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;
import com.prinonex.xkria.generic.common.popups.CoreImageOverlayMenuItem;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.openide.util.Exceptions;

public class DepthedAreaPanel extends AreaPanel{
    
    /**
     * Label given to the domain axis built by getDomainAxis.
     */
    public final static String CORE_IMAGE="Core Images";
    protected DepthedImageRenderer depthedImageRenderer;
    
    /**
     * Gets one (depth, height) point per image passed to addChartTrackImage, and is the only
     * series in the dataset that depthedImageRenderer draws.
     */
    protected DataSeries series;
    
    /**
     * Keyed by node id, so a node with an id already present replaces the earlier entry. The map
     * constructor swaps this default for the caller's map, so the caller and the panel share it.
     */
    protected Map<String,PBIdentifiableCoreImageNode> map = new HashMap<>();

    /**
     * Set by dragEnter from the first dragged node and read by dragOver to pick a cursor.
     * dragEnter's early returns and caught exceptions leave the value from the previous drag.
     */
    private boolean isCoreImage=false;
    /**
     * Height of the master panel in pixels, read again on each updateImagePanel call and used as
     * the full depth range's pixel span.
     */
    private int trackHeight;
    
    private CoreImageOverlayMenuItem coreImageOverlayMenuItem;

    /**
     * Loads no images; the map starts empty.
     */
    public DepthedAreaPanel(Xkria_Log_Master_Panel log_Master_Panel) {
        super(log_Master_Panel);
        if (coreImageOverlayMenuItem != null) {
            this.getWellChart().getPopupMenu().add(coreImageOverlayMenuItem);
        }
    }

    /**
     * Keeps the given map itself rather than a copy, and loads every core-image node in it at
     * once.
     */
    public DepthedAreaPanel(Xkria_Log_Master_Panel log_Master_Panel, Map<String, PBIdentifiableCoreImageNode> map) {
        super(log_Master_Panel);
        this.map = map;
        initializeRenderer();
    }
    
    private void initializeRenderer() {
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        // With no active project or well, nothing is loaded, but the map entries stay.
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return;
        }
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        
        // Each value goes through getImageAddToPanel, which also puts the node back into the map
        // under its own id.
        map.keySet().stream().forEach((key) -> {
            PBIdentifiableNode node = map.get(key);
            getImageAddToPanel(node, hdfFilePath);
        });        
        
    }    
    
    /**
     * Loads one node against the active project's HDF file; getImageAddToPanel ignores nodes that
     * are not core images.
     */
    public void addCoreImage(PBIdentifiableCoreImageNode imageNode){
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return;
        }
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();        
        getImageAddToPanel(imageNode, hdfFilePath);
    }
    
    @Override
    protected void initializePanel() {
       
       
       // Attaches the inherited dropTarget to the chart panel, so drags over the chart reach the
       // drag handlers.
       getWellChart().setDropTarget(dropTarget);
       Range range = log_Master_Panel.getLastAppliedRange();
       JFreeChart chart = getWellChart().getChart();
       XYPlot xyPlot = chart.getXYPlot();
       
       // The track starts with the master panel's last applied depth range.
       xyPlot.getRangeAxis().setRange(range);
       xyPlot.setBackgroundPaint(log_Master_Panel.getBackground());
       
       NumberAxisExt domainAxis = getDomainAxis();

       xyPlot.setDomainAxis(domainAxis);
       
       // Uses the last existing dataset slot, so setDataset and setRenderer replace whatever sits
       // there rather than adding a slot.
       int index = xyPlot.getDatasetCount() - 1;
       
       XYSeriesCollection coreImageDataset = new XYSeriesCollection();
       series = new DataSeries(0, false, true);
       coreImageDataset.addSeries(series);
       
       xyPlot.setDataset(index, coreImageDataset);
       depthedImageRenderer = new DepthedImageRenderer();
       xyPlot.setRenderer(index, depthedImageRenderer);
       // Binds the new dataset to axis 0, which is the custom axis set just above.
       xyPlot.mapDatasetToDomainAxis(index, 0);
       
    }
    
    protected NumberAxisExt getDomainAxis() {
        NumberAxisExt domainAxis = new NumberAxisExt(CORE_IMAGE) {
                // Replace every tick with an empty minor tick so no labels are drawn
                @Override
                public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
                    List refreshTicks = super.refreshTicks(g2, state, dataArea, edge);
                    List list = new ArrayList();
                    for (Object tick : refreshTicks) {
                        list.add(new NumberTick(TickType.MINOR,Double.NaN,"",TextAnchor.TOP_CENTER, TextAnchor.CENTER, 0));
                    }
                    return list;
                }

                // Keep the axis symmetric around zero
                @Override
                public void setRange(Range range) {
                    double upperBound = range.getUpperBound();
                    // A range whose upper bound is zero or below is ignored and the axis keeps its
                    // current range; for example, (2, 10) becomes (−10, 10).
                    if (upperBound > 0) {
                        super.setRange(new Range(upperBound * -1, upperBound));
                    }
                }
                
                @Override
                public void setRange(double lower, double upper) {
                    // The lower bound is dropped, so (3, 8) becomes (−8, 8).
                    super.setRange(upper*-1, upper);
                }                

            };
        
        return domainAxis;
    }    
    
    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        try {
            // Flavor for a JVM-local array of DefaultMutableTreeNode; building it can throw
            // ClassNotFoundException.
            String mimeType=DataFlavor.javaJVMLocalObjectMimeType+";class=\""+javax.swing.tree.DefaultMutableTreeNode[].class.getName()+"\"";
            DataFlavor NODES_FLAVOR=new DataFlavor(mimeType);
            Transferable transferable = dtde.getTransferable();
            // Throws UnsupportedFlavorException when the drag does not carry this flavor; that is
            // caught below.
            Object transferData = transferable.getTransferData(NODES_FLAVOR);
            if(!(transferData instanceof DefaultMutableTreeNode[])) {
                return;
            }
            DefaultMutableTreeNode[]nodes=(DefaultMutableTreeNode[])transferData;
            
            PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
            PetraBytes_Project activeProject = manager.getActiveProject();
            if(activeProject==null||activeProject.getActiveWell()==null){
                return;
            }            
            activeProject.getProject_Properties().getHDFFilePath();
            // Only the first dragged node decides whether the drop is accepted.
            DefaultMutableTreeNode node = nodes[0];
            if(node instanceof PBIdentifiableCoreImageNode){
                PBIdentifiableCoreImageNode pbNode=(PBIdentifiableCoreImageNode)node;
                isCoreImage=pbNode.isCoreImage();
                if(isCoreImage){
                    // Link cursors are shown on entry, while dragOver switches to the Move
                    // cursors.
                    setCursor(DragSource.DefaultLinkDrop);
                    return;
                }
                setCursor(DragSource.DefaultLinkNoDrop);
            }else{
                isCoreImage=false;
                setCursor(DragSource.DefaultLinkNoDrop);
            }
        }catch(ClassNotFoundException ex) {
            ex.printStackTrace(System.out);
            return;
        }catch(UnsupportedFlavorException | IOException ex) {
            Exceptions.printStackTrace(ex);
            return;
        }        
    }
    
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        // Reuses the decision from dragEnter and does not read the transferable again.
        if(isCoreImage){
            setCursor(DragSource.DefaultMoveDrop);
        }else{
            setCursor(DragSource.DefaultMoveNoDrop);
        }
    }
    
    @Override
    public void dragExit(DropTargetEvent dte){
       setCursor(Cursor.getDefaultCursor());
    }
    
    @Override
    protected void getImageAddToPanel(DefaultMutableTreeNode node, String hdfFilePath) {
        
        // Nodes that are not core images are skipped without any message.
        if(node instanceof PBIdentifiableCoreImageNode){
            PBIdentifiableCoreImageNode pbNode=(PBIdentifiableCoreImageNode)node;
            if(pbNode.isCoreImage()){
                BufferedImage image = PrinonexHDF_FileIO.getBufferedImage(hdfFilePath,
                        pbNode.getHdfPath(), pbNode.getId());
                // A second call with the same id replaces the map entry but still adds another
                // chart item and series point.
                map.put(pbNode.getId(), pbNode);
                double depth = pbNode.getImageDepth();
                // Every image gets the same height of 5, whatever its pixel size.
                double height=5;
                addChartTrackImage(pbNode, image, depth, height);
            }
        }
        
    }
    
    protected void addPanelTrackImage(String hdfFilePath, PBIdentifiableCoreImageNode pbNode, BufferedImage image, double minB, double maxB) {
        // minB is passed as the start depth and maxB as the depth height.
        DepthedHDFImagePanel panel = new DepthedHDFImagePanel(hdfFilePath, pbNode.getHdfPath(), pbNode.getId(), image, true, false, minB, maxB);
        map.put(pbNode.getId(), pbNode);
        // Width is the panel's current width, which is 0 before the panel has been laid out.
        addTrackImage(panel, getWidth());
    }    

    public void addTrackImage(DepthedHDFImagePanel panel, int width) {
        add(panel);
        updateImagePanel(panel, width);
    }

    protected void updateImagePanel(DepthedHDFImagePanel panel, int width) {
        Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(0, getWellChart(), 0, 0, 3000);
        trackHeight = log_Master_Panel.getHeight();
        Range range = log_Master_Panel.getLastAppliedRange();
        
        System.out.println(range.getLowerBound()+"   "+range.getUpperBound());
        
        Point location = getWellChart().getLocation();
        System.out.println(location.x+"   "+location.y);
        
        ChartPanel wellChart = getWellChart();
        wellChart.getChart().setBorderVisible(true);
        
        XYPlot plot = getWellChart().getChart().getXYPlot();
        location = wellChart.getChartRenderingInfo().getPlotInfo().getDataArea().getBounds().getLocation();
        System.out.println(location.x+"   "+location.y);
        // Convert the depth interval into pixel offsets within the track
        int top = (int) ((panel.getStartDepth() - range.getLowerBound())
                / (range.getUpperBound() - range.getLowerBound()) * trackHeight);
        
        // With range 1000–2000, trackHeight 500, start depth 1200 and depth height 50: top =
        // 200/1000·500 = 100 px and depthedHeight = 50/1000·500 = 25 px. The int casts drop any
        // fraction.
        int depthedHeight = (int) (panel.getDepthHeight() / (range.getUpperBound() - range.getLowerBound()) * trackHeight);
        
        // The layout gives the child a preferred size of width by depthedHeight with no maximum,
        // and setBounds then places it at the computed offset.
        GroupLayout jPanel1Layout = new GroupLayout(panel);
        panel.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, width, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, depthedHeight, Short.MAX_VALUE));
        
        panel.setBounds(0, top, width, depthedHeight);
    }
    
    /**
     * depthedImageRenderer and series are created in initializePanel, which must run first. Each
     * call adds one renderer item and one (depth, height) point, keeping the two in step. The item
     * names the node and its image, which the renderer draws from the image registry.
     */
    private void addChartTrackImage(PBIdentifiableCoreImageNode node, BufferedImage image, double depth, double height) {
        ChartPanel chart = getWellChart();
        DepthedImageItem item=new DepthedImageItem(depth, height);
        item.setNode(node);
        item.setImageID(node.getId());
        // A null image still adds the item and the series point, but nothing is registered under
        // the id.
        if (image != null) {
            PB_Image_Registry.getInstance().registerImage(node.getId(), image);
        }
        depthedImageRenderer.addImageItem(item);
        series.add(depth,height);
        // Both the chart and this panel are refreshed so the new item is drawn.
        chart.updateUI();
        updateUI();
    }

    /**
     * Returns the live map, so changes made by the caller are seen by this panel.
     */
    public Map<String, PBIdentifiableCoreImageNode> getMap() {
        return map;
    }    
    
}
