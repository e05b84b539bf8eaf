/*
 * Popup menu for a compositor input chart that the constructor fills with "Add Track" and then
 * "Add New Composite". Each item's listener forwards to its own handler method. The composite
 * handler is protected and empty here, so a subclass overrides it to act on that item.
 */
package com.prinonex.xkria.compositor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;

public class CompositorInputCPPopupMenu extends JPopupMenu {
	private JMenuItem addTrackMenuItem;
	private JMenuItem addCompositeMenuItem;
	private ChartPanel parent;

	public JMenuItem getAddTrackMenuItem() {
		return addTrackMenuItem;
	}

	public void setAddTrackMenuItem(JMenuItem addTrackMenuItem) {
		this.addTrackMenuItem = addTrackMenuItem;
	}

	public JMenuItem getAddCompositeMenuItem() {
		return addCompositeMenuItem;
	}

	/**
	 * Replacing an item through a setter changes only the field; the item already added to the
	 * menu, with its listener, stays in the menu.
	 */
	public void setAddCompositeMenuItem(JMenuItem addCompositeMenuItem) {
		this.addCompositeMenuItem = addCompositeMenuItem;
	}

	public CompositorInputCPPopupMenu(ChartPanel parent){
		this.parent = parent;
		_init( );
	}
	
	private void _init() {
		_initAddTrackMenuItem();
		_initAddCompositeMenuItem();
	}

	private void _initAddTrackMenuItem() {
		addTrackMenuItem = new JMenuItem("Add Track");
		addTrackMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				addTrackMenuItemHandler();
			}

		});
		add(addTrackMenuItem);
	}
	
	private void addTrackMenuItemHandler(){}
	private void _initAddCompositeMenuItem() {
		addCompositeMenuItem = new JMenuItem("Add New Composite");	
		addCompositeMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				addCompositeMenuItemHandler();
			}

		});
		add(addCompositeMenuItem);
	}
	
	/**
	 * Swing delivers the item's action event on the event dispatch thread, so overrides run there
	 * and may update components directly.
	 */
	protected void addCompositeMenuItemHandler() {
	}
}
