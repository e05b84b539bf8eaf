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
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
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
 * Builds well-design (completion) chart panels: caliper, tubing, casing, hole size, perforations
 * and formations stacked on one depth axis.
 */
public class Xkria_Log_Plot_Manager extends Log_Plot_Manager{
   /***This will create Completion plot based on caliper,tubing,casing,hole size,perforation and formation*/
    public ChartPanel createCompletionsPlotWithCaliperData(DataSeries caliper_datas,String wellUid,
            String wellboreUid,XYSeries tubingsTubulars, WellCasingRenderer tubing_renderer, XYSeries holeTubulars, WellCasingRenderer hole_renderer, 
            XYSeries tubulars, YIntervalSeries perfs, WellCasingRenderer casingRender, PerforationsRenderer perfRenderer, 
            YIntervalSeries formationSeries, FormationRenderer formationRenderer,YIntervalSeries gammaFormationSeries,
            LithologyRenderer gammaLithlogyRender,Range rg) {
        
        
            // Variant that also draws a gamma lithology layer. Every layer shares domain axis 0
            // with the caliper, so all widths are plotted on the caliper's horizontal scale.
            DisplayUtility dis=DisplayUtility.getInstance();
            ThicknessSelectorBox thicknessBox=dis.getThicknessBox();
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
            // Any rendering mode other than MD_MODE is labelled TVD. With unit label "m" this
            // gives "TVD (m)".
            if(instance.getRenderingMode()==WellAttributes.MD_MODE){
                renderingLabel="Measured Depth ("+unitLabel+")";
            }else{
                renderingLabel="TVD ("+unitLabel+")";
            }
                 
            NumberAxisExt perfRangeAxis = new NumberAxisExt(renderingLabel);

            // Inverted so that depth grows downward. With a null range the axis keeps its
            // automatic range.
            perfRangeAxis.setInverted(true);
            if(rg!=null){
               perfRangeAxis.setRange(rg);
            }
            XYPlot pPlot = new XYPlot();
            pPlot.setRangeAxis(perfRangeAxis);
           
            // The caliper takes dataset index 0, and the remaining layers use indices 1 to 6.
            addCaliperInWellDesign(0, pPlot, caliper_datas, wellUid,
                    wellboreUid, 50);
            
            
            // XYPlot draws datasets in reverse index order by default, so the highest index is
            // painted first and index 0 ends up on top. The index, not the order of the setDataset
            // calls, decides which layer covers which.
            pPlot.setDataset(1, tubingDataSet);            
            pPlot.setRenderer(1, tubing_renderer);
            // Tubing is put on the caliper's axis 0 rather than an axis of its own, so its x
            // values must be in the same units as the caliper data.
            pPlot.mapDatasetToDomainAxis(1, 0);
            pPlot.setDomainAxisLocation(1, AxisLocation.TOP_OR_RIGHT);
            pPlot.setWeight(100);
            pPlot.setDomainGridlinesVisible(false);
            // Only depth can be zoomed; the horizontal scale stays fixed.
            pPlot.setDomainZoomable(false);

            
            
            // Built here instead of taking the perfRenderer argument. It receives the same series
            // objects that back the casing, tubing and hole datasets.
            PerforationsRenderer perfRender  = new PerforationsRenderer();
            perfRender.setCasingSeries(tubulars);
            perfRender.setTubingSeries(tubingsTubulars);
            perfRender.setHoleSizeSeries(holeTubulars);

            // Perforations use thickness index 0, while casing uses index 2, both read from the
            // same selector box.
            thicknessBox=dis.getThicknessBox();
            s=thicknessBox.getStroke(0);
            
            perfRender.setBaseStroke(s, true);
            pPlot.setDataset(2, perfDataSet);
            pPlot.setRenderer(2, perfRender);
            pPlot.mapDatasetToDomainAxis(2, 0);
            perfRender.setBasePaint(Color.red);

            YIntervalSeriesCollection formationDataSet=new YIntervalSeriesCollection();
            formationDataSet.addSeries(formationSeries);

            // The formation renderer receives the hole-size series, not the casing series, as its
            // casing series.
            formationRenderer.setCasingSeries(holeTubulars);

            // Hole size is set before casing, but it sits at index 4. It is therefore drawn before
            // casing (index 3) and lies beneath it.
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
            
            // The gamma lithology layer has the highest index, so it is painted first and every
            // other layer draws over it.
            pPlot.setDataset(6, gammaLithFormationDataSet);
            pPlot.setRenderer(6, gammaLithlogyRender);
            pPlot.mapDatasetToDomainAxis(6, 0);
            
            
            
            // Empty title with a zero-size font and no legend, so the plot fills the whole panel.
            JFreeChart ch = new JFreeChart("", new Font(null, Font.BOLD, 0), pPlot, false);
            ch.removeLegend();
            CompareResultChartPanel cp = new CompareResultChartPanel(ch, false, true) {

                // Persists the choice for whichever well and wellbore are active when the item is
                // clicked, not for the ones passed to the factory. Display settings are then saved
                // at once.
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
                // The menu is adjusted before super.mouseReleased shows it. This way the Fill
                // Lithology check always reflects the project's current value, even when another
                // panel changed it.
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
                                    // When the stored value cannot be read, the item shows
                                    // unchecked. Provided a wellbore exists, false is written back
                                    // so that later reads find a value.
                                    try {
                                            fillLitholgy = pr.getFillLithogy(uidpr, wellbore);                                            
                                        }catch(Exception ex) {
                                            if(wellbore!=null){
                                              pr.setFillLitholgy(uidpr, wellbore,fillLitholgy);
                                            }
                                        }
                                      // Assumes the item whose text contains "Fill Lithology" is a
                                      // JCheckBoxMenuItem; any other item type throws
                                      // ClassCastException.
                                      JCheckBoxMenuItem  checkBoxMenuItem = (JCheckBoxMenuItem ) jmenu;                                      
                                      checkBoxMenuItem.setSelected(fillLitholgy);                                   
                             
                            }
                           
                            // Add New Track stays visible only when the panel's third ancestor is
                            // a JViewport. The panel needs at least three ancestors here, or this
                            // throws NullPointerException.
                            if (!(getParent().getParent().getParent() instanceof JViewport) && jmenu.getText().contains("Add New Track")) {
                                jmenu.setVisible(false);                                
                            } 
                        }
                    }
                }
                    // The superclass runs on every release, popup trigger or not.
                    super.mouseReleased(e); 
                }
    
            };
            // The panel is tied to the well and wellbore active at creation. The wellbore may be
            // null, which the fill-lithology fallback checks for.
            PetraBytes_Project pr=PetraBytes_Manager.getInstance().getActiveProject();
            String uidpr=pr.getActiveWell().getUid();
            String wb=pr.getActiveWellbore(uidpr);
            cp.setWellBore(wb);
            cp.setWellUid(uidpr);

            Component[] component;
            component = cp.getPopupMenu().getComponents();
            int length;
            length = component.length;

            // Only a separator sitting at component position 1 is hidden. If the menu gains or
            // loses an item before it, a different separator, or none, is hidden.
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
        // Items are matched by substring of their label, so renaming a menu label stops it from
        // being hidden or adjusted, with no error raised.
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
                    

                   // Assumes the item has at least one sub element. For a JMenu that sub element
                   // is its popup menu; only the vertical grid line choice is removed from it.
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
     // instanceof is false only for null, so the formation settings item is appended only when a
     // popup menu exists.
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
        
        
            // Variant without the gamma layer. The well-design layers get their own hidden domain
            // axis 1, which scales them independently of the caliper on axis 0.
            DisplayUtility dis=DisplayUtility.getInstance();
            ThicknessSelectorBox thicknessBox=dis.getThicknessBox();
            Stroke s=thicknessBox.getStroke(2);
            
            JLabel wellTubLabel=new JLabel();
            // The axis is kept invisible, and its label and line are painted in the default label
            // background colour. This keeps them blended with the background even if the axis is
            // made visible.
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
            
            
            
            // Axis 1 has to be registered before datasets 1 to 5 are mapped to it.
            pPlot.setDomainAxis(1, wellDesignAxis);
            pPlot.setDataset(1, tubingDataSet);            
            pPlot.setRenderer(1, tubing_renderer);
            pPlot.mapDatasetToDomainAxis(1, 1);
            pPlot.setDomainAxisLocation(1, AxisLocation.TOP_OR_RIGHT);
            pPlot.setWeight(100);
            pPlot.setDomainGridlinesVisible(false);
            pPlot.setDomainZoomable(false);

            
            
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
            MenuElement[] subElements = cp.getPopupMenu().getSubElements();
        for (int i = 0; i < subElements.length; i++) {

            Component component1 = subElements[i].getComponent();
            if (component1 instanceof JMenuItem) {
                JMenuItem jmenu = (JMenuItem) component1;
                // Unlike the gamma overload, Add New Track is hidden from the start here, and a
                // well-design specific track item is appended below.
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
            // Appended after the filtering loop, so the label checks above never hide it.
            cp.getPopupMenu().add(_getAnewTrackMenuForWellDesign(cp));
            cp.getPopupMenu().add(_getFormationSettingsMenuItem(cp));
        }




      cp.setType("wellDesign");
    return cp;
    }
}
