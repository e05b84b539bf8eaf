/*
 * Saves a list holding one fitted equation to an XML string and reads it back, passing the target
 * class explicitly, to check that the well and log identifiers come back with the equation name.
 */
package com.prinonex.xkria.data.encapsulators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Fitted equations keep the wells and logs they were fitted on through save and read back. */
class EquationWithPathXmlRoundTripTest {

    @Test
    void pathFieldsSurviveTheList() {
        ScientificEquationWithPath eq = new ScientificEquationWithPath();
        eq.setEquationName("Fit1");
        // Only these two path fields and the name are set, and all three are checked after the
        // round trip.
        eq.setXwellID("W1");
        eq.setyLogID("GR");
        ScientificEquationWithPathEncapsulator list = new ScientificEquationWithPathEncapsulator();
        list.getScientificEquationList().add(eq);

        // The generic reader needs the target class to rebuild the list, and its result is cast
        // back.
        String xml = ScientficEquWithPath_XML_IO.getObjectInfoAsString(list);
        ScientificEquationWithPathEncapsulator back = (ScientificEquationWithPathEncapsulator)
                ScientficEquWithPath_XML_IO.getObjectInfoFromString(xml, ScientificEquationWithPathEncapsulator.class);

        ScientificEquationWithPath backEq = back.getScientificEquationList().get(0);
        assertEquals("Fit1", backEq.getEquationName());
        assertEquals("W1", backEq.getXwellID());
        assertEquals("GR", backEq.getyLogID());
    }
}
