/*
 * Finds the plot's first XYTitleAnnotation holding a LegendTitle and loads it into a two-column
 * table and three spinners. When there is none, the plot's own legend items are loaded instead. OK
 * removes every legend annotation and adds one built from the checked rows. Default rebuilds the
 * track's legend through the plot manager at (0.9, 0.05) and reloads the table, changing the plot
 * at once. Cancel or closing the window touches nothing further.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYNormalTitleAnnotation;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;

/**
 * Edits the legend of a track (the legend annotation in the plot): which entries show and their
 * text, the font size and where the legend sits (fractions of the plot area from its top-left
 * corner). "Default" puts back the legend the track makes for its series.
 */
public class EditLegendsDialog extends JDialog {

    private final ChartPanel chartPanel;
    private final String wellID;
    private final String wellboreID;
    private final int renderMode;
    private final int datum;
    /**
     * Legend items in table-row order; _apply pairs row i with items.get(i), so _load always fills
     * both lists together.
     */
    private final List<LegendItem> items = new ArrayList<LegendItem>();
    /**
     * Reporting column 0 as Boolean makes the JTable show a check box for "Show".
     */
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Show", "Legend"}, 0) {
        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }
    };
    /**
     * The start values 0.9 and 0.05 match the position that the Default button passes to the plot
     * manager.
     */
    private final JSpinner xSpinner = new JSpinner(new SpinnerNumberModel(0.9, 0.0, 1.0, 0.05));
    private final JSpinner ySpinner = new JSpinner(new SpinnerNumberModel(0.05, 0.0, 1.0, 0.05));
    private final JSpinner fontSpinner = new JSpinner(new SpinnerNumberModel(10, 4, 48, 1));
    /**
     * itemFont is null when no legend annotation was read; _apply then sizes the new LegendTitle's
     * own default font.
     */
    private Font itemFont;
    /**
     * background and anchor are not reset by _load, so they keep whatever the last legend
     * annotation read supplied.
     */
    private Paint background;
    private RectangleAnchor anchor = RectangleAnchor.TOP_RIGHT;

    public EditLegendsDialog(Frame parent, boolean modal, ChartPanel cp, String wellID, String wellboreID, int renderMode, int datum) {
        super(parent, "Edit Legends", modal);
        this.chartPanel = cp;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        this.renderMode = renderMode;
        this.datum = datum;
        // Must run before the table is shown, so that its rows and items line up.
        _load();

        JPanel position = new JPanel(new GridLayout(0, 2, 6, 6));
        position.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        position.add(new JLabel("Position X (0-1)"));
        position.add(xSpinner);
        position.add(new JLabel("Position Y (0-1)"));
        position.add(ySpinner);
        position.add(new JLabel("Font size"));
        position.add(fontSpinner);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            _apply();
            dispose();
        });
        JButton defaultButton = new JButton("Default");
        defaultButton.addActionListener(e -> {
            // Existing legend annotations are removed before the manager builds the default one,
            // then everything is reloaded from the result; the dialog stays open.
            _removeLegends(chartPanel.getChart().getXYPlot());
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(chartPanel, this.wellID, this.wellboreID, this.renderMode, this.datum, 0.9, 0.05);
            _load();
        });
        JButton cancelButton = new JButton("Cancel");
        // Cancel does not undo a Default already applied, because Default edits the plot
        // immediately.
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(defaultButton);
        buttons.add(cancelButton);

        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(position, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.PAGE_END);
        getContentPane().add(south, BorderLayout.PAGE_END);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pack();
    }

    /**
     * Reads the entries, font and position of the track's legend, or the plot's own legend items
     * when it has none.
     */
    private void _load() {
        XYPlot plot = chartPanel.getChart().getXYPlot();
        items.clear();
        model.setRowCount(0);
        // This is the fallback when the plot has no legend annotation; the loop below replaces it
        // with the first legend annotation found.
        LegendItemCollection collection = plot.getLegendItems();
        // Cleared so that a font from an earlier load cannot survive a reload that finds no
        // legend.
        itemFont = null;
        for (Object annotation : plot.getAnnotations()) {
            if (annotation instanceof XYTitleAnnotation && ((XYTitleAnnotation) annotation).getTitle() instanceof LegendTitle) {
                XYTitleAnnotation legendAnnotation = (XYTitleAnnotation) annotation;
                LegendTitle legend = (LegendTitle) legendAnnotation.getTitle();
                collection = new LegendItemCollection();
                // Entries are gathered from every source of the legend, in source order.
                for (LegendItemSource source : legend.getSources()) {
                    collection.addAll(source.getLegendItems());
                }
                itemFont = legend.getItemFont();
                background = legend.getBackgroundPaint();
                anchor = legendAnnotation.getTitleAnchor();
                xSpinner.setValue(legendAnnotation.getX());
                ySpinner.setValue(legendAnnotation.getY());
                break;
            }
        }
        // With no font read, the font spinner keeps its previous value.
        if (itemFont != null) {
            fontSpinner.setValue(itemFont.getSize());
        }
        for (int i = 0; i < collection.getItemCount(); i++) {
            items.add(collection.get(i));
            // Every row starts checked, with the item's current label.
            model.addRow(new Object[]{Boolean.TRUE, collection.get(i).getLabel()});
        }
    }

    private static void _removeLegends(XYPlot plot) {
        // Iterates over a copy, so removing annotations inside the loop does not change the list
        // being walked.
        for (Object annotation : new ArrayList<Object>(plot.getAnnotations())) {
            if (annotation instanceof XYTitleAnnotation && ((XYTitleAnnotation) annotation).getTitle() instanceof LegendTitle) {
                plot.removeAnnotation((XYTitleAnnotation) annotation);
            }
        }
    }

    /**
     * Replaces the track's legend by one of the shown entries with their edited text.
     */
    private void _apply() {
        final LegendItemCollection edited = new LegendItemCollection();
        for (int i = 0; i < items.size(); i++) {
            // Unchecked rows drop out. String.valueOf turns a null label cell into the text
            // "null".
            if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
                LegendItem item = items.get(i);
                String label = String.valueOf(model.getValueAt(i, 1));
                // Builds a new item that copies every visual property of the original and changes
                // only the label.
                edited.add(new LegendItem(label, item.getDescription(), item.getToolTipText(), item.getURLText(), item.isShapeVisible(), item.getShape(), item.isShapeFilled(), item.getFillPaint(),
                        item.isShapeOutlineVisible(), item.getOutlinePaint(), item.getOutlineStroke(), item.isLineVisible(), item.getLine(), item.getLineStroke(), item.getLinePaint()));
            }
        }
        XYPlot plot = chartPanel.getChart().getXYPlot();
        _removeLegends(plot);
        // When no row is checked, the legend is simply removed and the chart is redrawn without
        // one.
        if (edited.getItemCount() == 0) {
            chartPanel.getChart().fireChartChanged();
            return;
        }
        // The lambda always returns this fixed collection, so the new legend no longer follows
        // later series changes.
        LegendTitle legend = new LegendTitle(() -> edited);
        Font base = itemFont != null ? itemFont : legend.getItemFont();
        // The Integer point size becomes a float for deriveFont, which keeps family and style; for
        // example, 12 gives a 12.0-point font.
        legend.setItemFont(base.deriveFont((float) ((Integer) fontSpinner.getValue())));
        legend.setBackgroundPaint(background);
        legend.setFrame(new BlockBorder(Color.lightGray));
        legend.setPosition(RectangleEdge.BOTTOM);
        XYTitleAnnotation annotation = new XYNormalTitleAnnotation((Double) xSpinner.getValue(), (Double) ySpinner.getValue(), legend, anchor);
        // Caps the legend's width at 60% of the data area width.
        annotation.setMaxWidth(0.6);
        plot.addAnnotation(annotation);
    }
}
