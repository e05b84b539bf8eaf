package com.prinonex.xkria.overburden.calculation;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.witsml.extras.Well_Ext_Info;

/**
 * Integrates density over true vertical depth into a cumulative overburden pressure curve. The
 * result goes to the output series as (pressure, depth) points. In the input series, X is density
 * and Y is measured depth.
 */
public class OverburdenCalculator {
    private double airgapMeters; // in meters
    private double waterDepthMeters; // in meters
    private double waterDensityKgm3; // in kg/m3
    private String location;
    /**
     * Created in the static block, so a missing equation bundle makes loading this class itself
     * fail.
     */
    private static final OverburdenEquations ovrbdnCalculator;
    private boolean isOffshore;
    /**
     * Largest MD jump allowed between consecutive accepted log samples before integration stops.
     */
    private static final double depthMaxDiff = 5.0d; // 5 meters
    private final double STEP_METER = 0.3048d; // one foot in meters

    static {
        ovrbdnCalculator = OverburdenEquations.getInstance();
    }

    /**
     * Air gap, water density or water depth text that is absent or unparseable falls back to zero.
     * A zero water density makes the water column add no pressure. Water depth is read only for
     * offshore wells.
     */
    private void _initOverburdenData(Well_Ext_Info well_Info,
            UOM depthUnits,
            UOM densityUnits)
    {
        if ( well_Info != null )
        {
            String rawText = well_Info.getAirGap();
            double airgap = 0.0;
            if (rawText != null) {
                try {
                    airgap = Double.parseDouble(rawText);
                } catch ( NumberFormatException e ) {
                    // keep the default of zero
                }
            }
            // Depth units come from the series Y axis and density units from the X axis, matching
            // the call arguments.
            airgapMeters = depthUnits.convert(airgap,well_Info.getAirGapUnit(),  "m");

            String density = well_Info.getWaterDensity();
            Double waterdensity = 0.0;
            if (density != null) {
                try {
                    waterdensity = Double.valueOf(well_Info.getWaterDensity());
                } catch ( NumberFormatException e ) {
                    // keep the default of zero
                }
            }
            waterDensityKgm3 = densityUnits.convert(waterdensity, well_Info.getWaterDensityUnit(),  "kg/m3");

            location = well_Info.getLocation();
            isOffshore = location != null && location.equalsIgnoreCase(WellAttributes.OFFSHORE);
            if ( isOffshore )
            {
                rawText = well_Info.getWaterDepth();
                double waterDepth = 0.0;
                if (rawText != null) {
                    try {
                        waterDepth = Double.parseDouble(rawText);
                    } catch ( NumberFormatException e) {
                        // keep the default of zero
                    }
                }
                waterDepthMeters = depthUnits.convert(waterDepth, well_Info.getWaterDepthUnit(),  "m");
            }
        }
    }

    /**
     * Cancelling through the progress panel returns early. The points added so far stay in the
     * output and notification is switched back on.
     */
    public void computeOverburden(WellPathEncapsulator wellPathEncapsulator,
                                  DataSeries densityCompositeSeries, // input
                                  DataSeries overburdenOutSeries, // output
                                  Well_Ext_Info well_Info
    ) {
        // at each input depth/density pair
        // find TVD from MD via the well path
        // find the TVD difference between the previous and current point
        // compute the pressure increment from the pair
        // accumulate pressure
        // attach to the current MD
        if ((densityCompositeSeries == null) || densityCompositeSeries.isEmpty()) return;
        PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
        if ( progressInstance.isCancelButtonVisible() ) {
            progressInstance.setLabelMessage("Calculating Overburden ", false);
        }
        else {
            progressInstance.setLabelMessage("Calculating Overburden ", true);
        }
        progressInstance.setMaximumProgress(densityCompositeSeries.getItemCount());

        _initOverburdenData(well_Info, densityCompositeSeries.getYunits(), densityCompositeSeries.getXunits());
        double pressIntegral_pascal = 0.0;
        String densyUnitStr = densityCompositeSeries.getXunits().getCurrentUnitSymbol();
        String depthUnitStr = densityCompositeSeries.getYunits().getCurrentUnitSymbol();
        double cutoffDepth_meter;
        UOM yunits = densityCompositeSeries.getYunits();
        UOM xunits = densityCompositeSeries.getXunits();

        if ( isOffshore ) {
            double deltap;
            // The water column is stepped one foot at a time from the air gap down to the mudline,
            // inclusive. For example, air gap 0 and water depth 1 m give points at 0.3048, 0.6096
            // and 0.9144 m; 1.2192 exceeds the cutoff.
            double tempDepth_meter = airgapMeters + STEP_METER;
            cutoffDepth_meter = waterDepthMeters + airgapMeters;
            // pressure at airgap level
            overburdenOutSeries.add(pressIntegral_pascal, airgapMeters);
            // accumulate from airgap to bottom of ocean
            deltap = ovrbdnCalculator.getOverburdenPressure(STEP_METER, waterDensityKgm3);
            while ( tempDepth_meter <= cutoffDepth_meter ) {
                if ( progressInstance.isRunning() == false ) {
                    overburdenOutSeries.setNotify(true);
                    return;
                }
                pressIntegral_pascal += deltap;
                overburdenOutSeries.add(pressIntegral_pascal, tempDepth_meter);
                tempDepth_meter += STEP_METER;
            }
            // add the residual part-step from the last step down to the mudline
            pressIntegral_pascal += ovrbdnCalculator.getOverburdenPressure(cutoffDepth_meter - (tempDepth_meter - STEP_METER), waterDensityKgm3);
        }
        else { //  put zero depth for zero pressure on the display
            // Onshore, integration starts at the air gap with zero pressure.
            cutoffDepth_meter = airgapMeters;
            pressIntegral_pascal = 0.0;
            overburdenOutSeries.add(pressIntegral_pascal, cutoffDepth_meter);
        }

        double density_Kgm3;
        // The cutoff depth is turned into TVD so the first log increment is measured from the same
        // vertical reference as the later ones.
        double cutoffTVD_meter = getTVD(wellPathEncapsulator, yunits, cutoffDepth_meter, "m", "m");
        double previousMD_Meter = cutoffTVD_meter; // cutoff is in TVD we subtract TVDs to avoid pressure kink on plot
        double previousTVD_Meter = cutoffTVD_meter; // cutoff is in TVD we subtract TVDs to avoid pressure kink on plot
        double tvd_meter;
        double md_meter;
        double deltap;
        boolean startLogFlag = false;
        for ( int i = 0; i < densityCompositeSeries.getItemCount(); i++ ) {
            if ( progressInstance.isRunning() == false ) {
                overburdenOutSeries.setNotify(true);
                return;
            }

            double xValue = densityCompositeSeries.getX(i).doubleValue();
            // Samples carrying the import null marker become NaN and are skipped below, as are
            // samples whose depth converts to NaN.
            ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
            if ( instance.isNullValue(xValue) ) {
                density_Kgm3 = Double.NaN;
            }
            else {
                density_Kgm3 = xunits.convert(xValue, densyUnitStr, "kg/m3");
            }
            md_meter =  yunits.convert(densityCompositeSeries.getY(i).doubleValue(), depthUnitStr, "m");

            if (Double.isNaN(md_meter) || Double.isNaN(density_Kgm3)) continue;
            // Samples above the cutoff are either already covered by the water column (offshore)
            // or lie above the start (onshore).
            if (md_meter < cutoffDepth_meter) continue; // depth is less than cutoff (top of zone) so skip it
            // Only accepted samples reach here, so progress is updated only at accepted indices
            // that are multiples of 100.
            if ( i % 100 == 0 ) progressInstance.setProgress(i);

            // convert MD to TVD
            tvd_meter = getTVD(wellPathEncapsulator, yunits, md_meter, "m", "m");
            // The first accepted sample skips the gap test. Its increment spans from the cutoff
            // TVD to its own TVD using its own density. Onshore this yields a zero point followed
            // by the first accumulated value at the same MD.
            if ( !startLogFlag ) {
                startLogFlag = true;
                // first pressure is zero at the first depth
                if ( !isOffshore ) { // add from start of input
                    overburdenOutSeries.add(0.0, md_meter); // for onshore case this zero pressure is added to start the plot
                }
            }
            else {
                // One gap ends the whole curve, and later samples are not used even where they are
                // dense again.
                if (md_meter - previousMD_Meter > depthMaxDiff) break; // stop at a depth gap larger than depthMaxDiff
            }

            previousMD_Meter = md_meter;
            // A NaN increment from the equation makes every later accumulated value NaN too.
            deltap = ovrbdnCalculator.getOverburdenPressure(tvd_meter-previousTVD_Meter, density_Kgm3);
            pressIntegral_pascal += deltap;
            overburdenOutSeries.add(pressIntegral_pascal, md_meter);
            previousTVD_Meter = tvd_meter;
        }
        overburdenOutSeries.setNotify(true);
    }

    /**
     * Same algorithm as computeOverburden but without progress reporting or cancellation; keep the
     * two in step.
     */
    public void computeOverburden_WithoutProgress(WellPathEncapsulator wellPathEncapsulator,
                                  DataSeries densityCompositeSeries, // input
                                  DataSeries overburdenOutSeries, // output
                                  Well_Ext_Info well_Info
    ) {
        // at each input depth/density pair
        // find TVD from MD via the well path
        // find the TVD difference between the previous and current point
        // compute the pressure increment from the pair
        // accumulate pressure
        // attach to the current MD
        if ((densityCompositeSeries == null) || densityCompositeSeries.isEmpty()) return;
        _initOverburdenData(well_Info, densityCompositeSeries.getYunits(), densityCompositeSeries.getXunits());
        double pressIntegral_pascal = 0.0;
        String densyUnitStr = densityCompositeSeries.getXunits().getCurrentUnitSymbol();
        String depthUnitStr = densityCompositeSeries.getYunits().getCurrentUnitSymbol();
        double cutoffDepth_meter;
        UOM yunits = densityCompositeSeries.getYunits();
        UOM xunits = densityCompositeSeries.getXunits();

        if ( isOffshore ) {
            double deltap;
            double tempDepth_meter = airgapMeters + STEP_METER;
            cutoffDepth_meter = waterDepthMeters + airgapMeters;
            // pressure at airgap level
            overburdenOutSeries.add(pressIntegral_pascal, airgapMeters);
            // accumulate from airgap to bottom of ocean
            deltap = ovrbdnCalculator.getOverburdenPressure(STEP_METER, waterDensityKgm3);
            while ( tempDepth_meter <= cutoffDepth_meter ) {
                pressIntegral_pascal += deltap;
                overburdenOutSeries.add(pressIntegral_pascal, tempDepth_meter);
                tempDepth_meter += STEP_METER;
            }
            // add the residual part-step from the last step down to the mudline
            pressIntegral_pascal += ovrbdnCalculator.getOverburdenPressure(cutoffDepth_meter - (tempDepth_meter - STEP_METER), waterDensityKgm3);
        }
        else { //  put zero depth for zero pressure on the display
            cutoffDepth_meter = airgapMeters;
            pressIntegral_pascal = 0.0;
            overburdenOutSeries.add(pressIntegral_pascal, cutoffDepth_meter);
        }

        double density_Kgm3;
        double cutoffTVD_meter = getTVD(wellPathEncapsulator, yunits, cutoffDepth_meter, "m", "m");
        double previousMD_Meter = cutoffTVD_meter; // cutoff is in TVD we subtract TVDs to avoid pressure kink on plot
        double previousTVD_Meter = cutoffTVD_meter; // cutoff is in TVD we subtract TVDs to avoid pressure kink on plot
        double tvd_meter;
        double md_meter;
        double deltap;
        boolean startLogFlag = false;
        for ( int i = 0; i < densityCompositeSeries.getItemCount(); i++ ) {
            double xValue = densityCompositeSeries.getX(i).doubleValue();
            ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
            if ( instance.isNullValue(xValue) ) {
                density_Kgm3 = Double.NaN;
            }
            else {
                density_Kgm3 = xunits.convert(xValue, densyUnitStr, "kg/m3");
            }
            md_meter =  yunits.convert(densityCompositeSeries.getY(i).doubleValue(), depthUnitStr, "m");

            if (Double.isNaN(md_meter) || Double.isNaN(density_Kgm3)) continue;
            if (md_meter < cutoffDepth_meter) continue; // depth is less than cutoff (top of zone) so skip it

            // convert MD to TVD
            tvd_meter = getTVD(wellPathEncapsulator, yunits, md_meter, "m", "m");
            if ( !startLogFlag ) {
                startLogFlag = true;
                // first pressure is zero at the first depth
                if ( !isOffshore ) { // add from start of input
                    overburdenOutSeries.add(0.0, md_meter); // for onshore case this zero pressure is added to start the plot
                }
            }
            else {
                if (md_meter - previousMD_Meter > depthMaxDiff) break; // stop at a depth gap larger than depthMaxDiff
            }

            previousMD_Meter = md_meter;
            deltap = ovrbdnCalculator.getOverburdenPressure(tvd_meter-previousTVD_Meter, density_Kgm3);
            pressIntegral_pascal += deltap;
            overburdenOutSeries.add(pressIntegral_pascal, md_meter);
            previousTVD_Meter = tvd_meter;
        }
        overburdenOutSeries.setNotify(true);
    }

    /**
     * Without a well path the well is taken as vertical, so TVD equals MD after unit conversion.
     */
    private double getTVD(WellPathEncapsulator wellpathencapsulator,
            UOM yUnits,
            double md,
            String mdUnitSymbol,
            String tvdUnitSymbol )
    {
        double tvd =  Double.NaN;
        if ( wellpathencapsulator != null )
        {
            tvd = wellpathencapsulator.getTVD(md, mdUnitSymbol, tvdUnitSymbol);
        }
        else { // without a well path, only convert units
            tvd = yUnits.convert(md, mdUnitSymbol, tvdUnitSymbol); // this assumes vertical well
        }
        return tvd;
    }
}
