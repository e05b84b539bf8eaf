/*
 * Font picker in which the family list, style box and size spinner each refresh a preview label,
 * and only OK copies the current choice into updatedFont before disposing. Cancel or closing the
 * window leaves updatedFont at its initial Tahoma plain 12, which getUpdatedFont then returns;
 * with a modal dialog that call belongs after setVisible(true) returns.
 */
package com.prinonex.common.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * Font picker: family, style and size with a preview. After the dialog closes,
 * getUpdatedFont() gives the chosen font, or the starting font when it was cancelled.
 */
public class GenericFontChooser extends JDialog {

    /**
     * Index order matches Font's style bits, Plain 0, Bold 1, Italic 2, Bold Italic 3, so the
     * selected index is used directly as the style.
     */
    private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
    private Font updatedFont = new Font("Tahoma", Font.PLAIN, 12);
    private final JList<String> familyList = new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    private final JComboBox<String> styleBox = new JComboBox<String>(STYLES);
    /**
     * Sizes 4 to 96 in steps of 1, starting at 12.
     */
    private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 4, 96, 1));
    private final JLabel preview = new JLabel("AaBbYyZz 0123", JLabel.CENTER);

    public GenericFontChooser(Frame parent, boolean modal) {
        super(parent, "Select Font", modal);
        familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselects the starting family; if it is not installed nothing is selected and
        // _selectedFont falls back to that family name.
        familyList.setSelectedValue(updatedFont.getFamily(), true);
        familyList.addListSelectionListener(e -> _updatePreview());
        styleBox.addActionListener(e -> _updatePreview());
        sizeSpinner.addChangeListener(e -> _updatePreview());
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(new JLabel("Style"));
        options.add(styleBox);
        options.add(new JLabel("Size"));
        options.add(sizeSpinner);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            updatedFont = _selectedFont();
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(options, BorderLayout.NORTH);
        south.add(preview, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        add(new JScrollPane(familyList), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        setSize(360, 420);
        // Sets the first preview before the dialog is shown.
        _updatePreview();
    }

    private Font _selectedFont() {
        String family = familyList.getSelectedValue() == null ? updatedFont.getFamily() : familyList.getSelectedValue();
        return new Font(family, styleBox.getSelectedIndex(), (Integer) sizeSpinner.getValue());
    }

    private void _updatePreview() {
        preview.setFont(_selectedFont());
    }

    public Font getUpdatedFont() {
        return updatedFont;
    }
}
