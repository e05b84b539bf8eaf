package com.prinonex.xkria.energy.plots.mod;
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.PressureUpdatable;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LogColorReader;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributesXML_IO;
import com.prinonex.xkria.views.utils.Log_Plot_Manager;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYNormalTitleAnnotation;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class Xkria_Log_Plot_Manager extends Log_Plot_Manager {

    private Color[] colors;
    /**
     * Target unit for _updateUnits. It is dereferenced there, so it must be set first.
     */
    UOM pressUnit;
    StackedBarRenderer renderer;

    /**
     * Builds "#RRGGBB" with two uppercase hex digits per channel, written after the "#" the buffer
     * starts with. Alpha is ignored. For example, Color(255, 128, 0) gives "#FF8000".
     */
    public String getHexCodeFromColor(Color color) {
        Formatter f = new Formatter(new StringBuffer("#"));
        f.format("%02X", color.getRed());
        f.format("%02X", color.getGreen());
        f.format("%02X", color.getBlue());
        return f.toString();
    }

    /**
     * Builds one MD/TVD overlay of overburden, pore pressure and fracture gradient for the active
     * well and wellbore. Returns null when there is no active project or well. Each of the three
     * entries is always present: it is either read from the stored log or is an empty series in Pa
     * over m when the log is missing or fails to parse.
     */
    public ChartPanel getOverlayResult() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }
        HashMap<String, DataSeries> hashMap = new HashMap<>();

        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        activeProject.getActiveWell().getName();
        String activeWellbore = activeProject.getActiveWellbore(wellUid);

        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);

        //OverBurden Part Item 1      
        String overBurdenXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "overburden");
        DataSeries overburden = null;
        if (overBurdenXML != null) {
            try {
                overburden = accessor.getSeriesFromObjLog("overburden", ObjLog.Factory.parse(overBurdenXML));
            } catch (XmlException ex) {
               Exceptions.printStackTrace(ex);
            }
        }
        // An empty pressure-over-length series stands in, so the map still holds this key when
        // nothing is stored or the XML fails to parse.
        if (overburden == null) {

            UOM lengthUnit = UOMRegistry.createUOM("length");
            lengthUnit.setCurrentUnitSymbol("m");

            UOM pressUnt = UOMRegistry.createUOM("pressure");
            pressUnt.setCurrentUnitSymbol("Pa");

            overburden = new DataSeries("overburden", pressUnt, lengthUnit, false, true);
        }

        // These map keys are the dataset ids also used by the per-result panel methods below.
        hashMap.put("xkria.overburden", overburden);

        //Pore Pressure Part Item 2       
        String ppXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "pore_pressure");
        DataSeries PorePressure = null;
        if (ppXML != null) {
            try {
                PorePressure = accessor.getSeriesFromObjLog("interpretedPP", ObjLog.Factory.parse(ppXML));
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        if (PorePressure == null) {
            UOM lengthUnit = UOMRegistry.createUOM("length");
            lengthUnit.setCurrentUnitSymbol("m");

            UOM pressUnt = UOMRegistry.createUOM("pressure");
            pressUnt.setCurrentUnitSymbol("Pa");

            PorePressure = new DataSeries("interpretedPP", pressUnt, lengthUnit, false, true);
        }

        hashMap.put("xkria.pp", PorePressure);

        //Fracture Gradient Part Item 3
        String defaultMethod = _getDefaultFGMethod(hfdFilePath, projectName, wellUid);
        String FractureGradientXML = null;

        // Method names are compared ignoring case. A name outside these four leaves
        // FractureGradientXML null, and that leads to the empty series below. The "Mathews Kelly"
        // method is read from the "FRAC_BRYANT" dataset.
        if (defaultMethod.equalsIgnoreCase("HW")) {
            FractureGradientXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "FRAC_HW");
        } else if (defaultMethod.equalsIgnoreCase("Eaton")) {
            FractureGradientXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "FRAC_EATON");
        } else if (defaultMethod.equalsIgnoreCase("Daines")) {
            FractureGradientXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "FRAC_DAINES");
        } else if (defaultMethod.equalsIgnoreCase("Mathews Kelly")) {
            FractureGradientXML = instance.getSpecialLogDataset(projectName, wellUid, activeWellbore, "FRAC_BRYANT");
        }

        DataSeries FractureGradient = null;
        if (FractureGradientXML != null) {
            try {
                // The method name is part of the series key, for example "Fracture
                // Gradient:Eaton", so the chosen method shows in the series name.
                FractureGradient = accessor.getSeriesFromObjLog("Fracture Gradient:" + defaultMethod, ObjLog.Factory.parse(FractureGradientXML));
            } catch (XmlException ex) {
                  Exceptions.printStackTrace(ex);
            }
        }
        if (FractureGradient == null) {
            UOM lengthUnit = UOMRegistry.createUOM("length");
            lengthUnit.setCurrentUnitSymbol("m");
            UOM pressUnt = UOMRegistry.createUOM("pressure");
            pressUnt.setCurrentUnitSymbol("Pa");
            FractureGradient = new DataSeries("Fracture Gradient:" + defaultMethod, pressUnt, lengthUnit, false, true);

        }

        // Stored under "fracgradient.hw" whichever method was chosen. This is the same id that
        // getActiveWellFractureGradientResultPanels looks up.
        hashMap.put("fracgradient.hw", FractureGradient);

        return createMDTVDChartPanelForResultView(wellUid, hashMap, true, Color.RED, activeWellbore);

    }

    /**
     * Reads the well's fracture gradient settings XML and returns its default method name. Returns
     * "HW" when no settings are stored, the XML yields no object, or no default method is set, so
     * the result is never null.
     */
    private String _getDefaultFGMethod(String hfdFilePath, String projectName, String wellUid) {
        PB_Well_IO_Manager pb_well_IO_Manager = PB_Well_IO_Manager.getInstance(hfdFilePath);
        String fgSettingsStr = pb_well_IO_Manager.getFGCalculationAttributes(projectName, wellUid);
        String defaultMethod = null;
        if (fgSettingsStr != null) {
            //convert xml to params
            FGCalculationAttributes fgSettings = FGCalculationAttributesXML_IO.getObjectFromXml(fgSettingsStr);
            if (fgSettings != null) {
                defaultMethod = fgSettings.getDefaultMethod();
            }
        }
        if (defaultMethod == null) {
            defaultMethod = "HW";
        }

        return defaultMethod;
    }

    /**
     * Returns a copy of the series whose x values are converted from Pa to psi and whose x unit is
     * pressUnit, so pressUnit must be set before this is called. Key and y units are kept. Points
     * whose x is NaN are dropped, so the copy can hold fewer items than the input. For example, x
     * = 6894.76 Pa becomes about 1 psi.
     */
    private DataSeries _updateUnits(DataSeries series) {
        DataSeries dataSeries = new DataSeries(series.getKey(), pressUnit, series.getYunits(), false, true);
        int itemCount = series.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (!Double.isNaN(series.getX(i).doubleValue())) {
                double ucsPA = pressUnit.convert((series.getX(i).doubleValue()), "Pa", "psi");
                dataSeries.add(ucsPA, series.getY(i));
            }
        }
        return dataSeries;
    }

    /**
     * Returns null when there is no active project or well. Otherwise returns a list holding at
     * most one panel; the list is empty when no overburden output is stored or the stored object
     * is not an ObjLog.
     */
    public List<ChartPanel> getActiveWellOverburdenResultPanels() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }
        List<ChartPanel> chartPanels = new ArrayList<>();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        activeProject.getActiveWell().getName();
        String activeWellbore = activeProject.getActiveWellbore(wellUid);

        Object objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,
                activeWellbore, "xkria.overburden", "xkria.overburden.output1", ObjLog.class);
        if (objectForUidAndDataType != null) {
            if (objectForUidAndDataType instanceof ObjLog) {
                ObjLog log = (ObjLog) objectForUidAndDataType;

                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog("overburden", log);

                Color colorForSeries = null;
                // Colour comes from the log's unit category when that option is on. Otherwise the
                // next entry of colors is taken and the shared index advances.
                if (PB_LogColorReader.useUnitCategoryColor()) {
                    colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(seriesFromObjLog);
                } else {
                    colorForSeries = colors[colorIndex++];
                }
             
                ChartPanel createMDTVDChartPanelWithID = createMDTVDChartPanelWithID(wellUid, seriesFromObjLog, true, colorForSeries, activeWellbore, "xkria.overburden");

                chartPanels.add(createMDTVDChartPanelWithID);

            }
        }
        return chartPanels;
    }
    /**
     * Static, so one colour position is shared by all three panel methods and every instance.
     * Successive panels get successive entries of colors.
     */
    private static int colorIndex = 0;

    /**
     * Same contract as the overburden method, but reads the "xkria.pp.input1" log of the
     * "xkria.pp" dataset.
     */
    public List<ChartPanel> getActiveWellPorePressureResultPanels() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }
        List<ChartPanel> chartPanels = new ArrayList<>();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(wellUid);

        PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
        Object objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,
                activeWellbore, "xkria.pp", "xkria.pp.input1", ObjLog.class);
        if (objectForUidAndDataType != null) {
            if (objectForUidAndDataType instanceof ObjLog) {
                ObjLog log = (ObjLog) objectForUidAndDataType;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog("PorePressure", log);
               
                Color colorForSeries = null;
                if (PB_LogColorReader.useUnitCategoryColor()) {
                    colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(seriesFromObjLog);
                } else {
                    colorForSeries = colors[colorIndex++];
                }
                
                ChartPanel createMDTVDChartPanelWithID = createMDTVDChartPanelWithID(wellUid, seriesFromObjLog, true, colorForSeries, activeWellbore, "xkria.pp");


                chartPanels.add(createMDTVDChartPanelWithID);

            }
        }
        return chartPanels;

    }

    /**
     * Same contract as the overburden method, but reads the "fracgradient.hw.output1" log and also
     * wraps the colour index.
     */
    public List<ChartPanel> getActiveWellFractureGradientResultPanels() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }
        List<ChartPanel> chartPanels = new ArrayList<>();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return null;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        String activeWellbore = activeProject.getActiveWellbore(wellUid);

        PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
        Object objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,
                activeWellbore, "fracgradient.hw", "fracgradient.hw.output1", ObjLog.class);
        if (objectForUidAndDataType != null) {
            if (objectForUidAndDataType instanceof ObjLog) {
                ObjLog log = (ObjLog) objectForUidAndDataType;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog("FractureGradient", log);

                Color colorForSeries = null;
                if (PB_LogColorReader.useUnitCategoryColor()) {
                    colorForSeries = PB_LogColorReader.getInstance().getColorForSeries(seriesFromObjLog);
                } else {

                    colorForSeries = colors[colorIndex++];
                }

                ChartPanel createMDTVDChartPanelWithID = createMDTVDChartPanelWithID(wellUid, seriesFromObjLog, true, colorForSeries, activeWellbore, "fracgradient.hw");
                // Only this method wraps the shared index back to 0, once it has passed 9. The
                // overburden and pore pressure methods only advance it.
                if (colorIndex > 9) {
                    colorIndex = 0;
                }

                chartPanels.add(createMDTVDChartPanelWithID);
            }
        }
        return chartPanels;
    }

    private Font _legendFont = new Font("Dialog", 0, 10);
    private Color _transparentWhite = new Color(255, 255, 255, 100);

    /**
     * The dialog opens modally over the main window only when the plot has at least one annotation
     * of any kind. Otherwise a warning is shown.
     */
    private JMenuItem _getFormationSettingsMenuItem(final ChartPanel cp) {
        JMenuItem menuItem = new JMenuItem("Formation Name Settings");
        final JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                List annotations = cp.getChart().getXYPlot().getAnnotations();
                if (annotations.size() > 0) {
                    final FormationNameSettingsDialog dialog = new FormationNameSettingsDialog(
                            mainframe, true, cp);
                    dialog.setLocationRelativeTo(null);
                    dialog.setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(null, "No Formations Found !", "Formation Name Settings", JOptionPane.WARNING_MESSAGE);
                }

            }
        });
        return menuItem;
    }

    
    /**
     * Only XY plots are handled. Other chart types are left as they are.
     */
    public void updateDomainRange(ChartPanel cp) {
        if (cp.getChart().getPlot() instanceof XYPlot) {
            updateDomainRange(cp.getChart().getXYPlot());
        }
    }

    /**
     * For each dataset index i, sets domain axis i to the configured range for the unit category
     * and current unit of the first series. A dataset is skipped when it is not an
     * XYSeriesCollection, its first series is not a DataSeries with units, renderer i is not an
     * MDTVDGapRenderer, or the renderer's current unit is blank.
     */
    public void updateDomainRange(XYPlot plot) {
        int datasetCount = plot.getDatasetCount();
        for (int i = 0; i < datasetCount; i++) {
            XYDataset dataset = plot.getDataset(i);
            ValueAxis domainAxis = plot.getDomainAxis(i);
            if (domainAxis != null && dataset != null) {
                if (dataset instanceof XYSeriesCollection) {
                    XYSeriesCollection collection = (XYSeriesCollection) dataset;
                    if (collection.getSeriesCount() != 0) {
                        XYSeries series = collection.getSeries(0);
                        if (series != null && series instanceof DataSeries) {
                            DataSeries ds = (DataSeries) series;
                            UOM xunits = ds.getXunits();
                            if (xunits != null) {
                                //subplot coressponding to dataset
                                XYItemRenderer renderer = plot.getRenderer(i);
                                if (renderer instanceof MDTVDGapRenderer) {
                                    MDTVDGapRenderer dGapRenderer = (MDTVDGapRenderer) renderer;                              
                                    PressureUpdatable pressRender = null;
                                    if (renderer instanceof PressureUpdatable) {
                                        pressRender = (PressureUpdatable) renderer;
                                    }
                                    String currentSeriesUnit = dGapRenderer.getCurrentSeriesUnit(0);
                                    if (currentSeriesUnit == null || currentSeriesUnit.trim().equals("")) {
                                        continue;
                                    }
                                    String category = xunits.getCategory();
                                    // Rendering type 1 looks the range up under "emw" and type 2
                                    // under "Pressure Gradient". Any other type, or a renderer
                                    // that is not PressureUpdatable, keeps the series unit
                                    // category.
                                    if (pressRender != null && ((PressureUpdatable) pressRender).getRenderingType() == 1) {
                                        category = "emw";
                                    } else if (pressRender != null && ((PressureUpdatable) pressRender).getRenderingType() == 2) {
                                        category = "Pressure Gradient";
                                    }
                                    //get range for unit
                                    String[] range = DataScaleReader.getRangeForPlot(category,
                                            currentSeriesUnit);
                                    if (range != null && range[0] != null && !range[0].trim().equals("") && range[1] != null
                                            && !range[1].trim().equals("")) {
                                        try {
                                            // Both bounds must be present, non-blank and numeric.
                                            // For example, {"0", "20000"} sets the axis to
                                            // 0..20000. Anything else leaves the axis unchanged.
                                            domainAxis.setRange(Double.valueOf(range[0]), Double.valueOf(range[1]));
                                        } catch (NumberFormatException numberFormatException) {
                                            //no-op
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a legend of the plot's series as an annotation in the top right corner of the plot.
     *
     * @param cp
     * @param wellID
     * @param WellboreID
     */
    public void convertAxisToAnnotation(ChartPanel cp, String wellID, String WellboreID, int renderingMode, int datum,
            double pointX, double pointY) {

        final XYPlot plot = cp.getChart().getXYPlot();

        // The filtered legend is collected once, when this source is created. Series added to the
        // plot later will not appear in it. Legend item i is paired with renderer i, so the filter
        // relies on one legend item per renderer index.
        LegendItemSource source = new LegendItemSource() {
            LegendItemCollection legendItems = new LegendItemCollection();
            final LegendItemCollection chartLegend = plot.getLegendItems();

            {
                for (int i = 0; i < chartLegend.getItemCount(); i++) {

                    // Leaves out items drawn by the line-movement, lithology, centroid-buoyancy
                    // and dynamic-formation renderers. It also leaves out any renderer whose
                    // toString contains "Curve_Data_Compositor_Panel".
                    if (plot.getRenderer(i) != null && !(plot.getRenderer(i) instanceof LineMovementRenderer)
                            && !(plot.getRenderer(i) instanceof LithologyRenderer2) && !(plot.getRenderer(i) instanceof CentroidBuoyancyRenderer) && !(plot.getRenderer(i) instanceof DynamicFormationRendererExt)
                            && plot.getRenderer(i).toString().indexOf("Curve_Data_Compositor_Panel") == -1) {
                        LegendItem legend = chartLegend.get(i);

                        // The match is on the label exactly as spelled here, ignoring case. Label,
                        // description and series key are all replaced so the item reads
                        // "Shmax_Pressure" everywhere.
                        if (legend.getLabel().equalsIgnoreCase("SHmax Measurment")) {
                            legend.setLabel("Shmax_Pressure");
                            legend.setDescription("Shmax_Pressure");
                            legend.setSeriesKey("Shmax_Pressure");
                        }
                        legendItems.add(legend);
                    }
                }
            }

            @Override
            public LegendItemCollection getLegendItems() {
                return legendItems;
            }
        };

        LegendTitle legend = new LegendTitle(source);
        legend.setItemFont(_legendFont);
        legend.setBackgroundPaint(_transparentWhite);
        legend.setFrame(new BlockBorder(Color.lightGray));
        legend.setPosition(RectangleEdge.BOTTOM);

        boolean isDomainInverted = false;
        ValueAxis domainAxis = plot.getDomainAxis();
        if (domainAxis != null) {
            isDomainInverted = domainAxis.isInverted();
        }
        boolean legendPositionTop = true;
        double x = 0.9;
        // The legend box is anchored by its top-right corner at (0.9, 0.05).
        XYTitleAnnotation annotation = new XYNormalTitleAnnotation(x, 0.05, legend, RectangleAnchor.TOP_RIGHT);
        if (!legendPositionTop) {
            annotation = new XYNormalTitleAnnotation(x, 0.05, legend, RectangleAnchor.TOP_RIGHT);
        }

        // Caps the legend width at 0.6, so it cannot span the whole plot.
        annotation.setMaxWidth(0.6);

        plot.addAnnotation(annotation);
    }

    /**
     * Adds the plot's legend as an annotation in the top right corner of the plot.
     *
     * @param plot
     */
    public void convertAxisToAnnotationMovieMaker(XYPlot plot) {

        // Built straight from the plot, so every legend item is shown with none of the filtering
        // or relabelling done in convertAxisToAnnotation.
        LegendTitle legend = new LegendTitle(plot);
        legend.setItemFont(_legendFont);
        legend.setBackgroundPaint(_transparentWhite);
        legend.setFrame(new BlockBorder(Color.lightGray));
        legend.setPosition(RectangleEdge.BOTTOM);

        boolean isDomainInverted = false;
        ValueAxis domainAxis = plot.getDomainAxis();
        if (domainAxis != null) {
            isDomainInverted = domainAxis.isInverted();
        }
        boolean legendPositionTop = true;
        double x = 0.9;
        XYTitleAnnotation annotation = new XYNormalTitleAnnotation(x, 0.05, legend, RectangleAnchor.TOP_RIGHT);
        if (!legendPositionTop) {
            annotation = new XYNormalTitleAnnotation(x, 0.05, legend, RectangleAnchor.TOP_RIGHT);
        }

        annotation.setMaxWidth(0.6);

        plot.addAnnotation(annotation);
    }

    /**
     * Adds the plot's legend as an annotation near the top left corner of the plot.
     *
     * @param plot
     */
    public void convertAxisToAnnotationFOPlayback(XYPlot plot) {

        LegendTitle legend = new LegendTitle(plot);
        legend.setItemFont(_legendFont);
        legend.setBackgroundPaint(_transparentWhite);
        legend.setFrame(new BlockBorder(Color.lightGray));
        legend.setPosition(RectangleEdge.BOTTOM);

        boolean isDomainInverted = false;
        ValueAxis domainAxis = plot.getDomainAxis();
        if (domainAxis != null) {
            isDomainInverted = domainAxis.isInverted();
        }
        boolean legendPositionTop = true;
        double x = 0.05;
        // Anchored by its top-left corner at (0.05, 0.2), lower and on the opposite side from the
        // other two legend placements.
        XYTitleAnnotation annotation = new XYNormalTitleAnnotation(x, 0.2, legend, RectangleAnchor.TOP_LEFT);
        if (!legendPositionTop) {
            annotation = new XYNormalTitleAnnotation(x, 0.2, legend, RectangleAnchor.TOP_LEFT);
        }

        annotation.setMaxWidth(0.6);

        plot.addAnnotation(annotation);
    }
}
