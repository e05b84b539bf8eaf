/*
 * Edits Miller settings as a single table row (a calculate flag, method name, equation form, Vml,
 * Vm and Lamda), with a non-shale filter checkbox and a status label, and converts that row into a
 * MillersEquationDescriptor. Construction with a descriptor copies its values into the row; with
 * null, it uses PressureEquations defaults instead. save reads row 0 through the column constants,
 * builds a new descriptor for getMillerDescriptor, and stops at the first unparseable number. It
 * reports the failure in red in the label and in the static isNaN flag, which is shared by all
 * instances and checked by callers after save.
 */
package com.prinonex.xkria.nct.ui;

import com.prinonex.xkria.data.encapsulators.MillersEquationDescriptor;
import com.prinonex.xkria.porepressure.calculation.PressureEquations;
import com.prinonex.xkria.wizard.interfaces.SaveLoadable;
import com.prinonex.xkria.wizard.interfaces.Validatable;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

public class MillersEquationSettingsPanel extends JPanel implements Validatable, SaveLoadable{

    //---constants defined for columns
    private static final int COLUMN_CALCULATE = 0;
    /**
     * Model column positions. They must stay in step with the header names in initComponents and
     * the row array in _loadData.
     */
    private static final int COLUMN_EQN_NAME = 1;
    private static final int COLUMN_EQN_FORM = 2;
    private static final int COLUMN_VML = 3;
    private static final int COLUMN_VM = 4;
    private static final int COLUMN_LAMDA = 5;
    
    private java.text.DecimalFormat dformat = new java.text.DecimalFormat("#####.##");
    /**
     * Never assigned in this class, so getMessage returns null.
     */
    private String message;
    /**
     * Only save and setMillerDescriptor assign this. The constructor argument is copied into the
     * table, not kept.
     */
    private MillersEquationDescriptor millerDescriptor;    
    
    /**
     * One static flag for all panels of this class. Each parsed column resets it to false, and a
     * failing column sets it to true before save returns.
     */
    public static boolean isNaN = false;      
    
    /**
     * Creates new form MillersEquationSettingsPanel
     */
    public MillersEquationSettingsPanel() {
        // Leaves an empty table with the default styling. Only the descriptor constructor adds a
        // row.
        initComponents();
    }
    
    /**
     * Creates form panel with respective data
     * @param millerDescriptor 
     */
    public MillersEquationSettingsPanel(MillersEquationDescriptor millerDescriptor) {
        // The table has to be created first, then styled, then given its one row.
        initComponents();
        _initTableProperties();
        _loadData(millerDescriptor);
    }
    
    
    private void _initTableProperties() {
        // Makes a pending cell edit end when focus moves away, so a value typed but not yet
        // confirmed is in the model when save runs.
        jtable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jtable.setGridColor(Color.gray);
        jtable.setIntercellSpacing(new Dimension(1, 1));
        jtable.setShowGrid(true);
        jtable.setRowHeight(25);
        jtable.getTableHeader().setReorderingAllowed(false);
    }    
    
    private void _loadData(MillersEquationDescriptor millerDescriptor) {
        
        // initComponents installs a DefaultTableModel subclass, so this cast succeeds.
        DefaultTableModel model = (DefaultTableModel) jtable.getModel();
        
        // Either branch adds a single row, which becomes the row 0 that save reads.
        if(millerDescriptor != null) {
            Object obj[] = {millerDescriptor.isCalculate(),millerDescriptor.getEquationName(), millerDescriptor.getEquationForm(), millerDescriptor.getVml(), millerDescriptor.getVm(),millerDescriptor.getLamda()};                    
            model.addRow(obj);
            filterNonShalesCheckBox.setSelected(millerDescriptor.isFilterStatus());            
        } else {            
            // For null input, the form, Vml, Vm and Lamda defaults come from the PressureEquations
            // singleton, and both calculate and the filter are set on.
            PressureEquations instance = PressureEquations.getInstance();
            Object obj[] = {true, "Miller", instance.getEQN_PP_MILLERS_METHOD(), instance.getVmlDefault_fts(), instance.getVmDefault_fts(),instance.getMillers_lamdaDefault()};                        
            model.addRow(obj);
            filterNonShalesCheckBox.setSelected(true);
        }  
    }

    /**
     * @return the millerDescriptor
     */
    public MillersEquationDescriptor getMillerDescriptor() {
        return millerDescriptor;
    }

    /**
     * @param millerDescriptor the millerDescriptor to set
     */
    public void setMillerDescriptor(MillersEquationDescriptor millerDescriptor) {
        this.millerDescriptor = millerDescriptor;
    }    

    /**
     * Does no work and reports success; table values are copied only by save.
     */
    public boolean applyProperties() {        
       return true;
    }    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jtable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        filterNonShalesCheckBox = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(MillersEquationSettingsPanel.class, "MillersEquationSettingsPanel.jScrollPane1.border.title"))); // NOI18N

        // A Boolean class on column 0 makes it render as a checkbox. Method and equation stay
        // read-only, and the last three numeric columns accept edits.
        jtable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Calculate", "Method", "Equation", "Vml (ft/s)", "Vm (ft/s)", "Lamda"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                true, false, false, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jtable.setRowHeight(25);
        jtable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtable);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(filterNonShalesCheckBox, org.openide.util.NbBundle.getMessage(MillersEquationSettingsPanel.class, "MillersEquationSettingsPanel.filterNonShalesCheckBox.text")); // NOI18N
        jPanel1.add(filterNonShalesCheckBox);

        add(jPanel1, java.awt.BorderLayout.PAGE_START);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(MillersEquationSettingsPanel.class, "MillersEquationSettingsPanel.jLabel1.text")); // NOI18N
        add(jLabel1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>

    private void filterNonShalesCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private javax.swing.JCheckBox filterNonShalesCheckBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jtable;

    @Override
    public boolean validateData() {
        return true;
    }

    public String getMessage() {
        return message;
    }

    public void save() {
        
        DefaultTableModel model = (DefaultTableModel) jtable.getModel();
        // Assigned before validation, so an early return leaves the field holding a partly filled
        // descriptor.
        millerDescriptor = new MillersEquationDescriptor();
        millerDescriptor.setEquationName(model.getValueAt(0,COLUMN_EQN_NAME).toString().trim());
        millerDescriptor.setEquationForm(model.getValueAt(0,COLUMN_EQN_FORM).toString().trim());
        
        // The stored value comes from _getDoubleValue, but the separate parse decides validity. A
        // blank cell throws NumberFormatException, so Vm, Lamda, calculate and the filter are
        // never read.
        Object valueAt = model.getValueAt(0,COLUMN_VML);
        double v = _getDoubleValue(valueAt);
        try {
            Double.parseDouble(valueAt.toString());
            millerDescriptor.setVml(v);
            isNaN = false;
        }catch(NumberFormatException e) {
            this.jLabel1.setForeground(Color.red);
            jLabel1.setText("Enter valid data");
            isNaN = true;
            return;
        }
        
        // Vm is checked only if Vml passed, with the same parse-then-store rule.
        valueAt = model.getValueAt(0,COLUMN_VM);
        v = _getDoubleValue(valueAt);
        try{
            Double.parseDouble(valueAt.toString());
            millerDescriptor.setVm(v);             
            isNaN = false;
        }catch(NumberFormatException e) {
            this.jLabel1.setForeground(Color.red);
            jLabel1.setText("Enter valid data");
            isNaN = true;
            return;
        }
        
        // Lamda is the last numeric check. Past it, save only copies the flags and resets the
        // label.
        valueAt = model.getValueAt(0,COLUMN_LAMDA);
        v = _getDoubleValue(valueAt);
        try {
            Double.parseDouble(valueAt.toString());
            millerDescriptor.setLamda(v);
            isNaN = false;
        }catch(NumberFormatException e) {
            this.jLabel1.setForeground(Color.red);
            jLabel1.setText("Enter valid data");
            isNaN = true;
            return;
        }
        // calculate is set only when the cell holds a Boolean; otherwise the descriptor keeps its
        // own default.
        Object valueAt1 = model.getValueAt(0, COLUMN_CALCULATE);
        if(valueAt1 instanceof Boolean) {
            millerDescriptor.setCalculate((boolean)valueAt1);
        }
        millerDescriptor.setFilterStatus(filterNonShalesCheckBox.isSelected());
        // Restores the normal label colour after a previous red error.
        jLabel1.setForeground(javax.swing.UIManager.getColor("Label.foreground"));
        // Uses the same Mnemonics call as initComponents, so the bundled text is shown the same
        // way as at startup.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(MillersEquationSettingsPanel.class, "MillersEquationSettingsPanel.jLabel1.text")); // NOI18N
    }
    
    /**
     * Turns a cell value into a double without throwing. It returns NaN for null, blank or bad
     * text; for example, "0.75 " gives 0.75 and "x" gives NaN.
     */
    private double _getDoubleValue(Object valueAt) {
        double value = Double.NaN;
        if(valueAt != null && !valueAt.toString().trim().isEmpty()){            
            try{
                value = Double.parseDouble(valueAt.toString().trim());
            }catch(NumberFormatException e) {}
        }        
        return value;
    }
    
    
    /**
     * Empty; the table is filled only during construction.
     */
    public void load() {
    }
}
