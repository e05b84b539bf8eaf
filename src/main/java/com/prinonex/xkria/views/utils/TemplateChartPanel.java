/*
 * Chart panel for one track in a stacked track view. It stores template metadata (mnemonics,
 * template name, unit categories) and hides popup-menu items according to constructor flags. After
 * a mouse release or an explicit call, it copies its range-axis range onto neighbouring track
 * panels found by walking the Swing container tree: this panel sits in a Resizable, the Resizables
 * sit in a JPanel that is the view of a JScrollPane, and the scroll pane's row header holds one
 * more Resizable track. It also inserts new empty tracks next to itself, built by cloning this
 * chart's axes, and opens the overlay dialog.
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.views.dialog.OverlayDialogForProjectView;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * ChartPanel already implements MouseListener, so only mouseReleased is overridden here to add the
 * range propagation and the popup-menu trimming.
 */
public class TemplateChartPanel extends ResizableChartPanel implements MouseListener {

    /**
     * Cyan with alpha 80 out of 255, so the zoom rectangle stays see-through. Both constructors
     * install it, and new tracks get an equal colour.
     */
    private Color _zoomColor = new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80);
    /**
     * Held as the caller passed it. The second constructor sets it, while the first leaves it null
     * until setMnemonics is called.
     */
    private List<String> mnemonics;
    private String templateName;
    /**
     * The unit categories are only stored and returned here; nothing in this class reads them.
     */
    private String xUnitCategory;
    private String yUnitCategory;

    public List<String> getMnemonics() {
        return mnemonics;
    }

    public void setMnemonics(List<String> mnemonics) {
        this.mnemonics = mnemonics;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getxUnitCategory() {
        return xUnitCategory;
    }

    public void setxUnitCategory(String xUnitCategory) {
        this.xUnitCategory = xUnitCategory;
    }

    public String getyUnitCategory() {
        return yUnitCategory;
    }

    public void setyUnitCategory(String yUnitCategory) {
        this.yUnitCategory = yUnitCategory;
    }

    /* Applies this panel's depth range as the log range of the neighbouring chart panels */
    protected  void adjustNeighbourChartPanelDepthRange() {
        // The parent is captured now, on the calling thread. The runnable below runs on a later
        // event-dispatch turn and works from this reference.
        final Container parent = getParent();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int index = 0;

                // If this panel is not wrapped in a Resizable, or the wrapped component is not a
                // ChartPanel, the runnable does nothing.
                if (parent instanceof Resizable) {
                    JComponent comp = ((Resizable) parent).getComp();

                    if (!(comp instanceof ChartPanel)) {
                        return;
                    }
                    // The source range comes from the wrapped chart's range axis, which is the
                    // depth axis of these tracks.
                    Range range = ((ChartPanel) comp).getChart().getXYPlot().getRangeAxis().getRange();
                    Container parent1 = ((Resizable) parent).getParent();
                    if (parent1 instanceof JPanel) {

                        // Applies setLogRanges to every Resizable chart in the sibling JPanel,
                        // with no exclusion, so this panel's own chart receives the range too.
                        Component[] components = ((JPanel) parent1).getComponents();
                        for (int i = 0; i < components.length; i++) {

                            if (components[i] instanceof Resizable) {

                                if ((Resizable) components[i] == (Resizable) parent) {
                                    index = i;
                                }
                                JComponent comp1 = ((Resizable) components[i]).getComp();

                                if (comp1 instanceof ChartPanel) {
                                    ChartPanel cp = (ChartPanel) comp1;
                                    ResizableChartPanel.setLogRanges(cp, range.getLowerBound(), range.getUpperBound());
                                }
                            }
                        }
                    }
                    // Expects parent1 to be the JPanel shown in a JViewport, so going up two
                    // levels (viewport, then scroll pane) reaches the JScrollPane.
                    Container parent2 = ((JPanel) parent1).getParent().getParent();
                    if (parent2 instanceof JScrollPane) {
                        JScrollPane sp = (JScrollPane) parent2;
                        // The row header holds a JPanel whose first child is taken as the
                        // row-header track's Resizable.
                        Component component = ((JPanel) sp.getRowHeader().getComponent(0)).getComponent(0);

                        if (component instanceof Resizable) {
                            // Case where another panel is the row-header track: that track gets
                            // the range, and the first DepthScrollBar found in the scroll pane's
                            // parent JPanel is pointed at its chart. The runnable then returns at
                            // once.
                            if ((Resizable) component != (Resizable) parent) {
                                JComponent comp1 = ((Resizable) component).getComp();

                                if (comp1 instanceof ChartPanel) {
                                    ChartPanel cp = (ChartPanel) comp1;
                                    ResizableChartPanel.setLogRanges(cp, range.getLowerBound(), range.getUpperBound());
                                    Container parent3 = sp.getParent();
                                    if(parent3 instanceof JPanel){
                                        JPanel p = (JPanel) parent3;
                                        Component[] components = p.getComponents();
                                        for(Component c : components){
                                            if(c instanceof DepthScrollBar){
                                                DepthScrollBar depthScrollBar = (DepthScrollBar)c;
                                                depthScrollBar.setChart(cp.getChart());
                                                return;
                                            }
                                        }

                                    }
                                }
                            } else {

                                JComponent comp1 = ((Resizable) component).getComp();

                                if (comp1 instanceof ChartPanel) {
                                    ChartPanel cp = (ChartPanel) comp1;
                                    Container parent3 = sp.getParent();
                                    if(parent3 instanceof JPanel){
                                        JPanel p = (JPanel) parent3;
                                        Component[] components = p.getComponents();
                                        for(Component c : components){
                                            if(c instanceof DepthScrollBar){
                                                DepthScrollBar depthScrollBar = (DepthScrollBar)c;
                                                depthScrollBar.setChart(cp.getChart());
                                                break;
                                            }
                                        }
                                    }
                                }

                                Component parent3 = ((Resizable) parent).getParent();
                                if (range != null) {
                                    Component parent4 = ((JPanel) parent3).getParent().getParent();
                                    if (parent4 instanceof JScrollPane) {
                                        // The viewport's first child must be the JPanel that holds
                                        // the track Resizables.
                                        JPanel jp = (JPanel) ((JScrollPane) parent4).getViewport().getComponent(0);
                                        Component[] components = jp.getComponents();
                                        for (int i = 0; i < components.length; i++) {

                                            if (components[i] instanceof Resizable) {
                                                if ((Resizable) components[i] != (Resizable) parent) {
                                                    JComponent comp2 = ((Resizable) components[i]).getComp();

                                                    if (comp2 instanceof ChartPanel) {
                                                        ChartPanel cp = (ChartPanel) comp2;
                                                        ResizableChartPanel.setLogRanges(cp, range.getLowerBound(), range.getUpperBound());
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    }



                }
            }
        });
    }

    /**
     * Switches every MDTVDGapRenderer among the plot's renderers. The string "MD" in any letter
     * case selects MD mode. Any other value, for example "tvd" or an empty string, selects TVD
     * mode with a gap interval of 50. fireChartChanged is called once per matching renderer so the
     * chart redraws.
     */
    protected void depthScaleMenuActionPer(String scale) {
        int rendererCount = getChart().getXYPlot().getRendererCount();
        for (int i = 0; i < rendererCount; i++) {
            if (getChart().getXYPlot().getRenderer(i) instanceof MDTVDGapRenderer) {
                MDTVDGapRenderer mdtvdgr = (MDTVDGapRenderer) getChart().getXYPlot().getRenderer(i);
                if (scale.equalsIgnoreCase("MD")) {
                    mdtvdgr.setRendererMode(WellAttributes.MD_MODE);
                    getChart().fireChartChanged();
                } else {
                    mdtvdgr.setRendererMode(WellAttributes.TVD_MODE);
                    mdtvdgr.setGapInterval(50D);
                    getChart().fireChartChanged();
                }

            }
        }
    }

    /**
     * Popup items are addressed by position. Item 1 is hidden when removal is disabled, and item 3
     * when the smart renderer is disabled. With overlay set, item 2 is hidden only if its text is
     * "Show Data" and item 0 only if its text is "Chart Options", both compared ignoring case.
     */
    public TemplateChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel, boolean overlay) {
        super(chart);

        // The menu is the one the superclass constructor built, so it must hold at least four
        // items for these indices.
        MenuElement[] subElements = getPopupMenu().getSubElements();
        if (!enableRemovePanel) {
            subElements[1].getComponent().setVisible(false);
        }
        if (overlay) {
            Component component = subElements[2].getComponent();
            if (component instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) component;
                if (item.getText().equalsIgnoreCase("Show Data")) {
                    item.setVisible(false);
                }
            }
            Component component2 = subElements[0].getComponent();
            if (component2 instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) component2;
                if (item.getText().equalsIgnoreCase("Chart Options")) {
                    item.setVisible(false);
                }
            }
        }
        if (!enableSmartRenderer) {
            subElements[3].getComponent().setVisible(false);
        }
        setZoomFillPaint(_zoomColor);

    }

    /**
     * Used for tracks added at run time. It stores the mnemonics list as given and hides popup
     * items like the other constructor, without the overlay handling.
     */
    public TemplateChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel, List<String> mnemonics) {
        super(chart);
        this.mnemonics = mnemonics;

        // Item 1 is hidden on the menu that createPopupMenu returns. The flag checks below act on
        // the menu that getPopupMenu returns.
        createPopupMenu(true,true,true,true).getSubElements()[1].getComponent().setVisible(false);

        MenuElement[] subElements = getPopupMenu().getSubElements();
        if (!enableRemovePanel) {
            subElements[1].getComponent().setVisible(false);
        }
        if (!enableSmartRenderer) {
            subElements[3].getComponent().setVisible(false);
        }

        setZoomFillPaint(_zoomColor);
    }

    /**
     * Shows the overlay dialog bound to this panel after refreshing its log list. It is sized at a
     * quarter of the main window's width and three quarters of its height, then centred on the
     * main window; a 1600x1000 window gives 400x750.
     */
    protected void addOverlayHandler() {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        OverlayDialogForProjectView dialogForOverlay = OverlayDialogForProjectView.getInstance(this);
        dialogForOverlay.updateLogList();
        dialogForOverlay.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - mainframe.getHeight() / 4);
        dialogForOverlay.setLocationRelativeTo(mainframe);
        dialogForOverlay.setVisible(true);

    }

    protected void addNewTrackHandler(String trackType) {
        try {
            // The grandparent, the container holding this panel's Resizable, must be a JPanel;
            // otherwise no track is added.
            Container parentContainer = getParent().getParent();
            if (parentContainer instanceof JPanel) {

                JPanel p = (JPanel) parentContainer;
                try {
                    Range range = null;
                    double chartMin = 0D;
                    double chartMax = 0D;

                    // Reads the depth range and the log-range limits from the open
                    // ProjectViewTopComponent instances, keeping the last one found. If one of
                    // them has a null depth range, the method returns without adding a track.
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    final Set<TopComponent> set = reg.getOpened();
                    for (TopComponent t : set) {
                        if (t instanceof ProjectViewTopComponent) {
                            ProjectViewTopComponent top1 = (ProjectViewTopComponent) t;
                            range = top1.getDepthAxisRange();
                            chartMin = top1.getChartPanelMinLogRangeValue();
                            chartMax = top1.getChartPanelMaxLogRangeValue();
                            if (range == null) {
                                return;
                            }
                        }
                    }
                    XYPlot plot = new XYPlot();
                    // The range axis is cloned so the new track keeps this axis' settings without
                    // sharing the axis object. Its range is then replaced by the project view's
                    // depth range when one was found.
                    ValueAxis rangeAxis = (ValueAxis) getChart().getXYPlot().getRangeAxis(0).clone();
                    if (range != null) {
                        rangeAxis.setRange(range);
                    }
                    plot.setRangeAxis(rangeAxis);

                    // The domain axis is also cloned, then relabelled "Unknown" and placed at the
                    // top.
                    ValueAxis valueAxis = (ValueAxis) getChart().getXYPlot().getDomainAxis(0).clone();

                    plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
                    plot.setBackgroundPaint(Color.BLACK);

                    valueAxis.setLabel("Unknown");

                    plot.setDomainAxis(valueAxis);

                    // Font style 1 is Font.BOLD with size 0. The title text is copied from this
                    // chart, and the last argument turns the legend off.
                    JFreeChart chart = new JFreeChart(getChart().getTitle().getText(), new Font(null, 1, 0), plot, false);
                    // The new track has the smart renderer disabled, removal enabled and an empty
                    // mnemonics list. Domain zoom is disabled, so only the depth axis zooms.
                    TemplateChartPanel cp = new TemplateChartPanel(chart, false, true, new ArrayList<String>());
                    cp.setDomainZoomable(false);

                    cp.setZoomFillPaint(new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80));
                    // chartMin and chartMax stay 0 when no project view window is open.
                    cp.setLogRanges(chartMin, chartMax);
                    Component[] components = p.getComponents();

                    int i = 0;
                    Container parent = getParent();
                    if (parent instanceof Resizable) {
                        JComponent comp = ((Resizable) parent).getComp();
                        // Finds this panel's Resizable among the JPanel's children so the new one
                        // can go directly after it.
                        for (; i < components.length; i++) {
                            if (components[i] == parent) {
                                break;
                            }
                        }
                        // The new wrapper takes the current height of this panel's wrapped
                        // component.
                        Resizable r = new Resizable(cp, comp.getHeight());

                        // insert the new track right after this panel
                        p.add(r, i + 1);

                    }
                } catch (CloneNotSupportedException ex) {
                    // Any failure while building or inserting the track is logged through the
                    // platform's exception reporter, and no track is added.
                    Exceptions.printStackTrace(ex);
                }
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * Shows the panel's popup menu at the given point, in this panel's coordinates.
     */
    protected void displayPopupMenu(int x, int y) {
        getPopup().show(this, x, y);


    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // On a popup trigger, every optional menu entry is hidden except Remove Panel, before the
        // superclass handles the event.
        if (e.isPopupTrigger()) {
            PrinonexChartPanelPopupMenu chartPanelPopupMenu = getPopup();
            chartPanelPopupMenu.setShowDataVisible(false);
            chartPanelPopupMenu.setDepthDataVisible(false);
            chartPanelPopupMenu.setAddNewTrackVisible(false);
            chartPanelPopupMenu.setOverlayVisible(false);
            chartPanelPopupMenu.setDepthScaleVisible(false);
            chartPanelPopupMenu.setCustomTrackMenuVisible(false);
            chartPanelPopupMenu.setShowHideDepthAxisVisible(false);
            chartPanelPopupMenu.setSmoothRenderingVisible(false);
            chartPanelPopupMenu.setDepthUnitMenuVisible(false);
            chartPanelPopupMenu.setRemovePanelVisible(true);


            super.mouseReleased(e);
        } else {
            // The superclass handles the release first, for example finishing a zoom. Propagation
            // is then deferred to a later event-dispatch turn.
            super.mouseReleased(e);
            final Container parent = getParent();
            // copy this panel's depth range to the other panels after a zoom or drag
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // lp stays 1 throughout; it only tags the console trace lines.
                    int lp = 1;

                    if (parent instanceof Resizable) {
                        JComponent comp = ((Resizable) parent).getComp();

                        if (!(comp instanceof ChartPanel)) {
                            return;
                        }
                        Range range = ((ChartPanel) comp).getChart().getXYPlot().getRangeAxis().getRange();
                        Container parent1 = ((Resizable) parent).getParent();
                        if (parent1 instanceof JPanel) {

                            Component[] components = ((JPanel) parent1).getComponents();
                            for (int i = 0; i < components.length; i++) {

                                if (components[i] instanceof Resizable) {

                                    // Unlike adjustNeighbourChartPanelDepthRange, this skips the
                                    // panel's own chart. It sets the other tracks' range axes
                                    // directly with setRange instead of setLogRanges.
                                    if ((Resizable) components[i] != (Resizable) parent) {
                                        JComponent comp1 = ((Resizable) components[i]).getComp();

                                        if (comp1 instanceof ChartPanel) {
                                            // The range axis is cast to NumberAxis; a null axis is
                                            // skipped.
                                            NumberAxis axis = (NumberAxis) ((ChartPanel) comp1).getChart().getXYPlot().getRangeAxis();
                                            if (axis != null) {
                                                axis.setRange(range);
                                            }
                                            System.out.println(" first " + lp);

                                        }
                                    }

                                }
                            }
                        }
                        Container parent2 = ((JPanel) parent1).getParent().getParent();
                        if (parent2 instanceof JScrollPane) {
                            JScrollPane sp = (JScrollPane) parent2;
                            Component component = ((JPanel) sp.getRowHeader().getComponent(0)).getComponent(0);

                            if (component instanceof Resizable) {
                                // If another panel is the row-header track, only that track is
                                // updated. If this panel is the row-header track, every other
                                // track in the viewport's JPanel is updated instead.
                                if ((Resizable) component != (Resizable) parent) {
                                    JComponent comp1 = ((Resizable) component).getComp();

                                    if (comp1 instanceof ChartPanel) {
                                        NumberAxis axis = (NumberAxis) ((ChartPanel) comp1).getChart().getXYPlot().getRangeAxis();
                                        axis.setRange(range);
                                        System.out.println(" second " + lp);
                                    }
                                } else {

                                    Component parent3 = ((Resizable) parent).getParent();
                                    if (range != null) {
                                        Component parent4 = ((JPanel) parent3).getParent().getParent();
                                        if (parent4 instanceof JScrollPane) {
                                            JPanel jp = (JPanel) ((JScrollPane) parent4).getViewport().getComponent(0);
                                            Component[] components = jp.getComponents();
                                            for (int i = 0; i < components.length; i++) {

                                                if (components[i] instanceof Resizable) {
                                                    if ((Resizable) components[i] != (Resizable) parent) {
                                                        JComponent comp1 = ((Resizable) components[i]).getComp();

                                                        if (comp1 instanceof ChartPanel) {
                                                            NumberAxis axis = (NumberAxis) ((ChartPanel) comp1).getChart().getXYPlot().getRangeAxis();
                                                            if (axis != null) {
                                                                axis.setRange(range);
                                                            }
                                                            System.out.println(" third " + lp);
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                        }


                    }
                }
            });
        }
    }
}
