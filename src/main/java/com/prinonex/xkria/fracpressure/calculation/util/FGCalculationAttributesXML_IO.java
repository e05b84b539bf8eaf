/*
 * Converts FGCalculationAttributes to indented XML text and back with JAXB, building a new context
 * bound to that one class on every call. Any JAXB failure is printed and reported to the caller as
 * null.
 */
package com.prinonex.xkria.fracpressure.calculation.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class FGCalculationAttributesXML_IO {

    /**
     * Returns the attributes as indented XML, or null if marshalling fails.
     */
    public static String getObjectInfoAsString(FGCalculationAttributes attributes) {
        String objectInfo = null;
        try {
            StringWriter sw = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(FGCalculationAttributes.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(attributes, sw);
            objectInfo = sw.toString();
        } catch (JAXBException e) {
            // The stack trace goes to standard error, and objectInfo stays null.
            e.printStackTrace();
        }
        return objectInfo;
    }

    /**
     * Null or blank input, unparsable XML or another root element returns null.
     */
    public static FGCalculationAttributes getObjectFromXml(String xmlString) {
        // Rejecting blank input here keeps it from ever reaching the parser.
        if (xmlString == null || xmlString.trim().isEmpty()) {
            return null;
        }
        try {
            JAXBContext jAXBContext = JAXBContext.newInstance(FGCalculationAttributes.class);
            Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
            Object generatedObj = unmarshaller.unmarshal(new StringReader(xmlString));
            // The context knows only this class, so another root element already fails inside
            // unmarshal; the check still guards the cast.
            if (generatedObj instanceof FGCalculationAttributes) {
                return (FGCalculationAttributes) generatedObj;
            }
        } catch (JAXBException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
