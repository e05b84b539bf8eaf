/*
 * Maps sensor 2D image paths to a Boolean state, using a map created in the constructor.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.HashMap;

public class ReportGenerationFiberDataImageDescriptor {     
    private HashMap<String, Boolean> Sensor2DImageList;

   
    public ReportGenerationFiberDataImageDescriptor() {
        Sensor2DImageList = new HashMap<String, Boolean>();
    }

    public HashMap<String, Boolean> getSensor2DImageList() {
        return Sensor2DImageList;
    }

    /**
     * Keys are the path strings exactly as given, so two spellings of the same file are two
     * entries; a repeated path replaces its state.
     */
    public void addEntryToSensor2DImageList(String imagepath, Boolean state) {
        this.Sensor2DImageList.put(imagepath, state);
    }
}
