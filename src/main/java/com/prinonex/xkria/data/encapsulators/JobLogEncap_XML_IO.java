/*
 * Converts a JobLogEncapsulator to formatted XML text and back with JAXB. Each call builds a
 * context from JobLogEncapsulator and JobLogDescriptor. Marshalling writes straight into a
 * StringWriter, so unlike the annotation helpers no file is involved. Failures print a stack trace
 * and return null, and null input to the reader returns null without parsing.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class JobLogEncap_XML_IO {
	
	public static String getJobLogInfoAsString(JobLogEncapsulator jobLogEncap) {
    JAXBContext jaxbContext;
    String objectInfo = null;
    try {
    	StringWriter sw = new StringWriter();
      jaxbContext = JAXBContext.newInstance(JobLogEncapsulator.class, JobLogDescriptor.class);
      Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
      // output pretty printed
      jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      jaxbMarshaller.marshal(jobLogEncap,sw);
      objectInfo = sw.toString();
    } catch (JAXBException e) {
      e.printStackTrace();
    }
    return objectInfo;
  }
	
  /**
   * Returns a plain Object, so callers must cast it back to JobLogEncapsulator.
   */
  public static Object getJobLogEncapsulator(String xmlString) {
    if (xmlString != null) {
      JAXBContext jAXBContext;
      Object tmpObject = null;

      try {
        jAXBContext = JAXBContext.newInstance(JobLogEncapsulator.class, JobLogDescriptor.class);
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
