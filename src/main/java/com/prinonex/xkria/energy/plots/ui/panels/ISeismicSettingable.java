/*
 * Reads and writes seismic amplitude gain, color code and cutoff value.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

public interface ISeismicSettingable {

    void setAmplitudeGain(double amplitudeGain);
    void setSeismicColor(int seismicColor);
    void setCutoff(double cutoff);
    
    double getCutoff();
    double getAmplitudeGain();
    int getSeismicColor();
}
