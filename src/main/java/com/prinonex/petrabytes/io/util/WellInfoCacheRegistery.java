package com.prinonex.petrabytes.io.util;

import java.util.HashMap;
import java.util.Map;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.witsml.extras.Well_Ext_Info;

/** Cache of the extra information of the active project's wells, read once per opened project. */
public class WellInfoCacheRegistery {

    private static WellInfoCacheRegistery instance;
    private final Map<String, Well_Ext_Info> cache = new HashMap<>();
    private PetraBytes_Project loadedFor;

    private WellInfoCacheRegistery() {
    }

    public static synchronized WellInfoCacheRegistery getInstance() {
        if (instance == null) {
            instance = new WellInfoCacheRegistery();
        }
        return instance;
    }

    /**
     * Extra info of a well of the active project, read once. A well that has none stored is an
     * onshore well with no air gap; null without an active project.
     */
    public synchronized Well_Ext_Info getWellExtInfo(String wellID) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        if (project != loadedFor) {
            cache.clear();
            loadedFor = project;
        }
        String path = project.getProject_Properties().getHDFFilePath();
        Well_Ext_Info info = cache.get(wellID);
        if (info == null) {
            info = PB_Well_IO_Manager.getInstance(path).getWellExtInfo(project.getProject_Properties().getProjectName(), wellID);
            if (info == null) {
                info = _onshore();
            }
            cache.put(wellID, info);
        }
        return info;
    }

    private static Well_Ext_Info _onshore() {
        Well_Ext_Info info = new Well_Ext_Info();
        info.setLocation("Onshore");
        info.setAirGap("0");
        info.setAirGapUnit("m");
        info.setWaterDepth("0");
        info.setWaterDepthUnit("m");
        info.setWaterDensity("1.0");
        info.setWaterDensityUnit("g/cm3");
        return info;
    }
}
