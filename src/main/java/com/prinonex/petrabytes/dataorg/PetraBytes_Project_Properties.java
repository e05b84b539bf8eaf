package com.prinonex.petrabytes.dataorg;

/** Identity of a project: its name (top group of the store) and the store's path. */
public class PetraBytes_Project_Properties {

    private final String projectName;
    private final String hdfFilePath;

    public PetraBytes_Project_Properties(String projectName, String hdfFilePath) {
        this.projectName = projectName;
        this.hdfFilePath = hdfFilePath;
    }

    public String getProjectName() {
        return projectName;
    }

    /** Path of the project store (the "HDF file"); key of the IO managers' instances. */
    public String getHDFFilePath() {
        return hdfFilePath;
    }
}
