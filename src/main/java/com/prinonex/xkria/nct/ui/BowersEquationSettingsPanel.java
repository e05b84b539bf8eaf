/*
 * Shows one editable table row of Bowers settings (a calculate flag, method name, equation form,
 * Vml, A and B), with a checkbox for filtering non-shales and a status label. It also turns that
 * row back into a BowersEquationDescriptor. The descriptor constructor fills the row from the
 * given descriptor, or from PressureEquations defaults when it is null. save later reads row 0 by
 * the column constants and builds a new descriptor, which getBowersDescriptor returns. A bad
 * number is reported in the bottom label and through the static isNaN flag, which every instance
 * of this class shares, so a caller reads it right after save.
 */
package com.prinonex.xkria.nct.ui;

import com.prinonex.xkria.data.encapsulators.BowersEquationDescriptor;
import com.prinonex.xkria.porepressure.calculation.PressureEquations;
import com.prinonex.xkria.wizard.interfaces.SaveLoadable;
import com.prinonex.xkria.wizard.interfaces.Validatable;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

public class BowersEquationSettingsPanel extends JPanel implements Validatable, SaveLoadable {
    
    //---constants defined for columns
    private static final int COLUMN_CALCULATE = 0;
    private static final int COLUMN_EQN_NAME = 1;
    private static final int COLUMN_EQN_FORM = 2;
    private static final int COLUMN_VML = 3;
    private static final int COLUMN_A = 4;
    private static final int COLUMN_B = 5;
    
    //---format definitions    
    private java.text.DecimalFormat dformat = new java.text.DecimalFormat("#####.##");
    private String message;
    /**
     * Set only by save or setBowersDescriptor. The constructor's argument goes into the table and
     * is not stored here.
     */
    private BowersEquationDescriptor bowersDescriptor;
    /**
     * Static, so one flag serves every panel of this class. save sets it true at the first column
     * that fails to parse and false after each column that parses.
     */
    public static boolean isNaN = false;
    
    /**
     * Creates new form BowersEquationSettingsPanel
     */
    public BowersEquationSettingsPanel() {
        // Builds the widgets only, so the table starts with no rows and without the extra grid
        // styling.
        initComponents();
    }
    
    /**
     * Creates new form BowersEquationSettingsPanel
     * @param bowerDescriptor
     */
    public BowersEquationSettingsPanel(BowersEquationDescriptor bowerDescriptor) {
        // The order matters: the table must exist before it is styled and before _loadData adds
        // its single row.
        initComponents();
        _initTableProperties();
        _loadData(bowerDescriptor);
    }
    
    
    private void _initTableProperties() {
        // Ends a cell edit when the table loses focus, so a value typed without pressing Enter is
        // in the model when save reads it.
        jtable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jtable.setGridColor(Color.gray);
        jtable.setIntercellSpacing(new Dimension(1, 1));
        jtable.setShowGrid(true);
        jtable.setRowHeight(25);
        jtable.getTableHeader().setReorderingAllowed(false);
    }
    
    private void _loadData(BowersEquationDescriptor bowerDescriptor) {
        
        // The cast holds because initComponents installs a DefaultTableModel subclass.
        DefaultTableModel model = (DefaultTableModel) jtable.getModel();        
        
        // Each branch adds exactly one row, and that row is row 0, which save reads.
        if(bowerDescriptor != null ) {
            Object obj[] = {bowerDescriptor.isCalculate(),bowerDescriptor.getEquationName(), bowerDescriptor.getEquationForm(), bowerDescriptor.getVml(), bowerDescriptor.getA(),bowerDescriptor.getB()};                    
            model.addRow(obj);
            filterNonShalesCheckBox.setSelected(bowerDescriptor.isFilterStatus());            
        } else {            
            // With no descriptor, the equation form, Vml, A and B come from the PressureEquations
            // singleton, and calculate and the non-shale filter start switched on.
            PressureEquations instance = PressureEquations.getInstance();
            Object obj[] = {true, "Bowers", instance.getEQN_PP_BOWERS_METHOD(), instance.getVmlDefault_fts(),instance.getBowers_ADefault(),instance.getBowers_BDefault()};                        
            model.addRow(obj);
            filterNonShalesCheckBox.setSelected(true);
        }  
    }
    
    /**
     * @return the bowersDescriptor
     */
    public BowersEquationDescriptor getBowersDescriptor() {
        return bowersDescriptor;
    }

    /**
     * @param bowersDescriptor the bowersDescriptor to set
     */
    public void setBowersDescriptor(BowersEquationDescriptor bowersDescriptor) {
        this.bowersDescriptor = bowersDescriptor;
    }  

    /**
     * Returns true without reading the table; values reach the descriptor only through save.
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

        jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(BowersEquationSettingsPanel.class, "BowersEquationSettingsPanel.jScrollPane1.border.title"))); // NOI18N

        // Column 0 reports Boolean, so the table draws it as a checkbox. The method name and
        // equation columns are read-only, and the Vml, A and B columns are editable.
        jtable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Calculate", "Method", "Equation", "Vml (ft/s)", "A", "B"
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

        org.openide.awt.Mnemonics.setLocalizedText(filterNonShalesCheckBox, org.openide.util.NbBundle.getMessage(BowersEquationSettingsPanel.class, "BowersEquationSettingsPanel.filterNonShalesCheckBox.text")); // NOI18N
        jPanel1.add(filterNonShalesCheckBox);

        add(jPanel1, java.awt.BorderLayout.PAGE_START);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(BowersEquationSettingsPanel.class, "BowersEquationSettingsPanel.jLabel1.text")); // NOI18N
        add(jLabel1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>

    private void filterNonShalesCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private javax.swing.JCheckBox filterNonShalesCheckBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jtable;

    /**
     * Accepts in every case; the number checks happen in save instead.
     */
    @Override
    public boolean validateData() {
        return true;
    }

    /**
     * message is never assigned in this class, so this returns null.
     */
    public String getMessage() {
         return message;
    }

    public void save() {
        
        DefaultTableModel model = (DefaultTableModel) jtable.getModel();
        // The new descriptor replaces the field before any check. If a later column fails, the
        // field holds a descriptor with only the earlier values set.
        bowersDescriptor = new BowersEquationDescriptor();
        bowersDescriptor.setEquationName(model.getValueAt(0,COLUMN_EQN_NAME).toString().trim());
        bowersDescriptor.setEquationForm(model.getValueAt(0,COLUMN_EQN_FORM).toString().trim());
        
        // _getDoubleValue supplies the stored number, while the parse below decides validity. For
        // example, an empty cell or "abc" throws, shows the red message, and stops save before A,
        // B, calculate and the filter are read.
        Object valueAt = model.getValueAt(0,COLUMN_VML);
        double v = _getDoubleValue(valueAt);
        try {
            Double.parseDouble(valueAt.toString());
            bowersDescriptor.setVml(v);
            isNaN = false;
        }catch(NumberFormatException e) {
            this.jLabel1.setForeground(Color.red);
            jLabel1.setText("Enter valid data");
            isNaN = true;
            return;
        }
        
        // A is read only after Vml has passed, using the same rule: parse to check, then store.
        valueAt = model.getValueAt(0,COLUMN_A);
        v = _getDoubleValue(valueAt);
        try{
            Double.parseDouble(valueAt.toString());
            bowersDescriptor.setA(v);             
            isNaN = false;
        }catch(NumberFormatException e) {
            this.jLabel1.setForeground(Color.red);
            jLabel1.setText("Enter valid data");
            isNaN = true;
            return;
        }
        
        // B is the last numeric column. Once it passes, the rest of save cannot fail on input.
        valueAt = model.getValueAt(0,COLUMN_B);
        v = _getDoubleValue(valueAt);
        try {
            Double.parseDouble(valueAt.toString());
            bowersDescriptor.setB(v);  
            isNaN = false;
        }catch(NumberFormatException e) {
            this.jLabel1.setForeground(Color.red);
            jLabel1.setText("Enter valid data");
            isNaN = true;
            return;
        }
        // Only a Boolean cell sets calculate; any other value leaves the descriptor's own default.
        Object valueAt1 = model.getValueAt(0, COLUMN_CALCULATE);
        if(valueAt1 instanceof Boolean) {
            bowersDescriptor.setCalculate((boolean)valueAt1);
        }
        bowersDescriptor.setFilterStatus(filterNonShalesCheckBox.isSelected());
        // On success, restores the look-and-feel label colour and the bundled text, which clears
        // an earlier error message.
        jLabel1.setForeground(javax.swing.UIManager.getColor("Label.foreground"));
        jLabel1.setText(org.openide.util.NbBundle.getMessage(BowersEquationSettingsPanel.class, "BowersEquationSettingsPanel.jLabel1.text")); // NOI18N
    }
    
    /**
     * Returns NaN instead of throwing for null, blank or unparseable input. For example, " 12.5 "
     * gives 12.5 and "" gives NaN.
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
     * Does nothing; only the constructor fills the table.
     */
    public void load() {
    }
}
