/*
 * Opens the histogram dialog with the application's main window as owner, a fixed 700 by 500 size,
 * the title "Histogram" and a screen-centred position. A NullPointerException while building or
 * showing it is caught and ignored, so the action then does nothing visible.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.xkria.energy.plots.ui.dialog.PB_Histogram_Dialog;

import java.awt.Frame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class HistogramAction extends CallableSystemAction {

    @Override
    public void performAction() {
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        try {
            PB_Histogram_Dialog pb_Histogram_Dialog = new PB_Histogram_Dialog(mainWindow, true);
            pb_Histogram_Dialog.setSize(700, 500);
            pb_Histogram_Dialog.setTitle("Histogram");
            // A null argument centres the dialog on the screen rather than over the main window.
            pb_Histogram_Dialog.setLocationRelativeTo(null);
            pb_Histogram_Dialog.setVisible(true);
        } catch (NullPointerException nullPointerException) {

        }
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HelpCtx getHelpCtx() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
