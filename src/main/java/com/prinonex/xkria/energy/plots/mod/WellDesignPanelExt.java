/*
 * Builds and refreshes a well completion chart for the active well, layering formation intervals
 * and labels over casing, tubing, hole size, perforation and lithology tracks. initSeries creates
 * the series and renderers, initWellPlot passes them to the plot manager to build the chart panel,
 * and updateFormationSeries refills the formation series, renderer fill data and plot annotations
 * from the project's stored formation markers. The calls must run in that order: initWellPlot
 * passes the renderers that initSeries made, and updateFormationSeries and setRenderingMode read
 * wellCP, which initWellPlot sets. The rendererMode field reaches renderers only when they are
 * created, while setRenderingMode changes renderers that already exist.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.RockTypes_Cache;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationRendererExt;
import com.prinonex.xkria.energy.plots.renderer.DynamicXYTextAnnotation;
import com.prinonex.xkria.energy.plots.renderer.FormationTextAnnotation;
import com.prinonex.xkria.energy.plots.renderer.LithologyRenderer2;
import com.prinonex.xkria.energy.plots.renderer.WellCasingRendererExt;
import com.prinonex.xkria.energy.plots.renderer.WellCompletionRenderer;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.io.StringReader;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.ui.TextAnchor;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

/**
 * Only the completion view is changed here; the panel layout, caliper and perforation setup come
 * from WellDesignPanel.
 */
public class WellDesignPanelExt extends WellDesignPanel {

    /**
     * Both IDs start empty and are overwritten by updateFormationSeries from the active project;
     * initWellPlot passes whatever values they hold when it runs.
     */
    protected String wellID = "";
    protected String wellboreID = "";
    
    /**
     * Read only when renderers are built in initSeries and createWellCompletionRenderer, so a
     * later change reaches only renderers built after it.
     */
    protected int rendererMode = WellAttributes.MD_MODE;
    
    public WellDesignPanelExt(IXkria_Log_Master_Panel log_Master_Panel, boolean showWellDesign) {
        super(log_Master_Panel, showWellDesign);
    }
    
    @Override
    protected void initSeries() {
        
        // Sends updateFormationSeries down the translucent colour branch instead of the rock-type
        // image branch, unless no rock-type data is found.
        useColorForFormations = true;
        
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        /**
         * Initialize series and renderers for formation and casing
         */
        gammaformationIntervalSeries = new DataSeries("Lithology", false, true);
        // Duplicate x values must be allowed because updateFormationSeries adds every interval at
        // x 0; unsorted keeps the markers in file order, which the renderer's index arrays depend
        // on.
        formationIntervalSeries = new YIntervalSeries("Formations", false, true);
        // Fill starts off here; updateFormationSeries turns it on once it knows the well's fill
        // flag and the water depth setting.
        formationRenderer = new DynamicFormationRendererExt();
        formationRenderer.setRendererMode(rendererMode);
        formationRenderer.setLithologyFill(false);
        formationRenderer.setBlackTheame(true);
        formationRenderer.setIsOnWellDesign(true);
        formationRenderer.setUseFillColorFormations(true);
        
        // Hole size keeps duplicate x values, while the casing, completion, tubing and top series
        // reject them.
        holeSizeSeries = new XYSeries("Hole Size", false, true);
        casingSeries = new XYSeries("Casing", false, false);
        casingCompletionSeries = new XYSeries("Casing Completion", false, false);
        tubingSeries = new XYSeries("Casing", false, false);
        topSeries = new XYSeries("", false, false);
        setupPerforationSeries();
        createWellCompletionRenderer(instance);
        
        // The hole track is filled and drawn without a shoe, with red as the base fill paint.
        holeSizeRenderer = new WellCasingRendererExt();
        holeSizeRenderer.setFillColor(true);
        holeSizeRenderer.setShowShoe(false);
        holeSizeRenderer.setHoleRenderer(true);
        holeSizeRenderer.setBaseFillPaint(Color.RED);
        holeSizeRenderer.setRendererMode(rendererMode);
        
        setupPerforationRenderer();
        
        // Tubing is filled like the hole but uses the default hole setting.
        tubingRenderer = new WellCasingRendererExt();
        tubingRenderer.setFillColor(true);
        tubingRenderer.setShowShoe(false);
        tubingRenderer.setRendererMode(rendererMode);
        
        
        // The lithology renderer is the only one not given rendererMode here; setRenderingMode
        // sets it later.
        gammaLithlogyRender = new LithologyRenderer2();
        gammaLithlogyRender.setIsOnWellDesign(true);
                
    }    
    
    /**
     * Both renderers draw outlines only and take the mode stored in rendererMode at the time of
     * the call.
     */
    protected void createWellCompletionRenderer(GenericChartDisplaySetting instance) {
        casingCompletionRenderer = new WellCompletionRenderer();
        casingCompletionRenderer.setFillColor(false);
        casingCompletionRenderer.setRendererMode(rendererMode);
        
        casingRenderer = new WellCasingRenderer_ext();
        casingRenderer.setFillColor(false);
        casingRenderer.setRendererMode(rendererMode);        
    }
    
    @Override
    public void setRenderingMode(int renderMode) {
        formationRenderer.setRendererMode(renderMode);
        casingRenderer.setRendererMode(renderMode);        
        casingCompletionRenderer.setRendererMode(renderMode);
        holeSizeRenderer.setRendererMode(renderMode);
        tubingRenderer.setRendererMode(renderMode);
        gammaLithlogyRender.setRendererMode(renderMode);
        
        // Renderers that the plot manager attached without storing them in a field are reached
        // only through this scan of the plot.
        int rendererCount = wellCP.getChart().getXYPlot().getRendererCount();
        for(int i=0;i<rendererCount;i++) {
            XYItemRenderer renderer = wellCP.getChart().getXYPlot().getRenderer(i);
            if(renderer instanceof MDTVDGapRenderer) {
                ((MDTVDGapRenderer)renderer).setRendererMode(renderMode);
            }
        }
        
         // The label always comes from the Measured Depth unit category, whatever mode is passed,
         // for example "Measured Depth (m)" when that category's unit string is m.
         UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
         wellCP.getChart().getXYPlot().getRangeAxis().setLabel("Measured Depth ("+unitCategoryForName.getUnitString()+")");
        
        // Forces a redraw so the new mode and axis label show at once.
        wellCP.getChart().fireChartChanged();
    }

    public int getRendererMode() {
        return rendererMode;
    }

    public void setRendererMode(int rendererMode) {
        // Only stores the value; renderers that already exist keep their mode until
        // setRenderingMode is called.
        this.rendererMode = rendererMode;
    }

    @Override
    public void initWellPlot() throws HeadlessException {
        // isWellDesignInitialized is set only at the end of this method, so a second call after a
        // full build returns here.
        if (showWellDesign == false || isWellDesignInitialized) {
            return;
        }
        // Caliper data must be ready before it is passed into the plot below.
        _initCaliperSeries();
        // Passed as null to the plot manager.
        Range r = null;

         // The series and renderers from initSeries are wired into one chart here; the plot keeps
         // these objects, so later changes to the fields' contents show on the chart.
         wellCP = Xkria_Log_Plot_Manager.getInstance().createCompletionPlotWithCaliperData(caliperSeries, 
            wellID, wellboreID,
            tubingSeries, tubingRenderer, holeSizeSeries, 
            holeSizeRenderer, casingSeries, casingCompletionSeries, 
            perforationIntervalSeries,
            casingCompletionRenderer, casingRenderer, perfRenderer,
            formationIntervalSeries,formationRenderer,gammaformationIntervalSeries,gammaLithlogyRender, r);
        // Registers the new panel with the shared chart panel registry.
        ChartPanelCacheRegistry.getInstance().addWellDesignPanel(wellCP);
        wellCP.setZoomFillPaint(_zoomColor);
        // Default display settings go first, so the background paint set next overrides theirs.
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(wellCP);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        wellCP.getChart().getXYPlot().setBackgroundPaint(instance.getPlotBGColorForDisplay());
        wellCP.getChart().getXYPlot().getRangeAxis().setVisible(true);
        if (addDepthScrollBar) {
            _addDepthScrollbar();
        }

        // The container is given 850 and the configured chart panel width as they stand.
        wellDesignContainer = new Resizable(wellCP, 850, instance.getChartPanelWidth());
        // The container is built even when hidden, so it can be added later without rebuilding the
        // chart.
        if(wellDesignDisplayed)
            this.add(wellDesignContainer);

        /**
         * Adjusts the chart height to the panel height, leaving 30 pixels,
         * once the panel has been laid out.
         */
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int height = WellDesignPanelExt.this.getHeight() - 30;
                GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
                // Deferred to the event queue so the panel's height is known. Example: panel
                // height 700 gives 670; a chart 300 wide with a configured width of 400 gets a
                // preferred size of 400 by 670, while one 500 wide keeps 500 by 670.
                if (wellDesignContainer.getComp().getHeight() != height) {
                    wellDesignContainer.updateHeight(height);
                    if (wellDesignContainer.getComp().getWidth() < instance.getChartPanelWidth()) {
                        wellDesignContainer.getComp().setPreferredSize(new Dimension(instance.getChartPanelWidth(), height));
                    } else {
                        wellDesignContainer.getComp().setPreferredSize(new Dimension(wellDesignContainer.getComp().getWidth(), height));
                    }
                    wellDesignContainer.getComp().validate();
                    wellDesignContainer.revalidate();
                    wellDesignContainer.repaint();
                }
            }
        });

        // Log and annotation menu items are hidden only when the popup is the custom menu type.
        JPopupMenu popupMenu = wellCP.getPopupMenu();
        if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
            PrinonexChartPanelPopupMenu chartPanelPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
            chartPanelPopupMenu.setRemoveLogVisible(false);
            chartPanelPopupMenu.setAnnotationModeMenuVisible(false);
            chartPanelPopupMenu.setConvertToAnnotationMenuVisible(false);
            chartPanelPopupMenu.setEditAnnotationMenuVisible(false);
            // The custom track item is also hidden when the named product is current.
            if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                chartPanelPopupMenu.setCustomTrackMenuVisible(false);
            }
        }
        isWellDesignInitialized = true;
    }    
    
    @Override
    public void _updateAnnotation() {        
        // Do Nothing
    }
    
    @Override
    public void updateFormationSeries() {
        try {
            // The series is created if initSeries has not run, and it is cleared so that repeated
            // calls do not stack intervals.
            if (formationIntervalSeries == null) {
                formationIntervalSeries = new YIntervalSeries("Formations", false, true);
            }
            formationIntervalSeries.clear();
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            // With no active project the series stays empty and the annotations and renderer
            // arrays are left as they were.
            if (activeProject == null) {
                return;
            }
            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
            String projectName = project_Properties.getProjectName();
            String hfdFilePath = project_Properties.getHDFFilePath();
            // Stores the active well and wellbore into the fields that the annotations and fill
            // flag lookups below use.
            String uid = activeProject.getActiveWell().getUid();
            wellboreID = activeProject.getActiveWellbore(uid);
            wellID = uid;
            if (wellID == null) {
                return;
            }
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            String formationDatasetXML = null;
            ObjFormationMarkers formationMarkers = null;
            // The open HDF handle is used when available; otherwise the dataset is read by project
            // name through the file path.
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                formationDatasetXML = instance.getFormationDataset(activeProject.getHdfFile(), projectName, uid, wellboreID);
            } else {
                formationDatasetXML = instance.getFormationDataset(projectName, uid, wellboreID);
            }
            // Serves as the index of the water slot in the renderer arrays and as the x value of
            // every formation interval.
            final int WATER_DEPTH = 0;
            boolean isFormationPresent = false;
            // The parent's check decides whether slot 0 of each renderer array is reserved for a
            // water layer above the formations.
            boolean updateWaterDepthForWellDesign = updateWaterDepthForWellDesign(formationIntervalSeries);

            if (formationDatasetXML != null && !formationDatasetXML.trim().isEmpty()) {

                try {
                    // A parse failure leaves formationMarkers null, which gives an empty marker
                    // array and so no intervals or labels.
                    formationMarkers = ObjFormationMarkers.Factory.parse(formationDatasetXML);
                } catch (XmlException ex) {
                    Exceptions.printStackTrace(ex);
                }

                ObjFormationMarker[] formationMarkerArray = formationMarkers != null
                        ? formationMarkers.getFormationMarkerArray() : new ObjFormationMarker[0];
                int[] lithcodes = new int[formationMarkerArray.length];
                BufferedImage[] bufferedImages = null;
                Color[] formationsColors = null;

                // With water, the arrays have one extra slot: three markers give length 4, with
                // water at index 0 and markers at 1 to 3.
                if (updateWaterDepthForWellDesign) {
                    bufferedImages = new BufferedImage[formationMarkerArray.length + 1];
                    formationsColors = new Color[formationMarkerArray.length + 1];
                    formationsColors[WATER_DEPTH] = null;
                    bufferedImages[WATER_DEPTH] = PrinonexUI_Utilities.getWaterImage();
                } else {
                    // Without water, only the array for the chosen style is created and the other
                    // stays null when handed to the renderer.
                    if (!useColorForFormations) {
                        bufferedImages = new BufferedImage[formationMarkerArray.length];
                    } else {
                        formationsColors = new Color[formationMarkerArray.length];
                    }
                }
                // Each slot holds the marker index, not a colour: three markers give {0, 0, 1, 2}
                // with water and {0, 1, 2} without.
                int[] rgbColors;
                if (updateWaterDepthForWellDesign) {
                    rgbColors = new int[formationMarkerArray.length + 1];
                    rgbColors[WATER_DEPTH] = WATER_DEPTH;
                } else {
                    rgbColors = new int[formationMarkerArray.length];
                }
                String formationName, formationColor, rockType;
                double lower_x_bound = wellCP.getChart().getXYPlot().getDomainAxis(0).getLowerBound();
                double uppwer_x_bound = wellCP.getChart().getXYPlot().getDomainAxis(0).getUpperBound();
                // A NaN lower bound is replaced by the negated upper bound, so an upper bound of 5
                // gives -5.
                if (Double.isNaN(lower_x_bound)) {
                    lower_x_bound = uppwer_x_bound * -1;
                }
                double x = lower_x_bound + (uppwer_x_bound - lower_x_bound) / 4;
                // Removes every annotation on the plot before the formation labels are added
                // again.
                wellCP.getChart().getXYPlot().clearAnnotations();
                PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
                // Markers are stored in metres and converted below to the project's measured depth
                // unit for the series.
                String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
                XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
                UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
                // Rock-type data for the image branch; null sends every marker to the colour
                // branch.
                RockDataEncapsulator encapsulator = getLithImage(activeProject);
                double airgapMeters = 0, waterdepthMeters = 0;
                // Offshore and the project datum are only defaults; the first marker's annotation
                // replaces both before later markers use them.
                String wellLocation = WellAttributes.OFFSHORE;
                Integer datum = activeProject.getWellBoreDatum(wellboreID);
                WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
                
                for (int i = 0; i < formationMarkerArray.length; i++) {
                    isFormationPresent = true;
                    ObjFormationMarker formationMarker = formationMarkerArray[i];
                    double formationTopMeter = formationMarker.getMdTopSample().getDoubleValue();
                    double thicknessMeter = formationMarker.getThicknessBed().getDoubleValue();
                    double formationTop = utility.getConvertedValue(lengthUnitUom, formationTopMeter, "m", currentDepthUnit);
                    double thickness = utility.getConvertedValue(lengthUnitUom, thicknessMeter, "m", currentDepthUnit);
                    // Example: a top of 1000 and a thickness of 200 give a bottom of 1200 and a
                    // midpoint y of 1100.
                    double formationbottom = formationTop + thickness;

                    /*
                     * Middle of the formation interval
                     */
                    double y = formationTop + (formationbottom - formationTop) / 2;
                    if (updateWaterDepthForWellDesign) {
                        rgbColors[i + 1] = i;
                    } else {
                        rgbColors[i] = i;
                    }
                    // Adds an interval at x 0 with the midpoint as y and the top and bottom as its
                    // range.
                    formationIntervalSeries.add(WATER_DEPTH, y, formationTop, formationbottom);
                    formationName = formationMarker.getName();
                    rockType = formationMarker.getNameFormation();
                    // Unknown rock types fall back to Sandstone so that every marker with a rock
                    // type gets an image from the rock-type data.
                    if (encapsulator != null && !useColorForFormations) {
                        if (rockType != null) {
                            if (!encapsulator.isRockTypeExist(rockType)) {
                                rockType = "Sandstone";
                            }
                            lithcodes[i] = 0;
                            if (rockType.equalsIgnoreCase("Shale")) {
                                lithcodes[i] = 1;
                            } else if (rockType.equalsIgnoreCase("Carbonate")) {
                                lithcodes[i] = 2;
                            }
                            if (updateWaterDepthForWellDesign) {
                                bufferedImages[i + 1] = encapsulator.getImage(rockType);
                            } else {
                                bufferedImages[i] = encapsulator.getImage(rockType);
                            }
                        }
                    } else {
                        // The colour is read as a decimal integer RGB value at alpha 50, so
                        // "16711680" gives translucent red. A null or non-numeric value throws
                        // NumberFormatException and falls back to gray.
                        formationColor = formationMarker.getFormationColor();
                        if (updateWaterDepthForWellDesign) {
                            try {
                                Color c = new Color(Integer.parseInt(formationColor));
                                formationsColors[i + 1] = new Color(c.getRed(), c.getGreen(), c.getBlue(), 50);
                            } catch (NumberFormatException numberFormatException) {
                                formationsColors[i + 1] = Color.GRAY;
                            }
                        } else {
                            try {
                                Color c = new Color(Integer.parseInt(formationColor));
                                formationsColors[i] = new Color(c.getRed(), c.getGreen(), c.getBlue(), 50);
                            } catch (NumberFormatException numberFormatException) {
                                formationsColors[i] = Color.GRAY;
                            }
                        }
                    }

                    GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();

                    // The label sits at the lower x bound and receives depths in metres, not the
                    // converted values used for the series.
                    DynamicXYTextAnnotation annotation = new FormationTextAnnotation(formationName, lower_x_bound,
                            formationTopMeter, thicknessMeter, true);
                    // Only the first label loads the survey and works out air gap, water depth,
                    // datum and well location; later labels reuse those values and the shared well
                    // path, so the first marker has to be handled first.
                    if (i == 0) {
                        annotation.setWellID(wellID);
                        annotation.setWellboreID(wellboreID);
                        annotation.updateSurvey();
                        annotation.setCurrentYUnit(currentDepthUnit);
                        annotation.setDatum(datum);
                        annotation.setRendererMode(displaySetting.getRenderingMode());
                        airgapMeters = annotation.getAirgapMeters();
                        waterdepthMeters = annotation.getWaterDepthMeters();
                        datum = annotation.getDatum();
                        wellLocation = annotation.getWellLocation();
                    } else {
                        annotation.setWellID(wellID);
                        annotation.setWellboreID(wellboreID);
                        annotation.setCurrentYUnit(currentDepthUnit);
                        annotation.setWpe(wellPathEncapsulator);
                        annotation.setAirGapMeters(airgapMeters);
                        annotation.setWaterDepthMeters(waterdepthMeters);
                        annotation.setDatum(datum);
                        annotation.setWellLocation(wellLocation);
                        annotation.setRendererMode(displaySetting.getRenderingMode());
                    }
                    // Font, colour and anchor come from the global formation settings, so every
                    // label looks the same.
                    Font formationFont = new Font(displaySetting.getFormationSettings().getFontStyle(),
                            displaySetting.getFormationSettings().getFontType(),
                            displaySetting.getFormationSettings().getFontSize());
                    Color color = new Color(displaySetting.getFormationSettings().getSelectedColor());
                    TextAnchor formationPosition = displaySetting.getAnchorPosition(displaySetting.getFormationSettings().getTextPosition());
                    annotation.setFont(formationFont);
                    annotation.setPaint(color);
                    annotation.setTextAnchor(formationPosition);
                    wellCP.getChart().getXYPlot().addAnnotation(annotation);
                }
                // The renderer uses the index, image and colour arrays together with the water
                // flag to know whether slot 0 is water.
                formationRenderer.setRgbColors(rgbColors);

                formationRenderer.setWaterDepthAdded(updateWaterDepthForWellDesign);
                formationRenderer.setLithImage(bufferedImages);
                formationRenderer.setFormationColors(formationsColors);
                boolean isFill = false;
                try {
                    // If reading the well's fill flag throws, false is stored for this well and
                    // used.
                    isFill = PetraBytes_Manager.getInstance().getActiveProject().getFillLithogy(wellID, wellboreID);
                } catch (Exception e) {
                    PetraBytes_Manager.getInstance().getActiveProject().setFillLitholgy(wellID, wellboreID, isFill);
                }
                boolean waterDepthVisible = GenericChartDisplaySetting.getInstance().isWaterDepthVisible();

                // Fill is on if the well asks for it or water depth is shown, so the water image
                // can be drawn even when the well's fill flag is off.
                if (isFill || waterDepthVisible) {
                    formationRenderer.setLithologyFill(true);
                } else {
                    formationRenderer.setLithologyFill(false);
                }
            }

            // Covers a water layer with no formations, whether the XML was blank or held no
            // markers: the renderer gets only the water slot.
            if (!isFormationPresent && updateWaterDepthForWellDesign) {
                BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();
                int[] rgbColors1 = new int[]{0};
                BufferedImage[] bufferedImages1 = new BufferedImage[]{waterImage};
                boolean isFill = false;
                formationRenderer.setRgbColors(rgbColors1);
                formationRenderer.setLithImage(bufferedImages1);
                try {
                    isFill = PetraBytes_Manager.getInstance().getActiveProject().getFillLithogy(wellID, wellboreID);
                } catch (Exception e) {
                    PetraBytes_Manager.getInstance().getActiveProject().setFillLitholgy(wellID, wellboreID, isFill);
                }
                boolean waterDepthVisible = GenericChartDisplaySetting.getInstance().isWaterDepthVisible();

                if (isFill || waterDepthVisible) {
                    formationRenderer.setLithologyFill(true);
                } else {
                    formationRenderer.setLithologyFill(false);
                }
            }
        } catch (Exception ex) {
            // Any failure is printed and ends the update, leaving the series and annotations in
            // whatever partial state they reached.
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns cached rock types for the well when present; otherwise it parses the project's
     * rock-type XML and returns null when there is none or parsing fails.
     */
    private RockDataEncapsulator getLithImage(PetraBytes_Project activeProject) {
        RockDataEncapsulator projectRockTypes = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(
                activeProject.getProject_Properties().getProjectName(),
                getWellID(), getWellboreID());        
        if (projectRockTypes != null) {
            return projectRockTypes;
        }
        String projectRockTypesInfoXML = null;
        // The file is read in the same way as the formation dataset, through the open HDF handle
        // when available and otherwise by project name.
        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            projectRockTypesInfoXML = PB_Project_IO_Manager.getInstance(
                    activeProject.getProject_Properties().getHDFFilePath()).getProjectRockTypesInfo(
                    activeProject.getHdfFile(),
                    activeProject.getProject_Properties().getProjectName());
        } else {
            projectRockTypesInfoXML = PB_Project_IO_Manager.getInstance(
                    activeProject.getProject_Properties().getHDFFilePath()).getProjectRockTypesInfo(activeProject.getProject_Properties().getProjectName());
        }
        if (projectRockTypesInfoXML != null) {
            try {                
                // A JAXB context is built on each cache miss, and the parsed result is not stored
                // in the cache here, so every miss reads and parses the XML again.
                JAXBContext jAXBContext = JAXBContext.newInstance(ProjectRockTypesEncapsulator.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(projectRockTypesInfoXML);
                ProjectRockTypesEncapsulator encapsulator = (ProjectRockTypesEncapsulator) um.unmarshal(reader);
                return encapsulator;
            } catch (JAXBException ex) {
                Exceptions.printStackTrace(ex);                
                return null;
            }
        }
        return null;
    }
    
}
