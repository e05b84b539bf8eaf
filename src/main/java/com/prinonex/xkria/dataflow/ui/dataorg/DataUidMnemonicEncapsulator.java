/*
 * Resolves a mnemonic to a data UID for one well and wellbore. The constructor calls init to load
 * that wellbore's logs from the active project into a UID-to-mnemonic map and to build a fixed
 * table of output UIDs, then calls initNickName to fill a table of alternate names.
 * getUidForMnemonic checks the fixed table first and the loaded logs second, then repeats both
 * checks once using the nickname. put, remove and clearMap change only the loaded-log map, so the
 * fixed table and the nicknames stay as the constructor built them.
 */
package com.prinonex.xkria.dataflow.ui.dataorg;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataUidMnemonicEncapsulator {

    /**
     * Keyed by log UID with the mnemonic as the value. It is filled from the project and by put,
     * and it is searched by value, so a mnemonic lookup here is a linear scan.
     */
    private final HashMap<String, String> logUidMnemonicMap = new HashMap<>();
    /**
     * Fixed table from mnemonic to output UID, set up once in init. Lookups hit it before any
     * loaded log.
     */
    private final HashMap<String, String> mnemonicLogUIDMap = new HashMap<>();
    /**
     * Maps an alternate name to a mnemonic. It is used only as a single fallback step in
     * getUidForMnemonic.
     */
    private final HashMap<String, String> nickNameMapping = new HashMap<>();
    String wellUid, wellboreUid;

    public DataUidMnemonicEncapsulator(String wellUid, String wellboreUid) {
        this.wellUid = wellUid;
        this.wellboreUid = wellboreUid;
        // The project read runs before the nickname table is built. Neither step uses the other's
        // map, and lookups only happen after construction.
        init(wellUid, wellboreUid);
        initNickName();
    }

    public void put(String logUID, String mnemonic) {
        this.logUidMnemonicMap.put(logUID, mnemonic);
    }

    public void remove(String logUID) {
        this.logUidMnemonicMap.remove(logUID);
    }

    public void clearMap() {
        logUidMnemonicMap.clear();
    }

    /**
     * The mnemonic must not be null, since it is trimmed before any lookup. Example: " Overburden
     * " trims to "Overburden", which is not in the fixed table; if no loaded log carries that
     * mnemonic, its nickname "overburden" yields "xkria.overburden.output1". Returns null when
     * neither the name nor its nickname matches.
     */
    public String getUidForMnemonic(String mnemonic) {

        mnemonic = mnemonic.trim();
        // The fixed table wins over loaded logs, so "gamma" gives "xkria.lithology.output1" even
        // if a loaded log has the mnemonic "gamma".
        if (mnemonicLogUIDMap.get(mnemonic) != null) {
            return mnemonicLogUIDMap.get(mnemonic);
        }
        Set<Map.Entry<String, String>> entrySet = logUidMnemonicMap.entrySet();
        // If several logs share a mnemonic, the UID returned depends on HashMap iteration order,
        // not on the order in which logs were added.
        for (Map.Entry<String, String> entry : entrySet) {
            if (entry.getValue().equals(mnemonic)) {
                System.out.println(entry.getValue() + "  ->  " + entry.getKey());
                return entry.getKey();
            }
        }

        // fall back to the nickname of the mnemonic
        String get = nickNameMapping.get(mnemonic);

        // Only one nickname step is taken; the nickname is not itself looked up again in
        // nickNameMapping. Nickname targets that are absent from the fixed table, such as
        // "FRAC_HW", resolve only through a loaded log with that mnemonic.
        if (mnemonicLogUIDMap.get(get) != null) {
            return mnemonicLogUIDMap.get(get);
        }


        for (Map.Entry<String, String> entry : entrySet) {
            if (entry.getValue().equals(get)) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * Public and callable again. A second call re-reads the logs, and putAll overwrites entries
     * whose UID keys already exist, so entries removed earlier come back.
     */
    public final void init(String wellUid, String wellboreUid) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hdfFilePath = project_Properties.getHDFFilePath();
        String projectName = project_Properties.getProjectName();
        HashMap<String, String> logListWithID = null;

        // The open-file flag picks the reader overload: either the project's open HDF handle or a
        // read by project name. DataSourceSelectionDialog clears this flag when it is built.
        if (activeProject.isFileOpen()) {
            logListWithID = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogListWithID(activeProject.getHdfFile(), projectName, wellUid, wellboreUid);
        } else {
            logListWithID = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogListWithID(projectName, wellUid, wellboreUid);
        }

        logUidMnemonicMap.putAll(logListWithID);

        //friction

        mnemonicLogUIDMap.put("Internal_Friction", "rockproperties.friction");

        //density porosity

        mnemonicLogUIDMap.put("Density_Porosity", "rockproperties.density.porosity");

        //vp to vs
        mnemonicLogUIDMap.put("VpToVs", "rockproperties.vptovs");

        //sonic porosity
        mnemonicLogUIDMap.put("Sonic_Porosity", "rockproperties.sonic.porosity");

        //vp to vs
        mnemonicLogUIDMap.put("VpToVs", "rockproperties.vptovs");

        //poisson ratio
        mnemonicLogUIDMap.put("Poisson_Ratio", "rockproperties.pratio");

        //youngs' modulus
        mnemonicLogUIDMap.put("Youngs_Modulus", "rockproperties.youngsmodulus");

        //UCS
        mnemonicLogUIDMap.put("UCS", "rockproperties.ucs.output1");

        // Resistivity PP
        mnemonicLogUIDMap.put("resistivity_PorePressure", "xkria.nct.resistivity.pp.output1");

        // Sonic PP
        mnemonicLogUIDMap.put("sonic_PorePressure", "xkria.nct.sonic.pp.output1");

        // Density PP
        mnemonicLogUIDMap.put("density_PorePressure", "xkria.nct.density.pp.output1");

        //overburden
        mnemonicLogUIDMap.put("overburden.density_Composite", "xkria.compositor.overburden.output1");

        //pseudo-density output
        mnemonicLogUIDMap.put("pseudo_density", "xkria.pseudodensity.output1");

        //overburden
        mnemonicLogUIDMap.put("overburden", "xkria.overburden.output1");

        //gamma
        mnemonicLogUIDMap.put("gamma", "xkria.lithology.output1");

        //SHMin
        mnemonicLogUIDMap.put("shmin", "horizontal.stress.output.shmin");

        //SHMax
        mnemonicLogUIDMap.put("shmax", "horizontal.stress.output.shmax");

        //pore pressure
        mnemonicLogUIDMap.put("pore_pressure", "interpretation.pp.output1");

        //Borehole Wall
        mnemonicLogUIDMap.put("Breakout_Width_MC2D", "breakout.width.Breakout_Width_MC2D");
        // Every breakout entry maps its name to the same name prefixed with "breakout.width.",
        // including the azimuth, tensile and high/low entries.
        mnemonicLogUIDMap.put("Breakout_Width_LADE", "breakout.width.Breakout_Width_LADE");
        mnemonicLogUIDMap.put("Breakout_Width_MC3D", "breakout.width.Breakout_Width_MC3D");
        mnemonicLogUIDMap.put("Breakout_Azm_MC2D", "breakout.width.Breakout_Azm_MC2D");
        mnemonicLogUIDMap.put("Breakout_Azm_LADE", "breakout.width.Breakout_Azm_LADE");
        mnemonicLogUIDMap.put("Breakout_Azm_MC3D", "breakout.width.Breakout_Azm_MC3D");
        mnemonicLogUIDMap.put("Tensile_FA_MC2D", "breakout.width.Tensile_FA_MC2D");
        mnemonicLogUIDMap.put("Tensile_FA_LADE", "breakout.width.Tensile_FA_LADE");
        mnemonicLogUIDMap.put("Tensile_FA_MC3D", "breakout.width.Tensile_FA_MC3D");
        mnemonicLogUIDMap.put("Tensile_FA_Azm_MC2D", "breakout.width.Tensile_FA_Azm_MC2D");
        mnemonicLogUIDMap.put("Tensile_FA_Azm_LADE", "breakout.width.Tensile_FA_Azm_LADE");
        mnemonicLogUIDMap.put("Tensile_FA_Azm_MC3D", "breakout.width.Tensile_FA_Azm_MC3D");
        mnemonicLogUIDMap.put("MC2D_BreakoutHigh", "breakout.width.MC2D_BreakoutHigh");
        mnemonicLogUIDMap.put("LADE_BreakoutHigh", "breakout.width.LADE_BreakoutHigh");
        mnemonicLogUIDMap.put("MC3D_BreakoutHigh", "breakout.width.MC3D_BreakoutHigh");
        mnemonicLogUIDMap.put("MC2D_FA_High", "breakout.width.MC2D_FA_High");
        mnemonicLogUIDMap.put("LADE_FA_High", "breakout.width.LADE_FA_High");
        mnemonicLogUIDMap.put("MC3D_FA_High", "breakout.width.MC3D_FA_High");
        mnemonicLogUIDMap.put("Breakout_Dir", "breakout.width.Breakout_Dir");
        mnemonicLogUIDMap.put("Tensile_Dir", "breakout.width.Tensile_Dir");
        mnemonicLogUIDMap.put("MC2D_BreakoutLow", "breakout.width.MC2D_BreakoutLow");
        mnemonicLogUIDMap.put("LADE_BreakoutLow", "breakout.width.LADE_BreakoutLow");
        mnemonicLogUIDMap.put("MC3D_BreakoutLow", "breakout.width.MC3D_BreakoutLow");
        mnemonicLogUIDMap.put("MC2D_FA_Low", "breakout.width.MC2D_FA_Low");
        mnemonicLogUIDMap.put("LADE_FA_Low", "breakout.width.LADE_FA_Low");
        mnemonicLogUIDMap.put("MC3D_FA_Low", "breakout.width.MC3D_FA_Low");

    }

    /**
     * Lookups in this table are case-sensitive, which is why "SHmin" and "SHmax" map onto the
     * lower-case fixed keys.
     */
    public final void initNickName() {
        nickNameMapping.put("interpretedPP", "pore_pressure");
        nickNameMapping.put("OverburdenPressure", "overburden");
        nickNameMapping.put("Overburden", "overburden");
        nickNameMapping.put("SHmin", "shmin");
        nickNameMapping.put("Composite sonic", "sonic_Composite");
        nickNameMapping.put("SonicPressure", "sonic_PorePressure");
        nickNameMapping.put("Overburden Density Composite", "overburden.density_Composite");
        nickNameMapping.put("SHmin ESR", "ShminEffectiveStressRatio");
        nickNameMapping.put("Composite resistivity", "resistivity_Composite");
        nickNameMapping.put("SHmax ESR", "ShmaxEffectiveStressRatio");
        nickNameMapping.put("Composite density", "density_Composite");
        nickNameMapping.put("Density_Composite", "density_Composite");
        nickNameMapping.put("Pseudo Density", "pseudo_density");
        nickNameMapping.put("SHmax", "shmax");
        nickNameMapping.put("Composite gamma", "gamma_Composite");
        nickNameMapping.put("ResPressure", "resistivity_PorePressure");
        nickNameMapping.put("DensityPressure", "density_PorePressure");
        nickNameMapping.put("HW", "FRAC_HW");
        nickNameMapping.put("Mathews Kelly", "FRAC_BRYANT");
        nickNameMapping.put("Eaton", "FRAC_EATON");

        // Short names for pore-pressure inputs. For example, "resistivity" gives
        // "resistivity_PorePressure", which the fixed table turns into
        // "xkria.nct.resistivity.pp.output1".
        nickNameMapping.put("resistivity", "resistivity_PorePressure");
        nickNameMapping.put("slowness", "sonic_PorePressure");
        nickNameMapping.put("density", "density_PorePressure");

        nickNameMapping.put("Gamma", "gamma");
    }
}
