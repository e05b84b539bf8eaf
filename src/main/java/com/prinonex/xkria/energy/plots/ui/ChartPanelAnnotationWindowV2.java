/*
 * A single shared Swing dialog collects free text and turns each non-blank line of it into a text
 * annotation on a JFreeChart XY plot, placed at a point set with setPointX and setPointY. Three
 * getInstance overloads hand out that one dialog for a panel id. When the id changes, they clear
 * the pending text, the OK state and both creation flags. Focus on the text area sets either the
 * dynamic or the normal creation flag, chosen by the stored mode, and the getters expose those
 * flags so the matching create method can be called. The create methods hide the dialog, map the
 * point to plot values, apply a fresh descriptor's font, colour and rotation, add the annotations,
 * clear the text and fire a chart change. The sensor variants also attach a start and end
 * timestamp taken from the settings combos.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.util.SensorAttributes;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.TextAnchor;
import org.openide.windows.WindowManager;

/**
 * The combo boxes are raw JComboBox fields, and their item calls are why raw and unchecked
 * warnings are suppressed across the class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ChartPanelAnnotationWindowV2 extends javax.swing.JDialog {

    // One dialog for the whole application, created lazily by whichever getInstance overload runs
    // first; that first call fixes its owner and modality, and later overloads reuse it rather
    // than rebuilding it.
    private static ChartPanelAnnotationWindowV2 singleTone = null;
    // Last pointer position inside the text area, recorded on every move and used as the origin
    // for drag deltas.
    private int X = 0, Y = 0;
    // Id of the panel the dialog currently serves; it starts at 0, so a first getInstance call
    // with id 0 skips the per-panel reset.
    private long chartPanelId = 0;
    // Stored placement point; the create methods that convert treat it as panel pixels, while
    // createSensorNormalAnnotations(ChartPanel, XYPlot) uses it directly as plot values.
    private double pointX, pointY;
    // Only the text area's focus listener sets these true; they go false again only when
    // getInstance switches panels or the four-argument overload forces them, and reset() leaves
    // them alone.
    private boolean createDynamicAnnotation, createNormalAnnotation;
    // Decides which creation flag a focus change sets: true gives the dynamic flag, false the
    // normal one.
    private boolean isDynamicAnnotations = true;
    // True only between an OK click and the next cancel, reset or panel switch.
    private boolean isOKButtonPerformed = false;
    // At most one delegate for the type combo's action events; each
    // addActionListenerForannotationtype call replaces it.
    private ActionListener annotationTypeActionListener = null;
    // Timestamp handed in by the four-argument getInstance on every call, overwriting the previous
    // one.
    private String currentDisplayTimeStamp;
    
    /**
     * Get the ChartPanelAnnotationWindow instance.
     *
     * @param componentId : Component Id
     * @return ChartPanelAnnotationWindow Instance.
     */
    public static ChartPanelAnnotationWindowV2 getInstance(long componentId) {

        // First use through this overload: the owner is the application's main window, and the
        // dialog and text area are sized 400 by 100 after the pack() in _initialize.
        if (singleTone == null) {
            Frame frame = WindowManager.getDefault().getMainWindow();
            // modeless: the panel's next click, not a button, closes it and places the text
            singleTone = new ChartPanelAnnotationWindowV2((Window) frame);
            // Rows, columns and sizes are set only when the dialog is created; later calls keep
            // whatever size it has.
            singleTone.textarea.setColumns(10);
            singleTone.textarea.setRows(4);
            singleTone.textarea.setSize(400, 100);
            singleTone.setSize(400, 100);
            singleTone.revalidate();
            singleTone.repaint();
        }

        // A different panel id discards everything pending, so text typed for one chart can't be
        // placed on another; the same id keeps the text and flags as they were.
        if (singleTone.chartPanelId != componentId) {
            singleTone.createDynamicAnnotation = false;
            singleTone.createNormalAnnotation = false;
            singleTone.chartPanelId = componentId;
            singleTone.setVisible(false);
            singleTone.isOKButtonPerformed = false;
            singleTone.textarea.setText("");

        }
        WindowManager.getDefault().getMainWindow();

        // This overload always hides the whole bottom panel, OK and Cancel buttons included, and
        // switches back to dynamic mode.
        singleTone.settingsPanel.setVisible(false);
        singleTone.isDynamicAnnotations = true;
        return singleTone;
    }
    
    // Settings-panel variant: if this call creates the dialog, it is APPLICATION_MODAL and owned
    // by the given window, so showing it blocks the application until OK or Cancel hides it.
    public static ChartPanelAnnotationWindowV2 getInstance(long componentId, String currentStamp, Window frame, boolean isShowSettingsPanel) {

        if (singleTone == null) {
            singleTone = new ChartPanelAnnotationWindowV2(frame, true);
            singleTone.textarea.setColumns(10);
            singleTone.textarea.setRows(4);
            singleTone.textarea.setSize(400, 100);
            // Twice the height of the other overload, to leave room for the settings panel below
            // the text area.
            singleTone.setSize(400, 200);
            singleTone.revalidate();
            singleTone.repaint();
        }
        
        if (singleTone.chartPanelId != componentId) {
            singleTone.createDynamicAnnotation = false;
            singleTone.createNormalAnnotation = false;
            singleTone.chartPanelId = componentId;
            singleTone.setVisible(false);
            singleTone.isOKButtonPerformed = false;
            singleTone.textarea.setText("");
        }

        // The flag controls only the type and timestamp section; the OK and Cancel buttons are
        // shown either way.
        singleTone.fiberDataSettingsPanel.setVisible(isShowSettingsPanel);
        singleTone.settingsPanel.setVisible(true);
        // These flags are forced on every call. Normal annotation is assumed even before the text
        // area gets focus.
        singleTone.createDynamicAnnotation = false;
        singleTone.createNormalAnnotation = true;
        singleTone.isDynamicAnnotations = false;

        singleTone.currentDisplayTimeStamp = currentStamp;
       
        // Presets the timestamp range from the selected type: trace selects currentStamp for both
        // ends, interval runs from currentStamp to the last item, and any other type spans from
        // the first item to the last. With no type selected, both combos are left untouched.
        if(singleTone.getAnnoationTypeCBox().getSelectedItem() != null)
        {
                if(singleTone.getAnnoationTypeCBox().getSelectedItem().equals(SensorAttributes.TRACEANNOTATION)){
                    // The combos are not editable, so if currentStamp is not one of their items,
                    // JComboBox keeps its current selection.
                    singleTone.getFiberStartTimeStampCBox().setSelectedItem(currentStamp);
                    singleTone.getFiberEndTimeStampBox().setSelectedItem(currentStamp);         
                }
                else if(singleTone.getAnnoationTypeCBox().getSelectedItem().equals(SensorAttributes.INTERVALANNOTATION)){
                    singleTone.getFiberStartTimeStampCBox().setSelectedItem(currentStamp);
                    // With five items, getItemCount() - 1 = 4 selects the last one; an empty list
                    // gives -1, which clears the selection.
                    singleTone.getFiberEndTimeStampBox().setSelectedIndex(singleTone.getFiberEndTimeStampBox().getItemCount()-1);           
                }
                else {
                    // Index 0 needs a non-empty start list; JComboBox throws
                    // IllegalArgumentException for any index out of range other than -1.
                    singleTone.getFiberStartTimeStampCBox().setSelectedIndex(0);
                    singleTone.getFiberEndTimeStampBox().setSelectedIndex(singleTone.getFiberEndTimeStampBox().getItemCount()-1);        
                }
        }
        
        return singleTone;
    }
    
    /**
     * Get the ChartPanelAnnotationWindow instance.
     *
     * @param componentId : Component Id
     * @param isDynamicAnnotations : Dynamic or Normal
     * @return ChartPanelAnnotationWindow Instance.
     */
    public static ChartPanelAnnotationWindowV2 getInstance(long componentId, boolean isDynamicAnnotations) {

        // First use through this overload goes through the Frame constructor, so the dialog is
        // modal and keeps the size pack() gave it.
        if (singleTone == null) {
            Frame frame = WindowManager.getDefault().getMainWindow();
            singleTone = new ChartPanelAnnotationWindowV2(frame);
        }

        if (singleTone.chartPanelId != componentId) {
            singleTone.createDynamicAnnotation = false;
            singleTone.createNormalAnnotation = false;
            singleTone.chartPanelId = componentId;
            singleTone.setVisible(false);
            singleTone.isOKButtonPerformed = false;
            singleTone.textarea.setText("");
        }

        // This changes the stored mode, which decides the flag that the text area's focus sets.
        singleTone.isDynamicAnnotations = isDynamicAnnotations;

        // Unlike the other overloads, this one leaves the bottom panel's visibility as it was.
        return singleTone;
    }

    // JDialog(Window) builds a modeless dialog; only the one-argument getInstance reaches this
    // constructor.
    protected ChartPanelAnnotationWindowV2(java.awt.Window window) {
        super(window);
        initComponents();

        // The field initializer has already run here, so this passes true. The focus listener
        // reads isDynamicAnnotations when focus changes, so this value does not decide the flag.
        _initialize(isDynamicAnnotations);
    }
    
    // The modality is always APPLICATION_MODAL, whatever the boolean passed in.
    protected ChartPanelAnnotationWindowV2(java.awt.Window window, boolean modal) {
        super(window, Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();

        _initialize(isDynamicAnnotations);
    }

    // JDialog(frame, true) makes this one modal as well.
    protected ChartPanelAnnotationWindowV2(Frame frame) {
        super(frame, true);
        initComponents();

        _initialize(true);
    }

    // Clears only the OK state and the text; the creation flags, the mode and the panel id are
    // kept.
    public void reset() {
        isOKButtonPerformed = false;
        textarea.setText("");

    }

    // Builds the layout: the scrollable text area fills the centre, and a bottom panel holds the
    // type and timestamp section with the OK and Cancel buttons right-aligned below it.
    @SuppressWarnings("unchecked")
    private void initComponents() {

        settingsPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        fiberDataSettingsPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        startTimestampCBox = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        endTimeStampCBox = new javax.swing.JComboBox();
        annotationTypeCBox = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        mainPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        textarea = new javax.swing.JTextArea();

        // Title, button texts and labels are read from the class's resource bundle;
        // Mnemonics.setLocalizedText also takes any mnemonic marker out of those texts.
        setTitle(org.openide.util.NbBundle.getMessage(ChartPanelAnnotationWindowV2.class, "ChartPanelAnnotationWindowV2.title")); // NOI18N

        settingsPanel.setLayout(new java.awt.BorderLayout());

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(ChartPanelAnnotationWindowV2.class, "ChartPanelAnnotationWindowV2.okButton.text")); // NOI18N
        okButton.setPreferredSize(new java.awt.Dimension(49, 25));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(ChartPanelAnnotationWindowV2.class, "ChartPanelAnnotationWindowV2.cancelButton.text")); // NOI18N
        cancelButton.setPreferredSize(new java.awt.Dimension(49, 25));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);

        settingsPanel.add(buttonPanel, java.awt.BorderLayout.PAGE_END);

        fiberDataSettingsPanel.setBorder(new javax.swing.border.MatteBorder(null));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ChartPanelAnnotationWindowV2.class, "ChartPanelAnnotationWindowV2.jLabel1.text")); // NOI18N

        // Both timestamp combos start disabled, so their selections come from code, such as
        // getInstance, unless a caller enables them through the getters.
        startTimestampCBox.setEnabled(false);
        startTimestampCBox.setPreferredSize(new java.awt.Dimension(140, 20));
        startTimestampCBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startTimestampCBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ChartPanelAnnotationWindowV2.class, "ChartPanelAnnotationWindowV2.jLabel2.text")); // NOI18N

        endTimeStampCBox.setEnabled(false);
        endTimeStampCBox.setPreferredSize(new java.awt.Dimension(140, 20));

        // The item listener's handler is empty; only action events are passed on, through
        // annotationTypeCBoxActionPerformed.
        annotationTypeCBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                annotationTypeCBoxItemStateChanged(evt);
            }
        });
        annotationTypeCBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                annotationTypeCBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(ChartPanelAnnotationWindowV2.class, "ChartPanelAnnotationWindowV2.jLabel3.text")); // NOI18N

        // Two columns, labels then combos, with the rows ordered type, start, end; the leading gap
        // stretches, so extra width goes to the left of the labels.
        javax.swing.GroupLayout fiberDataSettingsPanelLayout = new javax.swing.GroupLayout(fiberDataSettingsPanel);
        fiberDataSettingsPanel.setLayout(fiberDataSettingsPanelLayout);
        fiberDataSettingsPanelLayout.setHorizontalGroup(
            fiberDataSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, fiberDataSettingsPanelLayout.createSequentialGroup()
                .addContainerGap(91, Short.MAX_VALUE)
                .addGroup(fiberDataSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(27, 27, 27)
                .addGroup(fiberDataSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(endTimeStampCBox, 0, 172, Short.MAX_VALUE)
                    .addComponent(startTimestampCBox, 0, 172, Short.MAX_VALUE)
                    .addComponent(annotationTypeCBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(26, 26, 26))
        );
        fiberDataSettingsPanelLayout.setVerticalGroup(
            fiberDataSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(fiberDataSettingsPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(fiberDataSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(annotationTypeCBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(7, 7, 7)
                .addGroup(fiberDataSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(startTimestampCBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(4, 4, 4)
                .addGroup(fiberDataSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(endTimeStampCBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        settingsPanel.add(fiberDataSettingsPanel, java.awt.BorderLayout.CENTER);

        // The settings panel sits at PAGE_END, so any extra height goes to the text area in the
        // centre.
        getContentPane().add(settingsPanel, java.awt.BorderLayout.PAGE_END);

        mainPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setViewportView(textarea);

        mainPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed

        _handleCancelButtonAction();
    }//GEN-LAST:event_cancelButtonActionPerformed

    // Hides the dialog without OK; the text stays in the area, so reopening for the same panel
    // shows it again.
    public void _handleCancelButtonAction() {
        isOKButtonPerformed = false;
        this.setVisible(false);
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        _handleOkbuttonAction();
    }//GEN-LAST:event_okButtonActionPerformed

    // Marks OK before hiding; with a modal instance, the caller's setVisible(true) returns after
    // this and can then check isIsOKButtonPerformed.
    public void _handleOkbuttonAction() {
        isOKButtonPerformed = true;
        this.setVisible(false);
    }

    private void annotationTypeCBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_annotationTypeCBoxItemStateChanged

    }//GEN-LAST:event_annotationTypeCBoxItemStateChanged

    private void startTimestampCBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startTimestampCBoxActionPerformed

    }//GEN-LAST:event_startTimestampCBoxActionPerformed

    private void annotationTypeCBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_annotationTypeCBoxActionPerformed
        // With no listener registered, combo action events are dropped.
        if (annotationTypeActionListener != null) {
            annotationTypeActionListener.actionPerformed(evt);
        }
    }//GEN-LAST:event_annotationTypeCBoxActionPerformed

    public void _handleAnnotationCboxItemchange() {
    }

    // The value's units depend on which create method later reads it; see the pointX field.
    public void setPointX(double pointX) {
        this.pointX = pointX;
    }

    public void setPointY(double pointY) {
        this.pointY = pointY;
    }

    public void clearData() {
    }

    // Finishes setup for every constructor: icons, text border, hiding the type and timestamp
    // section, the focus and drag listeners, then pack() to the preferred size.
    private void _initialize(boolean useDynamicRenderer) {

        // The icons must be on the classpath at these paths; a missing resource gives a null URL,
        // and the ImageIcon constructor fails on it.
        cancelButton.setIcon(new ImageIcon(ChartPanelAnnotationWindowV2.class.getResource("/com/prinonex/xkria/energy/plots/icon/delete_obj.gif")));
        okButton.setIcon(new ImageIcon(ChartPanelAnnotationWindowV2.class.getResource("/com/prinonex/xkria/energy/plots/icon/ok_small.gif")));
        Border border = BorderFactory.createLineBorder(Color.BLACK);
        textarea.setBorder(border);
        // Hidden until the four-argument getInstance shows it on request.
        fiberDataSettingsPanel.setVisible(false);
       
        // Each focus change, gained or lost, can only turn a flag on; switching the mode later
        // sets the other flag too, so both can end up true.
        textarea.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                // Typing needs the focus, so the flag is set before the panel's next click tests
                // it; the focus loss may arrive only after that click.
                focusLost(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                // The current isDynamicAnnotations, as set through getInstance, decides which
                // flag this sets.
                if (isDynamicAnnotations) {
                    createDynamicAnnotation = true;
                } else {
                    createNormalAnnotation = true;
                }

            }
        });

        // Dragging inside the text area moves the whole dialog. For example, a move to (10,5) and
        // then a drag to (14,8) shift the dialog by (4,3).
        textarea.addMouseMotionListener(new MouseMotionListener() {

            @Override
            public void mouseDragged(MouseEvent e) {
                // X and Y are not updated while dragging because the text area moves with the
                // dialog, which puts the pointer back at about the same relative spot.
                ChartPanelAnnotationWindowV2.this.setLocation(
                        ChartPanelAnnotationWindowV2.this.getLocation().x + (e.getX() - X),
                        ChartPanelAnnotationWindowV2.this.getLocation().y + (e.getY() - Y));
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                X = e.getX();
                Y = e.getY();
            }
        });
        // The size pack() gives is kept only by the Frame-based creation path; the other
        // getInstance overloads override it with setSize.
        this.pack();
    }

    public boolean isCreateDynamicAnnotation() {
        return createDynamicAnnotation;
    }

    public boolean isCreateNormalAnnotation() {
        return createNormalAnnotation;
    }

    public boolean isIsOKButtonPerformed() {
        return isOKButtonPerformed;
    }

    // Reading also clears the area, so a second call right after returns an empty string.
    public String getTextFromTextArea() {
        String text = textarea.getText();
        textarea.setText("");
        return text;
    }

    // Converts the stored pixel point to axis values, converts the y value and the range tick size
    // from the measured-depth unit to metres, and stacks one annotation per non-blank line, one
    // tick apart. For example, a 100 ft tick becomes 30.48 m, so three lines land at y, y + 30.48
    // and y + 60.96.
    public void createDynamicAnnotations(ChartPanel chartPanel, String wellId, String wellboreID, int renderMode, int datum) {
        ChartPanelAnnotationDescriptor annot = new ChartPanelAnnotationDescriptor();
        // A new descriptor is made on every call, so the font, colour and orientation are whatever
        // a fresh ChartPanelAnnotationDescriptor reports.
        Font font = new Font(annot.getFontStyle(), annot.getFontType(), annot.getFontSize());
        Color color = new Color(annot.getColor());

        System.out.println("entered text is " + textarea.getText());
        // Splits on LF or CRLF; String.split drops trailing empty strings, so "A\r\n\r\nB\n" gives
        // ["A", "", "B"].
        String strArray[] = textarea.getText().split("\\r?\\n");
        setVisible(false);

        String currentYUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        // The range axis must be a NumberAxis, or this cast throws ClassCastException.
        double tickSize = ((NumberAxis) (chartPanel.getChart().getXYPlot().getRangeAxis())).getTickUnit().getSize();
        tickSize = UOMUtilities.getInstance().convertLength(tickSize, currentYUnit, "m");

        XYPlot plot = chartPanel.getChart().getXYPlot();
        double xVal, yVal;
        DynamicXYTextAnnotation annotation;

        // When an axis or an axis edge is missing, nothing is added and the text stays, but the
        // chart change is still fired below.
        if (strArray != null && plot.getDomainAxis() != null
                && plot.getRangeAxis() != null
                && plot.getDomainAxisEdge() != null
                && plot.getRangeAxisEdge() != null) {
            int annotationCount = 0;

            // java2DToValue uses the data area from the panel's last rendering, so the point must
            // be in that panel's pixel coordinates.
            xVal = plot.getDomainAxis().java2DToValue(pointX, chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                    plot.getDomainAxisEdge());
            yVal = plot.getRangeAxis().java2DToValue(pointY, chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                    plot.getRangeAxisEdge());

            // Both yVal and tickSize are in metres from here on, so the offsets added below share
            // one unit.
            yVal = UOMUtilities.getInstance().convertLength(yVal, currentYUnit, "m");

            for (int i = 0; i < strArray.length; i++) {
                // Blank lines don't advance annotationCount, so skipping them leaves no empty step
                // in the stack.
                if (strArray[i].trim().isEmpty()) {
                    continue;
                }

                // For example, with yVal 1000 and tickSize 30.48, the first and second placed
                // lines get y values 1000 and 1030.48.
                annotation = new DynamicXYTextAnnotation(strArray[i], xVal, yVal + (annotationCount * tickSize));

                annotation.setFont(font);
                annotation.setPaint(color);
                annotation.setTextAnchor(TextAnchor.CENTER_LEFT);
                // The orientation is in degrees. For example, 90 gives 90 * pi / 180 = 1.5708
                // radians.
                double rotationAngle = annot.getOrientation();//value is entered in degrees
                double rad = 0;
                if (rotationAngle != 0) {
                    rad = rotationAngle * Math.PI / 180;
                }
                annotation.setRotationAngle((rad));
                annotation.setWellID(wellId);
                annotation.setWellboreID(wellboreID);
                annotation.setCurrentYUnit(currentYUnit);
                annotation.setRendererMode(renderMode);
                annotation.setDatum(datum);
                annotation.updateSurvey();
                (chartPanel.getChart().getXYPlot()).addAnnotation(annotation);
                annotationCount++;
            }
            // The text is cleared only when the axis checks passed and annotations were attempted.
            textarea.setText("");
        }
        // Fired even when nothing was added, so the chart repaints either way.
        chartPanel.getChart().fireChartChanged();
    }
    
     // Same stacking as createDynamicAnnotations, but y and the tick stay in the range axis's own
     // units, with no metre conversion and no well data. For example, with a tick of 50 and y 200,
     // three lines go to 200, 250 and 300.
     public void createNormalAnnotations(ChartPanel chartPanel) {
        ChartPanelAnnotationDescriptor annot = new ChartPanelAnnotationDescriptor();
        Font font = new Font(annot.getFontStyle(), annot.getFontType(), annot.getFontSize());
        Color color = new Color(annot.getColor());

        System.out.println("entered text is " + textarea.getText());
        String strArray[] = textarea.getText().split("\\r?\\n");
        setVisible(false);

        double tickSize = ((NumberAxis) (chartPanel.getChart().getXYPlot().getRangeAxis())).getTickUnit().getSize();

        XYPlot plot = chartPanel.getChart().getXYPlot();
        XYTextAnnotationExt annotation;

        if (strArray != null && plot.getDomainAxis() != null
                && plot.getRangeAxis() != null
                && plot.getDomainAxisEdge() != null
                && plot.getRangeAxisEdge() != null) {
            int annotationCount = 0;

            double xVal = plot.getDomainAxis().java2DToValue(pointX, chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                    plot.getDomainAxisEdge());
            double yVal = plot.getRangeAxis().java2DToValue(pointY, chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                    plot.getRangeAxisEdge());

            for (int i = 0; i < strArray.length; i++) {
                if (strArray[i].trim().isEmpty()) {
                    continue;
                }

                annotation = new XYTextAnnotationExt(strArray[i], xVal, yVal + (annotationCount * tickSize));

                annotation.setFont(font);
                annotation.setPaint(color);
                annotation.setTextAnchor(TextAnchor.CENTER_LEFT);
                double rotationAngle = annot.getOrientation();//value is entered in degrees
                double rad = 0;
                if (rotationAngle != 0) {
                    rad = rotationAngle * Math.PI / 180;
                }
                annotation.setRotationAngle((rad));
                
                (chartPanel.getChart().getXYPlot()).addAnnotation(annotation);
                annotationCount++;
            }
            textarea.setText("");
        }
        chartPanel.getChart().fireChartChanged();
    }
     
      // Places every non-blank line at the same converted point, with no stacking, and returns the
      // added annotations in line order. Unless the common type is selected, each annotation also
      // carries the start and end timestamps.
      public List<XYTextAnnotationExt> createSensorNormalAnnotations(ChartPanel chartPanel) {
          
        List<XYTextAnnotationExt> list = new ArrayList<>();
        ChartPanelAnnotationDescriptor annot = new ChartPanelAnnotationDescriptor();
        Font font = new Font(annot.getFontStyle(), annot.getFontType(), annot.getFontSize());
        Color color = new Color(annot.getColor());

        System.out.println("entered text is " + textarea.getText());
        String strArray[] = textarea.getText().split("\\r?\\n");
        setVisible(false);

        XYPlot plot = chartPanel.getChart().getXYPlot();
        double xVal, yVal;
        XYTextAnnotationExt annotation;

        // Both values are converted from pixels before the axis checks below run.
        xVal = plot.getDomainAxis().java2DToValue(pointX, chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                plot.getDomainAxisEdge());
        yVal = plot.getRangeAxis().java2DToValue(pointY, chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                plot.getRangeAxisEdge());
        
        if (strArray != null && plot.getDomainAxis() != null
                && plot.getRangeAxis() != null
                && plot.getDomainAxisEdge() != null
                && plot.getRangeAxisEdge() != null) {

            for (int i = 0; i < strArray.length; i++) {
                if (strArray[i].trim().isEmpty()) {
                    continue;
                }

                annotation = new XYTextAnnotationExt(strArray[i], xVal, yVal);

                annotation.setFont(font);
                annotation.setPaint(color);
                annotation.setTextAnchor(TextAnchor.CENTER_LEFT);
                
                // The type is compared with the common type while ignoring case; if either
                // timestamp combo has no selection, the annotation stays without an interval.
                if(!annotationTypeCBox.getSelectedItem().toString().equalsIgnoreCase(SensorAttributes.COMMONANNOTATION)){
                    if(startTimestampCBox.getSelectedItem() != null && endTimeStampCBox.getSelectedItem() != null){
                        annotation.setIsIntervalTimeStamp(true);
                        String startTimeStamp = _gettimeStampInformat((startTimestampCBox.getSelectedItem().toString()));
                        annotation.setFromTimeStamp(startTimeStamp);
                        String endTimeStamp = _gettimeStampInformat((endTimeStampCBox.getSelectedItem().toString()));
                        annotation.setToTimeStamp(endTimeStamp);
                    }
                 
                }
               
                
                double rotationAngle = annot.getOrientation();//value is entered in degrees
                double rad = 0;
                if (rotationAngle != 0) {
                    rad = rotationAngle * Math.PI / 180;
                }
                annotation.setRotationAngle((rad));
                
                (chartPanel.getChart().getXYPlot()).addAnnotation(annotation);
                // The returned list is in the same order as the non-blank lines; it is empty when
                // the axis checks fail or every line is blank.
                list.add(annotation);
            }
            textarea.setText("");
        }
        chartPanel.getChart().fireChartChanged();
        return list;
    }
      
    // Like the single-argument version, except that pointX and pointY are used directly as plot
    // values with no pixel conversion. The axis checks run on the given plot, while the
    // annotations go to the chart panel's own XYPlot.
    public List<XYTextAnnotationExt> createSensorNormalAnnotations(ChartPanel chartPanel, XYPlot plot) {
          
        List<XYTextAnnotationExt> list = new ArrayList<>();
        ChartPanelAnnotationDescriptor annot = new ChartPanelAnnotationDescriptor();
        Font font = new Font(annot.getFontStyle(), annot.getFontType(), annot.getFontSize());
        Color color = new Color(annot.getColor());

        System.out.println("entered text is " + textarea.getText());
        String strArray[] = textarea.getText().split("\\r?\\n");
        setVisible(false);

        XYTextAnnotationExt annotation;

        double xVal =pointX;
        double yVal = pointY;
        
        if (strArray != null && plot.getDomainAxis() != null
                && plot.getRangeAxis() != null
                && plot.getDomainAxisEdge() != null
                && plot.getRangeAxisEdge() != null) {

            for (int i = 0; i < strArray.length; i++) {
                if (strArray[i].trim().isEmpty()) {
                    continue;
                }

                annotation = new XYTextAnnotationExt(strArray[i], xVal, yVal);

                annotation.setFont(font);
                annotation.setPaint(color);
                annotation.setTextAnchor(TextAnchor.CENTER_LEFT);
                
                if(!annotationTypeCBox.getSelectedItem().toString().equalsIgnoreCase(SensorAttributes.COMMONANNOTATION)){
                    if(startTimestampCBox.getSelectedItem() != null && endTimeStampCBox.getSelectedItem() != null){
                        annotation.setIsIntervalTimeStamp(true);
                        String startTimeStamp = _gettimeStampInformat((startTimestampCBox.getSelectedItem().toString()));
                        annotation.setFromTimeStamp(startTimeStamp);
                        String endTimeStamp = _gettimeStampInformat((endTimeStampCBox.getSelectedItem().toString()));
                        annotation.setToTimeStamp(endTimeStamp);
                    }
                }
                              
                double rotationAngle = annot.getOrientation();//value is entered in degrees
                double rad = 0;
                if (rotationAngle != 0) {
                    rad = rotationAngle * Math.PI / 180;
                }
                annotation.setRotationAngle((rad));
                
                (chartPanel.getChart().getXYPlot()).addAnnotation(annotation);
                list.add(annotation);
            }
            textarea.setText("");
        }
        chartPanel.getChart().fireChartChanged();
        return list;
    }

    // Trims the text, turns every space into "T" and appends "Z"; for example, "D 10:30:00"
    // becomes "DT10:30:00Z", and two spaces in a row give "TT".
    private String _gettimeStampInformat(String str)
    {     
        String strTemp = str.toString();
        strTemp = strTemp.trim().replace(" ", "T");
        strTemp += "Z";
        return strTemp;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox annotationTypeCBox;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    // End of the timestamp range; getInstance preselects it and the sensor create methods read it.
    private javax.swing.JComboBox endTimeStampCBox;
    private javax.swing.JPanel fiberDataSettingsPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel settingsPanel;
    // Start of the timestamp range; the sensor create methods read it alongside the end combo.
    private javax.swing.JComboBox startTimestampCBox;
    // Source of all annotation text; getInstance clears it on a panel switch, as do reset(),
    // getTextFromTextArea() and each create method after adding.
    private javax.swing.JTextArea textarea;
    // End of variables declaration//GEN-END:variables

    /**
     * @return the fiberDataSettingsPanel
     */
    public javax.swing.JPanel getFiberDataSettingsPanel() {
        // Returns the live panel, so changes a caller makes to it show in the dialog right away.
        return fiberDataSettingsPanel;
    }

    /**
     * @return the startTimestampCBox
     */
    public javax.swing.JComboBox getFiberStartTimeStampCBox() {
        // Returns the live combo; callers fill it and getInstance selects its items directly.
        return startTimestampCBox;
    }

    /**
     * @return the endTimeStampCBox
     */
    public javax.swing.JComboBox getFiberEndTimeStampBox() {
        return endTimeStampCBox;
    }

    /**
     * @return the annotationTypeCBox
     */
    public javax.swing.JComboBox getAnnoationTypeCBox() {
        // The selected item here picks the timestamp preset in getInstance and decides whether the
        // sensor annotations carry an interval.
        return annotationTypeCBox;
    }

    public void addActionListenerForannotationtype(ActionListener listener) {
        // Replaces any listener set before; passing null stops the forwarding.
        this.annotationTypeActionListener = listener;
    }
}
