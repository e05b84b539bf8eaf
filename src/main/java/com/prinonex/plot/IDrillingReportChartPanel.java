package com.prinonex.plot;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;

/**
 * A drilling report track (it adds its display menu to the track popup).
 */
public interface IDrillingReportChartPanel {

    public PrinonexChartPanelPopupMenu getPopup();
}
