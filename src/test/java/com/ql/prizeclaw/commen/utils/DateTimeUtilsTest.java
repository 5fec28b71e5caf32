/*
 * Checks DateTimeUtils: one instant given in seconds or in milliseconds formats the same way, text
 * that is no number gives null, and today's bounds meet the start of tomorrow. The class sets the
 * JVM default zone to Asia/Shanghai so the expected wall-clock strings hold on any machine, and
 * restores the old zone afterwards.
 */
package com.ql.prizeclaw.commen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DateTimeUtilsTest {

    /**
     * Default zone from before the class ran; tearDown restores it so later test classes in the
     * same JVM see their usual zone.
     */
    private static TimeZone zone;

    @BeforeClass
    public static void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @AfterClass
    public static void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void serverSecondsAndLocalMillisShowTheSameTime() {
        // create_time from the server is in seconds; local records use System.currentTimeMillis()
        assertEquals("2020-07-28 13:43:50", DateTimeUtils.formatTimestamp("1595915030", "yyyy-MM-dd HH:mm:ss"));
        // The same instant as above, multiplied by 1000, must give the same text.
        assertEquals("2020-07-28 13:43:50", DateTimeUtils.formatTimestamp("1595915030000", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2020.07.28", DateTimeUtils.formatTime(1595915030000L, "yyyy.MM.dd"));
    }

    @Test
    public void textThatIsNoTimestampGivesNull() {
        assertNull(DateTimeUtils.formatTime("", "yyyy-MM-dd"));
        assertNull(DateTimeUtils.formatTime("null", "yyyy-MM-dd"));
    }

    @Test
    public void todayRangeHoldsNowAndEndsWhereTomorrowStarts() {
        long now = System.currentTimeMillis();
        long start = DateTimeUtils.getTodayStartTime();
        long end = DateTimeUtils.getTodayEndTime();
        assertTrue(start <= now && now < end);
        assertEquals(DateTimeUtils.getTomorrowStartTime(), end + 1);
        // A whole day minus one millisecond, so end is the last millisecond of today and is
        // included in the range.
        assertEquals(24L * 60 * 60 * 1000 - 1, end - start);
    }
}
