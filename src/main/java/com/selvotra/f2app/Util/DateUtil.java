package com.selvotra.f2app.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 烹饪时长: seconds as text, e.g. 125 gives "2分钟5秒" (IPUtils.parseTime).
     */
    public static String parseTime(long seconds) {
        return IPUtils.parseTime(seconds);
    }
}
