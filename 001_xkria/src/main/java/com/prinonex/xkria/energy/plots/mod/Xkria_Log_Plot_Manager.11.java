package com.prinonex.xkria.energy.plots.mod;
import com.prinonex.common.ui.util.DepthScrollBar;
import com.prinonex.common.utils.DisplayUtility;
import com.prinonex.common.utils.ThicknessSelectorBox;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.plot.PerforationsRenderer;
import com.prinonex.plot.WellCasingRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

/**
 * Log plot manager that builds the well-design (completions) chart panel and its popup menu
 * entries.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

	JFreeChart chart;

	/**
	 * Builds one XYPlot that stacks every well-design layer on a shared inverted depth axis:
	 * tubing at index 0, perforations 1, casing 2, hole size 3, formations 4. Under XYPlot's
	 * default reverse rendering order, higher indexes draw first, so formations sit underneath and
	 * tubing on top. Renumbering a dataset changes what hides what.
	 */
	public ChartPanel createCompletionsPlot(XYSeries tubingSeries, WellCasingRenderer tubingRenderer,
			XYSeries holeSizeSeries, WellCasingRenderer holeSizeRenderer, XYSeries casingSeries,
			YIntervalSeries perforationIntervalSeries, WellCasingRenderer casingRenderer,
			PerforationsRenderer perfrenderer, YIntervalSeries formationSeries, FormationRenderer formationRenderer,
			Range range) {
		// The returned box is not kept; the call only precedes the static stroke lookup.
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
		// Inverted so depth increases downward.
		depthAxis1.setInverted(true);

		// A null range leaves the depth axis on automatic range.
		if (range != null) {
			depthAxis1.setRange(range);
		}

		XYPlot casingPlot = new XYPlot(tubingDataset, casingAxis, depthAxis1, tubingRenderer);

        // The well-design axis goes across the top, above the depth data.
        casingPlot.setDomainAxisLocation(AxisLocation.TOP_OR_RIGHT);

		casingPlot.setWeight(100);

		casingPlot.setDomainGridlinesVisible(false);

		// Zooming changes depth only; the horizontal well-design scale stays fixed.
		casingPlot.setDomainZoomable(false);

		// A new perforation renderer is built and given the casing, tubing and hole-size series
		// that share this plot.
		PerforationsRenderer perfRenderer = new PerforationsRenderer();

        perfRenderer.setCasingSeries(casingSeries);

		perfRenderer.setTubingSeries(tubingSeries);

		perfRenderer.setHoleSizeSeries(holeSizeSeries);

		DisplayUtility.getInstance().getThicknessBox();
		// Perforations use stroke index 0, while casing uses index 2.
		s = ThicknessSelectorBox.getStroke(0);

		perfRenderer.setBaseStroke(s, true);

        casingPlot.setDataset(1, perfDataset);

        casingPlot.setRenderer(1, perfRenderer);
		perfRenderer.setBasePaint(
				Color.red);

        // setting formation datatset

		YIntervalSeriesCollection formationDataset = new YIntervalSeriesCollection();

        formationDataset.addSeries(formationSeries);

		// The formation renderer is handed the hole-size series below, so formations draw against
		// the hole size.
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

		// An empty title with a zero-size font and no legend leaves the chart area to the plot
		// alone.
		JFreeChart hdistChart = new JFreeChart("", new Font(null, Font.BOLD, 0), casingPlot, false);

		hdistChart.removeLegend();
		CompareResultChartPanel cp = new CompareResultChartPanel(hdistChart, false, true) {
			
			@Override
			protected void fillLithologyActionPerform(boolean fill) {
				// The base behaviour runs first. The flag is then stored against the well and
				// wellbore that are active at click time, not the ones the panel was built for,
				// and the display settings are saved right away.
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
				// The menu items are adjusted before super.mouseReleased, which is where the popup
				// is shown, so each opening reflects the active wellbore's current fill state.
				// Moving the super call first would show stale state.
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
								// If reading the stored flag throws, the default false is written
								// back for this well and wellbore. A null wellbore is skipped, and
								// the checkbox then shows unchecked.
								try {
									isFill = activeProject.getFillLithogy(uid, activeWellbore);
								} catch (Exception e2) {
									if (activeWellbore != null) {
										activeProject
												.setFillLitholgy(uid, activeWellbore, isFill);
									}

								}
								// The cast requires the "Fill Lithology" item to be a
								// JCheckBoxMenuItem; any other type throws ClassCastException.
								JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) jmenu;
								checkBoxMenuItem.setSelected(isFill);

							}
                            // This check runs for every menu item, not only "Fill Lithology". When
                            // the panel is not three levels inside a JViewport, the "Add New
                            // Track" entry is hidden.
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

		// The panel is bound to the well and wellbore that are active when it is built.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);

		cp.setWellBore(activeWellbore);
		cp.setWellUid(uid);

		Component[] componentList = cp.getPopupMenu().getComponents();

		// Only a separator sitting at position 1 of the popup's component list is hidden.
		// Separators elsewhere are left as they are.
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

		// Inherited items are hidden here by substring match on their labels. The well-design "Add
		// New Track" is added only after this loop, so it survives; adding it earlier would hide
		// it too. Renaming any label silently breaks these matches.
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
                // This sets the initial checkbox state when the panel is built. mouseReleased
                // refreshes it on every later opening.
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
                    // The check assumes "Display Grid Lines" has at least one sub-element. In that
                    // submenu only the vertical grid-line choice is hidden, because the horizontal
                    // axis here is not depth.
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

		// This guard only skips a null popup menu, because instanceof is false for null.
		if(cp.getPopupMenu() instanceof JPopupMenu) {			
			JPopupMenu openMenu = (JPopupMenu) cp.getPopupMenu();
			openMenu.add(_getAnewTrackMenuForWellDesign(cp));
            openMenu.add(this._getFormationSettingsMenuItem(cp));
		}

		// Type tag for this panel.
		cp.setType("wellDesign");
		return cp;
	}

    /**
     * Same action as _getAnewTrackMenuForWellDesign: it adds an empty depth track next to the
     * well-design panel.
     */
    private JMenuItem _getAnewStaticTrackMenuForWellDesign(ChartPanel cp) {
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
	 * "Add New Track" for the well-design panel. It walks five parents up from cp and does nothing
	 * unless that ancestor is an Xkria_Log_Master_Panel.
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
					// When several DepthScrollBars exist, the last one found wins. With none, both
					// bounds stay NaN and the new track keeps its own range.
					for (Component c : components) {
						if (c instanceof DepthScrollBar) {
							DepthScrollBar dp = (DepthScrollBar) c;
							rangeMin = dp.getRangeMin();
							rangeMax = dp.getRangeMax();
						}
					}

					XYPlot plot = new XYPlot();
					int renderingMode = GenericChartDisplaySetting.getInstance().getRenderingMode();
					// This axis label carries no unit, unlike the depth axis of the well-design
					// plot.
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
						// The datum is applied only when the wellbore has one.
						if (wellBoreDatum != null) {
							resultPanel.setDatum(wellBoreDatum);
						}
					}
					// The track takes its height from the well-design panel and its width from the
					// display settings.
					Resizable r = new Resizable(chartPanel,
							cp.getHeight(),
							instance.getChartPanelWidth());

					// With two or more children, the track goes to index 1 when the first child is
					// not a Resizable, which keeps that child in front. Otherwise it goes to index
					// 0. With zero or one child it is appended.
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
	 * Older overload that takes a caller-supplied depth axis and uses a light colour scheme. Here
	 * hole size is at index 4 and formations at 3, so hole size draws beneath formations. It has
	 * no popup overrides, so "Fill Lithology" is shown but its state is never loaded or saved.
	 * Domain zoom stays enabled.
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

}
