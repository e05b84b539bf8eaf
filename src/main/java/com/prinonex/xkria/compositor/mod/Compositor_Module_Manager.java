package com.prinonex.xkria.compositor.mod;

import com.prinonex.common.utils.YIntervalEncapsulator;
import com.prinonex.common.utils.YIntervalSegment;
import com.prinonex.common.utils.YIntervalSegment_XML_IO;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.ddr.dataorg.DDR_TableEncapsulator;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_DataRegistry;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.compositor.util.Compositor_Plot_Manager;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Obtained through getInstance rather than constructed directly; the constructor is protected and
 * getInstance replaces the live instance whenever the requested UID, type, well or wellbore
 * differs from the current one.
 */
public class Compositor_Module_Manager implements
		XKria_Module_Manageable {

	/**
	 * The one live manager; getInstance replaces it and both reset methods clear its composite
	 * before dropping it.
	 */
	private static Compositor_Module_Manager _singleton = null;
	private final String _UID;
	private final String _type;
	/**
	 * Composite log loaded or created at construction and carrying the depth and data units chosen
	 * there; createOutputChartPanel copies these units onto a composite that lacks them, and
	 * clearCache empties this series in place.
	 */
	private DataSeries compositeSeries;
	private final String _wellID;
	private final String _wellboreID;
	/**
	 * Module UIDs sent to the control manager; the list is reused across calls, so every
	 * notification clears it before filling it again.
	 */
	private final ArrayList<String> updateModuleList = new ArrayList<String>();
	/**
	 * Held weakly so this manager does not keep the control manager reachable; getInstance carries
	 * it over to a replacement instance.
	 */
	private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

	/**
	 * Fetches or creates the composite log first, so an active project must exist; afterwards the
	 * depth axis is fixed and the data axis unit is chosen from the type.
	 */
	protected Compositor_Module_Manager(String UID, String type, String wellID, String wellboreID) {
		super();
		_UID = UID;
		_type = type;
		_wellID = wellID;
		_wellboreID = wellboreID;
		String key = "Composite " + _type;
		// The three-argument getComposite returns a stored composite or a new empty "Composite
		// <type>" series and does not prune segments, so construction writes nothing to HDF and
		// notifies no modules.
		compositeSeries = this.getComposite(_UID, _wellID,_wellboreID);
		compositeSeries.setSeriesType("Composite_Series");
		// Depth is set to metres for every type; only the data unit varies with the type below.
		UOM depthUnit = UOMRegistry.createUOM("length");
		depthUnit.setCurrentUnitSymbol("m");
		compositeSeries.setYunits(depthUnit);
		compositeSeries.setShowAxis(false);

		UOM dataUom = null;

		// Matching is case-insensitive, so "Gamma" and "gamma" pick the same unit; for example
		// "sonic" and "slowness" both get a slowness unit in us/ft with category Sonic, and an
		// unlisted type gets a UOM created from the type name with no symbol set here.
		if (_type.equalsIgnoreCase("density")) {
			dataUom = UOMRegistry.createUOM("density");
			dataUom.setCurrentUnitSymbol("g/cm3");
		} else if (_type.equalsIgnoreCase("resistivity")) {
			dataUom = UOMRegistry.createUOM("resistivity");
			dataUom.setCurrentUnitSymbol("ohm.m");
		} else if (_type.equalsIgnoreCase("gamma")) {
			dataUom = UOMRegistry.createUOM("gamma");
			dataUom.setCurrentUnitSymbol("gAPI");
		} else if (_type.equalsIgnoreCase("sonic")
				|| _type.equalsIgnoreCase("slowness")) {
			dataUom = UOMRegistry.createUOM("slowness");
			dataUom.setCurrentUnitSymbol("us/ft");
			dataUom.setCategory("Sonic");
			dataUom.setType("slowness");
		}else if(_type.equalsIgnoreCase("porosity")){
			dataUom = UOMRegistry.createUOM("porosity");
			dataUom.setCurrentUnitSymbol("unitless");
			dataUom.setCategory("porosity");
			dataUom.setType("porosity");
		}else if(_type.equalsIgnoreCase("Shear Slowness")){
			dataUom = UOMRegistry.createUOM("slowness");
			dataUom.setCurrentUnitSymbol("us/ft");
			dataUom.setCategory("Shear Slowness");
			dataUom.setType("slowness");
			
		}else if(_type.equalsIgnoreCase("caliper")){
			// Caliper is a length like depth but is shown in inches while depth stays in metres.
			dataUom = UOMRegistry.createUOM("length");
			dataUom.setCategory("Caliper");
			dataUom.setCurrentUnitSymbol("in");
			dataUom.setType("length");
		} else if (_type.equalsIgnoreCase("overburden")) {
			// Overburden, emw and mud weight are expressed in kg/m3, while plain density uses
			// g/cm3.
			dataUom = UOMRegistry.createUOM("density");
			dataUom.setCurrentUnitSymbol("kg/m3");
			dataUom.setType("density");
		} else if (_type.equalsIgnoreCase("emw")) {
			dataUom = UOMRegistry.createUOM("emw");
			dataUom.setCurrentUnitSymbol("kg/m3");
			dataUom.setType("density");
			dataUom.setCategory("emw");
		} else if (_type.equalsIgnoreCase("mud weight") || _type.equalsIgnoreCase("mudweight")) {

			dataUom = UOMRegistry.createUOM("density");
			dataUom.setCurrentUnitSymbol("kg/m3");
			dataUom.setType("density");
			dataUom.setCategory("Mud Weight");
		}else if (_type.equalsIgnoreCase("shear velocity")) {

			dataUom = UOMRegistry.createUOM("velocity");
			dataUom.setCurrentUnitSymbol("m/s");
			dataUom.setType("velocity");
		}else if(_type.equalsIgnoreCase("vshale")){
			dataUom = UOMRegistry.createUOM("fraction");
			dataUom.setCurrentUnitSymbol("%");
			dataUom.setType("fraction");
			dataUom.setCategory("VShale");
		} else {
			dataUom = UOMRegistry.createUOM(_type);
		}
		
		// Types without an explicitly assigned unit type take the compositor type itself
		if(!_type.equalsIgnoreCase("overburden") && !_type.equalsIgnoreCase("sonic")
				&& !_type.equalsIgnoreCase("caliper") && !_type.equalsIgnoreCase("shear slowness")
				&& !_type.equalsIgnoreCase("porosity") && !_type.equalsIgnoreCase("shear velocity")
				&& !_type.equalsIgnoreCase("vshale") )
			dataUom.setType(_type);

		// Because of the override above, emw and mud weight end with their own type names instead
		// of density; for example type "emw" leaves the UOM with type "emw" and category emw.
		compositeSeries.setXunits(dataUom);

	}

	/**
	 * Empties the current composite series and drops the instance unconditionally; the next
	 * getInstance then builds a fresh manager with no control-manager reference, since it only
	 * copies the reference from an existing instance.
	 */
	public static void reset() {
		if (_singleton != null) {
			_singleton.clearCache();
		}
		_singleton = null;
	}

	/**
	 * Acts only when the live manager belongs to exactly this well and wellbore (case-sensitive
	 * here, unlike getInstance); otherwise, including when its IDs are null, nothing changes.
	 */
	public static void reset(String wellID, String wellboreID) {
		if (_singleton != null && _singleton._wellID != null
				&& _singleton._wellboreID != null
				&& _singleton._wellID.equals(wellID)
				&& _singleton._wellboreID.equals(wellboreID)) {
			_singleton.clearCache();
			_singleton = null;
		}
	}

	public String getType() {
		return _type;
	}

	public DataSeries getCompositeSeries() {
		return compositeSeries;
	}

	/**
	 * Synchronized so concurrent callers see a single replacement; comparisons ignore case, so
	 * asking for "Density" after "density" with the same IDs returns the existing manager and its
	 * loaded composite.
	 */
	public static synchronized Compositor_Module_Manager getInstance(
			String UID, String type,
			String wellID, String wellboreID) {
		if (_singleton == null || !_singleton._type.equalsIgnoreCase(type)
				|| !_singleton._UID.equalsIgnoreCase(UID)
				|| !_singleton._wellID.equalsIgnoreCase(wellID)
				|| !_singleton._wellboreID.equalsIgnoreCase(wellboreID)) {
			// The control-manager reference survives replacement, so switching wells or types does
			// not require registering again.
			WeakReference<XKria_DataFlow_Control_Manager> ref = null;
			if(_singleton != null)
				ref = _singleton.getControlManagerRef();
			_singleton = new Compositor_Module_Manager(UID, type, wellID,
					wellboreID);
			_singleton.setControlManagerReference(ref);
		}

		return _singleton;
	}

	public WeakReference<XKria_DataFlow_Control_Manager> getControlManagerRef() {
		return controlManagerRef;
	}

	/**
	 * Registration also prints a line to standard output each time it is called, including when
	 * getInstance passes a null reference.
	 */
	public void setControlManagerReference(
			WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
		this.controlManagerRef = controlManagerRef;
		System.out
				.println("Control Manager Registered in Compositor Module Manager");
	}

	/**
	 * Does nothing without a registered reference. A clear action sends the type's dependent
	 * modules, for example density yields overburden and the density pore-pressure module;
	 * otherwise only sonic or slowness send pseudo density, and every other type sends an empty
	 * list.
	 */
	public void notifyDataChangeEvent(boolean isClearAction) {
		updateModuleList.clear();
		if (controlManagerRef != null) {
			if (isClearAction) {
				this._setModuleUIDs();
			} else if (_type.equalsIgnoreCase("sonic")
					|| _type.equalsIgnoreCase("slowness")) {
				// Sonic Changed
				updateModuleList.add("xkria.pseudodensity");
			}
			controlManagerRef.get().notifyModuleUpdate(updateModuleList,
					_wellID, _wellboreID);
		}

	}

	/**
	 * Maps the type to the module UIDs that consume its composite; types other than density,
	 * resistivity, sonic and slowness leave the list empty.
	 */
	private void _setModuleUIDs() {
		updateModuleList.clear();
		if (_type.equalsIgnoreCase("density")) {
			updateModuleList.add("xkria.overburden");
			updateModuleList
					.add("xkria.nct.density.pp");
		} else if (_type.equalsIgnoreCase("resistivity")) {
			updateModuleList
					.add("xkria.nct.resistivity.pp");
		} else if (_type.equalsIgnoreCase("sonic")
				|| _type.equalsIgnoreCase("slowness")) {
			updateModuleList.add("xkria.pseudodensity");
			updateModuleList
					.add("xkria.nct.sonic.pp");
		}

	}

	/**
	 * Builds the input chart from a plain list of type logs for the active well's wellbore and
	 * labels the panel with that wellbore and well.
	 */
	public ChartPanel createInputChartPanel() {
		PetraBytes_Project activePrj = PetraBytes_Manager.getInstance()
				.getActiveProject();
		String wellboreName = activePrj.getActiveWellbore(activePrj
				.getActiveWell().getUid());
		ArrayList<DataSeries> _getCompositorTypeLogs = _getCompositorTypeLogs(wellboreName);
		CompositorInputChartPanel compositorInputPanel = Compositor_Plot_Manager
				.getInstance().createChartPanel(_singleton,
						_getCompositorTypeLogs, true, Color.yellow, _type, true);
		compositorInputPanel.setWellboreName(wellboreName);
		compositorInputPanel.setWellUid(activePrj.getActiveWell().getUid());
		return compositorInputPanel;
	}

	/**
	 * Order matters here: measured logs are read first, calculated logs are added into the same
	 * map, then sonic categories are relabelled so added logs are covered too, and finally the
	 * composite is loaded.
	 */
	public ChartPanel createInputChartPanelWithID() {
		PetraBytes_Project activePrj = PetraBytes_Manager.getInstance()
				.getActiveProject();
		PetraBytes_Project_Properties project_Properties = activePrj
				.getProject_Properties();
		String wellID = activePrj.getActiveWell().getUid();
		String wellboreID = activePrj.getActiveWellbore(wellID);
		HashMap<String, DataSeries> CompositorTypeLogsWithID = getCompositorTypeLogsWithID(wellboreID);
		// Additions go into the map passed in when it is non-null; the method builds its own local
		// map only when given null.
		addCalculatedLogToCompositor(CompositorTypeLogsWithID);
		
		// Relabelling applies only to type "sonic" exactly (ignoring case), not to "slowness".
		if(_type.equalsIgnoreCase("sonic")){
			_setSonicCategoryForLogs(CompositorTypeLogsWithID);
		}else if(_type.equalsIgnoreCase("caliper")){
			// For caliper the bitsize series is shown beside the caliper logs, under a fixed key
			// so it cannot collide with a log ID.
			DataSeries bitsizeSeriese = PB_DataRegistry.getInstance().getBitsizeSeriese(wellID, _wellboreID);
			if(CompositorTypeLogsWithID == null)
				CompositorTypeLogsWithID = new HashMap<>();
			// The bitsize series goes in under a fixed key when the registry has one.
			if(bitsizeSeriese != null)
				CompositorTypeLogsWithID.put("com.petrabytes.bitsize", bitsizeSeriese);
		}
		// Loading the composite also prunes segments whose parent log is gone and, when the
		// description parsed, stores the result and notifies modules.
		DataSeries composite = getComposite();

		CompositorInputChartPanel compositorInputPanel = Compositor_Plot_Manager
				.getInstance().createChartPanel(_singleton,
						project_Properties.getHDFFilePath(),
						project_Properties.getProjectName(), wellID,
						wellboreID, CompositorTypeLogsWithID, composite, true,
						Color.yellow, _type, true);
		compositorInputPanel.setWellUid(wellID);
		compositorInputPanel.setWellBore(wellboreID);
		compositorInputPanel.setModuleMangerRef(_singleton);
		return compositorInputPanel;
	}


	/**
	 * Same steps as the no-argument version but every read goes through the given HDF file handle.
	 */
	public ChartPanel createInputChartPanelWithID(H5File file) {
		PetraBytes_Project activePrj = PetraBytes_Manager.getInstance()
				.getActiveProject();
		PetraBytes_Project_Properties project_Properties = activePrj
				.getProject_Properties();
		String wellID = activePrj.getActiveWell().getUid();
		String wellboreID = activePrj.getActiveWellbore(wellID);
		HashMap<String, DataSeries> CompositorTypeLogsWithID = getCompositorTypeLogsWithID(
				file, wellboreID);
		addCalculatedLogToCompositor(CompositorTypeLogsWithID);
		
		if(_type.equalsIgnoreCase("sonic")){
			_setSonicCategoryForLogs(CompositorTypeLogsWithID);
		}else if(_type.equalsIgnoreCase("caliper")){
			DataSeries bitsizeSeriese = PB_DataRegistry.getInstance().getBitsizeSeriese(wellID, _wellboreID);
			if(bitsizeSeriese != null){
				if(CompositorTypeLogsWithID == null)
					CompositorTypeLogsWithID = new HashMap<>();
				// Here the bitsize series also gets its log ID set to the same fixed key it is
				// stored under in the map.
				bitsizeSeriese.setLogID("com.petrabytes.bitsize");
				CompositorTypeLogsWithID.put("com.petrabytes.bitsize", bitsizeSeriese);
			}
		}
		// This variant prunes stale segments from the description but does not call
		// storeAndUpdateModules, so nothing is written or notified.
		DataSeries composite = getComposite(file);

		CompositorInputChartPanel compositorInputPanel = Compositor_Plot_Manager
				.getInstance().createChartPanel(file, _singleton,
						project_Properties.getHDFFilePath(),
						project_Properties.getProjectName(), wellID,
						wellboreID, CompositorTypeLogsWithID, composite, true,
						Color.yellow, _type, true);
		compositorInputPanel.setWellUid(wellID);
		compositorInputPanel.setWellBore(wellboreID);
		compositorInputPanel.setModuleMangerRef(_singleton);
		return compositorInputPanel;
	}
	
	/**
	 * Builds a panel with no input logs and no composite. The sonic relabelling still changes the
	 * units of the fetched series in place even though the map is not passed on.
	 */
	public ChartPanel createEmptyInputChartPanelWithID() {
		PetraBytes_Project activePrj = PetraBytes_Manager.getInstance()
				.getActiveProject();
		PetraBytes_Project_Properties project_Properties = activePrj
				.getProject_Properties();
		String wellID = activePrj.getActiveWell().getUid();
		String wellboreID = activePrj.getActiveWellbore(wellID);
		HashMap<String, DataSeries> CompositorTypeLogsWithID = getCompositorTypeLogsWithID(wellboreID);
		
		if(_type.equalsIgnoreCase("sonic")){
			_setSonicCategoryForLogs(CompositorTypeLogsWithID);
		}
		// The result is discarded; the call still loads the composite into the reference cache
		// when enabled and prunes stale segments, which can store and notify.
		getComposite();

		CompositorInputChartPanel compositorInputPanel = Compositor_Plot_Manager
				.getInstance().createChartPanel(_singleton,
						project_Properties.getHDFFilePath(),
						project_Properties.getProjectName(), wellID,
						wellboreID,null, null, true,
						Color.yellow, _type, true);
		// With no input map, the caliper bitsize series is added straight into the chart's
		// existing plot instead.
		if(_type.equalsIgnoreCase("caliper")){
			Xkria_Log_Plot_Manager plotManager = Xkria_Log_Plot_Manager.getInstance();
			XYPlot xyplot = compositorInputPanel.getChart().getXYPlot();
			DataSeries bitsizeSeriese = PB_DataRegistry.getInstance().getBitsizeSeriese(wellID, _wellboreID);
			plotManager.addNewSeriesInExistingPlot(xyplot, bitsizeSeriese, wellID, _wellboreID, 10000, null);
		}
		compositorInputPanel.setWellBore(wellboreID);
		compositorInputPanel.setWellUid(wellID);
		compositorInputPanel.setModuleMangerRef(_singleton);
		return compositorInputPanel;
	}
	
	/**
	 * Changes each matching series' unit object in place: only a category equal to "slowness"
	 * ignoring case becomes "Sonic", and a null or empty map is left alone.
	 */
	private void _setSonicCategoryForLogs(
			HashMap<String, DataSeries> CompositorTypeLogsWithID) {
		if(CompositorTypeLogsWithID == null || CompositorTypeLogsWithID.isEmpty())
			return;
		
		Set<Map.Entry<String,DataSeries>> entrySet = CompositorTypeLogsWithID.entrySet();
		for (Map.Entry<String,DataSeries> entry : entrySet) {
			DataSeries dataSeries = entry.getValue();
			if(dataSeries != null && dataSeries.getXunits() != null && dataSeries.getXunits().getCategory() != null && 
					dataSeries.getXunits().getCategory().equalsIgnoreCase("slowness")){
				dataSeries.getXunits().setCategory("Sonic");
			}
		}
		
	}

	/**
	 * Falls back to an empty series named after the type when no composite exists, then fills any
	 * missing axis units from compositeSeries, giving depth in metres and the type's data unit.
	 */
	public ChartPanel createOutputChartPanel() {
		DataSeries composite = getComposite();
		if (composite == null) {
			composite = new DataSeries(_type, false, true);
		}
		if (composite.getXunits() == null) {
			composite.setXunits(compositeSeries.getXunits());
		}
		if (composite.getYunits() == null) {
			composite.setYunits(compositeSeries.getYunits());
		}

		ChartPanel cp = Compositor_Plot_Manager.getInstance().createChartPanel(
				this, true, Color.yellow, _type.toLowerCase(Locale.UK),
				composite);
		return cp;
	}

	/**
	 * Passes the given manager to the plot manager and names a fallback series after that
	 * manager's type, while the chart type string still comes from this manager's type.
	 */
	public ChartPanel createOutputChartPanel(Compositor_Module_Manager manager) {
		DataSeries composite = getComposite();
		if (composite == null) {
			composite = new DataSeries(manager._type, false, true);
		}
		if (composite.getXunits() == null) {
			composite.setXunits(compositeSeries.getXunits());
		}
		if (composite.getYunits() == null) {
			composite.setYunits(compositeSeries.getYunits());
		}
		ChartPanel cp = Compositor_Plot_Manager.getInstance().createChartPanel(
				manager, true, Color.yellow, _type.toLowerCase(Locale.UK),
				composite);
		return cp;
	}

	/**
	 * Builds the input map from explicit log UIDs looked up under the active wellbore; UIDs that
	 * do not resolve to an ObjLog are skipped, and a null list yields an empty map and an empty
	 * input chart.
	 */
	public ChartPanel createInputChartPanelWithID(List<String> inputIDs) {
		String hfdFilePath = PetraBytes_Manager.getInstance()
				.getActiveProject().getProject_Properties()
				.getHDFFilePath();

		PetraBytes_Project activePrj = PetraBytes_Manager.getInstance()
				.getActiveProject();
		String wellboreUid = activePrj.getActiveWellbore(activePrj
				.getActiveWell().getUid());
		HashMap<String, DataSeries> CompositorTypeLogsWithID = new HashMap<String, DataSeries>();
		if (inputIDs != null) {
			for (int i = 0; i < inputIDs.size(); i++) {

				Object objectForUid = PB_Data_Accessor.getInstance(
						hfdFilePath).getObjectForUidByPath(inputIDs.get(i),
								wellboreUid, ObjLog.class);
				if (objectForUid instanceof ObjLog) {
					ObjLog objLog = (ObjLog) objectForUid;
					DataSeries ds = PB_Data_Accessor.getInstance(hfdFilePath)
							.getSeriesFromObjLog(objLog.getName(), objLog);
					// The description is set to the UID so each series records the ID it was
					// requested by.
					ds.setDescription(inputIDs.get(i));
					CompositorTypeLogsWithID.put(inputIDs.get(i), ds);
				}
			}
		}

		CompositorInputChartPanel compositorInputPanel = Compositor_Plot_Manager
				.getInstance().createChartPanel(_singleton,
						CompositorTypeLogsWithID, null, true, Color.yellow,
						_type, true);
		compositorInputPanel.setWellBore(wellboreUid);
		compositorInputPanel.setWellUid(activePrj.getActiveWell()
				.getUid());
		compositorInputPanel.setModuleMangerRef(_singleton);
		return compositorInputPanel;

	}

	/**
	 * Returns null when there is no active project. For the sonic compositor UID, slowness logs
	 * come first and sonic logs are appended, so the list holds both kinds.
	 */
	private ArrayList<DataSeries> _getCompositorTypeLogs(String wellboreName) {

		ArrayList<DataSeries> logsForType = null;
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();

			String hfdFilePath =
					activeProject.getProject_Properties()
							.getHDFFilePath();
			// The sonic compositor collects both slowness and sonic logs
			if (_UID.equalsIgnoreCase("xkria.compositor.sonic")) {
				logsForType = PB_Data_Accessor.getInstance(
						hfdFilePath)
						.getLogsForType(activeProject, uid, wellboreName,
								"slowness");

				ArrayList<DataSeries> soniclogs = PB_Data_Accessor
						.getInstance(hfdFilePath)
						.getLogsForType(activeProject, uid, wellboreName,
								"sonic");
				for (int i = 0; i < soniclogs.size(); i++) {
					logsForType.add(soniclogs.get(i));
				}
			} else {
				logsForType = PB_Data_Accessor.getInstance(
						hfdFilePath).getLogsForType(activeProject,
								uid, wellboreName, _type);
			}
		}
		return logsForType;
	}

	/**
	 * Consults only the reference cache, never HDF; it returns null when reference data is off or
	 * the composite has not been cached.
	 */
	private DataSeries getCompositeFromCache() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();
			String wellboreName = activeProject.getActiveWellbore(uid);
			String hfdFilePath =
					activeProject.getProject_Properties()
							.getHDFFilePath();
			String unitType = this._type;
			if (_type.equalsIgnoreCase("sonic")) {
				unitType = "slowness";
			}
			// The cache key is built from the lower-cased type, for example "Density" gives
			// "xkria.compositor.density.output1".
			String uidValue = "xkria.compositor." + this._type.toLowerCase(Locale.UK)
					+ ".output1";

			DataSeries compositorLog = null;
			if(PB_DataSeriesRegistry.useReferenceData())
				compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(uidValue, uid, wellboreName);
			return compositorLog;
		}
		return null;
	}
	
	/**
	 * Lookup order is the reference cache (when enabled), then HDF through the open file handle if
	 * the project has one open, otherwise by path; a value read from HDF is put into the cache.
	 * For "sonic" the key is "xkria.compositor.sonic.output1" but HDF is searched by type
	 * "slowness".
	 */
	public DataSeries getComposite() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();
			String wellboreName = activeProject.getActiveWellbore(uid);
			String hfdFilePath =
					activeProject.getProject_Properties()
							.getHDFFilePath();
			String unitType = this._type;
			if (_type.equalsIgnoreCase("sonic")) {
				unitType = "slowness";
			}
			String uidValue = "xkria.compositor." + this._type.toLowerCase(Locale.UK)
					+ ".output1";

			DataSeries compositorLog = null;
			if(PB_DataSeriesRegistry.useReferenceData())
				compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(uidValue, uid, wellboreName);
			
			if(compositorLog == null){
				if(activeProject.isFileOpen()&& activeProject.getHdfFile() != null){
					compositorLog = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getCompositorLog(activeProject.getHdfFile(),activeProject, uid, wellboreName,
									unitType.toLowerCase(Locale.UK));
				}else
					compositorLog = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getCompositorLog(activeProject, uid, wellboreName,
									unitType.toLowerCase(Locale.UK));
				if(PB_DataSeriesRegistry.useReferenceData())
					PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, uidValue, uid, wellboreName);
			}
			// The log ID is set to the cache key on every load, so a composite read from HDF
			// carries the same ID it is cached under.
			if (compositorLog != null) {
				compositorLog.setLogID(uidValue);
			}
			
			// Pruning runs on each call, so repeated calls can store the composite and notify
			// modules again.
			regenerateComposite(compositorLog);

			return compositorLog;
		}
		return null;
	}
	
	/**
	 * The uidValue argument is replaced by the key derived from the type, so what the caller
	 * passes does not affect the lookup. Unlike the public version this creates an empty composite
	 * when none is stored and does not prune segments.
	 */
	protected DataSeries getComposite(String uidValue, String wellID,	String wellBoreID) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		uidValue = "xkria.compositor." + this._type.toLowerCase(Locale.UK)
				+ ".output1";
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();
			String wellboreName = activeProject.getActiveWellbore(uid);
			String hfdFilePath =
					activeProject.getProject_Properties()
							.getHDFFilePath();
			String unitType = this._type;
			if (_type.equalsIgnoreCase("sonic")) {
				unitType = "slowness";
			}
			

			DataSeries compositorLog = null;
			if(PB_DataSeriesRegistry.useReferenceData())
				compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(uidValue, uid, wellboreName);
			
			if(compositorLog == null){
				if(activeProject.isFileOpen()&& activeProject.getHdfFile() != null){
					compositorLog = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getCompositorLog(activeProject.getHdfFile(),activeProject, uid, wellboreName,
									unitType.toLowerCase(Locale.UK));
				}else
					compositorLog = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getCompositorLog(activeProject, uid, wellboreName,
									unitType.toLowerCase(Locale.UK));
				if(PB_DataSeriesRegistry.useReferenceData())
					PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, uidValue, uid, wellboreName);
				
			}
			// No stored composite yet: start with an empty series
			if (compositorLog == null) {
				// The new empty series is named "Composite <type>", for example "Composite gamma".
				String key = "Composite " + _type;
				compositorLog = new DataSeries(key, false, true);
				if(PB_DataSeriesRegistry.useReferenceData())
					PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, uidValue,wellID ,wellBoreID);

			}
			
			compositorLog.setLogID(uidValue);
			
			
			return compositorLog;
		}
		return null;
	}
	
	/**
	 * Same as getComposite except that HDF is always read by path, without using an open file
	 * handle.
	 */
	public DataSeries getCompositeNew() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();
			String wellboreName = activeProject.getActiveWellbore(uid);
			String hfdFilePath =
					activeProject.getProject_Properties()
							.getHDFFilePath();
			String unitType = this._type;
			if (_type.equalsIgnoreCase("sonic")) {
				unitType = "slowness";
			}
			String uidValue = "xkria.compositor." + this._type;
			
			uidValue = "xkria.compositor." + this._type.toLowerCase(Locale.UK)
					+ ".output1";

			DataSeries compositorLog = null;
			if(PB_DataSeriesRegistry.useReferenceData())
				compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(uidValue, uid, wellboreName);
			
			if(compositorLog == null){
				
					compositorLog = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getCompositorLog( activeProject, uid, wellboreName,
									unitType.toLowerCase(Locale.UK));
				if(PB_DataSeriesRegistry.useReferenceData())
					PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, uidValue, uid, wellboreName);
				
			}
			if (compositorLog != null) {
				compositorLog.setLogID(uidValue);
			}
			
			regenerateComposite(compositorLog);

			return compositorLog;
		}
		return null;
	}
	
	/**
	 * Reads through the given file and prunes with the file variant, which updates the description
	 * in memory without storing it.
	 */
	public DataSeries getComposite(H5File hdffile) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();
			String wellboreName = activeProject.getActiveWellbore(uid);
			String hfdFilePath =
					activeProject.getProject_Properties()
							.getHDFFilePath();
			String unitType = this._type;
			if (_type.equalsIgnoreCase("sonic")) {
				unitType = "slowness";
			}
			String uidValue = "xkria.compositor." + this._type.toLowerCase(Locale.UK)
					+ ".output1";

			DataSeries compositorLog = null;
			if(PB_DataSeriesRegistry.useReferenceData())
				compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(uidValue, uid, wellboreName);
			
			if(compositorLog == null){
					compositorLog = PB_Data_Accessor.getInstance(hfdFilePath)
							.getCompositorLog(hdffile,activeProject, uid,wellboreName,
									unitType.toLowerCase(Locale.UK));
				if(PB_DataSeriesRegistry.useReferenceData())
					PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, uidValue, uid, wellboreName);
			}
			if (compositorLog != null) {
				compositorLog.setLogID(uidValue);
			}
			
			regenerateComposite(hdffile,compositorLog);

			return compositorLog;
		}
		return null;
	}

	
	
	/**
	 * The description holds a YIntervalEncapsulator as XML, listing depth segments and the log
	 * each came from. Each segment whose parent log ID is not among the well's logs has its data
	 * cleared over its range widened by 0.1 at both ends, for example 1200 to 1250 clears 1199.9
	 * to 1250.1.
	 */
	private void regenerateComposite(DataSeries compositorLog) {
		if(compositorLog != null){
			String description = compositorLog.getDescription();
			if(description != null && !description.isEmpty()){
				YIntervalEncapsulator objectFromXml = (YIntervalEncapsulator) YIntervalSegment_XML_IO.getObjectFromXml(description);
				if(objectFromXml != null){
					List<YIntervalSegment> segList = objectFromXml.getSegList();
					PetraBytes_Manager plManager = PetraBytes_Manager.getInstance();
					PetraBytes_Project activeProject = plManager.getActiveProject();
					
					PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
					String hdfFilePath = project_Properties.getHDFFilePath();
					
					HashMap<String,String> logListWithID  = null;
					if(activeProject.isFileOpen() && activeProject.getHdfFile() != null){
						logListWithID = PB_Log_IO_Manager.getInstance(
								hdfFilePath).getLogListWithID(activeProject.getHdfFile(),
										project_Properties.getProjectName(), _wellID, _wellboreID);
					}else
						logListWithID = PB_Log_IO_Manager.getInstance(
								hdfFilePath).getLogListWithID(
										project_Properties.getProjectName(), _wellID, _wellboreID);
					
					// Clear segments whose parent log no longer exists in the well
					Set<String> keySet = logListWithID.keySet();
					// After a removal the index steps back so the element that shifted into slot i
					// is checked too; without it, two adjacent stale segments would leave the
					// second in place.
					for (int i=0;i< segList.size();i++) {
						YIntervalSegment get = segList.get(i);
						String parentLogId = get.getParentLogId();
						if(!keySet.contains(parentLogId)){
								compositorLog.clearDataRange(get.getStartY() - 0.1,
										get.getStopY() + 0.1,false);
								
								segList.remove(i);
								i--;
						}
					}
					// The description is rewritten and the composite stored whenever the XML
					// parsed, even if no segment was removed.
					compositorLog.setDescription(YIntervalSegment_XML_IO.getObjectInfoAsString(objectFromXml));
					storeAndUpdateModules(compositorLog);
				}
			}
		}
		
	}
	/**
	 * Same pruning as above against the given file; the rewritten description is not stored to HDF
	 * here.
	 */
	private void regenerateComposite(H5File hdffile, DataSeries compositorLog) {
		if(compositorLog != null){
			String description = compositorLog.getDescription();
			if(description != null && !description.isEmpty()){
				YIntervalEncapsulator objectFromXml = (YIntervalEncapsulator) YIntervalSegment_XML_IO.getObjectFromXml(description);
				if(objectFromXml != null){
					List<YIntervalSegment> segList = objectFromXml.getSegList();
					PetraBytes_Manager plManager = PetraBytes_Manager.getInstance();
					PetraBytes_Project activeProject = plManager.getActiveProject();
					
					PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
					String hdfFilePath = project_Properties.getHDFFilePath();
					
					HashMap<String,String> logListWithID = PB_Log_IO_Manager.getInstance(
							hdfFilePath).getLogListWithID(hdffile,
									project_Properties.getProjectName(), _wellID, _wellboreID);
					
					// Clear segments whose parent log no longer exists in the well
					Set<String> keySet = logListWithID.keySet();
					for (int i=0;i< segList.size();i++) {
						YIntervalSegment get = segList.get(i);
						String parentLogId = get.getParentLogId();
						if(!keySet.contains(parentLogId)){
								compositorLog.clearDataRange(get.getStartY() - 0.1,
										get.getStopY() + 0.1,false);
								
								segList.remove(i);
								i--;
						}
					}
					compositorLog.setDescription(YIntervalSegment_XML_IO.getObjectInfoAsString(objectFromXml));
				}
			}
		}
		
	}

	/**
	 * Returns a map from log ID to series, or null when there is no active project. For the sonic
	 * compositor UID the slowness and sonic maps are merged, and a sonic entry replaces a slowness
	 * entry with the same ID.
	 */
	public HashMap<String, DataSeries> getCompositorTypeLogsWithID(String wellboreName) {
		HashMap<String, DataSeries> logsForTypeWithID = null;
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();

			String hfdFilePath =
					activeProject.getProject_Properties()
							.getHDFFilePath();
			if (_UID.equalsIgnoreCase("xkria.compositor.sonic")) {
				
				HashMap<String, DataSeries> soniclogs;
				
				if(activeProject.getHdfFile() != null && activeProject.isFileOpen()){
					logsForTypeWithID = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getLogsForTypeWithID2(activeProject.getHdfFile(),activeProject, uid, wellboreName,
									"slowness");
					soniclogs = PB_Data_Accessor
							.getInstance(hfdFilePath)
							.getLogsForTypeWithID2(activeProject.getHdfFile(),activeProject, uid, wellboreName,
									"sonic");
				}else{
					logsForTypeWithID = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getLogsForTypeWithID2(activeProject, uid, wellboreName,
									"slowness");

					soniclogs = PB_Data_Accessor
							.getInstance(hfdFilePath)
							.getLogsForTypeWithID2(activeProject, uid, wellboreName,
									"sonic");
				}
				

				if (soniclogs != null) {
					// Each sonic series gets its ID as description before being merged, matching
					// what the explicit-UID panel does.
					for (Object entity : soniclogs.entrySet()) {
						if (entity instanceof Map.Entry) {
							Map.Entry mapEntity = (Map.Entry) entity;
							String toString = mapEntity.getKey().toString();
							DataSeries ds = (DataSeries) mapEntity
									.getValue();
							ds.setDescription(toString);
							logsForTypeWithID.put(
									mapEntity.getKey().toString(),
									ds);
						}
					}
				}
				// Relabelling runs after the merge, so slowness-category units on any merged log
				// become Sonic.
				_setSonicCategoryForLogs(logsForTypeWithID);
			} else {
				if(activeProject.getHdfFile() != null && activeProject.isFileOpen()){
					logsForTypeWithID = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getLogsForTypeWithID2(activeProject.getHdfFile(),activeProject, uid, wellboreName,
									_type);
				}else
					logsForTypeWithID = PB_Data_Accessor.getInstance(
							hfdFilePath)
							.getLogsForTypeWithID2(activeProject, uid, wellboreName,
									_type);
			}
		}
		return logsForTypeWithID;
	}

	/**
	 * Same merging rules as the method above, with every read going through the given HDF file.
	 */
	public HashMap<String, DataSeries> getCompositorTypeLogsWithID(H5File file,String wellboreName) {
		HashMap<String, DataSeries> logsForTypeWithID = null;
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			ObjWell activeWell = activeProject.getActiveWell();
			String uid = activeWell.getUid();

			String hfdFilePath =
					activeProject.getProject_Properties()
							.getHDFFilePath();
			if (_UID.equalsIgnoreCase("xkria.compositor.sonic")) {
				logsForTypeWithID = PB_Data_Accessor.getInstance(
						hfdFilePath)
						.getLogsForTypeWithID2(file,activeProject, uid, wellboreName,
								"slowness");

				HashMap<String, DataSeries> soniclogs = PB_Data_Accessor
						.getInstance(hfdFilePath)
						.getLogsForTypeWithID2(file,activeProject, uid, wellboreName,
								"sonic");

				if (soniclogs != null) {
					for (Object entity : soniclogs.entrySet()) {
						if (entity instanceof Map.Entry) {
							Map.Entry mapEntity = (Map.Entry) entity;
							String toString = mapEntity.getKey().toString();
							DataSeries ds = (DataSeries) mapEntity
									.getValue();
							ds.setDescription(toString);
							logsForTypeWithID.put(
									mapEntity.getKey().toString(),
									ds);
						}
					}
				}
				_setSonicCategoryForLogs(logsForTypeWithID);
			} else {
				logsForTypeWithID = PB_Data_Accessor.getInstance(
						hfdFilePath)
						.getLogsForTypeWithID2(file,activeProject, uid, wellboreName,
								_type);
			}
		}
		return logsForTypeWithID;
	}

	/**
	 * Does nothing without an active project, for type "overburden.density", or for a null series.
	 * The data ID comes from the "Output0" output of this UID's module descriptor in the well's
	 * data flow.
	 */
	public void storeAndUpdateModules(DataSeries outputSeries) {
		PetraBytes_Manager plManager = PetraBytes_Manager.getInstance();
		PetraBytes_Project project = plManager.getActiveProject();
		if (project != null) {
			String hfdFilePath = project
					.getProject_Properties().getHDFFilePath();
			String uid = project.getActiveWell().getUid();
			PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hfdFilePath);
			String wellboreName = project.getActiveWellbore(uid);

			ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider
					.getInstance(_wellID, wellboreName)
					.getDataFlowEncapsulator();
			ModuleDescriptor moduleWithUID = dataFlowEncapsulator
					.getModuleWithUID(_UID);

			if (!_type.equals("overburden.density") && outputSeries != null){

				String dataID = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID,
						"Output0");
				// Every underscore is replaced once the ID mentions mud_weight, for example
				// "xkria.compositor.mud_weight" becomes "xkria.compositor.mud weight".
				if(dataID.contains("mud_weight"))
					dataID = dataID.replace('_', ' ');
				// For example type "Density" gives "com.prinonex.xkria.compositor.density".
				String dataTypeValue = "com.prinonex.xkria.compositor."
						+ _type.toLowerCase(Locale.UK);

				// A missing description is replaced by the XML of an empty segment list, so later
				// pruning always finds something it can parse.
				if (outputSeries.getDescription() == null) {
					outputSeries
					.setDescription(YIntervalSegment_XML_IO.getObjectInfoAsString(new YIntervalEncapsulator()));
				}
				
				accessor.addCompositorLogToHDF(project, wellboreName, _type.toLowerCase(Locale.UK), "",
						outputSeries, dataID,dataTypeValue);
				
				// Marking the data ID as changed and refreshing the top component happen only when
				// a state encapsulator exists for this well and wellbore.
				DataStateEncapsulator instance = DataStateEncapsulator
				.getInstance(_wellID, _wellboreID);
				if (instance != null) {
					instance.markAsChanged(dataID);
					GenericWellTopEventHandeler.getSingleton()
					.updateTopcomponentForDataChange();
				}
				// Every stored composite, cleared or not, recalculates the modules that read it.
				notifyDataChangeEvent(true);
			}
		}
	}

	public void calculate() {
	}

	public String getWellboreID() {
		return _wellboreID;
	}

	/**
	 * Called by both reset methods before the instance is dropped; notification is turned off
	 * while data and units are cleared and turned back on afterwards.
	 */
	public void clearCache() {
		compositeSeries.setNotify(false);
		compositeSeries.clear();
		compositeSeries.clearUnits();
		compositeSeries.setNotify(true);
	}


	/**
	 * Adds the type's calculated logs into the given map, keyed by their series keys; a null map
	 * is replaced by a new local one, and types other than density, porosity, shear slowness,
	 * vshale and mud weight add nothing.
	 */
	public void addCalculatedLogToCompositor(
			HashMap<String, DataSeries> seriesMap) {
		PetraBytes_Manager plManager = PetraBytes_Manager.getInstance();
		PetraBytes_Project activeProject = plManager.getActiveProject();
		if(activeProject == null){
			System.out.println("Active Project is null");
			return;
		}
		String seriesKey = null;
		DataSeries compositorLog = null;
		if(seriesMap == null){
			seriesMap = new HashMap<>();
		}
		// Keep the HDF file open while reading calculated logs, restoring the previous state afterwards
		boolean fileOpen = activeProject.isFileOpen();
		if(!fileOpen)
			activeProject.setFileOpen(true);
		
		// Each lookup passes a series key, used for the cache and the HDF UID search, and a name,
		// used for the fallback dataset search and as the series name.
		if (_type.equalsIgnoreCase("density")) {
			seriesKey = "xkria.pseudodensity.output1";
			compositorLog = this._getCalculatedLog(_wellID,	_wellboreID, seriesKey, "pseudo_density");
			if(compositorLog != null)
				seriesMap.put(seriesKey, compositorLog);
			
		}else if(_type.equalsIgnoreCase("porosity")){

			seriesKey = "rockproperties.sonic.porosity";
			compositorLog = this._getCalculatedLog(_wellID,	_wellboreID, seriesKey, "Sonic_Porosity");
			// Each porosity log is given a porosity unit before being added, so sonic, density and
			// resistivity porosity share the compositor's unit.
			_handlePorosityUnit(compositorLog);
			if(compositorLog != null)
				seriesMap.put(seriesKey, compositorLog);
			
			seriesKey = "rockproperties.density.porosity";
			compositorLog = this._getCalculatedLog(_wellID,	_wellboreID, seriesKey, "Density_Porosity");
			_handlePorosityUnit(compositorLog);
			if(compositorLog != null)
				seriesMap.put(seriesKey, compositorLog);
			
			seriesKey = "rockproperties.res.porosity";
			compositorLog = this._getCalculatedLog(_wellID,	_wellboreID, seriesKey, "Resistivity_Porosity");
			_handlePorosityUnit(compositorLog);
			if(compositorLog != null)
				seriesMap.put(seriesKey, compositorLog);
			
		}else if(_type.equalsIgnoreCase("Shear Slowness")){
			seriesKey = "rockproperties.shearvelocity";
			compositorLog = this._getCalculatedLog(_wellID,	_wellboreID, seriesKey, 
					"shear slowness");
			if(compositorLog != null)
				seriesMap.put(seriesKey, compositorLog);
			
		}else if(_type.equalsIgnoreCase("VShale")){
			seriesKey = "rockproperties.vshale";
			compositorLog = this._getCalculatedLog(_wellID,	_wellboreID, seriesKey, 
					"vshale");
			if(compositorLog != null)
				seriesMap.put(seriesKey, compositorLog);
			
		}else if(_type.equalsIgnoreCase("mudweight")
				|| _type.equalsIgnoreCase("mud weight")){
			// Mud weight is first sought as a calculated log under the drilling-report events key.
			seriesKey = "ddr.events.Mud_Weight";
			compositorLog = this._getCalculatedLog(_wellID,	_wellboreID, seriesKey, 
					"Mud_Weight");
			// Fall back to the mud weight table of the daily drilling report
			if(compositorLog == null){
				// Only when no such log exists are the drilling-report tables scanned; a table
				// named "MW&Drilling Depth" ignoring case is renamed to the spaced form before its
				// series is extracted, an empty series is ignored, and a later matching table
				// overrides an earlier one.
				DDR_TableEncapsulator ddrInfo = DDR_SaveLoadUtil.getInstance().getDDRInfo(_wellID, _wellboreID);
				List<DDR_DataTable> ddr_DataTables = null;
				if(ddrInfo != null){
					ddr_DataTables = ddrInfo.getDDR_DataTables();
					for (DDR_DataTable dDR_DataTable : ddr_DataTables) {
						if(dDR_DataTable.getTableName().equalsIgnoreCase("MW&Drilling Depth")){
							dDR_DataTable.setTableName("MW & Drilling Depth");
							DDR_SaveLoadUtil saveLoadUtil = DDR_SaveLoadUtil.getInstance();
							DataSeries ddrmwSeries = saveLoadUtil.getOtherDataSeriesFromDDRTable(dDR_DataTable);
							if(ddrmwSeries != null && !ddrmwSeries.isEmpty())
									compositorLog = ddrmwSeries;
						}
					}
				}
			}
			if(compositorLog != null)
				seriesMap.put(seriesKey, compositorLog);
			
		}
		
		if(!fileOpen){
			activeProject.setFileOpen(false);
		}
		
	}

	/**
	 * Replaces the unit when its category is missing or not porosity; a null series or a series
	 * without units is left unchanged.
	 */
	private void _handlePorosityUnit(DataSeries compositorLog) {
		if(compositorLog != null && compositorLog.getXunits() != null){
			UOM xunits = compositorLog.getXunits();
			String category = xunits.getCategory();
			if(category == null || !category.equalsIgnoreCase("porosity")){
				UOM porosityUOM = UOMRegistry.createUOM("porosity");
				porosityUOM.setCurrentUnitSymbol("unitless");
				porosityUOM.setCategory("porosity");
				porosityUOM.setType("porosity");
				compositorLog.setXunits(porosityUOM);
			}
		}
		
	}

	/**
	 * With reference data enabled the cache is tried first and HDF second, and the result is put
	 * into the cache either way; otherwise HDF is read directly through the project's current file
	 * handle.
	 */
	private DataSeries _getCalculatedLog(String wellID, String wellboreID,
			String seriesKey, String seriesName) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		DataSeries compositorLog = null;
		if(PB_DataSeriesRegistry.useReferenceData()){
			compositorLog = PB_DataSeriesRegistry.getInstance().getDataSeries(seriesKey, wellID, wellboreID);
			if(compositorLog == null){
				compositorLog = this._getLogFromHDF(activeProject.getHdfFile(), wellID, wellboreID, seriesKey, seriesName);
			}
			PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(compositorLog, seriesKey, wellID, wellboreID);
		}else
			compositorLog = this._getLogFromHDF(activeProject.getHdfFile(), wellID, wellboreID, seriesKey, seriesName);
		return compositorLog;
	}

	/**
	 * The dataset lookups use this manager's own well and wellbore fields. A dataset is first
	 * sought by the series key as UID and then by log name; null or blank XML gives null, as does
	 * a parse failure, which is printed to standard output.
	 */
	private DataSeries _getLogFromHDF(H5File h5File, String wellId, String wellboreID,
			String seriesKey, String logName) {
		DataSeries dataSeries = null;
		PetraBytes_Manager plManager = PetraBytes_Manager.getInstance();
		PetraBytes_Project project = plManager.getActiveProject();
		String hfdFilePath = project.getProject_Properties()
				.getHDFFilePath();
		String projectName = project.getProject_Properties()
				.getProjectName();

		PB_Data_Accessor accessor = PB_Data_Accessor
				.getInstance(hfdFilePath);
		PB_Log_IO_Manager instance = PB_Log_IO_Manager
				.getInstance(hfdFilePath);
		String logXML = instance.getlogDatasetForUID(h5File,
				projectName, _wellID, _wellboreID, seriesKey);
		if(logXML == null){
			logXML = instance.getSpecialLogDataset(h5File,
					projectName, _wellID, _wellboreID, logName);
		}
		if (logXML != null
				&& logXML.trim().length() > 0) {
			try {
				// The text is parsed as a WITSML log and converted to a series named after
				// logName.
				ObjLog objlog = ObjLog.Factory
						.parse(logXML);
				dataSeries = accessor
						.getSeriesFromObjLog(logName, objlog);
			} catch (XmlException ex) {
				ex.printStackTrace(System.out);
			}
		}
		return dataSeries;
	}

}
