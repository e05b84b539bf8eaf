/*
 * Process-wide store of well paths keyed by wellbore id, reached through the instance that
 * getInstance creates on first use. An entry stays until it is removed, the store is cleared, or
 * another put under the same id replaces it.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.dataorg.WellPathEncapsulator;

import java.util.HashMap;

public class WellSurveyDataObject {

    private static WellSurveyDataObject instance;
    // property map to store Well Path wellbore-wise
    private HashMap<String, WellPathEncapsulator> wellPathEncapsulators = new HashMap<String, WellPathEncapsulator>();

    public static WellSurveyDataObject getInstance() {
        if (instance == null) {
            instance = new WellSurveyDataObject();
        }
        return instance;
    }

    
    public int getTotalObjectsInMemory(){
        return wellPathEncapsulators.size();
    }
    
    
    /**
     * Storing under a wellbore id that is already present replaces the earlier path.
     */
    public void setWellPathEncapsulator(String wellBore, WellPathEncapsulator wpe){
        wellPathEncapsulators.put(wellBore, wpe);
    }
    
    public void clear(){
        wellPathEncapsulators.clear();
    }
    
    
    public void removeWellPath(String wellboreId){
        wellPathEncapsulators.remove(wellboreId);
    }
    
    
    /**
     * Returns null when nothing is stored for the id.
     */
    public WellPathEncapsulator getWellPathEncapsulator(String wellBore){
        return wellPathEncapsulators.get(wellBore);
    }

    
}
