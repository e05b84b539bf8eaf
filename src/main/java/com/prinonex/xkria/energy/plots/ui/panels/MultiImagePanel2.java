/*
 * Displays core image nodes as loading panels in a scrollable container in the top half of a
 * vertical split pane, with an optional editable table in the bottom half. Images arrive through
 * showView, the overlay dialog or restoreView, and all of them pass through _init. _init sizes the
 * grid, settles replace or append, adds one panel per node and records each node's "hdfPath/id" in
 * imageHDFPaths. The tiles and stack buttons switch between a two-column grid and a vertical stack
 * by rewriting rows and columns, and _getImageContent serializes those values with the path list,
 * so the chosen layout is what gets saved. getViewLayoutSetings joins that JSON with the table's
 * data, and restoreView reads the same shape back.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.common.ui.panels.DynamicTablePanel;
import com.prinonex.common.ui.panels.ImageLoadingViewerPanel;
import com.prinonex.interfaces.CallBack;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.xkria.energy.plots.mod.PB_Node_Overlay_Dialog;
import com.prinonex.xkria.energy.plots.util.ChartPanelDropTarget;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.json.JSONArray;
import org.json.JSONObject;
import org.openide.windows.WindowManager;

public class MultiImagePanel2 extends javax.swing.JPanel
{

    /**
     * One panel per loaded image; _init replaces it on Replace or empties and reuses it after a
     * reset, and setLayout swaps its layout manager in place.
     */
    private PB_JXTaskPaneContainer _imageContainer;
    private ImageLoadingViewerPanel parent;
    private DynamicTablePanel tablePanel;
    private CallBack callback;
    private CallBack tableCallback;

    /**
     * Current grid shape: two columns in tile mode, one in stack mode. _init recomputes rows from
     * the image count, setLayout doubles or halves it, and both values go into the saved JSON.
     */
    int rows;
    int columns = 2;
    /**
     * One "hdfPath/id" entry per node passed to _init, in insertion order; a non-empty list
     * triggers the replace/append prompt, and _getImageContent maps the entries onto grid cells.
     */
    private ArrayList<String> imageHDFPaths = new ArrayList<>();
    public final String MULTI_IMAGE_PANEL = "MULTI_IMAGE_PANEL";
    public final String PLUG_DEPTH_IMAGE_PANEL = "PLUG_DEPTH_IMAGE_PANEL";
    public final String CORE_DEPTH_IMAGE_PANEL = "CORE_DEPTH_IMAGE_PANEL";

    JScrollPane imageScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    /**
     * One-shot flag: the next _init clears the recorded paths so no prompt appears, then sets it
     * back to false.
     */
    private boolean plugDepthOverlay = false;
    ImageLoadingViewerPanel imageLoadingPanel = null;

    public void setPlugDepthOverlay(boolean plugDepthOverlay)
    {
        this.plugDepthOverlay = plugDepthOverlay;
    }

    /**
     * The split pane and both halves start hidden; _init shows the split pane once images are
     * added and _createTablePanel shows it when a table is made. The table button is hidden, so
     * tables come only from insertTable or a restored layout.
     */
    public MultiImagePanel2()
    {
        initComponents();
        containerSplitPane.setDividerLocation(0.5);
        // A resize weight of 0.6 gives the top half 60 percent of any extra space when the panel
        // grows.
        containerSplitPane.setResizeWeight(0.6);
        containerSplitPane.setVisible(false);
        containerSplitPane.getLeftComponent().setVisible(false);
        containerSplitPane.getRightComponent().setVisible(false);
        setDropTarget(new ChartPanelDropTarget(this));
        setSize(300, 600);
        tableButton.setVisible(false);
    }

    public void showView(ArrayList<PBIdentifiableCoreImageNode> imageNodes)
    {
        _init(imageNodes);

    }

    /**
     * Used only by restoreView. It drops the recorded paths, replaces tablePanel with a fresh
     * unattached DynamicTablePanel and detaches both halves, but keeps _imageContainer, rows and
     * columns, so the next _init empties and reuses the existing container with its current
     * layout.
     */
    private void _reset()
    {
        imageHDFPaths.clear();
        tablePanel = new DynamicTablePanel();
        containerSplitPane.setRightComponent(null);
        containerSplitPane.setVisible(false);
        containerSplitPane.setLeftComponent(null);
        containerSplitPane.setVisible(false);
        containerSplitPane.revalidate();
        repaint();

    }

    /**
     * Every image entry point ends here; after adding the panels it reports the new layout JSON to
     * the registered callback.
     */
    private void _init(ArrayList<PBIdentifiableCoreImageNode> imageNodes)
    {

        int count = 0;
        if (_imageContainer != null)
        {
            count = _imageContainer.getComponentCount();
        }
        int currentSize = imageNodes.size();
        int size = currentSize + count;
        // Rows count existing panels plus new nodes, rounded up for odd totals: with two columns,
        // 3 existing and 2 new make 5, so 5/2+1 = 3 rows; a total of 4 gives 2, and an empty total
        // still gives 1.
        if ((size % 2 == 0) && size != 0)
        {
            rows = size / columns;
        } else
        {
            rows = (size / columns) + 1;
        }
        if (plugDepthOverlay)
        {
            imageHDFPaths.clear();
        }
         // Replace (option 0) discards the paths and starts a new container; Append (option 1)
         // keeps the existing panels and regrids them with the recomputed rows; closing the dialog
         // returns -1 and leaves everything, callback included, untouched.
         if (_imageContainer != null && imageHDFPaths.size() > 0) {
            Object[] options = {"Replace", "Append"};
            int showConfirmDialog = JOptionPane.showOptionDialog(this,
                    "Image(s) already overlayed. Do you want to Remove or Append ?",
                    "Replace / Append", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

            if (showConfirmDialog == 0) {
                imageHDFPaths.clear();
                _imageContainer = new PB_JXTaskPaneContainer();
            } else if (showConfirmDialog == 1) {
                _imageContainer.revalidate();
                _imageContainer.setLayout(new GridLayout(rows, columns));
            } else {
                return;
            }
        }   
        else if (_imageContainer == null && !plugDepthOverlay && columns > 1) {
            _imageContainer = new PB_JXTaskPaneContainer();
            _imageContainer.setLayout(new GridLayout(rows, columns));
        } else if (_imageContainer == null && !plugDepthOverlay && columns == 1) {
            _imageContainer = new PB_JXTaskPaneContainer();
            columns = 1;
        } else if (_imageContainer == null && plugDepthOverlay) {
            _imageContainer = new PB_JXTaskPaneContainer();
            _imageContainer.setLayout(new FlowLayout(FlowLayout.LEFT));
            plugDepthOverlay = false;
        } else {
            _imageContainer.removeAll();
            _imageContainer.revalidate();

            plugDepthOverlay = false;

        }

        // With no new nodes nothing is added and the split pane is left as is, but the callback
        // below still fires.
        if (currentSize != 0)
        {

            for (int i = 0; i < currentSize; i++)
            {

                PBIdentifiableCoreImageNode get = imageNodes.get(i);

                String fileName = get.getFileName();
                String workspacePath = get.getFilePath();
                ImageTaskPanePanel ipp = new ImageTaskPanePanel(get);
                // The path is recorded even when getImageLoading returns null and no panel is
                // added, so the list can hold more entries than the container has panels;
                // restoreView splits this form back at the last slash.
                imageHDFPaths.add(get.getHdfPath() + "/" + get.getId());

                String name = fileName;
                imageLoadingPanel = ipp.getImageLoading();
                if (imageLoadingPanel != null)
                {
                    _imageContainer.add(imageLoadingPanel);
                }

            }
            // The viewport is reset each time because Replace may have created a new container.
            imageScrollPane.setViewportView(_imageContainer);
            containerSplitPane.setLeftComponent(imageScrollPane);

            containerSplitPane.setVisible(true);
            repaint();
            validate();

        }

        if (callback != null)
        {
            callback.callBack(_getImageContent());
        }
    }

    //  XKria_Chartpanel view
    public void restoreView(XKria_ChartPanel_Settings settings)
    {
        // A missing "ViewLayout" entry reaches the JSONObject constructor as null.
        HashMap<String, String> paths = settings.getInputLogsPath();
        String viewLayout = paths.get("ViewLayout");
        JSONObject viewSettings = new JSONObject(viewLayout);
        restoreView(viewSettings);
    }

    /**
     * Resets first, so earlier paths and the old table are dropped, then rebuilds images from
     * "ImageContent" and the table from an optional "TableContent".
     */
    public void restoreView(JSONObject panel)
    {
        ArrayList<PBIdentifiableCoreImageNode> imageNodes = new ArrayList<>();
        _reset();

        JSONObject viewSettings = panel;
        if (viewSettings.has("ImageContent"))
        {
            JSONObject imageProperties = viewSettings.getJSONObject("ImageContent");
            int rows = 0;
            int columns = 0;
            if (imageProperties.has("rows"))
            {
                rows = Integer.parseInt(imageProperties.get("rows").toString());
                // The saved rows only last until showView, because _init recomputes rows from the
                // node count and the restored column count.
                this.rows = rows;
            }
            if (imageProperties.has("columns"))
            {
                columns = Integer.parseInt(imageProperties.get("columns").toString());
                this.columns = columns;
            }
            if (imageProperties.has("data"))
            {
                JSONArray images = imageProperties.getJSONArray("data");
                // Nodes are rebuilt in array order, each with only its HDF path and id set.
                for (int i = 0; i < images.length(); i++)
                {
                    JSONObject image = images.getJSONObject(i);
                    int irow = Integer.parseInt(image.get("row").toString());
                    int icolumn = Integer.parseInt(image.get("column").toString());
                    String data = image.get("data").toString();
                    PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode("");
                    String hdfPath;
                    String id;
                    // The string splits at its last slash: "/core/images/img7" gives hdfPath
                    // "/core/images" and id "img7". With no slash, lastIndexOf returns -1 and
                    // substring throws StringIndexOutOfBoundsException.
                    int lastIndex = data.lastIndexOf("/");
                    hdfPath = data.substring(0, lastIndex);
                    id = data.substring(lastIndex + 1, data.length());
                    node.setHdfPath(hdfPath);
                    node.setId(id);
                    imageNodes.add(node);

                }
                // Runs only when a "data" array is present; otherwise no images are loaded.
                showView(imageNodes);
            }
        }

        if (viewSettings.has("TableContent"))
        {
            JSONObject tableProperties = viewSettings.getJSONObject("TableContent");
            if (tableProperties.has("columnNames"))
            {
                // The saved column names go through the same comma split as typed ones, then the
                // whole table JSON is handed to restoreTableData.
                String columnNames = tableProperties.get("columnNames").toString();
                _createTablePanel(columnNames);
                tablePanel.restoreTableData(tableProperties.toString());
            }
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonPanel = new javax.swing.JPanel();
        overlayButton = new javax.swing.JButton();
        tilesButton = new javax.swing.JButton();
        stackButton = new javax.swing.JButton();
        tableButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        containerSplitPane = new javax.swing.JSplitPane();

        setLayout(new java.awt.BorderLayout());

        buttonPanel.setPreferredSize(new java.awt.Dimension(320, 46));

        overlayButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/overlayImage.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(overlayButton, org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.overlayButton.text")); // NOI18N
        overlayButton.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.overlayButton.toolTipText")); // NOI18N
        overlayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlayButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(overlayButton);

        tilesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/tiles.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(tilesButton, org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.tilesButton.text")); // NOI18N
        tilesButton.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.tilesButton.toolTipText")); // NOI18N
        tilesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tilesButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(tilesButton);

        stackButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/stack.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(stackButton, org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.stackButton.text")); // NOI18N
        stackButton.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.stackButton.toolTipText")); // NOI18N
        stackButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stackButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(stackButton);

        tableButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/table.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(tableButton, org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.tableButton.text")); // NOI18N
        tableButton.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.tableButton.toolTipText")); // NOI18N
        tableButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tableButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(tableButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/DeleteRed.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(deleteButton, org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.deleteButton.text")); // NOI18N
        deleteButton.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel2.class, "MultiImagePanel2.deleteButton.toolTipText")); // NOI18N
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(deleteButton);

        add(buttonPanel, java.awt.BorderLayout.NORTH);

        // In a vertical split the left component is the top half, so images sit above the table.
        containerSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        add(containerSplitPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void overlayButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlayButtonActionPerformed
        overlayButtonHandler();
    }//GEN-LAST:event_overlayButtonActionPerformed

    protected void overlayButtonHandler()
    {
        // Overlay action
        overlayImages();
    }

    public void overlayImages()
    {
        ArrayList<PBIdentifiableCoreImageNode> imageNodes = new ArrayList<>();
        PBIdentifiableCoreImageNode imageNode = new PBIdentifiableCoreImageNode("");

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        PB_Node_Overlay_Dialog overlayDialog = PB_Node_Overlay_Dialog.getInstance(imageNode);
        // The cancel flag is preset and read right after setVisible returns, so the chosen nodes
        // reach _init only if the dialog clears it.
        overlayDialog.setCancel(true);
        overlayDialog.updateTree();
        // A quarter of the main window's width and three quarters of its height, e.g. 400 by 750
        // for a 1600 by 1000 window.
        overlayDialog.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - mainframe.getHeight() / 4);
        overlayDialog.setLocationRelativeTo(null);
        overlayDialog.setVisible(true);

        if (!overlayDialog.isCancel())
        {
            imageNodes = overlayDialog.getNodes();
            _init(imageNodes);
        }

    }

    private void tilesButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tilesButtonActionPerformed
        // setLayout treats every value except "F" as the two-column grid.
        String layout = "G";
        setLayout(layout);
    }//GEN-LAST:event_tilesButtonActionPerformed

    private void stackButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stackButtonActionPerformed
        String layout = "F";
        setLayout(layout);

    }//GEN-LAST:event_stackButtonActionPerformed

    private void tableButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tableButtonActionPerformed
        insertNewTable();

    }//GEN-LAST:event_tableButtonActionPerformed

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        int input = JOptionPane.showConfirmDialog(this, "Are you sure you want to Remove this Track ?", "Remove Track", JOptionPane.YES_NO_OPTION);
        if (input == JOptionPane.YES_OPTION)
        {
            // Removes this panel's parent from the grandparent, so the panel must sit inside one
            // wrapper within the track holder; updateUI refreshes the holder only when it is a
            // JPanel.
            Container container = this.getParent().getParent();
            container.remove(this.getParent());
            if (container instanceof JPanel)
            {
                JPanel cp = (JPanel) container;
                cp.updateUI();
            }
        }
    }//GEN-LAST:event_deleteButtonActionPerformed

    public void insertTable()
    {
        insertNewTable();
    }

    private void insertNewTable()
    {
        String columnString = JOptionPane.showInputDialog(this, "Enter the names of the Columns (Separate the column names by , character)  ");
        System.out.println("columns:" + columnString);
        // A cancelled input dialog returns null and nothing happens.
        if (columnString != null)
        {
            _createTablePanel(columnString);

        }
    }

    /**
     * Clears the old table's contents, then installs a new DynamicTablePanel as the bottom half,
     * wired to whatever tableCallback is registered at this moment.
     */
    private void _createTablePanel(String columnString)
    {

        if (tablePanel != null)
        {
            tablePanel.removeAll();
            tablePanel.repaint();
            tablePanel.validate();
        }

        this.validate();
        this.repaint();

        // Names are not trimmed, so "Depth, Porosity" yields " Porosity"; empty input gives one
        // blank column.
        String[] columnNames = columnString.split(",");
        tablePanel = new DynamicTablePanel();
        tablePanel.registerCallback(tableCallback);
        tablePanel.createDataTable(columnNames);
        containerSplitPane.setRightComponent(tablePanel);
        containerSplitPane.setVisible(true);

        this.validate();
        this.repaint();

    }

    /**
     * Private overload taking a mode letter, separate from Container.setLayout(LayoutManager);
     * both modes do nothing until a container exists.
     */
    private void setLayout(String layout)
    {
        if (layout.equalsIgnoreCase("F"))
        {
            if (_imageContainer != null)
            {
                _imageContainer.setLayout(new BoxLayout(_imageContainer, BoxLayout.PAGE_AXIS));
                if (columns != 1)
                {
                    // Leaving two columns doubles rows so each image keeps a serialized cell, e.g.
                    // 3 rows by 2 becomes 6 by 1; repeated presses leave rows alone.
                    rows *= 2;
                }
                columns = 1;
                _imageContainer.revalidate();
                imageScrollPane.revalidate();
                _imageContainer.repaint();
                imageScrollPane.repaint();

            }
        } else
        {
            if (_imageContainer != null)
            {

                if (columns != 2)
                {
                    // Halving uses integer division, so 5 rows become 2; GridLayout with a
                    // non-zero row count derives its column count from the panel count, so five
                    // panels over two rows take three columns.
                    rows /= 2;
                }
                columns = 2;
                // The grid is built from rows and columns once they are switched back to two
                // columns above.
                _imageContainer.setLayout(new GridLayout(rows, columns));
                _imageContainer.validate();
                imageScrollPane.revalidate();
                _imageContainer.repaint();
            }

        }
        
    }

    /**
     * Built by concatenation with unquoted keys, which org.json's lenient parser accepts when the
     * string is read back; TableContent is added only when the table data is non-empty.
     */
    public String getViewLayoutSetings()
    {
        String imageProperties = "";
        String tableProperties = "";
        String imageData = "";
        String viewData = "";

        imageProperties = _getImageContent();

        if (tablePanel != null)
        {
            tableProperties = tablePanel.extractTableData();

        }
        viewData = "{ImageContent:" + imageProperties;
        if (tableProperties.length() > 0)
        {
            viewData = viewData + ",TableContent:" + tableProperties;
        }
        viewData = viewData + "}";
        return viewData;

    }

    /**
     * Walks the cells in row-major order and gives the k-th cell the k-th path: with 3 rows, 2
     * columns and 5 paths, cells (0,0) to (2,0) are filled and (2,1) is skipped; paths beyond rows
     * times columns are not written.
     */
    private String _getImageContent()
    {
        JSONObject images = new JSONObject();
        images.put("rows", rows);
        images.put("columns", columns);
        JSONArray contents = new JSONArray();
        String imageProperties = "";

        int k = 0;
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < columns; j++)
            {

                if (k < imageHDFPaths.size())
                {
                    JSONObject imageData = new JSONObject();
                    imageData.put("row", i);
                    imageData.put("column", j);
                    imageData.put("data", imageHDFPaths.get(k));
                    contents.put(imageData);
                }
                k++;
            }
        }
        images.put("data", contents);
        imageProperties = images.toString();
        return imageProperties;
    }

    public void registerCallback(CallBack callback)
    {
        // Must be registered before images load to receive _init's layout JSON.
        this.callback = callback;
    }

    public void registerTableCallback(CallBack callback)
    {
        // Only tables created after this call get the callback.
        this.tableCallback = callback;
    }

    /**
     * @return the MULTI_IMAGE_PANEL
     */
    public String getImagePanelType()
    {
        return MULTI_IMAGE_PANEL;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JSplitPane containerSplitPane;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton overlayButton;
    private javax.swing.JButton stackButton;
    private javax.swing.JButton tableButton;
    private javax.swing.JButton tilesButton;
    // End of variables declaration//GEN-END:variables

    /**
     * @return the deleteButton
     */
    public JButton getDeleteButton()
    {
        return deleteButton;
    }

    /**
     * @return the overlayButton
     */
    public JButton getOverlayButton()
    {
        return overlayButton;
    }

    /**
     * @return the stackButton
     */
    public JButton getStackButton()
    {
        return stackButton;
    }

    /**
     * @return the tableButton
     */
    public JButton getTableButton()
    {
        return tableButton;
    }

    /**
     * @return the tilesButton
     */
    public JButton getTilesButton()
    {
        return tilesButton;
    }

}
