package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.CompositePanelInterface;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;
import com.prinonex.xkria.energy.plots.renderer.Well_MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.ui.EditAnnotationDialog;
import com.prinonex.xkria.energy.plots.ui.EditLegendsDialog;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

    /**
     * Holds the chart of the most recently added track and is replaced on each add.
     */
    JFreeChart chart;
    ValueAxis valueAxis;
    StackedBarRenderer renderer;

    /**
     * Forces the panel holding the log to lay out again by adding and removing
     * a temporary panel while its component listeners are detached.
     */
    private void _handleLogHeight(ChartPanel cp) {
        if (cp.getParent() == null) {
            return;
        }

        // The chart panel sits inside a Resizable, so the grandparent is the track container that
        // gets laid out again.
        Container parent = cp.getParent().getParent();

        
        if (parent instanceof JPanel) {
            JPanel p = (JPanel) parent;
            // A copy of the listeners is kept so they can be attached again after the live array
            // has been emptied.
            ComponentListener[] componentListeners = p.getComponentListeners().clone();
            ComponentListener[] currentListeners = p.getComponentListeners();

            // Listeners are detached while a child is added so they do not react to that change.
            for (int i = currentListeners.length - 1; i >= 0; i--) {
                p.removeComponentListener(currentListeners[i]);
            }

            JPanel newPanel = new JPanel();
            p.add(newPanel);
            
            for (int i = componentListeners.length - 1; i >= 0; i--) {
                p.addComponentListener(componentListeners[i]);
            }

            // The child count ends where it started. The add and remove only leave the container
            // marked for layout.
            p.remove(newPanel);
        }
    }
    
    public void updateSurveyInDisplayedLog(Component[] components) {
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable reg = (Resizable) component;
                JComponent comp = reg.getComp();

                if (comp instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp;
                    
                    // Renderer units and labels are refreshed before the datum is applied to the
                    // panel.
                    _updateMDTVDRendererUnits(cp);

                    if (cp instanceof CompareResultChartPanel) {
                        CompareResultChartPanel compareResultPanel = (CompareResultChartPanel) cp;
                        Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(compareResultPanel.getWellBore());

                        // A stored datum is pushed to the panel. When none is stored, 0 is saved
                        // for the wellbore and the panel keeps its current datum.
                        if (wellBoreDatum != null) {
                            compareResultPanel.setDatum(wellBoreDatum);
                        } else {
                            PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(compareResultPanel.getWellBore(), 0);
                        }
                    } else if (cp instanceof GenericChartPanel) {
                        GenericChartPanel genericPanel = (GenericChartPanel) cp;
                        Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(genericPanel.getWellBore());

                        if (wellBoreDatum != null) {
                            genericPanel.setDatum(wellBoreDatum);
                        } else {
                            PetraBytes_Manager.getInstance().getActiveProject().setWellBoreDatum(genericPanel.getWellBore(), 0);
                        }
                    }
                }
            }
        }
    }
    
     public void _updateMDTVDRendererUnits(ChartPanel cp) {
        int rendererCount = cp.getChart().getXYPlot().getRendererCount();

        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();

        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();

        for (int i = 0; i < rendererCount; i++) {
            XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer(i);

            if (renderer instanceof DynamicUnitRendererInterface) {
                DynamicUnitRendererInterface mdtvdgr = (DynamicUnitRendererInterface) renderer;
                mdtvdgr.updateSurvey();
                mdtvdgr.getRendererMode();

                // This renderer kind follows the global rendering mode, while the gap renderer
                // below keeps its own mode.
                mdtvdgr.setRendererMode(GenericChartDisplaySetting.getInstance().getRenderingMode());

                int datum = mdtvdgr.getDatum();

                // Datum codes map 0 to RT, 1 to MSL, 2 to GL and 3 to SS. Any other value keeps
                // RT.
                String datumString = "RT";

                if (datum == 0) {
                    datumString = "RT";
                } else if (datum == 1) {
                    datumString = "MSL";
                } else if (datum == 2) {
                    datumString = "GL";
                } else if (datum == 3) {
                    datumString = "SS";
                }

                String label = "Measured Depth ";

                // Mode 1 means TVD. For example, mode 1 with datum 2 and unit "ft" gives "TVD
                // _GL(ft)".
                if (GenericChartDisplaySetting.getInstance().getRenderingMode() == 1) {
                    label = "TVD ";
                }

                label += ("_" + datumString + "(" + currentDepthUnit + ")");

                // Every matching renderer writes the same range axis, so the last one in index
                // order sets the label.
                cp.getChart().getXYPlot().getRangeAxis().setLabel(label);

                mdtvdgr.setCurrentYUnit(currentDepthUnit);
            } else if (renderer instanceof Well_MDTVDGapRenderer) {
                Well_MDTVDGapRenderer mdtvdgr = (Well_MDTVDGapRenderer) renderer;
                mdtvdgr.updateSurvey();
                int rendererMode = mdtvdgr.getRendererMode();

                int datum = mdtvdgr.getDatum();

                String datumString = "RT";

                if (datum == 0) {
                    datumString = "RT";
                } else if (datum == 1) {
                    datumString = "MSL";
                } else if (datum == 2) {
                    datumString = "GL";
                } else if (datum == 3) {
                    datumString = "SS";
                }

                String label = "Measured Depth ";

                if (rendererMode == 1) {
                    label = "TVD ";
                }

                label += ("_" + datumString + "(" + currentDepthUnit + ")");

                cp.getChart().getXYPlot().getRangeAxis().setLabel(label);

                mdtvdgr.setCurrentYUnit(currentDepthUnit);
            }
            
            // The panel is repainted once per renderer, including renderers that matched neither
            // type.
            cp.invalidate();
            cp.paintComponent(cp.getGraphics());
        }
    }

    public void showDomainAxises(ChartPanel cp) {
        String subtitle = "";

        TextTitle firstTextTitle = null;

        for (int j = 0, x = cp.getChart().getSubtitleCount(); j < x; j++) {
            Title title = cp.getChart().getSubtitle(j);

            // Only the first TextTitle whose text is non-empty is used. One containing "dummy" in
            // any case is skipped, and the next TextTitle is tried.
            if (title instanceof TextTitle && subtitle.equals("")) {
                TextTitle textTitle = (TextTitle) title;

                subtitle = textTitle.getText();

                if (subtitle.toLowerCase().contains("dummy")) {
                    subtitle = "";
                }

                if (firstTextTitle == null && !subtitle.equals("")) {
                    firstTextTitle = textTitle;
                }
            }
        }

        if (!subtitle.equals("")) {
            // Text from the first "(" on is dropped, so "GR (API)" becomes "GR".
            subtitle = subtitle.split("\\(")[0].trim();

            if (firstTextTitle != null) {
                firstTextTitle.setText(subtitle);
            }
        }

        // Drilling report panels skip stacked axis merging and label colouring.
        if (!(cp instanceof DrillingReportChartPanel)) {
            getInstance().handledStackedAxisForSameTypeAndUpdateLabel(cp, false);
            getInstance().updateAccessLabelColor(cp);
        }
        
        // Layout is forced last so it reflects the axis changes above.
        _handleLogHeight(cp);
    }

    public void showEditLegendsDialog(final ChartPanel cp, String wellID, String wellboreID, int renderMode, int datum) {
        // The main window is cast to JFrame, so a different window type would throw here.
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        // The dialog is modal, so this call returns only after it closes.
        final EditLegendsDialog dialg = new EditLegendsDialog(mainframe, true, cp, wellID, wellboreID, renderMode, datum);
        dialg.setLocationRelativeTo(mainframe);
        dialg.setVisible(true);
    }

    public void showEditAnnotationDialog(final ChartPanel cp, String wellID, String wellboreID, int renderMode, int datum) {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        final EditAnnotationDialog dialg = new EditAnnotationDialog(mainframe, true, cp, wellID, wellboreID, renderMode, datum);
        dialg.setLocationRelativeTo(mainframe);
        dialg.setVisible(true);
    }

    public void showEditAnnotationDialog(final ChartPanel cp, IDTS_2DTracePanel dts2DTracePanel, String wellID, String wellboreID, int renderMode, int datum) {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        final EditAnnotationDialog dialg = new EditAnnotationDialog(mainframe, true, cp, dts2DTracePanel, wellID, wellboreID, renderMode, datum);
        dialg.setLocationRelativeTo(mainframe);
        dialg.setVisible(true);
    }

    /**
     * update water depth on the formation renderers of all displayed chart
     * panels
     */
    public void upDateWaterDepth(Component[] components) {
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof Resizable) {
                JComponent comp1 = ((Resizable) components[i]).getComp();

                if (comp1 instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp1;
                    updateWaterDepthOnRenderer(cp);
                }
            }
        }

    }

    /**
     * update the water depth interval on the formation renderers of the chart
     */
    public void updateWaterDepthOnRenderer(ChartPanel cp) {
        XYPlot xyPlot = cp.getChart().getXYPlot();
        int datasetCount = xyPlot.getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
            if (xyPlot.getDataset(i) instanceof YIntervalSeriesCollection && xyPlot.getRendererForDataset(xyPlot.getDataset(i)) instanceof DynamicFormationRendererExt) {
                YIntervalSeriesCollection formationDataset = (YIntervalSeriesCollection) xyPlot.getDataset(i);
                DynamicFormationRendererExt formationRenderer = (DynamicFormationRendererExt) xyPlot.getRendererForDataset(formationDataset);

                // Only the first series carries the water interval, so the dataset must hold at
                // least one series.
                YIntervalSeries formationIntervalSeries = formationDataset.getSeries(0);

                double waterdepth = formationRenderer.getWaterdepth();
                double airGap = formationRenderer.getAirGap();

                String measuredDepthUnit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();

                formationRenderer.setCurrentYUnit(measuredDepthUnit);

                // Renderer values are held in metres and converted to the project's measured depth
                // unit before plotting.
                waterdepth = UOMUtilities.getInstance().convertLength(waterdepth, "m", measuredDepthUnit);
                airGap = UOMUtilities.getInstance().convertLength(airGap, "m", measuredDepthUnit);

                // From here on, waterdepth is the bottom of the water column measured from the
                // depth reference. For example, water 100 m and air gap 20 m in a metre project
                // give the interval 20 to 120 with y = 70.
                waterdepth = waterdepth + airGap;
                double y = airGap + (waterdepth - airGap) / 2;

                boolean isWaterDepthPresent = false;

                // The series is cleared first. With no positive depth it stays empty, and the
                // colour and image are left as they were.
                formationIntervalSeries.clear();

                if (waterdepth > 0) {
                    isWaterDepthPresent = true;
                    formationIntervalSeries.add(0, y, airGap, waterdepth);
                }

                if (isWaterDepthPresent) {
                    BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();

                    // There is one colour and one image to match the single water interval.
                    formationRenderer.setRgbColors(new int[]{0});
                    formationRenderer.setLithImage(new BufferedImage[]{waterImage});
                }

            }
        }

    }

    public void updateAppropriatePlots(ArrayList<String> _updatableList, ArrayList<String> compositeTypes) {
        PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Nothing happens without an active project.
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String uid = activeWell.getUid();

            String activeWellbore = activeProject.getActiveWellbore(uid);

            TopComponent.Registry reg = TopComponent.getRegistry();

            Set<TopComponent> set = reg.getOpened();

            for (TopComponent t : set) {
                if (t instanceof DynamicWellTopComponent) {
                    DynamicWellTopComponent dynamicTop = (DynamicWellTopComponent) t;
                    // Only windows showing the active well and wellbore are refreshed. The ids are
                    // compared ignoring case.
                    if (dynamicTop.getWellId().equalsIgnoreCase(uid) && dynamicTop.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        JPanel currentPanel = dynamicTop.getCurrentPanel();

                        if (currentPanel instanceof WellDisplayPanelInterface) {
                            WellDisplayPanelInterface wellDisplayPanel = (WellDisplayPanelInterface) currentPanel;

                            if (wellDisplayPanel.getLogMasterPanel() instanceof Xkria_Log_Master_Panel) {
                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) wellDisplayPanel.getLogMasterPanel();
                                Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();

                                // Progress runs from 1 to the number of components, advancing once
                                // for every component, wrapped or not.
                                progressInstance.setMaximumProgress(components.length);

                                int progressCount = 1;

                                for (Component c : components) {
                                    progressInstance.setProgress(progressCount);

                                    progressInstance.repaintProgressPanel();

                                    progressCount++;

                                    if (c instanceof Resizable) {
                                        JComponent comp = ((Resizable) c).getComp();

                                        if (comp instanceof ComponentUpdatable) {
                                            ComponentUpdatable updatable = (ComponentUpdatable) comp;
                                            Class<? extends ComponentUpdatable> aClass = updatable.getClass();
                                            final String className = aClass.getName();

                                            // The full class name is compared ignoring case. A
                                            // name listed twice triggers update twice.
                                            for (int i = 0; i < _updatableList.size(); i++) {
                                                final String cname = _updatableList.get(i);

                                                if (cname.equalsIgnoreCase(className)) {
                                                    updatable.update();
                                                }
                                            }
                                        }

                                        if (comp instanceof CompareResultChartPanel) {
                                            CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                            cp.getChart().fireChartChanged();
                                        } else if (comp instanceof GenericChartPanel) {
                                            GenericChartPanel cp = (GenericChartPanel) comp;

                                            // Composite panels whose type is listed are updated
                                            // here as well, even if they were already updated by
                                            // class name above.
                                            if (compositeTypes != null && cp instanceof CompositePanelInterface) {
                                                String type = cp.getType();

                                                if (compositeTypes.contains(type)) {
                                                    ComponentUpdatable updatable = (ComponentUpdatable) comp;
                                                    updatable.update();
                                                }
                                            }

                                            // The chart change is fired after any updates so the
                                            // redraw shows the new data.
                                            cp.getChart().fireChartChanged();

                                            if (cp instanceof INCTInputChartPanel) {
                                                ((INCTInputChartPanel) cp).refresh();
                                            }

                                            // Legend visibility is applied again only when the
                                            // fracture gradient compositor is among the updated
                                            // classes.
                                            if (_updatableList.contains("com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel") && cp instanceof ILegendable) {
                                                ILegendable panel = (ILegendable) cp;
                                                panel.setShowLegend(cp.isShowLegend());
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

  public void addNewTrackActionPerformed(final ChartPanel parent, String wellID, String wellboreID, int datum, double minRange, double maxRange, String trackType) {
        try {
            Container parentContainer = parent.getParent().getParent();

            if (parentContainer instanceof JPanel) {
                JPanel p = (JPanel) parentContainer;

                boolean isSameParentCall = false;

                Xkria_Log_Master_Panel masterpanel = null;

                // The master panel is expected three levels above the track container. When it is
                // absent, the clicked track's own container is used.
                if (p.getParent().getParent().getParent() instanceof Xkria_Log_Master_Panel) {
                    masterpanel = (Xkria_Log_Master_Panel) p.getParent().getParent().getParent();

                    // "Fixed Track" (any case) targets the row header panel. Every other type
                    // targets the chart collection panel.
                    if (trackType.equalsIgnoreCase("Fixed Track")) {
                        if (p == masterpanel.getRowHeaderPanel()) {
                            isSameParentCall = true;
                        }

                        p = masterpanel.getRowHeaderPanel();
                    } else {
                        if (p == masterpanel.getChartCollectionPanel()) {
                            isSameParentCall = true;
                        }

                        p = masterpanel.getChartCollectionPanel();
                    }
                }

                try {
                    XYPlot plot = new XYPlot();

                    // The range axis is cloned so the new track starts with the same depth range
                    // without sharing the axis object.
                    plot.setRangeAxis((ValueAxis) parent.getChart().getXYPlot().getRangeAxis(0).clone());

                    ValueAxis valueAxis = new NumberAxisExt();

                    plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
                    plot.setBackgroundPaint(Color.BLACK);
                    plot.setDomainZoomable(false);

                    valueAxis.setLabel("Unknown");
                    plot.setDomainAxis(valueAxis);

                    XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer(true, false);
                    plot.setRenderer(lineRenderer);

                    if (parent.getChart().getTitle() != null) {
                        // The new chart copies the clicked chart's title text, or uses an empty
                        // title when there is none.
                        chart = new JFreeChart(parent.getChart().getTitle().getText(), new Font(null, Font.BOLD, 0), plot, false);
                    } else {
                        chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
                    }

                    CompareResultChartPanel cp = new CompareResultChartPanel(chart, false, true);

                    // The zoom rectangle is cyan with alpha 80 of 255, so the plot stays visible
                    // beneath it.
                    cp.setZoomFillPaint(new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80));
                    cp.setWellUid(wellID);
                    cp.setWellBore(wellboreID);

                    Component[] components = p.getComponents();

                    int i = 0;

                    Container parent1 = parent.getParent();

                    // A track is only added when the clicked chart is wrapped in a Resizable.
                    // Otherwise nothing is inserted.
                    if (parent1 instanceof Resizable) {
                        ((Resizable) parent1).getComp();

                        for (i = 0; i < components.length; i++) {
                            if (components[i] == parent1) {
                                break;
                            }
                        }

                        Toolkit.getDefaultToolkit().getScreenSize();
                        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                        instance.applyDefaultSetting(cp);

                        if (cp instanceof CompareResultChartPanel) {
                            CompareResultChartPanel compareResultPanel = (CompareResultChartPanel) cp;
                            compareResultPanel.setMode(instance.getRenderingMode());
                            compareResultPanel.setDatum(datum);
                            compareResultPanel.setClassName("normal.log");
                        }

                        cp.setLogRanges(minRange, maxRange);

                        DataFilterEncapsulator dataFilterEncapsulator = null;

                        // The master panel's filter is preferred, and the default encapsulator is
                        // used when it has none.
                        if (masterpanel != null) {
                            dataFilterEncapsulator = masterpanel.getDataFilterEncapsulator();
                        }
                        
                        if (dataFilterEncapsulator == null) {
                            dataFilterEncapsulator = AbstractDataFilter_Manager.getInstance().getDefaltEncapslator();
                        }
                        
                        cp.setDataFilterEncapsulator(dataFilterEncapsulator);

                        // The new track takes the clicked track's height and the configured chart
                        // width.
                        Resizable r = new Resizable(cp, parent1.getHeight(), instance.getChartPanelWidth());

                        // When the clicked track is already in the target container, the new track
                        // goes right after it. Otherwise fixed tracks go to the end and other
                        // tracks go to index 1.
                        if (isSameParentCall) {
                            p.add(r, i + 1);
                        } else {
                            if (trackType.equalsIgnoreCase("Fixed Track")) {
                                p.add(r, p.getComponentCount());
                            } else {
                                p.add(r, 1);
                            }
                        }
                    }

                } catch (CloneNotSupportedException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        } catch (Exception e) {
            // Any other failure is only printed, and the track is not added.
            e.printStackTrace(System.out);
        }
    }

}
