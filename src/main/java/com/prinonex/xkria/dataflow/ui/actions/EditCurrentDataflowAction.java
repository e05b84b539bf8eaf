/*
 * A menu action that opens the dynamic module definition dialog with the CURRENT_WORKFLOW tag.
 * Apart from that tag and its display name, it follows the same steps as the complete-dataflow
 * action. It is disabled and hidden until other code enables it and sets its visibility. On
 * invocation, it moves to the Swing event thread, requires an active project and an active well,
 * and refuses to open the dialog while a calculation is running.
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

public class EditCurrentDataflowAction extends CallableSystemAction {

    public EditCurrentDataflowAction() {
        super();
        /**
         * By default this action is not enabled
         */
        setEnabled(false);
    }
    /**
     * Applied to the menu item only when getMenuPresenter builds it; setVisible just stores the
     * value.
     */
    private boolean visible = false;
    /**
     * Passed to the dialog constructor to set which workflow the dialog edits.
     */
    public static final String CURRENT_WORKFLOW = "CurrentWorkflow";

    @Override
    public void performAction() 
    {
        // Deferring to the event dispatch thread keeps all Swing work there, whatever thread calls
        // performAction.
        SwingUtilities.invokeLater(new Runnable() 
        {                        
            @Override
            public void run() 
            {                
                _editCurrentDataFlow();
            }
        });
    }

    private void _editCurrentDataFlow() 
    {        
        Frame mainWindow =
                WindowManager.getDefault().getMainWindow();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) 
        {
            // When the project has no active well, the method falls through silently.
            if (activeProject.getActiveWell() != null) 
            {                     
                // A true result from the utility blocks the dialog and shows an informational
                // notice instead.
                boolean b = CheckCalculationRunningUtility.checkUtility();
                if (b)  //is calc running
                {
                    JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
                } 
                else 
                {
                    // A new dialog instance is created on each invocation and shown immediately.
                    DynamicModuleDefinitionDialog dynamicModuleDefinitionDialog = new DynamicModuleDefinitionDialog(mainWindow, true, CURRENT_WORKFLOW);                    
                    dynamicModuleDefinitionDialog.showDialog();
                }
            }

        } else {
            // Shown only when no project is active; the missing-well case gives no message.
            JOptionPane.showMessageDialog(mainWindow, "project not found", "", JOptionPane.WARNING_MESSAGE);
        }

    }

    @Override
    public String getName() 
    {
        return "Edit Current Dataflow";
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
