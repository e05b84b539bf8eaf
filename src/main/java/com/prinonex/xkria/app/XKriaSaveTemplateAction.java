/*
 * Prompts for a name and has the template manager save the active template window's tracks under
 * it.
 */
package com.prinonex.xkria.app;

import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.windows.TemplateTopComponent;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Saves the tracks of the active template window as a template under the name the user gives;
 * cancelling the prompt saves nothing.
 */
public class XKriaSaveTemplateAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // Only the first activated template window among the open ones is used. When no template
        // window is active, the action does nothing.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof TemplateTopComponent && ((TemplateTopComponent) tc).isActivated()) {
                // The prompt starts with the window's current template name. Surrounding blanks
                // are trimmed, and a blank entry is skipped like a cancel.
                String name = (String) JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(), "Template name:",
                        getName(), JOptionPane.QUESTION_MESSAGE, null, null, ((TemplateTopComponent) tc).getTemplateName());
                if (name != null && !name.trim().isEmpty()) {
                    AbstractTemplateManager.getInstance().saveTemplate((TemplateTopComponent) tc, name.trim());
                }
                return;
            }
        }
    }

    @Override
    public String getName() {
        return "Save Template";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes performAction run on the invoking thread rather than in the
     * background, which the Swing dialog needs.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
