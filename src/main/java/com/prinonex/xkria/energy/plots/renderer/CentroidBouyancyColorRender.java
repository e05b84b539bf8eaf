/*
 * Paints centroid-buoyancy structures as coloured fluid bands on the right half of a depth track.
 * For each item it scales the interval's start and end depths by yRatio, converts them to TVD
 * through getWpe() when in TVD mode, shifts them by the datum, and stores the resulting screen
 * rectangle in _rectCache1. On item 0 only, it refreshes the cached air gap and water depth and,
 * for each structure with at least three fluid zones, fills stacked gas, oil and water rectangles
 * and draws two horizontal wellbore lines. All shared state (yRatio, tmpAirGap, tmpWaterDepth,
 * colours, rectangles, cbEncapsulator) is inherited from CentroidBuoyancyRenderer, so item 0 has
 * to be drawn before the other items.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.data.encapsulators.CentroidBuoyancyStructure;
import com.prinonex.xkria.data.encapsulators.FluidZone;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

public class CentroidBouyancyColorRender extends CentroidBuoyancyRenderer {

	public CentroidBouyancyColorRender(boolean linesVisible,
			boolean shapesVisible) {
		super(linesVisible, shapesVisible);
	}

	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state,
			Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
			ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset,
			int series, int item, CrosshairState crosshairState, int pass) {

		IntervalXYDataset intervalDataset = (IntervalXYDataset) dataset;
		// Number of current y units in one metre; for feet this is about 3.28, and every depth
		// below is multiplied by it.
		yRatio = UOMUtilities.getInstance().convertValue(1.0, "m",
				getCurrentYUnit(), "length");

		// Only item 0 refreshes the cached air gap and water depth; later items reuse those
		// values.
		if (item == 0) {
			tmpAirGap = getAirGapMeters();
			tmpWaterDepth = getWaterdepthMeters();
			
			 
			if(getRendererMode() == WellAttributes.MD_MODE && getWpe() != null){
				tmpWaterDepth = getWpe().getMD(tmpAirGap + tmpWaterDepth) - getWpe().getMD(tmpAirGap);
				tmpAirGap = getWpe().getMD(tmpAirGap);
			}
		}
		
		double airgap = tmpAirGap * yRatio;
		double convertedWaterdepth = tmpWaterDepth * yRatio;
		
		convertedWaterdepth += airgap;

		// Low
		double yLow = intervalDataset.getStartYValue(series, item);
		
		// Keeps the start depth before unit conversion.
		currentY_Low = yLow;
		
		// Dataset depths are treated as metres and scaled into the current unit before any TVD or
		// datum step.
		yLow = yLow * yRatio; 

		// TVD conversion runs after scaling, so input and output unit are both the current y unit.
		if(getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null){
			yLow = getWpe().getTVD(yLow, getCurrentYUnit(), getCurrentYUnit());
		}

		// Example with yRatio 1, air gap 25 and water depth 100: offshore datum 1 turns 1000 into
		// 975, datum 3 into 875; onshore only datum 2 subtracts the air gap.
		if (WellAttributes.OFFSHORE.equalsIgnoreCase(getWellLocation())) {
			if (getDatum() == 1) {
				yLow = yLow - tmpAirGap * yRatio;
			} else if (getDatum() == 3) {
				yLow  = yLow -  (tmpAirGap + tmpWaterDepth) * yRatio;
			}
		} else {
			if (getDatum() == 2) {
				yLow = yLow - tmpAirGap * yRatio;
			}
		}

		

		// High
		double yHigh = intervalDataset.getEndYValue(series, item);
		yHigh = yHigh * yRatio; 
		
		if(getRendererMode() == WellAttributes.TVD_MODE && getWpe() != null){
			yHigh = getWpe().getTVD(yHigh, getCurrentYUnit(), getCurrentYUnit());
		}
		
		if (WellAttributes.OFFSHORE.equalsIgnoreCase(getWellLocation())) {
			if (getDatum() == 1) {
				yHigh = yHigh - tmpAirGap * yRatio;
			}
			else if (getDatum() == 3) {
				yHigh  = yHigh -  (tmpAirGap + tmpWaterDepth) * yRatio; 
			}
		} else {
			if (getDatum() == 2) {
				yHigh = yHigh - tmpAirGap * yRatio;
			}
		}

		RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
		RectangleEdge yAxisLocation = plot.getRangeAxisEdge();

		double yyLow = rangeAxis.valueToJava2D(yLow, dataArea, yAxisLocation);
		double yyHigh = rangeAxis.valueToJava2D(yHigh, dataArea, yAxisLocation);

		double up = domainAxis.getUpperBound();
		double low = domainAxis.getLowerBound();

		// The left edge moves to the domain midpoint, so the band fills the right half: bounds
		// 0..100 give 50..100.
		low = (low + up) / 2.0;

		double xxLow = domainAxis.valueToJava2D(low, dataArea, xAxisLocation);

		double xxHigh = domainAxis.valueToJava2D(up, dataArea, xAxisLocation);

		double width = xxHigh - xxLow;

		double height = yyHigh - yyLow;

		if (height < 0) // false if rangeAxis.isInverted() is true
			height *= -1.0;

		if (width < 0)
			width *= -1.0;

		// The top edge is the smaller screen y, so the rectangle is valid whichever way the range
		// axis runs.
		_rectCache1.setRect(xxLow, Math.min(yyLow, yyHigh), width, height);

		// Structures are drawn once per pass, on item 0, not once for each interval.
		if (cbEncapsulator != null) {
			if (item == 0) {
				ArrayList<CentroidBuoyancyStructure> structureList = cbEncapsulator
						.getCentroidBuoyancyFormationList();
				if (structureList != null && structureList.size() > 0) {
					for (CentroidBuoyancyStructure structure : structureList) {
						// Zones 0 and 1 are read below as gas and oil thickness; water fills what
						// remains down to the structure base.
						if (structure != null && structure.getFluidZones() != null
								&& structure.getFluidZones().size() >= 3) {
							
							double strucBaseDepth , strucTopDepth, wellBoreStart, wellBoreStop;
							
							// TVD mode takes the TVD depths of the structure, any other mode takes
							// MD, both scaled into the current unit.
							if(getRendererMode() == WellAttributes.TVD_MODE){
								 strucBaseDepth = structure.getStructureBaseTVD()
										* yRatio;
								 strucTopDepth = structure.getStructureTopTVD()
										* yRatio;
								 wellBoreStart =  structure.getWellboreStartTVD()
										* yRatio;
								 wellBoreStop =  structure.getWellboreStopTVD()
										* yRatio;
							}else{
							
							 strucBaseDepth = structure.getStructureBaseMD()
									* yRatio;
							 strucTopDepth = structure.getStructureTopMD() * yRatio;
							 wellBoreStart = structure.getWellboreStartMD() * yRatio;
							 wellBoreStop = structure.getWellboreStopMD() * yRatio;
							}
							
							// Shifts each structure depth into the chosen datum with the inherited
							// helper, as the item depths were shifted above.
							strucBaseDepth = getStructureValueInCurrentDatum(strucBaseDepth);
							strucTopDepth = getStructureValueInCurrentDatum(strucTopDepth);
							wellBoreStart  = getStructureValueInCurrentDatum(wellBoreStart);
							wellBoreStop  = getStructureValueInCurrentDatum(wellBoreStop);
							
							
							
							List<FluidZone> fluidZones = structure.getFluidZones();

							// Example: top 2000, gas 30, oil 50, base 2200 gives gas 2000–2030,
							// oil 2030–2080 and water 2080–2200.
							double gasWidth = fluidZones.get(0)
									.getFluidHeightMeter() * yRatio;
							double oilWidth = fluidZones.get(1)
									.getFluidHeightMeter() * yRatio;

							double strucTopStartDepth2D = rangeAxis
									.valueToJava2D(strucTopDepth, dataArea,
											yAxisLocation);
							double gasEndDepth = strucTopDepth + gasWidth;

							double gasEndDepth2D = rangeAxis.valueToJava2D(
									gasEndDepth, dataArea, yAxisLocation);

							double gasheight2D = gasEndDepth2D
									- strucTopStartDepth2D;

							if (gasheight2D < 0) // false if
																// rangeAxis.isInverted()
																// is true
								gasheight2D *= -1.0;

							double oilEndDepth = strucTopDepth + gasWidth
									+ oilWidth;

							double oilEndDepth2D = rangeAxis.valueToJava2D(
									oilEndDepth, dataArea, yAxisLocation);

							double oilheight2D = oilEndDepth2D
									- gasEndDepth2D;

							if (oilheight2D < 0) // false if
																// rangeAxis.isInverted()
																// is true
								oilheight2D *= -1.0;

							double strucBaseDepth2D = rangeAxis.valueToJava2D(
									strucBaseDepth, dataArea, yAxisLocation);

							double waterheight2D = strucBaseDepth2D
									- oilEndDepth2D;

							if (waterheight2D < 0) // false if
																// rangeAxis.isInverted()
																// is true
								waterheight2D *= -1.0;

							double wellBoreStart2D = rangeAxis.valueToJava2D(
									wellBoreStart, dataArea, yAxisLocation);

							double wellBoreStop2D = rangeAxis.valueToJava2D(
									wellBoreStop, dataArea, yAxisLocation);

							// When the domain axis is inverted, xxHigh is the left screen edge, so
							// the bands start there.
							double startX = xxLow;

							if (domainAxis.isInverted()) {
								startX = xxHigh;
							}

							// On a non-inverted range axis, larger depths sit higher on screen, so
							// each band's top edge is its deeper boundary.
							if (!rangeAxis.isInverted()) { // false if
																// rangeAxis.isInverted()
																// is true
								strucTopStartDepth2D = gasEndDepth2D;
							}

							_gasRect.setRect(startX, strucTopStartDepth2D,
									width, gasheight2D);
							g2.setPaint(gasColor);
							g2.fill(_gasRect);

							if (!rangeAxis.isInverted()) { // false if
																// rangeAxis.isInverted()
																// is true
								gasEndDepth2D = oilEndDepth2D;
							}
							_oilRect.setRect((int) startX, gasEndDepth2D,
									width, oilheight2D);
							g2.setPaint(oilColor);
							g2.fill(_oilRect);

							if (!rangeAxis.isInverted()) { // false if
																// rangeAxis.isInverted()
																// is true
								oilEndDepth2D = strucBaseDepth2D;
							}
							_waterRect.setRect((int) startX, oilEndDepth2D,
									width, waterheight2D);
							g2.setPaint(waterColor);
							g2.fill(_waterRect);

							g2.setPaint(wellBoreLineColor);

							// The wellbore start and stop lines span the whole band width, from
							// xxLow to xxHigh.
							g2.drawLine((int) xxLow, (int) wellBoreStart2D,
									(int) xxHigh, (int) wellBoreStart2D);

							g2.drawLine((int) xxLow, (int) wellBoreStop2D,
									(int) xxHigh, (int) wellBoreStop2D);

						}// End OF outer if
					}// End of for loop
				}// End of If for ArrayList
			}// End of IF(item = 0)
		}// End of if cbEncapsulator
	}

}
