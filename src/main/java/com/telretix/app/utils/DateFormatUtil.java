/*
 * Turns a server timestamp into a short English day-month-year label, and falls back to the raw
 * text when it can't be read.
 */
package com.telretix.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * Shows a server date ("2026-12-20 10:00:00") as "20 Dec 2026"; text it can't read is shown as it is.
     */
    public static String getFormattedDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            // A value without the time part, such as 2026-12-20, fails the full pattern, so it
            // comes back unchanged.
            return date;
        }
    }
}
