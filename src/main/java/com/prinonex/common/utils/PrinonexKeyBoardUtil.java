/*
 * Binds Escape on a dialog's root pane to an action that posts a window-closing event, so Escape
 * takes the same path as the title-bar close button.
 */
package com.prinonex.common.utils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class PrinonexKeyBoardUtil {

    private static final String ESCAPE_CLOSE = "ESCAPE_CLOSE";

    /**
     * Lets the Escape key close the dialog, as its window-close button does.
     */
    public static void installEscapeCloseOperation(final JDialog dialog) {
        JComponent root = dialog.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever component inside the dialog has
        // focus.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_CLOSE);
        root.getActionMap().put(ESCAPE_CLOSE, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Posting WINDOW_CLOSING lets the dialog's default close operation and window
                // listeners decide the outcome.
                dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
