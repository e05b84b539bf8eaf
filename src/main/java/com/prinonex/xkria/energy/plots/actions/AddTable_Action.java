/*
 * Inserts a table into the selected MultiImage track of the log display for the active well and
 * wellbore. performAction resolves the active project, its active well and that well's active
 * wellbore, then scans every open window for a DynamicWellTopComponent showing that same well and
 * wellbore. Inside such a window's Xkria_Log_Master_Panel it walks the scrollable panel's
 * components for a Resizable whose ResizableBorder is selected. It then hands the work to
 * MultiImagePanel2.insertTable or shows a warning dialog.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.plot2.components.resizable.ResizableBorder;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;

import java.awt.Component;
import java.util.Set;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * All the work happens in performAction; when there is no active project, no active well, no
 * matching window or no master panel, it returns without any message.
 */
public class AddTable_Action extends CallableSystemAction
{
    @Override
    public void performAction()
    {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null)
        {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeProject.getActiveWell() != null)
            {
                String uid = activeWell.getUid();
                // The wellbore is looked up by the well's uid, so the uid and wellbore together
                // identify which log window is targeted.
                String activeWellbore = activeProject.getActiveWellbore(uid);

                TopComponent.Registry reg = TopComponent.getRegistry();
                // Every opened window is examined, so if several show the same well and wellbore,
                // each is processed in turn.
                Set<TopComponent> set = reg.getOpened();
                for (TopComponent t : set)
                {
                    if (t instanceof DynamicWellTopComponent)
                    {
                        DynamicWellTopComponent top = (DynamicWellTopComponent) t;
                        // Both ids are compared ignoring case, so a window with well id "W1"
                        // matches an active uid of "w1".
                        if (top.getWellId().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore))
                        {
                            Component component = top.getCurrentPanel();
                            if (component instanceof Xkria_Log_Master_Panel)
                            {
                                Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) component;
                                // Only components that are Resizable with a ResizableBorder take
                                // part; any other component is skipped silently.
                                Component[] components = masterPanel.getScrollablePanelComponent();
                                for (int i = 0; i < components.length; i++)
                                {
                                    if (components[i] instanceof Resizable)
                                    {
                                        Resizable r = (Resizable) components[i];
                                        if (r.getBorder() instanceof ResizableBorder)
                                        {
                                            ResizableBorder border = (ResizableBorder) r.getBorder();
                                            // The first selected component decides the outcome: a
                                            // MultiImagePanel2 gets a table, anything else gets a
                                            // warning, and either way the scan of this panel
                                            // stops.
                                            if (border.isSelected())
                                            {
                                                if (r.getComp() instanceof MultiImagePanel2) {
                                                 MultiImagePanel2 multiImagePanel=(MultiImagePanel2)r.getComp();
                                                 multiImagePanel.insertTable();
                                                 // break leaves only the component loop; the loop
                                                 // over open windows carries on.
                                                 break;
                                                }
                                                else
                                                {
                                                    JOptionPane.showMessageDialog(component, "Select MultiImage Track.", "Warning", JOptionPane.WARNING_MESSAGE);
                                                    break;
                                                }
                                            }
                                            else if (i == components.length - 1)
                                            {
                                                // Reached only when the last component is itself an
                                                // unselected Resizable with a ResizableBorder; with
                                                // three components and none selected, the warning
                                                // shows only if index 2 passes both checks,
                                                // otherwise the loop ends with no feedback.
                                                JOptionPane.showMessageDialog(component, "Select MultiImage Track for overlaying Image", "Warning", JOptionPane.WARNING_MESSAGE);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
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
