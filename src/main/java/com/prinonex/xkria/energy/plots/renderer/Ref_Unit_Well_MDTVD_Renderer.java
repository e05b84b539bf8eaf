/*
 * Draws depth-indexed well curves on a JFreeChart XY plot, including reference series whose points
 * sit behind a weak reference rather than in the dataset. drawItem sends each series down one of
 * three routes: reference data series and reference PB series are drawn in full from their backing
 * data, and every other series goes to the superclass's per-item drawing. If a reference data
 * series' weak reference is empty and isDB is set, drawItem first reloads the log through services
 * found by reflection, parses it as a WITSML ObjLog and turns it into a DataSeries. Both
 * full-series routes run each point through the same steps: unit conversion, null-value handling,
 * the X filter, TVD and datum shift, the depth filter, the formation or lithology filter, then a
 * line from the last kept point and a marker. The ratios, filter flags and cached formation or
 * segment are fields shared across draws, and each draw resets them before its loop.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PB_XYDataPoint;
import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.dataorg.ReferencePBSeries;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.util.PB_FormationsCache;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.PB_LithologySegmentCache;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.LithologyModuleSettings;
import com.prinonex.xkria.energy.plots.util.CoreDepthUtil;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Builds on the superclass for axis units, well path, datum, air gap, filter descriptors and gap
 * settings. Reference series are drawn in a single pass over their backing data instead of item by
 * item.
 */
public class Ref_Unit_Well_MDTVD_Renderer extends DynamicUnitAndWellMDTVDRenderer {

    public Ref_Unit_Well_MDTVD_Renderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    public Ref_Unit_Well_MDTVD_Renderer(List<WeakReference<DataSeries>> wrfList, boolean lines, boolean shapes) {
        super(lines, shapes);

    }
    /**
     * Factor that turns one metre into the current Y display unit. It is recomputed on each draw
     * and multiplies the air gap and water depth, so those are treated as metres. With feet on the
     * Y axis it is about 3.2808, so an air gap of 25 takes about 82.02 ft off each depth.
     */
    private double datamRatio = 1; //datum unit ratio
    /**
     * Copy of the superclass air gap, made for each draw. In MD mode it is replaced by its value
     * mapped through the well path's getMD.
     */
    private double tmpAirGap = 0;
    /**
     * Copy of the superclass water depth, made for each draw. In MD mode it becomes an MD interval
     * below the air gap, not a raw depth.
     */
    private double tmpWaterDepth = 0;

    public boolean isHandleUnits() {
        return handleUnits;
    }

    public void setHandleUnits(boolean handleUnits) {
        this.handleUnits = handleUnits;
    }

    public boolean isHandleDatum() {
        return handleDatum;
    }

    public void setHandleDatum(boolean handleDatum) {
        this.handleDatum = handleDatum;
    }

    /**
     * When true, the reference PB route converts X and Y into the current display units and
     * refreshes the unit ratios. The reference data series route converts units whatever this flag
     * holds.
     */
    private boolean handleUnits = true;
    /**
     * When true, the reference PB route applies the TVD mapping and the datum shift. The reference
     * data series route always applies both, whatever this flag holds.
     */
    private boolean handleDatum = true;

    /**
     * Fetches a log's XML text by its ID. It loads a service class by name, calls its static
     * getInstance, then calls getLogDataByID on the instance it gets back. Any reflection failure,
     * or a result that is not a String, is printed, and the method returns null.
     */
    private String _getLogsDataByID(String logID) {
        String logData
                = null;
        try {
            // The class is loaded by name through the class loader registered in the global
            // Lookup, so this module needs no compile-time link to the service.
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class loadClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method method_getInstance = loadClass.getDeclaredMethod("getInstance");
            Object _service = method_getInstance.invoke(null); //no arguments
            // getDeclaredMethod searches only the runtime class of the returned instance. The
            // method must therefore be declared on that exact class, not inherited from a parent.
            Method method_getLogData = _service.getClass().getDeclaredMethod("getLogDataByID", String.class);
            Object _data
                    = method_getLogData.invoke(_service, logID);
            logData
                    = (String) _data;

        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return logData;
    }

    /**
     * Parses the fetched XML into a WITSML ObjLog. It returns null if the text is null or empty,
     * or if it fails to parse. The return type is Object, so the caller casts the result.
     */
    private Object _getLogFromDB(String logID) {
        String _data = _getLogsDataByID(logID);
        ObjLog log = null;
        if (_data != null && !_data.isEmpty()) {
            try {
                log = ObjLog.Factory.parse(_data);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return log;

    }

    /**
     * Fetches a time-based log as a DataSeries for a well, a wellbore and a timestamp string. It
     * uses the same reflective pattern as _getLogsDataByID and returns null on any reflection
     * failure or wrong result type.
     */
    private DataSeries _getTimeLogFromDB(String wellID, String wellboreID, String timestamp) {
        DataSeries dataSeries
                = null;
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class loadClass = classLoader.loadClass("com.prinonex.sensor.util.Sensor_DTS_Log_OverlayDB_Utility");
            Method method_getInstance = loadClass.getDeclaredMethod("getInstance");
            Object _service = method_getInstance.invoke(null); //no arguments
            Method method_getTimeLogFromDB = _service.getClass().getDeclaredMethod("getDataSeriesBasedOnTimestamp", String.class, String.class, String.class);
            Object _data
                    = method_getTimeLogFromDB.invoke(_service, wellID, wellboreID, timestamp);
            dataSeries
                    = (DataSeries) _data;

        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return dataSeries;

    }

    /**
     * JFreeChart calls this once for every item in every pass. Reference series are drawn in full
     * only on item 0 of pass 0, and every other call for them does nothing, so each reference
     * series is painted once per chart draw. Hidden series return at once.
     */
    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {

        if (!isSeriesVisible(series)) {
            return;
        }
        if (dataset instanceof XYSeriesCollection) {
            XYSeriesCollection collection = (XYSeriesCollection) dataset;
            XYSeries xySeries = collection.getSeries(series);
            if (xySeries instanceof ReferenceDataSeries) {
                if (item == 0 && pass == 0) {
                    // The weak reference yields null if the original series was collected or never
                    // set. That is the condition for a reload.
                    DataSeries get = ((ReferenceDataSeries) xySeries).getReferenceForOriginalData().get();
                    if (get == null) {
                        // Reloading happens only in database mode. Otherwise the reference stays
                        // empty, and the rendering method below returns without drawing anything.
                        if (isDB) {

                            /*
                             * If it is the first item then this needs to be done
                             * IF NOT IN DB CASE KEEP IT NULL
                             */
                            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();

                            String hfdFilePath = project_Properties.getHDFFilePath();
                            String logID = ((ReferenceDataSeries) xySeries).getLogID();
                            ObjLog objLog = null;

                            /*
                             * IF log id has 'RAW' in it. This 'RAW' signifies
                             * DTS log related to time data series.
                             */
                            if (logID.contains("RAW")) {
                                String wellID = ((ReferenceDataSeries) xySeries).getWellID();
                                String wellboreID = ((ReferenceDataSeries) xySeries).getWellboreID();
                                logID = logID.substring(logID.lastIndexOf("/") + 1, logID.length());
                                DataSeries dataSeriesFromTime
                                        = _getTimeLogFromDB(wellID, wellboreID, logID);
                                // Turns the fetched time series into an ObjLog using the data
                                // accessor bound to the project's HDF file path, so both branches
                                // end with an ObjLog.
                                objLog = PB_Data_Accessor.getInstance(hfdFilePath)._getObjLog(dataSeriesFromTime);

                            } else {
                                objLog = (ObjLog) _getLogFromDB(logID);
                            }
                            /*
                             End of if 'RAW'
                             */

                            if (objLog != null) {
                            DataSeries seriesFromObjLog
                                    = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                            /*
                             * Update the weak reference with the loaded series.
                             */
                            ((ReferenceDataSeries) xySeries).setWrf(new WeakReference<>(seriesFromObjLog));
                            }

                        }

                    }
                    // Runs whether or not a reload happened or succeeded; the method itself
                    // returns early when the reference is still empty.
                    _handledRefDataSeriesRendering(xySeries, dataset, series, plot, domainAxis, dataArea, rangeAxis, state, g2, pass);

                }

            } else if ((Object) xySeries instanceof ReferencePBSeries) {
                if (item == 0 && pass == 0) {
                    _handledRefPBRendering(xySeries, dataset, series, plot, domainAxis, dataArea, rangeAxis, state, g2, pass);
                }
            } else {
                // Ordinary series in a series collection get the superclass's per-item drawing.
                super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);

            }
        } else {
            // Datasets that are not an XYSeriesCollection cannot hold reference series, so every
            // item goes to the superclass.
            super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
        }

    }

    /**
     * These overrides only pass their arguments on to the superclass. The two reference-series
     * routes below call drawFirstPassShape directly and do not go through them.
     */
    @Override
    protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        super.drawPrimaryLineAsPath(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    @Override
    public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data, PlotRenderingInfo info) {
        return super.initialise(g2, dataArea, plot, data, info);
    }

    @Override
    protected void fireChangeEvent() {
        super.fireChangeEvent();
    }

    @Override
    protected void drawPrimaryLine(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
        super.drawPrimaryLine(state, g2, plot, dataset, pass, series, item, domainAxis, rangeAxis, dataArea);
    }

    @Override
    protected void drawSecondaryPass(Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item, ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, CrosshairState crosshairState, EntityCollection entities) {
        super.drawSecondaryPass(g2, plot, dataset, pass, series, item, domainAxis, dataArea, rangeAxis, crosshairState, entities);
    }

    /**
     * Draws every point of a PB_XYDataSeries in one loop. It returns without drawing if the
     * reference is empty or the series has no items. Unit conversion depends on handleUnits and
     * the datum step on handleDatum. The series' own sampling is never used here.
     */
    private void _handledRefPBRendering(XYSeries xySeries, XYDataset dataset, int series, XYPlot plot, ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, XYItemRendererState state, Graphics2D g2, int pass) {
        PB_XYDataSeries get = ((ReferencePBSeries) (Object) xySeries).getReferenceForOriginalData().get();

        if (get == null || get.getItemCount() == 0) {
            return;
        }
        /*
         * Getting some Axis details for everything, scientific, gamma ray etc
         */

        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

        UOM xunits = get.getXunits();
        UOM yunits = get.getYunits();

        UOM xuom = get.getXunits();

        String currentSeriesUnit = getCurrentSeriesUnit(series);

        String key;

        // This route never takes the sampling from the series, so the flag is cleared and the
        // sampling stays NaN.
        useDataSeriseSampling = false;

        /*
         * Resetting the filter data variables to default
         */
        calculatedSampling = Double.NaN;

        tmpAirGap = getAirGap();
        tmpWaterDepth = getWaterdepth();

        // Water depth is computed first because it reads the original air gap before that is
        // overwritten. Example: with an air gap of 25 and a water depth of 100, the water depth
        // becomes MD(125) − MD(25) and the air gap becomes MD(25).
        if (getRendererMode() == WellAttributes.MD_MODE && getWpe() != null) { //if something is wrong or missing then it will use airgap and waterdepth as given
            tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
            tmpAirGap = getWpe().getMD(tmpAirGap);
        }

        if (handleUnits) {
            // meterRatio turns source Y units into metres; for a source in feet it is about
            // 0.3048. datamRatio turns metres into the display unit. Both are refreshed here only
            // when handleUnits is set.
            meterRatio = yunits.convert(1, yunits.getCurrentUnitSymbol(), "m");
            datamRatio = yunits.convert(1, "m", getCurrentYUnit());
            calculatedSampling = yunits.convert(calculatedSampling, yunits.getCurrentUnitSymbol(), getCurrentYUnit());
        }

        // The trimmed series name decides whether the series is drawn as a scatter plot.
        key = get.getName().trim(); //this is not unique thing have to change it 

        // "PP" matches in any case, while "interpretedPP" and "bitSize" must match exactly.
        // bitSize also sets ignoreGaps, so the gap check in the loop never splits its line.
        // Nothing in this class clears either flag afterwards.
        if (key.toUpperCase().equals("PP") || key.equals("interpretedPP") || key.equals("bitSize")) {
            scatterPlot = true;
            if (key.equals("bitSize")) {
                this.ignoreGaps = true;
            }
            //always draw shapes for pore pressure
        }
        /*
         * Default values for all of the filter settings
         */
        xFilterEnabled = false;
        yFilterEnabled = false;
        formationFilterEnabled = false;
        lithologyFilterEnabled = false;
        currentLithSegment = null;
        currentFormation = null;

        // A null filter holder means no filters apply, so every flag keeps the default set above.
        if (dataFilteEncapsulator != null) {
            /*
             * Getting filter values related to Y
             */
            if (yunits != null) {
                // The depth filter is looked up under the "Measured Depth" category, and its
                // bounds are converted from the filter's unit into the current Y unit. For
                // example, 1000 to 2000 m shown in feet becomes about 3281 to 6562. The bounds are
                // tested later, after the TVD and datum steps.
                DataFilterDescriptor mdfilterDescriptor
                        = dataFilteEncapsulator.getDescriptorForUnitCategory("Measured Depth");
                if (mdfilterDescriptor != null && mdfilterDescriptor.isEnabled()) {
                    minYValue = mdfilterDescriptor.getMinValue();
                    //TODO: this needs to be done to title also
                    minYValue = yunits.convert(minYValue, mdfilterDescriptor.getUnitString(), getCurrentYUnit());
                    maxYValue = mdfilterDescriptor.getMaxValue();
                    //TODO: this needs to be done to title also
                    maxYValue = yunits.convert(maxYValue, mdfilterDescriptor.getUnitString(), getCurrentYUnit());
                    yFilterEnabled = true;
                }
                // Both descriptors are kept in fields because the loop reads their selected items
                // whenever the formation or segment changes.
                formationsDescriptor = dataFilteEncapsulator.getDescriptorForName("Formations");
                if (formationsDescriptor != null && formationsDescriptor.isEnabled()) {
                    formationFilterEnabled = true;
                }
                lithologyDescriptor = dataFilteEncapsulator.getDescriptorForName("Lithology");
                if (lithologyDescriptor != null && lithologyDescriptor.isEnabled()) {
                    lithologyFilterEnabled = true;
                    // The newer lithology route reads codes from a depth-indexed series instead of
                    // the segment cache. lithDepthRatio turns metres into that series' Y unit.
                    if (isNewLithImpl) {
                        String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
                        lithologySeries = PB_LithologyHandler.getInstance(getWellID(), getWellboreID()).getLithologySeries(projectName, getWellID(), getWellboreID());
                        if (lithologySeries != null) {
                            lithYArray = lithologySeries.getYArray();
                            lithDepthRatio = lithologySeries.getYunits().convert(1, "m", lithologySeries.getYunits().getCurrentUnitSymbol());
                        }

                    }

                }
            }
            /*
             * Getting filter values related to X
             */
            if (xunits != null) {
                // The X filter is the one registered for the X unit's category. Its bounds are
                // converted into the series' display unit so they compare directly with x1 after
                // conversion.
                DataFilterDescriptor xfilterDescriptor
                        = dataFilteEncapsulator.getDescriptorForUnitCategory(xunits.getCategory());
                if (xfilterDescriptor != null && xfilterDescriptor.isEnabled()) {
                    minXValue = xfilterDescriptor.getMinValue();
                    //TODO: this needs to be done to title also
                    minXValue = xunits.convert(minXValue, xfilterDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                    maxXValue = xfilterDescriptor.getMaxValue();
                    //TODO: this needs to be done to title also
                    maxXValue = xunits.convert(maxXValue, xfilterDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                    xFilterEnabled = true;
                }
            }
        }

        // y0 holds the plotted depth of the previous point that reached the end of the loop.
        // lastGoodIndex is that point's index, or -1 after a point was dropped by the depth,
        // formation or lithology filter; -1 stops a line from being drawn across the hole.
        int size = get.getItemCount();
        double y0 = Double.NaN;
        int lastGoodIndex = -1;
        for (int i = 0; i < size; i++) {
            int item = i;
            PB_XYDataPoint pbDataPoint = null;
            if (item >= get.getItemCount()) {
                return;
            }

            pbDataPoint = get.getPBDataPoint(item);

            // Missing points are skipped without touching y0 or lastGoodIndex.
            if (pbDataPoint == null) {
                continue;

            }

            double x1 = pbDataPoint.getX();
            ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(getWellboreID());
            // Import null markers become NaN. A NaN coordinate later stops both the line and the
            // marker for this point.
            if (instance.isNullValue(x1)) {
                x1 = Double.NaN;

            }
            double y1 = pbDataPoint.getY();
            // Formation and lithology lookups work in meters, from the source depth.
            double y1_meter = y1 * meterRatio;

            if (handleUnits) {
                if (xunits != null) {
                    x1 = xunits.convert(x1, xunits.getCurrentUnitSymbol(), currentSeriesUnit); //reference X
                }
                y1 = yunits.convert(y1, yunits.getCurrentUnitSymbol(), getCurrentYUnit());
            }

            // A point dropped by the X filter leaves lastGoodIndex unchanged. The index check
            // further down then turns x0 into NaN, so no line spans the dropped point.
            if (xFilterEnabled && ((x1 < minXValue) || (x1 > maxXValue))) {
                continue;
            }

            // The TVD mapping runs before the datum shift, so the shift is taken off the mapped
            // depth.
            if (handleDatum) {
                if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
                    y1 = getWpe().getTVD(y1, getCurrentYUnit(), getCurrentYUnit());
                }

                // Offshore wells: datum 1 subtracts the air gap and datum 3 subtracts the air gap
                // plus water depth. Any other location uses datum 2 to subtract the air gap. Other
                // values leave the depth as it is. Example in feet with an air gap of 25 on datum
                // 1: 5000 − 25 × 3.2808 ≈ 4917.98.
                if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                    if (getDatum() == 1) {
                        y1 = y1 - (tmpAirGap * datamRatio);
                    } else if (getDatum() == 3) {
                        y1 = y1 - ((tmpAirGap + tmpWaterDepth) * datamRatio);
                    }
                } else if (getDatum() == 2) {
                    y1 = y1 - (tmpAirGap * datamRatio);
                }
            }

            // The depth filter compares the shifted, plotted depth. A dropped point resets
            // lastGoodIndex so the next kept point starts a new line.
            if (yFilterEnabled && ((y1 < minYValue) || (y1 > maxYValue))) {
                lastGoodIndex = -1;
                continue;
            }

            //Adding Formation filtering
            if (formationFilterEnabled) {
                boolean formationChanged = false;

                if (currentFormation == null) {
                    //Get current Formation for this depth
                    currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(y1_meter);
                    formationChanged = true;
                } else {
                    //check if this depth is in this formation
                    double topMD_meter = currentFormation.getMdTopSample().getDoubleValue();
                    double thikness_meter = currentFormation.getThicknessBed().getDoubleValue();
                    double bottom = topMD_meter + thikness_meter;
                    if (y1_meter < topMD_meter || y1_meter > bottom) {
                        currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(y1_meter);
                        formationChanged = true;
                    }
                }
                // A depth that falls in no formation counts as not selected and is dropped.
                if (currentFormation == null) {
                    formaitonSelected = false;
                } else {
                    if (formationChanged) {
                        String name = currentFormation.getName();
                        ArrayList<String> selectedItems = formationsDescriptor.getSelectedItems();
                        if (selectedItems != null && selectedItems.contains(name)) {
                            formaitonSelected = true;
                        } else {
                            formaitonSelected = false;
                        }
                    }
                }
                if (!formaitonSelected) {
                    lastGoodIndex = -1;
                    continue;
                }
            } else if (lithologyFilterEnabled) {
                // The older lithology route caches a segment by its Y1 to Y2 range in metres. Its
                // code is matched as a decimal string against the selected items.
                if (!isNewLithImpl) {
                    boolean lithSegmentChanged = false;
                    if (currentLithSegment == null) {
                        //Get current lithology segment for this depth
                        currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(y1_meter);
                        lithSegmentChanged = true;
                    } else {
                        //check if this depth is in this lithology segment
                        double starty_meter = currentLithSegment.getY1();
                        double endy_meter = currentLithSegment.getY2();
                        if (y1_meter < starty_meter || y1_meter > endy_meter) {
                            currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(y1_meter);
                            lithSegmentChanged = true;
                        }
                    }
                    if (currentLithSegment == null) {
                        lithologySelected = false;
                    } else {
                        if (lithSegmentChanged) {
                            int lithCode = currentLithSegment.getLithCode();
                            ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();
                            if (selectedItems != null && selectedItems.contains(String.valueOf(lithCode))) {
                                lithologySelected = true;
                            } else {
                                lithologySelected = false;
                            }
                        }
                    }
                } else {
                    // The metre depth is converted into the lithology unit before the code is
                    // looked up. A NaN code counts as not selected. Codes are cut to int before
                    // comparison, so 12.0 matches "12". If there is no lithology series,
                    // lithologySelected keeps its earlier value.
                    if (lithologySeries != null && lithYArray != null) {
                        /*
                         * Convert y1_meter to lithology y unit
                         */
                        double lithdepth = y1_meter * lithDepthRatio;
                        double lithCode = DataSeriesResampleUtil.getDataForMD(lithologySeries, lithYArray, lithdepth);
                        lithologySelected = false;
                        if (!Double.isNaN(lithCode)) {
                            ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();
                            if (selectedItems != null && selectedItems.contains(String.valueOf((int) lithCode))) {
                                lithologySelected = true;
                            } else {
                                lithologySelected = false;
                            }
                        }
                    }
                }
                if (!lithologySelected) {
                    lastGoodIndex = -1;
                    continue;
                }
            }

            // Both coordinates are turned into Java2D positions on the axis edges read from the
            // plot.
            double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
            double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);
            PlotOrientation orientation = plot.getOrientation();

            // A line is drawn only when the previous index was kept. The previous X is read again
            // from the series, while the previous Y comes from y0, which already has every
            // conversion applied.
            if ((i > 0) && (i - 1 < get.getItemCount()) && !(lastGoodIndex == -1)) {
                double x0 = get.getX(i - 1);
                if (instance.isNullValue(x0)) {
                    x0 = Double.NaN;
                }
                // When the X filter is on and the previous index was dropped by it, lastGoodIndex
                // differs from i − 1. Setting x0 to NaN then stops the line.
                if (xFilterEnabled && (lastGoodIndex != (i - 1))) {
                    x0 = Double.NaN;
                }
                if (handleUnits && xunits != null) {
                    x0 = xunits.convert(x0, xunits.getCurrentUnitSymbol(), currentSeriesUnit); //reference x
                }

                double transX0 = domainAxis.valueToJava2D(x0, dataArea, xAxisLocation);
                double transY0 = rangeAxis.valueToJava2D(y0, dataArea, yAxisLocation);

                // Because of the continue, a point with a NaN end draws neither a line nor its own
                // marker, but it still becomes the start for the next point.
                if (Double.isNaN(transX0) || Double.isNaN(transY0) || Double.isNaN(transX1) || Double.isNaN(transY1)) {
                    //There is nothing to fill move the transfer points and continue
                    y0 = y1;
                    lastGoodIndex = i;
                    continue;
                }

                // Example: a gap interval of 10 with a Y unit other than "m" becomes 30. An
                // interval of 40 or more is used as given.
                double interval = getGapInterval();
                if (!getCurrentYUnit().equals("m") && getGapInterval() < 40) {
                    interval = interval * 3; //assumed feet
                }

                // A depth jump larger than the interval breaks the line unless gaps are ignored,
                // and this point's marker is skipped too.
                if (Math.abs(y0 - y1) > interval && !isIgnoreGaps()) {
                    //Allowing some GAP
                    y0 = y1;
                    lastGoodIndex = i;
                    continue;
                }

                // In horizontal orientation the range axis runs across, so the Java2D X and Y are
                // swapped.
                if (orientation == PlotOrientation.HORIZONTAL) {
                    state.workingLine.setLine(transY0, transX0, transY1, transX1);
                } else if (orientation == PlotOrientation.VERTICAL) {
                    // Mud Weight curves are drawn as steps. The vertical part at the old X is
                    // drawn straight away, skipping the visibility and data-area checks. The
                    // horizontal part to the new X then goes through those checks below.
                    if (xuom != null && xuom.getCategory() != null && xuom.getCategory().equalsIgnoreCase("Mud Weight")) {
                        state.workingLine.setLine(transX0, transY0, transX0, transY1);
                        drawFirstPassShape(g2, pass, series, i, state.workingLine);
                        state.workingLine.setLine(transX0, transY1, transX1, transY1);
                    } else {
                        state.workingLine.setLine(transX0, transY0, transX1, transY1);
                    }
                }
                // A line part is drawn only if lines are shown for this item and the part crosses
                // the data area.
                if (getItemLineVisible(series, item)) {
                    if (state.workingLine.intersects(dataArea)) {
                        drawFirstPassShape(g2, pass, series, i, state.workingLine);
                    }
                }

            }

            // Only points that reach this step, whether they have a line or not, move the line
            // start forward.
            y0 = y1;

            // The marker is centred on the point, filled with the fill paint or the item paint,
            // and outlined only when outlines are enabled. It is skipped if it lies outside the
            // data area.
            if (getItemShapeVisible(series, item)) {
                Shape shape = getSeriesShape(series);
                if (orientation == PlotOrientation.HORIZONTAL) {
                    shape = ShapeUtilities.createTranslatedShape(shape, transY1, transX1);
                } else if (orientation == PlotOrientation.VERTICAL) {
                    shape = ShapeUtilities.createTranslatedShape(shape, transX1, transY1);
                }
                if (shape.intersects(dataArea)) {
                    if (getItemShapeFilled(series, item)) {
                        if (isUseFillPaint()) {
                            g2.setPaint(getItemFillPaint(series, item));
                        } else {
                            g2.setPaint(getItemPaint(series, item));
                        }
                        g2.fill(shape);
                    }
                    if (isDrawOutlines()) {
                        if (getUseOutlinePaint()) {
                            g2.setPaint(getItemOutlinePaint(series, item));
                        } else {
                            g2.setPaint(getItemPaint(series, item));
                        }
                        g2.setStroke(getItemOutlineStroke(series, item));
                        g2.draw(shape);
                    }
                }

            }
            // Marks this point as kept, so the next point may connect to it.
            lastGoodIndex = i;

        }

    }

    /**
     * Draws every point of a DataSeries in one loop, like the PB route, with these differences. It
     * returns if either unit is null. It always converts units and applies TVD and datum. It takes
     * the series' sampling when that is valid. It applies core-depth shifts. It uses a lithology
     * sampling interval. It lets Mud Weight and Emw lines cross gaps.
     */
    private void _handledRefDataSeriesRendering(XYSeries xySeries, XYDataset dataset, int series, XYPlot plot, ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, XYItemRendererState state, Graphics2D g2, int pass) {

        DataSeries get = ((ReferenceDataSeries) xySeries).getReferenceForOriginalData().get();

        UOM xuom = null;
        boolean isCoreDepth = false;

        if (get == null || get.getItemCount() == 0) {
            return;
        }
        /*
         * Getting some Axis details for everything, scientific, gamma ray etc
         */

        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

        UOM xunits = get.getXunits();
        UOM yunits = get.getYunits();

        // For core-depth series each source depth is shifted through CoreDepthUtil before anything
        // else is done with it.
        isCoreDepth = get.isCoreDepth();
        xuom = get.getXunits();
        if (xunits == null || yunits == null) {
            return;
        }

        String currentSeriesUnit = getCurrentSeriesUnit(series);

        String key;

        // The series' own sampling is used only when the series is not a point cloud and has a
        // non-NaN sampling. It is converted into the display Y unit further down.
        useDataSeriseSampling = !get.isPointCloud() && !Double.isNaN(get.getCalculatedSampling());

        if (useDataSeriseSampling) {
            calculatedSampling = get.getCalculatedSampling();
        } else {
            calculatedSampling = Double.NaN;
        }

        tmpAirGap = getAirGap();
        tmpWaterDepth = getWaterdepth();

        if (getRendererMode() == WellAttributes.MD_MODE && getWpe() != null) { //if something is wrong or missing then it will use airgap and waterdepth as given
            tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
            tmpAirGap = getWpe().getMD(tmpAirGap);
        }

        meterRatio = yunits.convert(1, yunits.getCurrentUnitSymbol(), "m");
        datamRatio = yunits.convert(1, "m", getCurrentYUnit());
        calculatedSampling = yunits.convert(calculatedSampling, yunits.getCurrentUnitSymbol(), getCurrentYUnit());

        // The key, and not the name, is used here to detect the pore pressure and bit size series.
        key = get.getKey().toString().trim(); //this is not unique thing have to change it 

        if (key.toUpperCase().equals("PP") || key.equals("interpretedPP") || key.equals("bitSize")) {
            scatterPlot = true;
            if (key.equals("bitSize")) {
                this.ignoreGaps = true;
            }
            //always draw shapes for pore pressure
        }
        /*
         * Default values for all of the filter settings
         */
        xFilterEnabled = false;
        yFilterEnabled = false;
        formationFilterEnabled = false;
        lithologyFilterEnabled = false;
        // Unlike the PB route, this route also clears both selection flags, so lithology points
        // start as not selected when no lithology series is found.
        lithologySelected = false;
        formaitonSelected = false;
        currentLithSegment = null;
        currentFormation = null;

        // The sampling interval starts at 0.6 m and is taken from the lithology settings of the
        // active project's active well and wellbore, not from the renderer's own well IDs.
        double lithologyGapInterval = 0.6; //meter
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                String uid = activeWell.getUid();
                String activeWellbore = activeProject.getActiveWellbore(uid);
                if (activeWellbore != null) {
                    LithologyModuleSettings lithModuleSettings = PB_LithologyHandler.getInstance(uid, activeWellbore).getLithModuleSettings();
                    if (lithModuleSettings != null) {
                        lithologyGapInterval = lithModuleSettings.getLithologySamplingRateMeter();
                    }
                }
            }
        }
        if (dataFilteEncapsulator != null) {
            /*
             * Getting filter values related to Y
             */
            if (yunits != null) {
                DataFilterDescriptor mdfilterDescriptor
                        = dataFilteEncapsulator.getDescriptorForUnitCategory("Measured Depth");
                if (mdfilterDescriptor != null && mdfilterDescriptor.isEnabled()) {
                    minYValue = mdfilterDescriptor.getMinValue();
                    //TODO: this needs to be done to title also
                    minYValue = yunits.convert(minYValue, mdfilterDescriptor.getUnitString(), getCurrentYUnit());
                    maxYValue = mdfilterDescriptor.getMaxValue();
                    //TODO: this needs to be done to title also
                    maxYValue = yunits.convert(maxYValue, mdfilterDescriptor.getUnitString(), getCurrentYUnit());
                    yFilterEnabled = true;
                }
                formationsDescriptor = dataFilteEncapsulator.getDescriptorForName("Formations");
                if (formationsDescriptor != null && formationsDescriptor.isEnabled()) {
                    formationFilterEnabled = true;
                }

                lithologyDescriptor = dataFilteEncapsulator.getDescriptorForName("Lithology");
                if (lithologyDescriptor != null && lithologyDescriptor.isEnabled()) {
                    lithologyFilterEnabled = true;
                    if (isNewLithImpl) {

                        String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
                        PB_LithologyHandler instance = PB_LithologyHandler.getInstance(getWellID(), getWellboreID());
                        lithologySeries = PB_LithologyHandler.getInstance(getWellID(), getWellboreID()).getLithologySeries(projectName, getWellID(), getWellboreID());
                        if (lithologySeries != null) {
                            lithYArray = lithologySeries.getYArray();
                            lithDepthRatio = lithologySeries.getYunits().convert(1, "m", lithologySeries.getYunits().getCurrentUnitSymbol());
                            // The interval is converted into the lithology series' unit to match
                            // lithdepth. For a series in feet, 0.6 m becomes about 1.97 ft.
                            lithologyGapInterval = lithologySeries.getYunits().convert(lithologyGapInterval, "m", lithologySeries.getYunits().getCurrentUnitSymbol());
                        }

                    }

                }
            }
            /*
             * Getting filter values related to X
             */
            if (xunits != null) {
                DataFilterDescriptor xfilterDescriptor
                        = dataFilteEncapsulator.getDescriptorForUnitCategory(xunits.getCategory());
                if (xfilterDescriptor != null && xfilterDescriptor.isEnabled()) {
                    minXValue = xfilterDescriptor.getMinValue();
                    //TODO: this needs to be done to title also
                    minXValue = xunits.convert(minXValue, xfilterDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                    maxXValue = xfilterDescriptor.getMaxValue();
                    //TODO: this needs to be done to title also
                    maxXValue = xunits.convert(maxXValue, xfilterDescriptor.getUnitString(), getCurrentSeriesUnit(series));
                    xFilterEnabled = true;
                }
            }
        }

        int size = get.getItemCount();
        double y0 = Double.NaN;
        int lastGoodIndex = -1;

        for (int i = 0; i < size; i++) {
            int item = i;
            double x1 = Double.NaN;
            double y1 = Double.NaN;

            // A missing data item ends the drawing of this series, and the points after it are not
            // drawn.
            if ((i >= get.getItemCount()) || (get.getDataItem(i) == null)) {
                return; //imp-This is buggy need to handle this though
            }

            x1 = get.getX(i).doubleValue();
            y1 = get.getY(i).doubleValue();

            // The shift is looked up with a "wellID_wellboreID" key and the source Y units. It
            // acts on the raw depth, so both the metre depth and the plotted depth carry it.
            if (isCoreDepth) {
                String keyID = getWellID() + "_" + getWellboreID();
                double temp = y1;
                y1 = CoreDepthUtil.getInstance().getCoreShift(keyID, y1, get.getYunits());
                if (y1 != temp) {
                } else {
                    int unchanged = 0;
                }
            }

            ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(getWellboreID());
            if (instance.isNullValue(x1)) {
                x1 = Double.NaN;

            }
            double y1_meter = y1 * meterRatio;
            // Both axes are converted unconditionally on this route, with X going into the series'
            // display unit.
            x1 = xunits.convert(x1, xunits.getCurrentUnitSymbol(), currentSeriesUnit); //reference X
            y1 = yunits.convert(y1, yunits.getCurrentUnitSymbol(), getCurrentYUnit());

            if (xFilterEnabled && ((x1 < minXValue) || (x1 > maxXValue))) {
                continue;
            }
            // TVD mapping and the datum shift follow the same rules as the PB route, but here they
            // cannot be switched off.
            if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
                y1 = getWpe().getTVD(y1, getCurrentYUnit(), getCurrentYUnit());
            }

            if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                if (getDatum() == 1) {
                    y1 = y1 - (tmpAirGap * datamRatio);
                } else if (getDatum() == 3) {
                    y1 = y1 - ((tmpAirGap + tmpWaterDepth) * datamRatio);
                }
            } else if (getDatum() == 2) {
                y1 = y1 - (tmpAirGap * datamRatio);
            }

            if (yFilterEnabled && ((y1 < minYValue) || (y1 > maxYValue))) {
                lastGoodIndex = -1;
                continue;
            }

            //Adding Formation filtering
            if (formationFilterEnabled) {  //just check if current loaded formation evaluate filter 
                //else find new one and evaluate filter.
                boolean formationChanged = false;

                if (currentFormation == null) {
                    //Get current Formation for this depth
                    currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(y1_meter);
                    formationChanged = true;
                } else {
                    //check if this depth is in this formation
                    double topMD_meter = currentFormation.getMdTopSample().getDoubleValue();
                    double thikness_meter = currentFormation.getThicknessBed().getDoubleValue();
                    double bottom = topMD_meter + thikness_meter;
                    if (y1_meter < topMD_meter || y1_meter > bottom) {
                        currentFormation = PB_FormationsCache.getInstance(getWellID(), getWellboreID()).getFormationForDepth(y1_meter);
                        formationChanged = true;
                    }
                }
                if (currentFormation == null) {
                    formaitonSelected = false;
                } else {
                    if (formationChanged) {
                        String name = currentFormation.getName();
                        ArrayList<String> selectedItems = formationsDescriptor.getSelectedItems();
                        if (selectedItems != null && selectedItems.contains(name)) {
                            formaitonSelected = true;
                        } else {
                            formaitonSelected = false;
                        }
                    }
                }
                if (!formaitonSelected) {
                    lastGoodIndex = -1;
                    continue;
                }
            } else if (lithologyFilterEnabled) {
                if (!isNewLithImpl) {
                    boolean lithSegmentChanged = false;
                    if (currentLithSegment == null) {
                        //Get current lithology segment for this depth
                        currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(y1_meter);
                        lithSegmentChanged = true;
                    } else {
                        //check if this depth is in this lithology segment
                        double starty_meter = currentLithSegment.getY1();
                        double endy_meter = currentLithSegment.getY2();
                        if (y1_meter < starty_meter || y1_meter > endy_meter) {
                            currentLithSegment = PB_LithologySegmentCache.getInstance(getWellID(), getWellboreID()).getLitholgySegment(y1_meter);
                            lithSegmentChanged = true;
                        }
                    }
                    if (currentLithSegment == null) {
                        lithologySelected = false;
                    } else {
                        if (lithSegmentChanged) {
                            int lithCode = currentLithSegment.getLithCode();
                            ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();
                            if (selectedItems != null && selectedItems.contains(String.valueOf(lithCode))) {
                                lithologySelected = true;
                            } else {
                                lithologySelected = false;
                            }
                        }
                    }
                } else {
                    if (lithologySeries != null && lithYArray != null) {
                        /*
                         * Convert y1_meter to lithology y unit
                         */
                        double lithdepth = y1_meter * lithDepthRatio;
                        // The code is read without interpolation, with the converted sampling
                        // interval passed to the lookup.
                        double lithCode = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithologySeries, lithYArray, lithdepth, lithologyGapInterval);
                        lithologySelected = false; //assuming  not selected
                        if (!Double.isNaN(lithCode)) {
                            ArrayList<String> selectedItems = lithologyDescriptor.getSelectedItems();
                            if (selectedItems != null && selectedItems.contains(String.valueOf((int) lithCode))) {
                                lithologySelected = true;
                            } else {
                                lithologySelected = false;
                            }

                        }
                    }
                }
                if (!lithologySelected) {
                    lastGoodIndex = -1;
                    continue;
                }

            }

            double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
            double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);
            PlotOrientation orientation = plot.getOrientation();

            // This route also checks that the previous X value exists before unboxing it.
            if ((i > 0) && (i - 1 < get.getItemCount()) && !(lastGoodIndex == -1) && get.getX(i - 1) != null) {

                double x0 = get.getX(i - 1).doubleValue();
                if (instance.isNullValue(x0)) {
                    x0 = Double.NaN;
                }
                if (xFilterEnabled && (lastGoodIndex != (i - 1))) {
                    x0 = Double.NaN;
                }
                x0 = xunits.convert(x0, xunits.getCurrentUnitSymbol(), currentSeriesUnit); //reference x

                double transX0 = domainAxis.valueToJava2D(x0, dataArea, xAxisLocation);
                double transY0 = rangeAxis.valueToJava2D(y0, dataArea, yAxisLocation);

                if (Double.isNaN(transX0) || Double.isNaN(transY0) || Double.isNaN(transX1) || Double.isNaN(transY1)) {
                    //There is nothing to fill move the transfer points and continue
                    y0 = y1;
                    lastGoodIndex = i;
                    continue;
                }
                double interval = getGapInterval();
                if (!getCurrentYUnit().equals("m") && getGapInterval() < 40) {
                    interval = interval * 3; //assumed feet
                }

                // A depth jump larger than the interval breaks the line unless gaps are ignored.
                // Mud Weight and Emw series (matched in any case) draw across the jump instead.
                if (Math.abs(y0 - y1) > interval && !isIgnoreGaps()) {
                    if (xuom != null && xuom.getCategory() != null && (xuom.getCategory().equalsIgnoreCase("Mud Weight") || xuom.getCategory().equalsIgnoreCase("Emw"))) {
                        //Just draw the line
                    } else {
                        //Allowing some GAP
                        y0 = y1;
                        lastGoodIndex = i;
                        continue;
                    }
                }

                if (orientation == PlotOrientation.HORIZONTAL) {
                    state.workingLine.setLine(transY0, transX0, transY1, transX1);
                } else if (orientation == PlotOrientation.VERTICAL) {
                    // The Mud Weight step is drawn the same way as in the PB route: the vertical
                    // part is drawn without checks, and then the horizontal part goes through
                    // them.
                    if (xuom != null && xuom.getCategory() != null && xuom.getCategory().equalsIgnoreCase("Mud Weight")) {
                        state.workingLine.setLine(transX0, transY0, transX0, transY1);
                        drawFirstPassShape(g2, pass, series, i, state.workingLine);
                        state.workingLine.setLine(transX0, transY1, transX1, transY1);
                    } else {
                        state.workingLine.setLine(transX0, transY0, transX1, transY1);
                    }
                }
                if (getItemLineVisible(series, item)) {
                    if (state.workingLine.intersects(dataArea)) {
                        drawFirstPassShape(g2, pass, series, i, state.workingLine);

                    }
                }

            }
            y0 = y1;

            // The marker drawing matches the PB route: translated to the point, drawn only when it
            // meets the data area, filled and then optionally outlined.
            if (getItemShapeVisible(series, item)) {
                Shape shape = getSeriesShape(series);
                if (orientation == PlotOrientation.HORIZONTAL) {
                    shape = ShapeUtilities.createTranslatedShape(shape, transY1, transX1);
                } else if (orientation == PlotOrientation.VERTICAL) {
                    shape = ShapeUtilities.createTranslatedShape(shape, transX1, transY1);
                }
                if (shape.intersects(dataArea)) {
                    if (getItemShapeFilled(series, item)) {
                        if (isUseFillPaint()) {
                            g2.setPaint(getItemFillPaint(series, item));
                        } else {
                            g2.setPaint(getItemPaint(series, item));
                        }
                        g2.fill(shape);
                    }
                    if (isDrawOutlines()) {
                        if (getUseOutlinePaint()) {
                            g2.setPaint(getItemOutlinePaint(series, item));
                        } else {
                            g2.setPaint(getItemPaint(series, item));
                        }
                        g2.setStroke(getItemOutlineStroke(series, item));
                        g2.draw(shape);
                    }
                }

            }
            lastGoodIndex = i;

        }

    }

}
