/*
 * Each test fills an encapsulator, writes it to XML text or a file through the matching XML IO
 * class, reads it back and checks the fields. The checks include values that were never set, which
 * must come back as NaN or as the reader's defaults. The readers return a general type, so every
 * result is cast back to the encapsulator class.
 */
package com.prinonex.xkria.data.encapsulators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Save and read back through the XML IO classes of the encapsulators. */
class EncapsulatorXmlRoundTripTest {

    @Test
    void bookMarkKeepsLogsAndAnnotationsApart() {
        // A bookmark with one log, one annotation and an image string checks that the log and
        // annotation lists come back separately.
        BookMarkDescriptor bm = new BookMarkDescriptor();
        bm.getLogList().add(new BookMarkLogDescriptor());
        ChartPanelAnnotationDescriptor note = new ChartPanelAnnotationDescriptor();
        note.setLabelText("Top reservoir");
        note.setyValue(1500);
        bm.getAnnotationList().add(note);
        bm.setImageAsString("abc");

        BookMarkDescriptor back = (BookMarkDescriptor) BookMarkDescriptor_XML_IO.getBookmarkDEscriptor(BookMarkDescriptor_XML_IO.getBookMarkInfoAsString(bm));
        assertEquals(1, back.getLogList().size());
        assertEquals(1, back.getAnnotationList().size());
        assertEquals("Top reservoir", back.getAnnotationList().get(0).getLabelText());
        assertEquals(1500, back.getAnnotationList().get(0).getyValue());
        assertEquals("abc", back.getImageAsString());
    }

    @Test
    void centroidBuoyancyFormationWithFluidZones() {
        CentroidBuoyancyStructure cb = new CentroidBuoyancyStructure();
        cb.setName("Sand A");
        cb.setStructureTopMD(1500);
        cb.setCentroidPressure(2.5e7);
        // FluidZone takes the type, the height in metres, the density and the fluid-state flag, in
        // that order, as the getters below read them.
        cb.getFluidZones().add(new FluidZone(FluidZone.GAS, 50, FluidZone.DEFAULT_GAS_DENSITY_KGM3, true));
        cb.getFluidZones().add(new FluidZone(FluidZone.OIL, 30, FluidZone.DEFAULT_OIL_DENSITY_KGM3, false));
        CBStructureEncapsulator enc = new CBStructureEncapsulator();
        enc.getCentroidBuoyancyFormationList().add(cb);

        CBStructureEncapsulator back = (CBStructureEncapsulator) CBStructureEncapsulator_XML_IO.getCBStructureEncapsulator(CBStructureEncapsulator_XML_IO.getCBStructueInfoAsString(enc));
        // The lookup is by formation name, so the name must survive for this to find the
        // structure.
        CentroidBuoyancyStructure s = back.getStructureForFormationName("Sand A");
        assertEquals(1500, s.getStructureTopMD());
        assertEquals(2.5e7, s.getCentroidPressure());
        // Centroid MD was never set and comes back as NaN.
        assertTrue(Double.isNaN(s.getCentroidMD()));
        assertEquals(2, s.getFluidZones().size(), "each zone read back once");
        assertEquals(FluidZone.OIL, s.getFluidZones().get(1).getFluidType());
        assertEquals(30, s.getFluidZones().get(1).getFluidHeightMeter());
        assertTrue(s.getFluidZones().get(0).isFluidState());
    }

    @Test
    void depletionFormations() {
        DepletionDescriptor d = new DepletionDescriptor();
        d.setName("D1");
        d.setFormationName("Sand A");
        d.setStartMDMeter(1500);
        d.setEndMDMeter(1600);
        d.setDeltaPressurePsi(500);
        // Absolute pressure is left unset, so it must read back as NaN while the delta pressure
        // and its flag survive.
        d.setDeltaPressureSelected(false);
        DepletionEncapsulator enc = new DepletionEncapsulator();
        enc.getDepletionFormationList().add(d);
        enc.setShowSummaryTable(false);

        DepletionEncapsulator back = (DepletionEncapsulator) DepletionEncapsulator_XML_IO.getDepletionEncapsulator(DepletionEncapsulator_XML_IO.getCBStructueInfoAsString(enc));
        assertFalse(back.isShowSummaryTable());
        DepletionDescriptor b = back.getDepletionFormationList().get(0);
        assertEquals("Sand A", b.getFormationName());
        assertEquals(1600, b.getEndMDMeter());
        assertEquals(500, b.getDeltaPressurePsi());
        assertFalse(b.isDeltaPressureSelected());
        assertTrue(Double.isNaN(b.getAbsolutePressurePsi()));
    }

    @Test
    void jobLogEntriesAndDisplaySettings() {
        JobLogEncapsulator enc = new JobLogEncapsulator();
        enc.setIsUTC(true);
        // The colour is held as a string and compared as text.
        enc.setjoblogColor("-65536");
        enc.setJoblogfontSize(14);
        // Dates are in month/day/year form, and the first entry is earlier than the second.
        String[][] entries = {{"3/15/2024", "10:00:00", "Spud"}, {"3/16/2024", "08:30:00", "Casing run"}};
        for (String[] e : entries) {
            JobLogDescriptor jd = new JobLogDescriptor();
            jd.setDateUTC(e[0]);
            jd.setTimeUTC(e[1]);
            jd.setEvent(e[2]);
            enc.getJobLogList().add(jd);
        }
        // Display is a string flag, set to hide only the second entry.
        enc.getJobLogList().get(1).setDisplay("false");

        JobLogEncapsulator back = (JobLogEncapsulator) JobLogEncap_XML_IO.getJobLogEncapsulator(JobLogEncap_XML_IO.getJobLogInfoAsString(enc));
        assertTrue(back.isIsUTC());
        assertEquals("-65536", back.getJobLogColor());
        assertEquals(14, back.getJoblogfontSize());
        // The date format was never set, so this is the reader's default.
        assertEquals("dd-MMM-yyyy", back.getDateFormat());
        assertEquals(2, back.getJobLogList().size());
        JobLogDescriptor second = back.getJobLogList().get(1);
        assertEquals("Casing run", second.getEvent());
        assertEquals("08:30:00", second.getTimeUTC());
        assertEquals("false", second.getDisplay());
        // compareTo still orders the entries by date after the round trip, so the earlier entry
        // gives -1.
        assertEquals(-1, back.getJobLogList().get(0).compareTo(second), "dates still order the entries");
    }

    @Test
    void movieMakerFrameRate() {
        MovieMakerEncapsulator mm = new MovieMakerEncapsulator();
        mm.setFrameRate(30);
        // A set frame rate survives the round trip.
        MovieMakerEncapsulator back = (MovieMakerEncapsulator) MovieMakerSetting_XML_IO.getMovieMakerEncapsulator(MovieMakerSetting_XML_IO.getMovieMakerSettingAsString(mm));
        assertEquals(30, back.getFrameRate());
        // An empty element yields the default frame rate of 20.
        assertEquals(20, ((MovieMakerEncapsulator) MovieMakerSetting_XML_IO.getMovieMakerEncapsulator("<MovieMakerEncapsulator/>")).getFrameRate());
    }

    @Test
    void scientificEquationFiles(@TempDir File dir) {
        ScientificEquation eq = new ScientificEquation();
        eq.setEquationName("MyUCS");
        eq.setEquationForm("2*DTCO+1");
        // The second ParameterItem argument is the unit symbol, as checked after reading back.
        eq.setInputItem(new ParameterItem[]{new ParameterItem("DTCO", "us/ft", "slowness")});
        eq.setOutputItem(new ParameterItem("UCS", "MPa", "UCS"));
        eq.setIsUserDefinedEquation(true);
        ScientificEquationEncapsulator list = new ScientificEquationEncapsulator();
        // The default method is kept as a "rock=equation" string; the assertion expects a lookup
        // with "shale" to find the entry written as "Shale".
        list.setDefaultMethod("Shale=MyUCS");
        list.getScientificEquationList().add(eq);

        File eqFile = new File(dir, "eq.xml");
        // A single equation goes to its own file and is read back from it before the list file is
        // tested.
        ScientificEqn_XML_IO.saveScientificEquation(eq, eqFile);
        ScientificEquation backEq = ScientificEqn_XML_IO.getScientificEquation(eqFile);
        assertEquals("MyUCS", backEq.getEquationName());
        assertEquals("2*DTCO+1", backEq.getEquationForm());
        assertEquals("us/ft", backEq.getInputItem()[0].getParameterUnitSymbol());
        assertTrue(backEq.isIsUserDefinedEquation());

        File listFile = new File(dir, "list.xml");
        ScientificEqn_XML_IO.saveScientificEquationEncapsulator(list, listFile);
        ScientificEquationEncapsulator backList = ScientificEqn_XML_IO.getScientificEquationEncapsulator(listFile);
        assertEquals("MyUCS", backList.getDefaultMethodUCS("shale"));
        assertEquals("MPa", backList.getScientificEquationForEqnName("MyUCS").getOutputItem().getParameterUnitSymbol());
    }
}
