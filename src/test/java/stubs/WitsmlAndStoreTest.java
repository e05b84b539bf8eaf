package stubs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.util.stream.Collectors;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.apache.xmlbeans.XmlOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.CsLogData;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjLogs;
import org.witsml.schemas.x1Series.ObjTrajectory;

/**
 * The stand-ins the project data rests on: standard WITSML 1.4.1 objects read through the generated
 * beans (and again from the xmlText() the program stores), and the project store kept across reopening.
 */
class WitsmlAndStoreTest {

    private static final String NS = "xmlns=\"http://www.witsml.org/schemas/1series\" version=\"1.4.1.1\"";
    private static final XmlOptions STANDARD_DOCUMENT = new XmlOptions().setLoadReplaceDocumentElement(null);

    @TempDir
    Path dir;

    @Test
    void logWithCurveDataAndTrajectory() throws Exception {
        ObjLog log = ObjLogs.Factory.parse("<logs " + NS + "><log uidWell=\"W1\" uidWellbore=\"B1\" uid=\"L1\">"
                + "<nameWell>Well 1</nameWell><nameWellbore>Bore 1</nameWellbore><name>GR run</name>"
                + "<indexType>measured depth</indexType><startIndex uom=\"m\">1000</startIndex><endIndex uom=\"m\">1000.5</endIndex>"
                + "<indexCurve>DEPT</indexCurve><nullValue>-999.25</nullValue>"
                + "<logCurveInfo uid=\"DEPT\"><mnemonic>DEPT</mnemonic><unit>m</unit></logCurveInfo>"
                + "<logCurveInfo uid=\"GR\"><mnemonic>GR</mnemonic><unit>gAPI</unit><curveDescription>Gamma ray</curveDescription></logCurveInfo>"
                + "<logData><mnemonicList>DEPT,GR</mnemonicList><unitList>m,gAPI</unitList>"
                + "<data>1000,45.2</data><data>1000.5,-999.25</data></logData></log></logs>", STANDARD_DOCUMENT).getLogArray(0);
        // the object as the program stores it (xmlText) and parses it back
        ObjLog stored = ObjLog.Factory.parse(ObjLog.Factory.parse(log.xmlText()).xmlText());
        assertEquals("GR run", stored.getName());
        assertEquals("L1", stored.xgetUid().getStringValue());
        assertEquals("B1", stored.getUidWellbore());
        assertEquals("DEPT", stored.getIndexCurve());
        assertEquals(1000.5, stored.getEndIndex().getDoubleValue());
        assertEquals("gAPI", stored.getLogCurveInfoArray(1).getUnit());
        CsLogData data = stored.getLogDataArray(0);
        assertEquals("DEPT,GR", data.getMnemonicList());
        assertArrayEquals(new String[] {"1000,45.2", "1000.5,-999.25"}, data.getDataArray());

        ObjTrajectory trajectory = ObjTrajectory.Factory.parse(ObjTrajectory.Factory.parse("<trajectory " + NS
                + " uidWell=\"W1\" uidWellbore=\"B1\" uid=\"T1\"><nameWell>Well 1</nameWell><name>Survey</name><mdMn uom=\"ft\">0</mdMn>"
                + "<trajectoryStation uid=\"s1\"><typeTrajStation>tie in point</typeTrajStation><md uom=\"ft\">0</md>"
                + "<tvd uom=\"ft\">0</tvd><incl uom=\"dega\">0</incl><azi uom=\"dega\">0</azi></trajectoryStation>"
                + "<trajectoryStation uid=\"s2\"><typeTrajStation>MWD</typeTrajStation><md uom=\"ft\">500</md>"
                + "<incl uom=\"dega\">2.5</incl><azi uom=\"dega\">135</azi></trajectoryStation></trajectory>", STANDARD_DOCUMENT).xmlText());
        assertEquals(MeasuredDepthUom.FT, trajectory.getMdMn().getUom());
        assertEquals("ft", trajectory.getMdMn().getUom().toString());
        CsTrajectoryStation station = trajectory.getTrajectoryStationArray()[1];
        assertEquals(500, station.getMd().getDoubleValue());
        assertEquals(2.5, station.getIncl().getDoubleValue());
        assertEquals(135, station.getAzi().getDoubleValue());
    }

    @Test
    void storeWrittenReadsBackAfterReopening() throws Exception {
        String path = dir.resolve("project").toString();
        assertThrows(FileNotFoundException.class, () -> new H5File(path, FileFormat.READ).open());

        H5File file = new H5File(path, FileFormat.CREATE);
        file.open();
        Group well = file.createGroup("W1", file.createGroup("Wells", null));
        file.createScalarDS("well.xml", well, "<xml-fragment uid=\"W1\"/>");
        file.createScalarDS("settings", well, new String[] {"{\"a\":1}", "line1\nline2", ""});
        file.createScalarDS("old", well, "x");
        file.delete(file.get("/Wells/W1/old"));
        file.close();

        // read as AnnotationCompareResultChartPanel does
        H5File reopened = (H5File) FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5).open(path, FileFormat.READ);
        reopened.open();
        assertArrayEquals(new String[] {"{\"a\":1}", "line1\nline2", ""}, (String[]) ((H5ScalarDS) reopened.get("/Wells/W1/settings")).read());
        assertEquals("<xml-fragment uid=\"W1\"/>", ((String[]) ((H5ScalarDS) reopened.get("Wells/W1/well.xml")).read())[0]);
        Group reopenedWell = (Group) reopened.get("/Wells/W1/");
        assertEquals("settings,well.xml", reopenedWell.getMemberList().stream().map(HObject::getName).collect(Collectors.joining(",")));
        assertEquals("/Wells/W1/settings", reopenedWell.getMemberList().get(0).getFullName());
        assertNull(reopened.get("/Wells/W1/old"));
        reopened.close();
    }
}
