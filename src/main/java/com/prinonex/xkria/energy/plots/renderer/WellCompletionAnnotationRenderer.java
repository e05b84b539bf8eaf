/*
 * Annotation-only variant of the completion renderer. Completion shapes are suppressed, and
 * completions appear as named labels with a red leader line, while formations appear as blue names
 * over translucent bands. A label is skipped when isPixelOverlapping flags it within 3 pixels of
 * the last position. The notify index, reset to -1 after each drawn label, makes "Zoom to display
 * parts" appear only when it reads 0 after incrementing.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

public class WellCompletionAnnotationRenderer extends WellCompletionRenderer {

     private Font completionFont;
     private Font fomationFont;
     
     public WellCompletionAnnotationRenderer(){
          setShowGuidePipe(false);
     }
     
     /**
      * Intentionally empty, so only the annotation methods draw anything for completions.
      */
     @Override
     protected void drawWellCompletion(int code, double depth, double endDepth, double xx, Graphics2D g2,
         XYPlot plot, Rectangle2D dataArea,
         ValueAxis domainAxis, double y) {
     }

     @Override
     protected void drawWellCompletionAnnotation(int code, double depth, double endDepth, double xx, Graphics2D g2,
         Rectangle2D dataArea, XYPlot plot, double depthvalue) {
          completionFont = new Font("Calibri", Font.PLAIN, 8);
          Font f1 = new Font("Calibri", Font.PLAIN, 6);
          
          int width = 1;
          // Because width is the integer 1, width / 2 is 0, so x equals xx and x1 is xx -
          // displayWidth/2.0; a displayWidth of 40 puts the label 20 left of xx.
          int height = (int) (endDepth - depth);
          // Names are looked up by the code's string form, and a code with no name draws nothing
          // and leaves the last position untouched.
          String name = nameID.get(code + "");
       
          if(name == null){
               return;
          }
          double x = xx + width / 2;
          double y = depth + height / 2;

          double x1 = x - (displayWidth / 2.0 - width / 2);
          ValueAxis domainAxis = plot.getDomainAxis();
          ValueAxis rangeAxis = plot.getRangeAxis();
          // The axis conversion feeds only the overlap check and the stored last position; the
          // line and text are drawn at x1 and y as given.
          double xPixel = domainAxis.valueToJava2D(x, dataArea, plot.getDomainAxisEdge());
          double yPixel = rangeAxis.valueToJava2D(y, dataArea, plot.getRangeAxisEdge());
          boolean isSamePixel = isPixelOverlapping(xPixel, yPixel,3);
          if(!isSamePixel){
               UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
               String unit = unitCategoryForName.getUnitString();
               g2.setPaint(Color.red);
               g2.drawLine(0, (int)y, (int)x1, (int)y);
               g2.setPaint(Color.black);
               g2.setFont(completionFont);    
               // Underscores become spaces and the depth value is followed by the unit string of
               // the "Measured Depth" category, e.g. "Top_Packer" at 1500.0 becomes "Top Packer
               // (1500.0 <unit>)".
               g2.drawString(name.replaceAll("_", " ") + " ("+depthvalue+" "+unit+")", (int)x1+3, (int)y);
               setNotifyIndex(-1);
          }else{
               incrementNotifyIndex();
               if(getNotifyIndex()==0){
                    g2.setPaint(Color.blue);
                    g2.drawString("Zoom to display parts", (int)x1+3, (int)y+8);
               }
          }
          // Stored even for suppressed labels, so each overlap check compares against the previous
          // call rather than the last label actually drawn.
          setLastX(xPixel);
          setLastY(yPixel);   
     }

     @Override
     protected void drawWellFormationsAnnotation(String formationName, double depth, double xx, Graphics2D g2, Rectangle2D dataArea, XYPlot plot) {
          fomationFont = new Font("Calibri", Font.PLAIN, 11);
          int width = 1;
          int height = (int) 20;
         
          double x = xx + width / 2;
          // A fixed height of 20 puts the formation name's baseline 10 below its depth.
          double y = depth + height / 2;

          double x1 = x - (displayWidth / 2.0 - width / 2);
          g2.setPaint(Color.BLUE);
          g2.setFont(fomationFont);    
          g2.drawString(formationName, (int)x1+3, (int) y);
          setNotifyIndex(-1);
     }

     @Override
     protected void drawWellFormations(double depth, double endDepth, double xx, Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, int rgba) {
          int height = (int) (endDepth - depth);
          Rectangle _rectCache1 = new Rectangle();
          // The band spans from xx/2 to xx/2 + 2·xx, e.g. 25 to 125 for xx 50, and its height is
          // truncated to an int.
          _rectCache1.setRect(xx / 2, depth, xx * 2, height);
          Color c = new Color(rgba);
          // Only the RGB part of rgba is kept, and it is redrawn at alpha 30 of 255.
          Color transparentColor =  new Color(c.getRed(), c.getGreen(), c.getBlue(),30);
          g2.setPaint(transparentColor);
          g2.fill(_rectCache1);
     }
}
