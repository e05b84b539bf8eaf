package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.XYDataSeriesCollection;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot.PerforationsRenderer;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.category.SlidingCategoryDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

/**
 * Shared manager for log-plot display: axis labels, unit conversion in renderers, display fonts
 * and the standalone depth-axis panels.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

	public static final String WELL_SCHEMATIC_AXIS = "Well Schematic";

	private static Xkria_Log_Plot_Manager singleton = null;
	
	private Color[] colors;
	private UOM depthUnit;
	UOM pressUnit;

	DefaultCategoryDataset defdataset;
	SlidingCategoryDataset slidingDataset;
	JFreeChart chart;

	ValueAxis valueAxis;
	CategoryAxis categoryAxis;
	PerforationsRenderer perfRenderer;
	String[] length;
	StackedBarRenderer renderer;

	MultiMap multiMap;
    private static int colorIndex=0;

	protected Xkria_Log_Plot_Manager() {
		initColors();
		perfRenderer = new PerforationsRenderer();
		pressUnit = UOMRegistry.createUnit("pressure");
		multiMap =  new MultiHashMap();
		
		// If the length unit cannot be created, the error is printed and depthUnit stays null.
		try {
			depthUnit = UOMRegistry.createUOM("length");
		} catch (Exception e) {
			e.printStackTrace();
		}
		lbl = new JLabel("");
	}
	
	/**
	 * Every caller shares the instance made on the first call, so resetDepthRange and
	 * previousDepthUnit act as global state across charts.
	 */
	public static Xkria_Log_Plot_Manager getInstance() {
		if (singleton == null) {
			singleton = new Xkria_Log_Plot_Manager();
		}
		return singleton;
	}
	
	
	private boolean resetDepthRange=true;

	
	
	public boolean isResetDepthRange() {
		return resetDepthRange;
	}

	public void setResetDepthRange(boolean resetDepthRange) {
		this.resetDepthRange = resetDepthRange;
	}
	private String previousDepthUnit="";
	
	
	
	public String getPreviousDepthUnit() {
		return previousDepthUnit;
	}

	public void setPreviousDepthUnit(String previousDepthUnit) {
		this.previousDepthUnit = previousDepthUnit;
	}

	
	/**
	 * Indices 2 and 7 are both magenta, and 6 and 9 are both green shades, so series coloured by
	 * index may look alike.
	 */
	private void initColors() {
		colors = new Color[12];
		colors[0] = Color.RED;
		colors[1] = Color.BLUE;
		colors[2] = Color.MAGENTA;
		colors[3] = Color.ORANGE;
		colors[4] = Color.PINK;
		colors[5] = Color.DARK_GRAY;
		colors[6] = Color.GREEN;
		colors[7] = Color.MAGENTA;
		colors[8] = Color.LIGHT_GRAY;
		colors[9] = Color.GREEN.darker();
		colors[10] = Color.BLUE.brighter();
		colors[11] = Color.CYAN;

	}

	public Color[] getColors() {
		return colors;
	}
	private final JLabel lbl;
	
    /**
     * Relabels every axis of the chart for the active project's units and the wellbore datum, and
     * pushes the target units into the MD/TVD and line-movement renderers. A component that is not
     * a ChartPanel is left untouched.
     */
    public void updateChartPanelDisplay(JComponent comp,String wellboreID) {
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        String ylabel = GenericChartDisplaySetting.getInstance().getRenderingMode() == WellAttributes.MD_MODE ? "Measured Depth" : "TVD";

        Integer tempDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(wellboreID);
        // A wellbore with no stored datum becomes -1. That value, like any code outside 0..3,
        // keeps the default "RT".
        Integer datum = tempDatum == null ? -1 : tempDatum.intValue();
        // map the wellbore datum code to its label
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

        if (!(comp instanceof ChartPanel)) {
            return;
        }

        ChartPanel chart = (ChartPanel) comp;
        // Produces a label such as "TVD_MSL (ft)": the rendering mode, then the datum code, then
        // the project's measured-depth unit.
        if (chart.getChart().getXYPlot().getRangeAxis() != null) {
            chart.getChart().getXYPlot().getRangeAxis().setLabel(ylabel + "_" + datumString + " (" + XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit() + ")");
        }

        chart.getComponents();
        int datasetCount = chart.getChart().getXYPlot().getDatasetCount();
        String priviousYunit = "m";
        String currentYUnit = "m";
        boolean isUnitChanged = false;
        UOM lengthunit = null;
        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
        for (int j = 0; j < datasetCount; j++) {
            String xLabel = "";
            if (chart.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection) {
                String toXunit = null;
                XYSeriesCollection collection = (XYSeriesCollection) chart.getChart().getXYPlot().getDataset(j);
                int seriesCount = collection.getSeriesCount();
                XYItemRenderer renderer = chart.getChart().getXYPlot().getRenderer(j);
                PressureUpdatable pressRenderer = null;
                if (renderer instanceof PressureUpdatable) {
                    pressRenderer = (PressureUpdatable) renderer;
                }
                for (int k = 0; k < seriesCount; k++) {
                    if (collection.getSeries(k) instanceof DataSeries) {
                        DataSeries dataSeries = (DataSeries) collection.getSeries(k);
                        UOM xunits = dataSeries.getXunits();
                        UOM yunits = dataSeries.getYunits();
                        // Series lacking either unit are skipped entirely, including for the axis
                        // label, so a dataset of only such series keeps an empty label.
                        if (xunits != null && yunits != null) {
                            lengthunit = yunits;
                            String toYunit = projectSettings.getMeasuredDepthUnit();
                            // The project may key unit categories by display name or by class
                            // name, so both lookups are tried before giving up.
                            UnitCategory uc = projectSettings.getUnitCategoryByName(xunits.getCategory());
                            if (uc == null) {
                                uc = projectSettings.getUnitCategoryByClass(xunits.getCategory());
                            }

                            if (uc != null) {
                                toXunit = uc.getUnitString();
                            }

                            // The renderer's type overrides the category unit: 1 shows pressure as
                            // EMW, 2 as a pressure gradient. Any other type keeps the unit from
                            // the project category.
                            if (pressRenderer != null) {
                                if (pressRenderer.getRenderingType() == 1) {
                                    toXunit = UOMRegistry.getUnitCategoryForName("emw").getUnitString();

                                } else if (pressRenderer.getRenderingType() == 2) {
                                    toXunit = UOMRegistry.getUnitCategoryForName("Pressure Gradient").getUnitString();

                                }
                            }


                            if (renderer instanceof MDTVDGapRenderer) {
                                MDTVDGapRenderer dRenderer = (MDTVDGapRenderer) renderer;
                                // The flag makes priviousYunit come from the first depth-aware
                                // renderer only, and it is read before setCurrentYUnit overwrites
                                // it. Later series would otherwise read the unit just set.
                                if (!isUnitChanged) {
                                    priviousYunit = dRenderer.getCurrentYUnit();
                                    if (priviousYunit == null) {
                                        priviousYunit = yunits.getCurrentUnitSymbol();
                                    }
                                    isUnitChanged = true;
                                }

                                dRenderer.setCurrentYUnit(toYunit);

                                // This series key forces GPa whatever its unit category says. The
                                // override is only reached for MDTVDGapRenderer datasets.
                                if (dataSeries.getKey() != null && dataSeries.getKey().toString().trim().equals("Youngs_Modulus")) {
                                    toXunit = "GPa";
                                }
                                // A DrillingReportChartPanel converts its own series via
                                // updateUnits rather than per-series units. It is called for each
                                // such series and once more after the loop.
                                if (!(chart instanceof DrillingReportChartPanel)) {
                                    dRenderer.setCurrentSeriesUnit(k, toXunit);

                                } else {
                                    DrillingReportChartPanel panel = (DrillingReportChartPanel) chart;
                                    panel.updateUnits();

                                }
                                currentYUnit = toYunit;

                            } else if (renderer instanceof LineMovementRenderer) {

                                LineMovementRenderer movementRenderer = (LineMovementRenderer) renderer;
                                if (!isUnitChanged) {
                                    priviousYunit = movementRenderer.getCurrentYUnit();
                                    if (priviousYunit == null) {
                                        priviousYunit = yunits.getCurrentUnitSymbol();
                                    }


                                    isUnitChanged = true;
                                }

                                movementRenderer.setCurrentYUnit(toYunit);
                                currentYUnit = toYunit;
                                movementRenderer.setCurrentSeriesUnit(k, toXunit);


                            }
                            // Keys are appended with no separator, so a dataset of series "A" and
                            // "B" gets the label "AB" before the suffixes.
                            xLabel = xLabel + dataSeries.getKey().toString();
                            if (renderer instanceof DynamicPorePressureRenderer) {
                                xLabel.lastIndexOf("EMW_");
                            }
                        }

                    }
                }
                // The first series stands for the whole dataset when the collapsed domain axis is
                // labelled.
                DataSeries series = null;
                if (collection.getSeriesCount() != 0) {
                    if (collection.getSeries(0) instanceof DataSeries) {
                        series = (DataSeries) collection.getSeries(0);

                    }

                }
                if (series != null) {
                    UOM yunits = series.getYunits();
                    if (yunits != null) {
                        ylabel = "Measured Depth" + " (" + currentYUnit + ")";
                    }
                }
                if (pressRenderer != null) {
                    // The suffix repeats the datum, e.g. "PP EMW_MSL (unit)", because EMW and
                    // gradient values depend on the reference level.
                    if (pressRenderer.getRenderingType() == 1) {
                        xLabel = xLabel + " EMW" + "_" + datumString;
                    } else if (pressRenderer.getRenderingType() == 2) {

                        xLabel = xLabel + " Gradient" + "_" + datumString;
                    }

                }

                if (toXunit != null) {

                    xLabel = xLabel + " (" + toXunit + ")";
                }

                try {

                    // With separate domain axes each dataset labels its own axis j. When
                    // collapsed, the shared axis shows the unit category instead of series keys.
                    // In this branch the annotation menu check is always set to false.
                    if (!displaySetting.isCollapseDomainAxis()) {
                        if (xLabel != null && !xLabel.trim().equals("")) {
                            chart.getChart().getXYPlot().getDomainAxis(j).setLabel(xLabel);
                            JPopupMenu popupMenu = chart.getPopupMenu();
                            if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
                                PrinonexChartPanelPopupMenu prinonexPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
                                prinonexPopupMenu.setShowAnnotationMenuItemSelected(displaySetting.isCollapseDomainAxis());
                            }

                        }
                    } else {
                        ValueAxis domainAxisForDataset = chart.getChart().getXYPlot().getDomainAxisForDataset(j);
                        if (domainAxisForDataset != null && series != null) {
                            if (series.getXunits() != null && toXunit != null) {
                                String category = series.getXunits().getCategory();
                                domainAxisForDataset.setLabel(category + " (" + toXunit + ")");
                            }

                        }

                    }
                } catch (Exception e) {
                }
            }
        }

        if (chart instanceof DrillingReportChartPanel) {
            DrillingReportChartPanel panel = (DrillingReportChartPanel) chart;
            panel.updateUnits();
        }
        // One fireChartChanged after all datasets are processed repaints the chart once instead of
        // per change.
        _updateMDTVDRendererUnits(chart);
       chart.getChart().fireChartChanged();

    }
    /**
     * Only XYPlot charts are adjusted: axis fonts, subtitle font and visibility, and the
     * formation-label colour for text annotations.
     */
    public void adjustChartPanelDisplay(ChartPanel cp) {
        try {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            if (cp.getChart().getPlot() instanceof XYPlot) {
            adjustDisplaySetting(cp.getChart().getXYPlot());
            List subtitleList = cp.getChart().getSubtitles();
            for (int i = 0; i < subtitleList.size(); i++) {
                if (subtitleList.get(i) instanceof TextTitle) {
                    TextTitle subTitle = (TextTitle) subtitleList.get(i);
                    subTitle.setFont(instance.getSubTitleFontFormSettings());
                    subTitle.setVisible(instance.isSubTitleFontVisible());
                }

            }

            List annotations = cp.getChart().getXYPlot().getAnnotations();
            for (int i = 0; i < annotations.size(); i++) {

                if (annotations.get(i) instanceof XYTextAnnotationExt) {
                    XYTextAnnotationExt annotation = (XYTextAnnotationExt) annotations.get(i);
                    Color color = new Color(instance.getFormationSettings().getSelectedColor());
                    annotation.setPaint(color);
                }
            }
        }
        } catch (Exception e) {
        }

    }




    /**
     * Notification is off while the axes change so listeners redraw once, when it is turned back
     * on at the end. The plot must have a primary domain and range axis, since both are used
     * directly below.
     */
    public void adjustDisplaySetting(XYPlot plot) {
        plot.setNotify(false);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis domainAxis = plot.getDomainAxis(i);
            if (domainAxis != null) {
                domainAxis.setLabelFont(instance.getAxisLabelFontFormSettings());
                domainAxis.setTickLabelFont(instance.getAxisTickFontFormSettings());                
                domainAxis.setTickLabelsVisible(instance.isAxisTickFontVisible());
                // A hidden label keeps its space by switching to the hidden font rather than
                // clearing the text.
                if (!instance.isAxisLabelFontVisible()) {
                    domainAxis.setLabelFont(instance.getHiddenFont());
                }
            }
        }
        
        for (int i = 0; i < plot.getRangeAxisCount(); i++) {
            ValueAxis rangeAxis = plot.getRangeAxis(i);
            if (rangeAxis != null) {
                rangeAxis.setLabelFont(instance.getAxisLabelFontFormSettings());
                rangeAxis.setTickLabelFont(instance.getAxisTickFontFormSettings());

            }
        }

        plot.setDomainMinorGridlinesVisible(instance.isDomainMinerGridVisible());
        plot.getDomainAxis().setMinorTickMarksVisible(instance.isDomainMinerGridVisible());
        plot.setRangeMinorGridlinesVisible(instance.isRangeMinerGridVisible());
        plot.getRangeAxis().setMinorTickMarksVisible(instance.isRangeMinerGridVisible());
        plot.setInsets(RectangleInsets.ZERO_INSETS);
        plot.setNotify(true);
    }

    /**
     * The new axis panel goes into the chart panel's grandparent at index, so both ancestors must
     * exist. It starts as tall as the chart.
     */
    public void addDepthAxisPanel(int index, ChartPanel chartPanel,int datum, double minLogRange, double maxLogRange) {
        if (chartPanel == null || chartPanel.getParent() == null || chartPanel.getParent().getParent() == null) {
            return;
        }
        CompareResultChartPanel cp = _createDepthAxis(chartPanel, datum,minLogRange,maxLogRange);
        Resizable r = new Resizable(cp, chartPanel.getHeight(), 60);
        r.setCompWidth(50);
        chartPanel.getParent().getParent().add(r, index);
    }

    public void addDepthAxisPanel(int index, ChartPanel chartPanel,int datum) {
        if (chartPanel == null) {
            return;
        }
        // Without explicit bounds the log range defaults to the chart's current depth range; the
        // chart must have a range axis.
        this.addDepthAxisPanel(index, chartPanel,datum,chartPanel.getChart().getXYPlot().getRangeAxis().getRange().getLowerBound(), chartPanel.getChart().getXYPlot().getRangeAxis().getRange().getUpperBound());

    }

    public void addDepthAxisPanel(ChartPanel chartPanel,int datum ,double minLogRange, double maxLogRange) {
        if (chartPanel == null) {
            return;
        }

        // next to this chartPanel
        int index = chartPanel.getParent().getParent().getComponentZOrder(chartPanel.getParent());
        index++;
        this.addDepthAxisPanel(index, chartPanel,datum,minLogRange,maxLogRange );
    }
    private Font _legendFont = new Font("Dialog", 0, 10);
    private Color _transparentWhite = new Color(255,255,255,100);
    
    /**
     * Builds a chart with no data whose only visible part is an inverted copy of the source
     * chart's depth axis.
     */
    private CompareResultChartPanel _createDepthAxis(ChartPanel chartPanel,int datum, double minLogRange, double maxLogRange) {
        JLabel jLabel = new JLabel();
        NumberAxisExt depthAxis = new NumberAxisExt(
                chartPanel.getChart().getXYPlot().getRangeAxis().getLabel()) {
            // The depth axis ignores attempts to hide it, so display settings applied later cannot
            // remove it.
            public void setVisible(boolean visible) {
                super.setVisible(true);
            }
        };
        depthAxis.setRange(chartPanel.getChart().getXYPlot().getRangeAxis().getRange());
        depthAxis.setInverted(true);
        NumberAxisExt domainAxis = new NumberAxisExt("depth");
        // The domain axis is painted in the panel background colour, so it takes up space but
        // cannot be seen.
        domainAxis.setLabelPaint(jLabel.getBackground());
        domainAxis.setTickLabelPaint(jLabel.getBackground());
        domainAxis.setTickMarkPaint(jLabel.getBackground());
        domainAxis.setAxisLinePaint(jLabel.getBackground());
        XYPlot plot = new XYPlot(new XYDataSeriesCollection(), domainAxis, depthAxis, new MDTVDGapRenderer());
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        // Notification cannot be suspended on this chart, so every change redraws at once. The
        // zero-size font hides the empty title.
        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false) {

            @Override
            public void setNotify(boolean notify) {
                super.setNotify(true);
            }
            
        };
        chart.removeLegend();
        CompareResultChartPanel cp = new CompareResultChartPanel(chart, false, true) {

            protected JPopupMenu createPopupMenu(boolean properties,
                    boolean save, boolean print, boolean zoom) {
                return _createPopup(super.createPopupMenu(properties, save, print, zoom));
            }

            protected JPopupMenu createPopupMenu(boolean properties,
                    boolean copy, boolean save, boolean print, boolean zoom) {
                return _createPopup(super.createPopupMenu(properties, copy, save, print, zoom));
            }
            
            // The width is pinned at 60 whatever size the layout asks for; only the height
            // follows.
            public void setPreferredSize(Dimension preferredSize) {
                super.setPreferredSize(new Dimension(60, preferredSize.height));
            }
            

        };
        // The Filters entry has no meaning for a data-less axis chart.
        for (Component subElement : cp.getPopupMenu().getComponents()) {
            if (subElement instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) subElement;
                if (item.getText().equalsIgnoreCase("Filters")) {
                    item.setVisible(false);
                }
            }
        }
        cp.setId("pb.depth.axis");
        cp.setType("pb.depth.axis");
        cp.setWellBore("");
        cp.setWellUid("");
        cp.setDatum(datum);
        // The draw size is limited to 40-70 by 100-2000 pixels, and zooming is disabled, so the
        // axis cannot leave the source track's range.
        cp.setMinimumDrawWidth(40);
        cp.setMinimumDrawHeight(100);
        cp.setMaximumDrawWidth(70);
        cp.setMaximumDrawHeight(2000);
        cp.setDomainZoomable(false);
        cp.setRangeZoomable(false);
        cp.setLogRanges(minLogRange, maxLogRange);
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(cp);
        GenericChartDisplaySetting.getInstance().applyDefaultAxisSetting(cp);
        plot.setBackgroundPaint(jLabel.getBackground());
        return cp;
    }

    /**
     * Hides every menu action that needs data or a track. Other popup types are returned as they
     * are.
     */
    private JPopupMenu _createPopup(JPopupMenu jPopupMenu) {
        if (jPopupMenu instanceof PrinonexChartPanelPopupMenu) {
            PrinonexChartPanelPopupMenu chartPanelPopupMenu = (PrinonexChartPanelPopupMenu) jPopupMenu;
            chartPanelPopupMenu.setChartOptionVisible(false);
            chartPanelPopupMenu.setShowDataVisible(false);
            chartPanelPopupMenu.setShowHideDepthAxisVisible(false);
            chartPanelPopupMenu.setAddNewTrackVisible(false);
            chartPanelPopupMenu.setOverlayVisible(false);

            chartPanelPopupMenu.setDepthScaleVisible(false);
            chartPanelPopupMenu.setDepthDataVisible(false);

            chartPanelPopupMenu.setSmoothRenderingVisible(false);
            chartPanelPopupMenu.setCustomTrackMenuVisible(false);
            chartPanelPopupMenu.setDepthUnitMenuVisible(false);
            chartPanelPopupMenu.setEditAnnotationMenuVisible(false);
            chartPanelPopupMenu.setAnnotationModeAction(false);
            chartPanelPopupMenu.setAnnotationModeMenuVisible(false);
            chartPanelPopupMenu.setAddDepthAxisVisible(false);
            chartPanelPopupMenu.setConvertToAnnotationMenuVisible(false);
            chartPanelPopupMenu.setMasterPanelSettingsVisible(false);
            chartPanelPopupMenu.setGeidLineSettingVisible(false);
            List<JSeparator> jSeparators = new ArrayList<JSeparator>();
            for (Component subElement : chartPanelPopupMenu.getComponents()) {
                if (subElement instanceof JSeparator) {
                    jSeparators.add((JSeparator) subElement);
                }
                if (subElement instanceof JMenuItem) {
                    JMenuItem item = (JMenuItem) subElement;
                    // Text matching is case-insensitive, so any item containing "copy" or "save
                    // as" is hidden too.
                    if (item.getText().toLowerCase().contains("copy") || item.getText().toLowerCase().contains("save as")  || item.getText().equalsIgnoreCase("Filters")) {
                        item.setVisible(false);
                    }
                }
            }
            // Separators are removed once the scan is done, so the hidden groups leave no stray
            // dividers.
            for (int i = 0; i < jSeparators.size(); i++) {
                chartPanelPopupMenu.remove(jSeparators.get(i));
            }
        }
        return jPopupMenu;
    }

	
}
