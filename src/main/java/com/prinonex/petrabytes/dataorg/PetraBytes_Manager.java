package com.prinonex.petrabytes.dataorg;

import java.io.File;
import java.io.IOException;

/** Application-wide holder of the open (active) project. */
public class PetraBytes_Manager {

    private static PetraBytes_Manager instance;
    private PetraBytes_Project activeProject;

    private PetraBytes_Manager() {
    }

    public static synchronized PetraBytes_Manager getInstance() {
        if (instance == null) {
            instance = new PetraBytes_Manager();
        }
        return instance;
    }

    /** The open project, or null when none is open. */
    public PetraBytes_Project getActiveProject() {
        return activeProject;
    }

    /**
     * Opens the project store at hdfFilePath (a folder holding one project group) and makes it the
     * active project; the previous project is closed.
     */
    public synchronized PetraBytes_Project openProject(String hdfFilePath) throws IOException {
        String path = new File(hdfFilePath).getAbsolutePath();
        PetraBytes_Project project = PetraBytes_Project._open(path);
        if (activeProject != null) {
            activeProject.setFileOpen(false);
        }
        activeProject = project;
        return project;
    }
}
