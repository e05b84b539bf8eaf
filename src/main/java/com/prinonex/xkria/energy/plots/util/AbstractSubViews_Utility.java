/*
 * Loads and saves the display settings of a named sub-view, stored inside a main view's serialized
 * settings for one well and wellbore in the active project's HDF file. Loading resolves the main
 * view's ID from its name, reads that view's dataset string and deserializes it into a
 * master-panel settings object. It then takes the sub-view entry by name and passes it to the
 * abstract addExtraLogs and applyMasterPanelSetings hooks, which a subclass implements. Saving
 * builds chart-panel settings from the scrollable components through updateSettingsList, puts them
 * in the main view's sub-view map under the sub-view name and writes the whole main view back.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.energy.plots.mod.IXkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public abstract class AbstractSubViews_Utility {
	/**
	 * Holds whichever subclass was registered through setInstance; getInstance returns null until
	 * that call has been made.
	 */
	private static AbstractSubViews_Utility _singleton;

	public static void setInstance(AbstractSubViews_Utility instance) {
		_singleton = instance;
	}

	public static AbstractSubViews_Utility getInstance() {
		return _singleton;
	}

	/**
	 * The load methods call this with the sub-view settings as viewSettings, the panel name
	 * "nonFixedPanel" and resetView true; the components-only load passes null for masterPanel.
	 */
	public abstract void applyMasterPanelSetings(Object viewSettings, IXkria_Log_Master_Panel masterPanel,
			Component[] components, String panelName, boolean resetView);

	/**
	 * The load methods call this before applying the settings, with append false and a null panel.
	 */
	public abstract void addExtraLogs(Object viewSettings, boolean append, JPanel panel, String wellID,
			String wellBoreID);

	/**
	 * The save methods call this with includeHidden false and an empty list, which it is expected
	 * to fill from the components.
	 */
	public abstract void updateSettingsList(Component[] components, List<XKria_ChartPanel_Settings> settingsList,
			boolean includeHidden, String subViewName);

	/**
	 * Returns the whole deserialized main view settings, not just the sub-view. The result is null
	 * when there is no active project, no stored dataset, or nothing comes back from
	 * deserializing. The sub-view is applied to the master panel's scrollable components only when
	 * its name is in the sub-view map.
	 */
	public XKria_MasterPanel_Settings loadSubViewSettings(String _wellID, String _wellBoreID, String mainViewName,
			String subViewName, Xkria_Log_Master_Panel masterPanel) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		XKria_MasterPanel_Settings mainView_Settings = null;
		if (activeProject != null) {
			// Remembers whether the project file was already open, so that the close at the end
			// undoes only an open made here.
			boolean fileOpen = activeProject.isFileOpen();
			if (!fileOpen) {
				activeProject.setFileOpen(true);
			}
			String projectName = activeProject.getProject_Properties().getProjectName();
			String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

			// The I/O manager is obtained for the project's HDF file path; the view ID found from
			// the main view name then selects which dataset string is read.
			PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
			String viewID = instance.getViewIDForViewName(projectName, _wellID, _wellBoreID, activeProject.getHdfFile(),
					mainViewName);
			String viewDataset = instance.getViewDataset(activeProject.getHdfFile(), projectName, _wellID, _wellBoreID,
					viewID);
			if (viewDataset != null) {
				StringBuffer sb = new StringBuffer(viewDataset);
				mainView_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
				if (mainView_Settings != null) {
					XKria_MasterPanel_Settings cbView = mainView_Settings.getSubViewMap().get(subViewName);
					if (cbView != null) {
						// Extra logs are added to the sub-view settings before they are applied,
						// so the applied layout already includes them.
						addExtraLogs(cbView, false, null, _wellID, _wellBoreID);
						applyMasterPanelSetings(cbView, masterPanel, masterPanel.getScrollablePanelComponent(),
								"nonFixedPanel", true);
					}
				}
			}
			if (!fileOpen) {
				activeProject.setFileOpen(false);
			}
		}
		return mainView_Settings;
	}

	/**
	 * Same lookup as the master-panel overload, but the settings are applied to a bare component
	 * array and null is passed as the master panel.
	 */
	public XKria_MasterPanel_Settings loadSubViewSettings(String _wellID, String _wellBoreID, String mainViewName,
			String subViewName, Component[] comps) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		XKria_MasterPanel_Settings mainView_Settings = null;
		if (activeProject != null) {
			boolean fileOpen = activeProject.isFileOpen();
			if (!fileOpen) {
				activeProject.setFileOpen(true);
			}
			String projectName = activeProject.getProject_Properties().getProjectName();
			String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

			PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
			String viewID = instance.getViewIDForViewName(projectName, _wellID, _wellBoreID, activeProject.getHdfFile(),
					mainViewName);
			String viewDataset = instance.getViewDataset(activeProject.getHdfFile(), projectName, _wellID, _wellBoreID,
					viewID);
			if (viewDataset != null) {
				StringBuffer sb = new StringBuffer(viewDataset);
				mainView_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
				if (mainView_Settings != null) {
					XKria_MasterPanel_Settings cbView = mainView_Settings.getSubViewMap().get(subViewName);
					if (cbView != null) {
						addExtraLogs(cbView, false, null, _wellID, _wellBoreID);
						applyMasterPanelSetings(cbView, null, comps, "nonFixedPanel", true);
					}
				}
			}
			if (!fileOpen) {
				activeProject.setFileOpen(false);
			}
		}
		return mainView_Settings;
	}

	/**
	 * Builds a new sub-view settings object from the master panel: the well-design flag, the data
	 * filter and the chart-panel settings of its scrollable components. It replaces any earlier
	 * entry for this sub-view name. Passing the object returned from loading keeps the other
	 * sub-views in the map.
	 */
	public void saveSubViewSettings(String _wellID, String _wellBoreID, String mainViewName, String subViewName,
			Xkria_Log_Master_Panel masterPanel, XKria_MasterPanel_Settings mainView_Settings) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject != null) {
			String projectName = activeProject.getProject_Properties().getProjectName();
			String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
			// prepare the view object and the scrollable panel setting object first
			List<XKria_ChartPanel_Settings> idsList = new ArrayList<XKria_ChartPanel_Settings>();
			XKria_MasterPanel_Settings subViewSettings = new XKria_MasterPanel_Settings();
			boolean wellDesignDisplayed = masterPanel.getRowHeaderPanel().isWellDesignDisplayed();
			subViewSettings.setWellDesignDisplayed(wellDesignDisplayed);
			subViewSettings.setDataFilterEncapsulator(masterPanel.getDataFilterEncapsulator());
			Component[] scrollablePanelComponent = masterPanel.getScrollablePanelComponent();
			updateSettingsList(scrollablePanelComponent, idsList, false, subViewName);
			subViewSettings.setChartPanelSettingList(idsList);
			// With no loaded main view, a new empty one is made so the sub-view is still written;
			// the written main view then holds only this sub-view.
			if (mainView_Settings == null) {
				mainView_Settings = new XKria_MasterPanel_Settings();
			}
			mainView_Settings.getSubViewMap().put(subViewName, subViewSettings);
			XKria_View_Manager.getInstance().saveSettingsForViewName(projectName, _wellID, _wellBoreID, hfdFilePath,
					mainView_Settings, mainViewName);
		}
	}

	/**
	 * Components-only variant. It stores only the chart-panel settings, so the well-design flag
	 * and data filter stay as a new XKria_MasterPanel_Settings has them.
	 */
	public void saveSubViewSettings(String _wellID, String _wellBoreID, String mainViewName, String subViewName,
			Component[] scrollablePanelComponent, XKria_MasterPanel_Settings mainView_Settings) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject != null) {
			String projectName = activeProject.getProject_Properties().getProjectName();
			String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
			// prepare the view object and the scrollable panel setting object first
			List<XKria_ChartPanel_Settings> idsList = new ArrayList<XKria_ChartPanel_Settings>();
			XKria_MasterPanel_Settings subViewSettings = new XKria_MasterPanel_Settings();
			updateSettingsList(scrollablePanelComponent, idsList, false, subViewName);
			subViewSettings.setChartPanelSettingList(idsList);
			if (mainView_Settings == null) {
				mainView_Settings = new XKria_MasterPanel_Settings();
			}
			mainView_Settings.getSubViewMap().put(subViewName, subViewSettings);
			XKria_View_Manager.getInstance().saveSettingsForViewName(projectName, _wellID, _wellBoreID, hfdFilePath,
					mainView_Settings, mainViewName);
		}
	}

}
