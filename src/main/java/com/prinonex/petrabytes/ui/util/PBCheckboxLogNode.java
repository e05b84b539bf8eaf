package com.prinonex.petrabytes.ui.util;

/**
 * A log of the project tree, with a check box telling whether the log is shown on a track.
 */
public class PBCheckboxLogNode extends PBIdentifiableNode {

    private boolean checked;

    public PBCheckboxLogNode(String name) {
        super(name);
        setType(PBTreeLoader.LOG);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
