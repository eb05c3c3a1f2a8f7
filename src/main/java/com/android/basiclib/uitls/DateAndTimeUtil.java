/*
 * Converts between timestamp strings and formatted dates. All formatting goes through format,
 * which reads the number, scales seconds up to milliseconds and applies a pattern. All parsing
 * goes through parse, which returns null on failure, and callers turn that null into 0. Every call
 * builds a new SimpleDateFormat with the English locale and the device's default time zone, so no
 * formatter is shared between threads.
 */
package com.android.basiclib.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The stampToDate* methods take a timestamp as a string, in milliseconds or in
 * seconds: a value below 10^11 (before 1973 in ms, after year 5000 in s) is taken as seconds.
 * Unparseable input gives "" (formatting) or 0 (parsing).
 */
public class DateAndTimeUtil {

    private static String format(String stamp, String pattern) {
        try {
            // Leading and trailing spaces are allowed; a null or non-numeric stamp throws here,
            // and the catch below turns that into "".
            long v = Long.parseLong(stamp.trim());
            // Example: "1614936600" is below the limit, so it becomes 1614936600000 ms. Math.abs
            // makes negative second values scale too.
            if (Math.abs(v) < 100_000_000_000L) v *= 1000;
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(v));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static Date parse(String date, String pattern) {
        // A null or empty input returns before any formatter is built.
        if (date == null || date.isEmpty()) return null;
        try {
            // DateFormat.parse(String) reads from the start and may ignore text after a valid
            // date, so "2021-03-05xyz" with "yyyy-MM-dd" still parses.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Epoch milliseconds of {@code date} read with {@code pattern}; 0 when empty or unparseable. */
    public static long getTimeStamp(String date, String pattern) {
        Date d = parse(date, pattern);
        return d == null ? 0 : d.getTime();
    }

    /** Epoch seconds of {@code date} read with {@code pattern}; 0 when empty or unparseable. */
    public static long formatDateStrToLong(String date, String pattern) {
        // Integer division drops the milliseconds, e.g. 1614936600999 becomes 1614936600; a failed
        // parse stays 0.
        return getTimeStamp(date, pattern) / 1000;
    }

    public static String formatLongToDateStr(String stamp, String pattern) {
        return format(stamp, pattern);
    }

    public static String stampToDate(String stamp, String pattern) {
        return format(stamp, pattern);
    }

    /** e.g. "05 Mar 2021" */
    public static String stampToDate1(String stamp) {
        return format(stamp, "dd MMM yyyy");
    }

    /** The API date: "2021-03-05" */
    public static String stampToDate2(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    /** "20210305", read back as a number */
    public static String stampToDate8(String stamp) {
        return format(stamp, "yyyyMMdd");
    }

    /** List header: "Fri, 05 Mar 2021" */
    public static String stampToDate9(String stamp) {
        return format(stamp, "EEE, dd MMM yyyy");
    }

    /** Time of day: "09:30" */
    public static String stampToDate10(String stamp) {
        return format(stamp, "HH:mm");
    }

    /** "2021-03-05 09:30", read back with the same pattern */
    public static String stampToDate11(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    /** "Friday, 05 Mar 2021" */
    public static String stampToDate13(String stamp) {
        return format(stamp, "EEEE, dd MMM yyyy");
    }

    /** Date of birth: "05/03/2021" */
    public static String stampToDate15(String stamp) {
        return format(stamp, "dd/MM/yyyy");
    }
}
