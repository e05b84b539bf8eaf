/*
 * Draws a lithology track. Each odd dataset item and the item before it bound one depth interval,
 * which is filled with a tiled rock-pattern image chosen by the item's integer lithology code; a
 * tiled water band between the air gap and the seabed can be added as well. drawItem does all the
 * work on the first call for a series (item 0, pass 0) and loops over every item itself. Unit
 * ratios, datum offsets and filter state are worked out once per series draw and kept in fields
 * for the rest of the loop. Rock images come from the encapsulator given to
 * setRockTyesEncapsulator and are cached by code until clearImageMap is called.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.util.LithRenderer;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.PB_FormationsCache;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.LithologyModuleSettings;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

public class LithologyRenderer2 extends DynamicUnitAndWellMDTVDRenderer implements LithRenderer {
	
	/**
	 * Cleared at item 0 and set once the unit ratios, datum offsets and filters have been
	 * computed, so that work runs once per series draw.
	 */
	private boolean ratioInitialized=false;
	private double datamRatio=1;
	/**
	 * Air gap and water depth from getAirGap/getWaterdepth, converted from meters to the current y
	 * unit (and to measured depth in MD mode); LithologyWaterRenderer uses them too.
	 */
	protected double tmpAirGap=0;
	protected double tmpWaterDepth=0;
	private boolean useDataSeriseSampling =false;
	private double calculatedSampling=Double.NaN;
	/**
	 * Rock pattern images keyed by integer lithology code; only non-null lookups are stored, so a
	 * code with no image is asked of the encapsulator again for every interval.
	 */
	private HashMap<Integer, BufferedImage> imageMap = new HashMap<Integer, BufferedImage>();
	protected transient BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();
	private boolean isLithologyImage = true;
	private boolean fillLithlogy = true;
	private transient RockDataEncapsulator rockTyesEncapsulator;
	/**
	 * Reused for every fill so no rectangle is allocated per interval: _rect2DCache is the texture
	 * anchor and _rectCache1 the area being filled.
	 */
	protected final Rectangle2D _rect2DCache = new Rectangle2D.Double();
	protected Rectangle _rectCache1 = new Rectangle();
	private  boolean isAllowRendering = false;
	protected boolean isOnWellDesign = false;
	private boolean onDDRWellDesign = false;
	/**
	 * Converts the meter-based air gap and water depth into the display unit.
	 */
	protected UOM lengthUnit = UOMRegistry.createUnit("length");

	/**
	 * @return the isOnWellDesign
	 */
	public boolean isIsOnWellDesign() {
		return isOnWellDesign;
	}

	/**
	 * @param isOnWellDesign the isOnWellDesign to set
	 */
	public void setIsOnWellDesign(boolean isOnWellDesign) {
		this.isOnWellDesign = isOnWellDesign;
	}
	
	
	
	public boolean isOnDDRWellDesign() {
		return onDDRWellDesign;
	}

	public void setOnDDRWellDesign(boolean onDDRWellDesign) {
		this.onDDRWellDesign = onDDRWellDesign;
	}
	
	/**
	 * Left empty so no line path is drawn for the series; intervals appear only as the fills made
	 * in drawItem.
	 */
	@Override
	protected void drawPrimaryLineAsPath(XYItemRendererState state, Graphics2D g2, XYPlot plot, XYDataset dataset,
			int pass, int series, int item, ValueAxis domainAxis, ValueAxis rangeAxis, Rectangle2D dataArea) {
		
	}
	

	/**
	 * Empty, so nothing is drawn in the secondary pass.
	 */
	@Override
	protected void drawSecondaryPass(Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item,
			ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, CrosshairState crosshairState,
			EntityCollection entities) {
		
	}
	
	/**
	 * Acts only on the call for item 0 in pass 0 and then walks every item of the series itself;
	 * calls for other items or passes draw nothing.
	 */
	@Override
public void drawItem(Graphics2D g2, XYItemRendererState state,
			Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset,
			int series, int item, CrosshairState crosshairState, int pass) {
		
		if((item==0) && (pass==0)){
			int itemCount = dataset.getItemCount(series);
			// Set once the water band has been filled, or as soon as an interval's bottom lies
			// outside the visible range, which stops the band being drawn for the rest of the
			// loop.
			boolean waterdepthDrawn = false;
			Range range = rangeAxis.getRange();
			for(int i=0;i<itemCount;i++) {
			
				// The item parameter is reused as the loop index, so the code below reads the
				// current item.
				item = i;
		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
		boolean isDisplay=true;
		isLineDisplayed = true;
		UOM yUOM = null;
		UOM xUOM = null;
		DataSeries ds = null;
		// The flag is cleared at item 0, but because only odd items are processed, the
		// initialization runs at item 1.
		if(item==0){
			ratioInitialized = false;
		}
		if(isIsIntervalRenderer() && (item%2)==0){
		}
		// each interval is drawn at its odd (bottom) item
		if(item%2 != 0){
		if(!ratioInitialized){
			String currentYUnit = getCurrentYUnit();
			tmpAirGap = getAirGap();
			tmpWaterDepth = getWaterdepth();
			// Air gap and water depth arrive in meters; for example, 25 m becomes about 82 when
			// the current y unit is feet.
			tmpAirGap = lengthUnit.convert(tmpAirGap, "m", currentYUnit);
			tmpWaterDepth = lengthUnit.convert(tmpWaterDepth, "m", currentYUnit);
			// In MD mode the well path turns the vertical values into measured depth: the air gap
			// becomes the MD at that depth, and the water depth becomes the MD span from the air
			// gap to the seabed.
			if(getRendererMode()==WellAttributes.MD_MODE && getWpe() != null){
				tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
				tmpAirGap = getWpe().getMD(tmpAirGap);
			}
			if(dataset instanceof XYSeriesCollection){
				ds = (DataSeries) ((XYSeriesCollection)dataset).getSeries(series);
				// Point clouds, and series with no computed sampling, leave calculatedSampling as
				// NaN.
				this.useDataSeriseSampling = (!ds.isPointCloud() && !Double.isNaN(ds.getCalculatedSampling()));
				if(useDataSeriseSampling){
					calculatedSampling = ds.getCalculatedSampling();
				}else{
					calculatedSampling = Double.NaN;
				}
				yUOM = ds.getYunits();
				xUOM = ds.getXunits();
				String currentSeriesUnit = getCurrentSeriesUnit(series);
				// yRatio converts the series' own depth unit to the display unit, and meterRatio
				// converts it to meters for formation lookups; a series in feet shown in meters
				// gives 0.3048 for both.
				if(currentYUnit != null){
					String yUnitSymbol = null;
					yUnitSymbol = yUOM.getCurrentUnitSymbol();
					yRatio = yUOM.convert(1, yUnitSymbol, currentYUnit);
					meterRatio = yUOM.convert(1, yUnitSymbol, "m");
					datamRatio = yUOM.convert(1, "m", currentYUnit);
					calculatedSampling = yUOM.convert(calculatedSampling, yUnitSymbol, currentYUnit);
				}
				if(currentSeriesUnit != null){
					String xUnitSymbol = null;
					xUnitSymbol = xUOM.getCurrentUnitSymbol();
					xRatio = xUOM.convert(1, xUnitSymbol, currentSeriesUnit);
				}
				// A series keyed PP (in any case) or interpretedPP turns scatterPlot on.
				if(ds.getKey().toString().trim().toUpperCase().equals("PP") || 
						ds.getKey().toString().trim().equals("interpretedPP")){
					scatterPlot = true;
				}
				isDataSeries = true;
			}
			
			// Every filter is reset here and turned back on only by an enabled descriptor, so a
			// descriptor that has been disabled stops filtering on the next draw.
			xFilterEnabled = false;
			yFilterEnabled = false;
			formationFilterEnabled = false;
			lithologyFilterEnabled = false;
			ratioInitialized = true;
			if(dataFilteEncapsulator != null){
				// The depth, formation and lithology filters need the series' y unit, so they are
				// skipped when the dataset is not an XYSeriesCollection.
				if(yUOM != null){
					DataFilterDescriptor depthDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory("Measured Depth");
					if(depthDescriptor != null && depthDescriptor.isEnabled()){
						minYValue = depthDescriptor.getMinValue();
						// The depth filter bounds are converted from the descriptor's unit to the
						// current y unit, so they compare directly with y1.
						minYValue = yUOM.convert(minYValue, depthDescriptor.getUnitString(), getCurrentYUnit());
						maxYValue = depthDescriptor.getMaxValue();
						maxYValue = yUOM.convert(maxYValue, depthDescriptor.getUnitString(), getCurrentYUnit());
						yFilterEnabled = true;
					}
					formationsDescriptor = dataFilteEncapsulator.getDescriptorForName("Formations");
					if(formationsDescriptor != null && formationsDescriptor.isEnabled()){
						formationFilterEnabled = true;
					}
					lithologyDescriptor = dataFilteEncapsulator.getDescriptorForName("Lithology");
					if(lithologyDescriptor != null && lithologyDescriptor.isEnabled()){
						lithologyFilterEnabled = true;
						if(isNewLithImpl){
							String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
							lithologySeries = PB_LithologyHandler.getInstance(getWellID(), getWellboreID()).getLithologySeries(projectName, getWellID(), getWellboreID());
							if (lithologySeries != null) {
								lithYArray = lithologySeries.getYArray();
								lithDepthRatio = lithologySeries.getYunits().convert(1,
										"m", lithologySeries.getYunits().getCurrentUnitSymbol());
								// The sampling gap defaults to 0.6 m unless the active wellbore's
								// lithology module settings supply one, and it is converted to the
								// lithology series' unit.
								double gapInterval = 0.6;
								PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
								if(activeProject != null){
									String uid = activeProject.getActiveWell().getUid();
									String activeWellbore = activeProject.getActiveWellbore(uid);
									if(activeWellbore != null){
										LithologyModuleSettings lithModuleSettings = PB_LithologyHandler.getInstance(uid,activeWellbore).getLithModuleSettings();
										if(lithModuleSettings != null){
											gapInterval = lithModuleSettings.getLithologySamplingRateMeter();
										}
									}
								}
								lithologyGapInterval = lithologySeries.getYunits().convert(gapInterval, "m",lithologySeries.getYunits().getCurrentUnitSymbol());
							}
						}
					}
				}
				if(xUOM != null){
					
					DataFilterDescriptor xDescriptor = dataFilteEncapsulator.getDescriptorForUnitCategory(xUOM.getCategory());
					if(xDescriptor != null && xDescriptor.isEnabled()){
						minXValue = xDescriptor.getMinValue();
						minXValue = xUOM.convert(minXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
						maxXValue = xDescriptor.getMaxValue();
						maxXValue = xUOM.convert(maxXValue, xDescriptor.getUnitString(), getCurrentSeriesUnit(series));
						xFilterEnabled = true;
					}
				}
			}
		}
		
		
		double airgap = tmpAirGap;
		double convertedWaterdepth = tmpWaterDepth;
		convertedWaterdepth = airgap + convertedWaterdepth;
		// Shifts the water band to the chosen datum; offshore with a 25 m air gap and 100 m of
		// water, datum 1 gives 0 to 100, datum 3 gives -100 to 0, and any other datum keeps 25 to
		// 125. Onshore, only datum 2 shifts.
		if(getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)){
			if(getDatum()==1){
				airgap = airgap - tmpAirGap;
				convertedWaterdepth = convertedWaterdepth - tmpAirGap;
			}else if(getDatum()==3){
				airgap = airgap - (tmpAirGap+tmpWaterDepth);
				convertedWaterdepth = convertedWaterdepth - (tmpAirGap+tmpWaterDepth);
			}
		}else{
			if(getDatum()==2){
				airgap = airgap - tmpAirGap;
				convertedWaterdepth = convertedWaterdepth - tmpAirGap;
			}
		}
		islineVisible=true;
		// The x value is the lithology code and the y value the interval's bottom depth; y1_meter
		// keeps that depth in meters, before the TVD and datum changes, for formation lookups.
		double lithCode = dataset.getXValue(series, item);
		double y1 = dataset.getYValue(series, item);
		double y1_meter = y1*meterRatio;
		y1 = y1*yRatio;
		// The bottom depth goes through the same TVD and datum steps as the top depth y2 below, so
		// both edges use one reference.
		if(getRendererMode()==WellAttributes.TVD_MODE && getWpe() != null){
			double tvd = getWpe().getTVD(y1, getCurrentYUnit(), getCurrentYUnit());
			y1 = tvd;
		}
		if(getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)){
			if(getDatum()==1){
				y1 = y1 -tmpAirGap;
			}else if(getDatum()==3){
				y1 = y1 -(tmpAirGap+tmpWaterDepth);
			}
		}else{
			if(getDatum()==2){
				y1 = y1 -tmpAirGap;
			}
		}
		
		if(y1<0 && isSkipNegativeDepth()){
			continue;
		}
		// A bottom below the axis lower bound skips the interval; a bottom past the upper bound is
		// still filled. Both cases suppress the water band.
		if(y1<range.getLowerBound() || y1> range.getUpperBound()){
			waterdepthDrawn = true;
			if(y1<range.getLowerBound()){
				continue;
			}
		}
		if(yFilterEnabled && (y1<minYValue || y1>maxYValue)){
			continue;
		}
		// The formation found for an earlier interval is reused while y1_meter stays within its
		// top and top plus thickness; only a change of formation triggers a cache lookup and a new
		// check against the selected names.
		if(formationFilterEnabled){
			boolean formationChanged = false;
			if(currentFormation == null){
				currentFormation = PB_FormationsCache.getInstance(
						getWellID(), getWellboreID())
						.getFormationForDepth(y1_meter);
				formationChanged = true;
			}else{
				double topMD_meter = currentFormation.getMdTopSample()
						.getDoubleValue();
				double thikness_meter = currentFormation.getThicknessBed().getDoubleValue();
				double bottom = topMD_meter+thikness_meter;
				if(y1_meter < topMD_meter || y1_meter > bottom ){
					currentFormation = PB_FormationsCache.getInstance(
							getWellID(), getWellboreID())
							.getFormationForDepth(y1_meter);
					formationChanged = true;
				}
			}
			if(currentFormation == null){
				formaitonSelected = false;
			}else{
				if(formationChanged){
					String name = currentFormation.getName();
					ArrayList<String> selectedItems = formationsDescriptor
							.getSelectedItems();
					if(selectedItems != null && selectedItems.contains(name)){
						formaitonSelected = true;
					}else{
						formaitonSelected = false;
					}
				}
			}
			if(!formaitonSelected){
				continue;
			}
		}else if(lithologyFilterEnabled){
			lithologySelected = false;
			if(!Double.isNaN(lithCode)){
				ArrayList<String> selectedItems = lithologyDescriptor
						.getSelectedItems();
				// The code is matched as an integer string, so 12.0 matches a selected item "12";
				// a NaN code never matches.
				if(selectedItems != null && selectedItems.contains(String.valueOf((int)lithCode))){
					lithologySelected = true;
				}else{
					lithologySelected = false;
				}
			}
			if(!lithologySelected){
				continue;
			}
		}
		
		// translate data values to Java2D space...
		double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);
		// The interval's top is the previous (even) item's depth, put through the same unit, TVD
		// and datum steps. An interval is dropped when its top is negative and negative depths are
		// skipped, or when its top lies past the axis upper bound.
		double y2 = Double.NaN;
		int k = item - 1;
		if (k >= 0) {
			y2 = dataset.getYValue(series, k);
			y2 = y2 * yRatio;
			if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
				double tvd = getWpe().getTVD(y2, getCurrentYUnit(), getCurrentYUnit());
				y2 = tvd;
			}
			if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
				if (getDatum() == 1) {
					y2 = y2 - tmpAirGap;
				} else if (getDatum() == 3) {
					y2 = y2 - (tmpAirGap + tmpWaterDepth);
				}
			} else {
				if (getDatum() == 2) {
					y2 = y2 - tmpAirGap;
				}
			}
			if (y2 < 0 && isSkipNegativeDepth()) {
				continue;
			}
			if (y2 > range.getUpperBound()) {
				continue;
			}
		}

		// Intervals with a NaN top or bottom depth are skipped.
		if ((Double.isNaN(y1)) || (Double.isNaN(y2))) {
			continue;
		}
		double yyLow = rangeAxis.valueToJava2D(y2, dataArea, yAxisLocation);
		double yyHigh = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);
		double up = domainAxis.getUpperBound();
		double low = domainAxis.getLowerBound();
		// On a well design only the right half of the data area is filled; a linear axis is halved
		// in value toward the side drawn on the right, so a non-inverted 0..100 becomes 50..100
		// and an inverted one becomes 0..50.
		if(isOnWellDesign){
			if(!(domainAxis instanceof LogarithmicAxisExt)){
				if(domainAxis.isInverted()){
					up = (low+up)/2.0;
				}else{
					low = (low+up)/2.0;
				}				
			}
		}
		double xxLow = domainAxis.valueToJava2D(low, dataArea,xAxisLocation);
		double xxHigh = domainAxis.valueToJava2D(up, dataArea,xAxisLocation);
		// Log axes are halved in pixels instead, because there the value midpoint is not the
		// screen midpoint, so xxLow becomes the pixel midpoint. In every other case the pixels are
		// only ordered so the width is positive.
		if(isOnWellDesign){
			if(domainAxis instanceof LogarithmicAxisExt){
				double tmp = (xxLow+xxHigh)/2.0;
				xxHigh = Math.max(xxHigh, xxLow);
				xxLow = tmp;
			}else{
				double tmp = Math.min(xxHigh, xxLow);
				xxHigh = Math.max(xxHigh, xxLow);
				xxLow = tmp;
			}
		}else{
			double tmp = Math.min(xxHigh, xxLow);
			xxHigh = Math.max(xxHigh, xxLow);
			xxLow = tmp;
		}
		double width = xxHigh-xxLow;
		double height = (yyHigh-yyLow);
		
		// The direction of the range axis decides which pixel is larger, so the height is made
		// positive and the rectangle starts at the smaller pixel.
		if(height<0){
			height=height * -1;
		}
		if (!Double.isNaN(transY1)) {
			float yPixel = (float) transY1;
			_rectCache1.setRect(xxLow, Math.min(yyLow, yyHigh), width, height);
			
			if(fillLithlogy){
				if (!Double.isNaN(lithCode)) {
					// The image is looked up in the cache first, then in the encapsulator; with no
					// image for the code, no fill is made.
					BufferedImage rockTypeImage = imageMap
							.get((Integer) ((int) lithCode));
					if (rockTypeImage == null
							&& rockTyesEncapsulator != null) {
						rockTypeImage = rockTyesEncapsulator
								.getImage((int) lithCode);
								
						if (rockTypeImage != null)
							imageMap.put((Integer) ((int) lithCode),
									rockTypeImage);
					}
					if (rockTypeImage != null) {
						// Anchoring the texture at (0,0) at the image's own size keeps one tile
						// grid across all intervals, so adjacent fills of the same code join
						// without seams.
						_rect2DCache.setRect(0, 0, rockTypeImage.getWidth(),
								rockTypeImage.getHeight());
						TexturePaint tp = new TexturePaint(rockTypeImage,
								_rect2DCache);
						g2.setPaint(tp);
						g2.fill(_rectCache1);
					}
				} else {
					g2.setPaint(Color.CYAN);
				}
				// The water band is filled at most once per series draw. It is left out when the
				// water depth is zero, when the datum is 3 (which puts the band above zero), or
				// when an earlier interval lay outside the visible range.
				if (tmpWaterDepth != 0 && getDatum() != 3
						&& !waterdepthDrawn) {
					double waterStartPixel = rangeAxis.valueToJava2D(airgap,
							dataArea, yAxisLocation);
					double waterStopPixel = rangeAxis.valueToJava2D(
							convertedWaterdepth, dataArea, yAxisLocation);
					// On a non-inverted axis greater depths sit higher on screen, so the band
					// starts at the water-bottom pixel; on an inverted axis it starts at the
					// air-gap pixel.
					if (!rangeAxis.isInverted()) {
						double h = waterStartPixel - waterStopPixel;
						_rectCache1.setRect(xxLow, waterStopPixel, width, h);
					} else {
						double h = waterStopPixel - waterStartPixel;
						_rectCache1.setRect(xxLow, waterStartPixel, width, h);
					}
					_rect2DCache.setRect(0, 0, waterImage.getWidth(),
							waterImage.getHeight());
					TexturePaint tp = new TexturePaint(waterImage,
							_rect2DCache);
					g2.setPaint(tp);
					g2.fill(_rectCache1);
					waterdepthDrawn = true;
				}
			}
		}
	}
		}
	}
	
	}
	
	/**
	 * Drops the cached rock images so the next draw fetches them again from the encapsulator.
	 */
	public void clearImageMap() {
		imageMap.clear();
	}
	/**
	 * @param lithologyFill the lithologyFill to set
	 */
	public void setLithologyFill(boolean lithologyFill) {
		this.fillLithlogy = lithologyFill;
	}
	/**
	 * @return the lithologyFill
	 */
	public boolean isLithologyFill() {
		return fillLithlogy;
	}
	
	/**
	 * Source for rock images not yet in imageMap; while it is null, only images already cached are
	 * drawn.
	 */
	public void setRockTyesEncapsulator(RockDataEncapsulator rockTyesEncapsulator) {
		this.rockTyesEncapsulator =  rockTyesEncapsulator;
		
	}
}
