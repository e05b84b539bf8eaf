/*
 * A Swing form for editing one curve segment of the active well: it shows the segment's A, B and C
 * coefficients and its start and end depths, lets the user change them, and writes them back to
 * the segment. The constructor reads the well's air gap and the well path, then turns the
 * segment's stored depths into display depths. It converts to TVD when the chart is in TVD mode,
 * and subtracts the air gap for datum code 1 on offshore wells or datum code 2 on other wells. On
 * Apply the handler parses every field, reverses those same steps, stores the results and has the
 * segment recalculate. On Cancel or after a good Apply, the owning dialog is disposed.
 */
package com.prinonex.xkria.curvedata.compositor.ui;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.curvedata.compositor.ui.dialogs.EditCurveSegmentDialog;
import com.prinonex.xkria.curvedata.compositor.util.CurveSegment;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Built once per edit, with the dialog that hosts it and the segment it changes in place; it keeps
 * no copy of the original values.
 */
public class EditCurveSegmentPanel extends javax.swing.JPanel {
    
    /**
     * Survey path of the active wellbore, used for MD/TVD conversion; when it is null, both getTVD
     * and to_md fall back to a plain unit conversion through depthUOM.
     */
    private final WellPathEncapsulator wellPathEncapsulator;
    /**
     * Shared length unit object, used only by the fallback branches of getTVD and to_md.
     */
    private  static final  UOM depthUOM = UOMRegistry.createUOM("length");
    /**
     * Disposed by both button handlers, so the panel ends its own dialog.
     */
    EditCurveSegmentDialog dialog;
    /**
     * Edited in place by applyBtnActionPerformed, so the caller sees the changes through its own
     * reference.
     */
    CurveSegment segment;
    /**
     * Up to four decimals, with ROOT symbols so the separator is always '.', which
     * Double.parseDouble reads back; for example 12.345678 shows as "12.3457" and 100.0 as "100".
     */
    DecimalFormat dFormat = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
    /**
     * Field initializers run before the constructor body, so the active project, well and well
     * info are fixed once the panel is built.
     */
    PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
    /**
     * Reassigned by get_well_bore_id each time it finds an active well.
     */
    String wellID = activeProject.getActiveWell().getUid();
    /**
     * Supplies the location, air gap and water depth strings that decide the depth adjustment in
     * the constructor and the Apply handler.
     */
    Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
    /**
     * Air gap and water depth converted to the segment's Y unit. They are computed once in the
     * constructor, and Apply adds back the same tmpAirGap that was subtracted for display, so a
     * value that was not edited round-trips unchanged.
     */
    double tmpAirGap, tmpWaterDepth;

    
    /** Creates new form EditCurveSegmentPanel */
    public EditCurveSegmentPanel(EditCurveSegmentDialog dialog, CurveSegment segment) {
        // Must run first: it creates aTF, startYTF, unit1 and the other widgets that the lines
        // below fill in.
        initComponents();
        
        // The mode is reduced to one of two strings; any mode other than MD_MODE counts as TVD.
        final String renderingMode = (GenericChartDisplaySetting.getInstance().getRenderingMode() == WellAttributes.MD_MODE) ? "Measured Depth" : "TVD";
        // The wellbore datum code picks whether the air gap is applied; it is read again in Apply,
        // so both sides branch on the same value.
        final Integer tempDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(get_well_bore_id());
        this.wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(get_well_bore_id());
        
        this.dialog = dialog;
        this.segment = segment;
        
        // The coefficients are shown as stored, with no unit or datum adjustment.
        this.aTF.setText(dFormat.format(segment.getA()));
        this.bTF.setText(dFormat.format(segment.getB()));
        this.cTF.setText(dFormat.format(segment.getC()));
        
        // A blank air gap counts as zero; text that is not a number makes parseDouble throw
        // NumberFormatException out of the constructor.
        if (well_Info.getAirGap().isEmpty()) {

            tmpAirGap = 0.0;
        } else {

            tmpAirGap = Double.parseDouble(well_Info.getAirGap());
            // Brings the air gap into the segment's Y unit so it can be subtracted from Y1 and Y2
            // directly; for example 10 m with a Y unit of ft gives about 32.8.
            tmpAirGap = UOMUtilities.getInstance().convertLength(
                    tmpAirGap, well_Info.getAirGapUnit(), segment.getYunit().getCurrentUnitSymbol().toString());
        }

        // Water depth is parsed and converted the same way as the air gap, with blank counting as
        // zero.
        if (well_Info.getWaterDepth().isEmpty()) {

            tmpWaterDepth = 0.0;
        } else {

            tmpWaterDepth = Double.parseDouble(well_Info.getWaterDepth());
            tmpWaterDepth = UOMUtilities.getInstance().convertLength(
                    tmpWaterDepth, well_Info.getWaterDepthUnit(), segment.getYunit().getCurrentUnitSymbol().toString());
        }
        
        // The segment's stored depths, in its Y unit, are the starting point for the display
        // values.
        double y1 = segment.getY1();
        double y2 = segment.getY2();
        // In TVD mode the depths go through the well path before the air gap step; in MD mode only
        // the air gap step applies.
        if (renderingMode == "TVD") {

            // Start and end are converted separately, since the well path need not map depths
            // linearly.
            y1 = getTVD(y1, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
            y2 = getTVD(y2, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
            
            // Offshore wells shift for datum code 1 and other wells for datum code 2; with any
            // other code the depths are shown unshifted.
            if (well_Info.getLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {

                if (tempDatum == 1) {

                    // Example: Y1 = 1000 ft and an air gap of 25 ft give a display value of 975.
                    y1 = y1 - tmpAirGap;
                    y2 = y2 - tmpAirGap;
                }   
            } else {

                if (tempDatum == 2) {

                    y1 = y1 - tmpAirGap;
                    y2 = y2 - tmpAirGap;
                }
            }
            
            // Formatted with dFormat so the Apply handler can parse the text back.
            this.startYTF.setText(dFormat.format(y1));
            this.EndYTF.setText(dFormat.format(y2));
        } else {

            // The same datum rule as the TVD branch, applied to the raw measured depths.
            if (well_Info.getLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {

                if (tempDatum == 1) {

                    y1 = y1 - tmpAirGap;
                    y2 = y2 - tmpAirGap;
                }
            } else {

                if (tempDatum == 2) {

                    y1 = y1 - tmpAirGap;
                    y2 = y2 - tmpAirGap;
                }
            }
                    
            this.startYTF.setText(dFormat.format(y1));
            this.EndYTF.setText(dFormat.format(y2));
        }
        
        // The unit labels show "ft" only when the segment's Y unit symbol is ft, in any letter
        // case; every other unit is labelled "m".
        if( segment.getYunit().getCurrentUnitSymbol().toString().equalsIgnoreCase("ft"))
        {
            unit1.setText("ft");
            unit2.setText("ft");
        }
        else
        {
            unit1.setText("m");
            unit2.setText("m");
        }
        
    }
    
    /**
     * Converts a measured depth to TVD along the well path when one exists; otherwise it only does
     * a unit conversion between the two given units.
     */
    private double getTVD(double md, String mdunit, String tvdunit) {
        double tvd;

        if (wellPathEncapsulator != null) {
            tvd = wellPathEncapsulator.getTVD(md, mdunit, tvdunit);
        } else {
            tvd = depthUOM.convert(md, mdunit, tvdunit);
        }
        return tvd;
    }

    /**
     * The reverse of getTVD, used by Apply. With a well path it passes the segment's Y unit symbol
     * as both units, whatever mdunit and tvdunit hold; without one it falls back to depthUOM.
     */
    private double to_md(double tvd, String mdunit, String tvdunit) {
        double md_value;

        if (wellPathEncapsulator != null) {
            md_value = wellPathEncapsulator.getMD(tvd, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
        } else {
            md_value = depthUOM.convert(tvd, mdunit, tvdunit);
        }
        return md_value;
    }

    /**
     * Returns null when there is no active project or active well; that null is what gets passed
     * to getWellBoreDatum and getWellPathEncapsulator.
     */
    private String get_well_bore_id() {

        String wellboreID = null;

        if (activeProject != null) {

            if (activeProject.getActiveWell() != null) {

                wellID = activeProject.getActiveWell().getUid();
                // Looks up the wellbore by the well uid just read, which also refreshes the wellID
                // field.
                wellboreID = activeProject.getActiveWellbore(wellID);
            }
        }

        return wellboreID;
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form code laid out as a BorderLayout: a title in the north, the five labelled fields
        // with unit labels in the centre, and the buttons right-aligned in the south.
        southPanel = new javax.swing.JPanel();
        applyBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();
        northPanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        centerPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        aTF = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        bTF = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        cTF = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        startYTF = new javax.swing.JTextField();
        EndYTF = new javax.swing.JTextField();
        unit1 = new javax.swing.JLabel();
        unit2 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        southPanel.setPreferredSize(new java.awt.Dimension(400, 40));
        southPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        // Button and label texts come from the class's resource bundle; Mnemonics takes any
        // mnemonic marker out of the text.
        org.openide.awt.Mnemonics.setLocalizedText(applyBtn, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.applyBtn.text")); // NOI18N
        applyBtn.setPreferredSize(new java.awt.Dimension(75, 30));
        applyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyBtnActionPerformed(evt);
            }
        });
        southPanel.add(applyBtn);

        org.openide.awt.Mnemonics.setLocalizedText(cancelBtn, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.cancelBtn.text")); // NOI18N
        cancelBtn.setPreferredSize(new java.awt.Dimension(75, 30));
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        southPanel.add(cancelBtn);

        add(southPanel, java.awt.BorderLayout.SOUTH);

        northPanel.setPreferredSize(new java.awt.Dimension(400, 30));
        northPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.jLabel6.text")); // NOI18N
        northPanel.add(jLabel6);

        add(northPanel, java.awt.BorderLayout.NORTH);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.jLabel1.text")); // NOI18N

        aTF.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // This bundle text is only a placeholder; the constructor overwrites it with the segment's
        // value.
        aTF.setText(org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.aTF.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.jLabel2.text")); // NOI18N

        bTF.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        bTF.setText(org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.bTF.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.jLabel3.text")); // NOI18N

        cTF.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        cTF.setText(org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.cTF.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.jLabel5.text")); // NOI18N

        startYTF.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        startYTF.setText(org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.startYTF.text")); // NOI18N

        EndYTF.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        EndYTF.setText(org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.EndYTF.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(unit1, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.unit1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(unit2, org.openide.util.NbBundle.getMessage(EditCurveSegmentPanel.class, "EditCurveSegmentPanel.unit2.text")); // NOI18N

        javax.swing.GroupLayout centerPanelLayout = new javax.swing.GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        // Horizontally, the A, B and C rows share one column; the start and end rows put their
        // labels and fields in two columns, followed by the unit label column.
        centerPanelLayout.setHorizontalGroup(
            centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(centerPanelLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cTF))
                    .addGroup(centerPanelLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(bTF))
                    .addGroup(centerPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(aTF))
                    .addGroup(centerPanelLayout.createSequentialGroup()
                        .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(EndYTF, javax.swing.GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                            .addComponent(startYTF))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(unit1)
                    .addComponent(unit2))
                .addContainerGap(49, Short.MAX_VALUE))
        );
        // Vertically, the rows are aligned on their baselines so each label lines up with its
        // field, with an 18-pixel gap between the coefficients and the depth rows.
        centerPanelLayout.setVerticalGroup(
            centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(aTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(bTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(startYTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(unit1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(EndYTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(unit2))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        add(centerPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes the dialog without touching the segment.
     */
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        
        this.dialog.dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * Reverses the constructor's display transform, stores the new coefficients and range in the
     * segment, has it recalculate and closes the dialog.
     */
    private void applyBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyBtnActionPerformed
                    
        try {
            
            // All five fields are parsed before any setter runs, so bad text in any field leaves
            // the segment as it was.
            double a = Double.parseDouble(this.aTF.getText());
            double b = Double.parseDouble(this.bTF.getText());
            double c = Double.parseDouble(this.cTF.getText());
            
            double startY = Double.parseDouble(this.startYTF.getText());
            double endY = Double.parseDouble(this.EndYTF.getText());
            
            // Mode and datum are read again here rather than taken from the constructor, so they
            // reflect the settings at the time Apply is pressed.
            final String renderingMode = (GenericChartDisplaySetting.getInstance().getRenderingMode() == WellAttributes.MD_MODE) ? "Measured Depth" : "TVD";
            final Integer tempDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(get_well_bore_id());
            
            // Coefficients are stored as typed, with no conversion.
            this.segment.setA(a);
            this.segment.setB(b);
            this.segment.setC(c);
            
            // The branches mirror the constructor's: put back the air gap where it was removed,
            // then in TVD mode map TVD back to MD.
            if (renderingMode == "TVD") {
                
                if (well_Info.getLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                    
                    if (tempDatum == 1) {
                        
                        // The air gap is added before to_md because the constructor subtracted it
                        // after getTVD; for example 975 + 25 gives a TVD of 1000, which is then
                        // mapped back to MD.
                        startY = startY + tmpAirGap;
                        endY = endY + tmpAirGap;
                        startY = to_md(startY, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
                        endY = to_md(endY, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
                    }
                    
                    // With any other datum no air gap was removed for display, so only the TVD to MD step
                    // is needed.
                    if (tempDatum != 1) {
                        
                        endY = to_md(endY, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
                        startY = to_md(startY, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
                    }
                    
                } else {
                    
                    // For wells that are not offshore, datum code 2 is the one that had its air
                    // gap removed for display.
                    if (tempDatum == 2) {
                        
                        startY = startY + tmpAirGap;
                        endY = endY + tmpAirGap;
                        startY = to_md(startY, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
                        endY = to_md(endY, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
                    }
                    
                    if (tempDatum != 2) {
                        
                        endY = to_md(endY, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
                        startY = to_md(startY, segment.getYunit().getCurrentUnitSymbol().toString(), segment.getYunit().getCurrentUnitSymbol().toString());
                    }
                }
            } else {
                
                // In MD mode only the air gap is added back; the values are already measured
                // depths.
                if (well_Info.getLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                    
                    if (tempDatum == 1) {
                        
                        // Example: a displayed 975 with a 25 ft air gap is stored as 1000.
                        startY = startY + tmpAirGap;
                        endY = endY + tmpAirGap;
                        
                    } 
                }else{
                    
                     if (tempDatum == 2) {
                        startY = startY + tmpAirGap;
                        endY = endY + tmpAirGap;
                    }
                }
            }
            
            // The segment keeps depths in its Y unit as measured depth, whatever the display mode.
            this.segment.setY1(startY);
            this.segment.setY2(endY);
            // The midpoint is the plain average of the stored depths; for example 1000 and 1200
            // give 1100.
            this.segment.setMidY((endY + startY) / 2.0);
            
            // Runs only once Y1, Y2 and mid-Y hold the new values; reInitializeX comes before
            // calculate.
            this.segment.reInitializeX();
            this.segment.calculate();
            
            // Closes only on success; after a parse error the dialog stays open with the user's
            // text.
            dialog.dispose();
            
        }catch( NumberFormatException ex)
        {
            // Shows a message and leaves the dialog and segment unchanged so the user can correct
            // the input.
            JOptionPane.showMessageDialog(centerPanel,"Enter Valid Curve Parameters", "ToolTipText", JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_applyBtnActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JTextField EndYTF;
    /**
     * Holds the segment's A coefficient as shown by dFormat and is parsed again on Apply.
     */
    private javax.swing.JTextField aTF;
    private javax.swing.JButton applyBtn;
    private javax.swing.JTextField bTF;
    private javax.swing.JTextField cTF;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel northPanel;
    private javax.swing.JPanel southPanel;
    /**
     * Start depth as displayed, in the unit shown by unit1, after any TVD and air gap adjustment.
     */
    private javax.swing.JTextField startYTF;
    /**
     * Set by the constructor to "ft" or "m" to match the segment's Y unit.
     */
    private javax.swing.JLabel unit1;
    private javax.swing.JLabel unit2;
    // End of variables declaration//GEN-END:variables
    
}
