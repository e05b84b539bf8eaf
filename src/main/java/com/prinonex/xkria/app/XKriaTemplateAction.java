package com.prinonex.xkria.app;

import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.windows.TemplateTopComponent;

import java.awt.Dimension;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens a template window, where "Add Custom Track" adds tracks.
 */
public class XKriaTemplateAction extends CallableSystemAction {

    @Override
    public void performAction() {
        TemplateTopComponent tc = new TemplateTopComponent(AbstractTemplateManager.getInstance());
        // the frame a window opens in takes the window's preferred size
        tc.setPreferredSize(new Dimension(900, 700));
        tc.open();
        tc.requestActive();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(TemplateTopComponent.class, "CTL_TemplateAction");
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
