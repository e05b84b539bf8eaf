/*
 * Computes pore-pressure curves from a well log against a normal compaction trend segment, by a
 * ratio method, an Eaton method or an equivalent-depth method, and builds a normal-pressure
 * profile for a normally pressured zone. Each compute method first reads well data (air gap, water
 * density) into shared fields, then rewrites the segment's Y values from MD to TVD in metres, then
 * walks the log samples in order inside the segment's depth window. Samples can be kept only when
 * a lithology lookup gives SHALES_CODE. Results are appended to the caller's output series as
 * (pressure in Pa, MD in metres). Exponents, correction factor, filter flag and lithology helper
 * live on one shared instance, so setter calls must come before the compute call they should
 * affect.
 */
package com.prinonex.xkria.porepressure.calculation;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.data.util.ImportProcessNullHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.calculation.dataorg.util.LithologyCalculationUtil;
import com.prinonex.xkria.calculation.dataorg.util.LogScaleSegmentInterpolationUtil;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

public class PorePressureCalculation {

	private static PorePressureCalculation singleton;
	/**
	 * Lithology code a sample must have to be used when filterStatus is on; any other code skips
	 * the sample.
	 */
	private static final int SHALES_CODE=50;

	private static final PressureEquations pressEquations = PressureEquations.getInstance();
	/**
	 * Exponents used only by the Eaton method: nonSonicExponent for "density"/"resistivity" logs
	 * and sonicExponent for any other type.
	 */
	private double nonSonicExponent = 1.2;
	private double sonicExponent = 3;
	/**
	 * Water density in kg/m3 passed to every normal-pressure call; _initWellInformations replaces
	 * it whenever well_Info is non-null.
	 */
	private double waterDensityKgm3 = 1000.3;
	/**
	 * Multiplier passed to the ratio-method equations only; its setter maps NaN and 0 to 1.
	 */
	private double CORRECTION_FACTOR = 1;
	/**
	 * When true, every compute method needs lithology input and keeps only samples whose lithology
	 * code equals SHALES_CODE.
	 */
	private boolean filterStatus;


	public void setFilterStatus(boolean filterStatus) {
		this.filterStatus=filterStatus;
	}


	public void setWaterDensity(double waterDensity) {
		// NaN and zero both fall back to 1000.03, which differs from the field's initial 1000.3.
		if(Double.isNaN(waterDensity) || waterDensity==0) {
			this.waterDensityKgm3 = 1000.03;
		}
		else
		{
			this.waterDensityKgm3   = waterDensity;

		}
	}


	public void setCORRECTION_FACTOR(double cORRECTION_FACTOR) {
		if(Double.isNaN(cORRECTION_FACTOR) || cORRECTION_FACTOR==0) {
			CORRECTION_FACTOR = 1;
		}
		else
		{
			CORRECTION_FACTOR = cORRECTION_FACTOR;
		}
	}


	/**
	 * Lazy single instance with no locking; all callers share it, so settings from one caller
	 * carry over to later calls.
	 */
	public static PorePressureCalculation getInstance() {
		if(singleton==null) {
			singleton = new PorePressureCalculation();
		}
		return singleton;
	}

	public void setNonSonicExponent(double nonSonicExponent) {
		// Only NaN takes the PressureEquations default; zero and negative values are stored as
		// given.
		if(Double.isNaN(nonSonicExponent)) this.nonSonicExponent = PressureEquations.getInstance().getNonSonicExponentDefault();
		else this.nonSonicExponent = nonSonicExponent;
	}

	public void setSonicExponent(double sonicExponent) {
		if(Double.isNaN(sonicExponent)) this.sonicExponent= PressureEquations.getInstance().getSonicExponentDefault();
		else this.sonicExponent = sonicExponent;
	}
	/**
	 * Loads air gap and water depth in metres and water density in kg/m3 from the well info. Each
	 * value is reset to its default (0, 0, 1000.03) before parsing, so a null or unparsable string
	 * leaves the default, not the previous well's value. When well_Info is null nothing is reset
	 * and the values from the last call stay in place.
	 */
	private void _initWellInformations(Well_Ext_Info well_Info , UOM yunits) {

		if(well_Info!=null) {
			String str = well_Info.getAirGap();
			this.airGapMeters = 0;
			if(str!=null) {
				try{
					airGapMeters = Double.parseDouble(str);
					// The air gap is converted with the log's depth units from the well's stated
					// unit, so the converter must know that unit symbol.
					airGapMeters = yunits.convert(airGapMeters,well_Info.getAirGapUnit(),"m");
				}catch(NumberFormatException e) {
				}

			}
			str = well_Info.getWaterDepth();
			this.waterDepthMeters = 0;
			if(str!=null) {
				try{
					waterDepthMeters = Double.parseDouble(str);
					waterDepthMeters = yunits.convert(waterDepthMeters,well_Info.getWaterDepthUnit(),"m");
				}catch(NumberFormatException e) {
				}

			}
			str = well_Info.getWaterDensity();
			this.waterDensityKgm3 = 1000.03;
			if(str!=null) {
				try{
					waterDensityKgm3 = Double.parseDouble(str);
					// Density uses the registry's "density" category, not the depth units passed
					// in.
					UOM denistyUOM =UOMRegistry.getUnitCategoryForName("density").getUom();
					waterDensityKgm3 = denistyUOM.convert(waterDensityKgm3,well_Info.getWaterDensityUnit(),"kg/m3");
				}catch(NumberFormatException e) {
				}

			}
		}

	}



	/**
	 * Shared by all compute methods; rock types and segment list set in one call remain for later
	 * calls.
	 */
	private final LithologyCalculationUtil lithUtil = new LithologyCalculationUtil(null);
	/**
	 * Set only by _initWellInformations and subtracted from each TVD before normal pressure is
	 * computed.
	 */
	private double airGapMeters;
	private double waterDepthMeters;
	/**
	 * Ratio method: for each shale sample inside the segment's depth window, normal pressure at
	 * the sample's TVD below the air gap is scaled by the ratio equations using the trend value at
	 * that TVD and the measured log value. The segment passed in is left holding TVD metres in
	 * Y1/Y2.
	 */
	public void computePorePressure_RatioMethod(boolean isNewLithImpl,DataSeries lithSeries,WellPathEncapsulator wellPathEncapsulator,IntervalSegment segment, SegmentEncapsulator lithSegments,
			DataSeries logData,
			DataSeries porePresOutputSeries,
			String type,RockDataEncapsulator projectRockTypes ,Well_Ext_Info well_Info) {

		// Null or empty inputs and any NaN segment end produce no output and leave the segment
		// unchanged.
		if(logData==null || segment==null || logData.isEmpty()) {
			return;
		}

		if(Double.isNaN(segment.getY1()) || Double.isNaN(segment.getY2()) || Double.isNaN(segment.getX1()) || Double.isNaN(segment.getX2()) ) {
			return;
		}

		if(!isNewLithImpl) {
			// With filterStatus off the && short-circuits, so null lithology inputs are accepted;
			// with it on, a null or empty source ends the call.
			if(  filterStatus && lithSegments==null || (filterStatus && lithSegments.getSegmentsMap().size()==0) ) {
				return;
			}
		}else {
			if( filterStatus && lithSeries==null || (filterStatus && lithSeries.isEmpty()) ) {
				return;
			}
		}

		this._initWellInformations(well_Info, logData.getYunits());

		int count = logData.getItemCount();

		// The window bounds are read before the segment is rewritten to TVD below. They hold the
		// segment's original depths in metres and are compared against each sample's MD.
		double y1_meter = segment.getYUnits().convert(Math.min(segment.getY1(),segment.getY2()), segment.getYUnits().getCurrentUnitSymbol(), "m");
		// Taking min and max lets the segment be given with Y1 deeper than Y2.
		double y2_meter = segment.getYUnits().convert(Math.max(segment.getY1(),segment.getY2()), segment.getYUnits().getCurrentUnitSymbol(), "m");

		LithologySegment currentLithSegment = null;
		// Type matching is case-insensitive; anything other than "density" or "resistivity" is
		// treated as sonic data.
		boolean nonSonicFlag = type.equalsIgnoreCase("density") || type.equalsIgnoreCase("resistivity") ;
		UOM logXunits = logData.getXunits();
		UOM logYunits = logData.getYunits();
		String segmetXunitSymbol = segment.getXUnits().getCurrentUnitSymbol();
		String segmetYunitSymbol = segment.getYUnits().getCurrentUnitSymbol();

		UOM segmentyUnits = segment.getYUnits();

		String lithDepthUnitSymbol=null;
		double[] lithYArray=null;

		// Lookup tolerance of 0.6 m, converted to the lithology depth unit; with feet it becomes
		// about 1.9685.
		double gapInterval=0.6;
		if(filterStatus && lithSeries!=null) {
			lithYArray = lithSeries.getYArray();
			lithDepthUnitSymbol=lithSeries.getYunits().getCurrentUnitSymbol();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnitSymbol);
		}
		if(filterStatus) {
			lithUtil.setProjectRockTypes(projectRockTypes);
			lithUtil.setSegmentList(lithSegments);
		}

		// Convert to TVD from MD

		segment.setY1(getTVD(wellPathEncapsulator, segmentyUnits, segment.getY1(),segmentyUnits.getCurrentUnitSymbol(),"m"));

		// Both ends go through the well path when one is given; without it the conversion only
		// changes units, so TVD equals MD.
		segment.setY2(getTVD(wellPathEncapsulator, segmentyUnits, segment.getY2(),segmentyUnits.getCurrentUnitSymbol(),"m"));

		// Slope is computed once from the TVD segment and reused for every sample's trend lookup.
		double slope = LogScaleSegmentInterpolationUtil.calculateSlopeInLogScale(segment);
		for(int i=0;i<count;i++) {

			double depthMD_meter = logYunits.convert(logData.getY(i).doubleValue(),logYunits.getCurrentUnitSymbol(),"m");

			double xValue = logData.getX(i).doubleValue();
			ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
			double logValue;
			if(instance.isNullValue(xValue)) {
				// Values flagged by the null handler become NaN and are skipped by the check
				// below.
				logValue = Double.NaN;
			}else {
				logValue = logXunits.convert(logData.getX(i).doubleValue(), logXunits.getCurrentUnitSymbol(), segmetXunitSymbol);
			}


			if( Double.isNaN(depthMD_meter) || Double.isNaN(logValue) ) {
				continue;
			}

			// Zero and negative log values are skipped here, so only positive values reach the
			// ratio equations.
			if(depthMD_meter < y1_meter || logValue<=0) {
				continue;
			}

			if(depthMD_meter > y2_meter) {
				// Ends the whole loop at the first sample below the window, so logData must be
				// ordered by increasing depth or deeper-listed shallower samples are never seen.
				return;
			}

			if(filterStatus) {
				int lithCode;
				if(!isNewLithImpl) {
					if(currentLithSegment==null) {
						// The last lithology segment is cached and looked up again only when the
						// depth leaves its Y1..Y2 range.
						currentLithSegment = lithUtil.getLitholgySegment(depthMD_meter);
					}else if(depthMD_meter > currentLithSegment.getY2() || depthMD_meter < currentLithSegment.getY1()) {
						currentLithSegment = lithUtil.getLitholgySegment(depthMD_meter);
					}
					if(currentLithSegment==null) {
						continue;
					}
					lithCode = currentLithSegment.getLithCode();
				}else {
					double convert = lithSeries.getYunits().convert(depthMD_meter, "m", lithDepthUnitSymbol);
					// Reads the lithology code at the sample depth without interpolation; NaN,
					// such as no lithology sample within gapInterval, skips the sample.
					double temp = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithYArray, convert, gapInterval);
					if(Double.isNaN(temp)) {
						continue;
					}
					// The code is truncated to int before comparison with SHALES_CODE.
					lithCode =(int) temp;
				}

				if(lithCode!=SHALES_CODE ) {
					continue;
				}
			}

			// convert MD to TVD in meters

			double tvd_meter = getTVD(wellPathEncapsulator,logYunits, depthMD_meter, "m","m");

			// The trend is interpolated in log10 space at the sample's TVD, so raising 10 to it
			// gives the trend value in the segment's X units.
			double nctValue = LogScaleSegmentInterpolationUtil.getIntrepolatedLog10XValue(segment,slope,tvd_meter);

			nctValue = Math.pow(10, nctValue);

			if(Double.isNaN(nctValue)) {
				continue;
			}

			// Normal pressure uses depth below the air gap; with TVD 1500 m and air gap 25 m it is
			// taken over 1475 m.
			tvd_meter  = tvd_meter -  airGapMeters;

			double normalPressure = pressEquations.getNormalPressure(tvd_meter,waterDensityKgm3);


			if(Double.isNaN(normalPressure)) {
				continue;
			}

			double porePressure_pascal;

			if(nonSonicFlag) {
				porePressure_pascal = pressEquations.getObservedPorePressureNonSonicData(normalPressure,nctValue,logValue,CORRECTION_FACTOR);
			}else {
				porePressure_pascal = pressEquations.getObservedPorePressureSonicData(normalPressure,nctValue,logValue,CORRECTION_FACTOR);
			}
			// X holds pressure in Pa and Y holds MD in metres, whatever units logData uses.
			porePresOutputSeries.add(porePressure_pascal,depthMD_meter);
		}
	}




















	/**
	 * Eaton method: for each shale sample inside the window, combines normal pressure at TVD below
	 * the air gap, overburden pressure resampled at the sample's MD, the trend value and the log
	 * value with the stored exponent. Like the ratio method, it leaves the segment's Y values in
	 * TVD metres.
	 */
	public void computePorePressure_EatonMethod(boolean isNewLithImpl,DataSeries lithSeries,WellPathEncapsulator wellPathEncapsulator,IntervalSegment segment, SegmentEncapsulator lithSegments,
			DataSeries overburdenData,
			DataSeries logData,
			DataSeries porePresOutputSeries,
			String type ,RockDataEncapsulator projectRockTypes,Well_Ext_Info well_Info) {


		// Overburden is required here, unlike the ratio method; an empty one ends the call.
		if(segment==null || overburdenData==null || logData==null || overburdenData.isEmpty() || logData.isEmpty()) {
			return;
		}

		if(Double.isNaN(segment.getY1()) || Double.isNaN(segment.getY2()) || Double.isNaN(segment.getX1()) || Double.isNaN(segment.getX2()) ) {
			return;
		}


		if(!isNewLithImpl) {
			if(  filterStatus && lithSegments==null || (filterStatus && lithSegments.getSegmentsMap().size()==0) ) {
				return;
			}
		}else {
			if( filterStatus && lithSeries==null || (filterStatus && lithSeries.isEmpty()) ) {
				return;
			}
		}


		this._initWellInformations(well_Info, logData.getYunits());


		double[] obYarray = overburdenData.getYArray();

		int count = logData.getItemCount();

		double y1 = segment.getYUnits().convert(Math.min(segment.getY1(),segment.getY2()), segment.getYUnits().getCurrentUnitSymbol(), "m");
		double y2 = segment.getYUnits().convert(Math.max(segment.getY1(),segment.getY2()), segment.getYUnits().getCurrentUnitSymbol(), "m");

		LithologySegment currentLithSegment = null;

		// The shared lithUtil keeps these settings after the call.
		if(filterStatus) {
			lithUtil.setProjectRockTypes(projectRockTypes);
			lithUtil.setSegmentList(lithSegments);
		}


		// "density" and "resistivity" select the non-sonic Eaton formula, as in the ratio method.
		boolean nonsonicFlag = type.equalsIgnoreCase("density") || type.equalsIgnoreCase("resistivity");

		UOM logXunits = logData.getXunits();
		UOM logYunits = logData.getYunits();

		UOM obXunits = overburdenData.getXunits();
		UOM obYunits = overburdenData.getYunits();



		String obXUnitSymbol = obXunits.getCurrentUnitSymbol();
		String obDepthUnitSymbol = obYunits.getCurrentUnitSymbol();

		String segmetXunitSymbol = segment.getXUnits().getCurrentUnitSymbol();
		String segmetYunitSymbol = segment.getYUnits().getCurrentUnitSymbol();
		UOM segmentxUnits = segment.getXUnits();
		UOM segmentyUnits = segment.getYUnits();


		String lithDepthUnitSymbol=null;
		double[] lithYArray=null;

		double gapInterval=0.6;


		// The lithology series arrays are prepared only for the series-based lookup.
		if(filterStatus && isNewLithImpl && lithSeries!=null) {
			lithDepthUnitSymbol = lithSeries.getYunits().getCurrentUnitSymbol();
			lithYArray = lithSeries.getYArray();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnitSymbol);
		}

		segment.setY1(getTVD(wellPathEncapsulator, segmentyUnits, segment.getY1(),segmentyUnits.getCurrentUnitSymbol(),"m"));

		segment.setY2(getTVD(wellPathEncapsulator, segmentyUnits, segment.getY2(),segmentyUnits.getCurrentUnitSymbol(),"m"));

		double slope = LogScaleSegmentInterpolationUtil.calculateSlopeInLogScale(segment);


		for(int i=0;i<count;i++) {

			double depthMD_meter = logYunits.convert(logData.getY(i).doubleValue(),logYunits.getCurrentUnitSymbol(),"m");

			double xValue = logData.getX(i).doubleValue();
			ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
			double logValue;
			if(instance.isNullValue(xValue)) {
				logValue = Double.NaN;
			}else {
				logValue = logXunits.convert(logData.getX(i).doubleValue(), logXunits.getCurrentUnitSymbol(), segmetXunitSymbol);
			}

			if( Double.isNaN(depthMD_meter) || Double.isNaN(logValue) ) {
				continue;
			}

			// Unlike the ratio method, a zero log value passes this test.
			if(logValue<0 || depthMD_meter<y1) {
				continue;
			}

			// Same ordering rule as the ratio method: the first sample deeper than the window ends
			// the call.
			if(depthMD_meter>y2) {
				return;
			}

			if(filterStatus) {
				int lithCode;
				if(!isNewLithImpl) {
					if(currentLithSegment==null) {
						currentLithSegment = lithUtil.getLitholgySegment(depthMD_meter);
					}else if(depthMD_meter > currentLithSegment.getY2() || depthMD_meter < currentLithSegment.getY1()) {
						currentLithSegment = lithUtil.getLitholgySegment(depthMD_meter);
					}
					if(currentLithSegment==null) {
						continue;
					}
					lithCode = currentLithSegment.getLithCode();
				}else {
					double convert = lithSeries.getYunits().convert(depthMD_meter, "m", lithDepthUnitSymbol);

					double temp = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithYArray, convert, gapInterval);
					if(Double.isNaN(temp)) {
						continue;
					}

					lithCode =(int) temp;
				}
				
				if(lithCode!=SHALES_CODE ) {
					continue;
				}



			}



			// get overbruden press.

			double depthInObYunit = logYunits.convert(depthMD_meter, "m", obDepthUnitSymbol);
			// Overburden is looked up by MD converted into the overburden's own depth unit, then
			// converted to pascals.
			double overburden_pascal = DataSeriesResampleUtil.getDataForMD(overburdenData, obYarray, depthInObYunit);
			overburden_pascal  = obXunits.convert(overburden_pascal, obXUnitSymbol, "Pa");


			if(Double.isNaN(overburden_pascal)) {
				// Missing overburden adds a NaN point at this MD so the output keeps the depth;
				// the other skips add nothing.
				porePresOutputSeries.add(Double.NaN, depthMD_meter);
				continue;
			}
			// Convert to TVD from MD


			double tvd_meter = getTVD(wellPathEncapsulator,logYunits, depthMD_meter, "m","m");

			// Trend value at this sample's TVD, computed as in the ratio method.
			double nctValue = LogScaleSegmentInterpolationUtil.getIntrepolatedLog10XValue(segment,slope,tvd_meter);
			nctValue = Math.pow(10, nctValue);


			if(Double.isNaN(nctValue)) {
				continue;
			}


			tvd_meter  = tvd_meter -  airGapMeters;

			double normalPressure = pressEquations.getNormalPressure(tvd_meter,waterDensityKgm3);

			
			if(Double.isNaN(normalPressure)) {
				continue;
			}



			double porePressure_pascal;

			if(nonsonicFlag) {
				// The exponent fields are read at call time, so setNonSonicExponent or
				// setSonicExponent must be called first to change them.
				porePressure_pascal = pressEquations.getObservedPorePressureEatonMethodNonSonic(normalPressure,overburden_pascal,nctValue, logValue,this.nonSonicExponent);
			}else {
				porePressure_pascal = pressEquations.getObservedPorePressureEatonMethodSonic(normalPressure,overburden_pascal,nctValue, logValue,this.sonicExponent);
			}

			porePresOutputSeries.add(porePressure_pascal,depthMD_meter);

		}

	}




	/**
	 * Slope of Y over X between the segment ends; with (X1,Y1)=(100,1000) and (X2,Y2)=(50,2000) it
	 * gives -20, and X1 equal to X2 divides by zero.
	 */
	private double _getSlope(IntervalSegment segment) {


		return (segment.getY2()-segment.getY1()) / (segment.getX2()-segment.getX1());
	}

	/**
	 * Y intercept of the line through (X1,Y1) with the given slope; with the numbers above, 1000 -
	 * (-20 × 100) = 3000.
	 */
	private double _getIntercept(IntervalSegment segment,double slope) {


		return segment.getY1() - slope*(segment.getX1());
	}


	/**
	 * Equivalent-depth method: for each shale sample B, finds the TVD A where the trend has the
	 * same log value, then takes normal pressure at A and overburden at A and B to get pore
	 * pressure at B. The segment is left with Y1 the shallower end and both Y values in TVD
	 * metres.
	 */
	public void computePPAtB_EquivalentDepthMethod(boolean isNewLithImpl,DataSeries lithSeries,WellPathEncapsulator wellPathEncapsulator,IntervalSegment segment, SegmentEncapsulator lithSegments,
			DataSeries overburdenData,
			DataSeries logData,
			DataSeries porePresOutputSeries,
			String type ,RockDataEncapsulator projectRockTypes ,Well_Ext_Info well_Info) {

		System.out.println("000");
		if(segment==null || overburdenData==null || logData==null || overburdenData.isEmpty() || logData.isEmpty()) {
			return;
		}
		System.out.println("001");

		if(Double.isNaN(segment.getY1()) || Double.isNaN(segment.getY2()) || Double.isNaN(segment.getX1()) || Double.isNaN(segment.getX2()) ) {
			return;
		}
		System.out.println("002");


		if(!isNewLithImpl) {
			// Only a null segment list ends the call here; an empty one passes this check.
			if( filterStatus && lithSegments==null ) {
				return;
			}
		}else {
			if( filterStatus && lithSeries==null || (filterStatus && lithSeries.isEmpty())) {
				return;
			}
		}

		System.out.println("003");
		_initWellInformations(well_Info, logData.getYunits());

		System.out.println("004");

		int count = logData.getItemCount();


		System.out.println("005");

		System.out.println("006");
		double[] obYArray = overburdenData.getYArray();

		System.out.println("007");
		double minY_meter = segment.getYUnits().convert(Math.min(segment.getY1(),segment.getY2()), segment.getYUnits().getCurrentUnitSymbol(), "m");
		double maxY_meter = segment.getYUnits().convert(Math.max(segment.getY1(),segment.getY2()), segment.getYUnits().getCurrentUnitSymbol(), "m");
		System.out.println("008" + minY_meter + " " + maxY_meter);




		// Swaps the ends so Y1 is the shallower depth, carrying each X with its Y so the line
		// itself is unchanged.
		if(segment.getY1() > segment.getY2()) {
			double tempY1=segment.getY1();
			double tempX1=segment.getX1();
			segment.setY1(segment.getY2());
			segment.setX1(segment.getX2());
			
			segment.setY2(tempY1);
			segment.setX2(tempX1);
		}

		System.out.println("009");
		// X range of the trend; log values outside it are skipped later.
		double minX = Math.min(segment.getX1(),segment.getX2());
		double maxX = Math.max(segment.getX1(),segment.getX2());

		System.out.println("010");
		DataSeries nctSeries = new DataSeries("nct", false, true);

		UOM segmentyUnits = segment.getYUnits();
		segment.setY1(getTVD(wellPathEncapsulator, segmentyUnits, segment.getY1(),segmentyUnits.getCurrentUnitSymbol(),"m"));
		segment.setY2(getTVD(wellPathEncapsulator, segmentyUnits, segment.getY2(),segmentyUnits.getCurrentUnitSymbol(),"m"));



		System.out.println("011");
		double slope = LogScaleSegmentInterpolationUtil.calculateSlopeInLogScale(segment);

		// Samples the trend every 0.5 m of TVD from Y1 to Y2 inclusive; for 1000 to 1002 m that is
		// 5 points.
		for(double tvdMeter = segment.getY1() ; tvdMeter<=segment.getY2() ; tvdMeter+=0.5) {
			double x = LogScaleSegmentInterpolationUtil.getIntrepolatedLog10XValue(segment, slope, tvdMeter);
			nctSeries.add( Math.pow(10,x),tvdMeter);
		}
		System.out.println("012");
		LithologySegment currentLithSegment = null;
		if(filterStatus) {
			lithUtil.setProjectRockTypes(projectRockTypes);
			lithUtil.setSegmentList(lithSegments);

		}
		System.out.println("013");
		UOM logXunits = logData.getXunits();
		UOM logYunits = logData.getYunits();

		UOM obXunits = overburdenData.getXunits();
		UOM obYunits = overburdenData.getYunits();



		String obXUnitSymbol = obXunits.getCurrentUnitSymbol();
		String obDepthUnitSymbol = obYunits.getCurrentUnitSymbol();

		String segmetXunitSymbol = segment.getXUnits().getCurrentUnitSymbol();
		String segmetYunitSymbol = segment.getYUnits().getCurrentUnitSymbol();
		UOM segmentxUnits = segment.getXUnits();
		System.out.println("014");


		String lithDepthUnitSymbol=null;
		double[] lithYArray=null;
		double gapInterval=0.6;
		// The lithology arrays are set up only for the series lookup and only when filtering is
		// on.
		if(isNewLithImpl) if(filterStatus && lithSeries!=null) {
			lithDepthUnitSymbol = lithSeries.getYunits().getCurrentUnitSymbol();
			lithYArray = lithSeries.getYArray();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnitSymbol);
		}
		System.out.println("015");
		for(int i=0;i<count;i++) {
			System.out.println("016");
			System.out.println(logData.getY(i).doubleValue());

			double md_b_meter = logYunits.convert(logData.getY(i).doubleValue(),logYunits.getCurrentUnitSymbol(),"m");
			System.out.println(md_b_meter);
			System.out.println(logYunits.getCurrentUnitSymbol());
			double xValue = logData.getX(i).doubleValue();
			ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
			double logValue;
			if(instance.isNullValue(xValue)) {
				logValue = Double.NaN;
			}else {
				logValue = logXunits.convert(logData.getX(i).doubleValue(), logXunits.getCurrentUnitSymbol(), segmetXunitSymbol);
			}
			if( Double.isNaN(md_b_meter) || Double.isNaN(logValue)) {
				continue;
			}

			if(logValue<0 || md_b_meter < minY_meter) {
				continue;
			}

			System.out.println("017");
			if(md_b_meter > maxY_meter) {
				// Ends the loop at the first sample past the window, so logData must be
				// depth-ordered.
				return;
			}
			System.out.println("018");
			if(filterStatus) {
				System.out.println("019");
				int lithCode;
				if(!isNewLithImpl) {
					System.out.println("020");
					if(currentLithSegment==null)
					{
						System.out.println("021");
						currentLithSegment = lithUtil.getLitholgySegment(md_b_meter);
					}else {
						System.out.println("022");
						if(md_b_meter > currentLithSegment.getY2() || md_b_meter < currentLithSegment.getY1()) {
							currentLithSegment = lithUtil.getLitholgySegment(md_b_meter);
							System.out.println("023");
						}
					}
					if(currentLithSegment==null) {
						continue;
					}
					System.out.println("024");
					lithCode = currentLithSegment.getLithCode();
				}else {
					System.out.println("025");
					double convert = lithSeries.getYunits().convert(md_b_meter, "m", lithDepthUnitSymbol);

					System.out.println(lithDepthUnitSymbol);

					System.out.println(convert);


					double temp = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithYArray, convert, gapInterval);
					if(Double.isNaN(temp)) {
						continue;
					}
					System.out.println(temp);
					System.out.println("0250");

					lithCode =(int) temp;
				}

				if(lithCode!=SHALES_CODE ) {
					continue;
				}

				System.out.println("026");
			}
			System.out.println("027");


			// overburden and TVD at B ...

			double depthInOBUnit = logYunits.convert(md_b_meter, "m", obDepthUnitSymbol);
			double overburden_b_pascal = DataSeriesResampleUtil.getDataForMD(overburdenData, obYArray, depthInOBUnit);
			overburden_b_pascal  = obXunits.convert(overburden_b_pascal, obXUnitSymbol, "Pa");


			// TVD at B from the well path, or equal to MD without one.
			double tvd_b_meter = getTVD(wellPathEncapsulator, logYunits, md_b_meter, "m", "m");

			// Verify the log value lies within the NCT segment's value range ..

			if(logValue<minX || logValue>maxX) {
				// The line is linear in log10 of X, so a value within minX..maxX maps to a TVD
				// between the segment ends.
				continue;
			}
			System.out.println("028");

			double y1 = segment.getY1();
			double x1 = segment.getX1();
			double logX1 = segment.getLogX1();
			double y2 =  segment.getY2();
			double logX2 = segment.getLogX2();
			// Refits depth as a linear function of log10 value from the segment's
			// getLogX1/getLogX2; with Y1 1000 at logX 2 and Y2 2000 at logX 1.5, slope is -2000
			// and intercept 5000, so a value of 50 (log10 about 1.699) gives A at about 1602 m
			// TVD.
			slope = (y2-y1)/(logX2-logX1);
			double intercept = y2 - slope*logX2;
			double logXval = Math.log10(logValue);
			double tempA_TVD = slope*logXval+intercept;
			double d = tempA_TVD ;

			System.out.println("029");

			System.out.println("030");
			if(!Double.isNaN(d)) {
				System.out.println("031");

				// A's MD is needed because overburden is sampled by MD.
				double md_A_meter = getMD(wellPathEncapsulator, logYunits, d, "m", "m");
				// A's depth below the air gap drives normal pressure, as in the other methods.
				double tvd_a_meter = d - airGapMeters;

				double normapPress_b_pascal = pressEquations.getNormalPressure(tvd_a_meter,waterDensityKgm3);
				depthInOBUnit = logYunits.convert(md_A_meter, "m", obDepthUnitSymbol);
				double overburden_a_pascal = DataSeriesResampleUtil.getDataForMD(overburdenData, obYArray, depthInOBUnit);
				overburden_a_pascal  = obXunits.convert(overburden_a_pascal, obXUnitSymbol, "Pa");

				if(Double.isNaN(normapPress_b_pascal) || Double.isNaN(overburden_a_pascal) || Double.isNaN(overburden_b_pascal)) {
					continue;
				}

				System.out.println("032");
				// Pore pressure at B uses normal pressure at A and overburden at A and B, all
				// checked above to be non-NaN.
				double press_pascal = pressEquations.getPorePressureAtB(normapPress_b_pascal, overburden_a_pascal, overburden_b_pascal);
				porePresOutputSeries.add(press_pascal,md_b_meter);
				System.out.println("033");

			}

		}

	}



	/**
	 * Walks consecutive trend points looking for dataValue in X. An exact match returns that
	 * point's Y; a value strictly between two neighbours, with X rising or falling, is
	 * interpolated through LogScaleSegmentInterpolationUtil. It returns NaN when no pair brackets
	 * the value or the series has fewer than two points; depthB is not read.
	 */
	private  double _getAForBInTvd(DataSeries nctSeries,double dataValue,double depthB) {

		double depthY_tvd= Double.NaN;
		double x1;
		double x2;

		for(int j=0;j<nctSeries.getItemCount()-1;j++) {
			double y1 = nctSeries.getY(j).doubleValue();
			x1 = nctSeries.getX(j).doubleValue();
			if(dataValue == x1) {
				depthY_tvd= nctSeries.getY(j).doubleValue();
				break;
			}else {
				x2 = nctSeries.getX(j+1).doubleValue();
				if(dataValue == x2) {
					depthY_tvd = nctSeries.getY(j+1).doubleValue();
					break;
				}
				if(x1< dataValue && dataValue < x2) {
					double slope = LogScaleSegmentInterpolationUtil.calculateSlope(x1, nctSeries.getY(j).doubleValue(), x2, nctSeries.getY(j+1).doubleValue());
					depthY_tvd = LogScaleSegmentInterpolationUtil.getIntrepolatedYValue(slope,x1,nctSeries.getY(j).doubleValue(),dataValue);
					break;
				}

				if(x1> dataValue && dataValue > x2) {
					double slope = LogScaleSegmentInterpolationUtil.calculateSlope(x1, nctSeries.getY(j).doubleValue(), x2, nctSeries.getY(j+1).doubleValue());
					depthY_tvd = LogScaleSegmentInterpolationUtil.getIntrepolatedYValue(slope,x1,nctSeries.getY(j).doubleValue(),dataValue);
					break;
				}
			}
		}
		return depthY_tvd;
	}

	/**
	 * Straight-line interpolation of depth against X; with y0=1000, y1=2000, x0=100, x1=50 and
	 * x=75 it returns 1500.
	 */
	private double getInterpolatedDepth(double y0,double y1,double x0,double x1,double x) {
		double y = y0 + (y1 - y0) * ((x - x0) / (x1 - x0));

		return y;
	}
	private double getInterpolatedDepthByLogX(double y0,double y1,double x0,double x1,double x) {
		double temp = y0 + (y1 - y0) * (x - x0) / (x1 - x0);
		x = Math.log10(x);
		x0 = Math.log10(x0);
		x1 = Math.log10(x1);
		double y = y0+(y1-y0)*Math.pow(10,(x-x0)/(x1-x0));
		return y;
	}


	/**
	 * Without a well path only units are converted, which treats the well as vertical so TVD
	 * equals MD.
	 */
	private double getTVD(WellPathEncapsulator wellpathencapsulator, UOM yunits,double md,String mdUnitSymbol,String tvdUnitSymbol)
	{
		if(wellpathencapsulator!=null) {
			return wellpathencapsulator.getTVD(md, mdUnitSymbol, tvdUnitSymbol);
		}
		return yunits.convert(md, mdUnitSymbol, tvdUnitSymbol);
	}

	/**
	 * Inverse of getTVD; without a well path MD and TVD are taken as equal.
	 */
	private double getMD(WellPathEncapsulator wellpathencapsulator, UOM yunits,double tvd,String tvdUnitSymbol,String mdUnitSymbol)
	{
		if(wellpathencapsulator!=null) {
			return wellpathencapsulator.getMD(tvd, tvdUnitSymbol, mdUnitSymbol);
		}
		return yunits.convert(tvd, tvdUnitSymbol, mdUnitSymbol);
	}


	/**
	 * Replaces the shallow part of the pore-pressure series with normal pressure accumulated from
	 * the air gap down to the normally pressured zone's TVD. Points go in at each 0.3048 m of TVD
	 * with their MD from the well path, plus a final point at the zone's end depth. A null
	 * settings object leaves the series untouched.
	 */
	public void computeNormallPressArea(WellPathEncapsulator wellPathEncapsulator,DataSeries ppSeriesPascal ,NormallyPressuedZoneSettings settings,double _airgapMeters,double _waterDepth,double _waterDensityKgm3) {

		if(settings==null) {
			return;
		}
		double startNormPressMDMeter = settings.getSeabedMD();
		double startNormPressTVD = settings.getSeabedTVD();
		double normalPressEndMDMeter = settings.getNormallyPZMD();
		double endDepthTVd = settings.getNormallyPZTVD();

		startNormPressMDMeter = settings.getSeabedMD();
		startNormPressTVD = settings.getSeabedTVD();

		final double DELTA = 0.05;
		UOM ppXunits = ppSeriesPascal.getXunits();
		// Removes existing points from just above the air gap to just below the zone's MD end,
		// with 0.05 m of margin at each end, before new ones are added.
		ppSeriesPascal.clearDataRange(_airgapMeters-DELTA, normalPressEndMDMeter+DELTA,false);



		final double STEP = 0.3048;
		double startDepth_md;
		double startDepth_tvd;
		double pressIntegral = 0;
		double depth_md;
		double deltaTVD;
		double deltaPress;

		// calculate pressure integral from the air gap down to the end of the normally pressured zone


		startDepth_md = _airgapMeters;
		// The air gap serves as both the starting MD and TVD, and start TVD is moved down to the
		// seabed TVD when that is deeper.
		double startTVD = _airgapMeters;
		startDepth_tvd = Math.max(startTVD, startNormPressTVD);


		if(startDepth_tvd!=endDepthTVd) {
			// 0.3048 meter increment .. 

			ppSeriesPascal.add(pressIntegral,startDepth_md);
			// The first point is 0 Pa at the air gap; the running total then starts from the water
			// column between air gap and start TVD.
			pressIntegral = PressureEquations.getInstance().getNormalPressure(startDepth_tvd - startTVD,_waterDensityKgm3);
			startDepth_tvd+=STEP;

			// One fixed increment per 0.3048 m step is added, so each point's value is the sum of
			// the steps above it.
			deltaPress = PressureEquations.getInstance().getNormalPressure(STEP,_waterDensityKgm3);

			while(startDepth_tvd<=endDepthTVd) {
				pressIntegral = pressIntegral + deltaPress;
				depth_md = getMD(wellPathEncapsulator, ppXunits, startDepth_tvd, "m", "m");
				ppSeriesPascal.add(pressIntegral,depth_md);
				startDepth_tvd+=STEP;

			}

			// add residual value from the last integrated depth ..
			deltaTVD = endDepthTVd - (startDepth_tvd - STEP);
			// The last partial step closes the profile at the end TVD; with start 100 m and end
			// 101 m, points fall at 100.3048, 100.6096 and 100.9144, and the residual is 0.0856 m.
			depth_md = getMD(wellPathEncapsulator, ppXunits, endDepthTVd, "m", "m");
			deltaPress = PressureEquations.getInstance().getNormalPressure(deltaTVD,_waterDensityKgm3);
			pressIntegral = pressIntegral + deltaPress;
			ppSeriesPascal.add(pressIntegral,depth_md);
		}
		// New points are appended out of order relative to the rest of the series, so it is sorted
		// by depth afterwards.
		ppSeriesPascal.sortY();

	}


}
