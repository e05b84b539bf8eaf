/*
 * Lists the saved template names in a choice dialog and has the template manager open the chosen
 * one in the active well's window.
 */
package com.prinonex.xkria.app;

import com.prinonex.xkria.views.AbstractTemplateManager;

import java.util.Arrays;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Shows a saved template, chosen by name, in the well window of the active well: one track per
 * template track, holding the well's logs of the track's mnemonics.
 */
public class XKriaShowTemplateAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // The choices are the keys of the stored template map; the chosen one is cast back to
        // String when it is opened.
        Object[] names = AbstractTemplateManager.getInstance().getTemplateEncapsulator().getTemplates().keySet().toArray();
        if (names.length == 0) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "No template is saved.", getName(),
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Sorted in natural order, so the list reads alphabetically and the first name is
        // preselected.
        Arrays.sort(names);
        Object name = JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(), "Template:", getName(),
                JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
        // A cancelled dialog gives null and opens nothing.
        if (name != null) {
            AbstractTemplateManager.getInstance().openTemplateInWellTopComponent((String) name);
        }
    }

    @Override
    public String getName() {
        return "Show Template in Well Window";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
