/*
 * Calls KeywordUtil.matcherSearchTitle with a colour, a sentence and keywords, given either as an
 * array or as one string. It then counts the ForegroundColorSpans it adds and checks where they
 * start.
 */
package com.selvotra.f2app.Util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member screens colour every digit of a sentence, or one amount. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeywordUtilTest {

    @Test
    public void everyOccurrenceOfEveryKeywordIsColoured() {
        String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        // Every keyword here is a single digit, so each digit character is its own match. "1" and
        // "2" in 12 plus the "2" before 元 give three spans.
        SpannableString s = KeywordUtil.matcherSearchTitle(0xff0f346c, "已成功邀请12位，获得奖励2元", digits);
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        SpannableString amount = KeywordUtil.matcherSearchTitle(0xfff26226, "赠送10.0元", "10.0");
        // In "赠送10.0元" the amount follows two characters, so its span starts at index 2.
        assertEquals(2, amount.getSpanStart(amount.getSpans(0, amount.length(), ForegroundColorSpan.class)[0]));
    }
}
