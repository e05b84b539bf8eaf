/*
 * Builds lists of JFreeChart depth-plot panels for three kinds of stored job results: overburden,
 * pore pressure and fracture gradient. Each result can be built across every well of the active
 * project or for the active well only. Every method reads the active project's HDF file path and
 * project name, then asks the wellbore IO manager for a well's wellbore ids. For each wellbore it
 * fetches the stored ObjLog under a job id and entry key, turns it into a DataSeries and hands
 * that to Xkria_View_Plot_Manager for one panel. Wellbores without a matching log add no panel, so
 * a returned list can be empty, while null means there is no active project or no active well.
 */
package com.prinonex.xkria.views.utils;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;

import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class Xkria_ReaultView_Manager{

	/**
	 * Shared instance, created by getInstance on its first call and returned unchanged on every
	 * later call.
	 */
	private static Xkria_ReaultView_Manager singletone;
	
	/**
	 * Private so that instances come only through getInstance.
	 */
	private Xkria_ReaultView_Manager()
	{
	}
	
	
	public static Xkria_ReaultView_Manager getInstance()
	{
		if(singletone==null)
			singletone=new Xkria_ReaultView_Manager();
		
		return singletone ;
	}
	
	/**
	 * Method to get All Over burden result panels.
	 */
	public List<ChartPanel> getOverburdenResultPanels()
	{
		// A missing active project gives null rather than an empty list, so callers must check for
		// null before iterating.
		PetraBytes_Project activeProject=PetraBytes_Manager.getInstance().getActiveProject();
		if(activeProject == null)
			return null;
		List<ChartPanel>  chartPanels=new ArrayList<ChartPanel>();
		DataSeries wellBoreLog;
		ObjLog log ;
		
		// The HDF path is used twice in each lookup: as the key for the accessor singletons'
		// getInstance and again as an explicit argument.
		String hfdFilePath=activeProject.getProject_Properties().getHDFFilePath();
		String projectName=activeProject.getProject_Properties().getProjectName();
		ObjWell[] wellArray = activeProject.getWells().getWellArray();
		String wellUid;
		String wellName;
		String wellboreName;
		List<String> wellboreNodesList;
		Object objectForUidAndDataType ;
		ChartPanel createMDTVDChartPanelWithID;
		// Every well of the project is visited, and each one contributes zero or more panels, one
		// per wellbore with stored output.
		for(ObjWell well : wellArray)
		{
			wellUid = well.getUid();
			wellName = well.getName();
			// Each string in this list is a wellbore id within the well, and it is used both to
			// fetch the log and to look up the wellbore's display name.
			wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
			for(String str:wellboreNodesList)
			{

				 // Requests the entry keyed xkria.overburden.output1 under job id xkria.overburden
				 // as an ObjLog.
				 objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,str, "xkria.overburden","xkria.overburden.output1" , ObjLog.class);
				// A null result or one of another type means this wellbore has no overburden
				// output, so it is skipped and the loop moves to the next wellbore.
				if(objectForUidAndDataType == null || !(objectForUidAndDataType instanceof ObjLog))
				{
					continue;
				}
				log =  (ObjLog)objectForUidAndDataType;
				wellboreName = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(projectName, wellUid, hfdFilePath, str);
				
				// The series name joins well name, wellbore name and a suffix. For example, well
				// W1 with wellbore WB2 gives W1_WB2_overburden.
				wellBoreLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog( wellName+"_"+wellboreName+"_overburden", log);
				
				// The wellbore id str is passed as the wellbore and the job id as the log id. The
				// composed name becomes the panel's tooltip text, and true keeps the depth axis
				// visible.
				createMDTVDChartPanelWithID = Xkria_View_Plot_Manager.createMDTVDChartPanelWithID(wellUid, wellBoreLog, true, str, "xkria.overburden", wellName+"_"+wellboreName+"_overburden" );
				chartPanels.add(createMDTVDChartPanelWithID);
			}
		}
		
		return chartPanels;
	}
	
	/**
	 * Method to get All Pore Pressure result panels.
	 */
	public List<ChartPanel> getPorePressureResultPanels()
	{
		PetraBytes_Project activeProject=PetraBytes_Manager.getInstance().getActiveProject();
		if(activeProject == null)
			return null;
		List<ChartPanel>  chartPanels=new ArrayList<ChartPanel>();
		DataSeries wellBoreLog;
		ObjLog log ; 
		
		String hfdFilePath=activeProject.getProject_Properties().getHDFFilePath();
		String projectName=activeProject.getProject_Properties().getProjectName();
		ObjWell[] wellArray = activeProject.getWells().getWellArray();
		String wellUid;
		String wellName;
		String wellboreName;
		List<String> wellboreNodesList;
		Object objectForUidAndDataType ;
		ChartPanel createMDTVDChartPanelWithID;
		for(ObjWell well : wellArray)
		{
			wellUid = well.getUid();
			wellName = well.getName();
			wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
			for(String str:wellboreNodesList)
			{
				 // Pore pressure reads the entry keyed xkria.pp.input1 under job id xkria.pp,
				 // while the other two results read an output1 entry.
				 objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,str, "xkria.pp",	"xkria.pp.input1" ,	ObjLog.class);
				if(objectForUidAndDataType == null || !(objectForUidAndDataType instanceof ObjLog))
				{
					continue;
				}
				log   =  (ObjLog)objectForUidAndDataType;	
				wellboreName = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(projectName, wellUid, hfdFilePath, str);
				// Uses the same naming pattern with a PorePressure suffix, so well W1 with
				// wellbore WB2 gives W1_WB2_PorePressure.
				wellBoreLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog( wellName+"_"+wellboreName+"_PorePressure", log);		
				
				createMDTVDChartPanelWithID = Xkria_View_Plot_Manager.createMDTVDChartPanelWithID(wellUid, wellBoreLog, true, str, "xkria.pp", wellName+"_"+wellboreName+"_PorePressure");
				chartPanels.add(createMDTVDChartPanelWithID);
			}
		}
		
		return chartPanels;
	}
	
	/**
	 * Method to get All Fracture Gradient result panels.
	 */
	public List<ChartPanel> getFractureGradientResultPanels()
	{
		PetraBytes_Project activeProject=PetraBytes_Manager.getInstance().getActiveProject();
		if(activeProject == null)
			return null;
		List<ChartPanel>  chartPanels=new ArrayList<ChartPanel>();
		DataSeries wellBoreLog;
		ObjLog log ; 
		
		String hfdFilePath=activeProject.getProject_Properties().getHDFFilePath();
		String projectName=activeProject.getProject_Properties().getProjectName();
		ObjWell[] wellArray = activeProject.getWells().getWellArray();
		String wellUid;
		String wellName;
		String wellboreName;
		List<String> wellboreNodesList;
		Object objectForUidAndDataType ;
		ChartPanel createMDTVDChartPanelWithID;
		for(ObjWell well : wellArray)
		{
			wellUid = well.getUid();
			wellName = well.getName();
			wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
			for(String str:wellboreNodesList)
			{
				 // Fracture gradient results are stored under job id fracgradient.hw with entry
				 // key fracgradient.hw.output1.
				 objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,str,"fracgradient.hw","fracgradient.hw.output1" ,	ObjLog.class);
				if(objectForUidAndDataType == null || !(objectForUidAndDataType instanceof ObjLog))
				{
					continue;
				}
				log   =  (ObjLog)objectForUidAndDataType;	
				wellboreName = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(projectName, wellUid, hfdFilePath, str);
				// Well W1 with wellbore WB2 gives the series name W1_WB2_FractureGradient.
				wellBoreLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog( wellName+"_"+wellboreName+"_FractureGradient", log);		
				createMDTVDChartPanelWithID = Xkria_View_Plot_Manager.createMDTVDChartPanelWithID(wellUid, wellBoreLog, true, str, "fracgradient.hw",wellName+"_"+wellboreName+"_FractureGradient");
				chartPanels.add(createMDTVDChartPanelWithID);
			}
		}
		
		return chartPanels;
	}
	
	/**
	 * Method to get Active well Over burden result panels.
	 */
	public List<ChartPanel> getActiveWellOverburdenResultPanels()
	{
		PetraBytes_Project activeProject=PetraBytes_Manager.getInstance().getActiveProject();
		if(activeProject == null)
			return null;
		List<ChartPanel>  chartPanels=new ArrayList<ChartPanel>();
		DataSeries wellBoreLog;
		ObjLog log ;
		
		String hfdFilePath=activeProject.getProject_Properties().getHDFFilePath();
		String projectName=activeProject.getProject_Properties().getProjectName();
		// Only the project's active well is searched. If no well is active, the method returns
		// null, just as it does without a project.
		ObjWell activeWell = activeProject.getActiveWell();
		if(activeWell == null)
			return null;
		String wellUid  = activeWell.getUid();
		activeWell.getName();
		String wellboreNameForWellboreID;
		// The wellbore ids are fetched once for the single active well, so at most one panel is
		// made per wellbore of that well.
		List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
		Object objectForUidAndDataType ;
		ChartPanel createMDTVDChartPanelWithID;
		for(String str:wellboreNodesList)
		{
			 // Uses the same job id and entry key as getOverburdenResultPanels, restricted to the
			 // active well.
			 objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,str, "xkria.overburden","xkria.overburden.output1" ,	ObjLog.class);
			if(objectForUidAndDataType == null || !(objectForUidAndDataType instanceof ObjLog))
			{
				continue;
			}
			log   =  (ObjLog)objectForUidAndDataType;
			
			wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(projectName, wellUid, hfdFilePath, str);
			// Unlike the all-wells variant, the series name has no well-name prefix. For example,
			// wellbore WB2 gives WB2_overburden.
			wellBoreLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog( wellboreNameForWellboreID+"_overburden", log);
			// Here the wellbore's display name, not its id str, is passed as the panel's wellbore
			// argument.
			createMDTVDChartPanelWithID = Xkria_View_Plot_Manager.createMDTVDChartPanelWithID(wellUid, wellBoreLog, true, wellboreNameForWellboreID, "xkria.overburden",wellboreNameForWellboreID+"_overburden" );
			chartPanels.add(createMDTVDChartPanelWithID);
		}	
		
		return chartPanels;
	}
	
	/**
	 * Method to get Active well Pore Pressure result panels.
	 */
	public List<ChartPanel> getActiveWellPorePressureResultPanels()
	{
		PetraBytes_Project activeProject=PetraBytes_Manager.getInstance().getActiveProject();
		if(activeProject == null)
			return null;
		List<ChartPanel>  chartPanels=new ArrayList<ChartPanel>();
		DataSeries wellBoreLog;
		ObjLog log ;
		
		String hfdFilePath=activeProject.getProject_Properties().getHDFFilePath();
		String projectName=activeProject.getProject_Properties().getProjectName();
		ObjWell activeWell = activeProject.getActiveWell();
		if(activeWell == null)
			return null;
		String wellUid  = activeWell.getUid();
		activeWell.getName();
		String wellboreNameForWellboreID;
		List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
		Object objectForUidAndDataType ;
		ChartPanel createMDTVDChartPanelWithID;

		for(String str:wellboreNodesList)
		{
			// Reads the same xkria.pp.input1 entry as getPorePressureResultPanels, for the active
			// well only.
			objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,str, "xkria.pp",	"xkria.pp.input1" ,	ObjLog.class);
			if(objectForUidAndDataType == null || !(objectForUidAndDataType instanceof ObjLog))
			{
				continue;
			}
			log   =  (ObjLog)objectForUidAndDataType;	
			wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(projectName, wellUid, hfdFilePath, str);
			wellBoreLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog( wellboreNameForWellboreID+"_PorePressure", log);		
			// As in the other active-well methods, the wellbore name is passed in place of the id,
			// and the tooltip is, for example, WB2_PorePressure.
			createMDTVDChartPanelWithID = Xkria_View_Plot_Manager.createMDTVDChartPanelWithID(wellUid, wellBoreLog, true, wellboreNameForWellboreID, "xkria.pp",wellboreNameForWellboreID+"_PorePressure");
			chartPanels.add(createMDTVDChartPanelWithID);
		}
		return chartPanels;
	}

	
	/**
	 * Method to get Active well Fracture Gradient result panels.
	 */
	public List<ChartPanel> getActiveWellFractureGradientResultPanels()
	{
		PetraBytes_Project activeProject=PetraBytes_Manager.getInstance().getActiveProject();
		if(activeProject == null)
			return null;
		List<ChartPanel>  chartPanels=new ArrayList<ChartPanel>();
		DataSeries wellBoreLog;
		ObjLog log ;
		
		String hfdFilePath=activeProject.getProject_Properties().getHDFFilePath();
		String projectName=activeProject.getProject_Properties().getProjectName();
		ObjWell activeWell = activeProject.getActiveWell();
		if(activeWell == null)
			return null;
		String wellUid  = activeWell.getUid();
		activeWell.getName();
		String wellboreNameForWellboreID;
		List<String> wellboreNodesList = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNodesList(hfdFilePath, projectName, wellUid);
		Object objectForUidAndDataType ;
		ChartPanel createMDTVDChartPanelWithID;

		for(String str:wellboreNodesList)
		{
			// Uses the same fracgradient.hw job and output1 key as the all-wells fracture gradient
			// method.
			objectForUidAndDataType = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUidAndDataType(projectName, wellUid,str, "fracgradient.hw","fracgradient.hw.output1" ,	ObjLog.class);
			if(objectForUidAndDataType == null || !(objectForUidAndDataType instanceof ObjLog))
			{
				continue;
			}
			log   =  (ObjLog)objectForUidAndDataType;	
			wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getWellboreNameForWellboreID(projectName, wellUid, hfdFilePath, str);
			wellBoreLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog( wellboreNameForWellboreID+"_FractureGradient", log);		
			// The panel gets the wellbore name, the job id as log id and a tooltip such as
			// WB2_FractureGradient.
			createMDTVDChartPanelWithID = Xkria_View_Plot_Manager.createMDTVDChartPanelWithID(wellUid, wellBoreLog, true, wellboreNameForWellboreID, "fracgradient.hw",wellboreNameForWellboreID+"_FractureGradient");
			chartPanels.add(createMDTVDChartPanelWithID);
		}
		return chartPanels;
	}
	
}
