package com.prinonex.ui.util;

/**
 * Receives log value changes (a log display redraws the tracks showing the log).
 */
public interface LogValueChangedListener {

    public void valueChanged(LogValueChangedEvent evnt);
}
