/*
 * Depth-track action built on AddNewTrack_Action. It starts disabled, gives its own name and icon
 * path, and passes adding and performing straight to its parent.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import org.jfree.data.Range;

public class AddDepthTrack_Action extends AddNewTrack_Action {
    public AddDepthTrack_Action() {
        // Disabled when created, so it can only run after something enables it.
        setEnabled(false);
    }

    @Override
    public String getName() {
        return "Add Depth Track";
    }
    @Override
    public void addTrackToMasterPanel(Xkria_Log_Master_Panel masterPanel, Range range, String activeWellbore) {
        super.addTrackToMasterPanel(masterPanel, range, activeWellbore);
    }

    @Override
    public void performAction() {
        super.performAction();
    }

    @Override
    protected String iconResource() {
        String icon="com/prinonex/xkria/energy/plots/icon/add_obj.gif";
        return icon;
    }

}
