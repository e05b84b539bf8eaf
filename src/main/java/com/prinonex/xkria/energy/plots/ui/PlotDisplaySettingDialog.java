/*
 * A single modal dialog mirrors the GenericChartDisplaySetting singleton. The expected call order
 * is getInstance, then initPanel to copy the settings into the controls and clear the flag, then
 * setVisible(true), which blocks until the dialog hides, then isApply. OK writes every control
 * back into the settings and saves the project display setting before hiding. Cancel and the
 * window's close button only hide the dialog, so the settings stay as they were. The dialog is
 * hidden, never disposed, so the same instance and controls are reused on every showing.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.openide.windows.WindowManager;

/**
 * Display settings shared by all tracks (depth mode, track width, background, fonts, grids, axes,
 * gaps, legend, water depth), edited in one modal dialog and saved with the project. After the
 * dialog closes, isApply tells whether OK was pressed.
 */
public class PlotDisplaySettingDialog extends JDialog {

    /**
     * Built by the first getInstance call and then kept; because it keeps its controls between
     * showings, initPanel has to refresh them.
     */
    private static PlotDisplaySettingDialog _singleton;
    /**
     * Set only by OK and cleared by initPanel.
     */
    private boolean apply = false;
    /**
     * Index 0 means MD and index 1 means TVD; initPanel and _store both depend on this order.
     */
    private final JComboBox<String> modeCombo = new JComboBox<>(new String[]{"MD", "TVD"});
    private final JSpinner widthSpinner = new JSpinner(new SpinnerNumberModel(250, 50, 2000, 10));
    private final JSpinner labelFontSpinner = new JSpinner(new SpinnerNumberModel(11, 4, 48, 1));
    private final JSpinner tickFontSpinner = new JSpinner(new SpinnerNumberModel(10, 4, 48, 1));
    /**
     * The button's background colour holds the chosen plot background, which _store reads back.
     */
    private final JButton backgroundButton = new JButton(" ");
    private final JCheckBox labelFontVisible = new JCheckBox("Axis labels visible");
    private final JCheckBox tickFontVisible = new JCheckBox("Tick labels visible");
    private final JCheckBox subTitleVisible = new JCheckBox("Track titles visible");
    private final JCheckBox domainMinorGrid = new JCheckBox("Value minor grid");
    private final JCheckBox rangeMinorGrid = new JCheckBox("Depth minor grid");
    private final JCheckBox domainInverted = new JCheckBox("Value axis inverted");
    private final JCheckBox rangeInverted = new JCheckBox("Depth axis inverted");
    private final JCheckBox ignoreGaps = new JCheckBox("Ignore data gaps");
    private final JCheckBox collapseDomain = new JCheckBox("Collapse value axes");
    private final JCheckBox defaultRange = new JCheckBox("Default value ranges");
    private final JCheckBox showLegend = new JCheckBox("Show legend");
    private final JCheckBox waterDepth = new JCheckBox("Water depth visible");

    private PlotDisplaySettingDialog(Frame parent) {
        super(parent, "Display Settings", true);
        backgroundButton.addActionListener(e -> {
            Color color = JColorChooser.showDialog(this, "Plot Background", backgroundButton.getBackground());
            // The colour chooser returns null on cancel, and then the previous colour is kept.
            if (color != null) {
                backgroundButton.setBackground(color);
            }
        });
        JPanel values = new JPanel(new GridLayout(0, 2, 6, 6));
        values.add(new JLabel("Depth mode"));
        values.add(modeCombo);
        values.add(new JLabel("Track width"));
        values.add(widthSpinner);
        values.add(new JLabel("Plot background"));
        values.add(backgroundButton);
        values.add(new JLabel("Axis label font size"));
        values.add(labelFontSpinner);
        values.add(new JLabel("Tick label font size"));
        values.add(tickFontSpinner);
        JPanel flags = new JPanel(new GridLayout(0, 2, 6, 2));
        // The array order sets the grid order, two check boxes per row.
        for (JCheckBox box : new JCheckBox[]{labelFontVisible, tickFontVisible, subTitleVisible, domainMinorGrid, rangeMinorGrid, domainInverted, rangeInverted, ignoreGaps, collapseDomain, defaultRange, showLegend, waterDepth}) {
            flags.add(box);
        }
        JPanel center = new JPanel(new BorderLayout(0, 8));
        center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        center.add(values, BorderLayout.PAGE_START);
        center.add(flags, BorderLayout.CENTER);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            // The settings are stored before apply is set and the dialog hidden; hiding it returns
            // control to the caller's blocking setVisible(true).
            _store();
            apply = true;
            setVisible(false);
        });
        JButton cancelButton = new JButton("Cancel");
        // Cancel leaves apply at the false that initPanel set.
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.PAGE_END);
        // Hiding rather than disposing keeps the singleton usable; closing the window acts like
        // Cancel.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        pack();
    }

    public static PlotDisplaySettingDialog getInstance() {
        if (_singleton == null) {
            // The main window from the NetBeans window manager becomes the parent, so the dialog
            // is modal over it.
            _singleton = new PlotDisplaySettingDialog(WindowManager.getDefault().getMainWindow());
        }
        return _singleton;
    }

    /**
     * @return true when the dialog was closed with OK after the last initPanel
     */
    public boolean isApply() {
        return apply;
    }

    /**
     * Shows the current settings; call before each showing.
     */
    public void initPanel() {
        // Clears the flag so that an OK from an earlier showing does not carry over.
        apply = false;
        GenericChartDisplaySetting s = GenericChartDisplaySetting.getInstance();
        // Any rendering mode other than TVD_MODE is shown as MD.
        modeCombo.setSelectedIndex(s.getRenderingMode() == WellAttributes.TVD_MODE ? 1 : 0);
        widthSpinner.setValue(s.getChartPanelWidth());
        backgroundButton.setBackground(s.getPlotBGColorForDisplay());
        // The spinners show the integer point size of the stored fonts.
        labelFontSpinner.setValue(s.getAxisLabelFontFormSettings().getSize());
        tickFontSpinner.setValue(s.getAxisTickFontFormSettings().getSize());
        labelFontVisible.setSelected(s.isAxisLabelFontVisible());
        tickFontVisible.setSelected(s.isAxisTickFontVisible());
        subTitleVisible.setSelected(s.isSubTitleFontVisible());
        domainMinorGrid.setSelected(s.isDomainMinerGridVisible());
        rangeMinorGrid.setSelected(s.isRangeMinerGridVisible());
        domainInverted.setSelected(s.isDomainAxisInverted());
        rangeInverted.setSelected(s.isRangeAxisInverted());
        ignoreGaps.setSelected(s.isIgnoresGaps());
        collapseDomain.setSelected(s.isCollapseDomainAxis());
        defaultRange.setSelected(s.isDefaultRange());
        showLegend.setSelected(s.isShowLegend());
        waterDepth.setSelected(s.isWaterDepthVisible());
    }

    private void _store() {
        GenericChartDisplaySetting s = GenericChartDisplaySetting.getInstance();
        s.setRenderingMode(modeCombo.getSelectedIndex() == 1 ? WellAttributes.TVD_MODE : WellAttributes.MD_MODE);
        s.setChartPanelWidth((Integer) widthSpinner.getValue());
        s.setPlotBGColorForDisplay(backgroundButton.getBackground());
        // The new font is derived from the stored one, so family and style stay and only the size
        // changes; 11 gives an 11.0-point font.
        s.setAxisLabelFont(s.getAxisLabelFontFormSettings().deriveFont((float) ((Integer) labelFontSpinner.getValue())));
        s.setAxisTickFont(s.getAxisTickFontFormSettings().deriveFont((float) ((Integer) tickFontSpinner.getValue())));
        s.setAxisLabelFontVisible(labelFontVisible.isSelected());
        s.setAxisTickFontVisible(tickFontVisible.isSelected());
        s.setSubTitleFontVisible(subTitleVisible.isSelected());
        s.setDomainMinerGridVisible(domainMinorGrid.isSelected());
        s.setRangeMinerGridVisible(rangeMinorGrid.isSelected());
        s.setDomainAxisInverted(domainInverted.isSelected());
        s.setRangeAxisInverted(rangeInverted.isSelected());
        s.setIgnoresGaps(ignoreGaps.isSelected());
        s.setCollapseDomainAxis(collapseDomain.isSelected());
        s.setDefaultRange(defaultRange.isSelected());
        s.setShowLegend(showLegend.isSelected());
        s.setWaterDepthVisible(waterDepth.isSelected());
        // Saves to the project only after every field has been written.
        XKriaProjectSettingHandler.getInstance().saveDisplaySetting();
    }
}
