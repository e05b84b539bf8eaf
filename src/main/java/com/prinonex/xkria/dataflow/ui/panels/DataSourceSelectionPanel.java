/*
 * Builds a tree of the data sources a user can pick from and reports the pick back to a
 * DataSourceSelectionDialog. Each constructor runs initComponents first, because that creates
 * jTree1 and its "Data Sources" root node, and then fills the tree. The full tree holds the
 * imported logs of the active project's active well and wellbore, plus the outputs of each module
 * descriptor. The lithology-only tree holds just the logs tagged as lithology facies. When OK is
 * pressed, the selected leaf's text, its type (0 for imported, 1 for module output) and its module
 * UID are written to the dialog before the dialog is disposed.
 */
package com.prinonex.xkria.dataflow.ui.panels;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.dataorg.DataSourceItemNode;
import com.prinonex.xkria.dataflow.ui.dataorg.ModuleIdentifiableNode;
import com.prinonex.xkria.dataflow.ui.dialogs.DataSourceSelectionDialog;
import com.prinonex.xkria.dataflow.ui.utility.DataFlow_Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.witsml.schemas.x1Series.ObjWell;

public class DataSourceSelectionPanel extends JPanel {

    /**
     * Dialog that receives the selection results. Both buttons dispose it.
     */
    private final DataSourceSelectionDialog _parentDialog;
    /**
     * Supplies the module descriptors for the "Module Data Sources" branch. The second constructor
     * leaves it null, so that branch is left out of the tree.
     */
    private ModuleDescriptorEncapsulator _moduleDescriptor;
    /**
     * Root node of jTree1's model, created in initComponents. Both tree builders clear it and
     * refill it.
     */
    private DefaultMutableTreeNode root;

    /**
     * initComponents must run before jTree1 is read, because jTree1 is null until then. The
     * descriptor field is set before _initializeTree, which reads it.
     */
    public DataSourceSelectionPanel(DataSourceSelectionDialog dailog, ModuleDescriptorEncapsulator moduleDescriptor) {
        initComponents();
        this._parentDialog = dailog;
        this._moduleDescriptor = moduleDescriptor;
        DefaultTreeModel model = (DefaultTreeModel) jTree1.getModel();
        root = (DefaultMutableTreeNode) model.getRoot();
        _initializeTree();
    }

    /**
     * Nothing here sets _moduleDescriptor. Passing false therefore builds only the imported branch
     * of the full tree.
     */
    public DataSourceSelectionPanel(DataSourceSelectionDialog dailog, boolean listLithologyLogsOnly) {
        initComponents();
        this._parentDialog = dailog;
        DefaultTreeModel model = (DefaultTreeModel) jTree1.getModel();
        root = (DefaultMutableTreeNode) model.getRoot();
        if (listLithologyLogsOnly) {
            _initializeLithologyLogsTree();
        } else {
            _initializeTree();
        }
    }

    /**
     * Builds a flat tree: each lithology log becomes a type-0 leaf directly under the root, with
     * no category node in between.
     */
    private void _initializeLithologyLogsTree() {
        // Clears the previous children so that rebuilding the tree does not produce duplicate
        // leaves.
        root.removeAllChildren();

        List<String> importLogList = _getImportedLithologyLogList();
        // A null list leaves the root with no children.
        if (importLogList != null) {
            for (String string : importLogList) {
                // data source type 0: imported data
                DataSourceItemNode node = new DataSourceItemNode(string, 0);
                root.add(node);
            }
        }
        DefaultTreeModel model = (DefaultTreeModel) jTree1.getModel();
        // The nodes were added to the tree nodes directly rather than through the model. reload is
        // what makes the JTree see them.
        model.reload();
        // getRowCount is read on each pass, so any rows that appear as a result of expanding are
        // also visited.
        for (int i = 0; i < jTree1.getRowCount(); i++) {
            jTree1.expandRow(i);
        }
    }

    /**
     * Builds two levels under the root. "Imported Data Sources" is always added, even when it is
     * empty, and holds type-0 leaves named by log. "Module Data Sources" holds one
     * ModuleIdentifiableNode per descriptor, and each of those holds type-1 leaves named by output
     * UID.
     */
    private void _initializeTree() {
        root.removeAllChildren();

        DefaultMutableTreeNode importNode = new DefaultMutableTreeNode("Imported Data Sources");

        List<String> importLogList = _getImportLogList();

        if (importLogList != null) {
            for (String string : importLogList) {
                // data source type 0: imported data
                DataSourceItemNode node = new DataSourceItemNode(string, 0);
                importNode.add(node);
            }
        }

        root.add(importNode);

        if (_moduleDescriptor != null) {
            DefaultMutableTreeNode moduleDataNode = new DefaultMutableTreeNode("Module Data Sources");
            root.add(moduleDataNode);
            List<ModuleDescriptor> moduleDescriptors = _moduleDescriptor.getModuleDescriptors();
            for (ModuleDescriptor moduleDescriptor : moduleDescriptors) {
                String uid = moduleDescriptor.getUID();
                ModuleIdentifiableNode moduleNode = new ModuleIdentifiableNode(moduleDescriptor.getName(), uid);

                HashMap<String, DataDescriptor> outputs = moduleDescriptor.getOutputs();
                // The outputs come from a HashMap, so the order of the leaves under a module is
                // not fixed.
                for (Map.Entry<String, DataDescriptor> entry : outputs.entrySet()) {
                    DataDescriptor dataDescriptor = entry.getValue();
                    // data source type 1: module output
                    DataSourceItemNode dataNode = new DataSourceItemNode(dataDescriptor.getUID(), 1);
                    moduleNode.add(dataNode);
                }
                moduleDataNode.add(moduleNode);
            }
        }

        DefaultTreeModel model = (DefaultTreeModel) jTree1.getModel();
        model.reload();

        int row = 0;
        // With the root shown and expanded, row 0 is the root and row 1 is "Imported Data
        // Sources". Only that branch opens; the module branch stays collapsed.
        jTree1.expandRow(1);
    }

    /**
     * Looks up the active project's HDF file path and project name, then the active well UID and
     * its active wellbore. It then asks the log IO manager for the log names under that project,
     * well and wellbore. The project and well must already be active.
     */
    private List<String> _getImportLogList() {
        PetraBytes_Project activePrj = PetraBytes_Manager.getInstance().getActiveProject();
        String hfdFilePath = activePrj.getProject_Properties().getHDFFilePath();
        String projectName = activePrj.getProject_Properties().getProjectName();

        PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);

        ObjWell activeWell = activePrj.getActiveWell();
        String wellID = activeWell.getUid();
        String activeWellbore = activePrj.getActiveWellbore(wellID);

        List<String> logList = log_IO_Manager.getLogList(projectName, wellID, activeWellbore);
        return logList;
    }

    private List<String> _getImportedLithologyLogList() {
        PetraBytes_Project activePrj = PetraBytes_Manager.getInstance().getActiveProject();
        String hfdFilePath = activePrj.getProject_Properties().getHDFFilePath();
        String projectName = activePrj.getProject_Properties().getProjectName();

        PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);

        ObjWell activeWell = activePrj.getActiveWell();
        String wellID = activeWell.getUid();
        String activeWellbore = activePrj.getActiveWellbore(wellID);

        // Same lookup as _getImportLogList, but only logs whose "data.property" value is
        // "lithology.facies" are returned.
        List<String> logList = log_IO_Manager.getLogListForDataProperty(projectName, wellID, activeWellbore, "data.property", "lithology.facies");
        return logList;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTree1 = new javax.swing.JTree();
        okCancelPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
        );

        setLayout(new java.awt.BorderLayout());

        // The label of the root node. Both constructors fetch this node back from the model as
        // root.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Data Sources");
        jTree1.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        jScrollPane1.setViewportView(jTree1);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(DataSourceSelectionPanel.class, "DataSourceSelectionPanel.okButton.text")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        okCancelPanel.add(okButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(DataSourceSelectionPanel.class, "DataSourceSelectionPanel.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        okCancelPanel.add(cancelButton);

        add(okCancelPanel, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The cancelled flag is set before dispose so that a caller reading it once the dialog closes
     * sees true.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        _parentDialog.setDialogCancelled(true);
        _parentDialog.dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed

        // This is null when nothing is selected. A null value, a category node or a module node
        // all fail the instanceof test and lead to the warning below.
        Object lastSelectedPathComponent = jTree1.getLastSelectedPathComponent();

        if (lastSelectedPathComponent instanceof DataSourceItemNode) {
            DataSourceItemNode node = (DataSourceItemNode) lastSelectedPathComponent;
            // The leaf text is a log name for type 0 and an output UID for type 1.
            _parentDialog.setSelectedDataSource(node.getUserObject().toString());
            _parentDialog.setSelectedDataSourceType(node.getDataSourceType());
            if (node.getDataSourceType() == 1) {
                // The module UID is set only when the leaf's parent is a module node. Otherwise
                // the dialog's module UID stays unchanged.
                if (node.getParent() instanceof ModuleIdentifiableNode) {
                    ModuleIdentifiableNode moduleNode = (ModuleIdentifiableNode) node.getParent();
                    _parentDialog.setSelectedModuleUID(moduleNode.getUid());
                }
            } else if (node.getDataSourceType() == 0) {
                // Imported leaves get the fixed label "Imported Data" as their module UID.
                _parentDialog.setSelectedModuleUID("Imported Data");
            }
            _parentDialog.setDialogCancelled(false);
            _parentDialog.dispose();
            // This shared flag is raised only on a successful pick, after the dialog is disposed.
            DataFlow_Utility.getInstance().setDatasource_selected(true);
        } else {
            // The dialog stays open so that the user can pick a leaf and press OK again.
            JOptionPane.showMessageDialog(_parentDialog, "Please Select Data Source", "", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_okButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTree jTree1;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel okCancelPanel;
    // End of variables declaration//GEN-END:variables
}
