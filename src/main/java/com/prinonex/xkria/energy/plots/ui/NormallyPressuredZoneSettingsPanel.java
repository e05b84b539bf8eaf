/*
 * Lets the user edit the start and end depths of the normally pressured zone for the active well's
 * active wellbore, each as a measured depth (MD) and a true vertical depth (TVD) shown in the
 * project's measured-depth unit. The constructor reads the well's airgap, the project unit and the
 * wellbore path, then builds the table and fills it from the given settings or from the airgap.
 * When the user finishes typing one depth, the other depth in that row is recomputed from the
 * wellbore path. Reading the settings back checks the table, converts the values to metres and
 * stores them in the shared settings object. OK writes that object as XML into the project store
 * for the active well and sets canCalculate so the caller can tell the save happened.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettingsXML_IO;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class NormallyPressuredZoneSettingsPanel extends javax.swing.JPanel {

    /**
     * Settings shown and filled by this panel; never null after construction, and getNpzs writes
     * the converted metre values back into this same instance.
     */
    private NormallyPressuedZoneSettings npzs;
    /**
     * Path of the active wellbore used to map MD to TVD and back; may be null, in which case MD
     * and TVD are treated as equal.
     */
    private final WellPathEncapsulator wellPathEncapsulator;
    /**
     * Locale.ROOT fixes '.' as the decimal separator, so the formatted cells parse again with
     * Double.parseDouble; at most four decimals, e.g. 82.0209974 is shown as "82.021".
     */
    private final DecimalFormat df = new DecimalFormat("##.####", new DecimalFormatSymbols(Locale.ROOT));
    /**
     * Project measured-depth unit used for every value shown in the table and in the column
     * headers; stored settings are always in metres.
     */
    private final String curDepthUnit;
    private static final UOM lengthUnit = UOMRegistry.createUOM("length");
    private final double waterDepthMeters;
    private final double airGapMeters;
    /**
     * Set true only after OK has validated and saved the settings, so the host can tell a save
     * from a cancel.
     */
    private boolean canCalculate = false;
    // Column line numbers
    private static final int COLUMN_DEPTH = 0, COLUMN_MD = 1, COLUMN_TVD = 2;
    // Row numbers
    private static final int ROW_SEABED = 0, ROW_NPZ = 1;
    private String _well_location = WellAttributes.ONSHORE;

    /**
     * Creates new form NormallyPressuredZoneSettingsPanel
     */
    public NormallyPressuredZoneSettingsPanel(NormallyPressuedZoneSettings npzs) {
        // Builds the generated components first, because everything below works on jTable1 and the
        // label.
        initComponents();
        if (npzs != null) {
            this.npzs = npzs;
        } else {
            this.npzs = new NormallyPressuedZoneSettings();
        }

        // Airgap and water depth come from the cached extended info of the active well and are
        // converted to metres once here.
        Well_Ext_Info wellInfo = getWellInfo();
        airGapMeters = getAirgapMeters(wellInfo);
        waterDepthMeters = getWaterDepthMeters(wellInfo);
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String wellboreName = activeProject.getActiveWellbore(activeProject.getActiveWell().getUid());
        curDepthUnit = activeProject.getProjectSettings().getMeasuredDepthUnit();

        // Order matters: initTable replaces the generated model, _initTableProperties labels the
        // new columns with curDepthUnit, and init runs last because it needs both curDepthUnit and
        // wellPathEncapsulator. The edit listener added before wellPathEncapsulator is assigned
        // reads that field only when an edit stops.
        initTable();
        _initTableProperties();
        cellEditEventHandler();
        wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreName);

        init();
    }

    /**
     * Initialize table cells for input.
     */
    private void initTable() {

        // Two rows (start, end) by three columns (label, MD, TVD); the label column is the only
        // read-only one, so a user can never edit the row captions.
        DefaultTableModel model = new DefaultTableModel(2, 3) {

            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUMN_DEPTH) {
                    return false;
                }

                return true;
            }
        };

        jTable1.setModel(model);
        jTable1.getColumnModel().getColumn(COLUMN_DEPTH).setPreferredWidth(150);
        jTable1.setGridColor(Color.lightGray);
        jTable1.setIntercellSpacing(new Dimension(1, 1));
        jTable1.setShowGrid(true);
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setRowHeight(50);
    }

    /**
     * Initialize Table Properties.
     */
    private void _initTableProperties() {
        // Commits a pending cell edit when focus leaves the table, so pressing OK sees the typed
        // value instead of the old one.
        jTable1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jTable1.setGridColor(Color.gray);
        jTable1.setIntercellSpacing(new java.awt.Dimension(1, 1));
        jTable1.setShowGrid(true);
        jTable1.setRowHeight(25);
        jTable1.getTableHeader().setReorderingAllowed(false);
        JTableHeader th = jTable1.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        // MD and TVD headers carry the unit, e.g. "MD(ft)"; _checkNANValues relies on the "(" to
        // strip it from its error text.
        tcm.getColumn(COLUMN_DEPTH).setHeaderValue("Depth");
        tcm.getColumn(COLUMN_MD).setHeaderValue("MD(" + curDepthUnit + ")");
        tcm.getColumn(COLUMN_TVD).setHeaderValue("TVD(" + curDepthUnit + ")");
        jTable1.setValueAt("Airgap (or Normally Press. Start Depth)", ROW_SEABED, COLUMN_DEPTH);
        jTable1.setValueAt("Normally Pressured Zone End Depth", ROW_NPZ, COLUMN_DEPTH);
    }

    /**
     * Verify whether Table contains valid data or not.
     *
     * @return message
     */
    private String _checkNANValues() {
        // Returns the string "true" when every MD and TVD cell parses, otherwise an error text;
        // callers compare against "true" rather than a boolean.
        String msg = "true";
        TableColumnModel columnModel = jTable1.getTableHeader().getColumnModel();
        for (int i = 0; i < jTable1.getRowCount(); i++) {
            for (int j = 0; j < jTable1.getColumnCount(); j++) {
                if (j != COLUMN_DEPTH) {
                    try {
                        // An empty cell holds null, so toString throws here and is caught like a
                        // parse failure.
                        Double.parseDouble(jTable1.getValueAt(i, j).toString());
                    } catch (Exception ex) {
                        // The header's unit suffix is cut off, e.g. "TVD(m)" gives the message
                        // "Invalid TVD".
                        String str = columnModel.getColumn(j).getHeaderValue().toString();
                        String[] split = str.split("\\(");
                        return "Invalid " + split[0];
                    }
                }
            }
        }
        return msg;
    }

    /**
     * Returns the settings in metres, or null after showing an error in the label if a cell is not
     * numeric, cannot be parsed or breaks the depth rules.
     */
    public NormallyPressuedZoneSettings getNpzs() {
        boolean isValidData = false;
        String message = _checkNANValues();
        if (message.equalsIgnoreCase("true")) {
            try {
                // Values are always stored in metres, so the unit tag is fixed to "m" regardless
                // of the project unit.
                npzs.setUnitString("m");
                double seabedMD = DecimalFormatManager.getDoubleValueForCalculation(jTable1.getValueAt(ROW_SEABED, COLUMN_MD).toString());
                double seabedTVD = DecimalFormatManager.getDoubleValueForCalculation(jTable1.getValueAt(ROW_SEABED, COLUMN_TVD).toString());
                double npzMD = DecimalFormatManager.getDoubleValueForCalculation(jTable1.getValueAt(ROW_NPZ, COLUMN_MD).toString());
                double npzTVD = DecimalFormatManager.getDoubleValueForCalculation(jTable1.getValueAt(ROW_NPZ, COLUMN_TVD).toString());

                // The depth rules are checked in the project unit before conversion; a positive
                // scale factor keeps the same order, e.g. 100 ft and 200 ft become 30.48 m and
                // 60.96 m.
                message = _checkDepthConditions(seabedMD, seabedTVD, npzMD, npzTVD);
                seabedMD = lengthUnit.convert(seabedMD, curDepthUnit, "m");
                seabedTVD = lengthUnit.convert(seabedTVD, curDepthUnit, "m");
                npzMD = lengthUnit.convert(npzMD, curDepthUnit, "m");
                npzTVD = lengthUnit.convert(npzTVD, curDepthUnit, "m");

                // The settings object is changed only when all rules pass; otherwise it keeps its
                // earlier values.
                if (message.equalsIgnoreCase("true")) {
                    npzs.setSeabedMD(seabedMD);
                    npzs.setSeabedTVD(seabedTVD);
                    npzs.setNormallyPZMD(npzMD);
                    npzs.setNormallyPZTVD(npzTVD);
                    isValidData = true;
                }
            } catch (ParseException ex) {
                message = "Please Enter Valid data";
            }
        }
        if (isValidData) {
            return npzs;
        } else {
            _setErrorMessage(message);
            return null;
        }
    }

    /**
     * check Condition of depth entered .
     *
     * @param seabedMD
     * @param seabedTVD
     * @param npzMD
     * @param npzTVD
     * @return message.
     */
    private String _checkDepthConditions(double seabedMD, double seabedTVD, double npzMD, double npzTVD) {
        // Rules in order: no negative depth, then end MD not above start MD, then end TVD not
        // above start TVD; equal start and end depths are accepted. Only the first broken rule is
        // reported.
        String message = "true";
        if (seabedMD < 0.0 || seabedTVD < 0.0 || npzMD < 0.0 || npzTVD < 0.0) {
            message = "Please Enter Valid data";
        } else if (npzMD < seabedMD) {
            message = "Normally pressured end depth MD should be greater than Airgap";
        } else if (npzTVD < seabedTVD) {
            message = "Normally pressured end depth TVD should be greater than Airgap";
        }
        return message;
    }

    /**
     * Set Error Log Message.
     *
     * @param msg Log Message
     */
    public void _setErrorMessage(String msg) {
        // The label is cleared again whenever a cell edit stops, so a message lasts until the next
        // edit.
        errorMessageLabel.setForeground(Color.red);
        errorMessageLabel.setText(msg);
    }

    /**
     * Set Error Message.
     */
    public void setErrorMessage() {
        errorMessageLabel.setForeground(Color.red);
        errorMessageLabel.setText("Please Enter Valid data");
    }

    /**
     * Null means validation failed and the error is already shown in the label.
     */
    public String getNpzsXMLString() {
        NormallyPressuedZoneSettings npzs1 = getNpzs();
        String objectInfoAsString = null;
        if (npzs1 != null) {
            objectInfoAsString = NormallyPressuedZoneSettingsXML_IO.getObjectInfoAsString(npzs1);
        }
        return objectInfoAsString;
    }

    /**
     * Replaces the settings object only; the table is filled from settings just once, during
     * construction, and is not refreshed here.
     */
    public void setNpzs(NormallyPressuedZoneSettings npzs) {
        this.npzs = npzs;
    }

    /**
     * Converts the MD into the project unit, asks the wellbore path for TVD at that depth, then
     * converts the result to tvdUnit. With no path the input MD is returned unchanged, so MD
     * equals TVD.
     */
    private double getTVD(double md, String mdunit, String tvdUnit) {
        double tvd = md;
        if (wellPathEncapsulator != null) {
            md = lengthUnit.convert(md, mdunit, curDepthUnit);
            tvd = wellPathEncapsulator.getTVD(md);
            tvd = lengthUnit.convert(tvd, curDepthUnit, tvdUnit);
        }
        return tvd;
    }

    /**
     * Initialize value.
     */
    private void init() {
        // Fills the MD and TVD cells of both rows from the settings, or from the airgap when none
        // are stored.
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();

        double seabedMD, seabedTVD, normallyPZMD, normallyPZTVD;
        // A unit tag of null or the literal text "null" means nothing was saved yet and the airgap
        // default below is used.
        if (npzs != null && npzs.getUnitString() != null && !npzs.getUnitString().equalsIgnoreCase("null")) {
            String unit = npzs.getUnitString();
            // Settings saved in feet are brought to metres, so all branches meet at metre values
            // before display.
            if (unit.equalsIgnoreCase("ft")) {
                seabedMD = lengthUnit.convert(npzs.getSeabedMD(), "ft", "m");
                seabedTVD = lengthUnit.convert(npzs.getSeabedTVD(), "ft", "m");
                normallyPZMD = lengthUnit.convert(npzs.getNormallyPZMD(), "ft", "m");
                normallyPZTVD = lengthUnit.convert(npzs.getNormallyPZTVD(), "ft", "m");
            } else {
                seabedMD = npzs.getSeabedMD();
                seabedTVD = npzs.getSeabedTVD();
                normallyPZMD = npzs.getNormallyPZMD();
                normallyPZTVD = npzs.getNormallyPZTVD();
            }
        } else {
            // Default: the zone starts at the airgap, its TVD is taken from the wellbore path, and
            // the end row starts equal to the start row.
            seabedMD = airGapMeters;
            seabedTVD = getTVD(seabedMD, "m", "m");
            normallyPZMD = seabedMD;
            normallyPZTVD = seabedTVD;
        }
        // Metres are converted to the project unit for display, e.g. a 25 m airgap in a feet
        // project shows as "82.021".
        double convertedStartMD = lengthUnit.convert(seabedMD, "m", curDepthUnit);
        double convertedStartTVD = lengthUnit.convert(seabedTVD, "m", curDepthUnit);
        model.setValueAt(df.format(convertedStartMD), 0, COLUMN_MD);
        model.setValueAt(df.format(convertedStartTVD), 0, COLUMN_TVD);
        model.setValueAt(df.format(lengthUnit.convert(normallyPZMD, "m", curDepthUnit)), 1, COLUMN_MD);
        model.setValueAt(df.format(lengthUnit.convert(normallyPZTVD, "m", curDepthUnit)), 1, COLUMN_TVD);
    }

    /**
     * Apply Edit Cell value change event handler.
     */
    private void cellEditEventHandler() {
        // JTable looks up editors by class, falling back to superclasses, so this resolves to the
        // editor used for Object columns, which the DefaultTableModel columns use.
        jTable1.getDefaultEditor(String.class)
                .addCellEditorListener(new CellEditorListener() {
                    @Override
                    public void editingStopped(ChangeEvent e) {
                        errorMessageLabel.setText("");
                        // The row and column are taken from the table selection, which is expected
                        // to match the cell just edited.
                        int selectedRow = jTable1.getSelectedRow();
                        int selectedColumn = jTable1.getSelectedColumn();
                        if (selectedColumn != COLUMN_DEPTH) {
                            String temp = jTable1.getValueAt(selectedRow, selectedColumn).toString();
                            if (!temp.trim().equalsIgnoreCase("")) {
                                try {
                                    double editedValue = Double.parseDouble(temp);
                                    // Negative depths are sent to the same catch as text that is
                                    // not a number, so both show the same message.
                                    if (editedValue < 0.0) {
                                        throw new NumberFormatException();
                                    }
                                    switch (selectedColumn) {
                                        // A new MD writes its path TVD into the next column, e.g.
                                        // editing the end row's MD updates that row's TVD. Writing
                                        // through setValueAt does not start an editor, so this
                                        // update does not trigger the listener again.
                                        case COLUMN_MD:
                                            if (wellPathEncapsulator != null) {
                                                editedValue = wellPathEncapsulator.getTVD(editedValue);
                                            }
                                            jTable1.setValueAt(df.format(editedValue), selectedRow, selectedColumn + 1);
                                            break;
                                        // A new TVD writes the path MD into the column before it;
                                        // without a path the same number is copied across.
                                        case COLUMN_TVD:
                                            if (wellPathEncapsulator != null) {
                                                editedValue = wellPathEncapsulator.getMD(editedValue);
                                            }
                                            jTable1.setValueAt(df.format(editedValue), selectedRow, selectedColumn - 1);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (NumberFormatException nfe) {
                                    _setErrorMessage("Please Enter Valid data");
                                }
                            } else {
                                // An empty or blank cell leaves the paired depth as it was and
                                // only shows this message.
                                _setErrorMessage("value should not be empty!! please enter"
                                        + " valid"
                                        + " data");
                            }
                        }
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                        // editing cancelled.
                    }
                });
    }

    /**
     * get well info
     *
     * @return Well Info
     */
    private Well_Ext_Info getWellInfo() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String welluid = activeProject.getActiveWell().getUid();
        // Reads the extended well info from the cache for the active well's uid; the airgap and
        // water depth readers below take their values from it.
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
        return well_Info;
    }

    /**
     * Get Airgap in Meters.
     *
     * @param well_Info
     * @return airgap
     */
    private double getAirgapMeters(Well_Ext_Info well_Info) {
        // A missing or unparsable airgap falls back to 0, which converts to 0 m in any unit.
        double airgap = 0.0;
        String str = well_Info.getAirGap();
        if (str != null) {
            try {
                airgap = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                //ignore
            }
        }
        double airgapMeters = lengthUnit.convert(airgap, well_Info.getAirGapUnit(), "m");
        return airgapMeters;
    }

    /**
     * get WaterDepth in Meters.
     *
     * @param well_Info
     * @return
     */
    private double getWaterDepthMeters(Well_Ext_Info well_Info) {
        String str = well_Info.getWaterDepth();
        // A missing or unparsable water depth falls back to 0 before the unit conversion.
        double waterDepthMeters = 0.0;
        if (str != null) {
            try {
                waterDepthMeters = Double.parseDouble(str);
            } catch (NumberFormatException e) {
                //ignore
            }
        }
        waterDepthMeters = lengthUnit.convert(waterDepthMeters, well_Info.getWaterDepthUnit(), "m");
        return waterDepthMeters;
    }

    /**
     * Read by the host after the dialog is hidden, to decide whether the saved settings can be
     * used.
     */
    public boolean isCanCalculate() {
        return canCalculate;
    }

    public void setCanCalculate(boolean canCalculate) {
        this.canCalculate = canCalculate;
    }

    /**
     * Shows or hides both OK and Cancel together.
     */
    public void setOKCancelVisible(boolean visible) {
        okButton.setVisible(visible);
        cancelButton.setVisible(visible);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jToolBar1 = new javax.swing.JToolBar();
        jPanel3 = new javax.swing.JPanel();
        errorMessageLabel = new javax.swing.JLabel();
        resetButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable() {
        };

        jPanel1.setPreferredSize(new java.awt.Dimension(719, 40));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.jLabel1.text")); // NOI18N
        jPanel1.add(jLabel1);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "m", "ft" }));
        jPanel1.add(jComboBox1);

        jToolBar1.setRollover(true);

        setPreferredSize(new java.awt.Dimension(719, 300));
        setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.TRAILING, 10, 5));

        org.openide.awt.Mnemonics.setLocalizedText(errorMessageLabel, org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.errorMessageLabel.text")); // NOI18N
        errorMessageLabel.setMaximumSize(new java.awt.Dimension(200, 14));
        errorMessageLabel.setMinimumSize(new java.awt.Dimension(200, 20));
        jPanel3.add(errorMessageLabel);

        org.openide.awt.Mnemonics.setLocalizedText(resetButton, org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.resetButton.text")); // NOI18N
        resetButton.setToolTipText(org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.resetButton.toolTipText")); // NOI18N
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        jPanel3.add(resetButton);

        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.okButton.text")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        jPanel3.add(okButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel3.add(cancelButton);

        add(jPanel3, java.awt.BorderLayout.SOUTH);

        // This model and its headers are replaced by initTable and _initTableProperties during
        // construction.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"Airgap (or Normally Press. Start Depth)", null, null},
                {"Normally Pressured Zone End Depth", null, null}
            },
            new String [] {
                "Depth", "MD", "TVD"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, true, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable1);
        if (jTable1.getColumnModel().getColumnCount() > 0) {
            jTable1.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.jTable1.columnModel.title0")); // NOI18N
            jTable1.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.jTable1.columnModel.title1")); // NOI18N
            jTable1.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(NormallyPressuredZoneSettingsPanel.class, "NormallyPressuredZoneSettingsPanel.jTable1.columnModel.title2")); // NOI18N
        }

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            activeProject.getProject_Properties().getHDFFilePath();
            activeProject.getProject_Properties().getProjectName();
            String wellID = activeProject.getActiveWell().getUid();
            if (wellID != null) {
                Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
                String airGapStr = ext_Info.getAirGap();
                // An empty airgap text skips the reset without asking the user.
                if (airGapStr.length() > 0){
                    double airGap = Double.parseDouble(airGapStr);
                    String airgapUnit = ext_Info.getAirGapUnit();
                    // The airgap is converted from its stored unit straight to the project unit,
                    // e.g. 25 m shows as about 82.02 in a feet project.
                    double convertedAirgap = lengthUnit.convert(airGap, airgapUnit, curDepthUnit);
                    int confirmOption = JOptionPane.showConfirmDialog(this,"Start Depth of the Normally Pressured Zone will be reset to Airgap. Do you want to proceed ?","Reset Normally Pressured Depth",JOptionPane.YES_NO_OPTION );
                    if (confirmOption == JOptionPane.YES_OPTION){
                        // Only the start row is reset, and both MD and TVD get the same airgap
                        // value, written with Double.toString rather than the four-decimal format.
                        // These writes do not pass through the cell editor, so the edit listener
                        // does not recompute TVD from the path.
                        jTable1.setValueAt(Double.toString(convertedAirgap), ROW_SEABED, COLUMN_MD);
                        jTable1.setValueAt(Double.toString(convertedAirgap), ROW_SEABED, COLUMN_TVD);
                    }
                }
            }
        }
    }//GEN-LAST:event_resetButtonActionPerformed

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Cleared first so that invalid data or a missing project leaves the flag false and the
        // dialog stays open.
        canCalculate = false;
        String npzsXMLString = getNpzsXMLString();
        if (npzsXMLString != null){
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject != null) {
                String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
                String pname = activeProject.getProject_Properties().getProjectName();
                String uid = activeProject.getActiveWell().getUid();
                String wellId = activeProject.getActiveWellbore(uid);
                // The settings XML is stored for the active well's uid and its active wellbore in
                // the project's data file.
                PB_WellBore_IO_Manager.getInstance(hfdFilePath).updatePorePressureSettings(pname, uid, wellId, npzsXMLString);
                canCalculate = true;
                // The panel is hidden by hiding its enclosing dialog, not disposed, so the host
                // can still read canCalculate afterwards.
                JDialog dialog = (javax.swing.JDialog) SwingUtilities.getWindowAncestor(this);
                dialog.setVisible(false);
            }
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Hides the dialog without saving and without changing canCalculate.
        JDialog dialog = (javax.swing.JDialog) SwingUtilities.getWindowAncestor(this);
        dialog.setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel errorMessageLabel;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton okButton;
    private javax.swing.JButton resetButton;
    // End of variables declaration//GEN-END:variables
}
