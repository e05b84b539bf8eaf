/*
 * Overlays images on the track the user has selected in the active well's log view. It goes
 * through the open DynamicWellTopComponent windows whose well and wellbore IDs match the active
 * ones, ignoring case, and takes each one whose current panel is an Xkria_Log_Master_Panel. It
 * then walks that panel's scrollable components for Resizable wrappers with a ResizableBorder. If
 * a selected one holds a core-area chart, a CoreImageOverlayMenuItem adds the image. If it holds a
 * MultiImagePanel2, that panel overlays its images. Any other selected track type brings up a
 * warning dialog.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.plot2.components.resizable.ResizableBorder;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.PlugDepthCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.generic.common.popups.CoreImageOverlayMenuItem;

import java.awt.Component;
import java.util.Set;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class AddCoreImages_Action extends CallableSystemAction {

    public void performAction() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // The action needs both an active project and an active well; without them it does
        // nothing.
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeProject.getActiveWell() != null) {
                String uid = activeWell.getUid();
                String activeWellbore = activeProject.getActiveWellbore(uid);
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                for (TopComponent t : set) {
                    if (t instanceof DynamicWellTopComponent) {
                        DynamicWellTopComponent top1 = (DynamicWellTopComponent) t;
                        if (top1.getWellId().equalsIgnoreCase(uid)
                                && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                            Component component = top1.getCurrentPanel();
                            if (component instanceof Xkria_Log_Master_Panel) {
                                Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) component;
                                // Only components that are Resizable with a ResizableBorder are
                                // looked at; all other components are passed over.
                                Component[] components = masterPanel.getScrollablePanelComponent();
                                for (int i = 0; i < components.length; i++) {
                                    if (components[i] instanceof Resizable) {
                                        Resizable r = (Resizable) components[i];
                                        if (r.getBorder() instanceof ResizableBorder) {
                                            ResizableBorder border = (ResizableBorder) r.getBorder();
                                            if (border.isSelected()) {
                                                // A PlugDepthCompareResultChartPanel that also
                                                // passes the core-area test is left out, so a
                                                // selected plug-depth track gets the warning below.
                                                if ((r.getComp() instanceof CoreAreaCompareResultChartPanel && !(r.getComp() instanceof PlugDepthCompareResultChartPanel))
                                                        || r.getComp() instanceof MultiImagePanel2) {
                                                    //Core Area Plot tracks
                                                    if (r.getComp() instanceof CoreAreaCompareResultChartPanel
                                                            && !(r.getComp() instanceof PlugDepthCompareResultChartPanel)) {
                                                        CoreAreaCompareResultChartPanel chart = (CoreAreaCompareResultChartPanel) r.getComp();
                                                        CoreImageOverlayMenuItem coreImageOverlayMenuItem = new CoreImageOverlayMenuItem(chart);
                                                        // The overlay item is built around the selected
                                                        // chart and adds the image to it at once; break ends
                                                        // the scan at the first selected track.
                                                        coreImageOverlayMenuItem.addImageToPanel();
                                                        break;
                                                    }
                                                    else if (r.getComp() instanceof MultiImagePanel2) {
                                                        MultiImagePanel2 multiImagePanel = (MultiImagePanel2) r.getComp();
                                                        // The multi-image track does its own overlay.
                                                        multiImagePanel.overlayImages();
                                                        break;
                                                    }
                                                } else {
                                                    // A selected track of any other type ends the scan
                                                    // with a warning naming the track types the action
                                                    // accepts.
                                                    JOptionPane.showMessageDialog(component, "Select Core Area/MultiImage Track.", "Warning", JOptionPane.WARNING_MESSAGE);
                                                    break;
                                                }
                                            } else if (i == components.length - 1) {
                                                JOptionPane.showMessageDialog(component, "Select Core Area/MultiImage Track for overlaying Image", "Warning", JOptionPane.WARNING_MESSAGE);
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

    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public HelpCtx getHelpCtx() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
