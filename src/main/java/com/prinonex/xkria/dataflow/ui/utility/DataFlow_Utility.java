/*
 * Keeps UI selection state, a view id and a data-source flag, reachable through a lazily created
 * shared instance.
 */
package com.prinonex.xkria.dataflow.ui.utility;

public class DataFlow_Utility {


	/* Singleton pattern implementation */
	private static DataFlow_Utility singleton = null;
	/**
	 * Starts as an empty string until a view id is set.
	 */
	private String selected_view_id = "";
	private boolean datasource_selected = false;
	/**
	 * The first call creates the instance and later calls return that same object, so callers
	 * going through here share state.
	 */
	public static DataFlow_Utility getInstance() {
        if (singleton == null) {
        	singleton = new DataFlow_Utility();
        }
        return singleton;
    }
	
	public boolean getDatasource_selected() {
		return datasource_selected;
	}
	
	public void setDatasource_selected(boolean datasource_selected) {
		this.datasource_selected = datasource_selected;
	}
	
	public String getSelected_view_id() {
		return selected_view_id;
	}

	public void setSelected_view_id(String selected_view_id) {
		this.selected_view_id = selected_view_id;
	}
	
	
	
	
}
