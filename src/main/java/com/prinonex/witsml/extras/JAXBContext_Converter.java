package com.prinonex.witsml.extras;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/** JAXB unmarshalling of the WITSML extra-info beans. */
public class JAXBContext_Converter {

    private static final Logger LOG = Logger.getLogger(JAXBContext_Converter.class.getName());

    /** The XML as an instance of type (callers cast), or null if it does not unmarshal. */
    public static Object getObjectInfoFromString(StringBuffer xml, Class<?> type) {
        if (xml == null || xml.length() == 0) {
            return null;
        }
        try {
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Cannot read " + type.getSimpleName(), ex);
            return null;
        }
    }
}
