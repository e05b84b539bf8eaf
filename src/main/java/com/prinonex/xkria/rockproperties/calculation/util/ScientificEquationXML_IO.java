/*
 * Static helper that unmarshals the equation-set XML at the given URL into a
 * ScientificEquationEncapsulator. It creates a new JAXBContext on each call, and parse failures
 * reach the caller as JAXBException instead of being caught.
 */
package com.prinonex.xkria.rockproperties.calculation.util;

import com.prinonex.xkria.data.encapsulators.ScientificEquationEncapsulator;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class ScientificEquationXML_IO {

    public static ScientificEquationEncapsulator loadRocktypesXML(URL url) throws JAXBException {

        JAXBContext jAXBContext = JAXBContext.newInstance(ScientificEquationEncapsulator.class);
        Unmarshaller um = jAXBContext.createUnmarshaller();
        ScientificEquationEncapsulator re = (ScientificEquationEncapsulator) um.unmarshal(url);

        return re;
    }

}
