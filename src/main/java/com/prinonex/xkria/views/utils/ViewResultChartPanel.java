/*
 * Implements a chart panel for one log track in a project view, adding well identity, survey-point
 * lookup and track-specific popup handling on top of ResizableChartPanel. Each panel sits inside a
 * Resizable wrapper. Those wrappers are laid out in a JPanel that is either the scroll pane's main
 * view or its row header, and the row header's first entry is treated as the header track. When
 * the depth range changes, either through adjustNeighbourChartPanelDepthRange or after a mouse
 * release, the new range is copied to the other tracks across both panels and the DepthScrollBar
 * beside the scroll pane is tied to the header chart. The remaining overrides insert a new empty
 * track next to this one, open the overlay dialog and switch MD/TVD renderer modes.
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.panels.ResizableChartPanel;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.data.encapsulators.LogDataObjects;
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

public class ViewResultChartPanel extends ResizableChartPanel implements MouseListener {

    private String uid;
    private String wellBore;
    private String wellUid;
    private String className;
    /**
     * Source IDs for this track. putInputID appends to the current list, and setInputIDs swaps in
     * the caller's list, so later appends go into that list.
     */
    private List<String> inputIDs = new ArrayList<String>();
    /**
     * Stays "log" until a caller sets another kind.
     */
    private String type = "log";
    /**
     * Cyan with alpha 80 of 255, so the zoom rectangle is drawn translucent over the curves; both
     * constructors install it.
     */
    private Color _zoomColor = new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80);

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<String> getInputIDs() {
        return inputIDs;
    }

    public void setInputIDs(List<String> inputIDs) {
        this.inputIDs = inputIDs;
    }

    public void putInputID(String ID) {
        inputIDs.add(ID);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWellUid() {
        return wellUid;
    }

    public void setWellUid(String wellUid) {
        this.wellUid = wellUid;
    }

    /**
     * Survey points come from the shared LogDataObjects store, keyed by wellbore. With no wellbore
     * set, null is returned without asking the store.
     */
    @Override
    public List<WellSurveyPoint> getSurveyPoints() {
        if (wellBore == null) {
            return null;
        }
        return LogDataObjects.getInstance().getSueveyPoints(wellBore);
    }

    @Override
    public String getId() {
        return uid;
    }

    @Override
    public void setId(String uid) {
        this.uid = uid;
    }

    public String getWellBore() {
        return wellBore;
    }

    public void setWellBore(String wellBore) {
        this.wellBore = wellBore;
    }

    /**
     * Copies this track's current range-axis range to the neighbouring tracks as log ranges and
     * ties the DepthScrollBar to the header chart. The work runs later on the event thread, so it
     * sees the axis after the current event has finished changing it.
     */
    @Override
    protected void adjustNeighbourChartPanelDepthRange() {
        // The parent is read now, on the calling thread, and used later inside the runnable.
        final Container parent = getParent();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                if (parent instanceof Resizable) {
                    JComponent comp = ((Resizable) parent).getComp();
                    if (!(comp instanceof ChartPanel)) {
                        return;
                    }
                    // This range, for example depth 1000 to 1500, is the value copied to every
                    // other track below.
                    Range range = ((ChartPanel) comp).getChart().getXYPlot().getRangeAxis().getRange();
                    Container parent1 = ((Resizable) parent).getParent();

                    if (parent1 instanceof JPanel) {
                        Component[] components = ((JPanel) parent1).getComponents();
                        // Every Resizable in this panel is updated, including the one holding this
                        // chart; index records where this track sits.
                        for (int i = 0; i < components.length; i++) {
                            if (components[i] instanceof Resizable) {
                                if (((Resizable) components[i]) == ((Resizable) parent)) {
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
                    // Assumes the track panel sits in a viewport inside a JScrollPane, so two
                    // steps up reach the scroll pane.
                    Container parent2 = ((JPanel) parent1).getParent().getParent();
                    if (parent2 instanceof JScrollPane) {
                        JScrollPane sp = (JScrollPane) parent2;
                        // The first component of the row header's panel is taken as the header
                        // track.
                        Component component = ((JPanel) sp.getRowHeader().getComponent(0)).getComponent(0);
                        if (component instanceof Resizable) {
                            // When this track is not the header, the header gets the range and the
                            // scroll bar is tied to the header's chart. The return ends the work
                            // at the first DepthScrollBar found.
                            if (((Resizable) component) != ((Resizable) parent)) {
                                JComponent comp1 = ((Resizable) component).getComp();
                                if (comp1 instanceof ChartPanel) {
                                    ChartPanel cp = (ChartPanel) comp1;
                                    ResizableChartPanel.setLogRanges(cp, range.getLowerBound(), range.getUpperBound());
                                    Container parent3 = sp.getParent();
                                    if (parent3 instanceof JPanel) {
                                        JPanel p = (JPanel) parent3;
                                        Component[] components = p.getComponents();
                                        for (Component c : components) {
                                            if (c instanceof DepthScrollBar) {
                                                DepthScrollBar depthScrollBar = (DepthScrollBar) c;
                                                depthScrollBar.setChart(cp.getChart());
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // This track is the header, so the scroll bar is tied to its own
                                // chart and the range is then copied to the main-view tracks.
                                JComponent headerComp = ((Resizable) component).getComp();
                                if (headerComp instanceof ChartPanel) {
                                    ChartPanel cp = (ChartPanel) headerComp;
                                    Container parent3 = sp.getParent();
                                    if (parent3 instanceof JPanel) {
                                        JPanel p = (JPanel) parent3;
                                        Component[] components = p.getComponents();
                                        for (Component c : components) {
                                            if (c instanceof DepthScrollBar) {
                                                DepthScrollBar depthScrollBar = (DepthScrollBar) c;
                                                depthScrollBar.setChart(cp.getChart());
                                                break;
                                            }
                                        }
                                    }
                                }
                                Component parent3 = ((Resizable) parent).getParent();
                                if (range != null) {
                                    // From the row header panel, two steps up reach the scroll
                                    // pane again, whose viewport holds the main track panel.
                                    Component parent4 = ((JPanel) parent3).getParent().getParent();
                                    if (parent4 instanceof JScrollPane) {
                                        JPanel jp = (JPanel) ((JScrollPane) parent4).getViewport().getComponent(0);
                                        Component[] components = jp.getComponents();
                                        for (int i = 0; i < components.length; i++) {
                                            // The header itself is skipped because its range is
                                            // the source.
                                            if (components[i] instanceof Resizable && ((Resizable) components[i]) != ((Resizable) parent)) {
                                                JComponent comp1 = ((Resizable) components[i]).getComp();
                                                if (comp1 instanceof ChartPanel) {
                                                    ChartPanel cp = (ChartPanel) comp1;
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
        });
    }

    /**
     * Switches every MDTVDGapRenderer on the plot between depth modes. "MD" in any letter case
     * selects MD mode, and every other string selects TVD mode.
     */
    @Override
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
                    // TVD mode also fixes the gap interval at 50. The chart is redrawn after each
                    // renderer changes.
                    mdtvdgr.setGapInterval(50);
                    getChart().fireChartChanged();
                }
            }
        }
    }

    /**
     * Hides inherited popup entries by position, so the menu needs at least four entries. Entry 1
     * is hidden when removal is disabled and entry 3 when the smart renderer is disabled. In
     * overlay mode, entries 2 and 0 are hidden only if their text is "Show Data" and "Chart
     * Options".
     */
    public ViewResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel, boolean overlay) {
        super(chart);
        setClassName("normal.log");

        MenuElement[] subElements = getPopupMenu().getSubElements();
        if (!enableRemovePanel) {
            subElements[1].getComponent().setVisible(false);
        }
        if (overlay) {
            Component component = subElements[2].getComponent();
            if (component instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) component;
                // The text check hides the entry only when it really is Show Data; any other entry
                // at that position stays visible.
                if (item.getText().equalsIgnoreCase("Show Data")) {
                    item.setVisible(false);
                }
            }

            component = subElements[0].getComponent();
            if (component instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) component;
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
     * Variant without overlay handling, so entries 0 and 2 are never touched here.
     */
    public ViewResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart);
        setClassName("normal.log");
        // A fresh menu from createPopupMenu with all four options enabled has its entry 1 hidden.
        // The entries changed below come from getPopupMenu instead.
        createPopupMenu(true, true, true, true).getSubElements()[1].getComponent().setVisible(false);
        MenuElement[] subElements = getPopupMenu().getSubElements();
        if (!enableRemovePanel) {
            subElements[1].getComponent().setVisible(false);
        }
        if (!enableSmartRenderer) {
            subElements[3].getComponent().setVisible(false);
        }
        setZoomFillPaint(_zoomColor);
    }

    @Override
    protected void addOverlayHandler() {
        // Assumes the platform main window is a JFrame; the cast fails otherwise.
        final JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        // The dialog comes from getInstance(this), and its log list is refreshed before each
        // showing.
        OverlayDialogForProjectView dialogForOverlay = OverlayDialogForProjectView.getInstance(this);
        dialogForOverlay.updateLogList();
        // A quarter of the main window's width and three quarters of its height; for example, 1600
        // by 1000 gives 400 by 750.
        dialogForOverlay.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - mainframe.getHeight() / 4);
        dialogForOverlay.setLocationRelativeTo(mainframe);
        dialogForOverlay.setVisible(true);
    }

    /**
     * Inserts a new, empty track right after this one in the same panel. The new track takes its
     * depth axis from the open project view and copies this track's height.
     */
    @Override
    protected void addNewTrackHandler(String trackType) {
        try {
            // This needs this panel inside a Resizable inside a JPanel. Any exception, including a
            // failed cast or a null parent, is reported and no track is added.
            Container parentContainer = getParent().getParent();
            if (parentContainer instanceof JPanel) {
                JPanel p = (JPanel) parentContainer;
                try {
                    Range range = null;
                    double chartMin = 0.0;
                    double chartMax = 0.0;
                    // Every open ProjectViewTopComponent is checked, and the last one seen
                    // supplies the range and log limits. If any of them reports no depth range,
                    // the method returns without adding a track.
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    for (TopComponent t : set) {
                        if (t instanceof ProjectViewTopComponent) {
                            ProjectViewTopComponent top = (ProjectViewTopComponent) t;
                            range = top.getDepthAxisRange();
                            chartMin = top.getChartPanelMinLogRangeValue();
                            chartMax = top.getChartPanelMaxLogRangeValue();
                            if (range == null) {
                                return;
                            }
                        }
                    }

                    XYPlot plot = new XYPlot();
                    // Cloning keeps this chart's axis settings without sharing axis objects, so
                    // the new track can be zoomed on its own.
                    ValueAxis rangeAxis = (ValueAxis) getChart().getXYPlot().getRangeAxis(0).clone();
                    if (range != null) {
                        rangeAxis.setRange(range);
                    }
                    plot.setRangeAxis(rangeAxis);
                    ValueAxis valueAxis = (ValueAxis) getChart().getXYPlot().getDomainAxis(0).clone();
                    plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
                    plot.setBackgroundPaint(Color.BLACK);
                    valueAxis.setLabel("Unknown");
                    plot.setDomainAxis(valueAxis);
                    // Same title text, a bold font of size 0 and no legend.
                    JFreeChart chart = new JFreeChart(getChart().getTitle().getText(), new Font(null, Font.BOLD, 0), plot, false);
                    // The new track has its smart renderer entry hidden but can be removed.
                    ViewResultChartPanel cp = new ViewResultChartPanel(chart, false, true);
                    cp.setDomainZoomable(false);
                    cp.setZoomFillPaint(new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80));
                    // With no project view open, chartMin and chartMax stay 0.0, so both log
                    // limits become 0.
                    cp.setLogRanges(chartMin, chartMax);
                    Component[] components = p.getComponents();
                    Resizable r;
                    int i = 0;
                    Container parent = getParent();
                    if (parent instanceof Resizable) {
                        JComponent comp = ((Resizable) parent).getComp();
                        // Finds this panel's wrapper among the panel's children; the new wrapper
                        // goes at the next index, so a wrapper at index 2 puts the new track at
                        // index 3.
                        for (i = 0; i < components.length; i++) {
                            if (components[i] == parent) {
                                break;
                            }
                        }
                        r = new Resizable(cp, comp.getHeight());
                        p.add(r, i + 1);
                    }
                } catch (CloneNotSupportedException ex) {
                    Exceptions.printStackTrace(ex);
                }


            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * On a popup trigger, hides the project-view-only entries before the superclass handles the
     * release. Afterwards, on the event thread, it copies this track's range-axis range to the
     * other tracks as their axis range, whereas adjustNeighbourChartPanelDepthRange sets log
     * ranges.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            PrinonexChartPanelPopupMenu chartPanelPopupMenu = getPopup();
            chartPanelPopupMenu.setShowDataVisible(false);
            chartPanelPopupMenu.setDepthDataVisible(false);
            chartPanelPopupMenu.setAddNewTrackVisible(false);
            chartPanelPopupMenu.setOverlayVisible(false);
            chartPanelPopupMenu.setDepthScaleVisible(false);
            chartPanelPopupMenu.setCustomTrackMenuVisible(false);
            chartPanelPopupMenu.setShowHideDepthAxisVisible(false);
        }
        super.mouseReleased(e);
        // Captured now and used once the runnable runs, after super.mouseReleased has applied any
        // zoom from this release.
        final Container parent = getParent();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                // lp stays 1; it only tags the console lines.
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
                                if (((Resizable) components[i]) != ((Resizable) parent)) {
                                    JComponent comp1 = ((Resizable) components[i]).getComp();
                                    if (comp1 instanceof ChartPanel) {
                                        // The cast assumes each neighbouring chart has a
                                        // NumberAxis as its range axis.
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
                    // Same layout assumption as in adjustNeighbourChartPanelDepthRange: a JPanel
                    // in a viewport in a JScrollPane.
                    Container parent2 = ((JPanel) parent1).getParent().getParent();
                    if (parent2 instanceof JScrollPane) {
                        JScrollPane sp = (JScrollPane) parent2;
                        Component component = ((JPanel) sp.getRowHeader().getComponent(0)).getComponent(0);
                        if (component instanceof Resizable) {
                            // A non-header track pushes its range to the header; a header track
                            // pushes it to all main-view tracks instead.
                            if (((Resizable) component) != ((Resizable) parent)) {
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
                                        // The main view's first component is expected to be the
                                        // JPanel holding the tracks.
                                        JPanel jp = (JPanel) ((JScrollPane) parent4).getViewport().getComponent(0);
                                        Component[] components = jp.getComponents();
                                        for (int i = 0; i < components.length; i++) {
                                            if (components[i] instanceof Resizable && ((Resizable) components[i]) != ((Resizable) parent)) {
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
        });
    }
}
