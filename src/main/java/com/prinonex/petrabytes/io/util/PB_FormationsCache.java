/*
 * Answers which formation marker covers a measured depth in metres for one well and wellbore.
 * getInstance keeps one cache per "wellID_wellboreID" key, and getFormationForDepth first calls
 * _load. _load re-reads the formation XML only when the active project differs from the one last
 * loaded, then parses the markers and derives a [top, bottom) interval in metres for each. Lookups
 * and loads share the markers and intervals arrays and run under the instance lock.
 */
package com.prinonex.petrabytes.io.util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xmlbeans.XmlException;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

/** Formation markers of one well and wellbore, read once per opened project. */
public class PB_FormationsCache {

    private static final Logger LOG = Logger.getLogger(PB_FormationsCache.class.getName());
    /**
     * Keyed by well and wellbore IDs joined with an underscore; nothing here removes entries.
     */
    private static final Map<String, PB_FormationsCache> INSTANCES = new HashMap<>();
    private final String wellID;
    private final String wellboreID;
    private PetraBytes_Project loadedFor;
    /**
     * Starts empty, so a lookup before any successful load returns null rather than failing.
     */
    private ObjFormationMarker[] markers = new ObjFormationMarker[0];
    /** Top and bottom (metres) of each marker. */
    private double[][] intervals = new double[0][];

    private PB_FormationsCache(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized PB_FormationsCache getInstance(String wellID, String wellboreID) {
        return INSTANCES.computeIfAbsent(wellID + "_" + wellboreID, k -> new PB_FormationsCache(wellID, wellboreID));
    }

    /**
     * The marker whose interval (top to top + thickness, else to the next top) holds the measured
     * depth in metres, or null.
     */
    public synchronized ObjFormationMarker getFormationForDepth(double mdMeter) {
        _load();
        // Linear scan in marker order: the first interval holding the depth wins, top inclusive,
        // bottom exclusive. A NaN top or bottom makes the comparison false, so such a marker never
        // matches.
        for (int i = 0; i < markers.length; i++) {
            if (mdMeter >= intervals[i][0] && mdMeter < intervals[i][1]) {
                return markers[i];
            }
        }
        return null;
    }

    private void _load() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // With no active project the previously loaded markers stay in use; for the same project
        // nothing is re-read.
        if (project == null || project == loadedFor) {
            return;
        }
        // loadedFor is set before reading, so a missing or unparsable dataset is not read again
        // until another project becomes active.
        loadedFor = project;
        String path = project.getProject_Properties().getHDFFilePath();
        // Old results are cleared first, so a failed read leaves no markers from the previous
        // project.
        markers = new ObjFormationMarker[0];
        intervals = new double[0][];
        String xml = PB_WellBore_IO_Manager.getInstance(path).getFormationDataset(project.getProject_Properties().getProjectName(), wellID, wellboreID);
        if (xml == null || xml.isBlank()) {
            return;
        }
        try {
            markers = ObjFormationMarkers.Factory.parse(xml).getFormationMarkerArray();
        } catch (XmlException ex) {
            LOG.log(Level.WARNING, "Formations of " + wellboreID + ": " + ex.getMessage());
            return;
        }
        UOM length = UOMRegistry.createUOM("length");
        intervals = new double[markers.length][];
        for (int i = 0; i < markers.length; i++) {
            double top = Double.NaN;
            // The top is converted from the sample's own unit to metres; a marker without a top
            // keeps NaN.
            if (markers[i].getMdTopSample() != null) {
                top = length.convert(markers[i].getMdTopSample().getDoubleValue(), markers[i].getMdTopSample().getUom().toString(), "m");
            }
            double bottom = Double.NaN;
            if (markers[i].getThicknessBed() != null) {
                // The bottom is the top plus the bed thickness in metres; with a NaN top it stays
                // NaN.
                bottom = top + length.convert(markers[i].getThicknessBed().getDoubleValue(), markers[i].getThicknessBed().getUom(), "m");
            }
            intervals[i] = new double[]{top, bottom};
        }
        // Markers without a bottom end at the nearest deeper top, or at positive infinity for the
        // deepest. Example: tops 1000, 1200 and 1500 m with no thickness give [1000,1200),
        // [1200,1500) and [1500,∞).
        for (double[] interval : intervals) {
            if (Double.isNaN(interval[1])) {
                double next = Double.POSITIVE_INFINITY;
                for (double[] other : intervals) {
                    if (other[0] > interval[0] && other[0] < next) {
                        next = other[0];
                    }
                }
                interval[1] = next;
            }
        }
    }
}
