package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjTrajectory;

public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {
    String[] length;

    /**
     * Builds a depth-versus-value chart with one dataset, renderer and x axis per non-null series.
     * Returns null when seriesHashMap is null.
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

        // Inverted so that depth grows downward.
        yaxis.setInverted(true);
        int i=0;
        XYPlot plot = new XYPlot();
        String title="";
        for(Object entity: seriesHashMap.entrySet())
        {
            if (entity instanceof Map.Entry)
            {
                Map.Entry mapentity = (Map.Entry) entity;
             
                // Null values are skipped without using a dataset index, so indices stay
                // contiguous.
                if(mapentity.getValue()==null)
                {
                    continue;
                }
                listID.add(mapentity.getKey().toString());
               DataSeries series = (DataSeries) mapentity.getValue();
                 
                 UOM xn = series.getXunits();
                 series.getYunits();
               
                String lab = "Unknown";

                // The depth axis is built once, on the first non-null series, and all datasets
                // share it as the range axis.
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
                
                // Pressure and UCS series use the pore-pressure renderer and are marked true in
                // grad_Map. All others are marked false.
                if(xn.getType().equalsIgnoreCase("pressure") || xn.getType().equalsIgnoreCase("ucs"))
                    {
                        grad_Map.put(mapentity.getKey().toString(),true);
                         collection = new XYSeriesCollection(series);
                         ppgapsRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(collection,series.getWellID(),series.getWellboreID(),grad_type);
                         ppgapsRenderer.setGapInterval(50d);
                        String datums="RT";
                       // Datum codes 0, 1 and 2 map to RT, MSL and GL. Any other code keeps the RT
                       // default.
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
                       // Rendering type 1 adds an EMW suffix and type 2 a Gradient suffix; other
                       // types get none. For example, key "PP", type 2, datum 1 and unit "psi"
                       // give "PP Gradient_MSL (psi)".
                       if(ppgapsRenderer.getRenderingType()==1)
                       {
                           name=name+" EMW_"+datums;
                       }else if(ppgapsRenderer.getRenderingType()==2)
                       {
                            name=name+" Gradient_"+datums;
                       }
                       name=name+" ("+ppgapsRenderer.getCurrentSeriesUnit(0)+")";
                         xaxis=new NumberAxisExt(name);
                         // The caller's colour is applied only when the map holds exactly one
                         // entry. Overlays keep the renderer's own colours.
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
                  // Each dataset gets its own domain axis at the same index, all placed on the
                  // top/left side.
                  plot.mapDatasetToDomainAxis(i, i);
                
                i++;
            }
        }
        plot.setDomainZoomable(false);

        plot.setBackgroundPaint(Color.BLACK);
        org.jfree.chart.JFreeChart chart=null;
        // The title is the series key for a single entry, empty for none, and "Overlay" for
        // several.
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
        // The seismic panel replaces the plain one. Both receive the same settings below.
        if(isSelmicTrack)
         cp= new SeismicCompareResultChartPanel(chart, false,true);
               cp.setWellBore(wellboreID);
               cp.setWellUid(welluid);
               PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
               // This needs an active project; getActiveProject() is dereferenced directly.
               cp.setDatum(activeProject.getWellBoreDatum(wellboreID));
               cp.setDomainZoomable(false);
               // listID gets one key per plotted series in the same loop that advances i. Its
               // position k is therefore the key of dataset k.
               cp.setInputIDs(listID);
               cp.setGradientStatusMap(grad_Map);
        return cp;
    }
    
  
    
    /**
     * Builds a result-view chart in which series sharing a unit plot against the first axis with
     * that unit. Renderers use the welluid and wellbore arguments rather than each series' own
     * IDs.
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
                xylinerenderer.setGapInterval(10000d);
              xylinerenderer.setDrawSeriesLineAsPath(true);

                seriesUnit = xylinerenderer.getCurrentSeriesUnit(0);
                // find an earlier axis that already shows this unit
                unitPresent = false;
                for (int k = 0; k < unitList.size(); k++) {
                    // Units are compared trimmed and case-insensitively, so "PSI " and "psi" count
                    // as the same unit.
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
                    // Only new units are appended, so unitList holds each unit once.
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
        plot.setDomainZoomable(false);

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
        MenuElement[] subElements = popupMenu.getSubElements();
        // Menu entries are found by their trimmed text, ignoring case. Renaming "Remove Log Data"
        // or "Overlay" elsewhere would leave them visible here.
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
            // The Stacked item starts checked. Toggling it has effect only when the chart has more
            // than one domain axis.
            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("Stacked");
        menuItem.setSelected(true);
        menuItem.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The plot is read from the panel when the item is clicked, not captured when the
                // panel is built.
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
         * Refreshes every DynamicXYTextAnnotation in charts wrapped by Resizable components. The y
         * unit always follows the project measured-depth unit. The x unit and label text are
         * changed only when updatexunit is true.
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
                            if(dyannotation.getxUOM()==null )
                            {
                               // This skips only the x-unit step for this annotation. The survey
                               // and y-unit updates above have already been applied.
                               continue;
                            }
                            String unitname =dyannotation.getxUOM().getCategory();
                            String toXunit = null;
                              // The category is looked up by name first, then by class with the
                              // same string. If both fail, toXunit stays null and the label is
                              // left unchanged.
                              UnitCategory unitCategoryByName = dispUnitSettings.getUnitCategoryByName(unitname);
                                if (unitCategoryByName == null) {
                                    unitCategoryByName = dispUnitSettings.getUnitCategoryByClass(dyannotation.getxUOM().getCategory());
                                    }
                                if (unitCategoryByName != null) {
                                    toXunit = unitCategoryByName.getUnitString();
                                    }
                              
                          
                            // This is set even when toXunit is null, which clears any earlier x
                            // unit on the annotation.
                            dyannotation.setCurrentXUnit(toXunit);
                            if(toXunit!=null){
                               String label=dyannotation.getText();
                                // Only the text before the first "(" is kept and the new unit is
                                // appended, e.g. "Pressure (psi)" with toXunit "kPa" becomes
                                // "Pressure (kPa)". Text with no "(" keeps its whole text and
                                // gains "(kPa)" with no space.
                                String[]  split = label.split("\\(");

                                dyannotation.setText(split[0]+"("+toXunit+")");
                                if (cp.getChart().getSubtitleCount() >0 && cp.getChart().getSubtitle(0) instanceof TextTitle)
                                {
                                    TextTitle text_title=(TextTitle)cp.getChart().getSubtitle(0);
                                    String subTitle=text_title.getText();
                                    String[] split1 = subTitle.split("\\(");
                                     // The subtitle is rewritten only when it already carries a
                                     // "(" unit suffix, so a plain title is left alone.
                                     if (split1.length > 1) 
                                    {
                                        text_title.setText(split1[0]+"("+toXunit+")");
                                    }
                                }
                            }

                        }
                    }
                }
                // This fires once per chart after all its annotations are updated. Charts with no
                // annotations are skipped by the continue above and get no event.
                cp.getChart().fireChartChanged();
            }
        }
    }

    public void updateChartPanelDisplay(Component components[], String wellboreID) {
        for (Component comp : components) {
            if (comp instanceof Resizable) {
                Resizable reg = (Resizable) comp;
                JComponent comp1=reg.getComp();
                // Each Resizable's wrapped component goes to the single-component overload. Other
                // components are ignored.
                updateChartPanelDisplay(comp1,wellboreID);
            }

        }
                   

    }
    
    
    
      /**
       * Returns without change when the wellbore has no path, the stored trajectory XML is blank,
       * or it fails to parse. Parse errors are reported, not thrown.
       */
      public void updateSurveyPointsUnit( String wellUid,String wellboreID)
      {
          String measuredDepthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
          WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
          if(wellPathEncapsulator==null)
          {
              return;
          }
            List<WellSurveyPoint> surveys = wellPathEncapsulator.getSurveyPoints();
           
            // The trajectory is rebuilt only when the stored points are in a different depth unit
            // from the registry's measured-depth unit. When they match, the call does nothing.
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
                // The list from getSurveyPoints is cleared before the station count is checked. A
                // trajectory with no stations therefore leaves the points empty and the depth unit
                // unchanged, so the next call rebuilds again.
                if (surveys == null) {
                    surveys = new ArrayList<WellSurveyPoint>();
                } else {
                    surveys.clear();
                }
                MeasuredDepthCoord mdMn = objTrajectory.getMdMn();
                // A trajectory without mdMn is read as feet.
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
                    // NaN readings are kept as NaN rather than passed to the converter. All values
                    // are narrowed to float here.
                    if (!Double.isNaN(measuredDepths[i])) {
                        measuredDepths[i] = (float) utility.getConvertedValue(uc.getUom(), measuredDepths[i], originalDepthUnit, measuredDepthUnit);
                    }
                    inclinations[i] = (float) trajectoryStationArray[i].getIncl().getDoubleValue();
                    if (!Double.isNaN(inclinations[i])) {
                        // Inclination and azimuth are taken as "dega" in the stored trajectory and
                        // converted to the registry's display units.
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
                    // The unit is recorded only after the recalculated points are stored, so the
                    // check above always describes the stored points.
                    wellPathEncapsulator.setDepthUnit(measuredDepthUnit);

                }
            }

    }

}
