/*
 * Exposes a depth interval as a start depth plus a height.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

public interface IDepthed {
    
    double getStartDepth();
    
    double getDepthHeight();
    
}
