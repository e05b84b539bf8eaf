/*
 * Draws formation tops and bases as horizontal lines on an XYPlot, and optionally fills each
 * formation band and paints a textured water column. Each formation interval is converted from
 * meters into the current Y unit, into TVD when in TVD mode, and then shifted to the selected
 * datum. The renderer also clones the formation series' text annotations, styles them from global
 * display settings, and adds or removes them on the plot. Air gap, water depth, location and datum
 * code come from cached well info through initDetumData, which updateSurvey runs after fetching
 * the well path. Annotations are only added when a plot has been set with setXYPlot, and only
 * repositioned when a domain axis has been set with setCurrentDomainAxis.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.FormationSeries;
import com.prinonex.dataorg.ReferenceYIntervalSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPath;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.Well_Information;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.plot.FormationRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.PrinonexUI_Utilities;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.witsml.schemas.x1Series.ObjWell;

public class ReferenceFormationRenderer extends FormationRenderer {

	/**
	 * Plot that receives and loses the annotations; drawItem uses its own plot argument for axis
	 * edges instead.
	 */
	private XYPlot plot;
	/**
	 * Per-draw clones of the series' annotations, rebuilt each time item 0 of a series is drawn.
	 */
	private List<DynamicXYTextAnnotation> annotations = new ArrayList();
	private boolean annotationsVisible = true;
	private boolean fillFormation = false; 
	private boolean formationLineVisible = true;
	private ValueAxis currentDomainAxis = null;
	/**
	 * Texture tiled over the water column; transient, so it is not serialized with the renderer.
	 */
	private transient BufferedImage waterImage =PrinonexUI_Utilities.getWaterImage();

	public ReferenceFormationRenderer(){
		// Sets the inherited flag marking this renderer as a line renderer for formations.
		formationLineRenderer = true;
	}

	public void setCurrentDomainAxis(ValueAxis cda){
		currentDomainAxis = cda; 
	}

	public void setXYPlot(XYPlot xyplot){
		this.plot = xyplot;
	}


	public boolean isFillFormation(){
		return fillFormation;
	}

	public void setFillFormation(boolean val){
		fillFormation = val;
	}

	public boolean isFormationLineVisible(){
		return formationLineVisible;
	}

	public void setFormationLineVisible(boolean val){
		formationLineVisible = val;
		// Calling setNotify(true) on a JFreeChart plot fires a change event, so the plot repaints
		// with the new line setting.
		if( plot != null)
			plot.setNotify(true);
	}

	public void setShowAnnotations(boolean val){
		annotationsVisible = val;
		if( annotationsVisible)
			showAnnotations();
		else 
			hideAnnotations();
		// Only re-notifies when notifications are already on, so a plot whose notifications were
		// suspended stays suspended.
		if( plot != null && plot.isNotify())
			plot.setNotify(true);
	}

	public boolean isAnnotationsVisible(){
		return annotationsVisible;
	}

	@Override
	public void updateSurvey() {
		// Without a wellbore ID, the well path and datum data are left as they were.
		if( getWellboreID() != null){
			WellPathEncapsulator w = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
			setWpe(w);
			initDetumData();
		}
	}

	@Override
	public void setCurrentYUnit(String currentYUnit) {
		depthUnitString = currentYUnit;
		// Compares against the previous unit before super updates it, so annotations are only
		// touched when the unit really changes.
		if( ! super.currentYUnit.equals(currentYUnit)){
			for(DynamicXYTextAnnotation x : annotations){
				x.setCurrentYUnit(currentYUnit);
			}
		}
		super.setCurrentYUnit(currentYUnit);
	}

	public void showAnnotations(){
		annotationsVisible = true;
		if( plot != null){
			// Removing first keeps repeated calls from adding the same annotation twice;
			// hideAnnotations clears the flag, so it is set to true again at the end.
			hideAnnotations();
			updateAnnotationPosition();
			for(DynamicXYTextAnnotation x : annotations){
				plot.addAnnotation(x, false);
			}
		}
		annotationsVisible = true;
	}
	public void hideAnnotations(){
		annotationsVisible = false;
		_removeAnnotations();
	}
	private void _removeAnnotations(){
		if( plot != null){
			for(DynamicXYTextAnnotation x : annotations){
				plot.removeAnnotation(x, false);
			}
		}
	}
	private void updateAnnotationPosition(){
		if( currentDomainAxis != null){
			for(DynamicXYTextAnnotation x : annotations){
				// Anchors every label at the lower bound of the domain axis, which keeps labels at
				// one edge after zooming.
				x.setX(currentDomainAxis.getLowerBound());
			}
		}
	}

	/**
	 * Same as updateSurvey() but continues into the H5File overload of initDetumData.
	 */
	public void updateSurvey(H5File hdffile) {
		if( getWellboreID() != null){
			WellPathEncapsulator w = WellSurveyDataObject.getInstance().getWellPathEncapsulator(getWellboreID());
			setWpe(w);
			initDetumData(hdffile);
		}
	}

	/**
	 * Each dataset item triggers this call, but all work happens on item 0, which draws every
	 * formation of the series and rebuilds its annotations.
	 */
	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
		// All formations of the series are drawn in one pass on the first item
		if (item == 0) {
			// Other dataset or series types, and series whose referenced formation data is gone,
			// draw nothing.
			if( dataset instanceof YIntervalSeriesCollection == false) return;
			YIntervalSeriesCollection ds = (YIntervalSeriesCollection) dataset;
			YIntervalSeries yis = ds.getSeries(series);
			if( !(yis instanceof ReferenceYIntervalSeries)) return;
			ReferenceYIntervalSeries ref_yis = (ReferenceYIntervalSeries) yis;
			FormationSeries fs = (FormationSeries) ref_yis.getReferenceForOriginalData().get();
			if( fs == null) return;


			// Old clones leave the plot before the list is rebuilt, so a redraw doesn't stack
			// duplicates.
			_removeAnnotations();
			annotations.clear();

			GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
			List<XYTextAnnotation> formationAnnotations = fs.getAnnotations();
			formationColors = fs.getFormationsColors();
			for (XYTextAnnotation xYTextAnnotation : formationAnnotations) {
				// Each annotation is cast to DynamicXYTextAnnotation, and each clone receives this
				// renderer's well, unit, path and datum context so it can place itself on its own.
				DynamicXYTextAnnotation clone = ((DynamicXYTextAnnotation)xYTextAnnotation).getClone();
				clone.setWellID(wellID);
				clone.setWellboreID(wellboreID);
				clone.setCurrentYUnit(getCurrentYUnit());
				clone.setWpe(wpe); 
				clone.setAirGapMeters(getAirGapMeters());
				clone.setWaterDepthMeters(getWaterdepthMeters());
				clone.setDatum(datum);
				clone.setWellLocation(wellLocation);
				clone.setRendererMode(instance.getRenderingMode());
				// Font, colour and anchor come from the global formation settings and override
				// whatever the source annotation carried.
				Font formationFont = new Font(instance.getFormationSettings().getFontStyle(), instance.getFormationSettings().getFontType(), instance.getFormationSettings().getFontSize());
				Color color = new Color(instance.getFormationSettings().getSelectedColor());
				TextAnchor textAnchor = instance.getAnchorPosition(instance.getFormationSettings().getTextPosition());
				clone.setFont(formationFont);
				clone.setPaint(color);			     
				clone.setTextAnchor(textAnchor);
				annotations.add(clone);
			}

			// Keeps the water column to a single texture fill per draw.
			boolean waterdepthDrawn = false;
			// Reuses the item parameter as the loop index over every formation in the series.
			for (item = 0; item < fs.getItemCount(); item++){


				GenericChartDisplaySetting utilInstance = GenericChartDisplaySetting.getInstance();
				this.setBasePaint(getAppositeColor(utilInstance.getPlotBGColorForDisplay()),false);

				// With both lines and fill off, nothing is drawn; annotations are still shown, and
				// the loop ends on its first pass.
				if( !formationLineVisible && !fillFormation ){
					if( annotationsVisible){
						showAnnotations();
					}
					return;
				}

				double yLow = fs.getYLowValue(item);

				// Formation depths are stored in meters.
				yLow = lengthUnit.convert(yLow, "m", currentYUnit);
				// Air gap and water depth are converted once, on the first formation, and kept for
				// the rest of the loop. In MD mode the water depth becomes an MD span, for example
				// air gap 25 and water 100 give MD(125) - MD(25).
				if(item == 0){
					tmpAirGap = getAirGap();
					tmpWaterDepth = getWaterdepth();
					tmpAirGap = lengthUnit.convert(tmpAirGap, "m", currentYUnit);
					tmpWaterDepth = lengthUnit.convert(tmpWaterDepth, "m", currentYUnit);
					if( getRendererMode() == WellAttributes.MD_MODE && getWpe() != null){
						tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
						tmpAirGap = getWpe().getMD(tmpAirGap);
					}
				}
				// TVD conversion uses the encapsulated well path if present and otherwise falls
				// back to the referenced WellPath with mdvalues.
				if( rendererMode == WellAttributes.TVD_MODE && wpe != null){
					double tvd = wpe.getTVD(yLow, currentYUnit, currentYUnit);
					yLow = tvd;
				}
				else{
					if( rendererMode == WellAttributes.TVD_MODE && wellpathReference != null){
						double tvd = ((WellPath)wellpathReference.get()).getTVD(yLow, mdvalues);
						yLow = tvd;
					}
				}
				// With the ratio fixed at 1, offshore datum 1 subtracts the air gap and datum 3
				// subtracts air gap plus water depth, while onshore datum 2 subtracts the air gap.
				// For example, offshore datum 3 with yLow 1500, air gap 25 and water 100 gives
				// 1375. Other codes leave the depth unshifted.
				datamRatio = 1;
				if( getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)){
					if( getDatum() == 1)
						yLow = yLow - ((tmpAirGap) * datamRatio);
					else if( getDatum() == 3)
						yLow = yLow - ((tmpAirGap + tmpWaterDepth) * datamRatio);
				}
				else{
					if( getDatum() == 2)
						yLow = yLow - ((tmpAirGap) * datamRatio);
				}

				// An extra shift from the well information; zero when there is no well info
				// reference.
				double datumshift = wellinfoReference == null? 0 : ((Well_Information)wellinfoReference
				        .get()).getDatumShift();
				yLow = yLow - datumshift;

				// The base goes through the same unit, TVD, datum and shift steps as the top.
				double yHigh = fs.getYHighValue(item);
				yHigh = lengthUnit.convert(yHigh, "m", currentYUnit);
				if( rendererMode == WellAttributes.TVD_MODE && wpe != null){
					double tvd = wpe.getTVD(yHigh, currentYUnit, currentYUnit);
					yHigh = tvd;
				}
				else if( rendererMode == WellAttributes.TVD_MODE && wellpathReference != null){
					double tvd = ((WellPath)wellpathReference.get()).getTVD(yHigh, mdvalues);
					yHigh = tvd;
				}

				if( getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)){
					if( getDatum() == 1)
						yHigh = yHigh - ((tmpAirGap) * datamRatio);
					else if( getDatum() == 3)
						yHigh = yHigh - ((tmpAirGap + tmpWaterDepth) * datamRatio);
				}
				else{
					if( getDatum() == 2)
						yHigh = yHigh - ((tmpAirGap) * datamRatio);
				}

				yHigh = yHigh - datumshift;

				RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
				double yyLow = rangeAxis.valueToJava2D(yLow,dataArea,yAxisLocation);
				double yyHigh = rangeAxis.valueToJava2D(yHigh,dataArea,yAxisLocation);

				RectangleEdge xAxisLocation = plot.getDomainAxisEdge();

				double up = (double)domainAxis.getUpperBound();
				double low = (double)domainAxis.getLowerBound();

				// On a well design with a linear axis only half the domain width is used, for
				// example bounds 0 and 100 become 0 to 50, or 50 to 100 when the axis is inverted.
				if( isOnWellDesign &&
						domainAxis instanceof LogarithmicAxisExt == false){
					if( domainAxis.isInverted())
						low = (low + up) /2;
					else
						up = (low + up) /2;
				}

				double xxLow = domainAxis.valueToJava2D(low,dataArea,xAxisLocation);
				double xxHigh = domainAxis.valueToJava2D(up,dataArea,xAxisLocation);


				// On a logarithmic axis the half is taken in pixel space, ending at the pixel
				// midpoint. All other cases just order the edges so xxLow is the left pixel.
				if( isOnWellDesign){
					if( domainAxis instanceof LogarithmicAxisExt)
					{
						double tmp = (xxLow + xxHigh) /2;
						xxLow = Math.min(xxHigh, xxLow);
						xxHigh = tmp;
					}
					else{
						double tmp = Math.min(xxHigh, xxLow);
						xxHigh = Math.max(xxHigh, xxLow);
						xxLow = tmp;
					}
				}
				else{
					double tmp = Math.min(xxHigh, xxLow);
					xxHigh = Math.max(xxHigh, xxLow);
					xxLow = tmp;
				}

				// Width and height are made positive because inverted axes can give reversed pixel
				// order.
				double width = xxHigh - xxLow;
				double height = yyHigh - yyLow;
				height = yyHigh - yyLow;
				if( height < 0)
					height *= -1;

				if( width < 0) 
					width *= -1;

				// Colour is chosen by formation index, with gray used when the colour array is
				// missing, too short or holds null.
				Color color = Color.GRAY;
				if( formationColors != null)

					if(formationColors.length > item)
						color = formationColors[item];
				if( color == null)
					color = Color.GRAY;
				g2.setPaint(color);
				// The stroke is only reset on the first formation; later ones reuse it.
				if(item == 0)
					g2.setStroke(new BasicStroke(1.0f));
				// Draws the top and base lines, which happens whenever either lines or fill are
				// turned on.
				g2.drawLine((int)xxLow, (int)yyLow, (int)xxHigh, (int)yyLow);
				g2.drawLine((int)xxLow, (int)yyHigh, (int)xxHigh, (int)yyHigh);

				if( fillFormation){
					g2.setPaint(color);
					if(item == 0)
						g2.setStroke(new BasicStroke(1.0f));

					// On a non-inverted axis larger depths map to smaller pixel y, so when yHigh
					// is at least yLow the rectangle's top edge is yyHigh.
					if( !rangeAxis.isInverted()){
						yyLow = yyHigh;
					}
					_rectCache1.setRect(xxLow, yyLow, width, height);
					g2.fill(_rectCache1);

					// Fill the water column once with the water texture
					if( tmpWaterDepth != 0 && getDatum() != 3 && !waterdepthDrawn){
						// The water spans from the air gap down to air gap plus water depth,
						// shifted by the same datum rule. For example, offshore datum 1 with air
						// gap 25 and water 100 gives 0 to 100.
						double airgap = tmpAirGap;
						double convertedWaterdepth = tmpWaterDepth;
						convertedWaterdepth += airgap; 
						if( getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)){
							if( getDatum() == 1){
								airgap = airgap - ((tmpAirGap) * datamRatio);  
								convertedWaterdepth = convertedWaterdepth - ((tmpAirGap) * datamRatio);  
							}
							else if( getDatum() == 3){
								airgap = airgap - ((tmpAirGap + tmpWaterDepth) * datamRatio);  
								convertedWaterdepth = convertedWaterdepth - ((tmpAirGap + tmpWaterDepth) * datamRatio);  
							}
						}
						else{
							if( getDatum() == 2){
								airgap = airgap - ((tmpAirGap) * datamRatio);  
								convertedWaterdepth = convertedWaterdepth - ((tmpAirGap) * datamRatio);  
							}
						}
						double waterStartPixel = rangeAxis.valueToJava2D(airgap,dataArea,yAxisLocation);
						double waterStopPixel = rangeAxis.valueToJava2D(convertedWaterdepth,dataArea,yAxisLocation);
						// The rectangle starts at whichever water pixel lies higher on screen for
						// the axis direction.
						if( !rangeAxis.isInverted()){
							height = waterStartPixel - waterStopPixel;
							_rectCache1.setRect(xxLow, waterStopPixel, width, height);  
						}
						else{
							height = waterStopPixel - waterStartPixel;
							_rectCache1.setRect(xxLow, waterStartPixel, width, height);  
						}
						// The texture is anchored at the origin at the image's own size, so it
						// tiles over the water column.
						_rect2DCache.setRect(0, 0, waterImage.getWidth(), waterImage.getHeight() );
						TexturePaint tp = new TexturePaint(waterImage, _rect2DCache);

						g2.setPaint(tp);
						g2.fill(_rectCache1);
						waterdepthDrawn = true;
					}
				}
				// The annotations are added to the plot once, after the last formation has been
				// drawn.
				if( annotationsVisible && item == (fs.getItemCount()-1)){
					showAnnotations();
				}
			}
		}
	}

	/**
	 * Air gap and water depth text from the cached well info are parsed to numbers, with a missing
	 * or unparseable value becoming 0, and converted to meters. Datum codes that don't fit the
	 * location are reset to 0 and saved to the project: offshore drops datum 2, and onshore drops
	 * 1 and 3.
	 */
	protected void initDetumData() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if( activeProject != null){
			ObjWell activeWell = activeProject.getActiveWell();
			if( activeWell != null){
				activeWell.getUid();
				// The lookup is keyed by this renderer's wellID rather than by the active well.
				Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
				if( well_Info != null){
					String depthText = well_Info.getAirGap();
					double airgap = 0.0;
					if( depthText != null){
						try{
							airgap = Double.parseDouble(depthText);
						}catch(NumberFormatException nfe){
							;
						}
					}
					double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
					setAirGap(airgapMeters);
					String location = well_Info.getLocation();
					setWellLocation(location);
					boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
					if( isOffshore){
						depthText = well_Info.getWaterDepth();
						double waterDepth = 0.0;
						if( depthText != null){
							try{
								waterDepth = Double.parseDouble(depthText);
							}catch(NumberFormatException nfe){
								;
							}
						}
						double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
						setWaterdepth(waterDepthMeters);
						if( getDatum() == 2){
							this.setDatum(0);
							activeProject.setWellBoreDatum(this.getWellboreID(), 0);
						}
					}
					else{
						// Onshore wells get zero water depth, which also suppresses the water
						// column in drawItem.
						this.setWaterdepth(0);
						if( getDatum() == 1){
							this.setDatum(0);
							activeProject.setWellBoreDatum(this.getWellboreID(), 0);
						}
						else if( getDatum() == 3){
							this.setDatum(0);
							activeProject.setWellBoreDatum(this.getWellboreID(), 0);
						}
					}
				}

				// The project's stored datum is applied last, so it overrides the renderer's
				// current value.
				Integer wellBoreDatum = activeProject.getWellBoreDatum(getWellboreID());
				if( wellBoreDatum != null)
					this.setDatum(wellBoreDatum.intValue());
			}
		}		
	}

	/**
	 * Repeats the steps of initDetumData() for the H5File path of updateSurvey.
	 */
	protected void initDetumData(H5File hdffile) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if( activeProject != null){
			ObjWell activeWell = activeProject.getActiveWell();
			if( activeWell != null){
				activeWell.getUid();
				Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
				if( well_Info != null){
					String depthText = well_Info.getAirGap();
					double airgap = 0.0;
					if( depthText != null){
						try{
							airgap = Double.parseDouble(depthText);
						}catch(NumberFormatException nfe){
							;
						}
					}
					double airgapMeters = UOMUtilities.getInstance().convertLength(airgap, well_Info.getAirGapUnit(), "m");
					setAirGap(airgapMeters);
					String location = well_Info.getLocation();
					setWellLocation(location);
					boolean isOffshore = location.equalsIgnoreCase(WellAttributes.OFFSHORE);
					if( isOffshore){
						depthText = well_Info.getWaterDepth();
						double waterDepth = 0.0;
						if( depthText != null){
							try{
								waterDepth = Double.parseDouble(depthText);
							}catch(NumberFormatException nfe){
								;
							}
						}
						double waterDepthMeters = UOMUtilities.getInstance().convertLength(waterDepth, well_Info.getWaterDepthUnit(), "m");
						setWaterdepth(waterDepthMeters);
						if( getDatum() == 2){
							this.setDatum(0);
							activeProject.setWellBoreDatum(this.getWellboreID(), 0);
						}
					}
					else{
						this.setWaterdepth(0);
						if( getDatum() == 1){
							this.setDatum(0);
							activeProject.setWellBoreDatum(this.getWellboreID(), 0);
						}
						else if( getDatum() == 3){
							this.setDatum(0);
							activeProject.setWellBoreDatum(this.getWellboreID(), 0);
						}
					}
				}

				Integer wellBoreDatum = activeProject.getWellBoreDatum(getWellboreID());
				if( wellBoreDatum != null)
					this.setDatum(wellBoreDatum.intValue());
			}
		}		
	}

}
