package com.prinonex.xkria.curvedata.compositor.util;

import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * XML of the hand-drawn curves: a SegmentEncapsulator holding CurveSegments and
 * ExpoCurveSegments, each written with its xsi:type.
 */
public class Curve_Encapsulator_XML_IO {

    /**
     * Returns indented XML, or null if marshalling fails.
     */
    public static String getCurveInfoAsString(SegmentEncapsulator se) {
        String objectInfo = null;
        try {
            StringWriter sw = new StringWriter();
            JAXBContext jaxbContext = JAXBContext.newInstance(SegmentEncapsulator.class, CurveSegment.class, ExpoCurveSegment.class);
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
    public static Object getObjectFromXmlCutoff(String xmlString) {
        if (xmlString != null) {
            try {
                JAXBContext jAXBContext = JAXBContext.newInstance(SegmentEncapsulator.class, CurveSegment.class, ExpoCurveSegment.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                return um.unmarshal(new StringReader(xmlString));
            } catch (JAXBException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
