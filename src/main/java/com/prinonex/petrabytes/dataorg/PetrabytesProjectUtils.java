package com.prinonex.petrabytes.dataorg;

import java.util.HashMap;
import java.util.Map;

/** Per-store utility: opens and closes the store of the active project for a batch of writes. */
public class PetrabytesProjectUtils {

    private static final Map<String, PetrabytesProjectUtils> INSTANCES = new HashMap<>();
    private final String hdfFilePath;

    private PetrabytesProjectUtils(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static synchronized PetrabytesProjectUtils getInstance(String hdfFilePath) {
        return INSTANCES.computeIfAbsent(hdfFilePath, PetrabytesProjectUtils::new);
    }

    /** Opens (true) or closes (false) the store when it is the active project's. */
    public void setFileOpen(boolean open) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && project.getProject_Properties().getHDFFilePath().equals(hdfFilePath)) {
            project.setFileOpen(open);
        }
    }
}
