package com.prinonex.xkria.horizontalstress.impl.mod.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * XML of the per-wellbore horizontal stress settings (root horizontalStressSettings).
 */
public class HorizontalStressSettings_XML_IO {

    /**
     * Returns indented XML, or null if marshalling fails.
     */
    public static String getObjectInfoAsString(HorizontalStressSettings settings) {
        String objectInfo = null;
        try {
            StringWriter sw = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(HorizontalStressSettings.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(settings, sw);
            objectInfo = sw.toString();
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return objectInfo;
    }

    /**
     * The result is a HorizontalStressSettings typed as Object. Null input or unparsable XML
     * returns null.
     */
    public static Object getObjectFromXml(String xmlString) {
        if (xmlString != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(HorizontalStressSettings.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                return um.unmarshal(new StringReader(xmlString));
            } catch (JAXBException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
