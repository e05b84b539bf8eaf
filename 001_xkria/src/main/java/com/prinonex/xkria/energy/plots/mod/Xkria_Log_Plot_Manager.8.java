package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.utils.DisplayUtility;
import com.prinonex.common.utils.ThicknessSelectorBox;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.plot.PerforationsRenderer;
import com.prinonex.plot.WellCasingRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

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
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

	/**
	 * Relays the domain axes for a stacked or an unstacked layout. Chart notification is paused
	 * for the whole change, so one redraw happens at the end, not one per axis.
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
			// Stacked mode gives each dataset its own axis j. It only runs when there is one axis
			// per dataset; otherwise nothing changes except the notify toggle.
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
							// Legend item i is read as belonging to dataset j, which assumes one
							// legend item per dataset, in dataset order.
							LegendItem leagent = plot.getLegendItems().get(i);
							xIndex = 0;
							UOM xunits = dataSeries.getXunits();
							currentUnitSymbol = "PSI";
							label = "";
							if (leagent.getLabel() != null)
								label = leagent.getLabel().trim() + " ("
										+ currentUnitSymbol + ")";
							// Only the text before the first "(" is kept. For example, "Pressure"
							// becomes "Pressure (PSI)", then "Pressure , (PSI)". A null label
							// gives ", (PSI)".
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
			// symbol takes the next axis index. The symbol is always "PSI" here, so every
			// DataSeries lands on axis 0.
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
						currentUnitSymbol = "PSI";
						isUnitPresent = false;
						for (int l = 0; l < unitsList.size(); l++) {

							if (currentUnitSymbol.trim().equalsIgnoreCase(
									unitsList.get(l).trim())) {
								isUnitPresent = true;
								xIndex = l;

							}

						}
						// A first-seen unit needs a domain axis to already exist at index
						// unitsList.size(). Its label comes from the unit type, cut before the
						// first "(".
						if (!isUnitPresent) {

							int size = unitsList.size();

							String label1 = xunits.getType();
							label = "";
							String[] split = label1.split("\\(");
							label = split[0] + "," + " (" + currentUnitSymbol
									+ ")";
							plot.getDomainAxis(size).setLabel(label);

							plot.mapDatasetToDomainAxis(i, size);

							unitsList.add(currentUnitSymbol);

						} else {

							// A repeated unit reuses the axis of its first occurrence, found by a
							// case-insensitive, trimmed match.
							plot.mapDatasetToDomainAxis(i, xIndex);
						}
					}

				}
				i++;
			}

			int domainAxisCount = plot.getDomainAxisCount();
			// Axes past the number of distinct units are hidden, not removed, so stacked mode can
			// show them again.
			for (int k = unitsList.size(); k < domainAxisCount; k++) {
				plot.getDomainAxis(k).setVisible(false);

			}
			cp.getChart().fireChartChanged();
		}

		cp.getChart().setNotify(true);

		// Trick with java library to force panel to update or grid line
		// because of earlier chart notification turned off
		Container parent = cp.getParent().getParent();
		// The panel's grandparent must exist. A panel with no grandparent fails on the line above.
		if (parent instanceof JPanel) {

			JPanel p = ((JPanel) parent);
			// The listeners are copied first so they can be put back after being detached.
			ComponentListener[] componentListeners = p.getComponentListeners()
					.clone();
			ComponentListener[] componentListeners1 = p.getComponentListeners();
			for (int i = componentListeners1.length - 1; i >= 0; i--) {

				p.removeComponentListener(componentListeners1[i]);
			}
			// Adding and removing an empty child panel forces the parent to lay out and repaint
			// again. The parent's component listeners are detached while the child is added.
			JPanel p1 = new JPanel();
			p.add(p1);
			for (int i = componentListeners.length - 1; i >= 0; i--) {
				p.addComponentListener(componentListeners[i]);
			}
			p.remove(p1);
		}

	}

	/**
	 * Builds the well design track. Every dataset below is mapped to domain axis 0 and shares the
	 * inverted depth range axis. The dataset index also sets drawing order: under the default
	 * reverse rendering order, higher indices are drawn beneath lower ones.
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
		// The range axis label follows the current rendering mode, measured depth or TVD, in the
		// measured depth unit.
		if (instance.getRenderingMode() == (WellAttributes.MD_MODE))
			yLabel = "Measured Depth" + " (" + measuredDepthUnit + ")";
		else
			yLabel = "TVD" + " (" + measuredDepthUnit + ")";
		NumberAxisExt xAxis = new NumberAxisExt(yLabel);

		// The axis is inverted so that depth increases downward. A null range leaves it on auto
		// range.
		xAxis.setInverted(true);
		if (range != null)
			xAxis.setRange(range);

		// New Chart
		XYPlot newPlot = new XYPlot() {
			// The casing, hole size and tubing renderers are kept in step with the plot
			// background. A Paint that is not a Color fails the cast.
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
		// The caliper takes dataset index 0, so the datasets below start at 1.
		addCaliperInWellDesign(ID_CASING_CALIPER, newPlot, caliperSeries,
				wellID, wellboreID, 50);

		newPlot.setDataset(1, tubingDataset);
		newPlot.setRenderer(1, tubingRenderer);
		newPlot.mapDatasetToDomainAxis(1, 0);
		newPlot.setDomainAxisLocation(1,
				AxisLocation.TOP_OR_RIGHT);
		newPlot.setWeight(100);
		newPlot.setDomainGridlinesVisible(false);
		newPlot.setDomainZoomable(false);

		// The perforation renderer needs the casing, tubing and hole size series to place
		// perforations. A new renderer is made when none is passed in.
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
		// There is no title (empty text, size 0 font) and no legend, so the whole area goes to the
		// track.
		hdistChart.removeLegend();

		CompareResultChartPanel cp = new CompareResultChartPanel(hdistChart,
				false, true) {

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

			public void mouseReleased(MouseEvent e) {

				if (e.isPopupTrigger()) {

					// The checkbox is read again from the project each time the popup opens, so it
					// shows the active wellbore's setting.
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
								// If the stored value cannot be read, the checkbox shows unchecked
								// and false is stored, as long as a wellbore is active.
								try {
									isFill = activeProject.getFillLithogy(uid,
											activeWellbore);

								} catch (Exception ex) {
									if (activeWellbore != null) {
										activeProject.setFillLitholgy(uid,
												activeWellbore, false);
									}

								}
								// This assumes the "Fill Lithology" item is a JCheckBoxMenuItem.
								JCheckBoxMenuItem checkBoxMenuItem = (JCheckBoxMenuItem) jmenu;
								checkBoxMenuItem.setSelected(isFill);
							}

							// "Add New Track" is only offered when the panel sits three levels
							// inside a JViewport.
							if (!(this.getParent().getParent().getParent() instanceof JViewport)) {
								if (jmenu.getText().contains("Add New Track"))
									jmenu.setVisible(false);
							}
						}
					}
				}
				// The superclass call comes last, so the popup appears with the changes made
				// above.
				super.mouseReleased(e);

			}

		};
		cp.setDomainZoomable(false);

		cp.getPopup().setWellDesignPanelPopUP(true);

		cp.setWellDesign(true);
		PetraBytes_Manager psm = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = psm.getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);
		cp.setWellBore(activeWellbore);
		cp.setWellUid(uid);
		Component[] component1 = cp.getPopupMenu().getComponents();
		for (int i = 0; i < component1.length; i++) {

			if (component1[i] instanceof JSeparator) {
				JSeparator jSep = (JSeparator) component1[i];
				// Only the separator at index 1 is hidden.
				if (i == 1)
					jSep.setVisible(false);

			}
		}
		cp.getPopup().setAddDepthAxisVisible(false);
		// Menu items are found by their label text, so renaming a label stops the matching below.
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

				if (jmenu.getText().contains("Display Grid Lines")) {
					MenuElement[] comp = jmenu.getSubElements();

					// This assumes the first sub-element of "Display Grid Lines" is its popup
					// menu.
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

			cp.getPopupMenu().add(_getFormationSettingsMenuItem(cp));
		}

		// The panel is tagged "wellDesign" before it is returned.
		cp.setType("wellDesign");
		return cp;
	}

}
