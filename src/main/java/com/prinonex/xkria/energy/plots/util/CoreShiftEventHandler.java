/*
 * Pushes one core-depth-shift selection state to every CoreAreaCompareResultChartPanel in the
 * master panel's chart collection. Only components that are Resizable and wrap such a panel are
 * touched. Each one gets its menu item set to the flag, reapplies its shift depth to the renderer
 * and fires a chart change, after which the master panel is repainted and validated.
 */
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;

public class CoreShiftEventHandler {
    private Xkria_Log_Master_Panel masterPanel;
    /**
     * Fixed at construction, so every panel updated by one handler receives the same selection
     * state.
     */
    private boolean isMenuSelected = false;

    public CoreShiftEventHandler(Xkria_Log_Master_Panel masterPanel, boolean isMenuSelected) {
        this.masterPanel = masterPanel;
        this.isMenuSelected = isMenuSelected;
    }
    
    
    /**
     * Update all shift Depth available in any Display panel.
     */
    public void updateShiftDepth() {
        Component[] components = this.masterPanel.getChartCollectionPanel().getComponents();
        for (Component component : components) {
            if ((component instanceof Resizable)) {
                Resizable r = (Resizable) component;
                if ((r.getComp() instanceof CoreAreaCompareResultChartPanel)) {
                    CoreAreaCompareResultChartPanel cp = (CoreAreaCompareResultChartPanel) r.getComp();
                    cp.getCoreDepthMenuItem().setSelected(isMenuSelected);
                    cp.setShiftDepthToRenderer();
                    cp.getChart().fireChartChanged();
                    this.masterPanel.repaint();
                    this.masterPanel.validate();
                }
            }
        }
    }   
}
