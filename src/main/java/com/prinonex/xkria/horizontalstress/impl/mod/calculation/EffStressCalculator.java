package com.prinonex.xkria.horizontalstress.impl.mod.calculation;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressSettings;

/**
 * This class can be used for calculation of Shmin and Shmax using Xkria's
 * underlying architecture
 *
 */
public class EffStressCalculator {
       
    /**
     * The resampling rate used in calculating Shmin and Shmax.
     */
    private final double RESAMPLE_RATE = 0.0005;
    /**
     * Effective stress ratio of minimum component of horizontal stress.
     */
    private double effshmin;
    /**
     * Effective stress ratio of maximum component of horizontal stress.
     */
    private double effshmax;
    /**
     * The effective shmin or shmax equation.for e.g. "2+3-4".
     */
    private String shminEqn;
    /**
     * The effective shmin or shmax equation.for e.g. "2+3-4".
     */
    private String shmaxEqn;

    /**
     * Setup Horizontal stress computation parameters from a settings parameter.
     *
     * @param param
     * object that contain default parameters to be used in computation of
     * Horizontal stress. @see HorizontalStressSettings
     */
    private void _initInputData(HorizontalStressSettings param) {
        // Without settings, both ratios and both equations come from the resource-bundle defaults.
        if (param == null) {
            effshmin = EffStressEquations.getInstance().getDefaultEffShmin();
            effshmax = EffStressEquations.getInstance().getDefaultEffShmax();
            shminEqn = EffStressEquations.getInstance().getShminEquation();
            shmaxEqn = EffStressEquations.getInstance().getShmaxEquation();
        } else {
            /*
             * Setup shmin ratio.
             */
            if (Double.isNaN(param.getDefaultShminRatio())) {
                // NaN in the settings means no ratio was given, so the bundle default is used. A
                // malformed default throws NumberFormatException from Double.parseDouble.
                effshmin = EffStressEquations.getInstance().getDefaultEffShmin();
            } else {
                effshmin = param.getDefaultShminRatio();
            }
            /*
             * Setup shmax ratio.
             */
            if (Double.isNaN(param.getDefaultShmaxRatio())) {
                effshmax = EffStressEquations.getInstance().getDefaultEffShmax();
            } else {
                effshmax = param.getDefaultShmaxRatio();
            }
            /*
             * Setup Shmin equation.
             */
            if ((param.getShminEquation() == null) || (param.getShminEquation().isEmpty())) {
                // Only null or zero-length strings fall back to the default. A blank string such
                // as " " is kept as the equation.
                shminEqn = EffStressEquations.getInstance().getShminEquation();
            } else {
                shminEqn = param.getShminEquation();
            }
            /*
             * Setup Shmax equation.
             */
            if ((param.getShmaxEquation() == null) || (param.getShmaxEquation().isEmpty())) {
                shmaxEqn = EffStressEquations.getInstance().getShmaxEquation();
            } else {
                shmaxEqn = param.getShmaxEquation();
            }
        }
    }

    /**
     * Compute effective horizontal stress based on equations like Eaton or
     * Breckles with varying effetive stress ratio.
     *
     * @param obSeries
     * overburden reference measured depth series.
     * @param ppSeries
     * pore pressure reference measured depth series. Primarily used to
     * get the depth measured depth data instances for calculating stress over
     * it in the same measured depth values
     * @param param
     * Stress ratio parameter container
     * @param shminSeries
     * This object interpolated output reference measured depth series object
     * for storing minimum horizontal stress curve.
     * @param shmaxSeries
     * This object interpolated output reference measured depth series object
     * for storing maximum horizontal stress curve.
     * @param shminV
     * effective min horizontal stress ratio series. this could be a zero length
     * instance
     * @param shmaxV
     * effective max horizontal stress ratio series. this could be a zero length
     * instance
     *
     */
    public void computeHorizontalStress(DataSeries obSeries,
            DataSeries ppSeries,
            HorizontalStressSettings param,
            DataSeries shminSeries,
            DataSeries shmaxSeries,
            DataSeries shminV,
            DataSeries shmaxV) {

        // Missing or empty overburden or pore-pressure input returns before the progress panel or
        // the output series are touched.
        if (obSeries == null || ppSeries == null || obSeries.isEmpty() || ppSeries.isEmpty()) {
            return;
        }

        PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
        if (progressPanel.isCancelButtonVisible()) {
            progressPanel.setLabelMessage("Calculating Horizontal Stress ",false);     
        }else{
            progressPanel.setLabelMessage("Calculating Horizontal Stress ",true);
        }
        
        // The maximum is the pore-pressure sample count, but progress is only set every 1000
        // samples. With 2500 samples the bar is set at 0, 1000 and 2000.
        progressPanel.setMaximumProgress(ppSeries.getItemCount());
        
        // Scalar ratios and equations are reset from settings on every call. Per-depth ratio
        // series, when given, overwrite the ratios inside the loop.
        _initInputData(param);

        EffStressEquations effStressCalc = EffStressEquations.getInstance();
        
        progressPanel.setProgress(1);

        /*
         * Pore pressure measured depth series are mostly fed by user from sample
         * wells provided in the horizontal stress dialog, so our primary depth
         * measure is that as a standard.
         */
        double[] obYarray = obSeries.getYArray();
        double[] shminESRarray = null;
        double[] shmaxESRarray = null;
        String shminESR_DepthUnitStr = null;
        String shmaxESR_DepthUnitStr = null;
        String shminESR_XUnitStr = null;
        String shmaxESR_XUnitStr = null;

        // A null ratio series means the scalar ratio from settings is used at every depth.
        if (shminV != null) {
            shminESRarray = shminV.getYArray();
            shminESR_DepthUnitStr = shminV.getYunits().getCurrentUnitSymbol();
            shminESR_XUnitStr = shminV.getXunits().getCurrentUnitSymbol();
        }
        if (shmaxV != null) {
            shmaxESRarray = shmaxV.getYArray();
            shmaxESR_DepthUnitStr = shmaxV.getYunits().getCurrentUnitSymbol();
            shmaxESR_XUnitStr = shmaxV.getXunits().getCurrentUnitSymbol();
        }
        
        double depthMD_temp, porepress_pascal;
        double overburden_pascal;
        String ppXUnitStr = ppSeries.getXunits().getCurrentUnitSymbol();
        String ppDepthUnitStr = ppSeries.getYunits().getCurrentUnitSymbol();
        String obXUnitStr = obSeries.getXunits().getCurrentUnitSymbol();
        String obDepthUnitStr = obSeries.getYunits().getCurrentUnitSymbol();
        
        UOM ppXUOM = ppSeries.getXunits();
        UOM obXUOM = obSeries.getXunits();
        UOM depthUOM = ppSeries.getYunits();
        
        // The deepest overburden depth is converted into the pore-pressure depth unit so the
        // comparison in the loop compares like units. For example, 3000 m becomes about 9842.5 ft
        // when pore-pressure depths are in feet.
        double overburden_maxDepth = depthUOM.convert(obSeries.getMaxY(), obDepthUnitStr, ppDepthUnitStr);

        
        // Output depths are always the pore-pressure sample depths; overburden and ratio series
        // are sampled at them.
        for (int i = 0; i < ppSeries.getItemCount(); i++) {  
            // On cancel, points already added to the output series stay there.
            if ( ! progressPanel.isRunning()) {
                return;
            }
            double xValue = ppSeries.getX(i).doubleValue();
            // A pore-pressure value flagged as null becomes NaN. That sample is still used for the
            // depth checks below and is skipped only after them.
            ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
            if (instance.isNullValue(xValue)) {
                porepress_pascal = Double.NaN;
            } else {
                porepress_pascal = ppXUOM.convert(ppSeries.getX(i).doubleValue(), ppXUnitStr, "Pa");
            }
            double ppDepth_MD = ppSeries.getY(i).doubleValue();

            if ( Double.isNaN(ppDepth_MD)) {
                continue;
            }
            
            // This ends the whole loop, so every later sample is dropped even if it is shallower
            // than the overburden coverage.
            if ( ppDepth_MD > overburden_maxDepth) {
                break;
            }
            
            depthMD_temp = depthUOM.convert(ppDepth_MD, ppDepthUnitStr, obDepthUnitStr);
            // Overburden is sampled at the pore-pressure depth expressed in the overburden depth
            // unit. It is then converted to Pa, so the equations always receive overburden and
            // pore pressure in Pa.
            overburden_pascal = DataSeriesResampleUtil.getDataForMD(obSeries, obYarray, depthMD_temp);
            
            overburden_pascal = obXUOM.convert(overburden_pascal, obXUnitStr, "Pa");

            if (Double.isNaN(porepress_pascal) || Double.isNaN(overburden_pascal)) {
                continue;
            }
            
            // The ratio is sampled at the same depth and converted to "unitless". This overwrites
            // the field, so a NaN here drops only this depth's shmin point.
            if (shminV != null && shminESR_DepthUnitStr != null) {
                depthMD_temp = depthUOM.convert(ppDepth_MD, ppDepthUnitStr, shminESR_DepthUnitStr);
                effshmin = DataSeriesResampleUtil.getDataForMD(shminV, shminESRarray, depthMD_temp);
                effshmin = shminV.getXunits().convert(effshmin, shminESR_XUnitStr, "unitless");
            }

            if (shmaxV != null && shmaxESR_DepthUnitStr != null) {
                depthMD_temp = depthUOM.convert(ppDepth_MD, ppDepthUnitStr, shmaxESR_DepthUnitStr);
                effshmax = DataSeriesResampleUtil.getDataForMD(shmaxV, shmaxESRarray, depthMD_temp);
                effshmax = shmaxV.getXunits().convert(effshmax, shmaxESR_XUnitStr, "unitless");
            }

            // Output depths are always written in metres, whatever the input depth unit is.
            ppDepth_MD = depthUOM.convert(ppDepth_MD, ppDepthUnitStr, "m");

            // Shmin and shmax are handled independently, so one series can hold a depth that the
            // other lacks.
            if ( ! Double.isNaN(effshmin)) {
                double shmin = effStressCalc.getShmin(shminEqn, overburden_pascal, porepress_pascal, effshmin);
                // X holds the stress and Y the depth, the same layout as the input series.
                shminSeries.add(shmin, ppDepth_MD);
            }
       
            if ( ! Double.isNaN(effshmax)) {
                double shmax = effStressCalc.getShmax(shmaxEqn, overburden_pascal, porepress_pascal, effshmax);
                shmaxSeries.add(shmax, ppDepth_MD);
            }
            /*
             * Update the progress only every 1000 samples.
             */
            if((i%1000)==0)progressPanel.setProgress(i);
        }
    }
    
    /**
     * Same calculation as computeHorizontalStress, but with no progress panel and no cancel check,
     * so all samples are processed. Changes to one loop must be made in both.
     */
    public void computeHorizontalStress_Without_Progress(DataSeries obSeries,
            DataSeries ppSeries,
            HorizontalStressSettings param,
            DataSeries shminSeries,
            DataSeries shmaxSeries,
            DataSeries shminV,
            DataSeries shmaxV) {

        if (obSeries == null || ppSeries == null || obSeries.isEmpty() || ppSeries.isEmpty()) {
            return;
        }
        
        _initInputData(param);

        EffStressEquations effStressCalc = EffStressEquations.getInstance();

        /*
         * Pore pressure measured depth series are mostly fed by user from sample
         * wells provided in the horizontal stress dialog, so our primary depth
         * measure is that as a standard.
         */
        double[] obYarray = obSeries.getYArray();
        double[] shminESRarray = null;
        double[] shmaxESRarray = null;
        String shminESR_DepthUnitStr = null;
        String shmaxESR_DepthUnitStr = null;
        String shminESR_XUnitStr = null;
        String shmaxESR_XUnitStr = null;

        if (shminV != null) {
            shminESRarray = shminV.getYArray();
            shminESR_DepthUnitStr = shminV.getYunits().getCurrentUnitSymbol();
            shminESR_XUnitStr = shminV.getXunits().getCurrentUnitSymbol();
        }
        if (shmaxV != null) {
            shmaxESRarray = shmaxV.getYArray();
            shmaxESR_DepthUnitStr = shmaxV.getYunits().getCurrentUnitSymbol();
            shmaxESR_XUnitStr = shmaxV.getXunits().getCurrentUnitSymbol();
        }
        
        double depthMD_temp, porepress_pascal;
        double overburden_pascal;
        String ppXUnitStr = ppSeries.getXunits().getCurrentUnitSymbol();
        String ppDepthUnitStr = ppSeries.getYunits().getCurrentUnitSymbol();
        String obXUnitStr = obSeries.getXunits().getCurrentUnitSymbol();
        String obDepthUnitStr = obSeries.getYunits().getCurrentUnitSymbol();
        
        UOM ppXUOM = ppSeries.getXunits();
        UOM obXUOM = obSeries.getXunits();
        UOM depthUOM = ppSeries.getYunits();
        
        double overburden_maxDepth = depthUOM.convert(obSeries.getMaxY(), obDepthUnitStr, ppDepthUnitStr);
        for (int i = 0; i < ppSeries.getItemCount(); i++) {
            double xValue = ppSeries.getX(i).doubleValue();
            ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
            if (instance.isNullValue(xValue)) {
                porepress_pascal = Double.NaN;
            } else {
                porepress_pascal = ppXUOM.convert(ppSeries.getX(i).doubleValue(), ppXUnitStr, "Pa");
            }

            double ppDepth_MD = ppSeries.getY(i).doubleValue();

            if (Double.isNaN(ppDepth_MD)) {
                continue;
            }

            if (ppDepth_MD > overburden_maxDepth) {
                break;
            }

            depthMD_temp = depthUOM.convert(ppDepth_MD, ppDepthUnitStr, obDepthUnitStr);
            overburden_pascal = DataSeriesResampleUtil.getDataForMD(obSeries, obYarray, depthMD_temp);

            overburden_pascal = obXUOM.convert(overburden_pascal, obXUnitStr, "Pa");

            if (Double.isNaN(porepress_pascal) || Double.isNaN(overburden_pascal)) {
                continue;
            }

            if (shminV != null && shminESR_DepthUnitStr != null) {
                depthMD_temp = depthUOM.convert(ppDepth_MD, ppDepthUnitStr, shminESR_DepthUnitStr);
                effshmin = DataSeriesResampleUtil.getDataForMD(shminV, shminESRarray, depthMD_temp);
                effshmin = shminV.getXunits().convert(effshmin, shminESR_XUnitStr, "unitless");
            }

            if (shmaxV != null && shmaxESR_DepthUnitStr != null) {
                depthMD_temp = depthUOM.convert(ppDepth_MD, ppDepthUnitStr, shmaxESR_DepthUnitStr);
                effshmax = DataSeriesResampleUtil.getDataForMD(shmaxV, shmaxESRarray, depthMD_temp);
                effshmax = shmaxV.getXunits().convert(effshmax, shmaxESR_XUnitStr, "unitless");
            }

            ppDepth_MD = depthUOM.convert(ppDepth_MD, ppDepthUnitStr, "m");

            if (!Double.isNaN(effshmin)) {
                double shmin = effStressCalc.getShmin(shminEqn, overburden_pascal, porepress_pascal, effshmin);
                shminSeries.add(shmin, ppDepth_MD);
            }

            if (!Double.isNaN(effshmax)) {
                double shmax = effStressCalc.getShmax(shmaxEqn, overburden_pascal, porepress_pascal, effshmax);
                shmaxSeries.add(shmax, ppDepth_MD);
            }
        }
    }

    /**
     * Rebuilds the shmax ratio series as the shmin ratio times a factor, at the same depths. For
     * example, a ratio of 0.8 at 2000 with a factor of 1.25 gives 1.0 at 2000. It returns false
     * and leaves shmax untouched if any argument is null or the factor option is not selected.
     */
    public static boolean computeShmaxFromShmin(DataSeries shminESRSeries,
            DataSeries shmaxESRSeries,
            HorizontalStressSettings settings) {
        if (shminESRSeries == null || shmaxESRSeries == null || settings == null) {
            return false;
        }

        if (settings.isIsShminFnSelected()) {
            double shminFn = settings.getShminFnValue();
            // Clearing and refilling run with notification off; it is switched back on only after
            // the last point is added.
            shmaxESRSeries.setNotify(false);
            shmaxESRSeries.clear();
            for (int i = 0; i < shminESRSeries.getItemCount(); i++) {
                /*
                 * Consider original Esr series as reference.
                 */
                shmaxESRSeries.add(shminESRSeries.getX(i).doubleValue() * shminFn,
                        shminESRSeries.getY(i).doubleValue());
            }
            shmaxESRSeries.setNotify(true);
            return true;
        }
        return false;
    }
}
