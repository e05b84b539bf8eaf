/*
 * Shows a set of image nodes as panels in a scrollable two-column grid, with a toolbar to pick
 * images through an overlay dialog, switch between grid and vertical stack, and add an editable
 * table below the images. _init builds the grid from a node list and records each image's stored
 * path. getViewLayoutSetings turns the grid size, those paths and the table contents into a
 * JSON-like string. restoreNonDepthZone reads that string back to rebuild the nodes and the table.
 * The rows field set by _init is reused by the tile layout and by serialization, so both reflect
 * the most recent _init call.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.common.ui.panels.DynamicTablePanel;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.xkria.energy.plots.mod.PB_Node_Overlay_Dialog;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiImagePanel extends javax.swing.JPanel {

    /**
     * Grid that holds one ImageTaskPanePanel per node; a new one is built on each _init, and it
     * stays null until then, which setLayout checks for.
     */
    private PB_JXTaskPaneContainer _imageContainer;
    /**
     * Holds the current table in the south of containerPanel; it is emptied before a replacement
     * table is created.
     */
    private PB_JXTaskPaneContainer _tableContainer;
    /**
     * Most recently created table; getViewLayoutSetings includes table data only when this is
     * non-null.
     */
    DynamicTablePanel tablePanel;
    
    /**
     * Row count from the last _init; it is 0 before any _init, so getViewLayoutSetings then writes
     * an empty data array.
     */
    int rows;
    int columns = 2;
    /**
     * One "hdfPath/id" entry per shown image, in grid order; getViewLayoutSetings turns these into
     * the saved cells.
     */
    private ArrayList<String> imageHDFPaths = new ArrayList<>();
    
    /**
     * Creates new form MultiImagePanel
     */
    public MultiImagePanel() {
        initComponents();
    }

    public void showView(java.util.ArrayList<PBIdentifiableCoreImageNode> imageNodes) {
        _init(imageNodes);
    }

    private void _init(java.util.ArrayList<PBIdentifiableCoreImageNode> imageNodes) {

        // Rows are the node count divided by two, rounded up, e.g. 4 nodes give 2 rows and 5 give
        // 5/2+1 = 3; zero nodes take the else branch and give 1 row.
        int size = imageNodes.size();

        if (size % 2 == 0 && size != 0) {
            rows = (size / columns);
        } else {
            rows = (size / columns) + 1;
        }
        _imageContainer = new PB_JXTaskPaneContainer();
        _imageContainer.setLayout(new GridLayout(rows, columns));

        // An empty list adds nothing and leaves the displayed view and imageHDFPaths as they were;
        // only rows changes.
        if (size != 0) {
            imageHDFPaths.clear();
            for (int i = 0; i < size; i++) {
                PBIdentifiableNode get = imageNodes.get(i);
                String fileName = get.getFileName();
                String filePath = get.getFilePath();
                ImageTaskPanePanel ipp = new ImageTaskPanePanel(get);
                // Saved as hdfPath + "/" + id. restoreNonDepthZone splits on the last "/", so an
                // id must not contain "/". This list is emptied first, so it holds only the
                // paths of the images shown now.
                imageHDFPaths.add(get.getHdfPath()+"/"+get.getId());
                
                _imageContainer.add(ipp);
            }

            // BorderLayout.CENTER keeps the image grid apart from the table, which
            // _createTablePanel places in SOUTH.
            containerPanel.add(_imageContainer, BorderLayout.CENTER);
            imageScrollPane.setViewportView(containerPanel);
            containerPanel.repaint();
            imageScrollPane.revalidate();
            
            this.repaint();
            this.validate();
        }
    }
    
    /**
     * Rebuilds the view from the "ViewLayout" entry of the settings' path map, which holds the
     * text made by getViewLayoutSetings; org.json accepts its unquoted keys.
     */
    public void restoreNonDepthZone(XKria_ChartPanel_Settings settings) {
        ArrayList<PBIdentifiableCoreImageNode> imageNodes = new ArrayList<>();
        java.util.HashMap<String, String> paths = settings.getInputLogsPath();
        JSONObject viewSettings = new JSONObject(paths.get("ViewLayout"));
        if(viewSettings.has("imageContent")){
            JSONObject imageProperties = viewSettings.getJSONObject("imageContent");
            int rows = Integer.parseInt(imageProperties.get("rows").toString());
            int columns = Integer.parseInt(imageProperties.get("columns").toString());            
        
            JSONArray images = imageProperties.getJSONArray("data");
        
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                int row = Integer.parseInt(image.get("row").toString());
                int column = Integer.parseInt(image.get("column").toString());
            
                String data = image.get("data").toString();
                PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode("");
                // For "a/b/img7" this gives hdfPath "a/b" and id "img7"; data with no "/" makes
                // lastIndex -1, and substring then throws StringIndexOutOfBoundsException.
                int lastIndex = data.lastIndexOf("/");                
                String hdfPath = data.substring(0, lastIndex);
                // the id follows the separator written by getViewLayoutSetings
                String id = data.substring(lastIndex + 1, data.length());
                node.setHdfPath(hdfPath);
                node.setId(id);
                imageNodes.add(node);
            }
        
            // Nodes are laid out in the order of the data array, filling the grid row by row.
            showView(imageNodes);
        }
        
        if(viewSettings.has("tableContent")) {
            JSONObject tableProperties = viewSettings.getJSONObject("tableContent");
            // The comma-separated column names are split again in _createTablePanel, and the whole
            // tableContent object is then handed to restoreTableData as text.
            String columnNames = tableProperties.get("columnNames").toString();
            _createTablePanel(columnNames);
            tablePanel.restoreTableData(tableProperties.toString());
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

        northPanel = new javax.swing.JPanel();
        overlay = new javax.swing.JButton();
        tileButton = new javax.swing.JButton();
        stackButton = new javax.swing.JButton();
        tableButton = new javax.swing.JButton();
        imageScrollPane = new javax.swing.JScrollPane();
        containerPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        overlay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/overlayImage.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(overlay, org.openide.util.NbBundle.getMessage(MultiImagePanel.class, "MultiImagePanel.overlay.text")); // NOI18N
        overlay.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel.class, "MultiImagePanel.overlay.toolTipText")); // NOI18N
        overlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlayActionPerformed(evt);
            }
        });
        northPanel.add(overlay);

        tileButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/tiles.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(tileButton, org.openide.util.NbBundle.getMessage(MultiImagePanel.class, "MultiImagePanel.tileButton.text")); // NOI18N
        tileButton.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel.class, "MultiImagePanel.tileButton.toolTipText")); // NOI18N
        tileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tileButtonActionPerformed(evt);
            }
        });
        northPanel.add(tileButton);

        stackButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/stack.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(stackButton, org.openide.util.NbBundle.getMessage(MultiImagePanel.class, "MultiImagePanel.stackButton.text")); // NOI18N
        stackButton.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel.class, "MultiImagePanel.stackButton.toolTipText")); // NOI18N
        stackButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stackButtonActionPerformed(evt);
            }
        });
        northPanel.add(stackButton);

        tableButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/energy/plots/icon/table.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(tableButton, org.openide.util.NbBundle.getMessage(MultiImagePanel.class, "MultiImagePanel.tableButton.text")); // NOI18N
        tableButton.setToolTipText(org.openide.util.NbBundle.getMessage(MultiImagePanel.class, "MultiImagePanel.tableButton.toolTipText")); // NOI18N
        tableButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tableButtonActionPerformed(evt);
            }
        });
        northPanel.add(tableButton);

        // The toolbar sits in NORTH; containerPanel inside the scroll pane later gets the image
        // grid in its center and the table in its south.
        add(northPanel, java.awt.BorderLayout.NORTH);

        containerPanel.setLayout(new java.awt.BorderLayout());
        imageScrollPane.setViewportView(containerPanel);

        add(imageScrollPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void overlayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlayActionPerformed
        java.util.ArrayList<PBIdentifiableCoreImageNode> imageNodes = new ArrayList<>();
        DefaultMutableTreeNode imageNode = new DefaultMutableTreeNode();
        JFrame mainframe = (JFrame) org.openide.windows.WindowManager.getDefault().getMainWindow();
        // A fresh empty tree node is passed each time.
        PB_Node_Overlay_Dialog overlayDialog = PB_Node_Overlay_Dialog.getInstance(imageNode);
        // Cancel is set first so that the view changes only if the dialog clears the flag before
        // setVisible returns.
        overlayDialog.setCancel(true);
        overlayDialog.updateTree();
        // Dialog size is a quarter of the main window's width and three quarters of its height,
        // e.g. 1600x1000 gives 400x750.
        overlayDialog.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - (mainframe.getHeight() / 4));
        // A null component centers the dialog on the screen.
        overlayDialog.setLocationRelativeTo(null);
        overlayDialog.setVisible(true);
        if(overlayDialog.isCancel()){
        }
        else {
            imageNodes = overlayDialog.getNodes();
            _init(imageNodes);
            
        }
    }//GEN-LAST:event_overlayActionPerformed

    private void stackButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stackButtonActionPerformed
        // "F" selects the vertical stack in setLayout.
        String layout = "F";
        setLayout(layout);
    }//GEN-LAST:event_stackButtonActionPerformed

    private void tileButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tileButtonActionPerformed
        // Any value other than "F" restores the grid in setLayout.
        String layout = "G";
        setLayout(layout);
    }//GEN-LAST:event_tileButtonActionPerformed

    private void tableButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tableButtonActionPerformed
       // JOptionPane returns null when the user cancels, which the check below uses to skip
       // creating a table.
       String columnString =  JOptionPane.showInputDialog(MultiImagePanel.this, "Enter the names of the Columns (Separate the column names by , character)  ");
        System.out.println("columns:"+columnString);
       if(columnString !=null){
           _createTablePanel(columnString);           
       }
        
    }//GEN-LAST:event_tableButtonActionPerformed
    
    /**
     * Replaces any previous table with a new one built from comma-separated names; the split does
     * not trim, so "A, B" yields "A" and " B".
     */
    private void _createTablePanel(String columnString){
       // The old container is emptied before a new container is added to SOUTH, which replaces the
       // previous one in that region.
       if(_tableContainer !=null) {
           _tableContainer.removeAll();
           _tableContainer.repaint();
           _tableContainer.validate();        
       }
        this.validate();
        this.repaint();         
        String[] columnNames = columnString.split(",");
        
        tablePanel = new DynamicTablePanel();
        tablePanel.createDataTable(columnNames);
        
        _tableContainer = new PB_JXTaskPaneContainer();
        _tableContainer.setLayout(new FlowLayout());
        _tableContainer.add(tablePanel);
        containerPanel.add(_tableContainer, BorderLayout.SOUTH);
        imageScrollPane.setViewportView(containerPanel);
        containerPanel.repaint();
        imageScrollPane.revalidate();
                                
        this.validate();
        this.repaint();                
    }
    
    /**
     * Takes a layout code rather than a LayoutManager, so it does not override
     * Container.setLayout; "F", in any case, stacks images one per line, and anything else
     * restores the two-column grid with the rows from the last _init.
     */
    private void setLayout(String layout) {
        if (layout.equalsIgnoreCase("F")) {
            if (_imageContainer != null) {
                _imageContainer.setLayout(new BoxLayout(_imageContainer, BoxLayout.Y_AXIS));
                _imageContainer.revalidate();
                this.containerPanel.revalidate();
                this.imageScrollPane.revalidate();
                _imageContainer.repaint();
                this.imageScrollPane.repaint();
            }
        } else {
            if (_imageContainer != null) {
                _imageContainer.setLayout(new GridLayout(rows, columns));
                _imageContainer.validate();
                this.imageScrollPane.revalidate();
                _imageContainer.repaint();
            }
        }
    }

    /**
     * Serializes the view as unquoted-key JSON that restoreNonDepthZone parses: image k goes to
     * cell (k / columns, k % columns), e.g. 3 images with 2 rows fill (0,0), (0,1) and (1,0) and
     * skip (1,1).
     */
    public String getViewLayoutSetings() {
        String imageProperties = "";
        String tableProperties = "";
        String imageData = "";
        String viewData = "";

        imageProperties = imageProperties.concat("{rows:" + rows + ",columns:" + columns + ",data:[");
        int k = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {

                // Cells beyond the recorded paths are counted but not written.
                if (k < imageHDFPaths.size()) {
                    imageData = imageData.concat("{row:" + i + ",column:" + j + ",data:\"" + imageHDFPaths.get(k) + "\"},");
                }
                k++;
            }
        }
        if (imageData.length() > 0) {
            // Drops the trailing comma left after the last cell.
            imageData = imageData.substring(0, imageData.length() - 1);
        }
        imageProperties = imageProperties.concat(imageData + "]}");
        if(tablePanel != null) {
            // The table text is embedded as returned; restoreNonDepthZone later reads its
            // columnNames key.
            tableProperties = tablePanel.extractTableData();
        }
        viewData = viewData.concat("{imageContent:" + imageProperties);
        // tableContent is omitted when there is no table or it produced empty text, so restore
        // then skips the table.
        if(tableProperties.length() > 0) {
            viewData = viewData.concat(",tableContent:" + tableProperties);
        }
        viewData = viewData.concat("}");

        return viewData;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel containerPanel;
    private javax.swing.JScrollPane imageScrollPane;
    private javax.swing.JPanel northPanel;
    private javax.swing.JButton overlay;
    private javax.swing.JButton stackButton;
    private javax.swing.JButton tableButton;
    private javax.swing.JButton tileButton;
    // End of variables declaration//GEN-END:variables
}
