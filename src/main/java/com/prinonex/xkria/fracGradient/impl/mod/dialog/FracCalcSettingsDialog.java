/*
 * Runs a modal Swing dialog that edits the fracture gradient settings of the active well: which
 * methods are ticked, their numeric inputs, the Cesaroni variant, the Mathews mode and the default
 * method. The constructor builds the form and shows read-only equation strings from the
 * FracPressureEquations singleton. It then loads the settings XML stored for the active project
 * and well into the widgets, or applies defaults when none is stored. The two unit combos rewrite
 * their stress value in the new unit, starting from the unit kept in a string field. OK validates
 * the form, copies it into a FGCalculationAttributes, writes its XML back under the same project
 * and well, closes, and may call updateFGCalculation.
 */
package com.prinonex.xkria.fracGradient.impl.mod.dialog;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.fracpressure.calculation.FracPressureEquations;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributesXML_IO;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * The dialog also implements ActionListener, so it can receive the "Mathews KI" and "matrix Stress
 * H" action commands handled in actionPerformed. The generated widget handlers are wired
 * separately, inside initComponents.
 */
public class FracCalcSettingsDialog extends javax.swing.JDialog implements ActionListener {

    /**
     * This is the dialog class to manage the equations(HubbertWills, Mathews
     * Kelly, Daines, ShMin, Eaton) for the calculations performed in fracture
     * Pressure Analysis Panel.
     *
     */
    FracPressureEquations fracInstance;
    /**
     * These six constants are the variable legends for the equation tooltips. _init joins them
     * with HTML line breaks, so each equation field lists only the variables its equation uses.
     */
    private final String PRESSURE = "P - Porepressure";
    private final String OVERBURDEN = "S - Overburden";
    private final String POISSON = "μ - Poisson Ratio";
    private final String SIGMAT = "σT - Tectonic Stress";
    private final String MATRIXH = "H - Horizonatl Matrix Stress";
    private final String KI = "KI - Mathews Coefficient";
    /**
     * Records the unit that the text in dainesStress is currently written in.
     * tectonicStressUnitComboItemStateChanged converts from this unit to the newly selected one
     * and then stores the new unit here. If this field lagged behind the combo, the next
     * conversion would start from the wrong unit.
     */
    private String tectectonicStressUnit;

    /**
     * Records the unit that the text in mathewsStressField is currently written in.
     * matrisStressHUnitCombItemStateChanged uses it as the source unit of each conversion.
     * _initMathewsUI and _resetDefaultValues set it, so that it stays matched to the combo's
     * selection.
     */
    private String matrisStressHUnit;
    private final XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();

    /**
     * Formats converted stresses with at most three fraction digits and no grouping. Because the
     * pattern has no zero in the integer part, a result of 0.5 is shown as ".5" with a period
     * separator, and 2.71828 as "2.718". Double.parseDouble in _validateFields still reads such
     * text.
     */
    private final DecimalFormat df = new DecimalFormat("##.###");
    /**
     * Both unit combos list density units (kg/m3, g/cm3, lbm/galUS). Every stress conversion
     * therefore goes through this density category's unit-of-measure set.
     */
    private final UnitCategory densityUnitCategory = UOMRegistry.getUnitCategoryForName("Density");

    /**
     * Creates new form fracCalcSettingsDialog
     */
    public FracCalcSettingsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The widgets must exist before anything else runs, because every later step in the
        // constructor reads or sets them.
        initComponents();
        // The default-method label and combo are hidden, but the combo still carries a selection.
        // _saveDefaultMethodStatus writes that selection out, and _populateData restores it.
        defaultMethodLabel.setVisible(false);
        defaultMethodCombo.setVisible(false);
        // The instance must be set before _init runs, because _init and _resetDefaultValues read
        // both the equation strings and the default values from it.
        fracInstance = FracPressureEquations.getInstance();
        // The combo is empty until this call. Adding the first item to the empty model makes that
        // item the selection. _init runs afterwards and sets the check boxes again, whether from
        // saved settings or from defaults.
        _initializeDefaultMethods();
        setTitle("Fracture Gradient Calculation Settings");
        _init();
        // Installs a binding so that Escape closes the dialog through the shared utility. Nothing
        // is saved on that path.
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    /**
     * Does nothing in this class. okButtonActionPerformed calls it only when the user answers Yes
     * to the update question, so a subclass can override it to rerun the calculations.
     */
    protected void updateFGCalculation() {
    }

    /**
     * The saved default method is restored with setSelectedItem, so it must match one of these
     * strings exactly. On this non-editable combo, a value that is not in the list leaves the
     * current selection unchanged. defaultMethodComboActionPerformed compares against the same
     * strings, ignoring case.
     */
    private void _initializeDefaultMethods() {
        defaultMethodCombo.addItem("HW");
        defaultMethodCombo.addItem("Mathews Kelly");
        defaultMethodCombo.addItem("Eaton");
        defaultMethodCombo.addItem("Daines");
        defaultMethodCombo.addItem("Cesaroni");
        defaultMethodCombo.addItem("SHmin");
    }

    /**
     * Starts the Mathews group in KI mode, with the stress field and the KI equation field
     * disabled. This state is only a baseline: _populateData runs last and can switch the mode
     * from saved settings or from defaults.
     */
    private void _init() {
        mathewsKIRadiaoButton.setSelected(true);
        mathewsKIValueField.setEnabled(true);
        mathewsStressField.setEnabled(false);
        MathewsStressRadiaoButton.setSelected(false);
        MathewsKIEquationField.setEnabled(false);
        // The equation fields are display only. Their text comes from fracInstance, and
        // okButtonActionPerformed never reads it back.
        _setTextFiledEditable(false);

        hwEquationTextField.setText(fracInstance.getHwEquation());
        eatonEquationTextField.setText(fracInstance.getEatonEquation());
        dainesEquationTextField.setText(fracInstance.getDainesEquation());
        mathewsEquationTextField.setText(fracInstance.getMAthewsKellyEquation());
        MathewsKIEquationField.setText(fracInstance.getMAthewsKellyKIEquation());

        efNoInvasionTextField.setText(fracInstance.getEqnEfNoInvasion());
        efDeepInvasionTextField.setText(fracInstance.getEqnEfDeepInvasion());
        plasticFormationsTextField.setText(fracInstance.getEqnPlasticFormation());

        // Swing renders tooltip text that starts with "<html>" as HTML, so each "<br>" puts one
        // variable legend on its own line.
        hwEquationTextField.setToolTipText("<html> " + PRESSURE + "<br>" + OVERBURDEN + "<</html>");
        eatonEquationTextField.setToolTipText("<html> " + PRESSURE + "<<br>"
                + OVERBURDEN + "<<br> " + POISSON + "<</html>");
        dainesEquationTextField.setToolTipText("<html> " + PRESSURE + "<<br>"
                + OVERBURDEN + "<br>" + POISSON + "<br>" + SIGMAT + "</html>");
        mathewsEquationTextField.setToolTipText("<html>" + PRESSURE + "<br>" + OVERBURDEN + "<<br> " + KI + "</html>");
        MathewsKIEquationField.setToolTipText("<html> " + PRESSURE + "<br>" + OVERBURDEN + "<br> " + MATRIXH + "</html>");
        efDeepInvasionTextField.setToolTipText("<html> " + PRESSURE + "<<br>"
                + OVERBURDEN + "<<br> " + POISSON + "<</html>");
        efNoInvasionTextField.setToolTipText("<html> " + PRESSURE + "<<br>"
                + OVERBURDEN + "<<br> " + POISSON + "<</html>");
        plasticFormationsTextField.setToolTipText("<html> " + PRESSURE + "<</html>");

        // Must stay last, so that loaded or default values replace the KI-mode baseline set at the
        // top of this method.
        _populateData();
    }

    /**
     * Applies the same editable flag to all eight equation fields. Within this class it is called
     * only with false.
     */
    private void _setTextFiledEditable(boolean aFlag) {
        hwEquationTextField.setEditable(aFlag);
        eatonEquationTextField.setEditable(aFlag);
        dainesEquationTextField.setEditable(aFlag);
        mathewsEquationTextField.setEditable(aFlag);
        MathewsKIEquationField.setEditable(aFlag);
        efNoInvasionTextField.setEditable(aFlag);
        efDeepInvasionTextField.setEditable(aFlag);
        plasticFormationsTextField.setEditable(aFlag);
    }

    /**
     * Loads, in order: project name, HDF path, active well uid, then the stored XML for that
     * project and well pair. These are the same keys that _saveDataToHDF writes under. The active
     * project, its properties and its active well are dereferenced directly here.
     */
    private void _populateData() {
        // Starts out empty, so that a null project name or well uid falls through to
        // _resetDefaultValues below.
        String FracCalcSettings = "";
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        if (projectName != null) {
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            PB_Well_IO_Manager instance = PB_Well_IO_Manager.getInstance(hfdFilePath);
            String wellName = activeProject.getActiveWell().getUid();
            if (wellName != null) {
                FracCalcSettings = instance.getFGCalculationAttributes(projectName, wellName);
            }
        }
        // A null or whitespace-only string means nothing is stored for this well, so the defaults
        // are applied. When the XML exists but parsing returns null, neither branch touches the
        // fields. They then keep the texts set by initComponents and _init.
        if (FracCalcSettings != null && !FracCalcSettings.trim().isEmpty()) {
            FGCalculationAttributes FCString = FGCalculationAttributesXML_IO.getObjectFromXml(FracCalcSettings);
            if (FCString != null) {
                // Each _init*UI helper copies only the values that are present. A NaN value leaves
                // the field's current text in place.
                _initHWUI(FCString);
                _initDainesUI(FCString);
                _initEatonUI(FCString);
                _initMathewsUI(FCString);
                _initCesarniUI(FCString);
                // setSelectedItem fires defaultMethodComboActionPerformed, which ticks the default
                // method's check box. _setCheckBoxes runs next and sets all six boxes from the
                // saved flags, so the saved flags win. Swapping these two calls would let the
                // default method re-tick a box that was saved as off.
                defaultMethodCombo.setSelectedItem(FCString.getDefaultMethod());
                _setCheckBoxes(FCString);
            }
        } else {
            _resetDefaultValues();
        }
    }

    /**
     * NaN in the attributes means the stress ratio was not stored. For example, a stored 0.7 is
     * shown as "0.7", while NaN leaves the bundle text from initComponents.
     */
    private void _initHWUI(FGCalculationAttributes FCString) {
        if (!Double.isNaN(FCString.getHwStressRatio())) {
            hwStressRatioTextField.setText(Double.toString(FCString.getHwStressRatio()));
        }
    }

    private void _initEatonUI(FGCalculationAttributes FCString) {
        if (!Double.isNaN(FCString.getEatonPoissonRatio())) {
            eatonPoissonRatio.setText(Double.toString(FCString.getEatonPoissonRatio()));
        }
    }

    /**
     * Sets the Cesaroni Poisson ratio only when it is stored, then selects one of the three radio
     * buttons in the Cesaroni button group.
     */
    private void _initCesarniUI(FGCalculationAttributes FCString) {
        if (!Double.isNaN(FCString.getCesaroniPoissonRatio())) {
            cesaroniPoissonRatioTF.setText(Double.toString(FCString.getCesaroniPoissonRatio()));
        }
        String cesaroniSelectedMethod = FCString.getCesaroniSelectedMethod();
        // The match ignores case. Any other value, including null and "Plastic Formations" as
        // written by _saveCesarniValues, selects the plastic formation button.
        if (cesaroniSelectedMethod != null && cesaroniSelectedMethod.equalsIgnoreCase("EF No Invasion")) {
            efNoInvasionRadioButton.setSelected(true);
        } else if (cesaroniSelectedMethod != null && cesaroniSelectedMethod.equalsIgnoreCase("EF Deep Invasion")) {
            efDeepInvasionRadioButton.setSelected(true);
        } else {
            plasticFormationRadioButton.setSelected(true);
        }
    }

    /**
     * Fills the Daines Poisson ratio and tectonic stress. It also sets the stored tectonic unit
     * together with the combo, so that later conversions start from the unit the loaded value was
     * saved in.
     */
    private void _initDainesUI(FGCalculationAttributes FCString) {
        if (!Double.isNaN(FCString.getDainesPoissonRatio())) {
            dainesPoisonRatio.setText(Double.toString(FCString.getDainesPoissonRatio()));
        }
        if (!Double.isNaN(FCString.getDainesStress())) {
            dainesStress.setText(Double.toString(FCString.getDainesStress()));
            // The stored unit is set before the combo selection changes. The item listener fired
            // by setSelectedItem then converts from the saved unit to that same unit, instead of
            // treating the loaded value as if it were in the previously selected unit.
            tectectonicStressUnit = FCString.getDainesStressUnit();
            tectonicStressUnitCombo.setSelectedItem(FCString.getDainesStressUnit());
        } else {
            // With no stored stress, the unit falls back to kg/m3, the first entry in the combo.
            // The stress field keeps whatever text it already had.
            tectectonicStressUnit = "kg/m3";
            tectonicStressUnitCombo.setSelectedItem("kg/m3");
        }
    }

    /**
     * Picks the Mathews mode from the stored values. A stored KI wins over a stored matrix stress,
     * and if neither is stored KI mode is chosen with empty fields. _saveMathewsValues writes NaN
     * for the mode that was not selected, so normally only one value is present.
     */
    private void _initMathewsUI(FGCalculationAttributes FCString) {
        if (!Double.isNaN(FCString.getMathewsKI())) {
            mathewsKIValueField.setText(Double.toString(FCString.getMathewsKI()));
            mathewsKIValueField.setEnabled(true);
            mathewsStressField.setText("");
            mathewsStressField.setEnabled(false);
            matrisStressHUnitComb.setEnabled(false);
            mathewsKIRadiaoButton.setSelected(true);
        } else if (!Double.isNaN(FCString.getMathewsMatrixStressH())) {
            // The unit is stored before the combo changes, for the same reason as in
            // _initDainesUI. The loaded stress is set just after, which replaces any text the item
            // listener converted.
            matrisStressHUnit = FCString.getMathewsMatrixStressHUnit();
            matrisStressHUnitComb.setSelectedItem(FCString.getMathewsMatrixStressHUnit());
            matrisStressHUnitComb.setEnabled(true);
            mathewsStressField.setText(Double.toString(FCString.getMathewsMatrixStressH()));
            mathewsStressField.setEnabled(true);
            mathewsKIValueField.setText("");
            mathewsKIValueField.setEnabled(false);
            MathewsStressRadiaoButton.setSelected(true);
        } else {
            mathewsStressField.setText("");
            mathewsStressField.setEnabled(false);
            matrisStressHUnitComb.setEnabled(false);
            // Keeps the stored unit equal to whatever the combo currently shows, so that a later
            // unit change in this session converts from the right unit.
            matrisStressHUnit = matrisStressHUnitComb.getSelectedItem().toString();
            mathewsKIValueField.setText("");
            mathewsKIValueField.setEnabled(true);
            mathewsKIRadiaoButton.setSelected(true);
        }
    }

    /**
     * Copies the six enabled flags into the check boxes, then refreshes the Cesaroni radio
     * buttons.
     */
    private void _setCheckBoxes(FGCalculationAttributes FCString) {
        chkDaines.setSelected(FCString.isDainesStatus());
        chkEaton.setSelected(FCString.isEatonStatus());
        chkHubbertWills.setSelected(FCString.isHWStatus());
        chkMatthewsKelly.setSelected(FCString.isMathewsStatus());
        chkShmin.setSelected(FCString.isShminStatus());
        chkCesaroni.setSelected(FCString.isCesarniStatus());
        // Calling setSelected on a check box does not fire an ActionEvent, so the Cesaroni handler
        // is invoked directly to enable or disable the three variant radio buttons. Passing null
        // works because the handler never reads its argument.
        chkCesaroniActionPerformed(null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands are matched ignoring case, and any other command does nothing. For "Mathews KI"
        // this enables the KI value field and the KI equation field, and disables the stress
        // field.
        if (e.getActionCommand().equalsIgnoreCase("Mathews KI")) {
            mathewsKIRadiaoButton.setEnabled(true);
            MathewsStressRadiaoButton.setEnabled(false);
            MathewsKIEquationField.setEnabled(true);
            mathewsKIValueField.setEnabled(true);
            mathewsStressField.setEnabled(false);
        } else if (e.getActionCommand().equalsIgnoreCase("matrix Stress H")) {
            mathewsKIRadiaoButton.setEnabled(false);
            MathewsStressRadiaoButton.setEnabled(true);
            MathewsKIEquationField.setEnabled(false);
            mathewsStressField.setEnabled(true);

        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        mathewButtonGroup = new javax.swing.ButtonGroup();
        defaultRadioButtonGroup = new javax.swing.ButtonGroup();
        cesaroniButtonGroup = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        okCancelPanel = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        calculationsPanel = new javax.swing.JPanel();
        chkHubbertWills = new javax.swing.JCheckBox();
        chkMatthewsKelly = new javax.swing.JCheckBox();
        chkEaton = new javax.swing.JCheckBox();
        chkDaines = new javax.swing.JCheckBox();
        chkShmin = new javax.swing.JCheckBox();
        defaultMethodLabel = new javax.swing.JLabel();
        defaultMethodCombo = new javax.swing.JComboBox<String>();
        chkCesaroni = new javax.swing.JCheckBox();
        plasticFormationRadioButton = new javax.swing.JRadioButton();
        efNoInvasionRadioButton = new javax.swing.JRadioButton();
        efDeepInvasionRadioButton = new javax.swing.JRadioButton();
        EquationsPanel = new javax.swing.JPanel();
        hwPanel = new javax.swing.JPanel();
        hwEquationTextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        hwStressRatioTextField = new javax.swing.JTextField();
        dainesPanel = new javax.swing.JPanel();
        dainesEquationTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        dainesPoisonRatio = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        dainesStress = new javax.swing.JTextField();
        tectonicStressUnitCombo = new javax.swing.JComboBox<String>();
        mathewsPanel = new javax.swing.JPanel();
        mathewsEquationTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        mathewsKIRadiaoButton = new javax.swing.JRadioButton();
        MathewsStressRadiaoButton = new javax.swing.JRadioButton();
        mathewsKIValueField = new javax.swing.JTextField();
        mathewsStressField = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        MathewsKIEquationField = new javax.swing.JTextField();
        matrisStressHUnitComb = new javax.swing.JComboBox<String>();
        eatonPanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        eatonEquationTextField = new javax.swing.JTextField();
        eatonPoissonRatio = new javax.swing.JTextField();
        cesaroniPanel = new javax.swing.JPanel();
        efNoInvasionTextField = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        efDeepInvasionTextField = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        plasticFormationsTextField = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        cesaroniPoissonRatioTF = new javax.swing.JTextField();

        // Closing the window only disposes the dialog. Nothing is saved unless OK is pressed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(950, 550));

        jPanel1.setLayout(new java.awt.BorderLayout());

        okCancelPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        okCancelPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Button texts come from the resource bundle next to this class.
        // Mnemonics.setLocalizedText also turns an "&" in the text into a keyboard mnemonic.
        // jButton1 is the button that restores the defaults.
        org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        okCancelPanel.add(jButton1);

        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.okButton.text")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        okCancelPanel.add(okButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        okCancelPanel.add(cancelButton);

        // jPanel1 uses a BorderLayout: the button row goes at the bottom, the method check boxes
        // on the west, and the equation panels in the center.
        jPanel1.add(okCancelPanel, java.awt.BorderLayout.PAGE_END);

        calculationsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.calculationsPanel.border.title"))); // NOI18N
        calculationsPanel.setPreferredSize(new java.awt.Dimension(225, 360));

        org.openide.awt.Mnemonics.setLocalizedText(chkHubbertWills, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkHubbertWills.text")); // NOI18N
        chkHubbertWills.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkHubbertWills.toolTipText")); // NOI18N
        chkHubbertWills.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkHubbertWillsActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(chkMatthewsKelly, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkMatthewsKelly.text")); // NOI18N
        chkMatthewsKelly.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkMatthewsKelly.toolTipText")); // NOI18N
        chkMatthewsKelly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkMatthewsKellyActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(chkEaton, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkEaton.text")); // NOI18N
        chkEaton.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkEaton.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(chkDaines, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkDaines.text")); // NOI18N
        chkDaines.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkDaines.toolTipText")); // NOI18N
        chkDaines.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDainesActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(chkShmin, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkShmin.text")); // NOI18N
        chkShmin.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkShmin.toolTipText")); // NOI18N
        chkShmin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkShminActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(defaultMethodLabel, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.defaultMethodLabel.text")); // NOI18N

        defaultMethodCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultMethodComboActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(chkCesaroni, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkCesaroni.text")); // NOI18N
        chkCesaroni.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.chkCesaroni.toolTipText")); // NOI18N
        chkCesaroni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkCesaroniActionPerformed(evt);
            }
        });

        // The three Cesaroni variants share one ButtonGroup, so at most one is selected. They
        // start disabled, and handleCesaroniAction enables them only while chkCesaroni is ticked.
        cesaroniButtonGroup.add(plasticFormationRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(plasticFormationRadioButton, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.plasticFormationRadioButton.text")); // NOI18N
        plasticFormationRadioButton.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.plasticFormationRadioButton.toolTipText")); // NOI18N
        plasticFormationRadioButton.setEnabled(false);

        cesaroniButtonGroup.add(efNoInvasionRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(efNoInvasionRadioButton, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.efNoInvasionRadioButton.text")); // NOI18N
        efNoInvasionRadioButton.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.efNoInvasionRadioButton.toolTipText")); // NOI18N
        efNoInvasionRadioButton.setEnabled(false);

        cesaroniButtonGroup.add(efDeepInvasionRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(efDeepInvasionRadioButton, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.efDeepInvasionRadioButton.text")); // NOI18N
        efDeepInvasionRadioButton.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.efDeepInvasionRadioButton.toolTipText")); // NOI18N
        efDeepInvasionRadioButton.setEnabled(false);

        javax.swing.GroupLayout calculationsPanelLayout = new javax.swing.GroupLayout(calculationsPanel);
        calculationsPanel.setLayout(calculationsPanelLayout);
        calculationsPanelLayout.setHorizontalGroup(
            calculationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(calculationsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(calculationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(calculationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(chkShmin, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, calculationsPanelLayout.createSequentialGroup()
                            .addGap(51, 51, 51)
                            .addGroup(calculationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(efNoInvasionRadioButton)
                                .addComponent(efDeepInvasionRadioButton)
                                .addComponent(plasticFormationRadioButton))))
                    .addComponent(defaultMethodCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 169, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkDaines)
                    .addComponent(chkEaton)
                    .addComponent(chkHubbertWills)
                    .addComponent(defaultMethodLabel)
                    .addComponent(chkMatthewsKelly)
                    .addComponent(chkCesaroni, javax.swing.GroupLayout.PREFERRED_SIZE, 152, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(34, Short.MAX_VALUE))
        );
        calculationsPanelLayout.setVerticalGroup(
            calculationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, calculationsPanelLayout.createSequentialGroup()
                .addContainerGap(12, Short.MAX_VALUE)
                .addComponent(chkHubbertWills)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkMatthewsKelly)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkEaton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkDaines)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkCesaroni)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(efNoInvasionRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(efDeepInvasionRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plasticFormationRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkShmin)
                .addGap(20, 20, 20)
                .addComponent(defaultMethodLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(defaultMethodCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(66, Short.MAX_VALUE))
        );

        jPanel1.add(calculationsPanel, java.awt.BorderLayout.WEST);

        // The equation panels sit in a GridBagLayout. HW is at column 0 row 0, Eaton at column 1
        // row 0 spanning four columns and two rows, Daines at column 0 row 2, Mathews at column 1
        // row 2, and Cesaroni at column 0 row 3 spanning three columns.
        EquationsPanel.setLayout(new java.awt.GridBagLayout());

        hwPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.hwPanel.border.title"))); // NOI18N
        hwPanel.setPreferredSize(new java.awt.Dimension(376, 95));

        hwEquationTextField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.hwEquationTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel9.text")); // NOI18N

        hwStressRatioTextField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.hwStressRatioTextField.text")); // NOI18N

        javax.swing.GroupLayout hwPanelLayout = new javax.swing.GroupLayout(hwPanel);
        hwPanel.setLayout(hwPanelLayout);
        hwPanelLayout.setHorizontalGroup(
            hwPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(hwPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(hwPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(hwPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(hwPanelLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(hwStressRatioTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(154, Short.MAX_VALUE))
                    .addGroup(hwPanelLayout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(hwEquationTextField)
                        .addContainerGap())))
        );
        hwPanelLayout.setVerticalGroup(
            hwPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(hwPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(hwPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(hwEquationTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(hwPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(hwStressRatioTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 144;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
        EquationsPanel.add(hwPanel, gridBagConstraints);

        dainesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.dainesPanel.border.title"))); // NOI18N

        dainesEquationTextField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.dainesEquationTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel6.text")); // NOI18N

        dainesPoisonRatio.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.dainesPoisonRatio.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel7.text")); // NOI18N

        dainesStress.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.dainesStress.text")); // NOI18N

        // The listed units must match the unit strings stored in the attributes and the defaults
        // from fracInstance. A stored unit outside this list is ignored by setSelectedItem.
        tectonicStressUnitCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "kg/m3", "g/cm3", "lbm/galUS" }));
        // An ItemListener runs for every change of the selection, including changes made through
        // setSelectedItem. This is why the callers set tectectonicStressUnit before they change
        // the combo.
        tectonicStressUnitCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                tectonicStressUnitComboItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout dainesPanelLayout = new javax.swing.GroupLayout(dainesPanel);
        dainesPanel.setLayout(dainesPanelLayout);
        dainesPanelLayout.setHorizontalGroup(
            dainesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(dainesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(dainesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(dainesPanelLayout.createSequentialGroup()
                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dainesEquationTextField))
                    .addGroup(dainesPanelLayout.createSequentialGroup()
                        .addGroup(dainesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(dainesPanelLayout.createSequentialGroup()
                                .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dainesPoisonRatio, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(dainesPanelLayout.createSequentialGroup()
                                .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dainesStress, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tectonicStressUnitCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 42, Short.MAX_VALUE)))
                .addContainerGap())
        );
        dainesPanelLayout.setVerticalGroup(
            dainesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(dainesPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(dainesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(dainesEquationTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(dainesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dainesPoisonRatio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(dainesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(dainesStress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tectonicStressUnitCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(38, 38, 38))
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 42;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 2, 0, 0);
        EquationsPanel.add(dainesPanel, gridBagConstraints);

        mathewsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.mathewsPanel.border.title"))); // NOI18N
        mathewsPanel.setPreferredSize(new java.awt.Dimension(326, 157));

        mathewsEquationTextField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.mathewsEquationTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel4.text")); // NOI18N
        jLabel4.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel4.toolTipText")); // NOI18N

        // The two Mathews mode buttons share mathewButtonGroup, so selecting one deselects the
        // other. The dialog reads the mode from which of the two is selected.
        mathewButtonGroup.add(mathewsKIRadiaoButton);
        org.openide.awt.Mnemonics.setLocalizedText(mathewsKIRadiaoButton, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.mathewsKIRadiaoButton.text")); // NOI18N
        mathewsKIRadiaoButton.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.mathewsKIRadiaoButton.toolTipText")); // NOI18N
        mathewsKIRadiaoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mathewsKIRadiaoButtonActionPerformed(evt);
            }
        });

        mathewButtonGroup.add(MathewsStressRadiaoButton);
        org.openide.awt.Mnemonics.setLocalizedText(MathewsStressRadiaoButton, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.MathewsStressRadiaoButton.text")); // NOI18N
        MathewsStressRadiaoButton.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.MathewsStressRadiaoButton.toolTipText")); // NOI18N
        // The change listener calls an empty handler. The action listener below is the one that
        // switches the enabled fields when the user picks stress mode.
        MathewsStressRadiaoButton.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                MathewsStressRadiaoButtonStateChanged(evt);
            }
        });
        MathewsStressRadiaoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MathewsStressRadiaoButtonActionPerformed(evt);
            }
        });

        mathewsKIValueField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.mathewsKIValueField.text")); // NOI18N
        mathewsKIValueField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mathewsKIValueFieldActionPerformed(evt);
            }
        });

        mathewsStressField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.mathewsStressField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel8.text")); // NOI18N
        jLabel8.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel8.toolTipText")); // NOI18N

        MathewsKIEquationField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.MathewsKIEquationField.text")); // NOI18N

        // Offers the same three density units as the tectonic stress combo. Its listener rewrites
        // mathewsStressField into the newly chosen unit.
        matrisStressHUnitComb.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "kg/m3", "g/cm3", "lbm/galUS" }));
        matrisStressHUnitComb.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                matrisStressHUnitCombItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout mathewsPanelLayout = new javax.swing.GroupLayout(mathewsPanel);
        mathewsPanel.setLayout(mathewsPanelLayout);
        mathewsPanelLayout.setHorizontalGroup(
            mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mathewsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(mathewsPanelLayout.createSequentialGroup()
                        .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(27, 27, 27)
                        .addComponent(mathewsEquationTextField))
                    .addGroup(mathewsPanelLayout.createSequentialGroup()
                        .addGroup(mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(mathewsKIRadiaoButton)
                            .addComponent(MathewsStressRadiaoButton))
                        .addGap(20, 20, 20)
                        .addGroup(mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(MathewsKIEquationField, javax.swing.GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE)
                            .addComponent(mathewsKIValueField)
                            .addComponent(mathewsStressField))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(matrisStressHUnitComb, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        mathewsPanelLayout.setVerticalGroup(
            mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mathewsPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mathewsEquationTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(MathewsKIEquationField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(mathewsKIRadiaoButton)
                    .addComponent(mathewsKIValueField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(mathewsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(MathewsStressRadiaoButton)
                    .addComponent(mathewsStressField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(matrisStressHUnitComb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 48;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        EquationsPanel.add(mathewsPanel, gridBagConstraints);

        eatonPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.eatonPanel.border.title"))); // NOI18N
        eatonPanel.setPreferredSize(new java.awt.Dimension(376, 95));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel5.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel2.text")); // NOI18N

        eatonEquationTextField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.eatonEquationTextField.text")); // NOI18N

        eatonPoissonRatio.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.eatonPoissonRatio.text")); // NOI18N

        javax.swing.GroupLayout eatonPanelLayout = new javax.swing.GroupLayout(eatonPanel);
        eatonPanel.setLayout(eatonPanelLayout);
        eatonPanelLayout.setHorizontalGroup(
            eatonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(eatonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(eatonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(eatonPanelLayout.createSequentialGroup()
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(eatonEquationTextField))
                    .addGroup(eatonPanelLayout.createSequentialGroup()
                        .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(eatonPoissonRatio, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 113, Short.MAX_VALUE)))
                .addContainerGap())
        );
        eatonPanelLayout.setVerticalGroup(
            eatonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(eatonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(eatonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(eatonEquationTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(eatonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(eatonPoissonRatio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 113;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 10, 0, 0);
        EquationsPanel.add(eatonPanel, gridBagConstraints);

        cesaroniPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.cesaroniPanel.border.title"))); // NOI18N
        cesaroniPanel.setPreferredSize(new java.awt.Dimension(326, 157));

        efNoInvasionTextField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.efNoInvasionTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel11, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel11.text")); // NOI18N
        jLabel11.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel11.toolTipText")); // NOI18N

        efDeepInvasionTextField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.efDeepInvasionTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel12, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel12.text")); // NOI18N
        jLabel12.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel12.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel13, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel13.text")); // NOI18N
        jLabel13.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel13.toolTipText")); // NOI18N

        plasticFormationsTextField.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.plasticFormationsTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel14, org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.jLabel14.text")); // NOI18N

        cesaroniPoissonRatioTF.setText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.cesaroniPoissonRatioTF.text")); // NOI18N
        cesaroniPoissonRatioTF.setToolTipText(org.openide.util.NbBundle.getMessage(FracCalcSettingsDialog.class, "FracCalcSettingsDialog.cesaroniPoissonRatioTF.toolTipText")); // NOI18N

        javax.swing.GroupLayout cesaroniPanelLayout = new javax.swing.GroupLayout(cesaroniPanel);
        cesaroniPanel.setLayout(cesaroniPanelLayout);
        cesaroniPanelLayout.setHorizontalGroup(
            cesaroniPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cesaroniPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cesaroniPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(cesaroniPanelLayout.createSequentialGroup()
                        .addGroup(cesaroniPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(cesaroniPanelLayout.createSequentialGroup()
                                .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(efNoInvasionTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(cesaroniPanelLayout.createSequentialGroup()
                                .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(efDeepInvasionTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(23, 23, 23)
                        .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cesaroniPoissonRatioTF, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(cesaroniPanelLayout.createSequentialGroup()
                        .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(plasticFormationsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(173, Short.MAX_VALUE))
        );
        cesaroniPanelLayout.setVerticalGroup(
            cesaroniPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cesaroniPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(cesaroniPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(efNoInvasionTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(cesaroniPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(efDeepInvasionTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(jLabel14)
                    .addComponent(cesaroniPoissonRatioTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(cesaroniPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(plasticFormationsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 163;
        gridBagConstraints.ipady = 11;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 2, 0, 0);
        EquationsPanel.add(cesaroniPanel, gridBagConstraints);

        jPanel1.add(EquationsPanel, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its components' preferred sizes. This includes the 950 by 550
        // preferred size set on the dialog above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void mathewsKIValueFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mathewsKIValueFieldActionPerformed
    }//GEN-LAST:event_mathewsKIValueFieldActionPerformed

    /**
     * Closes the dialog without reading the form, so nothing is written to the project.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed
    /**
     * Applies the defaults from fracInstance. It runs when no settings are stored and after the
     * user confirms the default button. It selects stress mode for Mathews, unticks Daines and
     * Cesaroni, ticks the other four methods, selects the plastic formation variant and sets the
     * default method to Mathews Kelly.
     */
    public void _resetDefaultValues() {
        dainesPoisonRatio.setText(Double.toString(fracInstance.getDainesPoissonRatio_default()));
        eatonPoissonRatio.setText(Double.toString(fracInstance.getEatonPoissonRatio_default()));
        cesaroniPoissonRatioTF.setText(Double.toString(fracInstance.getCesaroniPoissonRatio_default()));
        // Changing the combo first triggers its listener, which converts whatever text is in the
        // stress field from the old stored unit. The setText on the next line replaces that
        // result, and only then does the stored unit take the default, so the default value is
        // kept as given.
        matrisStressHUnitComb.setSelectedItem(fracInstance.getHorizontalMatrixStress_defaultUnit());
        mathewsStressField.setText(Double.toString(fracInstance.getHorizontalMatrixStress_default()));
        matrisStressHUnit = fracInstance.getHorizontalMatrixStress_defaultUnit();
        matrisStressHUnitComb.setEnabled(true);
        // Same order as for the matrix stress: the combo change may convert the old text, and the
        // default stress set two lines down overwrites it.
        tectonicStressUnitCombo.setSelectedItem(fracInstance.getTectonicStress_defaultUnit());
        tectectonicStressUnit = fracInstance.getTectonicStress_defaultUnit();
        dainesStress.setText(Double.toString(fracInstance.getTectonicStress_default()));
        MathewsStressRadiaoButton.setSelected(true);
        mathewsKIRadiaoButton.setSelected(false);
        mathewsKIValueField.setEnabled(false);
        mathewsKIValueField.setText("");
        mathewsStressField.setEnabled(true);
        MathewsKIEquationField.setEnabled(false);
        chkDaines.setSelected(false);
        hwStressRatioTextField.setText(Double.toString(fracInstance.getHwStressRatio_default()));
        chkHubbertWills.setSelected(true);
        chkMatthewsKelly.setSelected(true);
        chkEaton.setSelected(true);
        chkCesaroni.setSelected(false);
        // chkCesaroni was changed through setSelected, which fires no action event, so the variant
        // buttons are disabled by this direct call.
        handleCesaroniAction();
        chkShmin.setSelected(true);
        // setSelectedItem fires defaultMethodComboActionPerformed, which ticks chkMatthewsKelly.
        // That box was already ticked a few lines above.
        defaultMethodCombo.setSelectedItem("Mathews Kelly");
        cesaroniButtonGroup.setSelected(plasticFormationRadioButton.getModel(), true);
    }
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // The application's main window is used as the parent of the confirmation. The cast
        // assumes that window is a JFrame.
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        // set default values
        int result = JOptionPane.showConfirmDialog(mainframe, "Do you want to set default values?");
        // The default option type shows Yes, No and Cancel. Yes returns 0, which is the same value
        // as OK_OPTION. No, Cancel and closing the question all leave the form unchanged.
        if (result == JOptionPane.OK_OPTION) {
            _resetDefaultValues();
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Stress mode enables the stress field, its unit combo and the KI equation field, and turns
     * off the KI value field. The KI text is kept, but it is not saved in this mode.
     */
    private void MathewsStressRadiaoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MathewsStressRadiaoButtonActionPerformed
        if (MathewsStressRadiaoButton.isSelected()) {
            mathewsKIValueField.setEnabled(false);
            _setMathewsUIEnable(true);
        }
    }//GEN-LAST:event_MathewsStressRadiaoButtonActionPerformed

    /**
     * Switches the three widgets used only in matrix stress mode together, so that they stay in
     * one state.
     */
    private void _setMathewsUIEnable(boolean aFlag) {
        mathewsStressField.setEnabled(aFlag);
        matrisStressHUnitComb.setEnabled(aFlag);
        MathewsKIEquationField.setEnabled(aFlag);
    }

    /**
     * KI mode is the reverse of stress mode: the KI value field is enabled and the stress field,
     * unit combo and KI equation field are disabled.
     */
    private void mathewsKIRadiaoButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mathewsKIRadiaoButtonActionPerformed
        if (mathewsKIRadiaoButton.isSelected()) {
            mathewsKIValueField.setEnabled(true);
            _setMathewsUIEnable(false);
        }
    }//GEN-LAST:event_mathewsKIRadiaoButtonActionPerformed

    /**
     * Nothing is saved unless every field validates. The helpers each fill different properties of
     * one fresh FGCalculationAttributes. That object is then serialized to XML, which is the same
     * form _populateData parses on the next opening.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        FGCalculationAttributes fgCalcObj = new FGCalculationAttributes();
        String message = _validateFields();
        // "true" is the success marker from _validateFields. Any other string is the message to
        // show.
        if (message.equalsIgnoreCase("true")) {
            _saveMethodStatus(fgCalcObj);
            _saveDainesValues(fgCalcObj);
            _saveHwValues(fgCalcObj);
            _saveEatonValues(fgCalcObj);
            _saveMathewsValues(fgCalcObj);
            _saveCesarniValues(fgCalcObj);
            _saveDefaultMethodStatus(fgCalcObj);
            String fgCalculcationAttributes = FGCalculationAttributesXML_IO.getObjectInfoAsString(fgCalcObj);
            _saveDataToHDF(fgCalculcationAttributes);
            // The dialog is disposed before the update question is asked, so the question appears
            // after the settings window has closed. The settings have been written by then,
            // whatever the answer.
            dispose();
            // With YES_NO_OPTION, Yes returns 0, which equals OK_OPTION, so only Yes reaches the
            // update hook. No, or closing the question, skips it.
            int result = JOptionPane.showConfirmDialog(this, "Do you want to update Calculations ?", "Update Calculation", JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                updateFGCalculation();
            }
        } else {
            // On invalid input the dialog stays open. The warning names the first field that
            // failed, so the user can correct it and press OK again.
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, message, "Invalid Input", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Checks, in this order, the HW stress ratio, the Daines Poisson ratio, the Daines tectonic
     * stress (read the same way as when it is saved), the Eaton Poisson ratio, the Mathews field
     * of the selected mode and the Cesaroni Poisson ratio.
     * Double.parseDouble trims surrounding spaces and accepts forms such as "1e-3" or "NaN". It
     * rejects blank text and a decimal comma such as "0,25". A value of "NaN" passes here, and the
     * save methods then leave that value unset.
     */
    private String _validateFields() {
        // The literal "true" is returned when every check passes. Each failure returns its own
        // message at once, so later fields are not checked.
        String msg = "true";
        try {
            Double.parseDouble(hwStressRatioTextField.getText());
        } catch (NumberFormatException numberFormatException) {
            return "Invalid hwStress Ratio";
        }
        try {
            Double.parseDouble(dainesPoisonRatio.getText());
        } catch (NumberFormatException numberFormatException) {
            return "Invalid Daines Poisson Ratio";
        }
        try {
            // The tectonic stress is parsed with the same DecimalFormatManager call that
            // _saveDainesValues and the unit listener use. Any exception from it counts as invalid
            // input.
            DecimalFormatManager.getDoubleValueForCalculation(dainesStress.getText().toString());
        } catch (Exception exception) {
            return "Invalid Daines Tectonic Stress";
        }
        try {
            Double.parseDouble(eatonPoissonRatio.getText());
        } catch (NumberFormatException numberFormatException) {
            return "Invalid Eaton Poisson Ratio";
        }
        // Only the field of the selected Mathews mode is checked. The other field may legitimately
        // be blank, because _initMathewsUI and _resetDefaultValues clear it.
        if (mathewsKIRadiaoButton.isSelected()) {
            try {
                Double.parseDouble(mathewsKIValueField.getText());
            } catch (NumberFormatException numberFormatException) {
                return "Invalid Matrix KI value ";
            }
        } else {
            try {
                Double.parseDouble(mathewsStressField.getText());
            } catch (NumberFormatException numberFormatException) {
                return "Invalid Matrix Stress  H";
            }
        }
        try {
            Double.parseDouble(cesaroniPoissonRatioTF.getText());
        } catch (NumberFormatException numberFormatException) {
            return "Invalid Cesarni Poisson Ratio ";
        }
        return msg;
    }

    /**
     * Saved even though the combo is hidden, so the default method chosen in the constructor or
     * restored from storage is kept.
     */
    private void _saveDefaultMethodStatus(FGCalculationAttributes fgCalcObj) {
        String defaultMethod = defaultMethodCombo.getSelectedItem().toString();
        fgCalcObj.setDefaultMethod(defaultMethod);
    }

    /**
     * Writes under the same project name and well uid that _populateData reads from. With no
     * active project or no active well, nothing is written, but okButtonActionPerformed still
     * closes the dialog.
     */
    private void _saveDataToHDF(String fgCalculcationAttributes) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String projectName = activeProject.getProject_Properties().getProjectName();
            String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                String wellName = activeWell.getUid();
                PB_Well_IO_Manager.getInstance(hdfPath).updateFGCalculationAttributes(projectName, wellName, fgCalculcationAttributes);
            }
        }
    }

    /**
     * A NaN result or a parse exception leaves the Eaton ratio unset on the new object. The
     * exception is discarded with no message.
     */
    private void _saveEatonValues(FGCalculationAttributes fgCalcObj) {
        try {
            double eatonPR = DecimalFormatManager.getDoubleValueForCalculation(eatonPoissonRatio.getText().toString());
            if (!Double.isNaN(eatonPR)) {
                fgCalcObj.setEatonPoissonRatio(eatonPR);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same rule as the other save helpers: the value is stored only when it parses to a number
     * other than NaN.
     */
    private void _saveHwValues(FGCalculationAttributes fgCalcObj) {
        try {
            double hwStressRatio = DecimalFormatManager.getDoubleValueForCalculation(hwStressRatioTextField.getText().toString());
            if (!Double.isNaN(hwStressRatio)) {
                fgCalcObj.setHwStressRatio(hwStressRatio);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The Poisson ratio and the variant share one try block, so a parse failure on the ratio also
     * skips saving the variant. _validateFields rejects unparseable text before this point.
     */
    private void _saveCesarniValues(FGCalculationAttributes fgCalcObj) {
        try {
            double cesarniPoissonRatio = DecimalFormatManager.getDoubleValueForCalculation(cesaroniPoissonRatioTF.getText().toString());
            if (!Double.isNaN(cesarniPoissonRatio)) {
                fgCalcObj.setCesaroniPoissonRatio(cesarniPoissonRatio);
            }
            // The ButtonGroup allows at most one of the three buttons to be selected, so at most
            // one name is stored. The name is stored whether or not the buttons are enabled, so a
            // variant is kept even while Cesaroni is unticked. If no button is selected, the
            // variant stays unset.
            if (efNoInvasionRadioButton.isSelected()) {
                fgCalcObj.setCesaroniSelectedMethod("EF No Invasion");
            }
            if (efDeepInvasionRadioButton.isSelected()) {
                fgCalcObj.setCesaroniSelectedMethod("EF Deep Invasion");
            }
            if (plasticFormationRadioButton.isSelected()) {
                fgCalcObj.setCesaroniSelectedMethod("Plastic Formations");
            }
        } catch (Exception e) {
        }
    }

    /**
     * All three Daines values share one try block. An exception on the Poisson ratio therefore
     * skips the stress and its unit as well.
     */
    private void _saveDainesValues(FGCalculationAttributes fgCalcObj) {
        try {
            double dPR = DecimalFormatManager.getDoubleValueForCalculation(dainesPoisonRatio.getText().toString());
            if (!Double.isNaN(dPR)) {
                fgCalcObj.setDainesPoissonRatio(dPR);
            }
            double dStress = DecimalFormatManager.getDoubleValueForCalculation(dainesStress.getText().toString());
            if (!Double.isNaN(dStress)) {
                fgCalcObj.setDainesStress(dStress);
            }
            // The unit is stored along with the stress, so the value can later be read back in the
            // unit it was entered in.
            String tecStressUnit = tectonicStressUnitCombo.getSelectedItem().toString();
            fgCalcObj.setDainesStressUnit(tecStressUnit);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the value of the selected mode and writes NaN for the other one. _initMathewsUI
     * relies on this: it tests KI first and treats NaN as absent. For example, saving in stress
     * mode with 1.2 stores KI as NaN and the matrix stress as 1.2, so the dialog reopens in stress
     * mode.
     */
    private void _saveMathewsValues(FGCalculationAttributes fgCalcObj) {
        if (mathewsKIRadiaoButton.isSelected()) {
            try {
                double mathewsKI = DecimalFormatManager.getDoubleValueForCalculation(mathewsKIValueField.getText().toString());
                if (!Double.isNaN(mathewsKI)) {
                    fgCalcObj.setMathewsKI(mathewsKI);
                }
            } catch (Exception e) {
            }
        } else {
            fgCalcObj.setMathewsKI(Double.NaN);
        }
        if (MathewsStressRadiaoButton.isSelected()) {
            try {
                double mathewsStress = DecimalFormatManager.getDoubleValueForCalculation(mathewsStressField.getText().toString());
                if (!Double.isNaN(mathewsStress)) {
                    fgCalcObj.setMathewsMatrixStressH(mathewsStress);
                }
            } catch (Exception e) {
            }
        } else {
            fgCalcObj.setMathewsMatrixStressH(Double.NaN);
        }
        // The unit is saved in both modes, and it reflects the combo's current selection even
        // while the combo is disabled.
        String matrisStressHUnitString = matrisStressHUnitComb.getSelectedItem().toString();
        fgCalcObj.setMathewsMatrixStressHUnit(matrisStressHUnitString);
    }

    /**
     * Each flag mirrors one check box. The loaded flags are applied in _setCheckBoxes, which uses
     * the same six accessors.
     */
    private void _saveMethodStatus(FGCalculationAttributes fgCalcObj) {
        fgCalcObj.setHWStatus(chkHubbertWills.isSelected());
        fgCalcObj.setMathewsStatus(chkMatthewsKelly.isSelected());
        fgCalcObj.setEatonStatus(chkEaton.isSelected());
        fgCalcObj.setDainesStatus(chkDaines.isSelected());
        fgCalcObj.setShminStatus(chkShmin.isSelected());
        fgCalcObj.setCesarniStatus(chkCesaroni.isSelected());
    }
    private void chkDainesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkDainesActionPerformed
    }//GEN-LAST:event_chkDainesActionPerformed

    private void MathewsStressRadiaoButtonStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_MathewsStressRadiaoButtonStateChanged
    }//GEN-LAST:event_MathewsStressRadiaoButtonStateChanged

    /**
     * Rewrites the tectonic stress in the newly selected unit. For example, with "1000" in the
     * field, kg/m3 stored and g/cm3 picked, the utility is asked to convert 1000 from kg/m3 to
     * g/cm3, and a result of 1.0 is written back as "1". The handler ignores the event type.
     * Because the stored unit is set to the selection at the end, another event for the same
     * selection converts a unit to itself.
     */
    private void tectonicStressUnitComboItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_tectonicStressUnitComboItemStateChanged
        double doubleValueForCalculation = Double.NaN;
        try {
            doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(dainesStress.getText().trim());
        } catch (Exception e) {
        }
        // Blank text, or text that cannot be parsed, is left as typed. Only the stored unit
        // changes.
        if (!dainesStress.getText().trim().equals("") && !Double.isNaN(doubleValueForCalculation)) {
            double tempAG = utility.getConvertedValue(densityUnitCategory.getUom(), doubleValueForCalculation, tectectonicStressUnit, tectonicStressUnitCombo.getSelectedItem().toString());
            // A NaN conversion result also leaves the text unchanged, so a failed conversion never
            // blanks the field.
            if (!Double.isNaN(tempAG)) {
                dainesStress.setText(String.valueOf(df.format(tempAG)));
            }
        }
        // The unit is updated on every path through this handler, including parse failures. The
        // next change then converts from the unit the combo shows now.
        tectectonicStressUnit = tectonicStressUnitCombo.getSelectedItem().toString();


    }//GEN-LAST:event_tectonicStressUnitComboItemStateChanged

    /**
     * Rewrites the matrix stress in the newly selected unit, with the same steps as the tectonic
     * stress handler. It converts even while the field and combo are disabled, for example when
     * _resetDefaultValues changes the combo.
     */
    private void matrisStressHUnitCombItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_matrisStressHUnitCombItemStateChanged

        double doubleValueForCalculation = Double.NaN;
        try {
            doubleValueForCalculation = DecimalFormatManager.getDoubleValueForCalculation(mathewsStressField.getText());
        } catch (ParseException ex) {
            // Only ParseException is caught. On that path the handler returns before recording the
            // new unit, so matrisStressHUnit keeps the previous selection. The tectonic handler,
            // in contrast, records the unit on every path.
            return;
        }
        if (!mathewsStressField.getText().trim().equals("") && !Double.isNaN(doubleValueForCalculation)) {
            double tempAG = utility.getConvertedValue(densityUnitCategory.getUom(), doubleValueForCalculation, matrisStressHUnit, matrisStressHUnitComb.getSelectedItem().toString());
            if (!Double.isNaN(tempAG)) {
                mathewsStressField.setText(String.valueOf(df.format(tempAG)));
            }
        }
        // Recording the selection here makes this unit the source of the next conversion.
        matrisStressHUnit = matrisStressHUnitComb.getSelectedItem().toString();

    }//GEN-LAST:event_matrisStressHUnitCombItemStateChanged

    private void matrisStressHUnitCombActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_matrisStressHUnitCombActionPerformed
    }//GEN-LAST:event_matrisStressHUnitCombActionPerformed

    private void chkShminActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkShminActionPerformed
        if (chkShmin.isSelected()) {
        }
    }//GEN-LAST:event_chkShminActionPerformed

    /**
     * Choosing a default method ticks that method's check box, so the default is enabled at the
     * moment it is chosen. No other box is unticked, and the user can still untick this one
     * afterwards.
     */
    private void defaultMethodComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defaultMethodComboActionPerformed
        String selectedItem = defaultMethodCombo.getSelectedItem().toString();
        if (selectedItem != null) {
            if (selectedItem.equalsIgnoreCase("HW")) {
                chkHubbertWills.setSelected(true);
            } else if (selectedItem.equalsIgnoreCase("Eaton")) {
                chkEaton.setSelected(true);
            } else if (selectedItem.equalsIgnoreCase("Daines")) {
                chkDaines.setSelected(true);
            } else if (selectedItem.equalsIgnoreCase("Mathews Kelly")) {
                chkMatthewsKelly.setSelected(true);
            } else if (selectedItem.equalsIgnoreCase("SHmin")) {
                chkShmin.setSelected(true);
            } else if (selectedItem.equalsIgnoreCase("Cesaroni")) {
                chkCesaroni.setSelected(true);
                // setSelected fires no action event, so the Cesaroni variant buttons are enabled
                // here by calling their handler directly.
                chkCesaroniActionPerformed(null);
            }
        }
    }//GEN-LAST:event_defaultMethodComboActionPerformed

    private void chkCesaroniActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkCesaroniActionPerformed
        handleCesaroniAction();
    }//GEN-LAST:event_chkCesaroniActionPerformed


    /**
     * Enables the three variant buttons only while chkCesaroni is ticked. Disabling them keeps
     * their selection, and _saveCesarniValues still saves that selection.
     */
    public void handleCesaroniAction() {
        if (chkCesaroni.isSelected()) {
            efDeepInvasionRadioButton.setEnabled(true);
            efNoInvasionRadioButton.setEnabled(true);
            plasticFormationRadioButton.setEnabled(true);
        } else {
            efDeepInvasionRadioButton.setEnabled(false);
            efNoInvasionRadioButton.setEnabled(false);
            plasticFormationRadioButton.setEnabled(false);
        }
    }

    private void chkHubbertWillsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkHubbertWillsActionPerformed
    }//GEN-LAST:event_chkHubbertWillsActionPerformed

    private void chkMatthewsKellyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkMatthewsKellyActionPerformed
    }//GEN-LAST:event_chkMatthewsKellyActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses the Nimbus look and feel when it is installed and otherwise keeps the current
            // one. Each failure is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(FracCalcSettingsDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(FracCalcSettingsDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(FracCalcSettingsDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(FracCalcSettingsDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Shows the dialog on a new hidden frame, modal. The constructor still looks up
                // the active project through PetraBytes_Manager.
                FracCalcSettingsDialog dialog = new FracCalcSettingsDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    // Closing this standalone dialog ends the whole JVM, not just the window.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel EquationsPanel;
    private javax.swing.JTextField MathewsKIEquationField;
    /**
     * Selected means the Mathews method uses a horizontal matrix stress. mathewsKIRadiaoButton,
     * its partner in mathewButtonGroup, means it uses a KI value.
     */
    private javax.swing.JRadioButton MathewsStressRadiaoButton;
    private javax.swing.JPanel calculationsPanel;
    private javax.swing.JButton cancelButton;
    /**
     * Holds the three Cesaroni variant radio buttons, so at most one of them is selected.
     */
    private javax.swing.ButtonGroup cesaroniButtonGroup;
    private javax.swing.JPanel cesaroniPanel;
    private javax.swing.JTextField cesaroniPoissonRatioTF;
    private javax.swing.JCheckBox chkCesaroni;
    private javax.swing.JCheckBox chkDaines;
    private javax.swing.JCheckBox chkEaton;
    private javax.swing.JCheckBox chkHubbertWills;
    private javax.swing.JCheckBox chkMatthewsKelly;
    private javax.swing.JCheckBox chkShmin;
    private javax.swing.JTextField dainesEquationTextField;
    private javax.swing.JPanel dainesPanel;
    private javax.swing.JTextField dainesPoisonRatio;
    private javax.swing.JTextField dainesStress;
    /**
     * A raw-typed field holding the JComboBox<String> built in initComponents. Its items are the
     * method names added in _initializeDefaultMethods.
     */
    private javax.swing.JComboBox defaultMethodCombo;
    private javax.swing.JLabel defaultMethodLabel;
    private javax.swing.ButtonGroup defaultRadioButtonGroup;
    private javax.swing.JTextField eatonEquationTextField;
    private javax.swing.JPanel eatonPanel;
    private javax.swing.JTextField eatonPoissonRatio;
    private javax.swing.JRadioButton efDeepInvasionRadioButton;
    private javax.swing.JTextField efDeepInvasionTextField;
    private javax.swing.JRadioButton efNoInvasionRadioButton;
    private javax.swing.JTextField efNoInvasionTextField;
    private javax.swing.JTextField hwEquationTextField;
    private javax.swing.JPanel hwPanel;
    private javax.swing.JTextField hwStressRatioTextField;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.ButtonGroup mathewButtonGroup;
    private javax.swing.JTextField mathewsEquationTextField;
    private javax.swing.JRadioButton mathewsKIRadiaoButton;
    private javax.swing.JTextField mathewsKIValueField;
    private javax.swing.JPanel mathewsPanel;
    private javax.swing.JTextField mathewsStressField;
    /**
     * Holds the unit of mathewsStressField. Its previous value is tracked in matrisStressHUnit for
     * conversions.
     */
    private javax.swing.JComboBox matrisStressHUnitComb;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel okCancelPanel;
    private javax.swing.JRadioButton plasticFormationRadioButton;
    private javax.swing.JTextField plasticFormationsTextField;
    /**
     * Holds the unit of dainesStress. Its previous value is tracked in tectectonicStressUnit for
     * conversions.
     */
    private javax.swing.JComboBox tectonicStressUnitCombo;
    // End of variables declaration//GEN-END:variables
}
