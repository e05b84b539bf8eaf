/*
 * Turns a MovieMakerEncapsulator into a pretty-printed XML string and turns such a string back
 * into an object, both through JAXB. Both methods print the stack trace on a JAXBException and
 * return null rather than throwing.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class MovieMakerSetting_XML_IO {

    public static String getMovieMakerSettingAsString(MovieMakerEncapsulator setting) {

        // Stays null when marshalling fails, which is what the caller then receives.
        String objectInfo = null;
        try {

            StringWriter sw = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(MovieMakerEncapsulator.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            // output pretty printed
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(setting, sw);
            objectInfo = sw.toString();
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return objectInfo;
    }

    /**
     * Returns Object, so callers must cast it to MovieMakerEncapsulator. Null input returns null
     * without any JAXB work, and XML that cannot be parsed prints a stack trace and returns null.
     */
    public static Object getMovieMakerEncapsulator(String xmlString) {
        if (xmlString != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(MovieMakerEncapsulator.class);
                Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(xmlString);
                Object generatedObj = unmarshaller.unmarshal(reader);
                return generatedObj;
            } catch (JAXBException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
