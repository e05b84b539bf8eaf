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
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

/**
 * Adds the well design (completion) panel on top of the base log plot manager.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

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
		// The label is fixed when the plot is built. A later MD/TVD switch does not relabel this
		// axis.
		if(instance.getRenderingMode() == WellAttributes.MD_MODE) {
			vl = "Measured Depth (" + xLabel + ")";
		} else {
			vl = "TVD (" + xLabel + ")";
		}
		NumberAxisExt verticalAxis = new NumberAxisExt(vl);
		// Depth grows downward.
		verticalAxis.setInverted(true);
		
		// With no range given, the axis keeps auto-ranging.
		if(range!=null)
			verticalAxis.setRange(range);
		// Every background change is pushed to the four casing renderers as well. The cast means
		// any Paint that is not a Color throws ClassCastException.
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
		
		// The caliper takes dataset index 0, so the other layers start at index 1.
		addCaliperInWellDesign(0,plot, caliperSeries, wellID, wellboreID, 50);
		
		plot.setDataset(1, tubingDataset);
		plot.setRenderer(1, tubingRenderer);
		// Every dataset is mapped to domain axis 0 so all layers share one horizontal scale.
		plot.mapDatasetToDomainAxis(1, 0);
		plot.setDomainAxisLocation(1, AxisLocation.TOP_OR_RIGHT);
		plot.setWeight(100);
		plot.setDomainGridlinesVisible(false);
		plot.setDomainZoomable(false);
		
		// The perforation renderer is given the casing, tubing and hole size series. A default one
		// is created when none is passed in.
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
		
		// This dataset stays empty in GEOGlass, or when the Project.Version property is unset or
		// "DB". Renderer 6 is still installed, so it simply draws nothing.
		YIntervalSeriesCollection intervalDataset2 = new YIntervalSeriesCollection();
		
		// Formations are only shown outside GEOGlass and for non-DB projects
		if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass") || 
				System.getProperty("Project.Version", "DB").equals("DB")){
			
		} else {
			intervalDataset2.addSeries(formationSeries);
			((FormationRenderer)formationRenderer).setCasingSeries(holeSizeSeries);
		}
		 	
		
		// Dataset indices set draw order, not the order of these calls. With XYPlot's default
		// REVERSE rendering order, index 7 (lithology) is drawn first and index 0 (caliper) last,
		// on top. Renumbering changes what covers what.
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
		
		// An empty title with a zero-size font, and no legend, keeps all chart space for the plot.
		JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0),
				plot, false);
		chart.removeLegend();

		final CompareResultChartPanel panel = new CompareResultChartPanel(chart,
				false, true) {
			
			// The fill choice is stored for the currently active well and wellbore, and display
			// settings are saved at once.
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
				// The Fill Lithology check state is re-read from the active project on every
				// popup, because the active well can change after the panel was built.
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
									 // If the stored flag cannot be read, the checkbox shows
									 // false. A false value is also stored, but only when a
									 // wellbore exists.
									 fill = pb.getFillLithogy(activeWell,welebore);
								} catch(Exception e2){
									if(welebore != null){
										pb.setFillLitholgy(activeWell, welebore, false);
									}
								}
								((JCheckBoxMenuItem)menu).setSelected(fill);
							} 
							// Add New Track is hidden unless the panel's great-grandparent is a
							// JViewport.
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
		
		// The panel records the well and wellbore that are active at creation. The popup handler
		// above looks them up again each time.
		PetraBytes_Project pb = PetraBytes_Manager.getInstance().getActiveProject();
		String activeWell = pb.getActiveWell().getUid();
		String welebore = pb.getActiveWellbore(activeWell);
		panel.setWellBore(welebore);
		panel.setWellUid(activeWell);
		Component components[] = panel.getPopupMenu().getComponents();

		// Only the separator at component index 1 is hidden. Reordering the popup changes which
		// one disappears.
		for (int k = 0; k < components.length; k++) {
			if (components[k] instanceof JSeparator) {
				JSeparator sep = (JSeparator) components[k];
				if (k == 1)
					sep.setVisible(false);
			}
		}

		panel.getPopup().setAddDepthAxisVisible(false);
		
		// Menu items are found by substring match on their labels, so renaming a label silently
		// stops it being hidden or changed.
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
					// The grid line choices live in the popup that is the item's first
					// sub-element. Vertical lines are hidden and horizontal ones selected,
					// matching the domain gridlines turned off above.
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
		
		
		
		// The formation settings item is added after the filtering loops, so those loops never
		// touch it.
		if(panel.getPopupMenu() instanceof JPopupMenu){
			((JPopupMenu)panel.getPopupMenu()).add(_getFormationSettingsMenuItem(panel));
		}
		
		panel.setType("wellDesign");
		return panel;
	}

}
