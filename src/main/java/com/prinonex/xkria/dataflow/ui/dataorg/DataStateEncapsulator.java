/*
 * Tracks, for one well and wellbore, which stored logs are stale because something they are
 * derived from has changed. On construction it loads the wellbore's module descriptor XML, or a
 * registry default, and links each module output to that module's inputs. It then flattens these
 * links into each output's full set of ancestors and inverts that into an effect map from a UID to
 * everything derived from it. markAsChanged sets flags through the effect map, the determine
 * methods read them, and markAsUptoDate clears them. getInstance keeps one current instance and
 * parks earlier ones in a backup map.
 */
package com.prinonex.xkria.dataflow.ui.dataorg;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataStateEncapsulator {

	/**
	 * The instance for the most recently requested well and wellbore pair.
	 */
	private static DataStateEncapsulator _singleton;
	/**
	 * Keys are the plain concatenation of well and wellbore UIDs, for example "W1" + "B2" gives
	 * "W1B2"; parked instances keep their flags.
	 */
	private static final HashMap<String, DataStateEncapsulator> backUpMap = new HashMap<String, DataStateEncapsulator>();
	/**
	 * When true, _initDataStateMap skips loading; reIntialize resets it.
	 */
	private boolean disableDataflow = false;

	/**
	 * data state map keyed by log data UID
	 */
	private final HashMap<String, Boolean> dataStatesMap;

	/**
	 * maps each output data UID to all data UIDs it depends on, directly or
	 * indirectly
	 */
	private final HashMap<String, HashSet<String>> dataDependancyMap;
	private final DataUidMnemonicEncapsulator dataUidMnemonicEncapsulator;
	/**
	 * The inverse of dataDependancyMap: a data UID mapped to every output that depends on it
	 * directly or indirectly.
	 */
	private final HashMap<String, HashSet<String>> dataEffectMap;
	private final String wellUID;
	private final String wellboreUID;

	/**
	 * Loading runs inside the constructor, so an active project must already exist.
	 */
	public DataStateEncapsulator(String wellUID, String wellboreUID) {
		this.dataDependancyMap = new HashMap<String, HashSet<String>>();
		this.dataStatesMap = new HashMap<String, Boolean>();
		this.wellUID = wellUID;
		this.wellboreUID = wellboreUID;

		dataUidMnemonicEncapsulator = new DataUidMnemonicEncapsulator(wellUID,
				wellboreUID);
		dataEffectMap = new HashMap<String, HashSet<String>>();
		_initDataStateMap();
	}

	public DataUidMnemonicEncapsulator getDataUidMnemonicEncapsulator() {
		return dataUidMnemonicEncapsulator;
	}

	/**
	 * If the requested pair differs from the current one, the current instance is parked and a
	 * parked instance for the new pair is reused or a new one is created.
	 */
	public static DataStateEncapsulator getInstance(String wellUID,
			String wellboreUID) {

		if (_singleton == null) {
			_singleton = new DataStateEncapsulator(wellUID, wellboreUID);

		} else {

			if (!_singleton.wellUID.equals(wellUID)
					|| !_singleton.wellboreUID.equals(wellboreUID)) {
				backUpMap.put(_singleton.wellUID + _singleton.wellboreUID,
						_singleton);

				_singleton = backUpMap.get(wellUID + wellboreUID);

				if (_singleton == null) {
					_singleton = new DataStateEncapsulator(wellUID, wellboreUID);
				}
			}
		}
		return _singleton;
	}

	/**
	 * All state maps, dataDependancyMap included, are cleared and rebuilt by _initDataStateMap.
	 */
	public void reIntialize() {
		// The maps are cleared in place because they are final; the mnemonic encapsulator is kept.
		dataStatesMap.clear();
		dataEffectMap.clear();
		dataDependancyMap.clear();
		disableDataflow = false;
		_initDataStateMap();

	}

	/**
	 * Dereferences the active project and its properties without a null check, so callers need an
	 * open project.
	 */
	private void _initDataStateMap() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		PetraBytes_Project_Properties project_Properties = activeProject
				.getProject_Properties();
		String hdfFilePath = project_Properties.getHDFFilePath();
		String projectName = project_Properties.getProjectName();
		if (!disableDataflow) {
			try {
				String moduleDescriptorString = null;

				// An open project file handle is reused; otherwise the reader is given the project
				// name alone.
				if (activeProject.isFileOpen()) {

					moduleDescriptorString = PB_WellBore_IO_Manager
							.getInstance(hdfFilePath).getModuleDescriptor(
									activeProject.getHdfFile(), projectName,
									wellUID, wellboreUID);

				} else {
					moduleDescriptorString = PB_WellBore_IO_Manager
							.getInstance(hdfFilePath).getModuleDescriptor(
									projectName, wellUID, wellboreUID);
				}

				ModuleDescriptorEncapsulator moduleDescriptorEncapsulator = null;

				if (moduleDescriptorString != null) {
					moduleDescriptorEncapsulator = DataFlow_Registry
							.getModuleDescriptorFromString(moduleDescriptorString);
				} else {
					moduleDescriptorEncapsulator = DataFlow_Registry
							.getInstance().getDefaultEncapsulator();
				}

				List<ModuleDescriptor> moduleDescriptors = moduleDescriptorEncapsulator
						.getModuleDescriptors();
				List<String> allLogList = new ArrayList<String>();
				HashMap<String, DependancyTreeNode> nodeMap = new HashMap<String, DependancyTreeNode>();

				// The first pass gives every output UID a tree node and an empty ancestor set; if
				// two modules share an output UID, the later one replaces both.
				for (ModuleDescriptor md : moduleDescriptors) {
					HashMap<String, DataDescriptor> outputs = md.getOutputs();
					for (DataDescriptor dd : outputs.values()) {
						allLogList.add(dd.getUID());
						DependancyTreeNode dependancyTreeNode = new DependancyTreeNode(
								dd.getUID());
						nodeMap.put(dd.getUID(), dependancyTreeNode);
						dataDependancyMap
								.put(dd.getUID(), new HashSet<String>());
					}
				}

				// The second pass links each output node to every input of the same module; an
				// input no module outputs has no node, so a null is added.
				for (ModuleDescriptor md : moduleDescriptors) {
					HashMap<String, DataDescriptor> outputs = md.getOutputs();
					HashMap<String, DataDescriptor> inputs = md.getInputs();
					for (DataDescriptor outdd : outputs.values()) {
						DependancyTreeNode parentTreeNode = nodeMap.get(outdd
								.getUID());
						for (DataDescriptor indd : inputs.values()) {
							DependancyTreeNode childTreeNode = nodeMap
									.get(indd.getUID());
							parentTreeNode.addSubNode(childTreeNode);
						}
					}
				}

				// Flattens each node's subtree into its set; for example, A from B and B from C
				// gives A the set {B, C}. Each set is also printed to standard output.
				for (String dtn : nodeMap.keySet()) {
					DependancyTreeNode get = nodeMap.get(dtn);
					HashSet<String> set = dataDependancyMap.get(dtn);
					_parseDependancyNode(get, set);
					for (String s : set) {
						System.out.print(s + ",");
					}
					System.out.println("");
				}

				HashMap<String, String> logListWithID;

				if (activeProject.isFileOpen()) {
					logListWithID = PB_Log_IO_Manager.getInstance(hdfFilePath)
							.getLogListWithID(activeProject.getHdfFile(),
									projectName, wellUID, wellboreUID);

				} else {
					logListWithID = PB_Log_IO_Manager.getInstance(hdfFilePath)
							.getLogListWithID(projectName, wellUID, wellboreUID);
				}

				// Every log currently stored for the wellbore starts as unchanged.
				Set<String> keySet = logListWithID.keySet();
				for (String s : keySet) {
					dataStatesMap.put(s, Boolean.FALSE);
				}

				// Inverts the ancestor sets; A → {B, C} yields B → {A} and C → {A}.
				for (String dependentLog : dataDependancyMap.keySet()) {
					HashSet<String> depedancyset = dataDependancyMap
							.get(dependentLog);
					for (String effectLog : depedancyset) {
						HashSet<String> effectHashSet = dataEffectMap
								.get(effectLog);
						if (effectHashSet == null) {
							dataEffectMap.put(effectLog, new HashSet<String>());
						}
						dataEffectMap.get(effectLog).add(dependentLog);
					}
				}

			} catch (Error ex) {
				System.out.println("Invalid dataflow XML");
				DataFlow_Registry.getInstance().reCreateDataflowXml(hdfFilePath, projectName, wellUID, wellboreUID);
				_initDataStateMap();
				disableDataflow = true;
			}

		}

	}

	/**
	 * Depth-first walk that adds each non-null descendant UID, so inputs no module produces never
	 * enter a set.
	 */
	private void _parseDependancyNode(DependancyTreeNode current,
			HashSet<String> set) {

		for (DependancyTreeNode subnode : current.getSubNodes()) {
			if (subnode != null) {
				set.add(subnode.getUid());
				_parseDependancyNode(subnode, set);
			}
		}

	}

	/**
	 * Records only direct inputs for each output in a local map, prints it, and marks each output
	 * as unchanged.
	 */
	private void _initDataStateMapOld() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		PetraBytes_Project_Properties project_Properties = activeProject
				.getProject_Properties();
		String hdfFilePath = project_Properties.getHDFFilePath();
		String projectName = project_Properties.getProjectName();
		String moduleDescriptorString = PB_WellBore_IO_Manager.getInstance(
				hdfFilePath).getModuleDescriptor(projectName, wellUID,
				wellboreUID);

		ModuleDescriptorEncapsulator moduleDescriptorEncapsulator = null;

		if (moduleDescriptorString != null) {
			moduleDescriptorEncapsulator = DataFlow_Registry
					.getModuleDescriptorFromString(moduleDescriptorString);
		} else {
			moduleDescriptorEncapsulator = DataFlow_Registry.getInstance()
					.getDefaultEncapsulator();
		}

		List<ModuleDescriptor> moduleDescriptors = moduleDescriptorEncapsulator
				.getModuleDescriptors();
		HashMap<String, HashSet<String>> nodeMap = new HashMap<String, HashSet<String>>();

		for (ModuleDescriptor md : moduleDescriptors) {
			HashMap<String, DataDescriptor> outputs = md.getOutputs();
			for (DataDescriptor dd : outputs.values()) {
				dataStatesMap.put(dd.getUID(), Boolean.FALSE);
				nodeMap.put(dd.getUID(), new HashSet<String>());

			}
		}

		for (ModuleDescriptor md : moduleDescriptors) {
			HashMap<String, DataDescriptor> outputs = md.getOutputs();
			HashMap<String, DataDescriptor> inputs = md.getInputs();
			for (DataDescriptor outdd : outputs.values()) {
				HashSet<String> get = nodeMap.get(outdd.getUID());

				for (DataDescriptor indd : inputs.values()) {
					get.add(indd.getUID());
				}
			}
		}

		for (String dtn : nodeMap.keySet()) {
			HashSet<String> get = nodeMap.get(dtn);

			for (String s : get) {
				System.out.print(s + ",");
			}
			System.out.println("");
		}

	}

	/**
	 * if any of input data change then will return true
	 *
	 * @param inputIDs
	 * @return true if any input is marked as changed
	 */
	public boolean determineDataChange(List<String> inputIDs) {
		// Empty input gives false; an ID with no entry counts as unchanged.
		for (String id : inputIDs) {
			if (dataStatesMap.get(id) != null && dataStatesMap.get(id)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * The mnemonic is first resolved to a UID; an unknown mnemonic or unknown UID gives false.
	 */
	public boolean determineDataChangeUsingMnemonic(String mnemonic) {
		String uidForMnemonic = dataUidMnemonicEncapsulator
				.getUidForMnemonic(mnemonic);
		if (uidForMnemonic != null && dataStatesMap.get(uidForMnemonic) != null
				&& dataStatesMap.get(uidForMnemonic)) {
			return true;
		}
		return false;
	}

	/**
	 * Flags the dependents of uid but not uid itself; for example, changing C flags A and B in the
	 * chain above. A UID with no effect entry changes nothing.
	 */
	public void markAsChanged(String uid) {
		HashSet<String> get = dataEffectMap.get(uid);
		if (get != null) {
			for (String changedData : get) {
				dataStatesMap.put(changedData, Boolean.TRUE);
			}
		}
	}

	/**
	 * Adds a false entry even for a UID not seen before.
	 */
	public void markAsUptoDate(String uid) {
		dataStatesMap.put(uid, Boolean.FALSE);
	}

	public void markAllAsUptoDate() {
		// Only values are replaced on existing keys during the iteration, which is not a
		// structural change, so the keySet loop does not fail.
		Set<String> keySet = dataStatesMap.keySet();
		for (String s : keySet) {
			dataStatesMap.put(s, Boolean.FALSE);
		}
	}

}
