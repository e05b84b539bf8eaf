/*
 * Menu action that opens the single shared log-import dialog, centred on the application's main
 * window.
 */
package com.prinonex.xkria.views.action;

import com.prinonex.xkria.views.dialog.ImportLogsForProjectViewDialog;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class XKria_Add_Log_To_Project_view_Action extends CallableSystemAction
{

	@Override
	public void performAction()
	{
		showImportLogDialog();
	}

	@Override
	public String getName()
	{
		return "Add Logs";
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

	private void showImportLogDialog()
	{
		JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
		// The dialog is a shared instance, so its log list is refreshed on each opening before it
		// is shown.
		ImportLogsForProjectViewDialog dialog = ImportLogsForProjectViewDialog.getInstance();
		dialog.updateLogList();
		dialog.setLocationRelativeTo(mainframe);
		dialog.setVisible(true);

	}
}
