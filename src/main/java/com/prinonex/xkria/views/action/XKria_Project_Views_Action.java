/*
 * Action that does nothing when invoked; it only supplies a "Project Views" submenu for both the
 * main menu and popup menus.
 */
package com.prinonex.xkria.views.action;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class XKria_Project_Views_Action extends CallableSystemAction
{

	/**
	 * Created on first request and then reused, so the main menu and popup menus return the same
	 * JMenu instance.
	 */
	private JMenu menuPresenter;

	@Override
	public void performAction()
	{

	}

	@Override
	public String getName()
	{
		return "Project Views";
	}

	@Override
	public HelpCtx getHelpCtx()
	{
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	protected boolean asynchronous()
	{
		return false;
	}

	@Override
	public JMenuItem getMenuPresenter()
	{
		// Whichever presenter is asked first creates the menu; the other then returns that same
		// object.
		if (menuPresenter == null)
		{
			menuPresenter = new JMenu("Project Views");
		}

		return menuPresenter;
	}

	/*
	 * The popup menu shares the same submenu.
	 */

	@Override
	public JMenuItem getPopupPresenter()
	{
		if (menuPresenter == null)
		{
			menuPresenter = new JMenu("Project Views");
		}
		return menuPresenter;
	}

}
