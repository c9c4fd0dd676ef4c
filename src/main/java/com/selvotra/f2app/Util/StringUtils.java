package com.selvotra.f2app.Util;

/**
 * Empty means null or no characters; callers trim first where blanks count as empty.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
