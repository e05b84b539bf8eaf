/*
 * Adds chart redrawing and renderer injection to the seismic display settings.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.xkria.energy.plots.renderer.SeismicRenderer;

public interface ISeismicSettingUpdateble extends ISeismicSettingable {
    
    void updateChart();

    public void setSeismicRenderer(SeismicRenderer seismicRenderer);
    
}
