/*
 * Holds one dataflow module's definition: its UID, name and run sequence number, the name and
 * parameters of its manager class, its trigger method names and dependency UIDs, two flags, and
 * keyed maps of input and output data descriptors. JAXB field access binds the annotated fields as
 * XML attributes or elements. The two lookup methods at the end turn a key in the input or output
 * map into that data descriptor's UID.
 */
package com.prinonex.xkria.dataflow.mod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * FIELD access makes JAXB read and write the fields directly, so the getters and setters below
 * play no part in XML binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ModuleDescriptor {

	@XmlAttribute(name = "UID")
	private String _UID;
	@XmlAttribute(name = "Name")
	private String _name;
	private String _managerClassName;
	private Object[] _managerClassParams;
	@XmlElement(name = "TriggerMethods")
	private List<String> _triggerMethodNames;
	@XmlAttribute(name = "SequenceNumber")
	private int _sequenceNumber;
	/**
	 * Starts true; nothing in this class reads it except its getter.
	 */
	private boolean dependancyTransperant = true;

	private HashMap<String, DataDescriptor> _inputs;
	private HashMap<String, DataDescriptor> _outputs;
	/**
	 * Starts false and is changed only through its setter.
	 */
	private boolean dynamicModule = false;

	/**
	 * All four collections start empty, so a freshly built descriptor returns empty lists and maps
	 * rather than null until a setter replaces them.
	 */
	public ModuleDescriptor() {
		_inputs = new HashMap<String, DataDescriptor>();
		_outputs = new HashMap<String, DataDescriptor>();
		_dependencyUIDs = new ArrayList<String>();
		_triggerMethodNames = new ArrayList<String>();
	}

	/**
	 * Stores the caller's map itself, so later changes the caller makes to that map show up here
	 * too.
	 */
	public void setInputs(HashMap<String, DataDescriptor> _inputs) {
		this._inputs = _inputs;
	}

	public void setOutputs(HashMap<String, DataDescriptor> _outputs) {
		this._outputs = _outputs;
	}

	public HashMap<String, DataDescriptor> getInputs() {
		return _inputs;
	}

	public HashMap<String, DataDescriptor> getOutputs() {
		return _outputs;
	}

	public String getUID() {
		return _UID;
	}

	public void setUID(String _UID) {
		this._UID = _UID;
	}

	public String getName() {
		return _name;
	}

	public void setName(String _name) {
		this._name = _name;
	}

	public String getManagerClassName() {
		return _managerClassName;
	}

	public void setManagerClassName(String _managerClassName) {
		this._managerClassName = _managerClassName;
	}

	public int getSequenceNumber() {
		return _sequenceNumber;
	}

	public void setSequenceNumber(int _sequenceNumber) {
		this._sequenceNumber = _sequenceNumber;
	}

	/**
	 * Bound as XML element "DependancyUIDs" even though it is declared among the methods; field
	 * order in the class does not affect binding.
	 */
	@XmlElement(name = "DependancyUIDs")
	private List<String> _dependencyUIDs;

	public List<String> getDependencyUIDs() {
		return _dependencyUIDs;
	}

	public List<String> getTriggerMethodNames() {
		return _triggerMethodNames;
	}

	public void setTriggerMethodNames(List<String> _triggerMethodNames) {
		this._triggerMethodNames = _triggerMethodNames;
	}

	public void setDependencyUIDs(List<String> _dependencyUIDs) {
		this._dependencyUIDs = _dependencyUIDs;
	}

	public Object[] getManagerClassParams() {
		return _managerClassParams;
	}

	public void setManagerClassParams(Object[] _managerClassParams) {
		this._managerClassParams = _managerClassParams;
	}

	public boolean isDependancyTransperant() {
		return dependancyTransperant;
	}

	public void setDependancyTransperant(boolean dependancyTransperant) {
		this.dependancyTransperant = dependancyTransperant;
	}

	public boolean isDynamicModule() {
		return dynamicModule;
	}

	public void setDynamicModule(boolean dynamicModule) {
		this.dynamicModule = dynamicModule;
	}

	/**
	 * Returns null when the input map is null or the key is absent; for example, key "in1" mapped
	 * to a descriptor with UID "D7" yields "D7".
	 */
	public String getInputDataUIDForKey(String key) {
		HashMap<String, DataDescriptor> inputs = getInputs();
		if (inputs != null) {
			DataDescriptor get = inputs.get(key);
			if (get != null) {
				return get.getUID();
			}
		}
		return null;
	}

	/**
	 * Mirrors the input lookup against the output map, with the same null results.
	 */
	public String getOutputDataUIDForKey(String key) {
		HashMap<String, DataDescriptor> outputs = getOutputs();
		if (outputs != null) {
			DataDescriptor get = outputs.get(key);
			if (get != null) {
				return get.getUID();
			}
		}
		return null;
	}
}
