/*
 * Dialog that edits the text style of formation names held in the shared FormationSettings. The
 * constructor loads the current font, style, size, colour and position into the fields. OK runs
 * _apply and then closes; Cancel or closing the window drops the edits. _apply writes the fields
 * back into the settings and saves the display settings. It then restyles each
 * DynamicXYTextAnnotation on the given chart that has a thickness, and fires a chart change so the
 * chart redraws.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.ui.util.FormationSettings;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.jfree.chart.ChartPanel;

/**
 * Font, colour and position of the formation names: kept in the display settings (so every
 * formation track draws its names that way) and applied at once to the names on the track.
 */
public class FormationNameSettingsDialog extends JDialog {

    /**
     * The index in this array is the AWT font style code (0 plain, 1 bold, 2 italic, 3 bold plus
     * italic), so _apply stores the index and passes it straight to new Font.
     */
    private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
    /**
     * The selected index, 0 to 2, is what gets stored as the text position.
     */
    private static final String[] POSITIONS = {"Left", "Center", "Right"};
    private final ChartPanel chartPanel;
    private final JComboBox<String> fontCombo = new JComboBox<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    private final JComboBox<String> styleCombo = new JComboBox<>(STYLES);
    private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(10, 4, 72, 1));
    private final JComboBox<String> positionCombo = new JComboBox<>(POSITIONS);
    private final JButton colorButton = new JButton(" ");

    public FormationNameSettingsDialog(JFrame parent, boolean modal, ChartPanel chartPanel) {
        super(parent, "Formation Name Settings", modal);
        this.chartPanel = chartPanel;
        FormationSettings settings = GenericChartDisplaySetting.getInstance().getFormationSettings();
        // If the stored family is not among the installed fonts, the combo keeps its first entry.
        fontCombo.setSelectedItem(settings.getFontStyle());
        // The clamp keeps a stored value in range, because setSelectedIndex throws for an index
        // outside the list: a stored 5 selects 3, and a stored -1 selects 0.
        styleCombo.setSelectedIndex(Math.max(0, Math.min(3, settings.getFontType())));
        sizeSpinner.setValue(settings.getFontSize());
        positionCombo.setSelectedIndex(Math.max(0, Math.min(2, settings.getTextPosition())));
        // The colour is stored as a packed RGB int, and the button's background doubles as the
        // chosen colour until OK.
        colorButton.setBackground(new Color(settings.getSelectedColor()));
        colorButton.addActionListener(e -> {
            // The chooser returns null on Cancel, which leaves the current colour in place.
            Color color = JColorChooser.showDialog(this, "Formation Name Color", colorButton.getBackground());
            if (color != null) {
                colorButton.setBackground(color);
            }
        });

        // Zero rows means any number of rows, so each label and field pair fills one row of two
        // columns.
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Font"));
        fields.add(fontCombo);
        fields.add(new JLabel("Style"));
        fields.add(styleCombo);
        fields.add(new JLabel("Size"));
        fields.add(sizeSpinner);
        fields.add(new JLabel("Color"));
        fields.add(colorButton);
        fields.add(new JLabel("Position"));
        fields.add(positionCombo);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            _apply();
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.PAGE_END);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }

    /**
     * Stores the settings, saves them with the project and restyles the track's formation names
     * (text annotations that carry a formation thickness).
     */
    private void _apply() {
        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
        FormationSettings settings = displaySetting.getFormationSettings();
        settings.setFontStyle((String) fontCombo.getSelectedItem());
        settings.setFontType(styleCombo.getSelectedIndex());
        // The spinner model was built from int arguments, so its value is an Integer.
        settings.setFontSize((Integer) sizeSpinner.getValue());
        settings.setSelectedColor(colorButton.getBackground().getRGB());
        settings.setTextPosition(positionCombo.getSelectedIndex());
        // The settings are saved before the track is restyled, so later formation tracks draw
        // their names the same way.
        XKriaProjectSettingHandler.getInstance().saveDisplaySetting();

        Font font = new Font(settings.getFontStyle(), settings.getFontType(), settings.getFontSize());
        Color color = new Color(settings.getSelectedColor());
        for (Object annotation : chartPanel.getChart().getXYPlot().getAnnotations()) {
            // Only annotations with a thickness (not NaN) are formation names; other text
            // annotations keep their style.
            if (annotation instanceof DynamicXYTextAnnotation && !Double.isNaN(((DynamicXYTextAnnotation) annotation).getThick())) {
                DynamicXYTextAnnotation name = (DynamicXYTextAnnotation) annotation;
                name.setFont(font);
                name.setPaint(color);
                // Re-anchors the name from the position index just stored.
                displaySetting.setAnchorPosition(chartPanel, name);
            }
        }
        chartPanel.getChart().fireChartChanged();
    }
}
