/*
 * Draws a single casing item in a well plot. It takes the item's depth from the dataset and an
 * optional top depth from topSeries. Both depths go through the same corrections: TVD conversion
 * in TVD mode, a datum offset by air gap and water depth that depends on onshore or offshore
 * location, and a datum shift. Items on the negative x side are dropped when showOneHalf is set,
 * and so are items outside the domain range. The rest are turned into pixel positions, and the
 * shoe is drawn when showShoe is set.
 */
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPath;
import com.prinonex.dataorg.Well_Information;
import com.prinonex.plot.WellCasingRenderer;
import com.prinonex.ui.util.GenericChartDisplaySetting;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

public class WellCasingRenderer_ext extends WellCasingRenderer {

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state,
            Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot,
            ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset,
            int series, int item, CrosshairState crosshairState, int pass) {

        int count = dataset.getItemCount(series);
        
        // Reverses the order of even items among themselves, and of odd items among themselves.
        // With count 6: item 0 becomes 4, 2 stays 2, 4 becomes 0, 1 becomes 5, 3 stays 3, and 5
        // becomes 1.
        if (holeRenderer) {
            if(item%2==0){
                item = (count-2)-item;
            }else{
                item = (count)-item;
            }
        }

        GenericChartDisplaySetting.getInstance();

        // The base paint comes from the plot background through getAppositeColor; false means
        // listeners are not notified of the change.
        this.setBasePaint(getAppositeColor(plotBackgroundColor), false);

        double yy0Pixel = 0;
        double y0 = 0;

        double x = dataset.getXValue(series, item);
        double originalX=x;

        // Replaces x with a tenth of the domain span divided by (item + 1), so later items sit
        // closer to zero. With a 0 to 100 axis, item 0 gets 10, item 1 gets 5 and item 4 gets 2.
        // This x is always positive, so such items are never dropped as left-half items.
        if (drawWithOutSepatateDomainAxis) {
            double lowerBound = domainAxis.getLowerBound();
            double upperlBound = domainAxis.getUpperBound();

            dataset.getItemCount(series);

            int currentPlotNum = (item + 1);
            double val = (upperlBound - lowerBound);
            val /= 10;
            val /= currentPlotNum;
            x = val;
        }

        if (topSeries != null) {
            Number casingTp = topSeries.getY(item);
            y0 = casingTp.doubleValue();

            // wpe takes precedence over wellpathReference; without either, or outside TVD mode,
            // the measured depth is used unchanged.
            if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
                double tvd = wpe.getTVD(y0);
                y0 = tvd;

            } else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null) {
                double tvd = ((WellPath) wellpathReference.get()).getTVD(y0, mdvalues);
                y0 = tvd;
            }

            // Example: an offshore top at 1000 with air gap 25, water depth 100 and datum 3
            // becomes 875. Datum 1 would give 975. Onshore, only datum 2 subtracts the air gap.
            if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
                if (getDatum() == 1) {
                    y0 = y0 - getAirGap();
                } else if (getDatum() == 3) {
                    y0 = y0 - (getAirGap() + getWaterdepth());
                }
            } else {
                if (getDatum() == 2) {
                    y0 = y0 - getAirGap();
                }
            }
            // With no well info reference, the shift is 0 and the depth is unchanged.
            double datumshift = wellinfoReference == null ? 0 : (double) ((Well_Information) wellinfoReference.get()).getDatumShift();
            y0 = y0 - datumshift;
        }

        // xmin is a field, so each drawn item overwrites it with this series' minimum x.
        xmin = getSeriesMinValue(dataset, series);

        // negative x means the item lies on the left half
        boolean flip1 = (x < 0) ? true : false;
        if (flip1 && showOneHalf) {
            return;
        }

        Range range = domainAxis.getRange();
        if (!range.contains(x)) {
            //not in range
            return;
        }

        double xx = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
        // The pixel position of x = 0 serves as the centre line that width is measured from.
        double drawzeroX = domainAxis.valueToJava2D(0.0, dataArea, plot.getDomainAxisEdge());
        double yy = dataset.getYValue(series, item);
        double originalCasing=yy;

        // The bottom depth goes through the same TVD and datum corrections as the top, so both
        // ends of the casing share one reference.
        if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
            double tvd = wpe.getTVD(yy);
            yy = tvd;
        } else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null) {
            double tvd = ((WellPath) wellpathReference.get()).getTVD(yy, mdvalues);
            yy = tvd;
        }

        if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
            if (getDatum() == 1) {
                yy = yy - getAirGap();
            } else if (getDatum() == 3) {
                yy = yy - (getAirGap() + getWaterdepth());
            }
        } else {
            if (getDatum() == 2) {
                yy = yy - getAirGap();
            }
        }

        double datumshift = wellinfoReference == null ? 0 : (double) ((Well_Information) wellinfoReference.get()).getDatumShift();
        yy = yy - datumshift;

        double yy1 = rangeAxis.valueToJava2D(yy, dataArea, plot.getRangeAxisEdge());
        y0 = rangeAxis.valueToJava2D(y0, dataArea, plot.getRangeAxisEdge());
        // yy0Pixel is still 0 here, so this yields the pixel row of depth zero, which height is
        // measured from.
        yy0Pixel = rangeAxis.valueToJava2D(yy0Pixel, dataArea, plot.getRangeAxisEdge());
        rangeAxis.valueToJava2D(yy1, dataArea, plot.getRangeAxisEdge());
        double x1Pixel = xx;

        // Both ends share the x pixel, so the line runs vertically from the corrected top to the
        // corrected depth.
        Line2D line = new Line2D.Double(x1Pixel, y0, xx, yy1);
        // Width spans both sides of the centre line. For example, xx = 150 with zero at 100 gives
        // 100.
        double width = Math.abs(x1Pixel - drawzeroX);
        width = 2 * width;
        double height = yy1 - yy0Pixel;
        if (height < 0) {
            height *= -1;
        }

        if (showShoe) {
            // drawShoe gets the pixel positions and also the uncorrected x and depth read from the
            // dataset.
            drawShoe(xx, yy1, flip1, g2, line,originalX,originalCasing);
        }

        // Restores the default stroke so drawing done in drawShoe does not carry over to the next
        // item.
        g2.setStroke(DEFAULT_STROKE);

    }
}
