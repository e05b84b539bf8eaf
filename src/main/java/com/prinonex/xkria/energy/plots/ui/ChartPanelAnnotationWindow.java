/*
 * Shows a borderless popup with a text area where the user types annotation text. When the text
 * area loses focus, each non-blank line becomes a text annotation on the chart's XY plot, placed
 * at the stored screen point. Before focus is lost, the caller must set the chart panel and the
 * point, and in dynamic mode also the well, wellbore, render mode and datum, because the
 * annotation methods read these fields. The constructor picks the mode: a Frame owner gives
 * dynamic annotations, any other Window owner gives plain ones. Dragging inside the text area
 * moves the window, and clearData detaches the listeners and drops the references.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.Border;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.TextAnchor;

public class ChartPanelAnnotationWindow extends JWindow {

    /**
     * X and Y hold the last pointer position inside the text area, recorded on mouse moves and
     * used as the drag origin.
     */
    private int X = 0, Y = 0;
    private ChartPanel _chartPanel;
    /**
     * A point in Java2D screen coordinates, converted to data values with java2DToValue when
     * annotations are built; clearData resets both to NaN.
     */
    private double pointX, pointY;
    private JTextArea textarea;
    private String _wellID;
    private String _wellboreID;
    /**
     * Render mode and datum are only passed to the dynamic annotations.
     */
    private int renderMode;
    private int datum;

    /**
     * Owner chosen by static type: a non-Frame owner selects plain annotations on focus loss.
     */
    public ChartPanelAnnotationWindow(java.awt.Window owner) {
        super(owner);
        _initialize(false);
    }

    /**
     * The panel goes in CENTER, below the scroll pane, which sits at NORTH.
     */
    public void addButtonPanel(javax.swing.JPanel jPanel1) {
        this.add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * A Frame owner selects dynamic, depth-converted annotations on focus loss.
     */
    public ChartPanelAnnotationWindow(java.awt.Frame owner) {
        super(owner);
        _initialize(true);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs clearData when the object is finalized.
        clearData();
    }

    /**
     * Removes every mouse, motion and focus listener from the text area, so focus loss no longer
     * creates annotations. It then nulls textarea and _chartPanel, so afterwards no method that
     * uses them may be called.
     */
    public void clearData() {
        pointX = Double.NaN;
        pointY = Double.NaN;
        MouseListener[] list = textarea.getMouseListeners();
        for (MouseListener mouseListener : list) {
            textarea.removeMouseListener(mouseListener);
        }
        MouseMotionListener[] list2 = textarea.getMouseMotionListeners();
        for (MouseMotionListener mouseMotionListener : list2) {
            textarea.removeMouseMotionListener(mouseMotionListener);
        }
        FocusListener[] l = textarea.getFocusListeners();
        for (FocusListener focusListener : l) {
            textarea.removeFocusListener(focusListener);
        }
        this._chartPanel = null;
        this.textarea = null;
        this._wellID = null;
        this._wellboreID = null;
    }

    /**
     * The flag is captured by the focus listener and decides which annotation method commits the
     * text.
     */
    private void _initialize(final boolean useDynamicRenderer) {
        JScrollPane jScrollPane1 = new JScrollPane();
        this.setLayout(new BorderLayout());
        textarea = new JTextArea(5, 20);
        Border border = BorderFactory.createLineBorder(Color.BLACK);
        textarea.setSize(400, 200);
        textarea.setBorder(border);
        textarea.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                if (useDynamicRenderer) {
                    createAnnotations();
                } else {
                    createNormalAnnotations();
                }
            }
        });
        textarea.addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent e) {
                // New location is the old location plus the pointer's offset from its last
                // recorded spot; for example, a window at x=100 with X=10 and a drag event at x=15
                // moves to x=105.
                setLocation((getLocation().x + (e.getX() - X)), getLocation().y + (e.getY() - Y));
            }

            public void mouseMoved(MouseEvent e) {
                X = e.getX();
                Y = e.getY();
            }
        });

        getContentPane().setLayout(new BorderLayout());
        jScrollPane1.setViewportView(textarea);
        this.add(jScrollPane1, BorderLayout.NORTH);
        this.pack();
    }

    /**
     * Reads style from a fresh descriptor, hides the window, converts the stored point to data
     * values, and adds one DynamicXYTextAnnotation per non-blank line, stacked one range tick
     * apart. It then clears the text and fires a chart change. It needs _chartPanel set and a data
     * area from an earlier render.
     */
    public void createAnnotations() {
        ChartPanelAnnotationDescriptor annot = new ChartPanelAnnotationDescriptor();
        java.awt.Font font = new java.awt.Font(annot.getFontStyle(), annot.getFontType(), annot.getFontSize());
        java.awt.Color color = new java.awt.Color(annot.getColor());
        System.out.println("entered text is " + textarea.getText());
        // Splits on LF or CRLF line breaks, so each typed line is a separate annotation.
        String[] text = textarea.getText().split("\\r?\\n");
        this.setVisible(false);

        String currentYUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        // The spacing between stacked lines is the range axis tick size; the cast requires the
        // range axis to be a NumberAxis.
        double gap = ((NumberAxis) _chartPanel.getChart().getXYPlot().getRangeAxis())
                .getTickUnit().getSize();
        // The spacing and the y value are converted from the measured-depth unit to metres, so
        // both are expressed in metres, while the annotation is also told the current unit. For
        // example, a tick of 100 in a unit of 0.3048 m becomes 30.48.
        gap = UOMUtilities.getInstance().convertLength(gap, currentYUnit, "m");


        XYPlot plot = _chartPanel.getChart().getXYPlot();        
        // If any axis or axis edge is missing, the method only repaints and returns: the window
        // stays hidden and the text is kept.
        if ((text == null) || (plot.getDomainAxis() == null) || (plot.getRangeAxis() == null)
                || (plot.getDomainAxisEdge() == null) || (plot.getRangeAxisEdge() == null)) {
            _chartPanel.getChart().fireChartChanged();
            return;
        }
        // The counter advances only for added lines, so blank lines leave no gap: "A", "", "B"
        // with a y of 1000 and a gap of 50 puts A at 1000 and B at 1050.
        int counter = 0;
        double xVal = plot.getDomainAxis().java2DToValue(pointX,
                _chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                plot.getDomainAxisEdge());
        double yVal = plot.getRangeAxis().java2DToValue(pointY,
                _chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                plot.getRangeAxisEdge());
        yVal = UOMUtilities.getInstance().convertLength(yVal, currentYUnit, "m");

        for (int i = 0; i < text.length; i++) {
            if (text[i].trim().isEmpty()) {
                continue;
            }

            DynamicXYTextAnnotation annot1 = new DynamicXYTextAnnotation(text[i], xVal, yVal + counter * gap);
            annot1.setFont(font);
            annot1.setPaint(color);
            annot1.setTextAnchor(TextAnchor.CENTER_LEFT);
            double angle = annot.getOrientation();
            double rad = 0;
            // Degrees to radians; 90 becomes π/2, and 0 stays 0.
            if (angle != 0.0) {
                rad = (angle * (Math.PI) / (180.0));
            }
            annot1.setRotationAngle(rad);
            annot1.setWellID(_wellID);
            annot1.setWellboreID(_wellboreID);
            annot1.setCurrentYUnit(currentYUnit);
            annot1.setRendererMode(renderMode);
            annot1.setDatum(datum);
            // Called after every setter on the annotation.
            annot1.updateSurvey();
            _chartPanel.getChart().getXYPlot().addAnnotation(annot1);
            counter++;
        }
        // Emptied so the next popup starts blank.
        textarea.setText("");
        _chartPanel.getChart().fireChartChanged();
    }

    /**
     * Same flow as createAnnotations, but it builds plain XYTextAnnotationExt objects with no unit
     * conversion, so the y value and spacing stay in axis units and no well data is attached.
     */
    public void createNormalAnnotations() {
        ChartPanelAnnotationDescriptor annot = new ChartPanelAnnotationDescriptor();
        java.awt.Font font = new java.awt.Font(annot.getFontStyle(), annot.getFontType(), annot.getFontSize());
        java.awt.Color color = new java.awt.Color(annot.getColor());
        System.out.println("entered text is " + textarea.getText());
        String[] text = textarea.getText().split("\\r?\\n");
        this.setVisible(false);

        double gap = ((NumberAxis) _chartPanel.getChart().getXYPlot().getRangeAxis())
                .getTickUnit().getSize();


        XYPlot plot = _chartPanel.getChart().getXYPlot();
        if ((text == null) || (plot.getDomainAxis() == null) || (plot.getRangeAxis() == null)
                || (plot.getDomainAxisEdge() == null) || (plot.getRangeAxisEdge() == null)) {
            _chartPanel.getChart().fireChartChanged();
            return;
        }
        int counter = 0;
        double xVal = plot.getDomainAxis().java2DToValue(pointX,
                _chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                plot.getDomainAxisEdge());
        double yVal = plot.getRangeAxis().java2DToValue(pointY,
                _chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea(),
                plot.getRangeAxisEdge());

        for (int i = 0; i < text.length; i++) {
            if (text[i].trim().isEmpty()) {
                continue;
            }

            XYTextAnnotationExt annot1 = new XYTextAnnotationExt(text[i], xVal, yVal + counter * gap);
            annot1.setFont(font);
            annot1.setPaint(color);
            annot1.setTextAnchor(TextAnchor.CENTER_LEFT);
            double angle = annot.getOrientation();
            double rad = 0;
            if (angle != 0.0) {
                rad = (angle * (Math.PI) / (180.0));
            }
            annot1.setRotationAngle(rad);
            _chartPanel.getChart().getXYPlot().addAnnotation(annot1);
            counter++;
        }
        textarea.setText("");
        _chartPanel.getChart().fireChartChanged();
    }

    public ChartPanel getChartPanel() {
        return _chartPanel;
    }

    public void setChartPanel(ChartPanel _chartPanel) {
        // Clearing to null first empties the old panel's rendering entity collection, then drops
        // the reference.
        if (_chartPanel == null && this._chartPanel != null) {
            this._chartPanel.getChartRenderingInfo().getEntityCollection().clear();
        }
        this._chartPanel = _chartPanel;
    }

    /**
     * @return the pointX
     */
    public double getPointX() {
        return pointX;
    }

    /**
     * @param pointX the pointX to set
     */
    public void setPointX(double pointX) {
        this.pointX = pointX;
    }

    /**
     * @return the pointY
     */
    public double getPointY() {
        return pointY;
    }

    /**
     * @param pointY the pointY to set
     */
    public void setPointY(double pointY) {
        this.pointY = pointY;
    }

    /**
     * @return the _wellID
     */
    public String getWellID() {
        return _wellID;
    }

    /**
     * @param _wellID the _wellID to set
     */
    public void setWellID(String _wellID) {
        this._wellID = _wellID;
    }

    /**
     * @return the _wellboreID
     */
    public String getWellboreID() {
        return _wellboreID;
    }

    /**
     * @param _wellboreID the _wellboreID to set
     */
    public void setWellboreID(String _wellboreID) {
        this._wellboreID = _wellboreID;
    }

    /**
     * @return the renderMode
     */
    public int getRenderMode() {
        return renderMode;
    }

    /**
     * @param renderMode the renderMode to set
     */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * @return the datum
     */
    public int getDatum() {
        return datum;
    }

    /**
     * @param datum the datum to set
     */
    public void setDatum(int datum) {
        this.datum = datum;
    }
}
