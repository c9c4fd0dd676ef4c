/*
 * Checks DateUtils.getLeftTime on times written as "yyyy-MM-dd HH:mm:ss", and DateUtil.parseTime's
 * hour, minute and second text for a count of seconds.
 */
package com.selvotra.f2app.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The pay countdown and the cooking time texts. */
public class DateUtilsTest {

    @Test
    public void leftTimeCountsSecondsToTheExpiry() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A time 15 minutes ahead must leave between 841 and 900 seconds, which allows for the
        // clock moving during the call. A time one minute past must give a negative count.
        int left = DateUtils.getLeftTime(format.format(new Date(System.currentTimeMillis() + 15 * 60 * 1000)));
        assertTrue(left > 14 * 60 && left <= 15 * 60);
        assertTrue(DateUtils.getLeftTime(format.format(new Date(System.currentTimeMillis() - 60 * 1000))) < 0);
    }

    @Test
    public void cookingTimeInHoursMinutesSeconds() {
        // 3725 s = 3600 + 120 + 5, so 1 hour, 2 minutes, 5 seconds. Parts that are zero are left
        // out, so 125 has no hours and 45 gives only seconds.
        assertEquals("1小时2分钟5秒", DateUtil.parseTime(3725));
        assertEquals("2分钟5秒", DateUtil.parseTime(125));
        assertEquals("45秒", DateUtil.parseTime(45));
    }
}
