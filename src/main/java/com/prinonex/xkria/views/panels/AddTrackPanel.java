/*
 * Lets the user build one custom track from a unit category and a check list of log mnemonics.
 * Pressing Enter in the category field or List Logs asks the controller to fill the table. Add
 * collects the checked mnemonics and defaults the title to the category, then passes both to the
 * controller. The parent dialog closes only when the controller reports success, and only after
 * setParent has been called.
 */
package com.prinonex.xkria.views.panels;

import com.prinonex.xkria.views.utils.AddTrackController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * "Add Custom Track": a track title, the unit category of the values, and the check list of the
 * log mnemonics of that category (column 0 selected, column 1 mnemonic). Add puts one track with
 * the checked mnemonics into the activated template view, on a measured depth axis.
 */
public class AddTrackPanel extends JPanel {

    /**
     * Passed to the controller as the axis category that the new track is placed on.
     */
    private static final String DEPTH_CATEGORY = "Measured Depth";
    private final AddTrackController controller = new AddTrackController(this);
    private final JTextField titleField = new JTextField(20);
    private final JTextField categoryField = new JTextField(20);
    /**
     * Column 0 reports Boolean, so JTable renders it as a check box. Only that column is editable,
     * so the listed mnemonics cannot be changed.
     */
    private final JTable logTable = new JTable(new DefaultTableModel(new Object[]{"Select", "Mnemonic"}, 0) {
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return columnIndex == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
    });
    /**
     * Stays null until setParent is called; until then Cancel and a successful Add leave the
     * dialog open.
     */
    private JDialog parent;

    public AddTrackPanel() {
        super(new BorderLayout());
        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new JLabel("Track Title"));
        fields.add(titleField);
        fields.add(new JLabel("Unit Category"));
        fields.add(categoryField);
        JButton listButton = new JButton("List Logs");
        JPanel north = new JPanel(new BorderLayout());
        north.add(fields, BorderLayout.CENTER);
        north.add(listButton, BorderLayout.EAST);
        JButton addButton = new JButton("Add");
        JButton cancelButton = new JButton("Cancel");
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(addButton);
        south.add(cancelButton);
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(logTable), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        // Enter in the category field runs the same listing as the button.
        categoryField.addActionListener(e -> _listLogs());
        listButton.addActionListener(e -> _listLogs());
        addButton.addActionListener(e -> _addTrack());
        cancelButton.addActionListener(e -> _close());
    }

    public void setParent(JDialog parent) {
        this.parent = parent;
    }

    public JTable getLogTable() {
        return logTable;
    }

    private void _listLogs() {
        String category = categoryField.getText().trim();
        // A blank category leaves the table as it was.
        if (!category.isEmpty()) {
            controller.updateLogTable(category);
        }
    }

    private void _addTrack() {
        String category = categoryField.getText().trim();
        if (category.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Enter a unit category", "Add Track", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List<String> selected = new ArrayList<String>();
        DefaultTableModel model = (DefaultTableModel) logTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Boolean.TRUE.equals treats a null or non-Boolean cell as unchecked. No check at all
            // still passes an empty list to the controller.
            if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
                selected.add(model.getValueAt(i, 1).toString());
            }
        }
        // For example, a blank title with category "Pressure" gives the track title "Pressure".
        String title = titleField.getText().trim().isEmpty() ? category : titleField.getText().trim();
        // true means the activated template has no depth range yet to place a track on
        if (controller.addTrackToWellView(DEPTH_CATEGORY, category, title, selected)) {
            JOptionPane.showMessageDialog(this, "The template has no depth range yet", "Add Track", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Reached only on success; after the warning the dialog stays open so the user can retry.
        _close();
    }

    private void _close() {
        if (parent != null) {
            parent.dispose();
        }
    }
}
