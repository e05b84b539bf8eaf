/*
 * Turns a well-completion XML string into an object through a JAXB context that knows
 * WellCompletionEncapsulator and WellCompletionDescriptor, building a new context on each call.
 */
package com.prinonex.petrabytes.io.util;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import com.prinonex.petrabytes.dataorg.WellCompletionDescriptor;
import com.prinonex.petrabytes.dataorg.WellCompletionEncapsulator;

public class WellCompletion_XML_IO {

    /**
     * Returns null for null input or XML that does not unmarshal. Callers cast the result to
     * WellCompletionEncapsulator.
     */
    public static Object getWellCompletionEncapsulator(String xmlString) {
        if (xmlString == null || xmlString.isBlank()) {
            return null;
        }
        try {
            // Both classes are registered, so the returned object is whichever registered type the
            // document's root element maps to.
            JAXBContext jAXBContext = JAXBContext.newInstance(WellCompletionEncapsulator.class, WellCompletionDescriptor.class);
            Unmarshaller um = jAXBContext.createUnmarshaller();
            return um.unmarshal(new StringReader(xmlString));
        } catch (JAXBException ex) {
            // On failure the stack trace is printed and the method falls through to return null.
            ex.printStackTrace();
        }
        return null;
    }
}
