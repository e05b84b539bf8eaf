package com.prinonex.xkria.app;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.witsml.schemas.x1Series.ObjLog;

/**
 * A one-well project "Demo" for the module tests, laid out as the README's "Project layout": an
 * onshore well (air gap 0, water 1000 kg/m3) with one wellbore and its logs; series are stored and
 * read back through the program's IO managers.
 */
public final class ModuleTestProject {

    private static final String NS = "xmlns=\"http://www.witsml.org/schemas/1series\" version=\"1.4.1.1\"";

    private ModuleTestProject() {
    }

    /**
     * The well's wellbore ID, of its own: well paths are kept by wellbore ID alone.
     */
    public static String wellbore(String wellID) {
        return wellID + "-WB";
    }

    /**
     * Lays out the well with one log per curve: {curve, unit, depth (m), value, depth, value ...}.
     */
    public static void layOut(Path store, String wellID, Object[]... logs) throws Exception {
        String w = "Demo/wells/" + wellID;
        String wb = w + "/wellbores/" + wellbore(wellID);
        _put(store, w + "/well", "<wells " + NS + "><well uid=\"" + wellID + "\"><name>" + wellID + "</name></well></wells>");
        _put(store, w + "/wellExtInfo", "<wellExtInfo><location>Onshore</location><airGap>0</airGap><airGapUnit>m</airGapUnit>"
                + "<waterDensity>1000</waterDensity><waterDensityUnit>kg/m3</waterDensityUnit></wellExtInfo>");
        _put(store, wb + "/wellbore", "<wellbores " + NS + "><wellbore uidWell=\"" + wellID + "\" uid=\"" + wellbore(wellID)
                + "\"><name>main</name></wellbore></wellbores>");
        for (Object[] log : logs) {
            StringBuilder rows = new StringBuilder();
            for (int i = 2; i < log.length; i += 2) {
                rows.append("<data>").append(log[i]).append(',').append(log[i + 1]).append("</data>");
            }
            _put(store, wb + "/logs/" + log[0], "<logs " + NS + "><log uidWell=\"" + wellID + "\" uidWellbore=\"" + wellbore(wellID)
                    + "\" uid=\"" + wellID + "-" + log[0] + "\"><name>" + log[0] + "</name><indexCurve>DEPT</indexCurve>"
                    + "<logCurveInfo uid=\"DEPT\"><mnemonic>DEPT</mnemonic><unit>m</unit></logCurveInfo><logCurveInfo uid=\""
                    + log[0] + "\"><mnemonic>" + log[0] + "</mnemonic><unit>" + log[1] + "</unit></logCurveInfo><logData>"
                    + "<mnemonicList>DEPT," + log[0] + "</mnemonicList><unitList>m," + log[1] + "</unitList>" + rows
                    + "</logData></log></logs>");
        }
    }

    /**
     * Opens the project with the well active and, as the start sets them, the dataflow descriptors
     * and the data-change handler; the progress panel runs, as it does while a module calculates.
     */
    public static PetraBytes_Project open(Path store, String wellID) throws Exception {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().openProject(store.toString());
        project.setActiveWell(wellID);
        project.setActiveWellbore(wellID, wellbore(wellID));
        try (InputStream in = DataFlow_Registry.class.getResourceAsStream("dataflow.xml")) {
            ModuleDescriptorEncapsulator builtIn = DataFlow_Registry.getModuleDescriptorFromString(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
            builtIn.setDataFlowVersion(DataFlow_Registry.CURRENT_DATAFLOW_VERSION);
            DataFlow_Registry.getInstance().initDefaultEncapsulator_xml(builtIn);
        }
        GenericWellTopEventHandeler.setSingleton(new XKriaWellTopEventHandler());
        PrinonexProgressPanel.getInstance().initProgressBarDeterminate("Calculating", 1, false, false);
        return project;
    }

    /**
     * A series of the unit class and symbol against depth in m: depth, value, depth, value ...
     */
    public static DataSeries series(String key, String unitClass, String unit, double... depthValue) {
        UOM x = UOMRegistry.createUOM(unitClass);
        x.setCurrentUnitSymbol(unit);
        UOM y = UOMRegistry.createUOM("length");
        y.setCurrentUnitSymbol("m");
        DataSeries s = new DataSeries(key, x, y, false, true);
        for (int i = 0; i < depthValue.length; i += 2) {
            s.add(depthValue[i + 1], depthValue[i]);
        }
        return s;
    }

    /**
     * Stores the series as the special log name with data UID uid, as a module stores its result.
     */
    public static void putSpecial(String wellID, String name, String uid, DataSeries s) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String path = project.getProject_Properties().getHDFFilePath();
        String xml = PB_Data_Accessor.getInstance(path)._getObjLog(s).xmlText();
        PB_Log_IO_Manager.getInstance(path).updateSpecialLog("Demo", wellID, wellbore(wellID), xml, "Special", name, name, uid,
                "org.witsml.schemas.x1Series.ObjLogs", s.getXunits().getCategory(), s.getYunits().getCategory());
    }

    /**
     * The stored special log name, or with a null name the log of data UID uid; null when none is
     * stored.
     */
    public static DataSeries read(String wellID, String name, String uid) throws Exception {
        String path = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager io = PB_Log_IO_Manager.getInstance(path);
        String xml = name != null ? io.getSpecialLogDataset("Demo", wellID, wellbore(wellID), name)
                : io.getlogDatasetForUID("Demo", wellID, wellbore(wellID), uid);
        return xml == null ? null : PB_Data_Accessor.getInstance(path).getSeriesFromObjLog(name != null ? name : uid, ObjLog.Factory.parse(xml));
    }

    private static void _put(Path store, String path, String text) throws Exception {
        Path file = store.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
