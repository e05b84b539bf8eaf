/*
 * Renders only the water band of a well track. Each drawItem call ignores the series, item and
 * pass: it converts the air gap and water depth from meters to the current y unit, shifts them to
 * the chosen datum, and fills the span between them with the tiled water image. The width, and the
 * halving on a well design, follow the same steps as LithologyRenderer2, which also supplies the
 * fields and the reused rectangles.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;

import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.LogarithmicAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

public class LithologyWaterRenderer extends LithologyRenderer2{

	/**
	 * Nothing is read from the dataset, and there is no MD conversion and no datum 3 check; every
	 * call refills the same rectangle, and a zero water depth gives a zero-height fill.
	 */
	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state,
			Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset,
			int series, int item, CrosshairState crosshairState, int pass) {

		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
		tmpAirGap = getAirGap();
		tmpWaterDepth = getWaterdepth();
		String currentYUnit = getCurrentYUnit();
		tmpAirGap = lengthUnit.convert(tmpAirGap, "m", currentYUnit);
		tmpWaterDepth = lengthUnit.convert(tmpWaterDepth, "m", currentYUnit);
		double airgap = tmpAirGap;
		double convertedWaterdepth = tmpWaterDepth;
		convertedWaterdepth = airgap + convertedWaterdepth;
		// The constant is the receiver here, so a null well location counts as not offshore.
		// Offshore with datum 3 the band ends at zero; a 25 m air gap and 100 m of water give -100
		// to 0.
		if(WellAttributes.OFFSHORE.equalsIgnoreCase(getWellLocation())){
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
		
		double up = domainAxis.getUpperBound();
		double low = domainAxis.getLowerBound();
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
		// Log axes are halved in pixels and linear axes in value above; either way the right half
		// of the plot is filled on a well design.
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
		   double waterStartPixel = rangeAxis.valueToJava2D(airgap,
					dataArea, yAxisLocation);
   double waterStopPixel = rangeAxis.valueToJava2D(
					convertedWaterdepth, dataArea, yAxisLocation);
   	// On a non-inverted axis the water-bottom pixel is the upper edge; on an inverted axis the
   	// air-gap pixel is.
   	if (!rangeAxis.isInverted()) {
			double h = waterStartPixel - waterStopPixel;
			_rectCache1.setRect(xxLow, waterStopPixel, width, h);
		} else {
			double h = waterStopPixel - waterStartPixel;
			_rectCache1.setRect(xxLow, waterStartPixel, width, h);
		}
   	   // The texture is anchored at the origin, so the water tiles line up with any other water
   	   // fill.
   	   _rect2DCache.setRect(0, 0, waterImage.getWidth(),
				waterImage.getHeight());
		TexturePaint tp = new TexturePaint(waterImage,
				_rect2DCache);
		g2.setPaint(tp);
		g2.fill(_rectCache1);
	}

	

}
