/*
 * Binds the platform's copy and paste shortcut keys on one table to this listener. The listener
 * routes each keystroke by its action command to a handler that works on the system clipboard.
 * Copy writes one line per selected row, with the selected columns' values joined by tabs. Paste
 * splits the clipboard text back into lines and cells and writes them through setValueAt, starting
 * at the top-left selected cell.
 */
package com.prinonex.common.utils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

/**
 * Ctrl+C copies the selected cells of a table as tab-separated lines, Ctrl+V pastes such lines from
 * the clipboard starting at the first selected cell ({@link #pasteHandler()}).
 */
public class CopyPasteExcelAdapter2 implements ActionListener {

    protected final JTable jTable1;
    protected Clipboard system;

    public CopyPasteExcelAdapter2(CopyPasteTable table) {
        jTable1 = table;
        // getMenuShortcutKeyMaskEx gives Ctrl on most platforms and Command on macOS, so the
        // bindings follow the platform's usual copy and paste keys.
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        // actionPerformed compares against the command strings registered here, so renaming one in
        // only one place leaves that key doing nothing.
        jTable1.registerKeyboardAction(this, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, mask, false), JComponent.WHEN_FOCUSED);
        jTable1.registerKeyboardAction(this, "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, mask, false), JComponent.WHEN_FOCUSED);
        system = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("Copy".equals(e.getActionCommand())) {
            copyHandler();
        } else if ("Paste".equals(e.getActionCommand())) {
            pasteHandler();
        }
    }

    /**
     * Adds empty rows so that {@code rowCount} rows from {@code startRow} fit in a DefaultTableModel.
     */
    protected void addRows(int startRow, int rowCount) {
        if (jTable1.getModel() instanceof DefaultTableModel) {
            DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
            // Grows the model until it holds startRow + rowCount rows. For example, 10 rows with
            // startRow 8 and rowCount 5 appends 3 rows of nulls, one null per column.
            while (model.getRowCount() < startRow + rowCount) {
                model.addRow(new Object[model.getColumnCount()]);
            }
        }
    }

    protected void copyHandler() {
        int[] rows = jTable1.getSelectedRows();
        int[] cols = jTable1.getSelectedColumns();
        if (rows.length == 0 || cols.length == 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Selected row and column indices come in ascending view order, so the text keeps the
        // on-screen order even for scattered selections. Null cells become empty fields, which
        // keeps the columns aligned.
        for (int row : rows) {
            for (int j = 0; j < cols.length; j++) {
                Object value = jTable1.getValueAt(row, cols[j]);
                text.append(value == null ? "" : value.toString());
                if (j < cols.length - 1) {
                    text.append('\t');
                }
            }
            // Every line ends with a newline, including the last one; the split in pasteHandler
            // drops that trailing empty part.
            text.append('\n');
        }
        StringSelection selection = new StringSelection(text.toString());
        system.setContents(selection, selection);
    }

    /**
     * Pastes the clipboard's tab-separated lines into the table from the first selected cell;
     * cells beyond the table's edge are dropped.
     */
    public void pasteHandler() {
        if (jTable1.getSelectedRow() < 0 || jTable1.getSelectedColumn() < 0) {
            return;
        }
        // The first entries of the selected-index arrays are the lowest indices, which is the
        // top-left corner of the selection whichever way the user dragged.
        int startRow = jTable1.getSelectedRows()[0];
        int startCol = jTable1.getSelectedColumns()[0];
        try {
            String text = (String) system.getContents(this).getTransferData(DataFlavor.stringFlavor);
            // split drops trailing empty strings. A line such as "a\t" therefore writes only one
            // cell, and the table keeps its old value in the next column.
            String[] lines = text.split("\n");
            // Both loops stop at the table's edge. For example, 5 lines pasted at row 8 of a
            // 10-row table write rows 8 and 9 only.
            for (int i = 0; i < lines.length && startRow + i < jTable1.getRowCount(); i++) {
                String[] cells = lines[i].split("\t");
                for (int j = 0; j < cells.length && startCol + j < jTable1.getColumnCount(); j++) {
                    // Values are written as the raw clipboard strings, whatever the column's
                    // class.
                    jTable1.setValueAt(cells[j], startRow + i, startCol + j);
                }
            }
        } catch (Exception ex) {
            // A clipboard without text, or any failure while writing, is only printed; cells
            // written before the failure keep their new values.
            ex.printStackTrace();
        }
    }
}
