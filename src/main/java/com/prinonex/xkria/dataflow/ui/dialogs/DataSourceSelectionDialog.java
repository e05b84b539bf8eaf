/*
 * A dialog that hosts a data source selection panel and holds the choices made in it: the data
 * source, module UID, source type, import log ID and a cancelled flag. The caller reads these
 * through getters once the dialog returns, and the panel is given the dialog itself, which is how
 * its choices can reach the setters. Both constructors clear the active project's open-file flag
 * before building the panel. They differ in which panel constructor they use, and only the second
 * installs Escape-to-close.
 */
package com.prinonex.xkria.dataflow.ui.dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.panels.DataSourceSelectionPanel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.NbBundle;

public class DataSourceSelectionDialog extends javax.swing.JDialog {

    /**
     * Starts true, so a dialog closed before anything calls setDialogCancelled(false) reads as
     * cancelled.
     */
    private boolean isDialogCancelled = true;
    private String selectedDataSource;
    private String selectedModuleUID;    
    /**
     * A plain int whose values are set by callers; this class gives it no meaning.
     */
    private int selectedDataSourceType;
    private String importLogID;

    /**
     * Creates new form DataSourceSelectionDialog
     */
    public DataSourceSelectionDialog(java.awt.Frame parent, boolean modal, ModuleDescriptorEncapsulator mde) {
        super(parent, modal);
        initComponents();
        
        // make sure the project file is not marked as open

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Guarded because no project may be active. Clearing the flag makes later log reads in
        // DataUidMnemonicEncapsulator.init take the by-project-name path instead of the open HDF
        // handle.
        if(activeProject != null){
            activeProject.setFileOpen(false);
        }    
        // The panel receives this dialog and is added at the center after pack() in initComponents
        // has already run.
        DataSourceSelectionPanel dataSourceSelectionPanel = new DataSourceSelectionPanel(this, mde);
        this.add(dataSourceSelectionPanel,BorderLayout.CENTER);
    }



    public DataSourceSelectionDialog(java.awt.Frame parent, boolean modal, boolean isLithology) {
        super(parent, modal);
        initComponents();
        
        // make sure the project file is not marked as open
        
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject != null){
            activeProject.setFileOpen(false);
        }    
        // Same as the other constructor except that the lithology flag is passed to the panel.
        DataSourceSelectionPanel dataSourceSelectionPanel = new DataSourceSelectionPanel(this, isLithology);
        
        this.add(dataSourceSelectionPanel,BorderLayout.CENTER);
         // Only this constructor lets the Escape key close the dialog.
         PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    /**
     * When registered, closing the window sets the cancelled flag and then ends the whole JVM
     * through System.exit(0), not just the dialog.
     */
    private void _addWindowListener()
    {
       this.addWindowListener(new WindowAdapter() {
           @Override
            public void windowClosing(WindowEvent e) {                
                isDialogCancelled = true;
                
                // quit the application if the dialog is closed
                System.exit(0);
            }
        });
    }
    
    /**
     * @return the importLogID
     */
    public String getImportLogID() {
        return importLogID;
    }

    /**
     * @param importLogID the importLogID to set
     */
    public void setImportLogID(String importLogID) {
        this.importLogID = importLogID;
    }

    /**
     * @return the isDialogCancelled
     */
    public boolean isDialogCancelled() {
        return isDialogCancelled;
    }

    /**
     * @param isDialogCancelled the isDialogCancelled to set
     */
    public void setDialogCancelled(boolean isDialogCancelled) {
        this.isDialogCancelled = isDialogCancelled;
    }

    /**
     * @return the selectedDataSource
     */
    public String getSelectedDataSource() {
        return selectedDataSource;
    }

    /**
     * @param selectedDataFile the selectedDataSource to set
     */
    public void setSelectedDataSource(String selectedDataFile) {
        this.selectedDataSource = selectedDataFile;
    }

    /**
     * @return the selectedModuleUID
     */
    public String getSelectedModuleUID() {
        return selectedModuleUID;
    }

    /**
     * @param selectedModuleUID the selectedModuleUID to set
     */
    public void setSelectedModuleUID(String selectedModuleUID) {
        this.selectedModuleUID = selectedModuleUID;
    }

    
    /**
     * @return the selectedDataSourceType
     */
    public int getSelectedDataSourceType() {
        return selectedDataSourceType;
    }

    /**
     * @param selectedDataSourceType the selectedDataSourceType to set
     */
    public void setSelectedDataSourceType(int selectedDataSourceType) {
        this.selectedDataSourceType = selectedDataSourceType;
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
        private void initComponents() {

                // Disposing on close releases the window but leaves the selection fields readable
                // afterwards through the getters.
                setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                // The title text comes from the resource bundle next to this class, under the key
                // shown.
                setTitle(NbBundle.getMessage(DataSourceSelectionDialog.class, "DataSourceSelectionDialog.title")); // NOI18N

                pack();
        }

        /**
         * @param args the command line arguments
         */
        public static void main(String args[]) {
                /* Set the Nimbus look and feel; stay with the default look and feel if it is not available */
                try {
                        // Picks Nimbus only if it is installed; any failure is logged and the
                        // default look and feel stays.
                        for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                                if ("Nimbus".equals(info.getName())) {
                                        javax.swing.UIManager.setLookAndFeel(info.getClassName());
                                        break;
                                }
                        }
                } catch (ClassNotFoundException ex) {
                        Logger.getLogger(DataSourceSelectionDialog.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                        Logger.getLogger(DataSourceSelectionDialog.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                        Logger.getLogger(DataSourceSelectionDialog.class.getName()).log(Level.SEVERE, null, ex);
                } catch (javax.swing.UnsupportedLookAndFeelException ex) {
                        Logger.getLogger(DataSourceSelectionDialog.class.getName()).log(Level.SEVERE, null, ex);
                }

                /* Create and display the dialog */
                java.awt.EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                                // Runs on the event thread with no module descriptor; the cast
                                // selects the constructor that takes a
                                // ModuleDescriptorEncapsulator.
                                DataSourceSelectionDialog dialog = new DataSourceSelectionDialog(new javax.swing.JFrame(), true, (ModuleDescriptorEncapsulator) null);
                                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                                        @Override
                                        public void windowClosing(java.awt.event.WindowEvent e) {
                                                // The close handler exits the JVM, so closing this
                                                // standalone dialog ends the program.
                                                System.exit(0);
                                        }
                                });
                                dialog.setVisible(true);
                        }
                });
        }

    
}
