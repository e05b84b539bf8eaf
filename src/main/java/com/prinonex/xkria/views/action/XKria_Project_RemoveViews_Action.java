/*
 * Deletes the current project view of the active project and labels its menu entry with that
 * view's name. getName and _removeView both resolve the view through the view manager's current
 * view ID for the project name. They then look up the view's name in the wellbore IO manager for
 * the project's HDF file path. After confirmation, the log panels of open project-view windows are
 * emptied and Views_Utility removes the stored view and rebuilds the project-view menu items.
 */
package com.prinonex.xkria.views.action;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.Views_Utility;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;

import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Project_RemoveViews_Action extends CallableSystemAction
{

	@Override
	public void performAction()
	{
		_removeView();
	}

	@Override
	public String getName()
	{
		// Falls back to the generic label when no project is active, no current view ID is set, or
		// the ID has no non-blank name; otherwise the view name is quoted in the label.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject == null)
		{
			return "Remove Project View";
		}

		PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
		String hdfFilePath = project_Properties.getHDFFilePath();
		String projectName = project_Properties.getProjectName();

		PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
		XKria_View_Manager vim = XKria_View_Manager.getInstance();
		String currentViewID = vim.getCurrentViewIDForProject(projectName);

		if (currentViewID == null || currentViewID.trim().equals(""))
			return "Remove Project View";

		String vname = instance.getProjectViewNameForViewID(projectName, hdfFilePath, currentViewID);
		if (vname == null || vname.trim().equals(""))
			return "Remove Project View";
		else
			return "Remove \"" + vname + "\" ( Project View )";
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

	/*
	 * Removes the current project view after confirmation, clearing the open
	 * project view panels. The default and results views are protected.
	 */
	private void _removeView()
	{

		// Removal needs both an active project and an active well; the well's uid is used for the
		// wellbore node lookup below.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject == null)
			return;

		ObjWell activeWell = activeProject.getActiveWell();
		if (activeWell == null)
			return;

		String uid = activeProject.getActiveWell().getUid();
		PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
		String projectName = project_Properties.getProjectName();
		String hdfFilePath = project_Properties.getHDFFilePath();

		PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
		PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNodesList(hdfFilePath, projectName, uid);
		XKria_View_Manager vim = XKria_View_Manager.getInstance();
		String currentViewID = vim.getCurrentViewIDForProject(projectName);
		if (currentViewID == null)
		{
			return;
		}
		String viewNameForViewID = well_IO_Manager.getProjectViewNameForViewID(projectName, hdfFilePath, currentViewID);
		// A missing name is treated as empty, so a view with no stored name still goes to the
		// confirmation prompt.
		if (viewNameForViewID == null)
			viewNameForViewID = "";

		// Names are compared trimmed and case-insensitively, so " DEFAULT VIEW " is also refused.
		if (viewNameForViewID.trim().equalsIgnoreCase("Default View"))
		{
			JOptionPane.showMessageDialog(null, "Default view can not be deleted !");
			return;
		} else if (viewNameForViewID.trim().equalsIgnoreCase("Results View"))
		{
			JOptionPane.showMessageDialog(null, "Results View can not be deleted !");
			return;
		} else
		{
			// showConfirmDialog returns 0 only for Yes; No (1), Cancel (2) or closing the dialog
			// (-1) all cancel the removal.
			int num = JOptionPane.showConfirmDialog(null, "Do you want to remove current view ?");

			if (num != 0)
				return;
		}

		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();
		for (TopComponent t : set)
		{
			if (t instanceof ProjectViewTopComponent)
			{
				ProjectViewTopComponent pvtc = (ProjectViewTopComponent) t;
				// Only windows of the PROJECT_VIEW type are cleared; other ProjectViewTopComponent
				// types keep their panels.
				if (pvtc.getType().trim().equalsIgnoreCase(ProjectViewTopComponent.PROJECT_VIEW))
				{
					JPanel logPanelContainer = pvtc.getLogPanelContainer();
					logPanelContainer.removeAll();
					// validate makes the window lay out again after its tracks are removed.
					pvtc.validate();

				}
			}
		}

		// The stored view is removed after the panels are cleared, and the menu items are
		// refreshed so the deleted view's entry disappears.
		Views_Utility.getInstance().removeCurrentProjectView(projectName, hdfFilePath, currentViewID);
		Views_Utility.getInstance().refreshProjectViewMenuItems();

	}

}
