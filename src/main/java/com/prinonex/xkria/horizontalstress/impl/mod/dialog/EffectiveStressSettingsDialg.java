/*
 * Lets the user edit the default Shmin and Shmax effective stress ratios, the two stress equations
 * and an optional Shmin function value, then stores them through the module manager. On
 * construction the form is built, a ShminShmaxDefinitionPanel table is embedded, and the fields
 * are filled from the manager's stored settings or, when none exist, from the EffStressEquations
 * singleton. OK and Apply both go through _saveDataToHDF, which validates the equations, the
 * ratios and the function value in that order before saving the settings and both sorted ratio
 * series. The parsed ratios are kept in the sHMin and sHMax fields, which later steps reuse. OK
 * can also rerun the stress calculation and refresh the chart plots.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.dialog;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.calculation.EffStressEquations;
import com.prinonex.xkria.horizontalstress.impl.mod.panels.ShminShmaxDefinitionPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Modal or modeless Swing dialog owned by one module manager; every save, reset and recalculation
 * goes through that manager and the embedded definition panel.
 */
public class EffectiveStressSettingsDialg extends JDialog {

    /**
     * Starts true and the cancel button sets it true again, so a caller reading it after the
     * dialog closes sees true unless something calls setCancelPressed(false).
     */
    private boolean cancelPressed = true;
    private final EffStressEquations effEqnInstance = EffStressEquations.getInstance();
    /**
     * Default Shmin ratio from the last _validateInputs run; reset and save read it only after
     * that validation passes.
     */
    private double sHMin;
    /**
     * Default Shmax ratio from the last _validateInputs run, paired with sHMin; validation
     * requires it to be at least sHMin.
     */
    private double sHMax;
    private ShminShmaxDefinitionPanel definitionPanel;
    private final String _wellboreID;
    private final HorizontalStress_Module_Manager _managerRef;
    /**
     * These four strings become the tooltip lines of the equation fields, listing the variables
     * each equation may use.
     */
    private final String PRESSURE = "PP - Porepressure";
    private final String OVERBURDEN = "SV - Overburden";
    private final String SHMIN_ESR = "effshmin - Shmin Effective Stress Ratio";
    private final String SHMAX_ESR = "effshmax - ShmAX Effective Stress Ratio";
    /**
     * Set to true after OK and after Apply, whether or not Apply's validation passed.
     */
    private boolean applied = false;
    private JPanel MasterPanel;
    private JTextField ShminFunctionTextField;
    private JPanel StressEqnPanel;
    private JButton applyButton;
    private JButton cancelButton;
    private JTextField defaultShmaxTextField;
    private JTextField defaultShminRatio;
    private JLabel errorMsgLabel;
    private JCheckBox esrShminLotCheckbox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JButton okButton;
    private JPanel ok_cancelPanel;
    private JButton resetButton;
    private JTextField shmaxEquationField;
    private JTextField shminEquationField;
    private JCheckBox shminFunctionCheckbox;
    private JPanel stressMainPanel;
    private JPanel tablePanel;
    private JPanel validationPanel;

    /**
     * Creates the ESR definition dialog.
     *
     * @param parent
     * @param modal
     * @param _managerRef
     */
    public EffectiveStressSettingsDialg(Frame parent, boolean modal, HorizontalStress_Module_Manager _managerRef) {

        // initComponents must run before anything else, because every widget field is created
        // there.
        super(parent, modal);
        initComponents();

        // The manager reference has to be stored before _initUI, since the definition panel is
        // built from it.
        this._managerRef = _managerRef;
        this._wellboreID = _managerRef.getWellboreID();
        // Replaces the bundle title that initComponents set.
        setTitle("ESR Definition Dialog");
        // _initUI must come before _populateData: filling the data calls the checkbox handler,
        // which uses definitionPanel.
        _initUI();
        _populateData();
        
        //to refresh ShmAX values in table if shmin fn checkbox is selected for the first time.
        if (shminFunctionCheckbox.isSelected()) {
            definitionPanel.refreshShmaxValues();
        }
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    /**
     * It overrides setTitle() method
     *
     * @param title
     *
     * @see javax.swing.JDialog#setTitle(java.lang.String) *
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Parses the default Shmin ratio field on each call; returns NaN instead of throwing when the
     * text is not a number, e.g. "abc" gives NaN while " 0.6 " gives 0.6.
     */
    public double getDefaultShmin() {
        Double defaultShmin = Double.NaN;
        try {
            defaultShmin = Double.parseDouble(defaultShminRatio.getText().trim());
        } catch (NumberFormatException ex) {
        }
        return defaultShmin;
    }

    /**
     * Same as getDefaultShmin but for the Shmax field; blank or non-numeric text yields NaN.
     */
    public double getDefaultShmax() {
        Double defaultShmax = Double.NaN;
        try {
            defaultShmax = Double.parseDouble(defaultShmaxTextField.getText().trim());
        } catch (NumberFormatException ex) {
        }
        return defaultShmax;
    }

    private void _initUI() {
        // The definition table fills the centre of tablePanel, between the equation inputs and the
        // error label.
        definitionPanel = new ShminShmaxDefinitionPanel(this, _managerRef);
        tablePanel.add(definitionPanel, BorderLayout.CENTER);
        shminEquationField.setToolTipText("<html> " + PRESSURE + "<br>" + OVERBURDEN + "<br>" + SHMIN_ESR + "</html>");
        shmaxEquationField.setToolTipText("<html> " + PRESSURE + "<br>" + OVERBURDEN + "<br>" + SHMAX_ESR + "</html>");
    }

    /**
     * Fills the inputs in two stages: equation text first comes from the singleton, then stored
     * settings, if any, overwrite it along with the ratios and the function state.
     */
    private void _populateData() {

        shminEquationField.setEditable(true);
        shmaxEquationField.setEditable(true);

        shminEquationField.setText(effEqnInstance.getShminEquation());
        shmaxEquationField.setText(effEqnInstance.getShmaxEquation());
        HorizontalStressSettings HSSString = _managerRef.getStressSettings();
        if (HSSString != null) {
            shminEquationField.setText(HSSString.getShminEquation());
            shmaxEquationField.setText(HSSString.getShmaxEquation());
            double shminRatio = HSSString.getDefaultShminRatio();
            // A NaN stored ratio leaves whatever text the field already had from the resource
            // bundle, so no "NaN" is shown.
            if (!Double.isNaN(shminRatio)) {
                defaultShminRatio.setText(Double.toString(shminRatio));
            }
            double shmaxRatio = HSSString.getDefaultShmaxRatio();
            if (!Double.isNaN(shmaxRatio)) {
                defaultShmaxTextField.setText(Double.toString(shmaxRatio));
            }
            // The function text field is enabled only while its checkbox is selected, matching
            // what the checkbox handler does.
            shminFunctionCheckbox.setSelected(HSSString.isIsShminFnSelected());
            ShminFunctionTextField.setEnabled(HSSString.isIsShminFnSelected());
            if (!Double.isNaN(HSSString.getShminFnValue())) {
                ShminFunctionTextField.setText(String.valueOf(HSSString.getShminFnValue()));
            }
            esrShminLotCheckbox.setSelected(HSSString.isIsAddShminFromLOT());
            // Calling the handlers with a null event replays their side effects for the loaded
            // state; for the function checkbox this sets the Shmax field, the table's add and
            // remove buttons and the unit label.
            esrShminLotCheckboxActionPerformed(null);
            shminFunctionCheckboxActionPerformed(null);
            ShminFunctionTextField.revalidate();
            shminFunctionCheckbox.revalidate();

        } else {
            // With no stored settings, the defaults come from the equations singleton and the
            // function checkbox keeps its initial state.
            defaultShminRatio.setText(Double.toString(effEqnInstance.getDefaultEffShmin()));
            defaultShmaxTextField.setText(Double.toString(effEqnInstance.getDefaultEffShmax()));
            shminEquationField.setText(EffStressEquations.getInstance().getShminEquation());
            shmaxEquationField.setText(EffStressEquations.getInstance().getShmaxEquation());
        }
    }

    /**
     * Reports the cancel flag; see the field for when it stays true.
     */
    public boolean isCancelPressed() {
        return cancelPressed;
    }

    public void setCancelPressed(boolean cancelPressed) {
        this.cancelPressed = cancelPressed;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated form: an equation and ratio panel on top, the definition table in the centre,
        // a red validation label at the bottom and the button row below the whole panel.
        MasterPanel = new JPanel();
        stressMainPanel = new JPanel();
        StressEqnPanel = new JPanel();
        jLabel3 = new JLabel();
        defaultShmaxTextField = new JTextField();
        shmaxEquationField = new JTextField();
        jLabel4 = new JLabel();
        defaultShminRatio = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        shminEquationField = new JTextField();
        shminFunctionCheckbox = new JCheckBox();
        ShminFunctionTextField = new JTextField();
        esrShminLotCheckbox = new JCheckBox();
        jLabel5 = new JLabel();
        tablePanel = new JPanel();
        validationPanel = new JPanel();
        errorMsgLabel = new JLabel();
        ok_cancelPanel = new JPanel();
        resetButton = new JButton();
        okButton = new JButton();
        applyButton = new JButton();
        cancelButton = new JButton();

        // Closing through the window frame disposes the dialog without touching the cancel flag or
        // saving anything.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.title")); // NOI18N

        MasterPanel.setLayout(new BorderLayout());

        // Preferred size of the main area; pack() at the end sizes the dialog from it.
        stressMainPanel.setPreferredSize(new Dimension(850, 600));
        stressMainPanel.setLayout(new BorderLayout());

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.jLabel3.text")); // NOI18N

        defaultShmaxTextField.setText(NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.defaultShmaxTextField.text")); // NOI18N
        // Gaining focus clears the error text, and Enter in this field runs ratio validation.
        defaultShmaxTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                defaultShmaxTextFieldFocusGained(evt);
            }
        });
        defaultShmaxTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                defaultShmaxTextFieldActionPerformed(evt);
            }
        });

        shmaxEquationField.setText(NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.shmaxEquationField.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.jLabel4.text")); // NOI18N

        defaultShminRatio.setText(NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.defaultShminRatio.text")); // NOI18N
        defaultShminRatio.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                defaultShminRatioFocusGained(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.jLabel2.text")); // NOI18N

        shminEquationField.setText(NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.shminEquationField.text")); // NOI18N

        Mnemonics.setLocalizedText(shminFunctionCheckbox, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.shminFunctionCheckbox.text")); // NOI18N
        shminFunctionCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                shminFunctionCheckboxActionPerformed(evt);
            }
        });

        ShminFunctionTextField.setText(NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.ShminFunctionTextField.text")); // NOI18N
        // Leaving this field or pressing Enter in it both refresh the Shmax values in the
        // definition table.
        ShminFunctionTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                ShminFunctionTextFieldFocusLost(evt);
            }
        });
        ShminFunctionTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ShminFunctionTextFieldActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(esrShminLotCheckbox, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.esrShminLotCheckbox.text")); // NOI18N
        // The LOT checkbox starts disabled and nothing in this class enables it, so only loaded
        // settings change its selection.
        esrShminLotCheckbox.setEnabled(false);
        esrShminLotCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                esrShminLotCheckboxActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.jLabel5.text")); // NOI18N

        // Rows from top to bottom: Shmin equation, Shmax equation, default Shmin ratio beside the
        // LOT checkbox, default Shmax ratio beside the function checkbox, its value field and
        // jLabel5.
        GroupLayout StressEqnPanelLayout = new GroupLayout(StressEqnPanel);
        StressEqnPanel.setLayout(StressEqnPanelLayout);
        StressEqnPanelLayout.setHorizontalGroup(
            StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(StressEqnPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(StressEqnPanelLayout.createSequentialGroup()
                        .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(defaultShmaxTextField, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                            .addComponent(defaultShminRatio, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                        .addGap(65, 65, 65)
                        .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(StressEqnPanelLayout.createSequentialGroup()
                                .addComponent(shminFunctionCheckbox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(ShminFunctionTextField, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel5))
                            .addComponent(esrShminLotCheckbox)))
                    .addGroup(StressEqnPanelLayout.createSequentialGroup()
                        .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(77, 77, 77)
                        .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(shmaxEquationField, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
                            .addComponent(shminEquationField))))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        StressEqnPanelLayout.setVerticalGroup(
            StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(StressEqnPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(shminEquationField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(shmaxEquationField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(defaultShminRatio, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(esrShminLotCheckbox))
                .addGap(8, 8, 8)
                .addGroup(StressEqnPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(defaultShmaxTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(shminFunctionCheckbox)
                    .addComponent(ShminFunctionTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        stressMainPanel.add(StressEqnPanel, BorderLayout.PAGE_START);

        tablePanel.setLayout(new BorderLayout());
        stressMainPanel.add(tablePanel, BorderLayout.CENTER);

        validationPanel.setPreferredSize(new Dimension(742, 20));
        validationPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Red text so validation messages stand out; setErrorMessage controls whether it is
        // visible.
        errorMsgLabel.setForeground(new Color(255, 51, 51));
        errorMsgLabel.setHorizontalAlignment(SwingConstants.CENTER);
        Mnemonics.setLocalizedText(errorMsgLabel, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.errorMsgLabel.text")); // NOI18N
        validationPanel.add(errorMsgLabel);

        stressMainPanel.add(validationPanel, BorderLayout.PAGE_END);

        MasterPanel.add(stressMainPanel, BorderLayout.CENTER);

        ok_cancelPanel.setBorder(BorderFactory.createEtchedBorder());
        ok_cancelPanel.setPreferredSize(new Dimension(241, 40));
        ok_cancelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Buttons are added in this order, so they appear left to right as Reset, OK, Apply,
        // Cancel in the right-aligned row.
        Mnemonics.setLocalizedText(resetButton, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.resetButton.text")); // NOI18N
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        ok_cancelPanel.add(resetButton);

        Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.okButton.text")); // NOI18N
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        ok_cancelPanel.add(okButton);

        Mnemonics.setLocalizedText(applyButton, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.applyButton.text")); // NOI18N
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        ok_cancelPanel.add(applyButton);

        Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(EffectiveStressSettingsDialg.class, "EffectiveStressSettingsDialg.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        ok_cancelPanel.add(cancelButton);

        MasterPanel.add(ok_cancelPanel, BorderLayout.PAGE_END);

        getContentPane().add(MasterPanel, BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Marks the dialog as cancelled and closes it without saving.
        setCancelPressed(true);
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void resetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        // showConfirmDialog shows Yes, No and Cancel; OK_OPTION has the same value as YES_OPTION,
        // so Yes continues.
        int result = JOptionPane.showConfirmDialog(mainframe, "Are you sure to set default values?");
        if (result == JOptionPane.OK_OPTION) {
            // The reset needs valid default ratios, because it pushes sHMin and sHMax, which
            // _validateInputs has just parsed, into the table; on invalid text the error label
            // shows and nothing changes.
            if (_validateInputs()) {
                ShminFunctionTextField.setEnabled(false);
                shminFunctionCheckbox.setSelected(false);
                definitionPanel.setDefaultStressRatioValues(sHMin, sHMax);
                shminEquationField.setText(EffStressEquations.getInstance().getShminEquation());
                shmaxEquationField.setText(EffStressEquations.getInstance().getShmaxEquation());
                // Replays the checkbox handler for the now cleared checkbox, turning the Shmax
                // ratio field and the table's add and remove buttons back on.
                shminFunctionCheckboxActionPerformed(null);
            }
        }
    }//GEN-LAST:event_resetButtonActionPerformed

    private void okButtonActionPerformed(ActionEvent evt) {
        // A true result means validation failed, so the dialog stays open with the error shown; on
        // success _saveDataToHDF has already disposed it and asked about recalculation.
        if (_saveDataToHDF(true,true)) {
            return;
        }
        applied = true;
        this.dispose();

    }

    /**
     * Returns true when validation fails and false once the equations, ratios and function value
     * all pass, whether or not the series check below lets anything be saved. Saved settings, the
     * two ratio series, closing the dialog and the recalculation prompt depend only on the flags
     * and on that series check.
     */
    public boolean _saveDataToHDF(boolean disposeDialog,boolean triggerCalc) {
        //validate the equations
        if (_validateEquations() && _validateInputs() && isValidFnValue()) {
            //save the data in the settings to hdf 
            HorizontalStressSettings stressSettings = new HorizontalStressSettings();
            stressSettings.setDefaultShminRatio(sHMin);
            stressSettings.setDefaultShmaxRatio(sHMax);
            stressSettings.setShminEquation(shminEquationField.getText());
            stressSettings.setShmaxEquation(shmaxEquationField.getText());
            stressSettings.setIsAddShminFromLOT(esrShminLotCheckbox.isSelected());
            // Stays NaN when the text is not a number; this is possible only with the function
            // checkbox cleared, since isValidFnValue rejects bad text when it is selected.
            double fnValue = Double.NaN;
            try {
                fnValue = Double.parseDouble(ShminFunctionTextField.getText().trim());
            } catch (NumberFormatException e) {
            }
            
            stressSettings.setIsShminFnSelected(shminFunctionCheckbox.isSelected());
            stressSettings.setShminFnValue(fnValue);
            
            DataSeries shminESRSeries = definitionPanel.getShminESRSeries();
            // Both series are sorted by Y before they are validated and saved, so the stored order
            // does not depend on how rows were entered.
            shminESRSeries.sortY();
            DataSeries shmaxESRSeries = definitionPanel.getShmaxESRSeries();
            shmaxESRSeries.sortY();

            if (definitionPanel.validateESRSerieses(shminESRSeries, shmaxESRSeries)) {
                _managerRef.saveStressSettings(stressSettings);
                // The string keys tell the manager which ratio series is being stored.
                _managerRef.saveStressRatioSeries(shmaxESRSeries, "ShmaxEffectiveStressRatio");
                _managerRef.saveStressRatioSeries(shminESRSeries, "ShminEffectiveStressRatio");
                if (disposeDialog) {
                    // The dialog is disposed before the recalculation prompt, which is still
                    // parented to this window.
                    this.dispose();
                }
                if (triggerCalc) {                    
                    int result = JOptionPane.showConfirmDialog(this,
                            "Do you want to update Calculations ?", "Update Calculation", JOptionPane.YES_NO_OPTION);

                    if (result == JOptionPane.YES_OPTION) {
                        updateStressCalculation();
                    }else{
                        // Declining the recalculation still refreshes the tectonic regime plots,
                        // which are named by class.
                        ArrayList<String> _updatableListClassNames = new ArrayList<String>();
                        _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel");
                        Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(_updatableListClassNames, null);
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The Shmax equation is checked only after the Shmin equation passes, so with both invalid
     * only the Shmin message appears; blank text fails without calling the validator.
     */
    private boolean _validateEquations() {

        //takes equation from textfield and checks whether the equation contains 
        //proper variable or not
        String shminEqn = shminEquationField.getText().trim();
        if (!(shminEqn.isEmpty()) && EffStressEquations.getInstance().validateShminEquation(shminEqn)) {
            String shmaxEqn = shmaxEquationField.getText().trim();
            if (!(shmaxEqn.isEmpty()) && EffStressEquations.getInstance().validateShmaxEquation(shmaxEqn)) {
                return true;

            } else {
                setErrorMessage("Invalid Shmax Equation! ");
            }
        } else {
            setErrorMessage("Invalid Shmin Equation! ");
        }
        return false;

    }

    /**
     * msg must not be null, because it is trimmed; blank text hides the label, any other text
     * shows it.
     */
    public void setErrorMessage(String msg) {
        if (msg.trim().isEmpty()) {
            errorMsgLabel.setVisible(false);
        } else {
            errorMsgLabel.setVisible(true);
            errorMsgLabel.setText(msg);
        }
    }

    /**
     * Clears only the text; the label keeps its visibility until setErrorMessage is called.
     */
    private void defaultShminRatioFocusGained(FocusEvent evt) {
        errorMsgLabel.setText("");
    }

    private void defaultShmaxTextFieldFocusGained(FocusEvent evt) {
        errorMsgLabel.setText("");
    }

    /**
     * Selecting the function checkbox enables its value field, refreshes the Shmax column,
     * disables the default Shmax field and hides the table's Shmax add and remove buttons;
     * clearing it does the reverse. flag ends up true when the checkbox is cleared, so the
     * setEnabled(false) on the Shmax field in that branch is overridden by the line after the if.
     */
    private void shminFunctionCheckboxActionPerformed(ActionEvent evt) {
        boolean flag;
        if (shminFunctionCheckbox.isSelected()) {
            ShminFunctionTextField.setEnabled(true);
            definitionPanel.refreshShmaxValues();
            flag = false;

        } else {
            ShminFunctionTextField.setEnabled(false);
            defaultShmaxTextField.setEnabled(false);
            flag = true;

        }
        defaultShmaxTextField.setEnabled(flag);
        definitionPanel.setShmaxAddButtonVisible(flag);
        definitionPanel.setShmaxRemoveButtonVisible(flag);
        jLabel5.setEnabled(!flag);
    }

    private void ShminFunctionTextFieldActionPerformed(ActionEvent evt) {
        // Enter in the function value field recomputes the Shmax values shown in the definition
        // table.
        definitionPanel.refreshShmaxValues();
    }

    private void defaultShmaxTextFieldActionPerformed(ActionEvent evt) {
        // Enter in the default Shmax field checks both ratios and shows any error, which also
        // updates sHMin and sHMax.
        _validateInputs();
    }

    private void esrShminLotCheckboxActionPerformed(ActionEvent evt) {
        if (esrShminLotCheckbox.isSelected()) {
        }

    }

    /**
     * Saves without closing and without the recalculation prompt; applied is set even when
     * validation fails.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {
        _saveDataToHDF(false,false);
        applied = true;

    }

    private void ShminFunctionTextFieldFocusLost(FocusEvent evt) {
        // Same refresh as pressing Enter, so a value typed and then tabbed away from is applied to
        // the table.
        definitionPanel.refreshShmaxValues();

    }

    /**
     * Sets up a determinate progress bar with a maximum of 10000, then queues the calculation and
     * the plot refresh on the event dispatch thread, to run after the current event finishes;
     * finish() closes out the progress once the plots are updated.
     */
    protected void updateStressCalculation() {
        final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
        progressPanel.initProgressBarDeterminate("Calculating Horizontal Stress ", 10000, false, false);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _managerRef.calculate();
                progressPanel.setLabelMessage("Updating tracks . . . Please Wait . . .");
                Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(_getUpdatePanelsList(), null);
                progressPanel.finish();
            }
        });
    }

    /**
     * Builds a new list on each call naming the horizontal stress, effective stress and tectonic
     * regime chart panel classes, which are passed to the plot manager after a recalculation.
     */
    private ArrayList<String> _getUpdatePanelsList() {
        // Updatable Plots List
        ArrayList<String> _updatableListClassNames = new ArrayList<String>();
        _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel");
        _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel");
        _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel");
        

        return _updatableListClassNames;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /**
         * Set the Nimbus look and feel
         */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /**
         * If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Uses Nimbus when it is installed and otherwise keeps the current look and feel; each
            // failure is only logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(EffectiveStressSettingsDialg.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(EffectiveStressSettingsDialg.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(EffectiveStressSettingsDialg.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(EffectiveStressSettingsDialg.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The standalone dialog is modal, and closing it from the window frame ends the
                // JVM.
                EffectiveStressSettingsDialg dialog = new EffectiveStressSettingsDialg(new JFrame(), true, null);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Clears the old message, then parses both ratio fields into sHMin and sHMax. A field that
     * fails to parse keeps its previous value and records an error; the Shmax message wins when
     * both fail. The range checks run in order and the first match sets the message. For example,
     * 0.5 and 0.8 pass, while 0.8 and 0.5 fail because Shmax is below Shmin. Because the
     * conditions are grouped as (errorMsg == null && isNaN) || value < 0, a negative value
     * replaces a parse message set earlier.
     */
    private boolean _validateInputs() throws HeadlessException {
        String errorMsg = null;
        //check whether the defaultESR values are valid number or not!
        setErrorMessage(""); //to clear previous error message 

        try {
            sHMin = Double.parseDouble(defaultShminRatio.getText().trim());

        } catch (Exception e) {
            errorMsg = "Invalid Default SHmin ESR! ";
        }
        try {
            sHMax = Double.parseDouble(defaultShmaxTextField.getText().trim());

        } catch (Exception e) {
            errorMsg = "Invalid Default SHmax ESR! ";
        }

        if (errorMsg == null && Double.isNaN(sHMin) || sHMin < 0) {
            errorMsg = "Invalid Default SHmin ESR! ";
        } else if (errorMsg == null && Double.isNaN(sHMax) || sHMax < 0) {
            errorMsg = "Invalid Default SHmax ESR! ";
        } else if (errorMsg == null && sHMax < sHMin) {
            errorMsg = "Default Shmax ESR should be greater tahn Default SHmin ESR!";
        }
        if (errorMsg != null) {
            //error occured
            setErrorMessage(errorMsg);
            return false;
        }
        return true;
    }

    /**
     * A cleared function checkbox skips the check altogether. Otherwise the trimmed text must
     * parse to a number of at least 1: "1" passes, "0.5" gets the less-than-1 message, and "abc"
     * or "NaN" get the generic invalid message through the catch.
     */
    private boolean isValidFnValue() {
        try {
            if (!shminFunctionCheckbox.isSelected()) {
                return true;
            }
            double fnValue = Double.parseDouble(ShminFunctionTextField.getText().trim());
            if (Double.isNaN(fnValue)) {
                throw new Exception();

            } else if (fnValue < 1) {
                setErrorMessage(" Effective Stress SHmin Function Value can't be less than 1");
                return false;
            }

        } catch (Exception e) {
            setErrorMessage("Invalid Effective Stress SHmin Function Value! ");
            return false;
        }

        return true;
    }

    /**
     * Exposes the live checkbox state to other components rather than the saved setting.
     */
    public boolean isShminFunctionSelected() {
        return shminFunctionCheckbox.isSelected();
    }

    /**
     * Returns the trimmed field text without parsing, so callers must handle blank or non-numeric
     * values themselves.
     */
    public String getShminFunctionValue() {
        return ShminFunctionTextField.getText().trim();
    }

}
