package com.prinonex.common.ui.panels;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.util.LithRenderer;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;

/**
 * Chart panel of a track that lives in a Resizable: builds the track popup menu and routes its
 * items to the hook methods below, which track panels override. The log range (setLogRanges) is
 * the whole depth extent of the track's logs; it becomes the depth axis' default range and the
 * extent a DepthScrollBar scrolls over. With the overrided event handling on (the default) a
 * drag moves the depth window instead of zooming, and the neighbour tracks follow.
 */
public class ResizableChartPanel extends ChartPanel {

    private String id;
    private boolean useOverridedEvent = true;
    private Point panStart;
    private Range panRange;

    public ResizableChartPanel(JFreeChart chart) {
        super(chart);
    }

    /**
     * @param useBuffer draw through an off-screen buffer
     */
    public ResizableChartPanel(boolean useBuffer, JFreeChart chart) {
        super(chart, useBuffer);
    }

    /**
     * Sets the log range (the whole depth extent) of any track panel: through the panel's own
     * setLogRanges where it has one, else on its chart.
     */
    public static void setLogRanges(ChartPanel cp, double minRange, double maxRange) {
        if (cp instanceof DynamicChartPanelInterface) {
            ((DynamicChartPanelInterface) cp).setLogRanges(minRange, maxRange);
        } else if (cp instanceof ResizableChartPanel) {
            ((ResizableChartPanel) cp).setLogRanges(minRange, maxRange);
        } else if (cp != null) {
            applyLogRanges(cp.getChart(), minRange, maxRange);
        }
    }

    /**
     * Makes [minRange, maxRange] the default range of the chart's depth axis.
     */
    public static void applyLogRanges(JFreeChart chart, double minRange, double maxRange) {
        if (chart != null && chart.getPlot() instanceof XYPlot && maxRange > minRange) {
            ValueAxis rangeAxis = chart.getXYPlot().getRangeAxis();
            if (rangeAxis != null) {
                rangeAxis.setDefaultAutoRange(new Range(minRange, maxRange));
            }
        }
    }

    public void setLogRanges(double minRange, double maxRange) {
        applyLogRanges(getChart(), minRange, maxRange);
    }

    @Override
    protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {
        return createPopupMenu(properties, save, print, zoom);
    }

    @Override
    protected JPopupMenu createPopupMenu(boolean properties, boolean save, boolean print, boolean zoom) {
        return new PrinonexChartPanelPopupMenu(this) {
            @Override
            protected void overlayMenuAction() {
                super.overlayMenuAction();
                addOverlayHandler();
            }

            @Override
            protected void overlayFormationMenuAction(boolean overlay) {
                addOverlayFormationHandler(overlay);
            }

            @Override
            protected void overlayLithlogyMenuAction(boolean overlay) {
                addOverlayLithlogyHandler(overlay);
            }

            @Override
            protected void fillFormations(boolean fill) {
                setFillFormations(fill);
            }

            @Override
            protected void handledFormationAnnotations(boolean show) {
                setAnnotationVisible(show);
            }

            @Override
            protected void fillLithlogyMenuAction(boolean fill) {
                fillLithologyActionPerform(fill);
            }

            @Override
            protected void newTrackMenuHandlar(String trackType) {
                super.newTrackMenuHandlar(trackType);
                addNewTrackHandler(trackType);
            }

            @Override
            protected void handledAddDepthPanel() {
                super.handledAddDepthPanel();
                addDepthPanel();
            }

            @Override
            protected void depthScaleMenuAction(String scale) {
                super.depthScaleMenuAction(scale);
                depthScaleMenuActionPer(scale);
            }

            @Override
            protected void depthDataMenuAction(int datum) {
                super.depthDataMenuAction(datum);
                handledDepthDataMenuAction(datum);
            }

            @Override
            public void handledMasterPanelSettings() {
                super.handledMasterPanelSettings();
                handledMasterPanelSettingsExt();
            }

            @Override
            public void convertDomainAxisToAnnotations(boolean isSelected) {
                super.convertDomainAxisToAnnotations(isSelected);
                convertDomainAxisAction(isSelected);
            }

            @Override
            public void setAnnotationModeAction(boolean annotationMode) {
                super.setAnnotationModeAction(annotationMode);
                setAnnotationMode(annotationMode);
            }

            @Override
            public void editAnnotationsAction() {
                super.editAnnotationsAction();
                editAnnotationHandler();
            }

            @Override
            protected void editLegendsAction() {
                super.editLegendsAction();
                editLegendsHandler();
            }
        };
    }

    /**
     * @return the track popup menu, or null when the panel shows another menu
     */
    public PrinonexChartPanelPopupMenu getPopup() {
        JPopupMenu popup = getPopupMenu();
        return popup instanceof PrinonexChartPanelPopupMenu ? (PrinonexChartPanelPopupMenu) popup : null;
    }

    public JRadioButtonMenuItem getMdMenuItem() {
        return getPopup().getMdMenuItem();
    }

    public JRadioButtonMenuItem getTvdMenuItem() {
        return getPopup().getTvdMenuItem();
    }

    public JMenu getRemoveLogDataMenu() {
        return getPopup().getRemoveLogDataMenu();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the survey points of the track's wellbore; null for a track without one
     */
    public List<WellSurveyPoint> getSurveyPoints() {
        return null;
    }

    /**
     * Hook: datum chosen in the popup (0 RT, 1 MSL, 2 GL, 3 SS); the base sets it on the
     * panel's log renderers.
     */
    protected void handledDepthDataMenuAction(int datum) {
        for (MDTVDGapRenderer renderer : _logRenderers()) {
            renderer.setDatum(datum);
        }
        getChart().fireChartChanged();
    }

    /**
     * Hook: depth scale "MD" or "TVD" chosen; the base sets it on the panel's log renderers.
     */
    protected void depthScaleMenuActionPer(String scale) {
        int mode = "MD".equalsIgnoreCase(scale) ? WellAttributes.MD_MODE : WellAttributes.TVD_MODE;
        for (MDTVDGapRenderer renderer : _logRenderers()) {
            renderer.setRendererMode(mode);
        }
        getChart().fireChartChanged();
    }

    /**
     * Hook: "Fill Lithology" toggled; the base fills (or clears) the lithology renderers.
     */
    protected void fillLithologyActionPerform(boolean fill) {
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof LithRenderer) {
                ((LithRenderer) plot.getRenderer(i)).setLithologyFill(fill);
            }
        }
        getChart().fireChartChanged();
    }

    /**
     * Gives the neighbour tracks (the other Resizables of this track's strip) this track's depth
     * window.
     */
    protected void adjustNeighbourChartPanelDepthRange() {
        Container track = getParent();
        ValueAxis axis = getChart().getXYPlot().getRangeAxis();
        if (!(track instanceof Resizable) || track.getParent() == null || axis == null) {
            return;
        }
        Range range = axis.getRange();
        for (Component c : track.getParent().getComponents()) {
            if (c != track && c instanceof Resizable && ((Resizable) c).getComp() instanceof ChartPanel) {
                ValueAxis other = ((ChartPanel) ((Resizable) c).getComp()).getChart().getXYPlot().getRangeAxis();
                if (other != null) {
                    other.setRange(range);
                }
            }
        }
    }

    private List<MDTVDGapRenderer> _logRenderers() {
        List<MDTVDGapRenderer> renderers = new ArrayList<MDTVDGapRenderer>();
        XYPlot plot = getChart().getXYPlot();
        for (int i = 0; i < plot.getRendererCount(); i++) {
            XYItemRenderer renderer = plot.getRenderer(i);
            if (renderer instanceof MDTVDGapRenderer) {
                renderers.add((MDTVDGapRenderer) renderer);
            }
        }
        return renderers;
    }

    /** Hook: "Overlay / Logs". */
    protected void addOverlayHandler() {
    }

    /** Hook: "Overlay / Formations". */
    protected void addOverlayFormationHandler(boolean overlay) {
    }

    /** Hook: "Overlay / Lithology". */
    protected void addOverlayLithlogyHandler(boolean overlay) {
    }

    /** Hook: "Formation Settings / Fill Formations". */
    public void setFillFormations(boolean fill) {
    }

    /** Hook: "Formation Settings / Formation Names". */
    public void setAnnotationVisible(boolean visible) {
    }

    /** Hook: a new track of the given type next to this one. */
    protected void addNewTrackHandler(String trackType) {
    }

    /** Hook: "Add Depth Axis". */
    public void addDepthPanel() {
    }

    /** Hook: "Master Panel Settings". */
    protected void handledMasterPanelSettingsExt() {
    }

    /** Hook: x axes shown as legend annotations (true) or as axes. */
    public void convertDomainAxisAction(boolean isSelected) {
    }

    /** Hook: annotation mode on or off. */
    public void setAnnotationMode(boolean annotationMode) {
    }

    /** Hook: "Edit Annotations". */
    public void editAnnotationHandler() {
    }

    /** Hook: "Legends / Edit Legends". */
    public void editLegendsHandler() {
    }

    /**
     * @param useOverridedEvent true: a drag moves the depth window (and the neighbour tracks);
     * false: the usual ChartPanel zoom
     */
    public void setUseOverridedEvent(boolean useOverridedEvent) {
        this.useOverridedEvent = useOverridedEvent;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        ValueAxis axis = getChart().getXYPlot().getRangeAxis();
        if (useOverridedEvent && !e.isPopupTrigger() && SwingUtilities.isLeftMouseButton(e) && axis != null) {
            panStart = e.getPoint();
            panRange = axis.getRange();
            return;
        }
        super.mousePressed(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (panStart == null) {
            super.mouseDragged(e);
            return;
        }
        XYPlot plot = getChart().getXYPlot();
        Rectangle2D area = getScreenDataArea();
        ValueAxis axis = plot.getRangeAxis();
        double shift = axis.java2DToValue(panStart.getY(), area, plot.getRangeAxisEdge())
                - axis.java2DToValue(e.getY(), area, plot.getRangeAxisEdge());
        axis.setRange(panRange.getLowerBound() + shift, panRange.getUpperBound() + shift);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (panStart != null) {
            panStart = null;
            adjustNeighbourChartPanelDepthRange();
            if (!e.isPopupTrigger()) {
                return;
            }
        }
        super.mouseReleased(e);
    }
}
