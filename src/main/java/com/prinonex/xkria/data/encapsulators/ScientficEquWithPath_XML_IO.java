/*
 * Converts JAXB-annotated objects to and from XML: it reads from a string or a file, and writes to
 * formatted text. Each call builds a fresh JAXBContext for the one class involved, so calls share
 * no state and need no setup order. Every method reports failure by returning null rather than
 * throwing.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class ScientficEquWithPath_XML_IO {

    /**
     *   This method reads an object of the given type from its XML text.
     */
    public static Object getObjectInfoFromString(String text, Class type) {
        Object obj = null;
        try {
            // The text becomes bytes in the platform default charset before parsing. Any
            // exception, including a null text or a root element the type cannot bind, leaves obj
            // null and prints nothing.
            ByteArrayInputStream input = new ByteArrayInputStream(text.getBytes());
            JAXBContext jc = JAXBContext.newInstance(type);
            Unmarshaller u = jc.createUnmarshaller();
            obj = u.unmarshal(input);
        } catch (Exception e) {
        }

        return obj;
    }

    public static Object getObjectInfoFromFile(File file, Class type) {
        Object obj = null;
        try {
            JAXBContext jc = JAXBContext.newInstance(type);
            Unmarshaller u = jc.createUnmarshaller();
            obj = u.unmarshal(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     *  This method returns the object as formatted XML text.
     */
    public static String getObjectInfoAsString(Object obj) {
        String buffer = null;
        try {
            StringWriter stringWriter = new StringWriter();
            // The context comes from the object's runtime class, so a subclass is written with its
            // own root element.
            JAXBContext jaxbContext = JAXBContext.newInstance(obj.getClass());
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(obj, stringWriter);
            buffer = stringWriter.getBuffer().toString();

        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
