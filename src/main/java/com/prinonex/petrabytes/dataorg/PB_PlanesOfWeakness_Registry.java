package com.prinonex.petrabytes.dataorg;

import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;

/**
 * Bedding planes / planes of weakness of the active wellbore, kept as the XML stored in the
 * wellbore ("settings/planesOfWeakness").
 */
public class PB_PlanesOfWeakness_Registry {

    private static PB_PlanesOfWeakness_Registry instance;
    private String beddingPlaneXML;

    private PB_PlanesOfWeakness_Registry() {
    }

    public static synchronized PB_PlanesOfWeakness_Registry getInstance() {
        if (instance == null) {
            instance = new PB_PlanesOfWeakness_Registry();
        }
        return instance;
    }

    /** (Re)loads the planes of the active project's active wellbore; none without one. */
    public void loadBeddingPlaneXML() {
        beddingPlaneXML = null;
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            String wellID = project.getActiveWell().getUid();
            String wellboreID = project.getActiveWellbore(wellID);
            if (wellboreID != null) {
                beddingPlaneXML = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                        .getPlanesOfWeakness(project.getProject_Properties().getProjectName(), wellID, wellboreID);
            }
        }
    }
}
