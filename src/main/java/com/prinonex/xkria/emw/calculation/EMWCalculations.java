/*
 * Converts depth-indexed series between pore pressure and equivalent mud weight (EMW), with the
 * pressure or density on the X axis and measured depth on the Y axis. For each point, the depth is
 * turned into true vertical depth (TVD) through an optional well path, and the value is converted
 * by the shared EMWEquations instance. Every public method reads its input point by point and
 * skips points with a NaN coordinate. Results are added to an output series that the caller must
 * supply. Most methods turn off the output's notifications while adding points and turn them back
 * on before every return.
 */
package com.prinonex.xkria.emw.calculation;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.util.ArrayList;

/**
 * Holds only static methods and static state, and every conversion goes through one EMWEquations
 * instance.
 */
public class EMWCalculations {

    /**
     * These unit objects are shared by every method here. Each method sets their current symbol
     * itself and attaches a copy of them to its output series (see _own).
     */
    private static final UOM emwUnit = UOMRegistry.createUOM("emw");
    private static final UOM pressUnit = UOMRegistry.createUOM("pressure");
    private static final UOM lengthUnit = UOMRegistry.createUOM("length");
    /**
     * Obtained once when the class loads; its closed-form methods do the pressure and EMW
     * arithmetic.
     */
    private static final EMWEquations emwEquations = EMWEquations.getInstance();

    /**
     * Converts pressure to EMW in kg/m3 and appends one point per usable input point. The output
     * is not cleared, so earlier points remain. When datum is 1 or 2, the air gap is subtracted
     * from each TVD.
     */
    public static void convertPascalToEMW(WellPathEncapsulator wellPathEncapsulator, DataSeries porePressure, DataSeries EMWSeriesOutput, double _airgapMeters, double _waterDepth, int datum) {
        //Prepare the EMW Units.
        emwUnit.setCurrentUnitSymbol("kg/m3");
        lengthUnit.setCurrentUnitSymbol("m");
        // Notifications stay off while points are added, and each return path turns them back on,
        // which is why the empty-input branch also re-enables them.
        EMWSeriesOutput.setNotify(false);
        // The symbols are set just before this because _own copies whatever symbol the shared unit
        // holds at that moment.
        EMWSeriesOutput.setXunits(_own(emwUnit));
        EMWSeriesOutput.setYunits(_own(lengthUnit));

        if (porePressure == null || porePressure.isEmpty()) {
            EMWSeriesOutput.setNotify(true);
            return;
        }
        boolean mslflag = false;
        if (datum == 1 || datum == 2) {
            mslflag = true;
        }

        // Units are read from the input's axis labels, so pressure in any pressure unit and depth
        // in any length unit are accepted.
        String pressUnitstr = porePressure.getXunits().getCurrentUnitSymbol();
        String DepthUnitStr = porePressure.getYunits().getCurrentUnitSymbol();

        // The air gap is passed through the well path as if it were a measured depth, giving a
        // vertical value to subtract; with no well path this is only a metre-to-metre conversion.
        _airgapMeters = getTVD(wellPathEncapsulator, _airgapMeters, "m", "m");
        
        for (int i = 0; i < porePressure.getItemCount(); i++) {
            // floatValue narrows each coordinate to float precision before it widens back to
            // double.
            double pressure_recieved = porePressure.getX(i).floatValue();
            double depth_md_meter = porePressure.getY(i).floatValue();
            if (Double.isNaN(pressure_recieved) || Double.isNaN(depth_md_meter)) {
                continue;
            }
            double tvd_meter = getTVD(wellPathEncapsulator, depth_md_meter, DepthUnitStr, "m");
            //Now check for MSL datum.
            double emw = 0;
            double press_pascal = pressUnit.convert(pressure_recieved, pressUnitstr, "Pa");
            if(mslflag){
                // Example: a TVD of 1025 m with a 25 m air gap and datum 1 leaves 1000 m.
                tvd_meter -= _airgapMeters;
            }
            // Zero pressure is tested before zero TVD here, while getEMWKgm3 tests them in the
            // other order, so zero pressure at zero depth yields 0 here rather than NaN.
            if(press_pascal == 0){
                emw = 0;
            } else if(tvd_meter == 0){
                emw = Double.NaN;
            } else 
                emw = emwEquations.getEMWKgm3(press_pascal, tvd_meter);

            // The output keeps the input's measured depth on Y, not the TVD used in the
            // calculation.
            EMWSeriesOutput.add(emw, depth_md_meter);
        }
        EMWSeriesOutput.setNotify(true);
    }

    /**
     * Works like the method above, except that the output is cleared first and the input values
     * are taken as pascals and metres without reading the input's unit labels.
     */
    public static void convertPascalToEMW2(WellPathEncapsulator wellPathEncapsulator, DataSeries porePressure, DataSeries EMWSeriesOutput, double _airgapMeters, double _waterDepth, int datum) {
        //Prepare the EMW Units.
        EMWSeriesOutput.setNotify(false);
        emwUnit.setCurrentUnitSymbol("kg/m3");
        lengthUnit.setCurrentUnitSymbol("m");
        EMWSeriesOutput.setNotify(false);
        EMWSeriesOutput.setXunits(_own(emwUnit));
        EMWSeriesOutput.setYunits(_own(lengthUnit)); 
        // Clearing makes the output hold only this call's points, unlike the method above.
        EMWSeriesOutput.clear();
        if (porePressure == null || porePressure.isEmpty()) {
            EMWSeriesOutput.setNotify(true);
            return;
        }
        boolean mslflag = false;
        if (datum == 1 || datum == 2) {
            mslflag = true;
        }
        //The input is assumed to be MD in meters with pressure in pascal,
        //so the unit symbols are fixed.

        _airgapMeters = getTVD(wellPathEncapsulator, _airgapMeters, "m", "m");

        for (int i = 0; i < porePressure.getItemCount(); i++) {
            double pressure_recieved = porePressure.getX(i).floatValue();
            double depth_md_meter = porePressure.getY(i).floatValue();
            if (Double.isNaN(pressure_recieved) || Double.isNaN(depth_md_meter)) {
                continue;
            }
            double tvd_meter = getTVD(wellPathEncapsulator, depth_md_meter, "m", "m");
            //Now check for MSL datum.
            double emw = 0;
            if(mslflag){
                tvd_meter -= _airgapMeters;
            }
            if(pressure_recieved == 0){
                emw = 0;
            } else if(tvd_meter == 0){
                emw = Double.NaN;
            } else 
                emw = emwEquations.getEMWKgm3(pressure_recieved, tvd_meter);

            EMWSeriesOutput.add(emw, depth_md_meter);
        }
        EMWSeriesOutput.setNotify(true);
    }

    /**
     * Returns the largest item count among the given series.
     * @param pascalList
     * @return 
     */
    private static int _getMaximumItemCount(ArrayList<DataSeries> pascalList){
        // Starts at 0, so an empty list returns 0; for series of 3, 5 and 2 items the result is 5.
        int max = 0;
        for(DataSeries dataSeries : pascalList){
            if(dataSeries.getItemCount() > max){
                //Set max.
                max = dataSeries.getItemCount();
            }
        }
        return max;
    }
    
    /**
     * Converts several pressure series at once, writing each into the series at the same index of
     * emwOutputList, so that list needs at least as many entries as pascalList. The unit symbols
     * of the first series are applied to every series. No datum or air gap is applied, no units
     * are set on the outputs, and notifications are left as they are.
     */
    public static void convertPascalToEMW(WellPathEncapsulator wellPathEncapsulator, ArrayList<DataSeries> pascalList, ArrayList<DataSeries> emwOutputList) {
        if (pascalList == null || pascalList.isEmpty()) {
            return;
        }
        
        //pascalList may hold any number of series; the units are taken from the first one.
        String pressUnitstr = pascalList.get(0).getXunits().getCurrentUnitSymbol();
        String DepthUnitStr = pascalList.get(0).getYunits().getCurrentUnitSymbol();
        
        //Iterate up to the largest item count among the series.
        int maxCount = _getMaximumItemCount(pascalList);
        // Points are written index by index across all series, so each output still receives its
        // own points in input order.
        for(int i = 0; i < maxCount; i++) {
            //Only the series that have an i-th item are converted.
            for (int k = 0; k < pascalList.size(); k++) {
                if(i < pascalList.get(k).getItemCount()){
                    double pressure_recieved = pascalList.get(k).getX(i).floatValue();
                    double depth_recieved = pascalList.get(k).getY(i).floatValue();
                    if (Double.isNaN(pressure_recieved) || Double.isNaN(depth_recieved)) {
                        // continue skips only this series at this index, and the other series are
                        // still processed.
                        continue;
                    }

                    double tvd_meter = getTVD(wellPathEncapsulator, depth_recieved, DepthUnitStr, "m");

                    double press_pascal = pressUnit.convert(pressure_recieved, pressUnitstr, "Pa");
                    double emw = 0;
                    // Only zero TVD is guarded here; zero pressure at a non-zero TVD still gives 0
                    // through getEMWKgm3.
                    if (tvd_meter != 0) {
                        emw = emwEquations.getEMWKgm3(press_pascal, tvd_meter);
                    } else {
                        emw = Double.NaN;
                    }

                    emwOutputList.get(k).add(emw, depth_recieved);
                }
            }
        }

    }

    /**
     * Converts pressure to EMW expressed in xunits, with the output depth converted to yunits. No
     * datum or air gap is applied, and the output is not cleared.
     */
    public static void convertPascalToEMW(WellPathEncapsulator wellPathEncapsulator, DataSeries porePressure, DataSeries EMWSeriesOutput, String xunits, String yunits) {
        //Prepare the EMW Units.
        lengthUnit.setCurrentUnitSymbol("m");
        EMWSeriesOutput.setNotify(false);
        emwUnit.setCurrentUnitSymbol(xunits);
        // This replaces the metre symbol set above, so the output's Y units become yunits.
        lengthUnit.setCurrentUnitSymbol(yunits);
        EMWSeriesOutput.setXunits(_own(emwUnit));
        EMWSeriesOutput.setYunits(_own(lengthUnit));

        if (porePressure == null || porePressure.isEmpty()) {
            EMWSeriesOutput.setNotify(true);
            return;
        }
        String pressUnitstr = porePressure.getXunits().getCurrentUnitSymbol();
        String DepthUnitStr = porePressure.getYunits().getCurrentUnitSymbol();
        for (int i = 0; i < porePressure.getItemCount(); i++) {
            double pressure_recieved = porePressure.getX(i).floatValue();
            double depth_recieved = porePressure.getY(i).floatValue();
            if (Double.isNaN(pressure_recieved) || Double.isNaN(depth_recieved)) {
                continue;
            }
            // TVD is taken from the depth in its original unit before depth_recieved is
            // reassigned, so these conversions must keep this order.
            double tvd_meter = getTVD(wellPathEncapsulator, depth_recieved, DepthUnitStr, "m");
            double press_pascal = pressUnit.convert(pressure_recieved, pressUnitstr, "Pa");
            depth_recieved = lengthUnit.convert(depth_recieved, DepthUnitStr, yunits);
            double emw = 0;
            if (tvd_meter != 0) {
                emw = emwEquations.getEMWKgm3(press_pascal, tvd_meter);
                // The EMW is always computed in kg/m3 and converted to xunits only afterwards.
                emw = emwUnit.convert(emw, "kg/m3", xunits);
            } else {
                emw = Double.NaN;
            }
            EMWSeriesOutput.add(emw, depth_recieved);
        }
        EMWSeriesOutput.setNotify(true);
    }

    /**
     * Variant with PB_XYDataSeries input and output. It also returns early when either input axis
     * unit is null, because the unit symbols are read from them below.
     */
    public static void convertPascalToEMW(WellPathEncapsulator wellPathEncapsulator, PB_XYDataSeries porePressure, PB_XYDataSeries EMWSeriesOutput, String xunits, String yunits) {
        //Prepare the EMW Units.
        lengthUnit.setCurrentUnitSymbol("m");
        EMWSeriesOutput.setNotify(false);
        emwUnit.setCurrentUnitSymbol(xunits);
        lengthUnit.setCurrentUnitSymbol(yunits);
        EMWSeriesOutput.setXunits(_own(emwUnit));
        EMWSeriesOutput.setYunits(_own(lengthUnit));

        if (porePressure == null || porePressure.getItemCount() < 0 
                || porePressure.getXunits() == null || porePressure.getYunits() == null) {
            EMWSeriesOutput.setNotify(true);
            return;
        }
        String pressUnitstr = porePressure.getXunits().getCurrentUnitSymbol();
        String DepthUnitStr = porePressure.getYunits().getCurrentUnitSymbol();
        for (int i = 0; i < porePressure.getItemCount(); i++) {
            // Values are assigned directly, without the floatValue step used for DataSeries.
            double pressure_recieved = porePressure.getX(i);
            double depth_recieved = porePressure.getY(i);
            if (Double.isNaN(pressure_recieved) || Double.isNaN(depth_recieved)) {
                continue;
            }
            double tvd_meter = getTVD(wellPathEncapsulator, depth_recieved, DepthUnitStr, "m");
            double press_pascal = pressUnit.convert(pressure_recieved, pressUnitstr, "Pa");
            depth_recieved = lengthUnit.convert(depth_recieved, DepthUnitStr, yunits);
            double emw = 0;
            if (tvd_meter != 0) {
                emw = emwEquations.getEMWKgm3(press_pascal, tvd_meter);
                emw = emwUnit.convert(emw, "kg/m3", xunits);
            } else {
                emw = Double.NaN;
            }
            EMWSeriesOutput.add(emw, depth_recieved);
        }
        EMWSeriesOutput.setNotify(true);
    }

    /**
     * Reads a PB_XYDataSeries but writes a DataSeries. The unit symbols are read from the input
     * axes without a null check on the units.
     */
    public static void convertPascalToEMW(WellPathEncapsulator wellPathEncapsulator, PB_XYDataSeries porePressure, DataSeries EMWSeriesOutput, String xunits, String yunits) {
        //Prepare the EMW Units.
        lengthUnit.setCurrentUnitSymbol("m");
        EMWSeriesOutput.setNotify(false);
        emwUnit.setCurrentUnitSymbol(xunits);
        lengthUnit.setCurrentUnitSymbol(yunits);
        EMWSeriesOutput.setXunits(_own(emwUnit));
        EMWSeriesOutput.setYunits(_own(lengthUnit));

        if (porePressure == null || porePressure.getItemCount() < 0) {
            EMWSeriesOutput.setNotify(true);
            return;
        }
        String pressUnitstr = porePressure.getXunits().getCurrentUnitSymbol();
        String DepthUnitStr = porePressure.getYunits().getCurrentUnitSymbol();
        for (int i = 0; i < porePressure.getItemCount(); i++) {
            double pressure_recieved = porePressure.getX(i);
            double depth_recieved = porePressure.getY(i);
            if (Double.isNaN(pressure_recieved) || Double.isNaN(depth_recieved)) {
                continue;
            }
            double tvd_meter = getTVD(wellPathEncapsulator, depth_recieved, DepthUnitStr, "m");
            double press_pascal = pressUnit.convert(pressure_recieved, pressUnitstr, "Pa");
            depth_recieved = lengthUnit.convert(depth_recieved, DepthUnitStr, yunits);
            double emw = 0;
            if (tvd_meter != 0) {
                emw = emwEquations.getEMWKgm3(press_pascal, tvd_meter);
                emw = emwUnit.convert(emw, "kg/m3", xunits);
            } else {
                emw = Double.NaN;
            }
            EMWSeriesOutput.add(emw, depth_recieved);
        }
        EMWSeriesOutput.setNotify(true);
    }

    //Convert an EMW dataSeries to Pascals.
    public static void convertEMWToPascal(WellPathEncapsulator wellPathEncapsulator, DataSeries EMWSeries, DataSeries PPOutputseries) {
        // Computes pressure as EMW × 9.80665 × TVD, with no datum adjustment and no clearing of
        // the output. Example: 1000 kg/m3 at 1000 m TVD gives 9,806,650 Pa, and a zero TVD gives 0
        // rather than NaN.
        PPOutputseries.setNotify(false);
        lengthUnit.setCurrentUnitSymbol("m");
        pressUnit.setCurrentUnitSymbol("Pa");
        PPOutputseries.setXunits(_own(pressUnit));
        PPOutputseries.setYunits(_own(lengthUnit));

        if (EMWSeries == null || EMWSeries.isEmpty()) {
            PPOutputseries.setNotify(true);
            return;
        }
        String emwUnitStr = EMWSeries.getXunits().getCurrentUnitSymbol();
        String DepthUnitStr = EMWSeries.getYunits().getCurrentUnitSymbol();
        for (int i = 0; i < EMWSeries.getItemCount(); i++) {
            double emw_recieved = EMWSeries.getX(i).floatValue();
            double depth_md = EMWSeries.getY(i).floatValue();
            if (Double.isNaN(emw_recieved) || Double.isNaN(depth_md)) {
                continue;
            }
            double tvd_meter = getTVD(wellPathEncapsulator, depth_md, DepthUnitStr, "m");
            // Each value is converted on its own, unlike convertEMWToPascal2, which uses one
            // precomputed factor.
            double emw_kgm3 = emwUnit.convert(emw_recieved, emwUnitStr, "kg/m3");
            double pascal = emwEquations.getPressureFromEMW(emw_kgm3, tvd_meter);
            PPOutputseries.add(pascal, depth_md);
        }
        PPOutputseries.setNotify(true);
    }

    //Convert an EMW dataSeries to Pascals, taking the datum into account.
    public static void convertEMWToPascal2(WellPathEncapsulator wellPathEncapsulator, DataSeries EMWSeries, DataSeries PPOutputseries, double _airGapMeters, int datum) {
        // Works like convertEMWToPascal, but clears the output first and, for datum 1 or 2,
        // subtracts the air gap from each TVD. Here the air gap is used as given in metres and is
        // not passed through the well path.
        PPOutputseries.setNotify(false);
        PPOutputseries.clear();
        lengthUnit.setCurrentUnitSymbol("m");
        pressUnit.setCurrentUnitSymbol("Pa");
        PPOutputseries.setXunits(_own(pressUnit));
        PPOutputseries.setYunits(_own(lengthUnit));

        //Check if the send value is actually exists.
        if (EMWSeries == null || EMWSeries.isEmpty()) {
            PPOutputseries.setNotify(true);
            return;
        }
        //Depending upon datum get it.
        boolean mslFlag = false;
        if (datum == 1 || datum == 2) {
            mslFlag = true;
        }
        String emwUnitStr = EMWSeries.getXunits().getCurrentUnitSymbol();
        String DepthUnitStr = EMWSeries.getYunits().getCurrentUnitSymbol();
        //Conversion factor to convert input unit to kg/m3.
        double emwkgpm3Ratio = emwUnit.convert(1, emwUnitStr, "kg/m3");
        for (int i = 0; i < EMWSeries.getItemCount(); i++) {
            double emw_recieved = EMWSeries.getX(i).floatValue();
            double depth_md = EMWSeries.getY(i).floatValue();
            if (Double.isNaN(emw_recieved) || Double.isNaN(depth_md)) {
                continue;
            }
            double tvd_meter = getTVD(wellPathEncapsulator, depth_md, DepthUnitStr, "m");
            //Check for Datum.
            if (mslFlag) {
                tvd_meter -= _airGapMeters;
            }
            //Convert the EMW to KG/m3.
            double emw_kgm3 = emw_recieved * emwkgpm3Ratio;
            // A TVD equal to the air gap leaves 0 m and therefore 0 Pa.
            double pascal_pa = emwEquations.getPressureFromEMW(emw_kgm3, tvd_meter);
            PPOutputseries.add(pascal_pa, depth_md);
        }
        PPOutputseries.setNotify(true);
    }

    /**
     * An output's own copy of a shared unit, so that later calls do not relabel it.
     */
    private static UOM _own(UOM unit) {
        return unit.copy(unit.getCurrentUnitSymbol());
    }

    /**
     * Returns the TVD for the given MD; without a well path only the unit is converted.
     * @param wellpathencapsulator
     * @param md
     * @param mdUnitSymbol
     * @param tvdUnitSymbol
     * @return 
     */
    private static double getTVD(WellPathEncapsulator wellpathencapsulator, double md, String mdUnitSymbol, String tvdUnitSymbol) {
        // With a well path, the conversion follows its geometry; without one, the MD is treated as
        // vertical, so the TVD equals the MD expressed in the target unit.
        if (wellpathencapsulator != null) {
            return wellpathencapsulator.getTVD(md, mdUnitSymbol, tvdUnitSymbol);
        }
        return lengthUnit.convert(md, mdUnitSymbol, tvdUnitSymbol);
    }
}
