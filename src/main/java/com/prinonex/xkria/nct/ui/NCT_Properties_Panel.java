/*
 * Shows and edits the normal compaction trend segments for one log type as table rows. Each row
 * holds a TVD and a log value at its start and end, plus a calculation method, two exponents, a
 * correction factor and a water density. The constructor reads the stored segments, finds the
 * active wellbore's survey and the project's depth and density display units, then fills the table
 * through one of the two _populateTable overloads. Those overloads convert stored measured depth
 * in metres to TVD in the display unit and subtract the air gap when datum is nonzero.
 * applyProperties runs the reverse path row by row and saves the rebuilt segments through
 * saveNCTSegmentToHDF. isValidNCTData and isValidNCTData2 check the first row and report problems
 * in a dialog; applyProperties itself makes no range checks.
 */
package com.prinonex.xkria.nct.ui;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.calculation.dataorg.CalculationAttributes;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.nct.util.NCTInputChartPanel;
import com.prinonex.xkria.nct.util.NCTSegment_Encapsulator_XML_IO;
import com.prinonex.xkria.nct.util.NCT_Interval_Segment;
import com.prinonex.xkria.porepressure.calculation.PressureEquations;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * It is a J-Panel which contains the edit fields to add a NCT segment
 *
 *
 */
public class NCT_Properties_Panel extends JPanel {

    private NCTInputChartPanel cp;
    /**
     * Formats numbers shown in the table to at most two fraction digits; it is passed to
     * DecimalFormatManager both when reading stored values and when building row text.
     */
    private DecimalFormat dformat = new DecimalFormat("#####.##");
    /**
     * Segment 0 of the encapsulator given to the constructor, or a new segment when there is none;
     * the map-based _populateTable reassigns it to each segment it visits.
     */
    private transient NCT_Interval_Segment nctSegment;
    private transient NCT_Module_Manager _moduleMangerRef;
    /**
     * A fresh encapsulator, not the one passed in: applyProperties clears it and refills it from
     * the table rows before saving.
     */
    private transient SegmentEncapsulator encapsulator;
    /**
     * Scratch values for the row being read or written; both populate methods and applyProperties
     * overwrite them for every row.
     */
    private String nctCalcMethod = "";
    private double sonicExp = Double.NaN,
            nonSonicExp = Double.NaN,
            ratio = Double.NaN, waterDensity = Double.NaN;
    /**
     * Editor for the Method column; its items depend on _type and on the equivalent.depth system
     * property, and it is rebuilt on each populate.
     */
    private JComboBox cmb;
    /**
     * y1 and y2 receive the display TVD of the last row written by the populate methods; those
     * methods read log values into local variables that share the names x1 and x2.
     */
    private double x1,
            x2,
            y1,
            y2;
    private String _type;
    /**
     * Unit object of the Measured Depth category, used for a plain unit conversion of depths when
     * no well path is available.
     */
    private transient UOM lengthUOM;
    /**
     * Display unit of the TVD columns; it is compared with "m" to choose between airGapMeter and
     * airGap.
     */
    private String depthUnit;
    /**
     * Unit the log values are shown in (columns 1 and 3); XUnit's current unit symbol is the unit
     * the segments are stored in.
     */
    private String currentSeriesXUnit;
    private transient UOM XUnit;
    private UOM denistyUOM;
    private String densityUnit;
    /**
     * Survey of the active wellbore used for MD/TVD conversion; it stays null when no well is
     * active, and getTVD and getMD then only change units.
     */
    private WellPathEncapsulator wellPathEncapsulator = null;
    /**
     * When nonzero, table depths are shown shifted by the air gap: populate subtracts it and
     * applyProperties adds it back.
     */
    private int datum;
    /**
     * Air gap in the non-metre depth unit; airGapMeter is the gap in metres, and depthUnit picks
     * which one applies.
     */
    private double airGap;
    private double airGapMeter;

    /**
     * Builds only the widgets; with no type, units or segments set, the table has no rows.
     */
    public NCT_Properties_Panel() {
        initComponents();

    }

    /**
     * Binds the panel to one log type and its stored segments. The order of steps matters: the
     * unit fields, XUnit and the well path must be set before _populateTable, which reads all of
     * them when converting stored values.
     */
    public NCT_Properties_Panel(SegmentEncapsulator segmentEncapsulator, String Type, String seriesXUnit, int datum,
            double airGap, double airGapMeter) {
        this.initComponents();
        this._type = Type;
        this.datum = datum;
        this.airGap = airGap;
        this.airGapMeter = airGapMeter;
        // Segment 0 may be absent; creating one here means nctSegment is never null after this
        // point.
        this.nctSegment = (NCT_Interval_Segment) segmentEncapsulator.getSegment(0);
        if (nctSegment == null) {
            nctSegment = new NCT_Interval_Segment();
        }

        this.currentSeriesXUnit = seriesXUnit;
        this.XUnit = segmentEncapsulator.getxUnits();
        encapsulator =  new SegmentEncapsulator();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        ObjWell activeWell = activeProject.getActiveWell();
        // With no active well no survey is looked up, so depth conversion falls back to a unit
        // change only.
        if (activeWell != null) {
            String wellboreid = activeProject.getActiveWellbore(activeWell.getUid());
            this.wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreid);
        }
        // Commits a cell edit still in progress when the table loses focus, so a value typed just
        // before clicking elsewhere reaches the model that validateInputs and applyProperties
        // read.
        nctSegmentPropertiesJTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        nctSegmentPropertiesJTable.setGridColor(Color.gray);
        nctSegmentPropertiesJTable.setIntercellSpacing(new Dimension(1, 1));
        nctSegmentPropertiesJTable.setShowGrid(true);
        nctSegmentPropertiesJTable.setRowHeight(25);
        nctSegmentPropertiesJTable.getTableHeader().setReorderingAllowed(false);
        // Columns keep their set widths and the scroll pane scrolls sideways instead of squeezing
        // nine columns into the panel.
        nctSegmentPropertiesJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) nctSegmentPropertiesJTable.getTableHeader().getDefaultRenderer();
        defaultRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        
        // The density and depth display units come from the unit registry; they label the headers
        // and drive every conversion into and out of the table.
        UnitCategory densityCategory = UOMRegistry.getUnitCategoryForName("density");
        this.densityUnit = densityCategory.getUnitString();
        this.denistyUOM = densityCategory.getUom();

        UnitCategory depthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        lengthUOM = depthCategory.getUom();
        depthUnit = depthCategory.getUnitString();

        JTableHeader th = nctSegmentPropertiesJTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        // Replaces the bundle titles of the depth, value and water density columns with titles
        // that carry the current unit, e.g. "TVD Start (m)"; validateInputs cuts these at "(" for
        // its messages.
        tcm.getColumn(8).setHeaderValue("Water Density (" + densityUnit + ")");
        tcm.getColumn(0).setHeaderValue("TVD Start" + " (" + depthUnit + ")");
        tcm.getColumn(2).setHeaderValue("TVD End" + " (" + depthUnit + ")");
        tcm.getColumn(1).setHeaderValue(_type + " Start" + " (" + seriesXUnit + ")");
        tcm.getColumn(3).setHeaderValue(_type + " End" + " (" + seriesXUnit + ")");
        
        nctSegmentPropertiesJTable.getColumnModel().getColumn(0).setPreferredWidth(112);
        nctSegmentPropertiesJTable.getColumnModel().getColumn(1).setPreferredWidth(159);
        nctSegmentPropertiesJTable.getColumnModel().getColumn(2).setPreferredWidth(97);
        nctSegmentPropertiesJTable.getColumnModel().getColumn(3).setPreferredWidth(154);
        nctSegmentPropertiesJTable.getColumnModel().getColumn(4).setPreferredWidth(156);
        nctSegmentPropertiesJTable.getColumnModel().getColumn(5).setPreferredWidth(79);
        nctSegmentPropertiesJTable.getColumnModel().getColumn(6).setPreferredWidth(101);
        nctSegmentPropertiesJTable.getColumnModel().getColumn(7).setPreferredWidth(111);
        nctSegmentPropertiesJTable.getColumnModel().getColumn(8).setPreferredWidth(139);


        // An empty segment map goes through the single-segment overload, which always adds one
        // row; otherwise the map overload adds one row per segment that has data.
        if (segmentEncapsulator.getSegmentsMap().isEmpty()) {
            _populateTable(this.nctSegment);
        } else {
            _populateTable(segmentEncapsulator);
        }

    }

    // validate the numeric inputs of the first row and the Start TVD / End TVD range
    private String validateInputs() {

        // Only row 0 is checked. Every column except Method is parsed, and the first failure
        // returns "Invalid " plus the header text before "(". A failure can be an empty cell, a
        // null cell or a missing row, e.g. an empty start depth gives "Invalid TVD Start ".
        DefaultTableModel model = (DefaultTableModel) nctSegmentPropertiesJTable.getModel();
        double[] val = new double[10];
        TableColumnModel columnModel = nctSegmentPropertiesJTable.getTableHeader().getColumnModel();

        for (int i = 0; i < model.getColumnCount(); i++) {
            if (i == 4 || i == 9) {// if combo column,skip
                continue;

            }
            try {
                val[i] = Double.parseDouble(model.getValueAt(0, i).toString().trim());

            } catch (Exception ex) {
                String headerText = columnModel.getColumn(i).getHeaderValue().toString();
                String[] split = headerText.split("\\(");
                return "Invalid " + split[0];
            }
        }

        // The range checks run in this order, so Start 1000 with End 500 reports the ordering
        // message first; NaN values compare false and reach the success result.
        if (val[0] >= val[2]) {
            return "Start TVD should be less than End TVd";
        } else if (val[0] < 0) {
            return "Start TVD should be positive value";
        } else if (val[2] < 0) {
            return "End TVD should be positive value";
        } else {
            // The string "true" is the success marker that isValidNCTData and isValidNCTData2
            // compare against, ignoring case.
            return "true";
        }
    }

    /**
     * Counts row 0 as having no segment only when all four depth and value cells are unparseable
     * or NaN, as in the blank default row the populate methods add; one filled cell is enough to
     * count it as present.
     */
    private boolean isNCTSegmentExist2() {

        DefaultTableModel model = (DefaultTableModel) nctSegmentPropertiesJTable.getModel();
        int nullValueCount = 0;
        boolean nctExist = true;

        double temp;
        for (int i = 0; i < 4; i++) {

            try {
                temp = Double.parseDouble(model.getValueAt(0, i).toString().trim());
                if (Double.isNaN(temp)) {
                    nullValueCount++;
                }
            } catch (Exception ex) {
                nullValueCount++;
            }

        }
        if (nullValueCount == 4) {
            nctExist = false;

        }
        return nctExist;
    }

    /**
     * Validates row 0 and, on failure, shows the message with the log type appended in an error
     * dialog over the main window before returning false.
     */
    public boolean isValidNCTData() {
        String errorMsg = validateInputs();
        if (errorMsg.equalsIgnoreCase("true")) {
            return true;
        } else {
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainframe, errorMsg + " In " + _type + "  Segment Settings", "Invalid Input", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Works like isValidNCTData, except that a row with no depths or values is accepted without
     * validation.
     */
    public boolean isValidNCTData2() {
        if (!this.isNCTSegmentExist2()) {
            return true;
        }
        String errorMsg = validateInputs();
        if (errorMsg.equalsIgnoreCase("true")) {
            return true;
        } else {
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainframe, errorMsg + " In " + _type + "  Segment Settings", "Invalid Input", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
    }

    /**
     * Converts a measured depth to TVD through the well survey when one was found; otherwise the
     * depth is treated as vertical and only its unit changes.
     */
    private double getTVD(double md, String mdunit, String tvdunit) {
        double tvd;
        if (wellPathEncapsulator != null) {
            tvd = wellPathEncapsulator.getTVD(md, mdunit, tvdunit);
        } else {
            tvd = lengthUOM.convert(md, mdunit, tvdunit);
        }
        return tvd;
    }

    /**
     * The inverse of getTVD, with the same fallback to a unit change when there is no survey.
     */
    private double getMD(double tvd, String tvdunit, String mdunit) {
        double md;
        if (wellPathEncapsulator != null) {
            md = wellPathEncapsulator.getMD(tvd, tvdunit, mdunit);
        } else {
            md = lengthUOM.convert(tvd, tvdunit, mdunit);
        }
        return md;
    }

    /**
     * Rebuilds the stored segments from every table row and saves them. It returns false only on a
     * ParseException while reading a cell; exceptions from conversion or saving are not caught
     * here.
     */
    public boolean applyProperties() {

        try {
            DefaultTableModel model = (DefaultTableModel) nctSegmentPropertiesJTable.getModel();
            int count = model.getRowCount();
            // Clearing first drops the segments from an earlier apply, so rows removed from the
            // table are not kept in the saved set.
            encapsulator.clear();
            for (int i = 0; i < count; i++) {
                double Y1 = DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(i, 0));
                double Y2 = DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(i, 2));
                
                // Undoes the shift made when populating: with datum nonzero, depth unit m and
                // airGapMeter 25, a Start TVD of 1000 becomes 1025 before conversion to MD.
                if (datum!=0){
                    if (depthUnit.equalsIgnoreCase("m")) {
                        Y1 = Y1 + airGapMeter;
                        Y2 = Y2 + airGapMeter;
                    } else {
                        Y1 = Y1 + airGap;
                        Y2 = Y2 + airGap;
                    }
                }
               
                // Depths are stored as measured depths in metres, the form the populate methods
                // convert back from.
                Y1 = getMD(Y1, depthUnit, "m");
                double X1 = DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(i, 1));
                // Column values are in the series display unit and are stored in the
                // encapsulator's current unit.
                X1 = XUnit.convert(X1, currentSeriesXUnit, XUnit.getCurrentUnitSymbol()); // convert the series units

                Y2 = getMD(Y2, depthUnit, "m");
                double X2 = DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(i, 3));
                X2 = XUnit.convert(X2, currentSeriesXUnit, XUnit.getCurrentUnitSymbol());

                nctCalcMethod = model.getValueAt(i, 4).toString();
                sonicExp = DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(i, 5));
                nonSonicExp = DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(i, 6));
                ratio = DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(i, 7));
                waterDensity = DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(i, 8));
                // A NaN water density is stored as NaN; the populate methods then fall back to the
                // well's water density.
                if (!Double.isNaN(waterDensity)) {
                    waterDensity = denistyUOM.convert(waterDensity, this.densityUnit, "kg/m3");
                }

                NCT_Interval_Segment segment = new NCT_Interval_Segment();
                segment.setX1(X1);
                segment.setX2(X2);
                segment.setY1(Y1);
                segment.setY2(Y2);
                segment.setNCTCalcMethod(nctCalcMethod);
                segment.setNonSonicExp(nonSonicExp);
                segment.setRatioCorrFactor(ratio);
                segment.setSonicExp(sonicExp);
                segment.setWaterDensity(waterDensity);
                // Every row gets the same non-shale flag, taken from the single checkbox.
                segment.setNonShales(filterNonShalesCheckBox.isSelected());
                // The row index becomes the segment index, so segment 0 is the first row, the one
                // the constructor and the validation read.
                encapsulator.add(segment, i);
            }

            saveNCTSegmentToHDF(encapsulator);
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
            return false;
        }

        return true;

    }

    /**
     * Serialises the segments to XML and hands them to the project's HDF store under the active
     * well and wellbore, keyed by the lower-cased _type. It needs an active project with an active
     * well. Locale.UK fixes the case mapping regardless of the default locale.
     */
    public void saveNCTSegmentToHDF(SegmentEncapsulator se) {
        String xmlStr = NCTSegment_Encapsulator_XML_IO.getNctSegmentInfoAsString(se);
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String uid = activeProject.getActiveWell().getUid();
        
        String activeWellbore = activeProject.getActiveWellbore(uid);
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

        PB_Log_IO_Manager.getInstance(hfdFilePath).updateEncapsulators(projectName, uid, activeWellbore,
                xmlStr, "Special/NCT_Encapsulator",this._type.toLowerCase(Locale.UK),
                "NCT_Encapsulator", "xkria.nct_encapsulator",
                "xkria.nct_encapsulator.input1");
    }

    /**
     * The density type defaults to depth equivalent and every other type to Eaton, matching the
     * combo, which leaves out Eaton for density.
     */
    private String getDefaultcalcMthod(String type) {

        if (type.equalsIgnoreCase("density")) {
            return CalculationAttributes.PP_DEPTH_EQUIVALENT;
        }
        return CalculationAttributes.PP_EATON;
    }

    /**
     * Reads the well's water density text from the cached well info and converts it from the unit
     * stored with it to kg/m3. It returns 0 when no text is stored or the text does not parse as a
     * number.
     */
    private double getWaterDensiytKGM3() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String welluid = activeProject.getActiveWell().getUid();
        Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
        String waterDensityText = well_Info.getWaterDensity();
        double waterDensityKgm3 = 0;
        if (waterDensityText != null) {

            try {
                waterDensityKgm3 = Double.parseDouble(waterDensityText);
                waterDensityKgm3 = denistyUOM.convert(waterDensityKgm3, well_Info.getWaterDensityUnit(), "kg/m3");
            } catch (NumberFormatException ex) {
            }

        }
        return waterDensityKgm3;
    }

    /**
     * Adds one row for each segment in the map that has values and installs the Method combo. Each
     * stored segment is converted from MD in metres and the encapsulator unit back to TVD and
     * series units for display.
     */
    private void _populateTable(SegmentEncapsulator encapsulator) {

        DefaultTableModel model = (DefaultTableModel) nctSegmentPropertiesJTable.getModel();
        int rowCnt = nctSegmentPropertiesJTable.getRowCount();

        for (int i = 0; i < rowCnt; i++) {
            model.removeRow(i);
        }
        TableColumn column = nctSegmentPropertiesJTable.getColumnModel().getColumn(4);
        this.cmb = new JComboBox();
        // Ratio is always offered and Eaton is left out for density. Depth equivalent appears
        // unless the equivalent.depth property is set to something other than true, or the type is
        // resistivity.
        cmb.addItem(CalculationAttributes.PP_RATIO);
        if (!_type.equalsIgnoreCase("density")) {
            cmb.addItem(CalculationAttributes.PP_EATON);
        }
        String equivalentDepthProperty = System.getProperty("equivalent.depth", "true");
        if (equivalentDepthProperty.equalsIgnoreCase("true") && (!_type.equalsIgnoreCase("resistivity"))) {
            cmb.addItem(CalculationAttributes.PP_DEPTH_EQUIVALENT);
        }

        // Each visit reassigns the nctSegment field, so the checkbox ends up showing the flag of
        // the last segment visited.
        encapsulator.getSegmentsMap().forEach((index, segment) -> {
            nctSegment = (NCT_Interval_Segment) encapsulator.getSegment(index);
            if (nctSegment != null) {
                filterNonShalesCheckBox.setSelected(nctSegment.isNonShales());
            } else {
                filterNonShalesCheckBox.setSelected(true);
            }
            // A segment with neither X value gets no row; return here only moves on to the next
            // map entry.
            if ((Double.isNaN(nctSegment.getX1())) && (Double.isNaN(nctSegment.getX2()))) {
                return;
            }

            if (nctSegment != null && !Double.isNaN(nctSegment.getY1())) {

                // An empty stored method selects the type default in the combo, while the row's
                // Method cell still receives the stored text.
                nctCalcMethod = nctSegment.getNCTCalcMethod();
                if (nctCalcMethod.equals("")) {
                    cmb.setSelectedItem(getDefaultcalcMthod(_type));
                } else {
                    cmb.setSelectedItem(nctCalcMethod);
                }

                // NaN parameters fall back to the defaults from PressureEquations.
                sonicExp = nctSegment.getSonicExp();
                if (Double.isNaN(sonicExp)) {
                    sonicExp = PressureEquations.getInstance().getSonicExponentDefault();
                }
                nonSonicExp = nctSegment.getNonSonicExp();
                if (Double.isNaN(nonSonicExp)) {
                    nonSonicExp = PressureEquations.getInstance().getNonSonicExponentDefault();
                }
                ratio = nctSegment.getRatioCorrFactor();
                if (Double.isNaN(ratio)) {
                    ratio = PressureEquations.getInstance().getCorrectionFactorDefault();
                }
                // The stored density is in kg/m3; a NaN value is replaced by the well's water
                // density before conversion to the display unit.
                waterDensity = nctSegment.getWaterDensity();
                if (!Double.isNaN(waterDensity)) {
                    waterDensity = denistyUOM.convert(waterDensity, "kg/m3", densityUnit);
                } else {
                    waterDensity = denistyUOM.convert(this.getWaterDensiytKGM3(), "kg/m3", densityUnit);
                }

                try {
                    double tempy1 = DecimalFormatManager.getDoubleValueForCalculation(nctSegment.getY1(), dformat);
                    tempy1 = getTVD(tempy1, "m", depthUnit);
                    double tempy2 = DecimalFormatManager.getDoubleValueForCalculation(nctSegment.getY2(), dformat);
                    tempy2 = getTVD(tempy2, "m", depthUnit);

                    double x1 = DecimalFormatManager.getDoubleValueForCalculation(nctSegment.getX1(), dformat);

                    x1 = XUnit.convert(x1, XUnit.getCurrentUnitSymbol(), currentSeriesXUnit);
                    double x2 = DecimalFormatManager.getDoubleValueForCalculation(nctSegment.getX2(), dformat);
                    x2 = XUnit.convert(x2, XUnit.getCurrentUnitSymbol(), currentSeriesXUnit);
                    // Rows always run top-down. If the end is shallower, the depths and their
                    // values swap together, e.g. stored 2000 m to 1500 m shows as 1500 to 2000
                    // with X1 and X2 exchanged.
                    if (tempy2 < tempy1) {
                        y1 = tempy2;
                        y2 = tempy1;
                        double temp = x1;
                        x1 = x2;
                        x2 = temp;
                    } else {
                        y1 = tempy1;
                        y2 = tempy2;
                    }
                    // Shifts the depths by the air gap to the datum, the reverse of
                    // applyProperties.
                    if (datum != 0) {
                        if (depthUnit.equalsIgnoreCase("m")) {
                            y1 = y1 - airGapMeter;
                            y2 = y2 - airGapMeter;
                        } else {
                            y1 = y1 - airGap;
                            y2 = y2 - airGap;
                        }
                    }
                    // The cells are formatted strings, except the method and the three parameters,
                    // which go in as raw values.
                    model.addRow(new Object[]{DecimalFormatManager.getFormattedValue(y1, dformat),
                        DecimalFormatManager.getFormattedValue(x1, dformat), DecimalFormatManager.getFormattedValue(y2, dformat),
                        DecimalFormatManager.getFormattedValue(x2, dformat), nctCalcMethod, sonicExp,
                        nonSonicExp, ratio, DecimalFormatManager.getFormattedValue(waterDensity, dformat), ""});
                } catch (ParseException ex) {
                    // A parse failure skips this segment's row and shows a message.
                    JOptionPane.showMessageDialog(null, "Invalid Data");
                }
            } else {
                // A segment with no start depth gets a blank row with default parameters, which
                // isNCTSegmentExist2 reads as no segment.
                sonicExp = PressureEquations.getInstance().getSonicExponentDefault();
                nonSonicExp = PressureEquations.getInstance().getNonSonicExponentDefault();
                ratio = PressureEquations.getInstance().getCorrectionFactorDefault();
                waterDensity = denistyUOM.convert(this.getWaterDensiytKGM3(), "kg/m3", densityUnit);

                model.addRow(new Object[]{"", "", "", "", getDefaultcalcMthod(_type), sonicExp, nonSonicExp, ratio, DecimalFormatManager.getFormattedValue(waterDensity, dformat)});
            }

        }); 
        // The combo becomes the editor of column 4 only after the rows are added; it affects later
        // editing, not the values already in the cells.
        column.setCellEditor(new DefaultCellEditor(cmb));
       

    }

    /**
     * Single-segment form of the populate method above, used when the segment map is empty; it
     * always adds exactly one row and does not skip a segment whose X values are missing. The
     * parameter shadows the nctSegment field.
     */
    private void _populateTable(NCT_Interval_Segment nctSegment) {

        DefaultTableModel model = (DefaultTableModel) nctSegmentPropertiesJTable.getModel();
        int rowCnt = nctSegmentPropertiesJTable.getRowCount();

        for (int i = 0; i < rowCnt; i++) {

            model.removeRow(i);
        }
        TableColumn column = nctSegmentPropertiesJTable.getColumnModel().getColumn(4);
        this.cmb = new JComboBox();
        cmb.addItem(CalculationAttributes.PP_RATIO);
        if (!_type.equalsIgnoreCase("density")) {
            cmb.addItem(CalculationAttributes.PP_EATON);
        }
        String equivalentDepthProperty = System.getProperty("equivalent.depth", "true");
        if (equivalentDepthProperty.equalsIgnoreCase("true") && (!_type.equalsIgnoreCase("resistivity"))) {
            cmb.addItem(CalculationAttributes.PP_DEPTH_EQUIVALENT);
        }

        if (nctSegment != null) {
            filterNonShalesCheckBox.setSelected(nctSegment.isNonShales());
        } else {
            filterNonShalesCheckBox.setSelected(true);
        }

        // A segment with a start depth fills a data row; otherwise the else branch adds the blank
        // default row.
        if (nctSegment != null && !Double.isNaN(nctSegment.getY1())) {

            nctCalcMethod = nctSegment.getNCTCalcMethod();
            if (nctCalcMethod.equals("")) {
                cmb.setSelectedItem(getDefaultcalcMthod(_type));
            } else {
                cmb.setSelectedItem(nctCalcMethod);
            }

            sonicExp = nctSegment.getSonicExp();
            if (Double.isNaN(sonicExp)) {
                sonicExp = PressureEquations.getInstance().getSonicExponentDefault();
            }
            nonSonicExp = nctSegment.getNonSonicExp();
            if (Double.isNaN(nonSonicExp)) {
                nonSonicExp = PressureEquations.getInstance().getNonSonicExponentDefault();
            }
            ratio = nctSegment.getRatioCorrFactor();
            if (Double.isNaN(ratio)) {
                ratio = PressureEquations.getInstance().getCorrectionFactorDefault();
            }
            waterDensity = nctSegment.getWaterDensity();
            if (!Double.isNaN(waterDensity)) {
                waterDensity = denistyUOM.convert(waterDensity, "kg/m3", densityUnit);
            } else {
                waterDensity = denistyUOM.convert(this.getWaterDensiytKGM3(), "kg/m3", densityUnit);
            }

            try {
                
                double tempy1 = DecimalFormatManager.getDoubleValueForCalculation(nctSegment.getY1(), dformat);
                tempy1 = getTVD(tempy1, "m", depthUnit);
                double tempy2 = DecimalFormatManager.getDoubleValueForCalculation(nctSegment.getY2(), dformat);
                tempy2 = getTVD(tempy2, "m", depthUnit);

                double x1 = DecimalFormatManager.getDoubleValueForCalculation(nctSegment.getX1(), dformat);
                x1 = XUnit.convert(x1, XUnit.getCurrentUnitSymbol(), currentSeriesXUnit);
                double x2 = DecimalFormatManager.getDoubleValueForCalculation(nctSegment.getX2(), dformat);
                x2 = XUnit.convert(x2, XUnit.getCurrentUnitSymbol(), currentSeriesXUnit);

                // Applies the same top-down ordering and datum shift as the map version, so both
                // paths show identical rows for the same segment.
                if (tempy2 < tempy1) {
                    y1 = tempy2;
                    y2 = tempy1;
                    double temp = x1;
                    x1 = x2;
                    x2 = temp;
                } else {
                    y1 = tempy1;
                    y2 = tempy2;
                }

                if (datum != 0) {
                    if (depthUnit.equalsIgnoreCase("m")) {
                        y1 = y1 - airGapMeter;
                        y2 = y2 - airGapMeter;
                    } else {
                        y1 = y1 - airGap;
                        y2 = y2 - airGap;
                    }
                }
                model.addRow(new Object[]{DecimalFormatManager.getFormattedValue(y1, dformat),
                    DecimalFormatManager.getFormattedValue(x1, dformat), DecimalFormatManager.getFormattedValue(y2, dformat),
                    DecimalFormatManager.getFormattedValue(x2, dformat), nctCalcMethod, sonicExp,
                    nonSonicExp, ratio, DecimalFormatManager.getFormattedValue(waterDensity, dformat), ""});
            } catch (ParseException ex) {
                JOptionPane.showMessageDialog(null, "Invalid Data");
            }
        } else {
            sonicExp = PressureEquations.getInstance().getSonicExponentDefault();
            nonSonicExp = PressureEquations.getInstance().getNonSonicExponentDefault();
            ratio = PressureEquations.getInstance().getCorrectionFactorDefault();
            waterDensity = denistyUOM.convert(this.getWaterDensiytKGM3(), "kg/m3", densityUnit);

            model.addRow(new Object[]{"", "", "", "", getDefaultcalcMthod(_type), sonicExp, nonSonicExp, ratio, DecimalFormatManager.getFormattedValue(waterDensity, dformat)});
        }

        column.setCellEditor(new DefaultCellEditor(cmb));
       

    }

    /**
     * Creates the widgets: a titled scroll pane in the centre holding a nine-column table with no
     * rows, and the non-shale checkbox in a left-aligned strip at the top. The header texts come
     * from the resource bundle; the constructor later replaces five of them with titles that carry
     * units.
     */
    private void initComponents()
    {

        jScrollPane1 = new JScrollPane();
        nctSegmentPropertiesJTable = new JTable();
        jPanel1 = new JPanel();
        filterNonShalesCheckBox = new JCheckBox();

        setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.jScrollPane1.border.title"))); // NOI18N

        // The column order is fixed (0 start depth, 1 start value, 2 end depth, 3 end value, 4
        // method, 5 and 6 exponents, 7 correction factor, 8 water density), and every index-based
        // read in the panel depends on it.
        nctSegmentPropertiesJTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Start TVD", "Start Value", "End TVD", "Stop Value", "Method", "Sonic Exp", "NonSonic Exp", "Correction Factor", "Water Density"
            }
        ));
        nctSegmentPropertiesJTable.setRowHeight(25);
        nctSegmentPropertiesJTable.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(nctSegmentPropertiesJTable);
        if (nctSegmentPropertiesJTable.getColumnModel().getColumnCount() > 0) {
            nctSegmentPropertiesJTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title0")); // NOI18N
            nctSegmentPropertiesJTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title1")); // NOI18N
            nctSegmentPropertiesJTable.getColumnModel().getColumn(2).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title2")); // NOI18N
            nctSegmentPropertiesJTable.getColumnModel().getColumn(3).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title3")); // NOI18N
            nctSegmentPropertiesJTable.getColumnModel().getColumn(4).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title4")); // NOI18N
            nctSegmentPropertiesJTable.getColumnModel().getColumn(5).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title5")); // NOI18N
            nctSegmentPropertiesJTable.getColumnModel().getColumn(6).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title6")); // NOI18N
            nctSegmentPropertiesJTable.getColumnModel().getColumn(7).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title7")); // NOI18N
            nctSegmentPropertiesJTable.getColumnModel().getColumn(8).setHeaderValue(NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.nctSegmentPropertiesJTable.columnModel.title8")); // NOI18N
        }

        add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        Mnemonics.setLocalizedText(filterNonShalesCheckBox, NbBundle.getMessage(NCT_Properties_Panel.class, "NCT_Properties_Panel.filterNonShalesCheckBox.text")); // NOI18N
        filterNonShalesCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterNonShalesCheckBoxActionPerformed(evt);
            }
        });
        jPanel1.add(filterNonShalesCheckBox);

        add(jPanel1, BorderLayout.PAGE_START);
    }

    /**
     * Prints each column's header and width and the panel width to standard output; the checkbox
     * state takes effect only when applyProperties reads it.
     */
    private void filterNonShalesCheckBoxActionPerformed(ActionEvent evt) {
        for(int i=0;i<nctSegmentPropertiesJTable.getColumnCount(); i++){
            int width = nctSegmentPropertiesJTable.getColumnModel().getColumn(i).getWidth();
            System.out.println("Column: " + nctSegmentPropertiesJTable.getColumnModel().getColumn(i).getHeaderValue() + "    width:" + width);
        }
        System.out.println("Dialg width=" + getWidth());
        
    }

    // Variables declaration - do not modify
    private JCheckBox filterNonShalesCheckBox;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Its model is the only source that validation and applyProperties read; the populate methods
     * write to it.
     */
    private JTable nctSegmentPropertiesJTable;
}
