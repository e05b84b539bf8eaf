package com.prinonex.common.utils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class YIntervalSegment_XML_IO {

    /**
     * @return the YIntervalEncapsulator of the XML, or null if the text is null or not one
     */
    public static Object getObjectFromXml(String xmlString) {
        if (xmlString == null) {
            return null;
        }
        try {
            Unmarshaller um = JAXBContext.newInstance(YIntervalEncapsulator.class).createUnmarshaller();
            return um.unmarshal(new StringReader(xmlString));
        } catch (JAXBException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * @return the XML of the encapsulator, or null if it cannot be written
     */
    public static String getObjectInfoAsString(YIntervalEncapsulator encapsulator) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(YIntervalEncapsulator.class).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(encapsulator, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
