package com.prinonex.ui.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands log value changes to the registered listeners. Listeners are held weakly, so a closed
 * display does not stay registered.
 */
public class LogValueChangedUtils {

    private static LogValueChangedUtils _singletone;
    private final List<WeakReference<LogValueChangedListener>> listeners = new ArrayList<WeakReference<LogValueChangedListener>>();

    private LogValueChangedUtils() {
    }

    public static synchronized LogValueChangedUtils getInstance() {
        if (_singletone == null) {
            _singletone = new LogValueChangedUtils();
        }
        return _singletone;
    }

    public synchronized void addListener(LogValueChangedListener listener) {
        listeners.add(new WeakReference<LogValueChangedListener>(listener));
    }

    /**
     * Tells every live listener that the values of a log changed.
     */
    public void fireValueChanged(LogValueChangedEvent event) {
        List<LogValueChangedListener> live = new ArrayList<LogValueChangedListener>();
        synchronized (this) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                LogValueChangedListener listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    live.add(0, listener);
                }
            }
        }
        for (LogValueChangedListener listener : live) {
            listener.valueChanged(event);
        }
    }
}
