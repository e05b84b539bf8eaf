/*
 * Computes pore pressure over one depth interval with the equivalent depth method. From the
 * interval's two end points it builds a normal compaction trend in true vertical depth. For each
 * log sample inside the interval (only shale samples when filtering is on), it finds depth A on
 * the trend where the trend has the same log value. It then looks up overburden at A and at the
 * sample's depth B, and combines these with the normal pressure at A to get the pore pressure at
 * B. The single shared instance keeps the air gap, water density and filter flag between calls,
 * and calculate mutates the interval segment it is given.
 */
package com.prinonex.xkria.porepressure.calculation;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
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
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

/**
 * Reached through getInstance, so settings made through the setters, and the well values read by
 * the last calculate call, stay in effect for every later caller.
 */
public class EquivalentDepthPPCalculator {
	/**
	 * Default used when the well gives no readable density or setWaterDensity gets NaN or zero.
	 */
	private double waterDensityKgm3 = 1000.03;//kg/m3
	/**
	 * When true, calculate returns at once if it has no lithology source, and the loop skips every
	 * sample whose lithology code is not SHALES_CODE.
	 */
	private boolean filterStatus = true;//true if filter based on rock type, false otherwise
	/**
	 * Filled by _initWellInformations in meters; the air gap is subtracted from MD before the TVD
	 * lookup and from the trend TVD before the normal pressure is computed.
	 */
	private double airGapMeters,waterDepthMeters;
	private static final int SHALES_CODE = 50;
	private static final PressureEquations pressEquations = PressureEquations.getInstance();
	
	private static EquivalentDepthPPCalculator _singleton;
	
	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static EquivalentDepthPPCalculator getInstance()
	{
		if(_singleton == null)
			_singleton = new EquivalentDepthPPCalculator();
		
		return _singleton;
	}	
	
	
	/**
	 * NaN or zero restores the default; any other value, negative included, is kept. calculate
	 * replaces it whenever it receives non-null well info.
	 */
	public void setWaterDensity(double waterDensity) {
		if(!Double.isNaN(waterDensity) && waterDensity != 0)
			waterDensityKgm3 = waterDensity;
		else
			waterDensityKgm3 = 1000.03;
	}

	/**
	 * Built with no data; _handleLithologyFiltering gives it rock types and segments before the
	 * loop uses it for the old lithology lookup.
	 */
	private LithologyCalculationUtil lithUtil = new LithologyCalculationUtil(null);
	
	/**
	 * from the interval data and overburden, the formation pressure is calculated
	 * matching set of points for the interval is calculated
	 * y = tvdss in meters
	 * x = log value.
	 * from these variables pore pressure is calculated
	 * 
	 * @param segment
	 * @param lithSegments
	 * @param overburdenData
	 * @param logData
	 * @param porePresOutputSeries
	 * @param type
	 * @param projectRockTypes
	 * @param well_Info
	 */
	public void calculate(boolean isNewLithImpl,DataSeries lithSeries,WellPathEncapsulator wellPathEncapsulator,IntervalSegment segment,SegmentEncapsulator lithSegments,DataSeries overburdenData,DataSeries logData,DataSeries porePresOutputSeries,String type,
			RockDataEncapsulator projectRockTypes,Well_Ext_Info well_Info) {
		// Missing inputs or a segment end point that is NaN produce no output at all.
		if(segment == null || overburdenData == null || logData == null || overburdenData.isEmpty() || logData.isEmpty())
			return;
		//check for null values for segment x and y values
		if(Double.isNaN(segment.getY1()) || Double.isNaN(segment.getY2()) 
				|| Double.isNaN(segment.getX1()) || Double.isNaN(segment.getX2()))
			return;
		
		// The lithology source depends on the flag: segments for the old implementation, a code
		// series for the new one, and each is required only while filtering.
		if(!isNewLithImpl)
		{
			if(filterStatus)
			{
				if(lithSegments == null)
					return;
			}			
		}else
		{
			if(filterStatus)
			{
				if(lithSeries == null || lithSeries.isEmpty())
					return;
			}			
		}		
		
		// Must run before the loop, because every sample uses the air gap and the trend uses the
		// water density.
		_initWellInformations(well_Info,logData.getYunits());		
		
		PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
		//deciding the text
		if(progressInstance.isCancelButtonVisible())
			progressInstance.setLabelMessage("Calculating " + type + " Porepressure",false);
		else
			progressInstance.setLabelMessage("Calculating " + type + " Porepressure",true);
		
		progressInstance.setMaximumProgress(logData.getItemCount());
		
		double[] obYArray = overburdenData.getYArray();
		
		// Bounds are taken in meters from the segment's original depth values, before the swap
		// below and before _createNCTSeries overwrites Y1 and Y2 with TVD.
		double minY_meter = segment.getYUnits().convert(Math.min(segment.getY1(),segment.getY2()), segment.getYUnits().getCurrentUnitSymbol(), "m");
		double maxY_meter = segment.getYUnits().convert(Math.max(segment.getY1(),segment.getY2()), segment.getYUnits().getCurrentUnitSymbol(), "m");
		
		// Swaps whole end points so each X stays with its Y, e.g. (x1=100, y1=3000), (x2=50,
		// y2=2000) becomes (50, 2000), (100, 3000). This changes the caller's segment object.
		if(segment.getY1() > segment.getY2())//always make the y1 value lesser than y2
		{
			double tempY1 = segment.getY1();
			double tempX1 = segment.getX1();
			
			segment.setY1(segment.getY2());
			segment.setX1(segment.getX2());
			segment.setY2(tempY1);
			segment.setX2(tempX1);
		}		
		
		// Samples whose log value falls outside these bounds are skipped later, since no trend
		// point can match them.
		double minX = Math.min(segment.getX1(),segment.getX2());
		double maxX = Math.max(segment.getX1(),segment.getX2());
		
		// After this call the segment's Y1 and Y2 hold TVD in meters.
		DataSeries nctSeries = _createNCTSeries(segment, wellPathEncapsulator, progressInstance);	
		
		_handleLithologyFiltering(projectRockTypes, lithSegments,logData, overburdenData, segment, isNewLithImpl, lithSeries);
		
		UOM logXunits = logData.getXunits();
		UOM logYunits = logData.getYunits();
		UOM obXunits = overburdenData.getXunits();
		UOM obYunits = overburdenData.getYunits();
		
		String obXUnitSymbol = obXunits.getCurrentUnitSymbol();
		String obDepthUnitSymbol = obYunits.getCurrentUnitSymbol();
		String segmetXunitSymbol = segment.getXUnits().getCurrentUnitSymbol();
		String segmetYunitSymbol = segment.getYUnits().getCurrentUnitSymbol();
		UOM segmetXunits  = segment.getXUnits();
		
		String lithDepthUnitSymbol = null;
		double[] lithYArray = null;		
		
		double gapInterval = 0.6;//in meter
		
		if(isNewLithImpl && filterStatus && lithSeries != null)
		{
			lithDepthUnitSymbol = lithSeries.getYunits().getCurrentUnitSymbol();
			lithYArray = lithSeries.getYArray();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnitSymbol);			
		}
		
		LithologySegment currentLithSegment = null;
		int lithCode = 	0;
		
		int datacount = logData.getItemCount();
		//the log data values are filtered between the two depth y1 and y2
		for (int i = 0; i < datacount; i++) {
			// On cancel the method returns, and the output keeps whatever points were already
			// added.
			if(!progressInstance.isRunning())
				return;
			
			double md_b_meter = logYunits.convert(logData.getY(i).doubleValue(), logYunits.getCurrentUnitSymbol(), "m");
			
			// The air gap is taken off before the TVD lookup.
			double tvd_b_meter = getTVD(wellPathEncapsulator, logYunits,md_b_meter - airGapMeters, "m", "m");
			
			double xValue = logData.getX(i).doubleValue();
			
			ImportProcessNullHandler instance = ImportProcessNullHandler.getInstance(null);
			
			if(Double.isNaN(xValue) || instance.isNullValue(xValue))
				continue;
			
			// Converted to the segment's X unit so it can be compared with minX, maxX and the
			// trend values.
			double logValue = logXunits.convert(logData.getX(i).doubleValue(), logXunits.getCurrentUnitSymbol(),segmetXunitSymbol);
			
			if(Double.isNaN(md_b_meter) || Double.isNaN(logValue) || logValue < 0
					|| md_b_meter < minY_meter)
				continue;
			
			if(md_b_meter > maxY_meter)
				break;
			
			if(i%200 == 0)
				progressInstance.setProgress(i);
			
			if(filterStatus)
			{
				if(!isNewLithImpl)
				{
					// The cached segment is reused while the depth stays within its Y1..Y2, so a
					// new lookup happens only when a sample leaves it.
					if(currentLithSegment == null)
						currentLithSegment = lithUtil.getLitholgySegment(md_b_meter);
					else
						if(md_b_meter > currentLithSegment.getY2() || md_b_meter < currentLithSegment.getY1())
							currentLithSegment = lithUtil.getLitholgySegment(md_b_meter);
					
					if(currentLithSegment == null)
						continue;
					
					lithCode = currentLithSegment.getLithCode();
				}else
				{
					double convert = lithSeries.getYunits().convert(md_b_meter, "m", lithDepthUnitSymbol);
					
					// Codes are read without interpolation, because they are whole category
					// numbers cast to int; NaN means no code at this depth and the sample is
					// skipped.
					double temp = DataSeriesResampleUtil.getDataForMDWithoutInterpolation(lithSeries, lithYArray, convert, 0.5);
					
					if(Double.isNaN(temp))
						continue;
					else
						lithCode = (int)temp;
				}				
				if(lithCode != SHALES_CODE)
					continue;
			}
					
			double depthInOBUnit = logYunits.convert(md_b_meter, "m", obDepthUnitSymbol);
			// Overburden at B, looked up by MD in the overburden series' own depth unit and
			// converted to pascals below.
			double overburden_b_pascal = DataSeriesResampleUtil.getDataForMD(overburdenData, obYArray, depthInOBUnit);
		
			overburden_b_pascal = obXunits.convert(overburden_b_pascal, obXUnitSymbol,"Pa");
			
			if(logValue < minX || logValue > maxX)
				continue;

			// Depth A is the TVD where the trend reaches this sample's log value; NaN means no
			// trend point matched.
			double tvd_a_meter = _getAForBInTvd(nctSeries, logValue, md_b_meter);

			if(Double.isNaN(tvd_a_meter))
				continue;
			
			// Overburden is indexed by MD, so A's TVD is turned back into MD before the lookup.
			double md_A_meter = getMD(wellPathEncapsulator, logYunits,tvd_a_meter, "m", "m");
			double ob_a = DataSeriesResampleUtil.getDataForMD(overburdenData,obYArray,logYunits.convert(md_A_meter, "m", obDepthUnitSymbol));
			double overburden_a_pascal = obXunits.convert(ob_a,obXUnitSymbol , "Pa");
			// Normal pressure at A, from A's TVD less the air gap and the current water density.
			double normapPress_b_pascal = pressEquations.getNormalPressure(tvd_a_meter - airGapMeters, waterDensityKgm3);
										
			if(Double.isNaN(normapPress_b_pascal) || Double.isNaN(overburden_a_pascal)
					|| Double.isNaN(overburden_b_pascal))
				continue;

			double press_pascal = pressEquations.getPorePressureAtB(normapPress_b_pascal,overburden_a_pascal,overburden_b_pascal);
			
			// Pressure in pascals is stored as X against MD in meters as Y, whatever units the
			// output series declares.
			porePresOutputSeries.add(press_pascal, md_b_meter);
		}
	}

	/**
	 * Scans consecutive trend pairs in order and returns the first hit. An exact X match returns
	 * that point's depth, and a value strictly between two X values, whether rising or falling, is
	 * interpolated between their depths. It returns NaN when nothing matches or the trend has
	 * fewer than two points. depthB is not read.
	 */
	private double _getAForBInTvd(DataSeries nctSeries, double dataValue,double depthB) {
		double slope1;
		double x1, x2;
		
		double depthY_tvd = Double.NaN;
		
		for (int j = 0; j < nctSeries.getItemCount() - 1; j++) 
		{
			x1 = nctSeries.getX(j).doubleValue();
						
			if(dataValue == x1)
			{
				depthY_tvd = nctSeries.getY(j).doubleValue();
				break;
			}
			
			x2 = nctSeries.getX(j + 1).doubleValue();
			
			if(dataValue == x2)
			{
				depthY_tvd = nctSeries.getY(j+1).doubleValue();
				break;
			}
			else if (x1 < dataValue && dataValue < x2) 
			{
				slope1 = LogScaleSegmentInterpolationUtil.calculateSlope(x1, nctSeries.getY(j).doubleValue(),
						x2, nctSeries.getY(j + 1).doubleValue());
				
				depthY_tvd = LogScaleSegmentInterpolationUtil.getIntrepolatedYValue(slope1, x1,
						nctSeries.getY(j).doubleValue(), dataValue);
				break;
			}else if(x1 > dataValue && dataValue > x2)
			{
				slope1 = LogScaleSegmentInterpolationUtil.calculateSlope(x1, nctSeries.getY(j).doubleValue(),
						x2, nctSeries.getY(j + 1).doubleValue());
				
				depthY_tvd = LogScaleSegmentInterpolationUtil.getIntrepolatedYValue(slope1, x1,
						nctSeries.getY(j).doubleValue(), dataValue);
				break;
			}
		}
		
		return depthY_tvd;
	}
	
	/**
	 * When filtering, passes the rock types and lithology segments to lithUtil, which the
	 * old-implementation lookup in calculate reads afterwards.
	 */
	private void _handleLithologyFiltering(RockDataEncapsulator projectRockTypes,SegmentEncapsulator lithSegments,DataSeries logData,DataSeries overburdenData,IntervalSegment segment,boolean isNewLithImpl,DataSeries lithSeries)
	{
		if(filterStatus)
		{
			lithUtil.setProjectRockTypes(projectRockTypes);
			lithUtil.setSegmentList(lithSegments);
		}
		
		UOM logXunits = logData.getXunits();
		UOM logYunits = logData.getYunits();
		UOM obXunits = overburdenData.getXunits();
		UOM obYunits = overburdenData.getYunits();
		
		String obXUnitSymbol = obXunits.getCurrentUnitSymbol();
		String obDepthUnitSymbol = obYunits.getCurrentUnitSymbol();
		String segmetXunitSymbol = segment.getXUnits().getCurrentUnitSymbol();
		String segmetYunitSymbol = segment.getYUnits().getCurrentUnitSymbol();
		UOM segmetXunits  = segment.getXUnits();
		
		String lithDepthUnitSymbol = null;
		double[] lithYArray = null;		
		
		double gapInterval = 0.6;//in meter
		
		if(isNewLithImpl && filterStatus && lithSeries != null)
		{
			lithDepthUnitSymbol = lithSeries.getXunits().getCurrentUnitSymbol();
			lithYArray = lithSeries.getYArray();
			gapInterval = lithSeries.getYunits().convert(gapInterval, "m", lithDepthUnitSymbol);			
		}
	}
	
	/**
	 * Replaces the segment's Y1 and Y2 with TVD in meters, then samples the trend every 0.5 m from
	 * Y1 to Y2 inclusive. Each point is stored as 10 raised to the interpolated log10 value,
	 * against its TVD; for Y1=2000 and Y2=2001 the depths are 2000, 2000.5 and 2001. A cancel
	 * stops early and leaves a shorter trend.
	 */
	private DataSeries _createNCTSeries(IntervalSegment segment, WellPathEncapsulator wellPathEncapsulator,
			PrinonexProgressPanel progressInstance) {
		DataSeries nctSeries = new DataSeries("nct", false, true);
		
		double x,tvdMetere;		
		
		UOM segmentyUnits = segment.getYUnits();
		
		segment.setY1(getTVD(wellPathEncapsulator,segmentyUnits, segment.getY1(), segmentyUnits.getCurrentUnitSymbol(), "m"));
		segment.setY2(getTVD(wellPathEncapsulator,segmentyUnits, segment.getY2(), segmentyUnits.getCurrentUnitSymbol(), "m"));
		
		double slope = LogScaleSegmentInterpolationUtil.calculateSlopeInLogScale(segment);
		
		for (tvdMetere= segment.getY1(); tvdMetere <= segment.getY2(); tvdMetere+=0.5) 
		{
			if(!progressInstance.isRunning())
				break;
							
			x = LogScaleSegmentInterpolationUtil.getIntrepolatedLog10XValue(segment, slope, tvdMetere);			
			nctSeries.add(Math.pow(10,x), tvdMetere);
		}
		
		return nctSeries;
	}
	
	/**
	 * With no well path, MD is taken as TVD and only the unit changes, as for a vertical well.
	 */
	private double getTVD(WellPathEncapsulator wellpathencapsulator, UOM yunits, double md,String mdUnitSymbol,String tvdUnitSymbol)
	{
		if(wellpathencapsulator != null)
			return wellpathencapsulator.getTVD(md, mdUnitSymbol, tvdUnitSymbol);
		else
			return yunits.convert(md, mdUnitSymbol, tvdUnitSymbol);
	}
	
	/**
	 * Inverse of getTVD, with the same vertical fallback when there is no well path.
	 */
	private double getMD(WellPathEncapsulator wellpathencapsulator, UOM yunits, double tvd,String tvdUnitSymbol,String mdUnitSymbol)
	{
		if(wellpathencapsulator != null)
			return wellpathencapsulator.getMD(tvd, tvdUnitSymbol, mdUnitSymbol);
		else
			return yunits.convert(tvd, tvdUnitSymbol, mdUnitSymbol);
	}
	
	
	/**
	 * Null well info returns early and keeps the values from the previous call; otherwise each
	 * value is reset to its default before parsing, so unparsable text leaves that default.
	 */
	private void _initWellInformations(Well_Ext_Info well_Info,UOM yunits)
	{
		if(well_Info == null)
			return;
		
		String str = well_Info.getAirGap();		
		
		
		airGapMeters = 0;
		
		if(str != null)
		{
			try {
				airGapMeters = Double.parseDouble(str);				
				// Air gap and water depth are converted from their own units with the log's depth
				// UOM.
				airGapMeters = yunits.convert(airGapMeters, well_Info.getAirGapUnit(), "m");
				
			} catch (NumberFormatException e) {
			}
		}
		
		str = well_Info.getWaterDepth();
		
		waterDepthMeters = 0;
		
		if(str != null)
		{
			try {
				waterDepthMeters = Double.parseDouble(str);				
				waterDepthMeters = yunits.convert(waterDepthMeters, well_Info.getWaterDepthUnit(), "m");
				
			} catch (NumberFormatException e) {
			}
		}
		
		str = well_Info.getWaterDensity();
		waterDensityKgm3 = 1000.03;
		if(str != null)
		{
			try {
				waterDensityKgm3 = Double.parseDouble(str);
				// Density has its own unit category, so it is converted through the registry
				// rather than the depth UOM.
				UOM denistyUOM = UOMRegistry.getUnitCategoryForName("density").getUom();
				waterDensityKgm3 = denistyUOM.convert(waterDensityKgm3, well_Info.getWaterDensityUnit(), "kg/m3");				
			} catch (NumberFormatException e) {
			}
		}		
	}

	/**
	 * Applies to all later calculate calls on the shared instance.
	 */
	public void setFilterStatus(boolean filterStatus) {
		this.filterStatus = filterStatus;
	}
}
