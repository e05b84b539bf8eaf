/*
 * A Swing panel, hosted by a DynamicModuleDefinitionDialog, lets the user see and change which
 * data source feeds each input of the data-flow modules for the active project's active well and
 * wellbore. The constructor builds the widgets, hides the second table column and loads a map of
 * imported logs, and _init then fills the module list from the DataFlowProvider encapsulator, with
 * either every module or only those tied to the current view. Picking a module copies its inputs
 * and outputs into the two tables, and the edit button rewrites one input row from a
 * DataSourceSelectionDialog. Save writes the table rows back into the selected ModuleDescriptor,
 * stores the whole encapsulator as XML through PB_WellBore_IO_Manager, hands it to the
 * DataFlowProvider, closes the dialog and offers to refresh the open view. Several collaborators
 * are reached by class name through the Lookup class loader and reflection instead of direct
 * calls.
 */
package com.prinonex.xkria.dataflow.ui.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.ui.icons.PrinonexIconLoader;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.dataorg.IdentifiableItem;
import com.prinonex.xkria.dataflow.ui.dialogs.DataSourceSelectionDialog;
import com.prinonex.xkria.dataflow.ui.dialogs.DynamicModuleDefinitionDialog;
import com.prinonex.xkria.dataflow.ui.utility.DataFlow_Utility;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import org.jfree.data.general.Series;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * The event handlers share the fields below, and their order matters: _init must have set
 * moduleDescriptor before a selection, save or export, and a module must have been selected, which
 * sets currentModuleDescriptor, before an input row can be edited.
 */
public class DynamicModuleDefinitionPanel extends JPanel {

    private static final boolean isTesting = false;
    /**
     * The owning dialog: _init reads its dialog type and sets its title, message boxes use it as
     * their parent, and save and cancel dispose it.
     */
    private DynamicModuleDefinitionDialog parent;
    /**
     * The encapsulator of every module for the active well and wellbore, taken from
     * DataFlowProvider. The list, save and export all work on this single object, and save changes
     * its descriptors in place before persisting it.
     */
    private ModuleDescriptorEncapsulator moduleDescriptor;
    /**
     * The descriptor whose rows the tables show right now. Set by moduleListValueChanged or
     * verifyAndUpdateModuleInputs; editInputBtnActionPerformed reads its inputs and its name.
     */
    private ModuleDescriptor currentModuleDescriptor;
    /**
     * Maps a stored imported-log UID to the text shown in the third table column. It is null when
     * there was no active project or well at construction, and then UIDs are shown unchanged.
     */
    private HashMap<String, String> importLogList;
    private static final String EDIT_BUTTON_ICON_PATH = "";
    private static final String SAVE_BUTTON_ICON_PATH = "";
    /**
     * Log map built once in the constructor; when the project has its HDF file open, it is read
     * through that open file.
     */
    private final HashMap<String, String> logListWithID;
    /**
     * Refreshed reflectively on every module selection. verifyAndUpdateModuleInputs takes the
     * descriptor with UID "breakout.width" from it.
     */
    private ModuleDescriptorEncapsulator defaultEncapsulator;
    private ModuleDescriptor defaultModuleDescriptor;

    /** Creates new form DynamicModuleDefinitionPanel */
    public DynamicModuleDefinitionPanel(DynamicModuleDefinitionDialog parent) {
        // The parent has to be stored before _init runs, since _init reads the dialog type from it
        // and sets its title.
        this.parent = parent;
        // initComponents has to come first; the table setup, icon code and button hiding below all
        // use the components it creates.
        initComponents();
        this._initTableProperties();
        // Both log maps are read once, here, so logs added to the well after the panel opens are
        // not reflected until a new panel is built.
        importLogList = _getImportLogList();
        logListWithID = _getAllLogListWithID();

        // Without an active project or active well _init does nothing, so the module list keeps
        // its empty default model and no selection event can occur.
        this._init();

        //Set the icon as per requirement 
        URL editicon = PrinonexIconLoader.class.getClassLoader().
                getResource("com/prinonex/ui/icons/common/editor.gif");
        // Icons are resolved through PrinonexIconLoader's class loader, whose getResource takes
        // paths without a leading slash. They are scaled to 16 by 16.
        this.editInputBtn.setIcon(getImageIcon(editicon, 16, 16));

        URL saveicon = PrinonexIconLoader.class.getClassLoader().
                getResource("com/prinonex/ui/icons/common/Save16.gif");
        this.saveButton.setIcon(getImageIcon(saveicon, 16, 16));

        URL exportIcon = PrinonexIconLoader.class.getClassLoader().
                getResource("com/prinonex/ui/icons/common/Export16.gif");
        this.exportBtn.setIcon(getImageIcon(exportIcon, 16, 16));

        //Hide all the buttons for add and remove from the table 
        this.inputAddButton.setVisible(false);
        inputRemoveButton.setVisible(false);
        outputAddButton.setVisible(false);
        outputRemoveButton.setVisible(false);
        // With the output edit button hidden as well, editInputBtn is the only control that
        // changes table data; outputs are only displayed and written back as they are.
        editOutputBtn.setVisible(false);

    }

    /**
     * Returns null when there is no active project or no active well. Otherwise it asks the
     * PB_Log_IO_Manager for the project's HDF path for the logs of the active wellbore.
     */
    private HashMap<String, String> _getAllLogListWithID() {
        PetraBytes_Project activePrj = PetraBytes_Manager.getInstance().getActiveProject();
        HashMap<String, String> logListWithID = null;

        if (activePrj != null) {
            ObjWell activeWell = activePrj.getActiveWell();
            // Guards the getUid call on activeWell below.
            if (activePrj.getActiveWell() != null) {
                String hfdFilePath = activePrj.getProject_Properties().getHDFFilePath();
                String projectName = activePrj.getProject_Properties().getProjectName();
                PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);
                String wellID = activeWell.getUid(),
                        activeWellbore = activePrj.getActiveWellbore(wellID);
                // When the project already holds an open HDF file, that handle is passed in;
                // otherwise the overload taking only project, well and wellbore names is used.
                if (activePrj.isFileOpen() && activePrj.getHdfFile() != null) {
                    logListWithID = log_IO_Manager.getLogListWithID(activePrj.getHdfFile(),
                            projectName, wellID, activeWellbore);
                } else {
                    logListWithID = log_IO_Manager.getLogListWithID(projectName, wellID,
                            activeWellbore);
                }
            }
        }
        return logListWithID;
    }

    /**
     * Called once from the constructor after initComponents. Column 1 in both tables holds the
     * source module UID; pinning its minimum, maximum and current width to 0 hides it on screen
     * while the model keeps it, so the edit and save handlers can still read and write it.
     */
    public void _initTableProperties() {
        //Set the selection of number of element selected of the table
        inputDataSourceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        outputDataSourceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //Make the model column hidden for future use
        inputDataSourceTable.getColumnModel().getColumn(1).setMinWidth(0);
        inputDataSourceTable.getColumnModel().getColumn(1).setMaxWidth(0);
        inputDataSourceTable.getColumnModel().getColumn(1).setWidth(0);
        outputDataSourceTable.getColumnModel().getColumn(1).setMinWidth(0);
        outputDataSourceTable.getColumnModel().getColumn(1).setMaxWidth(0);
        outputDataSourceTable.getColumnModel().getColumn(1).setWidth(0);


    }

    /**
     * Loads the image behind url and returns a new icon wrapping a smoothly rescaled copy; with
     * the 16 and 16 used by the constructor, a 32 by 32 image becomes 16 by 16 and a 16 by 16 one
     * keeps its size.
     */
    private ImageIcon getImageIcon(URL url, int width, int height) {
        ImageIcon icon = new ImageIcon(url);
        // Resize to a smaller image
        Image img = icon.getImage();
        Image newImage = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        icon = new ImageIcon(newImage);
        return icon;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The layout is a horizontal split: the module list on the left, and on the right a
        // vertical split with the input table above the output table, plus a right-aligned row of
        // export, save and cancel buttons along the bottom.
        jScrollPane4 = new javax.swing.JScrollPane();
        prinonexComboBoxTable1 = new com.prinonex.common.ui.extendcomponents.PrinonexComboBoxTable();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPanel = new javax.swing.JPanel();
        titlePanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        moduleListScrollPane = new javax.swing.JScrollPane();
        moduleListPanel = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        moduleList = new javax.swing.JList();
        jSplitPane2 = new javax.swing.JSplitPane();
        inputDefinitionPanel = new javax.swing.JPanel();
        iLabelPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        inputDataSourceTable = new com.prinonex.common.ui.extendcomponents.PrinonexComboBoxTable();
        jPanel1 = new javax.swing.JPanel();
        inputAddButton = new javax.swing.JButton();
        inputRemoveButton = new javax.swing.JButton();
        editInputBtn = new javax.swing.JButton();
        outputDefinitionPanel = new javax.swing.JPanel();
        oLabelPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        outputDataSourceTable = new com.prinonex.common.ui.extendcomponents.PrinonexComboBoxTable();
        jPanel2 = new javax.swing.JPanel();
        outputAddButton = new javax.swing.JButton();
        outputRemoveButton = new javax.swing.JButton();
        editOutputBtn = new javax.swing.JButton();
        mainButtonPanel = new javax.swing.JPanel();
        exportBtn = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        prinonexComboBoxTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane4.setViewportView(prinonexComboBoxTable1);

        setLayout(new java.awt.BorderLayout());

        // A resize weight of 0.05 gives the module list 5 percent of any extra width and the
        // tables 95 percent.
        jSplitPane1.setResizeWeight(0.05);

        leftPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        leftPanel.setPreferredSize(new java.awt.Dimension(250, 100));
        leftPanel.setLayout(new java.awt.BorderLayout());

        titlePanel.setPreferredSize(new java.awt.Dimension(100, 30));
        titlePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.jLabel3.text")); // NOI18N
        titlePanel.add(jLabel3);

        leftPanel.add(titlePanel, java.awt.BorderLayout.NORTH);

        moduleListScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        moduleListPanel.setMinimumSize(new java.awt.Dimension(150, 100));
        moduleListPanel.setName("Module List");
        moduleListPanel.setPreferredSize(new java.awt.Dimension(250, 300));
        moduleListPanel.setLayout(new java.awt.BorderLayout());

        // Single selection lets moduleListValueChanged and the save handler rely on
        // getSelectedValue alone.
        moduleList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The listener gets every selection event, including intermediate ones during a mouse
        // drag; each event rebuilds the tables from the same data, so repeats give the same
        // result.
        moduleList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                moduleListValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(moduleList);

        moduleListPanel.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        moduleListScrollPane.setViewportView(moduleListPanel);

        leftPanel.add(moduleListScrollPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPanel);

        // The divider is set 1000 pixels from the top, which gives the input table the upper area
        // and leaves the output table below it.
        jSplitPane2.setDividerLocation(1000);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setToolTipText(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.jSplitPane2.toolTipText")); // NOI18N

        inputDefinitionPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        inputDefinitionPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        inputDefinitionPanel.setName("INPUT DEFINITION ");
        inputDefinitionPanel.setPreferredSize(new java.awt.Dimension(100, 200));
        inputDefinitionPanel.setLayout(new java.awt.BorderLayout());

        iLabelPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        iLabelPanel.setPreferredSize(new java.awt.Dimension(100, 30));
        iLabelPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.jLabel1.text")); // NOI18N
        iLabelPanel.add(jLabel1);

        inputDefinitionPanel.add(iLabelPanel, java.awt.BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(0, 0));

        // Three columns per row: the input key item, the source module UID (hidden) and the source
        // UID or log text. All cells report not editable, which only blocks in-place editing by
        // the user; the handlers still change cells through setValueAt on the model, which does
        // not consult isCellEditable.
        inputDataSourceTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "UID", "Input DataSource Module", "Input DataSource UID"
            }
        ) {
            // Indexed by column, so it covers exactly the three columns declared above.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        inputDataSourceTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(inputDataSourceTable);
        // Header text comes from the resource bundle, with keys title2, title0 and title1 assigned
        // to columns 0, 1 and 2 in that order.
        if (inputDataSourceTable.getColumnModel().getColumnCount() > 0) {
            inputDataSourceTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.inputDataSourceTable.columnModel.title2")); // NOI18N
            inputDataSourceTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.inputDataSourceTable.columnModel.title0")); // NOI18N
            inputDataSourceTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.inputDataSourceTable.columnModel.title1")); // NOI18N
        }

        inputDefinitionPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 40));

        // The icon is looked up with an absolute path on this class's own resources; the
        // constructor hides this button afterwards.
        inputAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/dataflow/ui/icons/add_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(inputAddButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.inputAddButton.text")); // NOI18N
        inputAddButton.setPreferredSize(new java.awt.Dimension(51, 30));
        inputAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputAddButtonActionPerformed(evt);
            }
        });
        jPanel1.add(inputAddButton);

        inputRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/dataflow/ui/icons/delete_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(inputRemoveButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.inputRemoveButton.text")); // NOI18N
        inputRemoveButton.setPreferredSize(new java.awt.Dimension(51, 30));
        inputRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputRemoveButtonActionPerformed(evt);
            }
        });
        jPanel1.add(inputRemoveButton);

        org.openide.awt.Mnemonics.setLocalizedText(editInputBtn, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.editInputBtn.text")); // NOI18N
        editInputBtn.setToolTipText(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.editInputBtn.toolTipText")); // NOI18N
        editInputBtn.setPreferredSize(new java.awt.Dimension(100, 30));
        editInputBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editInputBtnActionPerformed(evt);
            }
        });
        jPanel1.add(editInputBtn);

        inputDefinitionPanel.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jSplitPane2.setTopComponent(inputDefinitionPanel);

        outputDefinitionPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        outputDefinitionPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        outputDefinitionPanel.setName("OUTPUT DEFINITION");
        outputDefinitionPanel.setPreferredSize(new java.awt.Dimension(454, 200));
        outputDefinitionPanel.setLayout(new java.awt.BorderLayout());

        oLabelPanel.setPreferredSize(new java.awt.Dimension(100, 30));
        oLabelPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.jLabel2.text")); // NOI18N
        oLabelPanel.add(jLabel2);

        outputDefinitionPanel.add(oLabelPanel, java.awt.BorderLayout.NORTH);

        jScrollPane2.setPreferredSize(new java.awt.Dimension(452, 175));

        // Same three-column layout as the input table, but column 0 holds the output key as a
        // plain string.
        outputDataSourceTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "UID", "DataSource Module", "DataSourceUID"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane2.setViewportView(outputDataSourceTable);
        if (outputDataSourceTable.getColumnModel().getColumnCount() > 0) {
            // The output key column cannot be resized by the user.
            outputDataSourceTable.getColumnModel().getColumn(0).setResizable(false);
            outputDataSourceTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.outputDataSourceTable.columnModel.title2")); // NOI18N
            outputDataSourceTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.outputDataSourceTable.columnModel.title0")); // NOI18N
            outputDataSourceTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.outputDataSourceTable.columnModel.title1")); // NOI18N
        }

        outputDefinitionPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 40));

        outputAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/dataflow/ui/icons/add_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(outputAddButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.outputAddButton.text")); // NOI18N
        outputAddButton.setPreferredSize(new java.awt.Dimension(51, 30));
        outputAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outputAddButtonActionPerformed(evt);
            }
        });
        jPanel2.add(outputAddButton);

        outputRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/dataflow/ui/icons/delete_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(outputRemoveButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.outputRemoveButton.text")); // NOI18N
        outputRemoveButton.setPreferredSize(new java.awt.Dimension(51, 30));
        outputRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outputRemoveButtonActionPerformed(evt);
            }
        });
        jPanel2.add(outputRemoveButton);

        org.openide.awt.Mnemonics.setLocalizedText(editOutputBtn, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.editOutputBtn.text")); // NOI18N
        editOutputBtn.setPreferredSize(new java.awt.Dimension(65, 30));
        editOutputBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editOutputBtnActionPerformed(evt);
            }
        });
        jPanel2.add(editOutputBtn);

        outputDefinitionPanel.add(jPanel2, java.awt.BorderLayout.PAGE_END);

        jSplitPane2.setBottomComponent(outputDefinitionPanel);

        jSplitPane1.setRightComponent(jSplitPane2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

        mainButtonPanel.setPreferredSize(new java.awt.Dimension(100, 40));
        mainButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        org.openide.awt.Mnemonics.setLocalizedText(exportBtn, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.exportBtn.text")); // NOI18N
        exportBtn.setToolTipText(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.exportBtn.toolTipText")); // NOI18N
        // Export starts disabled, so its handler can run only once something enables the button.
        exportBtn.setEnabled(false);
        exportBtn.setPreferredSize(new java.awt.Dimension(90, 30));
        exportBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportBtnActionPerformed(evt);
            }
        });
        mainButtonPanel.add(exportBtn);

        org.openide.awt.Mnemonics.setLocalizedText(saveButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.saveButton.text")); // NOI18N
        saveButton.setToolTipText(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.saveButton.toolTipText")); // NOI18N
        saveButton.setPreferredSize(new java.awt.Dimension(90, 30));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        mainButtonPanel.add(saveButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel.class, "DynamicModuleDefinitionPanel.cancelButton.text")); // NOI18N
        cancelButton.setPreferredSize(new java.awt.Dimension(67, 30));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        mainButtonPanel.add(cancelButton);

        add(mainButtonPanel, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Rebuilds both tables for the module picked in the list. It first refreshes
     * defaultEncapsulator, then walks the current encapsulator's descriptors looking for the one
     * whose UID equals the selected item's id. A match on "breakout.width" is shown from the
     * default encapsulator instead; any other match is shown from its own inputs and outputs, and
     * the walk stops there.
     */
    private void moduleListValueChanged(ListSelectionEvent evt) {
        getDefaultEncapsulatorInput();
        // With no active well the list stays empty, so this handler cannot run while
        // moduleDescriptor is still unset.
        for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
            String currentModuleUID = md.getUID();

            java.util.List<IdentifiableItem> selectedObjectList = moduleList.getSelectedValuesList();
            // When the selection has been cleared, getSelectedValue is null and the instanceof
            // test fails, so the tables keep their previous rows.
            if (moduleList.getSelectedValue() instanceof IdentifiableItem) {
                IdentifiableItem identifiable = (IdentifiableItem) moduleList.getSelectedValue();
                // Both branches store the same id apart from case: an item id of
                // "Predict.MudWeight" is stored as "predict.mudweight", and any other id is stored
                // as it is. This runs for every descriptor visited, before the UID test, so it
                // happens even when no descriptor matches.
                if (identifiable.getId().equalsIgnoreCase("predict.mudweight")) {
                    DataFlow_Utility.getInstance().setSelected_view_id("predict.mudweight");
                } else {
                    DataFlow_Utility.getInstance().setSelected_view_id(identifiable.getId());
                }
                // This test is case-sensitive, unlike the view-id test above, so a descriptor UID
                // that differs from the item id only in case is not shown.
                if (currentModuleUID.equals(identifiable.getId())) {
                    // For this module the loop is not left after the update, so any later
                    // descriptors are still visited.
                    if (currentModuleUID.equals("breakout.width")) {
                        verifyAndUpdateModuleInputs(md.getInputs());
                    } else {
                        currentModuleDescriptor = md;
                        DefaultTableModel inputModel = (DefaultTableModel) inputDataSourceTable.getModel();
                        // Both tables are emptied before refilling, so rows of the previously
                        // selected module never mix with the new ones.
                        inputModel.setRowCount(0);
                        DefaultTableModel outputModel = (DefaultTableModel) outputDataSourceTable.getModel();
                        outputModel.setRowCount(0);
                        HashMap<String, DataDescriptor> inputs = md.getInputs();
                        // When the module has no inputs, only a message is shown: both tables stay
                        // empty, outputs are not listed either, yet currentModuleDescriptor
                        // already points at this module.
                        if (!inputs.isEmpty()) {
                            for (String key : inputs.keySet()) {
                                DataDescriptor dd = inputs.get(key);
                                String moduleUID = dd.getModuleUID();
                                String uid = dd.getUID();
                                String inputName = dd.getInputName();
                                // For imported logs the stored UID is swapped for the display text
                                // from importLogList. A UID missing from that map turns into null,
                                // and saveModuleDescriptorChanges skips rows whose third column is
                                // null, so such an input is left out of the next save.
                                if (moduleUID.equalsIgnoreCase("Imported Data")) {
                                    if (importLogList != null) {
                                        uid = importLogList.get(uid);
                                    }
                                }

                                // A missing or blank input name falls back to the map key, so
                                // "GR_IN" with no name is shown as "GR_IN".
                                if (inputName == null || inputName.trim().isEmpty()) {
                                    inputName = key;
                                }
                                // The key is kept as the item's id and the display name as its
                                // name; saveModuleDescriptorChanges reads both back to rebuild the
                                // input map under the same keys.
                                IdentifiableItem keyItem = new IdentifiableItem(key, inputName);

                                inputModel.addRow(new Object[]{keyItem,
                                            moduleUID, uid});
                            }

                            //Add the output
                            HashMap<String, DataDescriptor> outputs = md.getOutputs();
                            for (String key : outputs.keySet()) {
                                DataDescriptor dd = outputs.get(key);
                                String moduleUID = dd.getModuleUID();
                                String uid = dd.getUID();

                                // Outputs go in as plain strings, and the save reads them back
                                // with toString.
                                outputModel.addRow(new String[]{key,
                                            moduleUID, uid});
                            }
                        } else {
                            JOptionPane.showMessageDialog(parent, "Inputs are not available for " + md.getName());
                        }
                        // Stops at the first descriptor with a matching UID, so later descriptors
                        // sharing that UID are never shown.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the "breakout.width" descriptor of the default encapsulator in place of the current
     * one and makes it currentModuleDescriptor. It needs getDefaultEncapsulatorInput to have set
     * defaultEncapsulator. There is no break, so if several default descriptors carry that UID,
     * the last one fills the tables.
     */
    public void verifyAndUpdateModuleInputs(HashMap<String, DataDescriptor> currentinputs) {
        for (ModuleDescriptor defdescriptor : defaultEncapsulator.getModuleDescriptors()) {
            String defaultModuleUID = defdescriptor.getUID();
            if (defaultModuleUID.equals("breakout.width")) {
                HashMap<String, DataDescriptor> defaultinputs = defdescriptor.getInputs();
                // This is a reference comparison: the tables are refilled unless currentinputs is
                // the very same map object as the default's, so two separate maps with equal
                // contents still count as different.
                if (currentinputs != defaultinputs) {
                    // From here on, the edit handler looks keys up in the default descriptor's
                    // inputs, while the save still writes the table rows into the matching
                    // descriptor of moduleDescriptor.
                    currentModuleDescriptor = defdescriptor;
                    DefaultTableModel inputModel = (DefaultTableModel) inputDataSourceTable.getModel();
                    inputModel.setRowCount(0);
                    DefaultTableModel outputModel = (DefaultTableModel) outputDataSourceTable.getModel();
                    outputModel.setRowCount(0);
                    HashMap<String, DataDescriptor> inputs = defdescriptor.getInputs();
                    if (!inputs.isEmpty()) {
                        for (String key : inputs.keySet()) {
                            DataDescriptor dd = inputs.get(key);
                            String moduleUID = dd.getModuleUID();
                            String uid = dd.getUID();
                            String inputName = dd.getInputName();

                            // Same display mapping as in moduleListValueChanged: imported-log UIDs
                            // become their display text, and a UID missing from the map becomes
                            // null.
                            if (moduleUID.equalsIgnoreCase("Imported Data")) {
                                if (importLogList != null) {
                                    uid = importLogList.get(uid);
                                }
                            }

                            if (inputName == null || inputName.trim().isEmpty()) {
                                inputName = key;
                            }
                            IdentifiableItem keyItem = new IdentifiableItem(key, inputName);
                            inputModel.addRow(new Object[]{keyItem, moduleUID, uid});
                        }
                        HashMap<String, DataDescriptor> outputs = defdescriptor.getOutputs();
                        for (String key : outputs.keySet()) {
                            DataDescriptor dd = outputs.get(key);
                            String moduleUID = dd.getModuleUID();
                            String uid = dd.getUID();
                            outputModel.addRow(new String[]{key, moduleUID, uid});
                        }
                    } else {
                        // As in moduleListValueChanged, empty default inputs leave both tables
                        // empty apart from this message.
                        JOptionPane.showMessageDialog(parent, "Inputs are not available for " + defdescriptor.getName());
                    }
                }
            }
        }
    }

    /**
     * Fetches the default encapsulator reflectively from the DataFlow_Registry
     * singleton.
     */
    public void getDefaultEncapsulatorInput() {
        try {
            // The global Lookup supplies a class loader that can load classes by name across
            // modules; the chain below then calls getInstance and getDefaultEncapsulator on the
            // registry.
            Object ldr = Lookup.getDefault().lookup(ClassLoader.class);
            Class getDfaultEncapsulatorClass = null;
            getDfaultEncapsulatorClass = ((ClassLoader) ldr).loadClass("com.prinonex.xkria.dataflow.mod.DataFlow_Registry");
            Method getDefaultEncapsulatorMethod = null;
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones.
            Method getInstanceMethod = getDfaultEncapsulatorClass.getDeclaredMethod("getInstance");
            Object instanceObj = null;
            if (getInstanceMethod != null) {
                // A null target is passed because getInstance is invoked as a static method.
                instanceObj = getInstanceMethod.invoke(null);
                if (instanceObj != null) {
                    // The method is looked up on the runtime class of the returned instance.
                    getDefaultEncapsulatorMethod = instanceObj.getClass().getDeclaredMethod("getDefaultEncapsulator");
                    if (getDefaultEncapsulatorMethod != null) {
                        Object data = getDefaultEncapsulatorMethod.invoke(instanceObj);
                        // If the result is not a ModuleDescriptorEncapsulator, the cast throws
                        // ClassCastException, which none of the catch blocks below handle.
                        defaultEncapsulator = ((ModuleDescriptorEncapsulator) data);
                    }
                }
            }

        } catch (IllegalAccessException ex) {
            // Each reflective failure is only printed; defaultEncapsulator then keeps its previous
            // value, which is null before the first success.
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void inputAddButtonActionPerformed(ActionEvent evt) {
    }

    private void inputRemoveButtonActionPerformed(ActionEvent evt) {
    }

    private void outputAddButtonActionPerformed(ActionEvent evt) {
    }

    private void outputRemoveButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Like _getAllLogListWithID, this returns null without an active project or well, but it always
     * uses the path-based overload. Its map turns a stored imported-log UID into the text shown in
     * the table.
     */
    private HashMap<String, String> _getImportLogList() {
        PetraBytes_Project activePrj = PetraBytes_Manager.getInstance().getActiveProject();
        if (activePrj == null || activePrj.getActiveWell() == null) {
            return null;
        }
        String hfdFilePath = activePrj.getProject_Properties().getHDFFilePath();
        String projectName = activePrj.getProject_Properties().getProjectName();
        PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);
        ObjWell activeWell = activePrj.getActiveWell();
        String wellID = activeWell.getUid(),
                activeWellbore = activePrj.getActiveWellbore(wellID);
        // Both maps are keyed by log UID, as the table code shows by calling get with a stored
        // UID.
        HashMap<String, String> logListWithID = log_IO_Manager.getLogListWithID(projectName,
                wellID, activeWellbore);
        return logListWithID;
    }

    /**
     * Used to refresh the current view.
     */
    public void refreshView(String currentView) {
        // Calls handleViewAction(String) reflectively on the singleton of XKria_Views_Utility,
        // passing currentView unchanged, including null when no matching window was found.
        // Failures are printed and otherwise ignored, as in getDefaultEncapsulatorInput.
        try {
            Object ldr = Lookup.getDefault().lookup(ClassLoader.class);
            Class viewDetermineClass = null;
            viewDetermineClass = ((ClassLoader) ldr).loadClass("com.prinonex.well.common.ui.util.XKria_Views_Utility");
            // Like the registry lookup above, getInstance is called statically and
            // handleViewAction is found on the instance's runtime class.
            Method getInstanceMethod = viewDetermineClass.getDeclaredMethod("getInstance");
            Object instanceObj = null;
            if (getInstanceMethod != null) {
                instanceObj = getInstanceMethod.invoke(null);
                if (instanceObj != null) {
                    Method method = instanceObj.getClass().getDeclaredMethod("handleViewAction", String.class);
                    if (method != null) {
                        method.invoke(instanceObj, currentView);
                    }
                }
            }
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Save writes the table rows into the selected descriptor, persists the whole encapsulator for
     * the active wellbore, publishes it to the DataFlowProvider, closes the dialog and then asks
     * about refreshing the view.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        //Find the current module descriptor from module list using selected uid
        // compare them to get the current selected ModuleDescriptor
        for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
            String name = md.getUID();
            Object selectedValue = moduleList.getSelectedValue();
            // Every descriptor whose UID equals the selected id gets the same table rows; with no
            // selection none changes, yet the encapsulator below is still persisted.
            if (selectedValue != null) {
                if (selectedValue instanceof IdentifiableItem) {
                    IdentifiableItem item = (IdentifiableItem) selectedValue;
                    if (name.equals(item.getId())) {
                        saveModuleDescriptorChanges(md);
                    }
                }
            }
        }
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            // Assumes the active project has an active well, as it did when _init ran.
            String wellID = activeProject.getActiveWell().getUid();
            String wellboreID = activeProject.getActiveWellbore(wellID);
            // The whole encapsulator is serialized, not just the edited module, so every module's
            // current in-memory state is written.
            String moduleDescriptorAsXML = DataFlow_Registry.getModuleDescriptorAsXML(moduleDescriptor);
            // Stored under the project name, well and wellbore through the wellbore manager for
            // the project's HDF path.
            PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).
                    setModuleDescriptor(activeProject.getProject_Properties().getProjectName(), wellID, wellboreID, moduleDescriptorAsXML);
            //updates the dataflow Provider
            DataFlowProvider.getInstance(wellID, wellboreID).setDataFlowEncapsulator(moduleDescriptor);
        }
        // The dialog is closed before the refresh question, so the confirmation appears once the
        // dialog is gone.
        parent.dispose();
        // Runs even when there was no active project above, but refreshCurrentView itself needs an
        // active project with an active well.
        refreshCurrentView();
    }

    /**
     * Asks a yes or no question and refreshes the open view of the active well and wellbore only
     * on yes; closing the prompt counts as no.
     */
    private void refreshCurrentView() {
        int dialogButton = JOptionPane.YES_NO_OPTION;
        int dialogResult = JOptionPane.showConfirmDialog(this,
                "Imported data source changed,Overwrite existing log ?", "Information",
                dialogButton);
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);
        // The view name is looked up before the answer is checked, so it is computed on no as
        // well.
        String currentViewName = getCurrentViewName(wellID, wellboreID);
        if (dialogResult == JOptionPane.YES_OPTION) {
            this.refreshView(currentViewName);
        }
    }

    /**
     * Table edits exist only in the table models until save, so closing here discards them and
     * leaves moduleDescriptor untouched.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        parent.dispose();
    }

    /**
     * Exports the whole encapsulator as XML to a file picked in a chooser that opens in the user's
     * home directory.
     */
    private void exportBtnActionPerformed(ActionEvent evt) {
        String home = System.getProperty("user.home");
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(home));
        fileChooser.showSaveDialog(this);
        File selectedFile = fileChooser.getSelectedFile();
        // Export runs whenever the chooser reports a selected file.
        if (selectedFile != null) {
            // Any existing file at that path is removed first so createXML writes a new one; for a
            // path that does not exist yet, delete simply returns false.
            selectedFile.delete();
            DataFlow_Registry.createXML(moduleDescriptor, selectedFile);

            JOptionPane.showMessageDialog(this, "File Exported to " + selectedFile.getAbsolutePath());
        }
    }

    /**
     * Returns false and shows an information box for the modules named "RockProperties Module" or
     * "Pseudo Density Module", compared ignoring case, so "pseudo density module" is blocked too;
     * every other module returns true. The descriptor must not be null.
     */
    private boolean _canEditDataSource(ModuleDescriptor currentModuleDescriptor) {
        Frame mainWindow = WindowManager.getDefault().
                getMainWindow();
        String moduleName = currentModuleDescriptor.getName();
        if (moduleName.equalsIgnoreCase("RockProperties Module") || moduleName.equalsIgnoreCase("Pseudo Density Module")) {
            JOptionPane.showMessageDialog(mainWindow,
                    "The input sources for this module are specified in the Rock Types module.",
                    currentModuleDescriptor.getName(),
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Replaces the source of the selected input row with the choice made in a
     * DataSourceSelectionDialog. Only the table model changes; nothing reaches the descriptor
     * until save.
     */
    private void editInputBtnActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) inputDataSourceTable.getModel();
        int selectedRow = inputDataSourceTable.getSelectedRow();
        // getSelectedRow returns -1 when no row is selected, and then nothing happens.
        if (selectedRow >= 0) {
            Frame mainWindow = WindowManager.getDefault().
                    getMainWindow();

            // The key is the string form of the item in column 0.
            String key = model.getValueAt(selectedRow, 0).toString();
            DataDescriptor dd = (DataDescriptor) currentModuleDescriptor.getInputs().get(key);
            // Needs currentModuleDescriptor, which a module selection sets.
            if (_canEditDataSource(currentModuleDescriptor)) {
                // The dialog is modal, so setVisible blocks until it closes; it gets the whole
                // encapsulator to offer sources from other modules.
                final DataSourceSelectionDialog dataDialog = new DataSourceSelectionDialog(mainWindow, true, moduleDescriptor);
                dataDialog.setSize(250, 450);
                dataDialog.setLocationRelativeTo(parent);
                dataDialog.setVisible(true);
                // A cancelled dialog leaves the row unchanged.
                if (!dataDialog.isDialogCancelled()) {
                    // The chosen source goes to the visible third column and its module UID to the
                    // hidden second column; when that module is "Imported Data", save turns the
                    // shown text back into a log UID.
                    model.setValueAt(dataDialog.getSelectedDataSource(), selectedRow, 2);
                    model.setValueAt(dataDialog.getSelectedModuleUID(), selectedRow, 1);
                }
            }
        }
    }

    private void editOutputBtnActionPerformed(ActionEvent evt) {
    }

    /**
     * Fills the module list and sets the dialog title. For the "CompleteWorkflow" dialog type,
     * compared ignoring case, every module of the encapsulator is listed in its order. Otherwise
     * only the modules DataFlow_Registry maps to the current view are listed, skipping UIDs the
     * encapsulator lacks: a view mapped to a, b and c with b missing lists a and c.
     */
    private void _init() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                String wellID = activeWell.getUid();
                String wellboreID = activeProject.getActiveWellbore(wellID);
                // This is the same object save later edits and hands back to the provider.
                moduleDescriptor =
                        DataFlowProvider.getInstance(wellID, wellboreID).getDataFlowEncapsulator();
                //Set the model values in the list
                DefaultListModel model = new DefaultListModel();
                String typeOfDefinition = parent.getDailogType();
                if (typeOfDefinition.equalsIgnoreCase("CompleteWorkflow")) {
                    parent.setTitle("Change Data Source: All Modules");
                    //Add all the modules Defined.
                    for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
                        IdentifiableItem identifiableItem = new IdentifiableItem(md.getUID(),
                                md.getName());
                        model.addElement(identifiableItem);
                    }
                } else {
                    // This is null when no open window shows the active well and wellbore, and it
                    // is passed on to the registry as is.
                    String currentViewName = getCurrentViewName(wellID, wellboreID);
                    ArrayList<String> moduleListForViewName =
                            DataFlow_Registry.getModuleListForViewName(currentViewName);
                    // When the registry gives no list, the list model stays empty and the title is
                    // left unchanged.
                    if (moduleListForViewName != null) {
                        parent.setTitle("Change Data Source: " + currentViewName);
                        for (String modUID : moduleListForViewName) {
                            ModuleDescriptor moduleWithUID = moduleDescriptor.getModuleWithUID(modUID);
                            if (moduleWithUID != null) {
                                IdentifiableItem identifiableItem = new IdentifiableItem(moduleWithUID.getUID(),
                                        moduleWithUID.getName());
                                model.addElement(identifiableItem);
                            }
                        }
                    }
                }

                // The new model replaces the default one; its elements are IdentifiableItem
                // objects with the module UID as id and the module name as name.
                moduleList.setModel(model);
            }
        }
    }

    /**
     * Returns the current view name of the first opened DynamicWellTopComponent whose well and
     * wellbore ids match, ignoring case, or null when none matches. If several windows show the
     * same wellbore, the set's iteration order decides which one is used.
     */
    private String getCurrentViewName(String wellID, String wellboreID) {
        TopComponent.Registry registry = TopComponent.getRegistry();
        Set<TopComponent> openedComponents = registry.getOpened();
        for (TopComponent t : openedComponents) {
            if (t instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent twc = (DynamicWellTopComponent) t;
                if (twc.getWellId().equalsIgnoreCase(wellID) && twc.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                    return twc.getCurrentViewName();
                }
            }
        }
        return null;
    }

    /**
     * Turns a log name back into its log UID for the active wellbore through the log manager; this
     * is the reverse of the display mapping, used on save for imported-data rows. It assumes an
     * active project with an active well.
     */
    private String _getImportLogUIDForName(String logName) {
        PetraBytes_Project activePrj = PetraBytes_Manager.getInstance().getActiveProject();
        String hfdFilePath = activePrj.getProject_Properties().getHDFFilePath();
        String projectName = activePrj.getProject_Properties().getProjectName();
        PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);
        String uid = activePrj.getActiveWell().getUid();
        String activeWellbore = activePrj.getActiveWellbore(uid);
        String logUID = log_IO_Manager.getLogUIDForLogName(projectName, uid, activeWellbore, logName);
        return logUID;
    }

    /**
     * Resolves the named log to its UID, fetches that DataSeries from PB_DataSeriesRegistry for
     * the active well and wellbore, and hands it to invokeComposite.
     */
    private void compositeGammaFromDataSource(String logName) {
        Series seriesFromObjLog = null;
        String logUID = _getImportLogUIDForName(logName);
        PetraBytes_Project activePrj = PetraBytes_Manager.getInstance().getActiveProject();
        String hfdFilePath = activePrj.getProject_Properties().getHDFFilePath();
        String projectName = activePrj.getProject_Properties().getProjectName();
        PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);
        String uid = activePrj.getActiveWell().getUid();
        String activeWellbore = activePrj.getActiveWellbore(uid);
        // The registry result is cast to DataSeries, so any other type throws ClassCastException
        // here.
        DataSeries dataSeries = (DataSeries) PB_DataSeriesRegistry.getInstance().getDataSeries(logUID,
                uid, activeWellbore);
        invokeComposite(dataSeries);

    }

    /**
     * Loads the compositor chart panel class by name, asks SystemAction.findObject for its shared
     * instance, creating one when none exists, and calls its updateOutPutSeries(DataSeries) method
     * reflectively. Failures are printed and otherwise ignored.
     */
    private void invokeComposite(DataSeries dataSeries) {
        try {
            Object ldr = Lookup.getDefault().lookup(ClassLoader.class);
            Class compositorChartPanelClass = null;
            compositorChartPanelClass =
                    ((ClassLoader) ldr).loadClass("com.prinonex.xkria.compositor.util.CompositorInputChartPanel");
            Object compositorInputChartPanelObject = SystemAction.findObject(compositorChartPanelClass, true);
            Method method = compositorChartPanelClass.getDeclaredMethod("updateOutPutSeries",
                    DataSeries.class);
            method.invoke(compositorInputChartPanelObject, dataSeries);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Rebuilds the descriptor's input and output maps from the two tables. Both maps are cleared
     * in place, so anything not in the tables is lost; for example, an input whose row was skipped
     * disappears from the descriptor.
     */
    private void saveModuleDescriptorChanges(ModuleDescriptor md) {
        DefaultTableModel model = (DefaultTableModel) inputDataSourceTable.getModel();
        HashMap<String, DataDescriptor> inputs = md.getInputs();
        inputs.clear();
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // Rows with any null cell are skipped; this is how an imported log missing from the
            // display map is left out.
            if (model.getValueAt(i, 0) != null && model.getValueAt(i, 1) != null && model.getValueAt(i, 2) != null) {
                DataDescriptor dataDescriptor = new DataDescriptor();
                String moduleUID = model.getValueAt(i, 1).toString();
                String logUID = model.getValueAt(i, 2).toString();
                if (moduleUID.equalsIgnoreCase("Imported Data")) {
                    // The display text in the third column is converted back to a log UID for
                    // imported data; other modules keep the stored UID as shown.
                    logUID = _getImportLogUIDForName(logUID);
                }
                dataDescriptor.setModuleUID(moduleUID);
                dataDescriptor.setUID(logUID);
                // Column 0 of input rows always holds the IdentifiableItem placed there by the
                // list handlers, so the cast holds for rows they created.
                IdentifiableItem keyItem = (IdentifiableItem) model.getValueAt(i, 0);
                dataDescriptor.setInputName(keyItem.getName());
                // Inputs keep their original keys, since the item's id is the key the row was
                // built from.
                inputs.put(keyItem.getId(), dataDescriptor);
            }
        }
        model = (DefaultTableModel) outputDataSourceTable.getModel();
        HashMap<String, DataDescriptor> outputs = md.getOutputs();
        outputs.clear();
        rowCount = model.getRowCount();
        // Output rows are copied as shown, with column 0 as the key and columns 1 and 2 as module
        // UID and UID, matching the strings the list handlers wrote.
        for (int i = 0; i < rowCount; i++) {
            DataDescriptor dataDescriptor = new DataDescriptor();
            dataDescriptor.setModuleUID(model.getValueAt(i, 1).toString());
            dataDescriptor.setUID(model.getValueAt(i, 2).toString());
            outputs.put(model.getValueAt(i, 0).toString(), dataDescriptor);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton editInputBtn;
    private javax.swing.JButton editOutputBtn;
    private javax.swing.JButton exportBtn;
    private javax.swing.JPanel iLabelPanel;
    private javax.swing.JButton inputAddButton;
    /**
     * Holds the input rows: key item, hidden source module UID and source text.
     */
    private javax.swing.JTable inputDataSourceTable;
    private javax.swing.JPanel inputDefinitionPanel;
    private javax.swing.JButton inputRemoveButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel mainButtonPanel;
    /**
     * Elements are IdentifiableItem objects whose id is a module UID.
     */
    private javax.swing.JList moduleList;
    private javax.swing.JPanel moduleListPanel;
    private javax.swing.JScrollPane moduleListScrollPane;
    private javax.swing.JPanel oLabelPanel;
    private javax.swing.JButton outputAddButton;
    private javax.swing.JTable outputDataSourceTable;
    private javax.swing.JPanel outputDefinitionPanel;
    private javax.swing.JButton outputRemoveButton;
    private javax.swing.JButton saveButton;
    private com.prinonex.common.ui.extendcomponents.PrinonexComboBoxTable prinonexComboBoxTable1;
    private javax.swing.JPanel titlePanel;
    // End of variables declaration//GEN-END:variables
}
