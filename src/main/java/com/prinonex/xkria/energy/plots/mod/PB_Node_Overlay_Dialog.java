/*
 * A modal Swing dialog that shows a log tree panel and lets the user pick nodes to overlay, with
 * one shared instance created on the first getInstance call and parented to the NetBeans main
 * window. The Overlay button runs overlayData, which checks each selected node's file extension
 * against the CORE_SAMPLES_EXTENSIONS property and warns before accepting data from a well or
 * wellbore other than the active project's. A successful pass or the Cancel button hides the
 * dialog and records the outcome in the cancel flag, read through isCancel. The static node field
 * carries a tree node between getInstance, overlayData and getNode, while getNodes returns the
 * core image nodes currently selected in the panel.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.scanner.util.PB_Scanner_Utility;
import com.prinonex.petrabytes.ui.panels.PB_LogListPanel;
import com.prinonex.petrabytes.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;

import java.awt.HeadlessException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Import Dialog for Overlaying data.
 *
 *
 */
public class PB_Node_Overlay_Dialog extends javax.swing.JDialog {

    /**
     * Shared instance built lazily by getInstance; it is never reset here, so later calls reuse
     * the same dialog and its tree panel.
     */
    private static PB_Node_Overlay_Dialog singleton;
    private PB_LogListPanel pbLogList;
    /**
     * Starts false, is set true by the Cancel button and false by a successful overlay; closing
     * the window by its close button leaves the previous value in place.
     */
    private boolean cancel;
    /**
     * Static, so each getInstance call replaces it for every user of the dialog, and overlayData
     * overwrites it with each accepted selection.
     */
    private static DefaultMutableTreeNode node;

    /**
     * Creates new form PB_Node_Overlay_Dialog
     */
    public PB_Node_Overlay_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must come after initComponents, because treePanel is only created there; adding earlier
        // would hit a null panel.
        pbLogList = new PB_LogListPanel(true);
        treePanel.add(pbLogList);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    /**
     * To get a single instance of the class.
     *
     * @return
     */
    public static PB_Node_Overlay_Dialog getInstance(DefaultMutableTreeNode node) {
        // The first call fixes the parent window and modality for the life of the shared instance.
        if (singleton == null) {

            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            singleton = new PB_Node_Overlay_Dialog(mainframe, true);
        }
        // Set on every call, even when the instance already exists, so the node passed last wins.
        PB_Node_Overlay_Dialog.node = node;

        // Installed on the shared instance on each call as well as in the constructor.
        PrinonexKeyBoardUtil.installEscapeCloseOperation(singleton);
        return singleton;
    }

    public void updateTree() {
        pbLogList.updateTree();
    }

    /**
     * Returns whatever node was stored last; the cast throws ClassCastException when that node is
     * not a PBIdentifiableCoreImageNode.
     */
    public PBIdentifiableCoreImageNode getNode() {
        return (PBIdentifiableCoreImageNode) node;
    }

    /**
     * To get an array list of tree nodes selected by the user.
     *
     * @return
     */
    public ArrayList<PBIdentifiableCoreImageNode> getNodes() {
        // Builds a new list on each call, in the order the panel reports its selection paths.
        ArrayList<PBIdentifiableCoreImageNode> nodes = new ArrayList<>();
        TreePath[] selectionPaths = pbLogList.getselectedPaths();
        for (TreePath selectionPath : selectionPaths) {
            Object lastPathComponent = selectionPath.getLastPathComponent();
            // Only the last component of each path counts, and selections of any other node type
            // are skipped without a warning.
            if (lastPathComponent instanceof PBIdentifiableCoreImageNode) {
                PBIdentifiableCoreImageNode selectedNode = (PBIdentifiableCoreImageNode) lastPathComponent;
                nodes.add(selectedNode);
            }
        }
        return nodes;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        overlayButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        treePanel = new javax.swing.JPanel();

        // Disposing on close does not touch the cancel flag, so callers see the value left by the
        // previous use.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(PB_Node_Overlay_Dialog.class, "PB_Node_Overlay_Dialog.title")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(overlayButton, org.openide.util.NbBundle.getMessage(PB_Node_Overlay_Dialog.class, "PB_Node_Overlay_Dialog.overlayButton.text")); // NOI18N
        overlayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlayButtonActionPerformed(evt);
            }
        });
        jPanel1.add(overlayButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(PB_Node_Overlay_Dialog.class, "PB_Node_Overlay_Dialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(cancelButton);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        // BorderLayout lets the log list panel added in the constructor fill the centre of the
        // dialog.
        treePanel.setLayout(new java.awt.BorderLayout());
        getContentPane().add(treePanel, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Because the dialog is modal, hiding it here lets a blocked setVisible(true) call return,
     * after which isCancel reports true.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        cancel = true;
        this.setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void overlayButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overlayButtonActionPerformed
        overlayData();
    }//GEN-LAST:event_overlayButtonActionPerformed

    /**
     * Check the extension.
     *
     * @param extension
     * @return
     */
    private boolean isValidFile(String extension) {
        // The property is read as a comma-separated list of extensions, looked up again on every
        // check.
        String property = "CORE_SAMPLES_EXTENSIONS";
        String extenions = PB_Scanner_Utility.getProperties(property);
        // An empty property accepts no extension, so every selection is then rejected.
        if (extenions.length()>0){
            String[] split = extenions.split(",");
            for (int j = 0; j < split.length; j++) {
                // Compared case-insensitively against each entry exactly as split, without
                // trimming; with "jpg,png" both "PNG" and "jpg" match, but "jpg, png" would need "
                // png" with its leading space.
                if (extension.equalsIgnoreCase(split[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On any rejected or declined selection it returns with the dialog still visible and cancel
     * unchanged, so the user can adjust the choice and press Overlay again.
     */
    private void overlayData() throws HeadlessException {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        final PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        TreePath[] selectionPaths = pbLogList.getselectedPaths();
        final String projectName = activeProject.getProject_Properties().getProjectName();
        String activeWellId = activeProject.getActiveWell().getUid();
        String activeWellName = activeProject.getActiveWell().getName();
        String actibeWellboreId = activeProject.getActiveWellbore(activeWellId);
        String activeWellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(projectName, activeWellId, hfdFilePath, actibeWellboreId);
        // Marks the project file as open before any selection is checked, and this stays set even
        // if the method later returns early.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // A non-null empty array skips the loop and falls through to close the dialog as a
        // successful overlay.
        if (selectionPaths != null) {
            for (TreePath selectionPath : selectionPaths) {
                Object lastPathComponent = selectionPath.getLastPathComponent();
                // A selection that is not an identifiable node stops the whole pass with a warning
                // rather than being skipped.
                if (lastPathComponent instanceof PBIdentifiableNode) {
                    PBIdentifiableNode selectedNode = (PBIdentifiableNode) lastPathComponent;
                    String ext = selectedNode.getFileExtension();
                    if (isValidFile(ext)) {
                        // Assigned before the well checks, so a node is stored even if the user
                        // then declines; after a full pass it holds the last accepted selection.
                        node = selectedNode;
                        String wellUid = selectedNode.getWellID();
                        String wellboreID = selectedNode.getWellboreID();

                        // Without both a well ID and a wellbore ID the node is accepted with no
                        // well or wellbore comparison.
                        if (wellUid != null && wellboreID != null) {

                            PB_Well_IO_Manager instance = PB_Well_IO_Manager.getInstance(hfdFilePath);
                            ObjWell objWell = instance.getObjWell(projectName, wellUid);
                            String wellName = objWell.getName();

                            String wellBoreName = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(projectName, wellUid, activeProject.getHdfFile(), wellboreID);
                            // Wells are matched by name, ignoring case, not by ID; the wellbore
                            // name is compared only when the well names agree.
                            if (!wellName.equalsIgnoreCase(activeWellName)) {
                                int showConfirmDialog = JOptionPane.showConfirmDialog(this, "You are importing data from another well.\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                                if (showConfirmDialog == JOptionPane.YES_OPTION) {
                                    // Moving on to the next selection, so later selections are
                                    // still extension-checked and compared.
                                    continue;
                                } else {
                                    return;
                                }
                            } else if (!wellBoreName.equalsIgnoreCase(activeWellboreName)) {
                                // Reached only when the well name matches the active well but the
                                // wellbore name differs, ignoring case.
                                int showConfirmDialog = JOptionPane.showConfirmDialog(this, "You are importing data from another wellbore.\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                                if (showConfirmDialog == JOptionPane.YES_OPTION) {
                                    continue;
                                } else {
                                    return;
                                }
                            }
                        }
                    } else {
                        // A node whose extension is not in the property list ends the pass with
                        // this warning.
                        JOptionPane.showMessageDialog(PB_Node_Overlay_Dialog.this, "Please select a Core Sample",
                                "Select Node",
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                } else {
                    JOptionPane.showMessageDialog(PB_Node_Overlay_Dialog.this, "Please select a Core Sample",
                            "Select Node",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }

            }
        } else {
            // A null selection array is treated the same as an invalid choice.
            JOptionPane.showMessageDialog(PB_Node_Overlay_Dialog.this, "Please select a Core Sample", "Select Node", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Reached only when every selection passed or was confirmed, so the caller sees a
        // non-cancelled result.
        cancel = false;
        this.setVisible(false);
        return;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus only when installed; otherwise the default look and feel stays, and any
            // failure is just logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(PB_Node_Overlay_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(PB_Node_Overlay_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(PB_Node_Overlay_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(PB_Node_Overlay_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch with a throwaway frame as parent, separate from the singleton
                // that getInstance builds.
                PB_Node_Overlay_Dialog dialog = new PB_Node_Overlay_Dialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Meant to be read once the modal dialog has been hidden, to tell the Overlay outcome from
     * Cancel.
     */
    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton overlayButton;
    private javax.swing.JPanel treePanel;
    // End of variables declaration//GEN-END:variables
}
