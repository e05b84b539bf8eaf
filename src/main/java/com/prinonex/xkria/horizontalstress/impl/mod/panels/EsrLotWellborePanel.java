/*
 * Shows a four-column table of measured depth, pore pressure, overburden and Shmin, and fills it
 * from an ASCII import dialog. The constructor builds the widgets and reads the current depth and
 * pressure display units from the unit registry. It then installs the table model, whose headers
 * carry those units. On import the dialog's series are checked, matched to quantities by the
 * category of their X units, converted into the current units row by row, and written into the
 * table, replacing any earlier rows.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.io.composite.ui.ImportASCIIDataDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class EsrLotWellborePanel extends JPanel {

    private UnitCategory depthUC;

    private String currentDepthUnit;

    private DecimalFormat dformat = (DecimalFormat) DecimalFormat.getInstance();

    private String[] columnNames = {"MD", "Pore pressure", "Overburden", "Shmin"};

    private DecimalFormat _decimaFormat2 = new DecimalFormat("####.##");

    private DecimalFormat decimalFormat = new DecimalFormat("##.####");

    private UnitCategory emwUC;

    private UnitCategory presureUC;

    private String currentEmwUnit;

    private String currentPressureUnit;

    /** Creates new form WellborePanel */
    public EsrLotWellborePanel() {
        initComponents();
        // The LOT/FIT selector is built with the form but hidden from the start.
        lotFitCombo.setVisible(false);

        //Initialize Depth UnitString
        depthUC = UOMRegistry.getUnitCategoryForName(
                "Measured Depth");
        // The current unit symbols are read only here, so the headers and import conversions keep
        // using the units in force when the panel was created.
        currentDepthUnit = depthUC.getUnitString();

        //Initialize Emw unit
        emwUC = UOMRegistry.getUnitCategoryForName(
                "emw");
        currentEmwUnit = emwUC.getUnitString();

        //Initialize presure unit
        presureUC = UOMRegistry.getUnitCategoryForName(
                "Pressure");
        currentPressureUnit = presureUC.getUnitString();



        // This must come after the unit lookups, because the column headers are built from
        // currentDepthUnit and currentPressureUnit.
        tableProperties();
    }

    private void tableProperties() {
        wellboreTable.setGridColor(Color.lightGray);
        // A null data vector gives zero rows. The four names fix the column count and replace the
        // empty placeholder model set in initComponents.
        DefaultTableModel model = new DefaultTableModel(null, columnNames);
        wellboreTable.setModel(model);
        // Headers are labelled after setModel, because installing a model rebuilds the columns and
        // would discard earlier header values.
        updateColumnHeaders();
        wellboreTable.setIntercellSpacing(new Dimension(1, 1));
        wellboreTable.setShowGrid(true);

        // With reordering disabled, view column i stays model column i, which the COLUMN_
        // constants and updateColumnHeaders rely on.
        wellboreTable.getTableHeader().setReorderingAllowed(false);
        wellboreTable.setRowHeight(30);
        wellboreTable.setRowSelectionAllowed(true);
    }

    /**
     * Validate if the imported series are usable.
     * At least three series must be present with both X and Y units set.
     * If so return true, otherwise return false.
     * @param data
     * @return
     */
    private boolean _validateImportedSeries(DataSeries[] data) {
        boolean isValid = true;
        if (data == null) {
            return false;
        }
        int seriesCount = 0;
        // A series counts only when it and both its X and Y units are non-null. For example, four
        // series where one lacks Y units give a count of 3, which passes. Categories are not
        // checked here; the handler matches them afterwards.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null || data[i].getXunits() == null
                    || data[i].getYunits() == null) {
            } else {
                seriesCount++;
            }
        }
        if (seriesCount < 3) {
            return false;
        }
        return true;
    }

    private void _asciiImportHandler() throws HeadlessException {
        //Show ASCII Series Selection panel
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        // The dialog is modal, so setVisible below blocks until the user closes it.
        ImportASCIIDataDialog dialog = new ImportASCIIDataDialog(frame, true, "");
        int width = this.getWidth();
        int height = this.getHeight();
        // The dialog is sized 50 pixels wider and taller than this panel.
        dialog.setSize(width + 50, height + 50);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);

        // If the dialog was not completed, the method returns early and the table keeps its
        // current rows.
        if (!dialog.isCompleteDeviation()) {
            return;
        }
        DataSeries[] data = dialog.getSelectedASCIISeries();
        boolean _validateImportedSeries = _validateImportedSeries(data);
        if (!_validateImportedSeries) {
            return;
        }
        DataSeries shminSeries = null;
        DataSeries ppSeries = null;
        DataSeries ovrbrdnSeries = null;

        //Identify each series by the category of its X units
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null || data[i].getXunits() == null) {
                //Do nothing
            } else if (data[i].getXunits().getCategory().equalsIgnoreCase("SHmin")) {
                shminSeries = data[i];
            } else if (data[i].getXunits().getCategory().equalsIgnoreCase("Pore Pressure")) {
                ppSeries = data[i];
            } else if (data[i].getXunits().getCategory().equalsIgnoreCase("Overburden")) {
                ovrbrdnSeries = data[i];
            }
        }
        //Check if this is eligible to add to the grid
        if ((shminSeries == null) || (ppSeries == null) || (ovrbrdnSeries == null)
                || (ppSeries.getYunits() == null)) {
            return;
        }
        //Compute the size of array
        int arraySize = ppSeries.getItemCount();

        String shminUnit = shminSeries.getXunits().getCurrentUnitSymbol();
        String porePressureUnit = ppSeries.getXunits().getCurrentUnitSymbol();
        String overburdenUnit = ovrbrdnSeries.getXunits().getCurrentUnitSymbol();
        String depthUnit = ppSeries.getYunits().getCurrentUnitSymbol();

        DefaultTableModel model = (DefaultTableModel) wellboreTable.getModel();
        // Old rows are cleared only after every check has passed, so a rejected import leaves the
        // previous table intact.
        model.setRowCount(0);

        for (int i = 0; i < arraySize; i++) {


            double obInCurUnit = Double.NaN, shminInCurUnit = Double.NaN, ppInCurUnit = Double.NaN, md = Double.NaN;
            if (i < ppSeries.getItemCount()) {
                // Overburden and Shmin are paired with this depth by index, not by their own Y
                // values, so all three series must be sampled at the same depths in the same
                // order.
                md = ppSeries.getYunits().convert(ppSeries.getY(i).doubleValue(), depthUnit, currentDepthUnit);

                // Each pressure-like series is converted from its own source symbol into the
                // single current pressure unit, so all three columns share one unit.
                ppInCurUnit = ppSeries.getXunits().convert(ppSeries.getX(i).doubleValue(),
                        porePressureUnit, currentPressureUnit);
            }
            if (i < ovrbrdnSeries.getItemCount()) {
                obInCurUnit = ovrbrdnSeries.getXunits().convert(ovrbrdnSeries.getX(i).doubleValue(),
                        overburdenUnit, currentPressureUnit);
            }
            if (i < shminSeries.getItemCount()) {
                shminInCurUnit = shminSeries.getXunits().convert(shminSeries.getX(i).doubleValue(),
                        shminUnit, currentPressureUnit);
            }

            // A row is added only when all four values are real numbers. A NaN from a short
            // series, in the source data or produced by a conversion drops the whole row.
            if (!Double.isNaN(md) && !Double.isNaN(shminInCurUnit)
                    && !Double.isNaN(ppInCurUnit) && !Double.isNaN(obInCurUnit)) {
                // The value order must match the column order MD, PP, OB, SHMIN. The doubles are
                // autoboxed into the Object array.
                Object obj[] = {md, ppInCurUnit, obInCurUnit, shminInCurUnit};
                model.addRow(obj);
            }
        }
    }

    private void updateColumnHeaders() {
        JTableHeader th = wellboreTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();

        TableColumn tc;
        for (int i = 0; i < wellboreTable.getColumnCount(); i++) {
            tc = tcm.getColumn(i);
            // Column 0 is labelled with the depth unit and the other three with the pressure unit,
            // shaped as the name followed by the unit symbol in spaced parentheses.
            if (i == COLUMN_MD) {
                tc.setHeaderValue(columnNames[i] + " ( " + currentDepthUnit + " )");
            } else if (i == COLUMN_OB || i == COLUMN_PP || i == COLUMN_SHMIN) {
                tc.setHeaderValue(columnNames[i] + " ( " + currentPressureUnit + " )");
            }
        }
    }
    /**
     * These indices must stay in step with the order of columnNames and of the row arrays built
     * during import.
     */
    private static final int COLUMN_MD = 0;
    private static final int COLUMN_PP = 1;
    private static final int COLUMN_OB = 2;
    private static final int COLUMN_SHMIN = 3;

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        tablePanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        wellboreTable = new JTable();
        buttonsPanel = new JPanel();
        selectAll = new JCheckBox();
        lotFitCombo = new JComboBox<>();
        importButton = new JButton();
        applyButton = new JButton();

        setLayout(new BorderLayout());

        tablePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(EsrLotWellborePanel.class, "EsrLotWellborePanel.tablePanel.border.title"))); // NOI18N
        tablePanel.setLayout(new BorderLayout());

        jScrollPane1.setBorder(null);

        // This empty model is only a placeholder; tableProperties replaces it with the four-column
        // model.
        wellboreTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(wellboreTable);

        tablePanel.add(jScrollPane1, BorderLayout.CENTER);

        add(tablePanel, BorderLayout.CENTER);

        // Right alignment keeps the controls together at the trailing edge as the panel widens.
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        Mnemonics.setLocalizedText(selectAll, NbBundle.getMessage(EsrLotWellborePanel.class, "EsrLotWellborePanel.selectAll.text")); // NOI18N
        selectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllActionPerformed(evt);
            }
        });
        buttonsPanel.add(selectAll);

        lotFitCombo.setModel(new DefaultComboBoxModel<>(new String[] {"LOT & FIT", "LOT", "FIT" }));
        lotFitCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lotFitComboActionPerformed(evt);
            }
        });
        buttonsPanel.add(lotFitCombo);

        Mnemonics.setLocalizedText(importButton, NbBundle.getMessage(EsrLotWellborePanel.class, "EsrLotWellborePanel.importButton.text")); // NOI18N
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(importButton);

        Mnemonics.setLocalizedText(applyButton, NbBundle.getMessage(EsrLotWellborePanel.class, "EsrLotWellborePanel.applyButton.text")); // NOI18N
        buttonsPanel.add(applyButton);

        add(buttonsPanel, BorderLayout.PAGE_END);
    }

/**
 * Action events arrive on the Swing event thread, so the modal dialog and the table updates in the
 * handler both run there.
 */
private void importButtonActionPerformed(ActionEvent evt) {
    _asciiImportHandler();
}

    private void selectAllActionPerformed(ActionEvent evt) {
    }

    private void lotFitComboActionPerformed(ActionEvent evt) {
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton applyButton;

    private JPanel buttonsPanel;

    private JButton importButton;

    private JScrollPane jScrollPane1;

    private JComboBox lotFitCombo;

    private JCheckBox selectAll;

    private JPanel tablePanel;

    private JTable wellboreTable;
    // End of variables declaration//GEN-END:variables
}
