/*
 * Checks that clearing a depth range drops both end depths without firing change events, and that
 * sortY puts points added out of depth order back into order.
 */
package com.prinonex.dataorg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

class DataSeriesDepthEditTest {

    @Test
    void clearDataRangeIsInclusiveAndSilentThenSortYRestoresDepthOrder() {
        DataSeries pp = new DataSeries("pp", false, true);
        // Six samples at depths 0 to 500 every 100, each x being ten times its depth.
        for (int md = 0; md <= 500; md += 100) {
            pp.add(md * 10.0, md);
        }
        AtomicInteger events = new AtomicInteger();
        pp.addChangeListener(e -> events.incrementAndGet());

        // Depths 100, 200 and 300 are removed, leaving 0, 400 and 500, so the maximum y stays 500.
        pp.clearDataRange(100, 300, false);
        assertEquals(0, events.get());
        assertArrayEquals(new double[]{0, 400, 500}, pp.getYArray());
        assertEquals(500f, pp.getMaxYValue());

        pp.setNotify(false);
        pp.add(1.0, 150);
        pp.add(2.0, 250);
        pp.sortY();
        pp.setNotify(true);
        assertArrayEquals(new double[]{0, 150, 250, 400, 500}, pp.getYArray());
        assertEquals(1.0, pp.getX(1).doubleValue());
        // The minimum x is 0, from the sample at depth 0, and not 1.0 from the points added later.
        assertEquals(0f, pp.getMinXValue());
    }
}
