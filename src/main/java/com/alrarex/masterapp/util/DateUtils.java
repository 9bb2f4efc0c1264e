package com.alrarex.masterapp.util;

public class DateUtils
{
    /**
     * The current time in milliseconds since the epoch.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
