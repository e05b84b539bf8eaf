/*
 * A chart panel for the tectonic regime view. update() resamples the Shmin and Shmax ESR series
 * into the manager's interpolated series, then rebuilds the segment list held by the manager's
 * TectonicAreaEncapsulator, then redraws every renderer. The rebuild scans the shared depth range
 * of both ESR series in 0.5 steps and classifies each depth with _getstate. Each run of equal
 * state becomes a TectonicAreaSegment. The popup menus forward actions to the inherited panel
 * handlers as in the horizontal stress panel, and the five-flag variant also hides the overlay
 * item.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.xkria.data.encapsulators.TectonicAreaEncapsulator;
import com.prinonex.xkria.data.encapsulators.TectonicAreaSegment;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;

import java.util.ArrayList;

import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;

/**
 * @description view panel for Shmin Shmax curves 
 */
public class TectonicRegimeChartPanel extends GenericChartPanel implements ComponentUpdatable{

	 
	/**
	 * Supplies the ESR series, the interpolated series and the tectonic area holder; it is set to
	 * null by clearData().
	 */
	private HorizontalStress_Module_Manager _moduleMangerRef;

	private String _type;

	
	public TectonicRegimeChartPanel(JFreeChart chart, HorizontalStress_Module_Manager management,String type) {
		super(chart);
		_type = type;
		_moduleMangerRef = management;
	}
	
	public TectonicRegimeChartPanel(JFreeChart chart, HorizontalStress_Module_Manager management) {
		super(chart);
		_moduleMangerRef = management;
	}

	
	
	protected JPopupMenu createPopupMenu(boolean properties,boolean save,boolean print,boolean zoom) {
		
		PrinonexChartPanelPopupMenu popup =  new PrinonexChartPanelPopupMenu(this) {
			
			@Override
			protected void _removeMenuItemHandler() {
				super._removeMenuItemHandler();
			}
			
			@Override
			protected void depthScaleMenuAction(String scale) {
				super.depthScaleMenuAction(scale);
				TectonicRegimeChartPanel.this.depthScaleMenuActionPer(scale);
			}
			
			
			@Override
			protected void newTrackMenuHandlar(String trackType) {
				super.newTrackMenuHandlar(trackType);
				TectonicRegimeChartPanel.this.addNewTrackHandler(trackType);
			}
			
			@Override
			public void handledMasterPanelSettings() {
				super.handledMasterPanelSettings();
				TectonicRegimeChartPanel.this.showMasterPanelSettingDialog();
			}
			
			@Override
			protected void depthDataMenuAction(int datum) {
				super.depthDataMenuAction(datum);
				TectonicRegimeChartPanel.this.handledDepthDataMenuAction(datum);
			}
			
			@Override
			protected void handledAddDepthPanel() {
				super.handledAddDepthPanel();
				TectonicRegimeChartPanel.this.addDepthPanel();
			}
			
			protected void overlayLithlogyMenuAction(boolean overlay){
				TectonicRegimeChartPanel.this.addOverlayLithlogyHandler(overlay);
			}
			
			public void overlayFormationMenuAction(boolean overlay) {
				TectonicRegimeChartPanel.this.addOverlayFormationHandler(overlay);
			}

			public void fillFormations(boolean fill) {
				TectonicRegimeChartPanel.this.setFillFormations(fill);
				
			}

			public void handledFormationAnnotations(boolean show) {
				TectonicRegimeChartPanel.this.setAnnotationVisible(show);
				
			}
			
			
			@Override
			protected void overlayMenuAction() {
				super.overlayMenuAction();
				TectonicRegimeChartPanel.this.addOverlayHandler();
			}
			@Override
			public void convertDomainAxisToAnnotations(boolean isSelected) {
				super.convertDomainAxisToAnnotations(isSelected);
				TectonicRegimeChartPanel.this.showLegend(isSelected);
			}
			
			
		};
		return popup;
	}
	
	
	protected JPopupMenu createPopupMenu(boolean properties,boolean copy,boolean save,boolean print,boolean zoom) {
		PrinonexChartPanelPopupMenu popup =  new PrinonexChartPanelPopupMenu(this) {
			
			@Override
			public void handledMasterPanelSettings() {
				super.handledMasterPanelSettings();
				TectonicRegimeChartPanel.this.showMasterPanelSettingDialog();
			}
			
			@Override
			protected void newTrackMenuHandlar(String trackType) {
				super.newTrackMenuHandlar(trackType);
				TectonicRegimeChartPanel.this.addNewTrackHandler(trackType);
			}
			
			@Override
			protected void depthDataMenuAction(int datum) {
				super.depthDataMenuAction(datum);
				TectonicRegimeChartPanel.this.handledDepthDataMenuAction(datum);
			}
			

			protected void overlayLithlogyMenuAction(boolean overlay){
				TectonicRegimeChartPanel.this.addOverlayLithlogyHandler(overlay);
			}
			
			public void overlayFormationMenuAction(boolean overlay) {
				TectonicRegimeChartPanel.this.addOverlayFormationHandler(overlay);
			}

			public void fillFormations(boolean fill) {
				TectonicRegimeChartPanel.this.setFillFormations(fill);
				
			}

			public void handledFormationAnnotations(boolean show) {
				TectonicRegimeChartPanel.this.setAnnotationVisible(show);
				
			}
			
			
			@Override
			protected void overlayMenuAction() {
				super.overlayMenuAction();
				TectonicRegimeChartPanel.this.addOverlayHandler();
			}
			
			@Override
			protected void depthScaleMenuAction(String scale) {
				super.depthScaleMenuAction(scale);
				TectonicRegimeChartPanel.this.depthScaleMenuActionPer(scale);
			}
			
			@Override
			protected void handledAddDepthPanel() {
				super.handledAddDepthPanel();
				TectonicRegimeChartPanel.this.addDepthPanel();
			}
			
			@Override
			public void convertDomainAxisToAnnotations(boolean isSelected) {
				super.convertDomainAxisToAnnotations(isSelected);
				TectonicRegimeChartPanel.this.showLegend(isSelected);
			}
			
		};
		// Only the five-flag menu hides the overlay entry; the four-flag menu keeps it.
		popup.setOverlayVisible(false);
		return popup;
	}
	
	
	
	@Override
	protected void showLegend(boolean isSelected){
		super.showLegend(isSelected);
		
		getChart().getXYPlot().clearAnnotations();
		if(isSelected){
			
			// All annotations are cleared just above, so the annotations built from the axes
			// replace earlier ones instead of adding to them.
			Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0.0, 0.0);	
		}else{
			Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
		}
		
		getChart().fireChartChanged();
	}
	
	public void fireWellInfoUpdated(){
		XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
	}
	
	@Override
	public void update(){
		System.out.println("UPDATING: shmin and shmax interpolated serieses"+this.getName());
		// The interpolated series are refreshed here, but segments are then computed from the ESR
		// series themselves, not from the interpolated ones.
		DataSeriesResampleUtil.stretchAndInterpolate(_moduleMangerRef.getShminESRSeries(), _moduleMangerRef.getShminInterpolatedSeries(), 0.3);	
		DataSeriesResampleUtil.stretchAndInterpolate(_moduleMangerRef.getShmaxESRSeries(), _moduleMangerRef.getShmaxInterpolatedSeries(), 0.3);
		_updateRegimeEncapsulator();
		XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
	}
	
	
	/**
	 * Reuses the encapsulator's existing list so any holder of that reference sees the new
	 * segments, and creates and stores a list only when there is none.
	 */
	private void _updateRegimeEncapsulator() {
		
		DataSeries shminESRSeries = _moduleMangerRef.getShminESRSeries();
		DataSeries shmaxESRSeries = _moduleMangerRef.getShmaxESRSeries();
		TectonicAreaEncapsulator tectonicAreaEncapsulator = _moduleMangerRef.getTectonicAreaEncapsulator();
		ArrayList tectonicSegmentList = tectonicAreaEncapsulator.getTectonicSegmentList();
		if(tectonicSegmentList==null){
			tectonicSegmentList = new ArrayList<>();
			tectonicAreaEncapsulator.setTectonicSegmentList(tectonicSegmentList);
		}else{
			// Old segments are cleared before the rebuild; if computeTectonicArea returns early
			// because a depth bound is NaN, the list stays empty.
			tectonicSegmentList.clear();
		}
		
		computeTectonicArea(tectonicSegmentList,shminESRSeries,shmaxESRSeries);
		
	}
	
	/**
	 * Appends to tectonicSegmentList segments that cover the depth range; each segment has an area
	 * code, start depth Y1, end depth Y2, and the Y units of the Shmax series.
	 */
	private void computeTectonicArea(ArrayList tectonicSegmentList,DataSeries shminSeries,DataSeries shmaxSeries) {
		int state = 0;
		double startDepth = 0;
		double minY ,maxY;
		
		
		double shminMinDepth = shminSeries.getMinY();
		double shmaxMinDepth= shmaxSeries.getMinY();
		double shminMaxDepth = shminSeries.getMaxY();
		double shmaxMaxDepth = shmaxSeries.getMaxY();
		
		// The range is the union of both series' Y ranges, and a NaN bound in one series is
		// ignored; for example, Shmin 1000–2000 with Shmax NaN gives 1000–2000, and both NaN
		// returns with no segments.
		if(Double.isNaN(shminMinDepth)){
			minY = shmaxMinDepth;
		}else{
			if(Double.isNaN(shmaxMinDepth)){
				minY = shminMinDepth;
			}else{
				minY = Math.min(shminMinDepth, shmaxMinDepth);
			}
		}
		if (Double.isNaN(minY)) {
			return;
		}
		
		if(Double.isNaN(shminMaxDepth)){
			maxY= shmaxMaxDepth;
		}else{
			if(Double.isNaN(shmaxMaxDepth)){
				maxY = shminMaxDepth;
			}else{
				maxY = Math.max(shminMaxDepth, shmaxMaxDepth);
			}
		}
		if(Double.isNaN(maxY)) {
			return;
		}
		
		double shmin=0, shmax =0;
		double[] shminYArray = shminSeries.getYArray();
		double [] shmaxYArray = shmaxSeries.getYArray();
		double depth ;
		
		// Fixed sampling step in the series' depth units.
		final double STEP = 0.5;
		int i =0;
		// the first pass only records the initial state; the same depth is then checked again
		for(depth = minY; depth < maxY;){
			shmin = DataSeriesResampleUtil.getDataForMD(shminSeries, shminYArray, depth);
			shmax = DataSeriesResampleUtil.getDataForMD(shmaxSeries, shmaxYArray, depth);
			
			if(i==0){
				state = _getstate(shmin,shmax);
				startDepth = depth;
			}else{
				int newState = _getstate(shmin,shmax);
				// A segment closes when the state changes or when one more step would reach maxY;
				// the current depth ends that segment and starts the next one.
				if(state!=newState || ((depth)+STEP>=maxY)) {
					TectonicAreaSegment segment = new TectonicAreaSegment();
					segment.setYUnits(shmaxSeries.getYunits());
					segment.setY1(startDepth);
					segment.setY2(depth);
					// The code recorded is the state that held from startDepth, taken before the
					// switch to newState.
					segment.setAreaCode(state);
					tectonicSegmentList.add(segment);
					startDepth = depth;
					state = newState;
				}
				depth+=STEP;
			}
			
			
			i++;
		}
	}
	
	/**
	 * A NaN value takes the other value; if both are NaN every comparison is false and the result
	 * is 3. Example: shmin 0.8 and shmax 1.2 straddle 1 and give 3, and a value of exactly 1 also
	 * gives 3.
	 */
	private int _getstate(double shmin, double shmax) {

		int state = 0;
		
		if(Double.isNaN(shmin)){//React on available data
			shmin = shmax;
		}
		
		if(Double.isNaN(shmax)){//React on available data
			shmax= shmin;
		}
		
		
		if(shmin >1 && shmax > 1 ){
			state = 2;//Shmax < Shhmin -->> Areas where Shmax is smaller than Shmin and horizontal stresses are smaller than VS 
		}else
			if(shmin <1 && shmax < 1){
				state = 1;//Shmax > Shhmin -->> Areas where Shmin is smaller than Shmax and horizontal stresses are smaller than VS
			}else{
				state =3;//Shmax > Shhmin --> Areas where Shmin is smaller than Shmax and horizontal stresses are either larger than VS
			}
			
		
		return state;
	}
	
	@Override
	public void clearData(){
		super.clearData();
		// After this the panel has no manager, and update() reads all its series from the manager.
		_moduleMangerRef = null; 
	}
	
}
