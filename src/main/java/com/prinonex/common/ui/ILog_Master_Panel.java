package com.prinonex.common.ui;

/**
 * A log display panel of a well window.
 */
public interface ILog_Master_Panel {

    /**
     * @return the log master panel shown
     */
    public Object getLogMasterPanel();
}
