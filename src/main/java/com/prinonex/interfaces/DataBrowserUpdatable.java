package com.prinonex.interfaces;

/**
 * The data browser window, refreshed when logs are added to or removed from a track.
 */
public interface DataBrowserUpdatable {

    public void updateLogCheckBox();

    public void showOrHideDefaultLogs();
}
