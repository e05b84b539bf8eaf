/*
 * Shows result log tracks side by side in a docked window. Each chart is wrapped in a Resizable
 * and placed in a left-flowing panel inside a scroll pane that scrolls only horizontally. An empty
 * chart with an inverted depth axis is the row header, and a DepthScrollBar sits on the right
 * edge. Tracks come from the result view manager singleton, for the project or the active well
 * depending on type, or from overlay charts built per well and wellbore. Every add or remove on
 * the track panel schedules _updateLogDisplayUI on the event thread, which realigns plot areas
 * with hidden "Dummy" axes and subtitles, resizes tracks to the viewport and applies one shared
 * depth range.
 */
package com.prinonex.xkria.views.windows;

import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.views.action.XKeia_Add_Empty_Track_Action;
import com.prinonex.xkria.views.action.XKria_Add_Log_To_Project_view_Action;
import com.prinonex.xkria.views.action.XKria_Project_RemoveViews_Action;
import com.prinonex.xkria.views.action.XKria_Project_SaveViews_Action;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;
import com.prinonex.xkria.views.utils.Xkria_ReaultView_Manager;
import com.prinonex.xkria.views.utils.Xkria_View_Plot_Manager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * A NetBeans window that is always persisted; its tracks share one depth range and one vertical
 * layout, kept in step by the container listener installed in initCommpnAxisPanel.
 */
@TopComponent.Description(
        preferredID = "ProjectViewTopComponent",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class ProjectViewTopComponent extends TopComponent {

    private String projectName;
    public static String PROJECT_VIEW = "project";
    public static String WELL_VIEW = "well";
    /**
     * Either PROJECT_VIEW or WELL_VIEW; _loadResultDataForProject compares it case-insensitively
     * to choose which manager lists to load, and it is never null unless setType passes null.
     */
    private String type = PROJECT_VIEW;
    /**
     * Held weakly, so this view does not keep the well object alive; getWell yields null once it
     * is collected or when the project constructor was used.
     */
    private WeakReference<ObjWell> wellreference;
    private DepthScrollBar depthScrollBar;
    /**
     * Chart of the depth header column, built in initCommpnAxisPanel; its inverted range axis is
     * what getDepthAxisRange and getDepthLabel report.
     */
    private ViewResultChartPanel cp;
    /**
     * Static, so every instance advances the same counter; addLogsWithIDOverlay cycles it through
     * 0 to 9 to pick the next overlay color.
     */
    private static int colorIndex = 0;
    /**
     * Indexed by colorIndex values 0 through 9, so the array from getColors must hold at least ten
     * entries.
     */
    private Color[] colors = Xkria_View_Plot_Manager.getColors();
    /**
     * Cyan at alpha 80 of 255, a translucent fill for the zoom rectangle drawn on overlay charts.
     */
    private Color _zoomColor = new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80);

    public String getType() {
        return type;
    }

    /**
     * @return the depthAxisRange
     */
    public Range getDepthAxisRange() {

        // Null is returned until the header chart and its range axis exist, so callers must handle
        // a missing range.
        if (cp == null || cp.getChart() == null || cp.getChart().getXYPlot().getRangeAxis() == null) {
            return null;
        }
        return cp.getChart().getXYPlot().getRangeAxis().getRange();
    }

    public String getDepthLabel() {

        if (cp == null || cp.getChart() == null || cp.getChart().getXYPlot().getRangeAxis() == null) {
            return null;
        }
        return cp.getChart().getXYPlot().getRangeAxis().getLabel();
    }

    public double getChartPanelMinLogRangeValue() {
        // The scroll bar is created later on the event thread, so right after construction these
        // getters return NaN.
        if (depthScrollBar != null) {
            return depthScrollBar.getRangeMin();
        } else {
            return Double.NaN;
        }
    }

    public double getChartPanelMaxLogRangeValue() {
        if (depthScrollBar != null) {
            return depthScrollBar.getRangeMax();
        } else {
            return Double.NaN;
        }
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the well
     */
    public ObjWell getWell() {
        return wellreference == null ? null : wellreference.get();
    }

    /**
     * The project-view constructor: initComponents must run first because initCommpnAxisPanel and
     * the resize listener use the scroll pane and panels it creates.
     */
    public ProjectViewTopComponent() {
        initComponents();
        setName(Bundle.CTL_ProjectViewTopComponent());
        setToolTipText(Bundle.HINT_ProjectViewTopComponent());
        // Replaces the bundle name set just above with the HTML "Project View" tab label.
        setTabName();
        this.type = PROJECT_VIEW;
        initCommpnAxisPanel();
        addResizeListner();
    }

    /**
     * The well-view constructor: it follows the same build order as the project constructor but
     * labels the tab "Well View" and keeps a weak reference to the well.
     */
    public ProjectViewTopComponent(WeakReference<ObjWell> wellreference) {
        initComponents();
        setName(Bundle.CTL_ProjectViewTopComponent());
        setToolTipText(Bundle.HINT_ProjectViewTopComponent());
        String spaces = "    ";
        String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b> Well View" + spaces + "</b>" + "</FONT> </html>";
        setName(labelText);
        setHtmlDisplayName(labelText);
        this.wellreference = wellreference;
        this.type = WELL_VIEW;
        initCommpnAxisPanel();
        addResizeListner();

    }

    /**
     * Re-fits every track to the new viewport height whenever this window is resized; move, show
     * and hide events are ignored.
     */
    private void addResizeListner() {
        this.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                Component[] chartComponents = ProjectViewTopComponent.this.logPanelContainer.getComponents();
                updateLogHeight(chartComponents);
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });
    }

    /**
     * Sets each track's preferred height to the viewport height minus 30 pixels, leaving room for
     * the horizontal scroll bar. Before layout the viewport height is 0, so the height is
     * non-positive and nothing changes. Plain JPanels just get the new height. Resizable tracks
     * are touched only when their height differs, and their width never drops below 250: a
     * 180-pixel-wide chart becomes 250 wide, while a 400-pixel one keeps 400.
     */
    private void updateLogHeight(Component[] chartComponents) {
        int height = jScrollPane1.getViewport().getHeight() - 30;
        if(height <=0) return;
        for (Component c : chartComponents) {
            if (c instanceof JPanel) {
                c.setPreferredSize(new Dimension(c.getWidth(), height));
            } else if (c instanceof Resizable) {
                Resizable rcp = (Resizable) c;
                if (rcp.getComp().getHeight() != height) {

                    rcp.updateHeight(height);
                    if (rcp.getComp().getWidth() < 250) {
                        rcp.getComp().setPreferredSize(new Dimension(250, height));
                    } else {
                        rcp.getComp().setPreferredSize(new Dimension(rcp.getComp().getWidth(), height));
                    }
                    // Validate, revalidate and repaint make the new preferred size take effect in
                    // the FlowLayout without waiting for another layout pass.
                    rcp.getComp().validate();
                    rcp.revalidate();
                    rcp.repaint();
                }

            }
        }
    }

    /**
     * @return the projectName
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * @param projectName the projectName to set
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        depthPanel = new javax.swing.JPanel();
        masterPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        logPanelContainer = new javax.swing.JPanel();

        depthPanel.setLayout(new java.awt.BorderLayout());

        setLayout(new java.awt.BorderLayout());

        masterPanel.setLayout(new java.awt.BorderLayout());

        // Vertical scrolling is disabled because tracks are sized to the viewport height and depth
        // is navigated with the DepthScrollBar instead.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // Tracks flow left to right in the order they were added; the scroll pane scrolls across
        // them horizontally.
        logPanelContainer.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jScrollPane1.setViewportView(logPanelContainer);

        masterPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        add(masterPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void componentOpened() {
        // Each open starts from an empty track list; the removal events reach the container
        // listener and schedule a layout refresh.
        logPanelContainer.removeAll();
        if (type.equalsIgnoreCase(PROJECT_VIEW)) {

        }
    }

    /**
     * Builds the shared depth column and wires the track panel. The header chart's range axis is
     * inverted so depth grows downward. It is wrapped in a hidden Resizable and set as the scroll
     * pane's row header, so it stays in place while tracks scroll sideways.
     */
    private void initCommpnAxisPanel() {

        XYPlot plot = new XYPlot();
        NumberAxis depthAxis = new NumberAxis();
        depthAxis.setInverted(true);
        plot.setRangeAxis(depthAxis);
        JFreeChart chart = new JFreeChart(plot);
        cp = new ViewResultChartPanel(chart, false, false);
        // Deferred to the event thread, so the scroll bar exists only after the constructor
        // returns; code reading depthScrollBar before then sees null.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                depthScrollBar = new DepthScrollBar(cp.getChart(), true) {

                    @Override
                    protected void handledDepthChanged() {
                        super.handledDepthChanged();
                        // Each scroll-bar depth change also feeds a synthetic mouse-release event
                        // to the header chart panel, so its release handling runs as if the user
                        // had finished a drag.
                        MouseEvent me = new MouseEvent(cp, 0, 0, 0, 1, 1, 1, false);
                        cp.mouseReleased(me);
                    }
                };

                masterPanel.add(depthScrollBar, BorderLayout.EAST);

            }
        });

        Resizable r = new Resizable(cp, 900);
        r.setVisible(false);
        depthPanel.add(r, java.awt.BorderLayout.CENTER);

        // Runs after the first layout so the viewport has a height. The header chart is sized to
        // 250 by the viewport height minus 30, the same height updateLogHeight gives the tracks.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                int height = jScrollPane1.getViewport().getHeight() - 30;
                if (height <= 0) return;
                if (r.getComp().getHeight() != height) {

                    r.updateHeight(height);
                    r.getComp().setPreferredSize(new Dimension(250, height));
                    r.getComp().validate();
                    r.revalidate();
                    r.repaint();
                }

            }
        });
        // Every track added or removed schedules _updateLogDisplayUI on the event thread, so the
        // refresh runs after the container change is complete and sees the final component list.
        logPanelContainer.addContainerListener(new java.awt.event.ContainerAdapter() {

            @Override
            public void componentAdded(java.awt.event.ContainerEvent evt) {
                super.componentAdded(evt);
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        _updateLogDisplayUI();
                    }
                });

            }

            @Override
            public void componentRemoved(java.awt.event.ContainerEvent evt) {
                super.componentRemoved(evt);
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        _updateLogDisplayUI();
                    }
                });
            }
        });
        // The header panel becomes the row header so the depth axis lines up vertically with the
        // track charts beside it.
        jScrollPane1.setRowHeaderView(depthPanel);

    }

    /**
     * The order matters here. Dummy axes and subtitles are stripped first so the maxima count only
     * real ones. Then every track is padded to those maxima, heights are refitted, and one depth
     * range is applied. Padding axes only when the maximum exceeds one means a set of single-axis
     * tracks keeps just its real axis.
     */
    public void _updateLogDisplayUI() {
        Component[] chartComponents = logPanelContainer.getComponents();
        removeDummyDomainAis(chartComponents);
        removeDummySubTitle(chartComponents);
        int maxDomainAxis = getMaximumDomainAxisCount(chartComponents);
        if (maxDomainAxis > 1) {
            addDummyAxis(chartComponents, maxDomainAxis);
        }
        int maximumSubtitleCount = getMaximumSubtitleCount(chartComponents);
        addDummySubTitles(chartComponents, maximumSubtitleCount);
        jScrollPane1.repaint();
        updateLogHeight(chartComponents);
        updateDepthRange();
    }

    @Override
    public Action[] getActions() {
        // The array has exactly six slots more than the inherited action count, matching the six
        // entries added before the inherited ones, so it is filled completely.
        final int existingActions = super.getActions().length;
        final int existingActionsPlusRename = existingActions + 6;
        Action[] scoreActions = new Action[existingActionsPlusRename];
        List<Action> scoreList = new ArrayList<Action>(existingActionsPlusRename);
        scoreList.add(SystemAction.get(XKeia_Add_Empty_Track_Action.class));
        scoreList.add(SystemAction.get(XKria_Add_Log_To_Project_view_Action.class));
        // Null entries act as separators in the popup menu between the action groups.
        scoreList.add(null);
        scoreList.add(SystemAction.get(XKria_Project_SaveViews_Action.class));
        scoreList.add(SystemAction.get(XKria_Project_RemoveViews_Action.class));
        scoreList.add(null);
        scoreList.addAll(Arrays.asList(super.getActions()));
        for (int i = 0; i < scoreList.size(); i++) {
            Action action = scoreList.get(i);
            scoreActions[i] = action;
        }
        return scoreActions;
    }

    /**
     * Any type other than PROJECT_VIEW, compared case-insensitively, loads the active well's
     * panels.
     */
    public void _loadResultDataForProject() {
        if (type.equalsIgnoreCase(PROJECT_VIEW)) {
            addResultLogsToPanel();
        } else {
            addWellResultLogsToPanel();
        }
    }

    /**
     * Applies one depth range, from getMaxMinYRange, to every track's range axis and log ranges,
     * then to the header chart and the scroll bar. When the bounds are equal, such as 0 to 0 with
     * no tracks or no data, nothing is changed.
     */
    private void updateDepthRange() {

        Range maxMinYRange = getMaxMinYRange();
        if (maxMinYRange.getLowerBound() != maxMinYRange.getUpperBound()) {
            Component[] components = logPanelContainer.getComponents();
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof Resizable) {
                    Resizable r = (Resizable) components[i];
                    ChartPanel cp = (ChartPanel) r.getComp();
                    ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                    if (rangeAxis != null) {
                        cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                    }
                    ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                }
            }
            // Index 0 of depthPanel is the Resizable header added in initCommpnAxisPanel.
            Component component = depthPanel.getComponent(0);
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                ChartPanel cp = (ChartPanel) r.getComp();
                cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                ResizableChartPanel.setLogRanges(cp, maxMinYRange.getLowerBound(), maxMinYRange.getUpperBound());
                // Rebinds the scroll bar to the header chart so its thumb reflects the new range.
                depthScrollBar.setChart(cp.getChart());
            }
        }
    }

    /**
     * The lower bound is the smallest Y among each series' first item with a non-NaN X. The upper
     * bound is the largest series maximum Y. Both start at 0, and a min of 0 counts as unset.
     * Example: series A first valid Y 100 and max Y 3000, series B first valid Y 50 and max Y
     * 2500; min becomes 100, then 50, max becomes 3000, giving 50 to 3000. Each track's panel
     * component is cast to ChartPanel.
     */
    private Range getMaxMinYRange() {
        Component[] components = logPanelContainer.getComponents();
        double min = 0;
        double max = 0;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable r = (Resizable) components[i];
                ChartPanel cp = (ChartPanel) r.getComp();
                // Stops the auto range from stretching to include zero, so a track fits its data
                // depths; a range axis that is not a NumberAxis, or is null, is ignored.
                try {
                    NumberAxis na = (NumberAxis) cp.getChart().getXYPlot().getRangeAxis();
                    na.setAutoRangeIncludesZero(false);
                    na.setAutoRangeStickyZero(false);
                } catch (Exception ex) {
                }
                int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
                for (int j = 0; j < datasetCount; j++) {
                    if (cp.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection) {
                        XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(j);
                        if (dataset != null) {
                            int seriesCount = dataset.getSeriesCount();
                            for (int l = 0; l < seriesCount; l++) {
                                java.util.List items = dataset.getSeries(l).getItems();
                                Iterator iterator = items.iterator();
                                while (iterator.hasNext()) {
                                    XYDataItem item = (XYDataItem) iterator.next();
                                    if (Double.isNaN(item.getXValue())) {
                                        continue;
                                    } else {
                                        if (min == 0) {
                                            min = item.getYValue();
                                        }
                                        if (min > item.getYValue()) {
                                            min = item.getYValue();

                                        }
                                        // Only the first usable item of a series is read for the
                                        // minimum; the rest are skipped.
                                        break;
                                    }

                                }
                                double maxY = dataset.getSeries(l).getMaxY();
                                if (max < maxY) {
                                    max = maxY;
                                }
                            }
                        }

                    }
                }
            }
        }

        return new Range(min, max);

    }

    /**
     * Pads every chart to maxDomainAxis domain axes so all plot areas start at the same height.
     * Example: tracks with 1 and 3 visible axes give a maximum of 3, so the first gets Dummy axes
     * at indices 1 and 2. Real axes below the maximum are made visible again. New axes are
     * labelled "Dummy" and painted in the default label background color so they take space
     * without showing.
     */
    private void addDummyAxis(Component[] components, int maxDomainAxis) {
        JLabel lbl = new JLabel();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if ((component) instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    if (domainAxisCount > maxDomainAxis) {
                        for (int j = 0; j < maxDomainAxis; j++) {
                            cp.getChart().getXYPlot().getDomainAxis(j).setVisible(true);
                        }

                    } else {
                        for (int j = 0; j < domainAxisCount; j++) {
                            cp.getChart().getXYPlot().getDomainAxis(j).setVisible(true);
                        }

                    }

                    // A chart that already has maxDomainAxis axes or more gets no padding, since
                    // the loop starts at its own count.
                    for (int j = domainAxisCount; j < maxDomainAxis; j++) {
                        NumberAxis axis = new NumberAxis("Dummy");
                        axis.setLabelPaint(lbl.getBackground());
                        axis.setTickLabelPaint(lbl.getBackground());
                        axis.setTickMarkPaint(lbl.getBackground());
                        axis.setAxisLinePaint(lbl.getBackground());
                        cp.getChart().getXYPlot().setDomainAxis(j, axis);
                        cp.getChart().getXYPlot().setDomainAxisLocation(j, AxisLocation.TOP_OR_LEFT);
                    }
                }
            }
        }

    }

    /**
     * Adds invisible "Dummy" text subtitles until each chart has maxSubTitles, so charts with
     * fewer titles keep their plot area aligned with the others; a maximum of 0 adds nothing.
     */
    private void addDummySubTitles(Component[] components, int maxSubTitles) {
        JLabel lbl = new JLabel();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if ((component) instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    int subtitleCount = cp.getChart().getSubtitleCount();
                    for (int j = subtitleCount; j < maxSubTitles; j++) {
                        cp.getChart().addSubtitle(new TextTitle("Dummy", TextTitle.DEFAULT_FONT, lbl.getBackground(), TextTitle.DEFAULT_POSITION, TextTitle.DEFAULT_HORIZONTAL_ALIGNMENT, TextTitle.DEFAULT_VERTICAL_ALIGNMENT, TextTitle.DEFAULT_PADDING));
                    }
                }
            }
        }

    }

    /**
     * Counts only visible domain axes per chart, so axes hidden by removeDummyDomainAis are left
     * out; with no tracks the result is 0.
     */
    private int getMaximumDomainAxisCount(Component[] components) {
        int maxDomainAxis = 0;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if ((component) instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int visibleAxis = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        if (cp.getChart().getXYPlot().getDomainAxis(j).isVisible()) {
                            visibleAxis++;
                        }
                    }
                    if (maxDomainAxis < visibleAxis) {
                        maxDomainAxis = visibleAxis;
                    }
                }
            }
        }
        return maxDomainAxis;
    }

    /**
     * Counts every subtitle of each chart; removeDummySubTitle runs first so only real ones remain
     * in the count.
     */
    private int getMaximumSubtitleCount(Component[] components) {
        int maxSubTitles = 0;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if ((component) instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    int subtitleCount = cp.getChart().getSubtitleCount();
                    if (maxSubTitles < subtitleCount) {
                        maxSubTitles = subtitleCount;
                    }
                }
            }
        }
        return maxSubTitles;
    }

    /**
     * Hides each domain axis whose label contains DUMMY in any case, and counts the others as
     * real. When exactly one real axis is left, axis 0 is cloned and all domain axes are replaced
     * by that clone, dropping the hidden dummies. With two or more real axes, the dummies stay in
     * the plot but hidden.
     */
    private void removeDummyDomainAis(Component[] components) {

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if ((component) instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int origunalDomainAxisCount = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        String label = cp.getChart().getXYPlot().getDomainAxis(j).getLabel();
                        if (label != null && label.toUpperCase().contains("DUMMY")) {
                            cp.getChart().getXYPlot().getDomainAxis(j).setVisible(false);
                        } else {
                            origunalDomainAxisCount++;
                        }
                    }
                    if (origunalDomainAxisCount == 1) {
                        ValueAxis originalAxis = null;
                        try {
                            originalAxis = (ValueAxis) cp.getChart().getXYPlot().getDomainAxis(0).clone();
                        } catch (CloneNotSupportedException ex) {
                            // A failed clone is only reported; the plot keeps its axes unchanged.
                            Exceptions.printStackTrace(ex);
                        }
                        if (originalAxis != null) {
                            cp.getChart().getXYPlot().clearDomainAxes();
                            cp.getChart().getXYPlot().setDomainAxis(originalAxis);
                        }

                    }
                }
            }
        }
    }

    /**
     * Clears a main title containing DUMMY and removes every TextTitle subtitle whose text
     * contains DUMMY in any case. A chart without a title throws inside the try, and the exception
     * is ignored.
     */
    private void removeDummySubTitle(Component[] components) {

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if ((component) instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    try {
                        TextTitle title = cp.getChart().getTitle();
                        if (title.getText().toUpperCase().contains("DUMMY")) {
                            cp.getChart().setTitle("");
                        }
                    } catch (Exception ex) {
                    }
                    java.util.List subtitles = cp.getChart().getSubtitles();
                    for (int j = subtitles.size() - 1; j >= 0; j--) {
                        if (subtitles.get(j) instanceof TextTitle) {
                            TextTitle textTitle = (TextTitle) subtitles.get(j);
                            if (textTitle.getText().toUpperCase().contains("DUMMY")) {
                                cp.getChart().removeSubtitle(textTitle);
                            }
                        }

                    }
                }
            }

        }

    }

    /**
     * @return the logPanelContainer
     */
    public JPanel getLogPanelContainer() {
        return logPanelContainer;
    }

    /**
     * @param logPanelContainer the logPanelContainer to set
     */
    public void setLogPanelContainer(JPanel logPanelContainer) {
        // Only reassigns the field; the scroll pane's viewport and the container listener stay
        // attached to the panel created in initComponents.
        this.logPanelContainer = logPanelContainer;
    }

    @Override
    protected void componentActivated() {
        super.componentActivated();

    }

    @Override
    public void componentClosed() {
    }

    /**
     * Sets both the name and the HTML display name to the blue bold "Project View" label shown on
     * the tab.
     */
    public void setTabName() {
        String spaces = "    ";
        String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b> Project View" + spaces + "</b>" + "</FONT> </html>";
        setName(labelText);
        setHtmlDisplayName(labelText);

    }

    void writeProperties(java.util.Properties p) {
        // Stores only a version marker; no view state or tracks are written with the window.
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    /**
     * Loads the project result panels in a fixed order, overburden, then pore pressure, then
     * fracture gradient, so that is the left-to-right order of the tracks. Null lists and null
     * entries are skipped. Each track starts at the screen height, and each add triggers the
     * container listener's refresh.
     */
    private void addResultLogsToPanel() {
        List<ChartPanel> overburdenResultPanel = Xkria_ReaultView_Manager.getInstance().getOverburdenResultPanels();
        if (overburdenResultPanel != null) {
            for (int i = 0; i < overburdenResultPanel.size(); i++) {

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                if (overburdenResultPanel.get(i) != null) {
                    final Resizable r = new Resizable(overburdenResultPanel.get(i), screenSize.height);
                    logPanelContainer.add(r);
                }
            }
        }
        List<ChartPanel> porePressureResultPanel = Xkria_ReaultView_Manager.getInstance().getPorePressureResultPanels();
        if (porePressureResultPanel != null) {
            for (int i = 0; i < porePressureResultPanel.size(); i++) {

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                if (porePressureResultPanel.get(i) != null) {
                    final Resizable r = new Resizable(porePressureResultPanel.get(i), screenSize.height);
                    logPanelContainer.add(r);
                }
            }
        }
        List<ChartPanel> fractureGradientResultPanel = Xkria_ReaultView_Manager.getInstance().getFractureGradientResultPanels();
        if (fractureGradientResultPanel != null) {
            for (int i = 0; i < fractureGradientResultPanel.size(); i++) {

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                if (fractureGradientResultPanel.get(i) != null) {
                    final Resizable r = new Resizable(fractureGradientResultPanel.get(i), screenSize.height);
                    logPanelContainer.add(r);
                }
            }
        }

    }

    /**
     * Same as addResultLogsToPanel but reads the active well's overburden, pore pressure and
     * fracture gradient panels from the manager.
     */
    private void addWellResultLogsToPanel() {

        List<ChartPanel> overburdenResultPanel = Xkria_ReaultView_Manager.getInstance().getActiveWellOverburdenResultPanels();
        if (overburdenResultPanel != null) {
            for (int i = 0; i < overburdenResultPanel.size(); i++) {

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                if (overburdenResultPanel.get(i) != null) {
                    final Resizable r = new Resizable(overburdenResultPanel.get(i), screenSize.height);
                    logPanelContainer.add(r);
                }
            }
        }
        List<ChartPanel> porePressureResultPanel = Xkria_ReaultView_Manager.getInstance().getActiveWellPorePressureResultPanels();
        if (porePressureResultPanel != null) {
            for (int i = 0; i < porePressureResultPanel.size(); i++) {

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                if (porePressureResultPanel.get(i) != null) {
                    final Resizable r = new Resizable(porePressureResultPanel.get(i), screenSize.height);
                    logPanelContainer.add(r);
                }
            }
        }
        List<ChartPanel> fractureGradientResultPanel = Xkria_ReaultView_Manager.getInstance().getActiveWellFractureGradientResultPanels();
        if (fractureGradientResultPanel != null) {
            for (int i = 0; i < fractureGradientResultPanel.size(); i++) {

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                if (fractureGradientResultPanel.get(i) != null) {
                    final Resizable r = new Resizable(fractureGradientResultPanel.get(i), screenSize.height);
                    logPanelContainer.add(r);
                }
            }
        }

    }

    /**
     * Builds one overlay track for the given well and wellbore and appends it. A null chart adds
     * nothing and leaves the color index unchanged. Otherwise colorIndex advances and wraps from 9
     * back to 0, so the eleventh overlay reuses the first color.
     */
    public void addLogsWithIDOverlay(String welluid, HashMap<String, DataSeries> hashMap, String wellbore) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        ChartPanel cp = getChartPanelForSeriesOverlay(welluid, hashMap, true, colorIndex, wellbore);
        if (cp == null) {
            return;
        }
        final Resizable resizable = new Resizable(cp, screenSize.height);
        logPanelContainer.add(resizable);
        if (colorIndex == 9) {
            colorIndex = 0;
        } else {
            colorIndex++;
        }

    }

    /**
     * Colors the chart with colors[color]. It is sized 250 wide by the track panel's current
     * height, or 900 before the panel has been laid out, and it gets the translucent cyan zoom
     * fill.
     */
    private ChartPanel getChartPanelForSeriesOverlay(String welluid, HashMap<String, DataSeries> hashMap, boolean show, int color, String wellbore) {
        ChartPanel chartPanel = Xkria_View_Plot_Manager.createMDTVDChartPanelWithIDOverlay(welluid, hashMap, show, colors[color], wellbore);
        if (chartPanel == null) {
            return null;
        }
        int height = (logPanelContainer.getHeight() > 0) ? logPanelContainer.getHeight() : 900;
        chartPanel.setPreferredSize(new Dimension(250, height));
        chartPanel.setZoomFillPaint(_zoomColor);

        return chartPanel;

    }

    /**
     * Relabels every ViewResultChartPanel track after a unit change, except charts of type "ddr".
     * For each XYSeriesCollection, series 0 supplies the units. Example: key "GR" with an x-unit
     * symbol "API" gives an x label "GR (API)"; the y label becomes "Measured Depth (" plus the
     * y-unit symbol plus ")". Without units the defaults "Unknown" and "Measured Depth" remain.
     */
    public void updateDisplay() {
        Component[] components = logPanelContainer.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable reg = (Resizable) components[i];
                JComponent comp = reg.getComp();
                if (comp instanceof ViewResultChartPanel) {
                    String ylabel = "Measured Depth";
                    String xLabel = "Unknown";
                    ViewResultChartPanel chart = (ViewResultChartPanel) comp;
                    if (!chart.getType().equals("ddr")) {
                        int datasetCount = chart.getChart().getXYPlot().getDatasetCount();
                        for (int j = 0; j < datasetCount; j++) {
                            if (chart.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection) {
                                XYSeriesCollection collection = (XYSeriesCollection) chart.getChart().getXYPlot().getDataset(j);
                                int seriesCount = collection.getSeriesCount();
                                for (int k = 0; k < seriesCount; k++) {
                                    if (collection.getSeries(k) instanceof DataSeries) {

                                    }
                                }
                                // Series 0 is cast to DataSeries to read its units and key, so the
                                // first series of each collection must be a DataSeries.
                                DataSeries series = (DataSeries) collection.getSeries(0);
                                if (series != null) {
                                    UOM yunits = series.getYunits();
                                    if (yunits != null) {
                                        ylabel = "Measured Depth (" + yunits.getCurrentUnitSymbol() + ")";
                                    }
                                    UOM xunits = series.getXunits();
                                    if (xunits != null) {
                                        xLabel = series.getKey().toString().trim() + " (" + xunits.getCurrentUnitSymbol() + ")";
                                    }
                                }

                                // Re-applies the shared depth range before the labels are set,
                                // since values converted to new units can shift the depths.
                                updateDepthRange();
                                ((ViewResultChartPanel) comp).getChart().getXYPlot().getDomainAxisForDataset(j).setLabel(xLabel);
                                ((ViewResultChartPanel) comp).getChart().getXYPlot().getRangeAxis().setLabel(ylabel);
                            }
                        }
                    }
                }
            }
        }


        System.out.println("Updated display for changed units");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel depthPanel;
    /**
     * Horizontal-only scroll pane whose viewport is logPanelContainer and whose row header is
     * depthPanel.
     */
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Holds the tracks; its container listener keeps the alignment padding, heights and depth
     * range in step.
     */
    private javax.swing.JPanel logPanelContainer;
    private javax.swing.JPanel masterPanel;
    // End of variables declaration//GEN-END:variables
}
