/*
 * Draws a single GR sample at 2000 m through Well_MDTVDGapRenderer in an off-screen JFreeChart and
 * reads back the depth where it landed, for each datum, depth unit and well location. _wellInfo
 * supplies the air gap in feet and the water depth in metres. _drawnDepth does the drawing and
 * converts the drawn position back into depth.
 */
package com.prinonex.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.energy.plots.renderer.Well_MDTVDGapRenderer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

/**
 * A log track's curve (Well_MDTVDGapRenderer, well data from the well info) is drawn below the
 * chosen datum: offshore MSL lies the air gap below RT, the seabed the air gap plus the water
 * depth; onshore only GL applies, the air gap below RT. Air gap and water depth are converted to
 * the track's depth unit.
 */
class MDTVDGapRendererDatumTest {

    @Test
    void curveMovesByAirGapAndWaterDepthOfTheDatum() {
        UOM depthUnit = UOMRegistry.createUOM("length");
        depthUnit.setCurrentUnitSymbol("m");
        DataSeries log = new DataSeries("GR", UOMRegistry.createUOM("gamma"), depthUnit, false, true);
        log.add(50.0, 2000.0);
        Well_MDTVDGapRenderer renderer = new Well_MDTVDGapRenderer(true, true);
        renderer.setWellID("w1");
        renderer.setCurrentYUnit("m");
        // initDetumData takes the location, air gap and water depth from the well info; it is
        // called again further down when the location changes to onshore.
        renderer.initDetumData(_wellInfo(WellAttributes.OFFSHORE), "Well", "Wellbore");

        assertEquals(2000.0, _drawnDepth(renderer, log), 0.01, "RT");
        // Datum 1 is MSL: the air gap of 82.021 ft is 25 m, so 2000 - 25 = 1975.
        renderer.setDatum(1);
        assertEquals(1975.0, _drawnDepth(renderer, log), 0.01, "MSL, offshore");
        // Datum 3 is the seabed: 2000 - 25 - 100 = 1875.
        renderer.setDatum(3);
        assertEquals(1875.0, _drawnDepth(renderer, log), 0.01, "seabed, offshore");
        renderer.setDatum(1);
        // In feet the same shift lands at 1975 m expressed in feet, about 6479.66.
        renderer.setCurrentYUnit("ft");
        assertEquals(1975.0 / 0.3048, _drawnDepth(renderer, log), 0.05, "MSL, offshore, in feet");

        renderer.setCurrentYUnit("m");
        renderer.initDetumData(_wellInfo(WellAttributes.ONSHORE), "Well", "Wellbore");
        // Datum 2 is GL, which onshore takes the air gap off, giving 1975.
        renderer.setDatum(2);
        assertEquals(1975.0, _drawnDepth(renderer, log), 0.01, "GL, onshore");
        renderer.setDatum(1);
        assertEquals(2000.0, _drawnDepth(renderer, log), 0.01, "MSL does not apply onshore");
    }

    @Test
    void seabedDatumOfDeviatedWellIsTheMdOfTheSeabedTvd() {
        UOM depthUnit = UOMRegistry.createUOM("length");
        depthUnit.setCurrentUnitSymbol("m");
        DataSeries log = new DataSeries("GR", UOMRegistry.createUOM("gamma"), depthUnit, false, true);
        log.add(50.0, 2000.0);
        Well_MDTVDGapRenderer renderer = new Well_MDTVDGapRenderer(true, true);
        renderer.setWellID("w1");
        renderer.setCurrentYUnit("m");
        renderer.initDetumData(_wellInfo(WellAttributes.OFFSHORE), "Well", "Wellbore");
        // vertical down to sea level (air gap 25 m), then building to 60 deg above the seabed
        WellPathEncapsulator path = new WellPathEncapsulator();
        path.setDepthUnit("m");
        // Stations at MD 0, 25, 200 and 3000 m, with inclination rising from 0 at 25 m to 60
        // degrees at 200 m and azimuth 90.
        path.setSurveyPoints(SurveyCalculations.calculate(new float[]{0, 25, 200, 3000}, new float[]{0, 0, 60, 60}, new float[]{0, 0, 90, 90}));
        renderer.setWpe(path);

        renderer.setDatum(3);
        // On this deviated path the seabed datum is the MD that the path gives for TVD 125 m, not
        // 125 itself, and that MD is subtracted from the sample depth.
        assertEquals(2000.0 - path.getMD(125.0, "m", "m"), _drawnDepth(renderer, log), 0.01, "seabed at TVD 25 m + 100 m");
    }

    /** Air gap 82.021 ft (25 m), water depth 100 m. */
    private static Well_Ext_Info _wellInfo(String location) {
        Well_Ext_Info info = new Well_Ext_Info();
        info.setLocation(location);
        info.setAirGap("82.021");
        info.setAirGapUnit("ft");
        info.setWaterDepth("100");
        info.setWaterDepthUnit("m");
        return info;
    }

    /** Draws the track and reads back the depth at which the sample landed. */
    private static double _drawnDepth(MDTVDGapRenderer renderer, DataSeries log) {
        NumberAxis depthAxis = new NumberAxis("Depth");
        // Depth runs from 0 to 7000 on an inverted axis, so greater depths are drawn lower down.
        depthAxis.setRange(0, 7000);
        depthAxis.setInverted(true);
        NumberAxis valueAxis = new NumberAxis("GR");
        valueAxis.setRange(0, 150);
        // Values go on the domain axis and depth on the range axis, so a datum shift moves the
        // sample vertically.
        XYPlot plot = new XYPlot(new XYSeriesCollection(log), valueAxis, depthAxis, renderer);
        ChartRenderingInfo info = new ChartRenderingInfo();
        BufferedImage image = new BufferedImage(200, 1400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        new JFreeChart(plot).draw(g2, new Rectangle2D.Double(0, 0, 200, 1400), info);
        g2.dispose();
        // The first XYItemEntity found is the one drawn sample; the centre of its area is mapped
        // back through the depth axis over the plot's data area, and NaN is returned if nothing
        // was drawn.
        for (Object entity : info.getEntityCollection().getEntities()) {
            if (entity instanceof XYItemEntity) {
                double y = ((XYItemEntity) entity).getArea().getBounds2D().getCenterY();
                return depthAxis.java2DToValue(y, info.getPlotInfo().getDataArea(), plot.getRangeAxisEdge());
            }
        }
        return Double.NaN;
    }
}
