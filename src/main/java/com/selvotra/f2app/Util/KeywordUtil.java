package com.selvotra.f2app.Util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Highlights keywords in a text: every occurrence of each keyword gets the colour.
 */
public class KeywordUtil {

    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        return matcherSearchTitle(color, text, new String[]{keyword});
    }

    /**
     * Keywords are matched as plain text, so "10.0" matches only itself; with the ten digits as
     * keywords every number in the text is coloured.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] keywords) {
        SpannableString s = new SpannableString(text);
        for (String keyword : keywords) {
            if (StringUtils.isEmpty(keyword)) {
                continue;
            }
            for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
                s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
