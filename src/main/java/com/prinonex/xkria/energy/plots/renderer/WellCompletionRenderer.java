/*
 * Paints a wellbore completion schematic as a JFreeChart XY renderer: formation bands, completion
 * part images sized to the tubing outer diameter, leader-line labels and a guide pipe. When a
 * project with an active well is open, the constructor captures that well and wellbore, loads
 * tubing outer diameters by depth range and the formation markers, and reads a part table mapping
 * numeric codes to icon paths. drawItem then re-reads the stored completion list on every call,
 * converts its metre depths into the project measured-depth unit, shifts them through translateY
 * and hands pixel positions to drawWellCompletion and the overridable annotation hooks. Label
 * overlap is tracked across calls in _lastX, _lastY and _notifyIndex.
 */
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.Well_Information;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.WellCompletionDescriptor;
import com.prinonex.petrabytes.dataorg.WellCompletionEncapsulator;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.RockTypes_Cache;
import com.prinonex.petrabytes.io.util.WellCompletion_XML_IO;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.openide.util.Exceptions;
import org.openide.util.Utilities;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Relies on the inherited rendererMode, wpe, wellinfoReference and the datum, air-gap and
 * water-depth getters, which translateY uses to shift depths.
 */
public class WellCompletionRenderer extends DynamicWellCasingRendererExt {

    /**
     * getPaintPosition returns CENTER, RIGHTHALF or LEFTHALF; drawWellCompletion mirrors the part
     * image for anything other than CENTER.
     */
    protected final int CENTER = 0;
    protected final int RIGHTHALF = 1;
    protected final int LEFTHALF = 2;
    protected final int RIGHTSIDE = 3;
    protected final int LEFTSIDE = 3;
    protected BufferedReader bufferread = null;
    protected FileReader fileread = null;
    /**
     * Part name to "firstPath,secondPath" from the properties file; drawWellCompletion only uses
     * the first path.
     */
    protected HashMap<String, String> paths = new HashMap<String, String>();
    /**
     * Numeric part code, kept as text, to part name; drawWellCompletion looks it up with code +
     * "".
     */
    protected HashMap<String, String> nameID = new HashMap<String, String>();
    /**
     * Overwritten by each properties line, so after construction it holds only the last line's
     * fields.
     */
    protected String[] partDesc = new String[1000];
    protected double displayWidth;
    /**
     * Tubing component depth range (top to bottom, project measured-depth unit) to its outer
     * diameter in the casing-size unit, filled by loadTubingInfo and read by getOD.
     */
    protected Map<Range, Double> map = new HashMap<Range, Double>();
    /**
     * Pixel anchor of the previous completion label, compared against by isPixelOverlapping.
     */
    private double _lastX = 0;
    private double _lastY = 0;
    /**
     * Counts overlapping labels since the last drawn one; -1 after a drawn label, so the first
     * overlap brings it to 0 and gets the blue dot.
     */
    private int _notifyIndex = 0;
    /**
     * Stays null when no well was active at construction, which makes drawItem paint nothing.
     */
    private WeakReference<ObjWell> wref;
    private String uid;
    private String hfdFilePath;
    private String pname;
    protected String wellboreID;
    protected String projectID;
    protected WellPathEncapsulator wellPathEncapsulator;
    ObjFormationMarkers formationMarkers;
    /**
     * One Object[7] per formation marker: name, rock type, top MD, top TVD, bottom MD, bottom TVD,
     * colour as decimal ARGB text.
     */
    List<Object[]> formationsData = new ArrayList<>();
    protected Rectangle _rectCache = new Rectangle();
    /**
     * Black at alpha 100 of 255, a translucent black.
     */
    protected Color black = new Color(Color.BLACK.getRed(), Color.BLACK.getGreen(), Color.BLACK.getBlue(),
            100);
    /**
     * Last non-null descriptor visited by drawItem's loop; drawGuidedPipe reads its depth to size
     * the pipe.
     */
    WellCompletionDescriptor lastWellCompletion = null;
    protected boolean showLabel = true;
    protected boolean showGuidePipe = true;
    private Color guidePipeColor = new Color(238, 232, 170);

    /**
     * Runs the full default constructor first, so false only turns off labels and overlap tracking
     * in drawWellCompletion.
     */
    public WellCompletionRenderer(boolean showLabel) {
        this();
        this.showLabel = showLabel;
    }

    /**
     * Reads resources/wellboreParts.properties under the working directory. An IOException such as
     * a missing file is reported, which leaves nameID and paths empty.
     */
    public WellCompletionRenderer() {
        try {
            String workingDir = System.getProperty("user.dir");
            File filePath = new File(workingDir, "resources");
            File propfile = new File(filePath, "wellboreParts.properties");
            DefaultListModel model = new DefaultListModel();

            String fileLocation = propfile.getAbsolutePath();

            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject != null) {
                if (activeProject.getActiveWell() != null) {
                    // These fields are set only here, so without an active well they stay null and
                    // drawItem returns before painting.
                    this.projectID = activeProject.getProject_Properties().getProjectName();
                    this.hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
                    this.pname = activeProject.getProject_Properties().getProjectName();

                    this.wref = new WeakReference<ObjWell>(activeProject.getActiveWell());;
                    this.uid = activeProject.getActiveWell().getUid();
                    wellboreID = activeProject.getActiveWellbore(this.uid);
                    // Order matters: wref and uid must be set first because _populateWellTubing
                    // reads wref.get().getUid() and loadFormations uses projectID, uid and
                    // hfdFilePath.
                    _populateWellTubing(wellboreID);
                    loadFormations(wellboreID);
                }
            }
            // Fetched even when wellboreID is null; translateY uses it only in TVD mode when wpe
            // is null.
            this.wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);;

            fileread = new FileReader(fileLocation);

            bufferread = new BufferedReader(fileread);

            String sCurrentLine;
            while ((sCurrentLine = bufferread.readLine()) != null) {
                // skip comment and blank lines
                if (sCurrentLine.startsWith("#") || sCurrentLine.trim().isEmpty()) {
                    continue;
                }
                // A line such as "5=Packer,a.png,b.png" gives nameID "5" to "Packer" and paths
                // "Packer" to "a.png,b.png"; a line without "=" or with fewer than three fields
                // throws an index exception that the IOException catch does not handle.
                String part[] = sCurrentLine.split("=");
                String partID = part[0];
                partDesc = part[1].split(",");

                // A repeated code or name replaces the earlier entry, so the last line wins.
                nameID.put(partID, partDesc[0]);
                paths.put(partDesc[0], partDesc[1] + "," + partDesc[2]);

                // The list model is re-sorted after each added name.
                model.addElement(partDesc[0]);
                ArrayList sortlist = Collections.list(model.elements());
                Collections.sort(sortlist);
                model.clear();
                for (Object list : sortlist) {
                    model.addElement(list);

                }
            }
        } catch (IOException e) {
            // Entries read before the failure stay in nameID and paths.
            Exceptions.printStackTrace(e);
        } finally {
            try {
                // Closing the FileReader releases the file that bufferread wraps.
                if (fileread != null) {
                    fileread.close();
                }
            } catch (IOException e) {
            }
        }
    }



    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        // wref is null when no well was active at construction.
        if (wref == null) {
            return;
        }

        // Stored for drawWellCompletion, which sizes the label leader line from half of this
        // width.
        displayWidth = dataArea.getWidth();

        final XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        final UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(
                "Measured Depth");

        if (wellboreID == null) {
            return;
        }
        // Formations are painted before completions so the completions draw over them. Indices
        // follow the layout built in loadFormations: 0 name, 2 top MD, 4 bottom MD, 6 colour as an
        // integer string. These depths pass through translateY like the completion depths.
        if (!formationsData.isEmpty()) {
            // Pixel x of domain value 0, the well centre line every formation band and part is
            // centred on.
            double xx = domainAxis.valueToJava2D(0, dataArea, plot.getDomainAxisEdge());

            for (Object[] formationObj : formationsData) {
                String formationName = (String) formationObj[0];
                double startFormationDepth = translateY((double) formationObj[2]);
                double endFormationDepth = translateY((double) formationObj[4]);
                int rgba = Integer.parseInt(formationObj[6].toString());
                double startingDepth = rangeAxis.valueToJava2D(startFormationDepth, dataArea,
                        plot.getRangeAxisEdge());
                double endingDepth = rangeAxis.valueToJava2D(endFormationDepth, dataArea,
                        plot.getRangeAxisEdge());
                double yy1 = rangeAxis.valueToJava2D((endFormationDepth + startFormationDepth) / 2, dataArea,
                        plot.getRangeAxisEdge());

                drawWellFormations(startingDepth, endingDepth, xx, g2, plot, dataArea, domainAxis, rgba);
                drawWellFormationsAnnotation(formationName, startingDepth, xx, g2, dataArea, plot);
            }
        }

        // The completion list is fetched from the HDF store and parsed again on every drawItem
        // call, so edits show on the next repaint.
        String wellCompletionXmlString = PB_WellBore_IO_Manager.getInstance(hfdFilePath).
                getWellCompletionSetting(pname, uid, wellboreID);
        WellCompletionEncapsulator wellCompletionEncapsulator;
        if (wellCompletionXmlString != null) {
            wellCompletionEncapsulator
                    = (WellCompletionEncapsulator) WellCompletion_XML_IO.getWellCompletionEncapsulator(
                            wellCompletionXmlString);
        } else {
            // An empty encapsulator makes the list size 0, so nothing below is drawn.
            wellCompletionEncapsulator = new WellCompletionEncapsulator();
        }
        double depthvalue = Double.NaN;
        double depth = Double.NaN;
        double endDepth = Double.NaN;
        String depthUnit = "";
        if ((wellCompletionEncapsulator != null) && wellCompletionEncapsulator.getWellCompletionList().size()
                != 0) {

            for (WellCompletionDescriptor wellCompletionList : wellCompletionEncapsulator.getWellCompletionList()) {
                if (wellCompletionList != null) {
                    lastWellCompletion = wellCompletionList;
                    if (wellCompletionList.getDepth() != null) {
                        // Stored depths are taken as metres and converted to the project
                        // measured-depth unit; for example 1000 m becomes about 3280.84 when the
                        // project uses feet.
                        depthUnit = "m";
                        depthvalue = Double.parseDouble(wellCompletionList.getDepth());
                        depth = utility.getConvertedValue(unitCategoryForName.getUom(), depthvalue,
                                depthUnit,
                                unitCategoryForName.getUnitString());
                        depth = DecimalFormatManager.getDoubleValueInEnUSLocale(depth);

                        double endDepthvalue = 0;
                        // A missing end depth gives NaN, which turns the pixel height into 0 and
                        // the midpoint into NaN, so drawWellCompletion falls back to the red
                        // marker.
                        if (wellCompletionList.getEndDepth() == null) {
                            endDepthvalue = Double.NaN;
                        } else {
                            endDepthvalue = Double.parseDouble(wellCompletionList.getEndDepth());
                        }

                        endDepth = utility.getConvertedValue(unitCategoryForName.getUom(), endDepthvalue,
                                depthUnit,
                                unitCategoryForName.getUnitString());

                        endDepth = DecimalFormatManager.getDoubleValueInEnUSLocale(endDepth);

                        // Midpoint in the project unit, taken before translateY, so it matches the
                        // tubing ranges in map that getOD searches.
                        double y = (depth + endDepth) / 2;

                        // The abbreviation must be integer text; anything else throws a
                        // NumberFormatException that drawItem does not catch.
                        int code = Integer.parseInt(wellCompletionList.getAbbreviation());

                        // Datum and TVD shifts come before pixel conversion, in the same order as
                        // for formations.
                        depth = translateY(depth);
                        endDepth = translateY(endDepth);

                        depth = rangeAxis.valueToJava2D(depth, dataArea, plot.getRangeAxisEdge());
                        endDepth = rangeAxis.valueToJava2D(endDepth, dataArea, plot.getRangeAxisEdge());
                        double xx = domainAxis.valueToJava2D(0, dataArea, plot.getDomainAxisEdge());

                        drawWellCompletion(code, depth, endDepth, xx, g2, plot, dataArea, domainAxis, y);
                        drawWellCompletionAnnotation(code, depth, endDepth, xx, g2, dataArea, plot, depthvalue);

                    }
                }
                // This check sits inside the loop, so the guide pipe is repainted once per
                // descriptor, each time down to lastWellCompletion as it stands at that pass.
                if (wellCompletionEncapsulator.getWellCompletionList().size() != 0) {
                    depthUnit = unitCategoryForName.getUnitString();
                    if (depthUnit.equalsIgnoreCase("m")) {
                        if (showGuidePipe) {
                            drawGuidedPipe(g2, plot, dataArea, domainAxis, rangeAxis);
                        }
                    }

                }
            }
        }
    }

    /**
     * Code 2 maps to RIGHTHALF and 7 to LEFTHALF; every other code is CENTER.
     */
    protected int getPaintPosition(int code) {
        if (code == 2) {
            return RIGHTHALF;
        } else if (code == 7) {
            return LEFTHALF;
        } else {
            return CENTER;
        }
    }

    /**
     * Example: offshore with datum 3, air gap 25 and water depth 100 turns 1000 into 875, then the
     * datum shift is subtracted; in TVD mode the depth is first swapped for its TVD, preferring
     * wpe over wellPathEncapsulator.
     */
    protected double translateY(double y) {
        if (rendererMode == WellAttributes.TVD_MODE && wpe != null) {
            double tvd = wpe.getTVD(y);
            y = tvd;
        } else if (rendererMode == WellAttributes.TVD_MODE && wellPathEncapsulator != null) {
            double tvd = wellPathEncapsulator.getTVD(y);
            y = tvd;

        }
        if (getWellLocation().equalsIgnoreCase(WellAttributes.OFFSHORE)) {
            if (getDatum() == 1) {
                y -= getAirGap();
            } else if (getDatum() == 3) {
                y -= (getAirGap() + getWaterdepth());
            }
        } else {
            if (getDatum() == 2) {
                y -= getAirGap();
            }
        }

        // No well-information reference means no shift.
        double datumshift = (wellinfoReference == null) ? 0.0
                : ((Well_Information) wellinfoReference.get()).getDatumShift();
        y -= datumshift;

        return y;
    }

    /**
     * Mirrors left to right by scaling x by -1 and moving back by the width; returns null if the
     * filter throws.
     */
    protected BufferedImage imageFlip(BufferedImage image) {
        AffineTransform tx = AffineTransform.getScaleInstance(-1, 1);
        tx.translate(-image.getWidth(null), 0);
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        try {
            image = op.filter(image, null);
            return image;
        } catch (Exception e) {
            return null;
        }
    }

    protected void drawWellCompletion(int code, double depth, double endDepth, double xx,
            Graphics2D g2, XYPlot plot,
            Rectangle2D dataArea, ValueAxis domainAxis, double ydepth
    ) {
        // Pixel height truncated to int; a part thinner than one pixel or with a NaN end gets 0
        // and takes the marker branch.
        int height = (int) (endDepth - depth);
        // Code to name to path; an unknown code or name returns without drawing.
        String name = nameID.get(code + "");
        String path = paths.get(name);

        if (path == null) {
            return;
        }

        String iconPaths[] = path.split(",");
        BufferedImage image = getImage(iconPaths[0]);
        if (image == null) {
            return; // no image found for the specified path
        }
        // Outer diameter of the tubing component whose range holds the part's midpoint; NaN when
        // no range matches.
        double od = getOD(ydepth);
        if (!Double.isNaN(od) && height != 0) {
            // Pixel width of the diameter centred on 0, cut to 95%; for example an od of 4
            // spanning 40 pixels gives 38.
            int width = (int) (domainAxis.valueToJava2D(od / 2, dataArea, plot.getDomainAxisEdge())
                    - domainAxis.valueToJava2D(-od / 2, dataArea, plot.getDomainAxisEdge()));
            width = (int) (width * 0.95);
            int position = getPaintPosition(code);
            if (position != CENTER) {
                image = imageFlip(image);

            }

            if (height != 0) {
                // Anchor and fill share one rectangle, so the image is stretched once across the
                // whole part rather than tiled.
                Rectangle anchor = new Rectangle((int) (xx) - width / 2, (int) depth, width, height);
                Rectangle fillRect = new Rectangle();
                fillRect.setRect(xx - width / 2, depth, width, height);

                TexturePaint tp = new TexturePaint(image, anchor);
                g2.setPaint(tp);
                g2.fill(fillRect);
            }

            // Leader runs from the part's right edge at mid-height toward the right side; with xx
            // 200, width 40 and displayWidth 400, x is 220 and x1 is 380, with the code drawn 3
            // pixels past x1.
            double x = xx + width / 2;
            double y = (depth + (height / 2));
            double x1 = x + (displayWidth / 2 - (width / 2) - 20);
            double y1 = y;
            // Compares only with the previous label's y, so parts within 2 pixels of each other
            // share one label.
            boolean isSamePixel = isPixelOverlapping(x, y, 2);
            if (showLabel) {
                if (!isSamePixel) {
                    g2.setPaint(Color.red);
                    g2.drawLine((int) x, (int) y, (int) x1, (int) y1);

                    g2.setPaint(Color.black);

                    g2.drawString(code + "", (int) x1 + 3, (int) y1);
                    // -1 lets the next overlapping part reach 0 and draw the blue dot.
                    setNotifyIndex(-1);
                } else {
                    // Further overlaps push the index past 0, so only one dot is drawn per
                    // cluster.
                    incrementNotifyIndex();
                    if (getNotifyIndex() == 0) {
                        g2.setPaint(Color.blue);
                        g2.fillOval((int) x1, (int) y1, 5, 5);
                    }
                }
                // Updated only while labels are shown, so overlap tracking stops when showLabel is
                // false.
                setLastX(x);
                setLastY(y);
            }
        } else {
            // Red 6 by 10 ellipse centred on the start depth, drawn when no diameter is known or
            // the height is 0.
            Ellipse2D ellipse = new Ellipse2D.Double(xx - 3, depth - 5, 6, 10);
            GeneralPath gp = new GeneralPath(ellipse);
            g2.setPaint(Color.RED);
            g2.fill(gp);
        }

    }

    /**
     * No-op here; drawItem calls it after each completion with both pixel depths and the raw
     * stored depth.
     */
    protected void drawWellCompletionAnnotation(int code, double depth, double endDepth, double xx,
            Graphics2D g2, Rectangle2D dataArea, XYPlot plot, double depthvalue) {
    }

    protected void drawWellCasingAnnotation(int code, double depth, double endDepth, double xx, Graphics2D g2,
            Rectangle2D dataArea, XYPlot plot) {
    }

    /**
     * No-op here; drawItem calls it for each formation with its top pixel depth.
     */
    protected void drawWellFormationsAnnotation(String formationName, double depth, double xx, Graphics2D g2,
            Rectangle2D dataArea, XYPlot plot) {
    }

    /**
     * No-op here; drawItem passes the band's top and bottom pixels and its colour as a packed ARGB
     * int.
     */
    protected void drawWellFormations(double depth, double endDepth, double xx, Graphics2D g2, XYPlot plot,
            Rectangle2D dataArea, ValueAxis domainAxis, int rgba) {
    }

    /**
     * Copies the loaded image into an ARGB buffer at its own size so it can back a TexturePaint;
     * returns null when loadImage finds nothing.
     */
    public BufferedImage getImage(String imagePath) {
        BufferedImage bf = null;
        Image image = Utilities.loadImage(imagePath);

        if (image != null) {

            int width = image.getWidth(null);
            int height = image.getHeight(null);

            bf = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = bf.createGraphics();
            g2d.setBackground(Color.WHITE);
            g2d.setColor(Color.WHITE);
            g2d.drawImage(image, 0, 0, width, height, null);
            g2d.dispose();
        }
        return bf;
    }

    /**
     * Only y is compared: a gap whose int part exceeds cutoff is false, any other nonzero gap is
     * true, and an exact match is false. With last y 100, y 101.5 gives true, 103.2 false and 100
     * false.
     */
    protected boolean isPixelOverlapping(double xpix, double ypix, int cutoff) {
        boolean isSamePixel = false;

        double xdiff = xpix - _lastX;
        double ydiff = ypix - _lastY;

        if (Math.abs((int) ydiff) > cutoff) {
            isSamePixel = false;
        } else if (ydiff != 0) {
            isSamePixel = true;
        }
        return isSamePixel;
    }

    public void setLastX(double _lastX) {
        this._lastX = _lastX;
    }

    public void setLastY(double _lastY) {
        this._lastY = _lastY;
    }

    public void setNotifyIndex(int _notifyIndex) {
        this._notifyIndex = _notifyIndex;
    }

    public void incrementNotifyIndex() {
        _notifyIndex++;
    }

    public int getNotifyIndex() {
        return _notifyIndex;
    }

    private void _populateWellTubing(String wellboreName) {
        // Any exception, including a null parse result or a failure in loadTubingInfo, is
        // swallowed, leaving map as it was and getOD returning NaN.
        try {
            if (wref != null) {

                String uid = wref.get().getUid();

                final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                final String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
                final String projectName = activeProject.getProject_Properties().getProjectName();
                final PB_WellBore_IO_Manager instance
                        = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

                ObjTubular tubular = null;
                // Marks the project file open before the HDF reads below.
                if (!activeProject.isFileOpen()) {
                    activeProject.setFileOpen(true);
                }

                String tubingExtraData = instance.
                        getTubingExtraData(activeProject.getHdfFile(), projectName, uid,
                                wellboreName);

                StringBuffer buffer = new StringBuffer(tubingExtraData);
                Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.
                        getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

                String tubingXML = instance.
                        getTubingData(activeProject.getHdfFile(), projectName, uid, wellboreName);

                // No tubing data leaves map empty.
                if (tubingXML == null || tubingXML.trim().isEmpty()) {
                    return;
                }

                try {
                    tubular = ObjTubular.Factory.parse(tubingXML);
                } catch (XmlException ex) {
                    Exceptions.printStackTrace(ex);
                }
                // Only a tubular whose name contains "Tubing" replaces the diameters; map is
                // cleared first so old ranges do not remain.
                if (tubular.getName().contains("Tubing")) {
                    map.clear();
                    loadTubingInfo(tubular, tubular_EXT);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * First component whose id matches tcID ignoring case, or null when none does.
     */
    private Tubing_Component_Ext_Info getTubularCompExtInfo(Tubing_Ext_Info tubular_EXT, String tcID) {
        Tubing_Component_Ext_Info comp_ext_Info = null;
        List<Tubing_Component_Ext_Info> componentList = tubular_EXT.getComponentList();
        for (int i = 0; i < componentList.size(); i++) {
            final String id = componentList.get(i).getId();
            if (id.equalsIgnoreCase(tcID)) {
                comp_ext_Info = componentList.get(i);
                break;
            }
        }
        return comp_ext_Info;
    }

    /**
     * Builds one range-to-diameter entry per tubing component, joining each component with its
     * extra-info entry by uid.
     */
    public void loadTubingInfo(final ObjTubular tubular, Tubing_Ext_Info tubular_EXT) {

        final CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
        final PB_Project_Settings projectSettings
                = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        final String currentDepthUnit = projectSettings.getMeasuredDepthUnit();

        final XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        final String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        final UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
        for (int i = 0; i < tubularComponent.length; i++) {
            final CsTubularComponent component = tubularComponent[i];

            // With no matching entry this is null, and reading its depths below throws.
            final Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT,
                    component.xgetUid().getStringValue());

            double convertedValue = utility.getConvertedValue(lengthUnitUom,
                    component.getId().getDoubleValue(),
                    "mm", currentCasingUnit);
            convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
            // Outer diameter stored in millimetres, converted to the casing-size unit and rounded
            // to three decimals.
            convertedValue = utility.getConvertedValue(lengthUnitUom, component.getOd().getDoubleValue(), "mm",
                    currentCasingUnit);
            double od = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);

            // Top and bottom are stored in feet and converted to the project measured-depth unit.
            convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getBottom(), "ft",
                    currentDepthUnit);
            double bottom = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
            convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getTop(), "ft",
                    currentDepthUnit);
            double top = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
            // JFreeChart's Range rejects a top greater than its bottom with an
            // IllegalArgumentException, ending the load with the earlier components kept.
            map.put(new Range(top, bottom), od);
        }
    }

    /**
     * Turns each formation marker into one formationsData row; a null dataset leaves the list
     * empty.
     */
    private void loadFormations(String wellboreID) {
        try {

            final XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();

            final PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            final UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName(
                    "Measured Depth");

            final PB_WellBore_IO_Manager instance
                    = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            final String formationDataset = instance
                    .getFormationDataset(activeProject.getHdfFile(), projectID, uid,
                            wellboreID);

            if (formationDataset == null) {
                return;
            }

            // Only XmlException is caught below; other runtime failures here reach the
            // constructor, which catches only IOException.
            formationMarkers = ObjFormationMarkers.Factory.parse(formationDataset);

            final ObjFormationMarker[] formationMarkerArray
                    = formationMarkers.getFormationMarkerArray();

            for (ObjFormationMarker marker : formationMarkerArray) {
                final String name = marker.getName();
                double topMD = Double.NaN;

                double topTVD = Double.NaN;
                double bottomMD = Double.NaN;
                double bottomTVD = Double.NaN;

                // If the unit conversion throws, the unconverted metre value is kept.
                topMD = marker.getMdTopSample().getDoubleValue();
                try {
                    // Value is already in "m". Just convert into project default MD unit

                    topMD = utility.getConvertedValue(unitCategoryForName.getUom(), topMD, "m",
                            unitCategoryForName.getUnitString());
                    topMD = DecimalFormatManager.getDoubleValueInEnUSLocale(topMD);
                } catch (Exception ex) {
                    //unable to extract units.
                }


                //Compute TVD
                topTVD = topMD;
                // Without wpe the TVD equals the MD.
                if (wpe != null) {
                    topTVD = wpe.getTVD(topMD);
                }
                topTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(topTVD);


                double thikness = marker.getThicknessBed().getDoubleValue();
                try {
                    // Value is already in "m". Just convert into project default MD unit
                    thikness = utility.getConvertedValue(unitCategoryForName.getUom(), thikness, "m",
                            unitCategoryForName.getUnitString());
                    thikness = DecimalFormatManager.getDoubleValueInEnUSLocale(thikness);
                } catch (Exception ex) {
                    //unable to extract units.
                }


                // Bottom is top plus bed thickness, both in the project unit; for example 1200
                // plus 35 gives 1235.
                bottomMD = topMD + thikness;
                bottomMD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomMD);

                //Compute TVD
                bottomTVD = bottomMD;
                if (wpe != null) {
                    bottomTVD = wpe.getTVD(bottomMD);
                }
                bottomTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomTVD);

                // A rock type missing from the wellbore's cached rock types becomes "Default";
                // with no cache entry the name is kept.
                String rockType = marker.getNameFormation();
                RockDataEncapsulator projectRockTypes = RockTypes_Cache.getInstance().
                        getWellboreRockTypesFromCache(
                                projectID, uid,
                                wellboreID);
                if (projectRockTypes != null) {
                    if (!projectRockTypes.isRockTypeExist(rockType)) {
                        rockType = "Default";
                    }
                }
                // Gray's packed ARGB as decimal text, so drawItem's Integer.parseInt can read it;
                // a marker colour must also be decimal integer text.
                String defaultColor = java.lang.Integer.
                        toString(java.awt.Color.gray.getRGB());
                String colorValue = marker.getFormationColor();

                if (colorValue != null) {
                    defaultColor = colorValue;
                }

                final Object[] data = {name, rockType, topMD, topTVD, bottomMD, bottomTVD,
                    defaultColor};
                formationsData.add(data);
            }
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * When ranges overlap, HashMap iteration order decides which diameter is returned.
     */
    private double getOD(double depth) {
        for (Map.Entry<Range, Double> entry : map.entrySet()) {
            final Range key = entry.getKey();
            if (key.contains(depth)) {
                return entry.getValue();
            }
        }
        return Double.NaN;
    }

    /**
     * Paints a 1-pixel strip at domain 0 from range value 0 down to the last descriptor's
     * translated depth.
     */
    protected void drawGuidedPipe(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis,
            ValueAxis rangeAxis) {

        double xx = domainAxis.valueToJava2D(0, dataArea,
                plot.getDomainAxisEdge());
        //Pick 5 as tubing size by default. its value does not matter here. Only routine is required.

        double startXpixel = xx;
        double endXPixel = domainAxis.valueToJava2D(5, dataArea, plot.getDomainAxisEdge());

        // The top stays at untranslated range value 0 while the bottom goes through translateY.
        double yy0Pixel = rangeAxis.valueToJava2D(0, dataArea,
                plot.getRangeAxisEdge());
        double width = 1;
        rangeAxis.valueToJava2D(0, dataArea, plot.getRangeAxisEdge());
        // Uses the stored depth of the last non-null descriptor without conversion. This matches
        // the plot because drawItem calls this only when the project unit is metres. Nothing is
        // drawn when there is no descriptor or depth.
        if (lastWellCompletion == null || lastWellCompletion.getDepth() == null) {
            return;
        }
        double lastElementDepth = Double.parseDouble(lastWellCompletion.getDepth());
        lastElementDepth = translateY(lastElementDepth);
        double yy = rangeAxis.valueToJava2D(lastElementDepth, dataArea,
                plot.getRangeAxisEdge());
        double height = yy - yy0Pixel;
        rangeAxis.valueToJava2D(yy, dataArea, plot.getRangeAxisEdge());
        double y1 = yy0Pixel;
        // A negative height, a depth above 0, leaves the rectangle empty.
        _rectCache.setRect(startXpixel, y1, width, height);
        g2.setPaint(guidePipeColor);
        g2.fill(_rectCache);

    }

    /**
     * Read on the next drawItem call.
     */
    public void setShowGuidePipe(boolean showGuidePipe) {
        this.showGuidePipe = showGuidePipe;
    }
}
