package com.prinonex.ui.util;

import java.util.EventObject;

/**
 * Tells listeners that the values of a log changed (the source names what changed it).
 */
public class LogValueChangedEvent extends EventObject {

    public LogValueChangedEvent(Object source) {
        super(source);
    }
}
