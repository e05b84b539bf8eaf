package com.prinonex.xkria.nct.util;

import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * XML of the NCT segments of one log type, a SegmentEncapsulator whose segments are
 * NCT_Interval_Segments.
 */
public class NCTSegment_Encapsulator_XML_IO {

    /**
     * Returns indented XML, or null if marshalling fails.
     */
    public static String getNctSegmentInfoAsString(SegmentEncapsulator se) {
        String objectInfo = null;
        try {
            StringWriter sw = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(SegmentEncapsulator.class, NCT_Interval_Segment.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(se, sw);
            objectInfo = sw.toString();
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return objectInfo;
    }

    /**
     * The result is a SegmentEncapsulator typed as Object. Null input or unparsable XML returns
     * null.
     */
    public static Object getObjectFromXmlNCTSegment(String xmlString) {
        if (xmlString != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(SegmentEncapsulator.class, NCT_Interval_Segment.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                return um.unmarshal(new StringReader(xmlString));
            } catch (JAXBException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
