/*
 * Shows a dialog that builds one histogram chart per series chosen in an overlay log dialog and
 * stacks the charts in a scroll pane. Pressing the import button runs overlayLogs. It searches a
 * template histogram panel for its ChartPanel, hands that chart to the overlay dialog and shows
 * the dialog. It then turns every returned XYSeries into its own red histogram panel in
 * _histogramContainer. The container lives as long as the dialog, so panels from later imports are
 * added below earlier ones.
 */
package com.prinonex.xkria.energy.plots.ui.dialog;

import com.prinonex.xkria.energy.plots.mod.LogListDialogForOverlay2;
import com.prinonex.xkria.energy.plots.ui.panels.PB_HistogramPanel;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.openide.windows.WindowManager;

public class PB_Histogram_Dialog extends javax.swing.JDialog {

    private PB_HistogramPanel histogramPanel;
    /**
     * Holds the stacked histogram panels; it is created once and only ever added to, so it grows
     * with each import.
     */
    private JPanel _histogramContainer = new JPanel();

    /**
     * Creates new form PB_Histogram_Dialog
     */
    public PB_Histogram_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
    }

    /**
     * Sets a vertical BoxLayout on the container each time new panels arrive, then revalidates and
     * repaints both the container and the scroll pane so the new panels are laid out and drawn.
     */
    private void setLayout() {
        _histogramContainer.setLayout(new BoxLayout(_histogramContainer, BoxLayout.PAGE_AXIS));

        _histogramContainer.revalidate();
        histogramScrollPane.revalidate();

        _histogramContainer.repaint();
        histogramScrollPane.repaint();
    }

    public void overlayLogs() {

        // The main window supplies the size and position used for the overlay dialog.
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        // This first panel is only a template whose child components are searched for a
        // ChartPanel; it is never added to the container.
        histogramPanel = new PB_HistogramPanel();

        for (Component comp : histogramPanel.getComponents()) {

            if (comp instanceof ChartPanel) {
                ChartPanel chart = (ChartPanel) comp;
                LogListDialogForOverlay2 dialogForOverlay = LogListDialogForOverlay2.getInstance(chart);
                dialogForOverlay.updateTree();
                dialogForOverlay.setIsHistogram(true);

                // Width is a quarter of the main window and height three quarters of it, e.g. a
                // 1600 by 1000 main window gives a 400 by 750 dialog.
                dialogForOverlay.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - mainframe.getHeight() / 4);
                dialogForOverlay.setLocationRelativeTo(mainframe);

                // If the overlay dialog is modal, setVisible blocks until it closes, so the series
                // read next are the ones chosen there.
                dialogForOverlay.setVisible(true);

                ArrayList<XYSeries> histogramData = dialogForOverlay.getHistogramData();

                // Each series gets a fresh panel, so one histogram is shown per series; an empty
                // list adds nothing.
                for (int i = 0; i < histogramData.size(); i++) {
                    histogramPanel = new PB_HistogramPanel();
                    histogramPanel.setSeries(histogramData.get(i), Color.RED);

                    _histogramContainer.add(histogramPanel);

                }

                setLayout();

                dialogForOverlay.clearHistogramData();

            }

            // Runs for every child of the template panel, not only ChartPanels, setting the same
            // container as the viewport view.
            histogramScrollPane.setViewportView(_histogramContainer);
        }

        repaint();
        validate();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        importLogButton = new javax.swing.JButton();
        histogramScrollPane = new javax.swing.JScrollPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        org.openide.awt.Mnemonics.setLocalizedText(importLogButton, org.openide.util.NbBundle.getMessage(PB_Histogram_Dialog.class, "PB_Histogram_Dialog.importLogButton.text")); // NOI18N
        importLogButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importLogButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Places the import button 311 pixels from the left edge with 83 pixels after it.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(311, 311, 311)
                .addComponent(importLogButton)
                .addGap(83, 83, 83))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(importLogButton)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(histogramScrollPane, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void importLogButtonActionPerformed(java.awt.event.ActionEvent evt) {
        overlayLogs();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Switches to Nimbus only if it is installed; any failure is logged and the default
            // look and feel stays in place.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(PB_Histogram_Dialog.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(PB_Histogram_Dialog.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(PB_Histogram_Dialog.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(PB_Histogram_Dialog.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A throwaway frame serves as the parent, and closing the dialog exits the JVM,
                // ending the whole program.
                PB_Histogram_Dialog dialog = new PB_Histogram_Dialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration
    private javax.swing.JScrollPane histogramScrollPane;
    private javax.swing.JButton importLogButton;
    private javax.swing.JPanel jPanel1;
}
