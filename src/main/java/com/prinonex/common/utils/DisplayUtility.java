/*
 * Provides one lazily created ThicknessSelectorBox through a synchronized singleton, so all
 * callers share the same box.
 */
package com.prinonex.common.utils;

/**
 * Display choices shared by the plots.
 */
public class DisplayUtility {

    private static DisplayUtility instance;
    private ThicknessSelectorBox thicknessBox;

    private DisplayUtility() {
    }

    public static synchronized DisplayUtility getInstance() {
        if (instance == null) {
            instance = new DisplayUtility();
        }
        return instance;
    }

    /**
     * The box is created on the first request and reused after that.
     */
    public synchronized ThicknessSelectorBox getThicknessBox() {
        if (thicknessBox == null) {
            thicknessBox = new ThicknessSelectorBox();
        }
        return thicknessBox;
    }
}
