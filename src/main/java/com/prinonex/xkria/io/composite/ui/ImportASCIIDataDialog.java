/*
 * Lets the user pick a delimited text file, shows one table row for each file column, and on OK
 * turns the marked columns into series indexed by depth. _readFile fills the row list and the
 * table model, and _ok later reads the two together, so both must come from the same read. A
 * caller checks isCompleteDeviation before taking getSelectedASCIISeries, because the series array
 * stays empty unless OK succeeds.
 */
package com.prinonex.xkria.io.composite.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Reads a column text file (blank, tab, comma or semicolon separated; lines starting with # are
 * skipped; a leading line that is not numeric names the columns). The user marks one column as
 * the measured depth and the others as Pore Pressure, Overburden or SHmin, each with its unit
 * symbol. Every marked value column becomes one DataSeries (x = value, y = depth) whose x unit
 * category is the chosen role.
 */
public class ImportASCIIDataDialog extends javax.swing.JDialog {

    private static final String SKIP = "Skip";
    private static final String DEPTH = "Depth";
    /**
     * The combo box offers these roles, and in _ok the chosen text itself becomes the x unit
     * category.
     */
    private static final String[] ROLES = {SKIP, DEPTH, "Pore Pressure", "Overburden", "SHmin"};
    private final JTextField fileField = new JTextField(30);
    /**
     * Each table row index equals a file column index; the name cell is read-only, while the role
     * cell and the free-text unit cell can be edited.
     */
    private final DefaultTableModel columnModel = new DefaultTableModel(new Object[]{"Column", "Use As", "Unit"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return column > 0;
        }
    };
    /**
     * Each entry is one numeric line; lines may differ in length, so _ok checks bounds cell by
     * cell.
     */
    private final List<double[]> rows = new ArrayList<double[]>();
    private DataSeries[] selectedSeries = new DataSeries[0];
    private boolean completeDeviation = false;

    public ImportASCIIDataDialog(JFrame parent, boolean modal, String filePath) {
        super(parent, modal);
        setTitle("Import ASCII Data");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        JTable columnTable = new JTable(columnModel);
        columnTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<String>(ROLES)));
        JButton browseButton = new JButton("Browse...");
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(new JLabel("File"));
        north.add(fileField);
        north.add(browseButton);
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(okButton);
        south.add(cancelButton);
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(columnTable), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        browseButton.addActionListener(e -> _browse());
        fileField.addActionListener(e -> _readFile(new File(fileField.getText().trim())));
        okButton.addActionListener(e -> {
            // Commits an unfinished cell edit so _ok sees the typed value; if the editor refuses,
            // OK does nothing.
            if (columnTable.isEditing() && !columnTable.getCellEditor().stopCellEditing()) {
                return;
            }
            _ok();
        });
        cancelButton.addActionListener(e -> dispose());
        pack();
        if (filePath != null && !filePath.trim().isEmpty()) {
            fileField.setText(filePath);
            _readFile(new File(filePath));
        }
    }

    /**
     * True once OK built the series; false after Cancel or closing the window.
     */
    public boolean isCompleteDeviation() {
        return completeDeviation;
    }

    /**
     * This is an empty array, never null, until OK succeeds.
     */
    public DataSeries[] getSelectedASCIISeries() {
        return selectedSeries;
    }

    private void _browse() {
        JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileField.setText(chooser.getSelectedFile().getAbsolutePath());
            _readFile(chooser.getSelectedFile());
        }
    }

    private void _readFile(File file) {
        // Clearing first means a new file, or a failed read, never mixes with the previous table.
        rows.clear();
        columnModel.setRowCount(0);
        String[] names = null;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                    continue;
                }
                // Runs of blanks, commas and semicolons count as one separator, so "1000,
                // 45.2;;60" gives three tokens.
                String[] tokens = trimmed.split("[\\s,;]+");
                double[] values = _parse(tokens);
                if (values == null) {
                    // a text line before the data names the columns; later ones are skipped
                    if (rows.isEmpty()) {
                        // If several text lines come before the data, the last one names the
                        // columns.
                        names = tokens;
                    }
                } else {
                    rows.add(values);
                }
            }
        } catch (IOException ex) {
            // The rows and the table were already cleared, so after this warning the table stays
            // empty.
            Logger.getLogger(ImportASCIIDataDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Unable to read " + file.getName(), "Import ASCII Data", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only the first data line sets the column count, so extra values in longer later lines
        // are never offered.
        int columns = rows.isEmpty() ? 0 : rows.get(0).length;
        String depthUnit = _unitFor("Measured Depth", "m");
        String pressureUnit = _unitFor("pressure", "psi");
        for (int c = 0; c < columns; c++) {
            String name = (names != null && c < names.length) ? names[c] : "Column " + (c + 1);
            // Example: a three-column file without a header gives Column 1 as Depth in the depth
            // unit, and Columns 2 and 3 as Skip in the pressure unit.
            columnModel.addRow(new Object[]{name, c == 0 ? DEPTH : SKIP, c == 0 ? depthUnit : pressureUnit});
        }
    }

    private void _ok() {
        int depthColumn = -1;
        for (int c = 0; c < columnModel.getRowCount(); c++) {
            if (DEPTH.equals(columnModel.getValueAt(c, 1))) {
                if (depthColumn >= 0) {
                    // A value of -1 means no Depth row and -2 means more than one, and both fail
                    // the check below. Example: Depth on rows 0 and 2 sets 0, then -2 at row 2.
                    depthColumn = -2;
                    break;
                }
                depthColumn = c;
            }
        }
        if (depthColumn < 0) {
            JOptionPane.showMessageDialog(this, "Mark exactly one column as Depth", "Import ASCII Data", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List<DataSeries> result = new ArrayList<DataSeries>();
        String depthUnit = columnModel.getValueAt(depthColumn, 2).toString().trim();
        for (int c = 0; c < columnModel.getRowCount(); c++) {
            String role = columnModel.getValueAt(c, 1).toString();
            if (c == depthColumn || SKIP.equals(role)) {
                continue;
            }
            // Creates a pressure UOM, replaces its category with the role (for example Overburden)
            // and takes its symbol from the Unit cell.
            UOM xUnits = UOMRegistry.createUOM("pressure");
            xUnits.setCategory(role);
            xUnits.setCurrentUnitSymbol(columnModel.getValueAt(c, 2).toString().trim());
            UOM yUnits = UOMRegistry.createUOM("length");
            yUnits.setCategory("Measured Depth");
            yUnits.setCurrentUnitSymbol(depthUnit);
            DataSeries series = new DataSeries(columnModel.getValueAt(c, 0).toString(), xUnits, yUnits, false, true);
            for (double[] row : rows) {
                // A row adds no point when it is too short for either column or holds NaN there,
                // since parseDouble accepts the token NaN.
                if (c < row.length && depthColumn < row.length && !Double.isNaN(row[c]) && !Double.isNaN(row[depthColumn])) {
                    series.add(row[c], row[depthColumn]);
                }
            }
            result.add(series);
        }
        // The result and the flag are set before dispose, so the caller can read them after the
        // dialog closes.
        selectedSeries = result.toArray(new DataSeries[0]);
        completeDeviation = true;
        dispose();
    }

    /**
     * The numbers of a data line, or null for a line that is not all numbers.
     */
    private static double[] _parse(String[] tokens) {
        // A single token that is not a number rejects the whole line, so "MD 1000" returns null
        // and counts as text.
        double[] values = new double[tokens.length];
        try {
            for (int i = 0; i < tokens.length; i++) {
                values[i] = Double.parseDouble(tokens[i]);
            }
        } catch (NumberFormatException ex) {
            return null;
        }
        return values;
    }

    private static String _unitFor(String category, String fallback) {
        UnitCategory unitCategory = UOMRegistry.getUnitCategoryForName(category);
        // Falls back when the registry has no such category or the category has no unit string.
        return (unitCategory != null && unitCategory.getUnitString() != null) ? unitCategory.getUnitString() : fallback;
    }
}
