// Stand-in for the Alipay SDK's preference store: string values in the named SharedPreferences file.
package com.alipay.b.a.a.d;

import android.content.Context;

import java.util.Map;

public class d {
    public static String a(Context ctx, String name, String key, String defValue) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void a(Context ctx, String name, Map<String, String> values) {
        android.content.SharedPreferences.Editor editor = ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
