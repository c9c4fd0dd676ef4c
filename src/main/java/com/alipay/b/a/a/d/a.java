/*
 * Reads and writes one string value per name and key through d.a, passing it through c.b or c.a
 * with the c.a() argument. Both methods lock on the class. They give up silently on a null
 * Context, on a name or key that a_2.a flags, or on any Throwable.
 */
package com.alipay.b.a.a.d;

import android.content.Context;

import com.alipay.b.a.a.a.a_2;

import java.util.HashMap;
import java.util.Map;

public class a {
    public static String a(Context ctx, String name, String key) {
        synchronized (a.class) {
            if (ctx == null || a_2.a(name) || a_2.a(key)) {
                return null;
            }
            try {
                // A result that a_2.a flags skips decoding and falls through to the final null
                // return.
                String ciphertext = d.a(ctx, name, key, "");
                if (!a_2.a(ciphertext)) {
                    return com.alipay.b.a.a.a.a.c.b(com.alipay.b.a.a.a.a.c.a(), ciphertext);
                }
            } catch (Throwable th) {
            }
        }
        return null;
    }

    public static void a(Context ctx, String name, String key, String value) {
        synchronized (a.class) {
            if (a_2.a(name) || a_2.a(key) || ctx == null) {
                return;
            }
            try {
                String encryValue = com.alipay.b.a.a.a.a.c.a(com.alipay.b.a.a.a.a.c.a(), value);
                // d.a receives a one-entry map, so each call writes only this key under the given
                // name.
                Map<String, String> pairs = new HashMap<>();
                pairs.put(key, encryValue);
                d.a(ctx, name, pairs);
            } catch (Throwable th) {
            }
        }
    }
}
