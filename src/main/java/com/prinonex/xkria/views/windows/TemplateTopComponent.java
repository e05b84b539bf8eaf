/*
 * Shows chart panels side by side in a horizontally scrolling strip, with a depth axis panel fixed
 * at the left and a depth scroll bar at the right. Charts wrapped in Resizable components go into
 * logPanelContainer, and each add or remove queues _updateLogDisplayUI on the Swing event thread.
 * That pass pads every chart with invisible dummy domain axes and subtitles so their plot areas
 * line up, fits them to the viewport height and gives them one shared depth range. initComponents
 * must build the panels before initCommpnAxisPanel wires them, and the scroll bar only exists once
 * a later event-thread task has run.
 */
package com.prinonex.xkria.views.windows;

import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;
import com.prinonex.xkria.views.utils.Xkria_View_Plot_Manager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.awt.Toolbar;
import org.openide.awt.ToolbarPool;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * PERSISTENCE_NEVER tells the NetBeans window system not to save this window between sessions.
 */
@TopComponent.Description(preferredID = "TemplateTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class TemplateTopComponent extends TopComponent {

    /**
     * Chart panel that holds only the inverted depth axis; it is wrapped in a hidden Resizable
     * inside depthPanel, and the depth getters and the scroll bar read it.
     */
    private ViewResultChartPanel cp;
    /**
     * Null until the task queued in initCommpnAxisPanel runs on the event thread; until then the
     * log range getters return NaN.
     */
    private DepthScrollBar depthScrollBar;
    /**
     * Palette indexed by the color argument of getChartPanelForSeriesOverlay; an index past its
     * length throws.
     */
    private Color colors[] = Xkria_View_Plot_Manager.getColors();
    /**
     * Cyan with alpha 80 of 255, so a zoom rectangle filled with it leaves the plot visible
     * underneath.
     */
    private Color _zoomColor = new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80);
    private AbstractTemplateManager manager;
    private String templateName;
    /**
     * Mirrors window-system activation through componentActivated and componentDeactivated; starts
     * false.
     */
    private boolean isActivated = false;
    private JPanel logPanelContainer;
    private JPanel depthPanel;
    private JScrollPane jScrollPane1;
    private JPanel masterPanel;

    /**
     * Order matters: initComponents creates the panels that every later step dereferences, and
     * setTabName then replaces the name just taken from the bundle with an HTML label.
     */
    private TemplateTopComponent() {
        initComponents();
        setName(Bundle.CTL_TemplateTopComponent());
        setToolTipText(Bundle.HINT_TemplateTopComponent());
        setTabName();
        initCommpnAxisPanel();
        addResizeListner();
    }

    public boolean isActivated() {
        return this.isActivated;
    }

    @Override
    protected void componentDeactivated() {
        this.isActivated = false;
    }

    @Override
    protected void componentActivated() {
        this.isActivated = true;
    }

    /**
     * Runs the private constructor for all layout, then asks the window system to activate this
     * window before the manager is stored.
     */
    public TemplateTopComponent(AbstractTemplateManager manager) {
        this();
        this.requestActive();
        this.manager = manager;
    }

    public String getTemplateName() {
        return templateName;
    }

    public JPanel getMasterPanel() {
        return masterPanel;
    }

    public JPanel getContainerPanel() {
        return logPanelContainer;
    }

    public JPanel logPanelContainer() {
        return logPanelContainer;
    }

    public JScrollPane getjScrollPane1() {
        return jScrollPane1;
    }

    /**
     * Also refreshes the tab label, so the new name shows at once.
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
        this.setTabName();
    }

    public JPanel getLogPanelContainer() {
        return logPanelContainer;
    }

    /**
     * Replacing the container here does not move the listener attached in initCommpnAxisPanel or
     * the scroll pane viewport; both stay on the original panel.
     */
    public void setLogPanelContainer(JPanel logPanelContainer) {
        this.logPanelContainer = logPanelContainer;
    }

    /**
     * Reads the range of the depth chart's inverted axis; returns null when that chart or its
     * range axis is absent.
     */
    public Range getDepthAxisRange() {
        if ((cp == null) || (cp.getChart() == null) || (cp.getChart().getXYPlot().getRangeAxis() == null)) {
            return null;
        }
        return cp.getChart().getXYPlot().getRangeAxis().getRange();
    }

    /**
     * Same guards as getDepthAxisRange, but returns the depth axis label.
     */
    public String getDepthLabel() {
        if ((cp == null) || (cp.getChart() == null) || (cp.getChart().getXYPlot().getRangeAxis() == null)) {
            return null;
        }
        return cp.getChart().getXYPlot().getRangeAxis().getLabel();
    }

    /**
     * NaN signals that the scroll bar has not been built yet, so callers can tell that state from
     * a real bound.
     */
    public double getChartPanelMinLogRangeValue() {
        if (depthScrollBar != null) {
            return depthScrollBar.getRangeMin();
        }
        return Double.NaN;
    }

    public double getChartPanelMaxLogRangeValue() {
        if (depthScrollBar != null) {
            return depthScrollBar.getRangeMax();
        }
        return Double.NaN;
    }

    /**
     * Both the component name and the HTML display name get the same markup. With no template name
     * a generic Template View label is used; for example, templateName A yields a bold blue tab
     * reading A [Template View].
     */
    public void setTabName() {
        String labelText;
        if (this.templateName != null) {
            labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + this.templateName + " [Template View]    </b>" + "</FONT> </html>";
        } else {
            labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b> Template View    </b></FONT> </html>";
        }
        this.setName(labelText);
        this.setHtmlDisplayName(labelText);
    }

    private void initCommpnAxisPanel() {
        // Builds a chart with no data whose only role is to draw a depth axis; inverting the axis
        // puts the smallest depth at the top.
        XYPlot plot = new XYPlot();
        //Plot the Depth and append the range
        NumberAxisExt depthAxis = new NumberAxisExt();
        depthAxis.setInverted(true);
        plot.setRangeAxis(depthAxis);
        JFreeChart chart = new JFreeChart(plot);
        this.cp = new ViewResultChartPanel(chart, false, false);
        // Deferred to a later event-thread turn, so depthScrollBar is still null when the
        // constructor returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                //Construct the depth scroll bar
                depthScrollBar = new DepthScrollBar(cp.getChart(), true) {
                    @Override
                    protected void handledDepthChanged() {
                        super.handledDepthChanged();
                        // After the base class moves the depth window, a synthetic mouse release
                        // goes to the depth chart so the panel runs its release handling as if a
                        // drag had ended.
                        MouseEvent me = new MouseEvent(cp, 0, 0, 0, 1, 1, 1, false);
                        cp.mouseReleased(me);
                    }
                };
                // The EAST slot of masterPanel's BorderLayout places the scroll bar to the right
                // of the scroll pane.
                masterPanel.add(depthScrollBar, BorderLayout.EAST);
            }
        });


        // Wraps the depth chart at an initial height of 900 and hides it; it stays component 0 of
        // depthPanel, which updateDepthRange relies on.
        final Resizable r = new Resizable(cp, 900);
        r.setVisible(false);
        depthPanel.add(r, BorderLayout.CENTER);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so the viewport has a real height. It keeps the same 30 pixel
                // margin and 250 pixel width as updateLogHeight, and it only touches the size when
                // the height differs.
                int height = jScrollPane1.getViewport().getHeight() - 30;
                if (r.getComp().getHeight() != height) {
                    r.updateHeight(height);
                    r.getComp().setPreferredSize(new Dimension(250, height));
                    r.getComp().validate();
                    r.revalidate();
                    r.repaint();
                }
            }
        });

        // Each chart added to or removed from the strip triggers a full realignment. The work is
        // queued with invokeLater, so it runs after the container change has completed and
        // getComponents reflects it.
        logPanelContainer.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                super.componentAdded(e);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        _updateLogDisplayUI();
                    }
                });
            }

            @Override
            public void componentRemoved(ContainerEvent e) {
                super.componentRemoved(e);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        _updateLogDisplayUI();
                    }
                });
            }
        });
        // As the row header, the depth panel stays fixed while the charts scroll sideways; with
        // the vertical scroll bar disabled it does not scroll at all.
        jScrollPane1.setRowHeaderView(depthPanel);
    }

    /**
     * Aligns charts by giving each the same number of visible domain axes and subtitles, so every
     * plot area starts at the same vertical offset. Example: chart A has 2 real domain axes and 3
     * subtitles, chart B has 1 axis and 1 subtitle, so B gets one dummy axis and two dummy
     * subtitles.
     */
    public void _updateLogDisplayUI() {
        // Dummies from earlier passes are cleared before anything is counted, so the maxima below
        // reflect only real axes and titles.
        Component[] chartComponents = logPanelContainer.getComponents();
        //==============================================================
        //First remove or hide the dummy entries.
        //There is a assumption that domain will be same for all charts
        //==============================================================
        removeDummyDomainAis(chartComponents);
        //Remove dummy subtitles.
        removeDummySubTitle(chartComponents);
        //Now get the maximum no of x axis and the maximum number of subtitles
        int maxDomainAxis = getMaximumDomainAxisCount(chartComponents);
        //Now add dummy domain axes to each chart
        if (maxDomainAxis > 1) {
            // When the widest chart shows at most one domain axis no padding is needed, and
            // dummies hidden by the removal step simply stay hidden.
            addDummyAxis(chartComponents, maxDomainAxis);
        }
        // Counted only after removeDummySubTitle, so earlier dummy subtitles do not inflate the
        // maximum and the padding does not grow on every pass.
        int maximumSubtitleCount = getMaximumSubtitleCount(chartComponents);
        addDummySubTitles(chartComponents, maximumSubtitleCount);

        jScrollPane1.repaint();
        updateLogHeight(chartComponents);
        // The shared range is recomputed from every chart's data each time, so removing the chart
        // with the deepest data shrinks the range.
        updateDepthRange();
    }


    /**
     * The count includes this window itself, so a count of 1 means the last template view is
     * closing and the shared Template toolbar is hidden. The toolbar is hidden before
     * super.canClose is consulted.
     */
    @Override
    public boolean canClose() {
        int count = 0;
        Registry registry = TopComponent.getRegistry();
        Set component = registry.getOpened();
        Iterator componentIterator = component.iterator();
        while (componentIterator.hasNext()) {
            TopComponent tc = (TopComponent) componentIterator.next();
            if (tc instanceof TemplateTopComponent) {
                count++;
            }

        }
        if (count == 1) {
            setToolbarVisible(ToolbarPool.getDefault().findToolbar("Template"), false);
        }
        return super.canClose();
    }

    /**
     * Reaches the NetBeans core ToolbarConfiguration by reflection, loading it with the system
     * class loader from the global Lookup, and sets visibility within the configuration named
     * Standard. Any lookup, access or invocation failure is rethrown as an
     * IllegalArgumentException wrapping the cause.
     */
    public static void setToolbarVisible(Toolbar toolbar, boolean visible) {
        try {
            // Retrieve the Toolbar Configuration from ToolbarConfiguration class
            ClassLoader cl = (ClassLoader) Lookup.getDefault().lookup(ClassLoader.class);
            Class cToolbarConfiguration = cl.loadClass("org.netbeans.core.windows.view.ui.toolbars.ToolbarConfiguration");
            // findConfiguration is static, so Method.invoke ignores the class object passed as its
            // target.
            Object toolbarConfig = cToolbarConfiguration.getMethod("findConfiguration", new Class[]{String.class}).invoke(cToolbarConfiguration, new Object[]{"Standard"});
            // Invoke setToolbarVisible(Toolbar, boolean) method.
            // It is responsible for set visibility of toolbar.
            toolbarConfig.getClass().getMethod("setToolbarVisible", new Class[]{Toolbar.class, Boolean.TYPE}).invoke(toolbarConfig, new Object[]{toolbar, new Boolean(visible)});
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }

    }

    /**
     * Strips the filler left by addDummySubTitles. A main title or a text subtitle counts as
     * filler when its text contains dummy in any letter case; subtitles that are not TextTitle
     * instances are kept.
     */
    private void removeDummySubTitle(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    // A chart with no main title returns null from getTitle; the resulting
                    // exception is swallowed and the subtitles are still processed.
                    try {
                        TextTitle title = cp.getChart().getTitle();
                        if (title.getText().toUpperCase().contains("DUMMY")) {
                            cp.getChart().setTitle("");
                        }
                    } catch (Exception e) {
                    }
                    List subtitles = cp.getChart().getSubtitles();
                    // getSubtitles returns a copy, so each dummy is removed through the chart.
                    for (int j = subtitles.size() - 1; j >= 0; j--) {
                        if (subtitles.get(j) instanceof TextTitle) {
                            TextTitle textTitle = (TextTitle) subtitles.get(j);
                            if (textTitle.getText().toUpperCase().contains("DUMMY")) {
                                //Remove the subtitle
                                cp.getChart().removeSubtitle(textTitle);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pads each chart with Dummy text subtitles until it reaches maxSubTitles, so they take up
     * height without showing. For example, a chart with 1 subtitle and maxSubTitles 3 gets 2 more;
     * charts already at or above the maximum are untouched.
     */
    private void addDummySubTitles(Component[] components, int maxSubTitles) {
        // A fresh JLabel supplies the look-and-feel background color used to hide the filler.
        JLabel lbl = new JLabel();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    int subtitleCount = cp.getChart().getSubtitleCount();
                    for (int j = subtitleCount; j < maxSubTitles; j++) {
                        //Add additional subtitles here
                        //Since we need to increase the height we will add a new subtitles 
                        //with color matched to background.
                        cp.getChart().addSubtitle(new TextTitle("Dummy", TextTitle.DEFAULT_FONT, lbl.getBackground(), TextTitle.DEFAULT_POSITION,
                                TextTitle.DEFAULT_HORIZONTAL_ALIGNMENT, TextTitle.DEFAULT_VERTICAL_ALIGNMENT, TextTitle.DEFAULT_PADDING));
                    }
                }
            }
        }
    }

    /**
     * Fits every chart to the viewport height minus a 30 pixel margin. A height of zero or less
     * means the viewport has not been laid out yet, so nothing changes. Resizable charts keep
     * their width but never go below 250 pixels, and they are only revalidated when their height
     * actually differs.
     */
    private void updateLogHeight(Component[] chartComponents) {
        int height = jScrollPane1.getViewport().getHeight() - 30;
        if (height <= 0) {
            return;
        }
        for (Component c : chartComponents) {
            // The JPanel test comes first, so any child that is a JPanel takes this branch and
            // keeps its current width.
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
                    rcp.getComp().validate();
                    rcp.revalidate();
                    rcp.repaint();
                }
            }
        }
    }

    /**
     * Applies one shared depth range to every chart and to the depth axis chart, then rebinds the
     * scroll bar. If the computed bounds are equal, for instance 0 to 0 when no chart holds XY
     * series data, nothing changes.
     */
    private void updateDepthRange() {
        Range maxMinYRange = getMaxMinYRange();
        if (maxMinYRange.getLowerBound() != maxMinYRange.getUpperBound()) {
            Component[] components = logPanelContainer.getComponents();
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof Resizable) {
                    Resizable r = (Resizable) components[i];
                    // Requires each Resizable in the strip to wrap a ChartPanel; any other
                    // component type throws ClassCastException here.
                    ChartPanel cp = (ChartPanel) r.getComp();
                    //Updating the range to all the chart attached with scrollbar
                    ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                    if (rangeAxis != null) {
                        cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                    }
                    double rMin = maxMinYRange.getLowerBound();
                    double rMax = maxMinYRange.getUpperBound();
                    ResizableChartPanel.setLogRanges(cp, rMin, rMax);
                }
            }
            // Component 0 of depthPanel is the hidden Resizable added in initCommpnAxisPanel;
            // updating it keeps getDepthAxisRange and the scroll bar in step with the charts.
            Component component = depthPanel.getComponent(0);
            if (component instanceof Resizable) {
                Resizable r = (Resizable) component;
                ChartPanel cp = (ChartPanel) r.getComp();
                cp.getChart().getXYPlot().getRangeAxis().setRange(maxMinYRange);
                //Setting the depth range range 
                double rMin = maxMinYRange.getLowerBound();
                double rMax = maxMinYRange.getUpperBound();
                ResizableChartPanel.setLogRanges(cp, rMin, rMax);
                // Requires the queued scroll bar task to have run; re-points the scroll bar at the
                // depth chart after its range has changed.
                this.depthScrollBar.setChart(cp.getChart());
            }
        }
    }

    /**
     * The minimum comes only from the first item with a non-NaN x in each series, while the
     * maximum comes from each series' getMaxY. Both start at 0, and 0 doubles as unset for the
     * minimum. Example: one series with first valid y 1200 and max 1500, and another with first y
     * 1000 and max 1800, give 1000 to 1800. With only negative data the upper bound stays 0, and a
     * first value of 0 is overwritten by the next series' first value.
     */
    private Range getMaxMinYRange() {
        Component[] components = logPanelContainer.getComponents();
        double min = 0;
        double max = 0;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable r = (Resizable) components[i];
                ChartPanel cp = (ChartPanel) r.getComp();
                try {
                    //Setting the axes auto range includes zero property to false
                    NumberAxis na = (NumberAxis) cp.getChart().getXYPlot().getRangeAxis();
                    // Turning off zero inclusion lets a later auto range fit the data instead of
                    // stretching to 0; any failure, such as a non-NumberAxis or a missing axis,
                    // leaves the axis as it was.
                    na.setAutoRangeIncludesZero(false);
                    na.setAutoRangeStickyZero(false);
                } //Put a catch block in case it is String Axis
                catch (Exception e) {
                }
                int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
                for (int j = 0; j < datasetCount; j++) {
                    // Only XYSeriesCollection datasets contribute, so a chart with other dataset
                    // types adds nothing to the range.
                    if (cp.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection) {
                        XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(j);
                        if (dataset != null) {
                            int seriesCount = dataset.getSeriesCount();
                            for (int l = 0; l < seriesCount; l++) {
                                List items = dataset.getSeries(l).getItems();
                                Iterator iterator = items.iterator();
                                while (iterator.hasNext()) {
                                    XYDataItem item = (XYDataItem) iterator.next();
                                    if (Double.isNaN(item.getXValue())) {
                                        continue;
                                    }
                                    if (min == 0) {
                                        min = item.getYValue();
                                    }
                                    if (min > item.getYValue()) {
                                        min = item.getYValue();
                                    }
                                    // Stops after the first usable item, which treats that item as
                                    // the series' smallest y.
                                    break;
                                }

                                double maxY = dataset.getSeries(l).getMaxY();
                                if (max < maxY) {
                                    max = maxY;
                                }
                            }//End of series collection
                        }
                    }
                }//End of datasets

            }
        }
        return new Range(min, max);
    }

    /**
     * Hides each domain axis whose label contains dummy in any case. When exactly one real axis
     * remains, all domain axes are cleared and replaced by a clone of axis 0, so the chart drops
     * back to a single axis. addDummyAxis only adds filler at indexes at or above a chart's
     * existing count, which keeps real axes ahead of dummies.
     */
    private void removeDummyDomainAis(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    //Returns the domain axis count
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int origunalDomainAxisCount = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        String label = cp.getChart().getXYPlot().getDomainAxis(j).getLabel();
                        if (label != null && label.toUpperCase().contains("DUMMY")) {
                            cp.getChart().getXYPlot().getDomainAxis(j).setVisible(false);
                        } else {
                            ++origunalDomainAxisCount;
                        }
                    }
                    if (origunalDomainAxisCount == 1) {
                        ValueAxis originalAxis = null;
                        try {
                            // The clone is taken before clearDomainAxes so a copy survives the
                            // clear; a failed clone is logged and the chart keeps its hidden
                            // dummies.
                            originalAxis = (ValueAxis) cp.getChart().getXYPlot().getDomainAxis(0).clone();
                        } catch (CloneNotSupportedException ex) {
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
     * Counts only visible axes, so dummies hidden by removeDummyDomainAis do not raise the
     * maximum.
     */
    private int getMaximumDomainAxisCount(Component[] components) {
        int maxDomainAxis = 0;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    //Returns the domain axis count
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int visibleAxis = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        if (cp.getChart().getXYPlot().getDomainAxis(j).isVisible() == true) {
                            ++visibleAxis;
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
     * Makes up to maxDomainAxis existing axes visible, then fills the indexes from the chart's
     * current count up to maxDomainAxis with filler axes. Example: with maxDomainAxis 3, a chart
     * with 1 axis gets dummies at indexes 1 and 2, while a chart with 4 axes shows indexes 0 to 2
     * and leaves index 3 as it was.
     */
    private void addDummyAxis(Component[] components, int maxDomainAxis) {
        JLabel lbl = new JLabel();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComponent(0);
                    //Returns the domain axis count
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
                    //==================================================================
                    //Add dummy domain axis
                    //==================================================================
                    for (int j = domainAxisCount; j < maxDomainAxis; j++) {
                        //Add additional dummy axes here
                        //Since we need to increase the height we will add a new axis type 
                        //NumberAxisExt this type is used as normal axis but it will
                        //not draw the tick lavls and renaming elements such as 
                        //color of labels, axis line and tick labels with colors it's
                        //invisiable but with same thickness of other axis.

                        NumberAxisExt axis = new NumberAxisExt("Dummy");
                        // Label, tick labels, tick marks and axis line are all painted in the
                        // label background, so the axis reserves the same space as a real one
                        // without showing anything.
                        axis.setLabelPaint(lbl.getBackground());
                        axis.setTickLabelPaint(lbl.getBackground());
                        axis.setTickMarkPaint(lbl.getBackground());
                        axis.setAxisLinePaint(lbl.getBackground());
                        cp.getChart().getXYPlot().setDomainAxis(j, axis);
                        // Every filler axis is fixed at TOP_OR_LEFT, so all padding lands on one
                        // side of the plot whatever the locations of the real axes.
                        cp.getChart().getXYPlot().setDomainAxisLocation(j, AxisLocation.TOP_OR_LEFT);
                    }
                }
            }
        }
    }

    /**
     * Counts every subtitle, text or not, so legends and other titles also raise the target that
     * addDummySubTitles pads to.
     */
    private int getMaximumSubtitleCount(Component[] components) {
        int maxSubTitles = 0;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                Resizable rcp = (Resizable) components[i];
                Component component = rcp.getComponent(0);
                if (component instanceof ChartPanel) {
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
     * Builds an overlay chart through Xkria_View_Plot_Manager and sizes it 250 wide at the
     * container height, or at 900 before the container has been laid out; returns null when the
     * factory does.
     */
    private ChartPanel getChartPanelForSeriesOverlay(String welluid,
            HashMap<String, DataSeries> hashMap, boolean show, int color, String wellbore) {
        ChartPanel chartPanel = Xkria_View_Plot_Manager.createMDTVDChartPanelWithIDOverlay(welluid, hashMap,
                show, colors[color], wellbore);
        if (chartPanel == null) {
            return null;
        }
        int height = logPanelContainer.getHeight() > 0 ? logPanelContainer.getHeight() : 900;
        chartPanel.setPreferredSize(new Dimension(250, height));
        chartPanel.setZoomFillPaint(_zoomColor);
        return chartPanel;
    }

    private void addResizeListner() {
        this.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                Component[] chartComponents = logPanelContainer.getComponents();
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
     * Creates the four panels every other setup step uses: charts flow left to right in
     * logPanelContainer inside a scroll pane with no vertical scroll bar, and masterPanel holds
     * that scroll pane in CENTER, leaving EAST for the scroll bar.
     */
    private void initComponents() {
        depthPanel = new JPanel();
        masterPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        logPanelContainer = new JPanel();

        depthPanel.setLayout(new BorderLayout());

        setLayout(new BorderLayout());

        masterPanel.setLayout(new BorderLayout());
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        logPanelContainer.setLayout(new FlowLayout(FlowLayout.LEFT));
        jScrollPane1.setViewportView(logPanelContainer);

        masterPanel.add(jScrollPane1, BorderLayout.CENTER);

        add(masterPanel, BorderLayout.CENTER);
    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Stores only a version marker; readProperties reads it back and discards it, so no window
     * state is restored.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

}
