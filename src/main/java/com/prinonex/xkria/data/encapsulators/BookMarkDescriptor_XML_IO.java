/*
 * Converts a BookMarkDescriptor to indented XML text and back with JAXB. Both methods build a new
 * JAXBContext on every call. Both report failure by printing the stack trace and returning null
 * instead of throwing, so callers must test the result for null. Reading goes through a StAX
 * reader with DTD support and external entities turned off before JAXB sees the input.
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

public class BookMarkDescriptor_XML_IO {

    /**
     * Returns null when marshalling fails; the caller gets no exception.
     */
    public static String getBookMarkInfoAsString(BookMarkDescriptor desc) {
        String objectInfo = null;
        try {
            StringWriter sw = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(BookMarkDescriptor.class);
            Marshaller jaxbMarshaller;
            jaxbMarshaller = jaxbContext.createMarshaller();
            // Formatted output adds line breaks and indentation, which only affects how readable
            // the text is.
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(desc, sw);
            objectInfo = sw.toString();
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return objectInfo;
    }
    /**
     * Returns Object, so callers must cast it to BookMarkDescriptor. The result is null for null
     * input or for any parse or binding error.
     */
    public static Object getBookmarkDEscriptor(String xmlString)
    {
        if (xmlString != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(BookMarkDescriptor.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(xmlString);
                // DTDs and external entities are disabled
                XMLInputFactory xif = XMLInputFactory.newFactory();
                // Both properties are set on the factory before createXMLStreamReader, because the
                // reader takes its settings from the factory when it is created.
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
