/*
 * Loads the equation model classes from XML files or from a URL, and saves them back to files.
 * Each method builds its own JAXBContext for a single class, unmarshals or marshals, and returns,
 * so nothing is shared between calls. The file loaders return null for a missing file, a parse
 * error or a root element of another type. The saves print JAXB errors through the NetBeans
 * Exceptions helper and return normally, so a caller cannot tell whether the file was written.
 */
package com.prinonex.xkria.data.encapsulators;

import java.io.File;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.openide.util.Exceptions;

public class ScientificEqn_XML_IO {

    public static ScientificEquation getScientificEquation(File file) {

        // Checking existence first keeps a missing file off the exception path: the method still
        // returns null, just without a stack trace.
        if (file.exists()) {
            try {
                final JAXBContext jAXBContext = JAXBContext.newInstance(ScientificEquation.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                Object  generatedObj = um.unmarshal(file);
                if (generatedObj instanceof ScientificEquation) { // checking if the generated object is ScientificEquation
                    ScientificEquation temp = (ScientificEquation) generatedObj;
                    return temp;

                } else {
                    return null;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }


    }

    public static ScientificEquationEncapsulator getScientificEquationEncapsulator(File file) {
        if (file.exists()) {
            try {
                final JAXBContext jAXBContext = JAXBContext.newInstance(ScientificEquationEncapsulator.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                Object  generatedObj = um.unmarshal(file);
                if (generatedObj instanceof ScientificEquationEncapsulator) { // checking if the generated object is ScientificEquationEncapsulator
                    ScientificEquationEncapsulator temp = (ScientificEquationEncapsulator) generatedObj;
                    return temp;
                } else {
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }


    }

    /**
     * Reads a single ScientificEquationWithPath, not a list, with a context bound to that class
     * alone.
     */
    public static ScientificEquationWithPath getScientificEquationWithPathEncapsulator(File file) {
        if (file.exists()) {
            try {
                final JAXBContext jAXBContext = JAXBContext.newInstance(ScientificEquationWithPath.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                Object  generatedObj = um.unmarshal(file);
                if (generatedObj instanceof ScientificEquationWithPath) { // checking if the generated object is ScientificEquationWithPath
                    ScientificEquationWithPath temp = (ScientificEquationWithPath) generatedObj;
                    return temp;

                } else {
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }


    }

    public static ScientificEquation getScientificEquation(URL url) {
        if (url != null) {
            try {
                final JAXBContext jAXBContext = JAXBContext.newInstance(ScientificEquation.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                Object  generatedObj = um.unmarshal(url);

                // There is no instanceof check here and only JAXBException is caught. A document
                // with another root type therefore ends in a ClassCastException that reaches the
                // caller.
                ScientificEquation temp = (ScientificEquation) generatedObj;
                return temp;

            } catch (JAXBException ex) {
                Exceptions.printStackTrace(ex);
                return null;
            }
        } else {
            return null;
        }
    }

    public static void saveScientificEquation(ScientificEquation obj, File file) {
        try {
            // The context is built from obj.getClass(), so a ScientificEquationWithPath passed
            // here is written under its own root element with its extra fields, not as a plain
            // ScientificEquation.
            JAXBContext jaxbContext = JAXBContext.newInstance(obj.getClass());
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // marshal(obj, file) creates or overwrites the file, and the formatted output flag
            // only adds line breaks and indentation.
            jaxbMarshaller.marshal(obj, file);


        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public static void saveScientificEquationEncapsulator(ScientificEquationEncapsulator obj, File file) {
        try {
            // This follows the same flow as saveScientificEquation: the root element is
            // EquationList, with one Equation child per list entry, as declared on the
            // encapsulator.
            JAXBContext jaxbContext = JAXBContext.newInstance(obj.getClass());
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(obj, file);


        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
