/*
 * Draws lithology intervals from an interval dataset as full-width bands on a JFreeChart XY plot.
 * Each band is filled with a rock-type texture picked by a per-item lithology code. For offshore
 * wells a water-column band is painted over the lithology. Depths are scaled from metres to the
 * display depth unit. In TVD mode they are mapped through the well path, then shifted by the
 * selected datum. The datum, air gap, water depth and location are loaded from the active project
 * by updateSurvey, which must be called before drawing.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.data.util.LithRenderer;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interfaces.DynamicUnitRendererInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.YIntervalRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Dataset values are treated as metres; every value is multiplied by the metre-to-display-unit
 * ratio before it is placed on the range axis.
 */
public class LithologyRenderer extends YIntervalRenderer implements DynamicUnitRendererInterface, LithRenderer {

	/**
	 * Indexed by item number in drawItem, so it needs at least as many entries as the dataset
	 * series has items.
	 */
	private List<Integer> lithCodes;
	/**
	 * Reused by each drawItem call as the anchor rectangle for texture paints, instead of
	 * allocating a new one per item.
	 */
	private final Rectangle2D _rect2DCache = new Rectangle2D.Double();
	/**
	 * Holds the lithology rectangle and is then overwritten with the water rectangle in the same
	 * drawItem call.
	 */
	private Rectangle _rectCache1 = new Rectangle();
	private String wellboreID;
	/**
	 * Recomputed at the start of every drawItem call from the current depth unit.
	 */
	private double yRatio = 1.00;
	private int rendererMode = WellAttributes.MD_MODE;
	private transient WellPathEncapsulator wpe;
	/**
	 * Set by _initDetumData after converting the well's air gap to metres; it stays 0 until
	 * updateSurvey runs.
	 */
	private double _airgapMeters = 0.0;
	/**
	 * Set to 0 for wells whose location is not offshore.
	 */
	private double _waterDepthMeters = 0.0;
	private transient BufferedImage waterImage = PrinonexUI_Utilities.getWaterImage();
	private boolean fillLithlogy = true;
	private transient RockDataEncapsulator rockTyesEncapsulator;
	private String currentYUnit = "ft";
	private double airGap = 0.0;
	private double waterdepth = 0.0;
	private String wellLocation = WellAttributes.OFFSHORE;
	/**
	 * Selects a depth shift in drawItem: 1 or 3 apply only to offshore wells, 2 only to other
	 * wells, and 0 applies none.
	 */
	private int datum = 0;
	/**
	 * Always holds the same value as yRatio, because both are computed by the same conversion
	 * call.
	 */
	private double datamRatio = 1.00;
	/**
	 * Computed only when item 0 is drawn and reused for later items, so items must be drawn
	 * starting from 0 for these to be current.
	 */
	private double tmpAirGap = 0.0;
	private double tmpWaterDepth = 0.0;
	/**
	 * Caches rock-type textures by lithology code so the encapsulator is asked only once per code
	 * that has an image.
	 */
	private HashMap<Integer, BufferedImage> imageMap = new HashMap<Integer, BufferedImage>();
	private boolean isOnWellDesign = false;
	private boolean onDDRWellDesign = false;
	
	/**
	 * When true, drawItem takes the depth unit from currentYUnit instead of the active project's
	 * settings.
	 */
	public boolean isOnDDRWellDesign() {
		return onDDRWellDesign;
	}
	
	public void setOnDDRWellDesign(boolean onDDRWellDesign) {
		this.onDDRWellDesign = onDDRWellDesign;
	}

	public void setIsOnWellDesign(boolean isOnWellDesign) {
		this.isOnWellDesign = isOnWellDesign;
	}

	public boolean isLithologyFill() {
		return fillLithlogy;
	}
	
	public void setRockTyesEncapsulator(RockDataEncapsulator rockTyesEncapsulator) {
		this.rockTyesEncapsulator = rockTyesEncapsulator;
	}
	
	public void setLithologyFill(boolean lithologyFill) {
		this.fillLithlogy = lithologyFill;
	}

	@Override
	public int getRendererMode() {
		return rendererMode;
	}

	@Override
	public void setRendererMode(int rendererMode) {
		this.rendererMode = rendererMode;
	}

	public WellPathEncapsulator getWpe() {
		return wpe;
	}

	public void setWpe(WellPathEncapsulator wpe) {
		this.wpe = wpe;
	}
	
	public void setLithCodes(List<Integer> lithCodes) {
		this.lithCodes = lithCodes;
	}
	
	public String getWellboreID() {
		return wellboreID;
	}

	public void setWellboreID(String wellboreID) {
		this.wellboreID = wellboreID;
	}
	
	/**
	 * Needs wellboreID to be set first; it fetches that wellbore's path from the shared survey
	 * object and then reloads the datum data.
	 */
	@Override
	public void updateSurvey() {
		if (wellboreID == null) {
			System.out.println("Wellbore Id Not set to Well_MDTVDGapRenderer");
			return;
		}
		WellSurveyDataObject wsdo = WellSurveyDataObject.getInstance();
		WellPathEncapsulator wellPathEncapsulator = wsdo.getWellPathEncapsulator(wellboreID);
		setWpe(wellPathEncapsulator);
		_initDetumData();
	}
	
	/**
	 * Follows the same steps as updateSurvey(), but finishes through the H5File overload of
	 * _initDetumData.
	 */
	public void updateSurvey(H5File hdffile) {
		if (wellboreID == null) {
			System.out.println("Wellbore Id Not set to Well_MDTVDGapRenderer");
			return;
		}
		WellSurveyDataObject wsdo = WellSurveyDataObject.getInstance();
		WellPathEncapsulator wellPathEncapsulator = wsdo.getWellPathEncapsulator(wellboreID);
		setWpe(wellPathEncapsulator);
		_initDetumData(hdffile);
	}
	
	/**
	 * Reads the air gap, water depth and location from the cached extended info of the project's
	 * active well, not from wellboreID. It then corrects any datum that does not suit the location
	 * and stores the correction in the project.
	 */
	private void _initDetumData() {
		/*
		*	Check if Air gap, water depth and datum is set properly or not  
		*	validate it in accordance to discipline and start using accordingly
		*/
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

		String welluid = activeProject.getActiveWell().getUid();
		WellInfoCacheRegistery pbcr = WellInfoCacheRegistery.getInstance();
		Well_Ext_Info well_Info = pbcr.getWellExtInfo(welluid);

		if (well_Info != null) {
			String str = well_Info.getAirGap();
			double airgap = 0.0d;
			// A null or unparseable air gap falls back to 0, so the converted value is 0 m.
			if (str != null) {
				try {
					airgap = Double.parseDouble(str);
				} catch (NumberFormatException e) {
				}
			}
			double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
			setAirGapMeters(airgapMeters);
			String location = well_Info.getLocation();
			setWellLocation(location);
			// The comparison ignores case, so "offshore" and "OFFSHORE" both count as offshore.
			boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
			if (isOffshore) {
				str = well_Info.getWaterDepth();
				double waterDepth = 0.0;
				if (str != null) {
					try {
						waterDepth = Double.parseDouble(str);
					} catch (NumberFormatException e) {
					}
				}
				double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth,
						well_Info.getWaterDepthUnit(), "m");
				setWaterdepthMeters(waterDepthMeters);
				// Datum 2 is used only for wells that are not offshore, so an offshore well
				// holding it is reset to 0, both locally and in the project.
				if (getDatum() == 2) {
					setDatum(0);
					activeProject.setWellBoreDatum(wellboreID, 0);
				}
			} else {
				setWaterdepthMeters(0.0);
				// Datums 1 and 3 involve water depth, which only offshore wells have, so either is
				// reset to 0 here.
				if (getDatum() == 1) {
					setDatum(0);
					activeProject.setWellBoreDatum(wellboreID, 0);
				}else if (getDatum() == 3) {
					setDatum(0);
					activeProject.setWellBoreDatum(wellboreID, 0);
				}
			}
		}
		// The project's stored value wins last; it includes any reset written above, and it leaves
		// the current datum unchanged when no value is stored.
		Integer wellBoreDatum = activeProject.getWellBoreDatum(wellboreID);
		if (wellBoreDatum != null) {
			setDatum(wellBoreDatum);
		}
	}
	
	/**
	 * Has the same logic as the no-argument version; the H5File parameter is not read in this
	 * body.
	 */
	private void _initDetumData(H5File hdffile) {
		/*
		*	Check if Air gap, water depth and datum is set properly or not  
		*	validate it in accordance to discipline and start using accordingly
		*/
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

		String welluid = activeProject.getActiveWell().getUid();
		WellInfoCacheRegistery pbcr = WellInfoCacheRegistery.getInstance();
		Well_Ext_Info well_Info = pbcr.getWellExtInfo(welluid);

		if (well_Info != null) {
			String str = well_Info.getAirGap();
			double airgap = 0.0d;
			if (str != null) {
				try {
					airgap = Double.parseDouble(str);
				} catch (NumberFormatException e) {
				}
			}
			double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
			setAirGapMeters(airgapMeters);
			String location = well_Info.getLocation();
			setWellLocation(location);
			boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
			if (isOffshore) {
				str = well_Info.getWaterDepth();
				double waterDepth = 0.0;
				if (str != null) {
					try {
						waterDepth = Double.parseDouble(str);
					} catch (NumberFormatException e) {
					}
				}
				double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth,
						well_Info.getWaterDepthUnit(), "m");
				setWaterdepthMeters(waterDepthMeters);
				if (getDatum() == 2) {
					setDatum(0);
					activeProject.setWellBoreDatum(wellboreID, 0);
				}
			} else {
				setWaterdepthMeters(0.0);
				if (getDatum() == 1) {
					setDatum(0);
					activeProject.setWellBoreDatum(wellboreID, 0);
				}else if (getDatum() == 3) {
					setDatum(0);
					activeProject.setWellBoreDatum(wellboreID, 0);
				}
			}
		}
		Integer wellBoreDatum = activeProject.getWellBoreDatum(wellboreID);
		if (wellBoreDatum != null) {
			setDatum(wellBoreDatum);
		}
	}
	
	/**
	 * Drops the cached textures so the next draw asks rockTyesEncapsulator again, for example
	 * after the rock images change.
	 */
	public void clearImageMap() {
		imageMap.clear();
	}
	/**
	 * Draws the visual representation of a single data item.
	 * 
	 * @param g2
	 *            the graphics device.
	 * @param state
	 *            the renderer state.
	 * @param dataArea
	 *            the area in which the data is drawn.
	 * @param info
	 *            collects chart rendering information for return to caller.
	 * @param plot
	 *            the plot.
	 * @param domainAxis
	 *            the domain axis.
	 * @param rangeAxis
	 *            the range axis.
	 * @param dataset
	 *            the dataset.
	 * @param series
	 *            the series index (zero-based).
	 * @param item
	 *            the item index (zero-based).
	 * @param crosshairState
	 *            used for determining if the current data item is included in
	 *            the crosshair calculation algorithm (use <code>null</code> to
	 *            ignore).
	 * @param pass
	 *            the pass index.
	 */
	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
			XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
			CrosshairState crosshairState, int pass) {

		IntervalXYDataset intervalDataset = (IntervalXYDataset) dataset;
		String measuredDepthUnit;
		if(!onDDRWellDesign)
			measuredDepthUnit = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings()
					.getMeasuredDepthUnit();
		else
			measuredDepthUnit = currentYUnit;
		// Gives the number of display units in one metre; for "ft" this is about 3.28.
		yRatio = UOMUtilities.getInstance().convertValue(1.00, "m", measuredDepthUnit, "length");
		datamRatio = UOMUtilities.getInstance().convertValue(1.00, "m", measuredDepthUnit, "length");
		
		// In MD mode the air gap and water depth are converted to measured depth along the well
		// path. For example, a 25 m air gap and 100 m of water become MD(125) minus MD(25) of
		// water, starting at MD(25).
		if (item == 0) {
			tmpAirGap = _airgapMeters;
			tmpWaterDepth = _waterDepthMeters;
			if (getRendererMode() == WellAttributes.MD_MODE && getWpe() != null) {
				tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
				tmpAirGap = getWpe().getMD(tmpAirGap);
			}
		}
		double airgap = tmpAirGap * yRatio;
		double convertedWaterdepth = tmpWaterDepth * yRatio;

		// The water band's lower edge is the seabed depth. For example, a 25 m air gap and 100 m
		// of water in feet give an air gap of about 82.0 and a seabed of about 410.1.
		convertedWaterdepth += airgap;
		if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {

			// Datum 1 measures from the air-gap level, so the band runs from 0 to the water depth.
			// Datum 3 measures from the seabed, so the band runs from minus the water depth to 0.
			if (getDatum() == 1) {
				airgap -= tmpAirGap * datamRatio;
				convertedWaterdepth -= tmpAirGap * datamRatio;
			}else if (getDatum() == 3) {
				airgap -= (tmpAirGap + tmpWaterDepth) * datamRatio;
				convertedWaterdepth -= (tmpAirGap + tmpWaterDepth) * datamRatio;
			}
		}else if (getDatum() == 2) {
			airgap -= tmpAirGap * datamRatio;
			convertedWaterdepth -= tmpAirGap * datamRatio;
		}

		// The start value is scaled first; the TVD lookup then receives it already in the display
		// unit, as both unit arguments show.
		double yLow = intervalDataset.getStartYValue(series, item) * yRatio;

		// In TVD mode the scaled interval bound is passed through the well path in the display unit;
		// without a well path it stays as MD.
		if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
			double tvd = getWpe().getTVD(yLow, measuredDepthUnit, measuredDepthUnit);
			yLow = tvd;
		}
		// The interval bounds get the same datum shift as the water band, so both stay aligned on
		// the same reference.
		if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
			 if (getDatum() == 1) {
				yLow -= tmpAirGap * datamRatio;
			}else if (getDatum() == 3) {
				yLow -= (tmpAirGap + tmpWaterDepth) * datamRatio;
			}
		}else if (getDatum() == 2) {
			yLow -= tmpAirGap * datamRatio;
		}

		double yHigh = intervalDataset.getEndYValue(series, item) * yRatio;

		if (getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null) {
			double tvd = getWpe().getTVD(yHigh, measuredDepthUnit, measuredDepthUnit);
			yHigh = tvd;
		}
		if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
			if (getDatum() == 1) {
				yHigh -= tmpAirGap * datamRatio;
			}
			else if (getDatum() == 3) {
				yHigh -= (tmpAirGap + tmpWaterDepth) * datamRatio;
			}
		}else if (getDatum() == 2) {
				yHigh -= tmpAirGap * datamRatio;
		}

		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

		// These are pixel positions, and either may be the larger one depending on the axis
		// direction.
		double yyLow = rangeAxis.valueToJava2D(yLow, dataArea, yAxisLocation);
		double yyHigh = rangeAxis.valueToJava2D(yHigh, dataArea, yAxisLocation);

		double y3 = rangeAxis.valueToJava2D(airgap, dataArea, yAxisLocation);
		double y4 = rangeAxis.valueToJava2D(convertedWaterdepth, dataArea, yAxisLocation);
		
		double up = domainAxis.getUpperBound();
		double low = domainAxis.getLowerBound();
		// On the well-design view the band starts at domain value 0 rather than at the axis lower
		// bound.
		if (isOnWellDesign)
			low = 0.0;

		double xxLow = domainAxis.valueToJava2D(low, dataArea, xAxisLocation);
		double xxHigh = domainAxis.valueToJava2D(up, dataArea, xAxisLocation);

		double width = xxHigh - xxLow;
		double height = yyHigh - yyLow;
		// An inverted depth axis puts yyHigh above yyLow, so the height is made positive, and the
		// rectangle starts at the smaller pixel.
		if (height < 0.0) {
			height *= -1;
		}
		double waterStartPixel = y3;
		double waterStopPixel = y4;

		_rectCache1.setRect(xxLow, Math.min(yyLow, yyHigh), width, height);

		// With fill turned off, nothing at all is drawn for the item, including the water band.
		if (fillLithlogy) {
			if (lithCodes != null) {
				int lithCode = lithCodes.get(item).intValue();
				BufferedImage rockTypeImage = imageMap.get(Integer.valueOf(lithCode));
				// Codes with no image are not cached, so the encapsulator is asked again for them
				// on every draw.
				if(rockTypeImage == null && rockTyesEncapsulator != null) {
					rockTypeImage = rockTyesEncapsulator.getImage(lithCode);
					if(rockTypeImage != null)
						imageMap.put(Integer.valueOf(lithCode), rockTypeImage);
				}
				// Without an image, no fill is done, and the outline below uses whatever paint the
				// graphics context already holds.
				if (rockTypeImage != null) {
					_rect2DCache.setRect(0.0, 0.0, rockTypeImage.getWidth(), rockTypeImage.getHeight());
					TexturePaint tp = new TexturePaint(rockTypeImage, _rect2DCache);
					g2.setPaint(tp);
					g2.fill(_rectCache1);
				}
			} else {
				// Without lithology codes, the interval is shown only as a cyan outline.
				g2.setPaint(Color.CYAN);
			}
			// The outline is drawn with the current paint, which after a texture fill is the
			// texture itself.
			g2.draw(_rectCache1);
			// The water band is painted after the lithology, so it covers any interval inside it.
			// It is skipped for datum 3, and when the water depth is 0, as for wells that are not
			// offshore.
			if (tmpWaterDepth != 0.0 && datum != 3) {
				// On a non-inverted vertical axis larger depths map to smaller pixel rows, so the
				// seabed row y4 is the top edge.
				if (!rangeAxis.isInverted()) {
					height = waterStartPixel - waterStopPixel;
					_rectCache1.setRect(xxLow, waterStopPixel, width, height);

				} else {
					height = waterStopPixel - waterStartPixel;
					_rectCache1.setRect(xxLow, waterStartPixel, width, height);
				}

				_rect2DCache.setRect(0.0, 0.0, waterImage.getWidth(), waterImage.getHeight());
				TexturePaint tp = new TexturePaint(waterImage, _rect2DCache);
				g2.setPaint(tp);
				g2.fill(_rectCache1);
			}
		}
	}

	@Override
	public void setCurrentYUnit(String currentDepthUnit) {
		currentYUnit = currentDepthUnit;
	}
	
	public String getCurrentYUnit() {
		return currentYUnit;
	}

	@Override
	public int getDatum() {
		return datum;
	}

	@Override
	public void setDatum(int datum) {
		this.datum = datum;
	}

	@Override
	public String getWellLocation() {
		return wellLocation;
	}

	public void setWellLocation(String wellLocation) {
		this.wellLocation = wellLocation;
	}

	/**
	 * Per-series units are not supported, and any call throws, so callers must not rely on these
	 * three methods.
	 */
	@Override
	public void setCurrentSeriesUnit(int series, String unit) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void removeCurrentSeriesUnits(int series) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getCurrentSeriesUnit(int series) {
		throw new UnsupportedOperationException("Not supported yet.");
	}


	public double getAirGapMeters() {
		return _airgapMeters;
	}
	
	public void setAirGapMeters(double airGapInMeter) {
		this._airgapMeters = airGapInMeter;
	}

	public double getWaterdepthMeters() {
		return _waterDepthMeters;
	}
	
	public void setWaterdepthMeters(double waterdepthInMeter) {
		this._waterDepthMeters = waterdepthInMeter;
	}

	/**
	 * Reports that this renderer does not convert x-axis units.
	 */
	public boolean haveXUnits() {
		return false;
	}
}
