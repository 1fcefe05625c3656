/*
 * Small date helpers: pattern formatting and a same-calendar-day check.
 */
package com.talrelia.ckubt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static String getFormat(Date date, String pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps digits and month names fixed.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * True when both dates fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDate(Date first, Date second) {
        // A missing date never counts as the same day.
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Both year and day of year must match: 31 December and 1 January have different years, so
        // they differ.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
