/*
 * Checks DateAndTimeUtil's formatting and parsing helpers with the same string inputs the screens
 * pass, both millisecond and second stamps. It also checks round trips between parsing and
 * formatting, and that CheckUtil.isEmpty treats null and empty strings and lists alike. Times are
 * built in the default time zone, so the expected strings hold wherever the test runs.
 */
package com.android.basiclib.uitls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/** DateAndTimeUtil's formats as the screens call them (seconds or milliseconds), and CheckUtil. */
public class DateAndCheckUtilTest {
    /**
     * Builds local epoch milliseconds for a wall-clock time. clear() zeroes the seconds and
     * milliseconds, which would otherwise come from the current time and break the exact equality
     * checks. The month is shifted by one because Calendar months start at zero.
     */
    private static long localMillis(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTimeInMillis();
    }

    @Test
    public void formatsTakeMillisecondsOrSeconds() {
        long ms = localMillis(2021, 3, 5, 9, 30);
        // The same instant in whole seconds; the helpers must give the same text at either scale.
        String s = String.valueOf(ms / 1000);
        assertEquals("2021-03-05", DateAndTimeUtil.stampToDate2(String.valueOf(ms)));   // HomeViewModel
        assertEquals("2021-03-05", DateAndTimeUtil.stampToDate2(s));                     // EditStaffDetailActivity
        assertEquals("05/03/2021", DateAndTimeUtil.stampToDate15(s));
        assertEquals("Fri, 05 Mar 2021", DateAndTimeUtil.stampToDate9(String.valueOf(ms)));
        assertEquals("Friday, 05 Mar 2021", DateAndTimeUtil.stampToDate13(String.valueOf(ms)));
        assertEquals("09:30", DateAndTimeUtil.stampToDate10(String.valueOf(ms)));
        // The result is parsed as a long, so any non-digit character in it fails the test.
        assertEquals(20210305L, Long.parseLong(DateAndTimeUtil.stampToDate8(String.valueOf(ms))));
        // a date of birth before 1970 arrives as negative seconds
        String dob = String.valueOf(DateAndTimeUtil.formatDateStrToLong("1965-01-20", "yyyy-MM-dd"));
        assertEquals("20/01/1965", DateAndTimeUtil.stampToDate15(dob));
    }

    @Test
    public void parsedStampsReadBackAsTheScreensChainThem() {
        long ms = localMillis(2021, 3, 5, 9, 30);
        // getTimeStamp returns milliseconds, matching localMillis.
        assertEquals(ms, DateAndTimeUtil.getTimeStamp("2021-03-05 09:30:00", "yyyy-MM-dd HH:mm:ss"));
        String picked = DateAndTimeUtil.stampToDate11(String.valueOf(ms));             // PostJobActivity
        assertEquals("2021-03-05 09:30", picked);
        // Parsing the minute-precision string again loses nothing, because localMillis has zero
        // seconds.
        assertEquals(ms, DateAndTimeUtil.getTimeStamp(picked, "yyyy-MM-dd HH:mm"));
        long group = DateAndTimeUtil.getTimeStamp("20210305", "yyyyMMdd");             // HomeRequestAdapter
        assertEquals("05 Mar 2021", DateAndTimeUtil.stampToDate1(String.valueOf(group)));
        assertEquals("2021-03-05", DateAndTimeUtil.formatLongToDateStr(String.valueOf(ms), "yyyy-MM-dd"));
        // Both a null input and a string that does not match the pattern yield 0 instead of
        // throwing.
        assertEquals(0, DateAndTimeUtil.getTimeStamp(null, "yyyy-MM-dd"));
        assertEquals(0, DateAndTimeUtil.getTimeStamp("05/03/2021", "yyyy-MM-dd"));
        assertEquals("", DateAndTimeUtil.stampToDate2(""));
        assertEquals("", DateAndTimeUtil.stampToDate2(null));
    }

    @Test
    public void checkUtilTreatsNullAndEmptyAlike() {
        // The casts choose between the CharSequence and List overloads.
        assertTrue(CheckUtil.isEmpty((CharSequence) null));
        assertTrue(CheckUtil.isEmpty(""));
        // Whitespace alone counts as content.
        assertFalse(CheckUtil.isEmpty(" "));
        assertTrue(CheckUtil.isEmpty((java.util.List<?>) null));
        assertTrue(CheckUtil.isEmpty(new ArrayList<String>()));
        assertFalse(CheckUtil.isEmpty(Collections.singletonList("a")));
    }
}
