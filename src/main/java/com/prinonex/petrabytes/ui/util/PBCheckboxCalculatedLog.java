package com.prinonex.petrabytes.ui.util;

/**
 * A calculated (module output) log of the project tree, with a check box like PBCheckboxLogNode.
 */
public class PBCheckboxCalculatedLog extends PBCheckboxLogNode {

    public PBCheckboxCalculatedLog(String name) {
        super(name);
    }
}
