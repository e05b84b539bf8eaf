package com.prinonex.common.ui.util;

import java.io.Serializable;

/**
 * Serializable descriptor of a series' shape, kept in the track stroke settings; track types
 * extend it with their own shape codes.
 */
public class XKria_Shape implements Serializable {

    public XKria_Shape() {
    }
}
