package com.prinonex.common.ui.extendcomponents;

import javax.swing.JComboBox;

/**
 * Combo box kept as a cell value of a PrinonexComboBoxTable; as a value it reads as its selected
 * item.
 */
public class PrinonexTableCombobox extends JComboBox<Object> {

    public PrinonexTableCombobox() {
        super();
    }

    /**
     * @return the selected item as text ("" when none)
     */
    @Override
    public String toString() {
        Object selected = getSelectedItem();
        return selected == null ? "" : selected.toString();
    }
}
