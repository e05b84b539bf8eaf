/*
 * Maps view IDs to a Boolean state, using a map created in the constructor.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.HashMap;

public class ReportGenerationViewDescriptor {

        
    private HashMap<String,Boolean> viewList;

  
    public ReportGenerationViewDescriptor() {
        viewList = new HashMap();
    }   

    public HashMap<String, Boolean> getViewList() {
        return viewList;
    }

    /**
     * Putting an existing viewID overwrites its state.
     */
    public void addEntryToViewList(String viewID, Boolean state) {
        this.viewList.put(viewID, state);
    }
}
