/*
 * Builds a temporary project store with one well, three wellbores and one stored log, opens it,
 * and makes sure the registry holds a default dataflow before the tests run. The first test stores
 * edited copies of the default for FWB2 and FWB3 through the wellbore IO manager, then asks
 * DataFlowProvider for each wellbore's dataflow: FWB1 has none stored and gets the default written
 * back, FWB2 keeps its edit, and FWB3, stored with version "1.0", is replaced. The second test
 * marks outputs changed or up to date on a DataStateEncapsulator and checks which outputs and
 * mnemonics then report a change. Both tests share the static store, the IO manager and singletons
 * keyed by well and wellbore.
 */
package com.prinonex.xkria.dataflow.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dataflow of each wellbore of the open project: its stored descriptors or the default, and
 * the stale flags derived from them.
 */
class DataflowPerWellboreTest {

    /**
     * Namespace and version attributes put on the root element of each document written below.
     */
    private static final String NS = "xmlns=\"http://www.witsml.org/schemas/1series\" version=\"1.4.1.1\"";
    private static final String PROJECT = "FlowDemo", WELL = "FW1";
    @TempDir
    static Path store;
    /**
     * Bound in openProject to the store path; the tests read and write wellbore descriptors
     * through it.
     */
    private static PB_WellBore_IO_Manager io;

    /**
     * Writes text under store/FlowDemo/wells/FW1/, creating missing directories; for example
     * put("well", ...) writes FlowDemo/wells/FW1/well.
     */
    private static void put(String file, String text) throws Exception {
        Path p = store.resolve(PROJECT + "/wells/" + WELL + "/" + file);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    @BeforeAll
    static void openProject() throws Exception {
        // The well's uid is FW1, the same as WELL, which the wellbore and log documents point back
        // to.
        put("well", "<wells " + NS + "><well uid=\"" + WELL + "\"><name>Flow-1</name></well></wells>");
        // Each wellbore document is named after its uid in lower case, so FWB2 gets the name fwb2.
        for (String wb : new String[]{"FWB1", "FWB2", "FWB3"}) {
            put("wellbores/" + wb + "/wellbore", "<wellbores " + NS + "><wellbore uidWell=\"" + WELL + "\" uid=\"" + wb + "\"><name>"
                    + wb.toLowerCase() + "</name></wellbore></wellbores>");
        }
        // FWB1's log takes the resistivity pore pressure output's UID as its uid and RES_PP as its
        // name, with one sample (1000 m, 1500 psi); the second test finds this output through the
        // mnemonic RES_PP.
        put("wellbores/FWB1/logs/RES_PP", "<logs " + NS + "><log uidWell=\"FW1\" uidWellbore=\"FWB1\" uid=\"xkria.nct.resistivity.pp.output1\">"
                + "<name>RES_PP</name><indexCurve>DEPT</indexCurve><logCurveInfo uid=\"DEPT\"><mnemonic>DEPT</mnemonic><unit>m</unit></logCurveInfo>"
                + "<logCurveInfo uid=\"PP\"><mnemonic>PP</mnemonic><unit>psi</unit></logCurveInfo><logData><mnemonicList>DEPT,PP</mnemonicList>"
                + "<unitList>m,psi</unitList><data>1000,1500</data></logData></log></logs>");
        // All files are written before the project is opened, and the IO manager is fetched for
        // the same store path.
        PetraBytes_Manager.getInstance().openProject(store.toString());
        io = PB_WellBore_IO_Manager.getInstance(store.toString());
        // the program's start sets the shipped default (resources/dataflow.xml)
        if (DataFlow_Registry.getInstance().getDefaultEncapsulator() == null) {
            // Reached only when nothing earlier in this JVM set the registry's default; the
            // resource is read as UTF-8 text and passed to initModuleDescriptor.
            try (InputStream in = DataFlow_Registry.class.getResourceAsStream("dataflow.xml")) {
                DataFlow_Registry.getInstance().initModuleDescriptor(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    void eachWellboreKeepsItsStoredDataflowOrGetsTheDefaultWrittenBack() {
        ModuleDescriptorEncapsulator def = DataFlow_Registry.getInstance().getDefaultEncapsulator();
        // A copy made by writing the default to XML and reading it back, so the edits below leave
        // def as it is.
        ModuleDescriptorEncapsulator own = DataFlow_Registry.getModuleDescriptorFromString(DataFlow_Registry.getModuleDescriptorAsXML(def));
        // Changes the density pore pressure input so that FWB2's stored dataflow can be told apart
        // from the default.
        own.getModuleWithUID("xkria.nct.density.pp").getInputs().get("Input0").setUID("FW1-RHOB");
        io.setModuleDescriptor(PROJECT, WELL, "FWB2", DataFlow_Registry.getModuleDescriptorAsXML(own));
        // FWB2 was written before this, so it keeps the current version; FWB3 gets the same edit
        // under version 1.0.
        own.setDataFlowVersion("1.0");
        io.setModuleDescriptor(PROJECT, WELL, "FWB3", DataFlow_Registry.getModuleDescriptorAsXML(own));

        String defXML = DataFlow_Registry.getModuleDescriptorAsXML(def);
        // Nothing is stored for FWB1 until DataFlowProvider is asked for it.
        assertNull(io.getModuleDescriptor(PROJECT, WELL, "FWB1"));
        // With nothing stored, the provider hands out the default, and the next line checks that
        // the same XML was written back to the store.
        ModuleDescriptorEncapsulator fwb1 = DataFlowProvider.getInstance(WELL, "FWB1").getDataFlowEncapsulator();
        assertEquals(defXML, DataFlow_Registry.getModuleDescriptorAsXML(fwb1));
        assertEquals(defXML, io.getModuleDescriptor(PROJECT, WELL, "FWB1"));
        // the wellbore's own copy, as the dataflow editor edits it: the default stays as it was
        fwb1.getModuleWithUID("xkria.fracgradient").getInputs().get("Input0").setUID("xkria.nct.density.pp.output1");
        assertEquals(defXML, DataFlow_Registry.getModuleDescriptorAsXML(def));
        assertEquals("FW1-RHOB", DataFlowProvider.getInstance(WELL, "FWB2").getDataFlowEncapsulator()
                .getModuleWithUID("xkria.nct.density.pp").getInputs().get("Input0").getUID());
        // a stored dataflow of another version is replaced by the default
        assertEquals(defXML, DataFlow_Registry.getModuleDescriptorAsXML(DataFlowProvider.getInstance(WELL, "FWB3").getDataFlowEncapsulator()));
        // FWB3's stored text is overwritten by the default, so it now carries the current version.
        assertEquals(DataFlow_Registry.CURRENT_DATAFLOW_VERSION,
                DataFlow_Registry.getModuleDescriptorFromString(io.getModuleDescriptor(PROJECT, WELL, "FWB3")).getDataFlowVersion());
    }

    @Test
    void changedInputMarksTheOutputsBuiltFromItStale() {
        // State for FWB1, the wellbore that holds the RES_PP log.
        DataStateEncapsulator state = DataStateEncapsulator.getInstance(WELL, "FWB1");
        // the wellbore's stored log RES_PP is the resistivity pore pressure output
        state.markAsChanged("xkria.compositor.resistivity.output1");
        // RES_PP resolves to the resistivity pore pressure output, which is built from the changed
        // compositor output.
        assertTrue(state.determineDataChangeUsingMnemonic("RES_PP"));
        // Both the marked UID itself and the density pore pressure output report no change here.
        assertFalse(state.determineDataChange(List.of("xkria.compositor.resistivity.output1", "xkria.nct.density.pp.output1")));
        // density reaches the sonic pore pressure and the fracture gradient through the overburden
        state.markAsChanged("xkria.compositor.density.output1");
        assertTrue(state.determineDataChange(List.of("xkria.nct.sonic.pp.output1")));
        assertTrue(state.determineDataChange(List.of("fracgradient.hw.output1")));
        // The gamma compositor output is not built from density, so it stays unchanged.
        assertFalse(state.determineDataChange(List.of("xkria.compositor.gamma.output1")));
        assertTrue(state.determineDataChangeUsingMnemonic("density_PorePressure"));
        // Marking the density pore pressure output up to date clears the change reported for its
        // mnemonic.
        state.markAsUptoDate("xkria.nct.density.pp.output1");
        assertFalse(state.determineDataChangeUsingMnemonic("density_PorePressure"));
    }
}
