/*
 * Two maps keyed by wellbore name hold survey point lists and well path encapsulators, and
 * getInstance creates the shared instance on its first call. Setters overwrite by key, getters
 * return null for unknown names, and renameWellBore moves both entries to a new key.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;

import java.util.HashMap;
import java.util.List;

/**
 * Singleton keeping survey points and well path encapsulators per wellbore.
 */
public class LogDataObjects {
	
	private  HashMap<String,List<WellSurveyPoint>> surveyPoints=new HashMap<String,List<WellSurveyPoint>>();
	private  HashMap<String,WellPathEncapsulator> wellPathEncapsulators=new HashMap<String,WellPathEncapsulator>();
	private static LogDataObjects singletone;
	
	public static LogDataObjects getInstance(){
		if(singletone==null){
			singletone=new LogDataObjects();
		}
		return singletone;
	}
	
	public void setSurveyPoints(String wellBore,List<WellSurveyPoint> points){
		surveyPoints.put(wellBore, points);
	}
	
	public void setWellPathEncapsulator(String wellBore,WellPathEncapsulator wpe){
		wellPathEncapsulators.put(wellBore, wpe);
	}
	
	public List<WellSurveyPoint> getSueveyPoints(String wellBore){
		return surveyPoints.get(wellBore);
	}
	
	public WellPathEncapsulator getWellPathEncapsulator(String wellBore){
		return wellPathEncapsulators.get(wellBore);
	}
	
	public void renameWellBore(String oldName,String newName){
		// Renaming a name to itself, or null to null, returns early; otherwise the put followed by
		// remove would delete the entries.
		if(oldName==null ? newName==null : oldName.equals(newName)){
			return;
		}
		List<WellSurveyPoint> points=surveyPoints.get(oldName);
		// Put runs before remove so the value is not lost. If oldName was absent, newName is still
		// mapped to null, and any entry already under newName is overwritten.
		surveyPoints.put(newName, points);
		surveyPoints.remove(oldName);
		
		WellPathEncapsulator encapsulator=wellPathEncapsulators.get(oldName);
		wellPathEncapsulators.put(newName, encapsulator);
		wellPathEncapsulators.remove(oldName);
	}

}
