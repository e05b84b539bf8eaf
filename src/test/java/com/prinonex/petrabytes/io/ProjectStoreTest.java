/*
 * Writes a project named Demo as a tree of WITSML XML files in a temporary folder, opens it
 * through PetraBytes_Manager, and reads it back through IO managers fetched by the project's HDF
 * file path. The well helper writes each well's files. The test then lists the wells, wellbores
 * and logs, loads one log while the file is marked open, writes a pressure series as a special
 * log, reopens the project and parses the stored log back into a series.
 */
package com.prinonex.petrabytes.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.util.PB_FormationsCache;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.witsml.extras.Well_Ext_Info;

/**
 * A project laid out as the README's "Project layout" (an onshore and an offshore well, each with
 * trajectory, formations and logs) opens; its wells, wellbores and logs list, a log loads as a
 * DataSeries with units, and a module result written to it reads back after reopening.
 */
class ProjectStoreTest {

    /**
     * Namespace and version attributes placed on the root element of every WITSML document that
     * well writes.
     */
    private static final String NS = "xmlns=\"http://www.witsml.org/schemas/1series\" version=\"1.4.1.1\"";

    @TempDir
    Path store;

    /**
     * Writes text under the Demo folder of the store and creates any missing parent folders; Demo
     * is the name the opened project reports.
     */
    private void put(String path, String text) throws Exception {
        Path file = store.resolve("Demo/" + path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /**
     * Writes one well with a single wellbore WB1: the well, its extra info, the wellbore, a
     * two-station trajectory, one formation marker, and one log indexed by DEPT in metres with one
     * row per value.
     */
    private void well(String uid, String name, String extInfo, String curve, String unit, double... values) throws Exception {
        String w = "wells/" + uid;
        String wb = w + "/wellbores/WB1";
        put(w + "/well", "<wells " + NS + "><well uid=\"" + uid + "\"><name>" + name + "</name></well></wells>");
        put(w + "/wellExtInfo", "<wellExtInfo>" + extInfo + "</wellExtInfo>");
        put(wb + "/wellbore", "<wellbores " + NS + "><wellbore uidWell=\"" + uid + "\" uid=\"WB1\"><nameWell>" + name
                + "</nameWell><name>" + name + " main</name></wellbore></wellbores>");
        put(wb + "/trajectory", "<trajectorys " + NS + "><trajectory uid=\"T1\"><mdMn uom=\"m\">0</mdMn>"
                + "<trajectoryStation uid=\"1\"><md uom=\"m\">0</md><incl uom=\"dega\">0</incl><azi uom=\"dega\">0</azi></trajectoryStation>"
                + "<trajectoryStation uid=\"2\"><md uom=\"m\">2000</md><incl uom=\"dega\">10</incl><azi uom=\"dega\">45</azi></trajectoryStation>"
                + "</trajectory></trajectorys>");
        // The marker top is 3280.84 ft, which is 1000 m, and the bed is 200 m thick, so depth 1100
        // m falls inside Top Chalk.
        put(wb + "/formationMarkers", "<formationMarkers " + NS + "><formationMarker uid=\"F1\"><name>Top Chalk</name>"
                + "<mdTopSample uom=\"ft\">3280.84</mdTopSample><thicknessBed uom=\"m\">200</thicknessBed></formationMarker></formationMarkers>");
        StringBuilder rows = new StringBuilder();
        // Row i sits at depth 1000 + 0.5 * i; for example, the third value lies at 1001.
        for (int i = 0; i < values.length; i++) {
            rows.append("<data>").append(1000 + i * 0.5).append(',').append(values[i]).append("</data>");
        }
        // The log uid is the well uid, a dash and the curve name, for example W-ON-GR, which the
        // log listing below expects.
        put(wb + "/logs/" + curve, "<logs " + NS + "><log uidWell=\"" + uid + "\" uidWellbore=\"WB1\" uid=\"" + uid + "-" + curve
                + "\"><nameWell>" + name + "</nameWell><nameWellbore>main</nameWellbore><name>" + curve + "</name>"
                + "<indexCurve>DEPT</indexCurve><nullValue>-999.25</nullValue>"
                + "<logCurveInfo uid=\"DEPT\"><mnemonic>DEPT</mnemonic><unit>m</unit></logCurveInfo>"
                + "<logCurveInfo uid=\"" + curve + "\"><mnemonic>" + curve + "</mnemonic><unit>" + unit + "</unit></logCurveInfo>"
                + "<logData><mnemonicList>DEPT," + curve + "</mnemonicList><unitList>m," + unit + "</unitList>" + rows
                + "</logData></log></logs>");
    }

    @Test
    void projectOpensListsLoadsAndKeepsResults() throws Exception {
        // The middle GR value equals the log's null value -999.25; after loading, two points
        // remain, and index 1 is the sample at 1001 m with value 60.
        well("W-ON", "Onshore-1", "<location>Onshore</location><airGap>6</airGap><airGapUnit>m</airGapUnit>", "GR", "gAPI", 40, -999.25, 60);
        well("W-OFF", "Offshore-1", "<location>Offshore</location><airGap>25</airGap><airGapUnit>m</airGapUnit>"
                + "<waterDepth>100</waterDepth><waterDepthUnit>m</waterDepthUnit>", "DT", "us/ft", 90, 85);

        PetraBytes_Project project = PetraBytes_Manager.getInstance().openProject(store.toString());
        // This HDF file path is the key for every data accessor and IO manager instance used
        // below.
        String path = project.getProject_Properties().getHDFFilePath();
        assertEquals("Demo", project.getProject_Properties().getProjectName());
        Map<String, String> wells = new HashMap<>();
        for (ObjWell well : project.getWells().getWellArray()) {
            wells.put(well.getUid(), well.getName());
        }
        assertEquals(Map.of("W-ON", "Onshore-1", "W-OFF", "Offshore-1"), wells);
        PB_WellBore_IO_Manager wellbores = PB_WellBore_IO_Manager.getInstance(path);
        assertEquals(List.of("WB1"), wellbores.getWellboreNodesList(path, "Demo", "W-OFF"));
        assertEquals("Offshore-1 main", wellbores.getWellboreNameForWellboreID("Demo", "W-OFF", path, "WB1"));
        Well_Ext_Info offshore = WellInfoCacheRegistery.getInstance().getWellExtInfo("W-OFF");
        assertEquals("Offshore", offshore.getLocation());
        assertEquals(100, PB_Well_IO_Manager.getWaterDepth(offshore));
        assertEquals("Top Chalk", PB_FormationsCache.getInstance("W-ON", "WB1").getFormationForDepth(1100).getName());

        // The file is marked open only around the reads from the project file, and it is closed
        // again before the special log is written.
        project.setFileOpen(true);
        HashMap<String, String> logs = PB_Data_Accessor.getInstance(path).getAllObjectsAndIDs2(project.getHdfFile(), ObjLog.class);
        assertEquals(2, logs.size());
        for (String logPath : logs.keySet()) {
            // Split on '/', a log path holds the well uid at index 3, the wellbore at index 5 and
            // Logs at index 6.
            String[] split = logPath.split("/");
            assertTrue(wells.containsKey(split[3]) && split[5].equals("WB1") && split[6].equals("Logs"), logPath);
        }
        PB_Log_IO_Manager logIO = PB_Log_IO_Manager.getInstance(path);
        assertEquals(Map.of("W-ON-GR", "GR"), logIO.getLogListWithID(project.getHdfFile(), "Demo", "W-ON", "WB1"));
        DataSeries gr = logIO.getDataSeriesForLogID(project.getHdfFile(), "Demo", "W-ON", "WB1", "W-ON-GR");
        project.setFileOpen(false);
        assertEquals(2, gr.getItemCount());
        assertEquals(60, gr.getX(1).doubleValue());
        assertEquals(1001, gr.getY(1).doubleValue());
        assertEquals("gAPI", gr.getXunits().getCurrentUnitSymbol());
        // The category comes back as gamma, although the file names only the unit gAPI.
        assertEquals("gamma", gr.getXunits().getCategory());
        assertEquals("m", gr.getYunits().getCurrentUnitSymbol());

        // A two-point pressure series in psi over depth, which is written as a special log of the
        // offshore well.
        DataSeries shmin = new DataSeries("SHMin", UOMRegistry.createUOM("pressure"), UOMRegistry.createUOM("length"), false, true);
        shmin.getXunits().setCurrentUnitSymbol("psi");
        shmin.add(4500, 1000);
        shmin.add(4600, 1010);
        // _getObjLog turns the series into a WITSML log, and its XML text is what updateSpecialLog
        // stores.
        String xml = PB_Data_Accessor.getInstance(path)._getObjLog(shmin).xmlText();
        logIO.updateSpecialLog("Demo", "W-OFF", "WB1", xml, "Special", "shmin", "SHMin", "hstress.shmin",
                "org.witsml.schemas.x1Series.ObjLogs", "pressure", "length");

        // The project is opened again and the stored dataset is fetched by the name shmin, so the
        // values and units checked next come from the store, not from the series above.
        project = PetraBytes_Manager.getInstance().openProject(store.toString());
        path = project.getProject_Properties().getHDFFilePath();
        String stored = PB_Log_IO_Manager.getInstance(path).getSpecialLogDataset("Demo", "W-OFF", "WB1", "shmin");
        DataSeries back = PB_Data_Accessor.getInstance(path).getSeriesFromObjLog("shmin", ObjLog.Factory.parse(stored));
        assertEquals(2, back.getItemCount());
        assertEquals(4600, back.getX(1).doubleValue());
        assertEquals(1010, back.getY(1).doubleValue());
        assertEquals("psi", back.getXunits().getCurrentUnitSymbol());
        assertEquals("pressure", back.getXunits().getCategory());
        // The written log is also found by its uid hstress.shmin under WB1.
        assertNotNull(PB_Data_Accessor.getInstance(path).getObjectForUidByPath("hstress.shmin", "WB1", ObjLog.class));
    }
}
