package com.prinonex.xkria.horizontalstress.impl.action;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Menu action titled "Define ESR from LOT". The constructor disables it, so it stays unusable
 * until some other code calls setEnabled(true).
 */
public class EsrLotAction extends CallableSystemAction {
    
    private boolean visible = true;
    public EsrLotAction() {
        setEnabled(false);
    }
    @Override
    public void performAction() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Frame main = WindowManager.getDefault().getMainWindow();
                JOptionPane.showMessageDialog(main, "ESR from LOT is under implementation");
            }
        });

    }
    @Override
    public String getName() {
        return "Define ESR from LOT";
    }
    @Override
    protected String iconResource() {
        // The icon path is looked up by fully qualified class name, so renaming or moving this
        // class changes which icon is resolved.
        String name = this.getClass().getName();
        String iconPath = PetrabytesIconLoader.getInstance().getIconPath(name);
        return iconPath;
    }
    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    /**
     * <p>
     * This method is used to determine an action should run in UI thread or not.
     * If asynchronous execution is required this method should be
     * overridden to return <code>true</code>. By default this method returns <code>false</code>
     * and the <code>performAction()</code> method runs in UI thread.
     * It this method returns <code>true</code>, the performAction() method
     * runs in a worker thread, so UI updates from it are not permitted.
     * </p>
     *
     * @return <code>true</code> if the action should be executed asynchronously,
     * <code>false</code> if it should be performed synchronously
     */
    @Override
    protected boolean asynchronous() {
        // False keeps performAction on the UI thread, and it only posts work through invokeLater.
        return false;
    }
    
}
