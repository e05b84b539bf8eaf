package com.prinonex.interfaces;

import ncsa.hdf.object.h5.H5File;

/**
 * A panel that refreshes its series and renderers from its module manager.
 */
public interface ComponentUpdatable {

    public void update();

    /**
     * Refresh reading through an already open project file; by default the same as {@link #update()}.
     */
    public default void update(H5File file) {
        update();
    }
}
