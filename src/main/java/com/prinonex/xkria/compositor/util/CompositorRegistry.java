/*
 * Process-wide singleton that maps a compositor type to the id of its input panel, so callers can
 * tell whether a type already has one. getInstance creates it lazily under a lock; the other
 * methods are not synchronized.
 */
package com.prinonex.xkria.compositor.util;

import java.util.HashMap;
import java.util.Map;

public class CompositorRegistry{
	
	private static CompositorRegistry _singleton;
	private Map<String,String> inputCompositorPanelMap;
	
	private CompositorRegistry(){
		inputCompositorPanelMap = new HashMap<String,String>();
	}
	
	public static synchronized CompositorRegistry getInstance(){
		if(_singleton==null){
			_singleton = new CompositorRegistry();
		}
		return _singleton;
	}
	
	public void addCompositorInputPanel(String compositorType,String panelId){
		inputCompositorPanelMap.put(compositorType, panelId);
	}
	
	/**
	 * Adding a type again replaces its id. A type stored with a null id counts as absent, like a
	 * type never added.
	 */
	public boolean hasCompositor(String compositorType){
		if(inputCompositorPanelMap.containsKey(compositorType)){
			return (inputCompositorPanelMap.get(compositorType)!=null);
		}
		else return false;
	}
	
	public void clearRegistery(){
	    inputCompositorPanelMap.clear();
	}

	void removeCompositorEntryforType(String compositorType) {
	    inputCompositorPanelMap.remove(compositorType);
	}
	
	
}
