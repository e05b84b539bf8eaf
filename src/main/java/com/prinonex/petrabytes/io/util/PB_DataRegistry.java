/*
 * Builds a stepped bit-size depth series for one wellbore of the active project. The tubular
 * extra-info XML is read through the wellbore IO manager and unmarshalled into a Tubing_Ext_Info.
 * Components that have both a hole size and a hole depth are sorted by depth and written out as a
 * DataSeries. The singleton holds no state, so calls can come in any order; without an active
 * project, or without usable hole data, the result is null.
 */
package com.prinonex.petrabytes.io.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;

/** Series derived from the wellbore data of the active project. */
public class PB_DataRegistry {

    private static PB_DataRegistry instance;

    private PB_DataRegistry() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized PB_DataRegistry getInstance() {
        if (instance == null) {
            instance = new PB_DataRegistry();
        }
        return instance;
    }

    /**
     * Bit size of the wellbore from the hole sizes of its tubular extra info: each hole size (mm,
     * x) from the previous hole depth to its own hole depth (ft, y). Null without hole data.
     */
    public DataSeries getBitsizeSeriese(String wellID, String wellboreID) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getTubularExtraData(project.getProject_Properties().getProjectName(), wellID, wellboreID);
        // A null XML string skips conversion; the instanceof check below also covers a converter
        // result that is null or of another type.
        Object info = xml == null ? null : JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), Tubing_Ext_Info.class);
        if (!(info instanceof Tubing_Ext_Info)) {
            return null;
        }
        List<Tubing_Component_Ext_Info> holes = new ArrayList<>();
        for (Tubing_Component_Ext_Info component : ((Tubing_Ext_Info) info).getComponentList()) {
            // Only components with both a positive size and a positive depth take part; if none
            // remain the method returns null.
            if (component.getHoleSize() > 0 && component.getHoleMD() > 0) {
                holes.add(component);
            }
        }
        if (holes.isEmpty()) {
            return null;
        }
        // Sorting by hole depth lets each step start at the depth where the previous one ended.
        holes.sort(Comparator.comparingDouble(Tubing_Component_Ext_Info::getHoleMD));
        UOM xunits = UOMRegistry.createUOM("Caliper");
        xunits.setCurrentUnitSymbol("mm");
        UOM yunits = UOMRegistry.createUOM("length");
        yunits.setCurrentUnitSymbol("ft");
        DataSeries series = new DataSeries("Bit Size", xunits, yunits, false, true);
        series.setWellID(wellID);
        series.setWellboreID(wellboreID);
        // Each hole adds two points with the same x, giving a vertical step from the previous
        // depth to its own. Example: holes (311 mm, 1000 ft) and (216 mm, 2500 ft) yield (311,0),
        // (311,1000), (216,1000), (216,2500).
        double top = 0;
        for (Tubing_Component_Ext_Info hole : holes) {
            series.add(hole.getHoleSize(), top, false);
            series.add(hole.getHoleSize(), hole.getHoleMD(), false);
            top = hole.getHoleMD();
        }
        return series;
    }
}
