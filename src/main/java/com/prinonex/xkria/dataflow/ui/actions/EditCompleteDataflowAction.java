/*
 * A menu action that opens the dynamic module definition dialog with the COMPLETE_WORKFLOW tag for
 * the active project. It starts disabled and hidden, so other code must call setEnabled and
 * setVisible before users can reach it. When invoked, it defers the work to the Swing event thread
 * and checks for an active project, an active well and a running calculation before building the
 * dialog.
 */
package com.prinonex.xkria.dataflow.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.dataflow.ui.dialogs.DynamicModuleDefinitionDialog;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class EditCompleteDataflowAction extends CallableSystemAction {

    public EditCompleteDataflowAction() {
        super();
        /**
         * By default this action is not enabled
         */
        setEnabled(false);
    }
    /**
     * Read only when getMenuPresenter runs, which applies it to the menu item it returns.
     */
    private boolean visible = false;
    /**
     * This tag is the one value passed to the dialog that differs from the current-dataflow
     * action.
     */
    public static final String COMPLETE_WORKFLOW = "CompleteWorkflow";

    @Override
    public void performAction() 
    {
        // Queues the work on the event dispatch thread, so the dialog and message boxes are
        // created there and performAction returns at once.
        SwingUtilities.invokeLater(new Runnable() 
        {
            @Override
            public void run() 
            {
                _editCompleteDataFlow();
            }
        });
    }

    private void _editCompleteDataFlow() 
    {
        Frame mainWindow =
                WindowManager.getDefault().getMainWindow();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {

            // Without an active well, the action does nothing and shows no message.
            if (activeProject.getActiveWell() != null) {                                
                // A true result means a calculation is already running; the user is told to wait
                // and no dialog opens.
                boolean b = CheckCalculationRunningUtility.checkUtility();
                if (b)  //is calc running
                {
                    JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                } 
                else {                    
                    // showDialog is called right after construction, so the dialog is built fresh
                    // on every invocation.
                    DynamicModuleDefinitionDialog dynamicModuleDefinitionDialog = new DynamicModuleDefinitionDialog(mainWindow, true, COMPLETE_WORKFLOW);
                    dynamicModuleDefinitionDialog.showDialog();
                   
                }
            }

        } else {
            // Only a missing project produces a warning; it is parented to the main window.
            JOptionPane.showMessageDialog(mainWindow, "project not found", "", JOptionPane.WARNING_MESSAGE);
        }

    }

    @Override
    public String getName() 
    {
        return "Edit Complete Dataflow";
    }

    @Override
    public HelpCtx getHelpCtx() 
    {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public JMenuItem getMenuPresenter() {
        JMenuItem menuPresenter = super.getMenuPresenter();
        menuPresenter.setVisible(visible);
        return menuPresenter;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }

    @Override
    public final void setEnabled(boolean value) 
    {
        super.setEnabled(value);
    }
    
}
