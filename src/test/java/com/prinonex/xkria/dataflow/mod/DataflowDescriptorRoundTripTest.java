package com.prinonex.xkria.dataflow.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/**
 * The shipped default dataflow (resources/dataflow.xml at run time) through the registry's JAXB
 * IO, with the rules the control manager and the module managers rely on.
 */
class DataflowDescriptorRoundTripTest {

    @Test
    void defaultDataflowReadsWritesAndReadsBackUnchanged() throws Exception {
        File file = File.createTempFile("dataflow", ".xml");
        file.deleteOnExit();
        try (InputStream in = getClass().getResourceAsStream("dataflow.xml")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ModuleDescriptorEncapsulator enc = DataFlow_Registry.loadXML(file.getAbsolutePath());
        assertNotNull(enc);
        String xml = DataFlow_Registry.getModuleDescriptorAsXML(enc);
        ModuleDescriptorEncapsulator back = DataFlow_Registry.getModuleDescriptorFromString(xml);
        assertEquals(xml, DataFlow_Registry.getModuleDescriptorAsXML(back));

        // the version DataFlowProvider compares with is the one ApplicationSettings sets
        Properties settings = new Properties();
        try (InputStream in = getClass().getResourceAsStream("ApplicationSettings.properties")) {
            settings.load(in);
        }
        assertEquals(settings.getProperty("dataflow.version"), back.getDataFlowVersion());

        for (ModuleDescriptor md : back.getModuleDescriptors()) {
            Object[] params = md.getManagerClassParams();
            assertEquals(md.getUID(), params[0]);
            for (Object p : params) {
                assertEquals(String.class, p.getClass(), md.getUID());
            }
        }
        // modules the compositor notifies must exist, and NCT reads the composite the compositor writes
        for (String uid : new String[]{"xkria.pseudodensity", "xkria.overburden", "xkria.nct.density.pp", "xkria.nct.resistivity.pp", "xkria.nct.sonic.pp"}) {
            assertNotNull(back.getModuleWithUID(uid), uid);
        }
        assertEquals(back.getModuleWithUID("xkria.compositor.density").getOutputDataUIDForKey("Output0"),
                back.getModuleWithUID("xkria.nct.density.pp").getInputDataUIDForKey("Input0"));
        assertTrue(back.getModuleWithUID("horizontal.stress").getOutputs().containsKey("Output1"));
    }
}
