package com.prinonex.dataorg;

import java.io.Serializable;

/**
 * Properties of the 3D/time data of a wellbore, kept per wellbore by XKria_3DDataProperties_Cache.
 */
public class TimeDataProperties implements Serializable {

    private static final long serialVersionUID = 1L;
}
