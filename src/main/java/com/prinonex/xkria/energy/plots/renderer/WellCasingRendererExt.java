/*
 * Draws one casing item of a well schematic on a JFreeChart XY plot for each drawItem call. The
 * item's x value is the half-width and its y value is the setting depth; the previous item's
 * depth, or topSeries when present, gives the other edge. Depths pass through _displayDepth before
 * being mapped to pixels. Each item becomes a rectangle spanning -|x| to +|x|, filled with a
 * producer gradient or the background colour, and then a casing line or a shoe is drawn. getImage
 * is a standalone helper that copies an image resource into an RGB BufferedImage.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.WellAttributes;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.openide.util.Utilities;

public class WellCasingRendererExt extends DynamicWellCasingRendererExt {

     protected IResourceLookUp lookup = new DefaultResourceLookUp();

     public IResourceLookUp getLookup() {
          return lookup;
     }

     public void setLookup(IResourceLookUp lookup) {
          this.lookup = lookup;
     }
     /**
      * Light gray at alpha 90 of 255; drawItem installs it as the base paint on every call, so the
      * plain casing line at the end uses it.
      */
     Color holeTransparentColor = new Color(Color.LIGHT_GRAY.getRed(), Color.LIGHT_GRAY.getGreen(), Color.LIGHT_GRAY.getBlue(), 90);

     /**
      * SRC_OVER blending at the given alpha; the casing branch uses 0.8 and restores the previous
      * composite afterwards.
      */
     private AlphaComposite makeComposite(float alpha) {
          int type = AlphaComposite.SRC_OVER;
          return (AlphaComposite.getInstance(type, alpha));
     }

     /**
      * Takes a measured depth through the TVD, datum and datum-shift steps. In TVD mode wpe takes
      * priority over wellpathReference; with neither, the depth stays a measured depth. Datum
      * codes are used as they stand: offshore with datum 3, air gap 25 and water depth 100, depth
      * 1000 becomes 875. A missing wellinfoReference means no shift (TVDss means TVD - shift).
      */
     private double _displayDepth(double depth) {
          if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
               depth = wpe.getTVD(depth);
          } else if (rendererMode == WellAttributes.TVD_MODE && wellpathReference != null) {
               depth = wellpathReference.get().getTVD(depth, mdvalues);
          }
          // Onshore wells subtract only the air gap, and only for datum 2; any other datum code
          // leaves the depth unchanged before the datum shift.
          if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
               if (getDatum() == 1) {
                    depth = depth - getAirGap();
               } else if (getDatum() == 3) {
                    depth = depth - (getAirGap() + getWaterdepth());
               }
          } else if (getDatum() == 2) {
               depth = depth - getAirGap();
          }
          return depth - ((wellinfoReference == null) ? 0 : wellinfoReference.get().getDatumShift());
     }

     @Override
     public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea,
         PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset,
         int series, int item, CrosshairState crosshairState, int pass) {
          int count = dataset.getItemCount(series);
          // Hole rendering swaps the order of item pairs: with count 6, items 0,1 become 4,5,
          // items 2,3 stay, and items 4,5 become 0,1.
          if (holeRenderer) {
               if (item % 2 == 0) {
                    item = count - 2 - item;
               } else {
                    item = count - item;
               }
          }
          this.setBasePaint(holeTransparentColor, false);

          double casingTop = 0;
          double casingbottom = 0;
          // The first item has no predecessor, so its bottom edge starts at depth 0; every later
          // item uses the previous item's raw y.
          if (item > 0) {
               casingbottom = dataset.getYValue(series, item - 1);
          }
          double x = dataset.getXValue(series, item);
          String key = (String) dataset.getSeriesKey(0);
          double originalX = x;


          // Replaces x with a tenth of the axis span divided by item+1, so later items draw
          // narrower: a span of 100 gives item 1 a width value of 100/10/2 = 5.
          if (drawWithOutSepatateDomainAxis) {
               double lowerBound = domainAxis.getLowerBound();
               double upperBound = domainAxis.getUpperBound();
               dataset.getItemCount(series);
               int currentItem = item + 1;
               double val = upperBound - lowerBound;
               val = val / 10;
               val = val / currentItem;
               x = val;
          }

          // topSeries supplies both the top depth and the previous item's top as the bottom edge,
          // and both get the full depth conversion.
          if (topSeries != null) {
               Number casingTp = topSeries.getY(item);
               casingTop = casingTp.doubleValue();
               if (item > 0) {
                    casingbottom = topSeries.getY(item - 1).doubleValue();
               }
               casingTop = _displayDepth(casingTop);
               casingbottom = _displayDepth(casingbottom);
          }
          xmin = getSeriesMinValue(dataset, series);
          // A negative x marks the left half; with showOneHalf those items are skipped entirely.
          boolean flip = x < 0;
          if (flip && showOneHalf) {
               return;
          }
          if (!domainAxis.getRange().contains(x)) {
               return;
          }
          double xx = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
          // Pixel of x = 0 is the well centre; doubling the distance to it gives the full width,
          // e.g. xx 120 and centre 100 give width 40.
          double midPointPixelX = domainAxis.valueToJava2D(0, dataArea, plot.getDomainAxisEdge());

          double y = dataset.getYValue(series, item);
          double originalCasing = y;
          y = _displayDepth(y);

          double yy = rangeAxis.valueToJava2D(y, dataArea, plot.getRangeAxisEdge());
          // Without topSeries, casingTop is still 0 here and gets only the TVD step, not the datum
          // offsets, while casingbottom gets the full conversion.
          if (topSeries == null) {
               if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
                    casingTop = wpe.getTVD(casingTop);
               }
               casingbottom = _displayDepth(casingbottom);
          }

          double startYpixel = rangeAxis.valueToJava2D(casingTop, dataArea, plot.getRangeAxisEdge());
          double yy0Pixel = rangeAxis.valueToJava2D(casingbottom, dataArea, plot.getRangeAxisEdge());
          double startXpixel = xx;
          Line2D line = new Line2D.Double(startXpixel, startYpixel, xx, yy);

          double width = Math.abs(startXpixel - midPointPixelX);
          width = 2 * width;

          // Height is the absolute pixel distance between the previous depth and this depth, so
          // axis direction does not matter.
          double height = yy - yy0Pixel;
          if (height < 0) {
               height = height * -1;
          }
          if (!drawHalfPartOnly) {
               // A nonzero top gets a 10 by 3 pixel background-coloured tick at its top edge,
               // extending left for flipped items and right otherwise.
               if (casingTop != 0) {
                    double temp = flip ? startXpixel - 10 : startXpixel + 10;
                    double wtemp = 10;
                    double htemp = 3;
                    if (flip) {
                         _linerRectCache.setRect(startXpixel - wtemp, startYpixel, wtemp, htemp);
                    } else {
                         _linerRectCache.setRect(startXpixel, startYpixel, wtemp, htemp);

                    }
                    g2.setPaint(plotBackgroundColor);
                    g2.fill(_linerRectCache);
               }
          }//end drawHalfPartOnly

          // The shoe fill applies only to the item whose |x| equals the series minimum's
          // magnitude. Inverted axes use the previous depth's pixel as the upper edge, and other
          // axes use this item's pixel. Producer types other than the four listed keep whatever
          // paint was set before.
          if (showShoe && !tubingExist && Math.abs(x) == Math.abs(xmin) && !drawHalfPartOnly) {
               double t = Math.abs(x);
               startXpixel = domainAxis.valueToJava2D(-1 * t, dataArea, plot.getDomainAxisEdge());
               double y1 = yy0Pixel;
               if (!rangeAxis.isInverted()) {
                    y1 = yy;
               }
               _rectCache.setRect(startXpixel, y1, width, height);
               if (producerType.equalsIgnoreCase("Oil")) {
                    g2.setPaint(gradientgray);
               } else if (producerType.equalsIgnoreCase("Gas")) {
                    g2.setPaint(gradientRed);
               } else if (producerType.equalsIgnoreCase("water")) {
                    g2.setPaint(gradientBlue);
               } else if (producerType.equalsIgnoreCase("water.producer")) {
                    g2.setPaint(gradientBlue);
               }
               if (fillColor) {
                    g2.fill(_rectCache);
               }

          } else if (!showShoe && tubingExist && Math.abs(x) == Math.abs(xmin) || key.equalsIgnoreCase("casing")) {
               double t = Math.abs(x);
               startXpixel = domainAxis.valueToJava2D(-1 * t, dataArea, plot.getDomainAxisEdge());
               _rectCache.setRect(startXpixel, rangeAxis.isInverted() ? yy0Pixel : yy, width, height);

               // This alpha applies until the casing branch ends.
               Composite oldComposite = g2.getComposite();
               g2.setComposite(makeComposite(0.8f));
               if (producerType.equalsIgnoreCase("Oil")) {
                    g2.setPaint(gradientgray);
               } else if (producerType.equalsIgnoreCase("Gas")) {
                    g2.setPaint(gradientRed);
               } else if (producerType.equalsIgnoreCase("water")) {
                    g2.setPaint(gradientBlue);
               } else if (producerType.equalsIgnoreCase("water.producer")) {
                    g2.setPaint(gradientBlue);
               }
               if (fillColor) {
                    g2.fill(_rectCache);
               }

               int count2 = dataset.getItemCount(series);
               // Left-side items get an open arc outline from -25° spanning 205°; the last item
               // instead gets the getEllipse2 shape, filled and then outlined.
               if (x < 0) {
                    Arc2D.Double path = new Arc2D.Double(xx, yy - 5, width + 0, 7, -25, 205, 0);
                    GeneralPath gp = new GeneralPath(path);
                    if (item == count2 - 1) {
                         gp = getEllipse2(xx, width, yy);
                         g2.fill(gp);
                    }
                    g2.setColor(getAppositeColor(plotBackgroundColor));
                    g2.draw(gp);
               }
               g2.setComposite(oldComposite);

          } else if (!drawHalfPartOnly) {
               double t = Math.abs(x);
               startXpixel = domainAxis.valueToJava2D(-1 * t, dataArea, plot.getDomainAxisEdge());
               double y1 = yy0Pixel;
               if (!rangeAxis.isInverted()) {
                    y1 = yy;
               }
               _rectCache.setRect(startXpixel, y1, width - 2, height);
               g2.setColor(plotBackgroundColor);
               g2.fill(_rectCache);
          }

          // The shoe is given the unconverted x and depth, while the plain line uses the base
          // paint and stroke.
          if (showShoe) {
               drawShoe(xx, yy, flip, g2, line, originalX, originalCasing);
          } else {
               g2.setPaint(getBasePaint());
               g2.setStroke(getBaseStroke());
               g2.draw(line);
          }
          // Only the stroke is reset here; paint is left as set.
          g2.setStroke(DEFAULT_STROKE);
     }

     /**
      * Returns null when the image cannot be loaded. The copy is TYPE_INT_RGB, so any transparency
      * in the source is lost.
      */
     public BufferedImage getImage(String imagePath) {
          BufferedImage bf = null;
          Image image = Utilities.loadImage(imagePath);
          if (image != null) {
               int width = image.getWidth(null);
               int height = image.getHeight(null);
               bf = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
               Graphics2D g2d = bf.createGraphics();
               g2d.drawImage(image, 0, 0, width, height, null);
               g2d.dispose();
          }
          return bf;
     }
}
