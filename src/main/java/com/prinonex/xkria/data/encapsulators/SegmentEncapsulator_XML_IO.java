/*
 * Reads objects from XML strings through JAXB, and turns an object into XML text by way of a
 * temporary file and a DOM round trip. The readers differ in their input and in which classes the
 * JAXBContext knows: a class given by the caller, two such classes, or SegmentEncapsulator alone.
 * Each call builds a new context and returns null on failure; only the StringBuffer reader does so
 * without printing.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class SegmentEncapsulator_XML_IO {

    public static Object getObjectInfoFromString(StringBuffer strBuffer, Class type) {
        Object obj = null;
        try {
            // Any exception, including a null buffer or a root element the type cannot bind,
            // leaves obj null.
            ByteArrayInputStream input = new ByteArrayInputStream(strBuffer.toString().getBytes());
            JAXBContext jc = JAXBContext.newInstance(type);
            Unmarshaller u = jc.createUnmarshaller();
            obj = u.unmarshal(input);
        } catch (Exception e) {
        }

        return obj;
    }

    public static Object getObjectFromXml(String xmlString, Class type) {

        if (xmlString != null) {
            try {
                final JAXBContext jAXBContext = JAXBContext.newInstance(type);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(xmlString);
                Object  generatedObj = um.unmarshal(reader);
                return generatedObj;

            } catch (JAXBException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static Object getObjectFromXml(String xmlString, Class firstType, Class secondType) {

        if (xmlString != null) {
            try {
                // A context over two classes can unmarshal a document rooted at either one, so the
                // caller must check the runtime type of the returned object before casting.
                final JAXBContext jAXBContext = JAXBContext.newInstance(firstType, secondType);
                Unmarshaller um = jAXBContext.createUnmarshaller();
               StringReader reader = new StringReader(xmlString);
                
                Object  generatedObj = um.unmarshal(reader);
                return generatedObj;

            } catch (JAXBException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * This works like the one-class overload with the type fixed to SegmentEncapsulator, and a
     * null string returns null without parsing.
     */
    public static Object getObjectFromXml(String xmlString) {

        if (xmlString != null) {
            try {
                final JAXBContext jAXBContext = JAXBContext.newInstance(SegmentEncapsulator.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(xmlString);
                Object  generatedObj = um.unmarshal(reader);
                return generatedObj;

            } catch (JAXBException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static String getObjectInfoAsString(Object obj) {
        String objectInfo = null;
        try {
            // The path is relative to the working directory. If the resources folder is missing,
            // marshalling fails and null is returned. Every call overwrites the same temp.xml,
            // which is left on disk afterwards.
            File file = new File("resources/temp.xml");
            JAXBContext jaxbContext = JAXBContext.newInstance(obj.getClass());
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(obj, file);
            // The marshaller finishes writing the file before it is read back. Only JAXBException
            // is caught at this level.
            objectInfo = getStringFromXML(file);

        } catch (JAXBException e) {
        }
        return objectInfo;
    }

    /**
     * Parses the file into a DOM and serializes it back with a default Transformer, so the result
     * is the document text as the transformer writes it, not the raw file bytes. Any failure is
     * printed and gives null.
     */
    public static String getStringFromXML(File xmlFile) {
        String strFileContent = null;
        try {

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // no DOCTYPE or external entities are resolved while parsing
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(xmlFile.getAbsolutePath());
            StringWriter stringWriter = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(doc), new StreamResult(stringWriter));
            strFileContent = stringWriter.toString();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return strFileContent;
    }
}
