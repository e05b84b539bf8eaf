/*
 * Top of the report generation tree: it maps a string key, passed in as projectName, to a
 * ReportGenerationWellDescriptor. The map is created in the constructor and returned live by
 * getPojectMap.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.HashMap;

public class ReportGenerationDiscriptor{
    
    private HashMap<String , ReportGenerationWellDescriptor> wellMap;

    public ReportGenerationDiscriptor() {
        wellMap = new HashMap();
    } 
    
    public HashMap<String, ReportGenerationWellDescriptor> getPojectMap() {
        return wellMap;
    }
    
    /**
     * Adding an existing key replaces the earlier descriptor; HashMap also accepts a null key.
     */
    public void addEntryToprojectHashMap(String projectName, ReportGenerationWellDescriptor rgwellDisc) {
        this.wellMap.put(projectName, rgwellDisc);
    }
}
