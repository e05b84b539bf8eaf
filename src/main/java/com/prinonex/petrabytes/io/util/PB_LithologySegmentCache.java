/*
 * Finds the lithology segment that covers a measured depth in metres for one well and wellbore. On
 * the first lookup after a new project becomes active, the segment list is rebuilt from the
 * wellbore's special log dataset. That dataset is unmarshalled into a SegmentEncapsulator whose
 * LithologySegment entries are kept, and later lookups scan that list. Instances are shared per
 * "wellID_wellboreID" key, and lookups run under the instance lock.
 */
package com.prinonex.petrabytes.io.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.xkria.data.encapsulators.IntervalSegment;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator_XML_IO;

/**
 * Lithology segments of one well and wellbore (the wellbore's "Lithology_Encapsulator", depths in
 * metres), read once per opened project.
 */
public class PB_LithologySegmentCache {

    private static final Map<String, PB_LithologySegmentCache> INSTANCES = new HashMap<>();
    private final String wellID;
    private final String wellboreID;
    private PetraBytes_Project loadedFor;
    private final List<LithologySegment> segments = new ArrayList<>();

    private PB_LithologySegmentCache(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized PB_LithologySegmentCache getInstance(String wellID, String wellboreID) {
        return INSTANCES.computeIfAbsent(wellID + "_" + wellboreID, k -> new PB_LithologySegmentCache(wellID, wellboreID));
    }

    /** The segment whose Y1..Y2 holds the measured depth in metres, or null. */
    public synchronized LithologySegment getLitholgySegment(double mdMeter) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // With no active project the segments of the last project are kept. loadedFor is set
        // before reading, so a dataset that yields no segments is not read again for the same
        // project.
        if (project != null && project != loadedFor) {
            loadedFor = project;
            segments.clear();
            String xml = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getSpecialLogDataset(project.getProject_Properties().getProjectName(), wellID, wellboreID, "Lithology_Encapsulator");
            Object encapsulator = SegmentEncapsulator_XML_IO.getObjectFromXml(xml, SegmentEncapsulator.class, LithologySegment.class);
            // A null or differently typed result leaves the list empty, so every lookup returns
            // null.
            if (encapsulator instanceof SegmentEncapsulator) {
                // Only LithologySegment values of the segments map are kept, in the map's
                // iteration order.
                for (IntervalSegment segment : ((SegmentEncapsulator) encapsulator).getSegmentsMap().values()) {
                    if (segment instanceof LithologySegment) {
                        segments.add((LithologySegment) segment);
                    }
                }
            }
        }
        for (LithologySegment segment : segments) {
            // Y1 and Y2 may come in either order, and both ends are inclusive, so at a shared
            // boundary the segment met first in the list wins. Example: segments 100–150 and
            // 150–200 both hold 150.
            if (mdMeter >= Math.min(segment.getY1(), segment.getY2()) && mdMeter <= Math.max(segment.getY1(), segment.getY2())) {
                return segment;
            }
        }
        return null;
    }
}
