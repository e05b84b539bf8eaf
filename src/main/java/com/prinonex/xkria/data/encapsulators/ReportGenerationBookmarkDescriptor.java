/*
 * Maps a view ID to a Boolean state for report generation, held in a map created by the
 * constructor.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.HashMap;

public class ReportGenerationBookmarkDescriptor {

    
     
    private HashMap<String, Boolean> bookmarkList;
      
    public ReportGenerationBookmarkDescriptor(){
        // Raw HashMap; putting an existing viewID replaces its earlier state.
        bookmarkList = new HashMap();
    }

    /**
     * Returns the live map, so callers' changes alter this descriptor.
     */
    public HashMap<String, Boolean> getBookmarkList() {
        return bookmarkList;
    }

    public void addEntryToBookmarkList(String viewID, Boolean state) {
        this.bookmarkList.put(viewID, state);
    }    
}
