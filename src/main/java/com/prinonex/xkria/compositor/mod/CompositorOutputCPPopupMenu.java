/*
 * Popup menu with one "Set As Compositor Log" item, built by the constructor. No listener is
 * attached here, so callers get the item through the getter and attach their own.
 */
package com.prinonex.xkria.compositor.mod;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CompositorOutputCPPopupMenu extends JPopupMenu {
	
	private JMenuItem setAsOutputLog;

	public JMenuItem getSetAsOutputLog() {
		return setAsOutputLog;
	}

	public void setSetAsOutputLog(JMenuItem setAsOutputLog) {
		this.setAsOutputLog = setAsOutputLog;
	}

	
	public CompositorOutputCPPopupMenu(){
		_init();
	}
	
	private void _init() {
		_initAddTrackMenuItem();
	}

	private void _initAddTrackMenuItem() {
		setAsOutputLog = new JMenuItem("Set As Compositor Log");
		add(setAsOutputLog);
	}
}
