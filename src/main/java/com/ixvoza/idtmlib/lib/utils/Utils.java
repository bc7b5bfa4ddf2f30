package com.ixvoza.idtmlib.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils {

    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * The calendar day of the given time, in the form that daysBetween reads.
     */
    public static String formatDay(long timeMs) {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(new Date(timeMs));
    }

    /**
     * Whole days from the second day to the first, both in the formatDay form. A day that
     * cannot be read counts as Integer.MAX_VALUE days away.
     */
    public static int daysBetween(String day, String earlierDay) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.US);
        try {
            long diff = format.parse(day).getTime() - format.parse(earlierDay).getTime();
            // Rounded, so a day shortened or lengthened by a clock change still counts as one.
            return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
    }

    public static String getHumanReadableDate(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMs));
    }
}
