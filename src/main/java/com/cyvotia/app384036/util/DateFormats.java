/*
 * Shared SimpleDateFormat instances, built once when the class loads.
 */
package com.cyvotia.app384036.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    public static final DateFormat httpDateFormat;

    public static final DateFormat dayMonthYearTimeFormat;

    private static DateFormat timeFormat;

    private static DateFormat monthDayTimeFormat;

    static {
        // Fixed to English so that day and month names follow the HTTP date form whatever the
        // device locale. The other formats use the default locale.
        httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        dayMonthYearTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
        timeFormat = new SimpleDateFormat("h:mm a");
        monthDayTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
    }
}
