/*
 * Checks that NCT interval segments and lithology segments survive writing to XML and reading back
 * by writing the read-back object again and requiring identical text, then spot-checking fields.
 * The lithology list is written by its own IO class but read by the generic segment reader, with
 * the encapsulator and segment classes passed in.
 */
package com.prinonex.xkria.data.encapsulators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.lithlogy.util.LithologyEncapsulator_XML_IO;
import com.prinonex.xkria.nct.util.NCTSegment_Encapsulator_XML_IO;
import com.prinonex.xkria.nct.util.NCT_Interval_Segment;
import org.junit.jupiter.api.Test;

class SegmentXmlRoundTripTest {

    private static UOM _unit(String unitClass, String symbol) {
        UOM u = UOMRegistry.createUOM(unitClass);
        u.setCurrentUnitSymbol(symbol);
        return u;
    }

    @Test
    void nctSegmentSavesAndReadsBackUnchanged() {
        SegmentEncapsulator se = new SegmentEncapsulator();
        se.setxUnits(_unit("slowness", "us/ft"));
        se.setyUnits(_unit("length", "m"));
        NCT_Interval_Segment s = new NCT_Interval_Segment();
        // The trend runs from 140 us/ft at 500 m to 90 us/ft at 3000 m.
        s.setX1(140);
        s.setX2(90);
        s.setY1(500);
        s.setY2(3000);
        // The segment gets the encapsulator's own unit objects, so both carry the same units into
        // the XML.
        s.setXUnits(se.getxUnits());
        s.setYUnits(se.getyUnits());
        s.setNCTCalcMethod("Eaton");
        s.setNonShales(false);
        s.setSonicExp(3.0);
        se.add(s, 0);

        String xml = NCTSegment_Encapsulator_XML_IO.getNctSegmentInfoAsString(se);
        SegmentEncapsulator back = (SegmentEncapsulator) NCTSegment_Encapsulator_XML_IO.getObjectFromXmlNCTSegment(xml);
        // Writing the read-back object again and comparing text catches any field lost or altered
        // in either direction without asserting each field.
        assertEquals(xml, NCTSegment_Encapsulator_XML_IO.getNctSegmentInfoAsString(back));
        NCT_Interval_Segment b = (NCT_Interval_Segment) back.getSegment(0);
        assertEquals("Eaton", b.getNCTCalcMethod());
        assertFalse(b.isNonShales());
        assertEquals(3.0, b.getSonicExp());
        // unset settings stay NaN, meaning "use the default"
        assertTrue(Double.isNaN(b.getWaterDensity()));
        assertEquals(3000, b.getY2());
        assertEquals("us/ft", b.getXUnits().getCurrentUnitSymbol());
        // The unit class is written as well as the symbol.
        assertEquals("slowness", b.getXUnits().getUnitClass());
    }

    @Test
    void lithologySegmentListSavesAndReadsBackUnchanged() {
        SegmentEncapsulator se = new SegmentEncapsulator();
        // Code 50 appears twice, and the segments run 1000 to 1100, 1100 to 1200 and 1200 to 1300
        // m.
        int[] codes = {50, 10, 50};
        for (int i = 0; i < codes.length; i++) {
            LithologySegment s = new LithologySegment(codes[i]);
            s.setY1(1000 + 100 * i);
            s.setY2(1100 + 100 * i);
            se.add(s, i);
        }
        String xml = LithologyEncapsulator_XML_IO.getObjectInfoAsString_paas(se);
        // read back the way NCT_Module_Manager reads "Lithology_Encapsulator"
        SegmentEncapsulator back = (SegmentEncapsulator) SegmentEncapsulator_XML_IO.getObjectFromXml(xml, SegmentEncapsulator.class, LithologySegment.class);
        assertEquals(xml, LithologyEncapsulator_XML_IO.getObjectInfoAsString_paas(back));
        // All three segments come back, so the repeated code 50 does not merge entries.
        assertEquals(3, back.getSegmentsMap().size());
        assertEquals(10, ((LithologySegment) back.getSegment(1)).getLithCode());
        // The third segment's top is 1000 + 100 * 2 = 1200 m.
        assertEquals(1200, back.getSegment(2).getY1());
    }
}
