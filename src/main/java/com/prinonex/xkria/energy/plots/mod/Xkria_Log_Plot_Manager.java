/*
 * Builds and maintains JFreeChart log tracks in which depth runs down an inverted range axis and
 * each log value gets a domain axis. Most builders put every DataSeries in its own dataset and
 * renderer index, then reuse one visible axis for series whose unit symbols match and blank the
 * ticks of the duplicates. A lazily created singleton holds the palette, and a static colorIndex
 * carries the colour position across calls. Other methods relabel axes after unit or datum
 * changes, build depth-axis and well design panels, load result logs from the active project, and
 * pad charts with hidden dummy axes so tracks line up.
 */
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
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.xkria.energy.plots.renderer.DepthStretchingRenderer;
import ncsa.hdf.object.h5.H5File;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.util.LinkedHashMap;
import org.jfree.data.xy.XYSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.xkria.energy.plots.renderer.Ref_PorePressureRenderer;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.MenuElement;
import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjTrajectory;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import java.awt.Container;
import java.awt.event.ComponentListener;
import javax.swing.JPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.time.TimePeriodValuesCollection;
import com.prinonex.common.utils.DisplayUtility;
import com.prinonex.common.utils.ThicknessSelectorBox;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.plot.WellCasingRenderer;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JViewport;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer;
import com.prinonex.common.ui.util.DepthScrollBar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributesXML_IO;
import java.util.Formatter;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYNormalTitleAnnotation;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.RectangleAnchor;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.CompositePanelInterface;
import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.renderer.Well_MDTVDGapRenderer;
import com.prinonex.xkria.energy.plots.ui.EditAnnotationDialog;
import com.prinonex.xkria.energy.plots.ui.EditLegendsDialog;
import java.awt.image.BufferedImage;
import java.util.Set;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.Title;
import org.openide.windows.TopComponent;
import com.prinonex.common.utils.PrinonexLogColorEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.xkria.energy.plots.renderer.DynamicWellCasingRendererExt;
import com.prinonex.xkria.energy.plots.renderer.ReferenceFormationRenderer;

/**
 * Shared manager for log-plot display: axis labels, unit conversion in renderers, display fonts
 * and the standalone depth-axis panels.
 * Adds log series to an XYPlot. Each series gets its own dataset and renderer index, and series
 * sharing a unit share one visible domain axis.
 * Stacked and depth-stretch plot builders for log plots, plus a helper that
 * maps a datum code to its label and a domain-axis label updater.
 * Log plots with measured depth on the range axis and log values on the domain axes. This class
 * sets domain bounds per dataset, groups domain axes by unit, and shows a depth-only chart when no
 * domain axis is visible.
 * Adds the well design (completion) panel on top of the base log plot manager.
 * Builds well-design (completion) chart panels: caliper, tubing, casing, hole size, perforations
 * and formations stacked on one depth axis.
 * Log plot manager that builds the well-design (completions) chart panel and its popup menu
 * entries.
 * Chart-side helpers for log plots: the series removal menu, reloading overlaid series, unit
 * category colours and giving all charts the same domain axis space.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

	/**
	 * Same text as the label of the caliper axis that addCaliperInWellDesign creates; that axis
	 * ignores later setLabel calls, so its label stays this text.
	 */
	public static final String WELL_SCHEMATIC_AXIS = "Well Schematic";

	/**
	 * Set by the first getInstance call and returned by every later one.
	 */
	private static Xkria_Log_Plot_Manager singleton = null;
	
	/**
	 * Twelve-entry palette filled by initColors. The stacking builders only index 0 to 9,
	 * createQRAPlot can reach 10, and the result-panel methods take the index modulo the array
	 * length, so they can reach 11.
	 */
	private Color[] colors;
	/**
	 * Created from the "length" category in the constructor; if creation throws, the stack trace
	 * is printed and the field stays null.
	 */
	private UOM depthUnit;
	/**
	 * Pressure UOM used by _updateUnits as the unit of the copied series when converting from Pa
	 * to psi.
	 */
	UOM pressUnit;

	DefaultCategoryDataset defdataset;
	SlidingCategoryDataset slidingDataset;
	/**
	 * Reassigned by addNewTrackActionPerformed with each new track's chart, so it holds the most
	 * recently created track chart.
	 */
	JFreeChart chart;

	ValueAxis valueAxis;
	CategoryAxis categoryAxis;
	PerforationsRenderer perfRenderer;
	String[] length;
	StackedBarRenderer renderer;

	MultiMap multiMap;
    /**
     * Shared position in the 10-colour cycle, advanced once per added series outside the caliper
     * method.
     * Static, so the 0..9 cycle is shared by every instance and carries over from one call to the
     * next. The colors array indexed by it must hold at least ten entries.
     * Static, so one colour position is shared by all three panel methods and every instance.
     * Successive panels get successive entries of colors.
     */
    private static int colorIndex=0;

	/**
	 * Protected so callers go through getInstance while subclasses can still construct. The
	 * palette, the perforation renderer, the pressure unit and the multimap are set up before the
	 * length unit, whose failure is only printed.
	 */
	protected Xkria_Log_Plot_Manager() {
		initColors();
		perfRenderer = new PerforationsRenderer();
		pressUnit = UOMRegistry.createUnit("pressure");
		multiMap =  new MultiHashMap();
		
		// createUOM is called inside try because it can throw; the other setup steps have already
		// run by then and are kept.
		try {
			depthUnit = UOMRegistry.createUOM("length");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The final label field is assigned here; it is never shown and only lends its background
		// colour to the dummy axes.
		lbl = new JLabel("");
	}
	
	/**
	 * Lazily creates the single instance on first use; there is no locking, so the first call is
	 * expected from one thread such as the Swing event thread.
	 */
	public static Xkria_Log_Plot_Manager getInstance() {
		if (singleton == null) {
			singleton = new Xkria_Log_Plot_Manager();
		}
		return singleton;
	}
	
	
	/**
	 * Private flag starting true; in this class it is only read and written through the two
	 * accessors below.
	 */
	private boolean resetDepthRange=true;

	
	
	public boolean isResetDepthRange() {
		return resetDepthRange;
	}

	public void setResetDepthRange(boolean resetDepthRange) {
		this.resetDepthRange = resetDepthRange;
	}
	/**
	 * Starts as an empty string and is only reached through its accessors.
	 */
	private String previousDepthUnit="";
	
	
	
	public String getPreviousDepthUnit() {
		return previousDepthUnit;
	}

	public void setPreviousDepthUnit(String previousDepthUnit) {
		this.previousDepthUnit = previousDepthUnit;
	}

	
	/**
	 * Fills twelve fixed colours; entries 2 and 7 are both magenta, so the ten-entry cycle shows
	 * magenta twice.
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

	/**
	 * Returns the palette array itself, so changes made by the caller alter the colours used by
	 * every builder here.
	 */
	public Color[] getColors() {
		return colors;
	}
	/**
	 * Its background colour is what _getDummyAxis paints every part of a dummy axis with, which
	 * makes the dummy blend into the panel.
	 */
	private final JLabel lbl;
	
    /**
     * Refreshes the labels and display units of one chart panel after a unit, datum or
     * rendering-mode change. The range-axis label is built first, then every XYSeriesCollection
     * dataset is walked to push target units into its renderer and rebuild the matching
     * domain-axis label. Last, _updateMDTVDRendererUnits runs, which can replace the range-axis
     * label written here. A component that is not a ChartPanel is left untouched once the datum
     * has been looked up.
     */
    public void updateChartPanelDisplay(JComponent comp,String wellboreID) {
        PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        // Only the MD_MODE constant selects "Measured Depth"; any other rendering mode is labelled
        // "TVD".
        String ylabel = GenericChartDisplaySetting.getInstance().getRenderingMode() == WellAttributes.MD_MODE ? "Measured Depth" : "TVD";

        // A wellbore with no stored datum becomes -1, which matches none of the codes below, so
        // the label keeps its "RT" default.
        Integer tempDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(wellboreID);
        Integer datum = tempDatum == null ? -1 : tempDatum.intValue();
        // map the wellbore datum code to its label
        String datumString = "RT";
        // Codes 0 to 3 give RT, MSL, GL and SS, the same table getDatumLabel holds; any other code
        // keeps "RT".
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
        // Example: MD mode, datum 1 and depth unit "ft" give "Measured Depth_MSL (ft)". The final
        // _updateMDTVDRendererUnits call rewrites this label again when the plot has a renderer
        // implementing DynamicUnitRendererInterface.
        if (chart.getChart().getXYPlot().getRangeAxis() != null) {
            chart.getChart().getXYPlot().getRangeAxis().setLabel(ylabel + "_" + datumString + " (" + XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit() + ")");
        }

        chart.getComponents();
        int datasetCount = chart.getChart().getXYPlot().getDatasetCount();
        // Both start at "m" and only change in the gap and movement renderer branches;
        // isUnitChanged makes sure the previous unit is taken from the first such renderer met and
        // not overwritten by later ones.
        String priviousYunit = "m";
        String currentYUnit = "m";
        boolean isUnitChanged = false;
        UOM lengthunit = null;
        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
        // Dataset index j doubles as the renderer index and, when axes are not collapsed, as the
        // domain-axis index, so this pass relies on each dataset having its own axis slot at the
        // same position.
        for (int j = 0; j < datasetCount; j++) {
            String xLabel = "";
            if (chart.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection) {
                String toXunit = null;
                XYSeriesCollection collection = (XYSeriesCollection) chart.getChart().getXYPlot().getDataset(j);
                int seriesCount = collection.getSeriesCount();
                XYItemRenderer renderer = chart.getChart().getXYPlot().getRenderer(j);
                PressureUpdatable pressRenderer = null;
                // A PressureUpdatable renderer can show pressure as equivalent mud weight
                // (rendering type 1) or as a gradient (type 2); that choice overrides the unit
                // found for the data's category.
                if (renderer instanceof PressureUpdatable) {
                    pressRenderer = (PressureUpdatable) renderer;
                }
                // toXunit is declared outside this loop, so with several series in one collection
                // the label suffix comes from the last series whose units resolved.
                for (int k = 0; k < seriesCount; k++) {
                    if (collection.getSeries(k) instanceof DataSeries) {
                        DataSeries dataSeries = (DataSeries) collection.getSeries(k);
                        UOM xunits = dataSeries.getXunits();
                        UOM yunits = dataSeries.getYunits();
                        // Series lacking either unit are skipped for unit handling and add nothing
                        // to the axis label.
                        if (xunits != null && yunits != null) {
                            lengthunit = yunits;
                            String toYunit = projectSettings.getMeasuredDepthUnit();
                            // The project's unit category is looked up by the data's category name
                            // first and by its class second; if both miss, toXunit keeps whatever
                            // an earlier series set, or null.
                            UnitCategory uc = projectSettings.getUnitCategoryByName(xunits.getCategory());
                            if (uc == null) {
                                uc = projectSettings.getUnitCategoryByClass(xunits.getCategory());
                            }

                            if (uc != null) {
                                toXunit = uc.getUnitString();
                            }

                            // Example: a pore pressure renderer in rendering type 1 shows values
                            // in the unit of the "emw" category even though the data category is
                            // pressure.
                            if (pressRenderer != null) {
                                if (pressRenderer.getRenderingType() == 1) {
                                    toXunit = UOMRegistry.getUnitCategoryForName("emw").getUnitString();

                                } else if (pressRenderer.getRenderingType() == 2) {
                                    toXunit = UOMRegistry.getUnitCategoryForName("Pressure Gradient").getUnitString();

                                }
                            }


                            if (renderer instanceof MDTVDGapRenderer) {
                                MDTVDGapRenderer dRenderer = (MDTVDGapRenderer) renderer;
                                // Records the unit the renderer showed before this refresh,
                                // falling back to the data's own current symbol when the renderer
                                // has none yet.
                                if (!isUnitChanged) {
                                    priviousYunit = dRenderer.getCurrentYUnit();
                                    if (priviousYunit == null) {
                                        priviousYunit = yunits.getCurrentUnitSymbol();
                                    }
                                    isUnitChanged = true;
                                }

                                // From here on the renderer is told to show depths in the
                                // project's measured-depth unit.
                                dRenderer.setCurrentYUnit(toYunit);

                                // A series keyed "Youngs_Modulus" is shown in GPa whatever the
                                // project setting for its category.
                                if (dataSeries.getKey() != null && dataSeries.getKey().toString().trim().equals("Youngs_Modulus")) {
                                    toXunit = "GPa";
                                }
                                // Drilling report panels handle series units through updateUnits
                                // instead of per-series calls; updateUnits is also called once
                                // more after the loop.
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
                            // Series keys are appended with no separator, so keys "GR" and "CALI"
                            // in one collection give the label text "GRCALI".
                            xLabel = xLabel + dataSeries.getKey().toString();
                            if (renderer instanceof DynamicPorePressureRenderer) {
                                xLabel.lastIndexOf("EMW_");
                            }
                        }

                    }
                }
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
                // Example: key "PP", rendering type 1, datum 0 and unit "ppg" give "PP EMW_RT
                // (ppg)"; type 2 writes " Gradient_" in place of " EMW_".
                if (pressRenderer != null) {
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

                    // Without collapsing, axis j gets the full label; with collapsing, the axis
                    // actually mapped to dataset j gets the shorter category form such as
                    // "pressure (psi)", which several datasets may share.
                    if (!displaySetting.isCollapseDomainAxis()) {
                        if (xLabel != null && !xLabel.trim().equals("")) {
                            chart.getChart().getXYPlot().getDomainAxis(j).setLabel(xLabel);
                            // This branch only runs when collapsing is off, so the annotation item
                            // is set unselected.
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
        // Runs after all per-series units are set, so the renderer modes and the range label end
        // on the same depth unit; the chart-changed event that follows triggers the redraw.
        _updateMDTVDRendererUnits(chart);
       chart.getChart().fireChartChanged();

    }
    /**
     * Applies the global font, subtitle and formation-colour settings to one panel. Only charts
     * with an XYPlot are touched, and an exception part-way through leaves the remaining steps
     * undone without any message.
     */
    public void adjustChartPanelDisplay(ChartPanel cp) {
        try {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            if (cp.getChart().getPlot() instanceof XYPlot) {
            adjustDisplaySetting(cp.getChart().getXYPlot());
            List subtitleList = cp.getChart().getSubtitles();
            for (int i = 0; i < subtitleList.size(); i++) {
                // Only TextTitle subtitles get the subtitle font and visibility; other kinds of
                // title are left as they are.
                if (subtitleList.get(i) instanceof TextTitle) {
                    TextTitle subTitle = (TextTitle) subtitleList.get(i);
                    subTitle.setFont(instance.getSubTitleFontFormSettings());
                    subTitle.setVisible(instance.isSubTitleFontVisible());
                }

            }

            List annotations = cp.getChart().getXYPlot().getAnnotations();
            for (int i = 0; i < annotations.size(); i++) {

                // Every XYTextAnnotationExt is repainted in the colour chosen in the formation
                // settings, which stores it as an int RGB value.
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
     * Applies axis fonts, tick visibility and minor-gridline settings to every axis of the plot.
     * Notifications are switched off during the changes and on again at the end, which sends one
     * change event instead of one per setter. The primary domain and range axes must exist,
     * because their minor tick marks are set without a null check.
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
                // When axis labels are to be hidden, the label text stays and only its font is
                // swapped for the setting's hidden font.
                if (!instance.isAxisLabelFontVisible()) {
                    domainAxis.setLabelFont(instance.getHiddenFont());
                }
            }
        }
        
        // Range axes get fonts only; tick-label visibility and the hidden-font rule apply to
        // domain axes alone.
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
        // Zero insets remove the padding around the plot area.
        plot.setInsets(RectangleInsets.ZERO_INSETS);
        plot.setNotify(true);
    }

    /**
     * Wraps a fresh depth-axis panel in a Resizable and inserts it at position index of the
     * container that holds the chart's own wrapper. Nothing happens when the chart is not yet two
     * containers deep. The log range given is stored on the new panel through setLogRanges.
     */
    public void addDepthAxisPanel(int index, ChartPanel chartPanel,int datum, double minLogRange, double maxLogRange) {
        if (chartPanel == null || chartPanel.getParent() == null || chartPanel.getParent().getParent() == null) {
            return;
        }
        CompareResultChartPanel cp = _createDepthAxis(chartPanel, datum,minLogRange,maxLogRange);
        // 60 px, the width the axis panel keeps: the label and ticks such as "1,650" need about 54
        Resizable r = new Resizable(cp, chartPanel.getHeight(), 60);
        chartPanel.getParent().getParent().add(r, index);
    }

    public void addDepthAxisPanel(int index, ChartPanel chartPanel,int datum) {
        if (chartPanel == null) {
            return;
        }
        // Passes the chart's current visible depth range as the log range of the new axis panel.
        this.addDepthAxisPanel(index, chartPanel,datum,chartPanel.getChart().getXYPlot().getRangeAxis().getRange().getLowerBound(), chartPanel.getChart().getXYPlot().getRangeAxis().getRange().getUpperBound());

    }

    /**
     * Places the depth axis directly after this chart's wrapper. It reads
     * chartPanel.getParent().getParent() before the other overload's parent checks run, so the
     * chart must already be inside its wrapper and container.
     */
    public void addDepthAxisPanel(ChartPanel chartPanel,int datum ,double minLogRange, double maxLogRange) {
        if (chartPanel == null) {
            return;
        }

        // next to this chartPanel
        int index = chartPanel.getParent().getParent().getComponentZOrder(chartPanel.getParent());
        // A component's z-order in an AWT container is its index in the child list, so for a
        // wrapper at position 2 the axis goes in at 3 and later components move one place right.
        index++;
        this.addDepthAxisPanel(index, chartPanel,datum,minLogRange,maxLogRange );
    }
    /**
     * Font of the legend titles that the convertAxisToAnnotation methods place inside plots.
     */
    private Font _legendFont = new Font("Dialog", 0, 10);
    /**
     * White at alpha 100 of 255, so the plot stays partly visible behind the legend.
     */
    private Color _transparentWhite = new Color(255,255,255,100);
    
    /**
     * Builds a narrow chart whose only visible part is a depth scale copied from chartPanel's
     * range axis. The chart has an empty dataset, a domain axis painted in the label background
     * colour, a range axis that refuses to be hidden and a chart that refuses to mute
     * notifications. The panel is marked as a depth-axis panel, fixed at 60 pixels wide, and its
     * popup is reduced by _createPopup.
     */
    private CompareResultChartPanel _createDepthAxis(ChartPanel chartPanel,int datum, double minLogRange, double maxLogRange) {
        JLabel jLabel = new JLabel();
        // The anonymous override turns every setVisible call into setVisible(true), so settings
        // that hide axes elsewhere cannot hide this scale.
        NumberAxisExt depthAxis = new NumberAxisExt(
                chartPanel.getChart().getXYPlot().getRangeAxis().getLabel()) {
            public void setVisible(boolean visible) {
                super.setVisible(true);
            }
        };
        // The current range is copied at creation time, and the axis is inverted so depth grows
        // downwards like in the log tracks.
        depthAxis.setRange(chartPanel.getChart().getXYPlot().getRangeAxis().getRange());
        depthAxis.setInverted(true);
        // The domain axis only exists to complete the XYPlot; every part of it is painted in the
        // label background colour so it cannot be seen.
        NumberAxisExt domainAxis = new NumberAxisExt("depth");
        domainAxis.setLabelPaint(jLabel.getBackground());
        domainAxis.setTickLabelPaint(jLabel.getBackground());
        domainAxis.setTickMarkPaint(jLabel.getBackground());
        domainAxis.setAxisLinePaint(jLabel.getBackground());
        XYPlot plot = new XYPlot(new XYDataSeriesCollection(), domainAxis, depthAxis, new MDTVDGapRenderer());
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        // Overriding setNotify to pass true on every call means callers that try to switch
        // notifications off still get a redraw for each change.
        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false) {

            @Override
            public void setNotify(boolean notify) {
                super.setNotify(true);
            }
            
        };
        chart.removeLegend();
        // Both createPopupMenu variants are overridden, so whichever one ChartPanel uses ends up
        // trimmed by _createPopup.
        CompareResultChartPanel cp = new CompareResultChartPanel(chart, false, true) {

            protected JPopupMenu createPopupMenu(boolean properties,
                    boolean save, boolean print, boolean zoom) {
                return _createPopup(super.createPopupMenu(properties, save, print, zoom));
            }

            protected JPopupMenu createPopupMenu(boolean properties,
                    boolean copy, boolean save, boolean print, boolean zoom) {
                return _createPopup(super.createPopupMenu(properties, copy, save, print, zoom));
            }
            
            // Any requested preferred size keeps its height but has its width forced to 60 pixels,
            // the width the Resizable wrapper is given.
            public void setPreferredSize(Dimension preferredSize) {
                super.setPreferredSize(new Dimension(60, preferredSize.height));
            }
            

        };
        // The Filters item is matched by exact text, ignoring case, and hidden rather than
        // removed.
        for (Component subElement : cp.getPopupMenu().getComponents()) {
            if (subElement instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) subElement;
                if (item.getText().equalsIgnoreCase("Filters")) {
                    item.setVisible(false);
                }
            }
        }
        // The id and type "pb.depth.axis" mark this panel as a depth axis; it carries no wellbore
        // or well id of its own.
        cp.setId("pb.depth.axis");
        cp.setType("pb.depth.axis");
        cp.setWellBore("");
        cp.setWellUid("");
        cp.setDatum(datum);
        // ChartPanel draws at these bounds and scales the image when the panel is outside them,
        // here 40 to 70 pixels wide and 100 to 2000 high.
        cp.setMinimumDrawWidth(40);
        cp.setMinimumDrawHeight(100);
        cp.setMaximumDrawWidth(70);
        cp.setMaximumDrawHeight(2000);
        // Zooming is off in both directions, so dragging on the scale does not zoom.
        cp.setDomainZoomable(false);
        cp.setRangeZoomable(false);
        cp.setLogRanges(minLogRange, maxLogRange);
        // The background is set after the default settings are applied, so this value is the one
        // the axis panel ends up with.
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(cp);
        GenericChartDisplaySetting.getInstance().applyDefaultAxisSetting(cp);
        plot.setBackgroundPaint(jLabel.getBackground());
        return cp;
    }

    /**
     * Hides every menu entry listed below, then removes all separators. Items whose text contains
     * "copy" or "save as", or equals "Filters", are hidden too. A popup of any other class is
     * returned unchanged.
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
            // Separators are collected during the scan and removed afterwards, so the loop itself
            // only reads the popup's children.
            List<JSeparator> jSeparators = new ArrayList<JSeparator>();
            for (Component subElement : chartPanelPopupMenu.getComponents()) {
                if (subElement instanceof JSeparator) {
                    jSeparators.add((JSeparator) subElement);
                }
                if (subElement instanceof JMenuItem) {
                    JMenuItem item = (JMenuItem) subElement;
                    if (item.getText().toLowerCase().contains("copy") || item.getText().toLowerCase().contains("save as")  || item.getText().equalsIgnoreCase("Filters")) {
                        item.setVisible(false);
                    }
                }
            }
            for (int i = 0; i < jSeparators.size(); i++) {
                chartPanelPopupMenu.remove(jSeparators.get(i));
            }
        }
        return jPopupMenu;
    }

    /**
     * Adds the caliper log at dataset and renderer slot index with its own symmetric "Well
     * Schematic" domain axis. The call does nothing when the series or either of its units is
     * null, which leaves slot index and its axis empty. The renderer draws its line as one path,
     * uses the gap interval given and has its divide-by-2 option switched on.
     */
    public void addCaliperInWellDesign(int index,
                                       XYPlot plot, DataSeries dataSeries,
                                       String wellID, String wellboreID, int gapInterval) {
        if (dataSeries != null && dataSeries.getXunits() != null && dataSeries.getYunits() != null) {
            XYSeriesCollection dataset = new XYSeriesCollection();
            dataset.addSeries(dataSeries);

            DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
            splinerenderer.setGapInterval(gapInterval);
            splinerenderer.setDrawSeriesLineAsPath(true);
            splinerenderer.setDivideXValBy2(true);
            plot.setDataset(index, dataset);
            plot.setRenderer(index, splinerenderer);
            // With unit-category colours enabled the colour comes from the log colour reader;
            // otherwise the caliper is red.
            if (PB_LogColorReader.useUnitCategoryColor()) {
                Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries);
                splinerenderer.setSeriesPaint(0, colorForSeries);
            } else {
                splinerenderer.setSeriesPaint(0, Color.RED);
            }
            String logName = "";
            try {
                logName = dataSeries.getKey().toString().trim();
            } catch (Exception e) {
            }

            String currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
            // Axis for the well schematic: hides tick labels, ignores label changes and keeps the range symmetric around zero
            NumberAxisExt domainAxis = new NumberAxisExt("Well Schematic") {
                @Override
                public java.util.List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
                    java.util.List refreshTicks = super.refreshTicks(g2, state, dataArea, edge);
                    java.util.List list = new ArrayList();
                    for (Object object : refreshTicks) {
                        if (object instanceof NumberTick) {
                            NumberTick tick = (NumberTick) object;
                            double value = tick.getValue();
                            list.add(new NumberTick(TickType.MINOR, Double.NaN, "", TextAnchor.TOP_CENTER, TextAnchor.CENTER, 0.0));
                        }
                    }
                    return list;
                }

                // Empty body: label changes from display refreshes cannot rename this axis.
                @Override
                public void setLabel(String label) {
                }

                @Override
                public void setRange(Range range) {
                    // Only the upper bound counts: a range of 2 to 8 becomes -8 to 8, centring the
                    // caliper on zero. A range whose upper bound is 0 or below is ignored and the
                    // axis keeps its previous range.
                    double upperBound = range.getUpperBound();
                    if (upperBound > 0) {
                        super.setRange(new Range(upperBound * -1, upperBound));
                    }
                }

                @Override
                public void setRange(double lower, double upper) {
                    // The lower value is ignored here too, so (3, 5) becomes (-5, 5); a negative
                    // upper value gives a lower bound above the upper one, which Range rejects
                    // with an exception.
                    super.setRange(upper * -1, upper);
                }

            };
            plot.setDomainAxis(index, domainAxis);
            plot.setDomainAxisLocation(index, AxisLocation.TOP_OR_LEFT);
            // Axis index equals dataset index, so the completion builders that place the caliper
            // at 0 also get their schematic axis at 0.
            plot.mapDatasetToDomainAxis(index, index);
        }
    }

    /**
     * This method adds a new series
     *
     * @param plot
     * @param dataSeries
     * @param wellID
     * @param wellboreID
     * @param datasetLocation
     * @param gapInterval
     * @param currentXunit
     */
    public void addNewSeriesInExistingPlot(XYPlot plot,
                                           DataSeries dataSeries,
                                           String wellID, String wellboreID, int datasetLocation, int gapInterval, String currentXunit) {

        // Puts dataSeries into slot datasetLocation, replacing whatever dataset and renderer were
        // there, then gives it a new domain axis. Units already shown by the other dynamic
        // renderers decide whether that axis gets its own mapping or only carries a label beside a
        // shared axis. Colour cycling and the axis-slot search follow the same rules as the
        // overload without a location.
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        JLabel lbl = new JLabel();
        XYSeriesCollection dataset = new XYSeriesCollection();
        XYDataset compositCollection = null;
        XYItemRenderer compositrenderer = null;
        int rendererCount = plot.getRendererCount();
        List<String> unitsList = new ArrayList<String>();
        // Collects the series-0 unit of every other DynamicUnitAndWellMDTVDRenderer in renderer
        // order, skipping the slot being replaced and duplicate symbols.
        for (int i = 0; i < rendererCount; i++) {
            if (i != datasetLocation) {
                XYItemRenderer renderer = plot.getRenderer(i);
                if (renderer instanceof DynamicUnitAndWellMDTVDRenderer) {
                    DynamicUnitAndWellMDTVDRenderer drenderer = (DynamicUnitAndWellMDTVDRenderer) renderer;
                    String currentSeriesUnit = drenderer.getCurrentSeriesUnit(0);
                    if (currentSeriesUnit != null && !unitsList.contains(currentSeriesUnit)) {
                        unitsList.add(currentSeriesUnit);
                    }
                }
            }
        }

        int xIndex = 0;
        dataset.addSeries(dataSeries);
        DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
        // This overload refreshes the renderer's survey before attaching it; the overload without
        // a location does not.
        splinerenderer.updateSurvey();
        splinerenderer.setGapInterval(gapInterval);
        splinerenderer.setDrawSeriesLineAsPath(true);
        plot.setDataset(datasetLocation, dataset);
        plot.setRenderer(datasetLocation, splinerenderer);

        // colorIndex is static and shared, so it is checked before use as well as after the
        // increment; a value left above 9 by another method starts again at 0.
        if (colorIndex > 9) {
            colorIndex = 0;
        }
        // With unit-category colours the colour depends on the data and the plot; otherwise the
        // next palette entry is used, and the cycle advances in both cases.
        if (PB_LogColorReader.useUnitCategoryColor()) {
            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
            splinerenderer.setSeriesPaint(0, colorForSeries);
        } else {
            splinerenderer.setSeriesPaint(0, colors[colorIndex]);
        }
        colorIndex = (colorIndex + 1);
        if (colorIndex > 9) {
            colorIndex = 0;
        }

        xIndex = 0;
        String currentUnitSymbol;
        // A caller-given unit only names the axis and decides sharing here; unlike the other
        // overload it is not passed to the renderer, which keeps its own unit.
        if (currentXunit == null) {
            currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
        } else {
            currentUnitSymbol = currentXunit;
        }
        boolean isUnitPresent = false;
        // xIndex is a position in unitsList that is later used as a domain-axis index, which
        // assumes the plot's distinct units sit on axes 0, 1, 2 in the order found. With several
        // matches the last one wins, though the list holds no duplicates.
        for (int j = 0; j < unitsList.size(); j++) {
            if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                isUnitPresent = true;
                xIndex = j;
            }
        }
        String logName = "";
        try {
            logName = dataSeries.getKey().toString().trim();
        } catch (Exception e) {
        }
        // The legend fallback only runs when the key's text is literally "null"; a null key throws
        // inside the try above and leaves the name empty.
        if (logName == null || logName.equals("null")) {
            LegendItem leagent = plot.getLegendItems().get(datasetLocation);
            if (leagent.getLabel() != null) {
                logName = leagent.getLabel().trim();
            }

        }
        // Example: key "GR" with renderer unit "API" gives the label "GR (API)".
        NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
        
         // Preset scale limits for the data category and renderer unit are applied when the first
         // value is non-blank and the second non-null; non-numeric text makes Double.valueOf throw
         // out of this method.
         if (dataSeries != null && dataSeries.getXunits() != null) {
                String unitCategory = dataSeries.getXunits().getCategory();
                String symbol = splinerenderer.getCurrentSeriesUnit(0);
                String[] range = DataScaleReader.getRangeForPlot(unitCategory, symbol);
                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                    domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                }
            }
        // Direction comes from the global display setting, so every axis added here follows the
        // same inversion.
        domainAxis.setInverted(instance.isDomainAxisInverted());
        int axisLocation = plot.getDomainAxisCount();
        // Reuses the first axis slot that is null, labelled "Unknown", or whose label contains
        // "DUMMY" ignoring case, which are the labels given by createEmptyChartpanel and
        // _getDummyAxis.
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis domainAxis1 = plot.getDomainAxis(i);
            if (domainAxis1 == null) {
                axisLocation = i;
                break;
            }
            if (domainAxis1.getLabel().trim().equalsIgnoreCase("Unknown")) {
                axisLocation = i;
                break;
            } else if (domainAxis1.getLabel().trim().toUpperCase().contains("DUMMY")) {
                axisLocation = i;
                break;
            }
        }
        // Like the overload without a location, this search starts at the axis count, so with no
        // reusable slot the new axis is appended. With 3 ordinary axes and datasetLocation 5 the
        // result is 3.
        axisLocation = Math.min(axisLocation, datasetLocation);
        plot.setDomainAxis(axisLocation, domainAxis);
        plot.setDomainAxisLocation(axisLocation, AxisLocation.TOP_OR_LEFT);
        // A new unit maps the dataset to the fresh axis; a known unit maps it to the axis at
        // xIndex and, when that is a different slot, paints this axis's ticks in the background
        // colour so only its label shows.
        if (!isUnitPresent) {
            unitsList.add(currentUnitSymbol);
            plot.mapDatasetToDomainAxis(datasetLocation, axisLocation);
        } else {

            if (datasetLocation != xIndex) {
                domainAxis.setTickLabelPaint(lbl.getBackground());
                domainAxis.setTickMarkPaint(lbl.getBackground());
            }
            plot.mapDatasetToDomainAxis(datasetLocation, xIndex);
        }
        if (compositCollection != null) {

            int index = plot.getRendererCount();
            index = index >= datasetLocation + 1 ? index : datasetLocation + 1;
            plot.setDataset(index, compositCollection);
            plot.setRenderer(index, compositrenderer);

        }
    }

    /**
     * This method adds a new series
     *
     * @param plot
     * @param dataSeries
     * @param wellID
     * @param wellboreID
     * @param gapInterval
     * @param currentXunit
     */
    public void addNewSeriesInExistingPlot(XYPlot plot,
                                           DataSeries dataSeries,
                                           String wellID, String wellboreID, int gapInterval, String currentXunit) {

        // Finds the first free dataset slot itself: the first index whose dataset is null or
        // empty, or the slot of a "Composite" dataset. The series then gets a renderer, colour and
        // axis as in the other overload, and a displaced composite dataset is moved past the slots
        // in use.
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        JLabel lbl = new JLabel();
        XYSeriesCollection dataset = new XYSeriesCollection();
        int datasetLocation = 0;
        XYDataset compositCollection = null;
        XYItemRenderer compositrenderer = null;
        // Scanning stops at a dataset whose first key contains "Composite". If the slot before it
        // has first key "0", that slot is reused; otherwise the composite is remembered and the
        // new series takes its slot. Example: GR at 0, RHOB at 1 and Composite at 2 give the new
        // series slot 2 and move the composite to slot 3.
        while (plot.getDataset(datasetLocation) != null && plot.getDataset(datasetLocation).getSeriesCount() != 0) {
            if (plot.getDataset(datasetLocation).getSeriesKey(0).toString().contains("Composite")) {
                if (datasetLocation != 0 && plot.getDataset(datasetLocation - 1).getSeriesKey(0).toString().trim().equals("0")) {
                    datasetLocation--;
                } else {
                    compositCollection = plot.getDataset(datasetLocation);
                    compositrenderer = plot.getRenderer(datasetLocation);
                }
                break;
            }
            datasetLocation++;
        }
        int rendererCount = plot.getRendererCount();
        List<String> unitsList = new ArrayList<String>();
        for (int i = 0; i < rendererCount; i++) {
            if (i != datasetLocation) {
                XYItemRenderer renderer = plot.getRenderer(i);
                if (renderer instanceof DynamicUnitAndWellMDTVDRenderer) {
                    DynamicUnitAndWellMDTVDRenderer drenderer = (DynamicUnitAndWellMDTVDRenderer) renderer;
                    String currentSeriesUnit = drenderer.getCurrentSeriesUnit(0);
                    if (currentSeriesUnit != null && !unitsList.contains(currentSeriesUnit)) {
                        unitsList.add(currentSeriesUnit);
                    }
                }
            }
        }

        int xIndex = 0;
        dataset.addSeries(dataSeries);
        DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
        splinerenderer.setGapInterval(gapInterval);
        splinerenderer.setDrawSeriesLineAsPath(true);
        plot.setDataset(datasetLocation, dataset);
        plot.setRenderer(datasetLocation, splinerenderer);

        if (colorIndex > 9) {
            colorIndex = 0;
        }
        if (PB_LogColorReader.useUnitCategoryColor()) {
            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries);
            splinerenderer.setSeriesPaint(0, colorForSeries);
        } else {
            splinerenderer.setSeriesPaint(0, colors[colorIndex]);
        }
        colorIndex = (colorIndex + 1);
        if (colorIndex > 9) {
            colorIndex = 0;
        }

        xIndex = 0;
        String currentUnitSymbol;
        if (currentXunit != null) {
            currentUnitSymbol = currentXunit;
            // Here the caller's unit is also pushed into the renderer, so the renderer and the
            // axis label use the same unit.
            splinerenderer.setCurrentSeriesUnit(0, currentXunit);
        } else {
            currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
        }
        boolean isUnitPresent = false;
        for (int j = 0; j < unitsList.size(); j++) {
            if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                isUnitPresent = true;
                xIndex = j;
            }
        }
        String logName = "";
        try {
            logName = dataSeries.getKey().toString().trim();
        } catch (Exception e) {
        }

        if (logName == null || logName.equals("null")) {
            LegendItem leagent = plot.getLegendItems().get(datasetLocation);
            if (leagent.getLabel() != null) {
                logName = leagent.getLabel().trim();
            }

        }
        NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
        if (dataSeries != null && dataSeries.getXunits() != null) {
                String unitCategory = dataSeries.getXunits().getCategory();
                String symbol = splinerenderer.getCurrentSeriesUnit(0);
                String[] range = DataScaleReader.getRangeForPlot(unitCategory, symbol);
                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                    domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                }
            }
        domainAxis.setInverted(instance.isDomainAxisInverted());
        int axisLocation = plot.getDomainAxisCount();
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis domainAxis1 = plot.getDomainAxis(i);
            if (domainAxis1 == null) {
                axisLocation = i;
                break;
            }
            if (domainAxis1.getLabel().trim().equalsIgnoreCase("Unknown")) {
                axisLocation = i;
                break;
            } else if (domainAxis1.getLabel().trim().toUpperCase().contains("DUMMY")) {
                axisLocation = i;
                break;
            }

        }
        axisLocation = Math.min(axisLocation, datasetLocation);
        plot.setDomainAxis(axisLocation, domainAxis);
        plot.setDomainAxisLocation(axisLocation, AxisLocation.TOP_OR_LEFT);
        if (!isUnitPresent) {
            unitsList.add(currentUnitSymbol);
            plot.mapDatasetToDomainAxis(datasetLocation, axisLocation);
        } else {

            if (datasetLocation != xIndex) {
                domainAxis.setTickLabelPaint(lbl.getBackground());
                domainAxis.setTickMarkPaint(lbl.getBackground());
            }
            plot.mapDatasetToDomainAxis(datasetLocation, xIndex);
        }
        // The displaced composite goes to max(renderer count, datasetLocation + 1), past every
        // slot in use, together with its original renderer.
        if (compositCollection != null) {

            int index = plot.getRendererCount();
            index = index >= datasetLocation + 1 ? index : datasetLocation + 1;
            plot.setDataset(index, compositCollection);
            plot.setRenderer(index, compositrenderer);

        }
    }

    /**
     * Builds a stacked track from a map of series: entry n goes to dataset, renderer and domain
     * axis n, and a series whose unit was already seen maps to the axis at that unit's list
     * position with blank ticks. HashMap iteration order decides which series gets which slot. No
     * series colour is set here, and the plot background comes from the display setting.
     */
    public void CreateStackedPlot(XYPlot plot, HashMap<String, DataSeries> SeriesListWithId, String wellID, String wellboreID, int gapInterval) {


        if (SeriesListWithId != null && SeriesListWithId.size() > 0) {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

            XYSeriesCollection dataset = null;
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            // Notifications stay off while datasets, renderers and axes are replaced; the final
            // setNotify(true) sends a single change event.
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            for (Object entity : SeriesListWithId.entrySet()) {
                if (entity instanceof Map.Entry) {
                    Map.Entry mapEntity = (Map.Entry) entity;
                    dataset = new XYSeriesCollection();

                    DataSeries dataSeries = (DataSeries) mapEntity.getValue();
                    dataset.addSeries(dataSeries);
                    DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                    splinerenderer.updateSurvey();
                    splinerenderer.setGapInterval(gapInterval);
                    splinerenderer.setDrawSeriesLineAsPath(true);
                    plot.setDataset(i, dataset);
                    plot.setRenderer(i, splinerenderer);
                    xIndex = 0;
                    String currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
                    // isUnitPresent and xIndex are reset for each series; xIndex is the position
                    // in unitsList and is used directly as the axis index.
                    isUnitPresent = false;
                    for (int j = 0; j < unitsList.size(); j++) {
                        if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                            isUnitPresent = true;
                            xIndex = j;
                        }
                    }
                    String logName = "";
                    try {
                        logName = dataSeries.getKey().toString().trim();
                    } catch (Exception e) {
                    }

                    if (logName == null || logName.equals("null")) {
                        LegendItem leagent = plot.getLegendItems().get(i);
                        if (leagent.getLabel() != null) {
                            logName = leagent.getLabel().trim();
                        }
                    }
                    NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                    domainAxis.setInverted(instance.isDomainAxisInverted());
                    plot.setDomainAxis(i, domainAxis);
                    plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                    if (!isUnitPresent) {
                        unitsList.add(currentUnitSymbol);
                        plot.mapDatasetToDomainAxis(i, i);
                    } else {
                        domainAxis.setTickLabelPaint(lbl.getBackground());
                        domainAxis.setTickMarkPaint(lbl.getBackground());
                        plot.mapDatasetToDomainAxis(i, xIndex);
                    }

                    // The depth axis is created once, with the first series, and its label has no
                    // space before the unit, e.g. "Measured Depth(m)".
                    if (i == 0) {
                        String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                        ylabel = ylabel + "(" + measuredDepthUnit + ")";
                        NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                        chartDepthAxis.setInverted(instance.isRangeAxisInverted());
                        plot.setRangeAxis(chartDepthAxis);
                    }
                    i++;
                    plot.setBackgroundPaint(instance.getPlotBGColorForDisplay());
                }

            }
            plot.setNotify(true);

        }
    }

    /**
     * Method to create a Stacked plot of logs
     *
     * @param hdffile
     * @param plot
     * @param SeriesListWithId
     * @param wellID
     */
    public void CreateStackedPlot(H5File hdffile, final XYPlot plot, HashMap<String, DataSeries> SeriesListWithId, String wellID, String wellboreID, int gapInterval) {
        // HDF-file variant of the map builder: renderers and their survey come from hdffile,
        // unit-category colours are applied when enabled, and preset scale limits set each axis
        // range. Entries are placed in HashMap iteration order, one slot per entry.
        if (SeriesListWithId != null && SeriesListWithId.size() > 0) {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            for (Object entity : SeriesListWithId.entrySet()) {
                if (entity instanceof Map.Entry) {
                    @SuppressWarnings("rawtypes")
                    Map.Entry mapEntity = (Map.Entry) entity;

                    XYSeriesCollection dataset = new XYSeriesCollection();
                    DataSeries dataSeries = (DataSeries) mapEntity.getValue();
                    dataset.addSeries(dataSeries);

                    final DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(hdffile, dataset, wellID, wellboreID);
                    splinerenderer.updateSurvey(hdffile);
                    // The entry keyed "ddr.events.Mud_Weight" keeps the renderer's default gap
                    // interval; every other series gets gapInterval.
                    if (!"ddr.events.Mud_Weight".equals(mapEntity.getKey().toString())) {
                        splinerenderer.setGapInterval(gapInterval);
                    }
                    splinerenderer.setDrawSeriesLineAsPath(true);
                    // Without unit-category colours the renderer keeps its own default series
                    // paint.
                    if (PB_LogColorReader.useUnitCategoryColor()) {
                        Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
                        splinerenderer.setSeriesPaint(0, colorForSeries);
                    }
                    plot.setDataset(i, dataset);
                    plot.setRenderer(i, splinerenderer);

                    String currentUnitSymbol;
                    xIndex = 0;
                    currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
                    isUnitPresent = false;
                    for (int j = 0; j < unitsList.size(); j++) {
                        if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                            isUnitPresent = true;
                            xIndex = j;
                        }
                    }
                    String logName = "";

                    try {
                        logName = dataSeries.getKey().toString().trim();
                    } catch (Exception e) {
                    }
                    if (logName == null || logName.equals("null")) {
                        LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                        if (leagent.getLabel() != null) {
                            logName = leagent.getLabel().trim();
                        }
                    }
                    final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                    if (dataSeries != null && dataSeries.getXunits() != null) {
                        String[] range = DataScaleReader.getRangeForPlot(dataSeries.getXunits().getCategory(), splinerenderer.getCurrentSeriesUnit(0));
                        if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                            domainAxis.setRange(Double.valueOf(range[0]).doubleValue(), Double.valueOf(range[1]).doubleValue());
                        }
                    }
                    domainAxis.setInverted(instance.isDomainAxisInverted());

                    plot.setDomainAxis(i, domainAxis);

                    plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                    if (isUnitPresent == false) {
                        unitsList.add((currentUnitSymbol));
                        plot.mapDatasetToDomainAxis(i, i);
                    } else {
                        domainAxis.setTickLabelPaint(lbl.getBackground());
                        domainAxis.setTickMarkPaint(lbl.getBackground());
                        plot.mapDatasetToDomainAxis(i, xIndex);
                    }

                    if (i == 0) {
                        String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                        // This label has a space before the unit, giving e.g. "Measured Depth
                        // (m)".
                        ylabel += " (" + measuredDepthUnit + ")";
                        NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                        chartDepthAxis.setInverted(instance.isRangeAxisInverted());
                        plot.setRangeAxis(chartDepthAxis);
                    }
                    i++;
                    plot.setBackgroundPaint(instance.getPlotBGColorForDisplay());
                }
            }
            plot.setNotify(true);
        }
    }

    /**
     * Maps a datum code to its short label: 0 RT, 1 MSL, 2 GL, 3 SS. Any other code, such as -1 or
     * 7, returns "RT".
     */
    public static String getDatumLabel(int datum) {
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

        return datumString;
    }

    /**
     * Rebuilds domain-axis labels for pressure renderers from their series key, rendering type,
     * datum and current unit. Index i serves as renderer, dataset and axis index alike. A renderer
     * that is PressureUpdatable but not an MDTVDGapRenderer, or a dataset that is not an
     * XYSeriesCollection, throws a ClassCastException that the catch drops, leaving that axis as
     * it was.
     */
    public void updateDomainAxisForLabel(ChartPanel cp) {
        XYPlot xyPlot = cp.getChart().getXYPlot();
        int domainAxisCount = xyPlot.getDomainAxisCount();
        for (int i = 0; i < domainAxisCount; i++) {
            try {
                XYItemRenderer renderer = xyPlot.getRenderer(i);
                if (renderer instanceof PressureUpdatable) {
                    PressureUpdatable pressRender = (PressureUpdatable) renderer;
                    MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;
                    if (i < cp.getChart().getXYPlot().getDatasetCount()) {
                        if (i < domainAxisCount) {
                            ValueAxis domainAxis = cp.getChart().getXYPlot().getDomainAxis(i);
                            @SuppressWarnings("unchecked")
                            XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot()
                                    .getDataset(i);
                            if (dataset.getSeriesCount() > 0 && dataset.getSeries(0) != null && dataset.getSeries(0).getKey() != null && domainAxis != null) {
                                String xLabel = dataset.getSeries(0).getKey().toString();
                                // rendering type 1 = EMW, 2 = gradient, 0 = plain pressure
                                if (pressRender.getRenderingType() == 1) {
                                    xLabel += " EMW_" + getDatumLabel(dGapRenderer.getDatum()) + " (" + dGapRenderer.getCurrentSeriesUnit(0) + ")";
                                } else if (pressRender.getRenderingType() == 2) {
                                    xLabel += " Gradient_" + getDatumLabel(dGapRenderer.getDatum()) + " (" + dGapRenderer.getCurrentSeriesUnit(0) + ")";

                                } else if (pressRender.getRenderingType() == 0) {
                                    xLabel += " (" + dGapRenderer.getCurrentSeriesUnit(0) + ")";
                                }
                                // For a rendering type outside 0 to 2 the label is the bare key.
                                // Example: key "PP", type 2, datum 1 and unit "psi/ft" give "PP
                                // Gradient_MSL (psi/ft)".
                                domainAxis.setLabel(xLabel);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Method to create a Stacked plot of logs
     *
     * @param plot
     * @param SeriesList
     * @param colorList
     */
    public void CreateStackedPlot(XYPlot plot, java.util.List<DataSeries> SeriesList, ArrayList<Color> colorList, String wellID, String wellboreID, int gapInterval) {
        // Stacked builder with explicit colours: series n is painted colorList.get(n), so the list
        // needs at least as many entries as SeriesList. The shared colorIndex still advances once
        // per series although the palette is not read. When reference data is switched on, each
        // series is swapped for its reference copy and drawn by a reference renderer.
        if (SeriesList != null && SeriesList.size() > 0) {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";

            for (DataSeries dataSeries : SeriesList) {
                XYSeriesCollection dataset = new XYSeriesCollection();
                DynamicUnitAndWellMDTVDRenderer splinerenderer = null;
                // The registry-wide reference-data switch decides the dataset content and the
                // renderer for every series in this call.
                if (PB_DataSeriesRegistry.useReferenceData()) {
                    dataset.addSeries(PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries));
                    splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(dataset, wellID, wellboreID);
                } else {
                    dataset.addSeries(dataSeries);
                    splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                }

                splinerenderer.setGapInterval(gapInterval);
                plot.setDataset(i, dataset);
                plot.setRenderer(i, splinerenderer);

                String currentUnitSymbol;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }

                splinerenderer.setSeriesPaint(0, colorList.get(i));
                colorIndex++;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }
                xIndex = 0;
                currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
                isUnitPresent = false;
                for (int j = 0; j < unitsList.size(); j++) {
                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                        isUnitPresent = true;
                        xIndex = j;
                    }
                }
                String logName = "";
                try {
                    logName = dataSeries.getKey().toString().trim();
                } catch (Exception e) {
                }
                if (logName == null || logName.equals("null")) {
                    LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null) {
                        logName = leagent.getLabel().trim();
                    }
                }
                final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                // In this builder domain axes are set upright and the depth axis inverted whatever
                // the display setting says, and the background is black.
                domainAxis.setInverted(false);
                plot.setDomainAxis(i, domainAxis);

                plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                if (isUnitPresent == false) {
                    unitsList.add((currentUnitSymbol));
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xIndex);
                }

                if (i == 0) {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    ylabel += " (" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);
                }
                i++;
                plot.setBackgroundPaint(Color.BLACK);
            }
            plot.setNotify(true);
        }
    }

    /**
     * Same as the colour-list builder except colours come from unit categories when enabled,
     * otherwise from the shared palette starting at the current colorIndex. Example: with
     * colorIndex 8 and three series, palette entries 8, 9 and 0 are used and the index ends at 1.
     */
    public void CreateStackedPlot(XYPlot plot, List<DataSeries> SeriesList, String wellID, String wellboreID, int gapInterval) {
        if (SeriesList != null && SeriesList.size() > 0) {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";

            for (DataSeries dataSeries : SeriesList) {
                XYSeriesCollection dataset = new XYSeriesCollection();
                DynamicUnitAndWellMDTVDRenderer splinerenderer = null;
                if (PB_DataSeriesRegistry.useReferenceData()) {
                    dataset.addSeries(PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries));
                    splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(dataset, wellID, wellboreID);
                } else {
                    dataset.addSeries(dataSeries);
                    splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                }

                // The series line is not set to draw as one path here, unlike the map builders
                // that call setDrawSeriesLineAsPath(true).
                splinerenderer.setGapInterval(gapInterval);
                plot.setDataset(i, dataset);
                plot.setRenderer(i, splinerenderer);

                String currentUnitSymbol;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }

                if (PB_LogColorReader.useUnitCategoryColor()) {
                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
                    splinerenderer.setSeriesPaint(0, colorForSeries);
                } else {
                    splinerenderer.setSeriesPaint(0, colors[colorIndex]);
                }
                colorIndex++;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }
                xIndex = 0;
                currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
                isUnitPresent = false;
                for (int j = 0; j < unitsList.size(); j++) {
                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                        isUnitPresent = true;
                        xIndex = j;
                    }
                }
                String logName = "";
                try {
                    logName = dataSeries.getKey().toString().trim();
                } catch (Exception e) {
                }
                if (logName == null || logName.equals("null")) {
                    LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null) {
                        logName = leagent.getLabel().trim();
                    }
                }
                final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);
                plot.setDomainAxis(i, domainAxis);

                plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                if (isUnitPresent == false) {
                    unitsList.add((currentUnitSymbol));
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xIndex);
                }

                if (i == 0) {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    ylabel += " (" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);
                }
                i++;
                plot.setBackgroundPaint(Color.BLACK);
            }
            plot.setNotify(true);
        }
    }

    /**
     * Method to create a depth-stretch plot of logs
     *
     * @param plot
     * @param SeriesList
     */
    public void CreateDepthStretchPlot(XYPlot plot, List<DataSeries> SeriesList, String wellId, String wellboreID, int gapInterval) {
        // Depth-stretch variant of the list builder: each series is drawn by a
        // DepthStretchingRenderer from the renderer provider, with the same colour cycle and the
        // same unit sharing of axes. The depth label has no space before the unit, e.g. "Measured
        // Depth(ft)".
        if (SeriesList != null && SeriesList.size() > 0) {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";

            for (DataSeries dataSeries : SeriesList) {
                XYSeriesCollection dataset = new XYSeriesCollection();
                dataset.addSeries(dataSeries);
                DepthStretchingRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getDepthStretchRenderer(dataset, wellId, wellboreID);
                splinerenderer.setGapInterval(gapInterval);
                plot.setDataset(i, dataset);
                plot.setRenderer(i, splinerenderer);

                String currentUnitSymbol;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }

                if (PB_LogColorReader.useUnitCategoryColor()) {
                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
                    splinerenderer.setSeriesPaint(0, colorForSeries);
                } else {
                    splinerenderer.setSeriesPaint(0, colors[colorIndex]);
                }
                colorIndex++;
                if (colorIndex > 9) {
                    colorIndex = 0;
                }
                xIndex = 0;
                currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
                isUnitPresent = false;
                for (int j = 0; j < unitsList.size(); j++) {
                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                        isUnitPresent = true;
                        xIndex = j;
                    }
                }
                String logName = "";
                try {
                    logName = dataSeries.getKey().toString().trim();
                } catch (Exception e) {
                }
                if (logName == null || logName.equals("null")) {
                    LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null) {
                        logName = leagent.getLabel().trim();
                    }
                }
                final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);

                plot.setDomainAxis(i, domainAxis);

                plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                if (isUnitPresent == false) {
                    unitsList.add((currentUnitSymbol));
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xIndex);
                }

                if (i == 0) {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    ylabel += "(" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);
                }
                i++;
                plot.setBackgroundPaint(Color.BLACK);
            }
            plot.setNotify(true);
        }
    }

    /**
     * Method to create a Stacked plot of logs
     *
     * @param plot
     * @param SeriesList
     */
    public void CreateStackedPlot(XYPlot plot, List<DataSeries> SeriesList, String wellID, String wellboreID, int gapInterval, List<Color> labelColors) {
        // List builder that colours each series and its axis label from labelColors and sets the
        // depth range instead of creating a depth axis, so the plot must already have a range
        // axis. The range runs from 0 to the largest series depth in the project unit, at least
        // 1.0. Example: a deepest value of 3000 m with the project in ft gives 0 to about 9842.5.
        if (SeriesList != null && SeriesList.size() > 0) {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            double maxRange = 1.0;
            String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
            for (DataSeries dataSeries : SeriesList) {

                XYSeriesCollection dataset = new XYSeriesCollection();
                dataset.addSeries(dataSeries);
                double maxYValue = dataSeries.getMaxYValue();
                UOM yunits = dataSeries.getYunits();
                if (yunits != null) {
                    // Each series' deepest value is converted from its own depth unit to the
                    // project measured-depth unit before comparing; a series without depth units
                    // is taken as already in that unit.
                    maxYValue = yunits.convert( maxYValue, yunits.getCurrentUnitSymbol(), measuredDepthUnit );
                }
                maxRange = Math.max( maxRange, maxYValue );

                DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                splinerenderer.setGapInterval(gapInterval);
                splinerenderer.setSeriesPaint(0, labelColors.get(i));
                plot.setDataset(i, dataset);
                plot.setRenderer(i, splinerenderer);

                String currentUnitSymbol;
                xIndex = 0;
                currentUnitSymbol = splinerenderer.getCurrentSeriesUnit(0);
                isUnitPresent = false;
                for (int j = 0; j < unitsList.size(); j++) {
                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
                        isUnitPresent = true;
                        xIndex = j;
                    }
                }
                String logName = "";
                try {
                    logName = dataSeries.getKey().toString().trim();
                } catch (Exception e) {
                }
                if (logName == null || logName.equals("null")) {
                    LegendItem leagent = (LegendItem) plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null) {
                        logName = leagent.getLabel().trim();
                    }
                }
                final NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);

                plot.setDomainAxis(i, domainAxis);
                // The axis label takes the same colour as its series, pairing each label with its
                // curve.
                domainAxis.setLabelPaint(labelColors.get(i));

                plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                if (isUnitPresent == false) {
                    unitsList.add((currentUnitSymbol));
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xIndex);
                }

                i++;
            }
            ValueAxis yAxis = plot.getRangeAxis();
            yAxis.setRange( 0, maxRange );
            plot.setNotify(true);
        }
    }
    
    /**
     * Stacked builder for pressure-type logs: each series gets a pore-pressure renderer in the
     * given rendering type, and its line and axis label colour from labelColors. The point keys
     * listed below are drawn as markers, other logs as gapped lines. In rendering type 1 each axis
     * takes the preset scale limits of the "emw" category.
     */
    public void CreateStackedPressurePlot(XYPlot plot,
            List<DataSeries> pressList,
            String wellID
            , String wellboreID
            , int gapInterval
            , List<Color> labelColors
            , int renderingType)
    {

        if (pressList != null && pressList.size() > 0)
        {
            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            final JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            for (DataSeries pressSeries : pressList)
            {
                XYSeriesCollection pressDataset = new XYSeriesCollection();
                pressDataset.addSeries(pressSeries);
                DynamicPorePressureRenderer ppRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(pressDataset, wellID, wellboreID, renderingType);
                // The rendering type is set again on the returned renderer, so the label and range
                // logic below read the type passed in.
                ppRenderer.setRenderingType(renderingType);
                String key = pressSeries.getKey().toString();
                // These keys are drawn as points only: filled 6-pixel circles centred on each
                // point (the shape spans -3 to 3), with lines and smoothing off and no gap
                // interval.
                if (key.equalsIgnoreCase("RFT_Pressure") || key.equalsIgnoreCase("LeakOffTest_Pressure")||
                        key.equalsIgnoreCase("LostCirculation_Pressure") || key.equalsIgnoreCase("Shmax_Pressure")
                        || key.equalsIgnoreCase("SHmax Measurment") || key.equalsIgnoreCase("UCS_Measurement"))
                {

                    ppRenderer.setSmoothRenderingMode(false);
                    ppRenderer.setSeriesLinesVisible(0, false);
                    ppRenderer.setSeriesShapesVisible(0, true);
                    ppRenderer.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
                    ppRenderer.setSeriesPaint(0, labelColors.get(i));
                    ppRenderer.setSeriesFillPaint(0, labelColors.get(i));
                    ppRenderer.setUseFillPaint(true);
                } else{
                    ppRenderer.setGapInterval(gapInterval);
                    ppRenderer.setSeriesPaint(0, labelColors.get(i));
                }

                plot.setDataset(i, pressDataset);
                plot.setRenderer(i, ppRenderer);

                xIndex = 0;
                // Axis sharing is decided by the renderer's unit, so two pressure series shown in
                // the same unit share one axis.
                String currentUnitSymbol = ppRenderer.getCurrentSeriesUnit(0);
                isUnitPresent = false;
                for (int j = 0; j < unitsList.size(); j++)
                {
                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim()))
                    {
                        isUnitPresent = true;
                        xIndex = j;
                    }
                }

                String logName = "";
                try
                {
                    
                    logName = pressSeries.getKey().toString().trim();                
                } catch (Exception ex)
                {
                }
                if (logName == null || logName.equals("null"))
                {
                    LegendItem leagent = plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null)
                    {
                        logName = leagent.getLabel().trim();
                    }
                }
                NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");

                XYSeries series= pressDataset.getSeries(0);
                if (series != null && series instanceof DataSeries)
                {
                    UOM xunits = ((DataSeries) series).getXunits();
                    if (xunits != null)
                    {
                      String category = xunits.getCategory();
                      if (ppRenderer != null && ppRenderer.getRenderingType() == 1) {
                            category = "emw";
                            String[] range = DataScaleReader.getRangeForPlot(category, currentUnitSymbol);
                            if (range != null) {
                                domainAxis.setRange(new Range(Double.parseDouble(range[0]), Double.parseDouble(range[1])));
                            }
                      }
                    }
                }
                domainAxis.setInverted(false);
                plot.setDomainAxis(i, domainAxis);
                domainAxis.setLabelPaint(labelColors.get(i));
                plot.setDomainAxisLocation(i, org.jfree.chart.axis.AxisLocation.TOP_OR_LEFT);
                if (!isUnitPresent)
                {
                    unitsList.add(currentUnitSymbol);
                    plot.mapDatasetToDomainAxis(i, i);
                } else
                {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());

                    plot.mapDatasetToDomainAxis(i, xIndex);

                }
                if (i == 0)
                {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    ylabel = ylabel + " (" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);

                }
                i++;
                plot.setBackgroundPaint(Color.BLACK);

            }
            plot.setNotify(true);
        }

    }

    /**
     * Builds a stacked track like the list builders, with optional fixed X limits and a background
     * rule driven by the "QRA View B" system property. Every axis gets minX to maxX as both its
     * range and its default auto range when either is given; both must then be numeric, since
     * Double.parseDouble throws on null or other text.
     */
    public void createQRAPlot(XYPlot plot, List<DataSeries> SeriesList, String wellID, String wellboreID, int gapInterval, String type, String minX, String maxX)
    {

        if (SeriesList != null && SeriesList.size() > 0)
        {

            List<String> unitsList = new ArrayList<String>();
            int xIndex = 0;
            boolean isUnitPresent = false;
            int i = 0;
            final JLabel lbl = new JLabel();
            plot.setNotify(false);
            String ylabel = "Measured Depth";
            for (DataSeries dataSeries : SeriesList)
            {

                XYSeriesCollection dataset = new XYSeriesCollection();
                dataset.addSeries(dataSeries);

                DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, wellID, wellboreID);
                xylinerenderer.setGapInterval(gapInterval);

                plot.setDataset(i, dataset);
                plot.setRenderer(i, xylinerenderer);
                // This builder wraps the shared index only above 10, so it can use palette entry
                // 10, which the other stacking builders do not reach.
                if (colorIndex > 10)
                {
                    colorIndex = 0;
                }
                if (PB_LogColorReader.useUnitCategoryColor())
                {
                    Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
                    xylinerenderer.setSeriesPaint(0, colorForSeries);
                } else
                {
                    xylinerenderer.setSeriesPaint(0, colors[colorIndex]);
                }

                colorIndex++;
                if (colorIndex > 10)
                {
                    colorIndex = 0;
                }
                xIndex = 0;
                String currentUnitSymbol = xylinerenderer.getCurrentSeriesUnit(0);
                isUnitPresent = false;
                for (int j = 0; j < unitsList.size(); j++)
                {
                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim()))
                    {
                        isUnitPresent = true;
                        xIndex = j;
                    }
                }
                String logName = "";
                try
                {
                    logName = dataSeries.getKey().toString().trim();
                } catch (Exception ex)
                {
                }
                if (logName == null || logName.equals("null"))
                {
                    LegendItem leagent = plot.getLegendItems().get(i);
                    if (leagent.getLabel() != null)
                    {
                        logName = leagent.getLabel().trim();
                    }
                }

                NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentUnitSymbol + ")");
                domainAxis.setInverted(false);

                if (minX != null || maxX != null)
                {
                    Range range = new Range(Double.parseDouble(minX), Double.parseDouble(maxX));
                    domainAxis.setRange(range);
                    domainAxis.setDefaultAutoRange(range);
                }

                plot.setDomainAxis(i, domainAxis);
                plot.setDomainAxisLocation(i, org.jfree.chart.axis.AxisLocation.TOP_OR_LEFT);
                if (!isUnitPresent)
                {
                    unitsList.add(currentUnitSymbol);
                    plot.mapDatasetToDomainAxis(i, i);
                } else
                {
                    domainAxis.setTickLabelPaint(lbl.getBackground());
                    domainAxis.setTickMarkPaint(lbl.getBackground());

                    plot.mapDatasetToDomainAxis(i, xIndex);

                }

                if (i == 0)
                {
                    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                    ylabel = ylabel + "(" + measuredDepthUnit + ")";
                    NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                    chartDepthAxis.setInverted(true);
                    plot.setRangeAxis(chartDepthAxis);

                }
                i++;
                // The property is read on each pass; when it is "true", only types PROV_MW_L and
                // PROV_MW_H turn the background black and type must be non-null, otherwise the
                // background is set black on every pass.
                String isQRA = System.getProperty("QRA View B");

                if ("true".equalsIgnoreCase(isQRA))
                {

                    if (type.equalsIgnoreCase("PROV_MW_L") || type.equalsIgnoreCase("PROV_MW_H"))
                    {

                        plot.setBackgroundPaint(Color.BLACK);
                    }
                } else
                {
                    plot.setBackgroundPaint(Color.BLACK);
                }
            }

            plot.setNotify(true);
        }

    }

    /**
     * Lists the distinct current units of series 0 of each MDTVDGapRenderer in renderer order;
     * other renderer kinds and null units are skipped. Positions in this list are later used as
     * axis indices when overlays join an existing unit.
     */
    private List<String> _getUnitListFromPlot(XYPlot plot)
    {
        List<String> unitsList = new ArrayList<String>();
        for (int i = 0; i < plot.getRendererCount(); i++)
        {
            if (plot.getRenderer(i) instanceof MDTVDGapRenderer)
            {
                MDTVDGapRenderer render = (MDTVDGapRenderer) plot.getRenderer(i);
                String currentSeriesUnit = render.getCurrentSeriesUnit(0);
                if (currentSeriesUnit != null)
                {
                    if (!unitsList.contains(currentSeriesUnit))
                    {
                        unitsList.add(currentSeriesUnit);
                    }
                }
            }

        }
        return unitsList;
    }

    /**
     * Adds each log in the map to an existing chart as an overlay, skipping log IDs the panel
     * already lists. Each new log gets its own dataset slot and domain axis, labelled by unit
     * category and painted red, and shares the axis at its unit's list position when that unit is
     * already shown. Added IDs and log properties are recorded on the panel, and the plot's
     * earlier notify state is restored at the end.
     */
    public void addOverlayedLogToExistingPlot(ChartPanel cp,
            LinkedHashMap<String, DataSeries> inputSeriesMap,
            String wellID,
            String wellboreID)
    {
        final PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null)
        {
            return;
        }
        String projectName = project.getProject_Properties().getProjectName();

        if (inputSeriesMap == null || inputSeriesMap.size() <= 0 || cp == null
                || cp.getChart() == null || cp.getChart().getXYPlot() == null)
        {
            return;
        }
        XYPlot plot = cp.getChart().getXYPlot();
        List<String> unitsList = _getUnitListFromPlot(plot);

        int xIndex = 0;
        boolean isUnitPresent = false;

        final JLabel lbl = new JLabel();
        // The earlier notify state is saved so that a caller who had already muted the plot keeps
        // it muted afterwards.
        boolean notify = plot.isNotify();
        plot.setNotify(false);
        String ylabel = "Measured Depth";
        List<String> inputIDs = null;
        if (cp instanceof CompareResultChartPanel)
        {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            inputIDs = cp1.getInputIDs();
        } else if (cp instanceof GenericChartPanel)
        {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            inputIDs = cp1.getInputIDs();
        }

        for (Map.Entry<String, DataSeries> entrySet : inputSeriesMap.entrySet())
        {

            String logID = entrySet.getKey();
            DataSeries dataSeries = entrySet.getValue();

            if (inputIDs != null && inputIDs.contains(logID))
            {
                continue;
            }
            XYSeriesCollection pressDataset = new XYSeriesCollection();
            pressDataset.addSeries(dataSeries);

            DynamicUnitAndWellMDTVDRenderer xyRenderer = null;
            Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(dataSeries, plot);
            // The shared index moves on before it is used, so with colorIndex 3 the overlay takes
            // palette entry 4.
            colorIndex++;
            if (colorIndex > 9)
            {
                colorIndex = 0;
            }
            // Logs whose x unit type is neither "pressure" nor "ucs" use the plain renderer; of
            // the two setGapInterval calls the second wins, leaving 100.
            if (!dataSeries.getXunits().getType().equalsIgnoreCase("pressure") && !dataSeries.getXunits().getType().equalsIgnoreCase("ucs"))
            {
                xyRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(pressDataset, wellID, wellboreID);
                xyRenderer.setGapInterval(50.0);
                xyRenderer.setGapInterval(100.0);

            } else
            {
                xyRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(pressDataset, wellID, wellboreID, 1);
                String key = dataSeries.getKey().toString();
                // Point-type keys are drawn as markers; their fill colour follows the same
                // unit-category or palette rule as the line colour set below.
                if (key.equalsIgnoreCase("RFT_Pressure") || key.equalsIgnoreCase("LeakOffTest_Pressure")
                        || key.equalsIgnoreCase("LostCirculation_Pressure") || key.equalsIgnoreCase("Shmax_Pressure")
                        || key.equalsIgnoreCase("UCS_Measurement"))
                {
                    xyRenderer.setSmoothRenderingMode(false);
                    xyRenderer.setSeriesLinesVisible(0, false);
                    xyRenderer.setSeriesShapesVisible(0, true);
                    xyRenderer.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
                    if (PB_LogColorReader.useUnitCategoryColor())
                    {
                        xyRenderer.setSeriesFillPaint(0, colorForSeries);
                    } else
                    {
                        xyRenderer.setSeriesFillPaint(0, colors[colorIndex]);
                    }
                    xyRenderer.setUseFillPaint(true);
                } else
                {
                    xyRenderer.setGapInterval(100.0);
                    xyRenderer.setSeriesPaint(0, colorForSeries);
                }
            }
            // Runs for every overlay after the branch above, so in palette mode it replaces the
            // unit-category colour set for non-point pressure logs.
            if (PB_LogColorReader.useUnitCategoryColor())
            {
                xyRenderer.setSeriesPaint(0, colorForSeries);
            } else
            {
                xyRenderer.setSeriesPaint(0, colors[colorIndex]);
            }
            // reuse the first empty dataset slot, otherwise append
            int datasetIndex = plot.getDatasetCount();
            for (int i = 0; i < plot.getDatasetCount(); i++)
            {
                XYDataset dataset = plot.getDataset(i);
                if (dataset == null)
                {
                    datasetIndex = i;
                    break;
                }
            }
            plot.setDataset(datasetIndex, pressDataset);
            plot.setRenderer(datasetIndex, xyRenderer);

            xIndex = 0;
            String currentSeriesUnit = xyRenderer.getCurrentSeriesUnit(0);

            isUnitPresent = false;
            for (int j = 0; j < unitsList.size(); j++)
            {
                if (currentSeriesUnit.trim().equalsIgnoreCase(unitsList.get(j).trim()))
                {
                    isUnitPresent = true;
                    xIndex = j;
                }
            }

            String logName = "";
            try
            {
                // The axis is named after the unit category, giving labels like "pressure (psi)",
                // not after the log key as in the stacking builders.
                logName = dataSeries.getXunits().getCategory().trim();
            } catch (Exception ex)
            {
            }
            if (logName == null || logName.equals("null"))
            {
                LegendItem leagent = plot.getLegendItems().get(datasetIndex);// here the index of dataset should be correct to get legend.
                if (leagent.getLabel() != null)
                {
                    logName = leagent.getLabel().trim();
                }
            }
            // Axis and dataset share index datasetIndex, so a reused empty slot also has its old
            // axis replaced.
            NumberAxisExt domainAxis = new NumberAxisExt(logName + " (" + currentSeriesUnit + ")");
            domainAxis.setInverted(false);
            plot.setDomainAxis(datasetIndex, domainAxis);
             // Overlay axis labels start red whatever the series colour; updateAccessLabelColor
             // can later recolour them to match their series.
             domainAxis.setLabelPaint(Color.RED);
            plot.setDomainAxisLocation(datasetIndex, org.jfree.chart.axis.AxisLocation.TOP_OR_LEFT);
            if (!isUnitPresent)
            {
                unitsList.add(currentSeriesUnit);
                plot.mapDatasetToDomainAxis(datasetIndex, datasetIndex);
            } else
            {
                domainAxis.setTickLabelPaint(lbl.getBackground());
                domainAxis.setTickMarkPaint(lbl.getBackground());

                plot.mapDatasetToDomainAxis(datasetIndex, xIndex);

            }

            // Only an overlay that lands in slot 0, that is on an empty plot, replaces the depth
            // axis.
            if (datasetIndex == 0)
            {
                String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                ylabel = ylabel + " (" + measuredDepthUnit + ")";
                NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
                chartDepthAxis.setInverted(true);
                plot.setRangeAxis(chartDepthAxis);

            }
            plot.setBackgroundPaint(Color.BLACK);
            if (inputIDs != null)
            {
                inputIDs.add(logID);
            }

            if (cp instanceof CompareResultChartPanel)
            {
                CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                // The last argument passes true here; updateOverlaySeries reloads series whose
                // descriptor reports isIsOverlayedLog.
                cp1.putLogProperties(projectName, wellID, wellboreID, logID, true);
            } else if (cp instanceof GenericChartPanel)
            {
                GenericChartPanel cp1 = (GenericChartPanel) cp;
                cp1.putLogProperties(projectName, wellID, wellboreID, logID, true);
            }

        }
        plot.setNotify(notify);

    }

    /**
     * Colours each domain-axis label with the series-0 paint of the renderer at the same index, so
     * labels match their curves. Axes labelled as dummies are skipped, and an axis whose label
     * contains "unknown" with no series paint gets its label painted in the panel background. Any
     * failure for one axis, such as a missing renderer, is dropped and the next axis is tried.
     */
    public void updateAccessLabelColor(ChartPanel cp)
    {
        XYPlot plot = cp.getChart().getXYPlot();

        int domainAxisCount = plot.getDomainAxisCount();
        for (int i = 0; i < domainAxisCount; i++)
        {
            try
            {
                if (!plot.getDomainAxis(i).getLabel().trim().toUpperCase().contains("DUMMY"))
                {
                    Paint seriesPaint = plot.getRenderer(i).getSeriesPaint(0);

                    if (seriesPaint != null)
                    {
                        plot.getDomainAxis(i).setLabelPaint(seriesPaint);
                        plot.getDomainAxis(i).setAxisLinePaint(Color.black);
                    } else if (plot.getDomainAxis(i).getLabel().trim().toLowerCase().contains("unknown"))
                    {
                        plot.getDomainAxis(i).setLabelPaint(cp.getBackground());
                    }
                } else if (plot.getDomainAxis(i).getLabel().trim().toLowerCase().contains("unknown"))
                {
                    plot.getDomainAxis(i).setLabelPaint(cp.getBackground());
                }

            } catch (Exception e)
            {
            }
        }

    }

    /**
     * Gathers every map value into one XYSeriesCollection, casting each to XYSeries, and builds a
     * dynamic renderer for it with survey, gap interval and path drawing set.
     */
    public void CreateNormalPlot(XYPlot plot, HashMap<String, DataSeries> SeriesListWithId, String wellID, String wellboreID, int gapInterval)
    {
        
        
        XYSeriesCollection collection= new XYSeriesCollection();
        
        for (Object entity:SeriesListWithId.entrySet()){
            if (entity instanceof Map.Entry){
                Map.Entry mapEntity=(Map.Entry)entity;            
                collection.addSeries((XYSeries) mapEntity.getValue());
            }
        }
        
        
         DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, wellID, wellboreID);
         
            xylinerenderer.updateSurvey(); 
            xylinerenderer.setGapInterval(gapInterval);
            xylinerenderer.setDrawSeriesLineAsPath(true); 
    }

  /**
   * Delegates to the nine-argument overlay builder with the seismic flag false.
   */
  public ChartPanel createMDTVDChartPanelWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, java.awt.Color color, String wellbore, int gradientType)
  {
    return createMDTVDChartPanelWithIDOverlay(welluid, wellboreID, hashMap, gradientMap, show, color, wellbore, gradientType, false);
  }
  
  /**
   * Builds a single-log panel with an inverted measured-depth axis and one domain axis for the
   * series. The series is stamped with the log, well and wellbore ids; pressure or UCS data gets a
   * reference pore-pressure renderer, other data a plain or reference-data renderer. Returns null
   * for a null series, and a series with null x units throws at the type check.
   */
  public ChartPanel createMDTVDChartPanelWithID(String projectPath, String projectName, String welluid, DataSeries series, boolean show, java.awt.Color color, String wellbore, String logID) {
    if (series == null)
      return null;
    series.setLogID(logID);
    series.setWellID(welluid);
    series.setWellboreID(wellbore);
    
    UOM xunits = series.getXunits();
    UOM yunits = series.getYunits();
    String yLabel = "Unknown";
    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
    
    yLabel = "Measured Depth (" + measuredDepthUnit + ")";
    NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
    depthAxis.setInverted(true);
    String label = "Unknown";
    String label1 = "Unknown";

    XYSeriesCollection collection = new XYSeriesCollection();
    collection.addSeries(series);

    boolean pressureType = false;
    // The pressure renderer is requested with gradient type 0, a fixed local value.
    int gradientType = 0;
    if ((xunits.getType().equalsIgnoreCase("pressure")) || (xunits.getType().equalsIgnoreCase("ucs")))

      pressureType = true;
    DynamicUnitAndWellMDTVDRenderer xylinerenderer = null;
    if (!pressureType) {
      if ((Object) series instanceof ReferenceDataSeries)
        xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(collection, welluid, wellbore);
      else {
        xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, welluid, wellbore);
      }
      xylinerenderer.setGapInterval(50.0D);
      xylinerenderer.setDrawSeriesLineAsPath(true);
      if (PB_LogColorReader.useUnitCategoryColor()) {
        Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(series);
        xylinerenderer.setBasePaint(colorForSeries);
        xylinerenderer.setSeriesPaint(0, colorForSeries);
      } else {
        xylinerenderer.setBasePaint(color);
        xylinerenderer.setSeriesPaint(0, color);
      }
    } else {
      Ref_PorePressureRenderer ppGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRefPorePressureRenderer(collection, welluid, wellbore, gradientType);
      // The key "overburden.density" is renamed "Overburden" before the axis label is built from
      // the key.
      if ((series.getKey() != null) && (series.getKey().equals("overburden.density"))) {
        series.setKey("Overburden");
      }
      // A Centroid_Buoyancy series is drawn with gaps ignored.
      if ((series.getKey() != null) && (series.getKey().toString().equalsIgnoreCase("Centroid_Buoyancy"))) {
        ppGapsRenderer.setIgnoreGaps(true);
      }
      // Shmax_Pressure is drawn as 6-pixel circle markers without lines; other pressure logs are
      // drawn as one path.
      if (series.getKey().equals("Shmax_Pressure")) {
        ppGapsRenderer.setSeriesShapesVisible(0, true);
        ppGapsRenderer.setSeriesShape(0, new Ellipse2D.Double(-3.0D, -3.0D, 6.0D, 6.0D));
        ppGapsRenderer.setSeriesLinesVisible(0, false);
      } else {
        ppGapsRenderer.setDrawSeriesLineAsPath(true);
      }
      ppGapsRenderer.setGapInterval(50.0D);
      xylinerenderer = ppGapsRenderer;
    }
    String currentSeriesUnit = xylinerenderer.getCurrentSeriesUnit(0);
    label1 = series.getKey().toString().trim() + " (" + currentSeriesUnit + ")";
    label = series.getKey().toString().trim();
    NumberAxisExt xaxis = new NumberAxisExt(label1);
    // r spans the data's own X values and becomes the axis range and default auto range first.
    Range r = new Range(series.getMinXValue(), series.getMaxXValue());
    xaxis.setRange(r);
    xaxis.setDefaultAutoRange(r);

    XYPlot plot = new XYPlot(collection, xaxis, depthAxis, xylinerenderer);
    if (!show)
      plot.getRangeAxis().setVisible(false);

    plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
    plot.setBackgroundPaint(Color.BLACK);

    JFreeChart chart = new JFreeChart(label, new Font(null, 1, 0), 
      plot, false);
    chart.removeLegend();
    CompareResultChartPanel cp = new CompareResultChartPanel(chart, 
      false, true);

    cp.setWellBore(wellbore);
    cp.setWellUid(welluid);
    cp.putInputID(logID);

    // Uses the four-argument putLogProperties, where the overlay builder passes an extra true.
    cp.putLogProperties(projectName, welluid, wellbore, logID);

    String[] rangeForPlot = null;
    if (xunits != null) {
      String symbol = xunits.getCurrentUnitSymbol();
      String category = xunits.getCategory();
      rangeForPlot = DataScaleReader.getRangeForPlot(category, symbol);
    }
    double min;
    double max;
    // Scale limits are used only when the lookup returns exactly two non-null entries; otherwise
    // the data's min and max are used.
    if ((rangeForPlot != null) && (rangeForPlot.length == 2) && (rangeForPlot[0] != null) && (rangeForPlot[1] != null)) {
      min = Double.valueOf(rangeForPlot[0]).doubleValue();
      max = Double.valueOf(rangeForPlot[1]).doubleValue();
    } else {
      min = series.getMinXValue();
      max = series.getMaxXValue();
    }
    ValueAxis domainAxis = plot.getDomainAxis();
    // Example: data from 0 to 150 and preset limits 0 to 200 leave the axis showing 0 to 200,
    // while the last setDefaultAutoRange call makes 0 to 150 the default auto range.
    domainAxis.setRange(r, false, true);
    domainAxis.setLowerBound(min);
    domainAxis.setUpperBound(max);
    domainAxis.setDefaultAutoRange(new Range(min, max));
    cp.setDomainZoomable(false);
    domainAxis.setDefaultAutoRange(r);

    cp.setRangeZoomable(false);
    return cp;
  }
  
  /**
   * Older single-log builder with the same axes and range rules as the eight-argument version, but
   * it uses the plain dynamic renderer with the given colour for every series, stamps no ids on
   * the series and records no log properties.
   */
  @Deprecated
  public ChartPanel createMDTVDChartPanelWithID(String welluid, DataSeries series, boolean show, java.awt.Color color, String wellbore, String logID) {
    if (series == null)
      return null;
    UOM xunits = series.getXunits();
    UOM yunits = series.getYunits();
    String yLabel = "Unknown";
    String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
    
    yLabel = "Measured Depth (" + measuredDepthUnit + ")";
    NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
    depthAxis.setInverted(true);
    String label = "Unknown";
    String label1 = "Unknown";

    XYSeriesCollection collection = new XYSeriesCollection();
    collection.addSeries(series);

    DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, welluid, wellbore);

    xylinerenderer.setGapInterval(50.0D);
    xylinerenderer.setDrawSeriesLineAsPath(true);

    xylinerenderer.setBasePaint(color);
    xylinerenderer.setSeriesPaint(0, color);

    String currentSeriesUnit = xylinerenderer.getCurrentSeriesUnit(0);

    if (xunits != null) {
      label1 = series.getKey().toString().trim() + " (" + currentSeriesUnit + ")";
      label = series.getKey().toString().trim();
    }

    NumberAxisExt xaxis = new NumberAxisExt(label1);
    Range r = new Range(series.getMinXValue(), series.getMaxXValue());
    xaxis.setRange(r);
    xaxis.setDefaultAutoRange(r);

    XYPlot plot = new XYPlot(collection, xaxis, depthAxis, xylinerenderer);
    if (!show)
      plot.getRangeAxis().setVisible(false);

    plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
    plot.setBackgroundPaint(Color.BLACK);

    JFreeChart chart = new JFreeChart(label, new Font(null, 1, 0), 
      plot, false);

    chart.removeLegend();
    CompareResultChartPanel cp = new CompareResultChartPanel(chart, 
      false, true);

    cp.setWellBore(wellbore);

    cp.setWellUid(welluid);
    cp.putInputID(logID);

    String[] rangeForPlot = null;
    if (xunits != null) {
      String symbol = xunits.getCurrentUnitSymbol();
      String category = xunits.getCategory();
      rangeForPlot = DataScaleReader.getRangeForPlot(category, symbol);
    }
    double min;
    double max;
    if ((rangeForPlot != null) && (rangeForPlot.length == 2) && (rangeForPlot[0] != null) && (rangeForPlot[1] != null)) {
      min = Double.valueOf(rangeForPlot[0]).doubleValue();
      max = Double.valueOf(rangeForPlot[1]).doubleValue();
    } else {
      min = series.getMinXValue();
      max = series.getMaxXValue();
    }
    ValueAxis domainAxis = plot.getDomainAxis();
    domainAxis.setRange(r, false, true);
    domainAxis.setLowerBound(min);
    domainAxis.setUpperBound(max);
    domainAxis.setDefaultAutoRange(new Range(min, max));
    cp.setDomainZoomable(false);
    domainAxis.setDefaultAutoRange(r);

    cp.setRangeZoomable(false);
    return cp;
  }
  
  /**
   * Delegates to the reference-data overlay builder with the seismic flag false.
   */
  public ChartPanel createReferencewDataChartPanelWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, java.awt.Color color, String wellbore, int gradientType)
  {
	  return createReferencewDataChartPanelWithIDOverlay(welluid, wellboreID, hashMap, gradientMap, show, color, wellbore, gradientType, false); 
  }
  
  /**
   * Builds one panel overlaying every non-null series of the map, each on its own dataset,
   * renderer and domain axis at the same index, without axis sharing. Pressure and UCS logs get a
   * reference pore-pressure renderer labelled with rendering type and datum; other logs get the
   * reference or seismic renderer. The title is the series key for one entry and "Overlay" for
   * several, and an empty map gets a placeholder plot. Returns null for a null map.
   */
  public ChartPanel createReferencewDataChartPanelWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, java.awt.Color color, String wellbore, int gradientType, boolean isSeismicTrack)
  {
    if (hashMap == null)
      return null;
    
    XKria_Unit_Conversion_Utility utilities = XKria_Unit_Conversion_Utility.getInstance();
    boolean isDB=false;
	// The system property "Project.Version" set to "DB", in any case, turns on the renderers' DB
	// flag; when unset, the default "false" leaves it off.
	String case_chckbox = System.getProperty("Project.Version", "false");
	if(case_chckbox.equalsIgnoreCase("DB"))
	{
		isDB=true;	
	}
	HashMap<String, Boolean> gradMap = new HashMap<>();
    List<String> listID = new ArrayList<String>();
    NumberAxisExt depthAxis = new NumberAxisExt();
    depthAxis.setInverted(true);
    int i = 0;
    XYPlot plot = new XYPlot();
    String title = "";
    for (Object entity : hashMap.entrySet()) {
    	if ((entity instanceof Map.Entry == false))
    		continue;

    	Map.Entry mapEntity = (Map.Entry) entity;
    	if (mapEntity.getValue() == null)
    		continue;
    	// The ID list records map keys in iteration order and becomes the panel's input IDs, which
    	// addOverlayedLogToExistingPlot checks to skip logs already shown.
    	listID.add(mapEntity.getKey().toString());
    	DataSeries series = (DataSeries) mapEntity.getValue();

      UOM xunits = series.getXunits();
      UOM yunits = series.getYunits();
      // i counts only added series, so the first non-null entry sets the depth label even when
      // earlier entries were null.
      if (i == 0) {
        String yLabel = "Unknown";
        String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        
        yLabel = "Measured Depth (" + measuredDepthUnit + ")";
        depthAxis.setLabel(yLabel);
        depthAxis.setInverted(true);
        plot.setRangeAxis(depthAxis);
        if (!show)
          plot.getRangeAxis().setVisible(false);
      }
      Boolean gradientStatus = (Boolean) gradientMap.get(mapEntity.getKey().toString());
      
      String label = null;
      String label1 = null;

      XYSeriesCollection collection = null;
      DynamicUnitAndWellMDTVDRenderer xylinerenderer = null;

      if ((!xunits.getType().equalsIgnoreCase("pressure")) && (!xunits.getType().equalsIgnoreCase("ucs")))

      {
        // gradMap records for each key whether the log was treated as pressure, and is handed to
        // the panel at the end.
        gradMap.put(mapEntity.getKey().toString(), false);

        collection = new XYSeriesCollection();
        collection.addSeries(series);
        
        // The renderer is created for the series' own well and wellbore IDs, not for the welluid
        // and wellboreID arguments.
        if(isSeismicTrack) {
        	xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getSeismicRenderer(collection, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID());
        }	
        else
        	xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getReferenceRenderer(collection, ((DataSeries) series).getWellID(), ((DataSeries) series).getWellboreID());
        xylinerenderer.setGapInterval(50.0D);
        xylinerenderer.setIsDB(isDB);
        String currentSeriesUnit = xylinerenderer.getCurrentSeriesUnit(0);
        label1 = "Unknown";
        if (xunits != null) {
          label1 = series.getKey().toString().trim() + " (" + currentSeriesUnit + ")";
          title = series.getKey().toString().trim();
        }
        NumberAxisExt xaxis = new NumberAxisExt(label1);
        // The colour argument applies only when unit-category colours are off and the map has
        // exactly one entry; otherwise the renderer keeps its default paint.
        if (PB_LogColorReader.useUnitCategoryColor()) {
          Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(series, plot);
          xylinerenderer.setSeriesPaint(0, colorForSeries);
        }
        else if (hashMap.size() == 1) {
          xylinerenderer.setSeriesPaint(0, color);
        }
        plot.setDataset(i, collection);
        plot.setDomainAxis(i, xaxis);
        plot.setRenderer(i, xylinerenderer);

      }
      else
      {
        gradMap.put(mapEntity.getKey().toString(), true);
        collection = new XYSeriesCollection(series);
        DynamicPorePressureRenderer ppGapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRefPorePressureRenderer(collection, series.getWellID(), series.getWellboreID(), gradientType);

        ppGapsRenderer.setGapInterval(50.0D);

        String datumStr = "RT";
        // Only datum codes 0 to 2 are mapped here; code 3 and others fall back to "RT", while
        // getDatumLabel maps 3 to "SS".
        if (ppGapsRenderer.getDatum() == 0)
          datumStr = "RT";
        else if (ppGapsRenderer.getDatum() == 1)
          datumStr = "MSL";
        else if (ppGapsRenderer.getDatum() == 2) {
          datumStr = "GL";
        }
        title = series.getKey().toString().trim();
        label = series.getKey().toString().trim();
        if (ppGapsRenderer.getRenderingType() == 1)
          label = label + " EMW_" + datumStr;
        else if (ppGapsRenderer.getRenderingType() == 2) {
          label = label + " Gradient_" + datumStr;
        }
        label = label + " (" + ppGapsRenderer.getCurrentSeriesUnit(0) + ")";
        NumberAxisExt xaxis = new NumberAxisExt(label);
        if (PB_LogColorReader.useUnitCategoryColor()) {
          Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(series);
          ppGapsRenderer.setSeriesPaint(0, colorForSeries);
        }
        else if (hashMap.size() == 1) {
          ppGapsRenderer.setSeriesPaint(0, color);
        }
        plot.setDataset(i, collection);
        plot.setDomainAxis(i, xaxis);
        plot.setRenderer(i, ppGapsRenderer);
      }
      plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
      plot.mapDatasetToDomainAxis(i, i);
      i++;
    }

    plot.setBackgroundPaint(Color.BLACK);
    JFreeChart chart;
    // The title choice uses the map size, which counts null values too; a map with one real series
    // and one null value gets the title "Overlay".
    if (hashMap.size() == 1) {
      chart = new JFreeChart(title, new Font(null, 1, 0), plot, 
        false);
    } else if (hashMap.size() == 0) {
      // With an empty map the plot still gets an "Unknown" domain axis and a "Measured Depth"
      // range axis.
      NumberAxisExt rangeAxis = new NumberAxisExt("Unknown");
      depthAxis.setLabel("Measured Depth");
      plot.setDomainAxis(rangeAxis);
      plot.setRangeAxis(depthAxis);
      plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
      chart = new JFreeChart(title, new Font(null, 1, 0), plot, 
        false);
    }
    else {
      chart = new JFreeChart("Overlay", new Font(null, 1, 0), plot, 
        false);
    }

    chart.removeLegend();

    CompareResultChartPanel cp = new CompareResultChartPanel(chart,
      false, true);
    
    // Seismic tracks use a SeismicCompareResultChartPanel around the same chart.
    if(isSeismicTrack) {
    	cp = new SeismicCompareResultChartPanel(chart, false, true);
    }

    cp.setWellBore(wellboreID);
    cp.setWellUid(welluid);

    PetraBytes_Project activeProject = (PetraBytes_Project)  PetraBytes_Manager.getInstance().getActiveProject();
    if (cp != null) {
      // The wellbore's stored datum is unboxed here, so the active project needs a datum for
      // wellboreID.
      cp.setDatum(activeProject.getWellBoreDatum(wellboreID)); 
      cp.setDomainZoomable(false);
      cp.setInputIDs(listID);
      cp.setGradientStatusMap(gradMap);
      // Sets a global display flag, not one held by this panel.
      GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
    }
    return cp;
  }

    /**
     * Overlay builder like the reference-data one, but with the normal pore-pressure renderer for
     * pressure and UCS logs and the plain dynamic renderer for the rest, no unit-category colours
     * and no DB flag. Each series keeps its own axis at its own index. The seismic flag only
     * changes the panel class, not the renderers.
     */
    public ChartPanel createMDTVDChartPanelWithIDOverlay(String welluid,String wellboreID,HashMap<String, DataSeries> seriesHashMap, HashMap<String, Boolean> gradient_status_map,boolean showy,Color c, String wellbore,int grad_type,boolean isSelmicTrack) {
        NumberAxisExt yaxis = null;
        NumberAxisExt xaxis = null;
 
        if(seriesHashMap==null)
        {
            return null;
        }
        XKria_Unit_Conversion_Utility unitconversion = XKria_Unit_Conversion_Utility.getInstance();
        HashMap<String, Boolean> grad_Map= new HashMap<>();
        List<String> listID=new ArrayList<String>();
        yaxis = new NumberAxisExt();

        yaxis.setInverted(true);
        int i=0;
        XYPlot plot = new XYPlot();
        String title="";
        for(Object entity: seriesHashMap.entrySet())
        {
            if (entity instanceof Map.Entry)
            {
                Map.Entry mapentity = (Map.Entry) entity;
             
                if(mapentity.getValue()==null)
                {
                    continue;
                }
                listID.add(mapentity.getKey().toString());
               DataSeries series = (DataSeries) mapentity.getValue();
                 
                 UOM xn = series.getXunits();
                 series.getYunits();
               
                String lab = "Unknown";

                if (i == 0) {
                    lab = "Unknown";
                   String mdUnit=unitconversion.getMeasuredDepthUnit();
                    lab = "Measured Depth (" + mdUnit + ")";
                    yaxis.setLabel(lab);
                    yaxis.setInverted(true);
                    plot.setRangeAxis(yaxis);
                    if (!showy) {
                        plot.getRangeAxis().setVisible(false);
                    }
                }
                

                Boolean listGradient=gradient_status_map.get(mapentity.getKey().toString());
                String label=null;
                DynamicUnitAndWellMDTVDRenderer xylinerenderer=null;
                DynamicPorePressureRenderer ppgapsRenderer=null;
                XYSeriesCollection collection=null;
                
                if(xn.getType().equalsIgnoreCase("pressure") || xn.getType().equalsIgnoreCase("ucs"))
                    {
                        grad_Map.put(mapentity.getKey().toString(),true);
                         collection = new XYSeriesCollection(series);
                         // As in the reference-data builder, the renderer is created for the
                         // series' own well and wellbore IDs.
                         ppgapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(collection,series.getWellID(),series.getWellboreID(),grad_type);
                         ppgapsRenderer.setGapInterval(50d);
                        String datums="RT";
                       if(ppgapsRenderer.getDatum()==0){
                           datums="RT";
                       }else if(ppgapsRenderer.getDatum()==1)
                       {
                           datums="MSL";
                       } else if(ppgapsRenderer.getDatum()==2)
                       {
                           datums="GL";
                       }
                       title=series.getKey().toString().trim();
                       String name=series.getKey().toString().trim();
                       if(ppgapsRenderer.getRenderingType()==1)
                       {
                           name=name+" EMW_"+datums;
                       }else if(ppgapsRenderer.getRenderingType()==2)
                       {
                            name=name+" Gradient_"+datums;
                       }
                       name=name+" ("+ppgapsRenderer.getCurrentSeriesUnit(0)+")";
                         xaxis=new NumberAxisExt(name);
                         // Only a single-entry map paints the series with c; overlays keep the
                         // renderers' own colours.
                         if(seriesHashMap.size()==1){
                     ppgapsRenderer.setSeriesPaint(0,c);
                         }
                       
                         plot.setDataset(i, collection);
                        plot.setDomainAxis(i,xaxis);
                        plot.setRenderer(i,ppgapsRenderer);


                 } else
                     {
                        grad_Map.put(mapentity.getKey().toString(),false);
                         collection = new XYSeriesCollection();
                         collection.addSeries(series);
                         xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection,series.getWellID(),series.getWellboreID());
                        xylinerenderer.setGapInterval(50d);
                        String seriesUnit = xylinerenderer.getCurrentSeriesUnit(0);
                        label = "Unknown";
                        if (xn != null) {
                            label = series.getKey().toString().trim() + " (" + seriesUnit + ")";
                            title=series.getKey().toString().trim();
                        }
                        xaxis = new NumberAxisExt(label);
                        if(seriesHashMap.size()==1){
                    xylinerenderer.setSeriesPaint(0,c);
                        }
                        plot.setDataset(i, collection);
                        plot.setDomainAxis(i, xaxis);
                        plot.setRenderer(i, xylinerenderer);


                 }

                  plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
                  plot.mapDatasetToDomainAxis(i, i);
                
                i++;
            }
        }

        plot.setBackgroundPaint(Color.BLACK);
        org.jfree.chart.JFreeChart chart=null;
        if(seriesHashMap.size()==1){
        chart = new org.jfree.chart.JFreeChart(title, new Font(null, Font.BOLD, 0), plot, false);
        }else if(seriesHashMap.size()==0){
                xaxis = new NumberAxisExt("Unknown");
                 yaxis.setLabel("Measured Depth");
                 plot.setDomainAxis(xaxis);
                  plot.setRangeAxis(yaxis);
                  plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            chart = new org.jfree.chart.JFreeChart(title, new Font(null, Font.BOLD, 0), plot, false);
        }else{
        chart = new org.jfree.chart.JFreeChart("Overlay", new Font(null, Font.BOLD, 0), plot, false);
        }
        
         chart.removeLegend();
        CompareResultChartPanel cp= new CompareResultChartPanel(chart, false,true);
        if(isSelmicTrack)
         cp= new SeismicCompareResultChartPanel(chart, false,true);
               cp.setWellBore(wellboreID);
               cp.setWellUid(welluid);
               PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
               cp.setDatum(activeProject.getWellBoreDatum(wellboreID));
               cp.setDomainZoomable(false);
               cp.setInputIDs(listID);
               cp.setGradientStatusMap(grad_Map);
        return cp;
    }
    
  
    
    /**
     * Builds a result panel in which series sharing a unit are drawn against the axis at that
     * unit's list position, with the duplicate axis's ticks blanked. The popup loses its Remove
     * Log Data and Overlay entries and gains a "Stacked" check item that switches
     * handledStackedAction between its stacked and unstacked layouts. A null map returns null.
     */
    public ChartPanel createMDTVDChartPanelForResultView(String welluid,HashMap<String, DataSeries> seriesHashMap,boolean showy,Color c, String wellbore) {
        if(seriesHashMap==null)
        {
            return null;
        }
        List<String> unitList = new ArrayList<String>();
        boolean unitPresent = false;
        int xAxisIndex = 0;
        NumberAxisExt yaxis = null;
        NumberAxisExt xaxis = null;
        yaxis = new NumberAxisExt();

        yaxis.setInverted(true);
        int i=0;
        XYPlot plot = new XYPlot();
        String title="";
        JLabel lbl=new JLabel();
        for(Object ent: seriesHashMap.entrySet())
        {
            if (ent instanceof Map.Entry)
            {
                Map.Entry ment = (Map.Entry) ent;

                if(ment.getValue()==null)
                {
                    continue;
                }
               DataSeries series=(DataSeries)ment.getValue();
                 XKria_Unit_Conversion_Utility unitconversion = XKria_Unit_Conversion_Utility.getInstance();
                 UOM xn = series.getXunits();
                 series.getYunits();
                String label;
                String seriesUnit;

                if (i == 0) {
                    label = "Unknown";
                   String mdUnit=unitconversion.getMeasuredDepthUnit();
                    label = "Measured Depth (" + mdUnit + ")";
                    yaxis.setLabel(label);
                    yaxis.setInverted(true);
                    plot.setRangeAxis(yaxis);
                    if (!showy) {
                        plot.getRangeAxis().setVisible(false);
                    }
                }
                

                
                XYSeriesCollection collection = new XYSeriesCollection();
                collection.addSeries(series);
                DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection,welluid,wellbore);
                // The gap interval here is 10000, against 50 in the other single-panel builders.
                xylinerenderer.setGapInterval(10000d);
              xylinerenderer.setDrawSeriesLineAsPath(true);

                seriesUnit = xylinerenderer.getCurrentSeriesUnit(0);
                // find an earlier axis that already shows this unit
                unitPresent = false;
                // xAxisIndex is the position in unitList and is used as the axis index for a
                // shared unit; the last match wins.
                for (int k = 0; k < unitList.size(); k++) {
                    if (seriesUnit.trim().equalsIgnoreCase(unitList.get(k).trim())) {
                        unitPresent = true;
                        xAxisIndex = k;
                    }

                }

                label = "Unknown";
                if (xn != null) {
                    label = series.getKey().toString().trim() + " (" + seriesUnit + ")";
                    title=series.getKey().toString().trim();
                }
                xaxis = new NumberAxisExt(label);
                if(seriesHashMap.size()==1){
            xylinerenderer.setSeriesPaint(0,c);
                }
                plot.setDataset(i, collection);
                plot.setDomainAxis(i, xaxis);
                plot.setRenderer(i, xylinerenderer);

                plot.setDomainAxisLocation(i,AxisLocation.TOP_OR_LEFT);
                if (!unitPresent) {
                    unitList.add(seriesUnit);
                    plot.mapDatasetToDomainAxis(i, i);
                } else {
                    // same unit: plot against the existing axis and hide this one's ticks
                    xaxis.setTickLabelPaint(lbl.getBackground());
                    xaxis.setTickMarkPaint(lbl.getBackground());
                    plot.mapDatasetToDomainAxis(i, xAxisIndex);

                }
                
                i++;
            }
        }

        plot.setBackgroundPaint(Color.BLACK);
        org.jfree.chart.JFreeChart chart=null;
        if(seriesHashMap.size()==1){
        chart = new org.jfree.chart.JFreeChart(title, new Font(null, Font.BOLD, 0), plot, false);
        }else if(seriesHashMap.size()==0){
                xaxis = new NumberAxisExt("Unknown");
                XKria_Unit_Conversion_Utility unitconversion = XKria_Unit_Conversion_Utility.getInstance();
                   String mdUnit=unitconversion.getMeasuredDepthUnit();
                 yaxis.setLabel("Measured Depth ("+mdUnit+")");
                 plot.setDomainAxis(xaxis);
                  plot.setRangeAxis(yaxis);
                  plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            chart = new org.jfree.chart.JFreeChart(title, new Font(null, Font.BOLD, 0), plot, false);
        }else{
        chart = new org.jfree.chart.JFreeChart("Overlay", new Font(null, Font.BOLD, 0), plot, false);
        }
        
         chart.removeLegend();
        CompareResultChartPanel cp= new CompareResultChartPanel(chart, false,true);
           JPopupMenu popupMenu = cp.getPopupMenu();
        // getSubElements lists both JMenu and JMenuItem entries; since JMenu extends JMenuItem, a
        // menu titled "Overlay" is hidden by the second check too.
        MenuElement[] subElements = popupMenu.getSubElements();
        for (int indx = 0; indx < subElements.length; indx++) {
            if (subElements[indx] instanceof JMenu) {
                JMenu menu = (JMenu) subElements[indx];
                if (menu.getText().trim().equalsIgnoreCase("Remove Log Data"))
                {
                    menu.setVisible(false);
                }
                
            }
            if (subElements[indx] instanceof JMenuItem) {
                JMenuItem menu = (JMenuItem) subElements[indx];
                if (menu.getText().trim().equalsIgnoreCase("Overlay"))
                {
                    menu.setVisible(false);
                }

            }
        }
            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("Stacked");
        menuItem.setSelected(true);
        // The toggle only acts when the plot has more than one domain axis; with a single axis,
        // selecting it changes the check mark and nothing else.
        menuItem.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                XYPlot plot=cp.getChart().getXYPlot();
                int domainAxisCount=plot.getDomainAxisCount();
                if(domainAxisCount>1)
                {
                  handledStackedAction(cp,menuItem.isSelected());  
                }
                
                
            }
        });
        popupMenu.add(menuItem);
        cp.setWellBore(wellbore);
        cp.setWellUid(welluid);
       cp.setDomainZoomable(false);
        

        return cp;
    }

    

        /**
         * Refreshes the dynamic text annotations of every wrapped chart after a unit change: each
         * gets its survey updated and its depth unit set to the project's measured-depth unit.
         * When updatexunit is true, its x unit is switched to the project unit for its category
         * and the unit shown in its text, and in the chart's first subtitle, is replaced. Each
         * chart that has annotations fires one change event.
         */
        public void updateAnnotation(Component components[],boolean updatexunit) {
         PB_Project_Settings dispUnitSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();

       String mdUnit= dispUnitSettings.getMeasuredDepthUnit();

        DynamicXYTextAnnotation dyannotation=null;

        for(int i=0;i<components.length;i++)
        {
            if(!(components[i] instanceof Resizable ))
            {
                continue;
            }
            Resizable reg=(Resizable)components[i];
            if (reg.getComp() instanceof ChartPanel) {
                ChartPanel cp = (ChartPanel) reg.getComp();
                List ls=cp.getChart().getXYPlot().getAnnotations();

                if(ls==null || ls.isEmpty())
                {
                    continue;
                }
                for(int j=0;j<ls.size();j++)
                {
                    if(ls.get(j) instanceof DynamicXYTextAnnotation)
                    {
                        dyannotation=(DynamicXYTextAnnotation)ls.get(j);
                        dyannotation.updateSurvey();
                        dyannotation.setCurrentYUnit(mdUnit);
                        if(updatexunit){
                            // An annotation without an x UOM skips the x-unit part, but its survey
                            // and depth unit have already been updated.
                            if(dyannotation.getxUOM()==null )
                            {
                               continue;
                            }
                            String unitname =dyannotation.getxUOM().getCategory();
                            String toXunit = null;
                              UnitCategory unitCategoryByName = dispUnitSettings.getUnitCategoryByName(unitname);
                                if (unitCategoryByName == null) {
                                    unitCategoryByName = dispUnitSettings.getUnitCategoryByClass(dyannotation.getxUOM().getCategory());
                                    }
                                if (unitCategoryByName != null) {
                                    toXunit = unitCategoryByName.getUnitString();
                                    }
                              
                          
                            // The x unit is set even when no project category matched, in which
                            // case it becomes null and the text is left as it was.
                            dyannotation.setCurrentXUnit(toXunit);
                            if(toXunit!=null){
                               String label=dyannotation.getText();
                                // Everything from the first "(" on is replaced. Example: "Pressure
                                // (psi)" with new unit "kPa" becomes "Pressure (kPa)"; a text
                                // without "(" gets the unit appended as "(kPa)" with no space.
                                String[]  split = label.split("\\(");

                                dyannotation.setText(split[0]+"("+toXunit+")");
                                if (cp.getChart().getSubtitleCount() >0 && cp.getChart().getSubtitle(0) instanceof TextTitle)
                                {
                                    TextTitle text_title=(TextTitle)cp.getChart().getSubtitle(0);
                                    String subTitle=text_title.getText();
                                    String[] split1 = subTitle.split("\\(");
                                     // The subtitle is only rewritten when it already contains a
                                     // "(" unit part.
                                     if (split1.length > 1) 
                                    {
                                        text_title.setText(split1[0]+"("+toXunit+")");
                                    }
                                }
                            }

                        }
                    }
                }
                cp.getChart().fireChartChanged();
            }
        }
    }

    /**
     * Applies the single-panel refresh to the component inside each Resizable wrapper; other
     * components are skipped.
     */
    public void updateChartPanelDisplay(Component components[], String wellboreID) {
        for (Component comp : components) {
            if (comp instanceof Resizable) {
                Resizable reg = (Resizable) comp;
                JComponent comp1=reg.getComp();
                updateChartPanelDisplay(comp1,wellboreID);
            }

        }
                   

    }
    
    
    
      /**
       * Rebuilds a wellbore's cached survey points in the project's measured-depth unit when the
       * cache is in another unit. The trajectory is read from the HDF file as WITSML XML, each
       * station's MD, inclination and azimuth is converted, and SurveyCalculations recomputes the
       * points. Nothing changes when the units already match, no path is cached, the XML is empty
       * or it fails to parse.
       */
      public void updateSurveyPointsUnit( String wellUid,String wellboreID)
      {
          // The target unit comes from the registry's "Measured Depth" category, not from the
          // project settings object.
          String measuredDepthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
          WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
          if(wellPathEncapsulator==null)
          {
              return;
          }
            List<WellSurveyPoint> surveys = wellPathEncapsulator.getSurveyPoints();
           
            // Unit names are compared ignoring case, so "FT" and "ft" count as the same unit.
            if (!measuredDepthUnit.equalsIgnoreCase(wellPathEncapsulator.getDepthUnit())) {
                String projectName = null;
                String hdfFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
               projectName = (PetraBytes_Manager.getInstance().getActiveProject()).getProject_Properties().getProjectName();
                XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
                UnitCategory uc = UOMRegistry.getUnitCategoryForName("Measured Depth");
                UnitCategory ucAzimuth = UOMRegistry.getUnitCategoryForName("Azimuth");
                UnitCategory ucInclination = UOMRegistry.getUnitCategoryForName("Inclination");
             
              PB_WellBore_IO_Manager  wellbore_IO_Manager =  PB_WellBore_IO_Manager.getInstance(hdfFilePath);
              ObjTrajectory objTrajectory = null;
              String surveyXml = wellbore_IO_Manager.getTrajectory(projectName,wellUid, wellboreID);
             if (surveyXml.trim().isEmpty()) {
                  return;
              }
                try {
                    objTrajectory = ObjTrajectory.Factory.parse(surveyXml);
                } catch (XmlException ex) {
                    Exceptions.printStackTrace(ex);
                }
                
                
                if (objTrajectory == null) {
                    return;
                }
                // The list returned by getSurveyPoints is cleared before the stations are read; if
                // the trajectory has no stations, nothing new is stored and the cached depth unit
                // is left unchanged.
                if (surveys == null) {
                    surveys = new ArrayList<WellSurveyPoint>();
                } else {
                    surveys.clear();
                }
                MeasuredDepthCoord mdMn = objTrajectory.getMdMn();
                // Without an mdMn element, trajectory depths are taken to be in "ft".
                String originalDepthUnit = "ft";
                if (mdMn != null) {
                    MeasuredDepthUom.Enum uom = mdMn.getUom();
                    originalDepthUnit = uom.toString();

                }
                CsTrajectoryStation[] trajectoryStationArray = objTrajectory.getTrajectoryStationArray();
                float measuredDepths[] = new float[trajectoryStationArray.length];
                float inclinations[] = new float[trajectoryStationArray.length];
                float azimuths[] = new float[trajectoryStationArray.length];

                for (int i = 0; i < trajectoryStationArray.length; i++) {
                    measuredDepths[i] = (float) trajectoryStationArray[i].getMd().getDoubleValue();
                    // NaN values stay NaN; only real values are converted.
                    if (!Double.isNaN(measuredDepths[i])) {
                        measuredDepths[i] = (float) utility.getConvertedValue(uc.getUom(), measuredDepths[i], originalDepthUnit, measuredDepthUnit);
                    }
                    inclinations[i] = (float) trajectoryStationArray[i].getIncl().getDoubleValue();
                    if (!Double.isNaN(inclinations[i])) {
                        // Angles are taken to be in the "dega" unit and converted to the
                        // registry's inclination and azimuth units.
                        inclinations[i] = (float) utility.getConvertedValue(ucInclination.getUom(), inclinations[i], "dega", ucInclination.getUnitString());
                    }

                    azimuths[i] = (float) trajectoryStationArray[i].getAzi().getDoubleValue();

                    if (!Double.isNaN(azimuths[i])) {
                        azimuths[i] = (float) utility.getConvertedValue(ucAzimuth.getUom(), azimuths[i], "dega", ucAzimuth.getUnitString());
                    }
                }
                if (trajectoryStationArray.length > 0) {
                    surveys = SurveyCalculations.calculate(measuredDepths, inclinations, azimuths);
                    wellPathEncapsulator.setSurveyPoints(surveys);
                    wellPathEncapsulator.setDepthUnit(measuredDepthUnit);

                }
            }

    }

  

    /**
     * to set domain Min Max Range
     */
    public void adjustDomainMaxMinRange(Component[] components) {
       // For each wrapped chart, turns off zero-forcing on the depth axis and sets every dataset's
       // domain-axis range. The range comes from preset scale limits when the default-range
       // setting is on, otherwise from the data converted into the unit its renderer shows.
       // Datasets sharing an axis get the union of their ranges, and drilling report panels keep
       // theirs.
       for(Component component:components){
           if(component instanceof Resizable){
             Resizable  r=(Resizable)component;
            if( r.getComp() instanceof ChartPanel){
            
         
        ChartPanel cp=(ChartPanel)r.getComp();
         try{
        // Zero is not forced into the auto range of the range axis.
            NumberAxis na = (NumberAxis) cp.getChart().getXYPlot().getRangeAxis();
            na.setAutoRangeIncludesZero(false);
            na.setAutoRangeStickyZero(false);
          }catch(Exception e){}
       
        int datasetCount = cp.getChart().getXYPlot().getDatasetCount();
        for (int j = 0; j < datasetCount; j++) {
            // min and max start at the extremes so the first value found replaces them; if nothing
            // is found they fall back to 0 and 1 below.
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            if (cp.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection) {
                XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(j);
                if (dataset == null) {
                    continue;
                }
                int seriesCount = dataset.getSeriesCount();
                for (int l = 0; l < seriesCount; l++) {
                    XYItemRenderer renderer1 = cp.getChart().getXYPlot().getRenderer(j);
                    if (renderer1 instanceof MDTVDGapRenderer) {
                        MDTVDGapRenderer dRenderer = (MDTVDGapRenderer) renderer1;
                         PressureUpdatable pressRender1 = null;
                        if (renderer1 instanceof PressureUpdatable) {
                          pressRender1 = (PressureUpdatable) renderer1;
                        } 

                        String currentSeriesUnit = dRenderer.getCurrentSeriesUnit(l);
                        XYSeries series = dataset.getSeries(l);
                        if (series instanceof DataSeries) {
                            DataSeries ds = (DataSeries) series;

                            if (ds == null || ds.getXunits() == null) {
                                continue;
                            }
                            if (GenericChartDisplaySetting.getInstance().isDefaultRange()) {
                                /**
                                 * The scale is taken from Unit category if
                                 * renderer not for Pressure else Unit category
                                 * is taken as emw for emw renderer and pressure
                                 * gradient for pressure gradient renderer. For
                                 * other renderer unit category is taken from
                                 * data.
                                 */
                                 String unitCategory = ds.getXunits().getCategory();
                                 if (pressRender1 != null && (pressRender1.getRenderingType() == 1)) {
                                    unitCategory = "emw";
                                 } else if (pressRender1 != null && (pressRender1.getRenderingType() == 2)) {
                                     unitCategory = "Pressure Gradient";
                                 }

                       
                                String[] range = DataScaleReader.getRangeForPlot(unitCategory, currentSeriesUnit);
                                if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null) {
                                    min = Math.min(Double.valueOf(range[0]), min);
                                    max = Math.max(Double.valueOf(range[1]), max);
                                }
                            } else {
                                float minXValue = ds.getMinXValue();
                                float maxXValue = ds.getMaxXValue();
                                // EMW and pressure gradient renderers convert their own values
                                if (pressRender1 != null && (pressRender1.getRenderingType() == 1
                                        || pressRender1.getRenderingType() == 2)) {
                                    double[] minMaxConverted = DataScaleReader.getMinMaxEMW_GradientValues(pressRender1, ds, currentSeriesUnit);
                                    min = Math.min(minMaxConverted[0], min);
                                    max = Math.max(minMaxConverted[1], max);
                                } else {
                                    // Other gap renderers convert the data's min and max from the
                                    // series' own unit into the unit the renderer shows, e.g. 0 to
                                    // 3000 m into 0 to about 9843 ft.
                                    min = Math.min(ds.getXunits().convert(minXValue, ds.getXunits().getCurrentUnitSymbol(), currentSeriesUnit), min);
                                    max = Math.max(ds.getXunits().convert(maxXValue, ds.getXunits().getCurrentUnitSymbol(), currentSeriesUnit), max);
                                }
                            }
                        }
                    } else {
                        // Renderers that are not gap renderers use the raw series extent; a NaN
                        // maximum fails the comparison and is skipped, like the NaN minimum
                        // checked below.
                        double maxX = dataset.getSeries(l).getMaxX();
                        double minX = dataset.getSeries(l).getMinX();
                        /**
                         * A NaN value must not be used as the axis minimum.
                         */
                        if (max < maxX) {
                            max = maxX;
                        }

                        if (!Double.isNaN(minX)) {
                            if (min > minX) {
                                min = minX;
                            }
                        }
                    }
                }
            } else if (cp.getChart().getXYPlot().getDataset(j) instanceof TimePeriodValuesCollection) {
                XYDataset dataset = cp.getChart().getXYPlot().getDataset(j);

                if (dataset == null) {
                    continue;
                }
                // Time-period datasets take the current range-axis bounds, with the minimum held
                // at 0 or above. Example: bounds -5 to 40 give 0 to 40.
                Range range = cp.getChart().getXYPlot().getRangeAxis().getRange();
                if (min > range.getLowerBound()) {
                    // the minimum is never taken below zero
                    if (!(range.getLowerBound() < 0)) {
                        min = range.getLowerBound();
                    } else {
                        min = 0;
                    }
                }
                if (max < range.getUpperBound()) {
                    max = range.getUpperBound();
                }

            }
            if (min == Double.MAX_VALUE) {
                min = 0;
            }
            if (max == -Double.MAX_VALUE) {
                max = 1;
            }
            // A dataset whose range collapsed to 0 to 0 is widened to 0 to 1.
            if (min == 0 && max == 0) {
                max = 1;
            }
            /*
             taking domain axis for a datset id 
             */
            try {
                //In this plot j is the dataset id.
                ValueAxis domainAxisForDataset = cp.getChart().getXYPlot().getDomainAxisForDataset(j);
                // When an earlier dataset uses the same axis object, that axis's current range is
                // merged in. Example: an axis showing 0 to 150 and a dataset computing 10 to 200
                // give 0 to 200.
                if (j > 0) {
                    for (int i = 0; i < j; i++) {
                        ValueAxis domainAxisForDataset1 = cp.getChart().getXYPlot().getDomainAxisForDataset(i);
                        if (domainAxisForDataset == domainAxisForDataset1) {
                            Range rnage = domainAxisForDataset.getRange();

                            min = Math.min(min, rnage.getLowerBound());
                            max = Math.max(max, rnage.getUpperBound());

                        }
                    }
                }
                // drilling report panels keep their own range
                if (cp instanceof CompareResultChartPanel) {
                    CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                    if (cp instanceof DrillingReportChartPanel) {
                        continue;
                    }
                }

                // Any failure here, such as a dataset without a domain axis, is dropped and the
                // next dataset is processed.
                domainAxisForDataset.setRange(min, max);
            } catch (Exception e) {
            }
        }       
                }
              }}}

    /**
     * Creates a new chart panel with the traditional look and feel of XKria
     * display.
     *
     * @return the chart panel as {@link ChartPanel}
     */
    public ChartPanel createEmptyChartpanel() {
        // Range
        XYPlot plot = new XYPlot();

        // The depth label uses the project's measured-depth unit at creation time, and the
        // "Unknown" domain axis is one of the labels addNewSeriesInExistingPlot treats as a
        // reusable slot.
        String measuredDepthUnit = com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
        NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth (" + measuredDepthUnit + ")");
        // Domain
        NumberAxisExt domainAxis =new NumberAxisExt("Unknown");
        numberAxis.setInverted(true);
        
        plot.setRangeAxis(numberAxis);

        plot.setDomainAxis(domainAxis);
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.BLACK);

        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
        CompareResultChartPanel cp = new CompareResultChartPanel(chart, false, true);
        return cp;
    }

    /*
     if resultant plot has no visible domain axis then put empty one 
     to represent depth range
     */
    private void addEmpyPlot(ChartPanel cp) {
        // Counts visible domain axes; when none is visible, the panel's chart is replaced by an
        // empty one that keeps a copy of the depth axis and shows an "Unknown" domain axis. The
        // old chart's datasets are not carried over. Any failure, for example an axis that cannot
        // be cloned, leaves the chart as it was.
        int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();

        int domain = 0;
        for (int k = 0; k < domainAxisCount; k++) {
            if (cp.getChart().getXYPlot().getDomainAxis(k) != null) {
                boolean visible = cp.getChart().getXYPlot().getDomainAxis(k).isVisible();
                if (visible) {
                    domain++;
                }
            }
        }
        try {
            if (domain == 0) {

                // The clone carries the old depth axis's range, label and inversion into the
                // placeholder chart.
                ValueAxis clone = (ValueAxis) cp.getChart().getXYPlot().getRangeAxis().clone();
                XYPlot plot = new XYPlot();

                String measuredDepthUnit = com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
                NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth (" + measuredDepthUnit + ")");
                numberAxis.setInverted(true);

                plot.setRangeAxis(clone);
                // Domain

                plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            
                GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                plot.setBackgroundPaint(instance.getPlotBGColorForDisplay());
                plot.setDomainAxis(new NumberAxisExt("Unknown"));
                JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
                
                cp.setChart(chart);

            }
        } catch (Exception e) {
        }

    }

    /**
     * *** Handled stacked same type axis and label update
     */
    public void handledStackedAxisForSameTypeAndUpdateLabel(ChartPanel cp, boolean isStacked) {
        cp.getChart().getXYPlot();

        //update logic for domain axis
        GenericChartDisplaySetting chartDisplaySetting = GenericChartDisplaySetting.getInstance();
        // Axis collapsing itself is done by the display setting with the flag true; the rest makes
        // the surrounding panel lay out again.
        chartDisplaySetting.handledDomainAxisCollapse(cp, true);
        Container parent = cp.getParent();
        if (parent instanceof JPanel) {
            JPanel p = (JPanel) parent;
            // Listeners are detached, a placeholder panel is added, listeners are re-attached from
            // last to first, and the placeholder is removed; adding and removing a child both mark
            // the container's layout invalid.
            ComponentListener[] componentListeners = p.getComponentListeners().clone();
            ComponentListener[] componentListeners1 = p.getComponentListeners();
            for (int i = componentListeners1.length - 1; i >= 0; i--) {
                p.removeComponentListener(componentListeners1[i]);
            }
            JPanel p1 = new JPanel();
            p.add(p1);
            for (int i = componentListeners.length - 1; i >= 0; i--) {
                p.addComponentListener(componentListeners[i]);
            }
            p.remove(p1);
        }
    }

    /**
     * **Stacked same type axis with different unit and LB
     *
     * @param plot
     * @param cp
     */
    private void _handledStaxkedDomanAxisUC_LB(XYPlot plot, ChartPanel cp) {
        //Get collection of data sets from plot.
        int datasetCount = plot.getDatasetCount();

        // Labels each dataset's axis with its series key and display unit, and maps datasets with
        // a known unit onto the axis at that unit's list position with blank ticks. The grouping
        // unit is the renderer's unit when it has one, otherwise the data's current x symbol.
        // Afterwards addEmpyPlot puts an empty placeholder chart in place when no domain axis is
        // visible.
        List<String> unitsList = new ArrayList<String>();
        int xIndex = 0;
        boolean isUnitPresent = false;
        JLabel lbl = new JLabel();
        String label1;
        int i = 0;
        int j = 0;

        GenericChartDisplaySetting.getInstance().isCollapseDomainAxis();

        // In the mapping calls i serves as both dataset and axis index, while j walks the
        // datasets.
        datasets:
        for (j = 0; j < datasetCount; j++) {
            XYDataset datasetCollection = plot.getDataset(j);
            if (datasetCollection instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) datasetCollection;

                //finding the size of seriescollection
                int seriesCount = collection.getSeriesCount();

                for (int k = 0; k < seriesCount; k++) {
                    XYSeries dataset = collection.getSeries(k);
                    DataSeries dataSeries;
                    if (dataset != null) {
                        if (dataset instanceof DataSeries) {
                            dataSeries = (DataSeries) dataset;
                            xIndex = 0;
                            String currentUnitSymbol;
                            XKria_Unit_Conversion_Utility instance = XKria_Unit_Conversion_Utility.getInstance();
                            currentUnitSymbol = instance.getCurrentXUnitSymbol(dataSeries.getXunits());

                            //the renderer's unit is used when it has one
                            if (plot.getRenderer(j) instanceof DynamicUnitRendererInterface) {
                                DynamicUnitRendererInterface duri = (DynamicUnitRendererInterface) plot.getRenderer(j);
                                String unit = duri.getCurrentSeriesUnit(k);
                                if (unit != null) {
                                    currentUnitSymbol = unit;
                                }}

                            isUnitPresent = false;
                            for (int l = 0; l < unitsList.size(); l++) {
                                if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(l).trim())) {
                                    isUnitPresent = true; //yes unit is present
                                    xIndex = l;//so get the index
                                }
                            }
                            //set the lable as per the dataseries key
                            label1 = dataSeries.getKey().toString().trim();
                            label1 = label1 + " (" + currentUnitSymbol + ")";
                            if (plot.getDomainAxis(i) != null) {
                                plot.getDomainAxis(i).setLabel(label1);
                            } else {
                                //skip the rest of this dataset without moving to the next axis
                                continue datasets;
                            }
                            if (!isUnitPresent) { //if unit is not present
                                plot.mapDatasetToDomainAxis(i, i); //create new axis
                                unitsList.add(currentUnitSymbol);
                                plot.getDomainAxis(i).setVisible(true);
                            } else {
                                plot.mapDatasetToDomainAxis(i, xIndex); //if unit present
                                plot.getDomainAxis(i).setTickLabelPaint(lbl.getBackground());
                                plot.getDomainAxis(i).setTickMarksVisible(false);
                                plot.getDomainAxis(i).setVisible(true);
                            }
                        }
                    }
                }
            }

            i++;
        }
        plot.getDomainAxisCount();
        int nullDomain = 0;
        // Axes at positions below the unit count whose dataset slot is empty lose their tick
        // marks.
        for (int indx = 0; indx < unitsList.size(); indx++) {

            if (plot.getDataset(indx) == null) {
                plot.getDomainAxis(indx).setTickMarksVisible(false);
                nullDomain++;
            }
        }

        addEmpyPlot(cp);
        cp.getChart().fireChartChanged();
    }

    /**
     * This method group all the axis if the type is same and having Unitless
     * axis. The separate domain axis will be present for each separate dataset.
     *
     * @param plot XYPLot instace which need to work upon
     */
    private void _handledStackedDomainAxisLB(XYPlot plot, ChartPanel cp) {

        //Get collection of data sets from plot.
        int datasetCount = plot.getDatasetCount();

        // Gives every dataset its own axis, labelled with its legend label and the display unit of
        // its UOM type's category. It only runs when datasets and axes are equally many, so index
        // j addresses both. Example: legend "GR" and unit "API" give "GR , (API)".
        int domainAxisCount = plot.getDomainAxisCount();
        if (datasetCount != domainAxisCount) {
            return;

        }
        int xIndex = 0;
        LegendItem leagent;
        String label1, name;
        boolean isUnitPresent = false;
        int i = 0;
        int j = 0;
        String[] split;
        for (j = 0; j < datasetCount; j++) {

            XYDataset datasetCollection = plot.getDataset(j);
            DataSeries dataSeries;
            if (datasetCollection instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) datasetCollection;

                //finding the size of seriescollection
                int seriesCount = collection.getSeriesCount();
                if (seriesCount > 0) {
                    XYSeries dataset = collection.getSeries(0);

                    if (dataset instanceof DataSeries) {
                        dataSeries = (DataSeries) dataset;
                        name = dataSeries.getXunits().getType();
                        if (plot.getLegendItems().getItemCount() > i) {
                            leagent = plot.getLegendItems().get(i);
                            xIndex = 0;
                            dataSeries.getXunits();
                            // The category is looked up by the UOM type name; a type without a
                            // registered category makes getUnitString throw.
                            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(name);

                            String currentUnitSymbol;
                            currentUnitSymbol = unitCategoryForName.getUnitString();
                            label1 = "";
                            if (leagent.getLabel() != null) {
                                label1 = leagent.getLabel().trim();
                                label1 = label1 + " (" + currentUnitSymbol + ")";
                            }
                            split = label1.split("\\(");
                            label1 = split[0] + "," + " (" + currentUnitSymbol + ")";
                            plot.getDomainAxis(j).setLabel(label1);
                            plot.mapDatasetToDomainAxis(i, j);
                        }
                    }
                }
            }

            i++;
        }
        for (j = 0; j < domainAxisCount; j++) {
            plot.getDomainAxis(j).setVisible(true);
        }
        cp.getChart().fireChartChanged();

    }

    /**
     * Handles stacked axis
     */
    public void handledStackedAxisForSameType(ChartPanel cp, boolean isStacked) {
        // Same collapse-and-relayout sequence as handledStackedAxisForSameTypeAndUpdateLabel; the
        // Remove Log Data items call this after each removal.
        GenericChartDisplaySetting chartDisplaySetting = GenericChartDisplaySetting.getInstance();
        chartDisplaySetting.handledDomainAxisCollapse(cp, true);
        Container parent = cp.getParent();
        if (parent instanceof JPanel) {
            JPanel p = (JPanel) parent;
            ComponentListener[] componentListeners = p.getComponentListeners().clone();
            ComponentListener[] componentListeners1 = p.getComponentListeners();
            for (int i = componentListeners1.length - 1; i >= 0; i--) {
                p.removeComponentListener(componentListeners1[i]);
            }
            JPanel p1 = new JPanel();
            p.add(p1);
            for (int i = componentListeners.length - 1; i >= 0; i--) {
                p.addComponentListener(componentListeners[i]);
            }
            p.remove(p1);
        }
    }

    /*
     Series with the same unit share one domain axis. When domain axes are
     collapsed, only the first axis of a unit is shown, labelled with the unit
     category.
     */
    private void _handledStackedDomainAxisUC(XYPlot plot, ChartPanel cp) {

        //Get collection of data sets from plot.
        int datasetCount = plot.getDatasetCount();

        // Grouping uses the data's current x symbol while labels use the renderer's unit. In
        // collapse mode a shared axis is labelled "DUMMY" and hidden, which removeDummyDomainAxis
        // and updateAccessLabelColor then treat as a dummy. Series whose data symbol is null are
        // skipped.
        List<String> unitsList = new ArrayList<String>();
        int xIndex = 0;
        boolean isUnitPresent = false;
        JLabel lbl = new JLabel();
        String label1;
        int i = 0;
        int j = 0;

        boolean collapseDomainAxis = GenericChartDisplaySetting.getInstance().isCollapseDomainAxis();
        for (j = 0; j < datasetCount; j++) {

            XYDataset datasetCollection = plot.getDataset(j);
            if (datasetCollection instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) datasetCollection;

                //finding the size of seriescollection
                int seriesCount = collection.getSeriesCount();

                for (int k = 0; k < seriesCount; k++) {
                    XYSeries dataset = collection.getSeries(k);
                    DataSeries dataSeries;
                    if (dataset != null) {
                        if (dataset instanceof DataSeries) {
                            dataSeries = (DataSeries) dataset;
                            xIndex = 0;
                            UOM xunits = dataSeries.getXunits();
                            XKria_Unit_Conversion_Utility instance = XKria_Unit_Conversion_Utility.getInstance();
                            String currentUnitSymbol = instance.getCurrentXUnitSymbol(xunits);
                            /*
                             * the displayed unit is provided by the renderer,
                             * not by the individual traces
                             */
                            XYItemRenderer renderer = plot.getRenderer(j);
                            String unit = currentUnitSymbol;
                            if (renderer instanceof DynamicUnitRendererInterface) {
                                DynamicUnitRendererInterface duri = (DynamicUnitRendererInterface) renderer;
                                unit = duri.getCurrentSeriesUnit(k);
                            }

                            isUnitPresent = false;
                            if (currentUnitSymbol != null) {
                                for (int l = 0; l < unitsList.size(); l++) {
                                    if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(l).trim())) {
                                        isUnitPresent = true; //yes unit is present
                                        xIndex = l;//so get the index
                                    }
                                }
                                if (!isUnitPresent) { //if unit is not present

                                    unitsList.size();
                                    plot.mapDatasetToDomainAxis(i, i); //create new axis
                                    unitsList.add(currentUnitSymbol);
                                    if (plot.getDomainAxis(i) != null) {
                                        if (collapseDomainAxis && xunits != null) {
                                            String category = xunits.getCategory();

                                            // Collapsed label example: category "pressure" and
                                            // unit "psi" give "pressure (psi)".
                                            plot.getDomainAxis(i).setLabel(category + " (" + unit + ")");
                                        } else {
                                            plot.getDomainAxis(i).setLabel(dataSeries.getKey().toString() + " (" + unit + ")");
                                        }
                                        plot.getDomainAxis(i).setVisible(true);
                                    }
                                } else {
                                    plot.mapDatasetToDomainAxis(i, xIndex); //if unit present
                                    if (plot.getDomainAxis(i) != null) {
                                        if (collapseDomainAxis && xunits != null) {
                                            plot.getDomainAxis(i).setLabel("DUMMY");
                                            plot.getDomainAxis(i).setVisible(false);

                                        } else {
                                            plot.getDomainAxis(i).setVisible(true);
                                            plot.getDomainAxis(i).setLabel(dataSeries.getKey().toString() + " (" + unit + ")");
                                        }
                                        plot.getDomainAxis(i).setTickLabelPaint(lbl.getBackground());
                                        plot.getDomainAxis(i).setTickMarksVisible(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            i++;
        }
        plot.getDomainAxisCount();
        int nullDomain = 0;
        for (int indx = 0; indx < unitsList.size(); indx++) {

            if (plot.getDataset(indx) == null) {
                if (plot.getDomainAxis(indx) != null) {
                    plot.getDomainAxis(indx).setTickMarksVisible(false);
                }
                nullDomain++;
            }
        }

        addEmpyPlot(cp);
        cp.getChart().fireChartChanged();

    }


	/**
	 * Returns the unit shown by the renderer at index, or the data's current x unit symbol.
	 */
	private String _getDisplayedUnit(XYPlot plot, int index, UOM xunits) {
		XYItemRenderer renderer = plot.getRenderer(index);
		if (renderer instanceof DynamicUnitRendererInterface) {
			String unit = ((DynamicUnitRendererInterface) renderer).getCurrentSeriesUnit(0);
			if (unit != null) {
				return unit;
			}
		}
		return XKria_Unit_Conversion_Utility.getInstance().getCurrentXUnitSymbol(xunits);
	}

	/**
	 * Switches a result panel between stacked and unstacked axis layouts with chart notifications
	 * off. Stacked gives every dataset its own visible axis labelled from its legend item, and
	 * only runs when datasets and axes are equally many. Unstacked reuses one axis per distinct
	 * unit and hides the rest. Notifications are then turned back on, which fires a change, and
	 * the grandparent panel is made to lay out again.
	 */
	private void handledStackedAction(ChartPanel cp, boolean isStacked) {

		String currentUnitSymbol = "";

		// Get the plot from the chart panel
		XYPlot plot = (XYPlot) cp.getChart().getXYPlot();

		// suppress chart change notifications during the update
		cp.getChart().setNotify(false);

		if (isStacked) {

			int datasetCount = plot.getDatasetCount();
			int domainAxisCount = plot.getDomainAxisCount();
			if ((datasetCount == domainAxisCount)) {

				int xIndex = 0;
				boolean isUnitPresent = false;
				int i = 0;
				int j = 0;
				String label = "";
				for (j = 0; j < datasetCount; j++) {
					XYDataset datasetCollection = plot.getDataset(j);
					if (datasetCollection instanceof XYSeriesCollection) {
						XYSeriesCollection collection = (XYSeriesCollection) datasetCollection;
						XYSeries dataset = collection.getSeries(0);
						if (dataset instanceof DataSeries) {
							DataSeries dataSeries = (DataSeries) dataset;
							// Legend item i is paired with dataset j; both advance together in
							// this loop.
							LegendItem leagent = plot.getLegendItems().get(i);
							xIndex = 0;
							UOM xunits = dataSeries.getXunits();
							// The renderer's current unit takes precedence over the data's own
							// symbol.
							currentUnitSymbol = _getDisplayedUnit(plot, j, xunits);
							label = "";
							if (leagent.getLabel() != null)
								label = leagent.getLabel().trim() + " ("
										+ currentUnitSymbol + ")";
							// Only the text before the first "(" is kept. For example, "Pressure"
							// with unit "psi" becomes "Pressure (psi)", then "Pressure , (psi)". A
							// null label gives ", (psi)".
							String[] split = label.split("\\(");
							label = split[0] + "," + " (" + currentUnitSymbol
									+ ")";
							plot.getDomainAxis(j).setLabel(label);
							plot.mapDatasetToDomainAxis(i, j);
						}
					}
					i++;
				}

				for (j = 0; j < domainAxisCount; j++) {
					plot.getDomainAxis(j).setVisible(true);
				}

				cp.getChart().fireChartChanged();
			}

		} else {

			// Unstacked mode shares axes between datasets with the same unit symbol. Each new
			// symbol takes the next axis index.
			int datasetCount = plot.getDatasetCount();
			List<String> unitsList = new ArrayList<String>();
			int xIndex = 0;
			boolean isUnitPresent = false;
			int i = 0;
			int j = 0;

			String label = "";
			for (j = 0; j < datasetCount; j++) {
				XYDataset datasetCollection = plot.getDataset(j);
				if (datasetCollection instanceof XYSeriesCollection) {
					XYSeriesCollection collection = (XYSeriesCollection) datasetCollection;
					int seriesCount = collection.getSeriesCount();

					XYSeries dataset = collection.getSeries(0);
					if (dataset instanceof DataSeries) {
						DataSeries dataSeries = (DataSeries) dataset;
						LegendItem leagent = plot.getLegendItems().get(i);
						xIndex = 0;
						UOM xunits = dataSeries.getXunits();
						currentUnitSymbol = _getDisplayedUnit(plot, j, xunits);
						isUnitPresent = false;
						for (int l = 0; l < unitsList.size(); l++) {

							if (currentUnitSymbol.trim().equalsIgnoreCase(
									unitsList.get(l).trim())) {
								isUnitPresent = true;
								xIndex = l;

							}

						}
						if (!isUnitPresent) {

							int size = unitsList.size();

							// Unstacked labels use the UOM type cut at any "(": type "pressure"
							// with unit "psi" gives "pressure, (psi)".
							String label1 = xunits.getType();
							label = "";
							String[] split = label1.split("\\(");
							label = split[0] + "," + " (" + currentUnitSymbol
									+ ")";
							// size is the next unused axis slot, so the first unit lands on axis
							// 0, the second on axis 1 and so on; the plot needs at least as many
							// axes as distinct units.
							plot.getDomainAxis(size).setLabel(label);

							plot.mapDatasetToDomainAxis(i, size);

							unitsList.add(currentUnitSymbol);

						} else {

							plot.mapDatasetToDomainAxis(i, xIndex);
						}
					}

				}
				i++;
			}

			int domainAxisCount = plot.getDomainAxisCount();
			// Axes beyond the number of distinct units are hidden. Example: five datasets in two
			// units leave axes 0 and 1 visible and 2 to 4 hidden.
			for (int k = unitsList.size(); k < domainAxisCount; k++) {
				plot.getDomainAxis(k).setVisible(false);

			}
			cp.getChart().fireChartChanged();
		}

		cp.getChart().setNotify(true);

		// Trick with java library to force panel to update or grid line
		// because of earlier chart notification turned off
		Container parent = cp.getParent().getParent();
		if (parent instanceof JPanel) {

			JPanel p = ((JPanel) parent);
			ComponentListener[] componentListeners = p.getComponentListeners()
					.clone();
			ComponentListener[] componentListeners1 = p.getComponentListeners();
			for (int i = componentListeners1.length - 1; i >= 0; i--) {

				p.removeComponentListener(componentListeners1[i]);
			}
			JPanel p1 = new JPanel();
			p.add(p1);
			for (int i = componentListeners.length - 1; i >= 0; i--) {
				p.addComponentListener(componentListeners[i]);
			}
			p.remove(p1);
		}

	}

	/**
	 * Builds the well design panel from caliper, tubing, hole size, casing, perforation, formation
	 * and gamma lithology data on one inverted depth axis. The caliper is added by
	 * addCaliperInWellDesign at slot 0 with its schematic axis, and slots 1 to 6 hold tubing,
	 * perforations, casing, hole size, formations and lithology, all mapped to axis 0. The panel
	 * keeps the Fill Lithology choice per active well and wellbore, trims its popup and gains a
	 * Formation Name Settings item.
	 */
	@SuppressWarnings("serial")
	public ChartPanel createCompletionsPlotWithCaliperData(
			DataSeries caliperSeries, String wellID, String wellboreID,
			XYSeries tubingSeries, WellCasingRenderer tubingRenderer,
			XYSeries holeSizeSeries, WellCasingRenderer holeSizeRenderer,
			XYSeries casingSeries, YIntervalSeries perforationIntervalSeries,
			WellCasingRenderer casingRenderer, PerforationsRenderer perfrenderer,
			YIntervalSeries formationSeries,
			FormationRenderer formationRenderer,
			DataSeries gammaformationIntervalSeries,
			LithologyRenderer2 gammaLithlogyRender, Range range) {

		DisplayUtility.getInstance().getThicknessBox();

		Stroke s;

		int ID_CASING_CALIPER = 0;

		s = ThicknessSelectorBox.getStroke(2);
		// Hole size and tubing are white and casing green with stroke entry 2, and each of the
		// three renderers gets setBlackBackgroundTheame(true).
		holeSizeRenderer.setBaseItemLabelsVisible(true);
		holeSizeRenderer.setBasePaint(Color.WHITE);
		holeSizeRenderer.setBlackBackgroundTheame(true);
		casingRenderer.setBaseItemLabelsVisible(true);

		casingRenderer.setBasePaint(Color.GREEN);
		casingRenderer.setBaseStroke(s, true);
		casingRenderer.setBlackBackgroundTheame(true);

		tubingRenderer.setBasePaint(Color.WHITE);
		tubingRenderer.setBlackBackgroundTheame(true);

		XYSeriesCollection casingDataset = new XYSeriesCollection();
		casingDataset.addSeries(casingSeries);
		XYSeriesCollection holeSizeDataset = new XYSeriesCollection();
		holeSizeDataset.addSeries(holeSizeSeries);
		XYSeriesCollection tubingDataset = new XYSeriesCollection();
		tubingDataset.addSeries(tubingSeries);
		YIntervalSeriesCollection perfIntervalSeriesDataset = new YIntervalSeriesCollection();
		perfIntervalSeriesDataset.addSeries(perforationIntervalSeries);

		String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance()
				.getMeasuredDepthUnit();
		GenericChartDisplaySetting instance = GenericChartDisplaySetting
				.getInstance();
		String yLabel = "";
		// The depth label follows the rendering mode: "Measured Depth (ft)" in MD mode, "TVD (ft)"
		// otherwise.
		if (instance.getRenderingMode() == (WellAttributes.MD_MODE))
			yLabel = "Measured Depth" + " (" + measuredDepthUnit + ")";
		else
			yLabel = "TVD" + " (" + measuredDepthUnit + ")";
		NumberAxisExt xAxis = new NumberAxisExt(yLabel);

		xAxis.setInverted(true);
		// A null range leaves the axis to auto-range on the data.
		if (range != null)
			xAxis.setRange(range);

		// New Chart
		XYPlot newPlot = new XYPlot() {
			public void setBackgroundPaint(Paint background) {
				super.setBackgroundPaint(background);

				Color c = (Color) background;
				final WellCasingRenderer renderer = (WellCasingRenderer) casingRenderer;
				renderer.setPlotBackgroundColor(c);

				final WellCasingRenderer renderer2 = (WellCasingRenderer) holeSizeRenderer;
				renderer2.setPlotBackgroundColor(c);

				final WellCasingRenderer renderer3 = (WellCasingRenderer) tubingRenderer;
				renderer3.setPlotBackgroundColor(c);
			}
		};
		newPlot.setRangeAxis(xAxis);
		// If the caliper series or its units are missing, slot 0 and axis 0 stay empty, and the
		// mappings below point at that empty axis slot.
		addCaliperInWellDesign(ID_CASING_CALIPER, newPlot, caliperSeries,
				wellID, wellboreID, 50);

		newPlot.setDataset(1, tubingDataset);
		newPlot.setRenderer(1, tubingRenderer);
		// Slot 1 is mapped to axis 0, the caliper's symmetric schematic axis, so tubing shares the
		// caliper's horizontal scale; the location is set for axis index 1.
		newPlot.mapDatasetToDomainAxis(1, 0);
		newPlot.setDomainAxisLocation(1,
				AxisLocation.TOP_OR_RIGHT);
		// The weight only matters when this plot is placed inside a combined plot.
		newPlot.setWeight(100);
		newPlot.setDomainGridlinesVisible(false);

		// A passed perforation renderer is reused and null gets a new one; either way it is told
		// the casing, tubing and hole size series.
		PerforationsRenderer perfRenderer = (perfrenderer == null) ? new PerforationsRenderer()
				: perfrenderer;
		perfRenderer.setCasingSeries(casingSeries);
		perfRenderer.setTubingSeries(tubingSeries);
		perfRenderer.setHoleSizeSeries(holeSizeSeries);
		DisplayUtility.getInstance().getThicknessBox();
		s = ThicknessSelectorBox.getStroke(0);
		perfRenderer.setBaseStroke(s, true);
		newPlot.setDataset(2, perfIntervalSeriesDataset);
		newPlot.setRenderer(2, perfRenderer);
		newPlot.mapDatasetToDomainAxis(2, 0);
		perfRenderer.setBasePaint(Color.red);

		YIntervalSeriesCollection formationSeriesDataset = new YIntervalSeriesCollection();
		formationSeriesDataset.addSeries(formationSeries);
		formationRenderer.setCasingSeries(holeSizeSeries);
		// Under XYPlot's default reverse dataset order, higher slots are drawn first, so
		// formations and lithology end up beneath casing and the caliper.
		newPlot.setDataset(4, holeSizeDataset);
		newPlot.setRenderer(4, holeSizeRenderer);
		newPlot.mapDatasetToDomainAxis(4, 0);

		newPlot.setDataset(3, casingDataset);
		newPlot.setRenderer(3, casingRenderer);
		newPlot.mapDatasetToDomainAxis(3, 0);

		newPlot.setDataset(5,
				formationSeriesDataset);
		newPlot.setRenderer(5, formationRenderer);
		newPlot.mapDatasetToDomainAxis(5, 0);

		XYSeriesCollection lithFormationSeriesDataset = new XYSeriesCollection();
		lithFormationSeriesDataset
				.addSeries(gammaformationIntervalSeries);
		newPlot.setDataset(6,
				lithFormationSeriesDataset);
		newPlot.setRenderer(6,
				gammaLithlogyRender);
		newPlot.mapDatasetToDomainAxis(6, 0);

		/*
		 * CHART ============================================ PANEL
		 */

		JFreeChart hdistChart = new JFreeChart("",
				new Font(null, Font.BOLD, 0), newPlot, false);
		hdistChart.removeLegend();

		CompareResultChartPanel cp = new CompareResultChartPanel(hdistChart,
				false, true) {

			// Stores the toggled Fill Lithology choice for the active well and wellbore and saves
			// the display settings.
			@Override
			protected void fillLithologyActionPerform(boolean fill) {
				super.fillLithologyActionPerform(fill);
				PetraBytes_Manager psm = PetraBytes_Manager.getInstance();
				PetraBytes_Project activeProject = psm.getActiveProject();
				String uid = activeProject.getActiveWell().getUid();
				String activeWellbore = activeProject.getActiveWellbore(uid);
				activeProject.setFillLitholgy(uid, activeWellbore, fill);

				/**
				 * Fill lithology is kept in the project settings, so save them
				 */
				XKriaProjectSettingHandler.getInstance().saveDisplaySetting();

			}

			// Before the popup shows, the Fill Lithology check is refreshed from the project, and
			// Add New Track is hidden when the panel is not three levels inside a JViewport. A
			// failing lookup stores false for the wellbore when one is active.
			public void mouseReleased(MouseEvent e) {

				if (e.isPopupTrigger()) {

					JPopupMenu createPopupMenu = this.getPopupMenu();
					MenuElement[] subElements = createPopupMenu
							.getSubElements();
					for (int i = 0; i < subElements.length; i++) {

						Component component = subElements[i].getComponent();
						if (component instanceof JMenuItem) {
							JMenuItem jmenu = (JMenuItem) component;
							if (jmenu.getText().contains("Fill Lithology")) {

								jmenu.setVisible(true);
								PetraBytes_Manager psm = PetraBytes_Manager
										.getInstance();
								PetraBytes_Project activeProject = psm
										.getActiveProject();
								String uid = activeProject.getActiveWell()
										.getUid();
								String activeWellbore = activeProject
										.getActiveWellbore(uid);
								boolean isFill = false;
								try {
									isFill = activeProject.getFillLithogy(uid,
											activeWellbore);

								} catch (Exception ex) {
									if (activeWellbore != null) {
										activeProject.setFillLitholgy(uid,
												activeWellbore, false);
									}

								}
								JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) jmenu;
								checkBoxMenuItem.setSelected(isFill);
							}

							if (!(this.getParent().getParent().getParent() instanceof JViewport)) {
								if (jmenu.getText().contains("Add New Track"))
									jmenu.setVisible(false);
							}
						}
					}
				}
				super.mouseReleased(e);

			}

		};
		cp.setDomainZoomable(false);

		// These two calls mark the panel as a well design track; removeDummyDomainAxis hides every
		// axis but axis 0 on such panels.
		cp.getPopup().setWellDesignPanelPopUP(true);

		cp.setWellDesign(true);
		PetraBytes_Manager psm = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = psm.getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);
		cp.setWellBore(activeWellbore);
		cp.setWellUid(uid);
		// Only a separator at position 1 of the popup is hidden.
		Component[] component1 = cp.getPopupMenu().getComponents();
		for (int i = 0; i < component1.length; i++) {

			if (component1[i] instanceof JSeparator) {
				JSeparator jSep = (JSeparator) component1[i];
				if (i == 1)
					jSep.setVisible(false);

			}
		}
		cp.getPopup().setAddDepthAxisVisible(false);
		MenuElement[] subElements = cp.getPopupMenu().getSubElements();
		for (int i = 0; i < subElements.length; i++) {

			Component component = subElements[i].getComponent();
			if (component instanceof JMenuItem) {
				JMenuItem jmenu = (JMenuItem) component;
				if (jmenu.getText().contains("Overlay")) {
					jmenu.setVisible(false);

				}
				if (jmenu.getText().contains("Remove Panel"))
					jmenu.setVisible(false);
				if (jmenu.getText().contains("Smooth Rendering"))
					jmenu.setVisible(false);
				if (jmenu.getText().contains("Show Data"))
					jmenu.setVisible(false);
				if (jmenu.getText().contains("Add New Track")) {

				}

				if (jmenu.getText().contains("Fill Lithology")) {

					jmenu.setVisible(true);

					boolean isFill = false;
					try {
						isFill = activeProject
								.getFillLithogy(uid, activeWellbore);

					} catch (Exception e) {
						if (activeWellbore != null) {
							activeProject.setFillLitholgy(uid, activeWellbore,
									false);
						}

					}
					JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) jmenu;
					checkBoxMenuItem.setSelected(isFill);

				}

				// In Display Grid Lines the vertical option is hidden and the horizontal one
				// selected; a JMenu's first sub-element is its popup menu.
				if (jmenu.getText().contains("Display Grid Lines")) {
					MenuElement[] comp = jmenu.getSubElements();

					if (comp[0] instanceof JPopupMenu) {

						JPopupMenu m = (JPopupMenu) comp[0];
						MenuElement[] subElements1 = m.getSubElements();
						for (int k = 0; k < subElements1.length; k++) {
							if (subElements1[k] instanceof JRadioButtonMenuItem) {
								JRadioButtonMenuItem b = (JRadioButtonMenuItem) subElements1[k];
								if (b.getText().contains("Vertical Grid Line"))
									b.setVisible(false);
								if (b.getText().contains("Horizontal Grid Line"))
									b.setSelected(true);
							}
						}

					}
				}

				if (jmenu.getText().contains("Chart Options")) {

				}

			}
		}
		if (cp.getPopupMenu() instanceof JPopupMenu) {

			// The formation settings item is appended at the bottom of the popup.
			cp.getPopupMenu().add(_getFormationSettingsMenuItem(cp));
		}

		cp.setType("wellDesign");
		return cp;
	}


	/**
	 * Builds the well design panel that combines caliper, casing, tubing,
	 * perforation and formation data on one depth axis.
	 */
	public ChartPanel createCompletionPlotWithCaliperData(DataSeries caliperSeries,
			String wellID,String wellboreID,XYSeries tubingSeries, WellCasingRenderer tubingRenderer,XYSeries holeSizeSeries, 
			WellCasingRenderer holeSizeRenderer,XYSeries casingSeries,XYSeries casingCompletionSeries, YIntervalSeries perforationIntervalSeries,
			WellCasingRenderer casingCompletionRenderer,WellCasingRenderer casingRenderer,PerforationsRenderer perforationsRenderer,
			YIntervalSeries formationSeries,FormationRenderer formationRenderer,DataSeries gammaformationIntervalSeries,
			LithologyRenderer2 gammaLithlogyRender,Range range) {
		// Variant with a separate casing completion series: slots hold caliper 0, tubing 1,
		// perforations 2, casing completion 3, casing 4, hole size 5, formations 6 and lithology
		// 7, all on axis 0. Casing completion is styled like casing.
		DisplayUtility.getInstance().getThicknessBox();
		Stroke s = ThicknessSelectorBox.getStroke(2);
		holeSizeRenderer.setBaseItemLabelsVisible(true);
		holeSizeRenderer.setBasePaint(Color.WHITE);
		((WellCasingRenderer) holeSizeRenderer).setBlackBackgroundTheame(true);

		casingRenderer.setBaseItemLabelsVisible(true);
		casingRenderer.setBasePaint(Color.GREEN);
		casingRenderer.setBaseStroke(s, true);
		((WellCasingRenderer) casingRenderer).setBlackBackgroundTheame(true);
		
		casingCompletionRenderer.setBaseItemLabelsVisible(true);
		casingCompletionRenderer.setBasePaint(Color.GREEN);
		casingCompletionRenderer.setBaseStroke(s, true);
		((WellCasingRenderer) casingCompletionRenderer).setBlackBackgroundTheame(true);


		tubingRenderer.setBasePaint(Color.WHITE);
		((WellCasingRenderer) tubingRenderer).setBlackBackgroundTheame(true);
		
		XYSeriesCollection casingDataset = new XYSeriesCollection();
		casingDataset.addSeries(casingSeries);
		XYSeriesCollection holeSizeDataset = new XYSeriesCollection();
		holeSizeDataset.addSeries(holeSizeSeries);

		XYSeriesCollection tubingDataset = new XYSeriesCollection();
		tubingDataset.addSeries(tubingSeries);
		
		YIntervalSeriesCollection intervalDataset = new YIntervalSeriesCollection();
		intervalDataset.addSeries(perforationIntervalSeries);

		String xLabel = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
		GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
		String vl = "";
		if(instance.getRenderingMode() == WellAttributes.MD_MODE) {
			vl = "Measured Depth (" + xLabel + ")";
		} else {
			vl = "TVD (" + xLabel + ")";
		}
		NumberAxisExt verticalAxis = new NumberAxisExt(vl);
		verticalAxis.setInverted(true);
		
		if(range!=null)
			verticalAxis.setRange(range);
		// Same background forwarding as the first builder, including the casing completion
		// renderer.
		XYPlot plot = new XYPlot() {
			@Override
			public void setBackgroundPaint(Paint paint) {
				super.setBackgroundPaint(paint); 
				Color newColor = (Color)paint;
				((WellCasingRenderer)casingCompletionRenderer).setPlotBackgroundColor(newColor);
				((WellCasingRenderer)casingRenderer).setPlotBackgroundColor(newColor);
				((WellCasingRenderer)holeSizeRenderer).setPlotBackgroundColor(newColor);
				((WellCasingRenderer)tubingRenderer).setPlotBackgroundColor(newColor);
			}
			
		};
		plot.setRangeAxis(verticalAxis);
		
		addCaliperInWellDesign(0,plot, caliperSeries, wellID, wellboreID, 50);
		
		plot.setDataset(1, tubingDataset);
		plot.setRenderer(1, tubingRenderer);
		plot.mapDatasetToDomainAxis(1, 0);
		plot.setDomainAxisLocation(1, AxisLocation.TOP_OR_RIGHT);
		plot.setWeight(100);
		plot.setDomainGridlinesVisible(false);
		
		if(perforationsRenderer == null)
			perforationsRenderer = new PerforationsRenderer();
		
		((PerforationsRenderer)perforationsRenderer).setCasingSeries(casingSeries);
		((PerforationsRenderer)perforationsRenderer).setTubingSeries(tubingSeries);
		((PerforationsRenderer)perforationsRenderer).setHoleSizeSeries(holeSizeSeries);
		
		DisplayUtility.getInstance().getThicknessBox();
		s = ThicknessSelectorBox.getStroke(0);
		perforationsRenderer.setBaseStroke(s, true);
		
		plot.setDataset(2, intervalDataset);
		plot.setRenderer(2, perforationsRenderer);
		plot.mapDatasetToDomainAxis(2, 0);
		perforationsRenderer.setBasePaint(Color.red);
		
		// The formation dataset starts empty and only receives the formation series under the
		// product and property check; the formation renderer is attached at slot 6 either way.
		YIntervalSeriesCollection intervalDataset2 = new YIntervalSeriesCollection();
		
		// Formations are only shown outside GEOGlass and for non-DB projects
		if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass") || 
				System.getProperty("Project.Version", "DB").equals("DB")){
			
		} else {
			// Reached only when the property is set to something other than "DB"; with it unset
			// the default "DB" matches and formations stay out.
			intervalDataset2.addSeries(formationSeries);
			((FormationRenderer)formationRenderer).setCasingSeries(holeSizeSeries);
		}
		 	
		
		plot.setDataset(5, holeSizeDataset);
		plot.setRenderer(5, holeSizeRenderer);
		plot.mapDatasetToDomainAxis(5, 0);

		plot.setDataset(4, casingDataset);
		plot.setRenderer(4, casingRenderer);
		plot.mapDatasetToDomainAxis(4, 0);
		
		XYSeriesCollection collection1 = new XYSeriesCollection();
		collection1.addSeries(casingCompletionSeries);
		plot.setDataset(3, collection1);
		plot.setRenderer(3, casingCompletionRenderer);
		plot.mapDatasetToDomainAxis(3, 0);

		plot.setDataset(6, intervalDataset2);
		plot.setRenderer(6, formationRenderer);
		plot.mapDatasetToDomainAxis(6, 0);
		
		XYSeriesCollection formationLithCollection = new XYSeriesCollection();
		formationLithCollection.addSeries(gammaformationIntervalSeries);
		
		plot.setDataset(7, formationLithCollection);
		plot.setRenderer(7, gammaLithlogyRender);
		plot.mapDatasetToDomainAxis(7, 0);
		
		JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0),
				plot, false);
		chart.removeLegend();

		final CompareResultChartPanel panel = new CompareResultChartPanel(chart,
				false, true) {
			
			@Override
			protected void fillLithologyActionPerform(boolean isFill) {
				super.fillLithologyActionPerform(isFill);
				PetraBytes_Project pb = PetraBytes_Manager.getInstance().getActiveProject();
				String activeWell = pb.getActiveWell().getUid();
				String welebore = pb.getActiveWellbore(activeWell);
				pb.setFillLitholgy(activeWell, welebore, isFill);
				XKriaProjectSettingHandler.getInstance().saveDisplaySetting();
				
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popupMenu = getPopupMenu();
					MenuElement[] subElements = popupMenu.getSubElements();
					for (int i = 0; i < subElements.length; i++) {
						Component menuComponent = subElements[i].getComponent();
						if (menuComponent instanceof JMenuItem) {
							JMenuItem menu = (JMenuItem) menuComponent;
							if(menu.getText().contains("Fill Lithology")){
								menu.setVisible(true);
								
								PetraBytes_Project pb = PetraBytes_Manager.getInstance().getActiveProject();
								String activeWell = pb.getActiveWell().getUid();
								String welebore = pb.getActiveWellbore(activeWell);
								boolean fill = false;
								try{
									 fill = pb.getFillLithogy(activeWell,welebore);
								} catch(Exception e2){
									if(welebore != null){
										pb.setFillLitholgy(activeWell, welebore, false);
									}
								}
								((JCheckBoxMenuItem)menu).setSelected(fill);
							} 
							if(!(getParent().getParent().getParent() instanceof JViewport)) { 
							if(menu.getText().contains("Add New Track")){
								menu.setVisible(false);
							}
						}
						}
					}
				}
				super.mouseReleased(e);
			}
		};
		
		 
		
		
		panel.setDomainZoomable(false);
		panel.getPopup().setWellDesignPanelPopUP(true);
		panel.setWellDesign(true);
		
		PetraBytes_Project pb = PetraBytes_Manager.getInstance().getActiveProject();
		String activeWell = pb.getActiveWell().getUid();
		String welebore = pb.getActiveWellbore(activeWell);
		panel.setWellBore(welebore);
		panel.setWellUid(activeWell);
		Component components[] = panel.getPopupMenu().getComponents();

		for (int k = 0; k < components.length; k++) {
			if (components[k] instanceof JSeparator) {
				JSeparator sep = (JSeparator) components[k];
				if (k == 1)
					sep.setVisible(false);
			}
		}

		panel.getPopup().setAddDepthAxisVisible(false);
		
		MenuElement[] subElements = panel.getPopupMenu().getSubElements();
		for (int i = 0; i < subElements.length; i++) {
			Component menuComponent = subElements[i].getComponent();
			if (menuComponent instanceof JMenuItem) {
				JMenuItem menu = (JMenuItem) menuComponent;
				if (menu.getText().contains("Overlay")
						|| menu.getText().contains("Remove Panel")||
						menu.getText().contains("Smooth Rendering")||(menu.getText().contains("Show Data")))
				{
					menu.setVisible(false);
				}if(menu.getText().contains("Add New Track")){
				}
				if(menu.getText().contains("Fill Lithology")){
					menu.setVisible(true);
					
					boolean fill = false;
					try{
						 fill = pb.getFillLithogy(activeWell,welebore);
					} catch(Exception e2){
						if(welebore != null){
							pb.setFillLitholgy(activeWell, welebore, false);
						}
					}
					((JCheckBoxMenuItem)menu).setSelected(fill);
				}if (menu.getText().contains("Display Grid Lines")) {
					MenuElement comp[] = menu.getSubElements();
					if(comp[0] instanceof JPopupMenu){
						JPopupMenu m = (JPopupMenu)comp[0];
						MenuElement subElements1[] = m.getSubElements();
						for(int j=0 ; j < subElements1.length; j++){
							if(subElements1[j] instanceof JRadioButtonMenuItem){
								JRadioButtonMenuItem b = (JRadioButtonMenuItem)subElements1[j];
								if(b.getText().contains("Vertical Grid Line"))
									b.setVisible(false);
								if(b.getText().contains("Horizontal Grid Line"))
									b.setSelected(true);
									
							}
						}
						
					}
				}if(menu.getText().contains("Chart Options")) {
				}
			}
		}
		
		
		
		if(panel.getPopupMenu() instanceof JPopupMenu){
			((JPopupMenu)panel.getPopupMenu()).add(_getFormationSettingsMenuItem(panel));
		}
		
		panel.setType("wellDesign");
		return panel;
	}

   /***This will create Completion plot based on caliper,tubing,casing,hole size,perforation and formation*/
    public ChartPanel createCompletionsPlotWithCaliperData(DataSeries caliper_datas,String wellUid,
            String wellboreUid,XYSeries tubingsTubulars, WellCasingRenderer tubing_renderer, XYSeries holeTubulars, WellCasingRenderer hole_renderer, 
            XYSeries tubulars, YIntervalSeries perfs, WellCasingRenderer casingRender, PerforationsRenderer perfRenderer, 
            YIntervalSeries formationSeries, FormationRenderer formationRenderer,YIntervalSeries gammaFormationSeries,
            LithologyRenderer gammaLithlogyRender,Range rg) {
        
        
            // Variant taking a LithologyRenderer and a YIntervalSeries of gamma formations. It
            // builds its own PerforationsRenderer, uses a plain XYPlot so background changes are
            // not passed to the renderers, and also hides Chart Options. Slots: caliper 0, tubing
            // 1, perforations 2, casing 3, hole size 4, formations 5, lithology 6.
            DisplayUtility dis=DisplayUtility.getInstance();
            ThicknessSelectorBox thicknessBox=dis.getThicknessBox();
            // Stroke entry 2 is used for casing and entry 0 for perforations, as in the other
            // builders.
            Stroke s=thicknessBox.getStroke(2);
            hole_renderer.setBaseItemLabelsVisible(true);
            hole_renderer.setBasePaint(Color.WHITE);
            hole_renderer.setBlackBackgroundTheame(true);
            
            casingRender.setBaseItemLabelsVisible(true);
            casingRender.setBasePaint(Color.GREEN);
            casingRender.setBaseStroke(s, true);
            casingRender.setBlackBackgroundTheame(true);

            tubing_renderer.setBasePaint(Color.WHITE);
            tubing_renderer.setBlackBackgroundTheame(true);

            XYSeriesCollection casingDataSet = new XYSeriesCollection();
            casingDataSet.addSeries(tubulars);

            XYSeriesCollection holeSizeDataSet = new XYSeriesCollection();
            holeSizeDataSet.addSeries(holeTubulars);

            XYSeriesCollection tubingDataSet = new XYSeriesCollection();
            tubingDataSet.addSeries(tubingsTubulars);

            YIntervalSeriesCollection perfDataSet=new YIntervalSeriesCollection();
            perfDataSet.addSeries(perfs);
            
            String unitLabel=XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
              
            GenericChartDisplaySetting instance=GenericChartDisplaySetting.getInstance();
            String renderingLabel="";
            if(instance.getRenderingMode()==WellAttributes.MD_MODE){
                renderingLabel="Measured Depth ("+unitLabel+")";
            }else{
                renderingLabel="TVD ("+unitLabel+")";
            }
                 
            NumberAxisExt perfRangeAxis = new NumberAxisExt(renderingLabel);

            perfRangeAxis.setInverted(true);
            if(rg!=null){
               perfRangeAxis.setRange(rg);
            }
            XYPlot pPlot = new XYPlot();
            pPlot.setRangeAxis(perfRangeAxis);
           
            addCaliperInWellDesign(0, pPlot, caliper_datas, wellUid,
                    wellboreUid, 50);
            
            
            pPlot.setDataset(1, tubingDataSet);            
            pPlot.setRenderer(1, tubing_renderer);
            pPlot.mapDatasetToDomainAxis(1, 0);
            pPlot.setDomainAxisLocation(1, AxisLocation.TOP_OR_RIGHT);
            pPlot.setWeight(100);
            pPlot.setDomainGridlinesVisible(false);

            
            
            PerforationsRenderer perfRender  = new PerforationsRenderer();
            perfRender.setCasingSeries(tubulars);
            perfRender.setTubingSeries(tubingsTubulars);
            perfRender.setHoleSizeSeries(holeTubulars);

            thicknessBox=dis.getThicknessBox();
            s=thicknessBox.getStroke(0);
            
            perfRender.setBaseStroke(s, true);
            pPlot.setDataset(2, perfDataSet);
            pPlot.setRenderer(2, perfRender);
            pPlot.mapDatasetToDomainAxis(2, 0);
            perfRender.setBasePaint(Color.red);

            YIntervalSeriesCollection formationDataSet=new YIntervalSeriesCollection();
            formationDataSet.addSeries(formationSeries);

            formationRenderer.setCasingSeries(holeTubulars);

            pPlot.setDataset(4, holeSizeDataSet);
            pPlot.setRenderer(4, hole_renderer);
            pPlot.mapDatasetToDomainAxis(4, 0);

            pPlot.setDataset(3, casingDataSet);
            pPlot.setRenderer(3, casingRender);
            pPlot.mapDatasetToDomainAxis(3, 0);

            pPlot.setDataset(5, formationDataSet);
            pPlot.setRenderer(5, formationRenderer);
            pPlot.mapDatasetToDomainAxis(5, 0);
            
            
            YIntervalSeriesCollection gammaLithFormationDataSet=new YIntervalSeriesCollection();
            gammaLithFormationDataSet.addSeries(gammaFormationSeries);
            
            pPlot.setDataset(6, gammaLithFormationDataSet);
            pPlot.setRenderer(6, gammaLithlogyRender);
            pPlot.mapDatasetToDomainAxis(6, 0);
            
            
            
            JFreeChart ch = new JFreeChart("", new Font(null, Font.BOLD, 0), pPlot, false);
            ch.removeLegend();
            CompareResultChartPanel cp = new CompareResultChartPanel(ch, false, true) {

                @Override
                protected void fillLithologyActionPerform( boolean fill)
                   {
                       super.fillLithologyActionPerform(fill);
                       XKriaProjectSettingHandler handler;
                       PetraBytes_Project pr=PetraBytes_Manager.getInstance().getActiveProject();
                       String wellUid=pr.getActiveWell().getUid();
 
                       String wellboreUid=pr.getActiveWellbore(wellUid);
                       pr.setFillLitholgy(wellUid, wellboreUid,fill);
                       
                       handler=XKriaProjectSettingHandler.getInstance();
                       handler.saveDisplaySetting();
                   }  
                @Override
                public void mouseReleased(MouseEvent e){
                    if (e.isPopupTrigger()) {
                    JPopupMenu createPopupMenu = getPopupMenu();
                    MenuElement[] subElements = createPopupMenu.getSubElements();
                    int length = subElements.length;
                    for (int i = 0; i < length; i++) {
                        Component component = subElements[i].getComponent(); 
                        if (component instanceof JMenuItem) {
                            JMenuItem jmenu = (JMenuItem) component;
                          
                            if(jmenu.getText().contains("Fill Lithology")){
                                   jmenu.setVisible(true);
                                    PetraBytes_Project pr=PetraBytes_Manager.getInstance().getActiveProject();
                                    String uidpr=pr.getActiveWell().getUid();
                                    String wellbore=pr.getActiveWellbore(uidpr);                                    
                                    boolean fillLitholgy=false;     
                                    try {
                                            fillLitholgy = pr.getFillLithogy(uidpr, wellbore);                                            
                                        }catch(Exception ex) {
                                            if(wellbore!=null){
                                              pr.setFillLitholgy(uidpr, wellbore,fillLitholgy);
                                            }
                                        }
                                      JCheckBoxMenuItem  checkBoxMenuItem = (JCheckBoxMenuItem ) jmenu;                                      
                                      checkBoxMenuItem.setSelected(fillLitholgy);                                   
                             
                            }
                           
                            if (!(getParent().getParent().getParent() instanceof JViewport) && jmenu.getText().contains("Add New Track")) {
                                jmenu.setVisible(false);                                
                            } 
                        }
                    }
                }
                    super.mouseReleased(e); 
                }
    
            };
            PetraBytes_Project pr=PetraBytes_Manager.getInstance().getActiveProject();
            String uidpr=pr.getActiveWell().getUid();
            String wb=pr.getActiveWellbore(uidpr);
            cp.setWellBore(wb);
            cp.setWellUid(uidpr);
            cp.setDomainZoomable(false);

            Component[] component;
            component = cp.getPopupMenu().getComponents();
            int length;
            length = component.length;

            for (int j = 0; j < length; j++) {
                if (component[j] instanceof JSeparator) {
                    JSeparator jSep = (JSeparator) component[j];
                    if (j == 1) {
                        jSep.setVisible(false);
                    }
                }
            }

            cp.getPopup().setAddDepthAxisVisible(false);
            MenuElement[] subElements = cp.getPopupMenu().getSubElements();
        for (int i = 0; i < subElements.length; i++) {

            Component component1 = subElements[i].getComponent();
            if (component1 instanceof JMenuItem) {
                JMenuItem jmenu = (JMenuItem) component1;
                if(jmenu.getText().contains("Overlay")){
                    jmenu.setVisible(false);                                
                }
                if(jmenu.getText().contains("Remove Panel")){
                    jmenu.setVisible(false);                                
                }
                if(jmenu.getText().contains("Smooth Rendering")){
                    jmenu.setVisible(false);                                
                }
                if(jmenu.getText().contains("Show Data")){
                    jmenu.setVisible(false);                                
                }
                  if (jmenu.getText().contains("Add New Track")) {
                    
                } if(jmenu.getText().contains("Fill Lithology")){
                                   jmenu.setVisible(true);                                 
                                    boolean fillLitholgy=false;     
                                  
                                    try {
                                        fillLitholgy = pr.getFillLithogy(uidpr, wb);
                                    }catch(Exception ex) {
                                           if(wb!=null){
                                             pr.setFillLitholgy(uidpr, wb,fillLitholgy);
                                           }
                                    }
                                      JCheckBoxMenuItem  checkBoxMenuItem = (JCheckBoxMenuItem ) jmenu;  
                                      
                                      checkBoxMenuItem.setSelected(fillLitholgy);                                   
                             
                            }
                    

                   if (jmenu.getText().contains("Display Grid Lines")) {
                       MenuElement[] comp = jmenu.getSubElements();
                        if(comp[0] instanceof JPopupMenu){
                             JPopupMenu m =(JPopupMenu)comp[0];
                             MenuElement[] subElements1 = m.getSubElements();
                            for (int k = 0; k < subElements1.length; k++) {
                                if(subElements1[k] instanceof JRadioButtonMenuItem){
                                     JRadioButtonMenuItem b=(JRadioButtonMenuItem)subElements1[k];
                                    if(b.getText().contains("Vertical Grid Line")){
                                        b.setVisible(false);
                                    }
                                }
                                
                            }
                        }
                     
                }
                if (jmenu.getText().contains("Chart Options")) {
                    jmenu.setVisible(false);
                }
            }
        }
     if(cp.getPopupMenu() instanceof JPopupMenu){
            cp.getPopupMenu().add(_getFormationSettingsMenuItem(cp));
        }




      cp.setType("wellDesign");
    return cp;
    }
  /***This will create Completion plot based on caliper,tubing,casing,hole size,perforation and formation*/
    public ChartPanel createCompletionsPlotWithCaliperData(DataSeries caliper_datas,String activeWellUid,
            String wellboreUid,XYSeries tubingsTubulars, WellCasingRenderer tubing_renderer, XYSeries holeTubulars, WellCasingRenderer hole_renderer, 
            XYSeries tubulars, YIntervalSeries perfs, WellCasingRenderer casingRender, PerforationsRenderer perfRenderer, 
            YIntervalSeries formationSeries, FormationRenderer formationRenderer,Range rg) {
        
        
            // Variant without lithology: the caliper keeps axis 0, while tubing, perforations,
            // casing, hole size and formations map to a hidden "Well Design" axis at index 1, so
            // their scale does not follow the caliper's. Its popup hides Add New Track and gains a
            // replacement Add New Track item plus Formation Name Settings.
            DisplayUtility dis=DisplayUtility.getInstance();
            ThicknessSelectorBox thicknessBox=dis.getThicknessBox();
            Stroke s=thicknessBox.getStroke(2);
            
            JLabel wellTubLabel=new JLabel();
            // The axis is hidden, and its label and line are painted in the label background
            // colour as well.
            org.jfree.chart.axis.NumberAxisExt wellDesignAxis=new NumberAxisExt("Well Design");
            wellDesignAxis.setVisible(false);
            wellDesignAxis.setLabelPaint(wellTubLabel.getBackground());
            wellDesignAxis.setAxisLinePaint(wellTubLabel.getBackground());
            hole_renderer.setBaseItemLabelsVisible(true);
            hole_renderer.setBasePaint(Color.WHITE);
            hole_renderer.setBlackBackgroundTheame(true);
            
            casingRender.setBaseItemLabelsVisible(true);
            casingRender.setBasePaint(Color.GREEN);
            casingRender.setBaseStroke(s, true);
            casingRender.setBlackBackgroundTheame(true);

            tubing_renderer.setBasePaint(Color.WHITE);
            tubing_renderer.setBlackBackgroundTheame(true);

            XYSeriesCollection casingDataSet = new XYSeriesCollection();
            casingDataSet.addSeries(tubulars);

            XYSeriesCollection holeSizeDataSet = new XYSeriesCollection();
            holeSizeDataSet.addSeries(holeTubulars);

            XYSeriesCollection tubingDataSet = new XYSeriesCollection();
            tubingDataSet.addSeries(tubingsTubulars);

            YIntervalSeriesCollection perfDataSet=new YIntervalSeriesCollection();
            perfDataSet.addSeries(perfs);
            
            String unitLabel=XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
              
            GenericChartDisplaySetting instance=GenericChartDisplaySetting.getInstance();
            String renderingLabel="";
            if(instance.getRenderingMode()==WellAttributes.MD_MODE){
                renderingLabel="Measured Depth ("+unitLabel+")";
            }else{
                renderingLabel="TVD ("+unitLabel+")";
            }
                 
            NumberAxisExt perfRangeAxis = new NumberAxisExt(renderingLabel);

            perfRangeAxis.setInverted(true);
            if(rg!=null){
               perfRangeAxis.setRange(rg);
            }
            XYPlot pPlot = new XYPlot();
            pPlot.setRangeAxis(perfRangeAxis);
           
            addCaliperInWellDesign(0, pPlot, caliper_datas, activeWellUid,
                    wellboreUid, 50);
            
            
            
            pPlot.setDomainAxis(1, wellDesignAxis);
            pPlot.setDataset(1, tubingDataSet);            
            pPlot.setRenderer(1, tubing_renderer);
            pPlot.mapDatasetToDomainAxis(1, 1);
            pPlot.setDomainAxisLocation(1, AxisLocation.TOP_OR_RIGHT);
            pPlot.setWeight(100);
            pPlot.setDomainGridlinesVisible(false);

            
            
            PerforationsRenderer perfRender  = new PerforationsRenderer();
            perfRender.setCasingSeries(tubulars);
            perfRender.setTubingSeries(tubingsTubulars);
            perfRender.setHoleSizeSeries(holeTubulars);

            thicknessBox=dis.getThicknessBox();
            s=thicknessBox.getStroke(0);
            
            perfRender.setBaseStroke(s, true);
            pPlot.setDataset(2, perfDataSet);
            pPlot.setRenderer(2, perfRender);
            pPlot.mapDatasetToDomainAxis(2, 1);
            perfRender.setBasePaint(Color.red);

            YIntervalSeriesCollection formationDataSet=new YIntervalSeriesCollection();
            formationDataSet.addSeries(formationSeries);

            formationRenderer.setCasingSeries(holeTubulars);

            pPlot.setDataset(4, holeSizeDataSet);
            pPlot.setRenderer(4, hole_renderer);
            pPlot.mapDatasetToDomainAxis(4, 1);

            pPlot.setDataset(3, casingDataSet);
            pPlot.setRenderer(3, casingRender);
            pPlot.mapDatasetToDomainAxis(3, 1);

            pPlot.setDataset(5, formationDataSet);
            pPlot.setRenderer(5, formationRenderer);
            pPlot.mapDatasetToDomainAxis(5, 1);
            
            
           
            JFreeChart ch = new JFreeChart("", new Font(null, Font.BOLD, 0), pPlot, false);
            ch.removeLegend();
            CompareResultChartPanel cp = new CompareResultChartPanel(ch, false, true) {

                @Override
                protected void fillLithologyActionPerform( boolean fill)
                   {
                       super.fillLithologyActionPerform(fill);
                       XKriaProjectSettingHandler handler;
                       PetraBytes_Project pr=PetraBytes_Manager.getInstance().getActiveProject();
                       String wellUid=pr.getActiveWell().getUid();
 
                       String wellboreUid=pr.getActiveWellbore(wellUid);
                       pr.setFillLitholgy(wellUid, wellboreUid,fill);
                       
                       handler=XKriaProjectSettingHandler.getInstance();
                       handler.saveDisplaySetting();
                   }  
                @Override
                public void mouseReleased(MouseEvent e){
                    if (e.isPopupTrigger()) {
                    JPopupMenu createPopupMenu = getPopupMenu();
                    MenuElement[] subElements = createPopupMenu.getSubElements();
                    int length = subElements.length;
                    for (int i = 0; i < length; i++) {
                        Component component = subElements[i].getComponent(); 
                        if (component instanceof JMenuItem) {
                            JMenuItem jmenu = (JMenuItem) component;
                          
                            if(jmenu.getText().contains("Fill Lithology")){
                                   jmenu.setVisible(true);
                                    PetraBytes_Project pr=PetraBytes_Manager.getInstance().getActiveProject();
                                    String uidpr=pr.getActiveWell().getUid();
                                    String wellbore=pr.getActiveWellbore(uidpr);                                    
                                    boolean fillLitholgy=false;     
                                    try {
                                            fillLitholgy = pr.getFillLithogy(uidpr, wellbore);                                            
                                        }catch(Exception ex) {
                                            if(wellbore!=null){
                                              pr.setFillLitholgy(uidpr, wellbore,fillLitholgy);
                                            }
                                        }
                                      JCheckBoxMenuItem  checkBoxMenuItem = (JCheckBoxMenuItem ) jmenu;                                      
                                      checkBoxMenuItem.setSelected(fillLitholgy);                                   
                             
                            }
                           
                            if (!(getParent().getParent().getParent() instanceof JViewport) && jmenu.getText().contains("Add New Track")) {
                                jmenu.setVisible(false);                                
                            } 
                        }
                    }
                }
                    super.mouseReleased(e); 
                }
    
            };
            PetraBytes_Project pr=PetraBytes_Manager.getInstance().getActiveProject();
            String uidpr=pr.getActiveWell().getUid();
            String wb=pr.getActiveWellbore(uidpr);
            cp.setWellBore(wb);
            cp.setWellUid(uidpr);

            Component[] component;
            component = cp.getPopupMenu().getComponents();
            int length;
            length = component.length;

            for (int j = 0; j < length; j++) {
                if (component[j] instanceof JSeparator) {
                    JSeparator jSep = (JSeparator) component[j];
                    if (j == 1) {
                        jSep.setVisible(false);
                    }
                }
            }

            cp.getPopup().setAddDepthAxisVisible(false);
            cp.setDomainZoomable(false);
            MenuElement[] subElements = cp.getPopupMenu().getSubElements();
        for (int i = 0; i < subElements.length; i++) {

            Component component1 = subElements[i].getComponent();
            if (component1 instanceof JMenuItem) {
                JMenuItem jmenu = (JMenuItem) component1;
                if (jmenu.getText().contains("Add New Track") || jmenu.getText().contains("Overlay") || jmenu.getText().contains("Remove Panel") || jmenu.getText().contains("Smooth Rendering") || jmenu.getText().contains("Show Data")) {
                    jmenu.setVisible(false);
                } if (jmenu.getText().contains("Add New Track")) {
                    
                } if(jmenu.getText().contains("Fill Lithology")){
                                   jmenu.setVisible(true);                                 
                                    boolean fillLitholgy=false;     
                                  
                                    try {
                                        fillLitholgy = pr.getFillLithogy(uidpr, wb);
                                    }catch(Exception ex) {
                                           if(wb!=null){
                                             pr.setFillLitholgy(uidpr, wb,fillLitholgy);
                                           }
                                    }
                                      JCheckBoxMenuItem  checkBoxMenuItem = (JCheckBoxMenuItem ) jmenu;  
                                      
                                      checkBoxMenuItem.setSelected(fillLitholgy);                                   
                             
                            }
                    

                   if (jmenu.getText().contains("Display Grid Lines")) {
                       MenuElement[] comp = jmenu.getSubElements();
                        if(comp[0] instanceof JPopupMenu){
                             JPopupMenu m =(JPopupMenu)comp[0];
                             MenuElement[] subElements1 = m.getSubElements();
                            for (int k = 0; k < subElements1.length; k++) {
                                if(subElements1[k] instanceof JRadioButtonMenuItem){
                                     JRadioButtonMenuItem b=(JRadioButtonMenuItem)subElements1[k];
                                    if(b.getText().contains("Vertical Grid Line")){
                                        b.setVisible(false);
                                    }
                                }
                                
                            }
                        }
                     
                }
                if (jmenu.getText().contains("Chart Options")) {
                    jmenu.setVisible(false);
                }
            }
        }
     if(cp.getPopupMenu() instanceof JPopupMenu){
            // The appended item builds a blank track in the master panel's chart collection
            // through _getAnewTrackMenuForWellDesign.
            cp.getPopupMenu().add(_getAnewTrackMenuForWellDesign(cp));
            cp.getPopupMenu().add(_getFormationSettingsMenuItem(cp));
        }




      cp.setType("wellDesign");
    return cp;
    }

	/**
	 * Builds a well design panel without caliper: tubing is dataset 0 on a "Well Design" axis,
	 * then perforations 1, casing 2, hole size 3 and formations 4. Slots 1 to 4 have no explicit
	 * axis mapping, which XYPlot resolves to axis 0. The popup gets the same trimming, the
	 * replacement Add New Track item and Formation Name Settings.
	 */
	public ChartPanel createCompletionsPlot(XYSeries tubingSeries, WellCasingRenderer tubingRenderer,
			XYSeries holeSizeSeries, WellCasingRenderer holeSizeRenderer, XYSeries casingSeries,
			YIntervalSeries perforationIntervalSeries, WellCasingRenderer casingRenderer,
			PerforationsRenderer perfrenderer, YIntervalSeries formationSeries, FormationRenderer formationRenderer,
			Range range) {
		DisplayUtility.getInstance().getThicknessBox();
		Stroke s = ThicknessSelectorBox.getStroke(2);
        NumberAxisExt casingAxis = new NumberAxisExt("Well Design");

		holeSizeRenderer.setBaseItemLabelsVisible(true);
		holeSizeRenderer.setBasePaint(
				Color.WHITE);
		holeSizeRenderer.setBlackBackgroundTheame(true);

		casingRenderer.setBaseItemLabelsVisible(true);
		casingRenderer.setBasePaint(
				Color.GREEN);
		casingRenderer.setBaseStroke(s, true);
		casingRenderer.setBlackBackgroundTheame(true);

		tubingRenderer.setBasePaint(
				Color.WHITE);
		tubingRenderer.setBlackBackgroundTheame(true);

		/*
		 * Dataset of casingSeries
		 */

		XYSeriesCollection casingDataset = new XYSeriesCollection();
		casingDataset.addSeries(casingSeries);

		/*
		 * Dataset of holesizeSeries
		 */
		XYSeriesCollection holeSizeDataset = new XYSeriesCollection();
		holeSizeDataset.addSeries(holeSizeSeries);

		/*
		 * Dataset of tubingSeries
		 */
		XYSeriesCollection tubingDataset = new XYSeriesCollection();
		tubingDataset.addSeries(tubingSeries);

		/*
		 * Dataset of perforationIntervalSeries
		 */
		YIntervalSeriesCollection perfDataset = new YIntervalSeriesCollection();
		perfDataset.addSeries(perforationIntervalSeries);

		/*
         * Plot for Tubing and Casing
         */

		XKria_Unit_Conversion_Utility instance2 = XKria_Unit_Conversion_Utility
				.getInstance();
		String measuredDepthUnit = instance2.getMeasuredDepthUnit();

		GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
		String yLabel = "";

		if (instance.getRenderingMode() == WellAttributes.MD_MODE) {
			yLabel = "Measured Depth (" + measuredDepthUnit + ")";

		} else {
			yLabel = "TVD (" + measuredDepthUnit + ")";
		}

		NumberAxisExt depthAxis1 = new NumberAxisExt(yLabel);
		depthAxis1.setInverted(true);

		if (range != null) {
			depthAxis1.setRange(range);
		}

		// The constructor puts tubing at slot 0 with casingAxis as domain axis and depthAxis1 as
		// range axis.
		XYPlot casingPlot = new XYPlot(tubingDataset, casingAxis, depthAxis1, tubingRenderer);

        casingPlot.setDomainAxisLocation(AxisLocation.TOP_OR_RIGHT);

		casingPlot.setWeight(100);

		casingPlot.setDomainGridlinesVisible(false);


		PerforationsRenderer perfRenderer = new PerforationsRenderer();

        perfRenderer.setCasingSeries(casingSeries);

		perfRenderer.setTubingSeries(tubingSeries);

		perfRenderer.setHoleSizeSeries(holeSizeSeries);

		DisplayUtility.getInstance().getThicknessBox();
		s = ThicknessSelectorBox.getStroke(0);

		perfRenderer.setBaseStroke(s, true);

        casingPlot.setDataset(1, perfDataset);

        casingPlot.setRenderer(1, perfRenderer);
		perfRenderer.setBasePaint(
				Color.red);

        // setting formation datatset

		YIntervalSeriesCollection formationDataset = new YIntervalSeriesCollection();

        formationDataset.addSeries(formationSeries);

		casingPlot.setDataset(4, formationDataset);

		casingPlot.setRenderer(4, formationRenderer);

		/*
		 * Dataset of holesizeSeries
		 */

        formationRenderer.setCasingSeries(holeSizeSeries);

		casingPlot.setDataset(3, holeSizeDataset);

		casingPlot.setRenderer(3, holeSizeRenderer);

        casingPlot.setDataset(2, casingDataset);

        casingPlot.setRenderer(2, casingRenderer);

		JFreeChart hdistChart = new JFreeChart("", new Font(null, Font.BOLD, 0), casingPlot, false);

		hdistChart.removeLegend();
		CompareResultChartPanel cp = new CompareResultChartPanel(hdistChart, false, true) {
			
			@Override
			protected void fillLithologyActionPerform(boolean fill) {
				super.fillLithologyActionPerform(fill);
				PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
						.getActiveProject();
				String uid = activeProject.getActiveWell()
						.getUid();
				String activeWellbore = activeProject
						.getActiveWellbore(uid);
				activeProject.setFillLitholgy(uid, activeWellbore, fill);
				XKriaProjectSettingHandler.getInstance().saveDisplaySetting();

			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu createPopupMenu = getPopupMenu();

					MenuElement[] subElements = createPopupMenu.getSubElements();

					for (int i = 0; i < subElements.length; i++) {
						Component component = subElements[i].getComponent();
						if (component instanceof JMenuItem) {
							JMenuItem jmenu = (JMenuItem) component;
							if (jmenu.getText().contains("Fill Lithology")) {
								jmenu.setVisible(true);
								PetraBytes_Project activeProject = PetraBytes_Manager
										.getInstance()
										.getActiveProject();
								String uid = activeProject
										.getActiveWell()
										.getUid();
								String activeWellbore = activeProject
										.getActiveWellbore(uid);
								boolean isFill = false;
								try {
									isFill = activeProject.getFillLithogy(uid, activeWellbore);
								} catch (Exception e2) {
									if (activeWellbore != null) {
										activeProject
												.setFillLitholgy(uid, activeWellbore, isFill);
									}

								}
								JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) jmenu;
								checkBoxMenuItem.setSelected(isFill);

							}
                            if (!(this.getParent().getParent().getParent() instanceof JViewport)) {
                            
								if (jmenu.getText().contains("Add New Track")) {
									jmenu.setVisible(false);
								}
							}
						}
					}
				}
				super.mouseReleased(e);

			}
		};

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);

		cp.setWellBore(activeWellbore);
		cp.setWellUid(uid);
		cp.setDomainZoomable(false);

		Component[] componentList = cp.getPopupMenu().getComponents();

		for (int j = 0; j < componentList.length; j++) {
			if (componentList[j] instanceof JSeparator) {
				JSeparator jSep = (JSeparator) componentList[j];
				if (j == 1) {
					jSep.setVisible(false);
				}
			}
		}

		cp.getPopup().setAddDepthAxisVisible(false);

		MenuElement[] subElements = cp.getPopupMenu().getSubElements();

		for (int i = 0; i < subElements.length; i++) {
			Component component = subElements[i].getComponent();
			if (component instanceof JMenuItem) {
				JMenuItem jmenu = (JMenuItem) component;
				if (jmenu.getText().contains("Add New Track") || jmenu.getText().contains("Overlay")
						|| jmenu.getText().contains("Remove Panel") || jmenu.getText().contains("Smooth Rendering")
						|| jmenu.getText().contains("Show Data")) {
					jmenu.setVisible(false);
				}
				if (jmenu.getText().contains("Add New Track")) {

				}
                if (jmenu.getText().contains("Fill Lithology")) {
                    jmenu.setVisible(true);
					boolean isFill = false;
					try {
						isFill = activeProject.getFillLithogy(uid, activeWellbore);
					} catch (Exception e) {
						if (activeWellbore != null) {
							activeProject.setFillLitholgy(uid, activeWellbore, isFill);
						}

					}
                    JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) jmenu;
					checkBoxMenuItem.setSelected(isFill);
                }
                if (jmenu.getText().contains("Display Grid Lines")) {
                    MenuElement[] comp = jmenu.getSubElements();
                    if (comp[0] instanceof JPopupMenu) {
                        JPopupMenu m = (JPopupMenu) comp[0];
                        MenuElement[] nestedElements = m.getSubElements();
                        for (int k = 0; k < nestedElements.length; k++) {
                            if (nestedElements[k] instanceof JRadioButtonMenuItem) {
                                JRadioButtonMenuItem b = (JRadioButtonMenuItem) nestedElements[k];
                                if (b.getText().contains("Vertical Grid Line")) {
                                    b.setVisible(false);
                                }
                            }
                        }
                    }
                }
                if (jmenu.getText().contains("Chart Options")) {
                    jmenu.setVisible(false);
                }
			}
		}

		if(cp.getPopupMenu() instanceof JPopupMenu) {			
			JPopupMenu openMenu = (JPopupMenu) cp.getPopupMenu();
			openMenu.add(_getAnewTrackMenuForWellDesign(cp));
            openMenu.add(this._getFormationSettingsMenuItem(cp));
		}

		cp.setType("wellDesign");
		return cp;
	}

    /**
     * Builds an Add New Track item that inserts an empty track into the log master panel five
     * levels above cp. The track gets a depth axis labelled by rendering mode, an "Unknown" domain
     * axis, the scroll bar's depth range when found and the wellbore's datum. It goes in at index
     * 1 when the collection's first child is not a Resizable, else at 0; with at most one child it
     * is appended.
     */
    private JMenuItem _getAnewStaticTrackMenuForWellDesign(ChartPanel cp) {
		JMenuItem menuItem = new JMenuItem("Add New Track");
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Nothing happens when the container five levels up is not a
				// Xkria_Log_Master_Panel.
				Container parent = cp.getParent().getParent().getParent().getParent().getParent();
				if (parent instanceof Xkria_Log_Master_Panel) {
					Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) parent;
					JPanel p = masterPanel.getChartCollectionPanel();
					Component[] components = masterPanel.getComponents();
					double rangeMin = Double.NaN;
					double rangeMax = Double.NaN;
					// With several DepthScrollBars the last one wins; with none the range stays
					// NaN and no log range is set.
					for (Component c : components) {
						if (c instanceof DepthScrollBar) {
							DepthScrollBar dp = (DepthScrollBar) c;
							rangeMin = dp.getRangeMin();
							rangeMax = dp.getRangeMax();
						}
					}

					XYPlot plot = new XYPlot();
					int renderingMode = GenericChartDisplaySetting.getInstance().getRenderingMode();
					NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth");
					if (renderingMode == WellAttributes.TVD_MODE) {
						numberAxis.setLabel("TVD");
					}
					numberAxis.setInverted(true);
					plot.setRangeAxis(numberAxis);
					plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
					plot.setBackgroundPaint(Color.BLACK);

					plot.setDomainAxis(new NumberAxisExt("Unknown"));

					JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
					CompareResultChartPanel chartPanel = new CompareResultChartPanel(chart, false, true);
					String Welluid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell().getUid();
					String Wellboreuid = PetraBytes_Manager.getInstance().getActiveProject()
							.getActiveWellbore(Welluid);
					chartPanel.setWellUid(Welluid);
					chartPanel.setWellBore(Wellboreuid);
					chartPanel.setDomainZoomable(false);
					if (!Double.isNaN(rangeMin) && !Double.isNaN(rangeMax)) {
						chartPanel.setLogRanges(rangeMin, rangeMax);
					}

					Toolkit.getDefaultToolkit().getScreenSize();
					GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
					instance.applyDefaultSetting(chartPanel);
					if (chartPanel instanceof CompareResultChartPanel) {
						CompareResultChartPanel resultPanel = (CompareResultChartPanel) chartPanel;
						resultPanel.setMode(instance.getRenderingMode());
						Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject()
								.getWellBoreDatum(Wellboreuid);
						if (wellBoreDatum != null) {
							resultPanel.setDatum(wellBoreDatum);
						}
					}
					Resizable r = new Resizable(chartPanel,
							cp.getHeight(),
							instance.getChartPanelWidth());

					// Example: a collection with a non-Resizable first child and one track puts
					// the new track at index 1, right after that child.
					if (p.getComponentCount() > 1) {
						if (!(p.getComponent(0) instanceof Resizable)) {
							p.add(r, 1);
						} else {
							p.add(r, 0);
						}
					} else {
						p.add(r);
					}
				}

			}
		};
		menuItem.addActionListener(listener);
		return menuItem;
	}

	/**
	 * Same behaviour as _getAnewStaticTrackMenuForWellDesign; this copy is the one the completion
	 * builders attach.
	 */
	private JMenuItem _getAnewTrackMenuForWellDesign(ChartPanel cp) {
		JMenuItem menuItem = new JMenuItem("Add New Track");
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Container parent = cp.getParent().getParent().getParent().getParent().getParent();
				if (parent instanceof Xkria_Log_Master_Panel) {
					Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) parent;
					JPanel p = masterPanel.getChartCollectionPanel();
					Component[] components = masterPanel.getComponents();
					double rangeMin = Double.NaN;
					double rangeMax = Double.NaN;
					for (Component c : components) {
						if (c instanceof DepthScrollBar) {
							DepthScrollBar dp = (DepthScrollBar) c;
							rangeMin = dp.getRangeMin();
							rangeMax = dp.getRangeMax();
						}
					}

					XYPlot plot = new XYPlot();
					int renderingMode = GenericChartDisplaySetting.getInstance().getRenderingMode();
					NumberAxisExt numberAxis = new NumberAxisExt("Measured Depth");
					if (renderingMode == WellAttributes.TVD_MODE) {
						numberAxis.setLabel("TVD");
					}
					numberAxis.setInverted(true);
					plot.setRangeAxis(numberAxis);
					plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
					plot.setBackgroundPaint(Color.BLACK);

					plot.setDomainAxis(new NumberAxisExt("Unknown"));

					JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
					CompareResultChartPanel chartPanel = new CompareResultChartPanel(chart, false, true);
					String Welluid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell().getUid();
					String Wellboreuid = PetraBytes_Manager.getInstance().getActiveProject()
							.getActiveWellbore(Welluid);
					chartPanel.setWellUid(Welluid);
					chartPanel.setWellBore(Wellboreuid);
					chartPanel.setDomainZoomable(false);
					if (!Double.isNaN(rangeMin) && !Double.isNaN(rangeMax)) {
						chartPanel.setLogRanges(rangeMin, rangeMax);
					}

					Toolkit.getDefaultToolkit().getScreenSize();
					GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
					instance.applyDefaultSetting(chartPanel);
					if (chartPanel instanceof CompareResultChartPanel) {
						CompareResultChartPanel resultPanel = (CompareResultChartPanel) chartPanel;
						resultPanel.setMode(instance.getRenderingMode());
						Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject()
								.getWellBoreDatum(Wellboreuid);
						if (wellBoreDatum != null) {
							resultPanel.setDatum(wellBoreDatum);
						}
					}
					Resizable r = new Resizable(chartPanel,
							cp.getHeight(),
							instance.getChartPanelWidth());

					if (p.getComponentCount() > 1) {
						if (!(p.getComponent(0) instanceof Resizable)) {
							p.add(r, 1);
						} else {
							p.add(r, 0);
						}
					} else {
						p.add(r);
					}
				}

			}
		};
		menuItem.addActionListener(listener);
		return menuItem;
	}

	/**
	 * Older well design builder that uses the caller's depth axis directly, grey hole size and
	 * black casing without setBlackBackgroundTheame, and no well, wellbore or Fill Lithology
	 * state. Slots: tubing 0, perforations 1, casing 2, formations 3, hole size 4.
	 */
	@Deprecated
	public ChartPanel createCompletionsPlot(XYSeries tubingSeries, WellCasingRenderer tubingRenderer,
			XYSeries holeSizeSeries, WellCasingRenderer holeSizeRenderer, XYSeries casingSeries,
			YIntervalSeries perforationIntervalSeries, WellCasingRenderer casingRenderer,
			PerforationsRenderer perfrenderer, YIntervalSeries formationSeries, FormationRenderer formationRenderer,
			NumberAxis depthAxis) {
		DisplayUtility.getInstance().getThicknessBox();
		Stroke s = ThicknessSelectorBox.getStroke(2);
		NumberAxisExt casingAxis = new NumberAxisExt("Well Design ");

		holeSizeRenderer.setBaseItemLabelsVisible(true);
		holeSizeRenderer.setBasePaint(Color.gray);

		casingRenderer.setBaseItemLabelsVisible(true);
		casingRenderer.setBasePaint(Color.black);
		casingRenderer.setBaseStroke(s, true);

		/*
		 * Dataset of casingSeries
		 */

		XYSeriesCollection casingDataset = new XYSeriesCollection();
		casingDataset.addSeries(casingSeries);

		/*
		 * Dataset of holesizeSeries
		 */
		XYSeriesCollection holeSizeDataset = new XYSeriesCollection();
		holeSizeDataset.addSeries(holeSizeSeries);

		/*
		 * Dataset of tubingSeries
		 */
		XYSeriesCollection tubingDataset = new XYSeriesCollection();
		tubingDataset.addSeries(tubingSeries);

		/*
		 * Dataset of perforationIntervalSeries
		 */
		YIntervalSeriesCollection perfDataset = new YIntervalSeriesCollection();
		perfDataset.addSeries(perforationIntervalSeries);

		/*
         * Plot for Tubing and Casing
         */
		XYPlot casingPlot = new XYPlot(tubingDataset, casingAxis, depthAxis, tubingRenderer);
		casingPlot.setDomainAxisLocation(AxisLocation.TOP_OR_RIGHT);

		casingPlot.setWeight(100);

		casingPlot.setDomainGridlinesVisible(false);

		PerforationsRenderer perfRenderer = new PerforationsRenderer();

		perfRenderer.setCasingSeries(casingSeries);

		perfRenderer.setTubingSeries(tubingSeries);

		perfRenderer.setHoleSizeSeries(holeSizeSeries);

		DisplayUtility.getInstance().getThicknessBox();
		s = ThicknessSelectorBox.getStroke(0);

		perfRenderer.setBaseStroke(s, true);
		casingPlot.setDataset(1, perfDataset);
		casingPlot.setRenderer(1, perfRenderer);
		perfRenderer.setBasePaint(Color.red);

		// setting formation datatset

		YIntervalSeriesCollection formationDataset = new YIntervalSeriesCollection();
		formationDataset.addSeries(formationSeries);

		casingPlot.setDataset(3, formationDataset);

		casingPlot.setRenderer(3, formationRenderer);

		/*
		 * Dataset of holesizeSeries
		 */

		formationRenderer.setCasingSeries(holeSizeSeries);
		casingPlot.setDataset(4, holeSizeDataset);
		casingPlot.setRenderer(4, holeSizeRenderer);
		casingPlot.setDataset(2, casingDataset);
		casingPlot.setRenderer(2, casingRenderer);

		JFreeChart hdistChart = new JFreeChart("", new Font(null, Font.BOLD, 0), casingPlot, false);

		hdistChart.removeLegend();

		CompareResultChartPanel cp = new CompareResultChartPanel(hdistChart, false, true);
		Component[] componentList = cp.getPopupMenu().getComponents();

		for (int j = 0; j < componentList.length; j++) {

			if (componentList[j] instanceof JSeparator) {
				JSeparator jSep = (JSeparator) componentList[j];
				if (j == 1) {
					jSep.setVisible(false);
				}
			}
		}

		MenuElement[] subElements = cp.getPopupMenu().getSubElements();

		for (int i = 0; i < subElements.length; i++) {
			Component comp = subElements[i].getComponent();
			if (comp instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) comp;
				if (menuItem.getText().contains("Add New Track") || menuItem.getText().contains("Overlay")
						|| menuItem.getText().contains("Remove Panel") || menuItem.getText().contains("Smooth Rendering")
						|| menuItem.getText().contains("Show Data")) {
					menuItem.setVisible(false);
				}
				if (menuItem.getText().contains("Fill Lithology")) {
					menuItem.setVisible(true);

				}
				if (menuItem.getText().contains("Display Grid Lines")) {
					MenuElement[] com1 = menuItem.getSubElements();
					if (com1[0] instanceof JPopupMenu) {
						JPopupMenu m = (JPopupMenu) com1[0];
						MenuElement[] nestedElements = m.getSubElements();
						for (int k = 0; k < nestedElements.length; k++) {
							if (nestedElements[k] instanceof JRadioButtonMenuItem) {
								JRadioButtonMenuItem b = (JRadioButtonMenuItem) nestedElements[k];
								if (b.getText().contains("Vertical Grid Line")) {
									b.setVisible(false);
								}
							}
						}
					}
				}
				if (menuItem.getText().contains("Chart Options")) {
					menuItem.setVisible(false);
				}
			}

		}

        return cp;
	}

    /**
     * Formats a colour as "#RRGGBB" in upper-case hex; alpha is dropped. Example: Color(255, 128,
     * 0) gives "#FF8000".
     */
    public String getHexCodeFromColor(Color color) {
        Formatter f = new Formatter(new StringBuffer("#"));
        f.format("%02X", color.getRed());
        f.format("%02X", color.getGreen());
        f.format("%02X", color.getBlue());
        return f.toString();
    }

    /**
     * Assembles a result view of overburden, interpreted pore pressure and the fracture gradient
     * of the well's default method for the active wellbore. Each log is read from the project's
     * special log datasets; a missing or unparsable one is replaced by an empty series in Pa over
     * metres, so the view still has three tracks. Returns null without an active project or well.
     */
    public ChartPanel getOverlayResult() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }
        HashMap<String, DataSeries> hashMap = new HashMap<>();

        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        activeProject.getActiveWell().getName();
        String activeWellbore = activeProject.getActiveWellbore(wellUid);

        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);

        //OverBurden Part Item 1      
        String overBurdenXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "overburden");
        DataSeries overburden = null;
        if (overBurdenXML != null) {
            try {
                overburden = accessor.getSeriesFromObjLog("overburden", ObjLog.Factory.parse(overBurdenXML));
            } catch (XmlException ex) {
               Exceptions.printStackTrace(ex);
            }
        }
        if (overburden == null) {

            UOM lengthUnit = UOMRegistry.createUOM("length");
            lengthUnit.setCurrentUnitSymbol("m");

            UOM pressUnt = UOMRegistry.createUOM("pressure");
            pressUnt.setCurrentUnitSymbol("Pa");

            overburden = new DataSeries("overburden", pressUnt, lengthUnit, false, true);
        }

        hashMap.put("xkria.overburden", overburden);

        //Pore Pressure Part Item 2       
        String ppXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "pore_pressure");
        DataSeries PorePressure = null;
        if (ppXML != null) {
            try {
                PorePressure = accessor.getSeriesFromObjLog("interpretedPP", ObjLog.Factory.parse(ppXML));
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        if (PorePressure == null) {
            UOM lengthUnit = UOMRegistry.createUOM("length");
            lengthUnit.setCurrentUnitSymbol("m");

            UOM pressUnt = UOMRegistry.createUOM("pressure");
            pressUnt.setCurrentUnitSymbol("Pa");

            PorePressure = new DataSeries("interpretedPP", pressUnt, lengthUnit, false, true);
        }

        hashMap.put("xkria.pp", PorePressure);

        //Fracture Gradient Part Item 3
        String defaultMethod = _getDefaultFGMethod(hfdFilePath, projectName, wellUid);
        String FractureGradientXML = null;

        // Method names map to datasets: HW to FRAC_HW, Eaton to FRAC_EATON, Daines to FRAC_DAINES
        // and Mathews Kelly to FRAC_BRYANT. Any other name reads nothing and ends with the empty
        // placeholder series.
        if (defaultMethod.equalsIgnoreCase("HW")) {
            FractureGradientXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "FRAC_HW");
        } else if (defaultMethod.equalsIgnoreCase("Eaton")) {
            FractureGradientXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "FRAC_EATON");
        } else if (defaultMethod.equalsIgnoreCase("Daines")) {
            FractureGradientXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "FRAC_DAINES");
        } else if (defaultMethod.equalsIgnoreCase("Mathews Kelly")) {
            FractureGradientXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "FRAC_BRYANT");
        }

        DataSeries FractureGradient = null;
        if (FractureGradientXML != null) {
            try {
                FractureGradient = accessor.getSeriesFromObjLog("Fracture Gradient:" + defaultMethod, ObjLog.Factory.parse(FractureGradientXML));
            } catch (XmlException ex) {
                  Exceptions.printStackTrace(ex);
            }
        }
        if (FractureGradient == null) {
            UOM lengthUnit = UOMRegistry.createUOM("length");
            lengthUnit.setCurrentUnitSymbol("m");
            UOM pressUnt = UOMRegistry.createUOM("pressure");
            pressUnt.setCurrentUnitSymbol("Pa");
            FractureGradient = new DataSeries("Fracture Gradient:" + defaultMethod, pressUnt, lengthUnit, false, true);

        }

        hashMap.put("fracgradient.hw", FractureGradient);

        // The map has three entries, so the red colour, applied only to single-series maps, leaves
        // the renderers' own paints in place.
        return createMDTVDChartPanelForResultView(wellUid, hashMap, true, Color.RED, activeWellbore);

    }

    /**
     * Reads the well's fracture gradient settings XML and returns its default method; missing
     * settings or a null method give "HW".
     */
    private String _getDefaultFGMethod(String hfdFilePath, String projectName, String wellUid) {
        PB_Well_IO_Manager pb_well_IO_Manager = PB_Well_IO_Manager.getInstance(hfdFilePath);
        String fgSettingsStr = pb_well_IO_Manager.getFGCalculationAttributes(projectName, wellUid);
        String defaultMethod = null;
        if (fgSettingsStr != null) {
            //convert xml to params
            FGCalculationAttributes fgSettings = FGCalculationAttributesXML_IO.getObjectFromXml(fgSettingsStr);
            if (fgSettings != null) {
                defaultMethod = fgSettings.getDefaultMethod();
            }
        }
        if (defaultMethod == null) {
            defaultMethod = "HW";
        }

        return defaultMethod;
    }

    /**
     * Copies a series into the pressUnit UOM, converting each x value from Pa to psi and dropping
     * NaN points. Example: 6894.76 Pa becomes about 1 psi.
     */
    private DataSeries _updateUnits(DataSeries series) {
        DataSeries dataSeries = new DataSeries(series.getKey(), pressUnit, series.getYunits(), false, true);
        int itemCount = series.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (!Double.isNaN(series.getX(i).doubleValue())) {
                double ucsPA = pressUnit.convert((series.getX(i).doubleValue()), "Pa", "psi");
                dataSeries.add(ucsPA, series.getY(i));
            }
        }
        return dataSeries;
    }

    /**
     * Returns one panel for the active wellbore's overburden output log, an empty list when that
     * log is missing, and null without an active project or well. The colour comes from the unit
     * category or from the palette at colorIndex modulo its length.
     */
    public List<ChartPanel> getActiveWellOverburdenResultPanels() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }
        List<ChartPanel> chartPanels = new ArrayList<>();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        activeProject.getActiveWell().getName();
        String activeWellbore = activeProject.getActiveWellbore(wellUid);

        Object objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,
                activeWellbore, "xkria.overburden", "xkria.overburden.output1", ObjLog.class);
        if (objectForUidAndDataType != null) {
            if (objectForUidAndDataType instanceof ObjLog) {
                ObjLog log = (ObjLog) objectForUidAndDataType;

                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog("overburden", log);

                Color colorForSeries = null;
                if (PB_LogColorReader.useUnitCategoryColor()) {
                    colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(seriesFromObjLog);
                } else {
                    // colorIndex++ % colors.length uses the index before the increment, so index
                    // 13 picks entry 1; the index itself is not wrapped here.
                    colorForSeries = colors[colorIndex++ % colors.length];
                }
             
                ChartPanel createMDTVDChartPanelWithID = createMDTVDChartPanelWithID(wellUid, seriesFromObjLog, true, colorForSeries, activeWellbore, "xkria.overburden");

                chartPanels.add(createMDTVDChartPanelWithID);

            }
        }
        return chartPanels;
    }

    /**
     * Same contract as the overburden method, reading the "xkria.pp.input1" log.
     */
    public List<ChartPanel> getActiveWellPorePressureResultPanels() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }
        List<ChartPanel> chartPanels = new ArrayList<>();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(wellUid);

        PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
        Object objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,
                activeWellbore, "xkria.pp", "xkria.pp.input1", ObjLog.class);
        if (objectForUidAndDataType != null) {
            if (objectForUidAndDataType instanceof ObjLog) {
                ObjLog log = (ObjLog) objectForUidAndDataType;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog("PorePressure", log);
               
                Color colorForSeries = null;
                if (PB_LogColorReader.useUnitCategoryColor()) {
                    colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(seriesFromObjLog);
                } else {
                    colorForSeries = colors[colorIndex++ % colors.length];
                }
                
                ChartPanel createMDTVDChartPanelWithID = createMDTVDChartPanelWithID(wellUid, seriesFromObjLog, true, colorForSeries, activeWellbore, "xkria.pp");


                chartPanels.add(createMDTVDChartPanelWithID);

            }
        }
        return chartPanels;

    }

    /**
     * Same contract as the overburden method, but reads the "fracgradient.hw.output1" log and also
     * sets the shared colour index back to 0 once it has passed 9.
     */
    public List<ChartPanel> getActiveWellFractureGradientResultPanels() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }
        List<ChartPanel> chartPanels = new ArrayList<>();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(wellUid);

        PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
        Object objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,
                activeWellbore, "fracgradient.hw", "fracgradient.hw.output1", ObjLog.class);
        if (objectForUidAndDataType != null) {
            if (objectForUidAndDataType instanceof ObjLog) {
                ObjLog log = (ObjLog) objectForUidAndDataType;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog("FractureGradient", log);

                Color colorForSeries = null;
                if (PB_LogColorReader.useUnitCategoryColor()) {
                    colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(seriesFromObjLog);
                } else {

                    colorForSeries = colors[colorIndex++ % colors.length];
                }

                ChartPanel createMDTVDChartPanelWithID = createMDTVDChartPanelWithID(wellUid, seriesFromObjLog, true, colorForSeries, activeWellbore, "fracgradient.hw");
                // All three result methods take the colour modulo the palette length; this one
                // also sets the shared index back to 0 once it has passed 9.
                if (colorIndex > 9) {
                    colorIndex = 0;
                }

                chartPanels.add(createMDTVDChartPanelWithID);
            }
        }
        return chartPanels;
    }

    /**
     * The dialog opens only when the plot holds at least one annotation; otherwise a warning is
     * shown.
     */
    private JMenuItem _getFormationSettingsMenuItem(final ChartPanel cp) {
        JMenuItem menuItem = new JMenuItem("Formation Name Settings");
        // The main window is cast to JFrame when the item is created, not when it is clicked.
        final JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                List annotations = cp.getChart().getXYPlot().getAnnotations();
                if (annotations.size() > 0) {
                    final FormationNameSettingsDialog dialog = new FormationNameSettingsDialog(
                            mainframe, true, cp);
                    dialog.setLocationRelativeTo(null);
                    dialog.setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(null, "No Formations Found !", "Formation Name Settings", JOptionPane.WARNING_MESSAGE);
                }

            }
        });
        return menuItem;
    }

    
    /**
     * Only charts whose plot is an XYPlot are handled.
     */
    public void updateDomainRange(ChartPanel cp) {
        if (cp.getChart().getPlot() instanceof XYPlot) {
            updateDomainRange(cp.getChart().getXYPlot());
        }
    }

    /**
     * Resets each dataset's axis to the preset scale limits for its category and for the unit its
     * gap renderer shows, with index i used for dataset, axis and renderer alike. EMW and gradient
     * renderers look up "emw" and "Pressure Gradient" instead of the data category. Missing units,
     * renderer or unit, and limits that are blank or not numeric leave the axis unchanged.
     */
    public void updateDomainRange(XYPlot plot) {
        int datasetCount = plot.getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
            XYDataset dataset = plot.getDataset(i);
            ValueAxis domainAxis = plot.getDomainAxis(i);
            if (domainAxis != null && dataset != null) {
                if (dataset instanceof XYSeriesCollection) {
                    XYSeriesCollection collection = (XYSeriesCollection) dataset;
                    if (collection.getSeriesCount() != 0) {
                        XYSeries series = collection.getSeries(0);
                        if (series != null && series instanceof DataSeries) {
                            DataSeries ds = (DataSeries) series;
                            UOM xunits = ds.getXunits();
                            if (xunits != null) {
                                //subplot coressponding to dataset
                                XYItemRenderer renderer = plot.getRenderer(i);
                                if (renderer instanceof MDTVDGapRenderer) {
                                    MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;                              
                                    PressureUpdatable pressRender = null;
                                    if (renderer instanceof PressureUpdatable) {
                                        pressRender = (PressureUpdatable) renderer;
                                    }
                                    String currentSeriesUnit = dGapRenderer.getCurrentSeriesUnit(0);
                                    if (currentSeriesUnit == null || currentSeriesUnit.trim().equals("")) {
                                        continue;
                                    }
                                    String category = xunits.getCategory();
                                    if (pressRender != null && ((PressureUpdatable) pressRender).getRenderingType() == 1) {
                                        category = "emw";
                                    } else if (pressRender != null && ((PressureUpdatable) pressRender).getRenderingType() == 2) {
                                        category = "Pressure Gradient";
                                    }
                                    //get range for unit
                                    String[] range = DataScaleReader.getRangeForPlot(category,
                                            currentSeriesUnit);
                                    if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null
                                            && !range[1].trim().equals("")) {
                                        try {
                                            domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                        } catch (NumberFormatException numberFormatException) {
                                            //no-op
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

    /**
     * Adds a legend of the plot's series as an annotation in the top right corner of the plot.
     *
     * @param cp
     * @param wellID
     * @param WellboreID
     */
    public void convertAxisToAnnotation(ChartPanel cp, String wellID, String WellboreID, int renderingMode, int datum,
            double pointX, double pointY) {

        // Adds a legend annotation inside the plot, built from a snapshot of the legend items
        // taken now; series added later do not appear in it. Items whose renderer is a movement,
        // lithology, centroid buoyancy or formation renderer, or whose renderer text mentions
        // "Curve_Data_Compositor_Panel", are left out.
        final XYPlot plot = cp.getChart().getXYPlot();

        LegendItemSource source = new LegendItemSource() {
            LegendItemCollection legendItems = new LegendItemCollection();
            final LegendItemCollection chartLegend = plot.getLegendItems();

            {
                // Legend item i is paired with renderer i, which matches when each dataset carries
                // one series.
                for (int i = 0; i < chartLegend.getItemCount(); i++) {

                    if (plot.getRenderer(i) != null && !(plot.getRenderer(i) instanceof LineMovementRenderer)
                            && !(plot.getRenderer(i) instanceof LithologyRenderer2) && !(plot.getRenderer(i) instanceof CentroidBuoyancyRenderer) && !(plot.getRenderer(i) instanceof DynamicFormationRendererExt)
                            && plot.getRenderer(i).toString().indexOf("Curve_Data_Compositor_Panel") == -1) {
                        LegendItem legend = chartLegend.get(i);

                        // The item labelled "SHmax Measurment" is rebuilt with "Shmax_Pressure" as
                        // label, description and series key, keeping its shape, line and paints.
                        if (legend.getLabel().equalsIgnoreCase("SHmax Measurment")) {
                            legend = new LegendItem("Shmax_Pressure", legend.getDescription(), legend.getToolTipText(), legend.getURLText(), legend.isShapeVisible(), legend.getShape(), legend.isShapeFilled(), legend.getFillPaint(), legend.isShapeOutlineVisible(), legend.getOutlinePaint(), legend.getOutlineStroke(), legend.isLineVisible(), legend.getLine(), legend.getLineStroke(), legend.getLinePaint());
                            legend.setDescription("Shmax_Pressure");
                            legend.setSeriesKey("Shmax_Pressure");
                        }
                        legendItems.add(legend);
                    }
                }
            }

            @Override
            public LegendItemCollection getLegendItems() {
                return legendItems;
            }
        };

        LegendTitle legend = new LegendTitle(source);
        legend.setItemFont(_legendFont);
        legend.setBackgroundPaint(_transparentWhite);
        legend.setFrame(new BlockBorder(Color.lightGray));
        legend.setPosition(RectangleEdge.BOTTOM);

        boolean isDomainInverted = false;
        ValueAxis domainAxis = plot.getDomainAxis();
        if (domainAxis != null) {
            isDomainInverted = domainAxis.isInverted();
        }
        boolean legendPositionTop = true;
        double x = 0.9;
        // The annotation sits at 0.9, 0.05 anchored at its top-right corner and may take at most
        // 0.6 of the plot width.
        XYTitleAnnotation annotation = new XYNormalTitleAnnotation(x, 0.05, legend, RectangleAnchor.TOP_RIGHT);
        if (!legendPositionTop) {
            annotation = new XYNormalTitleAnnotation(x, 0.05, legend, RectangleAnchor.TOP_RIGHT);
        }

        annotation.setMaxWidth(0.6);

        plot.addAnnotation(annotation);
    }

    /**
     * Adds the plot's legend as an annotation in the top right corner of the plot.
     *
     * @param plot
     */
    public void convertAxisToAnnotationMovieMaker(XYPlot plot) {

        // This legend reads its items from the plot itself instead of a snapshot, so it follows
        // the plot's own legend items.
        LegendTitle legend = new LegendTitle(plot);
        legend.setItemFont(_legendFont);
        legend.setBackgroundPaint(_transparentWhite);
        legend.setFrame(new BlockBorder(Color.lightGray));
        legend.setPosition(RectangleEdge.BOTTOM);

        boolean isDomainInverted = false;
        ValueAxis domainAxis = plot.getDomainAxis();
        if (domainAxis != null) {
            isDomainInverted = domainAxis.isInverted();
        }
        boolean legendPositionTop = true;
        double x = 0.9;
        XYTitleAnnotation annotation = new XYNormalTitleAnnotation(x, 0.05, legend, RectangleAnchor.TOP_RIGHT);
        if (!legendPositionTop) {
            annotation = new XYNormalTitleAnnotation(x, 0.05, legend, RectangleAnchor.TOP_RIGHT);
        }

        annotation.setMaxWidth(0.6);

        plot.addAnnotation(annotation);
    }

    /**
     * Adds the plot's legend as an annotation near the top left corner of the plot.
     *
     * @param plot
     */
    public void convertAxisToAnnotationFOPlayback(XYPlot plot) {

        // Placed at 0.05, 0.2 and anchored top-left rather than top-right.
        LegendTitle legend = new LegendTitle(plot);
        legend.setItemFont(_legendFont);
        legend.setBackgroundPaint(_transparentWhite);
        legend.setFrame(new BlockBorder(Color.lightGray));
        legend.setPosition(RectangleEdge.BOTTOM);

        boolean isDomainInverted = false;
        ValueAxis domainAxis = plot.getDomainAxis();
        if (domainAxis != null) {
            isDomainInverted = domainAxis.isInverted();
        }
        boolean legendPositionTop = true;
        double x = 0.05;
        XYTitleAnnotation annotation = new XYNormalTitleAnnotation(x, 0.2, legend, RectangleAnchor.TOP_LEFT);
        if (!legendPositionTop) {
            annotation = new XYNormalTitleAnnotation(x, 0.2, legend, RectangleAnchor.TOP_LEFT);
        }

        annotation.setMaxWidth(0.6);

        plot.addAnnotation(annotation);
    }

    /**
     * Forces the panel holding the log to lay out again by adding and removing
     * a temporary panel while its component listeners are detached.
     */
    private void _handleLogHeight(ChartPanel cp) {
        // A panel that is not yet in a container is left alone.
        if (cp.getParent() == null) {
            return;
        }

        Container parent = cp.getParent().getParent();

        
        if (parent instanceof JPanel) {
            JPanel p = (JPanel) parent;
            ComponentListener[] componentListeners = p.getComponentListeners().clone();
            ComponentListener[] currentListeners = p.getComponentListeners();

            for (int i = currentListeners.length - 1; i >= 0; i--) {
                p.removeComponentListener(currentListeners[i]);
            }

            JPanel newPanel = new JPanel();
            p.add(newPanel);
            
            for (int i = componentListeners.length - 1; i >= 0; i--) {
                p.addComponentListener(componentListeners[i]);
            }

            p.remove(newPanel);
        }
    }
    
    /**
     * For each wrapped chart, refreshes renderer units and depth labels, then copies the
     * wellbore's stored datum onto the panel. A wellbore without a stored datum gets 0 stored for
     * it, while the panel keeps its current datum this round.
     */
    public void updateSurveyInDisplayedLog(Component[] components) {
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable reg = (Resizable) component;
                JComponent comp = reg.getComp();

                if (comp instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp;
                    
                    _updateMDTVDRendererUnits(cp);

                    if (cp instanceof CompareResultChartPanel) {
                        CompareResultChartPanel compareResultPanel = (CompareResultChartPanel) cp;
                        Integer wellBoreDatum = PetraBytes_Manager.getInstance().getActiveProject().getWellBoreDatum(compareResultPanel.getWellBore());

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
    
     /**
      * Refreshes survey, rendering mode, depth unit and range-axis label for each dynamic or well
      * gap renderer. Dynamic renderers take the global rendering mode, while Well_MDTVDGapRenderer
      * keeps its own; each matching renderer rewrites the range label, so the last one decides the
      * datum shown. The panel is invalidated and painted directly after every renderer, matching
      * or not.
      */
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

                // The mode is pushed from the global setting before the label is built, so label
                // and renderer agree.
                mdtvdgr.setRendererMode(GenericChartDisplaySetting.getInstance().getRenderingMode());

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

                // For example, TVD mode with datum 2 and unit "ft" gives "TVD _GL(ft)".
                if (GenericChartDisplaySetting.getInstance().getRenderingMode() == WellAttributes.TVD_MODE) {
                    label = "TVD ";
                }

                label += ("_" + datumString + "(" + currentDepthUnit + ")");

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

                if (rendererMode == WellAttributes.TVD_MODE) {
                    label = "TVD ";
                }

                label += ("_" + datumString + "(" + currentDepthUnit + ")");

                cp.getChart().getXYPlot().getRangeAxis().setLabel(label);

                mdtvdgr.setCurrentYUnit(currentDepthUnit);
            }
            
            cp.invalidate();
            cp.paintComponent(cp.getGraphics());
        }
    }

    /**
     * Strips the unit part from the first non-dummy text subtitle, e.g. "GR (API)" becomes "GR".
     * Unless the panel is a drilling report, axes are then collapsed and relabelled and label
     * colours refreshed; the surrounding panel is laid out again either way.
     */
    public void showDomainAxises(ChartPanel cp) {
        String subtitle = "";

        TextTitle firstTextTitle = null;

        for (int j = 0, x = cp.getChart().getSubtitleCount(); j < x; j++) {
            Title title = cp.getChart().getSubtitle(j);

            // A subtitle containing "dummy" resets the search text to empty, so the scan moves on
            // to the next text title.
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
            subtitle = subtitle.split("\\(")[0].trim();

            if (firstTextTitle != null) {
                firstTextTitle.setText(subtitle);
            }
        }

        if (!(cp instanceof DrillingReportChartPanel)) {
            getInstance().handledStackedAxisForSameTypeAndUpdateLabel(cp, false);
            getInstance().updateAccessLabelColor(cp);
        }
        
        _handleLogHeight(cp);
    }

    /**
     * Opens the legend editor for cp, centred on the main window.
     */
    public void showEditLegendsDialog(final ChartPanel cp, String wellID, String wellboreID, int renderMode, int datum) {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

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
        // Applies updateWaterDepthOnRenderer to each chart wrapped in a Resizable; other
        // components are skipped.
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
        // For each interval dataset drawn by a DynamicFormationRendererExt, replaces series 0 with
        // one water interval from the air gap down to water depth plus air gap, both converted
        // from metres to the project depth unit. Example: water depth 100 m and air gap 20 m give
        // the interval 20 to 120 centred at 70. When the sum is 0 or less the series stays empty
        // and the renderer's images are not changed.
        XYPlot xyPlot = cp.getChart().getXYPlot();
        int datasetCount = xyPlot.getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
            if (xyPlot.getDataset(i) instanceof YIntervalSeriesCollection && xyPlot.getRendererForDataset(xyPlot.getDataset(i)) instanceof DynamicFormationRendererExt) {
                YIntervalSeriesCollection formationDataset = (YIntervalSeriesCollection) xyPlot.getDataset(i);
                DynamicFormationRendererExt formationRenderer = (DynamicFormationRendererExt) xyPlot.getRendererForDataset(formationDataset);

                YIntervalSeries formationIntervalSeries = formationDataset.getSeries(0);

                double waterdepth = formationRenderer.getWaterdepth();
                double airGap = formationRenderer.getAirGap();

                String measuredDepthUnit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings().getMeasuredDepthUnit();

                formationRenderer.setCurrentYUnit(measuredDepthUnit);

                waterdepth = UOMUtilities.getInstance().convertLength(waterdepth, "m", measuredDepthUnit);
                airGap = UOMUtilities.getInstance().convertLength(airGap, "m", measuredDepthUnit);

                waterdepth = waterdepth + airGap;
                double y = airGap + (waterdepth - airGap) / 2;

                boolean isWaterDepthPresent = false;

                formationIntervalSeries.clear();

                if (waterdepth > 0) {
                    isWaterDepthPresent = true;
                    // The interval is stored at x 0 with the midpoint as y and the air gap and
                    // water bottom as its low and high ends.
                    formationIntervalSeries.add(0, y, airGap, waterdepth);
                }

                if (isWaterDepthPresent) {
                    BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();

                    // One colour entry and one image match the single interval added above.
                    formationRenderer.setRgbColors(new int[]{0});
                    formationRenderer.setLithImage(new BufferedImage[]{waterImage});
                }

            }
        }

    }

    /**
     * Refreshes the panels of every open well window that shows the active well and wellbore. A
     * panel is updated once for each entry of _updatableList matching its class name ignoring
     * case, composite panels also update when their type is listed, and every chart fires a
     * change. Progress runs from 1 to the number of components in the chart collection.
     */
    public void updateAppropriatePlots(ArrayList<String> _updatableList, ArrayList<String> compositeTypes) {
        PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String uid = activeWell.getUid();

            String activeWellbore = activeProject.getActiveWellbore(uid);

            TopComponent.Registry reg = TopComponent.getRegistry();

            Set<TopComponent> set = reg.getOpened();

            for (TopComponent t : set) {
                if (t instanceof DynamicWellTopComponent) {
                    DynamicWellTopComponent dynamicTop = (DynamicWellTopComponent) t;
                    // Windows for other wells or wellbores are left untouched.
                    if (dynamicTop.getWellId().equalsIgnoreCase(uid) && dynamicTop.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        JPanel currentPanel = dynamicTop.getCurrentPanel();

                        if (currentPanel instanceof WellDisplayPanelInterface) {
                            WellDisplayPanelInterface wellDisplayPanel = (WellDisplayPanelInterface) currentPanel;

                            if (wellDisplayPanel.getLogMasterPanel() instanceof Xkria_Log_Master_Panel) {
                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) wellDisplayPanel.getLogMasterPanel();
                                Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();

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

                                            if (compositeTypes != null && cp instanceof CompositePanelInterface) {
                                                String type = cp.getType();

                                                if (compositeTypes.contains(type)) {
                                                    ComponentUpdatable updatable = (ComponentUpdatable) comp;
                                                    updatable.update();
                                                }
                                            }

                                            cp.getChart().fireChartChanged();

                                            if (cp instanceof INCTInputChartPanel) {
                                                ((INCTInputChartPanel) cp).refresh();
                                            }

                                            // When the fracture gradient compositor class is
                                            // listed, legend-capable panels re-apply their current
                                            // show-legend state.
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

  /**
   * Inserts an empty track next to parent, in the master panel's fixed-track row header or in its
   * chart collection depending on trackType. The new chart clones parent's depth axis, copies its
   * title, gets an "Unknown" domain axis, the given datum, the rendering mode, the log range given
   * and the master panel's data filter or the default one.
   */
  public void addNewTrackActionPerformed(final ChartPanel parent, String wellID, String wellboreID, int datum, double minRange, double maxRange, String trackType) {
        try {
            Container parentContainer = parent.getParent().getParent();

            if (parentContainer instanceof JPanel) {
                JPanel p = (JPanel) parentContainer;

                boolean isSameParentCall = false;

                Xkria_Log_Master_Panel masterpanel = null;

                // The master panel is looked up three levels above the container of parent's
                // wrapper; without it the track goes into that container itself.
                if (p.getParent().getParent().getParent() instanceof Xkria_Log_Master_Panel) {
                    masterpanel = (Xkria_Log_Master_Panel) p.getParent().getParent().getParent();

                    if (trackType.equalsIgnoreCase("Fixed Track")) {
                        // isSameParentCall records whether parent already lives in the target
                        // container, in which case the new track goes right after it.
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

                    // The cloned axis keeps parent's depth range and inversion, so the new track
                    // starts aligned with it.
                    plot.setRangeAxis((ValueAxis) parent.getChart().getXYPlot().getRangeAxis(0).clone());

                    ValueAxis valueAxis = new NumberAxisExt();

                    plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
                    plot.setBackgroundPaint(Color.BLACK);

                    valueAxis.setLabel("Unknown");
                    plot.setDomainAxis(valueAxis);

                    XYLineAndShapeRenderer lineRenderer = new XYLineAndShapeRenderer(true, false);
                    plot.setRenderer(lineRenderer);

                    if (parent.getChart().getTitle() != null) {
                        // The chart is stored in the shared chart field as well as shown in the
                        // new panel.
                        chart = new JFreeChart(parent.getChart().getTitle().getText(), new Font(null, Font.BOLD, 0), plot, false);
                    } else {
                        chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
                    }

                    CompareResultChartPanel cp = new CompareResultChartPanel(chart, false, true);

                    // The zoom rectangle is cyan at alpha 80 of 255.
                    cp.setZoomFillPaint(new Color(Color.cyan.getRed(), Color.cyan.getGreen(), Color.cyan.getBlue(), 80));
                    cp.setWellUid(wellID);
                    cp.setWellBore(wellboreID);
                    cp.setDomainZoomable(false);

                    Component[] components = p.getComponents();

                    int i = 0;

                    Container parent1 = parent.getParent();

                    // Nothing is added unless parent sits directly inside a Resizable.
                    if (parent1 instanceof Resizable) {
                        ((Resizable) parent1).getComp();

                        // i ends at the wrapper's index, or at the component count when the
                        // wrapper is not in this container.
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

                        if (masterpanel != null) {
                            dataFilterEncapsulator = masterpanel.getDataFilterEncapsulator();
                        }
                        
                        if (dataFilterEncapsulator == null) {
                            dataFilterEncapsulator = AbstractDataFilter_Manager.getInstance().getDefaltEncapslator();
                        }
                        
                        cp.setDataFilterEncapsulator(dataFilterEncapsulator);

                        Resizable r = new Resizable(cp, parent1.getHeight(), instance.getChartPanelWidth());

                        // In the same container the track goes right after parent's wrapper, e.g.
                        // wrapper at 2 gives 3; otherwise fixed tracks go to the end and normal
                        // tracks to index 1.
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
            e.printStackTrace(System.out);
        }
    }

    /**
     * Rebuilds the "remove log data" menu with one item per series of the
     * ChartPanel; selecting an item removes that series from the chart.
     * The menu is hidden for well design charts.
     */
    public void updateRemoveLogDataMenu(final ChartPanel chartPanel, JMenuItem removeLogDataMenu) {
        // Rebuilds the menu from scratch on each call. It stays hidden unless a series qualifies,
        // and is hidden for well design panels, detected by not being three levels inside a
        // JViewport or by a DynamicWellCasingRendererExt renderer. Formation and lithology
        // renderers add no items.
        try {
            final int datasetCount = chartPanel.getChart().getXYPlot().getDatasetCount();
            removeLogDataMenu.removeAll();
            removeLogDataMenu.setVisible(false);

            boolean isWellDesign = false;
            if (!(chartPanel.getParent().getParent().getParent() instanceof JViewport)) {
                isWellDesign = true;
            }
            for (int i = 0; i < datasetCount; i++) {
                // The first casing renderer stops the scan; items already built for earlier
                // datasets stay in the menu, which is then hidden.
                if (chartPanel.getChart().getXYPlot().getRenderer(i) instanceof DynamicWellCasingRendererExt) {
                    isWellDesign = true;
                    break;
                }
                if (!(chartPanel.getChart().getXYPlot().getRenderer(i) instanceof ReferenceFormationRenderer) && !(chartPanel.getChart().getXYPlot().getRenderer(i) instanceof LithologyRenderer2)) {
                    final XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset(i);
                    if (dataset != null) {
                        final int seriesCount = dataset.getSeriesCount();
                        for (int j = 0; j < seriesCount; j++) {
                            Comparable seriesKey = dataset.getSeriesKey(j);
                            // The dataset index is also used as the axis index when the removed
                            // log's axis is relabelled.
                            final int domainAxisIndex = i;
                            final int seriesIndex = j;
                            if (seriesKey != null) {
                                final JMenuItem menuItem = new JMenuItem(seriesKey.toString().trim());
                                menuItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        // Removing a series also drops its ID and log properties
                                        // from the panel, nulls the dataset when it held the last
                                        // series, labels the axis "Unknown", re-collapses axes,
                                        // lays the panel out again and refreshes the data browser
                                        // check boxes.
                                        if (dataset instanceof XYSeriesCollection) {
                                            XYSeriesCollection seriesCollection = (XYSeriesCollection) dataset;
                                            int seriesCountBefore = seriesCollection.getSeriesCount();

                                            if (seriesCollection.getSeries(seriesIndex) instanceof DataSeries) {
                                                DataSeries series = (DataSeries) seriesCollection.getSeries(seriesIndex);
                                                String logid = series.getLogID();
                                                String wellID = series.getWellID();
                                                String wellboreID = series.getWellboreID();

                                                if (logid != null) {
                                                    if (chartPanel instanceof GenericChartPanel) {
                                                        GenericChartPanel cp = (GenericChartPanel) chartPanel;
                                                        cp.getInputIDs().remove(logid);
                                                        cp.removeLogProperty(wellID, wellboreID, logid);
                                                    } else if (chartPanel instanceof CompareResultChartPanel) {
                                                        CompareResultChartPanel cp = (CompareResultChartPanel) chartPanel;
                                                        cp.getInputIDs().remove(logid);
                                                        cp.removeLogProperty(wellID, wellboreID, logid);
                                                    }
                                                }

                                            }
                                            seriesCollection.removeSeries(seriesIndex);
                                            // A dataset emptied by the removal is set to null, so
                                            // the overlay and series builders find the slot free.
                                            if (seriesCountBefore == 1) {
                                                chartPanel.getChart().getXYPlot().setDataset(domainAxisIndex, null);
                                            }
                                            try {
                                                chartPanel.getChart().getXYPlot().getDomainAxis(domainAxisIndex).setLabel("Unknown");

                                            } catch (Exception ignored) {
                                            }
                                            getInstance().handledStackedAxisForSameType(chartPanel, false);
                                        } else if (dataset instanceof TimePeriodValuesCollection) {
                                            TimePeriodValuesCollection collection = (TimePeriodValuesCollection) dataset;
                                            int seriesCountBefore = collection.getSeriesCount();
                                            collection.removeSeries(seriesIndex);
                                            if (seriesCountBefore == 1) {
                                                chartPanel.getChart().getXYPlot().setDataset(domainAxisIndex, null);
                                            }
                                        }
                                        rearrangeDomainAxis(chartPanel);
                                        checkUncheckDatabrowserNodes();
                                    }
                                });
                                removeLogDataMenu.add(menuItem);
                                removeLogDataMenu.setVisible(true);

                            }
                        }
                    }
                }
            }
            if (isWellDesign) {
                removeLogDataMenu.setVisible(false);
            }
        } catch (Exception e) {
            System.out.println("Dataset is null");
        }

    }

    /**
     * Looks up the data browser window by its ID and asks it to refresh its log check boxes; that
     * window must implement DataBrowserUpdatable.
     */
    public void checkUncheckDatabrowserNodes() {
        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (topComp != null) {
            DataBrowserUpdatable browser = (DataBrowserUpdatable) topComp;
            browser.updateLogCheckBox();
        }
    }

    /**
     * Same lookup, asking the data browser to show or hide its default logs.
     */
    public void displayCompositeGamma() {
        TopComponent topComp = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (topComp != null) {
            DataBrowserUpdatable browser = (DataBrowserUpdatable) topComp;
            browser.showOrHideDefaultLogs();
        }
    }

    /**
     * Same detach-listeners, add-and-remove-placeholder relayout as _handleLogHeight, applied to
     * the container two levels above cp.
     */
    public void rearrangeDomainAxis(ChartPanel cp) {
        Container cpParent = cp.getParent();
        if (cpParent != null) {
            Container outer = cpParent.getParent();
            if (outer instanceof JPanel) {
                JPanel panel = (JPanel) outer;
                ComponentListener[] savedListeners = panel.getComponentListeners().clone();
                ComponentListener[] currentListeners = panel.getComponentListeners();
                for (int i = currentListeners.length - 1; i >= 0; i--) {
                    panel.removeComponentListener(currentListeners[i]);
                }
                JPanel placeholder = new JPanel();
                panel.add(placeholder);
                for (int i = savedListeners.length - 1; i >= 0; i--) {
                    panel.addComponentListener(savedListeners[i]);
                }
                panel.remove(placeholder);
            }
        }

    }

    /**
     * The first descriptor with matching log, well and wellbore IDs decides; descriptors with a
     * null ID are skipped and no match gives false.
     */
    private boolean _isOverlayedSeries(List<PB_LogDiscriptor> logProperties, String wellID, String wellboreID, String logUID) {
        for (PB_LogDiscriptor logDesc : logProperties) {
            if (logDesc != null && logDesc.getDataID() != null && logDesc.getWellID() != null && logDesc.getWellBoreID() != null) {
                if (logDesc.getDataID().equals(logUID) && logDesc.getWellID().equals(wellID) && logDesc.getWellBoreID().equals(wellboreID)) {
                    return logDesc.isIsOverlayedLog();
                }
            }
        }
        return false;
    }

    /**
     * Reloads overlaid series from the project file into the series objects already on the chart.
     * For each gap renderer's DataSeries with a log ID, overlay status comes from the panel's log
     * properties, or from its input IDs when there are none. The file is marked open while this
     * runs, and its previous open state is restored.
     */
    public void updateOverlaySeries(ChartPanel cp) {
        if (cp instanceof DynamicChartPanelInterface) {
            DynamicChartPanelInterface dynamicCP = (DynamicChartPanelInterface) cp;
            List<PB_LogDiscriptor> logProperties = dynamicCP.getLogProperties();
            List<String> inputIDs = dynamicCP.getInputIDs();

            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            boolean fileOpen = activeProject.isFileOpen();
            if (!fileOpen) {
                activeProject.setFileOpen(true);
            }

            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            for (int i = 0; i < cp.getChart().getXYPlot().getDatasetCount(); i++) {
                if (cp.getChart().getXYPlot().getDataset(i) instanceof XYSeriesCollection) {
                    XYSeriesCollection dataset = (XYSeriesCollection) cp.getChart().getXYPlot().getDataset(i);

                    if (cp.getChart().getXYPlot().getRenderer(i) instanceof MDTVDGapRenderer) {

                        MDTVDGapRenderer gapRenderer = (MDTVDGapRenderer) cp.getChart().getXYPlot().getRenderer(i);
                        String wellId = gapRenderer.getWellID();
                        String wellboreId = gapRenderer.getWellboreID();

                        for (int j = 0; j < dataset.getSeriesCount(); j++) {
                            if (dataset.getSeries(j) instanceof DataSeries) {
                                DataSeries series = (DataSeries) dataset.getSeries(j);
                                String logId = series.getLogID();

                                if (logId != null && gapRenderer.getWellID() != null && gapRenderer.getWellboreID() != null) {
                                    boolean _isOverlayedSeries = false;

                                    if (logProperties != null) {
                                        _isOverlayedSeries = _isOverlayedSeries(logProperties, wellId, wellboreId, logId);
                                    } else if (inputIDs != null && inputIDs.contains(logId)) {
                                        _isOverlayedSeries = inputIDs.contains(logId);
                                    }
                                    if (_isOverlayedSeries) {
                                        // Notifications are muted while the series is refilled in
                                        // place and turned back on afterwards, which fires one
                                        // series-changed event.
                                        series.setNotify(false);
                                        String logDatasetForUID = PB_Log_IO_Manager.getInstance(hfdFilePath).getlogDatasetForUID(activeProject.getHdfFile(), projectName, wellId, wellboreId, logId);
                                        if (logDatasetForUID != null) {
                                            try {
                                                ObjLog objlog = ObjLog.Factory.parse(logDatasetForUID);
                                                PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(series, objlog);
                                                
                                            } catch (XmlException ex) {
                                                ex.printStackTrace(System.out);
                                            }
                                        }
                                        series.setNotify(true);
                                    }

                                }
                            }
                        }

                    }
                }
            }
            if(!fileOpen)
                activeProject.setFileOpen(false);
        }
    }

    /**
     * Refreshes labels and units first, then the water interval, which reads the project's depth
     * unit itself.
     */
    public void updateUnits(final ChartPanel chartPanel, String wellID, String wellboreID) {
        getInstance().updateChartPanelDisplay(chartPanel, wellboreID);
        getInstance().updateWaterDepthOnRenderer(chartPanel);
    }

    /**
     * Recolours every dynamic, non pore-pressure series with the colour the encapsulator gives its
     * unit category, skipping series of type "Composite_Series" and categories without a colour.
     * Label colours are refreshed after each change. Every Resizable passed here must wrap a
     * ChartPanel, since the cast is unchecked.
     */
    public void updateLogColorForUnitCategory(PrinonexLogColorEncapsulator prinonexLogColorEncapsulator, final Component[] components) {
        for (Component component : components) {
            if (component instanceof Resizable) {
                Resizable resizable = (Resizable) component;
                final JComponent comp = resizable.getComp();
                ChartPanel chart = (ChartPanel) comp;
                int datasetCount = chart.getChart().getXYPlot().getDatasetCount();
                int renderCount = chart.getChart().getXYPlot().getRendererCount();

                for (int j = 0; j < datasetCount; j++) {
                    if (chart.getChart().getXYPlot().getDataset(j) instanceof XYSeriesCollection && j < renderCount) {
                        XYSeriesCollection collection = (XYSeriesCollection) chart.getChart().getXYPlot().getDataset(j);
                        int seriesCount = collection.getSeriesCount();
                        XYItemRenderer renderer = chart.getChart().getXYPlot().getRenderer(j);
                        if (renderer instanceof DynamicUnitAndWellMDTVDRenderer && !(renderer instanceof DynamicPorePressureRenderer)) {
                            for (int k = 0; k < seriesCount; k++) {
                                if (collection.getSeries(k) instanceof DataSeries) {
                                    DataSeries dataSeries = (DataSeries) collection.getSeries(k);
                                    if (!dataSeries.getSeriesType().equals("Composite_Series")) {
                                        UOM xunits = dataSeries.getXunits();
                                        if (xunits != null) {
                                            String category = xunits.getCategory();
                                            if (category != null) {
                                                Color colorForUC = prinonexLogColorEncapsulator.getColorForUC(category);
                                                if (colorForUC != null) {
                                                    renderer.setSeriesPaint(k, colorForUC);
                                                    updateAccessLabelColor(chart);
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
    }

    /**
     * Hides dummy domain axes and pads every chart with invisible dummy axes
     * so that all charts reserve the same domain axis space.
     *
     * @param components
     */
    public void adjustDomainAxisSpace(final Component[] components) {
        // Dummies are hidden first so only real visible axes are counted; padding happens only
        // when some chart shows more than one axis.
        removeDummyDomainAxis(components);
        int maxDomainAxis = getMaximumDomainAxisCount(components);
        if (maxDomainAxis > 1) {
            addDummyAxis(components, maxDomainAxis);
        }
    }

    /**
     * Brings each chart to maxDomainAxis visible or dummy axis slots. Charts with more slots than
     * that re-show hidden axes from index 0 until the visible count reaches the target; others
     * show all their axes, fill null slots with dummies and get dummies appended up to the target.
     */
    private void addDummyAxis(final Component[] components, int maxDomainAxis) {
        for (Component candidate : components) {
            if (candidate instanceof Resizable) {
                Resizable rcp = (Resizable) candidate;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    cp.getChart().setNotify(false);
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    if (domainAxisCount > maxDomainAxis) {
                        int visibleDomainAxis = 0;
                        for (int j = 0; j < domainAxisCount; j++) {
                            if ((cp.getChart().getXYPlot().getDomainAxis(j) != null) && cp.getChart().getXYPlot().getDomainAxis(j).isVisible()) {
                                visibleDomainAxis++;
                            }
                        }
                        // Example: five slots with axes 0 and 3 visible and a target of 3 give
                        // maxAxis 1; axis 0, already visible, extends the loop, axis 1 is shown,
                        // and axes 0, 1 and 3 end visible.
                        int maxAxis = maxDomainAxis - visibleDomainAxis;
                        for (int j = 0; j < maxAxis; j++) {
                            if ((cp.getChart().getXYPlot().getDomainAxis(j) != null) && cp.getChart().getXYPlot().getDomainAxis(j).isVisible())
                            {
                                maxAxis++;

                            }
                            if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                                cp.getChart().getXYPlot().getDomainAxis(j).setVisible(true);
                            }
                        }
                    } else {
                        for (int j = 0; j < domainAxisCount; j++) {
                            if ((cp.getChart().getXYPlot().getDomainAxis(j) != null) && (cp.getChart().getXYPlot().getDomainAxis(j) != null)) {
                                cp.getChart().getXYPlot().getDomainAxis(j).setVisible(true);
                            } else if ((cp.getChart().getXYPlot().getDomainAxis(j) == null)) {
                                NumberAxisExt axis = _getDummyAxis();
                                cp.getChart().getXYPlot().setDomainAxis(j, axis);
                                cp.getChart().getXYPlot().setDomainAxisLocation(j, AxisLocation.TOP_OR_LEFT);
                            }

                        }
                    }

                    // Appends dummies from the current slot count up to the target, e.g. a chart
                    // with one axis and a target of 3 gets dummies at 1 and 2; a chart with more
                    // slots skips this loop.
                    for (int j = domainAxisCount; j < maxDomainAxis; j++) {
                        NumberAxisExt axis = _getDummyAxis();
                        cp.getChart().getXYPlot().setDomainAxis(j, axis);
                        cp.getChart().getXYPlot().setDomainAxisLocation(j, AxisLocation.TOP_OR_LEFT);
                    }
                    cp.getChart().setNotify(true);
                }
            }
        }
    }

    /**
     * Dummy axes are labelled "Dummy" so the other methods recognise them, have every part painted
     * in the label background colour, and use the same fonts as real axes so they reserve the same
     * space.
     */
    private NumberAxisExt _getDummyAxis() {
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        NumberAxisExt axis = new NumberAxisExt("Dummy");
        axis.setLabelPaint(lbl.getBackground());
        axis.setTickLabelPaint(lbl.getBackground());
        axis.setTickMarkPaint(lbl.getBackground());
        axis.setAxisLinePaint(lbl.getBackground());
        axis.setLabelFont(instance.getAxisLabelFontFormSettings());
        axis.setTickLabelFont(instance.getAxisTickFontFormSettings());
        axis.setTickLabelsVisible(instance.isAxisTickFontVisible());
        if (!instance.isAxisLabelFontVisible()) {
            axis.setLabelFont(instance.getHiddenFont());
        }
        return axis;
    }

    /**
     * Returns the largest number of visible, non-null domain axes over all wrapped charts, or 0
     * when there are none.
     */
    private int getMaximumDomainAxisCount(final Component[] components) {
        int maxDomainAxis = 0;
        for (Component candidate : components) {
            if (candidate instanceof Resizable) {
                Resizable rcp = (Resizable) candidate;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) rcp.getComp();
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int visibleAxis = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        if ((cp.getChart().getXYPlot().getDomainAxis(j) != null) && cp.getChart().getXYPlot().getDomainAxis(j).isVisible()) {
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
     * Hides axes whose label contains "DUMMY" and, on well design panels, every axis above index
     * 0. A chart left with exactly one real axis, other than a well design panel, has all its
     * domain axes cleared and a clone of axis 0 put back, which drops the hidden dummies.
     */
    private void removeDummyDomainAxis(final Component[] components) {
        for (Component candidate : components) {
            if (candidate instanceof Resizable) {
                Resizable rcp = (Resizable) candidate;
                Component component = rcp.getComp();
                if (component instanceof ChartPanel) {
                    boolean isWelldesignChartPanel = false;

                    ChartPanel cp = (ChartPanel) rcp.getComp();

                    if (cp instanceof CompareResultChartPanel) {
                        isWelldesignChartPanel = ((CompareResultChartPanel) cp).isWellDesign();
                    }
                    int domainAxisCount = cp.getChart().getXYPlot().getDomainAxisCount();
                    int originalDomainAxisCount = 0;
                    for (int j = domainAxisCount - 1; j >= 0; j--) {
                        if (cp.getChart().getXYPlot().getDomainAxis(j) != null) {
                            String label = cp.getChart().getXYPlot().getDomainAxis(j).getLabel();
                            if ((label != null && label.toUpperCase().contains("DUMMY")) || (j > 0 && isWelldesignChartPanel)) {
                                cp.getChart().getXYPlot().getDomainAxis(j).setVisible(false);
                            } else {
                                originalDomainAxisCount++;
                            }
                        }

                    }
                    if (originalDomainAxisCount == 1 && !isWelldesignChartPanel) {
                        ValueAxis originalAxis = null;
                        try {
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

	
}
