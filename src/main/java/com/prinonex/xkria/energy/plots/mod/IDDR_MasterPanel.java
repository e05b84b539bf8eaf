package com.prinonex.xkria.energy.plots.mod;

/**
 * Represents a common master panel interface for use in different purposes.
 *
 */
public interface IDDR_MasterPanel {

	/**
	 * Same signature as IXkria_Log_Master_Panel.updateUnits, so one method can implement both.
	 */
	public void updateUnits();

}
