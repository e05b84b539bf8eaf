/*
 * Shows a Swing dialog around an NCT_Properties_Panel for one interval segment and reports whether
 * the user confirmed its values. The full constructor builds the generated components, reads the
 * air gap from the chart's segment renderer, converts it from meters into that renderer's current
 * Y unit, and then creates the panel with both values. OK asks the panel to validate its input.
 * Only when that passes does it apply the panel's properties, hide the dialog and set the
 * calculate flag, which callers read through isCalculate once the dialog closes. Plain getters and
 * setters also carry calculation settings for the caller.
 */
package com.prinonex.xkria.nct.ui;

import com.prinonex.common.ui.util.ComboBoxLineRenderer;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.calculation.dataorg.CalculationAttributes;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.NCTSegmentRenderer;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.nct.util.NCTInputChartPanel;
import com.prinonex.xkria.nct.util.NCT_Interval_Segment;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;

import org.jfree.chart.plot.XYPlot;

/**
 * A modal dialog blocks in setVisible(true) until OK or Cancel hides it, so isCalculate can be
 * read straight after that call returns.
 */
public class NCT_Properties_Dialog extends JDialog {

    private NCTInputChartPanel cp;
    /**
     * Prints at most two fraction digits and drops trailing zeros, so 3.14159 prints as "3.14" and
     * 2.50 as "2.5".
     */
    private DecimalFormat dformat = new DecimalFormat("#####.##");
    /**
     * The transient fields are skipped when the dialog is serialized.
     */
    private transient NCT_Interval_Segment nctSegment;
    private transient NCT_Module_Manager _moduleMangerRef;
    private transient SegmentEncapsulator encapsulator;
    /**
     * Starts as the Eaton method constant until setNctCalcMethod replaces it.
     */
    private String nctCalcMethod = CalculationAttributes.PP_EATON; // defaults Eatons
    /**
     * NaN marks these settings as not yet given. Test them with Double.isNaN, because NaN compares
     * unequal to every value, itself included.
     */
    private double sonicExp = Double.NaN;
    private double nonSonicExp = Double.NaN;
    private double ratio = Double.NaN;
    private double waterDensity = Double.NaN;
    /**
     * -1 marks the colour as not yet set.
     */
    private int segmetnColor = -1;
    private JComboBox cmb;
    private double x1;
    private double x2;
    private double y1;
    private double y2;
    private NCT_Properties_Panel panel;
    /**
     * True only after an OK press whose input passed validation.
     */
    private boolean calculate;
    private GenericChartPanel chartPanel;
    private int datum;
    /**
     * Air gap in the chart's current Y unit. Both gap fields stay 0.0 when the chart has no
     * gap-aware segment renderer.
     */
    private double airGap = 0.0;
    /**
     * The same air gap in meters, as the renderer reports it.
     */
    private double airGapMeter = 0.0;

    /**
     * Builds and lays out the components, then installs the line renderer. It does not create the
     * properties panel, and btnOK's handler needs that panel, so OK only works on a dialog made by
     * the other constructor.
     */
    public NCT_Properties_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        _initialize();
    }

    /**
     * The encapsulator parameter goes only to the panel and to reading segment 0. The encapsulator
     * field is set only by openProperties.
     */
    public NCT_Properties_Dialog(Frame parent, GenericChartPanel chartPanel, boolean modal,
            SegmentEncapsulator encapsulator, String type, String seriesUnit, int datum) {
        this(parent, modal);
        // chartPanel must be assigned before initData runs, because initData reads the chart's
        // plot through it.
        this.chartPanel = chartPanel;
        this.datum = datum;
        // The air gap has to be computed before the panel is built, since its current values are
        // handed to the panel's constructor.
        initData();
        // Throws ClassCastException if segment 0 is not an NCT_Interval_Segment.
        nctSegment = (NCT_Interval_Segment) encapsulator.getSegment(0);
        panel = new NCT_Properties_Panel(encapsulator, type, seriesUnit, datum, airGap, airGapMeter);
        // JDialog.add forwards to the content pane, so the panel sits in the centre above the
        // button row added at SOUTH.
        add(panel, java.awt.BorderLayout.CENTER);
    }

    /**
     * Finds the plot's segment renderer and, if it also tracks an air gap, fills airGapMeter and
     * its converted airGap.
     */
    private void initData() {
        XYPlot plot = chartPanel.getChart().getXYPlot();
        int count = plot.getRendererCount();
        NCTSegmentRenderer render = null;
        // The loop does not stop at the first match, so with several segment renderers the one at
        // the highest index wins. For example, with matches at indices 1 and 3, index 3 is used.
        for (int i = 0; i < count; i++) {
            if (plot.getRenderer(i) instanceof NCTSegmentRenderer) {
                render = (NCTSegmentRenderer) plot.getRenderer(i);
            }
        }

        // set air gap
        if (render != null && (render instanceof MDTVDGapRenderer)) {
            MDTVDGapRenderer mdtvdgr = (MDTVDGapRenderer) render;
            airGapMeter = mdtvdgr.getAirGap();
            // Builds a length unit-of-measure helper that converts between length units by name.
            UOM createUOM = UOMRegistry.createUOM("length");
            String currentYUnit = mdtvdgr.getCurrentYUnit();

            // Converts from meters to the axis unit. If the axis is in feet, an air gap of 30 m
            // becomes about 98.43.
            airGap = createUOM.convert(airGapMeter, "m", currentYUnit);
        }
    }

    /**
     * Read this after the dialog closes. False means the user cancelled, closed the window, or
     * never passed validation.
     */
    public boolean isCalculate() {
        return calculate;
    }

    public void setCalculate(boolean calculate) {
        this.calculate = calculate;
    }

    /**
     * These setters only store values. Nothing in this dialog recalculates or repaints when they
     * change.
     */
    public void setNctCalcMethod(String nctCalcMethod) {
        this.nctCalcMethod = nctCalcMethod;
    }

    public void setSonicExp(double sonicExp) {
        this.sonicExp = sonicExp;
    }

    public void setNonSonicExp(double nonSonicExp) {
        this.nonSonicExp = nonSonicExp;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setWaterDensity(double waterDensity) {
        this.waterDensity = waterDensity;
    }

    public void setSegmetnColor(int segmetnColor) {
        this.segmetnColor = segmetnColor;
    }

    public String getNctCalcMethod() {
        return nctCalcMethod;
    }

    public double getSonicExp() {
        return sonicExp;
    }

    public double getNonSonicExp() {
        return nonSonicExp;
    }

    public double getRatio() {
        return ratio;
    }

    public double getWaterDensity() {
        return waterDensity;
    }

    public int getSegmetnColor() {
        return segmetnColor;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component before any of them is configured or laid out below.
        jTableButtonPanel = new javax.swing.JPanel();
        btnRemove = new javax.swing.JButton();
        btnImport = new javax.swing.JButton();
        btnExport = new javax.swing.JButton();
        settingsPanel = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        // Fills the combo with the line types from ComboBoxLineRenderer. The matching renderer is
        // installed afterwards by _initialize.
        cmbLineThickness = new javax.swing.JComboBox<>(ComboBoxLineRenderer.getLineTypes());
        colorChoosertxt = new javax.swing.JTextField();
        unitsPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jComboBox2 = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jComboBox3 = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        nctBtnPanel = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        jTableButtonPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder()));

        // Mnemonics reads the label text from the class's resource bundle and turns an '&' in it
        // into a keyboard mnemonic. A missing key makes NbBundle throw MissingResourceException.
        org.openide.awt.Mnemonics.setLocalizedText(btnRemove, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.btnRemove.text")); // NOI18N
        btnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveActionPerformed(evt);
            }
        });
        jTableButtonPanel.add(btnRemove);

        org.openide.awt.Mnemonics.setLocalizedText(btnImport, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.btnImport.text")); // NOI18N
        // Import and Export get no action listener here, so pressing them does nothing.
        jTableButtonPanel.add(btnImport);

        org.openide.awt.Mnemonics.setLocalizedText(btnExport, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.btnExport.text")); // NOI18N
        jTableButtonPanel.add(btnExport);

        settingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.settingsPanel.border.title"))); // NOI18N
        settingsPanel.setMinimumSize(new java.awt.Dimension(343, 120));
        settingsPanel.setPreferredSize(new java.awt.Dimension(331, 120));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.jLabel5.text")); // NOI18N

        // The field cannot be edited, and its text is drawn in the same colour as its background,
        // so it shows only as a colour swatch.
        colorChoosertxt.setEditable(false);
        colorChoosertxt.setBackground(new java.awt.Color(102, 102, 255));
        colorChoosertxt.setForeground(new java.awt.Color(102, 102, 255));
        colorChoosertxt.setText(org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.colorChoosertxt.text")); // NOI18N
        // Clicks on the swatch reach colorChoosertxtMouseClicked; pressing Enter in it reaches
        // colorChoosertxtActionPerformed.
        colorChoosertxt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorChoosertxtMouseClicked(evt);
            }
        });
        colorChoosertxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorChoosertxtActionPerformed(evt);
            }
        });

        // Stacks the two labels in one column and centres the swatch and line combo beside them.
        // The swatch is 29 wide and 14 high, and the combo is 82 wide.
        GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsPanelLayout);
        settingsPanelLayout.setHorizontalGroup(
            settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(colorChoosertxt, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbLineThickness, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        settingsPanelLayout.setVerticalGroup(
            settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, settingsPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(colorChoosertxt, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addGap(18, 18, 18)
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(cmbLineThickness, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        unitsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.unitsPanel.border.title"))); // NOI18N
        unitsPanel.setMinimumSize(new java.awt.Dimension(343, 120));
        unitsPanel.setPreferredSize(new java.awt.Dimension(331, 120));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.jLabel1.text")); // NOI18N

        // Each unit combo offers exactly one fixed unit string.
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"meters"}));

        jComboBox2.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"µs/ft"}));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.jLabel2.text")); // NOI18N

        jComboBox3.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"g/cm3"}));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.jLabel3.text")); // NOI18N

        GroupLayout unitsPanelLayout = new GroupLayout(unitsPanel);
        unitsPanel.setLayout(unitsPanelLayout);
        unitsPanelLayout.setHorizontalGroup(
            unitsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(unitsPanelLayout.createSequentialGroup()
                .addGap(291, 291, 291)
                .addGroup(unitsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(unitsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jComboBox2, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(unitsPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jComboBox3, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(277, 277, 277))
        );
        // Rows align on text baselines, with a 20-pixel gap under the last row.
        unitsPanelLayout.setVerticalGroup(
            unitsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(unitsPanelLayout.createSequentialGroup()
                .addGroup(unitsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(unitsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(unitsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        unitsPanel.getAccessibleContext().setAccessibleName(org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.unitsPanel.AccessibleContext.accessibleName")); // NOI18N

        // Closing the window disposes the dialog, while OK and Cancel only hide it. A hidden
        // dialog keeps its state and can be shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.title")); // NOI18N
        // Because the preferred size is set explicitly, pack gives the dialog 950 by 325 whatever
        // its contents prefer.
        setPreferredSize(new java.awt.Dimension(950, 325));
        nctBtnPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        org.openide.awt.Mnemonics.setLocalizedText(btnOK, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.btnOK.text")); // NOI18N
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        nctBtnPanel.add(btnOK);

        org.openide.awt.Mnemonics.setLocalizedText(btnCancel, org.openide.util.NbBundle.getMessage(NCT_Properties_Dialog.class, "NCT_Properties_Dialog.btnCancel.text")); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        nctBtnPanel.add(btnCancel);

        // Only the button row is placed in the content pane here. The properties panel is added to
        // the centre later, by the full constructor.
        getContentPane().add(nctBtnPanel, java.awt.BorderLayout.SOUTH);

        // Runs before the constructor adds the properties panel. The fixed preferred size keeps
        // the packed size the same either way.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    public void setModuleMangerRef(NCT_Module_Manager _moduleMangerRef) {
        this._moduleMangerRef = _moduleMangerRef;
    }

    private void btnRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRemoveActionPerformed
    }//GEN-LAST:event_btnRemoveActionPerformed

    /**
     * Hides the dialog without disposing it and leaves calculate as it was.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOKActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnOKActionPerformed
        // Cleared first, so a true left by an earlier confirmation does not survive a press whose
        // input fails validation.
        calculate = false;

        // When the input is invalid, the dialog stays open and nothing is applied.
        boolean isInputsValid = panel.isValidNCTData();
        if (isInputsValid) {
            // Properties are applied before the dialog hides, so the caller, once unblocked, sees
            // calculate true only after they are in place.
            panel.applyProperties();
            setVisible(false);
            calculate = true;
        }

    }// GEN-LAST:event_btnOKActionPerformed

    private void colorChoosertxtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorChoosertxtActionPerformed
    }// GEN-LAST:event_colorChoosertxtActionPerformed

    private void colorChoosertxtMouseClicked(MouseEvent evt) {// GEN-FIRST:event_colorChoosertxtMouseClicked
    }// GEN-LAST:event_colorChoosertxtMouseClicked

    /**
     * Stores the encapsulator only; nothing on screen is refreshed here.
     */
    public void openProperties(SegmentEncapsulator segmentEncapsulator) {
        this.encapsulator = segmentEncapsulator;
    }

    /**
     * Must run after initComponents, because cmbLineThickness is still null before then.
     */
    private void _initialize() {
        this.cmbLineThickness.setRenderer(new ComboBoxLineRenderer());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnExport;
    private javax.swing.JButton btnImport;
    private javax.swing.JButton btnOK;
    private javax.swing.JButton btnRemove;
    private javax.swing.JComboBox cmbLineThickness;
    private javax.swing.JTextField colorChoosertxt;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JComboBox jComboBox2;
    private javax.swing.JComboBox jComboBox3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jTableButtonPanel;
    private javax.swing.JPanel nctBtnPanel;
    private javax.swing.JPanel settingsPanel;
    private javax.swing.JPanel unitsPanel;

    /**
     * Keeps the given input chart panel for later use by this dialog.
     */
    public void setPanel(NCTInputChartPanel cp) {
        this.cp = cp;
        System.out.println("fg");
    }
}
