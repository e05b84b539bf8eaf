/*
 * Menu action that opens a new modal AddTrackDialog with no owner frame; its menu item appears
 * only when the static visible flag is set.
 */
package com.prinonex.xkria.views.action;

import com.prinonex.xkria.views.dialog.AddTrackDialog;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class XKria_Add_Track_Action extends CallableSystemAction
{
	/**
	 * Read each time getMenuPresenter builds the menu item, so it must be set before the menu is
	 * built to take effect.
	 */
	public static boolean visible = false;

	@Override
	public void performAction()
	{
		AddTrackDialog atd = new AddTrackDialog(null, true);
		atd.setVisible(true);
	}

	@Override
	public HelpCtx getHelpCtx()
	{
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public String getName()
	{
		return "Add Custom Track ";
	}

	@Override
	public JMenuItem getMenuPresenter()
	{
		JMenuItem menuPresenter = super.getMenuPresenter();
		menuPresenter.setVisible(visible);
		return menuPresenter;
	}

	@Override
	protected boolean asynchronous()
	{
		return false;
	}
}
