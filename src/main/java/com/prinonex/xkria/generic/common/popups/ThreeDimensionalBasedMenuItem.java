/*
 * A Swing menu item labelled "Add 3D Track" whose click only prints a line to standard output; it
 * also carries a well master panel reference that callers set and read through its accessors.
 */
package com.prinonex.xkria.generic.common.popups;

import com.prinonex.xkria.generic.ui.panels.PB_Well_Master_Panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ThreeDimensionalBasedMenuItem extends JMenuItem {

    private PB_Well_Master_Panel wellMasterPanel;

    public ThreeDimensionalBasedMenuItem() {
        init();
    }

    private void init() {
        setText("Add 3D Track");
        // The listener is registered once, from the constructor, so each click prints exactly one
        // line.
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                System.out.println("New New 3D Track Clicked");
            }
        });
    }

    public PB_Well_Master_Panel getWellMasterPanel() {
        return wellMasterPanel;
    }

    public void setWellMasterPanel(final PB_Well_Master_Panel wellMasterPanel) {
        this.wellMasterPanel = wellMasterPanel;
    }

}
