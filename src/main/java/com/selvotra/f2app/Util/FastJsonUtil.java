package com.selvotra.f2app.Util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson between JSON text and beans: a reply's retObj (or a whole reply) onto a bean or a list
 * of beans, and a bean into JSON text for the local caches.
 */
public class FastJsonUtil {

    /**
     * A JSON object onto one bean; null for empty text. Text that is no JSON object throws
     * fastjson's JSONException.
     */
    public static <T> T getObject(String jsonString, Class<T> cls) {
        return JSON.parseObject(jsonString, cls);
    }

    /**
     * A JSON array onto a list of beans; null for empty text.
     */
    public static <T> List<T> getObjects(String jsonString, Class<T> cls) {
        return JSON.parseArray(jsonString, cls);
    }

    public static String createJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
