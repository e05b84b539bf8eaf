package com.prinonex.dataorg;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Source of unique numeric ids: the current time in milliseconds, raised above the last id given.
 */
public class PrinonexUniqueIDGenerator {

    private static final AtomicLong lastID = new AtomicLong();

    private PrinonexUniqueIDGenerator() {
    }

    public static long getUniqueID() {
        return lastID.updateAndGet(prev -> Math.max(prev + 1, System.currentTimeMillis()));
    }
}
