/*
 * Lets a user view and edit the input and output data-source wiring of each module in a
 * module-descriptor set stored for the active project's active well and wellbore. _init reads the
 * descriptor XML string from the wellbore IO manager, parses it through DataFlow_Registry and
 * lists every module UID on the left. Selecting a module fills the input table with paired module
 * and output comboboxes, and fills the output table with plain strings. Table rows are written
 * back into a module's input and output maps before another module is shown and on save, so the
 * in-memory moduleDescriptor is the state every handler reads and changes. Save serialises the
 * whole set back to the wellbore store, export writes it to a chosen file, and save and cancel
 * both dispose the owning dialog.
 */
package com.prinonex.xkria.dataflow.ui.panels;

import com.prinonex.common.ui.extendcomponents.PrinonexTableCombobox;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.dataorg.IdentifiableItem;
import com.prinonex.xkria.dataflow.ui.dialogs.DynamicModuleDefinitionDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class DynamicModuleDefinitionPanel2 extends javax.swing.JPanel {

    /**
     * Constant true, so the constructor always makes the add and remove buttons of both tables
     * visible.
     */
    private static final boolean isTesting = true;
    /**
     * Owning dialog; save and cancel call dispose on it to close the editor.
     */
    private DynamicModuleDefinitionDialog parent = null;
    /**
     * Whole set of module descriptors parsed in _init; it stays null when there is no active
     * project, and every handler that iterates it assumes _init found one.
     */
    private ModuleDescriptorEncapsulator moduleDescriptor = null;
    /**
     * Module whose data the two tables currently show; null until the first list selection, which
     * is why the selection handler only saves back when it is set and why output rows can only be
     * added once a module is chosen.
     */
    private ModuleDescriptor currentModuleDescriptor = null;

    /**
     * Creates new form DynamicModuleDefinitionPanel2
     */
    public DynamicModuleDefinitionPanel2(DynamicModuleDefinitionDialog parent) {
        this.parent = parent;
        initComponents();

        // Must run after initComponents, because it replaces the model of moduleList, which
        // initComponents creates.
        _init();

        // The flag is a compile-time true, so these four buttons are always made visible here.
        if (isTesting) {
            inputAddButton.setVisible(true);
            inputRemoveButton.setVisible(true);

            outputAddButton.setVisible(true);
            outputRemoveButton.setVisible(true);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jScrollPane4 = new javax.swing.JScrollPane();
        prinonexComboBoxTable1 = new com.prinonex.common.ui.extendcomponents.PrinonexComboBoxTable();
        leftPanel = new javax.swing.JPanel();
        titlePanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        moduleListScrollPane = new javax.swing.JScrollPane();
        moduleListPanel = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        moduleList = new javax.swing.JList<>();
        input_Output_DefinitionPanel = new javax.swing.JPanel();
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

        // BorderLayout places the module list in WEST, the input and output tables in CENTER and
        // the save, export and cancel buttons in SOUTH.
        setLayout(new java.awt.BorderLayout());

        leftPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        leftPanel.setPreferredSize(new java.awt.Dimension(250, 100));
        leftPanel.setLayout(new java.awt.BorderLayout());

        titlePanel.setPreferredSize(new java.awt.Dimension(100, 30));
        titlePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.jLabel3.text")); // NOI18N
        titlePanel.add(jLabel3);

        leftPanel.add(titlePanel, java.awt.BorderLayout.NORTH);

        moduleListScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        moduleListPanel.setMinimumSize(new java.awt.Dimension(150, 100));
        moduleListPanel.setName("Module List"); // NOI18N
        moduleListPanel.setPreferredSize(new java.awt.Dimension(250, 300));
        moduleListPanel.setLayout(new java.awt.BorderLayout());

        // Each selection change goes to moduleListValueChanged, which first saves the previous
        // module's rows and then loads the newly selected module.
        moduleList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                moduleListValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(moduleList);

        moduleListPanel.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        moduleListScrollPane.setViewportView(moduleListPanel);

        leftPanel.add(moduleListScrollPane, java.awt.BorderLayout.CENTER);

        add(leftPanel, java.awt.BorderLayout.WEST);

        input_Output_DefinitionPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // A 2-by-1 grid stacks the input panel above the output panel at equal heights.
        input_Output_DefinitionPanel.setLayout(new java.awt.GridLayout(2, 1));

        inputDefinitionPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        inputDefinitionPanel.setName("INPUT DEFINITION "); // NOI18N
        inputDefinitionPanel.setPreferredSize(new java.awt.Dimension(100, 40));
        inputDefinitionPanel.setLayout(new java.awt.BorderLayout());

        iLabelPanel.setPreferredSize(new java.awt.Dimension(100, 30));
        iLabelPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.jLabel1.text")); // NOI18N
        iLabelPanel.add(jLabel1);

        inputDefinitionPanel.add(iLabelPanel, java.awt.BorderLayout.NORTH);

        // Starts empty; rows added later hold the input key in column 0 and PrinonexTableCombobox
        // objects for source module and source output UID in columns 1 and 2.
        inputDataSourceTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "UID", "DataSource Module", "DataSource UID"
            }
        ));
        jScrollPane1.setViewportView(inputDataSourceTable);
        // Headers are replaced by bundle strings: column 0 takes the title2 key, column 1 title0
        // and column 2 title1.
        if (inputDataSourceTable.getColumnModel().getColumnCount() > 0) {
            inputDataSourceTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel.inputDataSourceTable.columnModel.title2")); // NOI18N
            inputDataSourceTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel.inputDataSourceTable.columnModel.title0")); // NOI18N
            inputDataSourceTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel.inputDataSourceTable.columnModel.title1")); // NOI18N
        }

        inputDefinitionPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(100, 40));

        inputAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/dataflow/ui/icons/add_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(inputAddButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.inputAddButton.text")); // NOI18N
        inputAddButton.setPreferredSize(new java.awt.Dimension(51, 30));
        inputAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputAddButtonActionPerformed(evt);
            }
        });
        jPanel1.add(inputAddButton);

        inputRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/dataflow/ui/icons/delete_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(inputRemoveButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.inputRemoveButton.text")); // NOI18N
        inputRemoveButton.setPreferredSize(new java.awt.Dimension(51, 30));
        inputRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputRemoveButtonActionPerformed(evt);
            }
        });
        jPanel1.add(inputRemoveButton);

        org.openide.awt.Mnemonics.setLocalizedText(editInputBtn, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.editInputBtn.text")); // NOI18N
        editInputBtn.setPreferredSize(new java.awt.Dimension(53, 30));
        editInputBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editInputBtnActionPerformed(evt);
            }
        });
        jPanel1.add(editInputBtn);

        inputDefinitionPanel.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        input_Output_DefinitionPanel.add(inputDefinitionPanel);

        outputDefinitionPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        outputDefinitionPanel.setName("OUTPUT DEFINITION"); // NOI18N
        outputDefinitionPanel.setLayout(new java.awt.BorderLayout());

        oLabelPanel.setPreferredSize(new java.awt.Dimension(100, 30));
        oLabelPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.jLabel2.text")); // NOI18N
        oLabelPanel.add(jLabel2);

        outputDefinitionPanel.add(oLabelPanel, java.awt.BorderLayout.NORTH);

        // Output rows hold plain strings: the output key, the owning module UID and the data UID.
        outputDataSourceTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "UID", "ModuleUID", "DataSourceUID"
            }
        ));
        jScrollPane2.setViewportView(outputDataSourceTable);
        if (outputDataSourceTable.getColumnModel().getColumnCount() > 0) {
            // The key column cannot be resized by the user.
            outputDataSourceTable.getColumnModel().getColumn(0).setResizable(false);
            outputDataSourceTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel.outputDataSourceTable.columnModel.title2")); // NOI18N
            outputDataSourceTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel.outputDataSourceTable.columnModel.title0")); // NOI18N
            outputDataSourceTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel.outputDataSourceTable.columnModel.title1")); // NOI18N
        }

        outputDefinitionPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 40));

        outputAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/dataflow/ui/icons/add_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(outputAddButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.outputAddButton.text")); // NOI18N
        outputAddButton.setPreferredSize(new java.awt.Dimension(51, 30));
        outputAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outputAddButtonActionPerformed(evt);
            }
        });
        jPanel2.add(outputAddButton);

        outputRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/dataflow/ui/icons/delete_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(outputRemoveButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.outputRemoveButton.text")); // NOI18N
        outputRemoveButton.setPreferredSize(new java.awt.Dimension(51, 30));
        outputRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outputRemoveButtonActionPerformed(evt);
            }
        });
        jPanel2.add(outputRemoveButton);

        org.openide.awt.Mnemonics.setLocalizedText(editOutputBtn, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.editOutputBtn.text")); // NOI18N
        editOutputBtn.setPreferredSize(new java.awt.Dimension(53, 30));
        editOutputBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editOutputBtnActionPerformed(evt);
            }
        });
        jPanel2.add(editOutputBtn);

        outputDefinitionPanel.add(jPanel2, java.awt.BorderLayout.PAGE_END);

        input_Output_DefinitionPanel.add(outputDefinitionPanel);

        add(input_Output_DefinitionPanel, java.awt.BorderLayout.CENTER);

        // Right-aligned flow, so export, save and cancel sit at the bottom right in that order.
        mainButtonPanel.setPreferredSize(new java.awt.Dimension(100, 40));
        mainButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        org.openide.awt.Mnemonics.setLocalizedText(exportBtn, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.exportBtn.text")); // NOI18N
        exportBtn.setToolTipText(org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.exportBtn.toolTipText")); // NOI18N
        exportBtn.setPreferredSize(new java.awt.Dimension(67, 30));
        exportBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportBtnActionPerformed(evt);
            }
        });
        mainButtonPanel.add(exportBtn);

        org.openide.awt.Mnemonics.setLocalizedText(saveButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.saveButton.text")); // NOI18N
        saveButton.setPreferredSize(new java.awt.Dimension(59, 30));
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        mainButtonPanel.add(saveButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(DynamicModuleDefinitionPanel2.class, "DynamicModuleDefinitionPanel2.cancelButton.text")); // NOI18N
        cancelButton.setPreferredSize(new java.awt.Dimension(67, 30));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        mainButtonPanel.add(cancelButton);

        add(mainButtonPanel, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void moduleListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_moduleListValueChanged

        // Find the module descriptor in ModuleDescriptorEncapsulator and get the in/out
        // Get the Table Model from input JTable and get the data
        // Get the Table Model from output JTable and get the data

        // Before loading the data of the newly selected module, store the data from the Table Models to the current module
        if (currentModuleDescriptor != null) {
            // currentModuleDescriptor still points at the module being left, so its edited rows go
            // back into it here; skipping this would lose those edits once the tables are cleared
            // below.
            saveModuleDescriptorChanges(currentModuleDescriptor);
        }

        // Finds the module by comparing each UID with the selected item's toString(); with no
        // selection or no match, the tables keep their old rows and currentModuleDescriptor is
        // left unchanged.
        for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
            String currentModuleUID = md.getUID();

            if (moduleList.getSelectedValue() != null && currentModuleUID.equals(moduleList.getSelectedValue().toString())) {
                // Set before the tables are refilled so that the next selection change saves into
                // this module.
                currentModuleDescriptor = md;

                HashMap<String, DataDescriptor> inputs = md.getInputs();

                DefaultTableModel inputModel = (DefaultTableModel) inputDataSourceTable.getModel();

                // Clears the previous module's input rows before refilling.
                inputModel.setRowCount(0);

                // One row per input key, in HashMap iteration order rather than the order the
                // inputs were added.
                for (String key : inputs.keySet()) {
                    DataDescriptor dd = inputs.get(key);
                    String moduleUID = dd.getModuleUID();
                    String uid = dd.getUID();

                    // Declared final because the anonymous listener below captures it and refills
                    // it.
                    final PrinonexTableCombobox uIDCombobox = new PrinonexTableCombobox();
                    PrinonexTableCombobox combobox1 = new PrinonexTableCombobox();

                    // Offers every module UID as a source, including the module being edited.
                    for (ModuleDescriptor md2 : moduleDescriptor.getModuleDescriptors()) {
                        combobox1.addItem(md2.getUID());
                    }

                    // On each SELECTED event, rebuilds uIDCombobox from the output UIDs of the
                    // module whose UID equals the chosen item. For example, choosing module A with
                    // two outputs leaves uIDCombobox holding those two outputs' UIDs.
                    combobox1.addItemListener(new ItemListener() {
                        @Override
                        public void itemStateChanged(ItemEvent e) {
                            if (e.getStateChange() == ItemEvent.SELECTED) {
                                // Clear UIDCombobox list
                                uIDCombobox.removeAllItems();

                                for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
                                    if (md.getUID().equals(e.getItem())) {
                                        HashMap<String, DataDescriptor> outputs = md.getOutputs();

                                        for (String key : outputs.keySet()) {
                                            DataDescriptor dd = outputs.get(key);

                                            uIDCombobox.addItem(dd.getUID());
                                        }
                                    }
                                }
                            }
                        }
                    });

                    // The listener is attached before this selection so that a SELECTED event
                    // raised by it can fill uIDCombobox with that module's outputs before uid is
                    // selected on the next line.
                    combobox1.setSelectedItem(moduleUID);
                    uIDCombobox.setSelectedItem(uid);

                    // The row stores the two combobox objects themselves, not their selected
                    // strings.
                    inputModel.addRow(new Object[]{key, combobox1, uIDCombobox});
                }

                // Outputs are loaded as plain strings, so the output table has no combobox cells.
                HashMap<String, DataDescriptor> outputs = md.getOutputs();

                DefaultTableModel outputModel = (DefaultTableModel) outputDataSourceTable.getModel();

                outputModel.setRowCount(0);

                for (String key : outputs.keySet()) {
                    DataDescriptor dd = outputs.get(key);
                    String moduleUID = dd.getModuleUID();
                    String uid = dd.getUID();

                    outputModel.addRow(new String[]{key, moduleUID, uid});
                }

                // Stops at the first UID match, so if two modules shared a UID only the first
                // would ever be loaded.
                break;
            }
        }
    }//GEN-LAST:event_moduleListValueChanged

    /**
     * Add the definition to the table after clicking this Button.
     *
     * @param evt
     */
    private void inputAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inputAddButtonActionPerformed
        // Builds a blank input row: an empty key, a combobox of every module UID, and an output
        // combobox that stays empty until a module is picked in the first one.
        PrinonexTableCombobox moduleUIDCombobox = new PrinonexTableCombobox();
        final PrinonexTableCombobox uIDCombobox = new PrinonexTableCombobox();

        for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
            moduleUIDCombobox.addItem(md.getUID());
        }

        // Same refill rule as in moduleListValueChanged: selecting a module UID replaces
        // uIDCombobox's items with that module's output UIDs.
        moduleUIDCombobox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Clear UIDCombobox list
                    uIDCombobox.removeAllItems();

                    for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
                        if (md.getUID().equals(e.getItem())) {
                            HashMap<String, DataDescriptor> outputs = md.getOutputs();

                            for (String key : outputs.keySet()) {
                                DataDescriptor dd = outputs.get(key);

                                uIDCombobox.addItem(dd.getUID());
                            }
                        }
                    }
                }
            }
        });

        DefaultTableModel model = (DefaultTableModel) inputDataSourceTable.getModel();

        // No module needs to be current; the row only reaches a module when the tables are saved
        // back on a selection change or on save.
        model.addRow(new Object[]{"", moduleUIDCombobox, uIDCombobox});
    }//GEN-LAST:event_inputAddButtonActionPerformed

    /**
     * Remove the selected definition from the table after clicking this Button.
     *
     * @param evt
     */
    private void inputRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inputRemoveButtonActionPerformed
        DefaultTableModel model = (DefaultTableModel) inputDataSourceTable.getModel();

        // getSelectedRow returns -1 when no row is selected, and the check below then leaves the
        // table unchanged.
        int selectedRow = inputDataSourceTable.getSelectedRow();

        if (selectedRow >= 0) {
            model.removeRow(selectedRow);
        }
    }//GEN-LAST:event_inputRemoveButtonActionPerformed

    /**
     * Add the definition to the table after clicking this Button.
     *
     * @param evt
     */
    private void outputAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_outputAddButtonActionPerformed

        DefaultTableModel model = (DefaultTableModel) outputDataSourceTable.getModel();

        // Output rows can only be added once a module is shown; the module UID column is prefilled
        // with that module, and the key and data UID start empty for the user to type in.
        if (currentModuleDescriptor != null) {
            model.addRow(new String[]{"", currentModuleDescriptor.getUID(), ""});
        }
    }//GEN-LAST:event_outputAddButtonActionPerformed

    /**
     * Remove the selected definition from the table after clicking this Button.
     *
     * @param evt
     */
    private void outputRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_outputRemoveButtonActionPerformed
        DefaultTableModel model = (DefaultTableModel) outputDataSourceTable.getModel();

        // With no selected row this is -1 and nothing is removed.
        int selectedRow = outputDataSourceTable.getSelectedRow();

        if (selectedRow >= 0) {
            model.removeRow(selectedRow);
        }
    }//GEN-LAST:event_outputRemoveButtonActionPerformed

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // Only the selected module is refreshed from the tables; other modules had their rows
        // saved back when the user switched away from them. With nothing selected, no rows are
        // saved back, but the set is still persisted below.
        for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
            String name = md.getName();

            Object selectedValue = moduleList.getSelectedValue();
            if (selectedValue != null && md.getUID().equals(selectedValue.toString())) {
                saveModuleDescriptorChanges(md);
            }
        }

        // With no active project nothing is written, yet the dialog still closes, so the edits are
        // dropped.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        if (activeProject != null) {
            // Project name, well UID and active wellbore form the same key _init read from, so
            // this overwrites the descriptor that was loaded.
            String uid = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);

            // Serialises the whole set, not just the edited module.
            String moduleDescriptorAsXML = DataFlow_Registry.getModuleDescriptorAsXML(moduleDescriptor);

            PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).setModuleDescriptor(
                    activeProject.getProject_Properties().getProjectName(), uid, activeWellbore, moduleDescriptorAsXML);
        }

        // Closes the dialog whether or not anything was persisted.
        parent.dispose();
    }//GEN-LAST:event_saveButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Closes without writing to the wellbore store; rows already saved back into
        // moduleDescriptor by switching modules are not persisted.
        parent.dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void exportBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportBtnActionPerformed
        // The chooser opens in the user's home directory.
        String userHome = System.getProperty("user.home");

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(userHome));
        int result = fileChooser.showSaveDialog(this);

        // Read before result is checked; it is only used when the user approved the dialog.
        File selectedFile = fileChooser.getSelectedFile();

        if (result == JFileChooser.APPROVE_OPTION && selectedFile != null) {
            // Deletes any existing file at the chosen path before createXML writes to it. The
            // shown module's table rows are not saved back first, so the file holds that module as
            // it stood at its last save-back.
            selectedFile.delete();
            DataFlow_Registry.createXML(moduleDescriptor, selectedFile);

            JOptionPane.showMessageDialog(this, "File Exported to " + selectedFile.getAbsolutePath());
        }
    }//GEN-LAST:event_exportBtnActionPerformed

    private void editInputBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editInputBtnActionPerformed
    }//GEN-LAST:event_editInputBtnActionPerformed

    private void editOutputBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editOutputBtnActionPerformed
    }//GEN-LAST:event_editOutputBtnActionPerformed

    private void _init() {
        // With no active project, moduleList keeps its default empty model and moduleDescriptor
        // stays null.
        PetraBytes_Project parentProject = PetraBytes_Manager.getInstance().getActiveProject();

        if (parentProject != null) {
            String uid = parentProject.getActiveWell().getUid();
            String activeWellbore = parentProject.getActiveWellbore(uid);

            // Loads the stored descriptor XML string from the project's HDF file path, keyed by
            // project name, well UID and wellbore.
            String moduleDescriptorBeforeChanges = PB_WellBore_IO_Manager.getInstance(parentProject.getProject_Properties().getHDFFilePath()).getModuleDescriptor(
                    parentProject.getProject_Properties().getProjectName(), uid, activeWellbore);

            // This parsed object is the working copy that every later handler edits and that save
            // and export serialise.
            moduleDescriptor = DataFlow_Registry.getModuleDescriptorFromString(moduleDescriptorBeforeChanges);

            // One list item per module, built from the module UID passed twice; list order follows
            // getModuleDescriptors().
            DefaultListModel model = new DefaultListModel();

            for (ModuleDescriptor md : moduleDescriptor.getModuleDescriptors()) {
                IdentifiableItem identifiableItem = new IdentifiableItem(md.getUID(), md.getUID());

                model.addElement(identifiableItem);
            }

            moduleList.setModel(model);
        }
    }

    private void saveModuleDescriptorChanges(ModuleDescriptor md) {
        // Store the data from the Table Models into the given module descriptor
        DefaultTableModel model = (DefaultTableModel) inputDataSourceTable.getModel();

        // Clearing first means rows the user removed also disappear from the module, not just rows
        // that changed.
        HashMap<String, DataDescriptor> inputs = md.getInputs();
        inputs.clear();

        int rowCount = model.getRowCount();

        // For each row, column 0 becomes the map key, and columns 1 and 2 become module UID and
        // data UID through toString(); for input rows these come from the combobox cells. A null
        // cell would throw NullPointerException, but rows added in this panel always fill all
        // three cells.
        for (int i = 0; i < rowCount; ++i) {
            DataDescriptor dataDescriptor = new DataDescriptor();

            dataDescriptor.setModuleUID(model.getValueAt(i, 1).toString());
            dataDescriptor.setUID(model.getValueAt(i, 2).toString());

            // Keys that repeat collapse into one entry, with the later row winning; for example,
            // two newly added rows that both keep the empty key end up as one input.
            inputs.put(model.getValueAt(i, 0).toString(), dataDescriptor);
        }

        model = (DefaultTableModel) outputDataSourceTable.getModel();

        HashMap<String, DataDescriptor> outputs = md.getOutputs();
        // Output rows are rebuilt the same way as the inputs above; since these cells are plain
        // strings, toString() returns the typed or loaded values.
        outputs.clear();

        rowCount = model.getRowCount();

        for (int i = 0; i < rowCount; ++i) {
            DataDescriptor dataDescriptor = new DataDescriptor();

            dataDescriptor.setModuleUID(model.getValueAt(i, 1).toString());
            dataDescriptor.setUID(model.getValueAt(i, 2).toString());

            // Duplicate output keys also collapse into one entry, with the later row winning.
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
     * Input table; its rows are refilled on each module selection and read back by
     * saveModuleDescriptorChanges.
     */
    private com.prinonex.common.ui.extendcomponents.PrinonexComboBoxTable inputDataSourceTable;
    private javax.swing.JPanel inputDefinitionPanel;
    private javax.swing.JButton inputRemoveButton;
    private javax.swing.JPanel input_Output_DefinitionPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel mainButtonPanel;
    /**
     * Raw JList; its model is replaced in _init with one item per module UID.
     */
    private javax.swing.JList moduleList;
    private javax.swing.JPanel moduleListPanel;
    private javax.swing.JScrollPane moduleListScrollPane;
    private javax.swing.JPanel oLabelPanel;
    private javax.swing.JButton outputAddButton;
    /**
     * Output table; it holds only string cells, which saveModuleDescriptorChanges reads back.
     */
    private com.prinonex.common.ui.extendcomponents.PrinonexComboBoxTable outputDataSourceTable;
    private javax.swing.JPanel outputDefinitionPanel;
    private javax.swing.JButton outputRemoveButton;
    private javax.swing.JButton saveButton;
    private com.prinonex.common.ui.extendcomponents.PrinonexComboBoxTable prinonexComboBoxTable1;
    private javax.swing.JPanel titlePanel;
    // End of variables declaration//GEN-END:variables

}
