/*
 * Acts as the XML root that bundles a dataflow version string with an ordered list of module
 * descriptors. It offers two linear lookups over that list, one by module UID and one by manager
 * class name plus second manager parameter. Both compare case-insensitively and return the first
 * match in list order, or null when nothing matches.
 */
package com.prinonex.xkria.dataflow.mod;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ModulesUIDs")
public class ModuleDescriptorEncapsulator {

	@XmlElement(name = "DataFlowVersion")
	private String _dataFlowVersion;
	@XmlElement(name = "Modules")
	private List<ModuleDescriptor> _moduleDescriptors;

	/**
	 * The list starts empty, and addModuleDescriptor appends, so the lookups scan in insertion
	 * order.
	 */
	public ModuleDescriptorEncapsulator() {
		_moduleDescriptors = new ArrayList<ModuleDescriptor>();
	}

	public void addModuleDescriptor(ModuleDescriptor moduleDescriptor) {
		_moduleDescriptors.add(moduleDescriptor);
	}

	public String getDataFlowVersion() {
		return _dataFlowVersion;
	}

	public void setDataFlowVersion(String _dataFlowVersion) {
		this._dataFlowVersion = _dataFlowVersion;
	}

	public List<ModuleDescriptor> getModuleDescriptors() {
		return _moduleDescriptors;
	}

	/**
	 * Stops at the first descriptor whose UID equals the argument ignoring case; for example,
	 * "MOD1" finds a module stored as "mod1".
	 */
	public ModuleDescriptor getModuleWithUID(String UID) {
		ModuleDescriptor md = null;
		for (int i = 0; i < _moduleDescriptors.size(); i++) {
			ModuleDescriptor desc = _moduleDescriptors.get(i);
			if (desc.getUID().equalsIgnoreCase(UID)) {
				md = desc;
				break;
			}
		}
		return md;
	}

	/**
	 * If class name and second manager class parameter match then returns
	 * associated ModuleDescriptor.
	 * 
	 * @param classname
	 * @param typeParam
	 * @return the matching descriptor, or null
	 */
	public ModuleDescriptor getModuleDescriptorWithParams(String classname,
			String typeParam) {
		ModuleDescriptor md = null;
		for (int i = 0; i < _moduleDescriptors.size(); i++) {
			ModuleDescriptor desc = _moduleDescriptors.get(i);
			String cname = desc.getManagerClassName();
			if (cname != null && cname.equalsIgnoreCase(classname)) {
				Object[] managerClassParams = desc.getManagerClassParams();
				// Only parameter arrays of length 2, 3 or 4 are considered; a matching class name
				// with a null array or any other length never matches.
				if (managerClassParams != null && 
						(managerClassParams.length == 2 || managerClassParams.length == 4||managerClassParams.length == 3)) {
					// Index 1 is compared through toString, so the parameter may be any object
					// whose text equals typeParam ignoring case.
					if (managerClassParams[1].toString().equalsIgnoreCase(
							typeParam)) {
						md = desc;
						break;
					}
				}
			}
		}
		return md;
	}
}
