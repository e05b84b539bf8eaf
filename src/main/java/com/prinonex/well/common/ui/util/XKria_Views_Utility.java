package com.prinonex.well.common.ui.util;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.views.utils.Views_Utility;

import org.openide.windows.TopComponent;

/**
 * Reloads a view after its data changed (the dataflow editor's save reaches it by name).
 */
public class XKria_Views_Utility {

    private static XKria_Views_Utility singleton;

    public static XKria_Views_Utility getInstance() {
        if (singleton == null) {
            singleton = new XKria_Views_Utility();
        }
        return singleton;
    }

    /**
     * Reloads the named view: in the well windows of the active well and wellbore, and, when the
     * project stores a project view of that name, in the project view window. A null name (no well
     * window open) reloads nothing.
     */
    public void handleViewAction(String viewName) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (viewName == null || project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof DynamicWellTopComponent && wellID.equals(((DynamicWellTopComponent) tc).getWellId())
                    && wellboreID != null && wellboreID.equals(((DynamicWellTopComponent) tc).getWellBoreId())) {
                ((DynamicWellTopComponent) tc).updateViewSettings(viewName);
            }
        }
        String path = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        if (PB_WellBore_IO_Manager.getInstance(path).getProjectViewIDForViewName(projectName, path, viewName) != null) {
            Views_Utility.getInstance().handledProjectViewAction(viewName);
        }
    }
}
