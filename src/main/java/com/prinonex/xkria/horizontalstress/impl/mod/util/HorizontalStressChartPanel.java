/*
 * A chart panel for horizontal stress curves that reloads its series from the active project's
 * data file whenever update() is called. Both popup menu builders return a menu whose overridden
 * actions run the base menu handler and then forward to the matching handler inherited by this
 * panel. update() opens the project file if it was closed, asks the module manager to refresh a
 * fixed group of named series chosen by _type, and puts the open flag back as it was. It then
 * redraws every renderer. clearData() unregisters the panel from view events and releases the
 * manager.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.views.utils.Views_Utility;

import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;

/**
 * @description view panel for Shmin Shmax curves 
 */
public class HorizontalStressChartPanel extends GenericChartPanel implements ComponentUpdatable{

	 
	/**
	 * Module manager that reloads series by name in update(); it is set to null by clearData().
	 */
	private HorizontalStress_Module_Manager _moduleMangerRef;

	/**
	 * Picks the series group that update() refreshes, compared case-insensitively with "Horizontal
	 * Stress" and "Horizontal Stress_PP"; any other value, including null, refreshes no series.
	 */
	private String _type;

	
	public HorizontalStressChartPanel(JFreeChart chart, HorizontalStress_Module_Manager management,String type) {
		super(chart);
		_type = type;
		_moduleMangerRef = management;
	}
	
	/**
	 * Leaves _type null, so update() refreshes no series and only redraws the renderers.
	 */
	public HorizontalStressChartPanel(JFreeChart chart, HorizontalStress_Module_Manager management) {
		super(chart);
		_moduleMangerRef = management;
	}

	
	
	/**
	 * In every annotated override the base menu handler runs before the panel handler, so the
	 * menu's own work is finished before the panel reacts.
	 */
	protected JPopupMenu createPopupMenu(boolean properties,boolean save,boolean print,boolean zoom) {
		
		PrinonexChartPanelPopupMenu popup =  new PrinonexChartPanelPopupMenu(this) {
			
			@Override
			protected void _removeMenuItemHandler() {
				super._removeMenuItemHandler();
			}
			
			@Override
			protected void depthScaleMenuAction(String scale) {
				super.depthScaleMenuAction(scale);
				HorizontalStressChartPanel.this.depthScaleMenuActionPer(scale);
			}
			
			@Override
			protected void newTrackMenuHandlar(String trackType) {
				super.newTrackMenuHandlar(trackType);
				HorizontalStressChartPanel.this.addNewTrackHandler(trackType);
			}
			
			@Override
			public void handledMasterPanelSettings() {
				super.handledMasterPanelSettings();
				HorizontalStressChartPanel.this.showMasterPanelSettingDialog();
			}
			
			@Override
			protected void depthDataMenuAction(int datum) {
				super.depthDataMenuAction(datum);
				HorizontalStressChartPanel.this.handledDepthDataMenuAction(datum);
			}
			
			@Override
			protected void handledAddDepthPanel() {
				super.handledAddDepthPanel();
				HorizontalStressChartPanel.this.addDepthPanel();
			}
			
			// Unlike the annotated overrides, the formation, lithology, fill and annotation
			// actions do not call super, so only the panel handler runs for them.
			protected void overlayLithlogyMenuAction(boolean overlay){
				HorizontalStressChartPanel.this.addOverlayLithlogyHandler(overlay);
			}
			
			public void overlayFormationMenuAction(boolean overlay) {
				HorizontalStressChartPanel.this.addOverlayFormationHandler(overlay);
			}

			public void fillFormations(boolean fill) {
				HorizontalStressChartPanel.this.setFillFormations(fill);
				
			}

			public void handledFormationAnnotations(boolean show) {
				HorizontalStressChartPanel.this.setAnnotationVisible(show);
				
			}
			
			
			@Override
			protected void overlayMenuAction() {
				super.overlayMenuAction();
				HorizontalStressChartPanel.this.addOverlayHandler();
			}
			
			@Override
			public void convertDomainAxisToAnnotations(boolean isSelected) {
				// Switching between axes and annotations also goes through this panel's
				// showLegend, which rebuilds the plot annotations.
				super.convertDomainAxisToAnnotations(isSelected);
				HorizontalStressChartPanel.this.showLegend(isSelected);
			}

			
			
		};
		return popup;
	}
	
	
	/**
	 * The five-flag variant wires up the same forwarding as the four-flag one, except that it has
	 * no _removeMenuItemHandler override.
	 */
	protected JPopupMenu createPopupMenu(boolean properties,boolean copy,boolean save,boolean print,boolean zoom) {
		PrinonexChartPanelPopupMenu popup =  new PrinonexChartPanelPopupMenu(this) {
			
			@Override
			public void handledMasterPanelSettings() {
				super.handledMasterPanelSettings();
				HorizontalStressChartPanel.this.showMasterPanelSettingDialog();
			}
			
			@Override
			protected void newTrackMenuHandlar(String trackType) {
				super.newTrackMenuHandlar(trackType);
				HorizontalStressChartPanel.this.addNewTrackHandler(trackType);
			}
			
			@Override
			protected void depthDataMenuAction(int datum) {
				super.depthDataMenuAction(datum);
				HorizontalStressChartPanel.this.handledDepthDataMenuAction(datum);
			}
			

			protected void overlayLithlogyMenuAction(boolean overlay){
				HorizontalStressChartPanel.this.addOverlayLithlogyHandler(overlay);
			}
			
			public void overlayFormationMenuAction(boolean overlay) {
				HorizontalStressChartPanel.this.addOverlayFormationHandler(overlay);
			}

			public void fillFormations(boolean fill) {
				HorizontalStressChartPanel.this.setFillFormations(fill);
				
			}

			public void handledFormationAnnotations(boolean show) {
				HorizontalStressChartPanel.this.setAnnotationVisible(show);
				
			}
			
			
			@Override
			protected void overlayMenuAction() {
				super.overlayMenuAction();
				HorizontalStressChartPanel.this.addOverlayHandler();
			}
			
			@Override
			protected void depthScaleMenuAction(String scale) {
				super.depthScaleMenuAction(scale);
				HorizontalStressChartPanel.this.depthScaleMenuActionPer(scale);
			}
			
			@Override
			protected void handledAddDepthPanel() {
				super.handledAddDepthPanel();
				HorizontalStressChartPanel.this.addDepthPanel();
			}
			
			@Override
			public void convertDomainAxisToAnnotations(boolean isSelected) {
				super.convertDomainAxisToAnnotations(isSelected);
				HorizontalStressChartPanel.this.showLegend(isSelected);
			}
			
			
		};
		return popup;
	}
	
	/**
	 * Redraws with the data already loaded and reloads no series.
	 */
	public void fireWellInfoUpdated(){
		XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
	}
	
	@Override
	public void update(){
		System.out.println("UPDATING: "+this.getName());
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		// Records the open state on entry so the flag can be restored after the reads.
		boolean fileOpen = activeProject.isFileOpen();
		
		if(!fileOpen){
			// The series are read through getHdfFile(), so the project is marked open while the
			// refreshes run.
			activeProject.setFileOpen(true);
		}
		if("Horizontal Stress".equalsIgnoreCase(_type))
		{
			// This group refreshes shmin and shmax together with the leak-off test and Shmax
			// pressure series.
			_moduleMangerRef.refreshSeries(activeProject.getHdfFile(),"shmin");
			_moduleMangerRef.refreshSeries(activeProject.getHdfFile(),"shmax");
			_moduleMangerRef.refreshSeries(activeProject.getHdfFile(),"LeakOffTest_Pressure");
			_moduleMangerRef.refreshSeries(activeProject.getHdfFile(),"Shmax_Pressure");

		}
		else if("Horizontal Stress_PP".equalsIgnoreCase(_type))
		{
			// The pore-pressure group refreshes shmin and shmax together with the composite pore
			// pressure and overburden series.
			_moduleMangerRef.refreshSeries(activeProject.getHdfFile(),"shmin");
			_moduleMangerRef.refreshSeries(activeProject.getHdfFile(),"shmax");
			_moduleMangerRef.refreshSeries(activeProject.getHdfFile(),"PorePressure_Composite");
			_moduleMangerRef.refreshSeries(activeProject.getHdfFile(),"overburden");

		}
		// The file is closed again only if it was closed on entry, so a file that was already open
		// stays open.
		if(!fileOpen){
			activeProject.setFileOpen(false);
		}
		// The redraw runs after the refresh so the renderers pick up the reloaded values.
		XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
	}
	
	
	@Override
	public void clearData(){
		super.clearData();
		// The panel is unregistered from view events before the manager reference is dropped.
		Views_Utility.getInstance().clearEventListeners(this);
		_moduleMangerRef = null; 
	}
	
	
	
	@Override
	protected void showLegend(boolean isSelected){
		super.showLegend(isSelected);
		
		// All annotations are removed first so that toggling the mode does not pile up copies;
		// when the mode is selected the axes are turned into annotations, otherwise the domain
		// axes are shown again.
		getChart().getXYPlot().clearAnnotations();
		if(isSelected){
			
			Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0.0, 0.0);
			
		}else{
			Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
		}
		// Fires a change event so the chart repaints with the new axis or annotation layout.
		getChart().fireChartChanged();
	}
	
	
	
}
