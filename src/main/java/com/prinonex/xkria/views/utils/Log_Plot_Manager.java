/*
 * Hook the chart cache calls to adjust a fetched panel's units.
 */
package com.prinonex.xkria.views.utils;

import org.jfree.chart.ChartPanel;

public abstract class Log_Plot_Manager {

    public abstract void updateUnits(ChartPanel chartPanel, String wellID, String wellboreID);

}
