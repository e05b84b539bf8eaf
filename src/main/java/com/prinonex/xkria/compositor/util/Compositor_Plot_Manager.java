/*
 * Builds JFreeChart panels for the compositor: input panels that plot one or more log series
 * against an inverted measured-depth axis, and output panels for a composite series. A lazily
 * created singleton holds two pieces of shared state: the gap interval handed to every renderer,
 * and a colour index that persists between calls as it walks palette entries 0 to 9. The input
 * builders read either the active project's well and wellbore or the IDs they are given. They then
 * either stack series on top domain axes or overlay them in one collection, and fall back to
 * createChart when there is no input. Finally they wrap the chart in a CompositorInputChartPanel
 * and register input IDs and log properties. The output builders start from an empty series or
 * from the composite, with depth preset to 0–10000.
 */
package com.prinonex.xkria.compositor.util;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * 
 * Manager class having functionality required for creating charts of input log
 * series,output composite series etc for xKria Compositor Module .
 * 
 * 
 *
 */
public class Compositor_Plot_Manager extends Xkria_Log_Plot_Manager {

	/** singleton instance reference for Compositor_Plot_Manager class */
	private static Compositor_Plot_Manager singleton;

	
	/**  gap time interval value for all plots including Pore Pressure, Pore Pore Pressure Vs TVD etc Plots */
	private int gapInterval=30;
	
	/** index of the next colour taken from the colour table for input curves */
	private int colorIndex=0;
	
	/**
	 * Initializing default constructor of Compositor_Plot_Manager class
	 */
	private Compositor_Plot_Manager(){
		
	}
	
	/**
	 * Synchronized static factory method to get singleton instance of Compositor_Plot_Manager class
	 * @return the shared instance
	 */
	public static synchronized Compositor_Plot_Manager getInstance(){
		// Lazy creation under the class lock, so concurrent first callers still share one instance
		// and therefore one colour index.
		if(singleton==null){
			singleton=new Compositor_Plot_Manager();
		}
			return singleton;
	}
	
	/**
	 * Returns a gap time interval value for all plots including Pore Pressure, Pore Pore Pressure Vs TVD etc Plots
	 * @return a integer value
	 */
	public int getGapInterval() {
		// Always 30, because the field is private and nothing in this class reassigns it; every
		// renderer built here receives this value through setGapInterval.
		return gapInterval;
	}
	
	/**
	 * 
	 * @param manager
	 * @param seriesList
	 * @param showRangeAxis
	 * @param color
	 * @param type
	 * @param isStacked
	 * @return
	 */
	@Deprecated
	public CompositorInputChartPanel createChartPanel(Compositor_Module_Manager manager, List<DataSeries> seriesList,  boolean showRangeAxis,Color color, String type,boolean isStacked){
		
		
		// If getActiveProject or getActiveWell returns null, this chain throws
		// NullPointerException; the uid and wellbore are needed to obtain each renderer.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);
		
		
		UOM xunits=null,yunits=null;
		String ylabel = "Measured Depth";
		DataSeries series=null;
		Range r=new Range(0d, 10000d);
		if(seriesList!=null && seriesList.size()>0){
			// Units and the depth label come from the first series alone, so later series are
			// assumed to share its depth unit.
			series = seriesList.get(0);
				xunits=series.getXunits();
				yunits=series.getYunits();
				if(yunits!=null){
					ylabel = ylabel  + "(" + yunits.getCurrentUnitSymbol() + ")";
				}
				
		}
			
		String label ="Unknown";
		NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
		chartDepthAxis.setInverted(true);
		
		XYPlot plot=null;
		
		if(series!=null){
			r=new Range(series.getMinXValue(), series.getMaxXValue());
		}
		
		JFreeChart chart;
		if(seriesList!=null && seriesList.size()>0){
			if(isStacked){
				NumberAxisExt dummyXAxis = new NumberAxisExt(label);
				plot = new XYPlot();
				plot.setDomainAxis(dummyXAxis);
				plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
				// Stacked mode gives each series its own one-series dataset, renderer and domain
				// axis, so every curve keeps an independent x scale.
				for(int i=0;i<seriesList.size();i++){
					XYSeriesCollection dataset = new XYSeriesCollection();
					dataset.addSeries(seriesList.get(i));
					DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, uid, activeWellbore);
					splinerenderer.setGapInterval(gapInterval);
					splinerenderer.setDrawSeriesLineAsPath(true);
					Color colorForSeries=PB_LogColorReader.getInstance().getColorForSeries(seriesList.get(i), plot);
					
					// With unit-category colouring, each series gets its own looked-up colour;
					// otherwise all of them get the caller's colour, which the palette loop
					// further down may repaint.
					if(PB_LogColorReader.useUnitCategoryColor()){
						splinerenderer.setSeriesPaint(0, colorForSeries);	
					}else{
						splinerenderer.setSeriesPaint(0, color);
					}
					
					
					
					// Index 0 goes through the primary setters; every later index uses the indexed
					// overloads so that existing datasets and renderers are not replaced.
					if(i==0){
						plot.setDataset(dataset);
						plot.setRenderer(splinerenderer);	
					}else{
						plot.setDataset(i,dataset);
						plot.setRenderer(i,splinerenderer);
					}
					
					
					
					
					// Legend item i matches series i only because each dataset added so far holds
					// exactly one series; a null label falls back to "Unknown".
					LegendItem leagent = plot.getLegendItems().get(i);
					
					NumberAxisExt rateAxis = new NumberAxisExt();
					if(leagent.getLabel() == null){
						rateAxis.setLabel(label);
					}else{
						rateAxis.setLabel(leagent.getLabel());
					}
					
					
					rateAxis.setInverted(false);
					plot.setDomainAxis(i, rateAxis);
					plot.setDomainAxisLocation(i , AxisLocation.TOP_OR_LEFT);
					
					// The inverted depth axis is attached once as range axis 0 and shared by all
					// datasets.
					if(i==0)
						plot.setRangeAxis(chartDepthAxis);
				}
				plot.setBackgroundPaint(Color.BLACK);
			// Binds dataset i to domain axis i; without this mapping every dataset would scale
			// against axis 0.
			for (int i=0; i < seriesList.size(); i++) {
				plot.mapDatasetToDomainAxis(i, i);
			}
			
			}else{
			
				// Overlay mode titles the single x axis with the first series' unit symbol and
				// starts it at that series' x extent r.
				if(xunits!=null && series!=null){
					label = xunits.getCurrentUnitSymbol();
				}
				
				
				NumberAxisExt xaxis = new NumberAxisExt(label);
				xaxis.setRange(r);
				xaxis.setDefaultAutoRange(r);
				
				XYSeriesCollection collection = new XYSeriesCollection();
				
				
				
				// All series share one collection and one renderer, so they share the x axis; only
				// series 0 and the base paint get an explicit colour below.
				for(DataSeries s:seriesList){
					collection.addSeries(s); 
				}
				
				DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, uid, activeWellbore);
				xylinerenderer.setGapInterval(gapInterval);
				xylinerenderer.setDrawSeriesLineAsPath(true);
				if(PB_LogColorReader.useUnitCategoryColor()){
					Color colorForSeries=PB_LogColorReader.getInstance().getColorForSeries(seriesList.get(0), plot);
					xylinerenderer.setBasePaint(colorForSeries);
					xylinerenderer.setSeriesPaint(0, colorForSeries);
				}
				
				
				
				
				plot = new XYPlot(collection, xaxis, chartDepthAxis, xylinerenderer);
				// Only this overlay branch honours showRangeAxis; the stacked branch always shows
				// the depth axis.
				if(!showRangeAxis)
					plot.getRangeAxis().setVisible(false);
				plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
				plot.setBackgroundPaint(Color.BLACK);
			}
			
			// The chart title uses a zero-size bold font, and the legend is both not created and
			// removed.
			chart= new JFreeChart(label,new Font(null, Font.BOLD, 0), plot, false); 
			
			
			chart.removeLegend();
			
			// Palette walk over renderers using the shared field: starting at 8 with three
			// renderers gives colours 8, 9, then 1 (the reset when the index passes 9), and leaves
			// the field at 2 for the next call.
			if(!PB_LogColorReader.useUnitCategoryColor()){
				
				for(int i =0;i<chart.getXYPlot().getRendererCount();i++){
					if(colorIndex>9)
					colorIndex=1;
					chart.getXYPlot().getRenderer(i).setSeriesPaint(0, getColors()[colorIndex]);
					colorIndex++;
				}
			}
		
			
		}else{
			// With no series, the empty template from createChart is used, with the x range taken
			// from the manager's composite where configured.
			chart=createChart(manager);
		}
		
		
		
		
		
		
		CompositorInputChartPanel cp = new CompositorInputChartPanel(manager,chart,type,null);
		
		
	
		chartDepthAxis.getRange();
		
		
		// Non-stacked panels fix the x axis to the configured scale for the unit category, when it
		// has exactly two non-null entries, or else to the first series' extent.
		if(!isStacked){
			String[] rangeForPlot=null;
			if(xunits!=null){
				rangeForPlot=DataScaleReader.getRangeForPlot(xunits.getCategory(), xunits.getCurrentUnitSymbol());
			}
			
			double min,max;
			
			if(rangeForPlot!=null && rangeForPlot.length==2 && rangeForPlot[0]!=null && rangeForPlot[1]!=null) 
			{
				// Double.valueOf throws NumberFormatException if a configured bound is not
				// numeric.
				min=Double.valueOf(rangeForPlot[0]);
				max=Double.valueOf(rangeForPlot[1]);
			}else{
				min=series.getMinXValue();
				max=series.getMaxXValue();
			}
			
			ValueAxis domainAxis = chart.getXYPlot().getDomainAxis();
			domainAxis.setRange(r, false, true);  
			domainAxis.setLowerBound(min);
			domainAxis.setUpperBound(max);
			domainAxis.setDefaultAutoRange(new Range(min,max));
			
			cp.setDomainZoomable(false); 
			// This call replaces the min..max default set two lines earlier, so resetting auto
			// range returns to the data extent r.
			domainAxis.setDefaultAutoRange(r);
			domainAxis.setLowerMargin(min);
			// Both zoom directions are turned off, so the fixed axes set here stay as they are.
			cp.setRangeZoomable(false);
		}
		return cp;
	}
	
	
	
	public CompositorInputChartPanel createChartPanel(Compositor_Module_Manager manager,String projectPath,String projectName,String wellID,String wellboreID,HashMap<String, DataSeries> SeriesListWithId,DataSeries composite,  boolean showRangeAxis, Color color, String type,boolean isStacked) {

		String label = "Unknown";


		JFreeChart chart;
		if (SeriesListWithId != null && SeriesListWithId.size() > 0) {
			XYPlot plot = new XYPlot();
			// The base manager's shared instance fills the empty plot in place with the stacked
			// series, using the given well and wellbore and this class's gap interval.
			Xkria_Log_Plot_Manager.getInstance().CreateStackedPlot(plot, SeriesListWithId, 
					wellID, wellboreID, gapInterval);


			chart= new JFreeChart(label,new Font(null, Font.BOLD, 0), plot, false); 


			chart.removeLegend();

			// Unconditional palette walk that wraps to 0 after index 9, so colours cycle 0..9; the
			// shared field carries the position into the next panel.
			for(int i =0;i<chart.getXYPlot().getRendererCount();i++){
				if(colorIndex>9)
					colorIndex=0;
				chart.getXYPlot().getRenderer(i).setSeriesPaint(0, getColors()[colorIndex]);
				colorIndex++;
			}

		} else {

			chart = createChart(manager);
		}

		CompositorInputChartPanel cp = new CompositorInputChartPanel(manager, chart,type,composite);
		cp.setDomainZoomable(false);
		if(SeriesListWithId!=null && SeriesListWithId.size()>0 ){
		// Registers every map key as an input ID in HashMap iteration order, which Java does not
		// guarantee to be the insertion order.
		for (Object o : SeriesListWithId.entrySet()) {
			if (o instanceof Map.Entry<?, ?>) {
				Map.Entry<String, DataSeries> d = (Map.Entry<String, DataSeries>) o;
				cp.putInputID(d.getKey().toString());
			}
		}
		}
		Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);

		return cp;
	}
	
	
	public CompositorInputChartPanel createChartPanel(H5File hdffile, Compositor_Module_Manager manager, String projectPath,
			String projectName, String wellID, String wellboreID, HashMap<String, DataSeries> SeriesListWithId,
			DataSeries composite, boolean showRangeAxis, Color color, String type, boolean isStacked) {

			String label = "Unknown";

			JFreeChart chart;
			if (SeriesListWithId != null && SeriesListWithId.size() > 0) {
				XYPlot plot = new XYPlot();
				// Same flow as the previous overload, but the stacked plot is built from the given
				// HDF5 file, and the palette is applied only when unit-category colouring is off.
				Xkria_Log_Plot_Manager.getInstance().CreateStackedPlot(hdffile, plot, SeriesListWithId, wellID, wellboreID,
						gapInterval);

				chart = new JFreeChart(label, new Font(null, Font.BOLD, 0), plot, false);

				chart.removeLegend();

				if (!PB_LogColorReader.useUnitCategoryColor()) {

					for (int i = 0; i < chart.getXYPlot().getRendererCount(); i++) {
						if (colorIndex > 9)
							colorIndex = 0;
						chart.getXYPlot().getRenderer(i).setSeriesPaint(0, getColors()[colorIndex]);
						colorIndex++;
					}
				}

			} else {

				chart = createChart(manager);
			}

			// The panel keeps the HDF5 file; log properties are recorded per input below, using
			// each series' log ID under the given project, well and wellbore.
			CompositorInputChartPanel cp = new CompositorInputChartPanel(hdffile, manager, chart, type, composite);
			cp.setDomainZoomable(false);
			if (SeriesListWithId != null && SeriesListWithId.size() > 0) {
				for (Object o : SeriesListWithId.entrySet()) {
					if (o instanceof Map.Entry<?, ?>) {
						@SuppressWarnings("unchecked")
						Map.Entry<String, DataSeries> d = (Map.Entry<String, DataSeries>) o;
						cp.putInputID(d.getKey().toString());
						Object value = d.getValue();
						if (value instanceof DataSeries) {
							DataSeries series =  (DataSeries) value;
							cp.putLogProperties(projectName, wellID, wellboreID, series.getLogID(), false);
						}
					}
				}
			}
			if(composite != null) {
				cp.putLogProperties(projectName, wellID, wellboreID, composite.getLogID(), false);
				// The second argument is true only when the composite already has data points.
				cp.updateLogProperties(composite, !composite.getItems().isEmpty());
			}
			// type must be non-null here; sonic and shear-slowness panels get an inverted x axis,
			// so values increase to the left.
			if (type.equalsIgnoreCase("sonic") || type.equalsIgnoreCase("shear slowness")) {

				ValueAxis domainAxis = chart.getXYPlot().getDomainAxis();
				domainAxis.setInverted(true);
			}
			Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);

			return cp;
	}
	
	public CompositorInputChartPanel createChartPanel(Compositor_Module_Manager manager, HashMap<String, DataSeries> SeriesListWithId,DataSeries composite,  boolean showRangeAxis, Color color, String type,boolean isStacked) {

		// Same active-project lookup as the deprecated overload; the uid and wellbore are reused
		// below for the log-property keys.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);


		UOM xunits = null,yunits = null;
		String ylabel = "Measured Depth";
		String xlabel = "";
		DataSeries series=null;
		Range r=new Range(0d, 10000d);
		// The reference series, which gives units, depth label and range r, is the first entry in
		// HashMap iteration order; the loop breaks after one entry.
		if(SeriesListWithId != null && SeriesListWithId.size()>0) {
			for(Object o:SeriesListWithId.entrySet()) {
				if(o instanceof Map.Entry<?, ?>) {
					Map.Entry<String, DataSeries> d = (Map.Entry<String, DataSeries>) o;
					series = d.getValue();
					xunits=series.getXunits();
					yunits=series.getYunits();
					if(yunits!=null){
						// With a depth unit of "m" the label becomes "Measured Depth(m)";
						// otherwise it stays "Measured Depth".
						ylabel = ylabel.concat("(").concat(yunits.getCurrentUnitSymbol()).concat(")");
					}
					break;
				}
			}
		}
		
		String label ="Unknown";
		NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
		chartDepthAxis.setInverted(true);

		
		

		if(series!=null){
			r=new Range(series.getMinXValue(), series.getMaxXValue());
		}
		
		JFreeChart chart;
		if(SeriesListWithId!=null && SeriesListWithId.size()>0){
			XYPlot plot;
			
			if(isStacked){
				List<String> unitsList=new ArrayList<String>();
				int xIndex = 0;
				boolean isUnitPresent=false;
				NumberAxisExt dummyXAxis = new NumberAxisExt(label);
				plot = new XYPlot();
				plot.setDomainAxis(dummyXAxis);
				plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
				// i counts the entries actually plotted and serves as both dataset index and
				// renderer index; it only advances inside the instanceof branch.
				int i=0;

				for(Object p:SeriesListWithId.entrySet()) {
					if(p instanceof Map.Entry<?, ?>) {
						@SuppressWarnings("unchecked")
						Map.Entry<String, DataSeries> entry = (Map.Entry<String, DataSeries>) p;
						XYSeriesCollection dataset = new XYSeriesCollection();
						DataSeries dataSeries =  entry.getValue();
						dataset.addSeries(dataSeries);
						DynamicUnitAndWellMDTVDRenderer splinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, uid, activeWellbore);
						splinerenderer.setGapInterval(gapInterval);
						splinerenderer.setDrawSeriesLineAsPath(true);
						if(i==0){
							plot.setDataset(dataset);
							plot.setRenderer(splinerenderer);	
						}else{
							plot.setDataset(i,dataset);
							plot.setRenderer(i,splinerenderer);
						}
						LegendItem leagent = plot.getLegendItems().get(i);


						// series sharing a unit share one domain axis
						xIndex = 0;
						// Every series must have x units here, otherwise getCurrentUnitSymbol
						// throws NullPointerException.
						UOM dataXunits = dataSeries.getXunits();
						String currentUnitSymbol = dataXunits.getCurrentUnitSymbol();
						isUnitPresent = false;
						// unitsList index j equals the domain axis index for that unit. Symbols
						// are compared trimmed and ignoring case, and a symbol is added only when
						// absent, so at most one j matches.
						for(int j =0;j<unitsList.size(); j++){
							if(currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim()))	{
								isUnitPresent = true;
								xIndex=j;
							}
						}
						// The first series always lands here with size 0, so its axis replaces the
						// dummy axis at index 0; every new unit appends the next axis index.
						if(!isUnitPresent){
							int size = unitsList.size();
							NumberAxisExt rateAxis = new NumberAxisExt();
							if(leagent.getLabel() == null) {
								rateAxis.setLabel(label);
							} else {

								String currentSeriesUnit = splinerenderer.getCurrentSeriesUnit(i);
								rateAxis.setLabel(leagent.getLabel().trim() + " ("+ currentSeriesUnit + ")" );
							}
							rateAxis.setInverted(false);
							plot.setDomainAxis(size, rateAxis);
							unitsList.add(currentUnitSymbol);
							plot.mapDatasetToDomainAxis(i, size);
							plot.setDomainAxisLocation(size , AxisLocation.TOP_OR_LEFT);
						}else{
							// Appends the series name to the shared axis label. "GR (psi)" split
							// at "(" gives "GR ", so adding SP yields "GR ,SP (psi)". The unit
							// part is rebuilt from this renderer's current unit.
							String axisLabel = plot.getDomainAxis(xIndex).getLabel();
							String[] split = axisLabel.split("\\(");
							String currentSeriesUnit = splinerenderer.getCurrentSeriesUnit(i);
							axisLabel = split[0]+","+leagent.getLabel().trim()+" ("+currentSeriesUnit+ ")" ;
							plot.getDomainAxis(xIndex).setLabel(axisLabel);
							plot.mapDatasetToDomainAxis(i, xIndex);
						}
						// The depth axis is attached only once, as range axis 0, for all stacked
						// datasets.
						if(i==0){
							plot.setRangeAxis(chartDepthAxis);
						}
						i++;
					}
				}
				plot.setBackgroundPaint(Color.BLACK);

			}else{

				if(xunits!=null && series!=null){
					label = xunits.getCurrentUnitSymbol();
				}
				NumberAxisExt xaxis = new NumberAxisExt(label);
				xaxis.setRange(r);
				xaxis.setDefaultAutoRange(r);
				XYSeriesCollection collection = new XYSeriesCollection();
				for(Object t:SeriesListWithId.entrySet()) {
					if(t instanceof Map.Entry<?, ?>) {
						// The entry is read as an XYSeries; collection.addSeries accepts it
						// because DataSeries values are XYSeries.
						Map.Entry<String, XYSeries> entry = (Map.Entry<String, XYSeries>) t;
						collection.addSeries(entry.getValue()); 
					}
				}
					DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, uid, activeWellbore);
					xylinerenderer.setGapInterval(gapInterval);
					xylinerenderer.setDrawSeriesLineAsPath(true);
					// The colour comes from the reference series when unit-category colouring is
					// on, otherwise from the caller; only series 0 and the base paint are set.
					if(PB_LogColorReader.useUnitCategoryColor()){
						Color colorForSeries=PB_LogColorReader.getInstance().getColorForSeries(series);
						xylinerenderer.setBasePaint(colorForSeries);
						xylinerenderer.setSeriesPaint(0, colorForSeries);
					
					}else{
			
						xylinerenderer.setBasePaint(color);
						xylinerenderer.setSeriesPaint(0, color);
					
					}
					
					
					

					plot = new XYPlot(collection, xaxis, chartDepthAxis, xylinerenderer);
					if (!showRangeAxis)
						plot.getRangeAxis().setVisible(false);
					plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
					plot.setBackgroundPaint(Color.BLACK);
				}

     			chart= new JFreeChart(label,new Font(null, Font.BOLD, 0), plot, false); 

     			chart.removeLegend();
     			// This local shadows the field, so this overload always starts at colour 0, wraps
     			// to 1 after 9, and leaves the shared index unchanged.
     			int colorIndex = 0;
     			if(!PB_LogColorReader.useUnitCategoryColor()){

     				for(int i =0;i<chart.getXYPlot().getRendererCount();i++){
     					if(colorIndex>9)
     						colorIndex=1;
     					chart.getXYPlot().getRenderer(i).setSeriesPaint(0, getColors()[colorIndex]);
     					colorIndex++;
     				}
     			}

			}else{
				chart = createChart(manager);
			}

			CompositorInputChartPanel cp = new CompositorInputChartPanel(manager,chart,type,composite);
			// Log properties for inputs and composite are keyed by the active project's name, well
			// uid and wellbore.
			String projectName = activeProject.getProject_Properties().getProjectName();
			if(SeriesListWithId!=null && SeriesListWithId.size()>0 ){
				for(Object e:SeriesListWithId.entrySet()) {
					if(e instanceof Map.Entry<?, ?>) {
						@SuppressWarnings("unchecked")
						Map.Entry<String, DataSeries> entry = (Map.Entry<String, DataSeries>) e;
						cp.putInputID(entry.getKey().toString());
						Object value = entry.getValue();
						if(value instanceof DataSeries) {
							DataSeries entrySeries = (DataSeries) value;
							cp.putLogProperties(projectName, uid, activeWellbore, entrySeries.getLogID(), false);
						}
					}
				}
			}

			if(composite != null) {
				cp.putLogProperties(projectName, uid, activeWellbore, composite.getLogID(), false);
			}
			chartDepthAxis.getRange();
			
			if(!isStacked){
				String[] rangeForPlot=null;
				if(xunits!=null){
					rangeForPlot=DataScaleReader.getRangeForPlot(xunits.getCategory(), xunits.getCurrentUnitSymbol());
				}
				
				double min,max;
				
				boolean hasConfiguredScale = rangeForPlot!=null && rangeForPlot.length==2 && rangeForPlot[0]!=null && rangeForPlot[1]!=null;
				if(hasConfiguredScale) 
				{
					min=Double.valueOf(rangeForPlot[0]);
					max=Double.valueOf(rangeForPlot[1]);
				}else if(series!=null){
					min=series.getMinXValue();
					max=series.getMaxXValue();
				}else{
					min=r.getLowerBound();
					max=r.getUpperBound();
				}
				
				ValueAxis domainAxis = chart.getXYPlot().getDomainAxis();
				domainAxis.setRange(r, false, true);  
				domainAxis.setLowerBound(min);
				domainAxis.setUpperBound(max);
				domainAxis.setDefaultAutoRange(new Range(min,max));
				
				cp.setDomainZoomable(false); 
				domainAxis.setDefaultAutoRange(r);
				domainAxis.setLowerMargin(min);
				// Without a configured scale, auto range is on and the axis recomputes its bounds
				// from the plotted data.
				domainAxis.setAutoRange(!hasConfiguredScale);
				cp.setRangeZoomable(false);
			}
			return cp;
		}
	

	/**
	 * Create an empty chart with basic initial configuration, used when there are no input series.
	 * @param manager a reference to the Compositor_Module_Manager whose composite series gives the x-axis range.
	 * @return a JFreeChart object
	 */
	public JFreeChart createChart(Compositor_Module_Manager manager){
		// Builds the placeholder chart used by every input builder when it has no series: an empty
		// series on a black plot with an inverted depth axis.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);
		
		XYPlot plot = new XYPlot();
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);
		
		// An empty series gives the renderer and plot a dataset to bind to, so the chart is valid
		// with nothing to draw.
		DataSeries porePressOutSeries=new DataSeries(0, false, true);
		NumberAxisExt xaxis = new NumberAxisExt("Unknown");
		NumberAxisExt yaxis = new NumberAxisExt("Measured Depth");
		if(manager!=null){
			if(manager.getCompositeSeries()!=null){
				if(manager.getCompositeSeries().getXunits()!=null){
					UOM xunits= manager.getCompositeSeries().getXunits();
						
						XKria_Unit_Conversion_Utility instance = XKria_Unit_Conversion_Utility.getInstance();
						// The x range is set only if the composite has x units, a non-blank
						// current symbol, and a configured scale whose lower bound is non-blank
						// and upper bound non-null; otherwise the axis auto-ranges.
						String currentXUnitSymbol = instance.getCurrentXUnitSymbol(xunits);
						if(currentXUnitSymbol!=null && !currentXUnitSymbol.trim().isEmpty()){
							String[] range = DataScaleReader.getRangeForPlot(xunits.getCategory(), currentXUnitSymbol);
							if(range!=null && range[0]!=null && !range[0].trim().equals("") && range[1]!=null)
							{
								xaxis.setRange(Double.valueOf(range[0]),Double.valueOf(range[1]));
							}
						}
						
				}
			}
		}
		XYSeriesCollection dataset=new XYSeriesCollection(porePressOutSeries);
		DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset, uid, activeWellbore);
		xylinerenderer.setGapInterval(gapInterval);
		xylinerenderer.setDrawSeriesLineAsPath(true);
		plot.setDataset(dataset);
		plot.setRenderer(xylinerenderer);
		
		plot.setDomainAxis(xaxis);
		plot.setRangeAxis(yaxis);
		plot.getRangeAxis().setInverted(true);
		
		JFreeChart chart=new JFreeChart(plot);
		chart.removeLegend();
		
		return chart;
	}

	public CompositorInputChartPanel getChartPanelForSeriesList(Compositor_Module_Manager manager,List<DataSeries> seriesList, boolean showRangeAxis,int colorIndex,String type) {

		
		
		// Caller indexes of 9 or more restart at 0, so for example 12 becomes 0 and 9 becomes 0
		// too.
		if(colorIndex>=9){
			colorIndex=0;
		}
		Color color=null;
		if(PB_LogColorReader.useUnitCategoryColor()){
			color=PB_LogColorReader.getInstance().getColorForSeries(seriesList.get(0));
		}else{
		
			
			 color = getColors()[colorIndex];
		}
		
		// Always builds a stacked panel; when unit-category colouring is off, the deprecated
		// builder's palette loop repaints each renderer after this colour is applied.
		CompositorInputChartPanel cp = createChartPanel(manager,seriesList,showRangeAxis,color,type,true);

		return cp;
	}
	
	/**
	 * 
	 * 
	 * @param manager
	 * @param showRangeAxis
	 * @param color
	 * @param type
	 * @param composite
	 * @return
	 */
	public CompositorOutputChartPanel createChartPanel(Compositor_Module_Manager manager, boolean showRangeAxis, Color color, String type, DataSeries composite) {

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);


		// composite and its x units must be non-null; the unit category is looked up by the
		// category name of the composite's x units, and its unit string goes into the axis label.
		UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(composite.getXunits().getCategory());
		String xUnit=unitCategoryForName.getUnitString();
		UnitCategory depthUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
		String yUnit = depthUnitCategory.getUnitString();
		
		NumberAxisExt chartDepthAxis = new NumberAxisExt("Measured Depth" + " (" + yUnit +")");
		chartDepthAxis.setInverted(true);
		String labelTypeName = type.toUpperCase(Locale.UK);
		// Capitalises only the first letter: "SHEAR SLOWNESS" becomes "Shear slowness". An empty
		// type makes charAt(0) throw StringIndexOutOfBoundsException.
		labelTypeName = labelTypeName.charAt(0)+labelTypeName.substring(1, labelTypeName.length()).toLowerCase(Locale.UK);
		String label = labelTypeName+" Compositor" + " (" +xUnit+")";
		String label1 = labelTypeName+" Compositor" + " (" +xUnit+")";


		System.out.println("Labels:"+label);


		NumberAxisExt xaxis = new NumberAxisExt(label1);
		XYSeriesCollection collection = new XYSeriesCollection();
		
		// The plot starts from an empty placeholder series, so the composite passed to the panel
		// is not drawn here.
		DataSeries sd = new DataSeries("",false,true);
		collection.addSeries(sd);
		DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, uid, activeWellbore);
		xylinerenderer.setGapInterval(gapInterval);
		xylinerenderer.setDrawSeriesLineAsPath(true);
		
		
		if(PB_LogColorReader.useUnitCategoryColor()){
			Color colorForSeries=PB_LogColorReader.getInstance().getColorForSeries(composite);
			xylinerenderer.setBasePaint(colorForSeries);
			xylinerenderer.setSeriesPaint(0, colorForSeries);
		
		}else{

			xylinerenderer.setBasePaint(color);
			xylinerenderer.setSeriesPaint(0, color);
		
		}
			

		
		// Depth starts at a fixed 0 to 10000 regardless of the composite's depths.
		chartDepthAxis.setRange(0, 10000d);
		XYPlot plot = new XYPlot(collection, xaxis, chartDepthAxis, xylinerenderer);
		if (!showRangeAxis)
			plot.getRangeAxis().setVisible(false);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);

		JFreeChart chart;
		chart = new JFreeChart(label,new Font(null, Font.BOLD, 0), plot, false);
		chart.removeLegend();
		CompositorOutputChartPanel cp = new CompositorOutputChartPanel(manager,chart,type,composite);
		cp.setDomainZoomable(false);

		Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
		return cp;
	}
	
	
	/**
	 * 
	 * 
	 * @param manager
	 * @param showRangeAxis
	 * @param color
	 * @param type
	 * @param domainlabel
	 * @param composite
	 * @return
	 */
	public CompositorOutputChartPanel createChartPanel(Compositor_Module_Manager manager, boolean showRangeAxis, Color color, String type,String domainlabel, DataSeries composite) {

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);


		// Unlike the previous overload, the x unit comes from treating type as a unit-category
		// name, and the caller's domainlabel replaces the capitalised type in the title.
		UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(type);
		String xUnit=unitCategoryForName.getUnitString();
		UnitCategory depthUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
		String yUnit = depthUnitCategory.getUnitString();
		
		NumberAxisExt chartDepthAxis = new NumberAxisExt("Measured Depth" + " (" + yUnit +")");
		chartDepthAxis.setInverted(true);
		
		
		String label1 = domainlabel+" Compositor" + " (" +xUnit+")";


		System.out.println("Labels:"+domainlabel);


		NumberAxisExt xaxis = new NumberAxisExt(label1);
		XYSeriesCollection collection = new XYSeriesCollection();
		
		DataSeries sd = new DataSeries("",false,true);
		collection.addSeries(sd);
		DynamicUnitAndWellMDTVDRenderer xylinerenderer = Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, uid, activeWellbore);
		xylinerenderer.setGapInterval(gapInterval);
		xylinerenderer.setDrawSeriesLineAsPath(true);
		
		
		if(PB_LogColorReader.useUnitCategoryColor()){
			Color colorForSeries=PB_LogColorReader.getInstance().getColorForSeries(composite);
			xylinerenderer.setBasePaint(colorForSeries);
			xylinerenderer.setSeriesPaint(0, colorForSeries);
		
		}else{

			xylinerenderer.setBasePaint(color);
			xylinerenderer.setSeriesPaint(0, color);
		
		}
			

		
		chartDepthAxis.setRange(0, 10000d);
		XYPlot plot = new XYPlot(collection, xaxis, chartDepthAxis, xylinerenderer);
		if (!showRangeAxis)
			plot.getRangeAxis().setVisible(false);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);

		JFreeChart chart;
		chart = new JFreeChart(label1,new Font(null, Font.BOLD, 0), plot, false);
		chart.removeLegend();
		CompositorOutputChartPanel cp = new CompositorOutputChartPanel(manager,chart,type,composite);
		cp.setDomainZoomable(false);

		Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
		return cp;
	}
	
	public CompositorOutputChartPanel createPressureChartPanel(Compositor_Module_Manager manager, boolean showRangeAxis, Color color,
			String type,String subTitle, DataSeries composite, int renderType) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);
		UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(type);
		String xUnit = unitCategoryForName.getUnitString();
		UnitCategory depthUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
		String yUnit = depthUnitCategory.getUnitString();
		NumberAxisExt chartDepthAxis = new NumberAxisExt("Measured Depth" + " (" + yUnit +")");
		chartDepthAxis.setInverted(true);
		// composite must be non-null; its key names the axis and chart title, for example key "PP"
		// with unit "ppg" gives "PP Composite (ppg)".
		String label1 = composite.getKey().toString() + " Composite" + " (" + xUnit + ")";
		NumberAxisExt xaxis = new NumberAxisExt(label1);
		// Unlike the other output builders, the composite itself is plotted, using the
		// pore-pressure renderer selected by renderType.
		XYSeriesCollection collection = new XYSeriesCollection(composite);
		DynamicPorePressureRenderer pprenderer = 
				Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(collection, uid, activeWellbore, renderType);
		pprenderer.setGapInterval(gapInterval);
		pprenderer.setDrawSeriesLineAsPath(true);
		if(PB_LogColorReader.useUnitCategoryColor()){
			Color colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(composite);
			pprenderer.setBasePaint(colorForSeries);
			pprenderer.setSeriesPaint(0, colorForSeries);
		}else{
			pprenderer.setBasePaint(color);
			pprenderer.setSeriesPaint(0, color);
		}
		chartDepthAxis.setRange(0, 10000d);
		XYPlot plot = new XYPlot(collection, xaxis, chartDepthAxis, pprenderer);
		if (!showRangeAxis)
			plot.getRangeAxis().setVisible(false);
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);
		JFreeChart chart = new JFreeChart(label1,new Font(null, Font.BOLD, 0), plot, false);
		chart.removeLegend();
		// This panel constructor takes no composite, so the series reaches the panel only through
		// the chart.
		CompositorOutputChartPanel cp = new CompositorOutputChartPanel(manager,chart,type);
		cp.setDomainZoomable(false);
		TextTitle textTitle = new TextTitle(subTitle.toUpperCase(Locale.UK));
		textTitle.setMaximumLinesToDisplay(1);
		// Removes any existing subtitles so the upper-cased subTitle, limited to one line, is the
		// only one.
		chart.clearSubtitles();
		chart.addSubtitle(textTitle);
		Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
		return cp;
	}
	
	/**
	 * Writes red, green and blue as two-digit upper-case hex after "#", so Color(255,128,0) gives
	 * "#FF8000"; alpha is ignored.
	 */
	public String getHexCodeFromColor(Color color){
		Formatter f = new Formatter(new StringBuffer("#"));
		f.format("%02X", color.getRed());
		f.format("%02X", color.getGreen());
		f.format("%02X", color.getBlue());
		return f.toString();
	}
	
	
}
