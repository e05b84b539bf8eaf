/*
 * Shows a table of chart text annotations with eight columns: text, font, color, orientation,
 * transparency, X, Y and display. The user edits the rows, and confirming writes them back. The
 * rows come from one of two sources, chosen by which constructor ran. With a trace panel, they
 * come from that panel's plain annotation descriptors, then from its interval annotations that it
 * accepts for its current timestamp. Without one, they come from the XYTextAnnotationExt objects
 * already on the chart's XY plot. On confirm, _validateTable must pass first. The trace-panel path
 * then rewrites the loaded descriptors by row position and asks the panel to refresh. The chart
 * path rebuilds every plot annotation from the rows through updateChart. Font cells hold a
 * "family,style,size" string that the loaders and the font chooser produce and the writers split.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;
import com.prinonex.common.ui.components.ChartPanelAnnotationEncapsulator;
import com.prinonex.common.ui.dialogs.GenericFontChooser;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.util.ColorTableCellRenderer;
import com.prinonex.xkria.energy.plots.mod.IDTS_2DTracePanel;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.TextAnchor;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Callers can read isOkButton after the dialog hides to learn whether jButton1's handler applied
 * the rows.
 */
public class EditAnnotationDialog extends javax.swing.JDialog {

    /**
     * The same model object as annotationTable's. The loaders and addButton's handler append rows
     * through it, so it must be set before initializeTable runs.
     */
    public DefaultTableModel dtmu;
    /**
     * Holds the last font taken from the font chooser or from a loaded annotation. It is only used
     * to build the "family,style,size" cell text.
     */
    private java.awt.Font updatedFont;
    /**
     * Starts false. jButton1's handler sets it true after a successful validation and apply, and
     * jButton4's handler sets it false.
     */
    boolean okButton = false;
    private final org.jfree.chart.ChartPanel _chartPanel;
    private final String _wellId;
    private final String _wellboreId;
    /**
     * Passed unchanged to each DynamicXYTextAnnotation that updateChart builds, as are _renderMode
     * and the well and wellbore IDs.
     */
    private final int _datum;
    private final int _renderMode;
    /**
     * Used for the X and Y cells through DecimalFormatManager. As a DecimalFormat pattern, it
     * allows at most two fraction digits.
     */
    private final DecimalFormat dformat = new DecimalFormat("#####.##");
    private ColorTableCellRenderer colorcellrenderer;
    /**
     * Stays null when the first constructor is used. A null value selects the chart-plot paths in
     * initializeTable and jButton1's handler.
     */
    private IDTS_2DTracePanel dts2DTracePanel = null;

    /**
     * Builds a dialog that loads rows from the annotations already on cp's XY plot and, on
     * confirm, replaces them.
     */
    public EditAnnotationDialog(
            java.awt.Frame parent,
            boolean modal, org.jfree.chart.ChartPanel cp, String wellID, String WellboreID,
            int renderMode,
            int datum) {

        super(parent, modal);
        initComponents();
        _chartPanel = cp;
        _wellId = wellID;
        _wellboreId = WellboreID;
        _datum = datum;
        _renderMode = renderMode;

        warningLabel.setText("");
        warningPanel.setVisible(false);
        addButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif")));
        RemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif")));
        // Sets widths for columns 0 to 7, so it must follow initComponents, which installs the
        // eight-column model.
        _initTableProperties();
        dtmu = (DefaultTableModel) annotationTable.getModel();

        // Must come after dtmu is assigned, because the loaders it calls add rows through dtmu.
        initializeTable();
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }
    
    /**
     * Same setup as the other constructor, but it keeps the trace panel. initializeTable then
     * loads from that panel's descriptors, and jButton1's handler writes back to them instead of
     * to the plot.
     */
    public EditAnnotationDialog(java.awt.Frame parent,
            boolean modal, org.jfree.chart.ChartPanel cp, IDTS_2DTracePanel dts2DTracePanel, String wellID, String WellboreID, int renderMode, int datum) {

        super(parent, modal);
        initComponents();
        // Assigned before initializeTable, which checks it for null to pick the row source.
        this.dts2DTracePanel = dts2DTracePanel;
        _chartPanel = cp;
        _wellId = wellID;
        _wellboreId = WellboreID;
        _datum = datum;
        _renderMode = renderMode;

        warningLabel.setText("");
        warningPanel.setVisible(false);
        addButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif")));
        RemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif")));
        _initTableProperties();
        dtmu = (DefaultTableModel) annotationTable.getModel();
        
        initializeTable();
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    public boolean isOkButton() {
        return okButton;
    }

    public void setOkButton(boolean okButton) {
        this.okButton = okButton;
    }

    /**
     * With terminateEditOnFocusLost, an open cell edit ends when focus leaves the table. A value
     * typed just before pressing a button is then in the model when _validateTable reads it.
     */
    private void _initTableProperties() {
        annotationTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        annotationTable.setGridColor(Color.gray);
        annotationTable.setIntercellSpacing(new Dimension(1, 1));
        annotationTable.setShowGrid(true);
        annotationTable.setRowHeight(25);
        // Column reordering stays off, so view column j is always model column j. _validateTable
        // relies on this when it reads header names by model index.
        annotationTable.getTableHeader().setReorderingAllowed(false);
        // With auto-resize off, the preferred widths below are kept as set. A table wider than the
        // view scrolls sideways instead of squeezing its columns.
        annotationTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        annotationTable.getColumnModel().getColumn(0).setPreferredWidth(189);
        annotationTable.getColumnModel().getColumn(1).setPreferredWidth(111);
        annotationTable.getColumnModel().getColumn(2).setPreferredWidth(76);
        annotationTable.getColumnModel().getColumn(3).setPreferredWidth(119);
        annotationTable.getColumnModel().getColumn(4).setPreferredWidth(92);
        annotationTable.getColumnModel().getColumn(5).setPreferredWidth(96);
        annotationTable.getColumnModel().getColumn(6).setPreferredWidth(101);
        annotationTable.getColumnModel().getColumn(7).setPreferredWidth(68);

    }

    /**
     * Lays out the dialog. The table sits in a scroll pane at the center. Below it, jPanel5 holds
     * the red warning line and the add and remove buttons. jButton1 and jButton4 sit right-aligned
     * in an etched strip at the bottom.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        jButton4 = new JButton();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        annotationTable = new JTable();
        jPanel5 = new JPanel();
        warningPanel = new JPanel();
        warningLabel = new JLabel();
        jPanel7 = new JPanel();
        addButton = new JButton();
        RemoveButton = new JButton();

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(876, 300));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

        Mnemonics.setLocalizedText(
            jButton1, NbBundle.getMessage(EditAnnotationDialog.class, "EditAnnotationDialog.jButton1.text")
        ); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton1);

        Mnemonics.setLocalizedText(
            jButton4, NbBundle.getMessage(EditAnnotationDialog.class, "EditAnnotationDialog.jButton4.text")
        ); // NOI18N
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jPanel3.add(jButton4);

        jPanel1.add(jPanel3, BorderLayout.PAGE_END);

        jPanel4.setLayout(new BorderLayout());

        jScrollPane1.setPreferredSize(new Dimension(452, 200));

        // The model starts with no rows. The Boolean class on column 7 makes its cells render and
        // edit as checkboxes. The loaders put strings or numbers in columns 1 to 6, so the readers
        // go through toString for those cells.
        annotationTable.setModel(new DefaultTableModel(
            new Object[][] {

            },
            new String[] {
                "Text", "Font", "Color", "Orientation", "Transparency", "X value", "Y value", "Display"
            }
        ) {
            Class[] types = new Class [] {
                String.class, Object.class, Integer.class, String.class, String.class, String.class, String.class, Boolean.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        // Clicks are routed to annotationTableMouseClicked, which reacts only to the Font column.
        annotationTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                annotationTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(annotationTable);
        // Replaces the default header texts with bundle texts. _validateTable builds its warning
        // from these headers, cutting each at its first "(".
        if (annotationTable.getColumnModel().getColumnCount() > 0) {
            annotationTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(
                EditAnnotationDialog.class, "EditAnnotationDialog.annotationTable.columnModel.title0")
            );
            annotationTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(
                EditAnnotationDialog.class, "EditAnnotationDialog.annotationTable.columnModel.title1")
            );
            annotationTable.getColumnModel().getColumn(2).setHeaderValue(NbBundle.getMessage(
                EditAnnotationDialog.class, "EditAnnotationDialog.annotationTable.columnModel.title7_2")
            );
            annotationTable.getColumnModel().getColumn(3).setHeaderValue(NbBundle.getMessage(
                EditAnnotationDialog.class, "EditAnnotationDialog.annotationTable.columnModel.title2_1")
            );
            annotationTable.getColumnModel().getColumn(4).setHeaderValue(NbBundle.getMessage(
                EditAnnotationDialog.class, "EditAnnotationDialog.annotationTable.columnModel.title3_1")
            );
            annotationTable.getColumnModel().getColumn(5).setHeaderValue(NbBundle.getMessage(
                EditAnnotationDialog.class, "EditAnnotationDialog.annotationTable.columnModel.title5")
            );
            annotationTable.getColumnModel().getColumn(6).setHeaderValue(NbBundle.getMessage(
                EditAnnotationDialog.class, "EditAnnotationDialog.annotationTable.columnModel.title6")
            );
            annotationTable.getColumnModel().getColumn(7).setHeaderValue(NbBundle.getMessage(
                EditAnnotationDialog.class, "EditAnnotationDialog.annotationTable.columnModel.title7")
            );
        }

        jPanel4.add(jScrollPane1, BorderLayout.CENTER);

        jPanel5.setBorder(BorderFactory.createEtchedBorder());
        jPanel5.setPreferredSize(new Dimension(452, 60));
        jPanel5.setLayout(new BorderLayout());

        warningPanel.setForeground(new Color(255, 0, 0));
        warningPanel.setPreferredSize(new Dimension(54, 20));
        warningPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        warningLabel.setForeground(new Color(255, 0, 0));
        Mnemonics.setLocalizedText(
            warningLabel, NbBundle.getMessage(EditAnnotationDialog.class, "EditAnnotationDialog.warningLabel.text")
        ); // NOI18N
        warningPanel.add(warningLabel);

        jPanel5.add(warningPanel, BorderLayout.PAGE_START);

        Mnemonics.setLocalizedText(
            addButton, NbBundle.getMessage(EditAnnotationDialog.class, "EditAnnotationDialog.addButton.text")
        ); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        jPanel7.add(addButton);

        Mnemonics.setLocalizedText(
            RemoveButton,
            NbBundle.getMessage(EditAnnotationDialog.class, "EditAnnotationDialog.RemoveButton.text")
        ); // NOI18N
        RemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RemoveButtonActionPerformed(evt);
            }
        });
        jPanel7.add(RemoveButton);

        jPanel5.add(jPanel7, BorderLayout.PAGE_END);

        jPanel4.add(jPanel5, BorderLayout.PAGE_END);

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reads the row and column from the table selection, which the click has just updated, rather
     * than from the event point.
     */
    private void annotationTableMouseClicked(MouseEvent evt) {//GEN-FIRST:event_annotationTableMouseClicked
        int row = annotationTable.getSelectedRow();
        int colum = annotationTable.getSelectedColumn();

        if (colum == 1) {

            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

            // getUpdatedFont is read as soon as setVisible returns, so the chosen font is whatever
            // the chooser holds at that moment.
            GenericFontChooser gfn = new GenericFontChooser(mainframe, true);
            gfn.setLocationRelativeTo(null);
            gfn.setVisible(true);
            updatedFont = gfn.getUpdatedFont();
            // Style is the Font constant, where 0 is plain, 1 is bold, 2 is italic and 3 is both.
            // For example, a bold 12-point Serif becomes "Serif,1,12", which the writers split
            // back into three parts.
            String s = updatedFont.getFamily() + "," + updatedFont.getStyle() + "," + updatedFont.getSize();

            annotationTable.setValueAt(s, row, colum);

        }
    }//GEN-LAST:event_annotationTableMouseClicked

    /**
     * Returns the Display checkbox of a row. It gives false for a row index outside the table and
     * for an empty cell.
     */
    private boolean getDisplaytatus(int row) {

        boolean isDisplay = false;
        if(row >= 0 && row < annotationTable.getRowCount())
        {
            if (annotationTable.getValueAt(row, 7) == null) {
                isDisplay = false;
            } else {
                isDisplay = (boolean) annotationTable.getValueAt(row, 7);
            }  
        }
        return isDisplay;

    }

    /**
     * Scans rows top to bottom and each row left to right, stopping at the first bad cell. A cell
     * is bad if it is null, if column 0 holds blank text, if column 2 is not an integer, or if
     * columns 3 to 6 are not numbers after trimming. On a bad cell, it shows a warning built from
     * the column header and the one-based row, then returns false. For example, a bad cell in the
     * third row under a header "Depth(m)" gives "Invalid Depth at row 3".
     */
    private boolean _validateTable() {

        javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel) annotationTable.getModel();

        // Header names come from the view's column model. This matches model index j only because
        // reordering is disabled.
        TableColumnModel columnModel = annotationTable.getTableHeader().getColumnModel();

        int col = -1;
        int row = 0;

        outer:
        for (int i = 0; i < annotationTable.getRowCount(); i++) {

            for (int j = 0; j < annotationTable.getColumnCount(); j++) {
                // The null test comes first, so the toString calls that follow never see a null
                // cell.
                if (model.getValueAt(i, j) == null || ((j == 0) && model.getValueAt(i, j).toString().trim().isEmpty())) {
                    col = j;
                    row = i;
                    break outer;
                }
                if (j >= 2 && j <= 6) {
                    try {
                        if (j == 2) {
                            Integer.parseInt(model.getValueAt(i, j).toString());
                        } else {
                            Double.parseDouble(model.getValueAt(i, j).toString().trim());
                        }
                    } catch (Exception ex) {
                        col = j;
                        row = i;
                        break outer;
                    }

                }

            }
        }

        // col keeps -1 only when every cell passed.
        if (col != -1) {
            String str = columnModel.getColumn(col).getHeaderValue().toString();
            String[] split = str.split("\\(");

            String label = split[0];
            // The scan uses zero-based indices, and the message shows row numbers counted from 1.
            row = row + 1;
            String message = "Invalid " + label + " at row " + row + "";

            warningPanel.setVisible(true);
            warningLabel.setText(message);
            return false;
        } else {
            // Clears any warning left by an earlier failed attempt.
            warningLabel.setText("");
            warningPanel.setVisible(false);
        }

        return true;
    }

    /**
     * If validation fails, nothing is written and the dialog stays open with the warning shown. On
     * success, both branches set okButton true and hide the dialog without disposing it, so the
     * caller can still read the result.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

        if (!_validateTable()) {
            return;
        }
        if (dts2DTracePanel != null) {
            updateAnnotations();
            dts2DTracePanel.refreshAnnotations();
        } else {
            // Turns each row, in table order, into a new descriptor and passes the whole list to
            // updateChart, which clears the plot and re-adds one annotation per row.
            ChartPanelAnnotationEncapsulator encapsulator = new ChartPanelAnnotationEncapsulator();

            ArrayList<ChartPanelAnnotationDescriptor> DdescriptorList = new ArrayList<>();

            for (int i = 0; i < annotationTable.getRowCount(); i++) {
                ChartPanelAnnotationDescriptor info = new ChartPanelAnnotationDescriptor();
                info.setDisplay(getDisplaytatus(i));
                info.setLabelText((String) annotationTable.getValueAt(i, 0));
                // Splits the font cell on commas. For example, "Serif,1,12" gives font style
                // "Serif", font type 1 and size 12. If the cell has fewer parts, the setters for
                // the missing parts are not called.
                String s = annotationTable.getValueAt(i, 1).toString();
                String[] splited = s.split(",");
                if (splited.length > 0) {
                    info.setFontStyle(splited[0]);
                }
                if (splited.length > 1) {
                    info.setFontType(Integer.parseInt(splited[1]));
                }

                if (splited.length > 2) {
                    info.setFontSize(Integer.parseInt(splited[2]));
                }

                // Column 2 holds the color as an RGB int, such as -65536 for red, which
                // updateChart turns back into a Color.
                info.setColor(Integer.parseInt(annotationTable.getValueAt(i, 2).toString()));

                info.setOrientation(Double.parseDouble(annotationTable.getValueAt(i, 3).toString()));

                info.setTransperncy(Double.parseDouble(annotationTable.getValueAt(i, 4).toString()));

                info.setxValue(Double.parseDouble(annotationTable.getValueAt(i, 5).toString()));

                info.setyValue(Double.parseDouble(annotationTable.getValueAt(i, 6).toString()));

                info.setDisplay((boolean) annotationTable.getValueAt(i, 7));

                DdescriptorList.add(info);
            }
            encapsulator.setAnnotationList(DdescriptorList);

            updateChart(encapsulator);

        }
        setOkButton(true);
        this.setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Writes table rows back into the panel's descriptors by position. It first walks the non-null
     * plain annotations, then the interval annotations that canDisplayAnnotation accepts for the
     * current timestamp. This uses the same order and filters as initalByAnnotationData and
     * initalByIntervalAnnotationData, so row i goes to the descriptor it was loaded from. In this
     * mode jPanel5, with the add and remove buttons, is hidden, so the row count stays equal to
     * the number of descriptors loaded.
     */
    private void updateAnnotations() {
        int i = 0;
        com.prinonex.xkria.data.encapsulators.FiberOpticAnnotationEncapsulator annotationsDesc = dts2DTracePanel.getAnnotationDescriptor();
        List<com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor> annotations = annotationsDesc.getAnnotations();
        for (com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor get : annotations) {
            if (get != null) {
                updateAnnotationDesc(get, i);
                i++;
            }
        }

        com.prinonex.xkria.data.encapsulators.FiberOpticIntervalAnnotationEncapsulator intervalAnnotationsDesc = dts2DTracePanel.getIntervalAnnotationDescriptor();
        String timeStamp = dts2DTracePanel.getCurrentTimeStamp();
        com.prinonex.xkria.data.encapsulators.CPAnnotationDescriptorList intervalAnnoation = intervalAnnotationsDesc.getTimeStampAnnoationMap();
        // A null or empty interval list leaves i where the plain annotations ended, and no
        // interval descriptor is touched.
        if (intervalAnnoation != null && intervalAnnoation.size() > 0) {
            for (int j = 0; j < intervalAnnoation.size(); j++) {
                ChartPanelAnnotationDescriptor get = (ChartPanelAnnotationDescriptor) intervalAnnoation.get(j);
                if (dts2DTracePanel.canDisplayAnnotation(get, timeStamp)) {
                    if (get != null) {
                        updateAnnotationDesc(get, i);
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Overwrites annotationDesc in place from row i, using the same parsing as the chart branch of
     * jButton1's handler. Orientation is stored in degrees exactly as typed. A parse failure
     * surfaces as NumberFormatException, although _validateTable has already checked columns 2 to
     * 6.
     */
    private void updateAnnotationDesc(com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor annotationDesc, int i) throws NumberFormatException {
        
        annotationDesc.setDisplay(getDisplaytatus(i));
        annotationDesc.setLabelText((String) annotationTable.getValueAt(i, 0));
        String s = annotationTable.getValueAt(i, 1).toString();
        String[] splited = s.split(",");
        if (splited.length > 0) {
            annotationDesc.setFontStyle(splited[0]);
        }
        if (splited.length > 1) {
            annotationDesc.setFontType(Integer.parseInt(splited[1]));
        }

        if (splited.length > 2) {
            annotationDesc.setFontSize(Integer.parseInt(splited[2]));
        }

        annotationDesc.setColor(Integer.parseInt(annotationTable.getValueAt(i, 2).toString()));

        annotationDesc.setOrientation(Double.parseDouble(annotationTable.getValueAt(i, 3).toString()));

        annotationDesc.setTransperncy(Double.parseDouble(annotationTable.getValueAt(i, 4).toString()));

        annotationDesc.setxValue(Double.parseDouble(annotationTable.getValueAt(i, 5).toString()));

        annotationDesc.setyValue(Double.parseDouble(annotationTable.getValueAt(i, 6).toString()));

        annotationDesc.setDisplay((boolean) annotationTable.getValueAt(i, 7));
    }

    /**
     * Returns without change for a null encapsulator. If its list is null, the plot keeps its
     * current annotations. Otherwise the plot is cleared, and each descriptor becomes one
     * DynamicXYTextAnnotation. Y values are read in the current measured-depth unit and converted
     * to metres; for example, 3280.84 ft becomes about 1000 m. initialByRender converts them back
     * when the dialog loads from this plot again.
     */
    public void updateChart(ChartPanelAnnotationEncapsulator encapsulator) {

        if (encapsulator == null) {
            return;
        }

        ArrayList<ChartPanelAnnotationDescriptor> annotaionList = encapsulator.getAnnotationList();

        XYPlot plot = _chartPanel.getChart().getXYPlot();
        ChartPanelAnnotationDescriptor annot;

        DynamicXYTextAnnotation annotation;
        Font font;
        java.awt.Color color;

        double yMeter;

        int annotationCount = 0;
        if (annotaionList != null) {
            // Clearing first means rows removed from the table disappear from the chart and kept
            // rows are not added twice.
            plot.clearAnnotations();
            final String currentYUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();

            for (int i = 0; i < annotaionList.size(); i++) {
                annot = annotaionList.get(i);

                yMeter = UOMUtilities.getInstance().convertLength(annot.getyValue(), currentYUnit, "m");
                // Each row keeps its own depth.
                annotation = new DynamicXYTextAnnotation(annot.getLabelText(), annot.getxValue(), yMeter);
                font = new Font(annot.getFontStyle(), annot.getFontType(), annot.getFontSize());
                annotation.setFont(font);
                // The Color(int) constructor uses only the low 24 bits, so the alpha byte in a
                // getRGB value is dropped and the text is drawn opaque.
                color = new java.awt.Color(annot.getColor());
                annotation.setPaint(color);
                // CENTER_LEFT makes the text start at the anchor point and centers it vertically
                // on that point.
                annotation.setTextAnchor(TextAnchor.CENTER_LEFT);

                double rotationAngle = annot.getOrientation();

                // A zero angle skips the multiply and stays exactly 0.
                double rad = 0;
                if (rotationAngle != 0) {
                    // Degrees to radians with 3.14 as the factor, e.g. 90 gives 1.57.
                    // initialByRender inverts with the same factor, so 1.57 reads back as 90.
                    rad = rotationAngle * 3.14 / 180;
                }

                annotation.setRotationAngle(rad);
                // All the context setters run before updateSurvey is called on the annotation.
                annotation.setWellID(_wellId);
                annotation.setWellboreID(_wellboreId);
                annotation.setCurrentYUnit(currentYUnit);
                annotation.setRendererMode(_renderMode);
                annotation.setDatum(_datum);

                annotation.setIsVisible(annot.isDisplay());

                annotation.updateSurvey();

                _chartPanel.getChart().getXYPlot().addAnnotation(annotation);
                annotationCount++;
            }
        }
    }

    /**
     * Hides the dialog with okButton false. The table's edits are not written to the plot or to
     * any descriptor.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        setOkButton(false);
        this.setVisible(false);
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Does nothing when no row is selected. Otherwise it asks for confirmation over the main
     * window and then deletes the rows.
     */
    private void RemoveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_RemoveButtonActionPerformed
        int[] selectedRows = annotationTable.getSelectedRows();
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        if (selectedRows.length > 0) {
            String message;
            if (selectedRows.length == 1) {
                message = "Are you sure to remove selected row";
            } else {
                message = "Are you sure to remove selected rows";
            }
            int result = JOptionPane.showConfirmDialog(mainframe, message, "Remove Rows",
                    JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                DefaultTableModel model = (DefaultTableModel) annotationTable.getModel();
                // Loop through the selected rows from the end to the beginning
                for (int i = selectedRows.length - 1; i >= 0; i--) {
                    // Get the model row index for each selected row index
                    int modelRow = annotationTable.convertRowIndexToModel(selectedRows[i]);

                    if (modelRow >= 0) {
                        // Remove the row from the model
                        model.removeRow(modelRow);
                    }
                }
            }
        }
    }//GEN-LAST:event_RemoveButtonActionPerformed

    /**
     * Appends a row that takes its font and color from a new descriptor's defaults. The text is
     * empty, orientation 0, transparency 250, X and Y 0, and Display on. The empty text fails
     * _validateTable until the user types a label.
     */
    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed

        ChartPanelAnnotationDescriptor annot = new ChartPanelAnnotationDescriptor();
        Font font = new Font(annot.getFontStyle(), annot.getFontType(), annot.getFontSize());
        java.awt.Color color = new java.awt.Color(annot.getColor());
        String s = font.getFamily() + "," + font.getStyle() + "," + font.getSize();

        dtmu.addRow(new Object[]{"", s, color.getRGB(), 0, 250, 0, 0, true});
        System.out.println("width=" + this.getWidth());
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Gives column 2 a color renderer and an editor that opens a color chooser. With no trace
     * panel, the rows come from the plot. Otherwise jPanel5 is hidden and the rows come from the
     * panel's descriptors.
     */
    private void initializeTable() {
        TableColumn col = annotationTable.getColumnModel().getColumn(2);
        col.setCellEditor(new MyCellColorEditor());
        colorcellrenderer = new ColorTableCellRenderer();
        col.setCellRenderer(colorcellrenderer);
        
        if(dts2DTracePanel == null)
        {
            initialByRender();
        }
        else
        {
            jPanel5.setVisible(false);
            initalByData();
        }
    }

    /**
     * Plain annotations are loaded before interval ones. updateAnnotations walks them in the same
     * order, so row indices line up.
     */
    private void initalByData() {
        initalByAnnotationData();
        initalByIntervalAnnotationData();
    }

    /**
     * Loads only the interval annotations that the panel accepts for its current timestamp, which
     * is the same filter updateAnnotations applies when writing back.
     */
    private void initalByIntervalAnnotationData() {
        com.prinonex.xkria.data.encapsulators.FiberOpticIntervalAnnotationEncapsulator intervalAnnotationsDesc = dts2DTracePanel.getIntervalAnnotationDescriptor();
        String timeStamp = dts2DTracePanel.getCurrentTimeStamp();
        com.prinonex.xkria.data.encapsulators.CPAnnotationDescriptorList intervalAnnoation = intervalAnnotationsDesc.getTimeStampAnnoationMap();
        
        if(intervalAnnoation != null && intervalAnnoation.size() > 0)
        {
            for (int j = 0; j < intervalAnnoation.size(); j++) {
                com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor annotationDesc = (ChartPanelAnnotationDescriptor) intervalAnnoation.get(j);
                if (dts2DTracePanel.canDisplayAnnotation(annotationDesc, timeStamp)) {
                    if (annotationDesc != null) {
                        addAnnotationToTable(annotationDesc);
                    }
                }
            }
        }
    }
    
    private void initalByAnnotationData()
    {
        com.prinonex.xkria.data.encapsulators.FiberOpticAnnotationEncapsulator annotationsDesc = dts2DTracePanel.getAnnotationDescriptor();
        List<com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor> annotations = annotationsDesc.getAnnotations();
        for (com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor annotationDesc : annotations) {
            if (annotationDesc != null) {
                addAnnotationToTable(annotationDesc);
            }
        }
    }

    /**
     * Appends one row for a descriptor. The font goes in as "family,style,size", the color as an
     * RGB int, and X and Y through dformat. Transparency is the fixed string "250", and Display
     * comes from the descriptor.
     */
    private void addAnnotationToTable(ChartPanelAnnotationDescriptor annotationDesc) {
        
        final String axisLabel = annotationDesc.getLabelText();    

        Font font = new java.awt.Font(annotationDesc.getFontStyle(), annotationDesc.getFontType(), annotationDesc.getFontSize());
        updatedFont = font;
        // The descriptor holds degrees, as updateAnnotationDesc writes them, so the table shows
        // them as they are.
        Double orientation = annotationDesc.getOrientation();
        double deg = 0;
        if (orientation != 0) {
            deg = orientation;
        }

        final String Transperncy = String.valueOf(250);

        java.awt.Color color = new java.awt.Color(annotationDesc.getColor());
        // getRGB puts alpha 255 in the top byte, so the stored int is negative for every color.
        // For example, pure red gives -65536, which still parses in _validateTable.
        Integer defaultColorId = color.getRGB();

        final String xValue = com.prinonex.common.utils.DecimalFormatManager.getFormattedValue(annotationDesc.getxValue(), dformat);

        final String yValue = com.prinonex.common.utils.DecimalFormatManager.getFormattedValue(annotationDesc.getyValue(), dformat);

        updatedFont = font;
        String s = updatedFont.getFamily() + "," + updatedFont.getStyle() + "," + updatedFont.getSize();
        dtmu.addRow(new Object[]{axisLabel, s, defaultColorId, deg, Transperncy, xValue, yValue, annotationDesc.isDisplay()});
    }

    /**
     * Builds one row per XYTextAnnotationExt on the plot and skips other annotation types.
     * Rotation goes from radians back to degrees, the paint is read as a Color, and X is formatted
     * as stored.
     */
    private void initialByRender() {
        List<org.jfree.chart.annotations.XYTextAnnotation> list = _chartPanel.getChart().getXYPlot().getAnnotations();

        int size = list.size();
        for (int j = 0; j < size; j++) {
            if (list.get(j) instanceof XYTextAnnotationExt) {

                XYTextAnnotationExt textAnnotation = (XYTextAnnotationExt) list.get(j);

                final String axisLabel = textAnnotation.getText();

                java.awt.Font font = textAnnotation.getFont();
                updatedFont = font;
                Double orientation = textAnnotation.getRotationAngle();
                double deg = 0;
                // Only a nonzero angle is converted, so an unrotated label shows exactly 0 rather
                // than a rounding remainder.
                if (orientation != 0) {
                    deg = (orientation * 180) / 3.14;
                }

                final String Transperncy = String.valueOf(250);

                String toString = textAnnotation.getPaint().toString();
                String substring = toString.substring(15, toString.length() - 1);

                java.awt.Color color = (java.awt.Color) textAnnotation.getPaint();
                Integer defaultColorId = color.getRGB();

                final String xValue = com.prinonex.common.utils.DecimalFormatManager.getFormattedValue(textAnnotation.getX(), dformat);

                // A dynamic annotation holds metres; the row shows the display unit that updateChart
                // reads back.
                double y = textAnnotation instanceof DynamicXYTextAnnotation ? UOMUtilities.getInstance().convertLength(textAnnotation.getY(), "m",
                        XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit()) : textAnnotation.getY();
                final String yValue = com.prinonex.common.utils.DecimalFormatManager.getFormattedValue(y, dformat);

                updatedFont = font;
                String s = updatedFont.getFamily() + "," + updatedFont.getStyle() + "," + updatedFont.getSize();
                // The Display column takes the annotation's own visibility flag, which updateChart
                // sets from the same column.
                dtmu.addRow(new Object[]{axisLabel, s, defaultColorId, deg, Transperncy, xValue, yValue, textAnnotation.isIsVisible()});
            }
        }
    }

    public static void main(String args[]) {
    }

    /**
     * Editor for column 2. Its text field does not take typed colors; any mouse press on it opens
     * a color chooser instead.
     */
    private class MyCellColorEditor extends DefaultCellEditor {

        public MyCellColorEditor() {
            super(new JTextField());
            _addMouseListener();
        }

        private void _addMouseListener() {
            this.getComponent().addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    // Ends the edit before the chooser writes the cell. Otherwise the editor's
                    // text could be committed afterward over the chosen color.
                    stopCellEditing();
                    showFillColorChooserDialog();
                }
            });
        }
    }

    /**
     * Needs a selected row. The chooser starts at gray, and cancelling returns null, which leaves
     * the cell unchanged. A chosen color is written to column 2 as its getRGB int.
     */
    private void showFillColorChooserDialog() {
        String title = "Select Color";
        int selectedRow = annotationTable.getSelectedRow();
        if (selectedRow != -1) {
            Color color = JColorChooser.showDialog(this, title, Color.gray);
            if (color != null) {
                int row = annotationTable.getSelectedRow();
                annotationTable.setValueAt(color.getRGB(), row, 2);
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton RemoveButton;
    private JButton addButton;
    private JTable annotationTable;
    private JButton jButton1;
    private JButton jButton4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JLabel warningLabel;
    private JPanel warningPanel;
    // End of variables declaration//GEN-END:variables
}
