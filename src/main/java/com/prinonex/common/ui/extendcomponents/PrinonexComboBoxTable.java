package com.prinonex.common.ui.extendcomponents;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table whose cells may hold combo boxes (e.g. PrinonexTableCombobox): such a cell shows the
 * combo's selected item and is edited with the combo itself, which stays the cell value.
 */
public class PrinonexComboBoxTable extends JTable {

    private final TableCellRenderer comboRenderer = new DefaultTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Object text = value instanceof JComboBox ? ((JComboBox<?>) value).getSelectedItem() : value;
            return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        }
    };

    private final ComboCellEditor comboEditor = new ComboCellEditor();

    public PrinonexComboBoxTable() {
        super();
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return getValueAt(row, column) instanceof JComboBox ? comboRenderer : super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        return getValueAt(row, column) instanceof JComboBox ? comboEditor : super.getCellEditor(row, column);
    }

    /**
     * Edits a cell with the combo box it holds; stopping the edit keeps the combo as the value.
     */
    private static class ComboCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JComboBox<?> combo;
        private final ActionListener stopOnChoice = e -> stopCellEditing();

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            combo = (JComboBox<?>) value;
            combo.removeActionListener(stopOnChoice);
            combo.addActionListener(stopOnChoice);
            return combo;
        }

        @Override
        public Object getCellEditorValue() {
            return combo;
        }

        @Override
        public boolean stopCellEditing() {
            if (combo != null) {
                combo.removeActionListener(stopOnChoice);
            }
            return super.stopCellEditing();
        }
    }
}
