/*
 * Holds one shared instance, created lazily by getInstance, that stores a weak reference to the
 * data flow control manager. It is null until set, and the manager inside it can be collected, so
 * callers check both.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;

import java.lang.ref.WeakReference;

public class ModuleDataAccessor {
	private static ModuleDataAccessor singleton;
	private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static ModuleDataAccessor getInstance() {
		if (singleton == null) {
			singleton = new ModuleDataAccessor();
		}
		return singleton;
	}

	private ModuleDataAccessor() {
	}

	public WeakReference<XKria_DataFlow_Control_Manager> getControlManagerRef() {
		return controlManagerRef;
	}

	public void setControlManagerRef(
			WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
		this.controlManagerRef = controlManagerRef;
	}
}
