package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.Ref_PorePressureRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;

public class Xkria_Log_Plot_Manager extends Log_Plot_Manager
{
  public ChartPanel createMDTVDChartPanelWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, java.awt.Color color, String wellbore, int gradientType)
  {
    return createMDTVDChartPanelWithIDOverlay(welluid, wellboreID, hashMap, gradientMap, show, color, wellbore, gradientType, false);
  }
  
  public ChartPanel createMDTVDChartPanelWithID(String projectPath, String projectName, String welluid, DataSeries series, boolean show, java.awt.Color color, String wellbore, String logID) {
    if (series == null)
      return null;
    // These IDs are written onto the caller's series object, so they stay set after this call
    // returns.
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
    // This is always 0 here, so the pore pressure renderer always receives gradient type 0 from
    // this method.
    int gradientType = 0;
    // Pressure and UCS series take the pore pressure renderer. All other unit types take the line
    // renderer.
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
      // The key is renamed before the label and title are built from it below, so the axis shows
      // "Overburden".
      if ((series.getKey() != null) && (series.getKey().equals("overburden.density"))) {
        series.setKey("Overburden");
      }
      if ((series.getKey() != null) && (series.getKey().toString().equalsIgnoreCase("Centroid_Buoyancy"))) {
        ppGapsRenderer.setIgnoreGaps(true);
      }
      // Shmax is drawn as unconnected circles 6 pixels across, centred on each point. Every other
      // pressure series is drawn as a line.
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
    Range r = new Range(series.getMinXValue(), series.getMaxXValue());
    xaxis.setRange(r);
    xaxis.setDefaultAutoRange(r);

    // Data values go on the domain axis and depth on the range axis. The depth axis is inverted so
    // that depth increases downward.
    XYPlot plot = new XYPlot(collection, xaxis, depthAxis, xylinerenderer);
    if (!show)
      plot.getRangeAxis().setVisible(false);
    plot.setDomainZoomable(false);

    plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
    plot.setBackgroundPaint(Color.BLACK);

    // Font style 1 is bold.
    JFreeChart chart = new JFreeChart(label, new Font(null, 1, 0), 
      plot, false);
    chart.removeLegend();
    CompareResultChartPanel cp = new CompareResultChartPanel(chart, 
      false, true);

    cp.setWellBore(wellbore);
    cp.setWellUid(welluid);
    cp.putInputID(logID);

    cp.putLogProperties(projectName, welluid, wellbore, logID);

    String[] rangeForPlot = null;
    if (xunits != null) {
      String symbol = xunits.getCurrentUnitSymbol();
      String category = xunits.getCategory();
      rangeForPlot = DataScaleReader.getRangeForPlot(category, symbol);
    }
    double min;
    double max;
    // The configured scale is used only when exactly two non-null bounds come back. Otherwise the
    // axis falls back to the data minimum and maximum. A non-numeric bound makes Double.valueOf
    // throw NumberFormatException.
    if ((rangeForPlot != null) && (rangeForPlot.length == 2) && (rangeForPlot[0] != null) && (rangeForPlot[1] != null)) {
      min = Double.valueOf(rangeForPlot[0]).doubleValue();
      max = Double.valueOf(rangeForPlot[1]).doubleValue();
    } else {
      min = series.getMinXValue();
      max = series.getMaxXValue();
    }
    ValueAxis domainAxis = plot.getDomainAxis();
    // The visible range is set to the data extent first and then overwritten by min/max, while the
    // default auto range ends as the data extent from the later call. So the view opens on the
    // configured scale, and an auto-range reset returns to the data's own extent.
    domainAxis.setRange(r, false, true);
    domainAxis.setLowerBound(min);
    domainAxis.setUpperBound(max);
    domainAxis.setDefaultAutoRange(new Range(min, max));
    cp.setDomainZoomable(false);
    domainAxis.setDefaultAutoRange(r);
    domainAxis.setLowerMargin(min);

    cp.setRangeZoomable(false);
    return cp;
  }
  
  /**
   * Unlike the overload above, this always uses the standard renderer whatever the unit type. It
   * also leaves the series IDs and log properties unset.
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
    plot.setDomainZoomable(false);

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
    domainAxis.setLowerMargin(min);

    cp.setRangeZoomable(false);
    return cp;
  }
  
  public ChartPanel createReferencewDataChartPanelWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, java.awt.Color color, String wellbore, int gradientType)
  {
	  return createReferencewDataChartPanelWithIDOverlay(welluid, wellboreID, hashMap, gradientMap, show, color, wellbore, gradientType, false); 
  }
  
  public ChartPanel createReferencewDataChartPanelWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, java.awt.Color color, String wellbore, int gradientType, boolean isSeismicTrack)
  {
    if (hashMap == null)
      return null;
    
    XKria_Unit_Conversion_Utility utilities = XKria_Unit_Conversion_Utility.getInstance();
    boolean isDB=false;
	// Only a "Project.Version" value of DB, in any letter case, turns on DB mode. The flag is
	// passed only to non-pressure renderers.
	String case_chckbox = System.getProperty("Project.Version", "false");
	if(case_chckbox.equalsIgnoreCase("DB"))
	{
		isDB=true;	
	}
	HashMap<String, Boolean> gradMap = new HashMap<>();
    List<String> listID = new ArrayList<String>();
    NumberAxisExt depthAxis = new NumberAxisExt();
    depthAxis.setInverted(true);
    // Only entries with a non-null value advance i. This keeps the dataset, axis and renderer
    // indices contiguous from 0.
    int i = 0;
    XYPlot plot = new XYPlot();
    String title = "";
    // HashMap iteration order is unspecified, so the left-to-right order of overlay axes is not
    // fixed by the caller's insertion order.
    for (Object entity : hashMap.entrySet()) {
    	if ((entity instanceof Map.Entry == false))
    		continue;

    	Map.Entry mapEntity = (Map.Entry) entity;
    	// Entries with a null value are skipped, so they are missing from the input ID list and
    	// the gradient map. They still count in hashMap.size() below.
    	if (mapEntity.getValue() == null)
    		continue;
    	listID.add(mapEntity.getKey().toString());
    	DataSeries series = (DataSeries) mapEntity.getValue();

      UOM xunits = series.getXunits();
      UOM yunits = series.getYunits();
      // The depth axis is labelled and attached once, from the first non-null series, and shared
      // by all datasets.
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
        // The gradient map records, per key, whether the series went through the pressure branch.
        gradMap.put(mapEntity.getKey().toString(), false);

        collection = new XYSeriesCollection();
        collection.addSeries(series);
        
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
        // Datum codes 0, 1 and 2 give RT, MSL and GL. Any other code keeps the RT default.
        if (ppGapsRenderer.getDatum() == 0)
          datumStr = "RT";
        else if (ppGapsRenderer.getDatum() == 1)
          datumStr = "MSL";
        else if (ppGapsRenderer.getDatum() == 2) {
          datumStr = "GL";
        }
        title = series.getKey().toString().trim();
        label = series.getKey().toString().trim();
        // Rendering type 1 adds an EMW suffix, type 2 a Gradient suffix, and any other type adds
        // none. For example, key "PP" with type 1 and datum 1 gives "PP EMW_MSL (unit)".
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
      // Each dataset is bound to its own domain axis, so every overlaid series is scaled on a
      // separate top axis.
      plot.mapDatasetToDomainAxis(i, i);
      i++;
    }
    plot.setDomainZoomable(false);

    plot.setBackgroundPaint(Color.BLACK);
    JFreeChart chart;
    // The title depends on the map size: a single entry uses its series key, and more than one
    // gives "Overlay".
    if (hashMap.size() == 1) {
      chart = new JFreeChart(title, new Font(null, 1, 0), plot, 
        false);
    } else if (hashMap.size() == 0) {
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
    
    // The seismic panel replaces the panel built just above, and that first panel is discarded.
    if(isSeismicTrack) {
    	cp = new SeismicCompareResultChartPanel(chart, false, true);
    }

    cp.setWellBore(wellboreID);
    cp.setWellUid(welluid);

    PetraBytes_Project activeProject = (PetraBytes_Project)  PetraBytes_Manager.getInstance().getActiveProject();
    if (cp != null) {
      // The datum is looked up in the active project by wellboreID.
      cp.setDatum(activeProject.getWellBoreDatum(wellboreID)); 
      cp.setDomainZoomable(false);
      cp.setInputIDs(listID);
      cp.setGradientStatusMap(gradMap);
      // This sets a shared flag on the display-settings singleton, not on this panel.
      GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
    }
    return cp;
  }
}
