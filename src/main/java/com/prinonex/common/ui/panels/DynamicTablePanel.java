/*
 * Keeps an editable table that the user grows and shrinks, and mirrors it as JSON. createDataTable
 * builds a fresh model whose listener sends every cell edit, row add and row removal to the
 * registered callback. Each message carries the whole table, re-read by extractTableData.
 * restoreTableData refills the rows with the restoring flag set, so its own model events reach no
 * callback. When no table exists yet, restoreTableData calls createDataTable first.
 */
package com.prinonex.common.ui.panels;

import com.prinonex.interfaces.CallBack;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editable table of a track (rows added and removed by the user). Its content is kept as JSON
 * text {"columnNames":"a,b", "rows":[["..",".."], ...]}; every change is handed to the registered
 * callback as {"TableContent": content}.
 */
public class DynamicTablePanel extends JPanel {

    private static final Logger LOG = Logger.getLogger(DynamicTablePanel.class.getName());
    private DefaultTableModel model;
    private CallBack callBack;
    /**
     * True only while restoreTableData refills rows, so _fireChanged stays silent; the finally
     * block clears it even when the JSON is bad.
     */
    private boolean restoring;

    public DynamicTablePanel() {
        super(new BorderLayout());
    }

    public void registerCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Creates an empty table with these columns and its Add/Remove row buttons.
     */
    public void createDataTable(String[] columnNames) {
        // Discards any earlier table and buttons, so a second call starts over with no rows.
        removeAll();
        model = new DefaultTableModel(columnNames, 0);
        final JTable table = new JTable(model);
        model.addTableModelListener(e -> _fireChanged());
        JButton add = new JButton("Add Row");
        add.addActionListener(e -> model.addRow(new Object[model.getColumnCount()]));
        JButton remove = new JButton("Remove Row");
        remove.addActionListener(e -> {
            int row = table.getSelectedRow();
            if (row >= 0) {
                // The selected view row is mapped to the model's index before removal; with no
                // selection (-1) nothing happens.
                model.removeRow(table.convertRowIndexToModel(row));
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(remove);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        revalidate();
        repaint();
    }

    /**
     * @return the columns and rows as JSON text (empty text without a table)
     */
    public String extractTableData() {
        if (model == null) {
            return "";
        }
        StringBuilder columns = new StringBuilder();
        for (int c = 0; c < model.getColumnCount(); c++) {
            columns.append(c > 0 ? "," : "").append(model.getColumnName(c));
        }
        JSONArray rows = new JSONArray();
        for (int r = 0; r < model.getRowCount(); r++) {
            JSONArray row = new JSONArray();
            for (int c = 0; c < model.getColumnCount(); c++) {
                // A row holding 100 and a fresh null cell comes out as ["100",""], and columns
                // Depth and Name give columnNames "Depth,Name". Every value is stored as text, so
                // a restore brings back strings.
                Object value = model.getValueAt(r, c);
                row.put(value == null ? "" : value.toString());
            }
            rows.put(row);
        }
        return new JSONObject().put("columnNames", columns.toString()).put("rows", rows).toString();
    }

    /**
     * Rebuilds the table from text made by extractTableData.
     */
    public void restoreTableData(String tableData) {
        try {
            JSONObject content = new JSONObject(tableData);
            if (model == null) {
                // Only a panel without a table takes its columns from the text. An existing table
                // keeps its own columns; restored cells beyond them are dropped and missing ones
                // stay null.
                createDataTable(content.getString("columnNames").split(","));
            }
            restoring = true;
            model.setRowCount(0);
            JSONArray rows = content.optJSONArray("rows");
            for (int r = 0; rows != null && r < rows.length(); r++) {
                JSONArray row = rows.getJSONArray(r);
                Object[] values = new Object[model.getColumnCount()];
                for (int c = 0; c < values.length && c < row.length(); c++) {
                    values[c] = row.get(c);
                }
                model.addRow(values);
            }
        } catch (JSONException ex) {
            LOG.log(Level.WARNING, "Table data not restored", ex);
        } finally {
            restoring = false;
        }
    }

    private void _fireChanged() {
        if (callBack != null && !restoring) {
            // The whole table is re-read and parsed back into a JSON object on each model event,
            // so the callback gets an object, not text.
            callBack.callBack(new JSONObject().put("TableContent", new JSONObject(extractTableData())));
        }
    }
}
