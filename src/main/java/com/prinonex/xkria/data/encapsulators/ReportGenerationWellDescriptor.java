/*
 * Per-well node of the report generation tree: a wellInfo flag that starts true and a map from
 * wellID to ReportGenerationWellBoreDescriptor. ReportGenerationDiscriptor holds these nodes,
 * which in turn hold wellbore descriptors.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.HashMap;

public class ReportGenerationWellDescriptor {
    
    private boolean wellInfo;
    private HashMap<String,ReportGenerationWellBoreDescriptor> wellMap;

    public ReportGenerationWellDescriptor() {
        this.wellInfo = true;
        wellMap = new HashMap();
    }
    
    public boolean isWellInfo() {
        return wellInfo;
    }

    public void setWellInfo(boolean wellInfo) {
        this.wellInfo = wellInfo;
    }

    public HashMap<String, ReportGenerationWellBoreDescriptor> getWellMap() {
        return wellMap;
    }

    /**
     * A repeated wellID replaces the earlier wellbore descriptor in the live map.
     */
    public void addEntryToWellHashMap(String wellID, ReportGenerationWellBoreDescriptor rgWBDisc) {
        this.wellMap.put(wellID, rgWBDisc);
    }
    
   
}
