/*
 * Converts a DepletionEncapsulator to indented XML text and back with JAXB, building a new context
 * with the root and descriptor classes on each call. Both directions print the stack trace and
 * return null on failure instead of throwing, so callers must test for null. Input is read through
 * a StAX reader with DTDs and external entities turned off, and that reader is passed to the
 * unmarshaller.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class DepletionEncapsulator_XML_IO {

    /**
     * Writes a DepletionEncapsulator, not a CBStructureEncapsulator. It returns null if
     * marshalling fails.
     */
    public static String getCBStructueInfoAsString(DepletionEncapsulator depletionEncapsulator) {
        String objectInfo = null;
        try {
            StringWriter sw = new StringWriter();
            // Both this context and the one used for reading list the same two classes, so a class
            // added to the depletion model belongs in both.
            JAXBContext jaxbContext = JAXBContext.newInstance(DepletionEncapsulator.class, DepletionDescriptor.class);
            Marshaller jaxbMarshaller;
            jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(depletionEncapsulator, sw);
            objectInfo = sw.toString();
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return objectInfo;
    }

    /**
     * Returns Object, which callers cast to DepletionEncapsulator. It returns null for null input
     * or when parsing or binding fails.
     */
    public static Object getDepletionEncapsulator(String xmlString) {
        if (xmlString != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(DepletionEncapsulator.class, DepletionDescriptor.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(xmlString);
                // DTDs and external entities are disabled
                XMLInputFactory xif = XMLInputFactory.newFactory();
                xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                XMLStreamReader xsr = xif.createXMLStreamReader(reader);
                Object generatedObj = um.unmarshal(xsr);
                return generatedObj;
            } catch (JAXBException | XMLStreamException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
