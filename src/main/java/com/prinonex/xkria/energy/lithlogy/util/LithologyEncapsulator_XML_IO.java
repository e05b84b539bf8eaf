/*
 * Turns segment encapsulators into JAXB XML text and back. The plain methods bind
 * SegmentEncapsulator with LithologySegment. The Cutoff methods bind it with
 * LithologyCutOffSegment and LithologyCuttoffDataPoint instead, so a string must be read back by
 * the reader of the same family. Two writers marshal to a file under resources and reread it
 * through getStringFromXML; the other two marshal straight into a StringWriter. Every method
 * catches its checked exceptions, prints them, and returns null instead of throwing.
 */
package com.prinonex.xkria.energy.lithlogy.util;

import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class LithologyEncapsulator_XML_IO {
     /**
      * The XML goes to disk first and comes back as text re-serialised by getStringFromXML. The
      * relative path resolves against the process working directory and is the same file that
      * getObjectInfoAsStringCutoff_paas writes.
      */
     public static String getObjectInfoAsString(SegmentEncapsulator seg) {
       String objectInfo=null;
        try {
	      File file = new File("resources/temp.xml");
     // A new JAXBContext is built on every call. Its class list decides which element types the
     // marshaller can write.
     JAXBContext jaxbContext = JAXBContext.newInstance(SegmentEncapsulator.class,LithologySegment.class);
	Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

	// Formatted output adds line breaks and indentation to the text that is returned.
	jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	jaxbMarshaller.marshal(seg, file);
	objectInfo=getStringFromXML(file);
        } catch (JAXBException e) {
	e.printStackTrace();
        }
    return objectInfo;

    }

    /**
     * Uses the same binding as getObjectInfoAsString but marshals into memory, so no file is read
     * or written. A JAXB error gives null.
     */
    public static String getObjectInfoAsString_paas(SegmentEncapsulator seg) {
        String objectInfo=null;
        try {
     JAXBContext jaxbContext = JAXBContext.newInstance(SegmentEncapsulator.class,LithologySegment.class);
	Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

	jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	StringWriter sw=new StringWriter();
	jaxbMarshaller.marshal(seg, sw);
	return sw.toString();
        } catch (JAXBException e) {
	e.printStackTrace();
        }
	return null;

    }

  /**
   * The cut-off classes must be listed in the context for segments and data points of those types
   * to marshal. The result is built in memory.
   */
  public static String getObjectInfoAsStringCutoff(SegmentEncapsulator seg) {
        String objectInfo=null;
        try {
        JAXBContext jaxbContext = JAXBContext.newInstance(SegmentEncapsulator.class,LithologyCutOffSegment.class,LithologyCuttoffDataPoint.class);
	Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
	jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	StringWriter sw=new StringWriter();
	jaxbMarshaller.marshal(seg, sw);
	return sw.toString();
        } catch (JAXBException e) {
        e.printStackTrace();
        }
	return null;

    }
    /**
     * Cut-off writer that goes through the same temporary file as getObjectInfoAsString, so its
     * text comes back by way of getStringFromXML.
     */
    public static String getObjectInfoAsStringCutoff_paas(SegmentEncapsulator seg) {
        String objectInfo=null;
        try {
	  File file = new File("resources/temp.xml");
        JAXBContext jaxbContext = JAXBContext.newInstance(SegmentEncapsulator.class,LithologyCutOffSegment.class,LithologyCuttoffDataPoint.class);
	Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
	jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        jaxbMarshaller.marshal(seg, file);
        objectInfo=getStringFromXML(file);
        } catch (JAXBException e) {
        e.printStackTrace();
        }
    return objectInfo;

    }

    /**
     * Parses the file into a DOM and writes it back out with an identity Transformer. Any parser,
     * I/O or transform failure is reported through the platform Exceptions helper and gives null.
     */
    public static String getStringFromXML(File xmlFile){
        try {
        String strFileContent = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so external entities are never resolved
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The file is parsed by its absolute path, so it is read from the same place however the
        // File was built.
        Document doc = builder.parse(xmlFile.getAbsolutePath());

        StringWriter stringWriter = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();

        transformer.transform(new DOMSource(doc), new StreamResult(stringWriter));
        strFileContent = stringWriter.toString();
        return strFileContent;
        }   catch (ParserConfigurationException ex) {
        Exceptions.printStackTrace(ex);
        } catch (SAXException ex) {
        Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
        Exceptions.printStackTrace(ex);
        } catch (TransformerConfigurationException ex) {
        Exceptions.printStackTrace(ex);
        } catch (TransformerException ex) {
        Exceptions.printStackTrace(ex);
        }
    return null;
    }

    /**
     * Returns null for null input or when unmarshalling fails. Otherwise the caller must cast the
     * returned Object.
     */
    public static  Object getObjectFromXml(String  xmlString ) {
    if(xmlString!=null){
        try {
        JAXBContext jAXBContext = JAXBContext.newInstance(SegmentEncapsulator.class, LithologySegment.class);
        Unmarshaller um = jAXBContext.createUnmarshaller();
        StringReader reader = new StringReader(xmlString);
        Object generatedObj = um.unmarshal(reader);
        return generatedObj;
        } catch (JAXBException ex) {
        ex.printStackTrace();
        }
    }
    return null;
    }
    /**
     * Reader for strings made by the Cutoff writers. Its context adds the cut-off classes that
     * getObjectFromXml does not have.
     */
    public static  Object getObjectFromXmlCutoff(String  xmlString ) {
    if(xmlString!=null){
        try {
        JAXBContext jAXBContext = JAXBContext.newInstance(SegmentEncapsulator.class, LithologyCutOffSegment.class,LithologyCuttoffDataPoint.class);
        Unmarshaller um = jAXBContext.createUnmarshaller();
        StringReader reader = new StringReader(xmlString);
        Object generatedObj = um.unmarshal(reader);
        return generatedObj;
        } catch (JAXBException ex) {
        ex.printStackTrace();
        }
    }
    return null;
    }

}
