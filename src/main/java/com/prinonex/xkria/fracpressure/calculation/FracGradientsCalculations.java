/*
 * Each pore-pressure sample is a value on X against MD on Y. It is converted to Pa and paired with
 * the overburden read at the same MD, converted into the overburden series' depth unit and then to
 * Pa. Method parameters are resolved once before the loop: NaN numbers and blank unit strings fall
 * back to FracPressureEquations defaults. Density-type stresses become pressures as kg/m3 ×
 * GRAVITY × TVD, where TVD comes from the well path when one is given and otherwise equals MD. The
 * class has no per-call fields, so the shared instance carries nothing between calls.
 */
package com.prinonex.xkria.fracpressure.calculation;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.fracpressure.calculation.util.FGCalculationAttributes;

import java.util.Map;

/**
 * Computes the fracture pressure of every enabled method at the pore-pressure sample depths, with
 * the overburden interpolated there. Outputs are in Pa against MD in m.
 */
public class FracGradientsCalculations {

    private static FracGradientsCalculations singleton;
    /**
     * Standard gravity in m/s2; for example, 1000 kg/m3 × 9.80665 × 2000 m gives 19,613,300 Pa.
     */
    private static final double GRAVITY = 9.80665;
    /**
     * Method names compared ignoring case; any other Cesaroni method name, including null, selects
     * the plastic-formation equation.
     */
    private static final String EF_NO_INVASION = "EF No Invasion";
    private static final String EF_DEEP_INVASION = "EF Deep Invasion";

    public static FracGradientsCalculations getInstance() {
        if (singleton == null) {
            singleton = new FracGradientsCalculations();
        }
        return singleton;
    }

    /**
     * Fills the series of the map keys FRAC_HW, FRAC_EATON, FRAC_DAINES, FG_MathewsKelly and
     * FG_Cesarni for the methods switched on in the attributes; the others are left as they are.
     * Unset (NaN) parameters take the FracPressureEquations defaults. Nothing is done when pore
     * pressure or overburden is missing.
     */
    public void computeAllFracGradients(DataSeries ppSeries, DataSeries obSeries, FGCalculationAttributes attributes,
            WellPathEncapsulator wpe, Map<String, DataSeries> outputMap) {
        // Also returns without touching any output series when either input series is empty.
        if (ppSeries == null || obSeries == null || attributes == null || outputMap == null
                || ppSeries.getItemCount() == 0 || obSeries.getItemCount() == 0) {
            return;
        }
        FracPressureEquations eqn = FracPressureEquations.getInstance();
        // Disabled or missing methods get null here; _add ignores null, so Hubbert-Willis and
        // Eaton are called without a check.
        DataSeries hw = _output(outputMap, "FRAC_HW", attributes.isHWStatus());
        DataSeries eaton = _output(outputMap, "FRAC_EATON", attributes.isEatonStatus());
        DataSeries daines = _output(outputMap, "FRAC_DAINES", attributes.isDainesStatus());
        DataSeries mathews = _output(outputMap, "FG_MathewsKelly", attributes.isMathewsStatus());
        DataSeries cesaroni = _output(outputMap, "FG_Cesarni", attributes.isCesarniStatus());

        double hwRatio = _orDefault(attributes.getHwStressRatio(), eqn.getHwStressRatio_default());
        double eatonPR = _orDefault(attributes.getEatonPoissonRatio(), eqn.getEatonPoissonRatio_default());
        double dainesPR = _orDefault(attributes.getDainesPoissonRatio(), eqn.getDainesPoissonRatio_default());
        double cesaroniPR = _orDefault(attributes.getCesaroniPoissonRatio(), eqn.getCesaroniPoissonRatio_default());
        UOM densityUOM = UOMRegistry.createUOM("density");
        // stresses entered as mud weight, in kg/m3
        double tectonicKgm3 = Double.isNaN(attributes.getDainesStress())
                ? densityUOM.convert(eqn.getTectonicStress_default(), eqn.getTectonicStress_defaultUnit(), "kg/m3")
                : densityUOM.convert(attributes.getDainesStress(),
                        _orDefault(attributes.getDainesStressUnit(), eqn.getTectonicStress_defaultUnit()), "kg/m3");
        // A NaN KI means KI is computed at each sample from the horizontal matrix stress, as done
        // further down.
        double ki = attributes.getMathewsKI();
        double matrixHKgm3 = Double.isNaN(attributes.getMathewsMatrixStressH())
                ? densityUOM.convert(eqn.getHorizontalMatrixStress_default(), eqn.getHorizontalMatrixStress_defaultUnit(), "kg/m3")
                : densityUOM.convert(attributes.getMathewsMatrixStressH(),
                        _orDefault(attributes.getMathewsMatrixStressHUnit(), eqn.getHorizontalMatrixStress_defaultUnit()), "kg/m3");
        String cesaroniMethod = attributes.getCesaroniSelectedMethod();

        // Units are read once; pore-pressure depths are converted into the overburden's depth unit
        // before each lookup, so series in different depth units still line up.
        UOM ppXUOM = ppSeries.getXunits();
        UOM obXUOM = obSeries.getXunits();
        UOM depthUOM = ppSeries.getYunits();
        String ppXUnitStr = ppXUOM.getCurrentUnitSymbol();
        String obXUnitStr = obXUOM.getCurrentUnitSymbol();
        String ppDepthUnitStr = depthUOM.getCurrentUnitSymbol();
        String obDepthUnitStr = obSeries.getYunits().getCurrentUnitSymbol();
        // The overburden depth array is fetched once and reused for every lookup.
        double[] obYarray = obSeries.getYArray();

        for (int i = 0; i < ppSeries.getItemCount(); i++) {
            // Depth is stored on Y and the value on X.
            double md = ppSeries.getY(i).doubleValue();
            double pp = ppSeries.getX(i).doubleValue();
            if (Double.isNaN(md) || Double.isNaN(pp)) {
                continue;
            }
            pp = ppXUOM.convert(pp, ppXUnitStr, "Pa");
            double ob = DataSeriesResampleUtil.getDataForMD(obSeries, obYarray,
                    depthUOM.convert(md, ppDepthUnitStr, obDepthUnitStr));
            ob = obXUOM.convert(ob, obXUnitStr, "Pa");
            // This catches a NaN coming from either conversion or from the overburden lookup at
            // this depth.
            if (Double.isNaN(pp) || Double.isNaN(ob)) {
                continue;
            }
            double mdMeter = depthUOM.convert(md, ppDepthUnitStr, "m");
            // Only the stress terms use TVD; every output point is stored against MD in metres.
            double tvdMeter = wpe != null ? wpe.getTVD(mdMeter, "m", "m") : mdMeter;

            _add(hw, eqn.getHubbertWillis(pp, ob, hwRatio), mdMeter);
            _add(eaton, eqn.getEaton(pp, ob, eatonPR), mdMeter);
            if (daines != null) {
                // The tectonic stress term is density × gravity × TVD, in Pa.
                _add(daines, eqn.getDaines(pp, ob, dainesPR, tectonicKgm3 * GRAVITY * tvdMeter), mdMeter);
            }
            if (mathews != null) {
                double k = Double.isNaN(ki) ? eqn.getMathewsKellyKI(pp, ob, matrixHKgm3 * GRAVITY * tvdMeter) : ki;
                _add(mathews, eqn.getMathewsKelly(pp, ob, k), mdMeter);
            }
            if (cesaroni != null) {
                double fg;
                // With the method switched on, the selected name picks one of three equations.
                if (EF_NO_INVASION.equalsIgnoreCase(cesaroniMethod)) {
                    fg = eqn.getEfNoInvasion(pp, ob, cesaroniPR);
                } else if (EF_DEEP_INVASION.equalsIgnoreCase(cesaroniMethod)) {
                    fg = eqn.getEfDeepInvasion(pp, ob, cesaroniPR);
                } else {
                    fg = eqn.getPlasticFormation(pp, ob);
                }
                _add(cesaroni, fg, mdMeter);
            }
        }
    }

    /**
     * The output series of an enabled method, set to Pa against m; null when the method is off or
     * the map holds no series for it.
     */
    private DataSeries _output(Map<String, DataSeries> outputMap, String key, boolean enabled) {
        DataSeries series = outputMap.get(key);
        if (!enabled || series == null) {
            return null;
        }
        // Fresh unit objects of Pa and m are attached only to enabled series, matching the values
        // _add appends.
        UOM pressUnit = UOMRegistry.createUOM("pressure");
        pressUnit.setCurrentUnitSymbol("Pa");
        UOM lengthUnit = UOMRegistry.createUOM("length");
        lengthUnit.setCurrentUnitSymbol("m");
        series.setXunits(pressUnit);
        series.setYunits(lengthUnit);
        return series;
    }

    private static void _add(DataSeries series, double value, double mdMeter) {
        if (series != null && !Double.isNaN(value)) {
            // Adds the pressure as X and the MD in metres as Y; NaN results are dropped.
            series.add(value, mdMeter);
        }
    }

    private static double _orDefault(double value, double defaultValue) {
        return Double.isNaN(value) ? defaultValue : value;
    }

    private static String _orDefault(String value, String defaultValue) {
        // A null, empty or whitespace-only unit counts as unset and takes the default.
        return value == null || value.trim().isEmpty() ? defaultValue : value;
    }
}
