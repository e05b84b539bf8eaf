/*
 * Saves the tracks shown in the open project view as the settings of the active project's current
 * view. _saveView collects the chart panels inside the PROJECT_VIEW window's log container and
 * gives any panel without an ID a new unique one. It turns each panel into
 * XKria_ChartPanel_Settings through Views_Utility and hands the list to the view manager. getName
 * builds the menu label from the current view's name, found through the view manager and the
 * wellbore IO manager.
 */
package com.prinonex.xkria.views.action;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ViewResultChartPanel;
import com.prinonex.xkria.views.utils.Views_Utility;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

public class XKria_Project_SaveViews_Action extends CallableSystemAction
{

	@Override
	public void performAction()
	{

		_saveView();

	}

	@Override
	public String getName()
	{
		// The label falls back to "Save Project View" when there is no active project, no
		// non-blank current view ID, or no non-blank name for that ID.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject == null)
		{
			return "Save Project View";
		}

		PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
		String hdfFilePath = project_Properties.getHDFFilePath();
		String projectName = project_Properties.getProjectName();

		PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
		XKria_View_Manager vim = XKria_View_Manager.getInstance();
		String currentViewID = vim.getCurrentViewIDForProject(projectName);

		if (currentViewID == null || currentViewID.trim().equals(""))
			return "Save Project View";

		String vname = instance.getProjectViewNameForViewID(projectName, hdfFilePath, currentViewID);
		if (vname == null || vname.trim().equals(""))
			return "Save Project View";
		else
		{
			return "Save \"" + vname + "\" ( Project View )";
		}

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

	private void _saveView()
	{

		List<XKria_ChartPanel_Settings> idsList = new ArrayList<XKria_ChartPanel_Settings>();
		XKria_MasterPanel_Settings masterPanel_Settings = new XKria_MasterPanel_Settings();
		Views_Utility instance = Views_Utility.getInstance();

		XKria_View_Manager kria_View_Manager = XKria_View_Manager.getInstance();

		Component[] components = null;

		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();
		// If several PROJECT_VIEW windows are open, each overwrites components, so the last one
		// the registry yields is the one saved.
		for (TopComponent t : set)
		{
			if (t instanceof ProjectViewTopComponent)
			{
				ProjectViewTopComponent pvtc = (ProjectViewTopComponent) t;
				if (pvtc.getType().trim().equalsIgnoreCase(ProjectViewTopComponent.PROJECT_VIEW))
				{
					components = pvtc.getLogPanelContainer().getComponents();

				}
			}
		}

		/*
		 * Check if any components present or not.
		 */
		if (components == null)
			return;

		// Only Resizable children whose first component is a ViewResultChartPanel are saved; any
		// other component in the container is skipped.
		for (int i = 0; i < components.length; i++)
		{
			if (components[i] instanceof Resizable)
			{
				Resizable rcp = (Resizable) components[i];
				Component component = rcp.getComponent(0);
				if (component instanceof ViewResultChartPanel)
				{
					ViewResultChartPanel chartPanel = (ViewResultChartPanel) component;
					String id = chartPanel.getId();
					// A new ID is stored back on the panel, so later saves of the same panel reuse
					// it instead of making another.
					if (id == null || id.trim().equals(""))
					{
						long uniqueID = PrinonexUniqueIDGenerator.getUniqueID();
						id = Long.toString(uniqueID);
						chartPanel.setId(id);
					}
					// The settings UID is set to the panel ID, so each saved entry matches its
					// panel.
					XKria_ChartPanel_Settings settings = instance.getChartPanelSettings(chartPanel);
					settings.setUID(id);
					idsList.add(settings);
				}

			}
		}

		// The active project is checked only after the loop, so with no project the new panel IDs
		// are still kept but nothing is saved.
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject == null)
			return;

		PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
		String hfdFilePath = project_Properties.getHDFFilePath();
		String projectName = project_Properties.getProjectName();

		// An empty list is still saved when the window has no chart tracks, which stores a view
		// with no panels.
		masterPanel_Settings.setChartPanelSettingList(idsList);
		kria_View_Manager.saveSettingsToCurrentProjectView(projectName, hfdFilePath, masterPanel_Settings);
	}

}
