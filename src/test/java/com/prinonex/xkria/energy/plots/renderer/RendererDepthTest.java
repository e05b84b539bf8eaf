package com.prinonex.xkria.energy.plots.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

/**
 * A log track of a deviated offshore well (vertical to 1000 m MD, built to 60 deg at 2000 m MD:
 * TVD 1826.99 m; air gap 25 m, water depth 100 m) draws its sample at MD 2000 m at the depth
 * worked by hand for each mode and datum (0 RT, 1 MSL, 2 GL, 3 seabed).
 */
class RendererDepthTest {

    @Test
    void logSampleIsDrawnAtItsMdOrTvdBelowTheDatum() {
        WellPathEncapsulator wpe = new WellPathEncapsulator();
        wpe.setDepthUnit("m");
        wpe.setSurveyPoints(SurveyCalculations.calculate(new float[]{0, 1000, 2000}, new float[]{0, 0, 60}, new float[]{0, 0, 90}));
        WellSurveyDataObject.getInstance().setWellPathEncapsulator("wb-renderer-depth", wpe);

        DataSeries gr = new DataSeries("GR", UOMRegistry.createUOM("gamma"), UOMRegistry.createUOM("Measured Depth"), false, true);
        gr.add(50.0, 2000.0);
        DynamicUnitAndWellMDTVDRenderer renderer = new DynamicUnitAndWellMDTVDRenderer(true, true);
        renderer.setCurrentSeriesUnit(0, "gAPI");
        renderer.setCurrentYUnit("m");
        renderer.setWpe(WellSurveyDataObject.getInstance().getWellPathEncapsulator("wb-renderer-depth"));
        renderer.setWellLocation(WellAttributes.OFFSHORE);
        renderer.setAirGap(25);
        renderer.setWaterdepth(100);

        // MD: the air gap and water depth lie on the vertical part, so they are subtracted as they are
        double[] md = {2000, 1975, 2000, 1875};
        double[] tvd = {1826.99, 1801.99, 1826.99, 1701.99};
        for (int datum = 0; datum < 4; datum++) {
            renderer.setDatum(datum);
            renderer.setRendererMode(WellAttributes.MD_MODE);
            assertEquals(md[datum], _drawnDepth(renderer, gr), 0.01, "MD, datum " + datum);
            renderer.setRendererMode(WellAttributes.TVD_MODE);
            assertEquals(tvd[datum], _drawnDepth(renderer, gr), 0.01, "TVD, datum " + datum);
        }
        // onshore only GL applies: ground level lies the air gap below the rig floor
        renderer.setWellLocation(WellAttributes.ONSHORE);
        renderer.setDatum(2);
        renderer.setRendererMode(WellAttributes.MD_MODE);
        assertEquals(1975, _drawnDepth(renderer, gr), 0.01);
    }

    /** A lithology interval (shale 1000 to 1400 m) is filled where it shows in a view zoomed to 1100..1300 m. */
    @Test
    void lithologyIntervalReachingBelowTheViewIsFilled() {
        LithologyRenderer2 renderer = _shaleRenderer();
        assertEquals(Color.RED.getRGB(), _lithologyPixel(renderer, 1000, 1400, 1100, 1300, 1200));
    }

    /** In TVD mode with the depth shown in feet, the deviated interval 1900..2000 m MD is filled at its TVD in feet. */
    @Test
    void lithologyIntervalIsFilledAtItsTvdInFeet() {
        WellPathEncapsulator wpe = new WellPathEncapsulator();
        wpe.setDepthUnit("m");
        wpe.setSurveyPoints(SurveyCalculations.calculate(new float[]{0, 1000, 2000}, new float[]{0, 0, 60}, new float[]{0, 0, 90}));
        LithologyRenderer2 renderer = _shaleRenderer();
        renderer.setCurrentYUnit("ft");
        renderer.setWpe(wpe);
        renderer.setRendererMode(WellAttributes.TVD_MODE);
        assertEquals(Color.RED.getRGB(), _lithologyPixel(renderer, 1900, 2000, 5000, 6500, wpe.getTVD(1950) / 0.3048));
    }

    /** An onshore lithology renderer in m that fills code 50 (shale) red. */
    private static LithologyRenderer2 _shaleRenderer() {
        BufferedImage shale = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D sg = shale.createGraphics();
        sg.setColor(Color.RED);
        sg.fillRect(0, 0, 4, 4);
        sg.dispose();
        LithologyRenderer2 renderer = new LithologyRenderer2();
        renderer.setCurrentYUnit("m");
        renderer.setWellLocation(WellAttributes.ONSHORE);
        renderer.setRockTyesEncapsulator(new RockDataEncapsulator() {
            @Override
            public BufferedImage getImage(int lithCode) {
                return lithCode == 50 ? shale : null;
            }
        });
        return renderer;
    }

    /** Draws one shale interval (MD in m) on a depth axis from low to high and reads the colour at depth. */
    private static int _lithologyPixel(LithologyRenderer2 renderer, double top, double bottom, double low, double high, double depth) {
        DataSeries lith = new DataSeries("LITH", UOMRegistry.createUOM("gamma"), UOMRegistry.createUOM("Measured Depth"), false, true);
        lith.add(50.0, top);
        lith.add(50.0, bottom);
        NumberAxis depthAxis = new NumberAxis("Depth");
        depthAxis.setRange(low, high);
        depthAxis.setInverted(true);
        NumberAxis codeAxis = new NumberAxis("Lithology");
        codeAxis.setRange(0, 100);
        XYPlot plot = new XYPlot(new XYSeriesCollection(lith), codeAxis, depthAxis, renderer);
        ChartRenderingInfo info = new ChartRenderingInfo();
        BufferedImage image = new BufferedImage(300, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        new JFreeChart(plot).draw(g2, new Rectangle2D.Double(0, 0, 300, 800), info);
        g2.dispose();
        Rectangle2D dataArea = info.getPlotInfo().getDataArea();
        return image.getRGB((int) dataArea.getCenterX(), (int) depthAxis.valueToJava2D(depth, dataArea, plot.getRangeAxisEdge()));
    }

    /** Draws the track and reads the depth back from where the sample's shape landed. */
    private static double _drawnDepth(DynamicUnitAndWellMDTVDRenderer renderer, DataSeries series) {
        NumberAxis depthAxis = new NumberAxis("Depth");
        depthAxis.setRange(0, 2500);
        depthAxis.setInverted(true);
        NumberAxis valueAxis = new NumberAxis("GR");
        valueAxis.setRange(0, 150);
        XYPlot plot = new XYPlot(new XYSeriesCollection(series), valueAxis, depthAxis, renderer);
        JFreeChart chart = new JFreeChart(plot);
        ChartRenderingInfo info = new ChartRenderingInfo();
        BufferedImage image = new BufferedImage(300, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        chart.draw(g2, new Rectangle2D.Double(0, 0, 300, 800), info);
        g2.dispose();
        Rectangle2D dataArea = info.getPlotInfo().getDataArea();
        for (Object entity : info.getEntityCollection().getEntities()) {
            if (entity instanceof XYItemEntity) {
                double y = ((ChartEntity) entity).getArea().getBounds2D().getCenterY();
                return depthAxis.java2DToValue(y, dataArea, plot.getRangeAxisEdge());
            }
        }
        return Double.NaN;
    }
}
