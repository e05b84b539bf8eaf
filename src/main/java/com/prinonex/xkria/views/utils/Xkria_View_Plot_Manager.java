/*
 * Builds ViewResultChartPanel charts that plot DataSeries values against an inverted
 * measured-depth axis on a black background. Every series gets its own dataset, MDTVDGapRenderer
 * and domain axis placed top or left, with that axis's range taken from the series' minimum and
 * maximum x values. The map-based methods stack each non-null entry at the next plot index. The
 * single-series method also applies a preset scale from DataScaleReader when one exists for the
 * series' x unit. Each panel carries the well uid, wellbore and input ids, and has domain zoom
 * turned off.
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Utility class to create plots for the result views of Xkria Jobs
 */
public class Xkria_View_Plot_Manager {
	
	/**
	 * Palette of ten colours. getColors returns this array itself, so a caller that changes an
	 * element changes it for every later caller.
	 */
	private static Color[] colors={Color.RED,Color.BLUE,Color.GREEN,Color.ORANGE,Color.PINK,Color.YELLOW,Color.CYAN,Color.MAGENTA,Color.LIGHT_GRAY,Color.YELLOW};
	
	public static Color[] getColors() {
		return colors;
	}

	/**
	 * Method will create chart panel for Result Manager.
	 */
	public static ChartPanel createMDTVDChartPanelWithIDOverlay(String welluid,HashMap<String, DataSeries> data,boolean show,Color colorCode,String wellbore) {
		// A null map gives a null panel, not an empty chart.
		if(data==null)
			return null;
		Object obj;
		Map.Entry mapentity;
		DataSeries series;
		UOM xunits;
		UOM yunits;
		List<String> listID=new ArrayList<String>();
		NumberAxisExt depthAxis=new NumberAxisExt();
		// Counts only the entries actually plotted, since null values are skipped before i is
		// used, so dataset, axis and renderer indices stay contiguous from 0.
		int i=0;
		XYPlot plot=new XYPlot();
		String title="";
		for(Object entity:data.entrySet())
		{
			if(!(entity instanceof Map.Entry))
				continue;
			mapentity=(Map.Entry) entity;
			obj=mapentity.getValue();
			if(obj==null)
				continue;
			listID.add(mapentity.getKey().toString());
			series=(DataSeries)mapentity.getValue();
			xunits=series.getXunits();
			yunits=series.getYunits();
			// The depth axis label comes from the first plotted series' y units alone, and the y
			// units of later series are not used.
			if(i==0)
			{
				String yLabel="Unknow" ;
				if(yunits!=null)
					yLabel="Measured Depth ("+yunits.getCurrentUnitSymbol()+")";
				depthAxis.setLabel(yLabel);
				// Inverted so that depth increases downward on the chart.
				depthAxis.setInverted(true);
				plot.setRangeAxis(depthAxis);
				if(!show)
				{
					plot.getRangeAxis().setVisible(false);
				}
			}	
			String label1="Unknown";
			if(xunits!=null)
			{
				label1=series.getKey().toString().trim()+" ("+xunits.getCurrentUnitSymbol()+")";
				// Title ends up as the key of the last series that has x units, and it is used
				// only when the map has a single entry.
				title=series.getKey().toString().trim();
			}
			NumberAxisExt xaxis=new NumberAxisExt(label1);
			// JFreeChart's Range rejects a lower bound greater than the upper bound, so this
			// relies on the series min not exceeding its max.
			Range r=new Range(series.getMinXValue(), series.getMaxXValue());
			xaxis.setRange(r) ;
			xaxis.setDefaultAutoRange(r);
			MDTVDGapRenderer xylinerenderer=new MDTVDGapRenderer(true,false);
			xylinerenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
			xylinerenderer.setGapInterval(50.0);
			xylinerenderer.setDrawSeriesLineAsPath(true);
			XYSeriesCollection collection=new XYSeriesCollection();
			collection.addSeries(series);
			// data.size counts entries with null values too. A map holding one series and one null
			// entry has size 2, so colorCode is not applied and the title becomes Overlay.
			if(data.size()==1)
			{
				xylinerenderer.setSeriesPaint(0,colorCode);
			}
			plot.setDataset(i, collection);
			plot.setDomainAxis(i, xaxis);
			plot.setRenderer(i,xylinerenderer);
			plot.setDomainAxisLocation(i,AxisLocation.TOP_OR_LEFT);
			
			// Binds dataset i to domain axis i so that each series is scaled against its own x
			// axis rather than the first one.
			plot.mapDatasetToDomainAxis(i, i);
			i++;
		}
		
		plot.setBackgroundPaint(Color.BLACK);
		JFreeChart chart;
		if(data.size()==1)
		{
			chart=new JFreeChart(title, new Font(null,Font.BOLD,0),plot,false);
			
		}else{
			chart=new JFreeChart("Overlay", new Font(null,Font.BOLD,0),plot,false);
		}
		chart.removeLegend();
		// The panel keeps the well uid, wellbore and the map keys of the plotted entries as its
		// input ids.
		ViewResultChartPanel cp=new ViewResultChartPanel(chart,false,true);
		cp.setWellBore(wellbore);
		cp.setWellUid(welluid);
		cp.setDomainZoomable(false);
		cp.setInputIDs(listID);
		return cp;
	}
	/**
	 * Method will create chart panel for Result Manager.
	 */
	public static ChartPanel createMDTVDChartPanelWithID(String welluid,HashMap<String, DataSeries> data,boolean show,String wellbore,String logDec) {
		// Works like createMDTVDChartPanelWithIDOverlay, except that no colour is applied and
		// logDec becomes the panel tooltip.
		if(data==null)
			return null;
		Object obj;
		Map.Entry mapentity;
		DataSeries series;
		UOM xunits;
		UOM yunits;
		List<String> listID=new ArrayList<String>();
		NumberAxisExt depthAxis = new NumberAxisExt();
		int i = 0;
		XYPlot plot = new XYPlot();
		String title = "";
		for(Object entity:data.entrySet())
		{
			if(!(entity instanceof Map.Entry))
				continue;
			mapentity=(Map.Entry) entity;
			obj=mapentity.getValue();
			if(obj==null)
				continue;
			listID.add(mapentity.getKey().toString());
			series=(DataSeries)mapentity.getValue();
			xunits=series.getXunits();
			yunits=series.getYunits();
			if(i==0)
			{
				// Only the first non-null series sets up the shared inverted depth axis and
				// applies the show flag.
				String yLabel="Unknow" ;
				if(yunits!=null)
					yLabel="Measured Depth ("+yunits.getCurrentUnitSymbol()+")";
				depthAxis.setLabel(yLabel);
				depthAxis.setInverted(true);
				plot.setRangeAxis(depthAxis);
				if(!show)
				{
					plot.getRangeAxis().setVisible(false);
				}
			}	
			String label1="Unknown";
			if(xunits!=null)
			{
				label1=series.getKey().toString().trim()+" ("+xunits.getCurrentUnitSymbol()+")";
				title=series.getKey().toString().trim();
			}
			NumberAxisExt xaxis=new NumberAxisExt(label1);
			Range r=new Range(series.getMinXValue(), series.getMaxXValue());
			xaxis.setRange(r) ;
			xaxis.setDefaultAutoRange(r);
			MDTVDGapRenderer xylinerenderer=new MDTVDGapRenderer(true,false);
			xylinerenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
			xylinerenderer.setGapInterval(50.0);
			xylinerenderer.setDrawSeriesLineAsPath(true);
			XYSeriesCollection collection=new XYSeriesCollection();
			collection.addSeries(series);
			plot.setDataset(i, collection);
			plot.setDomainAxis(i, xaxis);
			plot.setRenderer(i,xylinerenderer);
			plot.setDomainAxisLocation(i,AxisLocation.TOP_OR_LEFT);
			
			plot.mapDatasetToDomainAxis(i, i);
			i++;
		}
		
		plot.setBackgroundPaint(Color.BLACK);
		JFreeChart chart;
		// As in the overlay method, a map with one series plus a null entry counts as size 2 and
		// gets the Overlay title.
		if(data.size()==1)
		{
			chart=new JFreeChart(title,new Font(null,Font.BOLD,0),plot,false);
			
		}else{
			chart=new JFreeChart("Overlay",new Font(null,Font.BOLD,0),plot,false);
		}
		
		
		chart.removeLegend();
		ViewResultChartPanel cp=new ViewResultChartPanel(chart,false,true);
		cp.setWellBore(wellbore);
		cp.setWellUid(welluid);
		cp.setDomainZoomable(false);
		cp.setInputIDs(listID);
		cp.setToolTipText(logDec);
		return cp;
	}
	
	

	/**
	 * Method will create chart panel for Result Manager.
	 */
	public static ChartPanel createMDTVDChartPanelWithID(String welluid,DataSeries series,boolean show,String wellbore,String logID,String logDec) {
		// Single-series variant that builds the plot in one constructor call and records logID as
		// the panel's only input id.
		if(series==null)
			return null;
		UOM xunits=series.getXunits();
		UOM yunits=series.getYunits();
		String yLabel="Unknow" ;
		if(yunits!=null)
			yLabel="Measured Depth ("+yunits.getCurrentUnitSymbol()+")";
		NumberAxisExt depthAxis=new NumberAxisExt(yLabel);
		depthAxis.setInverted(true);
		String label="Unknown";
		String label1="Unknown";
		if(xunits!=null)
		{
			label1=series.getKey().toString().trim()+" ("+xunits.getCurrentUnitSymbol()+")";
			label=series.getKey().toString().trim();
		}
		NumberAxisExt xaxis=new NumberAxisExt(label1);
		Range r=new Range(series.getMinXValue(), series.getMaxXValue());
		xaxis.setRange(r) ;
		xaxis.setDefaultAutoRange(r);
		MDTVDGapRenderer xylinerenderer=new MDTVDGapRenderer(true,false);
		xylinerenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
		xylinerenderer.setGapInterval(50.0);
		xylinerenderer.setDrawSeriesLineAsPath(true);
		XYSeriesCollection collection=new XYSeriesCollection();
		collection.addSeries(series);
		// The XYPlot constructor wires the dataset, x axis, depth axis and renderer at index 0
		// directly.
		XYPlot plot=new XYPlot(collection,xaxis,depthAxis,xylinerenderer);
		if(!show)
		{
			plot.getRangeAxis().setVisible(false);
		}
		
		
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);
		JFreeChart chart=new JFreeChart(label, new Font(null,Font.BOLD,0),plot,false);
		chart.removeLegend();
		ViewResultChartPanel cp=new ViewResultChartPanel(chart,false,true);
		cp.setWellBore(wellbore);
		cp.setWellUid(welluid);
		cp.putInputID(logID);
		
		// Looks up a preset axis scale by the x unit's category and symbol. It is used only when
		// two non-null strings come back, and Double.valueOf throws on text that is not a number.
		String rangeForPlot[]=null;
		if(xunits!=null)
			rangeForPlot=DataScaleReader.getRangeForPlot(xunits.getCategory(), xunits.getCurrentUnitSymbol());
		double min;
		double max;
		if(rangeForPlot!=null&&rangeForPlot.length==2&&rangeForPlot[0]!=null&&rangeForPlot[1]!=null)
		{
			min=Double.valueOf(rangeForPlot[0]);
			max=Double.valueOf(rangeForPlot[1]);
		}else{
			min=series.getMinXValue();
			max=series.getMaxXValue();
		}
		ValueAxis domainAxis=plot.getDomainAxis();
		// Starts from the data range r, then overrides both bounds. For example, a preset of 0 to
		// 100 with data from 12 to 87 shows 0 to 100.
		domainAxis.setRange(r, false, true);
		domainAxis.setLowerBound(min);
		domainAxis.setUpperBound(max);
		// This default is overwritten two lines later by r, so a reset of auto range goes back to
		// the data range, for example 12 to 87, not to the preset.
		domainAxis.setDefaultAutoRange(new Range(min, max));
		cp.setDomainZoomable(false);
		domainAxis.setDefaultAutoRange(r);
		// Both domain and range zoom are disabled on this panel, while the map-based panels
		// disable only domain zoom.
		cp.setRangeZoomable(false);
		cp.setToolTipText(logDec);
		return cp;
	}
}
