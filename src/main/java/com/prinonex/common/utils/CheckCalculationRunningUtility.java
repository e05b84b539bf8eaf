package com.prinonex.common.utils;

public class CheckCalculationRunningUtility {

    /**
     * @return true while a calculation holds the progress panel
     */
    public static boolean checkUtility() {
        return PrinonexProgressPanel.getInstance().isCalculationRunning();
    }
}
