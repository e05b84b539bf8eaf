package com.prinonex.dataorg;

/**
 * Constants for well and plot attributes: the depth mode of charts and renderers and the well
 * location values.
 */
public class WellAttributes {

    /** Depth axis in measured depth. */
    public static final int MD_MODE = 0;
    /** Depth axis in true vertical depth. */
    public static final int TVD_MODE = 1;
    /** Well location value, compared with equalsIgnoreCase. */
    public static final String OFFSHORE = "Offshore";
    /** Well location value, compared with equalsIgnoreCase. */
    public static final String ONSHORE = "Onshore";

    private WellAttributes() {
    }
}
