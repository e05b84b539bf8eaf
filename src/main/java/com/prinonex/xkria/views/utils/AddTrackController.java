/*
 * Drives the add-track dialog: it fills the dialog's log table with mnemonics from the log
 * dictionary database for a chosen unit category, then builds a chart track for the selected
 * mnemonics and adds it to the activated template view. updateLogTable populates the choices.
 * addTrackToWellView finds each activated TemplateTopComponent among the opened windows and, when
 * that window has a depth axis range, passes its log panel container to addTrackToMasterPanel2.
 * That method builds one data series per mnemonic, has AddTrack_Plot_Manager stack them on a plot,
 * and wraps the chart in a Resizable panel.
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.logdictionary.derby.LogDictionaryConnectionManager;
import com.prinonex.logdictionary.derby.LogDictionaryQueryManager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.views.panels.AddTrackPanel;
import com.prinonex.xkria.views.windows.TemplateTopComponent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class AddTrackController {

    /**
     * Panel whose log table updateLogTable rewrites; it is set once by the constructor.
     */
    AddTrackPanel parent;

    public AddTrackController(AddTrackPanel parent) {
        this.parent = parent;
    }

    /**
     * Looks up the mnemonics for the unit category and rewrites the log table with one row per
     * mnemonic. A null category does nothing, and a missing connection only shows a warning dialog
     * over the main window.
     */
    public void updateLogTable(String xUnitCategory) {

        LogDictionaryConnectionManager logDBManager = LogDictionaryConnectionManager.getInstance();

        Connection connection = logDBManager.getConnection();
        if (connection != null) {
            if (xUnitCategory != null) {
                String[] mnemonicsForCategory = LogDictionaryQueryManager.getMnemonicsForCategory(connection, xUnitCategory);
                // A missing or empty result triggers a second query by the unit class of the
                // category. If that class is unknown, only a console line is printed and the table
                // is left as it was.
                if (mnemonicsForCategory == null || mnemonicsForCategory.length == 0) {
                    // We found no matches for select unit Category. Lets try unit Class.
                    String xUnitClass = UOMRegistry.getUnitClassForCategory(xUnitCategory);
                    if (xUnitClass != null) {
                        mnemonicsForCategory = LogDictionaryQueryManager.getMnemonicsForUnitClass(connection, xUnitClass);
                    } else {
                        System.out.println("****************Unit Class is NULL for " + xUnitCategory);
                    }
                }
                if (mnemonicsForCategory != null) {
                    DefaultTableModel model = (DefaultTableModel) parent.getLogTable().getModel();
                    // Rows are cleared only once a non-null result exists, so an empty lookup
                    // keeps the previous list. The first column holds the selection flag, starting
                    // unchecked, and the second holds the mnemonic.
                    model.setRowCount(0);
                    for (String s : mnemonicsForCategory) {
                        model.addRow(new Object[]{false, s});
                    }
                }
            }
        } else {
            JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(frame, "Unable to connect to database", "Connection Failure", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Checks every opened window and acts on each activated TemplateTopComponent. It returns true
     * as soon as one has no depth axis range, without adding a track. Otherwise it adds the track
     * to each such window's log panel container and returns false.
     */
    public boolean addTrackToWellView(String yUnitCategory, String xUnitCategory,
            String titleString, List<String> selectedMnemonicList) {

        String xUnitClass = UOMRegistry.getUnitClassForCategory(xUnitCategory);

        UOM xUom = UOMRegistry.createUOM(xUnitClass);
        xUom.setCategory(xUnitCategory);
        xUom.setCurrentUnitSymbol(UOMRegistry.getUnitCategoryForName(xUnitCategory).getUnitString());

        UOM yUom = UOMRegistry.createUOM(yUnitCategory);
        DataSeries dataSeries = new DataSeries("0", false, true);
        dataSeries.setXunits(xUom);
        dataSeries.setYunits(yUom);

        Range range = null;

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof TemplateTopComponent) {
                TemplateTopComponent top1 = (TemplateTopComponent) t;
                if (top1.isActivated()) {
                    JPanel masterPanel = top1.getLogPanelContainer();

                    range = top1.getDepthAxisRange();
                    top1.getDepthLabel();
                    top1.getChartPanelMinLogRangeValue();
                    top1.getChartPanelMaxLogRangeValue();

                    if (range == null) {
                        return true;
                    } else {
                        addTrackToMasterPanel2(masterPanel, titleString, yUnitCategory, xUnitCategory, selectedMnemonicList);
                    }

                }

            }

        }

        return false;
    }

    /**
     * Builds one DataSeries per selected mnemonic. Each gets x units from the x category's class
     * UOM, with the category and its unit symbol set, and y units from the y category's class. The
     * series are stacked on a fresh plot, and the chart, wrapped in a Resizable, is appended to p.
     */
    public void addTrackToMasterPanel2(JPanel p, String titleString, String yUnitCategory, String xUnitCategory, List<String> selectedMnemonicList) {
        TextTitle title = new TextTitle(titleString);

        StringBuffer sb = new StringBuffer();
        for (String s : selectedMnemonicList) {
            sb.append(s).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        HashMap<String, DataSeries> map = new HashMap<String, DataSeries>();
        // The map is keyed by mnemonic, so a mnemonic listed twice yields a single series.
        for (String string : selectedMnemonicList) {
            DataSeries dataSeries = new DataSeries(string, false, true);
            UOM createUOM = UOMRegistry.createUOM(UOMRegistry.getUnitClassForCategory(xUnitCategory));
            createUOM.setCategory(xUnitCategory);
            createUOM.setCurrentUnitSymbol(UOMRegistry.getUnitCategoryForName(xUnitCategory).getUnitString());
            dataSeries.setXunits(createUOM);
            dataSeries.setYunits(UOMRegistry.createUOM(UOMRegistry.getUnitClassForCategory(yUnitCategory)));
            map.put(string, dataSeries);
        }

        // With no mnemonics selected, an empty series named after the category still builds the track
        if (selectedMnemonicList.isEmpty()) {
            DataSeries dataSeries = new DataSeries(xUnitCategory, false, true);
            UOM createUOM = UOMRegistry.createUOM(UOMRegistry.getUnitClassForCategory(xUnitCategory));
            createUOM.setCategory(xUnitCategory);
            createUOM.setCurrentUnitSymbol(UOMRegistry.getUnitCategoryForName(xUnitCategory).getUnitString());
            dataSeries.setXunits(createUOM);
            dataSeries.setYunits(UOMRegistry.createUOM(UOMRegistry.getUnitClassForCategory(yUnitCategory)));
            map.put(xUnitCategory, dataSeries);
        }

        // Passed to the renderer of every series as its gap interval.
        int intervalDepth = 100;
        XYPlot plot = new XYPlot();
        AddTrack_Plot_Manager.getInstance().CreateStackedPlot(plot, map, intervalDepth);

        // The chart's own title is empty with a zero-size font and no legend; the visible title is
        // the TextTitle inserted as the first subtitle below.
        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
        TemplateChartPanel cp = new TemplateChartPanel(chart, false, true, selectedMnemonicList);
        cp.setTemplateName(titleString);
        cp.setxUnitCategory(xUnitCategory);
        cp.setyUnitCategory(yUnitCategory);
        chart.addSubtitle(0, title);

        cp.setDomainZoomable(false);
        // Default display settings are applied first, then each domain axis range from the data
        // scale ranges, then axis label colors matching the series colors.
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(cp);
        AddTrack_Plot_Manager.getInstance().updateDomainRange(cp);
        AddTrack_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        
        Resizable res = new Resizable(cp, screenSize.height);
        // Each call appends one more component to p.
        p.add(res);

    }

}
