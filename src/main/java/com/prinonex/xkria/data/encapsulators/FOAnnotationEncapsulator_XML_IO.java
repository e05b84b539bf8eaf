/*
 * Converts annotation encapsulators to and from XML text with JAXB. The two writers marshal an
 * object to the relative file resources/temp.xml; getStringFromXML then parses that file into a
 * DOM and serializes it back to a string. The two readers unmarshal a string directly. Each method
 * builds its own JAXBContext per call, and a JAXB or parsing failure is printed and yields null
 * instead of propagating. Both writers resolve the same path against the working directory, so
 * each call overwrites the file the previous one wrote.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.common.ui.components.ChartPanelAnnotationDescriptor;

import java.io.BufferedReader;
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

public class FOAnnotationEncapsulator_XML_IO {

  /**
   * The context registers the point encapsulator, descriptor and interval encapsulator classes, so
   * obj may be any of these types. If marshalling throws, the file is not read back and null is
   * returned.
   */
  public static String getObjectInfoAsString(Object obj) {
    JAXBContext jaxbContext;
    String objectInfo = null;
    try {
      File file = new File("resources/temp.xml");
      jaxbContext = JAXBContext.newInstance(FiberOpticAnnotationEncapsulator.class,
                                            ChartPanelAnnotationDescriptor.class, FiberOpticIntervalAnnotationEncapsulator.class);
      Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
      // output pretty printed
      jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      jaxbMarshaller.marshal(obj, file);
      objectInfo = getStringFromXML(file);
    } catch (JAXBException e) {
      e.printStackTrace(System.out);
    }
    return objectInfo;

  }

  /**
   * Follows the same flow as getObjectInfoAsString, but the context registers only the interval
   * encapsulator and descriptor classes, so objects of other types are outside this context.
   */
  public static String getObjectInfoAsStringForIntervalAnnoatation(Object obj) {

    JAXBContext jaxbContext;
    String objectInfo = null;
    try {
      File file = new File("resources/temp.xml");
      jaxbContext = JAXBContext.newInstance(FiberOpticIntervalAnnotationEncapsulator.class, ChartPanelAnnotationDescriptor.class);
      Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
      // output pretty printed
      jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      jaxbMarshaller.marshal(obj, file);
      objectInfo = getStringFromXML(file);
    } catch (JAXBException e) {
      e.printStackTrace(System.out);
    }
    return objectInfo;
  }

  /**
   * Parses the file with DOCTYPE declarations refused, then uses an identity Transformer to copy
   * the document into a string. Any exception, such as a missing file or a document that declares
   * a DOCTYPE, is printed and null is returned.
   */
  public static String getStringFromXML(File xmlFile) {
    String strFileContent = null;
    try {
      BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // With this feature on, the parser rejects any document that contains a DOCTYPE, which keeps
      // external entity declarations out of the parse.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder builder;
      builder = factory.newDocumentBuilder();
      Document doc = builder.parse(xmlFile.getAbsolutePath());
      StringWriter stringWriter = new StringWriter();

      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.transform(new DOMSource(doc), new StreamResult(stringWriter));
      strFileContent = stringWriter.toString();
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }
    return strFileContent;
  }

  /**
   * Null input returns null without creating a context. The context knows only the point
   * encapsulator and descriptor classes, so text whose root is the interval encapsulator is not
   * among its root types. Malformed XML prints the stack trace and returns null.
   */
  public static Object getObjectFromXml(String xmlString) {
    if (xmlString != null) {
      JAXBContext jAXBContext;
      Object tmpObject = null;

      try {
        jAXBContext = JAXBContext.newInstance(FiberOpticAnnotationEncapsulator.class, ChartPanelAnnotationDescriptor.class);
        Unmarshaller um = jAXBContext.createUnmarshaller();
        StringReader reader = new StringReader(xmlString);
        Object generatedObj = um.unmarshal(reader);
        tmpObject = generatedObj;
      } catch (JAXBException ex) {
        ex.printStackTrace();
      }

      return tmpObject;
    }
    return null;
  }

  /**
   * Counterpart of getObjectFromXml for text written by
   * getObjectInfoAsStringForIntervalAnnoatation; the caller must cast the returned Object.
   */
  public static Object getObjectFromXmlForIntervalAnnotation(String xmlString) {
    if (xmlString != null) {
      JAXBContext jAXBContext;
      Object tmpObject = null;

      try {
        jAXBContext =
            JAXBContext.newInstance(FiberOpticIntervalAnnotationEncapsulator.class, ChartPanelAnnotationDescriptor.class);
        Unmarshaller um = jAXBContext.createUnmarshaller();
        StringReader reader = new StringReader(xmlString);
        Object generatedObj = um.unmarshal(reader);
        tmpObject = generatedObj;
      } catch (JAXBException ex) {
        ex.printStackTrace();
      }

      return tmpObject;
    }
    return null;
  }

}
