/*
 * Converts NormallyPressuedZoneSettings to and from XML text with JAXB, and each call builds its
 * own context bound to that one class. Both methods catch JAXBException, print its stack trace and
 * return null, so callers must check for null. A string from getObjectInfoAsString can be passed
 * back to getObjectFromXml, and the result is then cast to the settings type.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class NormallyPressuedZoneSettingsXML_IO {

    /**
     * Returns the settings as indented XML, or null if marshalling fails.
     */
    public static String getObjectInfoAsString(NormallyPressuedZoneSettings settings) {
        String objectInfo = null;
        try {
            StringWriter sw = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(NormallyPressuedZoneSettings.class);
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
     * The result is a NormallyPressuedZoneSettings typed as Object. Null input or unparsable XML
     * returns null.
     */
    public static Object getObjectFromXml(String xmlString) {
        if (xmlString != null) {
            try {
                // Binds the same single class as the writer above, so XML it wrote reads back into
                // a settings object.
                JAXBContext jAXBContext = JAXBContext.newInstance(NormallyPressuedZoneSettings.class);
                Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
                return unmarshaller.unmarshal(new StringReader(xmlString));
            } catch (JAXBException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
