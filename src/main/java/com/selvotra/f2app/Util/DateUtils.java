package com.selvotra.f2app.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {

    /**
     * 支付剩余时间: whole seconds from now until the server time "yyyy-MM-dd HH:mm:ss";
     * negative once it has passed.
     */
    public static int getLeftTime(String expireTime) throws ParseException {
        long expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expireTime).getTime();
        return (int) ((expire - System.currentTimeMillis()) / 1000);
    }
}
