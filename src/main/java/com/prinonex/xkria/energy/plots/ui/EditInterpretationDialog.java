/*
 * Shows a dialog with one tab per series in the given collection, each tab an
 * EditInterpretationPanel built from that series, the active wellbore's well path, the series
 * unit, a gradient type and a start/end range. Apply saves only the selected tab, OK saves it and
 * closes only if isSaved is true, and Cancel closes with isSaved false. Callers read isSaved after
 * the dialog closes. A failed save never resets isSaved, so after one successful Apply, OK closes
 * even if its own save fails.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.data.xy.XYSeriesCollection;

public class EditInterpretationDialog extends javax.swing.JDialog {

    private final WellPathEncapsulator wellPathEncapsulator;
    private final XYSeriesCollection ppseriescollection;
    private final String currentSeriesUnit;
    private ArrayList<EditInterpretationPanel> editInterpretationPanelList;
    private boolean isSaved = false;
    /**
     * Set as a side effect of getWellPathEncapsulator to the active well's uid.
     */
    private String wellId = null;
    private double airgap = 0.0;
    /**
     * Stays 0 when the first constructor is used.
     */
    private int gradentType;

    /**
     * With no range given, the panels get NaN start and end and a null normal-pressure unit.
     */
    public EditInterpretationDialog(java.awt.Frame parent, boolean modal, XYSeriesCollection ppseriescollection, String currentSeriesUnit) {
        super(parent, modal);
        initComponents();
        this.setLocationRelativeTo(parent);
        this.setTitle("Edit Interpretation");
        this.currentSeriesUnit = currentSeriesUnit;
        this.ppseriescollection = ppseriescollection;
        // Requires an active project with an active well.
        this.wellPathEncapsulator = getWellPathEncapsulator();
        _initPanels(Double.NaN, Double.NaN, null);
    }

    public EditInterpretationDialog(java.awt.Frame parent, boolean modal, XYSeriesCollection ppseriescollection, String currentSeriesUnit, int gradentType, double start, double end, String normallyPressureUnit) {
        super(parent, modal);
        initComponents();
        this.setLocationRelativeTo(parent);
        this.setTitle("Edit Interpretation");
        this.currentSeriesUnit = currentSeriesUnit;
        this.ppseriescollection = ppseriescollection;
        this.wellPathEncapsulator = getWellPathEncapsulator();
        this.gradentType = gradentType;
        _initPanels(start, end, normallyPressureUnit);
    }

    /**
     * Builds the tabbed pane in the center and the OK/Apply/Cancel row at the page end, with
     * button texts from the resource bundle.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        editIterpretationTabpane = new javax.swing.JTabbedPane();
        okApplyCancelPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        applayButton = new javax.swing.JButton();
        cancelbutton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setPreferredSize(new java.awt.Dimension(423, 400));
        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(editIterpretationTabpane, java.awt.BorderLayout.CENTER);

        okApplyCancelPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(EditInterpretationDialog.class, "EditInterpretationDialog.okButton.text")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        okApplyCancelPanel.add(okButton);

        org.openide.awt.Mnemonics.setLocalizedText(applayButton, org.openide.util.NbBundle.getMessage(EditInterpretationDialog.class, "EditInterpretationDialog.applayButton.text")); // NOI18N
        applayButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applayButtonActionPerformed(evt);
            }
        });
        okApplyCancelPanel.add(applayButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelbutton, org.openide.util.NbBundle.getMessage(EditInterpretationDialog.class, "EditInterpretationDialog.cancelbutton.text")); // NOI18N
        cancelbutton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelbuttonActionPerformed(evt);
            }
        });
        okApplyCancelPanel.add(cancelbutton);

        jPanel1.add(okApplyCancelPanel, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Reads the active well's uid into wellId, asks the project for that well's active wellbore
     * name, and looks up the well path stored under that name.
     */
    private WellPathEncapsulator getWellPathEncapsulator() {
        final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        wellId = activeProject.getActiveWell().getUid();
        final String wellboreName = activeProject.getActiveWellbore(wellId);
        return (WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreName));
    }

    private void applayButtonActionPerformed(java.awt.event.ActionEvent evt) {

        updateChart();
    }

    public boolean isSaved() {
        return isSaved;
    }

    private void cancelbuttonActionPerformed(java.awt.event.ActionEvent evt) {
        isSaved = false;
        this.dispose();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {

        updateChart();
        if (isSaved) {
            this.dispose();
        }
    }

    /**
     * Saves only the selected tab's panel; with no tabs the index is -1 and nothing happens.
     * isSaved is only ever set to true here.
     */
    private void updateChart() {

        final int index = editIterpretationTabpane.getSelectedIndex();
        if (index >= 0) {
            if (editInterpretationPanelList.get(index).saveSeries()) {
                isSaved = true;
            }
        }

    }

    /**
     * Adds tabs and list entries in the same order, so tab index i maps to list entry i, which
     * updateChart relies on. Every series in the collection must be a DataSeries, and its key
     * becomes the tab title. Each panel gets its own well path lookup.
     */
    private void _initPanels(double start, double end, String normalPressureUnit) {
        editInterpretationPanelList = new ArrayList<EditInterpretationPanel>();
        final List seriesList = ppseriescollection.getSeries();
        int i = 0;
        for (final Iterator it = seriesList.iterator(); it.hasNext();) {
            final DataSeries xyseries = (DataSeries) it.next();
            final EditInterpretationPanel editInterpretationPanel = new EditInterpretationPanel(xyseries, getWellPathEncapsulator(), currentSeriesUnit,gradentType,start,end,normalPressureUnit);
            editIterpretationTabpane.add(editInterpretationPanel);
            editIterpretationTabpane.setTitleAt(i, xyseries.getKey().toString());
            editInterpretationPanelList.add(editInterpretationPanel);
            i++;
        }
    }

    private void refreshTable() {

    }
    /**
     * Created in initComponents.
     */
    private javax.swing.JButton applayButton;
    private javax.swing.JButton cancelbutton;
    private javax.swing.JTabbedPane editIterpretationTabpane;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel okApplyCancelPanel;
    private javax.swing.JButton okButton;
}
