/*
 * Checks two merges into a density composite with the x values in g/cm3 and the depths in m. The
 * first merge is a depth interval from a log in kg/m3 and ft, converted into the composite's
 * units. The second merge is a whole log in the composite's units that only adds samples outside
 * the composite's depth range. The segment list stored in the composite's description is then read
 * back to check each part's source log and depth span.
 */
package com.prinonex.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import java.util.List;
import org.junit.jupiter.api.Test;

class CompositeMergeTest {

    /**
     * Builds a series of density x against length y in the given symbols, with logID as both name
     * and log id. Each point is {x, y}.
     */
    private static DataSeries _series(String logID, String xSymbol, String ySymbol, double[][] points) {
        UOM x = UOMRegistry.createUOM("density");
        x.setCurrentUnitSymbol(xSymbol);
        UOM y = UOMRegistry.createUOM("length");
        y.setCurrentUnitSymbol(ySymbol);
        DataSeries s = new DataSeries(logID, x, y, false, true);
        s.setLogID(logID);
        for (double[] p : points) {
            s.add(p[0], p[1]);
        }
        return s;
    }

    @Test
    void intervalReplacesCompositeInItsUnitsAndWholeLogOnlyExtendsIt() {
        DataSeries composite = _series("composite", "g/cm3", "m", new double[][]{{2.0, 100}, {2.1, 110}, {2.2, 120}});
        // depths in ft (360 ft = 109.728 m, 375 ft = 114.3 m, 400 ft = 121.92 m), values in kg/m3
        DataSeries l2 = _series("L2", "kg/m3", "ft", new double[][]{{2300, 350}, {2400, 375}, {2500, 400}});

        // The 360 to 400 ft interval is 109.728 to 121.92 m. L2's sample at 350 ft lies below it
        // and is dropped. The composite's samples at 110 and 120 m fall inside it and are replaced
        // by 114.3 and 121.92 m, with the values 2400 and 2500 kg/m3 becoming 2.4 and 2.5 g/cm3.
        DataSeriesOperationUtil.mergeOutOfRangeWithDifferentUnits(composite, l2, 360, 400, false);
        assertArrayEquals(new double[]{100, 114.3, 121.92}, composite.getYArray(), 1e-9);
        assertEquals(2.4, composite.getX(1).doubleValue(), 1e-9);
        assertEquals(2.5, composite.getX(2).doubleValue(), 1e-9);

        DataSeries l3 = _series("L3", "g/cm3", "m", new double[][]{{1.9, 90}, {2.05, 105}, {2.6, 130}});
        // Only L3's samples outside 100 to 121.92 m are added, at 90 and 130. Its sample at 105
        // falls inside and is dropped, so item 1 keeps the value 2.0.
        DataSeriesOperationUtil.mergeOutOfRangeWithDifferentUnits(composite, l3, true);
        assertArrayEquals(new double[]{90, 100, 114.3, 121.92, 130}, composite.getYArray(), 1e-9);
        assertEquals(2.0, composite.getX(1).doubleValue(), 1e-9);

        List<YIntervalSegment> segments = ((YIntervalEncapsulator) YIntervalSegment_XML_IO
                .getObjectFromXml(composite.getDescription())).getSegList();
        // Three segments in depth order: L3 below the composite, L2 in the middle, and L3 above
        // it.
        assertEquals(3, segments.size());
        assertEquals("L3", segments.get(0).getParentLogId());
        // the added parts run from their own first to last sample, not to the composite's edges
        assertEquals(90, segments.get(0).getStartY(), 1e-9);
        assertEquals(90, segments.get(0).getStopY(), 1e-9);
        assertEquals("L2", segments.get(1).getParentLogId());
        assertEquals(109.728, segments.get(1).getStartY(), 1e-9);
        assertEquals(130, segments.get(2).getStartY(), 1e-9);
        assertEquals(130, segments.get(2).getStopY(), 1e-9);
    }
}
