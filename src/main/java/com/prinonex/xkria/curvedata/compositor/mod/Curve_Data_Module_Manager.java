/*
 * Keeps one shared manager per UID, type, well and wellbore, and moves compositor and overburden
 * curve data between callers and the active project's HDF file. getInstance reuses the cached
 * instance only when all four keys match, ignoring case; otherwise it builds a new one, and the
 * reset methods clear its cache before dropping it. getComposite and storeAndUpdateModules read
 * and write the composite log under the lowercased type. getUpdatedData refreshes air gap and
 * water depth from the well's cached info, then converts the stored overburden log from pascals to
 * an equivalent-mud-weight series. The static encapsulator methods save and load the overburden
 * curve segment definition as XML in the same file.
 */
package com.prinonex.xkria.curvedata.compositor.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.curvedata.compositor.util.Curve_Encapsulator_XML_IO;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.emw.calculation.EMWCalculations;

import java.lang.ref.WeakReference;
import java.util.Locale;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;

public class Curve_Data_Module_Manager extends Compositor_Module_Manager {

	/**
	 * Pore pressure series with depth in metres on Y and density in kg/m3 on X, units set by the
	 * constructor; clearCache empties this same object instead of replacing it.
	 */
	private DataSeries ppSeriesEmw_Mtr_Kgm3 = new DataSeries("interpretedPP", false, true);
	
	/**
	 * Replaced, not changed in place, when getInstance is asked for a different key set.
	 */
	private static Curve_Data_Module_Manager _singleton=null;
	private String _UID;
	private String _type;
	private String _wellID;
	private String _wellboreID;
	/**
	 * These three values stay 0.0 until updateWellInformation runs, and each later call overwrites
	 * them from the active well's info.
	 */
	private double airgapMeters;
	private double waterDepthMeters;
	private double waterDensityKgm3;

	
	/**
	 * The keys are kept in this class as well as passed to super, because getInstance and reset
	 * compare against these copies.
	 */
	protected Curve_Data_Module_Manager(String UID, String type, String wellID, String wellboreID) {
		super(UID, type, wellID, wellboreID) ;
				

		{
			UOM uom_t = UOMRegistry.createUOM("length");
			uom_t.setCurrentUnitSymbol("m");
			ppSeriesEmw_Mtr_Kgm3.setYunits(uom_t);
			uom_t = UOMRegistry.createUOM("density");
			uom_t.setCurrentUnitSymbol("kg/m3");
			ppSeriesEmw_Mtr_Kgm3.setXunits(uom_t);
		}
		_wellID =wellID;
		_wellboreID=wellboreID;
		_UID = UID;
		_type = type;
		
	}
	
	/**
	 * Compares with case-sensitive equals, unlike getInstance, so an instance cached as "W1" is
	 * not reset by "w1"; it matches only the well and wellbore, not UID or type.
	 */
	public static void reset(String wellID, String wellboreID){
		if(_singleton!=null && _singleton._wellID.equals(wellID) && _singleton._wellboreID.equals(wellboreID))
		{
			_singleton.clearCache();
			_singleton = null;
		}
	}
	
	/**
	 * Drops the cached instance whatever its keys are.
	 */
	public static void reset(){
		if(_singleton!=null)
		{
			_singleton.clearCache();
		}
		_singleton = null;
	}

	
	/**
	 * For example, a cached instance of type "PP" is returned for a request of type "pp" with the
	 * same other keys, while a different wellbore creates a new instance and the old one is
	 * dropped without clearCache.
	 */
	public static synchronized Curve_Data_Module_Manager getInstance(String UID, String type, String wellID, String wellboreID)
	{
		if(_singleton==null || 
				!_singleton._type.equalsIgnoreCase(type) || !_singleton._UID.equalsIgnoreCase(UID) || !_singleton._wellID.equalsIgnoreCase(wellID) ||  !_singleton._wellboreID.equalsIgnoreCase(wellboreID))
		{
			_singleton = new Curve_Data_Module_Manager(
							UID, type, wellID, wellboreID) ;
		}	
		
		return _singleton;
	}

	public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
		
		}
	public ChartPanel createInputChartPanel() { return null; }

	public ChartPanel createInputChartPanel(PetraBytes_Project project, String uid, String wellboreName) {
	    return null;
	}
	
	
	/**
	 * Returns null when no project is active; otherwise the log is looked up by active well,
	 * active wellbore and lowercased type in the project's HDF file.
	 */
	public DataSeries getComposite() {
		DataSeries composite = null;
		PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
		if(project != null)
		{
			String uid = project.getActiveWell().getUid();
			String wellboreName = project.getActiveWellbore(uid);
			String filePathName = project.getProject_Properties().getHDFFilePath();
			String type = _type;
			composite = PB_Data_Accessor.getInstance(filePathName).getCompositorLog(project, uid, wellboreName, type.toLowerCase(Locale.UK));
		}
		return composite;
	}
	
	
	/**
	 * Does nothing when there is no active project or composite is null.
	 */
	public void storeAndUpdateModules(DataSeries composite) {
		PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
		if(project != null)
		{
			String filePathName = project.getProject_Properties().getHDFFilePath();
			String uid = project.getActiveWell().getUid();
			PB_Data_Accessor pb_data_accessor =
				PB_Data_Accessor.getInstance(filePathName);
			String wellboreName = project.getActiveWellbore(uid);
			if (composite != null) {
				// Both keys are "com.prinonex.xkria.compositor." plus the lowercased type, so type
				// "PP" gives "com.prinonex.xkria.compositor.pp". Locale.UK keeps the lowercasing
				// independent of the default locale.
				String uniqueID = "com.prinonex.xkria.compositor."+_type.toLowerCase(Locale.UK);
				String dataType = "com.prinonex.xkria.compositor."+_type.toLowerCase(Locale.UK);
				pb_data_accessor.addCompositorLogToHDF(project, wellboreName,
						_type.toLowerCase(Locale.UK), "", composite, uniqueID, dataType);
			}
				
		}
		
	}
	
	
	/**
	 * Unlike getComposite, this does not check for an active project before using it. It returns
	 * null when no overburden dataset exists, and an empty series when the dataset parses to no
	 * series.
	 */
	public DataSeries getUpdatedData() throws XmlException {

		PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
		String projectName = project.getProject_Properties().getProjectName();
		String uid = project.getActiveWell().getUid();
		String filePathName = project.getProject_Properties().getHDFFilePath();
		String wellboreName = project.getActiveWellbore(project.getActiveWell().getUid());
		DataSeries OverburdenSeries_EMW =
			new DataSeries("Overburden", false, true);
				PB_Data_Accessor pb_data_accessor = PB_Data_Accessor
						.getInstance(filePathName);
				PB_Log_IO_Manager log_manager =
					PB_Log_IO_Manager.getInstance(filePathName);
				WellPathEncapsulator wpe =
					WellSurveyDataObject.getInstance().getWellPathEncapsulator (wellboreName);
				String ovbxmlstr = log_manager.getSpecialLogDataset(projectName,
						uid, wellboreName, "overburden");
				// Runs before the null check and the conversion, so the fields are refreshed even
				// when there is no overburden log, and convertPascalToEMW below sees the current
				// air gap and water depth.
				updateWellInformation();
				if (ovbxmlstr == null) {
					return null;
				} else {
					DataSeries OverburdenSeries_Pascal =
						pb_data_accessor.getSeriesFromObjLog("overburden",
								ObjLog.Factory.parse(ovbxmlstr));
					if (OverburdenSeries_Pascal != null)
						EMWCalculations.convertPascalToEMW(wpe,
								OverburdenSeries_Pascal, OverburdenSeries_EMW, airgapMeters, waterDepthMeters, 0);
				}
		return OverburdenSeries_EMW;
	}
	
	public void calculate()
	{	
	}

	/**
	 * Writes the segment as XML to the "Overburden_Curve" special dataset, the same name both
	 * getCurveEncapsulatorFromHDF methods read back.
	 */
	public static void saveCurveEncapsulatorToHDF(SegmentEncapsulator se)
	{
		String xmlstr = Curve_Encapsulator_XML_IO.getCurveInfoAsString(se);
		
		PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
		String projectName = project.getProject_Properties().getProjectName();
		String uid = project.getActiveWell().getUid();
		String filePathName = project.getProject_Properties().getHDFFilePath();
		String wellboreName = project.getActiveWellbore(uid);
		PB_Log_IO_Manager log_manager =
			PB_Log_IO_Manager.getInstance(filePathName);
		log_manager.updateEncapsulators(projectName, uid,
				wellboreName, xmlstr, "Special", "Overburden_Curve", "Curve",
				"xkria.curvedata", "xkria.curvedata.input2");
	}
	
	/**
	 * Returns null without an active project. If the project file was not marked open, the method
	 * marks it open for the read and then restores the flag, so the caller's open state is
	 * unchanged.
	 */
	public static SegmentEncapsulator getCurveEncapsulatorFromHDF()
	{
		PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
		if(project != null)
		{

			String uid = project.getActiveWell().getUid();
			String filePathName = project.getProject_Properties().getHDFFilePath();
			String projectName = project.getProject_Properties().getProjectName();
			boolean isFileOpen = project.isFileOpen();
			if(!isFileOpen)
			{
				project.setFileOpen(true);
			}
			String wellboreName = project.getActiveWellbore(uid);
			PB_Log_IO_Manager log_manager =
				PB_Log_IO_Manager.getInstance(filePathName);
			String cutoffXML = log_manager.getSpecialLogDataset(project.getHdfFile(), projectName, uid, wellboreName, "Overburden_Curve");
			SegmentEncapsulator encapsulator = (SegmentEncapsulator)Curve_Encapsulator_XML_IO.getObjectFromXmlCutoff(cutoffXML);
			if(!isFileOpen)
			{
				project.setFileOpen(false);
			}

			return encapsulator;
		}
		return null;
	}

	/**
	 * Reads from the given H5File instead of the project's file and leaves the project's open flag
	 * alone.
	 */
	public static SegmentEncapsulator getCurveEncapsulatorFromHDF(H5File hdffile)
	{
		PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
		if(project != null)
		{

			String uid = project.getActiveWell().getUid();
			String filePathName = project.getProject_Properties().getHDFFilePath();
			String projectName = project.getProject_Properties().getProjectName();
			String wellboreName = project.getActiveWellbore(uid);
			PB_Log_IO_Manager log_manager =
				PB_Log_IO_Manager.getInstance(filePathName);
			String cutoffXML = log_manager.getSpecialLogDataset(hdffile, projectName, uid, wellboreName, "Overburden_Curve");
			SegmentEncapsulator encapsulator = (SegmentEncapsulator)Curve_Encapsulator_XML_IO.getObjectFromXmlCutoff(cutoffXML);

			return encapsulator;
		}
		return null;
	}

	/**
	 * Returns the live series rather than a copy, so callers see later changes and clearCache
	 * empties it in place.
	 */
	public DataSeries getPPSeriesEmwKgm3() {
		return ppSeriesEmw_Mtr_Kgm3;
	}
	/**
	 * Parses the air gap text and converts it from its stored unit to metres; null or unparsable
	 * text gives 0.0, so "25" in "m" stays 25.0 and "abc" gives 0.0.
	 */
	private double getAirgapMeters(Well_Ext_Info wellInfo, UOM lengthUOM) {
		String airgapString = wellInfo.getAirGap();
		double airgap = 0.0;
		if(airgapString!=null)
			try {
				airgap = Double.parseDouble(airgapString);
				airgap = lengthUOM.convert(airgap, wellInfo.getAirGapUnit(), "m");
			}
			catch(NumberFormatException nfe) {}
		return airgap;
	}
	
	/**
	 * Same rule as the air gap: null or unparsable water depth gives 0.0, otherwise the value is
	 * converted to metres.
	 */
	private double getWaterDepthMeters(Well_Ext_Info wellInfo, UOM lengthUOM) {
		String waterDepthString = wellInfo.getWaterDepth();
		double waterDepth = 0.0;
		if(waterDepthString!=null)
			try {
				waterDepth = Double.parseDouble(waterDepthString);
				waterDepth = lengthUOM.convert(waterDepth, wellInfo.getWaterDepthUnit(), "m");
			}
			catch(NumberFormatException nfe) {}
		return waterDepth;
	}
	
	/**
	 * Looks up the density unit category on each call; null or unparsable density gives 0.0,
	 * otherwise the value is converted to kg/m3.
	 */
	private double getWaterDensityKgm3(Well_Ext_Info wellInfo) {
		String waterDensityString = wellInfo.getWaterDensity();
		UOM uom  = UOMRegistry.getUnitCategoryForName("density").getUom();
		double waterDensity = 0.0;
		if(waterDensityString!=null)
			try {
				waterDensity = Double.parseDouble(waterDensityString);
				waterDensity = uom.convert(waterDensity, wellInfo.getWaterDensityUnit(), "kg/m3");
			}
			catch(NumberFormatException nfe) {}
		return waterDensity;
	}

	public double getAirgapMeters() {
		return airgapMeters;
	}

	public double getWaterDepthMeters() {
		return waterDepthMeters;
	}

	public double getWaterDensityKgm3() {
		return waterDensityKgm3;
	}

	/**
	 * Both lengths are converted with the "Measured Depth" unit category, and the well info comes
	 * from the registry's cache keyed by the active well's uid.
	 */
	public void updateWellInformation() {
		PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
		String welluid = project.getActiveWell().getUid();
		Well_Ext_Info wellInfo = WellInfoCacheRegistery.getInstance().getWellExtInfo(welluid);
		UOM lenghtUOM = UOMRegistry.getUnitCategoryForName("Measured Depth").getUom();
		airgapMeters = getAirgapMeters(wellInfo, lenghtUOM);
		waterDensityKgm3 = getWaterDensityKgm3(wellInfo);
		waterDepthMeters = getWaterDepthMeters(wellInfo, lenghtUOM);
	}

	/**
	 * Clears the parent's cache first, then empties the pore pressure series and its units.
	 * Notification is switched off around clear and clearUnits and switched back on after them.
	 */
	@Override
	public void clearCache() {
		super.clearCache();
		ppSeriesEmw_Mtr_Kgm3.setNotify(false);
		ppSeriesEmw_Mtr_Kgm3.clear();
		ppSeriesEmw_Mtr_Kgm3.clearUnits();
		ppSeriesEmw_Mtr_Kgm3.setNotify(true);
	}
	
	
	
}
