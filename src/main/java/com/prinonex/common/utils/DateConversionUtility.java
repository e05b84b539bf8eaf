package com.prinonex.common.utils;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class DateConversionUtility {

    /**
     * @return the ISO-8601 time stamp (e.g. 2015-03-01T10:20:30.000Z) as a UTC date-time
     */
    public static DateTime getStringValuesAsUTCDate(String value) {
        return ISODateTimeFormat.dateTimeParser().withZoneUTC().parseDateTime(value.trim());
    }
}
