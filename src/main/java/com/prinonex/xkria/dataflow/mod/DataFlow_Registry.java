/*
 * Keeps the process-wide default data flow, an encapsulator of module descriptors, and uses JAXB
 * to turn encapsulators into XML strings or files and back. It also reads the current data flow
 * version and a map from workflow view names to module lists from properties files. One shared
 * registry exists, built by whichever getInstance overload runs first. The no-argument form reads
 * desktop files relative to the working directory. The path form reads the module list from the
 * classpath and fixes the version at 23.0. Providers compare stored descriptors against
 * CURRENT_DATAFLOW_VERSION and fall back to the default XML made here; static helpers look up
 * descriptors and data UIDs.
 */
package com.prinonex.xkria.dataflow.mod;

import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.openide.util.Exceptions;

public class DataFlow_Registry {

    private static final String WORKFFLOW_MODULE_LIST_FILEPATH = "resources/WorkflowModuleList.properties";
    /**
     * Public and mutable: it starts at 7.0 and becomes dataflow.version from the settings file on
     * desktop, or 23.0 under the path constructor. A stored data flow whose version string differs
     * from it is replaced by the default.
     */
    public static String CURRENT_DATAFLOW_VERSION = "7.0";
    public static final int IMPORTED_DATA = 0;
    public static final int MODULE_DATA = 1;
    /**
     * The XML file for the list of descriptors.
     */
    private String _RESOURCE_FILE = "";
    /**
     * Whichever getInstance overload runs first fixes how the registry was built. A later call to
     * the other overload returns the same instance, and its file path is then ignored.
     */
    private static DataFlow_Registry _singleton = null;
    /**
     * Default data flow handed to wellbores that have none stored or an outdated one; null until
     * one of the init methods sets it.
     */
    private ModuleDescriptorEncapsulator defaultEncapsulator;
    /**
     * Maps a view name written without spaces to its module names in file order. It is static, so
     * all instances share it, and each load builds a new map.
     */
    private static HashMap<String, ArrayList<String>> workFlowModuleListMap;

    /**
     * The version is read before anything compares against it, then the module list is loaded from
     * the working directory.
     */
    private DataFlow_Registry() {
        _initializeCurrentVersion();
        _initializeWorkfFlowModuleList();
    }
    
    /*
    * Use this one for PAAS
    */
     private DataFlow_Registry(String filePath) {
		// Overwrites any version already set, and the settings file is not read in this mode.
		CURRENT_DATAFLOW_VERSION =  "23.0";
        _initializeWorkfFlowModuleList_paas(filePath);
    }

    public static DataFlow_Registry getInstance() {
        if (_singleton == null) {
            _singleton = new DataFlow_Registry();
        }
        return _singleton;
    }
	
	public static DataFlow_Registry getInstance(String filePath) {
        if (_singleton == null) {
            _singleton = new DataFlow_Registry(filePath);
        }
        return _singleton;
    }

    /**
     * With overwrite, ec becomes the default and is written to resources/dataflow.xml under the
     * working directory. Without overwrite, an existing file replaces ec as the default, and ec
     * stays when there is no file. If loading fails, loadXML gives null and the default becomes
     * null.
     */
    public void initDefaultEncapsulator(boolean overwrite, ModuleDescriptorEncapsulator ec) {
        defaultEncapsulator = ec;
        File userdir = new File(System.getProperty("user.dir"));
        File file = new File(userdir, "resources/dataflow.xml");
        if (overwrite == true) {
            if (file.exists()) {
                // Deleting first is needed because createXML writes nothing when the file already
                // exists.
                file.delete();
            }
            createXML(ec, file);
            System.out.println("Data Flow XML Created............................................................................");
        } else {
            if (file.exists()) {
                defaultEncapsulator = loadXML(file.getAbsolutePath());
            }
        }
    }

    /**
     * Sets the default and returns it as pretty-printed XML; on a JAXB error it returns null, but
     * the default stays set.
     */
    public String initDefaultEncapsulator_xml(ModuleDescriptorEncapsulator ec) {
        defaultEncapsulator = ec;
        try {
            JAXBContext context = JAXBContext.newInstance(ModuleDescriptorEncapsulator.class);
            Marshaller m = context.createMarshaller();
            //for pretty-print XML in JAXB
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter sw = new StringWriter();
            m.marshal(ec, sw);
            return sw.toString();
        } catch (JAXBException ex) {
            Logger.getLogger(DataFlow_Registry.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public ModuleDescriptorEncapsulator getDefaultEncapsulator() {
        return defaultEncapsulator;
    }

    /**
     * Writes only when the file does not yet exist; errors are logged, and the stream is closed in
     * finally whether or not marshalling worked.
     */
    public static void createXML(ModuleDescriptorEncapsulator ec, File file) {
        if(file.exists() == false){
        FileOutputStream fos = null;
        try {
            JAXBContext context = JAXBContext.newInstance(ModuleDescriptorEncapsulator.class);
            Marshaller m = context.createMarshaller();
            //for pretty-print XML in JAXB
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            fos = new FileOutputStream(file);
            m.marshal(ec, fos);
        } catch (IOException ex) {
            Logger.getLogger(ModuleDescriptorEncapsulator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JAXBException ex) {
            Logger.getLogger(ModuleDescriptorEncapsulator.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Logger.getLogger(ModuleDescriptorEncapsulator.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        }

    }

    /**
     * Returns an empty string when no default is set, since nothing is marshalled into the writer,
     * and null on a JAXB error.
     */
    public String getDefaultModuleDescriptorAsXML() {
        try {
            JAXBContext context = JAXBContext.newInstance(ModuleDescriptorEncapsulator.class);
            Marshaller m = context.createMarshaller();
            //for pretty-print XML in JAXB
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            StringWriter sw = new StringWriter();
            if (defaultEncapsulator != null) {
                m.marshal(defaultEncapsulator, sw);
            }
            return sw.toString();
        } catch (JAXBException ex) {
            Logger.getLogger(DataFlow_Registry.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public static String getModuleDescriptorAsXML(ModuleDescriptorEncapsulator md) {
        try {
            JAXBContext context = JAXBContext.newInstance(ModuleDescriptorEncapsulator.class);
            Marshaller m = context.createMarshaller();
            //for pretty-print XML in JAXB
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            StringWriter sw = new StringWriter();
            m.marshal(md, sw);
            return sw.toString();
        } catch (JAXBException ex) {
            Logger.getLogger(DataFlow_Registry.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Marshals a newly constructed encapsulator, giving the XML form of an empty data flow.
     */
    public String getEmptyDescriptorAsXML() {
        try {
            JAXBContext context = JAXBContext.newInstance(ModuleDescriptorEncapsulator.class);
            Marshaller m = context.createMarshaller();
            //for pretty-print XML in JAXB
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            StringWriter sw = new StringWriter();
            m.marshal(new ModuleDescriptorEncapsulator(), sw);
            return sw.toString();
        } catch (JAXBException ex) {
            Logger.getLogger(DataFlow_Registry.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /*
     * Creates a stream reader with DTDs and external entities disabled.
     */
    private static XMLStreamReader _createSafeReader(StreamSource source) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newFactory();
        // The three unmarshalling methods below all read through this reader, so XML from strings
        // and files alike is parsed with DTDs and external entities off.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        return factory.createXMLStreamReader(source);
    }

    /**
     * Replaces the default from XML; on failure the error is logged and the previous default
     * stays.
     */
    public void initModuleDescriptor(String xmlString) {
        try {
            JAXBContext jAXBContext = JAXBContext.newInstance(ModuleDescriptorEncapsulator.class);
            Unmarshaller um = jAXBContext.createUnmarshaller();
            StringReader sr = new StringReader(xmlString);
            defaultEncapsulator = (ModuleDescriptorEncapsulator) um.unmarshal(_createSafeReader(new StreamSource(sr)));
        } catch (JAXBException | XMLStreamException ex) {
            Logger.getLogger(DataFlow_Registry.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns null after printing the stack trace when reading or unmarshalling fails.
     */
    public static ModuleDescriptorEncapsulator loadXML(String path) {
        try {
            JAXBContext jAXBContext = JAXBContext.newInstance(ModuleDescriptorEncapsulator.class);
            Unmarshaller um = jAXBContext.createUnmarshaller();
            File filename = new File(path);
            ModuleDescriptorEncapsulator re = (ModuleDescriptorEncapsulator) um.unmarshal(_createSafeReader(new StreamSource(filename)));
            return re;
        } catch (JAXBException | XMLStreamException ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }

    /**
     * Returns null on failure, which DataFlowProvider treats like having no stored data flow.
     */
    public static ModuleDescriptorEncapsulator getModuleDescriptorFromString(String xmlText) {
        try {
            JAXBContext jAXBContext = JAXBContext.newInstance(ModuleDescriptorEncapsulator.class);

            Unmarshaller um = jAXBContext.createUnmarshaller();
            StringReader string = new StringReader(xmlText);
            ModuleDescriptorEncapsulator re = (ModuleDescriptorEncapsulator) um.unmarshal(_createSafeReader(new StreamSource(string)));
            return re;

        } catch (JAXBException | XMLStreamException ex) {
            Logger.getLogger(DataFlow_Registry.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

    }

    /**
     * dfdEncapsulator must be non-null; the lookup itself is done by the encapsulator.
     */
    public static ModuleDescriptor getModuleDescriptor(String moduleUID, ModuleDescriptorEncapsulator dfdEncapsulator) {
        ModuleDescriptor descriptor = dfdEncapsulator.getModuleWithUID(moduleUID);
        return descriptor;
    }

    /**
     * Overwrites the wellbore's stored data flow with the current default XML, so a provider built
     * afterwards loads the default.
     */
    public void reCreateDataflowXml(String hdfFilePath, String projectID, String wellUID, String wellboreUID) {
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        wellBore_IO_Manager.setModuleDescriptor(projectID, wellUID, wellboreUID,  getDefaultModuleDescriptorAsXML());
    }

    /**
     * Scans the map values and returns the first descriptor whose name equals dataName; keys are
     * ignored. With duplicate names, the one returned depends on HashMap order. Each descriptor
     * scanned before a match must have a non-null name, since equals is called on it. A null map
     * or no match gives null.
     */
    public static DataDescriptor getDataDescriptorForName(HashMap<String, DataDescriptor> descriptorMap, String dataName) {
        if (descriptorMap != null) {
            for (Map.Entry<String, DataDescriptor> entry : descriptorMap.entrySet()) {
                DataDescriptor dataDescriptor = entry.getValue();
                if (dataDescriptor.getName().equals(dataName)) {
                    return dataDescriptor;
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getDataDescriptorForName, but returns only the UID.
     */
    public static String getDataUIDForName(HashMap<String, DataDescriptor> descriptorMap, String dataName) {
        if (descriptorMap != null) {
            for (Map.Entry<String, DataDescriptor> entry : descriptorMap.entrySet()) {
                DataDescriptor dataDescriptor = entry.getValue();
                if (dataDescriptor.getName().equals(dataName)) {
                    return dataDescriptor.getUID();
                }
            }
        }

        return null;
    }

    /**
     * Unlike the name lookups, this looks up the key directly in the inputs map. It returns null
     * if the module, its inputs or the key is missing.
     */
    public static String getInputDataUIDForKey(ModuleDescriptor moduleDesc, String key) {
        if (moduleDesc != null) {
            HashMap<String, DataDescriptor> ipDataDescrMap = moduleDesc.getInputs();
            if (ipDataDescrMap != null) {
                DataDescriptor get = ipDataDescrMap.get(key);
                if (get != null) {
                    return get.getUID();
                }
            }
        }
        return null;
    }

    public static String getOutputDataUIDForKey(ModuleDescriptor moduleDesc, String key) {
        if (moduleDesc != null) {
            // Reads from the module's outputs map; null rules are the same as for the input
            // variant.
            HashMap<String, DataDescriptor> ipDataDescrMap = moduleDesc.getOutputs();
            if (ipDataDescrMap != null) {
                DataDescriptor get = ipDataDescrMap.get(key);
                if (get != null) {
                    return get.getUID();
                }
            }
        }
        return null;
    }
    /*
     * Use this one for PAAS
     */
    private static void _initializeWorkfFlowModuleList_paas(String filePath) {
        Properties workFlowModuleList = new Properties();
        InputStream input = null;

        try {
            // Loads through the thread's context class loader, so filePath names a classpath
            // resource, not a file system path.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
		    input=loader.getResourceAsStream(filePath);
            if (input == null) {
                // A missing resource becomes an IOException so it takes the same silent path as a
                // read error. The map then keeps its previous value, which is null if it was never
                // loaded.
                throw new IOException(filePath);
            }
            // load a properties file
            workFlowModuleList.load(input);
            // get the property values and save into hash map
            workFlowModuleListMap = new HashMap<String, ArrayList<String>>();

            for (Map.Entry<Object, Object> entry : workFlowModuleList.entrySet()) {
                Object list = entry.getValue();
                if (list != null) {
                    // Values are split on commas without trimming, so "A, B" yields "A" and " B";
                    // order within a value is kept.
                    String[] split = list.toString().split(",");
                    ArrayList<String> modList = new ArrayList<String>();
                    for (String string : split) {
                        modList.add(string);
                    }
                    workFlowModuleListMap.put(entry.getKey().toString(), modList);
                }
            }

        } catch (IOException ex) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }
	/*
     * Use this one for Desktop
     */
    private static void _initializeWorkfFlowModuleList() {
        Properties workFlowModuleList = new Properties();
        InputStream input = null;

        try {
            String resourcePath = "resources/WorkflowModuleList.properties";

            // If the file cannot be opened, the exception skips the rebuild, so the previous map
            // stays in place.
            input = new FileInputStream(resourcePath);
            // load a properties file
            workFlowModuleList.load(input);
            // get the property values and save into hash map
            workFlowModuleListMap = new HashMap<String, ArrayList<String>>();

            for (Map.Entry<Object, Object> entry : workFlowModuleList.entrySet()) {
                Object list = entry.getValue();
                if (list != null) {
                    String[] split = list.toString().split(",");
                    ArrayList<String> modList = new ArrayList<String>();
                    for (String string : split) {
                        modList.add(string);
                    }
                    workFlowModuleListMap.put(entry.getKey().toString(), modList);
                }
            }

        } catch (IOException ex) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void _initializeCurrentVersion() {
        Properties properties = new Properties();
        InputStream input = null;

        try {
            // Resolved against the working directory; a missing file or a blank dataflow.version
            // keeps the current value.
            input = new FileInputStream("resources/ApplicationSettings.properties");
            // load a properties file
            properties.load(input);
            String dataFlowVersionStr = properties.getProperty("dataflow.version");
            if (dataFlowVersionStr != null && !dataFlowVersionStr.trim().isEmpty()) {
                CURRENT_DATAFLOW_VERSION = dataFlowVersionStr;
            }

        } catch (IOException ex) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static ArrayList<String> getModuleListForViewName(String viewName) {
        // Rereads the desktop file on every call, even for a registry built with the classpath
        // constructor.
        _initializeWorkfFlowModuleList();  // Call this to read latest changes in modulelist
        ArrayList<String> modlist = null;
        if (workFlowModuleListMap != null) {
            if (viewName != null) {
                // Spaces are stripped before the lookup, so "Log View" finds key "LogView". The
                // list stored in the map is returned itself, or null when the view or map is
                // missing.
                viewName = viewName.replaceAll(" ", "");
                modlist = workFlowModuleListMap.get(viewName);
            }
        }
        return modlist;
    }
}
