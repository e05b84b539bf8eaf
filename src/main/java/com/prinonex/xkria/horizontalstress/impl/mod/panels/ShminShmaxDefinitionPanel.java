/*
 * Lets the user edit two depth-indexed tables of effective stress ratios, one for SHmin and one
 * for SHmax, where each row holds MD, TVD and a ratio in the current display depth unit. The
 * constructor fills both tables from series supplied by the module manager. The dialog later reads
 * the tables back as series with depths in meters through the two getters, and checks them with
 * validateESRSerieses. Editing MD or TVD fills in the other depth column through the well path.
 * When the parent dialog reports that the SHmin function is selected, refreshShmaxValues rebuilds
 * the SHmax table from the SHmin rows times the function factor, and the SHmax table becomes
 * read-only.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.panels;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.dialog.EffectiveStressSettingsDialg;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Two tables laid out side by side. Row data lives only in the Swing table models; the other
 * shared references are the parent dialog (defaults, SHmin function mode and error display) and
 * the manager (wellbore and stored series).
 */
public class ShminShmaxDefinitionPanel extends JPanel{
    private final int SHMIN=0;
    private final int SHMAX=1;
    /**
     * Display unit symbol of the measured depth category, read once at construction. MD and TVD
     * columns, loaded depths and reported error depths are all expressed in it, and
     * _createDataSeries converts from it to meters.
     */
    private final String currentDepthUnit;
    /**
     * Display unit symbol of the unitless category, written into the ratio column header and
     * passed to the ratio conversion in _createDataSeries.
     */
    private final String currentRatioUnit;
    /**
     * Well path of the manager's wellbore, used to translate between MD and TVD. When it is null,
     * the other depth column just receives a copy of the entered value.
     */
    private final WellPathEncapsulator wellPathEncapsulator;
    /**
     * Formats with at most two fraction digits and no grouping, so 1234.567 becomes "1234.57".
     * Locale.ROOT keeps '.' as the decimal separator, so the text parses back with
     * Double.parseDouble and new Double(String) whatever the default locale is.
     */
    private final DecimalFormat df=new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.ROOT));
    /**
     * Supplies the default ratios, the SHmin function mode and its value, and displays error
     * messages. It is read by the SHmax editability check and by most handlers.
     */
    private final EffectiveStressSettingsDialg _parentDialog;
    /**
     * Supplies the wellbore ID and the stored stress ratio series.
     */
    private final HorizontalStress_Module_Manager _managerRef;

    /**
     * Order matters here. initComponents must create the tables before they are configured. The
     * header rewrite needs both unit strings. wellPathEncapsulator must be assigned before
     * loadStressRatios so that loaded rows get TVD values. Edit listeners are attached last.
     */
    public ShminShmaxDefinitionPanel(EffectiveStressSettingsDialg dialog,HorizontalStress_Module_Manager managerRef) {
        initComponents();
        UnitCategory depthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        currentDepthUnit = depthCategory.getUnitString();
        UnitCategory ratioCategory=UOMRegistry.getUnitCategoryForName("unitless");
        currentRatioUnit=ratioCategory.getUnitString();
        _parentDialog=dialog;
        _managerRef=managerRef;
        // The checkbox keeps its place in the layout but is never shown.
        jCheckBox1.setVisible(false);
        shminTable.setName("SHmin");
        shmaxTable.setName("SHmax");
        _initTableProperties(shminTable);
        _initTableProperties(shmaxTable);
        _setColumnTitlesWithUnits(shminTable);
        _setColumnTitlesWithUnits(shmaxTable);
        this.wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(_managerRef.getWellboreID());
        // Stored series are looked up by these type keys; getShminESRSeries and getShmaxESRSeries
        // give the same keys to the series they build.
        loadStressRatios(shminTable,"ShminEffectiveStressRatio");
        loadStressRatios(shmaxTable,"ShmaxEffectiveStressRatio");
        _cellEditHanlder(shminTable);
        _cellEditHanlder(shmaxTable);
    }
    /**
     * Enables or disables the SHmax add button; the button stays visible either way.
     */
    public void setShmaxAddButtonVisible(boolean flag){
        shmaxAddButton.setEnabled(flag);
    }
    public void setShmaxRemoveButtonVisible(boolean flag){
        shmaxRemoveButton.setEnabled(flag);
    }
    /**
     * Right-aligns cells rendered for String values and centers header text (alignment 0 is
     * SwingConstants.CENTER). terminateEditOnFocusLost commits an in-progress edit when focus
     * leaves, so typed values are not lost. Column reordering is blocked so that view indexes 0, 1
     * and 2 always mean MD, TVD and ratio, as the rest of the class assumes; the width calls also
     * assume three columns.
     */
    private void _initTableProperties(JTable table) {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        table.setDefaultRenderer(String.class, renderer);
        DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
        defaultRenderer.setHorizontalAlignment(0);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.setGridColor(Color.gray);
        table.setIntercellSpacing(new Dimension(1, 1));
        table.setShowGrid(true);
        table.setRowHeight(30);
        
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setPreferredWidth(90);
        table.getColumnModel().getColumn(1).setPreferredWidth(90);
        table.getColumnModel().getColumn(2).setPreferredWidth(170);

    }
    /**
     * Replaces the parenthesised unit in each header: columns 0 and 1 take the depth unit and the
     * rest take the ratio unit. The title is cut at its first "(" and the new unit appended, so
     * "MD (ft)" with depth unit m becomes "MD (m)". A title without "(" simply gains the suffix.
     * The parenthesis is escaped because split takes a regex.
     */
    private void _setColumnTitlesWithUnits(JTable table) {
        JTableHeader th = table.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            String unitStr;
            if(i==0||i==1)
                unitStr=currentDepthUnit;
            else
                unitStr=currentRatioUnit;
            String title = tcm.getColumn(i).getHeaderValue().toString();
            String[] split = title.split("\\(");
            title = split[0] + "(" + unitStr + ")";
            tcm.getColumn(i).setHeaderValue(title);
        }
    }
    /**
     * Builds a one-row grid of two halves, SHmin on the left and SHmax on the right. Each half has
     * a label bar on top, its table in the center and add/remove buttons at the bottom. The header
     * units written here are overwritten by _setColumnTitlesWithUnits.
     */
    @SuppressWarnings("unchecked") // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">
    private void initComponents() {

        shminPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        shminTable = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        shminAddButton = new javax.swing.JButton();
        shminRemoveButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        shmaxPanel = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        // SHmax cells are read-only while the dialog reports the SHmin function selected, because
        // refreshShmaxValues then rebuilds this table from SHmin and would discard manual edits.
        // _parentDialog is read on every call, so it must be set before the user can edit.
        shmaxTable = new javax.swing.JTable(){
            public boolean isCellEditable(int row,int column){
                if(_parentDialog.isShminFunctionSelected()){
                    return false;
                }else{
                    return true;
                }
            }
        };
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        shmaxAddButton = new javax.swing.JButton();
        shmaxRemoveButton = new javax.swing.JButton();

        setLayout(new java.awt.GridLayout(1, 0));

        shminPanel.setPreferredSize(new java.awt.Dimension(386, 200));
        shminPanel.setLayout(new java.awt.BorderLayout());

        // Both models start with no rows; rows come from loadStressRatios, the add buttons and
        // refreshShmaxValues.
        shminTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][] {

                },
                new String[] {
                    "MD (ft)", "TVD (ft)", "EffStress SHmin Ratio (unitless)"
                }
        ));
        jScrollPane2.setViewportView(shminTable);

        shminPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(275, 60));

        shminAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/horizontalstress/impl/mod/panels/add_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shminAddButton, org.openide.util.NbBundle.getMessage(ShminShmaxDefinitionPanel.class, "ShminShmaxDefinitionPanel.shminAddButton.text")); // NOI18N
        shminAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shminAddButtonActionPerformed(evt);
            }
        });
        jPanel2.add(shminAddButton);

        shminRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/horizontalstress/impl/mod/panels/delete_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shminRemoveButton, org.openide.util.NbBundle.getMessage(ShminShmaxDefinitionPanel.class, "ShminShmaxDefinitionPanel.shminRemoveButton.text")); // NOI18N
        shminRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shminRemoveButtonActionPerformed(evt);
            }
        });
        jPanel2.add(shminRemoveButton);

        shminPanel.add(jPanel2, java.awt.BorderLayout.PAGE_END);

        jPanel3.setPreferredSize(new java.awt.Dimension(386, 30));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ShminShmaxDefinitionPanel.class, "ShminShmaxDefinitionPanel.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBox1, org.openide.util.NbBundle.getMessage(ShminShmaxDefinitionPanel.class, "ShminShmaxDefinitionPanel.jCheckBox1.text")); // NOI18N

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 159, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(60, 60, 60)
                .addComponent(jCheckBox1)
                .addGap(0, 142, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jCheckBox1))
                .addGap(0, 7, Short.MAX_VALUE))
        );

        shminPanel.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        add(shminPanel);

        shmaxPanel.setLayout(new java.awt.BorderLayout());

        shmaxTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][] {

                },
                new String[] {
                    "MD (ft)", "TVD (ft)", "EffStress SHmax Ratio (unitless)"
                }
        ));
        jScrollPane3.setViewportView(shmaxTable);

        shmaxPanel.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(389, 30));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ShminShmaxDefinitionPanel.class, "ShminShmaxDefinitionPanel.jLabel2.text")); // NOI18N
        jLabel2.setMinimumSize(new java.awt.Dimension(140, 0));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(267, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12))
        );

        shmaxPanel.add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel4.setPreferredSize(new java.awt.Dimension(243, 60));

        shmaxAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/horizontalstress/impl/mod/panels/add_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shmaxAddButton, org.openide.util.NbBundle.getMessage(ShminShmaxDefinitionPanel.class, "ShminShmaxDefinitionPanel.shmaxAddButton.text")); // NOI18N
        shmaxAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shmaxAddButtonActionPerformed(evt);
            }
        });
        jPanel4.add(shmaxAddButton);

        shmaxRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xkria/horizontalstress/impl/mod/panels/delete_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shmaxRemoveButton, org.openide.util.NbBundle.getMessage(ShminShmaxDefinitionPanel.class, "ShminShmaxDefinitionPanel.shmaxRemoveButton.text")); // NOI18N
        shmaxRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shmaxRemoveButtonActionPerformed(evt);
            }
        });
        jPanel4.add(shmaxRemoveButton);

        shmaxPanel.add(jPanel4, java.awt.BorderLayout.PAGE_END);

        add(shmaxPanel);
    }// </editor-fold>

    /**
     * Adds a SHmin row prefilled with the dialog's default ratio. It then rebuilds SHmax, so that
     * in function mode the derived table gains the matching row.
     */
    private void shminAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
        double defaultShmin = _parentDialog.getDefaultShmin();
        _addorInsertRow(shminTable, defaultShmin);
        refreshShmaxValues();
        _parentDialog.setErrorMessage("");
    }
    /**
     * Builds a row with empty MD and TVD and the default ratio in column 2; the ratio cell stays
     * null when the default is NaN. The row goes right after the first selected row, so with rows
     * 2 and 4 selected it lands at index 3. With nothing selected it is appended. The selected
     * view index is used directly as the model index.
     */
    private void _addorInsertRow(JTable table, double defaultValue){
        DefaultTableModel model = (DefaultTableModel) table.getModel();

        // Get selected row number
        int[] selectedRows = table.getSelectedRows();

        // Insert new blank row after the position of selected row
        // If no row is selected, insert a row at the end of the table
        Object[] obj = new Object[3];
        if(!Double.isNaN(defaultValue))
            obj[2]=defaultValue;
        if (selectedRows.length > 0) {
            int row = selectedRows[0];
            model.insertRow(row + 1, obj);
        } else {
            model.addRow(obj);
        }
        // Announces a full data change on top of the row event the insert or add already fires.
        model.fireTableDataChanged();
    }
    /**
     * Removes the selected SHmin rows and rebuilds SHmax so that derived rows stay in step.
     */
    private void shminRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        _removeSelectedRows(shminTable);
        refreshShmaxValues();
        _parentDialog.setErrorMessage("");
    }
    /**
     * Adds a SHmax row with the dialog's default ratio; unlike the SHmin add, it does not call
     * refreshShmaxValues.
     */
    private void shmaxAddButtonActionPerformed(java.awt.event.ActionEvent evt) {
        double defaultShmax=_parentDialog.getDefaultShmax();
        _addorInsertRow(shmaxTable, defaultShmax);
        _parentDialog.setErrorMessage("");
    }

    /**
     * Removes the selected SHmax rows, then calls refreshShmaxValues. In function mode that call
     * rebuilds the whole SHmax table from SHmin, so removals only last while the function is not
     * selected.
     */
    private void shmaxRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        _removeSelectedRows(shmaxTable);
        refreshShmaxValues();
        _parentDialog.setErrorMessage("");
    }
    /**
     * Walks the selection from the highest index down so that each removal leaves the lower
     * indexes valid. With rows 1 and 3 selected, row 3 goes first and row 1 still points at the
     * same row. Each view index is converted to a model index, and a negative result is skipped.
     */
    private void _removeSelectedRows(JTable table) {
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        // Get selected rows
        int[] selectedRows = table.getSelectedRows();
        for (int i = selectedRows.length - 1; i >= 0; i--) {               // Iterate from end of list.
            int modelRow = table.convertRowIndexToModel(selectedRows[i]);  // Convert to model coordinates.
            if (modelRow >= 0) {
                model.removeRow(modelRow);
            }
        }
    }
    /**
     * Listens on the table's default Object editor, so it runs after a cell edit commits, and
     * treats the selected row and column as the edited cell. A numeric MD fills TVD from the well
     * path, and a numeric TVD fills MD, each rounded to two decimals through df. A ratio edit only
     * triggers the SHmax rebuild. setValueAt on the neighbouring column goes to the model rather
     * than through the editor, so it does not re-enter this listener.
     */
    private void _cellEditHanlder(final JTable table) {
        table.getDefaultEditor(Object.class).addCellEditorListener(new CellEditorListener() {

                public void editingStopped(ChangeEvent e) {
                    _parentDialog.setErrorMessage("");
                    int selectedRow = table.getSelectedRow();
                    int selectedColumn = table.getSelectedColumn();
                    // A null cell produces no message. Blank text reports the empty-value error,
                    // and text that does not parse reports the invalid-data error.
                    if (table.getValueAt(selectedRow, selectedColumn) != null) {
                        String temp = table.getValueAt(selectedRow, selectedColumn).toString().trim();
                        if (!temp.isEmpty()) {
                            try {
                                double editedValue = Double.parseDouble(temp);
                                switch (selectedColumn) {
                                case 0:
                                    if (wellPathEncapsulator != null)
                                        editedValue = wellPathEncapsulator.getTVD(editedValue);
                                    // With MD 2500 and no well path, TVD becomes 2500.0. With a
                                    // well path, TVD is getTVD(2500) rounded to two decimals.
                                    table.setValueAt(new Double(df.format(editedValue)), selectedRow, selectedColumn + 1);
                                    refreshShmaxValues();
                                    break;
                                case 1:
                                    if (wellPathEncapsulator != null)
                                        editedValue = wellPathEncapsulator.getMD(editedValue);
                                    table.setValueAt(new Double(df.format(editedValue)), selectedRow, selectedColumn - 1);
                                    refreshShmaxValues();
                                    break;
                                case 2:
                                    refreshShmaxValues();
                                    break;
                                default:
                                    break;
                                }
                            } catch (NumberFormatException nfe) {
                                _parentDialog.setErrorMessage("Please Enter Valid data");
                            }
                        } else {
                            _parentDialog.setErrorMessage("MD/TVD value should not be empty!! please enter valid data");
                        }
                    }
                }
                public void editingCanceled(ChangeEvent e) {
                }
            });
    }
    /**
     * Acts only when the dialog reports the SHmin function selected; otherwise the SHmax table is
     * left alone. The function value must parse and be at least 1. Each SHmax row then gets the
     * SHmin row's MD and TVD, plus its ratio times the factor, so ratio 0.6 with factor 1.5 gives
     * "0.9". A blank SHmin ratio gives a blank SHmax ratio. For non-negative ratios, a factor of 1
     * or more keeps each derived ratio at or above its SHmin ratio, which validateESRSerieses
     * checks.
     */
    public void refreshShmaxValues() {
        _parentDialog.setErrorMessage("");
        if(_parentDialog.isShminFunctionSelected()){
            if(!_parentDialog.getShminFunctionValue().isEmpty()){
                try{
                    double fnValue=Double.parseDouble(_parentDialog.getShminFunctionValue());
                    // parseDouble accepts the text "NaN"; that case is caught here and reported as
                    // an invalid function value.
                    if(!Double.isNaN(fnValue)){
                    if(fnValue>=1){
                    DefaultTableModel shmaxModel=(DefaultTableModel)shmaxTable.getModel();
                    // Clearing every row first means any rows typed into SHmax by hand are
                    // discarded on each rebuild.
                    shmaxModel.setRowCount(0);
                    for(int i=0;i<shminTable.getRowCount();i++){
                        Object objshmin=shminTable.getValueAt(i, 2);
                        double shmin=Double.NaN;
                        if(objshmin!=null && !objshmin.toString().trim().isEmpty()){
                            shmin=Double.parseDouble(objshmin.toString());
                            shmin=shmin*fnValue;
                        }
                       Object[] obj = null;
                        if(!Double.isNaN(shmin)){
                            obj = new Object[]{shminTable.getValueAt(i, 0), shminTable.getValueAt(i, 1), df.format(shmin)};
                        }else{
                            obj = new Object[]{shminTable.getValueAt(i, 0), shminTable.getValueAt(i, 1),""};
                        }
                        shmaxModel.addRow(obj);
                    }
                    
                    } else
                           _parentDialog.setErrorMessage("SHmin Function value can't be less than 1");
                    }else
                         _parentDialog.setErrorMessage("Invalid SHmin Function value");   
                    }catch(NumberFormatException numberFormatException){ 
                        _parentDialog.setErrorMessage("Invalid SHmin Function value");
                    }
                }else{
                    _parentDialog.setErrorMessage("Invalid SHmin Function value");
                }
            }
    }
      /**
       * Fills a table from the manager's stored series for the given type, if there is one. Each
       * point holds the ratio as X and the measured depth as Y. The depth is converted from the
       * series' current unit to the display depth unit before TVD is looked up. All three values
       * are stored as df-formatted strings. A null series leaves the table empty.
       */
      private void loadStressRatios(JTable table,String type){

          DataSeries seriesFromObjLog = _managerRef.getStressRatioSeries(type);

          if(seriesFromObjLog!=null){
              DefaultTableModel model = (DefaultTableModel)table.getModel();
              for (int i = 0; i < seriesFromObjLog.getItemCount(); i++) {
                  double x = seriesFromObjLog.getX(i).doubleValue();
                  double y = seriesFromObjLog.getY(i).doubleValue();

                 y = seriesFromObjLog.getYunits().convert(y, seriesFromObjLog.getYunits().getCurrentUnitSymbol(), currentDepthUnit);
                 double tvd=y;
                  if(wellPathEncapsulator!=null)
                      tvd=wellPathEncapsulator.getTVD(y);
                  Object[] obj= new Object[] {df.format(y), df.format(tvd), df.format(x)};
                  model.addRow(obj);
              }
              model.fireTableDataChanged();
          }

      }
      /**
       * Reads the SHmin table back under the key that loadStressRatios reads, with the ratio as X
       * and MD in meters as Y.
       */
      public DataSeries getShminESRSeries(){
          DataSeries dataForShmin=_createDataSeries(shminTable, "ShminEffectiveStressRatio");
          return dataForShmin;
      }
      /**
       * Same conversion as getShminESRSeries, applied to the SHmax table under the SHmax key.
       */
      public DataSeries getShmaxESRSeries(){
          DataSeries dataForShmax=_createDataSeries(shmaxTable,"ShmaxEffectiveStressRatio");
          return dataForShmax;
      }
      /**
       * Returns true when either series is empty. Otherwise, for each SHmax point in order, it
       * looks up the SHmin ratio at the same depth through DataSeriesResampleUtil. It fails on the
       * first SHmax ratio that is lower, reporting that depth converted back to the display unit;
       * a failing depth of 1000 m shown in feet reads 3280.84.
       */
      public boolean validateESRSerieses(DataSeries shminRatioSeries,DataSeries shmaxRatioSeries){
          if(!shminRatioSeries.isEmpty()&&!shmaxRatioSeries.isEmpty()){
            // each SHmax ratio must not be below the SHmin ratio at the same depth
            double[] yArray=shminRatioSeries.getYArray();            
            for(int i=0;i<shmaxRatioSeries.getItemCount();i++){
                double depth=shmaxRatioSeries.getY(i).doubleValue();
                double shmax=shmaxRatioSeries.getX(i).doubleValue();
                double dataForMD = DataSeriesResampleUtil.getDataForMD(shminRatioSeries, yArray, depth);
                if(shmax<dataForMD){
                    double convert = shmaxRatioSeries.getYunits().convert(depth,
                                                                          shmaxRatioSeries.getYunits().getCurrentUnitSymbol(),
                                                                          currentDepthUnit);
                    _parentDialog.setErrorMessage("SHmax ESR is less than SHmin ESR for the depth "+df.format(convert));
                    return false;
                } 
            }    
          }
          return true;
      }
      /**
       * Builds a series from columns 0 and 2, with the ratio as unitless X and MD in meters as Y;
       * TVD is ignored. Rows with a null, blank or unparsable depth or ratio are skipped without
       * an error, so the series can have fewer points than the table has rows. An all-blank table
       * gives an empty series. Points are added in table row order.
       */
      private DataSeries _createDataSeries(JTable table,String type){

          DataSeries series = new DataSeries(type, false, true);
          UOM unitlessUOM = UOMRegistry.createUOM("unitless");
          unitlessUOM.setCurrentUnitSymbol("unitless");
          UOM lengthUOM = UOMRegistry.createUOM("length");
          lengthUOM.setCurrentUnitSymbol("m");
          series.setXunits(unitlessUOM);
          series.setYunits(lengthUOM);
          series.clear();
          for (int i = 0; i < table.getRowCount(); i++) {
              Object depthObj = table.getValueAt(i, 0);
              Object shminObj = table.getValueAt(i, 2);
              if (depthObj != null && shminObj != null) {
                  String depthStr = depthObj.toString().trim();
                  String shminStr = shminObj.toString().trim();

                  try {
                      if (!depthStr.isEmpty() && !shminStr.isEmpty()) {
                          double depthMD = Double.parseDouble(depthStr);
                          // parseDouble accepts "NaN"; such a depth skips conversion and is added
                          // unchanged.
                          if (!Double.isNaN(depthMD))
                              depthMD = series.getYunits().convert(depthMD, currentDepthUnit, "m");

                          double ratio = Double.parseDouble(shminStr);
                          if (!Double.isNaN(ratio))
                              ratio = series.getYunits().convert(ratio, currentRatioUnit, "unitless");

                          // Argument order is ratio first, then depth, matching how
                          // loadStressRatios and validateESRSerieses read X and Y.
                          series.add(ratio, depthMD);
                      } else {
                          continue;
                      }

                  } catch (NumberFormatException nfe) {
                      continue;
                  }
              }
          }
          return series;
      }
      /**
       * In each table, overwrites the ratio of every row whose MD parses as a number with the
       * given default. Rows with blank or non-numeric MD are left as they are. The values are
       * stored as Double objects while loaded and derived rows hold strings; readers of column 2
       * go through toString, so both forms work. SHmax is not rebuilt here.
       */
      public void setDefaultStressRatioValues(double defaultShmin, double defaultShmax) {
          for(int i=0;i<shminTable.getRowCount();i++){
              if(shminTable.getValueAt(i, 0)!=null && !shminTable.getValueAt(i, 0).toString().trim().isEmpty()){
                  try{
                      double d=Double.parseDouble(shminTable.getValueAt(i, 0).toString().trim());
                      if(!Double.isNaN(d))
                          shminTable.setValueAt(defaultShmin, i, 2);
                  }catch(NumberFormatException nfe){
                      
                  }
              }
          }
          for(int i=0;i<shmaxTable.getRowCount();i++){
          if(shmaxTable.getValueAt(i, 0)!=null && !shmaxTable.getValueAt(i, 0).toString().trim().isEmpty()){
              try{
                  double d=Double.parseDouble(shmaxTable.getValueAt(i, 0).toString().trim());
                  if(!Double.isNaN(d))
                      shmaxTable.setValueAt(defaultShmax, i, 2);
              }catch(NumberFormatException nfe){
                  
              }
          }
          }
      }
    // Variables declaration
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JButton shmaxAddButton;
    private javax.swing.JPanel shmaxPanel;
    private javax.swing.JButton shmaxRemoveButton;
    /**
     * Anonymous JTable subclass created in initComponents, whose editability follows the dialog's
     * SHmin function mode.
     */
    private javax.swing.JTable shmaxTable;
    private javax.swing.JButton shminAddButton;
    private javax.swing.JPanel shminPanel;
    private javax.swing.JButton shminRemoveButton;
    /**
     * Column 2 of this table is the source for the derived SHmax ratios in function mode.
     */
    private javax.swing.JTable shminTable;
    // End of variables declaration
}
