/*
 * Lets the user pick logs from a project tree and adds each chosen log to an existing JFreeChart
 * XY plot, giving it its own dataset, renderer and domain axis. One dialog instance is shared
 * through getInstance, which also stores the target chart panel in a static field that the overlay
 * handler reads, so callers pass the panel to getInstance before showing the dialog. On Overlay,
 * the formation and lithology reference layers are first detached from the plot. The selected logs
 * are then checked for well match, duplicates and datum, loaded from the project's HDF file or the
 * series registry, and plotted. Finally the reference layers are put back after the last occupied
 * renderer slot. In histogram mode the loaded series are also collected into a list that the
 * caller reads through getHistogramData.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.dataorg.TimePeriodValuesExt;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.petrabytes.ui.panels.PB_LogListPanel;
import com.prinonex.petrabytes.ui.util.PBIdentifiableNode;
import com.prinonex.petrabytes.ui.util.PBTreeLoader;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.OverlayEventHandler;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.general.Series;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Dialog for choosing logs from the project tree and overlaying them on a chart panel.
 */
public class LogListDialogForOverlay2 extends javax.swing.JDialog {

    /**
     * The shared dialog, created lazily by getInstance and never reset. Later calls therefore
     * reuse the same tree panel and the same field state, including isHistogram and histogramData.
     */
    private static LogListDialogForOverlay2 singleTone;
    /**
     * Tree of project logs, built in the constructor; its getselectedPaths result drives both
     * passes of the overlay handler.
     */
    private PB_LogListPanel pbLogList;
    /**
     * Set to true when the Cancel button hides the dialog.
     */
    boolean cancel;
    /**
     * Target chart for the overlay, held in a static field. It is overwritten on every getInstance
     * call, so the overlay always acts on the panel passed most recently.
     */
    private static ChartPanel chartPanel;
    /**
     * When true, each loaded non-empty DataSeries is appended to histogramData. The dialog closes
     * early once the number collected equals the number of selected paths.
     */
    private boolean isHistogram = false;
    /**
     * Accumulates series across overlay runs. Overlay only ever appends to this list, so earlier
     * entries remain until clearHistogramData is called.
     */
    private ArrayList<XYSeries> histogramData = new ArrayList();

    public void setIsHistogram(boolean isHistogram) {
        this.isHistogram = isHistogram;
    }

    /**
     * Returns the field itself rather than a copy, so the caller sees later additions and clears.
     */
    public ArrayList<XYSeries> getHistogramData() {
        return histogramData;
    }

    /**
     * Empties the collected list between runs, because the overlay handler never removes entries
     * itself.
     */
    public void clearHistogramData() {
        histogramData.clear();
    }

    /**
     * Builds the generated buttons and panels first, then places the log tree in treePanel.
     * treePanel uses a BorderLayout, so the tree added without a constraint fills its center.
     * Pressing Escape closes the dialog.
     */
    public LogListDialogForOverlay2(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        pbLogList = new PB_LogListPanel(true);
        treePanel.add(pbLogList);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    /**
     * The owner is the application's main window cast to JFrame, and the dialog is modal, so
     * setVisible(true) blocks the caller until one of the buttons hides the dialog.
     */
    public static LogListDialogForOverlay2 getInstance(ChartPanel chartPanel) {
        if (singleTone == null) {
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            singleTone = new LogListDialogForOverlay2(mainframe, true);
        }
        // Assigned on every call, not only when the instance is created, so a reused dialog
        // overlays onto the newly given panel.
        LogListDialogForOverlay2.chartPanel = chartPanel;
        PrinonexKeyBoardUtil.installEscapeCloseOperation(singleTone);
        return singleTone;

    }

    /**
     * Delegates to the tree panel so that logs added to the project since the dialog was built
     * show up in the tree.
     */
    public void updateTree() {
        pbLogList.updateTree();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        overlayButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        treePanel = new javax.swing.JPanel();

        // The Overlay and Cancel buttons hide the dialog rather than dispose it. Either way the
        // instance stays referenced by singleTone and can be shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(LogListDialogForOverlay2.class, "LogListDialogForOverlay2.title")); // NOI18N


        org.openide.awt.Mnemonics.setLocalizedText(overlayButton, org.openide.util.NbBundle.getMessage(LogListDialogForOverlay2.class, "LogListDialogForOverlay2.overlayButton.text")); // NOI18N
        overlayButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overlayButtonActionPerformed(evt);
            }
        });
        jPanel1.add(overlayButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(LogListDialogForOverlay2.class, "LogListDialogForOverlay2.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(cancelButton);

        // Buttons go along the bottom edge; the tree panel takes the center of the dialog.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        treePanel.setLayout(new java.awt.BorderLayout());
        getContentPane().add(treePanel, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    /**
     * Only hides the dialog; nothing on the chart has been changed at this point.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        cancel = true;
        setVisible(false);
    }

    /**
     * Works in two passes over the selection. The first pass only compares each log's well and
     * wellbore with the active ones and may prompt the user. The second pass loads and plots the
     * logs. Both passes run while the reference layers are detached and the project file is held
     * open.
     */
    private void overlayButtonActionPerformed(java.awt.event.ActionEvent evt) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        // This HDF path selects the per-file IO manager instances used to read wells, wellbores
        // and logs.
        String hfdFilePath = project_Properties.getHDFFilePath();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        TreePath[] selectionPaths = pbLogList.getselectedPaths();

        String projectName = activeProject.getProject_Properties().getProjectName();

        // These default values never equal "project_view", so chart panels that are not
        // CompareResultChartPanel are treated as well-specific views by every check below.
        String chartpanel_wellid = "not project_view";
        String chartpanel_wellbore_id = "not project_view";


        // A CompareResultChartPanel reports its own well and wellbore; the value "project_view"
        // marks a project-wide chart that is not tied to one well.
        if (chartPanel instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;
            chartpanel_wellid = cp.getWellUid();
            chartpanel_wellbore_id = cp.getWellBore();
        }


        String activeWellName;
        String activeWellId;
        String actibeWellboreId;
        String activeWellboreName;
        int datum;

        /*
         * working for the project view wellid =:project_view ,well Name=:Project_view
         */
        if (activeProject.getActiveWell() != null && !chartpanel_wellid.equalsIgnoreCase("project_view")) {
            // Well-specific view: uses the active well, its active wellbore and that wellbore's
            // name. The wellbore datum becomes the default used in pressure axis labels.
            activeWellId = activeProject.getActiveWell().getUid();
            activeWellName = activeProject.getActiveWell().getName();
            actibeWellboreId = activeProject.getActiveWellbore(activeWellId);
            activeWellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(projectName, activeWellId, hfdFilePath, actibeWellboreId);
            datum = activeProject.getWellBoreDatum(activeProject.getActiveWellbore(activeWellId));//default Datum after overlay the new log
        } else {
            // Project view, or no active well: every identity becomes "project_view" and the datum
            // is 0, and that datum is what XKria_PlotUtilities turns into the pressure label
            // suffix.
            activeWellId = "project_view";
            activeWellName = "project_view";
            actibeWellboreId = "project_view";
            activeWellboreName = "project_view";
            datum = 0;

        }

        /*
         * Detach the formation and lithology reference renderers so they can be added back after the new logs
         */
        XYPlot xyPlot = chartPanel.getChart().getXYPlot();
        // Counted before detaching. The loop below only empties slots and never removes them.
        int rendererCount = xyPlot.getRendererCount();
        XYItemRenderer formationRenderer = null;
        XYDataset formationDataset = null;

        XYItemRenderer lithRenderer = null;
        XYDataset lithDataset = null;
        // Remembers whether the file was already open, so that the handler closes it again only
        // when it opened the file itself.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // Empties every slot that holds a formation or lithology renderer, together with its
        // dataset. If several match, only the last one of each kind is kept for reattaching. The
        // emptied slots become free indexes that the first-free-slot search below can hand to new
        // logs.
        for (int i = 0; i < rendererCount; i++) {
            XYItemRenderer renderer = xyPlot.getRenderer(i);
            if (renderer instanceof ReferenceFormationRenderer) {
                formationRenderer = renderer;
                formationDataset = xyPlot.getDataset(i);
                xyPlot.setRenderer(i, null);
                xyPlot.setDataset(i, null);
            }
            if (renderer instanceof LithologyRenderer2) {
                lithRenderer = renderer;
                lithDataset = xyPlot.getDataset(i);
                xyPlot.setRenderer(i, null);
                xyPlot.setDataset(i, null);
            }
        }

        // A null selection skips both passes and falls through to the "Please select the log"
        // message at the end.
        if (selectionPaths != null) {

            // First pass: nothing is loaded or plotted here. Only log nodes with both a well id
            // and a wellbore id are compared, by name and ignoring case.
            for (TreePath selectionPath : selectionPaths) {

                Object lastPathComponent = selectionPath.getLastPathComponent();

                if (lastPathComponent instanceof PBIdentifiableNode) {
                    PBIdentifiableNode logNode = (PBIdentifiableNode) lastPathComponent;

                    // Non-log nodes are passed over here; the second pass rejects them.
                    if (logNode.getType().equals(PBTreeLoader.LOG)) {

                        String wellUid = logNode.getWellID();
                        String wellboreID = logNode.getWellboreID();

                        if (wellUid != null && wellboreID != null) {

                            PB_Well_IO_Manager pb_well_io_man = PB_Well_IO_Manager.getInstance(hfdFilePath);

                            ObjWell objWell = pb_well_io_man.getObjWell(projectName, wellUid);

                            String wellName = objWell.getName();
                            PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

                            String wellBoreName = wellboreIOManager.getWellboreNameForWellboreID(projectName, wellUid, activeProject.getHdfFile(), wellboreID);

                            /**
                             * if the input to the overlay dialog box is not project view
                             * then check whether the log is from the same well and wellbore or not
                             */
                            if (!chartpanel_wellid.equalsIgnoreCase("project_view"))// if not from the same well and wellbore then ask the user
                            {
                                // When there is no active well, activeWellName is "project_view",
                                // so any log from a real well triggers this prompt. Answering Yes
                                // leaves the check loop, so the remaining selections are not
                                // compared. Answering No restores the layers and the file flag and
                                // returns without plotting anything.
                                if (!wellName.equalsIgnoreCase(activeWellName)) {
                                    int showConfirmDialog = JOptionPane.showConfirmDialog(this, "You are importing logs from " + wellName + ".\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                                    if (showConfirmDialog == JOptionPane.YES_OPTION) {
                                        break;
                                    } else {
                                        LogListDialogForOverlay._reattachLayers(xyPlot, formationRenderer, formationDataset, lithRenderer, lithDataset);
                                        if (!fileOpen) {
                                            activeProject.setFileOpen(false);
                                        }
                                        return;
                                    }
                                } else if (!wellBoreName.equalsIgnoreCase(activeWellboreName)) {
                                    // Same well but a different wellbore; Yes and No behave as in
                                    // the well-name case above.
                                    int showConfirmDialog = JOptionPane.showConfirmDialog(this, "You are importing logs from " + wellName + " of " + wellBoreName + ".\nDo you want to continue ?", "Overlay", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                                    if (showConfirmDialog == JOptionPane.YES_OPTION) {
                                        break;
                                    } else {
                                        LogListDialogForOverlay._reattachLayers(xyPlot, formationRenderer, formationDataset, lithRenderer, lithDataset);
                                        if (!fileOpen) {
                                            activeProject.setFileOpen(false);
                                        }
                                        return;
                                    }
                                }
                            }
                        }

                    }
                }
            }
            // Counts the series collected for the histogram and is compared against the number of
            // selected paths.
            int counter = 0;
            if (selectionPaths != null) {

                for (TreePath selectionPath : selectionPaths) {

                    // Reset for each path, because only log nodes carry a core-depth flag.
                    boolean isCoreDepth = false;

                    Object lastPathComponent = selectionPath.getLastPathComponent();

                    if (lastPathComponent instanceof PBIdentifiableNode) {
                        PBIdentifiableNode logNode = (PBIdentifiableNode) lastPathComponent;
                        // Any selected node that is not a log aborts the whole overlay. Logs
                        // already plotted for earlier selections in this pass stay on the plot,
                        // and the reference layers are handed back through _reattachLayers.
                        if (!logNode.getType().equals(PBTreeLoader.LOG)) {

                            JOptionPane.showConfirmDialog(this, "Please select the logs only", "Select Logs", JOptionPane.OK_CANCEL_OPTION);
                            LogListDialogForOverlay._reattachLayers(xyPlot, formationRenderer, formationDataset, lithRenderer, lithDataset);
                            if (!fileOpen) {
                                activeProject.setFileOpen(false);
                            }
                            return;
                        }
                        String logId = logNode.getId();
                        String wellUid = logNode.getWellID();
                        String wellboreID = logNode.getWellboreID();
                        isCoreDepth = logNode.isCoreDepth();


                        // A node that lacks any of the three ids is skipped without a message.
                        if (logId != null && wellUid != null && wellboreID != null) {

                            // The node's display text serves as the log name in messages and in
                            // the "Composite" colour check.
                            String logName = selectionPath.getLastPathComponent().toString();

                            // Matches on the log id against the ids the panel already holds. The
                            // check shows its own warning, and a match skips this log.
                            boolean _checkLOgAlredyExists = _checkLOgAlredyExists2(chartPanel, logId, logName);
                            if (_checkLOgAlredyExists == false) {
                                Series seriesFromObjLog = null;
                                // Registry mode: a cached series is reused when present. On a
                                // cache miss the log is read from HDF, cached, and wrapped in a
                                // ReferenceDataSeries. Seismic panels take a cached series
                                // unwrapped, but on a miss they also receive the wrapper.
                                if (PB_DataSeriesRegistry.useReferenceData()) {
                                    Series dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logId, wellUid, wellboreID);
                                    if (dataSeries == null) {
                                        dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, wellUid, wellboreID, logId);
                                        if (dataSeries != null) {
                                            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache((DataSeries) dataSeries, logId, wellUid, wellboreID);
                                            ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries((DataSeries) dataSeries);
                                            seriesFromObjLog = referenceDataSeries;
                                        }

                                    } else {

                                        if (chartPanel instanceof SeismicCompareResultChartPanel) {
                                            seriesFromObjLog = dataSeries;
                                        } else {
                                            ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries((DataSeries) dataSeries);
                                            seriesFromObjLog = referenceDataSeries;
                                        }
                                    }
                                } else {
                                    // Without the registry, every log is read straight from the
                                    // HDF file, with no caching.
                                    seriesFromObjLog = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, wellUid, wellboreID, logId);
                                }
                                // Seismic panels accept only series whose key contains
                                // "amplitude", matched case-sensitively, and hand them to
                                // OverlayEventHandler. Other series get a warning. The loop then
                                // continues, because the plotting block below excludes seismic
                                // panels.
                                if (chartPanel instanceof SeismicCompareResultChartPanel && seriesFromObjLog instanceof DataSeries) {
                                    ArrayList<DataSeries> list = new ArrayList();
                                    DataSeries log = (DataSeries) seriesFromObjLog;
                                    if (seriesFromObjLog.getKey().toString().contains("amplitude")) {
                                        log.setLogID(logId);
                                        log.setWellID(wellUid);
                                        log.setWellboreID(wellboreID);
                                        log.setIsCoreDepth(isCoreDepth);
                                        log.getXunits();
                                        list.add(log);

                                        OverlayEventHandler.overlaySeries(chartPanel, list, wellUid, wellboreID);
                                    } else {
                                        JOptionPane.showMessageDialog(this, "Overlay Amplitude log only", "Error", JOptionPane.WARNING_MESSAGE);
                                    }
                                }
                                // A histogram compare panel takes the first loaded DataSeries
                                // together with its tree node. The handler then hides the dialog
                                // and returns at once, so later selections and the closing steps
                                // below are not run.
                                if (chartPanel instanceof HistogramCompareResultChartPanel && seriesFromObjLog instanceof DataSeries) {
                                    HistogramCompareResultChartPanel histogramPanel = (HistogramCompareResultChartPanel) chartPanel;
                                    DataSeries log = (DataSeries) seriesFromObjLog;
                                    log.setLogID(logId);
                                    log.setWellID(wellUid);
                                    log.setWellboreID(wellboreID);
                                    log.setIsCoreDepth(isCoreDepth);

                                    histogramPanel.setNode(logNode);
                                    histogramPanel.setSeries(log);
                                    setVisible(false);
                                    return;
                                }

                                /*
                                 * Histogram overlay: collect the series and close once all selections are read
                                 */
                                if (isHistogram) {
                                    // Null or empty series are neither collected nor counted.
                                    // Example with two valid selections: the first is collected
                                    // with counter 1 and then also plotted by the block below. The
                                    // second reaches counter 2, which equals the selection count,
                                    // so the dialog hides and returns before plotting it.
                                    if (seriesFromObjLog != null && !seriesFromObjLog.isEmpty()) {
                                        if (seriesFromObjLog instanceof DataSeries) {
                                            DataSeries log = (DataSeries) seriesFromObjLog;
                                            histogramData.add(log);
                                            counter++;
                                            if (counter == selectionPaths.length) {
                                                setVisible(false);
                                                return;
                                            }
                                        }
                                    }
                                }

                                // Main plotting path, for non-empty DataSeries on any panel that
                                // is not a seismic panel. The ids are stamped onto the series so
                                // that later lookups and saves can find its source.
                                if (!(chartPanel instanceof SeismicCompareResultChartPanel) && seriesFromObjLog != null && !seriesFromObjLog.isEmpty() && seriesFromObjLog instanceof DataSeries) {

                                    DataSeries log = (DataSeries) seriesFromObjLog;
                                    log.setLogID(logId);
                                    log.setWellID(wellUid);
                                    log.setWellboreID(wellboreID);
                                    log.setIsCoreDepth(isCoreDepth);
                                    UOM xunits = log.getXunits();

                                    // Datum check, applied only in project view. A panel datum of
                                    // 0 means the datum is not fixed yet. Otherwise the well
                                    // location maps Offshore to 1, Onshore to 2 and anything else
                                    // to 0. Example: panel datum 2 with a log from an Offshore
                                    // well gives 1, which differs from 2, so a warning is shown
                                    // and the log is skipped. A location that maps to 0 is skipped
                                    // without a message.
                                    if (chartpanel_wellid.equalsIgnoreCase("project_view") && chartpanel_wellbore_id.equalsIgnoreCase("project_view") && chartPanel instanceof CompareResultChartPanel) {


                                        CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;

                                        Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellUid);
                                        String first_series_welldatum = ext_Info.getLocation();

                                        if (cp.getDatum().intValue() != 0) {
                                            int welldatum = 0;
                                            if (first_series_welldatum.equalsIgnoreCase("Offshore")) {

                                                welldatum = 1;
                                            }
                                            if (first_series_welldatum.equalsIgnoreCase("Onshore")) {
                                                welldatum = 2;
                                            }

                                            if (welldatum != cp.getDatum().intValue()) {

                                                if (welldatum == 1) {
                                                    JOptionPane.showMessageDialog(chartPanel, "\" " + logName + " \" from from offshore well", "information", JOptionPane.WARNING_MESSAGE);
                                                } else if (welldatum == 2) {
                                                    JOptionPane.showMessageDialog(chartPanel, "\" " + logName + " \" from from onshore well", "information", JOptionPane.WARNING_MESSAGE);
                                                }
                                                continue;
                                            }
                                        }
                                    }

                                    // The depth axis label follows the global rendering mode, MD
                                    // or TVD, with the configured measured-depth unit in
                                    // parentheses.
                                    String yLabel = "";

                                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                                    if (instance.getRenderingMode() == WellAttributes.MD_MODE) {
                                        yLabel = "Measured Depth (" + measuredDepthUnit + ")";


                                    } else {
                                        yLabel = "TVD (" + measuredDepthUnit + ")";

                                    }
                                    xyPlot = chartPanel.getChart().getXYPlot();
                                    // Looks for a unit already shown on the plot for a series of
                                    // the same unit category, so that the new log is drawn in that
                                    // same unit.
                                    String xunit = _getRendererUnit(xyPlot, log);

                                    int datasetCount = 0;

                                    XYItemRenderer renderer = null;
                                    int gradientType = 0;
                                    DynamicPorePressureRenderer ppGapsRenderer = null;
                                    XYDataSeriesCollection collection = null;
                                    NumberAxis axis = null;
                                    // Widens the depth axis to cover the new log before its
                                    // dataset is added.
                                    updateRangeAxis(xyPlot, log);
                                    collection = new XYDataSeriesCollection();

                                    // Pressure-type or "ucs" logs go to a pore pressure renderer.
                                    // Every other log gets a unit-and-MD/TVD renderer.
                                    boolean pressureType = false;
                                    if (xunits.getType().equalsIgnoreCase("Pressure") || xunits.getCategory().equalsIgnoreCase("ucs")) {
                                        pressureType = true;
                                    }

                                    if (!pressureType) {
                                        collection.addDataSeries(log);
                                        if (PB_DataSeriesRegistry.useReferenceData()) {
                                            renderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(collection, wellUid, wellboreID);
                                        } else {
                                            renderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, wellUid, wellboreID);
                                        }

                                        // Without a matching series already on the plot, the
                                        // renderer keeps its own default unit.
                                        if (xunit != null) {
                                            ((DynamicUnitAndWellMDTVDRenderer) renderer).setCurrentSeriesUnit(0, xunit);
                                        }

                                        // The axis label is the trimmed series key, followed by
                                        // the renderer's current unit in parentheses when the log
                                        // has units.
                                        String xLabel = "";
                                        if (log.getXunits() != null) {

                                            xLabel = seriesFromObjLog.getKey().toString().trim() + " (" + ((DynamicUnitAndWellMDTVDRenderer) renderer).getCurrentSeriesUnit(0) + ")";
                                        } else {
                                            xLabel = seriesFromObjLog.getKey().toString().trim();
                                        }

                                        // Sonic, resistivity and Shear Slowness logs get a
                                        // logarithmic axis. Sonic and Shear Slowness axes are also
                                        // inverted, so larger values sit to the left.
                                        axis = new org.jfree.chart.axis.NumberAxisExt(xLabel);
                                        if (xunits.getCategory().equalsIgnoreCase("sonic") || xunits.getCategory().equalsIgnoreCase("resistivity") || xunits.getCategory().equalsIgnoreCase("Shear Slowness")) {
                                            axis = new org.jfree.chart.axis.LogarithmicAxisExt(xLabel);
                                            if (xunits.getCategory().equalsIgnoreCase("sonic") || xunits.getCategory().equalsIgnoreCase("Shear Slowness")) {
                                                axis.setInverted(true);
                                            }

                                        }

                                        // Runs after the label is built and before the range
                                        // lookup, so density ranges are read for g/cm3.
                                        setDefaultUnits((DynamicUnitAndWellMDTVDRenderer) renderer, xunits.getCategory());
                                        // The preset range is keyed by unit category and unit.
                                        // Both bounds must be non-blank. A bound that does not
                                        // parse as a number leaves the axis on its automatic
                                        // range.
                                        String temp[] = DataScaleReader.getRangeForPlot(xunits.getCategory(), ((DynamicUnitAndWellMDTVDRenderer) renderer).getCurrentSeriesUnit(0));
                                        if (temp != null && temp[0] != null && !temp[0].trim().equals("") && temp[1] != null && !temp[1].trim().equals("")) {
                                            try {
                                                axis.setRange(Double.valueOf(temp[0]), Double.valueOf(temp[1]));
                                            } catch (NumberFormatException nFE) {
                                            }
                                        }
                                        ((DynamicUnitAndWellMDTVDRenderer) renderer).setDrawSeriesLineAsPath(true);
                                        ((DynamicUnitAndWellMDTVDRenderer) renderer).setGapInterval(50d);

                                        // Colouring by unit category is a global switch, while
                                        // logs whose name contains "Composite" always take the
                                        // reader's colour.
                                        if (PB_LogColorReader.useUnitCategoryColor()) {
                                            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(log, xyPlot);
                                            ((DynamicUnitAndWellMDTVDRenderer) renderer).setSeriesPaint(0, colorForSeries);
                                        }

                                        if (logName.contains("Composite")) {
                                            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(log, xyPlot);
                                            ((DynamicUnitAndWellMDTVDRenderer) renderer).setSeriesPaint(0, colorForSeries);
                                        }

                                        // Finds the first empty dataset index. Slots emptied of
                                        // reference layers above count as empty and can be reused
                                        // here.
                                        while (xyPlot.getDataset(datasetCount) != null) {
                                            datasetCount++;
                                        }
                                        // Axis, dataset and renderer share one index, and the
                                        // mapping ties that dataset to its own axis.
                                        xyPlot.setDomainAxis(datasetCount, axis);
                                        xyPlot.setDataset(datasetCount, collection);
                                        xyPlot.setRenderer(datasetCount, renderer);
                                        xyPlot.mapDatasetToDomainAxis(datasetCount, datasetCount);
                                    } else {

                                        /*
                                         * Reuse the rendering type of a pore pressure renderer already on the plot
                                         */
                                        gradientType = _getPressureRenderType(xyPlot);

                                        // Looked up again for this branch, the same way as above.
                                        collection.addDataSeries(log);
                                        xunit = _getRendererUnit(xyPlot, log);
                                        if (PB_DataSeriesRegistry.useReferenceData()) {
                                            ppGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().
                                                    getRefPorePressureRenderer(collection, wellUid, wellboreID, gradientType);
                                        } else {
                                            ppGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().
                                                    getPorePressureRenderer(collection, wellUid, wellboreID, gradientType);
                                        }

                                        // The rendering type is copied from the first pore
                                        // pressure renderer already on the plot, or is 0 when
                                        // there is none.
                                        ppGapsRenderer.setRenderingType(gradientType);
                                        if (xunit != null) {
                                            ppGapsRenderer.setCurrentSeriesUnit(0, xunit);
                                        }

                                        // Renamed before the label is built, so the axis title
                                        // shows "Overburden".
                                        if (seriesFromObjLog.getKey() != null && seriesFromObjLog.getKey().equals("overburden.density")) {
                                            seriesFromObjLog.setKey("Overburden");
                                        }

                                        // The gaps setting applies to this one renderer only.
                                        if ((seriesFromObjLog.getKey() != null && seriesFromObjLog.getKey().toString().equalsIgnoreCase("Centroid_Buoyancy"))) {
                                            ppGapsRenderer.setIgnoreGaps(true);
                                        }

                                        // Uses the active wellbore's datum, or 0 in project view.
                                        String datumStr = XKria_PlotUtilities.getDatumLabel(datum);
                                        String xLabel;
                                        String category = null;
                                        // Type 1 labels the axis as EMW and type 2 as a gradient;
                                        // both suffix the datum label. Example: key "PP" with type
                                        // 2 gives "PP Gradient_" plus the datum label plus the
                                        // unit in parentheses. Any other type keeps the log's own
                                        // category.
                                        if (gradientType == 1) {
                                            category = "emw";
                                            xLabel = log.getKey().toString().trim() + " EMW_" + datumStr + " (" + ppGapsRenderer.getCurrentSeriesUnit(0) + ")";
                                        } else if (gradientType == 2) {
                                            category = "Pressure Gradient";
                                            xLabel = log.getKey().toString().trim() + " Gradient_" + datumStr + " (" + ppGapsRenderer.getCurrentSeriesUnit(0) + ")";
                                        } else {
                                            category = log.getXunits().getCategory();
                                            xLabel = log.getKey().toString().trim() + " (" + ppGapsRenderer.getCurrentSeriesUnit(0) + ")";
                                        }

                                        axis = new org.jfree.chart.axis.NumberAxisExt(xLabel);
                                        if (xunits.getCategory().equalsIgnoreCase("sonic") || xunits.getCategory().equalsIgnoreCase("resistivity") || xunits.getCategory().equalsIgnoreCase("Shear Slowness")) {
                                            axis = new org.jfree.chart.axis.LogarithmicAxisExt(xLabel);
                                            if (xunits.getCategory().equalsIgnoreCase("sonic") || xunits.getCategory().equalsIgnoreCase("Shear Slowness")) {
                                                axis.setInverted(true);
                                            }
                                        }
                                        axis.setLabel(xLabel);
                                        setDefaultUnits(ppGapsRenderer, xunits.getCategory());
                                        // The range is keyed by the category chosen from the
                                        // rendering type, so EMW and gradient axes use their own
                                        // preset scales rather than the raw pressure scale.
                                        String temp[] = DataScaleReader.getRangeForPlot(category, ((DynamicPorePressureRenderer) ppGapsRenderer).getCurrentSeriesUnit(0));
                                        if (temp != null && temp[0] != null && !temp[0].trim().equals("") && temp[1] != null && !temp[1].trim().equals("")) {
                                            try {
                                                axis.setRange(Double.valueOf(temp[0]), Double.valueOf(temp[1]));
                                            } catch (NumberFormatException nFE) {
                                            }
                                        }

                                        ppGapsRenderer.setDrawSeriesLineAsPath(true);
                                        ppGapsRenderer.setGapInterval(50d);

                                        if (PB_LogColorReader.useUnitCategoryColor()) {
                                            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(log, xyPlot);
                                            ppGapsRenderer.setSeriesPaint(0, colorForSeries);
                                        }


                                        if (logName.contains("Composite")) {
                                            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(log, xyPlot);
                                            ppGapsRenderer.setSeriesPaint(0, colorForSeries);
                                        }

                                        while (xyPlot.getDataset(datasetCount) != null) {
                                            datasetCount++;
                                        }
                                        xyPlot.setDomainAxis(datasetCount, axis);

                                        xyPlot.setDataset(datasetCount, collection);
                                        xyPlot.setRenderer(datasetCount, ppGapsRenderer);
                                        xyPlot.mapDatasetToDomainAxis(datasetCount, datasetCount);
                                    }

                                    // Every overlaid axis is placed at the top or left. Domain
                                    // zoom is turned off after an overlay.
                                    xyPlot.setDomainAxisLocation(datasetCount, AxisLocation.TOP_OR_LEFT);
                                    chartPanel.setDomainZoomable(false);

                                    xyPlot.getRangeAxis().setLabel(yLabel);

                                    // The first log overlaid in a project view whose datum is
                                    // still 0 fixes the panel datum from its well's location:
                                    // Offshore gives 1, onshore gives 2, and anything else gives
                                    // 0.
                                    if (chartpanel_wellid.equalsIgnoreCase("project_view") && chartpanel_wellbore_id.equalsIgnoreCase("project_view") && chartPanel instanceof CompareResultChartPanel) {

                                        CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;

                                        if (cp.getWellUid().equalsIgnoreCase("project_view") && cp.getDatum().intValue() == 0) {
                                            Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellUid);
                                            String first_series_welldatum = ext_Info.getLocation();

                                            int first_logdatum = 0;
                                            if (first_series_welldatum.equalsIgnoreCase("Offshore")) {
                                                first_logdatum = 1;
                                            } else if (first_series_welldatum.equalsIgnoreCase("onshore")) {
                                                first_logdatum = 2;
                                            }

                                            cp.updateDatumMode(first_logdatum);
                                        }
                                    }
                                    // Records the log on the panel, which is the list the
                                    // duplicate check reads on later overlays.
                                    _saveOverlayID(logId, wellUid, wellboreID, seriesFromObjLog.getKey().toString());
                                } else if (seriesFromObjLog instanceof TimePeriodValuesExt) {
                                    OverlayEventHandler.overlayTimeSeriesLog((TimePeriodValuesExt) seriesFromObjLog, logId, wellUid, wellboreID, xyPlot);
                                    _saveOverlayID(logId, wellUid, wellboreID, seriesFromObjLog.getKey().toString());
                                }


                            }


                        }
                    }
                }
            }

            // These steps run once, after all selections are processed.
            OverlayEventHandler.applyDefaultFilter(chartPanel);

            Xkria_Log_Plot_Manager.getInstance().handledStackedAxisForSameType(chartPanel, false);

            //rearrange the reference renderers and their datasets
            rendererCount = xyPlot.getRendererCount();
            // Trims trailing empty renderer slots so that each reference layer lands right after
            // the last occupied slot. Example: with slots log, formation and lithology, slots 1
            // and 2 are emptied and one new log fills slot 1. Trimming stops at 2, so formation
            // goes to slot 2 and lithology to slot 3.
            while (rendererCount > 0 && xyPlot.getRenderer(rendererCount - 1) == null) {
                rendererCount--;
            }
            if (formationRenderer != null) {
                xyPlot.setRenderer(rendererCount, formationRenderer);
                xyPlot.setDataset(rendererCount, formationDataset);
            }

            // Recounted after the formation layer is placed, so the lithology layer goes in the
            // slot after it.
            rendererCount = xyPlot.getRendererCount();
            while (rendererCount > 0 && xyPlot.getRenderer(rendererCount - 1) == null) {
                rendererCount--;
            }
            if (lithRenderer != null) {
                xyPlot.setRenderer(rendererCount, lithRenderer);
                xyPlot.setDataset(rendererCount, lithDataset);

            }
            chartPanel.getChart().fireChartChanged();

            // Queued on the event thread to refresh the axis label colours and the data browser's
            // log checkboxes. The browser is found by its window id and must implement
            // DataBrowserUpdatable.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(chartPanel);
                    TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                    if (topComp instanceof DataBrowserUpdatable) {
                        DataBrowserUpdatable c1 = (DataBrowserUpdatable) topComp;
                        c1.updateLogCheckBox();
                    }
                }
            });
            // Rearranges the domain axes after all new axes have been added.
            Xkria_Log_Plot_Manager.getInstance().rearrangeDomainAxis(chartPanel);

            if (!fileOpen) {
                activeProject.setFileOpen(false);
            }

            setVisible(false);
            // Assumes the panel's popup menu is a PrinonexChartPanelPopupMenu. Axes are converted to
            // annotations according to the current legend setting.
            PrinonexChartPanelPopupMenu popup = ((PrinonexChartPanelPopupMenu) chartPanel.getPopupMenu());
            boolean showLegends = popup.isShowAnnotationMenuItemSelected();
            popup.convertDomainAxisToAnnotations(showLegends);
            return;
        }

        // Reached only when the selection is null; the reference layers go back and nothing is
        // plotted.
        JOptionPane.showConfirmDialog(this, "Please select the log", "Select Logs", JOptionPane.OK_CANCEL_OPTION);
        LogListDialogForOverlay._reattachLayers(xyPlot, formationRenderer, formationDataset, lithRenderer, lithDataset);
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
    }

    /**
     * Extends the depth axis only when its lower bound is 0 or below, and never narrows it.
     * Example: an axis from 0 to 3000 and a series spanning 150 to 3500 give an axis from 0 to
     * 3500. An axis whose lower bound is 100 is left unchanged.
     */
    private void updateRangeAxis(XYPlot xyPlot, DataSeries dataSeries) {
        ValueAxis rangeAxis = xyPlot.getRangeAxis();
        if (rangeAxis == null) {
            return;
        }
        Range axisRange = rangeAxis.getRange();
        if (axisRange == null) {
            return;
        }

        if (axisRange.getLowerBound() > 0) {
            return;
        }
        double min = axisRange.getLowerBound();
        if (dataSeries.getMinYValue() < min) {
            min = dataSeries.getMinYValue();
        }

        double max = axisRange.getUpperBound();
        if (dataSeries.getMaxYValue() > max) {
            max = dataSeries.getMaxYValue();
        }

        rangeAxis.setRange(min, max);
    }

    /**
     * The second argument holds the log id. Ids are compared trimmed and ignoring case. Panels
     * that are neither CompareResultChartPanel nor GenericChartPanel always report false. The
     * warning is shown with no parent window.
     */
    private boolean _checkLOgAlredyExists2(ChartPanel cp, String path, String logName) {

        boolean exists = false;
        List<String> inputIDs = null;

        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel chartPanel = (CompareResultChartPanel) cp;
            inputIDs = chartPanel.getInputIDs();
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel chartPanel = (GenericChartPanel) cp;
            inputIDs = chartPanel.getInputIDs();
        }

        if (inputIDs != null) {

            for (String str : inputIDs) {

                if (str.toLowerCase().trim().equalsIgnoreCase(path.toLowerCase().trim())) {
                    exists = true;
                    JOptionPane.showMessageDialog(null, logName + " is already exists ", "Overlay Log", JOptionPane.WARNING_MESSAGE);
                    break;
                }
            }
        }
        return exists;
    }

    /**
     * Stores the log's properties, its id, and its HDF log path on the panel. The path is keyed by
     * wellbore and log id, so wellbore "wb1" with log "7" gives the key "wb1_7". Calling setDatum
     * with the current datum re-applies the same value.
     */
    private void _saveOverlayID(String logId, String welluid, String wellbore, String seriesKey) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();

        if (chartPanel instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;
            cp.putLogProperties(projectName, welluid, wellbore, logId, null, "ObjLog", null, 0);
            cp.putInputID(logId);
            String logPath = PB_Log_IO_Manager.getInstance(activeProject.getProject_Properties().
                    getHDFFilePath()).getLogPath(activeProject.getProject_Properties().getProjectName(), welluid, wellbore, seriesKey);
            cp.putLogPath(wellbore + "_" + logId, logPath);
            cp.setDatum(cp.getDatum());
        } else if (chartPanel instanceof GenericChartPanel) {
            GenericChartPanel cp = (GenericChartPanel) chartPanel;
            cp.putLogProperties(projectName, welluid, wellbore, logId, null, "ObjLog", null, 0);
            cp.putInputID(logId);
            String logPath = PB_Log_IO_Manager.getInstance(activeProject.getProject_Properties().
                    getHDFFilePath()).getLogPath(activeProject.getProject_Properties().getProjectName(), welluid, wellbore, seriesKey);
            cp.putLogPath(wellbore + "_" + logId, logPath);
            cp.setDatum(cp.getDatum());
        }

    }

    /**
     * Returns the rendering type of the first pore pressure renderer found, or 0 when the plot has
     * none.
     */
    private int _getPressureRenderType(XYPlot xyPlot) {
        int gradientType = 0;
        for (int i = 0; i < xyPlot.getRendererCount(); i++) {
            if (xyPlot.getRenderer(i) instanceof DynamicPorePressureRenderer) {
                gradientType = ((DynamicPorePressureRenderer) xyPlot.getRenderer(i)).getRenderingType();
                break;
            }
        }
        return gradientType;
    }

    /**
     * Scans every dataset whose first series is a DataSeries with the same unit category. A later
     * match overwrites an earlier one. Only unit-and-MD/TVD renderers supply a unit, and the
     * result is null when nothing matches.
     */
    private String _getRendererUnit(XYPlot xyPlot, DataSeries seriesFromObjLog) {
        String xunit = null;
        for (int i = 0; i < xyPlot.getDatasetCount(); i++) {

            if (xyPlot.getDataset(i) instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) xyPlot.getDataset(i);
                if (collection.getSeriesCount() > 0) {
                    if (collection.getSeries(0) != null && collection.getSeries(0) instanceof DataSeries) {
                        DataSeries dataSeries = (DataSeries) collection.getSeries(0);

                        if (dataSeries.getXunits() != null) {
                            if (seriesFromObjLog.getXunits().getCategory().equalsIgnoreCase(dataSeries.getXunits().getCategory())) {

                                if (xyPlot.getRenderer(i) instanceof DynamicUnitAndWellMDTVDRenderer) {
                                    xunit = ((DynamicUnitAndWellMDTVDRenderer) xyPlot.getRenderer(i)).getCurrentSeriesUnit(0);
                                }
                            }
                        }
                    }
                }
            }
        }
        return xunit;
    }

    /**
     * This flag is separate from the cancel field that the Cancel button sets; only the setter
     * below changes it.
     */
    public boolean getIsDialogCancelled() {
        return isDialogCancelled;
    }

    public void setIsDialogCancelled(boolean isDialogCancelled) {
        this.isDialogCancelled = isDialogCancelled;
    }
    // Variables declaration - do not modify                     

    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton overlayButton;
    private javax.swing.JPanel treePanel;
    // End of variables declaration                   
    private boolean isDialogCancelled;

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Falls back to the default look and feel when Nimbus is not installed. Any failure is
            // logged and startup continues.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(LogListDialogForOverlay2.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(LogListDialogForOverlay2.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(LogListDialogForOverlay2.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(LogListDialogForOverlay2.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Standalone start: the dialog gets a new hidden frame as owner, and closing the
                // window exits the JVM.
                LogListDialogForOverlay2 dialog = new LogListDialogForOverlay2(new javax.swing.JFrame(), true);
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

    /**
     * Only the density category gets a default unit, g/cm3, which replaces any unit set on series
     * 0 earlier. Other categories are left unchanged.
     */
    private void setDefaultUnits(DynamicUnitAndWellMDTVDRenderer renderer, String category) {
        if (category.equalsIgnoreCase("density")) {
            renderer.setCurrentSeriesUnit(0, "g/cm3");
        }
    }
}
