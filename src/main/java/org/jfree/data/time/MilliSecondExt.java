package org.jfree.data.time;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A Millisecond whose date and time fields are UTC, so getFirstMillisecond() is the UTC instant.
 */
public class MilliSecondExt extends Millisecond {

    private static final long serialVersionUID = 1L;

    public MilliSecondExt(int millisecond, int second, int minute, int hour, int day, int month, int year) {
        super(millisecond, second, minute, hour, day, month, year);
        peg(Calendar.getInstance(TimeZone.getTimeZone("UTC")));
    }
}
