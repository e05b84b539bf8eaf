package com.prinonex.xkria.dataflow.control.mod;

import java.lang.ref.WeakReference;

/**
 * The control manager looks up setControlManagerReference and calculate by name, so the names must
 * not change.
 */
public interface XKria_Module_Manageable {
    /*
    * to set the control manager reference
    */
    void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> manager);

    /*
    * trigger recalculation
    */
    void calculate();

    String getWellboreID();

    /*
    * clear cache if exists, when control manager tells to clear cache
    */
    void clearCache();
}
