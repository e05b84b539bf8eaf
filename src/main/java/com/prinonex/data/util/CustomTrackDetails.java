package com.prinonex.data.util;

import java.io.Serializable;

/**
 * Description of a user-defined track, kept with the track's settings.
 */
public class CustomTrackDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    public CustomTrackDetails() {
    }
}
